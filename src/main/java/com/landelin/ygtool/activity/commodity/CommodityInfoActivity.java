/*
 * Shows one product's details: it reads a product id from the intent, requests the details, and
 * fills a scrolling header (banner, price, service tags, coupons, packages) shown above a list of
 * comments, descriptions and services. Every network answer comes back through onTaskSuccess and
 * is routed by its request code. A successful details answer starts two more requests, one for the
 * collection state (only when a user is logged in) and one for the package list. Before a default
 * value is picked for each specification, checkStock, getKeyList and isHave mark which values are
 * selectable from the in-stock combinations. As the list scrolls, the title bar fades from
 * transparent to white, using the banner height set by setImageHeight.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CommodityDetailAdapter;
import com.landelin.ygtool.adapter.CommodityImageAdapter;
import com.landelin.ygtool.adapter.PackageAdapter;
import com.landelin.ygtool.adapter.PackageAdapter2;
import com.landelin.ygtool.activity.BaseOrderInfoActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.owner.OwnerOrderInfoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.CommentInfoModel;
import com.landelin.ygtool.model.CommodityDescriptionModel;
import com.landelin.ygtool.model.CommodityImageModel;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommoditySpecificationModel;
import com.landelin.ygtool.model.CommoditySpecificationPriceModel;
import com.landelin.ygtool.model.CommoditySpecificationValueModel;
import com.landelin.ygtool.model.CouponsInfoModel;
import com.landelin.ygtool.model.PackageInfoModel;
import com.landelin.ygtool.model.PackageModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.internal.LinkedTreeMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//商品信息界面
public class CommodityInfoActivity extends BaseProtocolActivity implements
        View.OnClickListener, ItemClickListener {

    /**
     * Pull-to-refresh wrapper; its listener stops the spinner at once and re-requests the details,
     * so the progress dialog from showDialog is the only loading sign.
     */
    private SwipeRefreshLayout mPullRefreshView;
    /**
     * Horizontal strip of custom images inside the header; it stays hidden unless the product is
     * customizable and has custom images.
     */
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearManager;
    private BGABanner mBGBanner;
    /**
     * Horizontal list of package items, fed from pimList through mAdapter.
     */
    private RecyclerView mRvPackage;
    /**
     * Layout manager of mRvInfo; the scroll listener reads the last visible position from it.
     */
    private LinearLayoutManager mInfoLinearManager;

    /**
     * All of these are found in headView, not in the activity layout, so they only appear once
     * commentsAdapter draws its header item.
     */
    private TextView mTvContent, mTvDescribe, mTvMoney, mTvMoneyEnd,
            mTvIsCustom, mTvInventory, mTvContainCommodity, mTvUndiscountPrice, mTvMoneyType,
            mTvServiceTag;
    /**
     * mIvCollect and mTvCollect are in the activity layout and switch between collected and
     * uncollected looks on the collection responses; tvCoupons and tvCommentsCount are in the
     * header.
     */
    private ImageView mIvCollect;
    private TextView mTvCollect, tvCoupons, tvCommentsCount;
    /**
     * headView is inflated with no parent and handed to commentsAdapter as its header; mLlChat and
     * mLlCollection come from the activity layout, the rest from headView.
     */
    private View headView, llInfo, llCoupons, mLlShare, mLlChat, mLlPrice,
            mLlPackage, mLlServiceTag, mLlCollection;
    /**
     * Banner titles, one empty string per banner item, so the title count matches the data passed
     * to setData.
     */
    private List<String> mBannerTitls;
    private List<CommodityImageModel> mIsCustomModels;

    /**
     * Adapter for mRecyclerView; its items are replaced with the product's custom list on each
     * details answer, and its clicks reach onCyclerItem.
     */
    private CommodityImageAdapter mIsCustomSfotAdapter;
    /**
     * Latest product details; null until the first details answer, yet click handlers and several
     * response branches dereference it.
     */
    private CommodityModel cm;
    /**
     * Product id from the intent extra "data"; sent with every details request and given to
     * commentsAdapter.
     */
    private String commodityId = "";
    /**
     * Top padding, in pixels, put above the title bar; also subtracted from the scroll range in
     * which the title bar fades.
     */
    private int actionBarHeight = 0;
    /**
     * Title bar height, measured once after its first layout; 0 until then.
     */
    private int titleHeight = 0;
    /**
     * Banner height in pixels, equal to the display width (square banner); it is the divisor of
     * the fade alpha.
     */
    private int imageHeight = 0;
    private TextView mTvOk;
    /**
     * Shows pimList, the flattened package items, in mRvPackage.
     */
    private PackageAdapter2 mAdapter;
    private ArrayList<PackageInfoModel> pimList;
    /**
     * Coupons from the last details answer; the coupon dialog is built from this list on the first
     * coupon click.
     */
    private ArrayList<CouponsInfoModel> cimList;
    /**
     * Built on the first coupon click and reused afterwards.
     */
    private Dialog getCouponsDialog;
    /**
     * Draws headView as its header, then the comment, description and service lists; these three
     * lists are cleared and refilled in place on each details answer.
     */
    private CommodityDetailAdapter commentsAdapter;
    private List<CommodityDescriptionModel> serviceModels;
    private List<CommodityDescriptionModel> descriptionModels;
    private List<CommentInfoModel> commentsModels;
    private RecyclerView mRvInfo;

    public CommodityInfoActivity() {
        // The base class receives the layout id for this screen.
        super(R.layout.act_soft_commodity_info);
    }

    @Override
    public void getIntentData() {
        // The cast works only because the caller stores a String under "data"; when the extra is
        // absent, commodityId becomes null instead of "".
        commodityId = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        // Black style with transparent backgrounds, so the title bar starts out overlaid on the
        // banner.
        mTitle = new CommonTitleBar(this);
        mTitle.setStyle(CommonTitleBar.Style.black);
        mTitle.getTitleLayout().setBackgroundResource(R.color.transparent);
        mTitle.getTitleLine().setBackgroundResource(R.color.transparent);

        actionBarHeight = getResources().getDimensionPixelOffset(
                R.dimen.dim36);

        ((View) mTitle.getTitleLayout().getParent()).setPadding(0,
                actionBarHeight, 0, 0);
        // The listener removes itself on its first callback, so the title height is read once,
        // after real layout.
        mTitle.getTitleLayout().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        mTitle.getTitleLayout().getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        titleHeight = mTitle.getTitleLayout().getHeight();
                    }
                });

        mPullRefreshView = (SwipeRefreshLayout) $(R.id.pull_refresh_view);
        // Inflated with a null parent, so its children must be looked up through $(headView, ...)
        // rather than the activity's own views.
        headView = LayoutInflater.from(this).inflate(
                R.layout.head_soft_commodity_info, null);
        mLlPackage = $(headView, R.id.ll_package);
        mRvPackage = (RecyclerView) $(headView, R.id.rv_package);
        mTvContent = (TextView) $(headView, R.id.tv_content);
        mTvDescribe = (TextView) $(headView, R.id.tv_describe);
        mTvMoney = (TextView) $(headView, R.id.tv_money);
        mTvMoneyEnd = (TextView) $(headView, R.id.tv_money_end);
        mLlShare = $(headView, R.id.ll_share);
        mTvInventory = (TextView) $(headView, R.id.tv_inventory);
        mRecyclerView = (RecyclerView) $(headView,
                R.id.recyclerView);
        mTvIsCustom = (TextView) $(headView, R.id.tv_is_custom);
        mTvContainCommodity = (TextView) $(headView,
                R.id.tv_contain_commodity);
        mBGBanner = (BGABanner) $(headView, R.id.bgbanner);
        mTvUndiscountPrice = (TextView) $(headView,
                R.id.tv_undiscount_price);
        mLlPrice = $(headView, R.id.ll_price);
        mTvMoneyType = (TextView) $(headView, R.id.tv_money_type);
        mLlServiceTag = $(headView, R.id.ll_service_tag);
        mTvServiceTag = (TextView) $(headView, R.id.tv_service_tag);
        tvCommentsCount = (TextView) $(headView, R.id.tv_comments_count);
        llCoupons = $(headView, R.id.ll_coupons);
        tvCoupons = (TextView) $(headView, R.id.tv_coupons);
        llInfo = $(headView, R.id.ll_info);
        // These views, from here down, are in the activity layout rather than the header.
        mTvOk = (TextView) $(R.id.tv_ok);
        mIvCollect = (ImageView) $(R.id.iv_collect);
        mTvCollect = (TextView) $(R.id.tv_collect);
        mLlChat = $(R.id.ll_chat);
        mLlCollection = $(R.id.ll_collection);
        mRvInfo = (RecyclerView) $(R.id.rv_info);

    }

    @Override
    public void initViews() {

        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mPullRefreshView.setRefreshing(false);
                getData();
            }
        });

        // Company and material users get a grey buy button, but the click listener is still
        // attached once the details arrive.
        if (getNowType() == USER_TYPE_COMPANY
                || getNowType() == USER_TYPE_MATERIAL) {
            mTvOk.setBackgroundResource(R.color.line);
            mTvOk.setTextColor(getResources().getColor(R.color.t777777));
        }
        // This activity is the click listener, so tapping a custom image opens the big-picture
        // viewer.
        mIsCustomSfotAdapter = new CommodityImageAdapter(this,
                mIsCustomModels, this);
        mLinearManager = new LinearLayoutManager(this);
        mBannerTitls = new ArrayList<>();

        mLinearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearManager);
        mRecyclerView.setAdapter(mIsCustomSfotAdapter);

        cimList = new ArrayList<>();
        pimList = new ArrayList<>();

        // Tapping a package item creates the package dialog on first use with the current cm, then
        // reuses that dialog, loading it with the tapped package each time.
        mAdapter = new PackageAdapter2(this, pimList, new ItemClickListener() {
            /**
             * RecyclerView 条目点击事件
             */
            @Override
            public void onCyclerItem(RecyclerView.ViewHolder holder, Object dataBean, int position) {
                if (null == packageSelectDialog)
                    packageSelectDialog = new PackageSelectDialog(CommodityInfoActivity.this, cm);
                packageSelectDialog.initGoodsData((PackageInfoModel) dataBean).show();
            }
        });
        // Horizontal list; its visibility and that of mLlPackage are both tied to whether pimList
        // is empty.
        mRvPackage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvPackage.setAdapter(mAdapter);

        descriptionModels = new ArrayList<>();
        serviceModels = new ArrayList<>();
        commentsModels = new ArrayList<>();

        // These three lists are the same objects later cleared and refilled, so the adapter sees
        // the new data after notifyDataSetChanged.
        commentsAdapter = new CommodityDetailAdapter(this, commodityId, commentsModels, descriptionModels, serviceModels);
        commentsAdapter.setHeaderView(headView);
        mInfoLinearManager = new LinearLayoutManager(this);
        mRvInfo.setLayoutManager(mInfoLinearManager);
        mRvInfo.setItemAnimator(new DefaultItemAnimator());
        mRvInfo.setAdapter(commentsAdapter);

        mLlShare.setOnClickListener(this);
        mLlCollection.setOnClickListener(this);
        mLlChat.setOnClickListener(this);
        llCoupons.setOnClickListener(this);
        // Both stay hidden until a details answer decides whether to show them.
        mTvIsCustom.setVisibility(View.GONE);
        mTvContainCommodity.setVisibility(View.GONE);
        llInfo.setOnClickListener(this);
        mLlServiceTag.setOnClickListener(this);

        // Must run before any scrolling, because the fade below divides by imageHeight, which
        // stays 0 until this call.
        setImageHeight();

        mRvInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {  //状态改变的时候
                super.onScrollStateChanged(recyclerView, newState);

                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部，到底部时暂不处理
                    if (lastVisibleItem + 1 == commentsAdapter.getItemCount()) {
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) { //滚动的时候
                super.onScrolled(recyclerView, dx, dy);
                // currrentDy adds up every dy reported, giving the total vertical scroll offset
                // used to pick the title bar's look.
                lastVisibleItem = mInfoLinearManager.findLastVisibleItemPosition();
                currrentDy += dy;
                // Three bands: at or above the top the bar is transparent; up to imageHeight -
                // actionBarHeight - titleHeight it fades in; beyond that it is opaque white with
                // dark icons. With imageHeight 1080, actionBarHeight 96 and titleHeight 144, the
                // fade band ends at 840.
                if (currrentDy <= 0) {
                    ((View) mTitle.getTitleLayout().getParent())
                            .setBackgroundColor(Color.argb(0, 255, 255,
                                    255));
                } else if (currrentDy > 0
                        && currrentDy <= imageHeight - actionBarHeight
                        - titleHeight) {
                    // Inside the fade band the bar keeps the black style with a white back arrow,
                    // which shows against the banner image.
                    mTitle.setStyle(CommonTitleBar.Style.black);
                    mTitle.setLeftButton(R.drawable.ic_title_left_white,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                    mTitle.getTitleLayout().setBackgroundResource(
                            R.color.transparent);
                    mTitle.getTitleLine().setBackgroundResource(
                            R.color.transparent);
                    // Alpha is scaled by the whole image height, not the band end. At currrentDy
                    // 540 with imageHeight 1080 it is 255 * 0.5 = 127.5, cast to 127; at the band
                    // end of 840 it is about 198, then the next band sets 255.
                    float alpha = 255 * ((float) currrentDy / imageHeight);
                    ((View) mTitle.getTitleLayout().getParent())
                            .setBackgroundColor(Color.argb((int) alpha, 255,
                                    255, 255));
                } else {
                    // Past the banner, the bar switches to white style with a dark back arrow over
                    // a fully opaque white background.
                    mTitle.setStyle(CommonTitleBar.Style.white);
                    mTitle.setLeftButton(R.drawable.ic_title_left,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                    mTitle.getTitleLayout().setBackgroundResource(
                            R.color.transparent);
                    mTitle.getTitleLine().setBackgroundResource(
                            R.color.transparent);
                    ((View) mTitle.getTitleLayout().getParent())
                            .setBackgroundColor(Color.argb(255, 255, 255,
                                    255));
                }
            }
        });
        // First load, after every adapter and list exists, since onTaskSuccess fills them.
        getData();
    }

    /**
     * Total scroll offset of mRvInfo, added up in onScrolled.
     */
    private int currrentDy = 0;
    /**
     * Last visible adapter position, updated on each scroll callback.
     */
    private int lastVisibleItem = 0;

    public void getData() {
        // Every request in this class is preceded by adding false to isControl and, for most, a
        // showDialog call; the answer arrives in onTaskSuccess with the code rq_showgoods_details.
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getGoodsDetails(this, commodityId);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open package dialog; it only leaves the screen when no such dialog
        // is showing.
        if (null != packageSelectDialog && packageSelectDialog.getDialog().isShowing())
            packageSelectDialog.getDialog().dismiss();
        else
            super.onBackPressed();
    }

    /**
     * Needs a non-null cm: the setData call dereferences it without a check.
     */
    private void initBgBanner() {

        List<Object> models = new ArrayList<>();
        mBannerTitls.clear();
        // With images, one empty title per image and the image list as data; e.g. 3 images give 3
        // titles. With none, a single title and the thumbnail string as the only item.
        if (null != cm && cm.getImg_list().size() > 0) {
            for (int i = 0; i < cm.getImg_list().size(); i++) {
                mBannerTitls.add("");
            }
        } else if (null != cm && cm.getImg_list().size() == 0) {
            mBannerTitls.add("");
            models.add(cm.getThumb());
        }

        // Pages switch every 5000 ms.
        mBGBanner.setPageChangeDuration(5000);
        mBGBanner.setData((cm.getImg_list().size() == 0) ? models : cm.getImg_list(),
                mBannerTitls);
        mBGBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                Log.e("banner", "position:" + position);
                ImageUtil.loadImage(CommodityInfoActivity.this, model instanceof String ? (String) model
                        : model instanceof CommodityImageModel ? ((CommodityImageModel) model).getImage_url() : cm.getThumb(), (ImageView) view);
            }
        });

    }

    //设置图片的高度
    private void setImageHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams bgpps = mBGBanner.getLayoutParams();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // The banner height is set to the display width, making it square; that width is kept as
        // imageHeight for the title fade.
        bgpps.height = width;
        mBGBanner.setLayoutParams(bgpps);
        imageHeight = width;
    }

    /**
     * 获取到数据响应刷新UI和提交任务
     *
     * @param model
     */
    @Override
    public void onTaskSuccess(BaseModel model) {
        // The details answer rebuilds the whole screen: title, tags, price, coupons, specs,
        // packages and the three detail lists.
        if ("rq_showgoods_details".equals(model.getRequestcode())) {
            cm = (CommodityModel) model.getResponse();
            // Hidden by default; shown again only when a discount with a non-empty name applies.
            mTvMoneyType.setVisibility(View.GONE);
            if (null != cm) {
                // The company id goes to commentsAdapter; chat and shop actions use the same id.
                commentsAdapter.userId = cm.getCompany_id();
                mTitle.setTitle(cm.getName());

                if (null != cm.getLabel() && !cm.getLabel().isEmpty()) {
                    mTvDescribe.setVisibility(View.VISIBLE);
                    mTvDescribe.setText(cm.getLabel());
                } else {
                    mTvDescribe.setVisibility(View.GONE);
                }

                //服务标签
                if (null != cm.getGood_service() && cm.getGood_service().size() != 0) {
                    mLlServiceTag.setVisibility(View.VISIBLE);
                    String serviceTagStr = "";
                    String serviceTagStr2 = "";
                    for (int i = 0; i < cm.getGood_service().size() && i < 3; i++) {
                        // Char 9312 + i gives the circled digits one to three.
                        serviceTagStr += (char) (i + 9312) + cm.getGood_service().get(i).getName() + "\t\t";
                        serviceTagStr2 += "★ " + cm.getGood_service().get(i).getName() + "  \t\t";
                    }
                    mTvServiceTag.setText(serviceTagStr);

                    // With services A and B, the text is "★ A  \t\t★ B  \t\t"; the matcher finds
                    // both stars and replaces each one-character range with the icon through MyIm.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(serviceTagStr2);

                    Pattern p = Pattern.compile("\u2605");

                    Matcher m = p.matcher(serviceTagStr2);
                    while (m.find()) {
                        ssb.setSpan(new MyIm(CommodityInfoActivity.this, R.drawable.ic_service_tag_right), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mTvServiceTag.setText(ssb);
                } else {
                    mLlServiceTag.setVisibility(View.GONE);
                }

                // Only a parsable discount above zero counts. A non-numeric string makes
                // parseDouble throw NumberFormatException; null or empty skips to the plain price.
                if (!TextUtils.isEmpty(cm.getDiscount_price()) && Double.parseDouble(cm.getDiscount_price()) > 0) {
                    // The price string must contain "." because it is split there: "159.50" shows
                    // "159" in large text and ".50" after it.
                    String discount_price = cm.getDiscount_price();
                    mTvMoney.setText(discount_price.substring(0, discount_price.indexOf(".")));
                    mTvMoneyEnd.setText(discount_price.substring(discount_price.indexOf(".")));
                    // The saving is price minus discount, computed with BigDecimal from the parsed
                    // doubles: price "199.00" and discount "159.50" give 39.5, shown as
                    // "已减免39.5元！".
                    mTvUndiscountPrice.setText("已减免" + BigDecimal.valueOf(Double.parseDouble(cm.getPrice())).subtract(BigDecimal.valueOf(Double.parseDouble(discount_price))) + "元！");
                    mLlPrice.setVisibility(View.VISIBLE);
                    // getDiscount_name must not be null here, or isEmpty throws.
                    if (!cm.getDiscount_name().isEmpty()) {
                        mTvMoneyType.setText(cm.getDiscount_name());
                        mTvMoneyType.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no valid discount, the list price is split the same way and the saving
                    // row is hidden.
                    String price = cm.getPrice();
                    mTvMoney.setText(price.substring(0, price.indexOf(".")));
                    mTvMoneyEnd.setText(price.substring(price.indexOf(".")));
                    mLlPrice.setVisibility(View.GONE);
                }
                // getIs_poop_show must be non-null; "1" relabels the button to 购买.
                if (cm.getIs_poop_show().equals("1")) {
                    mTvOk.setText("购买");
                }
                // The buy button only gets its listener here, so it does nothing before the first
                // details answer.
                mTvOk.setOnClickListener(this);

                mTvInventory.setText(cm.getStock() + "件");
                // The custom list is given to the image strip even when the strip stays hidden.
                mIsCustomSfotAdapter.setItems(cm.getCustom_list());
                initBgBanner();
                mRecyclerView.setVisibility(View.GONE);
                mTvContainCommodity.setVisibility(View.GONE);
                mTvContent.setText(cm.getName());
                // For customizable goods the tag text is set but the tag stays hidden. The custom
                // image strip and its caption show only when custom images exist.
                if ("1".equals(cm.getCustomization())) {
                    mTvIsCustom.setVisibility(View.GONE);
                    mTvIsCustom.setText("定制");
                    if (cm.getCustom_list() != null
                            && cm.getCustom_list().size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mTvContainCommodity.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(cm.getIs_office())) {
                        // Three leading spaces give room for the icon: the first character is
                        // replaced by the MyIm span, and the name follows the other two spaces.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(
                                "   " + cm.getName());
                        ssb.setSpan(
                                new MyIm(CommodityInfoActivity.this,
                                        R.drawable.ic_is_app_custom), 0, 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvContent.setText(ssb);
                    }
                } else if ("1".equals(cm.getIs_poop_show())) {
                    mTvIsCustom.setVisibility(View.GONE);
                    mTvIsCustom.setText("尾货特卖");
                }

                // Comment count from the server field, e.g. "评论(12)".
                tvCommentsCount.setText("评论(" + cm.getComment() + ")");
                // Cleared in place, not replaced, because the adapters hold these exact list
                // objects.
                commentsModels.clear();
                descriptionModels.clear();
                serviceModels.clear();
                pimList.clear();
                //插入评论信息
                if (cm.getComment_info() != null && cm.getComment_info().size() > 0) {
                    commentsModels.addAll(cm.getComment_info());
                    commentsAdapter.notifyDataSetChanged();
                }
                //描述标签
                if (cm.getDescript_list() != null && cm.getDescript_list().size() > 0) {
                    descriptionModels.addAll(cm.getDescript_list());
                }
                //服务标签
                if (cm.getService_list() != null && cm.getService_list().size() > 0) {
                    serviceModels.addAll(cm.getService_list());
                }

                // Maps each price entry's hash code to its model; when two entries share a hash
                // code, the later one wins.
                HashMap<String, CommoditySpecificationPriceModel> map = new HashMap<>();
                for (CommoditySpecificationPriceModel pricePModel : cm.getGood_specification_price()) {
                    map.put(pricePModel.getHash_code(), pricePModel);
                }
                ArrayList<String> keyList = new ArrayList<>();
                for (Map.Entry<String, CommoditySpecificationPriceModel> entry : map.entrySet()) {
                    // Stock is parsed as a double, so "0" and "0.00" both count as out of stock; a
                    // non-numeric stock throws NumberFormatException.
                    if (Double.parseDouble(entry.getValue().getStock()) != 0) {
                        keyList.add(entry.getKey());
                    }
                }
                // Selectable flags are computed from the in-stock keys before the loop below picks
                // defaults. Those defaults do not trigger a second pass here.
                checkStock(cm.getGood_specification(), keyList);
                // For each spec, the first value marked selectable becomes selected: with S (no
                // stock), M and L, M is chosen; a spec with no selectable value stays unselected.
                if (null != cm.getGood_specification() && cm.getGood_specification().size() > 0) {
                    for (CommoditySpecificationModel specModel : cm.getGood_specification()) {
                        if (null != specModel.getSpecification_value() && specModel.getSpecification_value().size() > 0) {
                            boolean flag = false;
                            for (int i = 0; i < specModel.getSpecification_value().size(); i++) {
                                if (flag == false && specModel.getSpecification_value().get(i).isCanSelect()) {
                                    specModel.getSpecification_value().get(i).setSelect(true);
                                    flag = true;
                                }
                            }
                        }
                    }
                }
                // Packages are flattened into one list; each item is marked as wanted and tagged
                // with its parent package id.
                if (null != cm.getGood_package() && cm.getGood_package().size() > 0) {
                    for (PackageModel packageModel : cm.getGood_package()) {
                        if (packageModel.getPackages() != null && packageModel.getPackages().size() > 0) {
                            for (PackageInfoModel packageInfo : packageModel.getPackages()) {
                                packageInfo.setWantBuy(true);
                                packageInfo.setPackagesId(packageModel.getId());
                                pimList.add(packageInfo);
                            }
                        }
                    }
                }
                mLlPackage.setVisibility(pimList.size() == 0 ? View.GONE : View.VISIBLE);

                mAdapter.notifyDataSetChanged();

                // Refilled in place, since the coupon dialog is built from this same list.
                cimList.clear();
                //优惠券列表
                if (null != cm.getDiscount_list()) {
                    cimList.addAll(cm.getDiscount_list());
                    // rmb is the largest money over all coupons, and dc the lowest rate among type
                    // "2" coupons only; the rate is parsed only for those because && stops early.
                    // Every coupon's money must parse as a number.
                    double rmb = 0, dc = 1;
                    for (CouponsInfoModel cim : cimList) {
                        if (rmb < Double.parseDouble(cim.getMoney())) {
                            rmb = Double.parseDouble(cim.getMoney());
                        }
                        if ("2".equals(cim.getCoupon_type()) && dc > Double.parseDouble(cim.getRate())) {
                            dc = Double.parseDouble(cim.getRate());
                        }
                    }
                    // With money 10 and 20 and a type "2" rate of 0.8: (int)(0.8 * 100) / 10.0 =
                    // 8.0, giving "最高减免20.0元,最高折扣8.0折,"; the trailing comma is removed on the next
                    // line.
                    String couponName = (rmb == 0 ? "" : ("最高减免" + rmb + "元,")) + (dc == 1 ? "" : ("最高折扣" + ((int) (dc * 100)) / 10.0 + "折,"));
                    tvCoupons.setText(couponName.isEmpty() ? "" : couponName.substring(0, couponName.length() - 1));
                }
                llCoupons.setVisibility(cimList.size() == 0 ? View.GONE : View.VISIBLE);

                //如果已经登录，发起请求收藏商品判断
                if (null != getNowUser()) {
                    isControl.add(false);
                    ProtocolBill.getInstance().isGoodsCollected(this, getNowUser().getUserid(), cm.getId());
                }
                commentsAdapter.notifyDataSetChanged();
                isControl.add(false);
                // The package answer, rq_get_goods_package, replaces the packages that came with
                // the details.
                ProtocolBill.getInstance().getGoodsPackage(this, cm.getGoods_id(), "1", "");
            }

        } else if ("rq_users_goods_collection".equals(model
                .getRequestcode())) {
            // The toggle answer "1" means the goods are now collected; anything else means
            // collection was cancelled.
            if ("1".equals(model.getResponse())) {
                showToast("收藏成功");
                mIvCollect.setImageResource(R.drawable.ic_collectioned);
                mTvCollect.setText("已收藏");
                mTvCollect.setTextColor(getResources().getColor(
                        R.color.tffd333));
            } else {
                showToast("取消收藏");
                mIvCollect.setImageResource(R.drawable.ic_collection);
                mTvCollect.setText("收藏");
                mTvCollect.setTextColor(getResources().getColor(
                        R.color.t777777));
            }
        } else if ("rq_goods_collection_users".equals(model
                .getRequestcode())) {
            // This answer is a Boolean and only sets the look, without a toast.
            if ((Boolean) model.getResponse()) {
                mIvCollect.setImageResource(R.drawable.ic_collectioned);
                mTvCollect.setText("已收藏");
                mTvCollect.setTextColor(getResources().getColor(
                        R.color.tffd333));
            } else {
                mIvCollect.setImageResource(R.drawable.ic_collection);
                mTvCollect.setText("收藏");
                mTvCollect.setTextColor(getResources().getColor(
                        R.color.t777777));
            }
        } else if ("rq_receive_discount".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
        } else if ("rq_get_goods_package".equals(model.getRequestcode())) {
            // The package list inside cm is refilled from the answer and pimList is rebuilt the
            // same way as in the details branch; this branch toggles mRvPackage rather than
            // mLlPackage.
            cm.getGood_package().clear();
            cm.getGood_package().addAll((ArrayList<PackageModel>) model.getResponse());
            pimList.clear();
            if (null != cm.getGood_package() && cm.getGood_package().size() > 0) {
                for (PackageModel packageModel : cm.getGood_package()) {
                    if (packageModel.getPackages() != null && packageModel.getPackages().size() > 0) {
                        for (PackageInfoModel packageInfo : packageModel.getPackages()) {
                            packageInfo.setWantBuy(true);
                            packageInfo.setPackagesId(packageModel.getId());
                            pimList.add(packageInfo);
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            mRvPackage.setVisibility(pimList.size() == 0 ? View.GONE : View.VISIBLE);
        } else if ("rq_add_order".equals(model.getRequestcode())) {
            UserModel um = (UserModel) model.getResponse();
            // User types 5 and 6 are refused; any other type opens the order screen with the new
            // order id after setting AddCommodityActivity.FROM to 3. getNowUser must be non-null
            // here.
            if (toInt(getNowUser().getType()) != 6
                    && toInt(getNowUser().getType()) != 5) {
                AddCommodityActivity.FROM = 3;
                Map<String, Object> map = new HashMap<>();
                map.put(BaseOrderInfoActivity.ACTION_ENTER, "1");
                map.put(BaseOrderInfoActivity.ACTION_DATAS, um.getOrder_id());
                startActivity(OwnerOrderInfoActivity.class, map);
            } else {
                ToastUtils.show(this, "无法购买");
            }
        } else if ("rq_del_comment".equals(model.getRequestcode())) {
            // Deleting a comment or upvoting reloads the whole details, which rebuilds every list.
            showToast((String) model.getResponse());
            getData();
        } else if ("rq_upvote_post".equals(model.getRequestcode())) {
            // The upvote answer is a Gson LinkedTreeMap, and its "info" entry is the message
            // shown.
            showToast((String) ((LinkedTreeMap) model.getResponse()).get("info"));
            getData();
        } else if ("rq_share_goods".equals(model.getRequestcode())) {
            // The answer is the product link; the share text adds the user's nickname when logged
            // in, plus the product name and price, and is offered through the system chooser.
            String result = (String) model.getResponse();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "您的好友" + (null == getNowUser() ? "" : "[" + getNowUser().getNickname() + "]") + "在易工具分享了以下商品：[" + cm.getName() + "] [￥" + cm.getPrice() + "]  快去看看吧，点击商品链接[" + result + "]了解更多详情。" + "");
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "分享到"));
        }
    }

    /**
     * 根据有库存的组合设置各属性值是否可选
     *
     * @param goodSpecification
     * @param keyList
     */
    public void checkStock(List<CommoditySpecificationModel> goodSpecification, ArrayList<String> keyList) {
        // valueIds gets one entry per spec: the id of its selected value, the last one if several
        // are flagged, or "" when none is. With specs Color {R=1, B=2} and Size {S=3, M=4},
        // in-stock keys "1,3" and "2,4", and R selected, valueIds is ["1", ""].
        ArrayList<String> keyList2 = new ArrayList<>();
        ArrayList<String> valueIds = new ArrayList<>();
        //获取所有选中的属性值id
        for (CommoditySpecificationModel sv : goodSpecification) {
            String selectId = "";//获取选中的属性
            for (CommoditySpecificationValueModel vm : sv.getSpecification_value()) {
                if (vm.isSelect()) {
                    selectId = vm.getId();
                }
            }
            valueIds.add(selectId);
        }
        // For each spec, only keys that agree with the other specs' selections are kept, and each
        // value is selectable when its id is in a kept key. In the example, Color keeps both keys,
        // so R and B are selectable; Size keeps only "1,3", so S is selectable and M is not.
        for (int i = 0; i < goodSpecification.size(); i++) {
            CommoditySpecificationModel commoditySpecificationModel = goodSpecification.get(i);
            // One list reused across specs, so it is cleared before each refill.
            keyList2.clear();
            keyList2.addAll(getKeyList(i, valueIds, keyList));
            for (CommoditySpecificationValueModel vidm : commoditySpecificationModel.getSpecification_value()) {
                vidm.setCanSelect(isHave(keyList2, vidm.getId()));
            }
        }
    }

    /**
     * 获取所有可能显示库存的组合
     *
     * @param positon
     * @param valueIds
     * @param mAllNeedSpecPrice
     * @return
     */
    public ArrayList<String> getKeyList(int positon, ArrayList<String> valueIds, ArrayList<String> mAllNeedSpecPrice) {

        // 候选的组合集合
        ArrayList<String> valueIdList = new ArrayList<>();
        // 不包含当前选中属性的组合集合
        ArrayList<String> removeIdList = new ArrayList<>();

        // 将所有组合拷贝到容器
        valueIdList.addAll(mAllNeedSpecPrice);

        // The spec at positon is skipped so its own choice does not narrow its own options, and an
        // empty selection adds no limit. With no selections at all, every key is returned.
        for (int i = 0; i < valueIds.size(); i++) {
            for (String idKey : valueIdList) {
                if (positon != i && !valueIds.get(i).isEmpty()) {
                    // 不包含选中属性的放入到移除队列
                    if (!PackageAdapter.hasId(idKey, valueIds.get(i))) removeIdList.add(idKey);
                }
            }
        }

        // A key may be added to removeIdList once per failed spec; removeAll drops every copy from
        // valueIdList either way.
        valueIdList.removeAll(removeIdList);

        return valueIdList;
    }

    /**
     * 判断某组合是否存在集合
     *
     * @param allNeedSpecPrice
     * @param key
     * @return
     */
    public static boolean isHave(ArrayList<String> allNeedSpecPrice, String key) {
        // Scans the whole list even after a match and returns false for an empty list, which
        // leaves that value unselectable.
        boolean isHave = false;
        for (int i = 0; i < allNeedSpecPrice.size(); i++) {
            // The match is by whole id, split at ",": with key "12,30", the id "2" does not count
            // as present.
            if (PackageAdapter.hasId(allNeedSpecPrice.get(i), key)) isHave = true;
        }

        return isHave;
    }

    @Override
    public void onCyclerItem(RecyclerView.ViewHolder holder, Object dataBean, int position) {
        Map<String, Object> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        // The viewer gets every custom image URL in list order, with the tapped position as its
        // start index; the strip's items come from the same custom list.
        for (CommodityImageModel cim : cm.getCustom_list()) {
            list.add(cim.getImage_url());
        }
        map.put(ViewBigPicActivity.LIST, list);
        map.put(ViewBigPicActivity.POSITION, position);
        startActivity(ViewBigPicActivity.class, map);
    }

    /**
     * Both dialogs are built on first use and reused afterwards.
     */
    private Dialog serviceTagDialog;
    private PackageSelectDialog packageSelectDialog;

    @Override
    public void onClick(View v) {
        // currentView is kept so that a result with request code 0 can call onClick again with the
        // same view.
        currentView = v;
        //记录最后点击的视图，登录返回后重新执行
        switch (v.getId()) {
            case R.id.tv_ok:
                if (null == packageSelectDialog)
                    packageSelectDialog = new PackageSelectDialog(CommodityInfoActivity.this, cm);
                packageSelectDialog.getDialog().show();
                break;
            case R.id.ll_info:
                // The attribute data goes to the parameter screen as its payload.
                startActivity(CommodityParameterActivity.class, cm.getGood_attr());
                break;
            case R.id.ll_chat://聊天
                if (hasUserLogin()) {
                    // Opens the chat with the seller's company id, using appkey from the base
                    // class.
                    startActivity(ApplicationEx.imKit.getChattingActivityIntent(cm.getCompany_id(), appkey));
                }
                break;
            case R.id.ll_collection://商品收藏
                if (hasUserLogin()) {
                    isControl.add(false);
                    showDialog();
                    // Sends a collection toggle; the answer arrives as rq_users_goods_collection.
                    ProtocolBill.getInstance().collectGoods(this, getNowUser().getUserid(), cm.getId(), "1");
                }
                break;
            case R.id.ll_store://商铺
                startActivity(CommodityMainActivity.class, cm.getCompany_id());
                break;
            case R.id.ll_coupons://优惠券
                if (null == getCouponsDialog) {
                    // Built with cimList on first click; later clicks show the same dialog.
                    getCouponsDialog = new GetCouponsDialog(CommodityInfoActivity.this, cimList).getDialog();
                }
                getCouponsDialog.show();
                break;
            case R.id.ll_share:
                isControl.add(false);
                showDialog();
                // Asks for a share link; the answer rq_share_goods opens the system share chooser.
                ProtocolBill.getInstance().shareGoods(this, cm.getId());
                break;
            case R.id.ll_service_tag://服务标签
                if (null == serviceTagDialog)
                    serviceTagDialog = new ServiceTagDialog(CommodityInfoActivity.this, cm.getGood_service()).getDialog();
                serviceTagDialog.show();
                break;
        }
    }

    private View currentView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Request code 0 replays the last click, and 101
        // or 102 reload the details.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    onClick(currentView);
                    break;
                case 101:
                case 102:
                    getData();
                    break;

            }
        }
    }

    /**
     * Image span that centers its drawable vertically in the line and widens the line's metrics to
     * fit it; used for the service-tag stars and the customization icon.
     */
    public class MyIm extends ImageSpan {
        public MyIm(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect bounds = d.getBounds();

            // Metrics are changed only when the caller asks for them; the width is returned either
            // way.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                //获取文字高度
                int fontHeight = fmPaint.bottom - fmPaint.top;
                //获取图片高度
                int drHeight = bounds.bottom - bounds.top;

                // With a drawable 40 px high and a font 48 px high: top = 20 - 12 = 8 and bottom =
                // 20 + 12 = 32, so ascent becomes -32 and descent 8, a 40 px span that fits the
                // image.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;


                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The width is the right edge of the bounds, which equals the drawable's width when
            // its bounds start at 0.
            return bounds.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();//获取当前显示图片
            // The save and restore keep the translation from affecting text drawn after the span.
            canvas.save();//保存当前状态

            int transY = 0;//图片绘制的纵向起点
            //让图片在行内垂直居中
            transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;

            canvas.translate(x, transY);//改变画布原点坐标
            drawable.draw(canvas);
            canvas.restore();
        }
    }

}
