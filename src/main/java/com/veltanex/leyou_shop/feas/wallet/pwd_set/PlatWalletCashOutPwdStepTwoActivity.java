/*
 * Confirms the new withdrawal password by having it typed a second time, and submits only when the
 * complete button is pressed. The entry must have at least six characters and equal the "pwd"
 * extra from step one. On a mismatch it posts EVENT_ERROR so that step one resets, then closes
 * itself. On a match the "oldPwd" extra decides which of two requests is sent, and success posts
 * EVENT_FINISH so that step one closes too. Giving up through the back dialog posts finish events
 * to step one and to both entry screens.
 */
package com.veltanex.leyou_shop.feas.wallet.pwd_set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.listener.OnPasswordInputFinish;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.PasswordView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现密码设置——步骤二,密码确认
 */
public class PlatWalletCashOutPwdStepTwoActivity extends BaseHttpActivity {

    private PasswordView pwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_wallet_cash_out_pwd_step_two);
        setActionBarTitle("");

        pwdView = (PasswordView) findViewById(R.id.pwd_view);
        // Finishing input does nothing here; only the complete button below submits.
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
            }
        });
        pwdView.setCompleteButtonVisable(true);
        pwdView.getTvComplete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a five-character entry stops here with a prompt, and no request is
                // sent.
                if (TextUtils.isEmpty(pwdView.getStrPassword()) || pwdView.getStrPassword().length() < 6) {
                    UiUtils.showCrouton(getActivity(), "请确认输入6位提现密码");
                    return;
                }

                //判断两次输入的密码是否一致
                if (TextUtils.equals(pwdView.getStrPassword(), getIntent().getStringExtra("pwd"))) {
                    requestPwdSet();
                } else {
                    // EventBus delivers this string to step one on the posting thread, so step one
                    // has already cleared its input when this screen finishes and reveals it.
                    EventBus.getDefault().post(PlatWalletCashOutPwdSetStepOneActivity.EVENT_ERROR);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        UiUtils.showDialogTwoBtnCallBack(this, "", "是否放弃设置提现密码？", "继续设置", "放弃设置", new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void leftClickListener() {
                EventBus.getDefault().post(PlatWalletCashOutPwdSetStepOneActivity.EVENT_FINISH);
                EventBus.getDefault().post(PlatWalletForgetPwdActivity.FINISH_TAG);
							EventBus.getDefault()
                        .post(PlatWalletCashoutPwdVarifyOldActivity.FINISH_TAG);
                finish();
            }

            @Override
            public void rightClickListener() {

            }
        });
    }

    //请求密码设置
    private void requestPwdSet() {
        // Each callback below hides the progress indicator again, whether the request succeeded or
        // failed.
        setProgressShown(true);
        //老密码不存在,直接去set_pwd
        if (TextUtils.isEmpty(getIntent().getStringExtra("oldPwd"))) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("password", pwdView.getStrPassword());
            API.ApiAddPassword apiCash = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiAddPassword.class);
            apiCash.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                @Override
                public void onApiSuccess(BaseEntity response) {
                    setProgressShown(false);
                    UiUtils.showCroutonSqureShape(getActivity(), "设置成功");
                    EventBus.getDefault().post(PlatWalletCashOutPwdSetStepOneActivity.EVENT_FINISH);
                    finishAfterCrouton();
                }

                @Override
                public void onApiOrHttpFailure(final String errorMsg) {
                    setProgressShown(false);
                    UiUtils.showCrouton(getActivity(), errorMsg);
                }
            });
        } else {//老密码存在或忘记密码,走重置密码
            // Reset path: the map always holds newPassword, and the old password is added under
            // "password" only when the extra is not the marker "forget". For example, oldPwd
            // "forget" sends only newPassword, while oldPwd "123456" sends both keys.
            Map<String, String> map = new HashMap<String, String>();
            map.put("newPassword", pwdView.getStrPassword());
            if (!TextUtils.equals(getIntent().getStringExtra("oldPwd"), "forget")) {
                map.put("password", getIntent().getStringExtra("oldPwd"));
            }
            API.ApiYeyunRedPocketPwdReset apiCash = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketPwdReset.class);
            apiCash.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                @Override
                public void onApiSuccess(BaseEntity response) {
                    setProgressShown(false);
                    UiUtils.showCroutonSqureShape(getActivity(), "设置成功");
                    // Closes step one behind this screen; this screen itself closes after the
                    // success message through finishAfterCrouton.
                    EventBus.getDefault().post(PlatWalletCashOutPwdSetStepOneActivity.EVENT_FINISH);
                    finishAfterCrouton();
                }

                @Override
                public void onApiOrHttpFailure(final String errorMsg) {
                    // On failure the screen stays open with the entry kept, so pressing complete
                    // again retries the same request.
                    setProgressShown(false);
                    UiUtils.showCrouton(getActivity(), errorMsg);
                }
            });
        }
    }
}
