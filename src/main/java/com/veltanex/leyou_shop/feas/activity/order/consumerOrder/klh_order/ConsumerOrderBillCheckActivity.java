/*
 * Loads the store's consumer-order reconciliation once, as the screen opens, and shows it.
 * onCreate binds the three total views, the no-data label and the list, and then calls
 * requestBillCheck. That method asks the reconciliation API for the customer stored as COLA_NUM in
 * the preferences. A successful answer fills the totals and replaces the adapter's rows, and
 * BillListAdapter turns each row into one reconciled order line. A failure only hides the progress
 * and shows the message, so the views keep whatever they showed before.
 */
package com.veltanex.leyou_shop.feas.activity.order.consumerOrder.klh_order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ConsumerOrderBillCheckRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reconciliation of the home-delivery consumer orders (消费者订单对账): the totals not yet and
 * already split to the store, the store's earnings, and one line per order.
 */
public class ConsumerOrderBillCheckActivity extends BaseHttpActivity {

    private TextView tvNoSeparTotalAmt;
    private TextView tvSeparTotalAmt;
    private TextView tvOrderEarnings;
    private TextView tvNoData;
    private BillListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_order_bill_check);
        setActionBarTitle("消费者订单对账");
        tvNoSeparTotalAmt = (TextView) findViewById(R.id.tv_no_separ_total_amt);
        tvSeparTotalAmt = (TextView) findViewById(R.id.tv_separ_total_amt);
        tvOrderEarnings = (TextView) findViewById(R.id.tv_order_earnings);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        RecyclerView recvBillList = (RecyclerView) findViewById(R.id.recv_bill_list);
        recvBillList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BillListAdapter();
        recvBillList.setAdapter(adapter);
        requestBillCheck();
    }

    /**
     * One request with no paging: the whole reconciliation arrives in a single answer.
     */
    private void requestBillCheck() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiConsumerOrderBillCheck.class).getCall(params).enqueue(new MyRetrfitCallback<ConsumerOrderBillCheckRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ConsumerOrderBillCheckRespEntity entity) {
                // Progress is hidden first on both paths, so it never stays shown once any answer
                // has come.
                setProgressShown(false);
                ConsumerOrderBillCheckRespEntity.DataBean data = entity.data;
                // With no data the totals keep the layout's text and only the no-data label is
                // shown, and the list is left as it was.
                if (data == null) {
                    tvNoData.setVisibility(View.VISIBLE);
                    return;
                }
                tvNoSeparTotalAmt.setText("未分账：\uffe5" + PriceTool.format(data.noTotalAmt));
                tvSeparTotalAmt.setText("已分账：\uffe5" + PriceTool.format(data.separTotalAmt));
                tvOrderEarnings.setText("订单收益：\uffe5" + PriceTool.format(data.orderEarnings));
                // A null detail list becomes an empty one, so replaceData always receives a list
                // and any earlier rows are dropped.
                adapter.replaceData(data.orderReconciliationDetailsList == null
                        ? new ArrayList<ConsumerOrderBillCheckRespEntity.DataBean.OrderReconciliationDetailsListBean>()
                        : data.orderReconciliationDetailsList);
                // The label follows the rows actually in the adapter after the replacement. For
                // example, totals with zero orders still show the label under them.
                tvNoData.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Earlier totals and rows stay on screen after a failure.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * One reconciled order: code, split state (YWC split, PSZ not yet), amounts and split date.
     */
    static class BillListAdapter extends BaseQuickAdapter<ConsumerOrderBillCheckRespEntity.DataBean.OrderReconciliationDetailsListBean, BaseViewHolder> {

        BillListAdapter() {
            super(R.layout.item_consumer_order_bill_check);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConsumerOrderBillCheckRespEntity.DataBean.OrderReconciliationDetailsListBean item) {
            // Only the exact string "YWC" counts as split. Any other value, null included, is
            // shown as 未分账.
            boolean separ = TextUtils.equals("YWC", item.isSepar);
            helper.setText(R.id.tv_order_code, "订单号：" + item.orderCode);
            helper.setText(R.id.tv_separ_status, separ ? "已分账" : "未分账");
            helper.setText(R.id.tv_total_amt, "订单金额：\uffe5" + PriceTool.format(item.totalAmt));
            helper.setText(R.id.tv_distr_amt, "配送费：\uffe5" + PriceTool.format(item.distrAmt));
            helper.setText(R.id.tv_earnings, "收益：\uffe5" + PriceTool.format(item.earnings));
            // The date shows only for a split order with a non-empty date. Otherwise the text is
            // set to "", so a recycled row does not keep the date of the order it showed before.
            helper.setText(R.id.tv_separ_date, separ && !TextUtils.isEmpty(item.separDate) ? "分账时间：" + item.separDate : "");
        }
    }
}
