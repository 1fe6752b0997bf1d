/*
 * Tests that drive the commodity specification screen under Robolectric. Each test opens the
 * screen with a sets id and a category id through open, which waits until the list is filled. A
 * test then taps the first specification's 添加, types a value in the editor that opens, saves it
 * and checks that the value shows in that specification's nested value list. It then taps tv_right
 * and checks the value in the "data" extra of the result intent. In these tests category "1" leads
 * to CommodityCategoryEditActivity and category "2" leads to CommoditySizeEditActivity.
 */
package com.landelin.ygtool.activity.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CommoditySpecTest {
    /**
     * A value added to one of the commodity's specifications shows in the specification list, and
     * the save hands it back to the commodity screen.
     */
    @Test
    public void anAddedSpecificationShowsInItsList() throws Exception {
        CommoditySpecActivity spec = open("1", "1");
        RecyclerView list = spec.findViewById(R.id.rv_list);

        TestSupport.row(list, 0).findViewById(R.id.tv_add).performClick();
        // TestSupport.next is asked for the editor that the 添加 tap started, so the wrong editor
        // type would fail here.
        CommodityCategoryEditActivity edit = TestSupport.next(spec);
        ((TextView) edit.findViewById(R.id.et_name)).setText("600x600");
        edit.findViewById(R.id.tv_save).performClick();
        // Returns from the editor to the specification screen, so the saved value can reach the
        // list before it is read.
        TestSupport.back(spec, edit);

        ViewGroup size = (ViewGroup) TestSupport.row(list, 0);
        // The specification's value list is taken as the last child of its row view, so these
        // tests depend on that layout order.
        RecyclerView values = (RecyclerView) size.getChildAt(size.getChildCount() - 1);
        assertEquals("600x600", ((TextView) TestSupport.row(values, 0).findViewById(R.id.tv_name)).getText().toString());

        spec.findViewById(R.id.tv_right).performClick();
        assertTrue(shadowOf(spec).getResultIntent().getStringExtra("data").contains("600x600"));
    }

    /**
     * A floor's (地板) seeded thickness opens the size editor from its 添加; the size typed there
     * joins the thickness's values and the saved specifications.
     */
    @Test
    public void aSizeTypedOnTheSizeEditorJoinsItsSpecification() throws Exception {
        CommoditySpecActivity spec = open("1", "2");
        RecyclerView list = spec.findViewById(R.id.rv_list);

        TestSupport.row(list, 0).findViewById(R.id.tv_add).performClick();
        CommoditySizeEditActivity size = TestSupport.next(spec);
        // For category "2" the size editor is labelled with the first specification's name, 厚度.
        assertEquals("厚度", ((TextView) size.findViewById(R.id.tv_name)).getText().toString());
        ((TextView) size.findViewById(R.id.et_name)).setText("18mm");
        size.findViewById(R.id.tv_save).performClick();
        TestSupport.back(spec, size);

        ViewGroup thickness = (ViewGroup) TestSupport.row(list, 0);
        RecyclerView values = (RecyclerView) thickness.getChildAt(thickness.getChildCount() - 1);
        // The thickness starts with two seeded values, so the typed value makes three and sits at
        // index 2.
        assertEquals(3, values.getAdapter().getItemCount());
        assertEquals("18mm", ((TextView) TestSupport.row(values, 2).findViewById(R.id.tv_name)).getText().toString());
        spec.findViewById(R.id.tv_right).performClick();
        assertTrue(shadowOf(spec).getResultIntent().getStringExtra("data").contains("18mm"));
    }

    /** The commodity's specifications screen for the category, once it lists them. */
    private static CommoditySpecActivity open(String sets, String category) throws Exception {
        TestSupport.useServer();
        HashMap<String, Object> data = new HashMap<>();
        data.put("sets_id", sets);
        data.put("category_id", category);
        // setup() takes the activity through creation and resume, so its list load starts before
        // the wait below.
        CommoditySpecActivity spec = Robolectric.buildActivity(CommoditySpecActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommoditySpecActivity.class).putExtra("data", data))
                .setup().get();
        RecyclerView list = spec.findViewById(R.id.rv_list);
        // The list fills asynchronously; the tests read row 0 only after it holds more than one
        // row.
        TestSupport.await(() -> list.getAdapter().getItemCount() > 1);
        return spec;
    }

    /** The save is refused while a specification has no value, naming it. */
    @Test
    public void aSpecificationWithoutValuesIsNotSaved() throws Exception {
        CommoditySpecActivity spec = open("1", "1");

        spec.findViewById(R.id.tv_right).performClick();

        // A refused save leaves the screen open and reports the problem in a toast.
        assertFalse(spec.isFinishing());
        assertEquals("请至少添加或选择1项尺寸", ShadowToast.getTextOfLatestToast());
    }

    /** The first of a floor's two seeded thicknesses picked: the saved specifications hold that one value. */
    @Test
    public void aPickedThicknessIsSavedAlone() throws Exception {
        CommoditySpecActivity spec = open("1", "2");
        RecyclerView list = spec.findViewById(R.id.rv_list);

        ViewGroup thickness = (ViewGroup) TestSupport.row(list, 0);
        RecyclerView values = (RecyclerView) thickness.getChildAt(thickness.getChildCount() - 1);
        // Selects the first seeded thickness, 12mm, and leaves the second unselected.
        TestSupport.row(values, 0).findViewById(R.id.iv_select).performClick();
        spec.findViewById(R.id.tv_right).performClick();

        // In the saved JSON, spec_values[0].values holds the first specification's values; with
        // one of two picked it should hold only that one.
        JSONArray saved = new JSONObject(shadowOf(spec).getResultIntent().getStringExtra("data"))
                .getJSONArray("spec_values").getJSONObject(0).getJSONArray("values");
        assertEquals(1, saved.length());
        assertEquals("12mm", saved.getJSONObject(0).getString("value"));
    }
}
