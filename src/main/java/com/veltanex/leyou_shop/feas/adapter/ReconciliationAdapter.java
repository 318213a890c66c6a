/*
 * Shows reconciliation entries in a RecyclerView, one row per list element with its recName and a
 * status label. onBindViewHolder maps the status code to a fixed label and wires a row tap to
 * report the bound position through the listener from setOnItemClickListener. That listener must
 * be set before rows can be tapped, since the click handler calls it directly.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.ReconciliationEntity;

import java.util.List;

public class ReconciliationAdapter extends RecyclerView.Adapter{
    private LayoutInflater inflater;
    private Context mContext;
    private List<ReconciliationEntity.ReconciliationList> reconciliationLists;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener{
        void onItemClick(int positon);
    }


    public void setOnItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it appear once the adapter is
     * notified.
     */
    public ReconciliationAdapter(Context context, List<ReconciliationEntity.ReconciliationList> businessListLists) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        reconciliationLists = businessListLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.items_reconciliation_layout, parent, false );
        RecyclerView.ViewHolder holder = new ViewHolder( view );
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        ViewHolder childHolder = (ViewHolder) holder;
        childHolder.date.setText(reconciliationLists.get(position).recName);
        // Stays empty for a null or empty status and for any code other than COMMIT, CONFIRM and
        // ERROR, which hides the label below.
        String status = "";
        if (!TextUtils.isEmpty(reconciliationLists.get(position).status)) {
            switch (reconciliationLists.get(position).status) {
                case "COMMIT":
                    status = "未确认";
                    break;
                case "CONFIRM":
                    status = "已确认";
                    break;
                case "ERROR":
                    status = "有差异";
                    break;
                default:
                    break;
            }
        }

        // 当对账单已获取过状态，则状态不为空，展示状态；若为空则不展示
        if (TextUtils.isEmpty(status)) {
            childHolder.tvBillStatus.setVisibility(View.GONE);
        } else {
            childHolder.tvBillStatus.setVisibility(View.VISIBLE);
            childHolder.tvBillStatus.setText(status);
        }


        childHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound, not one read at tap time.
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows instead of throwing.
        return (reconciliationLists == null || reconciliationLists.size() <=0 ) ? 0 : reconciliationLists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView tvBillStatus;

        public ViewHolder(View itemView) {
            super( itemView );
            // Looked up once per inflated row and reused on every later bind of that row.
            date = (TextView) itemView.findViewById( R.id.tv_date );
            tvBillStatus = (TextView) itemView.findViewById(R.id.tv_bill_status);
        }
    }
}
