/*
 * Shows the goods of a stock-back order for sign-off and submits the confirmation. onCreate binds
 * the views and adapters, then sends the settlement request. A successful response is stored in
 * confirmInitialData and its showOrderItemList is sorted by type code into five display lists. A
 * coupon choice arriving over EventBus sets userCouponId and repeats the settlement request. The
 * confirm button sends the verify request, which needs a prior successful settlement; verify then
 * opens a pay type screen when more money is due, or just finishes.
 */
package com.veltanex.leyou_shop.feas.activity.dtc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.DtcCouponChooseStatusListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderConfirmActListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderConfirmFreeCouponListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderConfirmFreeGoodsListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderConfirmGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderStockBackConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderStockBackSettleRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DtcOrderConfirmGoodsActivity extends BaseHttpActivity {

	/**
	 * Intent extra key for the serialized order DataBean. Its payType decides whether the confirm
	 * button does anything.
	 */
	public static final String SOURCE_ORDER_ENTITY = "DtcOrderConfirmGoodsActivity_SOURCE_ORDER_ENTITY";

	/**
	 * Intent extra key for the back order code. Only the settlement request sends it.
	 */
	public static final String BACK_ORDER_CODE = "DtcOrderConfirmGoodsActivity_BACK_ORDER_CODE";

	/**
	 * Intent extra key for the order code. Both requests send it, and it is forwarded as ord_id to
	 * the pay type screen.
	 */
	public static final String ORDER_CODE = "DtcOrderConfirmGoodsActivity_ORDER_CODE";

	public static final String CAN_CHOOSE_COUPON = "DtcOrderConfirmGoodsActivity_CAN_CHOOSE_COUPON";

	private RecyclerView recvGoodsList;
	private RecyclerView recvFreeGoodsList;
	private RecyclerView recvFreeCouponList;

	private TextView tvOrderTotalAmt;
	private TextView tvFreeCouponAmt;
	private TextView tvFanliMoneyAmt;
	private TextView tvFanliProdAmt;
	private TextView tvOrderProdAmt;
	private TextView tvFreesProdAmt;

	private ListView lvActListOrderTake;
	private ListView lvDetail;

	private TextView tvSuggestOrderNo;
	private TextView tvPayType;
	private TextView tvDescMoneyDesc;
	private TextView tvPayAmt;
	private TextView tvDiscountAmt;
	private TextView tvConfirmAction;

	private DtcOrderConfirmGoodsListAdapter goodsListAdapter;
	private DtcOrderConfirmFreeGoodsListAdapter goodsFreeListAdapter;
	private DtcOrderConfirmFreeCouponListAdapter goodsFreeCouponListAdapter;
	private DtcOrderConfirmActListAdapter actListAdapter;

	private DtcCouponChooseStatusListAdapter couponChooseStatusListAdapter;

	/**
	 * Holds the data from the last successful settlement. It stays null until the first success,
	 * and the verify request does nothing while it is null. Verify sends its orderItemList, not
	 * the displayed showOrderItemList.
	 */
	private DtcOrderStockBackSettleRespEntity.DataBean confirmInitialData;

	/**
	 * Holds one id or comma-separated ids. While it is "default", both requests omit userCouponId
	 * and still send whetherUseCoupon "use". An empty value sends an empty list with "noUse".
	 */
	private String userCouponId = "default";/*默认优惠券id*/

	/**
	 * The five lists below are refilled by type code on each settlement. actList and couponDetail
	 * are the same instances given to their ListView adapters, so they must be cleared and
	 * refilled, never reassigned.
	 */
	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> actList = new ArrayList<>();

	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeGoodsList = new ArrayList<>();

	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeCouponsList = new ArrayList<>();

	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail = new ArrayList<>();

	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsList = new ArrayList<>();

	private DtcOrderDetailRespEntity.DataBean orderEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dtc_order_confirm_goods);
		setActionBarTitle("确认签收商品");

		EventBus.getDefault().register(this);

		orderEntity = (DtcOrderDetailRespEntity.DataBean) (getIntent().getSerializableExtra(SOURCE_ORDER_ENTITY));

		recvGoodsList = (RecyclerView) findViewById(R.id.recv_goods_list);
		recvFreeGoodsList = (RecyclerView) findViewById(R.id.recv_free_goods_list);
		recvFreeCouponList = (RecyclerView) findViewById(R.id.recv_free_coupon_list);

		// Each of the three layout managers reports that it cannot scroll vertically, so none of
		// these lists scrolls on its own.
		recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		recvFreeGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		recvFreeCouponList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});

		tvOrderTotalAmt = (TextView) findViewById(R.id.tv_order_total_amt);

		lvActListOrderTake = (ListView) findViewById(R.id.lv_act_list_order_take);
		lvDetail = (ListView) findViewById(R.id.lv_coupon_detail);
		tvFreeCouponAmt = (TextView) findViewById(R.id.tv_free_coupon_amt);
		tvFanliMoneyAmt = (TextView) findViewById(R.id.tv_fanli_amt);
		tvFanliProdAmt = (TextView) findViewById(R.id.tv_fanchanpin_amt);
		tvOrderProdAmt = (TextView) findViewById(R.id.tv_chanpin_amt);
		tvFreesProdAmt = (TextView) findViewById(R.id.tv_zengpin_amt);

		tvSuggestOrderNo = (TextView) findViewById(R.id.tv_suggest_order_no);
		tvPayType = (TextView) findViewById(R.id.tv_pay_type);
		tvDescMoneyDesc = (TextView) findViewById(R.id.tv_text_money_desc);
		tvPayAmt = (TextView) findViewById(R.id.tv_money_pay);
		tvDiscountAmt = (TextView) findViewById(R.id.tv_money_discount);
		tvConfirmAction = (TextView) findViewById(R.id.tv_confirm_this_order);

		goodsListAdapter = new DtcOrderConfirmGoodsListAdapter(getActivity());
		recvGoodsList.setAdapter(goodsListAdapter);

		goodsFreeListAdapter = new DtcOrderConfirmFreeGoodsListAdapter(getActivity());
		recvFreeGoodsList.setAdapter(goodsFreeListAdapter);

		goodsFreeCouponListAdapter = new DtcOrderConfirmFreeCouponListAdapter(getActivity());
		recvFreeCouponList.setAdapter(goodsFreeCouponListAdapter);

		actListAdapter = new DtcOrderConfirmActListAdapter(getActivity(), actList);
		lvActListOrderTake.setAdapter(actListAdapter);

		couponChooseStatusListAdapter = new DtcCouponChooseStatusListAdapter(getActivity(), couponDetail);
		lvDetail.setAdapter(couponChooseStatusListAdapter);

		tvConfirmAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only payType "4" or "1" on the intent's order sends the verify request. Any
				// other value makes the click do nothing.
				if (TextUtils.equals("4", orderEntity.payType)) {
					// 线上支付的话，去申请退货
					requestVerifyBackOrder();
				} else if (TextUtils.equals("1", orderEntity.payType)) {
					// 货到付款的话，也是去申请退货
					requestVerifyBackOrder();
				}
			}
		});

		// This first load runs with userCouponId still "default", so no coupon ids are sent.
		requestConfirmGoodsContent();
	}

	/**
	 * 确认申请退货
	 */
	private void requestVerifyBackOrder() {
		// Returns without feedback if the button is clicked before any settlement has succeeded.
		if (confirmInitialData == null) {
			return;
		}
		setProgressShown(true);

		Map<String, Object> map = new HashMap<>();
		map.put("orderCode", getIntent().getStringExtra(ORDER_CODE));
		map.put("orderItemList", confirmInitialData.orderItemList);

		// Builds the same id list as the settlement request, so the two must be kept in step. For
		// example "a,b" gives ["a","b"] and "a" gives ["a"].
		if (!TextUtils.equals(userCouponId, "default")) {
			List<String> stringList = new ArrayList<>();
			if (!TextUtils.isEmpty(userCouponId)) {
				if (!userCouponId.contains(",")) {
					stringList.add(userCouponId);
				} else {
					stringList.addAll(Arrays.asList(userCouponId.split(",")));
				}
			}
			map.put("userCouponId", stringList);
		}

		// Checks the raw value, so the sentinel "default" counts as non-empty and sends "use".
		if (TextUtils.isEmpty(userCouponId)) {
			map.put("whetherUseCoupon", "noUse");
		} else {
			map.put("whetherUseCoupon", "use");
		}

		RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderStockBackVerify.class).getCall(map).enqueue(new MyCleanRetrfitCallback<DtcOrderStockBackConfirmRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(DtcOrderStockBackConfirmRespEntity data) {
				setProgressShown(false);

				// A nonzero code is a business error. Its message is shown and the screen stays
				// open so the user can retry.
				if (data.code != 0) {
					UiUtils.showCrouton(getActivity(), data.message);
					return;
				}

				// 需要补充货款时，进入支付方式选择
				if (TextUtils.equals("1", data.data.isMendMoney)) {

					Intent intent = null;
					// The isOpenICBC preference, defaulting to false, chooses which pay type
					// screen opens. Both screens receive the same two extras.
					if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
						intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);

					} else {
						intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);

					}

					intent.putExtra("ord_id", getIntent().getStringExtra(ORDER_CODE));
					intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");

					startActivity(intent);
					// After a successful verify this screen finishes on either branch, so it is
					// not left behind the next screen.
					finish();
				} else {

					finish();
				}
			}

			@Override
			public void onApiOrHttpFailure(String failureMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), failureMessage);
			}
		});
	}

	/**
	 * 请求签收确认的商品内容
	 */
	private void requestConfirmGoodsContent() {
		setProgressShown(true);

		Map<String, Object> map = new HashMap<>();
		map.put("customerId", AppContext.getInstance().getColaNum());
		map.put("backOrderCode", getIntent().getStringExtra(BACK_ORDER_CODE));
		map.put("orderCode", getIntent().getStringExtra(ORDER_CODE));

		// Same coupon rules as verify, applied in the other order. Empty sends "noUse"; "default"
		// omits the ids but sends "use".
		if (TextUtils.isEmpty(userCouponId)) {
			map.put("whetherUseCoupon", "noUse");
		} else {
			map.put("whetherUseCoupon", "use");
		}

		if (!TextUtils.equals(userCouponId, "default")) {
			List<String> stringList = new ArrayList<>();
			if (!TextUtils.isEmpty(userCouponId)) {
				if (!userCouponId.contains(",")) {
					stringList.add(userCouponId);
				} else {
					stringList.addAll(Arrays.asList(userCouponId.split(",")));
				}
			}
			map.put("userCouponId", stringList);
		}

		RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderStockBackSettle.class).getCall(map).enqueue(new MyCleanRetrfitCallback<DtcOrderStockBackSettleRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(DtcOrderStockBackSettleRespEntity data) {
				setProgressShown(false);

				if (data.code != 0) {
					UiUtils.showCrouton(getActivity(), data.message);
					return;
				}

				// Stored before the lists are rebuilt, so a later confirm click sends this
				// response's items.
				confirmInitialData = data.data;

				// 重新请求时先清空上次的结果，避免重复显示
				mainGoodsList.clear();
				freeGoodsList.clear();
				freeCouponsList.clear();
				actList.clear();
				couponDetail.clear();

				for (int i = 0; i < data.data.showOrderItemList.size(); i++) {
					if (TextUtils.equals(data.data.showOrderItemList.get(i).type, "Z")) {
						mainGoodsList.add(data.data.showOrderItemList.get(i));
					} else if (TextUtils.equals(data.data.showOrderItemList.get(i).type, "D")) {
						freeGoodsList.add(data.data.showOrderItemList.get(i));
					} else if (TextUtils.equals(data.data.showOrderItemList.get(i).type, "E")
							|| TextUtils.equals(data.data.showOrderItemList.get(i).type, "F")
							|| TextUtils.equals(data.data.showOrderItemList.get(i).type, "G")) {
						freeCouponsList.add(data.data.showOrderItemList.get(i));
					} else if (TextUtils.equals(data.data.showOrderItemList.get(i).type, "A")
							|| TextUtils.equals(data.data.showOrderItemList.get(i).type, "B")
							|| TextUtils.equals(data.data.showOrderItemList.get(i).type, "C")) {
						actList.add(data.data.showOrderItemList.get(i));
					} else if (TextUtils.equals(data.data.showOrderItemList.get(i).type, "H")
							|| TextUtils.equals(data.data.showOrderItemList.get(i).type, "I")
							|| TextUtils.equals(data.data.showOrderItemList.get(i).type, "J")) {
						couponDetail.add(data.data.showOrderItemList.get(i));
					}
				}

				// actList and couponDetail are shared with their adapters, so a notify is enough
				// here. The RecyclerView adapters take their lists through replaceData.
				actListAdapter.notifyDataSetChanged();
				couponChooseStatusListAdapter.notifyDataSetChanged();

				// The RecyclerView adapters receive the field lists, which this callback clears
				// again on the next response.
				goodsFreeListAdapter.replaceData(freeGoodsList);
				goodsFreeCouponListAdapter.replaceData(freeCouponsList);
				goodsListAdapter.replaceData(mainGoodsList);

				tvOrderTotalAmt.setText(getActivity().getString(R.string.symbols_price) + PriceTool.format(data.data.totalPrice));

				if (freeGoodsList.size() == 0) {
					findViewById(R.id.tv_text_zengpin).setVisibility(View.GONE);
				} else {
					findViewById(R.id.tv_text_zengpin).setVisibility(View.VISIBLE);
				}

				if (freeCouponsList.size() == 0) {
					findViewById(R.id.tv_text_zengquan).setVisibility(View.GONE);
				} else {
					findViewById(R.id.tv_text_zengquan).setVisibility(View.VISIBLE);
				}

				// Reads the two visibilities set just above. The gift block hides only when both
				// the free goods header and the free coupon header are gone.
				if (findViewById(R.id.tv_text_zengpin).getVisibility() == View.GONE && findViewById(R.id.tv_text_zengquan).getVisibility() == View.GONE) {
					findViewById(R.id.ll_gift).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_gift).setVisibility(View.VISIBLE);
				}

				if (freeCouponsList.size() == 0) {
					findViewById(R.id.ll_zneg_quan).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_zneg_quan).setVisibility(View.VISIBLE);
					// Shows the number of coupon items; for example, 3 items gives "3张".
					tvFreeCouponAmt.setText(freeCouponsList.size() + "张");
				}

				// Both rebate fields are hidden on every successful response.
				tvFanliMoneyAmt.setVisibility(View.GONE);
				tvFanliProdAmt.setVisibility(View.GONE);

				tvOrderProdAmt.setText(data.data.productNum + "箱");


				// giftNum arrives as a string. An empty value or any value equal to zero, such as
				// "0" or "0.0", hides the gift count row.
				if (!TextUtils.isEmpty(data.data.giftNum) && Double.parseDouble(data.data.giftNum) != 0) {
					findViewById(R.id.ll_zeng_pin).setVisibility(View.VISIBLE);
					tvFreesProdAmt.setText(data.data.giftNum + "箱");
				} else {
					findViewById(R.id.ll_zeng_pin).setVisibility(View.GONE);
				}

				tvDiscountAmt.setText(getString(R.string.symbols_price) + PriceTool.format(data.data.discountPrice));

				// The label comes from the response's payType, while the confirm click checks the
				// intent's orderEntity.payType.
				if (TextUtils.equals("4", data.data.payType)) {
					tvPayType.setText("在线支付");
				} else if (TextUtils.equals("1", data.data.payType)) {
					tvPayType.setText("货到付款");
				} else {
					tvPayType.setText("其他");
				}
				// The same isMendMoney flag that verify uses to open the pay type screen chooses
				// the amount shown here: mendMoney when it is "1", otherwise actualPrice.
				if (TextUtils.equals(data.data.isMendMoney, "1")) {
					tvDescMoneyDesc.setText("需要补充货款：");
					tvPayAmt.setText(getString(R.string.symbols_price) + PriceTool.format(data.data.mendMoney));
				} else {
					tvDescMoneyDesc.setText("合计：");

					tvPayAmt.setText(getString(R.string.symbols_price) + PriceTool.format(confirmInitialData.actualPrice));
				}

			}

			@Override
			public void onApiOrHttpFailure(String failureMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), failureMessage);
			}
		});
	}

	@Subscribe
	public void onColaCouponEvent(SelectCouponColaEvent event) {
		// Any selection, even an empty id, replaces userCouponId and reloads the settlement, so
		// the lists and totals match the chosen coupons.
		userCouponId = event.getId();
		requestConfirmGoodsContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate, so coupon events stop reaching this activity once
		// it is destroyed.
		EventBus.getDefault().unregister(this);
	}

}
