/*
 * Tests what the home screen's me tab shows and the screens it opens. Each test logs in through
 * TestSupport, and the @After hook clears the current user so the next test starts logged out.
 * Server data is changed either through ProtocolBill, with a Recorder whose await returns the
 * answer, or through the rename screen. Text views are checked only after waiting for the loaded
 * text. openMeTab wraps TestSupport.home(5) so every test opens the home screen the same way.
 */
package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.designer.home.DesignerDetailsActivity;
import com.landelin.ygtool.activity.setting.RenameActivity;
import com.landelin.ygtool.activity.setting.SettingActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    @After
    public void logOut() {
        // The current user is static state shared across tests, and clearing it keeps one test's
        // login from leaking into the next.
        BaseActivity.setNowUser(null);
    }

    private HomeActivity openMeTab() {
        return TestSupport.home(5);
    }

    /** The me tab shows the logged-in user's name, as the server gives it after a change. */
    @Test
    public void theMeTabShowsTheUsersName() throws Exception {
        UserModel user = TestSupport.logIn("13800000401");
        Recorder renamed = new Recorder();
        // The rename goes to the server first, and the user model it returns becomes current, so
        // the tab shows the server's copy holding 李四.
        ProtocolBill.getInstance().updateUserData(renamed, user.getUserid(), "nickname", "李四");
        BaseActivity.setNowUser((UserModel) renamed.await().success.getResponse());

        HomeActivity home = openMeTab();
        TextView name = home.findViewById(R.id.tv_owner_name);

        // The wait allows the name to be filled in after the tab opens. The assert then checks the
        // final text.
        TestSupport.await(() -> "李四".contentEquals(name.getText()));
        assertEquals("李四", name.getText().toString());
    }

    /** A new owner's profile, opened from the me tab, shows the phone the owner registered with. */
    @Test
    public void aNewOwnersProfileShowsThePhone() throws Exception {
        UserModel owner = TestSupport.logIn(1);
        TestSupport.loadAreas();
        HomeActivity home = openMeTab();

        home.findViewById(R.id.item_owner_show).performClick();
        OwnerPersonActivity profile = TestSupport.next(home);

        // For a newly registered owner, the profile's nickname field is expected to equal the
        // username, which is the phone number.
        assertEquals(owner.getUsername(), ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
    }

    /** A new designer's phone shows on the me tab and names the designer on the designer's page. */
    @Test
    public void aNewDesignersPhoneShowsOnTheMeTabAndTheirPage() throws Exception {
        UserModel designer = TestSupport.logIn(3);
        TextView phone = openMeTab().findViewById(R.id.tv_owner_moble);
        // The me tab's phone view is filled in after loading, so the test waits for it to match
        // the designer's mobile before asserting.
        TestSupport.await(() -> designer.getMobile().contentEquals(phone.getText()));
        assertEquals(designer.getMobile(), phone.getText().toString());

        HashMap<String, String> data = new HashMap<>();
        data.put("uid", designer.getUserid());
        // The designer page takes a HashMap extra under "data" whose "uid" names the designer. For
        // a new designer, its name view shows the mobile.
        DesignerDetailsActivity page = Robolectric.buildActivity(DesignerDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DesignerDetailsActivity.class).putExtra("data", data)).setup().get();
        TextView name = page.findViewById(R.id.tv_designerName);
        TestSupport.await(() -> designer.getMobile().contentEquals(name.getText()));
        assertEquals(designer.getMobile(), name.getText().toString());
    }

    /** A name saved on the rename screen names the designer on the designer's page. */
    @Test
    public void aNameSavedOnTheRenameScreenNamesTheDesigner() throws Exception {
        UserModel designer = TestSupport.logIn(3);
        HashMap<String, String> data = new HashMap<>();
        data.put("name", designer.getName());
        data.put("type", "name");
        // The rename screen takes the current name and the type "name" in its data map.
        RenameActivity rename = Robolectric.buildActivity(RenameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RenameActivity.class).putExtra("data", data)).setup().get();
        ((EditText) rename.findViewById(R.id.et_name)).setText("王五");
        // mTitle's right text is the save action. The test treats the screen finishing as the end
        // of the save.
        rename.mTitle.getRightText().performClick();
        TestSupport.await(rename::isFinishing);
        assertTrue(rename.isFinishing());

        // The same map is cleared and reused, holding only uid, for the designer page.
        data.clear();
        data.put("uid", designer.getUserid());
        DesignerDetailsActivity page = Robolectric.buildActivity(DesignerDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DesignerDetailsActivity.class).putExtra("data", data)).setup().get();
        TextView name = page.findViewById(R.id.tv_designerName);
        TestSupport.await(() -> "王五".contentEquals(name.getText()));
        assertEquals("王五", name.getText().toString());
    }

    /** The settings' version check, opened from the me tab, answers from the server: nothing to update. */
    @Test
    public void theSettingsVersionCheckAnswersFromTheServer() throws Exception {
        TestSupport.logIn(1);
        HomeActivity home = openMeTab();

        home.findViewById(R.id.ll_measure_system).performClick();
        SettingActivity settings = TestSupport.next(home);
        settings.findViewById(R.id.ll_check_version).performClick();
        // The version check answers with a toast, so the test waits for any toast and then asserts
        // that its text is 不需要更新.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("不需要更新", ShadowToast.getTextOfLatestToast());
    }

    /** Without a user the me tab offers the login row instead of a name. */
    @Test
    public void withoutAUserTheMeTabOffersTheLogin() {
        // Setting null here makes the logged-out state explicit inside the test itself, whatever
        // ran before it.
        BaseActivity.setNowUser(null);
        HomeActivity home = openMeTab();

        // When logged out, the login row is shown, the profile row is hidden, and the name view
        // stays empty.
        assertTrue(home.findViewById(R.id.ll_login_owner).isShown());
        assertFalse(home.findViewById(R.id.item_owner_show).isShown());
        assertEquals("", ((TextView) home.findViewById(R.id.tv_owner_name)).getText().toString());
    }
}
