/*
 * Shows a material order to the supplier and drives its next step from the order's numeric type.
 * The base order screen loads the order and calls undataDatas, which labels the main action button
 * for each type and locks the screen for foreman and designer users. onClick then acts on that
 * same type by messaging the buyer over IM, shipping, ending the order or opening the refund
 * screen. The title button opens a popup for adding goods from the catalogue or as a custom item.
 * Server replies come back to onTaskSuccess, and any request code it does not name is taken as a
 * measured-room record and loaded into the drawing tool.
 */
package com.landelin.ygtool.activity.material;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseOrderInfoActivity;
import com.landelin.ygtool.activity.commodity.AddCommodityActivity;
import com.landelin.ygtool.activity.commodity.CommoditySelectActivity;
import com.landelin.ygtool.activity.commodity.SendGoodsInfoEditActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommodityOrderModel;
import com.landelin.ygtool.model.LogisticalModel;
import com.landelin.ygtool.sdk.amountroom.IDrawMainActivity;
import com.landelin.ygtool.sdk.amountroom.idraw;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

public class MaterialOrderInfoActivity extends BaseOrderInfoActivity implements View.OnClickListener {
    /**
     * Rows of the add-goods popup, assigned only when showWindow first builds it.
     */
    private LinearLayout ll_select, ll_custom;
    /**
     * Built on the first title tap and reused afterwards.
     */
    private PopupWindow popupWindow;

    public MaterialOrderInfoActivity() {
        super(R.layout.act_new_order_info);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void findIds() {
        super.findIds();
        listView = (SwipeMenuListView) $(R.id.lv_message);
        mTvTotalGoodsNum = (TextView) $(R.id.tv_total_goods_num);
        mTvFeeTotal = (TextView) $(R.id.tv_fee_total);
        mLlOperate = (LinearLayout) $(R.id.ll_operate);
        mTvQuitSubscripion = (TextView) $(R.id.tv_quit_subscripion);
        mTvPayMoney = (TextView) $(R.id.tv_pay_money);
        tv_deposit_title = (TextView) $(R.id.tv_deposit_title);
        mTvDeposit = (TextView) $(R.id.tv_deposit);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("订单详情");
        super.initViews();
        getmLlMeasureRoomRecord().setOnClickListener(this);
        // The quit-order button is hidden for every type on this screen.
        getmTvQuitSubscripion().setVisibility(View.GONE);
        getmTvPayMoney().setOnClickListener(this);

        // Foremen never see the operate bar. undataDatas later hides more for them and for
        // designers.
        if (getNowType() == USER_TYPE_FOREMAN) {
            getmLlOperate().setVisibility(View.GONE);
        }
    }


    /**
     * 确认完成
     */
    private void endOrder() {
        // Sends completeOrder with the order id. The rq_end_order reply closes the screen with
        // RESULT_OK.
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance()
                .completeOrder(this,
                        getOrder_id());
    }

    /**
     * Ships by order number rather than by order id. The rq_deliver_goods reply closes the screen
     * with RESULT_OK.
     */
    private void deliverGoods() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance()
                .deliverGoods(this,
                        getOrder_sn());
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> data = new HashMap<>();
        // type is read from the current order model, so taps before the order details have
        // loaded are ignored. getNowUser() must be non-null, because it is used for every view.
        if (getCommodityOrderModel() == null)
            return;
        int type = toInt(getCommodityOrderModel().getType());
        // This JSON payload goes with IM reminders. call_sub_type carries the order type, and
        // receive_id and task_id are sent empty. It is built on every click but only used for
        // the reminder types (1, 2, 4, -1 and unknown types).
        String text = "{\"userid\":\"" + getNowUser().getUserid() + "\"," +
                "\"calltype\":\"order\"," +
                "\"receive_id\":\"\"," +
                "\"id\":\"" + getOrder_id() + "\"," +
                "\"task_id\":\"\"," +
                "\"call_sub_type\":\"" + type + "\"}";
        switch (v.getId()) {
            case R.id.tv_send_goods_info_edit:
            case R.id.ll_send_name:
            case R.id.ll_send_goods_time:
                // Shipping details can be edited only for types 1 to 3. Other types ignore these
                // taps.
                if (type == 1 || type == 2 || type == 3) {
                    LogisticalModel logistical = null;
                    // An order with no logistics order id gets a fresh model carrying this order's
                    // id, so the edit screen starts blank but stays linked to the order.
                    if (getCommodityOrderModel().getLogistical().getOrder_id() == null) {
                        logistical = new LogisticalModel();
                        logistical.setOrder_id(getOrder_id());
                    } else {
                        logistical = getCommodityOrderModel().getLogistical();
                    }
                    startActivityForResult(SendGoodsInfoEditActivity.class, logistical, REQUEST_CODE_ORDER_SEND_GOODS_INFO_EDIT);
                }
                break;
            case R.id.ll_measure_room_record:
                // Needs a draw record with a non-empty record id and a non-empty measured-room id.
                // The record is stored on the shared idraw instance before its detail is fetched,
                // and the reply lands in the last branch of onTaskSuccess.
                if (getCommodityOrderModel().getDraw_record() != null && !getCommodityOrderModel().getDraw_record().getRecord_id().isEmpty() && !TextUtils.isEmpty(getMeastureRoomId())) {
                    idraw.instance.hor = getCommodityOrderModel().getDraw_record();
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().getRoomRecordDetail(this,
                            getCommodityOrderModel().getDraw_record().getData());
                } else {
                    showToast("未绑定量房记录");
                }
                break;
            case R.id.tv_pay_money:
                // 1 and 2 remind the buyer to pay, 3 ships, 4 reminds the buyer to receive, 5 and
                // 7 end the order, and 6 opens the refund screen. 8 and 9 only show a toast.
                // -1 and unknown types remind the buyer to pay, matching their label.
                switch (type) {
                    case 1:
                    case 2:
                    default:
                        sendMessageByIM(getCommodityOrderModel().getBuyer_user_id(), "订单号：" + getCommodityOrderModel().getOrder_sn() + "的材料商请您付款", text, "");
                        break;
                    case 3:
                        deliverGoods();
                        break;
                    case 4:
                        sendMessageByIM(getCommodityOrderModel().getBuyer_user_id(), "亲！您的订单为号：" + getCommodityOrderModel().getOrder_sn() + "的货物已到达请收货", text, "");
                        break;
                    case 5:
                        endOrder();
                        break;
                    // Type 6 passes the ids under the refund screen's own map keys.
                    case 6:
                        //申请退款进行中
                        data.put(MaterialChargeBackMoneyActivity.ORDER_ID, getOrder_id());
                        data.put(MaterialChargeBackMoneyActivity.COMPANY_ID, getCompany_id());
                        startActivityForResult(MaterialChargeBackMoneyActivity.class, data, 39);
                        break;
                    case 7:
                        endOrder();
                        break;
                    case 8:
//                        已完结
                        showToast("订单已完结");
                        break;
                    case 9:
                        showToast("订单已归档");
                        break;
                }
                break;
            case R.id.tv_right:
                showWindow(v);
                break;
            // Opens the catalogue picker in mode "2" for this order's company, sending an empty
            // company id when no order is loaded. The popup closes whether or not isHaveOrder lets
            // the picker open.
            case R.id.ll_select:
                String account = "";
                if (getCommodityOrderModel() != null) {
                    account = getCommodityOrderModel().getCompany_id();
                    order_id = getCommodityOrderModel().getId();
                }
                data.put("company_id", account);
                data.put("id", order_id);
                data.put("action_type", "2");
                if (isHaveOrder()) {
                    startActivityForResult(CommoditySelectActivity.class, data, REQUEST_CODE_COMMODITY_SELECT);
                }
                popupWindow.dismiss();
                break;
            case R.id.ll_custom:
                // Sets currentPosition to -1 and the static AddCommodityActivity.FROM to 2 before
                // launching. Both keep these values whether or not the add screen opens.
                currentPosition = -1;
                AddCommodityActivity.FROM = 2;
                if (getCommodityOrderModel() != null) {
                    order_id = getCommodityOrderModel().getId();
                }
                CommodityModel cm = new CommodityModel();
                cm.setOrder_id(order_id);
                if (isHaveOrder())
                    startActivityForResult(AddCommodityActivity.class, cm, REQUEST_CODE_ADDCOMMODITY);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        super.onMenuItemClick(position, menu, index);
        // Returns false whatever the base handler did.
        return false;
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        super.onTaskSuccess(result);
        // Ending and shipping both show the server message, return RESULT_OK and close the screen.
        if ("rq_end_order".equals(result.getRequestcode())) {
            showToast((String) result.getResponse());
            setResult(RESULT_OK);
            finish();
        } else if ("rq_deliver_goods".equals(result.getRequestcode())) {
            showToast((String) result.getResponse());
            setResult(RESULT_OK);
            finish();
        } else if ("rq_order_details".equals(result.getRequestcode()) || "rq_del_order_goods".equals(result.getRequestcode())) {
            //无需额外处理
        } else if ("rq_notice_defined".equals(result.getRequestcode())) {
            showToast((String) result.getResponse());
        } else {
            // Any other request code is treated as a room-record reply. Its raw response text is
            // loaded as JSON into the drawing tool, which then opens for a result.
            String text = result.getResponseData();
            idraw.instance.command = "LoadFromJson";
            idraw.instance.json = text;
            startActivityForResult(IDrawMainActivity.class, null, REQUEST_CODE_MEASURE_ROOM_TOOL);
        }
    }

    @Override
    protected void undataDatas(CommodityOrderModel model) {
        int type = toInt(model.getType());
        // Types 1 to 3, -1 and unknown types show the shipping editor. Types 8 and 9 also grey the
        // button because they are finished states.
        if (type == 1 || type == 2 || type == -1) {
            showSendGoodsInfoEdit();
            getmTvPayMoney().setText("提醒付款");
        } else if (type == 3) {
            showSendGoodsInfoEdit();
            getmTvPayMoney().setText("确认发货");
        } else if (type == 4) {
            getmTvPayMoney().setText("提醒收货");
        } else if (type == 5) {
            getmTvPayMoney().setText("完结订单");
        } else if (type == 6) {
            getmTvPayMoney().setText("退款中");
        } else if (type == 7) {
            getmTvPayMoney().setText("完结订单");
        } else if (type == 8) {
            getmTvPayMoney().setText("已完结");
            setmTvPayMoneyGrayBackground();
        } else if (type == 9) {
            getmTvPayMoney().setText("已归档");
            setmTvPayMoneyGrayBackground();
        } else {
            showSendGoodsInfoEdit();
            getmTvPayMoney().setText("提醒付款");
        }

        // Only types 1 and -1 allow adding goods, through the title button's popup.
        if (type == 1 || type == -1) {
            mTitle.setRightText( "添加");
            mTitle.getRightText().setOnClickListener(this);
        }
        // Foremen and designers get a read-only view. This block runs after the labels above, so
        // it overrides them by clearing the title button, row menus and clicks and hiding the
        // action button.
        if (getNowType() == USER_TYPE_FOREMAN || getNowType() == USER_TYPE_DESIGNER) {
            hintSendGoodsInfoEdit();
            mTitle.setRightText( "");
            mTitle.getRightText().setClickable(false);
            getmLlMeasureRoomRecord().setClickable(false);
            getListView().setMenuCreator(null);
            getListView().setOnMenuItemClickListener(null);
            getListView().setOnItemClickListener(null);
            getmTvPayMoney().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // REQUEST_CODE_ORDER_SEND_GOODS_INFO_EDIT refreshes whatever the result code, while
            // REQUEST_CODE_PAY_DEPOSIT and REQUEST_CODE_PAY refresh only on RESULT_OK.
            case REQUEST_CODE_ORDER_SEND_GOODS_INFO_EDIT:
                getOrderDetails();
                break;
            case REQUEST_CODE_PAY_DEPOSIT:
            case REQUEST_CODE_PAY:
                if (resultCode == RESULT_OK) {
                    getOrderDetails();
                }
                break;

            default:
                break;
        }
    }

    private void showWindow(View parent) {
        // Built once, after which later calls reuse the same window and rows.
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.view_popupwindow_main, null);
            ll_select = (LinearLayout) view.findViewById(R.id.ll_select);
            ll_custom = (LinearLayout) view.findViewById(R.id.ll_custom);
            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        // Dims the screen while the popup is up, and the dismiss listener restores full opacity.
        backgroundAlpha(0.5f);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Drops the popup 10 pixels below the tapped title view.
        popupWindow.showAsDropDown(parent, 0, 10);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Listeners are set on each show, and both rows route back into onClick.
        ll_select.setOnClickListener(this);
        ll_custom.setOnClickListener(this);
    }

}
