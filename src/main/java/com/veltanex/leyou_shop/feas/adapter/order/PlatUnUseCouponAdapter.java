/*
 * Binds coupons into list_item_fill_order_plat_unuse_coupon rows through BaseCommonAdapter's
 * createViewHolder/bindView pair, showing name, validity, amount and noUseReason. Selection is
 * shown here but not changed: the checkbox image follows each coupon's isChoose, and a tap only
 * reports the coupon and its position to the registered CallBack. The image changes only after
 * isChoose is changed elsewhere and the row is rebound.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;

import java.util.List;

/**
 * 不可用的券列表
 */

public class PlatUnUseCouponAdapter extends BaseCommonAdapter {

    private Context mContext;
    private List<CouponsFlEntity.Fl> list;
    private CallBack mCallBack;

    /**
     * Setting null stops taps from being reported. The callback is read at click time, so it may
     * be set after rows are bound.
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        void layoutOnclick(CouponsFlEntity.Fl fl, int position);
    }

    /**
     * The raw list is read as a list of CouponsFlEntity.Fl, so it must hold only Fl objects or
     * bindView throws ClassCastException.
     */
    public PlatUnUseCouponAdapter(Context context, List list) {
        super(context, R.layout.list_item_fill_order_plat_unuse_coupon, list);
        this.mContext = context;
        this.list = list;
    }

    @Override
    protected Object createViewHolder(View view, Object convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tvTitle = (TextView) view.findViewById(R.id.list_item_fl_title);
        holder.tvContent = (TextView) view.findViewById(R.id.list_item_fl_content);
        holder.tvType = (TextView) view.findViewById(R.id.tv_type);
        holder.tvTime = (TextView) view.findViewById(R.id.list_item_fl_time);
        holder.tvLiveName = (TextView) view.findViewById(R.id.list_item_live_name);
        holder.djqPrice = (TextView) view.findViewById(R.id.djq_price);
        holder.tvUnAvailable = view.findViewById(R.id.tv_unavailable);
        holder.chooseImg = (ImageView) view.findViewById(R.id.list_item_fl_choose);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, final int position, View view) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final CouponsFlEntity.Fl fl = list.get(position);

        holder.tvTitle.setText(fl.name);
        holder.tvTime.setText("有效期: " + fl.timeStr);
        holder.tvContent.setText("");
        holder.djqPrice.setText(fl.amt);

        holder.tvUnAvailable.setText(fl.noUseReason);

        if (fl.isChoose) {
            holder.chooseImg.setImageResource(R.drawable.iv_checkbox_checked);
        } else {
            holder.chooseImg.setImageResource(R.drawable.iv_checkbox_unchecked);
        }

        // A new listener is set on each bind and captures this row's coupon and position, so a
        // recycled view reports the item it currently shows.
        holder.chooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.layoutOnclick(fl, position);
                }
            }
        });
    }

    class ViewHolder {
        TextView tvTitle;//名称
        TextView tvContent;//状态，是否可用
        TextView tvType;//类型
        TextView tvTime;//有效期
        TextView tvLiveName;//发放方
        ImageView chooseImg;//选择按钮
        TextView djqPrice;
        //不可用原因
        TextView tvUnAvailable;
    }
}
