/*
 * Shows one project for the signed-in user and lets them edit it, mark it complete and add or
 * remove its members. getData asks ProtocolBill for the project details using the user id and the
 * current project_id. The "rq_project_details" case in onSuccess stores the reply in pim, adopts
 * its project id, refills the member list and calls updateView, which draws the header, the
 * unread-news badges and the button states from pim. Other actions either open screens whose
 * RESULT_OK results in onActivityResult call getData again, or send requests whose replies come
 * back to onSuccess under the request-code strings it switches on. Clicks do nothing until pim has
 * been loaded, and the member type must be picked in the popup before the contacts picker's result
 * sends addProjectMember.
 */
package com.landelin.ygtool.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter2.ProjectMemberAdapter;
import com.landelin.ygtool.adapter2.UserTypeAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.company.home.CompanyDetailsActivity;
import com.landelin.ygtool.activity.controller.fragment.BaseHomeFragment;
import com.landelin.ygtool.activity.cost.CostAccountingActivity;
import com.landelin.ygtool.activity.decorate.DecorateSelectionActivity;
import com.landelin.ygtool.activity.decoration.ConstructionPlanActivity;
import com.landelin.ygtool.activity.decoration.DesignDrawingsActivity;
import com.landelin.ygtool.activity.designer.home.DesignerDetailsActivity;
import com.landelin.ygtool.activity.owner.ProjectDetailActivity;
import com.landelin.ygtool.activity.owner.home.MaintenanceRemindOwnerActivity;
import com.landelin.ygtool.activity.person.BindUserActivity;
import com.landelin.ygtool.activity.person.ContactsDirectoryActivity;
import com.landelin.ygtool.activity.person.ProjectAddItemActivity;
import com.landelin.ygtool.activity.project.AddProjectActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.database.dao.NewsDao;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.model.person.MemberModel;
import com.landelin.ygtool.model.person.UserTypeModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.MenuViewHolder;
import com.landelin.ygtool.widgets.ProgressViewHolder;
import com.landelin.ygtool.widgets.TipsView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OwnerProjectInfoFragment extends BaseHomeFragment implements View.OnClickListener {

    private HomeActivity mActivity;
    private TipsView tips;
    private SwipeRefreshLayout mPullRefreshView;
    TextView mTvComplete;
    View mLlAddress;
    private TextView mTvProjectName;
    private TextView tvUnitPrice;
    private MenuViewHolder menu;
    private ProgressViewHolder progress;
    View mCommonConstructionProgress;
    private View llMenu;
    private LinearLayoutManager mLayoutManager;
    private View memberAdd;
    private TextView tv_message_count;
    private RecyclerView rvList;
    /**
     * Member rows for the list; onSuccess clears and refills this same list on each details reply
     * and then calls notifyDataSetChanged.
     */
    private ArrayList<MemberModel> data;
    private ProjectMemberAdapter adapter;
    /**
     * Member type id picked in the popup; null until the first pick.
     */
    private String type;
    /**
     * Last project details reply; null until the first one arrives, and while it is null onClick
     * and updateView do nothing.
     */
    private ProjectInfoModel pim;
    private TextView tv_project_names;
    private TextView tv_project_no;
    private ImageView iv_project_set;
    private ImageView iv_address;
    private TextView tv_address;
    private TextView tv_project_money;
    private TextView tv_project_add;
    private View fl_first_create;
    private View ll_address;
    private View fl_project_money;
    private PopupWindow mTypeWindow;
    private UserTypeAdapter mTypeAdapter;
    /**
     * Member types offered in the popup, filled from the "rq_user_type" reply; while it is empty,
     * a click on member_add fetches the types instead of opening the popup.
     */
    private ArrayList<UserTypeModel> userTypes;
    private int currentId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a HomeActivity, or this cast throws ClassCastException.
        mActivity = (HomeActivity) mBaseActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_project_info, null);
        findIds(view);
        initViews();
        return view;
    }

    /**
     * Binds every view field. mLlAddress is bound to R.id.ll_address and receives clicks, while
     * ll_address is bound to R.id.ll_addresss and is only shown or hidden by updateView.
     */
    private void findIds(View view) {
        tips = (TipsView) $(view, R.id.tips);
        mPullRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.pull_refresh_view);
        mTvComplete = (TextView) $(view, R.id.tv_complete);
        mLlAddress = $(view, R.id.ll_address);
        mTvProjectName = (TextView) $(view, R.id.tv_project_name);
        tvUnitPrice = (TextView) $(view, R.id.tv_unit_price);
        memberAdd = $(view, R.id.member_add);
        tv_project_names = (TextView) $(view, R.id.tv_project_names);
        tv_project_no = (TextView) $(view, R.id.tv_project_no);
        iv_project_set = (ImageView) $(view, R.id.iv_project_set);
        iv_address = (ImageView) $(view, R.id.iv_address);
        tv_address = (TextView) $(view, R.id.tv_address);
        tv_project_money = (TextView) $(view, R.id.tv_project_money);
        tv_project_add = (TextView) $(view, R.id.tv_project_add);
        fl_first_create = $(view, R.id.fl_first_create);
        ll_address = $(view, R.id.ll_addresss);
        fl_project_money = $(view, R.id.fl_project_money);
        llMenu = $(view, R.id.ll_project_menu);
        mCommonConstructionProgress = $(view, R.id.ll_progress);
        tv_message_count = (TextView) $(view, R.id.tv_message_count);
        rvList = (RecyclerView) $(view, R.id.rv_list);
        // A vertical, non-reversed list for the project members.
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);
    }

    /**
     * Wires the listeners and builds the popup, the menu and progress holders and the member
     * adapter, then starts the first load. userTypes and mTypeAdapter must exist before
     * initTypePopuWindow, which hands both to the popup's list.
     */
    private void initViews() {
        memberAdd.setOnClickListener(this);
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and the activity's dialog shows progress
                // while getData runs.
                mPullRefreshView.setRefreshing(false);
                mActivity.isControl.add(false);
                mActivity.showDialog();
                getData();
            }
        });
        userTypes = new ArrayList<>();
        mTypeAdapter = new UserTypeAdapter(mActivity);
        initTypePopuWindow();
        // The holder is handed this fragment as its click listener, the same listener used for the
        // other views here.
        menu = new MenuViewHolder(mActivity, llMenu, this);
        progress = new ProgressViewHolder(mActivity, mCommonConstructionProgress);
        mLlAddress.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        iv_project_set.setOnClickListener(this);
        fl_first_create.setOnClickListener(this);
        data = new ArrayList<>();
        adapter = new ProjectMemberAdapter(mActivity);
        adapter.setListener(new ProjectMemberAdapter.RemoveListener() {
            public void onItemClick(View v, int position) {
            }

            @Override
            public void removeMember(MemberModel model) {
                // The removal goes out under "rq_upload_project", the same tag as adding a member,
                // so onSuccess shows the reply text and reloads the details. project_id is the id
                // from the last details reply.
                mActivity.isControl.add(false);
                mActivity.showDialog();
                getProtocolBillService().removeProjectMember("rq_upload_project", model.getUser_id(), project_id)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mActivity.getObserver());
            }
        });
        rvList.setAdapter(adapter);
        adapter.setItems(data);
        // Starts the complete button with the corner background and clickable.
        unclickComplete(false);
        // First load: a dialog is shown, then details are requested with the empty initial
        // project_id.
        mActivity.isControl.add(false);
        mActivity.showDialog();
        getData();
    }

    /**
     * Builds the member-type dropdown once. Its width is a quarter of the screen width, so a 1080
     * px wide display gives 270 px. The list is backed by the same userTypes object that onSuccess
     * later clears and refills.
     */
    private void initTypePopuWindow() {
        int width = ((WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.popuwindows_classify, null, false);
        mTypeWindow = new PopupWindow(convertView, width, WindowManager.LayoutParams.WRAP_CONTENT);
        ListView lvClassify = (ListView) convertView.findViewById(R.id.lv_classify);
        lvClassify.setDivider(null);
        lvClassify.setBackgroundResource(R.drawable.bg_listview_white);
        lvClassify.setAdapter(mTypeAdapter);
        mTypeAdapter.setData(null, userTypes);
        mTypeWindow.setFocusable(true);
        // The PopupWindow is focusable, outside-touchable and has a background, so a tap outside
        // it dismisses it.
        mTypeWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTypeWindow.setOutsideTouchable(true);
        lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen type is read later when the contacts picker returns with
                // BaseActivity.REQUEST_CODE_ADD.
                type = userTypes.get(position).getId();
                Intent intent = new Intent(mActivity, ContactsDirectoryActivity.class);
                // Asks the contacts picker for all contacts; the picked member comes back in the
                // "data" extra.
                intent.putExtra("type", "all");
                // BaseActivity.REQUEST_CODE_ADD must match the case in onActivityResult that sends
                // addProjectMember.
                mActivity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_ADD);
                mTypeWindow.dismiss();
            }
        });
    }

    /**
     * true gives a white background, grey text and no clicks. false restores the corner background
     * and clickability but leaves the text color as it was.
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
    public void onResume() {
        super.onResume();
        // Redraws from the cached pim without a network call, so badge counts read from NewsDao
        // update when the user returns to this screen.
        updateView();
    }

    @Override
    public void onSuccess(BaseModel model) {
        // Replies without a request code are ignored; each case below matches a tag string used
        // when its request was sent.
        if (model.getRequestcode() == null)
            return;
        switch (model.getRequestcode()) {
            case "rq_project_details":
                // The reply's project id replaces project_id, so later requests without an
                // explicit id use the project the server returned.
                pim = (ProjectInfoModel) model.getResponse();
                project_id = pim.getProject_id();
                progress.setIds(pim.getProcess_id(), pim.getProject_id());
                // updateView runs before and after the members are refilled. The second pass is
                // the one that hides tips when a member has user_type "2", because that check
                // loops over data.
                updateView();
                mActivity.isControl.add(false);
                // Asks for the latest process of this project using the reply's process id.
                ProtocolBill.getInstance().queryLatestProcess(mActivity, pim.getProcess_id(), project_id);
                adapter.setOwnerId(pim.getCreate_id());
                // Once details arrive, members can be removed and the add button is shown.
                // setOwnerId passes the creator id to the adapter.
                adapter.setCanRemove(true);
                memberAdd.setVisibility(View.VISIBLE);
                data.clear();
                // A null or empty member list leaves the list empty after the clear.
                if (pim.getMembers() != null && pim.getMembers().size() > 0)
                    data.addAll(pim.getMembers());
                adapter.notifyDataSetChanged();
                updateView();
                break;
            case "rq_project_end":
                // The button is marked done and disabled at once, then getData reloads so
                // updateView sets it again from the new status.
                mTvComplete.setText("项目已完成");
                mTvComplete.setEnabled(false);
                mActivity.showToast((String) model.getResponse());
                getData();
                break;
            case "rq_upload_project":
                mActivity.showToast((String) model.getResponse());
                getData();
                break;
            case "rq_set_project_address":
                mActivity.showToast((String) model.getResponse());
                break;
            case "rq_project_bind_record":
                mActivity.showToast((String) model.getResponse());
                // An empty record_id clears the project's drawing record; otherwise the id picked
                // in onActivityResult is stored on pim before the reload.
                if (record_id.isEmpty())
                    pim.setDraw_record_id("");
                else
                    pim.setDraw_record_id(record_id);
                // record_id only lives between picking a drawing (REQUEST_CODE_ROOM_RECORD) and
                // this reply.
                record_id = "";
                getData();
                break;
            case "rq_select_process":
                // The raw list is passed straight to the progress holder.
                ArrayList processList = (ArrayList) model.getResponse();
                progress.updateProgress(mActivity, processList);
                break;
            case "rq_user_type":
                // The types are rebuilt on each reply, and the entry with id "1" is dropped; ids
                // 1, 2 and 3 leave 2 and 3 in the popup.
                userTypes.clear();
                ArrayList<UserTypeModel> types = (ArrayList<UserTypeModel>) model.getResponse();
                for (int i = 0; i < types.size(); i++) {
                    if (!"1".equals(types.get(i).getId())) {
                        userTypes.add(types.get(i));
                    }
                }
                // Opening the popup here completes a member_add click that first had to fetch the
                // types.
                mTypeWindow.showAsDropDown(memberAdd);
                break;

        }
    }

    private String record_id = "";
    private String project_id = "";

    /**
     * Draws everything from pim and does nothing before the first details reply. The three badges
     * count local NewsDao rows: type "2" for this project_id gives the progress text, and subtypes
     * "6" and "5" give the design-paper and cost badges.
     */
    private void updateView() {

        if (pim != null) {

            // A null project_id is queried as ""; three matching rows show "3条进展", and zero rows
            // hide the view.
            int count = new NewsDao(mActivity).findByTypeAndIds("2", project_id == null ? "" : project_id).size();
            if (count > 0) {
                tv_message_count.setText(count + "条进展");
                tv_message_count.setVisibility(View.VISIBLE);
            } else {
                tv_message_count.setVisibility(View.GONE);
            }

            count = new NewsDao(mActivity).findByTypeAndSubType("6", pim.getProject_id()).size();
            if (count > 0) {
                menu.designPaperCountView.setText("" + count);
                menu.designPaperCountView.setVisibility(View.VISIBLE);
            } else {
                menu.designPaperCountView.setVisibility(View.GONE);
            }

            count = new NewsDao(mActivity).findByTypeAndSubType("5", pim.getProject_id()).size();
            if (count > 0) {
                menu.costAccountingCountView.setText("" + count);
                menu.costAccountingCountView.setVisibility(View.VISIBLE);
            } else {
                menu.costAccountingCountView.setVisibility(View.GONE);

            }
            tvUnitPrice.setText("项目预算：" + pim.getDecoration_price() + "元");

            // Tips start visible on each redraw; the member loop below hides them again.
            tips.setVisibility(View.VISIBLE);
            // A signed-in creator whose project name and address are both null or empty sees the
            // first-create panel. A creator with either one set, or any other signed-in user, sees
            // name, address and budget. With no signed-in user the first-create panel shows. For
            // example, name "" with address "A" shows the details with a blank name.
            if (BaseActivity.getNowUser() != null) {
                if (BaseActivity.getNowUser().getUserid().equals(pim.getCreate_id())) {
                    String pname = pim.getProject_name();
                    String paddress = pim.getAddress();
                    if (("".equals(pname) || pname == null) && ("".equals(paddress) || paddress == null)) {
                        fl_first_create.setVisibility(View.VISIBLE);
                        ll_address.setVisibility(View.GONE);
                        tv_project_names.setVisibility(View.GONE);
                        fl_project_money.setVisibility(View.GONE);
                        tv_project_no.setVisibility(View.VISIBLE);
                    } else {
                        fl_first_create.setVisibility(View.GONE);
                        ll_address.setVisibility(View.VISIBLE);
                        tv_project_names.setVisibility(View.VISIBLE);
                        fl_project_money.setVisibility(View.VISIBLE);
                        tv_project_no.setVisibility(View.GONE);
                        tv_project_money.setText("项目预算：" + pim.getDecoration_price() + "元");
                        // A null address or name is shown as empty text rather than "null".
                        String address = pim.getAddress() == null ? "" : pim.getAddress();
                        tv_address.setText("地址:" + address);
                        String pj_names = pim.getProject_name() == null ? "" : pim.getProject_name();
                        tv_project_names.setText(pj_names);
                    }

                } else {
                    fl_first_create.setVisibility(View.GONE);
                    ll_address.setVisibility(View.VISIBLE);
                    tv_project_names.setVisibility(View.VISIBLE);
                    fl_project_money.setVisibility(View.VISIBLE);
                    tv_project_no.setVisibility(View.GONE);
                    tv_project_money.setText("项目预算：" + pim.getDecoration_price() + "元");
                    String address = pim.getAddress() == null ? "" : pim.getAddress();
                    tv_address.setText("地址:" + address);
                    String pj_names = pim.getProject_name() == null ? "" : pim.getProject_name();
                    tv_project_names.setText(pj_names);
                }
            } else {
                fl_first_create.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.GONE);
                tv_project_names.setVisibility(View.GONE);
                fl_project_money.setVisibility(View.GONE);
                tv_project_no.setVisibility(View.VISIBLE);
            }

            // One member with user_type "2" is enough to hide tips.
            for (MemberModel mm : data
                    ) {
                if ("2".equals(mm.getUser_type()))
                    tips.setVisibility(View.GONE);
            }
            // An empty project name falls back to the user's nickname, or to "请登录" when nobody is
            // signed in.
            if (TextUtils.isEmpty(pim.getProject_name()))
                if (BaseActivity.getNowUser() != null) {
                    mTvProjectName.setText(BaseActivity.getNowUser().getNickname());
                } else
                    mTvProjectName.setText("请登录");
            else
                mTvProjectName.setText(pim.getProject_name());
            // Status "1" shows the completed label and style and disables the button; any other
            // status, including null, leaves it enabled with "项目完成".
            if ("1".equals(pim.getStatus())) {
                mTvComplete.setText("项目已完成");
                mTvComplete.setBackgroundResource(R.drawable.shape_round_teeeeee);
            } else {
                mTvComplete.setText("项目完成");
                mTvComplete.setBackgroundResource(R.drawable.shape_round_btn_bg);
            }
            mTvComplete.setEnabled(!("1".equals(pim.getStatus())));

        }
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern in the default locale and
     * time zone. millSec must not be null, since it is unboxed for Date.
     */
    protected String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * With no signed-in user both ids are sent empty; otherwise the user id and the current
     * project_id are sent, and the reply arrives as "rq_project_details".
     */
    public void getData() {
        if (BaseActivity.getNowUser() == null) {
            ProtocolBill.getInstance().queryProjectDetails(mActivity, "", "");
        } else {
            ProtocolBill.getInstance().queryProjectDetails(mActivity, BaseActivity.getNowUser().getUserid(), project_id);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, project_id is cleared before reloading, so the request
        // carries no project id and the reply's project id is adopted.
        if (!hidden) {
            project_id = "";
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when hasUserLogin() returns true and pim has been loaded;
        // otherwise it is ignored.
        if (hasUserLogin())
            if (pim != null) {
                switch (v.getId()) {
                    case R.id.iv_project_set:
                        if (hasUserLogin())
                            mActivity.startActivityForResult(ProjectDetailActivity.class, pim, BaseActivity.REQUEST_CODE_PROJECT_INFO_EDIT);
                        break;
                    case R.id.fl_first_create: //首次创建项目
                        // REQUEST_CODE_PROJECT_INFO_EDIT makes onActivityResult reload the details.
                        mActivity.startActivityForResult(AddProjectActivity.class, pim, BaseActivity.REQUEST_CODE_PROJECT_INFO_EDIT);
                        break;
                    case R.id.ll_address:
                        mActivity.startActivityForResult(AddProjectActivity.class, pim, BaseActivity.REQUEST_CODE_PROJECT_INFO_EDIT);
                        break;
                    case R.id.ll_bind_designer:
                        // With no designer id, the bind screen opens with type "3" and
                        // REQUEST_CODE_BIND_USER, and its OK result reloads the details. Otherwise
                        // the designer's details open with request code 65, which no case in
                        // onActivityResult handles.
                        if (pim.getDesign_id() == null || pim.getDesign_id().isEmpty()) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "3");
                            params.put("project_id", pim.getProject_id());
                            mActivity.startActivityForResult(BindUserActivity.class, params, BaseActivity.REQUEST_CODE_BIND_USER);
                        } else {
                            Map<String, String> designer_params = new HashMap<>();
                            designer_params.put("uid", pim.getDesign_id());
                            mActivity.startActivityForResult(DesignerDetailsActivity.class, designer_params, 65);
                        }
                        break;
                    case R.id.ll_company:
                        // With no company id, the bind screen opens with type "6"; otherwise the
                        // company details open without waiting for a result.
                        if (pim.getCompany_id() == null || pim.getCompany_id().isEmpty()) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "6");
                            params.put("project_id", pim.getProject_id());
                            mActivity.startActivityForResult(BindUserActivity.class, params, BaseActivity.REQUEST_CODE_BIND_USER);
                        } else {
                            mActivity.startActivity(CompanyDetailsActivity.class, pim.getCompany_id());
                        }
                        break;
                    case R.id.tv_complete: //项目完成
                        // Shows the dialog, then asks to end the project by its id.
                        mActivity.isControl.add(false);
                        mActivity.showDialog();
                        ProtocolBill.getInstance().endProject(mActivity, pim.getProject_id());
                        break;
                    case R.id.rl_menu_money_list:  //预算清单
                        mActivity.startActivity(ProjectAddItemActivity.class, pim.getProject_id());
                        break;
                    case R.id.rl_menu_design_paper:  //设计图纸
                        mActivity.startActivity(DesignDrawingsActivity.class, pim.getProject_id());
                        break;
                    case R.id.rl_menu_plan:  //施工计划
                        mActivity.startActivity(ConstructionPlanActivity.class, pim);
                        break;
                    case R.id.rl_menu_fix_setting:  //整改提醒
                        mActivity.startActivity(MaintenanceRemindOwnerActivity.class, pim.getProject_id());
                        break;
                    case R.id.rl_menu_cost_accounting:  //费用记账
                        // The cost and style screens both get the project's process id and project
                        // id in a map.
                        Map<String, String> params = new HashMap<>();
                        params.put("process_id", pim.getProcess_id());
                        params.put("project_id", pim.getProject_id());
                        mActivity.startActivity(CostAccountingActivity.class, params);
                        break;
                    case R.id.rl_menu_owner_style:
                        Map<String, String> decorate_params = new HashMap<>();
                        decorate_params.put("process_id", pim.getProcess_id());
                        decorate_params.put("project_id", pim.getProject_id());
                        mActivity.startActivity(DecorateSelectionActivity.class, decorate_params);
                        break;
                    case R.id.member_add:
                        // The first click fetches the types under "rq_user_type" and returns, and
                        // the popup opens when that reply arrives. Later clicks reuse the cached
                        // types and open the popup at once.
                        if (userTypes.size() == 0) {
                            mActivity.isControl.add(false);
                            mActivity.showDialog();
                            getProtocolBillService().getUserTypes("rq_user_type", "1").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(mActivity.getObserver());
                            return;
                        }
                        mTypeWindow.showAsDropDown(memberAdd);

                        break;
                }
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen changes nothing.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case BaseActivity.REQUEST_CODE_PROJECT_INFO_EDIT:
                    getData();// 刷新列表
                    break;
                case BaseActivity.REQUEST_CODE_ROOM_RECORD: //选择设计图纸
                    if (data != null) {
                        // The picked drawing id is kept in record_id so the
                        // "rq_project_bind_record" reply can copy it into pim. This path expects a
                        // signed-in user and a loaded pim.
                        record_id = data.getStringExtra("draw_record_id");
                        mActivity.isControl.add(false);
                        mActivity.showDialog();
                        ProtocolBill.getInstance().bindProjectRecord(mActivity, BaseActivity.getNowUser().getUserid()
                                , "0", pim.getProject_id(), record_id);
                    }
                    break;
                case BaseActivity.REQUEST_CODE_LOGIN:
                case BaseActivity.REQUEST_CODE_BIND_USER://关联
                    getData();// 刷新列表
                    break;
                case BaseActivity.REQUEST_CODE_CHOOSE_PROJECT://切换项目
                    // The chosen project's id replaces project_id, so the reload shows that
                    // project.
                    project_id = ((ProjectInfoModel) data.getSerializableExtra("data")).getProject_id();
                    getData();// 刷新列表
                    break;
                case BaseActivity.REQUEST_CODE_ADD:
                    // Sends the picked member with the current project_id and the type chosen in
                    // the popup. The "rq_upload_project" tag makes onSuccess show the reply text
                    // and reload the details.
                    MemberModel memberModel = (MemberModel) data.getSerializableExtra("data");
                    mActivity.isControl.add(false);
                    mActivity.showDialog();
                    getProtocolBillService().addProjectMember("rq_upload_project", memberModel.getUser_id(),
                            project_id, type, memberModel.getAccess(), memberModel.getNote())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(mActivity.getObserver());
                    break;
            }
    }
}
