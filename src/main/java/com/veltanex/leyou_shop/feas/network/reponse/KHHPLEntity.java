/*
 * Lists entries, each with a title, comment text and creation time, under BaseEntityKhh's rule
 * that success equal to 0 means success.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class KHHPLEntity extends BaseEntityKhh {

    public List<KHHPLData> data;


    /**
     * Non-static inner class, so each KHHPLData instance is bound to an enclosing KHHPLEntity.
     */
    public class KHHPLData {
        public String title;
        public String comment;
        public String createTime;
    }
}
