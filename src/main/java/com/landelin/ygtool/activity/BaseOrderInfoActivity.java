/*
 * Drives a single order's detail page. The page is a swipe-enabled list of goods rows, with a
 * header for consignee, address and company and a footer for logistics, totals and coupon.
 * getIntentData decides whether an existing order is shown (mode "1") or a new one is started
 * through AddCommodityActivity (mode "2"), whose returned order_id arrives in onActivityResult.
 * Every server call reports back through onTaskSuccess, which switches on the request code. The
 * "rq_order_details" branch stores commodityOrderModel, rebuilds the goods list and totals, fills
 * the address, and then calls the subclass hook undataDatas. findIds must run before initViews,
 * and listView and mTvPayMoney, which this class never assigns, have to be set before initViews
 * dereferences them.
 */
package com.landelin.ygtool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CouponSelectAdapter;
import com.landelin.ygtool.adapter.OrderInfoAdapter;
import com.landelin.ygtool.activity.commodity.AddCommodityActivity;
import com.landelin.ygtool.activity.commodity.BuyMoreInfoActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommodityOrderModel;
import com.landelin.ygtool.model.CouponsModel;
import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已下单未付款/已下单已付款      新增订单
 */
public abstract class BaseOrderInfoActivity extends BaseProtocolActivity implements
        View.OnClickListener, SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Keys into the "data" map extra: ACTION_ENTER holds "1" for an existing order or "2" for a
     * new one, and ACTION_DATAS holds the order id or the payload forwarded to
     * AddCommodityActivity.
     */
    public static String ACTION_ENTER = "action_enter", ACTION_DATAS = "action_datas";
    /**
     * headview
     */
    protected View mHeadView;
    protected LinearLayout mLlOperate;
    public TextView mTvName;// 收货人
    public TextView mTvPhone;// 收货人电话
    public TextView mTvAddress;// 收货人详细地址
    public TextView mTvPayMoney;// 付款
    public TextView mTvQuitSubscripion;// 退定
    public TextView mTvMeasureRoomName, mTvSendName, mTvPhoneNumber, mTvSendGoodsTime, mTvTotalGoodsNum,
            mTvFeeTotal, mTvDeposit, mTvOrderId, mTvTime;
    public TextView tv_deposit_title;
    /**
     * footerview
     */
    private View mFooterView;
    public LinearLayout mLlAddAddress, mLlCompany, mLlMeasureRoomRecord, mLlOrderId;

    protected ImageView mIvSendName, mIvSendGoodsTime;
    protected View llSendName, llSendGoodsTime;

    /**
     * True for mode "2" entries. It stops initViews from loading details, and it makes a cancelled
     * add or select result close the page.
     */
    protected boolean isNew;
    /**
     * Rebuilt from the order fields on each details response, and replaced by orderAddAdress when
     * the user picks another address.
     */
    protected MyAddressModel mam;
    /**
     * order_id stays empty until the intent or a returned CommodityModel supplies it. area is only
     * ever "" here and is prefixed to the address text in upBottomView.
     */
    protected String order_id = "", area = "";
    protected String buyer_id;

    public SwipeMenuListView listView;
    protected OrderInfoAdapter adapter;
    /**
     * Backing rows for the adapter; upBottomView clears it and refills it from the order's goods
     * list, so row i matches goods_list index i.
     */
    protected ArrayList<CommodityModel> list = new ArrayList<CommodityModel>();
    /**
     * Recomputed from scratch in upBottomView: money is the sum of amount times price, count is
     * the sum of amounts.
     */
    protected double money = 0, count = 0;
    /**
     * Indexed by status minus one in getOrderType.
     */
    private String[] mOrderType = new String[]{"待付定金", "待付款", "待发货", "待收货", "已收货",
            "退款中", "已退款", "完结订单", "已归档"};
    /**
     * List index of the row last opened for editing or swiped for deletion; the delete success
     * branch removes this index, and -1 means none yet.
     */
    protected int currentPosition = -1;

    /**
     * Null until the first details response; onClick guards against that, but the getters below
     * dereference it directly.
     */
    protected CommodityOrderModel commodityOrderModel;
    protected ArrayList<ProvinceModel> plist;
    private View ivSelectArea;

    private View mLlCoupons;

    private Dialog dialog;
    private CouponSelectAdapter couponsAdapter;
    private List<CouponsModel> couponsList;
    private CouponsModel currentCoupons;
    /**
     * Id of the coupon currently applied to the order, or "" for none, handed to the coupon
     * adapter so it can mark the selection.
     */
    private String selectedCouponsId;
    private TextView mTvCoupons;
    protected String mMeastureRoomId = "";
    private ImageView mCompanyImage;
    public TextView mCompanyName;
    protected String goods_id = "";
    protected CommodityModel cm;

    /**
     * The layout id is passed straight to BaseProtocolActivity, so each subclass chooses its own
     * screen.
     */
    public BaseOrderInfoActivity(int layoutId) {
        super(layoutId);
    }

    /**
     * The "data" extra must be a Map whose ACTION_ENTER value is non-null, since switching on a
     * null String throws. Any mold other than "1" or "2" leaves isNew false and order_id empty.
     */
    @Override
    public void getIntentData() {
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            Map<String, Object> data = (Map<String, Object>) this.getIntent()
                    .getSerializableExtra("data");
            String mold = (String) data.get(ACTION_ENTER);
            buyer_id = (String) data.get("buyer_id");
            switch (mold) {
                case "1":
                    isNew = false;
                    order_id = (String) data.get(ACTION_DATAS);
                    break;
                case "2":
                    isNew = true;
                    // The new order only exists after AddCommodityActivity returns, and the
                    // REQUEST_CODE_ADDCOMMODITY branch of onActivityResult then loads it.
                    startActivityForResult(AddCommodityActivity.class,
                            data.get(ACTION_DATAS), REQUEST_CODE_ADDCOMMODITY);

                    break;
            }
        }
        // The province list is read from the cache even when the intent carries no extras.
        plist = (ArrayList<ProvinceModel>) CacheUtil.getObject("key_provinces");
    }

    @Override
    public void findIds() {
        // Header and footer are inflated without a parent and searched with $, so their views
        // exist before initViews attaches them to the list.
        super.findIds();
        // 找到headview
        mHeadView = LayoutInflater.from(this).inflate(
                R.layout.header_view_new_order_info, null);
        mLlAddAddress = (LinearLayout) $(mHeadView, R.id.ll_add_address);
        mTvName = (TextView) $(mHeadView, R.id.tv_name);
        mTvPhone = (TextView) $(mHeadView, R.id.tv_phone);
        mTvAddress = (TextView) $(mHeadView, R.id.tv_address);
        ivSelectArea = $(mHeadView, R.id.iv_select_area);
        mLlCompany = (LinearLayout) $(mHeadView, R.id.ll_company);
        mCompanyImage = (ImageView) $(mHeadView, R.id.iv_company_image);
        mCompanyName = (TextView) $(mHeadView, R.id.tv_company_name);

        // 找到footer
        mFooterView = LayoutInflater.from(this).inflate(
                R.layout.footer_view_new_order_info, null);

        llSendName = $(mFooterView, R.id.ll_send_name);
        mTvSendName = (TextView) $(mFooterView, R.id.tv_send_name);
        mIvSendName = (ImageView) $(mFooterView, R.id.iv_send_name);
        mTvPhoneNumber = (TextView) $(mFooterView,
                R.id.tv_phone_number);
        llSendGoodsTime = $(mFooterView, R.id.ll_send_goods_time);
        mTvSendGoodsTime = (TextView) $(mFooterView,
                R.id.tv_send_goods_time);
        mIvSendGoodsTime = (ImageView) $(mFooterView,
                R.id.iv_send_goods_time);
        mTvMeasureRoomName = (TextView) $(mFooterView,
                R.id.tv_measure_room_name);
        mLlMeasureRoomRecord = (LinearLayout) $(mFooterView,
                R.id.ll_measure_room_record);
        mTvOrderId = (TextView) $(mFooterView, R.id.tv_order_id);
        mTvTime = (TextView) $(mFooterView, R.id.tv_time);
        mLlOrderId = (LinearLayout) $(mFooterView,
                R.id.ll_order_id);
        mLlCoupons = $(mFooterView, R.id.ll_coupons);
        mTvCoupons = (TextView) $(mFooterView, R.id.tv_coupons);


    }

    /**
     * Makes both logistics rows tappable and shows their arrow icons; hintSendGoodsInfoEdit
     * reverses exactly these four changes.
     */
    public void showSendGoodsInfoEdit() {
        llSendName.setClickable(true);
        llSendGoodsTime.setClickable(true);
        mIvSendName.setVisibility(View.VISIBLE);
        mIvSendGoodsTime.setVisibility(View.VISIBLE);
    }

    public void hintSendGoodsInfoEdit() {
        llSendName.setClickable(false);
        llSendGoodsTime.setClickable(false);
        mIvSendName.setVisibility(View.GONE);
        mIvSendGoodsTime.setVisibility(View.GONE);
    }

    /**
     * Header and footer are added before setAdapter so the list wraps them around the goods rows.
     */
    @Override
    public void initViews() {
        listView.addHeaderView(mHeadView);
        listView.addFooterView(mFooterView);
        adapter = new OrderInfoAdapter(this, list);
        listView.setAdapter(adapter);
        ivSelectArea.setVisibility(View.GONE);

        // Only the owner gets the coupon row listener, so coupon selection is reachable only for
        // that user type. INVISIBLE keeps the arrows' space, unlike the GONE used in
        // hintSendGoodsInfoEdit.
        if (getNowType() == USER_TYPE_OWNER) {
            llSendName.setClickable(false);
            llSendGoodsTime.setClickable(false);
            mIvSendName.setVisibility(View.INVISIBLE);
            mIvSendGoodsTime.setVisibility(View.INVISIBLE);
            mLlCoupons.setOnClickListener(this);
            ivSelectArea.setVisibility(View.VISIBLE);
        }
        mLlMeasureRoomRecord.setVisibility(View.GONE);
        mLlMeasureRoomRecord.setOnClickListener(this);
        llSendName.setOnClickListener(this);
        llSendGoodsTime.setOnClickListener(this);
        mLlCompany.setOnClickListener(this);
        mTvPayMoney.setOnClickListener(this);
        // 新订单不加载
        if (!isNew) {
            // New orders are loaded later, once onActivityResult has an order_id.
            getOrderDetails();
        }
    }

    /**
     * Runs on every details refresh through upBottomView, so the menu creator and listeners are
     * set again each time. Only type 1 orders get the single delete item, whose index 0 is handled
     * in onMenuItemClick.
     */
    public void initSwipMenu() {
        if (toInt(commodityOrderModel.getType()) == 1) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem stickItem = new SwipeMenuItem(getApplicationContext());
                    stickItem.setBackground(new ColorDrawable(getResources().getColor(
                            R.color.tff3b30)));
                    stickItem.setWidth(dp2px(90));
                    stickItem.setTitle(R.string.ui_delete);
                    stickItem.setTitleColor(getResources().getColor(R.color.tffffff));
                    stickItem.setTitleSize(15);
                    menu.addMenuItem(stickItem);
                }
            };

            listView.setMenuCreator(creator);
            listView.setOnMenuItemClickListener(this);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The raw position counts the header, so it is shifted back. Example with one
                // header and three goods: tapping the first goods row gives 1 - 1 = 0, and tapping
                // the footer gives 4 - 1 = 3, which equals list.size() and is ignored.
                i = i - listView.getHeaderViewsCount();
                if (i < 0 || i == list.size()) {
                    return;
                }
                // Package orders open the package detail view. Single-goods type 1 orders reopen
                // AddCommodityActivity in edit mode, with FROM set to 1 and the row tagged with
                // its order goods id.
                if ("1".equals(commodityOrderModel.getIs_package())) {
                    startActivity(BuyMoreInfoActivity.class, list.get(i).getData());
                } else {
                    // 单件商品
                    if (toInt(commodityOrderModel.getType()) == 1) {
                        currentPosition = i;
                        if (currentPosition != -1) {
                            AddCommodityActivity.FROM = 1;
                            // Indexing goods_list by the list position relies on list having been
                            // copied from goods_list in the same order.
                            goods_id = commodityOrderModel.getGoods_list().get(i)
                                    .getId();
                            list.get(i).setOrder_goods_id(goods_id);
                            startActivityForResult(AddCommodityActivity.class, list.get(i), REQUEST_CODE_ADDCOMMODITY);
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches each finished request by its request code; every branch that reloads goes through
     * getOrderDetails.
     */
    @Override
    public void onTaskSuccess(BaseModel model) {
        String rq = model.getRequestcode();
        if ("rq_add_order".equals(rq)) {
            getOrderDetails();
        } else if ("rq_order_discount_edit".equals(rq)) {
            setResult(RESULT_OK);
            getOrderDetails();
        } else if ("rq_order_details".equals(rq)) {
            // Only the first discount_info entry counts as the applied coupon.
            commodityOrderModel = (CommodityOrderModel) model.getResponse();
            if (commodityOrderModel.getDiscount_info().size() > 0) {
                selectedCouponsId = commodityOrderModel.getDiscount_info().get(0).getId();
            } else {
                selectedCouponsId = "";
            }
            // couponsAdapter exists only after the coupon dialog has been shown once, so the open
            // selection is refreshed only in that case.
            if (couponsAdapter != null) {
                couponsAdapter.selectedId = selectedCouponsId;
            }
            if (couponsAdapter != null) {
                couponsAdapter.notifyDataSetChanged();
            }
            // upBottomView runs first so the list and base views are current. setOrderAddress then
            // replaces the short address text with the province, city and district form, and the
            // subclass hook runs last.
            upBottomView();
            setOrderAddress();
            undataDatas(commodityOrderModel);
            if (commodityOrderModel.getDiscount_info().size() > 0) {
                CouponsModel couponsModel = commodityOrderModel.getDiscount_info().get(0);
                String tip = "";
                // Type "2" coupons are rate discounts. Example: rate "0.85" gives 85 after
                // multiplying by 100, and 85 / 10d gives 8.5, shown as "打8.5折". intValue drops
                // further digits, so "0.855" also shows 8.5. A limit_money of "0" means no
                // spending threshold.
                if ("2".equals(couponsModel.getCoupon_type())) {
                    if ("0".equals(couponsModel.getLimit_money())) {
                        tip = "打" + new BigDecimal(couponsModel.getRate()).multiply(new BigDecimal(100)).intValue() / 10d + "折";
                    } else {
                        tip = "满" + couponsModel.getLimit_money() + "元，打" + new BigDecimal(couponsModel.getRate()).multiply(new BigDecimal(100)).intValue() / 10d + "折";
                    }
                } else {
                    // Every other coupon type shows a flat amount, again with or without a
                    // threshold.
                    if ("0".equals(couponsModel.getLimit_money())) {
                        tip = "优惠" + couponsModel.getMoney() + "元";
                    } else {
                        tip = "满" + couponsModel.getLimit_money() + "元，优惠" + couponsModel.getMoney() + "元";
                    }
                }
                mTvCoupons.setText(tip);
            } else {
                mTvCoupons.setText("不使用优惠券");
            }

            // The address model is rebuilt field by field from the order; no user id is set on it.
            mam = new MyAddressModel();
            mam.setName(commodityOrderModel.getConsignee());
            mam.setProvince(commodityOrderModel.getProvince());
            mam.setCity(commodityOrderModel.getCity());
            mam.setDistrict(commodityOrderModel.getDistrict());
            mam.setAddress(commodityOrderModel.getAddress());
            mam.setZipcode(commodityOrderModel.getZipcode());
            mam.setMobile(commodityOrderModel.getMobile());
        } else if ("rq_del_order_goods".equals(rq)) {
            // Removes the row chosen in onMenuItemClick. If no rows remain the page closes;
            // otherwise it redraws and reloads totals from the server.
            list.remove(currentPosition);
            setResult(RESULT_OK);
            if (list.size() <= 0) {
                finish();
            } else {
                adapter.notifyDataSetChanged();
                getOrderDetails();
            }
        } else if ("rq_get_valiable_dicount".equals(rq)) {
            // The usable coupons for this company and amount arrive here, and only then is the
            // selection dialog built.
            couponsList = (ArrayList<CouponsModel>) model.getResponse();
            showSelectCouponsDialog();
        }

    }


    /**
     * Called after the shared header, footer and list views are refreshed for each details
     * response, so subclasses can fill their own views from the same model.
     */
    protected abstract void undataDatas(CommodityOrderModel commodityOrderModel);


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_company:
                if (commodityOrderModel == null) {
                    return;
                }
                startActivity(CommodityMainActivity.class, commodityOrderModel.getCompany_id());
                break;
            case R.id.ll_coupons:
                if (commodityOrderModel == null) {
                    return;
                }
                // Coupons are fetched only for order types 1 and 2, using the order's goods
                // amount; the isControl and showDialog pair precedes every request in this class.
                if (toInt(commodityOrderModel.getType()) == 1
                        || toInt(commodityOrderModel.getType()) == 2) {
                    isControl.add(false);
                    showDialog();
                    ProtocolBill
                            .getInstance()
                            .getUsableCoupons(this, getNowUser().getUserid(),
                                    commodityOrderModel.getCompany_id(),
                                    commodityOrderModel.getGoods_amount());
                }
                break;
        }
    }

    /**
     * Builds a fresh adapter on each opening, with the current selectedCouponsId. The dialog is
     * shown first and then resized to the full screen width and half the screen height.
     */
    public void showSelectCouponsDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_coupons, null);
        ListView couponsListView = (ListView) view.findViewById(R.id.lv_coupons);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        couponsAdapter = new CouponSelectAdapter(this, couponsList, selectedCouponsId);
        couponsListView.setAdapter(couponsAdapter);
        couponsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position equal to couponsList.size() is the no-coupon choice and sends an
                // empty id; any other position applies that coupon.
                if (i == couponsList.size()) {
                    currentCoupons = null;
                    editDiscount("");
                } else {
                    currentCoupons = couponsList.get(i);
                    editDiscount(currentCoupons.getId());
                }
                dialog.dismiss();
            }
        });

        dialog = DialogUtil.createBottomDialog(this, view, Gravity.BOTTOM, false);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getDispayMaterics().widthPixels;
        params.height = getDispayMaterics().heightPixels / 2;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * An empty discount_id clears the coupon. The response comes back as "rq_order_discount_edit",
     * which reloads the order.
     */
    private void editDiscount(String discount_id) {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().editOrderDiscount(this, discount_id, order_id, commodityOrderModel.getIs_package());
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Index 0 is the only menu item, the delete created in initSwipMenu. currentPosition is
        // stored so the success branch removes the same row. The request sends the row's goods_id,
        // while the row's order goods id is taken from goods_list.
        switch (index) {
            case 0:
                isControl.add(false);
                showDialog();
                goods_id = commodityOrderModel.getGoods_list().get(position)
                        .getId();
                list.get(position).setOrder_goods_id(goods_id);
                ProtocolBill.getInstance().deleteOrderGoods(this, order_id,
                        list.get(position).getGoods_id());
                currentPosition = position;
                break;
        }
        // false : close the menu; true : not close the menu
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CODE_COMMODITY_SELECT and REQUEST_CODE_ADDCOMMODITY are handled alike. On success
        // the returned CommodityModel's order_id becomes the current order and details reload. On
        // cancel a new order has nothing to show, so the page closes.
        switch (requestCode) {
            case REQUEST_CODE_COMMODITY_SELECT:
                if (resultCode != RESULT_OK) {
                    if (isNew) {
                        finish();
                    }
                } else {
                    order_id = ((CommodityModel) data.getSerializableExtra("data"))
                            .getOrder_id();
                    getOrderDetails();
                }
                break;
            case REQUEST_CODE_ADDCOMMODITY:
                if (resultCode != RESULT_OK) {
                    if (isNew) {
                        finish();
                    }
                } else {
                    order_id = ((CommodityModel) data.getSerializableExtra("data"))
                            .getOrder_id();
                    getOrderDetails();
                }
                break;
            // The record name and id are taken whenever data is present, whatever the result code.
            case REQUEST_CODE_ROOM_RECORD:
                if (data != null) {
                    mTvMeasureRoomName.setText(data
                            .getStringExtra("draw_record_name"));
                    mMeastureRoomId = data.getStringExtra("draw_record_id");
                }
                break;
            // A finished deposit payment or a finished full payment both close the page with
            // RESULT_OK so the caller can refresh.
            case REQUEST_CODE_PAY_DEPOSIT:
            case REQUEST_CODE_PAY:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Request code 39 behaves the same way: only an OK result closes the page and passes
            // RESULT_OK on.
            case 39:
                if (resultCode != RESULT_OK) {
                } else {
                    setResult(RESULT_OK);
                    finish();// 删除此页
                }
                break;
        }
    }

    public View getmHeadView() {
        return mHeadView;
    }

    public SwipeMenuListView getListView() {
        return listView;
    }

    public LinearLayout getmLlOperate() {
        return mLlOperate;
    }

    public TextView getTvQuitSubscripion() {
        return mTvQuitSubscripion;
    }

    public LinearLayout getmLlAddAddress() {
        return mLlAddAddress;
    }

    public LinearLayout getmLlMeasureRoomRecord() {
        return mLlMeasureRoomRecord;
    }

    public TextView getmTvQuitSubscripion() {
        return mTvQuitSubscripion;
    }

    public TextView getmTvPayMoney() {
        return mTvPayMoney;
    }

    public TextView getmTvPhone() {
        return mTvPhone;
    }

    public TextView getmTvName() {
        return mTvName;
    }

    public String getOrder_id() {
        return order_id;
    }

    /**
     * This getter and the ones below that read commodityOrderModel need a details response to have
     * arrived first.
     */
    public String getCompany_id() {
        return commodityOrderModel.getCompany_id();
    }

    public String getOrder_sn() {
        return commodityOrderModel.getOrder_sn();
    }

    public String getMeastureRoomId() {
        return mMeastureRoomId;
    }

    public CommodityOrderModel getCommodityOrderModel() {
        return commodityOrderModel;
    }

    public ArrayList<ProvinceModel> getPlist() {
        return plist;
    }

    public MyAddressModel getMyAddressModel() {
        return mam;
    }

    /**
     * True only when isred is exactly "2"; an empty or null value gives false.
     */
    public boolean isHaveRedPacket(){
        return (!TextUtils.isEmpty(commodityOrderModel.getIsred()))?"2".equals(commodityOrderModel.getIsred()):false;
    }

    public String getRedId(){
        return commodityOrderModel.getRed_id();
    }

    public void setmTvPayMoneyGrayBackground() {
        getmTvPayMoney().setBackgroundResource(R.color.bg_act);
    }

    /**
     * The result comes back to onTaskSuccess as "rq_order_details".
     */
    public void getOrderDetails() {
        // 重复点击
        isControl.add(false);
        showDialog();
        // 加载订单所有数据
        ProtocolBill.getInstance().showOrderDetails(this, getNowUser().getUserid(), buyer_id, order_id);
    }


    /**
     * The chosen address is kept locally before the edit request is sent with order_id.
     */
    public void orderAddAdress(MyAddressModel myAddressModel) {
        mam = myAddressModel;
        ProtocolBill.getInstance().editOrderAddress(this, order_id, myAddressModel.getName(),
                myAddressModel.getUser_id(), myAddressModel.getProvince(), myAddressModel.getCity(),
                myAddressModel.getDistrict(), myAddressModel.getAddress(), myAddressModel.getZipcode(), myAddressModel.getMobile());
    }


    /**
     * Statuses "1" to "9" map to the nine labels, for example "3" gives index 2, "待发货". An
     * unparseable status gives -1 from toInt and falls back to the second label.
     */
    public String getOrderType(String status) {
        return toInt(status) == -1 ? mOrderType[1] : mOrderType[toInt(status) - 1];
    }


    /**
     * Sends a custom notice for the given user and text, always passing "0" as the last argument.
     */
    public void sendMessageByIM(String userid, String txt, String extra, String from) {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().sendCustomNotice(this, userid, txt,
                extra, from, "0");
    }

    /**
     * Returns -1 for null or non-numeric input, for example "" gives -1 and "2" gives 2, so a real
     * "-1" cannot be told apart from a failed parse.
     */
    @Override
    public int toInt(String str) {
        int result = -1;
        try {
            result = Integer.valueOf(str);
        } catch (Exception e) {
        }
        return result;
    }

    public void setOrderAddress() {
        // Province, city, district and street are joined with no separators.
        mTvAddress.setText("收货地址：" + commodityOrderModel.getProvince_name() + commodityOrderModel.getCity_name() + commodityOrderModel.getDistrict_name() + commodityOrderModel.getAddress());
        mTvPhone.setText(commodityOrderModel.getMobile());
    }


    /**
     * Refreshes the footer and goods rows from commodityOrderModel. create_time is in seconds,
     * hence the multiplication by 1000 before formatting.
     */
    private void upBottomView() {
        initSwipMenu();
        mTvOrderId.setText(commodityOrderModel.getOrder_sn());
        mTvTime.setText(DateUtil.formatShortDate(Long.parseLong(commodityOrderModel.getCreate_time()) * 1000L));
        mTvName.setText(commodityOrderModel.getConsignee());
        mTvPhone.setText(commodityOrderModel.getMobile());
        mTvAddress.setText(area + commodityOrderModel.getAddress());
        mTvSendGoodsTime.setText("暂无");
        // Sender, phone, send time, company name and company image are filled only when logistics
        // data exists. A time of "0" means no send time, and any other value is parsed as seconds.
        if (commodityOrderModel.getLogistical() != null) {
            mTvSendName.setText(TextUtils.isEmpty(commodityOrderModel.getLogistical()
                    .getName()) ? "暂无" : commodityOrderModel.getLogistical()
                    .getName());
            if (TextUtils.isEmpty(commodityOrderModel.getLogistical()
                    .getTelephone())) {
                mTvPhoneNumber.setVisibility(View.GONE);
            } else {
                mTvPhoneNumber.setText(commodityOrderModel.getLogistical()
                        .getTelephone());
            }
            mTvSendGoodsTime
                    .setText("0".equals(commodityOrderModel.getLogistical().getTime()) ? "暂无"
                            : DateUtil.formatSecondsDate(Integer
                            .parseInt(commodityOrderModel.getLogistical()
                                    .getTime())));
            mCompanyName.setText(commodityOrderModel.getCompany_name());
            ImageUtil.loadImage(this, commodityOrderModel.getCompany_image(), R.drawable.ic_company_default_img, mCompanyImage);
        }
        // The totals are reset before summing so repeated refreshes do not accumulate.
        money = 0;
        count = 0;
        list.clear();
        list.addAll(commodityOrderModel.getGoods_list());

        // Example: amount "2" and price "15.5" add 31.0 to money and 2 to count. A row priced
        // "***" adds its amount to count but nothing to money.
        for (CommodityModel cmodel : list) {
            // Values starting with "*" are masked and skipped, so money only sums the rows whose
            // price and amount are readable.
            if (!cmodel.getPrice().startsWith("*") && !cmodel.getAmount().startsWith("*")) {
                money += Double.parseDouble(cmodel.getAmount())
                        * Double.parseDouble(cmodel.getPrice());
            }
            if (!cmodel.getAmount().startsWith("*")) {
                count += Double.parseDouble(cmodel.getAmount());
            }
        }
        // 刷新适配器
        adapter.notifyDataSetChanged();
        mTvMeasureRoomName
                .setText(commodityOrderModel.getDraw_record_name());
        mMeastureRoomId = commodityOrderModel.getDraw_record_id();
        // A count of zero, which includes the case where every amount is masked, shows the masked
        // label; otherwise the count is truncated to int.
        if (count > 0) {
            mTvTotalGoodsNum.setText("共" + (int) count + "件商品");
        } else {
            mTvTotalGoodsNum.setText("共****件商品");
        }
        // The fee is order amount plus deposit, masked if either is masked. Example: "100.5" and
        // "20" show "￥120.5".
        if (commodityOrderModel.getOrder_amount().startsWith("*")
                || commodityOrderModel.getDeposit().startsWith("*")) {
            mTvFeeTotal.setText("￥***");
        } else {
            mTvFeeTotal
                    .setText("￥"
                            + BigDecimal.valueOf(
                            Double.parseDouble(commodityOrderModel
                                    .getOrder_amount()))
                            .add(BigDecimal.valueOf(Double
                                    .parseDouble(commodityOrderModel
                                            .getDeposit()))));
        }
        // If the first goods row has is_poop_show "1", the deposit title and value are hidden;
        // otherwise the deposit value is shown as is.
        if (commodityOrderModel.getGoods_list().size() > 0 && commodityOrderModel.getGoods_list().get(0).getIs_poop_show().equals("1")) {
            tv_deposit_title.setVisibility(View.GONE);
            mTvDeposit.setVisibility(View.GONE);
        } else {
            mTvDeposit.setText("￥" + commodityOrderModel.getDeposit());
        }
    }

    /**
     * Treats an empty or null goods list as a deleted order and tells the user before returning
     * false.
     */
    public boolean isHaveOrder() {
        boolean flag = (list != null && list.size() != 0);
        if (!flag) {
            showToast("订单已删除，请重新添加");
        }
        return flag;
    }

    /**
     * Sets the whole window's alpha; 1 is fully opaque and lower values dim it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

}
