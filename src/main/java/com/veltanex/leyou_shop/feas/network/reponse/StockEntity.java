/*
 * Holds a list of Stock entries, the same type that StockChangeHelp caches.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class StockEntity extends BaseEntity {

    public List<AddNumToCodeEntity.Stock> data;
}
