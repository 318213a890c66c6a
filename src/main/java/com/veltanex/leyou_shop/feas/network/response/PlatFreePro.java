/*
 * Plain holder for one product or gift line, with mostly text fields. It can sit in a multi-type
 * list, where giftType picks the row layout, and it implements Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class PlatFreePro implements MultiItemEntity, Serializable {

    public String amt;
    public String spec;
    public String couponsName;
    public String name;
    public String price;
    public String id;
    public String picture;
    public String num;
    public String totalVigour;
    public String goodsType;
    public String activityName;
    public String totalprice;
    public String desc;
    /**
     * An int, unlike the other scalar fields, because getItemType returns it directly as the list
     * item type.
     */
    public int giftType;
    public String goodsUseType;
    public String type;
    public String brand;
    public String vigour;
    public String taste;
    public String packing;
    public String unit;
    public String title;
    public List<GsbProsListDto> gsbProsListDto;



    @Override
    public int getItemType() {
        return giftType;
    }

    /**
     * Title and amount pair held in gsbProsListDto, both kept as text.
     */
    public static class GsbProsListDto {

        public String title;
        public String amt;

    }
}
