/*
 * Edits a list of group-buy main images passed in under "data" and returns it under the same key
 * with RESULT_OK on save or back. Images show in a three-column grid. The adapter's add tap opens
 * a camera-or-album sheet, and each picked image is appended as a new entry that holds only its
 * file name. Tapping an image asks to delete it: entries with a group_main_id are removed after
 * the delete request succeeds, with clickPosition remembering which one, and entries without an id
 * are removed at once.
 */
package com.landelin.ygtool.activity.groupbuy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.SquareImageAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.GroupInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectMainPhotoActivity extends BaseProtocolActivity {
    private List<GroupInfoModel.MainImgBean> list;
    private RecyclerView rv_main_img;
    private SquareImageAdapter adapter;
    private Dialog dialog;
    /**
     * Position of the image whose delete request is pending; onTaskSuccess reads it to remove that
     * entry.
     */
    private int clickPosition;
    public SelectMainPhotoActivity() {
        super(R.layout.activity_select_main_photo);
    }

    @Override
    public void getIntentData() {
        // Unchecked cast; a missing extra leaves list null, and initViews replaces that with an
        // empty list.
        list = (List<GroupInfoModel.MainImgBean>) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        rv_main_img = (RecyclerView) findViewById(R.id.rv_main_img);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("主图");
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The whole list is returned, including entries added here that hold only a file
                // name.
                intent.putExtra("data", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // Must run before the adapter is built, because the adapter and every handler share this
        // one list object.
        if (list == null) {
            list = new ArrayList<>();
        }
        rv_main_img.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SquareImageAdapter(this, list);
        adapter.setAddClickListener(new SquareImageAdapter.AddClickListener() {
            @Override
            public void onAddClick() {
                showPhotoDialog();
            }
        });
        adapter.setItemClickListener(new SquareImageAdapter.ImageClickListener() {
            @Override
            public void onItemClick(final int position) {
                new AlertDialog.Builder(SelectMainPhotoActivity.this).setTitle("删除").setMessage("确认删除图片？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An image with a group_main_id is removed from the list only after
                        // rq_delete_group_main_img succeeds; one without an id is dropped locally
                        // at once.
                        if (!TextUtils.isEmpty(list.get(position).getGroup_main_id())) {
                            clickPosition = position;
                            isControl.add(false);
                            showDialog("正在删除...");
                            ProtocolBill.getInstance().deleteGroupMainImg(SelectMainPhotoActivity.this,
                                    list.get(position).getGroup_main_id(), getNowUser().getUserid());
                        } else {
                            list.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).show();
            }
        });
        rv_main_img.setAdapter(adapter);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Only the delete response is handled, and it removes the entry at clickPosition.
        if (model.getRequestcode().equals("rq_delete_group_main_img")) {
            list.remove(clickPosition);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 底部 选择图片（照相或相册）
     */
    private void showPhotoDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
        TextView photo = (TextView) contentView.findViewById(R.id.take_photo);// 照相
        TextView select_album = (TextView) contentView.findViewById(R.id.select_album);// 相册
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);// 取消
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes "temp.jpg", and the picture comes back through
                // onActivityResult.
                ImageUtil.takePhoto(SelectMainPhotoActivity.this, "temp.jpg");
                dialog.dismiss();
            }
        });
        select_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(SelectMainPhotoActivity.this);
                dialog.dismiss();
            }
        });
        dialog = DialogUtil.createBottomDialog(this, contentView, Gravity.BOTTOM, false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each RESULT_OK result goes to ImageUtil, which calls selectPic for a taken or picked
        // image. The new bean has no group_main_id, so deleting it later needs no request.
        if (resultCode == RESULT_OK) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    GroupInfoModel.MainImgBean bean = new GroupInfoModel.MainImgBean();
                    bean.setImage_url(ImageUtil.getFileName());
                    list.add(bean);
                    adapter.notifyDataSetChanged();
                    if (dialog != null)
                        dialog.dismiss();

                }
            });
        }
    }
    @Override
    public void onBackPressed() {
        // Back returns the list with RESULT_OK just as the save button does, so edits are kept
        // either way.
        Intent intent = new Intent();
        intent.putExtra("data", (Serializable) list);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
