package com.landelin.ygtool.activity.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseOrderInfoActivity;
import com.landelin.ygtool.activity.material.MaterialChargeBackMoneyActivity;
import com.landelin.ygtool.activity.material.MaterialOrderInfoActivity;
import com.landelin.ygtool.activity.owner.CloseOrderActivity;
import com.landelin.ygtool.activity.owner.OwnerChargeBackMoneyActivity;
import com.landelin.ygtool.activity.owner.OrderCommentActivity;
import com.landelin.ygtool.activity.owner.OwnerOrderInfoActivity;
import com.landelin.ygtool.activity.pay.PayActivity;
import com.landelin.ygtool.activity.person.MyAddressActivity;
import com.landelin.ygtool.activity.person.WalletUser;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommodityOrderModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.widgets.ScrollTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /** A day as the order screens show it. */
    private static final String DATE = "\\d{4}/\\d{1,2}/\\d{1,2}";

    /**
     * An order shows with its amount in the buyer's and in the seller's order lists and opens its
     * details, which show its goods' model; once the seller closes it, the buyer comments on it (a too
     * short comment is refused).
     */
    @Test
    public void anOrderShowsForBothSidesAndIsCommentedWhenClosed() throws Exception {
        Supplier supplier = new Supplier();
        UserModel owner = TestSupport.logIn(1);
        String ordered = order(supplier, owner).getOrder_id();

        OwnerOrderInfoActivity mine = open(OwnerOrderInfoActivity.class, "");
        assertEquals("付定金", ((TextView) mine.findViewById(R.id.tv_pay_money)).getText().toString());
        assertNotNull(TestSupport.row(mine.listView, R.id.tv_material, "三人位"));

        TestSupport.useUser(supplier.user);
        BaseActivity.setNowType(5);
        moveTo(supplier, ordered, "5");
        MaterialOrderInfoActivity theirs = open(MaterialOrderInfoActivity.class, "");
        assertNotNull(TestSupport.row(theirs.listView, R.id.tv_material, "三人位"));
        theirs.findViewById(R.id.tv_pay_money).performClick();
        TestSupport.await(theirs::isFinishing);

        TestSupport.useUser(owner);
        BaseActivity.setNowType(1);
        OwnerOrderInfoActivity closed = open(OwnerOrderInfoActivity.class, "");
        TestSupport.await(() -> "评价".contentEquals(((TextView) closed.findViewById(R.id.tv_quit_subscripion)).getText()));
        closed.findViewById(R.id.tv_quit_subscripion).performClick();
        CloseOrderActivity done = TestSupport.next(closed);
        done.findViewById(R.id.tv_comment).performClick();
        OrderCommentActivity comment = TestSupport.next(done);
        EditText text = comment.findViewById(R.id.et_content);
        text.setText("很好");
        comment.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入最少10个字的评论内容", ShadowToast.getTextOfLatestToast());
        text.setText("瓷砖质量很好，送货也很及时");
        comment.findViewById(R.id.tv_right).performClick();
        TestSupport.await(comment::isFinishing);

        done.findViewById(R.id.tv_comment).performClick();
        OrderCommentActivity again = TestSupport.next(done);
        EditText shown = again.findViewById(R.id.et_content);
        TestSupport.await(() -> shown.getText().length() > 0);
        assertEquals("瓷砖质量很好，送货也很及时", shown.getText().toString());
        assertFalse(shown.isEnabled());
    }

    /** An order's number and red packet tapped while its details are still coming do nothing; the details then show. */
    @Test
    public void anOrderTappedBeforeItsDetailsComeStillShows() throws Exception {
        order(new Supplier(), TestSupport.logIn(1));
        MaterialOrderActivity orders = Robolectric.buildActivity(MaterialOrderActivity.class).setup().get();
        ListView list = TestSupport.view(orders, ListView.class);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(TestSupport.row(list, 0), 0, 0);
        OwnerOrderInfoActivity order = TestSupport.beforeAnswers(() -> {
            OwnerOrderInfoActivity opened = TestSupport.next(orders);
            opened.findViewById(R.id.tv_order_id).performClick();
            opened.findViewById(R.id.iv_red_packets).performClick();
            return opened;
        });
        TestSupport.await(() -> "￥199.0".contentEquals(order.mTvFeeTotal.getText()));
        assertEquals("￥199.0", order.mTvFeeTotal.getText().toString());
    }

    /** The order list's tabs hold the orders in their state: a new order waits for its deposit. */
    @Test
    public void theOrderTabsHoldTheOrdersInTheirState() throws Exception {
        order(new Supplier(), TestSupport.logIn(1));
        MaterialOrderActivity orders = Robolectric.buildActivity(MaterialOrderActivity.class).setup().get();
        ListView list = TestSupport.view(orders, ListView.class);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        ScrollTabs tabs = orders.findViewById(R.id.st_tabs);
        tabs.getTabView(2).performClick();
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        TestSupport.await(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        tabs.getTabView(1).performClick();
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * An order bought on the commodity page shows, once the buyer gives it an address from its
     * address book, that address and the day it was placed, in its details and in the buyer's list.
     */
    @Test
    public void anOrderShowsItsAddressAndDate() throws Exception {
        UserModel owner = TestSupport.logIn(1);
        OwnerOrderInfoActivity order = address(order(new Supplier(), owner), owner);
        String address = "收货地址：北京市北京市朝阳区朝阳路1号";
        TestSupport.await(() -> address.contentEquals(order.mTvAddress.getText()));
        assertEquals(address, order.mTvAddress.getText().toString());
        assertTrue(order.mTvTime.getText().toString().matches(DATE));

        open(OwnerOrderInfoActivity.class, "朝阳路1号");
    }

    /** The seller saves an order's delivery man, phone and day, sees them there and finds them on reopening 发货信息. */
    @Test
    public void theSellerSavesAndReopensTheDeliveryInfo() throws Exception {
        Supplier supplier = new Supplier();
        order(supplier, TestSupport.logIn(1));
        TestSupport.useUser(supplier.user);
        BaseActivity.setNowType(5);
        MaterialOrderInfoActivity theirs = open(MaterialOrderInfoActivity.class, "");
        ((View) theirs.mTvSendName.getParent()).performClick();
        SendGoodsInfoEditActivity edit = TestSupport.next(theirs);
        ((EditText) edit.findViewById(R.id.tv_send_goods_name)).setText("张师傅");
        ((EditText) edit.findViewById(R.id.tv_send_number)).setText("13900000001");
        ((TextView) edit.findViewById(R.id.tv_send_goods_time)).setText("2030/01/02");
        edit.findViewById(R.id.tv_right).performClick();
        TestSupport.await(edit::isFinishing);
        TestSupport.back(theirs, edit);
        TestSupport.await(() -> "张师傅".contentEquals(theirs.mTvSendName.getText()));
        assertEquals("2030/01/02", theirs.mTvSendGoodsTime.getText().toString());

        ((View) theirs.mTvSendName.getParent()).performClick();
        SendGoodsInfoEditActivity again = TestSupport.next(theirs);
        assertEquals("13900000001", ((TextView) again.findViewById(R.id.tv_send_number)).getText().toString());
        assertEquals("送货人", ((TextView) ((ViewGroup) theirs.mTvSendName.getParent()).getChildAt(0)).getText().toString());
    }

    /**
     * The buyer pays an order's deposit, then the rest, from the balance, and it waits to be shipped;
     * the seller ships it, and the buyer confirms receipt: a wrong pay password is refused, the right one receives it.
     */
    @Test
    public void anOrderPaidFromTheBalanceIsShippedAndReceived() throws Exception {
        Supplier supplier = new Supplier();
        UserModel owner = TestSupport.logIn(1);
        WalletUser.setPayPassword(owner, "654321");
        WalletUser.setBalance(owner, "500.00");
        address(order(supplier, owner), owner);
        OwnerOrderInfoActivity order = open(OwnerOrderInfoActivity.class, "朝阳路1号");
        order.mTvPayMoney.performClick();
        WalletUser.enterPayPassword("654321");
        TestSupport.await(() -> "付全款".contentEquals(order.mTvPayMoney.getText()));
        order.mTvPayMoney.performClick();
        PayActivity pay = TestSupport.next(order);
        WalletUser.payFromBalance(pay, "654321");
        TestSupport.await(pay::isFinishing);
        OwnerOrderInfoActivity paid = open(OwnerOrderInfoActivity.class, "朝阳路1号");
        TestSupport.await(() -> "提醒发货".contentEquals(paid.mTvPayMoney.getText()));
        assertEquals("提醒发货", paid.mTvPayMoney.getText().toString());

        TestSupport.useUser(supplier.user);
        BaseActivity.setNowType(5);
        MaterialOrderInfoActivity theirs = open(MaterialOrderInfoActivity.class, "朝阳路1号");
        TestSupport.await(() -> "确认发货".contentEquals(theirs.mTvPayMoney.getText()));
        theirs.mTvPayMoney.performClick();
        TestSupport.await(theirs::isFinishing);

        TestSupport.useUser(owner);
        BaseActivity.setNowType(1);
        OwnerOrderInfoActivity mine = open(OwnerOrderInfoActivity.class, "朝阳路1号");
        TestSupport.await(() -> "确认收货".contentEquals(mine.mTvPayMoney.getText()));
        for (String password : new String[] {"111111", "654321"}) {
            mine.mTvPayMoney.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
            dialog.findViewById(R.id.tv_commit).performClick();
            TestSupport.await(() -> ShadowToast.showedToast("支付密码错误"));
        }
        assertTrue(ShadowToast.showedToast("支付密码错误"));
        OwnerOrderInfoActivity received = open(OwnerOrderInfoActivity.class, "朝阳路1号");
        TestSupport.await(() -> "已收货".contentEquals(received.mTvPayMoney.getText()));
        assertEquals("已收货", received.mTvPayMoney.getText().toString());
    }

    /**
     * An order of the commodity that asks a deposit of 50 shows it in a total of 199; the deposit is paid on
     * the pay screen from the balance (a wrong pay password is refused), and 退定金 refunds it at once: the order
     * is 已退款 and 我的钱包 shows the deposit back.
     */
    @Test
    public void aDepositIsPaidAndRefundedToTheBalance() throws Exception {
        UserModel owner = TestSupport.logIn(1);
        WalletUser.setPayPassword(owner, "654321");
        WalletUser.setBalance(owner, "500.00");
        BaseActivity.setNowType(1);
        address(Supplier.buy(Supplier.page("95", "实木餐桌"), "￥199.0"), owner);
        OwnerOrderInfoActivity order = open(OwnerOrderInfoActivity.class, "朝阳路1号");
        assertEquals("￥50.00", order.mTvDeposit.getText().toString());
        order.mTvPayMoney.performClick();
        PayActivity pay = TestSupport.next(order);
        assertEquals("50.00元", ((TextView) pay.findViewById(R.id.tv_deposit)).getText().toString());
        WalletUser.payFromBalance(pay, "111111");
        TestSupport.await(() -> ShadowToast.showedToast("支付密码错误"));
        WalletUser.payFromBalance(pay, "654321");
        TestSupport.await(pay::isFinishing);
        assertEquals("450.00元", WalletUser.balance());

        OwnerOrderInfoActivity paid = open(OwnerOrderInfoActivity.class, "朝阳路1号");
        TestSupport.await(() -> "付全款".contentEquals(paid.mTvPayMoney.getText()));
        assertEquals("退定金", paid.mTvQuitSubscripion.getText().toString());
        paid.mTvQuitSubscripion.performClick();
        TestSupport.confirm();
        TestSupport.await(paid::isFinishing);
        OwnerOrderInfoActivity refunded = open(OwnerOrderInfoActivity.class, "朝阳路1号");
        TestSupport.await(() -> "已退款".contentEquals(refunded.mTvPayMoney.getText()));
        assertEquals("已退款", refunded.mTvPayMoney.getText().toString());
        assertEquals("500.00元", WalletUser.balance());
    }

    /**
     * A coupon that an order reaches (100 off from 1000) lowers the total that its details show; with
     * no coupon picked, the whole total shows again.
     */
    @Test
    public void theCouponAnOrderUsesLowersItsTotal() throws Exception {
        Supplier supplier = new Supplier();
        supplier.coupon("满1000减100");
        String goods = supplier.sell("仿古砖", "1999");
        TestSupport.logIn(1);
        supplier.takeCoupon("满1000减100");
        BaseActivity.setNowType(1);
        OwnerOrderInfoActivity order = Supplier.buy(Supplier.page(goods, "仿古砖"), "￥1999.0");
        TextView used = order.findViewById(R.id.tv_coupons);
        assertEquals("不使用优惠券", used.getText().toString());
        Supplier.pickCoupon(order, 0);
        TestSupport.await(() -> "￥1899.0".contentEquals(order.mTvFeeTotal.getText()));
        assertEquals("满1000元，优惠100元", used.getText().toString());
        assertEquals("￥1899.0", order.mTvFeeTotal.getText().toString());
        Supplier.pickCoupon(order, 1);
        TestSupport.await(() -> "￥1999.0".contentEquals(order.mTvFeeTotal.getText()));
        assertEquals("不使用优惠券", used.getText().toString());
    }

    /**
     * The owner asks a refund with a picture on a paid order, which the seller sees with the picture
     * and refuses (not without a reason): the order is back to 待发货 on both sides. A second request
     * is cancelled by the owner, a third agreed: the order is refunded on both sides.
     */
    @Test
    public void aRefundHoldsThePaidOrderUntilItIsAnswered() throws Exception {
        Supplier supplier = new Supplier();
        UserModel owner = TestSupport.logIn(1);
        moveTo(supplier, order(supplier, owner).getOrder_id(), "3");
        askRefund(owner, true);
        OwnerOrderInfoActivity mine = shown(OwnerOrderInfoActivity.class, owner, 1, "退款信息");
        mine.mTvPayMoney.performClick();
        assertEquals(1, pictures(TestSupport.next(mine)));

        MaterialChargeBackMoneyActivity refund = refund(supplier);
        assertEquals(1, pictures(refund));
        refund.findViewById(R.id.tv_refuse_return_money).performClick();
        assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.tv_refuse_reason)).setText("已按约定发货");
        refund.findViewById(R.id.tv_refuse_return_money).performClick();
        TestSupport.await(refund::isFinishing);
        shown(MaterialOrderInfoActivity.class, supplier.user, 5, "确认发货");

        askRefund(owner, false);
        OwnerOrderInfoActivity asked = shown(OwnerOrderInfoActivity.class, owner, 1, "退款信息");
        asked.findViewById(R.id.tv_quit_subscripion).performClick();
        TestSupport.await(asked::isFinishing);
        askRefund(owner, false);
        MaterialChargeBackMoneyActivity again = refund(supplier);
        again.findViewById(R.id.tv_agree_return_money).performClick();
        TestSupport.await(again::isFinishing);
        shown(MaterialOrderInfoActivity.class, supplier.user, 5, "完结订单");
        assertEquals("已退款", shown(OwnerOrderInfoActivity.class, owner, 1, "已退款").mTvPayMoney.getText().toString());
        assertEquals("199.00元", WalletUser.balance());
    }

    /** A package picked on its commodity's page lists its goods; the order made of it opens them in 购买详情. */
    @Test
    public void aPackageOrderOpensItsPackage() throws Exception {
        TestSupport.logIn(1);
        BaseActivity.setNowType(1);
        CommodityInfoActivity info = Supplier.page("81", "北欧客厅软装套餐");
        RecyclerView strip = info.findViewById(R.id.rv_package);
        TestSupport.await(() -> Supplier.shown(strip, "北欧客厅套餐") != null);
        strip.findContainingItemView(Supplier.shown(strip, "北欧客厅套餐")).findViewById(R.id.iv_photo).performClick();
        Dialog picked = ShadowDialog.getLatestDialog();
        assertNotNull(Supplier.shown(picked.findViewById(R.id.rv_list), "实木茶几"));
        picked.findViewById(R.id.btn_save).performClick();
        TestSupport.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        OwnerOrderInfoActivity order = TestSupport.next(info);
        TestSupport.await(() -> "￥4599.0".contentEquals(order.mTvFeeTotal.getText()));
        order.listView.performItemClick(TestSupport.row(order.listView, 1), 1, 0);
        BuyMoreInfoActivity bought = TestSupport.next(order);
        assertNotNull(Supplier.shown(bought.findViewById(R.id.rv_list), "北欧客厅套餐"));
        assertNotNull(Supplier.shown(bought.findViewById(R.id.rv_list), "实木茶几"));
    }

    /** The seller who opens a paid order, waiting to be shipped, on the project order screen sees 发货 and has not shipped it by that. */
    @Test
    public void openingAPaidOrderDoesNotShipIt() throws Exception {
        Supplier supplier = new Supplier();
        moveTo(supplier, order(supplier, TestSupport.logIn(1)).getOrder_id(), "3");
        MaterialOrderInfoActivity theirs = shown(MaterialOrderInfoActivity.class, supplier.user, 5, "确认发货");
        JsonObject paid = new Gson().toJsonTree(theirs.getCommodityOrderModel()).getAsJsonObject();
        paid.addProperty("payStatus", 2);
        TestSupport.loadAreas();
        ProjectOrderInfoActivity project = Robolectric.buildActivity(ProjectOrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectOrderInfoActivity.class)
                        .putExtra("data", new Gson().fromJson(paid, CommodityOrderModel.class))).setup().get();
        assertEquals("发货", ((TextView) project.findViewById(R.id.btn_old_ok)).getText().toString());
        shown(MaterialOrderInfoActivity.class, supplier.user, 5, "确认发货");
    }

    /** A new project order of goods whose name is typed with a quote (三人"位) is placed and shows that name as its consignee. */
    @Test
    public void aNewOrderKeepsATypedNameWithAQuote() throws Exception {
        Supplier supplier = new Supplier();
        TestSupport.useUser(supplier.user);
        BaseActivity.setNowType(5);
        TestSupport.loadAreas();
        AddCommodityActivity.FROM = 3;
        CommodityModel goods = new CommodityModel();
        goods.setCompany_id(supplier.user.getUserid());
        ProjectOrderInfoActivity project = Robolectric.buildActivity(ProjectOrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectOrderInfoActivity.class).putExtra("data", goods))
                .setup().get();
        AddCommodityActivity add = TestSupport.next(project);
        ((TextView) add.findViewById(R.id.et_name)).setText("三人\"位");
        ((EditText) add.findViewById(R.id.et_count)).setText("1");
        ((EditText) add.findViewById(R.id.et_price)).setText("199");
        add.findViewById(R.id.tv_add).performClick();
        TestSupport.await(add::isFinishing);
        TestSupport.back(project, add);
        TextView consignee = project.findViewById(R.id.tv_name);
        TestSupport.await(() -> consignee.length() > 0);
        assertEquals("三人\"位", consignee.getText().toString());
    }

    /** The screen that adds these goods. */
    private static AddCommodityActivity adding(CommodityModel goods) {
        return Robolectric.buildActivity(AddCommodityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCommodityActivity.class).putExtra("data", goods))
                .setup().get();
    }

    /** Goods of 120 offered at 99 open, two of them, with the total of the price shown: 198. */
    @Test
    public void discountedGoodsOpenWithTheTotalOfTheShownPrice() throws Exception {
        TestSupport.logIn(1);
        CommodityModel goods = new Gson().fromJson("{\"amount\":\"2\",\"price\":\"120\",\"discount_price\":\"99\"}",
                CommodityModel.class);
        AddCommodityActivity add = adding(goods);
        assertEquals("总价：¥198", ((TextView) add.findViewById(R.id.tv_money)).getText().toString());
    }

    /** Opened to place a new order for goods that already name an order, 添加 leaves no loading dialog up. */
    @Test
    public void addingGoodsOfAnOrderLeavesNoDialogUp() throws Exception {
        TestSupport.logIn(1);
        AddCommodityActivity.FROM = 3;
        CommodityModel goods = new CommodityModel();
        goods.setOrder_id("1");
        AddCommodityActivity add = adding(goods);
        ((EditText) add.findViewById(R.id.et_count)).setText("1");
        add.findViewById(R.id.tv_add).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The supplier's goods list, searched for 木, lists 木地板 alone. */
    @Test
    public void theGoodsSearchListsTheGoodsThatItNames() throws Exception {
        Supplier supplier = new Supplier();
        supplier.sell("仿古砖", "199");
        supplier.sell("木地板", "299");
        TestSupport.logIn(1);
        TestSupport.loadAreas();
        HashMap<String, String> data = new HashMap<>();
        data.put(CommoditySelectActivity.COMPANY_ID, supplier.user.getUserid());
        data.put(CommoditySelectActivity.ACTION_TYPE, "1");
        CommoditySelectActivity select = Robolectric.buildActivity(CommoditySelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommoditySelectActivity.class).putExtra("data", data))
                .setup().get();
        ListView goods = select.findViewById(R.id.lv_message);
        TestSupport.await(() -> goods.getAdapter().getCount() == 2);
        EditText search = select.findViewById(R.id.et_title_search);
        search.setText("木");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.await(() -> goods.getAdapter().getCount() == 1);
        assertEquals(1, goods.getAdapter().getCount());
        assertNotNull(TestSupport.row(goods, R.id.tv_name, "木地板"));
    }

    /** The owner asks a refund of 199 on the one order, while 待发货, with a picture from the album or none. */
    private static void askRefund(UserModel owner, boolean picture) throws Exception {
        OwnerOrderInfoActivity order = shown(OwnerOrderInfoActivity.class, owner, 1, "提醒发货");
        order.findViewById(R.id.tv_quit_subscripion).performClick();
        OwnerChargeBackMoneyActivity ask = TestSupport.next(order);
        ask.findViewById(R.id.tv_get_goods_status).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((EditText) ask.findViewById(R.id.et_return_money)).setText("199");
        ((EditText) ask.findViewById(R.id.et_return_money_explain)).setText("尺寸不合适");
        if (picture) {
            ask.findViewById(R.id.iv_image).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
            TestSupport.pickAndCrop(ask, "jpg");
        }
        ask.mTitle.getRightText().performClick();
        TestSupport.await(ask::isFinishing);
    }

    /** The seller's refund screen of the one order, opened from its 退款中. */
    private static MaterialChargeBackMoneyActivity refund(Supplier supplier) throws Exception {
        MaterialOrderInfoActivity theirs = shown(MaterialOrderInfoActivity.class, supplier.user, 5, "退款中");
        theirs.mTvPayMoney.performClick();
        return TestSupport.next(theirs);
    }

    /** How many pictures a refund screen shows, once it shows the amount asked. */
    private static int pictures(Activity refund) throws InterruptedException {
        TextView amount = refund.findViewById(R.id.et_return_money);
        TestSupport.await(() -> "199".contentEquals(amount.getText()));
        return ((RecyclerView) refund.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The user, as the type, opens the one order's details, once its pay button reads this. */
    private static <T extends BaseOrderInfoActivity> T shown(Class<T> details, UserModel user, int type, String button)
            throws Exception {
        TestSupport.useUser(user);
        BaseActivity.setNowType(type);
        T opened = open(details, "");
        TestSupport.await(() -> button.contentEquals(opened.mTvPayMoney.getText()));
        assertEquals(button, opened.mTvPayMoney.getText().toString());
        return opened;
    }

    /** The seller moves the order to the state, as a step of the order's life that no screen here takes. */
    private static void moveTo(Supplier supplier, String order, String state) throws Exception {
        TestSupport.Recorder moved = new TestSupport.Recorder();
        ProtocolBill.getInstance().updateOrderStatus(moved, supplier.user.getUserid(), order, state);
        moved.await();
    }

    /** The owner saves an address at 朝阳路1号 in the address book and gives it to the order there. */
    private static OwnerOrderInfoActivity address(OwnerOrderInfoActivity order, UserModel owner) throws Exception {
        TestSupport.Recorder saved = new TestSupport.Recorder();
        ProtocolBill.getInstance().addOrderAddress(saved, owner.getUserid(), "王五", "110000", "110100", "110105",
                "朝阳路1号", "", "13800000302");
        saved.await();
        order.mLlAddAddress.performClick();
        MyAddressActivity book = TestSupport.next(order);
        ListView addresses = book.findViewById(R.id.lv_address);
        TestSupport.await(() -> addresses.getAdapter().getCount() == 1);
        addresses.performItemClick(TestSupport.row(addresses, 0), 0, 0);
        TestSupport.back(order, book);
        return order;
    }

    /**
     * The owner buys one commodity of 199 (model 三人位) that the supplier sells, on its page; gives the
     * order screen that opens.
     */
    private static OwnerOrderInfoActivity order(Supplier supplier, UserModel owner) throws Exception {
        String goods = supplier.sell("仿古砖", "199", "三人位");
        TestSupport.useUser(owner);
        BaseActivity.setNowType(1);
        return Supplier.buy(Supplier.page(goods, "仿古砖"), "￥199.0");
    }

    /**
     * Opens the logged-in user's order list, checks that its one order shows the amount, the day
     * and the address, and opens that order's details once they show the same amount.
     */
    private static <T extends Activity> T open(Class<T> details, String address) throws Exception {
        MaterialOrderActivity orders = Robolectric.buildActivity(MaterialOrderActivity.class).setup().get();
        ListView list = TestSupport.view(orders, ListView.class);
        View[] row = new View[1];
        TestSupport.await(() -> list.getAdapter().getCount() == 1 && (row[0] = TestSupport.row(list, 0)) != null);
        assertEquals("总额：￥199.0", ((TextView) row[0].findViewById(R.id.tv_total)).getText().toString());
        assertTrue(((TextView) row[0].findViewById(R.id.tv_time)).getText().toString().matches(DATE));
        assertEquals("目的地：" + address, ((TextView) row[0].findViewById(R.id.tv_address)).getText().toString());
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(row[0], 0, 0);
        T opened = TestSupport.next(orders);
        assertEquals(details, opened.getClass());
        TextView total = opened.findViewById(R.id.tv_fee_total);
        TestSupport.await(() -> "￥199.0".contentEquals(total.getText()));
        assertEquals("￥199.0", total.getText().toString());
        return opened;
    }
}
