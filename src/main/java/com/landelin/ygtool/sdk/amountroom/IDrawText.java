/*
 * A TextView that shifts its canvas before the default draw to place the text according to mAlign.
 * Its do… methods set the text and then show the view with a given LinearLayout weight.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IDrawText extends TextView
{
	enum Align {CENTER_MIDDLE, LEFT_MIDDLE};
	Align mAlign = Align.CENTER_MIDDLE;
	
	public IDrawText(Context context)
	{
		super(context);
	}

	void setAlign( Align a )
	{
		mAlign = a;
	}
	
	@Override
    protected void onDraw(Canvas canvas)
    {
		float w = getMeasuredWidth();
		float h = getMeasuredHeight();
		
		TextPaint tp = getPaint();		
		Paint.FontMetrics fm = tp.getFontMetrics();
		float fh = fm.descent - fm.ascent;
		Log.e("&&&&&&&&&&&&&&&&&&& ", fh + "   " + tp.getTextSize());		
		
		switch (mAlign)
		{
			case CENTER_MIDDLE:
				float r = tp.measureText(getText().toString());
				// Centers the text both ways: a view 300 wide with text 100 wide gives an x offset
				// of 100; the y offset centers the ascent-to-descent height.
				canvas.translate( (w-r)*0.5f, (h-fh)*0.5f );				
				break;
			case LEFT_MIDDLE:
				// The left margin is one 24th of the height, for example 2 px in a 48 px row.
				canvas.translate( h/24.0f, (h-fh)*0.5f );			
				break;
		}
		super.onDraw(canvas);	
    }		
	
	void showText(int weight)
	{
		// The cast requires a LinearLayout parent, such as the IDrawOrder row.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		lp.weight = weight;
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}
	
	void doSetNextPoint( int weight )
	{
		setText("指定下一点");
		showText(weight);
	}
	
	void doInstruct( int weight, String str )
	{
		setText(str);
		showText(weight);
	}
	
	
	void doRotateFloor()
	{
		setText( "旋转整个楼层" );
		showText( 5 );
	}
	
	
	
	void hide()
	{
		setVisibility(View.INVISIBLE);
	}
	
	void show()
	{
		setVisibility(View.VISIBLE);
	}
	void gone()
	{
		setVisibility(View.GONE);
	}
	
}
