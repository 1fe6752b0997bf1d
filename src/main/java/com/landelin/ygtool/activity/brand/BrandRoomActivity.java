/*
 * Lists the shops of one brand. getIntentData reads a BrandModel from the "data" extra and takes
 * its id and a title built from the brand name. Without that extra, brandId stays null and the
 * default title is kept. The title must be set before initViews reads it. Each load, on opening
 * and on pull-to-refresh, sends the search text, the brand id and the device position to
 * getBrandShops. onTaskSuccess passes the "rq_get_brand_shop" response list to the adapter and
 * ends the refresh spinner.
 */
package com.landelin.ygtool.activity.brand;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.BrandRoomAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.BrandModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;

public class BrandRoomActivity extends BaseProtocolActivity {

    private String title="品牌馆";
    private BrandRoomAdapter mAdapter;
    /**
     * Sent as an empty string with every request; nothing in this screen changes it.
     */
    private String search="";
    private String brandId;
    private BrandModel brand;
    private SwipeRefreshLayout mPullRefreshView;
    private RecyclerView mRvList;

    public BrandRoomActivity() {
        super(R.layout.act_brand_room);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        brand = (BrandModel) getIntent().getSerializableExtra("data");
        if(brand!=null){
            brandId=brand.getId();
            // Example: a brand named "X" gives the title "X馆".
            title=brand.getBrand()+"馆";
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        mPullRefreshView = $(R.id.pull_refresh_view);
        mRvList = $(R.id.rv_list);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(title);

        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BrandRoomAdapter(this);
        mRvList.setAdapter(mAdapter);
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        String latitude=((ApplicationEx)getApplicationContext()).latitude;
        String longitude=((ApplicationEx)getApplicationContext()).longitude;
        // The position is sent as longitude first, then latitude. Latitude "30.2" and longitude
        // "120.1" give "120.1,30.2". Null fields on the application would be concatenated as
        // "null".
        ProtocolBill.getInstance().getBrandShops(this, search, brandId,longitude+ "," + latitude);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_get_brand_shop".equals(model.getRequestcode())) {
            ArrayList content= (ArrayList) model.getResponse();
            mAdapter.setRooms(content);
        }
        // Runs on every successful response, whatever its request code, so a pull-to-refresh
        // spinner is always stopped once a response arrives.
        mPullRefreshView.setRefreshing(false);
    }
}
