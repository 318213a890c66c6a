/*
 * Shows the cashier desk with a title bar and a banner, and opens the barcode collection screen
 * when the collect image is tapped. On Android 6.0 and later the tap first checks the camera
 * permission: if it is missing, that tap only requests it with code 100 and does not navigate;
 * otherwise it opens the screen. Both the back button and the right icon close this screen.
 */
package com.veltanex.leyou_shop.feas.activity.cashier;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.zhpan.bannerview.BannerViewPager;

/**
 * 收银台
 */
public class CashierDeskActivity extends BaseHttpActivity {

    private ImageView ivMoneyCollect;   //收款
    private ImageView ivMoneyPay;   //付款
    private BannerViewPager bannerVpCashier;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_desk);
        initTop();

        bannerVpCashier = findViewById(R.id.banner_vp_cashier);
        ivMoneyCollect = findViewById(R.id.iv_money_collect);
        ivMoneyPay = findViewById(R.id.iv_money_pay);

        ivMoneyCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23, permissions are granted at install time, so the tap navigates
                // without a runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        goToSwipeBarcode();
                    }
                } else {
                    goToSwipeBarcode();
                }
            }
        });
    }

    private void goToSwipeBarcode(){
        // This literal equals CashierCheckQrcodeSwipeActivity.CODE_TYPE_BARCODE.
        CashierCheckBarcodeSwipeActivity.start(getActivity(), "SalesMoneyCollectSwipeActivity_CODE_TYPE_BARCODE");

    }

    private void initTop() {
        TextView title = findViewById(R.id.action_bar_title);
        title.setText("收银台");
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_icon_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
