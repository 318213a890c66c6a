/*
 * Binds reward-return (返补) records to rows of item_back_reward_record, using one layout for every
 * record and caching child views in a ViewHolderCommon held in the row's tag. getView fills the
 * activity name, SKU, validity, amount, creation time and required write-off count from the record
 * at that position. It then picks the rebate type label, the status badge colour and whether the
 * extra view shows, each from a string code in the record. Every one of those choices sets both of
 * its states, so a recycled row never keeps a value from the record it showed before.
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
import com.veltanex.leyou_shop.feas.network.response.BackRewardRecordEntity;

import java.util.List;

public class BackRewardRecordListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private List<BackRewardRecordEntity.BackRewardRecord> result;

    private final int TYPE_COMMON = 1;
    private final int TYPE_EXTRA = 2;


    public BackRewardRecordListAdapter(Context context, List<BackRewardRecordEntity.BackRewardRecord> recordList) {
        this.result = recordList;
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        // A null record list yields zero rows.
        return result == null ? 0 : result.size();
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself, so a position outside the list throws
        // IndexOutOfBoundsException from List.get.
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolderCommon commonHolder = null;

        // Only a new row inflates the layout and looks up its children. A recycled row reads the
        // cached holder back from its tag.
        if (convertView == null) {
            commonHolder = new ViewHolderCommon();
            v = inflater.inflate(R.layout.item_back_reward_record, parent, false);
            commonHolder.tvProdCouponName = (TextView) v.findViewById(R.id.tv_prod_coupon_name);
            commonHolder.tvLimitSKU = (TextView) v.findViewById(R.id.tv_limit_sku);
            commonHolder.tvProdCouponTime = (TextView) v.findViewById(R.id.tv_prod_coupon_time);
            commonHolder.tvProdCouponCount = (TextView) v.findViewById(R.id.tv_prod_coupon_count);
            commonHolder.tvFanBuShuoMing = (TextView) v.findViewById(R.id.tv_fan_bu_shuo_ming);
            commonHolder.tvbackRewardType = (TextView) v.findViewById(R.id.tv_take_type);
            commonHolder.tvTakeFanBuAction = (TextView) v.findViewById(R.id.tv_take_fan_bu);
            commonHolder.tvNeedHeXiaoCount = (TextView) v.findViewById(R.id.tv_need_he_xiao_count);
            commonHolder.tvCreateTime = (TextView) v.findViewById(R.id.tv_fan_bu_date);
            commonHolder.tvRebateType = (TextView) v.findViewById(R.id.rebate_type);
            commonHolder.tvExtra = (TextView) v.findViewById(R.id.tv_extra);

            v.setTag(commonHolder);
        } else {
            v = convertView;
            commonHolder = (ViewHolderCommon) v.getTag();
        }

        commonHolder.tvProdCouponName.setText(result.get(position).activityName);
        commonHolder.tvLimitSKU.setText(result.get(position).skuName);
        // Label prefixes are fixed strings joined to the raw field, so a null field prints as
        // "null" through string concatenation.
        commonHolder.tvProdCouponTime.setText("有效期:" + result.get(position).time);
        commonHolder.tvProdCouponCount.setText(result.get(position).amt);
        commonHolder.tvCreateTime.setText("返补时间:" + result.get(position).createTime);
        // An empty or null exchangeLimitNum leaves only the prefix and the "条" suffix, giving
        // "需使用核销记录条数:条", while "3" gives "需使用核销记录条数:3条".
        commonHolder.tvNeedHeXiaoCount.setText("需使用核销记录条数:" + (TextUtils.isEmpty(result.get(position).exchangeLimitNum) ? "" : result.get(position).exchangeLimitNum) + "条");


        // Only the exact code "M" is shown as 代金券. Every other value, null included, falls to 产品券.
        if (TextUtils.equals(result.get(position).rebateType, "M")) {
            commonHolder.tvRebateType.setText("代金券");
        } else {
            commonHolder.tvRebateType.setText("产品券");
        }


        // Only the status text 未使用 gets the green badge, and any other status, empty included,
        // gets the red one. The badge text itself is blank when the status is empty or null.
        if (TextUtils.equals(result.get(position).status, "未使用")) {
            commonHolder.tvbackRewardType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_full_round_14dp_bg_green));
        } else {
            commonHolder.tvbackRewardType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_full_round_14dp_bg_red));
        }
        commonHolder.tvbackRewardType.setText(TextUtils.isEmpty(result.get(position).status) ? "" : result.get(position).status);

        // logType "Z" hides tvExtra, and any other code, null included, shows it.
        if (TextUtils.equals(result.get(position).logType, "Z")){
            commonHolder.tvExtra.setVisibility(View.GONE);
        }else{
            commonHolder.tvExtra.setVisibility(View.VISIBLE);
        }

        return v;
    }

    private class ViewHolderCommon {
        TextView tvProdCouponName;//商品券名字
        TextView tvLimitSKU;//限定的sku
        TextView tvProdCouponTime;//商品券的有效期
        TextView tvProdCouponCount;
        TextView tvExtra;
        TextView tvFanBuShuoMing;//返补说明
        TextView tvbackRewardType;//返补状态
        TextView tvTakeFanBuAction;//领取返补按钮
        TextView tvNeedHeXiaoCount;//需要的核销条数
        TextView tvCreateTime;
        TextView tvRebateType;//返利类型
    }
}
