/*
 * Shows the balance passed in by the caller and, on the next-step tap, parses the entered recharge
 * amount and hands it to PayTypeSelectWalletDeposit, then closes itself so going back skips this
 * screen.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

/**
 * 钱包余额充值：显示当前余额（extra "amount"，元，double），输入充值金额后到
 * PayTypeSelectWalletDeposit 选择支付方式。
 */
public class TongLianWalletRechargeActivity extends BaseHttpActivity {

    private EditText etRechargeAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_recharge);
        setActionBarTitle("充值");

        TextView tvBalance = (TextView) findViewById(R.id.tv_balance);
        etRechargeAmount = (EditText) findViewById(R.id.et_recharge_amount);
        // A missing "amount" extra reads as 0, so the label then shows a zero balance.
        tvBalance.setText("当前余额¥" + PriceTool.format(getIntent().getDoubleExtra("amount", 0)));

        findViewById(R.id.tv_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = etRechargeAmount.getText().toString().trim();
                double amount;
                try {
                    // Empty or unparsable input becomes 0 so the one check below rejects it
                    // together with zero and negative numbers. Example: "abc" gives 0 and the
                    // prompt; "0.01" passes.
                    amount = TextUtils.isEmpty(input) ? 0 : Double.parseDouble(input);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) {
                    UiUtils.showCrouton(getActivity(), "请输入充值金额");
                    return;
                }
                Intent intent = new Intent(getActivity(), PayTypeSelectWalletDeposit.class);
                // Passed on as a double, in yuan as entered, without rounding.
                intent.putExtra(PayTypeSelectWalletDeposit.AMOUNT_KEY, amount);
                startActivity(intent);
                // Finishing here means back from the payment screen does not return to this form.
                finish();
            }
        });
    }
}
