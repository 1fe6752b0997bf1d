/*
 * An image view whose height follows its width times a ratio, or whose width follows its height
 * divided by that ratio. The ratio comes from the ratio XML attribute (1.0 when absent) or from
 * setRatio. onMeasure turns whichever side is fixed into an exact spec for the other side,
 * rounding to the nearest pixel.
 */
package com.landelin.ygtool.views.NewUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.landelin.ygtool.R;

public class RatioImageView extends AppCompatImageView {
    private float ratio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray attr = context.obtainStyledAttributes(attrs,
                R.styleable.RatioImageView);
        // Ratio defaults to 1.0, a square.
        ratio = attr.getFloat(R.styleable.RatioImageView_ratio, 1.0f);
        attr.recycle();
    }

    /**
     * When called directly, this constructor does not read the attribute, so ratio stays 0 until
     * setRatio is used.
     */
    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Width fixed, height free: width 301 with ratio 0.5 gives (int)(150.5 + 0.5) = 151.
        if (widthMode == MeasureSpec.EXACTLY
                && heightMode != MeasureSpec.EXACTLY && ratio != 0.0f) {
            heightMeasureSpec = MeasureSpec
                    .makeMeasureSpec(
                            (int) (width * ratio + 0.5f), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY
                && heightMode == MeasureSpec.EXACTLY & ratio != 0.0f) {
            // Height fixed, width free: height 200 with ratio 1.5 gives (int)(133.3 + 0.5) = 133.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (height / ratio +
                            0.5f), MeasureSpec.EXACTLY);
        } else {
            // Reached when both sides are fixed, both are free, or ratio is 0; height is still
            // derived from width, so ratio 0 yields height 0.
            heightMeasureSpec = MeasureSpec
                    .makeMeasureSpec(
                            (int) (width * ratio + 0.5f), MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect at the next measure pass; no layout is requested here.
     */
    public void setRatio(float ratio){
        this.ratio = ratio;
    }
}
