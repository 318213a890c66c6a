/*
 * Full-screen, semi-transparent popup with a password pad anchored at the bottom. Finishing the
 * input hands the password to the listener and then dismisses the popup; the close icon dismisses
 * it without a callback.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.listener.OnPasswordInputFinish;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.PasswordView;

/**
 * 支付密码的弹出窗口
 */

public class YeyunCashOutPwdPopwindow extends PopupWindow {
    private final Context mContext;
    /**
     * Called once for each completed input, with the full password string.
     */
    private final InputCompleteListenr listener;
    private boolean focus = true;
    private final View mMenuView;
    private final RelativeLayout rlContainer;
    private final PasswordView pwdView;
    private final ImageView iv_close;

    public YeyunCashOutPwdPopwindow(final Activity context, InputCompleteListenr listener) {
        mContext = context;
        this.listener = listener;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//该flag使底部僵硬上移到键盘顶部，防止被遮挡
        mMenuView = mInflater.inflate(R.layout.layout_cash_out_pwd_pop_yeyun, null);
        rlContainer = (RelativeLayout) mMenuView.findViewById(R.id.rl_container);
        // The pad container is half the screen height plus 150 pixels, pinned to the bottom; on a
        // 1920-pixel screen that gives 960 + 150 = 1110.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getScreenHeight(context) / 2 + 150);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlContainer.setLayoutParams(layoutParams);
        pwdView = (PasswordView) mMenuView.findViewById(R.id.pwd_view);
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing gives no callback, so the caller gets no password and starts no request.
                YeyunCashOutPwdPopwindow.this.dismiss();
            }
        });
        //设置输入监听
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // The listener runs before dismiss, so the password check starts while the popup
                // is still showing.
                listener.onInputComplete(pwdView.getStrPassword());
                YeyunCashOutPwdPopwindow.this.dismiss();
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
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Receives the password once the PasswordView reports that input is finished.
     */
    public interface InputCompleteListenr {
        void onInputComplete(String password);
    }
}
