/*
 * Response body listing certificate types; each entry has a code, a display name and a type, all
 * kept as strings with no parsing or checks.
 */
package com.veltanex.leyou_shop.feas.wallet.bean;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.util.List;

public class CertificatesTypeEntity extends BaseEntity {

    public List<CertificatesType> data;

    public class CertificatesType {

        public String id;
        public String code;
        public String name;
        public String type;
        public String isDel;
        public String createTime;
        public String updateTime;
    }
}
