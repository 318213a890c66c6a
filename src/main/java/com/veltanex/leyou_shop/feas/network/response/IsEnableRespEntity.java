/*
 * Response whose data reuses the QR-code list bean nested in MyStoreQrcodeRespEntity, so changing
 * that bean changes this shape too.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class IsEnableRespEntity extends BaseEntity {

    public MyStoreQrcodeRespEntity.DataBean.QrCodeListBean data;
}
