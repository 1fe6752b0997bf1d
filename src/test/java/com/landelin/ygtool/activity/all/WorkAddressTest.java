package com.landelin.ygtool.activity.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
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
    /** Two contacts saved in the work address book, one of them then edited, are both listed with the edit. */
    @Test
    public void twoSavedContactsOneEditedAreListed() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(4);
        WorkAddressActivity book = Robolectric.buildActivity(WorkAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkAddressActivity.class).putExtra("data", "1"))
                .setup().get();
        ListView list = book.findViewById(R.id.lv_content);

        // The title's right-hand button starts the edit screen that save opens next.
        book.findViewById(R.id.tv_right).performClick();
        save(book, "李师傅", "13700001111");
        // Waiting for the first row before adding the second keeps the two saves and their list
        // reloads in order.
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        book.findViewById(R.id.tv_right).performClick();
        save(book, "王师傅", "13700002222");
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        // Clicking the row found by its name opens the edit screen for that contact, which save
        // then fills with the new values.
        list.performItemClick(TestSupport.row(list, R.id.tv_name, "李师傅"), 0, 0);
        save(book, "李工", "13700003333");

        TestSupport.await(() -> TestSupport.row(list, R.id.tv_name, "李工") != null);
        // Two rows, not three, show that the edit replaced the contact instead of adding one.
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(TestSupport.row(list, R.id.tv_name, "王师傅"));
        View edited = TestSupport.row(list, R.id.tv_name, "李工");
        assertEquals("13700003333", ((TextView) edited.findViewById(R.id.tv_phone)).getText().toString());
    }

    /** Fills the contact screen the book opened last and saves it. */
    private static void save(WorkAddressActivity book, String name, String phone) throws Exception {
        EditAddressListActivity edit = TestSupport.next(book);
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_phone)).setText(phone);
        edit.findViewById(R.id.tv_right).performClick();
        // The edit screen finishes once its save is done, so its result is set before it is handed
        // back.
        TestSupport.await(edit::isFinishing);
        // Hands the edit screen's result code and intent to the book, as the system would when the
        // screen returns.
        TestSupport.back(book, edit);
    }
}
