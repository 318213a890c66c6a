/*
 * Shows one order's detail screen. It fetches the order by the code passed in the launching
 * Intent, then sorts the returned items into main goods, gifts, gift coupons, activities and
 * coupons by their type letter. It then fills the status, price, quantity, payment and contact
 * views from that data. The response is cached in mEntity so the two tab labels can re-render
 * either the current or the old item list without a new request, and so the confirm and cancel
 * requests can read the order code. A successful confirm or cancel fetches the detail again, which
 * runs setPageData and orderStatusControl again.
 */
package com.veltanex.leyou_shop.feas.activity.dsd_new;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivityNew;
import com.veltanex.leyou_shop.feas.adapter.CouponChooseStatusListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderDetailGoodsListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderSubActListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderSubFreeCouponListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderSubFreeGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderDelivConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.pop.DsdOrderCancelPopwindow;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新订单详情
 */
public class OrderDetailNewDsdActivity extends BaseHttpActivity {
	/**
	 * Intent extra key the caller must set to the order code; requestOrderDetail reads it and
	 * sends it as orderCode.
	 */
	public final static String ORDER_CODE = "OrderDetailNewDsdActivity_ORDER_CODE";
	/**
	 * Mode flags for setPageData: NORMAL renders orderItemList and ORIGIN renders oldOrderItemList
	 * from the same cached response.
	 */
	private final static String NORMAL = "OrderDetailNewDsdActivity_NORMAL";
	private final static String ORIGIN = "OrderDetailNewDsdActivity_ORIGIN";
	/**
	 * Set only when a detail request returns code 0. Every setPageData call receives this object,
	 * and the confirm and cancel requests read the order code from it.
	 */
	private NewDsdOrderDetailRespEntity mEntity;
	private TextView tvFlowOrderNo, tvOrderStatus, tvOrderStatusDesc, tvOrderXinYongTip, tvConfirmOrderGoods, tvOriginOrderGoods, tvDeliveryTime, tvOrderTime, tvRemarkContent, tvPayType, tvYdName, tvOrderNo,
			tvOrderSuggestNo, tvOrderCreateType;
	private TextView tvOrderTotalAmt;// 未优惠合计
	private TextView tvActualPrice;// 实际支付金额
	private TextView tvMoneyCouponUseSts, tvDiscountCouponUserSts, tvProdCouponUseSts;
	private TextView tvFreeCouponAmt, tvFanliMoneyAmt, tvFanliProdAmt;
	private TextView tehuiPrice;
	private TextView tvOrderProdAmt;//下单产品数量
	private TextView tvFreesProdAmt;//赠品数量
	private TextView tvOrderGrossWeight;//订单总毛重
	private TextView tvGoodsListCntrl;
	private RecyclerView recvGoodsList, recvFreeGoodsList, recvFreeCouponList;
	private TextView tvStoreName, tvStoreOwnerAndPhone, tvStoreAddr;
	private DsdOrderCancelPopwindow popwindow;
	/**
	 * Number of main goods rows shown while folded; only lists longer than this get the
	 * expand/collapse control.
	 */
	private static final int FOLD_COUNT = 2;

	private DtcOrderSubActListAdapter actListAdapter;
	/**
	 * Buckets refilled by setPageData on every render. actList and couponDetail are handed by
	 * reference to ListView adapters in onCreate, so they are cleared and refilled in place and
	 * followed by notifyDataSetChanged, never reassigned.
	 */
	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> actList = new ArrayList<>();
	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeGoodsList = new ArrayList<>();
	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeCouponsList = new ArrayList<>();
	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail = new ArrayList<>();
	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsList = new ArrayList<>();
	/**
	 * Visible slice of mainGoodsList: the first FOLD_COUNT entries while folded, every entry while
	 * expanded.
	 */
	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsListShowing = new ArrayList<>();
	private DtcOrderDetailGoodsListAdapter goodsListAdapter;
	private DtcOrderSubFreeGoodsListAdapter goodsFreeListAdapter;
	private DtcOrderSubFreeCouponListAdapter goodsFreeCouponListAdapter;
	private ListView lvActListOrderTake, lvDetail;
	private CouponChooseStatusListAdapter couponChooseStatusListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_new_dsd);
		setActionBarTitle("订单详情");

		tvStoreName = (TextView) findViewById(R.id.tv_store_name);
		tvStoreOwnerAndPhone = (TextView) findViewById(R.id.tv_store_owner_and_phone);
		tvStoreAddr = (TextView) findViewById(R.id.tv_store_addr);

		tvYdName = (TextView) findViewById(R.id.tv_yd_name);

		tvConfirmOrderGoods = (TextView) findViewById(R.id.tv_confirm_order_goods);
		tvOriginOrderGoods = (TextView) findViewById(R.id.tv_origin_order_goods);
		recvGoodsList = (RecyclerView) findViewById(R.id.recv_goods_list);
		tvGoodsListCntrl = (TextView) findViewById(R.id.tv_goods_spread_and_fold);
		recvFreeGoodsList = (RecyclerView) findViewById(R.id.recv_free_goods_list);
		recvFreeCouponList = (RecyclerView) findViewById(R.id.recv_free_coupon_list);

		tvOrderCreateType = (TextView) findViewById(R.id.tv_order_create_type);
		tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
		tvOrderSuggestNo = (TextView) findViewById(R.id.tv_suggest_order_no);
		tvFlowOrderNo = (TextView) findViewById(R.id.tv_flow_order_no);
		tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
		tvPayType = (TextView) findViewById(R.id.tv_pay_type);
		tvDeliveryTime = (TextView) findViewById(R.id.tv_delivery_time);
		tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
		tvOrderStatusDesc = (TextView) findViewById(R.id.tv_order_status_desc);
		tvOrderXinYongTip = (TextView) findViewById(R.id.tv_order_xin_yong_tip);
		tvRemarkContent = (TextView) findViewById(R.id.tv_remark_content);

		lvDetail = (ListView) findViewById(R.id.lv_coupon_detail);
		tvOrderTotalAmt = (TextView) findViewById(R.id.tv_order_total_amt);

		lvActListOrderTake = (ListView) findViewById(R.id.lv_act_list_order_take);
		tvMoneyCouponUseSts = (TextView) findViewById(R.id.tv_money_coupon_use_sts);
		tvDiscountCouponUserSts = (TextView) findViewById(R.id.tv_discount_coupon_use_sts);
		tvProdCouponUseSts = (TextView) findViewById(R.id.tv_product_coupon_use_sts);
		tvFreeCouponAmt = (TextView) findViewById(R.id.tv_free_coupon_amt);
		tvFanliMoneyAmt = (TextView) findViewById(R.id.tv_fanli_amt);
		tvFanliProdAmt = (TextView) findViewById(R.id.tv_fanchanpin_amt);
		tehuiPrice = (TextView) findViewById(R.id.tv_order_tehui_price);
		tvOrderProdAmt = (TextView) findViewById(R.id.tv_chanpin_amt);
		tvFreesProdAmt = (TextView) findViewById(R.id.tv_zengpin_amt);
		tvActualPrice = (TextView) findViewById(R.id.tv_order_actual_price);
		tvOrderGrossWeight = (TextView) findViewById(R.id.tv_order_gross_weight);

		// Each layout manager returns false from canScrollVertically, so none of these three lists
		// scrolls vertically on its own.
		recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		recvFreeGoodsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		recvFreeCouponList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});

		// Adapters start empty here; setPageData later pushes each bucket into them through
		// replaceData.
		goodsListAdapter = new DtcOrderDetailGoodsListAdapter(getActivity());
		recvGoodsList.setAdapter(goodsListAdapter);
		goodsFreeListAdapter = new DtcOrderSubFreeGoodsListAdapter(getActivity());
		recvFreeGoodsList.setAdapter(goodsFreeListAdapter);
		goodsFreeCouponListAdapter = new DtcOrderSubFreeCouponListAdapter(getActivity());
		recvFreeCouponList.setAdapter(goodsFreeCouponListAdapter);

		// Both ListView adapters receive the field lists themselves, which is why setPageData
		// mutates those lists instead of assigning new ones.
		actListAdapter = new DtcOrderSubActListAdapter(getActivity(), actList);
		lvActListOrderTake.setAdapter(actListAdapter);

		couponChooseStatusListAdapter = new CouponChooseStatusListAdapter(getActivity(), couponDetail);
		lvDetail.setAdapter(couponChooseStatusListAdapter);

		// Listeners are attached before the request; the request is asynchronous and renders the
		// page through setPageData when it succeeds.
		setListeners();

		requestOrderDetail();

	}

	/**
	 * The two labels work as a tab pair. Tapping one gives it the red text and outlined
	 * background, clears the other's background, and re-renders from the cached mEntity in NORMAL
	 * or ORIGIN mode without a network call.
	 */
	private void setListeners() {
		tvConfirmOrderGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvConfirmOrderGoods.setTextColor(getResources().getColor(R.color.red_ed2d32));
				tvConfirmOrderGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);

				tvOriginOrderGoods.setTextColor(getResources().getColor(R.color.comment_text_color));
				tvOriginOrderGoods.setBackground(null);

				setPageData(mEntity, NORMAL);
			}
		});
		tvOriginOrderGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvConfirmOrderGoods.setTextColor(getResources().getColor(R.color.comment_text_color));
				tvConfirmOrderGoods.setBackground(null);

				tvOriginOrderGoods.setTextColor(getResources().getColor(R.color.red_ed2d32));
				tvOriginOrderGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);

				setPageData(mEntity, ORIGIN);
			}
		});
	}

	/**
	 * Sends customerId from AppContext and orderCode from the launching Intent. The progress
	 * indicator is hidden on both success and failure. Code 0 caches the response and renders it
	 * in NORMAL mode; any other code only shows entity.message, leaving earlier data on screen.
	 * Confirm and cancel call this again to refresh the page.
	 */
	private void requestOrderDetail() {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("customerId", AppContext.getInstance().getColaNum());
		params.put("orderCode", getIntent().getStringExtra(ORDER_CODE));
		RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderDetail.class).getCall(params).enqueue(new MyCleanRetrfitCallback<NewDsdOrderDetailRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(NewDsdOrderDetailRespEntity entity) {
				setProgressShown(false);
				if (entity.code == 0) {
					mEntity = entity;
					setPageData(entity, NORMAL);
				} else {
					UiUtils.showCrouton(getActivity(), entity.message);
				}
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), msg);
			}
		});
	}

	/**
	 * Every bucket is cleared first, so repeated calls from a tab switch or a refresh never add
	 * duplicate rows. The normal argument selects orderItemList or oldOrderItemList, and a null
	 * list counts as empty.
	 */
	private void setPageData(NewDsdOrderDetailRespEntity entity, String normal) {
		mainGoodsList.clear();
		mainGoodsListShowing.clear();
		freeCouponsList.clear();
		freeGoodsList.clear();
		actList.clear();
		couponDetail.clear();
		//新老数据分类
		List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> allList = new ArrayList<>();

		if (TextUtils.equals(normal, NORMAL)) {
			if (entity.data.orderItemList != null) {
				allList.addAll(entity.data.orderItemList);
			}
		} else {
			if (entity.data.oldOrderItemList != null) {
				allList.addAll(entity.data.oldOrderItemList);
			}
		}

		// Each item lands in at most one bucket by its type letter, and types that match no branch
		// are dropped. Type N items go into no list, but an empty amount or discountPrice on them
		// is overwritten with "0" on the shared item object.
		if (allList.size() > 0) {
			for (int i = 0; i < allList.size(); i++) {
				if (TextUtils.equals(allList.get(i).type, "Z")) {//主订单
					mainGoodsList.add(allList.get(i));
				} else if (TextUtils.equals(allList.get(i).type, "D")) {//赠品
					freeGoodsList.add(allList.get(i));
				} else if (TextUtils.equals(allList.get(i).type, "E") || TextUtils.equals(allList.get(i).type, "F") || TextUtils.equals(allList.get(i).type, "G")) {//赠券
					freeCouponsList.add(allList.get(i));
				} else if (TextUtils.equals(allList.get(i).type, "A") || TextUtils.equals(allList.get(i).type, "B") || TextUtils.equals(allList.get(i).type, "C")) {//活动
					actList.add(allList.get(i));
				} else if (TextUtils.equals(allList.get(i).type, "H") || TextUtils.equals(allList.get(i).type, "I") || TextUtils.equals(allList.get(i).type, "J")) {//优惠券
					couponDetail.add(allList.get(i));
				} else if (TextUtils.equals(allList.get(i).type, "N")) {
					if (TextUtils.isEmpty(allList.get(i).amount)) {
						allList.get(i).amount = "0";
					}
					if (TextUtils.isEmpty(allList.get(i).discountPrice)) {
						allList.get(i).discountPrice = "0";
					}
				}
			}
		}
		// couponDetail is already shared with this adapter, so a notify is enough; the
		// RecyclerView adapters take their lists through replaceData.
		couponChooseStatusListAdapter.notifyDataSetChanged();
		// The main goods adapter first gets the full list, then is replaced below by the folded or
		// unfolded slice.
		goodsListAdapter.replaceData(mainGoodsList);
		goodsFreeListAdapter.replaceData(freeGoodsList);
		goodsFreeCouponListAdapter.replaceData(freeCouponsList);

		// With 5 main goods the control shows the expand label and down arrow, and only items 0
		// and 1 are shown. With 2 or fewer the control is hidden and every item is shown. Each
		// render therefore starts folded.
		if (mainGoodsList.size() > FOLD_COUNT) {
			tvGoodsListCntrl.setVisibility(View.VISIBLE);
			tvGoodsListCntrl.setText("展开");
			Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
			tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			mainGoodsListShowing.addAll(mainGoodsList.subList(0, FOLD_COUNT));
		} else {
			tvGoodsListCntrl.setVisibility(View.GONE);
			mainGoodsListShowing.addAll(mainGoodsList);
		}
		goodsListAdapter.replaceData(mainGoodsListShowing);
		// A new listener replaces the old one on each render. It decides by the current label: the
		// collapse label folds back to FOLD_COUNT rows, any other label expands to all rows. The
		// control is GONE when there are FOLD_COUNT or fewer items, so the subList call only runs
		// on a longer list.
		tvGoodsListCntrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.equals(tvGoodsListCntrl.getText().toString(), "收起")) {
					tvGoodsListCntrl.setText("展开");
					Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
					tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					mainGoodsListShowing.clear();
					mainGoodsListShowing.addAll(mainGoodsList.subList(0, FOLD_COUNT));
				} else {
					tvGoodsListCntrl.setText("收起");
					Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
					tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					mainGoodsListShowing.clear();
					mainGoodsListShowing.addAll(mainGoodsList);
				}
				goodsListAdapter.replaceData(mainGoodsListShowing);
			}
		});

		// actList is shared with its adapter, so only a notify is needed after the refill.
		actListAdapter.notifyDataSetChanged();

		// 创建类型
		if (TextUtils.isEmpty(entity.data.orderType)) {
			findViewById(R.id.ll_order_create_type).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_order_create_type).setVisibility(View.VISIBLE);
			// Each known order type code maps to a fixed label. An unknown non-empty code keeps
			// the row visible but with empty text.
			if (TextUtils.equals(entity.data.orderType, "ZZXD")) {
				tvOrderCreateType.setText("自主下单");
			} else if (TextUtils.equals(entity.data.orderType, "JYDD")) {
				tvOrderCreateType.setText("建议订单");
			} else if (TextUtils.equals(entity.data.orderType, "HTLD")) {
				tvOrderCreateType.setText("后台录单");
			} else if (TextUtils.equals(entity.data.orderType, "LQDD")) {
				tvOrderCreateType.setText("临期订单");
			} else {
				tvOrderCreateType.setText("");
			}
		}

		// Copied straight from the response; owner name and phone share one view, separated by a
		// space.
		tvOrderNo.setText(entity.data.orderCode);
		tvOrderTime.setText(entity.data.createTime);
		tvStoreName.setText(entity.data.customerName);
		tvStoreOwnerAndPhone.setText(entity.data.linkMan + " " + entity.data.customerPhone);
		tvStoreAddr.setText(entity.data.customerAddress);

		// With an empty status the action buttons keep whatever visibility and listeners they had
		// before.
		if (!TextUtils.isEmpty(entity.data.orderStatus)) {
			orderStatusControl(entity.data);
		}

		if (TextUtils.isEmpty(entity.data.hintMessage)) {
			tvOrderXinYongTip.setVisibility(View.GONE);
		} else {
			tvOrderXinYongTip.setVisibility(View.VISIBLE);
			tvOrderXinYongTip.setText(entity.data.hintMessage);
		}

		// The delivery-time view is filled with customerAddress. The empty case hides its
		// container, and the non-empty branch leaves the container's visibility unchanged.
		if (TextUtils.isEmpty(entity.data.customerAddress)) {
			findViewById(R.id.ll_delivery_time_container).setVisibility(View.GONE);
		} else {
			tvDeliveryTime.setText(entity.data.customerAddress);
		}
		if (TextUtils.isEmpty(entity.data.orderRemark)) {
			findViewById(R.id.ll_remark).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
			tvRemarkContent.setText(entity.data.orderRemark);
		}

		//未优惠合计计算
		double invoiceTotalPrice = 0;
		// Fallback total: sums invoiceTotalPrice over main goods, writing "0" into empty fields.
		// It is shown only when the server's totalPrice is empty. For example, "10.5", "" and "4"
		// sum to 14.5. A non-numeric value makes parseDouble throw.
		for (int i = 0; i < mainGoodsList.size(); i++) {
			if (TextUtils.isEmpty(mainGoodsList.get(i).invoiceTotalPrice)) {
				mainGoodsList.get(i).invoiceTotalPrice = "0";
			}
			invoiceTotalPrice = invoiceTotalPrice + Double.parseDouble(mainGoodsList.get(i).invoiceTotalPrice);
		}
		String totalPrice = entity.data.totalPrice;
		if (TextUtils.isEmpty(totalPrice)) {
			totalPrice = String.valueOf(invoiceTotalPrice);
		}
		tvOrderTotalAmt.setText(getString(R.string.symbols_price) + PriceTool.format(totalPrice));

		// Fallback paid amount: the sum of actualPrice times amount per main item, via
		// CalcUtils.multiply. For example, 3.5 × 2 plus 1 × 4 gives 11.0. It is used only when
		// entity.data.actualPrice is empty, and empty fields become "0" first.
		double orderPayPrice = 0;
		for (int i = 0; i < mainGoodsList.size(); i++) {
			if (TextUtils.isEmpty(mainGoodsList.get(i).actualPrice)) {
				mainGoodsList.get(i).actualPrice = "0";
			}
			if (TextUtils.isEmpty(mainGoodsList.get(i).amount)) {
				mainGoodsList.get(i).amount = "0";
			}
			orderPayPrice = orderPayPrice + CalcUtils.multiply(Double.parseDouble(mainGoodsList.get(i).actualPrice), Double.parseDouble(mainGoodsList.get(i).amount));

		}
		String actualPrice = entity.data.actualPrice;
		if (TextUtils.isEmpty(actualPrice)) {
			actualPrice = String.valueOf(orderPayPrice);
		}
		tvActualPrice.setText(getString(R.string.symbols_price) + PriceTool.format(actualPrice));

		// Each gift header follows its own bucket. The whole gift block is hidden only when both
		// buckets are empty.
		if (freeGoodsList.size() == 0) {//赠品控制显示
			findViewById(R.id.tv_text_zengpin).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_text_zengpin).setVisibility(View.VISIBLE);
		}

		if (freeCouponsList.size() == 0) {//赠券控制显示
			findViewById(R.id.tv_text_zengquan).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_text_zengquan).setVisibility(View.VISIBLE);
		}

		if (freeGoodsList.size() == 0 && freeCouponsList.size() == 0) {
			findViewById(R.id.ll_gift).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_gift).setVisibility(View.VISIBLE);
		}

		// The discount row appears only for a non-empty preferencePrice that parses to non-zero,
		// and it is shown with a leading minus sign. A value of "0" or "0.00" hides it.
		if (!TextUtils.isEmpty(entity.data.preferencePrice) && Double.parseDouble(entity.data.preferencePrice) != 0) {
			findViewById(R.id.ll_tehui).setVisibility(View.VISIBLE);
			tehuiPrice.setText("-" + getString(R.string.symbols_price) + PriceTool.format(entity.data.preferencePrice));
		} else {
			findViewById(R.id.ll_tehui).setVisibility(View.GONE);
		}

		//赠品数量，不含单位
		double freesProdAmt = 0;
		// Sums gift amounts, with empty amounts treated as "0", then truncates to int before the
		// unit is appended. For example, 1.5 plus 2 shows as 3.
		if (freeGoodsList != null && freeGoodsList.size() > 0) {
			for (int i = 0; i < freeGoodsList.size(); i++) {
				if (TextUtils.isEmpty(freeGoodsList.get(i).amount)) {
					freeGoodsList.get(i).amount = "0";
				}
				freesProdAmt = freesProdAmt + Double.parseDouble(freeGoodsList.get(i).amount);
			}
		}
		tvFreesProdAmt.setText((int) freesProdAmt + "箱");

		//赠券数量，不含单位
		double freeCouponsAmt = 0;
		// Sums gift coupon amounts the same way. The row is hidden when the sum is 0; otherwise,
		// for example, amounts 2 and 1 show 3 with the sheet unit.
		if (freeCouponsList != null && freeCouponsList.size() > 0) {
			for (int i = 0; i < freeCouponsList.size(); i++) {
				if (TextUtils.isEmpty(freeCouponsList.get(i).amount)) {
					freeCouponsList.get(i).amount = "0";
				}
				freeCouponsAmt = freeCouponsAmt + Double.parseDouble(freeCouponsList.get(i).amount);
			}
		}

		if (freeCouponsAmt == 0) {
			findViewById(R.id.ll_zeng_quan).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_zeng_quan).setVisibility(View.VISIBLE);
			tvFreeCouponAmt.setText((int) freeCouponsAmt + "张");
		}

		//主商品汇总数量，不含单位
		double goodsProdAmt = 0;
		// Sums main goods amounts. For HTLD orders this sum is not shown; the server's
		// productNumView text is shown instead.
		if (mainGoodsList != null && mainGoodsList.size() > 0) {
			for (int i = 0; i < mainGoodsList.size(); i++) {
				if (TextUtils.isEmpty(mainGoodsList.get(i).amount)) {
					mainGoodsList.get(i).amount = "0";
				}
				goodsProdAmt = goodsProdAmt + Double.parseDouble(mainGoodsList.get(i).amount);
			}
		}
		// Visibility depends on the summed quantity rather than on the bucket size, so gift items
		// whose amounts add to zero still hide this row.
		if (freesProdAmt == 0) {
			findViewById(R.id.ll_zeng_pin).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_zeng_pin).setVisibility(View.VISIBLE);
		}
		if (TextUtils.equals(entity.data.orderType, "HTLD")) {
			tvOrderProdAmt.setText(entity.data.productNumView);
		} else {
			tvOrderProdAmt.setText((int) goodsProdAmt + "箱");
		}

		// Hidden on every render regardless of the data.
		findViewById(R.id.ll_delivery_container).setVisibility(View.GONE);//隐藏配送信息
		tvYdName.setText(entity.data.salesman);
		// The listener captures this render's entity, and each later render rebinds it to the
		// newer response. An empty salesmanPhone shows a notice instead of dialling.
		findViewById(R.id.iv_phone_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(entity.data.salesmanPhone)) {
					UiUtils.showCrouton(getActivity(), "暂无联系方式");
				} else {
					UiUtils.call1(getActivity(), entity.data.salesmanPhone);
				}
			}
		});

		// The flow-number row starts hidden and is shown, together with payNo, only for pay types
		// 4 and 5. An unknown payType leaves tvPayType with its earlier text.
		findViewById(R.id.ll_flow_no_container).setVisibility(View.GONE);
		if (TextUtils.equals(entity.data.payType, "1")) {
			tvPayType.setText("货到付款");
		} else if (TextUtils.equals(entity.data.payType, "2")) {
			tvPayType.setText("信用支付");
		} else if (TextUtils.equals(entity.data.payType, "3")) {
			tvPayType.setText("预付款支付");
		} else if (TextUtils.equals(entity.data.payType, "4")) {
			tvPayType.setText("在线支付");
			findViewById(R.id.ll_flow_no_container).setVisibility(View.VISIBLE);
			tvFlowOrderNo.setText(entity.data.payNo);
		} else if (TextUtils.equals(entity.data.payType, "5")) {
			tvPayType.setText("公对公付款");
			findViewById(R.id.ll_flow_no_container).setVisibility(View.VISIBLE);
			tvFlowOrderNo.setText(entity.data.payNo);
		}

		// Weight gets a KG suffix; an empty value clears the view.
		tvOrderGrossWeight.setText(!TextUtils.isEmpty(entity.data.grossWeight) ? entity.data.grossWeight + "(KG)" : "");
	}


	/**
	 * Shows the action bar, then sets up the pay, cancel and confirm buttons and the status label
	 * from the server flags. It is only called from setPageData with a non-empty orderStatus, so
	 * each refresh rebinds every listener to the new data.
	 */
	private void orderStatusControl(NewDsdOrderDetailRespEntity.DataBean data) {
		findViewById(R.id.ll_order_actions).setVisibility(View.VISIBLE);
		if (data.payBtn) {//支付
			findViewById(R.id.tv_action_order_pay).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_action_order_pay).setVisibility(View.GONE);
		}
		// Opens one of two pay-type screens depending on the isOpenICBC preference, which defaults
		// to false. It passes the order code and "1" under the delivering-pay key;
		// requestOrderConfirm passes "2" under the same key.
		findViewById(R.id.tv_action_order_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
					intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
				} else {
					intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
				}
				intent.putExtra("ord_id", data.orderCode);
				intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");
				startActivity(intent);
			}
		});
		// The cancel button's visibility follows the cancelBtn flag.
		if (data.cancelBtn) {//取消订单
			findViewById(R.id.tv_dfh_action_order_cancel).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_dfh_action_order_cancel).setVisibility(View.GONE);
		}
		// The popup is kept in a field so its submit callback can dismiss it before sending
		// requestCancel with the entered reason. It is anchored to the rl_order_list_container
		// view at offset 0,0.
		findViewById(R.id.tv_dfh_action_order_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindow = new DsdOrderCancelPopwindow(getActivity(), new DsdOrderCancelPopwindow.PopSubListener() {
					@Override
					public void onSub(String reason) {
						popwindow.dismiss();
						requestCancel(reason);
					}
				});
				popwindow.showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), Gravity.NO_GRAVITY, 0, 0);
			}
		});

		TextView tvConfirm = (TextView) findViewById(R.id.tv_action_order_confirm);//确认
		// confirmBtn: 1 确认签收, 2 确认拒收, 3 支付货款
		if (TextUtils.isEmpty(data.confirmBtn)) {
			tvConfirm.setVisibility(View.GONE);
		} else {
			// A non-empty confirmBtn value other than 1, 2 or 3 shows the button but keeps its
			// previous text.
			tvConfirm.setVisibility(View.VISIBLE);
			if (TextUtils.equals("1", data.confirmBtn)) {
				tvConfirm.setText("确认签收");
			} else if (TextUtils.equals("2", data.confirmBtn)) {
				tvConfirm.setText("确认拒收");
			} else if (TextUtils.equals("3", data.confirmBtn)) {
				tvConfirm.setText("支付货款");
			}
		}
		// The click branches on the button's current text, not on data.confirmBtn. Each case opens
		// a two-button dialog, and only the right button sends requestOrderConfirm; the left
		// button does nothing. Text that matches none of the three labels does nothing.
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.equals(tvConfirm.getText().toString(), "确认签收")) {
					UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认收货", "是否" + tvConfirm.getText().toString() + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
						@Override
						public void rightClickListener() {
							requestOrderConfirm();
						}

						@Override
						public void leftClickListener() {

						}
					});
				} else if (TextUtils.equals(tvConfirm.getText().toString(), "确认拒收")) {
					UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认拒收", "是否" + tvConfirm.getText().toString() + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
						@Override
						public void rightClickListener() {
							requestOrderConfirm();
						}

						@Override
						public void leftClickListener() {

						}
					});
				} else if (TextUtils.equals(tvConfirm.getText().toString(), "支付货款")) {
					UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认支付", "是否确认" + tvConfirm.getText().toString() + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
						@Override
						public void rightClickListener() {
							requestOrderConfirm();
						}

						@Override
						public void leftClickListener() {

						}
					});
				}
			}
		});

		// The container with id ll_goods_switch_tag_container is shown only when oldOrderItemList
		// has entries.
		if (data.oldOrderItemList != null && data.oldOrderItemList.size() > 0) {
			findViewById(R.id.ll_goods_switch_tag_container).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_goods_switch_tag_container).setVisibility(View.GONE);
		}

		// Each listed status code sets its label and uses the server's content as the description.
		// An unmatched code hides the action bar shown at the start of this method and clears the
		// description, leaving tvOrderStatus unchanged.
		if (!TextUtils.isEmpty(data.orderStatus)) {
			switch (data.orderStatus) {
				case "100":
					tvOrderStatus.setText("待支付");
					tvOrderStatusDesc.setText(data.content);
					break;
				case "1":
					tvOrderStatus.setText("待发货");
					tvOrderStatusDesc.setText(data.content);
					break;
				case "2":
					tvOrderStatus.setText("待收货");
					tvOrderStatusDesc.setText(data.content);
					break;
				case "4":
					tvOrderStatus.setText("已完成");
					tvOrderStatusDesc.setText(data.content);
					break;
				case "5":
					tvOrderStatus.setText("已取消");
					tvOrderStatusDesc.setText(data.content);
					break;
				case "3":
					tvOrderStatus.setText("已退款");
					tvOrderStatusDesc.setText(data.content);
					break;
				default:
					findViewById(R.id.ll_order_actions).setVisibility(View.GONE);
					tvOrderStatusDesc.setText("");
					break;
			}
		}

		// data and mEntity.data are the same object here, because setPageData is always passed
		// mEntity. The distribution list is attached as a Serializable extra only when it is
		// non-null.
		findViewById(R.id.tv_action_order_delivery_info_page).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DtcDeliveryDirectTypeOrderDeliveryInfoActivity.class);
				if (data.distributionList != null) {
					intent.putExtra("DtcDeliveryDirectTypeOrderDeliveryInfoActivity_DELIVERY_INFO_PASS_KEY", (Serializable) mEntity.data.distributionList);
				}
				startActivity(intent);
			}
		});
	}

	//确认收货
	private void requestOrderConfirm() {
		// Sends orderCode and backOrderType from the cached mEntity. Code 0 shows the message and
		// fetches the detail again. Code 1000 opens a pay-type screen chosen by the isOpenICBC
		// preference, with "2" under the delivering-pay key. Any other code only shows the
		// message.
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("orderCode", mEntity.data.orderCode);
		params.put("backOrderType", mEntity.data.backOrderType);
		RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderDelivConfirm.class).getCall(params).enqueue(new MyCleanRetrfitCallback<NewDsdOrderDelivConfirmRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(NewDsdOrderDelivConfirmRespEntity entity) {
				setProgressShown(false);
				if (entity.code == 0) {
					UiUtils.showCrouton(getActivity(), entity.message);
					//刷新当前页面，不需要关闭
					requestOrderDetail();
				} else if (entity.code == 1000) {
					Intent intent;
					if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
						intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
					} else {
						intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
					}
					intent.putExtra("ord_id", mEntity.data.orderCode);
					intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");
					startActivity(intent);
				} else {
					UiUtils.showCrouton(getActivity(), entity.message);
				}
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, msg);
			}
		});
	}

	//取消订单
	private void requestCancel(String reason) {
		// Sends the factory code, order code, the popup's reason, cancelType "1" and customerId.
		// On code 0 it shows a success notice and fetches the detail again so the status and
		// buttons update; other codes only show the message.
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("factoryCode", AppContext.getInstance().getZzsaleorg());
		params.put("orderCode", mEntity.data.orderCode);
		params.put("cancelRemark", reason);
		params.put("cancelType", "1");
		params.put("customerId", AppContext.getInstance().getColaNum());
		RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderCancel.class).getCall(params).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity entity) {
				setProgressShown(false);
				if (entity.code == 0) {
					UiUtils.showCrouton(getActivity(), "取消成功");
					requestOrderDetail();
				} else {
					UiUtils.showCrouton(getActivity(), entity.message);
				}
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, msg);
			}
		});
	}
}
