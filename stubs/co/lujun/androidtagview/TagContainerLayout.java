// Stand-in for the tag container widget, which no registry serves: a ViewGroup that shows each added text as a TagView, wraps the tags into rows, and reports taps and long presses (with the tag's index) to the app's listener.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagContainerLayout extends ViewGroup {

    private TagView.OnTagClickListener listener;
    private final int gap;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only ViewGroup sees attrs here: the library's own container and tag XML attributes (colours,
     * intervals, theme) are not read, so styling a TagContainerLayout in layout XML has no effect
     * in this stub.
     */
    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This one fixed 8 dp gap serves as both the horizontal and the vertical interval between
        // tags, whereas the library lets each be set on its own through attributes or setters.
        gap = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    /** Appends a tag after the ones already shown. */
    public void addTag(String text) {
        final TagView tag = new TagView(getContext());
        tag.setText(text);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = indexOfChild(tag);
                if (listener != null && position >= 0) {
                    listener.onTagClick(position, tag.getText().toString());
                }
            }
        });
        tag.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = indexOfChild(tag);
                if (listener != null && position >= 0) {
                    listener.onTagLongClick(position, tag.getText().toString());
                    return true;
                }
                return false;
            }
        });
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeAllTags() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        boolean firstRow = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + gap + w > lineWidth) {
                usedHeight += rowHeight + (firstRow ? 0 : gap);
                firstRow = false;
                x = 0;
                rowHeight = 0;
            }
            x += (x > 0 ? gap : 0) + w;
            rowHeight = Math.max(rowHeight, h);
            usedWidth = Math.max(usedWidth, x);
        }
        usedHeight += rowHeight + (firstRow || rowHeight == 0 ? 0 : gap);
        int width = Math.max(usedWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(usedHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + gap + w > lineWidth) {
                y += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            if (x > 0) {
                x += gap;
            }
            int cl = getPaddingLeft() + x;
            child.layout(cl, y, cl + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
