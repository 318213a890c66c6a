// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.Pingpp), which no registry here
// serves. Billing: createPayment opens PaymentActivity, which answers at once that the payment was
// cancelled (unpaid) through onActivityResult with REQUEST_CODE_PAYMENT, as the SDK reports results.
// Only a test's own call to setNextResultForTest may make it answer otherwise. Also holds the CMB
// settings the in-tree CmbPaymentHandler.kt reads.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0x1111;

    /** How a CMB (China Merchants Bank) payment may be made, as bits of {@link #method}. */
    public enum CmbPayMethod {
        APP_ONLY(1),
        H5_ONLY(2),
        APP_OR_H5(3);

        public final int method;

        CmbPayMethod(int method) {
            this.method = method;
        }
    }

    public static CmbPayMethod cmbPayMethod = CmbPayMethod.APP_OR_H5;
    public static boolean cmbEnvTest = false;
    public static String cmbEnvTestUrl = null;

    static boolean debugLog;
    private static String[] nextResult;

    private Pingpp() {
    }

    public static void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public static void createPayment(Activity activity, String data) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, data);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * For tests only: the next payment answers {@code payResult} (e.g. "success") with these
     * messages instead of "cancel". Used once, then payments answer "cancel" again.
     */
    public static synchronized void setNextResultForTest(String payResult, String errorMsg, String extraMsg) {
        nextResult = new String[]{payResult, errorMsg, extraMsg};
    }

    static synchronized String[] takeResult() {
        String[] result = nextResult != null ? nextResult
                : new String[]{"cancel", "user_cancelled", "no payment channel is reachable"};
        nextResult = null;
        return result;
    }
}
