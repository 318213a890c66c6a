/*
 * Binds the audit-log entries of a protocol detail to rows of items_audit_logs_layout, one entry
 * per row. BaseQuickAdapter inflates the layout and calls convert for each position. convert
 * copies the time, the handler's name, the resulting status and the remark into the row, then
 * tints the status text by the entry's colour keyword.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.ProtocolDetailEntity;

public class AuditLogsAdapter extends BaseQuickAdapter<ProtocolDetailEntity.AuditLogs,BaseViewHolder> {

    public AuditLogsAdapter() {
        super(R.layout.items_audit_logs_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProtocolDetailEntity.AuditLogs item) {
        // A new ViewHolder is built on every bind, so the four findViewById lookups run each time
        // a row is shown, not once per inflated view.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tv_log_time.setText(item.createTime);
        holder.tv_czr.setText(item.dealManName);
        holder.tv_status.setText(item.approvalStatusAfter);
        holder.tv_remark.setText(item.remark);
        // Maps the colour keyword to a colour resource: "red", "orange" and "green" each get their
        // own colour, and any other value, including null (TextUtils.equals accepts null), falls
        // back to grey. A colour is set on every branch, so a reused row never keeps the previous
        // row's tint.
        if (TextUtils.equals(item.approvalStatusAfterColor, "red")) {
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
        } else if (TextUtils.equals(item.approvalStatusAfterColor, "orange")) {
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.xy_orange));
        } else if (TextUtils.equals(item.approvalStatusAfterColor, "green")) {
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.xy_green));
        } else {
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.btn_grey_tv_color));
        }
    }

    /**
     * Holds the row's four text views and is used only inside convert.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_log_time;

        public TextView tv_czr;

        public TextView tv_status;

        public TextView tv_remark;

        public ViewHolder(View view) {
            super(view);
            tv_log_time = view.findViewById(R.id.tv_log_time);
            tv_czr = view.findViewById(R.id.tv_czr);
            tv_status = view.findViewById(R.id.tv_status);
            tv_remark = view.findViewById(R.id.tv_remark);
        }
    }
}
