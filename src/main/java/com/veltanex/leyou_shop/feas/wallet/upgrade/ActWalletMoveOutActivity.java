/*
 * Lets the user move money out of the activity wallet, either to the "零钱" balance or to a bound
 * bank card. onCreate registers for EventBus events, refreshes the cached phone and member data,
 * builds the views and asks for the bank card list. The submit button checks the input, scales it
 * by 100 and posts an order request. For "零钱" the response's confirmUrl opens in a web screen; for
 * a card, an SMS code popup collects a code that is sent with the returned order number.
 * mChosenCardBean is the shared state that picks the path at each of these steps, and
 * MoneyTextWatcher limits the input and disables submit when the amount is above the balance.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade;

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
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.CxtBindYstActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TongLianCashoutSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TongLianWalletBankcardBindInputActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ActWalletMoveOutCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BankListNewRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.SmallChangeAmountQueryRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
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

/**
 * Holds the selected target, the latest card list and the views that the watcher and callbacks
 * update. All of this state is driven from the main thread through the click handlers, the network
 * callbacks and the EventBus events.
 */
public class ActWalletMoveOutActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent extra key for the movable balance as a string. It is shown in the label, copied into
     * the field by the "all" button, and parsed as a double in afterTextChanged, so the caller
     * must pass a numeric string.
     */
    public static final String TX_AMOUNT = "tx_amount";
    private String mBizOrderNo;
    private String mMemberType;

    /**
     * The current destination. A bankName of "零钱" selects the wallet path; any other value selects
     * the card path, which reads id and cardNo. It is set by initData and by the picker's confirm
     * callback.
     */
    private BankListNewRespEntity.DataBean mChosenCardBean;
    private EditText etCashOutAmount;
    private String getTxAmount = "";
    private TextView tvCashOut, tvAllSub, excessAlert, tvCashOutLogs, tvCanNotCashout;
    private CashOutVarifyCodePopwindowTongLian pop;
    /**
     * Latest bank card list. It stays null until requestCardList succeeds and is reset to null by
     * REFRESH_BANK_INFO. While it is null, showPop returns without showing anything.
     */
    private BankListNewRespEntity queryCardListEntity;
    private TextView tvAccountTime;
    private TextView tvChangeBank;
    private LinearLayout contentLayout;
    private RelativeLayout addCardLayout;
    private RelativeLayout cardInfoLayout;
    private TextView tvBankName;
    private int mCount = 0;
    /**
     * The three string constants are posted as plain String events on EventBus and matched one by
     * one in onEvent.
     */
    public static final String EVENT_FINISH = "ActWalletMoveOutActivity_EVENT_FINISH";
    public static final String TX_AMOUNT_CAN_NOT = "ActWalletMoveOutActivity_TX_AMOUNT_CAN_NOT";
    public static final String REFRESH_BANK_INFO = "REFRESH_BANK_INFO";
    /**
     * Kept in a field so that the add-card click handler, created inside showPop, can dismiss the
     * same popup.
     */
    private TongLianBankCardChoosePopwindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_wallet_move_out);
        // Registration is what lets onEvent receive the REFRESH_BANK_INFO and EVENT_FINISH
        // strings.
        EventBus.getDefault().register(this);
        setActionBarTitle("转出");

        // Read from preferences before requestTongLianPhone runs, so the picker uses the
        // previously stored member type. The refreshed value only reaches the preference, not this
        // field.
        mMemberType = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE, "");

        initView();
        requestTongLianPhone();
    }

    /**
     * Queries the wallet by bizUserId. On code 0 it stores the phone, the bind flag and the member
     * type in preferences. A nonzero code only hides the progress indicator. The stored phone is
     * later shown in the SMS popup, and the bind flag is checked by the add-card handler.
     */
    private void requestTongLianPhone() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        API.ApiSmallChangeAmountQuery request = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiSmallChangeAmountQuery.class);
        request.getCall(map).enqueue(new MyCleanRetrfitCallback<SmallChangeAmountQueryRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SmallChangeAmountQueryRespEntity tongLianWalletSummaryRespEntity) {
                setProgressShown(false);
                if (tongLianWalletSummaryRespEntity.code != 0) {
                    return;
                }
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, tongLianWalletSummaryRespEntity.data.phone);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, tongLianWalletSummaryRespEntity.data.isBindPhone);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE, tongLianWalletSummaryRespEntity.data.memberType);

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }


    /**
     * The two checks are independent. Clearing the list first keeps showPop from opening with
     * stale cards until the refetch succeeds.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(REFRESH_BANK_INFO, event)) {
            queryCardListEntity = null;
            requestCardList(true);
        }
        if (TextUtils.equals(EVENT_FINISH, event)) {
            finish();
        }

    }


    /**
     * Binds the views, fills the balance and non-movable labels from intent extras, attaches the
     * amount watcher and the tip popup, and then starts the card list request.
     */
    private void initView() {
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etCashOutAmount = (EditText) findViewById(R.id.et_cash_out_amount);
        tvCashOutLogs = (TextView) findViewById(R.id.tv_cash_out_logs);
        tvAllSub = (TextView) findViewById(R.id.tv_all_sub);

        excessAlert = (TextView) findViewById(R.id.excess_alert);
        tvCashOut = (TextView) findViewById(R.id.tv_cash_out);
        tvChangeBank = (TextView) findViewById(R.id.tv_change_bank);
        tvAccountTime = (TextView) findViewById(R.id.tv_account_time);
        addCardLayout = (RelativeLayout) findViewById(R.id.add_card_layout);
        cardInfoLayout = (RelativeLayout) findViewById(R.id.card_info_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        tvCanNotCashout = (TextView) findViewById(R.id.tv_can_not_cashout_amount);
        tvAllSub.setOnClickListener(this);
        tvCashOut.setOnClickListener(this);
        tvChangeBank.setOnClickListener(this);
        findViewById(R.id.tv_change_bank_lingqian).setOnClickListener(this);
        getTxAmount = getIntent().getStringExtra(TX_AMOUNT);
        tvCashOutLogs.setText("当前活动钱包余额" + getIntent().getStringExtra(TX_AMOUNT) + "元,");
        tvCanNotCashout.setText("不可转出" + getIntent().getStringExtra(TX_AMOUNT_CAN_NOT) + "元");
        // The watcher is attached before any text is set, so the "all" button's setText also goes
        // through the digit trimming and the balance check.
        etCashOutAmount.addTextChangedListener(new MoneyTextWatcher(etCashOutAmount));
        // Tapping the non-movable amount only opens an explanatory popup anchored to the main
        // container; it changes no state.
        tvCanNotCashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleContentTipPopwindow(getActivity(), "不可转出余额", "不可提现余额是通过活动获取的活动奖励，只能用于在可乐Go采购商品。").showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);


            }
        });
        // The screen opens on "零钱", so the selection starts there before the card list arrives.
        initData(queryCardListEntity);
        requestCardList(true);
    }

    /**
     * Fetches the bound cards through TongLianBizHelper. On success the list is wrapped in a
     * BankListNewRespEntity and initData runs again, so each successful refresh also resets the
     * selection to "零钱". A failure only shows the message.
     */
    private void requestCardList(boolean show) {
        TongLianBizHelper.getBankListNew(this, "3", new TongLianBizHelper.GetBankListNewCallback() {

            @Override
            public void onSuccess(List<BankListNewRespEntity.DataBean> dataBeanList) {
                queryCardListEntity = new BankListNewRespEntity(dataBeanList);
                initData(queryCardListEntity);


            }

            @Override
            public void onFail(String messgae) {
                UiUtils.showCrouton(getActivity(), messgae);

            }
        });
    }


    /**
     * Builds a fresh DataBean with bankName "零钱", shows addCardLayout and hides the card row. Each
     * call, including every list refresh, therefore resets the selection to the wallet choice
     * whatever was picked before.
     */
    private void initData(BankListNewRespEntity queryCardListEntity) {

        addCardLayout.setVisibility(View.VISIBLE);
        cardInfoLayout.setVisibility(View.GONE);
        BankListNewRespEntity.DataBean dataBean = new BankListNewRespEntity.DataBean();
        dataBean.bankName = "零钱";
        mChosenCardBean = dataBean;


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_sub:
                // Fills in the whole balance passed by the caller. The watcher then reruns the
                // excess check on that value.
                etCashOutAmount.setText(getTxAmount);
                break;
            case R.id.tv_cash_out:

                // The checks run in order: empty input, then a value of zero or below, then the
                // target-specific checks. Only after all of them is an order requested.
                if (TextUtils.isEmpty(etCashOutAmount.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入提现金额");
                    return;
                }
                // Inputs such as "0" or "0.00" parse to 0 and are rejected here.
                if (Double.parseDouble(etCashOutAmount.getText().toString()) <= 0) {
                    UiUtils.showCrouton(getActivity(), "提现金额不能为零");
                    return;
                }

                if (TextUtils.equals("零钱", mChosenCardBean.bankName)) {
                    // For "零钱", a stored CXT_YST_BIND of exactly "0" opens the binding screen and
                    // stops. Any other stored value, including the empty default, lets the request
                    // go ahead.
                    if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_YST_BIND, ""), "0")) {
                        startActivity(new Intent(getActivity(), CxtBindYstActivity.class));
                        return;
                    }


                } else {
                    // A card target needs a loaded, non-empty list. Otherwise the user is asked to
                    // choose a card.
                    if (queryCardListEntity == null || queryCardListEntity.data == null || queryCardListEntity.data.size() == 0) {
                        UiUtils.showCrouton(getActivity(), "请选择银行卡");
                        return;
                    }
                }


                // Scales the entered amount by 100 and truncates it to an int for the request. For
                // example, "12.34" becomes 1234 when the product comes back as 1234.0.
                amount = CalcUtils.multiply(Double.parseDouble(etCashOutAmount.getText().toString()), 100.00);
                requestCashoutOrderBankCard((int) amount);
                break;

            case R.id.tv_change_bank:
            case R.id.tv_change_bank_lingqian:
                showPop();

                break;
        }
    }


    /**
     * Marks each card's isChosen flag by comparing its cardNo with the current selection, then
     * builds and shows the picker. If the list is not loaded yet, nothing is shown.
     */
    private void showPop() {
        if (queryCardListEntity == null || queryCardListEntity.data == null) {
            return;
        }
        for (int i = 0; i < queryCardListEntity.data.size(); i++) {
            if (mChosenCardBean == null) {
                queryCardListEntity.data.get(i).isChosen = false;
            } else {
                if (TextUtils.equals(queryCardListEntity.data.get(i).cardNo, mChosenCardBean.cardNo)) {
                    queryCardListEntity.data.get(i).isChosen = true;
                } else {
                    queryCardListEntity.data.get(i).isChosen = false;
                }
            }
        }


        popWindow = new TongLianBankCardChoosePopwindow(getActivity(), queryCardListEntity.data, mMemberType, false, new TongLianBankCardChoosePopwindow.OnConfirmListener() {
            @Override
            public void onConfirm(BankListNewRespEntity.DataBean dataBean) {
                // Updates the selection, then switches between the add-card layout (for "零钱") and
                // the card row that shows the bank name with the card's last digits.
                mChosenCardBean = dataBean;
                if (TextUtils.equals("零钱", mChosenCardBean.bankName)) {
                    addCardLayout.setVisibility(View.VISIBLE);
                    cardInfoLayout.setVisibility(View.GONE);

                } else {
                    addCardLayout.setVisibility(View.GONE);
                    cardInfoLayout.setVisibility(View.VISIBLE);
                    // Keeps the last four characters of the card number. For example, "6222001234"
                    // gives "1234"; a number of four or fewer characters is shown whole.
                    String cardTail = mChosenCardBean.cardNo.length() > 4 ? mChosenCardBean.cardNo.substring(mChosenCardBean.cardNo.length() - 4) : mChosenCardBean.cardNo;
                    tvBankName.setText(mChosenCardBean.bankName + "(" + cardTail + ")");
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a card needs the stored bind flag to equal "1". That flag is filled in by
                // requestTongLianPhone, so before that call succeeds the stored value decides.
                if (!TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, ""))) {
                    UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                    return;
                }
                // Two or more bound cards block adding another. The user is told to unbind one
                // first.
                if (queryCardListEntity.data.size() >= 2) {
                    UiUtils.showCrouton(getActivity(), "已不能继续绑卡，请先解绑");
                    return;
                }
                popWindow.dismiss();
                Intent intent = new Intent(getActivity(), TongLianWalletBankcardBindInputActivity.class);
                startActivity(intent);

            }
        });

        popWindow.addLingQianItem();
        popWindow.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * Holds the scaled amount computed in onClick just before requestCashoutOrderBankCard is
     * called with its int value.
     */
    private double amount;

    /**
     * Sends type "2" without a cardId for "零钱", or type "1" with the card's id, along with the
     * user id and the integer amount as a string.
     */
    private void requestCashoutOrderBankCard(int money) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        if (TextUtils.equals("零钱", mChosenCardBean.bankName)) {
            map.put("type", "2");
        } else {
            map.put("type", "1");
            map.put("cardId", mChosenCardBean.id);
        }
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        map.put("money", String.valueOf(money));

        API.ApiActWalletMoveOutCaptcha request = RetrfitUtilConverterClean.getRetrfitInstance(mContext).create(API.ApiActWalletMoveOutCaptcha.class);
        request.getCall(map).enqueue(new MyCleanRetrfitCallback<ActWalletMoveOutCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final ActWalletMoveOutCaptchaRespEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                } else {
                    // The same bankName test decides how the successful order continues: a web
                    // confirmation page for "零钱", or an SMS code popup for a card.
                    if (TextUtils.equals("零钱", mChosenCardBean.bankName)) {
                        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                        intent.putExtra("title_name", "");
                        // The confirmation URL comes from the order response. The web screen takes
                        // over the rest of the "零钱" flow.
                        intent.putExtra("webview_url", entity.data.confirmUrl);
                        intent.putExtra("is_boolean", "xxxxx");
                        UiUtils.startActivity(getActivity(), intent);

                    } else {
                        // The popup shows the bound phone stored by requestTongLianPhone and the
                        // trimmed amount text, and calls back once the code has been entered.
                        pop = new CashOutVarifyCodePopwindowTongLian((Activity) mContext, PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""),
                                etCashOutAmount.getText().toString().trim(), new CashOutVarifyCodePopwindowTongLian.InputCompleteListenr() {
                            @Override
                            public void onInputComplete(String code) {
                                String cashSafeCode = code;
                                // in a debug build the code "111111" is sent as "11111"
                                if (UiUtils.isApkInDebug(ActWalletMoveOutActivity.this) && TextUtils.equals(code, "111111")) {
                                    cashSafeCode = "11111";
                                }
                                // Passes the orderNo from this order's response, which ties the
                                // code to this order.
                                requestSendSMSCode(entity.data.orderNo, cashSafeCode);

                            }

                        });
                        pop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                    }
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
     * Confirms the order with its number and the SMS code. On code 0 it tells the wallet screen to
     * refresh, opens the success screen with the entered amount and closes this screen. Otherwise
     * it shows the server message and stays.
     */
    private void requestSendSMSCode(String orderNo, String cashSafeCode) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        map.put("orderNo", orderNo);
        map.put("smsCode", cashSafeCode);

        API.ApiActWalletMoveOutConfirm request = RetrfitUtilConverterClean.getRetrfitInstance(mContext).create(API.ApiActWalletMoveOutConfirm.class);
        request.getCall(map).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                } else {
                    // A plain string event; the wallet screen is expected to match this exact text
                    // to reload its balance.
                    EventBus.getDefault().post("ActWalletActivity_AMOUNT_REFRESH");
                    Intent intent = new Intent(getActivity(), TongLianCashoutSuccessActivity.class);
                    intent.putExtra("msg", "转出成功");
                    intent.putExtra("amount", etCashOutAmount.getText().toString());
                    startActivity(intent);

                    // Finishing here keeps the back button from returning to the completed form.
                    finish();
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
     * Reshapes the amount text while the user types it, then updates the excess alert and the
     * submit button state.
     */
    public class MoneyTextWatcher implements TextWatcher {

        private EditText editText;

        /**
         * Maximum number of decimal places. setDigits changes it and returns the watcher so the
         * calls can be chained.
         */
        private int digits = 2;

        public MoneyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public MoneyTextWatcher setDigits(int digits) {
            this.digits = digits;
            return this;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().contains(".")) {
                // Trims extra decimals. For example, in "12.345" the '.' is at index 2 and 6-1-2 =
                // 3 > 2, so the text is cut to "12.34". The setText call runs the watcher again,
                // and that second pass finds nothing to trim.
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + digits + 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." with the cursor placed after it.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }


            // A leading zero may only be followed by '.'. For example, "05" is reset to "0", while
            // "0.5" is kept. The early return skips the rest of this pass, because setText has
            // already triggered another one.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }


        }

        @Override
        public void afterTextChanged(Editable s) {


            // Compares the field with the balance from TX_AMOUNT. For example, with a balance of
            // "100.00", typing "100.01" shows the alert and disables submit, while "100" enables
            // it. An empty field hides the alert, because onClick reports empty input by itself.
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
