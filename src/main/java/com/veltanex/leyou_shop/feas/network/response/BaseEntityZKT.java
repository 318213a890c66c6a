/*
 * Response base with an int success flag, where 0 means success.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class BaseEntityZKT implements Serializable {

    public int success;
    public String message;

    public boolean isSuccess() {
        // An unset int is 0, so a new instance reports success.
        return success == 0;
    }

}
