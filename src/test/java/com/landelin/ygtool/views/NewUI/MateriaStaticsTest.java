/*
 * Opens MateriaStaticsActivity for a logged-in user and checks the floor and wall material lists
 * on its materials page. The page becomes visible only after its data has arrived, so the test
 * waits for that before reading the lists.
 */
package com.landelin.ygtool.views.NewUI;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.views.Model.MaterialItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MateriaStaticsTest {
    @After
    public void tearDown() {
        // The test sets a static current user; clearing it keeps it out of other tests.
        BaseActivity.setNowUser(null);
    }

    /** The statistics page lists the floor and wall materials the server holds for the user. */
    @Test
    public void theShownPageListsTheMaterials() throws Exception {
        TestSupport.useServer();
        BaseActivity.setNowUser(new Gson().fromJson("{\"userid\":\"u-stat\",\"childId\":\"u-stat\"}", UserModel.class));
        MateriaStaticsActivity statics = Robolectric.buildActivity(MateriaStaticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MateriaStaticsActivity.class)).setup().get();

        View page = statics.findViewById(R.id.layout_materia);
        // Visibility marks the end of loading; read earlier, the lists could still be empty.
        TestSupport.await(() -> page.getVisibility() == View.VISIBLE);
        ListView floor = page.findViewById(R.id.lv_geostrophycount);
        ListView wall = page.findViewById(R.id.lv_wallcovcount);
        // The floor list must hold two items with 仿古砖 first; the wall list is checked only by its
        // first item.
        assertEquals(2, floor.getCount());
        assertEquals("仿古砖", ((MaterialItem) floor.getItemAtPosition(0)).getStyle());
        assertEquals("乳胶漆", ((MaterialItem) wall.getItemAtPosition(0)).getStyle());
    }
}
