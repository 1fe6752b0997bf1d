package com.landelin.ygtool.activity.all;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkAddressTest {
    /** A contact saved in the work address book shows in that book. */
    @Test
    public void aSavedContactShowsInTheBook() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(4);
        WorkAddressActivity book = Robolectric.buildActivity(WorkAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkAddressActivity.class).putExtra("data", "1"))
                .setup().get();

        book.findViewById(R.id.tv_right).performClick();
        EditAddressListActivity edit = TestSupport.next(book);
        ((EditText) edit.findViewById(R.id.et_name)).setText("李师傅");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13700001111");
        edit.findViewById(R.id.tv_right).performClick();
        TestSupport.await(edit::isFinishing);
        TestSupport.back(book, edit);

        ListView list = book.findViewById(R.id.lv_content);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("李师傅", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13700001111", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_phone)).getText().toString());
    }
}
