package com.landelin.ygtool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.all.NewGuideActivity;
import com.landelin.ygtool.util.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Intent start() throws InterruptedException {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The launcher loads the areas from the server, shows the guide on a first start and the home
     * screen after that.
     */
    @Test
    public void theLauncherOpensTheGuideAndThenTheHomeScreen() throws Exception {
        TestSupport.useServer();
        CacheUtil.put("key_version", null);
        CacheUtil.put("key_provinces", null);

        assertEquals(NewGuideActivity.class.getName(), start().getComponent().getClassName());
        assertFalse(((List<?>) CacheUtil.get("key_provinces")).isEmpty());

        assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());
    }

    /** A crash goes on to the handler before the app's, which ends the app, and does not start the launcher again. */
    @Test
    public void aCrashDoesNotStartTheLauncherAgain() {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Back on the launcher before it has loaded closes it, and neither the guide nor the home screen opens. */
    @Test
    public void backOnTheLauncherOpensNoOtherScreen() throws Exception {
        TestSupport.useServer();
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        loading.get().onBackPressed();
        loading.pause().stop().destroy();

        long end = SystemClock.uptimeMillis() + 10000;
        Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] = shadowOf(loading.get()).getNextStartedActivity()) != null
                || SystemClock.uptimeMillis() > end);
        assertNull(next[0]);
    }
}
