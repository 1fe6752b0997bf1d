package com.landelin.ygtool.activity.commodity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.OrderListAdapter;
import com.landelin.ygtool.activity.BaseOrderInfoActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.material.MaterialOrderInfoActivity;
import com.landelin.ygtool.activity.owner.OwnerOrderInfoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.database.dao.NewsDao;
import com.landelin.ygtool.database.model.Coupon;
import com.landelin.ygtool.model.CommodityOrderModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.ColumnHorizontalScrollView;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullRefreshListView;
import com.landelin.ygtool.widgets.ScrollTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单
 *
 * @class MaterialOrderActivity
 */
public class MaterialOrderActivity extends BaseProtocolActivity implements
        View.OnClickListener, PullRefreshListView.RefreshListener {

    ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private ImageView shade_left, shade_right;
    private ScrollTabs stTabs;
    private ArrayList<String> tabLists;
    public static String IS_PROJECT = "is_project";
    public static String IS_COMPANY_ID = "is_company_id";
    public static String OWER_ID = "ower_id";
    public static String ORDER_STATUS = "order_status";


    private LinearLayout ll_order_type1, ll_order_type2, ll_order_type3,
            ll_order_type4, ll_order_type5, ll_order_type6, ll_order_type7;
    private View ll_order_id, iv_order_last_line;
    private View ll_deposit;
    private TextView tv_order_type_news1, tv_order_type_news2,
            tv_order_type_news3, tv_order_type_news4, tv_order_type_news5,
            tv_order_type_news6, tv_order_type_news7;

    private final String ALL_ORDER = "全部";
    private final String DEAL_SUBSCRIPTION = "待付定金";
    private final String DEAL_DEPAY = "待付款";
    private final String MORE = "更多";
    private final String DEAL_SHIPMENTS = "待发货";
    private final String DEAL_GET_GOODS = "待收货";
    private final String GET_GOODS = "已收货";
    private final String RETURN_MONEY = "退款中";
    private final String RETURNED_MONEY = "已退款";
    private final String END_ORDER = "完结订单";
    private final String ARCHIVE = "已归档";

    private int currentPosition = -1;
    private int currentGroupPosition = -1;
    private int currentChildPosition = -1;
    private int mScreenWidth = 0;
    private RelativeLayout rl_column;

    public MaterialOrderActivity() {
        super(R.layout.act_material_order);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        Map serializable = (Map) intent.getSerializableExtra("data");
        if (serializable != null) {
            isProject = "1".equals(serializable.get(IS_PROJECT));
            mCompanyId = serializable.get(IS_COMPANY_ID) == null ? ""
                    : (String) serializable.get(IS_COMPANY_ID);
            mOwerId = serializable.get(OWER_ID) == null ? ""
                    : (String) serializable.get(OWER_ID);
            mOrderStatus = serializable.get(ORDER_STATUS) == null ? 0
                    : toInt((String) serializable.get(ORDER_STATUS));
        }

        if (isProject && !mCompanyId.isEmpty()) {
            mUserid = mCompanyId;
            mBuyerId = mOwerId;
        } else {
            mUserid = getNowUser().getUserid();
        }
    }

    private void resetValues() {
        mUserid = "";
        mBuyerId = "";
        where = "";
    }

    private boolean isProject = false;
    private String mCompanyId = "";
    private String mUserid = "";
    private String mBuyerId = "";
    private String mOwerId = "";
    private int mOrderStatus = 0;

    @Override
    public void findIds() {

        mTitle = new CommonTitleBar(this);
        mTitle.showLeftLayout();
        mTitle.setTitle("材料订单");

        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        stTabs = (ScrollTabs) findViewById(R.id.st_tabs);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        ll_order_id = findViewById(R.id.ll_order_id);
        ll_deposit = findViewById(R.id.ll_deposit);
    }

    private ArrayList<ArrayList<Coupon>> queryDataList = new ArrayList<ArrayList<Coupon>>();

    @Override
    public void initViews() {
        dataList = new ArrayList<ArrayList<CommodityOrderModel>>();
        dataList.add(new ArrayList<CommodityOrderModel>());
        dataList.add(new ArrayList<CommodityOrderModel>());
        dataList.add(new ArrayList<CommodityOrderModel>());
        dataList.add(new ArrayList<CommodityOrderModel>());
        dataList.add(new ArrayList<CommodityOrderModel>());
        dataList.add(new ArrayList<CommodityOrderModel>());
        dataList.add(new ArrayList<CommodityOrderModel>());
        dataList.add(new ArrayList<CommodityOrderModel>());
        tabLists = new ArrayList<String>();
        tabLists.add(ALL_ORDER);
        tabLists.add(DEAL_SUBSCRIPTION);
        tabLists.add(DEAL_DEPAY);
        tabLists.add(DEAL_SHIPMENTS);

        stTabs.initTabs(this, tabLists);
        stTabs.getTabView(3).findViewById(R.id.ivTab_down)
                .setVisibility(View.VISIBLE);

        mColumnHorizontalScrollView.setup(this, mScreenWidth, stTabs,
                shade_left, shade_right, rl_column);
        mColumnHorizontalScrollView.updateArrows();

        stTabs.setOnItemClickListener(new ScrollTabs.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String item) {

                switch (item) {
                    case ALL_ORDER:
                        type = "0";
                        getData();
                        break;
                    case DEAL_SUBSCRIPTION:
                        type = "1";
                        getData();
                        break;
                    case DEAL_DEPAY:
                        type = "2";
                        getData();
                        break;
                    case DEAL_SHIPMENTS:
                        showWindow(stTabs.getTabView(pos));
                        break;
                }

                currentPosition = pos;
            }
        });
        // 母单页
        list = new ArrayList<CommodityOrderModel>();
        adapter = new OrderListAdapter(this, list, 0);
        listView = new PullRefreshListView(this, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                currentGroupPosition = position;

                if (isProject) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(BaseOrderInfoActivity.ACTION_ENTER, "1");
                    map.put(BaseOrderInfoActivity.ACTION_DATAS, list.get(position).getId());
                    map.put("buyer_id", mBuyerId);
                    startActivityForResult(MaterialOrderInfoActivity.class, map,
                            REQUEST_CODE_ORDER_INFO);
                }else {
                    new NewsDao(MaterialOrderActivity.this).deleteByIds(list
                            .get(position).getId());
                    list.get(position).setNews(false);
                    adapter.notifyDataSetChanged();
                    initTabNews();

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(BaseOrderInfoActivity.ACTION_ENTER, "1");
                    map.put(BaseOrderInfoActivity.ACTION_DATAS,  list.get(position).getId());
                    map.put("buyer_id", list.get(position).getBuyer_user_id());
                    if (getNowType() == USER_TYPE_OWNER || getNowType() == USER_TYPE_FOREMAN) {
                        startActivityForResult(OwnerOrderInfoActivity.class, map, REQUEST_CODE_ORDER_INFO);
                    } else {
                        startActivityForResult(MaterialOrderInfoActivity.class, map,
                                REQUEST_CODE_ORDER_INFO);
                    }
                }
            }
        }, list, adapter, this);
        listView.init();
        if (getNowType() == USER_TYPE_OWNER) {
            listView.getEmptyTextView().setText("订单列表空空如也，赶快去购买商品吧");
            listView.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    currentGroupPosition = position;
                    if (currentPosition == 1) {
                        new AlertDialog.Builder(MaterialOrderActivity.this)
                                .setTitle("删除订单")//设置对话框标题
                                .setMessage("确认删除未付定金的订单么？")//设置显示的内容
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {//添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                        isControl.add(false);
                                        showDialog();
                                        ProtocolBill.getInstance().updateOrderStatus(
                                                MaterialOrderActivity.this, getNowUser().getUserid(), list.get(position)
                                                        .getId(), "3");
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                    return true;
                }
            });
        }
        type = mOrderStatus == 0 ? "0" : mOrderStatus + "";
        if (mOrderStatus >= 3) {
            lastType = type;
        }
        changeLastTypeText(mOrderStatus);
        stTabs.setCurrentTab(Math.min(mOrderStatus, 3));
        getData();

        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.view_popupwindow_change_order_type, null);
            ll_order_type1 = (LinearLayout) view.findViewById(R.id.ll_order_type1);
            ll_order_type2 = (LinearLayout) view.findViewById(R.id.ll_order_type2);
            ll_order_type3 = (LinearLayout) view.findViewById(R.id.ll_order_type3);
            ll_order_type4 = (LinearLayout) view.findViewById(R.id.ll_order_type4);
            ll_order_type5 = (LinearLayout) view.findViewById(R.id.ll_order_type5);
            ll_order_type6 = (LinearLayout) view.findViewById(R.id.ll_order_type6);
            ll_order_type7 = (LinearLayout) view.findViewById(R.id.ll_order_type7);
            iv_order_last_line = view.findViewById(R.id.iv_order_last_line);

            tv_order_type_news1 = (TextView) view
                    .findViewById(R.id.tv_order_type_news1);
            tv_order_type_news2 = (TextView) view
                    .findViewById(R.id.tv_order_type_news2);
            tv_order_type_news3 = (TextView) view
                    .findViewById(R.id.tv_order_type_news3);
            tv_order_type_news4 = (TextView) view
                    .findViewById(R.id.tv_order_type_news4);
            tv_order_type_news5 = (TextView) view
                    .findViewById(R.id.tv_order_type_news5);
            tv_order_type_news6 = (TextView) view
                    .findViewById(R.id.tv_order_type_news6);
            tv_order_type_news7 = (TextView) view
                    .findViewById(R.id.tv_order_type_news7);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        initTabNews();
    }

    private void initTabNews() {
        NewsDao newsDao = new NewsDao(this);
        queryDataList.clear();
        queryDataList.add(newsDao.findType1());
        queryDataList.add(newsDao.findBySubType("1"));
        queryDataList.add(newsDao.findBySubType("2"));
        queryDataList.add(newsDao.findBySubType("3"));
        queryDataList.add(newsDao.findBySubType("4"));
        queryDataList.add(newsDao.findBySubType("5"));
        queryDataList.add(newsDao.findBySubType("6"));
        queryDataList.add(newsDao.findBySubType("7"));
        queryDataList.add(newsDao.findBySubType("8"));
        queryDataList.add(newsDao.findBySubType("9"));
        stTabs.setNewsCount(0, queryDataList.get(0).size());
        stTabs.setNewsCount(1, queryDataList.get(1).size());
        stTabs.setNewsCount(2, queryDataList.get(2).size());
        stTabs.setNewsCount(3, queryDataList.get(3).size());

        tv_order_type_news1.setText(queryDataList.get(3).size() + "");
        tv_order_type_news1.setVisibility(tv_order_type_news1.getText()
                .toString().equals("0") ? View.GONE : View.VISIBLE);
        tv_order_type_news2.setText(queryDataList.get(4).size() + "");
        tv_order_type_news2.setVisibility(tv_order_type_news2.getText()
                .toString().equals("0") ? View.GONE : View.VISIBLE);
        tv_order_type_news3.setText(queryDataList.get(5).size() + "");
        tv_order_type_news3.setVisibility(tv_order_type_news3.getText()
                .toString().equals("0") ? View.GONE : View.VISIBLE);
        tv_order_type_news4.setText(queryDataList.get(6).size() + "");
        tv_order_type_news4.setVisibility(tv_order_type_news4.getText()
                .toString().equals("0") ? View.GONE : View.VISIBLE);
        tv_order_type_news5.setText(queryDataList.get(7).size() + "");
        tv_order_type_news5.setVisibility(tv_order_type_news5.getText()
                .toString().equals("0") ? View.GONE : View.VISIBLE);
        tv_order_type_news6.setText(queryDataList.get(8).size() + "");
        tv_order_type_news6.setVisibility(tv_order_type_news6.getText()
                .toString().equals("0") ? View.GONE : View.VISIBLE);
        tv_order_type_news7.setText(queryDataList.get(9).size() + "");
        tv_order_type_news7.setVisibility(tv_order_type_news7.getText()
                .toString().equals("0") ? View.GONE : View.VISIBLE);
    }

    private void changeLastTypeText(int type) {
        switch (type) {
            case 3:
                ((TextView) stTabs.getTabView(3).getChildAt(0))
                        .setText(DEAL_SHIPMENTS);
                break;
            case 4:
                ((TextView) stTabs.getTabView(3).getChildAt(0))
                        .setText(DEAL_GET_GOODS);
                break;
            case 5:
                ((TextView) stTabs.getTabView(3).getChildAt(0))
                        .setText(GET_GOODS);
                break;
            case 6:
                ((TextView) stTabs.getTabView(3).getChildAt(0))
                        .setText(RETURN_MONEY);
                break;
            case 7:
                ((TextView) stTabs.getTabView(3).getChildAt(0))
                        .setText(RETURNED_MONEY);
                break;
            case 8:
                ((TextView) stTabs.getTabView(3).getChildAt(0))
                        .setText(END_ORDER);
                break;
            case 9:
                ((TextView) stTabs.getTabView(3).getChildAt(0))
                        .setText(ARCHIVE);
                break;
        }
    }

    private OrderListAdapter adapter;
    private PullRefreshListView listView;
    private List<CommodityOrderModel> list;
    private List<ArrayList<CommodityOrderModel>> dataList;
    private String type = "";
    private String where = "";
    private String lastType = "3";

    private void getData() {

        isControl.add(false);
        showDialog();

        list.clear();
        adapter.notifyDataSetChanged();
        if (!(isProject && !mCompanyId.isEmpty())) {
            mUserid = getNowUser().getUserid();
        }
        ProtocolBill.getInstance().showOrderList(this, mUserid,
                mBuyerId, type, where);
    }

    private void showListView() {

        ll_deposit.setVisibility(View.GONE);
        listView.getListView().setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        Log.e("getData", "onTaskSuccess==>");
        switch (model.getRequestcode()) {

            // 获取订单列表
            case "rq_show_order":
                ArrayList<Coupon> coupons = queryDataList.get(Integer.parseInt(type));
                ArrayList<CommodityOrderModel> orders = (ArrayList<CommodityOrderModel>) model
                        .getResponse();
                for (CommodityOrderModel entry : orders) {
                    if (coupons.contains(entry)) entry.setNews(true);
                }
                listView.setData(orders);
                break;

            case "rq_ok_order":
                list.remove(currentGroupPosition);
                adapter.notifyDataSetChanged();
                UserModel vmodel = (UserModel) model.getResponse();
                showToast(vmodel.getTs());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 13:
                case 37:
                case REQUEST_CODE_ORDER_INFO:
                    getData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void refreshEvent() {
        getData();
    }

    @Override
    public void loadMoreEvent() {

    }

    private PopupWindow popupWindow;

    /**
     * 显示弹框
     */
    private void showWindow(View anchor) {
        backgroundAlpha(0.5f);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(anchor, 0, 10);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                if (!type.equals(lastType)) {
                    type = lastType;
                    getData();
                }
                changeLastTypeText(Integer.parseInt(type));
            }
        });
        ll_order_type1.setOnClickListener(this);
        ll_order_type2.setOnClickListener(this);
        ll_order_type3.setOnClickListener(this);
        ll_order_type4.setOnClickListener(this);
        ll_order_type5.setOnClickListener(this);
        ll_order_type6.setOnClickListener(this);
        ll_order_type7.setOnClickListener(this);

        if (getNowType() != USER_TYPE_COMPANY && getNowType() != USER_TYPE_MATERIAL) {
            ll_order_type7.setVisibility(View.GONE);
            iv_order_last_line.setVisibility(View.GONE);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_type1:
                lastType = "3";
                break;
            case R.id.ll_order_type2:
                lastType = "4";
                break;
            case R.id.ll_order_type3:
                lastType = "5";
                break;
            case R.id.ll_order_type4:
                lastType = "6";
                break;
            case R.id.ll_order_type5:
                lastType = "7";
                break;
            case R.id.ll_order_type6:
                lastType = "8";
                break;
            case R.id.ll_order_type7:
                lastType = "9";
                break;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
