/*
 * Lists package goods ten at a time in a RecyclerView, with a banner of adverts as its header row.
 * initViews builds the list and starts the first request. Pull-to-refresh, reaching the last row,
 * or a returning activity with request code 38 all call getData with the current page.
 * onTaskSuccess merges the response into the shared goods and advert lists, rebuilds the banner
 * and advances page. page is the shared state: it is reset to 0 to reload from the start and
 * incremented after each handled response.
 */
package com.landelin.ygtool.activity.commodity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CommodityAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.RateBuyModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.ListDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoftCommodityListActivity extends BaseProtocolActivity {
    private SwipeRefreshLayout mPullRefreshView;
    private RecyclerView rv_list;
    /**
     * Zero-based index of the next page to request; after the first successful load it is 1.
     */
    private int page = 0;
    private List<CommodityModel> goods;
    private List<RateBuyModel.AdvertBean> advert;
    private CommodityAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set in onScrolled from the layout manager and compared with the item count when scrolling
     * stops.
     */
    private int lastVisibleItem = 0;
    private RateBuyModel rateBuy;
    private BGABanner banner;
    private TextView tv_banner;
    private View headView;

    public SoftCommodityListActivity() {
        super(R.layout.act_soft_commodity_list);
    }

    @Override
    public void findIds() {
        mPullRefreshView = (SwipeRefreshLayout) findViewById(R.id.pull_refresh_view);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // The header is inflated without a parent and handed to the adapter as its header view in
        // initViews.
        headView = LayoutInflater.from(this).inflate(R.layout.head_sale_banner, null);
        banner = (BGABanner) headView.findViewById(R.id.banner_head);
        tv_banner = (TextView) headView.findViewById(R.id.tv_banner);
    }

    @Override
    public void initViews() {
        goods = new ArrayList<>();
        advert = new ArrayList<>();
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Gives the banner a 2:1 shape, for example 540px tall on a 1080px-wide screen.
        layoutParams.height = getDispayMaterics().widthPixels / 2;
        banner.setLayoutParams(layoutParams);
        tv_banner.setVisibility(View.GONE);
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("软装套餐");
        adapter = new CommodityAdapter(this, goods);
        adapter.setHeaderView(headView);
        mLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(mLayoutManager);
        rv_list.addItemDecoration(new ListDividerDecoration(this,
                1, getResources().getDimensionPixelOffset(R.dimen.dim20), getResources().getColor(R.color.transparent)));
        rv_list.setAdapter(adapter);
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and showDialog shows progress instead.
                mPullRefreshView.setRefreshing(false);
                page = 0;
                isControl.add(false);
                showDialog();
                getData();
            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling has stopped on the final adapter
                // position. For example, with an item count of 11, lastVisibleItem must be 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    isControl.add(false);
                    showDialog("加载更多...");
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        isControl.add(false);
        showDialog();
        page = 0;
        getData();
    }

    private void getData() {
        // page is sent as text with a fixed page size of "10"; the two leading arguments are empty
        // strings.
        ProtocolBill.getInstance().getPackageGoodsList(this, "", "", page + "", "10");
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Only responses with this request code are handled; any other code is ignored.
        if ("rq_packagegoods_index".equals(result.getRequestcode())) {
            rateBuy = (RateBuyModel) result.getResponse();
            // Page 0 means a fresh load, so both lists are emptied before merging. Later pages
            // append to what is already there.
            if (page == 0) {
                goods.clear();
                advert.clear();
            }
            for (CommodityModel c : rateBuy.getGoods()) {
                // contains relies on the model's equals, so an item equal to one already listed
                // from an earlier page is skipped.
                if (!goods.contains(c)) {
                    goods.add(c);
                }
            }
            for (RateBuyModel.AdvertBean a : rateBuy.getAdvert()) {
                if (!advert.contains(a)) {
                    advert.add(a);
                }
            }
            if (advert.size() > 0) {
                initBanner();
            }
            adapter.notifyDataSetChanged();
            // page advances only here, after a handled response.
            page++;
        }
    }

    private void initBanner() {
        // One empty caption per advert keeps the text list the same length as the advert list
        // passed to setData.
        List<String> texts=new ArrayList<>();
        for (int i=0;i<advert.size();i++){
            texts.add("");
        }
        banner.setData(advert, texts);
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                ((ImageView) itemView).setScaleType(ImageView.ScaleType.FIT_XY);
                // Each banner slot loads the image of the advert at the same position, showing the
                // default drawable until it arrives.
                if (advert.size() > 0)
                    ImageUtil.loadImage(SoftCommodityListActivity.this, advert.get(position).getImage(), R.drawable.im_default_load_image, (ImageView) itemView);
            }
        });

        banner.setOnItemClickListener(new BGABanner.OnItemClickListener() {
            @Override
            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                // Opens the web activity only for an in-range advert with a non-empty url, passed
                // under the "url" key.
                if (position < advert.size() && !TextUtils.isEmpty(advert.get(position).getUrl())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("url", advert.get(position).getUrl());
                    startActivity(MyWebActivity.class, map);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A RESULT_OK result for request code 38 reloads the list from the first page; other
            // results change nothing.
            case 38:
                if (resultCode == RESULT_OK) {
                    isControl.add(false);
                    showDialog();
                    page = 0;
                    getData();
                }
                break;
        }
    }
}
