/*
 * Receives a single string result through one method.
 */
package com.veltanex.leyou_shop.feas.bizUtil;

public interface BizSingleResultCallback{
    void onResult(String result);
}
