/*
 * Works like the older agreement list but calls ApiGetContactlistNew, whose data field is the list
 * itself, and passes "" as the PDF path to ContractsRequestActivityNewAdapter. A non-empty
 * "custContractId" extra is added to the request in either branch. The String event "FINSIH"
 * closes the activity rather than reloading it, so reloads come only from onResume and the
 * empty-state refresh button.
 */
package com.veltanex.leyou_shop.feas.activity.mycontract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.mycontract.ContractsRequestActivityNewAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.fragment.MyAgreementListFragment;
import com.veltanex.leyou_shop.feas.network.response.AggrementNewEntity;
import com.veltanex.leyou_shop.feas.network.response.AgreementDetailEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 协议列表页面（新），使用新的协议列表接口
 * */
public class AggrementNewActivity extends BaseHttpActivity {

	private RecyclerView recyclerView;
	private AgreementDetailEntity.Btn btnConParcel;
	private LinearLayout emptyLayout;
	private Button bt_no_data_refresh;
	/**
	 * Subscribers compare against this exact spelling, so senders must post this constant.
	 */
	public static final String FINSIH = "FINSIH";
	/**
	 * Defaults to "" and is sent only in the btnConParcel branch.
	 */
	private String isExtral="";
	/**
	 * True only when the request was built from btnConParcel; the adapter receives this value.
	 */
	private boolean isChangeAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the older page's layout, so the same view ids must exist in it.
		setContentView(R.layout.activity_aggrement);
		EventBus.getDefault().register(this);
		if (getIntent().getParcelableExtra("btncon")!=null){
			btnConParcel = getIntent().getParcelableExtra("btncon");
			setActionBarTitle(btnConParcel.btnName);
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("isExtral"))){
			isExtral=getIntent().getStringExtra("isExtral");
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestNetwork();
	}

	@Override
	protected void actionBarGoPressed() {
		super.actionBarGoPressed();
		// Opens the my-agreements list fragment in GeneralContainerActivity instead of plain
		// navigation.
		Intent intent = new Intent(getActivity(), GeneralContainerActivity.class);
		intent.putExtra("key_title", getString(R.string.tab_user_my_xy));
		intent.putExtra("key_class", MyAgreementListFragment.class.getName());
		UiUtils.startActivity(getActivity(), intent);
	}

	private void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.activity_aggrement_rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		emptyLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		bt_no_data_refresh = (Button) findViewById(R.id.bt_no_data_refresh);
		if (bt_no_data_refresh != null) {
			bt_no_data_refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestNetwork();
				}
			});
		}
	}

	@Subscribe
	public void onEvent(String event) {
		// Any other String posted on EventBus is ignored here.
		if (TextUtils.equals(FINSIH, event)) {
			finish();
		}
	}

	//按申请类型或按钮信息请求协议列表
	private void requestNetwork() {
		Map<String, String> params = new HashMap<>();
		String applytype = getIntent().getStringExtra("applytype");
		// A non-empty applytype takes precedence over btnConParcel, even when both are supplied.
		if (!TextUtils.isEmpty(applytype)) {
			setActionBarTitle(getString(R.string.tab_user_xysq));
			isChangeAgreement = false;
			params.put("applyType", applytype);
		} else {
			// With neither extra present, only custContractId (if any) is sent.
			if (btnConParcel != null) {
				isChangeAgreement = true;
				setActionBarTitle(btnConParcel.btnName);
				params.put("isExtral", isExtral);
				params.put("applyType", btnConParcel.applyType);
				params.put("conType", btnConParcel.conType);
			}
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("custContractId"))){//有custContractId时加入参数
			params.put("custContractId", getIntent().getStringExtra("custContractId"));
		}

		setProgressShown(true);

		RetrfitUtil.getRetrfitInstance(this).create(API.ApiGetContactlistNew.class).getCall(params)
				.enqueue(new MyRetrfitCallback<AggrementNewEntity>(this) {
					@Override
					public void onApiSuccess(AggrementNewEntity entity) {
						setProgressShown(false);
						// A null or empty list falls to the empty-state branch below.
						if (entity.data != null && entity.data.size() > 0) {
							recyclerView.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);

							if (btnConParcel != null) {
								// The new endpoint returns no PDF path, so "" is passed in its
								// place.
								ContractsRequestActivityNewAdapter contractsRequestActivityAdapter = new ContractsRequestActivityNewAdapter(getActivity(), entity.data,"",isChangeAgreement, btnConParcel.btnName);
								recyclerView.setAdapter(contractsRequestActivityAdapter);
							} else {
								ContractsRequestActivityNewAdapter contractsRequestActivityAdapter = new ContractsRequestActivityNewAdapter(getActivity(), entity.data,"",isChangeAgreement, null);
								recyclerView.setAdapter(contractsRequestActivityAdapter);
							}
						} else { //展示为空
							recyclerView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onApiOrHttpFailure(String errorStr) {
						// On failure the views keep whatever the previous load showed.
						setProgressShown(false);
						UiUtils.showCrouton(mContext, errorStr);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
