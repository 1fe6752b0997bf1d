/*
 * Shows a paged, filterable list of decoration cases for one user or for all users, with three
 * dropdowns for style, house type and sort order. Startup chains three requests: the reply to
 * getStyle builds the style and sort popups and calls getHouseType, and the reply to that builds
 * the house-type popup and calls getData. getData reads the page counter, the chosen filters
 * (style, houseType, sortId) and the shared list. Each filter pick and each pull-down reset the
 * page to 0 and clear the list before fetching, while pull-up increments the page and appends.
 * Tapping a case raises its local view count, reports the view and opens the case in
 * MyWebActivity.
 */
package com.landelin.ygtool.activity.all.home;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.DecorateCaseAdapter;
import com.landelin.ygtool.adapter.StringSpinnerAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部装修案例
 */
public class DecorationCaseAllActivity extends BaseProtocolActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    // 分页标记
    private int page;
    // 每页显示多少个的标记
    private int size;
    private String user_id;// 用户ID
    private String type;// 案例类型
    private View ll_empty;// 空布局
    private PullToRefreshView pull_refresh_view;// 刷新
    private ListView lv_decorate;// 案例
    private DecorateCaseAdapter mAdapter;// 案例适配器
    private List<ArticleMoreModel> list;// 案例数据列表

    /**
     * One adapter per dropdown: 1 lists styles, 2 lists house types and 3 lists sort orders; each
     * is filled by the matching initPopupWindow method.
     */
    private StringSpinnerAdapter districtAdapter1, districtAdapter2,
            districtAdapter3;
    private PopupWindow popupWindow1, popupWindow2, popupWindow3;
    /**
     * Sort labels shown in dropdown 3; mTmep[i] is paired with sortType[i], so choosing the third
     * label sends sortId "3".
     */
    private String[] mTmep = new String[]{"点赞倒序", "浏览倒序", "时间倒序",
            "价格排序"};
    private String[] sortType = new String[]{"1", "2", "3", "4"};
    // 排序
    private TextView tv_sort1;
    private ImageView iv_sort1;
    private View ll_sort1;
    private TextView tv_sort2;
    private ImageView iv_sort2;
    private View ll_sort2;
    private TextView tv_sort3;
    private ImageView iv_sort3;
    private View ll_sort3;
    /**
     * style and houseType start as null and are passed to queryMoreCases that way until an option
     * is picked; picking the first ("all") entry sets them to an empty string.
     */
    private String style;// 风格
    private String houseType;// 户型
    private String city_id;// 城市id
    /**
     * Holds the most recent case response, which onTaskSuccess merges into list.
     */
    private List<ArticleMoreModel> model;
    private List<String> mStyle;
    private List<String> mHouseType;
    /**
     * Each flag is true only while its popup is shown; showDistrictWindow checks them so that a
     * tap while any popup is open closes it instead of opening another.
     */
    private boolean sortShowing1 = false;
    private boolean sortShowing2 = false;
    private boolean sortShowing3 = false;
    /**
     * Empty until a sort option is chosen in popup 3.
     */
    private String sortId = "";
    private HashMap<String, String> map;

    public DecorationCaseAllActivity() {
        super(R.layout.act_decoration_case_all);
    }

    @Override
    public void getIntentData() {
        // Expects a HashMap under "data" holding user_id, type and city_id; user_id must be
        // non-null, because getStyle and getHouseType call equals on it.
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
        mTitle.setTitle("装修案例");
        // Paging starts at page 0 with 10 items per request; onFooterRefresh advances the page.
        page = 0;
        size = 10;
        districtAdapter1 = new StringSpinnerAdapter(this);
        districtAdapter2 = new StringSpinnerAdapter(this);
        districtAdapter3 = new StringSpinnerAdapter(this);

        lv_decorate.setOnItemClickListener(this);
        pull_refresh_view.setOnHeaderRefreshListener(this);
        pull_refresh_view.setOnFooterRefreshListener(this);
        ll_sort1.setOnClickListener(this);
        ll_sort2.setOnClickListener(this);
        ll_sort3.setOnClickListener(this);
        mStyle = new ArrayList<String>();
        mHouseType = new ArrayList<String>();

        // 案例数据列表
        list = new ArrayList<ArticleMoreModel>();
        // 案例数据列表
        mAdapter = new DecorateCaseAdapter(this, list);
        lv_decorate.setAdapter(mAdapter);
        list.clear();
        // Starts the request chain: styles, then house types, then the first page of cases.
        getStyle();

    }

    /**
     * Requests style names for city_id, sending a user_id of "all" as an empty string; the reply
     * is handled in onTaskSuccess under "rq_styles".
     */
    private void getStyle() {
        isControl.add(false);
        showDialog();
        //风格分类
        ProtocolBill.getInstance().getStyles(this, city_id, (user_id.equals("all") ? "" : user_id), "2");

    }

    /**
     * Same pattern as getStyle, but for house types; the reply builds popup 2 and triggers
     * getData.
     */
    private void getHouseType() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getHouseTypes(this, city_id, (user_id.equals("all") ? "" : user_id), "2");
    }

    /**
     * 请求数据
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        // Sends the current page, size and filters. The reply is merged into list, so a caller
        // that wants fresh results must clear list and reset page first.
        ProtocolBill.getInstance().queryMoreCases(this, user_id, type, sortId, page, size, style, houseType);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        //请求数据
        if ("rq_article_more".equals(model.getRequestcode())) {
            // Appends only items that list does not already contain, judged by contains(), so
            // fetching the same page again does not duplicate rows.
            this.model = (ArrayList<ArticleMoreModel>) model.getResponse();
            for (int i = 0; i < this.model.size(); i++) {
                if (!list.contains(this.model.get(i))) {
                    list.add(this.model.get(i));
                }
            }
            // The empty placeholder shows only when no cases have been collected at all.
            if (list.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
            //增加案例的点赞和浏览量
        } else if ("rq_laud_view_remark".equals(model.getRequestcode())) {
            // When the rq_laud_view_remark reply arrives, the current page is fetched again; the
            // contains() check keeps rows already shown from repeating.
            getData();
        } else if ("rq_styles".equals(model.getRequestcode())) {
            // Index 0 is a synthetic "全部风格" entry, so a popup position equals its index in mStyle.
            ArrayList<String> response = (ArrayList<String>) model.getResponse();
            mStyle.clear();
            mStyle.add("全部风格");
            for (String temp : response) {
                mStyle.add(temp);
            }
            // Popup 3 holds only the fixed sort labels but is built here together with popup 1.
            initPopupWindow1();
            initPopupWindow3();
            getHouseType();
        } else if ("rq_house_types".equals(model.getRequestcode())) {
            ArrayList<String> response = (ArrayList<String>) model.getResponse();
            mHouseType.clear();
            mHouseType.add("全部户型");
            for (String temp : response) {
                mHouseType.add(temp);
            }
            initPopupWindow2();
            getData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The map is the extra passed to MyWebActivity: the article id, the current user id (or ""
        // when logged out), category "2", and the ids of the case owner and the project.
        map = new HashMap<String, String>();
        map.put("id", list.get(position).getId());
        if (getNowUser() == null) {
            map.put("uid", "");
        } else {
            map.put("uid", getNowUser().getUserid());
        }
        //分类id
        map.put("category_id", "2");
        //用户id
        map.put("user_id", list.get(position).getUser_id());
        //项目id
        map.put("project_id", list.get(position).getProject_id());
        //浏览+1
        list.get(position).setView("" + (Long.parseLong(list.get(position).getView()) + 1));
        // The line before this raises the local view count, e.g. from "41" to "42", so getView
        // must hold a whole number or parseLong throws. The report sends user id "2" when no user
        // is logged in.
        ProtocolBill.getInstance().submitLaudViewRemark(this, ((getNowUser() == null) ? "2" : getNowUser().getUserid()), list.get(position).getId(), "2", "0");
        mAdapter.notifyDataSetChanged();
        // notifyDataSetChanged redraws the raised count before the case opens with
        // REQUEST_CODE_DECORATION_CASE_DETAILS.
        startActivityForResult(MyWebActivity.class, map, REQUEST_CODE_DECORATION_CASE_DETAILS);

    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Ends the footer animation at once, then loads the next page, which onTaskSuccess
        // appends.
        view.onFooterRefreshComplete();
        page++;
        size = 10;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.onHeaderRefreshComplete();
        // Clears and redraws before fetching, so the page-0 reply rebuilds the list from scratch.
        list.clear();
        mAdapter.notifyDataSetChanged();
        page = 0;
        getData();
    }

    @Override
    public void onClick(View v) {
        // Every tap first resets all three arrows and hint colours; showDistrictWindow then turns
        // the tapped arrow up if its popup opens.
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
            default:
                break;
        }

    }

    public void initPopupWindow1() {
        // All three popups take the measured width of ll_sort3.
        int width = ll_sort3.getMeasuredWidth();

        View inflate = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        popupWindow1 = new PopupWindow(inflate, width, LayoutParams.WRAP_CONTENT);
        ListView lv_classify = (ListView) inflate.findViewById(R.id.lv_classify);
        lv_classify.setAdapter(districtAdapter1);
        List<String> listArea = new ArrayList<String>();
        listArea.clear();
        for (String temp : mStyle) {
            listArea.add(temp);
        }

        // The adapter receives a fresh copy of mStyle rather than the list itself.
        districtAdapter1.setData(null, listArea);
        // 必须设置,点击区域,其他地方popupwindows消失
        popupWindow1.setFocusable(true);
        popupWindow1.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow1.setOutsideTouchable(true);
        popupWindow1
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Dismissing by an outside tap also clears the flag and the arrow, keeping
                        // sortShowing1 in step with what is on screen.
                        iv_sort1.setImageResource(R.drawable.ic_sort_down);
                        sortShowing1 = false;
                    }
                });
        //选项选择监听
        lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "全部风格" entry and clears the filter to an empty string; any
                // other position filters by the chosen name, e.g. position 2 uses mStyle.get(2).
                if (position != 0) {
                    style = mStyle.get(position);
                } else {
                    style = "";
                }
                tv_sort1.setText(mStyle.get(position));
                dismissDistrictWindow();

                // A new filter restarts paging: the list is emptied and page 0 is fetched.
                list.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                getData();
            }
        });
    }

    public void initPopupWindow2() {
        int width = ll_sort3.getMeasuredWidth();

        View inflate = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        popupWindow2 = new PopupWindow(inflate, width, LayoutParams.WRAP_CONTENT);
        ListView lv_classify = (ListView) inflate.findViewById(R.id.lv_classify);
        lv_classify.setAdapter(districtAdapter2);
        List<String> listArea = new ArrayList<String>();
        for (String temp : mHouseType) {
            listArea.add(temp);
        }
        districtAdapter2.setData(null, listArea);
        // 必须设置,点击区域,其他地方popupwindows消失
        popupWindow2.setFocusable(true);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow2.setOutsideTouchable(true);
        popupWindow2
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        iv_sort2.setImageResource(R.drawable.ic_sort_down);
                        sortShowing2 = false;
                    }
                });
        //选项选择监听
        lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // As in popup 1, position 0 ("全部户型") means no house-type filter.
                if (position != 0) {
                    houseType = mHouseType.get(position);
                } else {
                    houseType = "";
                }
                tv_sort2.setText(mHouseType.get(position));
                dismissDistrictWindow();
                list.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                getData();
            }
        });
    }

    public void initPopupWindow3() {
        int width = ll_sort3.getMeasuredWidth();

        View inflate = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        popupWindow3 = new PopupWindow(inflate, width, LayoutParams.WRAP_CONTENT);
        ListView lv_classify = (ListView) inflate.findViewById(R.id.lv_classify);
        lv_classify.setAdapter(districtAdapter3);
        List<String> listArea = new ArrayList<String>();
        for (String temp : mTmep) {
            listArea.add(temp);
        }
        districtAdapter3.setData(null, listArea);
        // 必须设置,点击区域,其他地方popupwindows消失
        popupWindow3.setFocusable(true);
        popupWindow3.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow3.setOutsideTouchable(true);
        popupWindow3
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        iv_sort3.setImageResource(R.drawable.ic_sort_down);
                        sortShowing3 = false;
                    }
                });
        //选项选择监听
        lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//				{"1":"点赞倒序","2":"浏览倒序","3":"时间倒序","4":"价格排序"};
                sortId = sortType[position];
                // The label and sortId come from the same index of the two parallel arrays, e.g.
                // position 1 gives 浏览倒序 and sortId "2".
                tv_sort3.setText(mTmep[position]);
                dismissDistrictWindow();
                list.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                getData();
            }
        });
    }

    /**
     * PopupWindow展示 order 1:风格 2:户型 3:排序
     *
     * @param order
     */
    private void showDistrictWindow(int order) {
        // Acts as a toggle: if any popup is open, every popup closes and nothing new opens, so
        // switching to another dropdown takes a second tap.
        if (sortShowing1 || sortShowing2 || sortShowing3) {
            dismissDistrictWindow();
            iv_sort3.setImageResource(R.drawable.ic_sort_down);
            iv_sort2.setImageResource(R.drawable.ic_sort_down);
            iv_sort1.setImageResource(R.drawable.ic_sort_down);
        } else {
            switch (order) {
                case 1:
                    if (popupWindow1 != null) {
                        popupWindow1.showAsDropDown(ll_sort1);
                        sortShowing1 = true;
                        iv_sort1.setImageResource(R.drawable.ic_sort_up);
                    } else {
                        // If popup 1 is not built yet, this re-runs the whole chain, which also
                        // refetches house types and the case list; the popup opens only on a later
                        // tap.
                        getStyle();
                    }
                    break;
                case 2:
                    if (popupWindow2 != null) {
                        popupWindow2.showAsDropDown(ll_sort2);
                        sortShowing2 = true;
                        iv_sort2.setImageResource(R.drawable.ic_sort_up);
                    } else {
                        // If popup 2 is missing, this re-requests house types, whose reply builds
                        // the popup and refetches cases.
                        getHouseType();
                    }
                    break;
                case 3:
                    if (popupWindow3 != null) {
                        popupWindow3.showAsDropDown(ll_sort3);
                        sortShowing3 = true;
                        iv_sort3.setImageResource(R.drawable.ic_sort_up);
                    } else {
                        // Popup 3 needs no server data, so it is built locally; it still shows
                        // only on the next tap.
                        initPopupWindow3();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 使PopupWindow消失
     */
    private void dismissDistrictWindow() {
        // Closes whichever popups exist and resets every flag and arrow, whichever popup was open.
        if (popupWindow1 != null) {
            popupWindow1.dismiss();
        }
        if (popupWindow2 != null) {
            popupWindow2.dismiss();
        }
        if (popupWindow3 != null) {
            popupWindow3.dismiss();
        }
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
        // Closes any open dropdown when the activity is paused.
        dismissDistrictWindow();
    }

}
