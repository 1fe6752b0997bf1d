/*
 * Lists component categories and passes the chosen component back to the caller. On start it sends
 * the assembly request with the argument "3". The reply fills roomTypes and, in the same order,
 * the spaced-out display names, so one list position indexes both lists. Tapping a row opens
 * ComponentActivity for result with that row's RoomType, and an OK result from it is forwarded
 * unchanged to this screen's caller before finishing.
 */
package com.landelin.ygtool.views.NewUI;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.views.Model.RoomType;
import com.landelin.ygtool.views.adapter.CommonAdapter;
import com.landelin.ygtool.views.adapter.ViewHolder;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectComponentActivity extends BaseProtocolActivity {


    private ListView listView;
    private CommonAdapter adapter;
    private List<String> names;
    private List<RoomType> roomTypes = null;

    public SelectComponentActivity() {
        super(R.layout.activity_selectmateria);
    }

    @Override
    public void findIds() {
        listView = (ListView) findViewById(R.id.lv_selectmateria);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        names = new ArrayList<>();
        mTitle.showLeftImage();
        mTitle.setTitle("材料选择");
        roomTypes = new ArrayList<>();
        adapter = new CommonAdapter(SelectComponentActivity.this, names, R.layout.adapter_selectroomtype) {
            @Override
            public void convert(ViewHolder holder, Object data) {
                String name = (String) data;
                ((TextView) holder.getView(R.id.tv_typename)).setText(name);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes roomTypes directly because names was built from that list
                // in order.
                startActivityForResult(ComponentActivity.class, roomTypes.get(position), REQUEST_CODE_COMPONENT);
            }
        });
        isControl.add(false);
        showDialog();
        // The loading dialog is shown before the request, and the reply is handled in
        // onTaskSuccess.
        ProtocolBill.getInstance().selectAssembly(this, "3");
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_select_assembly".equals(model.getRequestcode())) {
            roomTypes = (ArrayList<RoomType>) model.getResponse();
            // An empty reply leaves the displayed list as it was and skips the refresh.
            if (roomTypes.size() > 0) {
                for (RoomType roomType : roomTypes) {
                    // put a space after every character of the name
                    SpannableStringBuilder roomname = new SpannableStringBuilder(roomType.getName());
                    int length = roomType.getName().length();
                    // Single-character names are left as they are.
                    if (length > 1) {
                        for (int i = 0; i < length; i++) {
                            // Each insert lands right after the i-th original character, because
                            // the earlier inserts shifted it by i: "ABC" becomes "A BC", then "A B
                            // C", then "A B C " with a trailing space.
                            roomname.insert(i * 2 + 1, " ");
                        }
                    }
                    names.add(roomname.toString());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 27 is handled exactly like REQUEST_CODE_COMPONENT.
                case 27:
                case REQUEST_CODE_COMPONENT:
                    // The child's Intent is passed on as it is, so the caller receives
                    // ComponentActivity's extras.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
}
