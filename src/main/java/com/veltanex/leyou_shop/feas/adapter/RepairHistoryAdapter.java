/*
 * Fills a repair-history row from RepairHistoryEntity.RepairHistory elements: a status label whose
 * text and color depend on the status code, plus creation time, customer name, customer id, mobile
 * and address. The caller chooses the layout, and createViewHolder looks up the views by fixed
 * ids. The holder it returns is what bindView receives as data.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.RepairHistoryEntity;

import java.util.List;

public class RepairHistoryAdapter extends BaseCommonAdapter
{
    private Context mContext;
    private List list;

    /**
     * layoutId must contain every list_item_repair_history_* view looked up in createViewHolder,
     * because bindView writes to them without null checks.
     */
    public RepairHistoryAdapter(Context context, int layoutId, List list)
    {
        super(context, layoutId, list);
        this.mContext = context;
        this.list = list;
    }

    @Override
    protected Object createViewHolder(View view, Object data)
    {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.status = view.findViewById(R.id.list_item_repair_history_status);
        viewHolder.time = view.findViewById(R.id.list_item_repair_history_time);
        viewHolder.name = view.findViewById(R.id.list_item_repair_history_name);
        viewHolder.id = view.findViewById(R.id.list_item_repair_history_id);
        viewHolder.tel = view.findViewById(R.id.list_item_repair_history_tel);
        viewHolder.address = view.findViewById(R.id.list_item_repair_history_address);
        viewHolder.zcbh = view.findViewById(R.id.list_item_repair_history_zcbh);

        return viewHolder;
    }

    @Override
    protected void bindView(Object data, int position, View convertView)
    {
        ViewHolder viewHolder = (ViewHolder) data;
        // Elements of the raw list are cast to RepairHistory, so any other element type throws
        // ClassCastException.
        RepairHistoryEntity.RepairHistory repairHistory = (RepairHistoryEntity.RepairHistory) list.get(position);

        // Status "Y" shows the status2 text in red and "N" shows the status1 text in grey. Any
        // other value clears the text of the status view.
        if (TextUtils.equals("Y", repairHistory.status))
        {
            viewHolder.status.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            viewHolder.status.setText(mContext.getString(R.string.tab_user_history_repair_status2));
        }

        else if (TextUtils.equals("N", repairHistory.status))
        {
            viewHolder.status.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
            viewHolder.status.setText(mContext.getString(R.string.tab_user_history_repair_status1));
        }
        else
        {
            // This branch resets only the text; the text color stays whatever the view last had.
            viewHolder.status.setText("");
        }


        // Values are shown as given with no formatting; a null value leaves the view blank.
        viewHolder.time.setText(repairHistory.createTime);
        viewHolder.name.setText(repairHistory.customerName);
        viewHolder.id.setText(repairHistory.customerId);
        viewHolder.tel.setText(repairHistory.mobile);
        viewHolder.address.setText(repairHistory.address);

    }


    /**
     * Holds the seven row views found in createViewHolder for bindView to fill.
     */
    class ViewHolder
    {
        TextView status;
        TextView time;
        TextView name;
        TextView id;
        TextView tel;
        TextView address;
        TextView zcbh;
    }

}
