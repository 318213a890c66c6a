/*
 * Shows a full-screen, dimmed popup with a QR code image loaded from url through PicassoUtils and
 * a description line underneath. The close icon dismisses it.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class PayQrcodeSwpiedPop extends PopupWindow {

    private final View mMenuView;

    private final ImageView ivQrcodePay;
    private final TextView tvDesc;

    public PayQrcodeSwpiedPop(Context context, String url, String desc) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_pay_qrcode, null);

        mMenuView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivQrcodePay = mMenuView.findViewById(R.id.iv_qrcode_pay);
        tvDesc = mMenuView.findViewById(R.id.tv_desc);

        // Loading starts in the constructor, before the popup is shown, so the image request runs
        // as soon as the popup object is created.
        PicassoUtils.loadImg(url, ivQrcodePay);
        tvDesc.setText(desc);

        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // Alpha 0x4d gives about 30% black, dimming the screen behind, which the popup fully
        // covers through MATCH_PARENT.
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);

    }

}
