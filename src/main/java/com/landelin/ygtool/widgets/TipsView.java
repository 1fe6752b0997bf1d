/*
 * A dismissible tip banner. It inflates item_tips_view into itself and shows the tipsMessage XML
 * attribute as its text. Its close view starts collapse, which fades the banner out while
 * shrinking its height to zero.
 */
package com.landelin.ygtool.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;

public class TipsView extends FrameLayout {

    private View rootView;
    private TextView messageText;
    private View closeButton;

    /**
     * This constructor does not call initView. Nothing is inflated until initView is called with
     * attributes.
     */
    public TipsView(Context context) {
        super(context);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_tips_view, this);
        messageText = (TextView) rootView.findViewById(R.id.tv_tips);
        closeButton = rootView.findViewById(R.id.tv_close);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TipsView);
        String messageStr = typedArray.getString(R.styleable.TipsView_tipsMessage);
        typedArray.recycle();
        messageText.setText(messageStr);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
    }

    public void collapse() {
        // The height is captured once before the animation, so every frame scales from the
        // starting size.
        final int initialHeight = getHeight();

        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(500);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // The alpha value drives the height. With initialHeight 120, an alpha of 0.5 sets
                // a height of 60, and the final value of 0 leaves the banner zero pixels tall.
                layoutParams.height = (int)((float)animation.getAnimatedValue() * initialHeight);
                setLayoutParams(layoutParams);
            }

        });
        rotateAnimator.start();
    }
}
