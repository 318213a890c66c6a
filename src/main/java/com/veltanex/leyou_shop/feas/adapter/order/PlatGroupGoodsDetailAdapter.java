/*
 * Adapts a list of ProductListEntity.ProductList entries into item_order_plat_goods_detail_layout
 * rows through BaseCommonAdapter's createViewHolder/bindView pair. createViewHolder looks up the
 * image, name and price views, and bindView fills them for each position. The type parameter does
 * not type the data: bindView casts every element, so the list must hold ProductList objects or
 * binding throws ClassCastException. Entries without a price show only a box count, and priced
 * entries show a price line with a red total.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.text.DecimalFormat;
import java.util.List;

public class PlatGroupGoodsDetailAdapter<T> extends BaseCommonAdapter<T> {
    private Context context;
    private List<T> list;

    public PlatGroupGoodsDetailAdapter(Context context, List<T> list) {
        super(context, R.layout.item_order_plat_goods_detail_layout, list);
        this.context = context;
        this.list = list;
    }

    static class ViewHolder {
        ImageView imageView;//商品图片
        TextView name;//商品名称
        TextView price;//商品价格
        TextView remark;//备注
    }

    @Override
    protected Object createViewHolder(View view, Object convertView) {
        ViewHolder holder = new ViewHolder();
        holder.imageView = view.findViewById(R.id.goods_icon);
        holder.name = view.findViewById(R.id.goods_name);
        holder.price = view.findViewById(R.id.goods_price);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View view) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ProductListEntity.ProductList productList = (ProductListEntity.ProductList) list.get(position);
        holder.name.setText(productList.name);
        PicassoUtils.loadImg(productList.picture, holder.imageView);
        // The quantity is num, or amt when num is empty. Example: price "8" and num "2" give total
        // 16.0 and "¥8x2=¥16.00". With an empty price the total stays 0.00 and nothing is parsed.
        double total = TextUtils.isEmpty(productList.price) ? 0.00 : Double.valueOf(productList.price)
                * Integer.valueOf(TextUtils.isEmpty(productList.num) ? productList.amt : productList.num).intValue();
        String proPrice = (TextUtils.isEmpty(productList.price) ? "" : "¥" + productList.price) + "x" + (TextUtils.isEmpty(productList.num) ? productList.amt : productList.num)
                + "=¥" + new DecimalFormat("#0.00").format(total);
        if (TextUtils.isEmpty(productList.price)) {
            // Without a price only the count is shown, so amt "5" with an empty num gives "5箱".
            holder.price.setText((TextUtils.isEmpty(productList.num) ? productList.amt : productList.num) + "箱");
        } else {
            holder.price.setText(proPrice);
            UiUtils.textSpanColor(holder.price, proPrice, ContextCompat.getColor(mContext, R.color.comment_text_color_red),
                    proPrice.lastIndexOf("=") + 1);
        }
    }
}
