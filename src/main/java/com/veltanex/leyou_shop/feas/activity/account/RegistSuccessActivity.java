/*
 * Shows the registration-success screen. Both the button and the back key post the
 * fast-registration and role-verification finish tags on EventBus's default bus, then close this
 * screen.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证角色成功注册成功
 */

public class RegistSuccessActivity extends BaseHttpActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_success);
        setActionBarTitle("注册成功");

        findViewById(R.id.tv_back_and_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭"快速注册" "角色验证界面"
                EventBus.getDefault().post("FastRegistActivity_FINISH_TAG");
                EventBus.getDefault().post("RoleVarifyActivity_FINISH_TAG");
                finish();
            }
        });
    }

    /**
     * Does exactly what the button does, so leaving by back also posts both tags.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post("FastRegistActivity_FINISH_TAG");
        EventBus.getDefault().post("RoleVarifyActivity_FINISH_TAG");
        finish();
    }
}
