/*
 * Shows the signing-failure text from the "message" extra, and its refill button just closes this
 * screen, returning to the previous screen in the task.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class YouYunSignFailActivity extends BaseHttpActivity {


    private TextView tvFailMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_yun_sign_fail);
        setActionBarTitle("灵活用工协议签约");
        tvFailMessage = (TextView) findViewById(R.id.tv_fail_message);


        tvFailMessage.setText(getIntent().getStringExtra("message"));

        findViewById(R.id.tv_go_to_refill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent back to the caller; the screen only finishes.
                YouYunSignFailActivity.this.finish();
            }
        });

    }


}
