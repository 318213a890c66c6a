/*
 * Shows the user's wallet balances: an old account balance, a second wallet's balance or
 * open-account status, and a task balance, and routes taps to the matching detail or
 * account-opening pages. onCreate starts two chains at once. The task balance query runs alone.
 * The old balance query always runs the second wallet query when it finishes, whether it succeeded
 * or failed. That second wallet query can also be re-run by an EventBus string event, or from the
 * bind-tips row. Its response is captured by the click listeners it installs, so each new response
 * replaces what the taps act on.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TongLianWalletActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TongLianWalletBillsActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.parent_child_acc.AccountBindMsgActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletAmountRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletBalanceRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.WalletBalanceEntity;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.MyWalletYeYunActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 我的钱包：该页面显示两个钱包的余额信息
 */
public class MyWallet_TL_PAYActivity extends BaseHttpActivity {

    /**
     * Posted as a plain String on the default EventBus; onEvent compares incoming strings against
     * this exact value.
     */
    public static final String REFRESH_TONGLIAN_AMOUNT = "MyWalletActivity_REFRESH_TONGLIAN_AMOUNT"; // 刷新通联钱包余额的EventBus通知

    private TextView tvWalletSurplus, tvTaskSurplus;
    private LinearLayout llWalletSurplus, llTaskSurplus;
    private TextView tvOldWalletTips;

    /**
     * Platform type codes compared with the platformType field of the balance response;
     * requestAmount persists only the first two of them.
     */
    public static final String PLATFORM_TYPE_YEYUN = "0";
    public static final String PLATFORM_TYPE_YOUYUN = "1";
    public static final String PLATFORM_TYPE_LGB = "2";
    public static final String PLATFORM_TYPE_LQY = "3";

    public static final String SERVER_CODE_SHAN_XI = "sx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_tl);
        setActionBarTitle("我的钱包");
        // 注册eventbus
        EventBus.getDefault().register(this);

        tvWalletSurplus = (TextView) findViewById(R.id.tv_wallet_surplus);
        tvTaskSurplus = (TextView) findViewById(R.id.tv_task_surplus);
        llWalletSurplus = (LinearLayout) findViewById(R.id.ll_wallet_surplus);
        llTaskSurplus = (LinearLayout) findViewById(R.id.ll_task_surplus);
        tvOldWalletTips = (TextView) findViewById(R.id.tv_text_old_wallet_tips);

        findViewById(R.id.tv_to_old_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WalletSurplusActivity.class);
                startActivity(intent);
            }
        });
        llTaskSurplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyWalletYeYunActivity.class);
                startActivity(intent);
            }
        });

        // Both calls are enqueued right away, so their responses can arrive in either order; the
        // second wallet query is started only later, from inside requestWalletAmount's callbacks.
        requestAmount();
        requestWalletAmount();
    }

    private void requestWalletAmount() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getUserId());
        // A fresh Retrofit service proxy is created per request; the only parameter is the
        // logged-in user id.
        API.ApiQueryBalance apiQueryBalance  = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryBalance.class);
        Call<WalletBalanceEntity> call = apiQueryBalance.getCall(params);
        call.enqueue(new MyRetrfitCallback<WalletBalanceEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletBalanceEntity walletInfo) {
                setProgressShown(false);

                String balance = walletInfo.data.balance;
                // 元
                String price = PriceTool.format(TextUtils.isEmpty(balance) ? "0" : balance);
                // The already formatted price is formatted again and compared to the exact text
                // "0.00"; only a non-zero result shows the old-wallet tip row with the amount
                // embedded in the message.
                if (TextUtils.equals("0.00", PriceTool.format(price))) {
                    findViewById(R.id.rl_old_wallet_tips).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.rl_old_wallet_tips).setVisibility(View.VISIBLE);
                    tvOldWalletTips.setText("因平台近期切换支付工具，点击此处可提现您原账户中剩余提现金额" + price + "元 。");
                }

                // Chaining here means the second wallet is queried only after this response, on
                // success and on failure alike.
                requestTongLianAmount();
            }

            @Override
            public void onApiOrHttpFailure(String errInfo) {
                setProgressShown(false);

                requestTongLianAmount();
                UiUtils.showCrouton(getActivity(), errInfo);
            }
        });
    }

    private void requestTongLianAmount() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // The customer id comes from saved preferences and falls back to an empty string when none
        // was stored.
        params.put("customerId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        API.ApiTongLianWalletAmount apiTongLianWalletAmount = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianWalletAmount.class);
        Call<TongLianWalletAmountRespEntity> call = apiTongLianWalletAmount.getCall(params);
        call.enqueue(new MyRetrfitCallback<TongLianWalletAmountRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final TongLianWalletAmountRespEntity entity) {
                setProgressShown(false);
                // The opening way is stored on every successful response, whether or not the
                // wallet is open, so other screens read the latest value.
                PreferenceSettings.setSettingString(MyWallet_TL_PAYActivity.this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_OEPN_WAY, entity.data.openWay);

                // "1" means the account is open: the exact amount is shown formatted, and the tap
                // target depends on isChainCustomer.
                if (TextUtils.equals("1", entity.data.openWallet)) { // 已开户
                    tvWalletSurplus.setText(getString(R.string.symbols_price) + PriceTool.format(entity.data.allAmount));
                    // setOnClickListener replaces any earlier listener, so a re-request rebinds
                    // taps to the newest entity.
                    llWalletSurplus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals("1", entity.data.isChainCustomer)) { // 连锁客户
                                Intent intent = new Intent(getActivity(), TongLianWalletBillsActivity.class);
                                startActivity(intent);
                            } else { // 非连锁客户
                                Intent intent = new Intent(getActivity(), TongLianWalletActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    findViewById(R.id.ll_tong_lian_bind_tips).setVisibility(View.GONE);

                } else { // 显示未开户标识
                    // Not opened: an empty amount or one that parses to zero shows only the status
                    // text; otherwise the raw amount string, unformatted, is shown before the
                    // status. For example "0.00" parses to 0 and shows only the status, while "15"
                    // shows the currency symbol followed by 15.
                    if (TextUtils.isEmpty(entity.data.allAmount) || Double.parseDouble(entity.data.allAmount) == 0) {
                        tvWalletSurplus.setText("未开户");
                    } else {
                        tvWalletSurplus.setText(getString(R.string.symbols_price) + entity.data.allAmount + "  未开户");
                    }
                    llWalletSurplus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While isAuditTips is "1" the tap only shows a message; otherwise it
                            // opens the account-type choice page.
                            if (TextUtils.equals("1", entity.data.isAuditTips)) {
                                UiUtils.showCrouton(getActivity(), "您当前正在子账户申请审核中，暂时不可开户");
                            } else {
                                goToAccOpenWayChoosePage();
                            }
                        }
                    });
                    // The bind-tips row is visible only when isShowBindModule is "1"; the
                    // audit-warning text inside it is toggled only in that branch, so it keeps its
                    // last state when the row is hidden.
                    if (TextUtils.equals("1", entity.data.isShowBindModule)) {
                        findViewById(R.id.ll_tong_lian_bind_tips).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_tong_lian_bind_tips).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The refresh is enqueued before the bind page opens, so its
                                // result lands on this screen while the user is on the next page.
                                requestTongLianAmount(); // 跳转前再请求一次通联钱包信息
                                Intent intent = new Intent(getActivity(), AccountBindMsgActivity.class);
                                startActivity(intent);
                            }
                        });
                        // 显示审核待提示信息
                        if (TextUtils.equals("1", entity.data.isShowAuditWarn)) {
                            findViewById(R.id.tv_confirm_tip).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.tv_confirm_tip).setVisibility(View.GONE);
                        }
                    } else {
                        findViewById(R.id.ll_tong_lian_bind_tips).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String errInfo) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errInfo);
            }
        });
    }

    /**
     * 跳转到开户方式选择页面
     */
    private void goToAccOpenWayChoosePage() {
        startActivity(new Intent(getActivity(), ChooseAccOpenTypeActivity.class));
    }

    /**
     * 请求账户余额信息
     */
    private void requestAmount() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getUserId());
        // The factory code is read from preferences, with an empty string as the default when none
        // was stored.
        params.put("factoryCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZPZ_CODE, ""));

        API.ApiBalanceQuery apiBalanceQuery = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBalanceQuery.class);
        Call<WalletBalanceRespEntity> call = apiBalanceQuery.getCall(params);
        call.enqueue(new MyRetrfitCallback<WalletBalanceRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletBalanceRespEntity entity) {
                setProgressShown(false);
                // Writes the formatted task balance straight into its TextView.
                PriceTool.scaleFormatSign(entity.data.accountBalance, tvTaskSurplus);

                // 全局保存钱包的平台类型
                if (TextUtils.equals(PLATFORM_TYPE_YEYUN, entity.data.platformType)) {
                    PreferenceSettings.setSettingString(getActivity(),
                            PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, PLATFORM_TYPE_YEYUN);
                } else if (TextUtils.equals(PLATFORM_TYPE_YOUYUN, entity.data.platformType)) {
                    PreferenceSettings.setSettingString(getActivity(),
                            PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, PLATFORM_TYPE_YOUYUN);
                }

            }

            @Override
            public void onApiOrHttpFailure(String errInfo) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errInfo);
            }
        });
    }

    /**
     * 收到刷新通知时重新请求通联钱包余额
     */
    @Subscribe
    public void onEvent(String str) {
        // Every String posted to the default bus reaches this subscriber, so anything other than
        // the refresh key is ignored.
        if (TextUtils.equals(str, REFRESH_TONGLIAN_AMOUNT)) {
            requestTongLianAmount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
