/*
 * Common response base: code decides success, and getMessage returns whichever of the two message
 * fields is filled.
 */
package com.veltanex.leyou_shop.feas.network.response;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    public int code;
    public String message;
    public String msg;

    public boolean isSuccess() {
        // Both 0 and 200 count as success; a code of 500, for example, returns false.
        return code == 0 || code ==200;
    }

    public String getMessage(){
        // isEmpty treats null and "" alike, so an empty message falls back to msg, which may
        // itself be null.
        if (!TextUtils.isEmpty(message)) {
            return message;
        } else {
            return msg;
        }
    }

}
