/*
 * Shows the details of one bid. A separately inflated header holds the description,
 * specifications, demand, budget, address, date, participant count and four image slots, and is
 * installed as the adapter's header above the RecyclerView rows. findIds inflates the header and
 * binds its child views through initHead. initViews then fills those views with fixed text in
 * setHeadData and creates the adapter. initHead must run before setHeadData, because the TextView
 * fields are null until it does.
 */
package com.landelin.ygtool.activity.bid;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.BidDetailsAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class BidDetailsActivity extends BaseProtocolActivity {
    private RecyclerView rv_bid_details;
    private View head;
    /**
     * These views live inside the inflated header, not the activity layout, so they are found
     * through head.findViewById rather than the activity's findViewById.
     */
    private TextView tv_description,tv_specifications,tv_demand,tv_budget,tv_address,tv_date,tv_involve_count;
    private ImageView iv_img1,iv_img2,iv_img3,iv_img4;

    private BidDetailsAdapter adapter;



    public BidDetailsActivity() {
        super(R.layout.activity_bit_details);
    }

    @Override
    public void findIds() {
        rv_bid_details = (RecyclerView)findViewById(R.id.rv_bid_details);
        // Inflated with a null parent, so the root's layout_* attributes are not applied against
        // any parent here; how the header is placed is left to the adapter.
        head= LayoutInflater.from(this).inflate(R.layout.head_bid_details,null);
        initHead();

    }

    @Override
    public void initViews() {
        mTitle=new CommonTitleBar(this);
        mTitle.setTitle("竞价明细");

        // The header views are filled before the header is handed to the adapter below.
        setHeadData();

        adapter=new BidDetailsAdapter(this);
        adapter.setHeaderView(head);
        rv_bid_details.setLayoutManager(new LinearLayoutManager(this));
        rv_bid_details.setAdapter(adapter);
    }

    private void setHeadData() {
        // Html.fromHtml turns the font tags into colour spans, so the bracketed category prefix
        // and the rest of the text show in two different colours in one TextView.
        tv_description.setText(Html.fromHtml("<font color='#ff8033'>[建材采购]</font><font color='#333333'>厨房卫生间瓷砖啊啊啊发高烧染发膏的风格发放风格地方</font>"));
        tv_specifications.setText("规格800*800cm");
        tv_demand.setText("需求量50平方米");
        tv_budget.setText("预算单价100元/平方米");
        tv_address.setText("杭州市西湖区");
        tv_date.setText("发布于2017/4/11");
        // The participant count is set as plain number text, with no label added here.
        tv_involve_count.setText("2");
    }

    @Override
    public void onTaskSuccess(BaseModel model) {

    }

    private void initHead() {
        tv_description = (TextView)head.findViewById(R.id.tv_description);
        tv_specifications = (TextView)head.findViewById(R.id.tv_specifications);
        tv_demand = (TextView)head.findViewById(R.id.tv_demand);
        tv_budget = (TextView)head.findViewById(R.id.tv_budget);
        tv_address = (TextView)head.findViewById(R.id.tv_address);
        tv_date = (TextView)head.findViewById(R.id.tv_date);
        tv_involve_count = (TextView)head.findViewById(R.id.tv_involve_count);
        iv_img1 = (ImageView)head.findViewById(R.id.iv_img1);
        iv_img2 = (ImageView)head.findViewById(R.id.iv_img2);
        iv_img3 = (ImageView)head.findViewById(R.id.iv_img3);
        iv_img4 = (ImageView)head.findViewById(R.id.iv_img4);

    }
}
