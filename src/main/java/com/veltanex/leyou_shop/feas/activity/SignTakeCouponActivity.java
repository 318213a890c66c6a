package com.veltanex.leyou_shop.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.greenrobot.eventbus.Subscribe;

/**
 * 签到有礼: the sign-in page saved at login (SIGN_URL), shown in CommonWebActivity, whose page
 * calls requestSignIn / goCouponsPage. Closes when a coupon is taken into use (FINISH_TAG).
 */
public class SignTakeCouponActivity extends CommonWebActivity {

	public static final String FINISH_TAG = "SignTakeCouponActivity_FINISH_TAG";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(ACTIVITY_TITLE_NAME, "签到有礼");
		getIntent().putExtra(KEY_WEBVIEW_URL, PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SIGN_URL, ""));
		super.onCreate(savedInstanceState);
	}

	@Override
	@Subscribe
	public void onEvent(String tag) {
		if (TextUtils.equals(FINISH_TAG, tag)) {
			finish();
			return;
		}
		super.onEvent(tag);
	}
}
