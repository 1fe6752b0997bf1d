/*
 * Tests the project fee list. Its add button opens FeeEditActivity, whose name and price rows each
 * open an editor screen that hands the typed value back. Backing out of the fee screen hands its
 * result to the list. edit waits until the fee screen shows the value, add chains name, then
 * price, then close, and money reads a row's amount by fee name, returning null while no row has
 * that name.
 */
package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.all.fee.FeeEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectAddItemTest {
    /** Types the value into the editor that the fee screen's row opens, and hands it back. */
    private static void edit(FeeEditActivity fee, int row, String value) throws Exception {
        fee.findViewById(row).performClick();
        Activity editor = TestSupport.next(fee);
        ((EditText) editor.findViewById(R.id.et_value)).setText(value);
        editor.findViewById(R.id.tv_right).performClick();
        TestSupport.back(fee, editor);
        // Only the name and price rows are passed in, so any row other than ll_name is read back
        // from tv_price.
        TextView shown = fee.findViewById(row == R.id.ll_name ? R.id.tv_name : R.id.tv_price);
        TestSupport.await(() -> value.contentEquals(shown.getText()));
    }

    /** Closes the fee screen and hands its result to the list, which loads again. */
    private static void close(ProjectAddItemActivity list, FeeEditActivity fee) {
        // onBackPressed ends the fee screen, and back then passes its result to the list, which
        // loads again.
        fee.onBackPressed();
        TestSupport.back(list, fee);
    }

    private static void add(ProjectAddItemActivity list, String name, String amount) throws Exception {
        list.findViewById(R.id.tv_add).performClick();
        FeeEditActivity fee = TestSupport.next(list);
        edit(fee, R.id.ll_name, name);
        edit(fee, R.id.ll_price, amount);
        close(list, fee);
    }

    private static String money(ListView rows, String name) {
        View row = TestSupport.row(rows, R.id.tv_fee_name, name);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_fee_money)).getText().toString();
    }

    /** A manager adds two fees to a project and changes the amount of one; the list shows both. */
    @Test
    public void twoFeesAddedOneChangedShowInTheList() throws Exception {
        // The project id is built from the logged-in user's id; a user id of 42, for example,
        // gives project-of-42.
        String project = "project-of-" + TestSupport.logIn(2).getUserid();
        ProjectAddItemActivity list = Robolectric.buildActivity(ProjectAddItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectAddItemActivity.class).putExtra("data", project))
                .setup().get();
        ListView rows = list.findViewById(R.id.lv_list);

        add(list, "水电改造", "300");
        add(list, "增加插座", "150");
        // Waiting for the second fee to be listed ensures both adds have reloaded the list before
        // the first fee's row is looked up.
        TestSupport.await(() -> money(rows, "增加插座") != null);
        // ll_edit on the 水电改造 row reopens the fee screen for that fee, and only its price is
        // changed.
        TestSupport.row(rows, R.id.tv_fee_name, "水电改造").findViewById(R.id.ll_edit).performClick();
        FeeEditActivity fee = TestSupport.next(list);
        edit(fee, R.id.ll_price, "450");
        close(list, fee);

        TextView total = list.findViewById(R.id.tv_total);
        // The total is redrawn after the list reloads, so it is awaited. 450 + 150 gives 600.00,
        // which shows that the new amount replaced the old 300 rather than being added to it.
        TestSupport.await(() -> total.getText().toString().endsWith("600.00"));
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("450", money(rows, "水电改造"));
        assertEquals("150", money(rows, "增加插座"));
        assertEquals("合计：600.00", total.getText().toString());
    }
}
