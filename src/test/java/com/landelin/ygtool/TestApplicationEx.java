package com.landelin.ygtool;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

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
        // An answer handed on may send another request, so this runs until none is left: the pool
        // must be idle both before the answers it posted are handed on and after.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            for (int i = 0; i < 400; i++) {
                Thread.sleep(20);
                boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
                shadowOf(Looper.getMainLooper()).idle();
                if (idle && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.useUser(null);
    }
}
