/*
 * Shows a full-screen popup where the user picks one of five fixed cancellation reasons and
 * submits it. Each radio selection records the matching Chinese reason text and enables the submit
 * button. Submitting hands that text to the PopSubListener but does not dismiss the popup. Only
 * the close icon and the backdrop dismiss it.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

public class DsdOrderCancelPopwindow extends PopupWindow {
    private View mMenuView;
    private final RadioGroup rg;
    private final TextView tvSubmit;
    /**
     * Stays null until a radio button is checked, and each later check overwrites it. It is the
     * only value passed to onSub.
     */
    private String cancelRemark;

    public DsdOrderCancelPopwindow(Context context, final PopSubListener subListener) {
        super();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_dsd_order_cancel_popwindow, null);

        rg = mMenuView.findViewById(R.id.rg_horizontal_demo);
        tvSubmit = mMenuView.findViewById(R.id.tv_cancel);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button is restyled and enabled on any check, including one whose id matches
                // none of the reasons below.
                tvSubmit.setBackgroundResource(R.drawable.shape_round_20dp_bg_red_bt);
                tvSubmit.setEnabled(true);

                // An id outside these five leaves cancelRemark unchanged, keeping the previous
                // reason or null.
                if (checkedId == R.id.rb_zzxxtxcw) {
                    cancelRemark = "地址信息填写错误";
                }else if (checkedId == R.id.rb_bxyl) {
                    cancelRemark = "不想要了";
                }else if (checkedId == R.id.rb_spcxdx) {
                    cancelRemark = "商品错选/多选";
                }else if (checkedId == R.id.rb_spwh) {
                    cancelRemark = "商品无货";
                }else if (checkedId == R.id.rb_spjj) {
                    cancelRemark = "商品降价";
                }
            }
        });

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

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the current remark and must close the popup itself if wanted,
                // since this handler does not call dismiss.
                if (subListener != null){
                    subListener.onSub(cancelRemark);
                }
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);
    }

    public interface PopSubListener {
        void onSub(String value);
    }
}
