/*
 * Returns a list of prize entries with a title, content and type string, successful when success
 * is 0 as in BaseEntityKhh.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class PrizeEntity extends BaseEntityKhh {

    public List<PrizeData> data;

    /**
     * Non-static inner class, so each PrizeData instance belongs to an enclosing PrizeEntity.
     */
    public class PrizeData {

        public String title;
        public String content;
        public String type;

    }
}
