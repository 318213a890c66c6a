/*
 * Common response fields, a numeric code and two message strings, with success meaning a code of
 * 0.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    public int code;

    public String message;
    public String msg;

    /**
     * Only 0 counts as success; 1 or -1 return false, and an entity whose code was never set also
     * reports success, since int fields start at 0.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
