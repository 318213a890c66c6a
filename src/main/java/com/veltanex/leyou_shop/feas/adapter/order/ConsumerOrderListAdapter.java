/*
 * Binds customer order rows, driven by the order status string. "0" shows the distance, a masked
 * phone and a hidden address; "1" and "2" show full contact details; any other value shows a
 * disabled, grey "已完成" button. The status button reads the status again when clicked and routes to
 * the matching ItemClickListener callback with the row position and outOrderNo. Each row also
 * builds a nested ConsumerOrderProductListAdapter for its product ListView.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.CustomerOrderListEntity;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.DateUtils;

public class ConsumerOrderListAdapter extends BaseQuickAdapter<CustomerOrderListEntity.CustomerOrderList,ConsumerOrderListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * This listener is called without a null check, so it must be set before a button in status
     * "0", "1" or "2" is tapped.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ConsumerOrderListAdapter(Context context) {
        super(R.layout.consumer_order_list_items);
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder helper, CustomerOrderListEntity.CustomerOrderList item) {
        // Status "0" hides the call control, shows the distance and masks the phone through
        // phoneHide.
        if(TextUtils.equals(item.orderColaRelation.orderStatus,"0")){
            helper.orderDistance.setVisibility(View.VISIBLE);
            helper.takePhone.setVisibility(View.GONE);
            // The distance value is shown as given, followed by "km". For example, 2.5 is shown as
            // "距您2.5km".
            helper.orderDistance.setText("距您"+item.orderColaRelation.distance+"km");
            helper.orderLinkPhone.setText(phoneHide(item.phone)); //手机号码脱敏
            helper.orderStatusButton.setText("确认接单");
            helper.orderStatusButton.setEnabled(true);
            // The full address is shown only after the order is accepted; until then only asterisks
            // are shown.
            helper.orderReceiptAddress.setText("********");
            helper.orderStatusButton.setBackgroundResource(R.drawable.order_status_btn_bg);
        }else if(TextUtils.equals(item.orderColaRelation.orderStatus,"1")){
            helper.orderDistance.setVisibility(View.GONE);
            helper.takePhone.setVisibility(View.VISIBLE);
            helper.orderLinkPhone.setText(item.phone);
            helper.orderStatusButton.setText("开始配送");
            helper.orderStatusButton.setEnabled(true);
            helper.orderReceiptAddress.setText(item.address);
            helper.orderStatusButton.setBackgroundResource(R.drawable.order_status_btn_bg);
        }else if(TextUtils.equals(item.orderColaRelation.orderStatus,"2")){
            helper.orderDistance.setVisibility(View.GONE);
            helper.takePhone.setVisibility(View.VISIBLE);
            helper.orderLinkPhone.setText(item.phone);
            helper.orderStatusButton.setText("确认配送完成");
            helper.orderStatusButton.setEnabled(true);
            helper.orderReceiptAddress.setText(item.address);
            helper.orderStatusButton.setBackgroundResource(R.drawable.order_status_btn_bg);
        }else{
            // Any status other than "0" to "2", including null, lands here. The button is disabled
            // and greyed.
            helper.orderDistance.setVisibility(View.GONE);
            helper.takePhone.setVisibility(View.VISIBLE);
            helper.orderLinkPhone.setText(item.phone);
            helper.orderStatusButton.setText("已完成");
            helper.orderStatusButton.setEnabled(false);
            helper.orderReceiptAddress.setText(item.address);
            helper.orderStatusButton.setBackgroundResource(R.drawable.common_round_gray_bg);
        }

        helper.orderConsignee.setText(item.name);
        helper.orderPrice.setText(item.amount);
        // createTime must be a numeric string, because Long.parseLong throws NumberFormatException
        // on null or non-digits.
        helper.orderCreateTime.setText(DateUtils.getDate(Long.parseLong(item.createTime)));

        // The status is checked again at click time, and the same string picks the callback. The
        // final branch only logs, because that state's button is disabled.
        helper.orderStatusButton.setOnClickListener(view -> {
            if(TextUtils.equals(item.orderColaRelation.orderStatus,"0")){
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row has just
                // been removed, so callers should check for it.
                itemClickListener.onOrderSureClick(helper.getAdapterPosition(),item.outOrderNo);
            }else if(TextUtils.equals(item.orderColaRelation.orderStatus,"1")){
                itemClickListener.onDistributionClick(helper.getAdapterPosition(),item.outOrderNo,item.orderColaRelation.distributionPhone,item.orderColaRelation.distributionPerson);
            }else if(TextUtils.equals(item.orderColaRelation.orderStatus,"2")){
                itemClickListener.onDeliveryFinishClick(helper.getAdapterPosition(),item.outOrderNo);
            }else{
                D.logi("com.veltanex",item.orderColaRelation.orderStatus);
            }
        });

        // A fresh product adapter is built for every bind, from this order's orderProducts list.
        ConsumerOrderProductListAdapter adapter = new ConsumerOrderProductListAdapter(mContext,item.orderProducts);
        helper.orderProDetail.setAdapter(adapter);
    }

    /**
     * 手机号码打码
     */
    private static String phoneHide(String phone) {
        // Masks characters 3 to 6, counting from zero. For example, "13812345678" becomes
        // "138****5678" and "1234567" becomes "123****". Null, empty or inputs of six characters
        // or fewer return "", so no phone text is shown.
        StringBuilder str = new StringBuilder();
        if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
            for (int i = 0; i < phone.length(); ++i) {
                char c = phone.charAt(i);
                if(i >= 3 && i <= 6) {
                    str.append('*');
                }else {
                    str.append(c);
                }
            }
        }
        return str.toString();
    }

    //所有点击事件
    public interface ItemClickListener{
        /**
         * Every position passed to these callbacks comes from getAdapterPosition at click time.
         */
        void onOrderSureClick(int position, String outOrderNo);
        void onDistributionClick(int position, String outOrderNo,String distributionPhone,String distributionPerson);
        void onDeliveryFinishClick(int position, String outOrderNo);
    }

    /**
     * Holds the views of consumer_order_list_items, looked up once when the holder is created.
     */
    static class ViewHolder extends BaseViewHolder {

        public ListView orderProDetail;
        public TextView orderPrice;
        public TextView orderCreateTime;
        public TextView orderReceiptAddress;
        public TextView orderConsignee;
        public TextView orderLinkPhone;
        public TextView orderDistance;
        public TextView takePhone;
        public Button orderStatusButton;

        public ViewHolder(View view) {
            super(view);
            orderProDetail= view.findViewById(R.id.order_pro_detail);
            orderPrice = view.findViewById(R.id.order_price);
            orderCreateTime = view.findViewById(R.id.order_create_time);
            orderReceiptAddress = view.findViewById(R.id.order_receipt_address);
            orderConsignee = view.findViewById(R.id.order_consignee);
            orderLinkPhone = view.findViewById(R.id.order_link_phone);
            orderDistance = view.findViewById(R.id.tv_distance);
            takePhone = view.findViewById(R.id.take_phone);
            orderStatusButton = view.findViewById(R.id.order_status_button);
        }
    }

}
