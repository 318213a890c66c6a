/*
 * Shows a single claim button whose state comes from the gift_result extra. A value of "1" means
 * the gift is already claimed, so the button is disabled and gray; any other value, including a
 * missing one, enables it. A tap calls the gift-claim API with the customer id from COLA_NUM and
 * the gift_id extra. Success shows the result dialog and switches the button to the claimed state,
 * while failure shows the error and leaves the button unchanged.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.reponse.BaseEntityKhh;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class GetGiftResultActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * These are the intent extra keys: a GIFT_RESULT of "1" marks the gift as already claimed, and
     * GIFT_ID is sent as souvenirId.
     */
    public static final String GIFT_RESULT = "gift_result";
    public static final String GIFT_ID = "gift_id";
    TextView tvLoginSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_gift_result);
        setActionBarTitle("领取结果");

        tvLoginSubmit = (TextView) findViewById(R.id.tv_get_gift_submit);
        tvLoginSubmit.setOnClickListener(this);

        // TextUtils.equals is null-safe, so a missing extra counts as not claimed.
        if (TextUtils.equals(getIntent().getStringExtra(GIFT_RESULT), "1")) {
            tvLoginSubmit.setEnabled(false);
            tvLoginSubmit.setText("已领取");
            tvLoginSubmit.setBackground(getDrawable(R.drawable.shape_round_20dp_bg_gray_bt));
        } else {
            tvLoginSubmit.setEnabled(true);
            tvLoginSubmit.setText("领取");
            tvLoginSubmit.setBackground(getDrawable(R.drawable.full_rounded_42dp_height_shape));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_gift_submit) {
            requestKhhGetGift();
        }
    }

    private void requestKhhGetGift() {
        setProgressShown(true);
        Map<String, String> args = new HashMap<>();
        args.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        args.put("souvenirId", getIntent().getStringExtra(GIFT_ID));

        // Uses the customer-meeting Retrofit instance rather than RetrfitUtil, and the callback
        // splits replies into success and failure.
        RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhGetGift.class).getCall(args)
                .enqueue(new MyRetrfitCallbackKhh<BaseEntityKhh>(getActivity()) {

                    @Override
                    public void onApiSuccess(BaseEntityKhh response) {
                        setProgressShown(false);
                        UiUtils.showkhhGetGiftResultDialog(GetGiftResultActivity.this);
                        // Disabling the button after success stops later taps from sending the
                        // claim again.
                        tvLoginSubmit.setEnabled(false);
                        tvLoginSubmit.setText("已领取");
                        tvLoginSubmit.setBackground(getDrawable(R.drawable.shape_round_20dp_bg_gray_bt));
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        // The button stays enabled, so the user can tap again to retry.
                        UiUtils.showCrouton(mContext, errorMsg);
                    }
                });
    }
}
