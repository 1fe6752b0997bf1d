/*
 * Shows the brand hall index. One getBrandIndex request is made when the screen opens. The
 * response is flattened into a single mixed list for the adapter: the advert object, then the
 * brand object, then each advert goods item. So position 0 is the advert, position 1 the brand,
 * and positions from 2 on are goods.
 */
package com.landelin.ygtool.activity.brand;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.MaterialsStoreAdapter2;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.SelectBrandRoomModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectBrandRoomActivity extends BaseProtocolActivity {


    /**
     * Typed as Object because it holds an advert, a brand entry and goods items side by side.
     */
    private List<Object> data;
    private MaterialsStoreAdapter2 mAdapter;
    private RecyclerView mRvList;

    public SelectBrandRoomActivity() {
        super(R.layout.act_select_brand_room);
    }

    @Override
    public void findIds() {
        super.findIds();
        mRvList = $(R.id.rv_list);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("品牌馆");

        data = new ArrayList<>();

        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MaterialsStoreAdapter2(this);
        mRvList.setAdapter(mAdapter);

        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getBrandIndex(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_brand_index".equals(model.getRequestcode())) {
            SelectBrandRoomModel sbrm= (SelectBrandRoomModel) model.getResponse();
            // Cleared first so a repeated response replaces the items instead of appending to
            // them. For example, three goods always give five entries.
            data.clear();
            data.add(sbrm.getAdvert());
            data.add(sbrm.getBrand());
            data.addAll(sbrm.getAdvert_goods());
            // The same list instance is handed to the adapter each time.
            mAdapter.setItems(data);
        }
    }
}
