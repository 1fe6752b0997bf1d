package com.landelin.ygtool.widgets;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Drives the list of a screen: it takes the first ListView of the screen's layout (the one inside
 * a {@link PullToRefreshView} if there is one), gives it pull-down refresh and pull-up load-more,
 * an adapter over a shared data list, and an empty view with a title and a hint.
 * <p/>
 * The data list is the same instance the adapter reads, so {@link #setData(List)} and
 * {@link #addData(List)} change what the adapter shows. A layout without any ListView gets one
 * added to its root.
 */
public class PullRefreshListView {

    /** How long a pull indicator may stay open when no data call ends it. */
    private static final long REFRESH_TIMEOUT_MS = 10000;

    private final Context context;
    private final List data;
    private final BaseAdapter adapter;
    private final RefreshListener refreshListener;
    private ListView listView;
    private PullToRefreshView pullView;
    private LinearLayout emptyView;
    private TextView emptyTitle;
    private TextView emptyHint;
    private boolean dataSet;

    private final Runnable refreshTimeout = new Runnable() {
        @Override
        public void run() {
            pullView.onRefreshComplete();
        }
    };

    public PullRefreshListView(Activity activity, List data, BaseAdapter adapter,
                               RefreshListener listener) {
        this(null, activity, null, data, adapter, listener, null, null);
    }

    public PullRefreshListView(Activity activity, AdapterView.OnItemClickListener itemClickListener,
                               List data, BaseAdapter adapter, RefreshListener listener) {
        this(null, activity, itemClickListener, data, adapter, listener, null, null);
    }

    public PullRefreshListView(Activity activity, AdapterView.OnItemClickListener itemClickListener,
                               List data, BaseAdapter adapter, RefreshListener listener,
                               View headView) {
        this(null, activity, itemClickListener, data, adapter, listener, headView, null);
    }

    /**
     * @param rootView where to look for the ListView; null means the activity's content view
     * @param headView added as a list header when not null
     * @param footView added as a list footer when not null
     */
    public PullRefreshListView(View rootView, Activity activity,
                               AdapterView.OnItemClickListener itemClickListener, List data,
                               BaseAdapter adapter, RefreshListener listener, View headView,
                               View footView) {
        this.context = activity != null ? activity : rootView.getContext();
        this.data = data;
        this.adapter = adapter;
        this.refreshListener = listener;
        View root = rootView != null ? rootView
                : activity.getWindow().getDecorView().findViewById(android.R.id.content);
        findOrCreateList(root);
        wrapWithEmptyView();

        if (headView != null) {
            listView.addHeaderView(headView);
        }
        if (footView != null) {
            listView.addFooterView(footView);
        }
        listView.setAdapter(adapter);
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    updateEmptyView();
                }

                @Override
                public void onInvalidated() {
                    updateEmptyView();
                }
            });
        }

        if (listener != null) {
            pullView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                @Override
                public void onHeaderRefresh(PullToRefreshView view) {
                    startTimeout();
                    refreshListener.refreshEvent();
                }
            });
            pullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                @Override
                public void onFooterRefresh(PullToRefreshView view) {
                    startTimeout();
                    refreshListener.loadMoreEvent();
                }
            });
        } else {
            pullView.setOnHeaderRefreshListener(null);
            pullView.setOnFooterRefreshListener(null);
        }
        pullView.initRefresh();
        updateEmptyView();
    }

    // ===================== setup =====================

    private void findOrCreateList(View root) {
        PullToRefreshView pull = findFirst(root, PullToRefreshView.class);
        listView = findFirst(pull != null ? pull : root, ListView.class);
        if (listView == null) {
            listView = findFirst(root, ListView.class);
        }
        if (listView != null) {
            return;
        }
        // No list in the layout: one is added to the layout's root, filling the space left.
        listView = new ListView(context);
        ViewGroup host = root instanceof ViewGroup ? (ViewGroup) root : null;
        if (host != null && host.getId() == android.R.id.content && host.getChildCount() == 1
                && host.getChildAt(0) instanceof ViewGroup) {
            host = (ViewGroup) host.getChildAt(0);
        }
        if (host == null) {
            throw new IllegalStateException("No view group to hold the list");
        }
        ViewGroup.LayoutParams params;
        if (host instanceof LinearLayout
                && ((LinearLayout) host).getOrientation() == LinearLayout.VERTICAL) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        host.addView(listView, params);
    }

    /**
     * Puts the list and the empty view in one frame, in the list's place, and puts that frame in
     * a PullToRefreshView unless the list already sits in one.
     */
    private void wrapWithEmptyView() {
        FrameLayout frame = new FrameLayout(context);
        replace(listView, frame);
        frame.addView(listView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        int padding = dp(24);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyTitle = new TextView(context);
        emptyTitle.setGravity(Gravity.CENTER);
        emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        emptyTitle.setTextColor(0xff666666);
        emptyTitle.setText("暂无数据");
        emptyView.addView(emptyTitle);
        emptyHint = new TextView(context);
        emptyHint.setGravity(Gravity.CENTER);
        emptyHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        emptyHint.setTextColor(0xff999999);
        emptyHint.setPadding(0, dp(8), 0, 0);
        emptyView.addView(emptyHint);
        emptyView.setVisibility(View.GONE);
        frame.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (frame.getParent() instanceof PullToRefreshView) {
            pullView = (PullToRefreshView) frame.getParent();
        } else {
            pullView = new PullToRefreshView(context);
            replace(frame, pullView);
            pullView.addView(frame, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Puts replacement where view was, with view's layout params, and detaches view. */
    private static void replace(View view, View replacement) {
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeViewAt(index);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (params != null) {
            parent.addView(replacement, index, params);
        } else {
            parent.addView(replacement, index);
        }
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (view == null) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ===================== use from the screens =====================

    /**
     * Shows the list from its first row with both pull indicators idle.
     */
    public void init() {
        pullView.initRefresh();
        listView.setSelection(0);
        updateEmptyView();
    }

    /** Same as {@link #init()}. */
    public void initList() {
        init();
    }

    /** Same as {@link #init()}. */
    public void setUp() {
        init();
    }

    /** Turns pulling up off, for lists that arrive whole. */
    public void disableLoadMore() {
        pullView.disableFooterRefresh();
    }

    public ListView getListView() {
        return listView;
    }

    /** The main line of the empty view; same view as {@link #getEmptyTitleView()}. */
    public TextView getEmptyTextView() {
        return emptyTitle;
    }

    public TextView getEmptyTitleView() {
        return emptyTitle;
    }

    /** The smaller second line of the empty view; hidden while it has no text. */
    public TextView getEmptyHintView() {
        return emptyHint;
    }

    /**
     * Replaces the shared list's contents with list (null or the shared list itself just shows
     * the current contents) and closes the pull indicators.
     */
    public void setData(List list) {
        if (list != null && list != data && data != null) {
            data.clear();
            data.addAll(list);
        }
        dataChanged();
    }

    /** Appends list to the shared list and closes the pull indicators. */
    public void addData(List list) {
        if (list != null && list != data && data != null) {
            data.addAll(list);
        }
        dataChanged();
    }

    /** Same as {@link #addData(List)}. */
    public void appendData(List list) {
        addData(list);
    }

    private void dataChanged() {
        dataSet = true;
        listView.removeCallbacks(refreshTimeout);
        pullView.onRefreshComplete();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    private void startTimeout() {
        listView.removeCallbacks(refreshTimeout);
        listView.postDelayed(refreshTimeout, REFRESH_TIMEOUT_MS);
    }

    /**
     * The empty view shows once data has been set and the adapter has no rows. A list with header
     * views never shows it, so it does not cover the headers.
     */
    private void updateEmptyView() {
        boolean empty = dataSet && listView.getHeaderViewsCount() == 0
                && (adapter == null || adapter.getCount() == 0);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        emptyHint.setVisibility(emptyHint.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Pull-down and pull-up callbacks. The indicator stays open until the next setData or addData
     * call, or ten seconds at most.
     */
    public interface RefreshListener {
        void refreshEvent();

        void loadMoreEvent();
    }
}
