/*
 * Binds coupon entities into RecyclerView rows through BaseQuickAdapter, which inflates
 * items_coupons_layout and calls convert for each item. convert fills the title and, based on the
 * type code and the platform type, the content line, the price text and the two badges. Next, the
 * status given at construction picks the card background and either the use button or a used or
 * expired stamp. Last, it wires the button to post three EventBus strings and the row to open a
 * detail view, then writes the validity period and the payment method.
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
import com.veltanex.leyou_shop.feas.tools.CouponDetailShowUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券adapter:
 * 说过目前显示、暂时需要有已使用、未使用、已过期
 */
public class CouponsAdapter extends BaseQuickAdapter<CouponsFlEntity.Fl, BaseViewHolder> {

    private Context mContext;
    /**
     * One status covers every row of the adapter and is matched in convert against UN_USED, USED
     * and EXPIRE. Any other value changes none of the background, stamp or button views.
     */
    private String status;

    public CouponsAdapter(Context mContext, String status) {
        super(R.layout.items_coupons_layout);
        this.mContext = mContext;
        this.status = status;
    }

    /**
     * Caches the row's views by id. convert builds one of these on every bind from
     * helper.itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cartMoneyLayout;

        public LinearLayout detailLayout;

        public TextView tvTitle, tvContent, tvType, djqPrice, tvTime, goUse, tv_q_type, tvPayType;

        public ImageView use_status_img;

        public ViewHolder(View view) {
            super(view);
            cartMoneyLayout = view.findViewById(R.id.cart_money_layout);
            use_status_img = view.findViewById(R.id.use_status_img);

            detailLayout = view.findViewById(R.id.list_item_fl_detail_layout);
            tvTitle = view.findViewById(R.id.list_item_fl_title);
            tvContent = view.findViewById(R.id.list_item_fl_content);
            tvType = view.findViewById(R.id.tv_type);
            djqPrice = view.findViewById(R.id.djq_price);
            tvTime = view.findViewById(R.id.list_item_fl_time);
            goUse = view.findViewById(R.id.go_use);
            tv_q_type = view.findViewById(R.id.tv_q_type);
            tvPayType = view.findViewById(R.id.list_item_pay_type);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final CouponsFlEntity.Fl item) {
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tvTitle.setText(item.name);
        // Type P is a product coupon: tvType shows the product label and the platform badge
        // tv_q_type is hidden.
        if (TextUtils.equals("P", item.type)) {
            //产品券 item.type equals P
            holder.tvContent.setText(item.amt + " " + item.skuName);
            holder.tvType.setText("产品券");
            holder.tvType.setVisibility(View.VISIBLE);
            holder.tv_q_type.setVisibility(View.GONE);
            // The span range covers only the last character of amt; for a 4-character amt, start
            // is 3 and end is 4.
            UiUtils.textSpanSize1(holder.djqPrice, item.amt, item.amt.length() - 1, item.amt.length());
        } else if (TextUtils.equals("M", item.type)) { //金额券
            //金额券：一个区域显示商品信息金额和商品，另一个区域显示金额和
            holder.tvContent.setText(item.amt + (TextUtils.isEmpty(item.skuName) ? "" : ("  " + "仅限购买" + item.skuName + "使用")));
            // For type M, the content line adds the purchase restriction only when skuName is
            // non-empty, and the platform badge is shown.
            holder.tv_q_type.setVisibility(View.VISIBLE);
            // The price text is made to end in 元 so that the last-character span falls on it: an
            // amt of "20" becomes "20元" with range 2 to 3.
            if (item.amt.contains("元")) {
                UiUtils.textSpanSize1(holder.djqPrice, item.amt, item.amt.length() - 1, item.amt.length());
            } else {
                String a = item.amt + "元";
                UiUtils.textSpanSize1(holder.djqPrice, a, a.length() - 1, a.length());
            }

            //红色 BRAND:代金券 T 橙色 PLAT：平台券 Y
            if (TextUtils.equals(item.platType, "BRAND")) {
                holder.tv_q_type.setText("品牌券");
                holder.tv_q_type.setBackgroundResource(R.drawable.common_btn_round_red);
                holder.tvType.setText("代金券");
                holder.tvType.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(item.platType, "PLAT")) {
                holder.tv_q_type.setText("平台券");
                holder.tv_q_type.setBackgroundResource(R.drawable.full_round_corner_bg_orange);
                // minMoney is parsed as a double and truncated, so "100.00" shows 满100减, while
                // "0.5" truncates to 0 and hides the badge.
                if (!TextUtils.isEmpty(item.minMoney) && Double.valueOf(item.minMoney).intValue() > 0) {
                    holder.tvType.setText("满" + Double.valueOf(item.minMoney).intValue() + "减");
                    holder.tvType.setVisibility(View.VISIBLE);
                } else {
                    holder.tvType.setVisibility(View.GONE);
                }

            } else if (TextUtils.equals(item.platType, "CATER")) {
                holder.tv_q_type.setText("餐饮券");
                holder.tvType.setVisibility(View.GONE);
                holder.tv_q_type.setBackgroundResource(R.drawable.full_round_corner_bg_orange);
            } else {//其他"通用券
                // Any platType other than BRAND, PLAT or CATER, null included, is shown as a
                // general coupon with the red badge.
                holder.tv_q_type.setText("通用券");
                holder.tvType.setVisibility(View.GONE);
                holder.tv_q_type.setBackgroundResource(R.drawable.common_btn_round_red);
            }
        }
        if (status.equals("UN_USED")) {
            holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_red);
            holder.use_status_img.setVisibility(View.GONE);
            holder.goUse.setVisibility(View.VISIBLE);
        } else if (status.equals("USED")) {
            holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
            holder.use_status_img.setVisibility(View.VISIBLE);
            holder.goUse.setVisibility(View.GONE);
            holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.used_img));
        } else if (status.equals("EXPIRE")) {
            holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
            holder.use_status_img.setVisibility(View.VISIBLE);
            holder.goUse.setVisibility(View.GONE);
            holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.expired_img));
        }

        // The three strings go to the default EventBus in this order. What they cause depends on
        // whoever subscribes.
        holder.goUse.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post("shopping");
                EventBus.getDefault().post("coupon_finish");
                EventBus.getDefault().post("SignTakeCouponActivity_FINISH_TAG");
            }
        }));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //套餐券跳转
                if (item.gsbProsListDto.size() <= 1) {
                    // A coupon with at most one entry in gsbProsListDto opens the single-coupon
                    // detail, and one with more opens the package detail. The list must be
                    // non-null for size() to run.
                    CouponDetailShowUtil.yhqDetail(mContext, item);
                } else {
                    CouponDetailShowUtil.flDetail(mContext, item);
                }
            }
        });
        // An isShow of "1" draws the validity line through TitleTipUtils with an expiring-soon
        // tag. Any other value gets plain text.
        if (TextUtils.equals("1", item.isShow)) {
            TitleTipUtils.titleTipUtils(mContext, holder.tvTime, "即将过期", "有效期：" + item.timeStr,
                    10, 12, 20);
        } else {
            holder.tvTime.setText("有效期: " + item.timeStr);
        }
        // A null or empty payType leaves only the label.
        holder.tvPayType.setText("支付方式：" + (!TextUtils.isEmpty(item.payType) ? item.payType : ""));
    }
}
