/*
 * Shows the result screen after an order is submitted, either straight from the intent's messages
 * or by polling the server for the online payment status. initView picks the path: with no order
 * id it shows the caller's messages and fetches a questionnaire. With an order id it calls
 * requestPayStatus, which reposts itself through the shared handler and runnable every two seconds
 * while the status is pending, and moves on to the questionnaire on success. mCount carries the
 * retry count across polls, and onDestroy cancels any poll still queued. The two buttons either go
 * back to shopping via EventBus or open an order list chosen by app-wide flags.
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
import com.veltanex.leyou_shop.feas.activity.wj.QuestionnaireActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayStatusEntity;
import com.veltanex.leyou_shop.feas.network.response.QuestionListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 下单成功界面
 */
public class OrderSubSuccessActivity extends BaseHttpActivity implements
		View.OnClickListener {
	
	/**
	 * Intent extra keys read by this screen; callers put the two messages and the order id and
	 * type under these names.
	 */
	public static final String SUCCESS_MSG = "success_msg";
	public static final String NEXT_MSG = "next_msg";
	public static final String ORDER_ID = "orderId";
	public static final String ORDER_TYPE = "orderType";
	
	private TextView submitOrderGoShopping;
	private TextView submitOrderToMyOrder;
	private TextView submitOrderMsg;
	private TextView submitOrderNextMsg;
	
	/**
	 * Number of delayed re-polls already scheduled; it is compared against 10, so the status is
	 * queried at most 11 times: the first call plus ten retries two seconds apart.
	 */
	private int mCount = 0;
	Handler handler = new Handler();
	/**
	 * Posted with a delay by the pending branch of the status callback; the success branch, the
	 * failure branch and onDestroy remove it so no further poll fires.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			requestPayStatus();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_sub_success_layout);
		setActionBarTitle("提交订单");
		initView();
	}

	private void initView() {
		submitOrderGoShopping = (TextView) findViewById(R.id.submit_order_goshopping);
		submitOrderToMyOrder = (TextView) findViewById(R.id.submit_order_to_my_order);
		submitOrderMsg = (TextView) findViewById(R.id.submit_order_msg);
		submitOrderNextMsg = (TextView) findViewById(R.id.submit_order_next_msg);
		
		submitOrderGoShopping.setOnClickListener(this);
		submitOrderToMyOrder.setOnClickListener(this);
		
		if (TextUtils.isEmpty(getIntent().getStringExtra(ORDER_ID))) { //在线支付订单号为空时，说明不是在线支付方式，直接显示，否则去请求查询订单状态
			submitOrderNextMsg.setText(getIntent().getStringExtra(NEXT_MSG));
			submitOrderMsg.setText(getIntent().getStringExtra(SUCCESS_MSG));
			requestQuestionnaireData();
		} else {
			submitOrderMsg.setText("请稍后，订单提交中");
			// The first query is sent at once; the progress indicator can be switched on right
			// after because the enqueued callback that hides it is delivered later on the main
			// thread.
			requestPayStatus();
			setProgressShown(true);
		}
		
	}
	
	/**
	 * 查询支付状态
	 */
	private void requestPayStatus() {
		
		// Both values come straight from the intent; getStringExtra gives null for a key the
		// caller did not set.
		Map<String, String> map = new HashMap<>();
		map.put("orderId", getIntent().getStringExtra(ORDER_ID));
		map.put("orderType", getIntent().getStringExtra(ORDER_TYPE));
		
		Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
		API.ApiGetPayStatus apiGetPayStatus = retrofit.create(API.ApiGetPayStatus.class);
		Call<OrderPayStatusEntity> call = apiGetPayStatus.getCall(map);
		call.enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
			@Override
			public void onApiSuccess(OrderPayStatusEntity entity) {
				
				// STATUS "1" ends polling and goes on to the questionnaire, "0" ends polling with
				// a failure and refund message, and "2" means still pending.
				if (TextUtils.equals(entity.data.STATUS, "1")) {
					setProgressShown(false);
					handler.removeCallbacks(runnable);
					submitOrderMsg.setText("恭喜您，成功提交订单");
					requestQuestionnaireData();
				} else if (TextUtils.equals(entity.data.STATUS, "0")) {
					setProgressShown(false);
					handler.removeCallbacks(runnable);
					UiUtils.showCrouton(mContext, "订单提交失败");
					submitOrderMsg.setText("订单提交失败，请重新下单");
					submitOrderNextMsg.setText("订单已自动取消，资金将原路退回");
				} else if (TextUtils.equals(entity.data.STATUS, "2")) {
					// Example: with mCount at 9 one more poll is posted and mCount becomes 10; the
					// next pending answer takes the else branch, hides progress and closes the
					// screen, about twenty seconds after the first query.
					if (mCount < 10) {
						mCount++;
						handler.postDelayed(runnable, 2000);
					} else {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
						finish();
					}
				} else {
					// Any other status value is reported as a server error, and no further poll is
					// scheduled.
					setProgressShown(false);
					UiUtils.showCrouton(mContext, "服务器内部错误~");
				}
				
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				// A network or API failure ends the polling chain, since only the pending branch
				// reposts the runnable, and sends the user to the order list to check.
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
			}

			@Override
			protected void onApiErrorCode(String message, int code) {
				// Keeps the base class handling of the error code before hiding progress and
				// showing the same hint.
				super.onApiErrorCode(message, code);
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
			}

		});
	}

	/**
	 * 调查问卷数据获取
	 */
	private void requestQuestionnaireData() {
		
		// Shows progress again; both callbacks below hide it.
		setProgressShown(true);

		Map<String, String> map = new HashMap<>();
		// The customer id is read from preferences and falls back to an empty string; the page,
		// size and tip values are fixed request parameters.
		map.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
		map.put("pageNum", String.valueOf(1));
		map.put("pageSize", String.valueOf(20));
		map.put("tipNum", "3");
		
		Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
		API.ApiQuestionList apiQuestionList = retrofit.create(API.ApiQuestionList.class);
		Call<QuestionListEntity> call = apiQuestionList.getCall(map);
		call.enqueue(new MyRetrfitCallback<QuestionListEntity>(getActivity()) {
			@Override
			public void onApiSuccess(QuestionListEntity entity) {
				setProgressShown(false);

                // With no questionnaire returned no dialog is shown and the screen stays as it is.
                if (entity.data == null || entity.data.size() == 0) {
                    return;
                }
                // Only the first questionnaire's title is shown; the left callback does nothing
                // and the right one opens the questionnaire screen with the same tipNum of 3.
                UiUtils.showDialogTwoBtnCallBack(mContext, "诚邀参加", entity.data.get(0).title, "立即参加", "稍后参与", new UiUtils.UiUtilsTwoBtnCallback() {
					@Override
					public void leftClickListener() {
					}

					@Override
					public void rightClickListener() {
						Intent intent = new Intent(mContext, QuestionnaireActivity.class);
						intent.putExtra("tipNum", "3");
						startActivity(intent);
					}
				});

			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), message);
			}

		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit_order_goshopping) {// 继续购物
			// Posts two string events on the default EventBus for other subscribers, then closes
			// this screen.
			EventBus.getDefault().post("shopping");
			EventBus.getDefault().post("page_finish");
			finish();
		} else if (id == R.id.submit_order_to_my_order) {// 我的订单
			// The flags are checked in this order, so the DTC flag wins over the DSD flag; only
			// the fallback list is opened on its "ALL" tab.
			if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
				Intent intent = new Intent(getActivity(), OrderTabActivityDTC.class);
				intent.putExtra("select_tab", "");
				startActivity(intent);
			} else if (AppContext.getInstance().getIsNewDsd()) {
				Intent intent = new Intent(getActivity(), OrderTabActivityDSD.class);
				intent.putExtra("select_tab", "");
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), OrderTabActivity.class);
				intent.putExtra("select_tab", "ALL");
				startActivity(intent);
			}
			finish();
		}
	}

	/**
	 * 退出页面时移除轮询回调
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
	}
	
}
