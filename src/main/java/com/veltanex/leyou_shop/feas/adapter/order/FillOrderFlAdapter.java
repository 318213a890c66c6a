/*
 * Binds coupon and voucher rows for order filling in a BaseCommonAdapter list. createViewHolder
 * looks up the row's views, and bindView fills them from the CouponsFlEntity.Fl at each position.
 * The row text depends on the coupon type and platType, its styling depends on the status passed
 * at construction, and its check icon depends on isChoose. Taps on the row body are forwarded with
 * the entity and position to an optional CallBack; the adapter itself never changes isChoose.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

/**
 * 订单选择优惠券、代金券
 */

public class FillOrderFlAdapter extends BaseCommonAdapter {

    private Context mContext;
    /**
     * Same list handed to the base adapter; bindView reads it by position and casts each entry to
     * CouponsFlEntity.Fl, so any other element type fails there.
     */
    private List list;
    /**
     * Only the exact values 可用 and 不可用 change styling in bindView; any other value leaves the
     * choose icon, backgrounds and unavailable box as the layout or an earlier binding set them.
     */
    private String status; //可用不可用

    class ViewHolder {
        RelativeLayout layout; // 主体布局，有些需更换背景
        LinearLayout detailLayout; // 详情布局
        TextView tvTitle; // 标题
        TextView tvContent; // 内容
        TextView tvTime; // 有效时间

        TextView tvType; // 类型：满减/代金券/通用券
        TextView djqPrice; //代金券/优惠券 的价格
        TextView tv_q_type;

        ImageView chooseImg; // 选择图标
        LinearLayout cartMoneyLayout; // 金额框
        LinearLayout llUnavailable;
        TextView tv_unavailable;
    }


    public FillOrderFlAdapter(Context context, int layoutId, List data, String status) {
        super(context, layoutId, data);
        this.mContext = context;
        this.list = data;
        this.status = status;
    }

    @Override
    protected Object createViewHolder(View convertView, Object object) {

        ViewHolder holder = new ViewHolder();
        holder.layout = (RelativeLayout) convertView.findViewById(R.id.list_item_fl_layout);
        holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.list_item_fl_detail_layout);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.list_item_fl_title);
        holder.tvContent = (TextView) convertView.findViewById(R.id.list_item_fl_content);
        holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
        holder.tvTime = (TextView) convertView.findViewById(R.id.list_item_fl_time);
        holder.djqPrice = (TextView) convertView.findViewById(R.id.djq_price);
        holder.tv_q_type = (TextView) convertView.findViewById(R.id.tv_q_type);
        holder.chooseImg = (ImageView) convertView.findViewById(R.id.list_item_fl_choose);
        holder.cartMoneyLayout = (LinearLayout) convertView.findViewById(R.id.cart_money_layout);
        holder.llUnavailable = (LinearLayout) convertView.findViewById(R.id.ll_unavailable);
        holder.tv_unavailable = (TextView) convertView.findViewById(R.id.tv_unavailable);

        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, final int position, View convertView) {

        final ViewHolder holder = (ViewHolder) viewHolder;
        final CouponsFlEntity.Fl data = (CouponsFlEntity.Fl) list.get(position);
        holder.tvTitle.setText(data.name);
        // Made visible first on every bind because the PLAT branch may hide it, so a hidden state
        // from an earlier binding of this view does not carry over.
        holder.tvType.setVisibility(View.VISIBLE);

        // Type P shows amount plus product name and hides the platform tag; type M branches on
        // platType; any other type skips both, leaving content, price and tags unset by this
        // method.
        if (TextUtils.equals("P", data.type)) {
            holder.tvContent.setText(data.amt + " " + data.skuName);
            holder.tvType.setText("产品券");
            holder.djqPrice.setText(data.amt);
            holder.tv_q_type.setVisibility(View.GONE);
        } else if (TextUtils.equals("M", data.type)) {
            holder.tvContent.setText(data.amt + (TextUtils.isEmpty(data.skuName) ? "" : "  仅限购买" + data.skuName + "使用"));
            // Passes the range of the last character of amt, e.g. an amt of length 3 gives start 2
            // and end 3; a null amt throws here.
            UiUtils.textSpanSize1(holder.djqPrice, data.amt, data.amt.length() - 1, data.amt.length());
            holder.tv_q_type.setVisibility(View.VISIBLE);
            if (TextUtils.equals(data.platType, "BRAND")) {
                holder.tv_q_type.setText("品牌券");
                holder.tvType.setText("代金券");
                holder.tv_q_type.setBackgroundResource(R.drawable.common_btn_round_red);
            }else if(TextUtils.equals(data.platType, "PLAT")){
                holder.tv_q_type.setText("平台券");
                // minMoney is parsed as a double and truncated, so 100.5 shows 满100减; an empty
                // value or one below 1 hides the type label, and non-numeric text throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(data.minMoney) && Double.valueOf(data.minMoney).intValue() > 0){
                    holder.tvType.setText("满"+Double.valueOf(data.minMoney).intValue() + "减");
                    holder.tvType.setVisibility(View.VISIBLE);
                }else {
                    holder.tvType.setVisibility(View.GONE);
                }
                holder.tv_q_type.setBackgroundResource(R.drawable.full_round_corner_bg_orange);
            }else if (TextUtils.equals(data.platType,"CATER")){
                holder.tv_q_type.setText("餐饮券");
                holder.tvType.setText("代金券");
                holder.tv_q_type.setBackgroundResource(R.drawable.full_round_corner_bg_orange);
            } else {
                // 留用 【通用券】字样
                holder.tv_q_type.setText("通用券");
                holder.tvType.setText("通用券");
                holder.tv_q_type.setBackgroundResource(R.drawable.common_btn_round_red);
            }
        }

        holder.tvTime.setText("有效期: " + data.timeStr);

        // 设置背景样式
        if (TextUtils.equals(status, "可用")) {
            holder.chooseImg.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundResource(R.drawable.quan_white); // 重设背景
            holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_red);
            holder.llUnavailable.setVisibility(View.GONE);
        } else if (TextUtils.equals(status, "不可用")) { // 不可用
            holder.chooseImg.setVisibility(View.GONE);
            holder.layout.setBackgroundResource(R.drawable.quan_white);
            holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
            // In the unavailable list only PLAT coupons show the reason box, filled from
            // noUseReason.
            if (TextUtils.equals(data.platType, "PLAT")){
                holder.llUnavailable.setVisibility(View.VISIBLE);
                holder.tv_unavailable.setText(data.noUseReason);
            }else {
                holder.llUnavailable.setVisibility(View.GONE);
            }
        }


        // The icon image always follows isChoose, even when the icon is hidden for unavailable
        // coupons.
        if (data.isChoose) {
            holder.chooseImg.setImageResource(R.drawable.iv_checkbox_checked);
        } else {
            holder.chooseImg.setImageResource(R.drawable.iv_checkbox_unchecked);
        }

        // A new listener is set on each bind, so it reports the data and position of the item
        // currently shown.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null){ // 防止未设置mCallBack，引起空指针错误
                    mCallBack.layoutOnclick(data, position);
                }
            }
        });

    }

    /**
     * Stays null until setCallBack is called, and row clicks are ignored while it is.
     */
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Receiver of row events; only layoutOnclick is called from this adapter.
     */
    public interface CallBack {
        //layout点击回调
        void layoutOnclick(CouponsFlEntity.Fl data, int position);

        //查看详情点击回调
        void detailLayoutOnclick(CouponsFlEntity.Fl data);
    }
}
