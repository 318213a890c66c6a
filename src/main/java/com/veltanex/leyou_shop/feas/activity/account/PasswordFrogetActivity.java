/*
 * Resets a password with an SMS captcha, in one of two modes picked by the FIRST_LOGIN_CHANGE
 * intent extra: the normal forgotten-password flow, or a forced change after the first login. In
 * first-login mode, a LoginEntity.DataBean passed under USER_INFO fills in and locks the phone and
 * account-number fields. onCreate wires the views and listeners, and onClick handles both the
 * captcha request and the submit. A successful submit in normal mode just finishes. In first-login
 * mode, setUserInfo persists dataBean, builds the "mine" menu and opens MainActivity. Two server
 * codes send the user to reloginAction instead, which wipes local data and restarts at
 * SplashActivity.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.SplashActivity;
import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.custom_view.EditTextWithDel;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.LoginEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.LoginRetrofitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.ACache;
import com.veltanex.leyou_shop.feas.util.EditStatusListener;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面 点击登录后 调到重置密码界面
 * 两种情况：
 * 1.正常的忘记密码修改流程
 * 2.第一次登录后首次提示修改密码的页面
 */
public class PasswordFrogetActivity extends BaseHttpActivity implements View.OnClickListener {


    /**
     * Phone field. Its text watcher turns the captcha countdown button on and off. In first-login
     * mode it is filled from dataBean.phone, disabled, and its delete action is switched off.
     */
    private EditTextWithDel etPwdForgetPhoneNum;
    /**
     * Account number, sent as colaNum. It is not among the fields the fill listener watches and
     * submit never validates it, so it may be sent empty.
     */
    private EditTextWithDel etPwdForgetKZNum;
    private EditText etPwdForgetCaptcha;
    /**
     * New password and its confirmation. Submit hashes each one separately with BizUtil.md5.
     */
    private EditText etPwdForgetLoginPassword;
    private EditText etPwdForgetLoginPasswordAgain;
    private CheckBox cbIsShowPassword;
    private CheckBox cbIsShowPasswordAgain;
    private TextView tvSubmit;
    /**
     * Restarted only after a captcha request succeeds, and only if the previous countdown has
     * finished.
     */
    private CountDownButton btCountDown;


    /**
     * Intent extra key for the serialized LoginEntity.DataBean. It is read only when the
     * FIRST_LOGIN_CHANGE extra is non-empty.
     */
    public static final String USER_INFO = "user_info";

    /**
     * Intent extra key whose non-empty value selects first-login mode. It is read in onCreate and
     * again after a successful submit.
     */
    public static final String FIRST_LOGIN_CHANGE = "first_change";

    private String nouce;

    /**
     * Null in normal mode. In first-login mode it holds the login data that setUserInfo persists,
     * and onBackPressed uses it to choose where back goes.
     */
    private LoginEntity.DataBean dataBean;
    /**
     * Explanation text, visible only in first-login mode.
     */
    private TextView changePwdReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_froget);

        setActionBarTitle("重置密码");

        etPwdForgetPhoneNum = (EditTextWithDel) findViewById(R.id.et_pwd_forget_phone_num);
        etPwdForgetKZNum = (EditTextWithDel) findViewById(R.id.et_pwd_forget_kz_num);
        etPwdForgetCaptcha = (EditText) findViewById(R.id.et_pwd_forget_captcha);
        etPwdForgetLoginPassword = (EditText) findViewById(R.id.et_pwd_forget_login_password);
        etPwdForgetLoginPasswordAgain = (EditText) findViewById(R.id.et_pwd_forget_login_password_again);
        btCountDown = (CountDownButton) findViewById(R.id.bt_count_down);
        cbIsShowPassword = (CheckBox) findViewById(R.id.cb_is_show_password);
        cbIsShowPasswordAgain = (CheckBox) findViewById(R.id.cb_is_show_password_again);
        tvSubmit = (TextView) findViewById(R.id.tv_pwd_forget_submit);
        changePwdReason= (TextView) findViewById(R.id.change_pwd_reason);



        /**
         * 第一次登陆修改密码的情况
         */
        if (TextUtils.isEmpty(getIntent().getStringExtra(FIRST_LOGIN_CHANGE))) {
            // An absent or empty FIRST_LOGIN_CHANGE extra means normal mode: dataBean stays null
            // and the explanation is hidden.
            changePwdReason.setVisibility(View.GONE);
        } else {
            // If the USER_INFO extra is missing, dataBean is still null here, so both fields stay
            // editable below.
            dataBean = (LoginEntity.DataBean) getIntent().getSerializableExtra(USER_INFO);
            changePwdReason.setVisibility(View.VISIBLE);
        }

        if (null != dataBean) {
            // Each field is locked only when its own value is non-empty. An empty dataBean.phone
            // leaves the phone field editable even in first-login mode.
            if (!TextUtils.isEmpty(dataBean.phone)) {
                etPwdForgetPhoneNum.setText(dataBean.phone);
                etPwdForgetPhoneNum.setEnabled(false);
                etPwdForgetPhoneNum.setIsDoDeleteAction(false);
            }
            if (!TextUtils.isEmpty(dataBean.colaNum)) {
                etPwdForgetKZNum.setText(dataBean.colaNum);
                etPwdForgetKZNum.setEnabled(false);
                etPwdForgetKZNum.setIsDoDeleteAction(false);
            }
        }

        // Watches only phone, captcha and the two password fields for tvSubmit. The account number
        // field is not included.
        EditStatusListener.textChangeListener statusListener = new EditStatusListener.textChangeListener(tvSubmit);
        statusListener.addAllEditText(etPwdForgetPhoneNum, etPwdForgetCaptcha, etPwdForgetLoginPassword, etPwdForgetLoginPasswordAgain);

        //创建监听者
        EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean allFilled) {
                // Swaps the submit background between the filled and unfilled drawables. The real
                // input checks still run in onClick.
                if (allFilled) {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvSubmit.setEnabled(true);
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                    tvSubmit.setEnabled(true);
                }
            }
        });


        // Captcha requests are routed to onClick by view id, like submit.
        btCountDown.setOnClickListener(this);

        /**
         * 设置密码明文显示和隐藏两种状态切换
         */
        cbIsShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.i("CCCCCCCC", "切换密码状态：" + isChecked);
                if (isChecked) {
                    // The variation flags must be combined with TYPE_CLASS_TEXT. The
                    // visible-password variation shows plain text; the password variation masks
                    // it.
                    etPwdForgetLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPwdForgetLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // Controls only the confirmation field, independently of the first checkbox.
        cbIsShowPasswordAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.i("CCCCCCCC", "切换密码状态：" + isChecked);
                if (isChecked) {
                    etPwdForgetLoginPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPwdForgetLoginPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        /**
         * 点击提交
         */
        tvSubmit.setOnClickListener(this);

        // Only afterTextChanged does work. The countdown button's state changes only when the
        // phone text changes.
        etPwdForgetPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces counts as empty after trim, so "  " disables the button
                // and turns it gray.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    btCountDown.setEnabled(false);
                    btCountDown.setTextColor(getResources().getColor(R.color.comment_text_color_gray94));
                } else {
                    btCountDown.setEnabled(true);
                    btCountDown.setTextColor(Color.parseColor("#F11A1A"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the countdown button and tvSubmit are registered with this
        // listener.
        switch (v.getId()) {
            //获取验证码
            case R.id.bt_count_down:
                // Empty phone is checked before format. Either failure shows a crouton and returns
                // before any network call.
                if (TextUtils.isEmpty(etPwdForgetPhoneNum.getText())) {
                    UiUtils.showCroutonLong(this, "请输入注册手机号码");
                    return;
                }
                if (!UiUtils.isPhone(etPwdForgetPhoneNum.getText().toString())) {
                    UiUtils.showCroutonLong(this, "请输入正确的注册手机号码");
                    return;
                }
                // Progress is shown before the request, and both callbacks hide it again.
                setProgressShown(true);
                BizUtil.doGetCaptchaReq(etPwdForgetPhoneNum.getText().toString(), null, this, new BizCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        setProgressShown(false);

                        UiUtils.showCroutonLong(mContext, msg);
                        // The isFinish guard stops a second successful request from restarting a
                        // countdown that is still running.
                        if (btCountDown.isFinish()) {
                            btCountDown.start();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        setProgressShown(false);
                        UiUtils.showCroutonLong(mContext, s);
                    }
                });


                break;

            //提交
            case R.id.tv_pwd_forget_submit:

                //校验输入格式
                if (TextUtils.isEmpty(etPwdForgetPhoneNum.getText())) {
                    UiUtils.showCroutonLong(this, "请输入注册手机号码");
                    return;
                }
                if (TextUtils.isEmpty(etPwdForgetCaptcha.getText())) {
                    UiUtils.showCroutonLong(this, "请输入验证码");
                    return;
                }
                if (!UiUtils.isPhone(etPwdForgetPhoneNum.getText().toString())) {
                    UiUtils.showCroutonLong(this, "请输入正确的注册手机号码");
                    return;
                }
                // Checks run in a fixed order and only the first failure is reported: phone empty,
                // captcha empty, phone format, length, match, then composition. For example,
                // "abc12" fails on length, while "abc123" against "abc124" passes length but fails
                // the match.
                int len = etPwdForgetLoginPassword.getText().toString().length();
                // Length is counted in chars with both ends inclusive, so 6 and 20 pass while 5
                // and 21 fail.
                if (len < 6 || len > 20) {
                    UiUtils.showCroutonLong(this, "请设置密码长度在6-20位");
                    return;
                }
                // TextUtils.equals compares exactly, so "Abc123" and "abc123" count as different.
                if (!TextUtils.equals(etPwdForgetLoginPassword.getText().toString(), etPwdForgetLoginPasswordAgain.getText().toString())) {
                    UiUtils.showCroutonLong(this, "两次密码输入不一致");
                    return;
                }
                if (!UiUtils.isPassword(etPwdForgetLoginPassword.getText().toString())) {
                    UiUtils.showCroutonLong(this, "请将密码设置为英文和数字的组合");
                    return;
                }

                //发起网络请求并处理
                setProgressShown(true);

                // Both password values are put in the map only as BizUtil.md5 hashes. The phone
                // and captcha go as typed.
                Map<String, String> params = new HashMap<>();
                params.put("phone", etPwdForgetPhoneNum.getText().toString());
                params.put("checkCode", etPwdForgetCaptcha.getText().toString());
                // Sent even when empty, since no check above covers this field.
                params.put("colaNum", etPwdForgetKZNum.getText().toString());
                params.put("newPassword", BizUtil.md5(etPwdForgetLoginPassword.getText().toString()));
                params.put("newPassword1", BizUtil.md5(etPwdForgetLoginPasswordAgain.getText().toString()));

                // The request is queued asynchronously, and results come back through the
                // MyRetrfitCallback built with this activity.
                RetrfitUtil.getRetrfitInstance(PasswordFrogetActivity.this).create(API.ApiPasswordForget.class).getCall(params)
                        .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        // Code 0 is success. The server message is shown, or a default text if it
                        // is empty.
                        if (entity.code == 0) {
                            UiUtils.showCroutonLong(mContext, TextUtils.isEmpty(entity.message) ? "修改成功" : entity.message);

                            // The mode is read again from the intent. Normal mode just finishes;
                            // first-login mode calls setUserInfo, which needs dataBean to be
                            // non-null.
                            if (TextUtils.isEmpty(getIntent().getStringExtra(FIRST_LOGIN_CHANGE))) finish();
                            else setUserInfo();
                        } else if (entity.code == 20103003) {
                            // This code always shows a fixed captcha-error text and ignores
                            // entity.message.
                            UiUtils.showCroutonLong(mContext, "验证码错误");
                        } else if (entity.code == 1010106 || entity.code == 1010107) {
                            // These two codes open the forced re-login dialog with the server
                            // message. Any other non-zero code shows the server message, or the
                            // captcha-error text if it is empty.
                            reloginAction(entity);
                        } else
                            UiUtils.showCroutonLong(mContext, !TextUtils.isEmpty(entity.message) ? entity.message : "验证码错误");


                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        // Covers both API-level and HTTP failures. It only hides progress and
                        // shows msg, leaving the inputs as they are.
                        setProgressShown(false);
                        UiUtils.showCroutonLong(mContext, msg);
                    }
                });


                break;
        }
    }

    //一键踢出事件
    private void reloginAction(BaseEntity entity) {
        // Push is stopped and the alias deleted as soon as the dialog opens, and again on confirm.
        JPushInterface.stopPush(PasswordFrogetActivity.this);
        JPushInterface.deleteAlias(PasswordFrogetActivity.this, 0);

        // The layout is set on the dialog window after show(), so the findViewById lookups come
        // after both calls.
        final AlertDialog builder = new AlertDialog.Builder(
                new ContextThemeWrapper(PasswordFrogetActivity.this, R.style.Theme_Transparent)).create();
        if (!builder.isShowing()) {
            builder.show();
            builder.getWindow().setContentView(R.layout.alert_dialog);
            final TextView btnCancel = (TextView) builder.findViewById(R.id.sure_btn);
            btnCancel.setText("确定");
            TextView txt_show = (TextView) builder.findViewById(R.id.txt_show);

            // A null entity gets a fixed re-login text; otherwise the server message is shown.
            if (entity == null)
                txt_show.setText("需要重新登陆");
            else txt_show.setText(entity.message);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled right after dismiss so a second tap cannot repeat the
                    // cleanup. Activities are cleared before SplashActivity starts, so the new
                    // screen is not removed with them.
                    builder.dismiss();
                    btnCancel.setEnabled(false);
                    PreferenceSettings.clearAllData(mContext);//清空此应用的SharedPreferences
                    ACache.get(mContext).clear();
                    JPushInterface.stopPush(mContext);
                    JPushInterface.deleteAlias(mContext, 0);
                    //把所有的Activity全部清除栈
                    ((KeLeGOApplication) getApplication()).clearAllAct();
                    Intent intent = new Intent(mContext, SplashActivity.class);
                    UiUtils.startActivity(PasswordFrogetActivity.this, intent);
                }
            });
            // Back presses and outside touches cannot close the dialog; only the button leaves it.
            builder.setCancelable(false);

        }
    }

    private void requestLogin() {
        String account = etPwdForgetPhoneNum.getText().toString();
        String password = etPwdForgetLoginPassword.getText().toString();
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("nonce", nouce);
        params.put("password", password);

        LoginRetrofitCallback callback = new LoginRetrofitCallback(PasswordFrogetActivity.this, "", "") {
            @Override
            public void onApiSuccess(LoginEntity loginEntity) {
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                super.onApiOrHttpFailure(msg);
            }
        };
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserLogin.class).getCall(params).enqueue(callback);
    }

    //保存用户信息到本地
    private void setUserInfo() {
        // Writes each dataBean value under its own SettingsField key. This runs only after a
        // successful first-login submit.
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.SERVER_CODE, dataBean.serverCode);
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.SERVER_IP, dataBean.serverIP);
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, dataBean.userName);
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, dataBean.colaNum);
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.TOKEN, dataBean.token);
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.TOKEN, dataBean.token);
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.USER_ID, dataBean.userId);
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.TASK_ISAI, dataBean.isAI);
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.STORE_NAME, dataBean.storeName);
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.INTERGRAL, dataBean.userIntegral);
        //存储 isCola 标识
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.IS_COLA, dataBean.isCola);
        //存储判断是否是员工
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.IS_CLERK, dataBean.isClerk);

        // ORDER_FINISH_ROLE is written only when colaInfo is present, although the value itself
        // comes from dataBean.
        if (dataBean.colaInfo != null) {
            PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, dataBean.orderFinishAppRole);
        }
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.ABOUT, dataBean.aboutUsUrl);
        // Splits the comma list, so "a,b" is stored as ["a","b"]. A null or empty permitList
        // leaves PERMISSIONS untouched by this call.
        if (!TextUtils.isEmpty(dataBean.permitList)) {
            String[] sourceStrArray = dataBean.permitList.split(",");
            PreferenceSettings.setArrayString(mContext, PreferenceSettings.SettingsField.PERMISSIONS,
                    Arrays.asList(sourceStrArray));
        }
        //存储用户角色
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.USER_ROLE, dataBean.userRole);
        // Filled only when colaInfo is null, and otherwise serialized as an empty list. When
        // filled, ids run 0 to 10 with no 7. Id 1 is added only for non-clerks and ids 3 and 8
        // only when isCola is true, with both flags read from AppContext rather than dataBean.
        List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> menuList = new ArrayList<>();
        //恢复推送
        JPushInterface.resumePush(mContext);

        // A DSD role stores the delivery number from colaInfo, while DSS and PLAT store nothing
        // extra here.
        if (TextUtils.equals(dataBean.userRole, "DSD")) {
            //只有此角色 才保存经销商编号
            PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.DSD_DELIVERY_NO, dataBean.colaInfo.zzStoreDeliv);
        } else if (TextUtils.equals(dataBean.userRole, "DSS")
                || TextUtils.equals(dataBean.userRole, "PLAT")) {
            //这两种角色无需额外保存
        } else {
            // Other roles only log; the rest of setUserInfo still runs.
            Log.i("userRole", "用户角色未知错误！！！");
        }

        //生成"我的"页面菜单
        if (dataBean.colaInfo == null) {
            //调用签到
            menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(0,
                    "H5", dataBean.signInUrl, "签到"));

            //员工不显示
            if (!AppContext.getInstance().getIsClerk()) {
                //加入 我的员工
                menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(1,
                        "", "", "我的员工"));
            }

            //加入 消息通知
            menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(2,
                    "", "", "消息通知"));

            //只有 isCola 用户才显示我的设备
            if(AppContext.getInstance().getIsCola()==true){
                //加入 我的设备
                menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(3,
                        "", "", "我的设备"));
            }

            //加入 我的协议
            menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(4,
                    "", "", "我的协议"));
            //加入 优惠券
            menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(5,
                    "", "", "优惠券"));
            //加入 去赚钱
            menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(6,
                    "", "", "去赚钱"));

            //只有 isCola 用户才显示兑换记录
            if(AppContext.getInstance().getIsCola()==true) {
                //加入 兑换记录
                menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(8,
                        "", "", "兑换记录"));
            }

            //加入 意见反馈
            menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(9,
                    "", "", "意见反馈"));

            //加入客服电话
            menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(10,
                    "T", dataBean.servicePhone, "联系客服"));


        } else {
            //会员信息、头像本地缓存
            PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.BAP_CHA_CODE, dataBean.colaInfo.bapchaCode);
            // When colaInfo is present, its code, avatar and file URL are cached instead of
            // building a menu.
            PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.USER_HEAD, dataBean.colaInfo.headPic);
            PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.FILE_URL, dataBean.colaInfo.fileUrl);
        }
        // Service phone and sign-in URL are stored in both branches.
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.SERVICE_PHONE, dataBean.servicePhone);
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.SIGN_URL, dataBean.signInUrl);
        // The menu is saved as JSON under MINE_TAB_MENUS. An empty list is stored as "[]".
        String response = new Gson().toJson(menuList);
        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.MINE_TAB_MENUS, response);

        //清掉所有activity
        ((KeLeGOApplication) getApplication()).clearAllAct();
        // The activity stack is cleared first, so MainActivity becomes the only screen; this one
        // then finishes.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // In first-login mode, back opens LoginActivity and finishes this screen instead of
        // returning to whatever was below it.
        if (dataBean != null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
