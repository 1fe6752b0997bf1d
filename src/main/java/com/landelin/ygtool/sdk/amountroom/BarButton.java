/*
 * Draws a toolbar text button for the room drawing screen that can carry an icon, a pressed
 * highlight and a command. onTouchEvent tracks the pressed state in down_, and onDraw paints the
 * highlight, draws the icon and shifts the canvas before the inherited text drawing. doFinish and
 * doReturn set the button up as the finish or back action. Icons come from the shared idraw cache
 * or are decoded from resources.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

class BarButton extends IDrawButton {
    Bitmap mBitmap = null;
    boolean down_ = false;
    boolean alwaysdown_ = false;

    public BarButton(Context context) {

        super(context);

        setTextSize(16);
        setTextColor(0xFF505050);
        getPaint().setFakeBoldText(true);
    }

    void setHorzPadding(Context context, int dp) {
        // Only the left padding comes from dp; top and bottom reuse the current offsets and the
        // right padding is zero.
        setPadding(idraw.dp2px(context, dp), getTopPaddingOffset(), 0, getBottomPaddingOffset());
    }

    //设置图片
    void setImage(Integer resid) {

        idraw idraw_ = idraw.instance;

        // The bitmap cached in idraw's map is preferred; on a miss it is decoded from resources
        // and is not added to that map.
        Bitmap bmp = idraw_.mBitmapMap.get(resid);
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(getResources(), resid);
        }

        if (mBitmap != bmp) {
            mBitmap = bmp;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Each state change calls invalidate so the highlight is repainted, and the event still
        // goes to super so clicks are delivered.
        switch (event.getAction()) {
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
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float w = getMeasuredWidth();
        float h = getMeasuredHeight();

        // The "Quit" command set by doFinish keeps the highlight on; other commands show it only
        // while pressed.
        if (down_ || command.equals("Quit")) {
            TextPaint paint = getPaint();
            paint.setColor(0xFF5CA7E3);
            canvas.drawRect(0, 0, w, h, paint);
        }

        if (mBitmap != null) {
            float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();

            // 以 '*' 开头的按钮只绘制居中的图片，不绘制文字
            if (getText().charAt(0) == '*') {
                canvas.drawBitmap(mBitmap, 0.5f * (w - bw), 0.5f * (h - bh), null);
                // Returning before super.onDraw is what keeps the text from being drawn.
                return;
            } else {
                // The icon sits h/12 from the left edge and is centred vertically.
                canvas.drawBitmap(mBitmap, h / 12f, 0.5f * (h - bh), null);
                // The shift reduces to bw/2, so the inherited text is drawn half an icon width to
                // the right; a 24 px icon moves it 12 px.
                canvas.translate((w - h / 6f - bw) * 0.5f + (h / 12f + bw) - w * 0.5f, 0f);
            }
        }


        super.onDraw(canvas);
    }

    @Override
    void doFinish() {
        // An 80 dp finish button whose "Quit" command keeps it highlighted.
        setLayoutWidth(idraw.dp2px(idraw.mMainActivity, 80f));
        addCommand("完成", R.drawable.ic_room_finish, "Quit", "");
    }

    void doReturn() {
        // The "*" prefix makes onDraw draw only the centred icon, and a click calls
        // idraw.mView.quit() directly.
        setLayoutWidth(idraw.dp2px(idraw.mMainActivity, 56f));
        setImage(R.drawable.ic_title_left);
        setText("*返回");
        command = "Exit";
        json = "";
        show();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idraw.mView.quit();
            }
        });
    }

    void addCommand(String text, Integer resid, String command, String json) {

        // The icon is set before the command so the next draw already has it.
        setImage(resid);

        addCommand(text, command, json);
    }

    @Override
    void addCommand(String text, String command, String json) {
        super.addCommand(text, command, json);
    }
}
