/*
 * Shows the result of a cashier payment: a status icon, the order number and an HTML-formatted
 * amount message, all read from intent extras in onCreate. The static start method is the matching
 * entry point, writing the same three extras before launching the screen.
 */
package com.veltanex.leyou_shop.feas.activity.cashier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class CashierOrderResultActivity extends BaseHttpActivity {

    private ImageView ivStatus;
    private TextView tvOrderNum;
    private TextView tvMsg;

    @SuppressWarnings("HardCodedStringLiteral")
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_order_result);
        setActionBarTitle("收款结果页");

        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvOrderNum = (TextView) findViewById(R.id.cashier_order_num);
        tvMsg = (TextView) findViewById(R.id.submit_order_next_msg);
        // Without a "resId" extra the failure icon is shown by default.
        ivStatus.setImageResource(getIntent().getIntExtra("resId",R.drawable.icon_bank_card_bind_result_fail));
        tvOrderNum.setText("订单号：" + getIntent().getStringExtra("message"));
        // The price extra is parsed as HTML, so callers may pass markup such as font colour tags.
        Spanned mney = Html.fromHtml(getIntent().getStringExtra("price"));
        tvMsg.setText(mney);
    }

    public static void start(Context context, String message, String price, int resId)
    {
        Intent intent = new Intent(context, CashierOrderResultActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("resId", resId);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

}
