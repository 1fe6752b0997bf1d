/*
 * Drives the forum list section inside a host activity's root view. The section has theme tabs
 * (topic or log) and sort tabs (focus, hot, latest, me), plus search and add buttons. Each theme
 * has its own adapter over its own list. updateView copies the shared pmList into the list for the
 * current theme, and initHeadView then highlights the chosen tabs and swaps the ListView adapter
 * to match. Loading is delegated: pull gestures call OnGetSearchDataListener. The host fills
 * pmList, handles the clicks and calls updateView again.
 */
package com.landelin.ygtool.activity.forum;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ForumAdapter;
import com.landelin.ygtool.adapter.ForumLogAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;

/**
 * 案例
 */
public class Forum implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Source list filled by the host. updateView copies it into either data or log, depending on
     * theme.
     */
    public ArrayList<PostModel> pmList;

    /**
     * 类别
     */
    public int theme = THEME_LOG;

    /**
     * 排序方式
     */
    public int sort = SORT_LATEST;

    /**
     * Reset to 0 on a header pull; this class never increments it, so paging forward is up to the
     * listener.
     */
    public int page = 0;

    private View ll_select_area;

    private RelativeLayout mRlFocus, mRlHot, mRlLatest, mRlMe;

    private TextView tv_select_area;

    private ImageView iv_select_area;

    private View mViewFocus, mViewHot, mViewLatest, mViewme;

    private TextView mTvFocus, mTvHot, mTvLatest, mTVme;

    private ListView lv_list;

    /**
     * Backing list of forumAdapter (topic theme), refreshed from pmList by updateView.
     */
    private ArrayList<Object> data;

    public ForumAdapter forumAdapter;

    public View iv_add;

    public View ivSearch;

    public static final int SORT_FOCUS = 1; // 案例类别：关注的人
    public static final int SORT_HOT = 2; // 案例类别：热门的
    public static final int SORT_LATEST = 3; // 案例类别：最新的
    public static final int SORT_ME = 4; // 案例类别：我的

    private PullToRefreshView pull_refresh_view;

    private View.OnClickListener mListener;
    private AdapterView.OnItemClickListener mItemClickListener;
    private OnGetSearchDataListener mGetSearchDataListener;

    private BaseProtocolActivity mActivity;
    private int defaultColor, selectColor;

    private RelativeLayout mRlTopic, mRlLog;
    private TextView mTvTopic, mTvLog;
    private View mViewTopic, mViewLog;

    public ForumLogAdapter forumLogAdapter;
    public static final int THEME_TOPIC = 0; // 案例类别：话题
    public static final int THEME_LOG = 1; // 案例类别：日志
    /**
     * Backing list of forumLogAdapter (log theme), refreshed from pmList by updateView.
     */
    private ArrayList<Object> log;

    /**
     * 是否搜索
     */
    public boolean isSearch = false;

    public Forum(BaseProtocolActivity activity, View rootView, View.OnClickListener listener,
                 AdapterView.OnItemClickListener itemClickerListener, OnGetSearchDataListener getSearchDataListener) {
        this(activity, rootView, listener, itemClickerListener, getSearchDataListener, false);
    }

    public Forum(BaseProtocolActivity activity, View rootView, View.OnClickListener listener,
                 AdapterView.OnItemClickListener itemClickerListener, OnGetSearchDataListener getSearchDataListener,
                 boolean isSearch) {
        mActivity = activity;
        // Tab text and underline colours are read once here and reused on every initHeadView.
        defaultColor = activity.getResources().getColor(R.color.t66645c);
        selectColor = activity.getResources().getColor(R.color.title_text_color_sel);
        mListener = listener;
        mItemClickListener = itemClickerListener;
        mGetSearchDataListener = getSearchDataListener;
        this.isSearch = isSearch;
        // Views must be found before initViews, which wires listeners and adapters onto them.
        findIds(rootView);
        initViews();
    }

    /**
     * 找控件
     */
    private void findIds(View rootView) {
        pull_refresh_view = findView(rootView, R.id.pull_refresh_view);
        lv_list = findView(rootView, R.id.lv_list);
        ivSearch = findView(rootView, R.id.iv_search);

        mRlLog = findView(rootView, R.id.rl_log);
        mTvLog = findView(rootView, R.id.tv_log);
        mViewLog = findView(rootView, R.id.view_log);

        mRlTopic = findView(rootView, R.id.rl_topic);
        mTvTopic = findView(rootView, R.id.tv_topic);
        mViewTopic = findView(rootView, R.id.view_topic);

        mRlFocus = findView(rootView, R.id.rl_focus);
        mTvFocus = findView(rootView, R.id.tv_focus);
        mViewFocus = findView(rootView, R.id.view_focus);

        mRlHot = findView(rootView, R.id.rl_hot);
        mTvHot = findView(rootView, R.id.tv_hot);
        mViewHot = findView(rootView, R.id.view_hot);

        mRlLatest = findView(rootView, R.id.rl_latest);
        mTvLatest = findView(rootView, R.id.tv_latest);
        mViewLatest = findView(rootView, R.id.view_latest);
        iv_add = findView(rootView, R.id.iv_add);

        ll_select_area = findView(rootView, R.id.ll_select_area);
        tv_select_area = findView(rootView, R.id.tv_select_area);
        iv_select_area = findView(rootView, R.id.iv_select_area);

        mRlMe = findView(rootView, R.id.rl_me);
        mTVme = findView(rootView, R.id.tv_me);
        mViewme = findView(rootView, R.id.view_me);

    }

    /**
     * 初始化控件
     */
    private void initViews() {


        // The area selector is always hidden in this section.
        ll_select_area.setVisibility(View.GONE);

        if (isSearch) {
            ((View)ivSearch.getParent()).setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
        }

        /************************************************ 设置监听器 ************************************************/
        ivSearch.setOnClickListener(mListener);
        mRlLog.setOnClickListener(mListener);
        mRlTopic.setOnClickListener(mListener);
        mRlMe.setOnClickListener(mListener);
        mRlFocus.setOnClickListener(mListener);
        mRlHot.setOnClickListener(mListener);
        mRlLatest.setOnClickListener(mListener);
        iv_add.setOnClickListener(mListener);

        /************************************************-- 设置监听器 ************************************************/
        pull_refresh_view.setOnHeaderRefreshListener(this);
        pull_refresh_view.setOnFooterRefreshListener(this);

        data = new ArrayList<Object>();
        log = new ArrayList<Object>();

        pmList = new ArrayList<PostModel>();
        // The footer is added before any setAdapter call. ListView then wraps each adapter in a
        // HeaderViewListAdapter, which is what the cast in initHeadView depends on.
        View footer = LayoutInflater.from(mActivity).inflate(
                R.layout.footer_view_home_fragment, null);
        footer.setVisibility(View.INVISIBLE);
        lv_list.addFooterView(footer);
        forumAdapter = new ForumAdapter(mActivity, data);

        // The log adapter is shown first, which matches the default theme THEME_LOG.
        forumLogAdapter = new ForumLogAdapter(mActivity, log);
        lv_list.setAdapter(forumLogAdapter);
        lv_list.setOnItemClickListener(mItemClickListener);
        pull_refresh_view.setVisibility(View.VISIBLE);
        updateView();
    }

    /**
     * 更新视图
     */
    public void updateView() {
        // The "me" sort tab is shown only to owner-type users.
        if (mActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
            mRlMe.setVisibility(View.VISIBLE);

        } else {
            mRlMe.setVisibility(View.GONE);

        }
        switch (theme) {
            case THEME_LOG:// 日志列表
                // In the log theme, the add button appears only for owner-type users who are not
                // in search mode. In the topic theme it appears whenever search mode is off.
                if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER
                        && !isSearch)
                    iv_add.setVisibility(View.VISIBLE);
                else
                    iv_add.setVisibility(View.GONE);
                // The list is cleared and refilled so that the adapter keeps the same list object
                // it was built with.
                log.clear();
                log.addAll(pmList);
                forumLogAdapter.notifyDataSetChanged();
                break;
            case THEME_TOPIC:// 话题列表
                iv_add.setVisibility(isSearch ? View.GONE : View.VISIBLE);
                data.clear();
                data.addAll(pmList);
                forumAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        initHeadView();
    }

    /**
     * 初始化headview
     */
    public void initHeadView() {
        // Every underline and tab text is reset first, so only the current theme and sort stay
        // highlighted afterward.
        mViewLog.setVisibility(View.GONE);
        mViewTopic.setVisibility(View.GONE);
        mViewFocus.setVisibility(View.GONE);
        mViewHot.setVisibility(View.GONE);
        mViewLatest.setVisibility(View.GONE);
        mViewme.setVisibility(View.GONE);

        mTvTopic.setTextColor(defaultColor);
        mTvLog.setTextColor(defaultColor);
        mTvFocus.setTextColor(defaultColor);
        mTvHot.setTextColor(defaultColor);
        mTvLatest.setTextColor(defaultColor);
        mTVme.setTextColor(defaultColor);
        switch (theme) {
            case THEME_LOG:// 列表
                mViewLog.setVisibility(View.VISIBLE);
                mViewLog.setBackgroundColor(selectColor);
                mTvLog.setTextColor(selectColor);
                // The adapter is compared through its wrapper, so setAdapter runs only on a real
                // theme change. This avoids resetting the list when the adapter is already in
                // place.
                if (((HeaderViewListAdapter) lv_list.getAdapter()).getWrappedAdapter() != forumLogAdapter)
                    lv_list.setAdapter(forumLogAdapter);
                break;
            case THEME_TOPIC:// 话题
                mViewTopic.setVisibility(View.VISIBLE);
                mViewTopic.setBackgroundColor(selectColor);
                mTvTopic.setTextColor(selectColor);
                if (((HeaderViewListAdapter) lv_list.getAdapter()).getWrappedAdapter() != forumAdapter)
                    lv_list.setAdapter(forumAdapter);
                break;
        }
        switch (sort) {
            case Forum.SORT_FOCUS:
                mViewFocus.setVisibility(View.VISIBLE);
                mViewFocus.setBackgroundColor(selectColor);
                mTvFocus.setTextColor(selectColor);
                break;
            case Forum.SORT_HOT:
                mViewHot.setVisibility(View.VISIBLE);
                mViewHot.setBackgroundColor(selectColor);
                mTvHot.setTextColor(selectColor);
                break;
            case Forum.SORT_LATEST:
                mViewLatest.setVisibility(View.VISIBLE);
                mViewLatest.setBackgroundColor(selectColor);
                mTvLatest.setTextColor(selectColor);
                break;
            case Forum.SORT_ME:
                mViewme.setVisibility(View.VISIBLE);
                mViewme.setBackgroundColor(selectColor);
                mTVme.setTextColor(selectColor);

                break;
            default:
                break;
        }
        // Makes sure the pull container is visible again after each header refresh.
        pull_refresh_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The pull indicator is closed at once, before any data arrives. The page is kept, so the
        // listener can load the next page.
        view.onFooterRefreshComplete();
        getSearchData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.onHeaderRefreshComplete();
        // A header pull restarts from the first page before asking the listener to reload.
        page = 0;
        getSearchData();
    }

    public OnGetSearchDataListener getGetSearchDataListener() {
        return mGetSearchDataListener;
    }

    public void setGetSearchDataListener(
            OnGetSearchDataListener getSearchDataListener) {
        mGetSearchDataListener = getSearchDataListener;
    }

    /**
     * Does nothing when no listener is set, so pulls then only close their indicators.
     */
    private void getSearchData() {
        if (mGetSearchDataListener != null) {
            mGetSearchDataListener.getSearchData();
        }
    }

    interface OnGetSearchDataListener {

        void getSearchData();

    }

    /**
     * The target type is inferred from the assignment, and the cast is unchecked. If the id names
     * a different view type, the failure appears as a ClassCastException where the result is
     * assigned.
     */
    private <T extends View> T findView(View rootView, final int id) {
        return (T) rootView.findViewById(id);
    }

}
