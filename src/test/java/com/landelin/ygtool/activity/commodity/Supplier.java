package com.landelin.ygtool.activity.commodity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.coupons.GetCouponsActivity;
import com.landelin.ygtool.activity.groupbuy.GroupBuyActivity;
import com.landelin.ygtool.activity.groupbuy.GroupBuyDetailsActivity;
import com.landelin.ygtool.activity.owner.OwnerOrderInfoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A supplier (type 5) with commodities put on sale through the server, for the shop's tests. */
public final class Supplier {
    public final UserModel user;

    public Supplier() throws Exception {
        this(TestSupport.register(String.valueOf(13800000000L + System.nanoTime() % 100000000L), 5));
    }

    /** This supplier user (one whose shop's data is saved, say). */
    public Supplier(UserModel user) {
        this.user = user;
    }

    /** Puts a commodity with one photo on sale, in the first category and style, and gives its id. */
    public String sell(String name, String price) throws Exception {
        return sell(name, price, "600x600");
    }

    /** Puts a commodity of this model with one photo on sale, in the first category and style, and gives its id. */
    public String sell(String name, String price, String model) throws Exception {
        return sell(name, price, model, "50", "");
    }

    /**
     * Puts a commodity of this model, stock and specifications (as the specification screens save
     * them) with one photo on sale, in the first category and style, and gives its id.
     */
    public String sell(String name, String price, String model, String stock, String specifications) throws Exception {
        File photo = TestSupport.picture("png");
        TestSupport.Recorder added = new TestSupport.Recorder();
        ProtocolBill.getInstance().addGoods(added, user.getUserid(), name, "1", "1", "1", "{}", "0", stock,
                model, "耐磨", "东鹏", price, "{}", List.of(photo.getPath()), List.of(), "", "", "0", "0",
                List.of(), List.of(), "[]", specifications, List.of(), "[]");
        return ((UserModel) added.await().success.getResponse()).getGoods_id();
    }

    /** Offers a coupon of this title: 100 off an order of 1000 or more. */
    public void coupon(String title) throws Exception {
        TestSupport.Recorder saved = new TestSupport.Recorder();
        ProtocolBill.getInstance().addOrEditDiscount(saved, "{\"material_id\":\"" + user.getUserid() + "\",\"title\":\"" + title
                + "\",\"coupon_type\":\"1\",\"money\":\"100\",\"start_time\":\"1700000000\",\"end_time\":\"1900000000\","
                + "\"limit_money\":\"1000\"}", "1", "");
        saved.await();
    }

    /** The screen that offers the supplier's coupons to the logged-in user, once it shows this many. */
    public GetCouponsActivity coupons(int count) throws Exception {
        GetCouponsActivity offered = Robolectric.buildActivity(GetCouponsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GetCouponsActivity.class).putExtra("data", user.getUserid()))
                .setup().get();
        RecyclerView list = offered.findViewById(R.id.rv_list);
        TestSupport.await(() -> list.getAdapter().getItemCount() == count);
        return offered;
    }

    /** The logged-in user takes the supplier's coupon of this title, from the screen that offers it (the only one offered). */
    public void takeCoupon(String title) throws Exception {
        RecyclerView offered = coupons(1).findViewById(R.id.rv_list);
        offered.findContainingItemView(shown(offered, title)).findViewById(R.id.ll_coupons).performClick();
    }

    /** On an order's screen, opens 优惠券 and picks the coupon at the position of the list it shows (after the last: none). */
    public static void pickCoupon(Activity order, int position) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        order.findViewById(R.id.ll_coupons).performClick();
        ListView[] coupons = new ListView[1];
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != before
                && (coupons[0] = ShadowDialog.getLatestDialog().findViewById(R.id.lv_coupons)) != null);
        coupons[0].performItemClick(TestSupport.row(coupons[0], position), position, 0);
    }

    /**
     * Saves a group buy of the commodity at 159.00 (of 199.00) for up to 100, with this many pictures
     * (the first also its display image) and a buy period, or (no pictures) with neither.
     */
    public void groupBuy(String goods, String title, int pictures) throws Exception {
        TestSupport.Recorder saved = new TestSupport.Recorder();
        List<String> images = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            images.add(TestSupport.picture("png").getPath());
        }
        ProtocolBill.getInstance().addOrUpdateGroupGoods(saved, "1", "", "", goods, pictures > 0 ? "1700000000" : "",
                pictures > 0 ? "1900000000" : "", "2", "199.00", "159.00", "1", "3", user.getUserid(), title, "0", "0", "7", "100",
                images, List.of(), images.subList(0, Math.min(1, pictures)));
        saved.await();
    }

    /** The details that the group buy of this title opens from the group-buy list, once they show it. */
    public static GroupBuyDetailsActivity groupBuyPage(String title) throws Exception {
        GroupBuyActivity groups = Robolectric.buildActivity(GroupBuyActivity.class).setup().get();
        RecyclerView list = groups.findViewById(R.id.rv_list);
        TestSupport.await(() -> shown(list, title) != null);
        list.findContainingItemView(shown(list, title)).performClick();
        GroupBuyDetailsActivity details = TestSupport.next(groups);
        TestSupport.await(() -> shown(details.findViewById(R.id.rv_details), title) != null);
        return details;
    }

    /** A commodity's page as the app opens it by the commodity's id, once it shows the name. */
    public static CommodityInfoActivity page(String goods, String name) throws Exception {
        CommodityInfoActivity info = Robolectric.buildActivity(CommodityInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommodityInfoActivity.class).putExtra("data", goods)).setup().get();
        TestSupport.await(() -> TestSupport.text(info, name) != null);
        return info;
    }

    /** Buys one on the commodity's page (buy, quantity 1, 确定): the order screen it opens, once it shows the total. */
    public static OwnerOrderInfoActivity buy(CommodityInfoActivity info, String total) throws Exception {
        info.findViewById(R.id.tv_ok).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        shown(buy.findViewById(R.id.rv_list), "1");
        buy.findViewById(R.id.btn_save).performClick();
        TestSupport.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        OwnerOrderInfoActivity order = TestSupport.next(info);
        TestSupport.await(() -> total.contentEquals(order.mTvFeeTotal.getText()));
        return order;
    }

    /** The first text view under the view (a list laid out first) that shows this text, or null. */
    public static TextView shown(View v, String text) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
