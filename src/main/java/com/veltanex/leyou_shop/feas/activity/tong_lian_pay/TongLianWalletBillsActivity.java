/*
 * Lists the wallet's bills for one chosen month, 30 per page, in a pull-to-refresh list; tapping a
 * row opens its detail by id, and the action-bar right text opens the old bill list. page and
 * mDate are shared state: refresh, load-more and the month picker change them and then call
 * requestList. requestList snapshots both values so that a late reply for a stale page or month is
 * dropped. A reply for page 1 replaces resultList, later pages append to it, and a failed
 * load-more rolls page back so the same page is asked for again.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletBillsNewListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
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

/**
 * 通联钱包账单（新版）：按月分页列出账单，点击进入 TongLianBillsDetailActivity；右上角“历史账单”
 * 打开旧版账单 TongLianWalletBillsHistoryOldActivity。
 */
public class TongLianWalletBillsActivity extends BaseHttpActivity {

    /**
     * The same instance is handed to the adapter, so it is changed in place and every change must
     * be followed by notifyDataSetChanged.
     */
    private final List<TongLianWalletBillsNewListRespEntity.DataBean> resultList = new ArrayList<>();
    private TongLianBillsListAdapter adapter;
    private TextView tvTransGapTime;
    private SmartRefreshLayout smrtRefresh;
    /**
     * Only year and month are used, for the label and the request. Callbacks compare it by
     * reference, and the picker always assigns a new Date, so any new pick makes older replies
     * stale, even for the same month.
     */
    private Date mDate = new Date();
    /**
     * The last page asked for, starting at 1; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_bills);
        setActionBarTitle("账单");
        setActionBarRightText("历史账单");

        ((TextView) findViewById(R.id.tv_transaction_type)).setText("全部");
        tvTransGapTime = (TextView) findViewById(R.id.tv_transaction_gap_time);
        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        ListView lvBills = (ListView) findViewById(R.id.lv_bills);
        // Same year-month pattern as the picker callback, so the label looks the same before and
        // after a pick.
        tvTransGapTime.setText(new SimpleDateFormat("yyyy年MM月").format(mDate));

        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so requestList sends the next page number;
                // onApiOrHttpFailure undoes this if the load fails.
                page++;
                // Closes the footer after 500 ms on its own timer; it does not wait for the
                // network reply.
                smrtRefresh.finishLoadMore(500);
                requestList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so the reply clears the list instead of appending to it.
                page = 1;
                smrtRefresh.finishRefresh(500);
                requestList();
            }
        });

        adapter = new TongLianBillsListAdapter(this, R.layout.item_layout_tonglian_bills_list, resultList);
        lvBills.setAdapter(adapter);
        lvBills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TongLianBillsDetailActivity.class);
                // position indexes resultList, the same list the adapter draws.
                intent.putExtra(TongLianBillsDetailActivity.ID, resultList.get(position).id);
                startActivity(intent);
            }
        });
        tvTransGapTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // First load: page 1 of the current month.
        requestList();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        startActivity(new Intent(getActivity(), TongLianWalletBillsHistoryOldActivity.class));
    }

    private void requestList() {
        setProgressShown(true);
        // Snapshots for the callbacks: by the time a reply arrives, refresh, load-more or a new
        // pick may have changed page and mDate.
        final int reqPage = page;
        final Date reqDate = mDate;
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        // The server gets the month as year-month; day and time of mDate are ignored.
        map.put("yearMonth", new SimpleDateFormat("yyyy-MM").format(mDate));
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", "30");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianWalletBillsNewList.class).getCall(map)
                .enqueue(new MyRetrfitCallback<TongLianWalletBillsNewListRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianWalletBillsNewListRespEntity data) {
                        setProgressShown(false);
                        // Drops stale replies. Example: a load-more for page 3 is in flight, the
                        // user pulls to refresh, page becomes 1; the page-3 reply has 1 < 3 and is
                        // ignored. A new month pick replaces mDate, so any reply sent before it
                        // fails the reference check.
                        if (page < reqPage || reqDate != mDate) {
                            return;
                        }
                        // Page 1 replaces the list; any other page appends below what is shown.
                        if (reqPage == 1) {
                            resultList.clear();
                        }
                        // A null data list leaves the rows as they are but still refreshes the
                        // empty view below.
                        if (data.data != null) {
                            resultList.addAll(data.data);
                        }
                        adapter.notifyDataSetChanged();
                        // The empty hint is shown only when nothing is left after merging this
                        // reply.
                        findViewById(R.id.tv_no_data).setVisibility(resultList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        // Rolls back only a load-more that is still the latest request for the
                        // same month. Example: page 2 fails, page returns to 1, and the next
                        // load-more asks for page 2 again; a failed page 1 stays at 1.
                        if (reqPage > 1 && reqPage == page && reqDate == mDate) {
                            page--;
                        }
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    private void showDatePicker() {
        Calendar startDate = Calendar.getInstance();
        // The picker spans from 100 years ago up to now, so future months cannot be chosen; only
        // the year and month wheels are shown.
        startDate.add(Calendar.YEAR, -100);
        Calendar endDate = Calendar.getInstance();
        TimePickerView picker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Replaces mDate with a new object, which makes every reply still in flight stale
                // in the reference check.
                mDate = date;
                tvTransGapTime.setText(new SimpleDateFormat("yyyy年MM月").format(date));
                // A new month always starts at page 1 so its reply clears the old month's rows.
                page = 1;
                requestList();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(ActivityCompat.getColor(this, R.color.main_color_submit_red))
                .setCancelColor(Color.GRAY)
                .setRangDate(startDate, endDate)
                .build();
        // Opens the picker on the month currently shown rather than on today.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        picker.setDate(calendar);
        picker.show();
    }

    /**
     * Inner class so bindView can read the activity's resultList directly; it is the same list
     * passed to the base constructor.
     */
    private class TongLianBillsListAdapter extends BaseCommonAdapter<TongLianWalletBillsNewListRespEntity.DataBean> {

        TongLianBillsListAdapter(Context context, int layoutId, List<TongLianWalletBillsNewListRespEntity.DataBean> data) {
            super(context, layoutId, data);
        }

        @Override
        protected Object createViewHolder(View convertView, Object tag) {
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_transaction_type_icon);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_transaction_type);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_transaction_info);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_transaction_status);
            holder.tvCashoutUnableFlag = (TextView) convertView.findViewById(R.id.tv_cashout_unable_flag);
            return holder;
        }

        @Override
        protected void bindView(Object tag, int position, View convertView) {
            // resultList and the adapter's list are one instance, so position indexes both.
            TongLianWalletBillsNewListRespEntity.DataBean bean = resultList.get(position);
            ViewHolder holder = (ViewHolder) tag;
            holder.tvType.setText(bean.name);
            // The amount is shown as received, only prefixed with ¥; no rounding or formatting is
            // applied.
            holder.tvAmount.setText("¥" + bean.amount);
            holder.tvInfo.setText(bean.createTimeStr);
            holder.tvStatus.setText(bean.statusName);
            // hasCashOut "1": the bill has a cash-out
            if (TextUtils.equals("1", bean.hasCashOut)) {
                holder.tvCashoutUnableFlag.setVisibility(View.VISIBLE);
                holder.tvCashoutUnableFlag.setText("提现");
            } else {
                holder.tvCashoutUnableFlag.setVisibility(View.GONE);
            }
            // Null becomes "" and the type is lowercased, so "REFUND" matches "refund"; null and
            // unknown types fall to the default icon.
            String tranType = bean.tranType == null ? "" : bean.tranType.toLowerCase();
            switch (tranType) {
                case "refund":
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_type_tuikuan);
                    break;
                case "transfer":
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_type_tixian);
                    break;
                default:
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_daikuan);
                    break;
            }
        }

        /**
         * Built once per row view by createViewHolder and handed back to bindView on every rebind.
         */
        class ViewHolder {
            ImageView imageView;
            TextView tvType;
            TextView tvInfo;
            TextView tvAmount;
            TextView tvStatus;
            TextView tvCashoutUnableFlag;
        }
    }
}
