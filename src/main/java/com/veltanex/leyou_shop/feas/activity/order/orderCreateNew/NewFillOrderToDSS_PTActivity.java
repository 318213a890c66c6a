/*
 * Fills in and submits an order that can hold two groups of goods, cola and platform, with
 * coupons, a delivery address and an online/offline payment split. On create it either loads a
 * settlement for the goods passed in the intent, after fetching a nonce, or, when a yrd_id extra
 * is present, loads a confirmation for that order. Both responses fill the shared price fields and
 * data, then showData renders the lists, coupon labels and totals. Coupon picks arrive as
 * FirstEvent bus events that update ids and amounts and re-request the settlement. Submitting
 * posts the order, polls its creation status and routes to a success page, a pay-type popup or a
 * payment page.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderCreateNew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderFlActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderKlListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderPlatTcListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderZpListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderZpStockListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.event.FirstEvent;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderCreateStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderLoopRequestEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderOnlinePayUrlEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderSubSuccessEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.PayTypeChoosePopCenter;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as click listener for the coupon labels, the address row and the submit button,
 * and subscribes to the event bus between onCreate and onDestroy for coupon and address results.
 */
public class NewFillOrderToDSS_PTActivity extends BaseHttpActivity implements View.OnClickListener {
	private RecyclerView recColaProductList;
	private FillOrderKlListAdapter fillOrderKlListAdapter;
	private FillOrderZpListAdapter fillOrderZpListAdapter;
	private FillOrderZpStockListAdapter fillOrderZpStockListAdapter;
	private SmartRefreshLayout refreshLayout;
	private TextView tvOrderAmountTotal;
	private RelativeLayout rlCokeLayout;
	private LinearLayout llPlatLayout;
	private EditText etRemarkCola;
	private EditText etRemarkPlat;
	private TextView tvOrderPracticalAmount;
	private TextView tvBankPayOnlineAmount;
	private TextView tvOfflinePayAmount;
	private TextView tvPayTypeCola;
	private RecyclerView recColaZpProductList;
	private RecyclerView recColaZpStockList;
	private LinearLayout dssProDetail;
	private TextView tvZpTitle;
	/**
	 * Goods handed in through the "cola_goods" intent extra; null when the extra is absent, which
	 * also decides whether the address row opens the address picker.
	 */
	private List<ShoppingCartProEvent> colaGoodsList;
	private List<ShoppingCartProEvent> platGoodsList;
	private TextView tvConsigneeName;
	private TextView tvConsigneePhone;
	private TextView tvConsigneeAddress;
	/**
	 * Assigned nowhere in the shown code; the nonce in use is kept in mTip.
	 */
	private String nonce;
	/**
	 * Nonce from BizUtil.getNonce, sent with each settlement and submit request; cleared to ""
	 * when order creation fails or stock runs short, so a new submit reuses an empty value.
	 */
	private String mTip;
	private TextView cokeProCount;
	private TextView giftProCount;
	private TextView ticketsCount;
	private TextView rebateCount;
	private RecyclerView recPlatProductListOnline;
	private RecyclerView recPlatProductListOffline;
	private FillOrderPlatTcListAdapter platListAdapterOnlinePay;
	private FillOrderPlatTcListAdapter platListAdapterOfflinePay;
	private TextView tvDjqColaStatusPlat;
	private TextView tvProductCouponPlat;
	private TextView tvAmountDjqPlat;
	private TextView tvDjqStatusCola;
	private TextView tvProductCouponCola;
	private TextView tvAmountDjqCola;
	private TextView tvAmountCpqPlat;
	private TextView tvAmountCpqCola;
	private TextView tvDiscountCouponAlert;
	private TextView tvPlatTotal;
	private RelativeLayout address_rl;
	private TextView noAddressAlert;
	private ImageView arrowRight;
	private double platProdTotalPrice = 0.0;//平台总价格
	private double djjPlatAmount = 0.0; //平台电金券金额
	private double platOnlinePrice = 0.0;//平台线上支付金额
	private double platOfflinePrice = 0.0;//平台线下支付金额
	private double colaProdTotalPrice = 0.0;//可乐总价格
	private double cpjColaAmount = 0.0;//可乐产品券金额
	private double djjColaAmount = 0.0;//可乐电金券金额
	/**
	 * Derived by calcOnlinePrice from the three platform fields above and handed to the pay-type
	 * popup as the amount to pay online.
	 */
	private double onlinePayPrice = 0.0;//线上支付金额
	/**
	 * Comma-terminated list such as "a,b," rebuilt by getColaGoodsId; requestOrderSubmit drops the
	 * last character before sending.
	 */
	private String colaGoodsId = "";
	private String platGoodsId = "";

	/**
	 * Latest settlement or confirmation payload; replaced by every successful load and read by
	 * showData, initCoupons and the submit step.
	 */
	private FillOrderEntity.FillOrder data;
	private TextView tvTotalCola;
	/**
	 * Selected coupon id strings, comma-joined when several are chosen; seeded from the payload in
	 * initCoupons and replaced by coupon events.
	 */
	private String djjIdsPlat;
	private String djjIdsCola;
	private String cpjIdsCola;

	//打开电金券组件需要的变量
	private String prosJson = "";
	/**
	 * Kept so onDestroy can dismiss the pay-type popup if it is still showing.
	 */
	private PayTypeChoosePopCenter popCenter;
	private String linkMan;
	private String mobile;
	private String addressId;
	/**
	 * Ids of every selected coupon, sent as rebateGsbIds when the settlement is recalculated; "x"
	 * when nothing is selected, and null on the first load.
	 */
	private String mcouponIds;
	private String address;

	/**
	 * Registers on the bus before any request starts, so coupon and address events arriving later
	 * are received. Without a yrd_id extra it first fetches a nonce and only then requests the
	 * settlement, because that request needs the nonce; a nonce failure just shows a message and
	 * leaves the page empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_order_dss_layout_new);
		EventBus.getDefault().register(this);
		setActionBarTitle("填写订单");
		// Unchecked casts of Serializable extras; either list may be null, and the settlement
		// request then sends an empty string for it.
		colaGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("cola_goods");
		platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");
		initViews();
		if (TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
			BizUtil.getNonce(this, new BizCallback() {
				@Override
				public void onSuccess(String nonce) {
					mTip = nonce;
					requestOrderInialData(true, mTip);
				}

				@Override
				public void onFail(String message) {
					UiUtils.showCrouton(mContext, message);
				}
			});
		} else {
			requestOrderConfirm(true);
		}
	}

	/**
	 * Loads an existing order identified by the yrd_id extra, sending that id and the stored
	 * IS_CATER setting. On success it fills the same price fields as the settlement path and
	 * renders; if both goods lists are missing, or the API returns code -1, the screen closes. A
	 * plain HTTP failure only shows the message and leaves the screen open.
	 */
	private void requestOrderConfirm(boolean isLoading) {
		setProgressShown(isLoading);
		Map<String, String> params = new HashMap<>();
		params.put("yid", getIntent().getStringExtra("yrd_id"));
		params.put("isCater", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.IS_CATER, ""));
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetYDOrderConfirm.class).getCall(params).enqueue(new MyRetrfitCallback<FillOrderEntity>(getActivity()) {
			@Override
			public void onApiSuccess(FillOrderEntity data) {
				setProgressShown(false);
				NewFillOrderToDSS_PTActivity.this.data = data.data;
				NewFillOrderToDSS_PTActivity.this.data = data.data;
				if (NewFillOrderToDSS_PTActivity.this.data.colaGoodsList == null && NewFillOrderToDSS_PTActivity.this.data.platGoodsList == null) {
					UiUtils.showCrouton(mContext, "获取订单信息失败");
					finish();
					return;
				}
				// Prices arrive as strings and are converted with PriceTool; the two platform
				// online/offline values already come as numbers.
				platProdTotalPrice = PriceTool.strToPriceDouble(data.data.platTotalPrice);////平台总价格
				platOnlinePrice = data.data.platOnLinePrice;
				platOfflinePrice = data.data.platOffLinePrice;
				djjPlatAmount = PriceTool.strToPriceDouble(data.data.platCuPrice); //平台电金券金额
				colaProdTotalPrice = PriceTool.strToPriceDouble(data.data.totlePrice);//可乐总计价格
				cpjColaAmount = PriceTool.strToPriceDouble(data.data.prebatePrice);//可乐产品券金额
				djjColaAmount = PriceTool.strToPriceDouble(data.data.colaMrPrice);//可乐电金券金额
				onlinePayPrice = calcOnlinePrice();
				showData();
				// Stores the rebate ratio as a string for requestNetworkGetDj, which parses it as
				// a float; an empty value is saved as "0" so that parse has a number to read.
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO, TextUtils.isEmpty(data.data.rebateUseRatio) ? "0" : data.data.rebateUseRatio);
			}

			@Override
			protected void onApiErrorCode(String msg, int code) {
				super.onApiErrorCode(msg, code);
				setProgressShown(false);
				if (code == -1) {
					UiUtils.showCrouton(mContext, msg);
					finish();
				}
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, msg);
			}
		});
	}

	/**
	 * Asks the server to settle the order for the current goods and coupon ids. Goods lists are
	 * sent as Gson JSON, or "" when null, and mcouponIds carries the coupon selection. This is the
	 * request that each coupon event re-runs, so the server, not the client, gives the final
	 * discount amounts that showData then displays.
	 */
	private void requestOrderInialData(boolean isLoading, String nonceStr) {
		setProgressShown(isLoading);
		Map<String, Object> params = new HashMap<>();
		params.put("userRole", AppContext.getInstance().getUserRole());
		params.put("nonce", nonceStr);
		params.put("rebateGsbIds", mcouponIds);
		params.put("colaGoodsList", colaGoodsList == null ? "" : new Gson().toJson(colaGoodsList));
		params.put("platGoodsList", platGoodsList == null ? "" : new Gson().toJson(platGoodsList));
		params.put("payModel", AppContext.getInstance().getPayMode()); //支付方式
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSettle.class).getCall(params).enqueue(new MyRetrfitCallback<FillOrderEntity>(getActivity()) {
			@Override
			public void onApiSuccess(FillOrderEntity data) {
				refreshLayout.finishRefresh();
				setProgressShown(false);
				NewFillOrderToDSS_PTActivity.this.data = data.data;
				if (NewFillOrderToDSS_PTActivity.this.data.colaGoodsList == null && NewFillOrderToDSS_PTActivity.this.data.platGoodsList == null) {
					UiUtils.showCrouton(mContext, "获取订单信息失败");
					finish();
					return;
				}
				// Saves the server flag for directional coupons in preferences, where other
				// screens can read it.
				PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.IS_NEED_CALC_DIRECT_COUPON_RATIO, NewFillOrderToDSS_PTActivity.this.data.checkDirectionalMoneyCoupon);//是否需要计算定向券
				platProdTotalPrice = PriceTool.strToPriceDouble(data.data.platTotalPrice);////平台总价格
				platOnlinePrice = data.data.platOnLinePrice;
				platOfflinePrice = data.data.platOffLinePrice;
				djjPlatAmount = PriceTool.strToPriceDouble(data.data.platCuPrice); //平台电金券金额
				colaProdTotalPrice = PriceTool.strToPriceDouble(data.data.totlePrice);//可乐总计价格
				cpjColaAmount = PriceTool.strToPriceDouble(data.data.prebatePrice);//可乐产品券金额
				djjColaAmount = PriceTool.strToPriceDouble(data.data.colaMrPrice);//可乐电金券金额
				onlinePayPrice = calcOnlinePrice();
				showData();
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO, TextUtils.isEmpty(data.data.rebateUseRatio) ? "0" : data.data.rebateUseRatio);
			}

			// Unlike the confirm path, any network or HTTP failure here closes the screen, because
			// there is no order data to show.
			@Override
			public void onApiOrHttpFailure(String msg) {
				refreshLayout.finishRefresh();
				setProgressShown(false);
				finish();
				UiUtils.showCrouton(mContext, msg);
			}

			@Override
			protected void onApiErrorCode(String msg, int code) {
				super.onApiErrorCode(msg, code);
				setProgressShown(false);
				// Code -1 also tells the cart screen to reload through the "refresh_cart_list" bus
				// message before closing.
				if (code == -1) {
					EventBus.getDefault().post("refresh_cart_list");
					UiUtils.showCrouton(mContext, msg);
					finish();
				}
			}
		});
	}

	/**
	 * 计算线上支付
	 */
	private double calcOnlinePrice() {
		// Splits the platform electronic coupon over the online part by share: online minus coupon
		// times online over total. Example: online 80, coupon 10, total 100 gives 80*10/100 = 8
		// and a result of 72. With a zero platform total it returns 0, which avoids dividing by
		// zero and hides the bank-card row.
		double onlineFinalMoney = 0.0;
		//线上支付部分 = 线上支付位置 - 平台动金券按占比拆分后的金额
		if (platProdTotalPrice != 0) {
			double cd = CalcUtils.multiply(platOnlinePrice, djjPlatAmount);
			onlineFinalMoney = platOnlinePrice - CalcUtils.divide(cd, platProdTotalPrice);
		}
		return onlineFinalMoney;
	}

	/**
	 * Renders the current data. Consignee fields fall back to "", and the address can be changed
	 * only when the order has no cola goods. It builds the goods-id strings and the prosJson used
	 * by the coupon screens, then refreshes the coupon labels and the totals, in that order,
	 * because calcOrderPrice reads the amounts initCoupons has shown.
	 */
	private void showData() {
		tvConsigneeName.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
		tvConsigneePhone.setText(TextUtils.isEmpty(data.mobile) ? "" : data.mobile);
		tvConsigneeAddress.setText(TextUtils.isEmpty(data.address) ? "" : data.address);
		// With cola goods the address row is locked and its arrow hidden; otherwise the cola
		// section is hidden and the "no address" hint shows only when both name and phone are
		// empty.
		if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
			arrowRight.setVisibility(View.GONE);
			address_rl.setEnabled(false);
		} else {
			rlCokeLayout.setVisibility(View.GONE);
			arrowRight.setVisibility(View.VISIBLE);
			address_rl.setEnabled(true);
			if (!TextUtils.isEmpty(data.linkMan) || !TextUtils.isEmpty(data.mobile)) {
				noAddressAlert.setVisibility(View.GONE);
			} else {
				noAddressAlert.setVisibility(View.VISIBLE);
			}
		}
		if (data.platGoodsList == null || data.platGoodsList.size() <= 0) {
			llPlatLayout.setVisibility(View.GONE);
		}

		// Copies the consignee into the fields sent on submit; an AddressSelectEvent can overwrite
		// them later.
		linkMan = data.linkMan;
		mobile = data.mobile;
		addressId = data.addressId;
		address = data.address;
		if (data.colaGoodsList == null || data.colaGoodsList.size() <= 0) {
			rlCokeLayout.setVisibility(View.GONE);
		} else {
			// The cola pay-type row shows only when isNeedPay is exactly "YES", and it displays
			// the server's pingPayType text.
			if (TextUtils.equals(data.isNeedPay, "YES")) {
				findViewById(R.id.rl_pay_type).setVisibility(View.VISIBLE);
				tvPayTypeCola.setText(data.pingPayType);
			} else {
				findViewById(R.id.rl_pay_type).setVisibility(View.GONE);
			}
			fillOrderKlListAdapter.replaceData(data.colaGoodsList);
			PriceTool.scaleFormat(String.valueOf(colaProdTotalPrice), tvTotalCola);
		}
		// Platform goods are shown in two lists, online-pay and offline-pay; the platform section
		// is hidden only when both lists are empty or null.
		if ((data.platOnLineGoodsList != null && data.platOnLineGoodsList.size() != 0) || (data.platOffLineGoodsList != null && data.platOffLineGoodsList.size() != 0)) {
			if (data.platOnLineGoodsList != null && data.platOnLineGoodsList.size() > 0) {
				platListAdapterOnlinePay.replaceData(data.platOnLineGoodsList);
				findViewById(R.id.rl_pay_type_plat_online).setVisibility(View.GONE);
				PriceTool.scaleFormat(String.valueOf(platProdTotalPrice), tvPlatTotal);
			} else {
				findViewById(R.id.rl_pay_type_plat_online).setVisibility(View.GONE);
			}
			if (data.platOffLineGoodsList != null && data.platOffLineGoodsList.size() > 0) {
				platListAdapterOfflinePay.replaceData(data.platOffLineGoodsList);
				PriceTool.scaleFormat(String.valueOf(platProdTotalPrice), tvPlatTotal);
			} else {
				findViewById(R.id.rl_pay_type_plat_offline).setVisibility(View.GONE);
			}
		} else {
			llPlatLayout.setVisibility(View.GONE);
		}
		// The gift title is shared by the gift list and the gift stock list; the stock branch
		// below can show it again even when the gift list hid it.
		if (data.freeGoodsList != null && data.freeGoodsList.size() > 0) {
			findViewById(R.id.zp_title_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.order_zp_recycle).setVisibility(View.VISIBLE);
			fillOrderZpListAdapter.replaceData(data.freeGoodsList);
		} else {
			findViewById(R.id.zp_title_tv).setVisibility(View.GONE);
			findViewById(R.id.order_zp_recycle).setVisibility(View.GONE);
		}
		if (data.freeGoodsStockDetail != null && data.freeGoodsStockDetail.size() > 0) {
			findViewById(R.id.zp_title_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.order_zp_stock_recycle).setVisibility(View.VISIBLE);
			fillOrderZpStockListAdapter.replaceData(data.freeGoodsStockDetail);
		} else {
			findViewById(R.id.order_zp_stock_recycle).setVisibility(View.GONE);
		}
		cokeProCount.setText(TextUtils.isEmpty(data.totleProAmt) ? "" : data.totleProAmt);
		giftProCount.setText(TextUtils.isEmpty(data.totleFreeProAmt) ? "" : data.totleFreeProAmt);
		ticketsCount.setText(TextUtils.isEmpty(data.totleFreeGsbAmt) ? "" : data.totleFreeGsbAmt);
		// Goods ids are rebuilt on every render so a submit after a recalculation sends the
		// current ids.
		if (data.colaGoodsList != null) getColaGoodsId();
		if (data.platGoodsList != null) getPlatGoodsId();
		// prosJson holds id, num and price per item for the coupon screens: cola goods when there
		// are any, otherwise platform goods.
		if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
			List<FillOrderEntity.ProsToFl> list = new ArrayList<>();
			for (int i = 0; i < data.colaGoodsList.size(); i++) {
				FillOrderEntity.ProsToFl pros = new FillOrderEntity.ProsToFl();
				pros.id = data.colaGoodsList.get(i).id;
				pros.num = data.colaGoodsList.get(i).num;
				pros.price = data.colaGoodsList.get(i).price;
				list.add(pros);
			}
			prosJson = new Gson().toJson(list);
		} else {
			List<FillOrderEntity.ProsToFl> listPlat = new ArrayList<>();
			// When there are no cola goods and platGoodsList is null, the method stops here, so
			// initCoupons and calcOrderPrice do not run for this render.
			if (data.platGoodsList == null) return;
			for (int i = 0; i < data.platGoodsList.size(); i++) {
				FillOrderEntity.ProsToFl pros2 = new FillOrderEntity.ProsToFl();
				pros2.id = data.platGoodsList.get(i).id;
				pros2.num = data.platGoodsList.get(i).num;
				pros2.price = data.platGoodsList.get(i).price;
				listPlat.add(pros2);
			}
			prosJson = new Gson().toJson(listPlat);
		}
		initCoupons();
		calcOrderPrice();
	}

	/**
	 * Paid amount = (platform total − platform coupon) + (cola total − cola electronic coupon −
	 * cola product coupon). Example: platform 100 − 10 = 90, cola 50 − 5 − 3 = 42, so 132 is paid;
	 * with online 72 from calcOnlinePrice the offline label shows 132 − 72 = 60. It reads only
	 * fields, so it can run right after a coupon event, before the server replies.
	 */
	private void calcOrderPrice() {
		//实付 = 平台总金额 - 平台电金券金额 + 可乐总金额 - 可乐电金券金额 - 可乐产品券金额
		double platAfterDjj = CalcUtils.sub(platProdTotalPrice, djjPlatAmount);
			double colaAfterDiscount = CalcUtils.sub(CalcUtils.sub(colaProdTotalPrice, djjColaAmount), cpjColaAmount);
			double practicalAmount = CalcUtils.add(platAfterDjj, colaAfterDiscount );
			PriceTool.scaleFormat(String.valueOf(practicalAmount), tvOrderPracticalAmount);

			double orderTotlePrice = CalcUtils.add(platProdTotalPrice, colaProdTotalPrice);
			//线上支付
			onlinePayPrice = calcOnlinePrice();
			//总的线上支付
			if (onlinePayPrice == 0) {
				findViewById(R.id.ll_yinhangkazhifu).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_yinhangkazhifu).setVisibility(View.VISIBLE);
				PriceTool.scaleFormatWithoutStyle(String.valueOf(onlinePayPrice), tvBankPayOnlineAmount);
			}

			// Offline part is whatever remains of the paid amount after the online part.
			PriceTool.scaleFormatWithoutStyle(String.valueOf(CalcUtils.sub(Double.valueOf(practicalAmount), Double.valueOf(onlinePayPrice)).doubleValue()), tvOfflinePayAmount);
			PriceTool.scaleFormat(String.valueOf(practicalAmount), tvOrderAmountTotal);
	}

	/**
	 * Copies the server's selected coupon ids into the fields that submit and the coupon screens
	 * use, then sets the labels. The labels are set only when couponType is "G"; otherwise they
	 * keep their earlier text.
	 */
	private void initCoupons() {
		djjIdsPlat = data.platCouponIds;
		djjIdsCola = data.mcouponIds;
		cpjIdsCola = data.pcouponIds;
		//优惠券
		if (TextUtils.equals("G", data.couponType)) {
			//Plat
			if (data.platCouponCount > 0 || data.platCouponxCount > 0) {
				tvDjqColaStatusPlat.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
				if (data.platCouponxCount > 0) tvDjqColaStatusPlat.setText("可选" + data.platCouponxCount + "张");
				if (data.platCouponCount > 0) tvDjqColaStatusPlat.setText("已选" + data.platCouponCount + "张");
			} else {
				tvDjqColaStatusPlat.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
				tvDjqColaStatusPlat.setText("暂无可用");
			}
			// The discount row is shown only for a positive amount and is formatted with a leading
			// minus.
			if (djjPlatAmount > 0) {
				findViewById(R.id.djq_money_layout_plat).setVisibility(View.VISIBLE);
				PriceTool.scaleFormatMinus("" + djjPlatAmount, tvAmountDjqPlat);
			} else {
				findViewById(R.id.djq_money_layout_plat).setVisibility(View.GONE);
			}
			//Cola
			if (data.mrebateCount > 0 || data.mrebatekxCount > 0) {
				tvDjqStatusCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
				if (data.mrebatekxCount > 0) tvDjqStatusCola.setText("可选" + data.mrebatekxCount + "张");
				if (data.mrebateCount > 0) tvDjqStatusCola.setText("已选" + data.mrebateCount + "张");
			} else {
				tvDjqStatusCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
				tvDjqStatusCola.setText("暂无可用");
			}
			if (djjColaAmount > 0) {
				findViewById(R.id.djq_money_layout_cola).setVisibility(View.VISIBLE);
				PriceTool.scaleFormatMinus("" + djjColaAmount, tvAmountDjqCola);
			} else {
				findViewById(R.id.djq_money_layout_cola).setVisibility(View.GONE);
			}
			//产品劵
			if (data.prebateCount > 0 || data.prebatekxCount > 0) {
				tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
				if (data.prebatekxCount > 0) tvProductCouponCola.setText("可选" + data.prebatekxCount + "张");
				if (data.prebateCount > 0) tvProductCouponCola.setText("已选" + data.prebateCount + "张");
			} else {
				tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
				tvProductCouponCola.setText("暂无可用");
			}
			if (cpjColaAmount > 0) {
				findViewById(R.id.cpj_layout_cola).setVisibility(View.VISIBLE);
				PriceTool.scaleFormatMinus(String.valueOf(cpjColaAmount), tvAmountCpqCola);
			} else {
				findViewById(R.id.cpj_layout_cola).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Looks up every view and wires adapters and click listeners; it must run before any request
	 * callback, since showData and the coupon callbacks write to these views without null checks.
	 */
	private void initViews() {
		refreshLayout = findViewById(R.id.refreshLayout);
		// Pull-to-refresh and load-more are both off; the layout is used only as a container, and
		// finishRefresh calls are harmless.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(false);
		tvConsigneeName = findViewById(R.id.tv_consignee_name);
		tvConsigneePhone = findViewById(R.id.tv_consignee_phone);
		tvConsigneeAddress = findViewById(R.id.tv_consignee_address);
		noAddressAlert = findViewById(R.id.no_address_alert);
		arrowRight = findViewById(R.id.arrow_right);
		address_rl = findViewById(R.id.address_rl);
		address_rl.setOnClickListener(this);
		rlCokeLayout = findViewById(R.id.coke_layout);
		//电销部分
		recColaProductList = findViewById(R.id.order_kl_recycle);
		tvZpTitle = findViewById(R.id.zp_title_tv);
		recColaZpProductList = findViewById(R.id.order_zp_recycle);
		recColaZpStockList = findViewById(R.id.order_zp_stock_recycle);
		tvDiscountCouponAlert = findViewById(R.id.tv_discount_coupon_alert);
		dssProDetail = findViewById(R.id.dss_pro_detail);
		cokeProCount = findViewById(R.id.coke_pro_count);
		giftProCount = findViewById(R.id.gift_pro_count);
		ticketsCount = findViewById(R.id.tickets_count);
		rebateCount = findViewById(R.id.rebate_count);
		tvPayTypeCola = findViewById(R.id.tv_pay_type_cola);
		tvDjqStatusCola = findViewById(R.id.tv_djq_cola_status);
		tvProductCouponCola = findViewById(R.id.product_coupon_cola);
		tvAmountDjqCola = findViewById(R.id.tv_djq_money_cola);
		tvAmountCpqCola = findViewById(R.id.tv_cpj_money_cola);
		etRemarkCola = findViewById(R.id.et_remark_cola);
		tvTotalCola = findViewById(R.id.tv_kl_total);
		//电销商品列表
		recColaProductList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;  //代码里禁止掉recycleView的滑动事件
			}
		});
		fillOrderKlListAdapter = new FillOrderKlListAdapter(this, "");
		recColaProductList.setAdapter(fillOrderKlListAdapter);
		//赠品
		recColaZpProductList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;  //代码里禁止掉recycleView的滑动事件
			}
		});
		fillOrderZpListAdapter = new FillOrderZpListAdapter(this, "");
		recColaZpProductList.setAdapter(fillOrderZpListAdapter);
		//赠品库存
		recColaZpStockList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;  //代码里禁止掉recycleView的滑动事件
			}
		});
		fillOrderZpStockListAdapter = new FillOrderZpStockListAdapter(this, "");
		recColaZpStockList.setAdapter(fillOrderZpStockListAdapter);
		tvDjqStatusCola.setOnClickListener(this);
		tvProductCouponCola.setOnClickListener(this);
		//平台部分
		llPlatLayout = findViewById(R.id.plat_layout);
		recPlatProductListOnline = findViewById(R.id.order_pt_recycle_online_pay);
		recPlatProductListOffline = findViewById(R.id.order_pt_recycle_offline_pay);
		tvDjqColaStatusPlat = findViewById(R.id.tv_djq_plat_status);
		tvProductCouponPlat = findViewById(R.id.product_coupon_plat);
		tvAmountDjqPlat = findViewById(R.id.tv_djq_money_plat);
		tvAmountCpqPlat = findViewById(R.id.tv_cpj_money_plat);
		etRemarkPlat = findViewById(R.id.et_remark_plat);
		tvPlatTotal = findViewById(R.id.tv_plat_total);
		recPlatProductListOnline.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;  //代码里禁止掉recycleView的滑动事件
			}
		});
		platListAdapterOnlinePay = new FillOrderPlatTcListAdapter(this);
		recPlatProductListOnline.setAdapter(platListAdapterOnlinePay);
		recPlatProductListOffline.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;  //代码里禁止掉recycleView的滑动事件
			}
		});
		platListAdapterOfflinePay = new FillOrderPlatTcListAdapter(this);
		recPlatProductListOffline.setAdapter(platListAdapterOfflinePay);
		tvDjqColaStatusPlat.setOnClickListener(this);
		// The platform product-coupon row is always hidden; product coupons are offered only for
		// the cola group.
		findViewById(R.id.cpj_layout_plat).setVisibility(View.GONE);
		//订单
		tvOrderAmountTotal = findViewById(R.id.tv_order_total_amount);
		tvOrderPracticalAmount = findViewById(R.id.tv_practical_money);
		tvBankPayOnlineAmount = findViewById(R.id.tv_bank_card_pay_amount);
		tvOfflinePayAmount = findViewById(R.id.tv_offline_pay_amount);
		//btm按钮
		findViewById(R.id.btn_order_sub).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Dismisses the pay-type popup so it does not stay attached after the activity is gone.
		if (popCenter != null) {
			popCenter.dismiss();
		}
	}

	/**
	 * Result of the coupon picker. Key "G_M" is an electronic coupon and "G_P" a product coupon,
	 * and getIsColaTarget picks the cola or platform side. An empty id clears that side's amount.
	 * Afterwards all ids are joined into mcouponIds and the settlement is requested again, while
	 * calcOrderPrice updates totals at once from the local amounts. An event with an empty message
	 * sends "x" and re-requests without changing any ids. Runs on the posting thread, the bus
	 * default.
	 */
	@Subscribe
	public void onEvent(FirstEvent event) {
		if (!TextUtils.isEmpty(event.getMsg())) {
			if (TextUtils.equals("G_M", event.getKey())) {
				if (event.getIsColaTarget()) {
					djjIdsCola = event.getId();
					if (!TextUtils.isEmpty(djjIdsCola)) {
						// For the cola side the amount comes from getMsg, but for the platform
						// side from getPlatPrice.
						djjColaAmount = PriceTool.strToPriceDouble(event.getMsg());
						findViewById(R.id.djq_money_layout_cola).setVisibility(View.VISIBLE);
						PriceTool.scaleFormatMinus(String.valueOf(djjColaAmount), tvAmountDjqCola);
						// Counts ids by commas: "a" gives 1 and "a,b,c" gives 3; String.split
						// drops trailing empty parts, so "a,b," gives 2.
						if (!djjIdsCola.contains(",")) {
							tvDjqStatusCola.setText("已选1张");

						} else {
							String[] ids = djjIdsCola.split(",");
							tvDjqStatusCola.setText("已选" + ids.length + "张");
						}
						if (!TextUtils.isEmpty(event.getPlatPrice())) {
							PriceTool.scaleFormatMinus(event.getPlatPrice(), tvAmountDjqCola);
						}
					} else {
						findViewById(R.id.djq_money_layout_cola).setVisibility(View.GONE);
						djjColaAmount = 0.0;
					}
				} else {
					djjIdsPlat = event.getId();
					if (!TextUtils.isEmpty(djjIdsPlat)) {
						djjPlatAmount = PriceTool.strToPriceDouble(event.getPlatPrice());
						findViewById(R.id.djq_money_layout_plat).setVisibility(View.VISIBLE);
						PriceTool.scaleFormatMinus(String.valueOf(djjPlatAmount), tvAmountDjqPlat);
						if (!djjIdsPlat.contains(",")) {
							tvDjqColaStatusPlat.setText("已选1张");
						} else {
							String[] ids = djjIdsPlat.split(",");
							tvDjqColaStatusPlat.setText("已选" + ids.length + "张");
						}
						if (!TextUtils.isEmpty(event.getPlatPrice())) {
							PriceTool.scaleFormatMinus(event.getPlatPrice(), tvAmountCpqPlat);
						}
					} else {
						findViewById(R.id.djq_money_layout_plat).setVisibility(View.GONE);
						djjPlatAmount = 0.0;
					}
				}
			} else if (TextUtils.equals("G_P", event.getKey())) {
				if (event.getIsColaTarget()) {
					cpjIdsCola = event.getId();
					if (!TextUtils.isEmpty(cpjIdsCola)) {
						cpjColaAmount = PriceTool.strToPriceDouble(event.getMsg());
						PriceTool.scaleFormatMinus(String.valueOf(cpjColaAmount), tvAmountCpqCola);
						if (!cpjIdsCola.contains(",")) {
							tvProductCouponCola.setText("已选1张");
						} else {
							String[] ids = cpjIdsCola.split(",");
							tvProductCouponCola.setText("已选" + ids.length + "张");
						}
						if (!TextUtils.isEmpty(event.getMsg())) {
							PriceTool.scaleFormatMinus(event.getMsg(), tvAmountCpqCola);
						}
					} else {
						cpjColaAmount = 0.0;
						findViewById(R.id.cpj_layout_cola).setVisibility(View.GONE);
					}
				}
			}
			// Example: platform "p1", cola electronic "c1,c2", product "" gives "p1,c1,c2,". When
			// all three are empty the marker "x" is sent instead of an empty string.
			mcouponIds = (TextUtils.isEmpty(djjIdsPlat) ? "" : djjIdsPlat + ",") + (TextUtils.isEmpty(djjIdsCola) ? "" : djjIdsCola + ",") + (TextUtils.isEmpty(cpjIdsCola) ? "" : cpjIdsCola);
			if (TextUtils.isEmpty(mcouponIds))
				mcouponIds = "x";
			requestOrderInialData(true, mTip);
			calcOrderPrice();
		} else {
			mcouponIds = "x";
			requestOrderInialData(true, mTip);
		}
	}

	/**
	 * Asks for cola product coupons ("P") that fit the cola total less its electronic coupon and
	 * updates the product-coupon label with the usable count. When no cola electronic coupon is
	 * selected it then chains into requestNetworkGetDj with the same source type.
	 */
	private void requestNetworkGetCp(String sourceType) {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("sourceType", sourceType);
		params.put("gsbType", "P");
		// Plain double subtraction here, unlike the CalcUtils arithmetic used elsewhere.
		params.put("totalPrice", "" + (colaProdTotalPrice - djjColaAmount));
		params.put("pros", prosJson);
		params.put("type", "1");
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsCouponList.class).getCall(params).enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
			@Override
			public void onApiSuccess(CouponsFlEntity data) {
				setProgressShown(false);
				if (data.data != null) {
					if (data.data.useList != null && data.data.useList.size() > 0) {
						tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
						tvProductCouponCola.setText("可选" + data.data.useList.size() + "张");
					} else {
						tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
						tvProductCouponCola.setText("暂无可用");
					}
				} else {
					tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
					tvProductCouponCola.setText("暂无可用");
				}
				if (TextUtils.isEmpty(djjIdsCola)) {
					requestNetworkGetDj(sourceType);
				}
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, msg);
			}
		});
	}

	/**
	 * Asks for electronic coupons ("M"). The total offered is the cola total less its electronic
	 * coupon, times the stored rebate ratio as a percent: cola 200, coupon 20, ratio 30 gives 180
	 * × 0.30 = 54. Float.parseFloat throws if the stored setting is not a number; the loaders
	 * store "0" for an empty ratio.
	 */
	private void requestNetworkGetDj(String sourceType) {
		float rebateUseRatio = Float.parseFloat(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.REBATE_USE_RATIO, "0"));
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("sourceType", sourceType);
		params.put("gsbType", "M");
		params.put("totalPrice", "" + (CalcUtils.sub(colaProdTotalPrice, djjColaAmount) * (rebateUseRatio / 100f)));
		params.put("pros", prosJson);
		params.put("type", "1");
		params.put("platTotalPrice", platProdTotalPrice + "");
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsCouponList.class).getCall(params).enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
			@Override
			public void onApiSuccess(CouponsFlEntity data) {
				setProgressShown(false);
				// sourceType "PLAT" updates the platform label; any other value updates the cola
				// label.
				TextView tv = TextUtils.equals(sourceType, "PLAT") ? tvDjqColaStatusPlat : tvDjqStatusCola;
				if (data.data != null) {
					if (data.data.useList != null && data.data.useList.size() > 0) {
						tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
						tv.setText("可选" + data.data.useList.size() + "张");
					} else {
						tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
						tv.setText("暂无可用");
					}
				} else {
					tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
					tv.setText("暂无可用");
				}
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, msg);
			}
		});
	}

	/**
	 * 接收联系地址信息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetMessage(AddressSelectEvent event) {
		noAddressAlert.setVisibility(View.GONE);
		tvConsigneeName.setText(event.addr.name);
		tvConsigneePhone.setText(event.addr.phone);
		tvConsigneeAddress.setText(event.addr.address);
		linkMan = event.addr.name;
		mobile = event.addr.phone;
		addressId = event.addr.id;
		address = event.addr.address;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_djq_cola_status:
				goToDjq("COLA");
				break;
			case R.id.product_coupon_cola:
				goToCpj("COLA");
				break;
			case R.id.tv_djq_plat_status:
				goToDjq("PLAT");
				break;
			case R.id.btn_order_sub:
				// Ignores taps until an order has loaded. The button is disabled before the
				// request so repeated taps do not submit twice; only network failures turn it back
				// on.
				if (data == null) break;
				findViewById(R.id.btn_order_sub).setEnabled(false);
				requestOrderSubmit(true, mTip);
				break;
			case R.id.address_rl:
				// Opens the picker only when no cola goods were passed in; showData also disables
				// the row when cola goods exist.
				if (colaGoodsList == null) {
					Intent intent = new Intent(this, DeliveryAddrActivity.class);
					intent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
					startActivity(intent);
				}
				break;
		}

	}

	/**
	 * Builds the submit form from the address fields, remarks, coupon ids, trimmed goods-id
	 * strings and the server's odp values, with the cola pay type fixed to "HDFK". A yrd_id extra
	 * selects the existing-order endpoint. Both endpoints start creation-status polling on success
	 * with the returned nonce; the yrd path closes on any API error code, the normal path only on
	 * -1.
	 */
	private void requestOrderSubmit(boolean isLoading, String nonce) {
		String cpsts = (TextUtils.isEmpty(djjIdsPlat) ? "" : djjIdsPlat + ",") + (TextUtils.isEmpty(djjIdsCola) ? "" : djjIdsCola + ",") + (TextUtils.isEmpty(cpjIdsCola) ? "" : cpjIdsCola);
		setProgressShown(isLoading);
		Map<String, String> params = new HashMap<>();
		params.put("userRole", AppContext.getInstance().getUserRole());
		params.put("nonce", nonce);
		params.put("dsdDetail", ""); // 订单详情
		params.put("dsdProsAmt", "");  //订单金额
		params.put("dsdAddress", address); //收货地址
		params.put("couponId", "");
		params.put("addressId", addressId);  //地址
		params.put("postName", linkMan);   //收货人
		params.put("postPhone", mobile); //手机号
		params.put("colaRemark", etRemarkCola.getText().toString().trim());  //订单备注
		params.put("platRemark", etRemarkPlat.getText().toString().trim());
		// The coupon string is built the same way as mcouponIds but without the "x" marker; it is
		// sent as "" only if it equals "x".
		params.put("rebateGsbIds", TextUtils.equals(cpsts, "x") ? "" : cpsts);  //选中的优惠券
		String str1 = colaGoodsId;
		// Strips the trailing comma that getColaGoodsId appends: "a,b," becomes "a,b"; an empty
		// string is sent unchanged.
		if (str1.length() > 0) {
			str1 = str1.substring(0, str1.length() - 1);
		}
		params.put("colaGoodsId", str1);

		String str2 = platGoodsId;
		if (str2.length() > 0) {
			str2 = str2.substring(0, str2.length() - 1);
		}
		params.put("platGoodsId", str2);
		params.put("platCouponId", djjIdsPlat); //平台电金券
		params.put("colaOdp", data.colaOdp);
		params.put("platOdp", data.platOdp);
		params.put("colaPayType", "HDFK");
		params.put("platPayType", "");
		if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
			params.put("yrdOrderId", getIntent().getStringExtra("yrd_id"));
		}
		params.put("payModel", AppContext.getInstance().getPayMode());//支付方式
		setProgressShown(false);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
			RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderYRDSub.class).getCall(params).enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
				@Override
				public void onApiSuccess(OrderSubSuccessEntity data) {
					// Shows an in-page "order being created" banner and keeps the button disabled
					// while the status is polled.
					findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_order_sub).setEnabled(false);
					((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");
					requestOrderCreateStatus(data);
				}

				@Override
				public void onApiErrorCode(String msg, int code) {
					UiUtils.showCrouton(mContext, msg);
					finish();
				}

				@Override
				public void onApiOrHttpFailure(String msg) {
					setProgressShown(false);
					UiUtils.showCrouton(mContext, msg);
					findViewById(R.id.btn_order_sub).setEnabled(true);
				}
			});
		} else {
			RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSub.class).getCall(params).enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
				@Override
				public void onApiSuccess(OrderSubSuccessEntity data) {
					findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_order_sub).setEnabled(false);
					((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");
					requestOrderCreateStatus(data);
				}

				@Override
				public void onApiOrHttpFailure(String msg) {
					setProgressShown(false);
					UiUtils.showCrouton(mContext, msg);
					findViewById(R.id.btn_order_sub).setEnabled(true);
				}

				@Override
				protected void onApiErrorCode(String msg, int code) {
					super.onApiErrorCode(msg, code);
					if (code == -1) {
						EventBus.getDefault().post("refresh_cart_list");
						UiUtils.showCrouton(mContext, msg);
						finish();
					}
				}
			});
		}
	}

	private int orderCreateResultCircleQueryTimes = 0; //订单结果查询次数

	/**
	 * Polls order creation with the nonce from the submit reply. On success, popup "0" means the
	 * order is done: cart and product lists are told to refresh and the success page opens. Any
	 * other value opens a pay-type popup with the server countdown. A "still creating" reply
	 * schedules another poll after 3000 ms, repeating until cnQuery turns 0 or another outcome
	 * arrives.
	 */
	private void requestOrderCreateStatus(OrderSubSuccessEntity entityLoc) {
		orderCreateResultCircleQueryTimes++;
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("nonce", entityLoc.data.nonce);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderCreateStatus.class).getCall(params).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
			@Override
			public void onApiSuccess(FanXingEntity data) {
				setProgressShown(false);
				// The generic response is round-tripped through Gson JSON to read it as the
				// specific status entity.
				String jsonStr = new Gson().toJson(data);
				OrderCreateStatusRespEntity statusEntity = new Gson().fromJson(jsonStr, new TypeToken<OrderCreateStatusRespEntity>() {
				}.getType());
				findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
				// With no payload the banner is already hidden but the page stays as it is, with
				// the submit button still disabled.
				if (data.data == null) return;
				if (TextUtils.equals(statusEntity.data.popup, "0")) {
					Intent intent1 = new Intent(NewFillOrderToDSS_PTActivity.this, OrderSubSuccessActivity.class);
					intent1.putExtra("next_msg", entityLoc.data.nextMsg);
					intent1.putExtra("success_msg", entityLoc.data.successMsg);
					EventBus.getDefault().post("refresh_cart_list");
					EventBus.getDefault().post("refresh_pro_list");
					EventBus.getDefault().post("refresh_cart");
					startActivity(intent1);
					finish();
				} else {
					popCenter = new PayTypeChoosePopCenter(NewFillOrderToDSS_PTActivity.this,
							String.valueOf(onlinePayPrice),
							NewFillOrderToDSS_PTActivity.this.data.platPayType.online,
							statusEntity.data.countdown,
							new PayTypeChoosePopCenter.PayTypeChooseListener() {
								@Override
								public void onPayTypeChoose(int selectPosition, String selectKey, PayTypeChoosePopCenter popCenter) {
									// selectPosition indexes the same platPayType.online list
									// passed to the popup, so the key sent is the chosen entry's.
									requestPayUrlPassPayType(entityLoc, NewFillOrderToDSS_PTActivity.this.data.platPayType.online.get(selectPosition).key);
								}
							},
							new PayTypeChoosePopCenter.PopCloseClickListener() {
								@Override
								public void onPopCloseClicked() {
									// Closing the popup without paying opens the order list on the
									// "DFK" tab and closes this screen.
									Intent intent = new Intent(getActivity(), OrderTabActivity.class);
									intent.putExtra("select_tab", "DFK");
									startActivity(intent);
									finish();
								}
							});
					// Showing the popup is posted to the container's queue so it runs once that
					// view is attached and can host a window.
					findViewById(R.id.rl_container).post(new Runnable() {
						@Override
						public void run() {
							popCenter.showAtLocation((View) findViewById(R.id.rl_container), Gravity.NO_GRAVITY, 0, 0);
						}
					});
				}
			}

			@Override
			protected void onApiUnderOrderQueryCode(FanXingEntity entity) {
				super.onApiUnderOrderQueryCode(entity);
				String jsonStr = new Gson().toJson(entity);
				OrderLoopRequestEntity loopEntity = new Gson().fromJson(jsonStr, new TypeToken<OrderLoopRequestEntity>() {
				}.getType());
				// cnQuery 0 stops polling and re-enables submit; 1 polls again after three
				// seconds; other values do nothing.
				if (loopEntity.data.cnQuery == 0) {
					mTip = "";
					setProgressShown(false);
					findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
					findViewById(R.id.btn_order_sub).setEnabled(true);
					UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
				} else if (loopEntity.data.cnQuery == 1) {
					// 订单仍在创建中，3 秒后再次查询
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							requestOrderCreateStatus(entityLoc);
						}
					}, 3000);
				}
			}

			@Override
			protected void onApiUnderStockCode(FanXingEntity data) {
				super.onApiUnderStockCode(data);
				mTip = "";
				setProgressShown(false);
				String jsonStr = new Gson().toJson(data);
				StockEntity stockEntity = new Gson().fromJson(jsonStr, new TypeToken<StockEntity>() {
				}.getType());
				EventBus.getDefault().post("refresh_cart_stock");
				StockChangeHelp.getInstance().setStockResult(stockEntity.data);
				UiUtils.showCrouton(mContext, stockEntity.message);
				finish();
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				// A failed status query ends polling: the nonce is cleared, the counter reset and
				// submit re-enabled.
				mTip = "";
				orderCreateResultCircleQueryTimes = 0;
				findViewById(R.id.btn_order_sub).setEnabled(true);
				UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
				setProgressShown(false);
				findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Requests payment details for the chosen online pay type using the order nonce. Cart and
	 * product lists are told to refresh before routing, since the order now exists. odpNum "0"
	 * means one order: isUrl "0" opens the bank-card web page with payUrl, otherwise the success
	 * page. Any other odpNum opens the divided-payment screen with the order list.
	 */
	private void requestPayUrlPassPayType(OrderSubSuccessEntity orderEntity, String payType) {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("nonce", orderEntity.data.nonce);
		params.put("platPayType", payType);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayUrl.class).getCall(params).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
			@Override
			public void onApiSuccess(FanXingEntity entity) {
				String jsonStr = new Gson().toJson(entity);
				OrderOnlinePayUrlEntity payUrlEntity = new Gson().fromJson(jsonStr, new TypeToken<OrderOnlinePayUrlEntity>() {
				}.getType());
				orderCreateResultCircleQueryTimes = 0;
				setProgressShown(false);
				findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
				EventBus.getDefault().post("refresh_cart_list");
				EventBus.getDefault().post("refresh_pro_list");
				EventBus.getDefault().post("refresh_cart");
				if (TextUtils.equals(payUrlEntity.data.odpNum, "0")) {
					if (TextUtils.equals(payUrlEntity.data.isUrl, "0")) {
						Intent i = new Intent(getActivity(), CommonWebActivity.class);
						i.putExtra("title_name", "银行卡支付");
						i.putExtra("webview_url", payUrlEntity.data.payUrl);
						// The web screen receives a fixed "is_boolean" extra alongside the title
						// and URL.
						i.putExtra("is_boolean", "xxxxx");
						UiUtils.startActivity(getActivity(), i);
						finish();
					} else {
						Intent intent1 = new Intent(NewFillOrderToDSS_PTActivity.this, OrderSubSuccessActivity.class);
						intent1.putExtra("next_msg", orderEntity.data.nextMsg);
						intent1.putExtra("success_msg", orderEntity.data.successMsg);
						startActivity(intent1);
						finish();
					}
				} else {
					Intent i = new Intent(mContext, OnlinePayOdpDividedActivity.class);
					i.putExtra("orderList", (Serializable) payUrlEntity.data.orderList);
					startActivity(i);
					finish();
				}
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, msg);
				orderCreateResultCircleQueryTimes = 0;
			}
		});
	}

	/**
	 * Opens the coupon picker for electronic coupons ("M") of either side. For "PLAT" the usable
	 * value is platform total minus its coupon; for cola it is total minus product coupon minus
	 * electronic coupon, e.g. 200 − 30 − 20 = 150. The pick returns as a FirstEvent.
	 */
	private void goToDjq(String type) {
		Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
		intent.putExtra("GSB_TYPE", "M");
		intent.putExtra("GOODS_TYPE", type);
		intent.putExtra("plat_price", "" + platProdTotalPrice);
		intent.putExtra("pros", prosJson);
		if (TextUtils.equals(type, "PLAT")) {
			intent.putExtra("totlePrice", "" + platProdTotalPrice);
			intent.putExtra("couponId", djjIdsPlat);
			intent.putExtra("useRuleValue", "" + CalcUtils.sub(Double.valueOf(platProdTotalPrice), Double.valueOf(djjPlatAmount)).doubleValue());
		} else {
			intent.putExtra("totlePrice", "" + (CalcUtils.sub(Double.valueOf(colaProdTotalPrice), Double.valueOf(cpjColaAmount))));
			intent.putExtra("couponId", djjIdsCola);
			intent.putExtra("useRuleValue", "" + CalcUtils.sub(CalcUtils.sub(Double.valueOf(colaProdTotalPrice), Double.valueOf(cpjColaAmount)), Double.valueOf(djjColaAmount)).doubleValue());
		}
		// Product-coupon ids are passed for both sides so the picker knows what is already used;
		// the selected-count "amt" is added only for cola.
		intent.putExtra("PRD_COUPON_IDS", cpjIdsCola);
		if (TextUtils.equals(type, "COLA"))
			intent.putExtra("amt", "" + getChooseAmt());
		UiUtils.startActivity(getActivity(), intent);
	}

	/**
	 * Opens the picker for cola product coupons ("P"): the total offered is cola total minus its
	 * electronic coupon, and the usable value also subtracts the current product coupon.
	 */
	private void goToCpj(String type) {
		Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
		intent.putExtra("GSB_TYPE", "P");
		intent.putExtra("GOODS_TYPE", type);
		intent.putExtra("totlePrice", "" + (CalcUtils.sub(Double.valueOf(colaProdTotalPrice), Double.valueOf(djjColaAmount))));
		intent.putExtra("useRuleValue", "" + CalcUtils.sub(CalcUtils.sub(Double.valueOf(colaProdTotalPrice), Double.valueOf(djjColaAmount)), Double.valueOf(cpjColaAmount)));
		intent.putExtra("pros", prosJson);
		intent.putExtra("couponId", cpjIdsCola);
		intent.putExtra("amt", "" + getChooseAmt());
		UiUtils.startActivity(getActivity(), intent);
	}

	/**
	 * Adds the numbers shown in the cola electronic and product labels, counting only labels in
	 * "已选N张" form. Example: "已选3张" and "已选2张" give 5; "可选4张" or "暂无可用" counts 0. The number is cut
	 * between the last "选" and the last "张".
	 */
	private int getChooseAmt() {
		String ding = tvDjqStatusCola.getText().toString();
		String chan = tvProductCouponCola.getText().toString();
		int ding_amt = 0;
		if (!TextUtils.isEmpty(ding)) {
			if (ding.contains("已选")) {
				String count = ding.substring(ding.lastIndexOf("选") + 1, ding.lastIndexOf("张"));
				ding_amt = Integer.parseInt(TextUtils.isEmpty(count) ? "0" : count);
			}
		}
		int chuan_amt = 0;
		if (!TextUtils.isEmpty(chan)) {
			if (chan.contains("已选")) {
				String count = chan.substring(chan.lastIndexOf("选") + 1, chan.lastIndexOf("张"));
				chuan_amt = Integer.parseInt(TextUtils.isEmpty(count) ? "0" : count);
			}
		}
		int allAmt = ding_amt + chuan_amt;
		D.loge("com.veltanex", "FillOrderFragment,选中的代金券+产品券数量===>" + allAmt);
		return allAmt;
	}

	/**
	 * Without yrd_id the ids come from the intent goods via getGoodsId; with yrd_id from the
	 * loaded order's items. Each id is followed by a comma, which requestOrderSubmit later strips.
	 */
	private void getColaGoodsId() {
		colaGoodsId = "";
		if (TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
			for (int i = 0; i < colaGoodsList.size(); i++) {
				colaGoodsId += colaGoodsList.get(i).getGoodsId() + ",";
			}
		} else {
			for (int i = 0; i < data.colaGoodsList.size(); i++) {
				colaGoodsId += data.colaGoodsList.get(i).id + ",";
			}
		}
	}

	/**
	 * Same as getColaGoodsId for platform goods: intent list without yrd_id, loaded order list
	 * with it, each id followed by a comma.
	 */
	private void getPlatGoodsId() {
		platGoodsId = "";
		if (TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
			for (int i = 0; i < platGoodsList.size(); i++) {
				platGoodsId += platGoodsList.get(i).getGoodsId() + ",";
			}
		} else {
			for (int i = 0; i < data.platGoodsList.size(); i++) {
				platGoodsId += data.platGoodsList.get(i).id + ",";
			}
		}
	}
}
