/*
 * Lets the user choose between the company path (has a business licence) and the personal path for
 * opening a Tong Lian wallet account, then routes to the next screen. Each path first asks the
 * server for the account-open status and branches on the returned node code. Node "0" sends a
 * create-account request, which then leads to the phone-bind screen. Every status or create
 * success stores bizUserId under TONG_LIAN_BIZ_USER_ID in PreferenceSettings, where later screens
 * can read it. The progress indicator is turned on before each request and off in both the success
 * and failure callbacks.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCompanyAccountCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCompanyAccountOpenStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianPersonalAccountCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianPersonalAccountOpenStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.SmallChangeWalletAccOpenStep1;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 个人/商户钱包开户选择页面
 *
 */
public class ChooseAccOpenTypeActivity extends BaseHttpActivity {

	/**
	 * Intent extra key. When the caller passes true, the no-licence button opens
	 * SmallChangeWalletAccOpenStep1 directly instead of querying the personal status.
	 */
	public static final String BOOL_FROM_DTC_PAGE = "ChooseAccOpenTypeActivity_BOOL_FROM_DTC_PAGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_acc_open_type);
		setActionBarTitle("开户类型");

		// The has-licence button always starts the company flow by querying the company status.
		findViewById(R.id.tv_have_biz_liscense).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestTongLianPayApllyStatusCom();
			}
		});

		findViewById(R.id.tv_dont_have_biz_liscense).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						// Skips the personal status query when the stored TONG_LIAN_OEPN_WAY
						// setting is exactly "1" or the BOOL_FROM_DTC_PAGE extra is true. The
						// setting defaults to "", so a missing setting does not skip.
						if (TextUtils.equals("1",
								PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_OEPN_WAY, ""))
								|| getIntent().getBooleanExtra(BOOL_FROM_DTC_PAGE, false) == true) {
							Intent intent = new Intent(getActivity(), SmallChangeWalletAccOpenStep1.class);
							startActivity(intent);
							finish();
						} else {
							requestTongLianPayApllyStatusPer();
						}
			}
		});
	}

	/**
	 * Queries the personal account-open status with customerId, accountType "2" and platSource
	 * "cola". Node "0" creates the account, "1" opens the phone-bind screen, "2" opens real-name
	 * recognition, and "3" reports success and closes. Any other node only hides the progress
	 * indicator and leaves the user on this page.
	 */
	private void requestTongLianPayApllyStatusPer() {
		setProgressShown(true);
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("customerId", AppContext.getInstance().getColaNum());
		queryMap.put("accountType", "2");
		queryMap.put("platSource", "cola");

		RetrfitUtil.getRetrfitInstance(mContext)
				.create(API.ApiTongLianPersonalAccountOpenStatus.class).getCall(queryMap)
				.enqueue(new MyRetrfitCallback<TongLianPersonalAccountOpenStatusRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(TongLianPersonalAccountOpenStatusRespEntity tongLianPersonalAccountOpenStatusRespEntity) {
				setProgressShown(false);

				// With no data the callback returns without a message, so the user only sees the
				// indicator disappear.
				if (tongLianPersonalAccountOpenStatusRespEntity.data == null) {
					return;
				}

				// Stored before branching, so whichever screen follows can read the bizUserId from
				// preferences.
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, tongLianPersonalAccountOpenStatusRespEntity.data.bizUserId);

				if (TextUtils.equals(tongLianPersonalAccountOpenStatusRespEntity.data.node, "0")) {
					requestAccountOpenPer();
				} else if (TextUtils.equals(tongLianPersonalAccountOpenStatusRespEntity.data.node, "1")) {
					// 页面跳转绑定验证码界面
					Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
					// These four extras match the ones requestAccountOpenPer sends, so node "1"
					// and a fresh creation open the bind screen in the same personal mode.
					intent.putExtra("PayAccountOpenPhoneBindActivity_IS_FROM_WALLET", true);
					intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", tongLianPersonalAccountOpenStatusRespEntity.data.bizUserId);
					intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL");
					intent.putExtra("PayAccountOpenPhoneBindActivity_IS_PHONEBIND_ONLY", false);
					startActivity(intent);
					finish();
				} else if (TextUtils.equals(tongLianPersonalAccountOpenStatusRespEntity.data.node, "2")) {
					Intent intent = new Intent(getActivity(), TongLianPersonalRealnameRecgActivity.class);
					startActivity(intent);
					finish();
				} else if (TextUtils.equals(tongLianPersonalAccountOpenStatusRespEntity.data.node, "3")) {
					// Opening is already complete, so this page just closes without starting
					// another screen.
					UiUtils.showCrouton(getActivity(), "个人开户成功");
					finish();
				}
				
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), message);
			}
		});
	}

	/**
	 * 个人开户
	 */
	private void requestAccountOpenPer() {
		// Called only when the personal status is node "0". The query map is the same as in
		// requestAccountOpenCom; only the API interface differs. Store name, vkorg and factoryCode
		// fall back to "" when they are not stored.
		setProgressShown(true);

		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("customerId", AppContext.getInstance().getColaNum());
		queryMap.put("customerName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.STORE_NAME, ""));
		queryMap.put("source", "1");
		queryMap.put("vkorg", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
		queryMap.put("factoryCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZSALESORG, ""));
		queryMap.put("accountType", "2");
		queryMap.put("storeType", "ENDUSER");
		queryMap.put("platSource", "cola");

		RetrfitUtil.getRetrfitInstance(mContext)
				.create(API.ApiTongLianPersonalAccountCreate.class).getCall(queryMap)
				.enqueue(new MyRetrfitCallback<TongLianPersonalAccountCreateRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(TongLianPersonalAccountCreateRespEntity tongLianPersonalAccountCreateRespEntity) {
				setProgressShown(false);

				// The newly created bizUserId replaces the value saved by the status query.
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, tongLianPersonalAccountCreateRespEntity.data.bizUserId);

				Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
				intent.putExtra("PayAccountOpenPhoneBindActivity_IS_FROM_WALLET", true);
				intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", tongLianPersonalAccountCreateRespEntity.data.bizUserId);
				intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL");
				intent.putExtra("PayAccountOpenPhoneBindActivity_IS_PHONEBIND_ONLY", false);
				// Unlike the other navigation branches, this one does not call finish(), so this
				// page stays behind the bind screen.
				startActivity(intent);
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), message);
			}
		});
	}

	/**
	 * 通联支付--商户 开户信息提交
	 */
	private void requestAccountOpenCom() {
		// Called only when the company status is node "0". It sends the same parameters as the
		// personal create, including accountType "2" and storeType "ENDUSER", but to the
		// company-create API.
		setProgressShown(true);

		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("customerId", AppContext.getInstance().getColaNum());
		queryMap.put("customerName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.STORE_NAME, ""));
		queryMap.put("source", "1");
		queryMap.put("vkorg", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
		queryMap.put("factoryCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZSALESORG, ""));
		queryMap.put("accountType", "2");
		queryMap.put("storeType", "ENDUSER");
		queryMap.put("platSource", "cola");

		RetrfitUtil.getRetrfitInstance(mContext)
						.create(API.ApiTongLianCompanyAccountCreate.class).getCall(queryMap)
						.enqueue(new MyRetrfitCallback<TongLianCompanyAccountCreateRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(TongLianCompanyAccountCreateRespEntity tongLianCompanyAccountCreateRespEntity) {
				setProgressShown(false);

				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, tongLianCompanyAccountCreateRespEntity.data.bizUserId);

				Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
				intent.putExtra("PayAccountOpenPhoneBindActivity_IS_FROM_WALLET", true);
				intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", tongLianCompanyAccountCreateRespEntity.data.bizUserId);
				// The company type is set and IS_PHONEBIND_ONLY is not passed, unlike the personal
				// bind launches.
				intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_COMPANY");
				startActivity(intent);
				finish();
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), message);
			}
		});
	}

	/**
	 * 通联支付—商户 开户状态查询 进入商户流程的查询接口
	 */
	private void requestTongLianPayApllyStatusCom() {
		// Queries the company account-open status and maps nodes "0" to "5" to: create, phone
		// bind, company info input, manual review progress, licence upload, and the wallet itself.
		// Any other node, or null data, leaves the user here with the indicator hidden.
		setProgressShown(true);

		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("customerId", AppContext.getInstance().getColaNum());
		queryMap.put("accountType", "2");
		queryMap.put("platSource", "cola");

		RetrfitUtil.getRetrfitInstance(mContext)
				.create(API.ApiTongLianCompanyAccountOpenStatus.class).getCall(queryMap)
				.enqueue(new MyRetrfitCallback<TongLianCompanyAccountOpenStatusRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(TongLianCompanyAccountOpenStatusRespEntity tongLianCompanyAccountOpenStatusRespEntity) {
				setProgressShown(false);

				if (tongLianCompanyAccountOpenStatusRespEntity.data == null) {
					return;
				}

				// Saved first because the node "3" branch reads the bizUserId back from
				// preferences, not from the response.
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID,
						tongLianCompanyAccountOpenStatusRespEntity.data.bizUserId);

				if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "0")) {
					requestAccountOpenCom();
				} else if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "1")) {
					// 区分个人开户和商户开
					Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
					intent.putExtra("PayAccountOpenPhoneBindActivity_IS_FROM_WALLET", true);
					intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", tongLianCompanyAccountOpenStatusRespEntity.data.bizUserId);
					intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_COMPANY");

					startActivity(intent);
					finish();
				} else if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "2")) {
					Intent intent = new Intent(getActivity(), TongLianComInfoInputActivity.class);
					intent.putExtra("TongLianComInfoInput_BIZ_ID_KEY", tongLianCompanyAccountOpenStatusRespEntity.data.bizUserId);
					startActivity(intent);
					finish();
				} else if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "3")) {
					// 到人工审核页面
					Intent intent = new Intent(getActivity(), TongLianWalletRecgnisingPreogressActivity.class);
					// Reads back the bizUserId stored just above, so the review page gets the same
					// id the response carried.
					intent.putExtra("TongLianWalletRecgnisingPreogress_KEY_BIZ_USER_ID", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
					intent.putExtra("TongLianWalletRecgnisingPreogress_KEY_PROGRESS", "TongLianWalletRecgnisingPreogress_VALUE_PROGRESS_ING");
					startActivity(intent);
					finish();
				} else if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "4")) {
					// 跳转店铺资质上传界面
					Intent intent = new Intent(getActivity(), TongLianLicenseUploadActivity.class);
					// An authType of exactly "1" sends "old"; any other value, including null,
					// sends "new".
					if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.authType, "1")) {
						intent.putExtra("type", "old");
					} else {
						intent.putExtra("type", "new");
					}

					// Passes the server's OCR comparison results for the business registration and
					// the legal person's ID to the upload screen.
					intent.putExtra("TongLianLicenseUpload_COMPANY_INFO", tongLianCompanyAccountOpenStatusRespEntity.data.ocrRegnumComparisonResult);
					intent.putExtra("TongLianLicenseUpload_LEGAL_PERSON", tongLianCompanyAccountOpenStatusRespEntity.data.ocrIdcardComparisonResult);
					startActivity(intent);
					finish();
				} else if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "5")) {
					// Node "5" means the company account is usable, so the wallet opens directly.
					Intent intent = new Intent(getActivity(), TongLianWalletActivity.class);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				// Errors from the API or HTTP layer only show a message; the user stays on this
				// page and can tap again.
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), message);
			}
		});
	}
}
