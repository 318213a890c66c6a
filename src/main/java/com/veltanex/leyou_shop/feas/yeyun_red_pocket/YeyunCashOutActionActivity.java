/*
 * Runs the cash-out screen. On creation it requests the wallet balance and the user's bound bank
 * cards in parallel; the cash-out button opens a password popup, and the entered password is
 * checked by the server before requestCashOut runs. Two fields are shared across these callbacks:
 * mBalance comes from the balance response and mChosenCard from the card list or the card picker.
 * Both stay null until their responses arrive, and requestCashOut checks them before sending. The
 * WALLET_PLAT_TYPE setting (default "1") chooses which cash-out request is built and which result
 * page opens afterwards.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletBalanceRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunBankCardListByCusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunCashOutRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.BankCardChoosePopwindow;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.pwd_set.PlatWalletForgetPwdActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现操作(密码校验失败时可跳转到忘记密码页面)
 */

public class YeyunCashOutActionActivity extends BaseHttpActivity {

    /**
     * Card picker popup; a new one is built on every tap of the card row, from the current mList.
     */
    private BankCardChoosePopwindow popWindow;
    private TextView tvAcailableAmount;
    /**
     * Raw accountBalance string from the balance response. It is sent unchanged as "expense" and
     * passed to the success page.
     */
    private String mBalance;
    private TextView tvCardName;
    /**
     * Cards from the last successful list response; it may hold null or an empty list.
     */
    private List<YeyunBankCardListByCusRespEntity.DataBean> mList;
    /**
     * Stays null until the list loads with at least one card; requestCashOut refuses to send while
     * it is null.
     */
    private YeyunBankCardListByCusRespEntity.DataBean mChosenCard;
    private YeyunCashOutPwdPopwindow popWindowPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeyun_cash_out_action);
        this.setActionBarTitle("余额提现");
        tvAcailableAmount = (TextView) findViewById(R.id.tv_available_amount);
        tvCardName = (TextView) findViewById(R.id.tv_card_name);
        // These two requests are not chained, so either response may arrive first.
        requestAmount();
        requestBankList();
        findViewById(R.id.tv_cashout_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on each click, so every attempt starts with an empty
                // password view; the retry in the failure dialog also comes through here.
                popWindowPwd = new YeyunCashOutPwdPopwindow(getActivity(), new YeyunCashOutPwdPopwindow.InputCompleteListenr() {
                    @Override
                    public void onInputComplete(String password) {
                        requestPassword(password);
                    }
                });
                popWindowPwd.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        Log.i("WALLET_PLAT_TYPE", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"));

    }

    /**
     * 校验钱包密码
     *
     * @param password 输入的密码
     */
    private void requestPassword(String password) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("password", password);

        // Only the password is sent; a failure of any kind, API or HTTP, leads to the same dialog.
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketCheckPwd.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity responseBaseEntityJson) {
                // The progress indicator stays on here; requestCashOut hides it on each early
                // return and on failure.
                requestCashOut();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                //显示异常弹框
                UiUtils.showPaymentDialog(getActivity(),
                        //忘记密码
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The forgot-password page opens on top of this screen, which
                                // stays open underneath.
                                Intent intent = new Intent(getActivity(), PlatWalletForgetPwdActivity.class);
                                startActivity(intent);
                            }
                        },
                        //重新输入密码
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Re-clicking the cash-out button reuses its listener, so a new
                                // password popup opens.
                                findViewById(R.id.tv_cashout_action).performClick();
                            }
                        }
                );
            }
        });
    }

    /**
     * 提现请求
     */
    private void requestCashOut() {

        Log.i("WALLET_PLAT_TYPE", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"));

        //没有选中的银行卡时无法提现
        if (mChosenCard == null) {
            // requestPassword showed progress and no request follows, so it must be hidden here.
            setProgressShown(false);
            UiUtils.showCrouton(getActivity(), "未绑卡，请先去绑卡");
            return;
        }

        /**
         * 提现请求回调
         */
        MyRetrfitCallback yeyunCashOutCallback = new MyRetrfitCallback<YeyunCashOutRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunCashOutRespEntity yeyunCashOutRespEntity) {
                //区分是叶云还是有云
                if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"), "1")) {
                    // When data is null, the result page still opens, with four empty strings.
                    if (yeyunCashOutRespEntity.data != null) {
                        YouyunCashOutResultActivity.startSelf(getActivity(),
                                yeyunCashOutRespEntity.data.totalMoney,
                                yeyunCashOutRespEntity.data.name,
                                yeyunCashOutRespEntity.data.cardInfo,
                                yeyunCashOutRespEntity.data.time
                        );
                    } else {
                        YouyunCashOutResultActivity.startSelf(getActivity(), "", "", "", "");
                    }
                } else {
                    // This page shows mBalance, the same value that was sent as "expense".
                    YeyunCashOutSuccessActivity.startSelf(getActivity(), mBalance);
                }
                // A plain String is posted on the default bus, then this screen finishes.
                EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");
                // Both paths close this screen once the result page is opened.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(getActivity(), message);
                setProgressShown(false);
            }
        };

        // Shown before the branch; the missing-balance check below turns it off again.
        setProgressShown(true);

        //首先判断是有云还是叶云
        if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"), "1")) {
            // In this branch the request carries the chosen card's holder, card number, ID and
            // phone, plus the factory code and user id; no amount is sent.
            Map<String, String> map = new HashMap<>();
            map.put("factoryCode", AppContext.getInstance().getServerCodeString());
            map.put("name", mChosenCard.customerName);
            map.put("bankCardNum", mChosenCard.bankAccount);
            map.put("idCard", mChosenCard.idCard);
            map.put("mobile", mChosenCard.cellPhone);
            map.put("userId", AppContext.getInstance().getUserId());
            RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunCashOutYouYun.class).getCall(map).enqueue(yeyunCashOutCallback);
        } else {
            // Only this branch sends the balance, so only this branch waits for the balance
            // response.
            if (mBalance == null) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "余额查询中，请稍后再试");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("userId", AppContext.getInstance().getUserId());
            map.put("expense", mBalance);
            map.put("orderSource", "KLGO");
            // The card is sent by its id, not by its card number.
            map.put("cardId", mChosenCard.id);
            RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunCashOut.class).getCall(map).enqueue(yeyunCashOutCallback);
        }

    }

    /**
     * Fetches the user's balance, shows it formatted in tvAcailableAmount and keeps the raw string
     * in mBalance.
     */
    private void requestAmount() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserId());
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBalanceQuery.class).getCall(map).enqueue(new MyRetrfitCallback<WalletBalanceRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletBalanceRespEntity balanceRespEntity) {
                setProgressShown(false);
                // The label gets the formatted value, and mBalance keeps the unformatted string.
                PriceTool.scaleFormatSign(balanceRespEntity.data.accountBalance, tvAcailableAmount);
                mBalance = balanceRespEntity.data.accountBalance;
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 获取用户绑定的银行卡列表
     */
    private void requestBankList() {
        // An empty parameter map is sent, with no user id added here.
        HashMap<String, String> map = new HashMap();
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBankCardsByCus.class).getCall(map).enqueue(new MyRetrfitCallback<YeyunBankCardListByCusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunBankCardListByCusRespEntity responseBaseEntityJson) {
                mList = responseBaseEntityJson.data;

                // Returning here leaves mChosenCard null and gives the card row no click listener,
                // so the picker cannot open and a cash-out attempt stops with this same message.
                if (mList == null || mList.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "未绑卡，请先去绑卡");
                    return;
                }

                //默认显示第一个
                YeyunBankCardListByCusRespEntity.DataBean dataBean = mList.get(0);
                // Label shows the bank name and the last four digits: "6222021234567890" (length
                // 16) gives substring(12, 16) = "7890". Card numbers of four characters or fewer
                // are shown whole.
                String cardNo;
                if (dataBean.bankAccount.length() > 4) {
                    cardNo = dataBean.bankAccount.substring(dataBean.bankAccount.length() - 4, dataBean.bankAccount.length());
                } else {
                    cardNo = dataBean.bankAccount;
                }
                tvCardName.setText(dataBean.bankName + "(" + cardNo + ")");
                mChosenCard = dataBean;

                // Marks the first card as chosen in mList before the picker can be opened.
                controlChooseSign(mChosenCard);

                // The row listener is attached only after a non-empty list, and it reads mList
                // when tapped.
                findViewById(R.id.rl_choose_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow = new BankCardChoosePopwindow(getActivity(), mList, new BankCardChoosePopwindow.OnConfirmListener() {
                            @Override
                            public void onConfirm(YeyunBankCardListByCusRespEntity.DataBean selectedBean) {
                                // Marks the list first, then updates mChosenCard and the label
                                // using the same last-four rule as above.
                                controlChooseSign(selectedBean);
                                mChosenCard = selectedBean;
                                String cardNo;
                                if (mChosenCard.bankAccount.length() > 4) {
                                    cardNo = mChosenCard.bankAccount.substring(mChosenCard.bankAccount.length() - 4, mChosenCard.bankAccount.length());
                                } else {
                                    cardNo = mChosenCard.bankAccount;
                                }
                                tvCardName.setText(mChosenCard.bankName + "(" + cardNo + ")");
                            }
                        });
                        popWindow.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                    }
                });

            }

            /**
             * 控制选中的标志
             * @param selectedBean 选中的银行卡
             */
            private void controlChooseSign(YeyunBankCardListByCusRespEntity.DataBean selectedBean) {
                //显示默认的选中状态
                for (int i = 0; i < mList.size(); i++) {
                    // Matches by id. With ids "a","b","c" and "b" selected, chooseDefault becomes
                    // null,"1",null. TextUtils.equals also counts two null ids as equal.
                    if (TextUtils.equals(mList.get(i).id, selectedBean.id)) {
                        mList.get(i).chooseDefault = "1";
                    } else {
                        mList.get(i).chooseDefault = null;
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Only a message is shown; requestBankList never turned on the progress indicator.
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }
}
