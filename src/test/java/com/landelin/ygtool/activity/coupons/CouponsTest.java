package com.landelin.ygtool.activity.coupons;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.commodity.Supplier;
import com.landelin.ygtool.bill.ProtocolBill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /** An owner takes a supplier's two coupons and finds both in its coupon list, with their kind. */
    @Test
    public void takenCouponsShowInTheOwnersList() throws Exception {
        TestSupport.useServer();
        Supplier supplier = new Supplier();
        for (String title : new String[] {"满1000减100", "满500减30"}) {
            TestSupport.Recorder saved = new TestSupport.Recorder();
            ProtocolBill.getInstance().addOrEditDiscount(saved, "{\"material_id\":\"" + supplier.user.getUserid()
                    + "\",\"title\":\"" + title + "\",\"coupon_type\":\"1\",\"money\":\"100\",\"start_time\":\"1700000000\","
                    + "\"end_time\":\"1900000000\",\"limit_money\":\"1000\"}", "1", "");
            saved.await();
        }
        TestSupport.logIn(1);

        GetCouponsActivity offered = Robolectric.buildActivity(GetCouponsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GetCouponsActivity.class)
                        .putExtra("data", supplier.user.getUserid())).setup().get();
        RecyclerView list = offered.findViewById(R.id.rv_list);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        for (String title : new String[] {"满1000减100", "满500减30"}) {
            int toasts = ShadowToast.shownToastCount();
            list.findContainingItemView(Supplier.shown(list, title)).findViewById(R.id.ll_coupons).performClick();
            TestSupport.await(() -> ShadowToast.shownToastCount() > toasts);
        }

        CouponsActivity mine = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        RecyclerView taken = mine.findViewById(R.id.rv_list);
        TestSupport.await(() -> taken.getAdapter().getItemCount() == 2);
        assertNotNull(Supplier.shown(taken, "满1000减100"));
        assertNotNull(Supplier.shown(taken, "满500减30"));
        assertNotNull(Supplier.shown(taken, "满减券"));
    }
}
