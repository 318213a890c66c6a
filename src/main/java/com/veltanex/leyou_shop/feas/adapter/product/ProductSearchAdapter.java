/*
 * Binds search results in one of two row styles, chosen by the ppId set on the adapter. When ppId
 * is "0", only a title block is shown. Otherwise a product block shows the name, spec, formatted
 * price and a quantity stepper, and its minus and plus taps go to an OnClickAddCloseListenter. The
 * product image is loaded in both styles. ppId is read inside convert, so after setPpId the list
 * has to be rebound before existing rows switch style. setOnClickAddCloseListenter must be called
 * before a stepper is tapped.
 */
package com.veltanex.leyou_shop.feas.adapter.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.listener.OnClickAddCloseListenter;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;

public class ProductSearchAdapter extends BaseQuickAdapter<ProductListEntity.ProductList, BaseViewHolder> {
    private Context mContext;
    private OnClickAddCloseListenter onClickAddCloseListenter = null;
    /**
     * Selects the row style: null or any value other than "0" gives the product style, since
     * TextUtils.equals treats null as unequal to "0".
     */
    private String ppId;

    public void setPpId(String ppId) {
        this.ppId = ppId;
    }

    public ProductSearchAdapter(Context context) {
        super(R.layout.items_product_search);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProductListEntity.ProductList item) {

        final ViewHolder viewHolder = new ViewHolder(helper.itemView);

        // Each branch sets the visibility of both blocks, so a recycled row shows only the style
        // chosen for the current item.
        if (TextUtils.equals("0", ppId)) {
            viewHolder.tcLayout.setVisibility(View.VISIBLE);
            viewHolder.spLayout.setVisibility(View.GONE);
            viewHolder.tcTitle.setText(item.title);
        } else {
            viewHolder.tcLayout.setVisibility(View.GONE);
            viewHolder.spLayout.setVisibility(View.VISIBLE);
            viewHolder.spName.setText(item.name);
            viewHolder.spSpec.setText(item.spec);
            // An empty or null price clears the text instead of formatting it, so no stale price
            // stays on a recycled row; otherwise PriceTool.scaleFormat writes the value into the
            // view.
            if(TextUtils.isEmpty(item.price)) {
                viewHolder.spPrice.setText("");
            } else {
                PriceTool.scaleFormat(item.price, viewHolder.spPrice);
            }

            viewHolder.spNum.setText(item.num);
            // The whole stepper (minus, count, plus) is hidden when num is "0", empty or null, and
            // shown for any other string; for example, num "3" shows all three views and num "0"
            // hides all three.
            if (TextUtils.equals("0", item.num) || TextUtils.isEmpty(item.num)) {
                viewHolder.spJian.setVisibility(View.GONE);
                viewHolder.spNum.setVisibility(View.GONE);
                viewHolder.spJia.setVisibility(View.GONE);
            } else {
                viewHolder.spJian.setVisibility(View.VISIBLE);
                viewHolder.spNum.setVisibility(View.VISIBLE);
                viewHolder.spJia.setVisibility(View.VISIBLE);
            }

            viewHolder.spNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            viewHolder.spJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arguments are the action code, the position read at tap time, the item id,
                    // its current num, the isCola flag, the item, num again, the plus icon view, 0
                    // and null; the adapter itself never changes num.
                    onClickAddCloseListenter.onItemClick(1, helper.getLayoutPosition(), item.id, item.num, item.isCola, item, item.num, viewHolder.spJia, 0, null);//减:1
                }
            });

            viewHolder.spJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the same arguments as the minus tap except for the action code; both
                    // taps hand over the plus icon view.
                    onClickAddCloseListenter.onItemClick(2, helper.getLayoutPosition(), item.id, item.num, item.isCola, item, item.num, viewHolder.spJia, 0, null);//加:2

                }
            });
        }

        // Runs after either branch, so the picture is set for title rows and product rows alike.
        PicassoUtils.loadImg(item.picture, viewHolder.pic);
    }

    public void setOnClickAddCloseListenter(OnClickAddCloseListenter onClickAddCloseListenter1) {
        this.onClickAddCloseListenter = onClickAddCloseListenter1;
    }

    /**
     * Holds the views of both row styles; the title block and the product block live in one layout
     * and are switched by visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView pic;
        LinearLayout tcLayout;
        TextView tcTitle;
        TextView tcContent;

        LinearLayout spLayout;
        TextView spName;
        TextView spSpec;
        TextView spPrice;

        ImageView spJian;
        TextView spNum;
        ImageView spJia;

        public ViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.list_item_product_layout);
            pic = (ImageView) view.findViewById(R.id.list_item_product_img);

            tcLayout = (LinearLayout) view.findViewById(R.id.list_item_product_tc);
            tcTitle = (TextView) view.findViewById(R.id.list_item_product_tc_title);
            tcContent = (TextView) view.findViewById(R.id.list_item_product_tc_content);

            spLayout = (LinearLayout) view.findViewById(R.id.list_item_product_sp);
            spName = (TextView) view.findViewById(R.id.list_item_product_sp_name);
            spSpec = (TextView) view.findViewById(R.id.list_item_product_sp_spec);
            spPrice = (TextView) view.findViewById(R.id.list_item_product_sp_price);

            spJian = (ImageView) view.findViewById(R.id.list_item_product_sp_jian);
            spNum = (TextView) view.findViewById(R.id.list_item_product_sp_num);
            spJia = (ImageView) view.findViewById(R.id.list_item_product_sp_jia);
        }
    }
}
