/*
 * Shows a paged list of exchange records for one activity, using the "activityId" and
 * "activityChannel" extras from the host activity's intent. Pull-to-refresh resets currentPage to
 * 1 and load-more increments it. Both set isdo and call requestNetwork, which sends the page
 * parameters and on success passes the rows to refreshListView. The shared isdo flag decides
 * whether a response replaces or extends result, and whether a failure rolls the page back. The
 * fragment also fills three counters and an optional date hint from intent extras.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.BackRewardAplyListActivity;
import com.veltanex.leyou_shop.feas.adapter.ExchangeRecordAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.ExchangeRecListRespEntity;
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

import retrofit2.Call;

public class ExchangeRecordListFragment extends BaseHttpFragment {

    private RefreshLayout refreshLayout;
    private ListView listView;
    private ExchangeRecordAdapter adapter;
    /**
     * The adapter is built over this exact list instance, so it is changed in place with clear and
     * addAll, never reassigned, and notifyDataSetChanged makes the ListView show the change.
     */
    private List<ExchangeRecListRespEntity.DataBean> result = new ArrayList<ExchangeRecListRespEntity.DataBean>();
    /**
     * One-based page index, sent as "pageNo"; a refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Also the end-of-data threshold: a response with fewer than 20 rows marks the last page.
     */
    private int pageSize = 20;

    /**
     * Records which gesture started the pending request, "refresh" or "loadMore"; both network
     * callbacks and refreshListView branch on it.
     */
    private String isdo = "refresh";
    private TextView tvNoData;
    private LinearLayout numLayout;
    private TextView writeOff, backUp, extraReward;

    /**
     * Left empty; loading is driven entirely by the refresh layout's listeners.
     */
    @Override
    protected void getDataFromServer() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exchange_record_layout, null);
        initView(v);
        return v;
    }

    private TextView tvDateRequire;

    private void initView(View v) {
        refreshLayout = v.findViewById(R.id.refreshLayout);
        listView = v.findViewById(R.id.fragment_exchange_record_list_lv);
        tvDateRequire = v.findViewById(R.id.tv_date_require);
        tvNoData = v.findViewById(R.id.tv_no_data);
        numLayout = v.findViewById(R.id.num_layout);
        writeOff = v.findViewById(R.id.write_off_num);
        backUp = v.findViewById(R.id.back_up_num);
        extraReward = v.findViewById(R.id.extra_reward_num);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        // Starts the initial pull-to-refresh animation; the page-1 request itself is issued by the
        // OnRefreshListener set further down.
        refreshLayout.autoRefresh();
        // The hint appears only when both startTime and endTime extras are non-empty; if either is
        // missing or empty the view is hidden.
        if(!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("startTime")) && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("endTime"))) {
            tvDateRequire.setVisibility(View.VISIBLE);
            tvDateRequire.setText("返补开始日期：" + getActivity().getIntent().getStringExtra("startTime") + "返补结束日期：" + getActivity().getIntent().getStringExtra("endTime") + "请于返补结束日期当日23:59:59之前提交返补申请");
        }else{
            tvDateRequire.setVisibility(View.GONE);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 with the "refresh" flag makes refreshListView replace the
                // rows instead of appending.
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request; if it fails, onApiOrHttpFailure decrements
                // it, so a failed page 2 returns to 1 and the next load-more asks for page 2
                // again.
                currentPage++;
                isdo = "loadMore";
                requestNetwork(true);
            }
        });

        v.findViewById(R.id.iv_to_fanbu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BackRewardAplyListActivity.class);
                intent.putExtra("activityChannel", getActivity().getIntent().getStringExtra("activityChannel"));
                // The id is read from the "activityId" extra but forwarded under the key
                // "activity_id", while the channel keeps its key.
                intent.putExtra("activity_id", getActivity().getIntent().getStringExtra("activityId"));
                UiUtils.startActivity(getActivity(), intent);
            }
        });

        adapter = new ExchangeRecordAdapter<ExchangeRecListRespEntity.DataBean>(getActivity(), result);
        listView.setAdapter(adapter);
    }

    /**
     * Builds the query from the intent extras plus currentPage and pageSize; both callers pass
     * true, so the progress indicator is shown for every request.
     */
    private void requestNetwork(boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", getActivity().getIntent().getStringExtra("activityId"));
        params.put("activityChannel", getActivity().getIntent().getStringExtra("activityChannel"));
        params.put("pageNo", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        setProgressShown(showProgress);
        Call<ExchangeRecListRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiExchangeRecordList.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<ExchangeRecListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ExchangeRecListRespEntity data) {
                // The reply can arrive after the fragment has left its activity; refreshListView
                // reads the activity's intent, so a null activity ends the callback here.
                if (getActivity() == null) {
                    return;
                }
                setProgressShown(false);
                refreshListView(data.data);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                // Closes whichever indicator the current gesture opened; only a failed load-more
                // undoes its page increment.
                if (isdo.equals("refresh")) {
                    refreshLayout.finishRefresh();
                } else if (isdo.equals("loadMore")) {
                    currentPage--;
                    refreshLayout.finishLoadMore();
                }
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });

    }

    /**
     * First fills the three counters, then refreshes the rows. The isdo flag selects replacement
     * or append, and the size of the returned page decides whether more can be loaded.
     */
    private void refreshListView(List<ExchangeRecListRespEntity.DataBean> data) {

        numLayout.setVisibility(View.VISIBLE);
        // A missing or empty extra is shown as "0"; the extraReward line below uses the same rule
        // with the test inverted.
        writeOff.setText(TextUtils.isEmpty(getActivity().getIntent().getStringExtra("writeOff"))?"0":getActivity().getIntent().getStringExtra("writeOff"));
        backUp.setText(TextUtils.isEmpty(getActivity().getIntent().getStringExtra("backUp"))?"0":getActivity().getIntent().getStringExtra("backUp"));
        extraReward.setText(!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("extraBackUp"))?getActivity().getIntent().getStringExtra("extraBackUp"):"0");

        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            // Clears any earlier end-of-list state so load-more works again after a refresh.
            refreshLayout.setNoMoreData(false);
            if (data != null && data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                // An empty or null refresh never reaches this point; the else branch below clears
                // the previous rows while the no-data text is shown.
                if (result != null && result.size() > 0) {
                    result.clear();
                }
                result.addAll(data);
                adapter.notifyDataSetChanged();
            }else{
                tvNoData.setVisibility(View.VISIBLE);
                result.clear();
                adapter.notifyDataSetChanged();
            }
        } else if (isdo.equals("loadMore")) {
            refreshLayout.finishLoadMore();
            // A null load-more page adds nothing, and the size check below then ends loading with
            // no more data.
            if (data != null) {
                result.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }

        // A full page means more may follow: 20 rows keep load-more open, while 7 rows or null
        // switch it to no-more-data. If the last page holds exactly 20 rows, one further load-more
        // is needed to find the end.
        if (data != null && data.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }
}
