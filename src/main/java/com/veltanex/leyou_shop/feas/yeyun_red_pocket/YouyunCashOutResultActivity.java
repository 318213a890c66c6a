/*
 * Shows the outcome of a cash-out request from four strings passed by startSelf: amount, name,
 * card text and time, each put into its own text view unchanged. The status image and the two
 * result-text views are looked up but not set here, so they show what the layout defines.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class YouyunCashOutResultActivity extends BaseHttpActivity {
    private ImageView ivCashoutStatus;
    private TextView tvCashoutResult;
    private TextView tvCashoutResultMsg;
    private TextView tvCashoutAmount;
    private TextView tvName;
    private TextView tvBankName;
    private TextView tvApplyTime;

    /**
     * The extra keys used here must match the keys read in onCreate; a null argument leaves the
     * matching text view empty.
     */
    public static void startSelf(Context context, String money, String name, String cardInfo, String time) {
        Intent intent = new Intent(context, YouyunCashOutResultActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("name", name);
        intent.putExtra("cardInfo", cardInfo);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youyun_cashout_result);
        setActionBarTitle("提现申请结果");

        ivCashoutStatus = (ImageView) findViewById(R.id.iv_cashout_status);
        tvCashoutResult = (TextView) findViewById(R.id.tv_cashout_result);
        tvCashoutResultMsg = (TextView) findViewById(R.id.tv_cashout_result_message);
        tvCashoutAmount = (TextView) findViewById(R.id.tv_cashout_amount);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);

        tvCashoutAmount.setText(getIntent().getStringExtra("money"));
        tvName.setText(getIntent().getStringExtra("name"));
        tvBankName.setText(getIntent().getStringExtra("cardInfo"));
        tvApplyTime.setText(getIntent().getStringExtra("time"));
    }
}
