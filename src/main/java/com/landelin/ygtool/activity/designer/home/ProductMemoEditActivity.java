/*
 * Creates or edits one product memo made of a title, remarks, a date and a single image, using a
 * HashMap passed in the intent under "data". If the map's "id" is null the screen starts a new
 * memo dated today. Otherwise it pre-fills the fields and copies the existing image to a
 * compressed local file on a background thread. Picking a photo through the bottom dialog replaces
 * that file via onActivityResult, and the commit button validates the fields before sending an add
 * or edit request. fileName is shared between the copy thread and the UI thread, and both guard it
 * by synchronizing on the activity.
 */
package com.landelin.ygtool.activity.designer.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Description : 产品备忘编辑
 */
public class ProductMemoEditActivity extends BaseProtocolActivity implements View.OnClickListener {

    public ProductMemoEditActivity() {
        super(R.layout.activity_product_memo_edit);// 设置此类对应的activity_xxx.xml
    }

    private EditText et_title;
    private TextView et_classify;
    private EditText et_remarks;
    private TextView tv_time;
    private ImageView iv_photo;
    private TextView tv_commit;
    private Dialog dialog;
    /**
     * Local path of the compressed image that gets uploaded; empty means no image is ready yet,
     * which blocks commit. It is volatile because the copy thread writes it while the UI thread
     * reads it.
     */
    private volatile String fileName = "";
    private String category_id = "";
    private String category_name = "";
    private String title = "";
    private String tip = "";
    private String time = "";
    private String id = "";
    private String image = "";

    /**
     * Reads every field from the serializable "data" map; a missing key leaves that field null,
     * and a null "id" is what selects the new-memo path in initViews.
     */
    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            HashMap serializable = (HashMap) getIntent().getSerializableExtra("data");
            category_name = (String) serializable.get("category_name");
            category_id = (String) serializable.get("category_id");
            title = (String) serializable.get("title");
            tip = (String) serializable.get("tip");
            time = (String) serializable.get("time");
            id = (String) serializable.get("id");
            image = (String) serializable.get("image");
        }
    }

    @Override
    public void findIds() {
        // 先通过findViewById,得到每一个控件
        et_title = (EditText) findViewById(R.id.et_title);
        et_classify = (TextView) findViewById(R.id.et_classify);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("产品备忘编辑");

        iv_photo.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        et_classify.setText(category_name);

        // A null id marks a new memo, so only today's date is shown and the title, remarks and
        // image stay empty.
        if (id == null) {
            String nowTime = transferLongToDate("yyyy/MM/dd", System.currentTimeMillis());
            tv_time.setText(nowTime);
        } else {
            et_title.setText(title);
            et_remarks.setText(tip);
            // time holds seconds, so it is scaled to milliseconds: for example "1500000000"
            // becomes 1500000000000 before formatting as yyyy/MM/dd.
            String toDate = transferLongToDate("yyyy/MM/dd", Long.parseLong(time) * 1000);
            tv_time.setText(toDate);
            // Reading the cached bitmap and compressing it does file work, so it runs off the UI
            // thread; commit reports "请上传图片" until this copy finishes.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap diskCache = ImageUtil.getDiskCache(ProductMemoEditActivity.this, image);

                    // Each copy gets a unique name from the current millisecond time under the
                    // image directory; the returned path is what gets uploaded.
                    String copied = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png", diskCache, 1024);
                    // The copy is kept only while fileName is still empty, so a photo the user
                    // picked before this thread finished is not overwritten by the older image.
                    synchronized (ProductMemoEditActivity.this) {
                        if (fileName.isEmpty()) {
                            fileName = copied;
                        }
                    }

                }
            });
            // 开启线程
            thread.start();
            // Shows the existing image straight away from its source while the local copy is still
            // being made.
            ImageUtil.loadImage(ProductMemoEditActivity.this, image, iv_photo);
        }
    }

    /**
     * 转换时间戳为制定格式
     */
    @Override
    protected String transferLongToDate(String dateFormat, Long millSec) {
        // Uses the device's default locale and time zone, so the same timestamp can show a
        // different day on devices in other zones.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    // 隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTaskSuccess(BaseModel respose) {
        // Add and edit replies are handled the same way: show the server message, return RESULT_OK
        // so the caller can refresh, and close.
        if ("red_designer_notes_add".equals(respose.getRequestcode())) {
            showToast((String) respose.getResponse());
            setResult(RESULT_OK);
            finish();
        } else if ("red_designer_notes_edit".equals(respose.getRequestcode())) {
            showToast((String) respose.getResponse());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                // The dialog layout is inflated fresh on each tap, and the listeners read the
                // dialog field when clicked, so they always close the dialog created below.
                View view_photo_tip = LayoutInflater.from(ProductMemoEditActivity.this).inflate(R.layout.dialog_selecthead, null);

                TextView take_photo = (TextView) view_photo_tip.findViewById(R.id.take_photo);
                TextView select_album = (TextView) view_photo_tip.findViewById(R.id.select_album);
                TextView tv_cancel = (TextView) view_photo_tip.findViewById(R.id.tv_cancel);

                take_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the camera with "temp.jpg" as the capture name; the picture comes
                        // back through onActivityResult.
                        ImageUtil.takePhoto(ProductMemoEditActivity.this, "temp.jpg", false);
                        //弹出窗口消失
                        dialog.dismiss();

                    }
                });
                select_album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageUtil.selectFromAlbum(ProductMemoEditActivity.this, false);
                        //弹出窗口消失
                        dialog.dismiss();

                    }
                });
                dialog = DialogUtil.createBottomDialog(ProductMemoEditActivity.this, view_photo_tip, Gravity.BOTTOM, false);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();

                break;
            case R.id.tv_commit:
                // Checks run in order (title, remarks, image), and only the first failure is shown
                // as a toast.
                if (et_title.getText().toString().isEmpty()) {
                    showToast("请输入标题");
                } else if (et_remarks.getText().toString().isEmpty()) {
                    showToast("请输入备忘内容");
                } else if (fileName.isEmpty()) {
                    showToast("请上传图片");
                } else {
                    isControl.add(false);
                    showDialog();
                    // The same null-id test as in initViews chooses add or edit; edit also sends
                    // the memo id.
                    if (id == null) {
                        ProtocolBill.getInstance().addDesignerNotes(ProductMemoEditActivity.this,
                                getNowUser().getUserid(), category_id, et_title.getText().toString(),
                                et_remarks.getText().toString().replace("\n", ""), fileName);
                    } else {
                        ProtocolBill.getInstance().editDesignerNotes(ProductMemoEditActivity.this,
                                id, getNowUser().getUserid(), category_id, et_title.getText().toString(),
                                et_remarks.getText().toString().replace("\n", ""), fileName);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Cancelled camera or album results are ignored, so the current image stays.
        if (resultCode == RESULT_OK) {
            ImageUtil.onActivityResult(ProductMemoEditActivity.this, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    // Loads the picked or captured file from the path ImageUtil reports, scaled
                    // down before it is compressed into a new uniquely named png.
                    Bitmap temp_bitmap = BitmapUtils.loadScaledBitmap(ImageUtil.getFileName());
                    // Assigning under the lock, with a non-empty path, makes a later background
                    // copy see fileName as set and skip its write.
                    synchronized (ProductMemoEditActivity.this) {
                        fileName = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png", temp_bitmap, 1024);
                    }
                    ImageUtil.loadImage(ProductMemoEditActivity.this, fileName, iv_photo);
                }
            });

        }
    }


}
