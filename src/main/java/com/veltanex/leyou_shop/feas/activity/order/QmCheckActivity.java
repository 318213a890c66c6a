package com.veltanex.leyou_shop.feas.activity.order;

import android.os.Bundle;
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

/**
 * Shows the handwritten signature with which a delivered order was signed for. The picture's
 * address comes in the extra SIGN_PIC_URL.
 */
public class QmCheckActivity extends BaseHttpActivity {

    public static final String SIGN_PIC_URL = "QmCheckActivity_SIGN_PIC_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qm_check);
        setActionBarTitle("签收签名");
        ImageView ivSignPic = (ImageView) findViewById(R.id.iv_sign_pic);
        PicassoUtils.loadImg(getIntent().getStringExtra(SIGN_PIC_URL), ivSignPic);
    }
}
