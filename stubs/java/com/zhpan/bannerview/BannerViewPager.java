// Stand-in for zhpan BannerViewPager 2.x (com.zhpan.bannerview.BannerViewPager), which no registry
// here serves: a banner carousel: a ViewPager whose pages the HolderCreator's holders make and bind
// from the list given to create(), with page clicks, page-change callbacks, a dot indicator (its
// own or the one set), timed auto-play (startLoop/stopLoop), looping back to the first page, and
// rounded corners.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.bannerview.indicator.CircleIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends RelativeLayout {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    public static final int INDICATOR_CENTER = 0;
    public static final int INDICATOR_START = 2;
    public static final int INDICATOR_END = 4;

    private final ViewPager viewPager;
    private final CircleIndicatorView ownIndicator;
    private CircleIndicatorView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> list = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener onPageClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean showIndicator = true;
    private boolean canLoop = true;
    private boolean autoPlay = true;
    private boolean looping;
    private int interval = 3000;
    private int normalColor = 0x88ffffff;
    private int checkedColor = 0xffffffff;

    /**
     * Here the adapter holds exactly list.size() pages, so after the last page auto-play jumps
     * back to page 0 (animated only when canLoop is on), and manual swipes stop at both ends; the
     * library, with canLoop on, lets pages wrap around endlessly in both directions.
     */
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            int count = list.size();
            if (count > 1 && looping) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, canLoop || next != 0);
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ownIndicator = new CircleIndicatorView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(ownIndicator, params);
        indicator = ownIndicator;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPosition(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }

    public BannerViewPager<T, VH> showIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        updateIndicator();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        return showIndicator(visibility == VISIBLE);
    }

    /** Shows the page dots in this view instead of the built-in ones. */
    public BannerViewPager<T, VH> setIndicatorView(CircleIndicatorView indicatorView) {
        ownIndicator.setVisibility(GONE);
        indicator = indicatorView;
        updateIndicator();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        updateIndicator();
        return this;
    }

    /** Where the built-in dots sit: 0 centre, 2 start, 4 end. */
    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        LayoutParams params = (LayoutParams) ownIndicator.getLayoutParams();
        params.removeRule(CENTER_HORIZONTAL);
        params.removeRule(ALIGN_PARENT_START);
        params.removeRule(ALIGN_PARENT_END);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        params.setMarginStart(0);
        params.setMarginEnd(0);
        if (gravity == INDICATOR_START) {
            params.addRule(ALIGN_PARENT_START);
            params.setMarginStart(margin);
        } else if (gravity == INDICATOR_END) {
            params.addRule(ALIGN_PARENT_END);
            params.setMarginEnd(margin);
        } else {
            params.addRule(CENTER_HORIZONTAL);
        }
        ownIndicator.setLayoutParams(params);
        return this;
    }

    /** The dots are always drawn as circles here. */
    public BannerViewPager<T, VH> setIndicatorStyle(int indicatorStyle) {
        return this;
    }

    /** Pages are always shown one at a time, full width, here. */
    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        return this;
    }

    /** Page changes use the ViewPager's own scroll speed here. */
    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        return this;
    }

    public BannerViewPager<T, VH> setRoundCorner(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Shows the pages for {@code data} from the first one, and starts auto-play if it is on. */
    public void create(List<T> data) {
        stopLoop();
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(0, false);
        updateIndicator();
        startLoop();
    }

    /**
     * Auto-play in this stub keeps running while the user drags a page, because no touch event
     * stops it; the library stops the loop on touch down and restarts it on release.
     */
    public void startLoop() {
        if (!looping && autoPlay && list.size() > 1 && interval > 0) {
            looping = true;
            handler.postDelayed(loopRunnable, interval);
        }
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopRunnable);
    }

    /**
     * This stub stops auto-play on detach but has no attach override, so a re-attached banner
     * stays still until startLoop is called again; the library restarts the loop in
     * onAttachedToWindow.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        indicator.setColors(normalColor, checkedColor);
        indicator.setPageSize(list.size());
        indicator.setCurrentPosition(viewPager.getCurrentItem());
        indicator.setVisibility(showIndicator && list.size() > 1 ? VISIBLE : GONE);
        if (indicator != ownIndicator) {
            ownIndicator.setVisibility(GONE);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            VH holder = holderCreator.createViewHolder();
            View view = holder.createView(container, container.getContext(), position);
            holder.onBind(container.getContext(), list.get(position), position, list.size());
            view.setOnClickListener(v -> {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
