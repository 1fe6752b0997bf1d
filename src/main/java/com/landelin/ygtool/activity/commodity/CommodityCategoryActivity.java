/*
 * Shows the categories of one goods set in a three-column grid, with a vertical tab strip for
 * switching sets. getData requests the set named by setId through ProtocolBill. onTaskSuccess
 * refills the brand and navigation lists the adapter was built on, builds the tabs on the first
 * reply, swaps the header banner and refreshes the grid. A tab tap changes setId and repeats the
 * request, a tap on the header opens the set's web page, and the search bar opens the materials
 * search screen.
 */
package com.landelin.ygtool.activity.commodity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CommodityCategoryAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommodityCategoryModel;
import com.landelin.ygtool.model.MaterialsClassifyModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.VerticalScrollTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物料分类
 */

public class CommodityCategoryActivity extends BaseProtocolActivity implements View.OnClickListener{

    private View rl_search;
    private EditText et_title_search;
    private VerticalScrollTabs vst_tabs;
    private RecyclerView rv_category;
    private CommodityCategoryAdapter adapter;
    private View ll_left;
    /**
     * Shared with the adapter: onTaskSuccess clears and refills these same list instances rather
     * than replacing them, so the adapter sees the current data after notifyDataSetChanged.
     */
    private List<CommodityCategoryModel.NavigateBean> navigateBeanList;
    private List<CommodityCategoryModel.BrandBeanX.BrandBean> brandList;
    private View headView;
    private ImageView iv_category_head;
    /**
     * Id of the goods set whose categories are requested. It comes from the launching intent,
     * stays null if that carried no model, and is replaced on each tab tap.
     */
    public String setId;
    private CommodityCategoryModel categoryModel;
    /**
     * Built only from the first successful response. Later responses reuse these tabs and this set
     * list.
     */
    private List<String> tabList;
    private List<CommodityCategoryModel.GoodSetsBean> setsList;

    public CommodityCategoryActivity() {
        super(R.layout.activity_commodity_category);
    }

    @Override
    public void getIntentData() {
        MaterialsClassifyModel model = (MaterialsClassifyModel) getIntent().getSerializableExtra("data");
        if (model!=null){
            setId = model.getId();
        }
    }

    @Override
    public void findIds() {
        ll_left = findViewById(R.id.ll_left);
        rl_search = findViewById(R.id.rl_search);
        et_title_search = (EditText) findViewById(R.id.et_title_search);
        vst_tabs = (VerticalScrollTabs) findViewById(R.id.vst_tabs);
        rv_category = (RecyclerView) findViewById(R.id.rv_category);
    }

    @Override
    public void initViews() {
        getData();
        navigateBeanList = new ArrayList<>();
        brandList = new ArrayList<>();
        vst_tabs.setOnTabClickListener(new VerticalScrollTabs.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Reads the id at the tapped position from the latest response's good_sets, then
                // requests that set.
                setId = categoryModel.getGood_sets().get(position).getId();
                getData();
            }
        });
        // Not focusable, so tapping the field raises no keyboard and only fires the click that
        // opens the search screen.
        et_title_search.setFocusable(false);
        et_title_search.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        adapter = new CommodityCategoryAdapter(this,navigateBeanList,brandList);
        // The header is inflated once and handed to the adapter; only its image changes with each
        // response.
        headView = LayoutInflater.from(this).inflate(R.layout.head_commodity_category,null);
        iv_category_head = (ImageView) headView.findViewById(R.id.iv_category_head);
        iv_category_head.setOnClickListener(this);
        adapter.setHeaderView(headView);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 2 takes one of three columns, every other row spans the full width
                int spanSize = 3;
                switch (adapter.getItemViewType(position)){
                    case 2:
                        spanSize = 1;
                        break;
                    default:
                }
                return spanSize;
            }
        });
        rv_category.setLayoutManager(layoutManager);
        rv_category.setItemAnimator(new DefaultItemAnimator());
        rv_category.setAdapter(adapter);
    }

    private void getData() {
        // Adds an entry to the inherited isControl list and shows the progress dialog before the
        // request. onTaskSuccess picks out the reply by its request code rq_material_category.
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getMaterialCategories(this,setId);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if (baseModel.getRequestcode().equals("rq_material_category")){
            categoryModel = (CommodityCategoryModel) baseModel.getResponse();
            brandList.clear();
            navigateBeanList.clear();
            // The brand block may be absent, and then brandList stays empty after the clear.
            if (categoryModel.getBrand()!=null){
                brandList.addAll(categoryModel.getBrand().getBrand());
            }
            navigateBeanList.addAll(categoryModel.getNavigate());
            // On the first response, the tab whose set id equals setId is preselected. With ids a,
            // b, c and setId b, index becomes 1; with no match, including a null setId, tab 0
            // stays selected.
            if (tabList==null){
                tabList = new ArrayList<>();
                setsList = categoryModel.getGood_sets();
                int index =0;
                for (int i = 0; i < setsList.size(); i++) {
                    tabList.add(setsList.get(i).getName());
                    if (setsList.get(i).getId().equals(setId)){
                        index = i;
                    }
                }
                vst_tabs.setTabs(tabList);
                vst_tabs.setSelectedTab(index);
            }
            // The banner comes from the current response's good_sets at the selected tab. The grid
            // is then redrawn and scrolled back to its first row.
            ImageUtil.loadImage(this,categoryModel.getGood_sets().get(vst_tabs.getSelectedTabPosition()).getNav_banner_img(),iv_category_head);
            adapter.notifyDataSetChanged();
            rv_category.scrollToPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_category_head:
                // Opens the selected set's link only when sets have loaded and that set has a
                // non-empty url; otherwise the tap does nothing.
                if (setsList!=null && !TextUtils.isEmpty(setsList.get(vst_tabs.getSelectedTabPosition()).getUrl())){
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("url",setsList.get(vst_tabs.getSelectedTabPosition()).getUrl());
                    startActivity(MyWebActivity.class,params);
                }
                break;
            case R.id.ll_left:
                finish();
                break;
            // The search container and the field both open the same search screen.
            case R.id.rl_search:
            case R.id.et_title_search:
                startActivity(MaterialsDisplayActivity.class);
                break;
        }
    }
}
