/*
 * Shows the customer details carried in the "entity" intent extra and, once the user accepts the
 * terminal agreement, registers the account. Each resume checks four location and storage
 * permissions. If any is missing on API 23 or later, it opens PermissionActivity, and a non-OK
 * result closes this screen. If all are held, it starts LocationManager, whose listener stores the
 * latest fix in latitude and longitude. Submitting first fetches a nonce through BizUtil, and only
 * its success callback builds and queues the registration request, adding the coordinates if a fix
 * has arrived.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.location.LocationManager;
import com.veltanex.leyou_shop.feas.network.response.PhoneTestRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.LoginRetrofitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class ColaCustomerResInfoActivity extends BaseHttpActivity implements View.OnClickListener {

    private TextView tvCusResCustomerNo;
    private TextView tvCusResShopName;
    private TextView tvCusResContactName;
    private TextView tvCusResPhoneNo;
    private TextView tvCusResRecieveLoc;
    private CheckBox cbZhongduanAgree;
    private TextView tvPingtaiXieyi;
    private TextView tvZhongduanXieyi;
    /**
     * Read from the "entity" extra in onCreate and may be null. In that case the text views keep
     * their layout values and only a log line is written.
     */
    private PhoneTestRespEntity.DataBean.UserInfoForConfirm entity;
    /**
     * -1 means no fix has been received yet. Both fields stay -1 until the location listener
     * fires, and the submit path leaves out lat and lon while either one is -1.
     */
    private double latitude = -1;
    private double longitude = -1;
    /**
     * onActivityResult uses this to recognise the result returned from PermissionActivity.
     */
    private static final int REQUEST_CODE = 0;
    private PermissionsChecker mPermissionsChecker;
    /**
     * The same array goes to the permission check and to PermissionActivity, so the screen
     * requests exactly the set it checks.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cola_customer_res_info);
        setActionBarTitle("客户信息");
        entity = (PhoneTestRespEntity.DataBean.UserInfoForConfirm) getIntent().getSerializableExtra("entity");
        tvCusResCustomerNo = (TextView) findViewById(R.id.tv_cus_res_customer_no);
        tvCusResShopName = (TextView) findViewById(R.id.tv_cus_res_shop_name);
        tvCusResContactName = (TextView) findViewById(R.id.tv_cus_res_contact_name);
        tvCusResPhoneNo = (TextView) findViewById(R.id.tv_cus_res_phone_no);
        tvCusResRecieveLoc = (TextView) findViewById(R.id.tv_cus_res_recieve_loc);
        cbZhongduanAgree = (CheckBox) findViewById(R.id.cb_zhongduan_agree);
        tvPingtaiXieyi = (TextView) findViewById(R.id.tv_pintai_xieyi);
        tvZhongduanXieyi = (TextView) findViewById(R.id.tv_zhongduan_xieyi);

        findViewById(R.id.tv_login_submit).setOnClickListener(this);
        if (entity != null) {
            tvCusResCustomerNo.setText(entity.userNum);
            tvCusResShopName.setText(entity.storeName);
            tvCusResContactName.setText(entity.userName);
            tvCusResPhoneNo.setText(entity.phone);
            tvCusResRecieveLoc.setText(entity.address);
        } else {
            Log.i("ColaCustomerResInfo", "data error");
        }
        //点击打开终端协议
        tvZhongduanXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PDFDatabaseActivity.class);
                // The value "asset_file" under pdf_filepath is paired with asset_file_path, which
                // names the PDF among the app's assets, and with a title for PDFDatabaseActivity.
                // The platform agreement below uses the same keys with a different file and title.
                intent.putExtra("pdf_filepath", "asset_file");
                intent.putExtra("asset_file_path", "zddh_contract.pdf");
                intent.putExtra("PDFDatabaseActivityTitle", "可乐go终端订货用户协议");
                UiUtils.startActivity(getActivity(), intent);
            }
        });
        //点击打开平台协议
        tvPingtaiXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PDFDatabaseActivity.class);
                intent.putExtra("pdf_filepath", "asset_file");
                intent.putExtra("asset_file_path", "plat_contract.pdf");
                intent.putExtra("PDFDatabaseActivityTitle", "平台协议");
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 缺少权限时, 进入权限配置页面
        mPermissionsChecker = new PermissionsChecker(this);
        // Below API 23 the check is skipped and location starts directly.
        if (Build.VERSION.SDK_INT >= 23 && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
        } else {
            initLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refused on the permission screen (退出): the screen closes rather than asking again on
        // every resume.
        if (requestCode == REQUEST_CODE && resultCode != RESULT_OK) {
            finish();
        }
    }

    //初始化定位
    private void initLocation() {
        LocationManager.getInstance(getActivity()).initLocation();
        LocationManager.getInstance(getActivity()).setOnLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationRecieved(double mlat, double mlng) {
                // Each callback overwrites both fields, and submit reads whatever values are
                // stored at the moment it runs.
                latitude = mlat;
                longitude = mlng;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A rapid second tap is dropped, so one click cannot start two nonce and registration
        // requests.
        if (UiUtils.isFastDoubleClick())
            return;
        int id = v.getId();
        if (id == R.id.tv_login_submit) {
            if (!cbZhongduanAgree.isChecked()) {
                UiUtils.showCroutonLong(mContext, "请先阅读协议并同意");
            } else {
                setProgressShown(true);
                //先拿到Nonce，才能进行注册操作
                BizUtil.getNonce(this, new BizCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Map<String, String> params = new HashMap<>();
                        // phone, password and colaNum come from this activity's launching intent,
                        // not from the entity. The password is sent as the hash returned by
                        // BizUtil.md5.
                        params.put("phone", getIntent().getStringExtra("phone"));
                        params.put("password", BizUtil.md5(getIntent().getStringExtra("password")));
                        params.put("colaNum", getIntent().getStringExtra("colaNum"));
                        // These entity fields are read directly, so this path relies on the
                        // "entity" extra having been supplied.
                        params.put("userNum", entity.userNum);
                        params.put("userName", entity.userName);
                        params.put("storeName", entity.storeName);
                        params.put("address", entity.address);
                        params.put("nonce", data);
                        // Example: if no fix has arrived, both values are still -1 and the request
                        // carries eight keys. With a fix such as 31.2 and 121.5, it carries ten.
                        if (latitude != -1 && longitude != -1) {
                            params.put("lat", String.valueOf(latitude));
                            params.put("lon", String.valueOf(longitude));
                        }
                        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiColaReg.class).getCall(params).enqueue(new LoginRetrofitCallback(ColaCustomerResInfoActivity.this, "", ""));
                    }

                    @Override
                    public void onFail(String msg) {
                        // Only the failure branch hides the progress bar here. On success the bar
                        // stays shown while LoginRetrofitCallback handles the registration
                        // response.
                        setProgressShown(false);
                    }
                });
            }
        }
    }
}
