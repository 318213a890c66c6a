/*
 * Shows the repair order history as a paged list with pull-to-refresh and load-more. currentPage,
 * pageSize and the isdo mode are shared by the gesture listeners, requestNetwork and the
 * callbacks. A gesture sets the page and the mode, and requestNetwork sends the page. When the
 * response arrives, refreshListView reads isdo to decide whether to replace or append rows. The
 * adapter is created once over result, so rows change in place and then notifyDataSetChanged is
 * called.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.RepairHistoryAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.RepairHistoryEntity;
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
import java.util.Map;

import retrofit2.Call;

public class RepairHistoryFragment extends BaseHttpFragment {

	private RefreshLayout refreshLayout;
	private ListView listView;
	private RepairHistoryAdapter adapter;
	private List<RepairHistoryEntity.RepairHistory> result = new ArrayList<RepairHistoryEntity.RepairHistory>();
	private int currentPage = 1;
	private int pageSize = 20;
	/**
	 * Mode of the latest request. Only the exact strings "refresh" and "loadMore" are handled by
	 * the callbacks.
	 */
	private String isdo = "refresh";//refresh loadMore
	private TextView tvNoData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_repair_history_layout, null);
		initView(mView);
		return mView;
	}

	private void initView(View view) {
		refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
		listView = (ListView) view.findViewById(R.id.fragment_repair_history_lv);
		tvNoData = (TextView)view.findViewById(R.id.tv_no_data);
		refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
		// The footer is what the load-more gesture pulls; it is switched off after a short page.
		refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
		//自动刷新
		refreshLayout.autoRefresh(); 
		//refreshLayout 刷新
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout1) {
				// A refresh restarts from page 1, so its response replaces the rows.
				currentPage = 1;
				isdo = "refresh";
				requestNetwork(true);
			}
		});
		
		//refreshLayout 加载更多
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout1) {
				// The page is advanced before the request is sent, and a failure rolls it back.
				currentPage++;
				isdo = "loadMore";
				requestNetwork(true);
			}
		});

		// Later loads change result and call notifyDataSetChanged instead of building a new
		// adapter.
		adapter = new RepairHistoryAdapter(getActivity(), R.layout.list_item_repair_history, result);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void getDataFromServer() {
	}
	
	/** 获取报修单列表 */
	private void requestNetwork(final boolean show) {
		Map<String, String> params = new HashMap<String, String>();
		// Page numbers start at 1; pageSize stays 20.
		params.put("page",String.valueOf(currentPage));
		params.put("pageSize",String.valueOf(pageSize));

		setProgressShown(show);
		
		Call<RepairHistoryEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRepairList.class).getCall(params);

		call.enqueue(new MyRetrfitCallback<RepairHistoryEntity>(getActivity()){

			@Override
			public void onApiSuccess(RepairHistoryEntity response) {
				setProgressShown(false);
				refreshListView(response.data);
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				setProgressShown(false);
				// Example: a load-more for page 3 that fails sets currentPage back to 2, so the
				// next pull asks for page 3 again. Rows already shown are kept.
				if(isdo.equals("refresh")){
					refreshLayout.finishRefresh();
				}else if(isdo.equals("loadMore")){
					currentPage--;
					refreshLayout.finishLoadMore();
				}
				UiUtils.showCrouton(RepairHistoryFragment.this.mContext, msg);
			}
		});
	}
	
	/** 刷新列表数据 */
	private void refreshListView(List<RepairHistoryEntity.RepairHistory> list) {
		// A refresh replaces the rows. An empty or null first page clears the rows and shows the no-data hint.
		if (isdo.equals("refresh")) {
			refreshLayout.finishRefresh();
			// Turns load-more back on, since a previous short page may have switched it off.
			refreshLayout.setEnableLoadMore(true); 
			if(list != null && list.size() > 0){
				tvNoData.setVisibility(View.GONE);
				if(result != null && result.size() > 0){
					result.clear();
				}
				result.addAll(list);
				adapter.notifyDataSetChanged();
			}else{
				result.clear();
				adapter.notifyDataSetChanged();
				tvNoData.setVisibility(View.VISIBLE);
			}
		} else if (isdo.equals("loadMore")) {
			refreshLayout.finishLoadMore();
			// A null page on load-more adds nothing, but it still ends the load-more and counts as
			// the last page below.
			if(list != null){
				result.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
		
		// A page shorter than pageSize (20) is taken as the last one. For example, 13 rows shows the toast
		// and disables load-more.
		if(list == null || list.size() < pageSize){
			Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
			refreshLayout.setEnableLoadMore(false); 
		}
	}

}
