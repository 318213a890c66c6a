/*
 * Shows the submitted-order screen for the DSD flow from the messages passed in the intent, plus a
 * red tip line when that extra is non-empty. requestPayStatus queries the payment status by order
 * code and, while the answer is pending, reposts itself through the shared handler and runnable
 * every two seconds, counting attempts in mCount. The my-order button routes by app-wide flags and
 * the IS_PLAT_L3_KEY extra. It opens either an order list or the detail page of the submitted
 * order, which gets the order code from ORDER_CODE.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dsd_new.OrderDetailNewDsdActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderDetailDtcActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ApiGetPayStatusDtcRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 下单成功界面
 */
public class OrderSubSuccessActivityDSD extends BaseHttpActivity implements
		View.OnClickListener {

	/**
	 * NEXT_MSG and SUCCESS_MSG use the same key strings as OrderSubSuccessActivity, so callers
	 * fill both screens the same way; the other keys carry this class name as a prefix.
	 */
	public static final String NEXT_MSG = "next_msg";
	public static final String SUCCESS_MSG = "success_msg";
	public static final String ORDER_CODE = "OrderSubSuccessActivityDSD_ORDER_CODE";
	public static final String RED_TIPS_CONTENT = "OrderSubSuccessActivityDSD_RED_TIPS_CONTENT";
	private TextView submitOrderGoShopping;
	private TextView submitOrderToMyOrder;
	private TextView submitOrderMsg;
	private TextView submitOrderNextMsg;
	private TextView tvMsgRed;
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			requestPayStatus();
		}
	};

	/**
	 * Counts reposted polls; the pending branch allows ten, so at most eleven queries are made.
	 */
	private int mCount = 0;// 执行次数记录

	/**
	 * Boolean intent extra, false when absent; when true, and the Dss flag is off, the my-order
	 * button opens an order list instead of the order's detail page.
	 */
	public static final String IS_PLAT_L3_KEY= "OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_sub_success_layout_dsd);
		setActionBarTitle("提交订单");
		initView();
	}

	private void initView() {

		submitOrderGoShopping = (TextView) findViewById(R.id.submit_order_goshopping);
		submitOrderToMyOrder = (TextView) findViewById(R.id.submit_order_to_my_order);
		submitOrderMsg = (TextView) findViewById(R.id.submit_order_msg);
		submitOrderNextMsg = (TextView) findViewById(R.id.submit_order_next_msg);
		tvMsgRed = (TextView) findViewById(R.id.submit_order_next_msg1);

		submitOrderGoShopping.setOnClickListener(this);
		submitOrderToMyOrder.setOnClickListener(this);

		submitOrderNextMsg.setText(getIntent().getStringExtra(NEXT_MSG));
		submitOrderMsg.setText(getIntent().getStringExtra(SUCCESS_MSG));
		// The red tip keeps its layout text unless the caller supplies a non-empty value.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(RED_TIPS_CONTENT))) {
			tvMsgRed.setText(getIntent().getStringExtra(RED_TIPS_CONTENT));
		}
	}


	/**
	 * 查询支付状态
	 */
	private void requestPayStatus() {

		Map<String, String> map = new HashMap<>();
		// The order code is the only request parameter; onClick also passes the same extra on to
		// the detail pages.
		map.put("orderCode", getIntent().getStringExtra(OrderSubSuccessActivityDSD.ORDER_CODE));

		// This query uses RetrfitUtilConverterCleanTest and MyCleanRetrfitCallback, and the
		// response's own numeric code is checked before its data is read.
		Retrofit retrofit = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity());
		API.ApiGetPayStatusDtc apiGetPayStatusDtc = retrofit.create(API.ApiGetPayStatusDtc.class);
		Call<ApiGetPayStatusDtcRespEntity> callDtc = apiGetPayStatusDtc.getCall(map);
		callDtc.enqueue(new MyCleanRetrfitCallback<ApiGetPayStatusDtcRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(ApiGetPayStatusDtcRespEntity entity) {
				// A non-zero code shows the server's message and returns without scheduling
				// another poll.
				if (0 != entity.code) {
					UiUtils.showCrouton(getActivity(), entity.message);
					return;
				}

				if (TextUtils.equals(entity.data.status, "3")) { // 支付成功
					setProgressShown(false);
					handler.removeCallbacks(runnable);

					submitOrderMsg.setText("恭喜您，成功提交订单");
				} else if (TextUtils.equals(entity.data.status, "2")) {
					// Status "2" is pending: with mCount at 9 a last poll is posted and mCount
					// becomes 10, so the next pending answer closes the screen with a hint to
					// check the order list.
					if (mCount < 10) {
						mCount++;
						handler.postDelayed(runnable, 2000);
					} else { // 多次查询仍未得到结果
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
						finish();
					}
				} else {
					// Any status other than "3" or "2" is reported as a server error and ends
					// polling.
					setProgressShown(false);
					UiUtils.showCrouton(mContext, "服务器内部错误~");
				}
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				// Failures end the polling chain, because only the pending branch reposts the
				// runnable.
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit_order_goshopping) {// 继续购物
			EventBus.getDefault().post("shopping");
			EventBus.getDefault().post("page_finish");
			finish();
		} else if (id == R.id.submit_order_to_my_order) {// 我的订单

			// The Dss flag is checked first and overrides the L3 extra, opening the general order
			// list on its "ALL" tab.
			if (AppContext.getInstance().getIsDss()) {
				Intent intent = new Intent(getActivity(), OrderTabActivity.class);
				intent.putExtra("select_tab", "ALL");
				UiUtils.startActivity(getActivity(), intent);
			}

			else if (getIntent().getBooleanExtra(IS_PLAT_L3_KEY, false)) {
				// 三级供应商统一使用一张订单Activity
				if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
					// Both list screens in this branch are opened without a select_tab extra.
					Intent intent = new Intent(getActivity(), OrderTabActivityDTC.class);
					UiUtils.startActivity(getActivity(), intent);
				} else {
					Intent intent = new Intent(getActivity(), OrderTabActivityDSD.class);
					UiUtils.startActivity(getActivity(), intent);
				}
			} else {
				if (AppContext.getInstance().getIsInsteadDeliverDtc()) {

					// Each detail screen reads the order code under its own key, so the same code
					// is copied into a differently named extra.
					Intent intent = new Intent(getActivity(), OrderDetailDtcActivity.class);
					intent.putExtra("OrderDetailDtcActivity_ORDER_CODE", getIntent().getStringExtra(OrderSubSuccessActivityDSD.ORDER_CODE));
					UiUtils.startActivity(getActivity(), intent);
				} else {
					// 非三级供应商，走详情页
					Intent intent = new Intent(getActivity(), OrderDetailNewDsdActivity.class);
					intent.putExtra("OrderDetailNewDsdActivity_ORDER_CODE", getIntent().getStringExtra(OrderSubSuccessActivityDSD.ORDER_CODE));
					UiUtils.startActivity(getActivity(), intent);
				}
			}
			// The screen closes whichever target was started.
			finish();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
