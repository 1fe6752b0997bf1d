package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;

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
    /** A child account added on its screen shows in the company's child account list. */
    @Test
    public void anAddedChildAccountShowsInTheList() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(6);
        ChildAccountManagerActivity manager = Robolectric.buildActivity(ChildAccountManagerActivity.class).setup().get();

        manager.findViewById(R.id.tv_add).performClick();
        AddChildAccountActivity add = TestSupport.next(manager);
        ((TextView) add.findViewById(R.id.et_name)).setText("shop-clerk");
        ((TextView) add.findViewById(R.id.et_password)).setText("secret2");
        ((TextView) add.findViewById(R.id.et_password_re)).setText("secret2");
        add.findViewById(R.id.tv_right).performClick();
        TestSupport.await(add::isFinishing);
        TestSupport.back(manager, add);

        ListView list = manager.findViewById(R.id.lv_list);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        TextView name = TestSupport.row(list, 0).findViewById(R.id.tv_name);
        assertEquals("shop-clerk", name.getText().toString());
    }
}
