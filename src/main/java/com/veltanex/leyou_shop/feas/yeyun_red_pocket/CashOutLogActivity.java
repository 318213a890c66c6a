/*
 * Lists the user's withdrawals page by page from ApiWithDrawLog, 10 rows per request, in a
 * ListView inside a SmartRefreshLayout. currentPage is the shared cursor: pull-down resets it to
 * 1, pull-up advances it, and each gesture then calls requestLogs. A success on page 1 replaces
 * the rows, a later page appends to them, and a short or missing page stops further loading. A
 * failure rolls the cursor back. LogAdapter draws rows from the same records list, and tapping a
 * row passes that record as the "data" extra to YouyunCashoutDetailActivity.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.WithDrawLogRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录: the red-pocket wallet's withdrawals, page by page; a row opens its detail
 * (YouyunCashoutDetailActivity).
 */
public class CashOutLogActivity extends BaseHttpActivity {

    /**
     * Sent as "size", and also the threshold for the last page: a page with fewer rows than this
     * ends load-more.
     */
    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private TextView tvNoData;
    private final List<WithDrawLogRespEntity.DataBean.RecordsBean> records = new ArrayList<>();
    private LogAdapter adapter;
    /**
     * The cursor is 1-based and is sent as "current"; the callbacks read it when the response
     * arrives.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_log);
        setActionBarTitle("提现记录");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        ListView listView = (ListView) findViewById(R.id.lv_cash_out_log);
        adapter = new LogAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), YouyunCashoutDetailActivity.class);
                // No header views are added, so position indexes records directly. putExtra only
                // compiles here because RecordsBean is Serializable or Parcelable.
                intent.putExtra("data", records.get(position));
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Restarting at page 1 makes onApiSuccess clear the old rows before adding the new
                // ones.
                currentPage = 1;
                requestLogs(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The page number is advanced before the request. On failure it is stepped back,
                // so a retry asks for the same page: on page 2, pull-up sets 3, and a failure
                // returns it to 2.
                currentPage++;
                requestLogs(false);
            }
        });
        // Only this first load shows the progress indicator; the pull gestures pass false because
        // the refresh layout draws its own.
        requestLogs(true);
    }

    private void requestLogs(boolean showProgress) {
        setProgressShown(showProgress);
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getUserId());
        params.put("current", String.valueOf(currentPage));
        params.put("size", String.valueOf(PAGE_SIZE));
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiWithDrawLog.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<WithDrawLogRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(WithDrawLogRespEntity entity) {
                        setProgressShown(false);
                        // Both are finished because the callback cannot tell whether a pull-down
                        // or a pull-up started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (currentPage == 1) {
                            records.clear();
                        }
                        List<WithDrawLogRespEntity.DataBean.RecordsBean> page =
                                entity.data == null ? null : entity.data.records;
                        if (page != null) {
                            records.addAll(page);
                        }
                        // A page of 10 rows may have more behind it. A page of 7 rows, or none at
                        // all, stops load-more.
                        if (page == null || page.size() < PAGE_SIZE) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        adapter.notifyDataSetChanged();
                        // The empty hint depends on all loaded rows, so an empty later page does
                        // not show it.
                        tvNoData.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // The page number never drops below 1, so a failed first load or refresh
                        // leaves it at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    private class LogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; this adapter declares no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so every field below is set on each call, which overwrites
            // the previous row's values.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_cash_out_log, parent, false);
            }
            WithDrawLogRespEntity.DataBean.RecordsBean bean = records.get(position);
            ((TextView) convertView.findViewById(R.id.tv_amount)).setText(
                    TextUtils.isEmpty(bean.expense) ? "0.00" : bean.expense);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.requestTime);
            // A null bank name becomes "" so the suffix can still show. A card number "12345678"
            // adds " 尾号5678", and one shorter than 4 characters adds nothing.
            String bank = bean.bankName == null ? "" : bean.bankName;
            if (!TextUtils.isEmpty(bean.bankCardNum) && bean.bankCardNum.length() >= 4) {
                bank += " 尾号" + bean.bankCardNum.substring(bean.bankCardNum.length() - 4);
            }
            ((TextView) convertView.findViewById(R.id.tv_bank)).setText(bank);
            // orderStatus: "0" success, "1" in progress, "2" failed.
            String status;
            // TextUtils.equals tolerates null, so a null or unknown status falls through to empty
            // text.
            if (TextUtils.equals(bean.orderStatus, "0")) {
                status = "提现成功";
            } else if (TextUtils.equals(bean.orderStatus, "1")) {
                status = "处理中";
            } else if (TextUtils.equals(bean.orderStatus, "2")) {
                status = "提现失败";
            } else {
                status = "";
            }
            ((TextView) convertView.findViewById(R.id.tv_status)).setText(status);
            return convertView;
        }
    }
}
