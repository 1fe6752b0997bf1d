/*
 * Creates or edits one maintenance record for a soft-furnishing category. The incoming map's
 * "type" is "1" for a new record, and any other value loads the existing record with getData. Each
 * field tap opens a sub-screen for its result. Each returned value is written into mdm and saved
 * at once through getEditData, and setResult(RESULT_OK) marks the caller's data as changed. Server
 * replies reach onTaskSuccess, keyed by request code. Fetched details replace mdm. The first save
 * of a new record switches to edit mode with the returned id and re-fetches. Image deletions are
 * queued in deleteList and removed from it as each reply arrives.
 */
package com.landelin.ygtool.activity.owner.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.photo.SelectPhotoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.MaintenanceDetailsModel2;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @包名 com.landelin.ygtool.activity.owner.home
 * @类描述 维保信息
 */
public class MaintenanceRemind2AddOwnerActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Values copied from the incoming map. id is replaced by the server's id after a new record is
     * first saved.
     */
    private String id, sets_id, sets_name, isNotice,project_id;
    private ArrayList<String> newUrl;
    private Map<String, String> map;
    private TextView tv_name, tv_time, tv_shop_name, tv_address, tv_phone;
    private Switch sw_notice;
    private View ll_name, ll_time, ll_shop_name, ll_address, ll_phone, ll_photo;
    private ImageView iv_photo;
    private MaintenanceDetailsModel2 mdm;
    /**
     * Start and end date strings split from the displayed period, passed on to
     * MaintenanceTimeActivity.
     */
    private String[] time;
    private String type;
    /**
     * After updateView, url holds mdm's image URLs in the same order, so url index j matches
     * mdm.getImage() index j. deleteList holds image ids still waiting for a delete reply.
     */
    private List<String> url, deleteList;

    public MaintenanceRemind2AddOwnerActivity() {
        super(R.layout.act_maintenance_remind2_owner_add);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            map = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
            type = map.get("type");
            id = map.get("id");
            sets_id = map.get("sets_id");
            sets_name = map.get("sets_name");
            isNotice = map.get("notice");
            project_id = map.get("project_id");
        }

    }

    @Override
    public void findIds() {
        ll_name = findViewById(R.id.ll_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_time = findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_shop_name = findViewById(R.id.ll_shop_name);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        ll_address = findViewById(R.id.ll_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_phone = findViewById(R.id.ll_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_photo = findViewById(R.id.ll_photo);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        sw_notice = (Switch) findViewById(R.id.sw_notice);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mdm = new MaintenanceDetailsModel2();
        mdm.setSets_id(sets_id);
        mdm.setCategory_id(id);
        mdm.setCategory_name(sets_name);
        // A new record starts with blank text fields and notice "1" and fetches nothing. Edit mode
        // loads the record from the server.
        if ("1".equals(type)) {
            mTitle.setTitle("新增");
            mdm.setCompany_name("");
            mdm.setManager("");
            mdm.setMobile("");
            mdm.setAddress("");
            mdm.setNotice("1");
        } else {
            mTitle.setTitle("编辑");
            // The switch is on when notice is "2", matching getEditData, which sends "2" for
            // checked and "1" for unchecked.
            sw_notice.setChecked("2".equals(isNotice));
            getData();
        }
        ll_name.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_shop_name.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_photo.setOnClickListener(this);
        sw_notice.setOnClickListener(this);
        url = new ArrayList<>();
        deleteList=new ArrayList<>();
    }

    /**
     * 获取数据
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().requestSoftFurnishingDetails(this, id, sets_id);
    }

    /**
     * 保存数据
     */
    private void getEditData(List ImageList) {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().saveSoftFurnishingMaintenance(this, project_id, getNowUser().getUserid(),
                type, id, sets_id, sets_name, mdm.getCompany_name(), mdm.getManager(), mdm.getMobile(), mdm.getAddress(),
                sw_notice.isChecked() ? "2" : "1", mdm.getWarranty_start_time(), mdm.getWarranty_end_time(), mdm.getCategory_id(), mdm.getCategory_name(), ImageList);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        switch (baseModel.getRequestcode()) {
            case "rq_maintenance_details":
                // The fetched model replaces mdm entirely, so any local change not yet saved is
                // dropped.
                mdm = (MaintenanceDetailsModel2) baseModel.getResponse();
                updateView();
                break;
            case "rq_maintenance_modify":
                // After the first save of a new record, type becomes "2" and the returned id is
                // adopted, so later saves and getData address the created record.
                if ("1".equals(type)) {
                    type = "2";
                    id = (String) baseModel.getResponse();
                }
                getData();
                // Shows the current mdm at once, while the re-fetch started above will refresh it
                // again when its reply arrives.
                updateView();
                break;
            case "rq_del_image":
                // Each deletion reply removes one queued id from the front of the list.
                deleteList.remove(0);
                updateView();
                break;
        }
    }

    /**
     * 刷新界面ui
     */
    public void updateView() {
        mTitle.setTitle("1".equals(type) ? "新增" : "编辑");
        tv_name.setText(mdm.getCategory_name());
        // Times are Unix seconds held as strings, where "0" means unset. They are multiplied by
        // 1000 to get milliseconds and joined with "至", which the ll_time click later splits
        // again.
        if (!"0".equals(mdm.getWarranty_start_time()) && !"0".equals(mdm.getWarranty_end_time())) {
            tv_time.setText(transferLongToDate("yyyy/MM/dd",
                    Long.parseLong(mdm.getWarranty_start_time()) * 1000) + "至" + transferLongToDate("yyyy/MM/dd",
                    Long.parseLong(mdm.getWarranty_end_time()) * 1000));
        } else {
            tv_time.setText("");
        }
        tv_shop_name.setText(mdm.getCompany_name());
        tv_address.setText(mdm.getAddress());
        tv_phone.setText(mdm.getMobile());
        if (mdm.getImage() != null && !mdm.getImage().isEmpty()) {
            ImageUtil.loadImage(this, mdm.getImage().get(0).getImage(), iv_photo);
        } else {
            // Shows a plain color placeholder when the record has no images.
            iv_photo.setImageResource(R.color.line);
        }
        // Rebuilt on every refresh so its order keeps matching mdm.getImage().
        url.clear();
        if (mdm.getImage() != null && mdm.getImage().size() > 0) {
            for (MaintenanceDetailsModel2.ImageBean itembean : mdm.getImage()) {
                url.add(itembean.getImage());
            }
        }

    }

    @Override
    public void onBackPressed() {
        // A new record can always be left. In edit mode both the name and the period must be shown
        // before the screen closes.
        if ("1".equals(type)) {
            finish();
        } else {
            if (!tv_time.getText().toString().isEmpty()
                    && !tv_name.getText().toString().isEmpty()) {
                finish();
            } else {
                showToast("请设置维保清单名称和维保时间");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_name://名称选择
                startActivityForResult(MaintenanceSelectNameActivity.class, mdm, REQUEST_CODE_MAINTENANCE_SELECT_NAME);
                break;
            case R.id.ll_phone://商家电话
                IntentData("商家电话");
                break;
            case R.id.ll_address://商家地址
                IntentData("商家地址");
                break;
            case R.id.ll_photo: {//图片
                Map<String, Object> photoMap = new HashMap<>();
                // Passes the current URLs only when mdm has an image list, and passes 100 as
                // "count" for the picker.
                if (mdm.getImage() != null) {
                    photoMap.put("url", url);
                }
                photoMap.put("count", 100);
                Logger.logErrorMessage("纸质单据", "" + url);
                startActivityForResult(SelectPhotoActivity.class, photoMap, 24);
                break;
            }
            case R.id.ll_time://时间
                map = new HashMap<>();
                // An empty period opens a blank picker. Otherwise the text is split on "至", so
                // "2020/01/01至2021/01/01" gives a start of "2020/01/01" and an end of
                // "2021/01/01".
                if (tv_time.getText().toString().isEmpty()) {
                    map.put("title", "质保期限");
                    startActivityForResult(MaintenanceTimeActivity.class, map, REQUEST_CODE_MAINTENANCE_TIME);
                } else {
                    time = tv_time.getText().toString().split("至");
                    map.put("title", "质保期限");
                    map.put("start_time", time[0]);
                    map.put("end_time", time[1]);
                    startActivityForResult(MaintenanceTimeActivity.class, map, REQUEST_CODE_MAINTENANCE_TIME);
                }
                break;
            case R.id.ll_shop_name://商家名
                IntentData("商家名");
                break;
            case R.id.sw_notice://是否提醒
                // Tapping the switch saves immediately, sending the notice value from its new
                // checked state.
                getEditData(mdm.getImage());
                setResult(RESULT_OK);//返回result_ok
                break;
        }
    }

    /**
     * 跳转编辑界面
     */
    public void IntentData(String title) {
        map = new HashMap<>();
        map.put("title", title);
        map.put("name", tv_name.getText().toString());
        map.put("shop_name", tv_shop_name.getText().toString());
        map.put("address", tv_address.getText().toString());
        map.put("shop_phone", tv_phone.getText().toString());
        startActivityForResult(MaintenanceInfoEditActivity.class, map, REQUEST_CODE_MAINTENANCE_INFO_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_MAINTENANCE_INFO_EDIT) {
                map = (HashMap<String, String>) data.getSerializableExtra("data");
                // content_title names the edited field. An unrecognised title changes nothing, but
                // the record is still saved.
                switch (map.get("content_title")) {
                    case "商家名":
                        mdm.setCompany_name(map.get("content"));
                        break;
                    case "商家地址":
                        mdm.setAddress(map.get("content"));
                        break;
                    case "商家电话":
                        mdm.setMobile(map.get("content"));
                        break;
                }
                getEditData(mdm.getImage());
                setResult(RESULT_OK);//返回result_ok

            } else if (requestCode == REQUEST_CODE_MAINTENANCE_TIME) {
                map = (HashMap<String, String>) data.getSerializableExtra("data");
                switch (map.get("content_title")) {
                    case "质保期限":
                        // The time picker replies with "startTime" and "endTime", which differ
                        // from the "start_time" and "end_time" keys sent to it.
                        mdm.setWarranty_start_time(map.get("startTime"));
                        mdm.setWarranty_end_time(map.get("endTime"));
                        getEditData(mdm.getImage());
                        break;
                }
                setResult(RESULT_OK);//返回result_ok
            } else if (requestCode == 24) {
                newUrl = (ArrayList<String>) data.getSerializableExtra("data");
                // newUrl is the full list the user kept or added. A non-empty list is saved as the
                // record's images.
                if (!newUrl.isEmpty()) {
                    getEditData(newUrl);
                }
                // The loop walks backwards so that removing index j does not shift entries not yet
                // visited. For example, with url [a,b,c] and newUrl [a,c], j=1 finds b missing,
                // queues the id of image 1 and removes it from mdm.
                for (int j = url.size() - 1; j >= 0; j--) {
                    String img = url.get(j);
                    if (!newUrl.contains(img)) {
                        deleteList.add(mdm.getImage().get(j).getId());
                        mdm.getImage().remove(j);
                    }
                }
                deleteImage();
                setResult(RESULT_OK);//返回result_ok
            } else if (requestCode == REQUEST_CODE_MAINTENANCE_SELECT_NAME) {
                HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("data");
                mdm.setCategory_name(map.get("category_name"));
                getEditData(mdm.getImage());
                setResult(RESULT_OK);//返回result_ok
            }
        }
    }
    /**
     * 删除图片
     */
    private void deleteImage() {
        // Sends one delete request per queued id. The list is not cleared here, because
        // onTaskSuccess removes one entry per reply.
        for (String imageId : deleteList) {
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().deleteMaintenanceImage(this, imageId, mdm.getId());
        }
    }
}
