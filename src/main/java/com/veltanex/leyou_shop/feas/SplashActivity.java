/*
 * Runs the launch screen: once the privacy agreement is accepted, it asks the server for an app
 * update, then either installs a new APK or goes on with startup. goNext is the common
 * continuation: it starts the third-party SDKs, derives and saves a device identifier, and sends
 * the user to login or to MainActivity. The `message` field of the update response is passed on as
 * a certificate string. That string decides whether an OAID lookup is attempted. Deep-link
 * parameters and push/payment extras from the launching intent are forwarded to the next screen.
 */
package com.veltanex.leyou_shop.feas;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.activity.account.AliOneKeyLoginActivity;
import com.veltanex.leyou_shop.feas.base.BaseFragmentActivity;
import com.veltanex.leyou_shop.feas.bizUtil.UserMenuPermissionUtil;
import com.veltanex.leyou_shop.feas.live.AUIInteractionLiveManager;
import com.veltanex.leyou_shop.feas.network.ExceptionEngine;
import com.veltanex.leyou_shop.feas.network.converter.DataResultException;
import com.veltanex.leyou_shop.feas.network.response.AppUpdateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ThreeLevelMenuData;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.RxPermissionListener;
import com.veltanex.leyou_shop.feas.permissions.RxPermissionManager;
import com.veltanex.leyou_shop.feas.util.ACache;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SystemInfo;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.util.msa_oaid.DemoHelper;
import com.maning.updatelibrary.InstallUtils;
import com.pingplusplus.android.Pingpp;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every path out of this screen either starts another activity and calls finish(), or leaves the
 * splash showing after a failure.
 */
public class SplashActivity extends BaseFragmentActivity {

	public static final String FINISH_ORDER = "finish_order";
	protected int _splashTime = 1500;

	private Intent appLinkIntent;
	private RxPermissions rxPermissions;
	private String imei = "";
	/**
	 * Set only when the update request gets an HTTP response. A transport failure leaves it false,
	 * so the handler message can retry the check.
	 */
	public boolean isUpdateChecked = false;
	String gi = "";
	String type = "";
	private boolean isAgreedLicense;
	/**
	 * Records whether READ_PHONE_STATE was granted. It is only written here, never read.
	 */
	private boolean READ_PHONE_STATE = false;
	/**
	 * WeChat application id, used by both createWXAPI and registerApp in regToWx.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		// The handler must exist before any message can arrive; it only triggers a new update
		// check.
		bindHandler();

		// 获取用户是否同意隐私声明
		isAgreedLicense = PreferenceSettings.getSettingBoolShowAggrmt(this, false);
		// appLinkIntent and rxPermissions are assigned only in this branch, so goNext and the
		// permission request rely on startup having passed through here.
		if (isAgreedLicense) {
			appLinkIntent = getIntent();
			rxPermissions = new RxPermissions(this);
			checkUpdate();
			regToWx();
		} else {
			// 用户未同意隐私声明 则跳转到对应页面
			UiUtils.startActivity(this, new Intent(this, LicenseAggrementActivity.class));
			// Finishing here means the agreement screen is responsible for restarting the flow
			// once the user accepts.
			finish();
		}
	}

	/**
	 * Starts the X5 web engine asynchronously; if it fails to load, the engine falls back to the
	 * system WebView on its own.
	 */
	private void initTencentX5() {
		Log.i("initTencentX5", "start");
		// x5内核初始化接口
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

			@Override
			public void onViewInitFinished(boolean arg0) {
				// x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
				Log.d("app", " onViewInitFinished is " + arg0);
			}

			@Override
			public void onCoreInitFinished() {
			}
		};
		QbSdk.initX5Environment(getApplicationContext(), cb);
		// 通过反射停止FinalizerWatchdogDaemon
		try {
			// Looks up the platform's finalizer watchdog thread class by name.
			Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

			// The stop method is declared on the superclass, so it is looked up there.
			Method method = clazz.getSuperclass().getDeclaredMethod("stop");

			method.setAccessible(true);

			Field field = clazz.getDeclaredField("INSTANCE");

			field.setAccessible(true);

			// INSTANCE is a static field, so get(null) returns the running watchdog and stop is
			// invoked on it. Any Throwable, such as a missing class or field on a given Android
			// build, is printed and startup continues.
			method.invoke(field.get(null));

		} catch (Throwable e) {

			e.printStackTrace();

		}
		Log.i("initTencentX5", "end");
	}

	private void regToWx() {
		// 通过WXAPIFactory工厂，获得IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将该app注册到微信
		api.registerApp(APP_ID);
	}


	/**
	 * Returns the name of the process whose pid matches this one, or null if the context is null
	 * or no running entry matches.
	 */
	public String getProcessName(Context cxt) {
		if (cxt == null) {
			return null;
		}
		ActivityManager am = (ActivityManager)cxt.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
			if (proInfo.pid == android.os.Process.myPid()) {
				return proInfo.processName;
			}
		}
		return null;
	}

	/**
	 * 申请读取手机状态权限，处理完成后进行版本检查
	 */
	private void requestPermissionREAD_PHONE_STATE() {

		// Devices up to Android 10 (Q) may hold the permission. Above that the flag is simply set
		// to false. Every branch ends in checkUpdate, so startup continues whether the permission
		// is granted or refused.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q ) {
			if (rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)) {
				READ_PHONE_STATE = true;
				checkUpdate();
			} else {
				// An explanation dialog is shown before the system permission prompt, and the
				// prompt only appears after the user confirms.
				UiUtils.showDialogSingleCallBack(this, "为保证您正常、安全地使用App，需要获取设备识别码（部分手机提示为获取手机号码）使用权限，请允许。", "确定", new UiUtils.UiUtilsSingleBtnCallback() {
					@Override
					public void confirmClickListener() {
						RxPermissionManager.requestPermissions(SplashActivity.this, new RxPermissionListener() {
							@Override
							public void accept() {
								// 读取手机状态权限已经获得权限进行下一步
								READ_PHONE_STATE = true;
								checkUpdate();
							}

							@Override
							public void refuse() {
								READ_PHONE_STATE = false;
								checkUpdate();
							}
						}, Manifest.permission.READ_PHONE_STATE);
					}
				});
			}
		}else{
			//Android10以上 无法获取IMEI
			READ_PHONE_STATE = false;
			checkUpdate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Left empty so the back key cannot dismiss the splash while startup is in progress.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键不允许返回
	}

	// handler类接收消息
	private Handler mHandler;
	/**
	 * The only message kind the handler acts on.
	 */
	private static final int MSG_STOP_SPLASH = 0x01;
	private static final int REQUEST_CODE = 0;

	private void bindHandler() {
		// If MSG_STOP_SPLASH arrives before any update response has been received, the check is
		// sent again. Once a response has arrived, the message is ignored.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				final int what = msg.what;
				switch (what) {
					case MSG_STOP_SPLASH:
						//版本检查未完成时重新检查
						if (!isUpdateChecked){
							checkUpdate();
						}
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Sends the platform name and the current version to the update endpoint. Every outcome ends
	 * in goNext, either directly or after the update dialog, so the app still opens when there is
	 * no network.
	 */
	private void checkUpdate() {
		Map<String, String> map = new HashMap<>();
		map.put("system", "android");
		map.put("version", SystemInfo.currentVersion(this));
		API.ApiCheckUpdate apiCheckUpdate = RetrfitUtil.getRetrfitInstance(this).create(API.ApiCheckUpdate.class);
		apiCheckUpdate.getCall(map).enqueue(new Callback<AppUpdateRespEntity>() {
			@Override
			public void onResponse(Call<AppUpdateRespEntity> call, Response<AppUpdateRespEntity> response) {
				// Marked before the body is inspected, so even an empty or error body counts as
				// checked.
				isUpdateChecked = true;
				AppUpdateRespEntity body = response.body();
				if (body != null) {
					// A non-zero code or a missing data block skips the update, but the server
					// message is still used as the certificate string.
					if (body.code != 0) {
						//如果请求失败，则走完启动流程；防止无网情况下无法进入App
						goNext(body.message);
					} else if (body.data == null) {
						goNext(body.message);
					} else {
						// isForce "1" shows a dialog with a single button whose only action is to
						// download, so the user cannot skip a forced update.
						if (TextUtils.equals(body.data.isForce, "1")) {
							UiUtils.showDialogSingleCallBack(SplashActivity.this, body.data.description, "确定", new UiUtils.UiUtilsSingleBtnCallback() {
								@Override
								public void confirmClickListener() {
									downloadAndrodApk(body.data.url == null ? "" : body.data.url.trim(), body.message);
								}
							});
						} else {
							// Optional update: the left callback continues startup and the right
							// callback downloads.
							UiUtils.showDialogTwoBtnCallBack(SplashActivity.this, "", body.data.description, "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
								@Override
								public void leftClickListener() {
									goNext(body.message);
								}
								@Override
								public void rightClickListener() {
									downloadAndrodApk(body.data.url == null ? "" : body.data.url.trim(), body.message);
								}
							});
						}
					}
				} else {
					// An empty body gives an empty certificate string, which makes getOnlyId use
					// the UUID fallback.
					goNext("");
				}
			}

			@Override
			public void onFailure(Call<AppUpdateRespEntity> call, Throwable t) {
				//无网情况和接口失败情况下也会进入此回调
				if (t instanceof DataResultException) {
					DataResultException dataResultException = (DataResultException) t;
					// A DataResultException carries a server message, which is passed on as the
					// certificate string. Any other failure gives an empty string.
					goNext(dataResultException.getMsg());
				} else {
					//接口请求失败则认为cert无效，走老流程
					goNext("");
				}
			}
		});
	}

	/**
	 * 版本检查后按照原来流程获取oaid信息等
	 * @param certStr
	 */
	private void goNext(String certStr){

		// SDK setup comes before the identifier lookup. The identifier is then saved
		// asynchronously while navigation continues, so nothing here waits for it.
		initSDK();
		Log.i("device_id_result", "certStr ==> "+certStr);
		getOnlyId(certStr);

		boolean first_login = PreferenceSettings.getSettingBoolean(this, PreferenceSettings.SettingsField.FIRST_LOGIN, true);
		// Deep-link query parameters TYPE and GI are read from the launch URI. A missing value
		// becomes "" so the extras are never null.
		if (appLinkIntent.getData() != null) {
			Uri uri = appLinkIntent.getData();
			type = uri.getQueryParameter("TYPE");
			gi = uri.getQueryParameter("GI");
			D.logd("appLinkIntent", "TYPE==>" + type + "  GI===>" + gi);
			if (TextUtils.isEmpty(type)) {
				type = "";
			}
			if (TextUtils.isEmpty(gi)) {
				gi = "";
			}
		}
		// An empty user id means nobody is logged in, so the login screen receives the deep-link
		// extras instead of MainActivity.
		if (TextUtils.isEmpty(AppContext.getInstance().getUserId())) {
			Intent mIntent = new Intent(this,AliOneKeyLoginActivity.class);
			mIntent.putExtra("APP_LINK_TYPE", type);
			mIntent.putExtra("APP_LINK_GOODS_ID", gi);
			startActivity(mIntent);
			finish();
		} else {
			// The menu permission request uses the stored account name, role, and the auth role id
			// that initData has just loaded.
			Map<String, String> params = new HashMap<>();
			params.put("userName", AppContext.getInstance().getColaNum());
			params.put("appCode", AppContext.getInstance().getUserRole());
			UserMenuPermissionUtil.initData(getActivity());
			params.put("authRoleId", UserMenuPermissionUtil.getAuthRoleId());
			API.ApiUserMenuPermission apiUserMenuPermission = RetrfitUtil.getRetrfitInstance(this).create(API.ApiUserMenuPermission.class);
			apiUserMenuPermission.getCall(params).enqueue(new MyRetrfitCallback<ThreeLevelMenuData>(SplashActivity.this) {
				@Override
				public void onApiSuccess(com.veltanex.leyou_shop.feas.network.response.ThreeLevelMenuData threeLevelMenuData) {
					// The response is saved as JSON before initData runs again, so the reload
					// reads the fresh menu permissions.
					PreferenceSettings.setSettingString(SplashActivity.this.getActivity(), PreferenceSettings.SettingsField.USER_MENU_PERIMISSION, JsonUtil.toJson(threeLevelMenuData));
					UserMenuPermissionUtil.initData(SplashActivity.this.getActivity());
					Intent intent = new Intent();
					intent.setClass(SplashActivity.this, MainActivity.class);
					intent.putExtra("APP_LINK_TYPE", type);
					intent.putExtra("APP_LINK_GOODS_ID", gi);
					// Push-notification and payment-result extras from the launching intent are
					// copied unchanged, with false or null when they are absent.
					intent.putExtra("IS_MainActivity_JPUSH_NOTIFICATION_CLICK", SplashActivity.this.getIntent().getBooleanExtra("IS_MainActivity_JPUSH_NOTIFICATION_CLICK",false));
					intent.putExtra("MainActivity_JPUSH_MESSAGE_EXTRA", SplashActivity.this.getIntent().getStringExtra("MainActivity_JPUSH_MESSAGE_EXTRA"));
                    intent.putExtra("MainActivity_AFTER_PAYMENT", SplashActivity.this.getIntent().getBooleanExtra("MainActivity_AFTER_PAYMENT",false));
                    intent.putExtra("MainActivity_AFTER_PAYMENT_RESULT", SplashActivity.this.getIntent().getStringExtra("MainActivity_AFTER_PAYMENT_RESULT"));
					SplashActivity.this.startActivity(intent);
					SplashActivity.this.finish();
				}

				@Override
				public void onApiOrHttpFailure(String message) {
					// On failure the user is told, and the stored preferences, cache, push
					// registration and alias are cleared. This branch starts no activity, so the
					// splash stays on screen.
					UiUtils.showCrouton(SplashActivity.this.getActivity(), message);
					PreferenceSettings.clearAllData(SplashActivity.this.mContext);
					ACache.get(SplashActivity.this.mContext).clear();
					JPushInterface.stopPush(SplashActivity.this.mContext);
					JPushInterface.deleteAlias(SplashActivity.this.mContext, 0);
				}
			});
		}
	}

	private ProgressDialog pdDialog;

	/**
	 * An empty or blank URL (it was trimmed by the caller) skips the download and continues
	 * startup with the same certificate string.
	 */
	private void downloadAndrodApk(String url,String certStr) {
		if(TextUtils.isEmpty(url)){
			goNext(certStr);
		}else {
			//更新apk   apk下载路径
			InstallUtils.with(this)
					.setApkUrl(url)
					.setCallBack(new InstallUtils.DownloadCallBack() {
						@Override
						public void onStart() {
							// A non-cancelable horizontal progress dialog is created when the
							// download starts. onLoading updates this same instance.
							pdDialog = new ProgressDialog(SplashActivity.this, R.style.Theme_Transparent);
							pdDialog.setCanceledOnTouchOutside(false);
							pdDialog.setCancelable(false);
							pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							pdDialog.setMessage(getString(R.string.downloading));
							pdDialog.setProgress(0);
							pdDialog.show();
						}

						@Override
						public void onComplete(String path) {
							if (pdDialog != null && pdDialog.isShowing()) {
								pdDialog.dismiss();
							}
							// Installing an APK needs the install-unknown-apps permission, so it
							// is checked before installing.
							InstallUtils.checkInstallPermission(SplashActivity.this, new InstallUtils.InstallPermissionCallBack() {
								@Override
								public void onGranted() {
									goToInsatallApk(path);
								}

								@Override
								public void onDenied() {
									new AlertDialog.Builder(SplashActivity.this.mContext, R.style.Theme_Transparent)
											.setTitle("温馨提示")
											.setMessage("必须授权才能安装APK，请设置允许安装")
											.setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialogInterface, int i) {
													// Declining closes the splash without continuing
													// startup.
													finish();
												}
											}).setPositiveButton("设置", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											// Opens the system setting. Installation continues
											// only if the permission comes back granted.
											InstallUtils.openInstallPermissionSetting(SplashActivity.this, new InstallUtils.InstallPermissionCallBack() {
												@Override
												public void onGranted() {
													//走到这里是有权限了，继续安装
													goToInsatallApk(path);
												}

												@Override
												public void onDenied() {
													//还是没有授权，提示用户开启
													UiUtils.showCrouton(SplashActivity.this.mContext, "不允许安装授权，无法安装，扫描我们的二维码也可以安装最新版");
												}
											});
										}
									}).create().show();
								}
							});
						}

						@Override
						public void onLoading(long total, long current) {
							// A non-positive total is skipped to avoid dividing by zero.
							if (total <= 0) {
								return;
							}
							long mTotal = Long.parseLong(String.valueOf(total));
							long mCurrent = Long.parseLong(String.valueOf(current));
							// Percent is current*100/total in long arithmetic; for example 512 of
							// 2048 bytes gives 51200/2048 = 25.
							pdDialog.setProgress(Integer.parseInt((mCurrent * 100 / mTotal) + ""));
						}

						@Override
						public void onFail(Exception e) {
							UiUtils.showCrouton(SplashActivity.this.mContext, "下载失败，请检查网络");
							if (pdDialog != null && pdDialog.isShowing()) {
								pdDialog.dismiss();
							}
							// Both failure and cancel restart the update check, so the update
							// dialog can appear again instead of startup continuing.
							checkUpdate();
						}

						@Override
						public void cancle() {
							UiUtils.showCrouton(SplashActivity.this.mContext, "下载已取消");
							if (pdDialog != null && pdDialog.isShowing()) {
								pdDialog.dismiss();
							}
							checkUpdate();
						}
					})
					.startDownload();
		}
	}

	private void getOnlyId(String certStr) {
		// 没有证书时使用UUID，否则尝试获取oaid作为设备标识
		if (TextUtils.isEmpty(certStr)) {
			// Without a certificate the identifier is a UUID marked with an "_certification_error"
			// suffix.
			saveImei(UiUtils.getUUID(getActivity()) + "_certification_error");
		} else {
			demoHelper = new DemoHelper(new DemoHelper.AppIdsUpdater() {
				@Override
				public void onIdsValid(boolean isSupport, boolean isLimited, String oaid) {
					Log.i("device_id_result", "oaid ==> "+oaid+" | umid ==> "+UMConfigure.getUMIDString(getActivity()));
					if (TextUtils.isEmpty(oaid)) {
						saveImei(UiUtils.getUUID(getActivity()));
					} else {
						// The OAID is used only when it is non-empty, supported and not limited.
						// For example, oaid "abc" is saved as "android_msa_abc". Otherwise a plain
						// UUID is used.
						if (isSupport && !isLimited) {
							saveImei("msa_" + oaid);
						} else {
							saveImei(UiUtils.getUUID(getActivity()));
						}
					}
				}
			}, certStr);
			// The lookup result arrives later through onIdsValid, after goNext may already have
			// navigated away.
			demoHelper.getDeviceIds(this,true,false,false);
		}
	}


	/**
	 * Sets up the live-streaming, push, analytics, X5 and payment SDKs, with debug logging enabled
	 * for push, analytics and payment.
	 */
	private void initSDK(){
		String imei = UiUtils.getUUID(getActivity());

		// 直播相关初始化
		AUIInteractionLiveManager.setup();
		// App推送相关初始化

		JPushInterface.setDebugMode(true);
		// JPush initialization comes after setDebugMode so that initialization runs with debug
		// output on.
		JPushInterface.init(this);
		// 友盟SDK初始化
		UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "default", UMConfigure.DEVICE_TYPE_PHONE,null);
		// 日志开关,false=不会显示日志。
		UMConfigure.setLogEnabled(true);

		// X5 setup also runs the watchdog reflection shown above.
		initTencentX5();
		Pingpp.enableDebugLog(true);
	}

	/**
	 * Every stored identifier gets the "android_" prefix, so a UUID value u is stored as
	 * "android_u".
	 */
	private void saveImei(String imei) {
		Log.i("Splash_imei", "IMEI--->"+"android_" +imei);
		PreferenceSettings.setSettingStringIMEI("android_" +imei);
	}

	/**
	 * Hands the downloaded file path to the system installer.
	 */
	private void goToInsatallApk(String apkUrl) {
		InstallUtils.installAPK(this, apkUrl, new InstallUtils.InstallCallBack() {
			@Override
			public void onSuccess() {
				//onSuccess：表示系统的安装界面被打开
				SplashActivity.this.finish();
			}

			@Override
			public void onFail(Exception e) {
				UiUtils.showCrouton(SplashActivity.this.mContext, "安装出现异常，建议扫描二维码进行安装");
			}
		});
	}

	/**
	 * 删除登陆失败或其他异常信息的弹出框
	 */
	@Override
	protected void onDestroy() {
		// Any relogin dialog held by ExceptionEngine is dismissed before the activity is torn
		// down.
		if (ExceptionEngine.getReloginActionAlertDlgBuilder() != null){
			ExceptionEngine.getReloginActionAlertDlgBuilder().dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Holds the OAID helper created in getOnlyId, so the helper is not released while its callback
	 * is still pending.
	 */
	private DemoHelper demoHelper;

}
