/*
 * Shows the entries of one memo category, given as a ProductMemoModel, in a staggered grid with a
 * select mode for batch deletion. In normal mode a tap opens ProductMemoContentDetailsActivity on
 * the whole list at that position; in select mode taps toggle checkboxes and collect entries into
 * deletePhoto. Deletion sends one request per selected entry: each delete reply drops the head of
 * deletePhoto and sends the next, and the last reply reloads the grid. An OK return from the
 * editor or the pager also reloads through getData.
 */
package com.landelin.ygtool.activity.designer.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ProductMemoAdapter2;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.ProductMemoDetailsModel;
import com.landelin.ygtool.model.ProductMemoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.waterfallview.StaggeredGridView;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductMemoDetailsActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ProductMemoModel pmm;
    private ArrayList<ProductMemoDetailsModel> models;
    /**
     * Select mode flag, flipped by the title's right text; it decides whether grid taps select or
     * open.
     */
    private boolean isEdit = false;
    private View ll_add_photo;
    private View ll_delete;
    private StaggeredGridView sgv_photo;
    /**
     * deletePhoto holds the selected entries in tap order; its first element is the one whose
     * delete request is in flight.
     */
    private ArrayList<ProductMemoDetailsModel> list, deletePhoto;
    private ProductMemoAdapter2 mAdapter;

    public ProductMemoDetailsActivity() {
        super(R.layout.activity_product_memo_details);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // pmm must be present, since initViews and every request read its name or id.
            pmm = (ProductMemoModel) getIntent().getExtras().getSerializable("data");
        }
    }

    @Override
    public void findIds() {
        ll_add_photo = findViewById(R.id.ll_add_photo);
        ll_delete = findViewById(R.id.ll_delete);
        sgv_photo = (StaggeredGridView) findViewById(R.id.sgv_photo);
    }


    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);

        mTitle.setTitle(pmm.getName());
        mTitle.getRightText().setVisibility(View.VISIBLE);
        mTitle.setRightText("选择");
        mTitle.getRightText().setOnClickListener(this);
        ll_add_photo.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        sgv_photo.setOnItemClickListener(this);
        // Both lists are created before the adapter is given list and before getData fills it.
        deletePhoto = new ArrayList<>();
        list = new ArrayList<ProductMemoDetailsModel>();
        mAdapter = new ProductMemoAdapter2(this, list);
        sgv_photo.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getDesignerNotesList(this,
                pmm.getId());
    }

    private void delete(String id) {
        isControl.add(false);
        showDialog("正在删除...");
        ProtocolBill.getInstance().deleteDesignerNotes(this,
                id);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // A reload rebuilds selectedList with one false per entry and empties deletePhoto, so
        // after four entries arrive the flags are four falses and no stale selection can be
        // deleted.
        if ("red_designer_notes_list".equals(model.getRequestcode())) {
            models = (ArrayList<ProductMemoDetailsModel>) model.getResponse();
            list.clear();
            list.addAll(models);
            mAdapter.selectedList.clear();
            deletePhoto.clear();
            for (int i = 0; i < list.size(); i++) {
                mAdapter.selectedList.add(false);
            }
            mAdapter.notifyDataSetChanged();
        } else if ("red_designer_notes_delete".equals(model.getRequestcode())) {
            // selected photos are deleted one request at a time
            deletePhoto.remove(0);
            if (deletePhoto.size() > 0) {
                delete(deletePhoto.get(0).getId());
            } else {
                getData();
                ToastUtils.show(this, "删除成功");
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_right is the title bar's right text, whose click listener was set to this
            // activity in initViews.
            case R.id.tv_right:
                isEdit = !isEdit;
                if (isEdit) {
                    mAdapter.setSelectable(true);
                    mAdapter.notifyDataSetChanged();
                    ll_delete.setVisibility(View.VISIBLE);
                    ll_add_photo.setVisibility(View.GONE);
                } else {
                    mAdapter.setSelectable(false);
                    mAdapter.notifyDataSetChanged();
                    ll_delete.setVisibility(View.GONE);
                    ll_add_photo.setVisibility(View.VISIBLE);
                }
                mTitle.setRightText(isEdit ? "取消" : "选择");
                break;
            case R.id.ll_add_photo:
                Map<String, Object> add_map = new HashMap<>();
                add_map.put("category_name", pmm.getName());
                add_map.put("category_id", pmm.getId());
                // No entry id is passed, only the category, which differs from the edit map built
                // by the pager screen.
                startActivityForResult(ProductMemoEditActivity.class, add_map, REQUEST_CODE_PRODUCT_MEMO_DETAILS);
                break;
            case R.id.ll_delete:
                // Starts the chain with the first selected entry; with nothing selected only a
                // toast is shown.
                if (deletePhoto != null && deletePhoto.size() > 0) {
                    delete(deletePhoto.get(0).getId());
                } else {
                    ToastUtils.show(this, "没有选择图片");
                }
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isEdit) {
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_photo);
            if (cb.isChecked()) {
                cb.setChecked(false);
                // Removes this entry object from the pending set so it is not sent for deletion.
                deletePhoto.remove(list.get(position));
            } else {
                cb.setChecked(true);
                deletePhoto.add(list.get(position));
            }
            // Stores the new check state at position in the adapter's selectedList, which has one
            // flag per entry.
            mAdapter.selectedList.set(position, cb.isChecked());
        } else {
            HashMap<String, Object> map1 = new HashMap<>();
            map1.put("category_name", pmm.getName());
            map1.put("category_id", pmm.getId());
            map1.put("data", list);
            map1.put("position", position);
            // Shares the add button's request code, so an OK return from either screen reloads the
            // grid.
            startActivityForResult(ProductMemoContentDetailsActivity.class, map1, REQUEST_CODE_PRODUCT_MEMO_DETAILS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PRODUCT_MEMO_DETAILS) {
            getData();
        }
    }
}
