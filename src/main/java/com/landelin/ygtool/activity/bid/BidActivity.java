/*
 * Shows a list of bids in a RecyclerView and lets the user open bid details or start a new bid.
 * The view lookups in findIds must come before initViews, which uses those views. The bid list
 * starts empty and is handed to the adapter. getData is called once when the screen is set up, and
 * again when NewBidActivity returns RESULT_OK for REQUEST_CODE_NEW_BID.
 */
package com.landelin.ygtool.activity.bid;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.BidListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class BidActivity extends BaseProtocolActivity implements View.OnClickListener {
    private RecyclerView rv_bid_list;
    private TextView tv_new_bid;
    private LinearLayout ll_empty;

    private BidListAdapter adapter;
    /**
     * Raw-typed list; the same instance is passed to the adapter in initViews.
     */
    private List list;

    public BidActivity() {
        super(R.layout.activity_bid);
    }

    @Override
    public void findIds() {
        rv_bid_list = (RecyclerView)findViewById(R.id.rv_bid_list);
        tv_new_bid = (TextView)findViewById(R.id.tv_new_bid);
        ll_empty = (LinearLayout)findViewById(R.id.ll_empty);

    }

    @Override
    public void initViews() {
        mTitle=new CommonTitleBar(this);
        mTitle.setTitle("装修竞价");
        list=new ArrayList();
        adapter=new BidListAdapter(this,list);
        rv_bid_list.setLayoutManager(new LinearLayoutManager(this));
        rv_bid_list.setAdapter(adapter);

        tv_new_bid.setOnClickListener(this);
        adapter.setOnItemClickListener(new BidListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is not used, so every row opens BidDetailsActivity in the
                // same way.
                startActivity(BidDetailsActivity.class);
            }
        });
        getData();
    }

    private void getData() {
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_new_bid:
                // REQUEST_CODE_NEW_BID is inherited from the base activity, and onActivityResult
                // matches on it to know the new-bid screen finished.
                startActivityForResult(NewBidActivity.class,null,REQUEST_CODE_NEW_BID);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, or results for other request codes, leave the list as it is.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_NEW_BID:
                    getData();
                    break;
            }
        }
    }
}
