/*
 * Builds and shows two one-off sign-in dialogs over a transparent theme, each filling text views
 * of its own layout and wiring a close icon and a confirm button to dismiss it. The first dialog
 * also reports the confirm tap through UtilsSingleBtnCallback before dismissing; the second hides
 * its reward row when no reward text is given. Nothing is kept between calls, so each call builds
 * a fresh dialog.
 */
package com.veltanex.leyou_shop.feas.live.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

public class LiveDialogUtil {

    /**
     * Shows the content and reward text; the caller hears only of the confirm tap, not of a
     * close-icon, back or outside-tap dismissal.
     */
    public static void showDialogSignCallBack(Context context, String content, String reward, final UtilsSingleBtnCallback uiUtilsCallback) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The layout is set after show() because show() installs the default alert content, which
        // would otherwise replace it; the findViewById lookups below only work once this layout is
        // in place.
        dialog.getWindow().setContentView(R.layout.live_sign_dialog);
        Button button =  dialog.findViewById(R.id.btn_sure);
        TextView txt_content =  dialog.findViewById(R.id.txt_content);
        TextView tv_reward =  dialog.findViewById(R.id.tv_reward);
        ImageView dialog_close = dialog.findViewById(R.id.dialog_close);
        txt_content.setText(content);
        tv_reward.setText(reward);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed; the button then only dismisses the dialog.
                if(uiUtilsCallback!=null){
                    uiUtilsCallback.confirmClickListener();
                }
                dialog.dismiss();
            }
        });
    }
    public static void showDialogSignSuccessCallBack(Context context, String reward) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(R.layout.live_sign_success_dialog);
        Button button =  dialog.findViewById(R.id.btn_sure);
        TextView tv_reward =  dialog.findViewById(R.id.tv_reward);
        TextView reward_title =  dialog.findViewById(R.id.reward_title);
        ImageView dialog_close = dialog.findViewById(R.id.dialog_close);
        tv_reward.setText(reward);
        // Null and an empty string both count as empty, so a missing reward hides both the title
        // and the value view instead of showing a blank row.
        if(TextUtils.isEmpty(reward)){
            reward_title.setVisibility(View.GONE);
            tv_reward.setVisibility(View.GONE);
        }else{
            reward_title.setVisibility(View.VISIBLE);
            tv_reward.setVisibility(View.VISIBLE);
        }
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    /**
     * Fired once per confirm tap, before the dialog closes.
     */
    public interface  UtilsSingleBtnCallback{
        void confirmClickListener();
    }


}
