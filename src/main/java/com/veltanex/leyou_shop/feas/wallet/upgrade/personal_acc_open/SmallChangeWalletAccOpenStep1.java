/*
 * Creates the user's electronic account when the next-step button is tapped. It sends the
 * customerId from AppContext's getColaNum to the ApiCxtAccIdCreate endpoint. On code 0 it stores
 * the returned data string under CXT_USER_ID in preferences, opens UploadLicensePicActivity and
 * finishes. Any other code, or a transport failure, shows the message and keeps this screen open
 * so the user can tap again. The progress indicator goes up before the request and comes down on
 * every outcome.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.CxtAccIdCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 零钱钱包开户第一步：创建电子账户，保存返回的 cxtUserId，然后到第二步上传证件照片
 * （UploadLicensePicActivity）；签约后绑卡在 SmallChangeWalletAccOpenStep3。
 */
public class SmallChangeWalletAccOpenStep1 extends BaseHttpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_change_wallet_acc_open_step1);
        setActionBarTitle("开通零钱钱包");
        findViewById(R.id.tv_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCxtOpenAccId();
            }
        });
    }

    private void requestCxtOpenAccId() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtAccIdCreate.class)
                .getCall(params).enqueue(new MyCleanRetrfitCallback<CxtAccIdCreateRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CxtAccIdCreateRespEntity entity) {
                setProgressShown(false);
                // onApiSuccess can still carry a business error, so only code 0 counts as success.
                // Any other code shows the server's message and leaves the user on this step.
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                // The intent below carries no extras, so the new id reaches later steps only
                // through this preference.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, entity.data);
                startActivity(new Intent(getActivity(), UploadLicensePicActivity.class));
                // Finishing removes this step from the back stack, so Back from the upload screen
                // does not return here to create another account.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }
}
