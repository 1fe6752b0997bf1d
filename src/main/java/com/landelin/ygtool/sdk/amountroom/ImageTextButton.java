/*
 * A button that tracks its own pressed state to paint a highlight, draws a bitmap in its upper
 * part and shifts the inherited text drawing down below it.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.MotionEvent;

// button drawing an image above its text
class ImageTextButton extends IDrawButton
{
	Bitmap mBitmap = null;
	boolean down_ = false;

	public ImageTextButton(Context context) 
	{ 
		super(context); 
	}		
		
	void setImage( Integer i )
	{
		// The resource id doubles as the key into idraw.mBitmapMap; a miss decodes the resource
		// without storing it in the map.
		Bitmap bmp = idraw.mBitmapMap.get( i );
		if (bmp == null) 
		{ 
			bmp = BitmapFactory.decodeResource(getResources(), i); 
		}
		if (mBitmap != bmp) mBitmap = bmp; 
	}		
	
	@Override 
	public boolean onTouchEvent( MotionEvent e )
	{
		switch (e.getAction())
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
			case MotionEvent.ACTION_MOVE: 
				break;
		}

		return super.onTouchEvent(e);
	}	
		
	@Override
    protected void onDraw(Canvas canvas)
    { 		
		float w = getMeasuredWidth();
		float h = getMeasuredHeight();

		if (down_ == true )
		{
			TextPaint pt = getPaint();
			int color = pt.getColor();
			pt.setColor(0xFF5CA7E3);
			canvas.drawRect( 0, 0, w, h, pt );
			// The paint color is restored so the text drawn by super.onDraw keeps its own color.
			pt.setColor(color);
		}

		if (mBitmap != null)
		{
			float bitmapW = mBitmap.getWidth();
			float bitmapH = mBitmap.getHeight();
			// The image is centered in the top two thirds and moved down h/12: with h 120 and a
			// bitmap 48 tall, y = (80 − 48)/2 + 10 = 26. The text is then moved down 7h/24, which
			// is 35.
			canvas.drawBitmap(mBitmap, (w-bitmapW)*0.5f, ((h*2.0f/3.0f)-bitmapH)*0.5f+h/12.0f, null);
		}
		float baseLevel = h*7.0f/12.0f;
		canvas.translate( 0, h*7.0f/24.0f );	
		
		super.onDraw(canvas);	
    }		

}
