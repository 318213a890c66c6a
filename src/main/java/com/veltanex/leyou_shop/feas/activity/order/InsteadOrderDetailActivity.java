/*
 * Shows one order that the caller passes in as a serializable Intent extra, with its goods,
 * optional gifts, agent and totals, and lets the user cancel or confirm it. onCreate calls
 * initView, which reads the extra, fills the views and both list adapters, and wires the click
 * handlers. Cancelling goes through a two-button dialog to requestOrderCancel, which calls the
 * cancel API and closes the screen on success. Confirming picks an order id by the order's
 * payChannel and hands off to PayTypeSelectActivity. doNewPayLogic turns the goods into cart
 * events and picks a fill-order screen from the user role and pay mode held in AppContext.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderCreateNew.NewFillOrderToDSDActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSDActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.adapter.order.OrderYrdGiftListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.OrderYrdListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.enumm.PayMode;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.InsteadOrderEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsteadOrderDetailActivity extends BaseHttpActivity {

	/**
	 * Intent extra key under which the caller must put the InsteadOrderList; initView reads it
	 * back with getSerializableExtra.
	 */
	public static final String ORDER_INFO = "order_info";

	private RecyclerView orderRecycle;

	OrderYrdListAdapter fillOrderKlListAdapter;

	private TextView tvOrderStatus;
	private TextView tvYd;
	private TextView tvTitleGift;
	private RecyclerView recvGift;

	private TextView orderDetailMoney;
	private SmartRefreshLayout smartRefreshLayout;
	private LinearLayout ydInfoLayout;
	private TextView orderCancel;
	private TextView orderConfirm;

	private TextView orderDetailTime;
	private TextView orderDetailRemark;

	/**
	 * Set once in initView from the Intent. Every click handler and doNewPayLogic read it, and the
	 * screen finishes early if it is null.
	 */
	private InsteadOrderEntity.InsteadOrder.InsteadOrderList orderLists;
	private OrderYrdGiftListAdapter giftRecAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_instead_order_detail);
		setActionBarTitle("订单详情");

		initView();
	}

	private void initView() {
		tvOrderStatus = (TextView) findViewById(R.id.order_detail_status);
		tvYd = (TextView) findViewById(R.id.order_detail_yd_name);

		orderRecycle = (RecyclerView) findViewById(R.id.order_detail_recycle);
		tvTitleGift = (TextView) findViewById(R.id.tv_title_plat_hd_gift);
		recvGift = (RecyclerView) findViewById(R.id.hd_gift_recycle);

		orderDetailMoney = (TextView) findViewById(R.id.order_detail_money);
		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		ydInfoLayout = (LinearLayout) findViewById(R.id.yd_info_layout);
		orderCancel = (TextView) findViewById(R.id.order_cancel);
		orderConfirm = (TextView) findViewById(R.id.order_sure);

		orderDetailTime = (TextView) findViewById(R.id.order_detail_time);
		orderDetailRemark = (TextView) findViewById(R.id.order_detail_remark);

		// Both pull-to-refresh and load-more are turned off because all data comes from the Intent
		// and nothing is fetched for this screen.
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout.setEnableLoadMore(false);

		/** 接收列表页传递过来数据 */
		orderLists = (InsteadOrderEntity.InsteadOrder.InsteadOrderList) getIntent().getSerializableExtra(ORDER_INFO);
		if (orderLists != null) {
			// The status text is fixed to the pending-confirmation label instead of being read
			// from the order.
			tvOrderStatus.setText("订单待确认");// 默认待确认
			tvYd.setText(orderLists.agentName);
			orderDetailMoney.setText(orderLists.orderPrice);
			orderDetailTime.setText(orderLists.createTime);
			orderDetailRemark.setText(orderLists.remark);
		} else {
			// After finish() the return is required: every later step dereferences orderLists, so
			// carrying on would throw a NullPointerException while the activity is closing.
			UiUtils.showCrouton(mContext, "获取订单详情失败");
			finish();
			return;
		}

		/** 点击联系业代 */
		ydInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the agentMobile carried in the passed order. No request is made to look it
				// up.
				UiUtils.call1(InsteadOrderDetailActivity.this.mContext, orderLists.agentMobile);
			}
		});

		// Overriding canScrollVertically to false turns off this list's own vertical scrolling.
		// The gift list below is set up the same way.
		orderRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});

		fillOrderKlListAdapter = new OrderYrdListAdapter(mContext);
		orderRecycle.setAdapter(fillOrderKlListAdapter);

		// Fills the goods list directly from the passed order. No gift-style empty check is made
		// here.
		fillOrderKlListAdapter.replaceData(orderLists.goods);

        recvGift.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The gift adapter is created only when there is at least one gift. On null or empty, both
        // the title and the list are hidden, so recvGift keeps no adapter.
        if (orderLists.gift != null && orderLists.gift.size() != 0) {
            giftRecAdapter = new OrderYrdGiftListAdapter(mContext);
            recvGift.setAdapter(giftRecAdapter);
            giftRecAdapter.replaceData(orderLists.gift);
        } else {
            tvTitleGift.setVisibility(View.GONE);
            recvGift.setVisibility(View.GONE);
        }

		/** 取消订单 */
		orderCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtils.showDialogTwoBtnCallBack(getActivity(), "", "是否取消订单", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
					@Override
					public void rightClickListener() {
						// Only the right button triggers cancellation, using the order's yid. The
						// left button does nothing and just lets the dialog close.
						requestOrderCancel(true, orderLists.yid);
					}

					@Override
					public void leftClickListener() {

					}
				});
			}
		});

		/** 确认订单 */
		orderConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PayTypeSelectActivity.class);

				// The payChannel value decides which id the payment screen gets. "PINGPAY" sends
				// yid plus from=insteadOrder, and "YUNST" sends colaOrderId without a from extra.
				// A null, empty or any other value shows an error and returns before
				// startActivity, so the detail screen stays open.
				if(!TextUtils.isEmpty(orderLists.payChannel) && TextUtils.equals(orderLists.payChannel, "PINGPAY")){
					intent.putExtra("ord_id", orderLists.yid);
					intent.putExtra("from", "insteadOrder");

				}else if(!TextUtils.isEmpty(orderLists.payChannel) && TextUtils.equals(orderLists.payChannel, "YUNST") ){
					intent.putExtra("ord_id", orderLists.colaOrderId);
				}else {
					UiUtils.showCrouton(getActivity(),"payChannel error");
					return;
				}

				startActivity(intent);
				// The detail screen is closed once the payment screen starts, so going back does
				// not return here.
				finish();
			}
		});
	}

	/** 网络请求:取消订单 */
	private void requestOrderCancel(boolean isShow, String orderId) {
		// The isShow flag only controls the progress indicator. The single caller passes true.
		setProgressShown(isShow);
		Map<String, String> params = new HashMap<String, String>();
		// The cancel API takes just the order's yid under the key "yid".
		params.put("yid", orderId);

		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetYDOrderCancel.class).getCall(params)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

					@Override
					public void onApiSuccess(BaseEntity baseEntity) {
						// On success the progress is hidden and the screen closes. No message is
						// shown and nothing is sent back to the caller.
						InsteadOrderDetailActivity.this.setProgressShown(false);
						InsteadOrderDetailActivity.this.finish();
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						InsteadOrderDetailActivity.this.setProgressShown(false);
						// On failure, whether from the API or HTTP, the screen stays open and the
						// callback's message is shown, so the user can retry.
						UiUtils.showCrouton(InsteadOrderDetailActivity.this.mContext, msg);
					}
				});
	}

	/** 业务流程 */
	private void doNewPayLogic(String yrdId) {
		// Each goods item becomes one ShoppingCartProEvent. The same goods id is written to both
		// goodsId and id. A null or empty goods list gives an empty list, which is still passed
		// on.
		List<ShoppingCartProEvent> platGoods = new ArrayList<ShoppingCartProEvent>();

		if (orderLists.goods != null && orderLists.goods.size() > 0) {
			for (int i = 0; i < orderLists.goods.size(); i++) {
				ShoppingCartProEvent event = new ShoppingCartProEvent();
				event.setPriceTestSinglePrice(orderLists.goods.get(i).totalPriceDouble);
				event.setPrice(orderLists.goods.get(i).price);
				event.setAmount(orderLists.goods.get(i).amount);
				event.setGoodsId(orderLists.goods.get(i).id);
				event.setId(orderLists.goods.get(i).id);
				platGoods.add(event);
			}
		}

		Intent intent = null;

		// The screen is chosen by role, then by pay mode. In each of DSD, DSS and PLAT, a clerk
		// without the "ORDER" right is stopped with a message. Otherwise PLANTC mode picks one
		// screen and any other mode picks the alternative. For example, DSS with PLANTC opens
		// FillOrderPayThirdToDSS_PTActivity.
		if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {
			if (AppContext.getInstance().getIsClerk()) {
				if (!BizUtil.judgeRight(mContext, "ORDER")) {
					UiUtils.showCrouton(mContext, "暂无购买权限");
					return;
				}
			}

			if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
				intent = new Intent(getActivity(), NewFillOrderToDSDActivity.class);
				Log.i("payMode", "payMode===>" + "支付第二版" + AppContext.getInstance().getPayMode());
			} else {
				intent = new Intent(getActivity(), FillOrderPayThirdToDSDActivity.class);
				Log.i("payMode", "payMode===>" + "支付第三版" + AppContext.getInstance().getPayMode());
			}

		} else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name())) {
			if (AppContext.getInstance().getIsClerk()) {
				if (!BizUtil.judgeRight(mContext, "ORDER")) {
					UiUtils.showCrouton(mContext, "暂无购买权限");
					return;
				}
			}

			if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
				intent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
				Log.i("payMode", "payMode===>" + "支付第二版" + AppContext.getInstance().getPayMode());
			} else {
				intent = new Intent(getActivity(), FillOrderToDSSActivity.class);
				Log.i("payMode", "payMode===>" + "支付第一版" + AppContext.getInstance().getPayMode());

			}

		} else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.PLAT.name())) {
			if (AppContext.getInstance().getIsClerk()) {
				if (!BizUtil.judgeRight(mContext, "ORDER")) {
					UiUtils.showCrouton(mContext, "暂无购买权限");
					return;
				}
			}

			if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
				intent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
				Log.i("payMode", "payMode===>" + "支付第二版" + AppContext.getInstance().getPayMode());
			} else {
				intent = new Intent(getActivity(), FillOrderToPtActivity.class);
				Log.i("payMode", "payMode===>" + "支付第一版" + AppContext.getInstance().getPayMode());

			}

		} else {// 其他角色
			// Any other role leaves without navigating. Because of this, every path that reaches
			// the putExtra calls below has already assigned the intent.
			return;
		}

		intent.putExtra("yrd_id", yrdId);
		// The list is cast to Serializable so it can be passed as one extra. The target screen
		// reads it back under "plat_goods", with the order id under "yrd_id".
		intent.putExtra("plat_goods", (Serializable) platGoods);
		startActivity(intent);
	}

}
