/*
 * Shows the user's footprint records from the server in a swipe-to-delete list and opens a screen
 * for a tapped record. `list` and `searchList` hold the same records in the same order, and the
 * adapter shows `searchList`. A swipe-delete stores the row index in `currentPosition`, and the
 * delete reply uses it to remove that record from both lists. Each reply is routed in
 * `onTaskSuccess` by request code, and the empty-state view is toggled after both loading and
 * deleting.
 */
package com.landelin.ygtool.activity.person;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CollectionListAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.activity.groupbuy.GroupBuyDetailsActivity;
import com.landelin.ygtool.activity.tailsale.TailSaleActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.FootprintModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FootprintActivity extends BaseProtocolActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pull;
    private LinearLayout ll_empty;
    private TextView tv_show_commodity;
    private EditText et_search;
    /**
     * Kept in step with `searchList`; its size alone decides whether the empty view is shown.
     */
    private ArrayList<FootprintModel> list;
    private ArrayList<FootprintModel> searchList;
    private CollectionListAdapter adapter;
    private SwipeMenuListView listView;
    private List<String> mDatas = null;
    /**
     * Row index of the last delete request; it stays -1 until a swipe-delete is made.
     */
    private int currentPosition = -1;
    private String TAG = getClass().getName();
    private String search = "";

    public FootprintActivity() {
        super(R.layout.act_footprint);
    }

    @Override
    public void findIds() {
        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (SwipeMenuListView) findViewById(R.id.lv_message);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_show_commodity = (TextView) findViewById(R.id.tv_show_commodity);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("我的足迹");
        tv_show_commodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HomeActivity.class);
                finish();
            }
        });
        list = new ArrayList<>();
        searchList = new ArrayList<>();
        adapter = new CollectionListAdapter(
                FootprintActivity.this, searchList);
        // The adapter is bound to this list instance, so later changes must be made in place and
        // followed by `notifyDataSetChanged`.
        listView.setAdapter(adapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Every row gets a single red delete action, 90 dp wide with 15-size text, so the
                // menu `index` is always 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.tff3b30)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle(R.string.ui_delete);
                deleteItem.setTitleColor(getResources().getColor(R.color.tffffff));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only one index is remembered, so it must still point at the same row when the
                // delete reply arrives.
                currentPosition = position;
                isControl.add(false);
                showDialog();
                ProtocolBill.getInstance().deleteFootprint(
                        FootprintActivity.this, searchList.get(position).id);
                return false;
            }
        });
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FootprintModel model = searchList.get(position);
                // A record whose state is anything other than "1" shows a toast instead of opening
                // a screen.
                if ("1".equals(model.collection_state))//状态正常
                    switch (model.type_id) {
                        case "1":
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("uid", BaseActivity.getNowUser().getUserid());
                            map.put("id", model.object_id);
                            map.put("category_id", "2");
                            startActivity(MyWebActivity.class, map);
                            break;
                        case "3":
                            map = new HashMap<>();
                            map.put("id", model.object_id);
                            map.put("uid", BaseActivity.getNowUser().getUserid());
                            startActivity(MyWebActivity.class, map);
                            break;
                        case "2":
                            map = new HashMap<>();
                            map.put("uid", BaseActivity.getNowUser().getUserid());
                            map.put("id", model.object_id);
                            map.put("category_id", "4");
                            startActivity(MyWebActivity.class, map);
                            break;
                        case "4":
                            startActivity(CommodityInfoActivity.class, model.object_id);
                            break;
                        case "7":
                            startActivity(TailSaleActivity.class);
                            break;
                        case "6":
                            startActivity(GroupBuyDetailsActivity.class, model.object_id);
                            break;
                    }
                else
                    ToastUtils.show(FootprintActivity.this, "该条记录已失效");
            }
        });
        // Ends any refresh animation before the first load; the refresh callbacks below do not
        // request data.
        pull.finishHeaderRefresh();
        pull.finishFooterRefresh();
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().requestFootprintItems(this);
    }


    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_footprint_items".equals(bm.getRequestcode())) {
            // Both lists are cleared and refilled with the same reply, so an index taken from
            // `searchList` is still valid for the record in `list`.
            list.clear();
            searchList.clear();
            list.addAll((ArrayList<FootprintModel>) bm.getResponse());
            searchList.addAll(list);
            if (list.size() < 1)
                ll_empty.setVisibility(View.VISIBLE);
            else
                ll_empty.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else if ("rq_footprint_delete".equals(bm.getRequestcode())) {
            showToast((String) bm.getResponse());
            // `searchList.remove(int)` returns the removed record, and `list.remove(Object)` then
            // removes that same record by equality.
            list.remove(searchList.remove(currentPosition));
            adapter.notifyDataSetChanged();
            if (list.size() < 1)
                ll_empty.setVisibility(View.VISIBLE);
            else
                ll_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }
}
