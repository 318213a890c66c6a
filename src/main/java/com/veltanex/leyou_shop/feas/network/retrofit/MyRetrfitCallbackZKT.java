/*
 * Abstract Retrofit callback that treats a body success value of 1 as business success and passes
 * that body to onApiSuccess. A null body, any other success value, HTTP 401 and non-200 statuses
 * all go to onApiOrHttpFailure with a message. On API 17+, responses arriving after the activity
 * is finishing or destroyed are dropped. Transport exceptions mapped by ExceptionEngine to -1 or
 * 100 go to onApiErrorCode, and all other exceptions go to onApiOrHttpFailure.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_shop.feas.network.ExceptionEngine;
import com.veltanex.leyou_shop.feas.network.response.BaseEntityZKT;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 说明：具体业务判断看success值
 */
public abstract class MyRetrfitCallbackZKT<T> implements Callback<T> {

	private Activity activity;

	public MyRetrfitCallbackZKT(Activity activity) {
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
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
				return;
			}
		}
		if (response.raw().code() == 401) {
			 BaseEntityZKT entity = (BaseEntityZKT) response.body();
			onApiOrHttpFailure("参数错误");
		} else if (response.raw().code() == 200) {
			if (response.isSuccessful()) {
				 BaseEntityZKT entity = (BaseEntityZKT) response.body();

				if(entity==null){
					onApiOrHttpFailure("服务器内部错误");
				}else if(entity.success==1){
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
		// onApiErrorCode does nothing unless overridden, so these two codes are silent by default;
		// other codes fall back to a non-empty message for onApiOrHttpFailure.
		if(code==-1||code==100){
			onApiErrorCode(msg,code);
		}else{
			//防止空指针
			msg=TextUtils.isEmpty(msg)?"服务器内部错误":msg;
			onApiOrHttpFailure(msg);
		}
	}

}
