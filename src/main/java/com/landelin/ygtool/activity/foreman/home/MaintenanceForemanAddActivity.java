/*
 * Shows the maintenance record of a decoration project: a photo count and thumbnail, plus date
 * ranges for the 表面工程 and 隐蔽工程 rows. Loading is a chain. The project_id from the intent fetches
 * the maintenance child list, the first child's id fetches the details into mdm, and updateView
 * renders them. Foreman and company users can edit the photos and both date ranges, and each edit
 * saves the whole record through saveHardDecorationMaintenance before it is reloaded. Each request
 * first adds false to isControl and shows the dialog, and onTaskSuccess dispatches the responses
 * by request code.
 */
package com.landelin.ygtool.activity.foreman.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.owner.home.MaintenanceTimeActivity;
import com.landelin.ygtool.activity.photo.SelectPhotoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.MaintenanceDetailsModel;
import com.landelin.ygtool.model.ShowMaintenanceChildModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 装修工程维保界面
 */

public class MaintenanceForemanAddActivity extends BaseProtocolActivity implements View.OnClickListener {
    private View ll_image, ll_remind1, ll_remind2;
    private ImageView iv_image;
    private TextView tv_size, tv_time1, tv_time2;
    /**
     * url matches mdm.getImage() index for index and holds each image address. deleteList holds
     * the ids of images waiting to be deleted, and each delete success drops its first entry.
     */
    private List<String> url, deleteList;
    /**
     * Image list returned by the photo picker, compared against url to find the photos that were
     * removed.
     */
    private ArrayList<String> newUrl;
    /**
     * Maintenance children; only the first info entry is used, for its id and its notice.
     */
    private ShowMaintenanceChildModel list;
    /**
     * Current maintenance details, null until the first details response arrives. Edits change it
     * before it is saved.
     */
    private MaintenanceDetailsModel mdm;
    /**
     * Notice rows serialised as JSON object strings, rebuilt on each updateView and sent as text
     * on save.
     */
    private ArrayList<String> dataList;
    /**
     * Holds the intent's parameters first, then is replaced by the time-picker request and result
     * maps.
     */
    private Map<String, String> map;
    private String[] time;
    private String project_id;
    /**
     * Start index for the big-picture viewer; an int field, so it is 0 unless assigned.
     */
    private int position;

    public MaintenanceForemanAddActivity() {
        super(R.layout.act_maintenance_foreman_add);
    }

    @Override
    public void getIntentData() {
        // Expects a Serializable Map under "data" with a "project_id" entry; project_id feeds
        // every request below.
        map = (Map<String, String>) getIntent().getSerializableExtra("data");
        project_id = map.get("project_id");
    }

    @Override
    public void findIds() {
        ll_image = findViewById(R.id.ll_image);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_size = (TextView) findViewById(R.id.tv_size);
        ll_remind1 = findViewById(R.id.ll_remind1);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        ll_remind2 = findViewById(R.id.ll_remind2);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        iv_image = (ImageView) findViewById(R.id.iv_image);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("装修工程维保");
        iv_image.setOnClickListener(this);//大图
        // Only foreman and company users get the edit rows; other users can still open the big
        // picture through iv_image.
        if (getNowType() == USER_TYPE_FOREMAN || getNowType() == USER_TYPE_COMPANY) {
            ll_image.setOnClickListener(this);
            ll_remind1.setOnClickListener(this);
            ll_remind2.setOnClickListener(this);
        } else {
            ll_image.setClickable(false);
            ll_remind1.setClickable(false);
            ll_remind2.setClickable(false);
        }
        // Starts the load chain; the child list must arrive before getData can read its first
        // entry.
        dataShowMaintenance("1");//维保子工程列表
        // updateView and onActivityResult rely on these two lists, which are created here after
        // the first request is sent.
        url = new ArrayList<>();
        deleteList = new ArrayList<>();
    }

    private void dataShowMaintenance(String s) {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().requestMaintenanceChildren(this, s, project_id);
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        // Uses the first child's id, so list must already have been set by the
        // rq_show_Maintenance1 response.
        ProtocolBill.getInstance().requestMaintenanceDetails(this, list.getInfo().get(0).getId(), "1");
    }

    /**
     * 保存维保详情 (编辑)
     */
    private void getEditData(List data) {
        isControl.add(false);
        showDialog();
        // Sends the full record, not just the change: mdm's fields, the first child's notice, the
        // dates as they now stand in mdm, and dataList as text. ArrayList.toString joins the
        // entries as "[" + a + ", " + b + "]", so two JSON object strings become a JSON array
        // string. data is the image list to save.
        ProtocolBill.getInstance().saveHardDecorationMaintenance(this,
                project_id,
                "2",
                mdm.getId(),
                mdm.getSets_id(),
                mdm.getSets_name(),
                mdm.getCompany_name(),
                mdm.getManager(),
                mdm.getMobile(),
                mdm.getAddress(),
                list.getInfo().get(0).getNotice(),
                mdm.getFacepro_start_time(),
                mdm.getFacepro_end_time(),
                mdm.getUnderfacepro_start_time(),
                mdm.getUnderfacepro_end_time(),
                dataList + "",
                data);
    }

    private void deleteImage() {
        // Sends one delete request per queued id. Each success response removes deleteList's first
        // entry, so the queue empties as the replies come in.
        for (String s : deleteList) {
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().deleteMaintenanceImage(this, s, mdm.getId());
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        switch (result.getRequestcode()) {
            case "rq_show_Maintenance1":
                list = (ShowMaintenanceChildModel) result.getResponse();
                // Children loaded: fetch the details for the first child.
                getData();
                break;
            case "rq_maintenance_details":
                mdm = (MaintenanceDetailsModel) result.getResponse();
                updateView();
                break;
            case "rq_maintenance_modify":
                showToast((String) result.getResponse());
                // After a save the local mdm is rendered at once, then reloaded from the server,
                // which renders it again.
                updateView();
                getData();
                break;
            case "rq_del_image":
                // Pops the head of the queue; the reply is not matched to a specific id.
                deleteList.remove(0);
                updateView();
                break;
            default:
                break;
        }
    }

    private void updateView() {
        // The thumbnail shows the first image and tv_size shows the count, so 3 images give "3张".
        if (mdm.getImage().size() > 0)//如果集合有数据
            ImageUtil.loadImage(this, mdm.getImage().get(0).getImage(), iv_image);
        tv_size.setText(mdm.getImage().size() + "张");
        // "0" in either bound means the range is unset, and the row is blanked. Times are seconds
        // strings, so "1500000000" becomes 1500000000000 ms before it is formatted as yyyy/MM/dd.
        // The row text "start至end" is split back apart in onClick.
        if (!"0".equals(mdm.getFacepro_start_time()) && !"0".equals(mdm.getFacepro_end_time())) {
            String s = transferLongToDate("yyyy/MM/dd",
                    Long.parseLong(mdm.getFacepro_start_time()) * 1000);
            String s1 = transferLongToDate("yyyy/MM/dd",
                    Long.parseLong(mdm.getFacepro_end_time()) * 1000);
            tv_time1.setText(s + "至" + s1);
        } else {
            tv_time1.setText("");
        }
        if (!"0".equals(mdm.getUnderfacepro_start_time()) && !"0".equals(mdm.getUnderfacepro_end_time())) {
            String s = transferLongToDate("yyyy/MM/dd",
                    Long.parseLong(mdm.getUnderfacepro_start_time()) * 1000);
            String s1 = transferLongToDate("yyyy/MM/dd",
                    Long.parseLong(mdm.getUnderfacepro_end_time()) * 1000);
            tv_time2.setText(s + "至" + s1);
        } else {
            tv_time2.setText("");
        }
        //图片地址
        url.clear();
        // Rebuilt in the same order as mdm.getImage(). onActivityResult relies on this when it
        // maps a missing url back to an image id.
        if (mdm.getImage() != null && mdm.getImage().size() > 0)
            for (MaintenanceDetailsModel.ImageBean bean : mdm.getImage()) {
                url.add(bean.getImage());
            }

        //拼接分项提醒数据
        dataList = new ArrayList<>();
        // Each notice becomes a JSON object string with id, term_id, notice, maintain_id and
        // project_sort.
        for (int i = 0; i < mdm.getNotice().size(); i++)
            dataList.add("{\"id\":\"" + mdm.getNotice().get(i).getId() +
                    "\",\"term_id\":\"" + mdm.getNotice().get(i).getTerm_id() +
                    "\",\"notice\":\"" + mdm.getNotice().get(i).getNotice() +
                    "\",\"maintain_id\":\"" + mdm.getNotice().get(i).getMaintain_id() +
                    "\",\"project_sort\":\"" + mdm.getNotice().get(i).getProject_sort() + "\"}");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                // With no images there is nothing to view, so a toast is shown instead.
                if (mdm.getImage().size() == 0) {
                    showToast("查看大图请先添加图片");
                    return;
                }
                // The viewer gets the non-null image addresses and the start position.
                Map<String, Object> map = new HashMap<>();
                List<String> list = new ArrayList<>();
                for (MaintenanceDetailsModel.ImageBean bean : mdm.getImage()) {
                    if (bean.getImage() != null)
                        list.add(bean.getImage());
                }
                map.put("list", list);
                map.put("position", position);
                startActivity(ViewBigPicActivity.class, map);
                break;
            case R.id.ll_image:
                Map<String, Object> map1 = new HashMap<>();
                // The current addresses go under "url"; the picker returns the full resulting list
                // under "data".
                if (mdm.getImage() != null) {
                    map1.put("url", url);
                }
                map1.put("count", 100);//设置选择图片的上限
                Logger.logErrorMessage("纸质单据", url + "");
                // 0x18 is matched again in onActivityResult.
                startActivityForResult(SelectPhotoActivity.class, map1, 0x18);
                break;
            case R.id.ll_remind1:
                this.map = new HashMap<>();
                // An empty label opens the time picker blank. Otherwise the "start至end" label is
                // split to prefill both dates. Both rows use REQUEST_CODE_MAINTENANCE_TIME, and the result
                // tells them apart by "content_title".
                if (tv_time1.getText().toString().isEmpty()) {//为空时
                    this.map.put("title", "表面工程");
                    startActivityForResult(MaintenanceTimeActivity.class, this.map, REQUEST_CODE_MAINTENANCE_TIME);
                } else {//有时间时
                    // Splitting on 至 turns "A至B" into ["A", "B"], which are passed as start_time
                    // and end_time.
                    time = tv_time1.getText().toString().split("至");
                    this.map.put("title", "表面工程");
                    this.map.put("start_time", time[0]);
                    this.map.put("end_time", time[1]);
                    startActivityForResult(MaintenanceTimeActivity.class, this.map, REQUEST_CODE_MAINTENANCE_TIME);
                }
                break;
            case R.id.ll_remind2:
                this.map = new HashMap<>();
                if (tv_time2.getText().toString().isEmpty()) {
                    this.map.put("title", "隐蔽工程");
                    startActivityForResult(MaintenanceTimeActivity.class, this.map, REQUEST_CODE_MAINTENANCE_TIME);
                } else {
                    // Same split as the 表面工程 row, tagged with the 隐蔽工程 title.
                    time = tv_time2.getText().toString().split("至");
                    this.map.put("title", "隐蔽工程");
                    this.map.put("start_time", time[0]);
                    this.map.put("end_time", time[1]);
                    startActivityForResult(MaintenanceTimeActivity.class, this.map, REQUEST_CODE_MAINTENANCE_TIME);
                }
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {//成功的话通知外界需要刷新
            if (requestCode == 0x18) {//选择图片
                newUrl = (ArrayList<String>) data.getSerializableExtra("data");//得到操作后选择的图片数据
                // A non-empty result is saved in full through getEditData.
                if (!newUrl.isEmpty())//图片不为空,保存增加的图片
                    getEditData(newUrl);
                // Walks url backwards so that removing image i from mdm does not shift the indexes
                // still to visit. Example: with url [a, b, c] and newUrl [a, c], i=2 keeps c, i=1
                // queues image 1's id and removes it, and i=0 keeps a.
                for (int i = url.size() - 1; i >= 0; i--) {//当不包含原数据的第i个，添加到需要删除的集合中
                    String s = url.get(i);
                    if (!newUrl.contains(s)) {
                        deleteList.add(mdm.getImage().get(i).getId());
                        mdm.getImage().remove(i);
                    }
                }
                // Sends nothing when no photo was removed.
                deleteImage();
                setResult(RESULT_OK);
            } else if (requestCode == REQUEST_CODE_MAINTENANCE_TIME) {//选择时间
                map = (HashMap<String, String>) data.getSerializableExtra("data");
                // content_title picks which pair of mdm times is overwritten; startTime and
                // endTime replace them as sent.
                switch (map.get("content_title")) {
                    case "表面工程"://表面工程时间
                        mdm.setFacepro_start_time(map.get("startTime"));
                        mdm.setFacepro_end_time(map.get("endTime"));
                        break;
                    case "隐蔽工程"://隐蔽工程的时间
                        mdm.setUnderfacepro_start_time(map.get("startTime"));
                        mdm.setUnderfacepro_end_time(map.get("endTime"));
                        break;
                }
                // Saves the whole record with the current image list; the rq_maintenance_modify
                // reply then reloads it.
                getEditData(mdm.getImage());
                setResult(RESULT_OK);
            }
        }
    }
}
