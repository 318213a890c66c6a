/*
 * Binds the products of a price test order into list_item_submit_order_pro rows showing picture,
 * the zzprodec name, a quantity line and an optional dsd stock line. The quantity line has three
 * cases. With a positive cumCfQty and a positive netPrice it shows quantity times price equals a
 * total from mul. With only a positive quantity it shows the rounded quantity and reveals the
 * not-for-sale label. Otherwise it is cleared. Each element is cast to TestOrderEntity.ProItem,
 * whatever T is.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.TestOrderEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class TestPriceOrderProByDSDAdapter<T> extends BaseCommonAdapter<T> {

    private Context context;
    private List<T> list;
    public TestPriceOrderProByDSDAdapter(Context context, List<T> list) {
        super(context, R.layout.list_item_submit_order_pro, list);
        this.context = context;
        this.list = list;
    }

    static class ViewHolder {
        ImageView picImg;
        TextView nameTv;
        TextView numTv;
        TextView tvNotForSale;//不可售
        TextView tvDsdStock;//dsd库存

    }

    @Override
    protected Object createViewHolder(View view, Object convertView) {
        ViewHolder holder = new ViewHolder();
        holder.picImg = (ImageView) view.findViewById(R.id.list_item_submit_order_pro_img);
        holder.nameTv = (TextView) view.findViewById(R.id.list_item_submit_order_pro_name);
        holder.numTv = (TextView) view.findViewById(R.id.list_item_submit_order_pro_num);
        holder.tvNotForSale = view.findViewById(R.id.tv_not_for_sale);
        holder.tvDsdStock = view.findViewById(R.id.tv_stock_num);

        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int i, View view) {
        ViewHolder viewHolder1 = (ViewHolder) viewHolder;
        TestOrderEntity.ProItem pro = (TestOrderEntity.ProItem) list.get(i);

        PicassoUtils.loadImg(pro.picture, viewHolder1.picImg);

        viewHolder1.nameTv.setText(pro.zzprodec);
        //求经销价，做乘法计算
        if (pro.cumCfQty != null && pro.netPrice != null && Double.parseDouble(pro.netPrice) > 0 && Double.parseDouble(pro.cumCfQty) > 0) {
            double cumQty = Double.parseDouble(pro.cumCfQty);
            double netPrice = Double.parseDouble(pro.netPrice);
            // Example: cumCfQty "2.50" and netPrice "12" give 30.0, shown as "2.5(箱) x ¥12.00 =
            // ¥30.00" with price and total in red.
            double disPrice = mul(cumQty, netPrice);
            DecimalFormat df = new DecimalFormat("0.00");

            // The quantity is shown unrounded, so it matches the value used for the total.
            String str = BigDecimal.valueOf(cumQty).stripTrailingZeros().toPlainString() + "(箱)" + " x " + "<font color=\"#FF0000\">" + "¥" + df.format(netPrice) + "</font>" + " = " + "<font color=\"#FF0000\">" + "¥" + df.format(disPrice);
            viewHolder1.numTv.setText(Html.fromHtml(str));
            viewHolder1.tvNotForSale.setVisibility(View.GONE);
        } else if (pro.cumCfQty != null && Float.parseFloat(pro.cumCfQty) > 0) {
            // Reached when the quantity is positive but netPrice is null or not positive. The
            // quantity is rounded, so "2.5" shows " x 3(箱)". A non-numeric quantity or price
            // throws NumberFormatException in the tests above.
            String str = "<font color=\"#FF0000\">" + " x " + Math.round(Float.parseFloat(pro.cumCfQty)) + "(箱)";
            viewHolder1.numTv.setText(Html.fromHtml(str));
            viewHolder1.tvNotForSale.setVisibility(View.VISIBLE);
        } else {
            viewHolder1.numTv.setText("");
            viewHolder1.tvNotForSale.setVisibility(View.GONE);
        }
        //dsd库存
        if (TextUtils.isEmpty(pro.dsdStock)) {
            viewHolder1.tvDsdStock.setVisibility(View.GONE);
        } else {
            viewHolder1.tvDsdStock.setVisibility(View.VISIBLE);
            viewHolder1.tvDsdStock.setText("库存：" + pro.dsdStock + "箱");
        }

    }

    /**
     * 提供乘法运算
     *
     * @return 两个参数的乘积
     */
    public static double mul(double v1, double v2) {
        // new BigDecimal(double) keeps each argument's exact binary value, so the product is exact
        // until doubleValue rounds it back to the nearest double. Rounding to two places for
        // display is left to the caller's DecimalFormat.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }
}
