/*
 * Abstract Retrofit callback that reduces each call to one subclass hook: onApiSuccess when the
 * HTTP status is 200 and the body's success field is 0, otherwise onApiOrHttpFailure with a
 * message. A 401 gives a fixed parameter-error message and a null 200 body a server-error message.
 * Any other status gives a network-error message ending in that status, e.g. 503. Transport
 * exceptions are mapped by ExceptionEngine, and codes -1 and 100 go to onApiErrorCode instead.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_shop.feas.network.ExceptionEngine;
import com.veltanex.leyou_shop.feas.network.reponse.BaseEntityKhh;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 说明：具体业务判断看success值
 */
public abstract class MyRetrfitCallbackKhh<T> implements Callback<T> {

	private Activity activity;

	public MyRetrfitCallbackKhh(Activity activity) {
		this.activity = activity;
	}

	public abstract void onApiSuccess(T result);

	public abstract void onApiOrHttpFailure(String msg);

	protected void onApiUnderStockCode(StockEntity stockEntity) {

	}
	protected void onApiErrorCode(String msg,int code) {

	}

	@SuppressWarnings("all")
	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		// isDestroyed exists only from API 17, so on older devices the activity check is skipped
		// and the hooks run even after the screen is gone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
				return;
			}
		}
		if (response.raw().code() == 401) {
			BaseEntityKhh entity = (BaseEntityKhh) response.body();
			onApiOrHttpFailure("参数错误");
		} else if (response.raw().code() == 200) {
			if (response.isSuccessful()) {
				BaseEntityKhh entity = (BaseEntityKhh) response.body();

				if(entity==null){
					onApiOrHttpFailure("服务器内部错误");
				}else if(entity.success==0){
					onApiSuccess(response.body());
				}else{
					onApiOrHttpFailure(entity.message);
				}

			} else {
				Log.i("Retrofit","onResponse but failed" + response.code());
				onApiOrHttpFailure("服务器内部错误" +  response.code());
			}
		} else {
			Log.i("Retrofit","http status failed" + response.raw().code());
			onApiOrHttpFailure("网络通讯错误" + response.raw().code());
		}
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		Log.i("Retrofit","onFailure" +  t.toString());

		String msg=ExceptionEngine.handleException(activity,t).message;
		int code=ExceptionEngine.handleException(activity,t).code;
		// onApiErrorCode is empty unless a subclass overrides it, so exceptions mapped to -1 or
		// 100 produce no visible callback by default; every other code reaches onApiOrHttpFailure
		// with a non-empty message.
		if(code==-1||code==100){
			onApiErrorCode(msg,code);
		}else{
			//防止空指针
			msg=TextUtils.isEmpty(msg)?"服务器内部错误":msg;
			onApiOrHttpFailure(msg);
		}
	}

}
