package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.activity.commodity.Supplier;
import com.landelin.ygtool.activity.groupbuy.GroupBuyDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionFootprintTest {
    private static final String[] NAMES = {"仿古砖", "实木地板"};
    private Supplier supplier;
    private String[] ids;

    /**
     * An owner collects a commodity on its page and a group buy (named as the second commodity) on
     * its own: the me tab counts them and its collection list names them with the time collected;
     * each opens its page, and each un-collected there leaves the other, then none.
     */
    @Test
    public void aCollectedCommodityAndGroupBuyAreListedByName() throws Exception {
        CommodityInfoActivity page = openTwoCommodities()[0];
        page.findViewById(R.id.ll_collection).performClick();
        TextView collect = page.findViewById(R.id.tv_collect);
        TestSupport.await(() -> "已收藏".contentEquals(collect.getText()));
        supplier.groupBuy(ids[1], NAMES[1], 0);
        GroupBuyDetailsActivity group = Supplier.groupBuyPage(NAMES[1]);
        ((RecyclerView) group.findViewById(R.id.rv_details)).findViewById(R.id.ll_collection).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("操作成功"));

        ListView list = openFromMeTab(R.id.tv_owner_menu1_count, R.id.ll_owner_menu1);
        View row = TestSupport.row(list, R.id.tv_name, NAMES[1]);
        assertEquals("团购", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        Class<?>[] opened = {CommodityInfoActivity.class, GroupBuyDetailsActivity.class};
        for (int i = 0; i < 2; i++) {
            list.performItemClick(TestSupport.row(list, i), i, 0);
            assertEquals(opened[i].getName(), shadowOf((Activity) list.getContext()).getNextStartedActivity().getComponent().getClassName());
        }

        ListView again = deleteTheFirst(list, "取消收藏", CollectionActivity.class);
        ((ViewGroup) ((ViewGroup) TestSupport.row(again, R.id.tv_name, NAMES[1])).getChildAt(1)).getChildAt(0).performClick();
        TestSupport.await(() -> again.getAdapter().getCount() == 0);
    }

    /** Two commodity pages opened are the footprints the me tab counts and lists; one deleted leaves the other. */
    @Test
    public void openedCommoditiesAreTheFootprints() throws Exception {
        openTwoCommodities();
        ListView list = openFromMeTab(R.id.tv_owner_menu2_count, R.id.ll_owner_menu2);
        assertNotNull(TestSupport.row(list, R.id.tv_name, NAMES[1]));

        deleteTheFirst(list, "删除成功", FootprintActivity.class);
    }

    /** A supplier sells two commodities; a new owner opens the page of each, as the store opens it. */
    private CommodityInfoActivity[] openTwoCommodities() throws Exception {
        TestSupport.useServer();
        supplier = new Supplier();
        ids = new String[] {supplier.sell(NAMES[0], "199"), supplier.sell(NAMES[1], "88.5")};
        TestSupport.logIn(1);
        return new CommodityInfoActivity[] {Supplier.page(ids[0], NAMES[0]), Supplier.page(ids[1], NAMES[1])};
    }

    /**
     * Opens the me tab, which counts two items above the menu, opens that menu's list and gives it
     * once it shows the first commodity.
     */
    private static ListView openFromMeTab(int countId, int menuId) throws Exception {
        HomeActivity home = TestSupport.home(5);
        TextView count = home.findViewById(countId);
        TestSupport.await(() -> "2".contentEquals(count.getText()));
        assertEquals("2", count.getText().toString());
        home.findViewById(menuId).performClick();
        ListView list = TestSupport.next(home).findViewById(R.id.lv_message);
        TestSupport.await(() -> TestSupport.row(list, R.id.tv_name, NAMES[0]) != null);
        return list;
    }

    /**
     * Clicks the delete button of the swipe menu on the first commodity's row: the screen says so
     * and drops the row, and the screen opened again lists the second commodity alone.
     */
    private static ListView deleteTheFirst(ListView list, String toast, Class<? extends Activity> screen) throws Exception {
        ViewGroup row = (ViewGroup) TestSupport.row(list, R.id.tv_name, NAMES[0]);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ListView again = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.lv_message);
        TestSupport.await(() -> again.getAdapter().getCount() == 1);
        assertNotNull(TestSupport.row(again, R.id.tv_name, NAMES[1]));
        return again;
    }
}
