/*
 * Contract list response: a PDF path plus entries that each carry a PDF, type, label and ids.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class AggrementEntity extends BaseEntity {

    public Aggrement data;

    public class ConList {

        public String conPdf;
        public String type;//1:平台，2商超，3其他
        public String label;
        public String applyType;
        public String conType;
        public String contractId;

    }

    /**
     * Top-level payload; conList elements are the ConList class, named here with its outer class.
     */
    public class Aggrement {

        public String pdfPath;
        public List<AggrementEntity.ConList> conList;

    }
}
