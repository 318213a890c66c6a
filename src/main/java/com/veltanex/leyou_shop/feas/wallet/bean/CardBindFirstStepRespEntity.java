/*
 * Response body for the first step of binding a card, returning a status, a flag and the ids
 * produced by that step.
 */
package com.veltanex.leyou_shop.feas.wallet.bean;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

public class CardBindFirstStepRespEntity extends BaseEntity {

    public CardBindFirstStepResp data;

    public class CardBindFirstStepResp {

        public String status;
        public String flag;
        public String id;
        public String merchantId;
    }
}
