/*
 * Agreement list response: data carries a top-level pdfPath plus conList entries. Each entry
 * describes one contract by its PDF, contract and apply types, kind, label and contract id.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class AggrementEntity extends BaseEntity {
    public Aggrement data;

    public class Aggrement {
        public List<ConList> conList;

        public String pdfPath;// 合同协议路径

    }

    public class ConList {

        /**
         * A per-contract PDF, separate from the Aggrement-level pdfPath.
         */
        public String conPdf;

        public String conType;

        public String applyType;

        /**
         * 厂商合同；up代表上传合同,厂商信息；agreementZkt为中控通电子合同
         */
        public String type;

        public String label;


        /**
         * 合同协议Id
         */
        public String contractId;
    }
}
