/*
 * Lists the spec price models passed in by the caller and lets the user edit one in a child
 * screen. When that screen returns RESULT_OK with an edited SpecPriceModel, its map value replaces
 * the map of the row at adapter.selectedPosition. The whole updated list then becomes this
 * activity's result, so the caller receives every row, not only the edited one. No network request
 * is made.
 */
package com.landelin.ygtool.activity.commodity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.SpecPriceAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.goods.SpecPriceModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;

public class CommoditySpecPriceActivity extends BaseProtocolActivity {
    private RecyclerView rv_list;
    private SpecPriceAdapter adapter;
    private ArrayList<Object> data;
    private ArrayList<SpecPriceModel> spList;

    public CommoditySpecPriceActivity() {
        super(R.layout.act_commodity_attr);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getIntentData() {
        super.getIntentData();
        spList = (ArrayList<SpecPriceModel>) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        rv_list = (RecyclerView) $(R.id.rv_list);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("规格价格");

        rv_list.setLayoutManager(new LinearLayoutManager(this));

        // The adapter gets spList itself, so replacing a row's map in onActivityResult shows up
        // after notifyDataSetChanged.
        adapter = new SpecPriceAdapter(this, spList);

        rv_list.setAdapter(adapter);

    }

    @Override
    public void onTaskSuccess(BaseModel model) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The result is set without finishing, so each later edit replaces it with the latest
            // full list.
            SpecPriceModel model = (SpecPriceModel) data.getSerializableExtra("data");
            spList.get(adapter.selectedPosition).setMapValue(model.getMapValue());
            adapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("data", spList);
            setResult(RESULT_OK, intent);
        }
    }
}
