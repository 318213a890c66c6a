/*
 * The edit field starts with the host currently in use, and tapping any of the three preset host
 * rows copies that row's text into the field. On save, the entered value is trimmed and given a
 * trailing slash, then written to the DEFAULT_HOST preference, and the screen closes. Nothing is
 * stored before save, and an empty field is rejected with a message.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseActivity;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

/**
 * 服务器地址设置 (opened from the login logo in debug builds): shows the host in use and stores
 * the chosen one under the DEFAULT_HOST setting, which Protocol.getDefaultHostUrl reads.
 */
public class AppProtocolSettingActivity extends BaseActivity implements View.OnClickListener {

    private EditText etHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_protocol_setting);
        setActionBarTitle("服务器地址设置");

        etHost = (EditText) findViewById(R.id.et_host);
        etHost.setText(Protocol.getDefaultHostUrl());

        TextView tvRelease = (TextView) findViewById(R.id.tv_host_release);
        TextView tvTest = (TextView) findViewById(R.id.tv_host_test);
        TextView tvUat = (TextView) findViewById(R.id.tv_host_uat);
        tvRelease.setText(Protocol.Release_HOST);
        tvTest.setText(Protocol.Test_HOST);
        tvUat.setText(Protocol.Uat_HOST);
        // The preset rows and the save button share one onClick, which tells them apart by view
        // id.
        tvRelease.setOnClickListener(this);
        tvTest.setOnClickListener(this);
        tvUat.setOnClickListener(this);
        findViewById(R.id.tv_host_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_host_save) {
            // Trimming keeps stray spaces out of the base URL; for example, " host " is stored as
            // "host/".
            String host = etHost.getText().toString().trim();
            if (TextUtils.isEmpty(host)) {
                UiUtils.showCrouton(this, "请输入服务器地址");
                return;
            }
            // Retrofit base URLs must end with '/'.
            if (!host.endsWith("/")) {
                host += "/";
            }
            PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.DEFAULT_HOST, host);
            UiUtils.showCrouton(this, "保存成功");
            finish();
        } else {
            // A preset row only fills the field; Save stores it.
            etHost.setText(((TextView) v).getText());
        }
    }
}
