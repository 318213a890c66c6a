package com.veltanex.leyou_shop.feas.listener;

import com.veltanex.leyou_shop.feas.network.response.LoginEntity;

/**
 * Taps on the menu rows of the mine tab.
 */
public interface MenuOnClickListener {

    void onItemClick(int position, LoginEntity.DataBean.ColaInfoBean.MenuListBean entity);
}
