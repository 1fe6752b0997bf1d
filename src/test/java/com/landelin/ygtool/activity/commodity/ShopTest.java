package com.landelin.ygtool.activity.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.owner.OwnerOrderInfoActivity;
import com.landelin.ygtool.activity.person.ClassifyMaterialSearchActivity;
import com.landelin.ygtool.activity.tailsale.TailSaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * An owner finds a supplier's two commodities in the tail-sale list and in the store with
     * name and price, opens one and orders it.
     */
    @Test
    public void anOwnerFindsCommoditiesAndOrdersOne() throws Exception {
        TestSupport.useServer();
        Supplier supplier = new Supplier();
        supplier.sell("仿古砖", "199");
        supplier.sell("实木地板", "88.5");
        TestSupport.logIn(1);

        TailSaleActivity tail = Robolectric.buildActivity(TailSaleActivity.class).setup().get();
        RecyclerView sale = tail.findViewById(R.id.rv_list);
        TestSupport.await(() -> Supplier.shown(sale, "实木地板") != null);
        TextView name = Supplier.shown(sale, "仿古砖");
        assertEquals("199.00", ((TextView) sale.findContainingItemView(name).findViewById(R.id.tv_price)).getText().toString());

        MaterialsStoreActivity store = Robolectric.buildActivity(MaterialsStoreActivity.class).setup().get();
        RecyclerView goods = store.findViewById(R.id.recyclerView);
        TestSupport.await(() -> Supplier.shown(goods, "仿古砖") != null);
        assertNotNull(Supplier.shown(goods, "￥88.50"));
        goods.findContainingItemView(Supplier.shown(goods, "仿古砖")).findViewById(R.id.ll_details).performClick();
        CommodityInfoActivity info = TestSupport.next(store);
        TestSupport.await(() -> TestSupport.text(info, "仿古砖") != null);

        OwnerOrderInfoActivity order = Supplier.buy(info, "￥199.0");
        assertEquals("￥199.0", order.mTvFeeTotal.getText().toString());
    }

    /** With the location setting given, the store's nearby shop search lists a supplier's shop. */
    @Test
    public void theNearbyShopSearchListsShops() throws Exception {
        System.setProperty("ygtool.location", "116.404,39.915,北京市,朝阳区");
        try {
            TestSupport.useServer();
            TestSupport.logInCompany(5, "近邻建材");
            TestSupport.logIn(1);
            MaterialsStoreActivity store = Robolectric.buildActivity(MaterialsStoreActivity.class).setup().get();
            TestSupport.await(() -> store.findViewById(R.id.iv_shop) != null);
            store.findViewById(R.id.iv_shop).performClick();
            RecyclerView shops = ((ClassifyMaterialSearchActivity) TestSupport.next(store)).findViewById(R.id.rv_list);
            TestSupport.await(() -> Supplier.shown(shops, "近邻建材") != null);
            assertNotNull(Supplier.shown(shops, "近邻建材"));
        } finally {
            System.clearProperty("ygtool.location");
        }
    }
}
