// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.PaymentActivity), which no registry
// here serves. Billing: no payment channel can be reached, so it returns at once with the "cancel"
// result (unpaid) in the extras the app reads (pay_result, error_msg, extra_msg); only a test's own
// Pingpp.setNextResultForTest changes that. onResult is how channel handlers report.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] result = Pingpp.takeResult();
        PingppLog.d("charge: " + getIntent().getStringExtra(EXTRA_CHARGE));
        onResult(result[0], result[1], result[2]);
    }

    public void onResult(String result, String errorMsg, String extraMsg) {
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", extraMsg);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
