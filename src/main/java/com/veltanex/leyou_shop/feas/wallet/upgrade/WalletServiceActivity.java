/*
 * Shows the wallet service home screen. It saves the account identifiers to preferences and lays
 * out the balance or open-account prompt, the child account area and the reward tip according to
 * data.type and data.openStatus. setData does all of this: it is first called with the object from
 * the "info" intent extra and again with a fresh WalletInfoRespEntity whenever a REFRESH String
 * event arrives on the EventBus. The click listeners it installs capture the data passed in, and
 * each call replaces the handlers on the shared views. A separate balance query is also sent on
 * creation.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TongLianWalletBillsActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.parent_child_acc.AccountBindMsgActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.parent_child_acc.ChildAccountManageActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.WalletInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.WalletSurplusActivity;
import com.veltanex.leyou_shop.feas.wallet.bean.WalletBalanceEntity;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.SmallChangeWalletAccOpenStep1;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.MyRedPocketActivity;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.MyWalletYeYunActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalletServiceActivity extends BaseHttpActivity implements View.OnClickListener {

    private TextView tvMoneyOrAccOpenTip,tvEnterWallet,tvOpenTipMessage,tvLingGongContractTip,tvChildAccManage,tvChildAccConfirm,tvHongBao,tvTaskBonus,tvOldWalletTips;
    private LinearLayout llChildAccErea;
    /**
     * Wallet info from the launching intent. It is assigned only here, so a REFRESH reload does
     * not update it.
     */
    private WalletInfoRespEntity.DataBean passData;
    /**
     * Event string that triggers requestWalletInfo in onEvent. Any other String event is ignored.
     */
    public static final String REFRESH="WalletServiceActivity_REFRESH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_service);
        setActionBarTitle("钱包服务");
        // setData rewrites this action text: it clears it for type "0" and sets it again for types
        // "1" to "3". Any other type leaves it as set here.
        setActionBarRightText("账单");
        // Paired with the unregister in onDestroy so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        tvMoneyOrAccOpenTip=(TextView)findViewById(R.id.tv_money_or_acc_open_tip);
        tvEnterWallet=(TextView)findViewById(R.id.tv_enter_wallet);
        tvOpenTipMessage=(TextView)findViewById(R.id.tv_open_tip_message);
        tvLingGongContractTip=(TextView)findViewById(R.id.tv_ling_gong_contract_tip_message);
        llChildAccErea=(LinearLayout)findViewById(R.id.ll_child_acc_erea);
        tvChildAccManage=(TextView)findViewById(R.id.tv_child_acc_manage);
        tvChildAccConfirm=(TextView)findViewById(R.id.tv_child_acc_confirm);
        tvHongBao=(TextView)findViewById(R.id.tv_hongbao);
        tvTaskBonus=(TextView)findViewById(R.id.tv_task_bonus);
        tvOldWalletTips=(TextView)findViewById(R.id.tv_old_wallet_tip);



        // These listeners are set once. For type "3" with openStatus "0" and isShowBindModule "1",
        // setData replaces the confirm listener with one that opens the same screen.
        tvChildAccManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),ChildAccountManageActivity.class);
                startActivity(intent);
            }
        });
        tvChildAccConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), AccountBindMsgActivity.class);
                startActivity(intent);
            }
        });
        tvHongBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MyRedPocketActivity.class);
                startActivity(intent);
            }
        });
        tvTaskBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MyWalletYeYunActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_to_old_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),WalletSurplusActivity.class);
                startActivity(intent);
            }
        });

        // The balance request is asynchronous, so its callback runs after setData below has
        // already drawn the screen from the intent extra.
        requestWalletAmount();

        // setData reads fields of its argument immediately, so the activity expects the "info"
        // extra to hold a WalletInfoRespEntity.DataBean.
        passData = (WalletInfoRespEntity.DataBean) getIntent().getSerializableExtra("info");
        setData(passData);

    }

    private void requestWalletAmount(){
        setProgressShown(true);
        Map<String,String> map=new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserId());
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryBalance.class).getCall(map).enqueue(new MyRetrfitCallback<WalletBalanceEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletBalanceEntity entity) {
                setProgressShown(false);
                String balance=entity.data.balance;
                // An empty or null balance becomes "0" so that PriceTool.format receives a numeric
                // string.
                balance=TextUtils.isEmpty(balance)?"0":balance;
                PriceTool.format(balance);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),message);
            }
        });

    }

    private void requestWalletInfo() {
        setProgressShown(true);
        Map<String,String> map=new HashMap<>();
        // Wallet info is keyed by the customer number from AppContext, while the balance query
        // uses the user id.
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiWalletInfo.class).getCall(map).enqueue(new MyRetrfitCallback<WalletInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletInfoRespEntity entity) {
                setProgressShown(false);
                // A null payload shows an error and keeps the current screen. Otherwise setData
                // redraws it and writes the identifiers to preferences again.
                if (entity.data==null){
                    UiUtils.showCrouton(getActivity(),"数据错误");
                    return;
                }
                setData(entity.data);

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext,message);
            }
        });
    }

    private void setData(final WalletInfoRespEntity.DataBean data) {

        // The preferences are written before any branch on type, so they are updated for every
        // payload. WalletPaySetActivity reads TONG_LIAN_BIZ_USER_ID from here for its settings
        // request.
        PreferenceSettings.setSettingString(getActivity(),PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID,data.bizUserId);
        PreferenceSettings.setSettingString(getActivity(),PreferenceSettings.SettingsField.CXT_USER_ID,data.cxtUserId);
        PreferenceSettings.setSettingString(getActivity(),PreferenceSettings.SettingsField.CXT_YST_BIND,data.bindCxt);
        PreferenceSettings.setSettingString(getActivity(),PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE,data.memberType);
        PreferenceSettings.setSettingString(getActivity(),PreferenceSettings.SettingsField.TONG_LIAN_OEPN_WAY,data.openWay);
        // For type "0" the main text becomes the open-account prompt, and the enter-wallet link,
        // child account area and bills action are hidden.
        if (TextUtils.equals("0",data.type)){
            tvMoneyOrAccOpenTip.setText("去开通");
            tvEnterWallet.setVisibility(View.GONE);
            tvOpenTipMessage.setVisibility(View.VISIBLE);
            llChildAccErea.setVisibility(View.GONE);
            setActionBarRightText("");
            tvMoneyOrAccOpenTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An isAuditTips of "1" blocks opening and shows a notice. Any other value,
                    // including null, goes to the open-type chooser.
                    if (TextUtils.equals("1", data.isAuditTips)) {
                        UiUtils.showCrouton(getActivity(), "您当前正在子账户申请审核中，暂时不可开户");
                    }else {
                        goToAccOpenWayChoosePage();
                    }
                }
            });
        }else if (TextUtils.equals("1",data.type)){
            // Types "1" and "2" show the formatted amount with the currency symbol from resources.
            // They differ only in the child account area: it is hidden for "1" and shown with the
            // manage entry for "2".
            tvMoneyOrAccOpenTip.setText(getString(R.string.symbols_price)+ PriceTool.format(data.amount));
            tvEnterWallet.setVisibility(View.VISIBLE);
            tvOpenTipMessage.setVisibility(View.GONE);
            llChildAccErea.setVisibility(View.GONE);
            setActionBarRightText("账单");
            findViewById(R.id.ll_enter_wallet_click_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An openStatus of "0" leads to the first step of personal account opening.
                    // "1" and every other value, including null, open WalletTongLianActivity.
                    if (TextUtils.equals(data.openStatus,"0")){
                        Intent intent=new Intent(getActivity(),SmallChangeWalletAccOpenStep1.class);
                        startActivity(intent);
                    }else if (TextUtils.equals(data.openStatus,"1")){
                        Intent intent=new Intent(getActivity(),WalletTongLianActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(getActivity(),WalletTongLianActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }else if (TextUtils.equals("2",data.type)){
            tvMoneyOrAccOpenTip.setText(getString(R.string.symbols_price)+ PriceTool.format(data.amount));
            tvEnterWallet.setVisibility(View.VISIBLE);
            tvOpenTipMessage.setVisibility(View.GONE);
            llChildAccErea.setVisibility(View.VISIBLE);
            tvChildAccManage.setVisibility(View.VISIBLE);
            tvChildAccConfirm.setVisibility(View.GONE);
            setActionBarRightText("账单");
            findViewById(R.id.ll_enter_wallet_click_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(data.openStatus,"0")){
                        Intent intent=new Intent(getActivity(),SmallChangeWalletAccOpenStep1.class);
                        startActivity(intent);
                    }else if (TextUtils.equals(data.openStatus,"1")){
                        Intent intent=new Intent(getActivity(),WalletTongLianActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(getActivity(),WalletTongLianActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }else if (TextUtils.equals("3",data.type)){
            // Type "3" splits on openStatus. "0" shows the open prompt with the child account
            // area. "1" and any other value show the amount and link the container straight to the
            // bills list.
            if (TextUtils.equals(data.openStatus,"0")){
                tvMoneyOrAccOpenTip.setText( "去开通");
                tvEnterWallet.setVisibility(View.GONE);
                tvOpenTipMessage.setVisibility(View.VISIBLE);
                llChildAccErea.setVisibility(View.VISIBLE);
                llChildAccErea.setVisibility(View.VISIBLE);
                tvChildAccManage.setVisibility(View.GONE);
                // The confirm entry appears only when isShowBindModule is "1". In that case
                // tv_confirm_tip follows isShowAuditWarn, shown only for "1".
                if (TextUtils.equals("1",data.isShowBindModule)){
                    tvChildAccConfirm.setVisibility(View.VISIBLE);
                    tvChildAccConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), AccountBindMsgActivity.class);
                            startActivity(intent);
                        }
                    });
                    if (TextUtils.equals("1",data.isShowAuditWarn)){
                        findViewById(R.id.tv_confirm_tip).setVisibility(View.VISIBLE);
                    }else {
                        findViewById(R.id.tv_confirm_tip).setVisibility(View.GONE);
                    }
                }else {
                    tvChildAccConfirm.setVisibility(View.GONE);
                }


                findViewById(R.id.ll_enter_wallet_click_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the same data that reached this branch, so a click
                        // takes the openStatus "0" arm. It is blocked while isAuditTips is "1" and
                        // otherwise goes to the open-type chooser.
                        if (TextUtils.equals(data.openStatus,"0")){
                            if (TextUtils.equals("1", data.isAuditTips)) {
                                UiUtils.showCrouton(getActivity(), "您当前正在子账户申请审核中，暂时不可开户");
                            }else {
                                goToAccOpenWayChoosePage();
                            }
                        }else if (TextUtils.equals(data.openStatus,"1")){
                            Intent intent=new Intent(getActivity(),WalletTongLianActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent=new Intent(getActivity(),WalletTongLianActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }else if (TextUtils.equals(data.openStatus,"1")){
                // Here tvEnterWallet is hidden even though an amount is shown, and the container
                // opens the bills list rather than the wallet page.
                tvMoneyOrAccOpenTip.setText(getString(R.string.symbols_price)+ PriceTool.format(data.amount));
                tvEnterWallet.setVisibility(View.GONE);
                findViewById(R.id.ll_enter_wallet_click_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), TongLianWalletBillsActivity.class);
                        startActivity(intent);
                    }
                });
                tvOpenTipMessage.setVisibility(View.GONE);
                llChildAccErea.setVisibility(View.GONE);
            }else {
                tvMoneyOrAccOpenTip.setText(getString(R.string.symbols_price)+ PriceTool.format(data.amount));
                tvEnterWallet.setVisibility(View.GONE);
                findViewById(R.id.ll_enter_wallet_click_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), TongLianWalletBillsActivity.class);
                        startActivity(intent);
                    }
                });
                tvOpenTipMessage.setVisibility(View.GONE);
                llChildAccErea.setVisibility(View.GONE);
            }
            setActionBarRightText("账单");
        }


        // The reward tip does not depend on type. It is hidden when unclaimedAmount is empty or
        // parses to zero, e.g. "0.00", and a non-empty value must parse as a double. Otherwise
        // isSignAgreement "2" shows the being-claimed text, and any other value shows the text
        // about receiving the reward after opening.
        if (TextUtils.isEmpty(data.unclaimedAmount)||Double.parseDouble(data.unclaimedAmount)==0){
            tvLingGongContractTip.setVisibility(View.GONE);
        }else {
            tvLingGongContractTip.setVisibility(View.VISIBLE);
            if (TextUtils.equals(data.isSignAgreement, "2")) {
                tvLingGongContractTip.setText("*您有" + data.unclaimedAmount + "元活动奖励，正在领取中...");
            }else {
                tvLingGongContractTip.setText("*您有" + data.unclaimedAmount + "元活动奖励，在开通活动钱包后到账");
            }
        }
    }

    private void goToAccOpenWayChoosePage(){
        Intent  intent=new Intent(getActivity(),ChooseAccOpenTypeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // The right action-bar text, set to the bills label in onCreate and setData, opens the
        // bills list here.
        Intent intent=new Intent(getActivity(), TongLianWalletBillsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Subscribe
    public void onEvent(String message){
        // Only REFRESH reloads, and the reload uses requestWalletInfo, not the balance query.
        if (TextUtils.equals(message,REFRESH)){
            requestWalletInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }
}
