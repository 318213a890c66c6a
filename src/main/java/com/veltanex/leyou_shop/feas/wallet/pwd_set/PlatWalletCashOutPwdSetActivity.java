/*
 * Shows the withdrawal password settings screen, where two text entries each start a separate
 * flow. Changing the password begins with the old-password check screen, and a forgotten password
 * begins with the SMS captcha screen. Both flows later lead into the two-step entry of a new
 * password.
 */
package com.veltanex.leyou_shop.feas.wallet.pwd_set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

/**
 * 设置提现密码
 */
public class PlatWalletCashOutPwdSetActivity extends BaseHttpActivity{
    public interface GoNextCallback {
        void callback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_wallet_cash_out_pwd_set);
        setActionBarTitle("提现密码设置");

        findViewById(R.id.tv_change_cashout_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old password must pass the server check before a new one can be entered. On
                // success that screen forwards the checked password to step one.
                Intent intent = new Intent(getActivity(),PlatWalletCashoutPwdVarifyOldActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_forget_cashout_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),PlatWalletForgetPwdActivity.class);
                startActivity(intent);
            }
        });
    }
}
