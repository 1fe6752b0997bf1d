/*
 * Shows one company's home page: the company id comes from the intent extra "data", findIds and
 * initViews set up views and empty adapters, and initViews ends by sending a fetchCompanyHome
 * request. When the reply with request code rq_info_company reaches onTaskSuccess, it fills the
 * header texts, the brand grid, the goods and example lists and the activity rows, and copies the
 * receivable coupons into cimList for the coupon strip. Tapping a coupon sends receiveDiscount,
 * and its rq_receive_discount reply is shown as a toast. initViews reads mCompanyId and the views
 * found in findIds, so it relies on getIntentData and findIds having run before it.
 */
package com.landelin.ygtool.activity.commodity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CommodityDisplayAdapter;
import com.landelin.ygtool.adapter.ExampleAdapter;
import com.landelin.ygtool.adapter.CouponAdapter;
import com.landelin.ygtool.adapter.BrandAdapter3;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CompanyHomeIntroModel;
import com.landelin.ygtool.model.CouponsInfoModel;
import com.landelin.ygtool.model.DiscountInfoModel;
import com.landelin.ygtool.model.ExampleModel;
import com.landelin.ygtool.model.GoodsModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.ColumnHorizontalScrollView;
import com.landelin.ygtool.widgets.ScrollTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 公司主页
 */
public class CommodityMainActivity extends BaseProtocolActivity implements View.OnClickListener, ItemClickListener {

    /**
     * The same list instance is handed to CouponAdapter, so onTaskSuccess clears and refills it in
     * place and then only has to notify the adapter.
     */
    private ArrayList<CouponsInfoModel> cimList;
    private CouponAdapter mAdapter;
    private CommodityDisplayAdapter mDisplayAdapter;
    /**
     * Kept from the last company reply because example taps later look up the tapped item and all
     * example images in it.
     */
    private CompanyHomeIntroModel homeIntro;
    private BrandAdapter3 mBrandAdapter;
    private ExampleAdapter mExampleAdapter;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    public ImageView shade_left;
    public ImageView shade_right;
    RelativeLayout rl_column;
    private ScrollTabs stTabs;
    private RecyclerView rv_company_brand;
    private RecyclerView rv_company_example;
    private TextView tv_chat;
    private TextView tv_company_more;
    private ImageView iv_back;
    private int mScreenWidth = 0;
    private ArrayList<String> tabLists;
    private RecyclerView mRvCoupons;
    private RecyclerView rv_company_commodity;
    private ArrayList list;
    private TextView tv_company_name;
    private TextView tv_company_intro;
    private TextView tv_component_class;
    private ImageView iv_head;
    private TextView tv_company_address;
    private TextView tv_company_tell;
    private LinearLayout ll_coupon_info;
    private LinearLayout ll_coupon_info_more;
    private LinearLayout ll_show_more;
    private TextView tv_coupon_count;
    private ImageView iv_down;
    /**
     * Starts as an empty string and is replaced in getIntentData; it is used as the request key,
     * the chat partner and the argument for the goods list screen.
     */
    private String mCompanyId = "";
    /**
     * Whether the extra activity rows are shown; it flips on each tap of ll_show_more when the tap
     * starts an animation, not when the animation ends.
     */
    private boolean isOpen;//是否打开了

    public CommodityMainActivity() {
        super(R.layout.act_commodity_main);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The extra is read as Serializable and cast to String, so the caller must put the company
        // id under "data" as a String.
        mCompanyId = (String) getIntent().getSerializableExtra("data");
    }


    @Override
    public void findIds() {
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        stTabs = (ScrollTabs) findViewById(R.id.st_tabs);
        rv_company_commodity = (RecyclerView) findViewById(R.id.rv_company_details_commodity);
        mRvCoupons = (RecyclerView) $(R.id.rv_coupons);
        iv_back = (ImageView) findViewById(R.id.iv_company_details_back);
        iv_head = (ImageView) findViewById(R.id.iv_company_details_head);
        tv_company_tell = (TextView) findViewById(R.id.tv_company_details_tel);
        tv_company_address = (TextView) findViewById(R.id.tv_company_address);
        tv_component_class = (TextView) findViewById(R.id.tv_company_details_class);
        tv_company_intro = (TextView) findViewById(R.id.tv_company_details_intro);
        tv_company_more = (TextView) findViewById(R.id.tv_company_details_more);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        rv_company_brand = (RecyclerView) findViewById(R.id.rv_company_details_brand);
        rv_company_example = (RecyclerView) findViewById(R.id.rv_company_details_example);

        ll_coupon_info = (LinearLayout) findViewById(R.id.ll_coupon_info);
        ll_coupon_info_more = (LinearLayout) findViewById(R.id.ll_coupon_info_more);
        ll_show_more = (LinearLayout) findViewById(R.id.ll_show_more);
        tv_coupon_count = (TextView) findViewById(R.id.tv_coupon_count);
        iv_down = (ImageView) findViewById(R.id.iv_down);

        // Only the back button is wired here; the "more" and chat listeners are attached in
        // initViews.
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        tv_company_more.setOnClickListener(this);
        // If the signed-in user's id equals the company id, the user is viewing their own page, so
        // chat is hidden and its click listener is never attached.
        if (getNowUser() != null && getNowUser().getUserid().equals(mCompanyId)) {
            tv_chat.setVisibility(View.GONE);
        } else {
            tv_chat.setVisibility(View.VISIBLE);
            tv_chat.setOnClickListener(this);
        }
        list = new ArrayList();
        mBrandAdapter = new BrandAdapter3(this);
        mDisplayAdapter = new CommodityDisplayAdapter(this);
        mExampleAdapter = new ExampleAdapter(this);

        cimList = new ArrayList<>();
        // Coupon taps do nothing when no user is signed in or when the signed-in user owns this
        // company; otherwise the tapped coupon's id is sent as a receive request.
        mAdapter = new CouponAdapter(this, cimList, new ItemClickListener() {
            @Override
            public void onCyclerItem(RecyclerView.ViewHolder viewHolder, Object object, int position) {
                if (hasUserLogin()) {
                    if (!mCompanyId.equals(getNowUser().getUserid())) {//如果不是本用户
                        // The same isControl entry and showDialog call come before each request in
                        // this class.
                        isControl.add(false);
                        showDialog();
                        // position indexes cimList directly, because the adapter was built on that
                        // same list.
                        ProtocolBill.getInstance().receiveDiscount(CommodityMainActivity.this, getNowUser().getUserid(), cimList.get(position).getId());
                    }
                }

            }
        });
        mRvCoupons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvCoupons.setAdapter(mAdapter);

        // Brands are laid out four per row, and nested scrolling is turned off on these lists so
        // they scroll together with the page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rv_company_brand.setLayoutManager(gridLayoutManager);
        rv_company_brand.setAdapter(mBrandAdapter);
        rv_company_brand.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_company_commodity.setLayoutManager(linearLayoutManager);
        rv_company_commodity.setAdapter(mDisplayAdapter);
        rv_company_commodity.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_company_example.setLayoutManager(linearLayoutManager1);
        rv_company_example.setAdapter(mExampleAdapter);
        rv_company_example.setNestedScrollingEnabled(false);

        mExampleAdapter.setItemClickListener(this);
        mDisplayAdapter.setItemClickListener(this);

        // mScreenWidth is still 0 here, because nothing in this class assigns it.
        mColumnHorizontalScrollView.setup(this, mScreenWidth, stTabs, shade_left, shade_right, rl_column);
        mColumnHorizontalScrollView.updateArrows();
        // Any tab opens MaterialDetailActivity, and neither the position nor the text is passed
        // on.
        stTabs.setOnItemClickListener(new ScrollTabs.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {
                startActivity(MaterialDetailActivity.class);
            }
        });
        // The five tab labels are fixed here, not taken from the company reply.
        tabLists = new ArrayList<>();
        tabLists.add("地板");
        tabLists.add("瓷砖");
        tabLists.add("墙纸");
        tabLists.add("地砖");
        tabLists.add("墙砖");
        stTabs.setTabs(this, tabLists);


        isControl.add(false);
        showDialog();
        // The request runs last so that every adapter and list exists before onTaskSuccess can
        // fill them.
        ProtocolBill.getInstance().fetchCompanyHome(this, mCompanyId);

    }


    @Override
    public void onTaskSuccess(BaseModel model) {

        // Replies are told apart only by their request code; a reply with any other code is
        // ignored.
        if ("rq_info_company".equals(model.getRequestcode())) {
            homeIntro = (CompanyHomeIntroModel) model.getResponse();
            initHomeCompany(homeIntro);

            //优惠券数据集
            cimList.clear();
            // A null discount list leaves cimList empty, and the coupon strip is then hidden.
            if (homeIntro.getDiscount_list() != null)
                cimList.addAll(homeIntro.getDiscount_list());

            mRvCoupons.setVisibility(cimList.size() == 0 ? View.GONE : View.VISIBLE);
            mAdapter.notifyDataSetChanged();

        } else if ("rq_receive_discount".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
        }
    }

    //设置公司主页
    private void initHomeCompany(CompanyHomeIntroModel homeIntro) {
        // Everything shown on the page comes from this reply; the labels get a fixed prefix and
        // the two text blocks begin with two tabs as an indent.
        ImageUtil.loadImage(this, homeIntro.getImg_path(), iv_head);
        tv_company_name.setText(homeIntro.getName());
        tv_company_tell.setText("联系电话：" + homeIntro.getMobile());
        tv_company_address.setText("联系地址：" + homeIntro.getAddress());
        tv_component_class.setText("\t\t" + homeIntro.getGoods_type());
        tv_company_intro.setText("\t\t" + homeIntro.getIntroduce());

        mBrandAdapter.setBrands(homeIntro.getBrand());      //品牌集合
        mDisplayAdapter.setGoods(homeIntro.getGoods());     //商品列表
        mExampleAdapter.setExamples(homeIntro.getExample());
        // The activity rows are built from getCoupon, a different list from getDiscount_list,
        // which feeds the coupon strip.
        initCouponInfo((ArrayList) homeIntro.getCoupon());

    }

    /**
     * Rows are only appended and never removed, so each call adds to whatever is already in the
     * two containers. Example: 7 activities show "7个活动", rows 0–4 go into ll_coupon_info, rows 5–6
     * go into the hidden ll_coupon_info_more, and the down arrow stays visible; 3 activities put
     * all three rows in ll_coupon_info and hide the arrow.
     */
    private void initCouponInfo(ArrayList<DiscountInfoModel> couponList) {
        // A null list and an empty list are treated the same: there are no rows, only the "no
        // activities" text.
        if (couponList == null || couponList.size() == 0) {
            tv_coupon_count.setText("暂无优惠活动");
            iv_down.setVisibility(View.GONE);
        } else {
            if (couponList.size() <= 5) {
                tv_coupon_count.setText(couponList.size() + "个活动");
                iv_down.setVisibility(View.GONE);
                for (DiscountInfoModel coupon : couponList) {
                    View coupon_info = View.inflate(this, R.layout.item_coupon_info, null);
                    ImageView iv_coupon = (ImageView) coupon_info.findViewById(R.id.iv_coupon);
                    TextView tv_coupon = (TextView) coupon_info.findViewById(R.id.tv_coupon);
                    ImageUtil.loadImage(this, coupon.getImage(), R.drawable.im_default_load_image, iv_coupon);
                    tv_coupon.setText(coupon.getTitle());
                    ll_coupon_info.addView(coupon_info);
                }
            } else {
                tv_coupon_count.setText(couponList.size() + "个活动");

                // The first five rows are always visible; the loop can use a fixed bound because
                // this branch runs only when there are more than five activities.
                for (int i = 0; i < 5; i++) {
                    DiscountInfoModel coupon = couponList.get(i);
                    View coupon_info = View.inflate(this, R.layout.item_coupon_info, null);
                    ImageView iv_coupon = (ImageView) coupon_info.findViewById(R.id.iv_coupon);
                    TextView tv_coupon = (TextView) coupon_info.findViewById(R.id.tv_coupon);
                    ImageUtil.loadImage(this, coupon.getImage(), R.drawable.im_default_load_image, iv_coupon);
                    tv_coupon.setText(coupon.getTitle());
                    ll_coupon_info.addView(coupon_info);
                }
                // Rows from index 5 onward go into the folding container that the arrow opens and
                // closes.
                for (int i = 5; i < couponList.size(); i++) {
                    DiscountInfoModel coupon = couponList.get(i);
                    View coupon_info = View.inflate(this, R.layout.item_coupon_info, null);
                    ImageView iv_coupon = (ImageView) coupon_info.findViewById(R.id.iv_coupon);
                    TextView tv_coupon = (TextView) coupon_info.findViewById(R.id.tv_coupon);
                    ImageUtil.loadImage(this, coupon.getImage(), R.drawable.im_default_load_image, iv_coupon);
                    tv_coupon.setText(coupon.getTitle());
                    ll_coupon_info_more.addView(coupon_info);
                }


                // setFillAfter keeps the view in the animation's end state; the open animation
                // makes the container visible as it starts and turns the arrow up when it ends.
                final Animation openAnim = AnimationUtils.loadAnimation(this, R.anim.anim_view_open);
                openAnim.setFillAfter(true);
                openAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        ll_coupon_info_more.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_down.setImageDrawable(getResources().getDrawable(R.drawable.ic_sort_up));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The close animation hides the container only when it ends, so the rows stay
                // visible while it runs, and then turns the arrow back down.
                final Animation closeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_view_close);
                closeAnim.setFillAfter(true);
                closeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_coupon_info_more.setVisibility(View.GONE);
                        iv_down.setImageDrawable(getResources().getDrawable(R.drawable.ic_sort_down));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The toggle listener is attached only when there are more than five activities,
                // so in all other cases ll_show_more does nothing when tapped.
                ll_show_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isOpen) {
                            // Clearing first stops any animation still running, so a quick second
                            // tap starts the opposite animation right away.
                            ll_coupon_info_more.clearAnimation();
                            ll_coupon_info_more.startAnimation(openAnim);
                            isOpen = isOpen ? false : true;
                        } else {
                            ll_coupon_info_more.clearAnimation();
                            ll_coupon_info_more.startAnimation(closeAnim);
                            isOpen = isOpen ? false : true;
                        }
                    }
                });

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_company_details_back:      //返回
                finish();
                break;
            case R.id.tv_company_details_more:      //更多
                startActivity(CommodityListActivity.class, mCompanyId);
                break;
            case R.id.tv_chat:
                if (hasUserLogin()) {
                    // Chat opens only for a signed-in user, with the company id as the chat
                    // partner and appkey from the base activity.
                    startActivity(ApplicationEx.imKit.getChattingActivityIntent(mCompanyId, appkey));

                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCyclerItem(RecyclerView.ViewHolder viewHolder, Object object, int position) {
        // The holder type tells which list was tapped; both the goods adapter and the example
        // adapter send their taps to this method.
        if (viewHolder instanceof CommodityDisplayAdapter.CommodityDisplayHolder) {//点击商品
            GoodsModel goods = (GoodsModel) object;
            Map<String, Object> map = new HashMap<>();
            map.put("title", goods.getName());
            map.put("type", 0 + "");
            map.put("company_id", "");
            map.put("category_id", goods.getId() + "");
            map.put("task_id", "");
            map.put("task_item_id", "");
            map.put("task_item_oid", "");
            CommodityModel commodityModel = new CommodityModel();
            commodityModel.setId(goods.getId() + "");
            // Only the goods id, as a string, reaches the detail screen.
            startActivity(CommodityInfoActivity.class, commodityModel.getId());
        } else if (viewHolder instanceof ExampleAdapter.ExampleHolder) {
            Map<String,Object> map=new HashMap<>();
            List<String> imageList=new ArrayList<>();
            // Only examples with a non-null image go into the list passed to the viewer, together
            // with the tapped example's place among those images.
            int viewerPosition = 0;
            for (ExampleModel example : homeIntro.getExample()) {
                // The identity check happens before the null check, so the tapped item gets the
                // index the next image would take. Example: images A, null, C with C tapped at
                // position 2 gives imageList [A, C] and viewerPosition 1. If the tapped item has
                // no image, the viewer opens at the next image in the list.
                if (example == homeIntro.getExample().get(position)) viewerPosition = imageList.size();
                if(example.getImage()!=null){
                    imageList.add(example.getImage());
                }
            }
            map.put("list",imageList);
            map.put("position",viewerPosition);
            startActivity(ViewBigPicActivity.class,map);

        }

    }

}
