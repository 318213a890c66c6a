/*
 * Holds a product's detail with two lists of activity tags, flagVoList and hbFlagVoList, which
 * share one FlagVoListBean type. FlagVoListBean declares only a seven-argument constructor, so
 * Java gives it no no-argument constructor.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class NewDsdProdDetailRespEntity extends BaseEntity{

    public String id;
    public DataBean data;
    public static class DataBean implements Serializable{

        public String id;
        public String skuId;
        public List<FlagVoListBean> flagVoList;
        public List<FlagVoListBean> hbFlagVoList;

        public static class FlagVoListBean implements Serializable{

            public String flagName;
            public String flagNameDesc;
            public boolean isShowAddOnItem;
            public String id;
            /** 1 搭赠商品活动 ,(自定义 新增活动 id[类型]) 2 优惠券的id ，(自定义 新增 优惠券 id) */
            public String type;
            public String activityNum;
            public String activityProductGroupId;

            public String url;
            /**
             * Sets every field except url, which stays null until it is assigned.
             */
            public FlagVoListBean(String flagName, String flagNameDesc, String activityNum, boolean isShowAddOnItem, String activityProductGroupId,String id,String type) {
                this.flagName = flagName;
                this.flagNameDesc = flagNameDesc;
                this.activityNum = activityNum;
                this.isShowAddOnItem = isShowAddOnItem;
                this.activityProductGroupId = activityProductGroupId;
                this.id = id;
                this.type = type;
            }


        }
    }
}
