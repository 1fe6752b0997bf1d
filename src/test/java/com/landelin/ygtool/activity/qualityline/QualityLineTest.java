/*
 * Creates a quality line through the manager's screens and checks that it is listed. The flow goes
 * from the popup menu to the new line's screen and on to the name screen. Each screen is returned
 * from in turn, and the list should then hold two rows with the new line second.
 */
package com.landelin.ygtool.activity.qualityline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.ReturnTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QualityLineTest {
    /**
     * Reads the name shown on a row of the manager's list.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) TestSupport.row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    /** A new quality line, named on its node screen, shows in the manager's list after the default one. */
    @Test
    public void aNewQualityLineShowsInTheList() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(2);
        QualityLineManageActivity manage = Robolectric.buildActivity(QualityLineManageActivity.class).setup().get();

        // The right icon opens a popup menu. Robolectric keeps the latest popup on the
        // application, which is where the "new" entry is found.
        manage.findViewById(R.id.im_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_new).performClick();
        // The start of the new line's screen is awaited because it may happen after the click
        // returns.
        TestSupport.await(() -> shadowOf(manage).peekNextStartedActivity() != null);
        AddQualityLineActivity node = TestSupport.next(manage);

        node.findViewById(R.id.ll_name).performClick();
        ReturnTextActivity name = TestSupport.next(node);
        ((EditText) name.findViewById(R.id.et_name)).setText("水电先行");
        name.findViewById(R.id.tv_right).performClick();
        TestSupport.back(node, name);
        // The line's screen reports success only once the name has been saved. Finishing before
        // this would leave the list without the new name.
        TestSupport.await(() -> shadowOf(node).getResultCode() == Activity.RESULT_OK);
        node.finish();
        TestSupport.back(manage, node);

        RecyclerView list = manage.findViewById(R.id.rv_list);
        // Row 0 holds the default line, so the new one is expected at position 1 among two rows.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2 && "水电先行".equals(name(list, 1)));
        assertEquals("水电先行", name(list, 1));
    }
}
