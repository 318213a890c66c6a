/*
 * Extends BaseEntity with a data list of reconciliation records holding names, dates, status, an
 * error explanation and a pdf reference. Each record is a non-static inner class that implements
 * Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class ReconciliationEntity extends BaseEntity {

    public List<ReconciliationList> data;

    public class ReconciliationList implements Serializable {

        public String signName;
        public String date;
        public String errorExplain;
        public String confirmRecDate;
        public String status;
        public String pdfName;
        public String recName;
        public String pdf;
        public String id;



    }
}
