/*
 * Fragment-capable base screen that binds the shared action bar in the same way as the plain base
 * activity, with the same default-resources override, back animation and keyboard dismissal. It
 * adds a title color, a bar background, a rebate badge and a replaceable left back icon. Helpers
 * look their views up on each call. The right text and the rebate layout call actionBarGoPressed,
 * the right icon calls actionBarImgGoPressed, and the custom back icon calls actionBarBackPressed;
 * all three are empty hooks for subclasses. The action_bar_back view is wired to onBackPressed
 * each time the screen resumes.
 */
package com.veltanex.leyou_shop.feas.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.SoftKeyboardUtils;

public class BaseFragmentActivity extends FragmentActivity {

    protected Context mContext;

    /**
     * 返回上个页面
     */
    private ImageView leftBackImage;

    /**
     * 右上角的图片
     */
    private ImageView rightGoImage;

    private ImageView leftGoImg;

    private TextView actionBarText;

    private ImageView myOrder;

    private ImageView classifyText;

    private FrameLayout tabLayout;

    private LinearLayout rightBarLayout;

    /**
     * Protected and filled only by setActionBarRightTextRebate, so subclasses see these as null
     * until that method has run.
     */
    protected LinearLayout rebateLayout;

    protected TextView rebateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Reapplies a default Configuration on each call, so sp text ignores the system font scale.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindActionBarEvent();
    }

    protected void setActionBarTitle(String title) {
        TextView titleTv = (TextView) findViewById(R.id.action_bar_title);
        if (null != titleTv) {
            titleTv.setText(title);
        }
    }

    /**
     * Changes only the title text color; the bar background is set separately by setActionBarBg on
     * the tabbar_layout view.
     */
    protected void setActionBarColor(int color) {
        TextView titleTv = (TextView) findViewById(R.id.action_bar_title);
        if (null != titleTv) {
            titleTv.setTextColor(color);
        }
    }

    protected void setActionBarBg(int color) {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.tabbar_layout);
        if (null != frameLayout) {
            frameLayout.setBackgroundColor(color);
        }
    }

    protected void setActionBarTitle(int resourceId) {
        TextView titleTv = (TextView) findViewById(R.id.action_bar_title);
        if (null != titleTv) {
            titleTv.setText(resourceId);
        }
    }

    protected void setActionBarRightText(String title) {
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setVisibility(View.VISIBLE);
        if (null != actionBarText) {
            actionBarText.setText(title);
        }
        actionBarText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionBarGoPressed();
            }
        });
    }

    /**
     * resourceId must name a drawable. It is loaded through this activity's own getResources, so
     * the default-configuration override applies, and it is drawn left of the text with 16 pixels
     * of padding.
     */
    protected void setActionBarRightTextWithLeftImg(String title, int resourceId) {
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setVisibility(View.VISIBLE);
        Drawable drawable = mContext.getResources().getDrawable(resourceId);
        actionBarText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        actionBarText.setCompoundDrawablePadding(16);
        if (null != actionBarText) {
            actionBarText.setText(title);
        }
        actionBarText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionBarGoPressed();
            }
        });
    }

    /**
     * Does nothing when the layout has no right-text view.
     */
    protected void hideActionBarRightText() {
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        if (null != actionBarText) {
            actionBarText.setVisibility(View.GONE);
        }
    }

    /**
     * Taps go to actionBarImgGoPressed, not actionBarGoPressed, so a subclass can tell the icon
     * apart from the right text.
     */
    protected void setActionBarRightImg(int resId) {
        rightGoImage = (ImageView) findViewById(R.id.iv_icon_more);
        rightGoImage.setVisibility(View.VISIBLE);
        if (null != rightGoImage) {
            rightGoImage.setImageResource(resId);
        }
        rightGoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionBarImgGoPressed();
            }
        });
    }

    /**
     * Shows the separate rebate layout and sends its taps to actionBarGoPressed, the same hook as
     * the right text. Both rebate views must exist in the current layout.
     */
    protected void setActionBarRightTextRebate(String content) {
        rebateLayout = (LinearLayout) findViewById(R.id.rebate_right_action_bar_layout);
        rebateLayout.setVisibility(View.VISIBLE);
        rebateLayout.setOnClickListener(view -> actionBarGoPressed());
        rebateTv = (TextView) findViewById(R.id.rebate_action_bar_rigth_text);
        rebateTv.setText(content);
    }


    /**
     * Back taps go through onBackPressed, so they get the same exit animation as the hardware back
     * key.
     */
    private void bindActionBarEvent() {
        View view = findViewById(R.id.action_bar_back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragmentActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 关闭窗体动画显示
        overridePendingTransition(R.anim.back_from_left, R.anim.back_to_right);
    }

    /**
     * Empty hook, called only by the icon installed through leftBackActionBarEvent; the default
     * back view does not use it.
     */
    protected void actionBarBackPressed() {

    }

    /**
     * Replaces the image of action_bar_iv_back and gives it its own listener. This view is
     * separate from action_bar_back, which onResume binds to onBackPressed.
     */
    protected void leftBackActionBarEvent(Drawable drawable) {
        leftBackImage = (ImageView) findViewById(R.id.action_bar_iv_back);
        if (null != leftBackImage) {
            leftBackImage.setImageDrawable(drawable);
            leftBackImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionBarBackPressed();
                }
            });
        }
    }

    protected void actionBarGoPressed() {

    }

    public void actionBarImgGoPressed() {

    }

    protected Activity getActivity() {
        return this;
    }

    /**
     * The keyboard is hidden on the first touch-down anywhere on the screen, before the event
     * reaches any view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏软键盘
            SoftKeyboardUtils.hideKeyboard(event, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
