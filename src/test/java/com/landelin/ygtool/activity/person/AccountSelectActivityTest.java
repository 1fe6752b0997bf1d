/*
 * Tests the withdrawal account picker, opened with 50.00 in its "data" extra: a bank card or an
 * Alipay account added through its add screen must show in the list of its own type. Each add test
 * clicks a type tab and its add row, builds the add activity from the exact intent the picker
 * started, fills it, enters the SMS code, and hands the add screen's result code back so the
 * picker reloads. The last test binds an account directly through ProtocolBill. It then switches
 * tabs while the answers are pending and checks that the account lands in the Alipay list and not
 * the bank one.
 */
package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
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
public class AccountSelectActivityTest {
    /**
     * A fresh picker is built by setUp for each test; the helpers hand results back to it.
     */
    private AccountSelectActivity select;

    @Before
    public void setUp() throws Exception {
        WalletUser.logIn();
        select = Robolectric.buildActivity(AccountSelectActivity.class,
                new Intent().putExtra("data", "50.00")).setup().get();
    }

    /** Fills in the code the server sent (shown by the stand-in as the answer's toast). */
    private void enterCode(TextView getCode, EditText code) throws InterruptedException {
        getCode.performClick();
        // The code is read from the latest toast only once that toast is six digits, so toasts
        // with other text are passed over.
        TestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("\\d{6}"));
        code.setText(ShadowToast.getTextOfLatestToast());
    }

    /** Hands what the add screen answered back to the account list, and waits for the list. */
    private RecyclerView listAfter(Intent intent, Activity add, int listId) throws InterruptedException {
        // The add screen must finish before its result code is read; otherwise the code handed
        // back would not yet be set.
        TestSupport.await(add::isFinishing);
        // The intent the picker started goes back with the add screen's result code and no data,
        // as on a normal return.
        shadowOf(select).receiveResult(intent, shadowOf(add).getResultCode(), null);
        RecyclerView list = select.findViewById(listId);
        // Rows are awaited because the picker loads its accounts again after the result.
        TestSupport.await(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void aBankCardAddedShowsInTheCardList() throws Exception {
        select.findViewById(R.id.ll_bank).performClick();
        select.findViewById(R.id.ll_bank_add_number).performClick();
        // The started intent is kept both to build the add screen with its extras and to return
        // the result for the same request.
        Intent intent = shadowOf(select).getNextStartedActivity();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_account_alipay)).setText("中国银行");
        ((EditText) add.findViewById(R.id.et_bank_area)).setText("北京分行");
        add.findViewById(R.id.ll_account_type).performClick();
        // The account type choices are the list of an AppCompat AlertDialog; item 0 is clicked
        // together with the view its adapter builds for it.
        ListView types = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        ((EditText) add.findViewById(R.id.et_bank_number)).setText("6222020200000000006");
        ((EditText) add.findViewById(R.id.et_account_name)).setText("张三");
        enterCode(add.findViewById(R.id.tv_get_verific_code), add.findViewById(R.id.et_verific_code));
        add.findViewById(R.id.tv_complete).performClick();

        RecyclerView cards = listAfter(intent, add, R.id.rv_account_bank);

        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("6222020200000000006",
                ((TextView) cards.getChildAt(0).findViewById(R.id.tv_account_number)).getText().toString());
        assertEquals("张三", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_account_name)).getText().toString());
    }

    @Test
    public void anAlipayAccountAddedShowsInItsList() throws Exception {
        select.findViewById(R.id.ll_alipay).performClick();
        select.findViewById(R.id.ll_alipay_add_number).performClick();
        Intent intent = shadowOf(select).getNextStartedActivity();
        AddAlipayActivity add = Robolectric.buildActivity(AddAlipayActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_account_alipay)).setText("zhangsan@example.com");
        ((EditText) add.findViewById(R.id.et_account_name)).setText("张三");
        enterCode(add.findViewById(R.id.tv_get_verific_code), add.findViewById(R.id.et_verific_code));
        add.findViewById(R.id.tv_next).performClick();

        RecyclerView accounts = listAfter(intent, add, R.id.rv_account_alipay);

        assertEquals("zhangsan@example.com",
                ((TextView) accounts.getChildAt(0).findViewById(R.id.tv_account_number)).getText().toString());
    }

    /** The Alipay accounts asked for just before the bank tab is chosen land in the Alipay list. */
    @Test
    public void accountsLandInTheListOfTheirTypeWhenTheTabChanges() throws Exception {
        UserModel user = BaseActivity.getNowUser();
        TestSupport.Recorder bound = new TestSupport.Recorder();
        // One account is bound with an email as its number and type "1", which the asserts expect
        // to appear in the Alipay list.
        ProtocolBill.getInstance().bindWithdrawMethod(bound, user.getUserid(), user.getUsername(), "1",
                TestSupport.smsCode(user.getUsername()), "zhangsan@example.com", "张三", "", "", "");
        // The bind's answer is awaited so the account exists before either tab asks for accounts.
        bound.await();

        // Both clicks happen before any answer is delivered, so the Alipay request is still
        // pending when the bank tab becomes current. The && runs the bank click only if the Alipay
        // row had a click listener, since performClick returns true only then.
        TestSupport.beforeAnswers(() -> select.findViewById(R.id.ll_alipay).performClick()
                && select.findViewById(R.id.ll_bank).performClick());
        RecyclerView alipay = select.findViewById(R.id.rv_account_alipay);
        TestSupport.await(() -> alipay.getAdapter().getItemCount() > 0);

        assertEquals(1, alipay.getAdapter().getItemCount());
        // The bank list stays empty: the Alipay answer did not go into the list of the tab that
        // was current when it arrived.
        assertEquals(0, ((RecyclerView) select.findViewById(R.id.rv_account_bank)).getAdapter().getItemCount());
    }
}
