/*
 * Shows platform gift items as list rows, one OrderMessageEntity.ActivityGiftGoods per position.
 * It uses the same row view ids as the goods adapters. It fills only the picture, title and the
 * gift count with its unit, and hides the selection, price, quantity and stepper views. Rows are
 * display only and register no click handlers.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.OrderMessageEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

/**
 * 平台赠品
 *
 */

public class OrderMessagePlatGiftAdapter<T> extends BaseCommonAdapter<T> {

    private Activity mContext;
    /**
     * Same list as passed to the base class; bindView reads gifts from it by position.
     */
    private List<T> result;

    public OrderMessagePlatGiftAdapter(Activity mContext, int layoutId, List<T> result) {
        super(mContext, layoutId, result);
        this.result = result;
        this.mContext = mContext;
    }

    @Override
    protected Object createViewHolder(View convertView, Object item) {
        // Looks up the shared product-row views once for this row; bindView uses only some of
        // them.
        ViewHolder holder = new ViewHolder();
        holder.llProduct = (LinearLayout) convertView.findViewById(R.id.list_item_product_layout);
        holder.llSelected = (LinearLayout) convertView.findViewById(R.id.list_item_product_sp_selected_layout);
        holder.ivSelected = (ImageView) convertView.findViewById(R.id.list_item_product_sp_selected);
        holder.ivPic = (ImageView) convertView.findViewById(R.id.list_item_product_img);
        holder.tvName = (TextView) convertView.findViewById(R.id.list_item_product_sp_name);
        holder.tvSpec = (TextView) convertView.findViewById(R.id.list_item_product_sp_spec);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.list_item_product_sp_price);
        holder.tvNum = (TextView) convertView.findViewById(R.id.list_item_product_sp_num);
        holder.ivPlus = (ImageView) convertView.findViewById(R.id.list_item_product_sp_num_plus);
        holder.ivMinus = (ImageView) convertView.findViewById(R.id.list_item_product_sp_num_minus);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, final int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Every element must be an ActivityGiftGoods, whatever T is, or the cast throws
        // ClassCastException.
        OrderMessageEntity.ActivityGiftGoods bean = (OrderMessageEntity.ActivityGiftGoods) result.get(position);

        PicassoUtils.loadImg(bean.goodsImg, holder.ivPic); // 商品图片
        holder.tvName.setText(bean.goodsTitle); // 商品名
        // The spec line shows the gift count followed by its unit, e.g. 2 and 件 give "2件".
        holder.tvSpec.setText(bean.giftNum + bean.giftUnit); // 商品规格数量

        // These views are hidden on every bind, so each gift row looks the same whatever the
        // layout's defaults are.
        holder.llSelected.setVisibility(View.GONE);
        holder.tvPrice.setVisibility(View.GONE);
        holder.tvNum.setVisibility(View.GONE);
        holder.ivPlus.setVisibility(View.GONE);
        holder.ivMinus.setVisibility(View.GONE);
    }

    private class ViewHolder {
        public LinearLayout llProduct;
        public LinearLayout llSelected;
        public ImageView ivSelected;
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvSpec;
        public TextView tvPrice;
        public TextView tvNum;
        public ImageView ivPlus;
        public ImageView ivMinus;
    }

}
