/*
 * Lets a user complete personal real-name verification: both fields must be non-empty before the
 * name, ID number, stored bizUserId and a fixed platSource are sent to the server. On success it
 * posts three refresh strings on the default EventBus and closes; on failure it stays open with
 * the inputs kept.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人实名认证界面
 */
public class TongLianPersonalRealnameRecgActivity extends BaseHttpActivity {

    private EditText etName;
    private EditText etIdNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_personal_realname_recg);

        setActionBarTitle("实名认证");

        etName = findViewById(R.id.et_personal_name);
        etIdNo = findViewById(R.id.et_personal_id_no);

        findViewById(R.id.tv_confirm_recg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only tests for zero length, so input made only of spaces
                // passes both checks and is sent as typed.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(etIdNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入身份证号");
                    return;
                }

                requestPersonalRlnmRecg();
            }
        });
    }

    private void requestPersonalRlnmRecg() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // If no bizUserId has been stored, the request carries the empty-string default.
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        map.put("name", etName.getText().toString());
        map.put("identityNo", etIdNo.getText().toString());
        map.put("platSource", "cola");

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPersonalRealNameRecg.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "已实名成功");
                        // Screens listening for these exact strings refresh their data; renaming
                        // any string here or there breaks that link without an error, because the
                        // events are plain String objects.
                        EventBus.getDefault().post("pay_refresh");
                        EventBus.getDefault().post("MyWalletActivity_REFRESH_TONGLIAN_AMOUNT");
                        EventBus.getDefault().post("WalletServiceActivity_REFRESH");
                        // finish() comes after the posts, so the events are sent before this
                        // screen closes.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // The server or HTTP message is shown with the longer display and the
                        // typed values remain for a retry.
                        UiUtils.showCroutonLong(mContext, message);
                    }
                });
    }
}
