/*
 * Wraps one card entry from the queried card list so that a selection travels as a single object.
 */
package com.veltanex.leyou_shop.feas.wallet.event;

import com.veltanex.leyou_shop.feas.wallet.bean.QueryCardListEntity;

public class CardSelectEvent {

    public QueryCardListEntity.QueryCardList.CardList cardInfo;

    public CardSelectEvent(QueryCardListEntity.QueryCardList.CardList cardInfo) {
        this.cardInfo = cardInfo;
    }
}
