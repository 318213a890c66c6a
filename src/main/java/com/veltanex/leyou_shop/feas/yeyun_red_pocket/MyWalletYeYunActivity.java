/*
 * Shows the wallet balance screen and gates cash-out on the user's signing state. requestAmount
 * fills the balance, expiring and expired amounts and alert text, and sets the cash-out button's
 * look and whether it can be tapped. It also stores the balance in mBalance and the signed flag in
 * isSignOK. While a transfer is in progress it re-queries every ten seconds. When WALLET_PLAT_TYPE
 * is "1", the cash-out, sign and bank-card taps go through the sign-status query and
 * judgeGoToSignConditions, which routes to a signing, whitelist or customer-choice screen.
 * Otherwise the cash-out and bank-card taps go straight to the cash-out check or the card list.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaychan.viewlib.NumberRunningTextView;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.listener.OnDialogButtonClickListener;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.UserSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletBalanceRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunBankCardListByCusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunCashJudgmentRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.SignXieyiPopCenter;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.YouYunContractSignParamCacheBean;
import com.veltanex.leyou_shop.feas.wallet.pwd_set.PlatWalletCashOutPwdSetStepOneActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun.YouYunPersonInfoInputActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.MultiCusChooseActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.MultiCusWhiteListApplyActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.MultiCusWhiteListApplyResultActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.YouyunSignStepFourActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.YouyunSignStepOneActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 钱包 - 我的钱包
 */
public class MyWalletYeYunActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Posting this exact string on the default EventBus makes onEvent re-run requestAmount, so
     * other screens can refresh the balance shown here.
     */
    public final static String REFRESH_AMOUNT = "MyWalletActivity_REFRESH_AMOUNT";

    /*签约相关——————————————————*/
    @BindView(R.id.tv_go_to_sign)
    TextView tvGoToSign;//去签约
    /**
     * Reassigned each time a signing popup is built. The click listener of each popup dismisses it
     * through this field, so it must still point at that popup when the button is tapped.
     */
    private SignXieyiPopCenter SignTipPop;

    /**
     * Set only from requestAmount's response. Until the first balance reply arrives it stays
     * false, so a cash-out tap with wallet type "1" opens the signing popup, not the cash-out
     * check.
     */
    private boolean isSignOK = false;//是否已签约验证

    /*——————————————————*/

    @BindView(R.id.tv_amount)
    NumberRunningTextView tvAmount;

    @BindView(R.id.tv_expire_money_in_30_days)
    TextView tvExpireMoneyIn30Days;

    @BindView(R.id.tv_already_expired_money)
    TextView tvAlreadyExpiredMoney;

    @BindView(R.id.tv_bank_card_manage)
    TextView tvBankCardManage;

    @BindView(R.id.tv_cash_out_log)
    TextView tvCashOutLog;

    @BindView(R.id.tv_cash_out_alert)
    TextView tvAlert;

    @BindView(R.id.ll_cashout)
    LinearLayout llCashOut;

    @BindView(R.id.tv_cash_out)
    TextView tvCashOut;
    private List<YeyunBankCardListByCusRespEntity.DataBean> list;
    /**
     * Raw accountBalance string from the last successful balance query, sent as "bonus" by
     * requestCashoutAccess. It is null if no query has succeeded yet.
     */
    private String mBalance;
    /**
     * Counts delayed re-queries made while a transfer is in progress. Only the timer increments
     * it, and nothing in this class resets it.
     */
    private int mCount = 0;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper. onDestroy
     * clears it so queued polls do not fire after the screen is gone.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView, because the bound views are looked up
        // in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_yeyun);
        setActionBarTitle("我的钱包");

        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy. Without it, REFRESH_AMOUNT events
        // would not reach onEvent.
        EventBus.getDefault().register(this);

        tvBankCardManage.setOnClickListener(this);
        tvCashOutLog.setOnClickListener(this);

        // The first balance query also decides isSignOK and the cash-out button state. Until it
        // returns, the button keeps its layout defaults.
        requestAmount();

        /*签约相关——————————————————*/
        if (!TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"), "1")) {
            // For wallet types other than "1", the sign entry is collapsed by setting its width to
            // 0 instead of hiding it. requestAmount restores the width by clearing min and max
            // width.
            tvGoToSign.setWidth(0);
        }
        tvGoToSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "sign" tag makes judgeGoToSignConditions go straight to the cash-out check
                // when the user is already signed.
                requestUserAccountInfo("sign");//点"去签约"，请求查询用户签约状态接口
            }
        });

        /*——————————————————*/

        llCashOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wallet type is read again on every tap, defaulting to "1" when unset, so a
                // change saved elsewhere applies without recreating the screen.
                String walletType = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE,"1");

                if (TextUtils.equals(walletType,"1")){
                    // isSignOK comes from the last balance reply, so this check uses local state
                    // and makes no network call.
                    if (isSignOK) {
                        gotoCashout();//签约成功的才能提现
                    } else {
                        showPopwindowXieyiSign();
                    }
                }else {
                    // Non-"1" wallets skip the signing check entirely and run the cash-out
                    // permission query.
                    gotoCashout();
                }


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 接收刷新余额的事件
     */
    @Subscribe
    public void onEvent(String messageEvent) {
        // Any other string posted on the bus is ignored here.
        if (TextUtils.equals(messageEvent, REFRESH_AMOUNT)) {
            requestAmount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending ten-second poll Runnable. Otherwise it could call requestAmount on a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * 查询用户签约信息
     */
    private void requestUserAccountInfo(String where) {
        // The spinner is hidden in each of the three callbacks, so it does not stay up on success,
        // transport failure or an API error code.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getUserId());

        // The code is stored in preferences. When it is missing, an empty string is sent as
        // dfactoryCode.
        String ID = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZPZ_CODE, "");
        params.put("dfactoryCode", ID);

        API.ApiBeforeSignGetSignStatus apiSign = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBeforeSignGetSignStatus.class);
        apiSign.getCall(params).enqueue(new MyRetrfitCallback<UserSignStatusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final UserSignStatusRespEntity entity) {
                setProgressShown(false);
                //跳转对应界面
                judgeGoToSignConditions(entity, where);

                // The signedOther flag is saved after routing has started, so screens opened by
                // judgeGoToSignConditions may read the previous stored value during their own
                // startup.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_IS_CAN_SIGN_BY_OTHER, entity.data.signedOther);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }

            @Override
            protected void onApiErrorCode(String errorMsg, int errorCode) {
                super.onApiErrorCode(errorMsg, errorCode);
                setProgressShown(false);
            }
        });
    }

    /**
     * 根据查询签约接口的返回字段，跳转对应界面
     * @param signEntity
     * @param where
     */
    private void judgeGoToSignConditions(UserSignStatusRespEntity signEntity, String where) {
        //1-已签约（认证过）
        if (TextUtils.equals(signEntity.data.signed, "1")) {
            // "sign" comes from the sign button. Any other value, in practice "bankcards", opens
            // the bank card list.
            if (TextUtils.equals(where, "sign")) {
                //直接去提现
                gotoCashout();
            } else {//bankcards（去我的银行卡页面）
                startActivity(new Intent(this, YeyunMyBankCardActivity.class));
            }
        }

        //0-未签约（未认证，还未申请白名单），且其余字段全部为null
        else if (TextUtils.equals(signEntity.data.signed, "0") && signEntity.data.name==null && signEntity.data.idCard==null && signEntity.data.flowId==null && signEntity.data.apprStatus == null && signEntity.data.apprRemark==null && signEntity.data.signedUserList==null) {
            //弹窗后进入第一步
            SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                    startActivity(intent);
                    SignTipPop.dismiss();
                }
            });
            // main_container_login must exist in this layout, because showAtLocation takes its
            // window token from that view.
            SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
        }

        //3-不允许签约（黑名单），且其余字段全部为null
        else if (TextUtils.equals(signEntity.data.signed, "3") && signEntity.data.name==null && signEntity.data.idCard==null && signEntity.data.flowId==null && signEntity.data.apprStatus == null && signEntity.data.apprRemark==null && signEntity.data.signedUserList==null) {

            // A signed value of "3" only shows a message. It starts no screen.
            UiUtils.showCrouton(getActivity(),"不允许签约");
        }

        //0-未签约（签约失败，还未重签），但name或idCard有值
        else if (TextUtils.equals(signEntity.data.signed, "0") && (!TextUtils.isEmpty(signEntity.data.name) || !TextUtils.isEmpty(signEntity.data.idCard)) && signEntity.data.flowId==null && signEntity.data.apprStatus == null && signEntity.data.apprRemark==null && signEntity.data.signedUserList==null) {

            //进入签约，自带回显信息
            SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                    // Name and ID number are passed so the first signing step opens already filled
                    // in. One of them may be empty.
                    intent.putExtra("YouyunSignStepOneActivity_NAME_PASS_KEY", signEntity.data.name);
                    intent.putExtra("YouyunSignStepOneActivity_ID_NO_PASS_KEY", signEntity.data.idCard);
                    startActivity(intent);
                    SignTipPop.dismiss();
                }
            });
            SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
        }

        //2-未实名开户（签约通过但是没开户），且flowId有值，但apprStatus、apprRemark、signedUserList字段都为null
        else if (TextUtils.equals(signEntity.data.signed, "2") && !TextUtils.isEmpty(signEntity.data.name) && !TextUtils.isEmpty(signEntity.data.idCard) && !TextUtils.isEmpty(signEntity.data.flowId) && signEntity.data.apprStatus == null && signEntity.data.apprRemark==null && signEntity.data.signedUserList==null) {
            // signed "2" needs name, idCard and flowId all non-empty. For example, a reply with
            // signed "2" and an empty flowId matches no branch and is only logged.
            Intent intent = new Intent(getActivity(), YouyunSignStepFourActivity.class);
            YouYunContractSignParamCacheBean youYunContractSignParamCacheBean = new YouYunContractSignParamCacheBean();
            youYunContractSignParamCacheBean.name = signEntity.data.name;
            youYunContractSignParamCacheBean.idCardNo = signEntity.data.idCard;
            // Name and ID number are saved as JSON in YOU_YUN_CACHE for the later step to read.
            // Only flowId travels in the intent.
            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, JsonUtil.toJson(youYunContractSignParamCacheBean));
            //企业流程号
            intent.putExtra("flowId", signEntity.data.flowId);
            startActivity(intent);
        }

        //白名单：（0-未认证，且name和idCard有值）+（apprStatus有值）
        else if (TextUtils.equals(signEntity.data.signed, "0") && !TextUtils.isEmpty(signEntity.data.name) && !TextUtils.isEmpty(signEntity.data.idCard) && !TextUtils.isEmpty(signEntity.data.apprStatus)) {
            // The order of the branches matters. A reply with signed "0", name and idCard set and
            // apprStatus "1" fails the earlier "0" branches because apprStatus is not null, and
            // lands here. With apprStatus "0" it opens the result screen as pending.
            if (TextUtils.equals(signEntity.data.apprStatus, "1")) {//审核通过，进入签约
                SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                        intent.putExtra("YouyunSignStepOneActivity_NAME_PASS_KEY", signEntity.data.name);
                        intent.putExtra("YouyunSignStepOneActivity_ID_NO_PASS_KEY", signEntity.data.idCard);
                        startActivity(intent);
                        SignTipPop.dismiss();
                    }
                });
                SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
            } else {
                Intent whiteListIntent = new Intent(getActivity(), MultiCusWhiteListApplyResultActivity.class);
                whiteListIntent.putExtra("name", signEntity.data.name);
                whiteListIntent.putExtra("idCard", signEntity.data.idCard);
                whiteListIntent.putExtra("aliasId", signEntity.data.aliasId);
                whiteListIntent.putExtra("apprStatus", signEntity.data.apprStatus);
                // An apprStatus other than "0", "1" or "2" still opens the result screen, but
                // without a status key.
                if (TextUtils.equals(signEntity.data.apprStatus, "0")) {
                    whiteListIntent.putExtra("MultiCusWhiteListApplyResultActivity_STATUS_PASS_KEY", "MultiCusWhiteListApplyResultActivity_STATUS_ING");//审核中
                } else if (TextUtils.equals(signEntity.data.apprStatus, "2")) {
                    whiteListIntent.putExtra("MultiCusWhiteListApplyResultActivity_STATUS_PASS_KEY", "MultiCusWhiteListApplyResultActivity_STATUS_FAIL");//审核未通过
                    whiteListIntent.putExtra("reason", signEntity.data.apprRemark);
                }

                startActivity(whiteListIntent);
            }
        }

        //0-未签约（未认证）,signedUserList字段有值，去选择客户
        else if (TextUtils.equals(signEntity.data.signed, "0") && (signEntity.data.signedUserList!=null && signEntity.data.signedUserList.size()>0)) {
            Intent intent = new Intent(getActivity(), MultiCusChooseActivity.class);
            // The cast only works if the parsed list object implements Serializable; otherwise it
            // throws ClassCastException.
            intent.putExtra("data", (Serializable) signEntity.data.signedUserList);
            startActivity(intent);

        } else {
            //上述6种情况之外，仅记录日志
            Log.i("judgeSixConditions","6种情况之外    "+signEntity.data.toString());
        }

    }


    /**
     * 点了提现，先在弹窗中弹出协议签约
     */
    private void showPopwindowXieyiSign() {
        // This popup leads to the personal info input screen, not to the signing step-one screen
        // the status-based branches use.
        SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YouYunPersonInfoInputActivity.class);
                startActivity(intent);

                SignTipPop.dismiss();
            }
        });
        SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 去提现的流程
     */
    private void gotoCashout() {
        // Uses the cached mBalance, not a fresh query, so the amount checked is the one last shown
        // on screen.
        requestCashoutAccess(mBalance);
    }

    /**
     * 提现准入判断
     */
    private void requestCashoutAccess(String balance) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getUserId());
        // The balance goes over as a string exactly as the server returned it.
        params.put("bonus", balance);

        API.ApiYeyunCashJudgment apiQueryBankCardList = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYeyunCashJudgment.class);
        apiQueryBankCardList.getCall(params).enqueue(new MyRetrfitCallback<YeyunCashJudgmentRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final YeyunCashJudgmentRespEntity entity) {
                setProgressShown(false);

                // A non-empty xname and yname takes priority over the password and amount checks.
                // Confirming leads to a second dialog, then a signing delete.
                if (!TextUtils.isEmpty(entity.data.xname) && !TextUtils.isEmpty(entity.data.yname)) {//被更换企业
                    UiUtils.showDialogCustChangeCallBack(MyWalletYeYunActivity.this, entity.data.yname, entity.data.xname, entity.data.aname, "重新签约", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {
                            showConfirmDialog();
                        }
                    });
                } else {
                    //判断是否设置过提现密码,没有的话去设置
                    if (TextUtils.isEmpty(entity.data.cashPwd) || TextUtils.equals(entity.data.cashPwd, "0")) {

                        // An empty cashPwd or "0" means no cash-out password is set yet, so setup
                        // opens instead of cash-out.
                        Intent intent = new Intent(getActivity(), PlatWalletCashOutPwdSetStepOneActivity.class);
                        startActivity(intent);

                    } else {
                        //去提现
                        if (entity.data.compare) {
                            // Only a true compare opens the cash-out screen. Otherwise the
                            // server's message explains why not.
                            Intent intent = new Intent(getActivity(), YeyunCashOutActionActivity.class);
                            startActivity(intent);
                        } else {
                            UiUtils.showCrouton(mContext, entity.message);
                        }
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }

            @Override
            protected void onApiErrorCode(String errorMsg, int errorCode) {
                super.onApiErrorCode(errorMsg, errorCode);
                setProgressShown(false);
                // Only code -1 offers the whitelist application from the dialog's left button.
                // Other codes get just the parent's handling.
                if (errorCode == -1) {
                    //弹窗提示用户结果
                    UiUtils.showSignDialog(MyWalletYeYunActivity.this, "系统提示", errorMsg, new OnDialogButtonClickListener() {
                        @Override
                        public void onLeftButtonClick() {
                            //申请白名单
                            Intent intent = new Intent(getActivity(), MultiCusWhiteListApplyActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onRightButtonClick() {

                        }
                    });
                }
            }
        });
    }


    /**
     * 被更换企业，弹窗，给出二次确认提示
     */
    private void showConfirmDialog() {
        // Only the right-button callback acts, by deleting the current signing. The left callback
        // closes with no request.
        UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认要重新签约吗？", "继续", "关闭", new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void rightClickListener() {
                requestDeleteSign();
            }

            @Override
            public void leftClickListener() {

            }
        });
    }

    /**
     * 被更换企业，请求删除签约
     */
    private void requestDeleteSign() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The delete call is keyed by colaNum, not userId as the other requests are.
        params.put("colaNum", AppContext.getInstance().getColaNum());

        API.YouyunContractDelete apiUnbindCusList = RetrfitUtil.getRetrfitInstance(mContext).create(API.YouyunContractDelete.class);
        apiUnbindCusList.getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final BaseEntity entity) {
                setProgressShown(false);
                // The balance and signed flag are refreshed before the new signing flow starts.
                // isDel tells step one that this run follows a delete.
                requestAmount();
                //跳签约，重新走一遍签约流程
                Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                intent.putExtra("isDel", true);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    /**
     * 请求数值查询
     */
    private void requestAmount() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getUserId());
        String ID = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZPZ_CODE, "");
        params.put("dfactoryCode", ID);

        API.ApiBalanceQuery apiBalanceQuery = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBalanceQuery.class);
        apiBalanceQuery.getCall(params).enqueue(new MyRetrfitCallback<WalletBalanceRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletBalanceRespEntity entity) {
                setProgressShown(false);

                // The balance string is formatted and written into the running-number view by
                // PriceTool.
                PriceTool.scaleFormatSign(entity.data.accountBalance, tvAmount);

                tvExpireMoneyIn30Days.setText(entity.data.expireBalance);
                tvAlreadyExpiredMoney.setText(entity.data.loseBalance);

                //如果服务器有返回提醒信息
                if (!TextUtils.isEmpty(entity.data.errorMsg)) {
                    tvAlert.setVisibility(View.VISIBLE);
                    tvAlert.setText(entity.data.errorMsg);
                } else {
                    tvAlert.setVisibility(View.GONE);
                }
                // Kept for the next cash-out permission check, even when the value is empty.
                mBalance = entity.data.accountBalance;

                // An empty balance counts as 0.00. A non-numeric string would throw
                // NumberFormatException inside this callback, after the text views above are
                // already set.
                double amount = !TextUtils.isEmpty(entity.data.accountBalance) ? Double.parseDouble(entity.data.accountBalance) : 0.00;

                //0:正常 其他：转账中 (出款中)
                if (TextUtils.equals(entity.data.status, "0")) {
                    //余额为0时，提现按钮不可点击，并且显示灰色图片
                    if (amount == 0) {
                        //按钮背景
                        llCashOut.setBackgroundResource(R.drawable.icon_tixian_unable);
                        //隐藏转动图标
                        findViewById(R.id.gif_iv).setVisibility(View.GONE);
                        //隐藏文字
                        tvCashOut.setText("");
                        //按钮不可点击
                        llCashOut.setEnabled(false);

                    } else {//正常
                        //按钮背景
                        llCashOut.setBackgroundResource(R.drawable.icon_yellow_bg);
                        //隐藏转动图标
                        findViewById(R.id.gif_iv).setVisibility(View.GONE);
                        //显示文字
                        tvCashOut.setText("提现");
                        //按钮可点击
                        llCashOut.setEnabled(true);
                    }


                } else {//转出中
                    //按钮背景
                    llCashOut.setBackgroundResource(R.drawable.icon_yellow_bg);
                    //显示转动图标
                    findViewById(R.id.gif_iv).setVisibility(View.VISIBLE);
                    //显示文字
                    tvCashOut.setText("提现中");
                    //按钮不可点击
                    llCashOut.setEnabled(false);

                    //出款中执行定时器
                    if (!UiUtils.isDestroy(MyWalletYeYunActivity.this)) {
                        // Each poll that still sees a non-"0" status queues the next one ten
                        // seconds later.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Seven polls at most over the activity's life, about seventy
                                // seconds. After that the "提现中" state stays until a REFRESH_AMOUNT
                                // event or a delete triggers a new query.
                                if (mCount < 7) {
                                    mCount++;
                                    requestAmount();
                                }
                            }
                        }, 1000 * 10);
                    }
                }

                //1-已签约（认证过）、其他-未签约
                if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"), "1")){
                    // This block runs after the status block, so for wallet type "1" an unsigned
                    // user gets a disabled grey button even when the balance is positive or a
                    // transfer is in progress.
                    if (TextUtils.equals("1", entity.data.signed)) {
                        isSignOK = true;
                        tvGoToSign.setWidth(0);
                    } else {
                        isSignOK = false;

                        // Undoes setWidth(0), which fixed both the minimum and maximum width.
                        // Clearing both lets the text size the view again.
                        tvGoToSign.setMinWidth(0);
                        tvGoToSign.setMaxWidth(Integer.MAX_VALUE);
                        tvGoToSign.setVisibility(View.VISIBLE);
                        //提现按钮变灰
                        //按钮背景
                        llCashOut.setBackgroundResource(R.drawable.icon_tixian_unable);
                        //隐藏转动图标
                        findViewById(R.id.gif_iv).setVisibility(View.GONE);
                        //隐藏文字
                        tvCashOut.setText("");
                        //按钮不可点击
                        llCashOut.setEnabled(false);

                    }
                }else {
                    // Other wallet types always keep the sign entry collapsed, whatever the signed
                    // field says.
                    tvGoToSign.setWidth(0);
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
    public void onClick(View v) {
        // Only the bank card and cash-out log views are registered with this listener. The sign
        // and cash-out views use their own anonymous listeners.
        switch (v.getId()) {
            case R.id.tv_bank_card_manage:// 银行卡管理
                String walletType = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE,"1");
                if (TextUtils.equals(walletType,"1")){
                    // For wallet type "1", the card list opens only after the sign-status query
                    // finds the user signed. Other states route into the signing flows instead.
                    requestUserAccountInfo("bankcards");
                }else {
                    startActivity(new Intent(this, YeyunMyBankCardActivity.class));
                }

                break;
            case R.id.tv_cash_out_log:// 提现记录
                startActivity(new Intent(this, CashOutLogActivity.class));
                break;
        }
    }

    public void h5Switch(View view) {
    }
}
