/*
 * Runs repeated timed actions on the main activity's UI thread through one Handler that is created
 * on first use. start sends the same engine command a set number of times at a fixed delay.
 * startInput opens the input panel by growing its height in steps that get larger each time, while
 * shrinking the view panel by the same amount, until the input panel is 320dp tall. Both methods
 * share mHandler, and a second start while one is running overwrites the count, delay and command
 * that the running loop reads on each pass.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class IDrawCounter
{
    int mFrequency = 200;
    int mCounts = 10;
    Handler mHandler = null;
    Runnable mRunnable = null;
    String mCommand;

    void start(int counts, int frequency, String command)
    {
        mCounts = counts;
        mFrequency = frequency;
        mCommand = command;
        // The Handler is created inside runOnUiThread so that the no-argument constructor binds it
        // to the main thread's Looper.
        idraw.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // The first command goes out after one delay, not immediately. With counts 3 and
                // frequency 200, commands are sent at about 200, 400 and 600 ms.
                mHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                idraw.mView.ygCmd(mCommand, "");
                                mCounts --;
                                // A count of 0 or less still sends one command, because the check
                                // comes after the send and the decrement.
                                if(mCounts > 0) {
                                    mHandler.postDelayed(this, mFrequency);
                                }
                                else {
                                    mHandler.removeCallbacks(this);
                                }
                            }
                        },
                        mFrequency);
            }
        });
    }
    /**
     * Counts startInput steps for the completion log line. It is never reset, so it keeps growing
     * across calls.
     */
    int __xxx = 0;
    void startInput(int height)
    {
        // With a delay of 0, each step is posted to run as soon as the main looper reaches it.
        final int frequency = 0;
        // A one-element array lets the anonymous Runnable change the step size, because locals it
        // captures must be effectively final.
        final int[] steps = {4};
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)(idraw.mMainActivity.mInputLayout.getLayoutParams());
        // The panel is set to height 0 and made visible before the first step, so it opens from
        // nothing.
        param.height = 0;
        idraw.instance.mMainActivity.mInputLayout.setLayoutParams(param);
        idraw.instance.mMainActivity.mInputLayout.setVisibility(View.VISIBLE);

        idraw.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                mHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // grow the input panel step by step until it reaches 320dp, shrinking the view panel alike
                                steps[0] *= 1100;
                                // Integer math rounds up, so each step grows by at least 1 px.
                                steps[0] = (steps[0] + 999) / 1000;
                                // Because the multiplication comes first, the first step is 5 px
                                // and later steps grow by about 10%: 5, 6, 7 up to 11, then 13, 15
                                // and so on.
                                int height = steps[0];
                                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)(idraw.mMainActivity.mInputLayout.getLayoutParams());
                                int all = idraw.dp2px(idraw.mMainActivity, 320);
                                int now = param.height;
                                int rest = all - now;
                                // The last step is clipped to the space that remains, so the panel
                                // lands exactly on 320dp. For example, with 12 px left and a step
                                // of 15, only 12 are added and the loop stops.
                                if (height > rest)
                                    height = rest;
                                param.height = param.height + height;

                                LinearLayout.LayoutParams view_param = (LinearLayout.LayoutParams)(idraw.mMainActivity.mViewLayout.getLayoutParams());
                                // The view panel loses exactly what the input panel gains, so
                                // their sum stays constant as long as both hold pixel heights.
                                view_param.height = view_param.height - height;
                                idraw.mMainActivity.mViewLayout.setLayoutParams(view_param);

                                idraw.mMainActivity.mInputLayout.setLayoutParams(param);
                                __xxx++;
                                Log.e("VVVVVV", "xxxxxxxxxxxxxxxxxx" + height);
                                if(height == rest) {
                                    mHandler.removeCallbacks(this);
                                    Log.e("VVVVVV", "COUNT " + __xxx);
                                }
                                else {
                                    mHandler.postDelayed(this, frequency);
                                }
                            }
                        },
                        frequency);
            }
        });
    }
}
