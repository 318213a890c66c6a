/*
 * Generic response with typed data; it reports success only when code is 0.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class BaseEntityT <T> implements Serializable {

    public int code;
    public String message;
    public String msg;
    public T data;

    public boolean isSuccess() {
        // Unlike BaseEntity, a code of 200 returns false here.
        return code == 0;
    }

}
