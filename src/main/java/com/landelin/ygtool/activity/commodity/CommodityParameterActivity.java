/*
 * Displays, in a vertical list, the product parameters passed in through the "data" intent extra.
 * It sends no requests of its own, so onTaskSuccess does nothing.
 */
package com.landelin.ygtool.activity.commodity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ParameterAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.CommodityParameterModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;

public class CommodityParameterActivity extends BaseProtocolActivity {
    private RecyclerView rv_list;
    private ArrayList<CommodityParameterModel> cpmList;
    private ParameterAdapter adapter;

    /**
     * 跳转到本Activity时在该方法中获取其Data数据
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        // The extra must be an ArrayList of CommodityParameterModel; initViews hands this list to
        // the adapter.
        cpmList = (ArrayList<CommodityParameterModel>) getIntent().getSerializableExtra("data");
    }

    public CommodityParameterActivity() {
        super(R.layout.act_commodity_parameter);
    }

    /**
     * 根据ID找到相应的View控件
     */
    @Override
    public void findIds() {
        super.findIds();
        rv_list = (RecyclerView) $(R.id.rv_list);
    }

    /**
     * 初始化View的显示内容及数据
     */
    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("产品参数");
        rv_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // initViews relies on getIntentData having already filled cpmList, because the adapter is
        // built from that list.
        adapter = new ParameterAdapter(this, cpmList, null);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {

    }
}
