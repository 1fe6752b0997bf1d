/*
 * A vertical tab strip inside a ScrollView. The tab texts go into a LinearLayout, and a circle
 * indicator sits in a separate FrameLayout, both from layout_vertical_tab. setTabs builds one
 * TextView per title, all with the same size. A tap goes through setSelectedTab: the tapped tab
 * fades, the indicator slides to it, and the tab text turns white. selectedPosition holds the
 * current tab between calls.
 */
package com.landelin.ygtool.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landelin.ygtool.R;

import java.util.List;

public class VerticalScrollTabs extends ScrollView {


    private LinearLayout tabContainer;
    private ImageView indicator;
    private FrameLayout indicatorContainer;

    /**
     * Starts at 0. Calling setSelectedTab(0) first therefore only colours tab 0 white, with no
     * animation.
     */
    private int selectedPosition = 0;
    private int tabWidth;
    private int tabHeight;
    private List<String> tabTitles;
    private OnTabClickListener tabClickListener;

    public VerticalScrollTabs(Context context) {
        super(context);
        initViews();
    }

    public VerticalScrollTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VerticalScrollTabs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVerticalScrollBarEnabled(false);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_vertical_tab, this, true);
        indicatorContainer = (FrameLayout) rootView.findViewById(R.id.vertical_tab_iv_indicator);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.vertical_tab_ll_container);
    }

    public void setTabs(List<String> titles) {
        this.tabTitles = titles;
        // The container's layout width must be a fixed pixel value. Tab height is that width
        // divided by 1.6, so a width of 160 gives tabs 100 pixels tall.
        tabWidth = tabContainer.getLayoutParams().width;
        tabHeight = (int) (tabWidth / 1.6);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(tabWidth, tabHeight);
        // Old tab views are removed so that repeated calls do not stack tabs.
        tabContainer.removeAllViews();
        addTabViews(params);
    }

    public void addTabViews(ViewGroup.LayoutParams params) {
        if (tabTitles != null && tabTitles.size() > 0) {
            for (int i = 0; i < tabTitles.size(); i++) {
                final int position = i;
                String title = tabTitles.get(position);
                TextView titleView = new TextView(getContext());
                titleView.setLayoutParams(params);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(14);
                titleView.setTextColor(getResources().getColor(R.color.t333333));
                titleView.setText(title);
                tabContainer.addView(titleView);
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedTab(position);
                        if (tabClickListener != null) tabClickListener.onTabClick(position);
                    }
                });
            }

            // The indicator is created once and reused by later setTabs calls. It keeps the size
            // from the first call.
            if (indicator == null) {
                indicator = new ImageView(getContext());
                indicator.setLayoutParams(params);
                indicator.setImageResource(R.drawable.shape_circle_main_color5e5e75);
                // The vertical padding is a fifth of the tab height, 20 pixels for a 100-pixel
                // tab, which shrinks the circle inside the tab area.
                indicator.setPadding(4, params.height / 5, 4, params.height / 5);
                indicatorContainer.addView(indicator);
            }
        }
    }

    //===================== 自有功能方法 =====================

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * position must index an existing tab, because the child is cast to TextView and used
     * directly.
     */
    public void setSelectedTab(int position) {
        if (selectedPosition != position) {
            // Every tab is set back to the dark colour at once. The new tab turns white only when
            // the fade in animateIndicator ends.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                ((TextView) tabContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color.t333333));
            }
            animateIndicator(position);
            selectedPosition = position;
        } else {
            ((TextView) tabContainer.getChildAt(position)).setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Must run before selectedPosition is updated, because the slide starts from the top of the
     * tab that is still selected.
     */
    public void animateIndicator(final int position) {
        // The alpha animation does not keep its end state, so the tab shows again once the 300 ms
        // fade ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    ((TextView) tabContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color.t333333));
                }
                ((TextView) tabContainer.getChildAt(position)).setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tabContainer.getChildAt(position).startAnimation(alphaAnimation);

        int from = tabContainer.getChildAt(selectedPosition).getTop();
        // The target assumes every tab is exactly tabHeight tall. Going from tab 1 to tab 3 with
        // 100-pixel tabs slides from 100 to 300. setFillAfter keeps the indicator at the target.
        int to = tabHeight * position;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, from, to);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        indicatorContainer.startAnimation(translateAnimation);
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
