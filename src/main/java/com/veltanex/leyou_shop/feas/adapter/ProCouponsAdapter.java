/*
 * Shows product coupons as cards, one CouponsFlEntity.Fl per row. The status string given at
 * construction applies to every card and picks the card background, the used or expired stamp and
 * whether the use button shows. Tapping the use button posts three string events on the default
 * EventBus. Tapping the card passes the coupon id to the registered OnUseClickListener. Cards
 * whose isShow is "1" get an expiry tip before the validity text.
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
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.rich_text.TitleTipUtils;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 产品券的适配器
 */

public class ProCouponsAdapter extends BaseQuickAdapter<CouponsFlEntity.Fl, BaseViewHolder> {

    private Context mContext;

    private OnUseClickListener onUseClickListener;
    /**
     * Only "UN_USED", "USED" and "EXPIRE" change the card's look, and any other value leaves those
     * views as the layout or an earlier bind left them.
     */
    private String status;

    /**
     * The card layout is fixed here, and the row data is supplied later through the base adapter.
     */
    public ProCouponsAdapter(Context context, String status) {
        super(R.layout.items_cash_coupons_layout);
        this.mContext = context;
        this.status = status;
    }

    /**
     * Must be set before any card is tapped, because the card's click handler calls it directly.
     */
    public void setOnUseClickListener(OnUseClickListener onUseClickListener) {
        this.onUseClickListener = onUseClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CouponsFlEntity.Fl item) {
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tvTitle.setText(item.name);
        holder.tvContent.setText(item.useRuleStr);
        holder.tvType.setText("产品券");
        holder.tv_q_type.setVisibility(View.GONE);
        // Passes the range of the last character of money, e.g. "50元" has length 3 and gives 2 to
        // 3, so money must not be null.
        UiUtils.textSpanSize1(holder.djqPrice, item.money, item.money.length() -1, item.money.length());
        // A Java switch on a null String throws NullPointerException, so status must be set.
        switch (status) {
            case "UN_USED":
                holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_red);
                holder.use_status_img.setVisibility(View.GONE);
                holder.goUse.setVisibility(View.VISIBLE);
                break;
            case "USED":
                holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                holder.use_status_img.setVisibility(View.VISIBLE);
                holder.goUse.setVisibility(View.GONE);
                holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.used_img));

                break;
            case "EXPIRE":
                holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                holder.use_status_img.setVisibility(View.VISIBLE);
                holder.goUse.setVisibility(View.GONE);
                holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.expired_img));
                break;
        }
        holder.goUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three events are posted in this order, each a plain string that subscribers
                // elsewhere match on.
                EventBus.getDefault().post("shopping");
                EventBus.getDefault().post("coupon_finish");
                EventBus.getDefault().post("SignTakeCouponActivity_FINISH_TAG");
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only the coupon id, read from this row's item when the card is tapped.
                onUseClickListener.useClick(item.id);
            }
        });

        // isShow "1" shows the "即将过期" tip with the validity text, and any other value, including
        // null, shows only the validity text.
        if (TextUtils.equals("1", item.isShow)) {
            TitleTipUtils.titleTipUtils(mContext, holder.tvTime, "即将过期", "有效期：" + item.timeStr, 10f, 12, 20);
        } else {
            holder.tvTime.setText("有效期: " + item.timeStr);

        }
        // A null or empty payType shows the label with nothing after it rather than "null".
        holder.tvPayType.setText("支付方式：" + (TextUtils.isEmpty(item.payType) ? "" : item.payType));
    }

    /**
     * Built again for each convert call from the row's itemView, looking up every view by id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        LinearLayout cartMoneyLayout;
        ImageView use_status_img;
        LinearLayout detailLayout;
        TextView tvTitle;
        TextView tvContent;
        TextView tvType;
        TextView djqPrice;
        TextView tvTime;
        TextView goUse;
        TextView tv_q_type;
        TextView tvPayType;

        public ViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.list_item_fl_layout);
            cartMoneyLayout = (LinearLayout) view.findViewById(R.id.cart_money_layout);
            use_status_img = (ImageView) view.findViewById(R.id.use_status_img);
            detailLayout = (LinearLayout) view.findViewById(R.id.list_item_fl_detail_layout);
            tvTitle = (TextView) view.findViewById(R.id.list_item_fl_title);
            tvContent = (TextView) view.findViewById(R.id.list_item_fl_content);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            djqPrice = (TextView) view.findViewById(R.id.djq_price);
            tvTime = (TextView) view.findViewById(R.id.list_item_fl_time);
            goUse = (TextView) view.findViewById(R.id.go_use);
            tv_q_type = (TextView) view.findViewById(R.id.tv_q_type);
            tvPayType = (TextView) view.findViewById(R.id.list_item_pay_type);
        }
    }

    /**
     * Receives the id of the coupon whose card was tapped.
     */
    public interface OnUseClickListener {
        void useClick(String id);
    }
}
