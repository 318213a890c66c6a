/*
 * Shows a wallet's bills for one month, filtered by transaction type and loaded 30 rows per
 * request. Pull-to-refresh, load-more, the type picker and the month picker each set the shared
 * fields page, typeStr and mData, then call requestList. requestList turns those fields into query
 * parameters. Its callback replaces or appends to resultList, which the adapter also holds, and
 * ignores replies whose type or month no longer match the screen. Tapping a row opens the detail
 * screen with that row's entity, and the action bar button opens the older bill history screen.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.SmallChangeBillsRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通联支付零钱包账单列表页面
 */

public class SmallChangeWalletBillsActivity extends BaseHttpActivity {

    private TextView tvType;
    private TextView tvTransGapTime;
    private SmartRefreshLayout smrtRefresh;
    private ListView lvBills;
    private TongLianBillsListAdapter adapter;
    /**
     * Filled in place and never reassigned, because the adapter keeps this same list instance and
     * only redraws it after notifyDataSetChanged.
     */
    private List<SmallChangeBillsRespEntity.DataBean.InExpDetailListBean> resultList = new ArrayList<>();
    /**
     * The month being shown; requestList uses only its month, not its day. The date picker
     * replaces it with a new Date object, and the stale-reply check in requestList compares by
     * reference.
     */
    private Date mData = new Date();//日期选择器初始日期
    /**
     * Picker labels, in display order; mTypePosDef is an index into this list, while the selection
     * handler maps by label text.
     */
    private List<String> exTypeList = new ArrayList<>();
    private int typeSelect = 0;
    /**
     * One-based page number; load-more raises it before requesting, and a failed load-more request
     * lowers it again.
     */
    private int page = 1;
    /**
     * Sent as tradeType; an empty string requests every type.
     */
    private String typeStr = ""; // 交易类型筛选条件
    /**
     * Index of the last type chosen, so the picker reopens on it.
     */
    private int mTypePosDef = 0;
    private int bizTypeListPos = 0;
    private String businessType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_bills);
        setActionBarTitle("账单");

        exTypeList.add("全部");
        exTypeList.add("充值");
        exTypeList.add("转账");
        exTypeList.add("提现");
        exTypeList.add("退款");
        exTypeList.add("退票");
        exTypeList.add("");

        tvType = findViewById(R.id.tv_transaction_type);
        tvTransGapTime = findViewById(R.id.tv_transaction_gap_time);
        smrtRefresh = findViewById(R.id.smrt_refresh);
        lvBills = findViewById(R.id.lv_bills);

        Calendar cal = Calendar.getInstance();
        // Starts on the current year and month, which matches the initial value of mData.
        tvTransGapTime.setText(cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月");

        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request; the callback lowers it again if that page
                // fails.
                page++;
                // Closes the footer spinner after 500 ms whatever the request's outcome.
                smrtRefresh.finishLoadMore(500);
                requestList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the callback clear the list instead of appending.
                page = 1;
                smrtRefresh.finishRefresh(500);
                requestList();
            }
        });

        adapter = new TongLianBillsListAdapter(this, R.layout.item_layout_tonglian_bills_list_new, resultList);
        lvBills.setAdapter(adapter);


        tvTransGapTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeSelectPop();
            }
        });
        lvBills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), SmallChangeWalletBillDetailActivity.class);
                // Position i indexes resultList directly because the adapter shows the same list;
                // the detail screen reads the entity under this key.
                intent.putExtra("SmallChangeWalletBillDetailActivity_ENTITY", (Serializable) resultList.get(i));
                startActivity(intent);
            }
        });

        requestList();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        //切换到历史账单页面
        Intent intent = new Intent(getActivity(), TongLianWalletBillsHistoryOldActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the query from the current page, type filter and month, and sends it asynchronously;
     * all list updates happen in the callback.
     */
    private void requestList() {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        // Falls back to an empty string when no customer id has been saved.
        param.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "")); // 当前用户客户号
        param.put("tradeType", typeStr);
        param.put("pageNo", String.valueOf(page));
        param.put("pageSize", "30");


        // Derives the first and last day of mData's month. For example, a day in mid-February
        // becomes the 1st, plus one month gives March 1st, and minus one day gives the last day of
        // February, so month length and leap years need no special case.
        Calendar cale = Calendar.getInstance();
        cale.setTime(mData);
        //获取月初
        cale.set(Calendar.DAY_OF_MONTH, 1);
        long monthStart = cale.getTimeInMillis();
        //获取月末
        cale.add(Calendar.MONTH, +1);
        cale.add(Calendar.DAY_OF_MONTH, -1);
        long monthEnd = cale.getTimeInMillis();
        // Only the date is formatted, so the time of day carried in the Calendar does not reach
        // the server.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        param.put("dateStart", sdf.format(monthStart));
        param.put("dateEnd", sdf.format(monthEnd));
        // Snapshots of this request's page, filter and month, which the callback compares against
        // the fields once the reply arrives.
        final int reqPage = page;
        final String reqType = typeStr;
        final Date reqDate = mData;

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiSmallChangeBillsList.class).getCall(param)
                .enqueue(new MyCleanRetrfitCallback<SmallChangeBillsRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(SmallChangeBillsRespEntity entity) {
                        setProgressShown(false);
                        // A response for an earlier filter or month is dropped.
                        if (!reqType.equals(typeStr) || reqDate != mData) return;

                        // A non-zero code is a server-side failure. The page is lowered only for a
                        // load-more request when no newer load-more has already moved the page.
                        if (entity.code != 0) {
                            if (reqPage > 1 && page == reqPage) page--;
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }

                        // Finishes the refresh immediately, unlike the 500 ms delay set in the
                        // listener.
                        smrtRefresh.finishRefresh();
                        // With no data the list stays as it was and the page is not lowered.
                        if (entity.data == null) return;
                        // Page 1 replaces the rows; any later page is appended after them.
                        if (reqPage == 1) {
                            resultList.clear();
                        }
                        resultList.addAll(entity.data.inExpDetailList);
                        adapter.notifyDataSetChanged();

                        // The empty view depends on the whole list, so an empty later page still
                        // leaves the earlier rows visible.
                        if (resultList.size() == 0) {
                            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onApiOrHttpFailure(String errorInfo) {
                        setProgressShown(false);
                        smrtRefresh.finishRefresh();
                        // Lowers the page only if this was a load-more request that is still
                        // current: same page, same filter, and the same month object.
                        if (reqPage > 1 && page == reqPage && reqType.equals(typeStr) && reqDate == mData) page--;
                        UiUtils.showCrouton(mContext, errorInfo);
                    }
                });
    }

    /**
     * Lets the user pick a transaction type, maps it to the server's tradeType code, and reloads
     * from page 1.
     */
    private void showTypeSelectPop() {
        OptionsPickerView typePicker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mTypePosDef = options1;
                businessType = "";
                String s = exTypeList.get(options1);
                // Maps by label, not by index. For example, "退票" sends "12"; "全部" and the blank
                // last entry fall through to "", which means no filter.
                switch (s) {
                    case "全部":
                        typeStr = "";
                        break;
                    case "充值":
                        typeStr = "1";
                        break;
                    case "转账":
                        typeStr = "2";
                        break;
                    case "提现":
                        typeStr = "3";
                        break;
                    case "退款":
                        typeStr = "4";
                        break;
                    case "退票":
                        typeStr = "12";
                        break;
                    default:
                        typeStr = "";
                        break;
                }

                tvType.setText(exTypeList.get(options1));

                // A new filter starts again at page 1, so the reply replaces the list.
                page = 1;
                requestList();
            }
        })
                .setTitleSize(10)
                .setCyclic(false, false, false)
                .build();
        typePicker.setSelectOptions(typeSelect);   //初始化默认选中项
        typePicker.setTitleText("选择交易类型");
        // Preselects the last chosen type so reopening the picker starts there.
        typePicker.setSelectOptions(mTypePosDef);
        typePicker.setPicker(exTypeList);
        typePicker.show();
    }

    /**
     * Shows a year-and-month picker that ranges from 100 years ago up to now; choosing a month
     * reloads from page 1.
     */
    private void showDatePicker() {
        // 可选范围从当前时间往前100年开始
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);

        Calendar endDate = Calendar.getInstance();
        TimePickerView dateTimeDialog = (new TimePickerBuilder(this, new OnTimeSelectListener() {
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
                // Assigning a new object changes mData's identity, so a reply still pending for
                // the previous month fails the reference check and is dropped.
                mData = date;
                String time = format.format(mData);
                tvTransGapTime.setText(time);
                page = 1;
                requestList();
            }
        })).setType(new boolean[]{true, true, false, false, false, false})//控制时间选择器中的年、月、日、时、分、秒的显示与隐藏。
                .setCancelText("取消")  //取消按钮的字符串内容
                .setSubmitText("确定")  //确定按钮的字符串内容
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

        // Opens on today unless mData is set, in which case it opens on the chosen month.
        Calendar defDate = Calendar.getInstance();
        dateTimeDialog.setDate(defDate);

        if (mData != null) {
            defDate.setTime(mData);
            dateTimeDialog.setDate(defDate);
        }

        dateTimeDialog.show();
    }

    /**
     * Row adapter for bill entries; it binds rows from the list it is given, which here is the
     * activity's resultList.
     */
    private class TongLianBillsListAdapter extends BaseCommonAdapter<SmallChangeBillsRespEntity.DataBean.InExpDetailListBean> {

        /**
         * The same instance as resultList, so rows read whatever the activity has loaded.
         */
        private List<SmallChangeBillsRespEntity.DataBean.InExpDetailListBean> list;

        class ViewHolder {
            ImageView imageView;
            TextView tvType;
            TextView tvInfo;
            TextView tvAmount;
            TextView tvStatus;
            TextView tvYuE;
        }

        public TongLianBillsListAdapter(Context context, int listItemLayoutId, List<SmallChangeBillsRespEntity.DataBean.InExpDetailListBean> dataList) {
            super(context, listItemLayoutId, dataList);
            this.list = dataList;
        }

        @Override
        protected Object createViewHolder(View convertView, Object tag) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.iv_transaction_type_icon);
            viewHolder.tvType = convertView.findViewById(R.id.tv_transaction_type);
            viewHolder.tvInfo = convertView.findViewById(R.id.tv_transaction_info);
            viewHolder.tvAmount = convertView.findViewById(R.id.tv_amount);
            viewHolder.tvStatus = convertView.findViewById(R.id.tv_transaction_status);
            viewHolder.tvYuE = convertView.findViewById(R.id.tv_amount_yu_e);
            return viewHolder;
        }

        @Override
        protected void bindView(Object holder, int position, View convertView) {
            SmallChangeBillsRespEntity.DataBean.InExpDetailListBean item = list.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvType.setText(item.title);
            // The amount is shown as the server sends it, with a ¥ prefix.
            viewHolder.tvAmount.setText("¥" + item.chgAmount);
            viewHolder.tvInfo.setText(item.changeTime);
            // 按交易类型显示状态文字和图标

            viewHolder.tvStatus.setText(item.tradeType);
            switch (item.tradeType) {
                case "3":
                    viewHolder.tvStatus.setText("充值");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_recharge);
                    break;
                case "6":
                    viewHolder.tvStatus.setText("退款");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_act_in);
                    break;
                case "4":
                    viewHolder.tvStatus.setText("提现");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_cashout);
                    break;
                case "1":
                    viewHolder.tvStatus.setText("货款付款");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_act_in);
                    break;
                case "2":
                    viewHolder.tvStatus.setText("货款收款");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_act_in);
                    break;
            }

            viewHolder.tvYuE.setText("账户余额" + item.curAmount + "元");
        }
    }
}
