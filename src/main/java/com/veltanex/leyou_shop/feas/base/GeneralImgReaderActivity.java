/*
 * Shows one drawable resource full-screen under a caller-given title. The caller passes the title
 * and resource id through startSelf, and onCreate reads them back under the same extra keys.
 */
package com.veltanex.leyou_shop.feas.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.UiUtils;

/**
 * 显示一张图片资源的通用界面
 */
public class GeneralImgReaderActivity extends BaseHttpActivity {

    private int textRes;

    /**
     * Extra keys here must match the ones read in onCreate.
     */
    public static void startSelf(Context context, String title, int id) {

        Intent intent = new Intent(context, GeneralImgReaderActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("imgRes", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general_img_reader);

        setActionBarTitle(getIntent().getStringExtra("title"));
        // -1 marks a missing extra.
        textRes = getIntent().getIntExtra("imgRes", -1);
        ImageView  ivContent = (ImageView) findViewById(R.id.iv_content);

        // With no resource id, a message is shown and the activity is asked to finish.
        if (textRes == -1) {
            UiUtils.showCrouton(this, "res异常");
            this.finish();
        }
        ivContent.setImageResource(textRes);
    }
}
