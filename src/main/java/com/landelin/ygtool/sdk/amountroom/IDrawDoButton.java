/*
 * Draws an undo or redo button over a rounded, semi-transparent background whose colour depends on
 * an enabled state and on whether a finger is down. When a touch ends while the button is enabled,
 * it sends its command to idraw.mView.ygCmd. setUndo or setRedo chooses the label and command, and
 * setState switches between the enabled and disabled look. onTouchEvent records the pressed flag
 * and requests a redraw, and onDraw paints the background before the inherited text drawing.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.widget.Button;

public class IDrawDoButton extends Button
{
    IDrawDoButton(Activity activity)
    {
        super(activity);
        this.setBackground(null);
    }

    boolean mState;
    void setState(boolean state)
    {
        // The state sets the text colour, white when enabled and light grey when disabled, and
        // also decides whether a release sends the command.
        mState = state;
        if (mState)
        {
            mBgColor = 0xff404040;
            this.setTextColor(0xffFFFFFF);
        }
        else
        {
            mBgColor = 0xff808080;
            this.setTextColor(0xffe0e0e0);
        }
    }

    void setRedo()
    {
        this.setText("重做");
        mCommand = "Redo";
    }

    void setUndo()
    {
        this.setText("撤销");
        mCommand = "Undo";
    }

    boolean down_ = false;
    int mBgColor;
    int mTextColor;

    String mCommand;

    @Override
    protected void onDraw(Canvas canvas) {
        // The 4dp radius also insets the box from the top, right and bottom edges. At density 2, a
        // 100x40 px button gets a box from (0,8) to (92,32), and the label is later moved 4 px
        // left and 4 px down.
        float fRadius = idraw.dp2px(idraw.mMainActivity, 4);
        float fWidth = this.getMeasuredWidth();
        float fHeight = this.getMeasuredHeight();
        TextPaint paint = this.getPaint();
        RectF rect = new RectF(0, 0 + fRadius, fWidth - fRadius * 1, fHeight - fRadius * 1);

        if (mState)
        {
            if (down_)
            {
                int saved_color = paint.getColor();
                paint.setColor(0xff5CA7E3);
                // setAlpha after setColor replaces the alpha byte, so 153 of 255 gives about 60%
                // opacity. This paint is the one the superclass draws the text with, so restoring
                // saved_color also restores the text's original alpha.
                paint.setAlpha(153);
                canvas.drawRoundRect(rect, fRadius, fRadius, paint);
                paint.setColor(saved_color);
            }
            else
            {
                int saved_color = paint.getColor();
                paint.setColor(0xff363636);
                paint.setAlpha(153);
                canvas.drawRoundRect(rect, fRadius, fRadius, paint);
                paint.setColor(saved_color);
            }
        }
        else
        {
            int saved_color = paint.getColor();
            paint.setColor(0xff808080);
            paint.setAlpha(153);
            canvas.drawRoundRect(rect, fRadius, fRadius, paint);
            paint.setColor(saved_color);
        }
        canvas.translate(-fRadius * 0.5f, fRadius * 0.5f);
        super.onDraw(canvas);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch(event.getAction()){
            // Any ACTION_UP while enabled sends the command, without checking where the finger was
            // lifted.
            case MotionEvent.ACTION_UP:
                down_ = false;
                if (mState)
                {
                    idraw.mView.ygCmd(mCommand, "");
                }
                this.invalidate();
                break;

            case MotionEvent.ACTION_DOWN:
                down_ = true;
                this.invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                down_ = false;
                this.invalidate();
                break;
        }
        // Passing the event on keeps the standard Button touch handling in addition to the command
        // sent here.
        return super.onTouchEvent(event);
    }
}
