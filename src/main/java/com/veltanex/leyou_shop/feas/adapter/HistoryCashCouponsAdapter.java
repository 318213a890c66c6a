/*
 * Renders coupon rows that all share one status given at construction. Each row shows the coupon
 * name, its usage rule, a type label, the amount with its last character sized separately, the
 * validity text and the payment type. The shared status chooses the card background and whether a
 * "used" or "expired" stamp is shown. A listener can be registered through setOnUseClickListener.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.rich_text.TitleTipUtils;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

/**
 * 现金券适配器
 */
public class HistoryCashCouponsAdapter extends BaseQuickAdapter<CouponsFlEntity.Fl, BaseViewHolder> {

    private Context mContext;
    private String status;

    /**
     * status is used in a string switch, so it must be non-null or convert throws
     * NullPointerException.
     */
    public HistoryCashCouponsAdapter(Context context, String status) {
        super(R.layout.items_cash_coupons_layout);
        this.mContext = context;
        this.status = status;
    }

    /**
     * 优惠券点击事件
     */
    public interface OnUseClickListener {
        void useClick(String couponId);
    }

    /**
     * Receives coupon ids through useClick once it has been set by setOnUseClickListener.
     */
    private OnUseClickListener onUseClickListener;

    public void setOnUseClickListener(OnUseClickListener onUseClickListener) {
        this.onUseClickListener = onUseClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CouponsFlEntity.Fl item) {
        // Builds a fresh holder on each bind, so all eleven views are looked up again every time a
        // row is shown.
        final ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tvTitle.setText(item.name);
        holder.tvContent.setText(item.useRuleStr);
        // Type "M" shows "代金券", and any other value, null included, shows "产品劵".
        if (TextUtils.equals(item.type, "M")) {
            holder.tvType.setText("代金券");
        } else {
            holder.tvType.setText("产品劵");
        }
        holder.tv_q_type.setVisibility(View.GONE);
        // Passes the range amt.length() - 1 to amt.length(), which is the last character; for
        // "50元" that is 2 to 3. A null amt throws NullPointerException.
        UiUtils.textSpanSize1(holder.djqPrice, item.amt, item.amt.length() - 1, item.amt.length());
        // "UN_USED" gets the red card and no stamp, while "USED" and "EXPIRE" get the gray card
        // with their stamp images. The "go use" view is hidden in all three cases, and any other
        // status changes nothing here.
        switch (status) {
            case "UN_USED":
                holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_red);
                holder.use_status_img.setVisibility(View.GONE);
                holder.goUse.setVisibility(View.GONE);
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

        // When isShow is "1", TitleTipUtils draws the validity text with a "即将过期" tip; otherwise
        // the plain text is set.
        if (TextUtils.equals("1", item.isShow)) {
            TitleTipUtils.titleTipUtils(mContext, holder.tvTime, "即将过期", "有效期：" + item.timeStr, 10, 12, 20);
        } else {
            holder.tvTime.setText("有效期: " + item.timeStr);
        }

        // An empty or null payType leaves only the label.
        holder.tvPayType.setText("支付方式: " + (TextUtils.isEmpty(item.payType) ? "" : item.payType));
    }

    /**
     * Holds the views of one coupon row, each found by its id in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cartMoneyLayout;
        ImageView use_status_img;
        LinearLayout detailLayout;
        TextView tvTitle, tvContent, tvType, djqPrice, tvTime, goUse, tv_q_type, tvPayType;

        public ViewHolder(View itemView) {
            super(itemView);
            cartMoneyLayout = itemView.findViewById(R.id.cart_money_layout);
            use_status_img = itemView.findViewById(R.id.use_status_img);
            detailLayout = itemView.findViewById(R.id.list_item_fl_detail_layout);
            tvTitle = itemView.findViewById(R.id.list_item_fl_title);
            tvContent = itemView.findViewById(R.id.list_item_fl_content);
            tvType = itemView.findViewById(R.id.tv_type);
            djqPrice = itemView.findViewById(R.id.djq_price);
            tvTime = itemView.findViewById(R.id.list_item_fl_time);
            goUse = itemView.findViewById(R.id.go_use);
            tv_q_type = itemView.findViewById(R.id.tv_q_type);
            tvPayType = itemView.findViewById(R.id.list_item_pay_type);
        }
    }
}
