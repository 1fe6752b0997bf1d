// Stand-in for the image banner widget, which no registry serves: a FrameLayout holding a swipeable pager with one ImageView per model (filled by the app's Adapter), a caption line for the current page's tip, page taps reported to the app's OnItemClickListener, and automatic paging every setPageChangeDuration() milliseconds.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {

    /** Fills the page view (an ImageView) for one model. */
    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    public interface OnItemClickListener {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    private static final int DEFAULT_INTERVAL_MS = 3000;

    private final ViewPager pager;
    private final TextView tipView;
    private final List<ImageView> pages = new ArrayList<>();
    private final List<Object> models = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    private Adapter adapter;
    private OnItemClickListener onItemClickListener;
    private int intervalMs = DEFAULT_INTERVAL_MS;
    private boolean attached;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            }
            scheduleAutoPlay();
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set goes only to FrameLayout here; the real BGABanner also reads its own
     * banner_ XML attributes, such as autoplay and indicator settings, which this stub ignores,
     * and the stub draws no page indicator.
     */
    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });

        tipView = new TextView(context);
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics()));
        tipView.setPadding(pad * 2, pad, pad * 2, pad);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x66000000);
        tipView.setSingleLine(true);
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    /** Replaces the pages: one per model; tips[i] is shown under page i (empty tips show nothing). */
    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        this.tips.clear();
        this.pages.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        if (tips != null) {
            this.tips.addAll(tips);
        }
        for (int i = 0; i < this.models.size(); i++) {
            final int position = i;
            final ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onBannerItemClick(BGABanner.this, page,
                                BGABanner.this.models.get(position), position);
                    }
                }
            });
            pages.add(page);
        }
        // A new pager adapter each time, so the pager drops the old pages.
        pager.setAdapter(new PagesAdapter(new ArrayList<>(pages)));
        fillPages();
        showTip(0);
        scheduleAutoPlay();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        fillPages();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Time in milliseconds each page stays before the banner moves on; 0 or less stops paging. */
    public void setPageChangeDuration(int duration) {
        this.intervalMs = duration;
        scheduleAutoPlay();
    }

    private void fillPages() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            adapter.fillBannerItem(this, pages.get(i), models.get(i), i);
        }
    }

    private void showTip(int position) {
        String tip = position >= 0 && position < tips.size() ? tips.get(position) : null;
        tipView.setText(tip == null ? "" : tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
    }

    private void scheduleAutoPlay() {
        removeCallbacks(autoPlay);
        if (attached && intervalMs > 0 && pages.size() > 1) {
            postDelayed(autoPlay, intervalMs);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Paging waits while the user touches the banner and starts again from the release.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private static final class PagesAdapter extends PagerAdapter {

        private final List<ImageView> views;

        PagesAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
