/*
 * Feeds a ListView with delivery status entries, one row per DistributionListBean, drawn as a
 * vertical timeline. getView inflates a row once and caches its two connector lines and two text
 * views in a ViewHolder kept as the view tag. On each bind it picks which connector halves to show
 * from the row's position, then fills in the status description and the creation time.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailRespEntity;

import java.util.List;

public class DeliveryInfoListOrderToSinglePageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null; getCount then reports zero rows, so getView is never reached with a null list.
     */
    private List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> choicesList;

    public DeliveryInfoListOrderToSinglePageAdapter(Context mContext, List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> choicesList, boolean isOrderDeliver) {
        this.mContext = mContext;
        this.choicesList = choicesList;
    }

    @Override
    public int getCount() {
        return choicesList == null ? 0 : choicesList.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dtc_delivery_info_in_direct_delivery_single_page_layout, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.viewLineUp = convertView.findViewById(R.id.view_line_up);
            viewHolder.viewLineDown = convertView.findViewById(R.id.view_line_down);

            viewHolder.tvStatusName = (TextView) convertView.findViewById(R.id.tv_status_name);
            viewHolder.tvStatusDesc = (TextView) convertView.findViewById(R.id.tv_desc_info);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in every branch because rows are recycled, and a reused view would
        // otherwise keep the lines of its earlier position. With three entries, position 0 hides
        // the upper line, position 1 shows both and position 2 hides the lower one, so the line
        // starts at the first dot and ends at the last. A single entry hides both.
        if (choicesList.size() == 1) {
            viewHolder.viewLineUp.setVisibility(View.INVISIBLE);
            viewHolder.viewLineDown.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            viewHolder.viewLineUp.setVisibility(View.INVISIBLE);
            viewHolder.viewLineDown.setVisibility(View.VISIBLE);
        } else if (position == choicesList.size() - 1) {
            viewHolder.viewLineUp.setVisibility(View.VISIBLE);
            viewHolder.viewLineDown.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.viewLineUp.setVisibility(View.VISIBLE);
            viewHolder.viewLineDown.setVisibility(View.VISIBLE);
        }
        // The first text is the distribution description and the second shows createTime as given,
        // with no formatting.
        viewHolder.tvStatusName.setText(choicesList.get(position).distributionDesc);
        viewHolder.tvStatusDesc.setText(choicesList.get(position).createTime);

        return convertView;
    }

    private class ViewHolder {
        public View viewLineUp;
        public View viewLineDown;
        public TextView tvStatusName;
        public TextView tvStatusDesc;
    }
}
