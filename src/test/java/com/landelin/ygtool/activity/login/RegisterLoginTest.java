package com.landelin.ygtool.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.setting.BindPhoneActivity;
import com.landelin.ygtool.activity.setting.PayPasswordActivity;
import com.landelin.ygtool.activity.setting.ResetPasswordActivity;
import com.landelin.ygtool.activity.setting.SettingActivity;
import com.landelin.ygtool.activity.setting.SettingUserInfoActivity;
import com.landelin.ygtool.widgets.CountDownButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private LoginActivity login(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        TestSupport.await(() -> login.isFinishing() || ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return login;
    }

    /**
     * Fills a screen that asks for a code: the phone, the code that its button asks for and the
     * password (where it takes one); then sends it, and the screen closes.
     */
    private static void sendWithCode(Activity screen, String phone, String password, int send)
            throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_code)).setText(TestSupport.askCode(screen, phone));
        if (password != null) {
            ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        }
        screen.findViewById(send).performClick();
        TestSupport.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    /** The screen that a link of the login screen opens. */
    private static <T extends Activity> T fromLogin(int link) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        return TestSupport.next(login);
    }

    private void register(String phone) throws Exception {
        sendWithCode(fromLogin(R.id.tv_register), phone, "secret1", R.id.tv_register_and_login);
    }

    /** The screen that a row of settings → account security opens. */
    private <T extends Activity> T accountSecurity(int row) throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_account_security).performClick();
        SettingUserInfoActivity security = TestSupport.next(settings);
        security.findViewById(row).performClick();
        return TestSupport.next(security);
    }

    /** Settings → account security → password: the old and the new password typed and sent. */
    private ResetPasswordActivity changePassword(String old, String changed) throws Exception {
        ResetPasswordActivity reset = accountSecurity(R.id.ll_setting_pwd);
        ((EditText) reset.findViewById(R.id.et_old)).setText(old);
        ((EditText) reset.findViewById(R.id.et_new)).setText(changed);
        reset.findViewById(R.id.tv_ok).performClick();
        return reset;
    }

    @Test
    public void aRegisteredUserLogsIn() throws Exception {
        register("13800000001");
        BaseActivity.setNowUser(null);

        LoginActivity login = login("13800000001", "secret1");

        assertTrue(login.isFinishing());
        assertEquals("13800000001", BaseActivity.getNowUser().getUsername());
    }

    @Test
    public void aWrongPasswordShowsTheDialog() throws Exception {
        register("13800000003");
        BaseActivity.setNowUser(null);

        LoginActivity login = login("13800000003", "wrong-password");

        assertFalse(login.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("密码错误，找回或重置密码",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** A forgotten password is set anew with a code from the login screen's link, and logs in. */
    @Test
    public void aForgottenPasswordIsResetWithACode() throws Exception {
        String phone = TestSupport.logIn(1).getUsername();
        BaseActivity.setNowUser(null);
        sendWithCode(fromLogin(R.id.tv_forget), phone, "remember9", R.id.tv_ok);

        assertTrue(login(phone, "remember9").isFinishing());
    }

    /** A worker logs in from the me tab with a code instead of a password. */
    @Test
    public void aWorkerLogsInWithACode() throws Exception {
        String phone = TestSupport.logIn(4).getUsername();
        BaseActivity.setNowUser(null);
        HomeActivity home = TestSupport.home(5);
        home.findViewById(R.id.ll_login_owner).performClick();
        sendWithCode(TestSupport.next(home), phone, null, R.id.tv_register_and_login);

        assertEquals(phone, BaseActivity.getNowUser().getUsername());
    }

    /** A pay password is set with a code under settings → account security. */
    @Test
    public void aPayPasswordIsSetWithACode() throws Exception {
        String phone = TestSupport.logIn(1).getUsername();
        PayPasswordActivity pay = accountSecurity(R.id.ll_pay_password);

        ((EditText) pay.findViewById(R.id.et_code)).setText(TestSupport.askCode(pay, phone));
        ((EditText) pay.findViewById(R.id.et_new_pay)).setText("246810");
        ((EditText) pay.findViewById(R.id.et_confirm_pay)).setText("246810");
        pay.findViewById(R.id.tv_ok).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("修改成功"));

        assertTrue(ShadowToast.showedToast("修改成功"));
        assertTrue(pay.isFinishing());
    }

    /** A mistyped code is refused: the pay password screen stays open and shows the server's reason. */
    @Test
    public void aPayPasswordWithAWrongCodeStaysOpen() throws Exception {
        String phone = TestSupport.logIn(1).getUsername();
        PayPasswordActivity pay = accountSecurity(R.id.ll_pay_password);

        String code = TestSupport.askCode(pay, phone);
        ((EditText) pay.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) pay.findViewById(R.id.et_new_pay)).setText("246810");
        ((EditText) pay.findViewById(R.id.et_confirm_pay)).setText("246810");
        pay.findViewById(R.id.tv_ok).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("验证码错误"));

        assertFalse(pay.isFinishing());
    }

    /** A new phone bound with a code is the user's name and logs in. */
    @Test
    public void aBoundPhoneLogsIn() throws Exception {
        TestSupport.logIn(1);
        String phone = "139" + BaseActivity.getNowUser().getUsername().substring(3);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();

        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) bind.findViewById(R.id.et_code)).setText(TestSupport.askCode(bind, phone));
        bind.findViewById(R.id.btn_ok).performClick();
        TestSupport.await(bind::isFinishing);

        assertTrue(ShadowToast.showedToast("修改成功"));
        BaseActivity.setNowUser(null);
        assertTrue(login(phone, "secret1").isFinishing());
        assertEquals(phone, BaseActivity.getNowUser().getUsername());
    }

    /** A new phone with a mistyped code is not bound: the screen stays open and shows the server's reason. */
    @Test
    public void aPhoneWithAWrongCodeIsNotBound() throws Exception {
        TestSupport.logIn(1);
        String phone = "139" + BaseActivity.getNowUser().getUsername().substring(3);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();

        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        String code = TestSupport.askCode(bind, phone);
        ((EditText) bind.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_ok).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("验证码错误") || bind.isFinishing());

        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertFalse(bind.isFinishing());
    }

    /** A changed password is the one that logs in afterwards; the old one is refused. */
    @Test
    public void aChangedPasswordIsTheOneThatLogsIn() throws Exception {
        String phone = TestSupport.logIn(1).getUsername();

        ResetPasswordActivity reset = changePassword("secret1", "changed7");
        TestSupport.await(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        BaseActivity.setNowUser(null);
        assertTrue(login(phone, "changed7").isFinishing());
        BaseActivity.setNowUser(null);
        assertFalse(login(phone, "secret1").isFinishing());
    }

    /** A wrong old password is refused with the server's text, and the screen stays. */
    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        TestSupport.logIn(1);

        ResetPasswordActivity reset = changePassword("secret9", "changed7");
        TestSupport.await(() -> ShadowToast.showedToast("原密码错误"));

        assertTrue(ShadowToast.showedToast("原密码错误"));
        assertFalse(reset.isFinishing());
    }

    /** A get-code button made in code counts down once started. */
    @Test
    public void aCountDownButtonMadeInCodeCountsDown() {
        CountDownButton button = new CountDownButton(RuntimeEnvironment.getApplication());
        button.setshowText(new CountDownButton.TickListener() {
            @Override
            public void showing() {
            }

            @Override
            public void endshow() {
            }
        });

        button.start();

        assertFalse(button.isEnabled());
        button.stop();
    }

    /** A screen that opened login and gets OK back while nobody is logged in stays open, with nobody. */
    @Test
    public void anOkFromLoginWithNobodyLoggedInKeepsTheScreen() throws Exception {
        BaseActivity.setNowUser(null);
        SelectIdentityActivity screen = Robolectric.buildActivity(SelectIdentityActivity.class).setup().get();
        screen.startActivityForResult(LoginActivity.class, null, BaseActivity.REQUEST_CODE_LOGIN);

        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);

        assertFalse(screen.isFinishing());
        assertNull(BaseActivity.getNowUser());
    }
}
