/*
 * Collects the new withdrawal password. When the password view reports that input is finished, it
 * opens the confirmation step with both the new password and the old-password value this screen
 * was started with. It listens on the default EventBus for plain string events. Step two posts
 * EVENT_ERROR on a mismatch, which clears the input and switches the hint text. It posts
 * EVENT_FINISH on success or on giving up, which closes this screen. Registration in onCreate and
 * removal in onDestroy keep it listening while step two is on top.
 */
package com.veltanex.leyou_shop.feas.wallet.pwd_set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.listener.OnPasswordInputFinish;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.PasswordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 提现密码设置——步骤一,输入密码
 */
public class PlatWalletCashOutPwdSetStepOneActivity extends BaseHttpActivity {

    /**
     * Extra key for the old password. The verify screen puts the checked password here, the forget
     * screen puts the marker "forget", and step two reads the value back as "oldPwd".
     */
    public static final String INTENT_PASS_KEY_OLD_PWD = "PlatWalletCashOutPwdSetStepOneActivity_INTENT_PASS_KEY_OLD_PWD";
    public static final String EVENT_FINISH = "PlatWalletCashOutPwdSetStepOneActivity_EVENT_FINISH";
    public static final String EVENT_ERROR = "PlatWalletCashOutPwdSetStepOneActivity_EVENT_ERROR";

    private PasswordView pwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeyun_cash_out_pwd_set_step_one);
        setActionBarTitle("");
        EventBus.getDefault().register(this);
        pwdView = (PasswordView) findViewById(R.id.pwd_view);

        // Start with the normal hint; tv_text_3 replaces it only after step two reports a
        // mismatch.
        findViewById(R.id.tv_text_2).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_text_3).setVisibility(View.INVISIBLE);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                Intent intent = new Intent(getActivity(),PlatWalletCashOutPwdStepTwoActivity.class);
                intent.putExtra("oldPwd",getIntent().getStringExtra(INTENT_PASS_KEY_OLD_PWD));
                intent.putExtra("pwd",pwdView.getStrPassword());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        UiUtils.showDialogTwoBtnCallBack(this, "", "是否放弃设置提现密码？", "继续设置", "放弃设置", new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void leftClickListener() {
                // Tells the entry screens of both flows to close as well, in case either is still
                // open behind this one.
                EventBus.getDefault().post(PlatWalletForgetPwdActivity.FINISH_TAG);
                EventBus.getDefault().post(PlatWalletCashoutPwdVarifyOldActivity.FINISH_TAG);
                finish();
            }

            @Override
            public void rightClickListener() {

            }
        });
    }

    @Subscribe
    public void onEvent(String eventType) {
        if (TextUtils.equals(eventType, EVENT_FINISH)) {
            finish();
        } else if (TextUtils.equals(eventType, EVENT_ERROR)) {
            // Clearing lets the user type the new password again from scratch before confirming it
            // once more.
            pwdView.clearInput();

            findViewById(R.id.tv_text_2).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_text_3).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
