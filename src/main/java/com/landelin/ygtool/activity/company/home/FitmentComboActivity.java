/*
 * Lists the package articles for one user and opens each in a web page. The user id comes from the
 * "data" map extra, or from the logged-in user when there is no extra. initViews wires the list
 * and pull-to-refresh and loads once. Each "rq_combination" response replaces the list, and
 * pulling from either end, or a view/praise reply, reloads it. Tapping an item raises its view
 * count on screen, reports the view and opens the article for a result.
 */
package com.landelin.ygtool.activity.company.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.adapter.DecorationCaseAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 装修套餐列表
 */
public class FitmentComboActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView lv_combo;
    private DecorationCaseAdapter mAdapter;
    /**
     * list is the adapter's backing list and is never reassigned; model holds the latest response.
     */
    private List<ArticleMoreModel> list, model;
    /**
     * Stays null when there is no map extra and no logged-in user, and is then passed as is to
     * queryCombination.
     */
    private String user_id;

    private PullToRefreshView pull_refresh_view;

    public FitmentComboActivity() {
        super(R.layout.activity_fitment_combo);
    }

    @Override
    public void findIds() {
        super.findIds();
        lv_combo = (ListView) findViewById(R.id.lv_combo);
        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);

    }

    @Override
    public void getIntentData() {
        if (getIntent().getSerializableExtra("data") != null) {
            // The extra must be a HashMap<String, String>; the cast is unchecked.
            user_id = ((HashMap<String, String>) getIntent().getSerializableExtra("data")).get("user_id");
        } else if (getNowUser() != null) {
            user_id = getNowUser().getUserid();
        }
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("装修套餐");

        lv_combo.setOnItemClickListener(this);
        pull_refresh_view.setOnFooterRefreshListener(this);
        pull_refresh_view.setOnHeaderRefreshListener(this);
        list = new ArrayList<>();
        // The adapter keeps this same list instance, so the clear and addAll in onTaskSuccess show
        // up after notifyDataSetChanged.
        mAdapter = new DecorationCaseAdapter(this, list);
        lv_combo.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().queryCombination(this, user_id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> data = new HashMap<>();
        data.put("id", list.get(position).getId());
        if (getNowUser() == null) {
            data.put("uid", "");
        } else {
            data.put("uid", getNowUser().getUserid());
        }
        // Raises the count on screen before the server replies: view "41" becomes "42".
        list.get(position).setView("" + (Long.parseLong(list.get(position).getView()) + 1));
        // When logged out, "2" is sent in the user id slot.
        ProtocolBill.getInstance().submitLaudViewRemark(this, getNowUser() == null ? "2" : getNowUser().getUserid(), list.get(position).getId(), "2", "0");
        mAdapter.notifyDataSetChanged();
        // Opened with request code 56.
        startActivityForResult(MyWebActivity.class, data, 56);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        if ("rq_combination".equals(data.getRequestcode())) {
            model = (ArrayList<ArticleMoreModel>) data.getResponse();
            // Clearing first means a reload replaces rather than appends: a 3-item response leaves
            // 3 rows, not 6.
            list.clear();
            list.addAll(model);
            mAdapter.notifyDataSetChanged();
        } else if ("rq_laud_view_remark".equals(data.getRequestcode())) {
            // Both view/praise replies reload the list; only this one shows the response text.
            showToast((String) data.getResponse());
            getData();
        } else if ("rq_laud_view_remark2".equals(data.getRequestcode())) {
            getData();
        }
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The indicator finishes at once, before the reload. A footer pull reloads the whole list
        // the same way as a header pull, with no paging.
        view.onFooterRefreshComplete();
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.onHeaderRefreshComplete();
        getData();
    }
}
