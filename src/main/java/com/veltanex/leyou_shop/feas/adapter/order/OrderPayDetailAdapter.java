/*
 * Drives an ExpandableListView of payment groups, one group per OrderPayDetailBean with its
 * product items as children. Group rows show the type name, plus a hint and a status picked by
 * matching substrings in that name. Expanding a group changes its background and hides the hint.
 * Child rows show a product picture and name, and the last child of a group carries an arrow whose
 * tap is sent with the group position to the OnCloseClick set through setOnCloseClick. The list
 * given to the constructor is stored as is and read on every call.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.OrderPayDetailBean;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

public class OrderPayDetailAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<OrderPayDetailBean> list;
    private OnCloseClick onCloseClick;

    /**
     * Receives the group position when the arrow on that group's last child is tapped.
     */
    public interface OnCloseClick {
        void onClick(int groupPosition);
    }

    public void setOnCloseClick(OnCloseClick onCloseClick) {
        this.onCloseClick = onCloseClick;
    }

    public OrderPayDetailAdapter(Context context, List<OrderPayDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups; the other accessors read the list without this check.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's items list must be non-null; its size is the child count.
        return list.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions, so reporting them as stable holds only while groups and items
        // keep their order.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Each row is inflated once and its holder cached in the view tag; recycled views reuse
        // it, so each branch below sets its views in full.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_amout_list_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.payAmountLayout = (LinearLayout) convertView.findViewById(R.id.pay_amount_layout);
            groupViewHolder.tvPayAmount = (TextView) convertView.findViewById(R.id.tv_pay_amount);
            groupViewHolder.tvPayStatus = (TextView) convertView.findViewById(R.id.tv_pay_status);
            groupViewHolder.tvArrowIconAlert = (TextView) convertView.findViewById(R.id.tv_arrow_icon_alert);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The choices below read the name back from the TextView, so a null type name is treated
        // as empty text and falls to the last hint and the unpaid status.
        groupViewHolder.tvPayAmount.setText(list.get(groupPosition).getType_name());

        // The checks run in order and the first matching substring picks the hint; a name
        // containing the cash-on-delivery label wins, and a name matching none of the three labels
        // gets the final fallback hint.
        if (groupViewHolder.tvPayAmount.getText().toString().contains("货到付款")) {
            groupViewHolder.tvArrowIconAlert.setText("查看货到付款商品");
        } else {
            if (groupViewHolder.tvPayAmount.getText().toString().contains("微信")) {
                groupViewHolder.tvArrowIconAlert.setText("查看微信支付商品");
            } else if (groupViewHolder.tvPayAmount.getText().toString().contains("支付宝")) {
                groupViewHolder.tvArrowIconAlert.setText("查看支付宝支付商品");
            } else {
                groupViewHolder.tvArrowIconAlert.setText("查看银行卡支付商品");
            }
        }
        // Only cash-on-delivery groups show the submitted status in normal text colour; every
        // other group is marked unpaid in red.
        if (groupViewHolder.tvPayAmount.getText().toString().contains("货到付款")) {
            groupViewHolder.tvPayStatus.setText("订单提交成功");
            groupViewHolder.tvPayStatus.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));
        } else {
            groupViewHolder.tvPayStatus.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            groupViewHolder.tvPayStatus.setText("未支付");
        }
        // 产品列表收起时显示查看提示
        if (isExpanded) {
            // An expanded group takes a top-rounded background, and the last child below it takes
            // a bottom-rounded one, so they form one card.
            groupViewHolder.payAmountLayout.setBackgroundResource(R.drawable.round_top_bg);
            groupViewHolder.tvArrowIconAlert.setVisibility(View.GONE);
        } else {
            groupViewHolder.payAmountLayout.setBackgroundResource(R.drawable.common_white_round_bg);
            groupViewHolder.tvArrowIconAlert.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_product_order, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.itemsChildLayout = (LinearLayout) convertView.findViewById(R.id.items_child_layout);
            childViewHolder.proIcon = (ImageView) convertView.findViewById(R.id.product_icon);
            childViewHolder.name = (TextView) convertView.findViewById(R.id.product_name);
            childViewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        ProductListEntity.ProductList child = list.get(groupPosition).getItems().get(childPosition);
        // 最后一个子项显示收起箭头
        if (childPosition == list.get(groupPosition).getItems().size() - 1) {
            childViewHolder.itemsChildLayout.setBackgroundResource(R.drawable.items_round_bottom);
            childViewHolder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.itemsChildLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white));
            childViewHolder.arrowIcon.setVisibility(View.GONE);
        }
        PicassoUtils.loadImg(child.picture, childViewHolder.proIcon);
        childViewHolder.name.setText(child.name);
        // A new listener is set on every bind so a recycled view reports its current group;
        // onCloseClick must be set before the arrow is tapped.
        childViewHolder.arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick.onClick(groupPosition);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Product rows cannot be selected, so only the arrow reacts to taps.
        return false;
    }

    public class ChildViewHolder {
        ImageView proIcon;
        TextView name;
        LinearLayout itemsChildLayout;
        ImageView arrowIcon;
    }

    public class GroupViewHolder {
        TextView tvPayAmount;
        TextView tvPayStatus;
        LinearLayout payAmountLayout;
        TextView tvArrowIconAlert;
    }
}
