/*
 * Extends BaseEntity with a data list of entries holding a customer id and nickname, plus an
 * isChosen flag that starts false.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class StoreBizQrcodeRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String nybCustomerId;
        public String nickName;
        public boolean isChosen = false;


    }
}
