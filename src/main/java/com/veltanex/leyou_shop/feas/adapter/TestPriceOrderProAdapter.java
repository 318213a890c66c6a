/*
 * Binds one order product per row: it loads the picture, shows the name and builds an HTML price
 * line from the box quantity and box net price strings. When both parse above zero, the row shows
 * quantity x unit price = total in red. When only the quantity is positive, it shows a rounded box
 * count and the not-for-sale label; otherwise the price line is blank. The stock line appears only
 * when a stock string exists, and mul supplies the total.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.TestOrderEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单商品列表适配器
 */
public class TestPriceOrderProAdapter extends BaseQuickAdapter<TestOrderEntity.ProItem, TestPriceOrderProAdapter.ViewHolder> {

    /**
     * Built once in the constructor and reused for every row; one placeholder covers loading,
     * empty URI and failure, and RGB_565 with in-sample scaling keeps thumbnails small in memory.
     */
    private DisplayImageOptions optionsThumbNail;
    private Context mContext;
    private List list;


    public TestPriceOrderProAdapter(List list) {
        super(R.layout.list_item_submit_order_pro, list);
        this.list = list;
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img2)        // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.no_img2)    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.no_img2)        // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
                .build();                                    // 创建配置过得DisplayImageOption对象
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double mul(double v1, double v2) {
        // BigDecimal(double) takes the exact binary value of each double, so the product is formed
        // exactly and rounded back once by doubleValue; 2.5 x 12.5 gives 31.25.
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
        return b1.multiply(b2).doubleValue();
    }

    @Override

    protected void convert(ViewHolder helper, TestOrderEntity.ProItem item) {
        // Needs ImageLoader to be initialised before the first bind.
        ImageLoader.getInstance().displayImage(item.picture, helper.picImg, optionsThumbNail);

        helper.nameTv.setText(item.zzprodec);

        // The null checks run before parsing so null strings never reach parseDouble; a non-null
        // string that is not a number still throws NumberFormatException. Example: cumCfQty "2.50"
        // and netPrice "12.5" render 2.5(箱) x ¥12.50 = ¥31.25.
        if (item.cumCfQty != null && item.netPrice != null && Double.parseDouble(item.netPrice) > 0 && Double.parseDouble(item.cumCfQty) > 0) {
            // 显示箱数、单价和总价
            double tmpCum = Double.parseDouble(item.cumCfQty);  // 箱购买数量
            double tmpNetPur = Double.parseDouble(item.netPrice);  // 箱单价
            double totalPrice = mul(tmpCum,tmpNetPur);

            // "0.00" forces two decimals, so 12.5 prints as 12.50.
            DecimalFormat format = new DecimalFormat("0.00");
            StringBuilder sb = new StringBuilder();
            // The box count is shown unrounded, so it matches the value used for the total.
            sb.append(BigDecimal.valueOf(tmpCum).stripTrailingZeros().toPlainString());
            sb.append("(箱)");
            sb.append(" x ");

            sb.append("<font color=\"#FF0000\">");
            sb.append("\u00a5");
            sb.append(format.format(tmpNetPur));
            sb.append("</font>");

            sb.append(" = ");

            sb.append("<font color=\"#FF0000\">");
            sb.append("\u00a5");
            sb.append(format.format(totalPrice));

            helper.numTv.setText(Html.fromHtml(sb.toString()));
            // Each branch sets both the text and the label visibility because recycled rows would
            // otherwise keep the previous product's state.
            helper.tvNotForSale.setVisibility(View.GONE);

        } else if (item.cumCfQty != null && Float.parseFloat(item.cumCfQty) > 0) {
            // 显示箱数
            StringBuilder sb = new StringBuilder();
            sb.append("<font color=\"#FF0000\"> x ");
            // The quantity is rounded to whole boxes here, so 2.5 shows as x 3(箱) and 2.4 as x
            // 2(箱).
            sb.append(Math.round(Float.parseFloat(item.cumCfQty)));
            sb.append("(箱)");

            helper.numTv.setText(Html.fromHtml(sb.toString()));
            // Reached when the price is missing or not positive but boxes were ordered.
            helper.tvNotForSale.setVisibility(View.VISIBLE);

        } else {
            helper.numTv.setText("");
            helper.tvNotForSale.setVisibility(View.GONE);
        }
        // 库存
        if (TextUtils.isEmpty(item.dsdStock)) {
            // TextUtils.isEmpty treats null and "" alike.
            helper.tvDsdStock.setVisibility(View.GONE);
        } else {
            helper.tvDsdStock.setVisibility(View.VISIBLE);
            helper.tvDsdStock.setText("库存：" + item.dsdStock + "箱");
        }
    }


    /**
     * Holds the row's views, looked up once per inflated layout, so convert only sets content.
     */
    public static class ViewHolder extends BaseViewHolder {
        ImageView picImg;
        TextView nameTv;
        TextView numTv;
        TextView tvNotForSale;
        TextView tvDsdStock;

        public ViewHolder(View itemView) {
            super(itemView);
            this.picImg = (ImageView) itemView.findViewById(R.id.list_item_submit_order_pro_img);
            this.nameTv = (TextView) itemView.findViewById(R.id.list_item_submit_order_pro_name);
            this.numTv = (TextView) itemView.findViewById(R.id.list_item_submit_order_pro_num);
            this.tvNotForSale = (TextView) itemView.findViewById(R.id.tv_not_for_sale);
            this.tvDsdStock = (TextView) itemView.findViewById(R.id.tv_stock_num);
        }
    }
}
