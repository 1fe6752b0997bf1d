/*
 * Shows a paged list of goods from ProtocolBill.showAllGoods, filtered by values passed in the
 * intent, by the search text and by a region picked on three linked wheels. getIntentData reads
 * the filter map and the cached province tree. findIds sets up the title bar, and initViews wires
 * the list, builds the address dialog and sends the first request. The page field is shared:
 * pull-down, Enter in search and confirming a region all reset it to 1, pull-up raises it, and
 * onTaskSuccess either replaces or appends rows depending on it. The wheel adapters hold the same
 * list objects that the wheel listeners clear and refill, so a notifyDataChanged call shows the
 * new cities and counties.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CommodityListAdapter;
import com.landelin.ygtool.adapter.DistrictWheelAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.address.DistrictModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.MyWheelView;
import com.landelin.ygtool.widgets.PullToRefreshView;
import com.spreada.utils.chinese.ZHConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 所有商品展示
 */
public class CommodityDisplayActivity extends BaseProtocolActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView pull;
    private SwipeMenuListView listView;
    private CommodityListAdapter adapter;
    private List<CommodityModel> list;
    private String type;
    private String title;
    /**
     * Overwritten in getIntentData with whatever the "company_id" key holds.
     */
    private String company_id = "";
    private String category_id;
    private String task_id;
    private String task_item_id;
    private String task_item_oid;
    private EditText et_search;
    private List<DistrictModel> provinceArray;
    private List<DistrictModel> currentCityArray;
    private List<DistrictModel> currentAreaArray;
    /**
     * "0" is sent while no region has been confirmed; confirming the dialog replaces it with a
     * real id.
     */
    private String city_id = "0";
    private String area_id = "0";
    /**
     * Space-joined province, city and county names, converted to Simplified Chinese on confirm.
     */
    private String area;
    private AlertDialog addressDialog;
    private MyWheelView wv1;
    private MyWheelView wv2;
    private MyWheelView wv3;
    private View vw;
    /**
     * Position on the province wheel, which the city wheel listener uses to find the counties of
     * the chosen city.
     */
    private int provinceIndex = 0;
    /**
     * Province tree loaded from CacheUtil under "key_provinces". initAddressDialog reads index 0
     * of it and of its first city.
     */
    private ArrayList<ProvinceModel> plist;

    public CommodityDisplayActivity() {
        super(R.layout.act_commodity_display);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Each filter comes from this map. A key that is missing gives null.
        HashMap dataMap = (HashMap) getIntent().getSerializableExtra("data");
        title = (String) dataMap.get("title");
        type = (String) dataMap.get("type");
        company_id = (String) dataMap.get("company_id");
        category_id = (String) dataMap.get("category_id");
        task_id = (String) dataMap.get("task_id");
        task_item_id = (String) dataMap.get("task_item_id");
        task_item_oid = (String) dataMap.get("task_item_oid");
        plist = (ArrayList<ProvinceModel>) CacheUtil.get("key_provinces");

    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        // An empty title shows "商城", and it also changes which argument slot getData uses for the
        // search text.
        mTitle.setTitle(title.isEmpty() ? "商城" : title);
        mTitle.setRightText("选择地区");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addressDialog is created in initAddressDialog, which initViews calls.
                addressDialog.show();
            }
        });
        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (SwipeMenuListView) findViewById(R.id.lv_message);
        et_search = (EditText) findViewById(R.id.et_search);
    }

    /**
     * Page number starting at 1, sent to the server as a string.
     */
    private int page = 1;

    /**
     * With an empty title the search text goes in the seventh argument and "" in the eighth. With
     * a title, the title goes seventh and the search text eighth. For example, title "" and search
     * "砖" sends ..., "砖", "", city_id, area_id, "1".
     */
    private void getData() {
        if (title.isEmpty())
            ProtocolBill.getInstance().showAllGoods(
                    CommodityDisplayActivity.this, company_id, category_id,
                    task_id, task_item_id, task_item_oid, et_search.getText().toString(),
                    "", city_id, area_id, page + "");
        else
            ProtocolBill.getInstance().showAllGoods(
                    CommodityDisplayActivity.this, company_id, category_id,
                    task_id, task_item_id, task_item_oid, title, et_search.getText().toString(),
                    city_id, area_id, page + "");
    }

    @Override
    public void initViews() {
        // The adapter shares this list, so every change is followed by notifyDataSetChanged.
        list = new ArrayList<>();
        adapter = new CommodityListAdapter(CommodityDisplayActivity.this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Owners and foremen both open the detail screen with the item's id. Any other
                // user type gets no reaction.
                switch (getNowType()) {
                    case USER_TYPE_OWNER:
                        startActivity(CommodityInfoActivity.class,
                                list.get(position).getId());
                        break;
                    case USER_TYPE_FOREMAN:
                        startActivity(CommodityInfoActivity.class, list.get(position).getId());
                        break;
                }
            }
        });
        /**
         * 下拉刷新
         */
        pull.setOnHeaderRefreshListener(this);

        /**
		 * 加载更多
		 */
        pull.setOnFooterRefreshListener(this);
        // The first request always starts at page 1.
        page = 1;
        initAddressDialog();
        getData();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Enter is handled: it hides the keyboard, restarts at page 1 and
        // queries again. Returning true stops further handling of the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //隐藏键盘
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);

                }
                page = 1;
                getData();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Responses to other request codes are ignored.
        if ("rq_showgoods_all".equals(model.getRequestcode())) {
            ArrayList<CommodityModel> dataList = (ArrayList<CommodityModel>) model.getResponse();
            // Page 1 replaces the rows and later pages append. For example, after page 1 gives 10
            // rows, page 2 adds its rows after them.
            if (page == 1)
                list.clear();
            list.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The refresh indicator closes at once, before the data arrives.
        view.onHeaderRefreshComplete();
        page = 1;
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        view.onFooterRefreshComplete();
        // With no rows, pull-up asks for page 1 again rather than moving to page 2.
        if (list.size() == 0) {
            page = 1;
        } else {
            page++;
        }
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void initAddressDialog() {
        provinceArray = new ArrayList<DistrictModel>();
        currentCityArray = new ArrayList<DistrictModel>();
        currentAreaArray = new ArrayList<DistrictModel>();
        // The wheels start on the first province, its first city and that city's counties.
        provinceArray.addAll(plist);
        currentCityArray.addAll(plist.get(0).getCity());
        currentAreaArray.addAll(plist.get(0).getCity().get(0).getCounty());

        vw = LayoutInflater.from(this).inflate(R.layout.view_wheel, null);
        wv1 = (MyWheelView) vw.findViewById(R.id.wv1);

        wv1.setViewAdapter(new DistrictWheelAdapter(this, provinceArray));
        // 添加change事件
        wv1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Work happens only when the position actually changes.
                if (oldValue != newValue) {
                    provinceIndex = newValue;
                    currentCityArray.clear();
                    currentAreaArray.clear();
                    // The city list becomes the new province's cities, and the counties come from
                    // its first city when it has any.
                    currentCityArray.addAll(plist.get(provinceIndex).getCity());
                    if (plist.get(provinceIndex).getCity().get(0).getCounty()
                            .size() > 0) {
                        currentAreaArray.addAll(plist.get(provinceIndex).getCity()
                                .get(0).getCounty());
                    }
                    // Both lower wheels go back to position 0 so their indexes stay inside the
                    // refilled lists.
                    wv2.setCurrentItem(0);
                    wv3.setCurrentItem(0);
                    DistrictWheelAdapter dis2 = (DistrictWheelAdapter) wv2
                            .getViewAdapter();
                    dis2.notifyDataChanged();
                    DistrictWheelAdapter dis3 = (DistrictWheelAdapter) wv3
                            .getViewAdapter();
                    dis3.notifyDataChanged();
                }
            }
        });
        // 设置滚轮
        wv2 = (MyWheelView) vw.findViewById(R.id.wv2);
        wv2.setViewAdapter(new DistrictWheelAdapter(this,
                currentCityArray));
        // 添加change事件
        wv2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 改变第三个滚轮中的数据
                if (oldValue != newValue) {
                    currentAreaArray.clear();
                    // provinceIndex, set by the province wheel, picks the province whose chosen
                    // city supplies the counties.
                    if (plist.get(provinceIndex).getCity()
                            .get(newValue).getCounty().size() > 0) {
                        currentAreaArray.addAll(plist
                                .get(provinceIndex).getCity().get(newValue)
                                .getCounty());
                    }
                    DistrictWheelAdapter dis3 = (DistrictWheelAdapter) wv3
                            .getViewAdapter();
                    dis3.notifyDataChanged();
                    // The county wheel goes back to the top after its list is refilled.
                    wv3.setCurrentItem(0);
                }
            }
        });
        // 设置滚轮
        wv3 = (MyWheelView) vw.findViewById(R.id.wv3);
        wv3.setViewAdapter(new DistrictWheelAdapter(this,
                currentAreaArray));

        // Each wheel starts at its first item, which matches the lists filled above.
        wv1.setCurrentItem(0);
        wv2.setCurrentItem(0);
        wv3.setCurrentItem(0);
        vw.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressDialog.dismiss();
                    }
                });
        vw.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "Province City County", or "Province City " when the chosen city
                // has no counties.
                area = provinceArray.get(wv1.getCurrentItem()).getName()
                        + " "
                        + currentCityArray.get(wv2.getCurrentItem()).getName()
                        + " "
                        + (currentAreaArray.size() > 0 ? currentAreaArray.get(
                        wv3.getCurrentItem()).getName() : "");
                // city_id always comes from the city wheel. area_id changes only when counties
                // exist, so otherwise it keeps its previous value, which is "0" at first.
                city_id = currentCityArray.get(wv2.getCurrentItem()).getId();
                if (currentAreaArray.size() > 0) {
                    area_id = currentAreaArray.get(wv3.getCurrentItem()).getId();
                    // Both branches show the chosen city's name in the title bar.
                    mTitle.setRightText(currentCityArray.get(wv2
                            .getCurrentItem()).getName());
                } else {
                    mTitle.setRightText(currentCityArray.get(wv2
                            .getCurrentItem()).getName());
                }
                area = ZHConverter.getInstance(ZHConverter.SIMPLIFIED).convert(area);
                addressDialog.dismiss();
                // A new region restarts the list at page 1 and queries again.
                page = 1;
                getData();
            }
        });
        // A dialog styled with BindDialogStyle, showing the wheel view at the bottom of the screen
        // with full-width and wrap-content layout attributes.
        addressDialog = new AlertDialog.Builder(this, R.style.BindDialogStyle)
                .create();
        addressDialog.setView(vw);
        Window dialogWindow = addressDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

}
