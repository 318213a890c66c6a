/*
 * Checks the current withdrawal password with the server before it may be changed. When the
 * password view reports that input is finished, the entered value is sent. On success the same
 * value is forwarded to step one as the old password and this screen closes. On failure a dialog
 * offers either the forgot-password flow or another attempt. It registers on the default EventBus
 * for FINISH_TAG, which the later steps post when the user gives up on setting the password.
 */
package com.veltanex.leyou_shop.feas.wallet.pwd_set;

import android.content.Intent;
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
import org.greenrobot.eventbus.Subscribe;

/**
 * 修改提现密码——校验旧密码
 */
public class PlatWalletCashoutPwdVarifyOldActivity extends BaseHttpActivity{

    /**
     * String event that closes this screen; step one and step two post it when setting is
     * abandoned.
     */
    public final static String FINISH_TAG = "PlatWalletCashoutPwdVarifyOldActivity_FINISH_TAG";

    private PasswordView pwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_wallet_cashout_pwd_varify_old);
        setActionBarTitle("");
        EventBus.getDefault().register(this);
        pwdView = (PasswordView) findViewById(R.id.pwd_view);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                requestVarifyOldPwd(pwdView.getStrPassword());
            }
        });
    }

    //老密码效验
    private void requestVarifyOldPwd(final String passwordStr) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("password", passwordStr);

        API.ApiYeyunRedPocketCheckPwd apiCash = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketCheckPwd.class);
        apiCash.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                // The progress indicator is left showing here because this screen finishes right
                // after starting step one.
                Intent intent = new Intent(getActivity(),PlatWalletCashOutPwdSetStepOneActivity.class);
                // The checked password is carried forward so that step two can send it as
                // "password" in the reset request.
                intent.putExtra(PlatWalletCashOutPwdSetStepOneActivity.INTENT_PASS_KEY_OLD_PWD,passwordStr);
                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(final String errorMsg) {
                setProgressShown(false);

                View.OnClickListener leftClik = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This screen stays open behind the forget flow. Later steps post
                        // FINISH_TAG to close it if the user gives up.
                        Intent intent = new Intent(getActivity(), PlatWalletForgetPwdActivity.class);
                        startActivity(intent);
                    }
                };

                View.OnClickListener rightClik = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry path: clearing lets the user enter the old password again, and
                        // finishing that input sends a new check.
                        pwdView.clearInput();
                    }
                };

                UiUtils.showPaymentDialogSet(getActivity(), leftClik, rightClik);
            }
        });
    }

    @Subscribe
    public void onEvent(String eventType) {
        if (TextUtils.equals(eventType, FINISH_TAG)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



}
