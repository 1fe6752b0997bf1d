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
        TestSupport.useServer();
        HashMap<String, Object> data = new HashMap<>();
        data.put("sets_id", "1");
        data.put("category_id", "1");
        data.put("spec_save_data", null);
        CommoditySpecActivity spec = Robolectric.buildActivity(CommoditySpecActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommoditySpecActivity.class).putExtra("data", data))
                .setup().get();
        RecyclerView list = spec.findViewById(R.id.rv_list);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 1);

        TestSupport.row(list, 0).findViewById(R.id.tv_add).performClick();
        CommodityCategoryEditActivity edit = TestSupport.next(spec);
        ((TextView) edit.findViewById(R.id.et_name)).setText("600x600");
        edit.findViewById(R.id.tv_save).performClick();
        TestSupport.back(spec, edit);

        ViewGroup size = (ViewGroup) TestSupport.row(list, 0);
        RecyclerView values = (RecyclerView) size.getChildAt(size.getChildCount() - 1);
        assertEquals("600x600", ((TextView) TestSupport.row(values, 0).findViewById(R.id.tv_name)).getText().toString());

        spec.findViewById(R.id.tv_right).performClick();
        assertTrue(shadowOf(spec).getResultIntent().getStringExtra("data").contains("600x600"));
    }

    /** The save is refused while a specification has no value, naming it. */
    @Test
    public void aSpecificationWithoutValuesIsNotSaved() throws Exception {
        TestSupport.useServer();
        HashMap<String, Object> data = new HashMap<>();
        data.put("sets_id", "1");
        data.put("category_id", "1");
        CommoditySpecActivity spec = Robolectric.buildActivity(CommoditySpecActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommoditySpecActivity.class).putExtra("data", data))
                .setup().get();
        RecyclerView list = spec.findViewById(R.id.rv_list);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 1);

        spec.findViewById(R.id.tv_right).performClick();

        assertFalse(spec.isFinishing());
        assertEquals("请至少添加或选择1项尺寸", ShadowToast.getTextOfLatestToast());
    }
}
