/*
 * Renders a selectable list of SKU entries, each with an image, a name, a combined
 * spec/unit/flavour line and a remaining-stock line, and highlights the selected entry. convert
 * builds each row from one L3GoodSkuBean. The name colour and the container background both follow
 * item.isSelect. A tap on the container reports the row position and the item's id through
 * CallBack.proSelect. The adapter only reports taps; which row is highlighted depends on the
 * isSelect flags in the data and a rebind.
 */
package com.veltanex.leyou_shop.feas.adapter.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsDetailSkusL3RespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class ProductDetailSkuNamesListAdapter extends BaseQuickAdapter<NewDsdGoodsDetailSkusL3RespEntity.L3GoodSkuBean, BaseViewHolder> {
    public Context mContext;
    private CallBack callBack;

    public ProductDetailSkuNamesListAdapter(Context context) {
        super(R.layout.list_product_group_dtc_l3);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NewDsdGoodsDetailSkusL3RespEntity.L3GoodSkuBean result) {
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);
        viewHolder.tvSkuName.setText(result.spuName);
        PicassoUtils.loadImg(result.image, viewHolder.ivPic);
        // Builds one line of three labelled segments. An empty or null field is shown as "/" so
        // that all three labels always appear. For example, spuSpecs "500ml", no unit and
        // productFlavor "lemon" give the spec label with 500ml, the unit label with /, then the
        // flavour label with lemon.
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(result.spuSpecs)) {
            builder.append("规格：" + result.spuSpecs + " ");
        } else {
            builder.append("规格：" + "/" + " ");
        }
        if(!TextUtils.isEmpty(result.spuSalesUnitName)) {
            builder.append("单位：" + result.spuSalesUnitName + " ");
        } else {
            builder.append("单位：" + "/" + " ");
        }
        if(!TextUtils.isEmpty(result.productFlavor)) {
            builder.append("口味：" + result.productFlavor);
        } else {
            builder.append("口味：" + "/" + " ");
        }
        viewHolder.tvSkuSpec.setText(builder.toString());
        // stockFlag is appended unchanged after the remaining-stock label.
        viewHolder.tvSkuStock.setText("剩余" + result.stockFlag);
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // previous item's highlight.
        if (result.isSelect) {
            viewHolder.llContainer.setBackgroundResource(R.drawable.product_detail_red_light_bg);
            viewHolder.tvSkuName.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
        } else {
            viewHolder.llContainer.setBackgroundResource(R.drawable.product_detail_red_light_bg_ng);
            viewHolder.tvSkuName.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
        }

        viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time and can be RecyclerView.NO_POSITION (-1)
                // while the row is being removed; that value is passed on unchanged.
                callBack.proSelect(helper.getAdapterPosition(), result.id);
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Receives the tapped row position and the bound item's id.
     */
    public interface CallBack {
        void proSelect(int position, String id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llContainer;
        ImageView ivPic;
        TextView tvSkuName;
        TextView tvSkuSpec;
        TextView tvSkuStock;

        public ViewHolder(View itemView) {
            super(itemView);
            llContainer = itemView.findViewById(R.id.activity_product_detail_gridview_ll);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvSkuName = itemView.findViewById(R.id.tv_sku_name);
            tvSkuSpec = itemView.findViewById(R.id.tv_sku_spec);
            tvSkuStock = itemView.findViewById(R.id.tv_sku_stock);
        }
    }
}
