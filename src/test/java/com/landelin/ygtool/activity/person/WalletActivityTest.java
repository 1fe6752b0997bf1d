/*
 * Tests the wallet screens with a user from WalletUser whose server balance is set to 120.50
 * before each test. Each test starts with the wallet open and its balance text loaded. Screens are
 * followed by taking the intent the last click started, checking its class and building that
 * activity from it. Withdrawals bind an Alipay account through ProtocolBill, then go from amount
 * to account choice to a password dialog, and are checked in the fund details. A recharge goes
 * from amount to confirmation and ends with a failed payment that is still listed.
 */
package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    /**
     * Both fields are set afresh in setUp before each test.
     */
    private UserModel user;
    private WalletActivity wallet;

    @Before
    public void setUp() throws Exception {
        user = WalletUser.logIn();
        WalletUser.setBalance(user, "120.50");
        wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_balance_number);
        // The balance is shown after the server answers, and the 元 suffix marks that the loaded
        // value is on screen.
        TestSupport.await(() -> balance.getText().toString().endsWith("元"));
    }

    /** The screen the last click started, built from its intent. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class name makes a wrong screen fail here, naming both classes, before any
        // cast or setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of one tab of the fund details, once the server's answer is shown. */
    private RecyclerView fundRecords(int listId) throws InterruptedException {
        wallet.findViewById(R.id.ll_money_info).performClick();
        CapitalInfoActivity info = next(wallet, CapitalInfoActivity.class);
        RecyclerView rows = info.findViewById(listId);
        // getChildCount counts laid-out rows, so a positive count means the server's answer has
        // been bound.
        TestSupport.await(() -> rows.getChildCount() > 0);
        return rows;
    }

    /**
     * The Alipay accounts of the account choice, once it lists them, after the user bound an Alipay
     * account and asked on the wallet to withdraw 50.
     */
    private AccountSelectActivity withdrawalAccounts() throws InterruptedException {
        Recorder bind = new Recorder();
        // The bind has to come back "ok" before the account choice can list the Alipay account.
        // Only the address and holder name are filled in, and the last three fields are empty.
        ProtocolBill.getInstance().bindWithdrawMethod(bind, user.getUserid(), user.getUsername(), "1", null,
                "zhangsan@example.com", "张三", "", "", "");
        assertEquals("ok", bind.await().success.getResult());

        wallet.findViewById(R.id.ll_deposit).performClick();
        MyDepositActivity amount = next(wallet, MyDepositActivity.class);
        ((EditText) amount.findViewById(R.id.et_money)).setText("50");
        // 50 stays under the 120.50 balance set in setUp, so the amount screen moves on to the
        // account choice.
        amount.findViewById(R.id.tv_next).performClick();
        AccountSelectActivity select = next(amount, AccountSelectActivity.class);
        // The Alipay option is clicked first, and the test then waits for its account list to
        // fill.
        select.findViewById(R.id.ll_alipay).performClick();
        RecyclerView accounts = select.findViewById(R.id.rv_account_alipay);
        TestSupport.await(() -> accounts.getChildCount() > 0);
        return select;
    }

    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletShowsTheBalanceTheServerHolds() {
        // The local user model still holds 0.00 while the screen shows 120.50元, which shows that
        // the screen takes the balance from the server.
        assertEquals("0.00", user.getBalance());
        assertEquals("120.50元", ((TextView) wallet.findViewById(R.id.tv_balance_number)).getText().toString());
    }

    @Test
    public void aWithdrawalIsSentAndListed() throws Exception {
        AccountSelectActivity select = withdrawalAccounts();
        RecyclerView accounts = select.findViewById(R.id.rv_account_alipay);
        accounts.getChildAt(0).findViewById(R.id.ll_account).performClick();
        select.findViewById(R.id.tv_next).performClick();
        android.app.Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_password)).setText("123456");
        // The password dialog is the latest dialog after 下一步, and committing it ends the account
        // choice with RESULT_OK.
        password.findViewById(R.id.tv_commit).performClick();
        TestSupport.await(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        RecyclerView rows = fundRecords(R.id.rv_deposit_info);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The withdrawal row shows the typed 50 formatted as 50.00.
        assertEquals("50.00", text(rows, 0, R.id.tv_money));
    }

    /** A scroll that starts on an account row picks no account: 下一步 still asks for one. */
    @Test
    public void aScrollOverAnAccountPicksNone() throws Exception {
        AccountSelectActivity select = withdrawalAccounts();
        RecyclerView accounts = select.findViewById(R.id.rv_account_alipay);
        // the finger lands on the row, then the page scrolls and takes the gesture over
        View row = accounts.getChildAt(0).findViewById(R.id.ll_account);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The row gets ACTION_DOWN and then ACTION_CANCEL with no ACTION_UP, so its click never
        // fires and no account is marked.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_CANCEL, 0, 200, 0));
        select.findViewById(R.id.tv_next).performClick();

        assertEquals("请选择提现账户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRechargeEndsNotPaidAndIsListed() throws Exception {
        wallet.findViewById(R.id.ll_pay).performClick();
        MyRechargeActivity amount = next(wallet, MyRechargeActivity.class);
        ((EditText) amount.findViewById(R.id.et_money)).setText("30");
        amount.findViewById(R.id.tv_next).performClick();
        AffirmRechargeActivity affirm = next(amount, AffirmRechargeActivity.class);
        affirm.findViewById(R.id.tv_affirm_pay).performClick();
        // The payment ends with the 支付失败 toast, and 修改成功 is the latest toast after it. The test
        // waits for them in that order.
        TestSupport.await(() -> ShadowToast.showedToast("支付失败"));
        TestSupport.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(ShadowToast.showedToast("支付失败"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The confirm screen stays open after the failed payment.
        assertFalse(affirm.isFinishing());
        RecyclerView rows = fundRecords(R.id.rv_recharge_info);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The recharge row shows 30 just as typed, without the two decimals the withdrawal row
        // shows.
        assertEquals("30", text(rows, 0, R.id.tv_money));
    }

    /** A recharge amount of only a point asks for the amount instead of going on. */
    @Test
    public void aRechargeOfOnlyAPointAsksForTheAmount() throws Exception {
        wallet.findViewById(R.id.ll_pay).performClick();
        MyRechargeActivity amount = next(wallet, MyRechargeActivity.class);
        ((EditText) amount.findViewById(R.id.et_money)).setText(".");
        amount.findViewById(R.id.tv_next).performClick();

        // A lone point counts as no amount: the prompt toast appears and no next screen is
        // started.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(amount).getNextStartedActivity());
    }
}
