/*
 * Registers the app's WeChat app id each time this receiver gets a broadcast, creating a fresh
 * WeChat API handle from the receiving context; the intent's contents are ignored.
 */
package com.veltanex.leyou_shop.feas.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI mWXapi = WXAPIFactory.createWXAPI(context,null,false);
        // 将应用的appId注册到微信
        mWXapi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
