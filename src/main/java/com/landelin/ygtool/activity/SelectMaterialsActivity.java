/*
 * Shows goods in a two-column paged grid for the category passed in as the "data" extra, which
 * also serves as the query field. loadingData sends ProtocolBill.selectGoods with that field and
 * the current page. The reply comes back through onTaskSuccess under "rq_select_goods", and
 * setRecyclerDatas either replaces or extends the list. Pull-to-refresh resets page to 1 and
 * isLoadMore to false, while reaching the bottom after a downward drag increments page and sets
 * isLoadMore, so these two fields decide how the next reply is merged. Tapping a tile opens
 * CommodityInfoActivity with the item's id.
 */
package com.landelin.ygtool.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.MaterialsDisplayAdapter;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.MaterialsDispalyModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DensityUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectMaterialsActivity extends BaseProtocolActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,ItemClickListener{

    private SuperRecyclerView mSuperRecyclerView;
    private MaterialsDisplayAdapter mMaterialsAdapter;
    private GridLayoutManager mGridManager;
    private List<MaterialsDispalyModel> mMaterialsModels;
    private String title;
    private String field = "";
    /**
     * One-based page number, sent as a string; onRefresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Once a bottom scroll sets it, it stays true until onRefresh, so every reply in between is
     * appended.
     */
    private boolean isLoadMore = false;

    public SelectMaterialsActivity() {
        super(R.layout.act_select_materials);
    }

    @Override
    public void getIntentData() {
        title = (String)getIntent().getSerializableExtra("data");
        field = title;
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(title);
        mSuperRecyclerView = (SuperRecyclerView)$(R.id.super_recycler_view);

    }

    @Override
    public void initViews() {
        mMaterialsModels=new ArrayList<MaterialsDispalyModel>();
        mGridManager=new GridLayoutManager(this,2);
        mSuperRecyclerView.setLayoutManager(mGridManager);
        mMaterialsAdapter=new MaterialsDisplayAdapter(this,mMaterialsModels,this);
        // Spacing values are in dp: 5 left, 0 top, 5 right, 10 bottom.
        mSuperRecyclerView.addItemDecoration(new ItemSpace(this,5,0,5,10));
        mSuperRecyclerView.setAdapter(mMaterialsAdapter);
        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Written in onScrollStateChanged and read in onScrolled, so the direction is only
            // judged while a finger drags.
            private int currRecyclerState;
            private boolean isSlidingToLast;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int recyclerState) {
                super.onScrollStateChanged(recyclerView, recyclerState);
                currRecyclerState = recyclerState;
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // A page is added only when scrolling has stopped, the last completely visible
                // position equals getItemCount() - 1, and the last drag moved downward. The cast
                // works because GridLayoutManager extends LinearLayoutManager.
                int lastPosition = manager.findLastCompletelyVisibleItemPosition();
                if (recyclerState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == manager.getItemCount() - 1) {
                    // Requires the last drag to have been downward; reaching the bottom any other
                    // way does not load a page.
                    if (isSlidingToLast){
                        page++;
                        isLoadMore = true;
                        isControl.add(false);
                        showDialog();
                        loadingData();
                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (currRecyclerState ==  RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (dy > 0) { //向下滑动
                        isSlidingToLast = true;
                    }else if (dy < 0) {            //向上滑动
                        isSlidingToLast = false;
                    }
                }

            }
        });


        // Posted so the refresh indicator is set after the view is laid out; this first load runs
        // with page 1 and isLoadMore false, so its reply replaces the empty list.
        mSuperRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mSuperRecyclerView.setRefreshing(true);
                loadingData();
            }
        });
    }
    private void  loadingData(){

        ProtocolBill.getInstance().selectGoods(this,field,page+"");
    }
    public void setRecyclerDatas(BaseModel model) {
        //刷新状态复原
        mSuperRecyclerView.setRefreshing(false);
        //上拉加载完毕
        mSuperRecyclerView.setLoadingMore(false);
        // On a refresh or the first load, the list field is pointed at the response list itself;
        // on a load-more, the new page is appended to the current list.
        if (!isLoadMore) {
            mMaterialsModels.clear();
            mMaterialsModels=(List<MaterialsDispalyModel>)model.getResponse();
        } else {
            mMaterialsModels.addAll((List<MaterialsDispalyModel>)model.getResponse());
        }
        // setItems gets mMaterialsModels in both branches, so the adapter always shows whatever
        // that field holds at this point.
        mMaterialsAdapter.setItems(mMaterialsModels);
    }



    @Override
    public void onTaskSuccess(BaseModel result) {
        // Only "rq_select_goods" replies are handled; any other request code is ignored.
        switch (result.getRequestcode()) {
            case "rq_select_goods":
                setRecyclerDatas(result);
                break;
        }

    }

    @Override
    public void onRefresh() {
        page=1;
        isLoadMore = false;
        loadingData();
    }

    @Override
    public void onCyclerItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // Passes only the tapped item's id on to CommodityInfoActivity.
        startActivity(CommodityInfoActivity.class, ((MaterialsDispalyModel)item).getId());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Gives every item the same four margins, converted from dp to pixels once in the constructor
     * instead of on each layout pass.
     */
    class ItemSpace extends RecyclerView.ItemDecoration {
        private int mTop=0;
        private int mLeft = 0;
        private int mRight = 0;
        private int mBottom = 0;
        public ItemSpace(Context context, float left, float top, float right, float bottom) {
            mLeft = DensityUtil.dip2px(context, left);
            mTop = DensityUtil.dip2px(context, top);
            mRight = DensityUtil.dip2px(context, right);
            mBottom = DensityUtil.dip2px(context, bottom);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Applied to all positions alike, so with top 0 and bottom 10 dp the rows end up 10 dp
            // apart, and neighbouring columns are 10 dp apart (5 + 5).
            outRect.top = mTop;
            outRect.left = mLeft;
            outRect.right = mRight;
            outRect.bottom = mBottom;
        }
    }



}
