/*
 * Shows a searchable, paged list of cashier orders and opens a detail screen for the order the
 * user taps. Typing in the search box is delayed through mHandler, refresh and load-more change
 * currentPage, and every path ends in requestData. Each request is tagged with a rising sequence
 * number so only the newest response is applied. The list field is shared with the inner adapter,
 * so the callbacks change it in place and notify. A string EventBus event equal to REFRESH starts
 * an automatic refresh, which is why onCreate registers with EventBus and onDestroy unregisters.
 */
package com.veltanex.leyou_shop.feas.activity.cashier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.CashierOrdersListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CashierOrderActivity extends BaseHttpActivity {
    private ListView lvCashierOrders;
    private EditText etSearch;

    private CashierOrdersList adapter;
    /**
     * Event payload that makes this list reload; onEvent compares it with TextUtils.equals.
     */
    public static final String REFRESH = "CashierOrderActivity_REFRESH";
    private List<CashierOrdersListRespEntity.DataBean> list = new ArrayList<>();
    private SmartRefreshLayout smrtRefresh;
    /**
     * The last keyword the handler read from the search box; refresh and load-more reuse it so
     * paging stays inside the current search.
     */
    private String keyWord = "";
    private int currentPage = 1;
    /**
     * Raised on every request; a callback whose saved seq differs belongs to an older request and
     * is dropped, so a slow page-1 result for an old keyword cannot overwrite newer results.
     */
    private int requestSeq;
    /**
     * handler用来接收消息，来发送搜索
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            keyWord = etSearch.getText().toString().trim();
            smrtRefresh.finishLoadMore();
            smrtRefresh.finishRefresh();
            currentPage = 1;
            requestData(keyWord);
        }
    };

    private void requestData(String keyWord) {
        setProgressShown(true);
        final int seq = ++requestSeq;
        // pageSize 20 here must match the 20 that onApiSuccess compares against to decide whether
        // load-more stays on.
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("keyword", keyWord);
        map.put("pageNo", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(20));
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCashierOrderList.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<CashierOrdersListRespEntity>(this) {
                    @Override
                    public void onApiSuccess(CashierOrdersListRespEntity response) {
                        // A stale response touches neither the list nor the progress indicator,
                        // since a newer request owns them.
                        if (seq != requestSeq) {
                            return;
                        }
                        setProgressShown(false);
                        smrtRefresh.finishRefresh();
                        smrtRefresh.finishLoadMore();
                        if (currentPage == 1) {
                            list.clear();
                        }
                        list.addAll(response.data);
                        adapter.notifyDataSetChanged();
                        // A full page of 20 keeps load-more on; fewer rows mean the end of the
                        // results.
                        smrtRefresh.setEnableLoadMore(response.data.size() >= 20);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Undoes the load-more increment so the next try asks for the same page.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        setProgressShown(false);
                        smrtRefresh.finishRefresh();
                        smrtRefresh.finishLoadMore();
                        UiUtils.showCrouton(CashierOrderActivity.this.mContext, errorMsg);
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_order);
        setActionBarTitle("订单记录");
        setActionBarRightTextLarger("去收银", R.color.pay_settings_color_textcolor_blue);
        // Registered before the first request; a REFRESH event calls autoRefresh, which goes
        // through onRefresh and so resets to page 1.
        EventBus.getDefault().register(this);

        smrtRefresh = findViewById(R.id.smt_refresh);
        lvCashierOrders = findViewById(R.id.lv_cashier_orders);
        etSearch = findViewById(R.id.et_search);

        smrtRefresh.setEnableLoadMore(true);
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                requestData(keyWord);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                requestData(keyWord);
            }
        });

        // 监听输入框
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 如果handler已经加入了一个消息则先移除，在发送，这样的意思就是保存最后一次发送的数据的时候delayMillis之内
                if (mHandler.hasMessages(1))
                    mHandler.removeMessages(1);
                // delayMillis延迟发送消息，也就避免了频繁的请求
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });

        adapter = new CashierOrdersList(getActivity(), list);
        lvCashierOrders.setAdapter(adapter);
        // The position indexes the shared list directly, which holds because the adapter's count
        // is this list's size.
        lvCashierOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), CashierOrderDetailActivity.class);
                intent.putExtra("orderNo", list.get(position).orderNo);
                startActivity(intent);
            }
        });
        // First load with an empty keyword, which matches the default value of keyWord.
        requestData("");
    }

    /**
     * The right-hand action bar text opens CashierCheckBarcodeSwipeActivity and keeps this screen
     * on the back stack.
     */
    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        Intent intent = new Intent(getActivity(), CashierCheckBarcodeSwipeActivity.class);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(String type) {
        if (TextUtils.equals(type, REFRESH)) {
            smrtRefresh.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed search so handleMessage cannot run after the screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws rows from the list it is given; getItem and getItemId both return the position itself.
     */
    private class CashierOrdersList extends BaseAdapter {
        private final LayoutInflater mInflater;
        private Activity activity;
        private List<CashierOrdersListRespEntity.DataBean> list;

        public CashierOrdersList(Activity context, List<CashierOrdersListRespEntity.DataBean> list) {
            this.activity = context;
            this.list = list;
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

        /**
         * Recycled rows keep their ViewHolder as the view tag; only the order number and received
         * amount are filled, and tvCashierOrderType keeps whatever the layout gives it.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_cashier_orders_list, viewGroup, false);
                holder = new ViewHolder();
                holder.tvCashierOrderType = (TextView) view.findViewById(R.id.tv_cashier_order_type);
                holder.tvCashierOrderNum = (TextView) view.findViewById(R.id.tv_cashier_order_num);
                holder.tvCashierOrderMoney = (TextView) view.findViewById(R.id.tv_cashier_order_money);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tvCashierOrderNum.setText("订单编号：" + list.get(i).orderNo);
            holder.tvCashierOrderMoney.setText(getString(R.string.symbols_price) + PriceTool.format(list.get(i).receiveAmount));
            return view;
        }

        private class ViewHolder {
            TextView tvCashierOrderType;
            TextView tvCashierOrderNum;
            TextView tvCashierOrderMoney;
        }
    }
}
