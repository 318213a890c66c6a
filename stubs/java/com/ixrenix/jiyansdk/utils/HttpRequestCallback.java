// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.utils.HttpRequestCallback), which no
// registry here serves: gets an HTTP answer or failure.
package com.ixrenix.jiyansdk.utils;

public interface HttpRequestCallback {

    void onResponse(String response);

    void onFailure(Exception e);
}
