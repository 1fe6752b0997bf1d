/*
 * Lets the user pick a withdrawal account of one of two types ("1" for Alipay, "2" for bank card),
 * confirm with a pay password, and send a withdrawal request for the string passed in the "data"
 * extra. A tab tap sets isAlipay, clears any picked account and fetches that type's accounts,
 * which land in the matching adapter. A list item click stores the account in bondInfo. "Next"
 * needs bondInfo and opens the password dialog, whose request uses the type code taken from
 * isAlipay. A successful withdrawal shows the server message, returns RESULT_OK and closes the
 * screen.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.setting.PayPasswordActivity;
import com.landelin.ygtool.adapter.BondAccountAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.BondAccountInfo;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.List;

/**
 * 账户选择
 */

public class AccountSelectActivity extends BaseProtocolActivity implements View.OnClickListener, ItemClickListener {
    LinearLayout mLlAlipay;
    RecyclerView mRvAccountAlipay;
    LinearLayout mLlAlipayAdd;
    LinearLayout mLlBank;
    RecyclerView mRvAccountBank;
    TextView mTvAdd;
    LinearLayout mLlBankAdd;
    TextView mTvNext;
    LinearLayout mLlAlipayAddNumber;
    LinearLayout mLlBankAddNumber;

    private BondAccountAdapter mAccountAlipayAdapter;
    private BondAccountAdapter mAccountBankAdapter;

    private BondAccountInfo bondInfo;

    /**
     * Chooses which add row is shown and which type code, "1" or "2", the withdrawal request
     * sends; it starts as true before any tab is tapped.
     */
    private boolean isAlipay = true;
    /**
     * Set by each fetch callback just before its result is handed on, so onTaskSuccess knows which
     * adapter gets the list.
     */
    private String mAccountType = "1";
    private String mMoney = "";
    private String mPayid = "";
    private List<BondAccountInfo> mData;

    public AccountSelectActivity() {
        super(R.layout.act_account_select2);
    }

    @Override
    public void getIntentData() {
        // Read once and passed unchanged as the amount argument of requestWithdrawal; a missing
        // extra leaves it null.
        mMoney = (String) getIntent().getSerializableExtra("data");
    }

    private List<BondAccountInfo> mList;

    private void init() {
        // Both add rows start hidden, and no list is filled yet: accounts are fetched only from a
        // tab tap or after an add screen returns OK.
        mLlAlipayAdd.setVisibility(View.GONE);
        mLlBankAdd.setVisibility(View.GONE);

        mLlAlipay.setOnClickListener(this);
        mLlBank.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mLlAlipayAddNumber.setOnClickListener(this);
        mLlBankAddNumber.setOnClickListener(this);

        mRvAccountAlipay.setNestedScrollingEnabled(false);
        mRvAccountBank.setNestedScrollingEnabled(false);

        mAccountAlipayAdapter = new BondAccountAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRvAccountAlipay.setLayoutManager(layoutManager);
        mRvAccountAlipay.setAdapter(mAccountAlipayAdapter);

        mAccountBankAdapter = new BondAccountAdapter(this);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(OrientationHelper.VERTICAL);
        mRvAccountBank.setLayoutManager(layoutManager1);
        mRvAccountBank.setAdapter(mAccountBankAdapter);

        // Both lists share this activity as listener, so a click in either one goes through
        // onCyclerItem.
        mAccountAlipayAdapter.setItemClickListener(this);
        mAccountBankAdapter.setItemClickListener(this);
    }

    @Override
    public void findIds() {
        super.findIds();
        mLlAlipay = (LinearLayout) $(R.id.ll_alipay);
        mRvAccountAlipay = (RecyclerView) $(R.id.rv_account_alipay);
        mLlAlipayAdd = (LinearLayout) $(R.id.ll_alipay_add);
        mLlBank = (LinearLayout) $(R.id.ll_bank);
        mRvAccountBank = (RecyclerView) $(R.id.rv_account_bank);
        mTvAdd = (TextView) $(R.id.tv_add);
        mLlBankAdd = (LinearLayout) $(R.id.ll_bank_add);
        mTvNext = (TextView) $(R.id.tv_next);
        mLlAlipayAddNumber = (LinearLayout) $(R.id.ll_alipay_add_number);
        mLlBankAddNumber = (LinearLayout) $(R.id.ll_bank_add_number);

        // Must run after every view above is found, since init sets listeners and adapters on
        // them.
        init();

        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("提现");
    }

    /**
     * Hides both add rows and shows only the one for the chosen tab, while starting the fetch for
     * that type's accounts behind the loading dialog.
     */
    private void switchItem(boolean isAlipay) {
        isControl.add(false);
        showDialog();
        mLlAlipayAdd.setVisibility(View.GONE);
        mLlBankAdd.setVisibility(View.GONE);
        if (isAlipay) {
            mLlAlipayAdd.setVisibility(View.VISIBLE);
            getDepositAccountInfo("1");
        } else {
            getDepositAccountInfo("2");
            mLlBankAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_alipay:
                isAlipay = true;
                // Clears a pick from the other tab, so "Next" cannot withdraw to an account of the
                // wrong type.
                bondInfo = null;
                switchItem(isAlipay);
                break;
            case R.id.ll_alipay_add_number:
                // Both add screens share one request code, and onActivityResult reloads whichever
                // tab is current.
                startActivityForResult(AddAlipayActivity.class, null, REQUEST_CODE_GET_DEPOSIT_WAY);
                break;
            case R.id.ll_bank:
                isAlipay = false;
                bondInfo = null;
                switchItem(isAlipay);
                break;
            case R.id.ll_bank_add_number:
                startActivityForResult(AddBankCardActivity.class, null, REQUEST_CODE_GET_DEPOSIT_WAY);
                break;
            case R.id.tv_next:
                // With no account picked, the user gets a toast and no dialog opens.
                if (bondInfo != null) {
                    showPasswordDialog(bondInfo);
                } else {
                    showToast("请选择提现账户");
                }
                break;
        }
    }

    @Override
    public void onCyclerItem(RecyclerView.ViewHolder viewHoder, Object t, int pos) {
        // Keeps the last clicked item of either list; the cast relies on the adapters passing
        // BondAccountInfo objects.
        bondInfo = (BondAccountInfo) t;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        switch (model.getRequestcode()) {
            case "rq_get_deposit_account_info":
                // The list goes to the adapter of the type it was requested for (mAccountType, set
                // as its answer is handed on), whichever tab is selected when it arrives.
                List<BondAccountInfo> mList = (List<BondAccountInfo>) model.getResponse();
                if ("1".equals(mAccountType)) {
                    mAccountAlipayAdapter.setAccounts(mList);
                } else {
                    mAccountBankAdapter.setAccounts(mList);
                }
                break;
            case "rq_deposit_request":
                // The withdrawal response is a message string, shown before RESULT_OK is set and
                // the screen closes.
                showToast((String) model.getResponse());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * 获取账户信息
     */
    private void getDepositAccountInfo(final String type) {
        ProtocolBill.getInstance().getWithdrawMethod(new ProcotolCallBack() {
            @Override
            public void onTaskSuccess(BaseModel model) {
                // Assigned in the callback, not when the request is sent, so each answer is routed
                // by the type it was asked for, even if the user switched tabs in between.
                mAccountType = type;
                AccountSelectActivity.this.onTaskSuccess(model);
            }

            @Override
            public void onTaskFail(BaseModel model) {
                AccountSelectActivity.this.onTaskFail(model);
            }

            @Override
            public void onTaskFinished(String requestcode) {
                AccountSelectActivity.this.onTaskFinished(requestcode);
            }
        }, BaseActivity.getNowUser().getUserid(), type);
    }


    /**
     * Builds the dialog from a custom layout; the view with id tv_commit submits and the forget
     * link opens the pay password screen. The account is passed in, so later changes to the
     * bondInfo field do not affect this dialog.
     */
    private void showPasswordDialog(final BondAccountInfo bondInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_password_show, null);
        final AlertDialog dialog = new
                AlertDialog.Builder(this)
                .setView(view)
                .create();
        final EditText et_password = (EditText) view.findViewById(R.id.et_password);
        TextView tv_forget = (TextView) view.findViewById(R.id.tv_forget);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_commit);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String password = et_password.getText().toString().trim();
                // The password is trimmed first, so a blank one gets a toast and the dialog stays
                // open for another try.
                if (!TextUtils.isEmpty(password)) {
                    isControl.add(false);
                    showDialog();
                    if (isAlipay) {
                        //支付宝
                        ProtocolBill.getInstance().requestWithdrawal(
                                AccountSelectActivity.this, BaseActivity.getNowUser().getUserid()
                                , bondInfo.getId(), "1", mMoney, password);
                    } else {
                        //银行卡
                        ProtocolBill.getInstance().requestWithdrawal(
                                AccountSelectActivity.this, BaseActivity.getNowUser().getUserid()
                                , bondInfo.getId(), "2", mMoney, password);
                    }
                    // The dialog closes as soon as the request is sent; the result comes back
                    // later through onTaskSuccess or onTaskFail.
                    dialog.dismiss();
                } else {
                    showToast("请输入支付密码");
                }
            }
        });
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password screen opens over the page while the dialog stays showing.
                startActivity(PayPasswordActivity.class);
            }
        });
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled add screen changes nothing; on OK the current tab's list is fetched again so
        // a new account shows up.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GET_DEPOSIT_WAY:
                    getDepositAccountInfo(isAlipay ? "1" : "2");
                    break;
            }
        }
    }
}
