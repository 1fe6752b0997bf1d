/*
 * Shows a materials mall page as one vertical list whose rows mix a banner, a category grid, a
 * divider, a two-item recommendation grid and the goods themselves. Loading runs as a chain: the
 * refresh spinner or a pull-to-refresh asks for the banner adverts, the success reply for those
 * asks for the mall data, and the mall reply rebuilds the row list and hands it to the adapter.
 * Taps inside rows come back through onChildItemClick, which picks the target screen from the view
 * holder type of the tapped row. initViews must run before any reply arrives, because it creates
 * mDatas and the adapter that initDatas fills.
 */
package com.landelin.ygtool.activity.commodity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.MaterialsStoreAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.MaterialsClassifyModel;
import com.landelin.ygtool.model.MaterialsStoreModel;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.model.StoreMallModel;
import com.landelin.ygtool.sdk.net.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialsStoreActivity extends BaseProtocolActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MaterialsStoreAdapter.OnChildItemClickListener {
    //datas
    private List<NewsModel> mBannerModels;
    private List<MaterialsClassifyModel> mMaterialsClassifys;
    private List<MaterialsRecommendModel> mMaterialsRecommends;
    private List<MaterialsStoreModel> mMaterialsModels;
    /**
     * Holds rows of mixed types in display order: whole lists for the banner, category and
     * recommendation rows, an empty string for the divider, then each goods model as its own row.
     */
    private List<Object> mDatas;
    private StoreMallModel mStoreMallModel;
    //adapter
    private MaterialsStoreAdapter mMaterialsStoreAdapter;
    private LinearLayoutManager mManager;
    //view
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mPullRefreshView;
    private View ll_left, rl_search;
    private EditText et_title_search;

    public MaterialsStoreActivity() {
        super(R.layout.act_materials_store);
    }

    /**
     * Each list starts empty when unset, so the four fixed rows exist even if the banner reply
     * arrives before the mall data; once mStoreMallModel is set, its three lists replace the
     * category, recommendation and goods lists. With 3 goods, for example, mDatas ends up with 4
     * fixed rows plus 3 goods rows, 7 in all.
     */
    private void initDatas() {
        if (mBannerModels == null)
            mBannerModels = new ArrayList<>();
        if (mMaterialsClassifys == null)
            mMaterialsClassifys = new ArrayList<>();
        if (mMaterialsRecommends == null)
            mMaterialsRecommends = new ArrayList<>();
        if (mMaterialsModels == null)
            mMaterialsModels = new ArrayList<>();
        if (mStoreMallModel != null) {
            mMaterialsClassifys = mStoreMallModel.getSets();
            mMaterialsRecommends = mStoreMallModel.getAdvert();
            mMaterialsModels = mStoreMallModel.getGoods();
        }
        // Clearing first keeps a refresh from appending a second copy of every row to the adapter.
        mDatas.clear();
        //banner
        mDatas.add(mBannerModels);
        //五宫格
        mDatas.add(mMaterialsClassifys);
        //材料名称分割线
        mDatas.add("");
        //2宫格
        mDatas.add(mMaterialsRecommends);
        //材料列表
        mDatas.addAll(mMaterialsModels);
        mMaterialsStoreAdapter.setItems(mDatas);
    }

    //材料商城轮播
    private void getBanner() {
        // The reply is handled in onTaskSuccess, whose banner case then calls getMall, so the mall
        // request always starts after the banner reply.
        ProtocolBill.getInstance().getIndexAdvert(this, "3");
    }

    //材料库
    private void getMall() {
        ProtocolBill.getInstance().getStoreMall(this);
    }

    @Override
    public void findIds() {
        super.findIds();
        mPullRefreshView = (SwipeRefreshLayout) $(R.id.pull_refresh_view);
        mRecyclerView = (RecyclerView) $(R.id.recyclerView);
        ll_left = findViewById(R.id.ll_left);
        rl_search = findViewById(R.id.rl_search);
        et_title_search = (EditText) findViewById(R.id.et_title_search);
    }

    @Override
    public void initViews() {
        ll_left.setOnClickListener(this);
        // With focus off, the search box cannot take input or raise a keyboard; a tap only fires
        // the click listener, which opens the search screen.
        et_title_search.setFocusable(false);
        et_title_search.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        mDatas = new ArrayList<>();
        mMaterialsStoreAdapter = new MaterialsStoreAdapter(this);
        mMaterialsStoreAdapter.setOnChildItemClickListener(this);
        mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mMaterialsStoreAdapter);
        mPullRefreshView.setOnRefreshListener(this);
        // Posting defers the call until the layout is attached, so setRefreshing(true) actually
        // shows the spinner before the load chain starts.
        mPullRefreshView.post(new Runnable() {
            @Override
            public void run() {
                mPullRefreshView.setRefreshing(true);
                getBanner();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.et_title_search:
            case R.id.rl_search:
                //搜索
                startActivity(MaterialsDisplayActivity.class);
                break;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel taskModel) {
        // The spinner is stopped on every success reply, so it hides after the banner reply even
        // while the mall request is still running.
        mPullRefreshView.setRefreshing(false);
        switch (taskModel.getRequestcode()) {
            case "rq_index_advert":
                mBannerModels = (List<NewsModel>) taskModel.getResponse();
                getMall();
                break;
            case "rq_material_mall":
                mStoreMallModel = (StoreMallModel) taskModel.getResponse();
                initDatas();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the whole chain from the banner, which reloads the mall data as
        // well.
        getBanner();
    }

    @Override
    public void onChildItemClick(RecyclerView.ViewHolder holder, Object model, int position, int modelType) {
        if (holder instanceof MaterialsStoreAdapter.StoreBannerViewHolder) {
            NewsModel news = (NewsModel) model;
            Map<String, Object> map = new HashMap<>();
            map.put("url", news.getUrl());
            map.put("title", "");
            startActivity(MyWebActivity.class, map);
        } else if (holder instanceof MaterialsStoreAdapter.StoreFiveColumnViewHolder) {
            MaterialsClassifyModel classify = (MaterialsClassifyModel) model;
            // A modelType of 0 marks the "more" cell and opens the category screen with the tapped
            // model; any other value opens the display screen filtered by that category.
            if (modelType == 0) {
                //更多
                startActivity(CommodityCategoryActivity.class, classify);
            } else {
                //跳转陈列室
                startActivity(MaterialsDisplayActivity.class, classify);
            }
        } else if (holder instanceof MaterialsStoreAdapter.StoreTwoColumnViewHolder) {
            MaterialsRecommendModel actModel = (MaterialsRecommendModel) model;
            Map<String, Object> map = new HashMap<>();
            map.put("url", actModel.getUrl());
            map.put("title", "");
            startActivity(MyWebActivity.class, map);
        } else if (holder instanceof MaterialsStoreAdapter.StoreGoodsViewHolder) {
            //跳到材料详情
            MaterialsStoreModel storeModel = (MaterialsStoreModel) model;
            CommodityModel commodity = new CommodityModel();
            commodity.setId(storeModel.getId());
            commodity.setCompany_id(storeModel.getCompany_id());
            // The details screen receives only the goods id.
            startActivity(CommodityInfoActivity.class, commodity.getId());
        }
    }
}
