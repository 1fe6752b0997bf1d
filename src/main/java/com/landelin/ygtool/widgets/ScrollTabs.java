package com.landelin.ygtool.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs, meant to sit inside a horizontal scroll view. The selected tab is drawn in
 * the main colour with a bar under it. Each tab is a horizontal LinearLayout holding the title
 * TextView (child 0), a small down arrow with id {@code ivTab_down} (hidden until a screen shows
 * it) and a red count badge.
 */
public class ScrollTabs extends LinearLayout {

    private static final int COLOR_NORMAL = 0xff333333;
    private static final int COLOR_SELECTED = 0xff5e5e75;

    private final List<LinearLayout> tabs = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = -1;
    private OnItemClickListener itemClickListener;

    public ScrollTabs(Context context) {
        this(context, null);
    }

    public ScrollTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    /**
     * Builds one tab per title, replacing any tabs there were, and selects the first one.
     */
    public void setTabs(Context context, List<String> titles) {
        removeAllViews();
        tabs.clear();
        badges.clear();
        selected = -1;
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            addTab(context, i, titles.get(i));
        }
        if (!tabs.isEmpty()) {
            selectTab(0);
        }
    }

    /** Same as {@link #setTabs(Context, List)}. */
    public void initTabs(Context context, List<String> titles) {
        setTabs(context, titles);
    }

    private void addTab(Context context, final int position, String title) {
        final LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(14), 0, dp(14), 0);

        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(COLOR_NORMAL);
        text.setSingleLine(true);
        text.setText(title);
        tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageView arrow = new ImageView(context);
        arrow.setId(R.id.ivTab_down);
        arrow.setImageDrawable(downArrow());
        arrow.setVisibility(GONE);
        LayoutParams arrowParams = new LayoutParams(dp(8), dp(5));
        arrowParams.leftMargin = dp(4);
        tab.addView(arrow, arrowParams);

        TextView badge = new TextView(context);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(0xffffffff);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable round = new GradientDrawable();
        round.setColor(0xffff3b30);
        round.setCornerRadius(dp(8));
        badge.setBackgroundDrawable(round);
        badge.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16));
        badgeParams.leftMargin = dp(3);
        tab.addView(badge, badgeParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position);
                if (itemClickListener != null) {
                    // The title is read back, since screens may have renamed the tab.
                    itemClickListener.onItemClick(position,
                            ((TextView) tab.getChildAt(0)).getText().toString());
                }
            }
        });
        addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tabs.add(tab);
        badges.add(badge);
    }

    private ShapeDrawable downArrow() {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(8, 0);
        path.lineTo(4, 5);
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 8, 5));
        drawable.getPaint().setColor(COLOR_NORMAL);
        return drawable;
    }

    /**
     * The tab at position, or null when there is no such tab.
     */
    public LinearLayout getTabView(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    /**
     * Marks the tab at position as selected and scrolls it into view; the click listener is not
     * called. A position past the last tab selects the last one.
     */
    public void selectTab(int position) {
        if (tabs.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(position, tabs.size() - 1));
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            TextView text = (TextView) tabs.get(i).getChildAt(0);
            text.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
        final LinearLayout tab = tabs.get(position);
        post(new Runnable() {
            @Override
            public void run() {
                ViewParent parent = getParent();
                if (parent instanceof HorizontalScrollView) {
                    HorizontalScrollView scroll = (HorizontalScrollView) parent;
                    int target = tab.getLeft() - (scroll.getWidth() - tab.getWidth()) / 2;
                    scroll.smoothScrollTo(Math.max(0, target), 0);
                }
            }
        });
    }

    /** Same as {@link #selectTab(int)}. */
    public void setCurrentTab(int position) {
        selectTab(position);
    }

    /**
     * Shows count in the red badge of the tab at position; 0 or less hides the badge.
     */
    public void setNewsCount(int position, int count) {
        if (position < 0 || position >= badges.size()) {
            return;
        }
        TextView badge = badges.get(position);
        if (count > 0) {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected < 0 || selected >= tabs.size()) {
            return;
        }
        View text = tabs.get(selected).getChildAt(0);
        View tab = tabs.get(selected);
        int left = tab.getLeft() + text.getLeft();
        int right = left + text.getWidth();
        canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), indicatorPaint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Called when a tab is tapped, with its position and its current title. */
    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }
}
