/*
 * Shows a set of photos full screen in a pager, starting at the index passed in, with a "current /
 * total" counter. The photo list, start index and category id come from the intent's "data" map. A
 * "详情" title action opens a dialog for the photo on screen, where the user can change its title
 * and category. The category choices come from a request made once at start, and confirming sends
 * an edit request and updates the local photo model at once. The category field is shared across
 * dialogs, so a category chosen for one photo becomes the default for the next.
 */
package com.landelin.ygtool.activity.designer.home;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.PhotosListModel;
import com.landelin.ygtool.model.qualityline.PhotoAlbunModel;
import com.landelin.ygtool.sdk.album.adapter.ViewPicPageAdapter;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.photozoom.ViewPagerFixed;
import com.landelin.ygtool.widgets.CommonTitleBar;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 查看大图
 */
public class ShowBigPicActivity extends BaseProtocolActivity {
    private ArrayList<PhotosListModel> photos;
    private ArrayList<String> urls;
    private HashMap data;
    private int position;
    private TextView tv_current;
    private TextView tv_sum;
    private ViewPagerFixed vp_photo;
    private ViewPicPageAdapter adapter;
    private ProgressBar pb;
    private String category;
    private ArrayList<PhotoAlbunModel> categoryList;
    /**
     * Index of the spinner entry to preselect. It is a field, so if no category matches it keeps
     * the last value, starting at 0.
     */
    private int select;
    private ArrayAdapter<String> categoryAdapter;

    public ShowBigPicActivity() {
        super(R.layout.activity_show_big_pic);// 设置此类对应的activity_xxx.xml
    }

    @Override
    public void getIntentData() {
        // The map must hold "data" as the photo list and "position" as an Integer, because
        // position is unboxed to int.
        data = (HashMap) getIntent().getSerializableExtra("data");
        photos = (ArrayList<PhotosListModel>) data.get("data");
        position = (int) data.get("position");
        category = (String) data.get("category");
    }

    @Override
    public void findIds() {
        super.findIds();
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        vp_photo = (ViewPagerFixed) findViewById(R.id.vp_photo);
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    @Override
    public void initViews() {
        CommonTitleBar title = new CommonTitleBar(this);
        title.setTitle("查看");
        title.getRightText().setVisibility(View.VISIBLE);
        title.setRightText("详情");

        tv_sum.setText("" + photos.size());
        // The counter is 1-based: pager index 0 shows "1", and onPageSelected keeps it updated.
        tv_current.setText("" + (position + 1));
        urls = new ArrayList<>();
        // urls is built in the same order as photos, so a pager index also indexes photos.
        for (int i = 0; i < photos.size(); i++) {
            urls.add(photos.get(i).getImage());
        }
        adapter = new ViewPicPageAdapter(this, urls, pb);
        vp_photo.setAdapter(adapter);
        vp_photo.setCurrentItem(position);
        title.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int page = vp_photo.getCurrentItem();
                PhotosListModel photo = photos.get(page);
                showDetailsDialog(page, photo);
            }
        });
        vp_photo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tv_current.setText("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        getData();
    }

    private void getData() {
        // The reply fills categoryList asynchronously; a dialog opened before it arrives shows an
        // empty spinner.
        ProtocolBill.getInstance().getUserMaterialCategories(ShowBigPicActivity.this, getNowUser().getUserid());
    }

    private void showDetailsDialog(final int currentPosition, final PhotosListModel photo) {
        LayoutInflater factory = getLayoutInflater();
        final View dialogView = factory.inflate(R.layout.dialog_photo_details, null);
        final TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        Spinner sp_category = (Spinner) dialogView.findViewById(R.id.sp_category);
        TextView tv_time = (TextView) dialogView.findViewById(R.id.tv_time);
        tv_title.setText(photo.getTitle());
        List<String> categoryNames = new ArrayList<String>();
        if (categoryList != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                categoryNames.add(categoryList.get(i).getName());
                // Matches the stored category id against each entry to decide which one is
                // preselected.
                if (categoryList.get(i).getId().equals(category)) {
                    select = i;
                }
            }
        }
        categoryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoryNames);
        sp_category.setAdapter(categoryAdapter);
        sp_category.setSelection(select, true);
        sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writes the activity-wide category field, which confirm then sends for this
                // photo.
                category = categoryList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_time.setText(formatDate(photo.getAddtime()));
        AlertDialog addDialog = new AlertDialog.Builder(this).setTitle("图片详情").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String title = tv_title.getText().toString();
                        String user_id = photo.getUser_id();
                        String id = photo.getId();
                        // 标题需转义后再拼入JSON
                        String category_info = "{\"category_id\":\"" +
                                category + "\",\"title\":" + JSONObject.quote(title) + "}";
                        isControl.add(false);
                        showDialog();
                        ProtocolBill.getInstance().editUserMaterial(ShowBigPicActivity.this, id, user_id, category_info, "");
                        // The local model is updated as soon as the request is sent, without
                        // waiting for the reply; onTaskSuccess does not handle the edit's request
                        // code.
                        photo.setCategory_id(category);
                        photo.setTitle(title);
                        photos.set(currentPosition, photo);
                    }
                }).setNegativeButton("取消", null)
                .setView(dialogView).create();
        Window dialogWindow = addDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.6f; // 设置透明度
        dialogWindow.setAttributes(lp);
        addDialog.show();
    }

    @Override
    public void onTaskSuccess(BaseModel respose) {
        if ("user_material_category".equals(respose.getRequestcode())) {
            // Only the category list reply is handled; it supplies the spinner entries for later
            // dialogs.
            categoryList = (ArrayList<PhotoAlbunModel>) respose.getResponse();
        }
    }

    /**
     * Turns Unix seconds into yyyy/MM/dd by appending "000" to the decimal string, so 1500000000
     * becomes 1500000000000 ms. If the result does not fit in a long, the exception is caught and
     * null is returned.
     */
    public static String formatDate(long unixDate) {
        String date = null;
        try {
            Date newTime = new Date(Long.parseLong(unixDate + "000"));
            date = new SimpleDateFormat("yyyy/MM/dd").format(newTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return date;
    }
}
