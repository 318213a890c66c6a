/*
 * A debug screen that edits a stored server base address and opens any typed URL in the app's web
 * screen. The address lives in the private preferences file "debugsp" under "debugprotocol", and
 * the field opens with the saved value or a built-in default. Tapping one of three preset texts
 * copies its text into the field. Whenever the screen is destroyed, it relaunches the app's launch
 * activity and ends the current process.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanex.leyou_shop.feas.R;

public class DebugProtocolActivity extends Activity implements View.OnClickListener {

	private TextView     tvProtocol1;
	private TextView     tvProtocol2;
	private TextView     tvProtocol3;
	private EditText     etProtocol;
	/**
	 * Taken once in onCreate and used only by the save button.
	 */
	private SharedPreferences.Editor debugEditor;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_protocol);
		etProtocol = (EditText) findViewById(R.id.et_debug_protocol);
		Button btSave = (Button) findViewById(R.id.bt_save_debug);
		tvProtocol1 = (TextView) findViewById(R.id.tv_protocol1);
		tvProtocol2 = (TextView) findViewById(R.id.tv_protocol2);
		tvProtocol3 = (TextView) findViewById(R.id.tv_protocol3);
		tvProtocol1.setOnClickListener(this);
		tvProtocol2.setOnClickListener(this);
		tvProtocol3.setOnClickListener(this);
		SharedPreferences sp = getSharedPreferences("debugsp", MODE_PRIVATE);
		debugEditor = sp.edit();
		// The default applies only until a value has been saved.
		String s = sp.getString("debugprotocol", "http://10.0.0.5:7200/");
		etProtocol.setText(s);
		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only non-empty text is saved, and whitespace counts as text. apply writes in the
				// background, and finish leads to onDestroy, which restarts the app.
				if (!etProtocol.getText().toString().isEmpty()) {
					debugEditor.putString("debugprotocol", etProtocol.getText().toString());
					debugEditor.apply();
					Toast.makeText(DebugProtocolActivity.this, "保存成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(DebugProtocolActivity.this, "什么都没有请重新输入", Toast.LENGTH_SHORT).show();
				}
			}
		});

		//添加打开Web页面的操作
		final EditText etWebUrl = (EditText) findViewById(R.id.et_web_url);
		findViewById(R.id.bt_save_debug_web).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty URL is ignored without any message.
				if (TextUtils.isEmpty(etWebUrl.getText().toString())) {
					return;
				}
				// Opens the typed address in CommonWebActivity with a fixed title and flag extras.
				Intent intent = new Intent(DebugProtocolActivity.this , CommonWebActivity.class);
				intent.putExtra("title_name" , "Web");
				intent.putExtra("webview_url" , etWebUrl.getText().toString());
				intent.putExtra("is_boolean" , "xxxxx");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each preset copies only its own text; clicks from other views do nothing.
		switch (v.getId()){
			case R.id.tv_protocol1:
				etProtocol.setText(tvProtocol1.getText().toString());
				break;
			case R.id.tv_protocol2:
				etProtocol.setText(tvProtocol2.getText().toString());
				break;
			case R.id.tv_protocol3:
				etProtocol.setText(tvProtocol3.getText().toString());
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This runs on every destroy, not only after a save. It starts the launch activity with
		// CLEAR_TOP and then kills this process, so the app comes back in a new process.
		Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mStartActivity);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
