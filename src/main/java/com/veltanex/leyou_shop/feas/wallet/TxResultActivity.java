/*
 * Shows the result page opened after a successful withdrawal in TxActivity.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

/**
 * Description : 提现结果页面
 */
public class TxResultActivity extends BaseHttpActivity {

    private TextView tvFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_result);
        setActionBarTitle("提现");
        tvFinish = (TextView)findViewById(R.id.tv_finish_page);
        // The finish button only closes this page.
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
