/*
 * Shows an order-confirmation screen for platform goods paid online and submits the order. The
 * screen is built from an order snapshot passed in the launching Intent. onCreate reads the
 * snapshot and the goods list, and initViews binds the views and then calls showData, which fills
 * in address, totals, goods, payment details, gifts and coupon status. Coupon picks arrive through
 * EventBus and trigger requestOrderInialData, which fetches a new snapshot and calls showData
 * again; address picks arrive the same way and overwrite the contact fields. Submitting posts the
 * form, then polls the order-creation status until the server gives a result, and on success opens
 * the payment-type screen with the new order id.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderPlatUseCouponActivity;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderToPlatListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.OrderInfoPayDetailAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.PlatFreesGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderCreateStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderLoopRequestEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderSubSuccessEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatFreePro;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:线上支付订单提交页面
 */

public class FillOrderPayThirdToPlatActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Order snapshot from the server. It starts as the Intent extra "cart_goods" and is replaced
     * on each successful reload. showData reads it without a null check, so it must be set before
     * initViews runs.
     */
    private OrderInfoEntity.OrderInfoData orderInfoData;//下单数据
    private RecyclerView recPlatProductListOnline;//平台轻松订货 线上 列表
    private FillOrderToPlatListAdapter platListAdapterOnlinePay;
    private TextView tvDjqColaStatusPlat;//平台大金券选择器
    private RecyclerView recPlatZengPin;//平台赠品 线上 列表
    private PlatFreesGoodsListAdapter platZengPinAdapter;
    private LinearLayout llPlatLayout;//平台大盒布局
    private TextView tvProductCouponPlat;
    private TextView tvOrderAmountTotal;//订单总金额
    private TextView tvOrderPracticalAmount;//实付金额
    private TextView tvPayOnlineAmount;//需支付金额
    private TextView tvPlatZengpin;//获赠商品
    private TextView tvFinalMoney;//应付金额
    private ImageView ivArrow;//查看更多
    private OrderInfoPayDetailAdapter orderInfoPayDetailAdapter;//支付详情订单
    /**
     * Coupon ids sent as platCouponId by both the reload and the submit. showData sets them from
     * the snapshot through initCoupons, and a coupon event can also set them.
     */
    private String mPlatCouponIds;//平台优惠券id

    /**
     * Contact fields sent on submit. showData sets linkMan, mobile and address from each snapshot,
     * while addressId is set only by an address event, so it stays null until the user picks an
     * address.
     */
    private String linkMan, mobile, address, addressId;
    private SmartRefreshLayout refreshLayout;
    private TextView noAddressAlert;
    private RelativeLayout address_rl;
    private TextView tvConsigneeName;
    private TextView tvConsigneePhone;
    private TextView tvConsigneeAddress;
    private TextView tvCheckMoneyDetail;
    private RelativeLayout llDetailLayout;//展开视图
    private TextView tvOrderAmount;//大盒子金额标题
    private ImageView ivClosePayDetail;//关闭展开视图
    /**
     * Goods from the Intent extra "plat_goods"; may be null. The list is sent as JSON on reload
     * and is also used to build platGoodsId.
     */
    private List<ShoppingCartProEvent> platGoodsList;
    private EditText etRemarkPlat;//平台留言
    private TextView tvPlatTotal;//平台订单合计
    /**
     * Flattened gift rows, rebuilt from the snapshot on each showData call that has gifts.
     */
    private List<PlatFreePro> platFreePros;
    private TextView tvAmountDjqPlat;//订货金减免
    private double platProdTotalPrice = 0;//平台轻松订货商品总价
    private TextView tvAmountCpqPlat;//平台产品券减免
    private double djjPlatAmount = 0;//平台大金券减免总金额
    private String djjIdsPlat;//平台大金券ids
    private ImageView arrowRight;
    private double platOnlinePrice = 0;//平台轻松订货线上可用价格
    private double platOfflinePrice = 0;//平台轻松订货线下可用价格
    private double onlinePayPrice = 0;//平台轻松订货线上商品真实需要支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_plat_layout_pay_third);
        // Registered here and unregistered in onDestroy, so coupon, address and cart events reach
        // only a live instance of this screen.
        EventBus.getDefault().register(this);
        setActionBarTitle("填写订单");
        orderInfoData = (OrderInfoEntity.OrderInfoData) getIntent().getSerializableExtra("cart_goods");
        // Unchecked cast: the extra must hold a serializable list of ShoppingCartProEvent, or be
        // absent, in which case the field is null.
        platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");
        // initViews ends by calling showData, so both extras must already be read at this point.
        initViews();
    }

    /**
     * No thread mode is given, so this runs on the thread that posts the event. It starts a
     * network reload.
     */
    @Subscribe
    public void onColaCouponEvent(SelectCouponColaEvent entity) {
        mPlatCouponIds = entity.getId();

        // A null or empty selection is sent as the literal "x" instead of an empty value. After
        // the reload, initCoupons replaces it with the server's platCouponIds.
        if (TextUtils.isEmpty(mPlatCouponIds))
            mPlatCouponIds = "x";
        requestOrderInialData();
    }



    /**
     * 计算线上支付商品总额
     */
    private double calcOnlinePrice() {
        double result = 0;
        if (platProdTotalPrice != 0) {
            result = platOnlinePrice - CalcUtils.divide(CalcUtils.multiply(platOnlinePrice, djjPlatAmount), platProdTotalPrice);
        }
        return result;
    }

    //选择互动 优惠券     重新加载订单
    private void requestOrderInialData() {
        setProgressShown(true);
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("userRole", AppContext.getInstance().getUserRole());
        mParams.put("nonce", getIntent().getStringExtra("nonce"));
        mParams.put("platRemark", "");
        mParams.put("platCouponId", mPlatCouponIds);
        // The goods go as one JSON string, or as "" when no list was passed in.
        mParams.put("platGoodsList", platGoodsList != null ? new Gson().toJson(platGoodsList) : "");
        mParams.put("payModel", "PLANTD");
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiSettleBrand.class)
                .getCall(mParams)
                .enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(FanXingEntity entity) {
                        setProgressShown(false);
                        // entity.data has a generic type, so it is serialized back to JSON and
                        // parsed again as OrderInfoData through a TypeToken.
                        String data = new Gson().toJson(entity.data);
                        orderInfoData = new Gson().fromJson(data, new TypeToken<OrderInfoEntity.OrderInfoData>() {
                        }.getType());
                        showData();
                    }

                    @Override
                    public void onApiOrHttpFailure(String toast) {
                        setProgressShown(false);
                        // A transport or API failure closes the screen before the message is
                        // shown, because there is no snapshot left to display.
                        finish();
                        UiUtils.showCrouton(mContext, toast);
                    }

                    @Override
                    protected void onApiErrorCode(String toast, int code) {
                        super.onApiErrorCode(toast, code);
                        setProgressShown(false);
                        // Only code -1 closes the screen and posts the string event
                        // "refresh_cart_list". Other codes just hide the progress indicator after
                        // the superclass handling.
                        if (code == -1) {
                            EventBus.getDefault().post("refresh_cart_list");
                            UiUtils.showCrouton(mContext, toast);
                            finish();
                        }
                    }

                    @Override
                    protected void onApiUnderStockCode(FanXingEntity entity) {
                        super.onApiUnderStockCode(entity);
                        UiUtils.showCrouton(mContext, "库存不足");
                        // The whole under-stock response is posted as an event for other
                        // subscribers, and then the screen closes.
                        EventBus.getDefault().post(entity);
                        finish();
                    }
                });
    }

    /**
     * 页面初始化数据展示
     */
    private void showData() {
        tvConsigneeName.setText(orderInfoData.linkMan);
        tvConsigneePhone.setText(orderInfoData.mobile);
        tvConsigneeAddress.setText(orderInfoData.address);
        // The same orderTotalPrice string fills three views, while the online payment view uses
        // orderOnlineTotalPrice.
        tvPlatTotal.setText(orderInfoData.orderTotalPrice);//平台总价
        tvOrderPracticalAmount.setText(orderInfoData.orderTotalPrice);
        tvPayOnlineAmount.setText(orderInfoData.orderOnlineTotalPrice);
        tvOrderAmount.setText(orderInfoData.orderTotalPrice);

        linkMan = orderInfoData.linkMan;
        mobile = orderInfoData.mobile;
        address = orderInfoData.address;
        //填充各订单信息
        platListAdapterOnlinePay.replaceData(orderInfoData.allGoodsList);
        orderInfoPayDetailAdapter.replaceData(orderInfoData.payDetails);//支付详情
        //填充赠品列表
        if (orderInfoData.platFreePros != null && orderInfoData.platFreePros.size() != 0) {
            platFreePros = new ArrayList<>();
            for (int i = 0; i < orderInfoData.platFreePros.size(); i++) {
                if (TextUtils.equals(orderInfoData.platFreePros.get(i).type, "G")) {
                    for (int j = 0; j < orderInfoData.platFreePros.get(i).gsbProsListDto.size(); j++) {
                        PlatFreePro pro = new PlatFreePro();
                        pro.activityName = orderInfoData.platFreePros.get(i).title;
                        pro.couponsName = orderInfoData.platFreePros.get(i).gsbProsListDto.get(j).title;
                        pro.unit = orderInfoData.platFreePros.get(i).unitName;
                        pro.num = orderInfoData.platFreePros.get(i).gsbProsListDto.get(j).amt;
                        pro.giftType = 1;
                        platFreePros.add(pro);
                    }
                } else {
                    PlatFreePro pro = new PlatFreePro();
                    pro.activityName = orderInfoData.platFreePros.get(i).title;
                    pro.name = orderInfoData.platFreePros.get(i).name;
                    pro.num = orderInfoData.platFreePros.get(i).num;
                    pro.unit = orderInfoData.platFreePros.get(i).unitName;
                    pro.picture = orderInfoData.platFreePros.get(i).picture;
                    pro.giftType = 0;
                    platFreePros.add(pro);
                }
            }
            // A new adapter is created on each call with gifts, holding the freshly built list.
            platZengPinAdapter = new PlatFreesGoodsListAdapter(platFreePros);
            recPlatZengPin.setAdapter(platZengPinAdapter);
        } else {
            // The gift title and list are hidden when the snapshot has no gifts or a null list.
            tvPlatZengpin.setVisibility(View.GONE);//平台赠品
            recPlatZengPin.setVisibility(View.GONE);//平台赠品

        }

        //领代金券
        if (orderInfoData.platCouponCount > 0) {
            tvDjqColaStatusPlat.setText("已选" + orderInfoData.platCouponCount + "张");
            tvDjqColaStatusPlat.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
        } else if (orderInfoData.platCouponxCount > 0) {
            tvDjqColaStatusPlat.setText("可选" + orderInfoData.platCouponxCount + "张");
            tvDjqColaStatusPlat.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
        } else {
            tvDjqColaStatusPlat.setTextColor(ContextCompat.getColor(mContext, R.color.main_color_submit_dark_grey));
            tvDjqColaStatusPlat.setText("暂无可用");
        }

        // getPlatGoodsId resets and rebuilds the id string. initCoupons must run after the
        // snapshot is set, because it copies the server's coupon ids over whatever an event
        // stored.
        getPlatGoodsId();
        initCoupons();
    }

    /**
     * 平台默认选择处理
     */
    private void initCoupons() {
        mPlatCouponIds = orderInfoData.platCouponIds;//平台券
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Both pull-to-refresh and load-more are off; the refresh layout only serves as a
        // container here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        tvConsigneeName = (TextView) findViewById(R.id.tv_consignee_name);
        tvConsigneePhone = (TextView) findViewById(R.id.tv_consignee_phone);
        tvConsigneeAddress = (TextView) findViewById(R.id.tv_consignee_address);
        noAddressAlert = (TextView) findViewById(R.id.no_address_alert);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        address_rl.setOnClickListener(this);
        tvCheckMoneyDetail = findViewById(R.id.tv_check_money_detail);
        ivArrow = findViewById(R.id.iv_arrow);
        llDetailLayout = findViewById(R.id.rl_money_detail);
        tvOrderAmount = findViewById(R.id.tv_order_amount);
        ivClosePayDetail = findViewById(R.id.iv_close_pay_detail);
        ivClosePayDetail.setOnClickListener(this);

/* 平台轻松订货商品详情  */
        llPlatLayout = findViewById(R.id.plat_layout);
        recPlatProductListOnline = findViewById(R.id.order_pt_recycle_online_pay);//平台订货
        tvPlatZengpin = findViewById(R.id.tv_plat_zengpin);//平台赠品
        recPlatZengPin = findViewById(R.id.order_pt_recycle_zeng_pin);//平台赠品
        // Vertical scrolling is turned off for this list, so it lays out all of its rows instead
        // of scrolling on its own.
        recPlatZengPin.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tvDjqColaStatusPlat = findViewById(R.id.tv_djq_plat_status);//平台大金券状态
        tvProductCouponPlat = findViewById(R.id.product_coupon_plat);//平台产品券
        tvAmountDjqPlat = (TextView) findViewById(R.id.tv_djq_money_plat);//大金券金额  减免
        tvAmountCpqPlat = (TextView) findViewById(R.id.tv_cpj_money_plat);//产品券金额   减免
        etRemarkPlat = (EditText) findViewById(R.id.et_remark_plat);
        tvPlatTotal = (TextView) findViewById(R.id.tv_plat_total);
        tvFinalMoney = findViewById(R.id.tv_final_money);

        recPlatProductListOnline.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        platListAdapterOnlinePay = new FillOrderToPlatListAdapter(this);//平台轻松订货
        recPlatProductListOnline.setAdapter(platListAdapterOnlinePay);//平台轻松订货
        tvDjqColaStatusPlat.setOnClickListener(this);//平台大金券
        // The product-coupon section is always hidden on this screen.
        findViewById(R.id.cpj_layout_plat).setVisibility(View.GONE);
/*订单支付详情 */
        RecyclerView recyclerViewOrderInfo = (RecyclerView) findViewById(R.id.rv_order_pay_detail);
        recyclerViewOrderInfo.setLayoutManager(new LinearLayoutManager(this));
        orderInfoPayDetailAdapter = new OrderInfoPayDetailAdapter(mContext);
        recyclerViewOrderInfo.setAdapter(orderInfoPayDetailAdapter);


        tvOrderAmountTotal = (TextView) findViewById(R.id.tv_order_total_amount);//支付详情 订单总计
        tvOrderPracticalAmount = (TextView) findViewById(R.id.tv_practical_money);//支付详情 订单实际需要额
        tvPayOnlineAmount = (TextView) findViewById(R.id.tv_online_pay_money);//支付详情 在线支付额

        findViewById(R.id.btn_order_sub).setOnClickListener(this);
        tvCheckMoneyDetail.setOnClickListener(this);
        // Must stay last: showData writes into the views and adapters created above.
        showData();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates views. The values it stores are used by the next
     * submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AddressSelectEvent addr) {
        noAddressAlert.setVisibility(View.GONE);
        tvConsigneeName.setText(addr.addr.name);
        tvConsigneePhone.setText(addr.addr.phone);
        tvConsigneeAddress.setText(addr.addr.address);
        linkMan = addr.addr.name;
        mobile = addr.addr.phone;
        // Only here is addressId assigned.
        addressId = addr.addr.id;
        address = addr.addr.address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_sub://点击提交订单，创建订单
                // The button is disabled to stop double submits. It is enabled again by the submit
                // callbacks and by a failed status poll.
                findViewById(R.id.btn_order_sub).setEnabled(false);
                requestOrderSubmit();
                break;
            case R.id.address_rl:
                Intent addrIntent = new Intent(FillOrderPayThirdToPlatActivity.this, DeliveryAddrActivity.class);
                addrIntent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                startActivity(addrIntent);
                break;
            case R.id.tv_check_money_detail:
                if (llDetailLayout.getVisibility() == View.VISIBLE) {
                    llDetailLayout.setVisibility(View.GONE);
                    ivArrow.setRotation(0);
                } else {
                    llDetailLayout.setVisibility(View.VISIBLE);
                    ivArrow.setRotation(180);
                }
                break;
            case R.id.iv_close_pay_detail:
                llDetailLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_djq_plat_status:
                goToDjq();
                break;
        }
    }

    /**
     * 提交订单
     */
    private void requestOrderSubmit() {
        setProgressShown(true);
        Map<String, String> mParams = new HashMap<>();
        mParams.put("userRole", AppContext.getInstance().getUserRole());
        mParams.put("nonce", getIntent().getStringExtra("nonce"));
        mParams.put("dsdDetail", "");
        mParams.put("dsdProsAmt", "");
        mParams.put("dsdAddress", address);
        mParams.put("addressId", addressId);
        mParams.put("postName", linkMan);
        mParams.put("postPhone", mobile);
        mParams.put("platRemark", etRemarkPlat.getText().toString());
        //去掉末尾的逗号
        String goodsIds = platGoodsId;
        if (platGoodsId.length() > 0) {
            goodsIds = platGoodsId.substring(0, platGoodsId.length() - 1);
        }
        mParams.put("platGoodsId", goodsIds);
        mParams.put("platCouponId", mPlatCouponIds);
        mParams.put("platPayType", "");

        mParams.put("payModel", "PLANTD");

        setProgressShown(false);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiOrderSubmit.class)
                .getCall(mParams)
                .enqueue(new MyCleanRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderSubSuccessEntity entity) {
                        setProgressShown(false);
                        findViewById(R.id.btn_order_sub).setEnabled(true);
                        // Code 0 means the order was accepted and is created asynchronously, so
                        // polling starts. Code 2000 lists the goods that are out of stock. Code -1
                        // refreshes the cart and closes the screen. Any other code only shows the
                        // server message.
                        if (entity.code == 0) {
                            // Shows the in-page overlay with "订单正在创建中" for as long as polling
                            // runs; the status callbacks hide it again.
                            findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                            ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");
                            requestOrderCreateStatus(entity);
                        } else if (entity.code == 2000) {
                            // Out-of-stock names are joined with "、" and followed by a fixed
                            // notice. Example: ["A","B"] gives "A、B 库存不足，请先选择其他商品下单。". Without
                            // names, only the server message is shown.
                            if (entity.data != null && entity.data.stockOutGoods != null && entity.data.stockOutGoods.size() > 0) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < entity.data.stockOutGoods.size(); i++) {
                                    stringBuilder.append(entity.data.stockOutGoods.get(i));
                                    if (i != entity.data.stockOutGoods.size() - 1) {
                                        stringBuilder.append("、");
                                    }
                                }
                                stringBuilder.append(" 库存不足，请先选择其他商品下单。");
                                // The confirm callback is empty; the dialog only informs the user.
                                UiUtils.showDialogSingleCallBackMaxHeight(getActivity(), stringBuilder.toString(), "确定", new UiUtils.UiUtilsSingleBtnCallback() {
                                    @Override
                                    public void confirmClickListener() {

                                    }
                                });
                            } else {
                                UiUtils.showCrouton(getActivity(), entity.message);
                            }
                        } else if (entity.code == -1) {
                            EventBus.getDefault().post("refresh_cart_list");
                            UiUtils.showCrouton(mContext, entity.message);
                            finish();
                        } else {
                            UiUtils.showCrouton(mContext, entity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String toast) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, toast);
                        findViewById(R.id.btn_order_sub).setEnabled(true);
                    }
                });
    }


    /**
     * 获取订单状态
     */
    private void requestOrderCreateStatus(OrderSubSuccessEntity entityLoc) {
        setProgressShown(true);
        Map<String, String> mParams = new HashMap<>();
        mParams.put("nonce", entityLoc.data.nonce);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetOrderCreateStatusNew.class)
                .getCall(mParams)
                .enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(FanXingEntity response) {
                        setProgressShown(false);
                        // The whole response is re-serialized and parsed as
                        // OrderCreateStatusRespEntity, which wraps the data holding orderId.
                        String data = new Gson().toJson(response);
                        OrderCreateStatusRespEntity entity = new Gson().fromJson(data, new TypeToken<OrderCreateStatusRespEntity>() {
                        }.getType());
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                        // A success with null data hides the overlay and stays on the screen. The
                        // button was already enabled when the submit returned.
                        if (response.data == null) {
                            return;
                        }
                        // On success the cart is told to refresh, the payment-type screen opens
                        // with "ord_id", and this screen closes.
                        EventBus.getDefault().post("refresh_cart_list");
                        Intent payTypeIntent = new Intent(FillOrderPayThirdToPlatActivity.this, PlatPayTypeSelectActivity.class);
                        payTypeIntent.putExtra("ord_id", entity.data.orderId);
                        startActivity(payTypeIntent);
                        finish();
                    }

                    @Override
                    protected void onApiUnderOrderQueryCode(FanXingEntity response) {
                        super.onApiUnderOrderQueryCode(response);
                        String data = new Gson().toJson(response);
                        OrderLoopRequestEntity entity = new Gson().fromJson(data, new TypeToken<OrderLoopRequestEntity>() {
                        }.getType());
                        // cnQuery 0 means creation failed, so the overlay is hidden and the button
                        // is enabled again. cnQuery 1 means the order is still pending, so the
                        // same query runs again after 3000 ms, and this repeats for as long as the
                        // server answers 1.
                        if (entity.data.cnQuery == 0) {
                            setProgressShown(false);
                            findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                            //订单创建失败
                            UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                        } else if (entity.data.cnQuery == 1) {
                            //订单仍在创建中，稍后再次查询
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestOrderCreateStatus(entityLoc);
                                }
                            }, 3000);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String toast) {
                        UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                        setProgressShown(false);
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    }

                    @Override
                    protected void onApiErrorCode(String toast, int code) {
                        super.onApiErrorCode(toast, code);
                        UiUtils.showCrouton(mContext, toast);
                        setProgressShown(false);
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    }

                    @Override
                    protected void onApiUnderStockCode(FanXingEntity response) {
                        super.onApiUnderStockCode(response);
                        setProgressShown(false);
                        String data = new Gson().toJson(response);
                        StockEntity entity = new Gson().fromJson(data, new TypeToken<StockEntity>() {
                        }.getType());
                        // Posts "refresh_cart_stock", stores the parsed stock data in the
                        // StockChangeHelp singleton, shows the message and closes the screen.
                        EventBus.getDefault().post("refresh_cart_stock");
                        StockChangeHelp.getInstance().setStockResult(entity.data);
                        UiUtils.showCrouton(mContext, entity.message);
                        finish();
                    }

                });
    }


    /**
     * 修改平台大金券
     */
    private void goToDjq() {
        Intent intent = new Intent(getActivity(), FillOrderPlatUseCouponActivity.class);
        intent.putExtra("pros", new Gson().toJson(orderInfoData.remainGoodsList));
        intent.putExtra("totalPrice", orderInfoData.orderRemainPrice);
        intent.putExtra("couponId", orderInfoData.platCouponIds);
        intent.putExtra("gsb_type", "M");

        UiUtils.startActivity(getActivity(), intent);
    }

    //平台商品ID
    private String platGoodsId = "";

    /**
     * Rebuilds the list from scratch, so repeated showData calls don't grow it. Example: goods 11
     * and 12 give "11,12,". A null list gives "".
     */
    private void getPlatGoodsId() {
        platGoodsId = "";
        if (platGoodsList != null) {
            for (int i = 0; i < platGoodsList.size(); i++) {
                platGoodsId = platGoodsId + platGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }

    private int getChooseAmt() {
        return 0;
    }

    public static class PlatZengPinReqEntity {
        public String activityId;
        public String goodsId;
        public String type;
        public String amount;
    }

}
