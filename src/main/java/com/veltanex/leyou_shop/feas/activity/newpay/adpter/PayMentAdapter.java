/*
 * Each payment record is bound to one row showing the bank name, order number, pay time and an
 * amount converted from fen to yuan. Rows are read from the shared list at bind time, so the count
 * and contents follow whatever the list holds when the RecyclerView next binds.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.PaymentEntity;
import com.veltanex.leyou_shop.feas.util.StringUtil;

import java.util.List;

/**
 * 还款明细适配器：账户管理页“还款明细”标签的支付记录列表。
 * The list is held by reference; the activity changes it and then calls notifyDataSetChanged.
 */
public class PayMentAdapter extends RecyclerView.Adapter<PayMentAdapter.PaymentViewHolder> {

    /**
     * The caller's own list instance, never copied here, so the caller's changes show after a
     * notify.
     */
    private final List<PaymentEntity.PaymentDetail> mList;
    private final LayoutInflater mInflater;

    public PayMentAdapter(Activity context, List<PaymentEntity.PaymentDetail> list) {
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = mInflater.inflate(R.layout.newpay_item_payment_record, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        PaymentEntity.PaymentDetail item = mList.get(position);
        holder.paymentTitle.setText(item.getBankName());
        holder.orderId.setText(item.orderNo);
        holder.paymentTime.setText(item.payTimeStr);
        // 退款记录金额前加负号，金额单位为分
        if ("refund".equals(item.payStatus)) {
            holder.paymentAmount.setText("¥ -" + StringUtil.convertFenToYuan(item.orderAmt));
        } else {
            holder.paymentAmount.setText("¥ " + StringUtil.convertFenToYuan(item.orderAmt));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the four text views, found once per inflated row, so binding does no view lookups.
     */
    static class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView paymentTitle;
        TextView orderId;
        TextView paymentTime;
        TextView paymentAmount;

        PaymentViewHolder(View itemView) {
            super(itemView);
            paymentTitle = itemView.findViewById(R.id.payment_title);
            orderId = itemView.findViewById(R.id.order_id);
            paymentTime = itemView.findViewById(R.id.payment_time);
            paymentAmount = itemView.findViewById(R.id.payment_amount);
        }
    }
}
