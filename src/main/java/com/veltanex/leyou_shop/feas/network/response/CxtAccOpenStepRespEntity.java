/*
 * Response holder whose data carries a user id string and an int node value.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

//开户步骤接口的返回信息
public class CxtAccOpenStepRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String cxtUserId;
        /**
         * Primitive int, so it reads 0 whenever nothing sets it; a missing value and an explicit 0
         * look the same.
         */
        public int node;

    }
}
