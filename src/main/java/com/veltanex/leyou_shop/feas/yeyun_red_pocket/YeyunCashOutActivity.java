/*
 * Shows the withdrawable amount passed in by the caller, then asks the server whether this amount
 * may be withdrawn. Only a positive reply connects the go-to-cashout button to the action screen.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.YeyunCashJudgmentRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现一上来需要调一下接口看下有没有资格提现
 */

public class YeyunCashOutActivity extends BaseHttpActivity {
    /**
     * Shows the amount taken from the intent extra.
     */
    private TextView tvAvailableAmount;
    /**
     * 传过来的可提现金额
     */
    public static final String WALLET_AVALABLE_AMOUNT_PASS_KEY = "YeyunCashOutActivity_WALLET_AVALABLE_AMOUNT_PASS_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeyun_cash_out);
        this.setActionBarTitle("余额提现");
        tvAvailableAmount = (TextView) findViewById(R.id.tv_available_amount);
        // The extra may be missing; a null or empty value shows "0.00".
        String passAmount = getIntent().getStringExtra(WALLET_AVALABLE_AMOUNT_PASS_KEY);
        if (TextUtils.isEmpty(passAmount)) {
            PriceTool.scaleFormatSign("0.00", tvAvailableAmount);
        } else {
            PriceTool.scaleFormatSign(passAmount, tvAvailableAmount);
        }
        // The raw extra is sent, even when it is null or empty, not the "0.00" shown on screen.
        requestCashoutAccess(passAmount);
        Log.i("WALLET_PLAT_TYPE", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "0"));
    }

    /**
     * 发起体现资格确认请求
     */
    private void requestCashoutAccess(String bonus) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserId());
        // userId and the passed amount as "bonus" are the only parameters.
        map.put("bonus", bonus);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYeyunCashJudgment.class).getCall(map).enqueue(new MyRetrfitCallback<YeyunCashJudgmentRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunCashJudgmentRespEntity yeyunCashJudgmentRespEntity) {
                setProgressShown(false);
                //设置跳转下一页面点击事件
                if (yeyunCashJudgmentRespEntity.data.compare) {
                    findViewById(R.id.tv_go_to_cashout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The next screen gets no extras; it queries the balance on its own.
                            Intent intent = new Intent(getActivity(), YeyunCashOutActionActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so going back
                            // from the action screen skips it.
                            finish();
                        }
                    });
                } else {
                    UiUtils.showCrouton(mContext, yeyunCashJudgmentRespEntity.message);
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Failure leaves the button without a listener.
                UiUtils.showCrouton(mContext, message);
            }
        });

    }
}
