/*
 * Shows the result of a balance cashout. It puts the launching Intent's "msg" extra and its
 * "amount" extra, prefixed with a yuan sign, into two TextViews, and closes itself when the bottom
 * action is tapped.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class TongLianCashoutSuccessActivity extends BaseHttpActivity {
    private TextView tvMsg, tvMsgAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_cashout_success);
        setActionBarTitle("余额提现");
        tvMsg = (TextView) findViewById(R.id.tv_message);
        tvMsgAmount = (TextView) findViewById(R.id.tv_message_amount);
        String msg = getIntent().getStringExtra("msg");
        tvMsg.setText(msg);
        tvMsgAmount.setText("￥"+getIntent().getStringExtra("amount"));
        findViewById(R.id.tv_bottom_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() closes this screen and returns to whatever activity is beneath it in
                // the back stack.
                finish();
            }
        });
    }
}
