/*
 * Animates the input panel open. startInput collapses mInputLayout to height 0 and starts a thread
 * that posts a message every 15 ms while mStarts is set. The handler grows the panel toward 320dp
 * and shrinks mViewLayout by the same step, so the two heights keep their sum.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

class IDrawPopCounter
{
	int mFrequency = 10;
	int mStep = 8;
	boolean mStarts = false;
	

	
	void startInput( int dt )
	{
		mStarts = true;
		mFrequency = dt;
		
		// collapse the input layout before it grows
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) idraw.mMainActivity.mInputLayout.getLayoutParams();
		lp.height = 0;
		idraw.mMainActivity.mInputLayout.setLayoutParams(lp);		
		idraw.mMainActivity.mInputLayout.setVisibility(View.VISIBLE);
		// start thread
		new Thread(new CounterCallback()).start();
	}
	
	public class CounterCallback implements Runnable
	{
		public void run()
		{
			while (mStarts) 
			{
				try
				{
					Thread.sleep(15);
					Message msg = new Message();
					msg.what = 1;
					mhandler.sendMessage(msg);
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	// grows the input layout step by step until it reaches 320dp
	Handler mhandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			// The step grows by 12.5% per tick in integer math: 8, 9, 10, 11, 12, 13, 14. mStep
			// keeps its last value, and startInput does not reset it.
			int step = (mStep*9)*125;
			
			step /= 1000;
			mStep = step;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) idraw.mMainActivity.mInputLayout.getLayoutParams();
			int distance = idraw.dp2px(idraw.mMainActivity, 320) - lp.height;
			// The final step is clipped to the remaining distance, and landing on it exactly
			// clears mStarts, which stops the posting thread.
			if( step > distance ) step = distance;
			lp.height += step;
			LinearLayout.LayoutParams lpe = (LinearLayout.LayoutParams) idraw.mMainActivity.mViewLayout.getLayoutParams();
			lpe.height -= step;
			idraw.mMainActivity.mViewLayout.setLayoutParams(lpe);
			idraw.mMainActivity.mInputLayout.setLayoutParams(lp);	
			if( step == distance )  
			{
				mStarts = false;
			}
			
			super.handleMessage(msg);
		}
	};	
			
	
}
