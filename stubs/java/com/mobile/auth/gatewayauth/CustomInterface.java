// Stand-in for the Aliyun number-authentication SDK (gatewayauth)
// (com.mobile.auth.gatewayauth.CustomInterface), which no registry here serves: hears a tap on a
// custom view added to the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
