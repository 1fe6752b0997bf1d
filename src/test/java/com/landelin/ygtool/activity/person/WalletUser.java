package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.pay.PayActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadLocalRandom;

import backend.StubServer;

/** A user the server knows, registered with a code and logged in, for the wallet and pay tests. */
public final class WalletUser {
    private WalletUser() {
    }

    /** Registers a new phone number and makes that user the logged-in one. */
    public static UserModel logIn() throws Exception {
        return TestSupport.logIn("139" + (10000000 + ThreadLocalRandom.current().nextInt(90000000)));
    }

    /** Sets the user's pay password on the server, with a code sent to the phone. */
    public static void setPayPassword(UserModel user, String password) throws Exception {
        TestSupport.Recorder set = new TestSupport.Recorder();
        ProtocolBill.getInstance().setPayPassword(set, user.getUserid(), user.getUsername(),
                TestSupport.smsCode(user.getUsername()), password, password);
        assertEquals("ok", set.await().success.getResult());
    }

    /**
     * Sets the user's balance in the in-process stand-in server's store (no request of the app can
     * set a balance).
     */
    public static void setBalance(UserModel user, String balance) throws Exception {
        Field server = StubServer.class.getDeclaredField("backend");
        server.setAccessible(true);
        Object backend = server.get(null);
        Field store = backend.getClass().getDeclaredField("store");
        store.setAccessible(true);
        for (JsonElement u : ((JsonObject) store.get(backend)).getAsJsonObject("collections").getAsJsonArray("user")) {
            if (user.getUserid().equals(u.getAsJsonObject().get("id").getAsString())) {
                u.getAsJsonObject().addProperty("balance", balance);
                return;
            }
        }
        throw new AssertionError("no such user");
    }

    /** Types the pay password into the dialog that asks for it (the one shown last) and confirms it. */
    public static void enterPayPassword(String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** On the pay screen: picks the balance, pays, and gives the pay password that it asks for. */
    public static void payFromBalance(PayActivity pay, String password) {
        pay.findViewById(R.id.ll_pay0).performClick();
        pay.findViewById(R.id.btn_ok).performClick();
        enterPayPassword(password);
    }

    /** The logged-in user's balance as 我的钱包 shows it, once it shows one. */
    public static String balance() throws InterruptedException {
        TextView shown = Robolectric.buildActivity(WalletActivity.class).setup().get().findViewById(R.id.tv_balance_number);
        TestSupport.await(() -> shown.getText().toString().endsWith("元"));
        return shown.getText().toString();
    }
}
