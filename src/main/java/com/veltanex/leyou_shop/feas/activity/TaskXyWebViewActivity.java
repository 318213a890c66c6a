package com.veltanex.leyou_shop.feas.activity;

import android.os.Bundle;

import com.veltanex.leyou_shop.feas.network.Protocol;

/**
 * 契约任务等 H5 页面（拍照指引、任务、审核结果、奖品）。Same extras and page as CommonWebActivity
 * ("title_name", "webview_url"); a path starting with "/" is read on the app's backend host.
 * The callers' "contractTaskId" / "contractTaskLogId" extras stay on the intent.
 */
public class TaskXyWebViewActivity extends CommonWebActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String webUrl = getIntent().getStringExtra(KEY_WEBVIEW_URL);
		if (webUrl != null && webUrl.startsWith("/")) {
			String host = Protocol.getDefaultHostUrl();
			getIntent().putExtra(KEY_WEBVIEW_URL, (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + webUrl);
		}
		super.onCreate(savedInstanceState);
	}
}
