/*
 * Drives IDrawMainActivity under Robolectric for two ways of leaving the drawing screen: the
 * statistics button on an empty drawing, and the back key on a project's drawing. Each test starts
 * from a reset idraw engine and a newly built activity whose GL surface has been sized, so the
 * screen's buttons exist before the test taps them.
 */
package com.landelin.ygtool.sdk.amountroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.views.Model.HistoryOfRoom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IDrawMainActivityTest {
    private IDrawMainActivity main;

    @Before
    public void setUp() {
        // idraw.instance is shared by every test, so it is reset before the activity is built;
        // otherwise state left by an earlier test would carry into this one.
        idraw.instance.ygCmd("Reset", "");
        main = Robolectric.buildActivity(IDrawMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IDrawMainActivity.class)).setup().get();
        // Sizes the renderer's surface as the platform does when it shows the view; the tests then
        // wait on the screen's buttons.
        TestSupport.view(main, IDrawView.class).render.onSurfaceChanged(TestSupport.gl(), 720, 1000);
    }

    /** Statistics of a drawing without rooms are not opened: a message says it is empty. */
    @Test
    public void anEmptyDrawingHasNoStatistics() throws Exception {
        TestSupport.await(() -> TestSupport.text(main, "材料统计") != null);
        TestSupport.text(main, "材料统计").performClick();
        // The toast may not exist right after the click, so the test waits for it before reading
        // its text.
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("房间为空", ShadowToast.getTextOfLatestToast());
        // No activity is started, so the empty check keeps the statistics screen from opening.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A project's drawing closes on back without asking to save. */
    @Test
    public void aProjectDrawingClosesWithoutSaving() throws Exception {
        HistoryOfRoom record = new HistoryOfRoom();
        record.isProject = true;
        idraw.instance.hor = record;

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.await(main::isFinishing);

        assertTrue(main.isFinishing());
        // The dialog field stays null because a project record finishes without building the save
        // prompt.
        assertNull(main.dialog);
    }
}
