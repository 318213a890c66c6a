/*
 * Shows the goods of an order as list rows, one OrderMessageEntity.GoodsBean per position, using
 * the row layout that the base adapter inflates. createViewHolder looks up the row's views once,
 * and bindView fills them from the bean. The isShow flag, fixed at construction, switches every
 * row between an editable form (selection icon, plus and minus buttons, bare quantity) and a
 * read-only form (quantity prefixed with "x", no buttons). Taps are passed to the registered
 * listener by row position, and the caller changes the data itself.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.OrderMessageEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

/**
 * 商品信息适配器
 *
 */

public class OrderMessageGoodsAdapter<T> extends BaseCommonAdapter<T> {

    private Activity mContext;
    /**
     * Chosen once in the constructor, so every row uses the same mode until a new adapter is made.
     */
    private boolean isShow;
    /**
     * Holds the same list that was given to the base class; bindView reads items from it by
     * position.
     */
    private List<T> result;
    /**
     * Read at bind time, so rows bound before it is set get no click handlers until they are bound
     * again.
     */
    private OrderMessageGoodsAdapterLinstener listener;

    public void setOrderMessageGoodsAdapterListener(OrderMessageGoodsAdapterLinstener listener) {
        this.listener = listener;
    }

    public OrderMessageGoodsAdapter(Activity mContext, int layoutId, List<T> result, boolean isShow) {
        super(mContext, layoutId, result);
        this.result = result;
        this.mContext = mContext;
        this.isShow = isShow;
    }

    @Override
    protected Object createViewHolder(View convertView, Object item) {
        // Finds each row view by id and keeps it in a holder that bindView casts back and fills.
        ViewHolder holder = new ViewHolder();
        holder.layout = (LinearLayout) convertView.findViewById(R.id.list_item_product_layout);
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
        // The element must be a GoodsBean whatever T is, or the cast throws ClassCastException.
        OrderMessageEntity.GoodsBean bean = (OrderMessageEntity.GoodsBean) result.get(position);

        PicassoUtils.loadImg(bean.picture, holder.ivPic); // 加载商品图片
        holder.tvName.setText(bean.name); // 商品名
        holder.tvSpec.setText(bean.spec); // 商品规格

        // The text is set even when price is empty and the view is then hidden, e.g. price "12.5"
        // shows "￥12.5", while a null price builds "￥null" but TextUtils.isEmpty(null) is true so
        // it stays GONE.
        holder.tvPrice.setText("￥" + bean.price); // 商品价格
        if (!TextUtils.isEmpty(bean.price)) {
            holder.tvPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrice.setVisibility(View.GONE);
        }
        holder.tvNum.setText(bean.num); // 商品数量
        if (isShow) { // 可编辑
            holder.ivSelected.setVisibility(View.VISIBLE);
            // TextUtils.equals accepts null, so a null deleteFlag falls to the unselected icon
            // rather than throwing.
            if (TextUtils.equals("0", bean.deleteFlag)) { // 0是选中
                holder.ivSelected.setImageResource(R.mipmap.select_true);
            } else { // 其他为未选中
                holder.ivSelected.setImageResource(R.mipmap.select_un);
            }
            // Editable rows show the bare count, e.g. "3", next to the stepper buttons.
            holder.tvNum.setText(bean.num);
            holder.ivPlus.setVisibility(View.VISIBLE);
            holder.ivMinus.setVisibility(View.VISIBLE);
        } else { // 不可编辑
            // INVISIBLE keeps the icon's space in the row, unlike the GONE used for the stepper
            // buttons.
            holder.ivSelected.setVisibility(View.INVISIBLE);
            // Read-only rows show the count with a prefix, e.g. num "3" gives "x3".
            holder.tvNum.setText("x" + bean.num); // 商品数量
            holder.ivPlus.setVisibility(View.GONE);
            holder.ivMinus.setVisibility(View.GONE);
        }

        // Each lambda captures the position this row was bound at, and a later bind of the same
        // view replaces these handlers with ones for its new position.
        if (listener != null) {
            holder.layout.setOnClickListener(view -> listener.selectedOnClick(position));
            holder.ivPlus.setOnClickListener(view -> listener.plusOnClick(position));
            holder.ivMinus.setOnClickListener(view -> listener.minusOnClick(position));
            holder.tvNum.setOnClickListener(view -> listener.numOnClick(position));
        }
    }

    private class ViewHolder {
        public LinearLayout layout;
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

    /**
     * Each callback gets only the row position, so the implementer finds the bean in its own list
     * and rebinds the list after changing it.
     */
    public interface OrderMessageGoodsAdapterLinstener {
        void selectedOnClick(int position);

        void plusOnClick(int position);

        void minusOnClick(int position);

        void numOnClick(int position);
    }
}
