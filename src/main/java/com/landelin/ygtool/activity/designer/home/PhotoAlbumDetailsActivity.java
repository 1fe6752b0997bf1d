/*
 * Shows the user's material pictures for one category in a four-column grid and reloads them in
 * every onResume, so new uploads appear on return. The title button switches selection mode. In
 * that mode taps collect items in deletePhoto; otherwise a tap opens ShowBigPicActivity with the
 * full list, the position and the category. Deletion is sequential: one request per item, each
 * started from the previous response, then a reload.
 */
package com.landelin.ygtool.activity.designer.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.PhotosAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.PhotosListModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件描述：设计师-首页-图片库
 */

public class PhotoAlbumDetailsActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout ll_add_photo;
    private RecyclerView rv_photo;
    private LinearLayout ll_delete;

    /**
     * data is the list owned by the adapter and changed in place; photos holds the last response
     * list; deletePhoto holds selected items in tap order.
     */
    private ArrayList<PhotosListModel> photos, data, deletePhoto;
    private PhotosAdapter adapter;
    private boolean isEdit = false;
    private String category;
    private CommonTitleBar titleBar;

    public PhotoAlbumDetailsActivity() {
        super(R.layout.activity_photo_album_details);
    }

    @Override
    public void getIntentData() {
        // The category arrives as the plain "data" string extra, the form LocalPhotos passes it
        // in.
        category = getIntent().getStringExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        ll_add_photo = (LinearLayout) findViewById(R.id.ll_add_photo);
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
    }

    @Override
    public void initViews() {
        titleBar = new CommonTitleBar(this);
        titleBar.setTitle("素材库");
        titleBar.getRightText().setVisibility(View.VISIBLE);
        titleBar.setRightText("选择");
        photos = new ArrayList<>();
        data = new ArrayList<>();
        deletePhoto = new ArrayList<>();
        adapter = new PhotosAdapter(this, data, onItemClickListener);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        rv_photo.setLayoutManager(mLayoutManager);
        rv_photo.setAdapter(adapter);
        ll_add_photo.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        titleBar.getRightText().setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * 请求网络
     */
    private void getData() {
        // With no logged-in user nothing is requested and the grid keeps its current items.
        if (getNowUser() == null) {
            return;
        }
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getUserMaterialList(this,getNowUser().getOwner_id(), category);
    }

    @Override
    public void onTaskSuccess(BaseModel response) {
        if ("user_material_list".equals(response.getRequestcode())) {
            // data is cleared and refilled rather than reassigned because the adapter holds that
            // same list object.
            data.clear();
            photos.clear();
            photos = (ArrayList<PhotosListModel>) response.getResponse();
            data.addAll(photos);
            // Resets one false flag per item so adapter.selected stays the same length as data.
            // Pending deletions are dropped, since their items may no longer be listed.
            adapter.selected.clear();
            deletePhoto.clear();
            for (int i = 0; i < data.size(); i++) {
                adapter.selected.add(false);
            }
            adapter.notifyDataSetChanged();
        } else if ("user_material_delete".equals(response.getRequestcode())) {
            // Removes the item whose delete just finished, then deletes the next. With A, B and C
            // selected: delete A, response, delete B, response, delete C, response, list empty, so
            // reload and toast once.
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
            case R.id.tv_right:
                // Leaving selection mode keeps deletePhoto and the flags; they are reset only when
                // the list reloads.
                isEdit = !isEdit;
                if (isEdit) {
                    adapter.setSelectionMode(true);
                    adapter.notifyDataSetChanged();
                    ll_delete.setVisibility(View.VISIBLE);
                    ll_add_photo.setVisibility(View.GONE);
                } else {
                    adapter.setSelectionMode(false);
                    adapter.notifyDataSetChanged();
                    ll_delete.setVisibility(View.GONE);
                    ll_add_photo.setVisibility(View.VISIBLE);
                }
                titleBar.setRightText(isEdit ? "取消" : "选择");
                break;
            case R.id.ll_add_photo:
                startActivity(LocalPhotoFileListActivity.class, category);
                break;
            case R.id.ll_delete:
                if (deletePhoto == null || deletePhoto.size() <= 0) {
                    ToastUtils.show(this, "没有选择图片");
                } else {
                    // Only the first id is sent here; the rest follow one per response in
                    // onTaskSuccess.
                    delete(deletePhoto.get(0).getId());
                }
                break;
        }
    }

    /**
     * 删除
     */
    private void delete(String id) {
        isControl.add(false);
        showDialog("正在删除...");
        ProtocolBill.getInstance().deleteUserMaterial(this,id, "0");
    }

    /**
     * item点击监听
     */
    PhotosAdapter.OnPhotoClickListener onItemClickListener = new PhotosAdapter.OnPhotoClickListener() {
        @Override
        public void OnItemClick(View v, int position, CheckBox cb) {
            if (isEdit) {
                if (cb.isChecked()) {
                    cb.setChecked(false);
                    // Removes by object, the same instance taken from data when it was added.
                    deletePhoto.remove(data.get(position));
                } else {
                    cb.setChecked(true);
                    deletePhoto.add(data.get(position));
                }
                adapter.selected.set(position, cb.isChecked());
            } else {
                // Passes the full list and the tapped index so the viewer can show its neighbours.
                HashMap<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("position", position);
                map.put("category", category);
                startActivity(ShowBigPicActivity.class, map);
            }
        }
    };
}
