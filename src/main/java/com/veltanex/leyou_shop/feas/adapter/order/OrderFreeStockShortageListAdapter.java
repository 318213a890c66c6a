/*
 * Lists free-goods stock shortage messages through the createViewHolder and bindView hooks of
 * BaseCommonAdapter. Although the adapter is generic in T, bindView casts every element to
 * AllGoodsListDTO.FreeGoodsStockDetail. The list must therefore hold only that type, or binding
 * throws ClassCastException.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;

import java.util.List;

public class OrderFreeStockShortageListAdapter<T> extends BaseCommonAdapter<T> {

    private Context context;
    /**
     * This is the same list reference passed to the superclass; bindView reads each row's entry
     * from it by position.
     */
    private List<T> list;

    public OrderFreeStockShortageListAdapter(Context context, List<T> list) {
        super(context, R.layout.items_fill_order_zp_stock_layout, list);
        this.context = context;
        this.list = list;
    }

    @Override
    protected Object createViewHolder(View view, Object convertView) {
        // The message view is looked up once when the row's holder is created and reused on later
        // binds.
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.inventory_text);

        return holder;
    }

    @Override
    protected void bindView(Object holder, int position, View view) {
        ViewHolder h = (ViewHolder) holder;
        OrderInfoEntity.OrderInfoData.AllGoodsListDTO.FreeGoodsStockDetail freeGoodsStockDetail = (OrderInfoEntity.OrderInfoData.AllGoodsListDTO.FreeGoodsStockDetail) list.get(position);

        // A null or empty message shows as "", clearing any text left from a reused row.
        h.message.setText(TextUtils.isEmpty(freeGoodsStockDetail.message) ? "" : freeGoodsStockDetail.message);

    }

    static class ViewHolder {

        TextView message;

        ViewHolder() {

        }
    }
}
