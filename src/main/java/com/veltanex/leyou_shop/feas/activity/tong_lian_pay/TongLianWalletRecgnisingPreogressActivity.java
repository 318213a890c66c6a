/*
 * Shows the company account-opening status passed in KEY_PROGRESS. A refresh asks the server for
 * the current opening node and sends the user to the matching step. requestFinalStatus stores the
 * returned bizUserId in PreferenceSettings, then branches on node. Node "0" calls
 * requestAccountOpen, node "3" shows a waiting dialog, and the other known nodes open the
 * phone-binding, company-info, license-upload or wallet pages. requestAccountOpen creates the
 * account and goes straight on to phone binding with the new id. Nothing here calls finish, so
 * this page stays under the pages it starts.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCompanyAccountCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCompanyAccountOpenStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class TongLianWalletRecgnisingPreogressActivity extends BaseHttpActivity {

	/** 认证进度 */
	public static final String KEY_PROGRESS = "TongLianWalletRecgnisingPreogress_KEY_PROGRESS";
	/** 认证已完成 */
	public static final String VALUE_PROGRESS_OK = "TongLianWalletRecgnisingPreogress_VALUE_PROGRESS_OK";
	/** 认证异常 */
	public static final String VALUE_PROGRESS_NO = "TongLianWalletRecgnisingPreogress_VALUE_PROGRESS_NO";
	/** 认证中 */
	public static final String VALUE_PROGRESS_ING = "TongLianWalletRecgnisingPreogress_VALUE_PROGRESS_ING";

	public static final String KEY_BIZ_USER_ID = "TongLianWalletRecgnisingPreogress_KEY_BIZ_USER_ID";
	private TextView tvStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tong_lian_wallet_recgnising_preogress);
		setActionBarTitle("我的钱包");
		tvStatus = (TextView) findViewById(R.id.tv_status);
		// A missing extra, or any value other than the three constants, falls to the final else
		// branch. Only the in-review state shows tv_refresh.
		if (TextUtils.equals(getIntent().getStringExtra(KEY_PROGRESS), VALUE_PROGRESS_OK)) {
			/** 成功 */
			tvStatus.setText("开户成功");
			findViewById(R.id.tv_refresh).setVisibility(View.GONE);
		} else if (TextUtils.equals(getIntent().getStringExtra(KEY_PROGRESS), VALUE_PROGRESS_NO)) {
			/** 异常 */
			tvStatus.setText("企业信息未通过");
			findViewById(R.id.tv_refresh).setVisibility(View.GONE);
		} else if (TextUtils.equals(getIntent().getStringExtra(KEY_PROGRESS), VALUE_PROGRESS_ING)) {
			/** 认证中 */
			tvStatus.setText("审核中，请刷新页面关注最新开户状态");
			findViewById(R.id.tv_refresh).setVisibility(View.VISIBLE);
		} else {
			tvStatus.setText("状态错误，请关闭页面重试");
			findViewById(R.id.tv_refresh).setVisibility(View.GONE);
		}
		findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestFinalStatus();
			}
		});
		// ll_refesh gets the same listener no matter which state hid tv_refresh, so a refresh can
		// start from any status.
		findViewById(R.id.ll_refesh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestFinalStatus();
			}
		});
	}

	/** 请求开户最终状态 */
	private void requestFinalStatus() {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("customerId", AppContext.getInstance().getColaNum());
		// accountType "2" and the customerId from AppContext are also sent by requestAccountOpen,
		// so the two requests describe the same account.
		params.put("accountType", "2");
		params.put("platSource", "cola");
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCompanyAccountOpenStatus.class).getCall(params)
				.enqueue(new MyRetrfitCallback<TongLianCompanyAccountOpenStatusRespEntity>(getActivity()) {
					@Override
					public void onApiSuccess(TongLianCompanyAccountOpenStatusRespEntity entity) {
						setProgressShown(false);
						// With null data the spinner is hidden, but no id is stored and the page
						// stays where it is.
						if (entity.data == null) {
							return;
						}
						// The id is stored before branching, so later pages can read it. A node
						// outside "0"–"5" only stores the id.
						PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, entity.data.bizUserId);
						if (TextUtils.equals(entity.data.node, "0")) {
							/** 去开户 */
							requestAccountOpen();
						} else if (TextUtils.equals(entity.data.node, "1")) {
							/** 手机号验证 */
							Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
							// The keys are literal strings and must equal the ones
							// PayAccountOpenPhoneBindActivity reads. requestAccountOpen sends the
							// same pair.
							intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", entity.data.bizUserId);
							intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_COMPANY");
							startActivity(intent);
						} else if (TextUtils.equals(entity.data.node, "2")) {
							/** 企业信息录入 */
							Intent intent = new Intent(getActivity(), TongLianComInfoInputActivity.class);
							intent.putExtra("TongLianComInfoInput_BIZ_ID_KEY", entity.data.bizUserId);
							startActivity(intent);
						} else if (TextUtils.equals(entity.data.node, "3")) {
							/** 等待审核 */
							UiUtils.showDialogSingleCallBack(getActivity(), "企业信息审核中，请耐心等待", "确定", new UiUtils.UiUtilsSingleBtnCallback() {
								@Override
								public void confirmClickListener() {
								}
							});
						} else if (TextUtils.equals(entity.data.node, "4")) {
							/** 营业执照信息上传 */
							Intent intent = new Intent(getActivity(), TongLianLicenseUploadActivity.class);
							// authType "1" sends "old". Any other value, including null, sends
							// "new".
							if (TextUtils.equals(entity.data.authType, "1")) {
								intent.putExtra("type", "old");
							} else {
								intent.putExtra("type", "new");
							}
							intent.putExtra("TongLianLicenseUpload_COMPANY_INFO", entity.data.ocrRegnumComparisonResult);
							intent.putExtra("TongLianLicenseUpload_LEGAL_PERSON", entity.data.ocrIdcardComparisonResult);
							startActivity(intent);
						} else if (TextUtils.equals(entity.data.node, "5")) {
							/** 进入钱包 */
							Intent intent = new Intent(getActivity(), TongLianWalletActivity.class);
							startActivity(intent);
						}
					}

					@Override
					public void onApiOrHttpFailure(String errorMsg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), errorMsg);
					}
				});
	}

	/**
	 * 开户
	 */
	private void requestAccountOpen() {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("customerId", AppContext.getInstance().getColaNum());
		// Each value read from preferences is sent as an empty string when it is unset.
		params.put("customerName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.STORE_NAME, ""));
		params.put("source", "1");
		params.put("vkorg", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
		params.put("factoryCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZSALESORG, ""));
		params.put("accountType", "2");
		params.put("storeType", "ENDUSER");
		params.put("platSource", "cola");
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCompanyAccountCreate.class).getCall(params)
				.enqueue(new MyRetrfitCallback<TongLianCompanyAccountCreateRespEntity>(getActivity()) {
					@Override
					public void onApiSuccess(TongLianCompanyAccountCreateRespEntity entity) {
						setProgressShown(false);
						// The new bizUserId replaces the stored one. It is then passed to phone
						// binding with the company type, the same as the node "1" path.
						PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, entity.data.bizUserId);
						Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
						intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", entity.data.bizUserId);
						intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_COMPANY");
						startActivity(intent);
					}

					@Override
					public void onApiOrHttpFailure(String errorMsg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), errorMsg);
					}
				});
	}
}
