/*
 * Shows the confirmation screen for an activity order and submits it. onCreate reads the
 * confirmation entity from the intent and fills in the consignee, the goods list, the gift list
 * and the totals. Picking an address opens DeliveryAddrActivity, and the chosen address comes back
 * as an AddressSelectEvent through EventBus, which overwrites the consignee fields. Submitting
 * posts an OrderCreateBean. A code 0 reply starts polling the creation status by nonce every 3
 * seconds until the server stops it, then opens either the success screen or payment-type
 * selection. Stock-out replies are shown to the user; other failures end in a message.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.adapter.order.PlatTcFreesGoodsListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.PlatTcGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.ContainsEmojiEditText;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.bean.OrderCreateBean;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderCreateStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderLoopRequestEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatOrderConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatOrderCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus from onCreate until onDestroy, so it can receive the address chosen on
 * the address screen.
 */
public class PlatTcOrderSettleActivity extends BaseHttpActivity implements View.OnClickListener {
    @BindView(R.id.tv_consignee_name)
    TextView tvConsigneeName;
    @BindView(R.id.tv_consignee_phone)
    TextView tvConsigneePhone;
    @BindView(R.id.tv_consignee_address)
    TextView tvConsigneeAddress;
    @BindView(R.id.pt_title_tv)
    TextView ptTitleTv;
    @BindView(R.id.order_pt_recycle_order_prods)
    RecyclerView orderPtRecycleOrderProds;
    @BindView(R.id.pt_title_zp)
    TextView ptTitleZp;
    @BindView(R.id.order_pt_recycle_free_prods)
    RecyclerView orderPtRecycleFreeProds;
    @BindView(R.id.tv_djq_plat_status)
    TextView tvDjqPlatStatus;
    @BindView(R.id.tv_cpq_plat_status)
    TextView tvCpqPlatStatus;
    @BindView(R.id.tv_djq_plat_money)
    TextView tvDjqPlatMoney;
    @BindView(R.id.tv_plat_total)
    TextView tvPlatTotal;
    @BindView(R.id.tv_order_total_amount)
    TextView tvOrderTotalAmount;
    @BindView(R.id.tv_practical_money)
    TextView tvPracticalMoney;
    @BindView(R.id.btn_order_sub)
    Button btnOrderSub;
    @BindView(R.id.no_address_alert)
    TextView noAddressAlert;
    @BindView(R.id.et_remark_plat)
    ContainsEmojiEditText etRemarkPlat;
    @BindView(R.id.nd_sv)
    NestedScrollView ndSv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.message_info)
    TextView messageInfo;
    @BindView(R.id.fake_toast_layout)
    RelativeLayout fakeToastLayout;

    private PlatTcGoodsListAdapter orderGoodsListAdapter;

    /**
     * Parsed from orderMoney in onCreate; an empty or null string becomes 0.0.
     */
    private double goodsTotalPrice = 0.0;
    /**
     * Parsed from orderActualMoney in onCreate and sent back as text when the order is created.
     */
    private double goodsActualPrice = 0.0;
    /**
     * Taken as is from the confirmation entity and echoed back in the create request.
     */
    private String couponId = "";
    /**
     * Set only by onGetMessage. It stays null when the user keeps the address that came with the
     * confirmation entity.
     */
    private String addressId;

    /**
     * Consignee fields sent with the order. They are set from the confirmation entity in initView
     * and replaced by each address event.
     */
    private String linkMan;
    private String mobile;
    private String address;

    /**
     * Confirmation data passed in by the caller; it drives the display and the submission.
     */
    private PlatOrderConfirmRespEntity mEntity;

    private PlatTcFreesGoodsListAdapter freesGoodsListAdapter;
    /**
     * Incremented on every status query and reset to 0 when a query fails.
     */
    private int orderCreateResultCircleQueryTimes;
    /**
     * Coupon amount parsed from couponMoney; an empty value becomes 0.0.
     */
    private double djjPlatAmount = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_tc_order_settle);
        // Registration must come before an address can be picked, because the selection arrives
        // only as an event; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setActionBarTitle("确认订单");
        ButterKnife.bind(this);
        // The "entity" extra must be present, because the next lines read its data directly.
        mEntity = (PlatOrderConfirmRespEntity) getIntent().getSerializableExtra("entity");
        // Empty or null strings are replaced by "0" before parsing, so "" gives 0.0 and "12.50"
        // gives 12.5. Text that is not a number makes parseDouble throw.
        goodsTotalPrice = Double.parseDouble(TextUtils.isEmpty(mEntity.data.orderMoney) ? "0" : mEntity.data.orderMoney);
        goodsActualPrice = Double.parseDouble(TextUtils.isEmpty(mEntity.data.orderActualMoney) ? "0" : mEntity.data.orderActualMoney);
        djjPlatAmount = Double.parseDouble(!TextUtils.isEmpty(mEntity.data.couponMoney) ? mEntity.data.couponMoney : "0");
        couponId = mEntity.data.couponId;
        initView();
    }


    private void initView() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // The prefilled consignee is shown unless both linkMan and mobile are empty. For example,
        // an empty linkMan with a non-empty mobile still hides the no-address alert.
        if (!(TextUtils.isEmpty(mEntity.data.linkMan) && TextUtils.isEmpty(mEntity.data.mobile))) {
            noAddressAlert.setVisibility(View.GONE);
            tvConsigneeName.setText(mEntity.data.linkMan);
            tvConsigneePhone.setText(mEntity.data.mobile);
            tvConsigneeAddress.setText(mEntity.data.address);
            linkMan = mEntity.data.linkMan;
            mobile = mEntity.data.mobile;

            address = mEntity.data.address;
        } else {
            noAddressAlert.setVisibility(View.VISIBLE);
        }

        /**********************处理商品列表***********************/
        orderPtRecycleOrderProds.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        orderPtRecycleFreeProds.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        orderGoodsListAdapter = new PlatTcGoodsListAdapter(this);
        orderPtRecycleOrderProds.setAdapter(orderGoodsListAdapter);
        orderGoodsListAdapter.replaceData(mEntity.data.activityGoodsList);
        // The gift section appears only for a non-null, non-empty gift list. Otherwise its title
        // and list are hidden and freesGoodsListAdapter stays null.
        if (mEntity.data.activityGiftGoodsList != null && mEntity.data.activityGiftGoodsList.size() != 0) {
            freesGoodsListAdapter = new PlatTcFreesGoodsListAdapter(mEntity.data.activityGiftGoodsList);
            orderPtRecycleFreeProds.setAdapter(freesGoodsListAdapter);
            freesGoodsListAdapter.replaceData(mEntity.data.activityGiftGoodsList);
        } else {
            ptTitleZp.setVisibility(View.GONE);
            orderPtRecycleFreeProds.setVisibility(View.GONE);
        }


        // Totals show the raw strings formatted by PriceTool, not the parsed doubles. The order
        // total and the amount to pay both show orderActualMoney.
        tvPlatTotal.setText(
                new StringBuilder()
                        .append(getString(R.string.symbols_price))
                        .append(PriceTool.format(mEntity.data.orderMoney))
                        .toString()
        );
        tvOrderTotalAmount.setText(
                new StringBuilder()
                        .append(getString(R.string.symbols_price))
                        .append(PriceTool.format(mEntity.data.orderActualMoney))
                        .toString()
        );
        tvPracticalMoney.setText(
                new StringBuilder()
                        .append(getString(R.string.symbols_price))
                        .append(PriceTool.format(mEntity.data.orderActualMoney))
                        .toString()
        );

        /******************监听*****************/
        btnOrderSub.setOnClickListener(this);
        tvCpqPlatStatus.setOnClickListener(this);
        findViewById(R.id.address_rl).setOnClickListener(this);
    }


    /**
     * Dispatches on the view id. The address row opens the address list in select mode, and its
     * result comes back through onGetMessage, not an activity result.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int i = v.getId();
        if (i == R.id.address_rl) {
            intent = new Intent(this, DeliveryAddrActivity.class);
            intent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
            startActivity(intent);

        } else if (i == R.id.btn_order_sub) {
            // The progress indicator is hidden again in both the success and the failure callback.
            setProgressShown(true);
            // This local shadows the field of the same name, so the confirmation data is reached
            // through this.mEntity.
            OrderCreateBean mEntity = new OrderCreateBean();
            mEntity.activityId = this.mEntity.data.activityId;
            mEntity.ruleId = this.mEntity.data.ruleId;
            mEntity.addressId = addressId;
            mEntity.orderMoney = this.mEntity.data.orderMoney;
            // Amounts go out as String.valueOf(double), so "12.50" is sent as "12.5" and an empty
            // value as "0.0".
            mEntity.orderActualMoney = String.valueOf(goodsActualPrice);
            mEntity.couponMoney = String.valueOf(djjPlatAmount);
            mEntity.couponId = couponId;
            mEntity.linkMan = linkMan;
            mEntity.mobile = mobile;
            mEntity.address = address;
            mEntity.buyCount = this.mEntity.data.buyCount;
            // Gson turns the goods lists into JSON text. A null gift list becomes the literal
            // "null".
            mEntity.activityGoodsList = new Gson().toJson(this.mEntity.data.activityGoodsList);
            mEntity.activityGiftGoodsList = new Gson().toJson(this.mEntity.data.activityGiftGoodsList);
            mEntity.remark = etRemarkPlat.getText().toString();
            mEntity.preferentialMoney = this.mEntity.data.preferentialMoney;
            RetrfitUtilConverterClean.getRetrfitInstance(this).create(API.ApiPlatHDOrderCreate.class)
                    .getCall(mEntity)
                    .enqueue(new MyCleanRetrfitCallback<PlatOrderCreateRespEntity>(this) {
                        @Override
                        public void onApiSuccess(final PlatOrderCreateRespEntity entityZero) {
                            setProgressShown(false);
                            // Code 0 means the request was accepted but the order is created
                            // asynchronously. An overlay message is shown and status polling
                            // starts with this response's nonce and messages.
                            if (entityZero.code == 0) {
                                findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                                findViewById(R.id.btn_order_sub).setEnabled(true);
                                ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");
                                requestOrderCreateStatus(entityZero);
                            } else if (entityZero.code == 2000) {
                                if (entityZero.data != null && entityZero.data.stockOutGoods != null && entityZero.data.stockOutGoods.size() > 0) {
                                    StringBuilder msg = new StringBuilder();
                                    for (int i = 0; i < entityZero.data.stockOutGoods.size(); i++) {
                                        msg.append(entityZero.data.stockOutGoods.get(i));
                                        if (i != entityZero.data.stockOutGoods.size() - 1) {
                                            msg.append("、");
                                        }
                                    }
                                    msg.append(" 库存不足，请先选择其他商品下单。");
                                    UiUtils.showDialogSingleCallBackMaxHeight(getActivity(), msg.toString(), "确定", new UiUtils.UiUtilsSingleBtnCallback() {
                                        @Override
                                        public void confirmClickListener() {
                                        }
                                    });
                                } else {
                                    // A code 2000 without names, or any other code, shows the
                                    // server message.
                                    UiUtils.showCrouton(getActivity(), entityZero.message);
                                }
                            } else {
                                UiUtils.showCrouton(mContext, entityZero.message);
                            }
                        }

                        @Override
                        public void onApiOrHttpFailure(String msg) {
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), msg);
                        }
                    });
        }
    }

    /**
     * Polls the creation status using the nonce from the create response. Success navigates away,
     * a query code decides between giving up and retrying, and a stock code or a failure ends with
     * a message.
     */
    private void requestOrderCreateStatus(final PlatOrderCreateRespEntity entityLoc) {
        orderCreateResultCircleQueryTimes++;
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("nonce", entityLoc.data.nonce);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderCreateStatus.class).getCall(map).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity entity) {
                setProgressShown(false);
                // Round-trips the generic FanXingEntity through Gson to read it as a typed
                // OrderCreateStatusRespEntity.
                String jsonObject = new Gson().toJson(entity);
                OrderCreateStatusRespEntity entity2 = new Gson().fromJson(jsonObject, new TypeToken<OrderCreateStatusRespEntity>() {
                }.getType());
                // The overlay is hidden before the null check, so it is cleared even when the
                // reply has no data.
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                if (entity.data == null) return;
                EventBus.getDefault().post("ProductDetailPlatHDActivity_FINISH_TAG");
                // popup "0" opens the success screen. Any other value, null included, opens
                // payment selection with the new orderId. Both paths finish this screen.
                if (TextUtils.equals(entity2.data.popup, "0")) {
                    Intent intent = new Intent(getActivity(), OrderSubSuccessActivity.class);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getActivity(), PayTypeSelectActivity.class);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    intent.putExtra("ord_id", entity2.data.orderId);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            protected void onApiUnderOrderQueryCode(FanXingEntity entity) {
                super.onApiUnderOrderQueryCode(entity);
                String jsonObject = new Gson().toJson(entity);
                OrderLoopRequestEntity entity2 = new Gson().fromJson(jsonObject, new TypeToken<OrderLoopRequestEntity>() {
                }.getType());
                // cnQuery 0 ends polling with a failure message, and 1 schedules another query.
                // Any other value leaves the progress indicator and overlay as they are.
                if (entity2.data.cnQuery == 0) {
                    setProgressShown(false);
                    findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                } else if (entity2.data.cnQuery == 1) {
                    // The retry reuses the same entityLoc, so the nonce and messages carry over,
                    // and each call adds one to the query counter.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestOrderCreateStatus(entityLoc);
                        }
                    }, 3000);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                // A failed query resets the counter and removes the overlay and progress
                // indicator.
                orderCreateResultCircleQueryTimes = 0;
                UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                setProgressShown(false);
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                // On the stock code, the stock data is stored in the StockChangeHelp singleton and
                // "refresh_cart_stock" is posted before the message is shown and the screen
                // closes.
                super.onApiUnderStockCode(entity);
                setProgressShown(false);
                String jsonObject = new Gson().toJson(entity);
                StockEntity entity3 = new Gson().fromJson(jsonObject, new TypeToken<StockEntity>() {
                }.getType());
                EventBus.getDefault().post("refresh_cart_stock");
                StockChangeHelp.getInstance().setStockResult(entity3.data);
                UiUtils.showCrouton(mContext, entity3.message);
                finish();
            }
        });
    }


    /**
     * Runs on the main thread. It replaces the consignee shown on screen and sent with the order,
     * and it is the only place addressId is set.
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed screen receives no more address
        // events.
        EventBus.getDefault().unregister(this);
    }
}
