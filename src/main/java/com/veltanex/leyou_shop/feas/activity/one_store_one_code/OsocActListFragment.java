/*
 * Shows one page at a time of activity records for the search type given to newInstance, fetched
 * 20 rows per request and bound into cards by the inner adapter. The first fetch comes from
 * lazyLoad, pull-to-refresh restarts at page 1 and load-more asks for the next page, and all three
 * go through reqestData. Its success callback clears actList on page 1 and appends otherwise, then
 * hands the list to the adapter. The inherited currentPage is shared by the refresh listener and
 * both callbacks: it is moved before a request and moved back when that request fails. Tapping a
 * card opens OsocActDetailActivity for that record.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.network.response.OsocActivityListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.tools.SpacesItemDecoration;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OsocActListFragment extends LazyLoadFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView recView;
    /**
     * This same list instance is given to the adapter and later to replaceData, so clearing or
     * appending here changes what the adapter shows.
     */
    private List<OsocActivityListRespEntity.DataBean> actList = new ArrayList<>();
    private ActListOsocAdapter actListAdapter;

    /**
     * reqestData reads "type" from getArguments() on every request and sends it as searchType, so
     * the fragment must be created through this method.
     */
    public static Fragment newInstance(String type) {
        OsocActListFragment osocActListFragment = new OsocActListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        osocActListFragment.setArguments(bundle);
        return osocActListFragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.osoc_list_fragment_layout;
    }

    @Override
    protected void init() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recView = rootView.findViewById(R.id.order_list_view);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        recView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The guard stops a second SpacesItemDecoration from being stacked on the RecyclerView if
        // init runs again, which would double the gap between cards.
        if (recView.getItemDecorationCount() == 0) {
            recView.addItemDecoration(new SpacesItemDecoration(4));
        }

        actListAdapter = new ActListOsocAdapter(R.layout.osoc_list_item_layout, actList);

        recView.setAdapter(actListAdapter);

        // Load-more moves currentPage forward before requesting, and the failure callback moves it
        // back. Refresh sets it to 1, which makes the success callback clear the list instead of
        // appending.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                reqestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                reqestData();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        reqestData();
    }

    /**
     * The pageSize of 20 sent here is the same number the success callback compares against to
     * decide whether more pages exist.
     */
    private void reqestData() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("searchType", getArguments().getString("type"));
        map.put("pageNo", String.valueOf(currentPage));
        map.put("pageSize", "20");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOsocActvityList.class).getCall(map)
                .enqueue(new MyRetrfitCallback<OsocActivityListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OsocActivityListRespEntity osocActivityListRespEntity) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // When data is null, the spinners are stopped but the list, the empty-view state
                // and the load-more setting are all left as they were.
                if (osocActivityListRespEntity.data == null) {
                    return;
                }
                // Load-more is enabled again on page 1 because an earlier short page may have
                // turned it off.
                if (currentPage == 1) {
                    actList.clear();
                    refreshLayout.setEnableLoadMore(true);
                }
                actList.addAll(osocActivityListRespEntity.data);
                actListAdapter.replaceData(actList);
                // Load-more is turned off once a returned page holds fewer than 20 rows, 20
                // being the pageSize sent; e.g. a page of 12 rows ends paging.
                if (osocActivityListRespEntity.data.size() < 20) {
                    refreshLayout.setEnableLoadMore(false);
                }
                // The empty view depends on the total list, not on this page. For example, a
                // refresh that returns 0 rows shows it, while an empty page 3 after 40 rows does
                // not.
                if (actList.size() == 0) {
                    rootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String s) {
                // A failed load-more is undone so the next one asks for the same page again. For
                // example, if page 3 fails, currentPage goes back to 2 and the next load-more
                // requests page 3 again. A failed page 1 stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                UiUtils.showCrouton(OsocActListFragment.this.getActivity(), s);
                setProgressShown(false);
            }
        });
    }

    @Override
    protected void getDataFromServer() {

    }

    private class ActListOsocAdapter extends BaseQuickAdapter<OsocActivityListRespEntity.DataBean, ActListOsocAdapter.ViewHolder> {

        public ActListOsocAdapter(int layoutResId, List<OsocActivityListRespEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(ViewHolder helper, OsocActivityListRespEntity.DataBean item) {
            // With no channel, the channel icon and the question icon are hidden and the income
            // shows "0".
            if (TextUtils.isEmpty(item.channel)){
                helper.ivAliWx.setVisibility(View.INVISIBLE);
                helper.tvHuodongLeijiShouyi.setText("0");
                helper.ivHuodongLeijiShouyiQustion.setVisibility(View.INVISIBLE);
            }else {
                helper.ivAliWx.setVisibility(View.VISIBLE);
                helper.tvHuodongLeijiShouyi.setVisibility(View.VISIBLE);
                helper.ivHuodongLeijiShouyiQustion.setVisibility(View.VISIBLE);
                // Only the channel "alipay" shows a formatted income, with an empty income
                // formatted as "0". Any other non-empty channel shows a dash and a question icon
                // that opens a one-button dialog whose confirm does nothing.
                if (TextUtils.equals(item.channel, "alipay")){
                    helper.ivAliWx.setImageResource(R.drawable.icon_act_type_ali);
                    helper.tvHuodongLeijiShouyi.setText(PriceTool.format(TextUtils.isEmpty(item.income) ? "0" : item.income));
                    helper.ivHuodongLeijiShouyiQustion.setVisibility(View.INVISIBLE);
                }else {
                    helper.ivAliWx.setImageResource(R.drawable.icon_act_type_wx);
                    helper.tvHuodongLeijiShouyi.setText("——");
                    helper.ivHuodongLeijiShouyiQustion.setVisibility(View.VISIBLE);
                    helper.ivHuodongLeijiShouyiQustion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiUtils.showDialogSingleCallBack(getActivity(), "当前收益统计仅支持\"支付宝活动链路\"", "我知道了", new UiUtils.UiUtilsSingleBtnCallback() {
                                @Override
                                public void confirmClickListener() {

                                }
                            });
                        }
                    });
                }
            }
            helper.tvActTitle.setText(item.activityName);
            // The time range is the two raw strings joined by "-", so a null field prints as
            // "null".
            helper.tvTimeGap.setText(item.startTime + "-" + item.endTime);
            helper.tvHuodongLeijiHexiao.setText(item.chargeOffCount);
            helper.tvHuodongKeHexiao.setText(item.stock);

            // The restock tag shows when stock is "0" or empty. For example, stock "5" hides it
            // and stock "0" shows it.
            if (!TextUtils.equals(item.stock, "0") && !TextUtils.isEmpty(item.stock)) {
                helper.tvBuhuoTag.setVisibility(View.INVISIBLE);
            } else {
                helper.tvBuhuoTag.setVisibility(View.VISIBLE);
            }

            // A type of "0" or "1" each picks its own status icon, and any other value, including
            // null, gets the third icon.
            if (TextUtils.equals(item.type, "0")) {
                helper.ivActSts.setImageResource(R.drawable.icon_act_status_ing);
            } else if (TextUtils.equals(item.type, "1")) {
                helper.ivActSts.setImageResource(R.drawable.icon_act_status_wait_open);
            } else {
                helper.ivActSts.setImageResource(R.drawable.icon_act_status_over);
            }


            // The card passes the record's id and channel to the detail screen as "activityId" and
            // "channel".
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OsocActDetailActivity.class);
                    intent.putExtra("activityId", item.id);
                    intent.putExtra("channel", item.channel);
                    startActivity(intent);
                }
            });

        }

        /**
         * Looks up each card view once when the holder is built, so convert only sets values and
         * visibility.
         */
        public class ViewHolder extends BaseViewHolder {
            TextView tvActTitle;
            ImageView ivAliWx;
            TextView tvTimeGap;
            ImageView ivActSts;
            TextView tvHuodongLeijiShouyi;
            ImageView ivHuodongLeijiShouyiQustion;
            TextView tvHuodongLeijiHexiao;
            TextView tvBuhuoTag;
            TextView tvHuodongKeHexiao;

            public ViewHolder(View view) {
                super(view);
                tvActTitle =  view.findViewById(R.id.tv_act_title);
                ivAliWx = view.findViewById(R.id.iv_ali_wx);
                tvTimeGap = view.findViewById(R.id.tv_time_gap);
                ivActSts = view.findViewById(R.id.iv_act_status);
                tvHuodongLeijiShouyi = view.findViewById(R.id.tv_huodong_leiji_shouyi);
                ivHuodongLeijiShouyiQustion = view.findViewById(R.id.iv_shoudong_leiji_shouyi_quetion);
                tvHuodongLeijiHexiao = view.findViewById(R.id.tv_huodong_leiji_hexiao);
                tvBuhuoTag = view.findViewById(R.id.tv_buhuo_tag);
                tvHuodongKeHexiao = view.findViewById(R.id.tv_huodong_ke_hexiao);
            }
        }
    }
}
