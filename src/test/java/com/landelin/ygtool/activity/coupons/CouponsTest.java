/*
 * Robolectric test, run against the test server, of taking a supplier's coupons. A new supplier
 * offers two coupons, an owner takes each from the supplier's coupon screen, and the owner's
 * `CouponsActivity` must then list both, together with their kind.
 */
package com.landelin.ygtool.activity.coupons;

import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.commodity.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /** An owner takes a supplier's two coupons and finds both in its coupon list, with their kind. */
    @Test
    public void takenCouponsShowInTheOwnersList() throws Exception {
        TestSupport.useServer();
        Supplier supplier = new Supplier();
        // `Supplier.coupon` always saves 100 off an order of 1000 with coupon type 1, so the
        // titles only tell the two coupons apart.
        supplier.coupon("满1000减100");
        supplier.coupon("满500减30");
        TestSupport.logIn(1);

        RecyclerView list = supplier.coupons(2).findViewById(R.id.rv_list);
        for (String title : new String[] {"满1000减100", "满500减30"}) {
            // The toast count is taken before each tap, and the wait for a newer toast keeps each
            // take from overlapping the next.
            int toasts = ShadowToast.shownToastCount();
            list.findContainingItemView(Supplier.shown(list, title)).findViewById(R.id.ll_coupons).performClick();
            TestSupport.await(() -> ShadowToast.shownToastCount() > toasts);
        }

        CouponsActivity mine = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        RecyclerView taken = mine.findViewById(R.id.rv_list);
        TestSupport.await(() -> taken.getAdapter().getItemCount() == 2);
        assertNotNull(Supplier.shown(taken, "满1000减100"));
        assertNotNull(Supplier.shown(taken, "满500减30"));
        // "满减券" is the kind label the list shows for these coupons.
        assertNotNull(Supplier.shown(taken, "满减券"));
    }
}
