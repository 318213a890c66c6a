/*
 * Base Retrofit callback that sorts each result into onApiSuccess or onApiOrHttpFailure, with
 * onApiErrorCode as an overridable hook for selected error codes. A response succeeds only with
 * HTTP status 200 and a BaseEntity body whose code is 0 or 200; 401 and every other status become
 * failure messages. Transport failures go through ExceptionEngine: token-expiry codes are
 * swallowed, and a few code and URL pairs go to onApiErrorCode instead. On API 17 and up, results
 * for a destroyed or finishing activity are ignored.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_shop.feas.network.ExceptionEngine;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyRetrfitCallback<T> implements Callback<T> {
    private Activity activity;

    public MyRetrfitCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract void onApiSuccess(T t);

    public abstract void onApiOrHttpFailure(String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Activity.isDestroyed exists only from API 17, so older devices skip the liveness check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // A 401 gives a fixed message, whatever the body holds.
        if (response.raw().code() == 401) {
            //参数错误但后台返回了一条统一的json数据
            BaseEntity baseEntity = (BaseEntity) response.body();
            onApiOrHttpFailure("参数错误");
            return;
        }
        // Only an exact 200 continues; any other status, such as 204, falls to the 网络通讯错误 branch
        // with the code appended.
        if (response.raw().code() == 200) {
            if (response.isSuccessful()) {
                // 成功走这这里
                // 这一步可以统一处理，例如通过code
                BaseEntity baseEntity = (BaseEntity) response.body();
                if (baseEntity == null) {
                    onApiOrHttpFailure("解析错误");
                    return;
                }
                // Business codes 0 and 200 both mean success; any other code reports the entity's
                // message.
                if (baseEntity.code == 0 || baseEntity.code == 200) {
                    //正常运行 也可做一些统一的处理
                    onApiSuccess(response.body());
                } else {
                    onApiOrHttpFailure(baseEntity.getMessage());
                }
            } else {
                // 显示服务器返回的错误信息
                Log.i("Retrofit", "onResponse but failed" + response.code());
                onApiOrHttpFailure("服务器内部错误" + response.code());
            }
        } else {
            Log.i("Retrofit", "http status failed" + response.raw().code());
            onApiOrHttpFailure("网络通讯错误" + response.raw().code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable e) {
        Log.i("Retrofit", "onFailure" + e.toString() + " ======> " + call.request().url().toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // ExceptionEngine's message and code decide the route below.
        String msg = ExceptionEngine.handleException(activity, e).message;
        int code = ExceptionEngine.handleException(activity, e).code;
        // Session-expiry codes end here, and no callback runs.
        if (code == 1010107 || code == 1010106) {
            //token 过期
            return;
        }
        // The listed code and URL pairs go to onApiErrorCode instead of the generic failure, for
        // example code 2 from the bind-card query. Code -1 always goes there, whatever the URL.
        if (code == -1
                || (code == 100 && call.request().url().toString().contains("api/cola/app/common/checkUpdate"))) {
            onApiErrorCode(msg, code);
            return;
        } else if (code == 2 && call.request().url().toString().contains("https://service.example/api/yococo/queryBindCard")) {
            onApiErrorCode(msg, code);
            return;
        } else if (code == 2 && call.request().url().toString().contains("https://service.example/api/app/checkSiginInfo")) {
            onApiErrorCode(msg, code);
            return;
        } else if (code == 400 && call.request().url().toString().contains("https://service.example/api/esign/getEsignAccountInfoByUserId")) {
            onApiErrorCode(msg, code);
            return;
        } else {
            // An empty message falls back to 服务器内部错误.
            onApiOrHttpFailure(TextUtils.isEmpty(msg) ? "服务器内部错误" : msg);
        }

    }

    /**
     * 错误码暴露出去，以便不同的错误码走不同的业务
     */
    protected void onApiErrorCode(String msg, int code) {

    }

    /**
     * 库存有误 库存返回
     */
    protected void onApiUnderStockCode(StockEntity entity) {

    }

}
