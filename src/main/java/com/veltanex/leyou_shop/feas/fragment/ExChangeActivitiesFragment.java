/*
 * Shows a pull-to-refresh list of exchange activities filtered by a status and an activity
 * channel, and opens an exchange-record screen for the tapped activity. The host changes the
 * filters through onParentActivityPageSelected or onParentActivityPopWindowSelected, and each of
 * these calls requestNetwork. requestNetwork sends the channel and status, then replaces the
 * contents of the result list on success. The adapter holds that same list instance, so
 * notifyDataSetChanged is enough to redraw it. Pull-to-refresh and load-more also go through
 * requestNetwork, and every successful response replaces the whole list.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.network.response.ExchangeActRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：奖励兑换记录：活动
 */
public class ExChangeActivitiesFragment extends BaseHttpFragment {

    private ExchangeActivityAdapter adapter;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private TextView tvNoData;
    /**
     * Shared by reference with the adapter and read by the click listener. The callbacks clear and
     * refill this instance rather than reassigning it, so the adapter and click positions always
     * see the same rows.
     */
    private List<ExchangeActRespEntity.DataBean> result = new ArrayList<>();
    private int currentPage = 1;
    private int pageSize = 20;
    private String isdo = "refresh";
    /**
     * Starts empty, so the first non-empty channel chosen from the pop-up differs and triggers a
     * request. It is sent unchanged as the activityChannel parameter.
     */
    private String activityChannel = "";
    /**
     * Stays null under the no-argument constructor until onParentActivityPageSelected sets it, and
     * it is sent as the status parameter as it stands.
     */
    private String status;

    public ExChangeActivitiesFragment() {
    }

    /**
     * Lets the host fix the status filter at creation. The channel still starts empty.
     */
    public ExChangeActivitiesFragment(String status) {
        this.status = status;
    }

    /**
     * Requests only when the channel actually changes. For example, "" then "klh" makes one call,
     * and choosing "klh" again makes none. TextUtils.equals also treats two nulls as equal.
     */
    public void onParentActivityPopWindowSelected(String channel) {
        if (!TextUtils.equals(activityChannel, channel)) {
            activityChannel = channel;
            requestNetwork(true);
        }
    }

    /**
     * Sets both fields before calling requestNetwork, because the request reads them. Unlike the
     * pop-up handler, it always reloads, even when neither value has changed.
     */
    public void onParentActivityPageSelected(String status, String channel) {
        this.status = status;
        this.activityChannel = channel;
        requestNetwork(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_activity_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = view.findViewById(R.id.fragment_exchange_record_list_lv);
        tvNoData = view.findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.autoRefresh();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                currentPage += 1;
                isdo = "loadMore";
                requestNetwork(true);
            }
        });
        // The adapter receives the same list that requestNetwork refills, so row positions match
        // result indexes.
        adapter = new ExchangeActivityAdapter(getActivity(), result);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes result directly, which is valid because the adapter draws from
                // that list. The row's id, channel, time range and its three counts are passed as
                // extras for the record screen.
                Intent intent = new Intent(getActivity(), GeneralContainerActivity.class);
                intent.putExtra("key_title", getString(R.string.exchange_record));
                intent.putExtra("key_class", ExchangeRecordListFragment.class.getName());
                intent.putExtra("activityId", result.get(position).activityId);
                intent.putExtra("activityChannel", result.get(position).activityChannel);
                intent.putExtra("startTime", result.get(position).startTime);
                intent.putExtra("endTime", result.get(position).endTime);
                intent.putExtra("writeOff", result.get(position).count);
                intent.putExtra("backUp", result.get(position).backUpNum);
                intent.putExtra("extraBackUp", result.get(position).extraBackUpNum);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }

    /**
     * Both indicators are finished on success and on failure, because either a refresh or a
     * load-more may have started the call. On failure, the rows already shown are kept and only
     * the message is displayed.
     */
    private void requestNetwork(boolean showProgress) {
        setProgressShown(showProgress);
        final HashMap<String, String> map = new HashMap<>();
        map.put("activityChannel", activityChannel);
        map.put("status", status);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiExChangeActivityList.class).getCall(map).enqueue(new MyRetrfitCallback<ExchangeActRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ExchangeActRespEntity entity) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Clearing first means each response replaces the rows instead of appending. When
                // data is null, the list ends up empty and the no-data label appears.
                result.clear();
                if (entity.data != null) {
                    result.addAll(entity.data);
                }

                if (result.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Kept empty. Loading here is started by the refresh layout and by the host's selection
     * callbacks.
     */
    @Override
    protected void getDataFromServer() {

    }

    private class ExchangeActivityAdapter extends BaseAdapter {

        private Activity activity;
        private List<ExchangeActRespEntity.DataBean> result;
        private LayoutInflater mInflater;

        public ExchangeActivityAdapter(Activity a, List<ExchangeActRespEntity.DataBean> r) {
            activity = a;
            result = r;
            mInflater = LayoutInflater.from(activity);
        }


        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return (result == null) ? 0 : result.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean, so code that needs row data reads result
            // directly, as the click listener does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the four TextViews only for a new row. Recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_exchange_activity_list_layout, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.tv_name_activity);
                holder.writeOff = (TextView) convertView.findViewById(R.id.write_off_num);
                holder.backUp = (TextView) convertView.findViewById(R.id.back_up_num);
                holder.extraReward = (TextView) convertView.findViewById(R.id.extra_reward_num);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(result.get(position).activityName);
            // A null or empty count is shown as blank text. The activity name is set without that
            // check.
            holder.writeOff.setText(TextUtils.isEmpty(result.get(position).count) ? "" : result.get(position).count);
            holder.backUp.setText(TextUtils.isEmpty(result.get(position).backUpNum) ? "" : result.get(position).backUpNum);
            holder.extraReward.setText(TextUtils.isEmpty(result.get(position).extraBackUpNum) ? "" : result.get(position).extraBackUpNum);
            return convertView;
        }

        class ViewHolder {
            TextView text;
            TextView writeOff;
            TextView backUp;
            TextView extraReward;

        }
    }


}
