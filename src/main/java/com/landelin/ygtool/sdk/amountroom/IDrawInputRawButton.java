/*
 * Draws a flat keypad key by hand: a rounded rectangle that turns blue while pressed and dark grey
 * otherwise, with the label in large white text. Touch events only flip the pressed flag and
 * request a redraw before the normal Button handling runs.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.widget.Button;

class IDrawInputRawButton extends Button
{
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; onDraw reads it to pick the fill
     * colour.
     */
    boolean down_;

    IDrawInputRawButton( Context ctx )
    {
        super(ctx);
        down_ = false;
        // The platform background is removed, and onDraw never calls the superclass, so only what
        // onDraw paints is shown.
        setBackground(null);
        setTextColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float w = this.getMeasuredWidth();
        float h = this.getMeasuredHeight();

        TextPaint paint = this.getPaint();

        float gap = idraw.dp2px(idraw.mMainActivity, 4.0f);
        // The key face is inset by gap on the left and bottom only, which leaves a gap-wide seam
        // between neighbouring keys.
        RectF r1 = new RectF(gap, 0, w, h - gap);
        float y0, x1, rr;

        x1 = w - gap;
        rr = gap;

        int c0 = paint.getColor();
        if ( down_ )
        {
            paint.setColor(0xff5ca7e3);
            canvas.drawRoundRect(r1, rr, rr, paint);
            paint.setColor(c0);
        }
        else
        {
            paint.setColor(0xff323232);
            canvas.drawRoundRect(r1, rr, rr, paint);
            paint.setColor(c0);
        }

        float sz = idraw.dp2px(idraw.mMainActivity, 34.0f);

        paint.setTextSize(sz);
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float hh = fm.bottom - fm.top;
        float h1 = h - gap;
        // Puts the text baseline so the font's full height sits centred in the face height h1.
        y0 = h1 - (h1 - hh) / 2 - fm.bottom;

        paint.setColor(0xffffffff);
        // x1 / 2 + gap / 2 equals w / 2, e.g. w 100 and gap 8 give 46 + 4 = 50.
        canvas.drawText(getText().toString(), x1 / 2 + gap / 2, y0 - gap / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                down_ = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                down_ = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                down_ = false;
                invalidate();
                break;
            default:
                break;
        }
        // The superclass still receives every event, so click listeners fire as usual.
        return super.onTouchEvent(event);
    }
}
