/*
 * Drives an order-confirmation screen for platform goods: it asks the server to settle the cart,
 * or to confirm an existing order when the intent carries yrd_id, then shows goods, address,
 * coupon and payment-method state and submits the order. showData handles each successful reply
 * that carries goods and rebuilds the platPrice and colaPrice totals used by the coupon handler,
 * the coupon pickers and the payment section. Coupon and address choices come back over EventBus
 * as FirstEvent and AddressSelectEvent, and each coupon change triggers a fresh settle or confirm
 * request. Submitting needs a nonce, kept in mTip across retries, and ends in requestPayUrl, which
 * polls every three seconds while the server asks it to.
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
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderPlatTcListAdapter;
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
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 填写订单 - 平台商品订单确认页面
 * */
public class FillOrderToPtActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Cola-goods remark; its trimmed text is sent as colaRemark on submit.
     */
    private EditText etRemark;
    /**
     * Platform-goods remark; its trimmed text is sent as platRemark on submit.
     */
    private EditText ptEtRemark;
    private TextView rebateCount;
    /**
     * Row that shows the product-coupon money; shown when a product coupon applies and hidden when
     * the selection is cleared.
     */
    private LinearLayout cpjLayout;
    /**
     * Bound in initView for clicks. Elsewhere the same button is looked up again by id to disable
     * it during submit and polling and to enable it again afterwards.
     */
    private Button btnOrderSub;
    /**
     * Refresh and load-more are both disabled in initView, but finishRefresh is still called when
     * a settle request completes.
     */
    private RefreshLayout refreshLayout;

    private TextView tvConsigneeName;
    private TextView tvConsigneePhone;
    private TextView tvConsigneeAddress;
    /**
     * Set in showData to the platform goods sum before any coupon is taken off.
     */
    private TextView tvOrderAmount; // 订单总金额
    /**
     * Written through PriceTool.scaleFormatMinus. The product-coupon branch of onEvent parses the
     * number back out of this text after its '-'.
     */
    private TextView tvDjqMoney; // 代金券 - 金额
    private TextView tvVoucher; // 优惠券
    private TextView productCoupon; // 产品券
    /**
     * Holds "-" followed by the product-coupon amount. Several methods parse the number back out
     * of this text, so its format is part of the price arithmetic.
     */
    private TextView tvCpjMoney; // 产品券金额
    private TextView tvPtTotal; // 平台品总金额
    /**
     * goToDjq reads this label and drops its first character to get the cola total.
     */
    private TextView tvKlTotal; // 可乐品总金额
    /**
     * Shows platPrice plus colaPrice, the amount payable after coupons.
     */
    private TextView tvPracticalMoney; // 实际付款
    /**
     * Made visible by showData when the reply has no contact and no address is known, and hidden
     * when an address is picked.
     */
    private TextView noAddressAlert; // 未填写地址
    private TextView tvNoData;

    private TextView tvBankCardPayAmount; //银行卡支付金额
    private LinearLayout llYinHangkaZhiFu; //银行卡支付布局
    private TextView tvPayType; //选择的支付方式
    private TextView tvPayTypePlat; //平台支付方式
    /**
     * Zero hides the bank-card row. Otherwise the value is platOnLinePrice less djjPlatAmount,
     * e.g. 120.00 − 20.00 = 100.00.
     */
    private double onlinePayPrice; //银行卡支付金额

    /**
     * Tapping it opens the payment popup. intiPayment clears its click listener when no online
     * payment types are offered.
     */
    private RelativeLayout rlPayTypeChoose;
    /**
     * Its visibility serves as the flag "a product coupon is applied" in the voucher arithmetic of
     * onEvent and goToDjq.
     */
    private LinearLayout flCpLayout; //产品券
    /**
     * Its visibility serves as the flag "vouchers are applied" in the product-coupon arithmetic
     * and decides whether requestNetworkGetCp chains into requestNetworkGetDj.
     */
    private LinearLayout flDjLayout; //代金券
    private LinearLayout djqMoneyLayout; //代金券金额
    private LinearLayout coke_cola_detail_layout;
    private LinearLayout dss_pro_detail;

    /**
     * Made visible by showData, together with bottomLayout, once order data arrives.
     */
    private NestedScrollView nd_sv;

    /**
     * Tapping it opens the address picker.
     */
    private RelativeLayout address_rl; // 地址layout

    private ImageView arrowRight;

    private RecyclerView orderKlRecycle; // 可乐

    /**
     * Kept by intiPayment only when online types exist. In the offline-only case the chooser row
     * loses its click listener, so the popup that reads this list cannot be opened from that row.
     */
    private FillOrderEntity.PayTypeListWrapper payTypeList;
    /**
     * Its key is sent as platPayType on submit. intiPayment sets it from each reply, and the
     * payment popup replaces it.
     */
    private FillOrderEntity.PayType payTypeResultPlat; //选择的支付方式
    private FillOrderEntity.PayType payTypeResultCola; //选择的支付方式

    /**
     * linkMan, mobile, addressId and address are filled by showData from each reply and
     * overwritten by AddressSelectEvent. Submitting is refused while linkMan, mobile or address is
     * empty.
     */
    private String linkMan;
    private String mobile;
    private String addressId;
    private String address;
    /**
     * Fetched once in initView for a fresh checkout and reused for every later settle request
     * triggered by a coupon change.
     */
    private String nonce;

    FillOrderPlatTcListAdapter fillOrderPtListAdapter;

    private RecyclerView orderPtRecycle; // 平台

    private RecyclerView orderZpRecycle; // 赠品
    /**
     * Cart lines from the plat_goods extra. They are serialized to JSON for the settle request and
     * supply the goods ids when there is no yrd_id.
     */
    private List<ShoppingCartProEvent> platGoodsList;
    /**
     * Voucher amount that falls on the platform part. It is subtracted from platOnLinePrice to get
     * the bank-card amount and is 0 when no voucher applies.
     */
    private double djjPlatAmount;
    /**
     * Platform total from the server, kept as a string. It is the base when a voucher's platform
     * part is subtracted, and it is passed to the voucher list request and the voucher picker.
     */
    private String platPriceTotal; // 平台总计

    private RelativeLayout cokeLayout; // 可乐layout
    private RelativeLayout platGoodsLayout;  // 平台layout
    private TextView zp_title_tv;
    private LinearLayout bottomLayout;
    /**
     * Latest settle or confirm reply. Each successful reply replaces it, and onEvent, submit and
     * the payment handlers read it.
     */
    FillOrderEntity.FillOrder data;
    /**
     * Comma-separated ids of the chosen vouchers; counted by splitting on commas.
     */
    private String strFlDjId;
    private RelativeLayout coke_count_layout;
    private String qType; // 券的类型
    /**
     * Comma-separated like the voucher ids and joined after them into mcouponIds.
     */
    private String strFlCpId; // 产品券id
    private String flType;  // M：代金券；P：产品券
    private String mrebatekxCount;

    private TextView cokeProCount;
    private TextView giftProCount;
    private TextView ticketsCount;

    /**
     * Voucher ids followed by product ids, comma-joined and sent as rebateGsbIds. onEvent
     * substitutes the literal "x" when both are empty.
     */
    private String mcouponIds = ""; // 所用的券的ids
    /**
     * JSON array of id, num and price for each line, built in showData and passed to the coupon
     * list requests and the pickers.
     */
    private String prosFl = ""; //产品集合


    /**
     * Compared with the keyType the payment popup reports, to tell which list the chosen index
     * belongs to.
     */
    public final static String KEY_ONLINE = "online";
    public final static String KEY_OFFLINE = "offline";
    private RelativeLayout rlPlatGoodsRecievedPay;
    private RelativeLayout rlColaGoodsRecievedPay;
    /**
     * Percentage read back from preferences. requestNetworkGetDj offers colaPrice × ratio / 100 as
     * the voucher base, e.g. 200 with 50 sends 100.0.
     */
    private float rebateUseRatio;

    /**
     * Registers with EventBus before initView starts the first request, so address and coupon
     * events reach this screen for its whole life.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_dss_layout);
        EventBus.getDefault().register(this);
        setActionBarTitle("填写订单");
        initView();
    }

    /**
     * Unregisters so the destroyed activity no longer receives events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it writes views. It copies the picked address both into the
     * labels and into the fields sent on submit; the order itself is not fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AddressSelectEvent eventBus) {
        noAddressAlert.setVisibility(View.GONE);
        tvConsigneeName.setText(eventBus.addr.name);
        tvConsigneePhone.setText(eventBus.addr.phone);
        tvConsigneeAddress.setText(eventBus.addr.address);
        linkMan = eventBus.addr.name;
        mobile = eventBus.addr.phone;
        addressId = eventBus.addr.id;
        address = eventBus.addr.address;

    }

    /**
     * 优惠券
     */
    @Subscribe
    public void onEvent(FirstEvent event) {
        // Handles a coupon choice: key G_M is vouchers and G_P is product coupons, getId is the
        // comma-separated id list and getMsg the amount. The whole handler is skipped when getMsg
        // is empty. Without a thread mode it runs on the thread that posts the event.
        if (!TextUtils.isEmpty(event.getMsg())) {
            // 代金券
            if (TextUtils.equals("G_M", event.getKey())) {
                qType = "GSB";
                strFlDjId = event.getId(); //代金券id
                // A non-empty id list means vouchers are applied; an empty list means they were
                // cleared, which the else branch handles.
                if (!TextUtils.isEmpty(strFlDjId)) {
                    // Counts ids by splitting on commas, e.g. "12,15,19" shows 已选3张 (3 selected).
                    if (!strFlDjId.contains(",")) {
                        tvVoucher.setText("已选1张");
                    } else {
                        String[] arr = strFlDjId.split(",");
                        tvVoucher.setText("已选" + arr.length + "张");
                    }
                    flDjLayout.setVisibility(View.VISIBLE);
                    djqMoneyLayout.setVisibility(View.VISIBLE);
                    // The shown voucher amount is the cola part (getMsg) plus the platform part
                    // (getPlatPrice) when both exist, e.g. 10 + 20 is shown as a minus 30;
                    // otherwise only the part present is shown.
                    if (!TextUtils.isEmpty(event.getPlatPrice()) && !TextUtils.isEmpty(event.getMsg())) {
                        PriceTool.scaleFormatMinus(String.valueOf(Double.parseDouble(event.getMsg()) + Double.parseDouble(event.getPlatPrice())), tvDjqMoney);

                    } else if (!TextUtils.isEmpty(event.getPlatPrice())) {
                        PriceTool.scaleFormatMinus(event.getPlatPrice(), tvDjqMoney);
                    } else {
                        PriceTool.scaleFormatMinus(event.getMsg(), tvDjqMoney);
                    }
                    // The cola total starts from data.totlePrice, or 0.00 when empty, and loses
                    // the voucher's cola part.
                    double klTotalPrice = Double.parseDouble(TextUtils.isEmpty(data.totlePrice) ? "0.00" : data.totlePrice);
                    if (!TextUtils.isEmpty(event.getMsg())) {
                        klTotalPrice -= Double.parseDouble(event.getMsg());
                    }
                    // 有产品券减
                    if (flCpLayout.getVisibility() == View.VISIBLE) {
                        // When a product coupon is shown, its amount is recovered from tvCpjMoney
                        // as the text after the '-', e.g. "-5.00" gives 5.00, and is subtracted
                        // too.
                        double tcpjPrice = 0;
                        if (!TextUtils.isEmpty(tvCpjMoney.getText().toString())) {
                            tcpjPrice = Double.parseDouble(tvCpjMoney.getText().toString().substring(tvCpjMoney.getText().toString().indexOf("-") + 1));
                        } else {
                            tcpjPrice = Double.parseDouble("0.00");
                        }
                        klTotalPrice -= tcpjPrice;
                    }
                    colaPrice = klTotalPrice;
                    // The platform total drops by the voucher's platform part, e.g. platPriceTotal
                    // 300.00 with 20.00 gives platPrice 280.00.
                    if (!TextUtils.isEmpty(event.getPlatPrice())) {
                        double rebatePrice = Double.parseDouble(event.getPlatPrice());
                        double platTotalPrice = Double.parseDouble(platPriceTotal);
                        platTotalPrice -= rebatePrice;
                        platPrice = platTotalPrice;
                    }
                    // Kept for the bank-card amount; 0 when the event carries no platform part.
                    djjPlatAmount = TextUtils.isEmpty(event.getPlatPrice()) ? 0 : Double.parseDouble(event.getPlatPrice());
                } else {
                    // With no vouchers left, the cola total goes back to the server total less any
                    // product coupon, and platPrice goes back to the full platform total.
                    djqMoneyLayout.setVisibility(View.GONE);
                    double tcpjPrice = 0;
                    if (flCpLayout.getVisibility() == View.VISIBLE) {
                        if (!TextUtils.isEmpty(tvCpjMoney.getText().toString())) {
                            tcpjPrice = Double.parseDouble(tvCpjMoney.getText().toString().trim().substring(1));
                        } else {
                            tcpjPrice = Double.parseDouble("0.00");
                        }
                    }
                    colaPrice = Double.parseDouble(!TextUtils.isEmpty(data.totlePrice) ? data.totlePrice : "0.00");
                    colaPrice = colaPrice - tcpjPrice;
                    platPrice = Double.parseDouble(platPriceTotal);
                    djjPlatAmount = 0;
                }
            } else if (TextUtils.equals("G_P", event.getKey())) {
                //  產品券
                qType = "GSB";
                strFlCpId = event.getId(); // 产品券id
                // Same pattern for product coupons: a non-empty id list applies them and an empty
                // list clears them.
                if (!TextUtils.isEmpty(strFlCpId)) {
                    if (!strFlCpId.contains(",")) {
                        productCoupon.setText("已选1张");
                    } else {
                        String[] arr = strFlCpId.split(",");
                        productCoupon.setText("已选" + arr.length + "张");
                    }
                    flCpLayout.setVisibility(View.VISIBLE);
                    cpjLayout.setVisibility(View.VISIBLE);
                    // The amount is stored in the label with a leading '-' so later steps can
                    // parse it back.
                    tvCpjMoney.setText("-" + event.getMsg());
                    double djlPrice = 0;
                    if (flDjLayout.getVisibility() == View.VISIBLE) {
                        if (!TextUtils.isEmpty(tvCpjMoney.getText().toString())) {
                            djlPrice = Double.parseDouble(tvCpjMoney.getText().toString().substring(1));
                        } else {
                            djlPrice = Double.parseDouble("0");
                        }
                    }
                    // The cola total is data.totlePrice less the product-coupon amount and, when
                    // vouchers are shown, less the voucher amount parsed from tvDjqMoney after its
                    // '-'.
                    double klTotalPrice = Double.valueOf(data.totlePrice);
                    if (!TextUtils.isEmpty(event.getMsg())) {
                        klTotalPrice -= Double.valueOf(event.getMsg());
                    }
                    // 有代金券
                    if (flDjLayout.getVisibility() == View.VISIBLE) {
                        double tdjqPrice = 0;
                        if (!TextUtils.isEmpty(tvDjqMoney.getText().toString())) {
                            tdjqPrice = Double.parseDouble(tvDjqMoney.getText().toString().substring(tvDjqMoney.getText().toString().indexOf("-") + 1));
                        } else {
                            tdjqPrice = Double.parseDouble("0.00");
                        }
                        klTotalPrice -= tdjqPrice;
                    }
                    colaPrice = klTotalPrice; // 计算可乐订单总价
                } else {
                    // Clearing product coupons hides their money row and sets the cola total to
                    // the server total less any shown voucher amount.
                    cpjLayout.setVisibility(View.GONE);
                    // 有代金券
                    double tdjqPrice = 0;
                    if (flDjLayout.getVisibility() == View.VISIBLE) {
                        if (!TextUtils.isEmpty(tvDjqMoney.getText().toString())) {
                            tdjqPrice = Double.parseDouble(tvDjqMoney.getText().toString().trim().substring(1));
                        } else {
                            tdjqPrice = Double.parseDouble("0.00");
                        }
                    }
                    colaPrice = Double.parseDouble(!TextUtils.isEmpty(data.totlePrice) ? data.totlePrice : "0.00");
                    colaPrice = colaPrice - tdjqPrice;
                }
            }
            // Shows the combined total, e.g. platPrice 280.00 and colaPrice 95.00 show 375.00.
            PriceTool.scaleFormat(String.valueOf(platPrice + colaPrice), tvPracticalMoney);

            // Builds rebateGsbIds with voucher ids before product ids, e.g. "12,15" and "30" give
            // "12,15,30".
            if (!TextUtils.isEmpty(strFlDjId) && !TextUtils.isEmpty(strFlCpId)) {
                mcouponIds = strFlDjId + "," + strFlCpId;
            } else if (!TextUtils.isEmpty(strFlDjId)) {
                mcouponIds = strFlDjId;
            } else if (!TextUtils.isEmpty(strFlCpId)) {
                mcouponIds = strFlCpId;
            } else {
                mcouponIds = "";
            }
            // An empty selection is sent as the literal "x", not as an empty string.
            if (TextUtils.isEmpty(mcouponIds)) {
                mcouponIds = "x";
            }
            // This re-settles the order with the nonce from initView, or re-confirms it from
            // yrd_id. When the reply arrives,
            // showData resets platPrice and colaPrice to 0 and recomputes them from the server,
            // replacing the totals worked out above.
            if (TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
                requestOrderInfo(true, nonce);
            } else {
                requestOrderConfirm(true);
            }
            // The request above is asynchronous, so data here is still the previous reply. A
            // nonzero onlinePayPrice is recomputed from it and the new platform voucher part, e.g.
            // 120.00 − 20.00 = 100.00.
            if (onlinePayPrice == 0) {
                llYinHangkaZhiFu.setVisibility(View.GONE);
            } else {
                llYinHangkaZhiFu.setVisibility(View.VISIBLE);
                onlinePayPrice = data.platOnLinePrice - djjPlatAmount;
                PriceTool.scaleFormat(String.valueOf(onlinePayPrice), tvBankCardPayAmount);
            }
        }
    }

    /**
     * Must run after setContentView because every lookup is by id in that layout. It binds views,
     * sets the starting visibility, wires clicks and the goods list, and then starts the first
     * load.
     */
    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);

        address_rl = findViewById(R.id.address_rl);
        bottomLayout = findViewById(R.id.bottom_layout);
        nd_sv = findViewById(R.id.nd_sv);

        tvNoData = findViewById(R.id.tv_no_data);

        tvConsigneeName = findViewById(R.id.tv_consignee_name);
        tvConsigneePhone = findViewById(R.id.tv_consignee_phone);
        tvConsigneeAddress = findViewById(R.id.tv_consignee_address);

        orderKlRecycle = findViewById(R.id.order_kl_recycle);

        cokeLayout = findViewById(R.id.coke_layout);
        platGoodsLayout = findViewById(R.id.plat_goods_layout);
        zp_title_tv = findViewById(R.id.zp_title_tv);
        orderZpRecycle = findViewById(R.id.order_zp_recycle);

        coke_count_layout = findViewById(R.id.coke_count_layout);
        cokeProCount = findViewById(R.id.coke_pro_count);
        giftProCount = findViewById(R.id.gift_pro_count);
        ticketsCount = findViewById(R.id.tickets_count);
        rebateCount = findViewById(R.id.rebate_count);

        noAddressAlert = findViewById(R.id.no_address_alert);

        tvPayType = findViewById(R.id.tv_pay_type_total);
        tvPayTypePlat = findViewById(R.id.tv_pay_type_plat);

        // 优惠券
        tvVoucher = findViewById(R.id.tv_djq);
        productCoupon = findViewById(R.id.product_coupon);
        tvOrderAmount = findViewById(R.id.tv_order_amount);
        tvDjqMoney = findViewById(R.id.tv_djq_money);
        tvCpjMoney = findViewById(R.id.tv_cpj_money);
        etRemark = findViewById(R.id.et_remark);
        ptEtRemark = findViewById(R.id.pt_et_remark);

        tvKlTotal = findViewById(R.id.tv_kl_total);
        tvPtTotal = findViewById(R.id.tv_pt_total);
        orderPtRecycle = findViewById(R.id.order_pt_recycle);
        btnOrderSub = findViewById(R.id.btn_order_sub);
        tvPracticalMoney = findViewById(R.id.tv_practical_money);  //实际付款

        llYinHangkaZhiFu = findViewById(R.id.ll_yinhangkazhifu);
        tvBankCardPayAmount = findViewById(R.id.tv_bank_card_pay_amount);

        flCpLayout = findViewById(R.id.cpq_layout);
        flDjLayout = findViewById(R.id.djq_layout);
        djqMoneyLayout = findViewById(R.id.djq_money_layout);
        cpjLayout = findViewById(R.id.cpj_layout);
        dss_pro_detail = findViewById(R.id.dss_pro_detail);
        coke_cola_detail_layout = findViewById(R.id.coke_cola_detail_layout);
        arrowRight = findViewById(R.id.arrow_right);
        rlPayTypeChoose = findViewById(R.id.rl_pay_type);
        rlPlatGoodsRecievedPay = findViewById(R.id.rl_pay_type_received_pay_plt_goods);
        rlColaGoodsRecievedPay = findViewById(R.id.rl_pay_type_received_pay_cola_goods);

        // Both received-pay rows start hidden; showData and intiPayment hide them again on every
        // reply.
        rlPlatGoodsRecievedPay.setVisibility(View.GONE);
        rlColaGoodsRecievedPay.setVisibility(View.GONE);

        // The platform detail block and the address arrow are shown, and the cola detail block is
        // hidden.
        dss_pro_detail.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.VISIBLE);

        coke_cola_detail_layout.setVisibility(View.GONE);

        // Coupon money rows and the cola section start hidden and are shown only when a reply or
        // coupon event needs them.
        djqMoneyLayout.setVisibility(View.GONE);
        cokeLayout.setVisibility(View.GONE); // 可乐
        coke_count_layout.setVisibility(View.GONE);

        cpjLayout.setVisibility(View.GONE);

        // 绑定事件
        btnOrderSub.setOnClickListener(this);

        tvVoucher.setOnClickListener(this);
        ticketsCount.setOnClickListener(this);
        productCoupon.setOnClickListener(this);
        address_rl.setOnClickListener(this);

        rlPayTypeChoose.setOnClickListener(this);

        // Refresh and load-more are off; the empty listener has no effect while refresh is
        // disabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });

        // The list reports that it cannot scroll vertically, so the page's NestedScrollView does
        // all the scrolling and the list lays out at full height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        orderPtRecycle.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; showData fills it through replaceData.
        fillOrderPtListAdapter = new FillOrderPlatTcListAdapter(FillOrderToPtActivity.this);
        orderPtRecycle.setAdapter(fillOrderPtListAdapter);

        // Unchecked cast of the serializable extra, which may be null. In that case the settle
        // request sends an empty string for platGoodsList.
        platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");
        // Without yrd_id this is a fresh checkout: fetch a nonce, keep it for later coupon-driven
        // re-settles, then settle. With yrd_id the existing order is confirmed instead and no
        // nonce is fetched.
        if (TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            BizUtil.getNonce(this, new BizCallback() {
                @Override
                public void onSuccess(String nonce) {
                    FillOrderToPtActivity.this.nonce = nonce;
                    requestOrderInfo(true, nonce);
                }

                @Override
                public void onFail(String msg) {
                    // On failure only a message is shown, and the page stays without order data.
                    UiUtils.showCrouton(mContext, msg);
                }
            });
        } else {
            requestOrderConfirm(true);
        }
    }

    /**
     * Loads the order named by the yrd_id extra, sending the stored IS_CATER setting, which is
     * empty if unset. A reply with neither cola nor platform goods shows an error and closes the
     * page; otherwise showData renders it.
     */
    private void requestOrderConfirm(boolean showLoading) {
        setProgressShown(showLoading);

        Map<String, String> params = new HashMap<>();
        params.put("yid", getIntent().getStringExtra("yrd_id"));
        params.put("isCater", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.IS_CATER, ""));

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetYDOrderConfirm.class).getCall(params).enqueue(new MyRetrfitCallback<FillOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FillOrderEntity response) {
                setProgressShown(false);
                FillOrderToPtActivity.this.data = response.data;
                /*平台总计*/
                platPriceTotal = FillOrderToPtActivity.this.data.platTotalPrice;
                if (response.data.colaGoodsList == null && response.data.platGoodsList == null) {
                    UiUtils.showCrouton(mContext, "获取订单信息失败");
                    tvNoData.setVisibility(View.VISIBLE);
                    finish();
                } else {
                    tvNoData.setVisibility(View.GONE);
                    platPriceTotal = response.data.platTotalPrice;  // 平台总计
                    showData(response.data);
                    // An empty ratio is stored as "0", so requestNetworkGetDj then offers a
                    // voucher base of 0.0.
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO, TextUtils.isEmpty(response.data.rebateUseRatio) ? "0" : response.data.rebateUseRatio);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // A failure keeps the page open and only shows the message.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Asks the server to settle the cart, sending the user role, the nonce and the cart lines as
     * JSON. A successful reply replaces data and, when it carries goods, is rendered by showData.
     */
    private void requestOrderInfo(boolean showLoading, String nonce) {
        setProgressShown(showLoading);

        Map<String, Object> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        params.put("nonce", nonce);
        params.put("platGoodsList", platGoodsList == null ? "" : new Gson().toJson(platGoodsList));

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSettle.class).getCall(params).enqueue(new MyRetrfitCallback<FillOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FillOrderEntity response) {
                refreshLayout.finishRefresh();
                setProgressShown(false);
                FillOrderToPtActivity.this.data = response.data;
                // Stored before the empty check, so it is kept even when the page then closes.
                PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.IS_NEED_CALC_DIRECT_COUPON_RATIO, data.checkDirectionalMoneyCoupon);
                /*平台总计*/
                FillOrderToPtActivity.this.platPriceTotal = FillOrderToPtActivity.this.data.platTotalPrice;
                if (response.data.colaGoodsList == null && response.data.platGoodsList == null) {
                    UiUtils.showCrouton(mContext, "获取订单信息失败");
                    tvNoData.setVisibility(View.VISIBLE);
                    finish();
                } else {
                    tvNoData.setVisibility(View.GONE);
                    FillOrderToPtActivity.this.platPriceTotal = response.data.platTotalPrice;  // 平台总计
                    showData(response.data);
                    // Saves the rebate-use percentage that requestNetworkGetDj reads back; an
                    // empty value becomes "0".
                    PreferenceSettings.setSettingString(getActivity(),
                            PreferenceSettings.SettingsField.REBATE_USE_RATIO,
                            TextUtils.isEmpty(response.data.rebateUseRatio) ? "0" : response.data.rebateUseRatio);
                }
            }

            // After the base handling, code -1 posts the refresh_cart_list string event, shows the
            // message and closes the page. Other codes only stop the spinner.
            @Override
            protected void onApiErrorCode(String message, int code) {
                super.onApiErrorCode(message, code);
                setProgressShown(false);
                if (code == -1) {
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext, message);
                    finish();
                }
            }

            // Any network or API failure closes the page and shows the message.
            @Override
            public void onApiOrHttpFailure(String message) {
                refreshLayout.finishRefresh();
                setProgressShown(false);
                finish();
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Submits the order with the nonce passed as tip. Needs loaded order data, because it reads
     * data and payTypeResultPlat, which intiPayment sets. payType is fixed, and couponId and
     * colaPayType are sent empty. With yrd_id it posts to the YRD endpoint and adds yrdOrderId;
     * otherwise it posts to the normal submit endpoint.
     */
    private void requestSubOrder(final boolean showLoading, String tip) {
        setProgressShown(showLoading);
        Map<String, String> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        params.put("nonce", tip);
        params.put("couponId", "");
        params.put("payType", "HDFK"); // 线下支付- 货到付款(HDFK)
        params.put("addressId", addressId);
        params.put("dsdAddress", address);
        params.put("postName", linkMan);
        params.put("postPhone", mobile);
        params.put("colaRemark", etRemark.getText().toString().trim());
        params.put("platRemark", ptEtRemark.getText().toString().trim());

        params.put("rebateGsbIds", mcouponIds);
        // The id strings end with a comma; dropping the last character turns "11,12," into
        // "11,12". An empty string is left as is.
        String colaGoodsIdStr = colaGoodsId;
        if (colaGoodsIdStr.length() > 0) {
            colaGoodsIdStr = colaGoodsIdStr.substring(0, colaGoodsIdStr.length() - 1);
        }
        String platGoodsIdStr = platGoodsId;
        if (platGoodsIdStr.length() > 0) {
            platGoodsIdStr = platGoodsIdStr.substring(0, platGoodsIdStr.length() - 1);
        }
        params.put("colaGoodsId", colaGoodsIdStr); // 可乐品id
        params.put("platGoodsId", platGoodsIdStr);
        // Both odp values come from the latest reply, so a re-settle after a coupon change updates
        // them.
        params.put("colaOdp", data.colaOdp);
        params.put("platOdp", data.platOdp);
        params.put("colaPayType", "");

        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            params.put("yrdOrderId", getIntent().getStringExtra("yrd_id"));
        }
        params.put("platPayType", payTypeResultPlat.key);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderYRDSub.class).getCall(params).enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
                @Override
                public void onApiSuccess(OrderSubSuccessEntity response) {
                    // 以下是成功的 - 弹出toast
                    findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                    // The button stays disabled while polling; requestPayUrl enables it again when
                    // polling ends.
                    findViewById(R.id.btn_order_sub).setEnabled(false);
                    TextView messageInfo = findViewById(R.id.message_info);
                    messageInfo.setText("订单正在创建中");
                    // Polling starts with the submit reply, whose nonce every poll sends.
                    requestPayUrl(response);
                }

                // API error codes in this branch show the message and close the page, without the
                // base handling.
                @Override
                public void onApiErrorCode(String message, int code) {
                    UiUtils.showCrouton(mContext, message);
                    finish();
                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, message);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                }
            });
        } else {
            // Unlike the YRD branch, this one does not disable the button on success; it is
            // already disabled from onClick.
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSub.class).getCall(params).enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
                @Override
                public void onApiSuccess(OrderSubSuccessEntity response) {
                    // 以下是成功的 - 弹出toast
                    findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                    TextView messageInfo = findViewById(R.id.message_info);

                    messageInfo.setText("订单正在创建中");


                    // 这里透传nonce,
                    requestPayUrl(response);

                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, message);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                }


                // Code -1 refreshes the cart and closes the page, as in settle. Other codes enable
                // the button again, so a retry reuses the same mTip nonce.
                @Override
                protected void onApiErrorCode(String message, int code) {
                    super.onApiErrorCode(message, code);
                    setProgressShown(false);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    if (code == -1) {
                        EventBus.getDefault().post("refresh_cart_list");
                        UiUtils.showCrouton(mContext, message);
                        finish();
                    }
                }
            });


        }

    }

    /**
     * Nonce of the current submit attempt. A retry after a failed submit reuses it; it is cleared
     * only when polling ends in failure, so the next tap fetches a new one.
     */
    private String mTip;
    /**
     * Counts poll requests; set to 3 on a bad pay-url reply and to 0 on failure.
     */
    private int orderCreateResultCircleQueryTimes = 0; //订单轮询次数

    /**
     * 用于在不确定下单结果状态时，通过循环方式向服务端二次确认.
     *
     * @param entityBefore 下单之前的entity
     */
    private void requestPayUrl(OrderSubSuccessEntity entityBefore) {
        // Each call is one poll. The retry path calls this again with the same entityBefore, so
        // the nonce never changes across polls.
        orderCreateResultCircleQueryTimes++;
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("nonce", entityBefore.data.nonce);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayUrl.class).getCall(params)
                .enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(FanXingEntity response) {
                        setProgressShown(false);
                        // Converts the generic reply into OrderOnlinePayUrlEntity with a Gson
                        // round trip: it is written to JSON and parsed back as the typed entity.
                        String data = new Gson().toJson(response);
                        OrderOnlinePayUrlEntity entityBack = new Gson().fromJson(data, new TypeToken<OrderOnlinePayUrlEntity>() {
                        }.getType());
                        findViewById(R.id.btn_order_sub).setEnabled(true);
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                        // A reply without data, or with an empty isUrl, ends polling with an error
                        // message; the button was already enabled above.
                        if (response.data == null) {
                            orderCreateResultCircleQueryTimes = 3;
                            UiUtils.showCrouton(mContext, "isUrl数据异常");
                            return;
                        }
                        if (TextUtils.isEmpty(entityBack.data.isUrl)) {
                            orderCreateResultCircleQueryTimes = 3;
                            UiUtils.showCrouton(mContext, "isUrl数据异常");
                            return;
                        }
                        // Once the order exists, three string events ask other screens to refresh.
                        EventBus.getDefault().post("refresh_cart_list");
                        EventBus.getDefault().post("refresh_pro_list");
                        EventBus.getDefault().post("refresh_cart");

                        // An isUrl of "0" opens payUrl in the web page for bank-card payment. Any
                        // other non-empty value opens the success page with the messages from the
                        // submit reply. Both paths close this page.
                        if (TextUtils.equals(entityBack.data.isUrl, "0")) {
                            // 支付的url -用于银行卡支付
                            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                            intent.putExtra("title_name", "银行卡支付");
                            intent.putExtra("webview_url", entityBack.data.payUrl);
                            intent.putExtra("is_boolean", "xxxxx");
                            UiUtils.startActivity(getActivity(), intent);
                            finish();
                        } else {
                            Intent intent = new Intent(FillOrderToPtActivity.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", entityBefore.data.nextMsg);
                            intent.putExtra("success_msg", entityBefore.data.successMsg);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    protected void onApiUnderOrderQueryCode(FanXingEntity response) {
                        super.onApiUnderOrderQueryCode(response);
                        String data = new Gson().toJson(response);
                        OrderLoopRequestEntity entityCircleUserTimes = new Gson().fromJson(data, new TypeToken<OrderLoopRequestEntity>() {
                        }.getType());
                        // 0结束循环
                        if (entityCircleUserTimes.data.cnQuery == 0) {
                            mTip = "";
                            setProgressShown(false);
                            findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                            UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                        } else if (entityCircleUserTimes.data.cnQuery == 1) {
                            // The Runnable keeps entityBefore, so the delayed retry polls with the
                            // same nonce.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestPayUrl(entityBefore);
                                }
                            }, 3000);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        mTip = "";
                        findViewById(R.id.btn_order_sub).setEnabled(true);
                        orderCreateResultCircleQueryTimes = 0;
                        UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                        setProgressShown(false);
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Fetches the voucher list (type M) only to update the voucher label's text and color; nothing
     * is selected here. The cola base is colaPrice × ratio / 100, e.g. 200 with 50 sends 100.0,
     * and the platform total is sent as platPriceTotal.
     */
    private void requestNetworkGetDj() {
        String reatio = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.REBATE_USE_RATIO, "0");
        // Float.parseFloat needs a numeric string; the stored value falls back to "0" when unset.
        rebateUseRatio = Float.parseFloat(reatio);
        setProgressShown(true);
        flType = "M";
        Map params = new HashMap();
        params.put("gsbType", flType); //GSB
        params.put("totalPrice", colaPrice * (rebateUseRatio / 100) + "");
        params.put("pros", prosFl);
        params.put("type", "1");
        params.put("platTotalPrice", platPriceTotal);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsCouponList.class).getCall(params).enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CouponsFlEntity response) {
                setProgressShown(false);
                if (response.data != null) {
                    // A non-empty useList shows its size as available in red; a missing or empty
                    // list shows 暂无可用 (none available) in grey.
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
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Fetches the product-coupon list (type P) for the full colaPrice and updates that label. When
     * the voucher row is hidden it then calls requestNetworkGetDj, so both labels refresh one
     * after the other.
     */
    private void requestNetworkGetCp() {
        setProgressShown(true);
        flType = "P";
        Map params = new HashMap();
        params.put("gsbType", flType); //GSB
        params.put("totalPrice", colaPrice + "");
        params.put("pros", prosFl);
        params.put("type", "1");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsCouponList.class).getCall(params).enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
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
                if (flDjLayout.getVisibility() == View.GONE) {
                    requestNetworkGetDj();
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
     * Built by getPlatGoodsId with a trailing comma, which requestSubOrder removes.
     */
    private String platGoodsId = "";
    /**
     * Sent as colaGoodsId after the same trailing-comma trim in requestSubOrder.
     */
    private String colaGoodsId = "";
    /**
     * These two totals feed tvPracticalMoney, the coupon list requests and the pickers.
     */
    private double colaPrice = 0;
    private double platPrice = 0;

    /**
     * Renders one reply and rebuilds the state that depends on it: totals, contact fields, coupon
     * ids and labels, the pros JSON and the payment section. intiPayment runs last because it
     * reads djjPlatAmount, which the coupon step sets.
     */
    private void showData(final FillOrderEntity.FillOrder data) {
        platPrice = 0;
        colaPrice = 0;
        bottomLayout.setVisibility(View.VISIBLE);
        nd_sv.setVisibility(View.VISIBLE);
        // 地址
        if (TextUtils.isEmpty(data.linkMan) && TextUtils.isEmpty(data.mobile) && TextUtils.isEmpty(address)) {
            noAddressAlert.setVisibility(View.VISIBLE);
        } else {
            noAddressAlert.setVisibility(View.GONE);
        }

        tvConsigneeName.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
        tvConsigneePhone.setText(TextUtils.isEmpty(data.mobile) ? "" : data.mobile);
        tvConsigneeAddress.setText(!TextUtils.isEmpty(data.address) ? data.address : "");

        // 代金券 + 产品券
        if (!TextUtils.isEmpty(data.mcouponIds) && !TextUtils.isEmpty(data.pcouponIds)) {
            mcouponIds = data.mcouponIds + "," + data.pcouponIds;
        } else if (!TextUtils.isEmpty(data.mcouponIds)) {
            mcouponIds = data.mcouponIds;
        } else if (!TextUtils.isEmpty(data.pcouponIds)) {
            mcouponIds = data.pcouponIds;
        }
        // The reply's contact replaces any address picked earlier through AddressSelectEvent.
        linkMan = data.linkMan;
        mobile = data.mobile;
        addressId = data.addressId;
        address = data.address;


        // 平台品
        if (data.platGoodsList == null || data.platGoodsList.size() <= 0) {
            platGoodsLayout.setVisibility(View.GONE);
        }
        if (data.platGoodsList != null && data.platGoodsList.size() > 0) {
            //初始化显示平台商品
            fillOrderPtListAdapter.replaceData(data.platGoodsList);
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                platPrice = platPrice + (Double.valueOf(data.platGoodsList.get(i).price) * Double.valueOf(TextUtils.isEmpty(data.platGoodsList.get(i).num) ? "0" : data.platGoodsList.get(i).num));
            }
            PriceTool.scaleFormat(String.valueOf(platPrice), tvPtTotal); // 平台总价
        } else {
            platGoodsLayout.setVisibility(View.GONE);
        }
        // Shows the platform sum before coupons, or 0 when there are no platform goods.
        PriceTool.scaleFormat(String.valueOf(platPrice), tvOrderAmount); // 订单总价

        rlPlatGoodsRecievedPay.setVisibility(View.GONE);
        FillOrderEntity.PayTypeListWrapper platPayType = data.platPayType;

        // Builds platGoodsId for submit. It is skipped when the reply has no platform list, which
        // leaves the previous ids.
        if (data.platGoodsList != null) {
            getPlatGoodsId();
        }

        // GSB 券
        if (TextUtils.equals("G", data.couponType)) {
            qType = "GSB";
            strFlDjId = data.mcouponIds;
            // When both counts are positive, the selected count wins because it is written last,
            // e.g. 4 available and 1 selected shows 已选1张 (1 selected).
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
            // GSB已选券
            if (TextUtils.isEmpty(data.mrebatePrice) || Double.parseDouble(data.mrebatePrice) <= 0) {
                djjPlatAmount = 0;
                djqMoneyLayout.setVisibility(View.GONE);
            } else {
                flDjLayout.setVisibility(View.VISIBLE);
                djqMoneyLayout.setVisibility(View.VISIBLE);
                PriceTool.scaleFormatMinus(data.mrebatePrice, tvDjqMoney);
                platPrice -= Double.valueOf(data.mrebatePrice);
                djjPlatAmount = Double.valueOf(data.mrebatePrice);
            }


            strFlCpId = data.pcouponIds;
            // Same rule as vouchers: both counts zero or below shows none available, and a
            // selected count overrides an available count.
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
            // A positive prebatePrice is subtracted from colaPrice only, which starts at 0 here.
            // For example 5.00 makes colaPrice −5.00 and lowers the shown total by 5.00.
            if (!TextUtils.isEmpty(data.prebatePrice) && Double.parseDouble(data.prebatePrice) > 0) {
                flCpLayout.setVisibility(View.VISIBLE);
                cpjLayout.setVisibility(View.VISIBLE);
                tvCpjMoney.setText("-" + data.prebatePrice);
                colaPrice -= Double.valueOf(data.prebatePrice);
            }
        }
        // CalcUtils.add combines the two parts into the payable amount.
        PriceTool.scaleFormat(String.valueOf(CalcUtils.add(platPrice, colaPrice)), tvPracticalMoney);

        // 对通用产品循环，并赋值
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
        } else if (data.platGoodsList != null) {
            List<FillOrderEntity.ProsToFl> prosToFlList = new ArrayList<>();
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl prosToFl = new FillOrderEntity.ProsToFl();
                prosToFl.id = data.platGoodsList.get(i).id;
                prosToFl.num = data.platGoodsList.get(i).num;
                prosToFl.price = data.platGoodsList.get(i).price;
                prosToFlList.add(prosToFl);
            }
            prosFl = new Gson().toJson(prosToFlList);
        }

        /**
         * 线上，线下paytype结果集
         */
        intiPayment(platPayType);
    }

    /**
     * 判断支付方式
     * 1、获取paytype
     * 2、判断不同支付方式的情况，展示对应支付方式
     */
    private void intiPayment(FillOrderEntity.PayTypeListWrapper payType) {
        // Needs a non-empty offline list and a non-null online list. The first offline entry
        // always labels the platform row.
        tvPayTypePlat.setText(payType.offline.get(0).value);
        // With no online methods, the first offline one is chosen, the chooser row stops
        // responding to taps and the bank-card row is hidden.
        if (payType.online.size() == 0) {
            rlColaGoodsRecievedPay.setVisibility(View.GONE);
            rlPayTypeChoose.setVisibility(View.VISIBLE);
            rlPayTypeChoose.setOnClickListener(null);
            tvPayType.setText(Objects.requireNonNull(payType.offline).get(0).value);

            payTypeResultPlat = Objects.requireNonNull(payType.offline).get(0);
            llYinHangkaZhiFu.setVisibility(View.GONE);
        } else {
            rlColaGoodsRecievedPay.setVisibility(View.GONE);
            rlPayTypeChoose.setVisibility(View.VISIBLE);

            // With online methods, the first one is pre-checked and chosen, and the bank-card
            // amount is platOnLinePrice less the platform voucher part, e.g. 150.00 − 10.00 =
            // 140.00.
            this.payTypeList = payType;
            this.payTypeList.online.get(0).isCheck = true;
            payTypeResultPlat = Objects.requireNonNull(this.payTypeList.online).get(0);
            tvPayType.setText(payTypeResultPlat.value);

            llYinHangkaZhiFu.setVisibility(View.VISIBLE);
            onlinePayPrice = data.platOnLinePrice - djjPlatAmount;

            PriceTool.scaleFormat(String.valueOf(onlinePayPrice), tvBankCardPayAmount);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches the clicks wired in initView; ids without a case are ignored.
        switch (view.getId()) {
            // 选择收货地址
            case R.id.address_rl:
                // Opens the address screen in select mode; the choice comes back through
                // AddressSelectEvent.
                Intent intent = new Intent(this, DeliveryAddrActivity.class);
                intent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                startActivity(intent);
                break;
            // 选择支付方式
            case R.id.rl_pay_type:
                showPayTypeChoosePop();
                break;
            // 付款
            case R.id.btn_order_sub:
                // linkMan, mobile and address must all be present; addressId is not checked here.
                if (TextUtils.isEmpty(linkMan) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address)) {
                    UiUtils.showCrouton(mContext, "请选择地址");
                } else {
                    // The button is disabled before the async nonce and submit calls so a second
                    // tap cannot submit twice. It is re-enabled on a nonce failure, on a submit
                    // failure, and when polling returns.
                    findViewById(R.id.btn_order_sub).setEnabled(false);
                    // A nonce is fetched only when none is pending; a retry after a failed submit
                    // reuses mTip.
                    if (TextUtils.isEmpty(mTip)) {
                        BizUtil.getNonce(this, new BizCallback() {
                            @Override
                            public void onSuccess(String nonce) {
                                mTip = nonce;
                                requestSubOrder(true, nonce);
                            }

                            @Override
                            public void onFail(String msg) {
                                UiUtils.showCrouton(mContext, msg);
                                // A nonce failure enables the button again so the user can retry.
                                findViewById(R.id.btn_order_sub).setEnabled(true);
                            }
                        });
                    } else {
                        requestSubOrder(true, mTip);
                    }
                }
                break;
            case R.id.tv_djq:
                goToDjq();
                break;
            case R.id.product_coupon:
                goToCpj();
                break;
        }
    }

    /**
     * Shows a popup over payTypeList. On a pick, every entry in both lists is unchecked first, so
     * exactly the chosen one ends up checked and becomes payTypeResultPlat.
     */
    private void showPayTypeChoosePop() {
        PayTypeChoosePop payTypeChoosePop = new PayTypeChoosePop(this, payTypeList, new PayTypeChoosePop.PayTypeChooseListener() {
            @Override
            public void onPayTypeChoose(int type, String keyType, PayTypeChoosePop payTypeChoosePop) {
                for (int i = 0; i < payTypeList.online.size(); i++) {
                    payTypeList.online.get(i).isCheck = false;
                }

                for (int i = 0; i < payTypeList.offline.size(); i++) {
                    payTypeList.offline.get(i).isCheck = false;
                }

                // type is an index into the list named by keyType. Offline choices and online
                // index 1 set onlinePayPrice to 0; any other online index counts as bank card and
                // gets platOnLinePrice less djjPlatAmount.
                if (TextUtils.equals(keyType, KEY_OFFLINE)) {  // offline
                    payTypeList.offline.get(type).isCheck = true;
                    payTypeResultPlat = payTypeList.offline.get(type);
                    tvPayType.setText(payTypeResultPlat.value);
                    onlinePayPrice = 0D;
                } else if (TextUtils.equals(keyType, KEY_ONLINE) && type == 1) { //online 剔除银行卡支付
                    payTypeList.online.get(type).isCheck = true;
                    payTypeResultPlat = payTypeList.online.get(type);
                    tvPayType.setText(payTypeResultPlat.value);
                    onlinePayPrice = 0D;
                } else {  //银行卡支付
                    payTypeList.online.get(type).isCheck = true;
                    payTypeResultPlat = payTypeList.online.get(type);
                    onlinePayPrice = data.platOnLinePrice - djjPlatAmount;
                    tvPayType.setText(payTypeResultPlat.value);
                }

                // A zero amount hides the bank-card row; otherwise the row shows the new amount.
                if (onlinePayPrice == 0) {
                    llYinHangkaZhiFu.setVisibility(View.GONE);
                } else {
                    llYinHangkaZhiFu.setVisibility(View.VISIBLE);
                    PriceTool.scaleFormat(String.valueOf(onlinePayPrice), tvBankCardPayAmount);
                }

                // Both adapters are refreshed so the check marks match the isCheck flags before
                // the popup closes.
                payTypeChoosePop.adapterOffline.notifyDataSetChanged();
                payTypeChoosePop.adapterOnline.notifyDataSetChanged();
                payTypeChoosePop.dismiss();
            }
        });

        View v = findViewById(R.id.rl_container);
        // Showing is posted to the container so it runs after the view is attached; showAtLocation
        // needs the view's window token.
        v.post(new Runnable() {
            @Override
            public void run() {
                payTypeChoosePop.showAtLocation((View) findViewById(R.id.rl_container), Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    /**
     * Opens the coupon picker for vouchers. totlePrice is tvKlTotal's text without its first
     * character, minus the shown product-coupon amount without its '-', e.g. 100.00 and "-5.00"
     * give 95.0; an empty label counts as 0. colaPrice goes as the usable cap.
     */
    private void goToDjq() {
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "M");
        intent.putExtra("totlePrice", ((!TextUtils.isEmpty(tvKlTotal.getText().toString().trim())) ? Double.parseDouble(tvKlTotal.getText().toString().trim().substring(1)) : 0) - (flCpLayout.getVisibility() == View.VISIBLE ? Double.parseDouble((TextUtils.isEmpty(tvCpjMoney.getText().toString().trim()) ? "0.00" : tvCpjMoney.getText().toString().trim().substring(1))) : 0) + ""); // 去结算数值
        intent.putExtra("useRuleValue", colaPrice + ""); // 可乐最大可用值
        intent.putExtra("plat_price", platPriceTotal); // 平台总计
        intent.putExtra("pros", prosFl);
        // Current voucher and product ids and the selected count let the picker start from the
        // present choice.
        intent.putExtra("couponId", strFlDjId);
        intent.putExtra("amt", getChooseAmt() + "");
        intent.putExtra("PRD_COUPON_IDS", strFlCpId);
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * Opens the same picker for product coupons. useRuleValue and totlePrice are both colaPrice as
     * a string, e.g. 95.0 sends "95.0", so the condition above always passes.
     */
    private void goToCpj() {
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "P");
        if (!TextUtils.isEmpty(colaPrice + ""))
            intent.putExtra("useRuleValue", colaPrice + ""); // 可用值
        intent.putExtra("totlePrice", colaPrice + ""); // 可用值
        intent.putExtra("pros", prosFl);
        intent.putExtra("couponId", strFlCpId);
        intent.putExtra("amt", getChooseAmt() + "");
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * 获取代金券、产品券已选总数
     */
    private int getChooseAmt() {
        // Only labels containing 已选 (selected) count. The digits between the last 选 and the last 张
        // are read, e.g. 已选3张 and 已选2张 give 5. Labels such as 可选4张 (available) or 暂无可用 count as 0.
        String str1 = tvVoucher.getText().toString();
        String str2 = productCoupon.getText().toString();

        int startIndex = 0;
        int djqAmt = 0;
        if (!TextUtils.isEmpty(str1)) {
            if (str1.contains("已选")) {
                startIndex = str1.lastIndexOf("选");
                int endIndex = str1.lastIndexOf("张");
                String djqAmtStr = str1.substring(startIndex + 1, endIndex);
                djqAmt = Integer.parseInt(TextUtils.isEmpty(djqAmtStr) ? "0" : djqAmtStr);
            }
        }
        int cpjAmt = 0;
        if (!TextUtils.isEmpty(str2)) {
            if (str2.contains("已选")) {
                startIndex = str2.lastIndexOf("选");
                int endIndex = str2.lastIndexOf("张");
                String cpjAmtStr = str2.substring(startIndex + 1, endIndex);
                cpjAmt = Integer.parseInt(TextUtils.isEmpty(cpjAmtStr) ? "0" : cpjAmtStr);
            }
        }
        // The sum is logged before it is returned, for debugging.
        int chooseSum = djqAmt + cpjAmt;
        D.loge("com.veltanex", "FillOrderFragment,选中的代金券+产品券数量===>" + chooseSum);
        return chooseSum;
    }

    /**
     * Joins platform goods ids with a comma after each one, e.g. ids 7 and 9 give "7,9,". With
     * yrd_id it uses the ids in the reply; otherwise it uses getGoodsId of the intent's cart
     * lines, so platGoodsList must be non-null then.
     */
    private void getPlatGoodsId() {
        String platGoodsIdTemp = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                platGoodsIdTemp = platGoodsIdTemp + data.platGoodsList.get(i).id + ",";
            }
        } else {
            for (int i = 0; i < platGoodsList.size(); i++) {
                platGoodsIdTemp = platGoodsIdTemp + platGoodsList.get(i).getGoodsId() + ",";
            }
        }
        platGoodsId = platGoodsIdTemp;
    }
}
