/*
 * Drives the promotion screens end to end against the server that TestSupport.useServer selects.
 * The list's right-hand button opens the add screen, where the text and both date rows are filled
 * in. Saving finishes the add screen, and its result is handed back so the list reloads with the
 * one new promotion.
 */
package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiscountInfoTest {
    /** A promotion saved with its dates shows in the company's promotion list. */
    @Test
    public void aSavedPromotionShowsInTheList() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(6);
        DiscountInfoActivity promotions = Robolectric.buildActivity(DiscountInfoActivity.class).setup().get();

        promotions.findViewById(R.id.im_right).performClick();
        AddDiscountInfoActivity add = TestSupport.next(promotions);
        ((TextView) add.findViewById(R.id.et_info)).setText("满1000减100");
        for (int row : new int[] {R.id.ll_time1, R.id.ll_time2}) {
            // Each date row opens a DatePickerDialog, and its positive button accepts the date it
            // opened with. Idling the main looper runs the work posted by that click before the
            // next row is clicked.
            add.findViewById(row).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        add.findViewById(R.id.tv_right).performClick();
        // The test waits until the add screen is finishing before passing its result back to the
        // list, so the hand-back always follows the save.
        TestSupport.await(add::isFinishing);
        TestSupport.back(promotions, add);

        RecyclerView list = promotions.findViewById(R.id.rv_discount);
        // The list's count is waited on because the reload is asynchronous, and only then is the
        // first row's tv_comment read.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("满1000减100", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_comment)).getText().toString());
    }
}
