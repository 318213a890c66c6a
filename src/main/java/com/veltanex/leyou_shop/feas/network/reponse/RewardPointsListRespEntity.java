/*
 * Lists points activities by id, name and points quantity.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class RewardPointsListRespEntity extends BaseEntity{



    /**
     * Adds a Boolean success next to the inherited code. BaseEntity.isSuccess reads only code, so
     * this flag does not affect it, and as a wrapper type it is null when never set.
     */
    public Boolean success;
    public List<DataBean> data;


    public static class DataBean implements Serializable{

        public String activityName;
        public String id;
        public String integralQuantity;


    }
}
