/*
 * Shows the user's name and ID card number from a cached contract-sign record. On tap it asks the
 * server for a face-recognition page and opens that page in a web screen. The record is a JSON
 * string in preferences; onCreate parses it with Gson, and the request reuses it as parameters.
 * The activity stays open under the web screen and closes when a String event equal to FINISH is
 * posted on the default EventBus. Registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.YeyunFaceRecgRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.YouYunContractSignParamCacheBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 人脸识别
 */
public class FaceRecognitionActivity extends BaseHttpActivity {
    /**
     * 结束人脸识别界面
     */
    public static final String FINISH = "FaceRecognitionActivity_FINISH";
    private TextView tvRealName;
    private TextView tvIdCardNo;
    private YouYunContractSignParamCacheBean entity;
    private String url;
    private String flowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition);
        setActionBarTitle("人脸识别");
        EventBus.getDefault().register(this);
        tvRealName = findViewById(R.id.tv_real_name);
        tvIdCardNo = findViewById(R.id.tv_id_card_no);
        // A record must already be cached under YOU_YUN_CACHE, because entity is dereferenced
        // below without a null check.
        String youYunCacheStr = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.YOU_YUN_CACHE, "");
        entity = new Gson().fromJson(youYunCacheStr, YouYunContractSignParamCacheBean.class);
        tvRealName.setText(entity.name);
        tvIdCardNo.setText(entity.idCardNo);
        findViewById(R.id.tv_go_to_face_recognise_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFaceRecUrl();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String message) {
        // Any other String posted on the bus is ignored.
        if (TextUtils.equals(message, FINISH))
            finish();
    }

    private void requestFaceRecUrl() {
        setProgressShown(true);
        final Map<String, String> map = new HashMap<>();
        // factoryCode comes from the SERVER_CODE preference and falls back to the given default
        // when unset.
        map.put("factoryCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SERVER_CODE, ""));
        map.put("idCard", entity.idCardNo);
        map.put("name", entity.name);
        map.put("redirectUrl", "");
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiGetYouYunFaceRecogUrl.class)
                .getCall(map).enqueue(new MyRetrfitCallback<YeyunFaceRecgRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunFaceRecgRespEntity entity) {
                setProgressShown(false);
                flowId = entity.data.flowId;
                url = entity.data.url;
                // flowId and url are kept in fields and also passed as extras. The web screen gets
                // is_boolean as the string "1", not as a boolean.
                Intent it = new Intent(getActivity(), CommonWebActivity.class);
                it.putExtra("title_name", "人脸识别");
                it.putExtra("webview_url", url);
                it.putExtra("is_boolean", "1");
                it.putExtra("flowId", flowId);
                startActivity(it);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Both outcomes hide the spinner. On failure the server or HTTP message is shown
                // and no fields are updated.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }
}
