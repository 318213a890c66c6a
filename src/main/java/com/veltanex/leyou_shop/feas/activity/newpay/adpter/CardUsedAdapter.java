/*
 * Binds payment record entries to RecyclerView rows. Each row shows the entry's title, order id,
 * time and amount as text and passes taps on the row to an optional listener, along with the bound
 * position. The item count follows the size of the list passed to the constructor.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.CardUsedEntity;

import java.util.List;

/**
 * 卡片使用记录适配器
 *
 */
public class CardUsedAdapter extends RecyclerView.Adapter<CardUsedAdapter.CardUsedViewHolder> {

    private List<CardUsedEntity> mList;
    private final LayoutInflater mInflater;
    private OnCardManageSelectListener listener;

    private Context mContext;

    /**
     * Keeps the caller's list reference without copying it, so changes to that list show after a
     * notify call.
     */
    public CardUsedAdapter(Activity context, List<CardUsedEntity> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * 设置接口
     *
     * @param listener
     */
    public void setItemClickListener(OnCardManageSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public CardUsedAdapter.CardUsedViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = mInflater.inflate(R.layout.newpay_item_payment_record,parent, false);

        return new CardUsedViewHolder(view);
    }
    @Override
    public void onBindViewHolder(CardUsedViewHolder viewHolder, final int position) {
        CardUsedEntity info = mList.get(position);

        viewHolder.paymentTitle.setText(info.getTitle());
        viewHolder.orderId.setText(info.getOrderId());
        viewHolder.paymentTime.setText(info.getTime());
        viewHolder.paymentAmount.setText(info.getAmount());
        // A new click listener is set on every bind and captures that bind's position. If items
        // move without a rebind, the reported position is still the one from the last bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CardUsedViewHolder extends RecyclerView.ViewHolder {

        TextView paymentTitle;
        TextView orderId;
        TextView paymentTime;
        TextView paymentAmount;


        /**
         * Looks up the four text views once per holder, so binding only sets their text.
         */
        public CardUsedViewHolder(View itemView) {
            super(itemView);
            paymentTitle = itemView.findViewById(R.id.payment_title);
            orderId = itemView.findViewById(R.id.order_id);
            paymentTime = itemView.findViewById(R.id.payment_time);
            paymentAmount = itemView.findViewById(R.id.payment_amount);

        }
    }

    /**
     * item点击回调
     *
     */
    public interface OnCardManageSelectListener {
        /**
         * item点击事件
         *
         * @param position
         */
        void onItemClick(int position);
    }
}
