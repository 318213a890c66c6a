/*
 * Shows the paged list of exchange orders made under one reward-points activity, whose id arrives
 * as an intent extra. onCreate wires the pull-to-refresh layout and the list, then calls
 * requestLogs for page 1. Refresh and load-more also go through requestLogs, which posts the page
 * number, page size, activity id and user name. The response is merged into mList, the list the
 * inner adapter also holds, so notifyDataSetChanged redraws the rows. Tapping a row opens the
 * exchange detail screen with that order's number.
 */
package com.veltanex.leyou_shop.feas.activity.reward_points;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.reponse.RewardExchangeOrdersLogsRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 奖励活动详情-兑换记录
 */

public class RewardPointsActDetailExchangeLogsActivity extends BaseHttpActivity {

    /**
     * Pull-to-refresh container; every response path calls both finishRefresh and finishLoadMore
     * so its header or footer animation stops, whichever gesture started the request.
     */
    private SmartRefreshLayout smrtRefresh;
    private ListView lvExchangeLog;

    /**
     * Intent extra key under which the caller passes the activity id as a String; requestLogs
     * reads it on every request and sends it as integralId.
     */
    public static final String ID = "RewardPointsActDetailExchangeLogsActivity_ID";

    private ExchangeLogList adapter;
    /**
     * Backing data owned by the activity and shared by reference with the adapter, so rows must be
     * changed in place (clear/addAll) rather than by assigning a new list.
     */
    private List<RewardExchangeOrdersLogsRespEntity.DataBean> mList = new ArrayList<>();
    /**
     * One-based page number for the next request. Load-more raises it before the call and refresh
     * resets it to 1. Failures step it back so a retry asks for the same page: a failed load-more
     * of page 3 returns it to 2.
     */
    private int pageInt = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_points_act_detail_exchange_logs);
        setActionBarTitle("兑换记录");

        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        lvExchangeLog = (ListView) findViewById(R.id.lv_exchange_log);
        // Both gestures funnel into requestLogs and differ only in how pageInt is set beforehand.
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageInt++;
                requestLogs();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageInt = 1;
                requestLogs();
            }
        });
        adapter = new ExchangeLogList(this, mList);
        lvExchangeLog.setAdapter(adapter);
        // The click position indexes mList directly, which matches the adapter's rows because both
        // use the same list.
        lvExchangeLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PointsExchangeDetailActivity.class);
                intent.putExtra("PointsExchangeDetailActivity_ID_KEY", mList.get(position).orderNo);
                startActivity(intent);
            }
        });

        // First load; pageInt is still 1 here, so the response replaces rather than appends.
        requestLogs();
    }

    //加载兑换记录
    private void requestLogs() {
        setProgressShown(true);
        Map<String,String> map=new HashMap<>();
        map.put("pageNo",String.valueOf(pageInt));
        // Page size is fixed at 20 rows per request.
        map.put("pageSize","20");
        map.put("integralId",getIntent().getStringExtra(ID));//活动id
        // The user name sent is taken from the application-wide AppContext instance.
        map.put("userName", AppContext.getInstance().getColaNum());

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiExchangeOrderLogs.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<RewardExchangeOrdersLogsRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(RewardExchangeOrdersLogsRespEntity entity) {
                        setProgressShown(false);
                        smrtRefresh.finishRefresh();
                        smrtRefresh.finishLoadMore();
                        // A code of 0 marks success. Only page 1 clears the list, so a refresh
                        // replaces the rows and load-more appends: after pages 1 and 2 of 20 rows
                        // each, mList holds 40.
                        if (entity.code == 0) {
                            if (entity.data != null) {
                                if(pageInt==1)mList.clear();
                                mList.addAll(entity.data);
                                adapter.notifyDataSetChanged();
                                // The empty-state view depends on the total accumulated rows, not
                                // on the size of the page just received.
                                if (mList.size() == 0) {
                                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                                }
                            } else {
                                UiUtils.showCrouton(getActivity(), "数据错误");
                            }
                        } else {
                            // On a non-zero code the page counter is rolled back, as in the
                            // failure callback, and the server message is shown.
                            if (pageInt > 1) pageInt--;
                            UiUtils.showCrouton(mContext, entity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        if (pageInt > 1) pageInt--;
                        smrtRefresh.finishRefresh();
                        smrtRefresh.finishLoadMore();
                        UiUtils.showCrouton(mContext, errMsg);
                    }
                });
    }

    /**
     * 兑换记录适配器
     */
    private class ExchangeLogList extends BaseAdapter {

        /**
         * Inflater built from the activity and reused for every row.
         */
        private final LayoutInflater mInflater;
        /**
         * Same list instance as the activity's mList, so getCount reflects appends without any
         * copying.
         */
        private final List<RewardExchangeOrdersLogsRespEntity.DataBean> mList;

        public ExchangeLogList(Activity activity, List<RewardExchangeOrdersLogsRespEntity.DataBean> mList) {
            this.mInflater = LayoutInflater.from(activity);
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard view-holder reuse: a new row is inflated only when the ListView has none to
            // recycle, and its child views are looked up once and cached in the tag.
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_reward_points_exchange_log_list, parent, false);
                holder = new ViewHolder();
                holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
                holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
                holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_gift);
                holder.tvGiftPoints = (TextView) convertView.findViewById(R.id.tv_gift_points);
                holder.tvGiftName = (TextView) convertView.findViewById(R.id.tv_gift_name);
                holder.tvGiftTime = (TextView) convertView.findViewById(R.id.tv_gift_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RewardExchangeOrdersLogsRespEntity.DataBean bean = mList.get(position);

            holder.tvOrderNo.setText("订单编号：" + bean.orderNo);
            // Status "1" and "0" each get their own label and color; any other value shows an
            // empty status text.
            if (TextUtils.equals(bean.status, "1")) {//1为待收货，0为待发货
                holder.tvOrderStatus.setText("待收货");
                holder.tvOrderStatus.setTextColor(getResources().getColor(R.color.orange_ea5a18));
            } else if (TextUtils.equals(bean.status, "0")) {
                holder.tvOrderStatus.setText("待发货");
                holder.tvOrderStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
            } else {
                holder.tvOrderStatus.setText("");
            }
            // The gift image is loaded by URL through the project's Picasso helper into the
            // recycled ImageView.
            PicassoUtils.loadImg(bean.commodityPic, holder.ivImg);
            holder.tvGiftName.setText(bean.commodityName);
            holder.tvGiftTime.setText(bean.createTime);
            // Points line combines the per-item points and the quantity, e.g. integralUse 100 and
            // quantity 2 show "100积分 x 2".
            holder.tvGiftPoints.setText(bean.integralUse + "积分 x " + bean.quantity);

            return convertView;
        }

        /**
         * Caches one row's child views so getView does not repeat findViewById on recycled rows.
         */
        public class ViewHolder {
            TextView tvOrderNo;
            TextView tvOrderStatus;
            ImageView ivImg;
            TextView tvGiftPoints;
            TextView tvGiftName;
            TextView tvGiftTime;
        }

    }

}
