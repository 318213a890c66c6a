/*
 * Serves both first-time wallet password setup and pay-password change, picked by the "type"
 * intent extra matching TYPE_FIRST or TYPE_AGAIN; any other value leaves both sections at their
 * layout defaults and the title unset. The phone label is filled from saved settings. The captcha
 * button sends the saved user id, that label's text, type "1" and platSource to the captcha API,
 * and on success starts its countdown. onDestroy cancels that countdown.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：设置密码、支付密码修改界面
 */
public class TongLianWalletPasswordSetActivity extends BaseHttpActivity {
	/**
	 * Expected values of the "type" extra that callers put in the starting intent.
	 */
	public static final String TYPE_FIRST = "TongLianWalletPasswordSet_TYPE_FIRST";
	public static final String TYPE_AGAIN = "TongLianWalletPasswordSet_TYPE_AGAIN";
	private EditText etPwdBefore;
	private EditText etPwdSet;
	private EditText etPwdSetAgain;
	private EditText etCaptcha;
	private CountDownButton btCaptha;
	private TextView tvPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tong_lian_wallet_password_set);
		// Shows the first-set section for TYPE_FIRST and the change section for TYPE_AGAIN, hiding
		// the other one.
		if (TextUtils.equals(TYPE_FIRST, getIntent().getStringExtra("type"))) {
			setActionBarTitle("设置密码");
			findViewById(R.id.ll_first_set_show).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_agian_show).setVisibility(View.GONE);
		} else if (TextUtils.equals(TYPE_AGAIN, getIntent().getStringExtra("type"))) {
			setActionBarTitle("支付密码修改");
			findViewById(R.id.ll_first_set_show).setVisibility(View.GONE);
			findViewById(R.id.ll_agian_show).setVisibility(View.VISIBLE);
		}
		tvPhone = (TextView) findViewById(R.id.tv_phone_pwd_set);
		etCaptcha = (EditText) findViewById(R.id.et_phone_bind_captha);
		btCaptha = (CountDownButton) findViewById(R.id.bt_captcha);
		etPwdBefore = (EditText) findViewById(R.id.et_pwd_before);
		etPwdSet = (EditText) findViewById(R.id.et_pwd_set);
		etPwdSetAgain = (EditText) findViewById(R.id.et_pwd_set_again);
		// Empty when no phone was saved. The captcha request reads its phone back from this label,
		// so that case sends an empty number.
		tvPhone.setText(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""));
		btCaptha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shown until either callback below hides it again.
				setProgressShown(true);
				Map<String, String> map = new HashMap<>();
				map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));// 用户标识
				map.put("phone", tvPhone.getText().toString());// 手机号
				map.put("type", "1");// 短信验证码类型
				map.put("platSource", "cola");// 平台来源
				RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPersonalAccountOpenPhoneBindCaptcha.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
					@Override
					public void onApiSuccess(BaseEntity data) {
						setProgressShown(false);
						// Starts the countdown only when the previous one has finished, so a
						// second success during a running countdown does not restart it.
						if (btCaptha.isFinish()) {
							btCaptha.start();
						}
					}

					@Override
					public void onApiOrHttpFailure(String errorMsg) {
						setProgressShown(false);
						UiUtils.showCroutonLong(mContext, errorMsg);
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep ticking after the activity is gone.
		btCaptha.cancel();
	}

	private void reqestPwdSet() {

	}

	private void requestPwdSetAgain() {

	}
}
