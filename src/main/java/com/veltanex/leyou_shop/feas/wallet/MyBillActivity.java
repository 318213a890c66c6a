/*
 * Lists the user's bills for one month, optionally filtered by transaction type, with income and
 * expense totals in a header. Every reload goes through requestBillList, which sends the current
 * dateMonth and tranType. The refresh gesture, the type picker and the month picker each set isdo
 * to refresh before calling it. On success the totals and period label are filled, and initAdapter
 * replaces or appends rows depending on isdo, then updates the footer's no-more-data state.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.adapter.MyBillListAdapter;
import com.veltanex.leyou_shop.feas.wallet.bean.MyBillEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.MyBillEntity.MyBillDate.MyBillList;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 个人账单
 */
public class MyBillActivity extends BaseHttpActivity {

    private TextView tvNoData;
    private TextView tvTransactionType;
    private RecyclerView incomeRv;
    /**
     * onRefresh and both pickers reset currentPage to 1 and load-more increments it; pageSize (20)
     * is the threshold initAdapter uses to decide whether more rows may exist.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    /**
     * Mode flag, either 'refresh' or 'loadMore'. It is set before each request and read by
     * initAdapter to choose between replacing and appending rows.
     */
    private String isdo = "refresh";
    private MyBillListAdapter myBillListAdapter;
    private RefreshLayout refreshLayout;
    private TextView tvAmount;
    private TextView tvTimeFinancePeriod;
    /**
     * Month filter in yyyy-MM form, set only by the time picker; until then it is null when placed
     * in the request map.
     */
    private String dateMonth;
    private List<String> optionList = new ArrayList<>();
    /**
     * Empty at start; after a pick it holds '1' to '4', one per optionList entry.
     */
    private String tranType = "";
    /**
     * Never reassigned, so the type picker opens on its first entry each time.
     */
    private int mOption1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        setActionBarTitle("账单");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        incomeRv = (RecyclerView) findViewById(R.id.rv_bill_list_view);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        tvTransactionType = (TextView) findViewById(R.id.tv_transaction_type);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvTimeFinancePeriod = (TextView) findViewById(R.id.tv_time_finace_peroid);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        incomeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more is switched off here, so the pull-up gesture does not fire the onLoadMore
        // listener below unless it is enabled again.
        refreshLayout.setEnableLoadMore(false);

        // Order matters: onOptionsSelect turns the selected index into tranType as index + 1, so
        // 全部 maps to '1', 提现 '2', 货款 '3' and 退款 '4'.
        optionList.add("全部");
        optionList.add("提现");
        optionList.add("货款");
        optionList.add("退款");

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                isdo = "refresh";
                requestBillList();
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                currentPage++;
                isdo = "loadMore";
                requestBillList();
            }
        });

        tvTransactionType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPickView();
            }
        });

        myBillListAdapter = new MyBillListAdapter(mContext);
        incomeRv.setAdapter(myBillListAdapter);

        tvTimeFinancePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker();
            }
        });

        // The first load runs in refresh mode with no month and an empty type filter.
        requestBillList();
    }

    private void requestBillList() {
        setProgressShown(true);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("yearMonth", dateMonth);
        // '1' (全部) is sent as an empty string, the same as the initial unfiltered state; choosing
        // 退款, for example, sends '4'.
        paramMap.put("tranType", TextUtils.equals("1", tranType) ? "" : tranType);

        Call call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiBillInfo.class).getCall(paramMap);
        call.enqueue(new MyRetrfitCallback<MyBillEntity>(getActivity()) {
            @Override
            public void onApiSuccess(MyBillEntity data) {
                setProgressShown(false);
                // Missing totals fall back to '0.00', so the header reads 收入¥0.00 支出¥0.00 when the
                // server returns neither.
                tvAmount.setText("收入¥" + (TextUtils.isEmpty(data.data.income) ? "0.00" : data.data.income) + " 支出¥" + (TextUtils.isEmpty(data.data.expense) ? "0.00" : data.data.expense));
                // The period label shows the month echoed by the server, which is how it gets a
                // value before the user picks one.
                tvTimeFinancePeriod.setText(data.data.yearMonth);
                initAdapter(data.data.list);
            }

            @Override
            public void onApiOrHttpFailure(final String desc) {
                setProgressShown(false);
                // A failure stops the refresh animation but leaves the current rows as they were.
                refreshLayout.finishRefresh();
                UiUtils.showCrouton(getActivity(), desc);
            }
        });
    }

    /**
     * Applies one page of results according to isdo, then sets the footer's end-of-data state.
     */
    private void initAdapter(List<MyBillList> dataList) {
        refreshLayout.finishLoadMore();
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();

            // A refresh clears any earlier no-more-data state before new rows are shown.
            refreshLayout.setNoMoreData(false);
            if (dataList != null && dataList.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                myBillListAdapter.replaceData(dataList);
            } else {
                // An empty or null result clears the previous rows, so rows from an older filter
                // do not stay visible, and the no-data text is shown.
                myBillListAdapter.replaceData(new ArrayList<MyBillList>());
                tvNoData.setVisibility(View.VISIBLE);
            }

        } else if (isdo.equals("loadMore")) {
            // A null page during load-more is treated as empty, so nothing is appended.
            if (null == dataList) {
                dataList = new ArrayList<>();
            }
            myBillListAdapter.addData(dataList);
        }

        // 考虑分页不足的情况
        if (myBillListAdapter.getItemCount() < pageSize || dataList.size() < pageSize) {
            // Reached when the list holds fewer than pageSize (20) rows or the latest page is
            // short. A refresh returning 15 rows, or a load-more returning 7 after 40, marks the
            // end; otherwise the footer just stops loading.
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void initPickView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvTransactionType.setText(optionList.get(options1));
                tranType = String.valueOf(options1 + 1);
                // Picking a type reloads from scratch in refresh mode and keeps the month already
                // held in dateMonth.
                isdo = "refresh";
                currentPage = 1;
                requestBillList();
            }
        }).setTitleSize(10).setCyclic(false, false, false).build();

        pvOptions.setSelectOptions(mOption1);
        pvOptions.setTitleText("请选择");
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    TimePickerView pvTime;

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // The picker range runs from 100 years ago up to now, with now preselected, so future
        // months cannot be chosen.
        startDate.add(Calendar.YEAR, -100);

        Calendar endDate = Calendar.getInstance();
        // The setType flags below enable only the year and month columns, matching the yyyy-MM
        // format used on selection.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both strings use the same yyyy-MM pattern, so the stored filter and the label
                // agree; a pick in the fifth month yields a value ending in '-05'.
                String dateString = new SimpleDateFormat("yyyy-MM").format(date);
                String dateString2 = new SimpleDateFormat("yyyy-MM").format(date);
                dateMonth = dateString;
                tvTimeFinancePeriod.setText(dateString2);
                isdo = "refresh";
                currentPage = 1;
                requestBillList();
            }
        }).setType(new boolean[]{true, true, false, false, false, false}).setCancelText("取消").setSubmitText("确定")
                .setContentTextSize(20).setTitleSize(16).setOutSideCancelable(true)
                .isCyclic(false).setTextColorCenter(Color.BLACK).setTitleColor(Color.BLACK).setSubmitColor(Color.BLUE)
                .setCancelColor(Color.GRAY)
                .setRangDate(startDate, endDate).setDate(endDate)
                .isCenterLabel(false)
                .build().show();
    }
}
