/*
 * Shows service workers by category. On start it requests the service categories and, if the
 * intent named a type, that type's workers. The category reply becomes tabs; picking a tab stores
 * its category id in yellowType and requests that category's workers. Pull to refresh repeats the
 * request for the current yellowType, while load more does nothing, so the list holds one reply at
 * a time. Any failed request empties the list before the base class handles it.
 */
package com.landelin.ygtool.activity.all;

import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ProtocolUserAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.ServiceCategoryModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 找工人
 */
public class YellowPagesActivity extends BaseProtocolActivity {

    private TabLayout tab;
    private PullRefreshListView listView;
    private List list;
    private BaseAdapter mAdapter;
    private List<ServiceCategoryModel> categoryModels;
    /**
     * Holds the category id being shown; when empty, getData sends no request.
     */
    private String yellowType = "";
    private String TAG = getClass().getName();

    public YellowPagesActivity() {
        super(R.layout.act_yellow_page);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The "data" extra can name the category shown first.
        yellowType = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        tab = (TabLayout) findViewById(R.id.tab);
    }

    @Override
    public void initViews() {
        // The category request goes out first; its reply fills the tabs.
        getCategoryData();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("找工人");
        list = new ArrayList<>();
        mAdapter = new ProtocolUserAdapter(this, list);
        listView = new PullRefreshListView(this, new AdapterView.OnItemClickListener() {

            // Tapping a worker row does nothing.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        }, list, mAdapter, new PullRefreshListView.RefreshListener() {

            @Override
            public void refreshEvent() {
                getData();
            }

            // Left empty, so the list only ever holds the rows from the latest reply.
            @Override
            public void loadMoreEvent() {

            }
        });
        getData();
        listView.setUp();
    }

    public void getCategoryData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().showServiceCategory(this);
    }

    public void getData() {
        // With no category chosen yet, refreshes and startup do nothing.
        if (!TextUtils.isEmpty(yellowType)) {
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().showService(this, yellowType);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        Logger.logErrorMessage(TAG, "onTaskSuccess");
        if ("rq_show_service".equals(model.getRequestcode())) {
            Logger.logErrorMessage(TAG, "onTaskSuccess1");
            // The reply is handed to the pull-refresh list, which fills the shared list shown by
            // the adapter.
            listView.setData((ArrayList) model.getResponse());
        } else if (model.getRequestcode().equals("rq_show_service_category")) {
            categoryModels = (List<ServiceCategoryModel>) model.getResponse();
            // Tabs are added in the same order as categoryModels, so a tab's position picks its
            // model.
            for (ServiceCategoryModel category : categoryModels) {
                tab.addTab(tab.newTab().setText(category.getName()));
            }
            tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    yellowType = categoryModels.get(tab.getPosition()).getId();
                    getData();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Example: with no category from the intent, yellowType is empty, so tapping
                    // the already-selected tab runs onTabSelected and loads that tab's category;
                    // once a category is set, reselecting does nothing.
                    if (TextUtils.isEmpty(yellowType)) {
                        onTabSelected(tab);
                    }
                }
            });
        }
    }

    @Override
    public void onTaskFail(BaseModel model) {
        // Clears the rows on any failed request, whatever its request code, then lets the base
        // class handle the failure.
        list.clear();
        listView.setData(list);
        super.onTaskFail(model);
    }
}
