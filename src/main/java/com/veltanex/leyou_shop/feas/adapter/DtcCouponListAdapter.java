/*
 * Binds each coupon row from its bean: value and threshold text, name, product group, validity,
 * and a look taken from the adapter-wide couponStatus rather than from the row. Clicks on "go to
 * use", details and each extra coupon are reported to onGoToUseListener. The expanded state of the
 * same-kind coupons lives on the bean in isShowList, so it survives scrolling and view recycling,
 * and toggling it redraws every row through notifyDataSetChanged. The extra-coupon area is cleared
 * and rebuilt on every bind.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.CouponPackageCouponListRespEntity;

import java.util.List;

/**
 * Coupons of the coupon wallet for one filter state. couponStatus is the state the list was asked
 * for: "1" unused, "2" used, "3" expired, "4" voided; only unused coupons offer "去使用". A row whose
 * couponVoList holds further coupons of the same kind can unfold them below it.
 */
public class DtcCouponListAdapter extends BaseCommonAdapter<CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean> {

    /**
     * Every callback fires only while a listener is set; onItemGoToUse carries no coupon, the
     * other two pass the clicked bean or extra coupon.
     */
    public interface onGoToUseListener {
        void onItemGoToUse();

        void onItemDetail(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean data);

        void onItemDetailRepeatArea(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean.CouponVoBean data);
    }

    /**
     * Applies to every row alike and cannot change after construction; a list for another status
     * needs a new adapter.
     */
    private final String couponStatus;
    private onGoToUseListener onGoToUseListener;

    public DtcCouponListAdapter(Context context, int layoutId, List<CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean> listDatas, String couponStatus) {
        super(context, layoutId, listDatas);
        this.couponStatus = couponStatus;
    }

    public void setOnGoToUseListener(onGoToUseListener onGoToUseListener) {
        this.onGoToUseListener = onGoToUseListener;
    }

    private static class ViewHolder {
        LinearLayout cartMoneyLayout;
        TextView tvDiscountValue;
        TextView tvThreshold;
        TextView tvCouponName;
        TextView tvProductGroupName;
        TextView tvValidTime;
        TextView tvGoToUse;
        ImageView ivUseStatus;
        TextView tvDetail;
        TextView tvRepeatCount;
        LinearLayout llRepeatArea;
    }

    @Override
    protected Object createViewHolder(View convertView, Object viewHolderSample) {
        ViewHolder holder = new ViewHolder();
        holder.cartMoneyLayout = (LinearLayout) convertView.findViewById(R.id.cart_money_layout);
        holder.tvDiscountValue = (TextView) convertView.findViewById(R.id.tv_discount_value);
        holder.tvThreshold = (TextView) convertView.findViewById(R.id.tv_threshold_value);
        holder.tvCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
        holder.tvProductGroupName = (TextView) convertView.findViewById(R.id.tv_product_group_name);
        holder.tvValidTime = (TextView) convertView.findViewById(R.id.tv_valid_time);
        holder.tvGoToUse = (TextView) convertView.findViewById(R.id.tv_go_to_use);
        holder.ivUseStatus = (ImageView) convertView.findViewById(R.id.iv_use_status);
        holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_coupon_detail);
        holder.tvRepeatCount = (TextView) convertView.findViewById(R.id.tv_repeat_count);
        holder.llRepeatArea = (LinearLayout) convertView.findViewById(R.id.ll_repeat_area);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View view) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Captured as final so the click listeners below act on this row's coupon even after the
        // view is reused.
        final CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean bean = mListDatas.get(position);

        holder.tvDiscountValue.setText(valueText(bean.couponType, bean.discountValue));
        holder.tvThreshold.setText(thresholdText(bean.thresholdValue));
        holder.tvCouponName.setText(bean.couponName);
        // Null or empty group means the coupon applies to all goods.
        holder.tvProductGroupName.setText(TextUtils.isEmpty(bean.productGroupName) ? "全部商品可用" : bean.productGroupName);
        holder.tvValidTime.setText(bean.startEndTime);

        // Only status "1" gets the red background and the "go to use" button; every other status
        // is gray without the button.
        boolean unused = TextUtils.equals("1", couponStatus);
        holder.cartMoneyLayout.setBackgroundResource(unused ? R.drawable.quan_red : R.drawable.quan_gray);
        holder.tvGoToUse.setVisibility(unused ? View.VISIBLE : View.GONE);
        // Status "1" and any unknown value fall to the else branch and hide the stamp image.
        if (TextUtils.equals("2", couponStatus)) {
            holder.ivUseStatus.setVisibility(View.VISIBLE);
            holder.ivUseStatus.setImageResource(R.drawable.used_img);
        } else if (TextUtils.equals("3", couponStatus)) {
            holder.ivUseStatus.setVisibility(View.VISIBLE);
            holder.ivUseStatus.setImageResource(R.drawable.expired_img);
        } else if (TextUtils.equals("4", couponStatus)) {
            holder.ivUseStatus.setVisibility(View.VISIBLE);
            holder.ivUseStatus.setImageResource(R.drawable.freeze);
        } else {
            holder.ivUseStatus.setVisibility(View.GONE);
        }

        // Listeners are set on every bind because recycled views would otherwise still point at an
        // earlier row's coupon.
        holder.tvGoToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoToUseListener != null) {
                    onGoToUseListener.onItemGoToUse();
                }
            }
        });
        holder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoToUseListener != null) {
                    onGoToUseListener.onItemDetail(bean);
                }
            }
        });

        // Further coupons of the same kind: a toggle with their count, unfolding one line each.
        holder.llRepeatArea.removeAllViews();
        // removeAllViews must run before this early return, or a recycled row would keep the
        // previous coupon's extra lines. A null or empty list hides both the toggle and the area.
        if (bean.couponVoList == null || bean.couponVoList.isEmpty()) {
            holder.tvRepeatCount.setVisibility(View.GONE);
            holder.llRepeatArea.setVisibility(View.GONE);
            return;
        }
        holder.tvRepeatCount.setVisibility(View.VISIBLE);
        // Example: three extra coupons, collapsed, gives "展开同类券(3张)"; expanded gives "收起同类券(3张)".
        holder.tvRepeatCount.setText((bean.isShowList ? "收起" : "展开") + "同类券(" + bean.couponVoList.size() + "张)");
        holder.tvRepeatCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the data, not the view, and the full rebind then redraws
                // the toggle text and the area.
                bean.isShowList = !bean.isShowList;
                notifyDataSetChanged();
            }
        });
        holder.llRepeatArea.setVisibility(bean.isShowList ? View.VISIBLE : View.GONE);
        // Collapsed rows inflate no lines at all.
        if (!bean.isShowList) {
            return;
        }
        for (final CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean.CouponVoBean vo : bean.couponVoList) {
            // Inflated with attachToRoot false so the line gets the area's layout params, then
            // added once below.
            View line = mInflater.inflate(R.layout.list_item_dtc_coupon_repeat_area, holder.llRepeatArea, false);
            ((TextView) line.findViewById(R.id.tv_repeat_value)).setText(valueText(vo.couponType, vo.discountValue) + " " + thresholdText(vo.thresholdValue));
            ((TextView) line.findViewById(R.id.tv_repeat_valid_time)).setText(vo.startEndTime);
            // Each line reports its own extra coupon, not the row's main coupon.
            line.findViewById(R.id.tv_repeat_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onGoToUseListener != null) {
                        onGoToUseListener.onItemDetailRepeatArea(vo);
                    }
                }
            });
            holder.llRepeatArea.addView(line);
        }
    }

    /**
     * couponType 100227001 is a discount rate (e.g. "9.5折"), any other an amount in yuan.
     */
    private static String valueText(String couponType, String discountValue) {
        if (TextUtils.equals("100227001", couponType)) {
            return discountValue + "折";
        }
        // Any other type is an amount: type other, value "10" gives "￥10" with the fullwidth yen
        // sign.
        return "\uffe5" + discountValue;
    }

    private static String thresholdText(String thresholdValue) {
        // Null, empty or exactly "0" means no threshold; "100" gives "满100元可用". Only the string
        // "0" counts, so "0.00" gets the 满…元可用 form.
        if (TextUtils.isEmpty(thresholdValue) || TextUtils.equals("0", thresholdValue)) {
            return "无门槛";
        }
        return "满" + thresholdValue + "元可用";
    }
}
