/*
 * Shows one redemption offer, passed as a serialized DataBean extra, and confirms it with the
 * server. The bottom button either opens QRscanActivity to scan a barcode, when isNeedBarCode is
 * "Y", or sends the coupon, activity name, koId and any scanned barcode through the confirm API. A
 * scanned code arrives as a BarCodeResult on the default EventBus; it is stored in barcodeStr and
 * flips isNeedBarCode to "N", so the next tap confirms instead of scanning again. On success
 * QPlusCheckResultActivity opens and this screen finishes.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.QPlusHeXiaoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QPlusActivity extends BaseHttpActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content_1)
    TextView tvContent1;
    @BindView(R.id.tv_content_2)
    TextView tvContent2;
    @BindView(R.id.tv_content_3)
    TextView tvContent3;
    @BindView(R.id.tv_bottom_action)
    TextView tvBottomAction;

    private QPlusHeXiaoRespEntity.DataBean entity;
    private String barcodeStr;
    private String qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_plus);
        ButterKnife.bind(this);
        setActionBarTitle("兑换详情");
        // Registration happens before the null check below; the early finish still leads to
        // onDestroy, which unregisters.
        EventBus.getDefault().register(this);

        entity = (QPlusHeXiaoRespEntity.DataBean) getIntent().getSerializableExtra("entity");
        qrcode = getIntent().getStringExtra("qrcode");
        // Without an entity no field can be filled, so the screen reports the error and closes
        // before touching any view.
        if (entity == null) {
            UiUtils.showCrouton(getActivity(), "数据错误");
            finish();
            return;
        }

        tvTitle.setText(entity.name);
        // Start and end times are shown joined by a single separator character.
        tvContent1.setText(entity.redeemStartTime + "至" + entity.redeemEndTime);
        tvContent2.setText(entity.description);
        if (entity.availableRedeemCities != null) {
            StringBuilder builder = new StringBuilder();
            // Joins cities with "、" and no trailing separator: ["A","B","C"] gives "A、B、C"; an
            // empty list gives "".
            for (int i = 0; i < entity.availableRedeemCities.size(); i++) {
                builder.append(entity.availableRedeemCities.get(i));
                if (i != entity.availableRedeemCities.size() - 1) {
                    builder.append("、");
                }
            }
            tvContent3.setText(builder.toString());
        } else {
            tvContent3.setText("");
        }
        // Only the exact string Y asks for a barcode; null or any other value shows the confirm
        // label.
        if (TextUtils.equals(entity.isNeedBarCode, "Y")) {
            tvBottomAction.setText("扫条码");
        } else {
            tvBottomAction.setText("确认兑换");

        }
        tvBottomAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every tap rather than once, because onEvent can switch isNeedBarCode
                // after a successful scan.
                if (TextUtils.equals(entity.isNeedBarCode, "Y")) {
                    Intent intent = new Intent(getActivity(), QRscanActivity.class);
                    intent.putExtra("type", "content");
                    intent.putExtra("koId", entity.koId);
                    intent.putExtra("isQPlus", "qplus");
                    startActivity(intent);

                } else {
                    requestQplusConfirmCheck();
                }
            }
        });

    }

    private void requestQplusConfirmCheck() {
        String coupon = "";
        // Takes everything after the first "=": "x?c=123" gives "123" and "a=b=c" gives "b=c";
        // with no "=", an empty coupon is sent.
        if (qrcode.contains("=")) {
            coupon = qrcode.substring(qrcode.indexOf("=") + 1);
        }
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("coupon", coupon);
        map.put("activityName", entity.name);
        map.put("koId", entity.koId);
        // barcode is only added once a scan has delivered a non-empty code.
        if (!TextUtils.isEmpty(barcodeStr)) {
            map.put("barcode", barcodeStr);
        }

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiQplusConfirmHeXiao.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity response) {
                        // Both callbacks hide the progress indicator, so it is cleared whether the
                        // request succeeds or fails.
                        setProgressShown(false);
                        Intent intent = new Intent(getActivity(), QPlusCheckResultActivity.class);
                        startActivity(intent);
                        // Finishing here removes this screen, so going back from the result skips
                        // the already confirmed offer.
                        finish();

                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });

    }


    @Subscribe
    public void onEvent(BarCodeResult result) {
        // Empty codes are ignored, which leaves the scan requirement and button label unchanged.
        if (!TextUtils.isEmpty(result.code)) {
            UiUtils.showCrouton(getActivity(), "条码扫描成功，请点击确认兑换");
            barcodeStr = result.code;
            tvBottomAction.setText("确认兑换");
            // Changes the entity in memory only, so the click handler takes the confirm path from
            // now on.
            entity.isNeedBarCode = "N";
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Event that carries a scanned code to onEvent; code may be empty, and onEvent then ignores
     * it.
     */
    public static class BarCodeResult {
        public String code;

        public BarCodeResult(String code) {
            this.code = code;
        }
    }
}
