/*
 * Confirmation screen whose action bar title and two message lines come from intent extras.
 * startSelf puts the three strings under the key constants, onCreate reads them back, and the back
 * button closes the screen.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

/**
 * 操作成功后显示自定义标题和文字的页面
 */

public class SuccessPageCustomTextActivity extends BaseHttpActivity {
    private TextView tvMessage;
    private TextView tvMessage2;

    /**
     * Extra keys shared by startSelf and onCreate; a caller that builds its own Intent must use
     * these same keys.
     */
    public static final String TITLE = "SuccessPageCustomTextActivity_TITLE";
    public static final String MESSAGE = "SuccessPageCustomTextActivity";
    public static final String MESSAGE2 = "SuccessPageCustomTextActivity2";

    /**
     * Starts this screen from the given activity with a title and two message lines; any of them
     * may be null.
     */
    public static void startSelf(Activity activity, String title, String message, String message2) {
        Intent intent = new Intent(activity, SuccessPageCustomTextActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(MESSAGE2, message2);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_page_custom_text);

        setActionBarTitle(getIntent().getStringExtra(TITLE));

        tvMessage = findViewById(R.id.tv_ok_text);
        tvMessage2 = findViewById(R.id.tv_ok_text2);
        // A missing extra reads as null, which a TextView shows as empty text.
        tvMessage.setText(getIntent().getStringExtra(MESSAGE));
        tvMessage2.setText(getIntent().getStringExtra(MESSAGE2));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
