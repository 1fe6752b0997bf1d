/*
 * Lists companies in pages of ten through ProtocolBill.requestCompanySortList. Each request
 * carries the search text, a sort field, a direction, the device location and a district id. Three
 * header tabs drive the query: ll_sort1 opens a district popup, ll_sort2 toggles the direction and
 * resets the district to the whole city, and ll_sort3 opens a popup of sort fields. Every query
 * change clears list, sets page to 0 and calls getData, while a footer pull only raises page and
 * appends. Both popups are built from the goods-address reply, so they exist only after it
 * arrives, except that showDistrictWindow can also build the rule popup.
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
import com.landelin.ygtool.adapter.DesignerListAdapter;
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
import java.util.List;
import java.util.Map;

public class CompanyRankActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pull;
    private ListView lv_company;
    private View ll_sort1;
    private ImageView iv_sort1;
    private View ll_sort2;
    private EditText et_search;
    private TextView tv_sort2;
    private ImageView iv_sort2;
    private View ll_sort3;
    private TextView tv_sort3;
    private ImageView iv_sort3;
    /**
     * Zero-based page index sent with each request; it is reset to 0 on every query change and
     * raised by one per footer pull.
     */
    private int page;
    private int size;
    private ArrayList<CompanyDesignerModel> list;
    private DesignerListAdapter adapter;
    /**
     * Row last opened by onItemClick; onActivityResult writes the returned laud count back onto
     * this row.
     */
    private int clickPosition;
    private TextView tv_nearby;
    private String TAG = getClass().getName();
    /**
     * Id of the last view passed to onClick. It is -1 until the first call, so that call counts as
     * a new tab rather than a repeat.
     */
    private int selectView = -1;
    private boolean isDesc = true;
    /**
     * getData sends sortType[0] while isDesc holds, else sortType[1]; isDesc also chooses the arrow
     * icon on ll_sort2.
     */
    private String[] sortType = {"desc", "asc"};
    private boolean isNearby = false;
    /**
     * Labels for the rule popup; initPopupWindowRule maps their positions to ruleName: 0 laud, 1
     * view, 2 remark, 3 id.
     */
    private String[] sortRule = {"点赞数", "查看数", "评论数", "创建早晚"};
    private PopupWindow popupWindow;
    private PopupWindow rulePopupWindow;
    private StringSpinnerAdapter districtAdapter1;
    private StringSpinnerAdapter districtAdapter2;
    private ArrayList<CompanyCategoryModel> districtList;
    /**
     * districtIsShowing and ruleShow record which popup is open; showDistrictWindow closes both
     * when either is set.
     */
    private boolean districtIsShowing = false;
    /**
     * Empty string matches the id of the whole-city entry that onTaskSuccess puts first in
     * districtList.
     */
    private String district_id = "";
    private boolean ruleShow = false;
    /**
     * Sort field sent with each request; it starts as laud, the field for sortRule[0].
     */
    private String ruleName = "laud";

    public CompanyRankActivity() {
        super(R.layout.activity_company_rank2);
    }

    @Override
    public void findIds() {
        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        lv_company = (ListView) findViewById(R.id.lv_company);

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
        districtAdapter1 = new StringSpinnerAdapter(this);
        districtAdapter2 = new StringSpinnerAdapter(this);
        et_search = mTitle.setSearchStyle(R.drawable.shape_corners_gary, "搜索装修公司");
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Search or Enter on key down starts a fresh query from page 0 with the typed
                // text; returning true consumes the key, while key-up events and other keys fall
                // through.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        page = 0;
                        getData();
                        return true;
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
        list = new ArrayList<>();
        adapter = new DesignerListAdapter(this, list);
        lv_company.setAdapter(adapter);
        lv_company.setOnItemClickListener(this);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);

        // The district request and the first list request both go out here. Because selectView is
        // still -1, onClick(ll_sort2) sets isDesc true and fires getData with desc and the whole
        // city.
        getDistrictData();
        onClick(ll_sort2);
    }


    private void getData() {
        isControl.add(false);
        showDialog();
        // Both coordinates are parsed as doubles and joined as "longitude,latitude", so "113.20"
        // and "23.10" become "113.2,23.1". A null or non-numeric value makes parseDouble throw
        // before any request is sent.
        double longitude = Double.parseDouble(ApplicationEx.getInstance().longitude);
        double latitude = Double.parseDouble(ApplicationEx.getInstance().latitude);
        String s = longitude + "," + latitude;
        ProtocolBill.getInstance().requestCompanySortList(this, "6", page, size, et_search.getText().toString(), ruleName, sortType[isDesc ? 0 : 1], s, district_id);
    }

    private void getDistrictData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getGoodsAddress(this);
    }

    private void getMoreData() {
        // Advances to the next page; onTaskSuccess appends its rows, so earlier pages stay in
        // list.
        page++;
        size = 10;
        getData();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_laud_view_remark".equals(model.getRequestcode())) {
            // nothing to update for laud/view/remark responses
        } else if ("rq_user_sort".equals(model.getRequestcode())) {
            ArrayList<CompanyDesignerModel> models = (ArrayList<CompanyDesignerModel>) model.getResponse();
            // An empty reply on page 0 means the query matched nothing, so the list is cleared; on
            // later pages the rows already shown are kept. The toast shows in both cases, and page
            // is left unchanged.
            if (models.size() < 1) {
                if (page == 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.show(this, "没有更多数据");
            } else {
                // Non-empty replies are appended to list, so every path that sets page to 0 clears
                // list first.
                list.addAll(models);
                adapter.notifyDataSetChanged();
            }
        } else if ("rq_get_goods_address".equals(model.getRequestcode())) {
            GoodsAddressModel repose = (GoodsAddressModel) model.getResponse();
            districtList.clear();
            // A whole-city entry with an empty id goes first, so popup position 0 clears the
            // district and positions 1 and on follow repose.getDistrict() in order.
            CompanyCategoryModel city = new CompanyCategoryModel();
            city.setId("");
            city.setName("全城");
            districtList.add(city);
            for (DistrictModel m : repose.getDistrict()) {
                CompanyCategoryModel m1 = new CompanyCategoryModel();
                m1.setId(m.getId());
                m1.setName(m.getName());
                districtList.add(m1);
            }
            // Both popups are rebuilt on each address reply, replacing the earlier instances.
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
        // Completion is signalled right after the request is sent, not when its reply arrives; the
        // header refresh below does the same before reloading page 0.
        view.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.onHeaderRefreshComplete();
        list.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickPosition = position;
        // The view count is a numeric string raised locally, so "12" becomes "13"; a non-numeric
        // value makes parseInt throw. The raised value is what goes out as see_num.
        list.get(position).setView(Integer.parseInt(list.get(position).getView()) + 1 + "");
        adapter.notifyDataSetChanged();
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", list.get(position).getNickname());
        map.put("company_id", list.get(position).getUid());
        map.put("user_id", getNowUser() == null ? "" : getNowUser().getUserid());
        map.put("type", "1");
        map.put("see_num", list.get(position).getView());
        map.put("dz_num", list.get(position).getLaud());
        map.put("talk_num", list.get(position).getRemark());
        // Request code 65 opens the detail page, and onActivityResult reads its laud extra.
        startActivityForResult(CompanyWebActivity.class, map, 65);
        //查看数+1
        ProtocolBill.getInstance().submitLaudViewRemark(this, getNowUser() == null ? "2" : getNowUser().getUserid(), list.get(position).getId(), "2", "true");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Only resultCode is checked, so any RESULT_OK reply writes its laud extra onto the row at
        // clickPosition.
        if (resultCode == RESULT_OK) {
            String laud = i.getStringExtra("laud");
            list.get(clickPosition).setLaud(laud);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the tab already selected flips isDesc, and a tap on a different tab resets it
        // to true. For example, the first ll_sort2 call gives desc with a down arrow and a second
        // ll_sort2 tap gives asc with an up arrow. A tap on ll_sort1 in between makes the next
        // ll_sort2 tap desc again.
        if (R.id.ll_sort4 == view.getId()) {
            isNearby = true;
            isDesc = false;
        } else {
            if (selectView == view.getId()) {
                isDesc = !isDesc;
            } else {
                isNearby = false;
                isDesc = true;
            }
        }
        selectView = view.getId();
        // All arrows and label colours are reset first, then the matching case highlights only the
        // tapped tab.
        iv_sort1.setImageResource(R.drawable.ic_sort_down);
        iv_sort2.setImageResource(R.drawable.ic_sort_down);
        iv_sort3.setImageResource(R.drawable.ic_sort_down);
        tv_sort2.setHintTextColor(getResources().getColor(R.color.t333333));
        tv_sort3.setTextColor(getResources().getColor(R.color.t333333));
        tv_nearby.setTextColor(getResources().getColor(R.color.t333333));
        switch (view.getId()) {
            case R.id.ll_sort1:
                // ll_sort1 and ll_sort3 only open a popup; the list reloads when an item in that
                // popup is chosen.
                showDistrictWindow(1);
                tv_nearby.setTextColor(getResources().getColor(R.color.tffd333));
                break;
            case R.id.ll_sort2:
                tv_sort2.setHintTextColor(getResources().getColor(R.color.tffd333));
                iv_sort2.setImageResource(isDesc ? R.drawable.ic_sort_down_sel : R.drawable.ic_sort_up_sel);
                // Closes any popup, resets the district to the whole city and reloads from page 0
                // in the new direction; ruleName is kept.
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
        // Width follows ll_sort1; getMeasuredWidth returns 0 if that tab has not been measured
        // when the address reply arrives.
        int width = ll_sort1.getMeasuredWidth();
        //加载弹出框的布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);

        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        listView.setAdapter(districtAdapter1);
        List<String> temp = new ArrayList<>();
        for (CompanyCategoryModel m : districtList) {
            temp.add(m.getName());
        }
        // Names are added in districtList order, so a popup position indexes districtList
        // directly.
        districtAdapter1.setData(null, temp);

        popupWindow.setFocusable(true);//获取焦点
        // A non-null background together with setOutsideTouchable lets a tap outside close the
        // popup, which then runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));//点击空白处关闭
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_sort1.setImageResource(R.drawable.ic_sort_down);
                districtIsShowing = false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a district keeps ruleName and isDesc and reloads from page 0 with the
                // new district_id.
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
        int width = ll_sort1.getMeasuredWidth();
        //加载弹出框的布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);

        rulePopupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        listView.setAdapter(districtAdapter2);
        List<String> temp = new ArrayList<>();
        for (String m : sortRule) {
            temp.add(m);
        }
        districtAdapter2.setData(null, temp);

        rulePopupWindow.setFocusable(true);//获取焦点
        rulePopupWindow.setBackgroundDrawable(new ColorDrawable(0));//点击空白处关闭
        rulePopupWindow.setOutsideTouchable(true);
        rulePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_sort3.setImageResource(R.drawable.ic_sort_down);
                ruleShow = false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position follows sortRule order; district_id and isDesc are kept, so only the
                // sort field changes before the reload from page 0.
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
                dismissDistrictWindow();
                list.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                getData();
            }
        });


    }


    private void showDistrictWindow(int code) {
        // If either popup is open, the call only closes both, so a second tap on a tab, or a tap
        // on the other tab, closes the popup instead of switching.
        if (districtIsShowing || ruleShow) {
            dismissDistrictWindow();
            iv_sort1.setImageResource(R.drawable.ic_sort_down);
            iv_sort3.setImageResource(R.drawable.ic_sort_down);
        } else {
            switch (code) {
                case 1:
                    if (popupWindow != null) {
                        popupWindow.showAsDropDown(ll_sort1);
                        districtIsShowing = true;
                        iv_sort1.setImageResource(R.drawable.ic_sort_up);
                    } else {
                        // With no district popup yet, the address data is requested again;
                        // onTaskSuccess builds the popups but does not show them, so another tap
                        // is needed.
                        getDistrictData();
                    }
                    break;
                case 2:
                    if (rulePopupWindow != null) {
                        rulePopupWindow.showAsDropDown(ll_sort3);
                        ruleShow = true;
                        iv_sort3.setImageResource(R.drawable.ic_sort_up);
                    } else {
                        // The rule popup needs no server data, so it is built here but shown only
                        // on the next tap.
                        initPopupWindowRule();
                    }
                    break;
            }

        }
    }

    /**
     * Closes whichever popup is open and resets both flags and both arrows, so callers need not
     * know which popup was showing.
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
        // Closes any open popup and resets the tab arrows when the activity leaves the foreground.
        dismissDistrictWindow();
    }
}
