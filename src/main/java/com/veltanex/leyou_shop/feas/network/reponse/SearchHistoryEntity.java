/*
 * Holds a list of past search entries, each with an id and a name.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class SearchHistoryEntity extends BaseEntity {
    public List<SearchHistory> data;

    public class SearchHistory {
        public String id;
        public String name;
    }
}
