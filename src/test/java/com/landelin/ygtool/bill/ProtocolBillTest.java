/*
 * Checks that an address added for a user through the protocol layer comes back in that user's
 * address list. Both calls report to a recorder, and the first is awaited before the second
 * starts.
 */
package com.landelin.ygtool.bill;

import static org.junit.Assert.assertEquals;

import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.model.MyAddressModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtocolBillTest {
    /** An address added for a user comes back in that user's address list. */
    @Test
    public void anAddedAddressIsListed() throws Exception {
        TestSupport.useServer();
        ProtocolBill bill = ProtocolBill.getInstance();

        Recorder added = new Recorder();
        bill.addOrderAddress(added, "u-list", "张三", "1", "2", "3", "幸福路 8 号", "100000", "13800000002");
        // Waiting for the add to finish keeps the listing from running before the address is
        // stored.
        added.await();
        Recorder listed = new Recorder();
        bill.showAddress(listed, "u-list");

        // The list holds exactly one entry, since "u-list" gets no other address in this test.
        List<?> addresses = (List<?>) listed.await().success.getResponse();
        assertEquals(1, addresses.size());
        assertEquals("幸福路 8 号", ((MyAddressModel) addresses.get(0)).getAddress());
    }
}
