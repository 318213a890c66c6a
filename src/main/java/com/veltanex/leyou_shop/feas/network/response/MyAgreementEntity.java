/*
 * Holds a list of agreements parsed from a response. Each agreement carries its own list of Con
 * entries, which describe individual contracts with their status, button and frame-color codes.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class MyAgreementEntity extends BaseEntity {

    public List<MyAgreement> data;

    /**
     * Declared as a non-static inner class, so every instance holds a reference to an enclosing
     * MyAgreementEntity. Con, by contrast, is static and can be created on its own.
     */
    public class MyAgreement {
        /** 合同编号 */
        public String contractId;
        /** 合同名称 */
        public String contractName;
        /** 类型 */
        public String type;
        /** 合同状态(0未通过,1通过,2审核中,3驳回）即签订状态 */
        public String contractStatus;
        /** 分享合同标题 */
        public String title;
        public String custContractId;
        public boolean isContractSales;
        public String color;
        /**
         * Per-contract entries under this agreement, each with its own status, button and color
         * codes.
         */
        public List<Con> conList;

    }

    public static class Con {
        /** 批次编号/特批合同号 */
        public String bapchaCode;
        /** 合同编号 */
        public String contractId;
        /** 合同名称*/
        public String contractName;
        /** 合同签署件 */
        public String conPdf;
        /** 合同类型（悦享合同:sign；保底合同，稳定合同，目标合同，条线合同:front; 进销存合同:invSign) */
        public String conType;
        /** 合同状态(0未通过,1通过,2审核中,3驳回)即签订状态 */
        public String contractStatus;
        /** 按钮状态(2签订,3审核详情,4签约详情,5作废,6审核中,7签订中,8修改) */
        public String btnName;
        /** 框色状态(2橙色,3灰色,4灰色,5红色,6蓝色,7蓝色,8橙色) */
        public String color;
        /** 类型 */
        public String type;
        /** 是否发起协议 */
        public boolean isContractSales;
        /** 分享标题 */
        public String title;
        /** 待办数量 */
        public String pending;
        /** 保底目标 */
        public String goalSales;
        public String countOrderAmt;
        /** 二级合同 */
        public String secondContractName;
        public String custContractId;

    }
}
