package com.landelin.ygtool.activity.person;

import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import java.util.concurrent.ThreadLocalRandom;

/** A user the server knows, registered with a code and logged in, for the wallet and pay tests. */
public final class WalletUser {
    private WalletUser() {
    }

    /** Registers a new phone number and makes that user the logged-in one. */
    public static UserModel logIn() throws Exception {
        return TestSupport.logIn("139" + (10000000 + ThreadLocalRandom.current().nextInt(90000000)));
    }

    /** Sets the user's balance on the server. */
    public static void setBalance(UserModel user, String balance) throws Exception {
        Recorder set = new Recorder();
        ProtocolBill.getInstance().updateUserData(set, user.getUserid(), "balance", balance);
        if (set.await().success == null) {
            throw new AssertionError("balance not set");
        }
    }
}
