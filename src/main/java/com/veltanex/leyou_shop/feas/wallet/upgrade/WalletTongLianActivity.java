/*
 * Shows the user's small-change and activity-wallet balances, loads them from the server on start,
 * and routes taps on the activity-wallet balance into account opening, contract signing or the
 * wallet itself. requestWalletInfo fills mEntity and saves the biz and cxt user IDs in
 * PreferenceSettings, and the later requests read those saved IDs back. requestCxtAccOpenStep asks
 * the server which opening node the user is at and resumes there, and node 4 leads back to
 * requestWalletInfo. The activity registers on the default EventBus in onCreate and unregisters in
 * onDestroy, and a posted REFRESH string reloads the screen.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.CxtAccIdCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CxtAccOpenStepRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CxtSignRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SmallChangeAmountQueryRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletLingGongContractRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.pop.LingGongSignPop;
import com.veltanex.leyou_shop.feas.pop.TitleContentTipPopwindow;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.SmallChangeWalletAccOpenStep3;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.TongLianBizHelper;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.UploadLicensePicActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every balance text and every click handler on the activity-wallet balance is set inside network
 * callbacks, so what the screen shows depends on the last successful wallet-info response.
 */
public class WalletTongLianActivity extends BaseHttpActivity {

    private TextView tvLingqianMoney;
    private TextView tvActWalletMoney;
    private TextView tvLingGongContractTipMessage;
    /**
     * Set only by a successful requestWalletInfo and null until then; enterActWallet passes it on
     * as an extra, and requestLingGongSignUrl reads cxtUserId and salaryId from it, which is
     * reachable only through the sign popup opened after a load.
     */
    private WalletInfoRespEntity.DataBean mEntity;
    private TextView tvActWalletTip;
    /**
     * String event posted on the default EventBus; onEvent reloads the wallet info only when it
     * receives exactly this value.
     */
    public static final String REFRESH = "WalletTongLianActivity_REFRESH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_tong_lian);

        setActionBarTitle("钱包");
        setActionBarRightImg(R.drawable.xieyiguanlix);

        // Paired with the unregister in onDestroy; without that call the bus would keep delivering
        // events to this activity after it is destroyed.
        EventBus.getDefault().register(this);

        tvLingqianMoney = (TextView) findViewById(R.id.tv_lingqian_money);
        tvActWalletMoney = (TextView) findViewById(R.id.tv_activity_wallet_money);
        tvActWalletTip = (TextView) findViewById(R.id.tv_act_wallet_origin_tip);
        tvLingGongContractTipMessage = (TextView) findViewById(R.id.tv_ling_gong_contract_tip_message);

        // Opens a title-and-content popup anchored to main_container_login at offset 0,0; it makes
        // no network call.
        findViewById(R.id.tv_tip_what_is_activity_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TitleContentTipPopwindow popwindow = new TitleContentTipPopwindow(getActivity(), "什么是活动钱包", "1.\t活动钱包用于用户完成平台任务后，收取平台发放的奖励或者费用，不开通活动钱包不能参与平台的部分活动和获取活动奖励。\n" +
                        "2.\t活动钱包的余额可以转出到零钱或客户绑定的银行卡。\n" +
                        "3.\t活动钱包需要用户授权开通，开通步骤如下：\n" +
                        "第一步：上传身份证照片，进行实名认证\n" +
                        "第二步：签署开户协议 \n" +
                        "第三步：绑定银行卡 ");
                popwindow.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
            }
        });
        // The small-change balance opens SmallChangeWalletActivity whatever the open status; this
        // code does not check it.
        tvLingqianMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SmallChangeWalletActivity.class);
                startActivity(intent);
            }
        });

        // The first load. Until its callback runs, this code sets no listener on the
        // activity-wallet balance and no balance text.
        requestWalletInfo();
    }

    /**
     * Fetches wallet info by customer number and branches on openStatus. "0" closes the screen;
     * "1" shows not-opened and starts the opening-step query on tap. Any other value shows both
     * balances, and a tap then either signs (isSignAgreement "0", "2" or "3") or enters the
     * wallet.
     */
    private void requestWalletInfo() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiWalletInfo.class)
                .getCall(params).enqueue(new MyCleanRetrfitCallback<WalletInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletInfoRespEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                if (entity.data == null) {
                    UiUtils.showCrouton(getActivity(), "数据错误");
                    return;
                }
                mEntity = entity.data;

                // Written on every successful load, before the branch on openStatus, because
                // enterActWallet, requestCxtAccOpenStep and requestCxtSignUrl read these IDs from
                // preferences rather than from mEntity.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, entity.data.bizUserId);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, entity.data.cxtUserId);

                // With openStatus "0" the activity finishes without showing any balance.
                if (TextUtils.equals(entity.data.openStatus, "0")) {
                    finish();
                } else if (TextUtils.equals(entity.data.openStatus, "1")) {
                    tvLingqianMoney.setText(getString(R.string.symbols_price) + entity.data.balanceYunst);
                    tvActWalletMoney.setText("未开户");
                    // setOnClickListener replaces the view's single listener, so each reload (for
                    // example after REFRESH) swaps the handler instead of adding another.
                    tvActWalletMoney.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestCxtAccOpenStep();
                        }
                    });
                } else {
                    tvLingqianMoney.setText(getString(R.string.symbols_price) + entity.data.balanceYunst);
                    tvActWalletMoney.setText(getString(R.string.symbols_price) + entity.data.balanceCxt);
                    tvActWalletMoney.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterActWallet();
                        }
                    });
                    // For these three isSignAgreement values, the text and listener set just above
                    // are overwritten by the pending-signing label and the signing handler. Any
                    // other value keeps enterActWallet and writes the same balance text again.
                    if (TextUtils.equals(entity.data.isSignAgreement, "0") || TextUtils.equals(entity.data.isSignAgreement, "2") || TextUtils.equals(entity.data.isSignAgreement, "3")) {
                        tvActWalletMoney.setText("待签约");
                        tvActWalletMoney.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // The helper's reported msg decides the route: "2" shows the
                                // pending-record message, "3" or "0" routes by openStatus, and any
                                // other value enters the activity wallet. onFail only shows the
                                // message.
                                TongLianBizHelper.updateLongGongContractSignStatus(WalletTongLianActivity.this, "4", new TongLianBizHelper.UpdateLingGongContractSignStatusCallback() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        if (TextUtils.equals(msg, "2")) {
                                            UiUtils.showCrouton(getActivity(), "有未完成的签约记录，建议您稍后再试");
                                        } else if (TextUtils.equals(msg, "3") || TextUtils.equals(msg, "0")) {
                                            // entity here is the response captured when this
                                            // listener was created, not whatever mEntity holds at
                                            // click time.
                                            if (TextUtils.equals(entity.data.openStatus, "0")) {
                                                return;
                                            } else if (TextUtils.equals(entity.data.openStatus, "1")) {
                                                requestCxtAccOpenStep();
                                            } else {
                                                showSignDialogMethod(entity.data);
                                            }
                                        } else {
                                            enterActWallet();
                                        }
                                    }

                                    @Override
                                    public void onFail(String message) {
                                        UiUtils.showCrouton(getActivity(), message);
                                    }
                                });
                            }
                        });
                    } else {
                        tvActWalletMoney.setText(getString(R.string.symbols_price) + entity.data.balanceCxt);
                    }
                }
            }

            // On failure the progress indicator is hidden and a message shown; earlier balance
            // texts and listeners stay as they were.
            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Checks the small-change account with the biz user ID saved by requestWalletInfo, or an empty
     * string if none was saved. It opens ActWalletActivity with the last loaded mEntity only when
     * isBindPhone is "1", and otherwise asks the user to bind a phone.
     */
    private void enterActWallet() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiSmallChangeAmountQuery.class)
                .getCall(params).enqueue(new MyCleanRetrfitCallback<SmallChangeAmountQueryRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SmallChangeAmountQueryRespEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                if (TextUtils.equals(entity.data.isBindPhone, "1")) {
                    Intent intent = new Intent(getActivity(), ActWalletActivity.class);
                    intent.putExtra("ActWalletActivity_WALLET_INFO", mEntity);
                    startActivity(intent);
                } else {
                    UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Shows the signing popup with the unclaimed amount. The first listener fetches the signing
     * URL. The second routes by openStatus: "0" does nothing, "1" queries the opening step, and
     * anything else enters the activity wallet.
     */
    private void showSignDialogMethod(final WalletInfoRespEntity.DataBean entity) {
        LingGongSignPop pop = new LingGongSignPop(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLingGongSignUrl();
            }
        }, entity.unclaimedAmount, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(entity.openStatus, "0")) {
                    return;
                } else if (TextUtils.equals(entity.openStatus, "1")) {
                    requestCxtAccOpenStep();
                } else {
                    enterActWallet();
                }
            }
        });
        // Uses the same main_container_login anchor and zero offsets as the help popup.
        pop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Requests a signing page for the current cxtUserId and salaryId; the response's data string
     * is used directly as the URL that CommonWebActivity opens.
     */
    private void requestLingGongSignUrl() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cxtUserId", mEntity.cxtUserId);
        params.put("salaryId", mEntity.salaryId);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiWalletLingGongContract.class)
                .getCall(params).enqueue(new MyCleanRetrfitCallback<WalletLingGongContractRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletLingGongContractRespEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("title_name", "任务签约");
                intent.putExtra("webview_url", entity.data);
                intent.putExtra("is_boolean", "xxxxx");
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Sends the customer number and the saved biz user ID, then resumes at the node the server
     * reports. Node 0 creates an account ID, 1 uploads the license picture, 2 fetches the signing
     * URL, 3 binds a card, and 4 reloads the wallet info. Any other node only hides the progress
     * indicator.
     */
    private void requestCxtAccOpenStep() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtAccOpenStep.class)
                .getCall(params).enqueue(new MyCleanRetrfitCallback<CxtAccOpenStepRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CxtAccOpenStepRespEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                if (entity.data.node == 0) {
                    requestCxtOpenAccId();
                } else if (entity.data.node == 1) {
                    // Nodes 1 to 4 save this response's cxtUserId first; requestCxtSignUrl reads
                    // it back from preferences, so for node 2 the order matters.
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, entity.data.cxtUserId);
                    Intent intent = new Intent(getActivity(), UploadLicensePicActivity.class);
                    startActivity(intent);
                } else if (entity.data.node == 2) {
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, entity.data.cxtUserId);
                    requestCxtSignUrl();
                } else if (entity.data.node == 3) {
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, entity.data.cxtUserId);
                    goToAccOpenCardBind();
                } else if (entity.data.node == 4) {
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, entity.data.cxtUserId);
                    // Node 4 reloads, so the screen re-reads openStatus and isSignAgreement and
                    // resets the balance texts and listeners.
                    requestWalletInfo();
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Opens the card-binding step directly. Used for node 3 and for code 1 from the signing-URL
     * request.
     */
    private void goToAccOpenCardBind() {
        Intent intent = new Intent(getActivity(), SmallChangeWalletAccOpenStep3.class);
        startActivity(intent);
    }

    /**
     * Requests a signing URL for the cxtUserId saved in preferences. Code 0 opens it in
     * CommonWebActivity and finishes this screen, code 1 skips to card binding, and any other code
     * shows the server message.
     */
    private void requestCxtSignUrl() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtSignUrl.class)
                .getCall(params).enqueue(new MyCleanRetrfitCallback<CxtSignRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CxtSignRespEntity entity) {
                setProgressShown(false);
                if (entity.code == 0) {
                    String url = entity.data;
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("webview_url", url);
                    intent.putExtra("is_boolean", "xxxxx");
                    UiUtils.startActivity(getActivity(), intent);

                    // Finishing removes this screen from the back stack, so leaving the web page
                    // does not return to the balances shown before signing.
                    finish();
                } else if (entity.code == 1) {
                    goToAccOpenCardBind();
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Creates the account ID for the customer. The response's data string is saved as the cxt user
     * ID before the license-upload screen opens, so later steps such as requestCxtSignUrl find it
     * in preferences.
     */
    private void requestCxtOpenAccId() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtAccIdCreate.class)
                .getCall(params).enqueue(new MyCleanRetrfitCallback<CxtAccIdCreateRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CxtAccIdCreateRespEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, entity.data);

                Intent intent = new Intent(getActivity(), UploadLicensePicActivity.class);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Runs the base class handling first, then opens WalletPaySetActivity.
     */
    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        Intent i = new Intent(getActivity(), WalletPaySetActivity.class);
        startActivity(i);
    }

    /**
     * Receives every String posted on the default bus while registered; any value other than
     * REFRESH is ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH)) {
            requestWalletInfo();
        }
    }

    /**
     * Unregisters after the base teardown, matching the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
