/*
 * Draws one calendar day cell: a filled circle when the day is selected, the day number, and one
 * marker plus a line of text for each ";"-separated note. Text sizes, padding and the circle color
 * come from the CellView XML attributes. The package-level setters change the data and colors, and
 * only setCircleColor asks for a redraw itself.
 */
package com.landelin.ygtool.widgets.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.landelin.ygtool.R;

public class CellView extends View {
    /**
     * The day number starts at 20 until setData replaces it.
     */
    private int day = 20;
    private String lunarText;
    private String noteText;
    private Paint dayPaint;
    private Paint lunarPaint;
    private Paint schemePaint;
    private Paint circlePaint;
    private Paint selectedPaint;
    private Paint markPaint;
    private boolean selectedDay;
    private int padding;
    private int markOffset;

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setColor(0xff000000);
        dayPaint.setFakeBoldText(true);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        lunarPaint = new Paint();
        lunarPaint.setAntiAlias(true);
        lunarPaint.setColor(0xff888888);
        lunarPaint.setTextAlign(Paint.Align.CENTER);
        schemePaint = new Paint();
        schemePaint.setAntiAlias(true);
        schemePaint.setColor(0xff777777);
        schemePaint.setFakeBoldText(true);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(0x50cfcfcf);
        selectedPaint.setStyle(Paint.Style.FILL);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        markPaint.setStyle(Paint.Style.FILL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CellView);
        // These defaults are raw pixels when the attribute is missing, for example an 18 px day
        // text size.
        dayPaint.setTextSize(typedArray.getDimensionPixelSize(R.styleable.CellView_dayTextSize, 18));
        lunarPaint.setTextSize(typedArray.getDimensionPixelSize(R.styleable.CellView_lunarTextSize, 12));
        padding = (int) typedArray.getDimension(R.styleable.CellView_cellPadding, 8);
        schemePaint.setTextSize(typedArray.getDimensionPixelSize(R.styleable.CellView_schemeTextSize, 6));
        markOffset = typedArray.getDimensionPixelSize(R.styleable.CellView_markOffset, 4);
        circlePaint.setColor(typedArray.getColor(R.styleable.CellView_circleColor, 0xff16bb7f));
        markPaint.setColor(0x50000000);
        typedArray.recycle();
    }

    public CellView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (selectedDay) {
            // The circle is centered on the vertical middle of the padded area with radius
            // min(height / 2, width / 2). In a 100 x 80 cell that radius is 40.
            canvas.drawCircle(width / 2, (height - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop(), Math.min(height / 2, width / 2), selectedPaint);
        }
        // x is the content width and y is a quarter of the content height. With height 100 and no
        // padding, y is 25, the day baseline is at 50 and the note markers sit on row 100.
        int x = width - getPaddingLeft() - getPaddingRight();
        int y = (height - getPaddingTop() - getPaddingBottom()) / 4;
        canvas.drawText(String.valueOf(day), x / 2, y * 2 + this.getPaddingTop(), dayPaint);
        if (!TextUtils.isEmpty(noteText)) {
            // Each ";"-separated note gets a marker on the bottom line and its text below
            String[] split = noteText.split(";");
            for (int i = 0; i < split.length; i++) {
                // A note containing 开始 draws a dot at the center and a bar to the right edge. One
                // containing 结束 draws the dot and a bar from the left edge. A blank note draws a
                // bar across the whole width, and any other note just draws a dot.
                if (split[i].indexOf("开始")!=-1) {
                    canvas.drawCircle(x / 2, y * 4 + this.getPaddingTop(), 5, markPaint);
                    canvas.drawRect(x / 2, y * 4 + this.getPaddingTop() - 2, x, y * 4 + this.getPaddingTop() + 2, markPaint);
                } else if (split[i].indexOf("结束")!=-1) {
                    canvas.drawCircle(x / 2, y * 4 + this.getPaddingTop(), 5, markPaint);
                    canvas.drawRect(0, y * 4 + this.getPaddingTop() - 2, x/2, y * 4 + this.getPaddingTop() + 2, markPaint);
                } else {
                    if (split[i].trim().isEmpty()) {
                        canvas.drawRect(0, y * 4 + this.getPaddingTop()-2, x, y * 4 + this.getPaddingTop()+2, markPaint);
                    }else {
                        canvas.drawCircle(x / 2, y * 4 + this.getPaddingTop(), 5, markPaint);
                    }
                }
                // Each note's text goes on its own line, starting 44 px above the bottom and
                // moving down 20 px per note. The second note is drawn 24 px above the bottom.
                canvas.drawText(split[i], x / 2, height - 44 + i * 20, schemePaint);
            }
        }
    }

    /**
     * This does not invalidate, so the new values appear on the next draw the caller triggers.
     */
    void setData(int day, String lunarText, String noteText) {
        this.day = day;
        this.lunarText = lunarText;
        this.noteText = noteText;
    }

    void setPaintColors(int dayColor, int lunarColor) {
        dayPaint.setColor(dayColor);
        lunarPaint.setColor(lunarColor);
    }

    void setSelectedColor(int selectedBgColor) {
        selectedPaint.setColor(selectedBgColor);
    }

    /**
     * This also does not invalidate, so the caller must redraw to show or hide the circle.
     */
    void setSelectedDay(boolean selectedDay) {
        this.selectedDay = selectedDay;
    }

    void setCircleColor(int schemeColor) {
        this.circlePaint.setColor(schemeColor);
        invalidate();
    }
}
