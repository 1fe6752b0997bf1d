/*
 * Shows one room at a time for a chosen style and lets the user mark furniture items for it within
 * a project. Loading is a chain driven by onTaskSuccess. The room list arrives, upHeadView draws
 * the current room and asks for the user's saved items, that reply fills userData and requests the
 * room's item list, and the item list reply fills the grid with saved states applied. The room
 * arrows and the area dialog change currentPosition or currentAreaPosition and rerun upHeadView,
 * which restarts the chain for the new room or area. Only the first property of a room serves as
 * the area choice.
 */
package com.landelin.ygtool.activity.decorate;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.FurnitureItemAdapter;
import com.landelin.ygtool.adapter.FurnitureValueAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.decorate.DecorateRoomModel;
import com.landelin.ygtool.model.decorate.DecorateRoomValueModel;
import com.landelin.ygtool.model.decorate.DecorateStyleModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class FurnitureChooseActivity extends BaseProtocolActivity implements View.OnClickListener {
    private GridLayoutManager mLayoutManager;
    private RecyclerView rvList, dialogRvList;
    private View btnSave, llView, btn_cancel, ivValue, llLeftRoom, llRightRoom, iv_img;
    private ImageView ivPhoto;
    private String style_id, project_id, process_id;
    private FurnitureItemAdapter adapter;
    private ArrayList<Object> data;
    /**
     * Saved status per style item id. It is rebuilt from each user selected items reply before the
     * matching item list is requested.
     */
    private HashMap<String, String> userData;
    private TextView tv_count, tv_title, tvLeftRoom, tvRightRoom, tvRoomName, tvValue;
    private DecorateStyleModel currentDsm;
    /**
     * Values of the current room's first property, offered in the area dialog. upHeadView clears
     * it, and it is refilled when the saved items reply arrives.
     */
    private ArrayList<Object> valueList;
    private FurnitureValueAdapter dialogAdapter;

    private Dialog dialog;
    /**
     * Rooms of the style in server order; currentPosition indexes into it.
     */
    private ArrayList<DecorateRoomModel> drList;
    /**
     * Index into the first property's values for the current room; it is reset to 0 whenever the
     * room changes.
     */
    private int currentAreaPosition = 0;
    /**
     * Index of the shown room in drList. The arrow buttons keep it in range because each arrow
     * hides at its end.
     */
    private int currentPosition = 0;

    public FurnitureChooseActivity() {
        super(R.layout.act_furniture_choose);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getIntentData() {
        super.getIntentData();
        // Map passed by the style screen holding process_id, project_id and style_id.
        HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        process_id = data.get("process_id");
        project_id = data.get("project_id");
        style_id = data.get("style_id");
    }

    @Override
    public void findIds() {
        super.findIds();
        rvList = (RecyclerView) $(R.id.rv_list);
        btnSave = $(R.id.btn_save);
        ivPhoto = (ImageView) $(R.id.iv_photo);
        llLeftRoom = $(R.id.ll_left_room);
        llRightRoom = $(R.id.ll_right_room);
        tvLeftRoom = (TextView) $(R.id.tv_left_room);
        tvRightRoom = (TextView) $(R.id.tv_right_room);
        tvRoomName = (TextView) $(R.id.tv_room_name);
        llView = $(R.id.ll_view);
        tvValue = (TextView) $(R.id.tv_value);
        ivValue = $(R.id.iv_value);
        ViewGroup.LayoutParams wlp = ((View) ivPhoto.getParent()).getLayoutParams();
        // Sets the header height at a 45:75 ratio to screen width. For example, a 1080 px wide
        // screen gives 1080 * 45 / 75 = 648 px.
        wlp.height = ApplicationEx.getInstance().getScreenWidth() * 45 / 75;
        ((View) ivPhoto.getParent()).setLayoutParams(wlp);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("家具选择");
        llView.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // Both arrows start hidden until the room list arrives and upHeadView decides which ones
        // apply.
        llLeftRoom.setVisibility(View.GONE);
        llRightRoom.setVisibility(View.GONE);
        llLeftRoom.setOnClickListener(this);
        llRightRoom.setOnClickListener(this);
        mLayoutManager = new GridLayoutManager(this, 2);
        rvList.setLayoutManager(mLayoutManager);
        userData = new HashMap<>();
        valueList = new ArrayList<>();
        drList = new ArrayList<>();
        data = new ArrayList<>();
        adapter = new FurnitureItemAdapter(this, data, new ItemClickListener() {
            @Override
            public void onCyclerItem(RecyclerView.ViewHolder holder, Object model, int position) {
                // The cases are view ids from the adapter, not row indexes.
                switch (position) {
                    case R.id.iv_photo:
                    case R.id.iv_photo_select:
                        // Opens the item's detail page, passing the item id as the extra.
                        startActivityForResult(FurnitureInfoActivity.class, ((DecorateStyleModel) model).getId(), REQUEST_CODE_DESCORATE_SELECT);
                        break;
                    case R.id.iv_select:
                        currentDsm = (DecorateStyleModel) model;
                        isControl.add(false);
                        showDialog();
                        // The status call needs the room, its category and the selected area
                        // value, so it reads the current room from drList.
                        DecorateRoomModel model1 = drList.get(currentPosition);
                        if (model1.getProperties().size() > 0 && model1.getProperties().get(0).getValues().size() > 0) {
                            // When area values exist, the selected area's id is sent, and the last
                            // argument requests the opposite of the current flag.
                            ProtocolBill.getInstance().setStyleItemStatus(FurnitureChooseActivity.this, getNowUser().getUserid(), model1.getId(), model1.getRoom_category_id(), model1.getProperties().get(0).getValues().get(currentAreaPosition).getId(), currentDsm.getId(), project_id, currentDsm.isSelect() ? "0" : "1");
                        } else {
                            // Rooms without property values send an empty area id.
                            ProtocolBill.getInstance().setStyleItemStatus(FurnitureChooseActivity.this, getNowUser().getUserid(), model1.getId(), model1.getRoom_category_id(), "", currentDsm.getId(), project_id, currentDsm.isSelect() ? "0" : "1");
                        }
                        break;
                }
            }
        });
        rvList.setAdapter(adapter);
        isControl.add(false);
        showDialog();
        // Starts the chain by requesting the room list for style_id.
        getData();
    }

    private void getData() {
        ProtocolBill.getInstance().getStyleRoomList(this, style_id);
    }

    @Override
    public void onTaskSuccess(BaseModel dataModel) {
        if ("rq_style_room_list".equals(dataModel.getRequestcode())) {
            // A new room list replaces the old one. With no rooms nothing more is requested, so
            // the header keeps its earlier state.
            drList.clear();
            drList.addAll((ArrayList<DecorateRoomModel>) dataModel.getResponse());
            if (drList.size() > 0) {
                currentPosition = 0;
                currentAreaPosition=0;
                upHeadView();
            }
        }else if ("rq_style_item_list".equals(dataModel.getRequestcode())) {
            data.clear();
            ArrayList<DecorateStyleModel> temp = (ArrayList<DecorateStyleModel>) dataModel.getResponse();
            // Drops duplicates by model equality, and items with a saved status get their selected
            // flag from userData.
            for (DecorateStyleModel dsm : temp) {
                if (!data.contains(dsm)) {
                    if (userData.get(dsm.getId()) != null)
                        dsm.setSelect("1".equals(userData.get(dsm.getId())));
                    data.add(dsm);
                }
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_get_user_selected_items".equals(dataModel.getRequestcode())) {
            ArrayList<DecorateStyleModel> temp = (ArrayList<DecorateStyleModel>) dataModel.getResponse();
            userData.clear();
            for (DecorateStyleModel dsm : temp) {
                userData.put(dsm.getStyle_item_id(), dsm.getStatus());
            }
            isControl.add(false);
            // The item list request uses the same room and area as the selected items request just
            // answered.
            DecorateRoomModel model = drList.get(currentPosition);
            if (model.getProperties().size() > 0 && model.getProperties().get(0).getValues().size() > 0) {
                ProtocolBill.getInstance().getStyleItemList(this, drList.get(currentPosition).getId(), drList.get(currentPosition).getProperties().get(0).getValues().get(currentAreaPosition).getId());
                // Refills the area choices emptied by upHeadView, which is what lets ll_view open
                // the dialog.
                valueList.addAll(model.getProperties().get(0).getValues());
            }else{
                ProtocolBill.getInstance().getStyleItemList(this, drList.get(currentPosition).getId(), "");
            }
        } else if ("rq_set_style_item_status".equals(dataModel.getRequestcode())) {
            // Flips the local flag only after the server accepts the change, then redraws the
            // grid.
            currentDsm.setSelect(!currentDsm.isSelect());
            userData.put(currentDsm.getId(), currentDsm.isSelect() ? "0" : "1");
            adapter.notifyDataSetChanged();
            // Result OK tells the style screen that selections changed.
            setResult(RESULT_OK);
        }
    }

    private void upHeadView() {
        // The left arrow hides on the first room and otherwise shows the previous room's name; the
        // right arrow does the same for the last room. With three rooms at index 2, the right
        // arrow hides and the left one shows room 1's name.
        if (currentPosition == 0) {
            llLeftRoom.setVisibility(View.GONE);
        } else {
            llLeftRoom.setVisibility(View.VISIBLE);
            tvLeftRoom.setText(drList.get(currentPosition - 1).getName());
        }
        if (currentPosition == drList.size()-1) {
            llRightRoom.setVisibility(View.GONE);
        } else {
            llRightRoom.setVisibility(View.VISIBLE);
            tvRightRoom.setText(drList.get(currentPosition + 1).getName());
        }
        DecorateRoomModel temp = drList.get(currentPosition);
        tvRoomName.setText(temp.getName());
        ImageUtil.loadImage(this, temp.getThumb(), ivPhoto);
        // Area values are cleared here so the dialog cannot offer the previous room's values while
        // the new request runs.
        valueList.clear();
        isControl.add(false);
        showDialog();
        if (temp.getProperties().size() > 0 && temp.getProperties().get(0).getValues().size() > 0) {
            // Shows the chosen area text and fetches saved items for that area. The chevron
            // appears only when there are areas to choose.
            tvValue.setText(temp.getProperties().get(0).getValues().get(currentAreaPosition).getValue());
            ProtocolBill.getInstance().getUserSelectedItems(this, getNowUser().getUserid(), drList.get(currentPosition).getId(), drList.get(currentPosition).getProperties().get(0).getValues().get(currentAreaPosition).getId(), project_id);
            ivValue.setVisibility(View.VISIBLE);
        } else {
            tvValue.setText("");
            ivValue.setVisibility(View.GONE);
            ProtocolBill.getInstance().getUserSelectedItems(this, getNowUser().getUserid(), drList.get(currentPosition).getId(), "", project_id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_view:
                // The dialog opens only once area values have loaded.
                if (valueList.size() > 0) showSelectDialog();
                break;
            case R.id.ll_left_room:
                // Changing room resets the area to the first value, since the new room's value
                // list may be shorter.
                currentPosition--;
                currentAreaPosition=0;
                upHeadView();
                break;
            case R.id.ll_right_room:
                currentPosition++;
                currentAreaPosition=0;
                upHeadView();
                break;
        }
    }

    /**
     * Builds the bottom sheet once and reuses it. Each call refreshes the title with the current
     * room's first property name, updates the value count and list, then shows the sheet.
     */
    public void showSelectDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_furniture_choose_value, null);
            iv_img = $(view, R.id.iv_img);
            tv_title = (TextView) $(view, R.id.tv_title);
            tv_count = (TextView) $(view, R.id.tv_count);
            btn_cancel = $(view, R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialogRvList = (RecyclerView) $(view, R.id.rv_list);
            dialogRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            dialogAdapter = new FurnitureValueAdapter(this);
            dialogRvList.setAdapter(dialogAdapter);
            dialogAdapter.setItems(valueList);
            dialogAdapter.setOnItemClickListener(new FurnitureValueAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder t, Object o, int position) {
                    // Picking a value reloads saved items and the item list for that area through
                    // upHeadView.
                    currentAreaPosition = position;
                    tvValue.setText(((DecorateRoomValueModel) valueList.get(position)).getValue());
                    upHeadView();
                    dialog.dismiss();
                }
            });
            // The window fills the screen, is anchored to the bottom, and uses the bottom dialog
            // animation.
            dialog = new Dialog(this, R.style.MyDialogStyleBottom);
            dialog.setCancelable(true);
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.BottomDialog_animation;
            dialog.getWindow().setAttributes(lp);
        }
        tv_title.setText(drList.get(currentPosition).getProperties().get(0).getName());
        // Count line; for example, three values gives "（共3种）".
        tv_count.setText("（共" + valueList.size() + "种）");
        dialogAdapter.notifyDataSetChanged();
        dialog.show();
    }
}
