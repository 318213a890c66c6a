/*
 * Lists live-stream coupons, filling each row with a title, a rule, an amount, an optional
 * live-room name, a fixed type label and a validity date. The status given to the constructor
 * applies to the whole list. It picks one background and one stamp for every row alike. Tapping a
 * row sends the coupon's id and live-room name to the OnUseClickListener.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponListEntity;

public class LiveCouponsAdapter extends BaseQuickAdapter<LiveCouponListEntity
        .LiveCouponsList, BaseViewHolder> {

    private Context mContext;
    private OnUseClickListener onUseClickListener;
    /**
     * Fixed for the adapter's lifetime. The switch matches only "UN_USED", "USED" and "EXPIRE", so
     * any other value leaves the background and stamp as the layout defines them.
     */
    private String status;

    public LiveCouponsAdapter(Context context, String status) {
        super(R.layout.items_live_coupon_list_layout);
        this.mContext = context;
        this.status = status;
    }

    public void setOnUseClickListener(OnUseClickListener listener) {
        this.onUseClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCouponListEntity.LiveCouponsList item) {
        // A new holder is built on every bind, so its findViewById lookups run each time a row is
        // shown.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tvTitle.setText(item.title);
        holder.tvContent.setText(item.rule);
        holder.djqPrice.setText(item.money);
        // With no live-room name the line is removed from the layout. Visibility is set in both
        // branches because the row view may have shown a coupon with a name before.
        if (TextUtils.isEmpty(item.liveName)) {
            holder.tvLiveName.setVisibility(View.GONE);
        } else {
            holder.tvLiveName.setVisibility(View.VISIBLE);
            holder.tvLiveName.setText("指定直播间：" + item.liveName);
        }
        // Every row gets the same type label, whatever the coupon's data.
        holder.tvType.setText("直播券");
        switch (status) {
            case "UN_USED":
                // Unused coupons get the red background and no stamp, while used and expired ones
                // share the gray background and differ only in the stamp image.
                holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_red);
                holder.use_status_img.setVisibility(View.GONE);
                break;
            case "USED":
                holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                holder.use_status_img.setVisibility(View.VISIBLE);
                holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext,
                        R.drawable.used_img));
                break;
            case "EXPIRE":
                holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                holder.use_status_img.setVisibility(View.VISIBLE);
                holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext,
                        R.drawable.expired_img));
                break;
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty liveName is passed as "", so the listener never receives null
                // for the room name.
                onUseClickListener.useClick(item.couponId, TextUtils.isEmpty(item.liveName) ? "" : item.liveName);
            }
        });
        // The deadline text is shown as it arrives, with only a label in front.
        holder.tvTime.setText("有效期: " + item.deadTime);
    }

    /**
     * Plain holder used only to group this row's views; convert builds a fresh one from
     * helper.itemView each time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        LinearLayout detailLayout;
        TextView tvTitle, tvContent, tvTime, tvType, tvLiveName;
        TextView djqPrice;
        LinearLayout cartMoneyLayout;
        ImageView use_status_img;

        public ViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.list_item_fl_layout);
            cartMoneyLayout = (LinearLayout) view.findViewById(R.id.cart_money_layout);
            use_status_img = (ImageView) view.findViewById(R.id.use_status_img);
            detailLayout = (LinearLayout) view.findViewById(R.id.list_item_fl_detail_layout);
            tvTitle = (TextView) view.findViewById(R.id.list_item_fl_title);
            tvContent = (TextView) view.findViewById(R.id.list_item_fl_content);
            tvLiveName = (TextView) view.findViewById(R.id.list_item_live_name);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            djqPrice = (TextView) view.findViewById(R.id.djq_price);
            tvTime = (TextView) view.findViewById(R.id.list_item_fl_time);
        }
    }

    /**
     * Receives the tapped coupon's couponId and its live-room name, which is empty when the coupon
     * names no room.
     */
    public interface OnUseClickListener {
        void useClick(String id, String liveName);
    }
}
