/*
 * Base screen for the shop's plain activities: it wires a shared action-bar layout, found by view
 * ID, to overridable hooks, reapplies a default configuration to its resources, and adds a back
 * animation and keyboard dismissal on touch. Subclasses set their content view first and then call
 * the setActionBar helpers, which look their views up again on each call and send right-side
 * clicks to actionBarGoPressed. The back view is bound in onResume, after a layout set in the
 * subclass onCreate is in place. showProductDetailShopCart drives a cart badge whose text and size
 * depend on the count string.
 */
package com.veltanex.leyou_shop.feas.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.SoftKeyboardUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class BaseActivity extends Activity {

    /**
     * Set to this activity in onCreate, so it is null before that; subclasses can pass it wherever
     * a Context is needed.
     */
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

    private LinearLayout rightOrderLayout;

    private LinearLayout rightBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Each call applies a freshly defaulted Configuration, whose font scale is 1, to the shared
     * Resources before returning them, so sp text sizes do not follow the system font-scale
     * setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Running after super.onResume means a layout set in the subclass onCreate is already
     * attached; each resume replaces the back listener with an identical one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindActionBarEvent();
    }

    /**
     * Does nothing when the current layout has no action_bar_title view.
     */
    protected void setActionBarTitle(String title) {
        TextView titleTv = (TextView) findViewById(R.id.action_bar_title);
        if (null != titleTv) {
            titleTv.setText(title);
        }
    }


    /**
     * Shows the top-right icon and sends its taps to actionBarGoPressed, the same hook the
     * right-side text uses, so a subclass gets one callback for both.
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
                actionBarGoPressed();
            }
        });
    }

    protected void setActionBarRightImgHide() {
        rightGoImage = (ImageView) findViewById(R.id.iv_icon_more);
        rightGoImage.setVisibility(View.GONE);
    }

    /**
     * Every right-text variant looks the view up again, stores it in actionBarText and replaces
     * its click listener; a later call overwrites the text, but a color, size or drawable set by
     * an earlier variant stays unless that call sets it again.
     */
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

    protected void setActionBarRightText(String title, int color) {
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setTextColor(color);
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
     * Same as the two-argument variant but fixes the text size at 15sp, which stays on the view
     * for later calls.
     */
    protected void setActionBarRightTextLarger(String title, int color) {
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setTextColor(color);
        actionBarText.setVisibility(View.VISIBLE);
        actionBarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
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
     * The color comes from the common_red color resource rather than from the caller.
     */
    protected void setActionBarRightRedText(String text) {
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setVisibility(View.VISIBLE);
        if (null != actionBarText) {
            actionBarText.setText(text);
            actionBarText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
        }
        actionBarText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionBarGoPressed();
            }
        });
    }


    /**
     * The drawable is placed left of the text at its intrinsic size; passing null removes any left
     * drawable set earlier.
     */
    protected void setActionBarRightText(String title, Drawable drawable) {
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setVisibility(View.VISIBLE);
        if (null != actionBarText) {
            actionBarText.setText(title);
            actionBarText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        actionBarText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionBarGoPressed();
            }
        });
    }

    protected void setActionBarTitle(int resourceId) {
        TextView titleTv = (TextView) findViewById(R.id.action_bar_title);
        if (null != titleTv) {
            titleTv.setText(resourceId);
        }
    }

    /**
     * Only hides the back view; the listener bound in onResume stays attached.
     */
    protected void hideBackActionBar() {
        View view = findViewById(R.id.action_bar_back);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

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
                    BaseActivity.this.onBackPressed();
                }
            });
        }
    }

    /**
     * Empty hook for subclasses; every right-side text and icon helper in this class sends its
     * clicks here.
     */
    protected void actionBarGoPressed() {

    }

    /**
     * Empty hook called by the cart container set up in showProductDetailShopCart.
     */
    public void actionBarGoShoppingCartPressed() {

    }

    /**
     * Returns this activity; setActionBarRightRedText uses it as the Context for the color lookup.
     */
    protected Activity getActivity() {
        return this;
    }

    /**
     * Shows the cart container and badge. The count must be a decimal integer string, because any
     * other non-empty value except "0" makes Integer.parseInt throw NumberFormatException.
     */
    protected void showProductDetailShopCart(String shopCarCount) {
        RelativeLayout productDetailShopCartTv = (RelativeLayout) findViewById(R.id.tabbar_product_detail_shopcart);
        if (null != productDetailShopCartTv) {
            productDetailShopCartTv.setVisibility(View.VISIBLE);
            productDetailShopCartTv.setOnClickListener(v -> actionBarGoShoppingCartPressed());
        }

        TextView productDetailNum = (TextView) findViewById(R.id.tabbar_product_detail_shopcart_num);
        if (null != productDetailNum) {
            // An empty, null or "0" count hides the badge instead of showing a zero.
            if (!TextUtils.isEmpty(shopCarCount) && !TextUtils.equals("0", shopCarCount)) {
                productDetailNum.setVisibility(View.VISIBLE);
                // Example: "150" parses to 150, so the badge reads "99+"; "42" is shown as it is.
                if (Integer.parseInt(shopCarCount) > 99) {
                    productDetailNum.setText("99+");
                } else {
                    productDetailNum.setText(shopCarCount);
                }

                // The size follows the length of the input string, not of the displayed text. "7"
                // and "42" give a 15dp square and "150" gives 18dp. A four-digit count still shows
                // "99+" but matches no branch, so the badge keeps its previous size.
                ViewGroup.LayoutParams layoutParams = productDetailNum.getLayoutParams();
                if (shopCarCount.length() == 1) {
                    layoutParams.height = (int)(15 * UiUtils.getDesity(mContext));
                    layoutParams.width = (int)(15 * UiUtils.getDesity(mContext));
                }
                if (shopCarCount.length() == 2) {
                    layoutParams.height = (int)(15 * UiUtils.getDesity(mContext));
                    layoutParams.width = (int)(15 * UiUtils.getDesity(mContext));
                }
                if (shopCarCount.length() == 3) {
                    layoutParams.height = (int)(18 * UiUtils.getDesity(mContext));
                    layoutParams.width = (int)(18 * UiUtils.getDesity(mContext));
                }
                productDetailNum.setLayoutParams(layoutParams);
            } else {
                productDetailNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN triggers the keyboard check, so one tap hides the keyboard once and not
        // on every move event; the event is then dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏软键盘
            SoftKeyboardUtils.hideKeyboard(event, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The transition override has to follow the finish done by super.onBackPressed to replace the
     * default exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 关闭窗体动画显示
        overridePendingTransition(R.anim.back_from_left, R.anim.back_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
