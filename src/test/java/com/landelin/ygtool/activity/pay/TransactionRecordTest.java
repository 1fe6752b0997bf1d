/*
 * Opens the transaction record screen through Robolectric with no login or server set up, and
 * checks only that a ListView is in its view tree.
 */
package com.landelin.ygtool.activity.pay;

import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.landelin.ygtool.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionRecordTest {
    /** 交易记录 opens and shows its list. */
    @Test
    public void theRecordOpensWithItsList() {
        TransactionRecordActivity record = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
        assertNotNull(TestSupport.view(record, ListView.class));
    }
}
