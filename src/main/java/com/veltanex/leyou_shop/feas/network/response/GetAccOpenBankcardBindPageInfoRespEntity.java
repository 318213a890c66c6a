package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class GetAccOpenBankcardBindPageInfoRespEntity extends BaseEntity{

    public DataBean data;
    /*"success": true,
    "data": {
        "name": "姓名",
		"idCard":"身份证",
		"mobile":"手机号码",
		"type":"类型（0：未开户，1:已开户，2：已开户待审核）",
		"cardList": [{
			"bizUserId": "银行绑卡id",
			"cardNo": "脱敏卡号",
			"bankName": "银行名字",
			"enabled"："true false"（true 是默认，false非默认）
		}]
	},
	"errorMsg": "操作成功"*/

    public boolean success;

    public static class DataBean implements Serializable{
        public String name;
        public String idCard;
        public String mobile;
        /**
         * "0" means no account, "1" opened, and "2" opened but pending review.
         */
        public String type;

        public List<CardBean> cardList;

        public static class CardBean implements Serializable{
            public String bizUserId;
            public String cardNo;
            public String bankName;
            /**
             * This is the text "true" or "false", not a boolean. "true" marks the default card.
             */
            public String enabled;
        }

    }

}
