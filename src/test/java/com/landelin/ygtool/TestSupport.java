package com.landelin.ygtool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.ServerSetting;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/** Helpers for the tests: the stand-in server, waiting on the main looper, a recording callback. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Points the app at the stand-in server: the one the ygtool.server setting names, else one
     * started here on a free port.
     */
    public static synchronized void useServer() throws java.io.IOException {
        if (System.getProperty(ServerSetting.PROPERTY) == null) {
            System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + StubServer.start(0));
        }
    }

    /**
     * Runs the main looper until the condition holds (20 s at most); its clock runs at twice the
     * real time, so the app's timers keep their order with the server's answers.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Registers an owner with this phone through the server (code, then register) and makes the
     * user the server gives back the app's logged-in user.
     */
    public static UserModel logIn(String phone) throws Exception {
        useServer();
        ProtocolBill bill = ProtocolBill.getInstance();
        Recorder code = new Recorder();
        bill.sendMessage(code, "1", "{\"recnum\":\"" + phone + "\"}");
        Recorder registered = new Recorder();
        bill.editOrderAddress(registered, phone, "secret1", (String) code.await().success.getResponse(),
                "1", "", "", "", "");
        UserModel user = (UserModel) registered.await().success.getResponse();
        BaseActivity.setNowUser(user);
        BaseActivity.setNowType(1);
        return user;
    }

    /** A callback that keeps what it was given. */
    public static class Recorder implements ProcotolCallBack {
        public BaseModel success;
        public BaseModel fail;
        public String finished;

        @Override
        public void onTaskSuccess(BaseModel model) {
            success = model;
        }

        @Override
        public void onTaskFail(BaseModel model) {
            fail = model;
        }

        @Override
        public void onTaskFinished(String taskName) {
            finished = taskName;
        }

        public Recorder await() throws InterruptedException {
            TestSupport.await(() -> finished != null);
            return this;
        }
    }
}
