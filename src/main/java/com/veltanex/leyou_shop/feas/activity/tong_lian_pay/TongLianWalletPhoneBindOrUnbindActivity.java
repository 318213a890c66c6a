/*
 * Lets the user bind a phone number to the wallet account, or unbind the stored one. The mode
 * comes from the "type" intent extra, which must match TYPE_VALUE_BIND or TYPE_VALUE_UNBIND. The
 * captcha button checks the number and calls requestCaptcha, whose success starts the button
 * countdown. The submit button checks the code and the number, then calls requestBindPhone or
 * requestUnbindPhone. Both requests send the biz user id stored in PreferenceSettings. On success
 * they update the stored phone and bind flag, post EventBus refresh strings and finish the page.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButtonRedOutLine;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号绑定和解绑页面
 * 
 */
public class TongLianWalletPhoneBindOrUnbindActivity extends BaseHttpActivity {
	public static final String KEY_BIZ_ID = "PayAccountOpenPhoneBindActivity_KEY_BIZ_ID";
	/**
	 * These values are compared with the "type" extra. Any other value leaves the default layout
	 * and title, and submit then sends no request.
	 */
	public static final String TYPE_VALUE_BIND = "TongLianWalletPhone_TYPE_VALUE_BIND";
	public static final String TYPE_VALUE_UNBIND = "TongLianWalletPhone_TYPE_VALUE_UNBIND";
	private EditText etPhone;
	private EditText etCaptcha;
	private CountDownButtonRedOutLine btCaptha;
	private TextView tvConfirmBind;
	private TextView tvSub;
	/**
	 * Read once in onCreate. It picks the title, the captcha "type" parameter ("1" bind, "2"
	 * unbind) and which request submit sends.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_phone_bind_or_unbind);
		// The extra key is the literal "type", not one of the constants above.
		type = getIntent().getStringExtra("type");
		tvSub = (TextView) findViewById(R.id.tv_confirm_bind_or_unbind);
		etPhone = (EditText) findViewById(R.id.et_phone_bind_phone);
		etCaptcha = (EditText) findViewById(R.id.et_phone_bind_captha);
		btCaptha = (CountDownButtonRedOutLine) findViewById(R.id.bt_captcha);

		if (TextUtils.equals(type, TYPE_VALUE_BIND)) {
			setActionBarTitle("绑定手机号");
			tvSub.setText("绑定");
			findViewById(R.id.tv_phone_bind_tip).setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(type, TYPE_VALUE_UNBIND)) {
			setActionBarTitle("解绑手机号");
			tvSub.setText("解绑");
			// Only the first three digits of the stored number are kept, followed by eight
			// asterisks. For example, 13812345678 shows as "138********", which is 11 characters
			// and so passes the length checks below.
			String phone = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, "")
					.substring(0, 3)
					+ "********";
			etPhone.setText(phone);
			// The field is locked on the masked text. Unbind and its captcha therefore read the
			// real number from preferences instead of this field.
			UiUtils.setEditTextEnable(false, etPhone);
			etCaptcha.setFocusable(true);
			findViewById(R.id.tv_phone_bind_tip).setVisibility(View.GONE);
		}
		btCaptha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(etPhone.getText().toString())) {
					UiUtils.showCroutonLong(getActivity(), "请输入绑定手机号码");
					return;
				}
				// Only the character count is checked, not whether every character is a digit.
				if (etPhone.getText().toString().length() != 11) {
					UiUtils.showCroutonLong(getActivity(), "请输入正确的绑定手机号码");
					return;
				}
				requestCaptcha();
			}
		});
		tvSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The captcha is checked first, so an empty code is reported before any phone
				// error.
				if (TextUtils.isEmpty(etCaptcha.getText().toString())) {
					UiUtils.showCrouton(getActivity(), "请填写验证码");
					return;
				}
				if (TextUtils.isEmpty(etPhone.getText().toString())) {
					UiUtils.showCrouton(getActivity(), "请输入绑定手机号码");
					return;
				}
				if (etPhone.getText().toString().length() != 11) {
					UiUtils.showCrouton(getActivity(), "请输入正确的绑定手机号码");
					return;
				}
				// If type matches neither constant, the checks above still run but nothing is
				// sent.
				if (TextUtils.equals(type, TYPE_VALUE_BIND)) {
					requestBindPhone();
				} else if (TextUtils.equals(type, TYPE_VALUE_UNBIND)) {
					requestUnbindPhone();
				}
			}
		});
	}

	private void requestUnbindPhone() {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
		// The stored number is sent because etPhone holds only the masked text in this mode.
		params.put("phone", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""));
		params.put("verificationCode", etCaptcha.getText().toString());
		params.put("platSource", "cola");
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianWalletPhoneUnbind.class).getCall(params)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

					@Override
					public void onApiSuccess(BaseEntity baseEntity) {
						setProgressShown(false);
						EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");
						UiUtils.showCrouton(getActivity(), "解绑成功");
						// A bind flag of "2" marks the phone as unbound, and the stored number is
						// cleared. requestBindPhone writes "1" and the new number instead.
						PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, "2");
						PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, "");
						EventBus.getDefault().post("WalletPaySetActivity_REFRESH");
						// The success page is started before finish, so it takes this page's
						// place.
						SuccessPageCustomTextActivity.startSelf(getActivity(), "解绑手机号", "解绑成功", "");
						finish();
					}

					@Override
					public void onApiOrHttpFailure(String errorMsg) {
						setProgressShown(false);
						UiUtils.showCroutonLong(mContext, errorMsg);
					}
				});
	}

	private void requestBindPhone() {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
		// In bind mode the number typed by the user is sent.
		params.put("phone", etPhone.getText().toString());
		params.put("verificationCode", etCaptcha.getText().toString());
		params.put("platSource", "cola");
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPersonalAccountOpenPhoneBind.class).getCall(params)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

					@Override
					public void onApiSuccess(BaseEntity baseEntity) {
						setProgressShown(false);
						EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");
						// The number is read from the field when the response arrives, not when
						// the request was sent.
						PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE,
								etPhone.getText().toString());
						PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, "1");
						EventBus.getDefault().post("WalletPaySetActivity_REFRESH");
						UiUtils.showCrouton(getActivity(), "绑定成功");
						finish();
					}

					@Override
					public void onApiOrHttpFailure(String errorMsg) {
						setProgressShown(false);
						UiUtils.showCroutonLong(mContext, errorMsg);
					}
				});
	}

	private void requestCaptcha() {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
		if (TextUtils.equals(type, TYPE_VALUE_BIND)) {
			// Bind sends type "1" with the typed number. Unbind sends type "2" with the stored
			// number.
			params.put("type", "1");
			params.put("phone", etPhone.getText().toString());
		} else if (TextUtils.equals(type, TYPE_VALUE_UNBIND)) {
			params.put("type", "2");
			params.put("phone", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""));
		}
		params.put("platSource", "cola");
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPersonalAccountOpenPhoneBindCaptcha.class).getCall(params)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

					@Override
					public void onApiSuccess(BaseEntity baseEntity) {
						setProgressShown(false);
						// start is called only while isFinish reports true, so a second successful
						// request does not restart a running countdown.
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
}
