/*
 * Shows one coupon from the serialized PersonEntity.Person in the "entity" extra: its type,
 * product picture, count, product restriction, and the day's remaining verifications. Tapping the
 * swipe button opens the QR scanner and forwards the entity, the incoming "qrcode" extra and the
 * activity name, with type set to "barcode". This screen then finishes, so back from the scanner
 * does not return here.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.PersonEntity;
import com.squareup.picasso.Picasso;

public class ExchangeToBarcodeActivity extends BaseHttpActivity {
    private PersonEntity.Person entity;
    private TextView tvGoToBarcodeSwipe, tvTitle, tvNum, tvTips, tvRemainTimes;
    private ImageView ivPics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_to_barcode);
        setActionBarTitle("兑换详情");

        // The extra must hold a PersonEntity.Person, because every field below is read straight
        // from it.
        entity = (PersonEntity.Person) getIntent().getSerializableExtra("entity");

        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivPics = (ImageView) findViewById(R.id.iv_pics);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvGoToBarcodeSwipe = (TextView) findViewById(R.id.tv_swipe_act_goods_barcode);
        tvRemainTimes = (TextView) findViewById(R.id.tv_remain_times);

        tvTitle.setText(entity.couponsType);
        // The image loads asynchronously into ivPics from the skuPicture address.
        Picasso.get().load(entity.skuPicture).into(ivPics);
        tvNum.setText(entity.count);
        tvTips.setText("仅限购买" + entity.skuName);


        //进行活动商品核销
        tvGoToBarcodeSwipe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExchangeToBarcodeActivity.this, QRscanActivity.class);

                // The scanner gets the entity itself plus its activityName as a separate extra;
                // the qrcode value is passed through unchanged from this screen's own intent.
                intent.putExtra("entity", entity);
                intent.putExtra("type", "barcode");
                intent.putExtra("qrcode", getIntent().getStringExtra("qrcode"));
                intent.putExtra("act_name", entity.activityName);

                startActivity(intent);

                ExchangeToBarcodeActivity.this.finish();

            }
        });

        // Example: a cusRemainingAwards of 3 appears as the label followed by 3 and the unit
        // character.
        tvRemainTimes.setText("本日剩余核销次数：" + entity.cusRemainingAwards + "次");
    }
}
