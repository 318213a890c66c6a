/*
 * Shows a full-screen, dimmed popup with a money amount and two buttons, each of which closes the
 * popup and forwards the click to its own caller-supplied listener.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

public class LingGongSignPop extends PopupWindow {

    private final View mMenuView;
    private final Context mContext;
    private final TextView tvMoney;

    public LingGongSignPop(final Context context, final View.OnClickListener listener, String money, final View.OnClickListener listenerLater) {
        super();

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.ling_gong_sign_pop, null);

        tvMoney = (TextView) mMenuView.findViewById(R.id.tv_money);
        // The amount string is shown exactly as passed, with no formatting here.
        tvMoney.setText(money);

        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button runs its listener before dismissing, while the confirm button below
                // dismisses first, so the confirm listener runs with the popup already closed.
                listenerLater.onClick(v);
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback here, the reverse of the cancel button.
                dismiss();
                listener.onClick(v);
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

}
