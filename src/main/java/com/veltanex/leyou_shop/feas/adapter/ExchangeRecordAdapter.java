/*
 * Lists exchange records. Each row shows the activity name, the coupon count followed by "张", the
 * creation time and up to two optional exchange notes. T only passes through to BaseCommonAdapter.
 * bindView casts each element to ExchangeRecListRespEntity.DataBean, so a list of any other type
 * throws ClassCastException. The color of the status text depends on the two notes, and the later
 * check decides it.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.ExchangeRecListRespEntity;

import java.util.List;

public class ExchangeRecordAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;

    public ExchangeRecordAdapter(Context context, List<T> result) {
        super(context, R.layout.exchange_record_adapter, result);
        this.result = result;
        this.mContext = context;
    }

    /**
     * Looks up the six views of one exchange_record_adapter row once and returns them in a
     * ViewHolder. bindView later casts that holder back.
     */
    @Override
    protected Object createViewHolder(View view, Object extra) {
        ViewHolder viewHolders = new ViewHolder();
        viewHolders.layout = (LinearLayout) view.findViewById(R.id.list_item_myagreement_layout);
        viewHolders.tvName = (TextView) view.findViewById(R.id.list_item_myagreement_name);
        viewHolders.tvStatus = (TextView) view.findViewById(R.id.list_item_myagreement_status);
        viewHolders.tvTime = (TextView) view.findViewById(R.id.list_item_time);
        viewHolders.exchangeText = (TextView) view.findViewById(R.id.exchange_text);
        viewHolders.extraExchangeText = (TextView) view.findViewById(R.id.extra_exchange_text);
        return viewHolders;
    }

    @Override
    protected void bindView(Object holder, int position, View view) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ExchangeRecListRespEntity.DataBean data = (ExchangeRecListRespEntity.DataBean) result.get(position);
        viewHolder.tvName.setText(data.activity_name);
        // The coupon count is followed by the counter "张", e.g. coupon_num 3 shows "3张".
        viewHolder.tvStatus.setText(data.coupon_num + "张");
        viewHolder.tvTime.setText(data.create_time);
        // Each note view is hidden when its text is empty and shown with the text otherwise.
        // Setting visibility in both branches stops a recycled row from showing an earlier
        // record's note.
        if (TextUtils.isEmpty(data.exchangeText)) {
            viewHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
            viewHolder.exchangeText.setVisibility(View.GONE);
        } else {
            viewHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
            viewHolder.exchangeText.setVisibility(View.VISIBLE);
            viewHolder.exchangeText.setText(data.exchangeText);
        }

        // This check runs second and overwrites the status color set above. The final color is red
        // exactly when extraExchangeText is empty. For example, exchangeText set with
        // extraExchangeText empty still ends red.
        if (TextUtils.isEmpty(data.extraExchangeText)) {
            viewHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
            viewHolder.extraExchangeText.setVisibility(View.GONE);
        } else {
            viewHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
            viewHolder.extraExchangeText.setVisibility(View.VISIBLE);
            viewHolder.extraExchangeText.setText(data.extraExchangeText);
        }

    }

    private class ViewHolder {
        public LinearLayout layout;
        public TextView tvName;
        public TextView tvStatus;
        public TextView tvTime;
        public TextView exchangeText;
        public TextView extraExchangeText;

    }
}
