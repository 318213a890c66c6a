/*
 * Abstract Retrofit callback that hands any non-null 200 body straight to onApiSuccess and leaves
 * code checks to the subclass. Other statuses, including 401, and a null body are shown to the
 * user as a crouton on the activity rather than passed to the subclass. Every transport exception
 * goes to the abstract onApiErrorCode with its ExceptionEngine code.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_shop.feas.network.ExceptionEngine;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 说明：http 200 时直接回调返回体，不判断code值
 */
public abstract class MyRetrfitCallbackToCodeForcely<T> implements Callback<T> {

	private Activity activity;

	public MyRetrfitCallbackToCodeForcely(Activity activity) {
		this.activity = activity;
	}

	public abstract void onApiSuccess(T result);

	public abstract void onApiErrorCode(String msg, int code);

	@SuppressWarnings("all")
	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
				return;
			}
		}
		// A non-empty 200 body is handed over as is. Business codes are left entirely to the subclass.
		if (response.raw().code() == 200) {
			if (response.isSuccessful() && response.body() != null) {
				onApiSuccess(response.body());
			} else {
				Log.i("Retrofit", "onResponse but failed" + response.code());
				onApiOrHttpFailure("服务器内部错误 response code=" + response.code());
			}
		} else {
			Log.i("Retrofit", "http status failed" + response.raw().code());
			onApiOrHttpFailure("网络通讯错误 response code=" + response.raw().code());
		}
	}

	/**
	 * Private, so subclasses cannot intercept HTTP failures; the text is shown directly, e.g.
	 * 网络通讯错误 response code=404 for a 404 status.
	 */
	private void onApiOrHttpFailure(String msg) {
		UiUtils.showCrouton(activity, msg);
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		Log.i("Retrofit", "onFailure" + t.toString());

		String msg = ExceptionEngine.handleException(activity, t).message;
		int code = ExceptionEngine.handleException(activity, t).code;
		// Unlike the other callbacks, no code is filtered out here; only an empty message is
		// replaced with the server-error text before the abstract hook runs.
		msg = TextUtils.isEmpty(msg) ? "服务器内部错误" : msg;

		onApiErrorCode(msg, code);
	}

}
