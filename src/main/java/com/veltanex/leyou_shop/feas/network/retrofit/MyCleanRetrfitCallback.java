/*
 * Base Retrofit callback that treats any HTTP-successful response with a non-null body as success.
 * The exception is business code 1010107 or 1010106: that wipes the stored session and shows a
 * non-cancelable dialog leading back to the splash screen. No other business code is rejected
 * here. Each response type must extend BaseEntity, because the body is cast to it.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.SplashActivity;
import com.veltanex.leyou_shop.feas.network.ExceptionEngine;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.util.ACache;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCleanRetrfitCallback<T> implements Callback<T> {
    private Activity activity;
    /**
     * Relogin dialog; while it is non-null, this callback instance will not open a second one.
     */
    private AlertDialog builder;

    public MyCleanRetrfitCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract void onApiSuccess(T t);

    public abstract void onApiOrHttpFailure(String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Responses that arrive after the screen is gone are dropped, and neither callback runs.
        if (activity == null || activity.isDestroyed() ||activity.isFinishing()){
            return;
        }
        if (response.isSuccessful()) {
            // 这一步可以统一处理业务错误码
            BaseEntity baseEntity = (BaseEntity) response.body();
            if (baseEntity == null) {
                onApiOrHttpFailure("BaseEntity 解析错误");
                return;
            }
            // Session codes take priority over success; the shown text comes from message, falling
            // back to msg when message is empty.
            if (baseEntity.code == 1010107 || baseEntity.code == 1010106) {
                String resMsg = TextUtils.isEmpty(baseEntity.message) ? baseEntity.msg : baseEntity.message;
                reloginAction(activity, resMsg);
                return;
            }
            // Every other business code, errors included, is handed to onApiSuccess unchanged.
            onApiSuccess(response.body());
            return;
        } else {
            Log.i("Retrofit", "http_code_error " + response.code());
            // A non-2xx status such as 500 becomes "服务器内部错误 http_code 500".
            onApiOrHttpFailure("服务器内部错误" + " http_code " + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable e) {
        Log.i("Retrofit", "onFailure" + e.toString() + " ======> " + call.request().url().toString());
        // 交给对应activity/fragment处理网络错误
        String errMsg = ExceptionEngine.handleException(activity, e).message;
        onApiOrHttpFailure(errMsg);
    }

    /**
     * Settings, cache and push registration are cleared before the dialog appears, so the session
     * is gone even if the user never taps.
     */
    private void reloginAction(final Activity activity, String exceptionMessage) {
        if (builder == null) {
            PreferenceSettings.clearAllData(activity);
            ACache.get(activity).clear();
            JPushInterface.stopPush(activity);//负责jpush的isPushStopped=true,不再接收推送通知栏的消息。
            JPushInterface.deleteAlias(activity,0);//删除极光推送的alias
            builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(activity, R.style.Theme_Transparent)).create();
            builder.show();
            builder.getWindow().setContentView(R.layout.alert_dialog);
            final TextView btnCancel = (TextView) builder.findViewById(R.id.sure_btn);
            btnCancel.setText("确定");
            TextView txtShow = (TextView) builder.findViewById(R.id.txt_show);
            if (TextUtils.isEmpty(exceptionMessage)) {
                txtShow.setText("您的账号在另一台手机登录。如非本人操作，则密码可能已泄露，建议修改密码，请先重新登录！");
            } else {
                // A trailing @ marks text to show without it; replace strips every @, so "a@b@"
                // shows as "ab".
                if (exceptionMessage.endsWith("@")) {
                    txtShow.setText(exceptionMessage.replace("@", ""));
                } else {
                    txtShow.setText(exceptionMessage);
                }
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting builder lets a later expired-session response show the dialog
                    // again; the button is disabled so repeat taps do nothing before the splash
                    // screen opens.
                    builder.dismiss();
                    builder = null;
                    btnCancel.setEnabled(false);

                    ((KeLeGOApplication) activity.getApplication()).clearAllAct();
                    Intent intent = new Intent(activity, SplashActivity.class);
                   UiUtils.startActivity(activity, intent);
                }
            });
            // The back key cannot dismiss the dialog, so the button is the only way out.
            builder.setCancelable(false);
        }
    }

}
