/*
 * Menu list that reuses LoginEntity's nested menu item type, so any change to that type also
 * changes this payload.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class ApiMineMenusRespEntity extends BaseEntity {

    public List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> data;
}
