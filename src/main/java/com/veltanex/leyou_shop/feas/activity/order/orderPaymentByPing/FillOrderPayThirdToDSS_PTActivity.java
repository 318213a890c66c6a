/*
 * Builds a two-part order form, with cola goods and platform goods, shows their prices and coupon
 * choices, then submits the order and waits for the server to confirm it. onCreate reads the goods
 * lists from the intent and fetches a nonce. It then calls requestOrderInialData, whose response
 * fills `data` and the price fields and triggers showData, which renders the page, derives the
 * goods-id strings and prosJson, then runs initCoupons and calcOrderPrice. Coupon screens report
 * picks back as FirstEvent over EventBus, which updates ids and amounts and asks the server again
 * with the same nonce. Submitting posts the form, then requestOrderCreateStatus polls every 3
 * seconds until the server gives a result.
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
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderFlActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderCreateNew.OnlinePayOdpDividedActivity;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderKlListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderPlatTcListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderPlatZengPinAdater;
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
 * Handles clicks for the submit button, the address row, the three coupon labels and the
 * money-detail toggle. It is subscribed to EventBus from onCreate until onDestroy, so FirstEvent
 * and AddressSelectEvent posts reach it only while it is alive.
 */
public class FillOrderPayThirdToDSS_PTActivity extends BaseHttpActivity implements View.OnClickListener{

    private SmartRefreshLayout refreshLayout;
    private TextView tvConsigneeName;//收件人名字
    private TextView tvConsigneePhone;//收件人手机号码
    private TextView tvConsigneeAddress;//收件人地址
    private TextView noAddressAlert;//暂无收货地址提示
    private RelativeLayout address_rl;//收货地址模块整体布局
    private ImageView arrowRight;//收货地址模块右侧箭头
    private RelativeLayout rlCokeLayout;//可乐商品模块整体布局
    private RecyclerView recColaProductList;//可乐商品列表
    private TextView tvZpTitle;//可乐赠品模块
    private RecyclerView recColaZpProductList;//可乐赠品产品列表
    private RecyclerView recColaZpStockList;//可乐赠品库存列表
    private TextView tvDiscountCouponAlert;//折扣券提醒
    private LinearLayout dssProDetail;//商品清单模块
    private TextView cokeProCount;//可乐商品
    private TextView giftProCount;//赠品
    private TextView ticketsCount;//赠送券
    private TextView rebateCount;//返利
    private TextView tvPayTypeCola;
    private TextView tvDjqStatusCola;//可乐代金券使用状态
    private TextView tvProductCouponCola;//产品券使用状态
    private TextView tvAmountDjqCola;//代金券优惠金额
    private TextView tvAmountCpqCola;//产品券优惠金额
    private EditText etRemarkCola;//可乐备注信息
    private TextView tvTotalCola;//可乐商品合计
    private LinearLayout llPlatLayout;//电再平台商品模块整体布局
    private RecyclerView recPlatProductListOnline;//电再平台商品列表
    private TextView tvPlatZengpin;//平台赠品
    private RecyclerView recPlatZengPin;//平台赠品产品列表
    private TextView tvDjqColaStatusPlat;//电再平台代金券使用状态
    private TextView tvProductCouponPlat;//电再平台产品券使用状态
    private TextView tvAmountDjqPlat;//代金券优惠金额
    private TextView tvAmountCpqPlat;//产品券优惠金额
    private EditText etRemarkPlat;//电再平台备注信息
    private TextView tvPlatTotal;//电再平台商品合计
    private TextView tvOrderAmountTotal;//订单总金额
    private TextView tvOrderPracticalAmount;//订单实付金额

    private LinearLayout llDetailLayout;//金额详情布局
    private TextView tvCheckMoneyDetail;//金额详情
    private ImageView ivArrow;//金额详情右侧箭头图标

    private FillOrderZpListAdapter fillOrderZpListAdapter;//可乐赠品适配器
    private FillOrderZpStockListAdapter fillOrderZpStockListAdapter;//可乐赠品库存适配器
    private FillOrderPlatZengPinAdater platZengPinAdapter;//平台赠品适配器
    private String linkMan;//收货人名
    private String mobile;//收货人手机号
    private String addressId;//收货地址id
    private String address;//收货详细地址

    /**
     * Cola goods passed in under "cola_goods", or null when that extra is absent. A null list is
     * sent as an empty string in requests, and only then may the address row open the address
     * picker.
     */
    private List<ShoppingCartProEvent> colaGoodsList;
    /**
     * Platform goods from "plat_goods". When a yrd_id extra is present this is replaced by a new
     * ArrayList holding the same items.
     */
    private List<ShoppingCartProEvent> platGoodsList;
    /**
     * Set only when a yrd_id extra is present, read from the same "plat_goods" extra; its items
     * are copied into platGoodsList.
     */
    private List<ShoppingCartProEvent> platGoodsYrd;
    private double platProdTotalPrice = 0; // 平台商品合计
    private double djjPlatAmount = 0; // 平台代金券金额
    private double platOnlinePrice = 0;//平台结算总价
    private double platOfflinePrice = 0;//平台不结算总价
    private double colaProdTotalPrice = 0;//可乐商品合计
    private double cpjColaAmount = 0;//产品券金额
    private double djjColaAmount = 0;//可乐代金券金额
    /**
     * Rewritten by calcOnlinePrice after every settle response and again in each calcOrderPrice
     * call, so it always follows the latest platform total and voucher amount.
     */
    private double onlinePayPrice = 0.0; // 平台结算总价扣除按比例分摊的平台代金券

    private String djjIdsCola;//可乐代金券id，多个用逗号隔开
    private String cpjIdsCola;//可乐产品券id，多个用逗号隔开
    private String djjIdsPlat;//平台代金券id，多个用逗号隔开
    /**
     * Comma-terminated id list such as "1,2,3,", rebuilt by getColaGoodsId inside showData; submit
     * strips the final comma before sending.
     */
    private String colaGoodsId = "";
    /**
     * Comma-terminated platform id list rebuilt by getPlatGoodsId, with its last comma stripped at
     * submit.
     */
    private String platGoodsId = "";
    /**
     * Sent as rebateGsbIds on the settle request. It is null before any FirstEvent arrives, and
     * becomes "x" when an event leaves no cola coupon chosen.
     */
    private String mColaCouponIds;
    /**
     * Sent as platCouponId on the settle request. It is null at first, holds the platform voucher
     * ids plus a trailing comma after an event, or holds "x" when none are chosen.
     */
    private String mPlatCouponIds;
    private String mTip; // 下单用的nonce
    private String nonce;

    /**
     * Latest settle result from the server. showData and initCoupons render it, and
     * requestOrderSubmit reads colaOdp, platOdp and platFreePros from it, so submit relies on a
     * settle response having arrived first.
     */
    private FillOrderEntity.FillOrder data;
    /**
     * JSON array with one item (id, num, price) per cola and platform good, rebuilt in showData.
     * It is passed to the coupon screens and the coupon-list requests.
     */
    private String prosJson = "";
    /**
     * Incremented once per status poll; reset to 0 when a poll fails on the network and in the
     * pay-URL callbacks.
     */
    private int orderCreateResultCircleQueryTimes = 0;
    private FillOrderKlListAdapter fillOrderKlListAdapter;
    /**
     * Dismissed in onDestroy when it has been set.
     */
    private PayTypeChoosePopCenter popCenter;
    private FillOrderPlatTcListAdapter platListAdapterOnlinePay;//E再平台商品适配器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs before any request is sent, so every network callback that touches views
        // finds them bound.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fill_order_dss_layout_pay_third);
        // Paired with the unregister in onDestroy; without it, coupon and address picks from other
        // screens would never reach this page.
        EventBus.getDefault().register(this);
        setActionBarTitle("填写订单");

        // Unchecked casts from serializable extras; a missing extra yields null rather than an
        // empty list.
        colaGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("cola_goods");
        platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");
        initViews();

        // Only in the yrd_id case is the platform list rebuilt as a fresh ArrayList, so later Gson
        // serialization works on a plain list of the same items.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))){
            platGoodsYrd = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");
            platGoodsList = new ArrayList<>();
            platGoodsList.addAll(platGoodsYrd);
        }

        // The nonce is fetched once and kept in mTip, and every later settle request and the
        // submit reuse it. If the fetch fails, only a message is shown and no order data loads.
        BizUtil.getNonce(this, new BizCallback() {
            @Override
            public void onSuccess(String tip) {
                mTip = tip;
                requestOrderInialData(true, tip);
            }

            @Override
            public void onFail(String message) {
                UiUtils.showCrouton(mContext,message);
            }
        });
    }

    /**
     * Posts the platform goods, the yid, the isCater preference and the combined coupon ids to the
     * YD order-confirm endpoint. On success it fills the same price fields as
     * requestOrderInialData and redraws the page through showData.
     */
    private void requestOrderConfirm(boolean showProg) {
        setProgressShown(showProg);
        String platCouponIds = "";
        // Joins platform voucher, cola voucher and cola product coupon ids; each non-empty part
        // except the last gets a trailing comma. For example "5", "7" and empty give "5,7,".
        platCouponIds = (TextUtils.isEmpty(djjIdsPlat) ? "" : (djjIdsPlat + ",")) + (TextUtils.isEmpty(djjIdsCola) ? "" : (djjIdsCola + ",")) + (TextUtils.isEmpty(cpjIdsCola) ? "" : cpjIdsCola);
        Map<String, String> map = new HashMap<>();
        map.put("yid", getIntent().getStringExtra("yrd_id"));
        map.put("isCater", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.IS_CATER, ""));
        map.put("platGoodsList", platGoodsList == null ? "" : new Gson().toJson(platGoodsList));
        // The literal "x" is sent as an empty string; any other joined value is sent unchanged.
        map.put("platCouponId", TextUtils.equals(platCouponIds,"x") ? "" : platCouponIds);

        API.ApiGetYDOrderConfirm apiGetYDOrderConfirm = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetYDOrderConfirm.class);
        apiGetYDOrderConfirm.getCall(map).enqueue(new MyRetrfitCallback<FillOrderEntity>(getActivity()) {

            @Override
            public void onApiSuccess(FillOrderEntity resEntity) {
                setProgressShown(false);
                data = resEntity.data;
                // With neither list present there is no order to show, so the page closes before
                // any price field is touched.
                if (data.colaGoodsList == null && data.platGoodsList == null){
                    UiUtils.showCrouton(mContext, "获取订单信息失败");
                    finish();
                    return;
                }
                // Prices that arrive as strings go through PriceTool.strToPriceDouble; the online
                // and offline platform prices already arrive as doubles.
                platProdTotalPrice = PriceTool.strToPriceDouble(resEntity.data.platTotalPrice);
                platOnlinePrice = resEntity.data.platOnLinePrice;
                platOfflinePrice = resEntity.data.platOffLinePrice;
                djjPlatAmount = PriceTool.strToPriceDouble(resEntity.data.platCuPrice);
                colaProdTotalPrice = PriceTool.strToPriceDouble(resEntity.data.totlePrice);
                cpjColaAmount = PriceTool.strToPriceDouble(resEntity.data.prebatePrice);
                djjColaAmount = PriceTool.strToPriceDouble(resEntity.data.colaMrPrice);
                // Must run after the three platform values above are set, because calcOnlinePrice
                // reads all of them.
                onlinePayPrice = calcOnlinePrice();
                showData(); // 更新UI

                // Stored for requestNetworkGetDj, which parses it as a percentage; "0" is saved
                // when the server sends none.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO,
                        TextUtils.isEmpty(resEntity.data.rebateUseRatio) ? "0" : resEntity.data.rebateUseRatio);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }

            @Override
            protected void onApiErrorCode(String apiMsg, int apiCode) {
                super.onApiErrorCode(apiMsg, apiCode);
                setProgressShown(false);
                // Only code -1 closes the page; other codes just hide the progress after the base
                // handling.
                if(apiCode == -1) { // 提示并退出此填写订单页
                    UiUtils.showCrouton(mContext, apiMsg);
                    finish();
                }
            }
        });

    }

    /**
     * Settle request used at start and again after every coupon event. It sends the role, the
     * nonce, the coupon id strings, both goods lists as JSON and the pay mode, plus yid when a
     * yrd_id extra exists. The response replaces `data` and every price field, then redraws the
     * page.
     */
    private void requestOrderInialData(boolean showProg, String nonce) {
        setProgressShown(showProg);
        Map<String, Object> map = new HashMap<>();
        map.put("userRole", AppContext.getInstance().getUserRole());
        map.put("nonce", nonce);

        // Both coupon id values are null on the first call and are set only by onEvent.
        map.put("rebateGsbIds", mColaCouponIds);
        map.put("platCouponId", mPlatCouponIds);
        map.put("colaGoodsList", colaGoodsList == null ? "" : new Gson().toJson(colaGoodsList));
        map.put("platGoodsList", platGoodsList == null ? "" : new Gson().toJson(platGoodsList));
        map.put("payModel", AppContext.getInstance().getPayMode());
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))){
            map.put("yid", getIntent().getStringExtra("yrd_id"));
        }

        API.ApiOrderSettleStock apiOrderSettleStock = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSettleStock.class);
        apiOrderSettleStock.getCall(map).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {

            @Override
            public void onApiSuccess(FanXingEntity entity) {
                // Closes the refresh header even though refresh is disabled in initViews.
                refreshLayout.finishRefresh();
                setProgressShown(false);
                // The generic payload is turned back into JSON and parsed as FillOrder, converting
                // the untyped data into the typed entity.
                String entityJson = new Gson().toJson(entity.data);
                data = new Gson().fromJson(entityJson, new TypeToken<FillOrderEntity.FillOrder>(){}.getType());
                if (data.colaGoodsList == null && data.platGoodsList == null){
                    UiUtils.showCrouton(mContext, "获取订单信息失败");
                    finish();
                    return;
                }
                // Saves checkDirectionalMoneyCoupon in preferences for other screens to read.
                PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.IS_NEED_CALC_DIRECT_COUPON_RATIO, data.checkDirectionalMoneyCoupon);
                platProdTotalPrice = PriceTool.strToPriceDouble(data.platTotalPrice);
                platOnlinePrice = data.platOnLinePrice;
                platOfflinePrice = data.platOffLinePrice;
                djjPlatAmount = PriceTool.strToPriceDouble(data.platCuPrice);
                colaProdTotalPrice = PriceTool.strToPriceDouble(data.totlePrice);
                cpjColaAmount = PriceTool.strToPriceDouble(data.prebatePrice);
                djjColaAmount = PriceTool.strToPriceDouble(data.colaMrPrice);
                onlinePayPrice = calcOnlinePrice();
                showData(); // 更新UI

                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO,
                        TextUtils.isEmpty(data.rebateUseRatio) ? "0" : data.rebateUseRatio);
            }

            // A network failure closes the page, because the form cannot be shown without settle
            // data.
            @Override
            public void onApiOrHttpFailure(String message) {
                refreshLayout.finishRefresh();
                setProgressShown(false);
                finish();
                UiUtils.showCrouton(mContext, message);
            }

            @Override
            protected void onApiErrorCode(String apiMsg, int apiCode) {
                super.onApiErrorCode(apiMsg, apiCode);
                setProgressShown(false);
                // Posts the "refresh_cart_list" string so cart subscribers reload before this page
                // closes.
                if(apiCode == -1) { // 刷新购物车并退出此填写订单页
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext, apiMsg);
                    finish();
                }
            }

            // The whole under-stock entity is posted on EventBus for any subscriber to use, and
            // then the page closes.
            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                super.onApiUnderStockCode(entity);
                UiUtils.showCrouton(mContext, "库存不足");
                EventBus.getDefault().post(entity);
                finish();
            }
        });
    }

    /**
     * Spreads the platform voucher over the settled part in proportion to the platform total:
     * online minus online × voucher ÷ total. For example, total 200, online 150 and voucher 20
     * give 150 − 3000/200 = 135. A zero total returns 0.0, which avoids dividing by zero.
     */
    private double calcOnlinePrice(){
        if(platProdTotalPrice != 0) {
            double platOffOnlinePrice = platOnlinePrice - CalcUtils.divide(CalcUtils.multiply(Double.valueOf(platOnlinePrice), Double.valueOf(djjPlatAmount)), Double.valueOf(platProdTotalPrice));
            return platOffOnlinePrice;
        }else{
            return 0.0;
        }
    }

    /**
     * Draws the whole page from `data`. The id strings and prosJson are built before initCoupons
     * and calcOrderPrice, so coupon ids and totals always follow the newest response.
     */
    private void showData() {
        tvConsigneeName.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
        tvConsigneePhone.setText(TextUtils.isEmpty(data.mobile) ? "" : data.mobile);
        tvConsigneeAddress.setText(TextUtils.isEmpty(data.address) ? "" : data.address);

        if(data.colaGoodsList == null || data.colaGoodsList.size() <= 0) { // 无可乐商品时可选择收货地址
            rlCokeLayout.setVisibility(View.GONE);
            arrowRight.setVisibility(View.VISIBLE);
            address_rl.setEnabled(true);
            // The no-address hint shows only when both the name and the mobile are empty.
            if(TextUtils.isEmpty(data.linkMan) && TextUtils.isEmpty(data.mobile)) {
                noAddressAlert.setVisibility(View.VISIBLE);
            }else{
                noAddressAlert.setVisibility(View.GONE);
            }
        }else{
            arrowRight.setVisibility(View.GONE);
            address_rl.setEnabled(false);
        }
        if (data.platGoodsList == null || data.platGoodsList.size() <= 0){
            llPlatLayout.setVisibility(View.GONE);
        }

        // These copies are what submit sends. An AddressSelectEvent can overwrite them later
        // without another settle request.
        linkMan = data.linkMan;
        mobile = data.mobile;
        addressId = data.addressId;
        address = data.address;
        if(data.colaGoodsList != null && data.colaGoodsList.size() > 0){

            // The pay-type row shows only when isNeedPay is exactly "YES"; any other value or null
            // hides it.
            if (TextUtils.equals(data.isNeedPay, "YES")){
                findViewById(R.id.rl_pay_type).setVisibility(View.VISIBLE);
                tvPayTypeCola.setText(TextUtils.isEmpty(data.payTypeName) ? "" : data.payTypeName);
            }
            else {
                findViewById(R.id.rl_pay_type).setVisibility(View.GONE);
            }

            fillOrderKlListAdapter.replaceData(data.colaGoodsList);
            PriceTool.scaleFormat(String.valueOf(colaProdTotalPrice), tvTotalCola);
        }else{
            rlCokeLayout.setVisibility(View.GONE);
        }
        if (data.platGoodsList == null || data.platGoodsList.size() == 0){
            llPlatLayout.setVisibility(View.GONE);
        }else{
            platListAdapterOnlinePay.replaceData(data.platGoodsList);
            PriceTool.scaleFormat(String.valueOf(platProdTotalPrice), tvPlatTotal);

        }
        if ( data.platFreePros == null || data.platFreePros.size() == 0){
            tvPlatZengpin.setVisibility(View.GONE);
            recPlatZengPin.setVisibility(View.GONE);
        } else {
            platZengPinAdapter.replaceData(data.platFreePros);
        }
        // The gift title is shown when either the gift list or the gift-stock list is non-empty.
        // The stock branch below may show it again after this branch hid it.
        if (data.freeGoodsList != null && data.freeGoodsList.size() > 0){
            findViewById(R.id.zp_title_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.order_zp_recycle).setVisibility(View.VISIBLE);
            fillOrderZpListAdapter.replaceData(  data.freeGoodsList);
        }else{
            findViewById(R.id.zp_title_tv).setVisibility(View.GONE);
            findViewById(R.id.order_zp_recycle).setVisibility(View.GONE);
        }
        if (data.freeGoodsStockDetail != null && data.freeGoodsStockDetail.size() > 0){
            findViewById(R.id.zp_title_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.order_zp_stock_recycle).setVisibility(View.VISIBLE);
            fillOrderZpStockListAdapter.replaceData(data.freeGoodsStockDetail);
        }else{
            findViewById(R.id.order_zp_stock_recycle).setVisibility(View.GONE);
        }

        cokeProCount.setText(TextUtils.isEmpty(data.totleProAmt) ? "" : data.totleProAmt);//可乐商品
        giftProCount.setText(TextUtils.isEmpty(data.totleFreeProAmt) ? "" : data.totleFreeProAmt);//赠品
        ticketsCount.setText(TextUtils.isEmpty(data.totleFreeGsbAmt) ? "" : data.totleFreeGsbAmt);//赠送券

        // The null checks matter because, with a yrd_id, these helpers iterate the server lists
        // directly.
        if(data.colaGoodsList != null) {
            getColaGoodsId();
        }
        if (data.platGoodsList != null){
            getPlatGoodsId();
        }
        // Cola goods come first, then platform goods, each reduced to id, num and price for
        // prosJson.
        List<FillOrderEntity.ProsToFl> jsonProsToFlBeans =  new ArrayList<>();
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0){
            FillOrderEntity.ProsToFl bean;
            for(int i=0; i<data.colaGoodsList.size(); i++) {
                bean = new FillOrderEntity.ProsToFl();
                bean.id = data.colaGoodsList.get(i).id;
                bean.num = data.colaGoodsList.get(i).num;
                bean.price = data.colaGoodsList.get(i).price;
                jsonProsToFlBeans.add(bean);
            }
        }
        if (data.platGoodsList != null && data.platGoodsList.size() > 0){
            FillOrderEntity.ProsToFl bean;
            for(int i=0; i<data.platGoodsList.size(); i++) {
                bean = new FillOrderEntity.ProsToFl();
                bean.id = data.platGoodsList.get(i).id;
                bean.num = data.platGoodsList.get(i).num;
                bean.price = data.platGoodsList.get(i).price;
                jsonProsToFlBeans.add(bean);
            }
        }

        prosJson = new Gson().toJson(jsonProsToFlBeans);

        // Replaces any coupon ids chosen earlier with the ones the server just returned, so submit
        // uses server-confirmed ids.
        initCoupons(); // 直接使用接口返回的现有优惠券id
        calcOrderPrice(); // 计算订单最终支付价格
    }


    // 计算订单实付
    private void calcOrderPrice() {
        double platPayablePrice = CalcUtils.sub(platProdTotalPrice, djjPlatAmount);
        double colaPayablePrice = CalcUtils.sub(CalcUtils.sub(colaProdTotalPrice, djjColaAmount),cpjColaAmount);
        double practicalMoney = CalcUtils.add(Double.valueOf(platPayablePrice), Double.valueOf(colaPayablePrice));
        PriceTool.scaleFormat(String.valueOf(practicalMoney), tvOrderPracticalAmount);

        double orderTotalMoney = CalcUtils.add(Double.valueOf(platProdTotalPrice), Double.valueOf(colaProdTotalPrice));
        // Recomputed here because onEvent can change djjPlatAmount and call this method before the
        // next settle response arrives.
        onlinePayPrice = calcOnlinePrice();
        PriceTool.scaleFormat(String.valueOf(orderTotalMoney), tvOrderAmountTotal);

    }

    /**
     * Ids are always copied from `data`, but the labels and amount rows change only when
     * couponType is "G"; otherwise the labels keep their previous text.
     */
    private void initCoupons() {
        djjIdsPlat = data.platCouponIds;
        djjIdsCola = data.mcouponIds;
        cpjIdsCola = data.pcouponIds;
        if(TextUtils.equals("G", data.couponType)) {
            // 平台优惠券
            if(data.platCouponCount > 0 || data.platCouponxCount > 0) {
                tvDjqColaStatusPlat.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                if(data.platCouponxCount > 0) {
                    tvDjqColaStatusPlat.setText("可选" + data.platCouponxCount + "张");
                }
                if(data.platCouponCount > 0) {
                    tvDjqColaStatusPlat.setText("已选" + data.platCouponCount + "张");
                }
            }else{
                tvDjqColaStatusPlat.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                tvDjqColaStatusPlat.setText("暂无可用");
            }
            // The amount row shows only for a positive amount, written as a negative figure by
            // scaleFormatMinus.
            if(djjPlatAmount > 0) {
                findViewById(R.id.djq_money_layout_plat).setVisibility(View.VISIBLE);
                PriceTool.scaleFormatMinus("" + djjPlatAmount, tvAmountDjqPlat);
            }else{
                findViewById(R.id.djq_money_layout_plat).setVisibility(View.GONE);
            }

            // 可乐代金券
            if(data.mrebateCount > 0 || data.mrebatekxCount > 0) {
                tvDjqStatusCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                if(data.mrebatekxCount > 0) {
                    tvDjqStatusCola.setText("可选" + data.mrebatekxCount + "张");
                }
                if(data.mrebateCount > 0) {
                    tvDjqStatusCola.setText("已选" + data.mrebateCount + "张");
                }
            }else{
                tvDjqStatusCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                tvDjqStatusCola.setText("暂无可用");
            }
            if(djjColaAmount > 0) {
                findViewById(R.id.djq_money_layout_cola).setVisibility(View.VISIBLE);
                PriceTool.scaleFormatMinus("" + djjColaAmount, tvAmountDjqCola);
            }else{
                findViewById(R.id.djq_money_layout_cola).setVisibility(View.GONE);
            }
            // 可乐产品券
            if(data.prebateCount > 0 || data.prebatekxCount > 0) {
                tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                if(data.prebatekxCount > 0) {
                    tvProductCouponCola.setText("可选" + data.prebatekxCount + "张");
                }
                if(data.prebateCount > 0) {
                    tvProductCouponCola.setText("已选" + data.prebateCount + "张");
                }
            }else{
                tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                tvProductCouponCola.setText("暂无可用");
            }
            if(cpjColaAmount > 0) {
                findViewById(R.id.cpj_layout_cola).setVisibility(View.VISIBLE);
                PriceTool.scaleFormatMinus("" + cpjColaAmount, tvAmountCpqCola);
            }else{
                findViewById(R.id.cpj_layout_cola).setVisibility(View.GONE);
            }

        }

    }

    private void initViews() {

        // Refresh and load-more are both disabled, so the layout is used only as a container and
        // for finishRefresh calls.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        //收货地址模块
        tvConsigneeName = (TextView) findViewById(R.id.tv_consignee_name);//收件人名字
        tvConsigneePhone = (TextView) findViewById(R.id.tv_consignee_phone);//收件人手机号码
        tvConsigneeAddress = (TextView) findViewById(R.id.tv_consignee_address);//收件人地址
        noAddressAlert = (TextView) findViewById(R.id.no_address_alert);//暂无收货地址提示
        arrowRight = (ImageView) findViewById(R.id.arrow_right);//收货地址模块右侧箭头
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);//收货地址模块整体布局
        address_rl.setOnClickListener(this);

        //可乐商品模块
        rlCokeLayout = (RelativeLayout) findViewById(R.id.coke_layout);//可乐商品模块整体布局
        recColaProductList = (RecyclerView) findViewById(R.id.order_kl_recycle);//可乐商品列表
        tvZpTitle = (TextView) findViewById(R.id.zp_title_tv);//可乐赠品模块
        recColaZpProductList = (RecyclerView) findViewById(R.id.order_zp_recycle);//可乐赠品产品列表
        recColaZpStockList = (RecyclerView) findViewById(R.id.order_zp_stock_recycle);//可乐赠品库存列表
        tvDiscountCouponAlert = (TextView) findViewById(R.id.tv_discount_coupon_alert);//折扣券使用提醒
        dssProDetail = (LinearLayout) findViewById(R.id.dss_pro_detail);//商品清单模块
        cokeProCount = (TextView) findViewById(R.id.coke_pro_count);//可乐商品
        giftProCount = (TextView) findViewById(R.id.gift_pro_count);//赠品
        ticketsCount = (TextView) findViewById(R.id.tickets_count);//赠送券
        rebateCount = (TextView) findViewById(R.id.rebate_count);//返利
        tvPayTypeCola = (TextView) findViewById(R.id.tv_pay_type_cola);//可乐支付方式
        tvDjqStatusCola = (TextView)findViewById(R.id.tv_djq_cola_status);//可乐代金券使用状态
        tvProductCouponCola = (TextView)findViewById(R.id.product_coupon_cola);//可乐产品券
        tvAmountDjqCola = (TextView)findViewById(R.id.tv_djq_money_cola);//代金券优惠金额
        tvAmountCpqCola = (TextView)findViewById(R.id.tv_cpj_money_cola);//产品券优惠金额
        etRemarkCola = (EditText)findViewById(R.id.et_remark_cola);//备注
        tvTotalCola = (TextView)findViewById(R.id.tv_kl_total);//可乐商品合计
        //可乐商品列表
        recColaProductList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        fillOrderKlListAdapter = new FillOrderKlListAdapter(this,"");//可乐商品列表
        recColaProductList.setAdapter(fillOrderKlListAdapter);
        //可乐赠品产品
        recColaZpProductList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        fillOrderZpListAdapter = new FillOrderZpListAdapter(this,"");//可乐赠品产品列表
        recColaZpProductList.setAdapter(fillOrderZpListAdapter);
        //可乐赠品库存
        recColaZpStockList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        fillOrderZpStockListAdapter = new FillOrderZpStockListAdapter(this,"");//可乐赠品库存列表
        recColaZpStockList.setAdapter(fillOrderZpStockListAdapter);

        // The cola voucher label, the cola product-coupon label and the platform voucher label all
        // route to onClick, which opens the matching coupon screen.
        tvDjqStatusCola.setOnClickListener(this);
        tvProductCouponCola.setOnClickListener(this);

        llPlatLayout = (LinearLayout) findViewById(R.id.plat_layout);//电再平台商品模块
        recPlatProductListOnline = (RecyclerView) findViewById(R.id.order_pt_recycle_online_pay);//电再平台商品列表
        tvPlatZengpin = (TextView) findViewById(R.id.tv_plat_zengpin);//电再平台赠品
        recPlatZengPin = (RecyclerView)findViewById(R.id.order_pt_recycle_zeng_pin);
        recPlatZengPin.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        platZengPinAdapter = new FillOrderPlatZengPinAdater(this,"");//电再平台赠品
        recPlatZengPin.setAdapter(platZengPinAdapter);

        tvDjqColaStatusPlat = (TextView)findViewById(R.id.tv_djq_plat_status);//电在平台代金券使用状态
        tvProductCouponPlat = (TextView)findViewById(R.id.product_coupon_plat);//电在平台产品券
        tvAmountDjqPlat = (TextView)findViewById(R.id.tv_djq_money_plat);//代金券优惠金额
        tvAmountCpqPlat = (TextView)findViewById(R.id.tv_cpj_money_plat);//产品券优惠金额
        etRemarkPlat = (EditText)findViewById(R.id.et_remark_plat);//电再平台备注
        tvPlatTotal = (TextView)findViewById(R.id.tv_plat_total);//电再平台商品合计
        recPlatProductListOnline.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        platListAdapterOnlinePay = new FillOrderPlatTcListAdapter(this);//电再平台商品列表
        recPlatProductListOnline.setAdapter(platListAdapterOnlinePay);
        tvDjqColaStatusPlat.setOnClickListener(this);
        // The platform product-coupon row is hidden at start and is not wired to any click.
        findViewById(R.id.cpj_layout_plat).setVisibility(View.GONE);

        tvOrderAmountTotal = (TextView) findViewById(R.id.tv_order_total_amount);//订单总金额
        tvOrderPracticalAmount = (TextView) findViewById(R.id.tv_practical_money);//订单实付金额
        findViewById(R.id.btn_order_sub).setOnClickListener(this);//提交按钮
        llDetailLayout = (LinearLayout) findViewById(R.id.ll_money_detail);
        tvCheckMoneyDetail = (TextView) findViewById(R.id.tv_check_money_detail);//金额详情
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);//金额详情右侧箭头图标

        tvCheckMoneyDetail.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later coupon or address events from touching views that are
        // being destroyed.
        EventBus.getDefault().unregister(this);
        if (popCenter != null) {
            popCenter.dismiss();
        }
    }

    /**
     * Receives coupon picks. Key "G_M" means vouchers and "G_P" means product coupons, and
     * getIsColaTarget chooses cola or platform. An empty message resets both coupon strings to
     * "x". Either way the settle request is repeated with mTip.
     */
    @Subscribe
    public void onEvent(FirstEvent event){
        if (!TextUtils.isEmpty(event.getMsg())){
            if (TextUtils.equals("G_M",event.getKey())) {//代金券
                if (event.getIsColaTarget()) {
                    djjIdsCola = event.getId();
                    if (!TextUtils.isEmpty(djjIdsCola)) {
                        // Cola voucher amounts come from getMsg, while platform voucher amounts
                        // come from getPlatPrice.
                        djjColaAmount = PriceTool.strToPriceDouble(event.getMsg());
                        findViewById(R.id.djq_money_layout_cola).setVisibility(View.VISIBLE);
                        PriceTool.scaleFormatMinus(String.valueOf(djjColaAmount), tvAmountDjqCola);
                        // The count comes from the commas in the ids: "3,8" splits into 2, giving
                        // the label "已选2张".
                        if (!djjIdsCola.contains(",")) {
                            tvDjqStatusCola.setText("已选1张");
                        } else {
                            String[] s = djjIdsCola.split(",");
                            tvDjqStatusCola.setText("已选" + s.length + "张");
                        }
                        // When a plat price is present, the cola voucher amount label is rewritten
                        // with it, replacing the msg value formatted just above.
                        if (!TextUtils.isEmpty(event.getPlatPrice())){
                            PriceTool.scaleFormatMinus(event.getPlatPrice(),tvAmountDjqCola);
                        }
                    } else {
                        findViewById(R.id.djq_money_layout_cola).setVisibility(View.GONE);
                        djjColaAmount = 0;
                    }
                }else{
                    djjIdsPlat = event.getId();
                    if (!TextUtils.isEmpty(djjIdsPlat)) {
                        djjPlatAmount = PriceTool.strToPriceDouble(event.getPlatPrice());
                        findViewById(R.id.djq_money_layout_plat).setVisibility(View.VISIBLE);
                        PriceTool.scaleFormatMinus(String.valueOf(djjPlatAmount), tvAmountDjqPlat);
                        if (!djjIdsPlat.contains(",")) {
                            tvDjqColaStatusPlat.setText("已选1张");
                        } else {
                            String[] s = djjIdsPlat.split(",");
                            tvDjqColaStatusPlat.setText("已选" + s.length + "张");
                        }
                        if (!TextUtils.isEmpty(event.getPlatPrice())){
                            PriceTool.scaleFormatMinus(event.getPlatPrice(),tvAmountDjqPlat);
                        }
                    } else {
                        findViewById(R.id.djq_money_layout_plat).setVisibility(View.GONE);
                        djjPlatAmount = 0;
                    }
                }
            }else if (TextUtils.equals("G_P",event.getKey())){//产品券
                if(event.getIsColaTarget()) {
                    cpjIdsCola = event.getId();
                    // Only the cola side is handled for product coupons; a "G_P" event for the
                    // platform changes no field before the request below.
                    if (!TextUtils.isEmpty(cpjIdsCola)) {
                        cpjColaAmount = PriceTool.strToPriceDouble(event.getMsg());
                        PriceTool.scaleFormatMinus(String.valueOf(cpjColaAmount), tvAmountCpqCola);
                        if (!cpjIdsCola.contains(",")) {
                            tvProductCouponCola.setText("已选1张");
                        } else {
                            String[] s = cpjIdsCola.split(",");
                            tvProductCouponCola.setText("已选" + s.length + "张");
                        }
                        if (!TextUtils.isEmpty(event.getMsg())){
                            PriceTool.scaleFormatMinus(event.getMsg(),tvAmountCpqCola);
                        }
                    } else {
                        cpjColaAmount = 0;
                        findViewById(R.id.cpj_layout_cola).setVisibility(View.GONE);
                    }
                }
            }
            // For example, cola vouchers "3,8" and product coupon "11" give "3,8,11". When both
            // are empty the value becomes "x", which marks "none chosen" to the server.
            mColaCouponIds = (TextUtils.isEmpty(djjIdsCola) ? "" : (djjIdsCola + ",")) + (TextUtils.isEmpty(cpjIdsCola ) ? "" : cpjIdsCola);
            if(TextUtils.isEmpty(mColaCouponIds)) { mColaCouponIds = "x";}
            // A platform voucher "5" becomes "5,"; an empty one becomes "x".
            mPlatCouponIds = TextUtils.isEmpty(djjIdsPlat) ? "" : (djjIdsPlat + ",");
            if(TextUtils.isEmpty(mPlatCouponIds)) { mPlatCouponIds = "x";}
            // The local totals are recalculated right away with the event's amounts, and showData
            // overwrites them once the server response arrives.
            requestOrderInialData(true, mTip);
            calcOrderPrice();

        }else{
            mColaCouponIds = "x";
            mPlatCouponIds = "x";
            requestOrderInialData(true, mTip);
        }
    }

    // 联网获取商品可用的产品券
    private void requestNetworkGetCp(final String type) {
        setProgressShown(true);
        Map map = new HashMap<>();
        map.put("sourceType",type);
        map.put("gsbType", "P");
        // A double joined to a string: 100 − 10 is sent as "90.0".
        map.put("totalPrice", "" + (colaProdTotalPrice - djjColaAmount));
        map.put("pros", prosJson);
        map.put("type", "1");
        final API.ApiGoodsCouponList apiGoodsCouponList = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsCouponList.class);
        apiGoodsCouponList.getCall(map).enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CouponsFlEntity resEntity) {
                setProgressShown(false);
                if(resEntity.data!=null) {
                    if (resEntity.data.useList != null && resEntity.data.useList.size() > 0) {
                        tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                        tvProductCouponCola.setText("可选" + resEntity.data.useList.size() + "张");
                    } else {
                        tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                        tvProductCouponCola.setText("暂无可用");
                    }
                }else{
                    tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                    tvProductCouponCola.setText("暂无可用");
                }
                if(TextUtils.isEmpty(djjIdsCola)) { // 可乐商品未选定代金券时才获取可用代金券列表
                    requestNetworkGetDj(type);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    // 联网获取商品可用的代金券
    private void requestNetworkGetDj(final String type) {
        // Parses the stored ratio; a stored value that is not a number makes Float.parseFloat
        // throw.
        float rebateUseRatio = Float.parseFloat(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.REBATE_USE_RATIO, "0"));
        setProgressShown(true);
        Map map = new HashMap<>();
        map.put("sourceType",type);
        map.put("gsbType", "M");
        // Cola total minus cola voucher, times the ratio as a percentage. For example, (100 − 10)
        // × 50/100 sends "45.0".
        map.put("totalPrice", "" + (CalcUtils.sub(colaProdTotalPrice, djjColaAmount) * (rebateUseRatio/100)));
        map.put("pros", prosJson);
        map.put("type", "1");
        map.put("platTotalPrice", "" + platProdTotalPrice);
        final API.ApiGoodsCouponList apiGoodsCouponList = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsCouponList.class);
        apiGoodsCouponList.getCall(map).enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CouponsFlEntity resEntity) {
                setProgressShown(false);
                TextView temp;
                // Type "PLAT" updates the platform label; any other type updates the cola label.
                if (TextUtils.equals(type, "PLAT")){//电再平台优惠券
                    temp = tvDjqColaStatusPlat;
                }else{
                    temp = tvDjqStatusCola;
                }



                if(resEntity.data!=null) {
                    if (resEntity.data.useList != null && resEntity.data.useList.size() > 0) {
                        temp.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                        temp.setText("可选" + resEntity.data.useList.size() + "张");
                    } else {
                        temp.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                        temp.setText("暂无可用");
                    }
                }else{
                    temp.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                    temp.setText("暂无可用");
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Runs on the main thread and writes the picked address both to the screen and to the four
     * fields submit sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AddressSelectEvent event){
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
        switch(v.getId()) {
            case R.id.btn_order_sub: // 下单
                // The button is disabled before the request so a second tap cannot submit twice;
                // the failure paths enable it again.
                findViewById(R.id.btn_order_sub).setEnabled(false);
                requestOrderSubmit(true, mTip);
                break;
            case R.id.address_rl://跳转收货地址模块
                // The picker opens only when the intent carried no cola goods; the row is also
                // disabled in showData whenever the server returned cola goods.
                if (colaGoodsList == null){
                    Intent intent = new Intent(this, DeliveryAddrActivity.class);
                    intent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                    startActivity(intent);
                }
                break;
            case R.id.tv_djq_plat_status:
                goToDjq("PLAT");
                break;
            case  R.id.tv_djq_cola_status:
                goToDjq("COLA");
                break;
            case R.id.product_coupon_cola:
                goToCpj("COLA");
                break;
            case R.id.tv_check_money_detail:
                // Toggles the money-detail block and turns the arrow to 180 degrees while the
                // block is open.
                if(llDetailLayout.getVisibility()==View.VISIBLE){
                    llDetailLayout.setVisibility(View.GONE);
                    ivArrow.setRotation(0);
                }else{
                    llDetailLayout.setVisibility(View.VISIBLE);
                    ivArrow.setRotation(180);

                }
                break;

            default:
                break;
        }

    }

    /**
     * Builds the order form from the address fields, the remarks, the coupon ids, the goods ids,
     * the odp values in `data` and any platform gifts. It posts the form to the plain or the yrd
     * endpoint, and on success starts polling the order status.
     */
    private void requestOrderSubmit(boolean showProgress, String nonce) {
        String platCouponIds = "";
        // Joined the same way as in requestOrderConfirm: platform voucher, cola voucher, then
        // product coupon, with commas between the parts.
        platCouponIds = (TextUtils.isEmpty(djjIdsPlat) ? "" : (djjIdsPlat + ",")) + (TextUtils.isEmpty(djjIdsCola) ? "" : (djjIdsCola + ",")) + (TextUtils.isEmpty(cpjIdsCola) ? "" : cpjIdsCola);

        setProgressShown(showProgress);
        Map<String, String> map = new HashMap<>();
        map.put("userRole", AppContext.getInstance().getUserRole());
        map.put("nonce", nonce);
        map.put("dsdDetail", "");
        map.put("dsdProsAmt", "");
        map.put("dsdAddress", address);
        map.put("couponId", "");
        map.put("addressId", addressId);
        map.put("postName", linkMan);
        map.put("postPhone", mobile);
        map.put("colaRemark", etRemarkCola.getText().toString().trim());
        map.put("platRemark",etRemarkPlat.getText().toString().trim());
        map.put("rebateGsbIds", TextUtils.equals(platCouponIds, "x") ? "" : platCouponIds);
        String colaIdsTemp;
        // Drops the final comma, so "1,2,3," becomes "1,2,3"; an empty string is sent unchanged.
        if(colaGoodsId.length() > 0) {
            colaIdsTemp = colaGoodsId.substring(0, colaGoodsId.length() - 1);
        }else{
            colaIdsTemp = colaGoodsId;
        }
        map.put("colaGoodsId", colaIdsTemp);//用逗号拼接起来的可乐商品id，形如(1,2,3,4,5)
        String platIdsTemp;
        if(platGoodsId.length() > 0) {
            platIdsTemp = platGoodsId.substring(0, platGoodsId.length() - 1);
        }else{
            platIdsTemp = platGoodsId;
        }
        map.put("platGoodsId", platIdsTemp);//用逗号拼接起来的平台商品id，形如(1,2,3,4,5)
        map.put("platCouponId", djjIdsPlat);//平台优惠券(可以逗号拼接起来)

        map.put("colaOdp", data.colaOdp);
        map.put("platOdp", data.platOdp);
        // The cola pay type is always "HDFK", and the platform pay type is left empty.
        map.put("colaPayType", "HDFK");
        map.put("platPayType","");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))){
            map.put("yrdOrderId",getIntent().getStringExtra("yrd_id"));
        }
        map.put("payModel", AppContext.getInstance().getPayMode());
        // Each platform gift becomes a PlatZengPinReqEntity; a missing amt is sent as "". The
        // field is sent only when gifts exist.
        if (data.platFreePros != null && data.platFreePros.size() > 0){
            List<PlatZengPinReqEntity> platZengPinList = new ArrayList<>();
            PlatZengPinReqEntity entity;
            for (FillOrderEntity.FreePros zp :data.platFreePros){
                entity = new PlatZengPinReqEntity();
                entity.amount = TextUtils.isEmpty(zp.amt) ? "" : zp.amt;
                entity.goodsId = zp.id;
                entity.activityId = zp.activityId;
                entity.type = zp.type;
                platZengPinList.add(entity);

            }
            map.put("platFreePros", new Gson().toJson(platZengPinList));
        }

        setProgressShown(false);

        // Without a yrd_id the order goes to ApiOrderSub; with one it goes to ApiOrderYRDSub along
        // with yrdOrderId.
        if (TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))){
            API.ApiOrderSub apiOrderSub = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSub.class);
            apiOrderSub.getCall(map).enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {

                @Override
                public void onApiSuccess(final OrderSubSuccessEntity resEntity) {
                    findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                    // On both paths the submit button stays disabled while polling runs.
                    findViewById(R.id.btn_order_sub).setEnabled(false);
                    ((TextView)findViewById(R.id.message_info)).setText("订单正在创建中");
                    requestOrderCreateStatus(resEntity); // 轮询请求订单结果
                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, message);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                }

                @Override
                protected void onApiErrorCode(String apiMsg, int apiCode) {
                    super.onApiErrorCode(apiMsg, apiCode);
                    if(apiCode == -1) { // 刷新购物车并退出此填写订单页
                        EventBus.getDefault().post("refresh_cart_list");
                        UiUtils.showCrouton(mContext, apiMsg);
                        finish();
                    }
                }
            });
        }else{
            API.ApiOrderYRDSub apiOrderYRDSub = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderYRDSub.class);
            apiOrderYRDSub.getCall(map).enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {

                @Override
                public void onApiSuccess(final OrderSubSuccessEntity resEntity) {
                    // Shows the "order being created" overlay, keeps the button disabled, and
                    // starts the first status poll.
                    findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_order_sub).setEnabled(false);
                    ((TextView)findViewById(R.id.message_info)).setText("订单正在创建中");
                    requestOrderCreateStatus(resEntity); // 轮询请求订单结果
                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, message);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                }

                // On the yrd path any API error code shows its message and closes the page, while
                // the plain path closes only on code -1.
                @Override
                public void onApiErrorCode(String apiMsg, int apiCode) {
                    UiUtils.showCrouton(mContext, apiMsg);
                    finish();
                }
            });
        }
    }

    /**
     * Polls the order status with the nonce from the submit response. A result with data posts
     * refresh events and opens either the success page or the pay-type page. An under-order-query
     * code with cnQuery 1 schedules another poll after 3000 ms, and cnQuery 0 ends as a failure.
     */
    private void requestOrderCreateStatus(final OrderSubSuccessEntity entityLoc) {
        orderCreateResultCircleQueryTimes++;
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("nonce",entityLoc.data.nonce);
        API.ApiGetOrderCreateStatus apiGetOrderCreateStatus = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderCreateStatus.class);
        apiGetOrderCreateStatus.getCall(map).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {

            @Override
            public void onApiSuccess(final FanXingEntity entity) {
                setProgressShown(false);
                // Re-parses the generic entity as OrderCreateStatusRespEntity to read popup and
                // orderId.
                String entityJson = new Gson().toJson(entity);
                final OrderCreateStatusRespEntity resEntity = new Gson().fromJson(entityJson, new TypeToken<OrderCreateStatusRespEntity>(){}.getType());
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                // The creating-order overlay is hidden before this null check, so a response with
                // no data just stops quietly with the overlay gone and submit usable again.
                if(entity.data == null) { findViewById(R.id.btn_order_sub).setEnabled(true); return; }
                // "refresh_cart_list" and "pro_detail_finish" are posted before leaving, so
                // subscribers update the cart and product screens.
                EventBus.getDefault().post("refresh_cart_list");
                EventBus.getDefault().post("pro_detail_finish");
                // popup为0时直接跳转到下单成功页面，否则去选择支付方式
                if(TextUtils.equals("0", resEntity.data.popup)) {
                    Intent intent = new Intent(FillOrderPayThirdToDSS_PTActivity.this, OrderSubSuccessActivity.class);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    startActivity(intent);
                    finish();
                }else{
                    // Any popup value other than "0" opens PayTypeSelectActivity, which also
                    // receives the new orderId.
                    Intent intent = new Intent(FillOrderPayThirdToDSS_PTActivity.this, PayTypeSelectActivity.class);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    intent.putExtra("ord_id", resEntity.data.orderId);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            protected void onApiUnderOrderQueryCode(final FanXingEntity entity) {
                super.onApiUnderOrderQueryCode(entity);
                String entityJson = new Gson().toJson(entity);
                OrderLoopRequestEntity resEntity = new Gson().fromJson(entityJson, new TypeToken<OrderLoopRequestEntity>(){}.getType());
                // Only 0 and 1 are handled: 0 ends polling with a failure message and enables
                // submit again, and 1 calls this method again with the same entity.
                if(resEntity.data.cnQuery == 0) { // 0-下单失败，1-3秒后继续查询
                    setProgressShown(false);
                    findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                }else  if(resEntity.data.cnQuery == 1){
                    // The Handler is created on the thread that runs this callback, and the
                    // delayed poll runs there after 3 seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestOrderCreateStatus(entityLoc);
                        }
                    }, 3000);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // A network failure resets the counter, enables submit again and hides the
                // overlay, so the user can retry.
                orderCreateResultCircleQueryTimes = 0;
                findViewById(R.id.btn_order_sub).setEnabled(true);
                UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                setProgressShown(false);
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                super.onApiUnderStockCode(entity);
                setProgressShown(false);
                String entityJson = new Gson().toJson(entity);
                // The stock result is parsed, kept in the StockChangeHelp singleton for other
                // screens, and announced with "refresh_cart_stock" before the page closes.
                StockEntity resEntity = new Gson().fromJson(entityJson, new TypeToken<StockEntity>(){}.getType());
                EventBus.getDefault().post("refresh_cart_stock");
                StockChangeHelp.getInstance().setStockResult(resEntity.data); // 把库存保存至单例里
                UiUtils.showCrouton(mContext, resEntity.message);
                finish();
            }
        });
    }

    /**
     * Asks for a payment URL using the order nonce and a platform pay type. With odpNum "0" it
     * opens a web page when isUrl is "0" and the success page otherwise. Any other odpNum opens
     * the divided-payment page with the order list.
     */
    private void requestPayUrlPassPayType(final OrderSubSuccessEntity entityLoc,String payType) {

        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("nonce",entityLoc.data.nonce);
        map.put("platPayType",payType);
        API.ApiGetPayUrl apiGetPayUrl = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayUrl.class);
        apiGetPayUrl.getCall(map).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {

            @Override
            public void onApiSuccess(final FanXingEntity entity) {
                String entityJson = new Gson().toJson(entity);
                final OrderOnlinePayUrlEntity resEntity = new Gson().fromJson(entityJson, new TypeToken<OrderOnlinePayUrlEntity>(){}.getType());
                orderCreateResultCircleQueryTimes = 0;
                setProgressShown(false);
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                // Three refresh strings are posted so cart and product subscribers reload before
                // the page closes.
                EventBus.getDefault().post("refresh_cart_list");
                EventBus.getDefault().post("refresh_pro_list");
                EventBus.getDefault().post("refresh_cart");

                if(TextUtils.equals("0", resEntity.data.odpNum)) {
                    if(TextUtils.equals("0",resEntity.data.isUrl)) { // 0-接口返回url地址，非0-直接跳转支付成功页面
                        Intent intent = new Intent(FillOrderPayThirdToDSS_PTActivity.this.getActivity(), CommonWebActivity.class);
                        intent.putExtra("title_name", "银行卡支付");
                        intent.putExtra("webview_url", resEntity.data.payUrl);
                        intent.putExtra("is_boolean", "xxxxx");
                        UiUtils.startActivity(getActivity() ,intent);
                        FillOrderPayThirdToDSS_PTActivity.this.finish();
                    } else {
                        Intent intent = new Intent(FillOrderPayThirdToDSS_PTActivity.this, OrderSubSuccessActivity.class);
                        intent.putExtra("next_msg", entityLoc.data.nextMsg);
                        intent.putExtra("success_msg", entityLoc.data.successMsg);
                        startActivity(intent);
                        finish();
                    }
                } else { // 支付拆分页面
                    Intent intent = new Intent(mContext, OnlinePayOdpDividedActivity.class);
                    intent.putExtra("orderList", (Serializable) resEntity.data.orderList);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(mContext, message);
                orderCreateResultCircleQueryTimes = 0;
            }
        });
    }

    /**
     * Opens the coupon picker in voucher mode. For "PLAT", totlePrice is the platform total and
     * useRuleValue is that total minus the platform voucher. For "COLA", totlePrice is the cola
     * total minus the product coupon and useRuleValue also subtracts the cola voucher. For
     * example, 100, 5 and 10 give 95 and 85.
     */
    private void goToDjq(String goodsType) {
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "M"); // M-代金
        intent.putExtra("GOODS_TYPE", goodsType);
        intent.putExtra("plat_price","" + platProdTotalPrice);
        intent.putExtra("pros", prosJson);
        if(TextUtils.equals(goodsType, "PLAT")){
            intent.putExtra("totlePrice", "" + platProdTotalPrice);
            intent.putExtra("couponId", djjIdsPlat);
            intent.putExtra("useRuleValue", "" + CalcUtils.sub(Double.valueOf(platProdTotalPrice), Double.valueOf(djjPlatAmount)).doubleValue());
        }else{
            intent.putExtra("totlePrice", "" + CalcUtils.sub(Double.valueOf(colaProdTotalPrice), Double.valueOf(cpjColaAmount)));
            intent.putExtra("couponId", djjIdsCola);
            intent.putExtra("useRuleValue", "" + CalcUtils.sub(CalcUtils.sub(Double.valueOf(colaProdTotalPrice), Double.valueOf(cpjColaAmount)), Double.valueOf(djjColaAmount)).doubleValue());
        }

        // The cola product-coupon ids are sent in both modes, and "amt" is sent only for cola.
        intent.putExtra("PRD_COUPON_IDS",cpjIdsCola);
        if(TextUtils.equals(goodsType, "COLA")) {
            intent.putExtra("amt", "" + getChooseAmt()); // 传已选中的代金券+产品券数量
        }
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * Opens the coupon picker in product-coupon mode for cola goods. totlePrice is the cola total
     * minus the cola voucher, and useRuleValue also subtracts the product coupon; for example,
     * 100, 10 and 5 give 90 and 85. "amt" carries the count of coupons already chosen.
     */
    private void goToCpj(String goodsType) {
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "P"); // P - 产品
        intent.putExtra("GOODS_TYPE", goodsType);
        intent.putExtra("totlePrice", "" + CalcUtils.sub(Double.valueOf(colaProdTotalPrice), Double.valueOf(djjColaAmount)));
        intent.putExtra("useRuleValue", "" + CalcUtils.sub(CalcUtils.sub(Double.valueOf(colaProdTotalPrice), Double.valueOf(djjColaAmount)), Double.valueOf(cpjColaAmount)));
        intent.putExtra("pros", prosJson);
        intent.putExtra("couponId", cpjIdsCola);
        intent.putExtra("amt", "" + getChooseAmt()); // 传已选中的代金券+产品券数量
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * Reads the chosen counts back from the two cola label texts. For "已选2张", the text between the
     * last "选" and the last "张" is "2". Labels that say "available" or "none" add 0, so any change
     * to the label wording changes this count.
     */
    private int getChooseAmt() {
        String djqStatus = tvDjqStatusCola.getText().toString();
        String productQuanStatus = tvProductCouponCola.getText().toString();
        int djqCount = 0;
        int productCouponCount = 0;
        if (!TextUtils.isEmpty(djqStatus) && djqStatus.contains("已选")){
            String s = djqStatus.substring(djqStatus.lastIndexOf("选") + 1, djqStatus.lastIndexOf("张"));
            if (TextUtils.isEmpty(s)){
                s = "0";
            }
            djqCount= Integer.parseInt(s);
        }
        if (!TextUtils.isEmpty(productQuanStatus) && productQuanStatus.contains("已选")){
            String s = productQuanStatus.substring(productQuanStatus.lastIndexOf("选") + 1, productQuanStatus.lastIndexOf("张"));
            if (TextUtils.isEmpty(s)){
                s = "0";
            }
            productCouponCount= Integer.parseInt(s);
        }
        int result = djqCount + productCouponCount;
        D.loge("com.veltanex","FillOrderFragment,选中的代金券+产品券数量===>" + result);
        return result;
    }

    /**
     * Builds comma-terminated ids, for example "1,2,3,". With a yrd_id the ids come from the
     * server's cola list. Otherwise they come from getGoodsId on the list passed in the intent,
     * and are empty when none was passed.
     */
    private void getColaGoodsId(){
        colaGoodsId = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))){
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                colaGoodsId += data.colaGoodsList.get(i).id + ",";
            }
        }else if (colaGoodsList != null){
            for (int i = 0; i< colaGoodsList.size(); i++){
                colaGoodsId += colaGoodsList.get(i).getGoodsId() + ",";
            }
        }

    }
    /**
     * Follows the same rule as getColaGoodsId for platform goods: server ids when a yrd_id is
     * present, otherwise getGoodsId on the intent list, each id followed by a comma.
     */
    private void getPlatGoodsId(){
        platGoodsId = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))){
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                platGoodsId += data.platGoodsList.get(i).id + ",";
            }
        }else if (platGoodsList != null){
            for (int i = 0; i< platGoodsList.size(); i++){
                platGoodsId += platGoodsList.get(i).getGoodsId() + ",";
            }
        }

    }


    /**
     * Request shape for one platform gift; submit serializes a list of these with Gson into the
     * "platFreePros" field.
     */
    public static class PlatZengPinReqEntity{
        public String amount;
        public String goodsId;
        public String activityId;
        public String type;
    }



}
