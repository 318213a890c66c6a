/*
 * Reminder screen for new consumer orders; its button labels and texts are set in code over a
 * shared dialog layout. The confirm button opens ConsumerOrderActivity and leaves this screen open
 * beneath it. The cancel button saves the current time, formatted by DateUtils.getDateTime2, under
 * the CURRENT_DATE preference, then closes the screen.
 */
package com.veltanex.leyou_shop.feas.bizUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ConsumerOrderActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.DateUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

/**
 * 新消费者订单的抢单提醒
 *
 */
public class MyDialogActivity extends BaseHttpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dialog);

		Button btnSure = (Button) findViewById(R.id.btn_sure);
		btnSure.setText("去抢单");

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setText("暂不提醒");


		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText("提醒");

		TextView show = (TextView) findViewById(R.id.txt_show);
		show.setText("您有新的消费者订单，快来抢单吧！");

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish is not called here, so going back returns to this reminder.
				Intent in = new Intent(getActivity(), ConsumerOrderActivity.class);
				startActivity(in);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE,
						DateUtils.getDateTime2(System.currentTimeMillis()));
				finish();
			}
		});

	}

}
