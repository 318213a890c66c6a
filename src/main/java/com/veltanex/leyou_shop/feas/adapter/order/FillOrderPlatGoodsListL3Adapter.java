/*
 * Binds goods rows for an L3 order settlement in a BaseCommonAdapter list. createViewHolder finds
 * the icon, name, sales-unit, unit-price and total views, and bindView fills them from a
 * GoodsItemListDTO. bindView computes nothing: unit price, count and line total each come from
 * their own entity field, and both prices pass through PriceTool.format.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderSettleL3RespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.StringUtil;

import java.util.List;

public class FillOrderPlatGoodsListL3Adapter<T> extends BaseCommonAdapter<T> {

    private Context context;
    /**
     * bindView reads entries by index and casts them to GoodsItemListDTO, so that is the element
     * type it expects.
     */
    private List<T> list;

    public FillOrderPlatGoodsListL3Adapter(Context context, List<T> list) {
        super(context, R.layout.item_order_plat_goods_detail_layout_l3, list);
        this.context=context;
        this.list=list;
    }

    @Override
    protected Object createViewHolder(View view, Object o) {
        ViewHolder viewHolder=new ViewHolder();
        viewHolder.imageView= (ImageView)view.findViewById(R.id.goods_icon);
        viewHolder.name= (TextView)view.findViewById(R.id.goods_name);
        viewHolder.saleUnitInfo= (TextView)view.findViewById(R.id.goods_sale_unit_info);
        viewHolder.price= (TextView)view.findViewById(R.id.goods_price_single_plus_count_equal_to);
        viewHolder.priceTotal= (TextView)view.findViewById(R.id.goods_price_total);
        return viewHolder;
    }




    static class ViewHolder{
        ImageView imageView;
        TextView name;
        TextView priceTotal;
        TextView saleUnitInfo;
        TextView price;
    }

    @Override
    protected void bindView(Object viewHolder, int i, View view) {
        ViewHolder holder= (ViewHolder) viewHolder;
        NewDsdOrderSettleL3RespEntity.DataBean.GoodsListDTO.GoodsItemListDTO data= (NewDsdOrderSettleL3RespEntity.DataBean.GoodsListDTO.GoodsItemListDTO)list.get(i);
        holder.name.setText(data.goodsName);
        //单位：20箱
        holder.saleUnitInfo.setText("单位："+ StringUtil.returnBlankIfNull(data.spuSalesUnitName));
        //¥628.0x2=
        holder.price.setText("¥"+ PriceTool.format(data.goodsPrice)+"x"+data.goodsAmount+"=");
        //¥1256.0
        holder.priceTotal.setText("¥"+PriceTool.format(data.goodsMoney));//支付的商品的合价

        PicassoUtils.loadImg(data.goodsImage, holder.imageView);
    }

}
