package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.PromAlipayH5UrlRespEntity;
import com.veltanex.leyou_shop.feas.util.SystemUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.net.URLEncoder;

public class AlipayFreeNouceActivity extends BaseHttpActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_free_nouce);
        setActionBarTitle("");
        PromAlipayH5UrlRespEntity entity = (PromAlipayH5UrlRespEntity) getIntent().getSerializableExtra("entity");
        findViewById(R.id.iv_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemUtil.isAliPayInstalled(getActivity())) {
                    try {
                        Intent intentAli = new Intent();
                        intentAli.setAction("android.intent.action.VIEW");
                        // URLEncoder escapes characters such as ? & = so the nested URL stays a
                        // single query value, e.g. "a?b=1" becomes "a%3Fb%3D1".
                        Uri content_url = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + URLEncoder.encode(entity.data.url, "UTF-8"));
                        Log.i("intentAli", "content_url==> " + content_url.toString());
                        intentAli.setData(content_url);
                        startActivity(intentAli);
                        // Reached only when startActivity did not throw, so a failed launch leaves
                        // the user on this screen.
                        finish();
                    } catch (Exception e) {
                        // Catches encoding errors as well as a launch failure when nothing handles
                        // the scheme.
                        UiUtils.showCrouton(getActivity(), "跳转异常，您似乎未安装支付宝App~");
                        e.printStackTrace();
                    }
                } else {
                    UiUtils.showCrouton(getActivity(), "请安装支付宝");
                }
            }
        });
    }
}
