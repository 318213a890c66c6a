/*
 * Runs an order-filling screen for cart goods split into a cola group and a plat group. It fetches
 * a settlement from the server, shows the goods, coupons, delivery details and pay types, then
 * submits the order and polls for the pay result. With no "yrd_id" extra, startup first gets a
 * nonce through BizUtil.getNonce and calls requestOrderInfo; with one, it calls
 * requestOrderConfirm. Either response goes to showData or showSSData, which set the shared totals
 * colaPrice, platPrice and platDjjAmount before doPaymentLogic picks default pay types. Coupon
 * choices arrive later as FirstEvent posts that recompute those totals, and requestSubOrder hands
 * off to requestPayUrl, which re-posts itself every three seconds while the server asks it to keep
 * querying.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderKlListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderKlSSListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderPtListAdapter;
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
 * Listens on EventBus from onCreate until onDestroy, so address and coupon screens it opens can
 * report back through onGetMessage and onEvent. Its click handler serves the coupon labels, the
 * address and time rows, the pay-type row and the submit button.
 */
public class FillOrderToDSDActivity extends BaseHttpActivity implements View.OnClickListener {

    public static final String DATE = "date";
    public static final String ADDRESS_NUM = "address_num";

    private TextView customName;
    private TextView linkPhone;
    private TextView linkMan;
    private TextView consigneeAddress;
    private TextView distributionTime;
    private RefreshLayout refreshLayout;
    private RelativeLayout address_rl;
    private LinearLayout bottomLayout;
    private NestedScrollView nd_sv;


    private LinearLayout dss_pro_detail;
    private TextView tvConsigneeName;
    private TextView tvConsigneePhone;
    private TextView tvConsigneeAddress;
    private RecyclerView orderKlRecycle;
    private RelativeLayout cokeLayout;
    private RelativeLayout platGoodsLayout;
    private RelativeLayout llPayTypeGroup;
    private TextView zp_title_tv;
    private RecyclerView orderZpRecycle;
    private RecyclerView orderZpStockRecycle;
    private TextView cokeProCount;
    private TextView giftProCount;
    private TextView ticketsCount;
    private TextView rebateCount;
    private LinearLayout llYinHangkaZhiFu;
    private TextView tvBankCardPayAmount;
    private TextView tvPayType;
    private TextView tvVoucher;
    private TextView productCoupon;
    private TextView tvOrderAmount;
    private TextView tvDjqMoney;
    private TextView tvCpjMoney;
    private EditText etRemark;
    private EditText ptEtRemark;
    private TextView tvKlTotal;
    private TextView tvPtTotal;
    private RecyclerView orderPtRecycle;
    private Button btnOrderSub;
    private TextView tvPracticalMoney;
    private RelativeLayout cokeOrderDetail;
    private LinearLayout flCpLayout;
    private LinearLayout flDjLayout;
    private TextView tvTotalMoneyAlert;
    private LinearLayout djqMoneyLayout;
    private LinearLayout cpjLayout;
    private TextView tvDiscountCouponAlert;
    /**
     * Goods lists read from the "plat_goods" and "cola_goods" intent extras; either may be null. A
     * non-null cola list paired with a response that lacks colaGoodsList sends the screen down the
     * showSSData path.
     */
    private List<ShoppingCartProEvent> platGoodsList;
    private List<ShoppingCartProEvent> colaGoodsList;
    /**
     * Goods ids joined with a trailing comma after each, e.g. "a,b,". getColaGoodsId and
     * getPlatGoodsId rebuild them, and requestSubOrder drops the last character before sending. An
     * empty string means no ids, and an empty platGoodsId hides the plat order detail and pay-type
     * group.
     */
    private String colaGoodsId = "";
    private String platGoodsId = "";
    /**
     * JSON array of {id, num, price} objects built by showData or showSSData and sent as "pros"
     * when coupon counts are refreshed.
     */
    private String prosFl = "";
    /**
     * Comma-separated ids of the chosen product coupons (P) and vouchers (M). They come from the
     * server in initCouponLayout and are replaced by FirstEvent posts; the number of ids drives
     * the "已选N张" labels.
     */
    private String strFlCpId;
    private String strFlDjId;
    /**
     * Address state sent on submit. requestSubOrder sends selectAddressId as addressId,
     * selectAddress as dsdAddress, linkManString as postName and mobile as postPhone, and onClick
     * refuses to submit while any of the last three is empty.
     */
    private String selectAddressId;
    private String selectAddress;
    private String mobile;
    private String linkManString;
    /**
     * Picker positions. optionAddress indexes addressList and addressString; optionTime indexes
     * deliveryTimeList, both when the picker opens and when requestSubOrder reads the delivery
     * time.
     */
    private int optionAddress = 0;
    private int optionTime = 0;
    /**
     * Street strings in the same order as dsdUserInfo.addressList, so an index picked in the
     * address picker maps straight back to the matching addressList entry.
     */
    private List<String> addressString;
    private TextView tvQdMoney;
    private TextView tvHbflMoney;
    private ListView rv_hbfl;
    private TextView tvYJ;
    private TextView tvDW;
    private RelativeLayout rlPayTypeChoose;
    /**
     * True when the last response went through showSSData. goToDjq reads it to decide whether
     * tvKlTotal holds a money amount it can parse.
     */
    private boolean ssSuccess = false;
    /**
     * nonce is the one fetched at startup for the settle request. mTip is the one used for
     * submission; it is kept after a network failure so a retry reuses it, and cleared on the
     * failure paths of requestPayUrl so the next submit fetches a fresh one.
     */
    private String nonce;
    private String mTip;
    private RelativeLayout rlPlatGoodsRecievedPay;
    private RelativeLayout rlColaGoodsRecievedPay;

    /**
     * The pay-type wrapper shown in the popup. doPaymentLogic points it at the cola or the plat
     * wrapper, so the isCheck flags set here change that wrapper's items directly. It is not
     * assigned when neither group has online types, and that case also removes the row's click
     * listener.
     */
    private FillOrderEntity.PayTypeListWrapper payTypeList;
    private String payTypeKey;
    private String payTypeValue;
    /**
     * Pay type chosen for each goods group. Null means that group has no goods; otherwise its key
     * is sent as platPayType or colaPayType, and a "CARDPAY" key brings that group into
     * calcBankCardPayAmount.
     */
    private FillOrderEntity.PayType payTypeResultPlat;
    private FillOrderEntity.PayType payTypeResultCola;
    /**
     * One of "COLA", "PLAT" or "ALL", set by doPaymentLogic. It decides which of payTypeResultCola
     * and payTypeResultPlat a popup choice overwrites.
     */
    private String popTarget;

    /**
     * Voucher amount charged against the plat goods. It is set from data.platCuPrice in
     * initCouponLayout or from a FirstEvent plat price, and is subtracted in the card-pay
     * calculations.
     */
    private double platDjjAmount;
    /**
     * Lines sent as "dsdDetail", built by getDSDList from the current response.
     */
    private List<ShoppingCartProEvent> colaSubList;
    /**
     * Running totals of the two groups. showData and showSSData reset them to 0 and sum the goods,
     * initCouponLayout and onEvent take coupons off, and their sum is the displayed amount to pay.
     */
    private double colaPrice;
    private double platPrice;
    private int colaCount;
    /**
     * Counts requestPayUrl attempts. It is reset to 0 before the first poll and after a failed
     * poll, and grows by one on every call.
     */
    private int orderCreateResultCircleQueryTimes;
    /**
     * Amount to pay by card, shown in llYinHangkaZhiFu. Zero hides that row, as
     * refreshBottomBankCardPayAmount does.
     */
    private double onlinePayPrice;

    FillOrderKlListAdapter fillOrderKlListAdapter;
    FillOrderKlSSListAdapter fillOrderKlSSListAdapter;
    FillOrderZpListAdapter fillOrderZpListAdapter;
    FillOrderPtListAdapter fillOrderPtListAdapter;
    FillOrderZpStockListAdapter fillOrderZpStockListAdapter;
    /**
     * Coupon amount set from the server values in initCouponLayout. When both are positive, the
     * product coupon amount is assigned last and replaces the voucher amount.
     */
    private double couponMoney = 0.00;
    /**
     * Every chosen coupon id sent as "rebateGsbIds", voucher ids first and then product coupon
     * ids, joined by a comma.
     */
    private String mcouponIds = "";
    /**
     * Plat total as the server sent it. It is parsed in onEvent and forwarded in the voucher list
     * request and to the coupon screen.
     */
    private String platTotalPrice;
    private String flType;
    /**
     * Percentage read from preferences in requestNetworkGetDj; it scales colaPrice down before the
     * voucher list request.
     */
    private float rebateUseRatio;
    /**
     * The latest settlement or confirmation response. Click handlers, onEvent and the submit
     * request all read it, so they expect a response to have arrived first.
     */
    FillOrderEntity.FillOrder data;
    private String qType;
    /**
     * Delivery date picked in the time picker and sent as "ddate". When it is non-empty, the shown
     * distribution time uses it instead of the first entry of deliveryTimeList.
     */
    private String psDate;
    /**
     * streetNum of the address picked in the picker, sent as "addressNum" in the settle request.
     * It stays null until an address is picked.
     */
    private String addressNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_dsd_layout);
        // Registering before initView means the screen is already subscribed when it starts its
        // first requests and opens other screens; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setActionBarTitle("填写订单");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the address chosen in DeliveryAddrActivity, which onClick opens when there are no
     * cola goods. It runs on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AddressSelectEvent message) {
        consigneeAddress.setText(message.addr.address);
        linkPhone.setText(message.addr.phone);
        linkMan.setText(message.addr.name);
        consigneeAddress.setText(message.addr.address);
        // Besides the labels, these four fields must change too, because requestSubOrder sends
        // them and the submit check in onClick tests three of them.
        selectAddressId = message.addr.id;
        linkManString = message.addr.name;
        mobile = message.addr.phone;
        selectAddress = message.addr.address;
    }

    /**
     * Handles coupon selections. Key "G_M" is a voucher and "G_P" a product coupon; getId is a
     * comma list of ids, getMsg the amount and getPlatPrice the part charged to plat goods. With
     * no threadMode, EventBus calls it on the posting thread. An event with an empty message
     * changes nothing.
     */
    @Subscribe
    public void onEvent(FirstEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            if (TextUtils.equals("G_M", event.getKey())) {
                qType = "GSB";
                strFlDjId = event.getId();
                if (!TextUtils.isEmpty(strFlDjId)) {
                    // One id without a comma counts as 1; otherwise the count is the number of
                    // comma-separated parts, e.g. "11,12,13" gives "已选3张".
                    if (!strFlDjId.contains(",")) {
                        tvVoucher.setText("已选1张");
                    } else {
                        String[] dj = strFlDjId.split(",");
                        tvVoucher.setText("已选" + dj.length + "张");
                    }
                    flDjLayout.setVisibility(View.VISIBLE);
                    djqMoneyLayout.setVisibility(View.VISIBLE);
                    // The voucher label shows the message amount plus the plat part when both are
                    // present, e.g. 20 + 10 passed to scaleFormatMinus as "30.0"; otherwise it
                    // shows whichever one is present.
                    if (!TextUtils.isEmpty(event.getPlatPrice()) && !TextUtils.isEmpty(event.getMsg())) {
                        String aa = String.valueOf(Double.parseDouble(event.getMsg()) + Double.parseDouble(event.getPlatPrice()));
                        PriceTool.scaleFormatMinus(aa, tvDjqMoney);
                    } else if (!TextUtils.isEmpty(event.getPlatPrice())) {
                        PriceTool.scaleFormatMinus(event.getPlatPrice(), tvDjqMoney);
                    } else {
                        PriceTool.scaleFormatMinus(event.getMsg(), tvDjqMoney);
                    }

                    // The cola amount still to pay is the server total minus this voucher, e.g.
                    // 500 - 20 = 480. Missing values count as "0.00".
                    String totlePrice = TextUtils.isEmpty(data.totlePrice) ? "0.00" : data.totlePrice;
                    String djq_money = TextUtils.isEmpty(event.getMsg()) ? "0.00" : event.getMsg();
                    double needPayMoney = Double.parseDouble(totlePrice) - Double.parseDouble(djq_money);

                    double andrdPrice;

                    if (flCpLayout.getVisibility() == View.VISIBLE) {
                        // The product coupon amount is taken from its label after the "-" sign,
                        // e.g. "-15" gives "15", so colaPrice becomes 480 - 15 = 465.
                        String cpPrice = !TextUtils.isEmpty(tvCpjMoney.getText().toString()) ? tvCpjMoney.getText().toString().substring(tvCpjMoney.getText().toString().indexOf("-") + 1) : "0.00";
                        andrdPrice = needPayMoney - Double.parseDouble(cpPrice);
                        colaPrice = andrdPrice;
                    } else {
                        andrdPrice = needPayMoney;
                        colaPrice = needPayMoney;
                    }
                    platDjjAmount = TextUtils.isEmpty(event.getPlatPrice()) ? 0.00 : Double.parseDouble(event.getPlatPrice());


                    // platPrice becomes the plat total minus the plat part, e.g. 300 - 10 = 290.
                    // Without a plat part, platPrice keeps its previous value.
                    if (!TextUtils.isEmpty(event.getPlatPrice())) {
                        platPrice = Double.parseDouble(platTotalPrice) - Double.parseDouble(event.getPlatPrice());
                    }
                } else {
                    // Vouchers were cleared. colaPrice goes back to the total minus any product
                    // coupon, platPrice goes back to the full plat total, and no voucher amount is
                    // left on plat goods.
                    djqMoneyLayout.setVisibility(View.GONE);
                    // substring(1) drops the first character of the product coupon label, which
                    // onEvent and initCouponLayout fill as "-" followed by the amount.
                    String cpPrice = flCpLayout.getVisibility() == View.VISIBLE ? TextUtils.isEmpty(tvCpjMoney.getText().toString()) ? "0.00" : tvCpjMoney.getText().toString().trim().substring(1) : "0.00";
                    String totlePrice = !TextUtils.isEmpty(data.totlePrice) ? data.totlePrice : "0.00";
                    colaPrice = Double.parseDouble(totlePrice) - Double.parseDouble(cpPrice);
                    platPrice = Double.parseDouble(platTotalPrice);
                    platDjjAmount = 0.00;
                    // Refreshes the voucher label with the count of vouchers now available.
                    requestNetworkGetDj();
                }

            } else if (TextUtils.equals("G_P", event.getKey())) {
                // The product coupon branch mirrors the voucher branch: it updates the label count
                // and shown amount, then recomputes colaPrice with any voucher still shown.
                qType = "GSB";
                strFlCpId = event.getId();

                if (!TextUtils.isEmpty(strFlCpId)) {
                    if (!strFlCpId.contains(",")) {
                        productCoupon.setText("已选1张");
                    } else {
                        String[] cp = strFlCpId.split(",");
                        productCoupon.setText("已选" + cp.length + "张");
                    }
                    flCpLayout.setVisibility(View.VISIBLE);
                    cpjLayout.setVisibility(View.VISIBLE);
                    tvCpjMoney.setText("-" + event.getMsg());

                    double djPrice = flDjLayout.getVisibility() == View.VISIBLE ? Double.parseDouble(TextUtils.isEmpty(tvCpjMoney.getText().toString()) ? "0" : tvCpjMoney.getText().toString().substring(1)) : 0;
                    String totlePrice = TextUtils.isEmpty(data.totlePrice) ? "0.00" : data.totlePrice;
                    String cpq_Mmoney = TextUtils.isEmpty(event.getMsg()) ? "0.00" : event.getMsg();
                    double needPayMoney = Double.valueOf(totlePrice) - Double.valueOf(cpq_Mmoney);
                    double andrdPrice;

                    //金额再减去代金券
                    if (flDjLayout.getVisibility() == View.VISIBLE) {
                        // The voucher amount is read from its label after the "-" sign and also
                        // taken off the cola amount, e.g. 500 - 15 - 20 = 465.
                        String dj_money = !TextUtils.isEmpty(tvDjqMoney.getText().toString()) ? tvDjqMoney.getText().toString().substring(tvDjqMoney.getText().toString().indexOf("-") + 1) : "0.00";
                        andrdPrice = needPayMoney - Double.parseDouble(dj_money);
                        colaPrice = andrdPrice;
                    } else {
                        andrdPrice = needPayMoney;
                        colaPrice = needPayMoney;
                    }

                } else {
                    // Product coupons were cleared. colaPrice goes back to the total minus any
                    // shown voucher, then requestNetworkGetCp refreshes the count and, if the
                    // voucher layout is gone, the voucher count as well.
                    cpjLayout.setVisibility(View.GONE);
                    String dj_money = flDjLayout.getVisibility() == View.VISIBLE ? TextUtils.isEmpty(tvDjqMoney.getText().toString()) ? "0.00" : tvDjqMoney.getText().toString().trim().substring(1) : "0.00";
                    colaPrice = Double.parseDouble(!TextUtils.isEmpty(data.totlePrice) ? data.totlePrice : "0.00") - Double.parseDouble(dj_money);
                    requestNetworkGetCp();

                }

            }

            // The amount shown as payable is the sum of both groups after coupons, e.g. 290 + 465
            // = 755.
            PriceTool.scaleFormat(String.valueOf(platPrice + colaPrice), tvPracticalMoney);

            // Combines both id lists for submission, e.g. "1,2" and "9" give "1,2,9". If both are
            // empty it becomes "".
            if (!TextUtils.isEmpty(strFlDjId) && !TextUtils.isEmpty(strFlCpId)) {
                mcouponIds = strFlDjId + "," + strFlCpId;
            } else if (!TextUtils.isEmpty(strFlDjId)) {
                mcouponIds = strFlDjId;
            } else if (!TextUtils.isEmpty(strFlCpId)) {
                mcouponIds = strFlCpId;
            } else {
                mcouponIds = "";
            }

            // The card-payment row is only updated if it already had a nonzero amount. The new
            // amount is recomputed from the chosen pay types and the current totals.
            if (onlinePayPrice == 0) {
                llYinHangkaZhiFu.setVisibility(View.GONE);
            } else {
                llYinHangkaZhiFu.setVisibility(View.VISIBLE);
                calcBankCardPayAmount();
                PriceTool.scaleFormat(String.valueOf(onlinePayPrice), tvBankCardPayAmount);
            }
        }
    }

    /**
     * Binds the views, sets up click listeners and list adapters, reads the goods lists from the
     * intent and starts the first request. The scroll area and bottom bar stay hidden until a
     * response has been drawn.
     */
    private void initView() {
        customName = (TextView) findViewById(R.id.custom_name);
        linkPhone = (TextView) findViewById(R.id.link_phone);
        linkMan = (TextView) findViewById(R.id.link_man);
        consigneeAddress = (TextView) findViewById(R.id.consignee_address);
        distributionTime = (TextView) findViewById(R.id.distribution_time);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        nd_sv = (NestedScrollView) findViewById(R.id.nd_sv);


        tvConsigneeName = (TextView) findViewById(R.id.tv_consignee_name);
        tvConsigneePhone = (TextView) findViewById(R.id.tv_consignee_phone);
        tvConsigneeAddress = (TextView) findViewById(R.id.tv_consignee_address);
        orderKlRecycle = (RecyclerView) findViewById(R.id.order_kl_recycle);
        cokeLayout = (RelativeLayout) findViewById(R.id.coke_layout);
        platGoodsLayout = (RelativeLayout) findViewById(R.id.plat_goods_layout);
        llPayTypeGroup = (RelativeLayout) findViewById(R.id.pay_type_rl);
        zp_title_tv = (TextView) findViewById(R.id.zp_title_tv);
        orderZpRecycle = (RecyclerView) findViewById(R.id.order_zp_recycle);
        orderZpStockRecycle = (RecyclerView) findViewById(R.id.order_zp_stock_recycle);
        cokeProCount = (TextView) findViewById(R.id.coke_pro_count);
        giftProCount = (TextView) findViewById(R.id.gift_pro_count);
        ticketsCount = (TextView) findViewById(R.id.tickets_count);
        rebateCount = (TextView) findViewById(R.id.rebate_count);
        llYinHangkaZhiFu = (LinearLayout) findViewById(R.id.ll_yinhangkazhifu);
        tvBankCardPayAmount = (TextView) findViewById(R.id.tv_bank_card_pay_amount);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type_total);
        tvVoucher = (TextView) findViewById(R.id.tv_djq);
        productCoupon = (TextView) findViewById(R.id.product_coupon);
        tvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);
        tvDjqMoney = (TextView) findViewById(R.id.tv_djq_money);
        tvCpjMoney = (TextView) findViewById(R.id.tv_cpj_money);
        etRemark = (EditText) findViewById(R.id.et_remark);
        ptEtRemark = (EditText) findViewById(R.id.pt_et_remark);
        tvKlTotal = (TextView) findViewById(R.id.tv_kl_total);
        tvPtTotal = (TextView) findViewById(R.id.tv_pt_total);
        orderPtRecycle = (RecyclerView) findViewById(R.id.order_pt_recycle);
        btnOrderSub = (Button) findViewById(R.id.btn_order_sub);
        tvPracticalMoney = (TextView) findViewById(R.id.tv_practical_money);
        cokeOrderDetail = (RelativeLayout) findViewById(R.id.coke_order_detail);
        flCpLayout = (LinearLayout) findViewById(R.id.cpq_layout);
        flDjLayout = (LinearLayout) findViewById(R.id.djq_layout);
        tvTotalMoneyAlert = (TextView) findViewById(R.id.tv_total_money_alert);
        djqMoneyLayout = (LinearLayout) findViewById(R.id.djq_money_layout);
        cpjLayout = (LinearLayout) findViewById(R.id.cpj_layout);
        tvDiscountCouponAlert = (TextView) findViewById(R.id.tv_discount_coupon_alert);
        tvDiscountCouponAlert.setVisibility(View.GONE);

        tvQdMoney = (TextView) findViewById(R.id.tv_qd_money);
        tvHbflMoney = (TextView) findViewById(R.id.tv_hbfl_money);
        rv_hbfl = (ListView) findViewById(R.id.rv_hbfl);
        tvYJ = (TextView) findViewById(R.id.fragment_submit_order_footer_pxyjprice);
        tvDW = (TextView) findViewById(R.id.fragment_submit_order_footer_tonnage);
        rlPayTypeChoose = (RelativeLayout) findViewById(R.id.rl_pay_type);
        rlPlatGoodsRecievedPay = (RelativeLayout) findViewById(R.id.rl_pay_type_received_pay_plt_goods);
        rlColaGoodsRecievedPay = (RelativeLayout) findViewById(R.id.rl_pay_type_received_pay_cola_goods);
        // The received-pay rows start hidden; doPaymentLogic shows one of them only when exactly
        // one group can be paid online.
        rlPlatGoodsRecievedPay.setVisibility(View.GONE);
        rlColaGoodsRecievedPay.setVisibility(View.GONE);

        // Hidden until showData or showSSData make them visible, so the empty layout never appears
        // before the server data.
        bottomLayout.setVisibility(View.GONE);
        nd_sv.setVisibility(View.GONE);

        dss_pro_detail = (LinearLayout) findViewById(R.id.dss_pro_detail);
        dss_pro_detail.setVisibility(View.GONE);

        btnOrderSub.setOnClickListener(this);
        tvVoucher.setOnClickListener(this);
        ticketsCount.setOnClickListener(this);
        productCoupon.setOnClickListener(this);
        consigneeAddress.setOnClickListener(this);
        distributionTime.setOnClickListener(this);
        rlPayTypeChoose.setOnClickListener(this);
        // Pull-to-refresh and load-more are both switched off; the refresh listener only has to
        // exist and does nothing.
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });


        // These layout managers refuse vertical scrolling, so each list inside the
        // NestedScrollView lays out at full height and only the outer view scrolls. There are four
        // instances because a RecyclerView needs its own LayoutManager.
        LinearLayoutManager ll = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager ll2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager ll3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager ll4 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        orderKlRecycle.setLayoutManager(ll);
        orderZpRecycle.setLayoutManager(ll2);
        orderPtRecycle.setLayoutManager(ll3);
        orderZpStockRecycle.setLayoutManager(ll4);
        // The cola list starts with this adapter; a response handled by showSSData swaps in a
        // FillOrderKlSSListAdapter on the same RecyclerView.
        fillOrderKlListAdapter = new FillOrderKlListAdapter(this, "");
        orderKlRecycle.setAdapter(fillOrderKlListAdapter);
        fillOrderZpListAdapter = new FillOrderZpListAdapter(this, "");
        orderZpRecycle.setAdapter(fillOrderZpListAdapter);
        fillOrderZpStockListAdapter = new FillOrderZpStockListAdapter(this, "");
        orderZpStockRecycle.setAdapter(fillOrderZpStockListAdapter);
        fillOrderPtListAdapter = new FillOrderPtListAdapter(this);
        orderPtRecycle.setAdapter(fillOrderPtListAdapter);

        // Unchecked casts of the serializable extras; both lists stay null when the caller did not
        // pass them.
        colaGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("cola_goods");
        platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");

        // Without "yrd_id" the cart is settled afresh, which first needs a server nonce; with it
        // the existing order is loaded by id. If the nonce request fails, only a message is shown
        // and the layout stays hidden.
        if (TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            BizUtil.getNonce(this, new BizCallback() {
                @Override
                public void onSuccess(String tip) {
                    nonce = tip;
                    requestOrderInfo(true, nonce);
                }

                @Override
                public void onFail(String error) {
                    UiUtils.showCrouton(mContext, error);
                }
            });
        } else {
            requestOrderConfirm(true);
        }
    }

    /**
     * Loads the order named by the "yrd_id" extra, sending the IS_CATER preference as "isCater".
     * It draws the result the same way requestOrderInfo does and closes the screen on failure.
     */
    private void requestOrderConfirm(boolean isFirstPage) {
        setProgressShown(isFirstPage);
        Map<String, String> map = new HashMap<>();
        map.put("yid", getIntent().getStringExtra("yrd_id"));
        map.put("isCater", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.IS_CATER, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetYDOrderConfirm.class).getCall(map).enqueue(new MyRetrfitCallback<FillOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FillOrderEntity entity) {
                setProgressShown(false);
                data = entity.data;
                platTotalPrice = data.platTotalPrice;
                // Cola goods were sent but the response has no colaGoodsList, so the cola rows
                // come from dsdOderDto through the other adapter and showSSData.
                if (colaGoodsList != null && entity.data.colaGoodsList == null) {
                    fillOrderKlSSListAdapter = new FillOrderKlSSListAdapter(FillOrderToDSDActivity.this);
                    orderKlRecycle.setAdapter(fillOrderKlSSListAdapter);
                    showSSData(entity.data, entity.message);
                    ssSuccess = true;
                } else {
                    showData(entity.data);
                    ssSuccess = false;
                }
                // Saves the rebate ratio, or "0" when it is missing, for requestNetworkGetDj to
                // read back.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.
                        REBATE_USE_RATIO, TextUtils.isEmpty(entity.data.rebateUseRatio) ? "0" : entity.data.rebateUseRatio);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // On failure the screen closes; the message is still shown through mContext after
                // finish.
                setProgressShown(false);
                refreshLayout.finishRefresh();
                finish();
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Asks the server how many vouchers (gsbType "M") apply and writes the count to the voucher
     * label: red "可选N张" when there are some, grey "暂无可用" when the list is empty or missing.
     */
    private void requestNetworkGetDj() {
        rebateUseRatio = Float.parseFloat(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.REBATE_USE_RATIO, "0"));
        setProgressShown(true);
        flType = "M";//可选择为代金券(M)或产品券(P)
        Map<String, String> map = new HashMap<>();
        map.put("gsbType", flType);
        // Sends the ratio share of the cola amount, e.g. 80 / 100 × 465 is about 372. The ratio is
        // divided as a float before the double multiply, so the string may carry extra digits.
        map.put("totalPrice", rebateUseRatio / 100.00f * colaPrice + "");
        map.put("pros", prosFl);
        map.put("type", "1");
        // Unlike the product coupon request, this one also sends the plat total.
        map.put("platTotalPrice", platTotalPrice);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsCouponList.class).getCall(map).enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CouponsFlEntity entity) {
                setProgressShown(false);
                if (entity.data != null) {
                    if (entity.data.useList != null && entity.data.useList.size() > 0) {
                        tvVoucher.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                        tvVoucher.setText("可选" + entity.data.useList.size() + "张");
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
     * Same as requestNetworkGetDj but for product coupons (gsbType "P"), sending colaPrice
     * unscaled as totalPrice and sending no plat total.
     */
    private void requestNetworkGetCp() {
        setProgressShown(true);
        flType = "P";//可选择为代金券(M)或产品券(P)
        Map<String, String> map = new HashMap<>();
        map.put("gsbType", flType);
        map.put("totalPrice", colaPrice + "");
        map.put("pros", prosFl);
        map.put("type", "1");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsCouponList.class).getCall(map).enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CouponsFlEntity entity) {
                setProgressShown(false);
                if (entity.data != null) {
                    if (entity.data.useList != null && entity.data.useList.size() > 0) {
                        productCoupon.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                        productCoupon.setText("可选" + entity.data.useList.size() + "张");
                    } else {
                        productCoupon.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                        productCoupon.setText("暂无可用");
                    }
                } else {
                    productCoupon.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                    productCoupon.setText("暂无可用");
                }
                // If no voucher is shown, the voucher count is refreshed right after, so clearing
                // product coupons updates both labels.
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
     * Settles the current cart, sending the nonce, the picked address number, the picked date, the
     * user role and the DSD delivery number. The two goods lists go as JSON strings only when they
     * exist. It runs at startup and again whenever a date or address is picked.
     */
    private void requestOrderInfo(boolean isFirstPage, String nonce) {
        setProgressShown(isFirstPage);
        Map<String, Object> map = new HashMap();
        map.put("userRole", AppContext.getInstance().getUserRole());
        map.put("nonce", nonce);
        map.put("addressNum", addressNum);
        map.put("ddate", psDate);
        map.put("lgort", AppContext.getInstance().getDSDDeliveryNo());
        if (colaGoodsList != null) {
            map.put("colaGoodsList", new Gson().toJson(colaGoodsList));
        }
        if (platGoodsList != null) {
            map.put("platGoodsList", new Gson().toJson(platGoodsList));
        }


        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSettle.class).getCall(map).enqueue(new MyRetrfitCallback<FillOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FillOrderEntity entity) {
                refreshLayout.finishRefresh();
                setProgressShown(false);
                data = entity.data;
                // Stores the server's checkDirectionalMoneyCoupon value under
                // IS_NEED_CALC_DIRECT_COUPON_RATIO.
                PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.IS_NEED_CALC_DIRECT_COUPON_RATIO, data.checkDirectionalMoneyCoupon);
                platTotalPrice = data.platTotalPrice;
                // The same choice between showSSData and showData as in requestOrderConfirm, based
                // on the intent list and the response's colaGoodsList.
                if (colaGoodsList != null && entity.data.colaGoodsList == null) {
                    fillOrderKlSSListAdapter = new FillOrderKlSSListAdapter(FillOrderToDSDActivity.this);
                    orderKlRecycle.setAdapter(fillOrderKlSSListAdapter);
                    showSSData(entity.data, entity.message);
                    ssSuccess = true;
                } else {
                    showData(entity.data);
                    ssSuccess = false;
                }
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.
                        REBATE_USE_RATIO, TextUtils.isEmpty(entity.data.rebateUseRatio) ? "0" : entity.data.rebateUseRatio);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                finish();
                UiUtils.showCrouton(mContext, message);
            }

            // Code -1 posts "refresh_cart_list", shows the message and closes the screen; for
            // other codes, after super runs, only the progress indicator is hidden here.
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

        });
    }

    /**
     * Builds the submit request from the current screen state: address, delivery time, remarks,
     * coupon ids, goods ids and both ODP values. payType is always "HDFK", while the pay type of
     * each group is added only when that group has one.
     */
    private void requestSubOrder(boolean isFirstPage, String nonce) {
        setProgressShown(isFirstPage);
        Map<String, String> map = new HashMap();
        map.put("userRole", AppContext.getInstance().getUserRole());
        map.put("nonce", nonce);
        map.put("dsdDetail", new Gson().toJson(colaSubList));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            map.put("yrdOrderId", getIntent().getStringExtra("yrd_id"));
        }
        if (colaSubList != null) {
            // dsdProsAmt is the number of cola lines, e.g. 3 when colaSubList holds three entries.
            map.put("dsdProsAmt", colaSubList.size() + "");
        }
        map.put("postName", linkManString);
        map.put("postPhone", mobile);
        map.put("dsdAddress", selectAddress);
        map.put("couponId", "");
        map.put("payType", "HDFK");
        // The delivery time is the deliveryTimeList entry at the picker position, e.g. optionTime
        // 1 sends the second entry.
        if (data.dsdUserInfo.deliveryTimeList != null) {
            map.put("dsdDeliveryTime", data.dsdUserInfo.deliveryTimeList.get(optionTime));
        }
        map.put("addressId", selectAddressId);
        map.put("colaRemark", etRemark.getText().toString().trim());
        map.put("platRemark", ptEtRemark.getText().toString().trim());
        map.put("rebateGsbIds", mcouponIds);
        // The trailing comma is stripped, e.g. "a,b," becomes "a,b"; an empty id string is sent as
        // it is.
        map.put("colaGoodsId", colaGoodsId.length() > 0 ? colaGoodsId.substring(0, colaGoodsId.length() - 1) : colaGoodsId);
        map.put("platGoodsId", platGoodsId.length() > 0 ? platGoodsId.substring(0, platGoodsId.length() - 1) : platGoodsId);
        map.put("colaOdp", data.colaOdp);
        map.put("platOdp", data.platOdp);

        // The key of each group's chosen pay type, from doPaymentLogic or the popup, is sent only
        // for groups that have goods.
        if (payTypeResultCola != null) {
            map.put("colaPayType", payTypeResultCola.key);
        }
        if (payTypeResultPlat != null) {
            map.put("platPayType", payTypeResultPlat.key);
        }

        // Orders loaded by "yrd_id" are submitted to ApiOrderYRDSub and new ones to ApiOrderSub;
        // both success paths poll the pay result the same way.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderYRDSub.class).getCall(map).enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
                @Override
                public void onApiSuccess(final OrderSubSuccessEntity entity) {
                    setProgressShown(false);
                    // Submission was accepted. The button stays disabled and the in-page toast
                    // stays up until requestPayUrl ends with a result or a failure.
                    findViewById(R.id.btn_order_sub).setEnabled(false);
                    findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");

                    //直接去支付
                    orderCreateResultCircleQueryTimes = 0;
                    // The first pay-result query waits 3000 ms. Handler() binds to the calling
                    // thread's looper, so requestPayUrl runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestPayUrl(entity);
                        }
                    }, 3 * 1000);

                }

                // On this endpoint, any error code shows the message and closes the screen without
                // calling super.
                @Override
                public void onApiErrorCode(String message, int code) {
                    UiUtils.showCrouton(mContext, message);
                    finish();
                }

                // A network failure re-enables the button for a retry; mTip is kept, so the retry
                // reuses the same nonce.
                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, message);
                    findViewById(R.id.btn_order_sub).setEnabled(true);

                }
            });
        } else {
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSub.class).getCall(map).enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
                @Override
                public void onApiSuccess(final OrderSubSuccessEntity entity) {
                    setProgressShown(false);
                    findViewById(R.id.btn_order_sub).setEnabled(false);
                    findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");

                    //直接去支付
                    orderCreateResultCircleQueryTimes = 0;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestPayUrl(entity);
                        }
                    }, 3 * 1000);

                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, message);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                }

                // Here every error code re-enables the button; only code -1 also refreshes the
                // cart and closes the screen.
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
     * Asks the server for the result of the submitted order using the nonce from the submit
     * response. MyRetrfitCallbackToCode sends outcomes to separate overrides: pay info, keep
     * querying, stock shortage, or failure.
     */
    private void requestPayUrl(final OrderSubSuccessEntity entityLoc) {
        orderCreateResultCircleQueryTimes++;
        setProgressShown(true);
        Map<String, String> map = new HashMap();
        map.put("nonce", entityLoc.data.nonce);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayUrl.class).getCall(map).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity entity) {
                setProgressShown(false);
                // The generic FanXingEntity is converted to OrderOnlinePayUrlEntity by serializing
                // it with Gson and parsing the JSON back as the other type.
                String orderStr = new Gson().toJson(entity);
                OrderOnlinePayUrlEntity orderOnlinePayUrlEntity = new Gson().fromJson(orderStr, new TypeToken<OrderOnlinePayUrlEntity>() {
                }.getType());
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                // Three string events ask other screens to refresh their cart and product data now
                // that the order exists.
                EventBus.getDefault().post("refresh_cart_list");
                EventBus.getDefault().post("refresh_pro_list");
                EventBus.getDefault().post("refresh_cart");
                findViewById(R.id.btn_order_sub).setEnabled(true);
                // isUrl "0" opens the card-pay page with payUrl in CommonWebActivity. Any other
                // value opens OrderSubSuccessActivity with the messages from the submit response.
                // Both close this screen.
                if (TextUtils.equals(orderOnlinePayUrlEntity.data.isUrl, "0")) {
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("title_name", "银行卡支付");
                    intent.putExtra("webview_url", orderOnlinePayUrlEntity.data.payUrl);
                    intent.putExtra("is_boolean", "xxxxx");
                    UiUtils.startActivity(getActivity(), intent);
                    finish();
                } else {
                    Intent intent = new Intent(FillOrderToDSDActivity.this, OrderSubSuccessActivity.class);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    startActivity(intent);
                    finish();
                }
            }

            // cnQuery 0 ends polling with a failure message and clears mTip for a fresh nonce;
            // cnQuery 1 queries again after 3000 ms with the same submit response.
            @Override
            protected void onApiUnderOrderQueryCode(FanXingEntity entity) {
                super.onApiUnderOrderQueryCode(entity);
                String payUrlStr = new Gson().toJson(entity);
                OrderLoopRequestEntity orderLoopRequestEntity = new Gson().fromJson(payUrlStr, new TypeToken<OrderLoopRequestEntity>() {
                }.getType());
                if (orderLoopRequestEntity.data.cnQuery == 0) {
                    mTip = "";
                    setProgressShown(false);
                    findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                } else if (orderLoopRequestEntity.data.cnQuery == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestPayUrl(entityLoc);
                        }
                    }, 3 * 1000);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // A failed poll clears mTip, so the next submit asks for a new nonce, and resets
                // the attempt counter and the in-page toast.
                mTip = "";
                findViewById(R.id.btn_order_sub).setEnabled(true);
                orderCreateResultCircleQueryTimes = 0;
                UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                setProgressShown(false);
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
            }

            // A stock shortage stores the server's stock result in the StockChangeHelp instance,
            // posts "refresh_cart_stock" and closes the screen.
            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                super.onApiUnderStockCode(entity);
                setProgressShown(false);
                mTip = "";
                String stockEnStr = new Gson().toJson(entity);
                StockEntity stockEntity = new Gson().fromJson(stockEnStr, new TypeToken<StockEntity>() {
                }.getType());
                StockChangeHelp.getInstance().setStockResult(stockEntity.data);
                UiUtils.showCrouton(mContext, stockEntity.message);
                EventBus.getDefault().post("refresh_cart_stock");
                finish();
            }
        });
    }

    /**
     * Draws a normal settlement. It resets the totals, fills the contact and address header, fills
     * the goods lists and their totals, applies server coupons through initCouponLayout, builds
     * prosFl, then hands off to doPaymentLogic.
     */
    private void showData(FillOrderEntity.FillOrder data) {
        platPrice = 0;
        colaPrice = 0;
        colaCount = 0;
        bottomLayout.setVisibility(View.VISIBLE);
        nd_sv.setVisibility(View.VISIBLE);
        djqMoneyLayout.setVisibility(View.GONE);
        cpjLayout.setVisibility(View.GONE);

        if (data.colaGoodsList != null) {
            customName.setText(TextUtils.isEmpty(data.dsdUserInfo.userName) ? "" : data.dsdUserInfo.userName);
            linkPhone.setText(TextUtils.isEmpty(data.dsdUserInfo.phone) ? "" : data.dsdUserInfo.phone);
            linkMan.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
            // Until a date is picked, the first delivery time from the server is shown.
            if (TextUtils.isEmpty(psDate)) {
                distributionTime.setText(data.dsdUserInfo.deliveryTimeList.get(0));
            } else {
                distributionTime.setText(psDate);

            }
            // The first address is preselected. If its street is empty, the header falls back to
            // dsdUserInfo.address and only then to that empty street.
            selectAddress = data.dsdUserInfo.addressList.get(0).street;
            if (TextUtils.isEmpty(selectAddress)) {
                consigneeAddress.setText(TextUtils.isEmpty(data.dsdUserInfo.address) ? data.dsdUserInfo.addressList.get(0).street : data.dsdUserInfo.address);
            } else {
                consigneeAddress.setText(selectAddress);
            }
            // Rebuilt on every response so it stays in step with the latest addressList for the
            // picker.
            addressString = new ArrayList<>();
            for (int i = 0; i < data.dsdUserInfo.addressList.size(); i++) {
                addressString.add(data.dsdUserInfo.addressList.get(i).street);
            }
            linkManString = data.dsdUserInfo.userName;
            mobile = data.dsdUserInfo.phone;
            getDSDList();
        } else {
            // Without cola goods there is no delivery-time choice. The header uses data.address,
            // with "请选择地址" as a placeholder, and empty values leave the submit check failing until
            // an address event arrives.
            findViewById(R.id.distribution_layout).setVisibility(View.GONE);
            customName.setText(TextUtils.isEmpty(data.dsdUserInfo.userName) ? "" : data.dsdUserInfo.userName);
            linkPhone.setText(TextUtils.isEmpty(data.dsdUserInfo.phone) ? "" : data.dsdUserInfo.phone);
            linkMan.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
            consigneeAddress.setText(TextUtils.isEmpty(data.address) ? "请选择地址" : data.address);
            linkManString = TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan;
            mobile = TextUtils.isEmpty(data.dsdUserInfo.phone) ? "" : data.dsdUserInfo.phone;
            selectAddress = TextUtils.isEmpty(data.address) ? "" : data.address;
        }

        // The server's preselected voucher and product coupon ids become the submit ids, e.g. "1"
        // and "5" give "1,5". If both are empty, mcouponIds keeps its previous value.
        if (!TextUtils.isEmpty(data.mcouponIds) && !TextUtils.isEmpty(data.pcouponIds)) {
            mcouponIds = data.mcouponIds + "," + data.pcouponIds;
        } else if (!TextUtils.isEmpty(data.mcouponIds)) {
            mcouponIds = data.mcouponIds;
        } else if (!TextUtils.isEmpty(data.pcouponIds)) {
            mcouponIds = data.pcouponIds;
        }

        if (data.colaGoodsList == null || data.colaGoodsList.size() <= 0) {
            cokeLayout.setVisibility(View.GONE);
        }

        if (data.platGoodsList == null || data.platGoodsList.size() <= 0) {
            platGoodsLayout.setVisibility(View.GONE);
        }

        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            fillOrderKlListAdapter.replaceData(data.colaGoodsList);
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                colaCount += Integer.valueOf(data.colaGoodsList.get(i).num);
                if (!TextUtils.isEmpty(data.colaGoodsList.get(i).price)) {
                    colaPrice += Double.valueOf(data.colaGoodsList.get(i).price) * Double.valueOf(TextUtils.isEmpty(data.colaGoodsList.get(i).num) ? "0" : data.colaGoodsList.get(i).num);
                }
            }
            tvKlTotal.setText(colaCount + "箱");
        } else {
            cokeLayout.setVisibility(View.GONE);
        }

        if (data.platGoodsList != null && data.platGoodsList.size() > 0) {
            fillOrderPtListAdapter.replaceData(data.platGoodsList);
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                // platPrice adds price × num for each plat line, e.g. 2×100 + 1×100 = 300; an
                // empty num counts as 0.
                platPrice += Double.valueOf(data.platGoodsList.get(i).price) * Double.valueOf(TextUtils.isEmpty(data.platGoodsList.get(i).num) ? "0" : data.platGoodsList.get(i).num);
            }
            PriceTool.scaleFormat(String.valueOf(platPrice), tvPtTotal);
        } else {
            platGoodsLayout.setVisibility(View.GONE);
        }

        // The free-goods title shows if either free list has entries; the stock list check below
        // can turn it back on.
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

        cokeProCount.setText(TextUtils.isEmpty(data.totleProAmt) ? "" : data.totleProAmt);
        giftProCount.setText(TextUtils.isEmpty(data.totleFreeProAmt) ? "" : data.totleFreeProAmt);
        ticketsCount.setText(!TextUtils.isEmpty(data.totleFreeGsbAmt) ? data.totleFreeGsbAmt : "");

        // Goods ids are rebuilt only for groups present in the response; an empty platGoodsId then
        // hides the plat order detail below.
        if (data.colaGoodsList != null) {
            getColaGoodsId();
        }

        if (data.platGoodsList != null) {
            getPlatGoodsId();
        }
        // initCouponLayout may take the voucher off platPrice, so it runs after the sum loop and
        // before platPrice is shown.
        initCouponLayout();


        if (!TextUtils.isEmpty(platGoodsId)) {
            cokeOrderDetail.setVisibility(View.VISIBLE);
        } else {
            llPayTypeGroup.setVisibility(View.GONE);
            cokeOrderDetail.setVisibility(View.GONE);
        }

        // Cola goods with no plat list show case counts in both amount fields instead of money,
        // e.g. "8箱".
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0 && data.platGoodsList == null) {
            tvOrderAmount.setText(colaCount + "箱");
            tvPracticalMoney.setText(colaCount + "箱");
            tvTotalMoneyAlert.setVisibility(View.GONE);
        } else {
            // Otherwise the order amount is the server plat total and the payable amount is
            // platPrice after any voucher, e.g. 300 - 30 = 270.
            PriceTool.scaleFormat(String.valueOf(platTotalPrice), tvOrderAmount);
            PriceTool.scaleFormat(String.valueOf(platPrice), tvPracticalMoney);
            tvTotalMoneyAlert.setVisibility(View.VISIBLE);
        }
        // prosFl describes the cola lines when there are any, otherwise the plat lines.
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            List<FillOrderEntity.ProsToFl> list = new ArrayList<>();
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl entity = new FillOrderEntity.ProsToFl();
                entity.id = data.colaGoodsList.get(i).id;
                entity.num = data.colaGoodsList.get(i).num;
                entity.price = data.colaGoodsList.get(i).price;
                list.add(entity);
            }
            prosFl = new Gson().toJson(list);
        } else {
            List<FillOrderEntity.ProsToFl> list = new ArrayList<>();
            if (data.platGoodsList == null) {
                // With neither goods list, drawing stops here and doPaymentLogic does not run, so
                // no pay type is chosen.
                return;
            }
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl entity = new FillOrderEntity.ProsToFl();
                entity.id = data.platGoodsList.get(i).id;
                entity.num = data.platGoodsList.get(i).num;
                entity.price = data.platGoodsList.get(i).price;
                list.add(entity);
            }
            prosFl = new Gson().toJson(list);
        }

        // Runs last because it reads colaPrice and platDjjAmount as computed above.
        doPaymentLogic();
    }

    /**
     * Chooses the default pay type for each group and the card-pay amount. Each of the four cases
     * depends on whether the cola and plat wrappers list any online types; both wrappers are
     * dereferenced directly.
     */
    private void doPaymentLogic() {
        FillOrderEntity.PayTypeListWrapper payTypeColaGoods = data.colaPayType;
        FillOrderEntity.PayTypeListWrapper payTypePlatGoods = data.platPayType;

        if (payTypeColaGoods.online.size() == 0 && payTypePlatGoods.online.size() == 0) {
            //cola全部都是线下支付 并且 plat全部都是线下支付
            rlPlatGoodsRecievedPay.setVisibility(View.GONE);
            rlColaGoodsRecievedPay.setVisibility(View.GONE);
            rlPayTypeChoose.setVisibility(View.VISIBLE);
            rlPayTypeChoose.setOnClickListener(null);

            // Offline only for both groups: the row shows the first cola offline type and cannot
            // be clicked, and each group with goods takes the first offline type of its own
            // wrapper.
            tvPayType.setText(payTypeColaGoods.offline.get(0).value);

            if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
                payTypeResultCola = payTypeColaGoods.offline.get(0);
            } else {
                payTypeResultCola = null;
            }
            if (data.platGoodsList != null && data.platGoodsList.size() > 0) {
                payTypeResultPlat = payTypePlatGoods.offline.get(0);
            } else {
                payTypeResultPlat = null;
            }
            onlinePayPrice = 0D;
            refreshBottomBankCardPayAmount();
        } else if (payTypeColaGoods.online.size() > 0 && payTypePlatGoods.online.size() == 0) {
            //cola有在线支付 plat全部都是线下
            rlColaGoodsRecievedPay.setVisibility(View.GONE);
            rlPayTypeChoose.setVisibility(View.VISIBLE);

            // Only cola can pay online: its first online type is the default and the popup edits
            // the cola choice. The card amount is the whole cola total, e.g. 465.
            payTypeResultCola = payTypeColaGoods.online.get(0);
            if (data.platGoodsList != null && data.platGoodsList.size() > 0) {
                payTypeResultPlat = payTypePlatGoods.offline.get(0);
                rlPlatGoodsRecievedPay.setVisibility(View.VISIBLE);
            } else {
                rlPlatGoodsRecievedPay.setVisibility(View.GONE);
                payTypeResultPlat = null;
            }

            payTypeList = payTypeColaGoods;
            // Marking the first online item checked is how the popup shows the default, since the
            // popup is given this same wrapper.
            payTypeList.online.get(0).isCheck = true;
            tvPayType.setText(payTypeList.online.get(0).value);

            popTarget = "COLA";
            onlinePayPrice = colaPrice;
            refreshBottomBankCardPayAmount();
        } else if (payTypeColaGoods.online.size() == 0 && payTypePlatGoods.online.size() > 0) {

            //cola全部都是线下支付 并且 plat有在线支付
            rlPlatGoodsRecievedPay.setVisibility(View.GONE);
            rlColaGoodsRecievedPay.setVisibility(View.VISIBLE);
            rlPayTypeChoose.setVisibility(View.VISIBLE);

            // Only plat can pay online. The card amount is the plat online price minus its share
            // of the voucher, in proportion to the plat total, e.g. 200 - 200 × 30 / 300 = 180.
            payTypeResultPlat = payTypePlatGoods.online.get(0);
            if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
                payTypeResultCola = payTypeColaGoods.offline.get(0);
                rlColaGoodsRecievedPay.setVisibility(View.VISIBLE);
            } else {
                rlColaGoodsRecievedPay.setVisibility(View.GONE);
                payTypeResultCola = null;
            }

            payTypeList = payTypePlatGoods;
            payTypeList.online.get(0).isCheck = true;
            tvPayType.setText(payTypeList.online.get(0).value);

            popTarget = "PLAT";
            onlinePayPrice = data.platOnLinePrice - CalcUtils.divide(CalcUtils.multiply(data.platOnLinePrice, Double.valueOf(PriceTool.strToPriceDouble(data.platCuPrice))), Double.valueOf(PriceTool.strToPriceDouble(data.platTotalPrice)));
            refreshBottomBankCardPayAmount();
        } else {
            //cola有在线支付 并且 plat有在线支付
            rlPlatGoodsRecievedPay.setVisibility(View.GONE);
            rlColaGoodsRecievedPay.setVisibility(View.GONE);
            rlPayTypeChoose.setVisibility(View.VISIBLE);

            // Both groups can pay online: each takes its first online type and the popup edits
            // both at once. The card amount is the plat online price less the plat voucher plus
            // the cola total, e.g. 200 - 30 + 465 = 635.
            payTypeResultPlat = payTypePlatGoods.online.get(0);
            payTypeResultCola = payTypeColaGoods.online.get(0);

            payTypeList = payTypePlatGoods;
            payTypeList.online.get(0).isCheck = true;
            tvPayType.setText(payTypeList.online.get(0).value);
            popTarget = "ALL";

            onlinePayPrice = CalcUtils.add(data.platOnLinePrice - platDjjAmount, colaPrice);
            refreshBottomBankCardPayAmount();
        }
    }

    /**
     * Shows or hides the card-pay row for the current onlinePayPrice; an exact zero hides it.
     */
    private void refreshBottomBankCardPayAmount() {
        if (onlinePayPrice == 0) {
            llYinHangkaZhiFu.setVisibility(View.GONE);
        } else {
            llYinHangkaZhiFu.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(String.valueOf(onlinePayPrice), tvBankCardPayAmount);
        }
    }

    /**
     * Draws a response whose cola lines arrive as dsdOderDto items rather than colaGoodsList.
     * Without dsdOderDto it closes the screen with the server message. Otherwise it follows
     * showData's order, but the cola total comes from netPrice × cumCfQty and is shown as money.
     */
    private void showSSData(FillOrderEntity.FillOrder data, String message) {
        platPrice = 0;
        colaPrice = 0;
        bottomLayout.setVisibility(View.VISIBLE);
        nd_sv.setVisibility(View.VISIBLE);
        djqMoneyLayout.setVisibility(View.GONE);
        cpjLayout.setVisibility(View.GONE);
        if (data.dsdOderDto == null) {
            finish();
            UiUtils.showCrouton(mContext, message);
            return;
        }

        if (!TextUtils.isEmpty(data.mcouponIds) && !TextUtils.isEmpty(data.pcouponIds)) {
            mcouponIds = data.mcouponIds + "," + data.pcouponIds;
        } else if (!TextUtils.isEmpty(data.mcouponIds)) {
            mcouponIds = data.mcouponIds;
        } else if (!TextUtils.isEmpty(data.pcouponIds)) {
            mcouponIds = data.pcouponIds;
        }
        // In this path the total-money alert is always hidden.
        tvTotalMoneyAlert.setVisibility(View.GONE);

        if (data.colaGoodsList != null) {
            customName.setText(TextUtils.isEmpty(data.dsdUserInfo.userName) ? "" : data.dsdUserInfo.userName);
            linkPhone.setText(TextUtils.isEmpty(data.dsdUserInfo.phone) ? "" : data.dsdUserInfo.phone);
            linkMan.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
            if (TextUtils.isEmpty(psDate)) {
                distributionTime.setText(data.dsdUserInfo.deliveryTimeList.get(0));
            } else {
                distributionTime.setText(psDate);

            }
            selectAddress = data.dsdUserInfo.addressList.get(0).street;
            if (TextUtils.isEmpty(selectAddress)) {
                consigneeAddress.setText(TextUtils.isEmpty(data.dsdUserInfo.address) ? data.dsdUserInfo.addressList.get(0).street : data.dsdUserInfo.address);
            } else {
                consigneeAddress.setText(selectAddress);
            }
            addressString = new ArrayList<>();
            for (int i = 0; i < data.dsdUserInfo.addressList.size(); i++) {
                addressString.add(data.dsdUserInfo.addressList.get(i).street);
            }
            linkManString = data.dsdUserInfo.userName;
            mobile = data.dsdUserInfo.phone;
            getDSDList();
        } else {
            // Here only the time text view is hidden, and the header takes data.linkMan,
            // dsdUserInfo.phone and data.address as they are, which may be empty.
            distributionTime.setVisibility(View.GONE);
            customName.setText(TextUtils.isEmpty(data.dsdUserInfo.userName) ? "" : data.dsdUserInfo.userName);
            linkPhone.setText(TextUtils.isEmpty(data.dsdUserInfo.phone) ? "" : data.dsdUserInfo.phone);
            linkMan.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
            consigneeAddress.setText(TextUtils.isEmpty(data.address) ? "" : data.address);

            linkManString = data.linkMan;
            mobile = data.dsdUserInfo.phone;
            selectAddress = data.address;
        }

        if (data.colaGoodsList == null || data.colaGoodsList.size() <= 0) {
            cokeLayout.setVisibility(View.GONE);
        }

        if (data.platGoodsList == null || data.platGoodsList.size() <= 0) {
            platGoodsLayout.setVisibility(View.GONE);
        }

        // Cola money is netPrice × cumCfQty per item, e.g. 2×50 + 1×30 = 130. An empty quantity
        // counts as 0 and an empty price skips the item.
        if (data.dsdOderDto.items != null && data.dsdOderDto.items.size() > 0) {
            fillOrderKlSSListAdapter.replaceData(data.dsdOderDto.items);
            tvQdMoney.setText(data.dsdOderDto.kpprice);
            tvHbflMoney.setText(data.dsdOderDto.hbprice);
            tvYJ.setText(data.dsdOderDto.pxyjprice);
            tvDW.setText(data.dsdOderDto.tonnage);
            for (int i = 0; i < data.dsdOderDto.items.size(); i++) {
                if (!TextUtils.isEmpty(data.dsdOderDto.items.get(i).netPrice)) {
                    colaPrice += Double.valueOf(data.dsdOderDto.items.get(i).netPrice) * Double.valueOf(TextUtils.isEmpty(data.dsdOderDto.items.get(i).cumCfQty) ? "0" : data.dsdOderDto.items.get(i).cumCfQty);
                }
            }
            // tvKlTotal holds formatted money here rather than a case count; goToDjq parses it
            // after dropping its first character when ssSuccess is true.
            PriceTool.scaleFormat(String.valueOf(colaPrice), tvKlTotal);
        } else {
            cokeLayout.setVisibility(View.GONE);
        }

        if (data.platGoodsList != null && data.platGoodsList.size() > 0) {
            fillOrderPtListAdapter.replaceData(data.platGoodsList);
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                platPrice += Double.valueOf(data.platGoodsList.get(i).price) * Double.valueOf(TextUtils.isEmpty(data.platGoodsList.get(i).num) ? "0" : data.platGoodsList.get(i).num);
            }
            PriceTool.scaleFormat(String.valueOf(platPrice), tvPtTotal);
        } else {
            platGoodsLayout.setVisibility(View.GONE);
        }

        // With free goods present, the title keeps its current visibility; only the free list is
        // filled.
        if (data.freeGoodsList != null && data.freeGoodsList.size() > 0) {
            fillOrderZpListAdapter.replaceData(data.freeGoodsList);
        } else {
            zp_title_tv.setVisibility(View.GONE);
            orderZpRecycle.setVisibility(View.GONE);
        }

        cokeProCount.setText(TextUtils.isEmpty(data.totleProAmt) ? "" : data.totleProAmt);
        giftProCount.setText(TextUtils.isEmpty(data.totleFreeProAmt) ? "" : data.totleFreeProAmt);
        ticketsCount.setText(!TextUtils.isEmpty(data.totleFreeGsbAmt) ? data.totleFreeGsbAmt : "");

        // The order amount is written before initCouponLayout, so it excludes the voucher that may
        // be taken off platPrice afterwards.
        PriceTool.scaleFormat(String.valueOf(platPrice + colaPrice), tvOrderAmount);

        if (data.colaGoodsList != null) {
            getColaGoodsId();
        }

        if (data.platGoodsList != null) {
            getPlatGoodsId();
        }

        if (!TextUtils.isEmpty(platGoodsId)) {
            cokeOrderDetail.setVisibility(View.VISIBLE);
        } else {
            llPayTypeGroup.setVisibility(View.GONE);
            cokeOrderDetail.setVisibility(View.GONE);
        }
        initCouponLayout();
        // After coupons the payable amount is written as the raw double string, e.g. "400.0", not
        // through PriceTool.
        tvPracticalMoney.setText(String.valueOf(platPrice + colaPrice));
        // When there is no cola list, prosFl keeps its previous value.
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            List<FillOrderEntity.ProsToFl> list = new ArrayList<>();
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl entity = new FillOrderEntity.ProsToFl();
                entity.id = data.colaGoodsList.get(i).id;
                entity.num = data.colaGoodsList.get(i).num;
                entity.price = data.colaGoodsList.get(i).price;
                list.add(entity);
            }
            prosFl = new Gson().toJson(list);
        }

        doPaymentLogic();
    }

    /**
     * Applies the server's preselected coupons when couponType is "G". It sets the voucher and
     * product coupon labels and ids, takes the voucher off platPrice and records it in
     * platDjjAmount. The product coupon amount is shown but not taken off colaPrice here.
     */
    private void initCouponLayout() {
        //优惠券初始化（代金券，产品券）
        if (TextUtils.equals("G", data.couponType)) {
            qType = "GSB";
            strFlDjId = data.mcouponIds;
            // When both counts are positive, "已选" is written last and replaces "可选".
            if (data.mrebatekxCount > 0 || data.mrebateCount > 0) {
                tvVoucher.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                if (data.mrebatekxCount > 0) {
                    tvVoucher.setText("可选" + data.mrebatekxCount + "张");
                }
                if (data.mrebateCount > 0) {
                    tvVoucher.setText("已选" + data.mrebateCount + "张");
                }
            } else {
                tvVoucher.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                tvVoucher.setText("暂无可用");
            }
            //金额再减去代金券
            if (!TextUtils.isEmpty(data.platCuPrice) && Double.parseDouble(data.platCuPrice) > 0) {
                // A positive platCuPrice is shown as the voucher amount and taken off platPrice,
                // e.g. 300 - 30 = 270; otherwise platDjjAmount is reset to 0.
                flDjLayout.setVisibility(View.VISIBLE);
                djqMoneyLayout.setVisibility(View.VISIBLE);
                PriceTool.scaleFormatMinus(data.platCuPrice, tvDjqMoney);
                couponMoney = Double.valueOf(data.platCuPrice);
                platPrice = platPrice - Double.valueOf(data.platCuPrice);
                platDjjAmount = Double.valueOf(data.platCuPrice);
            } else {
                platDjjAmount = 0.00;
                djqMoneyLayout.setVisibility(View.GONE);
            }

            strFlCpId = data.pcouponIds;
            if (data.prebateCount > 0) {
                productCoupon.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                productCoupon.setText("已选" + data.prebateCount + "张");
            } else {
                productCoupon.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                productCoupon.setText("暂无可用");
            }

            // A positive prebatePrice shows the product coupon row with "-" before the amount, the
            // format that onEvent and goToDjq later parse.
            if (!TextUtils.isEmpty(data.prebatePrice) && Double.parseDouble(data.prebatePrice) > 0) {
                flCpLayout.setVisibility(View.VISIBLE);
                cpjLayout.setVisibility(View.VISIBLE);
                tvCpjMoney.setText("-" + data.prebatePrice);
                couponMoney = Double.valueOf(data.prebatePrice);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes each registered view to its action; the pay-type row's listener is removed when
        // no online type exists.
        switch (view.getId()) {
            case R.id.rl_pay_type://支付方式选择

                showPayTypeChoosePop();
                break;

            case R.id.tv_djq:
                goToDjq();
                break;

            case R.id.product_coupon:
                goToCpj();
                break;
            case R.id.btn_order_sub:
                // The submit needs a contact name, a phone number and an address; otherwise only a
                // prompt is shown.
                if (TextUtils.isEmpty(linkManString) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(selectAddress)) {
                    UiUtils.showCrouton(mContext, "请选择地址");
                    return;
                }
                // Disabling before the nonce request blocks a second tap; every failure path
                // re-enables the button.
                findViewById(R.id.btn_order_sub).setEnabled(false);
                //提交订单
                if (TextUtils.isEmpty(mTip)) {
                    // No nonce is kept yet, so one is fetched before submitting.
                    BizUtil.getNonce(this, new BizCallback() {
                        @Override
                        public void onSuccess(String tip) {
                            mTip = tip;
                            requestSubOrder(true, mTip);
                        }

                        @Override
                        public void onFail(String error) {
                            UiUtils.showCrouton(mContext, error);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                        }
                    });

                } else {
                    requestSubOrder(true, mTip);
                }
                break;
            case R.id.distribution_time:
                // Picking a date stores it in psDate and settles the cart again with a fresh
                // nonce, which redraws every amount.
                OptionsPickerView.Builder timeBuilder = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        psDate = data.dsdUserInfo.deliveryTimeList.get(options1);
                        BizUtil.getNonce(FillOrderToDSDActivity.this, new BizCallback() {
                            @Override
                            public void onSuccess(String tip) {
                                requestOrderInfo(true, tip);
                            }

                            @Override
                            public void onFail(String error) {
                                UiUtils.showCrouton(mContext, error);
                            }
                        });
                        // optionTime is set right after the nonce request starts; requestSubOrder
                        // and the next opening of the picker use it.
                        optionTime = options1;
                    }
                });

                // The picker opens on the current choice and lists deliveryTimeList exactly as the
                // server sent it.
                timeBuilder.setSelectOptions(optionTime);
                timeBuilder.setTitleSize(12);//设置滚动文本字体大小
                timeBuilder.setCyclic(false, false, false);//设置是否循环滚动
                OptionsPickerView timePvOptions = timeBuilder.build();
                timePvOptions.setPicker(data.dsdUserInfo.deliveryTimeList);
                timePvOptions.show();
                break;
            case R.id.consignee_address:

                // Without cola goods, the address comes from DeliveryAddrActivity in select mode
                // and returns through onGetMessage.
                if (data.colaGoodsList == null) {
                    Intent intent = new Intent(FillOrderToDSDActivity.this, DeliveryAddrActivity.class);
                    intent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                    startActivity(intent);
                    break;
                }

                OptionsPickerView.Builder addressBuilder = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picked index gives both addressNum for the new settle request and
                        // selectAddressId for submission; both take that address's streetNum.
                        addressNum = data.dsdUserInfo.addressList.get(options1).streetNum;
                        selectAddress = addressString.get(options1).trim();
                        BizUtil.getNonce(FillOrderToDSDActivity.this, new BizCallback() {
                            @Override
                            public void onSuccess(String tip) {
                                requestOrderInfo(true, tip);
                            }

                            @Override
                            public void onFail(String error) {
                                UiUtils.showCrouton(mContext, error);
                            }
                        });

                        optionAddress = options1;

                        selectAddressId = data.dsdUserInfo.addressList.get(optionAddress).streetNum;
                    }
                });

                // The picker opens on the last picked address and lists addressString, whose order
                // matches addressList.
                addressBuilder.setSelectOptions(optionAddress);
                addressBuilder.setTitleSize(10);//设置滚动文本字体大小
                addressBuilder.setCyclic(false, false, false);//设置是否循环滚动
                OptionsPickerView addressPvOptions = addressBuilder.build();
                addressPvOptions.setPicker(addressString);
                addressPvOptions.show();
                break;
        }
    }

    /**
     * Opens the pay-type popup on payTypeList. A choice moves the single checked flag, stores the
     * chosen type into the group or groups named by popTarget, and recomputes the card-pay row.
     */
    private void showPayTypeChoosePop() {
        PayTypeChoosePop pop = new PayTypeChoosePop(FillOrderToDSDActivity.this, payTypeList, new PayTypeChoosePop.PayTypeChooseListener() {
            @Override
            public void onPayTypeChoose(int position, String type, PayTypeChoosePop pop) {
                // Clearing both lists first leaves exactly one checked item after the choice.
                for (int i = 0; i < payTypeList.online.size(); i++) {
                    payTypeList.online.get(i).isCheck = false;
                }
                for (int i = 0; i < payTypeList.offline.size(); i++) {
                    payTypeList.offline.get(i).isCheck = false;
                }
                if (TextUtils.equals(type, "offline")) {
                    payTypeList.offline.get(position).isCheck = true;

                    // "ALL" gives both groups the same type object, so their keys always match and
                    // calcBankCardPayAmount takes a both-card or neither-card branch.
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

                // The amount is recomputed before the row is refreshed, so choosing an offline
                // type sets it to 0 and hides the row.
                calcBankCardPayAmount();
                refreshBottomBankCardPayAmount();
                pop.adapterOffline.notifyDataSetChanged();
                pop.adapterOnline.notifyDataSetChanged();
                pop.dismiss();
            }
        }
        );

        // Posting to the container delays showAtLocation until the container's queued messages
        // run, once the view can anchor the window.
        findViewById(R.id.rl_container).post(new Runnable() {
            @Override
            public void run() {
                pop.showAtLocation((View) findViewById(R.id.rl_container), Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    /**
     * Sets onlinePayPrice from the pay-type keys: only groups whose key is "CARDPAY" count toward
     * the card amount, and a null group counts as not paying by card.
     */
    private void calcBankCardPayAmount() {
        if (payTypeResultPlat == null && payTypeResultCola == null) {
            onlinePayPrice = 0D;
        } else if (payTypeResultPlat != null && payTypeResultCola == null) {
            // Plat alone by card pays its online price minus a share of platDjjAmount in
            // proportion to the plat total, e.g. 200 - 200 × 30 / 300 = 180.
            if (TextUtils.equals(payTypeResultPlat.key, "CARDPAY")) {
                onlinePayPrice = data.platOnLinePrice - CalcUtils.divide(CalcUtils.multiply(data.platOnLinePrice, Double.valueOf(platDjjAmount)), Double.valueOf(PriceTool.strToPriceDouble(data.platTotalPrice)));
            } else {
                onlinePayPrice = 0D;
            }
        } else if (payTypeResultPlat == null && payTypeResultCola != null) {
            // Cola alone by card pays the whole cola total after coupons, e.g. 465.
            if (TextUtils.equals(payTypeResultCola.key, "CARDPAY")) {
                onlinePayPrice = colaPrice;
            } else {
                onlinePayPrice = 0D;
            }
        } else if (payTypeResultPlat != null && payTypeResultCola != null) {
            if (TextUtils.equals(payTypeResultPlat.key, "CARDPAY") && TextUtils.equals(payTypeResultCola.key, "CARDPAY")) {
                // When both groups pay by card, the whole platDjjAmount comes off the plat
                // online part and the cola total is added unchanged, e.g. 300 - 30 + 50 = 320.
                onlinePayPrice = CalcUtils.add((data.platOnLinePrice - platDjjAmount), (colaPrice));
            } else if (TextUtils.equals(payTypeResultPlat.key, "CARDPAY") && !TextUtils.equals(payTypeResultCola.key, "CARDPAY")) {
                // Only plat pays by card, so the proportional voucher share is used, as in the
                // plat-only case.
                onlinePayPrice = data.platOnLinePrice - CalcUtils.divide(CalcUtils.multiply(data.platOnLinePrice, Double.valueOf(platDjjAmount)), Double.valueOf(PriceTool.strToPriceDouble(data.platTotalPrice)));
            } else if (!TextUtils.equals(payTypeResultPlat.key, "CARDPAY") && TextUtils.equals(payTypeResultCola.key, "CARDPAY")) {
                onlinePayPrice = colaPrice;
            } else {
                onlinePayPrice = 0D;
            }
        }
    }


    /**
     * Opens the coupon screen for vouchers ("M"). It passes the current voucher and product coupon
     * ids, the cola and plat amounts, and the total number of chosen coupons.
     */
    private void goToDjq() {
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "M");
        // In the showSSData path, totlePrice is the cola money from tvKlTotal with its first
        // character dropped, minus the voucher label amount when the product coupon row is
        // visible; otherwise it starts from 0.
        intent.putExtra("totlePrice", "" + ((ssSuccess && !TextUtils.isEmpty(tvKlTotal.getText().toString().trim()) ? Double.parseDouble(tvKlTotal.getText().toString().trim().substring(1)) : 0) - (ssSuccess && flCpLayout.getVisibility() == View.VISIBLE && tvDjqMoney.getText().toString().length() > 0 ? Double.parseDouble(tvDjqMoney.getText().toString().trim().substring(1)) : 0)));
        intent.putExtra("useRuleValue", "" + colaPrice);
        intent.putExtra("plat_price", "" + platTotalPrice);
        intent.putExtra("pros", "[]");
        intent.putExtra("couponId", strFlDjId);
        intent.putExtra("amt", "" + getChooseAmt());
        intent.putExtra("PRD_COUPON_IDS", strFlCpId);
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * Opens the coupon screen for product coupons ("P"), sending the cola amount as both the rule
     * value and the total.
     */
    private void goToCpj() {
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "P");
        if (!TextUtils.isEmpty(colaPrice + "")) {
            intent.putExtra("useRuleValue", "" + colaPrice);
            intent.putExtra("totlePrice", "" + colaPrice);
        }
        intent.putExtra("pros", "[]");
        intent.putExtra("couponId", strFlCpId);
        intent.putExtra("amt", "" + getChooseAmt());
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * Counts the chosen coupons by parsing the two labels: the digits between the last "选" and the
     * last "张" of each "已选N张" text. E.g. "已选3张" and "已选2张" give 5, while "可选…" or "暂无可用" count as
     * 0.
     */
    private int getChooseAmt() {
        String djq = tvVoucher.getText().toString();
        String cpq = productCoupon.getText().toString();
        int amt = 0;
        int ds = 0;
        int cs = 0;
        if (!TextUtils.isEmpty(djq) && djq.contains("已选")) {
            String a = djq.substring(djq.lastIndexOf("选") + 1, djq.lastIndexOf("张"));
            ds = Integer.parseInt(TextUtils.isEmpty(a) ? "0" : a);
        }

        if (!TextUtils.isEmpty(cpq) && cpq.contains("已选")) {
            String b = cpq.substring(cpq.lastIndexOf("选") + 1, cpq.lastIndexOf("张"));
            cs = Integer.parseInt(TextUtils.isEmpty(b) ? "0" : b);
        }

        amt = ds + cs;
        D.loge("com.veltanex", "FillOrderFragment,选中的代金券+产品券数量===>" + amt);
        return amt;
    }

    /**
     * Rebuilds colaGoodsId, taking goods ids from the intent list for a new settlement and the
     * response line ids for a "yrd_id" order; each id ends with a comma.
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
     * Rebuilds platGoodsId the same way from the plat lists.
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

    /**
     * Builds colaSubList for submission: each cola line gives amt = num, id and price. The callers
     * shown run it only when colaGoodsList is non-null, so the dsdOderDto branch runs when that
     * list is empty, using cumCfQty as amt and material as the goods id.
     */
    private void getDSDList() {
        colaSubList = new ArrayList<>();
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                ShoppingCartProEvent entity = new ShoppingCartProEvent();
                entity.setAmt(data.colaGoodsList.get(i).num);
                entity.setId(data.colaGoodsList.get(i).id);
                entity.setPrice(data.colaGoodsList.get(i).price);
                colaSubList.add(entity);
            }
        } else {
            for (int i = 0; i < data.dsdOderDto.items.size(); i++) {
                ShoppingCartProEvent entity = new ShoppingCartProEvent();
                entity.setAmt(data.dsdOderDto.items.get(i).cumCfQty);
                entity.setGoodsId(data.dsdOderDto.items.get(i).material);
                colaSubList.add(entity);
            }
        }
    }
}
