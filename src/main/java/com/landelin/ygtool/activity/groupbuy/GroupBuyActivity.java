/*
 * Lists group-buy goods under a header that holds an advert banner. initViews builds the header
 * and the adapter around two lists owned by this activity, then getData asks ProtocolBill for the
 * index. On the GroupBuyModel response, onTaskSuccess refills both lists in place and refreshes
 * the adapter; it sets up the banner only when there are adverts. Banner taps on adverts with a
 * non-empty url open MyWebActivity, and an OK result for request code 38 reloads the index.
 */
package com.landelin.ygtool.activity.groupbuy;

import android.content.Intent;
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
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.adapter.TailSaleAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.GroupBuyModel;
import com.landelin.ygtool.model.GroupInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupBuyActivity extends BaseProtocolActivity{
    private RecyclerView rv_list;
    private View headView;
    private BGABanner banner;
    private List<GroupInfoModel> advert_goods;
    private List<GroupBuyModel.AdvertBean> advert;
    private TailSaleAdapter adapter;
    private TextView tv_banner;
    private GroupBuyModel groupBuy;

    public GroupBuyActivity() {
        super(R.layout.activity_group_buy);
    }

    @Override
    public void findIds() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // Inflated without a parent, because the adapter places it as its header row.
        headView = LayoutInflater.from(this).inflate(R.layout.head_sale_banner, null);
        banner = (BGABanner) headView.findViewById(R.id.banner_head);
        tv_banner = (TextView) headView.findViewById(R.id.tv_banner);
    }

    @Override
    public void initViews() {
        advert_goods = new ArrayList<>();
        advert = new ArrayList<>();
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // Keeps the banner at a 2:1 ratio; for example, a 1080 px wide screen gives a 540 px tall
        // banner.
        params.height = getDispayMaterics().widthPixels / 2;
        banner.setLayoutParams(params);
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("限时团购");
        tv_banner.setText("赶紧参团~~好货多多，优惠多多!");
        tv_banner.setVisibility(View.GONE);
        // The adapter is given advert_goods itself, so later updates must change this list's
        // contents rather than assign a new list.
        adapter = new TailSaleAdapter(this, advert_goods);
        adapter.setHeaderView(headView);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getGroupBuyIndex(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_group_buy_index".equals(model.getRequestcode())) {
            groupBuy = (GroupBuyModel) model.getResponse();
            // Both lists are cleared and refilled rather than reassigned, because the adapter and
            // the banner callbacks read these same list objects.
            advert_goods.clear();
            advert_goods.addAll(groupBuy.getAdvert_goods());
            advert.clear();
            advert.addAll(groupBuy.getAdvert());
            // With no adverts the banner is never given data or an adapter.
            if (advert.size() > 0) {
                initBanner();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initBanner() {
        // One empty tip per advert keeps the tip list the same length as the model list.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < advert.size(); i++) {
            list.add("");
        }
        banner.setData(advert, list);
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                ((ImageView) itemView).setScaleType(ImageView.ScaleType.FIT_XY);
                // Each page loads the image of the advert at its position, with the default image
                // resource as the fallback.
                if (advert.size() > 0)
                    ImageUtil.loadImage(GroupBuyActivity.this, advert.get(position).getImage(), R.drawable.im_default_load_image, (ImageView) itemView);
            }
        });
        banner.setOnItemClickListener(new BGABanner.OnItemClickListener() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // The bounds check and the empty-url check make taps on adverts without a link do
                // nothing.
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
            // Only an OK result reloads; any other request code or result is ignored.
            case 38:
                if (resultCode == RESULT_OK) {
                    getData();
                }
                break;
        }
    }
}
