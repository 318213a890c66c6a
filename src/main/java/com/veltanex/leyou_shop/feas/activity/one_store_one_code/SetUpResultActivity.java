/*
 * Shows the outcome of a one-store-one-code activation submission and lets the user resubmit after
 * a failure. The caller picks the layout state with STATUS_KEY and passes the failure text, the
 * submission fields (hbUrls, qrUrls, qrcode), a pdfUrl and the serialized code entity as Intent
 * extras. A retry sends the same extras to the store-info submit API. On success it posts a
 * refresh event, opens the PDF screen and closes itself. On failure it stays open and shows a
 * fixed error message.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.MyStoreQrcodeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StoreInfoSubmitRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SetUpResultActivity extends BaseHttpActivity {

    /**
     * Intent extra whose value is compared with STATUS_SUCCESS; any other value, including a
     * missing extra, selects the failure layout.
     */
    public static final String STATUS_KEY = "SetUpResultActivity_STATUS_KEY";

    public static final String STATUS_SUCCESS = "SetUpResultActivity_STATUS_SUCCESS";

    public static final String STATUS_FAIL = "SetUpResultActivity_STATUS_FAIL";

    /**
     * Intent extra holding the text shown under the failure icon; it is read only in the failure
     * branch.
     */
    public static final String FAIL_REASON_KEY = "SetUpResultActivity_FAIL_REASON_KEY";

    /**
     * Passed through to the PDF screen after a successful resubmit; this screen never reads its
     * fields.
     */
    private MyStoreQrcodeRespEntity.DataBean.QrCodeListBean mEntity;

    private TextView tvErrorStr;

    private ImageView ivStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_result);
        this.setActionBarTitle("激活结果");
        mEntity = (MyStoreQrcodeRespEntity.DataBean.QrCodeListBean)getIntent().getSerializableExtra("entity");
        tvErrorStr = (TextView)findViewById(R.id.tv_error_str);
        ivStatus = (ImageView)findViewById(R.id.iv_status);
        // TextUtils.equals handles a null extra, so an Intent without STATUS_KEY lands in the else
        // branch instead of throwing.
        if(TextUtils.equals(getIntent().getStringExtra(STATUS_KEY), STATUS_SUCCESS)) {
            ivStatus.setImageResource(R.drawable.one_store_one_code_success);
            // On success there is nothing to retry, so both the gray back action and the resubmit
            // action are hidden.
            findViewById(R.id.tv_back_to_main_gray_line).setVisibility(View.GONE);
            findViewById(R.id.tv_submit_again).setVisibility(View.GONE);
        }else {
            findViewById(R.id.tv_back_to_main_gray_line).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_submit_again).setVisibility(View.VISIBLE);
            tvErrorStr.setText(getIntent().getStringExtra(FAIL_REASON_KEY));
            ivStatus.setImageResource(R.drawable.one_store_one_code_fail);
        }

        findViewById(R.id.tv_back_to_main_gray_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.tv_submit_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSubmit();
            }
        });
    }

    /**
     * Rebuilds the request only from the launching Intent's extras, so the caller must supply
     * hbUrls, qrUrls and qrcode for a retry to carry any data.
     */
    private void requestSubmit() {
        // The progress indicator is cleared in both callbacks below, so every finished request
        // removes it.
        this.setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("billImages", getIntent().getStringExtra("hbUrls"));
        params.put("serviceImages", getIntent().getStringExtra("qrUrls"));
        params.put("serviceKey", getIntent().getStringExtra("qrcode"));
        API.ApiStoreInfoSubmit storeInfoSubmit = RetrfitUtil.getRetrfitInstance(this).create(API.ApiStoreInfoSubmit.class);
        Call<StoreInfoSubmitRespEntity> call = storeInfoSubmit.getCall(params);
        call.enqueue(new MyRetrfitCallback<StoreInfoSubmitRespEntity>(this) {
            @Override
            public void onApiSuccess(StoreInfoSubmitRespEntity response) {
                setProgressShown(false);
                // Posts the string on the default EventBus so subscribers keyed on that string can
                // reload their list after the activation succeeds.
                EventBus.getDefault().post("MyStoreCodeActivity_REFRESH");
                // 查看pdf
                Intent intent = new Intent(getActivity(), OneStoreOneCodePDFActivity.class);
                intent.putExtra("pdfUrl", getIntent().getStringExtra("pdfUrl"));
                intent.putExtra("entity", mEntity);
                startActivity(intent);
                // Finished after starting the PDF screen, so Back from the PDF does not return to
                // this result page.
                SetUpResultActivity.this.finish();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                ivStatus.setImageResource(R.drawable.one_store_one_code_fail);
                // The failure state hides tv_back_to_main and shows the gray back action with the
                // retry action, matching the layout that onCreate sets for a failed status.
                findViewById(R.id.tv_back_to_main).setVisibility(View.GONE);
                findViewById(R.id.tv_back_to_main_gray_line).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_submit_again).setVisibility(View.VISIBLE);
                // A fixed message replaces whatever FAIL_REASON_KEY text was shown, because this
                // callback's msg argument is not displayed.
                tvErrorStr.setText("您的申请发送异常，请重新提交");
            }
        });
    }
}
