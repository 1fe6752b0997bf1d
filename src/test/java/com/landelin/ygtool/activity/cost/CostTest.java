/*
 * Robolectric tests of a project's cost accounting and procurement plan screens, run against the
 * test server. Each test opens the list screen with a project map as its `data` extra, then adds
 * entries one by one. For each entry it taps add, first saves with a required field empty to check
 * the toast, fills the form, saves, waits for the add screen to finish and returns with
 * `TestSupport.back`. After all entries it waits for the list to show them, and the `name` and
 * `money` helpers read a row's text.
 */
package com.landelin.ygtool.activity.cost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.commodity.Supplier;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CostTest {
    /** Costs booked in two categories show one row per category with its sum; a cost needs its amount. */
    @Test
    public void costsShowOneRowPerCategoryWithItsSum() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(1);
        HashMap<String, String> project = new HashMap<>();
        project.put("project_id", "77");
        CostAccountingActivity costs = Robolectric.buildActivity(CostAccountingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CostAccountingActivity.class).putExtra("data", project))
                .setup().get();
        RecyclerView list = costs.findViewById(R.id.rv_list);
        // Each entry is {type position in the chooser, name, amount}. Two of them use type 0 and
        // one uses type 1, so the costs must fold into two category rows.
        for (String[] cost : new String[][] {{"0", "瓷砖", "300"}, {"0", "地板", "200.5"}, {"1", "水泥", "80"}}) {
            costs.findViewById(R.id.btn_add).performClick();
            CostAccountingAddActivity add = TestSupport.next(costs);
            TextView type = add.findViewById(R.id.tv_type);
            // The type text is filled once the types have loaded, so the chooser below has items
            // to pick from.
            TestSupport.await(() -> type.getText().length() > 0);
            add.findViewById(R.id.ll_type).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, Integer.parseInt(cost[0]), 0);
            ((TextView) add.findViewById(R.id.et_name)).setText(cost[1]);
            // The name is set but the amount is still empty, so saving must show "请输入金额" and keep
            // the screen open.
            add.findViewById(R.id.tv_right).performClick();
            assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
            ((TextView) add.findViewById(R.id.et_money)).setText(cost[2]);
            add.findViewById(R.id.tv_right).performClick();
            TestSupport.await(add::isFinishing);
            // Returns to the list screen so that it can reload the saved cost.
            TestSupport.back(costs, add);
        }
        // Waits for three items and for row 1 to read 80.00, the last cost saved.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3 && "80.00".contentEquals(money(list, 1)));
        // Type 0 sums its two costs: 300 + 200.5 = 500.50 under 主材.
        assertEquals("主材 500.50", name(list, 0) + " " + money(list, 0));
        // The single type-1 cost shows alone as 80.00 under 辅材.
        assertEquals("辅材 80.00", name(list, 1) + " " + money(list, 1));
    }

    /** A manager's two procurement plans are both listed; a plan needs its title. */
    @Test
    public void savedProcurementPlansAreListed() throws Exception {
        TestSupport.useServer();
        // A fresh owner, type 1, with a number made different on each run from `nanoTime`, whose
        // id goes into the project map.
        UserModel owner = TestSupport.register(String.valueOf(13900000000L + System.nanoTime() % 100000000L), 1);
        TestSupport.logIn(2);
        HashMap<String, Object> project = new HashMap<>();
        project.put("ownerid", owner.getUserid());
        project.put("project_id", "78");
        ProcurementPlanActivity plans = Robolectric.buildActivity(ProcurementPlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProcurementPlanActivity.class).putExtra("data", project))
                .setup().get();
        RecyclerView list = plans.findViewById(R.id.rv_list);
        for (String name : new String[] {"买瓷砖", "买地板"}) {
            plans.findViewById(R.id.btn_add).performClick();
            ProcurementPlanAddActivity add = TestSupport.next(plans);
            // Saving with no title must toast "请输入标题" and leave the add screen open.
            add.findViewById(R.id.tv_right).performClick();
            assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
            ((TextView) add.findViewById(R.id.et_name)).setText(name);
            ((TextView) add.findViewById(R.id.et_content)).setText("客厅用");
            for (int time : new int[] {R.id.tv_start_time, R.id.tv_end_time}) {
                add.findViewById(time).performClick();
                ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs the main looper's pending tasks so the chosen date is applied before the
                // next field.
                shadowOf(Looper.getMainLooper()).idle();
            }
            add.findViewById(R.id.tv_right).performClick();
            TestSupport.await(add::isFinishing);
            TestSupport.back(plans, add);
        }
        TestSupport.await(() -> Supplier.shown(list, "买地板") != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Sets `BaseActivity`'s static type back to 1 after this test logged in as type 2, since
        // static state carries over to tests in the same JVM.
        BaseActivity.setNowType(1);
    }

    private static CharSequence name(RecyclerView list, int position) {
        return ((TextView) TestSupport.row(list, position).findViewById(R.id.tv_name)).getText();
    }

    private static CharSequence money(RecyclerView list, int position) {
        return ((TextView) TestSupport.row(list, position).findViewById(R.id.tv_money)).getText();
    }
}
