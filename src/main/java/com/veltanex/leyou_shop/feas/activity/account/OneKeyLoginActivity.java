/*
 * Signs the user in by phone number through a carrier one-tap login page and falls back to
 * LoginActivity when that fails or is declined. onCreate styles the page and opens it. A returned
 * token is exchanged for the phone number, which is then posted as the account to the one-key
 * login endpoint. Any failure, SDK exception or "other login" click closes the one-tap page and
 * starts LoginActivity with the app-link goods id and type. The loading dialog ld is created when
 * the token arrives and destroyed on success or failure of the follow-up requests.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.reponse.GetKeyLoginPhoneRespEntity;
import com.veltanex.leyou_shop.feas.network.response.LoginEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.LoginRetrofitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.onekeylogin.ConfigUI;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.ixrenix.jiyansdk.AuthHelper;
import com.ixrenix.jiyansdk.GlobalAuthInfo;
import com.ixrenix.jiyansdk.ui.LoadingDialog;
import com.ixrenix.jiyansdk.ui.LoginActivityCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;
import com.ixrenix.jiyansdk.utils.NetworkInfo;
import com.ixrenix.jiyansdk.utils.OperatorType;

import java.util.HashMap;
import java.util.Map;

public class OneKeyLoginActivity extends BaseHttpActivity {

    /**
     * Extra key marking where the screen was opened from. The exception handler checks the same
     * string to decide whether to show a toast.
     */
    public static final String FROM_WHERE = "OneKeyLoginActivity_FROM_WHERE";
    private ConfigUI config;
    private LoadingDialog ld;
    private String linkGU, linkType;

    private String linkPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_login);

        config = new ConfigUI();
        config.configPortraitFullscreen(this);

        config.setOnCommonLoginClickListener(new ConfigUI.CommonLoginCLickListener() {
            @Override
            public void onCLick() {
                openLoginScreen();
            }

        });

        startLoginActivity();

        // The app-link extras are copied only when a goods id is present; otherwise linkGU,
        // linkType and linkPage stay null and are forwarded as null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("APP_LINK_GOODS_ID"))){
            linkGU = getIntent().getStringExtra("APP_LINK_GOODS_ID");
            linkType = getIntent().getStringExtra("APP_LINK_TYPE");
            linkPage = linkType;
        }

    }

    void startLoginActivity(){

        AuthHelper.startLoginActivity(this, null, new LoginActivityCallback() {
            //一键登录成功，用获取到的token换取手机号
            @Override
            public void oneClickLoginCompletion(String token) {
                Log.i("Demo", "已获取token");
                // Kept in ld so that backToLogin or the login success handler can dismiss it
                // later.
                ld = LoadingDialog.show(OneKeyLoginActivity.this);

                // The carrier detected from the network goes into the request.
                OperatorType operatorType = NetworkInfo.getOperatorType();
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", "YOUR_APP_ID");
                params.put("appSecret", "YOUR_APP_SECRET");
                params.put("carrier", OperatorType.getString(operatorType));
                params.put("expandParams", "");
                params.put("jyToken", token);
                // Only this carrier also needs the SDK's global auth code in the exchange request.
                if (operatorType == OperatorType.CTCC) {
                    params.put("authCode", GlobalAuthInfo.getAuthCode());
                }
                RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetKeyLoginPhone.class)
                        .getCall(params)
                        .enqueue(new MyRetrfitCallback<GetKeyLoginPhoneRespEntity>(getActivity()) {
                            @Override
                            public void onApiSuccess(GetKeyLoginPhoneRespEntity response) {
                                // The phone number from the exchange becomes the account for the
                                // second request.
                                requestLoginAction(response.data.msisdn);
                            }

                            @Override
                            public void onApiOrHttpFailure(String msg) {
                                // A failed exchange shows the message and reopens the normal login
                                // screen.
                                backToLogin(msg);
                            }
                        });
            }

            //用户点击切换账号按钮
            @Override
            public void clickedSwitchAccountButton() {
                Log.i("OneKeyLoginActivity", "你点击切换账号按钮");
            }

            //用户点击返回键
            @Override
            public void clickedCloseButton() {
                Log.i("OneKeyLoginActivity", "你点击了关闭/回退按钮");
                finish();
            }

            @Override
            public void aExceptionOccurred(JiYanException e) {
                // The one-tap page is closed before the fallback screen starts.
                AuthHelper.closeLoginActivity();
                Log.e("OneKeyLoginActivity", e.getDetail());

                // The toast appears only when no FROM_WHERE extra was passed.
                if(TextUtils.isEmpty(getIntent().getStringExtra("OneKeyLoginActivity_FROM_WHERE"))){
                    Toast.makeText(getActivity(), e.getMsg(), Toast.LENGTH_LONG).show();
                }

                Intent intent = new Intent(getActivity(),LoginActivity.class);
                // Forwards the SDK error code so the login screen can tell it came from a failed
                // one-key attempt.
                intent.putExtra("LoginActivity_ONE_KEY_LOGIN_FLAG", e.getCode());
                intent.putExtra("APP_LINK_TYPE",linkType);
                intent.putExtra("APP_LINK_GOODS_ID",linkGU);
                startActivity(intent);

                finish();
            }
        });
    }

    private void requestLoginAction(String phoneNumber) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("account", phoneNumber);

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiOneKeyLogin.class)
                .getCall(params)
                .enqueue(new LoginRetrofitCallback(this, linkGU, linkPage) {
                    @Override
                    public void onApiSuccess(LoginEntity response) {
                        // The base callback runs first; then the dialog and the one-tap page are
                        // closed.
                        super.onApiSuccess(response);
                        ld.destory();
                        AuthHelper.closeLoginActivity();
                    }
                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        // The base failure handling runs before falling back to the login screen.
                        super.onApiOrHttpFailure(msg);
                        backToLogin(msg);
                    }
                });
    }

    // A failed one-key sign-in shows its message and falls back to the login screen.
    private void backToLogin(String msg) {
        UiUtils.showCrouton(getActivity(), msg);
        ld.destory();
        openLoginScreen();
    }

    // Opens the login screen with the app link, closes the one-key page and this screen.
    private void openLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("APP_LINK_TYPE",linkType);
        intent.putExtra("APP_LINK_GOODS_ID",linkGU);
        startActivity(intent);

        AuthHelper.closeLoginActivity();
        finish();
    }

}
