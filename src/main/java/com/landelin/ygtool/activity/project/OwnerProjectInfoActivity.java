/*
 * Shows an owner's renovation project: it requests the project details, then fills the header,
 * progress block, menu badges and member list from the reply, and routes taps to the screens that
 * edit or view parts of the project. Network replies all return through onTaskSuccess, which tells
 * them apart by request-code string and often calls getData again to reload. Screens opened for a
 * result come back through onActivityResult, which either reloads or sends a follow-up request
 * using state kept in fields such as record_id and type. Each request here is preceded by
 * isControl.add(false) and showDialog(). Taps handled in onClick are ignored until the first
 * details reply has set pim.
 */
package com.landelin.ygtool.activity.project;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter2.ProjectMemberAdapter;
import com.landelin.ygtool.adapter2.UserTypeAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.company.home.CompanyDetailsActivity;
import com.landelin.ygtool.activity.cost.CostAccountingActivity;
import com.landelin.ygtool.activity.decorate.DecorateSelectionActivity;
import com.landelin.ygtool.activity.decoration.ConstructionPlanActivity;
import com.landelin.ygtool.activity.decoration.DesignDrawingsActivity;
import com.landelin.ygtool.activity.designer.home.DesignerDetailsActivity;
import com.landelin.ygtool.activity.forum.ChooseProjectActivity;
import com.landelin.ygtool.activity.owner.home.MaintenanceRemindOwnerActivity;
import com.landelin.ygtool.activity.person.BindUserActivity;
import com.landelin.ygtool.activity.person.ContactsDirectoryActivity;
import com.landelin.ygtool.activity.person.ProjectAddItemActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.database.dao.NewsDao;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.model.person.MemberModel;
import com.landelin.ygtool.model.person.UserTypeModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.MenuViewHolder;
import com.landelin.ygtool.widgets.ProgressViewHolder;
import com.landelin.ygtool.widgets.TipsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 业主版
 * 项目装修界面  包括项目信息、地址、装修流程、图纸记录、绑定设计师、查看设计师等控制
 */
public class OwnerProjectInfoActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Tapped to end the project; its text, background and enabled state are reset from the project
     * status in updateView and after the end-project reply.
     */
    TextView mTvComplete;//完成项目按钮
    /**
     * Drawing record id picked on the record screen; it is held only between sending the bind
     * request and its reply, then reset to an empty string.
     */
    private String record_id = "";//记录 id
    private SwipeRefreshLayout mPullRefreshView;//刷新
    /**
     * Starts as the id from the intent, then is overwritten by the id in each details reply and by
     * a project chosen on the selection screen; getData sends it together with the user id.
     */
    private String project_id = "";//主键
    private TipsView tips;
    View mLlAddress;
    private TextView mTvProjectName;//项目名称
    private TextView tvUnitPrice;//预算
    /**
     * Null until the first details reply arrives; onClick returns early while it is null.
     */
    private ProjectInfoModel pim;//项目信息对象
    private View headerView, llMenu;//头布局 菜单
    View mCommonConstructionProgress;//施工进度 整个布局
    private TextView tv_message_count;
    private ProjectMemberAdapter adapter;//成员列表的 adapter
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList data;//成员列表的 items
    private View tv_commit_project, memberAdd;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rvList;
    private PopupWindow mTypeWindow;
    /**
     * Member type id picked in the popup, read later when the contacts screen returns a member to
     * add.
     */
    private String type;
    /**
     * Cached member types, minus the one whose id is "1"; while it is empty, tapping the add
     * button fetches the types again.
     */
    private ArrayList<UserTypeModel> userTypes;
    private UserTypeAdapter mTypeAdapter;
    private MenuViewHolder menu;//业主菜单栏对象
    private ProgressViewHolder progress;//施工进度界面对象

    public OwnerProjectInfoActivity() {
        super(R.layout.act_owner_project_info);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The launching intent must carry a Serializable Map extra named "data" that holds a
        // "project_id" string.
        Map data = (Map) getIntent().getSerializableExtra("data");
        project_id = (String) data.get("project_id");
    }

    @Override
    public void findIds() {
        super.findIds();
        tips = (TipsView) $(R.id.tips);
        mPullRefreshView = (SwipeRefreshLayout) $(R.id.pull_refresh_view);
        mTvComplete = (TextView) $(R.id.tv_complete);
        mLlAddress = $(R.id.ll_address);
        mTvProjectName = (TextView) $(R.id.tv_project_name);
        tvUnitPrice = (TextView) $(R.id.tv_unit_price);
        memberAdd = $(R.id.member_add);
        llMenu = $(R.id.ll_project_menu);
        mCommonConstructionProgress = $(R.id.ll_progress);
        tv_message_count = (TextView) $(R.id.tv_message_count);
        rvList = (RecyclerView) $(R.id.rv_list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("装修");
        mTitle.setRightText("选择项目");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a project needs a login; the selection comes back through
                // REQUEST_CODE_CHOOSE_PROJECT.
                if (hasUserLogin())
                    startActivityForResult(ChooseProjectActivity.class, null, REQUEST_CODE_CHOOSE_PROJECT);
            }
        });
        memberAdd.setOnClickListener(this);
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the progress dialog shown next is the only
                // loading indicator during the reload.
                mPullRefreshView.setRefreshing(false);
                isControl.add(false);
                showDialog();
                getData();
            }
        });

        userTypes = new ArrayList<>();
        mTypeAdapter = new UserTypeAdapter(this);
        // Needs mTypeAdapter and userTypes to exist first, since the popup's list is bound to both
        // here.
        initTypePopuWindow();

        menu = new MenuViewHolder(this, llMenu, this);
        progress = new ProgressViewHolder(this, mCommonConstructionProgress);
        mLlAddress.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        data = new ArrayList();
        adapter = new ProjectMemberAdapter(this);
        adapter.setListener(new ProjectMemberAdapter.RemoveListener() {
            @Override
            public void removeMember(MemberModel pmm) {
                isControl.add(false);
                showDialog();
                // Removal reuses the "rq_upload_project" request code, so its reply is handled
                // like an added member: a toast and a full reload.
                getProtocolBillService().removeProjectMember("rq_upload_project", pmm.getUser_id(), project_id)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(getObserver());
            }

            public void onItemClick(View view, int position) {

            }
        });
        adapter.setHeaderView(headerView);
        rvList.setAdapter(adapter);
        adapter.setItems(data);
        // Starts the complete button clickable; updateView later sets its real state from the
        // project status.
        unclickComplete(false);
        isControl.add(false);
        showDialog();
        getData();
    }

    private void initTypePopuWindow() {
        // The popup is a quarter of the display width, e.g. 270 px on a 1080 px wide screen.
        int width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        mTypeWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView lv = (ListView) view.findViewById(R.id.lv_classify);
        lv.setDivider(null);
        lv.setBackgroundResource(R.drawable.bg_listview_white);
        lv.setAdapter(mTypeAdapter);
        // The adapter is given the same userTypes list that the rq_user_type reply fills later.
        mTypeAdapter.setData(null, userTypes);
        // Focus, a non-null transparent background and outside touch together let a tap outside
        // the popup close it.
        mTypeWindow.setFocusable(true);
        mTypeWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTypeWindow.setOutsideTouchable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen type is kept in a field because the member is only added later, when
                // the contacts screen returns with REQUEST_CODE_ADD.
                type = userTypes.get(i).getId();
                Intent intent = new Intent(OwnerProjectInfoActivity.this, ContactsDirectoryActivity.class);
                // Opens the contacts screen in its "all" mode; the picked member comes back as a
                // MemberModel under "data".
                intent.putExtra("type", "all");
                startActivityForResult(intent, REQUEST_CODE_ADD);
                mTypeWindow.dismiss();
            }
        });
    }

    /**
     * True greys the button out with a white background and makes it unclickable; false restores
     * the rounded background and clickability.
     */
    private void unclickComplete(boolean b) {
        if (b) {
            mTvComplete.setBackgroundColor(Color.parseColor("#ffffff"));
            mTvComplete.setTextColor(Color.parseColor("#777777"));
            mTvComplete.setClickable(false);
        } else {
            mTvComplete.setBackgroundResource(R.drawable.bg_corner);
            mTvComplete.setClickable(true);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel m) {
        // Replies are told apart by request-code string; each branch handles one request type.
        if ("rq_project_details".equals(m.getRequestcode())) {
            pim = (ProjectInfoModel) m.getResponse();
            // The server's id replaces the current one, which matters when an empty id was sent
            // without a login.
            project_id = pim.getProject_id();
            progress.setIds(pim.getProcess_id(), pim.getProject_id());
            updateView();

            isControl.add(false);
            // Asks for the latest process; the reply comes back here as rq_select_process and
            // updates the progress block.
            ProtocolBill.getInstance().queryLatestProcess(this, pim.getProcess_id(), project_id);

            // Passes the creator id to the adapter and turns on removal for this owner view.
            adapter.setOwnerId(pim.getCreate_id());
            adapter.setCanRemove(true);
            memberAdd.setVisibility(View.VISIBLE);
            // Cleared first so that a reload does not duplicate members; a null or empty member
            // list leaves the list empty.
            data.clear();
            if (pim.getMembers() != null && pim.getMembers().size() > 0)
                data.addAll(pim.getMembers());
            adapter.notifyDataSetChanged();
        } else if ("rq_project_end".equals(m.getRequestcode())) {
            // Project end: the button switches to its completed text and is disabled without a
            // reload.
            mTvComplete.setText("项目已完成");
            mTvComplete.setEnabled(false);
            showToast((String) m.getResponse());
        } else if ("rq_upload_project".equals(m.getRequestcode())) {
            // Shared by adding and removing members; the list is reloaded to show the change.
            showToast((String) m.getResponse());
            getData();
        } else if ("rq_set_project_address".equals(m.getRequestcode())) {
            showToast((String) m.getResponse());
        } else if ("rq_project_bind_record".equals(m.getRequestcode())) {
            showToast((String) m.getResponse());
            // Copies the bound record id into pim, or clears it when the id is empty, then resets
            // record_id and reloads.
            if (record_id.isEmpty()) {
                pim.setDraw_record_id("");
            } else {
                pim.setDraw_record_id(record_id);
            }
            record_id = "";
            getData();
        } else if ("rq_select_process".equals(m.getRequestcode())) {
            ArrayList processModels = (ArrayList) m.getResponse();
            progress.updateProgress(OwnerProjectInfoActivity.this, processModels);
        } else if ("rq_user_type".equals(m.getRequestcode())) {
            userTypes.clear();
            ArrayList<UserTypeModel> userTypeModels = (ArrayList<UserTypeModel>) m.getResponse();
            for (int i = 0; i < userTypeModels.size(); i++) {
                // Drops the type with id "1": types "1", "2" and "3" give a popup listing "2" and
                // "3".
                if (!"1".equals(userTypeModels.get(i).getId())) {
                    userTypes.add(userTypeModels.get(i));
                }
            }
            // The popup opens here because this reply answers a tap on the add button that was
            // made while the cache was empty.
            mTypeWindow.showAsDropDown(memberAdd);
        }
    }

    private void updateView() {
        if (pim != null) {
            // Three badge counts are read from the local news store, each filtered by a type code
            // and this project.
            int newsCount = new NewsDao(this).findByTypeAndIds("2", project_id == null ? "" : project_id).size();
            if (newsCount > 0) {
                // For example, 3 stored entries show "3条进展"; zero hides the label.
                tv_message_count.setText(newsCount + "条进展");
                tv_message_count.setVisibility(View.VISIBLE);
            } else {
                tv_message_count.setVisibility(View.GONE);
            }
            // The count with subtype code "6" fills the design-paper badge in the menu.
            newsCount = new NewsDao(this).findByTypeAndSubType("6", pim.getProject_id()).size();
            if (newsCount > 0) {
                menu.designPaperCountView.setText("" + newsCount);
                menu.designPaperCountView.setVisibility(View.VISIBLE);
            } else {
                menu.designPaperCountView.setVisibility(View.GONE);
            }
            // The count with code "5" fills the cost-accounting badge.
            newsCount = new NewsDao(this).findByTypeAndSubType("5", pim.getProject_id()).size();
            if (newsCount > 0) {
                menu.costAccountingCountView.setText("" + newsCount);
                menu.costAccountingCountView.setVisibility(View.VISIBLE);
            } else {
                menu.costAccountingCountView.setVisibility(View.GONE);
            }

            tvUnitPrice.setText("项目预算：" + pim.getDecoration_price() + "元");
            // Without a project name, the title falls back to the user's nickname, or to a login
            // prompt when no user is present.
            if (!TextUtils.isEmpty(pim.getProject_name())) {
                mTvProjectName.setText(pim.getProject_name());
            } else {
                if (getNowUser() != null)
                    mTvProjectName.setText(getNowUser().getNickname());
                else
                    mTvProjectName.setText("请登录");
            }
            // Status "1" marks a completed project: completed text, grey background, and the
            // button disabled below.
            if ("1".equals(pim.getStatus())) {
                mTvComplete.setText("项目已完成");
                mTvComplete.setBackgroundResource(R.drawable.shape_round_teeeeee);
            } else {
                mTvComplete.setText("项目完成");
                mTvComplete.setBackgroundResource(R.drawable.shape_round_btn_bg);
            }
            mTvComplete.setEnabled(!"1".equals(pim.getStatus()));
        }
    }

    @Override
    protected String transferLongToDate(String dateFormat, Long millSec) {
        // Formats millSec as a date with the caller's pattern, using the default locale and time
        // zone; a new formatter is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * 请求项目详情
     */
    public void getData() {
        // Without a logged-in user, both the user id and the project id are sent empty; the
        // reply's project id then fills project_id.
        if (getNowUser() == null) {
            ProtocolBill.getInstance().queryProjectDetails(this, "", "");
        } else {
            ProtocolBill.getInstance().queryProjectDetails(this, getNowUser().getUserid(),
                    project_id);
        }
    }

    /**
     * Asks for confirmation first; only the positive button starts ACTION_CALL with a "tel:" URI,
     * while the negative one just closes the dialog.
     */
    private void callPhone(final String tel) {
        new android.support.v7.app.AlertDialog.Builder(this).setTitle("拨打电话")
                .setMessage("确认拨打这用户的电话？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })

                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + tel));
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    public void onClick(View view) {
        // Each tap handled here needs a login and loaded details, since every case reads pim.
        if (!hasUserLogin() || null == pim) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_address://我的房子配置功能，跳转到编辑项目页面
                // Edits the project; a successful return reloads the details through
                // REQUEST_CODE_PROJECT_INFO_EDIT.
                startActivityForResult(AddProjectActivity.class, pim, REQUEST_CODE_PROJECT_INFO_EDIT);
                break;
            case R.id.tv_complete://点击项目完成按钮  向后台发送请求 需要传入的参数是：项目主键
                isControl.add(false);
                showDialog();
                // Sends the project id; the rq_project_end reply updates the button.
                ProtocolBill.getInstance().endProject(this, pim.getProject_id());
                break;
            case R.id.ll_company://业主绑定装修公司使用 判断是否已绑定再跳转不同的界面
                // A null or empty company id means no company is bound yet, so open the binding
                // screen; its result (REQUEST_CODE_BIND_USER) reloads the details.
                if (pim.getCompany_id() == null || pim.getCompany_id().isEmpty()) {// 没有绑定装修公司
                    Map data = new HashMap<>();
                    // Type "6" is sent to the bind screen here and "3" in the designer case, with
                    // the project id in both.
                    data.put("type", "6");
                    data.put("project_id", pim.getProject_id());
                    startActivityForResult(BindUserActivity.class, data, REQUEST_CODE_BIND_USER);
                } else {// 已经绑定装修公司
                    startActivity(CompanyDetailsActivity.class, pim.getCompany_id());
                }
                break;
            case R.id.rl_menu_design_paper://跳转到设计图纸的界面的
                startActivity(DesignDrawingsActivity.class, pim.getProject_id());
                break;
            case R.id.rl_menu_plan:// 装修规划
                startActivity(ConstructionPlanActivity.class, pim);
                break;
            case R.id.rl_menu_owner_style://风格配饰的界面
                // The style and cost-accounting screens both get the process and project ids in a
                // Map.
                Map map = new HashMap<>();
                map.put("process_id", pim.getProcess_id());//传入流程主键
                map.put("project_id", pim.getProject_id());//传入项目主键
                startActivity(DecorateSelectionActivity.class, map);
                break;
            case R.id.rl_menu_money_list: //需选品的 预算清单
                startActivity(ProjectAddItemActivity.class, pim.getProject_id());
                break;
            case R.id.rl_menu_cost_accounting://造价核算界面
                Map map1 = new HashMap<>();
                map1.put("process_id", pim.getProcess_id());
                map1.put("project_id", pim.getProject_id());
                startActivity(CostAccountingActivity.class, map1);
                break;
            case R.id.rl_menu_fix_setting://质保期限设置
                startActivity(MaintenanceRemindOwnerActivity.class, pim.getProject_id());
                break;
            case R.id.ll_bind_designer://未绑定设计师时跳转绑定界面，已绑定时查看设计师
                // A null or empty designer id opens the bind screen; otherwise the designer's
                // details open for that uid.
                if (pim.getDesign_id() == null || pim.getDesign_id().isEmpty()) {
                    Map data = new HashMap<>();
                    data.put("type", "3");
                    data.put("project_id", pim.getProject_id());
                    startActivityForResult(BindUserActivity.class, data, REQUEST_CODE_BIND_USER);
                } else {
                    Map map2 = new HashMap<>();
                    map2.put("uid", pim.getDesign_id());
                    startActivityForResult(DesignerDetailsActivity.class, map2, 65);
                }
                break;
            case R.id.member_add:
                // An empty cache sends a type request and lets its reply open the popup; otherwise
                // the cached types show at once.
                if (userTypes.size() == 0) {
                    isControl.add(false);
                    showDialog();
                    getProtocolBillService().getUserTypes("rq_user_type", "1").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(getObserver());
                } else {
                    mTypeWindow.showAsDropDown(memberAdd);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String project_id;
        // Only RESULT_OK returns are handled; a cancelled screen changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:
                    getData();
                    break;
                case REQUEST_CODE_BIND_USER:
                    getData();
                break;
                // The chosen record id is stored before the bind request so that the reply handler
                // can write it into pim.
                case REQUEST_CODE_ROOM_RECORD:// 图纸记录 传值回来
                    if (data != null) {
                        record_id = data.getStringExtra("draw_record_id");
                        isControl.add(false);
                        showDialog();
                        ProtocolBill.getInstance().bindProjectRecord(this, getNowUser().getUserid(), "0", pim.getProject_id(), record_id);
                    }
                    break;
                case REQUEST_CODE_PROJECT_INFO_EDIT:
                    getData();
                    break;
                case REQUEST_CODE_CHOOSE_PROJECT:
                    ProjectInfoModel projectInfoModel = (ProjectInfoModel) data.getSerializableExtra("data");
                    // The local project_id shadows the field, hence this.project_id when storing
                    // the chosen project before reloading.
                    project_id = projectInfoModel.getProject_id();
                    this.project_id = project_id;
                    getData();
                    break;
                case REQUEST_CODE_ADD:
                    // Adds the returned member with the type picked earlier in the popup and with
                    // the member's access and note; the reply reloads the list.
                    MemberModel pmm = (MemberModel) data.getSerializableExtra("data");
                    isControl.add(false);
                    showDialog();
                    getProtocolBillService().addProjectMember("rq_upload_project", pmm.getUser_id(), this.project_id,
                            type, pmm.getAccess(), pmm.getNote()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(getObserver());
                    break;
            }
        }
    }
}
