/*
 * Edits one fee item of a project. With type "2" the intent carries an existing fee to change;
 * with type "1" a new item is created on its first save. Name and amount are edited in child
 * activities, and each changed value is saved at once through ProtocolBill.saveFees. Image changes
 * are only kept locally until back is pressed. Then removed images are deleted one request at a
 * time, any added images are sent with saveFees, and the screen closes. Every server reply comes
 * back through onTaskSuccess, which branches on the request code to continue the chain.
 */
package com.landelin.ygtool.activity.all.fee;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.photo.SelectPhotoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.FeesModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeeEditActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout ll_name, ll_price, ll_image;
    private TextView tv_name, tv_price, tv_size;
    private ImageView iv_image;
    /**
     * Set only when type is "2"; for a new item it stays null, which the system_item checks below
     * allow for.
     */
    private FeesModel.FeesListBean fee;
    private List<FeesModel.FeesListBean.ImgListBean> imgBeanList;
    /**
     * "1" means a new item and "2" an existing one; after the first successful save of a new item
     * it is switched to "2".
     */
    private String type;
    private String project_id, list_id;
    private String name, amount;
    /**
     * Null until the photo picker returns; after that it holds the whole chosen selection, not
     * just the changes.
     */
    private ArrayList<String> newUrl;
    private List imgList;
    /**
     * Image URLs as they were on opening, in the same order as imgBeanList, so index i in both
     * lists refers to the same image.
     */
    private List<String> url;
    /**
     * Server ids of images still to delete; the head is always the one being sent.
     */
    private List<String> deleteList;
    /**
     * New image URLs to send with the next saveFees; only onBackPressed fills it and a successful
     * save clears it.
     */
    private List<String> addList;
    /**
     * Set on back press once the image changes are worked out; it makes the success handlers close
     * the screen instead of staying.
     */
    private boolean needFinish;

    public FeeEditActivity() {
        super(R.layout.activity_fee_edit);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getExtras().getSerializable("data");
            type = (String) data.get("type");
            project_id = (String) data.get("project_id");
            if ("2".equals(type)) {
                fee = (FeesModel.FeesListBean) data.get("fee");
                list_id = fee.getId();
                name = fee.getName();
                amount = fee.getAmount();
                imgBeanList = fee.getImg_list();
            }
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("编辑");
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_size = (TextView) findViewById(R.id.tv_size);
    }

    @Override
    public void initViews() {
        // Only an existing item with system_item "0" can be deleted; system items and new items
        // get no delete action.
        if (type.equals("2") && fee.getSystem_item().equals("0")) {
            mTitle.setRightText("删除");
            mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.createConfirmDialog(FeeEditActivity.this, "删除", "确认要删除该增项", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteFee();
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        }
        // The name of a system item ("1") cannot be changed; its row gets no click listener.
        if (fee != null&&fee.getSystem_item().equals("1"))
            ll_name.setClickable(false);
        else
            ll_name.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        }
        if (!TextUtils.isEmpty(amount)) {
            tv_price.setText(amount);
        }
        if (imgBeanList != null && imgBeanList.size() > 0)
            ImageUtil.loadImage(this, imgBeanList.get(0).getImage_url(), iv_image);
        else
            iv_image.setImageResource(R.drawable.ic_add_pic);
        ll_image.setOnClickListener(this);
        url = new ArrayList<>();
        // Built in imgBeanList order so onBackPressed can map a removed URL back to its image id
        // by position.
        if (imgBeanList != null && imgBeanList.size() > 0) {
            for (FeesModel.FeesListBean.ImgListBean bean : imgBeanList) {
                url.add(bean.getImage_url());
            }
        }
        tv_size.setText("" + url.size());
        deleteList = new ArrayList<>();
        addList = new ArrayList<>();

    }

    public void deleteFee() {
        isControl.add(false);//控制每次请求完成前不让点击
        showDialog();
        ProtocolBill.getInstance().deleteFeesList(this, project_id, list_id);
    }

    public void editFee() {
        isControl.add(false);//控制每次请求完成前不让点击
        if (needFinish) {
            showDialog("正在保存图片");
        } else
            showDialog();
        // Sends the current name, amount and any pending added images; the server reply arrives in
        // onTaskSuccess as "rq_fees_list".
        ProtocolBill.getInstance().saveFees(this, type, list_id, project_id, name, amount, addList);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        // Any successful request marks the result OK, even if the screen stays open.
        setResult(RESULT_OK);
        if (data.getRequestcode().equals("rq_fees_list")) {
            if (needFinish) {
                // finish() does not return, so the lines below still update the fields of the
                // closing screen.
                finish();
            }
            // The first save of a new item returns its id; keeping it makes later saves and image
            // deletions target that item.
            if (type.equals("1")) {
                type = "2";
                list_id = (String) data.getResponse();
            }
            // The labels change only after the server accepts the save, so onActivityResult
            // compares new input against the saved values.
            tv_name.setText(name);
            tv_price.setText(amount);
            addList.clear();
        } else if (data.getRequestcode().equals("rq_delete_fees_list")) {
            finish();
        } else if (data.getRequestcode().equals("rq_delete_fees_image")) {//循环完成再提交增项
            // Drops the id just deleted. For example, with deleteList [a, b] and addList [x]: a is
            // deleted, then b, then editFee sends x, and that save closes the screen.
            deleteList.remove(0);
            if (deleteList.size() > 0)
                deleteImage(deleteList);
            else if (needFinish && addList.size() > 0) {
                editFee();
            } else finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_name:
                // The editor gets the current value in its "data" extra and returns the edited
                // text under the same key.
                startActivityForResult(TextEditActivity.class, name, REQUEST_CODE_EDIT_FEE_NAME);
                break;
            case R.id.ll_price:
                // System items use NumberEditActivity and all others NumberSignedEditActivity; the
                // two classes differ only in their layout.
                if (fee != null&&fee.getSystem_item().equals("1"))
                    startActivityForResult(NumberEditActivity.class, amount, REQUEST_CODE_EDIT_FEE_AMOUNT);
                else
                    startActivityForResult(NumberSignedEditActivity.class, amount, REQUEST_CODE_EDIT_FEE_AMOUNT);
                break;
            case R.id.ll_image:
                HashMap<String, Object> map = new HashMap<>();
                // The picker reopens with the latest selection if there is one, so earlier picks
                // are not lost.
                if (newUrl != null) {
                    map.put("url", newUrl);
                } else {
                    map.put("url", url);
                }
                map.put("title", "单据");
                map.put("count", 200);
                // Request code 24 is matched in onActivityResult.
                startActivityForResult(SelectPhotoActivity.class, map, 24);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 24:
                    // Only the preview and count change here; nothing is sent until back is
                    // pressed.
                    newUrl = (ArrayList<String>) data.getSerializableExtra("data");
                    if (newUrl != null && newUrl.size() > 0) {
                        ImageUtil.loadImage(this, newUrl.get(0), iv_image);
                        tv_size.setText("" + newUrl.size());
                    } else {
                        iv_image.setImageResource(R.drawable.ic_add_pic);
                        tv_size.setText("0");
                    }
                    break;
                case REQUEST_CODE_EDIT_FEE_NAME:
                    name = data.getStringExtra("data");
                    // No request is made when the returned text matches the saved name.
                    if (!tv_name.getText().toString().equals(name)) {
                        editFee();
                    }
                    break;
                case REQUEST_CODE_EDIT_FEE_AMOUNT:
                    amount = data.getStringExtra("data");
                    if (!tv_price.getText().toString().equals(amount)) {
                        editFee();
                    }
                    break;
            }
        }
    }

    /**
     * Only the head of deleteList is sent; onTaskSuccess removes it and calls this again until the
     * list is empty.
     */
    private void deleteImage(List list) {
        isControl.add(false);//控制每次请求完成前不让点击
        showDialog();
        ProtocolBill.getInstance().deleteFeesImage(this, deleteList.get(0), list_id);
    }

    @Override
    public void onBackPressed() {
        // Differences are worked out once; a retry after a failed request resends what is still
        // pending.
        if (newUrl != null && !needFinish) {
            needFinish = true;
            // Original URLs missing from the new selection become deletions by their image id,
            // e.g. url [A, B] and newUrl [B, C] give the id of A.
            for (int i = 0; i < url.size(); i++) {
                String each = url.get(i);
                if (!newUrl.contains(each)) {
                    deleteList.add((imgBeanList.get(i)).getId());
                }
            }
            // URLs in the new selection that were not there before become additions; in the
            // example above, C.
            for (int i = 0; i < newUrl.size(); i++) {
                String each = newUrl.get(i);
                if (!url.contains(each)) {
                    addList.add(newUrl.get(i));
                }
            }

        }
        // With nothing pending, back works as normal; otherwise the screen stays until the
        // requests finish.
        if (deleteList.size() == 0 && addList.size() == 0)
            super.onBackPressed();
        else {
            // Deletions go first, and additions are sent only after the last deletion succeeds.
            if (deleteList.size() > 0)
                deleteImage(deleteList);
            else
                editFee();
        }
    }
}
