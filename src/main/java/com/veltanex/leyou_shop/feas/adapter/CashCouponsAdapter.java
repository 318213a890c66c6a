/*
 * Recycler adapter that draws coupon cards from CouponsFlEntity.Fl items in
 * items_cash_coupons_layout, styled for a single status fixed at construction: UN_USED, USED or
 * EXPIRE. convert wraps each item view in a local ViewHolder and fills the title, rules, amount,
 * validity and payment type. It then picks the background, stamp image and button visibility by
 * status. The go-use button posts string events on the default EventBus, and a tap on the card
 * reports the coupon id through OnUseClickListener, which must be set before cards are tapped.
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
import com.veltanex.leyou_shop.feas.custom_view.rich_text.TitleTipUtils;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券适配器（按状态显示：未使用的，已使用的，已过期的）
 */

public class CashCouponsAdapter extends BaseQuickAdapter<CouponsFlEntity.Fl, BaseViewHolder> {

    private Context mContext;
    private OnUseClickListener onUseClickListener;
    /**
     * Set once in the constructor, so every card in this adapter takes the same branch of the
     * status switch.
     */
    private String status;

    public CashCouponsAdapter(Context context, String status) {
        super(R.layout.items_cash_coupons_layout);
        this.mContext = context;
        this.status = status;
    }

    public void setOnUseClickListener(OnUseClickListener onUseClickListener) {
        this.onUseClickListener = onUseClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsFlEntity.Fl item) {
        final CouponsFlEntity.Fl entity = item;
        // A new holder is built on every bind, so findViewById runs for each card each time it is
        // bound.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tvTitle.setText(entity.name);
        holder.tvContent.setText(entity.useRuleStr);
        holder.tvType.setText("优惠券");
        holder.tv_q_type.setVisibility(View.GONE);
        // The range passed covers only the last character of money. For example, "20元" (length 3)
        // gives 2 to 3, so UiUtils.textSpanSize1 is handed just that final character's range.
        UiUtils.textSpanSize1(holder.djqPrice,entity.money,entity.money.length()-1,entity.money.length());

        // A status other than the three cases changes none of the background, stamp or button
        // settings. The card then keeps whatever the layout or an earlier bind left there.
        switch (status) {
            case "UN_USED":
                holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_red);//背景图（红色）
                holder.use_status_img.setVisibility(View.GONE);
                holder.goUse.setVisibility(View.VISIBLE);
                break;
            case "USED":

                holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);//背景图（灰色）
                holder.use_status_img.setVisibility(View.VISIBLE);
                holder.goUse.setVisibility(View.GONE);
                // USED and EXPIRE share the gray background and hidden button, and differ only in
                // the stamp drawable.
                holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.used_img));//优惠券已使用背景图
                break;
            case "EXPIRE":

                holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                holder.use_status_img.setVisibility(View.VISIBLE);
                holder.goUse.setVisibility(View.GONE);
                holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.expired_img));//优惠券过期背景图
                break;
        }

        holder.goUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three separate string events are posted in this order. Any subscriber on the
                // default bus that handles a matching string reacts, so renaming a string here
                // requires renaming it in that subscriber too.
                EventBus.getDefault().post("shopping");
                EventBus.getDefault().post("coupon_finish");
                EventBus.getDefault().post("SignTakeCouponActivity_FINISH_TAG");
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUseClickListener.useClick(entity.id);
            }
        });

        // isShow "1" draws the validity line through TitleTipUtils with a 即将过期 tag. Any other
        // value, null included, writes the plain validity text.
        if (TextUtils.equals("1", entity.isShow)) {
            TitleTipUtils.titleTipUtils(mContext, holder.tvTime, "即将过期", "有效期：" + entity.timeStr, 10.0F, 12, 20);
        } else {
            holder.tvTime.setText("有效期: " + entity.timeStr);
        }

        // A null or empty payType prints just the label with nothing after it.
        holder.tvPayType.setText("支付方式：" + (TextUtils.isEmpty(entity.payType)?"":entity.payType));
    }

    public interface OnUseClickListener {
        void useClick(String id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        LinearLayout cartMoneyLayout;
        ImageView use_status_img;
        LinearLayout detailLayout;
        TextView tvTitle, tvContent, tvType, djqPrice, tvTime;
        TextView goUse;
        TextView tv_q_type;
        TextView tvPayType;

        public ViewHolder(View itemview) {
            super(itemview);
            layout = itemview.findViewById(R.id.list_item_fl_layout);
            cartMoneyLayout = (LinearLayout) itemview.findViewById(R.id.cart_money_layout);
            use_status_img = itemview.findViewById(R.id.use_status_img);
            detailLayout = itemview.findViewById(R.id.list_item_fl_detail_layout);
            tvTitle = (TextView) itemview.findViewById(R.id.list_item_fl_title);
            tvContent = (TextView) itemview.findViewById(R.id.list_item_fl_content);
            tvType = (TextView) itemview.findViewById(R.id.tv_type);
            djqPrice = itemview.findViewById(R.id.djq_price);
            tvTime = (TextView) itemview.findViewById(R.id.list_item_fl_time);
            goUse = (TextView) itemview.findViewById(R.id.go_use);
            tv_q_type = (TextView) itemview.findViewById(R.id.tv_q_type);
            tvPayType = itemview.findViewById(R.id.list_item_pay_type);

        }
    }
}
