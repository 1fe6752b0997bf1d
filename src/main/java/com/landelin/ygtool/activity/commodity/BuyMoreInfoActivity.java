/*
 * Shows the package contents of a purchase as a flat list. getIntentData parses the "data" extra,
 * a JSON string, into a PackageModel, and initViews flattens it for a GoodsPackageAdapter. Nothing
 * is requested, so onTaskSuccess is empty.
 */
package com.landelin.ygtool.activity.commodity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.GoodsPackageAdapter;
import com.landelin.ygtool.model.GoodsModel;
import com.landelin.ygtool.model.PackageInfoGoodsModel;
import com.landelin.ygtool.model.PackageInfoModel;
import com.landelin.ygtool.model.PackageModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BuyMoreInfoActivity extends BaseProtocolActivity {

    private final String TAG = getClass().getName();

    private RecyclerView rv_list;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<Object> data;
    private GoodsPackageAdapter adapter;
    private String json;
    private PackageModel pm;

    public BuyMoreInfoActivity() {
        super(R.layout.act_buy_more_info);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The extra is read as a String; the TypeToken hands Gson the PackageModel type.
        json = (String) getIntent().getSerializableExtra("data");
        pm = new Gson().fromJson(json, new TypeToken<PackageModel>() {
        }.getType());
    }

    @Override
    public void findIds() {
        super.findIds();
        rv_list = (RecyclerView) $(R.id.rv_list);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("购买详情");

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(mLayoutManager);
        data = new ArrayList<Object>();
        // Each package is followed by the goods of all its groups, so the list mixes
        // PackageInfoModel and GoodsModel entries and holds no group entries. A package with
        // groups of 2 and 1 goods adds 4 items.
        for (PackageInfoModel pmm : pm.getPackages()) {
            data.add(pmm);
            for (PackageInfoGoodsModel pigm : pmm.getGroups()) {
                for (GoodsModel gm : pigm.getGoods()) {
                    data.add(gm);
                }
            }
        }
        adapter = new GoodsPackageAdapter(this, data, null);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {

    }
}
