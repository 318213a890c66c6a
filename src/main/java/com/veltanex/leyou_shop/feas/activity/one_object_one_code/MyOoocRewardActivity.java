/*
 * Shows the rewards of the customer whose number is stored in preferences as a paged list,
 * fetching 20 per page from the gift-list API. Pull-to-refresh resets pageNo to 1 and load-more
 * raises it. requestList captures the page it sends so its callback can replace, append or drop
 * the response, and a failed later page lowers pageNo again. The activity's list and the adapter
 * share one instance, so the callback changes rows by editing that list and calling
 * notifyDataSetChanged. Tapping a row opens the detail screen with the reward's id.
 */
package com.veltanex.leyou_shop.feas.activity.one_object_one_code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.OoocMyGiftListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:我的-一物一码-我的奖励列表
 */
public class MyOoocRewardActivity extends BaseHttpActivity {
    private ListView lvMyRewards;
    /**
     * Rows on screen; the adapter reads this same instance, and only the request callbacks modify
     * it.
     */
    private List<OoocMyGiftListRespEntity.DataBean> list = new ArrayList<>();
    private MyRewardsListAdapter adapter;

    private SmartRefreshLayout smrtRefresh;
    /**
     * 1-based number of the page most recently requested.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_oooc_reward);

        //标题栏
        setActionBarTitle("我的奖品");

        lvMyRewards = (ListView) this.findViewById(R.id.lv_my_rewards);

        smrtRefresh = this.findViewById(R.id.smrt_refresh);
        // Both spinners are closed after a fixed 500 ms rather than when the response arrives.
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before requesting so requestList sends the next page, e.g. 2 after the
                // first load.
                pageNo++;
                requestList();
                smrtRefresh.finishLoadMore(500);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                requestList();
                smrtRefresh.finishRefresh(500);
            }
        });

        adapter = new MyRewardsListAdapter(this, list);
        lvMyRewards.setAdapter(adapter);

        // First load, page 1.
        requestList();

    }

    private void requestList() {
        setProgressShown(true);
        // Kept so the callback can compare the page it asked for with pageNo as it stands when the
        // response arrives, after any refresh or further load-more.
        final int requestedPage = pageNo;

        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "20");
        // The customer number comes from preferences; the empty-string default is sent when none
        // is stored.
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));

        API.ApiOoocMyGiftList apiService = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOoocMyGiftList.class);
        apiService.getCall(params).enqueue(new MyRetrfitCallback<OoocMyGiftListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OoocMyGiftListRespEntity respEntity) {

                setProgressShown(false);
                // Only page 1 replaces the list; later pages are appended. A later page that
                // returns after a refresh has gone back to page 1 is dropped.
                if (requestedPage > pageNo) {
                    // Example: pages 1 to 3 are loaded, then a refresh sets pageNo to 1; a page 3
                    // response still in flight is then ignored.
                    return;
                }
                // Clearing on page 1 makes a refresh replace the rows rather than repeat them.
                if (requestedPage == 1) {
                    list.clear();
                }
                list.addAll(respEntity.data);
                adapter.notifyDataSetChanged();

                //无数据时
                if (list.size() == 0) {
                    // The empty-state text depends on the whole list, so an empty later page keeps
                    // the existing rows visible.
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }

            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {

                // On failure an error message is shown and a failed later page is requested again
                // next time; the list is left as it was.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
                if (requestedPage > 1 && requestedPage == pageNo) {
                    // Only the page that is still current is rolled back: page 3 failing while
                    // pageNo is 3 leaves pageNo at 2, so the next load-more asks for page 3 again;
                    // page 1 is never lowered.
                    pageNo--;
                }

            }
        });

    }

    /**
     * 适配器
     */
    private class MyRewardsListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private List<OoocMyGiftListRespEntity.DataBean> list;
        private Activity activity;

        /**
         * Keeps the caller's list by reference, so changes to it appear after
         * notifyDataSetChanged.
         */
        public MyRewardsListAdapter(Activity activity, List<OoocMyGiftListRespEntity.DataBean> list) {
            this.activity = activity;
            this.list = list;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return list.size();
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
            ViewHolder holder;
            // Rows are recycled: a new view is inflated and its children cached in a ViewHolder
            // tag only when there is no view to reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_my_rewards_list, parent, false);

                holder = new ViewHolder();
                holder.tvRewardTime = (TextView) convertView.findViewById(R.id.tv_reward_time);
                holder.tvRewardStatus = (TextView) convertView.findViewById(R.id.tv_reward_status);
                holder.ivRewardIcon = (ImageView) convertView.findViewById(R.id.iv_reward_icon);
                holder.tvRewardName = (TextView) convertView.findViewById(R.id.tv_reward_name);
                holder.tvRewardType = (TextView) convertView.findViewById(R.id.tv_reward_type);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OoocMyGiftListRespEntity.DataBean entity = list.get(position);

            // The click listener is set on every bind because a recycled row can now show a
            // different reward.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), MyOoocRewardDetailActivity.class);
                    intent.putExtra(MyOoocRewardDetailActivity.ID_PASS_KEY, entity.id);
                    startActivity(intent);

                }
            });

            holder.tvRewardTime.setText("中奖时间：" + entity.customerScanTime);

            // releaseStatus "0" shows pending in red, "1" shows released in grey, and anything
            // else blanks the label.
            if (TextUtils.equals(entity.releaseStatus, "0")) {
                holder.tvRewardStatus.setText("待发放");
                holder.tvRewardStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
            } else if (TextUtils.equals(entity.releaseStatus, "1")) {
                holder.tvRewardStatus.setText("已发放");
                holder.tvRewardStatus.setTextColor(getResources().getColor(R.color.comment_text_color));
            } else {
                holder.tvRewardStatus.setText("");
            }
            holder.tvRewardName.setText(entity.name);
            // source "0" is shown as rebate and "1" as scan reward.
            if (TextUtils.equals("0", entity.source)) {
                holder.tvRewardType.setText("返利");
            } else if (TextUtils.equals("1", entity.source)) {
                holder.tvRewardType.setText("扫码奖励");
            }


            return convertView;
        }

        private class ViewHolder {
            public ImageView ivRewardIcon;
            public TextView tvRewardName;
            public TextView tvRewardTime;
            public TextView tvRewardType;
            public TextView tvRewardStatus;
        }
    }
}
