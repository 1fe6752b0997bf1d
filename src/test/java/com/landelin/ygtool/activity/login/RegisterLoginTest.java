package com.landelin.ygtool.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.bill.ProtocolBill;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    private void register(String phone) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        Recorder code = new Recorder();
        ProtocolBill.getInstance().sendMessage(code, "1", "{\"recnum\":\"" + phone + "\"}");
        ((EditText) register.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) register.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) register.findViewById(R.id.et_code)).setText((String) code.await().success.getResponse());
        register.findViewById(R.id.tv_register_and_login).performClick();
        TestSupport.await(register::isFinishing);
        assertTrue(register.isFinishing());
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
}
