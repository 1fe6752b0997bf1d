package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /** An address added with its area picked on the wheels shows in the address list. */
    @Test
    public void anAddedAddressShowsInTheList() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(1);
        TestSupport.loadAreas();
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class).setup().get();

        addresses.findViewById(R.id.tv_add_address).performClick();
        AddAddressActivity add = TestSupport.next(addresses);
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13600002222");
        ((EditText) add.findViewById(R.id.et_address)).setText("建国路8号");
        add.findViewById(R.id.ll_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        add.findViewById(R.id.tv_right).performClick();
        TestSupport.await(add::isFinishing);
        TestSupport.back(addresses, add);

        ListView list = addresses.findViewById(R.id.lv_address);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("张三", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13600002222", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_phone)).getText().toString());
    }
}
