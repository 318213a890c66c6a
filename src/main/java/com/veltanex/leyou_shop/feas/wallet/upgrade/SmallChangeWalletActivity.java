/*
 * Shows the user's small-change wallet balance and lets them top it up, cash out, view bills or
 * open the FAQ. `onCreate` wires the recharge and cash-out buttons, then `requestWalletAmount`
 * fetches the balances. On success it stores the amounts in fields, shows the totals and writes
 * the bind-phone flag, phone and member type to preferences. The button handlers read those fields
 * and that flag when clicked, so until a successful response `amount` is 0 and cash-out is
 * refused.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.SmallChangeWalletBillsActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TongLianWalletRechargeActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TonglianWalletCashoutActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.SmallChangeAmountQueryRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/***
 * 零钱钱包
 */
public class SmallChangeWalletActivity extends BaseHttpActivity {
    private TextView tvSmallChangeAmount;
    private TextView tvCashingOutTip;
    private TextView tvRechargeAction;
    private TextView tvCashOutAction;
    private String amountCanNotCashout;//不可提现金额 单位元
    private double amountAll;//总金额 单位元
    private double amount;//可提现金额 单位元

    private boolean isBindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_change_wallet);

        setActionBarTitle("零钱");
        setActionBarRightText( "账单" );

        tvSmallChangeAmount = (TextView) findViewById(R.id.tv_small_change_amount);
        tvCashingOutTip = (TextView) findViewById(R.id.tv_cashing_out_tip);

        tvRechargeAction = (TextView) findViewById(R.id.tv_recharge_action);
        tvCashOutAction = (TextView) findViewById(R.id.tv_cash_out_action);

        // The bind-phone check reads the preference that `requestWalletAmount` writes. Before the
        // first response it sees whatever an earlier session stored, and the default "" counts as
        // not bound.
        tvRechargeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //充值
                if (!TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, ""))) {
                    //未绑定手机号
                    UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                    return;
                }
                Intent intent = new Intent( getActivity(), TongLianWalletRechargeActivity.class );
                // Passed as a double extra, unlike cash-out, which passes its amounts as strings.
                intent.putExtra("amount", amountAll );
                startActivity(intent);
            }
        });

        tvCashOutAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, ""))) {
                    //未绑定手机号
                    UiUtils.showCrouton( getActivity(), "请先绑定手机号" );
                    return;
                }
                // Blocks cash-out while the withdrawable amount is zero, including before the
                // balance request has answered, since the field starts at 0.
                if (amount == 0) {
                    UiUtils.showCrouton( getActivity(), "尚未有余额" );
                    return;
                }
                Intent intent = new Intent( getActivity(), TonglianWalletCashoutActivity.class );
                // String concatenation turns the double into text, e.g. 12.5 becomes "12.5".
                intent.putExtra("tx_amount", "" + amount);
                intent.putExtra( "tx_amount_can_not", amountCanNotCashout );
                startActivity(intent);
            }
        });

        // Fetched once per creation; the screen does not refresh on resume.
        requestWalletAmount();
    }

    /**
     * Sends `bizUserId` from preferences, or "" if none is stored, and fills the balance fields
     * and views from the response. The progress indicator is hidden in both the success and
     * failure paths.
     */
    private void requestWalletAmount() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put( "bizUserId", PreferenceSettings.getSettingString( getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "" ) );
        API.ApiSmallChangeAmountQuery api = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiSmallChangeAmountQuery.class);
        Call<SmallChangeAmountQueryRespEntity> call = api.getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<SmallChangeAmountQueryRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SmallChangeAmountQueryRespEntity response) {
                setProgressShown(false);
                // A non-zero code counts as a failure. The server message is shown and every field
                // and view keeps its previous value.
                if (response.code != 0) {
                    UiUtils.showCrouton(getActivity(), response.message);
                    return;
                }
                // Both amounts go through `PriceTool.format` before parsing, so the doubles hold
                // the formatted values. `Double.parseDouble` throws `NumberFormatException` if
                // that text is not numeric.
                amount = Double.parseDouble(PriceTool.format(response.data.withdrawAmount));
                amountAll = Double.parseDouble(PriceTool.format(response.data.allAmount));
                // The label shows the raw `allAmount` string, not the formatted value stored in
                // `amountAll`.
                tvSmallChangeAmount.setText("¥" + response.data.allAmount);
                amountCanNotCashout = response.data.nonWithdrawAmount;

                // The tip appears only when `freezenAmount` is non-empty and parses to a non-zero
                // number. For example, "0.00" parses to 0.0 and hides it. `INVISIBLE` keeps the
                // tip's layout space, so the views below it do not shift.
                if (!TextUtils.isEmpty(response.data.freezenAmount) && Double.parseDouble(response.data.freezenAmount) != 0) {
                    tvCashingOutTip.setVisibility(View.VISIBLE);
                    tvCashingOutTip.setText("其中" + PriceTool.format(response.data.freezenAmount) + "元正在提现中");
                } else {
                    tvCashingOutTip.setVisibility(View.INVISIBLE);
                }

                // These values are what the recharge and cash-out handlers check later through
                // preferences.
                PreferenceSettings.setSettingString( getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, response.data.phone );
                PreferenceSettings.setSettingString( getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, response.data.isBindPhone );
                PreferenceSettings.setSettingString( getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE, response.data.memberType );

                // Mirrors the zero check in the cash-out click handler, so the button also looks
                // disabled when there is nothing to withdraw.
                if (amount == 0) {
                    tvCashOutAction.setEnabled(false);
                    tvCashOutAction.setClickable(false);
                } else {
                    tvCashOutAction.setEnabled(true);
                    tvCashOutAction.setClickable(true);
                }

                // The FAQ link only responds after a successful balance response, because its
                // listener is attached here.
                findViewById(R.id.tv_frequent_question).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SmallChangeWalletQ_A.class);
                        UiUtils.startActivity(getActivity(), intent);
                    }
                });
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }

    /**
     * The right-hand action-bar text "账单" set in `onCreate` triggers this, opening the bills list
     * after the base class handles the press.
     */
    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        Intent intent = new Intent(getActivity(), SmallChangeWalletBillsActivity.class);
        startActivity(intent);
    }

}
