/*
 * Adds a loading overlay and a delayed self-close to the plain base screen. The overlay is the
 * progress_container view, looked up on first use and cached. Each setProgressShown overload fades
 * it in or out when animate is true, or otherwise clears any running animation, and then sets its
 * visibility. A Handler created in onCreate lets finishAfterCrouton close the screen two seconds
 * later.
 */
package com.veltanex.leyou_shop.feas.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.D;

/**
 * 带加载进度显示的基础 Activity
 */
public class BaseHttpActivity extends BaseActivity {

  private static final String TAG = "BaseHttpActivity";
  private static final int MSG_FINISH_FRAGMENT = 101;
  private static final int REQ_CODE = 100;
  Class<?> classT;
  /**
   * When false, the overlay appears and disappears at once, with no fade.
   */
  protected boolean animate = true;
  /**
   * Stays null when the layout has no progress_container; every show or hide call then returns
   * without effect.
   */
  protected View mProgressContainer;
  Handler mHandler;

  public void onPageFinished(WebView view, String url) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindHandler();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void ensureContent() {
    if (mProgressContainer == null) {
      mProgressContainer = findViewById(R.id.progress_container);
    }
    if (mProgressContainer == null) {
    }
  }

  /**
   * Gives the same result as the one-argument overload for any position.
   */
  public void setProgressShown(boolean show, int position) {
    ensureContent();
    if (mProgressContainer == null) {
      return;
    }
    D.loge(TAG, "setProgressShown:" + show);
    if (show) {
      if (animate) {
        mProgressContainer.startAnimation(
          AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
      } else {
        mProgressContainer.clearAnimation();
      }
      mProgressContainer.setVisibility(View.VISIBLE);
    } else {
      if (animate) {
        mProgressContainer.startAnimation(
          AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
      } else {
        mProgressContainer.clearAnimation();
      }
      mProgressContainer.setVisibility(View.GONE);
    }
  }

  public void setProgressShown(boolean show) {
    ensureContent();
    if (mProgressContainer == null) {
      return;
    }
    D.loge(TAG, "setProgressShown:" + show);
    if (show) {
      if (animate) {
        mProgressContainer.startAnimation(
          AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
      } else {
        mProgressContainer.clearAnimation();
      }
      mProgressContainer.setVisibility(View.VISIBLE);
    } else {
      if (animate) {
        mProgressContainer.startAnimation(
          AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
      } else {
        mProgressContainer.clearAnimation();
      }
      mProgressContainer.setVisibility(View.GONE);
    }
  }

  /**
   * The tip text is updated before the container check, so it changes even when there is no
   * overlay; a null or empty msg keeps the previous tip.
   */
  public void setProgressShown(boolean show, String msg) {
    ensureContent();
    D.loge(TAG, "setProgressShown:" + show);
    TextView tips = (TextView) findViewById(R.id.alert_text);
    if (tips != null && !TextUtils.isEmpty(msg)) {
      tips.setText(msg);
    }
    if (mProgressContainer == null) {
      return;
    }
    if (show) {
      if (animate) {
        mProgressContainer.startAnimation(
          AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
      } else {
        mProgressContainer.clearAnimation();
      }
      mProgressContainer.setVisibility(View.VISIBLE);
    } else {
      if (animate) {
        mProgressContainer.startAnimation(
          AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
      } else {
        mProgressContainer.clearAnimation();
      }
      mProgressContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Reads only the cached field, so it returns false until a setProgressShown call has looked the
   * container up.
   */
  protected boolean iSProgressShown() {
    if (mProgressContainer != null) {
      if (mProgressContainer.getVisibility() == View.VISIBLE) {
        return true;
      }
    }
    return false;
  }

  /**
   * Toggles the shared top-right icon directly and leaves its click listener unchanged.
   */
  public void scanIconShow(boolean isShow) {
    ImageView iconMore = (ImageView) findViewById(R.id.iv_icon_more);
    if (isShow) {
      iconMore.setVisibility(View.VISIBLE);
    } else {
      iconMore.setVisibility(View.GONE);
    }
  }

  /**
   * Example: a call at time t finishes the activity at about t + 2000 ms, when the handler
   * receives MSG_FINISH_FRAGMENT.
   */
  public void finishAfterCrouton() {
    mHandler.sendEmptyMessageDelayed(MSG_FINISH_FRAGMENT, 2000);
  }

  /**
   * The Handler attaches to the looper of the thread running onCreate, so finish() runs on that
   * thread; other message codes go to the default handling.
   */
  private void bindHandler() {
    mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == MSG_FINISH_FRAGMENT) {
          finish();
        }
        super.handleMessage(msg);
      }
    };
  }
}
