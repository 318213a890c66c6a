/*
 * Collects a new platform user number and checks it locally without contacting the server. The
 * current number arrives in the "num" extra and is shown for comparison. A valid entry is posted
 * as a UserInfoSetStringPassEvent tagged "userNum", and the screen finishes; the profile screen's
 * subscriber then sends it to the server.
 */
package com.veltanex.leyou_shop.feas.activity.user_info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.UserInfoSetStringPassEvent;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class UserPlatformNoModifyActivity extends BaseHttpActivity implements View.OnClickListener {

	private EditText etUserPlatformNoNew;
	private TextView userPlatformNoNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_platform_no_modify);
		setActionBarTitle("修改平台用户编号");
		userPlatformNoNow = (TextView) findViewById(R.id.tv_user_platform_no_now);
		etUserPlatformNoNew = (EditText) findViewById(R.id.et_user_platform_no_new);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		userPlatformNoNow.setText(getIntent().getStringExtra("num"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_submit:
				submitModifyUserPlatformNo();
				break;
		}
	}


	/**
	 * Rejects empty input and input equal to the current number. The comparison is exact, with no
	 * trimming, so " 123" counts as different from "123".
	 */
	private void submitModifyUserPlatformNo() {
		String userPlatformNoNew = etUserPlatformNoNew.getText().toString();
		if(TextUtils.isEmpty(userPlatformNoNew)){
			UiUtils.showCrouton(mContext,"请输入新的平台用户编号");
			return;
		}
		if(TextUtils.equals(userPlatformNoNew,userPlatformNoNow.getText().toString())){
			UiUtils.showCrouton(mContext,"输入的平台用户编号与现有编号相同");
			return;
		}
		UserInfoSetStringPassEvent event = new UserInfoSetStringPassEvent();
		event.tag= "userNum";
		event.passContent = userPlatformNoNew;
		EventBus.getDefault().post(event);
		finish();
	}

}
