/*
 * Shows a paged list of rebate applications for one activity, whose channel and id come from the
 * launching intent. Pull-to-refresh resets to page 1 and load-more advances the page; both call
 * requestExchangeInfo, whose success callback hands the page to refreshListView. The shared mode
 * string isdo tells that method and the failure callbacks whether rows are replaced or appended
 * and which indicator to finish. Claiming a rebate from a row sends a request, reloads page 1 and
 * shows a dialog that either closes this screen or opens the coupon screen. The action bar's right
 * text opens the record screen with the same channel and id.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.FanBuApplyListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.ExchangeInfoEntity;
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

public class BackRewardAplyListActivity extends BaseHttpActivity {
	/**
	 * Intent extra keys the caller must set. Their values are read again on every request and
	 * forwarded to the record screen.
	 */
	public static final String ACTIVITY_CHANNEL = "activityChannel";
	public static final String ACTIVITY_ID      = "activity_id";

	private RefreshLayout                      refreshLayout;
	private ListView                           listView;
	private TextView                           tvNoData;
	/**
	 * The one list the adapter was built on. It is cleared and appended in place, never replaced,
	 * so notifyDataSetChanged is enough for the adapter to see new rows.
	 */
	private List<ExchangeInfoEntity.ExchangeInfo> result = new ArrayList<>();
	/**
	 * currentPage is 1-based. pageSize is sent to the server and is also the row count that keeps
	 * load-more open.
	 */
	private int                                currentPage=1,pageSize=20;
	/**
	 * Either "refresh" or "loadMore". Each listener sets it before requesting, and the callbacks
	 * read it to choose between replacing and appending rows.
	 */
	private String                             isdo   = "refresh";
	private FanBuApplyListAdapter              adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_reward_aply_list);
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		listView = (ListView) findViewById(R.id.fragment_exchange_record_list_lv);
		tvNoData = (TextView) findViewById(R.id.tv_no_data);
		refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
		refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
		refreshLayout.autoRefresh();
		setActionBarTitle("返补申请");
		setActionBarRightText("返补奖励记录");

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// A refresh always restarts at page 1, so refreshListView replaces every row
				// shown.
				currentPage = 1;
				isdo = "refresh";
				requestExchangeInfo();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// The page is advanced before the request. The failure handlers step it back, so a
				// failed load of page 3 leaves currentPage at 2.
				currentPage+=1;
				isdo = "loadMore";
				requestExchangeInfo();
			}
		});
		adapter = new FanBuApplyListAdapter(getActivity(), result);
		listView.setAdapter(adapter);
	}
	@Override
	protected void actionBarGoPressed() {
		super.actionBarGoPressed();
		Intent intent=new Intent(getActivity(),BackRewardRecordActivity.class);
		intent.putExtra(BackRewardRecordActivity.CHANNEL, getIntent().getStringExtra(ACTIVITY_CHANNEL));
		intent.putExtra(BackRewardRecordActivity.ACTIVITY_ID, getIntent().getStringExtra(ACTIVITY_ID));
		UiUtils.startActivity(getActivity(),intent);
	}

	/**
	 * Builds the query from the intent extras plus the current page and page size. On success
	 * refreshListView finishes the indicator; on failure the callbacks below finish it.
	 */
	private void requestExchangeInfo() {

		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("activityChannel", getIntent().getStringExtra(ACTIVITY_CHANNEL));
		paramMap.put("activityId", getIntent().getStringExtra(ACTIVITY_ID));
		paramMap.put("page", String.valueOf(currentPage));
		paramMap.put("pageSize", String.valueOf(pageSize));
		setProgressShown(true);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetExchangeInfo.class)
				.getCall(paramMap)
				.enqueue(new MyRetrfitCallback<ExchangeInfoEntity>(getActivity()) {
					@Override
					public void onApiSuccess(ExchangeInfoEntity entity) {
						setProgressShown(false);
						// entity.data may be null; refreshListView treats null as an empty page.
						refreshListView(entity.data);
					}

					@Override
					public void onApiOrHttpFailure(String msg){
						setProgressShown(false);
						// Only the indicator that started this request is finished.
						if (isdo.equals("refresh")) {
							refreshLayout.finishRefresh();
						} else if (isdo.equals("loadMore")) {
							// Undoes the increment from onLoadMore, so the next load-more asks for
							// the same page again.
							currentPage-=1;
							refreshLayout.finishLoadMore();
						}
						UiUtils.showCrouton(mContext , msg);
					}

					@Override
					protected void onApiErrorCode(String msg, int code) {
						super.onApiErrorCode(msg, code);
						setProgressShown(false);
						// The indicator for the current mode is finished on an error code. The empty-state
						// text is shown even if rows are already listed.
						if (isdo.equals("loadMore")) {
							currentPage-=1;
							refreshLayout.finishLoadMore();
						} else {
							refreshLayout.finishRefresh();
						}
						tvNoData.setText("没有返补奖励");
                        tvNoData.setVisibility(View.VISIBLE);
						UiUtils.showCrouton(mContext , msg);
					}
				});
	}

	/**
	 * Claims the rebate for one row's channel and id. The list is reloaded on success so rows show
	 * their new state.
	 */
	private void requestGetRebate(String activityChannel,String activityId) {

		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("activityChannel", activityChannel);
		paramMap.put("activityId", activityId);

		setProgressShown(true);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetExchange.class)
				.getCall(paramMap)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
					@Override
					public void onApiSuccess(BaseEntity entity) {
						setProgressShown(false);
						// Switches to refresh mode first, so the reload replaces the rows instead
						// of appending page 1 to them.
						currentPage = 1;
						isdo = "refresh";
						requestExchangeInfo();
						// The left button closes this screen, and the right one opens the coupon
						// screen on top of it.
						UiUtils.showDialogGetRebateSuccess(BackRewardAplyListActivity.this, new UiUtils.UiUtilsTwoBtnCallback() {
							@Override
							public void leftClickListener() {
								finish();
							}

							@Override
							public void rightClickListener() {
								Intent intent=new Intent(getActivity(), RebateCouponActivity.class);
								startActivity(intent);
							}
						});

					}

					@Override
					protected void onApiErrorCode(String msg, int code) {
						super.onApiErrorCode(msg, code);
						setProgressShown(false);
						refreshLayout.finishRefresh();
						UiUtils.showCrouton(mContext , msg);
					}

					@Override
					public void onApiOrHttpFailure(String msg){
						setProgressShown(false);
						UiUtils.showCrouton(mContext , msg);
					}
				});
	}


	/**
	 * The parameter shadows the field: result is the page just received, this.result the rows
	 * shown. The item listener is rebuilt and set again on each call.
	 */
	private void refreshListView(List<ExchangeInfoEntity.ExchangeInfo> result) {
		FanBuApplyListAdapter.OnItemButtonClickListener onItemButtonClickListener=new FanBuApplyListAdapter.OnItemButtonClickListener() {
			@Override
			public void onGetRebateButtonClick(int position) {
				// Reads from the field list the adapter displays, so the adapter position indexes
				// it directly.
				requestGetRebate(BackRewardAplyListActivity.this.result.get(position).activityChannel,
						BackRewardAplyListActivity.this.result.get(position).activityId);
			}

			@Override
			public void onDescriptionClick(int position) {
				UiUtils.showDialogRebateDescription(BackRewardAplyListActivity.this, BackRewardAplyListActivity.this.result.get(position).description);
			}
		};
		adapter.setOnItemButtonClickListener(onItemButtonClickListener);
		// Re-enables load-more after an earlier page set no-more-data. A null or empty refresh
		// clears the rows and shows the no-data text.
		if (isdo.equals("refresh")) {
			refreshLayout.finishRefresh();
			refreshLayout.setNoMoreData(false);
			// An empty or null refresh clears the previous rows and reveals the no-data text.
			if (result!=null && result.size() > 0) {
                tvNoData.setVisibility(View.GONE);
				if (this.result != null && this.result.size() > 0) {
					this.result.clear();
				}
				this.result.addAll(result);
				adapter.notifyDataSetChanged();
			} else {
				this.result.clear();
				adapter.notifyDataSetChanged();
                tvNoData.setVisibility(View.VISIBLE);
			}
		} else if (isdo.equals("loadMore")) {
			// In load-more mode the page is appended; a null page adds nothing.
			refreshLayout.finishLoadMore();
			if (result!=null) {
				this.result.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}
		// A full page of 20 or more rows keeps load-more open. A shorter, empty or null page ends
		// it: 7 rows on page 2 stops further load-more until the next refresh.
		if (result!=null && result.size() >= pageSize) {
			refreshLayout.finishLoadMore();
		} else {
			refreshLayout.setNoMoreData(true);
			refreshLayout.finishLoadMoreWithNoMoreData();
		}

	}
}
