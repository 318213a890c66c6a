/*
 * Handles a tap on a push notification and hands off to another screen. onCreate takes one of two
 * routes. A non-empty "onNotifyMessageOpenedMessage" extra is treated as extras JSON and sent to
 * doPageSwitch, which maps its type to a screen. Otherwise the JPush payload is read from the
 * intent data URI or the "JMessageExtra" extra, the open is reported to JPush, and the n_extras
 * string goes to SplashActivity. The activity then finishes unless no payload was found;
 * handleOpenClick repeats the read-and-report steps, and getPushSDKName turns the channel byte
 * into a vendor name.
 */
package com.veltanex.leyou_shop.feas.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.SplashActivity;
import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSuggestShopcartActivity;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ConsumerOrderActivity;
import com.veltanex.leyou_shop.feas.activity.product.ActivityPackageActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.seckill.FlashSaleDetailActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskListActivity;
import com.veltanex.leyou_shop.feas.activity.yd_order_suggest.YdOrderSuggestListActivity;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.MyRedPocketActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushNotificationClickOpenedActivity extends Activity {

    private static final String TAG = "OpenClickActivity";

    /**
     * Keys of the JPush payload JSON: msg_id and rom_type are passed to reportNotificationOpened,
     * and n_extras holds the custom extras string.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jpush_notification_click_activity);

        // A non-empty value means the caller already supplies the extras JSON, which then goes
        // straight to doPageSwitch without any JPush report.
        String message = getIntent().getStringExtra("onNotifyMessageOpenedMessage");

        String data = null;

        if (TextUtils.isEmpty(message)) {
            // The payload is looked for first in the intent's data URI, then in the JMessageExtra
            // string extra; both lookups are null-checked because either may be absent.
            if (getIntent().getData() != null) {
                data = getIntent().getData().toString();
            }

            if (TextUtils.isEmpty(data)) {
                if (getIntent().getExtras() != null) {
                    data = getIntent().getExtras().getString("JMessageExtra");
                }
            }

            // An empty payload returns early, which also skips the finish() call at the end of
            // onCreate.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            String msg_Id = null;
            byte which_push_sdk = -1;
            try {
                JSONObject json = new JSONObject(data);
                msg_Id = json.optString(KEY_MSGID);
                // optInt gives 0 when rom_type is missing, and the cast keeps only the low byte,
                // so a channel value such as 2 passes through unchanged.
                which_push_sdk = (byte) json.optInt(KEY_WHICH_PUSH_SDK);
                message = json.optString(KEY_EXTRAS);
                JPushInterface.reportNotificationOpened(this, msg_Id, which_push_sdk);
            } catch (JSONException e) {
                Log.w(TAG, "parse notification error");
            }


            // Routes through SplashActivity rather than opening a page directly, passing a flag
            // and the raw extras string; NEW_TASK is needed to start from this activity's context,
            // and CLEAR_TOP closes screens above an existing SplashActivity in the task.
            Intent mainIntent = new Intent(this, SplashActivity.class);
            mainIntent.putExtra("IS_MainActivity_JPUSH_NOTIFICATION_CLICK", true);
            mainIntent.putExtra("MainActivity_JPUSH_MESSAGE_EXTRA", message);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
        } else {
            doPageSwitch(message);
        }

        // Finishing at once removes this screen from the back stack, so only the launched screen
        // remains.
        finish();
    }

    /**
     * Opens a screen chosen by the extras type through an intermediate index; an unknown type
     * leaves the index at -1, hits the default case, and nothing is opened.
     */
    private void doPageSwitch(String extras) {
        // Gson returns null for null or empty input, which the guard below covers along with a
        // missing type.
        JpushExtraBean jpushExtraBean = new Gson().fromJson(extras, JpushExtraBean.class);

        if (jpushExtraBean == null || TextUtils.isEmpty(jpushExtraBean.type))
            return;

        int index = -1;
        // Matching is exact and case-sensitive; for example "14" gives index 1 and opens
        // TaskListActivity, and "HB" gives index 6 and opens MyRedPocketActivity.
        switch (jpushExtraBean.type) {
            case "6":
                index = 0;
                break;
            case "14":
                index = 1;
                break;
            case "1":
                index = 2;
                break;
            case "2":
                index = 3;
                break;
            case "4":
                index = 4;
                break;
            case "19":
                index = 5;
                break;
            case "HB":
                index = 6;
                break;
            case "15":
                index = 7;
                break;
            case "JYDD":
                index = 8;
                break;
        }
        switch (index) {
            case 0:
                UiUtils.startActivity(this, new Intent(this, ActivityPackageActivity.class));
                break;
            case 1:
                Intent intentOrderSuggest = new Intent(this, TaskListActivity.class);
                // CLEAR_TOP reuses an existing TaskListActivity in the task by closing screens
                // above it, and the extra selects the cola task type.
                intentOrderSuggest.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intentOrderSuggest.putExtra("TaskListActivity_IS_TASK_COLA", TaskListActivity.TASK_TYPE_COLA);
                UiUtils.startActivity(this, intentOrderSuggest);
                break;
            case 2:
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                UiUtils.startActivity(this, mainIntent);
                break;
            case 3:
                Intent pIntent = new Intent(this, ProductDetailActivity.class);
                // For type "2", data is read as the product id and is_cola is fixed to "1".
                pIntent.putExtra("id", jpushExtraBean.data);
                pIntent.putExtra("is_cola", "1");
                UiUtils.startActivity(this, pIntent);
                break;
            case 4:
                Intent intent = new Intent(this, FlashSaleDetailActivity.class);
                // For type "4", data is read as a sku id instead.
                intent.putExtra("sku_id", jpushExtraBean.data);
                // Cases 4 to 8 call the activity's own startActivity rather than
                // UiUtils.startActivity.
                startActivity(intent);
                break;
            case 5:
                startActivity(new Intent(this, OrderSuggestShopcartActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, MyRedPocketActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, ConsumerOrderActivity.class));
                break;
            case 8:
                startActivity(new Intent(this, YdOrderSuggestListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Reads the JPush payload from the data URI or the JMessageExtra extra, in the same order as
     * onCreate, and reports the open to JPush; the parsed extras stay in a local variable.
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        String data = null;

        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(data)) {
            if (getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
        }

        Log.w(TAG, "msg content is " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        String msg_Id = null, extras = null;
        byte which_push_sdk = -1;
        try {
            JSONObject json = new JSONObject(data);
            msg_Id = json.optString(KEY_MSGID);
            which_push_sdk = (byte) json.optInt(KEY_WHICH_PUSH_SDK);
            extras = json.optString(KEY_EXTRAS);
            JPushInterface.reportNotificationOpened(this, msg_Id, which_push_sdk);
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }

    }

    /**
     * Maps the rom_type channel byte to a vendor name, for example 2 gives "huawei" and 8 gives
     * "fcm"; 0, -1 and any unlisted value fall back to "jpush".
     */
    private String getPushSDKName(byte pushChannel) {
        String result = "";
        switch (pushChannel) {
            case 6:
                result = "asus";
                break;
            case 8:
                result = "fcm";
                break;
            case 2:
                result = "huawei";
                break;
            case 3:
                result = "meizu";
                break;
            case 4:
                result = "oppo";
                break;
            case 5:
                result = "vivo";
                break;
            case 1:
                result = "xiaomi";
                break;
            default:
                result = "jpush";
                break;
        }
        return result;
    }

}
