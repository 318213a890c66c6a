/*
 * Shows the detail of one payment-record entry fetched from the server by the id passed in the
 * launching Intent under ID. onCreate binds the header views, attaches an adapter to the shared
 * listData, and starts the request. On success, the callback fills the header and appends
 * label/value rows to listData, choosing them by the record's type, businessType and orderStatus.
 * It then tells the adapter to redraw. Each row shows either one text value or a nested ListView.
 * That nested list uses one adapter for plain trade numbers and another for order entries, whose
 * link opens a detail screen picked by the entry's type.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.order.PlatChildOrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ConsumerOrderDetailActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.live.activity.LiveDsdOrderDetailActivity;
import com.veltanex.leyou_shop.feas.network.bean.TongLianBillsDetailBean;
import com.veltanex.leyou_shop.feas.network.response.TongLianBillDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class TongLianBillsDetailActivity extends BaseHttpActivity {
    /**
     * Intent extra key whose String value is sent as the "id" request parameter; if the caller
     * omits it, getStringExtra returns null and that null is what is put into the request map.
     */
    public static final String ID = "TongLianBillsDetailActivity_ID";
    private TextView tvStoreName;
    private TextView tvMoney;
    private TextView tvTipsIfHave;
    private TextView tvTradeStatus;
    private ListView lvData;
    private TextView tvMark;
    /**
     * Row model for the outer list. The adapter holds this same List instance, so appending here
     * and then calling notifyDataSetChanged is how rows appear. The code only ever appends, so a
     * second successful response would add its rows after the first set.
     */
    private List<TongLianBillsDetailBean> listData = new ArrayList<>();
    /**
     * Created in onCreate before the request starts, so it already exists when the response
     * callback calls notifyDataSetChanged on it.
     */
    private TongLianBillsDetailItemListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_bills_detail);
        // Default title; the response may replace it by record type, and a type matched by no case
        // leaves this one.
        setActionBarTitle("支付");
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvTipsIfHave = (TextView) findViewById(R.id.tv_tips_if_have);
        tvTradeStatus = (TextView) findViewById(R.id.tv_trade_status);
        lvData = (ListView) findViewById(R.id.lv_data);
        // The adapter stores the reference it is given rather than a copy, which is what lets the
        // callback's later additions to listData show up.
        adapter = new TongLianBillsDetailItemListAdapter(TongLianBillsDetailActivity.this, listData);
        lvData.setAdapter(adapter);
        tvMark = (TextView) findViewById(R.id.tv_mark);
        // Called last so every view field is bound before the response callback can write to it.
        requestDetail();
    }

    private void requestDetail() {
        // Both callback paths below turn the progress indicator off again, so it is hidden on
        // either outcome.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra(ID));
        // The request runs asynchronously through enqueue; onCreate returns at once, and the
        // screen shows only layout defaults until one of the two callbacks runs.
        Call<TongLianBillDetailRespEntity> billDetailCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianBillDetail.class).getCall(map);
        billDetailCall.enqueue(new MyRetrfitCallback<TongLianBillDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianBillDetailRespEntity data) {
                setProgressShown(false);
                // A reply without a data payload stops here with a message; the header keeps its
                // layout text and no rows are added.
                if(data.data==null) {
                    UiUtils.showCrouton(TongLianBillsDetailActivity.this.getActivity(),"数据错误");
                    return;
                }
                tvStoreName.setText(data.data.recieverCustomerName);
                // The amount is shown as-is with the currency suffix appended, e.g. an amount of
                // 12.5 becomes "12.5元"; no formatting or rounding is applied.
                tvMoney.setText(data.data.amount+"元");
                // The reminder view is kept only for non-empty text; null or "" hides it entirely
                // instead of leaving an empty line.
                if(!TextUtils.isEmpty(data.data.reminderInfo)) {
                    tvTipsIfHave.setText(data.data.reminderInfo);
                } else {
                    tvTipsIfHave.setVisibility(View.GONE);
                }
                // Maps status codes to labels: "1", "3", "4", "5", "6", "8" and "99" each get
                // text, while any other code, such as "2" or "7", or a null status, hides the
                // status view. TextUtils.equals is null-safe, so a missing status falls to that
                // last branch.
                if(TextUtils.equals("1",data.data.orderStatus)) {
                    tvTradeStatus.setText("未支付");
                } else if(TextUtils.equals("3",data.data.orderStatus)) {
                    tvTradeStatus.setText("交易失败");
                } else if(TextUtils.equals("4",data.data.orderStatus)) {
                    tvTradeStatus.setText("交易成功");
                } else if(TextUtils.equals("5",data.data.orderStatus)) {
                    tvTradeStatus.setText("交易成功，但是发生了退款");
                } else if(TextUtils.equals("6",data.data.orderStatus)) {
                    tvTradeStatus.setText("关闭");
                } else if(TextUtils.equals("8",data.data.orderStatus)) {
                    tvTradeStatus.setText("提现交易成功，但发生了退票");
                } else if(TextUtils.equals("99",data.data.orderStatus)) {
                    tvTradeStatus.setText("进行中");
                } else {
                    tvTradeStatus.setVisibility(View.GONE);
                }
                // These five rows are added for every record, before the type-specific rows, and
                // always in this order. A null or empty value here does not show an empty text:
                // the row adapter then falls through to its list branch and, with both lists
                // absent, draws only the label.
                listData.add(new TongLianBillsDetailBean("创建时间",new TongLianBillsDetailBean.ValueBean(data.data.createTime,null,null)));
                listData.add(new TongLianBillsDetailBean("完成时间",new TongLianBillsDetailBean.ValueBean(data.data.completeTime,null,null)));
                listData.add(new TongLianBillsDetailBean("商品说明",new TongLianBillsDetailBean.ValueBean(data.data.description,null,null)));
                listData.add(new TongLianBillsDetailBean("对方账户",new TongLianBillsDetailBean.ValueBean(data.data.payCustomerName,null,null)));
                listData.add(new TongLianBillsDetailBean("支付方式",new TongLianBillsDetailBean.ValueBean(data.data.payMethod,null,null)));
                // Chooses title and extra rows by record type; a type matched by no case adds no
                // extra rows and keeps the default title.
                switch (data.data.type) {
                    case "2":
                        //收款
                        setActionBarTitle("收款");
                        // Sales records with businessType "1" list the order entries first, with
                        // the third ValueBean argument, then trade numbers with the second
                        // argument, then the channel number as plain text with the first.
                        if(TextUtils.equals(data.data.businessType,"1")) {

                            if(TextUtils.equals("4",data.data.orderStatus)){
                                listData.add(new TongLianBillsDetailBean("乐送到家订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }else if(TextUtils.equals("99",data.data.orderStatus)){
                                listData.add(new TongLianBillsDetailBean("乐送到家订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }else {
                                listData.add(new TongLianBillsDetailBean("乐送到家订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }
                        }else if(TextUtils.equals(data.data.businessType,"2")||TextUtils.equals(data.data.businessType,"3")){
                            // For businessType "2" or "3" only the first row's label depends on
                            // status. "4" labels the order entries as an order number, and any
                            // other status, e.g. "99" or "1", labels them as a coupon number; the
                            // data in all three rows is the same.
                            if(TextUtils.equals("4",data.data.orderStatus)){
                                listData.add(new TongLianBillsDetailBean("订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }else if(TextUtils.equals("99",data.data.orderStatus)){
                                listData.add(new TongLianBillsDetailBean("优惠券编号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }else {
                                listData.add(new TongLianBillsDetailBean("优惠券编号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }
                        }else if(TextUtils.equals(data.data.businessType,"0")){
                            // businessType "0" labels the order-entry row with its own prefix
                            // under every status, followed by the same trade and channel rows.
                            if(TextUtils.equals("4",data.data.orderStatus)){
                                listData.add(new TongLianBillsDetailBean("可乐Go订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }else if(TextUtils.equals("99",data.data.orderStatus)){
                                listData.add(new TongLianBillsDetailBean("可乐Go订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }else {
                                listData.add(new TongLianBillsDetailBean("可乐Go订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }
                        }else if(TextUtils.equals(data.data.businessType,"99")){
                            // businessType "99" uses the generic order-number label under every
                            // status. A businessType matched by none of these branches, null
                            // included, adds nothing beyond the five common rows.
                            if(TextUtils.equals("4",data.data.orderStatus)){
                                listData.add(new TongLianBillsDetailBean("订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }else if(TextUtils.equals("99",data.data.orderStatus)){
                                listData.add(new TongLianBillsDetailBean("订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }else {
                                listData.add(new TongLianBillsDetailBean("订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号",
                                        new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号",
                                        new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                            }
                        }
                        break;
                    case "3":
                        //充值
                        setActionBarTitle("充值");
                        // Top-ups carry no order entries, so only the trade-number list and the
                        // channel number are added.
                        listData.add(new TongLianBillsDetailBean("充值订单号",
                                new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                        listData.add(new TongLianBillsDetailBean("渠道订单号",
                                new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                        break;
                    case "4":
                        //提现
                        setActionBarTitle("提现");
                        // Withdrawals always show the trade-number list. The same channelOrderNo
                        // field is relabelled when the status is "8", which the header describes
                        // as a bounced withdrawal.
                        if(TextUtils.equals("4",data.data.orderStatus)) {
                            listData.add(new TongLianBillsDetailBean("提现订单号",
                                    new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                            listData.add(new TongLianBillsDetailBean("渠道订单号",
                                    new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                        } else if(TextUtils.equals("8",data.data.orderStatus)) {

                            // Status "8": channelOrderNo is shown under the returned-ticket label
                            // instead of the channel label.
                            listData.add(new TongLianBillsDetailBean("提现订单号",
                                    new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                            listData.add(new TongLianBillsDetailBean("退票订单号",
                                    new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                        } else {

                            listData.add(new TongLianBillsDetailBean("提现订单号",
                                    new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                            listData.add(new TongLianBillsDetailBean("渠道订单号",
                                    new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                        }
                        break;
                    case "1":
                        //支付  可乐Go的订单号
                        setActionBarTitle("支付");
                        // Payments list order entries, trade numbers and the channel number, in
                        // the same order as the sales rows.
                        listData.add(new TongLianBillsDetailBean("可乐Go订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                        listData.add(new TongLianBillsDetailBean("交易订单号",
                                new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                        listData.add(new TongLianBillsDetailBean("渠道订单号",
                                new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                        break;
                    case "6":
                        //退款
                        setActionBarTitle("退款");
                        // Refunds show the source order entries, then the refund's trade numbers
                        // under a refund label, then the channel number.
                        listData.add(new TongLianBillsDetailBean("源可乐Go订单号",new TongLianBillsDetailBean.ValueBean(null,null,data.data.sysOrderList)));
                        listData.add(new TongLianBillsDetailBean("退款订单号",
                                new TongLianBillsDetailBean.ValueBean(null,data.data.bizOrderNoList,null)));
                        listData.add(new TongLianBillsDetailBean("渠道订单号",
                                new TongLianBillsDetailBean.ValueBean(data.data.channelOrderNo,null,null)));
                        break;
                }
                // Called once after all rows are appended, so the outer list redraws with the full
                // set in a single pass.
                adapter.notifyDataSetChanged();
                if (TextUtils.equals(data.data.businessType, "0") || TextUtils.equals(data.data.businessType, "1") || TextUtils.equals(data.data.businessType, "2") || TextUtils.equals(data.data.businessType, "3")) {
                }
                // An empty or null remark is shown as "无" rather than left blank.
                tvMark.setText(TextUtils.isEmpty(data.data.remark)?"无":data.data.remark);
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                // The error text comes from MyRetrfitCallback and is shown as given; listData
                // stays as it was, so no rows appear.
                setProgressShown(false);
                UiUtils.showCrouton(TongLianBillsDetailActivity.this.mContext, errorMessage);
            }
        });
    }

    /**
     * Nested-list adapter for plain string order numbers, one TextView per string. A null list
     * counts as zero rows, which is the state a text row reaches when its text is empty.
     */
    private class TradeNoListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final List<String> tradeNoList;

        public class ViewHolder {
            TextView tvOrderNo;
        }

        /**
         * Keeps the given list reference; the list comes straight from the response object and is
         * read on each bind.
         */
        public TradeNoListAdapter(Activity context, List<String> tradeNoList) {
            this.mInflater = LayoutInflater.from(context);
            this.tradeNoList = tradeNoList;
        }

        @Override
        public int getCount() {
            return tradeNoList == null ? 0 : tradeNoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Standard recycling: the item layout is inflated and its views looked up only when no
         * recycled view is offered. The holder is stored in the view's tag so later binds skip
         * findViewById.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TradeNoListAdapter.ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.item_tl_bills_trade_order_no_list_layout, parent,
                        false);
                holder = new TradeNoListAdapter.ViewHolder();
                // Both nested item layouts use the same text id for the number, so this lookup
                // matches the one in the order-entry adapter.
                holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_klg_order_no);
                convertView.setTag(holder);
            } else {
                holder = (TradeNoListAdapter.ViewHolder) convertView.getTag();
            }
            holder.tvOrderNo.setText(tradeNoList.get(position));
            return convertView;
        }
    }
    /**
     * Nested-list adapter for order entries. Each entry shows its system order number and, for
     * known types, a link that opens the matching detail screen.
     */
    private class KlgOrderNoListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        /**
         * Entries from the response; each bind reads sysOrderNo for display, and type, orderId and
         * sysOrderNo for navigation.
         */
        private final List<TongLianBillDetailRespEntity.DataBean.SysOrderListBean> klgOrderNoList;

        public class ViewHolder {
            TextView tvOrderNo;
            TextView tvGoDetail;
        }

        public KlgOrderNoListAdapter(Activity context, List<TongLianBillDetailRespEntity.DataBean.SysOrderListBean> klgOrderNoList) {
            this.mInflater = LayoutInflater.from(context);
            this.klgOrderNoList = klgOrderNoList;
        }

        @Override
        public int getCount() {
            // Null-tolerant count: a row whose order-entry list is null is never given this
            // adapter, but a null list here would still give zero rows.
            return klgOrderNoList == null ? 0 : klgOrderNoList.size();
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
            KlgOrderNoListAdapter.ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.item_tl_bills_klg_order_no_list_layout, parent,
                        false);
                holder = new KlgOrderNoListAdapter.ViewHolder();
                holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_klg_order_no);
                holder.tvGoDetail = (TextView) convertView.findViewById(R.id.tv_to_order_detail);

                convertView.setTag(holder);
            } else {
                holder = (KlgOrderNoListAdapter.ViewHolder) convertView.getTag();
            }
            holder.tvOrderNo.setText(klgOrderNoList.get(position).sysOrderNo);
            // A new listener is set on every bind, so a recycled link always points at the current
            // position instead of the one it was first built for.
            holder.tvGoDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatch by entry type. COLA opens OrderDetailActivity with orderSource
                    // "DSS"; PLAT opens PlatChildOrderDetailActivity with orderSign "0" and
                    // orderSource "PLAT"; HOME opens ConsumerOrderDetailActivity with the order
                    // number under "CODE"; LIVE opens LiveDsdOrderDetailActivity. DEALER_PRIVATE
                    // only shows a message. Every screen opened here gets orderId under "id".
                    if(TextUtils.equals(klgOrderNoList.get(position).type,"COLA")) {
                        //调订单详情
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("id", klgOrderNoList.get(position).orderId);
                        intent.putExtra("orderSource", "DSS");
                        startActivity(intent);
                    } else if(TextUtils.equals(klgOrderNoList.get(position).type,"PLAT")) {
                        // PLAT and LIVE are started through UiUtils.startActivity while COLA and
                        // HOME use the activity's own startActivity; each keeps its current launch
                        // path.
                        Intent intent = new Intent(getActivity(), PlatChildOrderDetailActivity.class);
                        intent.putExtra("id", klgOrderNoList.get(position).orderId);
                        intent.putExtra("orderSign", "0");
                        intent.putExtra("orderSource", "PLAT");
                        UiUtils.startActivity(getActivity(), intent);
                    } else if(TextUtils.equals(klgOrderNoList.get(position).type,"HOME")) {
                        Intent intent = new Intent(getActivity(), ConsumerOrderDetailActivity.class);
                        intent.putExtra("id", klgOrderNoList.get(position).orderId);
                        intent.putExtra("CODE", klgOrderNoList.get(position).sysOrderNo);
                        startActivity(intent);
                    } else if(TextUtils.equals(klgOrderNoList.get(position).type,"LIVE")) {
                        Intent intent = new Intent(getActivity(), LiveDsdOrderDetailActivity.class);
                        intent.putExtra("id", klgOrderNoList.get(position).orderId);
                        UiUtils.startActivity(getActivity(), intent);
                    } else if(TextUtils.equals(klgOrderNoList.get(position).type,"DEALER_PRIVATE")) {
                        UiUtils.showCrouton(getActivity(), "经销商自营商品订单");
                    }
                }
            });
            // The link is visible only for the five types handled above. Any other type, null
            // included, hides it, so the listener cannot be reached for an unhandled type.
            // Visibility is set on every bind because a recycled view may carry the previous
            // entry's state.
            if(TextUtils.equals(klgOrderNoList.get(position).type,"COLA")||
                    TextUtils.equals(klgOrderNoList.get(position).type,"PLAT")||
                    TextUtils.equals(klgOrderNoList.get(position).type,"HOME")||
                    TextUtils.equals(klgOrderNoList.get(position).type,"DEALER_PRIVATE")||
                    TextUtils.equals(klgOrderNoList.get(position).type,"LIVE")
            ) {
                holder.tvGoDetail.setVisibility(View.VISIBLE);
            } else {
                holder.tvGoDetail.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Outer adapter. Each row shows a label plus either a single text or a nested ListView whose
     * adapter depends on which list the row's value holds.
     */
    private class TongLianBillsDetailItemListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final List<TongLianBillsDetailBean> listData;

        public class ViewHolder {
            public TextView keyName;
            public TextView valueNameSingle;
            public ListView lvValueNames;
        }

        /**
         * Receives the activity's listData by reference, which is why additions made in the
         * response callback reach this adapter.
         */
        public TongLianBillsDetailItemListAdapter(Activity context, List<TongLianBillsDetailBean> listData) {
            this.mInflater = LayoutInflater.from(context);
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // No null check is needed: the list is the activity field created at declaration and
            // never reassigned.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds the row view and then chooses between the text view and the nested list for that
         * row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Same recycle-and-tag pattern as the nested adapters; the holder keeps the label, the
            // single-value text and the nested list.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.item_tl_bills_detail_items_list, parent,
                        false);
                holder = new ViewHolder();
                holder.keyName = (TextView) convertView.findViewById(R.id.tv_key_name);
                holder.valueNameSingle = (TextView) convertView.findViewById(R.id.tv_value_name);
                holder.lvValueNames = (ListView) convertView.findViewById(R.id.lv_value_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.keyName.setText(listData.get(position).keyName);
            // A non-empty single value wins: the text is shown and the nested list is hidden.
            // Otherwise the text is hidden and the nested list shown. Both visibilities are set in
            // each branch because a recycled row may come from the other kind.
            if (!TextUtils.isEmpty(listData.get(position).value.singleValue)) {
                holder.valueNameSingle.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(listData.get(position).value.singleValue)) {
                    holder.valueNameSingle.setText("");
                } else {
                    holder.valueNameSingle.setText(listData.get(position).value.singleValue);
                }
                holder.lvValueNames.setVisibility(View.GONE);
                Log.i("TongLianBills", "singleValue");
            } else {
                holder.valueNameSingle.setVisibility(View.GONE);
                holder.lvValueNames.setVisibility(View.VISIBLE);
                // The order-entry list takes precedence. If it is null, the trade-number adapter
                // is used even when that list is also null, which gives a row with only its label,
                // e.g. a completion-time row whose time is empty.
                if (listData.get(position).value.klgOrderNoList != null) {
                    // A fresh nested adapter is built on every bind, so a recycled row never keeps
                    // the previous row's entries.
                    KlgOrderNoListAdapter adapter = new KlgOrderNoListAdapter(TongLianBillsDetailActivity.this.getActivity(), listData.get(position).value.klgOrderNoList);
                    holder.lvValueNames.setAdapter(adapter);
                    Log.i("TongLianBills", "可乐GO订单号");
                } else {
                    // Also used when tradeNoList is null; TradeNoListAdapter.getCount then returns
                    // 0 and nothing is drawn under the label.
                    TradeNoListAdapter adapter = new TradeNoListAdapter(TongLianBillsDetailActivity.this.getActivity(), listData.get(position).value.tradeNoList);
                    holder.lvValueNames.setAdapter(adapter);
                    Log.i("TongLianBills", "交易订单号");
                }
            }

            return convertView;
        }
    }
}
