/*
 * Shows a shop customer's payment account screen with three tabs: bound bank cards, usage detail
 * and payment records. onCreate finds the views, wires the listeners and adapters, then loads the
 * card list, which also fetches the account balance and type. The shared fields page, isdo and
 * tabIndex are set before each request and read again when its Retrofit callback returns, to
 * choose between replacing or appending rows and which refresh indicator to close. Setting a
 * default card, cancelling it or unbinding a card posts the REFRESH string on the default
 * EventBus, and this activity's own subscriber then switches back to tab 0 and reloads. The
 * payment list is filtered by the selected date range, the card number typed in the search box,
 * and a channel code looked up from the filter label.
 */
package com.veltanex.leyou_shop.feas.activity.newpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.adpter.AccountCardAdapter;
import com.veltanex.leyou_shop.feas.activity.newpay.adpter.CardUsedAdapter;
import com.veltanex.leyou_shop.feas.activity.newpay.adpter.PayMentAdapter;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BalanceByKnvvEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankCardInfo;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.CardUsedEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.MyBankCardEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.PaymentEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.ui.CustomDialog;
import com.veltanex.leyou_shop.feas.activity.newpay.ui.DateRangePickerDialog;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 账户管理界面
 * 显示我的银行卡列表
 * 包含添加、删除等功能
 */
public class AccountManageMentActivity extends BaseHttpActivity {

    /**
     * Intent extra key whose value is one of the three EXTRA_TYPE_* constants below; the current
     * accountType is forwarded under this same key to PrepaymentActivity.
     */
    public static final String EXTRA_TYPE_TYPE = "extra_payment_type";
    public static final String EXTRA_TYPE_Cash = "extra_payment_Cash";
    public static final String EXTRA_TYPE_Creit = "extra_payment_Credit";
    public static final String EXTRA_TYPE_Advance = "extra_payment_Advance";
    /**
     * Event string posted after a card change succeeds; onEvent matches on it to switch to tab 0,
     * which reloads the cards.
     */
    public static final String REFRESH="Card_refresh";
    private LinearLayout mBankCardButton, mBankCardCashButton;
    private TextView mCreditUsed,mCreditTotal,mCredit_in_transit;

    // 标签页相关
    private LinearLayout mTabMyCards, mTabUsageDetail, mTabPaymentDetail;
    private LinearLayout mContent_my_card, mContent_Used, mContent_Payment;
    private TextView tvNoData, tvCardCount, tv_account_title,tv_account_value;
    private ListView mBankCardList;
    private RecyclerView mPaymentList, mUsedDetaiList;
    private EditText mSearchEditText;
    private TextView mTimeRangeText, mBankCardFilterText;
    private Button mRepayButton;

    // 数据
    private List<BankCardInfo> mBankCardItems = new ArrayList<>();
    private List<CardUsedEntity> mUsedItems = new ArrayList<>();
    private List<PaymentEntity.PaymentDetail> mPaymentItems = new ArrayList<>();
    private AccountCardAdapter mBankCardListAdapter;
    private CardUsedAdapter mCardUsedListAdapter;
    private PayMentAdapter mPaymentListAdapter;
    private SmartRefreshLayout mContent_smart;
    /**
     * One-based page number sent as pageNum. It is reset to 1 by a pull refresh, a tab switch or
     * any filter change, and incremented by each load-more gesture.
     */
    private int page = 1;
    private int tabIndex = 0; // 0: 我的卡片, 1: 使用明细, 2: 还款明细
    /**
     * Either "refresh" or "loadMore". Callbacks read it when the response arrives, not when the
     * request is sent, so a later gesture can change which branch an earlier response takes.
     */
    private String isdo = "refresh";
    /**
     * Card chosen in the list. It must be set before the unbind dialog or the default request
     * runs, because both send its id.
     */
    private BankCardInfo selectCard;
    private String accountType;
    /**
     * Both dates are kept as yyyy-MM-dd strings. They are filled by getTimeRange at startup and by
     * the date picker, and sent as payStartTimeStr and payEndTimeStr.
     */
    String startDateStr;
    String endDateStr;
    /**
     * Labels for the channel filter popup, copied from map's keys in insertion order so that a
     * popup position indexes the same entry.
     */
    List<String> choicesList = new ArrayList<>();
    /**
     * Maps each filter label to the code sent to the server. A LinkedHashMap keeps insertion order
     * so choicesList lists the labels in the order they were put.
     */
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        accountType = getIntent().getStringExtra(EXTRA_TYPE_TYPE);
        // Guards against a second registration; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        setListeners();
        setupListView();
        setupPayMentRecyclerView();
        setupUsedRecyclerView();
        requestCardList();
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH)) {// 监听事件
            switchTab(0);
        }
    }


    private void initViews() {
        mRepayButton = findViewById(R.id.btn_repayment);
        mBankCardButton = findViewById(R.id.ll_go_cardAdd);
        mBankCardCashButton = findViewById(R.id.ll_go_cardAdd_by_cash);
        // 标签页
        mTabMyCards = findViewById(R.id.tab_my_cards);
        mTabUsageDetail = findViewById(R.id.ll_tab_used_detail);
        mTabPaymentDetail = findViewById(R.id.tab_payment_detail);
        // 内容区域
        mContent_my_card = findViewById(R.id.content_my_card);
        tvCardCount = findViewById(R.id.tv_mycard_count);
        mBankCardList = findViewById(R.id.lv_mycard_list);
        tvNoData = findViewById(R.id.tv_no_data);
        mPaymentList = findViewById(R.id.payment_list);
        mUsedDetaiList = findViewById(R.id.lv_UsedDetail);
        mContent_Payment = findViewById(R.id.content_payment_detail);
        mContent_Used = findViewById(R.id.content_Used_detail);
        tv_account_title = findViewById(R.id.tv_account_title);

        mContent_smart = findViewById(R.id.smt_refresh_container);
        mContent_smart.setRefreshHeader(new ClassicsHeader(this));
        // finishRefresh(500) closes the header after half a second whether or not the request has
        // returned; the success and failure callbacks call finishRefresh again. On tab 1 the
        // gesture only resets paging and sends no request.
        mContent_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mContent_smart.finishRefresh(500);
                isdo = "refresh";
                page = 1;
                if (tabIndex == 0) {
                    requestCardList();
                } else if (tabIndex == 1) {
                } else if (tabIndex == 2) {
                    requestPayMentList();
                }
            }
        });

        // page is incremented before the tab check, so it also advances on tabs 0 and 1; switchTab
        // and refresh set it back to 1. On tab 2, a first load more after page 1 requests pageNum
        // 2.
        mContent_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isdo = "loadMore";
                page++;
                if (tabIndex == 0) {
                    // 我的卡片没有分页
                    mContent_smart.finishLoadMore(500);
                } else if (tabIndex == 1) {
                    // 使用明细暂时不做分页处理
                    mContent_smart.finishLoadMore(500);
                } else if (tabIndex == 2) {
                    // 还款明细做分页处理
                    requestPayMentList();
                }
            }
        });

        // 搜索框和过滤按钮
        mSearchEditText = findViewById(R.id.search_edit_text);
        mTimeRangeText = findViewById(R.id.time_range_text);
        mBankCardFilterText = findViewById(R.id.bank_card_filter_text);
        mCreditUsed = findViewById(R.id.tv_used);
        mCreditTotal = findViewById(R.id.tv_total_limit);
        mCredit_in_transit = findViewById(R.id.tv_in_transit);
        tv_account_value = findViewById(R.id.tv_account_value);
        // The "全部" label maps to an empty code, and the three others map to "1", "2" and "3".
        map.put("全部", "");
        map.put("支付宝", "1");
        map.put("微信", "2");
        map.put("银行卡快捷支付", "3");
        for (String key : map.keySet()) {
            choicesList.add(key);
        }
        // getTimeRange also fills startDateStr and endDateStr, so the first payment request
        // already carries a date range.
        mTimeRangeText.setText(getTimeRange());
        setUpView();
    }

    /**
     * accountType is assigned the cash constant before the check, so the cash branch runs here. It
     * hides the credit block and the usage tab and shows the cash add-card entry.
     */
    private void setUpView() {
        accountType =EXTRA_TYPE_Cash;
        if (accountType.equals(EXTRA_TYPE_Cash)) {
            findViewById(R.id.ll_account_credit_Layout).setVisibility(View.GONE);
            findViewById(R.id.ll_go_cardAdd_by_cash).setVisibility(View.VISIBLE);
            mContent_Used.setVisibility(View.GONE);
            mTabUsageDetail.setVisibility(View.GONE);
        } else {
            // Both the credit and advance variants hide the usage tab and its content. They differ
            // in the button label, the title and whether the credit detail layout is shown.
            mContent_Used.setVisibility(View.GONE);
            mTabUsageDetail.setVisibility(View.GONE);
            findViewById(R.id.ll_account_credit_Layout).setVisibility(View.VISIBLE);

            findViewById(R.id.ll_go_cardAdd_by_cash).setVisibility(View.GONE);
            if (accountType.equals(EXTRA_TYPE_Creit)) {
                mRepayButton.setText("还款");
                tv_account_title.setText("信用余额");
                findViewById(R.id.lv_Credit_layout).setVisibility(View.VISIBLE);
            } else if (accountType.equals(EXTRA_TYPE_Advance)) {
                tv_account_title.setText("预付款余额");
                // The balance is shown only if requestBalanceByKnvv has already stored a result.
                if(balanceByKnvv!=null){
                    tv_account_value.setText(balanceByKnvv.accountBalance);
                }
                mRepayButton.setText("预付");
                findViewById(R.id.lv_Credit_layout).setVisibility(View.GONE);
            }
        }
    }

    private void setListeners() {
        // Any editor action, such as the keyboard's search key, starts a new search from page 1
        // and uses the typed text as cardNo. Returning true consumes the action.
        mSearchEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            page=1;
            isdo="refresh";
            requestPayMentList();
            return true;
        });


        // Opens the prepayment screen with the current accountType and the balance string from the
        // last balance response.
        mRepayButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, PrepaymentActivity.class);
            intent.putExtra(EXTRA_TYPE_TYPE, accountType);
            intent.putExtra("Balance", balanceByKnvv.accountBalance);
            startActivity(intent);
        });
        mBankCardButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, BrankCardSelectActivity.class);
            startActivity(intent);
        });
        mBankCardCashButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, BrankCardSelectActivity.class);
            startActivity(intent);
        });

        // The picker reports the chosen dates to updateSelectedDateRange, which reformats them and
        // reloads the payment list.
        mTimeRangeText.setOnClickListener(view -> {
            DateRangePickerDialog dialog = new DateRangePickerDialog(this);
            dialog.setOnDateRangeSelectedListener(this::updateSelectedDateRange);
            dialog.show();
        });

        mBankCardFilterText.setOnClickListener(view -> {
            showCardListDialog();
        });

        // 标签页点击事件
        mTabMyCards.setOnClickListener(view -> switchTab(0));
        mTabUsageDetail.setOnClickListener(view -> switchTab(1));
        mTabPaymentDetail.setOnClickListener(view -> switchTab(2));
    }

    /**
     * 获取默认时间范围（最近90天）
     */
    public String getTimeRange() {
        // 创建Calendar初始化当前日期
        Calendar calendar = Calendar.getInstance();

        // 结束日期（今天）
        Date endDate = calendar.getTime();

        // 开始日期（90天前）
        calendar.add(Calendar.DAY_OF_YEAR, -90);
        Date startDate = calendar.getTime();

        // 格式化日期 - 使用国内常用格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // This formatter uses the default locale, while updateSelectedDateRange formats with
        // Locale.CHINA; both use the yyyy-MM-dd pattern.
        startDateStr = dateFormat.format(startDate);
        endDateStr = dateFormat.format(endDate);

        // 输出到控制台
        System.out.println("时间范围: " + dateFormat.format(startDate) + " 至 " + dateFormat.format(endDate));

        // Uses the same " ~ " separator as updateSelectedDateRange, so the label looks the same
        // whichever method set it.
        return (dateFormat.format(startDate) + " ~ " + dateFormat.format(endDate));
    }

    /**
     * 显示自定义解绑对话框
     */
    private void showCustomDialog() {
        // Confirm unbinds whatever selectCard holds when it is tapped, and cancel does nothing
        // beyond what the dialog itself does on a click.
        new CustomDialog(this)
                .setImage(R.drawable.icon_unbind)
                .setDialogTitle("解绑银行卡")
                .setDescription("确定要解绑改银行卡吗？")
                .showMultLayout(true) // 显示多布局按钮
                .setButton1Text("确认")
                .setButton1ClickListener(v -> requestUnBinCard())
                .setButton2Text("取消")
                .setButton2ClickListener(v -> {
                })
                .showCloseButton(false) // 隐藏关闭按钮
                .show();
    }

    private void showCardListDialog() {

        // The clicked position indexes choicesList. The label written to the filter text is later
        // turned back into a code in requestPayMentList by looking the text up in map.
        CommonChoicePopwindow datePopupWindow = new CommonChoicePopwindow(this, "", choicesList,
                new CommonChoicePopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        mBankCardFilterText.setText(choicesList.get(position));
                        page=1;
                        isdo="refresh";
                        requestPayMentList();
                    }
                });
        // Shown at the bottom centre of the window that holds the filter view.
        datePopupWindow.showAtLocation((View) findViewById(R.id.bank_card_filter_text), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Stores the range as yyyy-MM-dd strings, updates the label and restarts the payment list from
     * page 1 in refresh mode.
     */
    private void updateSelectedDateRange(Date startDate, Date endDate) {
        // 格式化显示日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        startDateStr = sdf.format(startDate);
        endDateStr = sdf.format(endDate);
        mTimeRangeText.setText(startDateStr + " ~ " + endDateStr);
        page=1;
        isdo="refresh";
        requestPayMentList();
    }


    /**
     * Creates a new adapter over the shared mBankCardItems list each time it is called. It runs
     * once in onCreate and again after every balance response. The click callbacks use the
     * position to index that same list.
     */
    private void setupListView() {
        mBankCardListAdapter = new AccountCardAdapter(this, mBankCardItems);
        mBankCardList.setAdapter(mBankCardListAdapter);
        mBankCardListAdapter.setItemClickListener(new AccountCardAdapter.OnCardManageSelectListener() {
            @Override
            public void onDetailClick(int position) {
                Intent intent = new Intent(AccountManageMentActivity.this, PaymentDetailActivity.class);
                // The card is passed as a Serializable extra under "extra_payment_Data".
                intent.putExtra("extra_payment_Data", (Serializable) mBankCardItems.get(position));
                startActivity(intent);
            }

            @Override
            public void onUbindClick(int position) {
                selectCard = mBankCardItems.get(position);
                showCustomDialog();
            }

            @Override
            public void onDefaultClick(int position, boolean isChecked) {
                selectCard = mBankCardItems.get(position);
                requestDefaultCard(isChecked);
            }
        });
    }

    private void setupPayMentRecyclerView() {
        mPaymentListAdapter = new PayMentAdapter(this, mPaymentItems);
        mPaymentList.setLayoutManager(new LinearLayoutManager(this));
        mPaymentList.setAdapter(mPaymentListAdapter);
        mPaymentList.setNestedScrollingEnabled(false);
    }

    private void setupUsedRecyclerView() {
        mCardUsedListAdapter = new CardUsedAdapter(this, mUsedItems);
        mUsedDetaiList.setLayoutManager(new LinearLayoutManager(this));
        mUsedDetaiList.setAdapter(mCardUsedListAdapter);
        mUsedDetaiList.setNestedScrollingEnabled(false);
    }

    /**
     * The search text, date strings and filter label are all read when the request is sent. If the
     * filter text is not a key of map, code is null. The page size of 20 here matches the
     * short-page check in the callback.
     */
    private void requestPayMentList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("payStartTimeStr", startDateStr);
        map.put("payEndTimeStr", endDateStr);
        map.put("cardNo",mSearchEditText.getText().toString());
        // this.map is the label-to-code field; the local map declared above shadows it.
        map.put("code",this.map.get(mBankCardFilterText.getText().toString()));
        map.put("pageNum", "" + page);
        map.put("pageSize", "20");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiICBCPayrecordDetail.class).getCall(map).enqueue(new MyRetrfitCallback<PaymentEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PaymentEntity data) {
                setProgressShown(false);
                // A refresh replaces the rows, while load more appends them and notifies only when
                // rows came back.
                if (isdo.equals("refresh")) {
                    mContent_smart.finishRefresh();
                    if (mPaymentItems != null) {
                        mPaymentItems.clear();
                    }
                    if (data.data != null) {
                        mPaymentItems.addAll(data.data);
                    }
                    mPaymentListAdapter.notifyDataSetChanged();
                } else if (isdo.equals("loadMore")) {
                    mContent_smart.finishLoadMore();
                    if (data.data != null) {
                        mPaymentItems.addAll(data.data);
                        mPaymentListAdapter.notifyDataSetChanged();
                    }
                }
                // A page with fewer than 20 rows ends paging: 20 rows leave load more enabled, but
                // 7 or none disable it. Only switchTab turns it back on.
                if (data.data == null || data.data.size() == 0 || data.data.size() < 20) {
                    mContent_smart.setEnableLoadMore(false);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                // On failure the indicator that matches isdo is closed, the rows already shown are
                // kept, and the message is shown.
                if (isdo.equals("refresh")) {
                    mContent_smart.finishRefresh();
                } else if (isdo.equals("loadMore")) {
                    mContent_smart.finishLoadMore();
                }
                setProgressShown(false);
                UiUtils.showCroutonLong(mContext, msg);
            }
        });
    }


    /**
     * Holds the last successful balance response and stays null until one arrives.
     */
    private BalanceByKnvvEntity.BalanceByKnvv balanceByKnvv;

    /**
     * Starts the balance request first, and both requests then run side by side. Each shows the
     * progress view, and each callback hides it, so the first response to return hides it while
     * the other is still pending.
     */
    private void requestCardList() {
        requestBalanceByKnvv();
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("bindStatus", "1");
        map.put("pageNum", "" + page);
        map.put("pageSize", "20");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiICBCCARDSList.class).getCall(map).enqueue(new MyRetrfitCallback<MyBankCardEntity>(getActivity()) {
            @Override
            public void onApiSuccess(MyBankCardEntity data) {
                setProgressShown(false);
                if (isdo.equals("refresh")) {
                    mContent_smart.finishRefresh();
                    if (mBankCardItems != null) {
                        mBankCardItems.clear();
                    }
                    if (data.rows != null) {
                        mBankCardItems.addAll(data.rows);
                    }
                } else if (isdo.equals("loadMore")) {
                    mContent_smart.finishLoadMore();
                    if (data.rows != null) {
                        mBankCardItems.addAll(data.rows);
                    }
                }
                // The same 20-row rule as the payment list ends paging. Cards are normally loaded
                // only as page 1, because load more on tab 0 sends no request.
                if (data.rows == null || data.rows.size() == 0 || data.rows.size() < 20) {
                    mContent_smart.setEnableLoadMore(false);
                }

                // A non-empty list shows the card block and the count label, so 3 cards display
                // "全部（3)". An empty list hides the block and shows the no-data text. The adapter
                // is notified only in the non-empty case.
                if (mBankCardItems.size() > 0) {
                    mContent_my_card.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    tvCardCount.setText("全部（" + mBankCardItems.size() + ")");
                    mBankCardListAdapter.notifyDataSetChanged();
                } else {
                    tvCardCount.setText("");
                    mContent_my_card.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                if (isdo.equals("refresh")) {
                    mContent_smart.finishRefresh();
                } else if (isdo.equals("loadMore")) {
                    mContent_smart.finishLoadMore();
                }
                setProgressShown(false);
                UiUtils.showCroutonLong(mContext, msg);
            }
        });
    }

    /**
     * Sends the customer number and the getZZPZCODE value. On a response whose isSuccess is true,
     * it stores the balance and derives accountType from knvv, and any value other than "1", "2"
     * or "3" falls back to cash. Both success and failure end by rebuilding the card adapter with
     * setupListView.
     */
    private void requestBalanceByKnvv() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("factoryCode", AppContext.getInstance().getZZPZCODE());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiICBCBalanceByKnvv.class).getCall(map).enqueue(new MyRetrfitCallback<BalanceByKnvvEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BalanceByKnvvEntity data) {
                setProgressShown(false);
                if (data.isSuccess()) {
                    balanceByKnvv = data.data;
                    // knvv 取值：1 预付款，2 现款，3 授信
                    if (data.data.knvv.equals("1")) {
                        accountType = EXTRA_TYPE_Advance;
                    } else if (data.data.knvv.equals("2")) {
                        accountType = EXTRA_TYPE_Cash;
                    } else if (data.data.knvv.equals("3")) {
                        accountType = EXTRA_TYPE_Creit;
                    } else {
                        accountType = EXTRA_TYPE_Cash;
                    }
                    setupListView();
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCroutonLong(mContext, msg);
                setupListView();
            }
        });
    }

    /**
     * Sends the same customer and card id to either endpoint. A response with code 200 shows its
     * message and posts REFRESH, which this activity receives to reload tab 0. Any other code only
     * shows the message.
     */
    private void requestDefaultCard(boolean ischeck) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("id", "" + selectCard.id);
        if (ischeck) {
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiICBCCardDEFAULT.class).getCall(map).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                @Override
                public void onApiSuccess(BaseEntity data) {
                    setProgressShown(false);
                    if (data.code == 200) {
                        UiUtils.showCroutonLong(mContext, data.msg);
                        EventBus.getDefault().post(REFRESH);
                    } else {
                        UiUtils.showCroutonLong(mContext, data.msg);
                    }
                }

                @Override
                public void onApiOrHttpFailure(String msg) {
                    setProgressShown(false);
                    UiUtils.showCroutonLong(mContext, msg);
                }
            });
        } else {
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiICBCCardCancelDEFAULT.class).getCall(map).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                @Override
                public void onApiSuccess(BaseEntity data) {
                    setProgressShown(false);
                    if (data.code == 200) {
                        UiUtils.showCroutonLong(mContext, data.msg);
                        EventBus.getDefault().post(REFRESH);
                    } else {
                        UiUtils.showCroutonLong(mContext, data.msg);
                    }
                }

                @Override
                public void onApiOrHttpFailure(String msg) {
                    setProgressShown(false);
                    UiUtils.showCroutonLong(mContext, msg);
                }
            });
        }
    }

    /**
     * Called from the dialog's confirm button. Success with code 200 posts REFRESH so the card
     * list reloads without the unbound card, while other codes only show the server message.
     */
    private void requestUnBinCard() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("id", "" + selectCard.id);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiICBCUNBindCard.class).getCall(map).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                if (data.code == 200) {
                    UiUtils.showCroutonLong(mContext, data.msg);
                    EventBus.getDefault().post(REFRESH);
                } else {
                    UiUtils.showCroutonLong(mContext, data.msg);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCroutonLong(mContext, msg);
            }
        });
    }

    /**
     * 切换标签页
     */
    private void switchTab(int index) {
        // 重置所有标签页状态
        resetTabs();
        mContent_smart.setEnableLoadMore(true);
        page = 1;
        isdo = "refresh";
        tabIndex = index;
        // 根据选中的标签页显示对应内容
        switch (index) {
            case 0:
                // 我的卡片
                activateTab(mTabMyCards);
                showMyCardsContent();
                break;
            case 1:
                // 使用明细
                activateTab(mTabUsageDetail);
                showUsageDetailContent();
                break;
            case 2:
                // 还款明细
                activateTab(mTabPaymentDetail);
                showPaymentDetailContent();
                break;
        }
    }

    /**
     * 重置所有标签页状态
     */
    private void resetTabs() {
        // 重置我的卡片标签
        TextView tvMyCards = mTabMyCards.findViewById(R.id.tab_text);
        if (tvMyCards != null) {
            tvMyCards.setTextColor(getResources().getColor(R.color.color_text_secondary));
            tvMyCards.setTypeface(null, android.graphics.Typeface.NORMAL);
        }
        View vIndicatorMyCards = mTabMyCards.findViewById(R.id.indicator);
        if (vIndicatorMyCards != null) {
            vIndicatorMyCards.setBackgroundColor(getResources().getColor(R.color.color_white));
        }

        // 重置使用明细标签
        TextView tvUsageDetail = mTabUsageDetail.findViewById(R.id.tab_text);
        if (tvUsageDetail != null) {
            tvUsageDetail.setTextColor(getResources().getColor(R.color.color_text_secondary));
            tvUsageDetail.setTypeface(null, android.graphics.Typeface.NORMAL);
        }
        View vIndicatorUsage = mTabUsageDetail.findViewById(R.id.indicator);
        if (vIndicatorUsage != null) {
            vIndicatorUsage.setBackgroundColor(getResources().getColor(R.color.color_white));
        }

        // 重置还款明细标签
        TextView tvPaymentDetail = mTabPaymentDetail.findViewById(R.id.tab_text);
        if (tvPaymentDetail != null) {
            tvPaymentDetail.setTextColor(getResources().getColor(R.color.color_text_secondary));
            tvPaymentDetail.setTypeface(null, android.graphics.Typeface.NORMAL);
        }
        View vIndicatorPayment = mTabPaymentDetail.findViewById(R.id.indicator);
        if (vIndicatorPayment != null) {
            vIndicatorPayment.setBackgroundColor(getResources().getColor(R.color.color_white));
        }
    }

    /**
     * 激活标签页
     */
    private void activateTab(LinearLayout tabLayout) {
        // 激活文本顏色
        TextView tvText = tabLayout.findViewById(R.id.tab_text);
        if (tvText != null) {
            tvText.setTextColor(getResources().getColor(R.color.red_ed2d32));
            // Making the active tab bold is done only here. resetTabs restores the colours and the
            // normal typeface.
            tvText.setTypeface(null, android.graphics.Typeface.BOLD);
        }

        // 激活指示条
        View vIndicator = tabLayout.findViewById(R.id.indicator);
        if (vIndicator != null) {
            vIndicator.setBackgroundColor(getResources().getColor(R.color.red_ed2d32));
        }

    }

    /**
     * 显示我的卡片内容
     */
    private void showMyCardsContent() {
        mContent_my_card.setVisibility(View.VISIBLE);
        mContent_Payment.setVisibility(View.GONE);
        mContent_Used.setVisibility(View.GONE);
        requestCardList();
    }

    /**
     * 显示使用明细内容
     */
    private void showUsageDetailContent() {
        mContent_my_card.setVisibility(View.GONE);
        mContent_Payment.setVisibility(View.GONE);
        mContent_Used.setVisibility(View.VISIBLE);
    }

    /**
     * 显示还款明细内容
     */
    private void showPaymentDetailContent() {
        mContent_my_card.setVisibility(View.GONE);
        mContent_Payment.setVisibility(View.VISIBLE);
        mContent_Used.setVisibility(View.GONE);
        requestPayMentList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
