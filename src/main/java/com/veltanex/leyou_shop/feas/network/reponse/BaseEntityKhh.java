/*
 * Response base whose isSuccess treats an int success flag of 0 as success, with a message beside
 * it.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class BaseEntityKhh implements Serializable {

    public String message;
    public int success;

    public boolean isSuccess() {
        // An instance whose success was never set also reports true, because int fields default to
        // 0.
        return success == 0;
    }
}
