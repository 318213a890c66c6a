/*
 * Lists orders placed on a customer's behalf. Each row shows the customer name, creation time,
 * price, item count and a grid of goods thumbnails, with confirm and cancel buttons. Clicks go to
 * the one ItemClickListener set through setItemClickListener; while none is set, clicks do
 * nothing. Each bind builds a ViewHolder over the row and attaches new click handlers that capture
 * the order being bound.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ProductImgKlhAdapter;
import com.veltanex.leyou_shop.feas.network.response.InsteadOrderEntity;
import com.veltanex.leyou_shop.feas.util.DateUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 代客下单适配器
 */
public class InsteadOrderListAdapter extends BaseQuickAdapter<InsteadOrderEntity.InsteadOrder.InsteadOrderList, BaseViewHolder> {

    /**
     * Read when a click happens, not at bind time, so it can be set or replaced after rows are
     * bound.
     */
    private ItemClickListener itemClickListener;
    private Context mContext;

    public InsteadOrderListAdapter(Context mContext) {
        super(R.layout.items_instead_order_list_layout);
        this.mContext = mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, InsteadOrderEntity.InsteadOrder.InsteadOrderList orderList) {
        InsteadOrderListAdapter.ViewHolder holder = new InsteadOrderListAdapter.ViewHolder(helper.itemView);
        holder.userOrderName.setText(orderList.customerName);

        // A non-empty createTime without "-" is parsed as epoch milliseconds and formatted. One containing
        // "-" is shown as given. A non-numeric value without "-" makes Long.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(orderList.createTime) && !orderList.createTime.contains("-")) {
            holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(orderList.createTime)));
        } else {
            holder.orderTime.setText((TextUtils.isEmpty(orderList.createTime) ? "" : orderList.createTime));
        }

        // Null or empty clears the price. A price containing "￥" loses its first character before
        // formatting, e.g. "￥12.5" becomes "12.5".
        if (TextUtils.isEmpty(orderList.orderPrice)) {
            holder.orderPrice.setText("");
        } else {
            if (orderList.orderPrice.contains("￥")) {
                PriceTool.scaleFormat(orderList.orderPrice.substring(1), holder.orderPrice);
            } else {
                PriceTool.scaleFormat(orderList.orderPrice, holder.orderPrice);
            }
        }

        // prosAmt is inserted as is, e.g. 4 gives "共4件".
        holder.orderTotalCount.setText("共" + orderList.prosAmt + "件");
        // The more-goods icon shows only for more than three goods, e.g. 4 goods show it; a null
        // list or up to three hide it.
        if (orderList.goods != null) {
            if (orderList.goods.size() <= 3) {
                holder.moreProImg.setVisibility(View.GONE);
            } else {
                holder.moreProImg.setVisibility(View.VISIBLE);
            }
        } else {
            holder.moreProImg.setVisibility(View.GONE);
        }
        if (orderList.goods != null) {
            // The grid gets an image for every goods entry, not only the first three. A null list
            // yields an empty adapter, so a reused row drops its old thumbnails.
            List<String> pictures = new ArrayList<>();
            for (InsteadOrderEntity.InsteadOrder.InsteadOrderList.Goods goods : orderList.goods) {
                pictures.add(goods.goodsImage);
            }
            holder.productGrid.setAdapter(new ProductImgKlhAdapter(mContext, pictures));
        } else {
            holder.productGrid.setAdapter(new ProductImgKlhAdapter(mContext, new ArrayList<String>()));
        }
        // The grid is disabled so it shows no press feedback and its items do not react to clicks.
        holder.productGrid.setClickable(false);
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);

        holder.orderSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the bound order together with its goods list, which may be null.
                    itemClickListener.onOrderSureClick(orderList, orderList.goods);
                }
            }
        });
        holder.orderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time, so it reflects where the row currently
                    // is; RecyclerView reports -1 while the row has no position, such as during
                    // removal.
                    itemClickListener.onOrderCanCelClick(orderList.yid, helper.getAdapterPosition());
                }
            }
        });


    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView moreProImg;
        public LinearLayout orderListLyout;
        public LinearLayout proDetailsLayout;
        public TextView orderPrice;
        public TextView orderTotalCount;
        public TextView userOrderName;
        public TextView orderEndTime;
        public TextView orderSure;
        public TextView orderCancel;
        public LinearLayout orderSureLayout;
        public GridView productGrid;
        public TextView orderTime;


        public ViewHolder(View view) {
            super(view);

            orderListLyout = (LinearLayout) view.findViewById(R.id.order_list_layout);
            moreProImg = (ImageView) view.findViewById(R.id.more_pro_img);
            orderPrice = (TextView) view.findViewById(R.id.order_price_text);
            orderTotalCount = (TextView) view.findViewById(R.id.product_count);
            userOrderName = (TextView) view.findViewById(R.id.user_order_name);
            orderSure = (TextView) view.findViewById(R.id.order_sure);
            orderCancel = (TextView) view.findViewById(R.id.order_cancel);
            orderEndTime = (TextView) view.findViewById(R.id.order_end_time);

            orderSureLayout = (LinearLayout) view.findViewById(R.id.order_sure_layout);
            productGrid = (GridView) view.findViewById(R.id.product_grid);
            orderTime = (TextView) view.findViewById(R.id.order_time);
            proDetailsLayout = (LinearLayout) view.findViewById(R.id.pro_detail_layout);
            proDetailsLayout = (LinearLayout) view.findViewById(R.id.pro_detail_layout);
        }
    }


    /**
     * Receives the confirm and cancel clicks from each row; both methods are called from view
     * click handlers on the main thread.
     */
    public interface ItemClickListener {
        //点击确认订单
        void onOrderSureClick(InsteadOrderEntity.InsteadOrder.InsteadOrderList   insteadOrderList, List<InsteadOrderEntity.InsteadOrder.InsteadOrderList.Goods> goodsListEntities);

        //点击取消订单
        void onOrderCanCelClick(String orderId, int position);

    }

    /**
     * Subtracts the current time from a millisecond timestamp string and returns the difference as
     * text. For example, now plus 60000 gives "60000", and a past time gives a negative value.
     * Empty or null input gives "", and non-numeric text throws NumberFormatException.
     */
    private String getEndTime(String currentDate) {
        if (TextUtils.isEmpty(currentDate)) {
            return "";
        } else {
            return String.valueOf(Long.parseLong(currentDate) - System.currentTimeMillis());
        }
    }


}
