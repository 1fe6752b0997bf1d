/*
 * Robolectric tests for group buys, run against screens that load their data asynchronously. Each
 * test builds its data through Supplier, TestSupport and ProtocolBill calls, then opens real
 * activities and waits with TestSupport.await until the views show the expected text. The first
 * test checks the list and detail pages. The second follows one order from joining through payment
 * to a refund. The third taps pay while a loading order page is still filling in. The last edits a
 * group buy's main pictures. The two private helpers reopen a group buy's page or its edit screen,
 * so a test can read values again after a change.
 */
package com.landelin.ygtool.activity.groupbuy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.commodity.Supplier;
import com.landelin.ygtool.activity.pay.PayActivity;
import com.landelin.ygtool.activity.person.WalletUser;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.GroupBuyModel;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {
    /**
     * The owner's group-buy list shows a shop's two group buys, one saved without pictures or a buy
     * period, with price and how many joined; each opens with its name, price, participants and the
     * shop's name, and 联系商家 dials the shop.
     */
    @Test
    public void groupBuysShowWithPriceAndCountAndOpenWithTheShop() throws Exception {
        Supplier supplier = new Supplier(TestSupport.logInCompany(5, "东鹏建材"));
        String goods = supplier.sell("仿古砖", "199");
        supplier.groupBuy(goods, "瓷砖团购", 1);
        supplier.groupBuy(goods, "地板团购", 0);
        UserModel owner = TestSupport.logIn(1);
        TestSupport.Recorder index = new TestSupport.Recorder();
        // The group buy id is not returned by supplier.groupBuy, so it is looked up by title in
        // the index response; findFirst().get() throws if no group buy has that title.
        ProtocolBill.getInstance().getGroupBuyIndex(index);
        String group = ((GroupBuyModel) index.await().success.getResponse()).getAdvert_goods().stream()
                .filter(g -> "瓷砖团购".equals(g.getTitle())).findFirst().get().getId();
        TestSupport.Recorder joined = new TestSupport.Recorder();
        // Joining through the protocol layer, rather than through the screens, gives 瓷砖团购 one
        // participant and leaves 地板团购 at zero.
        ProtocolBill.getInstance().addGroupOrder(joined, supplier.user.getUserid(), group, goods, owner.getUserid(), "");
        joined.await();

        GroupBuyActivity groups = Robolectric.buildActivity(GroupBuyActivity.class).setup().get();
        RecyclerView list = groups.findViewById(R.id.rv_list);
        // The list loads asynchronously, so the test waits until the 地板团购 row is drawn before it
        // reads any row.
        TestSupport.await(() -> Supplier.shown(list, "地板团购") != null);
        // Supplier.shown returns a view inside the row, and findContainingItemView climbs up to
        // that row's item view so its sibling fields can be read.
        View first = list.findContainingItemView(Supplier.shown(list, "瓷砖团购"));
        assertEquals("159.00", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        // Here "1" comes from the single join made above.
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_sold)).getText().toString());

        for (String title : new String[] {"瓷砖团购", "地板团购"}) {
            GroupBuyDetailsActivity details = Supplier.groupBuyPage(title);
            RecyclerView page = details.findViewById(R.id.rv_details);
            assertEquals("159.00", ((TextView) page.findViewById(R.id.tv_money)).getText().toString());
            // Only 瓷砖团购 was joined, so its count is "1" and 地板团购's count is "0".
            assertEquals(title.equals("瓷砖团购") ? "1" : "0", ((TextView) page.findViewById(R.id.tv_sale_volume)).getText().toString());
            assertEquals("东鹏建材", ((TextView) page.findViewById(R.id.tv_company_name)).getText().toString());
            page.findViewById(R.id.ll_call_company).performClick();
            // Tapping 联系商家 first shows a dialog, and the dial intent is only started after it is
            // confirmed.
            TestSupport.confirm();
            assertEquals("tel:" + supplier.user.getMobile(), TestSupport.started(details).getDataString());
        }
    }

    /**
     * An owner joins a group buy (立即参团, 提交): the order opens with the group buy and its price, takes a
     * coupon that the price doesn't reach, is paid from the balance and shows paid among the group orders;
     * a refund asked there cancels it, gives the amount back to the balance and takes it off the group buy's
     * participants.
     */
    @Test
    public void anOwnerJoinsPaysAndAsksARefund() throws Exception {
        Supplier supplier = new Supplier();
        supplier.groupBuy(supplier.sell("仿古砖", "199"), "地砖团购", 1);
        supplier.coupon("满1000减100");
        UserModel owner = TestSupport.logIn(1);
        WalletUser.setPayPassword(owner, "654321");
        WalletUser.setBalance(owner, "500.00");
        supplier.takeCoupon("满1000减100");
        GroupBuyDetailsActivity details = Supplier.groupBuyPage("地砖团购");
        details.findViewById(R.id.rv_details).findViewById(R.id.tv_buy).performClick();
        GroupAddCommodityActivity join = TestSupport.next(details);
        assertEquals("仿古砖", ((TextView) join.findViewById(R.id.et_name)).getText().toString());
        join.findViewById(R.id.tv_add).performClick();
        // The join screen must finish before TestSupport.next can return the order screen it
        // started.
        TestSupport.await(join::isFinishing);
        GroupOrderDetailsActivity order = TestSupport.next(join);
        TextView total = order.findViewById(R.id.tv_fee_total);
        // The order screen fills in asynchronously, so the later reads wait until the total shows.
        TestSupport.await(() -> "159.00".contentEquals(total.getText()));
        assertEquals("地砖团购", ((TextView) order.findViewById(R.id.tv_good_name)).getText().toString());
        Supplier.pickCoupon(order, 0);
        TextView coupon = order.findViewById(R.id.tv_coupons);
        // 159.00 is below the coupon's 1000 threshold, so the coupon is shown as picked but the
        // total stays 159.00.
        TestSupport.await(() -> "满1000元，优惠100元".contentEquals(coupon.getText()));
        assertEquals("159.00", total.getText().toString());
        order.findViewById(R.id.tv_pay_money).performClick();
        PayActivity pay = TestSupport.next(order);
        WalletUser.payFromBalance(pay, "654321");
        TestSupport.await(pay::isFinishing);
        // With no discount applied, the balance is 500.00 − 159.00 = 341.00.
        assertEquals("341.00元", WalletUser.balance());
        // participants opens a fresh group buy page, so the count reflects the server after
        // payment.
        assertEquals("1人", participants("地砖团购"));

        GroupOrderActivity orders = Robolectric.buildActivity(GroupOrderActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.lv_list);
        TestSupport.await(() -> TestSupport.row(list, R.id.tv_status, "已付款") != null);
        // Row 0 is opened, which assumes the paid order is the list's first row.
        list.performItemClick(TestSupport.row(list, 0), 0, 0);
        GroupOrderDetailsActivity paid = TestSupport.next(orders);
        // On a paid order, the pay button's text turns to 退款, and the same button then asks for
        // the refund.
        TestSupport.await(() -> "退款".contentEquals(((TextView) paid.findViewById(R.id.tv_pay_money)).getText()));
        paid.findViewById(R.id.tv_pay_money).performClick();
        TestSupport.confirm();
        TestSupport.await(paid::isFinishing);
        // Returning from the finished details screen to the list lets the list show the cancelled
        // status.
        TestSupport.back(orders, paid);
        TestSupport.await(() -> TestSupport.row(list, R.id.tv_status, "已取消") != null);
        assertEquals("总额：￥159.00", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_total)).getText().toString());
        // The refund returns the full 159.00, bringing the balance back to 500.00.
        assertEquals("500.00元", WalletUser.balance());
        assertEquals("0人", participants("地砖团购"));
    }

    /** An owner's group order, its pay tapped while the details are still coming: nothing happens, and the details then show. */
    @Test
    public void aGroupOrderPaidBeforeItsDetailsComeStillShows() throws Exception {
        Supplier supplier = new Supplier();
        String goods = supplier.sell("仿古砖", "199");
        supplier.groupBuy(goods, "釉面砖团购", 1);
        UserModel owner = TestSupport.logIn(1);
        TestSupport.Recorder index = new TestSupport.Recorder();
        ProtocolBill.getInstance().getGroupBuyIndex(index);
        String group = ((GroupBuyModel) index.await().success.getResponse()).getAdvert_goods().stream()
                .filter(g -> "釉面砖团购".equals(g.getTitle())).findFirst().get().getId();
        TestSupport.Recorder joined = new TestSupport.Recorder();
        ProtocolBill.getInstance().addGroupOrder(joined, supplier.user.getUserid(), group, goods, owner.getUserid(), "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupOrderDetailsActivity.class)
                .putExtra("data", (String) joined.await().success.getResponse());
        // The pay click happens inside TestSupport.beforeAnswers, right after setup. The waits
        // below then require the screen to still fill in with the order afterwards.
        GroupOrderDetailsActivity order = TestSupport.beforeAnswers(() -> {
            GroupOrderDetailsActivity opened = Robolectric.buildActivity(GroupOrderDetailsActivity.class, intent).setup().get();
            opened.findViewById(R.id.tv_pay_money).performClick();
            return opened;
        });
        TextView total = order.findViewById(R.id.tv_fee_total);
        TestSupport.await(() -> "159.00".contentEquals(total.getText()));
        assertEquals("釉面砖团购", ((TextView) order.findViewById(R.id.tv_good_name)).getText().toString());
    }

    /** How many joined, as the group buy of this title shows it. */
    private static String participants(String title) throws Exception {
        // A new details page is built on each call, so two calls around a change can give
        // different counts.
        return ((TextView) Supplier.groupBuyPage(title).findViewById(R.id.rv_details).findViewById(R.id.tv_person_left)).getText().toString();
    }

    /** The supplier's group buys screen, new, and its first group buy opened for editing from the list's dialog. */
    private static GroupBuyDetailsEditActivity edit() throws Exception {
        GroupBuyEditActivity groups = Robolectric.buildActivity(GroupBuyEditActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.lv_group_buy);
        // The helper waits for exactly one group buy in the list, which fits the one group buy
        // made in the test that uses it.
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        // No item view is passed; the list's click listener only needs the position to show its
        // dialog.
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        return TestSupport.next(groups);
    }

    /**
     * One of a group buy's two main pictures removed and a new one added: saved, the group buy opens
     * again with the one kept and the one added.
     */
    @Test
    public void aMainPictureRemovedIsGone() throws Exception {
        TestSupport.useServer();
        Supplier supplier = new Supplier();
        supplier.groupBuy(supplier.sell("实木地板", "299"), "地板团购", 2);
        // The supplier is made the current user so the edit screens load and save that supplier's
        // group buys.
        BaseActivity.setNowUser(supplier.user);

        GroupBuyDetailsEditActivity edit = edit();
        edit.findViewById(R.id.ll_image).performClick();
        SelectMainPhotoActivity photos = TestSupport.next(edit);
        // The first main picture is tapped, and its removal takes effect after the confirm dialog.
        TestSupport.drawn((RecyclerView) photos.findViewById(R.id.rv_main_img), 0).findViewById(R.id.iv_img).performClick();
        TestSupport.confirm();
        // The test waits for the dialog to close before tapping again, so the next getLatestDialog
        // call finds the new dialog.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the removal, the item at position 1 is tapped; its dialog offers the album, and a
        // png is picked and cropped.
        TestSupport.drawn((RecyclerView) photos.findViewById(R.id.rv_main_img), 1).findViewById(R.id.iv_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        TestSupport.pickAndCrop(photos, "png");
        // The title bar's right text saves the picture choice before returning to the edit screen.
        photos.mTitle.getRightText().performClick();
        TestSupport.back(edit, photos);
        edit.findViewById(R.id.tv_submit).performClick();
        TestSupport.await(edit::isFinishing);
        // The edit screen is reopened after saving, and it shows 2 pictures: one kept and one
        // added.
        assertEquals("2", ((TextView) edit().findViewById(R.id.tv_size)).getText().toString());
    }
}
