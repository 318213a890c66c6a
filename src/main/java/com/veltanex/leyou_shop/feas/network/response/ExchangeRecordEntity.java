/*
 * Lists exchange records as ExchangeRecord entries, each holding a creation time, display name,
 * description and amount as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class ExchangeRecordEntity extends BaseEntity {
    public List<ExchangeRecord> data;

    public static class ExchangeRecord{
        public String createTime;   //创建时间
        public String nameForLook;      //名称
        public String exchangeText;     //描述
        public String price;    //金额
    }
}
