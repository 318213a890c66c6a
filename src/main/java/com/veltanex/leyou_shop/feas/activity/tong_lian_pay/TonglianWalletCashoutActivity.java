/*
 * Lets the user withdraw wallet balance to a bound bank card. The flow runs from onCreate through
 * initView, which reads the balance extras and loads the card list via TongLianBizHelper; initData
 * then shows the first card. MoneyTextWatcher keeps the amount to two decimals and disables the
 * cash-out button while the amount exceeds the balance. A cash-out click validates the input and
 * converts it to cents for requestCashoutOrder. A response code of 1 leads to requestSignUrl and a
 * signing web page; any other code opens an SMS-code popup whose input goes to requestSendSMSCode,
 * which finishes the flow.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BankListNewRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletCashoutRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletCashoutUrlRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.TitleContentTipPopwindow;
import com.veltanex.leyou_shop.feas.pop.TongLianBankCardChoosePopwindow;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.TongLianBizHelper;
import com.veltanex.leyou_shop.feas.wallet.view.CashOutVarifyCodePopwindowTongLian;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Shares queryCardListEntity, mChosenCardBean and pop across the network callbacks. Every request
 * reads its user and org values from PreferenceSettings rather than from fields.
 */
public class TonglianWalletCashoutActivity extends BaseHttpActivity implements View.OnClickListener {

    private TextView tvBankName, tvCashOutLogs, tvAllSub, excessAlert, tvCashOut, tvChangeBank, tvAccountTime, tvCanNotCashout;
    /**
     * Holds the available balance string from the TX_AMOUNT extra. The "all" button copies it into
     * the input, and MoneyTextWatcher parses it as the upper limit.
     */
    private String getTxAmount = "";
    /**
     * Holds the entered amount in cents, as produced in onClick before requestCashoutOrder.
     */
    private double amount;
    private RelativeLayout addCardLayout;
    private RelativeLayout cardInfoLayout;
    private LinearLayout contentLayout;
    private EditText etCashOutAmount;

    public static final String TX_AMOUNT = "tx_amount";
    public static final String TX_AMOUNT_CAN_NOT = "tx_amount_can_not";

    /**
     * Stays null until the card list loads, and is set back to null on a refresh event; onClick
     * and showPop test it before using any card.
     */
    private BankListNewRespEntity queryCardListEntity;
    /**
     * Set to the first card by initData and replaced by a popup confirmation; its id is sent as
     * cardNoId in both the order and sign-URL requests.
     */
    private BankListNewRespEntity.DataBean mChosenCardBean;

    private TongLianBankCardChoosePopwindow popWindow;

    /**
     * Created only when the order response code is not 1; requestSendSMSCode dismisses it on
     * success.
     */
    private CashOutVarifyCodePopwindowTongLian pop;
    /**
     * Receives the order number returned by the captcha confirmation.
     */
    private String mBizOrderNo;
    /**
     * Read once in onCreate and passed to the card-choice popup.
     */
    private String mMemberType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tonglian_wallet_cashout);

        // Paired with the unregister in onDestroy, so the default bus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);

        setActionBarTitle("提现");

        mMemberType = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE, "");

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static final String REFRESH_BANK_INFO = "REFRESH_BANK_INFO";

    /**
     * Receives every String posted on the default bus; only REFRESH_BANK_INFO triggers a reload.
     */
    @Subscribe
    public void onEvent(String message) {
        //收到刷新银行卡事件后重新拉取银行卡列表
        if (TextUtils.equals(REFRESH_BANK_INFO, message)) {
            // Clearing the list first makes cash-out and the card popup treat the cards as absent
            // until the new list arrives.
            queryCardListEntity = null;
            requestCardList(true);
        }
    }

    private void initView() {

        tvBankName = findViewById(R.id.tv_bank_name);
        etCashOutAmount = findViewById(R.id.et_cash_out_amount);
        tvCashOutLogs = findViewById(R.id.tv_cash_out_logs);
        tvAllSub = findViewById(R.id.tv_all_sub);
        excessAlert = findViewById(R.id.excess_alert);
        tvCashOut = findViewById(R.id.tv_cash_out);
        tvChangeBank = findViewById(R.id.tv_change_bank);
        tvAccountTime = findViewById(R.id.tv_account_time);
        addCardLayout = findViewById(R.id.add_card_layout);
        cardInfoLayout = findViewById(R.id.card_info_layout);
        contentLayout = findViewById(R.id.content_layout);
        tvCanNotCashout = findViewById(R.id.tv_can_not_cashout_amount);


        addCardLayout.setOnClickListener(this);
        tvAllSub.setOnClickListener(this);
        tvCashOut.setOnClickListener(this);
        tvChangeBank.setOnClickListener(this);

        // The same extra fills the label, e.g. "100.00" gives 当前可提现余额100.00元,.
        getTxAmount = getIntent().getStringExtra(TX_AMOUNT);
        tvCashOutLogs.setText("当前可提现余额" + getIntent().getStringExtra(TX_AMOUNT) + "元,");
        tvCanNotCashout.setText("不可提现" + getIntent().getStringExtra(TX_AMOUNT_CAN_NOT) + "元");

        // Attached before any text is set, so the "all" button's setText also runs the limit
        // check.
        etCashOutAmount.addTextChangedListener(new MoneyTextWatcher(etCashOutAmount));

        requestCardList(true);

        tvCanNotCashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleContentTipPopwindow(getActivity(), "不可提现余额", "不可提现余额是通过活动获取的活动奖励，只能用于在可乐Go采购商品。")
                        .showAtLocation((View) findViewById(R.id.main_container_login),
                                Gravity.NO_GRAVITY, 0, 0);
            }
        });

    }

    /**
     * The isBank flag is not read. Success goes through initData; failure only shows the message.
     */
    private void requestCardList(boolean isBank) {
        setProgressShown(true);
        TongLianBizHelper.getBankListNew(this, "1", new TongLianBizHelper.GetBankListNewCallback() {
            @Override
            public void onSuccess(List<BankListNewRespEntity.DataBean> beans) {
                // Wraps the bare list so that initData, onClick and showPop can all test the same
                // data field.
                queryCardListEntity = new BankListNewRespEntity(beans);
                initData(queryCardListEntity);
            }

            @Override
            public void onFail(String msg) {
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    /**
     * With no cards, shows the add-card row instead of the card info row.
     */
    private void initData(BankListNewRespEntity queryCardListEntity) {
        if (queryCardListEntity != null && queryCardListEntity.data != null && queryCardListEntity.data.size() != 0) {
            addCardLayout.setVisibility(View.GONE);
            cardInfoLayout.setVisibility(View.VISIBLE);

            //判断银行卡信息最后几位
            if (queryCardListEntity.data.get(0).cardNo.length() > 5) {
                tvBankName.setText(queryCardListEntity.data.get(0).bankName + "(" + queryCardListEntity.data.get(0).cardNo.substring(queryCardListEntity.data.get(0).cardNo.length() - 4) + ")");
            } else {
                tvBankName.setText(queryCardListEntity.data.get(0).bankName + "(" + queryCardListEntity.data.get(0).cardNo + ")");
            }

            // Each reload resets the choice to the first card, discarding an earlier popup
            // selection.
            mChosenCardBean = queryCardListEntity.data.get(0);
        } else {
            addCardLayout.setVisibility(View.VISIBLE);
            cardInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_card_layout:
                showPop();
                break;
            case R.id.tv_all_sub:
                // setText triggers MoneyTextWatcher, so filling the full balance also re-runs the
                // limit check.
                etCashOutAmount.setText(getTxAmount);
                break;
            case R.id.tv_cash_out:
                if (TextUtils.isEmpty(etCashOutAmount.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入提现金额");
                    return;
                }
                // Checking the list also ensures mChosenCardBean was set by initData, because
                // requestCashoutOrder dereferences it.
                if (queryCardListEntity == null || queryCardListEntity.data == null || queryCardListEntity.data.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请选择银行卡");
                    return;
                } else if (Double.parseDouble(etCashOutAmount.getText().toString()) <= 0) {
                    UiUtils.showCrouton(getActivity(), "提现金额不能为零");
                    return;
                }
                // Converts yuan to cents through CalcUtils.multiply, e.g. "12.34" becomes 1234;
                // the int cast drops any fraction that remains.
                amount = CalcUtils.multiply(Double.parseDouble(etCashOutAmount.getText().toString()), 100.0);
                requestCashoutOrder((int) amount);
                break;
            case R.id.tv_change_bank:
                showPop();
                break;
        }
    }


    /**
     * Returns silently when the list has not loaded, so the add-card row and change button do
     * nothing until then.
     */
    private void showPop() {
        if (queryCardListEntity == null || queryCardListEntity.data == null) {
            return;
        }
        // Marks only the card whose cardNo matches the current choice, resetting all the others,
        // so the popup highlights the selection.
        for (int i = 0; i < queryCardListEntity.data.size(); i++) {
            if (mChosenCardBean != null && TextUtils.equals(queryCardListEntity.data.get(i).cardNo, mChosenCardBean.cardNo)) {
                queryCardListEntity.data.get(i).isChosen = true;
            } else {
                queryCardListEntity.data.get(i).isChosen = false;
            }
        }
        popWindow = new TongLianBankCardChoosePopwindow(getActivity(), queryCardListEntity.data,
                mMemberType, true, new TongLianBankCardChoosePopwindow.OnConfirmListener() {
            @Override
            public void onConfirm(BankListNewRespEntity.DataBean beans) {
                // Updates the choice and label from the popup; numbers longer than four characters
                // show only their last four, e.g. "1234567" gives "(4567)".
                mChosenCardBean = beans;
                String bankCardInfo = mChosenCardBean.cardNo;
                //银行卡信息处理
                if (mChosenCardBean.cardNo.length() > 4) {
                    bankCardInfo = mChosenCardBean.cardNo.substring(mChosenCardBean.cardNo.length() - 4);
                }
                tvBankName.setText(mChosenCardBean.bankName + "(" + bankCardInfo + ")");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals("1",
                        PreferenceSettings.getSettingString(getActivity(),
                                PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE,
                                ""))) {
                    UiUtils.showCrouton(getActivity(),
                            "请先绑定手机号");
                } else if (queryCardListEntity.data.size() >= 2) {
                    UiUtils.showCrouton(getActivity(),
                            "已不能继续绑卡，请先解绑");
                } else {
                    popWindow.dismiss();
                    Intent intent = new Intent(getActivity(),
                            TongLianWalletBankcardBindInputActivity.class);
                    startActivity(intent);
                }
            }
        });
        popWindow.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Creates the withdrawal order. It sends fixed source and type values, the stored user and org
     * codes, the amount in cents as a decimal string such as "1234", and the chosen card's id.
     */
    private void requestCashoutOrder(int amount) {
        setProgressShown(true);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("source", "1");
        parameters.put("accType", "2");
        parameters.put("appType", "NORMAL");
        parameters.put("platSource", "cola");
        parameters.put("bizUserId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        parameters.put("amount", String.valueOf(amount));
        parameters.put("vkorg", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
        parameters.put("vkorgLong", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZSALESORG, ""));
        parameters.put("cardNoId", mChosenCardBean.id);

        Call<TongLianWalletCashoutRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianWalletCashout.class).getCall(parameters);
        // The ToCode callback passes the response through with its code, so this branch can choose
        // between signing and SMS verification.
        call.enqueue(new MyRetrfitCallbackToCode<TongLianWalletCashoutRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianWalletCashoutRespEntity entity) {
                setProgressShown(false);
                // Code 1 leads to fetching the signing page; any other code asks for an SMS code.
                // The popup is shown with the bound phone and the trimmed entered amount.
                if (entity.code == 1) {
                    requestSignUrl();
                } else {
                    pop = new CashOutVarifyCodePopwindowTongLian((Activity) mContext,
                            PreferenceSettings.getSettingString(getActivity(),
                                    PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE,
                                    ""), etCashOutAmount.getText().toString().trim(), new CashOutVarifyCodePopwindowTongLian.InputCompleteListenr() {
                        @Override
                        public void onInputComplete(String s) {
                            String verifyCode = s;
                            //调试包中输入111111时按11111提交
                            if (UiUtils.isApkInDebug(TonglianWalletCashoutActivity.this) && TextUtils.equals(s, "111111")) {
                                verifyCode = "11111";
                            }
                            // Uses the bizOrderNo from this order response, tying the SMS code to
                            // the order just created.
                            requestSendSMSCode(entity.data.bizOrderNo, verifyCode);
                        }
                    });

                    pop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Sends the same user, org and card values as the order, without the amount. It opens the
     * returned URL in CommonWebActivity while this screen stays open underneath.
     */
    private void requestSignUrl() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("source", "1");
        map.put("accType", "2");
        map.put("appType", "NORMAL");
        map.put("platSource", "cola");
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID,
                ""));
        map.put("vkorg", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
        map.put("vkorgLong", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZSALESORG, ""));
        map.put("cardNoId", mChosenCardBean.id);

        Call<TongLianWalletCashoutUrlRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianWalletCashoutSignUrl.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<TongLianWalletCashoutUrlRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianWalletCashoutUrlRespEntity entity) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("title_name", "提现协议签署");
                intent.putExtra("webview_url", entity.data);
                intent.putExtra("is_boolean", "xxxxx");
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Confirms the order with the user's SMS code. On success it dismisses the popup, posts a
     * balance refresh, shows the success screen with the entered amount, and finishes.
     */
    private void requestSendSMSCode(final String orderNo, String captcha) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", PreferenceSettings.getSettingString(this,
                PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID,
                ""));
        map.put("bizOrderNo", orderNo);
        map.put("verificationCode", captcha);

        Call<TongLianCashoutCaptchaRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianCashoutCapctha.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianCashoutCaptchaRespEntity entity) {
                setProgressShown(false);
                pop.dismiss();
                mBizOrderNo = entity.data.bizOrderNo;
                // Posted as a plain String on the default bus; this activity's own onEvent ignores
                // it because it only reacts to REFRESH_BANK_INFO.
                EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");
                Intent intent = new Intent(getActivity(), TongLianCashoutSuccessActivity.class);
                intent.putExtra("msg", "提现成功");
                intent.putExtra("amount", etCashOutAmount.getText().toString());
                startActivity(intent);
                // Finishing removes the form from the back stack, so leaving the success screen
                // does not return to the completed withdrawal.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }


    /**
     * An inner class because afterTextChanged reads the outer input, balance and button fields.
     */
    public class MoneyTextWatcher implements TextWatcher {
        private EditText editText;
        /**
         * Decimal places allowed; defaults to two, and setDigits returns the watcher for chaining.
         */
        private int digits = 2;

        public MoneyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public MoneyTextWatcher setDigits(int d) {
            digits = d;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cuts extra decimals, e.g. "12.345": the dot is at index 2 and 6-1-2=3 exceeds 2, so
            // the text becomes "12.34". setText re-enters this method, which then finds nothing to
            // cut.
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." with the cursor placed after the dot.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }
            // A leading zero may be followed only by a dot: "05" is reduced to "0", while "0.5" is
            // kept.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Compares the numeric input with the balance, e.g. balance "100.00" with input "150"
            // shows the alert and disables the button. Empty input re-enables the button, leaving
            // the empty check to onClick.
            if (!TextUtils.isEmpty(etCashOutAmount.getText().toString())) {

                if (Double.parseDouble(etCashOutAmount.getText().toString()) > Double.parseDouble(getTxAmount)) {
                    excessAlert.setVisibility(View.VISIBLE);
                    tvCashOut.setEnabled(false);
                    tvCashOut.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                } else {
                    excessAlert.setVisibility(View.INVISIBLE);
                    tvCashOut.setEnabled(true);
                    tvCashOut.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                }

            } else {
                excessAlert.setVisibility(View.INVISIBLE);
                tvCashOut.setEnabled(true);
                tvCashOut.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
            }
        }

    }
}
