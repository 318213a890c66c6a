/*
 * Response body holding one binding record with member, merchant and company identifiers, license
 * and credit codes, and takeEffect and isDel flags. Every value is a raw string, and nothing here
 * converts or checks them, so callers parse flags and times themselves.
 */
package com.veltanex.leyou_shop.feas.wallet.bean;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

public class GetBindInfoEntity extends BaseEntity {

    public GetBindInfo data;

    public class GetBindInfo {

        public String id;
        public String tranNetMemberCode;
        public String memberGlobalId;
        public String memberMlobalName;
        public String memberMlobalType;
        public String merchantCode;
        public String merchantName;
        public String merchantProperty;
        public String merchantTiedCardCode;
        public String merchantTiedCardName;
        public String businessLicenseNo;
        public String unifiedSocialCreditCode;
        public String companyName;
        public String memberType;
        public String memberName;
        public String takeEffect;
        public String isDel;
        public String createTime;
        public String updateTime;
    }
}
