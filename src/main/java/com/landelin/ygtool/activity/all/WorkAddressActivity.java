/*
 * Lists the current user's work addresses for the category passed in the "data" extra and shows an
 * empty view when there are none. The title's add button and a tap on a row both open
 * EditAddressListActivity for a result: one with a new model, the other with the tapped row's
 * model. When the editor returns RESULT_OK, the list is requested again. Swiping a row shows a
 * delete button, which sends the delete request and removes the row at once. The one addressList
 * instance is shared with the adapter and refilled in place by each load.
 */
package com.landelin.ygtool.activity.all;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.YellowPagesAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.WorkAddressModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作地址
 */
public class WorkAddressActivity extends BaseProtocolActivity {

    private String category;
    private CommonTitleBar titleBar;
    private List<WorkAddressModel> addressList;
    private SwipeMenuListView lv_content;
    private YellowPagesAdapter adapter;
    private LinearLayout ll_empty;

    public WorkAddressActivity() {
        super(R.layout.activity_work_address);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The category string is both the filter for the list request and the type of each new
        // address.
        category = getIntent().getStringExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        lv_content = (SwipeMenuListView) findViewById(R.id.lv_content);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
    }

    @Override
    public void initViews() {
        addressList = new ArrayList<WorkAddressModel>();
        titleBar = new CommonTitleBar(this);
        titleBar.setTitle("通讯录");
        titleBar.getRightText().setVisibility(View.VISIBLE);
        titleBar.setRightText("添加");
        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new address gets the category and the owner id, while the list request uses
                // getUserid(), so the two ids can differ.
                WorkAddressModel model = new WorkAddressModel();
                model.setType(category);
                model.setUser_id(getNowUser().getOwner_id());
                startActivityForResult(EditAddressListActivity.class, model, REQUEST_CODE_EDIT_ADDRESS_LIST);
            }
        });
        // The adapter keeps this list instance, so later code changes its contents and only calls
        // notifyDataSetChanged, never replacing the list.
        adapter = new YellowPagesAdapter(this, addressList);
        lv_content.setAdapter(adapter);
        // 创建滑动菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 添加删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // 设置菜单项背景
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.tff3b30)));
                // 设置菜单宽度
                deleteItem.setWidth(dp2px(90));
                // 设置菜单标题
                deleteItem.setTitle(R.string.ui_delete);
                // 设置菜单标题的文字颜色
                deleteItem.setTitleColor(getResources().getColor(R.color.tffffff));
                // 设置菜单标题的文字大小
                deleteItem.setTitleSize(15);
                // 添加到菜单项中
                menu.addMenuItem(deleteItem);
            }
        };
        // 为ListView设置菜单项创建器
        lv_content.setMenuCreator(creator);
        lv_content.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, the delete button added by the creator above.
                switch (index) {
                    case 0:
                        isControl.add(false);
                        showDialog("正在删除...");
                        // The row's user id and id are read before the row is removed; the row
                        // leaves the list at once, and the server's reply only adds the "deleted"
                        // toast.
                        ProtocolBill.getInstance().deleteAddressList(WorkAddressActivity.this, addressList.get(position).getUser_id(), addressList.get(position).getId());
                        addressList.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped row's model, so the editor works on an existing address rather
                // than a new one.
                startActivityForResult(EditAddressListActivity.class, addressList.get(position), REQUEST_CODE_EDIT_ADDRESS_LIST);
            }
        });
        getDate();
    }

    private void getDate() {
        isControl.add(false);
        showDialog();
        // The reply comes back as show_work_address_list.
        ProtocolBill.getInstance().showWorkAddressList(this, getNowUser().getUserid(), category);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("show_work_address_list".equals(model.getRequestcode())) {
            // The reply replaces the list contents rather than adding to them, so repeated loads
            // after edits never duplicate rows.
            List<WorkAddressModel> list = (List<WorkAddressModel>) model.getResponse();
            addressList.clear();
            addressList.addAll(list);
            // The empty view shows for zero rows and hides otherwise.
            if (addressList.size() < 1) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else if ("del_address_list".equals(model.getRequestcode())) {
            ToastUtils.show(this, "删除成功");
        }
    }

    // 编辑页面返回成功后刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the editor reloads the list; a cancelled edit keeps the current
        // rows.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT_ADDRESS_LIST) {
                getDate();
            }
        }
    }
}
