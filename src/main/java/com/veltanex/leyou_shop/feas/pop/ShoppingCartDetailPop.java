/*
 * Shows a price-breakdown popup with one row for each of two price strings, hiding a row when its
 * string is empty. The constructor inflates the layout, looks up the widgets, configures the
 * window and measures the content. showUp then uses that stored size to place the popup just above
 * an anchor view. A tap anywhere on the content closes it.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

public class ShoppingCartDetailPop extends PopupWindow {
    private View mMenuView;
    int measuredHeight;
    int measuredWidth;
    private TextView tvPlatformPrice;
    private LinearLayout platformPriceLayout;
    private LinearLayout cokePriceLayout;
    private TextView tvCokePrice;

    public ShoppingCartDetailPop(Context context,String cokePriceStr,String platformPriceStr) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_shopping_cart_pop, null);
        initView();
        setPopConfig();
        tvPlatformPrice.setText(platformPriceStr);
        tvCokePrice.setText(cokePriceStr);
        // TextUtils.isEmpty is true only for null or zero-length text, so a string of spaces still
        // keeps its row visible.
        if (TextUtils.isEmpty(cokePriceStr)) {
            cokePriceLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(platformPriceStr)) {
            platformPriceLayout.setVisibility(View.GONE);
        }

        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShoppingCartDetailPop.this.dismiss();
            }
        });
    }

    private void initView(){
        platformPriceLayout = mMenuView.findViewById(R.id.platform_price_layout);
        cokePriceLayout = mMenuView.findViewById(R.id.coke_price_layout);

        tvPlatformPrice = mMenuView.findViewById(R.id.tv_platform_price);
        tvCokePrice = mMenuView.findViewById(R.id.tv_coke_price);

        setContentView(mMenuView);
    }
    private void setPopConfig(){
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xcc000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        // measure(0,0) passes UNSPECIFIED specs, so measuredWidth and measuredHeight are the
        // content's natural size, not the MATCH_PARENT window width; showUp depends on these two
        // values.
        mMenuView.measure(0,0);
        measuredHeight = mMenuView.getMeasuredHeight();
        measuredWidth = mMenuView.getMeasuredWidth();
    }


    public void showUp(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);


        // Puts the popup's top-left half its measured width left of the anchor's screen x and its
        // measured height above the anchor's top, so its bottom edge meets the anchor; e.g. an
        // anchor at (200, 1500) with content 400 by 300 gives (0, 1200).
        this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - measuredWidth / 2, location[1] - measuredHeight);
    }


}
