/*
 * Runs the withdrawal form. It shows the available balance passed in TX_AMOUNT, the bank card to
 * pay out to, and an amount field limited to two decimals. The card list is fetched on start and
 * again on a REFRESH_BANK_INFO string event, and the first card is used unless a CardSelectEvent
 * from SelectBankCardActivity replaces it. Submitting runs in order: check the amount and card,
 * request an SMS code whose reply carries the order number and fee, show the code popup, then send
 * the withdrawal with that code and open TxResultActivity. The activity stays registered on the
 * EventBus from onCreate to onDestroy.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.QueryCardListEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.SendSMSCodeEntity;
import com.veltanex.leyou_shop.feas.wallet.event.CardSelectEvent;
import com.veltanex.leyou_shop.feas.wallet.view.CashOutVarifyCodePopwindow;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 提现页面
 */
public class TxActivity extends BaseHttpActivity implements View.OnClickListener {

    private RelativeLayout addCardLayout;
    private RelativeLayout cardInfoLayout;
    private LinearLayout contentLayout;
    private EditText etCashOutAmount;
    private TextView tvBankName;
    private TextView tvCashOutLogs;
    private TextView tvAllSub;
    private TextView excessAlert;
    private Button tvCashOut;
    private TextView tvChangeBank;
    private TextView tvAccountTime;
    private CashOutVarifyCodePopwindow pop;
    /**
     * String event value that makes this screen reload the card list.
     */
    public static final String REFRESH_BANK_INFO = "REFRESH_BANK_INFO";

    /**
     * Available balance from the intent extra. It is used by the all-amount button, by the
     * over-balance check and in the SMS request.
     */
    private String getTxAmount = "";
    /**
     * This field and the two fee fields below are filled from the SMS code reply and read by
     * requestTx. A withdrawal only carries them after a successful SMS request.
     */
    private String messageOrderNo = "";
    private String handlingFeePer = "";
    private String handlingFee = "";
    /**
     * Details of the chosen card, filled by initData from the first card or by onEventGetMessage
     * from the picked one.
     */
    private String memberAcctNo = "";
    private String memberName = "";
    private String acctOpenBranchName = "";
    /**
     * The last successful card list reply. It stays null until the first request succeeds.
     */
    private QueryCardListEntity queryCardListEntity;
    private SendSMSCodeEntity.SendSMSCode sendSMSCode;

    public static final String TX_AMOUNT = "tx_amount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before any request means events posted while this screen exists reach it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_tx);
        setActionBarTitle("提现");
        initView();
    }

    private void initView() {
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etCashOutAmount = (EditText) findViewById(R.id.et_cash_out_amount);
        tvCashOutLogs = (TextView) findViewById(R.id.tv_cash_out_logs);
        tvAllSub = (TextView) findViewById(R.id.tv_all_sub);
        excessAlert = (TextView) findViewById(R.id.excess_alert);
        tvCashOut = (Button) findViewById(R.id.tv_cash_out);
        tvChangeBank = (TextView) findViewById(R.id.tv_change_bank);
        tvAccountTime = (TextView) findViewById(R.id.tv_account_time);
        addCardLayout = (RelativeLayout)findViewById(R.id.add_card_layout);
        cardInfoLayout = (RelativeLayout)findViewById(R.id.card_info_layout);
        contentLayout = (LinearLayout)findViewById(R.id.content_layout);
        addCardLayout.setOnClickListener(this);
        tvAllSub.setOnClickListener(this);
        tvCashOut.setOnClickListener(this);
        tvChangeBank.setOnClickListener(this);
        // The form stays hidden until the card list reply arrives.
        contentLayout.setVisibility(View.GONE);
        getTxAmount = getIntent().getStringExtra(TX_AMOUNT);
        tvCashOutLogs.setText("当前可提现余额" + getIntent().getStringExtra(TX_AMOUNT) + "元,");
        // The watcher both trims what is typed and toggles the over-balance alert.
        etCashOutAmount.addTextChangedListener(new MoneyTextWatcher(etCashOutAmount));
        requestCardList(true);
    }

    /**
     * Runs on the main thread because it updates a TextView. It swaps in the card picked in
     * SelectBankCardActivity and always shows the last four digits, with no check on length as
     * initData has.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetMessage(CardSelectEvent event) {
        tvBankName.setText(event.cardInfo.acctOpenBranchName
                + "(" + event.cardInfo.memberAcctNo.substring(event.cardInfo.memberAcctNo.length() - 4) + ")");
        memberAcctNo = event.cardInfo.memberAcctNo;
        memberName = event.cardInfo.acctOpenBranchName;
        acctOpenBranchName = event.cardInfo.acctOpenBranchName;
    }

    /**
     * Of the String events it receives, only REFRESH_BANK_INFO triggers a reload. Others, such as
     * the "refresh_money" posted after a withdrawal, are ignored here.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(REFRESH_BANK_INFO, event)) {
            requestCardList(true);
        }
    }

    /**
     * Sends the same request as SelectBankCardActivity. The flag only decides whether the progress
     * indicator is shown.
     */
    private void requestCardList(boolean shouowProgress) {
        setProgressShown(shouowProgress);
        Map<String, String> map = new HashMap<String, String>();
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        map.put("queryFlag", "2");
        map.put("pageNum", "1");

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCardList.class).getCall(map).enqueue(new MyRetrfitCallback<QueryCardListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final QueryCardListEntity data) {
                setProgressShown(false);
                // On success the form is revealed and initData resets the card to the first one in
                // the list, which replaces any card picked earlier.
                contentLayout.setVisibility(View.VISIBLE);
                initData(data);
                queryCardListEntity = data;
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(TxActivity.this.getActivity(), msg);
            }
        });
    }

    /**
     * First step of a submit. It sends the amount, the card and the balance, and expects the order
     * number and fees back.
     */
    private void requestSendSMSCode() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        map.put("tranAmt", etCashOutAmount.getText().toString().trim());
        map.put("tranType", "1");
        map.put("takeCashAcctNo", memberAcctNo);
        map.put("balance", getTxAmount);
        map.put("payRole", "1");

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiSendSMSCode.class).getCall(map).enqueue(new MyRetrfitCallback<SendSMSCodeEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final SendSMSCodeEntity data) {
                setProgressShown(false);
                messageOrderNo = data.data.messageOrderNo;
                handlingFeePer = data.data.handlingFeePer;
                handlingFee = data.data.handlingFee;
                sendSMSCode = data.data;
                // The popup gets the reply and the entered amount. Once the user finishes entering
                // the code, it calls requestTx with that code.
                pop = new CashOutVarifyCodePopwindow((Activity) mContext, sendSMSCode, etCashOutAmount.getText().toString().trim(), new CashOutVarifyCodePopwindow.InputCompleteListenr() {
                    @Override
                    public void onInputComplete(String code) {
                        requestTx(code);
                    }
                });

                // Shown at the top-left corner of fr_container, with no gravity.
                pop.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(TxActivity.this.getActivity(), msg);
            }
        });
    }

    /**
     * Second step of a submit. It sends the code along with the order number and fees from the
     * first step. cashAmt is read from the field again here, so editing the amount between the two
     * steps changes what is sent.
     */
    private void requestTx(String messageCheckCode) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        map.put("cashAmt", etCashOutAmount.getText().toString().trim());
        map.put("customerName", AppContext.getInstance().getUserName());
        map.put("messageCheckCode", messageCheckCode);
        map.put("messageOrderNo", messageOrderNo);
        map.put("subAcctName", memberName);
        map.put("takeCashAcctName", memberName);
        map.put("takeCashAcctNo", memberAcctNo);
        map.put("takeCashCommission", handlingFee);
        map.put("withdrawRole", "1");
        map.put("handlingFeePer", handlingFeePer);
        map.put("withDrawBankName", acctOpenBranchName);
        map.put("ccy", "RMB");

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiApplyWithdraw.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final BaseEntity data) {
                setProgressShown(false);
                // Tells other screens that the balance changed, then opens the result page and
                // finishes, so Back does not return to this form.
                EventBus.getDefault().post("refresh_money");
                Intent intent = new Intent(mContext, TxResultActivity.class);
                UiUtils.startActivity((Activity) mContext, intent);
                TxActivity.this.finish();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(TxActivity.this.getActivity(), msg);
            }
        });
    }

    /**
     * A null or empty list shows the add-card prompt. Otherwise the first card is shown and stored
     * as the payout card.
     */
    private void initData(QueryCardListEntity queryCardListEntity) {
        if (queryCardListEntity.data == null || queryCardListEntity.data.list == null || queryCardListEntity.data.list.size() == 0) {
            addCardLayout.setVisibility(View.VISIBLE);
            cardInfoLayout.setVisibility(View.GONE);
        } else {
            addCardLayout.setVisibility(View.GONE);
            cardInfoLayout.setVisibility(View.VISIBLE);
            // Uses the same last-four rule as the card list adapter.
            if (queryCardListEntity.data.list.get(0).memberAcctNo.length() > 5) {
                tvBankName.setText(queryCardListEntity.data.list.get(0).acctOpenBranchName
                        + "(" + queryCardListEntity.data.list.get(0).memberAcctNo.substring(queryCardListEntity.data.list.get(0).memberAcctNo.length() - 4) + ")");
            } else {
                tvBankName.setText(queryCardListEntity.data.list.get(0).acctOpenBranchName
                        + "(" + queryCardListEntity.data.list.get(0).memberAcctNo + ")");
            }
            memberAcctNo = queryCardListEntity.data.list.get(0).memberAcctNo;
            memberName = queryCardListEntity.data.list.get(0).acctOpenBranchName;
            acctOpenBranchName = queryCardListEntity.data.list.get(0).acctOpenBranchName;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_card_layout:
                // 跳转到银行卡添加页面
                Intent toCardManage = new Intent(mContext, AddBankAccountActivity.class);
                // Marks this screen as the caller, with the value "TX".
                toCardManage.putExtra("INTENT_PAGE", "TX");
                UiUtils.startActivity((Activity) mContext, toCardManage);
                break;
            case R.id.tv_all_sub:
                // 点击全部提现
                etCashOutAmount.setText(getTxAmount);
                break;
            case R.id.tv_cash_out:
                // 点击提交
                if (!TextUtils.isEmpty(etCashOutAmount.getText().toString())) {
                    if (queryCardListEntity.data == null || queryCardListEntity.data.list == null || queryCardListEntity.data.list.size() == 0) {
                        UiUtils.showCrouton(getActivity(), "请选择银行卡");
                        return;
                    } else {
                        // For example, "0" and "0.00" both parse to 0 and are rejected.
                        if (Double.parseDouble(etCashOutAmount.getText().toString()) <= 0) {
                            UiUtils.showCrouton(getActivity(), "提现金额不能为零");
                            return;
                        }
                        requestSendSMSCode();
                    }
                } else {
                    UiUtils.showCrouton(getActivity(), "请输入提现金额");
                }
                break;
            case R.id.tv_change_bank:
                // 更换银行卡
                Intent toCardManage2 = new Intent(mContext, SelectBankCardActivity.class);
                // Passes the current card so the selection list starts with it marked.
                toCardManage2.putExtra(SelectBankCardActivity.CARD_NO, memberAcctNo);
                UiUtils.startActivity((Activity) mContext, toCardManage2);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering means the bus no longer delivers events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the amount field in money form: it cuts extra decimals, prefixes a lone dot with zero
     * and drops digits after a leading zero. Each setText call below re-enters this watcher.
     */
    public class MoneyTextWatcher implements TextWatcher {

        private EditText editText;
        /**
         * Largest number of decimals allowed, 2 by default. setDigits changes it and returns the
         * watcher so calls can be chained.
         */
        private int digits = 2;

        public MoneyTextWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        public MoneyTextWatcher setDigits(int d) {
            this.digits = d;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence.toString().contains(".")) {
                // For "12.345" with 2 digits: 6 - 1 - 2 = 3, which is above 2, so the text is cut
                // at 2 + 2 + 1 = 5 to give "12.34". The re-entered pass then finds nothing more to
                // cut.
                if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > digits) {
                    charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + digits + 1);
                    editText.setText(charSequence);
                    editText.setSelection(charSequence.length());
                }

            }
            // A lone "." becomes "0.", with the cursor placed after the dot.
            if (charSequence.toString().trim().substring(0).equals(".")) {
                charSequence = "0" + charSequence;
                editText.setText(charSequence);
                editText.setSelection(2);
            }

            // A leading zero followed by anything but a dot is cut back to "0", so "05" becomes
            // "0" while "0.5" is kept.
            if (charSequence.toString().startsWith("0")
                    && charSequence.toString().trim().length() > 1) {
                if (!charSequence.toString().substring(1, 2).equals(".")) {
                    editText.setText(charSequence.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For example, with a balance of 100, typing 150 shows the alert and 80 hides it. An
            // empty field always hides it.
            if (!TextUtils.isEmpty(etCashOutAmount.getText().toString())) {
                if (Double.parseDouble(etCashOutAmount.getText().toString()) > Double.parseDouble(getTxAmount)) {
                    excessAlert.setVisibility(View.VISIBLE);
                } else {
                    excessAlert.setVisibility(View.GONE);
                }
            } else {
                excessAlert.setVisibility(View.GONE);
            }

        }
    }
}
