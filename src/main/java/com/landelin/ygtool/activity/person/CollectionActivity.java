/*
 * Shows the current user's collected items in a swipe list, filters them locally by name, and lets
 * a swipe "delete" action cancel a collection on the server. initViews builds both lists, hands
 * searchList to the adapter and issues the first fetch; onTaskSuccess dispatches on the request
 * code to refill both lists or to drop the cancelled item. list holds every fetched record, while
 * searchList holds the visible subset the adapter renders, so positions reported by the list view
 * index searchList. currentPosition carries the swiped row from the menu click to the server
 * reply.
 */
package com.landelin.ygtool.activity.person;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CollectionAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.activity.commodity.MaterialsStoreActivity;
import com.landelin.ygtool.activity.groupbuy.GroupBuyDetailsActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.CollectionModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseProtocolActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private EditText et_search;
    private PullToRefreshView pull;
    private SwipeMenuListView listView;
    private CollectionAdapter adapter;
    /**
     * Full set from the last fetch; it is never rendered directly, only copied or filtered into
     * searchList.
     */
    private ArrayList<CollectionModel> list;
    private LinearLayout ll_empty;
    private TextView tv_show_commodity;
    private List<String> mDatas = null;
    // position of the item whose collection is being cancelled
    private int currentPosition = -1;

    private String TAG = getClass().getName();
    private String search = "";
    /**
     * Backing list of the adapter, so every position passed to the item and menu click listeners
     * indexes this list, not list.
     */
    private ArrayList<CollectionModel> searchList;

    public CollectionActivity() {
        super(R.layout.act_collection);
    }

    /**
     * Registers this activity as both the header and footer refresh listener; the two callbacks at
     * the end do nothing, so pulling does not reload.
     */
    @Override
    public void findIds() {
        et_search = (EditText) findViewById(R.id.et_search_bar);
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
        mTitle.setTitle("收藏列表");
        tv_show_commodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MaterialsStoreActivity.class);//材料超市
                finish();
            }
        });
        // Filtering runs only on ACTION_DOWN of Enter or Search, so one key press filters once
        // rather than on both down and up.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                Logger.logErrorMessage(TAG, "onKey.keyCode:" + keyCode + ";event.getKeyCode():" + keyEvent.getKeyCode() + ";");
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // searchList is rebuilt from the full list on every search, so filters never
                    // stack: each search starts from all items.
                    searchList.clear();
                    String text = et_search.getText().toString();
                    for (int i = 0; i < list.size(); i++) {
                        // Case-sensitive substring match; empty text matches every name and
                        // restores the full list, e.g. text "钢" keeps "钢管" and drops "水泥".
                        if (list.get(i).getGoods_name().indexOf(text) != -1) {
                            searchList.add(list.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Consuming the key keeps the EditText from also handling the Enter press.
                    return true;
                }
                return false;
            }
        });
        // The adapter receives searchList by reference, so screen updates depend on clearing and
        // refilling this same list and calling notifyDataSetChanged; assigning a new list to the
        // field would leave the adapter on the old one.
        list = new ArrayList<>();
        searchList = new ArrayList<>();
        adapter = new CollectionAdapter(this, searchList);
        listView.setAdapter(adapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds exactly one red delete item 90dp wide, so index 0 is the only menu index the
            // click listener below receives.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(getResources().getColor(
                        R.color.tff3b30)));

                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle(R.string.ui_delete);
                // set item title font color
                openItem.setTitleColor(getResources().getColor(R.color.tffffff));
                // set item title fontsize
                openItem.setTitleSize(15);
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Type "1" cancels a goods collection through collectGoods, type "4" a group-buy
                // collection through collectGroup; any other type does nothing. currentPosition is
                // stored first so the reply knows which row to remove.
                switch (index) {
                    case 0:
                        if (searchList.get(position).getType_id().equals("1")) {
                            currentPosition = position;
                            isControl.add(false);
                            showDialog();
                            ProtocolBill.getInstance().collectGoods(CollectionActivity.this,
                                    getNowUser().getUserid(), searchList.get(position).getGoods_id(), "1");
                        } else if (searchList.get(position).getType_id().equals("4")) {
                            currentPosition = position;
                            isControl.add(false);
                            showDialog();
                            ProtocolBill.getInstance().collectGroup(CollectionActivity.this,
                                    getNowUser().getUserid(), searchList.get(position).getGoods_id());
                        }
                        break;
                }
                return false;
            }
        });
        // Type "1" opens the product page only when goods_status is "1" and otherwise shows a
        // toast; type "4" opens the group-buy details; other types are ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (searchList.get(i).getType_id().equals("1")) {
                    if ("1".equals(searchList.get(i).getGoods_status())) {
                        startActivity(CommodityInfoActivity.class, searchList.get(i).getGoods_id());
                    } else {
                        ToastUtils.show(CollectionActivity.this, "该商品所在公司无效或商品已下架");
                    }
                } else if (searchList.get(i).getType_id().equals("4")) {
                    startActivity(GroupBuyDetailsActivity.class, searchList.get(i).getGoods_id());
                }
            }
        });

        // Initial load; the reply arrives in onTaskSuccess with request code rq_goods_collection.
        pull.resetHeader();
        pull.resetFooter();
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getCollectedGoods(this, getNowUser().getUserid());
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_goods_collection".equals(bm.getRequestcode())) {
            // A full reload replaces both lists, so any filter applied earlier is dropped even
            // though the search box keeps its text.
            list.clear();
            searchList.clear();
            list.addAll((ArrayList<CollectionModel>) bm.getResponse());
            searchList.addAll(list);
            // The empty view follows the full list, not the filtered one, so a search with no
            // matches shows an empty list without it.
            if (list.size() < 1) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_users_goods_collection".equals(bm.getRequestcode())) {
            showToast("取消收藏");
            // Removes the row from searchList and then that same object from list, keeping both in
            // step. Example: full [A,B,C,D], filtered [B,D], position 1 removes D, leaving [A,B,C]
            // and [B]. This assumes searchList has not changed since the swipe.
            list.remove(searchList.remove(currentPosition));
            adapter.notifyDataSetChanged();
            if (list.size() < 1) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            // Reports to the calling screen that the collection changed.
            setResult(RESULT_OK);
        } else if ("rq_users_group_goods_collection".equals(bm.getRequestcode())) {
            // Group-buy cancellations are handled exactly like goods cancellations.
            showToast("取消收藏");
            list.remove(searchList.remove(currentPosition));
            adapter.notifyDataSetChanged();
            if (list.size() < 1) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }
}
