package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class PersonEntity extends BaseEntity {

    public Person data;

    /**
     * Person is a non-static inner class. Each instance keeps a reference to its PersonEntity, so
     * Java serialization of a Person also writes that enclosing object.
     */
    public class Person implements Serializable {
        public String activityName;// 活动名称
        public String skuId;// 奖品id
        public String skuName;// 奖品名称
        public String couponsNum;// 券码
        public String couponsBatchNum;// 券批次号
        public String skuPicture;// 奖品图片
        public String prompt;// 提示文案
        public String timestamp;// 领取时间
        public String city;// 领取人地址
        public String userName;// 领取人
        public String serverCode; //** 服务码 */
        public String couponsType; // //** 券类型 1.美团服务码2.蜂鸟服务码3.企业券 4虚拟商品 */
        public String turnToPage; // //** 跳转页面 0.当前页面  1.活动页面 2.无 */
        public String count; // //** 购买数量 */
        public String barCode; // //** 扫码券二维码 */
        public String isNeedBarCode; // //** 描述展示扫码券二维码 0：不展示 1：展示 */
        public String cusRemainingAwards; // 剩余次数
    }
}
