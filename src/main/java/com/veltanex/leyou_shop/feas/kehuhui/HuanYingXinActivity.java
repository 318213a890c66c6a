/*
 * Shows a welcome image for a meeting and, when the submit text is tapped, sends a sign-in request
 * and then opens the meeting home page. The meeting data and the coordinates come in as Intent
 * extras and are read once in initView. The tap handler reads that stored state when it builds the
 * request. On success the same meeting object is forwarded to KhhMainPageActivity, so that screen
 * can render without loading it again; on failure the user sees an error and stays here.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.reponse.BaseEntityKhh;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class HuanYingXinActivity extends BaseHttpActivity {
    /**
     * Public extra keys, so callers put the coordinates under the same names that initView reads.
     */
    public static final String LON = "longitude";
    public static final String LAT = "latitude";

    private ImageView hyxIv;
    private TextView tvSignInSubmit;
    /**
     * Meeting payload taken from the "page_data" extra; it supplies the image URL and the
     * meetingId for the request and is forwarded on success.
     */
    KhhMainPageEntity.KhhMainData data;
    private String latitude;
    private String longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huan_ying_xin);
        initView();
    }

    private void initView() {
        hyxIv = findViewById(R.id.hyx_iv);
        tvSignInSubmit = findViewById(R.id.tv_sign_in_submit);

        // The cast requires that the caller put a KhhMainPageEntity.KhhMainData under "page_data".
        data = (KhhMainPageEntity.KhhMainData) getIntent().getSerializableExtra("page_data");
        latitude = getIntent().getStringExtra(LAT);
        longitude = getIntent().getStringExtra(LON);

        PicassoUtils.loadImg(data.huanyingxin.imageUrl, hyxIv);

        tvSignInSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocationAndSignInList();
            }
        });
    }

    private void requestLocationAndSignInList() {
        // The spinner is turned off again in both callbacks, so each request path ends with it
        // hidden.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("meetingId", data.meetingId);
        map.put("lat", String.valueOf(latitude));
        map.put("lon", String.valueOf(longitude));
        // The customer id is read from preferences under COLA_NUM, falling back to an empty string
        // when it is not stored.
        map.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity())
                .create(API.ApiKhhSignInData.class).getCall(map)
                .enqueue(new MyRetrfitCallbackKhh<BaseEntityKhh>(getActivity()) {

                    @Override
                    public void onApiSuccess(BaseEntityKhh response) {
                        setProgressShown(false);

                        // The null check guards only navigation; the spinner was already hidden
                        // above, so with no data the user stays on this screen.
                        if (data != null) {
                            Intent intent = new Intent(HuanYingXinActivity.this.getActivity(), KhhMainPageActivity.class);
                            // Passes both the full payload and its meetingId; with the payload
                            // present, KhhMainPageActivity renders it directly instead of
                            // requesting it.
                            intent.putExtra("page_data", data);
                            intent.putExtra("meetingId",data.meetingId);
                            UiUtils.startActivity(HuanYingXinActivity.this.getActivity(), intent);
                            // Closing this screen after starting the home page takes the welcome
                            // page out of the back stack.
                            finish();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorString) {
                        setProgressShown(false);
                        UiUtils.showCrouton(HuanYingXinActivity.this.mContext, errorString);
                    }
                });
    }
}
