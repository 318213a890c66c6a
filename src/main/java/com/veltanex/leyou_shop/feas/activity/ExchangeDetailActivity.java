/*
 * Shows the barcode passed in the "result" extra. Tapping the swipe button opens the QR scanner
 * with that barcode under the "barcode_from_exchange_detail" key, then closes this screen.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class ExchangeDetailActivity extends BaseHttpActivity {
	private TextView tvActivityProdBarcode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_exchange_detail);
		setActionBarTitle("兑换详情");
		tvActivityProdBarcode = (TextView) findViewById(R.id.tv_activity_prod_barcode);
		
		//进行活动商品核销
		findViewById(R.id.tv_go_to_swipe_barcode).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(), QRscanActivity.class);
				intent.putExtra("barcode_from_exchange_detail", getIntent().getStringExtra("result"));//传送查询得到的条码
				startActivity(intent);
				// Finishing right after starting the scanner keeps this screen off the back stack,
				// so pressing back from the scanner skips it.
				finish();
			}
		});
		
		tvActivityProdBarcode.setText("商品条码：" + getIntent().getStringExtra("result"));
	}
	
	
	
}
