/*
 * Holds a paged bank query response: rows of BankInfo records plus an int total, with code and msg
 * from BaseEntity. Each BankInfo carries the bank dictionary fields followed by a run of further
 * string fields, and only the dictionary fields appear in its toString.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class BankListEntity extends BaseEntity {

    public List<BankInfo> rows;
    /**
     * Kept apart from rows.size(); nothing here keeps the two in step.
     */
    public int total;

    @Override
    public String toString() {
        // Labels itself BankQueryResult rather than with the class name. Each row prints through
        // BankInfo.toString.
        return "BankQueryResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", rows=" + rows +
                ", total=" + total +
                '}';
    }

    /**
     * sort is a String here, unlike the Integer in BankItem, so any numeric ordering needs parsing
     * first.
     */
    public static class BankInfo implements Serializable {

        /**
         * 编号
         */
        public String id;
        /**
         * 编码
         */
        public String code;
        /**
         * 名称
         */
        public String name;
        /**
         * 银行图标
         */
        public String icon;
        /**
         * 排序
         */
        public String sort;
        /**
         * 创建人
         */
        public String createBy;
        /**
         * 修改人
         */
        public String updateBy;
        /**
         * 创建时间
         */
        public String createTime;
        /**
         * 修改时间
         */
        public String updateTime;
        /**
         * The string fields from ids through filesDir have no accessors and are left out of
         * toString.
         */
        public String ids;
        public String isDel;
        public String appType;
        public String appVerion;
        public String apiVerion;
        public String userId;
        public String customerId;
        public String userName;
        public String token;
        public String uuid;
        public String timestamp;
        public String imei;
        public String colaNum;
        public String clientType;
        public String sign;
        public String filesDir;

        @Override
        public String toString() {
            // Prints id, sort and the two times without quotes, and puts createTime before
            // updateBy, not in declaration order.
            return "BankInfo{" +
                    "id=" + id +
                    ", code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", sort=" + sort +
                    ", createBy='" + createBy + '\'' +
                    ", createTime=" + createTime +
                    ", updateBy='" + updateBy + '\'' +
                    ", updateTime=" + updateTime +
                    '}';
        }
    }

}
