/*
 * Holds a list of reconciliation records: id, date, status, confirmation date, error explanation,
 * a pdf and its name, and record and signer names; the record class is Serializable.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class ReconciliationEntity extends BaseEntity {
    public List<ReconciliationList> data;

    public class ReconciliationList implements Serializable {
        public String id;
        public String date;
        public String status;
        public String confirmRecDate;
        public String errorExplain;

        public String pdf;
        public String pdfName;
        public String recName;
        public String signName;

    }
}
