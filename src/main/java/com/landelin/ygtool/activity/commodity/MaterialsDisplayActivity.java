/*
 * Shows a store's materials in a two-column grid that is loaded page by page from ProtocolBill,
 * filtered by category tab, style, district, price sort, keyword and brand. getIntentData picks
 * between a browse-all mode (no classify model in the intent) and a classified mode, and initViews
 * wires the listeners and sends the first requests. Replies come back through onTaskSuccess,
 * switched on request code, which builds the tabs, both popups and the grid. The filter fields,
 * page and isLoadMore are shared state: every handler sets them before calling getMaterialsList,
 * which reads them at call time. Search history is kept through SearchRecordDao and shown as tags
 * next to the server's hot keywords.
 */
package com.landelin.ygtool.activity.commodity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.astuetz.PagerSlidingTabStrip;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.MaterialsDisplayAdapter;
import com.landelin.ygtool.adapter.StringSpinnerAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.database.dao.SearchRecordDao;
import com.landelin.ygtool.database.model.SearchRecord;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.MaterialsClassifyModel;
import com.landelin.ygtool.model.MaterialsDispalyModel;
import com.landelin.ygtool.model.SearchKeyModel;
import com.landelin.ygtool.model.StoreMaterialsModel;
import com.landelin.ygtool.model.StyleBean;
import com.landelin.ygtool.model.address.DistrictModel;
import com.landelin.ygtool.model.address.GoodsAddressModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DensityUtil;
import com.landelin.ygtool.widgets.ColumnHorizontalScrollView;
import com.landelin.ygtool.widgets.NoScrollViewPager;
import com.landelin.ygtool.widgets.ScrollTabs;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemClickListener so the grid adapter reports taps to onCyclerItem; the ViewPager
 * page callbacks are left empty.
 */
public class MaterialsDisplayActivity extends BaseProtocolActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ItemClickListener {
    /**
     * Track whether the style and district popups are open; the show, dismiss and dismiss-listener
     * methods all update them.
     */
    private boolean styleIsShowing = false;
    private boolean areaIsShowing = false;
    /**
     * When true, setRecyclerDatas appends the reply to the current results instead of replacing
     * them.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared after the first goods reply, so the tab titles and the style popup are built only
     * once.
     */
    private boolean isFirstEnter = true;
    private int mScreenWidth = 0;/*屏幕宽度*/
    /**
     * Filter values sent with every showAllGoodsByFilter call; the choices at index 0 of each
     * popup and tab row set them back to the empty string.
     */
    private String category_id = "";
    private String style_id = "";
    private String sort = "";
    private String where = "";
    /**
     * One-based page number; new queries reset it to 1 and reaching the end of the grid increments
     * it.
     */
    private int page = 1;
    private String district_id = "";
    /**
     * Set when the intent carries no classify model; requests then send an empty set id and the
     * category tab row is hidden.
     */
    private boolean isAll = false;
    /**
     * Whether the search-history panel is open; a back press closes it before leaving the screen.
     */
    private boolean isShowRecord = false;
    /**
     * Id of the last clicked view, read by the popup dismiss listeners to decide whether to update
     * the arrow icons.
     */
    private int curId = -1;

    private MaterialsClassifyModel mClassifyModel;
    private StoreMaterialsModel mStoreModel;
    /**
     * goods_list holds the results last given to the adapter, and mMaterials is the list handed to
     * the adapter's constructor; later results reach the adapter through setItems.
     */
    private List<MaterialsDispalyModel> goods_list;
    private List<MaterialsDispalyModel> mMaterials;
    /**
     * Districts from the address reply; popup row i+1 maps to entry i here, because row 0 is the
     * extra clear-filter entry.
     */
    private List<DistrictModel> mCities;
    private GoodsAddressModel mGoodsAddressModel;
    private List<StyleBean> style;
    /**
     * Popup row labels, each with an extra entry at index 0 that clears its filter, so entry n of
     * the model list appears at row n+1.
     */
    private List<String> mStyles;
    private List<String> mDistrictsStr;

    private StringSpinnerAdapter mListAdapter;
    private StringSpinnerAdapter mDistrictAdapter;
    private PopupWindow popupWindow;
    private MaterialsDisplayAdapter mMaterialsAdapter;
    private GridLayoutManager mGridManager;
    /**
     * Tab titles; index 0 is the extra leading tab and index j+1 is navigation entry j.
     */
    private ArrayList<String> tabLists;

    private PopupWindow mDistrictWindow;

    private View ll_left;
    private SuperRecyclerView mSrvRecyclerview;
    private PagerSlidingTabStrip mTabStrip;
    private ScrollTabs mStTabs;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mLlPrice;
    private LinearLayout mLlSelectStyle;
    private RelativeLayout rl_column;
    private ImageView mIvPrice;
    private ImageView mIvUpOrDown, mIvUpOrDown2;
    private NoScrollViewPager mViewPager;
    private EditText mEetSearch;
    private TextView tv_empty;
    private TextView mTvPrice;
    private TextView mTvStyle;
    private TextView mTvArea;
    private TextView tv_delete_record;
    private LinearLayout mLlSelectArea;

    /**
     * Hot keywords from the server, shown in tc_hot_search in the same order.
     */
    private ArrayList<String> hots;
    /**
     * Saved search records loaded from the dao; tag positions in tc_search match indexes here.
     */
    private ArrayList<SearchRecord> list;
    private TagContainerLayout tc_hot_search;
    private TagContainerLayout tc_search;
    private ImageView shade_left, shade_right;
    private View sv_search_record;
    private SearchRecordDao dao;

    private String brand;
    /**
     * The layout is passed to the base class, which inflates it.
     */
    public MaterialsDisplayActivity() {
        super(R.layout.act_materials_display);
    }

    @Override
    public void getIntentData() {
        // A missing "data" extra switches the screen to browse-all mode; otherwise the category,
        // brand and keyword start from the model.
        mClassifyModel = (MaterialsClassifyModel) getIntent().getSerializableExtra("data");
        if (mClassifyModel == null) {
            isAll = true;
        } else {
            category_id = mClassifyModel.getCategory_id();
            brand = mClassifyModel.getBrand();
            where = mClassifyModel.getKey();
        }
        // The dao is created here so it already exists when initViews loads the history.
        dao = new SearchRecordDao(this);
    }


    @Override
    public void findIds() {
        // The base class binds its own views first.
        super.findIds();
        ll_left = $(R.id.ll_left);
        sv_search_record = $(R.id.sv_search_record);
        tc_hot_search = (TagContainerLayout) $(R.id.tc_hot_search);
        tc_search = (TagContainerLayout) $(R.id.tc_search);
        tv_delete_record = (TextView) $(R.id.tv_delete_record);
        mStTabs = (ScrollTabs) $(R.id.st_tabs);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) $(R.id.mColumnHorizontalScrollView);
        mSrvRecyclerview = (SuperRecyclerView) $(R.id.srv_recyclerview);
        mEetSearch = (EditText) $(R.id.et_search);
        mTabStrip = ((PagerSlidingTabStrip) ($(R.id.tab)));
        mLlPrice = ((LinearLayout) $(R.id.ll_price));
        mTvPrice = (TextView) ($(R.id.tv_price));
        mTvStyle = (TextView) ($(R.id.tv_style));
        tv_empty = (TextView) $(R.id.tv_empty);
        mLlSelectStyle = ((LinearLayout) $(R.id.ll_select_style));
        mViewPager = ((NoScrollViewPager) $(R.id.view_pager));
        mIvPrice = ((ImageView) $(R.id.iv_price));
        mIvUpOrDown = ((ImageView) $(R.id.iv_up_or_down));
        mTvArea = (TextView) $(R.id.tv_area);
        mIvUpOrDown2 = ((ImageView) $(R.id.iv_up_or_down2));
        mLlSelectArea = ((LinearLayout) $(R.id.ll_select_area));
    }

    @Override
    public void initViews() {
        setSearchHint();

        // Tapping a hot keyword starts a new search for it from page 1 and replaces the results.
        // The category, style, sort and district filters stay as they are.
        tc_hot_search.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                where = hots.get(position);
                page = 1;
                isLoadMore = false;
                mEetSearch.setText(where);
                isShowRecord = false;
                sv_search_record.setVisibility(View.GONE);
                getMaterialsList(true);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
        // Works like the hot-keyword handler but reads the keyword from the saved record; position
        // is valid because initTag adds one tag per record in list order.
        tc_search.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                where = list.get(position).getSearch();
                page = 1;
                isLoadMore = false;
                mEetSearch.setText(where);
                isShowRecord = false;
                sv_search_record.setVisibility(View.GONE);
                getMaterialsList(true);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        // All lists and adapters are created before any request is sent, so the replies in
        // onTaskSuccess always find them.
        hots = new ArrayList<>();
        list = new ArrayList<>();
        goods_list = new ArrayList<>();
        mCities = new ArrayList<>();
        mDistrictsStr = new ArrayList<>();
        mMaterials = new ArrayList<>();
        mListAdapter = new StringSpinnerAdapter(this);
        mDistrictAdapter = new StringSpinnerAdapter(this);
        // The activity itself is passed as the click listener, so item taps reach onCyclerItem.
        mMaterialsAdapter = new MaterialsDisplayAdapter(this, mMaterials, this);
        mGridManager = new GridLayoutManager(this, 2);
        mSrvRecyclerview.setLayoutManager(mGridManager);
        // Insets in dp (left 5, top 0, right 5, bottom 10), converted to pixels inside ItemSpace.
        mSrvRecyclerview.addItemDecoration(new ItemSpace(this, 5f, 0f, 5f, 10f));
        mSrvRecyclerview.setAdapter(mMaterialsAdapter);
        // Pull-to-refresh reloads page 1 without the dialog, because the refresh spinner already
        // shows progress.
        mSrvRecyclerview.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isLoadMore = false;
                getMaterialsList(false);
            }
        });
        // Loads the next page when a drag toward the end leaves the grid resting on its last item.
        mSrvRecyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // currRecyclerState keeps the last scroll state so onScrolled knows whether a finger
            // is dragging; isSlidingToLast keeps the last dragging direction.
            private int currRecyclerState;
            private boolean isSlidingToLast;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                currRecyclerState = newState;
                // The cast works because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Load the next page once the list stops at its last item after an upward swipe
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1 && isSlidingToLast) {
                    // The page is increased before the request, and isLoadMore makes the reply
                    // append to the grid. For example, after page 1 shows 20 items, page 2 with 20
                    // more gives 40.
                    page++;
                    isLoadMore = true;
                    getMaterialsList(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The direction is only recorded while a finger drags; fling movement after
                // release keeps the last dragged direction. Positive dy means the content moved
                // toward its end.
                if (currRecyclerState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (dy > 0) {
                        isSlidingToLast = true;
                    } else if (dy < 0) {
                        isSlidingToLast = false;
                    }
                }
            }
        });
        // Has to run before the isAll branch below, because it assigns rl_column, which that
        // branch hides.
        initNavigation();
        mTabStrip.setOnPageChangeListener(this);
        ll_left.setOnClickListener(this);
        mEetSearch.setOnClickListener(this);
        tv_delete_record.setOnClickListener(this);
        mLlPrice.setOnClickListener(this);
        mLlSelectStyle.setOnClickListener(this);
        mLlSelectArea.setOnClickListener(this);
        // The SuperRecyclerView's load-more indicator is turned off; paging uses the scroll
        // listener above instead.
        mSrvRecyclerview.setLoadingMore(false);
        // Districts are requested in both modes; the district popup is built only when this reply
        // arrives.
        getGoodsAddress();
        // Browse-all mode opens the saved history and requests no goods until the user searches or
        // taps a tag.
        if (isAll) {
            rl_column.setVisibility(View.GONE);
            list.clear();
            list.addAll(dao.findAll());
            sv_search_record.setVisibility(View.VISIBLE);
            initTag();
        } else {
            // Posting to the view defers the first refresh until the view has been laid out, so
            // the refresh spinner can show during the first load.
            mSrvRecyclerview.post(new Runnable() {
                @Override
                public void run() {
                    mSrvRecyclerview.setRefreshing(true);
                    getMaterialsList(false);
                }
            });
        }
        // Hot keywords are requested with the dialog in both modes.
        getSearchGoodsKey(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumes reach this method; on ACTION_DOWN they hide the soft
        // keyboard of the focused view.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Rebuilds the history tags in list order, so a tag's position is its index in list.
     */
    private void initTag() {
        tc_search.removeAllTags(); //清空标签
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                tc_search.addTag(list.get(i).getSearch());
            }
        }

    }

    /**
     * Rebuilds the hot-keyword tags in hots order; onTagClick relies on this alignment.
     */
    private void initHotTag() {
        tc_hot_search.removeAllTags(); //清空标签
        if (hots != null) {
            for (int i = 0; i < hots.size(); i++) {
                tc_hot_search.addTag(hots.get(i));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open history panel is closed first; only the next back press leaves the activity.
        if (isShowRecord) {
            isShowRecord = false;
            sv_search_record.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called for each goods reply after the tabs are built. A new query makes goods_list the
     * reply's list, and load-more appends the reply's items to it. The empty label shows when the
     * resulting list has no items.
     */
    public void setRecyclerDatas() {
        // Both the pull-to-refresh and the load-more indicators are stopped whichever way the
        // request was made.
        mSrvRecyclerview.setRefreshing(false);
        mSrvRecyclerview.setLoadingMore(false);
        if (!isLoadMore) {
            goods_list.clear();
            goods_list = mStoreModel.getGoods_list();
        } else {
            goods_list.addAll(mStoreModel.getGoods_list());
        }
        if (goods_list.size() < 1) {
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.GONE);
        }
        mMaterialsAdapter.setItems(goods_list);
    }

    private void setSearchHint() {
        mEetSearch.setHint("搜索");
    }

    /**
     * With isNeedDialog, an entry is added to isControl and the base class dialog is shown before
     * the request.
     */
    private void getSearchGoodsKey(boolean isNeedDialog) {
        if (isNeedDialog) {
            isControl.add(false);
            showDialog();
        }
        // Browse-all mode sends an empty set id, and the classified mode sends the classify
        // model's id.
        if(isAll){
            ProtocolBill.getInstance().getHotSearchKeywords(this,"",category_id);
        }else{
            ProtocolBill.getInstance().getHotSearchKeywords(this,mClassifyModel.getId(),category_id);
        }
    }

    /**
     * Sends the current filter, keyword, brand and page fields, so callers set page and isLoadMore
     * first. The page goes as a decimal string, e.g. 2 becomes "2".
     */
    private void getMaterialsList(boolean isNeedDialog) {
        if (isNeedDialog) {
            isControl.add(false);
            showDialog();
        }
        if (isAll) {
            ProtocolBill.getInstance().showAllGoodsByFilter(this, "", category_id, style_id, sort, where, brand, page + "", district_id);
        } else {
            ProtocolBill.getInstance().showAllGoodsByFilter(this, mClassifyModel.getId(), category_id, style_id, sort, where, brand, page + "", district_id);
        }
    }

    private void getGoodsAddress() {
        ProtocolBill.getInstance().getGoodsAddress(this);
    }

    private void initNavigation() {
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        // The column scroll view is given the tab strip, the edge shades and the container for its
        // arrow display.
        mColumnHorizontalScrollView.setup(this, mScreenWidth, mStTabs, shade_left, shade_right, rl_column);
        mColumnHorizontalScrollView.updateArrows();
        mStTabs.setOnItemClickListener(new ScrollTabs.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String TabItemName) {
                // A tab tap clears every filter, the keyword and the page before setting the
                // category. Position 0 is the leading tab, so position 3 selects navigation entry
                // 2.
                resetCategoryAndSortAndStyle();
                if (position == 0) {
                    category_id = "";
                } else {
                    category_id = mStoreModel.getNavigation().get(position - 1).getCategory_id();
                }
                getMaterialsList(true);
            }
        });
    }

    private void setNavigationAndStyleDatas() {
        // Builds the tab row once from the first goods reply. selectedIndex picks the tab whose
        // category matches category_id, offset by one for the leading tab, and stays 0 when none
        // matches. The style popup is built here too, so showPopuWindow does nothing before the
        // first goods reply.
        if (isFirstEnter) {
            tabLists = new ArrayList<String>();
            tabLists.add("全部");
            if (mStoreModel.getNavigation() == null) {
                rl_column.setVisibility(View.GONE);
            } else {
                int selectedIndex = 0;
                for (int j = 0; j < mStoreModel.getNavigation().size(); j++) {
                    tabLists.add(mStoreModel.getNavigation().get(j).getName());
                    if (category_id != null && category_id.equals(mStoreModel.getNavigation().get(j).getCategory_id())) {
                        selectedIndex = j + 1;
                    }
                }
                if (mStTabs != null) {
                    mStTabs.setTabs(this, tabLists);
                    mStTabs.selectTab(selectedIndex);
                }
            }
            initPopuWindow();
            isFirstEnter = false;
        }
    }

    /**
     * Returns the price, style and area headers to the unselected color and down arrow; onClick
     * calls this before marking the tapped header.
     */
    private void resetTextColor() {
        mTvPrice.setTextColor(getResources().getColor(R.color.t868686));
        mIvPrice.setImageDrawable(getResources().getDrawable(R.drawable.ic_orientation_down));
        mTvStyle.setTextColor(getResources().getColor(R.color.t868686));
        mIvUpOrDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_orientation_down));
        mTvArea.setTextColor(getResources().getColor(R.color.t868686));
        mIvUpOrDown2.setImageDrawable(getResources().getDrawable(R.drawable.ic_orientation_down));
    }

    /**
     * Starts a fresh query: the category, style, sort, keyword and page go back to their start
     * values and the style label is reset. district_id and the area label are left unchanged.
     */
    private void resetCategoryAndSortAndStyle() {
        category_id = "";
        style_id = "";
        sort = "";
        where = "";
        page = 1;
        styleIsShowing = false;
        isLoadMore = false;
        resetTextColor();
        mTvStyle.setText("全部");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        String keyword = mEetSearch.getText().toString();
        boolean isConsume;
        // Only the down event of an Enter press runs the search; its up event is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard of the focused view before searching.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // The filters are reset even when the keyword is empty and only the toast follows.
            resetCategoryAndSortAndStyle();
            if (!TextUtils.isEmpty(keyword)) {
                isShowRecord = false;
                sv_search_record.setVisibility(View.GONE);
                where = keyword;
                // category_id is always empty here because of the reset above, so every saved
                // record has an empty category.
                SearchRecord record = new SearchRecord();
                if (isAll){
                    record.setSetsId("");
                }else{
                    record.setSetsId(mClassifyModel.getId());
                }
                record.setCategoryId(category_id);
                record.setSearch(where);
                // A keyword is saved only if no equal record is in list (by SearchRecord's equals)
                // and it is not a hot keyword; otherwise it is searched but not stored.
                if (!list.contains(record) && !hots.contains(where)) {
                    list.add(record);
                    dao.insert(record);
                }
                getMaterialsList(true);

            } else {
                showToast("请输入关键词");
            }
            isConsume = true;
        } else {
            isConsume = super.dispatchKeyEvent(event);
        }
        return isConsume;
    }

    @Override
    public void onCyclerItem(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        // The model only carries the tapped item's id to the detail screen.
        CommodityModel model = new CommodityModel();
        model.setId(((MaterialsDispalyModel) item).getId());
        startActivity(CommodityInfoActivity.class, model.getId());
    }


    @Override
    public void onClick(View v) {
        // Each click first clears all header highlights and records curId, which the popup dismiss
        // listeners read later.
        resetTextColor();
        curId = v.getId();
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_price:
                // Price sort alternates between "1" (up icon) and "2" (down icon); from an empty
                // sort the first tap gives "1".
                if ("1".equals(sort)) {
                    sort = "2";
                    mIvPrice.setImageResource(R.drawable.ic_sort_down_sel);
                } else {
                    sort = "1";
                    mIvPrice.setImageResource(R.drawable.ic_sort_up_sel);
                }
                // Closes any open popup before reloading page 1 with the new sort.
                dismissWindow();
                page = 1;
                isLoadMore = false;
                mTvPrice.setTextColor(getResources().getColor(R.color.title_text_color_sel));
                getMaterialsList(true);
                break;
            case R.id.ll_select_style:
                mTvStyle.setTextColor(getResources().getColor(R.color.title_text_color_sel));
                mIvUpOrDown.setImageResource(R.drawable.ic_select_up_or_down);
                showPopuWindow();
                break;
            case R.id.ll_select_area:
                mTvArea.setTextColor(getResources().getColor(R.color.title_text_color_sel));
                mIvUpOrDown2.setImageResource(R.drawable.ic_select_up_or_down);
                showDistrictWindow();
                break;
            case R.id.et_search:
                // Each tap on the search box toggles the history panel, and opening it reloads the
                // records from the dao.
                if (!isShowRecord) {
                    isShowRecord = true;
                    list.clear();
                    list.addAll(dao.findAll());
                    sv_search_record.setVisibility(View.VISIBLE);
                    initTag();
                } else {
                    isShowRecord = false;
                    sv_search_record.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_delete_record:
                // Clears the stored records, the in-memory list and the tags together, so
                // positions stay aligned.
                dao.clear();
                list.clear();
                tc_search.removeAllTags();
                break;
        }
    }

    /**
     * Closes only the popups whose flags say they are open.
     */
    private void dismissWindow() {
        if (styleIsShowing) {
            dismissStyleWindow();
        }
        if (areaIsShowing) {
            dismissDistricWindow();
        }
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // Resets the search box hint after every successful reply.
        setSearchHint();
        switch (baseModel.getRequestcode()) {
            case "rq_get_search_goods_key":
                // Hot keywords are appended without clearing hots, so each reply adds to the tags
                // already shown.
                ArrayList<SearchKeyModel> keys = (ArrayList<SearchKeyModel>) baseModel.getResponse();
                if(keys.size()>0){
                    for (SearchKeyModel key:keys) {
                        hots.add(key.getKey());
                    }
                    initHotTag();
                }
                break;
            case "rq_showgoods_all":
                mStoreModel = (StoreMaterialsModel) baseModel.getResponse();
                // Tabs and the style popup are built before the grid is filled, and the grid
                // update reads mStoreModel, which is set just above.
                setNavigationAndStyleDatas();
                setRecyclerDatas();
                break;
            case "rq_get_goods_address":
                mGoodsAddressModel = (GoodsAddressModel) baseModel.getResponse();
                // The leading clear entry is added before the district names, so row i+1 matches
                // mCities entry i.
                mDistrictsStr.add("全部");
                for (DistrictModel model : mGoodsAddressModel.getDistrict()) {
                    mDistrictsStr.add(model.getName());
                }
                initDistrictPopuWindow();
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Does nothing until initPopuWindow has run. It closes the district popup if one exists, then
     * toggles the style popup below its header.
     */
    public void showPopuWindow() {
        if (popupWindow != null) {
            if (mDistrictWindow != null) {
                dismissDistricWindow();
            }
            if (styleIsShowing) {
                dismissStyleWindow();
            } else {
                popupWindow.showAsDropDown(mLlSelectStyle);
                mIvUpOrDown.setImageResource(R.drawable.ic_sort_up_sel);
                styleIsShowing = true;
            }
        }
    }

    /**
     * Mirror of showPopuWindow: it closes the style popup if it exists, then toggles the district
     * popup below the area header.
     */
    public void showDistrictWindow() {
        if (mDistrictWindow != null) {
            if (popupWindow != null) {
                dismissStyleWindow();
            }
            if (areaIsShowing) {
                dismissDistricWindow();
            } else {
                mDistrictWindow.showAsDropDown(mLlSelectArea);
                mIvUpOrDown2.setImageResource(R.drawable.ic_sort_up_sel);
                areaIsShowing = true;
            }
        }
    }

    /**
     * Clears the flag together with the dismiss so that the next tap reopens the popup.
     */
    private void dismissDistricWindow() {
        mDistrictWindow.dismiss();
        areaIsShowing = false;
    }

    private void dismissStyleWindow() {
        popupWindow.dismiss();
        styleIsShowing = false;
    }

    /**
     * Builds the style popup from the first goods reply, with one row more than the style list.
     * Its width is a quarter of the display width.
     */
    private void initPopuWindow() {
        mStyles = new ArrayList<>();
        style = mStoreModel.getStyle();
        mStyles.add("全部");
        for (StyleBean bean : style) {
            mStyles.add(bean.getStyle_name());
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() / 4;
        int height = wm.getDefaultDisplay().getHeight() / 2;
        View popuWindow = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        popupWindow = new PopupWindow(popuWindow, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) popuWindow.findViewById(R.id.lv_classify);

        listView.setDivider(null);
        listView.setBackgroundResource(R.drawable.bg_listview_white);
        listView.setAdapter(mListAdapter);
        mListAdapter.setData(null, mStyles);
        // Focusable and outside-touchable with a transparent background, so a touch outside the
        // popup closes it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the flag only when the last clicked view was the style header.
                if (curId == R.id.ll_select_style) {
                    styleIsShowing = false;
                    mIvUpOrDown.setImageResource(
                            curId == R.id.ll_select_style ? R.drawable.ic_sort_down_sel : R.drawable.ic_orientation_down);
                }
            }
        });
        int[] location = new int[2];
        mLlSelectStyle.getLocationOnScreen(location);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 clears the style filter; row n selects style entry n-1, e.g. row 2 gives
                // the second style's id.
                if (position == 0) {
                    style_id = "";
                } else {
                    style_id = style.get(position - 1).getId();
                }
                // The header label takes the chosen row's text before page 1 is reloaded with the
                // new style.
                mTvStyle.setText(mStyles.get(position));
                page = 1;
                isLoadMore = false;
                dismissStyleWindow();
                getMaterialsList(true);
            }
        });
    }

    /**
     * Builds the district popup the same way as the style popup, from the address reply; a row tap
     * reloads page 1 without the dialog.
     */
    private void initDistrictPopuWindow() {
        mCities = mGoodsAddressModel.getDistrict();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() / 4;
        View popuWindow = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        mDistrictWindow = new PopupWindow(popuWindow, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) popuWindow.findViewById(R.id.lv_classify);

        listView.setDivider(null);
        listView.setBackgroundResource(R.drawable.bg_listview_white);
        listView.setAdapter(mDistrictAdapter);
        mDistrictAdapter.setData(null, mDistrictsStr);
        mDistrictWindow.setFocusable(true);
        mDistrictWindow.setBackgroundDrawable(new ColorDrawable(0));
        mDistrictWindow.setOutsideTouchable(true);
        mDistrictWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the flag only when the last clicked view was the area header.
                if (curId == R.id.ll_select_area) {
                    areaIsShowing = false;
                    mIvUpOrDown2.setImageResource(
                            curId == R.id.ll_select_area ? R.drawable.ic_sort_down_sel : R.drawable.ic_orientation_down);
                }
            }
        });
        int[] location = new int[2];
        mLlSelectStyle.getLocationOnScreen(location);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 clears the district filter; row n selects district n-1 in mCities.
                if (position == 0) {
                    district_id = "";
                } else {
                    district_id = mCities.get(position - 1).getId();
                }
                mTvArea.setText(mDistrictsStr.get(position));
                page = 1;
                isLoadMore = false;
                dismissDistricWindow();
                getMaterialsList(false);
            }
        });
    }

    /**
     * Gives every grid item the same insets, converted from dp to pixels once in the constructor.
     */
    class ItemSpace extends RecyclerView.ItemDecoration {
        private int mTop = 0;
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
            // The same four pixel values are applied whatever the item's position or column.
            outRect.top = mTop;
            outRect.left = mLeft;
            outRect.right = mRight;
            outRect.bottom = mBottom;
        }
    }

}
