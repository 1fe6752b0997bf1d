/*
 * Checks which bottom tab HomeActivity selects when it opens. The tab is read from the intent's
 * "position" extra or from its "data" text, and a text that names no tab falls back to the first.
 * The fourth tab depends on a logged-in user, and clicking a menu view selects its tab. Each
 * screen is built and brought to its resumed state through Robolectric, and a tab counts as chosen
 * when its menu view reports isSelected.
 */
package com.landelin.ygtool.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.landelin.ygtool.R;
import com.google.gson.Gson;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity open(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
    }

    /** The tab comes from "position" or from the "data" text, counted from 1; the first otherwise. */
    @Test
    public void opensTheTabThatItsIntentNames() {
        // A "position" of 2 selects the second menu view and leaves the first unselected.
        HomeActivity byPosition = open(intent().putExtra("position", 2));
        assertTrue(byPosition.findViewById(R.id.tv_home_menu2).isSelected());
        assertFalse(byPosition.findViewById(R.id.tv_home_menu1).isSelected());

        HomeActivity byData = open(intent().putExtra("data", "3"));
        assertTrue(byData.findViewById(R.id.tv_home_menu3).isSelected());

        // "9" names no tab, so the screen stays on the first one.
        HomeActivity byNothing = open(intent().putExtra("data", "9"));
        assertTrue(byNothing.findViewById(R.id.tv_home_menu1).isSelected());
    }

    /** The message tab needs a logged-in user: without one the login dialog shows instead. */
    @Test
    public void theMessageTabNeedsAUser() {
        // The user is cleared first so that no user left over from an earlier test can open the
        // message tab.
        BaseActivity.setNowUser(null);
        HomeActivity guest = open(intent().putExtra("data", "4"));
        assertTrue(guest.findViewById(R.id.tv_home_menu1).isSelected());
        assertTrue(ShadowDialog.getShownDialogs().get(0).isShowing());

        // A user parsed from JSON with only its two ids is enough for the tab to open; no server
        // is involved.
        BaseActivity.setNowUser(new Gson().fromJson("{\"userid\":\"7\",\"childId\":\"7\"}", UserModel.class));
        HomeActivity member = open(intent().putExtra("data", "4"));
        assertTrue(member.findViewById(R.id.tv_home_menu4).isSelected());
        // The user is cleared again so that this parsed user does not reach later tests.
        BaseActivity.setNowUser(null);
    }

    @Test
    public void aMenuClickSelectsItsTab() {
        HomeActivity home = open(intent());
        home.findViewById(R.id.tv_home_menu5).performClick();
        assertTrue(home.findViewById(R.id.tv_home_menu5).isSelected());
        assertFalse(home.findViewById(R.id.tv_home_menu1).isSelected());
    }
}
