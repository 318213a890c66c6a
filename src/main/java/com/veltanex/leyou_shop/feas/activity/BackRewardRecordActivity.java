/*
 * Shows paged rebate records for the channel and id taken from the launching intent, using the
 * same flow as the application list. The refresh and load-more listeners set the page and the mode
 * string isdo, and requestExchangeInfo fetches that page. refreshListView then replaces or appends
 * rows in the adapter's list. Before display, every record gets the limit value the response
 * carries beside its data. Whether more pages exist is judged by a fixed row count, and no page
 * size is sent.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BackRewardRecordListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BackRewardRecordEntity;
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

public class BackRewardRecordActivity extends BaseHttpActivity {
	/**
	 * The application list fills these keys when it opens this screen.
	 */
	public static final String CHANNEL    = "activityChannel";
	public static final String ACTIVITY_ID = "activity_id";

	private RefreshLayout refreshLayout;
	private ListView      listView;
	private TextView      tvNoData;
	private List<BackRewardRecordEntity.BackRewardRecord> result = new ArrayList<>();
	/**
	 * currentPage is 1-based and is stepped back when a load-more fails.
	 */
	private int        currentPage=1,pageSize=20;
	/**
	 * Set to "refresh" or "loadMore" by the listeners and read by the callbacks.
	 */
	private String     isdo   = "refresh";
	private BackRewardRecordListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_reward_record);
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		listView = (ListView) findViewById(R.id.fragment_exchange_record_list_lv);
		tvNoData = (TextView) findViewById(R.id.tv_no_data);
		refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
		refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
		refreshLayout.autoRefresh();
		setActionBarTitle("返补记录");

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// A refresh always restarts at page 1.
				currentPage = 1;
				isdo = "refresh";
				requestExchangeInfo();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				currentPage+=1;
				isdo = "loadMore";
				requestExchangeInfo();
			}
		});
		adapter = new BackRewardRecordListAdapter(getActivity(), result);
		listView.setAdapter(adapter);
	}
	@Override
	protected void actionBarGoPressed() {
		super.actionBarGoPressed();
	}

	private void requestExchangeInfo() {

		HashMap<String, String> paramMap = new HashMap<>();
		// The same string is both the intent extra key and the request parameter name.
		paramMap.put(CHANNEL, getIntent().getStringExtra(CHANNEL));
		paramMap.put("activityId", getIntent().getStringExtra(ACTIVITY_ID));
		// Only the page number is sent; the request carries no page size.
		paramMap.put("page", String.valueOf(currentPage));
		setProgressShown(true);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetExchangeRecord.class)
				.getCall(paramMap)
				.enqueue(new MyRetrfitCallback<BackRewardRecordEntity>(getActivity()) {
					@Override
					public void onApiSuccess(BackRewardRecordEntity entity) {
						setProgressShown(false);
						// The limit is sent beside data; each record shows it.
						if (entity.exchangeLimitNum != null && entity.data != null) {
							for (BackRewardRecordEntity.BackRewardRecord record : entity.data) {
								record.exchangeLimitNum = entity.exchangeLimitNum;
							}
						}
						// entity.data may be null; refreshListView treats it as an empty page.
						refreshListView(entity.data);
					}

					@Override
					public void onApiOrHttpFailure(String msg){
						setProgressShown(false);
						if (isdo.equals("refresh")) {
							refreshLayout.finishRefresh();
						} else if (isdo.equals("loadMore")) {
							// Undoes the increment, so the next load-more retries the same page.
							currentPage-=1;
							refreshLayout.finishLoadMore();
						}
						UiUtils.showCrouton(mContext , msg);
					}

					@Override
					protected void onApiErrorCode(String msg, int code) {
						super.onApiErrorCode(msg, code);
						setProgressShown(false);
						// Any mode other than load-more is treated as a refresh here.
						if (isdo.equals("loadMore")) {
							currentPage-=1;
							refreshLayout.finishLoadMore();
						} else {
							refreshLayout.finishRefresh();
						}
						// The no-data text is shown even when earlier rows are still listed.
						tvNoData.setText("没有返补奖励");
                        tvNoData.setVisibility(View.VISIBLE);
						UiUtils.showCrouton(mContext , msg);
					}
				});
	}

	/**
	 * The parameter is the new page and this.result the rows shown. A refresh replaces the rows
	 * and re-enables load-more; a load-more appends.
	 */
	private void refreshListView(List<BackRewardRecordEntity.BackRewardRecord> result) {
		if (isdo.equals("refresh")) {
			refreshLayout.finishRefresh();
			refreshLayout.setNoMoreData(false);
			if (result!=null && result.size() > 0) {
                tvNoData.setVisibility(View.GONE);
				if (this.result != null && this.result.size() > 0) {
					this.result.clear();
				}
				this.result.addAll(result);
				adapter.notifyDataSetChanged();
			} else {
				// An empty or null refresh clears the list and reveals the no-data text.
				this.result.clear();
				adapter.notifyDataSetChanged();
                tvNoData.setVisibility(View.VISIBLE);
			}
		} else if (isdo.equals("loadMore")) {
			refreshLayout.finishLoadMore();
			if (result!=null) {
				this.result.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}
		// More than 15 rows keeps load-more open. Fewer rows, or none, end it: 16 rows allows
		// another page and 15 does not.
		if (result!=null && result.size() >15) {
			refreshLayout.finishLoadMore();
		} else {
			refreshLayout.setNoMoreData(true);
			refreshLayout.finishLoadMoreWithNoMoreData();
		}

	}
}
