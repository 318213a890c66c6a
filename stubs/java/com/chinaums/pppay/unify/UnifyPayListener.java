// Stand-in for the chinaums UnifyPay SDK (com.chinaums.pppay.unify.UnifyPayListener), which no registry
// here serves: gets the result code ("0000" is paid) and its description.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
