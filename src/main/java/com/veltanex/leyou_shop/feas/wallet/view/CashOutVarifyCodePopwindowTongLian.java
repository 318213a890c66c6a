/*
 * Builds a full-screen popup that asks for the SMS code sent before a cash-out, showing the phone
 * number and the amount and leaving the fee-ratio text blank. The constructor inflates and fills
 * the layout, wires the close icon and the code view, and sets the window options. Showing the
 * window is left to the caller. When the code is complete it goes to the caller's listener, then
 * the keyboard is hidden and the popup dismissed.
 */
package com.veltanex.leyou_shop.feas.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.VerifyCodeView;

public class CashOutVarifyCodePopwindowTongLian extends PopupWindow {

	private final Context mContext;
	private final View mMenuView;
	private final TextView tvTips;
	private final TextView tvCashOutAmount;
	private final TextView tvServerFeeRatio;
	private final VerifyCodeView vcView;
	private final RelativeLayout rlServerFeeRatio;
	private final TextView rlServerFeeRatioAlert;
    private final ImageView iv_close;
    private boolean focus = true;

    private final InputCompleteListenr listener;

	/**
	 * newlistener must be non-null, since it is called without a check when input completes.
	 * phoneNumber and cashOutAmount are joined as given: an amount of "50" shows as ¥50, and a
	 * null shows as the text null.
	 */
	public CashOutVarifyCodePopwindowTongLian(final Activity context, final String  phoneNumber, final String cashOutAmount, final InputCompleteListenr newlistener) {
		super();
		this.mContext = context;
        this.listener = newlistener;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_cash_out_carify_code_pop_tl, null);
		tvTips = (TextView) mMenuView.findViewById(R.id.tv_varify_code_tips);

		tvCashOutAmount = (TextView) mMenuView.findViewById(R.id.tv_cash_out_amount);
		tvServerFeeRatio = (TextView) mMenuView.findViewById(R.id.tv_server_fee_ratio);
		vcView = (VerifyCodeView) mMenuView.findViewById(R.id.verify_code_view);
		rlServerFeeRatio = (RelativeLayout) mMenuView.findViewById(R.id.rl_server_fee_ratio);
		rlServerFeeRatioAlert = (TextView) mMenuView.findViewById(R.id.tv_server_fee_ratio_alert);
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);

		tvTips.setText("请输入验证码\n验证码已发送至 "+phoneNumber);
		tvCashOutAmount.setText("¥" + cashOutAmount);
        // The fee-ratio text is cleared, since this popup takes no fee data.
        tvServerFeeRatio.setText("");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

		vcView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
					@Override
					public void inputComplete() {
                        // The code is passed on while the view still holds it. A listener that
                        // throws leaves the keyboard up and the popup open.
                        listener.onInputComplete(vcView.getEditContent());

                        final InputMethodManager imm = (InputMethodManager) mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0); // 隐藏键盘
                        dismiss();
					}
					@Override
					public void invalidContent() {
					}
				});

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Focusable is what lets the code view receive soft-keyboard input inside the popup.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation_bottom);
		ColorDrawable dw = new ColorDrawable(0x4D000000);
		this.setBackgroundDrawable(dw);
	}

	public interface InputCompleteListenr {
        void onInputComplete(String code);
    }
}
