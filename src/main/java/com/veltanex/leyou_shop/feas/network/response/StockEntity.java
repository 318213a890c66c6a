/*
 * Extends BaseEntity with a data list of AddNumToCodeEntity.Stock entries.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class StockEntity extends BaseEntity{

    public List<AddNumToCodeEntity.Stock> data;
}
