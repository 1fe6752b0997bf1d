/*
 * Drives a new bid's form in Robolectric. Two of its rows open a text entry screen and a number
 * entry screen, and a value is saved in each. Each result goes back to the form through
 * TestSupport.back. Both rows are then tapped again to check that the entries come back.
 */
package com.landelin.ygtool.activity.bid;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.ReturnTextActivity;
import com.landelin.ygtool.activity.all.fee.NumberEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewBidTest {
    /** The description and the price entered on a new bid's form show again when their rows are tapped again. */
    @Test
    public void theEnteredValuesStayOnTheForm() throws Exception {
        // The type-1 user is logged in before buildActivity, so the bid list is created with that
        // user already set.
        TestSupport.logIn(1);
        BidActivity bids = Robolectric.buildActivity(BidActivity.class).setup().get();
        bids.findViewById(R.id.tv_new_bid).performClick();
        NewBidActivity form = TestSupport.next(bids);

        form.findViewById(R.id.ll_demand_desc).performClick();
        ReturnTextActivity desc = TestSupport.next(form);
        ((EditText) desc.findViewById(R.id.et_name)).setText("客厅铺地砖");
        desc.findViewById(R.id.tv_right).performClick();
        // back hands the description screen's result to the form before the price row is tapped,
        // so each entry is taken in before the next screen opens.
        TestSupport.back(form, desc);
        form.findViewById(R.id.ll_budget_price).performClick();
        NumberEditActivity price = TestSupport.next(form);
        ((EditText) price.findViewById(R.id.et_value)).setText("120");
        price.findViewById(R.id.tv_right).performClick();
        TestSupport.back(form, price);

        form.findViewById(R.id.ll_demand_desc).performClick();
        // A new ReturnTextActivity is started here, so the text it shows must come from what the
        // form passes it, not from the first screen's field.
        ReturnTextActivity again = TestSupport.next(form);
        assertEquals("客厅铺地砖", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        form.findViewById(R.id.ll_budget_price).performClick();
        NumberEditActivity priceAgain = TestSupport.next(form);
        // The price is compared exactly as typed, 120, with no decimal formatting added.
        assertEquals("120", ((EditText) priceAgain.findViewById(R.id.et_value)).getText().toString());
    }
}
