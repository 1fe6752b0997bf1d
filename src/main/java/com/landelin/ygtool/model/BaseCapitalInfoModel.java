/*
 * Serializable holder of two lists, one of RechargeInfoModel and one of WithdrawDepositInfoModel;
 * the getters and setters store and return the list references unchanged, so changes made through
 * a returned list show up in this object.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

public class BaseCapitalInfoModel implements Serializable {
    //费用充值List
    private List<RechargeInfoModel> expenses;
    //提现记录List
    private List<WithdrawDepositInfoModel> withdraw_deposit;

    public List<RechargeInfoModel> getExpenses() {
        return expenses;
    }

    public void setExpenses(List<RechargeInfoModel> expenses) {
        this.expenses = expenses;
    }

    public List<WithdrawDepositInfoModel> getWithdraw_deposit() {
        return withdraw_deposit;
    }

    public void setWithdraw_deposit(List<WithdrawDepositInfoModel> withdraw_deposit) {
        this.withdraw_deposit = withdraw_deposit;
    }
}
