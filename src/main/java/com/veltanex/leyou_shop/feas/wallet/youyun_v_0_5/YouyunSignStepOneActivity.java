/*
 * Collects the signer's name and ID number for an agreement-signing flow, prefilled and locked
 * from intent extras or, when "isDel" is set, from a server lookup. On "next" it checks the input,
 * caches name and ID as JSON in preferences under YOU_YUN_CACHE, then asks the server for a
 * face-recognition URL. The response picks one of four routes: a customer chooser, step four when
 * already signed, a direct agreement-link request when the real-name check is done, or step two
 * with the flow ID and URL. gotoXieyiSign reads the cached JSON back, so the cache must be written
 * before requestFaceRecUrl runs. The screen listens on EventBus and closes on FINISH_TAG.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.listener.OnDialogButtonClickListener;
import com.veltanex.leyou_shop.feas.network.response.UserSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunFaceRecgRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YouYunGotoEqianbaoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.YouYunContractSignParamCacheBean;
import com.veltanex.leyou_shop.feas.wallet.e_qian_bao.H5Activity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息录入
 */
public class YouyunSignStepOneActivity extends BaseHttpActivity {

    /**
     * String event that makes onEvent close this screen; it must not equal any other String posted
     * on the default bus.
     */
    public static final String FINISH_TAG = "YouyunSignStepOneActivity_FINISH_TAG";

    private EditText etName;
    private EditText etIdNo;
    /**
     * Intent extra keys for the name and ID number; step two reads its labels with these same
     * keys.
     */
    public static final String NAME_PASS_KEY = "YouyunSignStepOneActivity_NAME_PASS_KEY";
    public static final String ID_NO_PASS_KEY = "YouyunSignStepOneActivity_ID_NO_PASS_KEY";
    /**
     * Created only in the click handler just before requestFaceRecUrl, so the already-signed
     * branch of that callback can read mBean.name safely.
     */
    private YouYunContractSignParamCacheBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youyun_sign_step_one);
        setActionBarTitle("灵活用工协议签约");
        // Must pair with the unregister in onDestroy, or the bus keeps a reference to this
        // finished activity.
        EventBus.getDefault().register(this);

        etName = (EditText) findViewById(R.id.et_name);
        etIdNo = (EditText) findViewById(R.id.et_id_card_no);

        // A non-empty extra fills and disables the field so a passed-in value can't be edited;
        // TextUtils.isEmpty treats a missing (null) extra as empty, leaving the field editable.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(NAME_PASS_KEY))) {
            etName.setText(getIntent().getStringExtra(NAME_PASS_KEY));
            etName.setEnabled(false);
        } else {
            etName.setEnabled(true);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(ID_NO_PASS_KEY))) {
            etIdNo.setText(getIntent().getStringExtra(ID_NO_PASS_KEY));
            etIdNo.setEnabled(false);

        } else {
            etIdNo.setEnabled(true);
        }

        // The lookup finishes asynchronously after the intent prefill, so any non-empty server
        // values overwrite what the extras set.
        if (getIntent().getBooleanExtra("isDel", false)) {
            requestUserAccountInfo();
        }

        findViewById(R.id.tv_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and return at the first failure, so only one message shows
                // per tap.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(etIdNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写身份证号");
                    return;
                }

                // Only the length is checked, and it counts trimmed text, the same text the
                // request sends.
                if (etIdNo.getText().toString().trim().length() != 18) {
                    UiUtils.showCrouton(getActivity(), "请正确填写身份证号");
                    return;
                }

                // A fresh bean per tap; the name is stored as typed while the ID is stored
                // trimmed.
                mBean = new YouYunContractSignParamCacheBean();
                mBean.name = etName.getText().toString();
                mBean.idCardNo = etIdNo.getText().toString().trim();
                // Written before the request because gotoXieyiSign rebuilds its parameters from
                // this preference, not from mBean.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, JsonUtil.toJson(mBean));

                requestFaceRecUrl();
            }
        });
    }

    /**
     * 获取签约用户信息
     */
    private void requestUserAccountInfo() {
        // Each callback below hides the progress indicator again.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getUserId());
        // Reads ZZPZ_CODE with an empty default and sends it as "dfactoryCode", unlike
        // requestFaceRecUrl, which uses SERVER_CODE.
        String factoryCode = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZPZ_CODE, "");
        params.put("dfactoryCode", factoryCode);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBeforeSignGetSignStatus.class).getCall(params).enqueue(new MyRetrfitCallback<UserSignStatusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UserSignStatusRespEntity data) {
                setProgressShown(false);
                // Same rule as the intent prefill: a non-empty server value fills and locks the
                // field, an empty one leaves it editable.
                if (!TextUtils.isEmpty(data.data.name)) {
                    etName.setText(data.data.name);
                    etName.setEnabled(false);
                } else {
                    etName.setEnabled(true);
                }
                if (!TextUtils.isEmpty(data.data.idCard)) {
                    etIdNo.setText(data.data.idCard);
                    etIdNo.setEnabled(false);
                } else {
                    etIdNo.setEnabled(true);
                }
                // Stores the server's signedOther value; this screen never reads it back.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_IS_CAN_SIGN_BY_OTHER, data.data.signedOther);

            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);

                UiUtils.showCrouton(getActivity(), errorMessage);
            }

            @Override
            protected void onApiErrorCode(String message, int errorCode) {
                super.onApiErrorCode(message, errorCode);
                setProgressShown(false);

            }
        });
    }

    /**
     * 请求H5页面
     */
    private void requestFaceRecUrl() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // Name and ID are sent trimmed, and redirectUrl is always empty.
        params.put("factoryCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SERVER_CODE, ""));
        params.put("idCard", etIdNo.getText().toString().trim());
        params.put("name", etName.getText().toString().trim());
        params.put("redirectUrl", "");
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiGetYouYunFaceRecogUrl.class).getCall(params).enqueue(new MyRetrfitCallback<YeyunFaceRecgRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunFaceRecgRespEntity data) {
                setProgressShown(false);
                // Branch priority: a non-empty signed-user list wins over signFlag, and signFlag
                // over realNameFlag. With two listed users and signFlag "1", the chooser opens;
                // with an empty list and signFlag "1", step four opens.
                if (data.data.signedUserList != null && data.data.signedUserList.size() > 0) {
                    Intent intent = new Intent(getActivity(), MultiCusChooseActivity.class);
                    // The cast requires the list object to be Serializable at runtime, or it
                    // throws ClassCastException.
                    intent.putExtra("data", (Serializable) data.data.signedUserList);
                    startActivity(intent);
                } else if (TextUtils.equals(data.data.signFlag, "1")) {//已经签署
                    Intent intent = new Intent(getActivity(), YouyunSignStepFourActivity.class);
                    // Rewrites the cache with the name and ID from this tap before step four
                    // opens.
                    YouYunContractSignParamCacheBean bean = new YouYunContractSignParamCacheBean();
                    bean.name = mBean.name;
                    bean.idCardNo = mBean.idCardNo;
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, JsonUtil.toJson(bean));
                    intent.putExtra("flowId", data.data.flowId);
                    startActivity(intent);
                } else {
                    String realNamefalg = data.data.realNameFlag;

                    // Only the exact string "1" skips step two; any other value, null included,
                    // goes to face recognition.
                    if (TextUtils.equals(realNamefalg, "1")) {//已经人脸认证
                        gotoXieyiSign();
                    } else {
                        String flowId = data.data.flowId;//流程ID
                        String url = data.data.url;
                        Intent intent = new Intent(getActivity(), YouyunSignStepTwoActivity.class);
                        // These extras carry the untrimmed field text, while the request above
                        // sent trimmed values.
                        intent.putExtra(NAME_PASS_KEY, etName.getText().toString());
                        intent.putExtra(ID_NO_PASS_KEY, etIdNo.getText().toString());
                        intent.putExtra("flowId", flowId);
                        intent.putExtra("url", url);

                        startActivity(intent);
                    }
                }


            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);

                UiUtils.showCrouton(getActivity(), errorMessage);
            }

            @Override
            protected void onApiErrorCode(String message, int errorCode) {
                super.onApiErrorCode(message, errorCode);
                setProgressShown(false);
                // Code -1 shows a two-button dialog whose left button opens the whitelist
                // application screen and whose right button does nothing; code 101 shows a
                // one-button notice; other codes get only the superclass handling.
                if (errorCode == -1) {
                    UiUtils.showSignDialog(YouyunSignStepOneActivity.this, "系统提示", message, new OnDialogButtonClickListener() {
                        @Override
                        public void onLeftButtonClick() {
                            Intent intent = new Intent(getActivity(), MultiCusWhiteListApplyActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onRightButtonClick() {

                        }
                    });
                } else if (errorCode == 101) {
                    UiUtils.showDialogSingleCallBack(YouyunSignStepOneActivity.this, "系统提示", message, new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {

                        }
                    });
                }

            }
        });
    }

    /**
     * 去灵活用工协议签约
     */
    private void gotoXieyiSign() {
        // Depends on the JSON cached by the click handler or the already-signed branch; mobile and
        // email are sent empty below.
        String xieyibeanStr = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, "");
        final YouYunContractSignParamCacheBean cacheBean = new Gson().fromJson(xieyibeanStr, YouYunContractSignParamCacheBean.class);

        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getUserId());
        params.put("colaNum", AppContext.getInstance().getColaNum());
        params.put("name", cacheBean.name);
        params.put("idNumber", cacheBean.idCardNo);
        params.put("mobile", "");
        params.put("email", "");
        RetrfitUtil.getRetrfitInstance(mContext).create(API.YouyunGotoEqianBaoH5.class).getCall(params).enqueue(new MyRetrfitCallback<YouYunGotoEqianbaoRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(YouYunGotoEqianbaoRespEntity data) {
                // These String events reach every subscriber on the default bus; step two closes
                // on its FINISH_TAG, and none of them equals this screen's own FINISH_TAG.
                setProgressShown(false);
                ///关闭人脸识别页面
                EventBus.getDefault().post("FaceRecognitionActivity_FINISH");
                /**  关闭录入人员信息页 */
                EventBus.getDefault().post("YouYunPersonInfoInputActivity_FINISH");
                EventBus.getDefault().post(YouyunSignStepTwoActivity.FINISH_TAG);

                Intent intent = new Intent(getActivity(), H5Activity.class);
                intent.putExtra("url", data.data.shortUrl);
                intent.putExtra("view_file", true);
                // The flow ID comes from the intent that launched this screen, not from the
                // face-recognition response.
                intent.putExtra("flowId", getIntent().getStringExtra("flowId"));
                intent.putExtra("block", "back_block");
                intent.putExtra("H5Activity_TITLE_KEY", "文件详情");

                startActivity(intent);
                // Closing after opening the H5 page means back from it does not return here.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }


        });
    }

    /**
     * Receives every String posted on the default bus, including the ones this screen posts
     * itself; only FINISH_TAG closes it.
     */
    @Subscribe
    public void onEvent(String str) {
        if (TextUtils.equals(str, FINISH_TAG)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
