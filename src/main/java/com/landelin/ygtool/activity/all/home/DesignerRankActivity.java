/*
 * Shows a paged ranking of designers fetched from the server and reloads it whenever the search
 * text, district, sort rule or sort direction changes. Every reload clears the shared list, resets
 * page to 0 and calls getData, which reads the current filter fields, while a footer pull appends
 * the next page. District names are fetched at start, and when they arrive both dropdown popups
 * are built; the tabs open them, and each choice writes district_id or ruleName before reloading.
 * Tapping a row bumps its view count locally, opens CompanyWebActivity and later copies the
 * returned like count back into that same row.
 */
package com.landelin.ygtool.activity.all.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.DesignerRankingAdapter;
import com.landelin.ygtool.adapter.StringSpinnerAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.CompanyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.CompanyCategoryModel;
import com.landelin.ygtool.model.CompanyDesignerModel;
import com.landelin.ygtool.model.address.DistrictModel;
import com.landelin.ygtool.model.address.GoodsAddressModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设计师排行
 */
public class DesignerRankActivity extends BaseProtocolActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView lv_designer;

    private PullToRefreshView pull;

    private ArrayList<CompanyDesignerModel> list;

    private DesignerRankingAdapter adapter;

    /**
     * page is the zero-based slice index sent with each request, and size is the number of rows
     * per slice, which is always set to 10.
     */
    private int page, size;

    private EditText et_search;

    /**
     * Labels for the rule popup; a label's index is mapped to the ruleName sent to the server in
     * that popup's item listener.
     */
    private String[] sortRule = {"点赞数", "查看数", "评论数", "创建早晚"};

    /**
     * Index 0 is always the "全城" entry with an empty id, so the positions in the district popup
     * line up with this list plus that first entry.
     */
    private ArrayList<CompanyCategoryModel> districtList;

    private StringSpinnerAdapter districtAdapter1, districtAdapter2;

    private PopupWindow popupWindow, rulePopupWindow;

    private View ll_sort1, ll_sort2, ll_sort3;

    private ImageView iv_sort1, iv_sort2, iv_sort3;

    /**
     * districtIsShowing and ruleShow block a second popup from opening while one is already up,
     * and they are cleared on dismiss.
     */
    private boolean districtIsShowing = false;

    /**
     * An empty id means no district filter, which is the "全城" choice.
     */
    private String district_id = "";

    private boolean ruleShow = false;

    /**
     * The default "laud" matches sortRule[0], the label the rule popup lists first.
     */
    private String ruleName = "laud";

    private TextView tv_nearby, tv_sort2, tv_sort3;

    /**
     * Id of the last tapped tab; -1 makes the first tap count as a new tab, so it sorts
     * descending.
     */
    private int selectView = -1;

    private boolean isDesc = true;

    /**
     * Indexed by isDesc: 0 ("desc") when true, 1 ("asc") when false.
     */
    private String[] sortType = {"desc", "asc"};

    private boolean isNearby = false;

    /**
     * Row opened by onItemClick, kept so onActivityResult updates the same item.
     */
    private int clickPosition;

    public DesignerRankActivity() {
        // Hands the layout to the base activity, which inflates it before findIds and initViews
        // run.
        super(R.layout.activity_designer_rank);
    }

    @Override
    public void findIds() {
        super.findIds();
        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        lv_designer = (ListView) findViewById(R.id.lv_designer);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_sort1 = findViewById(R.id.ll_sort1);
        iv_sort1 = (ImageView) findViewById(R.id.iv_sort1);
        ll_sort2 = findViewById(R.id.ll_sort2);
        tv_sort2 = (TextView) findViewById(R.id.tv_sort2);
        iv_sort2 = (ImageView) findViewById(R.id.iv_sort2);
        ll_sort3 = findViewById(R.id.ll_sort3);
        tv_sort3 = (TextView) findViewById(R.id.tv_sort3);
        iv_sort3 = (ImageView) findViewById(R.id.iv_sort3);
        tv_nearby = (TextView) findViewById(R.id.tv_nearby);
    }

    @Override
    public void initViews() {
        districtList = new ArrayList<>();
        mTitle = new CommonTitleBar(this);
        // Replaces the field bound in findIds with the search box built into the title bar, so key
        // handling attaches to that box.
        et_search = mTitle.setSearchStyle(R.drawable.shape_corners_gary,
                "搜索设计师");
        districtAdapter1 = new StringSpinnerAdapter(this);
        districtAdapter2 = new StringSpinnerAdapter(this);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event triggers a search, so one Enter press loads once rather
                // than also on key-up; returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_SEARCH:
                        case KeyEvent.KEYCODE_ENTER:
                            list.clear();
                            adapter.notifyDataSetChanged();
                            page = 0;
                            getData();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        ll_sort1.setOnClickListener(this);
        ll_sort2.setOnClickListener(this);
        ll_sort3.setOnClickListener(this);
        page = 0;
        size = 10;
        lv_designer.setOnItemClickListener(this);
        list = new ArrayList<>();
        adapter = new DesignerRankingAdapter(this, list);
        lv_designer.setAdapter(adapter);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        getDistrictData();
        // Simulates a tap on the second tab to make the first load: because selectView is still -1
        // it sets isDesc to true, clears the district and fetches page 0.
        onClick(ll_sort2);

    }

    private void getData() {
        // Pushes false onto isControl before showing the dialog, as every request in this class
        // does.
        isControl.add(false);
        showDialog();
        // Coordinates are sent as "longitude,latitude"; parsing and re-concatenating normalises
        // them, so "120" becomes "120.0", and a value that isn't numeric throws
        // NumberFormatException here.
        String location = Double.parseDouble(ApplicationEx.getInstance().longitude)
                + "," + Double.parseDouble(ApplicationEx.getInstance().latitude);
        // Type "3" and the sort order that isDesc chooses are sent on every request; page and
        // size select the slice, and ruleName, district_id and the search text the filter.
        ProtocolBill.getInstance().requestCompanySortList(this, "3", page, size,
                et_search.getText().toString(), ruleName, sortType[isDesc ? 0 : 1], location, district_id);
    }

    private void getDistrictData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getGoodsAddress(this);
    }


    private void getMoreData() {
        // The page advances before the request, so the footer loads slice page+1 with the filters
        // in effect.
        page++;
        size = 10;
        getData();
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // Dispatches on the request code because this activity receives the callback for the list,
        // district and view-count requests alike.
        if ("rq_laud_view_remark".equals(bm.getRequestcode())) {
            // 浏览数提交无需处理
        } else if ("rq_user_sort".equals(bm.getRequestcode())) {
            ArrayList<CompanyDesignerModel> models = (ArrayList<CompanyDesignerModel>) bm.getResponse();
            // An empty slice on page 0 means the filter matches nothing, so the list is emptied;
            // on later pages the rows already shown are kept.
            if (models.size() < 1) {
                if (page == 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.show(this, "没有更多数据");
            } else {
                list.addAll(models);
                adapter.notifyDataSetChanged();
            }

        } else if ("rq_get_goods_address".equals(bm.getRequestcode())) {
            GoodsAddressModel model = (GoodsAddressModel) bm.getResponse();

            // The district list is rebuilt from scratch on each response, starting with the "全城"
            // entry whose id is empty, so repeated fetches don't duplicate rows.
            districtList.clear();
            CompanyCategoryModel districtClassify = new CompanyCategoryModel();
            districtClassify.setId("");
            districtClassify.setName("全城");
            districtList.add(districtClassify);
            for (DistrictModel districtModel : model.getDistrict()) {
                districtClassify = new CompanyCategoryModel();
                districtClassify.setId(districtModel.getId());
                districtClassify.setName(districtModel.getName());
                districtList.add(districtClassify);
            }
            // Both popups are created only after district data arrives, so until then popupWindow
            // and rulePopupWindow stay null.
            initPopupWindow();
            initPopupWindowRule();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getMoreData();
        // Completes the footer animation right away instead of waiting for the response; the rows
        // are appended later in onTaskSuccess.
        view.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The header is completed at once, then the list is cleared and page 0 requested with the
        // current filters.
        view.onHeaderRefreshComplete();
        list.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickPosition = position;
        // The count is stored as a string, so it is parsed, incremented and written back; for
        // example "7" becomes "8", and a non-integer value throws NumberFormatException.
        list.get(position).setView((Integer.parseInt(list.get(position).getView()) + 1) + "");
        adapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        params.put("title", list.get(position).getNickname());
        params.put("company_id", list.get(position).getUid());
        params.put("user_id", getNowUser() == null ? "" : getNowUser().getUserid());
        params.put("type", "2");
        params.put("see_num", list.get(position).getView());
        params.put("dz_num", list.get(position).getLaud());
        params.put("talk_num", list.get(position).getRemark());
        // Request code 65 opens the company page; the result is read in onActivityResult without
        // checking the request code.
        startActivityForResult(CompanyWebActivity.class, params, 65);
        // Records the view on the server, passing "2" in place of the user id when no user is
        // logged in; its response code "rq_laud_view_remark" is ignored in onTaskSuccess.
        ProtocolBill.getInstance().submitLaudViewRemark(this, getNowUser() == null ? "2" : getNowUser().getUserid(), list.get(position).getId(), "2", "true");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carries a "laud" extra, which replaces the like count of the row
        // stored in clickPosition.
        if (resultCode == RESULT_OK) {
            String laud = data.getStringExtra("laud");
            list.get(clickPosition).setLaud(laud);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        // A repeat tap on the same tab flips the direction; for example, tapping the second tab
        // twice goes desc, then asc, and the arrow turns up. Tapping a different tab resets to
        // descending.
        if (R.id.tv_nearby == v.getId()) {
            isNearby = true;
            isDesc = false;
        } else if (selectView == v.getId())
            isDesc = !isDesc;
        else {
            isNearby = false;
            isDesc = true;
        }

        selectView = v.getId();

        // All arrows and labels are first reset to the default look, so that only the tapped tab
        // is highlighted by the switch below.
        iv_sort1.setImageResource(R.drawable.ic_sort_down);
        iv_sort2.setImageResource(R.drawable.ic_sort_down);
        iv_sort3.setImageResource(R.drawable.ic_sort_down);
        tv_sort2.setHintTextColor(getResources().getColor(R.color.t333333));
        tv_sort3.setTextColor(getResources().getColor(R.color.t333333));
        tv_nearby.setTextColor(getResources().getColor(R.color.t333333));
        switch (v.getId()) {
            case R.id.ll_sort1:
                // The first tab highlights tv_nearby, the label that shows the chosen district.
                showDistrictWindow(1);
                tv_nearby.setTextColor(getResources().getColor(R.color.tffd333));
                break;
            // The second tab is the one that reloads directly: it closes the popups, drops the
            // district filter back to "全城" and fetches page 0 in the new direction.
            case R.id.ll_sort2:
                tv_sort2.setHintTextColor(getResources().getColor(R.color.tffd333));
                iv_sort2.setImageResource(isDesc ? R.drawable.ic_sort_down_sel : R.drawable.ic_sort_up_sel);
                dismissDistrictWindow();
                tv_nearby.setText("全城");
                district_id = "";
                list.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                getData();
                break;
            case R.id.ll_sort3:
                showDistrictWindow(2);
                tv_sort3.setTextColor(getResources().getColor(R.color.tffd333));
                break;
        }
    }

    public void initPopupWindow() {
        // Uses the measured width of the first tab, so the dropdown matches it; the view is
        // inflated without a parent.
        int width = ll_sort1.getMeasuredWidth();
        View leagueView = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        popupWindow = new PopupWindow(leagueView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ListView lv_classify = (ListView) leagueView.findViewById(R.id.lv_classify);
        lv_classify.setAdapter(districtAdapter1);
        ArrayList<String> names = new ArrayList<>();
        for (CompanyCategoryModel model : districtList) {
            names.add(model.getName());
        }
        districtAdapter1.setData(null, names);
        popupWindow.setFocusable(true);
        // A transparent background plus focusable and outside-touchable lets a tap outside close
        // the popup, which then runs the dismiss listener.
        ColorDrawable cd = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_sort1.setImageResource(R.drawable.ic_sort_down);
                districtIsShowing = false;
            }
        });

        lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into districtList because the names were added in the
                // same order.
                district_id = districtList.get(position).getId();
                tv_nearby.setText(districtList.get(position).getName());
                dismissDistrictWindow();
                list.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                getData();
            }
        });
    }

    public void initPopupWindowRule() {
        // Built the same way as the district popup, also sized to ll_sort1, but listing the fixed
        // sortRule labels.
        int width = ll_sort1.getMeasuredWidth();
        View leagueView = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        rulePopupWindow = new PopupWindow(leagueView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ListView lv_classify = (ListView) leagueView.findViewById(R.id.lv_classify);
        lv_classify.setAdapter(districtAdapter2);
        ArrayList<String> names = new ArrayList<>();
        for (String s : sortRule) {
            names.add(s);
        }
        districtAdapter2.setData(null, names);
        rulePopupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0);
        rulePopupWindow.setBackgroundDrawable(cd);
        rulePopupWindow.setOutsideTouchable(true);
        rulePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_sort3.setImageResource(R.drawable.ic_sort_down);
                ruleShow = false;
            }
        });

        lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 match the order of sortRule; any other position leaves ruleName
                // unchanged.
                switch (position) {
                    case 0:
                        ruleName = "laud";
                        break;
                    case 1:
                        ruleName = "view";
                        break;
                    case 2:
                        ruleName = "remark";
                        break;
                    case 3:
                        ruleName = "id";
                        break;
                }
                tv_sort3.setText(sortRule[position]);
                // Closing both popups here also resets the flags and arrows before the list is
                // reloaded with the new rule.
                dismissDistrictWindow();
                list.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                getData();
            }
        });
    }

    private void showDistrictWindow(int index) {
        // If either popup is open, any tab tap closes both instead of opening one.
        if (!districtIsShowing && !ruleShow) {
            switch (index) {
                case 1:
                    if (popupWindow != null) {
                        popupWindow.showAsDropDown(ll_sort1);
                        districtIsShowing = true;
                        iv_sort1.setImageResource(R.drawable.ic_sort_up);
                    } else {
                        // With no district popup yet, the data is refetched; the popup opens only
                        // on a later tap after the response builds it.
                        getDistrictData();
                    }
                    break;
                case 2:
                    if (rulePopupWindow != null) {
                        rulePopupWindow.showAsDropDown(ll_sort3);
                        ruleShow = true;
                        iv_sort3.setImageResource(R.drawable.ic_sort_up);
                    } else {
                        // The rule popup is built here but not shown until the next tap.
                        initPopupWindowRule();
                    }
                    break;
            }
        } else {
            dismissDistrictWindow();
            iv_sort1.setImageResource(R.drawable.ic_sort_down);
            iv_sort3.setImageResource(R.drawable.ic_sort_down);
        }
    }


    /**
     * Closes both popups and resets the flags and arrows directly; a null check guards each popup,
     * because neither exists until district data arrives.
     */
    private void dismissDistrictWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (rulePopupWindow != null) {
            rulePopupWindow.dismiss();
        }
        districtIsShowing = false;
        ruleShow = false;
        iv_sort1.setImageResource(R.drawable.ic_sort_down);
        iv_sort3.setImageResource(R.drawable.ic_sort_down);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves no popup open and no flag set when the activity pauses.
        dismissDistrictWindow();
    }
}
