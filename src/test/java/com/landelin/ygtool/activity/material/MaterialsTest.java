/*
 * Saves a new material item from a category's list screen and checks that it appears in that list.
 * The revise helper fills one field: it clicks the field's row, types into the dialog that opens
 * and confirms. The test chains three such edits, saves, returns to the list screen and waits for
 * the new row.
 */
package com.landelin.ygtool.activity.material;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {
    /**
     * Requires the row click to open its dialog straight away, because
     * ShadowDialog.getLatestDialog is read right after the click; the dialog's input has id
     * tv_title, although it is an EditText.
     */
    private static void revise(ReviseMaterialsActivity screen, int row, String text) {
        screen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_title)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** A material item saved in a category shows in that category's list. */
    @Test
    public void aSavedMaterialShowsInItsCategory() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(1);
        HashMap<String, String> category = new HashMap<>();
        // The category id and title travel to MaterialsActivity as a HashMap in the "data" extra.
        category.put("category_id", "1");
        category.put("title", "瓷砖");
        MaterialsActivity materials = Robolectric.buildActivity(MaterialsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialsActivity.class).putExtra("data", category))
                .setup().get();

        materials.findViewById(R.id.im_right).performClick();
        ReviseMaterialsActivity revise = TestSupport.next(materials);
        revise(revise, R.id.ll_menu3, "马可波罗");
        revise(revise, R.id.ll_menu4, "800x800");
        revise(revise, R.id.ll_menu5, "釉面");
        revise.findViewById(R.id.btn_save).performClick();
        // The test waits until the revise screen is finishing after the save, then uses
        // TestSupport.back to return to the list screen before reading its list.
        TestSupport.await(revise::isFinishing);
        TestSupport.back(materials, revise);

        RecyclerView list = materials.findViewById(R.id.rcy_show);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("马可波罗", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        // The spec row shows the typed value after a "规格 : " prefix.
        assertEquals("规格 : 800x800", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_spec)).getText().toString());
    }
}
