package com.landelin.ygtool.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Vertical container that puts a pull-down header (refresh) above its content and a pull-up
 * footer (load more) below it. The content is whatever the layout puts inside; a pull starts only
 * when the content under the finger cannot scroll any further in that direction.
 * <p/>
 * A direction works only while its listener is set. The header stays open in its refreshing state
 * until {@link #onHeaderRefreshComplete()} (or one of its aliases) is called, and the footer
 * likewise until {@link #onFooterRefreshComplete()}.
 */
public class PullToRefreshView extends LinearLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private static final int PULL_NONE = 0;
    private static final int PULL_HEADER = 1;
    private static final int PULL_FOOTER = 2;

    /** Finger travel is halved, so the indicator follows with some resistance. */
    private static final float DRAG_RATE = 0.5f;
    private static final int SCROLL_DURATION = 250;

    private final Indicator header;
    private final Indicator footer;
    private final int indicatorHeight;
    private final int touchSlop;
    private final Scroller scroller;

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean footerDisabled;
    private int headerState = STATE_IDLE;
    private int footerState = STATE_IDLE;
    private int pullMode = PULL_NONE;
    private float downX;
    private float downY;
    private float lastY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        indicatorHeight = dp(60);

        header = new Indicator(context, true);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight);
        // The negative margin takes the header out of the flow, so the content starts at the top.
        headerParams.topMargin = -indicatorHeight;
        super.addView(header, 0, headerParams);

        footer = new Indicator(context, false);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight);
        footerParams.bottomMargin = -indicatorHeight;
        super.addView(footer, -1, footerParams);
    }

    /**
     * Children from the layout or from code always go between the header and the footer.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (footer == null || child == header || child == footer) {
            super.addView(child, index, params);
            return;
        }
        int footerIndex = indexOfChild(footer);
        if (index < 0 || index > footerIndex) {
            index = footerIndex;
        }
        if (index <= indexOfChild(header)) {
            index = indexOfChild(header) + 1;
        }
        super.addView(child, index, params);
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(VERTICAL);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header always sits just above the top edge and the footer just below the bottom
        // edge, whatever height the content took.
        int width = r - l;
        int top = getPaddingTop();
        header.layout(0, top - indicatorHeight, width, top);
        int bottom = (b - t) - getPaddingBottom();
        footer.layout(0, bottom, width, bottom + indicatorHeight);
    }

    // ===================== listeners =====================

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.footerListener = listener;
    }

    /**
     * Turns pulling up off for good, for lists that arrive whole in one response.
     */
    public void disableFooterRefresh() {
        footerDisabled = true;
        onFooterRefreshComplete();
    }

    // ===================== state from the screens =====================

    /**
     * Opens the header in its refreshing state without calling the header listener; the screen
     * starts its own load.
     */
    public void headerRefreshing() {
        scroller.forceFinished(true);
        pullMode = PULL_NONE;
        setHeaderState(STATE_REFRESHING);
        smoothScrollTo(-indicatorHeight);
    }

    /**
     * Closes the header, notes the time of the update and returns it to its idle state.
     */
    public void onHeaderRefreshComplete() {
        if (headerState == STATE_REFRESHING) {
            header.setUpdatedTime(System.currentTimeMillis());
        }
        setHeaderState(STATE_IDLE);
        boolean opening = !scroller.isFinished() && scroller.getFinalY() < 0;
        if ((getScrollY() < 0 || opening) && pullMode != PULL_HEADER) {
            smoothScrollTo(0);
        }
    }

    /**
     * Closes the footer and returns it to its idle state.
     */
    public void onFooterRefreshComplete() {
        setFooterState(STATE_IDLE);
        if (getScrollY() > 0 && pullMode != PULL_FOOTER) {
            smoothScrollTo(0);
        }
    }

    /** Closes the header and the footer. */
    public void onRefreshComplete() {
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }

    /** Same as {@link #onHeaderRefreshComplete()}. */
    public void completeHeaderRefresh() {
        onHeaderRefreshComplete();
    }

    /** Same as {@link #onFooterRefreshComplete()}. */
    public void completeFooterRefresh() {
        onFooterRefreshComplete();
    }

    /** Same as {@link #onHeaderRefreshComplete()}. */
    public void finishHeaderRefresh() {
        onHeaderRefreshComplete();
    }

    /** Same as {@link #onFooterRefreshComplete()}. */
    public void finishFooterRefresh() {
        onFooterRefreshComplete();
    }

    /** Puts the header back into its idle, hidden state. */
    public void resetHeader() {
        onHeaderRefreshComplete();
    }

    /** Puts the footer back into its idle, hidden state. */
    public void resetFooter() {
        onFooterRefreshComplete();
    }

    /** Puts the header into its idle, hidden state before the first pull. */
    public void initHeader() {
        resetHeader();
    }

    /** Puts the footer into its idle, hidden state before the first pull. */
    public void initFooter() {
        resetFooter();
    }

    /** Puts both indicators into their idle, hidden state before the first pull. */
    public void initRefresh() {
        resetHeader();
        resetFooter();
    }

    /** Same as {@link #initRefresh()}. */
    public void setup() {
        initRefresh();
    }

    // ===================== touch =====================

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                pullMode = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullMode == PULL_NONE) {
                    startPullIfNeeded(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullMode == PULL_NONE) {
                    return false;
                }
                break;
        }
        return pullMode != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch; keep it in case it becomes a pull.
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                pullMode = PULL_NONE;
                return canPullHeader() || canPullFooter();
            case MotionEvent.ACTION_MOVE:
                if (pullMode == PULL_NONE) {
                    startPullIfNeeded(ev);
                    return true;
                }
                float deltaY = (ev.getY() - lastY) * DRAG_RATE;
                lastY = ev.getY();
                movePull(deltaY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releasePull();
                return true;
        }
        return true;
    }

    private void startPullIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && canPullHeader() && !canContentScroll(-1)) {
            pullMode = PULL_HEADER;
        } else if (dy < 0 && canPullFooter() && !canContentScroll(1)) {
            pullMode = PULL_FOOTER;
        } else {
            return;
        }
        scroller.forceFinished(true);
        lastY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void movePull(float deltaY) {
        int target = (int) (getScrollY() - deltaY);
        if (pullMode == PULL_HEADER) {
            target = Math.min(0, target);
            scrollTo(0, target);
            if (headerState != STATE_REFRESHING) {
                setHeaderState(-target >= indicatorHeight ? STATE_RELEASE : STATE_PULL);
            }
        } else if (pullMode == PULL_FOOTER) {
            target = Math.max(0, target);
            scrollTo(0, target);
            if (footerState != STATE_REFRESHING) {
                setFooterState(target >= indicatorHeight ? STATE_RELEASE : STATE_PULL);
            }
        }
    }

    private void releasePull() {
        int mode = pullMode;
        pullMode = PULL_NONE;
        if (mode == PULL_HEADER) {
            if (headerState == STATE_RELEASE) {
                setHeaderState(STATE_REFRESHING);
                smoothScrollTo(-indicatorHeight);
                // The listener may complete at once; the state is set before it is called.
                if (headerListener != null) {
                    headerListener.onHeaderRefresh(this);
                }
            } else if (headerState == STATE_REFRESHING) {
                smoothScrollTo(-indicatorHeight);
            } else {
                setHeaderState(STATE_IDLE);
                smoothScrollTo(0);
            }
        } else if (mode == PULL_FOOTER) {
            if (footerState == STATE_RELEASE) {
                setFooterState(STATE_REFRESHING);
                smoothScrollTo(indicatorHeight);
                if (footerListener != null) {
                    footerListener.onFooterRefresh(this);
                }
            } else if (footerState == STATE_REFRESHING) {
                smoothScrollTo(indicatorHeight);
            } else {
                setFooterState(STATE_IDLE);
                smoothScrollTo(0);
            }
        }
    }

    private boolean canPullHeader() {
        return headerListener != null && headerState != STATE_REFRESHING
                && footerState != STATE_REFRESHING;
    }

    private boolean canPullFooter() {
        return footerListener != null && !footerDisabled && footerState != STATE_REFRESHING
                && headerState != STATE_REFRESHING;
    }

    /**
     * Whether the content under the down point can still scroll: direction -1 is towards its
     * top, 1 towards its bottom.
     */
    private boolean canContentScroll(int direction) {
        float x = downX + getScrollX();
        float y = downY + getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == header || child == footer || !contains(child, x, y)) {
                continue;
            }
            if (canScroll(child, direction, x - child.getLeft(), y - child.getTop())) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(View v, float x, float y) {
        return x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom();
    }

    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v instanceof AbsListView) {
            return canListScroll((AbsListView) v, direction);
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            float gx = x + group.getScrollX();
            float gy = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (contains(child, gx, gy)
                        && canScroll(child, direction, gx - child.getLeft(), gy - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean canListScroll(AbsListView list, int direction) {
        int count = list.getChildCount();
        if (count == 0) {
            return false;
        }
        if (direction < 0) {
            return list.getFirstVisiblePosition() > 0
                    || list.getChildAt(0).getTop() < list.getPaddingTop();
        }
        int last = list.getFirstVisiblePosition() + count;
        return last < list.getCount()
                || list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
    }

    // ===================== scrolling =====================

    private void smoothScrollTo(int y) {
        scroller.forceFinished(true);
        int start = getScrollY();
        if (start == y) {
            return;
        }
        scroller.startScroll(0, start, 0, y - start, SCROLL_DURATION);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    private void setHeaderState(int state) {
        headerState = state;
        header.setState(state);
    }

    private void setFooterState(int state) {
        footerState = state;
        footer.setState(state);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    // ===================== indicator =====================

    /**
     * The header or footer row: a spinner or an arrow beside a state line and, for the header,
     * the time of the last update.
     */
    private static class Indicator extends LinearLayout {
        private final boolean isHeader;
        private final TextView arrowView;
        private final ProgressBar progressBar;
        private final TextView stateText;
        private final TextView timeText;
        private long updatedTime;

        Indicator(Context context, boolean isHeader) {
            super(context);
            this.isHeader = isHeader;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);

            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                    getResources().getDisplayMetrics());
            arrowView = new TextView(context);
            arrowView.setGravity(Gravity.CENTER);
            arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            arrowView.setTextColor(Color.GRAY);
            arrowView.setText(isHeader ? "\u2193" : "\u2191");
            addView(arrowView, new LayoutParams(size, size));

            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(GONE);
            addView(progressBar, new LayoutParams(size, size));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            texts.setPadding(size / 2, 0, 0, 0);
            stateText = new TextView(context);
            stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            stateText.setTextColor(0xff666666);
            texts.addView(stateText);
            timeText = new TextView(context);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            timeText.setTextColor(0xff999999);
            timeText.setVisibility(GONE);
            texts.addView(timeText);
            addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            setState(STATE_IDLE);
        }

        void setUpdatedTime(long time) {
            updatedTime = time;
        }

        void setState(int state) {
            switch (state) {
                case STATE_REFRESHING:
                    stateText.setText(isHeader ? "正在刷新..." : "正在加载...");
                    arrowView.setVisibility(GONE);
                    progressBar.setVisibility(VISIBLE);
                    break;
                case STATE_RELEASE:
                    stateText.setText(isHeader ? "松开后刷新" : "松开后加载");
                    arrowView.setText(isHeader ? "\u2191" : "\u2193");
                    arrowView.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    break;
                default:
                    stateText.setText(isHeader ? "下拉刷新" : "上拉加载更多");
                    arrowView.setText(isHeader ? "\u2193" : "\u2191");
                    arrowView.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    break;
            }
            if (isHeader && updatedTime > 0) {
                timeText.setText("最近更新："
                        + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(updatedTime)));
                timeText.setVisibility(VISIBLE);
            }
        }
    }

    // ===================== callbacks =====================

    /** Called when the header is pulled far enough and let go. */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /** Called when the footer is pulled far enough and let go. */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
