/*
 * Shows a paged list of exchange records from a different endpoint, sending only the page number
 * and page size. It uses the same refresh/load-more cycle as the list fragment above: currentPage
 * and the isdo flag decide whether a reply replaces or extends result. An image button leads to
 * the back-reward application list with the channel fixed. It is hidden for the "DSD" role and
 * also whenever a refresh returns no rows.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.BackRewardAplyListActivity;
import com.veltanex.leyou_shop.feas.adapter.ExchangeRecordQplusAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.ExchangeRecordQplusEntity;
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

public class ExchangeRecordQPlusFragment extends BaseHttpFragment {

    private RefreshLayout refreshLayout;
    private ListView listView;
    private ExchangeRecordQplusAdapter adapter;
    /**
     * Shared with the adapter, so it is only changed in place before notifyDataSetChanged.
     */
    private List<ExchangeRecordQplusEntity.DataBean> result = new ArrayList<ExchangeRecordQplusEntity.DataBean>();
    private int currentPage = 1;
    /**
     * Page length requested and the end-of-data threshold: fewer than 20 returned rows ends
     * load-more.
     */
    private int pageSize = 20;
    /**
     * Set by the refresh and load-more listeners to "refresh" or "loadMore" and read when the
     * reply arrives.
     */
    private String isdo = "refresh";
    private TextView tvNoData;
    private ImageView ivToFanbu;

    @Override
    protected void getDataFromServer() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exchange_record_q_plus_list_layout, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        refreshLayout = v.findViewById(R.id.refreshLayout);
        listView = v.findViewById(R.id.fragment_exchange_record_list_lv);
        tvNoData = v.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        refreshLayout.autoRefresh();

        ivToFanbu = v.findViewById(R.id.iv_to_fanbu);
        // Users whose role is "DSD" never see the entry; refreshListView re-shows it after a
        // non-empty refresh only for other roles.
        if(TextUtils.equals(AppContext.getInstance().getUserRole(), "DSD")) {
            ivToFanbu.setVisibility(View.GONE);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; onApiOrHttpFailure steps it back so a retry asks
                // for the same page.
                currentPage++;
                isdo = "loadMore";
                requestNetwork(true);
            }
        });

        adapter = new ExchangeRecordQplusAdapter<ExchangeRecordQplusEntity.DataBean>(getActivity(), result);
        listView.setAdapter(adapter);

        ivToFanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BackRewardAplyListActivity.class);
                // Only a fixed channel is passed, with no activity id.
                intent.putExtra("activityChannel", "ko+");
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }

    private void requestNetwork(boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();
        // This endpoint takes the page index under "page" rather than "pageNo".
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        setProgressShown(showProgress);
        Call<ExchangeRecordQplusEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiExchangeRecordQPlus.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<ExchangeRecordQplusEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ExchangeRecordQplusEntity data) {
                // Hides the progress indicator and passes the rows on; whether they replace or
                // extend result depends on isdo.
                setProgressShown(false);
                refreshListView(data.data);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                // Closes the active indicator, undoes a load-more page increment, then shows the
                // error message.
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
     * Refresh replaces result and toggles the no-data text and the entry button, while load-more
     * appends. The closing size check then keeps load-more open or marks the list as ended.
     */
    private void refreshListView(List<ExchangeRecordQplusEntity.DataBean> data) {
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (data != null && data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                // Restores the entry that an earlier empty refresh may have hidden, still
                // respecting the "DSD" rule.
                if(!TextUtils.equals(AppContext.getInstance().getUserRole(), "DSD")) {
                    ivToFanbu.setVisibility(View.VISIBLE);
                }
                if (result != null && result.size() > 0) {
                    result.clear();
                }
                result.addAll(data);
                adapter.notifyDataSetChanged();
            }else{
                // An empty or null refresh hides the entry for every role and clears the earlier
                // rows from result.
                result.clear();
                adapter.notifyDataSetChanged();
                tvNoData.setVisibility(View.VISIBLE);
                ivToFanbu.setVisibility(View.GONE);
            }
        } else if (isdo.equals("loadMore")) {
            refreshLayout.finishLoadMore();
            // A null load-more reply leaves the list unchanged; the check below then ends paging.
            if (data != null) {
                result.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }

        // Example: 20 rows keep load-more available; 0 to 19 rows, or null, finish with no more
        // data.
        if (data != null && data.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

}
