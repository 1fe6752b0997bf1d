// Stand-in for the tag widget's single tag, which no registry serves: a TextView on a rounded, coloured background, plus the click callback the tag container reports to.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    /** Told about taps on the tags of a TagContainerLayout; position is the tag's index there. */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        /** Tags here show no cross, so this is never called. */
        void onTagCrossClick(int position);
    }

    static final int DEFAULT_BACKGROUND = 0x33C4C1C1;
    static final int DEFAULT_TEXT_COLOR = 0xFF666666;

    private final GradientDrawable background = new GradientDrawable();

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int padH = Math.round(10 * density);
        int padV = Math.round(5 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(DEFAULT_TEXT_COLOR);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(15 * density);
        background.setColor(DEFAULT_BACKGROUND);
        setBackground(background);
    }

    public void setTagBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
