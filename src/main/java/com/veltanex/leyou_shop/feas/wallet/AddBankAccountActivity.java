/*
 * Collects bank-account binding details for one of three merchant kinds, submits them to a
 * bind-card API, and then opens a verification or result screen. On creation it first asks the
 * server for existing bind info. If a record comes back, the account type is fixed and the
 * identity fields are filled and locked. If not, the user picks a type, and the picker shows the
 * matching form section. The bank name arrives through EventBus from a separate search screen,
 * which also sets bankType. The picker, the server response, the event handler and the submit path
 * all read and write merchantProperty, bankName and bankType.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.event.BankNameEventWrapper;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.CardBindFirstStepRespEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.GetBindInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so onEvent only receives
 * bank-name events while the activity is alive.
 */
public class AddBankAccountActivity extends BaseHttpActivity implements View.OnClickListener {

    private Button btnSubmit;
    private TextView tvUserType;
    /**
     * Index of the last picker row chosen, from 0 to 2. It preselects the picker when it is
     * reopened, and it starts at 0 so the first entry is shown the first time.
     */
    private int mOption1 = 0;
    /**
     * Row order is the contract: index 0, 1 and 2 map to merchantProperty "1", "2" and "3" in the
     * picker callback. The list is filled once in initView.
     */
    private List<String> optionList = new ArrayList<>();

    private EditText etGtName; // 企业名称
    private EditText etCreditCodeGt; // 信用代码
    private EditText etLegalNameGt; // 经营者姓名
    private EditText etLegalIdGt; // 经营者身份证号
    private EditText etCardManGt;  // 持卡人姓名
    private EditText etIdNoGt;  // 证件号码
    private EditText etBankCardNoGt; // 银行卡号
    private TextView tvBankNameGt;  // 银行卡名称
    private TextView etPhoneNumGt; // 预留手机号

    private EditText etName;  // 持卡人姓名
    private EditText etIdNo;  // 证件号码
    private EditText etBankCardNo;   // 银行卡号
    private TextView tvBankNameGr;  // 银行卡名称
    private EditText etPhoneNumber;  // 预留手机号

    private EditText etQyName; // 企业名称
    private EditText etCreditCode; // 信用代码
    private EditText etLegalName; // 法定人姓名
    private EditText etLegalId; // 法定人身份证号
    private EditText etUserName;  // 账户户名
    private EditText tvAccountNo;  // 账户账号
    private TextView tvBankName;  // 开户银行
    private EditText etPhoneNum; // 预留手机号

    /**
     * Stays empty until either the picker or the merchant-info response sets it. It decides which
     * section's fields are validated and sent, and which phone number is forwarded after binding.
     */
    private String merchantProperty = ""; // 商户属性   类型( 1:个体工商户、2:企业、3:个人)
    /**
     * Written only in onEvent, together with bankName, so it is non-empty whenever a bank has been
     * chosen.
     */
    private String bankType = "";       // 1 平安银行，2 其他银行
    private String bankName = "";       // 开户银行名称
    /**
     * Copy of the accountNumber param taken just before the bind request, so the micro-amount
     * screen can be given the card number.
     */
    private String bankCardNo = "";     // 银行卡号

    /**
     * llContentDes is visible until an account type is known; then it is hidden, allButLay is
     * shown, and exactly one of llGt, llGr or llQy is shown.
     */
    private LinearLayout llGt, llGr, llQy, llContentDes, allButLay;
    private ScrollView scrollView;

    /**
     * When the incoming intent carries a non-empty value under this key, it is copied onto the
     * intent for either verification screen.
     */
    public static final String INTENT_PAGE = "INTENT_PAGE";
    public static final String MERCHANT_PROPERTY = "merchantProperty";
    /**
     * A BankNameEventWrapper whose bankName equals this value closes the activity instead of being
     * taken as a bank name.
     */
    public static final String FINISH_PAGE = "finish";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_account);
        // From here until onDestroy, every posted BankNameEventWrapper reaches onEvent.
        EventBus.getDefault().register(this);
        setActionBarTitle("添加银行账户");
        initView();
    }

    private void initView() {
        // Labels for merchantProperty "1", "2" and "3", in that order. The same strings are set
        // directly in requestMerchantInfo.
        optionList.add("个体工商户");
        optionList.add("企业");
        optionList.add("个人");
        tvUserType = findViewById(R.id.tv_user_type);
        scrollView = findViewById(R.id.scroll_view);
        allButLay = findViewById(R.id.all_but_lay);
        llContentDes = findViewById(R.id.ll_content_des);

        llGr = findViewById(R.id.ll_gr);
        etName = findViewById(R.id.et_name);
        etIdNo = findViewById(R.id.et_id_no);
        etBankCardNo = findViewById(R.id.et_bank_card_no);
        tvBankNameGr = findViewById(R.id.tv_bank_name_gr);
        etPhoneNumber = findViewById(R.id.et_phone_number);

        llQy = findViewById(R.id.ll_qy);
        etQyName = findViewById(R.id.et_qy_name);
        etCreditCode = findViewById(R.id.et_credit_code);
        etLegalName = findViewById(R.id.et_legal_name);
        etLegalId = findViewById(R.id.et_legal_id);
        etUserName = findViewById(R.id.et_user_name);
        tvAccountNo = findViewById(R.id.tv_account_no);
        tvBankName = findViewById(R.id.tv_bank_name);
        etPhoneNum = findViewById(R.id.et_phone_num);

        llGt = findViewById(R.id.ll_gt);
        etCreditCodeGt = findViewById(R.id.et_credit_code_gt);
        etGtName = findViewById(R.id.et_gt_name);
        etLegalNameGt = findViewById(R.id.et_legal_name_gt);
        etLegalIdGt = findViewById(R.id.et_legal_id_gt);
        etCardManGt = findViewById(R.id.et_card_man_gt);
        etIdNoGt = findViewById(R.id.et_id_no_gt);
        etBankCardNoGt = findViewById(R.id.et_bank_card_no_gt);
        tvBankNameGt = findViewById(R.id.tv_bank_name_gt);
        etPhoneNumGt = findViewById(R.id.et_phone_num_gt);

        btnSubmit = findViewById(R.id.btn_submit);

        // All three bank-name views share one click branch that opens SearchBankActivity; the
        // chosen name comes back through onEvent.
        tvBankNameGt.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvBankName.setOnClickListener(this);
        tvBankNameGr.setOnClickListener(this);
        tvUserType.setOnClickListener(this);

        // Start state: only the description shows, and scrollView stays hidden until the
        // merchant-info request succeeds. On failure the form is never revealed.
        llContentDes.setVisibility(View.VISIBLE);
        llGt.setVisibility(View.GONE);
        llGr.setVisibility(View.GONE);
        llQy.setVisibility(View.GONE);
        allButLay.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        // Passing true shows the progress indicator while the request runs; both callbacks hide
        // it.
        requestMerchantInfo(true);

    }

    /**
     * 选择账户类型
     */
    private void initPickView() {
        // A single-column picker: only option1 is used. A new picker is built on every tap of
        // tvUserType.
        OptionsPickerView build = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                // The chosen index maps to merchantProperty as index + 1. For example, picking row
                // 1 shows "企业", reveals llQy, hides the other two sections and sets
                // merchantProperty to "2".
                tvUserType.setText(optionList.get(option1));
                mOption1 = option1;
                llContentDes.setVisibility(View.GONE);
                allButLay.setVisibility(View.VISIBLE);
                if (option1 == 0) {
                    llGt.setVisibility(View.VISIBLE);
                    llGr.setVisibility(View.GONE);
                    llQy.setVisibility(View.GONE);
                    merchantProperty = "1";
                }
                if (option1 == 1) {
                    llGt.setVisibility(View.GONE);
                    llGr.setVisibility(View.GONE);
                    llQy.setVisibility(View.VISIBLE);
                    merchantProperty = "2";
                }
                if (option1 == 2) {
                    llGt.setVisibility(View.GONE);
                    llGr.setVisibility(View.VISIBLE);
                    llQy.setVisibility(View.GONE);
                    merchantProperty = "3";
                }
            }
        }).setTitleSize(10).setCyclic(false, false, false).build();

        // Reopening the picker starts on the last chosen row instead of row 0.
        build.setSelectOptions(mOption1);
        build.setTitleText("请选择");
        build.setPicker(optionList);
        build.show();
    }

    /**
     * Called only from onClick, after the checks for the current merchantProperty have passed. It
     * sends the common keys, then adds the keys for that type only. The key names differ by type:
     * operatorsName and operatorsCode for "1", legalPersonName, legalPersonCode and accountName
     * for "2".
     */
    private void requestBindCard() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // Member code read from preferences. It is an empty string if none was ever stored.
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        params.put("merchantProperty", merchantProperty);
        params.put("bankType", bankType);
        params.put("accountBankName", bankName);
        // certificateType is "1" for all three merchant types.
        params.put("certificateType", "1");

        if (TextUtils.equals(merchantProperty, "1")) {
            params.put("companyName", etGtName.getText().toString());
            params.put("unifiedSocialCreditCode", etCreditCodeGt.getText().toString());
            params.put("operatorsName", etLegalNameGt.getText().toString());
            params.put("operatorsCode", etLegalIdGt.getText().toString());
            params.put("accountNumber", etBankCardNoGt.getText().toString());
            params.put("phoneNumber", etPhoneNumGt.getText().toString());
            params.put("cardHolder", etCardManGt.getText().toString());
            params.put("certificateNumber", etIdNoGt.getText().toString());
        }

        if (TextUtils.equals(merchantProperty, "2")) {
            params.put("companyName", etQyName.getText().toString());
            params.put("unifiedSocialCreditCode", etCreditCode.getText().toString());
            params.put("legalPersonName", etLegalName.getText().toString());
            params.put("legalPersonCode", etLegalId.getText().toString());
            params.put("accountName", etUserName.getText().toString());
            params.put("accountNumber", tvAccountNo.getText().toString());
            params.put("phoneNumber", etPhoneNum.getText().toString());
        }

        if (TextUtils.equals(merchantProperty, "3")) {
            params.put("accountNumber", etBankCardNo.getText().toString());
            params.put("phoneNumber", etPhoneNumber.getText().toString());
            params.put("cardHolder", etName.getText().toString());
            params.put("certificateNumber", etIdNo.getText().toString());
        }

        // accountNumber is present only when merchantProperty is "1", "2" or "3". For any other
        // value, bankCardNo becomes "".
        bankCardNo = params.containsKey("accountNumber") ? params.get("accountNumber") : "";
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBindCard.class).getCall(params).enqueue(new MyRetrfitCallback<CardBindFirstStepRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(CardBindFirstStepRespEntity t) {
                // Progress is hidden before any navigation, so the page is not left showing it
                // when the user comes back.
                setProgressShown(false);
                // Status "1" opens UnionPay authentication and "0" opens micro-amount
                // verification. Any other status opens the result page with RESULT_SUCCESS and
                // the server message. Both verification pages receive the bind id and merchantId
                // from the response.
                if (TextUtils.equals(t.data.status, "1")) {
                    Intent intent = new Intent(mContext, UnionPayAuthentification.class);
                    intent.putExtra("bank_id", t.data.id);
                    intent.putExtra("merchantId", t.data.merchantId);
                    if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_PAGE))) {
                        intent.putExtra(INTENT_PAGE, getIntent().getStringExtra(INTENT_PAGE));
                    }

                    // The phone number sent on comes from the section that matches
                    // merchantProperty, the same field that was validated and sent as phoneNumber.
                    if (TextUtils.equals(merchantProperty, "1")) {
                        intent.putExtra("phone", etPhoneNumGt.getText().toString());
                    }
                    if (TextUtils.equals(merchantProperty, "2")) {
                        intent.putExtra("phone", etPhoneNum.getText().toString());
                    }
                    if (TextUtils.equals(merchantProperty, "3")) {
                        intent.putExtra("phone", etPhoneNumber.getText().toString());
                    }

                    startActivity(intent);
                } else if (TextUtils.equals(t.data.status, "0")) {
                    Intent intent = new Intent(mContext, MicroAmountAuthActivity.class);
                    intent.putExtra("bank_id", t.data.id);
                    intent.putExtra("merchantId", t.data.merchantId);
                    if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_PAGE))) {
                        intent.putExtra(INTENT_PAGE, getIntent().getStringExtra(INTENT_PAGE));
                    }

                    if (TextUtils.equals(merchantProperty, "1")) {
                        intent.putExtra("phone", etPhoneNumGt.getText().toString());
                    }
                    if (TextUtils.equals(merchantProperty, "2")) {
                        intent.putExtra("phone", etPhoneNum.getText().toString());
                    }
                    if (TextUtils.equals(merchantProperty, "3")) {
                        intent.putExtra("phone", etPhoneNumber.getText().toString());
                    }
                    // Only the micro-amount screen receives card_no; the union-pay screen gets the
                    // phone but not the card number.
                    intent.putExtra("card_no", bankCardNo);
                    startActivity(intent);
                } else {
                    BankCardBindResultActivity.startSelf((Activity) mContext, BankCardBindResultActivity.RESULT_SUCCESS, t.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // The form keeps what the user entered, so they can correct it and submit again.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }


    /**
     * 查询商户绑卡信息
     */
    private void requestMerchantInfo(boolean showProgress) {

        // When false, no progress indicator is shown, but both callbacks still hide it.
        setProgressShown(showProgress);

        Map<String, String> params = new HashMap<>();
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBankCusInfo.class).getCall(params)
                .enqueue(new MyRetrfitCallback<GetBindInfoEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(GetBindInfoEntity t) {
                        setProgressShown(false);
                        // The form becomes visible on any successful response, whether or not data
                        // is present.
                        scrollView.setVisibility(View.VISIBLE);
                        if (t.data != null) {
                            // A record from the server fixes the account type: the type selector
                            // is disabled, and merchantProperty comes from the server instead of
                            // the picker.
                            tvUserType.setEnabled(false);
                            llContentDes.setVisibility(View.GONE);
                            allButLay.setVisibility(View.VISIBLE);
                            // From here on, the submit checks and the bind request use the
                            // server's type. mOption1 is not updated.
                            merchantProperty = t.data.merchantProperty;

                            switch (t.data.merchantProperty) {
                                case "1":
                                    tvUserType.setText("个体工商户");
                                    llGt.setVisibility(View.VISIBLE);
                                    llGr.setVisibility(View.GONE);
                                    llQy.setVisibility(View.GONE);

                                    // Only the identity fields are locked. The bank card number,
                                    // bank name and phone stay editable, so a different card can
                                    // be bound under the same merchant.
                                    etGtName.setEnabled(false);
                                    etCreditCodeGt.setEnabled(false);
                                    etLegalNameGt.setEnabled(false);
                                    etLegalIdGt.setEnabled(false);
                                    etCardManGt.setEnabled(false);
                                    etIdNoGt.setEnabled(false);

                                    etGtName.setText(t.data.companyName);
                                    etCreditCodeGt.setText(t.data.unifiedSocialCreditCode);
                                    // For type "1", merchantName and merchantCode fill the
                                    // operator name and ID, and merchantTiedCardName and
                                    // merchantTiedCardCode fill the cardholder fields.
                                    etLegalNameGt.setText(t.data.merchantName);
                                    etLegalIdGt.setText(t.data.merchantCode);
                                    etCardManGt.setText(t.data.merchantTiedCardName);
                                    etIdNoGt.setText(t.data.merchantTiedCardCode);
                                    break;
                                case "2":
                                    tvUserType.setText("企业");
                                    llGt.setVisibility(View.GONE);
                                    llGr.setVisibility(View.GONE);
                                    llQy.setVisibility(View.VISIBLE);

                                    etQyName.setEnabled(false);
                                    etCreditCode.setEnabled(false);
                                    etLegalName.setEnabled(false);
                                    etLegalId.setEnabled(false);

                                    etQyName.setText(t.data.companyName);
                                    etCreditCode.setText(t.data.unifiedSocialCreditCode);
                                    // For type "2", merchantName and merchantCode fill the
                                    // legal-person fields; the account name is left for the user.
                                    etLegalName.setText(t.data.merchantName);
                                    etLegalId.setText(t.data.merchantCode);
                                    break;
                                case "3":
                                    tvUserType.setText("个人");
                                    llGt.setVisibility(View.GONE);
                                    llGr.setVisibility(View.VISIBLE);
                                    llQy.setVisibility(View.GONE);

                                    etName.setEnabled(false);
                                    etIdNo.setEnabled(false);

                                    // For type "3", merchantName and merchantCode fill the
                                    // cardholder name and certificate number.
                                    etName.setText(t.data.merchantName);
                                    etIdNo.setText(t.data.merchantCode);
                                    break;
                                // For any other value, merchantProperty is still stored and
                                // allButLay is shown, but all three sections stay hidden.
                                default:
                                    break;
                            }
                        } else {
                            // No record: the type selector stays usable, and the user has to pick
                            // a type before a section appears.
                            tvUserType.setEnabled(true);
                        }


                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }


    @Subscribe()
    public void onEvent(BankNameEventWrapper wrapper) {

        // Example: a wrapper whose bankName is "finish" closes this page. Any other value is
        // treated as a bank name.
        if (TextUtils.equals(wrapper.bankName, FINISH_PAGE)) {
            finish();
        } else {
            // All three bank-name views are updated whatever section is showing, so the choice
            // survives a type change in the picker.
            tvBankName.setText(wrapper.bankName);
            tvBankNameGr.setText(wrapper.bankName);
            tvBankNameGt.setText(wrapper.bankName);
            bankName = wrapper.bankName;
            // bankType becomes "1" when the name contains that literal and "2" otherwise, so any
            // name without it is sent as "2".
            if (wrapper.bankName.contains("平安")) {
                bankType = "1";
            } else {
                bankType = "2";

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Checks run in on-screen order and stop at the first empty field, showing one
                // message. Nothing is sent until every field for the type is filled.
                switch (merchantProperty) {
                    case "1":
                        //个体工商户
                        if (TextUtils.isEmpty(etGtName.getText().toString())) {
                            // For type "1", the locked fields filled from the server are checked
                            // too. A server value that is an empty string blocks submission with
                            // this message.
                            UiUtils.showCrouton(this, "请输入企业名称");
                            return;
                        }
                        if (TextUtils.isEmpty(etCreditCodeGt.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入统一社会信用代码");
                            return;
                        }
                        if (TextUtils.isEmpty(etLegalNameGt.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入经营者姓名");
                            return;
                        }
                        if (TextUtils.isEmpty(etLegalIdGt.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入经营者身份证号");
                            return;
                        }
                        if (TextUtils.isEmpty(etCardManGt.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入持卡人姓名");
                            return;
                        }
                        if (TextUtils.isEmpty(etIdNoGt.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入证件号码");
                            return;
                        }
                        if (TextUtils.isEmpty(etBankCardNoGt.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入银行卡号");
                            return;
                        }
                        // The check reads the bankName field, not the view text, so a bank counts
                        // as chosen only after onEvent has set it.
                        if (TextUtils.isEmpty(bankName)) {
                            UiUtils.showCrouton(this, "请选择银行卡名称");
                            return;
                        }
                        if (TextUtils.isEmpty(etPhoneNumGt.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入预留手机号");
                            return;
                        }

                        break;
                    case "2":
                        //企业
                        if (TextUtils.isEmpty(etQyName.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入企业名称");
                            return;
                        }
                        if (TextUtils.isEmpty(etCreditCode.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入信用代码");
                            return;
                        }
                        if (TextUtils.isEmpty(etLegalName.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入法人姓名");
                            return;
                        }
                        if (TextUtils.isEmpty(etLegalId.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入法人身份证号");
                            return;
                        }
                        if (TextUtils.isEmpty(etUserName.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入账户户名");
                            return;
                        }
                        if (TextUtils.isEmpty(tvAccountNo.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入账户账号");
                            return;
                        }
                        // As in the other branches, the bank choice is checked through bankName,
                        // which only onEvent sets.
                        if (TextUtils.isEmpty(bankName)) {
                            UiUtils.showCrouton(this, "请选择开户银行");
                            return;
                        }
                        if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入预留手机号");
                            return;
                        }
                        break;
                    case "3":
                        //个人
                        if (TextUtils.isEmpty(etName.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入持卡人姓名");
                            return;
                        }
                        if (TextUtils.isEmpty(etIdNo.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入证件号码");
                            return;
                        }
                        if (TextUtils.isEmpty(etBankCardNo.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入银行卡号");
                            return;
                        }
                        // Same rule here: the text in tvBankNameGr is not checked, only bankName
                        // set by onEvent.
                        if (TextUtils.isEmpty(bankName)) {
                            UiUtils.showCrouton(this, "请选择银行卡");
                            return;
                        }
                        if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入预留手机号");
                            return;
                        }

                        break;
                    default:
                        break;
                }

                // Reached only when every check in the matching branch has passed.
                requestBindCard();
                break;
            case R.id.tv_user_type:
                // Opens the picker preselected at mOption1. Once the server has returned a record,
                // tvUserType is disabled and this branch no longer runs from taps.
                initPickView();
                break;
            case R.id.tv_bank_name:
            case R.id.tv_bank_name_gr:
            case R.id.tv_bank_name_gt:
                // A plain startActivity, not a start-for-result: the selected bank reaches this
                // page as a BankNameEventWrapper handled in onEvent.
                Intent intent = new Intent(this, SearchBankActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering ends the registration made in onCreate, so no events are delivered to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
