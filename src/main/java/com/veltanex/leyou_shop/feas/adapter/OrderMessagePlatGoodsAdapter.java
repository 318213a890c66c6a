/*
 * Shows platform goods of an order as read-only list rows, one OrderMessageEntity.GoodsBean per
 * position. It uses the same row view ids as OrderMessageGoodsAdapter but has no edit mode and no
 * listener. The selection area and stepper buttons are always hidden, and the quantity always
 * carries an "x" prefix.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.OrderMessageEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

/**
 * 平台商品
 *
 */

public class OrderMessagePlatGoodsAdapter<T> extends BaseCommonAdapter<T> {

    private Activity mContext;
    /**
     * Same list as passed to the base class; bindView reads goods from it by position.
     */
    private List<T> result;

    public OrderMessagePlatGoodsAdapter(Activity mContext, int layoutId, List<T> result) {
        super(mContext, layoutId, result);
        this.result = result;
        this.mContext = mContext;
    }

    @Override
    protected Object createViewHolder(View convertView, Object item) {
        // Looks up each row view once; bindView casts this holder back to fill it.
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
        // Every element must be a GoodsBean, whatever T is, or the cast throws ClassCastException.
        OrderMessageEntity.GoodsBean bean = (OrderMessageEntity.GoodsBean) result.get(position);

        PicassoUtils.loadImg(bean.picture, holder.ivPic); // 加载商品图片
        holder.tvName.setText(bean.name); // 商品名
        holder.tvSpec.setText(bean.spec); // 商品规格

        // A null or empty price still builds the text, e.g. "￥null", but the view is then set to
        // GONE, while "9.9" is shown as "￥9.9".
        holder.tvPrice.setText("￥" + bean.price); // 商品价格
        if (!TextUtils.isEmpty(bean.price)) {
            holder.tvPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrice.setVisibility(View.GONE);
        }
        // For example num "2" is shown as "x2".
        holder.tvNum.setText("x" + bean.num); // 商品数量

        // The whole selection layout is hidden, together with the stepper buttons, on every bind.
        holder.llSelected.setVisibility(View.GONE);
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
