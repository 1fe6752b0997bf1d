/*
 * Shows one group-buy order fetched by its id and lets an owner pay, refund, cancel or change its
 * coupon. Most request methods push false onto isControl and show a progress dialog before calling
 * ProtocolBill. onTaskSuccess then dispatches on the request code. A coupon change ends in a fresh
 * details request, while refund and cancel finish the screen with RESULT_OK. groupOrderDeatils is
 * the state the view-filling methods share, so they run only after a details response. Payment
 * goes out to PayActivity and comes back through onActivityResult.
 */
package com.landelin.ygtool.activity.groupbuy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.activity.pay.BasePayActivity;
import com.landelin.ygtool.activity.pay.PayActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CouponsModel;
import com.landelin.ygtool.model.GroupOrderDeatilsModel;
import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.android.gms.common.api.GoogleApiClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购订单详情
 */
public class GroupOrderDetailsActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Order details from the last "rq_order_group_details" response. It stays null until that
     * arrives, and the coupon, pay, store, company and cancel taps check for null before reading
     * it.
     */
    private GroupOrderDeatilsModel groupOrderDeatils;
    /**
     * Order id read from the "data" extra and sent with every details request.
     */
    private String orderId;
    public ImageView iv_store;
    public TextView tv_order_id;
    public TextView tv_time;
    public LinearLayout ll_order_id;
    public LinearLayout ll_company;
    public LinearLayout ll_group_good;
    public TextView tv_company_name;

    private View ll_coupons;
    private TextView tv_coupons;
    private Dialog dialog;
    private CouponSelectAdapter couponsAdapter;
    /**
     * Id of the first discount in the latest details response, or "" when there is none; handed to
     * CouponSelectAdapter as its selected id.
     */
    private String selectedCouponsId;
    /**
     * Coupon last tapped in the coupon dialog, or null when the row past the end of the list was
     * tapped.
     */
    private CouponsModel currentCoupons;
    private GoogleApiClient client;

    public LinearLayout ll_add_address;
    public TextView tv_name;
    public TextView tv_phone;
    public TextView tv_address;
    public TextView tv_measure_room_name;
    public LinearLayout ll_measure_room_record;

    protected MyAddressModel mam;
    protected ArrayList<ProvinceModel> plist;

    protected ArrayList<CommodityModel> list = new ArrayList<>();
    protected double money = 0;
    protected double count = 0;

    protected int currentPosition = -1;

    /**
     * Prefix for the address in upBottomView; it stays empty here, so that text is the bare street
     * address until setOrderAddress replaces it.
     */
    protected String area = "";


    protected String mMeastureRoomId = "";
    protected String goods_id = "";

    public GroupOrderDetailsActivity() {
        super(R.layout.activity_group_order_details);
    }

    @Override
    public void getIntentData() {
        // A missing extra leaves orderId null; getOrderDetails, called from initViews, sends
        // whatever is here.
        orderId = getIntent().getStringExtra("data");
    }

    private ImageView iv_img;

    private TextView tv_good_name;
    private TextView tv_count;
    private TextView tv_fee_total;
    private TextView tv_money;
    private TextView tv_pay_money;
    private TextView tv_cancel;
    private TextView tv_is_award;
    private TextView tv_award_price;

    @Override
    public void findIds() {
        super.findIds();

        ll_add_address = (LinearLayout) $(R.id.ll_add_address);
        tv_name = (TextView) $(R.id.tv_name);
        tv_phone = (TextView) $(R.id.tv_phone);
        tv_address = (TextView) $(R.id.tv_address);
        tv_measure_room_name = (TextView) $(R.id.tv_measure_room_name);
        ll_measure_room_record = (LinearLayout) $(R.id.ll_measure_room_record);
        iv_store = (ImageView) $(R.id.iv_store);
        tv_order_id = (TextView) $(R.id.tv_order_id);
        tv_time = (TextView) $(R.id.tv_time);
        ll_order_id = (LinearLayout) $(R.id.ll_order_id);
        ll_company = (LinearLayout) $(R.id.ll_company);
        ll_group_good = (LinearLayout) $(R.id.ll_group_good);
        tv_company_name = (TextView) $(R.id.tv_company_name);
        ll_coupons = $(R.id.ll_coupons);
        tv_coupons = (TextView) $(R.id.tv_coupons);

        iv_img = (ImageView) findViewById(R.id.iv_img);

        tv_good_name = (TextView) findViewById(R.id.tv_good_name);

        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_fee_total = (TextView) findViewById(R.id.tv_fee_total);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_is_award = (TextView) findViewById(R.id.tv_is_award);
        tv_award_price = (TextView) findViewById(R.id.tv_award_price);


    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("团购订单详情");

        // Only owners get listeners for the coupon, company, pay, store, goods and cancel views;
        // for other user types those taps do nothing.
        if (getNowType() == USER_TYPE_OWNER) {
            ll_coupons.setOnClickListener(this);
            ll_company.setOnClickListener(this);
            tv_pay_money.setOnClickListener(this);
            iv_store.setOnClickListener(this);
            ll_group_good.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
        }
        ll_measure_room_record.setOnClickListener(this);

        // The first details request goes out here, and every view that reads groupOrderDeatils is
        // filled only when its response arrives.
        getOrderDetails();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Each response is handled by its request code; codes not listed here are ignored.
        switch (model.getRequestcode()) {
            case "rq_order_group_details":
                groupOrderDeatils = (GroupOrderDeatilsModel) model.getResponse();

                // The coupon on the order is the first entry of discount_info; an empty list is
                // marked with "".
                if (groupOrderDeatils.getDiscount_info().size() > 0) {
                    selectedCouponsId = groupOrderDeatils.getDiscount_info().get(0).getId();
                } else {
                    selectedCouponsId = "";
                }

                // The adapter exists only after the coupon dialog has been opened once, so a
                // reload that follows a coupon change also updates the selection shown in that
                // dialog.
                if (couponsAdapter != null) {
                    couponsAdapter.selectedId = selectedCouponsId;
                }

                if (couponsAdapter != null)
                    couponsAdapter.notifyDataSetChanged();

                upBottomView();
                // Runs after upBottomView so that its fuller address text replaces the one set
                // there.
                setOrderAddress();
                break;
            case "rq_get_valiable_dicount":
                couponsList.clear();
                // A new coupon dialog and adapter are built from the refilled list on each such
                // response.
                couponsList.addAll((ArrayList<CouponsModel>) model.getResponse());
                showSelectCouponsDialog();
                break;
            case "rq_group_order_discount_edit":
                // The details are fetched again so that the coupon text, the amounts and the
                // adapter's selected id all come from the new response.
                getOrderDetails();
                break;
            case "rq_group_back_refund":
                // Refund and cancel both close the screen and report RESULT_OK to the calling
                // activity.
                setResult(RESULT_OK);
                finish();
                break;
            case "rq_group_order_delete":
                setResult(RESULT_OK);
                finish();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_company:
                if (groupOrderDeatils == null)
                    break;
                startActivity(CommodityMainActivity.class, groupOrderDeatils.getCompany_id());
                break;
            case R.id.tv_pay_money:
                // The pay button acts only while group_status is "0". Order_status "1" asks to
                // confirm a refund, "0" opens PayActivity, and any other value does nothing.
                if (groupOrderDeatils != null && groupOrderDeatils.getGroup_status().equals("0")) {
                    if (groupOrderDeatils.getOrder_status().equals("1")) {
                        DialogUtil.createConfirmDialog(this, "确定退款", "", "是", "否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                returnMoney();
                            }
                        }).show();

                    } else if (groupOrderDeatils.getOrder_status().equals("0")) {
                        // Payment parameters for PayActivity; money is order_amount, the same
                        // value shown in tv_fee_total.
                        Map<String, String> map = new HashMap<>();
                        map.put("firstPayType", "1");
                        map.put("secondPayType", "7");
                        map.put("deposit", "0");
                        map.put("order_id", groupOrderDeatils.getId());
                        map.put("order_sn", groupOrderDeatils.getOrder_sn());
                        map.put("businessid", groupOrderDeatils.getCompany_id());
                        map.put("money", groupOrderDeatils.getOrder_amount());
                        // The result comes back under REQUEST_CODE_PAY in onActivityResult.
                        startActivityForResult(PayActivity.class, map, REQUEST_CODE_PAY);
                    }
                }
                break;
            case R.id.ll_coupons:

                if (groupOrderDeatils == null)
                    break;

                // Coupons can be changed only when pay_status parses to 0 or 3. Usable coupons are
                // requested for this company and order_amount, and the dialog opens when they
                // return.
                if (toInt(groupOrderDeatils.getPay_status()) == 0
                        || toInt(groupOrderDeatils.getPay_status()) == 3) {
                    isControl.add(false);
                    showDialog();

                    ProtocolBill.getInstance().getUsableCoupons(this, getNowUser().getUserid(), groupOrderDeatils.getCompany_id(), groupOrderDeatils.getOrder_amount());
                }
                break;
            case R.id.iv_store:
                if (groupOrderDeatils == null)
                    break;
                startActivity(CommodityMainActivity.class, groupOrderDeatils.getCompany_id());
                break;
            case R.id.tv_cancel:
                if (groupOrderDeatils == null)
                    break;
                DialogUtil.createConfirmDialog(this, "确定取消订单", "", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder();
                    }
                }).show();

                break;
            default:
                break;

        }
    }

    /**
     * Reached from the cancel confirmation, which runs only after onClick's null check on
     * groupOrderDeatils. Success finishes the screen with RESULT_OK.
     */
    public void deleteOrder() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().deleteGroupOrder(this, groupOrderDeatils.getId(), getNowUser().getUserid());
    }

    /**
     * Reached only from the refund confirmation, after onClick has checked that groupOrderDeatils
     * is loaded.
     */
    private void returnMoney() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().refundGroupOrder(this, groupOrderDeatils.getId(), getNowUser().getUserid());
    }

    /**
     * Builds a bottom dialog that lists couponsList with selectedCouponsId as the selected id.
     * Each tap sends the change at once, and the reload that follows updates the adapter.
     */
    public void showSelectCouponsDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_coupons, null);
        ListView lv_coupons = (ListView) dialogView.findViewById(R.id.lv_coupons);
        TextView tv_close = (TextView) dialogView.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        couponsAdapter = new CouponSelectAdapter(this, couponsList, selectedCouponsId);
        lv_coupons.setDivider(getResources().getDrawable(R.color.bg_act));
        lv_coupons.setAdapter(couponsAdapter);

        lv_coupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to couponsList.size() is a row past the last coupon and means
                // no coupon, so an empty id is sent. With three coupons, positions 0 to 2 pick a
                // coupon and position 3 clears it.
                if (position == couponsList.size()) {
                    currentCoupons = null;
                    editDiscount("");
                } else {
                    currentCoupons = couponsList.get(position);
                    editDiscount(currentCoupons.getId());
                }

            }
        });

        dialog = DialogUtil.createBottomDialog(this, dialogView, Gravity.BOTTOM, false);
        dialog.show();

        // Size is set after show(): full screen width and half the height by integer division, so
        // on a 1080x1920 display the dialog is 1080 by 960.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = getDispayMaterics().widthPixels; //设置宽度
        layoutParams.height = getDispayMaterics().heightPixels / 2;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Sends the chosen coupon id, or "" for none, for the loaded order; its success triggers
     * getOrderDetails.
     */
    public void editDiscount(String discountId) {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().editGroupOrderDiscount(this, discountId, groupOrderDeatils.getId());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the payment result is handled. A successful payment closes this screen with
        // RESULT_OK, and any other result leaves it as it was.
        switch (requestCode) {
            case REQUEST_CODE_PAY:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * The response is handled in the rq_order_group_details branch of onTaskSuccess.
     */
    public void getOrderDetails() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getOrderGroupDetails(this, orderId, getNowUser().getUserid());
    }

    /**
     * Keeps the address in mam and sends it with the id held in BasePayActivity.order_id; unlike
     * the other requests it shows no progress dialog.
     */
    public void orderAddAdress(MyAddressModel mam) {

        this.mam = mam;
        ProtocolBill.getInstance().editOrderAddress(this,
                BasePayActivity.order_id, mam.getName(), mam.getUser_id(),
                mam.getProvince(), mam.getCity(), mam.getDistrict(),
                mam.getAddress(), mam.getZipcode(), mam.getMobile());
    }

    /**
     * Always passes "0" as the last argument of the notice request.
     */
    public void sendMessageByIM(String idStr, String roleStr, String order_sn, String itemType) {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().sendCustomNotice(this, idStr, roleStr, order_sn, itemType, "0");
    }

    /**
     * Needs groupOrderDeatils loaded. It joins province, city, district and street with no
     * separators after the label.
     */
    public void setOrderAddress() {
        tv_address.setText("收货地址：" + groupOrderDeatils.getProvince_name() + groupOrderDeatils.getCity_name() + groupOrderDeatils.getDistrict_name() + groupOrderDeatils.getAddress());
        tv_phone.setText(groupOrderDeatils.getMobile());
    }

    /**
     * Coupons usable for this order; each rq_get_valiable_dicount response refills it, and the
     * dialog's adapter and click listener read it.
     */
    private List<CouponsModel> couponsList = new ArrayList<>();

    /**
     * Fills the order views from groupOrderDeatils and reruns on every details response.
     */
    private void upBottomView() {
        tv_order_id.setText(groupOrderDeatils.getOrder_sn());
        // create_time is multiplied by 1000 before formatting, so it is read as seconds; for
        // example, 1500000000 becomes 1500000000000.
        tv_time.setText(DateUtil.formatShortDate(Long.parseLong(groupOrderDeatils.getCreate_time()) * 1000));

        tv_name.setText(groupOrderDeatils.getConsignee());
        tv_phone.setText(groupOrderDeatils.getMobile());
        tv_address.setText(area + groupOrderDeatils.getAddress());

        tv_fee_total.setText(groupOrderDeatils.getOrder_amount());
        tv_good_name.setText(groupOrderDeatils.getTitle());
        // is_reward values "0", "1" and "2" pick the reward label, and only "1" shows the reward
        // price; any other value leaves both views unchanged.
        if (groupOrderDeatils.getIs_reward().equals("0")) {
            tv_is_award.setText("未中奖");
            tv_award_price.setText("");
        } else if (groupOrderDeatils.getIs_reward().equals("1")) {
            tv_is_award.setText("已中奖");
            tv_award_price.setText(groupOrderDeatils.getReward_price());
        } else if (groupOrderDeatils.getIs_reward().equals("2")) {
            tv_is_award.setText("未开奖");
            tv_award_price.setText("");
        }

        // Owners see an action or a group result, chosen first by group_status. Other users see
        // only the order status, and clicks are turned off for the cancelled and unknown states.
        if (getNowType() == USER_TYPE_OWNER) {
            if (groupOrderDeatils.getGroup_status().equals("0")) {
                if (groupOrderDeatils.getOrder_status().equals("0")) { //0:未付款  1:已付款 2已取消
                    tv_pay_money.setText("付款");
                } else if (groupOrderDeatils.getOrder_status().equals("1")) {
                    tv_pay_money.setText("退款");
                } else if (groupOrderDeatils.getOrder_status().equals("2")) {
                    ll_coupons.setVisibility(View.GONE);
                    tv_pay_money.setText("订单已取消");
                } else {
                    tv_pay_money.setText("无效订单");
                }
            } else if (groupOrderDeatils.getGroup_status().equals("1")) {//团购成功
                tv_pay_money.setText("团购成功");
            } else {//团购失败
                tv_pay_money.setText("团购失败");
            }
        } else {
            if (groupOrderDeatils.getOrder_status().equals("0")) {
                tv_pay_money.setText("未付款");
            } else if (groupOrderDeatils.getOrder_status().equals("1")) {
                tv_pay_money.setText("已付款");
            } else if (groupOrderDeatils.getOrder_status().equals("2")) {
                tv_pay_money.setText("订单已取消");
                tv_pay_money.setClickable(false);
            } else {
                tv_pay_money.setText("无效订单");
                tv_pay_money.setClickable(false);

            }
        }

        tv_money.setText(groupOrderDeatils.getTotal_amount());
        ImageUtil.loadImage(this, groupOrderDeatils.getMain_img().getImage_url(), iv_img);
        if (groupOrderDeatils.getLogistical() != null) {
            tv_company_name.setText(groupOrderDeatils.getCompany_name());
        }

        // Type "2" is a rate: rate times 100, truncated to an int and divided by 10.0, so 0.85
        // shows 8.5 and 0.9 shows 9.0. Other types show a fixed money amount. A limit_money of "0"
        // drops the minimum-spend prefix.
        if(groupOrderDeatils.getDiscount_info().size()>0) {
            CouponsModel m = groupOrderDeatils.getDiscount_info().get(0);
            String str = "";
            if ("2".equals(m.getCoupon_type())) {
                if ("0".equals(m.getLimit_money())) {
                    str = "打" + (new BigDecimal(m.getRate()).multiply(new BigDecimal(100)).intValue() / 10.0) + "折";
                } else {
                    str = "满" + m.getLimit_money() + "元，打" + (new BigDecimal(m.getRate()).multiply(new BigDecimal(100)).intValue() / 10.0) + "折";
                }
            } else {
                if ("0".equals(m.getLimit_money())) {
                    str = "优惠" + m.getMoney() + "元";
                } else {
                    str = "满" + m.getLimit_money() + "元，优惠" + m.getMoney() + "元";
                }
            }

            tv_coupons.setText(str);
        }else{
            tv_coupons.setText("不使用优惠券");
        }

        // The cancel button is made visible only for order_status "0".
        if (groupOrderDeatils.getOrder_status().equals("0")) {//0:未付款  1:已付款 2 订单已取消
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText("取消订单");
        }

        // money, count and list are reset on every refresh.
        money = 0;
        count = 0;

        list.clear();
    }

    /**
     * Applies bgAlpha to the whole activity window, not to a single view.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
