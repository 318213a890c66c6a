/*
 * Lists exchange records with creation time, price, display name and exchange text, all as
 * Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class ExchangeRecordEntity extends BaseEntity {

    public List<ExchangeRecord> data;

    public static class ExchangeRecord {
        public String createTime;
        public String price;
        public String nameForLook;
        public String exchangeText;
    }
}
