/*
 * Lists reward-points activities page by page and opens the detail screen for the tapped one.
 * onCreate wires the refresh layout and item clicks, then requestList asks for pageNo with a page
 * size of 30 and the user name. The callback stops both refresh indicators, replaces mList on page
 * 1 or appends to it otherwise, and notifies the adapter, which shares mList. pageInt is the only
 * paging state: load-more raises it before the request, refresh sets it to 1, and a failed answer
 * lowers it again.
 */
package com.veltanex.leyou_shop.feas.activity.reward_points;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.veltanex.leyou_shop.feas.network.reponse.RewardPointsListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 积分活动列表
public class RewardPointsListActivity extends BaseHttpActivity {
    private SmartRefreshLayout smrtRefresh;
    private RewardPointsListAdapter mAdapter;
    private ListView lvRewardsPointAct;
    /**
     * The backing list shared with the adapter. Clicks index into it by position, which matches
     * the rows because the adapter draws from this same list.
     */
    private List<RewardPointsListRespEntity.DataBean> mList = new ArrayList<>();
    /**
     * The page number sent as pageNo, starting at 1; the callback compares it with 1 to decide
     * between replacing and appending.
     */
    private int pageInt = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_points_list);
        setActionBarTitle("积分活动");
        this.smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        this.lvRewardsPointAct = (ListView) findViewById(R.id.lv_reward_points_list);

        mAdapter = new RewardPointsListAdapter(RewardPointsListActivity.this.getActivity(), mList);
        lvRewardsPointAct.setAdapter(mAdapter);

        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and is restored on failure, so the next
                // load-more asks for the same page again.
                pageInt++;
                requestList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageInt = 1;
                // Refresh requests page 1, and only a page-1 answer clears mList in the callback.
                requestList();
            }
        });

        lvRewardsPointAct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped activity's name and id under the two keys named after the
                // detail screen.
                Intent intent = new Intent(getActivity(), RewardPointsActDetailActivity.class);
                intent.putExtra("RewardPointsActDetailActivity_TITLE_KEY", mList.get(position).activityName);
                intent.putExtra("RewardPointsActDetailActivity_ID_KEY", mList.get(position).id);
                startActivity(intent);
            }
        });

        requestList();
    }

    private void requestList() {
        // The progress indicator is turned on for every request, including refresh and load-more,
        // and turned off in both callback paths.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageInt));
        map.put("pageSize", "30");
        map.put("userName", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(this).create(API.ApiRewardPointsActivityList.class).getCall(map).enqueue(new MyCleanRetrfitCallback<RewardPointsListRespEntity>(this) {
            @Override
            public void onApiSuccess(RewardPointsListRespEntity entity) {
                setProgressShown(false);
                // Both indicators are finished on every answer because the callback does not know
                // whether a refresh or a load-more triggered it.
                smrtRefresh.finishRefresh();
                smrtRefresh.finishLoadMore();
                if (0 == entity.code) {
                    if (null != entity.data) {
                        // pageInt is read when the answer arrives, not when the request was sent,
                        // so the answer is handled by whatever page value is current at that
                        // moment.
                        if (1 == pageInt) {
                            mList.clear();
                        }
                        mList.addAll(entity.data);
                        // The empty state reflects the whole list, so it appears only when nothing
                        // has been loaded at all, for example when page 1 returns zero activities.
                        if (0 == mList.size()) {
                            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        UiUtils.showCrouton(getActivity(), "数据错误");
                    }
                } else {
                    // Restores the page after a rejected load-more, for example from 2 back to 1,
                    // so the next load-more asks for page 2 again. Page 1 stays at 1.
                    if (pageInt > 1) {
                        pageInt--;
                    }
                    UiUtils.showCrouton(mContext, entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                smrtRefresh.finishRefresh();
                smrtRefresh.finishLoadMore();
                // Applies the same page restore when the request fails at the API or HTTP level.
                if (pageInt > 1) {
                    pageInt--;
                }
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

    /**
     * Rows show only the activity name. The adapter holds the activity's list reference, so it
     * reflects mList after notifyDataSetChanged.
     */
    private class RewardPointsListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final List<RewardPointsListRespEntity.DataBean> list;
        private final Activity activity;

        public RewardPointsListAdapter(Activity activity, List<RewardPointsListRespEntity.DataBean> mList) {
            this.activity = activity;
            this.list = mList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of an exception.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated once and then reused; the holder kept in the tag avoids
            // repeated findViewById calls.
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.item_reward_points_activity_list, parent, false);
                holder = new ViewHolder();
                holder.ivImg = convertView.findViewById(R.id.iv_good_pic);
                holder.tvName = convertView.findViewById(R.id.tv_good_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(list.get(position).activityName);
            return convertView;
        }


        private class ViewHolder {
            public ImageView ivImg;
            public TextView tvName;
        }
    }
}
