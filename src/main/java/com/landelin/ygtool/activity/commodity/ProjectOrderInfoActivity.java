/*
 * Runs the detail screen for one material order, which is either a new order started from a
 * CommodityModel in the intent or an existing order passed as a CommodityOrderModel. getIntentData
 * picks the case, and for an existing order it turns the province, city and district ids into a
 * readable area and a MyAddressModel. initViews and upBottomView then rely on isNew, com and the
 * views found by findIds to fill the goods list, totals and bottom bar. Taps in onClick branch on
 * user type and the order's pay status to pay, notify, ship, confirm receipt or edit goods, and
 * server replies return through onTaskSuccess keyed by request code. Fields such as list, money,
 * count, cm, com, mam and redPacketStatus are shared by all these paths, and onActivityResult
 * rewrites them when goods, addresses or payments come back.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.OrderInfoAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.pay.PayActivity;
import com.landelin.ygtool.activity.person.MyAddressActivity;
import com.landelin.ygtool.activity.person.RoomRecordActivity;
import com.landelin.ygtool.activity.setting.PayPasswordActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.AddressFormatter;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommodityOrderModel;
import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.model.RedPacketsModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.address.AddressModel;
import com.landelin.ygtool.model.address.CityModel;
import com.landelin.ygtool.model.address.DistrictModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.sdk.amountroom.IDrawMainActivity;
import com.landelin.ygtool.sdk.amountroom.idraw;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.views.Model.HistoryOfRoom;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;
import com.spreada.utils.chinese.ZHConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for each tappable view it registers and as the pull-to-refresh
 * listener, whose callbacks here only end the refresh.
 */
public class ProjectOrderInfoActivity extends BaseProtocolActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /**
     * Goods rows shown by the adapter; money and count are sums over this list, and the adapter
     * holds this same instance, so changes need notifyDataSetChanged.
     */
    private ArrayList<CommodityModel> list = new ArrayList<>();
    /**
     * Province tree read from the cache, searched by id to turn order address ids into names.
     */
    private ArrayList<ProvinceModel> plist;
    private TextView tv_time, tv_order_id, tv_new_money, tv_old_money, tv_new_count, tv_old_count, tv_old_discount;
    private TextView btn_old_ok, btn_new_ok, tv_name, tv_phone, tv_address, tv_add_address;
    private OrderInfoAdapter adapter;
    /**
     * Running total of amount × price over list, e.g. rows (2, 10.5) and (1, 4) give 25.0.
     */
    private double money;
    /**
     * currentPosition is the list index an edit result replaces or a delete reply removes, with -1
     * meaning append; count is an int, so each compound += of a parsed double amount truncates,
     * e.g. amounts 1.5 then 2.5 give 1 then 3.
     */
    private int currentPosition = -1, count;
    private PopupWindow popupWindow;
    private LinearLayout ll_select, ll_custom, mLlMeastureRoom;
    /**
     * True when the intent carries a CommodityModel; it also stays true when the intent has no
     * extras.
     */
    private boolean isNew = true;
    private View ll_order_id, ll_new_order, ll_old_order, ll_shop, rl_add_address, ll_add_address, iv_red_packets;
    private SwipeMenuListView listView;
    private CommodityModel cm;
    private CommodityOrderModel com;
    private PullToRefreshView pull;
    private Dialog dialog;
    /**
     * area holds province, city and district names joined; order_id is reassigned in several click
     * and result branches before it is sent to other screens.
     */
    private String area = "", order_id = "", goods_id = "", order_goods_id = "";
    private MyAddressModel mam;
    private RedPacketsModel rp;
    private TextView mTvMeastureName;
    /**
     * Red packet stage mirrored from the pay status; -1 until set, and only 4 lets a tap open or
     * fetch the packet.
     */
    private int redPacketStatus = -1;
    private String mMeastureRoomId;//量房记录id

    public ProjectOrderInfoActivity() {
        // The layout id goes to the base activity, which inflates it.
        super(R.layout.act_order_info);
    }

    @Override
    public void getIntentData() {
        // Without extras, cm and com stay null and isNew stays true.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Serializable s = getIntent().getSerializableExtra("data");
            if (s instanceof CommodityModel) {
                cm = (CommodityModel) s;
                isNew = true;
                com = new CommodityOrderModel();
                // A new order opens the add-goods screen at once; its result comes back under
                // REQUEST_CODE_ADDCOMMODITY, and a non-OK result there finishes this screen.
                startActivityForResult(AddCommodityActivity.class, cm, REQUEST_CODE_ADDCOMMODITY);
            } else if (s instanceof CommodityOrderModel) {
                com = (CommodityOrderModel) s;
                isNew = false;
                if (com != null) {
                    order_id = com.getId();
                }
            }
        }
        // The cached value is cast unchecked to the province list that the loops below and
        // getCityAddress in onActivityResult read.
        plist = (ArrayList<ProvinceModel>) CacheUtil.get("key_provinces");
        // Totals start at zero because upBottomView adds onto them instead of assigning.
        money = 0;
        count = 0;
        if (!isNew) {
            // Walks province, then city, then county by id; area is assigned on each full match,
            // so the last match wins, and with no match area stays empty and only the street
            // address is shown.
            for (int i = 0; i < plist.size(); i++) {
                if (plist.get(i).getId().equals(com.getProvince())) {
                    for (int j = 0; j < plist.get(i).getCity().size(); j++) {
                        if (plist.get(i).getCity().get(j).getId().equals(com.getCity())) {
                            for (int k = 0; k < plist.get(i).getCity().get(j).getCounty().size(); k++) {
                                if (plist.get(i).getCity().get(j).getCounty().get(k).getId()
                                        .equals(com.getDistrict())) {
                                    // Names are joined without separators, e.g. province "A", city
                                    // "B", county "C" give "ABC".
                                    area = plist.get(i).getName()
                                            + plist.get(i).getCity().get(j).getName()
                                            + plist.get(i).getCity().get(j).getCounty().get(k).getName();
                                }
                            }
                        }
                    }
                }
            }
            // The joined area is passed through ZHConverter before it is displayed.
            area = ZHConverter.getInstance(1).convert(area);
            // Copies the order's own address into mam so saveData has an address for an existing
            // order without the user picking one.
            mam = new MyAddressModel();
            mam.setName(com.getConsignee());
            mam.setProvince(com.getProvince());
            mam.setCity(com.getCity());
            mam.setDistrict(com.getDistrict());
            mam.setAddress(com.getAddress());
            mam.setZipcode(com.getZipcode());
            mam.setMobile(com.getMobile());
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        // The title text means "order details".
        mTitle.setTitle("订单详情");
        ll_order_id = findViewById(R.id.ll_order_id);
        tv_time = findViewById(R.id.tv_time);
        tv_order_id = findViewById(R.id.tv_order_id);
        ll_new_order = findViewById(R.id.ll_new_order);
        ll_old_order = findViewById(R.id.ll_old_order);
        btn_old_ok = findViewById(R.id.btn_old_ok);
        btn_new_ok = findViewById(R.id.btn_new_ok);
        tv_new_money = findViewById(R.id.tv_new_money);
        tv_old_money = findViewById(R.id.tv_old_money);
        tv_new_count = findViewById(R.id.tv_new_count);
        tv_old_count = findViewById(R.id.tv_old_count);
        tv_old_discount = findViewById(R.id.tv_old_discount);
        ll_shop = findViewById(R.id.ll_shop);
        rl_add_address = findViewById(R.id.rl_add_address);
        ll_add_address = findViewById(R.id.ll_add_address);
        tv_add_address = findViewById(R.id.tv_add_address);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        mLlMeastureRoom = findViewById(R.id.ll_measure_room_record);
        mTvMeastureName = findViewById(R.id.tv_measure_room_name);
        pull = findViewById(R.id.pull_refresh_view);
        listView = findViewById(R.id.lv_message);
        iv_red_packets = findViewById(R.id.iv_red_packets);
    }

    @Override
    public void initViews() {
        // The red packet icon appears only to an owner looking at an existing order.
        if (!isNew && getNowType() == USER_TYPE_OWNER) {
            iv_red_packets.setVisibility(View.VISIBLE);
            iv_red_packets.setOnClickListener(this);
        } else {
            iv_red_packets.setVisibility(View.GONE);
        }
        adapter = new OrderInfoAdapter(this, list);
        listView.setAdapter(adapter);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        pull.initHeader();
        pull.initFooter();
        //当前用户类型为1且订单付款状态不为3时，允许修改收货地址
        if (getNowType() == USER_TYPE_OWNER && !(com != null && com.getPayStatus() == 3)) {
            ll_add_address.setOnClickListener(this);
            rl_add_address.setOnClickListener(this);
        }
        mLlMeastureRoom.setOnClickListener(this);
        // Must run after the adapter is created above, because the existing-order branch calls
        // notifyDataSetChanged.
        upBottomView();
    }

    /**
     * Sets up the bottom bar and totals; the new-order branch reads display fields from com, which
     * getIntentData created as an empty model.
     */
    private void upBottomView() {
        if (isNew) {//新订单
            ll_new_order.setVisibility(View.GONE);
            // Foremen and designers see no action bar, and the add-goods title button is not
            // offered to them.
            if (getNowType() == USER_TYPE_FOREMAN || getNowType() == USER_TYPE_DESIGNER) {
                ll_old_order.setVisibility(View.GONE);
            } else {
                btn_old_ok.setOnClickListener(this);
                // The right title text "添加" means add, and it gets this activity as its click
                // listener.
                mTitle.setRightText("添加");
                mTitle.getRightText().setOnClickListener(this);
            }
            ll_shop.setOnClickListener(this);
            for (CommodityModel model : list) {
                // Double.parseDouble throws on a null or non-numeric amount or price, so each row
                // needs both as numeric strings.
                money = money + Double.parseDouble(model.getAmount()) * Double.parseDouble(model.getPrice());
                count += Double.parseDouble(model.getAmount());
            }
            mTvMeastureName.setText(com.getDraw_record_name());
            mMeastureRoomId = com.getDraw_record_id();

        } else {//老订单
            if (getNowType() == USER_TYPE_FOREMAN || getNowType() == USER_TYPE_DESIGNER) {
                ll_old_order.setVisibility(View.GONE);
            } else {
                // Existing orders offer adding goods only while deposit_status is "0".
                if ("0".equals(com.getDeposit_status())) {
                    mTitle.setRightText("添加");
                    mTitle.getRightText().setOnClickListener(this);
                }
                btn_old_ok.setOnClickListener(this);
            }
            ll_shop.setOnClickListener(this);
            ll_new_order.setVisibility(View.GONE);
            tv_order_id.setText(com.getOrder_sn());
            tv_time.setText(com.getCreate_time());
            tv_name.setText(com.getConsignee());
            tv_phone.setText(com.getMobile());
            // area comes from getIntentData, so the order's province, city and district must
            // already be resolved.
            tv_address.setText(area + com.getAddress());
            // Goods from the order are appended to list, and the loop below sums every row list
            // holds at this point.
            list.addAll(com.getGoods_list());
            for (CommodityModel model : list) {
                money = money + Double.parseDouble(model.getAmount()) * Double.parseDouble(model.getPrice());
                count += Double.parseDouble(model.getAmount());
            }
            adapter.notifyDataSetChanged();
            // Shows the filled address block and hides the add-address prompt.
            ll_add_address.setVisibility(View.VISIBLE);
            tv_add_address.setVisibility(View.INVISIBLE);
            // updateView reads money and count, so the summing loop has to run first.
            updateView();
            mTvMeastureName.setText(com.getDraw_record_name());
            mMeastureRoomId = com.getDraw_record_id();
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Replies are dispatched by request code; any code not listed falls to the final else,
        // which treats the reply as drawing data.
        if ("rq_add_order".equals(model.getRequestcode())) {
            UserModel u = (UserModel) model.getResponse();
            showToast(u.getTs());
            // A new order closes with RESULT_OK once it is saved and opens the material order
            // list.
            if (isNew) {
                setResult(RESULT_OK);
                finish();
                startActivity(MaterialOrderActivity.class);
            } else {
                // Companies and material suppliers leave the screen; other users stay and see the
                // new deposit from the reply.
                if (getNowType() == USER_TYPE_COMPANY || getNowType() == USER_TYPE_MATERIAL) {
                    finish();
                } else {
                    com.setDeposit(u.getDeposit());
                    tv_old_money.setText("需定金：￥" + com.getDeposit());
                }
            }
        } else if ("rq_deposit_order".equals(model.getRequestcode())) {
            // Reply to the request that updateView sends when status 0 has no deposit; once the
            // deposit is stored, the second updateView shows it and sends no further request.
            com.setDeposit(((CommodityOrderModel) model.getResponse()).getDeposit());
            updateView();
        } else if ("rq_deliver_goods".equals(model.getRequestcode())) {
            if (getNowType() == USER_TYPE_OWNER) {
                // After a delivery succeeds, an owner also requests the order's red packet, and
                // that reply arrives under rq_red_packet.
                ProtocolBill.getInstance().getRedPacket(this, getNowUser().getUserid(), com.getOrder_sn(), "1", "2");
            }
            showToast((String) model.getResponse());
        } else if ("rq_red_packet".equals(model.getRequestcode())) {
            // The packet is cached so a later tap can show it without another request, and status
            // 4 enables that tap.
            rp = (RedPacketsModel) model.getResponse();
            iv_red_packets.setVisibility(View.VISIBLE);
            iv_red_packets.setBackgroundResource(R.drawable.ic_red_packets_close100);
            redPacketStatus = 4;
        } else if ("rq_open_red".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            // Status "1" becomes "2" locally after a successful open.
            if ("1".equals(rp.getStatus())) {
                rp.setStatus("2");
            }
        } else if ("rq_select_red".equals(model.getRequestcode())) {
            rp = (RedPacketsModel) model.getResponse();
            showRedPackets();
        } else if ("rq_address_order".equals(model.getRequestcode())) {
            if (model.getResult().equals("ok")) {
                showToast((String) model.getResponse());
            }
        } else if ("rq_del_order_goods".equals(model.getRequestcode())) {
            if (model.getResult().equals("ok")) {
                // Removes the row at currentPosition; ArrayList.remove(int) throws if that index
                // is -1 or past the end.
                list.remove(currentPosition);
                adapter.notifyDataSetChanged();
            }
        } else if ("rq_confirm".equals(model.getRequestcode())) {
            if (getNowType() == USER_TYPE_OWNER) {
                ProtocolBill.getInstance().getRedPacket(this, getNowUser().getUserid(), com.getOrder_sn(), "1", "2");
            }
            showToast((String) model.getResponse());
        } else {
            // Room record detail reply: the raw JSON goes into the shared idraw instance with the
            // LoadFromJson command, and the drawing screen opens with
            // REQUEST_CODE_MEASURE_ROOM_TOOL.
            String jsonStr = model.getResponseData();
            idraw.instance.command = "LoadFromJson";
            idraw.instance.json = jsonStr;
            startActivityForResult(IDrawMainActivity.class, null, REQUEST_CODE_MEASURE_ROOM_TOOL);
        }
    }

    private void showRedPackets() {
        // Full-screen dialog showing the amount from rp, so rp must be set before this is called.
        dialog = new Dialog(this, R.style.DialogFullscreen);
        dialog.setContentView(R.layout.comm_red_packets);
        TextView tv = dialog.findViewById(R.id.tv_red_packets_money);
        tv.setText(rp.getMoney());
        dialog.findViewById(R.id.btn_red_packets_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts false in isControl and shows the progress dialog before the request, the
                // same pair used before most requests in this class.
                isControl.add(false);
                showDialog();
                // The result is handled under rq_open_red, which reads rp again.
                ProtocolBill.getInstance().openRedPacket(ProjectOrderInfoActivity.this, com.getOrder_sn(), rp.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // A fresh map per click carries the extras for the payment or selection screen that the
        // chosen branch opens.
        Map<String, Object> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.ll_shop:
                startActivity(CommodityMainActivity.class, com.getCompany_id());
                break;
            // Stages 0 to 3 all show the same toast, which says the packet can be taken once
            // receipt confirmation reaches 100%.
            case R.id.iv_red_packets://红包状态为4时才能领取红包
                switch (redPacketStatus) {
                    case 0:
                        showToast("确认收货进度达到100%后才能领取红包");
                        break;
                    case 1:
                        showToast("确认收货进度达到100%后才能领取红包");
                        break;
                    case 2:
                        showToast("确认收货进度达到100%后才能领取红包");
                        break;
                    case 3:
                        showToast("确认收货进度达到100%后才能领取红包");
                        break;
                    case 4:
                        if (rp != null) {
                            showRedPackets();
                        } else {
                            isControl.add(false);
                            showDialog();
                            // Without a cached packet the fetch reply under rq_select_red stores
                            // rp and opens the dialog.
                            ProtocolBill.getInstance().selectRedPacket(this, com.getOrder_sn(), getNowUser().getUserid());
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.rl_add_address:
            case R.id.ll_add_address:
                // The chosen address returns under REQUEST_CODE_MY_ADDRESS, where it is stored in
                // mam and sent to the server.
                startActivityForResult(MyAddressActivity.class, true, REQUEST_CODE_MY_ADDRESS);
                break;
            case R.id.ll_measure_room_record:
                // Owners open the binding screen with action "1", falling back to their own user
                // id when there is no order; other users may only view an already bound record.
                if (getNowType() == USER_TYPE_OWNER) {
                    Map<String, Object> param = new HashMap<>();
                    param.put(RoomRecordActivity.ORDER_ID, order_id);
                    param.put(RoomRecordActivity.DRAW_RECORD_ID, mMeastureRoomId);
                    param.put(RoomRecordActivity.USER_ID, com == null ? getNowUser().getUserid() : com.getBuyer_user_id());
                    param.put(RoomRecordActivity.ACTION_TYPE, "1");
                    startActivityForResult(RoomRecordActivity.class, param, REQUEST_CODE_ROOM_RECORD);
                } else {
                    // A null, empty or "0" draw record id counts as nothing bound.
                    if (com.getDraw_record_id() != null && !TextUtils.isEmpty(com.getDraw_record_id()) && !com.getDraw_record_id().equals("0")) {
                        // Marks the record as a project record and places it in idraw before the
                        // detail request, whose reply is handled by the final else in
                        // onTaskSuccess.
                        com.getDraw_record().isProject = true;
                        idraw.instance.hor = com.getDraw_record();
                        isControl.add(false);
                        showDialog();
                        ProtocolBill.getInstance().getRoomRecordDetail(this, ((HistoryOfRoom) idraw.instance.hor).getData());
                    } else {
                        showToast("当前业主没有绑定量房");
                    }

                }
                break;
            case R.id.btn_new_ok:
                // Companies and material suppliers send the buyer a payment notice and then save
                // the order; others pay the deposit of the current commodity.
                if (getNowType() == USER_TYPE_COMPANY || getNowType() == USER_TYPE_MATERIAL) {
                    isControl.add(false);
                    showDialog();
                    // Notice payload built by string concatenation, e.g. userid "u1", id "9" and
                    // pay status 1 give
                    // {"userid":"u1","calltype":"order","receive_id":"","id":"9","task_id":"","call_sub_type":"1"}.
                    String jsonStr = "{\"userid\":\"" + getNowUser().getUserid() + "\"," +
                            "\"calltype\":\"order\",\"receive_id\":\"\"," +
                            "\"id\":\"" + com.getId() + "\"," +
                            "\"task_id\":\"\"," +
                            "\"call_sub_type\":\"" + com.getPayStatus() + "\"}";
                    // The notice text says the supplier of order number X asks for payment.
                    ProtocolBill.getInstance().sendCustomNotice(this, com.getBuyer_user_id(), "订单号：" + com.getOrder_sn() + "的材料商请您付款", jsonStr, "", "0");
                    saveData();
                } else {
                    // Deposit payments send firstPayType "2" with a deposit, while the full
                    // payment below sends "1" with money.
                    map.put("firstPayType", "2");
                    map.put("secondPayType", "1");
                    map.put("deposit", cm.getDeposit());
                    map.put("order_id", cm.getOrder_id());
                    map.put("order_sn", cm.getOrder_sn());
                    map.put("businessid", cm.getCompany_id());
                    startActivityForResult(PayActivity.class, map, REQUEST_CODE_PAY_DEPOSIT);
                }
                break;
            case R.id.btn_old_ok:
                // Each pay status gives the shared button a different action that depends on the
                // user type, matching the labels set in updateView.
                switch (com.getPayStatus()) {
                    case 0://提交
                        // At status 0 only non-company users act, by paying the deposit.
                        if (getNowType() != USER_TYPE_COMPANY && getNowType() != USER_TYPE_MATERIAL) {
                            map.put("firstPayType", "2");
                            map.put("secondPayType", "1");
                            map.put("deposit", com.getDeposit());
                            map.put("order_id", com.getId());
                            map.put("order_sn", com.getOrder_sn());
                            map.put("businessid", com.getCompany_id());
                            startActivityForResult(PayActivity.class, map, REQUEST_CODE_PAY_DEPOSIT);
                        }
                        break;
                    case 1://付款
                        if (getNowType() == USER_TYPE_COMPANY || getNowType() == USER_TYPE_MATERIAL) {
                            isControl.add(false);
                            showDialog();
                            String jsonStr = "{\"userid\":\"" + getNowUser().getUserid() + "\"," +
                                    "\"calltype\":\"order\",\"receive_id\":\"\"," +
                                    "\"id\":\"" + com.getId() + "\"," +
                                    "\"task_id\":\"\"," +
                                    "\"call_sub_type\":\"" + com.getPayStatus() + "\"}";
                            // Same notice payload as above, sent to the buyer.
                            ProtocolBill.getInstance().sendCustomNotice(this, com.getBuyer_user_id(), "订单号：" + com.getOrder_sn() + "的材料商请您付款", jsonStr, "", "0");
                        } else {
                            map.put("firstPayType", "1");
                            map.put("secondPayType", "1");
                            // money + "" uses Java's default double text, e.g. 1234.5 becomes
                            // "1234.5" and not the two-decimal form shown on screen.
                            map.put("money", money + "");
                            map.put("order_id", com.getId());
                            map.put("order_sn", com.getOrder_sn());
                            map.put("businessid", com.getCompany_id());
                            startActivityForResult(PayActivity.class, map, REQUEST_CODE_PAY);
                        }
                        break;
                    case 2://发货
                        if (getNowType() == USER_TYPE_COMPANY || getNowType() == USER_TYPE_MATERIAL) {
                            isControl.add(false);
                            showDialog();
                            // The reply arrives under rq_deliver_goods.
                            ProtocolBill.getInstance().deliverGoods(this, com.getOrder_sn());
                        } else {
                            //提醒发货
                            isControl.add(false);
                            showDialog();
                            String jsonStr = "{\"userid\":\"" + getNowUser().getUserid() + "\"," +
                                    "\"calltype\":\"order\",\"receive_id\":\"\"," +
                                    "\"id\":\"" + com.getId() + "\"," +
                                    "\"task_id\":\"\"," +
                                    "\"call_sub_type\":\"" + com.getPayStatus() + "\"}";
                            // Reminder sent to the company; the text says the owner has paid and
                            // asks for shipment.
                            ProtocolBill.getInstance().sendCustomNotice(this, com.getCompany_id(), "订单号：" + com.getOrder_sn() + "的业主已经付款请您发货", jsonStr, "", "0");
                        }
                        break;
                    case 3://发货或确认收货
                        if (getNowType() != USER_TYPE_COMPANY && getNowType() != USER_TYPE_MATERIAL) {
                            // Shipping_status "0" means unshipped here, so the owner only sends a
                            // reminder; otherwise receipt is confirmed with the pay password.
                            if ("0".equals(com.getShipping_status())) {
                                //业主提醒发货
                                isControl.add(false);
                                showDialog();
                                String jsonStr = "{\"userid\":\"" + getNowUser().getUserid() + "\"," +
                                        "\"calltype\":\"order\",\"receive_id\":\"\"," +
                                        "\"id\":\"" + com.getId() + "\"," +
                                        "\"task_id\":\"\"," +
                                        "\"call_sub_type\":\"" + com.getPayStatus() + "\"}";
                                ProtocolBill.getInstance().sendCustomNotice(this, com.getCompany_id(), "订单号：" + com.getOrder_sn() + "的业主已经付款请您发货", jsonStr, "", "0");
                            } else {
                                //输入支付密码确认收货
                                final EditText edReg = new EditText(ProjectOrderInfoActivity.this);
                                // Combining the text class with the password variation masks the
                                // typed characters.
                                edReg.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                AlertDialog.Builder builder = new AlertDialog.Builder(ProjectOrderInfoActivity.this);
                                builder.setTitle("请输入支付密码").setIcon(android.R.drawable.ic_dialog_info)
                                        .setView(edReg)
                                        .setNegativeButton("取消", null);
                                // The neutral button leads to the pay password screen for users
                                // who have not set one.
                                builder.setNeutralButton("设置支付密码", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(PayPasswordActivity.class);
                                    }
                                });
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only blank input is rejected, after trimming; the text
                                        // is then sent untrimmed, and the reply arrives under
                                        // rq_confirm.
                                        if (!TextUtils.isEmpty(edReg.getText().toString().trim())) {
                                            isControl.add(false);
                                            showDialog();
                                            ProtocolBill.getInstance().confirmReceipt(ProjectOrderInfoActivity.this,
                                                    getNowUser().getUserid(), com.getOrder_sn(), edReg.getText().toString());
                                            dialog.dismiss();
                                        } else {
                                            showToast("请输入支付密码");
                                        }
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            // Suppliers at status 3 act only while unshipped, and later taps do
                            // nothing.
                            if ("0".equals(com.getShipping_status())) {
                                //点击确认发货才发货
                                isControl.add(false);
                                showDialog();
                                ProtocolBill.getInstance().deliverGoods(this, com.getOrder_sn());
                            }
                        }
                        break;
                    case 4://已完成
                        break;
                }
                break;
            case R.id.tv_right:
                // Companies and material suppliers choose between picking goods and a custom item
                // in a popup; other users go straight to the picker.
                if (getNowType() == USER_TYPE_COMPANY || getNowType() == USER_TYPE_MATERIAL) {
                    showWindow(v);
                } else {
                    String company_id = "";
                    if (cm != null) {
                        // The commodity's ids are used only when both are non-null; otherwise
                        // company_id stays "" and order_id keeps its previous value.
                        if (cm.getOrder_id() != null && cm.getCompany_id() != null) {
                            company_id = cm.getCompany_id();
                            order_id = cm.getOrder_id();
                        }
                    } else if (com != null) {
                        company_id = com.getCompany_id();
                        order_id = com.getId();
                    }
                    map.put(CommoditySelectActivity.COMPANY_ID, company_id);
                    map.put(CommoditySelectActivity.ID, order_id);
                    // Action type "2" is passed to the picker, and the picked item returns under
                    // REQUEST_CODE_COMMODITY_SELECT.
                    map.put(CommoditySelectActivity.ACTION_TYPE, "2");
                    startActivityForResult(CommoditySelectActivity.class, map, REQUEST_CODE_COMMODITY_SELECT);
                }
                break;
            case R.id.ll_select:
                // Same launch as the tap on the title text, except that the commodity's ids are
                // taken without the null check.
                String company_id_select = "";
                if (cm != null) {
                    company_id_select = cm.getCompany_id();
                    order_id = cm.getOrder_id();
                } else if (com != null) {
                    company_id_select = com.getCompany_id();
                    order_id = com.getId();
                }
                map.put(CommoditySelectActivity.COMPANY_ID, company_id_select);
                map.put(CommoditySelectActivity.ID, order_id);
                map.put(CommoditySelectActivity.ACTION_TYPE, "2");
                startActivityForResult(CommoditySelectActivity.class, map, REQUEST_CODE_COMMODITY_SELECT);
                // ll_select and ll_custom exist only inside the popup, so popupWindow is set
                // whenever these branches run.
                popupWindow.dismiss();
                break;
            case R.id.ll_custom:
                // -1 makes the edit result append a new row instead of replacing one.
                currentPosition = -1;
                // The static FROM field on AddCommodityActivity is set to 2 before launch.
                AddCommodityActivity.FROM = 2;
                if (cm != null) {
                    order_id = cm.getOrder_id();
                } else if (com != null) {
                    order_id = com.getId();
                }
                CommodityModel customModel = new CommodityModel();
                // A blank commodity that carries only the order id is handed to the add screen.
                customModel.setOrder_id(order_id);
                startActivityForResult(AddCommodityActivity.class, customModel, REQUEST_CODE_ADDCOMMODITY);
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Builds the order's goods array and address object as JSON text and posts them with addOrder;
     * the reply returns under rq_add_order.
     */
    private void saveData() {
        // Without an address the method only asks the user to choose one, and no request is sent.
        if (mam == null) {
            showToast("请先选择地址");
            return;
        }
        isControl.add(false);
        showDialog();
        // The payment total is recomputed from list here instead of reusing the money field.
        double paymoney = 0.0f;
        String info = "[";
        for (CommodityModel model : list) {
            paymoney += Double.parseDouble(model.getAmount()) * Double.parseDouble(model.getPrice());
            // Name, model and address text go through escapeJson, while ids, amount, price and
            // thumb path are inserted as they are.
            info += "{\"goods_id\":\"" + model.getGoods_id() + "\",\"amount\":\"" + model.getAmount() + "\",\"price\":\"" + model.getPrice() + "\",\"name\":\"" + escapeJson(model.getName()) + "\",\"model\":\"" + escapeJson(model.getModel()) + "\",\"image_path\":\"" + model.getThumb() + "\"},";
        }
        // Drops the trailing comma before closing, e.g. "[{a},{b}," becomes "[{a},{b}]"; for an
        // empty list "[" becomes "]".
        info = info.substring(0, info.length() - 1) + "]";
        // Country is sent as "0", and province, city and district are the ids that the address
        // result or getIntentData stored in mam.
        String address = "{\"consignee\":\"" + escapeJson(mam.getName()) + "\",\"country\":\"0\",\"province\":\"" + mam.getProvince() + "\",\"city\":\"" + mam.getCity() + "\",\"district\":\"" + mam.getDistrict() + "\",\"address\":\"" + escapeJson(mam.getAddress()) + "\",\"zipcode\":\"" + escapeJson(mam.getZipcode()) + "\",\"mobile\":\"" + escapeJson(mam.getMobile()) + "\"}";
        // A new order uses the current user as buyer, the company of cm and an empty order number;
        // an existing order uses its own buyer, company and order_sn.
        ProtocolBill.getInstance().addOrder(this,
                (isNew ? getNowUser().getUserid() : com.getBuyer_user_id()),
                (isNew ? cm.getCompany_id() : com.getCompany_id()),
                address, "", paymoney * 1 + "",
                info, "1", (isNew ? "" : com.getOrder_sn()), "");
    }

    /**
     * 转义用户输入中的反斜杠和引号，使其可放入JSON字符串
     */
    private static String escapeJson(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again, e.g. a"b\ becomes a\"b\\; a null value stays null and
        // concatenates as the text null.
        return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void showWindow(View view) {
        // The popup is inflated once and reused, while listeners and the dim effect are applied
        // again on each show.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_popupwindow_main, null);
            ll_select = contentView.findViewById(R.id.ll_select);
            ll_custom = contentView.findViewById(R.id.ll_custom);
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        // The window dims to half opacity while the popup is open, and the dismiss listener below
        // restores full opacity.
        backgroundAlpha(0.5f);
        popupWindow.setOutsideTouchable(true);
        // A fully transparent background drawable for the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(view, 0, 10);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ll_select.setOnClickListener(this);
        ll_custom.setOnClickListener(this);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each request code matches a screen launched in this class.
        switch (requestCode) {
            case REQUEST_CODE_COMMODITY_SELECT://添加商品
                if (resultCode == RESULT_OK) {
                    // A picked item is appended, but money and count are not recomputed in this
                    // branch.
                    CommodityModel cm = (CommodityModel) intent.getSerializableExtra("data");
                    list.add(cm);
                    adapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_CODE_ADDCOMMODITY://自定义商品编辑
                if (resultCode == RESULT_OK) {
                    CommodityModel cm = (CommodityModel) intent.getSerializableExtra("data");
                    // For a new order com is the blank model from getIntentData, so it takes its
                    // deposit from the returned commodity.
                    com.setDeposit(cm.getDeposit());
                    if (isNew) {
                        // A new order adopts the returned commodity, so later taps read its order
                        // id and company id.
                        this.cm = cm;
                    }
                    updateView();
                    // A set index replaces that row in place; otherwise the item is appended.
                    if (currentPosition != -1) {
                        list.remove(currentPosition);
                        list.add(currentPosition, cm);
                        currentPosition = -1;
                    } else {
                        list.add(cm);
                    }
                    adapter.notifyDataSetChanged();
                    // Totals are rebuilt from scratch because rows may have been replaced, e.g.
                    // rows (2, 5.0) and (3, 1.0) give money 13.0 and count 5.
                    money = 0;
                    count = 0;
                    for (CommodityModel model : list) {
                        money += Double.parseDouble(model.getAmount()) * Double.parseDouble(model.getPrice());
                        count += Double.parseDouble(model.getAmount());
                    }
                    order_id = cm.getOrder_id();
                    goods_id = cm.getGoods_id();
                    AddressModel am = cm.getAddress_list();
                    if (isNew) {
                        if (am != null) {
                            tv_name.setText(am.getConsignee());
                            tv_phone.setText(am.getMobile());
                            // The city part is resolved from the cached province list and then
                            // joined to the street address.
                            tv_address.setText(am.getCityAddress(plist) + am.getAddress());
                            ll_add_address.setVisibility(View.VISIBLE);
                            tv_add_address.setVisibility(View.INVISIBLE);
                        }
                    }
                    mTvMeastureName.setText(cm.getDraw_record_name());
                    mMeastureRoomId = cm.getDraw_record_id();
                    // Two decimals, e.g. 13.0 shows as "13.00"; String.format uses the default
                    // locale.
                    tv_new_money.setText(String.format("%.2f", money));
                    tv_old_count.setText(count + "");
                    if (isNew) {
                        // For a new order goods_id is overwritten with the order goods id instead
                        // of the goods id set above.
                        goods_id = cm.getOrder_goods_id();
                        tv_new_count.setText(count + "件");
                        tv_order_id.setText(cm.getOrder_sn());
                    }
                } else {
                    // Any non-OK result closes this screen, so cancelling the first add for a new
                    // order leaves it.
                    finish();
                }
                break;
            case REQUEST_CODE_MY_ADDRESS://选择地址
            case REQUEST_CODE_ADD_ADDRESS:
                if (resultCode == RESULT_OK) {
                    ll_add_address.setVisibility(View.VISIBLE);
                    tv_add_address.setVisibility(View.INVISIBLE);
                    mam = (MyAddressModel) intent.getSerializableExtra("data");
                    // Copies the picked name into consignee and the *_id fields into province,
                    // city and district, so saveData and editOrderAddress send ids.
                    mam.setConsignee(mam.getName());
                    mam.setProvince(mam.getProvince_id());
                    mam.setCity(mam.getCity_id());
                    mam.setDistrict(mam.getDistrict_id());
                    tv_name.setText(mam.getConsignee());
                    tv_phone.setText(mam.getMobile());
                    AddressFormatter format = AddressFormatter.getInstance();
                    // This local area shadows the field that getIntentData filled.
                    String area = format.formatAddress(mam);
                    tv_address.setText(area + mam.getAddress());
                    // The order's stored address is updated on the server at once, using order_id
                    // as it stands now; the reply returns under rq_address_order.
                    ProtocolBill.getInstance().editOrderAddress(this, order_id, mam.getName(), mam.getUser_id(), mam.getProvince(), mam.getCity(), mam.getDistrict(), mam.getAddress(), mam.getZipcode(), mam.getMobile());
                }
                break;
            case REQUEST_CODE_PAY_DEPOSIT://付定金
            case REQUEST_CODE_PAY://付款
                if (resultCode == RESULT_OK) {
                    // A completed payment returns RESULT_OK to the caller and closes the screen.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case REQUEST_CODE_ROOM_RECORD://关联量房 绑定结果
                if (resultCode == RESULT_OK) {
                    // The binding screen returns the record name and id as string extras.
                    mTvMeastureName.setText(intent.getStringExtra("draw_record_name"));
                    mMeastureRoomId = intent.getStringExtra("draw_record_id");
                }
                break;
            default:
                break;
        }
    }

    private void updateView() {
        // Sets the button label, totals and owner red packet stage from the pay status; statuses
        // outside 0 to 4 change nothing.
        switch (com.getPayStatus()) {
            case 0://提交
                if (getNowType() == USER_TYPE_OWNER) {
                    // The icon images show packet progress from 000 through 030 and 060 to 100,
                    // and only status 4 unlocks it.
                    redPacketStatus = 0;
                    iv_red_packets.setBackgroundResource(R.drawable.ic_red_packets_close000);
                }
                if ("1".equals(com.getDeposit_status())) {
                    // Deposit_status "1" shows "付款中", meaning payment in progress, instead of
                    // "提交", meaning submit.
                    btn_old_ok.setText("付款中");
                } else {
                    btn_old_ok.setText("提交");
                }
                tv_old_count.setVisibility(View.GONE);
                // A missing deposit shows 0.0 and requests a deposit order; the reply sets the
                // deposit and calls this method again.
                if (com.getDeposit() == null || com.getDeposit().isEmpty()) {
                    tv_old_money.setText("需定金：￥0.0");
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().createDepositOrder(this, getNowUser().getUserid(), com.getOrder_sn());
                } else {
                    tv_old_money.setText("需定金：￥" + com.getDeposit());
                }
                // The text means a 5 percent deposit is charged.
                tv_old_discount.setText("收取百分之5的定金");
                break;
            case 1://付款
                if (getNowType() == USER_TYPE_OWNER) {
                    redPacketStatus = 1;
                    iv_red_packets.setBackgroundResource(R.drawable.ic_red_packets_close030);
                    if ("1".equals(com.getPay_status())) {
                        btn_old_ok.setText("付款中");
                    } else {
                        btn_old_ok.setText("付款");
                    }
                } else {
                    btn_old_ok.setText("提醒付款");
                }
                tv_old_count.setText("商品总量：" + count + "件");
                // Shows money formatted to two decimals, while the payment screen receives the
                // unformatted value.
                tv_old_money.setText("付款：￥" + String.format("%.2f", money));
                tv_old_discount.setVisibility(View.GONE);
                break;
            case 2://发货
                // Status 2 sets the stage for all user types and leaves the icon image unchanged.
                redPacketStatus = 2;
                if (getNowType() != USER_TYPE_COMPANY && getNowType() != USER_TYPE_MATERIAL) {
                    btn_old_ok.setText("提醒发货");
                } else {
                    btn_old_ok.setText("发货");
                }
                break;
            case 3://发货或确认收货
                if (getNowType() == USER_TYPE_OWNER) {
                    redPacketStatus = 3;
                    iv_red_packets.setBackgroundResource(R.drawable.ic_red_packets_close060);
                }
                // Shipping_status "0" means not shipped, so the owner reminds and the supplier
                // ships; after that the owner confirms receipt and the supplier sees "发货中",
                // meaning shipping.
                if ("0".equals(com.getShipping_status())) {
                    if (getNowType() != USER_TYPE_COMPANY && getNowType() != USER_TYPE_MATERIAL) {
                        btn_old_ok.setText("提醒发货");
                    } else {
                        btn_old_ok.setText("发货");
                    }
                } else {
                    if (getNowType() != USER_TYPE_COMPANY && getNowType() != USER_TYPE_MATERIAL) {
                        btn_old_ok.setText("确认收货");
                    } else {
                        btn_old_ok.setText("发货中");
                    }
                }
                tv_old_count.setText("商品总量：" + count + "件");
                tv_old_money.setText("付款：￥" + String.format("%.2f", money));
                tv_old_discount.setVisibility(View.GONE);
                break;
            case 4://已完成
                if (getNowType() == USER_TYPE_OWNER) {
                    redPacketStatus = 4;
                    iv_red_packets.setBackgroundResource(R.drawable.ic_red_packets_close100);
                }
                // Status 4 gives the button no action in onClick, and its label reads completed.
                btn_old_ok.setText("已完成");
                tv_old_count.setText("商品总量：" + count + "件");
                tv_old_money.setText("付款：￥" + String.format("%.2f", money));
                tv_old_discount.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Nothing reloads; the footer pull just ends.
        view.onRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Nothing reloads; the header pull just ends.
        view.onRefreshComplete();
    }
}
