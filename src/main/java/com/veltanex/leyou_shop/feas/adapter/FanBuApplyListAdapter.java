/*
 * Binds a list of exchange-rebate records to list rows and forwards row button taps to a host
 * listener. Each record is shown with one of two layouts: a common layout when it has no extra
 * rebate, and an extended layout that adds a second rebate block when it does. getItemViewType
 * picks the kind from the record, and getView inflates or reuses the matching layout through a
 * per-kind view holder stored in the view's tag. Every bind then copies the record's text into the
 * holder's views, sets the claim button's state and visibility, and re-attaches click handlers
 * that report the row position to the listener.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.ExchangeInfoEntity;

import java.util.List;

public class FanBuApplyListAdapter extends BaseAdapter {
    private final int TYPE_COMMON = 1;
    private final int TYPE_EXTRA = 2;


    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. getCount treats null as empty, but getItem, getItemViewType
     * and getView index it directly, so the list must hold an item at every position they are
     * asked for.
     */
    private List<ExchangeInfoEntity.ExchangeInfo> result;
    /**
     * Optional; each click handler checks it for null when the tap happens, so it can be set or
     * replaced after rows are bound.
     */
    private OnItemButtonClickListener onItemButtonClickListener;

    public FanBuApplyListAdapter(Context mContext, List<ExchangeInfoEntity.ExchangeInfo> result) {
        this.result = result;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    //添加点击事件 暴露给activity按钮点击事件回调
    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
        this.onItemButtonClickListener = onItemButtonClickListener;
    }

    @Override
    public int getCount() {
        return result == null ? 0 : result.size();
    }

    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {

        // The row kind depends only on whether extraRebate is present. Both kinds read
        // commonRebate, so every item must carry a non-null commonRebate or binding throws.
        if (result.get(position).extraRebate == null) {
            return TYPE_COMMON;
        } else {
            return TYPE_EXTRA;

        }

    }

    @Override
    public int getViewTypeCount() {
        // view types are 1 and 2, so the count must cover index 2
        return TYPE_EXTRA + 1;
    }

    private class ViewHolderCommon {
        TextView tvProdCouponName;
        TextView tvLimitSKU;
        TextView tvProdCouponTime;
        TextView tvProdCouponCount;
        TextView tvFanBuShuoMing;
        TextView tvNeedHeXiaoCount;
        TextView tvTakeFanBuAction;
        TextView tvRebateType;

    }

    private class ViewHolderExtra {
        TextView tvProdCouponName;
        TextView tvLimitSKU;
        TextView tvProdCouponTime;
        TextView tvProdCouponCount;
        TextView tvExtraTag;
        TextView tvCashCouponName;
        TextView tvCashCouponLimitSku;
        TextView tvCashCouponMoney;
        TextView tvFanBuShuoMing;
        TextView tvNeedHeXiaoCount;
        TextView tvCastUnit;//附加返补单位   元
        TextView tvTakeFanBuAction;
        TextView tvExtraCouponTime;
        TextView tvExtraNeedHeXiaoCount;

        TextView tvRebateType;


    }

    /**
     * Builds or reuses the row in two passes: first it gets a holder for the row's type, then it
     * fills that holder from result.get(position). Exactly one of the two holder locals ends up
     * non-null, the one that matches the type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderCommon holderCommon = null;
        ViewHolderExtra holderExtra = null;

        int type = getItemViewType(position);
        // On first use the layout for this type is inflated, its child views are cached in a new
        // holder, and the holder is stored as the view's tag so later binds can skip findViewById.
        if (convertView == null) {
            switch (type) {
                case TYPE_COMMON: {
                    holderCommon = new ViewHolderCommon();
                    convertView = inflater.inflate(R.layout.fan_bu_list_apply_common_item, parent, false);
                    holderCommon.tvProdCouponName = convertView.findViewById(R.id.tv_prod_coupon_name);
                    holderCommon.tvLimitSKU = convertView.findViewById(R.id.tv_limit_sku);
                    holderCommon.tvProdCouponTime = convertView.findViewById(R.id.tv_prod_coupon_time);
                    holderCommon.tvProdCouponCount = convertView.findViewById(R.id.tv_prod_coupon_count);
                    holderCommon.tvFanBuShuoMing = convertView.findViewById(R.id.tv_fan_bu_shuo_ming);
                    holderCommon.tvNeedHeXiaoCount = convertView.findViewById(R.id.tv_need_he_xiao_count);
                    holderCommon.tvTakeFanBuAction = convertView.findViewById(R.id.tv_take_fan_bu);
                    holderCommon.tvRebateType = convertView.findViewById(R.id.rebate_type);
                    convertView.setTag(holderCommon);
                    break;
                }
                case TYPE_EXTRA: {
                    holderExtra = new ViewHolderExtra();
                    convertView = inflater.inflate(R.layout.fan_bu_list_apply_extra_item, parent, false);

                    holderExtra.tvProdCouponName = convertView.findViewById(R.id.tv_prod_coupon_name);
                    holderExtra.tvLimitSKU = convertView.findViewById(R.id.tv_limit_sku);
                    holderExtra.tvProdCouponTime = convertView.findViewById(R.id.tv_prod_coupon_time);
                    holderExtra.tvProdCouponCount = convertView.findViewById(R.id.tv_prod_coupon_count);
                    holderExtra.tvExtraTag = convertView.findViewById(R.id.tv_extra_tag);
                    holderExtra.tvCashCouponName = convertView.findViewById(R.id.tv_cash_coupon_name);
                    holderExtra.tvCashCouponLimitSku = convertView.findViewById(R.id.tv_cash_coupon_limit_sku);
                    holderExtra.tvCashCouponMoney = convertView.findViewById(R.id.tv_cash_coupon_money);
                    holderExtra.tvFanBuShuoMing = convertView.findViewById(R.id.tv_fan_bu_shuo_ming);
                    holderExtra.tvNeedHeXiaoCount = convertView.findViewById(R.id.tv_need_he_xiao_count);
                    holderExtra.tvCastUnit = convertView.findViewById(R.id.tv_cast_unit);
                    holderExtra.tvTakeFanBuAction = convertView.findViewById(R.id.tv_take_fan_bu);
                    holderExtra.tvExtraCouponTime = convertView.findViewById(R.id.tv_extra_coupon_time);
                    holderExtra.tvExtraNeedHeXiaoCount = convertView.findViewById(R.id.tv_extra_need_he_xiao_count);
                    holderExtra.tvRebateType = convertView.findViewById(R.id.rebate_type);
                    convertView.setTag(holderExtra);
                    break;
                }
                default:
                    break;
            }
        } else {
            // ListView only hands back a convertView that was built for the same view type, so the
            // tag can be cast to the holder class for that type without checking.
            switch (type) {
                case TYPE_COMMON:
                    holderCommon = (ViewHolderCommon) convertView.getTag();
                    break;
                case TYPE_EXTRA:
                    holderExtra = (ViewHolderExtra) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_COMMON: {
                holderCommon.tvProdCouponName.setText(result.get(position).activityName);
                holderCommon.tvLimitSKU.setText(result.get(position).commonRebate.skuName);
                holderCommon.tvProdCouponTime.setText("有效期:" + result.get(position).commonRebate.timeStr);
                // The amount and unit are joined with no separator; for example, amt 5 and unit
                // "张" show "5张".
                holderCommon.tvProdCouponCount.setText(result.get(position).commonRebate.amt + result.get(position).commonRebate.unit);
                holderCommon.tvNeedHeXiaoCount.setText(result.get(position).commonRebate.rule);
                holderCommon.tvRebateType.setText(result.get(position).commonRebate.type);

                // The button is enabled only when canExchange equals the exact string
                // "canExchange". Any other value, including null, disables it, switches it to the
                // gray background and shows the insufficient-count label.
                if (TextUtils.equals(result.get(position).canExchange, "canExchange")) {
                    holderCommon.tvTakeFanBuAction.setEnabled(true);
                    holderCommon.tvTakeFanBuAction.setBackground(mContext.getResources().getDrawable(R.drawable.shape_full_round_14dp_bg_yellow));
                    holderCommon.tvTakeFanBuAction.setText("领取返补奖励");

                } else {
                    holderCommon.tvTakeFanBuAction.setEnabled(false);
                    holderCommon.tvTakeFanBuAction.setBackground(mContext.getResources().getDrawable(R.drawable.shape_full_round_14dp_bg_gray));
                    holderCommon.tvTakeFanBuAction.setText("核销条数不足");
                }

                // When issueType is true the button is hidden whatever its enabled state, and GONE
                // also removes its layout space.
                if (result.get(position).issueType) {
                    holderCommon.tvTakeFanBuAction.setVisibility(View.GONE);
                } else {
                    holderCommon.tvTakeFanBuAction.setVisibility(View.VISIBLE);
                }
                // Listeners are set again on every bind because a recycled view keeps its old
                // listener. The new one captures this row's final position, so a tap reports the
                // row that is shown now.
                holderCommon.tvTakeFanBuAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (onItemButtonClickListener != null) {
                            onItemButtonClickListener.onGetRebateButtonClick(position);
                        }
                    }
                });

                holderCommon.tvFanBuShuoMing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (onItemButtonClickListener != null) {
                            onItemButtonClickListener.onDescriptionClick(position);
                        }

                    }
                });
                break;
            }
            // Extra rows repeat the common-rebate block shown on common rows and add a second
            // block from extraRebate, which is non-null here because getItemViewType chose
            // TYPE_EXTRA for this row.
            case TYPE_EXTRA: {

                holderExtra.tvProdCouponName.setText(result.get(position).activityName);
                holderExtra.tvLimitSKU.setText(result.get(position).commonRebate.skuName);
                holderExtra.tvProdCouponTime.setText("有效期:" + result.get(position).commonRebate.timeStr);
                holderExtra.tvProdCouponCount.setText(result.get(position).commonRebate.amt + result.get(position).commonRebate.unit);
                holderExtra.tvNeedHeXiaoCount.setText(result.get(position).commonRebate.rule);
                holderExtra.tvRebateType.setText(result.get(position).commonRebate.type);

                // The extra block's title comes from extraRebate.type, while the first block uses
                // activityName as its title.
                holderExtra.tvCashCouponName.setText(result.get(position).extraRebate.type);
                holderExtra.tvCashCouponLimitSku.setText(result.get(position).extraRebate.skuName);
                // Unlike the common block, the extra amount and its unit go into separate views,
                // tvCashCouponMoney and tvCastUnit.
                holderExtra.tvCashCouponMoney.setText(result.get(position).extraRebate.amt);
                holderExtra.tvCastUnit.setText(result.get(position).extraRebate.unit);
                holderExtra.tvExtraNeedHeXiaoCount.setText(result.get(position).extraRebate.rule);
                holderExtra.tvExtraCouponTime.setText(result.get(position).extraRebate.timeStr);

                if (TextUtils.equals(result.get(position).canExchange, "canExchange")) {
                    holderExtra.tvTakeFanBuAction.setEnabled(true);
                    holderExtra.tvTakeFanBuAction.setBackground(mContext.getResources().getDrawable(R.drawable.shape_full_round_14dp_bg_yellow));
                    holderExtra.tvTakeFanBuAction.setText("领取返补奖励");
                } else {
                    holderExtra.tvTakeFanBuAction.setEnabled(false);
                    holderExtra.tvTakeFanBuAction.setBackground(mContext.getResources().getDrawable(R.drawable.shape_full_round_14dp_bg_gray));
                    holderExtra.tvTakeFanBuAction.setText("核销条数不足");
                }

                if (result.get(position).issueType) {
                    holderExtra.tvTakeFanBuAction.setVisibility(View.GONE);
                } else {
                    holderExtra.tvTakeFanBuAction.setVisibility(View.VISIBLE);
                }
                // Same rebinding reason as for common rows: the handler must carry the current
                // position, not the one from the view's earlier use.
                holderExtra.tvTakeFanBuAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (onItemButtonClickListener != null) {
                            onItemButtonClickListener.onGetRebateButtonClick(position);
                        }

                    }
                });

                holderExtra.tvFanBuShuoMing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemButtonClickListener != null) {
                            onItemButtonClickListener.onDescriptionClick(position);
                        }

                    }
                });
                break;
            }
            default:
                break;
        }
        return convertView;
    }

    /**
     * Implemented by the host. Both methods receive the adapter position, which the host can pass
     * to getItem to reach the ExchangeInfo that was tapped.
     */
    public interface OnItemButtonClickListener {
        void onDescriptionClick(int position);

        void onGetRebateButtonClick(int positon);
    }

}
