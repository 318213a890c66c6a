/*
 * Abstract Retrofit callback that routes a 200 response by the body's code field rather than a
 * success flag. Codes 0, 2000 and 4000 reach onApiSuccess, 6 goes to onApiUnderStockCode, and 2
 * and 10102190 go to onApiUnderOrderQueryCode. Code 1 is a success only for two request paths and
 * is otherwise an onApiErrorCode call, and any other code passes the server message to
 * onApiOrHttpFailure. HTTP 401, other statuses and a null body become failure messages, and on API
 * 17+ responses arriving after the activity is finishing or destroyed are dropped.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_shop.feas.network.ExceptionEngine;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 说明：具体业务判断看code值
 */
public abstract class MyRetrfitCallbackToCode<T> implements Callback<T> {

	private Activity activity;

	public MyRetrfitCallbackToCode(Activity activity) {
		this.activity = activity;
	}

	public abstract void onApiSuccess(T result);
	protected void onCodeSwipeCode1(T result){

	};

	public abstract void onApiOrHttpFailure(String msg);

	protected void onApiUnderStockCode(T result) {

	}
	protected void onApiUnderOrderQueryCode(T result) {
		//code为10102190或2时的回调
	}
	protected void onApiErrorCode(String msg, int code) {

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
			BaseEntity entity = (BaseEntity) response.body();
			onApiOrHttpFailure("参数错误");
		} else if (response.raw().code() == 200) {
			if (response.isSuccessful()) {
				BaseEntity entity = (BaseEntity) response.body();
				if (entity == null) {
					// At this point the status is 200, so a null body yields the server-error text
					// followed by 200.
					onApiOrHttpFailure("服务器内部错误" + response.code());
					return;
				}
				if(entity.code == 6){//code==6，库存不足
					onApiUnderStockCode(response.body());
				}else if(entity.code == 10102190){//code==10102190，订单交易查询轮询
					onApiUnderOrderQueryCode(response.body());
				}else if(entity.code == 2){//code==2，订单交易查询轮询
					onApiUnderOrderQueryCode(response.body());
				}else if(entity.code == 0){
					onApiSuccess(response.body());
				}else if(entity.code == 1){
					// The path test is a substring match on the full request URL, so any host or
					// query containing either path treats code 1 as success; all other URLs get
					// code 1 and the server message through onApiErrorCode.
					if(call.request().url().toString().contains("/api/cola/app/koplus/codeJudge")){
						onApiSuccess(response.body());
					}else if (call.request().url().toString().contains("/api/cola/app/pay/jzb/yunst/order/apply/withdraw")){
						onApiSuccess(response.body());
					} else{
						onApiErrorCode(entity.message, entity.code);
					}
				}else if(entity.code == 4000){
					onApiSuccess(response.body());
				}
				else if(entity.code == 2000){
					onApiSuccess(response.body());
				}
				else{
					// Any code not matched above, e.g. 3, ends here with the server's message.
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
		// Codes 1 and 2 from ExceptionEngine join -1 and 100 on the onApiErrorCode path, which is
		// empty by default, so these failures are silent unless a subclass overrides it.
		if(code==-1||code==100||code==2||code==1){
			onApiErrorCode(msg,code);
		}else{
			//防止空指针
			msg=TextUtils.isEmpty(msg)?"服务器内部错误":msg;
			onApiOrHttpFailure(msg);
		}
	}

}
