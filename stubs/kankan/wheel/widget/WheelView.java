// Stand-in for the wheel picker widget, which no registry serves: a vertical wheel that shows an adapter's item views and settles on one of them.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a few items of an adapter one above the other, the current one in the middle between two
 * lines. Dragging or flinging turns the wheel, and it always comes to rest on one item; a tap on
 * an item above or below the middle turns the wheel to it. The changing listeners hear of every
 * change of the current item.
 */
public class WheelView extends View {

    private static final int SNAP_DURATION = 200;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<View> viewCache = new ArrayList<>();
    private final Scroller scroller;
    private final Paint linePaint = new Paint();
    private final int touchSlop;
    private final int minFlingVelocity;
    private AbstractWheelAdapter adapter;
    private int visibleItems = 5;
    private int itemHeight;
    private int currentItem;
    /** Pixels the wheel is turned by; item i is in the middle at i * itemHeight. */
    private float scrollPos;
    private boolean flinging;
    private boolean dragged;
    private float downY;
    private float lastY;
    private VelocityTracker velocityTracker;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            viewCache.clear();
            scroller.forceFinished(true);
            flinging = false;
            int count = getItemsCount();
            setCurrent(Math.max(0, Math.min(currentItem, count - 1)));
            scrollPos = currentItem * itemHeight;
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        itemHeight = dp(40);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(Math.max(1, dp(1)));
    }

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        viewCache.clear();
        scroller.forceFinished(true);
        flinging = false;
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        scrollPos = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    public AbstractWheelAdapter getViewAdapter() {
        return adapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Turns the wheel to index at once (kept within the items) and tells the changing listeners
     * when that changes the current item.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        flinging = false;
        // Here an index outside the items is clamped to the first or last item, so 7 with 5 items
        // lands on item 4 and -3 lands on item 0, and listeners hear of that change. The
        // android-wheel library instead leaves a non-cyclic wheel unchanged for such an index.
        // This stub has no cyclic mode.
        index = Math.max(0, Math.min(index, getItemsCount() - 1));
        scrollPos = index * itemHeight;
        setCurrent(index);
        invalidate();
    }

    /** How many items show at once; an odd number keeps the current one in the middle. */
    protected void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    /** Colour of the two lines around the current item. */
    protected void setSelectionLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void setCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    // ===================== measure and draw =====================

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(dp(80), widthMeasureSpec);
        int measured = dp(40);
        if (getItemsCount() > 0) {
            View first = obtainView(0);
            first.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measured = Math.max(measured, first.getMeasuredHeight() + dp(8));
            viewCache.add(first);
        }
        if (measured != itemHeight) {
            itemHeight = measured;
            scroller.forceFinished(true);
            flinging = false;
            scrollPos = currentItem * itemHeight;
        }
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private View obtainView(int index) {
        View cached = viewCache.isEmpty() ? null : viewCache.remove(viewCache.size() - 1);
        View view = adapter.getItem(index, cached, null);
        // Item views have no parent; a TextView needs layout params to take new text later.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float center = getHeight() / 2f;
        int count = getItemsCount();
        if (count > 0 && itemHeight > 0) {
            int middle = Math.round(scrollPos / itemHeight);
            int reach = visibleItems / 2 + 1;
            List<View> used = new ArrayList<>();
            for (int i = Math.max(0, middle - reach); i <= Math.min(count - 1, middle + reach); i++) {
                View view = obtainView(i);
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, itemHeight);
                float top = center + i * itemHeight - scrollPos - itemHeight / 2f;
                // Items fade with their distance from the middle.
                float distance = Math.abs(top + itemHeight / 2f - center) / (getHeight() / 2f);
                int alpha = (int) (255 * Math.max(0.15f, 1f - distance * 0.8f));
                int save = canvas.saveLayerAlpha(0, top, width, top + itemHeight, alpha,
                        Canvas.ALL_SAVE_FLAG);
                canvas.translate(0, top);
                view.draw(canvas);
                canvas.restoreToCount(save);
                used.add(view);
            }
            viewCache.addAll(used);
        }
        float half = itemHeight / 2f;
        canvas.drawLine(0, center - half, width, center - half, linePaint);
        canvas.drawLine(0, center + half, width, center + half, linePaint);
    }

    // ===================== touch =====================

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                downY = event.getY();
                lastY = downY;
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    float max = (getItemsCount() - 1) * itemHeight;
                    float slack = itemHeight / 3f;
                    scrollPos = Math.max(-slack, Math.min(max + slack,
                            scrollPos - (event.getY() - lastY)));
                    updateCurrentFromScroll();
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    int offset = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    smoothScrollToItem(currentItem + offset);
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        flinging = true;
                        scroller.fling(0, (int) scrollPos, 0, (int) -velocity, 0, 0, 0,
                                (getItemsCount() - 1) * itemHeight);
                        invalidate();
                    } else {
                        smoothScrollToItem(currentItem);
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                smoothScrollToItem(currentItem);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void smoothScrollToItem(int index) {
        index = Math.max(0, Math.min(index, getItemsCount() - 1));
        scroller.forceFinished(true);
        flinging = false;
        int target = index * itemHeight;
        scroller.startScroll(0, (int) scrollPos, 0, target - (int) scrollPos, SNAP_DURATION);
        invalidate();
    }

    private void updateCurrentFromScroll() {
        int index = Math.round(scrollPos / itemHeight);
        setCurrent(Math.max(0, Math.min(index, getItemsCount() - 1)));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            updateCurrentFromScroll();
            postInvalidate();
        } else if (flinging) {
            // A fling may stop between two items; the wheel then settles on the nearer one.
            flinging = false;
            smoothScrollToItem(currentItem);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
