/*
 * Menu list response that reuses the menu item type nested in LoginEntity, so menus from this call
 * and from login share one model.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class ApiMineMenusRespEntity extends BaseEntity {

    public List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> data;

}
