/*
 * Requests an agreement list and shows it in a RecyclerView, or shows an empty-state layout when
 * the list is empty or null. The request is built from the "applytype" extra when it is non-empty;
 * otherwise it is built from the Parcelable "btncon" button. isChangeAgreement records which
 * branch was used and is passed to the adapter. The list reloads on every onResume, when the
 * empty-state refresh button is tapped, and when the String "refresh" is posted on EventBus.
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
import com.veltanex.leyou_shop.feas.adapter.mycontract.ContractsRequestActivityAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.fragment.MyAgreementListFragment;
import com.veltanex.leyou_shop.feas.network.response.AggrementEntity;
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
 * 协议列表页面
 */
public class AggrementActivity extends BaseHttpActivity {

	private RecyclerView recyclerView;
	private AgreementDetailEntity.Btn btnConParcel;
	private LinearLayout emptyLayout;
	private Button bt_no_data_refresh;
	public static final String REFRESH = "refresh";
	/**
	 * Defaults to "" when the extra is empty, and is sent only when the request is built from
	 * btnConParcel.
	 */
	private String isExtral="";
	/**
	 * True only when the last request was built from btnConParcel rather than from applytype.
	 */
	private boolean isChangeAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aggrement);
		EventBus.getDefault().register(this);
		if (getIntent().getParcelableExtra("btncon")!=null){
			btnConParcel = getIntent().getParcelableExtra("btncon");
			// requestNetwork may replace this title when applytype is present.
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
		// Opens the my-agreements list fragment inside GeneralContainerActivity through the
		// key_title and key_class extras.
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
		// Guards against a layout that has no refresh button.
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
		// Every posted String reaches this subscriber, and only an exact "refresh" triggers a
		// reload.
		if (TextUtils.equals(REFRESH, event)) {
			requestNetwork();
		}
	}

	//按申请类型或按钮信息请求协议列表
	private void requestNetwork() {
		Map<String, String> params = new HashMap<>();
		String applytype = getIntent().getStringExtra("applytype");
		if (!TextUtils.isEmpty(applytype)) {
			setActionBarTitle(getString(R.string.tab_user_xysq));
			isChangeAgreement = false;
			params.put("applyType", applytype);
		} else {
			// With neither extra present, params stays empty but the request is still sent.
			if (btnConParcel != null) {
				isChangeAgreement = true;
				setActionBarTitle(btnConParcel.btnName);
				params.put("isExtral", isExtral);
				params.put("applyType", btnConParcel.applyType);
				params.put("conType", btnConParcel.conType);
			}
		}

		setProgressShown(true);

		RetrfitUtil.getRetrfitInstance(this).create(API.ApiGetContactlist.class).getCall(params)
				.enqueue(new MyRetrfitCallback<AggrementEntity>(this) {
					@Override
					public void onApiSuccess(AggrementEntity entity) {
						setProgressShown(false);
						if (entity.data.conList != null && entity.data.conList.size() > 0) {
							recyclerView.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);

							// The button name goes to the adapter only when btncon was supplied;
							// otherwise the adapter gets null.
							if (btnConParcel != null) {
								ContractsRequestActivityAdapter contractsRequestActivityAdapter = new ContractsRequestActivityAdapter(getActivity(), entity.data.conList,entity.data.pdfPath,isChangeAgreement, btnConParcel.btnName);
								recyclerView.setAdapter(contractsRequestActivityAdapter);
							} else {
								ContractsRequestActivityAdapter contractsRequestActivityAdapter = new ContractsRequestActivityAdapter(getActivity(), entity.data.conList,entity.data.pdfPath,isChangeAgreement, null);
								recyclerView.setAdapter(contractsRequestActivityAdapter);
							}
						} else { //展示为空
							recyclerView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onApiOrHttpFailure(String errorStr) {
						// On failure the list and empty views keep their previous state.
						setProgressShown(false);
						UiUtils.showCrouton(mContext, errorStr);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
