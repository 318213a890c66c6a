/*
 * Lists order products for a dealer order in a ListView through BaseCommonAdapter, using the same
 * layout and view holder as the plain product adapter. bindView casts each element to ProsDTO.
 * When a price is present it shows "price x count = total" with the total in red. When no price is
 * present it shows only the case count.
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
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OrderInfoProByDsdAdapter<T> extends BaseCommonAdapter<T> {

    private Context context;
    private List<T> list;


    public OrderInfoProByDsdAdapter(Context context, List<T> data) {
        super(context, R.layout.item_order_info_pro_layout, data);
        this.context = context;
        this.list = data;
    }

    @Override
    protected Object createViewHolder(View parent, Object itemData) {
        ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) parent.findViewById(R.id.list_item_fill_order_icon);
        holder.name = (TextView) parent.findViewById(R.id.list_item_fill_order_name);
        holder.price = (TextView) parent.findViewById(R.id.list_item_fill_order_price);
        holder.remark = (TextView) parent.findViewById(R.id.tv_remark);
        return holder;
    }

    @Override
    protected void bindView(Object vh, int position, View convertview) {
        ViewHolder viewHolder = (ViewHolder) vh;
        OrderInfoEntity.OrderInfoData.AllGoodsListDTO.ProsDTO pro = (OrderInfoEntity.OrderInfoData.AllGoodsListDTO.ProsDTO) list.get(position);

        viewHolder.name.setText(pro.name);
        double mPrice;

        // Multiplies price by count, treating an empty value as 0. For example, "3.20" times "5"
        // gives 16.0, and non-numeric text throws. The result is used only when a price is
        // present.
        mPrice = TextUtils.isEmpty(pro.price) ? 0 : Double.parseDouble(pro.price) * (TextUtils.isEmpty(pro.num) ? 0 : Integer.parseInt(pro.num));
        DecimalFormat df = new DecimalFormat("#0.00");
        String mPriceStr = TextUtils.isEmpty(pro.price) ? "" : "¥" + pro.price;
        String mNum = TextUtils.isEmpty(pro.num) ? 0 + "" : pro.num;
        String texts = mPriceStr + "x" + mNum + "=¥" + df.format(mPrice);
        // With no price the row shows the raw count as cases, for example num "6" shows "6箱", and
        // no span is applied.
        if (TextUtils.isEmpty(pro.price)) {
            viewHolder.price.setText(pro.num + "箱");
        } else {
            viewHolder.price.setText(texts);
            // With the example above, texts is "¥3.20x5=¥16.00" and the red span covers "¥16.00",
            // after the last "=".
            UiUtils.textSpanColor(viewHolder.price, texts, ContextCompat.getColor(mContext, R.color.comment_text_color_red), texts.lastIndexOf("=") + 1);
        }

        PicassoUtils.loadImg(pro.picture, viewHolder.imageView);

    }

    /**
     * 聚合类，用于索引条目中的视图，方法的复用
     */
    static class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView price;
        TextView remark;
    }
}
