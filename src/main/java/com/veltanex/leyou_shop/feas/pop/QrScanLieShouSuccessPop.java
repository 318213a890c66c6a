/*
 * Shows a full-screen dimmed popup that shows a message, and its confirm button only closes it.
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

/**
 * 描述   扫码成功弹窗
 */
public class QrScanLieShouSuccessPop extends PopupWindow {
    private final View mMenuView;
    private final Context mContext;
    private final TextView tvContent;


    /**
     * msg replaces the layout's text only when it is non-empty.
     */
    public QrScanLieShouSuccessPop(final Context context, String msg) {
        mContext = context;
        //初始化弹窗
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.qr_scan_lie_shou_success, null);
        tvContent = mMenuView.findViewById(R.id.tv_content);
        // A null or empty msg keeps whatever text the layout defines for tv_content.
        if(!TextUtils.isEmpty(msg)){
            tvContent.setText(msg);
        }

        //确认后关闭
        mMenuView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            // Confirm just dismisses; no result is reported to the caller.
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置弹窗的View
        this.setContentView(mMenuView);
        //设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗可点击
        this.setFocusable(true);
        //设置弹窗的动画
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        //设置弹窗的背景颜色
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // Same 30% black dim as the other popups, with a bottom entry animation.
        this.setBackgroundDrawable(dw);
    }

}
