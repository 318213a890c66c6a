/*
 * Extends BaseEntity with a data list of name and id pairs.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class SearchHistoryEntity extends BaseEntity {

    public List<SearchHistory> data;

    public class SearchHistory {

        public String name;
        public String id;

    }
}
