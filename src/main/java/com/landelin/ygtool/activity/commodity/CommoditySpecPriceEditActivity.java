/*
 * Edits one SpecPriceModel received in the "data" extra and returns it on save. AttrEditAdapter is
 * given the model's default name, all names and its map value. The save button puts the same spm
 * object back into the result without reading the adapter, so an edit reaches the caller only if
 * it lands in that map.
 */
package com.landelin.ygtool.activity.commodity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.AttrEditAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.goods.SpecPriceModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;

public class CommoditySpecPriceEditActivity extends BaseProtocolActivity {
    private RecyclerView rv_list;
    private AttrEditAdapter adapter;
    private ArrayList<Object> data;
    private SpecPriceModel spm;

    public CommoditySpecPriceEditActivity() {
        super(R.layout.act_commodity_spec_price_edit);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // spm must be present; initViews dereferences it to build the adapter.
        spm = (SpecPriceModel) getIntent().getSerializableExtra("data");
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
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the model under "data" with RESULT_OK, which the calling list screen
                // reads in its onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("data", spm);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        rv_list.setLayoutManager(new LinearLayoutManager(this));

        data = new ArrayList<>();

        adapter = new AttrEditAdapter(this, spm.getDefaultName(), spm.getAllName(), spm.getMapValue());

        rv_list.setAdapter(adapter);

    }

    @Override
    public void onTaskSuccess(BaseModel model) {

    }

}
