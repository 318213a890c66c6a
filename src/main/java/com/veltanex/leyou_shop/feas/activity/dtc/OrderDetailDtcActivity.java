/*
 * Shows one direct-to-customer order, looked up by the code passed in the ORDER_CODE intent extra,
 * and offers the actions that fit its status. onCreate binds the views and empty adapters, then
 * requestOrderDetail loads the order. Its success callback keeps the response in mEntity and sorts
 * the order items by type letter into shared lists that back the adapters. It then fills the text
 * fields, folds the goods and delivery lists once they pass three entries, and calls
 * orderStatusControl to pick the bottom action row. Action requests (cancel, reject, confirm
 * receipt) post "refresh_order_list" on the EventBus and close the screen when they succeed; the
 * payment and confirm-goods buttons open other screens instead. Most click handlers read mEntity,
 * so they need a loaded detail, and isNeedRefresh makes onResume reload the order after a payment
 * or confirm screen was opened.
 */
package com.veltanex.leyou_shop.feas.activity.dtc;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.CouponChooseStatusListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DeliveryInfoListOrderDetailAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderDetailGoodsListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderSubActListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderSubFreeCouponListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderSubFreeGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderFinishRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderStockBackConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.pop.DiscountBackPopwindow;
import com.veltanex.leyou_shop.feas.pop.DsdOrderCancelPopwindow;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.SpannableUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener so the status buttons share one dispatcher, onClick, which
 * branches on the view id.
 */
public class OrderDetailDtcActivity extends BaseHttpActivity implements View.OnClickListener {
    //订单状态
    private TextView  tvOrderStatus;
    //订单状态描述
    private TextView  tvOrderStatusDesc;
    //店铺名称
    private TextView  tvStoreName;
    //联系人（手机号）
    private TextView  tvStoreOwnerAndPhone;
    //收货地址
    private TextView  tvStoreAddr;
    // 配送信息
    private ListView  lvDeliveryInfo;
    // 支付方式
    private TextView  tvPayType;
    //流水号
    private TextView  tvFlowOrderNo;
    /**
     * Shows the order's totalPrice, prefixed with the currency symbol string resource and
     * formatted by PriceTool.
     */
    private TextView  tvOrderTotalAmt;
    //实付金额
    private TextView  tvActualPrice;
    //毛重
    private TextView  tvOrderGrossWeight;
    // 优惠券详情
    private ListView  lvDetail;
    // 赠品数量
    private TextView  tvFreeCouponAmt;
    // 返利金额
    private TextView  tvFanliMoneyAmt;
    // 返产品
    private TextView  tvFanliProdAmt;
    // 产品数量
    private TextView  tvOrderProdAmt;
    // 赠品数量
    private TextView  tvFreesProdAmt;
    private TextView  tvMoneyCouponUseSts;
    // 配送时间
    private TextView  tvDeliveryTime;
    // 备注
    private TextView  tvRemarkContent;
    // 订单号
    private TextView  tvOrderNo;
    private TextView  tvOrderSuggestNo;
    // 下单时间
    private TextView  tvOrderTime;
    //折扣券使用状态
    private TextView  tvDiscountCouponUserSts;
    //产品券使用状态
    private TextView  tvProdCouponUseSts;
    //业务员姓名
    private TextView  tvYdName;
    //配送中状态的操作按钮
    private TextView  tvDshActionOrderConfirm;
    /**
     * Shows actList, the items of type A, B or C, through actListAdapter.
     */
    private ListView  lvActListOrderTake;
    /**
     * Fold toggle for the delivery list; its own label ("展开" or "收起") is the only record of the
     * fold state, and the click handler reads it back.
     */
    private TextView  tvDeliveryInfoListCntrl;
    /**
     * Fold toggle for the main goods list, using the same label-as-state scheme as the delivery
     * toggle.
     */
    private TextView  tvGoodsListCntrl;

    /**
     * The three RecyclerViews get layout managers that refuse vertical scrolling, so they do not
     * scroll on their own.
     */
    private RecyclerView recvGoodsList;
    private RecyclerView recvFreeGoodsList;
    private RecyclerView recvFreeCouponList;

    /**
     * Held in a field so the popup's own onSub callback can dismiss it before the cancel request
     * starts.
     */
    private DsdOrderCancelPopwindow             popwindow;
    /**
     * Receives its rows through replaceData, fed from mainGoodsListShowing.
     */
    private DtcOrderDetailGoodsListAdapter      goodsListAdapter;
    private DtcOrderSubFreeGoodsListAdapter     goodsFreeListAdapter;
    private DtcOrderSubFreeCouponListAdapter    goodsFreeCouponListAdapter;
    /**
     * Recreated on every successful detail load; it stays null until the first one arrives.
     */
    private DeliveryInfoListOrderDetailAdapter  adapterDeliveryInfo;
    /**
     * Built over the couponDetail list instance itself, so clearing and refilling that list and
     * then calling notifyDataSetChanged updates the view.
     */
    private CouponChooseStatusListAdapter       couponChooseStatusListAdapter;
    /**
     * Built over the actList instance itself, so actList must be changed in place and never
     * reassigned.
     */
    private DtcOrderSubActListAdapter           actListAdapter;

    //活动  赠品  赠券 折扣  券
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean>   actList      = new ArrayList<>();
    /**
     * Items of type D (free goods); their amounts are summed into the case count shown in
     * tvFreesProdAmt.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean>   freeGoodsList = new ArrayList<>();
    /**
     * Items of type E, F or G (free coupons); their amounts are summed into the sheet count shown
     * in tvFreeCouponAmt.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean>   freeCouponsList = new ArrayList<>();
    //优惠券
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean>    couponDetail = new ArrayList<>();
    //商品
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean>  mainGoodsList = new ArrayList<>();
    /**
     * The slice of mainGoodsList actually handed to the goods adapter. It holds the first three
     * items while folded and every item while expanded; for example, with 5 goods it holds items 0
     * to 2 until the toggle is pressed.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean>  mainGoodsListShowing = new ArrayList<>();
    //配送信息
    private List<DtcOrderDetailRespEntity.DataBean.DistributionListBean>  listDeli = new ArrayList<>();
    /**
     * Threshold for folding the delivery list; the goods list uses the literal 3 with the same
     * meaning.
     */
    private static final int FOLD_COUNT = 3;

    /**
     * The last successful detail response; click handlers read orderCode and the flags from it, so
     * it is null until the first load succeeds.
     */
    private DtcOrderDetailRespEntity mEntity;

    /**
     * Set to true just before a payment or confirm screen is opened, so onResume reloads the order
     * on return. Nothing in this class sets it back to false, so every later resume reloads too.
     */
    private boolean isNeedRefresh = false;
    /**
     * Shows preferencePrice when it is positive. In initGoodsErea it instead shows "-" followed by
     * the discountPrice of a type N item.
     */
    private TextView  tvTehuiPrice;
    /**
     * Tab that selects the confirmed order's goods; paired with tvOriginOrderGoods, and the
     * selected tab gets red text and a rounded red outline.
     */
    private TextView  tvConfirmOrderGoods;
    private TextView  tvOriginOrderGoods;
    /**
     * Intent extra key for the order code. The detail, finish, reject and cancel requests all read
     * it again from getIntent rather than from the response.
     */
    public static final String ORDER_CODE = "OrderDetailDtcActivity_ORDER_CODE";
    private              String userCouponId = "default";//用户优惠券id

    /**
     * Binds every view, installs the adapters over the shared lists, hides the action area and
     * starts the first detail request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_order_detail_new_dtc);
        setActionBarTitle("订单详情");

        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreOwnerAndPhone = (TextView) findViewById(R.id.tv_store_owner_and_phone);
        tvStoreAddr = (TextView) findViewById(R.id.tv_store_addr);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvOrderStatusDesc = (TextView) findViewById(R.id.tv_order_status_desc);

        tvDshActionOrderConfirm = (TextView) findViewById(R.id.tv_dsh_action_order_confirm);
        tvYdName = (TextView) findViewById(R.id.tv_yd_name);


        lvDeliveryInfo = (ListView) findViewById(R.id.lv_delivery_info);
        tvDeliveryInfoListCntrl = (TextView) findViewById(R.id.tv_spread_and_fold);
        tvConfirmOrderGoods = (TextView) findViewById(R.id.tv_confirm_order_goods);
        tvOriginOrderGoods = (TextView) findViewById(R.id.tv_origin_order_goods);
        recvGoodsList = (RecyclerView) findViewById(R.id.recv_goods_list);
        tvGoodsListCntrl = (TextView) findViewById(R.id.tv_goods_spread_and_fold);
        recvFreeGoodsList = (RecyclerView) findViewById(R.id.recv_free_goods_list);
        recvFreeCouponList = (RecyclerView) findViewById(R.id.recv_free_coupon_list);

        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvOrderSuggestNo = (TextView) findViewById(R.id.tv_suggest_order_no);
        tvFlowOrderNo = (TextView) findViewById(R.id.tv_flow_order_no);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        tvDeliveryTime = (TextView) findViewById(R.id.tv_delivery_time);
        tvRemarkContent = (TextView) findViewById(R.id.tv_remark_content);
        lvDetail = (ListView) findViewById(R.id.lv_coupon_detail);

        tvTehuiPrice = (TextView) findViewById(R.id.tv_order_tehui_price);
        tvOrderTotalAmt = (TextView) findViewById(R.id.tv_order_total_amt);

        lvActListOrderTake = (ListView) findViewById(R.id.lv_act_list_order_take);
        tvMoneyCouponUseSts = (TextView) findViewById(R.id.tv_money_coupon_use_sts);
        tvDiscountCouponUserSts = (TextView) findViewById(R.id.tv_discount_coupon_use_sts);
        tvProdCouponUseSts = (TextView) findViewById(R.id.tv_product_coupon_use_sts);

        tvFreeCouponAmt = (TextView) findViewById(R.id.tv_free_coupon_amt);
        tvFanliMoneyAmt = (TextView) findViewById(R.id.tv_fanli_amt);
        tvFanliProdAmt = (TextView) findViewById(R.id.tv_fanchanpin_amt);
        tvOrderProdAmt = (TextView) findViewById(R.id.tv_chanpin_amt);
        tvFreesProdAmt = (TextView) findViewById(R.id.tv_zengpin_amt);

        tvActualPrice = (TextView) findViewById(R.id.tv_order_actual_price);
        tvOrderGrossWeight = (TextView) findViewById(R.id.tv_gross_weight);
        // Overriding canScrollVertically to return false turns off the list's own vertical
        // scrolling; the same override is repeated for the free goods and free coupon lists.
        recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeCouponList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The label is checked before it is flipped: "收起" folds the list and shows the down arrow,
        // anything else expands it and shows the up arrow. adapterDeliveryInfo is assigned only in
        // the detail callback, which is also the only code that makes this toggle visible, when
        // there are more than FOLD_COUNT entries.
        tvDeliveryInfoListCntrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(tvDeliveryInfoListCntrl.getText().toString(), "收起")) {
                    tvDeliveryInfoListCntrl.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                    tvDeliveryInfoListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    adapterDeliveryInfo.setFold(true);
                } else {
                    tvDeliveryInfoListCntrl.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
                    tvDeliveryInfoListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    adapterDeliveryInfo.setFold(false);
                }
            }
        });

        //设置商品列表
        goodsListAdapter = new DtcOrderDetailGoodsListAdapter(getActivity());
        recvGoodsList.setAdapter(goodsListAdapter);
        //免费商品
        goodsFreeListAdapter = new DtcOrderSubFreeGoodsListAdapter(getActivity());
        recvFreeGoodsList.setAdapter(goodsFreeListAdapter);
        //免费优惠券
        goodsFreeCouponListAdapter = new DtcOrderSubFreeCouponListAdapter(getActivity());
        recvFreeCouponList.setAdapter(goodsFreeCouponListAdapter);

        // 设置活动数据
        actListAdapter = new DtcOrderSubActListAdapter(getActivity(), actList);
        lvActListOrderTake.setAdapter(actListAdapter);

        // 设置优惠券使用情况
        couponChooseStatusListAdapter = new CouponChooseStatusListAdapter(getActivity(), couponDetail);
        lvDetail.setAdapter(couponChooseStatusListAdapter);
        setListeners();
        // The action area stays hidden until orderStatusControl shows it for a status it
        // recognises.
        findViewById(R.id.ll_order_actions).setVisibility(View.GONE);
        // Runs before onResume, where isNeedRefresh is still false, so the first open sends one
        // request only.
        requestOrderDetail();
    }

    /**
     * Reloads the order when a screen opened from here returns, but only after isNeedRefresh has
     * been set.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isNeedRefresh) {
            // Shows the action area before reloading; if the reloaded status is empty or unknown,
            // it stays visible, because orderStatusControl is skipped or hides it only in its
            // default branch.
            findViewById(R.id.ll_order_actions).setVisibility(View.VISIBLE);
            requestOrderDetail();
        }
    }

    /**
     * Wires the confirm/origin goods tabs to swap their highlight. For completed orders the detail
     * callback later sets new listeners on the same two views, which replace these and also reload
     * the goods.
     */
    private void setListeners() {
        tvConfirmOrderGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvConfirmOrderGoods.setTextColor(getResources().getColor(R.color.red_ed2d32));
                tvConfirmOrderGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);
                tvOriginOrderGoods.setTextColor(getResources().getColor(R.color.comment_text_color));
                tvOriginOrderGoods.setBackground(null);
            }
        });
        tvOriginOrderGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvConfirmOrderGoods.setTextColor(getResources().getColor(R.color.comment_text_color));
                tvConfirmOrderGoods.setBackground(null);
                tvOriginOrderGoods.setTextColor(getResources().getColor(R.color.red_ed2d32));
                tvOriginOrderGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);
            } });

        setOrderActionListener();
    }

    /**
     * Routes the cancel, discount-return, reward and buy-again buttons to onClick. The pay button
     * is wired separately, in orderStatusControl, when the status is pending payment.
     */
    private void setOrderActionListener() {
        // 待支付取消按钮
        findViewById(R.id.tv_dfk_action_order_cancel).setOnClickListener(this);
        // 待接单取消按钮
        findViewById(R.id.tv_djd_action_order_cancel).setOnClickListener(this);

        // 待发货取消按钮
        findViewById(R.id.tv_dfh_action_order_cancel).setOnClickListener(this);

        // 已完成 优惠返还
        findViewById(R.id.tv_ywc_action_order_discount_back).setOnClickListener(this);
        // 已完成 赠券查看
        findViewById(R.id.tv_ywc_action_order_reward).setOnClickListener(this);

        // 已取消 优惠返还
        findViewById(R.id.tv_yqx_action_order_discount_back).setOnClickListener(this);
        // 已取消 再次购买
        findViewById(R.id.tv_yqx_action_order_buy_again).setOnClickListener(this);
    }

    /**
     * Asks the detail API for the order identified by the customer number and the intent's order
     * code, then rebuilds the whole screen from the reply.
     */
    private void requestOrderDetail() {
        // The progress indicator is turned off at the start of each callback, on success and on
        // failure alike.
        setProgressShown(true);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("customerId", AppContext.getInstance().getColaNum());
        paramMap.put("orderCode", getIntent().getStringExtra(ORDER_CODE));
        // enqueue runs the call asynchronously, and the callback object decides what happens on
        // API success or on an API/HTTP failure.
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderDetail.class).getCall(paramMap).enqueue(
                new MyCleanRetrfitCallback<DtcOrderDetailRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DtcOrderDetailRespEntity entity) {
                        setProgressShown(false);
                        // A non-zero code shows the server message and returns before any list or
                        // view is touched, so the screen keeps whatever it last showed.
                        if (entity.code != 0) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }

                        // The lists are shared with the adapters and this callback runs again on
                        // every refresh, so they are emptied first to avoid duplicated rows.
                        mainGoodsList.clear();
                        mainGoodsListShowing.clear();
                        freeCouponsList.clear();
                        freeGoodsList.clear();
                        couponDetail.clear();
                        actList.clear();
                        // Stored before orderStatusControl runs, because that method reads the
                        // flags through mEntity.data, which here is the same object as
                        // entity.data.
                        mEntity = entity;
                        // Sorts each item by its type letter: Z goes to the main goods, D to free
                        // goods, E/F/G to free coupons, A/B/C to activities and H/I/J to coupon
                        // usage. N and any other letter are dropped. For example, items typed Z,
                        // Z, D, H give two goods, one free good and one coupon row.
                        for (int i = 0; i < entity.data.orderItemList.size(); i++) {
                            if (TextUtils.equals(entity.data.orderItemList.get(i).type, "Z")) {// 商品
                                mainGoodsList.add(entity.data.orderItemList.get(i));
                            } else if (TextUtils.equals(entity.data.orderItemList.get(i).type, "D")) {//赠送商品
                                freeGoodsList.add(entity.data.orderItemList.get(i));
                            } else if (TextUtils.equals(entity.data.orderItemList.get(i).type, "E") || TextUtils.equals(entity.data.orderItemList.get(i).type, "F") || TextUtils.equals(entity.data.orderItemList.get(i).type, "G")) {//赠券
                                freeCouponsList.add(entity.data.orderItemList.get(i));
                            } else if (TextUtils.equals(entity.data.orderItemList.get(i).type, "A") || TextUtils.equals(entity.data.orderItemList.get(i).type, "B") || TextUtils.equals(entity.data.orderItemList.get(i).type, "C")) {//活动
                                actList.add(entity.data.orderItemList.get(i));
                            } else if (TextUtils.equals(entity.data.orderItemList.get(i).type, "H") || TextUtils.equals(entity.data.orderItemList.get(i).type, "I") || TextUtils.equals(entity.data.orderItemList.get(i).type, "J")) {// 优惠券
                                couponDetail.add(entity.data.orderItemList.get(i));
                            } else if (TextUtils.equals(entity.data.orderItemList.get(i).type, "N")) {
                                //优惠以外的项目，此处不处理
                            }
                        }
                        // The ListView adapters hold the lists themselves and only need notifying;
                        // the recycler adapters get their data through replaceData further down.
                        goodsFreeListAdapter.notifyDataSetChanged();
                        goodsFreeCouponListAdapter.notifyDataSetChanged();
                        couponChooseStatusListAdapter.notifyDataSetChanged();
                        actListAdapter.notifyDataSetChanged();

                        // With more than three goods, only the first three are shown and the
                        // toggle reads "展开"; for example, 7 goods show 3 rows. With three or
                        // fewer, all of them are shown and the toggle is hidden.
                        if (mainGoodsList.size() > 3) {
                            tvGoodsListCntrl.setVisibility(View.VISIBLE);
                            tvGoodsListCntrl.setText("展开");
                            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                            tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            mainGoodsListShowing.addAll(mainGoodsList.subList(0, 3));
                        } else {
                            tvGoodsListCntrl.setVisibility(View.GONE);
                            mainGoodsListShowing.addAll(mainGoodsList);
                        }

                        goodsListAdapter.replaceData(mainGoodsListShowing);
                        //商品列表折叠展开
                        tvGoodsListCntrl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Folding copies a fresh subList(0, 3) into mainGoodsListShowing
                                // rather than keeping the view, because mainGoodsList is cleared
                                // on every reload.
                                if (TextUtils.equals(tvGoodsListCntrl.getText().toString(), "收起")) {
                                    tvGoodsListCntrl.setText("展开");
                                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                    mainGoodsListShowing.clear();
                                    mainGoodsListShowing.addAll(mainGoodsList.subList(0, 3));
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

                        tvOrderNo.setText(entity.data.orderCode);
                        tvOrderTime.setText(entity.data.createTime);
                        tvStoreName.setText(entity.data.customerName);
                        tvStoreOwnerAndPhone.setText(entity.data.customerPhone);
                        tvStoreAddr.setText(entity.data.customerAddress);
                        // An empty status skips orderStatusControl entirely, so the status labels
                        // and action row are left as they were.
                        if (!TextUtils.isEmpty(entity.data.orderStatus)) {
                            orderStatusControl(entity.data);
                        }
                        tvRemarkContent.setText(entity.data.orderRemark);
                        // An empty delivery time hides its whole row; no branch here shows it
                        // again.
                        if (TextUtils.isEmpty(entity.data.deliveryTime)) {
                            findViewById(R.id.ll_delivery_time_container).setVisibility(View.GONE);
                        } else {
                            tvDeliveryTime.setText(entity.data.deliveryTime);
                        }
                        // 总商品金额
                        tvOrderTotalAmt.setText(
                                getString(R.string.symbols_price) + PriceTool.format(entity.data.totalPrice));
                        //实付金额
                        tvActualPrice.setText(getString(R.string.symbols_price) + PriceTool.format(entity.data.actualPrice));
                        //特惠金额
                        if (!TextUtils.isEmpty(entity.data.preferencePrice) && Double.parseDouble(entity.data.preferencePrice) > 0) {
                            tvTehuiPrice.setText(getString(R.string.symbols_price) + PriceTool.format(entity.data.preferencePrice));
                        }
                        //显示赠送商品布局
                        if (freeGoodsList.size() == 0) {
                            findViewById(R.id.tv_text_zengpin).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.tv_text_zengpin).setVisibility(View.VISIBLE);
                        }
                        goodsFreeListAdapter.replaceData(freeGoodsList);
                        //显示赠送优惠券布局
                        if (freeCouponsList.size() == 0) {
                            findViewById(R.id.tv_text_zengquan).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.tv_text_zengquan).setVisibility(View.VISIBLE);
                        }
                        //赠品都没有了    就不显示
                        if (findViewById(R.id.tv_text_zengquan).getVisibility() == View.GONE && findViewById(R.id.tv_text_zengpin).getVisibility() == View.GONE) {
                            findViewById(R.id.ll_gift).setVisibility(View.GONE);
                        }
                        goodsFreeCouponListAdapter.replaceData(freeCouponsList);

                        //赠券数量
                        double freeCouponNum = 0;
                        if (freeGoodsList != null && freeGoodsList.size() > 0) {
                            for (int i = 0; i < freeGoodsList.size(); i++) {
                                if (TextUtils.isEmpty(freeGoodsList.get(i).amount)) {
                                    freeGoodsList.get(i).amount = "0";
                                }
                                freeCouponNum = freeCouponNum + Double.parseDouble(freeGoodsList.get(i).amount);
                            }
                        }
                        //赠品箱数
                        double freeProdNum = 0;
                        if (freeCouponsList != null && freeCouponsList.size() > 0) {
                            for (int i = 0; i < freeCouponsList.size(); i++) {
                                if (TextUtils.isEmpty(freeCouponsList.get(i).amount)) {
                                    freeCouponsList.get(i).amount = "0";
                                }
                                freeProdNum = freeProdNum + Double.parseDouble(freeCouponsList.get(i).amount);
                            }
                        }
                        // The cast to int truncates rather than rounds; for example, amounts "2",
                        // "" and "3.5" sum to 5.5 and display as "5张".
                        tvFreeCouponAmt.setText((int) freeProdNum + "张");
                        tvFreesProdAmt.setText((int) freeCouponNum + "箱");

                        //下单商品箱数
                        double goodsNum = 0;
                        if (mainGoodsList != null && mainGoodsList.size() > 0) {
                            for (int i = 0; i < mainGoodsList.size(); i++) {

                                if (TextUtils.isEmpty(mainGoodsList.get(i).amount)) {
                                    mainGoodsList.get(i).amount = "0";
                                }
                                goodsNum = goodsNum + Double.parseDouble(mainGoodsList.get(i).amount);
                            }
                        }
                        tvOrderProdAmt.setText((int) goodsNum + "箱");

                        // A null distributionList leaves the list empty, which hides the delivery
                        // container below.
                        listDeli.clear();
                        if (entity.data.distributionList != null) {
                            listDeli.addAll(entity.data.distributionList);
                        }
                        // A new adapter is built on every load, so the fold state from the
                        // previous adapter does not carry over.
                        adapterDeliveryInfo = new DeliveryInfoListOrderDetailAdapter(getActivity(), listDeli, true);
                        lvDeliveryInfo.setAdapter(adapterDeliveryInfo);

                        // More than FOLD_COUNT entries (for example, 4) shows the toggle and
                        // starts folded; one to three entries hide the toggle and show everything;
                        // none hides the whole delivery section.
                        if (listDeli.size() > FOLD_COUNT) {
                            tvDeliveryInfoListCntrl.setVisibility(View.VISIBLE);
                            // Only the label is reset here, not the arrow icon, so the icon keeps
                            // whatever the last toggle click set.
                            tvDeliveryInfoListCntrl.setText("展开");
                            adapterDeliveryInfo.setFold(true);
                        } else if (listDeli.size() > 0) {
                            tvDeliveryInfoListCntrl.setVisibility(View.GONE);
                            adapterDeliveryInfo.setFold(false);
                        } else {
                            findViewById(R.id.ll_delivery_container).setVisibility(View.GONE);
                        }

                        tvYdName.setText(entity.data.salesman);

                        // The listener captures this response's entity, so it dials the salesman
                        // phone from the latest load, or shows a notice when there is none.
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

                        // 已完成的订单可切换确认单商品和原订单商品
                        if (TextUtils.equals(entity.data.orderStatus, "15")) {
                            findViewById(R.id.ll_goods_switch_tag_container).setVisibility(View.VISIBLE);
                            // These are the same views as tvConfirmOrderGoods and
                            // tvOriginOrderGoods; the listeners set here replace the ones from
                            // setListeners.
                            final TextView tvConfirmGoods = (TextView) findViewById(R.id.tv_confirm_order_goods);
                            final TextView tvOriginGoods = (TextView) findViewById(R.id.tv_origin_order_goods);

                            tvConfirmGoods.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //切换时，清空数据，防止重复添加
                                    mainGoodsList.clear();
                                    mainGoodsListShowing.clear();
                                    freeGoodsList.clear();
                                    freeCouponsList.clear();
                                    actList.clear();
                                    couponDetail.clear();

                                    tvConfirmGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_ed2d32));
                                    tvConfirmGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);
                                    tvOriginGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                                    tvOriginGoods.setBackground(null);

                                    initGoodsErea(entity.data.orderItemList);

                                }
                            });

                            tvOriginGoods.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mainGoodsList.clear();
                                    mainGoodsListShowing.clear();
                                    freeGoodsList.clear();
                                    freeCouponsList.clear();
                                    actList.clear();
                                    couponDetail.clear();

                                    tvConfirmGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                                    tvConfirmGoods.setBackground(null);
                                    tvOriginGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_ed2d32));
                                    tvOriginGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);
                                    // Rebuilds the goods area from oldOrderItemList; the counts,
                                    // totals and gross weight set earlier from the detail response
                                    // are left unchanged.
                                    initGoodsErea(entity.data.oldOrderItemList);

                                }
                            });

                        } else {
                            findViewById(R.id.ll_goods_switch_tag_container).setVisibility(View.GONE);
                        }

                        // The code's own notes map payType "4" to online payment, which also shows
                        // the payment serial number row, and "1" to cash on delivery. Any other
                        // value shows "其他" and hides the serial number.
                        if (TextUtils.equals("4", entity.data.payType)) {
                            tvPayType.setText("在线支付");
                            findViewById(R.id.ll_flow_no_container).setVisibility(View.VISIBLE);
                            tvFlowOrderNo.setText(entity.data.payNo);
                        } else if (TextUtils.equals("1", entity.data.payType)) {
                            tvPayType.setText("货到付款");
                            findViewById(R.id.ll_flow_no_container).setVisibility(View.GONE);
                        } else {
                            tvPayType.setText("其他");
                            findViewById(R.id.ll_flow_no_container).setVisibility(View.GONE);
                        }
                        // An empty gross weight shows blank text instead of a bare unit suffix.
                        tvOrderGrossWeight.setText(TextUtils.isEmpty(entity.data.grossWeight) ? "" : entity.data.grossWeight + "(KG)");
                    }

                    // Network or API failures only clear the progress indicator and show the
                    // message, leaving the screen as it was.
                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    /**
     * 调整商品显示
     * @param orderItemList 要显示的订单条目
     */
    private void initGoodsErea(List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList) {
        for (int i = 0; i < orderItemList.size(); i++) {
            if (TextUtils.equals(orderItemList.get(i).type, "Z")) {// 商品
                mainGoodsList.add(orderItemList.get(i));
            } else if (TextUtils.equals(orderItemList.get(i).type, "D")) {//赠送商品
                freeGoodsList.add(orderItemList.get(i));
            } else if (TextUtils.equals(orderItemList.get(i).type, "E") || TextUtils.equals(orderItemList.get(i).type, "F") || TextUtils.equals(orderItemList.get(i).type, "G")) {//赠券
                freeCouponsList.add(orderItemList.get(i));
            } else if (TextUtils.equals(orderItemList.get(i).type, "A") || TextUtils.equals(orderItemList.get(i).type, "B") || TextUtils.equals(orderItemList.get(i).type, "C")) {//活动
                actList.add(orderItemList.get(i));
            } else if (TextUtils.equals(orderItemList.get(i).type, "H") || TextUtils.equals(orderItemList.get(i).type, "I") || TextUtils.equals(orderItemList.get(i).type, "J")) {// 优惠券
                couponDetail.add(orderItemList.get(i));
            } else if (TextUtils.equals(orderItemList.get(i).type, "N")) {//优惠以外
                if(TextUtils.isEmpty(orderItemList.get(i).amount)){
                    orderItemList.get(i).amount = "0";
                }
                if (TextUtils.isEmpty(orderItemList.get(i).discountPrice)) {
                    orderItemList.get(i).discountPrice = "0";
                }
                tvTehuiPrice.setText("-"+PriceTool.format(orderItemList.get(i).discountPrice));
            }
        }

        // Recycler adapters receive their lists through replaceData, while the ListView adapters
        // already hold actList and couponDetail and just need notifying.
        goodsFreeListAdapter.replaceData(freeGoodsList);
        goodsFreeCouponListAdapter.replaceData(freeCouponsList);
        actListAdapter.notifyDataSetChanged();
        couponChooseStatusListAdapter.notifyDataSetChanged();
        // Same fold rule as the first load: more than three goods shows three and the "展开" toggle,
        // otherwise every item is shown and the toggle is hidden.
        if (mainGoodsList.size() > 3) {
            tvGoodsListCntrl.setVisibility(View.VISIBLE);
            tvGoodsListCntrl.setText("展开");
            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
            tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mainGoodsListShowing.addAll(mainGoodsList.subList(0, 3));
        } else {
            tvGoodsListCntrl.setVisibility(View.GONE);
            mainGoodsListShowing.addAll(mainGoodsList);
        }

        goodsListAdapter.replaceData(mainGoodsListShowing);
        //设置展开个折叠listener
        tvGoodsListCntrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(tvGoodsListCntrl.getText().toString(), "收起")) {
                    tvGoodsListCntrl.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    mainGoodsListShowing.clear();
                    mainGoodsListShowing.addAll(mainGoodsList.subList(0, 3));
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
    }

    /**
     * Shows the action area and, for each known status code, sets the title and content text and
     * makes exactly one of the six action rows visible. In the in-delivery case, the confirm
     * button's label and handler depend on backOrderType, payType and backOrderStatus. An unknown
     * status hides the whole action area.
     */
    private void orderStatusControl(DtcOrderDetailRespEntity.DataBean orderEntity) {
        findViewById(R.id.ll_order_actions).setVisibility(View.VISIBLE);
        switch (orderEntity.orderStatus) {
            case "10":// 已取消
                tvOrderStatus.setText("已取消");
                tvOrderStatusDesc.setText(orderEntity.content);

                // 底部操作
                findViewById(R.id.ll_dfk_action).setVisibility(View.GONE);
                findViewById(R.id.ll_djd_action).setVisibility(View.GONE);
                findViewById(R.id.ll_dfh_action).setVisibility(View.GONE);
                findViewById(R.id.ll_dsh_action).setVisibility(View.GONE);
                findViewById(R.id.ll_ywc_action).setVisibility(View.GONE);
                findViewById(R.id.ll_yqx_action).setVisibility(View.VISIBLE);

                // Within the cancelled row, the discount-return button appears only when
                // backFavorableFlag is "1".
                if (TextUtils.equals(mEntity.data.backFavorableFlag, "1")) {// 优惠返还能否操作  1时能
                    findViewById(R.id.tv_yqx_action_order_discount_back).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_yqx_action_order_discount_back).setVisibility(View.GONE);
                }
                // The buy-again button appears only when canMoreSubmit is "1".
                if (TextUtils.equals(mEntity.data.canMoreSubmit, "1")) {// 再次购买能否操作 1 时能
                    findViewById(R.id.tv_yqx_action_order_buy_again).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_yqx_action_order_buy_again).setVisibility(View.GONE);
                }

                break;
            case "11": //未支付
                tvOrderStatus.setText("待支付");
                tvOrderStatusDesc.setText(orderEntity.content);

                // The pay button gets its click handler only here, so it does nothing for orders
                // that never reached this branch.
                findViewById(R.id.tv_dfk_action_order_pay).setOnClickListener(this);

                // 底部操作
                findViewById(R.id.ll_dfk_action).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_djd_action).setVisibility(View.GONE);
                findViewById(R.id.ll_dfh_action).setVisibility(View.GONE);
                findViewById(R.id.ll_dsh_action).setVisibility(View.GONE);
                findViewById(R.id.ll_ywc_action).setVisibility(View.GONE);
                findViewById(R.id.ll_yqx_action).setVisibility(View.GONE);

                break;
            case "12":// 待接单
                tvOrderStatus.setText("待接单");
                tvOrderStatusDesc.setText(orderEntity.content);

                // 底部操作
                findViewById(R.id.ll_dfk_action).setVisibility(View.GONE);
                findViewById(R.id.ll_djd_action).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_dfh_action).setVisibility(View.GONE);
                findViewById(R.id.ll_dsh_action).setVisibility(View.GONE);
                findViewById(R.id.ll_ywc_action).setVisibility(View.GONE);
                findViewById(R.id.ll_yqx_action).setVisibility(View.GONE);
                break;

            case "13":// 待发货
                tvOrderStatus.setText("待配送");
                tvOrderStatusDesc.setText(orderEntity.content);
                // 底部可以使用的操作
                findViewById(R.id.ll_dfk_action).setVisibility(View.GONE);
                findViewById(R.id.ll_djd_action).setVisibility(View.GONE);
                findViewById(R.id.ll_dfh_action).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_dsh_action).setVisibility(View.GONE);
                findViewById(R.id.ll_ywc_action).setVisibility(View.GONE);
                findViewById(R.id.ll_yqx_action).setVisibility(View.GONE);
                break;

            // In delivery: the description is set inside each backOrderType branch only. If
            // backOrderType is none of "1" to "4", or is "1" with a payType other than "1" or "4",
            // the description and the button keep their earlier text and handler.
            case "14":// 配送中
                tvOrderStatus.setText("配送中");

                // 底部可以使用的操作
                findViewById(R.id.ll_dfk_action).setVisibility(View.GONE);
                findViewById(R.id.ll_djd_action).setVisibility(View.GONE);
                findViewById(R.id.ll_dfh_action).setVisibility(View.GONE);
                findViewById(R.id.ll_dsh_action).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_ywc_action).setVisibility(View.GONE);
                findViewById(R.id.ll_yqx_action).setVisibility(View.GONE);

                // backOrderType "1" with online payment asks for confirmation and then finishes
                // the order without a payment step. With cash on delivery, the same button opens
                // the payment screen.
                if (TextUtils.equals(orderEntity.backOrderType, "1")) {
                    if (TextUtils.equals(orderEntity.payType, "4")) {// 支付方式 1线下 4线上
                        tvDshActionOrderConfirm.setText("确认收货");
                        tvOrderStatusDesc.setText(orderEntity.content);
                        tvDshActionOrderConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认收货", "是否确认签收商品", "确认收货", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                                    @Override
                                    public void rightClickListener() {
                                        // Passing false makes the finish request post the refresh
                                        // event and close this screen instead of opening payment.
                                        requestOrderFinish(false);
                                    }

                                    @Override
                                    public void leftClickListener() {
                                    }
                                });
                            }
                        });

                    } else if (TextUtils.equals(orderEntity.payType, "1")) {// 货到付款
                        tvDshActionOrderConfirm.setText("支付货款");
                        // Unlike the other branches, the content here goes through
                        // SpannableUtils.setNumColor instead of being set as plain text.
                        tvOrderStatusDesc.setText(SpannableUtils.setNumColor(orderEntity.content));
                        tvDshActionOrderConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Set before leaving so the order reloads when the payment screen
                                // returns here.
                                isNeedRefresh = true;

                                Intent intent;
                                // The isOpenICBC preference, false by default, decides which of
                                // the two payment-type screens opens; the same choice is repeated
                                // wherever payment starts.
                                if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
                                    intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
                                } else {
                                    intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                                }
                                intent.putExtra("ord_id", mEntity.data.orderCode);
                                // "2" marks payment during delivery, as opposed to "1" for the
                                // first payment in onClick.
                                intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");// 配送时支付
                                startActivity(intent);
                            }
                        });

                    }
                } else if (TextUtils.equals(orderEntity.backOrderType, "2")) {
                    // backOrderType "2" is a full rejection: after a confirming dialog,
                    // requestJushou sends every item back through the stock-back verify API.
                    tvDshActionOrderConfirm.setText("确认拒收");
                    tvOrderStatusDesc.setText(orderEntity.content);
                    tvDshActionOrderConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认拒收商品", "货款和优惠券会在确认后返还", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                                @Override
                                public void rightClickListener() {
                                    requestJushou(orderEntity);
                                }

                                @Override
                                public void leftClickListener() {
                                }
                            });
                        }
                    });
                } else if (TextUtils.equals(orderEntity.backOrderType, "3") || TextUtils.equals(orderEntity.backOrderType, "4")) {
                    // Types "3" and "4" both lead to partial confirmation, and only "3" lets the
                    // next screen offer coupons.
                    tvDshActionOrderConfirm.setText("确认部分商品");
                    tvOrderStatusDesc.setText(orderEntity.content);
                    tvDshActionOrderConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isNeedRefresh = true;
                            // backOrderStatus "2" goes straight to payment and closes this screen,
                            // so the payType branches below run only for other backOrderStatus
                            // values.
                            if (TextUtils.equals(orderEntity.backOrderStatus, "2")) {// 第二步支付
                                Intent intent;
                                if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
                                    intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
                                } else {
                                    intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                                }
                                intent.putExtra("ord_id", mEntity.data.orderCode);
                                intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");// 配送时支付
                                startActivity(intent);

                                finish();
                                return;
                            }

                            // 支付方式 1线下 4线上
                            if (TextUtils.equals(orderEntity.payType, "4")) {
                                // Online orders open the confirm-goods screen whatever the
                                // backOrderStatus is, passing the order code, the back order code
                                // and the whole detail bean.
                                Intent intent = new Intent(getActivity(), DtcOrderConfirmGoodsActivity.class);
                                intent.putExtra("DtcOrderConfirmGoodsActivity_ORDER_CODE", orderEntity.orderCode);
                                intent.putExtra("DtcOrderConfirmGoodsActivity_BACK_ORDER_CODE", orderEntity.backOrderCode);
                                // putExtra has no plain Object overload, so the bean passed here
                                // has to be Serializable or Parcelable.
                                intent.putExtra("DtcOrderConfirmGoodsActivity_SOURCE_ORDER_ENTITY",
                                        orderEntity);

                                if (TextUtils.equals(orderEntity.backOrderType, "3")) {// 部分接收可以选择优惠券
                                    intent.putExtra("DtcOrderConfirmGoodsActivity_CAN_CHOOSE_COUPON", true);
                                } else {
                                    intent.putExtra("DtcOrderConfirmGoodsActivity_CAN_CHOOSE_COUPON", false);
                                }
                                startActivity(intent);

                            } else if (TextUtils.equals(orderEntity.payType, "1")) {// 货到付款
                                // Cash-on-delivery orders open the confirm-goods screen only at
                                // step "1"; for any other backOrderStatus the click does nothing
                                // beyond setting isNeedRefresh.
                                if (TextUtils.equals(orderEntity.backOrderStatus, "1")) {// 第一步订单
                                    Intent intent = new Intent(getActivity(), DtcOrderConfirmGoodsActivity.class);
                                    intent.putExtra("DtcOrderConfirmGoodsActivity_ORDER_CODE", orderEntity.orderCode);
                                    intent.putExtra("DtcOrderConfirmGoodsActivity_BACK_ORDER_CODE", orderEntity.backOrderCode);
                                    intent.putExtra("DtcOrderConfirmGoodsActivity_SOURCE_ORDER_ENTITY",
                                            orderEntity);
                                    if (TextUtils.equals(orderEntity.backOrderType, "3")) {// 仅部分退可以使用优惠券
                                        intent.putExtra("DtcOrderConfirmGoodsActivity_CAN_CHOOSE_COUPON", true);
                                    } else {
                                        intent.putExtra("DtcOrderConfirmGoodsActivity_CAN_CHOOSE_COUPON", false);
                                    }
                                    startActivity(intent);
                                } else if (TextUtils.equals(orderEntity.backOrderStatus, "2")) {
                                    Intent intent;
                                    if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
                                        intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
                                    } else {
                                        intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                                    }
                                    intent.putExtra("ord_id", mEntity.data.orderCode);
                                    intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");// 配送时支付
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    });
                }

                break;

            // Completed orders show their own row with two buttons, each gated by its own flag:
            // rewardsFlag for viewing rewards and backFavorableFlag for discount return.
            case "15":// 已完成

                tvOrderStatus.setText("已完成");
                tvOrderStatusDesc.setText(orderEntity.content);

                // 底部可以使用的操作
                findViewById(R.id.ll_dfk_action).setVisibility(View.GONE);
                findViewById(R.id.ll_djd_action).setVisibility(View.GONE);
                findViewById(R.id.ll_dfh_action).setVisibility(View.GONE);
                findViewById(R.id.ll_dsh_action).setVisibility(View.GONE);
                findViewById(R.id.ll_ywc_action).setVisibility(View.VISIBLE);
                if (TextUtils.equals(mEntity.data.rewardsFlag, "1")) {// 赠券能否操作  1时能
                    findViewById(R.id.tv_ywc_action_order_reward).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_ywc_action_order_reward).setVisibility(View.GONE);
                }
                if (TextUtils.equals(mEntity.data.backFavorableFlag, "1")) {// 优惠返还能否操作  1时能
                    findViewById(R.id.tv_ywc_action_order_discount_back).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_ywc_action_order_discount_back).setVisibility(View.GONE);
                }
                findViewById(R.id.ll_yqx_action).setVisibility(View.GONE);

                break;

            // An unknown status hides every action and clears the description, but the status
            // title keeps its previous text.
            default:
                findViewById(R.id.ll_order_actions).setVisibility(View.GONE);
                tvOrderStatusDesc.setText("");
        }
    }

    /**
     * 确认拒收
     */
    private void requestJushou(final DtcOrderDetailRespEntity.DataBean orderEntity) {

        setProgressShown(true);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderCode", getIntent().getStringExtra(ORDER_CODE));
        paramMap.put("orderItemList", orderEntity.orderItemList);
        paramMap.put("whetherUseCoupon", "noUse");
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderStockBackVerify.class).getCall(paramMap).enqueue(
                new MyCleanRetrfitCallback<DtcOrderStockBackConfirmRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DtcOrderStockBackConfirmRespEntity entity) {
                        setProgressShown(false);
                        if (entity.code != 0) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }

                        // Posts the plain string "refresh_order_list" on the default EventBus so
                        // that screens subscribed to it can reload their list.
                        EventBus.getDefault().post("refresh_order_list");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    /**
     * 确认收货
     *
     * @param isNeedPay 是否需要支付
     */
    private void requestOrderFinish(final boolean isNeedPay) {

        setProgressShown(true);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderCode", getIntent().getStringExtra(ORDER_CODE));
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderFinish.class).getCall(paramMap).enqueue(
                new MyCleanRetrfitCallback<DtcOrderFinishRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DtcOrderFinishRespEntity entity) {
                        setProgressShown(false);
                        if (entity.code != 0) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }

                        if (isNeedPay) {
                            Intent intent;
                            if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
                                intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
                            } else {
                                intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                            }
                            intent.putExtra("ord_id", mEntity.data.orderCode);
                            intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");// 配送时支付
                            startActivity(intent);
                            finish();
                        } else {
                            EventBus.getDefault().post("refresh_order_list");
                            finish();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dfh_action_order_cancel:
            case R.id.tv_dfk_action_order_cancel:
            case R.id.tv_djd_action_order_cancel: // 取消
                // The popup collects the cancel reason; onSub closes it and then cancels the order
                // using the order code from the intent.
                popwindow = new DsdOrderCancelPopwindow(getActivity(), new DsdOrderCancelPopwindow.PopSubListener() {
                    @Override
                    public void onSub(String cancelContent) {
                        popwindow.dismiss();
                        requestCancel(getIntent().getStringExtra(ORDER_CODE), cancelContent);
                    }
                });
                // Shown with NO_GRAVITY and a zero offset against the rl_order_list_container
                // view.
                popwindow.showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), Gravity
                        .NO_GRAVITY, 0, 0);
                break;

            // First payment: sets isNeedRefresh so the status reloads on return, and passes "1" as
            // the payment stage.
            case R.id.tv_dfk_action_order_pay: // 发起支付
                isNeedRefresh = true;
                Intent intent;
                if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
                    intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
                } else {
                    intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                }
                intent.putExtra("ord_id", mEntity.data.orderCode);
                intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");// 首次支付
                startActivity(intent);
                break;

            case R.id.tv_yqx_action_order_buy_again: // 已取消 再次购买
                // Starts a new order submission with settle type "2" and this order's code as the
                // order to resubmit; this screen stays open.
                intent = new Intent(getActivity(), OrderSubmitDtcActivity.class);
                intent.putExtra("OrderSubmitDtcActivity_SETTLE_TYPE", "2");
                intent.putExtra("OrderSubmitDtcActivity_RESUBMIT_ORDER_CODE", mEntity.data.orderCode);
                startActivity(intent);
                break;

            case R.id.tv_yqx_action_order_discount_back:
            case R.id.tv_ywc_action_order_discount_back: // 优惠返还

                // Without a dtcBackFavorableVo there is nothing to show, so a notice appears and
                // no popup opens.
                if (mEntity.data.dtcBackFavorableVo == null) {
                    UiUtils.showCrouton(getActivity(), "暂无返还优惠");
                    return;
                }
                // A local variable of its own type, separate from the cancel-popup field of the
                // same name.
                DiscountBackPopwindow popwindow = new DiscountBackPopwindow(getActivity(), mEntity.data.dtcBackFavorableVo);
                popwindow.showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), Gravity.NO_GRAVITY, 0, 0);
                break;

            case R.id.tv_ywc_action_order_reward:// 赠券查看，已完成的订单才可看
                intent = new Intent(getActivity(), DtcOrderCompleteRewardsListActivity.class);
                // The cast selects the Serializable overload of putExtra, so the list object must
                // actually implement Serializable or the cast throws ClassCastException.
                intent.putExtra("list", (Serializable) mEntity.data.dtcVoucherVoList);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 取消订单
     */
    private void requestCancel(final String ord_id, String cancelContent) {
        setProgressShown(true);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        paramMap.put("orderCode", ord_id);
        paramMap.put("cancelRemark", cancelContent);
        paramMap.put("cancelType", "1");
        paramMap.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderCancel.class).getCall(paramMap).enqueue(
                new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        if (entity.code == 0) {
                            EventBus.getDefault().post("refresh_order_list");
                            UiUtils.showCrouton(getActivity(), "取消成功");

                            // The qualified this refers to the activity rather than the anonymous
                            // callback object.
                            OrderDetailDtcActivity.this.finish();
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
