/*
 * Lists a supplier's goods for the company id passed in the intent and searches them by name on
 * the device. materialerShowGoods requests every item through ProtocolBill.getSupplierGoods.
 * onTaskSuccess stores the result in list, the full set, and in searchList, the set that is shown.
 * A search action filters list into searchList without a network call. Pull-down reloads, pull-up
 * does nothing, and tapping a row opens the detail screen for the row's id in searchList.
 */
package com.landelin.ygtool.activity.commodity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 * <p/>
 * 处理如下请求：
 * 供货商查看商品列表
 */
public class CommodityListActivity extends BaseProtocolActivity implements View
        .OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView
        .OnFooterRefreshListener {

    private PullToRefreshView pull;
    private ListView listView;
    /**
     * Full result of the last load. The search filters this list and never changes it.
     */
    private List<MaterialerGoodsInfoModel> list;
    private PopupWindow popupWindow;
    private LinearLayout ll_select;
    private LinearLayout ll_custom;
    private String city = "0";
    /**
     * Last search text.
     */
    private String where = "";
    private EditText et_search;
    private GoodsManagerAdapter mNewCommodityAdapter;
    private List<CommodityModel> data;
    private int mEnterType = -1;
    private String mCompanyId = "";
    /**
     * Rows that the adapter shows, either all of list or its matches for the search text.
     */
    private List<MaterialerGoodsInfoModel> searchList;

    public static final int LOOK_COMMODITY_LIST = 1;                //查看商品列表
    public static final int ADD_COMMODITY = LOOK_COMMODITY_LIST + 1;//新增商品

    public CommodityListActivity() {
        super(R.layout.act_commodity_list);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The serializable extra is the company id itself, not a map.
        mCompanyId = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("商品列表");
        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (ListView) findViewById(R.id.lv_message);
        et_search = mTitle.showSearch();
        // Every item arrives in one request, so pull-up loading is turned off.
        pull.disableFooterRefresh();
    }

    /**
     * 供货商商品列表
     */
    private void materialerShowGoods() {
        // Clears the cached rows and shows the progress dialog before requesting every item again.
        list.clear();
        showDialog();
        isControl.add(false);
        ProtocolBill.getInstance().getSupplierGoods(this, mCompanyId,
                MaterialerGoodsInfoModel.class);
    }
    @Override
    public void initViews() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on the keyboard's search action or on Enter. The event can be null for
                // editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    where = et_search.getText().toString();
                    searchList.clear ();
                    for (MaterialerGoodsInfoModel model:list){
                        // Case-sensitive substring match. An empty query matches every item, since
                        // indexOf("") is 0.
                        if (model.getName ().indexOf (where)!=-1){
                            searchList.add (model);
                        }
                    }
                    mNewCommodityAdapter.setData(searchList);
                    return true;
                }
                return false;
            }
        });
        // The lists are created after the search listener is set, which works because that
        // listener runs only on user input.
        list = new ArrayList<>();
        searchList=new ArrayList<>();
        mNewCommodityAdapter = new GoodsManagerAdapter(this, this, searchList);
        listView.setAdapter(mNewCommodityAdapter);
        mNewCommodityAdapter.setListener(new BaseListAdapter.OnItemSelectListener() {
            @Override
            public void onCustomerListener(View v, int position) {
            }
        });
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index points into searchList, because the adapter shows that list.
                startActivity(CommodityInfoActivity.class, searchList.get(position).getId());
            }
        });
        materialerShowGoods();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        switch (model.getRequestcode()) {
            case "rq_supplier_show_goods":
                list.clear();
                // Both lists are refilled, so a reload shows every item again even if the search
                // box still holds text.
                searchList.clear ();
                ArrayList<MaterialerGoodsInfoModel> dataList = (ArrayList<MaterialerGoodsInfoModel>)
                        model.getResponse();
                list.addAll(dataList);
                searchList.addAll (list);
                mNewCommodityAdapter.setData(searchList);
                break;
            case "rq_goods_company_del":
                // After a delete the server message is shown, then the list loads again.
                showToast((String)model.getResponse());
                materialerShowGoods();
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.onHeaderRefreshComplete();
        // Pull-down reloads the whole list from the server.
        materialerShowGoods();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        view.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                startActivityForResult(CommodityListActivity.class, null, 0);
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only a result for request code 18 triggers a reload.
                case 18:
                    list.clear();
                    materialerShowGoods();
                    break;
            }
        }
    }

}
