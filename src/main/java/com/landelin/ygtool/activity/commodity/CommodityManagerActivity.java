/*
 * Shows the logged-in supplier's goods in a swipe-menu list, with a search box, edit and delete
 * actions, and pull-to-refresh. Each load goes through materialerShowGoods, which sends a
 * getSupplierGoods request; the reply arrives in onTaskSuccess under "rq_supplier_show_goods". Two
 * lists share the data. list holds every fetched item, and searchList holds the items currently
 * shown. The adapter, the swipe menu and item clicks all read searchList, so positions always
 * refer to the filtered view. Deletes and successful results from the new-commodity screen both
 * trigger a full reload.
 */
package com.landelin.ygtool.activity.commodity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.BaseListAdapter;
import com.landelin.ygtool.adapter.GoodsManagerAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.MaterialerGoodsInfoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class CommodityManagerActivity extends BaseProtocolActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pull;
    private SwipeMenuListView listView;
    private PopupWindow popupWindow;
    private LinearLayout ll_select, ll_custom;
    private TextView tv_add;
    private EditText et_search;
    /**
     * Values of the "data" intent extra; ADD_COMMODITY makes the screen open the new-commodity
     * form as soon as it starts.
     */
    public final static int ADD_COMMODITY = 2;
    public final static int LOOK_COMMODITY_LIST = 1;
    /**
     * list is the full result of the last fetch; searchList is the filtered copy the adapter
     * displays and that item positions index into.
     */
    private List<CommodityModel> data;
    private GoodsManagerAdapter mNewCommodityAdapter;
    private String city = "0";
    /**
     * The last search text; a reload resets searchList to all of list without applying it again.
     */
    private String where = "";
    private int mEnterType = -1;
    private LinearLayout ll_empty;
    private List<MaterialerGoodsInfoModel> list;
    private List<MaterialerGoodsInfoModel> searchList;

    public CommodityManagerActivity() {
        super(R.layout.act_commodity_manager);
    }

    /**
     * 得到跳转到该Activity时所附带的数据
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        // Unboxes the Serializable extra to int, so the caller must put an Integer under "data".
        mEnterType = (int) getIntent().getSerializableExtra("data");
        // With ADD_COMMODITY the form opens at once, and its RESULT_OK later refreshes this list
        // through onActivityResult.
        if (mEnterType == ADD_COMMODITY)
            startActivityForResult(NewNewCommodityActivity.class, null, REQUEST_CODE_NEW_COMMODITY);
    }

    /**
     * 根据ID查找相应的控件
     */
    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("商品管理");
        mTitle.setRightText("添加");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(NewNewCommodityActivity.class, null, REQUEST_CODE_NEW_COMMODITY);
            }
        });
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_add = (TextView) findViewById(R.id.tv_add);
        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (SwipeMenuListView) findViewById(R.id.lv_message);
        // The search box belongs to the title bar, so it can only be fetched after mTitle is
        // built.
        et_search = mTitle.showSearch();
        pull.initRefresh();
    }

    /**
     * Clears the full list, shows a progress dialog and sends the supplier-goods request; the
     * lists are refilled only when onTaskSuccess receives the reply.
     */
    private void materialerShowGoods() {
        list.clear();
        showDialog();
        isControl.add(false);
        ProtocolBill.getInstance().getSupplierGoods(this, getNowUser().getUserid(), MaterialerGoodsInfoModel.class);
    }

    /**
     * 初始化View的显示内容及数据
     */
    @Override
    public void initViews() {

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard search action and a hardware Enter key; event is null
                // for IME actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    where = et_search.getText().toString();
                    searchList.clear();
                    // Case-sensitive substring filter over the full list; an empty query matches
                    // every item, because indexOf("") returns 0.
                    for (MaterialerGoodsInfoModel model : list) {
                        if (model.getName().indexOf(where) != -1) {
                            searchList.add(model);
                        }
                    }
                    mNewCommodityAdapter.setData(searchList);
                    return true;
                }
                return false;

            }
        });
        // Created after the search listener is attached; this is fine because that listener only
        // runs on a later key action.
        list = new ArrayList<>();
        searchList = new ArrayList<>();
        // The adapter is bound to searchList, so filtering replaces what is shown without touching
        // list.
        mNewCommodityAdapter = new GoodsManagerAdapter(this, this, searchList);
        listView.setAdapter(mNewCommodityAdapter);
        mNewCommodityAdapter.setListener(new BaseListAdapter.OnItemSelectListener() {
            public void onCustomerListener(View v, int position) {

            }
        });
        tv_add.setOnClickListener(this);

        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        //创建菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row gets two actions, edit then delete, and their order fixes the index
                // values handled in onMenuItemClick.
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());
                // set background
                editItem.setBackground(new ColorDrawable(getResources().getColor(R.color.t426edc)));
                // Both buttons are 90dp wide, converted to pixels for the current screen density.
                editItem.setWidth(dp2px(90));
                // set title
                editItem.setTitle(R.string.ui_edit);
                // set title color
                editItem.setTitleColor(getResources().getColor(R.color.tffffff));
                //set title size
                editItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(editItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.tff3b30)));
                deleteItem.setWidth(dp2px(90));
                // set title
                deleteItem.setTitle(R.string.ui_delete);
                // set title color
                deleteItem.setTitleColor(getResources().getColor(R.color.tffffff));
                //set title size
                deleteItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is edit, which passes the shown item to the form; index 1 is delete,
                // whose reply is handled as "rq_goods_company_del".
                switch (index) {
                    case 0:
                        startActivityForResult(NewNewCommodityActivity.class, searchList.get(position), REQUEST_CODE_NEW_COMMODITY);
                        break;
                    case 1:
                        isControl.add(false);
                        showDialog("正在删除...");
                        ProtocolBill.getInstance().deleteGoods(CommodityManagerActivity.this, searchList.get(position).getId());
                        break;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A CommodityModel is built only to carry the id; the detail screen receives just
                // the id.
                CommodityModel commodityModel = new CommodityModel();
                commodityModel.setId(searchList.get(position).getId());
                startActivity(CommodityInfoActivity.class, commodityModel.getId());
            }
        });
        // Without a logged-in user nothing is fetched, since the request needs
        // getNowUser().getUserid().
        if (hasUserLogin())
            materialerShowGoods();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        switch (model.getRequestcode()) {
            case "rq_supplier_show_goods":
                // Both lists are rebuilt from the response, so any active search filter is dropped
                // and every item is shown.
                list.clear();
                searchList.clear();
                ArrayList<MaterialerGoodsInfoModel> goodsInfoModels = (ArrayList<MaterialerGoodsInfoModel>) model.getResponse();
                list.addAll(goodsInfoModels);
                searchList.addAll(list);
                // The empty-state layout shows only when the fetch returned no goods, not when a
                // search matches nothing.
                if (list.size() < 1) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                mNewCommodityAdapter.setData(searchList);
                break;
            case "rq_goods_company_del":
                // The delete reply carries a message string, which is shown as a toast before the
                // list is fetched again.
                showToast((String) model.getResponse());
                materialerShowGoods();
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Stops the pull indicator at once; the progress dialog from materialerShowGoods shows the
        // loading state instead.
        view.onHeaderRefreshComplete();
        materialerShowGoods();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // There is no paging, so a footer pull only ends the refresh animation.
        view.onFooterRefreshComplete();
    }


    private void showWindow(View parent) {
        // The popup and its two option views are inflated once and reused on later calls.
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // 引入窗口配置文件
            View view = inflater.inflate(R.layout.view_popupwindow_main, null);
            ll_select = (LinearLayout) view.findViewById(R.id.ll_select);
            ll_custom = (LinearLayout) view.findViewById(R.id.ll_custom);
            // 创建PopupWindow对象
            popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);

        }
        // 需要设置一下此参数，点击外边可消失
        backgroundAlpha(0.5f);
        popupWindow.setOutsideTouchable(true);

        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Drops the popup below the parent view, offset 10 pixels downward.
        popupWindow.showAsDropDown(parent, 0, 10);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ll_select.setOnClickListener(this);
        ll_custom.setOnClickListener(this);
    }

    // 设置添加屏幕的背景透明度

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so every view behind the popup fades
        // together.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                startActivityForResult(NewNewCommodityActivity.class, null, REQUEST_CODE_NEW_COMMODITY);
                break;
            case R.id.ll_select:
                // Opens another instance of this screen with request code 0, which
                // onActivityResult does not handle.
                startActivityForResult(CommodityManagerActivity.class, null, 0);
                popupWindow.dismiss();
                break;
            case R.id.ll_custom:
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the new-commodity form causes a reload; cancelled edits leave the
        // list as it is.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case REQUEST_CODE_NEW_COMMODITY:
                    list.clear();
                    materialerShowGoods();
                    break;
            }
    }

}
