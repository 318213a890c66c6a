/*
 * Collects a card holder's name, ID number, phone, bank card number and bank, plus an optional
 * 6-digit cash-out password. It validates them in a fixed order, asks for confirmation in a
 * dialog, and then sends one of two bind requests, chosen by the stored wallet platform type. The
 * bank is chosen on YeyunSearchBankActivity and comes back through EventBus, which sets bankId and
 * the bank label. For this reason the activity registers in onCreate and unregisters in onDestroy.
 * Intent extras decide whether the password section is shown and, for platform type "1", prefill
 * and lock the name and ID fields. A successful bind shows a message and finishes the screen.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.ContainsEmojiEditText;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 添加银行卡界面
 */

public class YeyunAddBankCardActivity extends BaseHttpActivity {
    @BindView(R.id.et_bank_card_no)
    ContainsEmojiEditText etBankCardNo;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.et_phone_num)
    ContainsEmojiEditText etPhoneNum;



    @BindView(R.id.et_cashout_password)
    EditText etCashoutPassword;
    @BindView(R.id.et_cashout_password_again)
    EditText etCashoutPasswordAgain;
    @BindView(R.id.tv_input_same_error)
    TextView tvInputSameError;


    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.et_shenfen_card_no)
    EditText etShenfenCardNo;
    @BindView(R.id.tv_xieyi_content)
    TextView tvXieyiContent;

    @BindView(R.id.tv_bank_card_submit)
    TextView tvBankCardSubmit;


    /**
     * This is true unless the intent says a password was already set. It controls both the
     * password checks on submit and whether requestCardBind sends a password.
     */
    private boolean isNeedPwd = false;

    /**
     * Stays null until a BankNameSelectEvent arrives. The requests send whatever value it holds at
     * that time.
     */
    private String bankId;//选择的开户行id

    @BindView(R.id.et_name)
    EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Registering here and unregistering in onDestroy keeps the event subscription alive for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
        // Must run after setContentView, because the binding looks up the fields' views in the
        // layout that was just set.
        ButterKnife.bind(this);
        setActionBarTitle("添加银行卡");

        // A missing extra is null, which does not equal PWD_STATUS_SET. In that case the password
        // section is shown and a password is required.
        String pwdStatus = getIntent().getStringExtra(KEY_EXTRA_PWD_STATUS);

        if (TextUtils.equals(pwdStatus, PWD_STATUS_SET)) {
            //已经设置过密码
            findViewById(R.id.ll_cashout_password).setVisibility(View.GONE);
            isNeedPwd = false;
        } else {
            //没有设置过密码
            findViewById(R.id.ll_cashout_password).setVisibility(View.VISIBLE);
            isNeedPwd = true;
        }

        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Mirrors the checkbox state in a field. Submit checks it only for platform types
                // other than "1".
                blCheckBox = b;
            }

        });
        // When no value is stored, the default "1" applies, so the prefilled and locked branch
        // below is taken.
        String plateTypeName = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1");
        if (TextUtils.equals(plateTypeName, "1")) {
            //陕西
            findViewById(R.id.ll_cantract).setVisibility(View.INVISIBLE);
            String shanxi_name = getIntent().getStringExtra(SIGN_OK_NAME_PASS_KEY);
            String shanxi_id_no = getIntent().getStringExtra(SIGN_OK_ID_NO_PASS_KEY);
            etName.setText(shanxi_name);
            etShenfenCardNo.setText(shanxi_id_no);

            // The name and ID come from the intent and are locked so they match what was already
            // signed. If the extras are missing, the fields end up empty and locked, and submit
            // then stops at the holder-name check.
            etName.setEnabled(false);
            etShenfenCardNo.setEnabled(false);
        }

    }

    /**
     * Runs when YeyunSearchBankActivity posts a selection. It stores the bank id and replaces the
     * placeholder label with the bank name in the normal text color.
     */
    @Subscribe
    public void onEvent(YeyunSearchBankActivity.BankNameSelectEvent event) {
        bankId = event.id;
        tvBankName.setText(event.bankName);
        tvBankName.setTextColor(getResources().getColor(R.color.comment_text_color));
    }


    @OnClick({R.id.tv_xieyi_content, R.id.tv_bank_card_submit, R.id.tv_bank_name})
    public void onViewClicked(View view) {
        // The platform type is read again on every click, so a preference change takes effect
        // without recreating the screen.
        String plateTypeName = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1");
        switch (view.getId()) {
            case R.id.tv_bank_name:
                Intent intent = new Intent(this, YeyunSearchBankActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_xieyi_content:
                Intent intentXieyi = new Intent(this, PDFDatabaseActivity.class);
                intentXieyi.putExtra("pdf_filepath", "asset_file");
                intentXieyi.putExtra("PDFDatabaseActivityTitle", "服务协议");
                intentXieyi.putExtra("asset_file_path", "yeyun.pdf");
                UiUtils.startActivity(YeyunAddBankCardActivity.this, intentXieyi);
                break;

            case R.id.tv_bank_card_submit:
                // The agreement checkbox is enforced only when the platform type is not "1". For
                // "1" the agreement row is hidden in onCreate.
                if (!TextUtils.equals(plateTypeName, "1")) {
                    if (!blCheckBox) {
                        UiUtils.showCrouton(getActivity(), "请阅读并同意耶云服务协议");
                        return;
                    }
                }

                // A bank counts as unselected while the label still shows the placeholder text.
                // onEvent overwrites that text when a bank is picked.
                if (TextUtils.equals("选择银行卡", tvBankName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请选择开户行");
                    return;
                }

                if (TextUtils.isEmpty(etName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写持卡人");
                    return;
                }

                if (TextUtils.isEmpty(etBankCardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                    return;
                }

                if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写手机号");
                    return;
                }

                if (TextUtils.isEmpty(etShenfenCardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写身份证号");
                    return;

                }

                // The order is: first password empty, confirmation empty, then both exactly 6
                // characters, then equal. For example, "12345"/"12345" stops at the length
                // message, and "123456"/"123457" shows the mismatch label.
                if (isNeedPwd) {
                    if (TextUtils.isEmpty(etCashoutPassword.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写提现密码");
                        return;

                    } else if (TextUtils.isEmpty(etCashoutPasswordAgain.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请再次确认提现密码");
                        return;
                    }else if(etCashoutPassword.getText().toString().length()!=6||etCashoutPasswordAgain.getText().toString().length()!=6){
                        UiUtils.showCrouton(getActivity(), "密码需要设为6位");
                        return;
                    }else if (!TextUtils.equals(etCashoutPassword.getText().toString(), etCashoutPasswordAgain.getText().toString())) {
                        tvInputSameError.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        // Hides a mismatch label left over from an earlier failed attempt once
                        // both passwords agree.
                        tvInputSameError.setVisibility(View.GONE);
                    }
                }

                // Only rightClickListener sends a request. leftClickListener is empty, so that
                // button ends the flow without binding.
                UiUtils.showDialogTwoBtnCallBack(this, "", "请保证填写银行卡为持卡人本人银行卡，以免耽误您提现", "继续", "去修改", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void leftClickListener() {

                    }

                    @Override
                    public void rightClickListener() {
                        // Re-read when the button is tapped, so the request matches the platform
                        // type stored at that moment.
                        String plateTypeName = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1");

                        if (TextUtils.equals(plateTypeName, "1")) {//陕西
                            requestCardBindShanXi();
                        } else {
                            requestCardBind();
                        }
                    }
                });

        }
    }

    /**
     * 银行卡信息校验
     */
    private void infoVerify() {
        // Turns progress on before the request, and both callbacks turn it off. On success nothing
        // else happens; on failure the server or HTTP message is shown.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("name", etName.getText().toString());
        params.put("idCard", etShenfenCardNo.getText().toString());
        params.put("mobile", etPhoneNum.getText().toString());
        params.put("bankCardNum", etBankCardNo.getText().toString());
        params.put("bankId", bankId);
        params.put("userId", AppContext.getInstance().getUserId());
        // The fixed value "bind" is sent with the card details and the current user id from
        // AppContext.
        params.put("type", "bind");
        Call<BaseEntity> responseBodyCall = RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiYeyunBankCardVerify.class)
                .getCall(params);

        responseBodyCall.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
            }


            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }


    /**
     * Written only by the agreement checkbox listener. It starts false, matching an unchecked box.
     */
    private boolean blCheckBox = false;

    /**
     * 陕西耶云卡绑定
     */
    private void requestCardBindShanXi() {
        // This request sends the bankName label text together with bankId, and no password or user
        // id.
        Map<String, String> params = new HashMap<>();
        params.put("name", etName.getText().toString());
        params.put("idCard", etShenfenCardNo.getText().toString());
        params.put("bankCardNum", etBankCardNo.getText().toString());
        params.put("bankName", tvBankName.getText().toString());
        params.put("mobile", etPhoneNum.getText().toString());
        params.put("bankId", bankId);
        Call<BaseEntity> responseBodyCall = RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiShanXiYeyunCardBind.class)
                .getCall(params);
        responseBodyCall.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                // On success, the screen shows "添加成功" and finishes, which returns the user to the
                // previous screen.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "添加成功");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // The failure message is shown in a one-button dialog instead of a crouton. The
                // confirm callback is empty, and the screen stays open so the user can edit and
                // resubmit.
                UiUtils.showDialogSingleCallBack(getActivity(), message, "确定", new UiUtils.UiUtilsSingleBtnCallback() {
                    @Override
                    public void confirmClickListener() {

                    }
                });
            }
        });
    }

    /**
     * 耶云卡绑定
     */
    private void requestCardBind() {
        // Progress is turned on here, and each callback turns it off before reporting.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The password is included only when the password section was shown and validated on
        // submit.
        if (isNeedPwd) {
            params.put("password", etCashoutPassword.getText().toString());
        }

        params.put("name", etName.getText().toString());
        params.put("idCard", etShenfenCardNo.getText().toString());
        params.put("bankCardNum", etBankCardNo.getText().toString());
        params.put("bankName", tvBankName.getText().toString());
        // This request sends the current user id as "uid" and the bank by name. It does not send
        // bankId.
        params.put("uid", AppContext.getInstance().getUserId());
        params.put("mobile", etPhoneNum.getText().toString());

        Call<BaseEntity> responseBodyCall = RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiYeyunCardBind.class)
                .getCall(params);
        responseBodyCall.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "添加成功");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so EventBus stops calling this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The caller sets this extra to PWD_STATUS_SET or PWD_STATUS_UNSET. Only PWD_STATUS_SET hides
     * the password section.
     */
    public static final String KEY_EXTRA_PWD_STATUS = "YeyunAddBankCardActivity_KEY_EXTRA_PWD_STATUS";
    public static final String PWD_STATUS_UNSET = "YeyunAddBankCardActivity_PWD_STATUS_UNSET";//没有设置过密码
    public static final String PWD_STATUS_SET = "YeyunAddBankCardActivity_PWD_STATUS_SET";//设置过密码

    /**
     * Extra keys for the name and ID number. They are read only when the platform type is "1".
     */
    public static final String SIGN_OK_NAME_PASS_KEY = "YeyunAddBankCardActivity_SIGN_OK_NAME_PASS_KEY";
    public static final String SIGN_OK_ID_NO_PASS_KEY = "YeyunAddBankCardActivity_SIGN_OK_ID_NO_PASS_KEY";
}
