/*
 * Shows the details of one decoration project and lets the current user act on it. getIntentData
 * reads the project id, and findIds and initViews build a RecyclerView. The list's header holds
 * the project fields and entry rows, and its rows are the project members. getData requests the
 * details, and the reply reaches onTaskSuccess, which fills the header, takes the user's role from
 * the member list and refreshes the rows. Header taps open related screens, a settings popup
 * edits, reports or finishes the project, and member add and remove replies trigger a reload, as
 * do OK results that come back through onActivityResult.
 */
package com.landelin.ygtool.activity.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.StringSpinnerAdapter;
import com.landelin.ygtool.adapter2.ProjectMemberAdapter;
import com.landelin.ygtool.adapter2.UserTypeAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.casepackage.DecorationCaseEditActivity;
import com.landelin.ygtool.activity.commodity.MaterialOrderActivity;
import com.landelin.ygtool.activity.cost.ProcurementPlanActivity;
import com.landelin.ygtool.activity.decorate.DecorateSelectionActivity;
import com.landelin.ygtool.activity.decoration.ConstructionPlanActivity;
import com.landelin.ygtool.activity.decoration.DesignDrawingsActivity;
import com.landelin.ygtool.activity.decoration.MaterialListActivity;
import com.landelin.ygtool.activity.decoration.QualityLineActivity;
import com.landelin.ygtool.activity.foreman.home.MaintenanceForemanAddActivity;
import com.landelin.ygtool.activity.person.ContactsDirectoryActivity;
import com.landelin.ygtool.activity.person.ProjectAddItemActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.model.person.MemberModel;
import com.landelin.ygtool.model.person.UserTypeModel;
import com.landelin.ygtool.openim.common.Notification;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家项目详情
 */
public class ProjectInfoActivity extends BaseProtocolActivity implements
        View.OnClickListener {

    // 项目图片
    private ImageView ivImg;
    // 进入质检
    private LinearLayout llEnterQuality;
    // 进入量房
    private LinearLayout llEnterMeasure;
    // 进入收费
    private LinearLayout llEnterFees;
    // 订单列表
    private LinearLayout llOrderList;
    // 风格选择
    private LinearLayout llStyleChoose;
    /**
     * Header row that opens the case upload screen; onClick lets only foremen and designers
     * through.
     */
    private LinearLayout ll_style_upload;
    // 选择地址
    private ImageView ivSelectAddress;
    // 业主姓名及电话
    private TextView tvProjectName;
    // 项目施工阶段
    private TextView tvCurrentStatus;
    // 开始时间
    private TextView tvStartTime;
    // 项目时间
    private TextView tvProjectTime;
    // 项目时间标题
    private TextView tvProjectTimeTitle;
    // 施工计划
    private LinearLayout llWorkPlan;
    // 保修
    private LinearLayout llFixSetting;
    // 采购计划
    private View llProcurementPlan;
    // 地址
    private TextView tvAddress;
    private TextView tv_upload;
    // 地址布局
    private View llAddress;
    /**
     * Looked up in the activity layout rather than the header; initViews hides its parent view.
     */
    private TextView tvMaterialList;
    /**
     * Activity-layout button that reports or unreports the project; hidden at start and shown by
     * onTaskSuccess only when the current user is in the member list.
     */
    private TextView tvCommitProject;
    private TextView memberTitle;
    /**
     * Header view that opens the member-type popup; visible only to the project creator or a
     * foreman.
     */
    private View memberAdd;
    /**
     * Settings dropdown anchored to the title bar's right button; its rows come from menu.
     */
    private PopupWindow popupWindow;
    private StringSpinnerAdapter mListAdapter;
    /**
     * Row labels for popupWindow; rebuilt before each show so it holds two or three rows, with
     * 项目完工 always last.
     */
    private ArrayList<Object> menu;
    /**
     * type is the user type id picked in the type popup and is read when the picked member is
     * added; categoryId comes from the intent and is forwarded to the quality screen.
     */
    private String type,categoryId;
    private UserTypeAdapter mTypeAdapter;
    /**
     * Dropdown of member types shown under memberAdd.
     */
    private PopupWindow mTypeWindow;
    /**
     * Empty until the first rq_user_type reply; once filled, tapping memberAdd shows the window
     * without another request.
     */
    private ArrayList<UserTypeModel> userTypes;

    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Inflated header with all project fields and entry rows; handed to the adapter so it scrolls
     * with the member rows.
     */
    private View headerView;
    /**
     * Shows the members; the owner id and whether rows can be removed are set after each details
     * reply.
     */
    private ProjectMemberAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rvList;
    /**
     * Member list handed to the adapter once in initViews; each details reply clears and refills
     * it in place instead of replacing it.
     */
    private List<MemberModel> mData;


    /**
     * From the intent map; used for the details, member and binding requests, and parsed as an
     * integer for the case upload.
     */
    private String project_id;
    /**
     * Latest project details; null until the first rq_project_details reply, and most click
     * handlers read it.
     */
    private ProjectInfoModel pim;

    private Map<String, String> map;
    private Gson gson;
    /**
     * Province list read from the cache under key_provinces.
     */
    private ArrayList<ProvinceModel> plist;

    /**
     * Hands the screen's layout resource to the base activity constructor.
     */
    public ProjectInfoActivity() {
        super(R.layout.act_project_info);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The intent extra must be a serializable map of strings; a key missing from it leaves
        // project_id or categoryId null.
        Map<String, String> map = ((Map<String, String>) getIntent()
                .getSerializableExtra("data"));
        project_id = map.get("project_id");
        categoryId = map.get("categoryId");
        plist = (ArrayList<ProvinceModel>) CacheUtil
                .get("key_provinces");

        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("装修项目");
        mTitle.setRightButton(R.drawable.setting, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is rebuilt from pim on every tap, so the report row follows the latest
                // details; pim must already be loaded.
                menu.clear();
                menu.add("修改项目资料");
                // A report row appears only for the project creator when that user is not the
                // company account itself. Example: creator A belongs to company account B; if the
                // project's company_id equals B the row offers 取消上报项目, otherwise 上报项目; if A is B
                // there is no report row.
                if (pim.getCreate_id().equals(getNowUser().getUserid())) {
                    if (!getNowUser().getUserid().equals(getNowUser().getCompany().getUser_id())) {

                        if (pim.getCompany_id().equals(getNowUser().getCompany().getUser_id())) {
                            menu.add("取消上报项目");
                        } else {
                            menu.add("上报项目");
                        }
                    }
                }
                // Always last, which is what the item click relies on to map it to the finish
                // case.
                menu.add("项目完工");
                // Makes the list pick up the new rows before the window opens.
                mListAdapter.notifyDataSetChanged();
                popupWindow.showAsDropDown(view);

            }
        });
        mRefreshLayout = $(R.id.pull_refresh_view);
        rvList = $(R.id.rv_list);
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);
        // Inflating against rvList with attachToRoot false gives the header RecyclerView layout
        // params without adding it; the adapter places it as the header.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_view_project, rvList, false);

        // Header widgets are looked up in headerView, because they are not in the activity layout.
        ivSelectAddress = (ImageView) headerView.findViewById(R.id.iv_select_address);
        ivImg = (ImageView) headerView.findViewById(R.id.iv_img);
        tv_upload = $(headerView, R.id.tv_upload);
        llAddress = $(headerView, R.id.ll_address);
        tvAddress = $(headerView, R.id.tv_address);
        tvCurrentStatus = $(headerView, R.id.tv_current_status);
        tvProjectTimeTitle = $(headerView, R.id.tv_project_time_title);
        tvProjectTime = $(headerView, R.id.tv_project_time);
        tvStartTime = $(headerView, R.id.tv_start_time);
        llEnterQuality = $(headerView, R.id.ll_project_progress);
        llEnterMeasure = $(headerView, R.id.ll_enter_measure);
        llEnterFees = $(headerView, R.id.ll_enter_fees);
        llOrderList = $(headerView, R.id.ll_order_list);

        memberTitle = $(headerView, R.id.member_title);
        memberAdd = $(headerView, R.id.member_add);
        tvMaterialList = $(R.id.tv_material_list);
        tvCommitProject = $(R.id.tv_commit_project);


        llStyleChoose = $(headerView, R.id.ll_style_choose);
        tvProjectName = $(headerView, R.id.tv_project_name);
        llWorkPlan = $(headerView, R.id.ll_work_plan);
        llFixSetting = $(headerView, R.id.ll_fix_setting);
        llProcurementPlan = $(headerView, R.id.ll_procurement_plan);
        ll_style_upload = $(headerView, R.id.ll_style_upload);
    }

    @Override
    public void initViews() {
        // Must run before the title button can be tapped, since it creates menu, mListAdapter and
        // popupWindow, which that button's listener uses.
        initPopuWindow();
        llEnterQuality.setOnClickListener(this);
        llEnterMeasure.setOnClickListener(this);
        llEnterFees.setOnClickListener(this);
        llOrderList.setOnClickListener(this);
        llStyleChoose.setOnClickListener(this);
        llFixSetting.setOnClickListener(this);
        llWorkPlan.setOnClickListener(this);
        tvMaterialList.setOnClickListener(this);
        tvCommitProject.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llProcurementPlan.setOnClickListener(this);
        memberAdd.setOnClickListener(this);
        ll_style_upload.setOnClickListener(this);
        // Start state: the fees row is shown, while the order list, commit button, address chooser
        // and material list row start hidden.
        llEnterFees.setVisibility(TextView.VISIBLE);
        llOrderList.setVisibility(TextView.GONE);
        tvCommitProject.setVisibility(TextView.GONE);
        ivSelectAddress.setVisibility(TextView.GONE);
        ((View) tvMaterialList.getParent()).setVisibility(TextView.GONE);

        userTypes = new ArrayList<>();
        mTypeAdapter = new UserTypeAdapter(this);
        initTypePopuWindow();
        mData = new ArrayList<>();
        adapter = new ProjectMemberAdapter(this);
        adapter.setListener(new ProjectMemberAdapter.RemoveListener() {
            @Override
            public void removeMember(MemberModel item) {
                // Same isControl and loading-dialog step as before the other requests in this
                // class.
                isControl.add(false);
                showDialog();

                // Shares the request code rq_upload_project with the add-member call;
                // onTaskSuccess reloads the details for that code, so the removed member drops out
                // of the list. The call runs on the io scheduler and its result is observed on the
                // main thread.
                getProtocolBillService().removeProjectMember("rq_upload_project", item.getUser_id(), project_id)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(getObserver());
            }

            public void onItemClick(View itemView, int position) {

            }
        });
        // The header is attached before the adapter goes on the list, so the first layout already
        // includes it.
        adapter.setHeaderView(headerView);
        rvList.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                mRefreshLayout.setRefreshing(false);
            }
        });
        adapter.setItems(mData);
        // First details load; the header stays mostly empty until the reply arrives.
        getData();
    }

    /**
     * Builds the member-type dropdown at a quarter of the screen width, shown under memberAdd.
     */
    private void initTypePopuWindow() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() / 4;
        View contentView = LayoutInflater.from(ProjectInfoActivity.this).inflate(
                R.layout.popuwindows_classify, null, false);
        mTypeWindow = new PopupWindow(contentView, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        listView.setDivider(null);
        listView.setBackgroundResource(R.drawable.bg_listview_white);
        listView.setAdapter(mTypeAdapter);
        // userTypes is still empty here; the rq_user_type reply fills it before the window is
        // first shown.
        mTypeAdapter.setData(null, userTypes);
        // Focusable together with a background drawable and outside-touchable lets a tap outside
        // the window close it.
        mTypeWindow.setFocusable(true);
        mTypeWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
        mTypeWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only type "1" is passed through to the contacts screen; every other choice is
                // sent as "-1". REQUEST_CODE_ADD brings the picked member back to
                // onActivityResult.
                type = userTypes.get(position).getId();
                Intent intent = new Intent(ProjectInfoActivity.this, ContactsDirectoryActivity.class);
                if ("1".equals(type))
                    intent.putExtra("type", type);
                else
                    intent.putExtra("type", "-1");
                startActivityForResult(intent, REQUEST_CODE_ADD);
                mTypeWindow.dismiss();
            }
        });
    }

    /**
     * Requests the project details for the current user and project id; the reply arrives as
     * rq_project_details in onTaskSuccess or onTaskFail. Runs at start, on pull-to-refresh, after
     * member changes and after OK results from the edit, login, bind and order-binding flows.
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().queryProjectDetails(ProjectInfoActivity.this, getNowUser().getUserid(), project_id);
    }

    @Override
    public void onTaskFail(BaseModel model) {
        super.onTaskFail(model);
        // Without details the screen has nothing to show, so a failed details request closes it;
        // other failures get only the base class handling.
        if ("rq_project_details".equals(model.getRequestcode()))
            finish();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_project_details".equals(model.getRequestcode())) {
            pim = (ProjectInfoModel) model.getResponse();
            if (pim != null) {
                ImageUtil.loadImage(this, pim.getPhoto(), ivImg);
                // Title is the project name when it is non-empty, otherwise the user name plus 的新家
                // when that is non-empty; if neither applies, the previous title stays.
                if (!pim.getProject_name().isEmpty()) {
                    mTitle.setTitle(pim.getProject_name());
                } else if (pim.getUser_name() != null && !pim.getUser_name().isEmpty()) {
                    mTitle.setTitle(pim.getUser_name() + "的新家");
                }
                tvProjectName.setText(pim.getUser_name() + " " + pim.getUser_tel());
                if (pim.getAddress() != null)
                    tvAddress.setText(pim.getAddress());
                String time = "";
                String day = "";
                String finish = "";
                // Dates are in milliseconds and are divided by 1000 and cast to int for
                // formatSecondsDate. A non-zero finish date gives only the finish text; otherwise
                // the text is the start date plus a day count.
                if (pim.getCreate_date() != 0) {
                    if (pim.getFinished_date() != 0) {
                        finish = DateUtil.formatSecondsDate((int) (pim.getFinished_date() / 1000)) + "项目完成";
                    } else if (pim.getCreate_date() != 0) {
                        time = DateUtil.formatSecondsDate((int) (pim.getCreate_date() / 1000));
                        if (pim.getCreate_date() < System.currentTimeMillis())
                            day = "至今【第" + (System.currentTimeMillis() - pim.getCreate_date()) / 24 / 60 / 60 / 1000 + "天】";
                    }
                    tvProjectTime.setText(time + day + finish);
                    // Status "1" labels the time row as the warranty period instead of the project
                    // time.
                    if ("1".equals(pim.getStatus()))
                        tvProjectTimeTitle.setText("维保期限：");
                    else
                        tvProjectTimeTitle.setText("项目时间：");
                }
                // company_flag "1" means the project is already reported, so the button offers to
                // cancel.
                if ("1".equals(pim.getCompany_flag()))
                    tvCommitProject.setText("取消上报项目");
                else
                    tvCommitProject.setText("上报项目");
            // The stage text changes only when the current task name is non-empty; otherwise the
            // previous text stays.
            if (pim.getProcess() != null && pim.getProcess().getTask_name() != null && !pim.getProcess().getTask_name().isEmpty()) {
                tvCurrentStatus.setText(pim.getProcess().getTask_name());
            }
            // A non-zero create_time replaces the time text set above with that time, formatted as
            // yyyy-MM-dd HH:mm.
            if (pim.getCreate_time()!=0){
                time = DateUtil.formatUnixTime(""+ pim.getCreate_time(), "yyyy-MM-dd HH:mm");
                tvProjectTime.setText(time);
            }
            // Finds the current user's member entry and takes its role and access from it. Both
            // are parsed with Integer.parseInt, so non-numeric values throw NumberFormatException.
            // The commit button is shown only to members.
            for (MemberModel model2: pim.getMembers()
                    ) {
                if (model2.getUser_id().equals(getNowUser().getUserid())){
                    setNowType(Integer.parseInt(model2.getUser_type()));
                    setNowAccess(Integer.parseInt(model2.getAccess()));
                    tvCommitProject.setVisibility(View.VISIBLE);

                }
            }
            // The project creator or a foreman may add and remove members; everyone else gets
            // neither.
            if (pim.getCreate_id().equals(getNowUser().getUserid())||getNowType()==USER_TYPE_FOREMAN){
                memberAdd.setVisibility(TextView.VISIBLE);
                adapter.setCanRemove(true);
            }else{
                memberAdd.setVisibility(TextView.GONE);
                adapter.setCanRemove(false);
            }

            // Owner id lets the adapter tell which row is the project creator.
            adapter.setOwnerId(pim.getCreate_id());
            // Refilled in place because the adapter was given this same list in initViews.
            mData.clear();
            mData.addAll(pim.getMembers());
            adapter.notifyDataSetChanged();
            }

        } else if ("rq_report_project".equals(model.getRequestcode())) {
            // Report reply: flips the local flag and button label without reloading, then toasts
            // the server's message string.
            if ("1".equals(pim.getCompany_flag())) {
                pim.setCompany_flag("0");
                tvCommitProject.setText("上报项目");
            } else {
                pim.setCompany_flag("1");
                tvCommitProject.setText("取消上报项目");
            }
            showToast((String) model.getResponse());
        }  else if ("rq_user_type".equals(model.getRequestcode())) {
            // Caches the types so later memberAdd taps skip the request, then opens the dropdown.
            userTypes.clear();
            userTypes.addAll((ArrayList<UserTypeModel>) model.getResponse());
            mTypeWindow.showAsDropDown(memberAdd);
        }else if ("rq_upload_project".equals(model.getRequestcode())) {
            getData();

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; most cases read pim, so they assume the details have loaded.
        Map<String, Object> map;
        switch (v.getId()) {

            case R.id.ll_address:
                // The edit screen receives the loaded details; its OK result reloads them in
                // onActivityResult.
                startActivityForResult(AddProjectActivity.class,
                        pim,
                        REQUEST_CODE_PROJECT_INFO_EDIT);
                break;
            case R.id.tv_material_list:
                map = new HashMap<>();
                map.put("process_id", pim.getProcess_id());
                map.put("project_id", pim.getProject_id());
                startActivity(MaterialListActivity.class, map);
                break;
            case R.id.tv_commit_project:
                isControl.add(false);
                showDialog();
                // Last argument is "0" when the project's company id already equals the user's
                // company account id, "1" otherwise; the reply comes back as rq_report_project.
                ProtocolBill.getInstance().reportProject(ProjectInfoActivity.this, pim.getProject_id(),
                        getNowUser().getUserid(),
                        pim.getCompany_id().equals(getNowUser().getCompany().getUser_id()) ? "0" : "1");
                break;
            case R.id.member_add:
                // Member types are fetched only once, passing "1" to getUserTypes; the reply opens
                // the dropdown.
                if (userTypes.size()==0){
                    isControl.add(false);
                    showDialog();
                    getProtocolBillService().getUserTypes("rq_user_type", "1")
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(getObserver());
                }else {
                    mTypeWindow.showAsDropDown(memberAdd);
                }
                break;

            case R.id.ll_project_progress:
                map = new HashMap<String, Object>();
                // Forwards the categoryId taken from the intent, along with the process and
                // project ids.
                map.put("categoryId", categoryId);
                map.put("process_id", pim.getProcess_id());
                map.put("project_id", pim.getProject_id());
                startActivity(QualityLineActivity.class, map);
                break;
            case R.id.ll_work_plan:
                startActivity(ConstructionPlanActivity.class, pim);
                break;
            case R.id.ll_enter_fees:
                startActivityForResult(ProjectAddItemActivity.class, pim.getProject_id(), 47);
                break;
            case R.id.ll_procurement_plan:
                map = new HashMap<String, Object>();
                map.put("project_id", pim.getProject_id());
                startActivity(ProcurementPlanActivity.class, map);
                break;
            case R.id.ll_fix_setting:
                map = new HashMap<String, Object>();
                map.put("project_id", pim.getProject_id());
                startActivity(MaintenanceForemanAddActivity.class, map);
                break;
            case R.id.ll_enter_measure:
                startActivity(DesignDrawingsActivity.class, pim.getProject_id());
                break;
            case R.id.ll_order_list:
                map = new HashMap<String, Object>();
                // Opens the order list in project mode, with the current user's id under the
                // company-id key.
                map.put(MaterialOrderActivity.IS_PROJECT, "1");
                map.put(MaterialOrderActivity.IS_COMPANY_ID,
                        getNowUser().getUserid());
                startActivity(MaterialOrderActivity.class, map);
                break;
            case R.id.ll_style_choose:
                map = new HashMap<String, Object>();
                map.put("process_id", pim.getProcess_id());
                map.put("project_id", pim.getProject_id());
                startActivity(DecorateSelectionActivity.class, map);
                break;
            case R.id.ll_style_upload:
                // Only the foreman or designer role, as set from the member list, may upload.
                // project_id is parsed with Integer.valueOf, so a non-numeric id throws.
                if (getNowType()==USER_TYPE_FOREMAN||getNowType()==USER_TYPE_DESIGNER) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("type", 1);
                    data.put("mode", 1);
                    data.put("project_id", Integer.valueOf(project_id));
                    // An OK result from this screen only shows a success toast.
                    startActivityForResult(DecorationCaseEditActivity.class, data, REQUEST_CODE_DECORATION_CASE_EDIT);
                }else{
                    showToast("没有权限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:
                case REQUEST_CODE_BIND_USER:
                case REQUEST_CODE_PROJECT_INFO_EDIT:
                    // Passes OK on to the screen that opened this one, then reloads the details.
                    setResult(RESULT_OK);
                    getData();
                    break;
                case 30:
                    // Binds orders using the returned data extra, turned into a string by
                    // concatenation, plus the user id and project id. A success toasts and
                    // reloads; a failure toasts the error; the dialog is closed in onTaskFinished.
                    ProtocolBill.getInstance().bindOrders(new ProcotolCallBack() {
                        @Override
                        public void onTaskSuccess(BaseModel model) {
                            Logger.logErrorMessage("bind", "onTaskSuccess" + model.getResponse());
                            Notification.showToastMsg(ProjectInfoActivity.this, (String) model.getResponse());

                            getData();

                        }

                        @Override
                        public void onTaskFail(BaseModel model) {
                            Logger.logErrorMessage("bind", "onTaskFail" + model.getError());
                            Notification.showToastMsg(ProjectInfoActivity.this, model.getError() + "");
                        }

                        @Override
                        public void onTaskFinished(String requestCode) {

                            dissDialog();
                        }
                    }, getNowUser().getUserid(), data.getSerializableExtra("data") + "", project_id);
                    break;
                case REQUEST_CODE_DECORATION_CASE_EDIT:
                    ToastUtils.show(this, "上传成功");
                    break;
                case REQUEST_CODE_ADD:
                    // The member picked in the contacts screen is added with type "1" when its own
                    // user_type is "1", otherwise with the type chosen in the popup. Example: pick
                    // type "3", the contacts screen gets "-1", and a returned member with
                    // user_type "2" is added as "3".
                    MemberModel member = (MemberModel) data.getSerializableExtra("data");
                    isControl.add(false);
                    showDialog();
                    getProtocolBillService().addProjectMember("rq_upload_project",member.getUser_id(), project_id,
                            "1".equals(member.getUser_type())?"1":type, member.getAccess(), member.getNote())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(getObserver());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the settings dropdown with three default rows at a quarter of the screen width; the
     * title button's listener rebuilds the rows before each show.
     */
    private void initPopuWindow() {
        menu = new ArrayList<Object>();
        menu.add("修改项目资料");
        menu.add("上报项目");
        menu.add("项目完工");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() / 4;
        int height = wm.getDefaultDisplay().getHeight() / 2;
        View contentView = LayoutInflater.from(ProjectInfoActivity.this).inflate(
                R.layout.popuwindows_classify, null, false);
        popupWindow = new PopupWindow(contentView, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        listView.setDivider(null);
        listView.setBackgroundResource(R.drawable.bg_listview_white);
        mListAdapter = new StringSpinnerAdapter(this);
        listView.setAdapter(mListAdapter);
        mListAdapter.setData(null, menu);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 项目完工 is always the last row, whether or not the report row is shown.
                switch (position == menu.size() - 1 ? 2 : position) {
                    // Example: with two rows and no report row, position 1 is last and maps to 2,
                    // the finish case; with three rows each position maps to itself.
                    case 0:
                        // REQUEST_CODE_PROJECT_INFO_EDIT brings an OK result back to onActivityResult, which
                        // reloads the details.
                        startActivityForResult(AddProjectActivity.class, pim, REQUEST_CODE_PROJECT_INFO_EDIT);
                        break;
                    case 1:
                        isControl.add(false);
                        showDialog();
                        // Same report request as the commit button, using the same company-id test
                        // for the last argument.
                        ProtocolBill.getInstance().reportProject(ProjectInfoActivity.this, pim.getProject_id(),
                                getNowUser().getUserid(),
                                pim.getCompany_id().equals(getNowUser().getCompany().getUser_id()) ? "0" : "1");
                        break;
                    case 2:
                        isControl.add(false);
                        showDialog();
                        // Ends the project by its id.
                        ProtocolBill.getInstance().endProject(ProjectInfoActivity.this, pim.getProject_id());
                        break;
                }
                // The window closes after any row is chosen.
                popupWindow.dismiss();
            }
        });
    }

}
