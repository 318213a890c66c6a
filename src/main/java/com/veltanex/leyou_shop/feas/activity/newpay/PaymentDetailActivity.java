/*
 * Lists the payment records of one bank card in pages of 20, with pull-to-refresh and load-more.
 * The card comes from the Intent and sets the header and the request filters. requestPayMentList
 * sends the current page, and its callback reads isdo to choose between replacing the list
 * (refresh) and appending to it (loadMore). mTransactionItems is the same list the adapter reads,
 * so each change is shown through notifyDataSetChanged. Load-more is switched off once a page
 * returns fewer than 20 items, and a failed load-more rolls page back so the same page is
 * requested again.
 */
package com.veltanex.leyou_shop.feas.activity.newpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankCardInfo;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.PaymentEntity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.BankCardUtils;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentDetailActivity extends BaseHttpActivity {

    public static final String EXTRA_PAYMENT_Data = "extra_payment_Data";

    private ImageView mBankLogo;
    private TextView mBankName;
    private TextView mBankAbbr;
    private TextView mCardNumber;
    private ImageView mBankIcon;
    private TextView mTransactionCount;
    private RecyclerView mTransactionList;
    private TextView tvNoData;
    /**
     * Shared by reference with the adapter. It must be changed in place and not reassigned, or the
     * adapter would keep showing the old list.
     */
    private List<PaymentEntity.PaymentDetail> mTransactionItems = new ArrayList<>();
    private TransactionListAdapter mTransactionListAdapter;

    private SmartRefreshLayout mContent_smart;
    /**
     * 1-based page number sent as pageNum.
     */
    private int page = 1;
    /**
     * Set just before each request to "refresh" or "loadMore". The response handler reads it to
     * pick replace or append.
     */
    private String isdo = "refresh";//loadMore

    private BankCardInfo cardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newpay_payment_detail_layout);

        initViews();
        setListeners();
        setupRecyclerView();
        // Shows a count of 0 until the first response arrives.
        updateTransactionCount();
        requestPayMentList();
    }

    private void initViews() {

        mBankLogo = findViewById(R.id.bank_logo);

        mBankName = findViewById(R.id.bank_name);
        mBankAbbr = findViewById(R.id.bank_abbr);
        mCardNumber = findViewById(R.id.card_number);
        mBankIcon = findViewById(R.id.bank_icon);

        mTransactionCount = findViewById(R.id.transaction_count);

        mTransactionList = findViewById(R.id.transaction_list);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        // Both the header and every list request depend on this card.
        cardInfo = (BankCardInfo) getIntent().getSerializableExtra(EXTRA_PAYMENT_Data);

        mCardNumber.setText(BankCardUtils.maskBankCard1(cardInfo.cardNoMasked));
        mBankName.setText(cardInfo.bank.name + cardInfo.getCardType());

        //下拉刷新
        mContent_smart = (SmartRefreshLayout) findViewById(R.id.smt_refresh_container);
        mContent_smart.setRefreshHeader(new ClassicsHeader(this)); //设置Header
        mContent_smart.setOnRefreshListener(refreshLayout -> {
            // Ends the refresh animation after 500 ms even if the request is still running.
            // onApiSuccess calls finishRefresh again.
            mContent_smart.finishRefresh(500);
            isdo = "refresh";
            // Resets to the first page so a refresh replaces the list from the start.
            page = 1;
            requestPayMentList();
        });
        mContent_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request. onApiOrHttpFailure subtracts it again.
                page = page + 1;
                isdo = "loadMore";
                requestPayMentList();
            }
        });

    }

    private void requestPayMentList() {

        setProgressShown(true);
        Map<String, String> paramMap2 = new HashMap<>();
        paramMap2.put("customerId", AppContext.getInstance().getColaNum());
        paramMap2.put("payStartTimeStr", "");
        paramMap2.put("payEndTimeStr", "");
        // Prefers the encrypted card number and falls back to the masked one.
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.cardNoEncrypt)){
            paramMap2.put("cardNo", cardInfo.cardNoEncrypt);
        } else {
            paramMap2.put("cardNo", cardInfo.cardNoMasked);
        }
        paramMap2.put("pageNum", page + "");
        // Must match the 20 used in the last-page check in onApiSuccess.
        paramMap2.put("pageSize", "20");
        if (cardInfo != null && cardInfo.id != null) {
            paramMap2.put("userCardld", cardInfo.id + "");
        }
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiICBCPayrecordDetail.class).getCall(paramMap2).enqueue(new MyRetrfitCallback<PaymentEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PaymentEntity result) {
                setProgressShown(false);
                if (isdo.equals("refresh")) {
                    mContent_smart.finishRefresh();
                    // Re-enabled because an earlier short page may have switched load-more off.
                    mContent_smart.setEnableLoadMore(true);
                    // When data is null, the previous items are kept and only the empty check
                    // below runs.
                    if (result.data != null) {
                        if (mTransactionItems != null) {
                            mTransactionItems.clear();
                        }
                        mTransactionItems.addAll(result.data);
                    }

                    if (mTransactionItems.size() > 0) {

                        tvNoData.setVisibility(View.GONE);
                        mTransactionList.setVisibility(View.VISIBLE);

                        mTransactionListAdapter.notifyDataSetChanged();
                        updateTransactionCount();

                    } else {
                        // With no items, the count is cleared and the no-data text replaces the
                        // list.
                        mTransactionCount.setText("");

                        tvNoData.setVisibility(View.VISIBLE);
                        mTransactionList.setVisibility(View.GONE);
                    }
                } else if (isdo.equals("loadMore")) {
                    mContent_smart.finishLoadMore();
                    if (mTransactionItems != null && result.data != null) {
                        mTransactionItems.addAll(result.data);
                        mTransactionListAdapter.notifyDataSetChanged();
                        updateTransactionCount();
                    }

                }

                // A page with fewer than 20 items is treated as the last one. For example, 13
                // items switch load-more off, while exactly 20 leave it on, so one more request is
                // needed to reach an empty page.
                if (result.data == null || result.data.size() == 0 || result.data.size() < 20) {
                    mContent_smart.setEnableLoadMore(false);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                if (isdo.equals("loadMore")) {
                    mContent_smart.finishLoadMore();
                    // Undoes the increment from onLoadMore so the next pull retries the same page.
                    page = page - 1;
                }
                UiUtils.showCroutonLong(PaymentDetailActivity.this.mContext, msg);
            }
        });
    }

    private void setListeners() {
    }

    private void setupRecyclerView() {
        mTransactionListAdapter = new TransactionListAdapter(mTransactionItems);
        mTransactionList.setLayoutManager(new LinearLayoutManager(this));
        mTransactionList.setAdapter(mTransactionListAdapter);
        mTransactionList.setNestedScrollingEnabled(false);
    }

    private void updateTransactionCount() {
        // Counts only the records loaded so far, not all records on the server.
        mTransactionCount.setText("全部（" + mTransactionItems.size() + ")");
    }

    /**
     * Binds each record's bank name, order number, pay time and amount. It reads the activity's
     * list directly.
     */
    private class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder> {
        private List<PaymentEntity.PaymentDetail> mTransactionItems;

        public TransactionListAdapter(List<PaymentEntity.PaymentDetail> mTransactionItems) {
            this.mTransactionItems = mTransactionItems;
        }

        @Override
        public TransactionListAdapter.TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.newpay_item_transaction, parent, false);
            return new TransactionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TransactionViewHolder holder, int position) {
            PaymentEntity.PaymentDetail item = mTransactionItems.get(position);
            holder.transactionTitle.setText(item.getBankName());
            holder.transactionId.setText(item.orderNo);
            holder.transactionTime.setText(item.payTimeStr);
            // Refund records get a minus sign before the amount, which StringUtil.convertFenToYuan
            // formats from orderAmt.
            if (item.payStatus.equals("refund")){
                holder.transactionAmount.setText("¥ -" + StringUtil.convertFenToYuan(item.orderAmt));
            } else {
                holder.transactionAmount.setText("¥ " + StringUtil.convertFenToYuan(item.orderAmt));
            }
        }

        @Override
        public int getItemCount() {
            return mTransactionItems.size();
        }

        class TransactionViewHolder extends RecyclerView.ViewHolder {
            TextView transactionTitle;
            TextView transactionId;
            TextView transactionTime;
            TextView transactionAmount;
            TextView transactionCard;

            public TransactionViewHolder(View itemView) {
                super(itemView);
                transactionTitle = itemView.findViewById(R.id.transaction_title);
                transactionId = itemView.findViewById(R.id.transaction_id);
                transactionTime = itemView.findViewById(R.id.transaction_time);
                transactionAmount = itemView.findViewById(R.id.transaction_amount);
                transactionCard = itemView.findViewById(R.id.transaction_cardno);
            }
        }
    }

}
