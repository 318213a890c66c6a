/*
 * Shows the payment-wallet balances and sends the user on to bills, recharge, withdrawal, bank
 * cards, payment password, phone binding, child-account management and the older wallet. onCreate
 * fills in placeholder amounts, decides from the OLD_WALLET_AMOUNT extra whether the old-wallet
 * notice row appears, wires the click handlers and starts a balance fetch. The fetch callback
 * keeps the withdrawable and total amounts in fields, persists account details to
 * PreferenceSettings, and toggles the withdraw button and the child-account row, all of which
 * onClick then relies on. A refresh flag, set by opening child-account management or by a matching
 * EventBus string, makes onResume fetch again.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.parent_child_acc.ChildAccountManageActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletAmountRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.MyWalletYeYunActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *  通联钱包
 */
public class TongLianWalletActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent extra key for the old wallet balance string; a missing or empty value is treated as
     * "0".
     */
    public static final String OLD_WALLET_AMOUNT = "OLD_WALLET_AMOUNT";
    /**
     * EventBus message that onEvent matches to mark the balances as stale.
     */
    public static final String AMOUNT_REFRESH = "TongLianWallet_AMOUNT_REFRESH";//子账户管理 钱包金额 刷新标志

    private TextView tvFreezeAmount;
    private TextView tvCanCashoutAmount;
    private TextView tvCanNotCashoutAmount;
    private TextView tvBindStatus;
    private TextView tvChildAccountStatus;
    /**
     * Copy of the server's isBindPhone from the last successful fetch; the phone row uses it to
     * choose bind or unbind mode.
     */
    private boolean isBindPhone = false;
    private TextView tvCashout;

    /**
     * Withdrawable amount, 0 until the first successful fetch, so withdrawal is refused before
     * then.
     */
    private double amount;
    /**
     * Total balance, handed to the recharge screen as the "amount" extra.
     */
    private double amountAll;

    private TextView tvTextOldWalletTips;
    private TextView tvbills;

    /**
     * Set by the child-account click or the refresh event and never cleared, so once true every
     * later onResume refetches.
     */
    private boolean isNeedRefresh = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tong_lian_wallet);
        setActionBarTitle("我的钱包");
        // Registration must precede any posted refresh event; onDestroy undoes it.
        EventBus.getDefault().register(this);

        tvFreezeAmount = (TextView) findViewById(R.id.tv_freeze_amount);
        tvCanCashoutAmount = (TextView) findViewById(R.id.tv_can_cashout_amount);
        tvCanNotCashoutAmount = (TextView) findViewById(R.id.tv_cashout_unable_amount);
        tvTextOldWalletTips = (TextView) findViewById(R.id.tv_text_old_wallet_tips);
        
        tvBindStatus = (TextView) findViewById(R.id.tv_bind_status);
        tvCashout = (TextView) findViewById(R.id.tv_cashout);
        tvChildAccountStatus = (TextView)findViewById(R.id.tv_child_account_manage_status); 

        // Placeholders shown until the response overwrites them.
        tvFreezeAmount.setText("冻结金额：¥0.00");
        tvCanCashoutAmount.setText("¥0.00");
        tvCanNotCashoutAmount.setText("¥0.00");
        
        // The notice row is hidden only when the formatted string is exactly "0.00"; any other
        // result shows the notice with that amount.
        String intAmount = PriceTool.format(TextUtils.isEmpty(getIntent().getStringExtra(OLD_WALLET_AMOUNT)) ? "0" : getIntent().getStringExtra(OLD_WALLET_AMOUNT));
        if (TextUtils.equals(intAmount, "0.00")) {
            (findViewById(R.id.rl_old_money)).setVisibility(View.GONE);
        }else{
            tvTextOldWalletTips.setText("因平台近期切换支付工具，点击此处可提现您原账户中剩余提现金额"+intAmount+"元 。");
        }

        findViewById(R.id.tv_bills).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        tvCashout.setOnClickListener(this);
        findViewById(R.id.ll_bank_cards).setOnClickListener(this);
        findViewById(R.id.ll_pay_pwd).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.ll_child_account_manage).setOnClickListener(this);
        findViewById(R.id.tv_to_old_wallet).setOnClickListener(this);

        // Stays "-" until a successful response sets bound or unbound.
        tvBindStatus.setText("-");
        requestWalletAmount();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate already does the first load, so here the fetch runs only when flagged.
		if (isNeedRefresh) {
			requestWalletAmount();
		}
	}

    /**
     * 请求通联钱包金额
     */
    private void requestWalletAmount() {
        // Both callbacks hide the progress indicator again.
        setProgressShown(true);
        Map<String, String> bodyMap = new HashMap<>();
        // Customer id comes from the stored COLA_NUM setting, or an empty string when none is
        // stored.
        bodyMap.put("customerId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        API.ApiTongLianWalletAmount service = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianWalletAmount.class);
        service.getCall(bodyMap).enqueue(new MyRetrfitCallback<TongLianWalletAmountRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianWalletAmountRespEntity entity) {
                setProgressShown(false);
                // The amount goes through PriceTool.format and then parseDouble, so the field
                // holds the formatted value; a formatted string that is not numeric makes
                // parseDouble throw.
                amount = Double.parseDouble(PriceTool.format(entity.data.withdrawAmount));
                amountAll = Double.parseDouble(PriceTool.format(entity.data.allAmount));
                tvFreezeAmount.setText("冻结金额：¥" + PriceTool.format(entity.data.freezenAmount));
                // Unlike the other amounts, withdrawAmount is shown without formatting.
                tvCanCashoutAmount.setText("¥" + entity.data.withdrawAmount);
                tvCanNotCashoutAmount.setText("不可提现金额：¥" + PriceTool.format(entity.data.nonWithdrawAmount));
                // These four account fields are persisted to settings; the bind flag is not
                // written here.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, entity.data.phone);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, entity.data.bizUserId);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE, entity.data.memberType);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_OEPN_WAY, entity.data.openWay);

                // An exact zero check, so a withdrawAmount that formats to "0.00" parses to 0.0
                // and disables the withdraw button.
                if (amount == 0d) {
                    tvCashout.setEnabled(false);
                    tvCashout.setClickable(false);
                } else {
                    tvCashout.setEnabled(true);
                    tvCashout.setClickable(true);
                }

                // Only the string "1" counts as bound; null or any other value gives unbound.
                if (TextUtils.equals("1", entity.data.isBindPhone)) {
                    isBindPhone = true;
                    tvBindStatus.setText("已绑定");
                } else {
                    isBindPhone = false;
                    tvBindStatus.setText("未绑定");
                }

                //子账户管理  是否显示
                if(TextUtils.equals("1", entity.data.isShowChildModule)) {
                	// The row appears only when isShowChildModule is "1"; its status shows "审核中"
                	// only when the audit status is also "1".
                	findViewById(R.id.ll_child_account_manage).setVisibility(View.VISIBLE);
                	
                	if(TextUtils.equals("1", entity.data.childAccountAuditStatus)) {
                		tvChildAccountStatus.setText("审核中");
                	}else {
                		tvChildAccountStatus.setText("");
                	}
                }else {
                	findViewById(R.id.ll_child_account_manage).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.tv_bills:
            intent = new Intent(getActivity(), TongLianWalletBillsActivity.class);
            startActivity(intent);
            break;
        case R.id.tv_recharge:
            // The gate reads the stored TONG_LIAN_IS_BIND_PHONE setting, not the isBindPhone field
            // this screen's fetch sets.
            if (!TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, ""))) {
                UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                return;
            }
            intent = new Intent(getActivity(), TongLianWalletRechargeActivity.class);
            intent.putExtra("amount", amountAll);
            startActivity(intent);
            break;
        case R.id.tv_cashout:
            if (!TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, ""))) {
                UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                return;
            }

            // Backstop for taps before the first response, when the button has not yet been
            // disabled and amount is still 0.
            if (amount == 0d) {
                UiUtils.showCrouton(getActivity(), "尚未有余额");
                return;
            }
            intent = new Intent(getActivity(), TonglianWalletCashoutActivity.class);
            // Sent as a string built by concatenation, for example 12.5 becomes "12.5".
            intent.putExtra("tx_amount", amount + "");
            startActivity(intent);
            break;
        case R.id.ll_bank_cards:
            intent = new Intent(getActivity(), TongLianWalletBankcardsListActivity.class);
            startActivity(intent);
            break;
        case R.id.ll_pay_pwd:
            intent = new Intent(getActivity(), TongLianWalletPasswordSetActivity.class);
            intent.putExtra("type", "TongLianWalletPasswordSet_TYPE_FIRST");
            startActivity(intent);
            break;
        case R.id.ll_phone:
            // Before the first successful fetch the flag is false, so the bind screen opens.
            if (isBindPhone) {
                intent = new Intent(getActivity(), TongLianWalletPhoneBindOrUnbindActivity.class);
                intent.putExtra("type", "TongLianWalletPhone_TYPE_VALUE_UNBIND");
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), TongLianWalletPhoneBindOrUnbindActivity.class);
                intent.putExtra("type", "TongLianWalletPhone_TYPE_VALUE_BIND");
                startActivity(intent);
            }
            break;
        case R.id.ll_child_account_manage:
    		// The flag is set before leaving so that the balances reload when this screen resumes.
    		isNeedRefresh = true;
            startActivity(new Intent(getActivity(), ChildAccountManageActivity.class));
            break;
        
        case R.id.tv_to_old_wallet:
            startActivity(new Intent(getActivity(), MyWalletYeYunActivity.class));
            break;
            
        default:
            break;
        }
    }

    /**
     * Receives every String posted on the default bus; only AMOUNT_REFRESH sets the flag, and the
     * refetch waits for the next onResume.
     */
    @Subscribe
    public void onEvent(String msg) {
    	//子账户管理  钱包金额 刷新标志
    	if(TextUtils.equals(AMOUNT_REFRESH, msg)) {
    		isNeedRefresh = true;
    	}
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
