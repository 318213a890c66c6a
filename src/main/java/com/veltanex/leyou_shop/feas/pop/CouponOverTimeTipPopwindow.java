/*
 * Shows a full-screen, dimmed popup telling the user how many coupons are about to expire, with
 * the count string inserted as given into the message. The close button dismisses it, and the
 * check button starts RebateCouponActivity from the supplied context.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.RebateCouponActivity;

public class CouponOverTimeTipPopwindow extends PopupWindow {
    private View mMenuView;
    /**
     * Both views are looked up once from the inflated layout in the constructor, so they can be
     * final.
     */
    private final TextView tvOverTime;
    private final Button btCheckCoupons;

    public CouponOverTimeTipPopwindow(Context context, String count) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //设置ContentView
        mMenuView = inflater.inflate(R.layout.popwindow_coupon_overtime_layout, null);
        tvOverTime = mMenuView.findViewById(R.id.tv_overtime_tips);
        btCheckCoupons = mMenuView.findViewById(R.id.bt_check_coupons);

        // count is a String and is concatenated unchanged, so the caller formats the number.
        tvOverTime.setText("您有"+count+"张优惠券即将过期");


        mMenuView.findViewById(R.id.btn_close_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btCheckCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener keeps the context passed to the constructor and uses it to start
                // the activity.
                Intent intent = new Intent(context, RebateCouponActivity.class);
                context.startActivity(intent);
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }
}
