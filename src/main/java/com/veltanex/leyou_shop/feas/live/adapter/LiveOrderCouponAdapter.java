/*
 * Lists coupons on the fill-order screen using BaseCommonAdapter's holder pattern.
 * createViewHolder looks up the row views once per inflated row, and bindView fills them from the
 * list entry at each position. The adapter only reads each coupon's isChoose flag to pick the
 * checked or unchecked image. A tap on that image is passed, with the coupon and its position, to
 * the optional CallBack; the adapter itself changes no selection state, so the checkbox image only
 * changes after the caller updates isChoose and the rows are bound again.
 */
package com.veltanex.leyou_shop.feas.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponsEntity;

import java.util.List;

public class LiveOrderCouponAdapter extends BaseCommonAdapter {
    /**
     * The same list reference is handed to the superclass, so bindView's position indexes the data
     * the base adapter counts.
     */
    private List<LiveCouponsEntity.Coupons> list;
    private Context mContext;
    private CallBack mCallBack;

    /**
     * Optional; while unset, taps on the checkbox image do nothing.
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The list is a raw type, so each element is cast to Coupons only when bindView reads it; an
     * element of another type fails there with a ClassCastException.
     */
    public LiveOrderCouponAdapter(Context context, List list) {
        super(context, R.layout.list_item_live_fillorder_coupon, list);
        mContext = context;
        this.list = list;
    }

    @Override
    protected Object createViewHolder(View convertView, Object holder) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvTitle = (TextView) convertView
                .findViewById(R.id.list_item_fl_title);
        viewHolder.tvContent = (TextView) convertView
                .findViewById(R.id.list_item_fl_content);
        viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
        viewHolder.tvTime = (TextView) convertView
                .findViewById(R.id.list_item_fl_time);
        viewHolder.tvLiveName = (TextView) convertView
                .findViewById(R.id.list_item_live_name);
        viewHolder.djqPrice = (TextView) convertView
                .findViewById(R.id.djq_price);
        viewHolder.chooseImg = (ImageView) convertView
                .findViewById(R.id.list_item_fl_choose);

        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, final int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final LiveCouponsEntity.Coupons coupon = list.get(position);
        viewHolder.tvTitle.setText(coupon.title);
        viewHolder.tvTime.setText("有效期: " + coupon.deadTime);
        viewHolder.tvContent.setText(coupon.rule);
        viewHolder.djqPrice.setText(coupon.money);
        // A null or empty live-room name hides the line, so no label appears with nothing after
        // it.
        if ((TextUtils.isEmpty(coupon.liveName))) {
            viewHolder.tvLiveName.setVisibility(View.GONE);
        } else {
            viewHolder.tvLiveName.setVisibility(View.VISIBLE);
            viewHolder.tvLiveName.setText("指定直播间: " + coupon.liveName);

        }
        if (coupon.isChoose) {
            viewHolder.chooseImg.setImageResource(R.drawable.iv_checkbox_checked);
        } else {
            viewHolder.chooseImg.setImageResource(R.drawable.iv_checkbox_unchecked);
        }
        // The listener is replaced on each bind so it captures the current coupon and position,
        // not those of the row's previous use.
        viewHolder.chooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.layoutOnclick(coupon, position);
                }

            }
        });

    }

    /**
     * Caches the row's views between binds so findViewById runs only in createViewHolder.
     */
    class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvType;
        TextView tvTime;
        TextView tvLiveName;
        TextView djqPrice;
        ImageView chooseImg;
    }

    /**
     * Receives the coupon whose checkbox image was tapped and its list position.
     */
    public interface CallBack {
        void layoutOnclick(LiveCouponsEntity.Coupons coupons, int position);
    }
}
