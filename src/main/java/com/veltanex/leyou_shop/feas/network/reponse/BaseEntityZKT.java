/*
 * Response base with a success code and one message; a success value of 0 means success.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class BaseEntityZKT implements Serializable {
    public int success;

    public String message;

    public boolean isSuccess() {
        // A value of 0 returns true; any other value, such as 1, returns false.
        return success == 0;
    }
}
