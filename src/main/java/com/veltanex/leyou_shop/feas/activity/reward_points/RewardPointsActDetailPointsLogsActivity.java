/*
 * Shows the points log of one reward-points activity as a paged list, with the usable points
 * passed in by the caller shown above it. onCreate wires the views and the
 * pull-to-refresh/load-more listener, then requestPointsLogs sends pageNo, a page size of 30, the
 * activity id and the user name. Its callback clears mList on page 1, appends each page, and
 * notifies the adapter, which reads the same mList. pageInt and refreshGen are shared between the
 * listener and the callback: load-more advances the page, while refresh resets it to 1 and bumps
 * the generation so that responses begun before the refresh are dropped.
 */
package com.veltanex.leyou_shop.feas.activity.reward_points;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.network.retrofit.RewardPointsLogsRespEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardPointsActDetailPointsLogsActivity extends BaseHttpActivity {

    private TextView tvPointsCanUse;
    private SmartRefreshLayout smrtRef;
    private ListView lvLogs;
    private PointsLogsListAdapter adapter;
    private List<RewardPointsLogsRespEntity.DataBean>  mList = new ArrayList<>();

    /**
     * 1-based page number sent as pageNo. Pull-to-refresh sets it back to 1, so the page-1
     * response replaces the list instead of appending to it.
     */
    private int pageInt = 1;
    /**
     * Counts pull-to-refreshes. Each request captures this value, and a successful response whose
     * captured value no longer matches is ignored. For example, a page-2 request sent at
     * generation 0 that lands after a refresh made it 1 never appends onto the fresh page-1 list.
     */
    private int refreshGen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_points_act_detail_points_logs);
        setActionBarTitle("积分明细");

        this.tvPointsCanUse = (TextView) findViewById(R.id.tv_points_can_use);
        this.smrtRef = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        this.lvLogs = (ListView) findViewById(R.id.lv_points_logs);

        // The text is shown exactly as given in the "points" extra; this screen does not fetch or
        // compute the usable balance.
        tvPointsCanUse.setText(getIntent().getStringExtra("points"));

        // The adapter gets the same list instance that the callback changes, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new PointsLogsListAdapter(this.getActivity(), mList);
        lvLogs.setAdapter(adapter);

        smrtRef.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and is restored on failure, so the next
                // load-more asks for the same page again.
                pageInt++;
                // The footer spinner is closed after a fixed 500 ms delay, not when the response
                // arrives.
                smrtRef.finishLoadMore(500);
                requestPointsLogs();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageInt = 1;
                refreshGen++;
                // The header is closed after the same fixed 500 ms delay, independent of the
                // request.
                smrtRef.finishRefresh(500);
                requestPointsLogs();
            }
        });

        requestPointsLogs();
    }

    private void requestPointsLogs() {
        // Page and generation are captured at send time because the callback runs later, after
        // further refreshes or load-mores may have changed the fields.
        final int requestPage = pageInt;
        final int requestGen = refreshGen;
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageInt));
        map.put("pageSize", "30");
        // The activity id from the "id" extra is sent as integralId and selects whose log is
        // listed.
        map.put("integralId", getIntent().getStringExtra("id"));
        map.put("userName", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(this).create(API.ApiRewardPointsLogs.class).getCall(map).enqueue(new MyCleanRetrfitCallback<RewardPointsLogsRespEntity>(this) {
            @Override
            public void onApiSuccess(RewardPointsLogsRespEntity entity) {
                setProgressShown(false);
                if (0 == entity.code) {
                    if (null != entity.data) {
                        if (requestGen != refreshGen) {
                            return;
                        }
                        // Only a page-1 answer replaces the list; later pages append, so a
                        // refresh's page 1 wipes all previously loaded pages.
                        if (1 == requestPage) {
                            mList.clear();
                        }
                        mList.addAll(entity.data);
                        adapter.notifyDataSetChanged();

                        // The empty-state view depends on the whole list, so it shows only when
                        // page 1 came back empty, not when a later page adds nothing.
                        if (0 == mList.size()) {
                            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                        }
                    } else {
                        UiUtils.showCrouton(getActivity(), "数据错误");
                    }
                } else {
                    // Undoes the load-more increment: pageInt 3 becomes 4 on load-more and goes
                    // back to 3 here. Page 1 is never lowered to 0.
                    if (pageInt > 1) {
                        pageInt--;
                    }
                    UiUtils.showCrouton(mContext, entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                if (pageInt > 1) {
                    pageInt--;
                }
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });

    }

    /**
     * Binds each log entry to a row. It holds the activity's list, so rows change only when that
     * list changes and the adapter is notified.
     */
    private class PointsLogsListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final List<RewardPointsLogsRespEntity.DataBean> list;

        public PointsLogsListAdapter(Activity activity, List<RewardPointsLogsRespEntity.DataBean> list) {
            this.mInflater = LayoutInflater.from(activity);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (null == view) {
                view = this.mInflater.inflate(R.layout.item_reward_points_logs_list, viewGroup, false);
                holder = new ViewHolder();
                holder.tvPointChange = (TextView) view.findViewById(R.id.tv_points_change);
                holder.tvLogName = (TextView) view.findViewById(R.id.tv_log_name);
                holder.tvLogOrderNo = (TextView) view.findViewById(R.id.tv_log_order_no);
                holder.tvLogGoods = (TextView) view.findViewById(R.id.tv_log_goods);
                holder.tvLogTime = (TextView) view.findViewById(R.id.tv_log_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Reads from mList, which is the same instance as the adapter's list field.
            RewardPointsLogsRespEntity.DataBean bean = mList.get(i);
            // type 为 1 时为获取积分（显示订单信息），其余为扣除积分
            if (TextUtils.equals("1", bean.type)) {
                // Gains get a plus sign in green. Because rows are recycled, the order and goods
                // lines are made visible again here, since a deduction row may have hidden them.
                holder.tvPointChange.setText("+" + bean.integralQuantity);
                holder.tvPointChange.setTextColor(Color.parseColor("#6DD400"));

                holder.tvLogOrderNo.setVisibility(View.VISIBLE);
                holder.tvLogGoods.setVisibility(View.VISIBLE);

                holder.tvLogOrderNo.setText("订单编号：" + bean.desc.orderNo);
                holder.tvLogGoods.setText("商品：" + bean.desc.skuName);
            } else {
                // Deductions get a minus sign in red and hide the order lines; bean.desc is not
                // read on this path.
                holder.tvPointChange.setText("-" + bean.integralQuantity);
                holder.tvPointChange.setTextColor(Color.parseColor("#E02020"));

                holder.tvLogOrderNo.setVisibility(View.GONE);
                holder.tvLogGoods.setVisibility(View.GONE);
            }
            holder.tvLogName.setText(bean.title);
            holder.tvLogTime.setText(bean.createTime);
            return view;
        }

        public class ViewHolder {
            TextView tvLogName;
            TextView tvPointChange;
            TextView tvLogOrderNo;
            TextView tvLogGoods;
            TextView tvLogTime;
        }
    }
}
