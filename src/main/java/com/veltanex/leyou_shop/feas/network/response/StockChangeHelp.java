/*
 * Keeps one shared cache of stock entries matched by group id. setStockResult merges a new list
 * into it, removeResult drops entries for a group, and getResult hands back the cached list
 * itself. The list is static and the instance is created eagerly, so every caller sees the same
 * entries.
 */
package com.veltanex.leyou_shop.feas.network.response;

import android.text.TextUtils;

import com.veltanex.leyou_shop.feas.util.D;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存各产品分组的库存
 */

public class StockChangeHelp {

    private static final String TAG = "StockChangeHelp";
    private static StockChangeHelp stockChangeHelp = new StockChangeHelp();
    private static List<AddNumToCodeEntity.Stock> cacheStocks = new ArrayList<>();
    /**
     * Loop scratch kept on the singleton, so after a call they still point at the last entries
     * compared.
     */
    AddNumToCodeEntity.Stock stockA;
    AddNumToCodeEntity.Stock stockB;
    boolean flag;

    private StockChangeHelp() {
    }

    public static StockChangeHelp getInstance() {
        return stockChangeHelp;
    }


    // 已缓存的分组只更新库存，未缓存的分组加入缓存
    public void setStockResult(List<AddNumToCodeEntity.Stock> list) {
        // An empty cache takes the list as it is, so duplicate group ids inside that first list
        // are all kept.
        if (cacheStocks.size() == 0) {
            cacheStocks.addAll(list);
        } else {
            for (int i = 0; i < list.size(); i++) {
                flag = true;
                stockA = list.get(i);
                for (int j = 0; j < cacheStocks.size(); j++) {
                    stockB = cacheStocks.get(j);
                    // A match copies only inventory onto the cached entry. The loop does not stop,
                    // so each cached entry with that id is updated. Example: cache g1:5 and g2:3
                    // merged with g2:7 and g3:4 gives g1:5, g2:7, g3:4.
                    if (TextUtils.equals(stockA.groupId, stockB.groupId)) {
                        stockB.inventory = stockA.inventory;
                        flag = false;
                    }
                }
                if (flag) cacheStocks.add(stockA);
            }
        }
        D.logi(TAG, cacheStocks.size() + "");
    }

    public void removeResult(String groupId) {
        for (int i = 0; i < cacheStocks.size(); i++) {
            if (TextUtils.equals(cacheStocks.get(i).groupId, groupId)) {
                cacheStocks.remove(i);
            }
        }
    }

    /**
     * Returns the live cache, so any change the caller makes to the list changes the cache.
     */
    public List<AddNumToCodeEntity.Stock> getResult() {
        return cacheStocks;
    }

}
