/*
 * Shows one maintenance record's details and saves each change to them, including its contact
 * fields, two maintenance periods, photos and notice settings. The "data" map extra selects the
 * record, and its type decides whether initViews fetches details. The details response fills the
 * shared MaintenanceDetailsModel field, which updateView renders and which also builds the url and
 * dataList fields. Each edit made in a child screen comes back through onActivityResult and
 * changes that model. getEditData then sends the whole model, and a successful save fetches the
 * details again. A RESULT_OK result is set after each save so the calling screen knows something
 * changed.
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
import com.landelin.ygtool.model.MaintainNoticeModel;
import com.landelin.ygtool.model.MaintenanceDetailsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Before getEditData or the onClick handlers run, mdm must hold a fetched record, because they
 * read it without a null check.
 */
public class MaintenanceRemindAddOwnerActivity extends BaseProtocolActivity implements View.OnClickListener {

    private View ll_company, ll_manager, ll_phone, ll_address, ll_project1, ll_project2, ll_photo,ll_notice_setting;
    private Switch sw_notice;
    private TextView tv_company, tv_manager, tv_phone, tv_address, tv_project1, tv_project2,tv_notice_setting;
    private ImageView iv_photo;
    /**
     * Notice flag: "2" means the switch is on and "1" means off. getIntentData overwrites it with
     * the "notice" extra, and the switch click handler updates it when it saves.
     */
    private String startTime1, endTime1, startTime2, endTime2, isNotice = "1";
    private Map<String, String> map;
    private ArrayList<String> newUrl;
    private List<String> url, addIsNoticeList;
    private ArrayList<MaintainNoticeModel> noticleList;
    private List<String> deleteList;
    private String type, id, sets_id, sets_name,project_id;
    private MaintenanceDetailsModel mdm;
    private ArrayList<String> dataList;
    private String[] time;

    public MaintenanceRemindAddOwnerActivity() {
        super(R.layout.act_maintenance_remind_owner_add);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra is read as a String-to-String map, and each key below is taken from it. A
            // key that is missing leaves its field null, including isNotice, which then stays null
            // until the switch is saved.
            map = (Map<String, String>) getIntent().getExtras().getSerializable("data");
            type = map.get("type");
            id = map.get("id");
            sets_id = map.get("sets_id");
            sets_name = map.get("sets_name");
            isNotice=map.get("notice");
            project_id=map.get("project_id");
        }
    }

    @Override
    public void findIds() {
        ll_company = findViewById(R.id.ll_company);
        tv_company = (TextView) findViewById(R.id.tv_company);
        ll_manager = findViewById(R.id.ll_manager);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        ll_phone = findViewById(R.id.ll_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_address = findViewById(R.id.ll_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_project1 = findViewById(R.id.ll_project1);
        tv_project1 = (TextView) findViewById(R.id.tv_project1);
        ll_project2 = findViewById(R.id.ll_project2);
        tv_project2 = (TextView) findViewById(R.id.tv_project2);
        ll_photo = findViewById(R.id.ll_photo);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        sw_notice = (Switch) findViewById(R.id.sw_notice);
        ll_notice_setting= findViewById(R.id.ll_notice_setting);
        tv_notice_setting=(TextView)findViewById(R.id.tv_notice_setting);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("编辑");

        // For type "1" no details request is sent, so mdm stays null and both period rows are only
        // blanked.
        if ("1".equals(type)) {
            tv_project1.setText("");
            tv_project2.setText("");
        } else {
            sw_notice.setChecked("2".equals(isNotice));
            getData();
        }

        ll_company.setOnClickListener(this);
        ll_manager.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_project1.setOnClickListener(this);
        ll_project2.setOnClickListener(this);
        ll_photo.setOnClickListener(this);
        sw_notice.setOnClickListener(this);
        ll_notice_setting.setOnClickListener(this);

        // url and deleteList start empty here. updateView and the photo result then fill them.
        url = new ArrayList<>();
        deleteList = new ArrayList<>();
    }

    private void getData() {
        // Each request adds a false entry to isControl before showing the progress dialog. The
        // result comes back through onTaskSuccess with the request code "rq_maintenance_details".
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().requestMaintenanceDetails(this, id, sets_id);
    }

    /**
     * Sends every field of mdm in one save, with the notice flag and image list passed in by the
     * caller. dataList + "" uses ArrayList.toString, so two notice entries go out as "[{...},
     * {...}]", which is a JSON array of the strings built in updateView.
     */
    private void getEditData(String isNotice, List image) {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().saveHardDecorationMaintenance(this,project_id, type, id, sets_id, sets_name, mdm.getCompany_name(), mdm.getManager(), mdm.getMobile(), mdm.getAddress(), isNotice, mdm.getFacepro_start_time(), mdm.getFacepro_end_time(), mdm.getUnderfacepro_start_time(), mdm.getUnderfacepro_end_time(), dataList + "", image);
    }

    private void deleteImage() {
        // Sends one delete request per queued image id. Each "rq_del_image" success in
        // onTaskSuccess removes the head of deleteList.
        for (String delete : deleteList) {
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().deleteMaintenanceImage(this, delete, id);
        }
    }

    private void updateView() {
        tv_company.setText(mdm.getCompany_name());
        tv_manager.setText(mdm.getManager());
        tv_phone.setText(mdm.getMobile());
        tv_address.setText(mdm.getAddress());

        // A time of "0" marks that period as unset. The server values are in seconds, so they are
        // multiplied by 1000 to get milliseconds for Date. For example, 1000 becomes 1,000,000 ms.
        // Both ends are joined with "至", and onClick splits the text on that same separator.
        if (!"0".equals(mdm.getFacepro_start_time()) && !"0".equals(mdm.getFacepro_end_time())) {
            startTime1 = transferLongToDate("yyyy/MM/dd", Long.parseLong(mdm.getFacepro_start_time()) * 1000);
            endTime1 = transferLongToDate("yyyy/MM/dd", Long.parseLong(mdm.getFacepro_end_time()) * 1000);
            tv_project1.setText(startTime1 + "至" + endTime1);
        } else {
            tv_project1.setText("");
        }

        if (!"0".equals(mdm.getUnderfacepro_start_time()) && !"0".equals(mdm.getUnderfacepro_end_time())) {
            startTime2 = transferLongToDate("yyyy/MM/dd", Long.parseLong(mdm.getUnderfacepro_start_time()) * 1000);
            endTime2 = transferLongToDate("yyyy/MM/dd", Long.parseLong(mdm.getUnderfacepro_end_time()) * 1000);
            tv_project2.setText(startTime2 + "至" + endTime2);
        } else {
            tv_project2.setText("");
        }

        // Only the first image is shown as a preview. With no images, the view is filled with the
        // line colour resource.
        if (mdm.getImage() != null && !mdm.getImage().isEmpty()) {
            ImageUtil.loadImage(this, mdm.getImage().get(0).getImage(), iv_photo);
        } else {
            iv_photo.setImageResource(R.color.line);
        }

        // url is rebuilt in the same order as mdm.getImage(). The photo result relies on index i
        // being the same image in both lists.
        url.clear();
        if (mdm.getImage() != null && mdm.getImage().size() > 0) {
            for (MaintenanceDetailsModel.ImageBean imageBean : mdm.getImage()) {
                url.add(imageBean.getImage());
            }
        }

        // Only notices whose flag is "2" are counted in the "已设置N项提醒" label. For example, flags
        // "2", "1", "2" give a count of 2.
        addIsNoticeList=new ArrayList<>();
        addIsNoticeList.clear();
        for(MaintenanceDetailsModel.NoticeBean noticeBean:mdm.getNotice()){
            if("2".equals(noticeBean.getNotice())){
                addIsNoticeList.add(noticeBean.getNotice());
            }
        }
        tv_notice_setting.setText("已设置"+addIsNoticeList.size()+"项提醒");

        // Each notice becomes a hand-built JSON object string holding its id, term_id, notice,
        // maintain_id and project_sort. Values are inserted without escaping.
        dataList=new ArrayList<>();
        for(int i=0;i<mdm.getNotice().size();i++){
            dataList.add("{\"id\":\""+mdm.getNotice().get(i).getId()+"\",\"term_id\":\""+mdm.getNotice().get(i).getTerm_id()+"\",\"notice\":\""+mdm.getNotice().get(i).getNotice()+"\",\"maintain_id\":\""+mdm.getNotice().get(i).getMaintain_id()+"\",\"project_sort\":\""+mdm.getNotice().get(i).getProject_sort()+"\"}");
        }

    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        switch (baseModel.getRequestcode()) {
            case "rq_maintenance_details":
                mdm = (MaintenanceDetailsModel) baseModel.getResponse();
                updateView();
                break;

            case "rq_maintenance_modify":
                // After the save toast, the view is redrawn from the local model, and then the
                // details are fetched again to pick up the server's state.
                showToast((String) baseModel.getResponse());
                updateView();
                getData();
                break;

            case "rq_del_image":
                // Delete successes are assumed to come back one per queued id, so the head entry
                // is dropped each time.
                deleteList.remove(0);
                updateView();
                break;

            default:
                break;
        }
    }

    @Override
    protected String transferLongToDate(String dateFormat, Long time) {
        // The pattern is formatted in the device's default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Date dat = new Date(time);
        return format.format(dat);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_phone:
                IntentData("联系电话");
                break;

            case R.id.ll_address:
                IntentData("联系地址");
                break;

            case R.id.ll_photo: {
                // The current image urls are passed to the picker, along with an upper limit of
                // 100. The picker's result comes back under request code 24.
                Map map = new HashMap();
                if (mdm.getImage() != null) {
                    map.put("url", url);
                }
                map.put("count", 100);
                Logger.logErrorMessage("纸质单据", url + "");
                startActivityForResult(SelectPhotoActivity.class, map, 24);
                break;
            }

            // When any of the four maintenance times is "0", turning the switch on is refused. The
            // switch is put back and a hint is shown. If notices are currently saved as on, the
            // change is still saved, so it can be turned off.
            case R.id.sw_notice:
                if (mdm.getFacepro_start_time().equals("0") || mdm.getFacepro_end_time().equals("0")
                        || mdm.getUnderfacepro_start_time().equals("0") || mdm.getUnderfacepro_end_time().equals("0")) {
                    // 如果表面工程、隐蔽工程维保开始时间或结束时间没有设置
                    if(!"2".equals(isNotice)){
                        sw_notice.setChecked("2".equals(isNotice));
                        ToastUtils.show(this, "请先设置表面工程、隐蔽工程维保开始时间和结束时间！");
                    }else{
                        isNotice = sw_notice.isChecked() ? "2" : "1";
                        getEditData(isNotice, mdm.getImage());
                        setResult(RESULT_OK);
                    }

                } else {
                    isNotice = sw_notice.isChecked() ? "2" : "1";
                    getEditData(isNotice, mdm.getImage());
                    setResult(RESULT_OK);
                }
                break;

            case R.id.ll_company:
                IntentData("装修公司");
                break;

            case R.id.ll_manager:
                IntentData("项目经理名称");
                break;

            case R.id.ll_project1:
                // If the period row is empty, only the title is passed. Otherwise its text
                // "start至end" is split, so time[0] is the start date and time[1] the end date.
                map = new HashMap<>();
                if (tv_project1.getText().toString().isEmpty()) {
                    map.put("title", "表面工程");
                    startActivityForResult(MaintenanceTimeActivity.class, map, REQUEST_CODE_MAINTENANCE_TIME);
                } else {
                    time = tv_project1.getText().toString().split("至");
                    map.put("title", "表面工程");
                    map.put("start_time", time[0]);
                    map.put("end_time", time[1]);
                    map.put("project_id",project_id);
                    startActivityForResult(MaintenanceTimeActivity.class, map, REQUEST_CODE_MAINTENANCE_TIME);
                }

                break;

            case R.id.ll_project2:
                map = new HashMap<>();
                if (tv_project2.getText().toString().isEmpty()) {
                    map.put("title", "隐蔽工程");
                    startActivityForResult(MaintenanceTimeActivity.class, map, REQUEST_CODE_MAINTENANCE_TIME);
                } else {
                    time = tv_project2.getText().toString().split("至");
                    map.put("title", "隐蔽工程");
                    map.put("start_time", time[0]);
                    map.put("end_time", time[1]);
                    startActivityForResult(MaintenanceTimeActivity.class, map, REQUEST_CODE_MAINTENANCE_TIME);
                }

                break;

            case R.id.ll_notice_setting:
                // The notice details screen opens only while the switch is on. It gets the record
                // id and the project id.
                if(sw_notice.isChecked()){
                    map=new HashMap<>();
                    map.put("maintain_id",mdm.getId());
                    map.put("project_id",project_id);
                    startActivityForResult(NoticeDetailsActivity.class,map,REQUEST_CODE_NOTICE_DETAILS);
                }else{
                    showToast("请先打开提醒");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Passes the chosen title along with the current text of all four contact rows. The edit
     * screen returns the title as content_title, which onActivityResult uses to pick which model
     * field to set.
     */
    public void IntentData(String title) {
        map = new HashMap<>();
        map.put("title", title);
        map.put("company_name", tv_company.getText().toString());
        map.put("manager", tv_manager.getText().toString());
        map.put("phone", tv_phone.getText().toString());
        map.put("address", tv_address.getText().toString());
        startActivityForResult(MaintenanceInfoEditActivity.class, map, REQUEST_CODE_MAINTENANCE_INFO_EDIT);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled child screen, changes nothing and
        // sends nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_MAINTENANCE_INFO_EDIT) {
                HashMap map = (HashMap) data.getSerializableExtra("data");
                // The switch matches the four titles sent by IntentData. An unknown title changes
                // no field, but the save below still runs.
                switch ((String) map.get("content_title")) {
                    case "装修公司":
                        mdm.setCompany_name((String) map.get("content"));
                        break;

                    case "项目经理名称":
                        mdm.setManager((String) map.get("content"));
                        break;

                    case "联系电话":
                        mdm.setMobile((String) map.get("content"));
                        break;

                    case "联系地址":
                        mdm.setAddress((String) map.get("content"));
                        break;

                    default:
                        break;
                }
                getEditData(isNotice, mdm.getImage());
                setResult(RESULT_OK);
            } else if (requestCode == REQUEST_CODE_MAINTENANCE_TIME) {
                // startTime and endTime are stored as returned. updateView later parses them as
                // seconds when it redraws.
                map = (HashMap) data.getSerializableExtra("data");
                switch (map.get("content_title")) {
                    case "表面工程":
                        mdm.setFacepro_start_time(map.get("startTime"));
                        mdm.setFacepro_end_time(map.get("endTime"));
                        break;

                    case "隐蔽工程":
                        mdm.setUnderfacepro_start_time(map.get("startTime"));
                        mdm.setUnderfacepro_end_time(map.get("endTime"));
                        break;

                    default:
                        break;
                }
                getEditData(isNotice, mdm.getImage());
                setResult(RESULT_OK);
            } else if (requestCode == 24) {
                // If the picker returns a non-empty list, it is saved as the full image list. The
                // loop then finds which old urls were dropped.
                newUrl = (ArrayList<String>) data.getSerializableExtra("data");
                if (!newUrl.isEmpty()) {
                    getEditData(isNotice, newUrl);
                }
                // The loop runs backwards so that removing index i from mdm.getImage() doesn't
                // shift images not yet checked. For example, with url [a,b,c] and newUrl [a,c],
                // index 2 is kept, index 1's image id is queued and the image removed, and index 0
                // is kept.
                for (int i = url.size() - 1; i >= 0; i--) {
                    String key = url.get(i);
                    if (!newUrl.contains(key)) {
                        deleteList.add(mdm.getImage().get(i).getId());
                        mdm.getImage().remove(i);
                    }
                }
                deleteImage();
                setResult(RESULT_OK);
            }else if(requestCode==REQUEST_CODE_NOTICE_DETAILS){
                // The returned notice list replaces dataList. It is saved with the notice flag
                // forced to "2" and with newUrl as the image list.
                dataList=(ArrayList<String>) data.getSerializableExtra("data");
                Logger.logErrorMessage("提醒细项===============",noticleList+"");
                getEditData("2",newUrl);
                setResult(RESULT_OK);
            }
        }
    }
}
