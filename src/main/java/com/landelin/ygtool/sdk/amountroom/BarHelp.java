/*
 * Help toolbar button that draws its help icon h/12 from the left, centred vertically, with a
 * pressed highlight. Its onDraw never calls super, so the "？" text given to it is not drawn.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

class BarHelp extends BarButton {

    public BarHelp(Context context) {

        super(context);

        setImage(R.drawable.ic_room_help);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        float w = getMeasuredWidth(), h = getMeasuredHeight();

        if (down_) {
            // A separate paint is used for the highlight, so the button's text paint is not
            // changed.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF5CA7E3);
            canvas.drawRect(0, 0, w, h, paint);
        }
        if (mBitmap != null) {
            float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
            canvas.drawBitmap(mBitmap, h / 12f, 0.5f * (h - bh), null);
        }
    }

    @Override
    void addCommand(String text, Integer resid, String command, String json) {
        setImage(resid);

        addCommand(text, command, json);
    }

    @Override
    void addCommand(String text, String command, String json) {
        super.addCommand(text, command, json);
    }
}
