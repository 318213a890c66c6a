/*
 * Hosts a web page inside the app and links it to native screens. onCreate builds the page address
 * from the launching intent's extras and stored user settings, then loadWebView configures the
 * view and loads it. shouldOverrideUrlLoading intercepts callback, video and contract-sign result
 * addresses and runs native actions for them instead of loading them normally. The page can also
 * call the JsInterface methods exposed as AndroidWebView. A file input in the page stores a
 * pending ValueCallback and opens the camera, and onActivityResult must later deliver a value to
 * that callback and clear it. EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.klh_home_deliver.contract.KlhHomeDeliveryContractSignActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.activity.task.IntegralTaskListActivity;
import com.veltanex.leyou_shop.feas.activity.user_info.IntergralDetailActivity;
import com.veltanex.leyou_shop.feas.activity.wj.QuestionnaireSubStatusActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.event.EventRemoveDFKOrderByPos;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.bean.KlhSignBean;
import com.veltanex.leyou_shop.feas.network.bean.ToPlatGoodsCateBeanFirstStep;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.KlhSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SignUpResultRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YouYunGotoEqianbaoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.X5WebView;
import com.veltanex.leyou_shop.feas.wallet.bean.YouYunContractSignParamCacheBean;
import com.veltanex.leyou_shop.feas.wallet.e_qian_bao.H5Activity;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.SmallChangeWalletAccOpenStep3;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.TongLianBizHelper;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.YouYunSignSuccessActivity;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通用网页容器 Activity
 */
public class CommonWebActivity extends BaseHttpActivity {
	/**
	 * 网址
	 */
	public static final String KEY_WEBVIEW_URL = "webview_url"; // 网址
	/**
	 * Only whether this extra is empty matters here: any non-empty value makes onCreate append the
	 * user id, token and common params to KEY_WEBVIEW_URL using "?" without checking for an
	 * existing query.
	 */
	public static final String KEY_APP_LINK_URL = "app_link_url";
	public static final String KEY_INTENT = "intent_type";
	/**
	 * 标题名称
	 */
	public static final String ACTIVITY_TITLE_NAME = "title_name";

	/**
	 * Any non-empty value makes onCreate load KEY_WEBVIEW_URL unchanged, with no user or token
	 * parameters appended.
	 */
	public static final String IS_BOOLEAN = "is_boolean";
	/**
	 * A non-empty value makes onCreate load the survey page with this id plus store and factory
	 * codes read from settings.
	 */
	public static final String WJ_ID = "wj_id";
	public static final String IS_BACK_DIRECT = "IS_BACK_DIRECT";
	/**
	 * When this extra is non-empty, toOrderList removes an order from the caller's list by
	 * TARGET_POS instead of opening the order tabs.
	 */
	public static final String IS_FROM_CHILD_ORDER_PAY = "IS_FROM_CHILD_ORDER_PAY";
	public static final String TARGET_POS = "TARGET_POS";

	/**
	 * 调用拍照选择
	 */
	private static final int FILE_CAMERA_RESULT_CODE = 1000;
	/**
	 * 调用浏览器选择
	 */
	private static final int FILE_CHOOSER_RESULT_CODE = 1001;
	/**
	 * 调用摄像选择
	 */
	private static final int FILE_CAMERA_VEDIO_CODE = 1002;
	/**
	 * Activity 返回 "是否阻止 物理按键返回"
	 */
	public static final String IS_BLOCK_BACK = "CommonWebActivity_IS_BLOCK_BACK";
	public static final String IS_TITLE_GET_IN_H5 = "CommonWebActivity_IS_TITLE_GET_IN_H5";
	private String user_id;

	public static final int SHOW_PROGRESS_TRUE = 100;
	public static final int SHOW_PROGRESS_FALSE = 101;

	private Button btnSure;
	private X5WebView mWebView;

	/**
	 * Holds the single-Uri callback given by the openFileChooser overloads; mUploadCallbackAboveL
	 * holds the array callback from onShowFileChooser. Each one must receive exactly one value and
	 * then be set to null.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	private ValueCallback<Uri> mUploadCallbackBelow;
	private Uri imageUri;

	/**
	 * Set just before the camera is launched, so that onActivityResult can fall back to this file
	 * when the camera returns no data Uri.
	 */
	private String cameraFielPath;

	private PermissionsChecker mPermissionsChecker; // 权限检测器
	private static final int REQUEST_CODE = 0x00001000;
	private static final String[] stocks = new String[]{"拍照"};

	/**
	 * Checked together: if either permission is missing on API 23+, openImageChooserActivity opens
	 * the permission screen instead of the camera.
	 */
	static final String[] PERMISSIONS = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO
	};

	/**
	 * 判断是否视频
	 */
	private boolean videoFlag = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Returns when no file request is pending, so a result for any other request code leaves
		// the callbacks untouched.
		if (mUploadMessage == null && mUploadCallbackAboveL == null) {
			return;
		}
		// A cancelled or failed pick must still answer the page with null; otherwise the pending
		// input never completes.
		if (resultCode != Activity.RESULT_OK) {

			if (mUploadCallbackAboveL != null) {
				mUploadCallbackAboveL.onReceiveValue(null);
				mUploadCallbackAboveL = null;
			}
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
			return;
		}
		// resultCode保存的是 Activity.RESULT_OK 这个常量，值为-1
		if (requestCode == FILE_CAMERA_RESULT_CODE) {
			// requestCode 保存的是我们传进来的常量
			// intent保存的是传递过来的数据
			Uri result = null;

			// Some camera apps return the photo's Uri in the data. When they don't, the file
			// written to cameraFielPath is used instead, and result stays null if that file does
			// not exist either.
			if (intent != null && intent.getData() != null) {
				result = intent.getData();
			}

			if (result == null && hasFile(cameraFielPath)) {
				result = Uri.fromFile(new File(cameraFielPath));
			}

			// The array callback takes priority; only one of the two callbacks is answered and
			// then cleared.
			if (mUploadCallbackAboveL != null) {
				mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
				mUploadCallbackAboveL = null;

			} else if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}

			// 在这里就得到了保存后图片的Uri
		} else if (requestCode == FILE_CHOOSER_RESULT_CODE) {

			Uri result = intent != null ? intent.getData() : null;
			if (mUploadCallbackAboveL != null) {
				// Array callbacks go through onActivityResultAboveL, which also handles multiple
				// selection through ClipData.
				onActivityResultAboveL(intent);

			} else if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}

		} else if (requestCode == FILE_CAMERA_VEDIO_CODE) {

			if (mUploadMessage == null && mUploadCallbackAboveL == null) {
				return;
			}
			// Video capture returns the recorded clip's Uri in the intent data.
			Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
			if (mUploadCallbackAboveL != null) {

				if (resultCode == RESULT_OK) {

					mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
					mUploadCallbackAboveL = null;
				} else {
					mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
					mUploadCallbackAboveL = null;
				}

			} else if (mUploadMessage != null) {
				if (resultCode == RESULT_OK) {

					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				} else {
					mUploadMessage.onReceiveValue(Uri.EMPTY);
					mUploadMessage = null;
				}

			}
		}
	}

	@TargetApi(19)
	public static boolean hasFile(String path) {
		boolean tag = false;
		try {

			// new File(null) throws NullPointerException, which is caught here, so a null or
			// unusable path gives false instead of an exception.
			tag = new File(path).exists();
		} catch (Exception e) {
			Log.i("error", e.toString());
		}

		return tag;
	}

	private void onActivityResultAboveL(Intent intent) {
		Uri[] results = null;
		if (intent != null) {
			// For a multi-select pick, ClipData fills the array first. A non-null data string then
			// replaces it with one element, so two clip items plus a data string give an array of
			// length 1.
			String dataString = intent.getDataString();
			ClipData clipData = intent.getClipData();
			if (clipData != null) {
				results = new Uri[clipData.getItemCount()];
				for (int i = 0; i < clipData.getItemCount(); i++) {
					ClipData.Item item = clipData.getItemAt(i);
					results[i] = item.getUri();
				}
			}
			if (dataString != null) {
				results = new Uri[]{Uri.parse(dataString)};
			}
		}
		// A null intent leaves results null, which tells the page that nothing was chosen.
		mUploadCallbackAboveL.onReceiveValue(results);
		mUploadCallbackAboveL = null;
	}

	/**
	 * On success this broadcasts a media scan for imageUri, then passes the picked Uri. When data
	 * is null (a camera shot written to EXTRA_OUTPUT), it passes imageUri instead. It always
	 * clears the callback at the end.
	 */
	private void chooseAbove(int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			updatePhotos();

			if (data != null) {
				// 选择的图片
				Uri uri = data.getData();
				if (uri != null) {
					Uri[] results = new Uri[]{uri};
					mUploadCallbackAboveL.onReceiveValue(results);
				} else {
					mUploadCallbackAboveL.onReceiveValue(null);
				}
			} else {
				// 拍照的图片
				mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
			}
		} else {
			mUploadCallbackAboveL.onReceiveValue(null);
		}
		mUploadCallbackAboveL = null;
	}

	private void updatePhotos() {
		// 通知系统扫描该文件，使其出现在相册中
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(imageUri);
		sendBroadcast(intent);
	}

	/**
	 * Mirrors chooseAbove for the single-Uri callback held in mUploadCallbackBelow.
	 */
	private void chooseBelow(int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			updatePhotos();

			if (data != null) {
				// 选择的图片
				Uri uri = data.getData();
				if (uri != null) {
					mUploadCallbackBelow.onReceiveValue(uri);
				} else {
					mUploadCallbackBelow.onReceiveValue(null);
				}
			} else {
				// 拍照的图片
				mUploadCallbackBelow.onReceiveValue(imageUri);
			}
		} else {
			mUploadCallbackBelow.onReceiveValue(null);
		}
		mUploadCallbackBelow = null;
	}

	/**
	 * 日志输出前隐藏 URL 中的 token 参数
	 */
	private static String maskToken(String url) {
		if (url == null) {
			return null;
		}
		// Replaces the value of a "t" parameter that follows "?" or "&" and keeps the rest, so
		// "/p?a=1&t=abc&b=2" becomes "/p?a=1&t=***&b=2".
		return url.replaceAll("([?&]t=)[^&]*", "$1***");
	}

	@Override
	@TargetApi(19)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// The title extra sets the bar title here and, below, chooses the right-hand action text.
		// actionBarGoPressed compares the same extra to decide where that action goes.
		setActionBarTitle(getIntent().getStringExtra(CommonWebActivity.ACTIVITY_TITLE_NAME));
		EventBus.getDefault().register(this);
		if (TextUtils.equals(getString(R.string.tab_user_qd), getIntent().getStringExtra(CommonWebActivity.ACTIVITY_TITLE_NAME))) {
			setActionBarRightRedText(getString(R.string.tab_user_qd_title_right));
		} else if (TextUtils.equals(getString(R.string.tab_user_klbcj), getIntent().getStringExtra(CommonWebActivity.ACTIVITY_TITLE_NAME))) {
			setActionBarRightRedText(getString(R.string.tab_user_klbcj_title_right));
		} else if (TextUtils.equals(getString(R.string.verification_results), getIntent().getStringExtra(CommonWebActivity.ACTIVITY_TITLE_NAME))) {
			// On the verification-results page, the DSD role sees the exchange-record action text
			// and other roles see the rebate-request text.
			if (TextUtils.equals(AppContext.getInstance().getUserRole(), "DSD")) {
				setActionBarRightText("兑换记录");
			} else {
				setActionBarRightText("返补申请");
			}

		} else if (TextUtils.equals("品牌活动", getIntent().getStringExtra(CommonWebActivity.ACTIVITY_TITLE_NAME))) {
			setActionBarRightText("去参与");
		}
		mWebView = (X5WebView) this.findViewById(R.id.webview);
		// Address branches are tried in this order: app-link flag, IS_BOOLEAN, WJ_ID,
		// brand-activity title, and then the default. The first match wins.
		if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra(CommonWebActivity.KEY_APP_LINK_URL))) {
			url = getActivity().getIntent().getStringExtra(CommonWebActivity.KEY_WEBVIEW_URL) +
					"?appCode=ZDDH&userId=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, "") +
					"&t=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TOKEN, "") + "&" + BizUtil.generateParams(getActivity());
		} else if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra(IS_BOOLEAN))) {
			url = getActivity().getIntent().getStringExtra(CommonWebActivity.KEY_WEBVIEW_URL);
		} else if (!TextUtils.isEmpty(getIntent().getStringExtra(WJ_ID))) {
			url = "https://survey.shop.example/index.html?id=" + getIntent().getStringExtra(WJ_ID) +
					"&customerCode=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, "") +
					"&customerName=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STORE_NAME, "") +
					"&factoryCode=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZPZ_CODE, "") + "&" + BizUtil.generateParams(getActivity());
		} else if (TextUtils.equals("品牌活动", getIntent().getStringExtra(CommonWebActivity.ACTIVITY_TITLE_NAME))) {
			url = getActivity().getIntent().getStringExtra(CommonWebActivity.KEY_WEBVIEW_URL) +
					"?userCode=" + AppContext.getInstance().getColaNum() + "&appType=KH&httpUrl=" + Protocol.getDefaultHostUrl();

		} else {
			String webUrlWithoutParam = getIntent().getStringExtra(KEY_WEBVIEW_URL);

			if (TextUtils.isEmpty(webUrlWithoutParam)) {
				// An empty address skips loadWebView, so the view is never configured or loaded.
				// onDestroy still runs its cleanup because mWebView was found above.
				return;
			}
			// Picks the separator from the given address: "/a" becomes
			// "/a?appCode=ZDDH&userId=..." and "/a?x=1" becomes "/a?x=1&appCode=ZDDH&userId=...".
			// The token always follows as the "t" parameter.
			if (webUrlWithoutParam.contains("?")) {
				url = webUrlWithoutParam + "&appCode=ZDDH&userId=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, "") +
						"&t=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TOKEN, "") + "&" + BizUtil.generateParams(getActivity());
			} else {
				url = webUrlWithoutParam + "?appCode=ZDDH&userId=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, "")
						+"&t=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TOKEN, "") + "&" + BizUtil.generateParams(getActivity());
			}
		}

		// The token is passed as "t", so the address is masked before it is logged.
		D.loge("webview", "url====》》》》" + maskToken(url));
		// The progress indicator is hidden again by onPageFinished, by onReceivedError, or when
		// onProgressChanged reaches 100.
		setProgressShown(true);
		loadWebView(url);

	}

	private void requestNotifyServer() {
		// On success the flow moves to step 3 of the wallet opening; on failure this page simply
		// closes without a message.
		TongLianBizHelper.updateDigitalContractSignStatus(this, new TongLianBizHelper.UpdateDigitalContractSignStatusCallback() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent(getActivity(), SmallChangeWalletAccOpenStep3.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFail(String desc) {
				finish();
			}
		});
	}

	@Override
	protected void actionBarGoPressed() {
		super.actionBarGoPressed();
		// Routes the right-hand action by the same title extra that onCreate used to label it. A
		// title with no match does nothing beyond the base class behaviour.
		if (TextUtils.equals(getString(R.string.tab_user_qd), getIntent().getStringExtra(CommonWebActivity.ACTIVITY_TITLE_NAME))) {
			Intent intent = new Intent(getActivity(), IntergralDetailActivity.class);
			startActivity(intent);
		} else if (TextUtils.equals(getString(R.string.tab_user_klbcj), getIntent().getStringExtra(CommonWebActivity.ACTIVITY_TITLE_NAME))) {
			Intent intent = new Intent(getActivity(), TaskXyWebViewActivity.class);
			intent.putExtra(CommonWebActivity.ACTIVITY_TITLE_NAME, getString(R.string.tab_user_klbcj_title_right));
			intent.putExtra(CommonWebActivity.KEY_WEBVIEW_URL, "/api/h5/kelePrize");
			UiUtils.startActivity(getActivity(), intent);
		} else if (TextUtils.equals(getString(R.string.exchange_record), getIntent().getStringExtra(CommonWebActivity.ACTIVITY_TITLE_NAME)) ||
				TextUtils.equals(getString(R.string.verification_results), getIntent().getStringExtra(CommonWebActivity.ACTIVITY_TITLE_NAME))) {
			Intent intent = new Intent(getActivity(), ExChangeRecordActivity.class);
			startActivity(intent);
		} else if (TextUtils.equals("品牌活动", getIntent().getStringExtra(CommonWebActivity.ACTIVITY_TITLE_NAME))) {
			Intent intent = new Intent(getActivity(), IntegralTaskListActivity.class);
			UiUtils.startActivity(getActivity(), intent);
		}
	}

	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebView(String url) {
		mWebView.setVerticalScrollbarOverlay(true);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Pages loaded from file URLs may not read other files or reach other origins, while
			// file and content access through the view stays enabled.
			webSettings.setAllowFileAccessFromFileURLs(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// Page scripts reach the JsInterface methods as window.AndroidWebView.<method>. Only
		// methods annotated with JavascriptInterface are callable.
		mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// After each page load, this injects a script that passes the page's markup to a
				// getSource call on window.java_obj.
				view.loadUrl("javascript:window.java_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				super.onPageFinished(view, url);
				setProgressShown(false);
				String rTitle = view.getTitle();
				Log.d("title=", rTitle);

				if (!TextUtils.isEmpty(rTitle)) {
					if (!rTitle.contains("/") && !rTitle.contains("T")) {
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				setProgressShown(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			{
				// A callback address ends this screen: the whole address is URL-decoded, its
				// "addr" query value is returned as the "address" extra with RESULT_OK, and the
				// activity finishes. The navigation is consumed even if decoding fails.
				if (url.startsWith("http://ysy.callback")) {
					try {
						Log.i("shouldOverride...", url);
						String callback = java.net.URLDecoder.decode(url, "UTF-8");
						Log.i("shouldOverride...", callback);
						Uri uri = Uri.parse(callback);
						String addr = uri.getQueryParameter("addr");
						Log.i("shouldOverride...", String.valueOf(addr));
						Intent data = new Intent();
						data.putExtra("address", addr);
						setResult(RESULT_OK, data);
						finish();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					return true;
				} else {
					if (!TextUtils.isEmpty(url)) {
						// Each navigation updates videoFlag, so the next file input opens video
						// capture instead of the photo camera when the address contains the
						// checked substring.
						videoFlag = url.contains("webank");
					}
					// 视频
					if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1
							|| url.indexOf(".flv") != -1) {
						// Addresses containing a video extension are passed to an external viewer.
						// When no app can handle them, the event is only logged and the navigation
						// is still consumed.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						try {
							view.getContext().startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Log.i("webview", "no activity for " + url);
						}
						return true;
					} else {

						Uri uri = Uri.parse(url);
						if (uri != null) {
							if (url.contains("https://download.shop.example/html/cxtSign")) {
								// Only a signResult of "1" records the signing and stops the load.
								// Any other value falls through and loads the address in this
								// view.
								if (TextUtils.equals(uri.getQueryParameter("signResult"), "1")) {
									// 签约信息记录到服务器
									requestNotifyServer();
									return true;

								}

							} else if (url.contains("https://download.shop.example/html/lgSign")) {
								// A result_code of "3000" reports the signing through
								// requestNotifyServerLingGong. Other codes load the page normally.
								if (TextUtils.equals(uri.getQueryParameter("result_code"), "3000")) {
									// 签约信息记录到服务器
									requestNotifyServerLingGong();
									return true;

								}
							} else if (url.contains("https://download.shop.example/html/rollOut")) {
								// event bus --》 转出界面finish
								EventBus.getDefault().post("ActWalletMoveOutActivity_EVENT_FINISH");
								// After closing the transfer screen and refreshing both wallet
								// balances, this page finishes, and execution still reaches the
								// loadUrl below.
								EventBus.getDefault().post("ActWalletActivity_AMOUNT_REFRESH");// 钱包余额
								EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");// 钱包界面的余额界面刷新
								UiUtils.showCrouton(getActivity(), "转出成功");
								finish();

							}
						}
						// Every other address is loaded in this same view instead of an external
						// browser, and returning true marks the navigation as handled.
						view.loadUrl(url);

						return true;
					}
				}

			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!TextUtils.isEmpty(title)) {
					if (!title.contains("/") && !title.contains("T")) {
					}
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// A progress of 100 hides the indicator even when onPageFinished has not fired
				// yet.
				if (newProgress == 100) {
					setProgressShown(false);
				}
			}

			// 扩展浏览器上传文件
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// Every chooser entry point only stores its callback and calls
				// openImageChooserActivity. The result arrives later in onActivityResult.
				mUploadMessage = uploadMsg;
				openImageChooserActivity();
			}

			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				openImageChooserActivity();
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				openImageChooserActivity();
			}

			@Override
			public boolean onShowFileChooser(
					WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams
			) {
				// Returning true means this activity now owns filePathCallback and must call it
				// exactly once, even with null on cancel.
				mUploadCallbackAboveL = filePathCallback;

				openImageChooserActivity();
				return true;
			}

		}
		);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Remote debugging of page contents is enabled only when the application's debuggable
			// flag is set.
			WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}
		Log.i("tbtbtbtb", "url==> " + maskToken(url));
		mWebView.loadUrl(url);
	}

	// 通联-签约
	public static final String TONG_LIAN_SIGN_RESULT_URL_TEST = "https://h5-test.shop.example/cxtSign";
	/**
	 * shouldOverrideUrlLoading matches this same address as a string literal, not through this
	 * constant.
	 */
	public static final String TONG_LIAN_SIGN_RESULT_URL_RELEASE = "https://download.shop.example/html/cxtSign";

	// 灵工-签约
	public static final String LING_GONG_SIGN_RESULT_URL_TEST = "https://h5-test.shop.example/lgSign";
	public static final String LING_GONG_SIGN_RESULT_URL_RELEASE = "https://download.shop.example/html/lgSign";

	public static final String ACT_WALLET_CASHOUT_TO_SMALL_CHANGE_H5_TEST = "https://h5-test.shop.example/rollOut";
	public static final String ACT_WALLET_CASHOUT_TO_SMALL_CHANGE_H5_RELEASE = "https://download.shop.example/html/rollOut";

	private void requestNotifyServerLingGong() {

		// Reports status "1" for the signing. On success the wallet screen is told to refresh; on
		// failure the error is shown. The page closes in both cases.
		TongLianBizHelper.updateLongGongContractSignStatus(this,"1", new TongLianBizHelper.UpdateLingGongContractSignStatusCallback() {
			@Override
			public void onSuccess(String msg) {
				EventBus.getDefault().post("WalletTongLianActivity_REFRESH");
				finish();
			}

			@Override
			public void onFail(String desc) {
				UiUtils.showCrouton(getActivity(), desc);
				finish();
			}
		});
	}

	public void openImageChooserActivity() {


		// A new checker is created on each call, and permissions are checked again every time a
		// file input opens.
		mPermissionsChecker = new PermissionsChecker(this);
		// 缺少权限时, 进入权限配置页面
		if (Build.VERSION.SDK_INT >= 23 && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			// REQUEST_CODE is 4096, which is none of the three file codes, so its result is
			// handled only by the generic guards in onActivityResult.
			PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
		} else {
			if (videoFlag) {// 视频
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Quality 1 asks for high-quality video and the duration limit is 10 seconds. The
				// front camera is requested only when the launching intent carries a non-empty
				// "camFace" extra.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);// 限制时长
				if (!TextUtils.isEmpty(getIntent().getStringExtra("camFace"))) {
					intent.putExtra("android.intent.extras.CAMERA_FACING", 1);// 调用前置摄像头
				}

				startActivityForResult(intent, FILE_CAMERA_VEDIO_CODE);
			} else {// 图片
				cameraFielPath = UiUtils.getTempCamPath(getActivity());
				// The literal 1000 equals FILE_CAMERA_RESULT_CODE, so the photo result takes that
				// branch in onActivityResult and can fall back to cameraFielPath.
				UiUtils.startCamera(this, 1000, cameraFielPath);
			}
		}

	}

	private void takeCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Builds a timestamped file in the external storage root. onActivityResult reads this same
		// path when the camera returns no data Uri.
		cameraFielPath = Environment.getExternalStorageDirectory() + "//" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFielPath)));
		startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);
	}
	private void takePhoto() {
		// Opens a chooser over openable image content. Its result is answered through
		// onActivityResultAboveL or mUploadMessage.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i,"Image Chooser"), FILE_CHOOSER_RESULT_CODE);
	}
	@Subscribe
	public void onEvent(String tag) {
		// Finishes only for the "mycaptureactivity_close_back" tag. goIndex posts a different tag,
		// so it does not trigger this.
		if (getActivity() != null) {
			if (TextUtils.equals("mycaptureactivity_close_back", tag)) {
				finish();
			}
		}
	}

	private void doRequestSign(String tsignCode) {
		// Any code other than "0" just closes the page. "0" submits the cached signing data built
		// from the YOU_YUN_CACHE JSON.
		if (!TextUtils.equals("0", tsignCode)) {
			getActivity().finish();
		} else {
			String transCodeJsonStr = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, "");
			YouYunContractSignParamCacheBean transCodeListParam = new Gson().fromJson(transCodeJsonStr, YouYunContractSignParamCacheBean.class);
			setProgressShown(true);
			Map<String, String> param = new HashMap<>();
			param.put("factoryCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SERVER_CODE, ""));
			param.put("name", transCodeListParam.name);
			param.put("bankCardNum", transCodeListParam.bankCardNo);
			param.put("idCard", transCodeListParam.idCardNo);
			param.put("mobile", transCodeListParam.phoneNo);
			param.put("contractFile", transCodeListParam.contractFile);
			param.put("positiveIDPhoto", transCodeListParam.base64Front);
			param.put("negativeIDPhoto", transCodeListParam.base64Back);
			param.put("bankName", transCodeListParam.bankName);
			// The flow id is passed through from the extras that launched this activity.
			param.put("flowId", getIntent().getStringExtra("flowId"));

			RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiContractSignSubmit.class).getCall(param).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

				@Override
				public void onApiSuccess(BaseEntity result) {
					setProgressShown(false);
					// On success, the face-recognition and personal-info screens are told to
					// finish before the success page opens.
					EventBus.getDefault().post("FaceRecognitionActivity_FINISH");

					EventBus.getDefault().post("YouYunPersonInfoInputActivity_FINISH");

					Intent intent = new Intent(getActivity(), YouYunSignSuccessActivity.class);
					startActivity(intent);
					getActivity().finish();
				}

				@Override
				public void onApiOrHttpFailure(String errDesc) {
					setProgressShown(false);
					UiUtils.showCrouton(getActivity(), errDesc);
				}
			});
		}
	}

	private void requestSignInNetWork() {
		setProgressShown(true);
		// Sends an empty parameter map. On success only the server message is shown.
		HashMap<String, String> param = new HashMap<String, String>();
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiSignUp.class).getCall(param).enqueue(new MyRetrfitCallback<SignUpResultRespEntity>(getActivity()) {
			@Override
			public void onApiOrHttpFailure(String errDesc) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errDesc);
			}

			@Override
			public void onApiSuccess(SignUpResultRespEntity result) {
				UiUtils.showCrouton(getActivity(), result.message);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		// 清空缓存中的cookie
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();

		if (mWebView != null) {
			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);
			mWebView.getSettings().setJavaScriptEnabled(false);
			mWebView.clearCache(true);
			// The view is detached from its parent before destroy() is called, once its clients
			// and scripting are turned off.
			if (mWebView.getParent() instanceof ViewGroup) {
				((ViewGroup) mWebView.getParent()).removeView(mWebView);
			}
			mWebView.destroy();
		}
		// Pairs with the register call in onCreate. Without it, the bus would keep a reference to
		// this destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// While signing, the back key only shows a reminder. Otherwise every press posts
		// "refresh_order_list", then steps back through the page history before finishing.
		if (getIntent().getBooleanExtra(CommonWebActivity.IS_BLOCK_BACK, false)) {
			UiUtils.showCrouton(getActivity(), "请继续未完成签约流程");
		} else {
			EventBus.getDefault().post("refresh_order_list");
			if (mWebView.canGoBack()) {
				mWebView.goBack(); // goBack()表示返回WebView的上一页面
				return;
			}
			finish(); // 结束当前页面
		}
	}

	/**
	 * Methods exposed to page script. Calls from script may arrive off the main thread, which is
	 * why the methods that touch the UI or the view post their work with runOnUiThread.
	 */
	private class JsInterface {
		private Context context;

		public JsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void getSource(String html) {
			Log.d("html=", html);
		}

		@JavascriptInterface
		public void requestSignIn() {
			requestSignInNetWork();
		}

		@JavascriptInterface
		public void goIndex() {
			// Tells the capture screen to close, then closes this page.
			EventBus.getDefault().post("mycaptureactivity_close");
			finish();
		}

		@JavascriptInterface
		public void goCouponsPage() {
			Intent intent = new Intent(getActivity(), RebateCouponActivity.class);
			startActivity(intent);
			finish();
		}

		@JavascriptInterface
		public void submitSuccess(String title) {
			D.loge("接口webview", "submitSuccess" + title);
			Intent intent = new Intent(getActivity(), QuestionnaireSubStatusActivity.class);
			intent.putExtra("reward", title);
			UiUtils.startActivity(getActivity(), intent);
			finish();
		}

		@JavascriptInterface
		public void exchangeCard(String isSuccess, String msgResult, String url, String exchangeId, String errMsg) {
			// Does nothing unless isSuccess, msgResult and url are all non-empty. errMsg may be
			// empty.
			if (!TextUtils.isEmpty(isSuccess) && !TextUtils.isEmpty(msgResult) && !TextUtils.isEmpty(url)) {
				Intent intent = new Intent(getActivity(), ExchangeRecordWebActivity.class);
				intent.putExtra(ACTIVITY_TITLE_NAME, "验证结果");
				intent.putExtra(KEY_WEBVIEW_URL, url);
				intent.putExtra("ERR_MSG", errMsg);
				intent.putExtra("isSuccess", isSuccess);
				intent.putExtra("msgResult", msgResult);
				// Sets IS_BOOLEAN to "true", which in this class makes onCreate load the given
				// address unchanged.
				intent.putExtra(IS_BOOLEAN, "true");
				D.loge("接口webview", "---" + url + "?isSuccess="+isSuccess+"&msgResult="+msgResult);
				UiUtils.startActivity(getActivity(), intent);
				finish();
			}
		}

		@JavascriptInterface
		public void toShoppingCart() {
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.putExtra("shopping", "1");
			startActivity(intent);
			finish();
		}

		@JavascriptInterface
		public void saveUnreadMsgCnt(String params) {
			D.loge("web_string",params);

		}

		@JavascriptInterface
		public void toOrderList() {
			// Opens the order tabs on "ALL" for the DSD role and on "DJD" for other roles. When
			// launched from a child-order payment, it instead asks the list to drop the order at
			// TARGET_POS (default 0) and closes.
			if (TextUtils.isEmpty(getIntent().getStringExtra(IS_FROM_CHILD_ORDER_PAY))) {
				if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {
					Intent intent = new Intent(getActivity(), OrderTabActivity.class);
					intent.putExtra("select_tab", "ALL");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), OrderTabActivity.class);
					intent.putExtra("select_tab", "DJD");
					startActivity(intent);

				}
			} else {
				EventBus.getDefault().post(new EventRemoveDFKOrderByPos(getIntent().getIntExtra(TARGET_POS, 0)));
				finish();
			}
		}

		@JavascriptInterface
		public void requestSign(final String result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Scripts call requestSign, but the network call and screen changes run on the
					// UI thread through goToSignPage.
					goToSignPage(result);
				}
			});
		}

		@JavascriptInterface
		public void requestSign1(final String tsignCode) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doRequestSign(tsignCode);
				}
			});
		}

		public void goToSignPage(String result) {
			// "0" closes the signing step and this page. Any other result requests a signing link
			// using the cached name and id number, with mobile and email sent empty.
			if (TextUtils.equals("0", result)) {
				EventBus.getDefault().post("YouyunSignStepTwoActivity_FINISH_TAG");

				getActivity().finish();
			} else {
				String transCodeJsonStr = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, "");
				YouYunContractSignParamCacheBean transCodeListParam = new Gson().fromJson(transCodeJsonStr, YouYunContractSignParamCacheBean.class);
				setProgressShown(true);
				Map<String, String> child_api_params = new HashMap<>();
				child_api_params.put("userId", AppContext.getInstance().getUserId());
				child_api_params.put("colaNum", AppContext.getInstance().getColaNum());

				child_api_params.put("name", transCodeListParam.name);
				child_api_params.put("idNumber", transCodeListParam.idCardNo);
				child_api_params.put("mobile", "");
				child_api_params.put("email", "");

				RetrfitUtil.getRetrfitInstance(mContext).create(API.YouyunGotoEqianBaoH5.class).getCall(child_api_params).enqueue(new MyRetrfitCallback<YouYunGotoEqianbaoRespEntity>(getActivity()) {

					@Override
					public void onApiSuccess(YouYunGotoEqianbaoRespEntity result) {
						setProgressShown(false);
						EventBus.getDefault().post("FaceRecognitionActivity_FINISH");

						EventBus.getDefault().post("YouYunPersonInfoInputActivity_FINISH");

						EventBus.getDefault().post("YouyunSignStepTwoActivity_FINISH_TAG");
						Intent intent = new Intent(getActivity(), H5Activity.class);
						// The short URL from the response opens in H5Activity, which is launched
						// with a back-block flag and the same flowId.
						intent.putExtra("url", result.data.shortUrl);
						intent.putExtra("view_file", true);
						intent.putExtra("flowId", getIntent().getStringExtra("flowId"));
						intent.putExtra("block", "back_block");
						intent.putExtra("H5Activity_TITLE_KEY", "文件详情");
						startActivity(intent);
						finish();
					}

					@Override
					public void onApiOrHttpFailure(String errDesc) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), errDesc);
					}
				});
			}
		}

		@JavascriptInterface
		public void allinpayRequestSign() {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only closes this page, on the UI thread.
					getActivity().finish();
				}
			});
		}

		@JavascriptInterface
		public void requestSignKlh(final String klh) {
			Log.i("jsonTTTTT", "———————>"+ klh);
			//解析json
			final KlhSignBean klhSignBean = JsonUtil.fromJson(klh,KlhSignBean.class);
			// A JSON payload that cannot be parsed shows a parse-error message and queries
			// nothing.
			if(klhSignBean != null){

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setProgressShown(true);

						Map<String, String> map = new HashMap<>();
						map.put("customerId", AppContext.getInstance().getColaNum());

						//查询签约状态api
						RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiKlhDeliverySignStatus.class).getCall(map).enqueue(new MyRetrfitCallback<KlhSignStatusRespEntity>(getActivity()) {
							@Override
							public void onApiSuccess(KlhSignStatusRespEntity result) {
								setProgressShown(false);
								// Status "1" means the contract is already signed, so only a
								// read-only preview opens. Any other status opens the preview with
								// signing enabled.
								if (TextUtils.equals(result.data.status, "1")) {
									//已签约-->跳转到合同预览页面
									Intent intent = new Intent(getActivity(), KlhHomeDeliveryContractSignActivity.class);
									intent.putExtra("KlhHomeDeliveryContractSignActivity_PDF_URL", klhSignBean.agreementUrl);
									intent.putExtra("KlhHomeDeliveryContractSignActivity_IS_ONLY_CHECK", true);
									startActivity(intent);
									finish();
								} else {
									// 待签约-->跳转到合同预览----->合同签字界面
									Intent intent = new Intent(getActivity(), KlhHomeDeliveryContractSignActivity.class);
									intent.putExtra("KlhHomeDeliveryContractSignActivity_PDF_URL", klhSignBean.agreementUrl);
									intent.putExtra("KlhHomeDeliveryContractSignActivity_IS_ONLY_CHECK", false);
									startActivity(intent);
									finish();
								}
							}

							@Override
							public void onApiOrHttpFailure(String errDesc) {
								setProgressShown(false);
								UiUtils.showCrouton(getActivity(), errDesc);
							}
						});

					}
				});

			} else {
				UiUtils.showCrouton(getActivity(), "数据解析错误");
			}

		}
		@JavascriptInterface
		public void giveUp(String s1, String s2) {
			//放弃签约调用
			finish();
		}
		@JavascriptInterface
		public void reSign(String s1, String s2) {
			//重签调用
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Re-signing reloads the current page on the UI thread.
					mWebView.reload();
				}
			});
		}
		@JavascriptInterface
		public void close() {
			//关闭
		}

		@JavascriptInterface
		public void toPlatGoodsCate(final String sortParameter) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// An empty parameter is ignored. Otherwise only the sort field is forwarded in
					// a new event, and the page closes.
					if(!TextUtils.isEmpty(sortParameter)){
						ToPlatGoodsCateBeanFirstStep step = new Gson().fromJson(sortParameter, ToPlatGoodsCateBeanFirstStep.class);
						EventBus.getDefault().post(new ToPlatGoodsCateBeanFirstStep(step.sort));
						finish();
					}
				}
			});

		}

	}

}
