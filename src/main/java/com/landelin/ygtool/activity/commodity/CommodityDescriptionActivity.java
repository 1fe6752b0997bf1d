/*
 * Edits the list of description entries passed in by the caller and returns the list when the user
 * backs out. New and edited entries come from CommodityDescriptionEditActivity through
 * onActivityResult, and a bottom dialog offers edit or delete for a tapped entry. With a groupId,
 * each add, update or delete of a saved entry goes to the server through ProtocolBill, and the
 * list changes in onTaskSuccess; without one, changes apply to the list directly. clickPosition,
 * descriptionModel and isNew carry state between these steps.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.DescriptionAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.CommodityDescriptionModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 编辑商品介绍
 */

public class CommodityDescriptionActivity extends BaseProtocolActivity {

    private RecyclerView rv_commodity_description;
    private List<CommodityDescriptionModel> list;
    private DescriptionAdapter adapter;
    /**
     * Position of the item last tapped. It is also read when delete and update responses arrive,
     * so it must still point at the same item then.
     */
    private int clickPosition;
    private Dialog dialog;
    /**
     * Model returned by the editor, kept until the server confirms it.
     */
    private CommodityDescriptionModel descriptionModel;
    /**
     * When empty, every change stays local. When set, adds and updates go to the server first.
     */
    private String groupId;
    /**
     * Whether the last editor result was a new entry; onTaskSuccess uses it to choose between
     * appending and replacing.
     */
    private boolean isNew;

    public CommodityDescriptionActivity() {
        super(R.layout.activity_commodity_description);
    }

    @Override
    public void findIds() {
        rv_commodity_description = (RecyclerView) findViewById(R.id.rv_commodity_description);
    }

    @Override
    public void getIntentData() {
        // The extra must be a HashMap holding desc, the current entries, and groupId. desc may be
        // absent, and initViews then replaces it with an empty list.
        HashMap<String,Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        list = (List<CommodityDescriptionModel>) params.get("desc");
        groupId = (String) params.get("groupId");
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("编辑");
        mTitle.setRightText("新增");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 新增 action passes null for a new entry, while item edits pass the tapped
                // model.
                edit(null);
            }
        });
        if (list==null){
            list = new ArrayList<>();
        }
        adapter = new DescriptionAdapter(this,list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter.setItemClickListener(new DescriptionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickPosition = position;
                showEditDialog();
            }
        });
        rv_commodity_description.setLayoutManager(layoutManager);
        rv_commodity_description.setAdapter(adapter);
    }

    public void edit(CommodityDescriptionModel model){
        startActivityForResult(CommodityDescriptionEditActivity.class,model,REQUEST_CODE_COMMODITY_DESCRIPTION_EDIT);
    }

    private void showEditDialog() {
        // The dialog is built once and reused. Its handlers read clickPosition when tapped, so
        // each opening acts on the latest tapped item.
        if (dialog==null){
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_delete, null);
            TextView editView = (TextView) view.findViewById(R.id.tv_edit);
            TextView deleteView = (TextView) view.findViewById(R.id.tv_delete);
            TextView cancleView = (TextView) view.findViewById(R.id.tv_cancel);
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit(list.get(clickPosition));
                    dialog.dismiss();
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries with an id exist on the server and are removed only after the delete
                    // request succeeds. Entries without one were never saved and are dropped at
                    // once.
                    if (!TextUtils.isEmpty(list.get(clickPosition).getId())){
                        isControl.add(false);
                        showDialog("正在删除...");
                        ProtocolBill.getInstance().deleteGroupDescriptionImg(CommodityDescriptionActivity.this,list.get(clickPosition).getId(),getNowUser().getUserid());
                    }else {
                        list.remove(clickPosition);
                        adapter.notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }
            });
            dialog = DialogUtil.createBottomDialog(this, view, Gravity.BOTTOM, false);
            cancleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // For rq_add_group_desc, a new entry gets the id returned in the response before it is
        // appended. An update replaces the entry in place: with clickPosition 2, the old entry is
        // removed and the new model is inserted back at 2, so order is kept.
        if (baseModel.getRequestcode().equals("rq_delete_group_img")){
            list.remove(clickPosition);
            adapter.notifyDataSetChanged();
        }else if (baseModel.getRequestcode().equals("rq_add_group_desc")){
            if (isNew){
                descriptionModel.setId((String) baseModel.getResponse());
                list.add(descriptionModel);
                adapter.notifyDataSetChanged();
            }else {
                list.remove(clickPosition);
                list.add(clickPosition,descriptionModel);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case REQUEST_CODE_COMMODITY_DESCRIPTION_EDIT:
                    descriptionModel = (CommodityDescriptionModel) data.getSerializableExtra("description");
                    // isNew defaults to true when the editor sends no flag.
                    isNew = data.getBooleanExtra("isNew", true);
                   if (isNew){
                       if (!TextUtils.isEmpty(groupId)){
                           // Type "1" is sent for new entries and "2" for edits; the list changes
                           // only when the reply comes back.
                           editDescription("1");
                       }else {
                           list.add(descriptionModel);
                           adapter.notifyDataSetChanged();
                       }
                   }else {
                       if (!TextUtils.isEmpty(groupId)){
                           editDescription("2");
                       }else {
                           list.remove(clickPosition);
                           list.add(clickPosition, (CommodityDescriptionModel) data.getSerializableExtra("description"));
                           adapter.notifyDataSetChanged();
                       }
                   }
                    // When the editor asks for another entry, it is reopened at once for a new
                    // one.
                    if (data.getBooleanExtra("add",false)){
                        edit(null);
                    }
                    break;
            }
        }
    }

    private void editDescription(String type) {
        isControl.add(false);
        showDialog();
        // Sends the group id, type, text, entry id and image url together with the current user's
        // id.
        ProtocolBill.getInstance().addGroupDescription(this,groupId,type,descriptionModel.getDescription(),descriptionModel.getId(),getNowUser().getUserid(),descriptionModel.getImage_url());
    }

    @Override
    public void onBackPressed() {
        // Back returns the current list as the data extra with RESULT_OK, so local-only changes
        // reach the caller too.
        Intent intent = new Intent();
        intent.putExtra("data", (Serializable) list);
        setResult(RESULT_OK,intent);
        finish();
    }
}
