/*
 * Shows the outcome of a store QR code scan and turns the main button into the next step, chosen
 * by the scanned code's status string. The title, the message text and a serialized code entity
 * all come from the launching intent. Status "0" opens the setup screen. Status "3" loads store
 * info and then opens the PDF screen. Statuses "2" and "1" request an Alipay H5 URL, and "1" also
 * shows a button that opens MyStoreCodeActivity. When the URL request returns error code 106, this
 * activity relaunches itself with status "1" and posts a refresh event.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.MyStoreQrcodeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.PromAlipayH5UrlRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StoreInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCodeForcely;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

public class OneStoreOneCodeQrSwipeResultActivity extends BaseHttpActivity {

    private TextView tvFailResult;
    private MyStoreQrcodeRespEntity.DataBean.QrCodeListBean mEntity;
    /**
     * Intent extra key for the text shown in tv_fail_result; this activity also uses it when it
     * relaunches itself after error code 106.
     */
    public static final String ERROR_STR = "OneStoreOneCodeQrSwipeResultActivity_KEY_ERROR_STR";
    public static final String TITLE = "TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_store_one_code_qr_swipe_result);
        setActionBarTitle("扫描结果");

        // The fixed title is set first and is replaced only when a non-empty TITLE extra is
        // present.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(TITLE))) {
            setActionBarTitle(getIntent().getStringExtra(TITLE));
        }

        // The entity may be absent, leaving mEntity null; then the button keeps its plain finish()
        // listener.
        mEntity = (MyStoreQrcodeRespEntity.DataBean.QrCodeListBean) getIntent().getSerializableExtra("entity");
        tvFailResult = (TextView) findViewById(R.id.tv_fail_result);

        findViewById(R.id.tv_back_to_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvFailResult.setText(getIntent().getStringExtra(ERROR_STR));
        // The check button starts hidden, and only the status "1" branch makes it visible.
        findViewById(R.id.tv_check).setVisibility(View.GONE);
        if (mEntity != null) {
            // TextUtils.equals also handles a null status, which matches no branch and keeps the
            // default finish() button. Each branch replaces the finish() listener set above with
            // its own action.
            if (TextUtils.equals(mEntity.status, "0")) {
                ((TextView) findViewById(R.id.tv_back_to_main)).setText("去激活");
                ((TextView) findViewById(R.id.tv_back_to_main)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SetUpOneStoreOneCodeActivity.class);
                        intent.putExtra("entity", mEntity);
                        startActivity(intent);
                        // Finishing after starting the setup screen means Back does not return to
                        // this result page.
                        finish();
                    }
                });
            } else if (TextUtils.equals(mEntity.status, "3")) {
                ((TextView) findViewById(R.id.tv_back_to_main)).setText("去签约");
                ((TextView) findViewById(R.id.tv_back_to_main)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestInitailData();
                    }
                });
            } else if (TextUtils.equals(mEntity.status, "2")) {
                ((TextView) findViewById(R.id.tv_back_to_main)).setText("立即进件");
                ((TextView) findViewById(R.id.tv_back_to_main)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAlipayH5Url();
                    }
                });
            } else if (TextUtils.equals(mEntity.status, "1")) {
                ((TextView) findViewById(R.id.tv_back_to_main)).setText("支付宝进件");
                ((TextView) findViewById(R.id.tv_back_to_main)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAlipayH5Url();
                    }
                });
                findViewById(R.id.tv_check).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyStoreCodeActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Shows the progress indicator and sends the user name and the entity's serviceKey. This is
     * called only from listeners wired inside the mEntity != null block, so mEntity is non-null
     * here. On success this activity stays open underneath the Alipay screen.
     */
    private void getAlipayH5Url() {
        setProgressShown(true);

        Map<String, String> requstMap = new HashMap<>();
        requstMap.put("userName", AppContext.getInstance().getColaNum());
        requstMap.put("serviceKey", mEntity.serviceKey);

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiPromClickAlipayH5Url api = retrofit.create(API.ApiPromClickAlipayH5Url.class);
        Call<PromAlipayH5UrlRespEntity> call = api.getCall(requstMap);
        call.enqueue(new MyRetrfitCallbackToCodeForcely<PromAlipayH5UrlRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PromAlipayH5UrlRespEntity data) {
                setProgressShown(false);

                // A response without data or with an empty url is shown as a backend error, and no
                // screen is opened.
                if (data.data == null || TextUtils.isEmpty(data.data.url)) {
                    UiUtils.showCrouton(getActivity(), "后台数据异常 稍后重试");
                } else {
                    Intent intent = new Intent(getActivity(), AlipayFreeNouceActivity.class);
                    // The whole response object is passed on, not only the url.
                    intent.putExtra("entity", data);
                    startActivity(intent);
                }

            }

            @Override
            public void onApiErrorCode(String errorMessage, int errorCode) {
                UiUtils.showCrouton(OneStoreOneCodeQrSwipeResultActivity.this.mContext, errorMessage);
                setProgressShown(false);

                // Code 106 sets the entity's status to "1" and restarts this same activity with a
                // fixed message and title. Because of that status, the new screen shows the Alipay
                // button and the check button. The EventBus string asks any listener to refresh
                // its code list before this instance finishes.
                if (errorCode == 106) {
                    mEntity.status = "1";
                    Intent intent = new Intent(getActivity(), OneStoreOneCodeQrSwipeResultActivity.class);
                    intent.putExtra(ERROR_STR, "协议签署成功，请继续完成支付宝进件操作");
                    intent.putExtra(TITLE, "签约结果");
                    intent.putExtra("entity", mEntity);
                    startActivity(intent);
                    EventBus.getDefault().post("MyStoreCodeActivity_REFRESH");
                    finish();
                }
            }
        });
    }

    /**
     * 获取pdf需要的数据  获取网点信息
     */
    private void requestInitailData() {
        // Sends an empty parameter map, so the store is identified by whatever the shared Retrofit
        // instance adds.
        setProgressShown(true);

        HashMap<String, String> requestMap = new HashMap<>();
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiGetStoreInfo api = retrofit.create(API.ApiGetStoreInfo.class);
        Call<StoreInfoRespEntity> call = api.getCall(requestMap);
        call.enqueue(new MyRetrfitCallback<StoreInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(StoreInfoRespEntity data) {
                setProgressShown(false);
                // Missing data is shown as a backend error, and this screen stays open so the user
                // can tap again.
                if (data.data == null) {
                    UiUtils.showCrouton(getActivity(), "后台数据异常 稍后重试");
                    return;
                }
                //启动PDF界面
                Intent intent = new Intent(getActivity(), OneStoreOneCodePDFActivity.class);
                // The PDF screen gets the pdf field of the store info together with the current
                // entity, and this activity then finishes.
                intent.putExtra("pdfUrl", data.data.pdf);
                intent.putExtra("entity", mEntity);

                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                // Hiding the progress indicator after a failure leaves the button usable for a
                // retry.
                UiUtils.showCrouton(getActivity(), errorMessage);
                setProgressShown(false);
            }
        });
    }
}
