/*
 * Shows an order's details to its owner and turns the order's numeric status into the labels and
 * actions of two bottom buttons, a red-packet image and the add-address and add-commodity entry
 * points. undataDatas reads the status when order data arrives and stores in mLeftButton what the
 * left button should do. onClick then dispatches by view id, and for the right button by the
 * current status: payment, refund screens, a reminder to the seller over IM, or confirming receipt
 * with the pay password. Server replies come back through onTaskSuccess, keyed by request code,
 * and screens opened for a result come back through onActivityResult by request code. mPassword
 * and mDialog carry state from a dialog to the request or reply that follows it.
 */
package com.landelin.ygtool.activity.owner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseOrderInfoActivity;
import com.landelin.ygtool.activity.commodity.CommoditySelectActivity;
import com.landelin.ygtool.activity.pay.PayActivity;
import com.landelin.ygtool.activity.person.MyAddressActivity;
import com.landelin.ygtool.activity.person.RoomRecordActivity;
import com.landelin.ygtool.activity.setting.PayPasswordActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.CommodityOrderModel;
import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.model.RedPacketsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Clicks go to super.onClick before this class's own switch, so base-class handling always runs
 * first.
 */
public class OwnerOrderInfoActivity extends BaseOrderInfoActivity implements View.OnClickListener,
        SwipeMenuListView.OnMenuItemClickListener {
    private RedPacketsModel redPackets;

    public OwnerOrderInfoActivity() {
        // The base class receives the layout to inflate.
        super(R.layout.act_new_order_info);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void findIds() {
        super.findIds();
        // These views are bound after the base class has bound its own, and all of them live in
        // act_new_order_info.
        mIvRedPackets = (ImageView) $(R.id.iv_red_packets);
        listView = (SwipeMenuListView) $(R.id.lv_message);
        mTvTotalGoodsNum = (TextView) $(R.id.tv_total_goods_num);
        mTvFeeTotal = (TextView) $(R.id.tv_fee_total);
        mTvQuitSubscripion = (TextView) $(R.id.tv_quit_subscripion);
        mTvPayMoney = (TextView) $(R.id.tv_pay_money);
        mTvDeposit = (TextView) $(R.id.tv_deposit);
        tv_deposit_title = (TextView) $(R.id.tv_deposit_title);
    }

    @Override
    public void initViews() {
        // mTitle is assigned before super.initViews() runs; undataDatas later changes its
        // right-hand text and click listener.
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("订单详情");
        super.initViews();
        hintSendGoodsInfoEdit();
        // The left button starts hidden; undataDatas shows it again for statuses 2 to 6 and 8.
        getmTvQuitSubscripion().setVisibility(View.GONE);
        getmTvQuitSubscripion().setOnClickListener(this);
        getmTvPayMoney().setOnClickListener(this);
        mIvRedPackets.setOnClickListener(this);
        mTvOrderId.setOnClickListener(this);
    }

    // ================ 订单业务逻辑 ================

    /**
     * 业主退款
     */
    private void returnMoney() {
        // Sends a refund with type "1" for the whole order, using the buyer and company from the
        // loaded order model, blank reason fields and an empty image list.
        ProtocolBill.getInstance().applyRefund(this, "1", getOrder_id(),
                getCommodityOrderModel().getBuyer_user_id(),
                getCommodityOrderModel().getCompany_id(), "", "", "", new ArrayList(), "");
    }

    /**
     * 取消退款
     */
    private void cancelReturnMoney() {
        ProtocolBill.getInstance().cancelRefund(this, getOrder_id());
    }

    /**
     * Written by the password dialog's commit handler just before confirm() reads it; it stays
     * empty until a non-blank password is entered.
     */
    private String mPassword = "";

    /**
     * 完成确认
     */
    private void confirm() {
        // Receipt is confirmed by order number (order_sn), not by the internal order id.
        ProtocolBill.getInstance().confirmReceipt(this, getNowUser().getUserid(),
                getCommodityOrderModel().getOrder_sn(), mPassword);
    }

    /**
     * Opened by the right button when the status is 4; it asks for the pay password before
     * confirming receipt.
     */
    private void showPasswordDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_password_show, null);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(view)
                .create();
        final EditText et_password = (EditText) view.findViewById(R.id.et_password);
        // Combining the text class with the password variation masks the typed characters.
        et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        TextView tvForget = (TextView) view.findViewById(R.id.tv_forget);
        TextView tvCommit = (TextView) view.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPassword = et_password.getText().toString().trim();
                // Only a non-blank trimmed password sends the request and closes the dialog; a
                // blank one leaves the dialog open and shows a toast.
                if (!TextUtils.isEmpty(mPassword)) {
                    isControl.add(false);
                    showDialog();
                    confirm();
                    dialog.dismiss();
                } else {
                    showToast("请输入支付密码");
                }
            }
        });
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the password-setting screen is shown.
                startActivity(PayPasswordActivity.class);
            }
        });
        dialog.show();
    }

    /**
     * 业主申请退款
     */
    private void toChargeBackByStatus(String returnType) {
        // returnType tells OwnerChargeBackMoneyActivity whether to open a new refund request or
        // show one in progress. The request code 39 is not matched in this class's
        // onActivityResult.
        Map<String, String> map = new HashMap<>();
        map.put(OwnerChargeBackMoneyActivity.RETURN_MONEY_TYPE, returnType);
        map.put(OwnerChargeBackMoneyActivity.ORDER_ID, getOrder_id());
        map.put(OwnerChargeBackMoneyActivity.COMPANY_ID, getCompany_id());
        startActivityForResult(OwnerChargeBackMoneyActivity.class, map, 39);
    }

    /**
     * Values for mLeftButton; -1 matches none of the cases, so the left button does nothing until
     * undataDatas sets a value.
     */
    private final int RETURN_DEPOSIT = 1;
    private final int RETURN_MONEY = 2;
    private final int CANCEL_RETURN_MONEY = 3;
    private final int CLOSE_ORDER = 4;
    private int mLeftButton = -1;
    private int mRightButton = -1;

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        super.onClick(v);
        // Every click reads the order type first; before the order model is loaded the type is 0.
        int type = getCommodityOrderModel() == null ? 0 : toInt(getCommodityOrderModel().getType());
        // 环信发消息
        String imContent = "{\"userid\":\"" + getNowUser().getUserid()
                + "\",\"calltype\":\"order\",\"receive_id\":\"\",\"id\":\"" + getOrder_id()
                + "\",\"task_id\":\"\",\"call_sub_type\":\"" + type + "\"}";
        switch (v.getId()) {
            case R.id.tv_order_id:
                // Copies the order number shown on screen, not the model's order_sn.
                if (isHaveOrder()) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mTvOrderId.getText().toString().trim());
                    showToast("订单号已复制");
                }
                break;
            case R.id.iv_red_packets:
                if (isHaveOrder()) {
                    // A red packet can be claimed only when the status is 8 (finished); for any
                    // other status the user sees the required progress instead.
                    if (type == 8)
                        showRedPackets();
                    else
                        showToast("确认收货进度达到100%后才能领取红包");
                }
                break;
            case R.id.tv_quit_subscripion:
                // The action depends on the status seen in the last undataDatas call, not on the
                // type computed above.
                switch (mLeftButton) {
                    case RETURN_DEPOSIT:
                        // The refund is sent only after the user confirms in the dialog; "否"
                        // simply closes it.
                        DialogUtil.createConfirmDialog(this, "确定退款", "", "是", "否",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        returnMoney();
                                    }
                                }).show();
                        break;
                    case RETURN_MONEY:
                        toChargeBackByStatus(OwnerChargeBackMoneyActivity.APPLY_RETURN_MONEY);
                        break;
                    case CANCEL_RETURN_MONEY:
                        cancelReturnMoney();
                        break;
                    case CLOSE_ORDER:
                        // These values come from base-class fields, not from the order model; the
                        // photo is added only when a model is loaded.
                        map.put("order_id", order_id);
                        map.put("buyer_id", buyer_id);
                        if (commodityOrderModel != null)
                            map.put("photo", commodityOrderModel.getCompany_image());
                        startActivity(CloseOrderActivity.class, map);
                        break;
                }
                break;
            case R.id.tv_pay_money:
                // What the right button does is picked by the same status that set its label in
                // undataDatas.
                switch (type) {
                    case 1:

                        // Status 1 pays the deposit. A shipping address is required first, and the
                        // deposit must be a numeric string. A deposit above zero goes through
                        // PayActivity with request code 13, and a deposit of zero (for example
                        // "0.00") goes to the balance-password dialog.
                        if (isHaveOrder()) {
                            map.put("firstPayType", "2"); // 支付方式
                            map.put("secondPayType", "1"); // 支付方式
                            map.put("deposit", getCommodityOrderModel().getDeposit()); // 定金
                            map.put("order_id", getCommodityOrderModel().getId()); // 订单id
                            map.put("order_sn", getCommodityOrderModel().getOrder_sn()); // 订单号
                            map.put("businessid", getCommodityOrderModel().getCompany_id()); // 业务服务id
                            map.put("money", getCommodityOrderModel().getOrder_amount()); // 支付金额
                            if (isHaveOrder() && !TextUtils.isEmpty(getCommodityOrderModel().getAddress())) {
                                if (Double.parseDouble(getCommodityOrderModel().getDeposit()) > 0)
                                    startActivityForResult(PayActivity.class, map, 13);
                                else
                                    PayBalance(map);
                            } else {
                                showToast("请先填写收货地址");
                            }
                        }
                        break;
                    // Status 2 pays in full with firstPayType "1". The map reads the order model
                    // before isHaveOrder is checked, and the amount must parse as a number.
                    case 2: // 业主支付全款
                        map.put("firstPayType", "1"); // 支付方式
                        map.put("secondPayType", "1"); // 支付方式
                        map.put("deposit", getCommodityOrderModel().getDeposit()); // 定金
                        map.put("order_id", getCommodityOrderModel().getId()); // 订单id
                        map.put("order_sn", getCommodityOrderModel().getOrder_sn()); // 订单号
                        map.put("businessid", getCommodityOrderModel().getCompany_id()); // 业务服务id
                        map.put("money", getCommodityOrderModel().getOrder_amount()); // 支付金额

                        if (isHaveOrder()) {
                            if (Double.parseDouble(getCommodityOrderModel().getOrder_amount()) > 0)
                                startActivityForResult(PayActivity.class, map, 13);
                            else
                                PayBalance(map);
                        }
                        break;
                    case 3:
                        // Status 3 sends the seller's company a reminder to ship, carrying the
                        // JSON payload built above.
                        sendMessageByIM(getCompany_id(), "亲！订单号：" + getCommodityOrderModel().getOrder_sn()
                                + "的业主提醒您发货了", imContent, "");
                        break;
                    case 4:
                        showPasswordDialog();
                        break;
                    case 6:
                        toChargeBackByStatus(OwnerChargeBackMoneyActivity.RETURNING_MONEY);
                        break;
                    case 8:
                        showToast("已完结");
                        break;
                    case 7:
                        showToast("已退款");
                        break;
                    // Status 5 and any status not listed leave the button inert.
                    default:
                        break;
                }
                break;
            case R.id.ll_add_address:
                // This listener is attached only for statuses -1, 1 and 2 in undataDatas; the
                // result comes back as request code 11 or 12.
                if (isHaveOrder())
                    startActivityForResult(MyAddressActivity.class, true, REQUEST_CODE_MY_ADDRESS);
                break;
            case R.id.ll_measure_room_record:
                Map<String, String> map1 = new HashMap<>();
                map1.put(RoomRecordActivity.ORDER_ID, getOrder_id());
                map1.put(RoomRecordActivity.DRAW_RECORD_ID, getMeastureRoomId());
                // With no order model loaded, the current user's id is used in place of the
                // buyer's.
                map1.put(RoomRecordActivity.USER_ID, getCommodityOrderModel() == null ? getNowUser().getUserid()
                        : getCommodityOrderModel().getBuyer_user_id());
                map1.put(RoomRecordActivity.ACTION_TYPE, "1");
                // The room record screen opens only while the status is 1.
                if (isHaveOrder() && toInt(getCommodityOrderModel().getType()) == 1)
                    startActivityForResult(RoomRecordActivity.class, map1, REQUEST_CODE_ROOM_RECORD);
                break;
            case R.id.tv_right:
                // The title's "添加" action opens commodity selection in mode "2". Its listener is
                // set only for statuses -1 and 1 and is removed for package orders. The company id
                // is read before isHaveOrder is checked.
                map.put(CommoditySelectActivity.COMPANY_ID, getCommodityOrderModel().getCompany_id());
                map.put(CommoditySelectActivity.ID, getOrder_id());
                map.put(CommoditySelectActivity.ACTION_TYPE, "2");
                if (isHaveOrder())
                    startActivityForResult(CommoditySelectActivity.class, map, REQUEST_CODE_COMMODITY_SELECT);
                break;
        }
    }

    /**
     * 输入支付密码后进行余额支付
     */
    protected void PayBalance(final Map<String, String> map) {
        // Pays without an external payment screen, after the user enters the pay password in a
        // system dialog.
        final EditText inputServer = new EditText(this);
        inputServer.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        AlertDialog.Builder builder = new AlertDialog.Builder(OwnerOrderInfoActivity.this);
        builder.setTitle("请输入支付密码,").setIcon(android.R.drawable.ic_dialog_info).setView(
                inputServer).setNegativeButton("取消", null);
        builder.setNeutralButton("设置支付密码", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(PayPasswordActivity.class);
            }
        });
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(inputServer.getText().toString().trim())) {
                    isControl.add(false);
                    showDialog();
                    // The amount sent is the map's deposit when firstPayType is "2". Otherwise it
                    // is the money field, not the map's "money" entry. A full payment therefore
                    // sends money, while a deposit payment sends deposit.
                    ProtocolBill.getInstance().addOrder(OwnerOrderInfoActivity.this,
                            getNowUser().getUserid(), order_id,
                            getCommodityOrderModel().getOrder_sn(), map.get("firstPayType"), // 支付方式
                            map.get("secondPayType"), // 支付方式
                            "2".equals(map.get("firstPayType")) ? "" + map.get("deposit") : ""
                                    + money, "", map.get("businessid"), "",
                            inputServer.getText().toString());
                    // A blank password leaves the dialog open; on success the reply arrives as
                    // rq_balance_payment, which reloads the order.
                    dialog.dismiss();
                } else {
                    showToast("请输入支付密码");
                }

            }
        });
        builder.show();
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        super.onMenuItemClick(position, menu, index);
        // Returns false after the base class has handled the menu click.
        return false;
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        super.onTaskSuccess(model);
        // Each reply is matched by request code; codes that are not listed only get the base-class
        // handling.
        if ("rq_address_order".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            getOrderDetails();
        } else if ("rq_return_front_money".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            // RESULT_OK tells the calling screen that the order changed, and this screen closes.
            setResult(RESULT_OK);
            finish();
        } else if ("rq_open_red".equals(model.getRequestcode())) {
            // mDialog is the red-packet dialog from showRedPackets, which stays open until this
            // reply arrives.
            mDialog.dismiss();
            showToast("领取红包金额" + model.getResponse() + "块钱");
        } else if ("rq_refund_del".equals(model.getRequestcode())) {

            showToast((String) model.getResponse());
            // The order is reloaded even though the activity finishes right away.
            getOrderDetails();
            setResult(RESULT_OK);
            finish();
        } else if ("rq_order_details".equals(model.getRequestcode())) {

        } else if ("rq_del_order_goods".equals(model.getRequestcode())) {
            // 删除订单中个别商品的返回
        } else if ("rq_balance_payment".equals(model.getRequestcode())) {
            // A successful balance payment only refreshes the details, which then pass through
            // undataDatas again.
            getOrderDetails();
        } else if ("rq_confirm".equals(model.getRequestcode())) {

        }
    }

    @Override
    protected void undataDatas(CommodityOrderModel model) {
        // Called with each loaded order. Each status sets the right button's label and, for most
        // statuses, a red-packet image showing progress (000, 030, 060 or 100). The left button's
        // action is stored in mLeftButton for use by onClick.
        int type = toInt(model.getType());
        // Status -1 is treated like 1 here, but onClick has no case for -1, so its pay button does
        // nothing.
        if (type == 1 || type == -1) {
            getmTvPayMoney().setText("付定金");
            setmIvRedPackets(R.drawable.ic_red_packets_close000);
        } else if (type == 2) {
            mLeftButton = RETURN_DEPOSIT;
            // 首个商品 is_poop_show 为 1 或者定金为 0 时不显示退定金按钮
            if (commodityOrderModel.getGoods_list().size() > 0
                    && commodityOrderModel.getGoods_list().get(0).getIs_poop_show().equals("1")) {
                getmTvQuitSubscripion().setVisibility(View.GONE);
            } else {
                if (commodityOrderModel.getDeposit() == null || commodityOrderModel.getDeposit().isEmpty()
                        || Double.parseDouble(commodityOrderModel.getDeposit()) != 0) {
                    getmTvQuitSubscripion().setVisibility(View.VISIBLE);
                    getmTvQuitSubscripion().setText("退定金");
                } else {
                    getmTvQuitSubscripion().setVisibility(View.GONE);
                }
            }


            getmTvPayMoney().setText("付全款");
            setmIvRedPackets(R.drawable.ic_red_packets_close030);
        } else if (type == 3) {
            mLeftButton = RETURN_MONEY;
            getmTvQuitSubscripion().setVisibility(View.VISIBLE);
            getmTvQuitSubscripion().setText("退货款");
            getmTvPayMoney().setText("提醒发货");
        } else if (type == 4) {
            mLeftButton = RETURN_MONEY;
            getmTvQuitSubscripion().setVisibility(View.VISIBLE);
            getmTvQuitSubscripion().setText("退货款");
            getmTvPayMoney().setText("确认收货");
            setmIvRedPackets(R.drawable.ic_red_packets_close030);
        } else if (type == 5) { // 已收货
            mLeftButton = RETURN_MONEY;
            getmTvQuitSubscripion().setVisibility(View.VISIBLE);
            getmTvQuitSubscripion().setText("退货款");
            getmTvPayMoney().setText("已收货");
            setmIvRedPackets(R.drawable.ic_red_packets_close060);
            setmTvPayMoneyGrayBackground();
        } else if (type == 6) {
            mLeftButton = CANCEL_RETURN_MONEY;
            getmTvQuitSubscripion().setVisibility(View.VISIBLE);
            getmTvQuitSubscripion().setText("取消退款");
            getmTvPayMoney().setText("退款信息");
            setmIvRedPackets(R.drawable.ic_red_packets_close060);
        } else if (type == 7) {
            // Status 7 hides the left button but leaves mLeftButton as it was.
            getmTvQuitSubscripion().setVisibility(View.GONE);
            getmTvPayMoney().setText("已退款");
            setmTvPayMoneyGrayBackground();
        } else if (type == 8) {
            mLeftButton = CLOSE_ORDER;
            getmTvQuitSubscripion().setVisibility(View.VISIBLE);
            getmTvQuitSubscripion().setText("评价");
            getmTvPayMoney().setText("已完结");
            setmIvRedPackets(R.drawable.ic_red_packets_close100);
            setmTvPayMoneyGrayBackground();
        }

        // Only unpaid orders (status -1 or 1) may add commodities, and status 2 may still change
        // the address.
        if (type == -1 || type == 1) {
            getmLlAddAddress().setOnClickListener(this);
            mTitle.setRightText("添加");
            mTitle.getRightText().setOnClickListener(this);
        } else if (type == 2) {
            getmLlAddAddress().setOnClickListener(this);
        }

        // Package orders lose the add action even when the status above enabled it, because this
        // check runs last.
        if ("1".equals(model.getIs_package())) {
            mTitle.setRightText("");
            mTitle.getRightText().setOnClickListener(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11: // 地址
            // 11 and 12 are address picks. The picked address's name and id fields are copied into
            // consignee and region fields before orderAddAdress, and the header then shows the new
            // name and phone.
            case 12:
                if (data != null && resultCode == RESULT_OK) {
                    MyAddressModel ea = (MyAddressModel) data.getSerializableExtra("data");
                    ea.setConsignee(ea.getName());
                    ea.setProvince(ea.getProvince_id());
                    ea.setCity(ea.getCity_id());
                    ea.setDistrict(ea.getDistrict_id());
                    Log.e("getmobile", ea.getMobile());
                    orderAddAdress(ea);
                    setOrderAddress();
                    getmTvName().setText(ea.getConsignee());
                    getmTvPhone().setText(ea.getMobile());
                }
                break;
            case 13: // 支付方式
            // 13 and 14 are payment results; a successful payment closes this screen with
            // RESULT_OK.
            case 14:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

        }
    }

    // ====================== 红包 ======================

    private ImageView mIvRedPackets;
    /**
     * Set by each showRedPackets call and dismissed by the rq_open_red reply.
     */
    private Dialog mDialog;

    private void setmIvRedPackets(int id) {
        // If the order has no red packet the image is left as it was, so a change of status cannot
        // reveal it.
        if (isHaveRedPacket()) {
            mIvRedPackets.setVisibility(View.VISIBLE);
            mIvRedPackets.setImageResource(id);
        }
    }


    /**
     * Opens a full-screen red-packet dialog. Its button requests the packet by order number and
     * red-packet id, and the shown amount comes from the rq_open_red reply.
     */
    private void showRedPackets() {
        View view = LayoutInflater.from(this).inflate(R.layout.comm_red_packets, null);
        mDialog = new Dialog(this, R.style.DialogFullscreen);
        mDialog.setContentView(view);
        mDialog.findViewById(R.id.btn_red_packets_ok).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isControl.add(false);
                        showDialog();
                        ProtocolBill.getInstance().openRedPacket(OwnerOrderInfoActivity.this,
                                getCommodityOrderModel().getOrder_sn(), getRedId());
                    }
                });
        mDialog.show();
    }

}
