/*
 * Collects a code typed into a VerifyCodeView inside a full-screen, dimmed popup. When the view
 * reports the input complete, the text goes to the caller's listener, the keyboard is hidden and
 * the popup closes. The close icon dismisses without calling the listener.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.VerifyCodeView;

public class YeyunCashOutPwdPopwindow extends PopupWindow {

    private final View mMenuView;
    private final InputCompleteListenr listener;
    private final VerifyCodeView vcView;
    private final ImageView iv_close;
    private final Context mContext;
    private boolean focus = true;

    /**
     * An Activity is needed, not just a Context, because its window's decor view supplies the
     * token used to hide the keyboard.
     */
    public YeyunCashOutPwdPopwindow(final Activity context, final InputCompleteListenr listener){
        this.mContext = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // 键盘不挡住密码输入窗
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mMenuView = inflater.inflate(R.layout.layout_cash_out_pwd_pop_yeyun, null);
        vcView = (VerifyCodeView) mMenuView.findViewById(R.id.verify_code_view);
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);


        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without passing any content to the listener.
                dismiss();
            }
        });

        vcView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The text is read and handed on before dismiss, so the listener runs while the
                // popup is still showing.
                listener.onInputComplete(vcView.getEditContent());
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flags 0 hides the keyboard with no extra conditions, using the activity window's
                // token.
                imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
                dismiss();
            }

            @Override
            public void invalidContent() {
            }
        });



        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the code view can take keyboard input inside the popup.
        this.setFocusable(true);
        this.setAnimationStyle(com.veltanex.leyou_shop.feas.R.style.PopupAnimation_bottom);
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // Black at alpha 0x4d, about 30% opacity, dims the activity behind the popup.
        this.setBackgroundDrawable(dw);
    }

    public interface InputCompleteListenr{
        public void onInputComplete(String content);
    }
}
