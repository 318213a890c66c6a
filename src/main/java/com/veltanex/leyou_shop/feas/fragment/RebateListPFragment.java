/*
 * Shows the customer's rebate list of type "P" as a pull-to-refresh list, with a sort dialog and a
 * live text filter. requestNetwork fetches rows for the activity's current tpStatus and the chosen
 * sortType. It keeps the full result in beforeSearchList and the displayed rows in result, then
 * refreshListView applies any filter text already typed. The search watcher rebuilds result from
 * beforeSearchList on every edit, so the full copy must be current before filtering. Reloads come
 * from pull-to-refresh, confirming the sort dialog, reselecting the fragment and an EventBus
 * REFRESH string.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.rebate.RebateListActivity;
import com.veltanex.leyou_shop.feas.adapter.rebate.RebateListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.RebateListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.OnRadioCheckChangeListener;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class RebateListPFragment extends BaseHttpFragment{

	private View mView;
	/**
	 * Posting this exact string on EventBus makes onEvent reload the list; any other string is
	 * ignored.
	 */
	public static final String REFRESH = "RebateListPFragmentRefresh";
	private RefreshLayout refreshLayout;
	private ListView listView;
	private RebateListAdapter<RebateListEntity.RebateList> adapter;

	/**
	 * Rows the adapter shows. Filtering changes this list in place, and each successful load
	 * builds a new adapter over it.
	 */
	private List<RebateListEntity.RebateList> result = new ArrayList<RebateListEntity.RebateList>();
	/**
	 * Unfiltered copy of the last server result, so each filter pass starts from every row rather
	 * than from the previous matches.
	 */
	private List<RebateListEntity.RebateList> beforeSearchList = new ArrayList<>();
	private EditText searchEt;
	private ArrayList<String> stringList = new ArrayList<>();
	private TextView tvNoData;
	private ImageView paiduImg;
	/**
	 * Sort code sent to the server: "0", "1" or "2" from the dialog's three radio buttons. It
	 * changes as soon as a radio is checked, before the dialog is confirmed, and later reloads
	 * reuse it.
	 */
	String sortType = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rebate_list_layout, null);
		// EventBus throws when the same subscriber registers twice, and onCreateView can run again
		// for a recreated view, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
		listView = (ListView) view.findViewById(R.id.fragment_task_list_lv);
		tvNoData = (TextView)view.findViewById(R.id.tv_no_data);

		paiduImg = (ImageView)view.findViewById(R.id.search_layout_paixu);
		searchEt = (EditText)view.findViewById(R.id.search_layout_et);

		refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
		// 自动刷新
		refreshLayout.autoRefresh();
		refreshLayout.setOnRefreshListener(refreshLayout1 -> {
			this.requestNetwork(true, RebateListActivity.tpStatus,sortType);
		});

		// 集合显示的数据
		stringList.add("金额/箱数正序");
		stringList.add("金额/箱数倒序");
		stringList.add("剩余有效期");

		paiduImg.setOnClickListener(v -> {
			// The dialog opens with the current code as its selection, so sortType has to stay a
			// parsable integer string.
			UiUtils.showRebateSortDialog(getActivity(), Integer.parseInt(sortType), new OnRadioCheckChangeListener() {
				@Override
				public void onBtnSureClick(AlertDialog dlg) {
					if(TextUtils.isEmpty(sortType)){
						UiUtils.showCrouton(getActivity(),"请选择排序");
					}else {
						dlg.dismiss();
						requestNetwork(true, RebateListActivity.tpStatus,sortType);
					}
				}

				@Override
				public void onCheckedChanged(RadioGroup group, int checkId) {
					// Example: checking two_level sets "1", and confirming the dialog then sends
					// sortType=1.
					switch (checkId){
						case R.id.one_level:
							sortType = "0";
							break;
						case R.id.two_level:
							sortType = "1";
							break;
						case R.id.vip_level:
							sortType = "2";
							break;
					}
				}
			});
		});

		//addTextChangeListener
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(result == null || adapter == null) {
					return;
				}
				setProgressShown(false);
				/**
				 * 重点   这个集合是所有数据的集合 不是搜索之后的数据来的    所以要把搜索之后的数据清空掉
				 */
				result.clear();
				result.addAll(beforeSearchList);

				//搜索框的内容为空
				if (TextUtils.isEmpty(searchEt.getText().toString())){
					adapter.notifyDataSetChanged();
				}else{
					//不为空
					result.clear();
					// Keeps rows whose tplvd contains the trimmed query, using case-sensitive
					// String.contains. Example: typing " 12" matches tplvd "A1203". Text made only
					// of spaces trims to "" and matches every row.
					for (RebateListEntity.RebateList det : beforeSearchList){
						if (det.tplvd.contains(searchEt.getText().toString().trim())) {
							result.add(det);
						}
					}
				}

				// showNoDataHint shows tvNoData when the filtered result is empty and hides it
				// otherwise.
				showNoDataHint();
				if(result.size() > 0){
					listView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}else{
					listView.setVisibility(View.GONE);
				}
			}
		});
		// Starts the first load as soon as the views are wired.
		requestNetwork(true, RebateListActivity.tpStatus,sortType);
	}
	
	@Subscribe
	public void onEvent(String msg){
		if (TextUtils.equals(msg, REFRESH)) {
			requestNetwork(true, RebateListActivity.tpStatus,sortType);
		}
	}

	@Override
	protected void getDataFromServer() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity();
	}

	@Override
	public void onFragmentSelected(){
		super.onFragmentSelected();
		// Reloads only once the view exists: listView is null until initView runs, and getActivity
		// is null while detached.
		if (getActivity() != null && isAdded() && listView != null) {
			listView.removeFooterView(mView);
			currentPage = 1;
			requestNetwork(true,RebateListActivity.tpStatus,sortType);
		}
	}

	
	/** 获取返利单列表信息 */
	final void requestNetwork(final boolean show,String tpStatus,String sortType) {
		// Request values: customerId read from stored settings (empty string if unset), the fixed
		// tpType P, and the caller's tpStatus and sortType. The sortType parameter shadows the
		// field of the same name.
		Map<String, String> params = new HashMap<String, String>();
		String customerId = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, "");
		params.put("customerId", customerId);
		params.put("tpType", "P");
		params.put("tpStatus",tpStatus);
		params.put("sortType",sortType);

		setProgressShown(show);

		Call<RebateListEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRebateList.class).getCall(params);

		call.enqueue(new MyRetrfitCallback<RebateListEntity>(getActivity()) {
			@Override
			public void onApiSuccess(RebateListEntity response) {
				// Progress and the pull header are closed before rendering, whether or not data
				// came back.
				setProgressShown(false);
				refreshLayout.finishRefresh();
				// With null data both lists keep their previous rows, so the screen re-renders the
				// last result.
				if (response.data != null){
					result.clear();
					result.addAll(response.data);

					/**
					 * 保存一份全部数据的集合
					 *
					 */
					beforeSearchList.clear();
					beforeSearchList.addAll(response.data);
				}
				// Passes the field itself, so inside refreshListView the parameter and this.result
				// are the same list.
				refreshListView(result);
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				// On failure the list keeps its old rows; only the no-data check and a message are
				// shown.
				setProgressShown(false);
				refreshLayout.finishRefresh();
				showNoDataHint();
				UiUtils.showCrouton(getActivity(), msg);
			}
		});
	}

	/**
	 * 刷新界面
	 * @param result
	 */
	private void refreshListView(List<RebateListEntity.RebateList> result) {
		//做为刷新的时候要根据搜索的内容来进行显示
		if (!TextUtils.isEmpty(searchEt.getText().toString())){
			// When the search box has text, a reload is filtered again against the new full copy,
			// so the visible rows still match the query.
			this.result.clear();
			for (RebateListEntity.RebateList det :beforeSearchList){
				if (det.tplvd.contains(searchEt.getText().toString().trim())){
					this.result.add(det);
				}
			}

			// A new adapter is attached only when something matches. With no match the previous
			// adapter stays, but the list is hidden below.
			if (this.result.size() > 0){
					adapter = new RebateListAdapter<RebateListEntity.RebateList>(getActivity(),R.layout.list_item_rebatelist,result);
					listView.setAdapter(adapter);
			}
		}else{
			adapter = new RebateListAdapter<RebateListEntity.RebateList>(getActivity(), R.layout.list_item_rebatelist, result);
			listView.setAdapter(adapter);
		}

		if (this.result.size() > 0){
			listView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.GONE);
		}

		//返回的数据为空的时候要显示
		showNoDataHint();
	}
	
	/** 添加底部view */
	private void addFooterView(){
		// Removing first keeps mView from being attached twice. It is then added as a
		// non-selectable footer only while at most one footer remains.
		listView.removeFooterView(mView);
		if (listView.getFooterViewsCount() <=1 ) {
			listView.addFooterView(mView, null, false);
		}
	}

	/**
	 * 显示暂无数据
	 */
	private void showNoDataHint(){
		// Treats a null or empty result as no data and shows the tvNoData hint in place of the
		// list.
		if(result != null && result.size() > 0){
			listView.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			tvNoData.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView, so refresh events stop reaching the
		// fragment once it is destroyed.
		EventBus.getDefault().unregister(this);
	}

}
