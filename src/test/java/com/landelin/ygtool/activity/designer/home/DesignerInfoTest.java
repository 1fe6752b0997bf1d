/*
 * Runs the designer self-introduction screen against the test server as a logged-in user of type
 * 3, opens the years-of-experience editor from it, saves 8 there, passes the editor's result back,
 * and checks that the introduction then shows 8年.
 */
package com.landelin.ygtool.activity.designer.home;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DesignerInfoTest {
    /** The years of experience a designer saves show on the designer's self-introduction. */
    @Test
    public void savedExperienceShowsOnTheIntroduction() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(3);
        DesignerInfoEditActivity intro = Robolectric.buildActivity(DesignerInfoEditActivity.class).setup().get();
        // The introduction opens with a dialog showing while it loads, so the test waits for that
        // dialog to close before clicking ll_years.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        intro.findViewById(R.id.ll_years).performClick();
        DesignerInfoActivity years = TestSupport.next(intro);
        ((EditText) years.findViewById(R.id.et_name)).setText("8");
        years.findViewById(R.id.tv_right).performClick();
        TestSupport.await(years::isFinishing);
        TestSupport.back(intro, years);

        TextView shown = intro.findViewById(R.id.tv_years);
        // The saved 8 comes back with 年 appended, so the test polls until the introduction's text
        // has updated.
        TestSupport.await(() -> "8年".equals(shown.getText().toString()));
        assertEquals("8年", shown.getText().toString());
    }
}
