/*
 * Runs the order-filling step of checkout. It takes the cola and plat goods from the launching
 * intent, or an existing order id in the "yrd_id" extra, and asks the server to settle or confirm
 * the order. It then shows goods, gifts, coupon deductions, the address and a payment choice. Both
 * load paths end in showData, which computes colaPrice and platPrice and then picks default pay
 * types and the bank-card amount. Coupon picks come back as FirstEvent and trigger a reload;
 * address picks come back as AddressSelectEvent. Submitting fetches or reuses a nonce held in
 * mTip, posts the order, then polls requestPayUrl every three seconds until it gets a result.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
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
import com.veltanex.leyou_shop.feas.network.response.OrderLoopRequestEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderOnlinePayUrlEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderSubSuccessEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.PayTypeChoosePop;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @title 填写订单Activity
 */
public class FillOrderToDSSActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Address row; showData disables it and hides arrowRight whenever cola goods are present, so
     * only plat-only orders let the user change the address.
     */
    private RelativeLayout address_rl;
    private LinearLayout bottomLayout;
    private RelativeLayout cokeLayout;
    private RelativeLayout platGoodsLayout;
    private NestedScrollView nd_sv;
    /**
     * Shown when loading fails or returns no goods, just before the screen closes itself.
     */
    private TextView tvNoData;
    private RecyclerView orderKlRecycle;
    private RecyclerView orderZpRecycle;
    private RecyclerView orderZpStockRecycle;
    private RecyclerView orderPtRecycle;
    private TextView tvConsigneeName;
    private TextView rebateCount;
    private TextView tvConsigneePhone;
    private TextView tvConsigneeAddress;
    private TextView ss_alert;
    private TextView noAddressAlert;
    /**
     * Holds colaPrice + platPrice after voucher and product-coupon deductions, while tvOrderAmount
     * holds the plain item total before any deduction.
     */
    private TextView tvPracticalMoney;
    private TextView tvOrderAmount;
    private TextView cokeProCount;
    private TextView giftProCount;
    private TextView ticketsCount;
    /**
     * Holds the formatted cola item total; goToDjq and goToCpj parse it back after dropping its
     * first character, so its format must keep exactly one prefix character before the number.
     */
    private TextView tvKlTotal;
    private TextView tvPtTotal;
    private TextView tvPayType;
    /**
     * Both amount texts are read back as numbers by onEvent and goToDjq, so they act as state.
     * Each is expected to be one sign character followed by the amount, because readers drop the
     * first character or everything up to the first "-".
     */
    private TextView tvDjqMoney;
    private TextView tvCpjMoney;
    private TextView tvVoucher;
    private TextView productCoupon;
    private EditText etRemark;
    private EditText ptEtRemark;
    private Button btnOrderSub;
    private TextView tvBankCardPayAmount;
    private RelativeLayout rlPayTypeChoose;
    private RelativeLayout rlPlatGoodsRecievedPay;
    private RelativeLayout rlColaGoodsRecievedPay;

    private ImageView arrowRight;
    private LinearLayout coke_cola_detail_layout;
    private LinearLayout dss_pro_detail;
    private LinearLayout djqMoneyLayout;
    private LinearLayout cpjLayout;
    /**
     * The visibility of these two rows is the flag the price code checks to decide whether a
     * voucher (flDjLayout) or a product coupon (flCpLayout) is currently applied.
     */
    private LinearLayout flDjLayout;
    private LinearLayout flCpLayout;
    /**
     * Bank-card pay row; refreshBottomBankCardPayAmount hides it when onlinePayPrice is exactly
     * zero.
     */
    private LinearLayout llYinHangkaZhiFu;

    private RefreshLayout refreshLayout;
    private TextView zp_title_tv;

    /**
     * Sent as addressId on submit; filled from the server in showData and replaced when an
     * AddressSelectEvent arrives.
     */
    private String addressId;
    /**
     * Read from serializable intent extras and possibly null; requestOrderInfo sends "" for a null
     * list. getColaGoodsId and getPlatGoodsId loop over them on the settle path, so they must be
     * non-null there whenever the server returns that group.
     */
    private List<ShoppingCartProEvent> colaGoodsList;
    private List<ShoppingCartProEvent> platGoodsList;
    /**
     * Latest settle or confirm response, replaced by every successful load. onEvent,
     * doPayTypeLogic, calcBankCardPayAmount and requestSubOrder all read it, so it must be set
     * before any of them run.
     */
    FillOrderEntity.FillOrder data;
    private String payTypeKey;
    private String payTypeValue;
    /**
     * Contact fields checked by onClick before submit; an empty linkMan, mobile or address blocks
     * the order with a prompt.
     */
    private String linkMan;
    private String mobile;
    private String address;
    /**
     * Nonce fetched once in initView and reused by every settle reload triggered from onEvent.
     */
    private String nonce;
    /**
     * Percentage, so 30 means 30 percent of colaPrice is sent as the voucher limit.
     */
    private float rebateUseRatio;
    private String qType;
    /**
     * Plat-side part of the voucher deduction. It is set from platCuPrice after each load and from
     * the event's plat price in onEvent. It is subtracted from the shown voucher amount to get the
     * cola part, and feeds the plat bank-card amount.
     */
    private double platDJAmount;

    FillOrderKlListAdapter fillOrderKlListAdapter;
    FillOrderZpListAdapter fillOrderZpListAdapter;
    FillOrderZpStockListAdapter fillOrderZpStockListAdapter;
    FillOrderPlatTcListAdapter fillOrderPtListAdapter;

    /**
     * Comma-terminated id lists such as "3,7,"; requestSubOrder drops the final comma before
     * sending.
     */
    private String colaGoodsId = "";
    private String platGoodsId = "";
    /**
     * Comma-separated ids of the chosen vouchers (type "M") and product coupons (type "P"); their
     * counts come from splitting on commas.
     */
    private String strFlDjId = "";
    private String strFlCpId = "";
    /**
     * Sent as gsbType by the two coupon-count queries; each query sets it before building its
     * parameters.
     */
    private String flType;
    private String prosFl = ""; // 商品id、数量、价格的json
    /**
     * Combined coupon ids sent as rebateGsbIds; onEvent sets "x" when none are chosen, and
     * requestSubOrder turns "x" into "" before sending.
     */
    private String mcouponIds = "";
    private String mrebatekxCount;
    /**
     * Holds the nonce used for submitting. Payment-result failures and stock errors reset it to
     * "", so the next tap fetches a new one. A network failure of the submit call keeps it, so a
     * retry resends the same nonce.
     */
    private String mTip; // 下单流程标识
    /**
     * Incremented on each payment-result poll and reset to 0 when a submit succeeds or a poll
     * fails outright.
     */
    private int orderCreateResultCircleQueryTimes = 0;

    /**
     * Payable cola and plat totals after coupon deductions. showData resets and rebuilds them from
     * each response, and onEvent recomputes them locally until the reload arrives.
     */
    private double colaPrice = 0;
    private double platPrice = 0;
    /**
     * Plat goods total as a string from the server; onEvent parses it directly, so it must be a
     * valid number whenever a coupon event arrives.
     */
    private String platTotalPrice;

    /**
     * Wrapper shown in the pay-type popup; doPayTypeLogic points it at the cola or plat list
     * depending on which group offers online payment.
     */
    private FillOrderEntity.PayTypeListWrapper payTypeList;
    /**
     * Chosen pay type per goods group, or null when that group has no goods. Their keys are sent
     * as colaPayType and platPayType.
     */
    private FillOrderEntity.PayType payTypeResultCola;
    private FillOrderEntity.PayType payTypeResultPlat;
    /**
     * "COLA", "PLAT" or "ALL"; tells the popup callback which of the two chosen pay types a pick
     * updates.
     */
    private String popTarget;
    /**
     * Amount shown in the bank-card row. doPayTypeLogic sets it from defaults and
     * calcBankCardPayAmount from the current picks; zero hides the row.
     */
    private double onlinePayPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_dss_layout);
        // Registration here is paired with unregister in onDestroy, so the two subscriber methods
        // only receive events while the screen exists.
        EventBus.getDefault().register(this);
        setActionBarTitle("填写订单");
        // Starts the first load, since initView ends by requesting the order data.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies an address picked on the address screen. It updates the shown contact and the fields
     * requestSubOrder sends, and hides the missing-address alert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AddressSelectEvent addressSelectEvent) {
        noAddressAlert.setVisibility(View.GONE);
        tvConsigneeName.setText(addressSelectEvent.addr.name);
        tvConsigneePhone.setText(addressSelectEvent.addr.phone);
        tvConsigneeAddress.setText(addressSelectEvent.addr.address);
        linkMan = addressSelectEvent.addr.name;
        mobile = addressSelectEvent.addr.phone;
        addressId = addressSelectEvent.addr.id;
        address = addressSelectEvent.addr.address;
    }

    /**
     * Handles the result of the coupon screen. "G_M" carries vouchers and "G_P" product coupons:
     * getId is the comma-separated ids, getMsg the cola amount and getPlatPrice the plat amount.
     * No thread mode is given, so EventBus delivers on the posting thread, and this method touches
     * views.
     */
    @Subscribe
    public void onEvent(FirstEvent refreshEvent) {
        // An empty amount skips the local price update and only resets the ids to "x" and reloads
        // the order.
        if (!TextUtils.isEmpty(refreshEvent.getMsg())) {
            if (TextUtils.equals("G_M", refreshEvent.getKey())) {
                qType = "GSB";
                strFlDjId = refreshEvent.getId();
                if (!TextUtils.isEmpty(strFlDjId)) {
                    // Counts ids by splitting on commas, e.g. "11,12,13" shows as three chosen.
                    if (strFlDjId.contains(",")) {
                        String[] strFlDjIds = strFlDjId.split(",");
                        tvVoucher.setText("已选" + strFlDjIds.length + "张");
                    } else {
                        tvVoucher.setText("已选1张");
                    }
                    flDjLayout.setVisibility(View.VISIBLE);
                    djqMoneyLayout.setVisibility(View.VISIBLE);
                    // Because getMsg is non-empty here, the shown voucher amount is cola plus plat
                    // amount when a plat amount is present, e.g. 5 + 2 shown as minus 7, and the
                    // cola amount alone otherwise.
                    if (!TextUtils.isEmpty(refreshEvent.getPlatPrice()) && !TextUtils.isEmpty(refreshEvent.getMsg())) {
                        double d = Double.parseDouble(refreshEvent.getMsg()) + Double.parseDouble(refreshEvent.getPlatPrice());
                        PriceTool.scaleFormatMinus(String.valueOf(d), tvDjqMoney);
                    } else if (!TextUtils.isEmpty(refreshEvent.getPlatPrice())) {
                        PriceTool.scaleFormatMinus(refreshEvent.getPlatPrice(), tvDjqMoney);
                    } else {
                        PriceTool.scaleFormatMinus(refreshEvent.getMsg(), tvDjqMoney);
                    }

                    // Cola payable = server total minus the voucher minus any product coupon read
                    // back from tvCpjMoney. Example: total 100, voucher 5, text "-10" gives 85.
                    double totlePrice = Double.parseDouble(TextUtils.isEmpty(data.totlePrice) ? "0.00" : data.totlePrice);
                    double djAmount = Double.parseDouble(TextUtils.isEmpty(refreshEvent.getMsg()) ? "0.00" : refreshEvent.getMsg());
                    double cpAmount = 0;
                    totlePrice = totlePrice - (djAmount);
                    if (flCpLayout.getVisibility() == View.VISIBLE) {
                        String tcp = TextUtils.isEmpty(tvCpjMoney.getText().toString()) ? "0.00" : tvCpjMoney.getText().toString().substring(tvCpjMoney.getText().toString().indexOf("-") + 1);
                        cpAmount = Double.parseDouble(tcp);
                        colaPrice = totlePrice - cpAmount;
                    } else {
                        colaPrice = totlePrice;
                    }
                    // Keeps the plat part so later cola math can subtract it from the combined
                    // shown amount.
                    platDJAmount = PriceTool.strToPriceDouble(refreshEvent.getPlatPrice());
                    if (!TextUtils.isEmpty(refreshEvent.getPlatPrice())) {
                        // Plat payable = plat total minus plat voucher part, e.g. 50 - 2 = 48.
                        platPrice = Double.parseDouble(platTotalPrice) - Double.valueOf(refreshEvent.getPlatPrice());
                    }
                } else {
                    // All vouchers were removed: the amount row is hidden and the text reset so
                    // later readers parse zero.
                    djqMoneyLayout.setVisibility(View.GONE);
                    tvDjqMoney.setText("-0.0");
                    double djAmount = 0;
                    double cpAmount = 0;
                    if (flCpLayout.getVisibility() == View.VISIBLE) {
                        // Drops the leading minus of the shown product-coupon amount before
                        // parsing.
                        String tcp = TextUtils.isEmpty(tvCpjMoney.getText().toString()) ? "0.00" : tvCpjMoney.getText().toString().trim().substring(1);
                        cpAmount = Double.parseDouble(tcp);
                    } else {
                        cpAmount = 0;
                    }
                    colaPrice = Double.parseDouble((!TextUtils.isEmpty(data.totlePrice)) ? data.totlePrice : "0.00");
                    colaPrice = colaPrice - (djAmount + cpAmount);

                    // Without a voucher, plat goods are payable in full and no plat voucher part
                    // remains.
                    platPrice = Double.parseDouble(platTotalPrice);
                    platDJAmount = 0;
                }
            } else if (TextUtils.equals("G_P", refreshEvent.getKey())) {
                qType = "GSB";
                strFlCpId = refreshEvent.getId();
                if (!TextUtils.isEmpty(strFlCpId)) {
                    if (strFlCpId.contains(",")) {
                        String[] strFlCpIds = strFlCpId.split(",");
                        productCoupon.setText("已选" + strFlCpIds.length + "张");
                    } else {
                        productCoupon.setText("已选1张");
                    }
                    flCpLayout.setVisibility(View.VISIBLE);
                    cpjLayout.setVisibility(View.VISIBLE);
                    // Stored with a leading minus so other readers can strip one character and
                    // parse the rest.
                    tvCpjMoney.setText("-" + refreshEvent.getMsg());
                    double djAmount = 0;
                    if (flDjLayout.getVisibility() == View.VISIBLE) {
                        String tdq = TextUtils.isEmpty(tvCpjMoney.getText().toString()) ? "0" : tvCpjMoney.getText().toString().substring(1);
                        djAmount = Double.parseDouble(tdq);
                    } else {
                        djAmount = 0;
                    }

                    // Unlike the other branches this parse has no empty check, so data.totlePrice
                    // must hold a number here.
                    double totlePrice = Double.valueOf(data.totlePrice);
                    double cpAmount = Double.valueOf(TextUtils.isEmpty(refreshEvent.getMsg()) ? "0.00" : refreshEvent.getMsg());
                    totlePrice = totlePrice - cpAmount;// 计算去掉产品券的总价
                    // The shown voucher amount includes the plat part, so platDJAmount is taken
                    // off to get the cola part. Example: shown 7, plat part 2, so 5 comes off;
                    // with total 100 and product coupon 10, colaPrice is 85.
                    if (flDjLayout.getVisibility() == View.VISIBLE) {
                        String tdq = TextUtils.isEmpty(tvDjqMoney.getText().toString()) ? "0.00" : String.valueOf(Double.parseDouble(tvDjqMoney.getText().toString().trim().substring(1)) - platDJAmount);
                        djAmount = Double.parseDouble(tdq);
                        colaPrice = totlePrice - djAmount;
                    } else {
                        colaPrice = totlePrice;
                    }

                } else {
                    // All product coupons were removed; only the voucher's cola part, if any, is
                    // still deducted from the server total.
                    cpjLayout.setVisibility(View.GONE);
                    tvCpjMoney.setText("-0.0");
                    double djAmount = 0;
                    double cpAmount = 0;
                    if (flDjLayout.getVisibility() == View.VISIBLE) {
                        String tdq = TextUtils.isEmpty(tvDjqMoney.getText().toString()) ?
                                "0.00" : String.valueOf(Double.parseDouble(tvDjqMoney.getText().toString().trim().substring(1)) - platDJAmount);
                        djAmount = Double.parseDouble(tdq);
                    } else {
                        djAmount = 0;
                    }
                    double totlePrice = Double.parseDouble(!TextUtils.isEmpty(data.totlePrice) ?
                            data.totlePrice : "0.00");
                    colaPrice = totlePrice - (djAmount) - (cpAmount);
                }
            }
            // Interim payable total; the reload started below runs showData, which rebuilds
            // colaPrice and platPrice from the server response.
            String totalPrice = String.valueOf(colaPrice + platPrice);
            PriceTool.scaleFormat(totalPrice, tvPracticalMoney);
            // Merges both id lists into one comma-separated string, with "x" when neither holds an
            // id.
            if (!TextUtils.isEmpty(strFlDjId) && !TextUtils.isEmpty(strFlCpId)) {
                mcouponIds = strFlDjId + "," + strFlCpId;
            } else if (!TextUtils.isEmpty(strFlDjId)) {
                mcouponIds = strFlDjId;
            } else if (!TextUtils.isEmpty(strFlCpId)) {
                mcouponIds = strFlCpId;
            } else {
                mcouponIds = "x"; // "x" 表示没有选任何券
            }
            // The settle path reuses the stored nonce, while an existing order is re-confirmed by
            // its id.
            if (TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
                requestOrderInfo(true, nonce);
            } else {
                requestOrderConfirm(true);
            }
            // Keeps the bank-card amount in line with the new prices for the pay types already
            // chosen.
            calcBankCardPayAmount();
            refreshBottomBankCardPayAmount();
        } else {
            mcouponIds = "x"; // "x" 表示没有选任何券
            if (TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
                requestOrderInfo(true, nonce);
            } else {
                requestOrderConfirm(true);
            }
        }
    }

    private void initView() {
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        nd_sv = (NestedScrollView) findViewById(R.id.nd_sv);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        // Content, bottom bar and no-data text stay hidden until a load succeeds; showData reveals
        // the content.
        bottomLayout.setVisibility(View.GONE);
        nd_sv.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        tvConsigneeName = (TextView) findViewById(R.id.tv_consignee_name);
        tvConsigneePhone = (TextView) findViewById(R.id.tv_consignee_phone);
        tvConsigneeAddress = (TextView) findViewById(R.id.tv_consignee_address);
        orderKlRecycle = (RecyclerView) findViewById(R.id.order_kl_recycle);
        cokeLayout = (RelativeLayout) findViewById(R.id.coke_layout);
        platGoodsLayout = (RelativeLayout) findViewById(R.id.plat_goods_layout);
        zp_title_tv = (TextView) findViewById(R.id.zp_title_tv);
        orderZpRecycle = (RecyclerView) findViewById(R.id.order_zp_recycle);
        orderZpStockRecycle = (RecyclerView) findViewById(R.id.order_zp_stock_recycle);
        ss_alert = (TextView) findViewById(R.id.ss_alert);
        noAddressAlert = (TextView) findViewById(R.id.no_address_alert);
        ss_alert.setVisibility(View.GONE);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);
        cokeProCount = (TextView) findViewById(R.id.coke_pro_count);
        giftProCount = (TextView) findViewById(R.id.gift_pro_count);
        ticketsCount = (TextView) findViewById(R.id.tickets_count);
        rebateCount = (TextView) findViewById(R.id.rebate_count);
        tvPayType = (TextView) this.findViewById(R.id.tv_pay_type_total);
        tvVoucher = (TextView) this.findViewById(R.id.tv_djq);
        productCoupon = (TextView) this.findViewById(R.id.product_coupon);
        tvOrderAmount = (TextView) this.findViewById(R.id.tv_order_amount);

        tvDjqMoney = (TextView) this.findViewById(R.id.tv_djq_money);
        tvCpjMoney = (TextView) this.findViewById(R.id.tv_cpj_money);
        etRemark = (EditText) this.findViewById(R.id.et_remark);
        ptEtRemark = (EditText) this.findViewById(R.id.pt_et_remark);
        tvKlTotal = (TextView) this.findViewById(R.id.tv_kl_total);
        tvPtTotal = (TextView) this.findViewById(R.id.tv_pt_total);
        orderPtRecycle = (RecyclerView) this.findViewById(R.id.order_pt_recycle);
        btnOrderSub = (Button) this.findViewById(R.id.btn_order_sub);
        tvPracticalMoney = (TextView) this.findViewById(R.id.tv_practical_money);
        llYinHangkaZhiFu = (LinearLayout) this.findViewById(R.id.ll_yinhangkazhifu);
        tvBankCardPayAmount = (TextView) this.findViewById(R.id.tv_bank_card_pay_amount);

        flCpLayout = (LinearLayout) findViewById(R.id.cpq_layout);
        flDjLayout = (LinearLayout) findViewById(R.id.djq_layout);
        djqMoneyLayout = (LinearLayout) findViewById(R.id.djq_money_layout);
        cpjLayout = (LinearLayout) this.findViewById(R.id.cpj_layout);
        dss_pro_detail = this.findViewById(R.id.dss_pro_detail);
        coke_cola_detail_layout = this.findViewById(R.id.coke_cola_detail_layout);
        rlPayTypeChoose = (RelativeLayout) this.findViewById(R.id.rl_pay_type);
        rlPlatGoodsRecievedPay = this.findViewById(R.id.rl_pay_type_received_pay_plt_goods);
        rlColaGoodsRecievedPay = this.findViewById(R.id.rl_pay_type_received_pay_cola_goods);

        rlPlatGoodsRecievedPay.setVisibility(View.GONE);
        rlColaGoodsRecievedPay.setVisibility(View.GONE);

        dss_pro_detail.setVisibility(View.VISIBLE);
        coke_cola_detail_layout.setVisibility(View.GONE);
        btnOrderSub.setOnClickListener(this);
        tvVoucher.setOnClickListener(this);
        ticketsCount.setOnClickListener(this);
        productCoupon.setOnClickListener(this);
        address_rl.setOnClickListener(this);
        rlPayTypeChoose.setOnClickListener(this);

        // Pull-to-refresh and load-more are disabled, and the listener does nothing; the load
        // callbacks still call finishRefresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });

        // Each list refuses to scroll vertically on its own, so its rows scroll with the enclosing
        // NestedScrollView.
        LinearLayoutManager klLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager zpLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager ptLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager zpStockLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        orderKlRecycle.setLayoutManager(klLayoutManager);
        orderZpRecycle.setLayoutManager(zpLayoutManager);
        orderZpStockRecycle.setLayoutManager(zpStockLayoutManager);
        orderPtRecycle.setLayoutManager(ptLayoutManager);

        fillOrderKlListAdapter = new FillOrderKlListAdapter(this, "");
        orderKlRecycle.setAdapter(fillOrderKlListAdapter);

        fillOrderZpListAdapter = new FillOrderZpListAdapter(this, "");
        orderZpRecycle.setAdapter(fillOrderZpListAdapter);

        fillOrderZpStockListAdapter = new FillOrderZpStockListAdapter(this, "");
        orderZpStockRecycle.setAdapter(fillOrderZpStockListAdapter);

        fillOrderPtListAdapter = new FillOrderPlatTcListAdapter(this);
        orderPtRecycle.setAdapter(fillOrderPtListAdapter);

        // Unchecked casts of the cart lists passed by the caller; either may be null if that extra
        // was absent.
        colaGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("cola_goods");
        platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");

        // With no "yrd_id" the cart is settled with a fresh nonce; otherwise the existing order is
        // confirmed by its id. If fetching the nonce fails, only a message is shown and the
        // content stays hidden.
        if (TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            // 请求数据
            BizUtil.getNonce(this, new BizCallback() {
                @Override
                public void onSuccess(String nonce) {
                    FillOrderToDSSActivity.this.nonce = nonce;
                    requestOrderInfo(true, nonce);
                }

                @Override
                public void onFail(String errorMsg) {
                    UiUtils.showCrouton(mContext, errorMsg);
                }
            });
        } else {
            // 请求数据
            requestOrderConfirm(true);
        }
    }

    // 请求网络数据
    private void requestOrderConfirm(boolean showProgress) {
        // Loads an existing order by sending its id as the single "yid" parameter; the response is
        // handled like a settle response.
        setProgressShown(showProgress);
        Map<String, String> params = new HashMap<>();
        params.put("yid", getIntent().getStringExtra("yrd_id"));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetYDOrderConfirm.class).getCall(params).enqueue
                (new MyRetrfitCallback<FillOrderEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(FillOrderEntity response) {
                        setProgressShown(false);
                        data = response.data;
                        platTotalPrice = data.platTotalPrice;
                        // A response with neither goods list counts as a failure and closes the
                        // screen.
                        if (data.colaGoodsList == null && data.platGoodsList == null) {
                            UiUtils.showCrouton(mContext, "获取订单信息失败");
                            tvNoData.setVisibility(View.VISIBLE);
                            finish();
                            return;
                        }
                        tvNoData.setVisibility(View.GONE);
                        platTotalPrice = response.data.platTotalPrice;
                        // Seeds the plat voucher part from the server so later coupon math starts
                        // from the server's split.
                        platDJAmount = TextUtils.isEmpty(response.data.platCuPrice) ? 0 : Double.parseDouble(response.data.platCuPrice);
                        showData(response.data);
                        // Saves the voucher use ratio in preferences, where requestNetworkGetDj
                        // reads it back; an empty value is stored as "0".
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO,
                                TextUtils.isEmpty(response.data.rebateUseRatio) ? "0" : response.data.rebateUseRatio);
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        tvNoData.setVisibility(View.VISIBLE);
                        finish();
                        UiUtils.showCrouton(mContext, msg);
                    }
                });
    }


    // 请求网络数据
    private void requestOrderInfo(boolean showProgress, String nonce) {
        // Settles the cart on the server. It sends the user role, nonce, current coupon ids and
        // both goods lists as JSON, then shows the result. On the first call mcouponIds is still
        // "", and after a coupon event it is ids or "x".
        setProgressShown(showProgress);
        Map<String, Object> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        params.put("nonce", nonce);
        params.put("rebateGsbIds", mcouponIds);
        params.put("colaGoodsList", colaGoodsList == null ? "" : new Gson().toJson(colaGoodsList));
        params.put("platGoodsList", platGoodsList == null ? "" : new Gson().toJson(platGoodsList));

        params.put("isCater", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.IS_CATER, ""));
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiOrderSettle.class)
                .getCall(params).enqueue
                (new MyRetrfitCallback<FillOrderEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(FillOrderEntity response) {
                        refreshLayout.finishRefresh();

                        setProgressShown(false);
                        data = response.data;
                        // Saves the server's checkDirectionalMoneyCoupon flag in preferences under
                        // IS_NEED_CALC_DIRECT_COUPON_RATIO.
                        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.IS_NEED_CALC_DIRECT_COUPON_RATIO,
                                data.checkDirectionalMoneyCoupon);
                        platTotalPrice = data.platTotalPrice;
                        if (data.colaGoodsList == null && data.platGoodsList == null) {
                            UiUtils.showCrouton(mContext, "获取订单信息失败");
                            tvNoData.setVisibility(View.VISIBLE);
                            finish();
                            return;
                        }
                        tvNoData.setVisibility(View.GONE);
                        platTotalPrice = response.data.platTotalPrice;
                        platDJAmount = TextUtils.isEmpty(response.data.platCuPrice) ? 0 : Double.parseDouble(response.data.platCuPrice);
                        showData(response.data);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO,
                                TextUtils.isEmpty(response.data.rebateUseRatio) ? "0" : response.data.rebateUseRatio);
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        refreshLayout.finishRefresh();
                        setProgressShown(false);
                        tvNoData.setVisibility(View.VISIBLE);
                        finish();
                        UiUtils.showCrouton(mContext, msg);
                    }

                    @Override
                    protected void onApiErrorCode(String msg, int code) {
                        super.onApiErrorCode(msg, code);
                        setProgressShown(false);
                        if (code == -1) {
                            EventBus.getDefault().post("refresh_cart_list");
                            UiUtils.showCrouton(mContext, msg);
                            finish();
                        }
                    }
                });
    }

    /**
     * 查询可用代金券数量
     */
    private void requestNetworkGetDj() {
        // Asks how many vouchers (type "M") can be used. The limit sent is colaPrice times the
        // stored ratio, e.g. colaPrice 200 at ratio 30 gives 60.0. On success the voucher label
        // turns red with the count, or grey with the none-available text.
        rebateUseRatio = Float.parseFloat(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.REBATE_USE_RATIO, "0"));
        setProgressShown(true);
        flType = "M";
        double ruleValue = colaPrice * (rebateUseRatio / 100.0f);
        Map param = new HashMap();
        param.put("gsbType", flType);
        param.put("totalPrice", ruleValue + "");
        param.put("pros", prosFl);
        param.put("type", "1");
        // Unlike the product-coupon query, this one also sends the plat total.
        param.put("platTotalPrice", platTotalPrice);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsCouponList.class).getCall(param).enqueue
                (new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CouponsFlEntity response) {
                        setProgressShown(false);
                        if (response.data != null) {
                            if (response.data.useList != null && response.data.useList.size() > 0) {
                                tvVoucher.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                                tvVoucher.setText("可选" + response.data.useList.size() + "张");
                            } else {
                                tvVoucher.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                                tvVoucher.setText("暂无可用");
                            }
                        } else {
                            tvVoucher.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                            tvVoucher.setText("暂无可用");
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
     * 查询可用产品券数量
     */
    private void requestNetworkGetCp() {
        // Asks how many product coupons (type "P") fit the current colaPrice and updates the
        // product-coupon label the same way as the voucher query.
        setProgressShown(true);
        flType = "P";

        Map param = new HashMap();
        param.put("gsbType", flType);
        param.put("totalPrice", "" + colaPrice);
        param.put("pros", prosFl);
        param.put("type", "1");
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGoodsCouponList.class)
                .getCall(param)
                .enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CouponsFlEntity response) {
                        setProgressShown(false);
                        if (response.data != null) {
                            if (response.data.useList != null && response.data.useList.size() > 0) {
                                productCoupon.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                                productCoupon.setText("可选" + response.data.useList.size() + "张");
                            } else {
                                productCoupon.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                                productCoupon.setText("暂无可用");
                            }
                        } else {
                            productCoupon.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                            productCoupon.setText("暂无可用");
                        }

                        // When no voucher is applied, the voucher count is refreshed next, so the
                        // two queries run one after the other.
                        if (flDjLayout.getVisibility() == View.GONE) {
                            requestNetworkGetDj();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                    }
                });
    }

    // 请求网络数据
    private void requestSubOrder(boolean showProgress, String nonce) {
        // Builds the order submission from the current address, remarks, coupon ids, goods ids,
        // server order parameters and chosen pay types. It posts to the existing-order endpoint
        // when "yrd_id" is set and to the normal one otherwise, and each success starts payment
        // polling.
        setProgressShown(showProgress);
        Map<String, String> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        params.put("nonce", nonce);
        params.put("dsdDetail", "");
        params.put("dsdProsAmt", "");
        params.put("dsdAddress", address);
        params.put("couponId", "");
        // Fixed payType value; the pay types actually chosen per group are sent separately below.
        params.put("payType", "HDFK");
        params.put("addressId", addressId);
        params.put("postName", linkMan);
        params.put("postPhone", mobile);
        params.put("colaRemark", etRemark.getText().toString().trim());
        params.put("platRemark", ptEtRemark.getText().toString().trim());
        // The "x" marker for no coupons becomes "" here.
        params.put("rebateGsbIds", !TextUtils.equals(mcouponIds, "x") ? mcouponIds : "");
        String newColaGoodId = "";
        // Drops the trailing comma left by getColaGoodsId, e.g. "3,7," becomes "3,7"; an empty
        // string stays empty.
        if (colaGoodsId.length() > 0) {
            newColaGoodId = colaGoodsId.substring(0, colaGoodsId.length() - 1);
        } else {
            newColaGoodId = colaGoodsId;
        }
        params.put("colaGoodsId", newColaGoodId);
        String newPlatGoodId = "";
        if (platGoodsId.length() > 0) {
            newPlatGoodId = platGoodsId.substring(0, platGoodsId.length() - 1);
        } else {
            newPlatGoodId = platGoodsId;
        }
        params.put("platGoodsId", newPlatGoodId);
        // Echoes the cola and plat values from the last load back to the server.
        params.put("colaOdp", data.colaOdp);
        params.put("platOdp", data.platOdp);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            params.put("yrdOrderId", getIntent().getStringExtra("yrd_id"));
        }

        // Pay types are sent only for groups that have goods, because doPayTypeLogic leaves the
        // choice null otherwise.
        if(payTypeResultCola != null) {
            params.put("colaPayType", payTypeResultCola.key);
        }

        if(payTypeResultPlat != null) {
            params.put("platPayType", payTypeResultPlat.key);
        }

        // The spinner is turned off before the call is queued; on success the in-layout message
        // panel shows while polling.
        setProgressShown(false);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            RetrfitUtil.getRetrfitInstance(getActivity())
                    .create(API.ApiOrderYRDSub.class)
                    .getCall(params).enqueue
                    (new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
                        @Override
                        public void onApiSuccess(OrderSubSuccessEntity response) {
                            // Shows the creating-order panel, keeps the submit button disabled,
                            // resets the poll counter and starts polling with this response's
                            // nonce.
                            findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_order_sub).setEnabled(false);
                            ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");

                            orderCreateResultCircleQueryTimes = 0;
                            requestPayUrl(response);
                        }

                        // On the existing-order path every API error code closes the screen after
                        // the message, and the base handler is not called.
                        @Override
                        public void onApiErrorCode(String msg, int code) {
                            UiUtils.showCrouton(mContext, msg);
                            finish();
                        }

                        // A network failure re-enables the button; mTip still holds the nonce, so
                        // a retry resends it.
                        @Override
                        public void onApiOrHttpFailure(String msg) {
                            setProgressShown(false);
                            UiUtils.showCrouton(mContext, msg);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                        }
                    });

        } else {
            RetrfitUtil.getRetrfitInstance(getActivity())
                    .create(API.ApiOrderSub.class)
                    .getCall(params).enqueue
                    (new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {

                        // The submit button was already disabled in onClick and stays so while
                        // polling.
                        @Override
                        public void onApiSuccess(OrderSubSuccessEntity response) {
                            findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");
                            orderCreateResultCircleQueryTimes = 0;
                            requestPayUrl(response);
                        }

                        @Override
                        public void onApiOrHttpFailure(String msg) {
                            setProgressShown(false);
                            UiUtils.showCrouton(mContext, msg);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                        }


                        @Override
                        protected void onApiErrorCode(String msg, int code) {
                            // Code -1 refreshes the cart and closes the screen. Other codes get
                            // only the base handling, and the button is not re-enabled here.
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

    /**
     * Polls for the payment result using the nonce from the submit response. The callback class
     * routes a still-processing code and an out-of-stock code to the two extra handlers, and a
     * finished result to onApiSuccess.
     */
    private void requestPayUrl(OrderSubSuccessEntity entityBefore) {
        orderCreateResultCircleQueryTimes++;
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        param.put("nonce", entityBefore.data.nonce);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayUrl.class)
                .getCall(param)
                .enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(FanXingEntity response) {
                        setProgressShown(false);
                        // Round-trips the response through JSON to read it as the pay-url shape,
                        // whose fields the generic response type does not expose.
                        String urlString = new Gson().toJson(response);
                        OrderOnlinePayUrlEntity orderOnlinePayUrlEntity = new Gson()
                                .fromJson(urlString, new TypeToken<OrderOnlinePayUrlEntity>() {
                                }.getType());
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                        findViewById(R.id.btn_order_sub).setEnabled(true);
                        // A result without data only shows a message; the panel is hidden and the
                        // button re-enabled so the user can retry.
                        if (response.data == null) {
                            UiUtils.showCrouton(mContext, "数据异常");
                            return;
                        }
                        // Tells the cart, goods list and cart badge to refresh, since the order
                        // now exists.
                        EventBus.getDefault().post("refresh_cart_list");
                        EventBus.getDefault().post("refresh_pro_list");
                        EventBus.getDefault().post("refresh_cart");
                        // isUrl "0" opens the returned payUrl in the web screen titled for
                        // bank-card payment; any other value opens the success screen with the
                        // messages from the submit response. Both close this screen.
                        if (TextUtils.equals(orderOnlinePayUrlEntity.data.isUrl, "0")) {
                            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                            intent.putExtra("title_name", "银行卡支付");
                            intent.putExtra("webview_url", orderOnlinePayUrlEntity.data.payUrl);
                            intent.putExtra("is_boolean", "xxxxx");
                            UiUtils.startActivity(getActivity(), intent);
                            finish();
                        } else {
                            Intent intent = new Intent(FillOrderToDSSActivity.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", entityBefore.data.nextMsg);
                            intent.putExtra("success_msg", entityBefore.data.successMsg);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    protected void onApiUnderOrderQueryCode(FanXingEntity response) {
                        // cnQuery 0 ends the attempt as a failure and clears mTip, so the next tap
                        // gets a fresh nonce. cnQuery 1 polls again after three seconds, but not
                        // once the activity is finishing. Other values leave the panel shown and
                        // stop polling.
                        super.onApiUnderOrderQueryCode(response);
                        String urlString = new Gson().toJson(response);
                        OrderLoopRequestEntity orderOnlinePayUrlEntity = new Gson()
                                .fromJson(urlString, new TypeToken<OrderLoopRequestEntity>() {
                                }.getType());
                        if (orderOnlinePayUrlEntity.data.cnQuery == 0) {
                            mTip = ""; // 接口报错再一次回到初始状态
                            setProgressShown(false);
                            findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                            UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                        } else if (orderOnlinePayUrlEntity.data.cnQuery == 1) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!FillOrderToDSSActivity.this.isFinishing()) {
                                        requestPayUrl(entityBefore);
                                    }
                                }
                            }, 3000); // 3秒后再次查询
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        // A failed poll restores the screen to its pre-submit state and clears
                        // mTip, so the next submit fetches a new nonce.
                        mTip = ""; // 接口报错再一次回到初始状态
                        findViewById(R.id.btn_order_sub).setEnabled(true);
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                        UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                        orderCreateResultCircleQueryTimes = 0;
                        setProgressShown(false);
                    }

                    @Override
                    protected void onApiUnderStockCode(FanXingEntity response) {
                        mTip = ""; // 接口报错再一次回到初始状态
                        super.onApiUnderStockCode(response);
                        setProgressShown(false);
                        String urlString = new Gson().toJson(response);
                        StockEntity stockEntity = new Gson()
                                .fromJson(urlString, new TypeToken<StockEntity>() {
                                }.getType());
                        StockChangeHelp.getInstance().setStockResult(stockEntity.data);
                        UiUtils.showCrouton(mContext, stockEntity.message);
                        EventBus.getDefault().post("refresh_cart_stock");
                        finish();
                    }
                });

    }

    /**
     * 展示界面数据
     */
    private void showData(FillOrderEntity.FillOrder data) {

        // Resets both totals so a reload after a coupon change starts from scratch instead of
        // adding onto the previous prices.
        colaPrice = 0;
        platPrice = 0;

        bottomLayout.setVisibility(View.VISIBLE);
        nd_sv.setVisibility(View.VISIBLE);

        tvConsigneeName.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
        tvConsigneePhone.setText(TextUtils.isEmpty(data.mobile) ? "" : data.mobile);
        tvConsigneeAddress.setText(TextUtils.isEmpty(data.address) ? "" : data.address);

        // Takes the applied coupon ids from the server. If both are empty the earlier value of
        // mcouponIds is kept, which may be "x" or "".
        if (!TextUtils.isEmpty(data.mcouponIds) && !TextUtils.isEmpty(data.pcouponIds)) {
            mcouponIds = data.mcouponIds + "," + data.pcouponIds;
        } else if (!TextUtils.isEmpty(data.mcouponIds)) {
            mcouponIds = data.mcouponIds;
        } else if (!TextUtils.isEmpty(data.pcouponIds)) {
            mcouponIds = data.pcouponIds;
        }

        // With cola goods present the address is fixed. With none, the row is clickable and the
        // alert shows only when both contact name and phone are empty.
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            arrowRight.setVisibility(View.GONE);
            address_rl.setEnabled(false);
        } else {
            cokeLayout.setVisibility(View.GONE);
            arrowRight.setVisibility(View.VISIBLE);
            address_rl.setEnabled(true);
            if (!(TextUtils.isEmpty(data.linkMan) && TextUtils.isEmpty(data.mobile))) {
                noAddressAlert.setVisibility(View.GONE);
            } else {
                noAddressAlert.setVisibility(View.VISIBLE);
            }
        }

        if (data.platGoodsList == null || data.platGoodsList.size() <= 0) {
            platGoodsLayout.setVisibility(View.GONE);
        }

        linkMan = data.linkMan;
        mobile = data.mobile;
        addressId = data.addressId;
        address = data.address;

        // Cola total = sum of price times quantity, with an empty quantity counted as 0. Example:
        // 12.5 x 2 + 3 x 4 = 37. Each price must parse as a number.
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            fillOrderKlListAdapter.replaceData(data.colaGoodsList);
            for (int i = 0; i < data.colaGoodsList.size(); i++) { // 遍历商品获取总价
                String numStr = TextUtils.isEmpty(data.colaGoodsList.get(i).num) ? "0" : data.colaGoodsList.get(i).num;
                colaPrice = colaPrice + Double.valueOf(data.colaGoodsList.get(i).price)
                        * Double.valueOf(numStr);
            }
            PriceTool.scaleFormat(String.valueOf(colaPrice), tvKlTotal);
        } else {
            cokeLayout.setVisibility(View.GONE);
        }


        // Plat total is summed the same way into platPrice.
        if (data.platGoodsList != null && data.platGoodsList.size() > 0) {
            fillOrderPtListAdapter.replaceData(data.platGoodsList);
            for (int i = 0; i < data.platGoodsList.size(); i++) { // 遍历商品获取总价
                String numStr = TextUtils.isEmpty(data.platGoodsList.get(i).num) ? "0" : data.platGoodsList.get(i).num;
                platPrice = platPrice + Double.valueOf(data.platGoodsList.get(i).price)
                        * Double.valueOf(numStr);
            }
            PriceTool.scaleFormat(String.valueOf(platPrice), tvPtTotal);
        } else {
            platGoodsLayout.setVisibility(View.GONE);
        }

        // Both gift lists share one title. The stock-detail check runs second so it can show the
        // title again after an empty first list hid it.
        if (data.freeGoodsList != null && data.freeGoodsList.size() > 0) {
            zp_title_tv.setVisibility(View.VISIBLE);
            orderZpRecycle.setVisibility(View.VISIBLE);
            fillOrderZpListAdapter.replaceData(data.freeGoodsList);
        } else {
            zp_title_tv.setVisibility(View.GONE);
            orderZpRecycle.setVisibility(View.GONE);
        }

        if (data.freeGoodsStockDetail != null && data.freeGoodsStockDetail.size() > 0) {
            zp_title_tv.setVisibility(View.VISIBLE);
            orderZpStockRecycle.setVisibility(View.VISIBLE);
            fillOrderZpStockListAdapter.replaceData(data.freeGoodsStockDetail);
        } else {
            orderZpStockRecycle.setVisibility(View.GONE);
        }

        String totleProAmt = TextUtils.isEmpty(data.totleProAmt) ? "" : data.totleProAmt;
        cokeProCount.setText(totleProAmt);

        String totleFreeProAmt = TextUtils.isEmpty(data.totleFreeProAmt) ? "" : data.totleFreeProAmt;
        giftProCount.setText(totleFreeProAmt);

        ticketsCount.setText(!TextUtils.isEmpty(data.totleFreeGsbAmt) ? data.totleFreeGsbAmt : "");

        // Order amount is the undiscounted total of both groups, fixed before any coupon is
        // subtracted below.
        PriceTool.scaleFormat(String.valueOf(platPrice + colaPrice), tvOrderAmount);

        // Goods id strings are rebuilt only for groups the server returned.
        if (data.colaGoodsList != null) {
            getColaGoodsId();
        }

        if (data.platGoodsList != null) {
            getPlatGoodsId();
        }

        //代金券
        if (TextUtils.equals("G", data.couponType)) {
            // Coupon handling runs only when couponType is "G"; otherwise both totals stay
            // undiscounted.
            qType = "GSB";
            strFlDjId = data.mcouponIds;
            // When both counts are positive the chosen count wins, because its text is set last.
            if (data.mrebatekxCount <= 0 && data.mrebateCount <= 0) {
                tvVoucher.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                tvVoucher.setText("暂无可用");
            } else {
                tvVoucher.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                if (data.mrebatekxCount > 0) {
                    tvVoucher.setText("可选" + data.mrebatekxCount + "张");
                }
                if (data.mrebateCount > 0) {
                    tvVoucher.setText("已选" + data.mrebateCount + "张");
                }
            }

            // The voucher total is shown only when the cola voucher part and the total voucher
            // amount are present and the amount is positive. Its parts come off each group:
            // colaMrPrice from cola and platCuPrice from plat. If the cola part is missing or not
            // positive, only platCuPrice is taken off, so it must then parse.
            if (TextUtils.isEmpty(data.colaMrPrice) || TextUtils.isEmpty(data.mrebatePrice) || Double.parseDouble(data.mrebatePrice) <= 0) {
                djqMoneyLayout.setVisibility(View.GONE);
            } else {
                flDjLayout.setVisibility(View.VISIBLE);
                djqMoneyLayout.setVisibility(View.VISIBLE);
                PriceTool.scaleFormatMinus(data.mrebatePrice, tvDjqMoney);
                if (!TextUtils.isEmpty(data.colaMrPrice) && Double.parseDouble(data.colaMrPrice) > 0 && !TextUtils.isEmpty(data.platCuPrice) && Double.parseDouble(data.platCuPrice) > 0) {
                    colaPrice = colaPrice - Double.valueOf(data.colaMrPrice);
                    platPrice = platPrice - Double.valueOf(data.platCuPrice);
                } else {
                    if (!TextUtils.isEmpty(data.colaMrPrice) && Double.parseDouble(data.colaMrPrice) > 0) {
                        colaPrice = colaPrice - Double.valueOf(data.colaMrPrice);
                    } else {
                        platPrice = platPrice - Double.valueOf(data.platCuPrice);
                    }
                }
            }
            strFlCpId = data.pcouponIds;
            if (data.prebateCount <= 0 && data.prebatekxCount <= 0) {
                productCoupon.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                productCoupon.setText("暂无可用");
            } else {
                productCoupon.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                if (data.prebatekxCount > 0) {
                    productCoupon.setText("可选" + data.prebatekxCount + "张");
                }
                if (data.prebateCount > 0) {
                    productCoupon.setText("已选" + data.prebateCount + "张");
                }
            }
            // Product coupons reduce only the cola total, e.g. cola 37 with a 10 coupon leaves 27.
            if (!TextUtils.isEmpty(data.prebatePrice) && Double.parseDouble(data.prebatePrice) > 0) {
                flCpLayout.setVisibility(View.VISIBLE);
                cpjLayout.setVisibility(View.VISIBLE);
                tvCpjMoney.setText("-" + data.prebatePrice);
                double prebatePrice = Double.parseDouble(data.prebatePrice);
                colaPrice = colaPrice - prebatePrice;
            }
        }

        // Payable total after all deductions; it can differ from tvOrderAmount above.
        String totalPrice = String.valueOf(platPrice + colaPrice);
        PriceTool.scaleFormat(totalPrice, tvPracticalMoney);
        // Builds the id/num/price JSON for coupon queries from the cola goods, or from the plat
        // goods when there are none.
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            List<FillOrderEntity.ProsToFl> prosToFlList = new ArrayList<>();
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl prosToFl = new FillOrderEntity.ProsToFl();
                prosToFl.id = data.colaGoodsList.get(i).id;
                prosToFl.num = data.colaGoodsList.get(i).num;
                prosToFl.price = data.colaGoodsList.get(i).price;
                prosToFlList.add(prosToFl);
            }
            prosFl = new Gson().toJson(prosToFlList);
        } else {
            List<FillOrderEntity.ProsToFl> prosToFlList = new ArrayList<>();
            // Returns before the pay-type setup when the cola list is empty and the plat list is
            // null.
            if (data.platGoodsList == null) {
                return;
            }
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl prosToFl = new FillOrderEntity.ProsToFl();
                prosToFl.id = data.platGoodsList.get(i).id;
                prosToFl.num = data.platGoodsList.get(i).num;
                prosToFl.price = data.platGoodsList.get(i).price;
                prosToFlList.add(prosToFl);
            }
            prosFl = new Gson().toJson(prosToFlList);
        }

        // Picks default pay types and the bank-card amount only after colaPrice and platPrice are
        // final.
        doPayTypeLogic();
        refreshBottomBankCardPayAmount();
    }

    /**
     * Chooses default pay types from which groups offer online payment. Both wrappers and their
     * online lists must be non-null. The offline list's first entry must exist wherever it is
     * read. When only one group pays online, the other group's goods show a separate row with its
     * first offline type.
     */
    private void doPayTypeLogic() {

        FillOrderEntity.PayTypeListWrapper colaPayTypeList = data.colaPayType;
        FillOrderEntity.PayTypeListWrapper platPayTypeList = data.platPayType;

        // Neither group pays online: the row shows the first cola offline type, the chooser no
        // longer opens, and the bank-card amount is zero.
        if (colaPayTypeList.online.size() == 0 && platPayTypeList.online.size() == 0) {
            rlColaGoodsRecievedPay.setVisibility(View.GONE);
            rlPlatGoodsRecievedPay.setVisibility(View.GONE);
            rlPayTypeChoose.setVisibility(View.VISIBLE);
            rlPayTypeChoose.setOnClickListener(null);

            tvPayType.setText(colaPayTypeList.offline.get(0).value);
            if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
                this.payTypeResultCola = colaPayTypeList.offline.get(0);
            } else {
                this.payTypeResultCola = null;
            }

            if (data.platGoodsList != null && data.platGoodsList.size() > 0) {
                this.payTypeResultPlat = platPayTypeList.offline.get(0);
            } else {
                this.payTypeResultPlat = null;
            }
            this.onlinePayPrice = 0;
            refreshBottomBankCardPayAmount();
        } else if (colaPayTypeList.online.size() > 0 && platPayTypeList.online.size() == 0) {

            rlColaGoodsRecievedPay.setVisibility(View.GONE);

            rlPayTypeChoose.setVisibility(View.VISIBLE);
            payTypeResultCola = colaPayTypeList.online.get(0);

            if (data.platGoodsList != null && data.platGoodsList.size() > 0) {
                payTypeResultPlat = platPayTypeList.offline.get(0);
                rlPlatGoodsRecievedPay.setVisibility(View.VISIBLE);
            } else {
                rlPlatGoodsRecievedPay.setVisibility(View.GONE);
                payTypeResultPlat = null;
            }
            payTypeList = colaPayTypeList;
            // Marks the default as checked so the popup opens with it selected.
            payTypeList.online.get(0).isCheck = true;
            tvPayType.setText(payTypeList.online.get(0).value);
            popTarget = "COLA";
            // colaPrice already has the cola voucher share taken off, so it is used as is.
            this.onlinePayPrice = (this.colaPrice + 0);
            refreshBottomBankCardPayAmount();
        } else if (colaPayTypeList.online.size() == 0 && platPayTypeList.online.size() > 0) {
            rlPlatGoodsRecievedPay.setVisibility(View.GONE);
            rlPayTypeChoose.setVisibility(View.VISIBLE);
            payTypeResultPlat = platPayTypeList.online.get(0);

            if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
                payTypeResultCola = colaPayTypeList.offline.get(0);
                rlColaGoodsRecievedPay.setVisibility(View.VISIBLE);
            } else {
                rlColaGoodsRecievedPay.setVisibility(View.GONE);
                payTypeResultCola = null;
            }
            payTypeList = platPayTypeList;
            payTypeList.online.get(0).isCheck = true;
            tvPayType.setText(payTypeList.online.get(0).value);
            popTarget = "PLAT";
            // The plat voucher part is taken off in proportion to the online share. Example:
            // online 80, voucher part 10, plat total 100 gives 80 - 80 x 10 / 100 = 72.
            this.onlinePayPrice = (this.data.platOnLinePrice + 0) - CalcUtils.divide(CalcUtils.multiply(this.data.platOnLinePrice, PriceTool.strToPriceDouble(this.data.platCuPrice)), PriceTool.strToPriceDouble(this.data.platTotalPrice));
            refreshBottomBankCardPayAmount();
        } else {

            rlPlatGoodsRecievedPay.setVisibility(View.GONE);
            rlColaGoodsRecievedPay.setVisibility(View.GONE);

            rlPayTypeChoose.setVisibility(View.VISIBLE);
            payTypeResultPlat = platPayTypeList.online.get(0);
            payTypeResultCola = colaPayTypeList.online.get(0);
            payTypeList = platPayTypeList;
            payTypeList.online.get(0).isCheck = true;
            tvPayType.setText(payTypeList.online.get(0).value);
            popTarget = "ALL";
            // Here the whole plat voucher part is subtracted before adding the cola total, e.g. 80
            // - 10 + 50 = 120.
            this.onlinePayPrice = (CalcUtils.add(this.data.platOnLinePrice - PriceTool.strToPriceDouble(this.data.platCuPrice), this.colaPrice));
            refreshBottomBankCardPayAmount();
        }
    }

    private void refreshBottomBankCardPayAmount() {
        // Hidden only on an exact zero, which every no-card branch assigns directly.
        if (onlinePayPrice == 0) {
            llYinHangkaZhiFu.setVisibility(View.GONE);
        } else {
            llYinHangkaZhiFu.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(String.valueOf(onlinePayPrice), tvBankCardPayAmount);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_sub:
                // Submission needs a contact name, phone and address, whether they came from the
                // server or the address picker.
                if (TextUtils.isEmpty(linkMan) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address)) {
                    UiUtils.showCrouton(mContext, "请选择地址");
                    break;
                }

                // Disabled at once to block a double submit; the failure callbacks or the payment
                // result enable it again.
                findViewById(R.id.btn_order_sub).setEnabled(false);
                // With no stored nonce one is fetched first and kept in mTip; otherwise the stored
                // nonce is reused, so a retry after a network failure resubmits the same one.
                if (TextUtils.isEmpty(mTip)) {
                    BizUtil.getNonce(this, new BizCallback() {
                        @Override
                        public void onSuccess(String nonce) {
                            mTip = nonce;
                            requestSubOrder(true, nonce);
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            UiUtils.showCrouton(mContext, errorMsg);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                        }
                    });
                } else {

                    requestSubOrder(true, mTip);
                }

                break;
            case R.id.address_rl:
                // The picker opens only when the cola list is null or empty, the same cases in
                // which showData enables the row.
                if (data.colaGoodsList == null || data.colaGoodsList.size() == 0) {
                    Intent intent = new Intent(this, DeliveryAddrActivity.class);
                    intent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                    startActivity(intent);
                }
                break;
            case R.id.tv_djq:
                goToDjq();
                break;
            case R.id.product_coupon:
                goToCpj();
                break;
            case R.id.rl_pay_type:
                showPayTypeChoosePop();
                break;
        }
    }

    private void showPayTypeChoosePop() {
        // Opens the pay-type chooser on payTypeList. A pick clears every check in both lists and
        // marks the chosen entry, found by position within the list named by type. It then applies
        // the entry to the groups popTarget names and recalculates the bank-card amount.
        PayTypeChoosePop payTypeChoosePop = new PayTypeChoosePop(this, this.payTypeList, new PayTypeChoosePop.PayTypeChooseListener() {
            @Override
            public void onPayTypeChoose(int position, String type, PayTypeChoosePop pop) {

                for (int i = 0; i < payTypeList.online.size(); i++) {
                    payTypeList.online.get(i).isCheck = false;
                }

                for (int i = 0; i < payTypeList.offline.size(); i++) {
                    payTypeList.offline.get(i).isCheck = false;
                }

                if (TextUtils.equals(type, "offline")) {
                    payTypeList.offline.get(position).isCheck = true;

                    // For "ALL" both groups receive the same entry object.
                    if (TextUtils.equals(popTarget, "ALL")) {
                        payTypeResultPlat = payTypeList.offline.get(position);
                        payTypeResultCola = payTypeList.offline.get(position);
                        tvPayType.setText(payTypeResultPlat.value);
                    } else if (TextUtils.equals(popTarget, "COLA")) {
                        payTypeResultCola = payTypeList.offline.get(position);
                        tvPayType.setText(payTypeResultCola.value);
                    } else if (TextUtils.equals(popTarget, "PLAT")) {
                        payTypeResultPlat = payTypeList.offline.get(position);
                        tvPayType.setText(payTypeResultPlat.value);
                    }
                } else {
                    payTypeList.online.get(position).isCheck = true;

                    if (TextUtils.equals(popTarget, "ALL")) {
                        payTypeResultPlat = payTypeList.online.get(position);
                        payTypeResultCola = payTypeList.online.get(position);
                        tvPayType.setText(payTypeResultPlat.value);
                    } else if (TextUtils.equals(popTarget, "COLA")) {
                        payTypeResultCola = payTypeList.online.get(position);
                        tvPayType.setText(payTypeResultCola.value);
                    } else if (TextUtils.equals(popTarget, "PLAT")) {
                        payTypeResultPlat = payTypeList.online.get(position);
                        tvPayType.setText(payTypeResultPlat.value);
                    }
                }
                calcBankCardPayAmount();
                refreshBottomBankCardPayAmount();
                // Both popup lists are redrawn to show the new checks before the popup closes.
                pop.adapterOffline.notifyDataSetChanged();
                pop.adapterOnline.notifyDataSetChanged();
                pop.dismiss();
            }
        });

        // Showing is posted to the container's queue so the popup is placed against it in a later
        // pass.
        findViewById(R.id.rl_container).post(new Runnable() {
            @Override
            public void run() {
                payTypeChoosePop.showAtLocation((View) findViewById(R.id.rl_container), Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    /**
     * Recomputes the bank-card amount from the chosen pay types; a group counts only when its key
     * is "CARDPAY". The plat share uses platDJAmount, which onEvent keeps current, e.g. 80 - 80 x
     * 2 / 100 = 78.4. With both groups on card the sum is plat online minus the plat part plus
     * colaPrice, e.g. 80 - 2 + 85 = 163.
     */
    private void calcBankCardPayAmount() {

        if (payTypeResultPlat != null || payTypeResultCola != null) {
            if (payTypeResultPlat == null) {
                // only cola
                if (TextUtils.equals(payTypeResultCola.key, "CARDPAY")) {
                    onlinePayPrice = colaPrice;
                } else {
                    onlinePayPrice = 0;
                }
            } else if (payTypeResultCola == null) {
                // only plat
                if (TextUtils.equals(payTypeResultPlat.key, "CARDPAY")) {
                    onlinePayPrice = (this.data.platOnLinePrice + 0) - CalcUtils.divide(CalcUtils.multiply(this.data.platOnLinePrice, this.platDJAmount), PriceTool.strToPriceDouble(this.data.platTotalPrice));
                } else {
                    onlinePayPrice = 0;
                }
            } else if (TextUtils.equals(payTypeResultPlat.key, "CARDPAY") &&
                    TextUtils.equals(payTypeResultCola.key, "CARDPAY")) {
                onlinePayPrice = (CalcUtils.add((this.data.platOnLinePrice - this.platDJAmount), this.colaPrice));
            } else if (TextUtils.equals(payTypeResultPlat.key, "CARDPAY") &&
                    (!TextUtils.equals(payTypeResultCola.key, "CARDPAY"))) {
                onlinePayPrice = (this.data.platOnLinePrice + 0) - CalcUtils.divide(CalcUtils.multiply(this.data.platOnLinePrice, this.platDJAmount), PriceTool.strToPriceDouble(this.data.platTotalPrice));
            } else if ((!TextUtils.equals(payTypeResultPlat.key, "CARDPAY")) &&
                    TextUtils.equals(payTypeResultCola.key, "CARDPAY")) {
                onlinePayPrice = colaPrice;
            } else {
                onlinePayPrice = 0;
            }
        } else {
            // both == null
            onlinePayPrice = 0;
        }
    }

    private void goToDjq() {
        // Opens the coupon screen for vouchers (type "M"). Its total is the cola item total minus
        // any applied product coupon, e.g. "100.00" and "-10" give "90.0". It also passes
        // colaPrice as the rule value, the plat total, the goods JSON, both id lists and the
        // current chosen count.
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "M");
        double kkProductPrice = 0;
        if (!TextUtils.isEmpty(tvKlTotal.getText().toString().trim())) {
            kkProductPrice = Double.parseDouble(tvKlTotal.getText().toString().substring(1));
        }
        double productCouponPrice = 0;
        if (flCpLayout.getVisibility() == View.VISIBLE) {
            if (tvCpjMoney.getText().toString().length() > 0) {
                productCouponPrice = Double.parseDouble(tvCpjMoney.getText().toString().trim().substring(1));
            }
        }
        intent.putExtra("totlePrice", kkProductPrice - productCouponPrice + "");
        intent.putExtra("useRuleValue", colaPrice + "");
        intent.putExtra("plat_price", platTotalPrice + "");

        intent.putExtra("pros", prosFl);
        intent.putExtra("couponId", strFlDjId);
        intent.putExtra("amt", getChooseAmt() + "");
        intent.putExtra("PRD_COUPON_IDS", strFlCpId);
        UiUtils.startActivity(getActivity(), intent);
    }

    private void goToCpj() {
        // Opens the coupon screen for product coupons (type "P"), passing colaPrice as both the
        // rule value and the total, with the goods JSON, current product-coupon ids and the chosen
        // count.
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "P");
        double colaTotal = 0;
        if (!TextUtils.isEmpty(tvKlTotal.getText().toString().trim())) {
            colaTotal = Double.parseDouble(tvKlTotal.getText().toString().substring(1));
        }
        double voucherAmount = 0;
        if (flCpLayout.getVisibility() == View.VISIBLE) {
            if (tvDjqMoney.getText().toString().length() > 0) {
                voucherAmount = Double.parseDouble(tvDjqMoney.getText().toString().trim().substring(1));
            }
        }
        intent.putExtra("useRuleValue", colaPrice + "");
        intent.putExtra("totlePrice", colaPrice + "");
        intent.putExtra("pros", prosFl);
        intent.putExtra("couponId", strFlCpId);
        intent.putExtra("amt", getChooseAmt() + "");
        UiUtils.startActivity(getActivity(), intent);
    }


    /**
     * Sums the chosen counts from both labels. Only the chosen-count form is parsed: the digits
     * between the last "选" and the last "张", e.g. "已选3张" gives 3. Labels showing available counts
     * or none-available add 0.
     */
    private int getChooseAmt() {
        String text = tvVoucher.getText().toString(); // 代金券
        String textCp = productCoupon.getText().toString(); // 产品券
        int result1 = 0;
        if (!TextUtils.isEmpty(text)) {
            // 从"已选x张"中取出数量
            if (text.contains("已选")) {
                String result1Str = text.substring(text.lastIndexOf("选") + 1, text.lastIndexOf("张"));
                result1 = Integer.parseInt(TextUtils.isEmpty(result1Str) ? "0" : result1Str);
            }
        } else {
            result1 = 0;
        }

        int result2 = 0;
        if (!TextUtils.isEmpty(textCp)) {
            // 从"已选x张"中取出数量
            if (textCp.contains("已选")) {
                String result2Str = textCp.substring(textCp.lastIndexOf("选") + 1, textCp.lastIndexOf("张"));
                result2 = Integer.parseInt(TextUtils.isEmpty(result2Str) ? "0" : result2Str);
            }

        } else {
            result2 = 0;
        }
        int resultSum = result1 + result2;
        D.loge("com.veltanex", "FillOrderFragment" + ",选中的代金券+产品券数量===>" + resultSum);
        return resultSum;
    }

    /**
     * Builds "id1,id2," from the server list on the existing-order path and from the intent cart
     * list on the settle path; requestSubOrder later strips the final comma.
     */
    private void getColaGoodsId() {
        colaGoodsId = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                colaGoodsId = colaGoodsId + data.colaGoodsList.get(i).id + ",";
            }
        } else {
            for (int i = 0; i < colaGoodsList.size(); i++) {
                colaGoodsId = colaGoodsId + colaGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }

    /**
     * Builds the plat id string the same way, from the server list on the existing-order path and
     * from the intent list otherwise.
     */
    private void getPlatGoodsId() {
        platGoodsId = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                platGoodsId = platGoodsId + data.platGoodsList.get(i).id + ",";
            }
        } else {
            for (int i = 0; i < platGoodsList.size(); i++) {
                platGoodsId = platGoodsId + platGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }
}
