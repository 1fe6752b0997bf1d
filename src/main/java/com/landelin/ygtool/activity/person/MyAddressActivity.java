/*
 * Every address request asks for the logged-in user's list. Its answer replaces the addresses list
 * that the adapter shares. A tap either hands the address back to the caller or opens
 * AddAddressActivity. Adding and editing share one request code, so either one returning RESULT_OK
 * triggers a fresh load.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.AddressListAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址：列出用户的地址，可新增和编辑。以 "data" 传入 true 打开时为选择模式，点选的地址以
 * "data" 返回给调用者。
 */
public class MyAddressActivity extends BaseProtocolActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Used for both adding and editing, so one check in onActivityResult covers both.
     */
    private static final int REQUEST_EDIT_ADDRESS = 1;

    /**
     * The adapter holds this same list, so answers clear and refill it instead of replacing it.
     */
    private final List<MyAddressModel> addresses = new ArrayList<>();
    private AddressListAdapter adapter;
    private boolean isSelect;

    public MyAddressActivity() {
        super(R.layout.act_my_address);
    }

    @Override
    public void getIntentData() {
        // Anything other than Boolean TRUE, whether null or another type, opens the list in browse
        // mode.
        isSelect = Boolean.TRUE.equals(getIntent().getSerializableExtra("data"));
    }

    @Override
    public void findIds() {
        super.findIds();
        new CommonTitleBar(this).setTitle("收货地址");
        ListView listView = (ListView) findViewById(R.id.lv_address);
        adapter = new AddressListAdapter(this, addresses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.tv_add_address).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        loadAddresses();
    }

    private void loadAddresses() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().showAddress(this, getNowUser().getUserid());
    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this listener, so any click here means a new
        // address with no model passed.
        startActivityForResult(AddAddressActivity.class, null, REQUEST_EDIT_ADDRESS);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyAddressModel model = addresses.get(position);
        if (isSelect) {
            Intent intent = new Intent();
            intent.putExtra("data", model);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Passing the model opens the editor on this address instead of a blank form.
            startActivityForResult(AddAddressActivity.class, model, REQUEST_EDIT_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_ADDRESS && resultCode == RESULT_OK) {
            loadAddresses();
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_show_address".equals(model.getRequestcode())) {
            addresses.clear();
            // Each answer replaces the whole list, so repeated loads do not duplicate rows.
            addresses.addAll((List<MyAddressModel>) model.getResponse());
            adapter.notifyDataSetChanged();
        }
    }
}
