/*
 * Full-screen, focusable popup over a translucent dark backdrop whose only wired control, the
 * go-to-sign text, forwards its click to the caller's listener.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veltanex.leyou_shop.feas.R;

/**
 * 签订核对协议
 */
public class SignXieyiPopCenter extends PopupWindow {
    private View mMenuView;
    View.OnClickListener closeListener;

    public SignXieyiPopCenter(Context context, final View.OnClickListener closeListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_xieyi_sign_pop_center, null);

        this.closeListener = closeListener;
        // The popup does not dismiss itself on this click, so closing it is left to the supplied
        // listener, which must be non-null because it is called without a check.
        mMenuView.findViewById(R.id.tv_go_to_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeListener.onClick(view);
            }
        });
        setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);
    }
}
