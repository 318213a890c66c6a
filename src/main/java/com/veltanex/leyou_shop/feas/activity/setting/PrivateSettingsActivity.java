/*
 * Privacy settings screen with two entries. One opens the privacy agreement in the PDF viewer
 * screen, and the other opens the personalized recommendation switch screen.
 */
package com.veltanex.leyou_shop.feas.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class PrivateSettingsActivity extends BaseHttpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_settings);
		setActionBarTitle("隐私设置");

		findViewById(R.id.tv_check_private_pdf).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtils.continuousClicks();
				// The viewer receives its title and the document's remote location as string
				// extras under these two keys.
				Intent intent = new Intent(getActivity(), PDFDatabaseActivity.class);
				intent.putExtra("PDFDatabaseActivityTitle", "隐私协议");
				intent.putExtra("filepath","https://static.example/docs/privacy.pdf");
				UiUtils.startActivity(getActivity(), intent);
			}
		});

		findViewById(R.id.tv_personalized_rec_push_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtils.continuousClicks();
				// Unlike the PDF entry, this one starts the screen directly on the activity
				// instead of going through UiUtils.startActivity, and it passes no extras.
				Intent intent = new Intent(getActivity(),CheckBoxPersonnalRecmendSetActivity.class );
				PrivateSettingsActivity.this.startActivity(intent);
			}
		});

	}


}
