/*
 * Shows a read-only list of platform coupons passed in under the "pros" argument, with the submit
 * button hidden and a no-data hint when the list is empty. setArguments swaps flList for the
 * argument list before the view is built. initView then attaches a PlatUnUseCouponAdapter over
 * that list. No data is fetched from the network.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.PlatUnUseCouponAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;

import java.util.ArrayList;
import java.util.List;

public class UnUsePlatCouponFragment extends BaseHttpFragment {

	private ListView yhqListView;
	private Button selectYhqSub;
	private TextView tv_no_data;
	/**
	 * Replaced by the argument list. It is null if the arguments lack "pros", and showNoDataHint
	 * treats null as empty.
	 */
	private List<CouponsFlEntity.Fl> flList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_use_fl_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View view) {
		yhqListView = (ListView)view.findViewById(R.id.yhq_list_view);
		selectYhqSub = (Button)view.findViewById(R.id.select_yhq_sub);
		tv_no_data = (TextView)view.findViewById(R.id.tv_no_data);

		//不显示按钮
		selectYhqSub.setVisibility(View.GONE);

		// Leaves the list empty when the fragment is detached, because the adapter needs an
		// activity context.
		if (!isAdded() || getActivity() == null){
			return;
		}

		showNoDataHint();

		PlatUnUseCouponAdapter adapter = new PlatUnUseCouponAdapter(getActivity(),flList);
		yhqListView.setAdapter(adapter);
		// The single row callback is empty, so tapping a coupon does nothing.
		adapter.setCallBack(new PlatUnUseCouponAdapter.CallBack() {
			@Override
			public void layoutOnclick(CouponsFlEntity.Fl fl, int position) {

			}
		});
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		if (args != null){
			// The unchecked cast assumes the entry holds a list of CouponsFlEntity.Fl. A missing
			// entry gives null, which shows the no-data hint.
			flList = (List<CouponsFlEntity.Fl>)args.getSerializable("pros");
		}
	}

	@Override
	protected void getDataFromServer() {

	}


	/**
	 * 是否显示暂无数据
	 */
	private void showNoDataHint(){
		if(flList != null && flList.size() > 0){
			tv_no_data.setVisibility(View.GONE);
		}else{
			tv_no_data.setVisibility(View.VISIBLE);
		}
	}


}
