package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class MyAgreementEntity extends BaseEntity {


    public List<MyAgreement> data;

    /**
     * Non-static inner class: each instance holds a hidden reference to its enclosing
     * MyAgreementEntity, unlike the static Con below.
     */
    public class MyAgreement {

        /**
         * id : 33l
         * contractName : 文昌鸡测试模版
         * contractOrder　: 0
         * countOrderAmt : 1000 总提货量
         * goalSales : 1月 10	3月 50	6月 100
         * contractStatus : 0
         * timeList : 4
         * type : 1
         * conType : 1
         * btnName : 1月 10
         * color : 1
         * contractId : cX5
         * custContractId : csdg5
         * isContractSales : true
         * conList : []
         */
        //合约id
        public String contractId;
        //合约名称
        public String contractName;
        //客户合约id
        public String custContractId;
        //合约状态 0待签章
        public String contractStatus;
        //合约种类
        public String type;
        //通过此字段返回是否可提货
        public boolean isContractSales;
        //颜色
        public String color;

        //提货次数
        public List<Con> conList;





    }

    /**
     * Static nested class, so it can be created without a MyAgreementEntity; conList entries use
     * this type.
     */
    public static class Con {
        /**
         * addCode : cx031113143422  提货单号
         * countOrderAmt : 1000
         * contractStatus : 1
         * goalCode : ygz2054269
         * contractName : 第一弹 月度业绩量
         * custContractId : test3合约
         * color : 0
         * timeList :
         * conType : 1
         * pending : 0    产品待领
         * goalSales : 1月 10
         * type : 1 //合约状态 0未生效 1已生效 2已结束
         * btnName : 合约提货
         * contractId : cX5
         * secondContractName : 第二弹合约-----------
         * secondContractCode : yz001
         * secondContractPending : 0
         * secondGoalCode : yg103150
         */

        //提货次数
        public String countOrderAmt;
        //合约状态 0待签章
        public String contractStatus;
        //提取按钮标题
        public String btnName;
        //合约id
        public String contractId;
        //客户合约id
        public String custContractId;
        //提取状态 0未开启  1已开启 2已提取
        public String type;
        //返回的提货量
        public String goalSales;

        public String secondContractName;
        /**
         * Pending count as a string, "0" in the sample; parse it before comparing with zero.
         */
        public String pending;
        public String color;
        public String conType;
        /**
         * Primitive boolean: a missing key reads as false, that is, not deliverable.
         */
        public boolean isContractSales;

        //合约pdf地址
        public String conPdf;

        public String  contractName;

        //防串码
        public String  bapchaCode;

    }
}
