/*
 * Shows material categories as a list and returns whatever the chosen category's component screen
 * picks. initViews builds the adapter over names and starts the category request. onTaskSuccess
 * turns each reply's RoomType names into spaced-out labels and keeps roomTypes as the reply list.
 * A tap sends that row's RoomType to ComponentActivity, and onActivityResult forwards an OK result
 * to this screen's caller. Because rows are indexed by position, names and roomTypes have to come
 * from the same reply.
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

/**
 * Material category picker. Categories come from selectAssembly with "2", and a chosen category
 * opens ComponentActivity under request 31.
 */
public class SelectMaterialActivity extends BaseProtocolActivity {


    private ListView listView;
    private CommonAdapter adapter;
    private List<String> names;
    /**
     * Kept parallel to names, so a tapped row's position indexes straight into this list.
     */
    private List<RoomType> roomTypes = null;

    public SelectMaterialActivity() {
        super(R.layout.activity_selectmateria);
    }

    @Override
    public void getIntentData() {
        // No extras are read here, so this screen needs no input from its caller.
        super.getIntentData();
    }

    @Override
    public void findIds() {
        listView = (ListView) findViewById(R.id.lv_selectmateria);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        // The adapter keeps this list instance, so both reply branches fill it in place and never
        // reassign it.
        names = new ArrayList<>();
        mTitle.showLeftImage();
        mTitle.setTitle("材料选择");
        mTitle.setRightText("铺面");
        roomTypes = new ArrayList<>();
        adapter = new CommonAdapter(SelectMaterialActivity.this, names, R.layout.adapter_selectroomtype) {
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
                // The row position is used directly as an index into roomTypes, so the tapped
                // row's RoomType is what ComponentActivity receives.
                startActivityForResult(ComponentActivity.class, roomTypes.get(position), REQUEST_CODE_COMPONENT);
            }
        });
        isControl.add(false);
        showDialog();
        // The reply comes back through onTaskSuccess and is matched there by its request code.
        ProtocolBill.getInstance().selectAssembly(this, "2");
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // The rq_material_show reply clears names first and always refreshes, so an empty reply
        // empties the list on screen.
        if ("rq_material_show".equals(model.getRequestcode())) {
            // The list from the reply replaces the old one, so positions follow the labels rebuilt
            // below.
            roomTypes = (ArrayList<RoomType>) model.getResponse();
            names.clear();
            if (roomTypes.size() > 0) {
                for (RoomType roomType : roomTypes) {
                    // One-character names are kept as they are. For example, "AB" becomes "A B ".
                    SpannableStringBuilder roomname = new SpannableStringBuilder(roomType.getName());
                    int length = roomType.getName().length();
                    if (length > 1) {
                        for (int i = 0; i < length; i++) {
                            // Each insert lands after the next original character, because every
                            // earlier insert shifts it right by one. For "ABC": i=0 gives "A BC",
                            // i=1 gives "A B C", and i=2 gives "A B C ".
                            roomname.insert(i * 2 + 1, " ");
                        }
                    }
                    names.add(roomname.toString());
                }
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_select_assembly".equals(model.getRequestcode())) {
            // This branch does not clear names, so the labels are appended after any rows already
            // listed. An empty reply skips the refresh.
            roomTypes = (ArrayList<RoomType>) model.getResponse();
            if (roomTypes.size() > 0) {
                for (RoomType roomType : roomTypes) {
                    SpannableStringBuilder roomname = new SpannableStringBuilder(roomType.getName());
                    int length = roomType.getName().length();
                    if (length > 1) {
                        for (int i = 0; i < length; i++) {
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
        // Results other than OK leave this picker open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COMPONENT:
                    // The component screen's result intent is passed on unchanged, so this
                    // screen's caller receives exactly what was chosen there.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
}
