/*
 * Checks the child account manager against the test server. A logged-in user adds two child
 * accounts through the add screen, then opens one row and saves it under a new name. The list must
 * end with two rows, the renamed one and the untouched one, so an edit replaces a row rather than
 * adding one.
 */
package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildAccountTest {
    /** Two child accounts added and one of them renamed are two rows, one with the new name. */
    @Test
    public void twoAddedChildAccountsOneRenamedAreListed() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(6);
        ChildAccountManagerActivity manager = Robolectric.buildActivity(ChildAccountManagerActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.lv_list);

        manager.findViewById(R.id.tv_add).performClick();
        save(manager, "shop-clerk");
        // Each count is awaited before the next add, so the second add does not overlap the reload
        // after the first.
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        manager.findViewById(R.id.tv_add).performClick();
        save(manager, "shop-cashier");
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        // Clicking the clerk row opens the same add screen for that account, which save then fills
        // with the new name.
        list.performItemClick(TestSupport.row(list, R.id.tv_name, "shop-clerk"), 0, 0);
        save(manager, "shop-keeper");

        TestSupport.await(() -> TestSupport.row(list, R.id.tv_name, "shop-keeper") != null);
        // Still two rows, so the rename added no third row.
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(TestSupport.row(list, R.id.tv_name, "shop-cashier"));
    }

    /** Fills the child account screen the manager opened last and saves it. */
    private static void save(ChildAccountManagerActivity manager, String name) throws Exception {
        AddChildAccountActivity add = TestSupport.next(manager);
        ((TextView) add.findViewById(R.id.et_name)).setText(name);
        ((TextView) add.findViewById(R.id.et_password)).setText("secret2");
        ((TextView) add.findViewById(R.id.et_password_re)).setText("secret2");
        add.findViewById(R.id.tv_right).performClick();
        // The add screen must finish before it is handed back, so the manager reloads only after
        // the save has been answered.
        TestSupport.await(add::isFinishing);
        TestSupport.back(manager, add);
    }
}
