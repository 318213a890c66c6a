/*
 * Shows a store's business QR code that is not yet activated, along with a step indicator and one
 * action button that depend on the code's status. The entity comes from the "entity" Intent extra,
 * and its status string drives both the layout chosen in onCreate and the click handler. Status
 * "0" opens the activation form. Status "2" asks the server for an Alipay H5 URL and opens it.
 * Status "3" loads store info and opens the agreement PDF. Error code 106 from the Alipay request
 * marks the entity as status "1" and moves to a result screen.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class StoreBizQrcodeDetailNotOpenedActivity extends BaseHttpActivity {

    private ImageView ivStoreBizQrcode;
    private TextView tvStoreBizQrcodeName;
    private TextView tvStoreBizQrcodeStatus;

    // 按状态显示的步骤图标容器
    private LinearLayout viewSteps;
    private TextView tvActions;
    /**
     * Shared by the click handler and both network callbacks; the 106 branch changes its status
     * before passing it on.
     */
    private MyStoreQrcodeRespEntity.DataBean.QrCodeListBean mEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_qrcode_detail);
        // The "entity" extra is required: its name is used on the next line without a null check.
        mEntity = (MyStoreQrcodeRespEntity.DataBean.QrCodeListBean)getIntent().getSerializableExtra("entity");
        setActionBarTitle(mEntity.nybCustomerName);
        ivStoreBizQrcode = (ImageView)findViewById(R.id.iv_store_biz_qrcode);
        tvStoreBizQrcodeName = (TextView)findViewById(R.id.tv_store_biz_qrcode_name);
        tvStoreBizQrcodeStatus = (TextView)findViewById(R.id.tv_store_biz_qrcode_sts);
        viewSteps = (LinearLayout) findViewById(R.id.view_steps);
        tvActions = (TextView)findViewById(R.id.tv_actions);
        // An empty image URL leaves the ImageView with its layout default instead of calling the
        // loader.
        if(!TextUtils.isEmpty(mEntity.qrcodeImgUrl)) {
            PicassoUtils.loadImg(mEntity.qrcodeImgUrl, ivStoreBizQrcode);
        }
        tvStoreBizQrcodeName.setText(mEntity.nybCustomerName);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Only the statuses "0", "2" and "3" are handled; any other value leaves the status text
        // and action label unset and inflates no step icons, and the click handler then does
        // nothing.
        if(TextUtils.equals(mEntity.status, "0")) {
            tvStoreBizQrcodeStatus.setText("待激活");
            tvActions.setText("立即激活");
            // Inflating with viewSteps as the root attaches the step icons directly to that
            // container.
            layoutInflater.inflate(R.layout.store_qrcode_sign_five_step_icons_first, viewSteps);
        }
        else if(TextUtils.equals(mEntity.status, "2")) {
            tvStoreBizQrcodeStatus.setText("待激活");
            tvActions.setText("立即进件");
            layoutInflater.inflate(R.layout.store_qrcode_sign_five_step_icons_third, viewSteps);
        }
        else if (TextUtils.equals(mEntity.status, "3")) {
            tvStoreBizQrcodeStatus.setText("待激活");
            tvActions.setText("立即签约");
            layoutInflater.inflate(R.layout.store_qrcode_sign_five_step_icons_second, viewSteps);
        }

        tvActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads mEntity.status on each click; the branches match the three statuses
                // used for the layout in onCreate.
                if(TextUtils.equals(mEntity.status, "0")) {       // 待激活
                    Intent mIntent = new Intent(getActivity(), SetUpOneStoreOneCodeActivity.class);
                    mIntent.putExtra("entity", mEntity);
                    startActivity(mIntent);
                    // Finished so that leaving the activation form does not return to this stale
                    // detail page.
                    finish();
                }
                else if(TextUtils.equals(mEntity.status, "2")) {      // 待进件
                    getAlipayH5Url();

                }
                else if (TextUtils.equals(mEntity.status, "3")) {
                    requestInitailData();
                }
            }
        });
    }

    /**
     * Sends the logged-in user's number and the code's serviceKey, then opens
     * AlipayFreeNouceActivity with the whole response once it holds a URL.
     */
    private void getAlipayH5Url() {
        this.setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", AppContext.getInstance().getColaNum());
        params.put("serviceKey", mEntity.serviceKey);
        API.ApiPromClickAlipayH5Url ssPayResult = RetrfitUtil.getRetrfitInstance(this.getActivity()).create(API.ApiPromClickAlipayH5Url.class);
        Call<PromAlipayH5UrlRespEntity> call = ssPayResult.getCall(params);
        // This callback type also reports server error codes through onApiErrorCode, and the 106
        // case below depends on that.
        call.enqueue(new MyRetrfitCallbackToCodeForcely<PromAlipayH5UrlRespEntity>(this.getActivity()) {
            @Override
            public void onApiSuccess(PromAlipayH5UrlRespEntity response) {
                setProgressShown(false);
                // A success response without data or with an empty url is treated as a backend
                // error: a message is shown and nothing opens.
                if (response.data == null || TextUtils.isEmpty(response.data.url)) {
                    UiUtils.showCrouton(StoreBizQrcodeDetailNotOpenedActivity.this.getActivity(), "后台数据异常 稍后重试");
                    return;
                }
                Intent alipayIntent = new Intent(getActivity(), AlipayFreeNouceActivity.class);
                alipayIntent.putExtra("entity", response);
                // This screen stays open, so the user comes back here after the Alipay page.
                startActivity(alipayIntent);
            }

            @Override
            public void onApiErrorCode(String msg, int errorCode) {
                UiUtils.showCrouton(StoreBizQrcodeDetailNotOpenedActivity.this.mContext, msg);
                setProgressShown(false);
                // 错误码106：协议已签署，标记状态并进入签约结果页面
                if (errorCode == 106) {
                    // Status is set to "1" before the entity is serialized into the Intent, so the
                    // result screen receives the updated status rather than "2".
                    mEntity.status = "1";
                    Intent mIntent = new Intent(getActivity(), OneStoreOneCodeQrSwipeResultActivity.class);
                    mIntent.putExtra("OneStoreOneCodeQrSwipeResultActivity_KEY_ERROR_STR", "协议签署成功，请继续完成支付宝进件操作");
                    mIntent.putExtra("TITLE", "签约结果");
                    mIntent.putExtra("entity", mEntity);
                    startActivity(mIntent);
                    finish();
                }
            }
        });
    }


    /**
     * Requests store info with an empty parameter map and, on success, opens the PDF screen with
     * the returned pdf URL and the entity, then finishes.
     */
    private void requestInitailData() {
        this.setProgressShown(true);
        HashMap<String, String> params = new HashMap<String, String>();
        API.ApiGetStoreInfo storeInfoApi = RetrfitUtil.getRetrfitInstance(this.getActivity()).create(API.ApiGetStoreInfo.class);
        Call<StoreInfoRespEntity> call = storeInfoApi.getCall(params);
        call.enqueue(new MyRetrfitCallback<StoreInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(StoreInfoRespEntity response) {
                setProgressShown(false);
                // 查看pdf
                Intent intent = new Intent(getActivity(), OneStoreOneCodePDFActivity.class);
                // A success with no data is treated as bad data: a message shows and there is no
                // navigation.
                if (response.data == null) {
                    UiUtils.showCrouton(StoreBizQrcodeDetailNotOpenedActivity.this.getActivity(), "后台数据异常 稍后重试");
                    return;
                }
                // The pdf field is passed as is; an empty value is not checked here.
                intent.putExtra("pdfUrl", response.data.pdf);
                intent.putExtra("entity", mEntity);
                startActivity(intent);
                StoreBizQrcodeDetailNotOpenedActivity.this.finish();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                // Both the API and HTTP failures show the callback's message, and this page stays
                // open.
                UiUtils.showCrouton(getActivity(), msg);
                setProgressShown(false);
            }
        });
    }
}
