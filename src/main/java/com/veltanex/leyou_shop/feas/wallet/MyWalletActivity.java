/*
 * Shows two balances, a task balance and a wallet balance, each loaded by its own request when the
 * screen is created, and opens a detail screen when either row is tapped. requestAmount also saves
 * the returned platform type to preferences under WALLET_PLAT_TYPE when it is '0' or '1'. Both
 * requests share the base class's progress indicator and report failures through a crouton
 * message.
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
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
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

import retrofit2.Call;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseHttpActivity {

    /**
     * Codes for the platformType value; this class acts only on the first two.
     */
    public static final String PLATFORM_TYPE_YEYUN = "0";
    public static final String PLATFORM_TYPE_YOUYUN = "1";
    public static final String PLATFORM_TYPE_LGB = "2";
    public static final String PLATFORM_TYPE_LQY = "3";

    public static final String SERVER_CODE_SHAN_XI = "sx";

    private TextView tvTaskSurplus;
    private TextView tvWalletSurplus;
    private LinearLayout llTaskSurplus;
    private LinearLayout llWalletSurplus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setActionBarTitle("我的钱包");

        tvWalletSurplus = (TextView) findViewById(R.id.tv_wallet_surplus);
        tvTaskSurplus = (TextView) findViewById(R.id.tv_task_surplus);
        llWalletSurplus = (LinearLayout) findViewById(R.id.ll_wallet_surplus);
        llTaskSurplus  = (LinearLayout) findViewById(R.id.ll_task_surplus);

        llTaskSurplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MyWalletYeYunActivity.class);
                startActivity(intent);
            }
        });

        llWalletSurplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WalletSurplusActivity.class);
                startActivity(intent);
            }
        });
        // The two requests are enqueued back to back and run independently; each callback calls
        // setProgressShown(false) on its own, whichever returns first.
        requestAmount();
        requestWalletAmount();
    }

    /**
     * Fetches the wallet balance for the current user id and writes it into the wallet row through
     * PriceTool.scaleFormatSign.
     */
    private void requestWalletAmount() {
        setProgressShown(true);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", AppContext.getInstance().getUserId());

        Call call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryBalance.class).getCall(paramMap);
        call.enqueue(new MyRetrfitCallback<WalletBalanceEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletBalanceEntity data) {
                setProgressShown(false);
                PriceTool.scaleFormatSign(data.data.balance, tvWalletSurplus);
            }

            @Override
            public void onApiOrHttpFailure(final String desc) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), desc);
            }
        });
    }


    /**
     * Fetches the task account balance for the user id and stored factory code, fills the task
     * row, and records the platform type in preferences.
     */
    private void requestAmount() {
        setProgressShown(true);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", AppContext.getInstance().getUserId());
        // factoryCode falls back to an empty string when no ZZPZ_CODE is stored.
        paramMap.put("factoryCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZPZ_CODE, ""));

        Call call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBalanceQuery.class).getCall(paramMap);
        call.enqueue(new MyRetrfitCallback<WalletBalanceRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletBalanceRespEntity data) {
                setProgressShown(false);
                PriceTool.scaleFormatSign(data.data.accountBalance, tvTaskSurplus);

                // Compares against literals equal to PLATFORM_TYPE_YEYUN and PLATFORM_TYPE_YOUYUN.
                // Any other value, such as '2', '3' or null, keeps the previously stored setting.
                if (TextUtils.equals("0", data.data.platformType)) {
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "0");
                } else if (TextUtils.equals("1", data.data.platformType)) {
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1");
                }
            }

            @Override
            public void onApiOrHttpFailure(final String desc) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), desc);
            }
        });
    }

}
