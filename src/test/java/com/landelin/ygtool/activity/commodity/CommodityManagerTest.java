package com.landelin.ygtool.activity.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommodityManagerTest {
    /** Two commodities typed in show in the supplier's goods list, and an edit renames one. */
    @Test
    public void addedCommoditiesShowAndOneIsEdited() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(5);
        CommodityManagerActivity manager = Robolectric.buildActivity(CommodityManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommodityManagerActivity.class)
                        .putExtra("data", CommodityManagerActivity.LOOK_COMMODITY_LIST)).setup().get();
        ListView list = manager.findViewById(R.id.lv_message);
        for (String name : new String[] {"仿古砖", "实木地板"}) {
            manager.findViewById(R.id.tv_right).performClick();
            NewNewCommodityActivity add = TestSupport.next(manager);
            fill(add, name, "199");
            add.findViewById(R.id.tv_next_stop).performClick();
            TestSupport.confirm();
            TestSupport.await(add::isFinishing);
            TestSupport.back(manager, add);
        }
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("199.00", text(TestSupport.row(list, 1), R.id.tv_price));

        click(TestSupport.row(list, 0), manager.getString(R.string.ui_edit));
        NewNewCommodityActivity edit = TestSupport.next(manager);
        TestSupport.await(() -> !((TextView) edit.findViewById(R.id.tv_style)).getText().toString().isEmpty());
        ((TextView) edit.findViewById(R.id.et_name)).setText("抛光砖");
        edit.findViewById(R.id.tv_next_stop).performClick();
        TestSupport.await(edit::isFinishing);
        TestSupport.back(manager, edit);

        TestSupport.await(() -> TestSupport.row(list, R.id.tv_goods_name, "抛光砖") != null);
        assertEquals("实木地板", text(TestSupport.row(list, 1), R.id.tv_goods_name));
    }

    /** A commodity is not sent without a photo. */
    @Test
    public void aCommodityNeedsAPhoto() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(5);
        NewNewCommodityActivity add = Robolectric.buildActivity(NewNewCommodityActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.et_name)).setText("仿古砖");

        add.findViewById(R.id.tv_next_stop).performClick();

        assertFalse(add.isFinishing());
        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
    }

    /** Types a commodity's fields, picks its photo, its two categories and its style. */
    static void fill(NewNewCommodityActivity add, String name, String price) throws Exception {
        add.findViewById(R.id.iv_img_material_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        TestSupport.pickAndCrop(add, "png");

        ((TextView) add.findViewById(R.id.et_name)).setText(name);
        ((TextView) add.findViewById(R.id.et_brand)).setText("东鹏");
        ((TextView) add.findViewById(R.id.et_model)).setText("600x600");
        ((TextView) add.findViewById(R.id.et_price)).setText(price);
        ((TextView) add.findViewById(R.id.et_label)).setText("耐磨");
        ((TextView) add.findViewById(R.id.tv_inventory)).setText("50");
        for (int picker : new int[] {R.id.tv_classify_one, R.id.tv_classify_second, R.id.tv_style}) {
            TestSupport.await(() -> {
                add.findViewById(picker).performClick();
                return ShadowDialog.getLatestDialog() instanceof AlertDialog
                        && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null
                        && ShadowDialog.getLatestDialog().isShowing();
            });
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the view in the row that shows this text. */
    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
