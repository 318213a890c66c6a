/*
 * Adapts a list of delivery tracking entries into ListView rows drawn as a vertical timeline. For
 * each row, getView writes the creation time, maps the distributionType code to a stage label and
 * writes the description. It then hides the connector line above the first row and below the last
 * so that the timeline has open ends. Rows are built with the view-holder pattern, and getCount
 * reports the full size of the list given to the constructor.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailRespEntity;

import java.util.List;

/**
 * 常规物流信息列表Adapter
 */
public class DeliveryInfoListAdapter extends BaseAdapter {

    //折叠状态下的，超过N条，就折叠，>n
    private static final int FOLD_COUNT_MORE_THAN = 3;
    //true 折叠，false 展开
    private boolean isFold = true;
    /**
     * Held by reference to the caller's list. A null list gives zero rows.
     */
    private List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> choicesList;
    private Context mContext;

    public DeliveryInfoListAdapter(Context context, List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> list, boolean isFold) {
        this.mContext = context;
        this.choicesList = list;

    }

    @Override
    public int getCount() {
        return choicesList == null ? 0 : choicesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the entry; callers must read choicesList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflates only when no recycled row is offered and keeps the found views in a holder set
        // as the tag, so later binds skip the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dtc_delivery_info_layout, parent, false);
            holder = new ViewHolder();
            holder.viewLineUp = convertView.findViewById(R.id.view_line_up);
            holder.viewLineDown = convertView.findViewById(R.id.view_line_down);
            holder.tvDate = convertView.findViewById(R.id.tv_date);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvStatusName = convertView.findViewById(R.id.tv_status_name);
            holder.tvStatusDesc = convertView.findViewById(R.id.tv_desc_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //数据赋值
        DtcOrderDetailRespEntity.DataBean.DistributionListBean listBean = choicesList.get(position);
        holder.tvDate.setText(listBean.createTime);
        // Codes 1 to 8 map in order to submitted, paid, accepted, dispatch started, arrived,
        // awaiting signature, completed and cancelled.
        if (TextUtils.equals(listBean.distributionType, "1")) {
            holder.tvStatusName.setText("提交订单");

        } else if (TextUtils.equals(listBean.distributionType, "2")) {
            holder.tvStatusName.setText("支付订单");

        } else if (TextUtils.equals(listBean.distributionType, "3")) {
            holder.tvStatusName.setText("已接单");

        } else if (TextUtils.equals(listBean.distributionType, "4")) {
            holder.tvStatusName.setText("开始配送");

        } else if (TextUtils.equals(listBean.distributionType, "5")) {
            holder.tvStatusName.setText("送货到达");

        } else if (TextUtils.equals(listBean.distributionType, "6")) {
            holder.tvStatusName.setText("待签收");

        } else if (TextUtils.equals(listBean.distributionType, "7")) {
            holder.tvStatusName.setText("完成订单");

        } else if (TextUtils.equals(listBean.distributionType, "8")) {
            holder.tvStatusName.setText("取消订单");

        }
        holder.tvStatusDesc.setText(listBean.distributionDesc);

        // Traced for three entries: row 0 hides the upper line, row 1 shows both lines and row 2
        // hides the lower line. With one entry neither line is drawn. The single-entry check comes
        // first because that one row is both first and last.
        if (choicesList.size() == 1) {
            //只有一条数据
            holder.viewLineUp.setVisibility(View.INVISIBLE);
            holder.viewLineDown.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            holder.viewLineUp.setVisibility(View.INVISIBLE);
            holder.viewLineDown.setVisibility(View.VISIBLE);
        } else if (position == choicesList.size() - 1) {
            holder.viewLineUp.setVisibility(View.VISIBLE);
            holder.viewLineDown.setVisibility(View.INVISIBLE);
        } else {
            holder.viewLineUp.setVisibility(View.VISIBLE);
            holder.viewLineDown.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the views found when a row is inflated and is reused on every rebind of that row.
     */
    private class ViewHolder {
        public View viewLineUp;
        public View viewLineDown;
        public TextView  tvDate;
        public TextView  tvTime;
        public TextView  tvStatusName;
        public TextView  tvStatusDesc;
    }

}
