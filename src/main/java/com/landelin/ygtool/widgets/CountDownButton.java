/*
 * Button that counts down once per second after start. A Timer task posts tickRunnable to the view
 * on every period. Each tick decrements count and calls TickListener.showing. When count reaches
 * 0, the tick re-enables the button, restores count to totalCount, calls endshow and stops the
 * timer. start only acts when count equals totalCount, so calling it during a run does nothing.
 * Both listeners are called without null checks and must be set before a click or start.
 */
package com.landelin.ygtool.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.landelin.ygtool.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownButton extends Button {

    /**
     * Starting value read from the totalCount XML attribute; count returns to it after each
     * finished run.
     */
    private int totalCount;

    private int count;

    private Button countButton;

    private Timer timer;

    private TimerTask timerTask;

    private TickListener tickListener;

    private ClickListener clickListener;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public CountDownButton(Context context) {
        super(context);
        countButton = this;
    }

    /**
     * Only this constructor reads the attribute and installs the click handler. The one-argument
     * constructor leaves totalCount at 0.
     */
    public CountDownButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        countButton = this;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton);
        this.totalCount = a.getInt(R.styleable.CountDownButton_totalCount, 0);
        count = totalCount;

        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setClickEvent must have been called before the first click.
                clickListener.buttonClick();
            }
        });
    }

    public void setClickEvent(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void buttonClick();
    }

    public interface TickListener {
        void showing();

        void endshow();
    }

    private void tick() {
        // Example: with totalCount 60, the first tick runs right after start (delay 0), so showing
        // sees 59. The sixtieth tick reaches 0 and resets count to 60.
        count--;
        tickListener.showing();
        if (count <= 0) {
            countButton.setEnabled(true);
            count = totalCount;
            tickListener.endshow();
            stop();
        }
    }

    public void setshowText(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void start() {
        // After a manual stop mid-run, count stays below totalCount, so start does nothing until
        // setCount restores it.
        if (count == totalCount) {
            timer = new Timer();
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's background thread, so it only posts
                    // the tick to the view.
                    countButton.post(tickRunnable);
                }
            };
            timer.schedule(timerTask, 0, 1000);
            // The button stays disabled until a tick brings count to 0.
            countButton.setEnabled(false);
        }
    }

    // Runs each tick on the UI thread
    private Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            tick();
        }
    };


    public void stop() {

        // The null checks make repeated calls no-ops. stop leaves count unchanged.
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timer.cancel();
            timer = null;
            timerTask = null;
        }

    }

}
