/*
 * Tests the address list and the add-address screen. The add screen is built from the intent that
 * the list started for a result, then filled in and saved, and its result intent is handed back to
 * the list. Saved addresses are read back from the server through ProtocolBill.showAddress with a
 * Recorder. The @After hook resets the current user and ApplicationEx.selectedCityId, the shared
 * static state these tests change.
 */
package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.MyAddressModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {
    @After
    public void logOut() {
        BaseActivity.setNowUser(null);
        // selectedCityId is static app state that the third test sets. Resetting it to empty keeps
        // that city from carrying into later tests.
        ApplicationEx.selectedCityId = "";
    }

    /** An address saved on the add screen comes back in the address list that opened it. */
    @Test
    public void anAddedAddressShowsInTheList() throws Exception {
        TestSupport.logIn("13800000301");
        TestSupport.loadAreas();

        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        list.findViewById(R.id.tv_add_address).performClick();
        // The add screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult and is kept for receiveResult later.
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000302");
        ((EditText) add.findViewById(R.id.et_address)).setText("长安街 1 号");
        add.findViewById(R.id.ll_area).performClick();
        // The area row opens a picker dialog, and tv_ok accepts whatever the picker opened with.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        add.findViewById(R.id.tv_right).performClick();
        TestSupport.await(add::isFinishing);
        assertTrue(add.isFinishing());

        // receiveResult passes the add screen's result intent to the list as RESULT_OK for the
        // same request intent. After that, the list is expected to load its rows.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ListView addresses = list.findViewById(R.id.lv_address);
        TestSupport.await(() -> addresses.getAdapter().getCount() > 0);
        assertEquals(1, addresses.getAdapter().getCount());
        // The first entry is checked twice: as the adapter's model for the address, and as the row
        // view from getView for the shown name.
        MyAddressModel row = (MyAddressModel) addresses.getAdapter().getItem(0);
        assertEquals("长安街 1 号", row.getAddress());
        assertEquals("王五", ((TextView) addresses.getAdapter().getView(0, null, addresses)
                .findViewById(R.id.tv_name)).getText().toString());
    }

    /** Saving stops at the first field left empty, in screen order, and sends nothing. */
    @Test
    public void anAddressWithoutANameIsNotSent() throws Exception {
        // The user id is kept so the server can be asked afterwards whether anything was saved.
        String user = TestSupport.logIn("13800000303").getUserid();
        TestSupport.loadAreas();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        add.findViewById(R.id.ll_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ((EditText) add.findViewById(R.id.et_address)).setText("长安街 2 号");

        // Area and street are filled in, but name and phone are not. The name comes first on
        // screen, so its prompt is the toast shown.
        add.findViewById(R.id.tv_right).performClick();

        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        Recorder listed = new Recorder();
        ProtocolBill.getInstance().showAddress(listed, user);
        // An empty address list on the server and a screen that is still open show that nothing
        // was sent.
        assertTrue(((List<?>) listed.await().success.getResponse()).isEmpty());
        assertFalse(add.isFinishing());
    }

    /** A new address shows the app's selected city; saved without opening the area picker, it is saved in that city. */
    @Test
    public void aNewAddressIsSavedInTheSelectedCity() throws Exception {
        String user = TestSupport.logIn("13800000306").getUserid();
        TestSupport.loadAreas();
        // The city is set before setup because the area text is checked right after the screen is
        // built.
        ApplicationEx.selectedCityId = "310100";
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        assertEquals("上海市上海市黄浦区", ((TextView) add.findViewById(R.id.et_area)).getText().toString());
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000307");
        ((EditText) add.findViewById(R.id.et_address)).setText("南京路 1 号");

        // The area picker is never opened here, so the save uses the area that was shown when the
        // screen opened.
        add.findViewById(R.id.tv_right).performClick();
        TestSupport.await(add::isFinishing);
        Recorder listed = new Recorder();
        ProtocolBill.getInstance().showAddress(listed, user);
        // The first saved address is expected to carry city 310100 and district 310101, taken from
        // the prefilled area rather than from any picker choice.
        MyAddressModel saved = (MyAddressModel) ((List<?>) listed.await().success.getResponse()).get(0);
        assertEquals("310100", saved.getCity_id());
        assertEquals("310101", saved.getDistrict_id());
    }
}
