// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.utils.CompletionCallback), which no
// registry here serves: gets a result or an error.
package com.ixrenix.jiyansdk.utils;

public interface CompletionCallback {
    void handler(Object result, JiYanException exception);
}
