/*
 * Three asynchronous steps run in a chain. The carrier SDK listener yields a token, requestPhone
 * trades it for a phone number, and requestLoginAction logs in with that number through
 * LoginRetrofitCallback. Any failure along the chain closes the SDK auth page and falls back to
 * goOtherLogin, which starts LoginActivity and finishes this screen. Only a user cancel on the
 * auth page just finishes. The deep-link values linkGU and linkType are read once in onCreate and
 * handed to both the login callback and the fallback, so the linked goods survive whichever route
 * is taken.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ResultCode;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.ali_onekey_login.config.FullPortConfig;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.reponse.GetKeyLoginPhoneRespEntity;
import com.veltanex.leyou_shop.feas.network.response.LoginEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.LoginRetrofitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 本机号码一键登录 (carrier number authentication). The auth page (FullPortConfig) gives a carrier
 * token; the server turns it into the phone number, which then logs in like the other logins
 * (LoginRetrofitCallback). When the carrier cannot authenticate, or the user picks another way,
 * the password / SMS login (LoginActivity) opens.
 */
public class AliOneKeyLoginActivity extends BaseHttpActivity {

    /**
     * Key handed to setAuthSDKInfo, which runs before the auth page is configured and a token is
     * requested.
     */
    private static final String AUTH_SECRET = "YOUR_AUTH_SECRET";
    /**
     * Only a result carrying this request code closes the screen in onActivityResult; other
     * results are ignored here.
     */
    private static final int REQUEST_OTHER_LOGIN = 1002;

    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * Deep-link goods id, forwarded to LoginRetrofitCallback and LoginActivity; it stays empty
     * when no APP_LINK_GOODS_ID extra is given, and linkType then stays null.
     */
    private String linkGU = "";
    private String linkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_one_key_login);

        // The link type is read only when a goods id is present, so a type sent without an id is
        // dropped.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("APP_LINK_GOODS_ID"))) {
            linkGU = getIntent().getStringExtra("APP_LINK_GOODS_ID");
            linkType = getIntent().getStringExtra("APP_LINK_TYPE");
        }

        findViewById(R.id.tv_other_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOtherLogin(null);
            }
        });

        // The listener is set up before setAuthSDKInfo and getLoginToken, so every token or
        // failure from the request below arrives here.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                TokenRet tokenRet = TokenRet.fromJson(result);
                // The auth page opening is reported here too; only a token ends it.
                if (tokenRet != null && ResultCode.CODE_SUCCESS.equals(tokenRet.getCode())) {
                    requestPhone(tokenRet.getToken());
                }
            }

            @Override
            public void onTokenFailed(String result) {
                TokenRet tokenRet = TokenRet.fromJson(result);
                String code = tokenRet == null ? null : tokenRet.getCode();
                // The auth page is closed before either branch runs, so no SDK page is left behind
                // LoginActivity or over a finished screen.
                mPhoneNumberAuthHelper.quitLoginPage();
                // A user cancel ends the login with no fallback. Any other code, including null
                // when the JSON could not be parsed, opens LoginActivity with that code.
                if (ResultCode.CODE_ERROR_USER_CANCEL.equals(code)) {
                    finish();
                } else {
                    goOtherLogin(code);
                }
            }
        });
        mPhoneNumberAuthHelper.setAuthSDKInfo(AUTH_SECRET);
        new FullPortConfig(this, mPhoneNumberAuthHelper).configAuthPage();
        // Requests a token with a 5000 ms timeout; the outcome comes back through the listener
        // above.
        mPhoneNumberAuthHelper.getLoginToken(this, 5000);
    }

    /**
     * Exchanges the carrier token for the phone number, then logs in with it.
     */
    private void requestPhone(String token) {
        // On success the progress is not hidden here; the login request follows while it is still
        // shown.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetKeyLoginPhone.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<GetKeyLoginPhoneRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(GetKeyLoginPhoneRespEntity response) {
                        // msisdn is the phone number the server resolved from the carrier token,
                        // and it is used as the login account.
                        requestLoginAction(response.data.msisdn);
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        mPhoneNumberAuthHelper.quitLoginPage();
                        UiUtils.showCrouton(getActivity(), msg);
                        goOtherLogin(null);
                    }
                });
    }

    private void requestLoginAction(String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("account", phoneNumber);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiOneKeyLogin.class)
                .getCall(params)
                .enqueue(new LoginRetrofitCallback(this, linkGU, linkType) {
                    @Override
                    public void onApiSuccess(LoginEntity response) {
                        // The shared login handling, built with the deep-link values, runs first;
                        // only then is the SDK page closed.
                        super.onApiSuccess(response);
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        // After the shared failure handling, the user sees the message and is
                        // moved to the password / SMS login.
                        super.onApiOrHttpFailure(msg);
                        mPhoneNumberAuthHelper.quitLoginPage();
                        UiUtils.showCrouton(getActivity(), msg);
                        goOtherLogin(null);
                    }
                });
    }

    /**
     * Opens the password / SMS login in place of this screen; code is the carrier's failure code,
     * if any.
     */
    private void goOtherLogin(String code) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // A null code (server or login failure, or the user choosing another way) adds no
        // ONE_KEY_LOGIN_FLAG extra.
        if (code != null) {
            intent.putExtra(LoginActivity.ONE_KEY_LOGIN_FLAG, code);
        }
        intent.putExtra("APP_LINK_TYPE", linkType);
        intent.putExtra("APP_LINK_GOODS_ID", linkGU);
        startActivity(intent);
        // Finishing here keeps this screen out of the back stack under LoginActivity.
        finish();
    }

    /**
     * The auth page's "other way" opens LoginActivity for a result (FullPortConfig); coming back
     * from it closes this screen as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OTHER_LOGIN) {
            finish();
        }
    }
}
