/*
 * Runs the bank-card binding screen of account opening. A page-info request fills in the name, the
 * masked ID number and the masked phone. It then either unlocks the card field or fills it from
 * the bound cards. A popup over the loaded card list lets the user pick a card, add one or unbind
 * one. A code request stores a sequence number, and submit sends the card, identity, bind type,
 * that number and the typed code. The fields idCard, phone, BindType and signSeqNo carry state
 * between these calls. A successful submit posts a refresh string on EventBus and finishes the
 * activity.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CxtAccOpenCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.GetAccOpenBankcardBindPageInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.pop.BankCardListPopInAccOpenStep3;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Bank-card binding step of account opening. It loads the page info on resume until a code is
 * requested, then binds a typed or chosen card, confirmed by an SMS code.
 */
public class SmallChangeWalletAccOpenStep3 extends BaseHttpActivity {

    private TextView tvName;
    private TextView tvIdNo;
    private EditText etBankNo;
    private TextView tvChangeBank;
    private TextView tvLeavePhone;
    private EditText etCaptchaCode;
    private CountDownButton tvGetCode;
    /**
     * Unmasked ID number from the page-info reply. The view shows only a masked form, so submit
     * reads this field and not tvIdNo.
     */
    private String idCard;
    /**
     * Unmasked phone from the page-info reply, sent by both the code request and submit. It stays
     * null until a reply with data arrives.
     */
    private String phone;

    /**
     * Cards from the last page-info reply. It is cleared and refilled only when the reply holds
     * cards, so a reply with no cards leaves the earlier list in place. The popup and the
     * three-card limit both read it.
     */
    private List<GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean> cardList = new ArrayList<>();
    /**
     * Built anew on each change-bank tap. Unbind success dismisses it, so unbinding relies on a
     * popup having been shown.
     */
    private BankCardListPopInAccOpenStep3 mPop;

    /**是否有可用的银行卡*/
    private boolean isHasEnableCard;

    /**
     * Sent as "type" on submit: "1" when the field holds a card the user types, "2" when it holds
     * an existing card. Page-info loads and the popup callbacks change it.
     */
    private String BindType = "1";

    /**
     * Sequence number from the last successful code request. It is null until then and goes into
     * submit as is.
     */
    private String signSeqNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_change_wallet_acc_open_step3);
        setActionBarTitle("银行卡绑定");

        tvName = findViewById(R.id.tv_name);
        tvIdNo = findViewById(R.id.tv_id_no);
        etBankNo = findViewById(R.id.et_bank_no);
        tvChangeBank = findViewById(R.id.tv_change_bank);
        tvLeavePhone = findViewById(R.id.tv_leave_phone);
        etCaptchaCode = findViewById(R.id.et_captcha_code);
        tvGetCode = findViewById(R.id.tv_get_code);

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the card number first, then the phone line. tvLeavePhone holds the masked
                // phone and is checked only for emptiness, while the request sends the unmasked
                // phone field.
                if(TextUtils.isEmpty(etBankNo.getText().toString())){
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                }else {
                    if (TextUtils.isEmpty(tvLeavePhone.getText().toString())){
                        UiUtils.showCrouton(getActivity(), "无手机号");
                    }else {
                        requestCaptcha();
                    }
                }
            }
        });

        tvChangeBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means no page-info reply with cards has arrived, so there is
                // nothing to show in the popup.
                if(cardList.size() == 0){
                    UiUtils.showCrouton(getActivity(), "无绑定银行卡信息");
                }else {
                    mPop = new BankCardListPopInAccOpenStep3(getActivity(),isHasEnableCard, cardList, new BankCardListPopInAccOpenStep3.OnConfirmListener() {
                        @Override
                        public void onConfirm(GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean cardBean) {
                            // Only enabled "0" is refused. Any other value, null included, is
                            // accepted and puts the card in the field with BindType "2".
                            if(TextUtils.equals(cardBean.enabled,"0")){
                                UiUtils.showCrouton(getActivity(), "银行卡不可用");
                            }else {
                                BindType = "2";//更换银行卡
                                etBankNo.setText(cardBean.cardNo);
                                mPop.dismiss();
                            }
                        }

                        @Override
                        public void onNewCard() {
                            // Counts every card in cardList, disabled ones too. For example, one
                            // disabled card and two enabled ones already reach the limit.
                            if(cardList.size()>=3){
                                UiUtils.showCrouton(getActivity(), "绑卡已经达到三张，请先解绑");
                            }else {
                                // Hiding the change button means the popup cannot be reopened
                                // until a later page-info reply with cards makes the button
                                // visible again. Unlocking and clearing the field lets the user
                                // type a new number.
                                tvChangeBank.setVisibility(View.INVISIBLE);
                                etBankNo.setEnabled(true);
                                etBankNo.setFocusable(true);
                                etBankNo.setFocusableInTouchMode(true);
                                etBankNo.setText("");
                                mPop.dismiss();
                                BindType = "1";//新增
                            }
                        }

                        @Override
                        public void onUnbind(GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean cardBean) {
                            // Unbind runs only from the dialog's right button. The left button
                            // does nothing, so the popup stays open.
                            UiUtils.showDialogTwoBtnCallBack(getActivity(),"提示","确认解绑吗？","确认","取消",new UiUtils.UiUtilsTwoBtnCallback(){
                                @Override
                                public void rightClickListener() {
                                    requestUnbind(cardBean);
                                }
                                @Override
                                public void leftClickListener() {
                                }
                            });
                        }
                    });
                    // Shows the popup with no gravity at offset 0,0 in the window that holds this
                    // container view.
                    mPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });


        View tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the card number before the code. Nothing else is checked here before the
                // request goes out.
                if(TextUtils.isEmpty(etBankNo.getText().toString())){
                    UiUtils.showCrouton(getActivity(), "请填写本人银行卡号");
                }else {
                    if(TextUtils.isEmpty(etCaptchaCode.getText().toString())){
                        UiUtils.showCrouton(getActivity(), "请填写验证码");
                    }else {
                        requestSubmit();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume until a code has been requested, so field state, BindType and
        // cardList are rebuilt then but kept for the card the code was sent for.
        if (signSeqNo == null) {
            requestAccOpenBankBindPageInfo();
        }
    }

    private void requestSubmit() {
        setProgressShown(true);

        // The name comes from tvName's text, which holds the name unmasked. idCard and phone come
        // from the fields, because their views show masked forms.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        paramsMap.put("cardNo", etBankNo.getText().toString());
        paramsMap.put("phone", phone);
        paramsMap.put("name", tvName.getText().toString());
        paramsMap.put("identityNo", idCard);
        paramsMap.put("type", BindType);
        paramsMap.put("signSeqNo", signSeqNo);
        paramsMap.put("smsCode", etCaptchaCode.getText().toString());

        RetrfitUtilConverterClean.
                getRetrfitInstance(getActivity()).
                create(API.ApiNewAccOpenSubmit.class).
                getCall(paramsMap).
                enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity response) {
                        setProgressShown(false);
                        // Only code 0 counts as success. Any other code shows the server's message
                        // and keeps the screen open.
                        if (response.code != 0) {
                            UiUtils.showCrouton(getActivity(), response.message);
                        } else {
                            UiUtils.showCrouton(getActivity(), "开通成功");
                            // Posts a plain String as the event, so a String subscriber can
                            // refresh before this screen finishes.
                            EventBus.getDefault().post("WalletTongLianActivity_REFRESH");
                            finish();
                        }
                    }
                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }


    private void requestUnbind(GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean cardBean) {
        setProgressShown(true);

        Map<String, String> paramsMap = new HashMap<>();
        // Keyed by TONG_LIAN_BIZ_USER_ID, while the other requests here use CXT_USER_ID. Both
        // default to an empty string when unset.
        paramsMap.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        paramsMap.put("cardNo", cardBean.cardNo);

        RetrfitUtilConverterClean.
                getRetrfitInstance(getActivity()).
                create(API.ApiNewUnbindCard.class).
                getCall(paramsMap).
                enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity response) {
                        setProgressShown(false);
                        if (response.code != 0) {
                            UiUtils.showCrouton(getActivity(), response.message);
                        } else {
                            UiUtils.showCrouton(getActivity(), "解绑成功");
                            // Dismisses the popup, then reloads page info so cardList, the field
                            // and BindType follow the remaining cards. This reload runs whatever
                            // signSeqNo holds, unlike the one in onResume.
                            mPop.dismiss();
                            requestAccOpenBankBindPageInfo();
                        }
                    }
                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }


    /**查询绑卡页面信息（姓名、证件号、已绑银行卡、手机号）*/
    private void requestAccOpenBankBindPageInfo() {
        setProgressShown(true);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));

        RetrfitUtilConverterClean.
                getRetrfitInstance(getActivity()).
                create(API.ApiGetAccOpenBankcardBindPageInfo.class).
                getCall(paramsMap).
                enqueue(new MyCleanRetrfitCallback<GetAccOpenBankcardBindPageInfoRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(GetAccOpenBankcardBindPageInfoRespEntity response) {
                        setProgressShown(false);
                        if (response.code != 0) {
                            UiUtils.showCrouton(getActivity(), response.message);
                        } else {
                            // With code 0 but no data, only a message is shown and every field
                            // keeps its earlier value.
                            if(response.data == null){
                                UiUtils.showCrouton(getActivity(), "数据错误");
                            }else {
                                tvName.setText(response.data.name);
                                idCard = response.data.idCard;
                                tvIdNo.setText(StringUtil.idCardHideMiddle(response.data.idCard));

                                // A null list and an empty list are handled alike.
                                if(response.data.cardList == null || response.data.cardList.size()<=0){
                                    //（没有）无银行卡，新增银行卡
                                    etBankNo.setEnabled(true);
                                    etBankNo.setFocusable(true);
                                    etBankNo.setFocusableInTouchMode(true);
                                    tvChangeBank.setVisibility(View.INVISIBLE);
                                    BindType = "1";//新增

                                }else {
                                    //有银行卡，更新或者解绑（包含无可用银行卡）
                                    etBankNo.setEnabled(false);
                                    etBankNo.setFocusable(false);
                                    etBankNo.setFocusableInTouchMode(false);
                                    tvChangeBank.setVisibility(View.VISIBLE);
                                    BindType = "2";//更换银行卡

                                    // Replaces the list rather than appending, so repeated loads
                                    // do not duplicate cards.
                                    cardList.clear();
                                    cardList.addAll(response.data.cardList);

                                    String bankCardNo = "";
                                    // Takes the first card whose enabled is exactly "1". For cards
                                    // [A "0", B "1", C "1"], B fills the field, isHasEnableCard
                                    // becomes true and BindType stays "2".
                                    for (int i = 0; i < response.data.cardList.size(); i++) {
                                        if (TextUtils.equals("1", response.data.cardList.get(i).enabled)) {
                                            bankCardNo = response.data.cardList.get(i).cardNo;
                                            break;
                                        }
                                    }
                                    // With no enabled card, the field is cleared but stays locked
                                    // and BindType falls back to "1". The user must pick the
                                    // new-card entry in the popup before typing a number.
                                    if(TextUtils.isEmpty(bankCardNo)){
                                        isHasEnableCard = false;
                                        etBankNo.setText("");
                                        BindType = "1";
                                    }else {
                                        isHasEnableCard = true;
                                        etBankNo.setText(bankCardNo);
                                    }
                                }

                                // Stored unmasked for the requests and shown masked on screen.
                                // This runs in both branches above.
                                phone = response.data.mobile;
                                tvLeavePhone.setText(StringUtil.hidePhoneNumMid(response.data.mobile));
                            }
                        }
                    }
                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }



    private void requestCaptcha() {
        setProgressShown(true);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        // Sends the card number as it stands in the field now and the stored unmasked phone.
        paramsMap.put("cardNo", etBankNo.getText().toString());
        paramsMap.put("phone", phone);

        RetrfitUtilConverterClean.
                getRetrfitInstance(getActivity()).
                create(API.ApiCxtAccOpenCaptcha.class).
                getCall(paramsMap).
                enqueue(new MyCleanRetrfitCallback<CxtAccOpenCaptchaRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CxtAccOpenCaptchaRespEntity response) {
                        setProgressShown(false);
                        if (response.code != 0) {
                            UiUtils.showCrouton(getActivity(), response.message);
                        } else {
                            // Starts the countdown only when none is running, so a success during
                            // a countdown does not restart it.
                            if(tvGetCode.isFinish()){
                                tvGetCode.start();
                            }
                            // Saving this number also stops later onResume reloads.
                            signSeqNo = response.data.signSeqNo;
                        }
                    }
                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running is cancelled when the activity is destroyed, so it does not
        // outlive the screen.
        if (!tvGetCode.isFinish()) {
            tvGetCode.cancel();
        }
    }
}
