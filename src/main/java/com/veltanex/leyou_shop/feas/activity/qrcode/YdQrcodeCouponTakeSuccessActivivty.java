/*
 * Shows a success screen titled 奖励券 after a reward coupon is taken. Its only button opens
 * RebateCouponActivity.
 */
package com.veltanex.leyou_shop.feas.activity.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class YdQrcodeCouponTakeSuccessActivivty extends BaseHttpActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yd_qrcode_coupon_take_success_activivty);
		setActionBarTitle("奖励券");
		findViewById(R.id.ib_to_coupon_page).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RebateCouponActivity.class);
				startActivity(intent);
				// Finishing right after starting the coupon page takes this screen off the back
				// stack, so Back from the coupon list does not return here.
				finish();
			}
		});
	}

}
