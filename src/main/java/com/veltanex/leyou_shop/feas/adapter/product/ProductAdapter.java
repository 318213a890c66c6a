/*
 * Binds product list entries to items_product rows in one of three presentations chosen by
 * categoryType and ppId, which the host sets before binding. A categoryType of "1" shows the SKU
 * view driven by amount. The ppIds "ACT" and "PLAT_ACTIVITY" show a title-only card, and any other
 * ppId shows the goods view driven by num. Taps on minus, plus and the count text are forwarded to
 * OnClickAddCloseListenter (action 1 or 2) and to OnNumClick, with the row's current layout
 * position. The adapter never changes a quantity itself; listeners are read from the fields at
 * click time, so their setters must run before the user taps.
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

public class ProductAdapter extends BaseQuickAdapter<ProductListEntity.ProductList, BaseViewHolder> {


    /**
     * Only the value "1" matters, and it is tested before ppId, so it overrides any ppId. Null or
     * any other value falls through to the ppId branches.
     */
    private String categoryType;

    /**
     * "ACT" and "PLAT_ACTIVITY" select the activity card. "PACT" keeps the goods layout but hides
     * spec, brand and all quantity controls.
     */
    private String ppId;

    private Context mContext;

    public ProductAdapter(Context mContext) {

        super(R.layout.items_product);
        this.mContext = mContext;
    }

    /**
     * Takes effect only on rows bound afterwards; rows already on screen keep their old
     * presentation until they are rebound.
     */
    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }
    /**
     * Receives minus (action 1) and plus (action 2) taps. The plus call also passes the spJia
     * view, where the minus call passes null.
     */
    private  OnClickAddCloseListenter onClickAddCloseListenter = null;
    private OnNumClick onNumClick;

    public void setOnNumClick(OnNumClick onNumClick) {
        this.onNumClick = onNumClick;
    }

    public void setPpId(String ppId) {
        this.ppId = ppId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListEntity.ProductList item) {

        // A new holder is built on every bind, repeating all findViewById lookups. It wraps the
        // recycled helper.itemView, so it writes into whatever row is being reused.
        ProductAdapter.ViewHolder viewHolder = new ProductAdapter.ViewHolder(helper.itemView);

        if (TextUtils.equals("1", categoryType)) {
            //商品分类下进入商品列表
            viewHolder.tcLayout.setVisibility(View.GONE);
            viewHolder.spLayout.setVisibility(View.VISIBLE);

            viewHolder.spName.setText(item.skuName);
            // Spec and sales unit are joined straight after the label, with no separator between
            // them.
            viewHolder.spSpec.setText("规格:" + item.spuSpecs + item.spuSalesUnitName);
            PicassoUtils.loadImg(item.skuImage, viewHolder.pic);

            // All three controls are made visible first, then the amount test below hides minus
            // and count; plus stays visible in every case.
            viewHolder.spNum.setVisibility(View.VISIBLE);
            viewHolder.spJian.setVisibility(View.VISIBLE);
            viewHolder.spJia.setVisibility(View.VISIBLE);

            viewHolder.spNum.setText(item.amount);

            // Example: amount "3" shows minus and the count; "0", "" or null hides both, leaving
            // only the plus button.
            if (!TextUtils.equals("0", item.amount) && !TextUtils.isEmpty(item.amount)) {
                viewHolder.spJian.setVisibility(View.VISIBLE);
                viewHolder.spNum.setVisibility(View.VISIBLE);
            } else {
                viewHolder.spJian.setVisibility(View.GONE);
                viewHolder.spNum.setVisibility(View.GONE);
            }
            // An empty price is cleared explicitly so a recycled row doesn't keep the previous
            // item's price.
            if (TextUtils.isEmpty(item.actualPrice)) {
                viewHolder.spPrice.setText("");
            } else {
                PriceTool.scaleFormat(item.actualPrice, viewHolder.spPrice);
            }
            viewHolder.spJia.setVisibility(View.VISIBLE);
            viewHolder.spNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so it reports the row's current
                    // position even if items moved after binding. A null or empty amount is sent
                    // as "0".
                    onNumClick.onClick(helper.getLayoutPosition(), TextUtils.isEmpty(item.amount)?"0":item.amount, item);
                }
            });

            viewHolder.spJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action 1 means minus. The normalized amount goes in the quantity slot, and
                    // item.num is passed further along as a separate argument.
                    onClickAddCloseListenter.onItemClick(1, helper.getLayoutPosition(),
                            item.id, TextUtils.isEmpty(item.amount)?"0":item.amount, item.isCola, item, item.num, null, 0, null);
                }
            });
            viewHolder.spJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action 2 means plus. Apart from the action code, it differs from the minus
                    // call only by passing spJia instead of null.
                    onClickAddCloseListenter.onItemClick(2, helper.getLayoutPosition(),
                            item.id, TextUtils.isEmpty(item.amount)?"0":item.amount, item.isCola, item, item.num, viewHolder.spJia, 0, null);
                }
            });
        } else if (TextUtils.equals("ACT", ppId) || TextUtils.equals("PLAT_ACTIVITY", ppId)) {
            //活动
            viewHolder.tcLayout.setVisibility(View.VISIBLE);
            viewHolder.spLayout.setVisibility(View.GONE);
            // The activity card uses picture and name rather than the skuImage and skuName fields
            // the category branch uses.
            PicassoUtils.loadImg(item.picture, viewHolder.pic);
            viewHolder.tcTitle.setText(item.name);
        } else {
            //非活动
            viewHolder.tcLayout.setVisibility(View.GONE);
            viewHolder.spLayout.setVisibility(View.VISIBLE);
            viewHolder.spName.setText(item.name);
            PicassoUtils.loadImg(item.picture, viewHolder.pic);

            // "PACT" goods show only name, image and price.
            if (TextUtils.equals("PACT", ppId)) {
                viewHolder.spSpec.setVisibility(View.GONE);
                viewHolder.tvBrandName.setVisibility(View.GONE);
                viewHolder.spNum.setVisibility(View.GONE);
                viewHolder.spJian.setVisibility(View.GONE);
                viewHolder.spJia.setVisibility(View.GONE);

            } else {
                viewHolder.spSpec.setVisibility(View.VISIBLE);
                // A null or empty spec shows the label with nothing after it.
                viewHolder.spSpec.setText("规格:" + (TextUtils.isEmpty(item.spec) ? "" : item.spec));
                viewHolder.tvBrandName.setVisibility(View.VISIBLE);
                viewHolder.tvBrandName.setText(TextUtils.isEmpty(item.brandCompanyName) ? "" : item.brandCompanyName);
                viewHolder.spNum.setVisibility(View.VISIBLE);
                viewHolder.spJian.setVisibility(View.VISIBLE);
                viewHolder.spJia.setVisibility(View.VISIBLE);

                // Goods mode reads num where category mode reads amount; the same rule applies:
                // "0", empty or null hides minus and count.
                viewHolder.spNum.setText(item.num);

                if (!TextUtils.equals("0", item.num) && !TextUtils.isEmpty(item.num)) {
                    viewHolder.spJian.setVisibility(View.VISIBLE);
                    viewHolder.spNum.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.spJian.setVisibility(View.GONE);
                    viewHolder.spNum.setVisibility(View.GONE);
                }
                viewHolder.spJia.setVisibility(View.VISIBLE);
                viewHolder.spNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the category branch, num is passed as is, without mapping empty
                        // to "0".
                        onNumClick.onClick(helper.getLayoutPosition(), item.num, item);
                    }
                });
                viewHolder.spJian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickAddCloseListenter.onItemClick(1, helper.getLayoutPosition(),
                                item.id, item.num, item.isCola, item, item.num, null, 0, null);
                    }
                });
                viewHolder.spJia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickAddCloseListenter.onItemClick(2, helper.getLayoutPosition(),
                                item.id, item.num, item.isCola, item, item.num, viewHolder.spJia, 0, null);
                    }
                });
            }
            // Runs for both "PACT" and ordinary goods. An empty price blanks the field instead of
            // formatting it.
            if (TextUtils.isEmpty(item.price)) {
                viewHolder.spPrice.setText("");
            } else {
                PriceTool.scaleFormat(item.price, viewHolder.spPrice);
            }
        }
    }

    public void setOnClickAddCloseListenter(OnClickAddCloseListenter onClickAddCloseListenter) {
        this.onClickAddCloseListenter = onClickAddCloseListenter;
    }

    /**
     * Caches the row's child views, looked up by ID from items_product.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        ImageView pic;
        LinearLayout tcLayout;
        TextView tcTitle;
        TextView tcContent;
        TextView tvBrandName;
        LinearLayout spLayout;
        TextView spName;
        TextView spSpec;
        TextView spPrice;
        ImageView spJian;
        TextView spNum;
        ImageView spJia;

        public ViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.list_item_product_layout);

            pic = (ImageView) itemView.findViewById(R.id.list_item_product_img);

            tcLayout = (LinearLayout) itemView.findViewById(R.id.list_item_product_tc);
            tcTitle = (TextView) itemView.findViewById(R.id.list_item_product_tc_title);
            tcContent = (TextView) itemView.findViewById(R.id.list_item_product_tc_content);
            tvBrandName = (TextView) itemView.findViewById(R.id.list_item_product_brand_name);

            spLayout = (LinearLayout) itemView.findViewById(R.id.list_item_product_sp);
            spName = (TextView) itemView.findViewById(R.id.list_item_product_sp_name);
            spSpec = (TextView) itemView.findViewById(R.id.list_item_product_sp_spec);
            spPrice = (TextView) itemView.findViewById(R.id.list_item_product_sp_price);
            spJian = (ImageView) itemView.findViewById(R.id.list_item_product_sp_jian);
            spNum = (TextView) itemView.findViewById(R.id.list_item_product_sp_num);
            spJia = (ImageView) itemView.findViewById(R.id.list_item_product_sp_jia);
        }
    }

    /**
     * Receives the row position, the quantity string shown in the tapped count, and the bound
     * item.
     */
    public interface OnNumClick {
        void onClick(int position, String num, ProductListEntity.ProductList mProductListEntities);
    }
}
