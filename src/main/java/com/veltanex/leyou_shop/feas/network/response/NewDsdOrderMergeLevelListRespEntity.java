/*
 * Returns the merge levels as a bare list of strings, with no nested bean.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

/** 月度计划订单合并 级别 */
public class NewDsdOrderMergeLevelListRespEntity extends BaseEntity {


    public List<String> data;
}
