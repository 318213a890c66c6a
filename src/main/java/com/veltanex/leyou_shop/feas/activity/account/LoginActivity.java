/*
 * Runs the login screen, which offers two modes: a phone number with an SMS code, or an account
 * with a password. defaultType picks the mode; setUiStatus rebuilds the labels, hints, input types
 * and length limits for it. Text watchers enable the submit button only when both fields hold
 * non-blank text. A submit first requires the agreement checkbox, then validates the input,
 * fetches a nonce through BizUtil.getNonce and only then sends the login request, whose success
 * path is handled in LoginRetrofitCallback. The screen also checks for mock location on create,
 * opens a hidden settings screen after repeated logo taps in debug builds, and exits the app on a
 * second back press.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.LoginEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.LoginRetrofitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SystemInfo;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.rc.RcHelper;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * <p>
 * 验证码登录   密码登录
 *
 */
public class LoginActivity extends BaseHttpActivity implements View.OnClickListener {

    public static final String TAG = "UserLoginActivity";
    public static final int AUTO_LOGIN = 0;

    /**
     * Intent extra key; when its value equals "10004", onCreate hides the one-key login entry, and
     * any other value, including a missing extra, shows it.
     */
    public static final String ONE_KEY_LOGIN_FLAG = "LoginActivity_ONE_KEY_LOGIN_FLAG";

    private TextView tvLoginType;
    private TextView tvTextLoginName;
    private EditText etLoginName;
    private TextView tvTextLoginToken;
    private EditText etLoginToken;
    private CheckBox cbIsShowPassword;
    private CountDownButton btCaptcha;
    private TextView tvLoginTypeSwitch;
    private TextView tvLoginSubmit;
    private ImageView tv_cola_logo;
    private CheckBox cbAgree;
    private TextView tvKlgoPrivacy;
    /**
     * Nonce from BizUtil.getNonce, set just before each login request and sent with it; after a
     * failed login it is fetched again so the next attempt carries a fresh value.
     */
    private String nouce;
    /**
     * Mirrors the agreement checkbox; while false, a submit stops before any validation or network
     * call.
     */
    private boolean isAgreed;
    private TextView tv_version;

    /**
     * Whether the name field and the token field hold non-blank text; setBtnClick enables submit
     * only when both are true.
     */
    private boolean isHaveZh, isHaveMm;

    /**
     * Set by the first back press and cleared by mCancelExitHandler 1500 ms later, so only a
     * second press inside that window exits.
     */
    private boolean mToExitYcard = false;
    private Toast mExitToast;
    private static final int MSG_EXIT = 1;

    private final int LOGIN_TYPE_CAPTCHA = 0x10001;
    private final int LOGIN_TYPE_PASSWORD = 0x10002;
    /**
     * Starts in captcha mode; the switch link toggles it between the two constants and setUiStatus
     * reads it.
     */
    private int defaultType = LOGIN_TYPE_CAPTCHA;

    /**
     * Deep-link goods id and type from the launching intent, passed on to LoginRetrofitCallback
     * and to the one-key login screen; linkGU stays empty and linkType null when no goods id was
     * supplied.
     */
    private String linkGU = "";
    private String linkType;

    private final String TEXT_AGREEMENT = "《可乐Go隐私政策》《可乐Go用户协议》和《可乐Go钱包服务协议》";

    private int mSecretNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //检测虚拟定位
        mockCheck();

        tvLoginType = (TextView) findViewById(R.id.tv_login_type);
        tvTextLoginName = (TextView) findViewById(R.id.tv_text_login_name);
        etLoginName = (EditText) findViewById(R.id.et_login_name);
        tvTextLoginToken = (TextView) findViewById(R.id.tv_text_login_token);
        etLoginToken = (EditText) findViewById(R.id.et_login_token);
        cbIsShowPassword = (CheckBox) findViewById(R.id.cb_is_show_password);
        btCaptcha = (CountDownButton) findViewById(R.id.bt_captcha);
        tvLoginTypeSwitch = (TextView) findViewById(R.id.tv_login_type_switch);
        tvLoginSubmit = (TextView) findViewById(R.id.tv_login_submit);
        tv_cola_logo = (ImageView) findViewById(R.id.tv_cola_logo);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        tvKlgoPrivacy = (TextView) findViewById(R.id.tv_klgo_privacy);
        tv_version = (TextView) findViewById(R.id.tv_app_Version);
        // Only a first value; onResume rewrites this label with a host prefix.
        tv_version.setText(SystemInfo.currentVersion(LoginActivity.this));
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreed = isChecked;
            }
        });

        findViewById(R.id.tv_action_fast_regist).setOnClickListener(this);
        findViewById(R.id.tv_action_password_forget).setOnClickListener(this);
        tvLoginSubmit.setOnClickListener(this);
        tvLoginTypeSwitch.setOnClickListener(this);
        btCaptcha.setOnClickListener(this);
        tv_cola_logo.setOnClickListener(this);

        // 长按logo 显示IMEI
        tv_cola_logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only debug builds with a stored, non-empty IMEI show it; returning false lets
                // the normal click handling go on.
                if (UiUtils.isApkInDebug(LoginActivity.this)
                        && !TextUtils.isEmpty(PreferenceSettings.getSettingStringIMEI(getActivity(), ""))) {
                    UiUtils.showCrouton(getActivity(), PreferenceSettings.getSettingStringIMEI(getActivity(), ""));
                }
                return false;
            }
        });


        // Called here before the text watchers below are attached, so clearing the fields at
        // startup cannot run them.
        setUiStatus();

        cbIsShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("CCCCCCCC", "切换密码状态：" + isChecked);
                if (isChecked) {
                    // Switching the input type between the visible and the hidden password
                    // variants shows or masks the typed text without changing it.
                    etLoginToken.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etLoginToken.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        etLoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming first means a field holding only spaces counts as empty and keeps
                // submit disabled.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    isHaveZh = false;
                    // A blank name always disables submit, whatever the token field holds.
                    setBtnEnClick();
                } else {
                    isHaveZh = true;
                    // setBtnClick only ever enables, so with the token still empty the button
                    // keeps its disabled state.
                    setBtnClick();
                }
            }
        });
        etLoginToken.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    isHaveMm = false;
                    setBtnEnClick();
                } else {
                    isHaveMm = true;
                    setBtnClick();
                }
            }
        });

        // Both extras are read only when a goods id is present; otherwise linkGU stays empty and
        // linkType stays null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("APP_LINK_GOODS_ID"))) {
            linkGU = getIntent().getStringExtra("APP_LINK_GOODS_ID");
            linkType = getIntent().getStringExtra("APP_LINK_TYPE");
        }

        tvKlgoPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvKlgoPrivacy.setText(initAgreementView());

        // A fully transparent highlight keeps the agreement links from showing a coloured box when
        // tapped.
        tvKlgoPrivacy.setHighlightColor(Color.parseColor("#00000000"));


        // 标志为 10004 时隐藏一键登录入口
        if (TextUtils.equals(getIntent().getStringExtra(ONE_KEY_LOGIN_FLAG), "10004")) {
            findViewById(R.id.tv_self_phone_one_key_login).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_self_phone_one_key_login).setVisibility(View.VISIBLE);
        }

        // The deep-link extras are forwarded so the one-key login can still land on the same goods
        // after logging in.
        findViewById(R.id.tv_self_phone_one_key_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, AliOneKeyLoginActivity.class);
                intent.putExtra("APP_LINK_TYPE", linkType);
                intent.putExtra("APP_LINK_GOODS_ID", linkGU);
                startActivity(intent);
            }
        });

    }

    /**
     * When either check reports true, shows a single-button warning and also posts a shutdown 3000
     * ms later, so the app closes through clearAllAct whether or not the button is pressed. The
     * danger-app check runs only if the mock check is false, and nothing happens when both are
     * false.
     */
    private void mockCheck() {
        if (Boolean.valueOf(RcHelper.checkMock())) {//检测虚拟定位
            UiUtils.showDialogSingleCallBack(getActivity(), "警告：使用虚拟定位！程序即将关闭", "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                @Override
                public void confirmClickListener() {
                    ((KeLeGOApplication) getActivity().getApplication()).clearAllAct();
                }
            });

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {//程序延时 3 秒后关闭

                    ((KeLeGOApplication) getActivity().getApplication()).clearAllAct();
                }
            }, 3000);
        } else if (Boolean.valueOf(RcHelper.checkDangerApp())) {
            UiUtils.showDialogSingleCallBack(getActivity(), "警告：使用危险软件！程序即将关闭", "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                @Override
                public void confirmClickListener() {
                    ((KeLeGOApplication) getActivity().getApplication()).clearAllAct();
                }
            });

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {//程序延时 3 秒后关闭

                    ((KeLeGOApplication) getActivity().getApplication()).clearAllAct();
                }
            }, 3000);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is rewritten on every resume so a host changed in the hidden settings screen
        // shows up on return. Release gets no prefix, Test and UAT get one, and any other host
        // leaves the earlier text.
        if (tv_version != null) {
            String nowHost = Protocol.getDefaultHostUrl();
            String nowVersion = SystemInfo.currentVersion(LoginActivity.this);
            if (TextUtils.equals(nowHost, Protocol.Release_HOST)) {
                tv_version.setText("" + nowVersion);
            } else if (TextUtils.equals(nowHost, Protocol.Test_HOST)) {
                tv_version.setText("Test " + nowVersion);
            } else if (TextUtils.equals(nowHost, Protocol.Uat_HOST)) {
                tv_version.setText("UAT " + nowVersion);
            }
        }

        //隐私授权处理
        TencentMapInitializer.setAgreePrivacy(true);
        TencentLocationManager.setUserAgreePrivacy(true);
    }

    /**
     * Greys out and disables submit; called whenever either field becomes blank.
     */
    private void setBtnEnClick() {
        tvLoginSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
        tvLoginSubmit.setEnabled(false);
    }

    /**
     * Enables submit only when both flags are set, for example after the name is typed while the
     * token is already filled; otherwise it changes nothing.
     */
    private void setBtnClick() {

        if (isHaveZh && isHaveMm) {
            tvLoginSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
            tvLoginSubmit.setEnabled(true);
        }
    }

    // 登录 密码登陆 验证码登录
    private void setUiStatus() {
        // Clearing both fields runs the text watchers once they are attached, so every mode switch
        // leaves submit disabled until both fields are filled again.
        etLoginToken.setText("");
        etLoginName.setText("");

        // Password mode allows up to 20 characters of free text for the account and 12 for the
        // password; captcha mode limits the phone to 11 characters and the code to 6 numbers.
        if (defaultType == LOGIN_TYPE_PASSWORD) {
            // 显示密码登陆界面
            tvLoginType.setText("密码登录");
            tvTextLoginName.setText("登录账号");
            tvTextLoginToken.setText("密码");
            tvLoginTypeSwitch.setText("验证码登录");
            btCaptcha.setVisibility(View.GONE);
            cbIsShowPassword.setVisibility(View.VISIBLE);
            etLoginName.setHint("请输入手机号/可乐用户编号/平台用户编号");
            etLoginName.setInputType(InputType.TYPE_CLASS_TEXT);
            etLoginToken.setHint("请输入6-12位字母或数字组成的密码");
            etLoginToken.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etLoginToken.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            etLoginName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else {
            tvLoginType.setText("验证码登录");
            tvTextLoginName.setText("手机号");
            tvTextLoginToken.setText("验证码");
            tvLoginTypeSwitch.setText("密码登录");
            btCaptcha.setVisibility(View.VISIBLE);
            cbIsShowPassword.setVisibility(View.GONE);
            etLoginName.setHint("请输入客资预留手机号");
            etLoginName.setInputType(InputType.TYPE_CLASS_PHONE);
            etLoginToken.setHint("请输入验证码");
            etLoginToken.setInputType(InputType.TYPE_CLASS_NUMBER);
            etLoginToken.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            etLoginName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }


    public void doClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches taps for the logo, register, forgot-password, mode-switch, submit and
        // captcha-request views; the one-key login and agreement links have their own listeners.
        switch (v.getId()) {
            case R.id.tv_cola_logo:
                changeURL();
                break;
            case R.id.tv_action_fast_regist:// 快速注册
                startActivity(new Intent(LoginActivity.this, FastRegistActivity.class));

                break;
            case R.id.tv_action_password_forget:// 密码找回
                startActivity(new Intent(LoginActivity.this, PasswordFrogetActivity.class));
                break;
            case R.id.tv_login_type_switch:// 切换登录方式并刷新界面

                Log.i("isFastDoubleClick", "passed");
                // Toggles between the two modes and rebuilds the form, which also clears whatever
                // was typed.
                if (defaultType == LOGIN_TYPE_PASSWORD) {
                    defaultType = LOGIN_TYPE_CAPTCHA;
                } else {
                    defaultType = LOGIN_TYPE_PASSWORD;
                }
                setUiStatus();
                break;
            case R.id.tv_login_submit:// 校验登录

                // The agreement check comes first, so nothing is validated or requested until the
                // box is ticked.
                if (!isAgreed) {
                    UiUtils.showCroutonLong(LoginActivity.this, "请勾选隐私政策与椰云协议");
                    return;
                }

                if (defaultType == LOGIN_TYPE_PASSWORD) {
                    // 如果是密码登陆
                    if (TextUtils.isEmpty(etLoginName.getText())) {
                        UiUtils.showCroutonLong(this, "请输入登录账号");
                        return;
                    }
                    if (TextUtils.isEmpty(etLoginToken.getText())) {
                        UiUtils.showCroutonLong(this, "请输入登录密码");
                        return;
                    }
                    if (TextUtils.isEmpty(etLoginName.getText())) {
                        UiUtils.showCroutonLong(this, "请输入登录手机号码");
                        return;
                    }


                    // The length filter already stops input at 12 characters, so in practice this
                    // catches passwords shorter than 6; for example a 5-character password stops
                    // here with a message.
                    int maxLength = 12;
                    int minLength = 6;
                    int length = etLoginToken.getText().toString().length();
                    if (length < minLength || length > maxLength) {
                        UiUtils.showCroutonLong(this, "密码长度在6-12位");
                        return;
                    }

                    // A nonce is fetched for every attempt and the request is sent only from its
                    // success callback, so a nonce failure shows a message and sends no login.
                    BizUtil.getNonce(this, new BizCallback() {
                        @Override
                        public void onSuccess(String data) {
                            nouce = data;
                            requestLogin();
                        }

                        @Override
                        public void onFail(String message) {
                            UiUtils.showCroutonLong(mContext, message);
                        }
                    });

                } else {
                    // 验证码登录
                    if (TextUtils.isEmpty(etLoginName.getText())) {
                        UiUtils.showCroutonLong(this, "请输入登录手机号码");
                        return;
                    } else if (!UiUtils.isPhone(etLoginName.getText().toString())) {
                        UiUtils.showCroutonLong(this, "请输入正确的登录手机号码");
                        return;
                    }
                    if (TextUtils.isEmpty(etLoginToken.getText())) {
                        UiUtils.showCroutonLong(this, "请输入收到的验证码");
                        return;
                    }

                    BizUtil.getNonce(this, new BizCallback() {
                        @Override
                        public void onSuccess(String data) {
                            nouce = data;
                            requestLoginCaptcha();
                        }

                        @Override
                        public void onFail(String message) {
                            UiUtils.showCroutonLong(mContext, message);
                        }
                    });
                }
                break;

            case R.id.bt_captcha: {// 获取验证码
                // The same phone checks as captcha login run here, before the progress indicator
                // is shown or any request is made.
                if (TextUtils.isEmpty(etLoginName.getText())) {
                    UiUtils.showCroutonLong(this, "请输入登录手机号码");
                    return;
                }
                if (!UiUtils.isPhone(etLoginName.getText().toString())) {
                    UiUtils.showCroutonLong(this, "请输入正确的登录手机号码");
                    return;
                }

                setProgressShown(true);
                setProgressShown(true);
                Map<String, String> map = new HashMap<>();
                map.put("phone", etLoginName.getText().toString());
                // bizType LOGIN marks the code request for login, although the call uses the
                // ApiCaptchaGetForReg interface.
                map.put("bizType", "LOGIN");
                Retrofit retrofit = RetrfitUtil.getRetrfitInstance(LoginActivity.this);
                retrofit.create(API.ApiCaptchaGetForReg.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity loginEntity) {

                        setProgressShown(false);

                        // The countdown starts only when the previous one has finished, so a
                        // second success while it runs does not restart it.
                        if (btCaptcha.isFinish()) {
                            btCaptcha.start();
                        }
                        // The server message is shown on success as well, so the user sees the
                        // server's own wording.
                        UiUtils.showCroutonLong(mContext, loginEntity.message);


                    }

                    @Override
                    public void onApiOrHttpFailure(String errorInfo) {
                        setProgressShown(false);
                        UiUtils.showCroutonLong(mContext, errorInfo);

                    }
                });
                break;
            }

            default:
                break;

        }
    }

    /**
     * Sends account, nonce and password; LoginRetrofitCallback, built with the deep-link values,
     * handles the general success and failure work through the super calls. On top of that this
     * callback routes rejected users and refreshes the nonce after a failure.
     */
    private void requestLogin() {
        String name = etLoginName.getText().toString();
        String pwd = etLoginToken.getText().toString();

        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("account", name);
        map.put("nonce", nouce);
        map.put("password", pwd);
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        retrofit.create(API.ApiUserLogin.class).getCall(map).enqueue(new LoginRetrofitCallback(this, linkGU, linkType) {
            @Override
            public void onApiSuccess(LoginEntity loginEntity) {
                super.onApiSuccess(loginEntity);
                // A REJECT status clears every open activity and opens the verification-progress
                // screen with the reject reason and the typed phone and password. Any other status
                // is left to the base callback.
                if (loginEntity.data.userStatus.equals("REJECT")) {
                    ((KeLeGOApplication) getApplication()).clearAllAct();
                    Intent intent = new Intent(LoginActivity.this, VarifyProgressActivity.class);
                    intent.putExtra("type", "PROGRESS_VARIFYFAIL");
                    intent.putExtra("reason", loginEntity.data.rejectReason);
                    intent.putExtra("phone", etLoginName.getText().toString());
                    intent.putExtra("pwd", etLoginToken.getText().toString());
                    startActivity(intent);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorInfo) {
                super.onApiOrHttpFailure(errorInfo);
                // The nonce is refetched after a failure so the next submit does not reuse the old
                // value; a failed refetch only shows its message.
                BizUtil.getNonce(LoginActivity.this, new BizCallback() {
                    @Override
                    public void onSuccess(String data) {
                        nouce = data;
                    }

                    @Override
                    public void onFail(String message) {
                        UiUtils.showCroutonLong(mContext, message);
                    }
                });

            }
        });

    }

    /**
     * Builds the agreement text with three tappable titles. Offsets come from TEXT_AGREEMENT: the
     * first title spans characters 0–10, the second 10–20, the single joining character 20–21 gets
     * the dark colour span, and the third title spans 21–33, which is the end of the 33-character
     * string. Changing the text means recomputing these offsets.
     */
    private SpannableStringBuilder initAgreementView() {
        // 使用SpannableString和SpannableStringBuilder用于显示不同格式文字
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(TEXT_AGREEMENT);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The UiUtils.isClickEnable and continuousClicks pair guards against repeated taps
                // opening the viewer twice.
                if (UiUtils.isClickEnable) {
                    UiUtils.continuousClicks();
                    //判断将要弹出是否为重复点击
                    Intent intent = new Intent(getActivity(), PDFDatabaseActivity.class);
                    intent.putExtra("PDFDatabaseActivityTitle", "隐私协议");
                    intent.putExtra("filepath", "https://pdf.example/2020-04-25/kele_go_privacy.pdf");
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (UiUtils.isClickEnable) {
                    UiUtils.continuousClicks();
                    Intent intent = new Intent(LoginActivity.this, PDFDatabaseActivity.class);
                    // Unlike the other two links, this one opens a PDF bundled as an asset rather
                    // than a remote file path.
                    intent.putExtra("pdf_filepath", "asset_file");
                    intent.putExtra("PDFDatabaseActivityTitle", "用户协议");
                    intent.putExtra("asset_file_path", "kele_user_agreement.pdf");
                    UiUtils.startActivity(LoginActivity.this, intent);
                }
            }

        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                if (UiUtils.isClickEnable) {
                    UiUtils.continuousClicks();
                    Intent intent = new Intent(LoginActivity.this, PDFDatabaseActivity.class);
                    intent.putExtra("PDFDatabaseActivityTitle", "可乐Go钱包服务协议");
                    intent.putExtra("filepath", "https://pdf.example/2020-04-25/KLGO_wallet_service_agreement.pdf");
                    UiUtils.startActivity(getActivity(), intent);
                }
            }

        };

        spannableStringBuilder.setSpan(clickableSpan1, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(clickableSpan2, 10, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(clickableSpan3, 21, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#111111")), 20, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    private long mLastClickTime;
    //连续点击的次数
    private int clickCount = 0;
    //最初的点击时间
    private long firstClickTime = 0;
    //每次点击的最小间隔
    private static final long MIN_CLICK_INTERVAL = 600;
    //触发点击事件所需要的点击次数
    private static final int REQUIRED_CLICKS = 10;
    //触发所有点击事件所需要的整体时间的最大间隔
    private static final long TIME_WINDOW = 10000;

    /**
     * Debug builds only. Counts logo taps and opens AppProtocolSettingActivity on the tenth tap
     * within 10000 ms of the first, then resets. A tap that arrives after the window has passed
     * resets the count and is not counted itself. For example, tap 1 at 0 ms, taps 2 to 9 before
     * 10000 ms, tap 10 at 9500 ms opens the screen, while tap 10 at 10500 ms resets to zero.
     */
    private void changeURL() {
        if (UiUtils.isApkInDebug(LoginActivity.this)) {
            long currentTime = SystemClock.elapsedRealtime();
            if (clickCount == 0) {
                // 第一次点击
                firstClickTime = currentTime;
            } else {
                long elapsedTime = currentTime - firstClickTime;
                if (elapsedTime > TIME_WINDOW) {
                    // 首个点击事件到当前时间，超出了允许的最大间隔，计数归零
                    clickCoundsReset();
                    firstClickTime = currentTime;
                    return;
                }
            }
            clickCount++;
            if (clickCount >= REQUIRED_CLICKS) {
                Intent intent = new Intent(LoginActivity.this, AppProtocolSettingActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                clickCoundsReset();
            }
        }
    }

    /**
     * Only the count is reset; firstClickTime is set again by the next tap that sees a zero count.
     */
    private void clickCoundsReset() {
        clickCount = 0;
    }

    //验证码验证
    private void requestLoginCaptcha() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("account", etLoginName.getText().toString());
        map.put("checkcode", etLoginToken.getText().toString());
        map.put("nonce", nouce);
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        retrofit.create(API.ApiUserLoginCheckCode.class).getCall(map).enqueue(new LoginRetrofitCallback(this, linkGU, linkType) {
            @Override
            public void onApiSuccess(LoginEntity loginEntity) {
                super.onApiSuccess(loginEntity);
                setProgressShown(false);
                if (loginEntity.data.userStatus.equals("REJECT")) {
                    ((KeLeGOApplication) getApplication()).clearAllAct();
                    Intent intent = new Intent(LoginActivity.this, VarifyProgressActivity.class);
                    intent.putExtra("type", "PROGRESS_VARIFYFAIL");
                    intent.putExtra("reason", loginEntity.data.rejectReason);
                    intent.putExtra("phone", etLoginName.getText().toString());
                    intent.putExtra("pwd", etLoginToken.getText().toString());
                    startActivity(intent);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorInfo) {
                super.onApiOrHttpFailure(errorInfo);
                setProgressShown(false);
                BizUtil.getNonce(LoginActivity.this, new BizCallback() {
                    @Override
                    public void onSuccess(String data) {
                        nouce = data;
                    }

                    @Override
                    public void onFail(String message) {
                        UiUtils.showCroutonLong(mContext, message);
                    }
                });

            }
        });


    }


    @Override
    public void onBackPressed() {
        // Any pending window-expiry message is removed first, so each new first press gets a full
        // 1500 ms window.
        mCancelExitHandler.removeMessages(MSG_EXIT);
        if (mToExitYcard) {
            // The second press finishes this screen and then clears all tracked activities, which
            // leaves the app.
            super.onBackPressed();
            ((KeLeGOApplication) getApplication()).clearAllAct();
        } else {
            mToExitYcard = true;
            mCancelExitHandler.sendEmptyMessageDelayed(MSG_EXIT, 1500);
            // The toast is created once and reused, so repeated first presses re-show the same
            // toast.
            if (mExitToast == null) {
                mExitToast = Toast.makeText(this, R.string.press_back_to_exit, Toast.LENGTH_SHORT);
            }
            mExitToast.show();
        }
    }

    /**
     * Only resets the exit flag when the delayed MSG_EXIT arrives; other messages are ignored.
     */
    private Handler mCancelExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == MSG_EXIT) {
                mToExitYcard = false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running is cancelled when the screen is destroyed, so it does not keep
        // ticking on a dead view.
        if (!btCaptcha.isFinish()) {
            btCaptcha.cancel();
        }
    }

}
