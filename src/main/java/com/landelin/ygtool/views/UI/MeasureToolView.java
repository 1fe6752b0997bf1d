/*
 * Draws a filled circle with a text label centred in it, sized by a radius read from XML.
 * initAttrs reads the radius, text size, colors and text once and builds the two paints. onMeasure
 * and onDraw then reuse those values on every layout and draw pass. The preferred size is the
 * circle's diameter, fitted to the parent's measure spec.
 */
package com.landelin.ygtool.views.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.landelin.ygtool.R;

public class MeasureToolView extends View {
    float radius;
    float textSize;
    private String text;
    private Paint circlePaint;
    private Paint textPaint;

    public MeasureToolView(Context context) {
        this(context, null);
    }

    public MeasureToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MeasureToolView);
        // Defaults are a 50dp radius and 18sp text, converted to whole pixels. getDimension also
        // returns pixels, so both paths give the same unit.
        radius = array.getDimension(R.styleable.MeasureToolView_toolRadius, dipToPx(50));
        textSize = array.getDimension(R.styleable.MeasureToolView_toolTextSize, spToPx(18));
        int circleColor = array.getColor(R.styleable.MeasureToolView_toolCircleColor, Color.GREEN);
        int textColor = array.getColor(R.styleable.MeasureToolView_toolTextColor, Color.WHITE);
        // Null when the attribute is absent; onDraw reads its length, so fall back to empty text.
        text = array.getString(R.styleable.MeasureToolView_toolText);
        if (text == null) {
            text = "";
        }
        array.recycle();

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is centred at (radius, radius), so it sits in the top-left of the view
        // whatever size is measured.
        canvas.drawCircle(radius, radius, radius, circlePaint);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Half the text bounds shift the start point and baseline so the text lands about the
        // centre. Example: bounds 60x20 and radius 150 draw at x 120 with baseline y 160.
        int textWidth = bounds.width() / 2;
        int textHeight = bounds.height() / 2;
        canvas.drawText(text, radius - textWidth, radius + textHeight, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast drops any fraction, so a 50.6px radius asks for 101px.
        setMeasuredDimension(measureSize((int) (radius * 2), widthMeasureSpec),
                measureSize((int) (radius * 2), heightMeasureSpec));
    }

    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        // EXACTLY takes the parent's size, AT_MOST caps the diameter, and UNSPECIFIED keeps it.
        // Example: a diameter of 100 under AT_MOST 80 gives 80.
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(result, specSize);
                break;
        }
        return result;
    }

    private int dipToPx(int dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getContext().getResources().getDisplayMetrics());
    }

    private int spToPx(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getContext().getResources().getDisplayMetrics());
    }
}
