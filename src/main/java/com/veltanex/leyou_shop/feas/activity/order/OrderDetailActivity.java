/*
 * Shows one order's details and lets the user cancel it or confirm receipt. onCreate calls
 * initView, which binds the views, wires the click handlers and pull-to-refresh, and sends the
 * first detail request built from the launching Intent's extras. On success the response is stored
 * in mOrderDetailEntity and initData writes it into the views, choosing each row's visibility by
 * whether its field is empty and picking the status text and action buttons from the order status.
 * initData also fills deliveryPhone, ydMobile, orderNum and sendName, which the click handlers
 * read later. The cancel and confirm actions each ask for confirmation in a dialog, send their
 * request, and on success post an EventBus string and reload the detail, so the page redraws from
 * fresh server data.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderKlListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderZpListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderDetailEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * onClick here handles only the cancel and confirm-received buttons; every other clickable row
 * gets its own anonymous listener in initView.
 */
public class OrderDetailActivity extends BaseHttpActivity implements View.OnClickListener {

	/**
	 * Intent extra keys a caller uses to pass the order id and three filters. requestOrderDetail
	 * reads all four on every request, and ORDER_STATUS also serves directly as that request's
	 * parameter name.
	 */
	public static final String ID = "id";
	public static final String ORDER_STATUS = "orderStatus";
	public static final String ORDER_SOURCE = "orderSource";
	public static final String ORDER_SIGN = "orderSign";

	private TextView tvOrderStatus;
	private TextView tvOrderMessage;
	private TextView tvOrderNo;
	private TextView tvYd;
	private LinearLayout linkManLayout;
	private TextView tvLinkMan;
	private TextView tvPhone;
	private TextView tvAddress;
	private TextView tvCusName;
	private TextView tonnage;
	private TextView orderDetailPayStatus;

	private TextView tvZcpNum;
	private LinearLayout zpNumLayout;
	private TextView tvZpNum;
	private LinearLayout zqNumLayout;
	private TextView tvZqNum;
	private LinearLayout flNumLayout;
	private LinearLayout proCountLayout;
	private TextView tvFlNum;
	private TextView tvPrice;
	private TextView tvYhq;
	private TextView tvSfdd;

	private LinearLayout llYhq;
	private LinearLayout llFlDj;
	private LinearLayout ydNameLayout;
	private TextView tvFlDjNum;
	private TextView tvFlDjPrice;
	private LinearLayout llFlCp;
	private TextView tvFlCpNum;
	private TextView tvFlCpPrice;

	private LinearLayout llPsf;
	private TextView tvPsfName;
	private TextView tvBz;
	private TextView tvGsbRemark;
	private TextView tvOrderCancel;
	private TextView tvOrderRecievedConfirm;
	/**
	 * Last successful detail response, null until the first load succeeds. The dialog callbacks in
	 * onClick take the order id from its data.id.
	 */
	private OrderDetailEntity mOrderDetailEntity;
	private SmartRefreshLayout smartRefreshLayout;

	/**
	 * Number dialed when the delivery row is tapped, copied from sendMobile in initData; while it
	 * is null or empty a tap does nothing.
	 */
	private String deliveryPhone;
	private RecyclerView orderKlRecycle;
	private RecyclerView orderZpRecycle;

	FillOrderKlListAdapter fillOrderKlListAdapter;

	FillOrderZpListAdapter fillOrderZpListAdapter;
	private TextView klTitleTv;
	private TextView zpTitleTv;
	private LinearLayout ydInfoLayout;
	/**
	 * Number dialed when the yd info row is tapped, copied from ydMobile in initData; null or
	 * empty makes the tap a no-op.
	 */
	private String ydMobile;
	private TextView tvDiscountCouponAlert;
	private View view_bottom;
	private View view_top;
	private TextView tvTaocanDiscountAmount;
    private LinearLayout tonnageLayout;

	private LinearLayout codeLayout;
	private TextView codeTv;
	private TextView codeHint;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setActionBarTitle("订单详情");
		initView();
	}
    private LinearLayout llOrderDetailWl;
	private void initView() {
	    llOrderDetailWl = (LinearLayout) findViewById(R.id.order_detail_wl_layout);
        linkManLayout = (LinearLayout) findViewById(R.id.link_man_layout);
        tonnageLayout = (LinearLayout) findViewById(R.id.tonnage_layout);
		// Passes the incoming id extra through unchanged, together with orderNum and sendName.
		// Those two start as "" and hold server values only after initData has run, so a tap
		// before the first load sends empty strings.
		llOrderDetailWl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), OrderStatusActivity.class);
				intent.putExtra(ID,getActivity().getIntent().getStringExtra(ID));
				intent.putExtra("num",orderNum);
				intent.putExtra("order_psf",sendName);
				startActivity(intent);
			}
		});
		tvOrderStatus = (TextView) findViewById(R.id.order_detail_status);
		tvOrderMessage = (TextView) findViewById(R.id.order_detail_status_message);
		tvOrderNo = (TextView) findViewById(R.id.order_detail_listview_head_no);
		tvYd = (TextView) findViewById(R.id.order_detail_yd_name);
		orderDetailPayStatus = (TextView) findViewById(R.id.order_detail_pay_status);
		tvLinkMan = (TextView) findViewById(R.id.order_detail_listview_head_name);
        tvPhone = (TextView) findViewById(R.id.order_detail_listview_head_phone);
		tvAddress = (TextView) findViewById(R.id.order_detail_listview_head_address);
		tvCusName = (TextView) findViewById(R.id.order_detail_listview_head_cusname);
		klTitleTv = (TextView) findViewById(R.id.kl_title_tv);
		view_bottom = findViewById(R.id.view_bottom);
		view_top = findViewById(R.id.view_top);

		smartRefreshLayout = findViewById(R.id.refreshLayout);
		tvDiscountCouponAlert = findViewById(R.id.tv_discount_coupon_alert);

		tvTaocanDiscountAmount = findViewById(R.id.fragment_order_detail_listview_footer_taocan_discount_amount);

		klTitleTv.setText("购买详情");

		// Pull-down reloads the same order; load-more is switched off because the page shows a
		// single record, not a paged list.
		smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
		smartRefreshLayout.setEnableLoadMore(false);
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				requestOrderDetail(true);
			}
		});

		orderKlRecycle = findViewById(R.id.order_kl_recycle);
		orderZpRecycle = findViewById(R.id.order_zp_recycle);

		zpTitleTv = findViewById(R.id.zp_title_tv);

		llPsf = (LinearLayout) findViewById(R.id.order_detail_psf_layout);
		llPsf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty treats both null and "" as empty, so no dial is attempted
				// until initData has stored a number.
				if(!TextUtils.isEmpty(deliveryPhone)){
					UiUtils.call1(OrderDetailActivity.this, deliveryPhone);
				}

			}
		});
		ydInfoLayout = (LinearLayout) findViewById(R.id.yd_info_layout);
		ydInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(ydMobile)){
					UiUtils.call1(OrderDetailActivity.this, ydMobile);
				}
			}
		});

		tvPsfName = (TextView) findViewById(R.id.order_detail_psf_name);

		tonnage = (TextView) findViewById(R.id.tv_tonnage);
		tvZcpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zcp_num);
		zpNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_zp_num_layout);
		tvZpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zp_num);
		zqNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_zq_num_layout);
		tvZqNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zq_num);
		flNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_num_layout);

		proCountLayout = findViewById(R.id.pro_count_layout);
		tvFlNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_num);
		tvPayType = (TextView) findViewById(R.id.order_detail_paytype);

		tvPrice = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_price);
		llYhq = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_yhq_layout);

		tvYhq = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_yhq);
		llFlDj = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_layout);
		ydNameLayout = findViewById(R.id.yd_name_layout);

		tvFlDjPrice = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_price);
		llFlCp = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_layout);

		tvFlDjNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_num);
		tvFlCpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_num);
		tvFlCpPrice = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_price);
		tvSfdd = (TextView) findViewById(R.id.order_detail_sfdd);

		tvBz = (TextView) findViewById(R.id.order_detail_bzxx);

		codeLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_code_layout);
		codeTv = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_code);
		codeHint = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_code_hint);

		tvGsbRemark = (TextView) findViewById(R.id.fragment_fill_order_listview_footer_gsbremark);
		tvOrderCancel = (TextView) findViewById(R.id.order_action_cancel);
		tvOrderRecievedConfirm = (TextView) findViewById(R.id.order_action_confirm_recieved);

		// Vertical scrolling is disabled, so this list never scrolls on its own and scroll
		// gestures are left to its parents.
		orderKlRecycle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});

		orderZpRecycle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});

		// The product adapter gets the fixed mode string "order_detail", while the gift adapter
		// below gets the order source extra, which is null if the caller did not set it.
		fillOrderKlListAdapter = new FillOrderKlListAdapter(this,"order_detail");
		orderKlRecycle.setAdapter(fillOrderKlListAdapter);

		fillOrderZpListAdapter = new FillOrderZpListAdapter(this, getIntent().getStringExtra(ORDER_SOURCE));
		orderZpRecycle.setAdapter(fillOrderZpListAdapter);

		// The request is asynchronous, so its callback runs only after initView returns and the
		// two button listeners below are already set.
		requestOrderDetail(true);

		tvOrderCancel.setOnClickListener(this);
		tvOrderRecievedConfirm.setOnClickListener(this);
	}

	/**
	 * Rebuilds the parameters from the Intent on every call, so a refresh or a reload after an
	 * action asks for the same order with the same filters. An extra that is absent goes into the
	 * map as a null value.
	 */
	private void requestOrderDetail(boolean needProgress) {
		setProgressShown(needProgress);

        Map<String, String> stringHashMap = new HashMap<>();

        stringHashMap.put("orderId", getActivity().getIntent().getStringExtra(ID));
        stringHashMap.put(ORDER_STATUS, getActivity().getIntent().getStringExtra(ORDER_STATUS));
        stringHashMap.put("orderSource", getActivity().getIntent().getStringExtra(ORDER_SOURCE));
        stringHashMap.put("orderSign", getActivity().getIntent().getStringExtra(ORDER_SIGN));

        // Both callbacks stop the refresh animation and hide the progress indicator, so neither is
        // left running whichever way the call ends.
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderDetail.class).getCall(stringHashMap).enqueue(new MyRetrfitCallback<OrderDetailEntity>(this) {

			@Override
			public void onApiSuccess(OrderDetailEntity response) {
				smartRefreshLayout.finishRefresh();
				setProgressShown(false);
				// Stored before initData runs, so later dialog actions use the id from the newest
				// response.
				mOrderDetailEntity = response;
				initData(response);
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				// A failure leaves the previously shown data and mOrderDetailEntity as they were
				// and only shows the message.
				setProgressShown(false);
				smartRefreshLayout.finishRefresh();
				UiUtils.showCrouton(mContext, "error------>" + msg);
			}
		});

	}


	private void requestOrderDetailDel(boolean needProgress) {

		Map<String, String> stringObjectMap = new HashMap<>();
		stringObjectMap.put("id", getActivity().getIntent().getStringExtra(ID));
		stringObjectMap.put("status", "YSC");

	}
	private void requestOrderDetailSure(boolean needProgress) {

		Map<String, String> stringObjectMap = new HashMap<>();
		stringObjectMap.put("id", getActivity().getIntent().getStringExtra(ID));
		stringObjectMap.put("status", "DJD");

	}

	private String sjPhone;
	private String psfPhone;
	private String sendName = "";
	private String orderNum = "";
	private TextView tvPayType;

	/**
	 * Rewrites every section of the page from one response and is called again on each reload. It
	 * expects response.data to be non-null, because the first line dereferences it. Most rows are
	 * set both ways (shown with text, or GONE), so stale values from an earlier load are cleared,
	 * but the exceptions are noted below.
	 */
	private void initData(final OrderDetailEntity orderDetailEntity) {

		// Maps each known status code to a string resource or literal and sets the delivery row,
		// cancel button and confirm button. Only DJD and DFH show cancel, and only PSZ can show
		// confirm. An unknown code is displayed as the raw code with both buttons hidden.
		if (TextUtils.equals(orderDetailEntity.data.status, "DQR")) {
			tvOrderStatus.setText(R.string.order_list_dqr);
			llPsf.setVisibility(View.GONE);
			tvOrderCancel.setVisibility(View.GONE);
			tvOrderRecievedConfirm.setVisibility(View.GONE);

		} else if (TextUtils.equals(orderDetailEntity.data.status, "DJD")) {
			tvOrderStatus.setText(R.string.order_list_djd);
			llPsf.setVisibility(View.VISIBLE);
			tvOrderCancel.setVisibility(View.VISIBLE);
			tvOrderRecievedConfirm.setVisibility(View.GONE);

		} else if (TextUtils.equals(orderDetailEntity.data.status, "DFH")) {
			tvOrderStatus.setText(R.string.order_list_dfh);
			llPsf.setVisibility(View.VISIBLE);
			tvOrderCancel.setVisibility(View.VISIBLE);
			tvOrderRecievedConfirm.setVisibility(View.GONE);

		} else if (TextUtils.equals(orderDetailEntity.data.status, "PSZ")) {
			tvOrderStatus.setText(R.string.order_list_psz);
			llPsf.setVisibility(View.VISIBLE);
			tvOrderCancel.setVisibility(View.GONE);
			// In PSZ, a DFK pay status with pay type CARDPAYLATER turns the confirm button into
			// "付款" (pay). Otherwise the button reads "确认收货/付款" only when the app's order finish
			// role is ZDDH. For example, PSZ with pay status YFK and any other role hides it. Both
			// labels lead to the same finish request in onClick.
			if (TextUtils.equals(orderDetailEntity.data.payStatus, "DFK") && TextUtils.equals("CARDPAYLATER",orderDetailEntity.data.payType) ) {
				tvOrderRecievedConfirm.setVisibility(View.VISIBLE);
				tvOrderRecievedConfirm.setText("付款");
			} else {
				if(TextUtils.equals(AppContext.getInstance().getOrderFinishRoleString(),"ZDDH")){
					tvOrderRecievedConfirm.setVisibility(View.VISIBLE);
					tvOrderRecievedConfirm.setText("确认收货/付款");
				}else{
					tvOrderRecievedConfirm.setVisibility(View.GONE);
				}
			}
		} else if (TextUtils.equals(orderDetailEntity.data.status, "YWC")) {
			tvOrderStatus.setText(R.string.order_list_ywc);
			llPsf.setVisibility(View.VISIBLE);
			tvOrderCancel.setVisibility(View.GONE);
			tvOrderRecievedConfirm.setVisibility(View.GONE);

		} else if (TextUtils.equals(orderDetailEntity.data.status, "YSC")) {
			tvOrderStatus.setText(R.string.order_list_ysc);
			llPsf.setVisibility(View.VISIBLE);
			tvOrderCancel.setVisibility(View.GONE);
			tvOrderRecievedConfirm.setVisibility(View.GONE);
		} else if (TextUtils.equals(orderDetailEntity.data.status, "YQX")) {
			tvOrderStatus.setText(R.string.order_list_yqx);
			llPsf.setVisibility(View.VISIBLE);
			tvOrderCancel.setVisibility(View.GONE);
			tvOrderRecievedConfirm.setVisibility(View.GONE);
		} else if (TextUtils.equals(orderDetailEntity.data.status, "DFK")) {
			tvOrderStatus.setText(R.string.order_list_dfk);
			llPsf.setVisibility(View.VISIBLE);
			tvOrderCancel.setVisibility(View.GONE);
			tvOrderRecievedConfirm.setVisibility(View.GONE);
		}  else if (TextUtils.equals(orderDetailEntity.data.status, "YFK")) {
			tvOrderStatus.setText("已付款");
			llPsf.setVisibility(View.VISIBLE);
			tvOrderCancel.setVisibility(View.GONE);
			tvOrderRecievedConfirm.setVisibility(View.GONE);
		}  else {
			tvOrderStatus.setText(orderDetailEntity.data.status);
			llPsf.setVisibility(View.VISIBLE);
			tvOrderCancel.setVisibility(View.GONE);
			tvOrderRecievedConfirm.setVisibility(View.GONE);
		}

		// The verification code row appears only when a code exists and the finish role is not
		// ZDDH, the same role that exposes the confirm button above.
		if(TextUtils.isEmpty(orderDetailEntity.data.identifyingCode) || TextUtils.equals(AppContext.getInstance().getOrderFinishRoleString(),"ZDDH")){
			codeLayout.setVisibility(View.GONE);
			codeHint.setVisibility(View.GONE);
		} else {
			codeLayout.setVisibility(View.VISIBLE);
			codeHint.setVisibility(View.VISIBLE);
			codeTv.setText(orderDetailEntity.data.identifyingCode);
		}

		if(TextUtils.isEmpty(orderDetailEntity.data.message)){
			tvOrderMessage.setVisibility(View.GONE);
		} else {
				tvOrderMessage.setVisibility(View.VISIBLE);
				tvOrderMessage.setText(orderDetailEntity.data.message);

		}

		tvOrderNo.setText(orderDetailEntity.data.orderNum);
		orderNum = orderDetailEntity.data.orderNum;
		if(TextUtils.isEmpty(orderDetailEntity.data.ydName)){
			ydNameLayout.setVisibility(View.GONE);
		} else {
			ydNameLayout.setVisibility(View.VISIBLE);
			tvYd.setText(orderDetailEntity.data.ydName);
		}
		// Whatever the status branch chose, the delivery row's final visibility depends only on
		// sendMobile. For example, a DQR order with a sendMobile value ends with the row visible.
		if (TextUtils.isEmpty(orderDetailEntity.data.sendMobile)) {
			llPsf.setVisibility(View.GONE);
		} else {
			llPsf.setVisibility(View.VISIBLE);
		}
		deliveryPhone = orderDetailEntity.data.sendMobile;
		ydMobile = orderDetailEntity.data.ydMobile;
		// The contact row hides only when both name and mobile are empty. If just one is present,
		// both are still written, so the missing one shows as blank.
		if(TextUtils.isEmpty(orderDetailEntity.data.linkMan)&&TextUtils.isEmpty(orderDetailEntity.data.mobile)){
			linkManLayout.setVisibility(View.GONE);
		} else {
			linkManLayout.setVisibility(View.VISIBLE);
			tvLinkMan.setText(orderDetailEntity.data.linkMan);
			tvPhone.setText(orderDetailEntity.data.mobile);
		}
		tvAddress.setText("收货地址：" + orderDetailEntity.data.address);
		if (TextUtils.isEmpty(orderDetailEntity.data.cusName)) {
			tvCusName.setVisibility(View.GONE);
		} else {
			tvCusName.setVisibility(View.VISIBLE);
			tvCusName.setText(orderDetailEntity.data.cusName);
		}
		// Both the layout and the inner text view are toggled so a later load with a tonnage value
		// brings both back.
		if(TextUtils.isEmpty(orderDetailEntity.data.tonnage)){
			tonnage.setVisibility(View.GONE);
			tonnageLayout.setVisibility(View.GONE);
		} else {
			tonnageLayout.setVisibility(View.VISIBLE);
			tonnage.setVisibility(View.VISIBLE);
			tonnage.setText(orderDetailEntity.data.tonnage);
		}

		sjPhone = orderDetailEntity.data.deliveryPhone;

		// The pay type row is hidden for an empty payType or for users whose role is DSD. The
		// isEmpty test also guards the switch below, which would throw on a null string. Known
		// codes get fixed Chinese labels; any other code falls back to the server's payName.
		if (TextUtils.isEmpty(orderDetailEntity.data.payType) || (TextUtils.equals(AppContext.getInstance().getUserRole(),"DSD"))) {
			findViewById(R.id.ll_pay_type_order_dtl).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_pay_type_order_dtl).setVisibility(View.VISIBLE);
			String payName = "";
			switch (orderDetailEntity.data.payType) {
				case "HDFK":
					payName = "货到付款";
					break;
				case "ALIPAY":
					payName = "支付宝付款";
					break;
				case "WEIXIN":
					payName = "微信付款";
					break;
				case "CARDPAY":
					payName = "银行卡支付";
					break;
				default:
					payName = orderDetailEntity.data.payName;
					break;
			}
			tvPayType.setText(payName);
		}
		sendName = orderDetailEntity.data.sendName;

		// Amounts are shown with a ￥ prefix, exactly as the server formatted them, with no parsing
		// or rounding.
		if (TextUtils.isEmpty(orderDetailEntity.data.totlePrice)) {
			findViewById(R.id.order_amount_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.order_amount_layout).setVisibility(View.VISIBLE);
			tvPrice.setText("￥" + orderDetailEntity.data.totlePrice);
		}

		if (TextUtils.isEmpty(orderDetailEntity.data.zkMoney)) {
			findViewById(R.id.order_taocan_discount_amount_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.order_taocan_discount_amount_layout).setVisibility(View.VISIBLE);
			tvTaocanDiscountAmount.setText("￥" + orderDetailEntity.data.zkMoney);
		}

		// Coupon type G hides the ordinary coupon row and shows each rebate row only when its
		// count parses to more than zero. For example, mrebateCount "2" with mrebatePrice "10.00"
		// gives "2张" and "-¥10.00". A non-numeric count makes Integer.parseInt throw.
		if (TextUtils.equals("G", orderDetailEntity.data.couponType)) {
			llYhq.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(orderDetailEntity.data.mrebateCount)&&Integer.parseInt(orderDetailEntity.data.mrebateCount) > 0){
				llFlDj.setVisibility(View.VISIBLE);
				tvFlDjNum.setText(orderDetailEntity.data.mrebateCount+"张");
				tvFlDjPrice.setText("-\u00A5"+orderDetailEntity.data.mrebatePrice);
			} else {
				llFlDj.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(orderDetailEntity.data.prebateCount) &&Integer.parseInt(orderDetailEntity.data.prebateCount) > 0){
				llFlCp.setVisibility(View.VISIBLE);
				tvFlCpNum.setText(orderDetailEntity.data.prebateCount+"张");
				tvFlCpPrice.setText("-\u00A5"+orderDetailEntity.data.prebatePrice);
			} else {
				llFlCp.setVisibility(View.GONE);
			}
		} else {

			// Outside the G branch the two rebate rows are not touched, so they keep their layout
			// or earlier state. Only the exact text "false" hides the coupon row; any other value,
			// null included, shows it, and the coupon type then decides. P sets a fixed label, M
			// shows "-￥" plus couponMoney only when couponMoney is non-empty, and any other type
			// hides the row.
			if (TextUtils.equals(orderDetailEntity.data.isHaveCoupon, "false")) {
				llYhq.setVisibility(View.GONE);
			} else {
				llYhq.setVisibility(View.VISIBLE);
				if (TextUtils.equals("P", orderDetailEntity.data.couponType)) {
					tvYhq.setText("12131952260");
				} else if (TextUtils.equals("M", orderDetailEntity.data.couponType)) {
					if (TextUtils.isEmpty(orderDetailEntity.data.couponMoney)) {
						llYhq.setVisibility(View.GONE);
					} else {
						llYhq.setVisibility(View.VISIBLE);
					}
					tvYhq.setText("-￥" + orderDetailEntity.data.couponMoney);
				} else {
					llYhq.setVisibility(View.GONE);
				}
			}
		}
		if(TextUtils.isEmpty(orderDetailEntity.data.payPrice)){
			findViewById(R.id.order_pay_amount_layout).setVisibility(View.GONE);
		}else {
			findViewById(R.id.order_pay_amount_layout).setVisibility(View.VISIBLE);
			tvSfdd.setText(orderDetailEntity.data.payPrice);
		}
		tvBz.setText(orderDetailEntity.data.remark);
		tvPsfName.setText(orderDetailEntity.data.sendName);
		psfPhone = orderDetailEntity.data.sendMobile;
		if(TextUtils.isEmpty(orderDetailEntity.data.gsbRemark)){
			tvGsbRemark.setVisibility(View.GONE);
		} else {
			tvGsbRemark.setVisibility(View.VISIBLE);
			tvGsbRemark.setText(orderDetailEntity.data.gsbRemark);
		}

		// An empty product total hides the count block, the bottom divider and the alert. A value
		// shows the block and both dividers, while view_top is only ever made visible here and
		// never hidden. The discount alert is hidden in both branches.
		if(TextUtils.isEmpty(orderDetailEntity.data.totleProAmt)){
			proCountLayout.setVisibility(View.GONE);

			view_bottom.setVisibility(View.GONE);
			tvDiscountCouponAlert.setVisibility(View.GONE);
		} else {
			proCountLayout.setVisibility(View.VISIBLE);

			view_bottom.setVisibility(View.VISIBLE);
			view_top.setVisibility(View.VISIBLE);
			tvDiscountCouponAlert.setVisibility(View.GONE);

			tvZcpNum.setText(orderDetailEntity.data.totleProAmt);
		}

		if(TextUtils.isEmpty(orderDetailEntity.data.totleFreeProAmt)){
			zpNumLayout.setVisibility(View.GONE);
		} else {
			zpNumLayout.setVisibility(View.VISIBLE);
			tvZpNum.setText(orderDetailEntity.data.totleFreeProAmt);
		}
		// The three count rows below follow the same rule: each is hidden when its total is empty
		// and shown with the raw server text otherwise.
		if(TextUtils.isEmpty(orderDetailEntity.data.totleFreeGsbAmt)){
			zqNumLayout.setVisibility(View.GONE);
		} else {
			zqNumLayout.setVisibility(View.VISIBLE);
			tvZqNum.setText(orderDetailEntity.data.totleFreeGsbAmt);

		}
		if(TextUtils.isEmpty(orderDetailEntity.data.gsbFreeProAmt)){
			flNumLayout.setVisibility(View.GONE);
		} else {
			flNumLayout.setVisibility(View.VISIBLE);
			tvFlNum.setText(orderDetailEntity.data.gsbFreeProAmt);
		}

		// A null product list leaves the adapter's previous rows in place instead of clearing
		// them.
		if(orderDetailEntity.data.detailList != null){
			fillOrderKlListAdapter.replaceData(orderDetailEntity.data.detailList);
		}
		// With no gifts, the title and list are hidden but the adapter keeps its old data, which
		// is simply not shown.
		if(orderDetailEntity.data.freeProsList != null && orderDetailEntity.data.freeProsList.size() > 0){
			zpTitleTv.setVisibility(View.VISIBLE);

			orderZpRecycle.setVisibility(View.VISIBLE);
			fillOrderZpListAdapter.replaceData(orderDetailEntity.data.freeProsList);

		} else {
			zpTitleTv.setVisibility(View.GONE);

			orderZpRecycle.setVisibility(View.GONE);
		}

        // An empty or unrecognised pay status makes the label INVISIBLE rather than GONE, so it
        // still takes up its space in the layout. Only DFK, YFK, TKZ and YTK get text.
        if (!TextUtils.isEmpty(orderDetailEntity.data.payStatus)) {
            orderDetailPayStatus.setVisibility(View.VISIBLE);
            switch (orderDetailEntity.data.payStatus) {
                case "DFK":
                    orderDetailPayStatus.setText("待付款");
                    break;
                case "YFK":
                    orderDetailPayStatus.setText("已付款");
                    break;
                case "TKZ":
                    orderDetailPayStatus.setText("退款中");
                    break;
                case "YTK":
                    orderDetailPayStatus.setText("已退款");
                    break;
                default:
                    orderDetailPayStatus.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            orderDetailPayStatus.setVisibility(View.INVISIBLE);
        }


	}

	/**
	 * Each action asks for confirmation first. rightClickListener sends the request and
	 * leftClickListener does nothing, so dismissing the dialog changes nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.order_action_cancel:
				UiUtils.showDialogTwoBtnCallBack(getActivity(), "", "是否取消订单", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
					@Override
					public void rightClickListener() {
						// The id comes from the loaded response rather than the Intent extra, so
						// this path needs a successful load first.
						requestUpOrderNetwork(true, mOrderDetailEntity.data.id);//刷新整个页面
					}

					@Override
					public void leftClickListener() {
					}
				});
				break;

			case R.id.order_action_confirm_recieved:
				UiUtils.showDialogTwoBtnCallBack(getActivity(), "", "是否确认收货", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
					@Override
					public void rightClickListener() {
						requestOrderFinish(mOrderDetailEntity.data.id);
					}

					@Override
					public void leftClickListener() {
					}
				});
				break;
		}
	}


	/**
	 * 取消某个订单——更新一下整个页面 ,修改其中的订单状态
	 */
	private void requestUpOrderNetwork(boolean needProgress, String orderId) {
		// Sends the cancel for orderId. On success it shows the server's message, posts
		// "refresh_order_list" on the default EventBus for any subscriber listening for that
		// string, then reloads this page with progress. On failure it only shows the message and
		// does no reload.
		setProgressShown(needProgress);
		Map<String, String> params = new HashMap<>();
		params.put("orderId", orderId);

		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderCancel.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

			@Override
			public void onApiSuccess(BaseEntity response) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, response.message);

				EventBus.getDefault().post("refresh_order_list");
				requestOrderDetail(true);

			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, msg);
			}
		});
	}

	/**
	 * 确认收货
	 */
	private void requestOrderFinish(String id) {
		// Unlike the cancel request, this one always shows the progress indicator because it takes
		// no flag.
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("orderId", id);

		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderFinish.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

			@Override
			public void onApiSuccess(BaseEntity response) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, response.message);

				// The same broadcast and reload as after a cancel, so other screens and this page
				// both pick up the new status.
				EventBus.getDefault().post("refresh_order_list");
				requestOrderDetail(true);

			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, msg);
			}
		});
	}
}
