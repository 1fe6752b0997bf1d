/*
 * Shows a pageable, pull-to-refresh list of decoration package articles with three drop-down
 * filters: style, house type and sort order. Loading runs as a chain. initViews requests styles.
 * The styles response builds the style and sort pop-ups and requests house types. The house-type
 * response builds its pop-up and requests the first page. Every filter pick or header refresh
 * clears the shared list, resets page to 0 and calls getData, while a footer refresh advances
 * page. onTaskSuccess appends each page's items, skipping ones the list already contains. Tapping
 * an item bumps its view count locally, reports the view and opens the web page.
 */
package com.landelin.ygtool.activity.all.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.adapter.DecorateUnitPriceCaseAdapter;
import com.landelin.ygtool.adapter.StringSpinnerAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 装修套餐
 */
public class DecorationPackageAllActivity extends BaseProtocolActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /**
     * page is a zero-based page index sent together with size (items per page). A header refresh
     * and every filter change reset it to 0, and a footer refresh increments it.
     */
    private int page, size;
    private PullToRefreshView pull_refresh_view;
    private ListView lv_decorate;
    private View ll_empty;
    private DecorateUnitPriceCaseAdapter mAdapter;
    /**
     * Arguments for the detail page, rebuilt on every item tap.
     */
    private HashMap<String, String> map;
    private View ll_sort1, ll_sort2, ll_sort3;// 排序
    private TextView tv_sort1, tv_sort2, tv_sort3;
    private ImageView iv_sort1, iv_sort2, iv_sort3;
    private boolean isDesc = true;
    /**
     * Rows shown by mAdapter. The adapter is built over this same instance, so the list is cleared
     * and filled in place rather than replaced.
     */
    private List<ArticleMoreModel> list;
    /**
     * Labels of the sort pop-up, index-aligned with sortType: choosing position 2 ("时间倒序") sends
     * sortId "3".
     */
    private String[] mTmep = {"点赞倒序", "浏览倒序", "时间倒序", "价格排序"};
    private String[] sortType = {"1", "2", "3", "4"};
    /**
     * Each flag is true while its pop-up is open. showDistrictWindow treats any of them being true
     * as a request to close, and each pop-up's dismiss listener resets its own flag.
     */
    private boolean sortShowing1 = false, sortShowing2 = false,
            sortShowing3 = false;


    /**
     * Last page received from the package request, merged into list.
     */
    private List<ArticleMoreModel> model;
    /**
     * style and houseType stay null until a filter item is picked; an empty string means no filter
     * for that field.
     */
    private String user_id, type, city_id, style, houseType;
    private StringSpinnerAdapter districtAdapter3;
    private StringSpinnerAdapter districtAdapter2;
    private StringSpinnerAdapter districtAdapter1;
    private PopupWindow popupWindow3;
    private PopupWindow popupWindow2;
    private PopupWindow popupWindow1;
    /**
     * Style labels with the "all styles" entry at index 0, so pop-up positions index straight into
     * this list.
     */
    private List<String> mStyle;
    private List<String> mHouseType;

    /**
     * Empty until a sort order is picked from the third pop-up.
     */
    private String sortId = "";

    public DecorationPackageAllActivity() {
        super(R.layout.act_decoration_case_all);
    }

    @Override
    public void getIntentData() {
        // The "data" extra must be a HashMap carrying user_id, type and city_id; user_id must be
        // non-null because getStyle and getHouseType call equals on it.
        HashMap<String, String> map = (HashMap<String, String>) getIntent()
                .getSerializableExtra("data");
        user_id = map.get("user_id");
        type = map.get("type");
        city_id = map.get("city_id");
    }

    @Override
    public void findIds() {
        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        lv_decorate = (ListView) findViewById(R.id.lv_decorate);

        ll_empty = findViewById(R.id.ll_empty);
        ll_sort1 = findViewById(R.id.ll_sort1);
        tv_sort1 = (TextView) findViewById(R.id.tv_sort1);
        iv_sort1 = (ImageView) findViewById(R.id.iv_sort1);
        ll_sort2 = findViewById(R.id.ll_sort2);
        tv_sort2 = (TextView) findViewById(R.id.tv_sort2);
        iv_sort2 = (ImageView) findViewById(R.id.iv_sort2);
        ll_sort3 = findViewById(R.id.ll_sort3);
        tv_sort3 = (TextView) findViewById(R.id.tv_sort3);
        iv_sort3 = (ImageView) findViewById(R.id.iv_sort3);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("装修套餐");
        page = 0;
        size = 10;
        districtAdapter1 = new StringSpinnerAdapter(this);
        districtAdapter2 = new StringSpinnerAdapter(this);
        districtAdapter3 = new StringSpinnerAdapter(
                this);

        lv_decorate.setOnItemClickListener(this);
        pull_refresh_view.setOnHeaderRefreshListener(this);
        pull_refresh_view.setOnFooterRefreshListener(this);

        ll_sort1.setOnClickListener(this);// 排序
        ll_sort2.setOnClickListener(this);// 排序
        ll_sort3.setOnClickListener(this);// 排序
        mStyle = new ArrayList();
        mHouseType = new ArrayList();
        list = new ArrayList<>();
        // The adapter keeps a reference to list, so later clear and add calls on the field show up
        // after notifyDataSetChanged.
        mAdapter = new DecorateUnitPriceCaseAdapter(this, list);
        lv_decorate.setAdapter(mAdapter);
        list.clear();
        // Starts the load chain. The package list itself is first requested only after styles and
        // then house types have arrived (see onTaskSuccess).
        getStyle();

    }

    private void getStyle() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getStyles(this,
                city_id,
                user_id.equals("all") ? "" : user_id, "4");
    }

    private void getHouseType() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getHouseTypes(this,
                city_id,
                user_id.equals("all") ? "" : user_id, "4");
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        // Sends the current page, size, sortId, style and houseType. The result comes back as
        // rq_discount_package_more and is appended to list.
        ProtocolBill.getInstance().getDiscountPackageMore(
                this,
                user_id,
                type, sortId, page, size, style, houseType);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_discount_package_more".equals(model.getRequestcode())) {
            this.model = (ArrayList<ArticleMoreModel>) model.getResponse();
            // Adds only items not already in list, judged by ArticleMoreModel equality. A page
            // fetched twice, as after rq_laud_view_remark re-requests the current page, therefore
            // adds no duplicate rows.
            for (int i = 0; i < this.model.size(); i++) {
                if (!list.contains(this.model.get(i))) {
                    list.add(this.model.get(i));
                }
            }
            // The empty view depends on the merged list, not on this page. A later page that comes
            // back empty leaves it hidden.
            if (list.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        } else if ("rq_laud_view_remark".equals(model.getRequestcode())) {
            // After a view report succeeds, the current page is fetched again with the same
            // filters.
            getData();
        } else if ("rq_styles".equals(model.getRequestcode())) {
            // This local list shadows the field of the same name inside this branch.
            ArrayList<String> list = (ArrayList<String>) model.getResponse();
            mStyle.clear();
            // Index 0 is the "all styles" entry, which the style pop-up turns into an empty style
            // filter.
            mStyle.add("全部风格");
            for (String s : list) {
                mStyle.add(s);
            }
            // Both the style and sort pop-ups are built once styles arrive, and then house types
            // are requested.
            initPopupWindow1();
            initPopupWindow3();
            getHouseType();
        } else if ("rq_house_types".equals(model.getRequestcode())) {
            ArrayList<String> list = (ArrayList<String>) model.getResponse();
            mHouseType.clear();
            // Index 0 is the "all house types" entry, mapped to an empty houseType by the second
            // pop-up.
            mHouseType.add("全部户型");
            for (String s : list) {
                mHouseType.add(s);
            }
            initPopupWindow2();
            // Only now is the first page requested, so both filter pop-ups exist before any rows
            // load.
            getData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        map = new HashMap<>();
        map.put("id", list.get(position).getId());
        if (getNowUser() == null) {
            // Without a logged-in user, the detail page gets an empty uid.
            map.put("uid", "");
        } else {
            map.put("uid", getNowUser().getUserid());
        }
        map.put("category_id", "4");
        map.put("user_id", list.get(position).getUser_id());
        // Increments the row's view count right away, so "41" becomes "42". getView must hold a
        // decimal number, or parseLong throws.
        list.get(position).setView(
                Long.parseLong(list.get(position).getView()) + 1 + "");

        // Reports the view, sending "2" as the user id when no one is logged in. Its success
        // triggers getData.
        ProtocolBill.getInstance().submitLaudViewRemark(
                this,
                getNowUser() == null ? "2" : getNowUser().getUserid(),
                list.get(position).getId(), "2", "0");
        mAdapter.notifyDataSetChanged();
        // Opens the web page with map under request code 0x38.
        startActivityForResult(MyWebActivity.class, map, 0x38);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Completes the footer animation immediately, then requests the next page, for example
        // moving from page 0 to page 1.
        view.onFooterRefreshComplete();
        page++;
        size = 10;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.onHeaderRefreshComplete();
        // Clears rows before reloading page 0, so the refreshed list holds only fresh data.
        list.clear();
        mAdapter.notifyDataSetChanged();
        page = 0;
        getData();
    }


    @Override
    public void onClick(View v) {
        // Resets all three arrows and hint colours before deciding which pop-up to toggle.
        iv_sort1.setImageResource(R.drawable.ic_sort_down);
        iv_sort2.setImageResource(R.drawable.ic_sort_down);
        iv_sort3.setImageResource(R.drawable.ic_sort_down);
        tv_sort1.setHintTextColor(getResources().getColor(R.color.t333333));
        tv_sort2.setHintTextColor(getResources().getColor(R.color.t333333));
        tv_sort3.setHintTextColor(getResources().getColor(R.color.t333333));
        switch (v.getId()) {
            case R.id.ll_sort1:
                showDistrictWindow(1);
                break;
            case R.id.ll_sort2:
                showDistrictWindow(2);
                break;
            case R.id.ll_sort3:
                showDistrictWindow(3);
                break;
        }
    }

    public void initPopupWindow1() {
        // Every pop-up takes the measured width of the third sort tab at the moment it is built.
        int width = ll_sort3.getMeasuredWidth();
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popuwindows_classify, null, false);
        popupWindow1 = new PopupWindow(contentView, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView lv_classify = (ListView) contentView
                .findViewById(R.id.lv_classify);
        lv_classify.setAdapter(districtAdapter1);
        ArrayList list = new ArrayList();
        list.clear();
        for (String s : mStyle) {
            list.add(s);
        }
        // The adapter receives a new list copied from mStyle, so a later change to mStyle shows
        // only if this method runs again.
        districtAdapter1.setData(null, list);
        // Focusable, a non-null background and outside-touchable together let a tap outside the
        // pop-up dismiss it.
        popupWindow1.setFocusable(true);
        popupWindow1.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        popupWindow1.setOutsideTouchable(true);
        popupWindow1
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_sort1
                                .setImageResource(R.drawable.ic_sort_down);
                        sortShowing1 = false;
                    }
                });
        lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the "all" entry and clears the style filter; any other position
                // sends that style's label.
                if (position != 0) {
                    style = mStyle.get(position);
                } else {
                    style = "";

                }
                tv_sort1.setText(mStyle.get(position));
                dismissDistrictWindow();
                // The qualified name targets the field, because the local raw list built above is
                // also in scope here.
                DecorationPackageAllActivity.this.list.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                getData();
            }
        });
    }

    public void initPopupWindow2() {
        int width = ll_sort3.getMeasuredWidth();
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popuwindows_classify, null, false);
        popupWindow2 = new PopupWindow(contentView, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView lv_classify = (ListView) contentView
                .findViewById(R.id.lv_classify);
        lv_classify.setAdapter(districtAdapter2);
        ArrayList list = new ArrayList();
        for (String s : mHouseType) {
            list.add(s);
        }
        districtAdapter2.setData(null, list);
        popupWindow2.setFocusable(true);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        popupWindow2.setOutsideTouchable(true);
        popupWindow2
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        iv_sort2
                                .setImageResource(R.drawable.ic_sort_down);
                        sortShowing2 = false;
                    }
                });
        lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position != 0) {
                    // Any position other than 0 sends that house type's label; position 0 clears
                    // the filter.
                    houseType = mHouseType.get(position);
                } else {
                    houseType = "";

                }
                tv_sort2.setText(mHouseType.get(position));
                dismissDistrictWindow();
                // Qualified for the same reason as in the style pop-up: the local list above
                // shadows the field.
                DecorationPackageAllActivity.this.list.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                getData();
            }
        });

    }

    public void initPopupWindow3() {
        int width = ll_sort3.getMeasuredWidth();
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popuwindows_classify, null, false);
        popupWindow3 = new PopupWindow(contentView, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView lv_classify = (ListView) contentView
                .findViewById(R.id.lv_classify);
        lv_classify.setAdapter(districtAdapter3);
        ArrayList list = new ArrayList();
        for (String s : mTmep) {
            list.add(s);
        }
        districtAdapter3.setData(null, list);
        popupWindow3.setFocusable(true);
        popupWindow3.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        popupWindow3.setOutsideTouchable(true);
        popupWindow3
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_sort3
                                .setImageResource(R.drawable.ic_sort_down);
                        sortShowing3 = false;
                    }
                });
        lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions map one-to-one to sortType, so the label shown and the id sent stay in
                // step.
                sortId = sortType[position];
                tv_sort3.setText(mTmep[position]);
                dismissDistrictWindow();
                DecorationPackageAllActivity.this.list.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                getData();
            }
        });
    }

    private void showDistrictWindow(int type) {
        // If any pop-up is open, this tap only closes it, and a second tap is needed to open the
        // requested one.
        if ((sortShowing1 || sortShowing2 || sortShowing3)) {
            dismissDistrictWindow();
            iv_sort3.setImageResource(R.drawable.ic_sort_down);
            iv_sort2.setImageResource(R.drawable.ic_sort_down);
            iv_sort1
                    .setImageResource(R.drawable.ic_sort_down);
        } else {
            switch (type) {
                case 1:
                    if (popupWindow1 != null) {
                        popupWindow1.showAsDropDown(ll_sort1);// 相对某个控件位置

                        sortShowing1 = true;
                        iv_sort1
                                .setImageResource(R.drawable.ic_sort_up);
                    } else {
                        // If the style pop-up was never built, styles are requested again. That
                        // restarts the whole chain through house types and getData, and the pop-up
                        // opens only on a later tap.
                        getStyle();
                    }
                    break;
                case 2:
                    if (popupWindow2 != null) {
                        popupWindow2.showAsDropDown(ll_sort2);// 相对某个控件位置

                        sortShowing2 = true;
                        iv_sort2
                                .setImageResource(R.drawable.ic_sort_up);
                    } else {
                        // Rebuilding the house-type pop-up also ends in a getData call once house
                        // types arrive.
                        getHouseType();
                    }
                    break;
                case 3:
                    if (popupWindow3 != null) {
                        popupWindow3.showAsDropDown(ll_sort3);// 相对某个控件位置

                        sortShowing3 = true;
                        iv_sort3
                                .setImageResource(R.drawable.ic_sort_up);
                    } else {
                        // Builds the sort pop-up without showing it; the next tap on the tab opens
                        // it.
                        initPopupWindow3();
                    }
                    break;
            }
        }
    }

    private void dismissDistrictWindow() {
        if (popupWindow1 != null) {
            popupWindow1.dismiss();
        }
        if (popupWindow2 != null) {
            popupWindow2.dismiss();
        }
        if (popupWindow3 != null) {
            popupWindow3.dismiss();
        }
        // Flags and arrows are reset here as well as in the dismiss listeners, so the state is
        // consistent even for windows that were never shown.
        sortShowing1 = false;
        sortShowing2 = false;
        sortShowing3 = false;
        iv_sort3.setImageResource(R.drawable.ic_sort_down);
        iv_sort1.setImageResource(R.drawable.ic_sort_down);
        iv_sort2.setImageResource(R.drawable.ic_sort_down);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open pop-up when the screen leaves the foreground, so none stays attached
        // while another activity is on top.
        dismissDistrictWindow();
    }
}
