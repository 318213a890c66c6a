/*
 * Turns any Throwable from a request into an ApiException holding a numeric code and a Chinese
 * message for display. handleException tests the exception type in a fixed chain and falls back to
 * UNKNOWN; only DataResultException keeps the server's own code and text. For server codes 1010107
 * and 1010106 it also runs reloginAction, which wipes saved preferences and cache, stops push and
 * shows one modal dialog. The static builder field ties these together: it blocks a second dialog
 * while one is live, and the dialog's button clears it before sending the user back to
 * SplashActivity.
 */
package com.veltanex.leyou_shop.feas.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonParseException;
import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.SplashActivity;
import com.veltanex.leyou_shop.feas.network.converter.DataResultException;
import com.veltanex.leyou_shop.feas.util.ACache;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionEngine {
	/**
	 * 对应HTTP的状态码
	 */
	private static final int UNAUTHORIZED = 401;
	private static final int FORBIDDEN = 403;
	private static final int NOT_FOUND = 404;
	private static final int REQUEST_TIMEOUT = 408;
	private static final int INTERNAL_SERVER_ERROR = 500;
	private static final int BAD_GATEWAY = 502;
	private static final int SERVICE_UNAVAILABLE = 503;
	private static final int GATEWAY_TIMEOUT = 504;

	/**
	 * activity is used only on the relogin path; every other branch ignores it.
	 */
	public static ApiException handleException(Activity activity, Throwable e) {
		if (e instanceof HttpException) {
			HttpException httpException = (HttpException) e;
			// Every HTTP status maps to HTTP_ERROR with the same message.
			ApiException apiException = new ApiException(e, ERROR.HTTP_ERROR);
			httpException.code();
			apiException.message = "网络错误，请检查网络";
			return apiException;
		}
		if (e instanceof UnknownHostException) {
			ApiException apiException = new ApiException(e, ERROR.NETWORD_ERROR);
			apiException.message = "连接失败，请检查网络";
			return apiException;
		}
		if (e instanceof DataResultException) {
			DataResultException dataResultException = (DataResultException) e;
			// Keeps the server's code, so code can fall outside ERROR's 1000 to 1003 range; e.g.
			// 1010106 yields code 1010106, the server text as message, and a relogin dialog.
			ApiException apiException = new ApiException(dataResultException, dataResultException.getCode());
			apiException.message = dataResultException.getMsg();
			if (dataResultException.getCode() == 1010107 || dataResultException.getCode() == 1010106) {
				reloginAction(activity, apiException.message);
			}
			return apiException;
		}
		if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
			ApiException apiException = new ApiException(e, ERROR.PARSE_ERROR);
			apiException.message = "解析错误";// 均视为解析错误
			return apiException;
		}
		if (e instanceof ConnectException) {
			ApiException apiException = new ApiException(e, ERROR.NETWORD_ERROR);
			apiException.message = "连接失败";
			return apiException;
		}
		if (e instanceof SocketTimeoutException) {
			ApiException apiException = new ApiException(e, ERROR.NETWORD_ERROR);
			apiException.message = "连接超时";
			return apiException;
		}
		ApiException apiException = new ApiException(e, ERROR.UNKNOWN);
		apiException.message = "未知错误";
		return apiException;

	}

	/**
	 * Shared across all activities; non-null means a relogin dialog is live. It is reset to null
	 * on confirm, or on the next check when its owner activity is gone.
	 */
	private static AlertDialog builder;

	/**
	 * 另一台手机登录或者被停用等，跳转登录页
	 * @param activity
	 */
	private static void reloginAction(final Activity activity , String msg) {
		if (builder != null) {
			// A dialog whose activity is gone can never be tapped, so it no longer counts as showing.
			Activity owner = builder.getOwnerActivity();
			// isDestroyed exists only from API 17, hence the version check; on older devices only
			// a null owner or isFinishing frees the slot.
			if (owner == null || owner.isFinishing()
					|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && owner.isDestroyed())) {
				builder = null;
			}
		}
		// Local data and push are cleared once per dialog, so repeated relogin errors while it is
		// up do nothing more.
		if (builder == null) {
			PreferenceSettings.clearAllData(activity);
			ACache.get(activity).clear();

			//关闭极光推送推送
			JPushInterface.stopPush(activity);
			//清空别名或tag
			JPushInterface.deleteAlias(activity, 0);
			builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Transparent)).create();
			builder.setOwnerActivity(activity);
			builder.show();
			// The layout is swapped in after show(); the findViewById lookups below depend on it
			// being in place.
			builder.getWindow().setContentView(R.layout.alert_dialog);
			final TextView btnCancel = (TextView) builder.findViewById(R.id.sure_btn);
			btnCancel.setText("确定");
			TextView txt_show = (TextView) builder.findViewById(R.id.txt_show);

			// An empty message uses the default text; a message ending in @ has every @ removed,
			// e.g. "a@b@" becomes "ab"; anything else is shown as is.
			if (TextUtils.isEmpty(msg)) {
				txt_show.setText("您的账号在另一台手机登录。如非本人操作，则密码可能已泄露，建议修改密码，请先重新登录！");
			} else if (msg.endsWith("@")) {
				txt_show.setText(msg.replace("@",""));
			} else {
				txt_show.setText(msg);
			}

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Nulling builder before leaving lets a later relogin error open a fresh
					// dialog; disabling the button stops a second tap from repeating the restart.
					builder.dismiss();
					builder = null;
					btnCancel.setEnabled(false);

					((KeLeGOApplication) activity.getApplication()).clearAllAct();
					Intent intent = new Intent(activity, SplashActivity.class);
					UiUtils.startActivity(activity, intent);
				}
			});
			// With back-key cancel off, the button is the only way for the user to close the
			// dialog and reset builder.
			builder.setCancelable(false);

		}
	}

	/**
	 * Returns the live relogin dialog or null, so other code can tell whether one is pending.
	 */
	public static AlertDialog getReloginActionAlertDlgBuilder(){
		return builder;
	}

	public class ERROR {
		/**
		 * 未知错误
		 */
		public static final int UNKNOWN = 1000;
		/**
		 * 解析错误
		 */
		public static final int PARSE_ERROR = 1001;
		/**
		 * 网络错误
		 */
		public static final int NETWORD_ERROR = 1002;
		/**
		 * 协议出错
		 */
		public static final int HTTP_ERROR = 1003;
	}

	/**
	 * message is a separate field, not the Throwable detail; getMessage() returns the cause's
	 * toString(), so read message for the user text.
	 */
	public static class ApiException extends Exception {
		public int code;
		public String message;

		public ApiException(Throwable throwable, int code) {
			super(throwable);
			this.code = code;
		}

	}
}
