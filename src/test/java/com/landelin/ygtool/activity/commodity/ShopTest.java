/*
 * Robolectric tests of the shop screens run against the test server. A `Supplier` registers and
 * puts commodities on sale through `ProtocolBill`, then a user logs in and each screen is built
 * with `Robolectric.buildActivity`. The tests wait for server data to reach a list, then find rows
 * by their text with `Supplier.shown`, which lays a `RecyclerView` out before searching it. Clicks
 * move from screen to screen, and `TestSupport.next` picks up the activity each click started. The
 * two nearby-search tests set the `ygtool.location` system property and clear it in `finally`,
 * because system properties outlive a single test.
 */
package com.landelin.ygtool.activity.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.owner.OwnerOrderInfoActivity;
import com.landelin.ygtool.activity.person.ClassifyMaterialSearchActivity;
import com.landelin.ygtool.activity.person.CompanyDataTest;
import com.landelin.ygtool.activity.person.SetCompanyDataActivity;
import com.landelin.ygtool.activity.tailsale.TailSaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * An owner finds a supplier's two commodities in the tail-sale list and in the store with
     * name and price, opens one and orders it.
     */
    @Test
    public void anOwnerFindsCommoditiesAndOrdersOne() throws Exception {
        // The server is chosen before `Supplier` is constructed, because its constructor registers
        // the supplier through `TestSupport.register`.
        TestSupport.useServer();
        Supplier supplier = new Supplier();
        // The prices differ in form on purpose: 199 has no decimals and 88.5 has one, so the
        // assertions below check that the lists pad both to two decimals.
        supplier.sell("仿古砖", "199");
        supplier.sell("实木地板", "88.5");
        // Logs in as type 1, the owner the test describes, only after selling, because `sell`
        // passes the supplier's own user id to `addGoods`.
        TestSupport.logIn(1);

        TailSaleActivity tail = Robolectric.buildActivity(TailSaleActivity.class).setup().get();
        RecyclerView sale = tail.findViewById(R.id.rv_list);
        // The wait is on one commodity and the lookup below is on the other, so together they
        // check that both are listed.
        TestSupport.await(() -> Supplier.shown(sale, "实木地板") != null);
        TextView name = Supplier.shown(sale, "仿古砖");
        // `findContainingItemView` climbs from the name's text view to its row, so the price is
        // read from the same row rather than from the first `tv_price` in the list; 199 shows as
        // "199.00".
        assertEquals("199.00", ((TextView) sale.findContainingItemView(name).findViewById(R.id.tv_price)).getText().toString());

        MaterialsStoreActivity store = Robolectric.buildActivity(MaterialsStoreActivity.class).setup().get();
        RecyclerView goods = store.findViewById(R.id.recyclerView);
        TestSupport.await(() -> Supplier.shown(goods, "仿古砖") != null);
        // 88.5 shows in the store with the currency sign and two decimals, as "￥88.50".
        assertNotNull(Supplier.shown(goods, "￥88.50"));
        // The click goes to the row's `ll_details`, found from the 仿古砖 row, and it starts
        // `CommodityInfoActivity`, which `TestSupport.next(store)` returns.
        goods.findContainingItemView(Supplier.shown(goods, "仿古砖")).findViewById(R.id.ll_details).performClick();
        CommodityInfoActivity info = TestSupport.next(store);
        TestSupport.await(() -> TestSupport.text(info, "仿古砖") != null);

        // `Supplier.buy` taps `tv_ok`, confirms quantity 1 with `btn_save`, and waits until the
        // order screen's total reads "￥199.0"; the order screen shows one decimal, unlike the
        // lists' two.
        OwnerOrderInfoActivity order = Supplier.buy(info, "￥199.0");
        assertEquals("￥199.0", order.mTvFeeTotal.getText().toString());
    }

    /** The soft-furnishing list draws its divider across the list, in the gap kept below each row. */
    @Test
    public void theSoftFurnishingListDrawsItsDividerBelowEachRow() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(1);
        SoftCommodityListActivity soft = Robolectric.buildActivity(SoftCommodityListActivity.class).setup().get();
        RecyclerView list = soft.findViewById(R.id.rv_list);
        View head = TestSupport.row(list, 0);
        // Under Robolectric, `shadowOf(canvas)` records what is drawn on a plain `Canvas`, so the
        // divider's rectangle can be read back after `draw`.
        Canvas canvas = new Canvas();
        list.draw(canvas);
        // `getDrawnRect(0)` is the first rectangle drawn in the list, which is the divider.
        ShadowCanvas.RectPaintHistoryEvent divider = shadowOf(canvas).getDrawnRect(0);
        // The divider's top equals the first row's bottom, so it is drawn in the gap below the row
        // rather than over it.
        assertEquals(head.getBottom(), (int) divider.top);
        assertEquals(list.getWidth(), (int) (divider.right - divider.left));
    }

    /** A sold-out commodity's buy choice opens with a quantity of one. */
    @Test
    public void aSoldOutCommodityOpensItsBuyChoice() throws Exception {
        TestSupport.useServer();
        // Stock "0" and an empty specification string make the commodity sold out, with no
        // specifications to choose from.
        String goods = new Supplier().sell("仿古砖", "199", "600x600", "0", "");
        TestSupport.logIn(1);
        CommodityInfoActivity info = Supplier.page(goods, "仿古砖");
        info.findViewById(R.id.tv_ok).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        // Even with no stock, the buy dialog's list shows a quantity of "1".
        assertNotNull(Supplier.shown(buy.findViewById(R.id.rv_list), "1"));
    }

    /** On the buy choice, a size picked leaves the thickness that size has no stock of unavailable. */
    @Test
    public void aPickedSizeLeavesItsSoldOutThicknessUnavailable() throws Exception {
        TestSupport.useServer();
        // Two properties (ids 3 and 4) give four size–thickness pairs; only 600x600 with 15mm has
        // stock "0". Picking 600x600 therefore leaves 12mm (stock 5) enabled and 15mm disabled,
        // while 800x800 has stock for both thicknesses.
        String goods = new Supplier().sell("仿古砖", "199", "600x600", "15", "{\"spec_values\":["
                + "{\"property_id\":\"3\",\"values\":[{\"value\":\"600x600\"},{\"value\":\"800x800\"}]},"
                + "{\"property_id\":\"4\",\"values\":[{\"value\":\"12mm\"},{\"value\":\"15mm\"}]}],\"spec_prices\":["
                + "{\"spec_value_strs\":\"600x600,12mm\",\"price\":\"199\",\"stock\":\"5\"},"
                + "{\"spec_value_strs\":\"600x600,15mm\",\"price\":\"199\",\"stock\":\"0\"},"
                + "{\"spec_value_strs\":\"800x800,12mm\",\"price\":\"229\",\"stock\":\"5\"},"
                + "{\"spec_value_strs\":\"800x800,15mm\",\"price\":\"229\",\"stock\":\"5\"}]}");
        TestSupport.logIn(1);
        CommodityInfoActivity info = Supplier.page(goods, "仿古砖");
        info.findViewById(R.id.tv_ok).performClick();
        RecyclerView choice = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // `shown` lays the dialog's list out again on each call, so the lookups after the click
        // see the rebound enabled states.
        Supplier.shown(choice, "600x600").performClick();
        assertTrue(Supplier.shown(choice, "12mm").isEnabled());
        assertFalse(Supplier.shown(choice, "15mm").isEnabled());
    }

    /**
     * With the location setting given, the store's nearby shop search lists two suppliers' shops (one
     * saved on 公司资料), a word narrows it to the one it names, and a row opens that shop's page.
     */
    @Test
    public void theNearbyShopSearchListsShops() throws Exception {
        // Set before any screen is built, so the store's search reads it; the `finally` below
        // removes it for later tests.
        System.setProperty("ygtool.location", "116.404,39.915,北京市,朝阳区");
        try {
            TestSupport.useServer();
            // `logInCompany` returns the first supplier's user, which `Supplier` then sells under;
            // its 仿古砖 is what the shop page must list at the end.
            new Supplier(TestSupport.logInCompany(5, "近邻建材")).sell("仿古砖", "199");
            // The second supplier sells nothing; its company data is saved below on the company
            // data screen.
            TestSupport.logInCompany(5, "远方家居");
            TestSupport.loadAreas();
            SetCompanyDataActivity set = Robolectric.buildActivity(SetCompanyDataActivity.class).setup().get();
            // Waits until the screen shows the company's loaded name, so the edit below is made on
            // loaded data.
            TestSupport.await(() -> "远方家居".contentEquals(((TextView) set.findViewById(R.id.tv_company_name)).getText()));
            CompanyDataTest.revise(set, R.id.ll_your_name, "王工");
            // `tv_right` saves, and the screen finishing is taken as the sign that the save went
            // through.
            set.findViewById(R.id.tv_right).performClick();
            TestSupport.await(set::isFinishing);

            TestSupport.logIn(1);
            MaterialsStoreActivity store = Robolectric.buildActivity(MaterialsStoreActivity.class).setup().get();
            // `iv_shop` is looked up until it exists, because it is not there until the store has
            // loaded.
            TestSupport.await(() -> store.findViewById(R.id.iv_shop) != null);
            store.findViewById(R.id.iv_shop).performClick();
            ClassifyMaterialSearchActivity search = TestSupport.next(store);
            RecyclerView shops = search.findViewById(R.id.rv_list);
            TestSupport.await(() -> Supplier.shown(shops, "近邻建材") != null && Supplier.shown(shops, "远方家居") != null);
            assertNotNull(Supplier.shown(shops, "远方家居"));

            search.findViewById(R.id.ll_spinner1).performClick();
            ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_classify);
            // Item 0 and then item 1 are picked, and after each pick both shops must still be
            // listed.
            for (int picked : new int[]{0, 1}) { // 全部, then 装修公司, the category both shops were saved with
                // The category list is waited on before each pick, because its items arrive after
                // the popup opens.
                TestSupport.await(() -> categories.getCount() > 1);
                categories.performItemClick(null, picked, 0);
                TestSupport.await(() -> Supplier.shown(shops, "近邻建材") != null && Supplier.shown(shops, "远方家居") != null);
            }

            ((EditText) search.findViewById(R.id.et_search)).setText("近邻");
            // The enter key starts the search on the typed word "近邻".
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // The search is done when 近邻建材 is shown and 远方家居 is gone.
            TestSupport.await(() -> Supplier.shown(shops, "近邻建材") != null && Supplier.shown(shops, "远方家居") == null);
            assertNull(Supplier.shown(shops, "远方家居"));
            // The row's `ll_company` opens the shop page (`CommodityMainActivity`) for 近邻建材.
            shops.findContainingItemView(Supplier.shown(shops, "近邻建材")).findViewById(R.id.ll_company).performClick();
            CommodityMainActivity page = TestSupport.next(search);
            TestSupport.await(() -> Supplier.shown(page.findViewById(R.id.rv_company_details_commodity), "仿古砖") != null);
            assertEquals("近邻建材", ((TextView) page.findViewById(R.id.tv_company_name)).getText().toString());
        } finally {
            System.clearProperty("ygtool.location");
        }
    }

    /** On the nearby shop search, a category picked after a district searches nearby again, and the district filter reads 附近位置. */
    @Test
    public void aCategoryPickedAfterADistrictSearchesNearby() throws Exception {
        System.setProperty("ygtool.location", "116.404,39.915,北京市,朝阳区");
        try {
            TestSupport.logIn(1);
            MaterialsStoreActivity store = Robolectric.buildActivity(MaterialsStoreActivity.class).setup().get();
            TestSupport.await(() -> store.findViewById(R.id.iv_shop) != null);
            store.findViewById(R.id.iv_shop).performClick();
            ClassifyMaterialSearchActivity search = TestSupport.next(store);
            // Waits until the latest dialog is no longer showing before the filters are opened.
            TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The ternary below picks item 1 for the district filter `ll_spinner2` and item 0 for
            // the category filter `ll_spinner1`.
            for (int spinner : new int[]{R.id.ll_spinner2, R.id.ll_spinner1}) { // the first district, then 全部
                search.findViewById(spinner).performClick();
                ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_classify);
                items.performItemClick(null, spinner == R.id.ll_spinner2 ? 1 : 0, 0);
                TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            }
            // After the category pick, the district filter reads 附近位置 again, not the district
            // picked earlier.
            assertEquals("附近位置", ((TextView) search.findViewById(R.id.as_spinner2)).getText().toString());
        } finally {
            System.clearProperty("ygtool.location");
        }
    }
}
