/*
 * The activity-account screen: onCreate wires the move-out and FAQ actions and calls
 * requestAmount. requestAmount queries the server with the user id and fills the total, the
 * in-transit tip and the two amounts that are passed to the move-out screen. The action bar's go
 * action opens the bills list. The activity is registered on EventBus from onCreate until
 * onDestroy.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ActWalletBillsActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ActWalletAmountRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 活动账户：余额、转出（ActWalletMoveOutActivity）、账单（ActWalletBillsActivity）和常见问题
 * （ActWalletQ_A）。WalletTongLianActivity passes its wallet info under WALLET_INFO; the balance is
 * reloaded when "ActWalletActivity_AMOUNT_REFRESH" is posted after a move-out.
 */
public class ActWalletActivity extends BaseHttpActivity {
    /**
     * Intent extra key for a serializable WalletInfoRespEntity.DataBean. When it carries a
     * non-empty cxtUserId, that id replaces the stored one.
     */
    public static final String WALLET_INFO = "ActWalletActivity_WALLET_INFO";
    /**
     * The only String event that onEvent acts on; any other String posted on the bus is ignored.
     */
    public static final String AMOUNT_REFRESH = "ActWalletActivity_AMOUNT_REFRESH";

    private TextView tvAmount;
    private TextView tvTip;
    /**
     * The server's strings from the last successful query, null before one arrives; both are
     * passed unchanged to the move-out screen.
     */
    private String withdrawAmount;
    private String nonWithdrawAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_wallet);
        setActionBarTitle("活动账户");
        setActionBarRightText("账单");
        // Unregistered in onDestroy, so onEvent receives posts only while this screen exists.
        EventBus.getDefault().register(this);

        tvAmount = (TextView) findViewById(R.id.tv_act_wallet_amount);
        tvTip = (TextView) findViewById(R.id.tv_cashing_out_tip);
        findViewById(R.id.tv_move_out_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a move-out before the first answer arrives or while the withdrawable
                // amount is zero, e.g. "0.00" parses to 0 and shows the no-balance message.
                if (TextUtils.isEmpty(withdrawAmount) || Double.parseDouble(withdrawAmount) == 0) {
                    UiUtils.showCrouton(getActivity(), "尚未有余额");
                    return;
                }
                Intent intent = new Intent(getActivity(), ActWalletMoveOutActivity.class);
                intent.putExtra(ActWalletMoveOutActivity.TX_AMOUNT, withdrawAmount);
                intent.putExtra(ActWalletMoveOutActivity.TX_AMOUNT_CAN_NOT, nonWithdrawAmount);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_frequent_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActWalletQ_A.class));
            }
        });
        requestAmount();
    }

    @Override
    protected void actionBarGoPressed() {
        // The base class's handling runs first, then the bills screen opens.
        super.actionBarGoPressed();
        startActivity(new Intent(getActivity(), ActWalletBillsActivity.class));
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(AMOUNT_REFRESH, event)) {
            requestAmount();
        }
    }

    private void requestAmount() {
        setProgressShown(true);
        String cxtUserId = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, "");
        // The extra is read on every request, so a refresh sends the same id as the first load.
        // Without it, the stored CXT_USER_ID is sent, or an empty string if none is stored.
        WalletInfoRespEntity.DataBean info = (WalletInfoRespEntity.DataBean) getIntent().getSerializableExtra(WALLET_INFO);
        if (info != null && !TextUtils.isEmpty(info.cxtUserId)) {
            cxtUserId = info.cxtUserId;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cxtUserId", cxtUserId);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiActWalletAmountQuery.class)
                .getCall(params).enqueue(new MyCleanRetrfitCallback<ActWalletAmountRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ActWalletAmountRespEntity entity) {
                setProgressShown(false);
                // A non-zero code or missing data shows the server message and leaves the earlier
                // amounts and texts as they were.
                if (entity.code != 0 || entity.data == null) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                withdrawAmount = entity.data.withdrawAmount;
                nonWithdrawAmount = entity.data.nonWithdrawAmount;
                // The headline shows allAmount, while only withdrawAmount decides whether a
                // move-out is allowed.
                tvAmount.setText("¥" + PriceTool.format(entity.data.allAmount));
                // The tip appears only for a non-empty, non-zero transitAmount. INVISIBLE rather
                // than GONE keeps its space, so the layout does not shift.
                if (!TextUtils.isEmpty(entity.data.transitAmount) && Double.parseDouble(entity.data.transitAmount) != 0) {
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setText("其中" + PriceTool.format(entity.data.transitAmount) + "元正在转入中");
                } else {
                    tvTip.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Both outcomes hide the progress that requestAmount showed at its start.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
