/*
 * Shows the wallet payment settings screen. On creation it fetches the settings for the bizUserId
 * stored in preferences and fills the bank card, phone and real-name rows from the reply. The same
 * reply sets isBindPhone and mData, and the three row click handlers read them to decide where to
 * go, so they act on the last successful response. A String event equal to REFRESH on the EventBus
 * re-runs the same request; the subscription lasts from onCreate to onDestroy.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TongLianWalletBankcardsListActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TongLianWalletPhoneBindOrUnbindActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.PaymentSetInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalletPaySetActivity extends BaseHttpActivity {

    private TextView tvBankCardsCount,tvPhone,tvPhoneBindOrNot,tvRealNameOrNot;
    /**
     * Event string that makes this activity reload its settings. onEvent compares by value with
     * TextUtils.equals, so any other String event is ignored.
     */
    public static final String REFRESH="WalletPaySetActivity_REFRESH";
    /**
     * Last successful settings payload. It stays null until a response with code 0 and non-null
     * data arrives, and the real-name row does nothing while it is null.
     */
    private PaymentSetInfoRespEntity.DataBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_set);
        setActionBarTitle("支付设置");
        // Paired with the unregister in onDestroy; without it the bus would keep a reference to
        // the destroyed activity and keep delivering REFRESH to it.
        EventBus.getDefault().register(this);
        tvBankCardsCount=(TextView)findViewById(R.id.tv_bank_cards_count);
        tvPhone=(TextView)findViewById(R.id.tv_phone);
        tvPhoneBindOrNot=(TextView)findViewById(R.id.tv_phone_bind_or_not);
        tvRealNameOrNot=(TextView)findViewById(R.id.tv_real_name_or_not);

        //银行卡点击事件
        findViewById(R.id.ll_bank_cards_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBindPhone starts false, so until the settings reply arrives the bank card row
                // shows the bind-phone prompt instead of opening the card list.
                if (!isBindPhone){
                    UiUtils.showCrouton(getActivity(),"请先绑定手机号");
                }else {
                    Intent intent=new Intent(getActivity(),TongLianWalletBankcardsListActivity.class);
                    startActivity(intent);
                }
            }
        });

        //手机号点击事件
        findViewById(R.id.ll_phone_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both directions use the same target screen, and the "type" extra selects the
                // mode: unbind when a phone is already bound, bind otherwise.
                if (isBindPhone){
                    Intent intent=new Intent(getActivity(),TongLianWalletPhoneBindOrUnbindActivity.class);

                    intent.putExtra("type","TongLianWalletPhone_TYPE_VALUE_UNBIND");
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getActivity(),TongLianWalletPhoneBindOrUnbindActivity.class);

                    intent.putExtra("type","TongLianWalletPhone_TYPE_VALUE_BIND");
                    startActivity(intent);
                }
            }
        });

        //实名点击事件
        findViewById(R.id.ll_id_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData==null) {
                    return;
                }
                Intent intent=new Intent(getActivity(),WalletIdInfoActivity.class);
                intent.putExtra("WalletIdInfoActivity_NAME_KEY",mData.name);
                // The ID number is passed through StringUtil.idCardHideMiddle first, so the next
                // screen gets that processed form and not mData.idCard as received.
                intent.putExtra("WalletIdInfoActivity_ID_NO_KEY", StringUtil.idCardHideMiddle(mData.idCard));
                startActivity(intent);
            }
        });

        requestSettingInfo();
    }

    private boolean isBindPhone;
    private void requestSettingInfo() {
        setProgressShown(true);
        Map<String,String> map=new HashMap<>();
        // WalletServiceActivity.setData stores this bizUserId in preferences; if it was never
        // stored, the request is sent with an empty string.
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID,""));
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiPaymentSetInfo.class).getCall(map).enqueue(new MyCleanRetrfitCallback<PaymentSetInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PaymentSetInfoRespEntity entity) {
                setProgressShown(false);
                // A non-zero code only shows the server message and leaves mData, isBindPhone and
                // the views as they were.
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(),entity.message);
                }else {
                    if (entity.data==null) {
                        UiUtils.showCrouton(getActivity(),"数据错误");
                        return;
                    }
                    mData=entity.data;
                    tvBankCardsCount.setText(entity.data.cardMsg);
                    tvPhoneBindOrNot.setText(entity.data.phoneMsg);
                    // Only the exact text "未绑定" counts as unbound. Any other phoneMsg, including
                    // null or empty, sets isBindPhone to true.
                    if (TextUtils.equals("未绑定",entity.data.phoneMsg)){
                        isBindPhone=false;
                    }else {
                        isBindPhone=true;
                    }
                    // An empty phone hides the number with INVISIBLE, which keeps its layout
                    // space, and leaves any phone saved earlier in preferences unchanged. A
                    // non-empty phone is cached under TONG_LIAN_BIND_PHONE and shown.
                    if (TextUtils.isEmpty(entity.data.phone)){
                        tvPhone.setVisibility(View.INVISIBLE);
                    }else {
                        PreferenceSettings.setSettingString(getActivity(),PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE,entity.data.phone);
                        tvPhone.setVisibility(View.VISIBLE);
                        tvPhone.setText(entity.data.phone);
                    }
                    tvRealNameOrNot.setText(entity.data.realMsg);

                }
            }
            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // The progress indicator is cleared in both callbacks so it is not left on screen
                // after a failure.
                UiUtils.showCrouton(mContext,message);
            }
        });
    }

    @Subscribe
    public void onEvent(String message){
        // Each matching event sends a full new request, which updates the views, mData and
        // isBindPhone again.
        if (TextUtils.equals(message,REFRESH)){
            requestSettingInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
