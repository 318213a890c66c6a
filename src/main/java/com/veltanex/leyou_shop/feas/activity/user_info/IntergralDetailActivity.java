/*
 * Shows the user's points history as a paged list with pull-to-refresh and load-more. The page
 * field is shared by the refresh listener, which resets it to 1, the load-more listener, which
 * increments it, and requestDataList, which sends it as pageNo with a fixed page size of 30. On
 * success the rows are appended to mDataList, or replace it when page is 1, and the adapter, which
 * holds the same list, is told to redraw.
 */
package com.veltanex.leyou_shop.feas.activity.user_info;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.IntergralDetailListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:积分详情
 */
public class IntergralDetailActivity extends BaseHttpActivity {
    private SmartRefreshLayout smrtRefresh;
    private ListView lvIntergralList;
    private List<IntergralDetailListRespEntity.DataBean.ListBean> mDataList = new ArrayList<>();
    private IntergralDetailListAdapter adapter;
    /**
     * 1-based number of the page last requested. It is changed before each request and stepped
     * back by one when a load-more fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergral_detail);
        setActionBarTitle("积分详情");
        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smt_refresh);
        lvIntergralList = (ListView) findViewById(R.id.lv_intergral_list);
        adapter = new IntergralDetailListAdapter(this,mDataList);
        lvIntergralList.setAdapter(adapter);
        smrtRefresh.setEnableLoadMore(true);
        smrtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smrtRefresh.setRefreshFooter(new ClassicsFooter(this));
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                requestDataList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestDataList();
            }
        });

        // The first load is called directly instead of through autoRefresh, so no header animation
        // runs. page is still 1 from its initializer.
        requestDataList();
    }

    /**
     * Requests the current page and merges it into mDataList. isLoading and isRefreshing show
     * which gesture started the request, so only that one is finished.
     */
    private void requestDataList() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("pageNo",page+"");
        params.put("pageSize","30");
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiIntergralDetailList.class).getCall(params).enqueue(new MyRetrfitCallback<IntergralDetailListRespEntity>(this) {
            @Override
            public void onApiSuccess(IntergralDetailListRespEntity data) {
                setProgressShown(false);
                if (smrtRefresh.isLoading()) {
                    // Reaching the last page stops further load-more. With totalPages 3, loading
                    // page 3 gives 3 >= 3 and the footer shows no more data, while page 2 just
                    // ends the load.
                    if (page >= data.data.totalPages) {
                        smrtRefresh.finishLoadMoreWithNoMoreData();
                    }else {
                        smrtRefresh.finishLoadMore();
                    }
                }
                if (smrtRefresh.isRefreshing()) {
                    smrtRefresh.finishRefresh(500);
                }
                // Page 1 means a first load or a refresh, so old rows are dropped. Later pages
                // append to what is already shown.
                if (page == 1) {
                    mDataList.clear();
                }
                if (data.data.list != null) {
                    mDataList.addAll(data.data.list);
                }
                // Both branches notify the adapter. Only the no-data view's visibility differs.
                if(mDataList.size() == 0){
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }else {
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                if (smrtRefresh.isLoading()) {
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again. For example, a failed page 2 goes back to 1 and the next
                    // attempt retries 2. The check has to come before finishLoadMore, which ends
                    // the loading state.
                    page--;
                }
                // Both are ended because either gesture may have started the request.
                smrtRefresh.finishRefresh();
                smrtRefresh.finishLoadMore();
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Binds each points record to a recycled row. It holds the activity's list, so it sees every
     * clear and addAll.
     */
    private class IntergralDetailListAdapter extends BaseAdapter {
        List<IntergralDetailListRespEntity.DataBean.ListBean> dataList;
        private final LayoutInflater inflater;

        public IntergralDetailListAdapter(Context context, List<IntergralDetailListRespEntity.DataBean.ListBean> dataList) {
            inflater = LayoutInflater.from(context);
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_intergral_detail_list_layout, parent, false);
                holder = new ViewHolder();
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tvIntergralChange = (TextView) convertView.findViewById(R.id.tv_intergral_change);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvIntergralRemark = (TextView) convertView.findViewById(R.id.tv_intergral_remark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvContent.setText(dataList.get(position).source);
            // A plus sign is always prepended to the value as received, so 10 shows as "+10".
            holder.tvIntergralChange.setText("+"+dataList.get(position).integral);
            holder.tvTime.setText(dataList.get(position).createTime);
            // A null or empty remark becomes an empty string, which also clears text left over in
            // a recycled row.
            holder.tvIntergralRemark.setText(TextUtils.isEmpty(dataList.get(position).remark) ? "":dataList.get(position).remark);

            return convertView;
        }

        private class ViewHolder {
            TextView tvContent;
            TextView tvIntergralChange;
            TextView tvTime;
            TextView tvIntergralRemark;
        }
    }
}
