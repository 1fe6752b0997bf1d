/*
 * Exercises the pay screen for a group order passed as an order map in its "data" extra, across
 * the outcomes it can reach. The default option toasts 支付失败 and stays open. The second option
 * starts WXPayEntryActivity, and a response there finishes the screen with RESULT_OK. A balance
 * payment lowers the wallet's balance. A wrong pay password and a short balance are both refused.
 * setUp logs in a wallet user and builds a fresh PayActivity before each test, so every test
 * starts from the same 88.5 order.
 */
package com.landelin.ygtool.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.person.WalletActivity;
import com.landelin.ygtool.activity.person.WalletUser;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private PayActivity pay;
    /**
     * The logged-in wallet user, kept so tests can set its pay password and balance before paying.
     */
    private UserModel user;

    /** Opens the pay screen as a group order's pay button does. */
    @Before
    public void setUp() throws Exception {
        user = WalletUser.logIn();
        HashMap<String, String> order = new HashMap<>();
        order.put("firstPayType", "1");
        order.put("secondPayType", "7");
        order.put("deposit", "0");
        order.put("order_id", "31");
        // The nanosecond clock makes the order number differ between runs, so no run reuses an
        // earlier order.
        order.put("order_sn", "G" + System.nanoTime());
        order.put("businessid", "5");
        // 88.5 is the amount every assertion works from: the screen shows it as 88.5元, and it is
        // what the balance payment takes off.
        order.put("money", "88.5");
        pay = Robolectric.buildActivity(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("data", order)).setup().get();
    }

    @Test
    public void payingAnOrderEndsOnTheNotPaidPath() throws Exception {
        assertEquals("88.5元", ((TextView) pay.findViewById(R.id.tv_payment_money)).getText().toString());
        pay.findViewById(R.id.btn_ok).performClick();
        // The failure toast is awaited because it appears only after the payment call answers.
        TestSupport.await(() -> ShadowToast.showedToast("支付失败"));

        assertTrue(ShadowToast.showedToast("支付失败"));
        assertFalse(pay.isFinishing());
        // Not finishing and not setting RESULT_OK together mean the caller sees the order as
        // unpaid.
        assertNotEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void withThePaymentSetToPaidTheOrderShowsAsPaid() throws Exception {
        // ll_pay2 selects the second payment option, the one that leads to WXPayEntryActivity.
        pay.findViewById(R.id.ll_pay2).performClick();
        pay.findViewById(R.id.btn_ok).performClick();
        TestSupport.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(WXPayEntryActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // A separately built entry activity receives a response built with 0 as its first
        // argument. As the asserts show, the pay screen treats this as paid, toasts 支付成功 and
        // finishes with RESULT_OK.
        entry.onResp(new BaseResp(0, ""));

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    /** Paying from a balance large enough takes the amount off the balance that the wallet shows. */
    @Test
    public void payingFromTheBalanceLowersTheWalletsBalance() throws Exception {
        WalletUser.setPayPassword(user, "654321");
        // 120.50 minus the 88.5 order leaves 32.00, which the wallet shows with two decimals and
        // 元.
        WalletUser.setBalance(user, "120.50");
        WalletUser.payFromBalance(pay, "654321");
        TestSupport.await(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_balance_number);
        // The 元 suffix is awaited so the balance has loaded before the exact value is compared.
        TestSupport.await(() -> balance.getText().toString().endsWith("元"));
        assertEquals("32.00元", balance.getText().toString());
    }

    /** A wrong pay password is refused, and so is a balance smaller than the amount, with its dialog. */
    @Test
    public void aWrongPayPasswordOrAShortBalanceIsRefused() throws Exception {
        WalletUser.setPayPassword(user, "654321");
        // 50.00 is below the 88.5 amount, so once the right password is given the short-balance
        // dialog appears instead of a payment.
        WalletUser.setBalance(user, "50.00");
        WalletUser.payFromBalance(pay, "111111");
        TestSupport.await(() -> ShadowToast.showedToast("支付密码错误"));
        assertTrue(ShadowToast.showedToast("支付密码错误"));

        // The same pay screen is reused after the wrong-password attempt; the final assertFalse
        // shows that neither refusal closed it.
        WalletUser.payFromBalance(pay, "654321");
        String shortBalance = "余额不足，请充值或选择其他支付方式!";
        TestSupport.await(() -> shortBalance.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals(shortBalance, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(pay.isFinishing());
    }
}
