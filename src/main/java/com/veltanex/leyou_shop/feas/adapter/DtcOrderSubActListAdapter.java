/*
 * A plain ListView adapter that shows one line per order item: its group discount name and the
 * discount as a negative yuan amount. getView inflates item_act_list_layout only when no recycled
 * view is passed in. It stores the two text views in a ViewHolder kept as the view's tag, then
 * rebinds both texts on every call.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.util.PriceTool;

import java.util.List;

public class DtcOrderSubActListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;

    private Activity activity;

    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> items;

    public DtcOrderSubActListAdapter(Activity context, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> items) {
        super();
        mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getView never reads from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its ViewHolder as its tag, so the lookup by id
        // runs only once per inflated row.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_act_list_layout, parent, false);
            holder = new ViewHolder();
            holder.tvActName = (TextView) convertView.findViewById(R.id.tv_act_name);
            holder.tvActMoneyMinus = (TextView) convertView.findViewById(R.id.tv_amt_minus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvActName.setText(items.get(position).groupDiscountName);
        // The text is a minus sign, then the fullwidth yuan sign U+FFE5, then whatever
        // PriceTool.format returns for discountPrice.
        holder.tvActMoneyMinus.setText("-\uffe5" + PriceTool.format(items.get(position).discountPrice));
        return convertView;
    }

    /**
     * Holds the row's two text views between calls. It is attached with setTag and read back with
     * getTag.
     */
    public class ViewHolder {
        TextView tvActName;
        TextView tvActMoneyMinus;
    }
}
