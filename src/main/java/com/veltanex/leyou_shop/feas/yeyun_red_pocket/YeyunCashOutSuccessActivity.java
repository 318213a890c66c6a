/*
 * Success screen: startSelf passes the amount as the "money" extra, onCreate shows it formatted in
 * the amount label, and the confirm button just finishes the screen.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.PriceTool;

public class YeyunCashOutSuccessActivity extends BaseHttpActivity {

    private TextView tvCashAmount;

    /**
     * 启动提现成功页面
     *
     * @param context 上下文
     * @param money   提现金额
     */
    public static void startSelf(Context context, String money) {
        Intent intent = new Intent(context, YeyunCashOutSuccessActivity.class);
        // The key "money" must match the one read in onCreate.
        intent.putExtra("money", money);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeyun_cash_out_success);
        this.setActionBarTitle("提现成功");
        tvCashAmount = (TextView) findViewById(R.id.tv_cash_out_amount);

        findViewById(R.id.tv_submit_cash_out_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The text is formatted by scaleFormatWithoutStyle exactly as received from the caller.
        PriceTool.scaleFormatWithoutStyle(getIntent().getStringExtra("money"), tvCashAmount);
    }
}
