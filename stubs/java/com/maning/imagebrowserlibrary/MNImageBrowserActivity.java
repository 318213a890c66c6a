// Stand-in for the maning image browser (MNImageBrowser)
// (com.maning.imagebrowserlibrary.MNImageBrowserActivity), which no registry here serves: the
// full-screen browser: a ViewPager of images loaded through the ImageEngine (with the custom
// progress view while loading), a "n/total" or dot indicator, tap (closes after the listener), long
// press and page-change callbacks, and pull down to close when that is on.
package com.maning.imagebrowserlibrary;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.maning.imagebrowserlibrary.view.photoview.PhotoView;

/**
 * Builds the pager, indicator and pages in code from MNImageBrowser.current. Each page holds this
 * stub's PhotoView, which is a plain ImageView, so an image cannot be pinch-zoomed, unlike the
 * library's PhotoView.
 */
public class MNImageBrowserActivity extends FragmentActivity {

    private ImageBrowserConfig config;
    private TextView numberIndicator;
    private LinearLayout dotIndicator;
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = MNImageBrowser.current;
        if (config.fullScreenMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (config.screenOrientationType == ImageBrowserConfig.ScreenOrientationType.Screenorientation_Portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (config.screenOrientationType == ImageBrowserConfig.ScreenOrientationType.Screenorientation_Landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        numberIndicator = new TextView(this);
        numberIndicator.setTextColor(Color.WHITE);
        numberIndicator.setTextSize(16);
        FrameLayout.LayoutParams numberParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        numberParams.bottomMargin = margin;
        root.addView(numberIndicator, numberParams);
        dotIndicator = new LinearLayout(this);
        dotIndicator.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(dotIndicator, numberParams);

        final int size = config.imageList.size();
        boolean numbers = config.indicatorType == ImageBrowserConfig.IndicatorType.Indicator_Number;
        numberIndicator.setVisibility(!config.indicatorHide && numbers && size > 1 ? View.VISIBLE : View.GONE);
        dotIndicator.setVisibility(!config.indicatorHide && !numbers && size > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < size && !numbers; i++) {
            View dot = new View(this);
            int d = (int) (6 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(d, d);
            params.leftMargin = params.rightMargin = d / 2;
            dotIndicator.addView(dot, params);
        }

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return createPage(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
                if (config.onPageChangeListener != null) {
                    config.onPageChangeListener.onPageSelected(position);
                }
            }
        });
        int start = Math.max(0, Math.min(size - 1, config.currentPosition));
        viewPager.setCurrentItem(start, false);
        showPosition(start);
        setContentView(root);
    }

    private View createPage(ViewGroup container, final int position) {
        FrameLayout page = new FrameLayout(this);
        final PhotoView imageView = new PhotoView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View progressView;
        if (config.customProgressViewLayoutID != 0) {
            View progressLayout = LayoutInflater.from(this).inflate(config.customProgressViewLayoutID, page, false);
            page.addView(progressLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            int progressId = getResources().getIdentifier("custom_progress_view", "id", getPackageName());
            View inner = progressId == 0 ? null : progressLayout.findViewById(progressId);
            progressView = inner != null ? inner : progressLayout;
        } else {
            ProgressBar bar = new ProgressBar(this);
            page.addView(bar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            progressView = bar;
        }
        progressView.setVisibility(View.GONE);
        final String url = config.imageList.get(position);
        if (config.imageEngine != null) {
            config.imageEngine.loadImage(this, url, imageView, progressView);
        }
        imageView.setOnClickListener(v -> {
            if (config.onClickListener != null) {
                config.onClickListener.onClick(this, imageView, position, url);
            }
            finish();
        });
        imageView.setOnLongClickListener(v -> {
            if (config.onLongClickListener != null) {
                config.onLongClickListener.onLongClick(this, imageView, position, url);
            }
            return true;
        });
        container.addView(page);
        return page;
    }

    private void showPosition(int position) {
        numberIndicator.setText((position + 1) + "/" + config.imageList.size());
        for (int i = 0; i < dotIndicator.getChildCount(); i++) {
            dotIndicator.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (config.openPullDownGestureEffect) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                    && ev.getY() - downY > getResources().getDisplayMetrics().heightPixels / 4f) {
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        if (config.activityExitAnime != 0) {
            overridePendingTransition(0, config.activityExitAnime);
        }
    }
}
