/*
 * Activity counterpart of the network base fragment. It shows or hides a full-screen progress
 * overlay found by id in the activity's own layout, with an optional fade. It can also hide the
 * back button, toggle the icon with id iv_icon_more, and finish itself after a fixed delay through
 * a handler created in onCreate. Because setProgressShown uses the overlay without a null check, a
 * layout that calls it must contain progress_container.
 */
package com.veltanex.leyou_shop.feas.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.D;

/**
 * 需要和网络交互的 FragmentActivity
 * <p>
 * 以及动画效果的封装
 */
public class BaseHttpFragmentActivity extends BaseFragmentActivity {
    private static final String TAG = "BaseHttpFragmentActivity";
    public static final int REQ_CODE = 100;

    /**
     * 全屏的加载进度容器
     */
    protected View mProgressContainer;
    /**
     * 是否需要动画
     */
    protected boolean animate = true;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindHandler();
    }

    @Override
    public void onDestroy() {
        // Released on destroy so the activity holds no view reference after its window is gone.
        mProgressContainer = null;
        super.onDestroy();
    }

    /**
     * Looks the overlay up in the activity's content view once and caches it; it stays null if
     * setContentView has not run yet or the layout lacks the id.
     */
    private void ensureContent() {
        if (mProgressContainer != null) {
            return;
        }

        mProgressContainer = findViewById(R.id.progress_container);
        if (mProgressContainer == null) {

        }

    }

    Handler mHandler;
    private static final int MSG_FINISH_FRAGMENT = 1;

    public void finishAfterCrouton() {
        // Finishes this activity after 2000 ms. Unlike the fragment version, no result code is
        // set.
        mHandler.sendEmptyMessageDelayed(MSG_FINISH_FRAGMENT, 2000);
    }

    private ImageView leftBackImage;

    protected void hideBackActionBar() {
        View backView = findViewById(R.id.action_bar_back);
        if (null != backView) {
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the view with id iv_icon_more; the layout must contain that view, since it is
     * used without a null check.
     */
    public void scanIconShow(boolean isShow) {
        ImageView scanIcon = (ImageView) findViewById(R.id.iv_icon_more);
        if (isShow) {
            scanIcon.setVisibility(View.VISIBLE);
        } else {
            scanIcon.setVisibility(View.GONE);
        }
    }

    private void bindHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FINISH_FRAGMENT:
                        BaseHttpFragmentActivity.this.finish();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Unlike the fragment version there is no null guard after ensureContent, so calling this with
     * a layout that lacks progress_container throws a NullPointerException.
     */
    public void setProgressShown(boolean show) {

        ensureContent();

        D.loge(TAG, "setProgressShown:" + show);

        if (show) {
            // The fade starts before the visibility change. With animation off, clearAnimation
            // stops any running fade so the overlay appears or disappears at once.
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        this, android.R.anim.fade_in));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {

            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        this, android.R.anim.fade_out));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.GONE);
        }
    }

}
