/*
 * Builds a full-screen popup that asks for the SMS code sent before a cash-out, and shows the
 * amount, the handling fee and the fee percentage from the send-code response. The constructor
 * inflates and fills the layout, wires the close icon and the code view, and sets the window
 * options. It does not show the window, so the caller must do that. A complete code is handed to
 * the caller's listener, then the keyboard is hidden and the popup dismissed.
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
import com.veltanex.leyou_shop.feas.wallet.bean.SendSMSCodeEntity;

public class CashOutVarifyCodePopwindow extends PopupWindow {

	private final Context mContext;
	private final View mMenuView;
	private final TextView tvTips;
	private final TextView tvCashOutAmount;
	private final TextView tvServerFee;
	private final TextView tvServerFeeRatio;
	private final VerifyCodeView vcView;
	private final RelativeLayout rlServerAmt;
	private final RelativeLayout rlServerFeeRatio;
	private final TextView rlServerFeeRatioAlert;
    private final ImageView iv_close;
    private boolean focus = true;

    private final InputCompleteListenr listener;

	/**
	 * sendSMSCode is read at once and newlistener is called without a check on completion, so both
	 * must be non-null. cashOutAmount is shown as given, so "100.00" appears as ¥100.00 with no
	 * rounding.
	 */
	public CashOutVarifyCodePopwindow(final Activity context, final SendSMSCodeEntity.SendSMSCode sendSMSCode, final String cashOutAmount, final InputCompleteListenr newlistener) {
		super();
		this.mContext = context;
        this.listener = newlistener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		mMenuView = inflater
				.inflate(R.layout.layout_cash_out_carify_code_pop, null);
		tvTips = (TextView) mMenuView.findViewById(R.id.tv_varify_code_tips);

		tvCashOutAmount = (TextView) mMenuView
				.findViewById(R.id.tv_cash_out_amount);
		tvServerFee = (TextView) mMenuView.findViewById(R.id.tv_server_fee);
		tvServerFeeRatio = (TextView) mMenuView
				.findViewById(R.id.tv_server_fee_ratio);
		vcView = (VerifyCodeView) mMenuView
				.findViewById(R.id.verify_code_view);
		rlServerAmt = (RelativeLayout) mMenuView
				.findViewById(R.id.rl_server_amt);
		rlServerFeeRatio = (RelativeLayout) mMenuView
				.findViewById(R.id.rl_server_fee_ratio);
		rlServerFeeRatioAlert = (TextView) mMenuView
				.findViewById(R.id.tv_server_fee_ratio_alert);
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);

		tvTips.setText("请输入验证码\n验证码已发送至 "
				+ sendSMSCode.receiveMobile);
		tvCashOutAmount.setText("¥" + cashOutAmount);
		tvServerFee.setText("¥" + sendSMSCode.handlingFee);
        // The raw value only gets a percent sign appended, so a handlingFeePer of 0.6 shows as
        // 0.6%.
        tvServerFeeRatio.setText(sendSMSCode.handlingFeePer + "%");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

		vcView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
					@Override
					public void inputComplete() {
                        // The code is read and passed on before the window closes. If the listener
                        // throws, the keyboard stays up and the popup stays open.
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
		// Focusable lets the popup take key input, which the code view needs so the soft keyboard
		// can type into it.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation_bottom);
		ColorDrawable dw = new ColorDrawable(0x4D000000);
		this.setBackgroundDrawable(dw);

	}

	public interface InputCompleteListenr {
        void onInputComplete(String code);
    }
}
