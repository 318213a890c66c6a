/*
 * Shows a paged list of cashier log entries for one chosen day, with totals for received and
 * refunded amounts. onCreate wires the views, sets the date to today as a yyyy-MM-dd string and
 * makes the first request. Pull-to-refresh, load-more and the date picker each change the shared
 * currentPage and time fields and then call requestData, which reads those fields to build the
 * query. The success callback replaces the rows on page 1 and appends them on later pages, updates
 * the totals and the empty view, and turns load-more off when a page has fewer than 20 rows. The
 * inner adapter draws each row from the same list instance the activity fills.
 */
package com.veltanex.leyou_shop.feas.activity.cashier;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.CashierLogsListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashierLogActivity extends BaseHttpActivity {
    private TextView tvDateSelect;
    private TextView tvMoneyAll;
    private TextView tvTotalRefund;
    private SmartRefreshLayout smrtRefresh;
    private ListView lvCashierLogs;

    /**
     * The adapter holds this same instance, so the list view changes only when this list is
     * cleared or appended and notifyDataSetChanged is called; reassigning the field would leave
     * the adapter on the old list.
     */
    private List<CashierLogsListRespEntity.DataBean.ListBean> list = new ArrayList<>();
    private CashierLogsListAdapter adapter;
    /**
     * 1-based page number sent as pageNo; when it is 1 the success callback replaces the rows
     * instead of appending them.
     */
    private int currentPage = 1;
    /**
     * Used only to reopen the picker on the last chosen day; it stays null until the user picks a
     * date, so the picker first opens at today.
     */
    private Date mSelectedDate;
    /**
     * The date string sent as orderDate; onCreate sets it to today, each picker selection replaces
     * it, and requestData reads it.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_log);
        setActionBarTitle("收款记录");
        setActionBarRightTextLarger("去收银", R.color.pay_settings_color_textcolor_blue);

        tvDateSelect = findViewById(R.id.tv_date_select);
        tvMoneyAll = findViewById(R.id.tv_money_all);
        tvTotalRefund = findViewById(R.id.tv_total_refund);
        smrtRefresh = findViewById(R.id.smt_refresh);
        lvCashierLogs = findViewById(R.id.lv_cashier_logs);

        smrtRefresh.setEnableLoadMore(true);
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; onApiOrHttpFailure lowers it again, so a failed
                // load-more asks for the same page on the next try.
                currentPage++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1 so the success callback clears the list instead of adding to it.
                currentPage = 1;
                requestData();
            }
        });

        adapter = new CashierLogsListAdapter(getActivity(), list);
        lvCashierLogs.setAdapter(adapter);

        tvDateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Same pattern as the picker callback uses, so orderDate has one format whichever path set
        // it.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        time = sdFormat.format(date);
        tvDateSelect.setText(time);

        // First load, for today; it comes after the adapter and time are set because the callback
        // uses both.
        requestData();
    }

    /**
     * Builds a year-month-day picker whose range runs from 100 years ago up to now, so no future
     * day can be chosen.
     */
    private void showDatePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);

        //结束时间
        Calendar endDate = Calendar.getInstance();

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
                mSelectedDate = date;
                currentPage = 1;
                time = sdFormat.format(date);
                tvDateSelect.setText(time);
                requestData();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(20)
                .setTitleSize(16)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ActivityCompat.getColor(this, R.color.main_color_submit_red))
                .setCancelColor(Color.GRAY)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .build();

        // The picker opens at today; if a date was picked before, the same Calendar is moved to
        // that date and set again.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);

        if (mSelectedDate != null) {
            calendar.setTime(mSelectedDate);
            pvTime.setDate(calendar);
        }
        pvTime.show();
    }

    /**
     * Sends orderDate, pageNo, pageSize 20 and customerId; the page size must match the 20 the
     * success callback uses to decide whether more pages exist.
     */
    private void requestData() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderDate", time);
        map.put("pageNo", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(20));
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCashierLogList.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<CashierLogsListRespEntity>(this) {
                    @Override
                    public void onApiSuccess(CashierLogsListRespEntity response) {
                        setProgressShown(false);
                        smrtRefresh.finishRefresh();
                        smrtRefresh.finishLoadMore();
                        // A null data body counts as no results: on page 1 the list is emptied,
                        // and the empty view is shown and both totals are set to 0.00 whatever the
                        // page.
                        if (response.data == null) {
                            if (currentPage == 1) {
                                list.clear();
                            }
                            adapter.notifyDataSetChanged();
                            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                            tvMoneyAll.setText(getString(R.string.symbols_price) + "0.00");
                            tvTotalRefund.setText(getString(R.string.symbols_price) + "0.00");
                            return;
                        }
                        if (currentPage == 1) {
                            list.clear();
                        }
                        list.addAll(response.data.list);
                        adapter.notifyDataSetChanged();
                        // A short page marks the end: 20 rows keep load-more on, 7 rows turn it
                        // off; a later refresh that returns a full page turns it back on.
                        if (response.data.list.size() < 20) {
                            smrtRefresh.setEnableLoadMore(false);
                        } else {
                            smrtRefresh.setEnableLoadMore(true);
                        }
                        // Both totals come from each response, not from summing the loaded rows,
                        // so they do not grow as more pages are appended.
                        tvMoneyAll.setText(getString(R.string.symbols_price) + PriceTool.format(response.data.totalReceiveAmount));
                        tvTotalRefund.setText(getString(R.string.symbols_price) + PriceTool.format(response.data.totalRefundAmount));
                        // The empty view depends on the whole list, not on this page, so an empty
                        // later page does not hide rows already shown.
                        if (list.size() == 0) {
                            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        smrtRefresh.finishRefresh();
                        smrtRefresh.finishLoadMore();
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again; page 1 is left as it is.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        UiUtils.showCrouton(CashierLogActivity.this.mContext, errorMsg);
                    }
                });
    }

    /**
     * The right-hand action bar text closes this screen after the base handling.
     */
    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        finish();
    }

    /**
     * Draws rows from the list it is given; getItem and getItemId both return the position itself.
     */
    private class CashierLogsListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private Activity activity;
        private List<CashierLogsListRespEntity.DataBean.ListBean> list;

        public CashierLogsListAdapter(Activity context, List<CashierLogsListRespEntity.DataBean.ListBean> lists) {
            this.activity = context;
            this.list = lists;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows keep their ViewHolder as the view tag, so the three TextViews are
            // looked up only when a row is inflated.
            ViewHolder holder = null;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_cashier_logs_list_layout, viewGroup, false);
                holder = new ViewHolder();
                holder.tvAccountTitle = (TextView) view.findViewById(R.id.tv_account_title);
                holder.tvAccountMoney = view.findViewById(R.id.tv_account_money);
                holder.tvAccountOrderNo = view.findViewById(R.id.tv_order_no);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CashierLogsListRespEntity.DataBean.ListBean item = list.get(i);
            // The title joins a label for recordType "1" or "2" with a label for receiveType "0",
            // "1" or "2"; an empty or unlisted code adds an empty string.
            String recordTypeStr = "";
            String typeTitle = "";
            if (!TextUtils.isEmpty(item.recordType)) {
                switch (item.recordType) {
                    case "1":
                        recordTypeStr = "收款";
                        break;
                    case "2":
                        recordTypeStr = "退款";
                        break;
                }
            }
            if (!TextUtils.isEmpty(item.receiveType)) {
                switch (item.receiveType) {
                    case "0":
                        typeTitle = "B扫C";
                        break;
                    case "1":
                        typeTitle = "C扫B";
                        break;
                    case "2":
                        typeTitle = "聚合码";
                        break;
                }
            }

            holder.tvAccountTitle.setText(recordTypeStr + typeTitle);
            Log.i("item.recordType", String.valueOf(item.recordType));
            // The amount's sign follows recordType: "1" shows the symbol, a space and the amount,
            // "2" puts a minus after the space, and an empty type shows the amount with no space
            // after the symbol.
            if (!TextUtils.isEmpty(item.recordType)) {
                switch (item.recordType) {
                    case "1":
                        holder.tvAccountMoney.setText(getString(R.string.symbols_price) + " " + PriceTool.format(item.amount));
                        break;
                    case "2":
                        holder.tvAccountMoney.setText(getString(R.string.symbols_price) + " -" + PriceTool.format(item.amount));
                        break;
                }
            } else {
                holder.tvAccountMoney.setText(getString(R.string.symbols_price) + PriceTool.format(item.amount));
            }
            holder.tvAccountOrderNo.setText("订单号:" + item.orderNo);
            return view;
        }

        private class ViewHolder {
            TextView tvAccountTitle;
            TextView tvAccountMoney;
            TextView tvAccountOrderNo;
        }
    }
}
