/*
 * Shows a list of tail-sale categories under a banner of adverts, both filled from one index
 * request. findIds inflates a separate header view holding the banner, and initViews sizes that
 * banner, attaches the header to the RecyclerView adapter and starts the request. The adapter
 * shares the categoryList instance with this activity, so onTaskSuccess refills that list in place
 * and then notifies the adapter. Adverts, when present, are bound to the banner by position, and
 * tapping one that has a URL opens it in MyWebActivity.
 */
package com.landelin.ygtool.activity.tailsale;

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
import com.landelin.ygtool.adapter.TailSaleAdapter2;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.TailSaleModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TailSaleActivity extends BaseProtocolActivity {
    private BGABanner banner;
    private TailSaleAdapter2 adapter;
    private View headView;
    private List<TailSaleModel.AdvertBean> adverts;
    /**
     * The adapter is built on this same list instance, so refreshes must clear and add to it
     * rather than assign a new list, or the adapter would keep showing the old one.
     */
    private List<TailSaleModel.CategoryBean> categoryList;
    private TextView tv_banner;
    private TailSaleModel tailSale;
    private RecyclerView rv_list;

    public TailSaleActivity() {
        super(R.layout.activity_tail_sale);
    }

    @Override
    public void findIds() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // The header is inflated without a parent because the adapter takes it as its header view,
        // so it scrolls with the list rather than staying fixed.
        headView = LayoutInflater.from(this)
                .inflate(R.layout.head_sale_banner, null);
        banner = (BGABanner) headView.findViewById(R.id.banner_head);
        tv_banner = (TextView) headView.findViewById(R.id.tv_banner);
    }

    @Override
    public void initViews() {
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Gives the banner a 2:1 width-to-height shape; for example, a display 1080 px wide makes
        // the banner 540 px tall.
        layoutParams.height=getDispayMaterics().widthPixels/2;
        banner.setLayoutParams(layoutParams);
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("尾货特卖");
        tv_banner.setText("海量尾货活动，总有一款适合你!");
        tv_banner.setVisibility(View.GONE);
        adverts = new ArrayList<>();
        categoryList = new ArrayList<>();
        adapter = new TailSaleAdapter2(this, categoryList);
        adapter.setHeaderView(headView);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getTailSaleIndex(this);
    }

    @Override
    public void onTaskSuccess(BaseModel mModel) {
        // Only the index request is handled here; responses with any other request code are
        // ignored.
        if (mModel.getRequestcode().equals("rq_poop_index")) {
            tailSale = (TailSaleModel) mModel.getResponse();
            categoryList.clear();
            categoryList.addAll(tailSale.getCategory());
            adverts=this.tailSale.getAdvert();
            // An empty advert list leaves the banner without data, but the categories are still
            // shown.
            if (adverts.size() != 0){
                initBanner();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initBanner() {
        List<String> list = new ArrayList<>();
        // Builds one empty tip per advert so the tip list has the same length as the model list
        // passed to setData.
        for (int i = 0; i < adverts.size(); i++) {
            list.add("");
        }
        banner.setData(adverts, list);
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView,
                                       Object model, int position) {
                ((ImageView) itemView).setScaleType(ImageView.ScaleType.FIT_XY);
                if (adverts.size() > 0) {
                    ImageUtil.loadImage(
                            TailSaleActivity.this,
                            adverts.get(position).getImage(),
                            R.drawable.im_default_load_image,
                            (ImageView) itemView);
                }
            }
        });

        banner.setOnItemClickListener(new BGABanner.OnItemClickListener() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView,
                                          Object model, int position) {
                // Only adverts with a non-empty URL react to taps; the URL goes to MyWebActivity
                // under the "url" key.
                if (!TextUtils.isEmpty(adverts.get(position).getUrl())) {
                    HashMap map = new HashMap<>();
                    map.put("url", adverts.get(position).getUrl());
                    startActivity(MyWebActivity.class, map);
                }

            }
        });
    }

}
