/*
 * A ViewFlipper that cycles through a set of views as a vertical marquee, using the
 * anim_marquee_in and anim_marquee_out animations. It reports taps on any item to an optional
 * OnItemClickListener.
 */
package com.landelin.ygtool.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.landelin.ygtool.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {

    private boolean useCustomDuration = false;
    private int flipInterval = 2000;
    private int animDuration = 500;

    private Context context;

    /**
     * Field initializers run after super() and before init, so flipInterval and useCustomDuration
     * already hold their values inside init.
     */
    public UPMarqueeView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        setFlipInterval(flipInterval);

        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        // While useCustomDuration is false, the durations from the animation resources are kept.
        if (useCustomDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        if (useCustomDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    public void setViews(final List<View> views) {
        // A null or empty list returns early and keeps the current children. Otherwise all
        // existing children are replaced.
        if (views == null || views.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(position).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set before or after
                    // setViews.
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(position, views.get(position));
                    }
                }
            });
            addView(views.get(i));
        }
        startFlipping();
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
