/*
 * Lists the discount activities applied to an order in a ListView, one row per OrderItemListBean,
 * with the activity name and the amount taken off. getView inflates item_act_list_layout only when
 * no recycled view is offered. It keeps the two text views in a ViewHolder stored as the view tag
 * and rebinds both texts on every call.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.util.PriceTool;

import java.util.List;

public class DsdOrderSubActListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private Activity activity;
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list4;

    public DsdOrderSubActListAdapter(Activity activity, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list4) {
        this.mInflater = LayoutInflater.from(activity);
        this.list4 = list4;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is only called when list4 holds entries.
        return list4 == null ? 0 : list4.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_act_list_layout, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.tvActName = (TextView) convertView.findViewById(R.id.tv_act_name);
            viewHolder.tvActMoneyMinus = (TextView) convertView.findViewById(R.id.tv_amt_minus);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvActName.setText(list4.get(position).groupDiscountName);
        // The amount gets a minus and the yuan sign in front, so a discountPrice that
        // PriceTool.format renders as 5.00 shows as -￥5.00.
        viewHolder.tvActMoneyMinus.setText("-￥" + PriceTool.format(list4.get(position).discountPrice));

        return convertView;
    }

    public class ViewHolder {
        TextView tvActName;
        TextView tvActMoneyMinus;
    }
}
