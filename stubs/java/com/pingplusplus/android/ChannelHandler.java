// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.ChannelHandler), which no registry
// here serves: what a payment-channel handler such as the in-tree CmbPaymentHandler.kt implements.
package com.pingplusplus.android;

import android.content.Intent;

import org.json.JSONObject;

interface ChannelHandler {

    void pay(JSONObject credentialData);

    boolean handleIntent(Intent intent);

    void destroy();
}
