/*
 * A row view for the swipe list. It holds the adapter's content view as its first child and a
 * horizontal LinearLayout of menu buttons placed just past its right edge, and it shows the menu
 * by scrolling its own contents left. buildMenu fills the buttons from a creator, and a tap on a
 * button goes to the MenuClickHandler, when one is set, with that button's index. onMeasure adds
 * up the buttons' widths to get the menu width, which setOffset clamps to and smoothOpen scrolls
 * to. The Scroller drives animated moves through computeScroll, and every direct move stops it
 * first so the two never fight.
 */
package com.landelin.ygtool.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a {@link SwipeMenuListView}: the adapter's own row view, with the menu buttons laid
 * out just past its right edge. Opening the menu scrolls the row left by the menu's width.
 */
class SwipeMenuLayout extends ViewGroup {

    private static final int ANIM_DURATION = 220;

    /**
     * Drives smoothOpen and smoothClose; computeScroll applies its current x on each frame.
     */
    private final Scroller scroller;
    private final LinearLayout menuView;
    private View contentView;
    private SwipeMenu menu;
    private SwipeMenuCreator creator;
    /**
     * -1 until the adapter first sets it, so a new row never matches a real position.
     */
    private int position = -1;
    private MenuClickHandler clickHandler;

    SwipeMenuLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(menuView);
    }

    void setContentView(View content) {
        // The adapter handed back the same view on reuse; removing and re-adding it would be
        // wasted work.
        if (content == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = content;
        // A view still attached to another parent cannot be added here, so it is detached first.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // Index 0 keeps the content as the first child, ahead of menuView.
        addView(content, 0);
    }

    View getContentView() {
        return contentView;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getPosition() {
        return position;
    }

    SwipeMenuCreator getCreator() {
        return creator;
    }

    void setMenuClickHandler(MenuClickHandler handler) {
        this.clickHandler = handler;
    }

    /**
     * Builds the buttons from a fresh menu filled by creator; a null creator leaves no menu.
     */
    void buildMenu(SwipeMenuCreator creator) {
        this.creator = creator;
        // A rebuilt menu may have a different width, so the row is shut before the old buttons go.
        closeNow();
        menuView.removeAllViews();
        menu = null;
        if (creator == null) {
            return;
        }
        menu = new SwipeMenu(getContext());
        creator.create(menu);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            // Copied per button so each listener reports its own index; the second button added
            // reports 1.
            final int index = i;
            View button = createButton(items.get(i));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickHandler != null) {
                        clickHandler.onMenuClick(SwipeMenuLayout.this, menu, index);
                    }
                }
            });
            int width = items.get(i).getWidth();
            // An item with no width set (0) gets 90dp; on a screen of density 2 that is 180
            // pixels.
            if (width <= 0) {
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                        getResources().getDisplayMetrics());
            }
            // These layout-param widths are what onMeasure adds up to get the menu width.
            menuView.addView(button, new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private View createButton(SwipeMenuItem item) {
        View button;
        // 0 means no layout was set, so the title text is used instead.
        if (item.getLayout() != 0) {
            button = LayoutInflater.from(getContext()).inflate(item.getLayout(), menuView, false);
            // A focusable view in a row stops the list's own row clicks.
            clearFocusable(button);
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            text.setTextColor(item.getTitleColor());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            if (item.getTitle() != null) {
                text.setText(item.getTitle());
            }
            button = text;
        }
        if (item.getBackground() != null) {
            button.setBackgroundDrawable(item.getBackground());
        }
        return button;
    }

    private static void clearFocusable(View view) {
        view.setFocusable(false);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearFocusable(group.getChildAt(i));
            }
        }
    }

    boolean hasMenu() {
        // False when the creator added no buttons, which keeps startSwipeIfNeeded from swiping the
        // row.
        return menuView.getChildCount() > 0;
    }

    int getMenuWidth() {
        // Valid only after a measure pass; before that it is 0, so setOffset clamps every offset
        // to 0.
        return menuView.getMeasuredWidth();
    }

    int getOffset() {
        return getScrollX();
    }

    boolean isOpen() {
        // Also counts a row still animating toward open, so a touch during the open animation
        // treats it as open.
        return getScrollX() > 0 || (!scroller.isFinished() && scroller.getFinalX() > 0);
    }

    /** Moves the row so that offset pixels of the menu show. */
    void setOffset(int offset) {
        // Stops any animation so the next computeScroll cannot overwrite a drag.
        scroller.forceFinished(true);
        // Clamped to the menu: with a 360px menu, an offset of 400 shows 360 and -20 shows 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), offset)), 0);
    }

    void smoothOpen() {
        smoothScrollTo(getMenuWidth());
    }

    void smoothClose() {
        smoothScrollTo(0);
    }

    void closeNow() {
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        // Starts from the current scroll, so an interrupted move carries on from where it is: from
        // 150 to 0 moves -150 over 220 ms.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, ANIM_DURATION);
        // The redraw makes the framework call computeScroll, which keeps the animation going.
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroll is done, which ends the redraw loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /** Whether x (in this row's coordinates, as touched on screen) falls on the menu. */
    boolean isOnMenu(float x) {
        // With width 1080 and scroll 360, the menu covers x from 720 on; when closed it starts at
        // 1080, past the row's edge.
        return x >= getWidth() - getScrollX();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (contentView != null) {
            LayoutParams lp = contentView.getLayoutParams();
            // Missing params are treated as wrap_content.
            int lpHeight = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
            height = contentView.getMeasuredHeight();
        }
        int menuWidth = 0;
        for (int i = 0; i < menuView.getChildCount(); i++) {
            // Adds the params' widths rather than measuring the buttons, so each keeps exactly the
            // width buildMenu gave it.
            menuWidth += ((LinearLayout.LayoutParams) menuView.getChildAt(i).getLayoutParams()).width;
        }
        // The menu takes the content's height so its buttons fill the row.
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The row's width leaves out the menu, which stays out of view until scrolled in.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        // Laid out beyond the row's right edge; scrolling the row left brings it into view.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }

    /** Passes a tap on a menu button to the list. */
    interface MenuClickHandler {
        void onMenuClick(SwipeMenuLayout row, SwipeMenu menu, int index);
    }
}
