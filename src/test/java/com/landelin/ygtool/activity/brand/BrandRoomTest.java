/*
 * Checks that a brand a supplier uploads appears in the brand hall and leads to that supplier's
 * shop. A company account is created and its logo and brand name are sent through ProtocolBill,
 * waiting on a Recorder for the reply. A type-1 user then opens SelectBrandRoomActivity, taps the
 * last brand in the hall's second row and reads the room's title and shop list.
 */
package com.landelin.ygtool.activity.brand;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BrandRoomTest {
    /** The brand a supplier adds shows in the brand hall, and opening it lists the supplier's shop. */
    @Test
    public void aBrandShowsItsCompanysShop() throws Exception {
        UserModel supplier = TestSupport.logInCompany(5, "东鹏旗舰店");
        File logo = TestSupport.picture("png");
        Recorder brand = new Recorder();
        // The arguments are the supplier's id, the logo's file path, the brand name 东鹏 and an
        // empty last value. await holds the test until the Recorder has the reply, so the brand
        // exists before the hall loads.
        ProtocolBill.getInstance().uploadCompanyLogo(brand, supplier.getUserid(), logo.getPath(), "东鹏", "");
        brand.await();
        // The hall is opened by a freshly logged-in type-1 user rather than by the supplier.
        TestSupport.logIn(1);

        SelectBrandRoomActivity hall = Robolectric.buildActivity(SelectBrandRoomActivity.class).setup().get();
        RecyclerView rows = hall.findViewById(R.id.rv_list);
        // More than one row is needed because the brands are read from row 1, the second row.
        TestSupport.await(() -> rows.getAdapter().getItemCount() > 1);
        RecyclerView brands = TestSupport.row(rows, 1).findViewById(R.id.recyclerView);
        // The last item of row 1's nested brand list is tapped, taking the newly added brand to be
        // the last one listed.
        TestSupport.row(brands, brands.getAdapter().getItemCount() - 1).findViewById(R.id.iv_pic).performClick();
        BrandRoomActivity room = TestSupport.next(hall);

        // The room's title is the brand name with 馆 appended: 东鹏 becomes 东鹏馆.
        assertEquals("东鹏馆", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView shops = room.findViewById(R.id.rv_list);
        // Exactly one shop is expected, named as the supplier was named in logInCompany.
        TestSupport.await(() -> shops.getAdapter().getItemCount() == 1);
        assertEquals("东鹏旗舰店", ((TextView) TestSupport.row(shops, 0).findViewById(R.id.tv_room_name)).getText().toString());
    }
}
