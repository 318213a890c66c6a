/*
 * Keeps one static, process-wide cache of Stock entries matched by groupId. setStockResult merges
 * a new list into it, getResult returns the cache list itself, and removeResult drops entries by
 * groupId.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import android.text.TextUtils;

import com.veltanex.leyou_shop.feas.util.D;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 服务端返回Stock变化存储
 */

public class StockChangeHelp {
    private static final String TAG = "StockChangeHelp";
    private static StockChangeHelp stockChangeHelp = new StockChangeHelp();
    private static List<AddNumToCodeEntity.Stock> cacheStocks = new ArrayList<>();
    /**
     * Loop temporaries held as fields, so they keep the last compared entries after a call
     * returns.
     */
    boolean flag;
    AddNumToCodeEntity.Stock stockA, stockB;

    private StockChangeHelp() {
    }

    public static StockChangeHelp getInstance() {
        return stockChangeHelp;
    }

    /**
     * An empty cache takes the list as is. Otherwise each incoming groupId copies its inventory
     * into every matching cached entry, and an unmatched entry is appended. Example: cache g1=5,
     * g2=3 plus input g2=7, g3=1 gives g1=5, g2=7, g3=1. A null list throws NullPointerException.
     */
    public void setStockResult(List<AddNumToCodeEntity.Stock> stockList) {
        if (cacheStocks.size() == 0) {
            cacheStocks.addAll(stockList);
        } else {

            for (int j = 0; j < stockList.size(); j++) {
                flag = true;
                stockA = stockList.get(j);
                for (int k = 0; k < cacheStocks.size(); k++) {
                    stockB = cacheStocks.get(k);
                    if (TextUtils.equals(stockA.groupId, stockB.groupId)) {
                        stockB.inventory = stockA.inventory;
                        flag = false;
                    }
                }
                if (flag) {
                    cacheStocks.add(stockA);
                }
            }
        }
        D.logi(TAG, cacheStocks.size() + "");
    }

    /**
     * Returns the live list, so changes made by the caller alter the cache.
     */
    public List<AddNumToCodeEntity.Stock> getResult() {
        return cacheStocks;
    }

    public void removeResult(String groupId) {
        for (int k = 0; k < cacheStocks.size(); k++) {
            if (TextUtils.equals(cacheStocks.get(k).groupId, groupId)) {
                cacheStocks.remove(k);
            }
        }
    }
}
