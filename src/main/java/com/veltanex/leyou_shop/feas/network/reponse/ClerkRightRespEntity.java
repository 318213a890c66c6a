/*
 * Lists permissions as code and name pairs, each with an isChosen flag.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class ClerkRightRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public String permitCode;
        public String permitName;
        public boolean isChosen;
        
        /**
         * Sets isChosen to false, which is also its default, so each new instance starts
         * unselected.
         */
        public DataBean(){
            isChosen = false;
        }
    }
}
