/*
 * Drives the supplier's goods screens in Robolectric after TestSupport.useServer. Commodities are
 * typed into NewNewCommodityActivity, confirmed, and then read back from
 * CommodityManagerActivity's list, from the product page, its buy dialog and its parameter screen,
 * and from the editor reopened on the saved item. Every step follows one pattern: tap a view, take
 * the started screen with TestSupport.next, act on it, then hand its result back with
 * TestSupport.back before the caller goes on. fill fills the form's required fields, and click
 * finds a labelled view inside a list row.
 */
package com.landelin.ygtool.activity.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;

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
        // Each test starts from a newly logged-in supplier, and the list counts awaited below are
        // taken as totals for that supplier.
        CommodityManagerActivity manager = manager();
        ListView list = manager.findViewById(R.id.lv_message);
        for (String name : new String[] {"仿古砖", "实木地板"}) {
            manager.findViewById(R.id.tv_right).performClick();
            NewNewCommodityActivity add = TestSupport.next(manager);
            fill(add, name, "199");
            add.findViewById(R.id.tv_next_stop).performClick();
            // TestSupport.confirm answers the dialog that the send raises; only after that is the
            // editor awaited to finish.
            TestSupport.confirm();
            TestSupport.await(add::isFinishing);
            // back returns the editor's result to the manager before the next pass taps the
            // manager's add button again.
            TestSupport.back(manager, add);
        }
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        // Both commodities were entered at 199, which the list shows with two decimals as 199.00,
        // so either row would pass.
        assertEquals("199.00", text(TestSupport.row(list, 1), R.id.tv_price));

        // click searches row 0's views for the one showing the edit label and taps it.
        click(TestSupport.row(list, 0), manager.getString(R.string.ui_edit));
        NewNewCommodityActivity edit = TestSupport.next(manager);
        // A filled style field is taken as the sign that the editor has loaded the saved commodity
        // before its name is changed.
        TestSupport.await(() -> !((TextView) edit.findViewById(R.id.tv_style)).getText().toString().isEmpty());
        ((TextView) edit.findViewById(R.id.et_name)).setText("抛光砖");
        edit.findViewById(R.id.tv_next_stop).performClick();
        TestSupport.await(edit::isFinishing);
        TestSupport.back(manager, edit);

        // The renamed row is found by its text. Row 0, 仿古砖, was the one edited, so 实木地板 is
        // expected to stay at index 1.
        TestSupport.await(() -> TestSupport.row(list, R.id.tv_goods_name, "抛光砖") != null);
        assertEquals("实木地板", text(TestSupport.row(list, 1), R.id.tv_goods_name));
    }

    /**
     * A commodity saved with two attributes, two services, a description with a picture and two
     * sizes with their prices shows them on its page, in its buy dialog and in 参数, and again in
     * the editor.
     */
    @Test
    public void aCommoditysDetailsShowOnItsPageAndAgainInTheEditor() throws Exception {
        CommodityManagerActivity manager = manager();
        manager.findViewById(R.id.tv_right).performClick();
        NewNewCommodityActivity add = TestSupport.next(manager);
        fill(add, "仿古砖", "199");

        // open waits until the attribute list shows two rows; rows 0 and 1 then get 通体大板 and 米白.
        Activity attrs = open(add, R.id.ll_attr, 2);
        type(attrs.findViewById(R.id.rv_list), 0, R.id.et_name, "通体大板");
        type(attrs.findViewById(R.id.rv_list), 1, R.id.et_name, "米白");
        save(add, attrs);
        Activity services = open(add, R.id.ll_commodity_service, 2);
        // Tapping rows 0 and 1 selects both services, which the product page later lists and the
        // editor still shows as selected.
        TestSupport.row(services.<RecyclerView>findViewById(R.id.rv_list), 0).performClick();
        TestSupport.row(services.<RecyclerView>findViewById(R.id.rv_list), 1).performClick();
        services.findViewById(R.id.btn_save).performClick();
        TestSupport.back(add, services);

        add.findViewById(R.id.ll_description).performClick();
        CommodityDescriptionActivity descriptions = TestSupport.next(add);
        descriptions.mTitle.getRightText().performClick();
        CommodityDescriptionEditActivity description = TestSupport.next(descriptions);
        description.findViewById(R.id.iv_description).performClick();
        // The picture dialog's take_photo option is chosen, and TestSupport.photoTaken supplies
        // the captured image to the description editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        TestSupport.photoTaken(description);
        ((TextView) description.findViewById(R.id.et_description)).setText("哑光釉面");
        save(descriptions, description);
        // The description list is left with onBackPressed rather than a title-bar save; its result
        // then goes back to the editor.
        descriptions.onBackPressed();
        TestSupport.back(add, descriptions);

        Activity spec = open(add, R.id.ll_spec, 2);
        RecyclerView sizes = spec.findViewById(R.id.rv_list);
        for (String size : new String[] {"600x600", "800x800"}) {
            // Both sizes are added through row 0's tv_add; row 1, tapped after the loop, opens the
            // price screen.
            TestSupport.row(sizes, 0).findViewById(R.id.tv_add).performClick();
            CommodityCategoryEditActivity value = TestSupport.next(spec);
            ((TextView) value.findViewById(R.id.et_name)).setText(size);
            value.findViewById(R.id.tv_save).performClick();
            TestSupport.back(spec, value);
        }
        TestSupport.row(sizes, 1).performClick();
        CommoditySpecPriceActivity prices = TestSupport.next(spec);
        for (int i = 0; i < 2; i++) {
            TestSupport.row(prices.<RecyclerView>findViewById(R.id.rv_list), i).findViewById(R.id.tv_edit).performClick();
            CommoditySpecPriceEditActivity price = TestSupport.next(prices);
            // In each price editor, row 1 is used as the price and row 2 as the stock. Size 0 gets
            // 199 and 30, size 1 gets 259 and 20, which the buy dialog's ￥259.0 and 剩余库存20件 for
            // 800x800 bear out.
            type(price.findViewById(R.id.rv_list), 1, R.id.et_name, i == 0 ? "199" : "259");
            type(price.findViewById(R.id.rv_list), 2, R.id.et_name, i == 0 ? "30" : "20");
            save(prices, price);
        }
        prices.onBackPressed();
        TestSupport.back(spec, prices);
        save(add, spec);
        add.findViewById(R.id.tv_next_stop).performClick();
        TestSupport.confirm();
        TestSupport.await(add::isFinishing);
        TestSupport.back(manager, add);

        ListView list = manager.findViewById(R.id.lv_message);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        // Row 0's view is passed to performItemClick, so the list's click listener receives a real
        // view.
        list.performItemClick(TestSupport.row(list, 0), 0, 0);
        CommodityInfoActivity page = TestSupport.next(manager);
        TestSupport.await(() -> ((TextView) page.findViewById(R.id.tv_service_tag)).getText().length() > 0);
        // Each selected service is shown after a ★ and followed by two spaces and two tabs,
        // trailing separators included.
        assertEquals("★ 送货上门  \t\t★ 免费安装  \t\t", ((TextView) page.findViewById(R.id.tv_service_tag)).getText().toString());
        // The picture is looked up beside the description text, through the text view's parent,
        // and must be visible.
        View described = (View) Supplier.shown(page.findViewById(R.id.rv_info), "哑光釉面").getParent();
        assertEquals(View.VISIBLE, described.findViewById(R.id.iv_description).getVisibility());
        page.findViewById(R.id.tv_ok).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        // The dialog opens at the base price 199, shown as ￥199.0; picking 800x800 switches it to
        // that size's price 259 and stock 20.
        assertEquals("￥199.0", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
        Supplier.shown(buy.findViewById(R.id.rv_list), "800x800").performClick();
        assertEquals("￥259.0", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("剩余库存20件", ((TextView) buy.findViewById(R.id.tv_content)).getText().toString());
        buy.dismiss();
        page.findViewById(R.id.ll_info).performClick();
        RecyclerView parameters = TestSupport.<CommodityParameterActivity>next(page).findViewById(R.id.rv_list);
        // Row 1 of 参数 shows the second attribute under the name 颜色, with the value 米白 typed
        // earlier.
        assertEquals("颜色", text(TestSupport.row(parameters, 1), R.id.tv_name));
        assertEquals("米白", text(TestSupport.row(parameters, 1), R.id.tv_value));

        click(TestSupport.row(list, 0), manager.getString(R.string.ui_edit));
        NewNewCommodityActivity edit = TestSupport.next(manager);
        // tv_size reading 1 is awaited before the sub-screens are opened, so they start from the
        // saved commodity.
        TestSupport.await(() -> "1".contentEquals(((TextView) edit.findViewById(R.id.tv_size)).getText()));
        // Each reopened sub-screen must show what was saved: the first attribute, the second
        // service still selected, and the 800x800 size.
        assertEquals("通体大板", text(TestSupport.row(open(edit, R.id.ll_attr, 2).<RecyclerView>findViewById(R.id.rv_list), 0), R.id.et_name));
        assertTrue(TestSupport.row(open(edit, R.id.ll_commodity_service, 2).<RecyclerView>findViewById(R.id.rv_list), 1)
                .findViewById(R.id.iv_select).isSelected());
        assertNotNull(Supplier.shown(open(edit, R.id.ll_spec, 2).findViewById(R.id.rv_list), "800x800"));
    }

    /** The goods list of a new supplier, logged in. */
    private static CommodityManagerActivity manager() throws Exception {
        // useServer precedes logIn here and in aCommodityNeedsAPhoto, so the new supplier is
        // created after it.
        TestSupport.useServer();
        TestSupport.logIn(5);
        // The manager is started with LOOK_COMMODITY_LIST in its data extra, and setup takes it
        // through the lifecycle to resumed.
        return Robolectric.buildActivity(CommodityManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommodityManagerActivity.class)
                        .putExtra("data", CommodityManagerActivity.LOOK_COMMODITY_LIST)).setup().get();
    }

    /** Opens the editor's sub-screen behind the row, once its list shows this many rows. */
    private static Activity open(NewNewCommodityActivity editor, int row, int count) throws Exception {
        editor.findViewById(row).performClick();
        Activity screen = TestSupport.next(editor);
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // The list must hold exactly count rows; every caller passes 2.
        TestSupport.await(() -> list.getAdapter().getItemCount() == count);
        return screen;
    }

    /** Types the text into the view of the list's row. */
    private static void type(RecyclerView list, int row, int id, String text) {
        ((TextView) TestSupport.row(list, row).findViewById(id)).setText(text);
    }

    /** Taps the screen's title-bar 保存 and hands its result back to the caller. */
    private static void save(Activity caller, Activity screen) {
        ((BaseActivity) screen).mTitle.getRightText().performClick();
        // The title-bar tap comes before back, so the screen's result is already set when it is
        // handed to the caller.
        TestSupport.back(caller, screen);
    }

    /** A commodity is not sent without a photo. */
    @Test
    public void aCommodityNeedsAPhoto() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(5);
        NewNewCommodityActivity add = Robolectric.buildActivity(NewNewCommodityActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.et_name)).setText("仿古砖");

        // Only the name is set and no photo is picked, so the send is refused: the editor stays
        // open and shows the toast 至少上传一张图片.
        add.findViewById(R.id.tv_next_stop).performClick();

        assertFalse(add.isFinishing());
        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
    }

    /** Types a commodity's fields, picks its photo, its two categories and its style. */
    static void fill(NewNewCommodityActivity add, String name, String price) throws Exception {
        add.findViewById(R.id.iv_img_material_add).performClick();
        // The photo comes from the picker dialog's album option, with TestSupport.pickAndCrop
        // supplying a png through the pick and crop steps.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        TestSupport.pickAndCrop(add, "png");

        ((TextView) add.findViewById(R.id.et_name)).setText(name);
        ((TextView) add.findViewById(R.id.et_brand)).setText("东鹏");
        ((TextView) add.findViewById(R.id.et_model)).setText("600x600");
        ((TextView) add.findViewById(R.id.et_price)).setText(price);
        ((TextView) add.findViewById(R.id.et_label)).setText("耐磨");
        ((TextView) add.findViewById(R.id.tv_inventory)).setText("50");
        // Each picker may open its list dialog only once its choices have loaded. The tap is
        // therefore repeated inside await until a showing AlertDialog with a list appears, and
        // then its first item is picked.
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
        // A TextView whose text equals the label is tapped, and performClick's result is returned;
        // that is true when a click listener ran.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        // Otherwise the children are searched depth-first, stopping at the first match; a view
        // that is not a group, or an empty group, yields false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
