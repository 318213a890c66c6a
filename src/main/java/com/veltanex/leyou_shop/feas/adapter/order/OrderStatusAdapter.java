/*
 * Feeds a ListView that draws an order's status history as a timeline, one row per OrderStatus
 * showing its time and name. getView picks the dot image, the text colour and which of the views
 * above and below the dot are visible, from the row's position and the list size. The first row is
 * always red, and the later rows are grey with the line running between neighbouring rows.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.OrderStatusEntity;

import java.util.List;

public class OrderStatusAdapter extends BaseAdapter {
    private List<OrderStatusEntity.OrderStatus> orderStatuses;
    private Context mContext;

    public OrderStatusAdapter(Context context, List<OrderStatusEntity.OrderStatus> status) {
        mContext = context;
        orderStatuses = status;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        if (orderStatuses != null) {
            return orderStatuses.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, not the status entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            //获得ListView每一个item的布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history, null,
                    false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.image);
            holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.top_view = (TextView) convertView.findViewById(R.id.top_view);
            holder.down_view = (TextView) convertView.findViewById(R.id.down_view);
            //将holder与view进行绑定
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call, and the styling below covers every position for each list
        // size, so a recycled row keeps nothing stale.
        OrderStatusEntity.OrderStatus status = orderStatuses.get(position);
        holder.tvOrderTime.setText(status.time);
        holder.tvOrderState.setText(status.name);
        // Single entry: no line on either side, red text and the single dot.
        if (orderStatuses.size() == 1) {
            holder.top_view.setVisibility(View.INVISIBLE);
            holder.down_view.setVisibility(View.INVISIBLE);
            holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext,R.color.comment_text_color_red));
            holder.img.setBackgroundResource(R.drawable.iv_yuan_single);
        }
        // Two entries: the first is red with only its lower line, the second grey with only its
        // upper line and the other dot.
        if (orderStatuses.size() == 2) {
            if (position == 0) {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext,R.color.comment_text_color_red));
                holder.top_view.setVisibility(View.INVISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.drawable.iv_yuan_single);
            } else {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext,R.color.comment_text_color_gray94));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.INVISIBLE);
                holder.img.setBackgroundResource(R.drawable.iv_yuan_two);
            }
        }
        // Three or more: the first and last rows look as with two entries; middle rows, such as
        // position 1 of 3, are grey with both lines shown so the timeline passes through.
        if (orderStatuses.size() > 2) {
            if (position == 0) {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext,R.color.comment_text_color_red));
                holder.top_view.setVisibility(View.INVISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.drawable.iv_yuan_single);
            } else if (position == orderStatuses.size() - 1) {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext,R.color.comment_text_color_gray94));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.INVISIBLE);
                holder.img.setBackgroundResource(R.drawable.iv_yuan_two);
            } else {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext,R.color.comment_text_color_gray94));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.drawable.iv_yuan_two);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tvOrderTime;
        TextView tvOrderState;
        TextView top_view;
        TextView down_view;
    }
}
