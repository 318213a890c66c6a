package com.veltanex.leyou_shop.feas.network.reponse;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one product or gift entry, with name, price, unit, brand and exchange fields as
 * strings and a list of title and amount pairs. It implements MultiItemEntity so a multi-type list
 * adapter can pick a layout per item.
 */
public class PlatFreePro implements MultiItemEntity, Serializable {

    public String id;
    public String picture;
    public String unit;
    public String name;
    public String amt;
    public String activityName;
    public String title;
    public String vigour;
    public String spec;
    public String taste;
    public String price;
    public int giftType;
    public String type;//(spu,sku)
    public String num;//x代表满足多少瓶可以获得这个商品
    public String brand;
    public String couponsName;//兑换卷名称
    public String goodsUseType;// 0 团购 1 自提卷
    public String goodsType;//0实物 1虚拟
    public List<GsbProsListDto> gsbProsListDto;
    public String packing;

    public String totalVigour;
    public String totalprice;

    /**
     * Returns giftType unchanged, so each distinct giftType value selects its own view type; an
     * unset giftType gives 0.
     */
    @Override
    public int getItemType() {
        return giftType;
    }


    /**
     * One title and amount pair held in gsbProsListDto.
     */
    public static class GsbProsListDto {

        public String title;
        public String amt;
    }
}
