/*
 * data is a plain int, so it reads 0, meaning nothing unclaimed, whenever the payload omits it.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class YeYunRedPocketWindowRespEntity extends BaseEntity{

    /**
     * data : 0
     */

    public int data;// 大于0代表有未领取的红包数
}
