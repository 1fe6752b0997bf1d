package com.landelin.ygtool;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's own application, which the tests run (robolectric.properties names it): after each
 * test it lets the requests still on their way finish and hand their answers to that test's
 * screens, so that none reaches the next test, and logs the user out of the app and the chat.
 */
public class TestApplicationEx extends ApplicationEx implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // An answer handed on may send another request, so this runs until none is left. The
        // requests run one after another, each posting its answer before the next starts: once a
        // mark queued behind them has run, a main looper with no answer to hand on sends no more.
        try {
            for (int i = 0; i < 100; i++) {
                CountDownLatch mark = new CountDownLatch(1);
                AsyncTask.SERIAL_EXECUTOR.execute(mark::countDown);
                mark.await(20, TimeUnit.SECONDS);
                if (shadowOf(Looper.getMainLooper()).isIdle()) {
                    break;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.useUser(null);
    }
}
