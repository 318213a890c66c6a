/*
 * Binds coupons into list_item_fill_order_plat_coupon rows through BaseCommonAdapter's
 * createViewHolder/bindView pair, showing name, validity and amount. Selection works as in
 * PlatUnUseCouponAdapter but without an unavailability reason: the checkbox image follows each
 * coupon's isChoose, and a tap only passes the coupon and its position to the CallBack. isChoose
 * has to be updated and the row rebound before the image changes.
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
 * 用户可用的券列表
 */

public class PlatUseCouponAdapter extends BaseCommonAdapter {

    private Context mContext;
    private List<CouponsFlEntity.Fl> list;
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        void layoutOnclick(CouponsFlEntity.Fl fl, int position);
    }

    /**
     * The list must hold only CouponsFlEntity.Fl objects, because bindView reads the raw list as
     * Fl and anything else throws ClassCastException.
     */
    public PlatUseCouponAdapter(Context context, List list) {
        super(context, R.layout.list_item_fill_order_plat_coupon, list);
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
        holder.chooseImg = (ImageView) view.findViewById(R.id.list_item_fl_choose);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, final int position, View view) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final CouponsFlEntity.Fl fl = list.get(position);

        holder.tvTitle.setText(fl.name);
        holder.tvTime.setText("有效期: " + fl.timeStr);
        // The content line is cleared on each bind, so a recycled row shows no stale status text.
        holder.tvContent.setText("");
        holder.djqPrice.setText(fl.amt);

        if (fl.isChoose) {
            holder.chooseImg.setImageResource(R.drawable.iv_checkbox_checked);
        } else {
            holder.chooseImg.setImageResource(R.drawable.iv_checkbox_unchecked);
        }

        holder.chooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps with no callback set are ignored, and the callback is read at click time.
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
        TextView djqPrice;//优惠劵金额
        ImageView chooseImg;//选择按钮
    }
}
