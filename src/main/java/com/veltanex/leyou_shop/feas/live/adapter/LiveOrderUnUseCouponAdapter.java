/*
 * Renders coupon rows for the live-shop order screen. The base adapter inflates
 * list_item_live_fillorder_unuse_coupon, createViewHolder looks up the row's views, and bindView
 * fills them from the coupon at the given position. Each row shows the title, rule text, money
 * amount and expiry, and shows the live room the coupon is limited to only when one is set.
 */
package com.veltanex.leyou_shop.feas.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponsEntity;

import java.util.List;

/**
 * 直播商城下单 -- 优惠券
 */

public class LiveOrderUnUseCouponAdapter extends BaseCommonAdapter<LiveCouponsEntity.Coupons>{

    private Context mContext;
    private final List<LiveCouponsEntity.Coupons> list;

    public LiveOrderUnUseCouponAdapter(Context context, List<LiveCouponsEntity.Coupons> list) {
        super(context, R.layout.list_item_live_fillorder_unuse_coupon, list);
        this.mContext = context;
        this.list = list;
    }

    @Override
    protected Object createViewHolder(View rowView, Object tag) {
        // bindView casts its tag to ViewHolder, so the object returned here must be the holder it
        // receives, and the two methods must stay in step.
        ViewHolder holder = new ViewHolder();
        holder.layout = (RelativeLayout) rowView.findViewById(R.id.list_item_fl_layout);
        holder.tvTitle = (TextView) rowView.findViewById(R.id.list_item_fl_title);
        holder.tvContent = (TextView) rowView.findViewById(R.id.list_item_fl_content);
        holder.tvType = (TextView) rowView.findViewById(R.id.tv_type);
        holder.tvTime = (TextView) rowView.findViewById(R.id.list_item_fl_time);
        holder.djqPrice =  rowView.findViewById(R.id.djq_price);
        holder.tvLiveName = rowView.findViewById(R.id.list_item_live_name);
        return holder;
    }

    @Override
    protected void bindView(Object tag, int position, View convertView) {
        ViewHolder holder = (ViewHolder) tag;
        // Reads from the list kept in the constructor, so position must index the same list that
        // was given to the base class.
        LiveCouponsEntity.Coupons entity = list.get(position);
        holder.tvTitle.setText(entity.title);
        holder.tvTime.setText("有效期: " + entity.deadTime);
        holder.tvContent.setText(entity.rule);
        holder.djqPrice.setText(entity.money);
        // Visibility is set in both branches so that a reused row does not keep the live-room line
        // from an earlier coupon. An empty or null liveName collapses the line with GONE.
        if (TextUtils.isEmpty(entity.liveName)){
            holder.tvLiveName.setVisibility(View.GONE);
        }else {
            holder.tvLiveName.setVisibility(View.VISIBLE);
            holder.tvLiveName.setText("指定直播间: " + entity.liveName);
        }
    }
    static class ViewHolder{
        RelativeLayout layout;
        TextView tvTitle;
        TextView tvContent;
        TextView tvType;
        TextView tvTime;
        TextView tvLiveName;
        TextView djqPrice;
    }
}
