/*
 * Behaves exactly like AlipayMiniProgramCallbackICBCActivity. It reads code and errmsg from the
 * data Uri, logs them, and then either posts them on the default EventBus as an
 * AlipayMiniPrgrmPayResult or, if the SystemInfo check on MainActivity fails, relaunches through
 * SplashActivity with the MainActivity_AFTER_PAYMENT flag. It finishes in both cases.
 */
package com.veltanex.leyou_shop.feas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.SystemInfo;
import com.veltanex.leyou_shop.feas.wallet.bean.AlipayMiniPrgrmPayResult;

import org.greenrobot.eventbus.EventBus;

public class AlipayMiniProgramCallbackTongLianActivity extends BaseHttpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_mini_prgrm_result_layout);
        showMsg();
    }

    /**
     * 显示信息
     */
    private void showMsg() {
        Intent intent = getIntent();
        if (null != intent) {
            try {
                Uri uri = intent.getData();
                uri.toString();

                // A query parameter that is absent yields null; a null code does not match
                // "cancel", so it is posted as null.
                String code = uri.getQueryParameter("code");
                String errMsg = uri.getQueryParameter("errmsg");
                String msg = "支付结果 == 》errCode = " + code + " ---- errStr = " + errMsg + "\n 支付状态 ---》" + code;
                Log.i("showMsg", msg);

                if (SystemInfo.isExsitMianActivity(this, MainActivity.class)) {
                    // A code of "cancel" is turned into "1000" before posting; every other code,
                    // including null, is posted exactly as it was read.
                    if (TextUtils.equals(code, "cancel")) {//cancel代表取消支付
                        code = "1000";
                    }
                    EventBus.getDefault().post(new AlipayMiniPrgrmPayResult(code, errMsg));
                    Log.i("paypaypay", "Ali event");
                } else {
                    Log.i("paypaypay", "Ali restart");
                    Intent splashIntent = new Intent(getActivity(), SplashActivity.class);
                    splashIntent.putExtra("MainActivity_AFTER_PAYMENT", true);
                    startActivity(splashIntent);
                }
                finish();

            } catch (Exception e) {
            }
        }
    }
}
