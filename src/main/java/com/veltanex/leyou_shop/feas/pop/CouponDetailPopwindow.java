/*
 * Shows a full-screen popup with a coupon's name, validity period and product restriction, taken
 * from one of two coupon bean types. The constructor prefers the outer UserCouponVoBean and falls
 * back to its CouponVoBean. Two initDataInPop overloads fill the same three text views from the
 * matching type. Both the close icon and the view_click_close area only dismiss.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.CouponPackageCouponListRespEntity;

/**
 * 优惠券详情
 */
public class CouponDetailPopwindow extends PopupWindow {

    private View mMenuView;
    private final TextView tvName;
    private final TextView tvCouponTimePop;
    private final TextView tvCouponLimitGoodsPop;

    public CouponDetailPopwindow(Context context, CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean bean, CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean.CouponVoBean couponVoBean) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_coupon_detail_item_divided_popwindow, null);

        tvName = (TextView) mMenuView.findViewById(R.id.tv_coupon_name_pop);
        tvCouponTimePop = (TextView) mMenuView.findViewById(R.id.tv_coupon_time_pop);
        tvCouponLimitGoodsPop = (TextView) mMenuView.findViewById(R.id.tv_coupon_limit_goods_pop);

        // When bean is null, couponVoBean must be non-null, since that overload reads its fields
        // without a check.
        if (bean != null) {
            initDataInPop(bean);
        } else {
            initDataInPop(couponVoBean);
        }


        //按钮点击事件
        //关闭
        mMenuView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * An empty or null productGroupName means the coupon is not tied to products, so a fixed
     * message saying any product qualifies is shown instead.
     */
    private void initDataInPop(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean bean) {
        tvName.setText(bean.couponName);
        tvCouponTimePop.setText(bean.startEndTime);
        if (TextUtils.isEmpty(bean.productGroupName)) {
            tvCouponLimitGoodsPop.setText("不限定商品，所有商品都可以使用");
        } else {
            tvCouponLimitGoodsPop.setText(bean.productGroupName);
        }
    }

    /**
     * Same mapping as the overload above, for the nested coupon type. The two differ only in
     * parameter type, so the shown fields stay consistent only if both are edited together.
     */
    private void initDataInPop(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean.CouponVoBean bean) {
        tvName.setText(bean.couponName);
        tvCouponTimePop.setText(bean.startEndTime);
        if (TextUtils.isEmpty(bean.productGroupName)) {
            tvCouponLimitGoodsPop.setText("不限定商品，所有商品都可以使用");
        } else {
            tvCouponLimitGoodsPop.setText(bean.productGroupName);
        }
    }


}
