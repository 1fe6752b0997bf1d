/*
 * Tests the home screen's forum topic tab. A logged-in user releases a topic through
 * ReleaseActivity and sees it at the top of the tab's list. A guest tapping add gets the login
 * dialog instead. The current user is static state on BaseActivity, so it is cleared after every
 * test.
 */
package com.landelin.ygtool.activity.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumFragmentTest {
    /**
     * BaseActivity holds the current user statically, so each test's login would carry into the
     * next test unless it is cleared here.
     */
    @After
    public void logOut() {
        BaseActivity.setNowUser(null);
    }

    /**
     * Opens the home screen for type 3 and switches it to the topic tab, which holds the add
     * button and post list used below.
     */
    private HomeActivity openTopics() {
        HomeActivity home = TestSupport.home(3);
        home.findViewById(R.id.rl_topic).performClick();
        return home;
    }

    /** A topic released from the forum tab shows in the tab's topic list on return. */
    @Test
    public void aReleasedTopicShowsInTheList() throws Exception {
        TestSupport.logIn("13800000201");
        HomeActivity home = openTopics();
        home.findViewById(R.id.iv_add).performClick();
        // The release screen is started for a result. The test builds it from the captured intent
        // so that it can drive the screen and then hand its result back.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ReleaseActivity.class.getName(), started.intent.getComponent().getClassName());

        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, started.intent).setup().get();
        ((EditText) release.findViewById(R.id.et_content)).setText("新房开工了");
        release.findViewById(R.id.tv_right).performClick();
        TestSupport.await(release::isFinishing);
        assertTrue(release.isFinishing());

        // Passes the release screen's result intent back to the home screen under the same
        // request, which makes the topic list reload with the new post.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(release).getResultIntent());
        ListView posts = home.findViewById(R.id.lv_list);
        TestSupport.await(() -> posts.getAdapter().getCount() > 1);
        assertEquals(2, posts.getAdapter().getCount()); // the post and the list's footer
        assertEquals("新房开工了", ((TextView) posts.getAdapter().getView(0, null, posts)
                .findViewById(R.id.tv_content)).getText().toString());
    }

    /** A guest who taps add gets the login dialog, and no release screen opens. */
    @Test
    public void aGuestCannotRelease() {
        // Clears the user at the start too, so this test does not rely on the order in which the
        // tests run.
        BaseActivity.setNowUser(null);
        HomeActivity home = openTopics();
        home.findViewById(R.id.iv_add).performClick();

        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertNotNull(login.findViewById(R.id.btn_ok));
        // A null next activity shows that tapping add only raised the login dialog and did not
        // open the release screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
