/*
 * Shows delivery tracking entries as a collapsible timeline in a ListView. The caller's list stays
 * in choicesList, and choicesListShowing holds the rows actually displayed: the first three when
 * folded and the list is longer than three, otherwise all of them. setFold rebuilds that subset
 * and refreshes the view. getView draws the shown rows with the same stage labels and connector
 * rules as the plain delivery list, with one difference: a folded, truncated list keeps the lower
 * line on its last visible row.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 常规物流信息列表适配器（封装：根据折叠状态显示对应的列表）
 */
public class DeliveryInfoListOrderDetailAdapter extends BaseAdapter {

    //折叠状态下的，超过N条，就折叠，>n
    private static final int FOLD_COUNT_MORE_THAN = 3;
    //列表-> 核心
    private List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> choicesListShowing = new ArrayList<>();
    //true 折叠，false 展开
    private boolean isFold = true;
    //公用数据List
    private List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> choicesList;
    private Context mContext;

    /**
     * The list must be non-null because its size is read at once. The shown subset is filled here,
     * so getView works before any setFold call.
     */
    public DeliveryInfoListOrderDetailAdapter(Context context, List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> list, boolean isFold) {
        this.mContext = context;
        this.choicesList = list;

        if (isFold) {
            // With five entries and folding on, subList(0, 3) gives entries 0 to 2. addAll copies
            // those references into choicesListShowing, so it does not follow later changes to the
            // caller's list.
            if (choicesList.size() > FOLD_COUNT_MORE_THAN) {
                choicesListShowing.addAll(choicesList.subList(0, FOLD_COUNT_MORE_THAN));
            } else {
                choicesListShowing.addAll(choicesList);
            }
        } else {
            choicesListShowing.addAll(choicesList);
        }

    }

    /**
     * Clears and refills the shown subset from what choicesList holds now, then calls
     * notifyDataSetChanged so the ListView asks for its rows again. Calling it again also picks up
     * entries added to the shared list.
     */
    public void setFold(boolean fold) {
        choicesListShowing.clear();
        isFold = fold;
        if (isFold) {
            if (choicesList.size() > FOLD_COUNT_MORE_THAN) {
                choicesListShowing.addAll(choicesList.subList(0, FOLD_COUNT_MORE_THAN));
            } else {
                choicesListShowing.addAll(choicesList);
            }
        } else {
            choicesListShowing.addAll(choicesList);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return choicesListShowing == null ? 0 : choicesListShowing.size();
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

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dtc_delivery_info_layout, parent, false);
            holder = new ViewHolder();
            holder.viewLineUp = convertView.findViewById(R.id.view_line_up);
            holder.viewLineDown = convertView.findViewById(R.id.view_line_down);
            holder.tvDate = convertView.findViewById(R.id.tv_date);
            holder.tvStatusName = convertView.findViewById(R.id.tv_status_name);
            holder.tvStatusDesc = convertView.findViewById(R.id.tv_desc_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //数据赋值
        DtcOrderDetailRespEntity.DataBean.DistributionListBean listBean = choicesListShowing.get(position);
        // Positions index the shown subset, not the full list; folding keeps the leading entries,
        // so the two agree for every shown row.
        holder.tvDate.setText(listBean.createTime);

        // Same code-to-label mapping as the plain delivery list, from order submitted (1) to order
        // cancelled (8).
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

        // The connector rules are tested against the shown subset, so a single shown row has no
        // lines and the first row has no upper line.
        if (choicesListShowing.size() == 1) {
            //只有一条数据
            holder.viewLineUp.setVisibility(View.INVISIBLE);
            holder.viewLineDown.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            holder.viewLineUp.setVisibility(View.INVISIBLE);
            holder.viewLineDown.setVisibility(View.VISIBLE);
        } else if (position == choicesListShowing.size() - 1) {
            //折叠时末条下方仍显示连线
            if (isFold && choicesList.size() > FOLD_COUNT_MORE_THAN) {
                holder.viewLineUp.setVisibility(View.VISIBLE);
                holder.viewLineDown.setVisibility(View.VISIBLE);
            } else {
                holder.viewLineUp.setVisibility(View.VISIBLE);
                holder.viewLineDown.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.viewLineUp.setVisibility(View.VISIBLE);
            holder.viewLineDown.setVisibility(View.VISIBLE);
        }



        return convertView;
    }

    private class ViewHolder {
        public View viewLineUp;
        public View viewLineDown;
        public TextView  tvDate;
        public TextView  tvStatusName;
        public TextView  tvStatusDesc;
    }

}
