/*
 * Detail screen for a store business QR code that is already activated: it shows the code image
 * and name, opens the agreement PDF on request, and saves the code image to the device. The entity
 * comes from the "entity" Intent extra, and its image URL and name fill the views. The agreement
 * button fetches store info and opens the PDF screen with the returned URL. The save button asks
 * for storage permissions on Android 6.0 and later, then downloads the image.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.network.response.MyStoreQrcodeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StoreInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.RxPermissionListener;
import com.veltanex.leyou_shop.feas.permissions.RxPermissionManager;
import com.veltanex.leyou_shop.feas.util.ImageUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;

import retrofit2.Call;

public class StoreBizQrcodeDetailOpenedActivity extends BaseHttpFragmentActivity {

    private ImageView ivStoreBizQrcode;
    private TextView tvQrcodeStatus;
    private TextView tvQrcdoeName;
    private TextView tvQrcodeTerm;
    private MyStoreQrcodeRespEntity.DataBean.QrCodeListBean mEntity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_biz_qrcode_detail_opened);
        // The "entity" extra must be present; its name is used for the custom action bar title
        // right away.
        mEntity = (MyStoreQrcodeRespEntity.DataBean.QrCodeListBean)getIntent().getSerializableExtra("entity");
        ((TextView)findViewById(R.id.action_bar_title)).setText(mEntity.nybCustomerName);
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreBizQrcodeDetailOpenedActivity.this.finish();
            }
        });
        ivStoreBizQrcode = (ImageView)findViewById(R.id.iv_store_biz_qrcode);
        tvQrcodeStatus = (TextView)findViewById(R.id.tv_qrcode_status);
        // The status label is fixed, because this screen is opened only for codes shown as
        // activated.
        tvQrcodeStatus.setText("已激活");
        tvQrcdoeName = (TextView)findViewById(R.id.tv_qrcode_name);
        tvQrcodeTerm = (TextView)findViewById(R.id.tv_qrcode_term);
        if(!TextUtils.isEmpty(mEntity.qrcodeImgUrl)) {
            PicassoUtils.loadImg(mEntity.qrcodeImgUrl, ivStoreBizQrcode);
        }
        tvQrcdoeName.setText(mEntity.nybCustomerName);
        // Each tap sends a fresh store-info request with an empty parameter map; this screen stays
        // open after the PDF opens.
        findViewById(R.id.tv_check_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setProgressShown(true);
                HashMap<String, String> params = new HashMap<String, String>();
                API.ApiGetStoreInfo storeInfoApi = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetStoreInfo.class);
                Call<StoreInfoRespEntity> call = storeInfoApi.getCall(params);
                call.enqueue(new MyRetrfitCallback<StoreInfoRespEntity>(StoreBizQrcodeDetailOpenedActivity.this.getActivity()) {
                    @Override
                    public void onApiSuccess(StoreInfoRespEntity response) {
                        setProgressShown(false);
                        // 查看pdf
                        Intent intent = new Intent(getActivity(), OneStoreOneCodePDFActivity.class);
                        // A success with no data shows a message and opens nothing.
                        if (response.data == null) {
                            UiUtils.showCrouton(getActivity(), "后台数据异常 稍后重试");
                            return;
                        }
                        // Only pdfUrl is passed; unlike the not-opened screen, no entity goes to
                        // the PDF screen.
                        intent.putExtra("pdfUrl", response.data.pdf);
                        startActivity(intent);
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        UiUtils.showCrouton(getActivity(), msg);
                        setProgressShown(false);
                    }
                });
              }
        });

        findViewById(R.id.tv_qrcode_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions exist only from API 23 (M); below that, save runs directly.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // save is called from accept only, so a refusal just shows a prompt and
                    // downloads nothing.
                    RxPermissionManager.requestPermissions(StoreBizQrcodeDetailOpenedActivity.this, new RxPermissionListener() {
                        @Override
                        public void accept() {
                            save();
                        }

                        @Override
                        public void refuse() {
                            UiUtils.showCrouton(getActivity(), "请同意权限");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    // 低版本在安装时已授予存储权限
                    save();
                }
            }
        });
    }

    /**
     * Needs a non-empty qrcodeImgUrl; otherwise it shows an error message and starts no download.
     */
    private void save() {
        if(!TextUtils.isEmpty(mEntity.qrcodeImgUrl)) {
            // Adding System.currentTimeMillis() to the name gives each save a distinct name, so
            // repeated saves of the same code do not share one name.
            ImageUtil.downloadPicToLocal(getActivity(), mEntity.qrcodeImgUrl, "kelego_biz_code_" + System.currentTimeMillis());
        }
        else {
            UiUtils.showCrouton(getActivity(), "二维码数据错误");
        }
    }
}
