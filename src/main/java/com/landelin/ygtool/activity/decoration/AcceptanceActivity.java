/*
 * Shows one inspection step of a renovation project in two tabs, a remote check list and a local
 * photo list, and lets the user act on it according to the logged-in user type. getIntentData
 * reads the step and project ids, findIds and initViews bind views and adapters, and getData
 * requests the step. onTaskSuccess fills the lists that both adapters share and then calls
 * updateStatus to set the button and footer labels. Button taps, a share action and a date picker
 * each send a request through ProtocolBill, and on success the activity reloads or patches the
 * shown data and sets RESULT_OK for the caller.
 */
package com.landelin.ygtool.activity.decoration;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CheckContrastAdapter;
import com.landelin.ygtool.adapter.PhotoContrastAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

//新版验收页面
public class AcceptanceActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Adapter for the remote tab; it reads mDatasStand, mDatasCheck and mDatasPhoto, so those
     * lists are cleared and refilled in place rather than replaced.
     */
    private CheckContrastAdapter mAdapter;
    /**
     * Adapter for the local tab, backed by mStepLocale.
     */
    private PhotoContrastAdapter contrastListAdapter;
    private PullToRefreshView pull_refresh_view;
    private TextView mTvRemote, mTvLocale;
    private RelativeLayout mRlRemote, mRlLocale, mRlRemoteInfo;
    private View mViewRemote, mViewLocale, ll_start_time_setting, ll_end_time_setting;
    private ListView mLvRemote;
    private TextView tv_status;
    private Button btn_check;
    private TextView tv_contrast_content, tv_start_time, tv_end_time, tv_start_time_setting, tv_end_time_setting;
    private View footerView;
    private ArrayList<InspectedShowModel.StandStepModel> mDatasStand = new ArrayList<InspectedShowModel.StandStepModel>();//对照标准list
    private ArrayList<InspectedShowModel.CheckStepModel> mDatasCheck = new ArrayList<InspectedShowModel.CheckStepModel>();//检查点
    private ArrayList<InspectedShowModel.PhotoDataModel> mDatasPhoto = new ArrayList<InspectedShowModel.PhotoDataModel>();//检查点显示的图片
    //本地的对照
    private ArrayList<InspectedShowModel.PhotoDataModel> mStepLocale = new ArrayList<InspectedShowModel.PhotoDataModel>();
    /**
     * Step status as a numeric string: "0" not started, "1" started, "2" finished, "3" accepted,
     * going by the labels updateStatus chooses.
     */
    private String status = "0";
    /**
     * Dates last picked in this activity, as text; "未设置" means none picked, and showTime checks
     * for it before bounding the picker.
     */
    private String currentStartTime = "未设置", currentEndTime = "未设置";
    private String i_id, project_id, process_id;
    private InspectedShowModel data;
    /**
     * Picked dates as epoch seconds, sent to the server and compared with the stored times; 0
     * until a date is picked.
     */
    private Long currentStartTimeStamp = 0l, currentEndTimeStamp = 0l;
    private Intent intent = new Intent();
    /**
     * isRemote picks which list the accept button sends, isStartTime picks which date the picker
     * edits, and isShowTime lets only one onDateSet per opened picker act.
     */
    private boolean isRemote = true, isStartTime = true, isShowTime = false;

    public AcceptanceActivity() {
        super(R.layout.act_contrast_new);
    }

    /**
     * Carries the latest status under the key "data" back to the caller in setResult.
     */
    Intent currentIntent = new Intent();

    @Override
    public void getIntentData() {
        // The extras must hold a serializable map under "data" with String values for i_id,
        // project_id and process_id; without extras all three stay null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Map data = (HashMap) getIntent().getExtras().getSerializable("data");
            i_id = (String) data.get("i_id");
            project_id = (String) data.get("project_id");
            process_id = (String) data.get("process_id");
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        // The share button asks the server for a link to this step; the link comes back as
        // rq_share_task_item in onTaskSuccess.
        mTitle.setRightButton(R.drawable.ic_share_group,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isControl.add(false);
                showDialog();
                ProtocolBill.getInstance().shareTaskItem(AcceptanceActivity.this, BaseActivity.getNowUser().getUserid(), BaseActivity.getNowType() + "", project_id, i_id);
            }
        });
        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        mRlRemote = (RelativeLayout) findViewById(R.id.rl_remote);
        mTvRemote = (TextView) findViewById(R.id.tv_remote_check);
        mViewRemote = findViewById(R.id.view_remote_check);
        mRlLocale = (RelativeLayout) findViewById(R.id.rl_locale);
        mTvLocale = (TextView) findViewById(R.id.tv_locale_check);
        mViewLocale = findViewById(R.id.view_locale_check);
        mLvRemote = (ListView) findViewById(R.id.lv_remote);
        // The footer holds tv_status and tv_contrast_content, so those two are looked up in
        // footerView, not in the activity layout.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view_progress, null);
        tv_status = (TextView) footerView.findViewById(R.id.tv_status);
        tv_contrast_content = (TextView) footerView.findViewById(R.id.tv_contrast_content);
        btn_check = (Button) findViewById(R.id.btn_check);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        ll_start_time_setting = findViewById(R.id.ll_start_time_setting);
        tv_start_time_setting = (TextView) findViewById(R.id.tv_start_time_setting);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        ll_end_time_setting = findViewById(R.id.ll_end_time_setting);
        tv_end_time_setting = (TextView) findViewById(R.id.tv_end_time_setting);
        tv_start_time_setting.setVisibility(View.GONE);
        tv_end_time_setting.setVisibility(View.GONE);
    }

    /**
     * The parameter shadows the field, so this method never changes the field status;
     * onTaskSuccess assigns the field before calling it.
     */
    public void updateStatus(String status) {
        // An empty status is treated as "0" so the parseInt calls below get a number.
        status = status.isEmpty() ? "0" : status;
        mAdapter.checkMode = status;
        mAdapter.notifyDataSetChanged();
        contrastListAdapter.status = status;
        contrastListAdapter.notifyDataSetChanged();
        btn_check.setEnabled(true);
        // User type 1 gets a single quick-accept action that is disabled once the status is "3".
        if (1 == getNowType()) {
            btn_check.setText("快速验收该环节");
            btn_check.setOnClickListener(this);
            if ("3".equals(status)) {
                btn_check.setText("已验收");
                btn_check.setEnabled(false);
            }
        } else if (2 == getNowType()) {
            btn_check.setOnClickListener(this);
            switch (Integer.parseInt(status)) {
                case 1:
                    btn_check.setText("完成");
                    break;
                case 2:
                    btn_check.setText("提醒业主");
                    break;
                case 3:
                    btn_check.setText("已验收");
                    btn_check.setEnabled(false);
                    break;
                default:
                    btn_check.setText("开始");
                    break;
            }
        } else {
            btn_check.setVisibility(View.GONE);
            tv_start_time_setting.setVisibility(View.GONE);
            tv_end_time_setting.setVisibility(View.GONE);
        }
        // The footer label shows the status itself; 2 and 3 both read as finished.
        switch (Integer.parseInt(status)) {
            case 1:
                tv_status.setText("已开始");
                break;
            case 2:
                tv_status.setText("已完成");
                break;
            case 3:
                tv_status.setText("已完成");
                break;
            default:
                tv_status.setText("未开始");
                break;
        }
    }

    @Override
    public void initViews() {
        pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The header spinner is closed at once; the loading dialog from getData shows
                // progress instead.
                pull_refresh_view.onHeaderRefreshComplete();
                getData();
            }
        });
        pull_refresh_view.headerRefreshing();
        mRlRemote.setOnClickListener(this);
        mRlLocale.setOnClickListener(this);
        // Both adapters take project_id and i_id, which only getIntentData sets.
        contrastListAdapter = new PhotoContrastAdapter(AcceptanceActivity.this, mStepLocale, project_id);
        contrastListAdapter.type = i_id;
        contrastListAdapter.status = status;
        mAdapter = new CheckContrastAdapter(AcceptanceActivity.this, mDatasStand, mDatasCheck, mDatasPhoto, project_id);
        mAdapter.userId = i_id;
        // Only user type 2 may open the date pickers.
        if (2 == getNowType()) {
            ll_start_time_setting.setOnClickListener(this);
            ll_end_time_setting.setOnClickListener(this);
        }
        updateStatus(status);
        // The footer is added before any adapter is set, as older ListView versions require, and
        // it stays when the tabs swap adapters.
        mLvRemote.addFooterView(footerView);
        // Selects the remote tab first, which also attaches mAdapter to the list.
        onClick(mRlRemote);
        getData();
    }

    public void getData() {
        // Without a logged-in user nothing is requested and the lists stay as they are.
        if (getNowUser() != null) {
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().getInspectedShow(this, getNowUser().getOwner_id(), i_id, project_id);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // Each branch handles one request code; every call in this class passes this activity to
        // ProtocolBill, so their replies arrive here.
        if ("rq_inspected_show".equals(baseModel.getRequestcode())) {
            data = (InspectedShowModel) baseModel.getResponse();
            mDatasStand.clear();
            ArrayList<InspectedShowModel.StandStepModel> temp = data.getStand_step();
            mDatasStand.addAll(temp);
            // Joins the standard descriptions with blank lines; for two items A and B the buffer
            // is "A\n\nB\n\n" and the delete below trims it to "A\n\nB".
            StringBuffer sb = new StringBuffer();
            for (InspectedShowModel.StandStepModel item : mDatasStand) {
                sb.append(item.getDescription()).append("\n\n");
            }
            // 去掉最后的空行
            if (!sb.toString().isEmpty()) {
                sb.delete(sb.length() - 2, sb.length());
            }
            tv_contrast_content.setText(sb.toString());

            if (2 != getNowType()) {
                tv_start_time_setting.setVisibility(View.GONE);
                tv_end_time_setting.setVisibility(View.GONE);
            }
            // The server stores times in seconds, so they are scaled to milliseconds; 0 means not
            // set.
            tv_start_time.setText(data.getStartTime() == 0l ? "未设置" : DateUtil.formatDate(new Date(data.getStartTime() * 1000L)));
            tv_end_time.setText(data.getEndTime() == 0l ? "未设置" : DateUtil.formatDate(new Date(data.getEndTime() * 1000L)));
            if (!TextUtils.isEmpty(data.getName())) {
                mTitle.setTitle(data.getName());
            }
            status = data.getStatus();
            currentIntent.putExtra("data", status);
            updateStatus(status);

            btn_check.setOnClickListener(this);
            mDatasCheck.clear();
            mDatasCheck.addAll(data.getCheck_step());
            mDatasPhoto.clear();
            InspectedShowModel.PhotoDataModel temp1 = null;
            // Builds mDatasPhoto index-aligned with mDatasCheck: for each check step the last
            // photo whose task_item_id matches its id is used, else an empty model from
            // InspectedShowModel, so both lists always have the same size.
            for (int i = 0; i < mDatasCheck.size(); i++) {
                temp1 = null;
                for (int j = 0; j < data.getPhoto_data().size(); j++) {
                    if (mDatasCheck.get(i).getId().equals(data.getPhoto_data().get(j).getTask_item_id())) {
                        temp1 = data.getPhoto_data().get(j);
                    }
                }
                mDatasPhoto.add(temp1 == null ? InspectedShowModel.getPhotoDataModel() : temp1);
            }
            mStepLocale.clear();
            mStepLocale.addAll(data.getLocale_step());
            mAdapter.notifyDataSetChanged();
            contrastListAdapter.notifyDataSetChanged();
        } else if ("rq_inspected_single".equals(baseModel.getRequestcode())) {
            // A single inspection, a full acceptance or a status change can alter status and
            // lists, so each reloads the step and tells the caller something changed.
            showToast((String) baseModel.getResponse());
            getData();
            setResult(RESULT_OK);
        } else if ("rq_acceptance_all".equals(baseModel.getRequestcode())) {
            getData();
            setResult(RESULT_OK);
        } else if ("rq_set_status".equals(baseModel.getRequestcode())) {
            getData();
            setResult(RESULT_OK);
        } else if ("rq_inspected_img".equals(baseModel.getRequestcode())) {
            // 无需处理
        } else if ("rq_up_time".equals(baseModel.getRequestcode())) {
            // The server accepted the new date, so only the edited field and the in-memory model
            // are updated, without a reload.
            showToast(((UserModel) baseModel.getResponse()).getTs());
            if (isStartTime) {
                tv_start_time.setText(currentStartTime);
                data.setStartTime(currentStartTimeStamp + "");
            } else {
                tv_end_time.setText(currentEndTime);
                data.setEndTime(currentEndTimeStamp + "");
            }
            dissDialog();
            setResult(RESULT_OK);
        } else if ("rq_share_task_item".equals(baseModel.getRequestcode())) {
            String url = (String) baseModel.getResponse();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The nickname appears in brackets only when a user is logged in.
            intent.putExtra(Intent.EXTRA_TEXT, "您的好友" + (getNowUser() == null ? "" : "[" + getNowUser().getNickname() + "]") + "在易工具分享了装修进程节点,请点击链接查看[" + url + "]" + "");
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "分享到"));
        }
    }

    /**
     * Reports a status change to the caller by putting the current status into currentIntent
     * before setResult.
     */
    public void onStatusChanged(BaseModel baseModel) {
        showToast((String) baseModel.getResponse());
        currentIntent.putExtra("data", status);
        setResult(RESULT_OK, currentIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                if (1 == getNowType()) {
                    // Quick acceptance is refused while the step has not started.
                    if ("0".equals(status)) {
                        showToast("项目未开始");
                    } else {
                        DialogUtil.createConfirmDialog(this, "确认验收", "是否确认一键验收,验收后将不可更改", "是", "否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the ids of the list on the visible tab; for ids 7 and 9
                                // the loop yields {"task_item_id":"7"},{"task_item_id":"9"}, and
                                // the trailing comma is cut before checkOk adds the brackets. An
                                // empty list sends "[]".
                                if (isRemote) {
                                    String json = "";
                                    for (int i = 0; i < mDatasCheck.size(); i++) {
                                        json += "{\"task_item_id\":\"" + mDatasCheck.get(i).getId() + "\"},";
                                    }
                                    json = json.isEmpty() ? "" : json.substring(0, json.length() - 1);
                                    checkOk(json);
                                } else {
                                    String json = "";
                                    for (int i = 0; i < mStepLocale.size(); i++) {
                                        json += "{\"task_item_id\":\"" + mStepLocale.get(i).getId() + "\"},";
                                    }
                                    json = json.isEmpty() ? "" : json.substring(0, json.length() - 1);
                                    checkOk(json);
                                }
                            }
                        }).show();
                    }
                    return;
                } else if (2 == getNowType()) {
                    startProject();
                    return;
                }
                // Other user types fall through to do nothing; their button is hidden by
                // updateStatus.
                break;
            case R.id.rl_remote:
                isRemote = true;
                // Highlights the remote tab, greys the local one and puts mAdapter on the shared
                // ListView.
                mTvRemote.setTextColor(getResources().getColor(R.color.title_text_color_sel));
                mViewRemote.setVisibility(View.VISIBLE);
                mViewRemote.setBackgroundColor(getResources().getColor(R.color.title_text_color_sel));
                mTvLocale.setTextColor(getResources().getColor(R.color.t66645c));
                mViewLocale.setVisibility(View.GONE);
                mLvRemote.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_locale:
                isRemote = false;
                // Mirrors the remote case for the local tab.
                mTvRemote.setTextColor(getResources().getColor(R.color.t66645c));
                mViewRemote.setVisibility(View.GONE);
                mViewLocale.setVisibility(View.VISIBLE);
                mTvLocale.setTextColor(getResources().getColor(R.color.title_text_color_sel));
                mViewLocale.setBackgroundColor(getResources().getColor(R.color.title_text_color_sel));
                mLvRemote.setAdapter(contrastListAdapter);
                // This refreshes mAdapter, not the contrastListAdapter just set.
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_start_time_setting:
                isStartTime = true;
                showTime();
                break;
            case R.id.ll_end_time_setting:
                isStartTime = false;
                showTime();
                break;
        }
    }

    /**
     * 开始装修施工
     */
    public void startProject() {
        isControl.add(false);
        showDialog();
        // Sends only the ids, not the status; the server decides the next status and the reply
        // triggers a reload.
        ProtocolBill.getInstance().setTaskStatus(this, getNowUser().getOwner_id(), i_id, project_id);
    }

    /**
     * 验收通过
     */
    private void checkOk(String ids) {
        isControl.add(false);
        showDialog();
        // Wraps the comma-joined objects from onClick into a JSON array.
        ProtocolBill.getInstance().acceptAllInspections(this, getNowUser().getOwner_id(), i_id, "[" + ids + "]", project_id);
    }

    public void showTime() {
        //时间选择器
        if (data == null) {
            // Nothing is loaded yet, so there are no stored times to start from.
            return;
        }
        isShowTime = true;
        final Calendar c = Calendar.getInstance(Locale.CHINA);
        Date date;
        // The picker opens on the stored time (in seconds), or on today when none is stored.
        if (isStartTime) {
            // The picker opens on the stored time (seconds), or on today when none is stored.
            date = data.getStartTime() == 0 ? new Date() : new Date(data.getStartTime() * 1000L);
        } else {
            date = data.getEndTime() == 0 ? new Date() : new Date(data.getEndTime() * 1000L);
        }
        c.setTime(date);
        final int mYear = c.get(Calendar.YEAR); // 年份
        final int mMonth = c.get(Calendar.MONTH);// 月份
        final int mDay = c.get(Calendar.DAY_OF_MONTH);// 日期号码
        DatePickerDialog dateListener = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Guards against onDateSet firing more than once for one dialog; only the first
                // call after showTime acts.
                if (isShowTime) {
                    isShowTime = false;
                    String monthOfYearStr, dayOfMonthStr;
                    // monthOfYear is zero-based, so it is zero-padded while below 9: 8 becomes
                    // "/09" and 9 becomes "/10"; a day of 5 becomes "/05".
                    monthOfYearStr = (monthOfYear < 9) ? "/0" : "/";
                    dayOfMonthStr = (dayOfMonth < 10) ? "/0" : "/";
                    String chooseDate = year + monthOfYearStr + (monthOfYear + 1) + dayOfMonthStr + dayOfMonth;
                    if (isStartTime) {
                        currentStartTime = chooseDate;
                        // parseToMillis gives milliseconds; dividing by 1000 matches the seconds
                        // the server stores.
                        currentStartTimeStamp = DateUtil.parseToMillis(currentStartTime) / 1000L;
                        // Picking the stored date again sends nothing; isShowTime is already
                        // false, so the next showTime must re-arm it.
                        if (data.getStartTime().longValue() == currentStartTimeStamp.longValue()) {
                            showToast("设置时间与当前时间相同");
                            return;
                        }
                    } else {
                        currentEndTime = chooseDate;
                        currentEndTimeStamp = DateUtil.parseToMillis(currentEndTime) / 1000L;
                        if (data.getEndTime().longValue() == currentEndTimeStamp.longValue()) {
                            showToast("设置时间与当前时间相同");
                            return;
                        }
                    }

                    isControl.add(false);
                    showDialog();
                    // Both times are always sent; the one not being edited is the last value
                    // picked here, or 0 if none was picked.
                    ProtocolBill.getInstance().setSchedule(AcceptanceActivity.this, BaseActivity.getNowUser().getOwner_id(), i_id, BaseActivity.getNowUser().getUserid(), "" + currentStartTimeStamp, "" + currentEndTimeStamp, project_id);
                }
            }
        }, mYear, mMonth, mDay);
        // Bounds come from dates picked here, not from the loaded data: the start cannot pass the
        // picked end, and the end cannot precede the picked start.
        if (isStartTime) {
            if (!"未设置".equals(currentEndTime)) {
                dateListener.getDatePicker().setMaxDate(dateToLong(currentEndTime));
            }
        } else {
            if (!"未设置".equals(currentStartTime)) {
                dateListener.getDatePicker().setMinDate(dateToLong(currentStartTime));
            }
        }
        dateListener.show();
    }

    /**
     * Parses a picked date into epoch milliseconds; "0" or an unparseable string gives 0.
     */
    public static Long dateToLong(String time) {
        Long time_long = 0L;
        if ("0".equals(time)) {
            return time_long;
        }
        SimpleDateFormat sf = null;
        // A 10-character string is read as zero-padded yyyy/MM/dd, any other length as yyyy/M/d;
        // the picker always builds padded 10-character strings.
        if ("yyyy/MM/dd".length() == time.length()) {
            sf = new SimpleDateFormat("yyyy/MM/dd");
        } else {
            sf = new SimpleDateFormat("yyyy/M/d");
        }
        Date date = null;
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            time_long = date.getTime();
        }
        return time_long;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Every OK result goes to mAdapter first, whatever its request code.
            mAdapter.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                // Request code 24 also reloads the step from the server.
                case 24:
                    getData();
                    break;
            }
        }
    }

}
