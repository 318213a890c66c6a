// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.ResponseCallback), which no registry
// here serves: the callback of the in-tree PingppHttpClient.kt.
package com.pingplusplus.android;

public interface ResponseCallback {
    void onResponse(HttpResponse response);
}
