/*
 * Reuses the QR-code list entry type from MyStoreQrcodeRespEntity as its whole data payload.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class IsEnableRespEntity extends BaseEntity {
    public MyStoreQrcodeRespEntity.DataBean.QrCodeListBean data;
}
