/*
 * ListView adapter for the products of one order, built on BaseCommonAdapter. createViewHolder
 * finds the quantity and name views, and bindView casts the element at the position to an
 * OrderProduct and fills in its name and "X" quantity. Although the class is generic, every
 * element must really be a CustomerOrderListEntity.OrderProduct.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.CustomerOrderListEntity;

import java.util.List;

public class ConsumerOrderProductListAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * This is the same list passed to the base class, kept here so bindView can index it by
     * position.
     */
    private List<T> result;
    private Context mContext;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ConsumerOrderProductListAdapter(Context context, List<T> result) {
        super(context, R.layout.items_consumer_product_list, result);
        this.result = result;
        this.mContext = context;
    }

    /**
     * 订单内产品列表
     */
    @Override
    protected Object createViewHolder(View convertView, Object object) {
        // bindView casts its holder argument back to this ViewHolder type, so the two methods must
        // stay in step.
        ViewHolder holder = new ViewHolder();
        holder.productNum= convertView.findViewById(R.id.order_product_num);
        holder.productName= convertView.findViewById(R.id.order_product_name);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertViews) {
        ViewHolder holder = (ViewHolder)viewHolder;
        // An element of any other type throws ClassCastException here.
        CustomerOrderListEntity.OrderProduct bean = (CustomerOrderListEntity.OrderProduct) result.get(position);
        holder.productName.setText(bean.productName);
        // The quantity is prefixed with "X". For example, amount 3 is shown as "X3".
        holder.productNum.setText("X"+bean.amount);
    }

    private static class ViewHolder {

        public TextView productNum;
        public TextView productName;
    }

    //所有点击事件
    public interface ItemClickListener{
        void onOrderSureClick(int position, String outOrderNo);
        void onDistributionClick(int position, String outOrderNo,String distributionPhone,String distributionPerson);
        void onDeliveryFinishClick(int position, String outOrderNo);
    }
}
