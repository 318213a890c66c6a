/*
 * Drives an order-filling screen that gets a settlement (OrderInfoData) from the intent, splits
 * its goods into COLADSS and PLAT groups, and shows them with totals, gifts and coupon status.
 * Coupon picks, pay-mode radio changes and address choices arrive through adapter callbacks or
 * EventBus events. Each of these updates shared fields such as mColaCouponIds, mPlatCouponIds,
 * colaPayTypeValue and isSelect. Coupon and pay-mode changes then call requestOrderInialData,
 * whose response replaces orderInfoData and reruns initData to redraw the screen. Submitting posts
 * the collected fields; on code 0, requestOrderCreateStatus polls every 3 seconds until creation
 * ends, then opens a success or pay-type screen. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import com.veltanex.leyou_shop.feas.activity.order.FillOrderColaUseCouponActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderFlActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderPlatUseCouponActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderToPlatListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.OrderInfoAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.OrderInfoPayDetailAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.PlatFreesGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.event.FirstEvent;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.bean.PlatCouponIdBean;
import com.veltanex.leyou_shop.feas.network.bean.PlatOrderRemarkBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FillOrderPayThirdToDSS_PTActivity11 extends BaseHttpActivity implements View.OnClickListener {
    public static final String TYPE_FROM_YD_SUGGEST = "FillOrderPayThirdToDSS_PTActivity11_TYPE_FROM_YD_SUGGEST";
    /**
     * Intent key for the entry type; onCreate compares its value only against
     * TYPE_FROM_YD_SUGGEST, to choose between the two action-bar titles.
     */
    public static final String WHICH_TYPE = "FillOrderPayThirdToDSS_PTActivity11_TYPE_KEY";
    public static final String TYPE_FROM_SHOPCART = "FillOrderPayThirdToDSS_PTActivity11_TYPE_FROM_SHOPCART";
    /**
     * The suggest-order id stored under this key is shown in the suggest header and sent as
     * recommendCode by both requests whenever a suggest-order flow is detected.
     */
    public static final String SUGGEST_ORDER_ID_KEY = "FillOrderPayThirdToDSS_PTActivity11_SUGGEST_ORDER_ID_KEY";
    /**
     * Boolean extra, default false; when true and no suggest goods list was passed,
     * requestOrderSubmit still adds orderSource KHJY and recommendCode.
     */
    public static final String IS_FROM_SHOPCART_ORDER_SUGGEST = "FillOrderPayThirdToDSS_PTActivity11_IS_FROM_SHOPCART_ORDER_SUGGEST";
    /**
     * YD_NAME is shown as text after "业代："; YD_PHONE is read only when that text is tapped and is
     * then passed to UiUtils.call1.
     */
    public static final String YD_NAME = "FillOrderPayThirdToDSS_PTActivity11_YD_NAME";
    public static final String YD_PHONE = "FillOrderPayThirdToDSS_PTActivity11_YD_PHONE";

    private TextView tvAmountCpqPlat, tvAmountDjqPlat, tvDjqColaStatusPlat, tvProductCouponPlat;
    private TextView noAddressAlert, tvConsigneeName, tvConsigneePhone, tvConsigneeAddress, tvOrderAmount, tvOnlinePayMoney, tvOnLinePayKey, tvOrderMoney, tvYdSuggestOrderNo, tvYdSuggestOrderAddrName_Phone, tvYdSuggestOrderYdName;
    private LinearLayout llPlatLayout, orderPayDetailLayout, llYdOrderSuggestAddr;
    private RelativeLayout address_rl, rlMoneyDetail;
    private ImageView arrowRight, ivClosePayDetail;
    private RecyclerView orderInfoRecyclerView, recPlatZengPin,recPlatProductListOnline;
    private OrderInfoAdapter orderInfoAdapter;
    private OrderInfoPayDetailAdapter orderInfoPayDetailAdapter;
    private PlatFreesGoodsListAdapter platZengPinAdapter;
    private FillOrderToPlatListAdapter platListAdapterOnlinePay;
    private EditText etRemarkPlat;
    private TextView tvPlatTotal,tvPlatZengpin;

    /**
     * Both lists are cleared and rebuilt from orderInfoData.allGoodsList each time initData runs;
     * items whose type is neither COLADSS nor PLAT go into neither list.
     */
    private List<OrderInfoEntity.OrderInfoData.AllGoodsListDTO> colaGoodsListOrderInfo = new ArrayList<>();
    private List<OrderInfoEntity.OrderInfoData.AllGoodsListDTO> platGoodsListOrderInfo = new ArrayList<>();
    //可乐抵金券
    private String djjIdsCola;
    //可乐产品券
    private String cpjIdsCola;
    //  平台使用到的优惠券
    private String mPlatCouponIds;
    /**
     * linkMan, mobile and address come from the settlement until an AddressSelectEvent sets
     * addressId, after which the picked values are kept. colaRemark is set by initRemark and
     * deductionSku by initData, and both are sent on submit.
     */
    private String address, addressId, linkMan, mobile, colaRemark, deductionSku;
    private String orderTotalPrice="0.00",orderOnlineTotalPrice="0.00";
    private int checkPosition;

    /**
     * Current settlement; it starts as the "cart_goods" extra and is replaced by every successful
     * settlement response. initViews reads allGoodsList from it at once, so that extra must be
     * present.
     */
    private OrderInfoEntity.OrderInfoData orderInfoData;
    /**
     * Comma-joined goods ids with a trailing comma, such as "a,b,"; requestOrderSubmit drops the
     * last character before sending.
     */
    private String colaGoodsId = "";
    private String platGoodsId = "";
    private String checkBrandId;
    /**
     * Cola coupon ids sent as rebateGsbIds; null at start. The value "x" marks an empty selection:
     * it is sent as-is to the settlement request and replaced by an empty string on submit.
     */
    private String mColaCouponIds;
    private String mWhichType;

    /**
     * Set from the "cola_goods" extra and possibly null. Non-null disables address picking, and
     * the list is sent as JSON in the settlement request, or as "" when null.
     */
    private List<ShoppingCartProEvent> colaGoodsList;
    private List<ShoppingCartProEvent> platGoodsList;
    /**
     * Either ONLINE or OFFLINE; it decides which due amount and label are shown, and it is sent in
     * both the settlement and submit requests.
     */
    private String colaPayTypeValue = "ONLINE";// 可乐 在线支付 || 货到付款
    /**
     * Passed to orderInfoAdapter.changeCouponStatus on each initData. A COLA coupon event with an
     * empty id sets it false, and a non-empty id sets it back to true.
     */
    private boolean isSelect = true;
    /**
     * Rebuilt in showData from orderInfoData.platFreePros whenever gifts exist, flattening grouped
     * gifts into one row each.
     */
    private List<PlatFreePro> platFreePros;

    private List<PlatOrderRemarkBean> platOrderRemarkBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_dss_layout_pay_third11);
        // Registering before any child screen is started lets the coupon and address screens
        // opened from here report back through the subscriber methods below.
        EventBus.getDefault().register(this);
        mWhichType = getIntent().getStringExtra(WHICH_TYPE);
        // TextUtils.equals is null-safe, so a missing WHICH_TYPE extra simply gives the "填写订单"
        // title.
        if (TextUtils.equals(mWhichType, TYPE_FROM_YD_SUGGEST)) {
            this.setActionBarTitle("建议订单详情（待确认）");
        } else {
            this.setActionBarTitle("填写订单");
        }
        initViews();
    }

    /**
     * Binds views, reads the settlement and the two goods lists from the intent, and attaches
     * adapters. It then builds the goods id strings and calls initData, which fills every price,
     * list and listener. The suggest-order header texts are set last.
     */
    private void initViews() {
        tvConsigneeName = (TextView) findViewById(R.id.tv_consignee_name);
        tvConsigneePhone = (TextView) findViewById(R.id.tv_consignee_phone);
        tvConsigneeAddress = (TextView) findViewById(R.id.tv_consignee_address);
        noAddressAlert = (TextView) findViewById(R.id.no_address_alert);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        llYdOrderSuggestAddr = (LinearLayout) findViewById(R.id.ll_yd_order_suggest_addr);
        tvYdSuggestOrderNo = (TextView) findViewById(R.id.tv_suggest_order_no);
        tvYdSuggestOrderAddrName_Phone = (TextView) findViewById(R.id.tv_addr_yd_suggest);
        tvYdSuggestOrderYdName = (TextView) findViewById(R.id.tv_yd_name);
        // Tapping the YD name reads YD_PHONE from the intent at click time, so a null extra
        // reaches UiUtils.call1 unchanged.
        tvYdSuggestOrderYdName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ydPhone = FillOrderPayThirdToDSS_PTActivity11.this.getIntent().getStringExtra(YD_PHONE);
                UiUtils.call1(getActivity(), ydPhone);
            }
        });
        orderPayDetailLayout = (LinearLayout) findViewById(R.id.ll_order_pay_detail_layout);
        tvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        tvOnlinePayMoney = (TextView) findViewById(R.id.tv_online_pay_money);
        tvOnLinePayKey = (TextView) findViewById(R.id.tv_online_pay_key);
        rlMoneyDetail = (RelativeLayout) findViewById(R.id.rl_money_detail);
        tvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);
        ivClosePayDetail = (ImageView) findViewById(R.id.iv_close_pay_detail);
        orderInfoRecyclerView = (RecyclerView) findViewById(R.id.order_info_recycle);
        RecyclerView recOrderPayDetail = (RecyclerView) findViewById(R.id.rv_order_pay_detail);
        findViewById(R.id.btn_order_sub).setOnClickListener(this);
        address_rl.setOnClickListener(this);
        ivClosePayDetail.setOnClickListener(this);
        tvOrderAmount.setOnClickListener(this);
        orderPayDetailLayout.setOnClickListener(this);
        orderInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recOrderPayDetail.setLayoutManager(new LinearLayoutManager(this));
        // The cast needs the extra to hold an OrderInfoData; a missing extra leaves orderInfoData
        // null and the loop below dereferences it.
        orderInfoData = (OrderInfoEntity.OrderInfoData) getIntent().getSerializableExtra("cart_goods");
        // initData clears both lists and repeats this split, so the lists' final contents always
        // come from initData.
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "COLADSS")) {
              colaGoodsListOrderInfo.add(orderInfoData.allGoodsList.get(i));
            } else if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "PLAT")) {
                platGoodsListOrderInfo.add(orderInfoData.allGoodsList.get(i));
            }

        }
        colaGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("cola_goods");
        platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");
        orderInfoAdapter = new OrderInfoAdapter(mContext);
        orderInfoRecyclerView.setAdapter(orderInfoAdapter);
        orderInfoPayDetailAdapter = new OrderInfoPayDetailAdapter(mContext);
        recOrderPayDetail.setAdapter(orderInfoPayDetailAdapter);
        // The suggest-order address block stays hidden and the normal address row shown for every
        // entry type; the suggest header texts set below are therefore not visible.
        llYdOrderSuggestAddr.setVisibility(View.GONE);
        address_rl.setVisibility(View.VISIBLE);
        // With a "cola_goods" extra, the address row is disabled and its arrow hidden; onClick
        // also checks colaGoodsList for null before opening the address picker.
        if (colaGoodsList == null) {//可乐产品列表
            arrowRight.setVisibility(View.VISIBLE);
            address_rl.setEnabled(true);
        } else {
            arrowRight.setVisibility(View.GONE);
            address_rl.setEnabled(false);
        }

        llPlatLayout = (LinearLayout) findViewById(R.id.plat_layout);
        this.recPlatProductListOnline= (RecyclerView) findViewById(R.id.order_pt_recycle_online_pay);
        tvPlatZengpin=(TextView) findViewById(R.id.tv_plat_zengpin);
        this.recPlatZengPin= (RecyclerView) findViewById(R.id.order_pt_recycle_zeng_pin);
        // Returning false from canScrollVertically turns off the list's own vertical scrolling, so
        // its rows move with the enclosing layout.
        this.recPlatZengPin.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tvDjqColaStatusPlat = (TextView) findViewById(R.id.tv_djq_plat_status);
        tvProductCouponPlat = (TextView) findViewById(R.id.product_coupon_plat);
        tvAmountDjqPlat = (TextView) findViewById(R.id.tv_djq_money_plat);
        tvAmountCpqPlat = (TextView) findViewById(R.id.tv_cpj_money_plat);
        etRemarkPlat = (EditText) findViewById(R.id.et_remark_plat);
        tvPlatTotal = (TextView) findViewById(R.id.tv_plat_total);
        recPlatProductListOnline.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        platListAdapterOnlinePay = new FillOrderToPlatListAdapter(this);
        recPlatProductListOnline.setAdapter(platListAdapterOnlinePay);
        tvDjqColaStatusPlat.setOnClickListener(this);
        // The platform product-coupon block is hidden here and is not shown again anywhere in this
        // screen.
        findViewById(R.id.cpj_layout_plat).setVisibility(View.GONE);
        recOrderPayDetail.setLayoutManager(new LinearLayoutManager(this));
        // The id strings are built before initData, and showData rebuilds platGoodsId after each
        // settlement.
        getColaGoodsId();
        getPlatGoodsId();
        initData();

        tvYdSuggestOrderNo.setText("建议订单编号：" + getIntent().getStringExtra(SUGGEST_ORDER_ID_KEY));
        // Address and mobile are joined with a single space, for example "Road 1" and "123" give
        // "Road 1 123".
        tvYdSuggestOrderAddrName_Phone.setText(orderInfoData.address + " " + orderInfoData.mobile);
        tvYdSuggestOrderYdName.setText("业代：" + getIntent().getStringExtra(YD_NAME));

    }

    /**
     * Redraws the whole screen from the current orderInfoData; it runs once from initViews and
     * again after every successful settlement response. It also reattaches all adapter listeners
     * each time, and it fills contact fields only while no address has been picked.
     */
    private void initData() {
        this.colaGoodsListOrderInfo.clear();
        this.platGoodsListOrderInfo.clear();

        // Type matching is exact, so an item typed "COLA" or "cola" lands in neither list.
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "COLADSS")) {
                colaGoodsListOrderInfo.add(orderInfoData.allGoodsList.get(i));
            } else if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "PLAT")) {
                platGoodsListOrderInfo.add(orderInfoData.allGoodsList.get(i));
            }

        }
        // deductionSku ends up holding the value of the last COLADSS item; it stays unchanged when
        // there is none.
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "COLADSS")) {
             deductionSku=orderInfoData.allGoodsList.get(i).deductionSku;
            }
        }
        this.orderInfoAdapter.changeCouponStatus(isSelect);
        // Copies the order-level bonus onto each COLADSS item; this changes orderInfoData itself
        // before the adapter gets the items.
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "COLADSS")) {
                orderInfoData.allGoodsList.get(i).bonusAmount=orderInfoData.orderBonusAmount;
            }
        }
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "COLADSS")) {
                deductionSku=orderInfoData.allGoodsList.get(i).deductionSku;
            }
        }
        this.orderInfoAdapter.changeCouponStatus(isSelect);
        // Only the first cola item's pay types are checked, and only when it offers more than one.
        // colaPayTypeValue changes only for key 101 (ONLINE) or 102 (OFFLINE); otherwise the
        // earlier choice, initially ONLINE, is kept.
        if (colaGoodsListOrderInfo.size() > 0) {
            if (colaGoodsListOrderInfo.get(0).payType.size() > 1) {
                String payKey = "";
                for (int i = 0; i < colaGoodsListOrderInfo.get(0).payType.size(); i++) {
                    if (TextUtils.equals(colaGoodsListOrderInfo.get(0).payType.get(i).key, "线上支付")) {
                        payKey = colaGoodsListOrderInfo.get(0).payType.get(i).key;
                        break;
                    }
                }
                if (TextUtils.equals("101", payKey)) {
                    colaPayTypeValue = "ONLINE";
                } else if (TextUtils.equals("102", payKey)) {
                    colaPayTypeValue = "OFFLINE";
                }
            }

        }
        orderInfoAdapter.replaceData(colaGoodsListOrderInfo);
        // Hides the cola list when there are no cola items; nothing in initData makes it visible
        // again.
        if(this.colaGoodsListOrderInfo.size()==0){
            this.orderInfoRecyclerView.setVisibility(View.GONE);
        }
        orderInfoPayDetailAdapter.replaceData(orderInfoData.payDetails);
        orderInfoAdapter.clearList();
        orderInfoAdapter.changeColaPayTypeValue(colaPayTypeValue);
        // orderTotalPrice is replaced from each settlement and shown in tvOrderAmount below.
        orderTotalPrice = orderInfoData.orderTotalPrice;
        // An address picked from the address list (addressId) is kept across reloads, with its
        // contact and phone; only until then does the settlement's own one show and get sent.
        if (TextUtils.isEmpty(addressId)) {
            tvConsigneeName.setText(orderInfoData.linkMan);
            tvConsigneePhone.setText(orderInfoData.mobile);
            tvConsigneeAddress.setText(orderInfoData.address);
        }
        tvOrderMoney.setText(orderInfoData.orderTotalPrice);
        tvOnlinePayMoney.setText(orderInfoData.orderOnlineTotalPrice);
        tvOrderAmount.setText(this.orderTotalPrice);
        // The server's platCouponIds replaces any earlier local selection, so the next request
        // sends what the last settlement echoed back.
        mPlatCouponIds = orderInfoData.platCouponIds;

        showData();
        // The due amount follows the pay mode, and an empty offline total shows "0". For example,
        // with OFFLINE and orderOfflineTotalPrice "", the label is "货到应付：" and the amount is "0".
        if (TextUtils.equals(colaPayTypeValue, "OFFLINE")) {
            tvOnlinePayMoney.setText(TextUtils.isEmpty(orderInfoData.orderOfflineTotalPrice) ? "0" : orderInfoData.orderOfflineTotalPrice);
            tvOnLinePayKey.setText("货到应付：");
        } else {
            tvOnlinePayMoney.setText(orderInfoData.orderOnlineTotalPrice);
            tvOnLinePayKey.setText("在线应付：");
        }
        // Fills the values sent on submit only while no address has been picked; once addressId is
        // set, the user's choice survives later reloads.
        if (TextUtils.isEmpty(addressId)) {
            linkMan = orderInfoData.linkMan;
            mobile = orderInfoData.mobile;
            address = orderInfoData.address;
        }
        // An empty djjIds sets mColaCouponIds to "x"; cpjIds is stored in cpjIdsCola but is not
        // merged into mColaCouponIds here. Neither callback sends a request.
        OrderInfoAdapter.OnCouponBackListener onCouponBackListener = new OrderInfoAdapter.OnCouponBackListener() {
            @Override
            public void onColaCouponClick(String djjIds, String cpjIds, int checkPosition) {
                djjIdsCola = djjIds;
                cpjIdsCola = cpjIds;
                if (!TextUtils.isEmpty(djjIdsCola)) {//可乐
                    mColaCouponIds = djjIds;
                } else {
                    mColaCouponIds = "x";
                }
            }

            @Override
            public void onPlatCouponClick(List<PlatCouponIdBean> checkedDJQIdOnlinePayList, int checkPosition) {
                FillOrderPayThirdToDSS_PTActivity11.this.checkPosition = checkPosition;
            }
        };
        orderInfoAdapter.setOnCouponBackListener(onCouponBackListener);
        // onPlatClick uses value_position as an index into orderInfoData.allGoodsList, not into
        // the PLAT sub-list. Coupon type "DJ" opens goToDjq and any other type opens goToCpj.
        OrderInfoAdapter.OnCouponCheckListener onCouponCheckListener = new OrderInfoAdapter.OnCouponCheckListener() {
            @Override
            public void onColaClick(String couponType, int checkPosition) {
                goToDSSDjq(checkPosition);
            }

            @Override
            public void onPlatClick(String couponType, int value_position) {
                checkBrandId=orderInfoData.allGoodsList.get(value_position).brandCompanyId;
                if (TextUtils.equals(couponType, "DJ")) {
                    FillOrderPayThirdToDSS_PTActivity11.this.goToDjq("PLAT", orderInfoData.allGoodsList.get(value_position).totlePrice, value_position);
                } else {
                    FillOrderPayThirdToDSS_PTActivity11.this.goToCpj("PLAT", orderInfoData.allGoodsList.get(value_position).totlePrice, value_position);
                }
            }
        };
        orderInfoAdapter.setOnCouponCheckListener(onCouponCheckListener);
        // Any value other than "货到付款" selects ONLINE. A checked radio also clears the cola coupons
        // to "" (not "x") and requests a fresh settlement; an unchecked one only updates the label
        // and amount.
        OrderInfoAdapter.OnRadioCheckListener onRadioCheckListener = new OrderInfoAdapter.OnRadioCheckListener() {
            @Override
            public void onRadioCheck(String value, boolean isCheck) {
                Log.i("onRadioCheck", "onRadioCheck===>" + value + "...." + isCheck);
                if (TextUtils.equals(value, "货到付款")) {
                    colaPayTypeValue = "OFFLINE";
                    tvOnLinePayKey.setText("货到应付：");
                    tvOnlinePayMoney.setText(TextUtils.isEmpty(orderInfoData.orderOfflineTotalPrice) ? "0" : orderInfoData.orderOfflineTotalPrice);
                } else {
                    colaPayTypeValue = "ONLINE";
                    tvOnLinePayKey.setText("在线应付：");
                    tvOnlinePayMoney.setText(orderInfoData.orderOnlineTotalPrice);
                }

                if (isCheck) {//选择  false 不选择
                    FillOrderPayThirdToDSS_PTActivity11.this.mColaCouponIds = "";
                    requestOrderInialData();
                }
            }
        };
        orderInfoAdapter.setOnRadioCheckListener(onRadioCheckListener);
        // The OnAccOpenListener callback opens ChooseAccOpenTypeActivity without extras and keeps
        // this screen underneath.
        orderInfoAdapter.setOnAccOpen(new OrderInfoAdapter.OnAccOpenListener() {
            @Override
            public void accOpen() {
                Intent intent = new Intent(getActivity(), ChooseAccOpenTypeActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 平台数据
     */
    private void showData() {
        // The platform total shown is orderRemainPrice, not orderTotalPrice.
        tvPlatTotal.setText(orderInfoData.orderRemainPrice);
        platListAdapterOnlinePay.replaceData(platGoodsListOrderInfo);
        // The platform block is hidden when there are no PLAT items and is not shown again in this
        // screen.
        if(this.platGoodsListOrderInfo.size()==0){
            findViewById(R.id.plat_layout).setVisibility(View.GONE);
        }
        orderInfoPayDetailAdapter.replaceData(orderInfoData.payDetails);
        // Gifts of type "G" expand into one row per gsbProsListDto entry (giftType 1, name and
        // amount from the entry); every other gift becomes one row (giftType 0). For example, one
        // G gift with two entries plus one other gift gives three rows.
        if (orderInfoData.platFreePros == null || orderInfoData.platFreePros.size() == 0) {
            this.tvPlatZengpin.setVisibility(View.GONE);
            this.recPlatZengPin.setVisibility(View.GONE);
        } else {
            platFreePros = new ArrayList<>();
            for (int i = 0; i < orderInfoData.platFreePros.size(); i++) {
                if(TextUtils.equals(orderInfoData.platFreePros.get(i).type,"G")){
                    for (int sub = 0; sub< orderInfoData.platFreePros.get(i).gsbProsListDto.size(); sub++){
                        PlatFreePro platFreePro = new PlatFreePro();
                        platFreePro.activityName = orderInfoData.platFreePros.get(i).title;
                        platFreePro.couponsName = orderInfoData.platFreePros.get(i).gsbProsListDto.get(sub).title;
                        platFreePro.unit = orderInfoData.platFreePros.get(i).unitName;
                        platFreePro.num = orderInfoData.platFreePros.get(i).gsbProsListDto.get(sub).amt;
                        platFreePro.giftType=1;
                        platFreePros.add(platFreePro);
                    }
                }else{
                    PlatFreePro platFreePro = new PlatFreePro();
                    platFreePro.activityName = orderInfoData.platFreePros.get(i).title;
                    platFreePro.name = orderInfoData.platFreePros.get(i).name;
                    platFreePro.num = orderInfoData.platFreePros.get(i).num;
                    platFreePro.unit = orderInfoData.platFreePros.get(i).unitName;
                    platFreePro.picture = orderInfoData.platFreePros.get(i).picture;
                    platFreePro.giftType=0;
                    platFreePros.add(platFreePro);
                }

            }
            // A new adapter is created on each call that finds gifts. When a later settlement has
            // no gifts, the gift views are hidden instead.
            platZengPinAdapter = new PlatFreesGoodsListAdapter(platFreePros);
            this.recPlatZengPin.setAdapter(platZengPinAdapter);
        }
        //整合平台券和抵金券的展示
        if (this.orderInfoData.platCouponCount > 0) {
            this.tvDjqColaStatusPlat.setText("已选" + orderInfoData.platCouponCount + "张");
            this.tvDjqColaStatusPlat.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
        } else if (this.orderInfoData.platCouponxCount > 0) {
            this.tvDjqColaStatusPlat.setText("可选" + orderInfoData.platCouponxCount + "张");
            this.tvDjqColaStatusPlat.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
        } else {
            this.tvDjqColaStatusPlat.setTextColor(ContextCompat.getColor(mContext, R.color.main_color_submit_dark_grey));
            this.tvDjqColaStatusPlat.setText("暂无可用");
        }

        getPlatGoodsId();
        mPlatCouponIds = orderInfoData.platCouponIds;
    }

    /**
     * Rebuilds platOrderRemarkBeans from PLAT items. Every other item, of any type, overwrites
     * colaRemark, so the value comes from the last non-PLAT item and may be null.
     */
    private void initRemark() {
        platOrderRemarkBeans = new ArrayList<>();
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "PLAT")) {
                PlatOrderRemarkBean platOrderRemark = new PlatOrderRemarkBean();
                platOrderRemark.brandCompanyId = orderInfoData.allGoodsList.get(i).brandCompanyId;
                platOrderRemark.remark = TextUtils.isEmpty(orderInfoData.allGoodsList.get(i).platRemark) ? "" : orderInfoData.allGoodsList.get(i).platRemark;
                platOrderRemarkBeans.add(platOrderRemark);
            }else{
                colaRemark=orderInfoData.allGoodsList.get(i).platRemark;
            }
        }
    }


    /**
     * 获取选择的抵金券ID
     *
     * @param msg
     */
    @Subscribe
    public void onEvent(FirstEvent msg) {
        // An empty message clears the cola coupons to "x". Otherwise G_M updates djjIdsCola and
        // G_P updates cpjIdsCola, but only for cola-targeted events, and the two are then
        // combined. For example, djj "12" and cpj "34" give "12,34", djj "12" alone gives "12",
        // and both empty give "x". No threadMode is given, so EventBus delivers on the posting
        // thread.
        if (!TextUtils.isEmpty(msg.getMsg())) {
            if (TextUtils.equals("G_M", msg.getKey())) {
                if (msg.getIsColaTarget()) {
                    djjIdsCola = msg.getId();
                }

            } else if (TextUtils.equals("G_P", msg.getKey())) {
                if (msg.getIsColaTarget()) {
                    cpjIdsCola = msg.getId();
                }
            }
            if (!TextUtils.isEmpty(djjIdsCola) && !TextUtils.isEmpty(cpjIdsCola)) {
                mColaCouponIds = djjIdsCola + "," + cpjIdsCola;
            } else {
                if (TextUtils.isEmpty(djjIdsCola)) {
                    mColaCouponIds = cpjIdsCola;
                } else if (TextUtils.isEmpty(cpjIdsCola)) {
                    mColaCouponIds = djjIdsCola;
                } else {
                    mColaCouponIds = "x";
                }
            }
            if (TextUtils.isEmpty(mColaCouponIds)) {
                mColaCouponIds = "x";
            }
        } else {
            mColaCouponIds = "x";
        }

        // 刷新
        requestOrderInialData();
    }

    @Subscribe
    public void onColaCouponEvent(SelectCouponColaEvent colaEvent) {
        if (TextUtils.equals(colaEvent.getType(), "COLA")) {
            mColaCouponIds = colaEvent.getId();
            if (TextUtils.isEmpty(mColaCouponIds)) {
                isSelect = false;
                mColaCouponIds = "x";
            } else {
                isSelect = true;
            }
            requestOrderInialData();
        } else {
            mPlatCouponIds = colaEvent.getId();
            if (TextUtils.isEmpty(mPlatCouponIds)) {
                mPlatCouponIds = "x";
            }
            requestOrderInialData();
        }
    }


    /**
     * Requests a new settlement from the current selections and rebuilds the screen from the
     * response. initRemark runs first, so colaRemark reflects the current orderInfoData.
     */
    private void requestOrderInialData() {
        initRemark();
        setProgressShown(true);
        Map<String, Object> data = new HashMap<>();
        // suggestOrderId is always sent empty; a suggest order is identified instead by the
        // goods-list extra below.
        data.put("suggestOrderId",  "");
        data.put("userRole", AppContext.getInstance().getUserRole());
        data.put("nonce", getIntent().getStringExtra("nonce"));
        data.put("rebateGsbIds", mColaCouponIds);
        data.put("colaPayTypeValue", colaPayTypeValue);
        data.put("colaRemark", colaRemark);
        data.put("colaGoodsList", colaGoodsList == null ? "" : new Gson().toJson(colaGoodsList));
        data.put("platRemark", etRemarkPlat.getText().toString());//平台 备注
        data.put("platCouponId", mPlatCouponIds);//平台优惠券
        data.put("platGoodsList", platGoodsList == null ? "" : new Gson().toJson(platGoodsList));
        data.put("payModel", AppContext.getInstance().getPayMode());//经营模式

        // When the suggest goods extra is present, the request carries that list as detail
        // together with noCartFlag 1, orderSource KHJY and recommendCode.
        if (getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS") != null) {
            data.put("noCartFlag", "1");
            List<ShoppingCartProEvent> goodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS");
            data.put("detail", new Gson().toJson(goodsList));
            data.put("orderSource", "KHJY");
            data.put("recommendCode", getIntent().getStringExtra(SUGGEST_ORDER_ID_KEY));
        }
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiSettleBrand.class)
                .getCall(data).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity entity) {
                setProgressShown(false);
                // entity.data is turned back into JSON and parsed as OrderInfoData, then initData
                // redraws everything from it.
                String json = new Gson().toJson(entity.data);
                orderInfoData = new Gson().fromJson(json, new TypeToken<OrderInfoEntity.OrderInfoData>() {
                }.getType());
                initData();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // Any API or HTTP failure while reloading closes this screen and shows the
                // message.
                setProgressShown(false);
                finish();
                UiUtils.showCrouton(mContext, errorMsg);
            }

            @Override
            protected void onApiErrorCode(String errot, int code) {
                super.onApiErrorCode(errot, code);
                setProgressShown(false);
                // code -1：刷新购物车，提示后返回
                if (code == -1) {
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext, errot);
                    finish();
                }
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                super.onApiUnderStockCode(entity);
                UiUtils.showCrouton(mContext, "库存不足");
                EventBus.getDefault().post(entity);
                FillOrderPayThirdToDSS_PTActivity11.this.finish();
            }
        });
    }

    /**
     * 订单创建
     */
    private void requestOrderSubmit() {//订单提交
        initRemark();
        setProgressShown(true);

        Map<String, String> data = new HashMap<>();
        data.put("userRole", AppContext.getInstance().getUserRole());
        data.put("nonce", getIntent().getStringExtra("nonce"));
        data.put("dsdDetail", "");
        data.put("dsdProsAmt", "");
        // addressId stays null until an address is picked from the list; until then dsdAddress and
        // the contact fields carry the settlement's own values.
        data.put("dsdAddress", this.address);
        data.put("couponId", "");
        data.put("addressId", this.addressId);

        data.put("postName", linkMan);//联系人姓名
        data.put("postPhone", mobile);//联系人手机号

        data.put("deductionSku", deductionSku);

        data.put("colaRemark", colaRemark);
        data.put("platRemark", this.etRemarkPlat.getText().toString());
        // The "x" marker is replaced by an empty string, so no cola coupon is sent when none was
        // chosen.
        data.put("rebateGsbIds", TextUtils.equals(mColaCouponIds, "x") ? "" : mColaCouponIds); //可乐抵金券


        // Drops the trailing comma, for example "a,b," becomes "a,b"; an empty string is left as
        // it is.
        String colaGoods = colaGoodsId;
        if (colaGoods.length() > 0) {
            colaGoods = colaGoods.substring(0, colaGoods.length() - 1);
        }
        data.put("colaGoodsId", colaGoods);//可乐商品ID
        String platGoods = platGoodsId;
        if (platGoods.length() > 0) {
            platGoods = platGoods.substring(0, platGoods.length() - 1);
        }
        data.put("platGoodsId", platGoods);//平台商品ID
        data.put("platCouponId", mPlatCouponIds);//平台优惠券ID
        // colaPayType is always "HDFK"; the user's choice travels separately in colaPayTypeValue.
        data.put("colaPayType", "HDFK"); //可乐支付方式
        data.put("colaPayTypeValue", colaPayTypeValue); //可乐支付方式
        data.put("platPayType", "");//平台支付方式

        data.put("payModel", AppContext.getInstance().getPayMode());//经营模式


        // The suggest goods extra takes precedence. Without it, the IS_FROM_SHOPCART_ORDER_SUGGEST
        // flag adds only orderSource and recommendCode, with no detail or noCartFlag.
        if (getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS") != null) {
            data.put("noCartFlag", "1");
            List<ShoppingCartProEvent> goodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS");
            data.put("detail", new Gson().toJson(goodsList));
            data.put("orderSource", "KHJY");
            data.put("recommendCode", getIntent().getStringExtra(SUGGEST_ORDER_ID_KEY));
        } else if (getIntent().getBooleanExtra(IS_FROM_SHOPCART_ORDER_SUGGEST, false)) {
            data.put("orderSource", "KHJY");
            data.put("recommendCode", getIntent().getStringExtra(SUGGEST_ORDER_ID_KEY));
        }

        // Any non-empty "suggest" extra adds location SO, independently of the two suggest
        // branches above.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("suggest"))) {
            data.put("location", "SO");

        }
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiOrderSubmit.class)
                .getCall(data).enqueue(new MyCleanRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderSubSuccessEntity entity) {
                setProgressShown(false);
                // Code 0 only means the server accepted the order. Creation is confirmed by
                // polling, and a "creating" notice stays visible and the submit button disabled
                // until polling ends.
                if (entity.code == 0) {
                    findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_order_sub).setEnabled(false);
                    ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");
                    requestOrderCreateStatus(entity);
                } else if (entity.code == 2000) {
                    // Code 2000 with stock-out names joins them with "、" in a single-button
                    // dialog, for example ["A","B"] gives "A、B 库存不足，请先选择其他商品下单。"; without names
                    // the server message is shown instead.
                    if(entity.data!=null && entity.data.stockOutGoods!=null && entity.data.stockOutGoods.size()>0){
                        StringBuilder stringBuilder=new StringBuilder();
                        for(int i=0;i<entity.data.stockOutGoods.size();i++){
                            stringBuilder.append(entity.data.stockOutGoods.get(i));
                            if(i!=entity.data.stockOutGoods.size()-1){
                                stringBuilder.append("、");
                            }
                        }
                        stringBuilder.append(" 库存不足，请先选择其他商品下单。");
                        UiUtils.showDialogSingleCallBackMaxHeight(getActivity(), stringBuilder.toString(), "确定", new UiUtils.UiUtilsSingleBtnCallback() {
                            @Override
                            public void confirmClickListener() {

                            }
                        });

                    }else{
                        UiUtils.showCrouton(getActivity(), entity.message);

                    }
                } else if (entity.code == -1) {
                    // code -1：刷新购物车，提示后返回
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext, entity.message);
                    finish();

                } else {
                    UiUtils.showCrouton(mContext, entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // On failure the submit button is re-enabled so the user can try again.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
                findViewById(R.id.btn_order_sub).setEnabled(true);
            }
        });
    }

    /**
     * Polls order creation using the nonce from the submit response. The same entityLoc is reused
     * on every retry, so its nextMsg and successMsg are forwarded once creation finishes.
     */
    private void requestOrderCreateStatus(OrderSubSuccessEntity entityLoc) {
        setProgressShown(true);
        Map<String, String> data = new HashMap<>();
        data.put("nonce", entityLoc.data.nonce);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetOrderCreateStatusNew.class)
                .getCall(data)
                .enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
                    @Override
                    protected void onApiUnderOrderQueryCode(FanXingEntity entity) {
                        super.onApiUnderOrderQueryCode(entity);
                        String json = new Gson().toJson(entity);
                        OrderLoopRequestEntity orderLoopRequestEntity = new Gson().fromJson(json, new TypeToken<OrderLoopRequestEntity>() {
                        }.getType());
                        // cnQuery 0 ends polling as a failure and restores the button; cnQuery 1
                        // schedules the same call again after 3000 ms on a Handler bound to the
                        // current thread's looper.
                        if (orderLoopRequestEntity.data.cnQuery == 0) {
                            setProgressShown(false);
                            findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                            UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                        } else if (orderLoopRequestEntity.data.cnQuery == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestOrderCreateStatus(entityLoc);
                                }
                            }, 3000);    //延时3s执行
                        }
                    }

                    @Override
                    public void onApiSuccess(FanXingEntity entity) {

                        setProgressShown(false);
                        String json = new Gson().toJson(entity);
                        OrderCreateStatusRespEntity orderCreateStatusRespEntity = new Gson().fromJson(json, new TypeToken<OrderCreateStatusRespEntity>() {
                        }.getType());
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                        // A success response without data only hides the notice and enables the
                        // submit button again. It posts no events and stays on this screen.
                        if (entity.data == null) {
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                            return;
                        }
                        // A completed order posts refresh and finish tags on EventBus so that
                        // other screens can refresh or close.
                        EventBus.getDefault().post("YdOrderSuggestListActivity_REFRESH");
                        EventBus.getDefault().post("SuggestOrderDetailWaitConfirmActivity_FINISH_TAG");
                        EventBus.getDefault().post("refresh_cart_list");
                        EventBus.getDefault().post("JyddBuOrderEditActivity_FINISH_TAG");
                        EventBus.getDefault().post("pro_detail_finish");
                        EventBus.getDefault().post("refresh_cart_list");
                        EventBus.getDefault().post("event_refresh_count");
                        // popup "0" goes to OrderSubSuccessActivity; any other value goes to
                        // PayTypeSelectActivity with the created orderId. In both cases this
                        // screen then finishes.
                        if (TextUtils.equals(orderCreateStatusRespEntity.data.popup, "0")) {
                            Intent intent = new Intent(FillOrderPayThirdToDSS_PTActivity11.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", entityLoc.data.nextMsg);
                            intent.putExtra("success_msg", entityLoc.data.successMsg);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(FillOrderPayThirdToDSS_PTActivity11.this, PayTypeSelectActivity.class);
                            intent.putExtra("next_msg", entityLoc.data.nextMsg);
                            intent.putExtra("success_msg", entityLoc.data.successMsg);
                            intent.putExtra("ord_id", orderCreateStatusRespEntity.data.orderId);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                        setProgressShown(false);
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                        findViewById(R.id.btn_order_sub).setEnabled(true);
                    }

                    @Override
                    protected void onApiErrorCode(String erroMsg, int code) {
                        super.onApiErrorCode(erroMsg, code);
                        UiUtils.showCrouton(mContext, erroMsg);
                        setProgressShown(false);
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                        findViewById(R.id.btn_order_sub).setEnabled(true);
                    }

                    @Override
                    protected void onApiUnderStockCode(FanXingEntity entity) {
                        super.onApiUnderStockCode(entity);
                        setProgressShown(false);
                        String json = new Gson().toJson(entity);
                        StockEntity stockEntity = new Gson().fromJson(json, new TypeToken<StockEntity>() {
                        }.getType());
                        EventBus.getDefault().post("refresh_cart_stock");
                        StockChangeHelp.getInstance().setStockResult(stockEntity.data);// 下单返回的数据，传入单例模式
                        UiUtils.showCrouton(mContext, stockEntity.message);
                        finish();

                    }
                });
    }

    /**
     * 获取地址列表点击选中回调接口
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.address_rl) {
            // The address picker opens only when no "cola_goods" extra was passed, matching the
            // disabled row set up in initViews.
            if (colaGoodsList == null) {
                Intent intent = new Intent(this, DeliveryAddrActivity.class);
                intent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                startActivity(intent);
            }
        }
        if (v.getId() == R.id.ll_order_pay_detail_layout) {
            // Tapping the pay-detail layout toggles the money detail panel; the close icon only
            // hides it.
            if (rlMoneyDetail.getVisibility() == View.VISIBLE) {
                rlMoneyDetail.setVisibility(View.GONE);
            } else {
                rlMoneyDetail.setVisibility(View.VISIBLE);
            }
        }
        if (v.getId() == R.id.iv_close_pay_detail) {
            rlMoneyDetail.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.tv_djq_plat_status) {
            goToDjqPlat();
        }
        // 提交订单
        if (v.getId() == R.id.btn_order_sub) {
            requestOrderSubmit();
        }
    }

    /**
     * 平台 可用抵金券
     */
    private void goToDjqPlat() {
        Intent intentCpj = new Intent(getActivity(), FillOrderPlatUseCouponActivity.class);
        intentCpj.putExtra("pros", new Gson().toJson(this.orderInfoData.remainGoodsList));
        intentCpj.putExtra("totalPrice", this.orderInfoData.orderRemainPrice);
        intentCpj.putExtra("couponId", orderInfoData.platCouponIds);
        intentCpj.putExtra("gsb_type", "M");
        UiUtils.startActivity(getActivity(), intentCpj);
    }


    /**
     * 商品-抵金券选择
     *
     * @param markType 商品分类可乐或平台
     */
    private void goToDjq(String markType, String totlePrice, int checkPosition) {
        // Opens the voucher picker with prices adjusted per goods type. Double.parseDouble needs
        // totlePrice and each price used to be numeric; empty cola prices are treated as "0.00".
        Intent intentCpj = new Intent(getActivity(), FillOrderFlActivity.class);
        intentCpj.putExtra("GSB_TYPE", "M");// 可乐抵金券  M 抵金券  CP 产品券
        // 可乐可以使用产品抵金券

        intentCpj.putExtra("GOODS_TYPE", markType);// 可乐抵金券  M 抵金券  CP 产品券

        intentCpj.putExtra("pros", new Gson().toJson(this.orderInfoData.allGoodsList.get(checkPosition).pros));
        if (TextUtils.equals(markType, "PLAT")) {
            intentCpj.putExtra("plat_price", totlePrice);
            intentCpj.putExtra("totlePrice", totlePrice);
            intentCpj.putExtra("couponId", orderInfoData.allGoodsList.get(checkPosition).platCouponIds);
            intentCpj.putExtra("brandCompanyId", orderInfoData.allGoodsList.get(checkPosition).brandCompanyId);
            // For PLAT, useRuleValue is totlePrice minus platCuPrice, for example 100 minus 20
            // gives 80.
            intentCpj.putExtra("useRuleValue", CalcUtils.sub(Double.parseDouble(totlePrice), Double.parseDouble(orderInfoData.allGoodsList.get(checkPosition).platCuPrice)) + "");
        } else {
            // For other types, totlePrice is reduced by prebatePrice and useRuleValue also by
            // colaMrPrice. For example, 100 with prebate 10 and colaMr 5 gives totlePrice 90 and
            // useRuleValue 85.
            intentCpj.putExtra("totlePrice", CalcUtils.sub(Double.parseDouble(totlePrice), Double.parseDouble(TextUtils.isEmpty(orderInfoData.allGoodsList.get(checkPosition).prebatePrice) ? "0.00" : orderInfoData.allGoodsList.get(checkPosition).prebatePrice)) + "");
            intentCpj.putExtra("couponId", orderInfoData.allGoodsList.get(checkPosition).mcouponIds);
            intentCpj.putExtra("useRuleValue", CalcUtils.sub(CalcUtils.sub(Double.parseDouble(totlePrice),
                    Double.parseDouble(TextUtils.isEmpty(orderInfoData.allGoodsList.get(checkPosition).prebatePrice) ? "0.00" : orderInfoData.allGoodsList.get(checkPosition).prebatePrice)),
                    Double.parseDouble(TextUtils.isEmpty(orderInfoData.allGoodsList.get(checkPosition).colaMrPrice) ? "0.00" : orderInfoData.allGoodsList.get(checkPosition).colaMrPrice)) + "");
        }

        intentCpj.putExtra("PRD_COUPON_IDS", orderInfoData.allGoodsList.get(checkPosition).pcouponIds);
        // amt, the sum of mrebateCount and prebateCount, is added only when markType is "COLA".
        if (TextUtils.equals(markType, "COLA")) {
            intentCpj.putExtra("amt", (orderInfoData.allGoodsList.get(checkPosition).mrebateCount + orderInfoData.allGoodsList.get(checkPosition).prebateCount) + "");
        }

        UiUtils.startActivity(getActivity(), intentCpj);
    }

    /**
     * Logs the voucher fields of the chosen item, then passes them to
     * FillOrderColaUseCouponActivity, with the two counts turned into strings.
     */
    private void goToDSSDjq(int checkPosition) {
        Log.i("goToDSSDjq", "canUseVoucher== > " + this.orderInfoData.allGoodsList.get(checkPosition).canUseVoucher + "\n" +
                "noCanUseVoucher== > " + this.orderInfoData.allGoodsList.get(checkPosition).noCanUseVoucher + "\n" +
                "selectVoucher== > " + this.orderInfoData.allGoodsList.get(checkPosition).selectVoucher + "\n" +
                "canUseNum== > " + this.orderInfoData.allGoodsList.get(checkPosition).canUseNum + "\n" +
                "noCanUseNum== > " + this.orderInfoData.allGoodsList.get(checkPosition).noCanUseNum + "\n"
        );

        Intent intentCpj = new Intent(getActivity(), FillOrderColaUseCouponActivity.class);
        intentCpj.putExtra("canUseVoucher", this.orderInfoData.allGoodsList.get(checkPosition).canUseVoucher);
        intentCpj.putExtra("noCanUseVoucher", this.orderInfoData.allGoodsList.get(checkPosition).noCanUseVoucher);
        intentCpj.putExtra("selectVoucher", this.orderInfoData.allGoodsList.get(checkPosition).selectVoucher);
        intentCpj.putExtra("use", String.valueOf(this.orderInfoData.allGoodsList.get(checkPosition).canUseNum));
        intentCpj.putExtra("un_use", String.valueOf(this.orderInfoData.allGoodsList.get(checkPosition).noCanUseNum));
        UiUtils.startActivity(getActivity(), intentCpj);
    }

    /**
     * 商品-产品券
     *
     * @param totlePrice 商品总金额
     */
    private void goToCpj(String goodsType, String totlePrice, int checkPosition) {
        // Opens the product-coupon picker (GSB_TYPE "P"). totlePrice is reduced by colaMrPrice,
        // and useRuleValue also by prebatePrice. For example, 100 with colaMr 5 and prebate 10
        // gives 95 and 85.
        Intent intentCpj = new Intent(getActivity(), FillOrderFlActivity.class);
        intentCpj.putExtra("GSB_TYPE", "P");// 可乐抵金券  M 抵金券  CP 产品券
        intentCpj.putExtra("GOODS_TYPE", goodsType);// 可乐抵金券  M 抵金券  CP 产品券

        intentCpj.putExtra("totlePrice", CalcUtils.sub(Double.parseDouble(totlePrice), Double.parseDouble(TextUtils.isEmpty(orderInfoData.allGoodsList.get(checkPosition).colaMrPrice) ? "0.00" : orderInfoData.allGoodsList.get(checkPosition).colaMrPrice)) + "");
        intentCpj.putExtra("useRuleValue", CalcUtils.sub(
                CalcUtils.sub(Double.parseDouble(totlePrice),
                        Double.parseDouble(TextUtils.isEmpty(orderInfoData.allGoodsList.get(checkPosition).colaMrPrice) ? "0.00" : orderInfoData.allGoodsList.get(checkPosition).colaMrPrice)),
                Double.parseDouble(!TextUtils.isEmpty(orderInfoData.allGoodsList.get(checkPosition).prebatePrice) ? orderInfoData.allGoodsList.get(checkPosition).prebatePrice : "0.00")) + "");
        intentCpj.putExtra("pros", new Gson().toJson(this.orderInfoData.allGoodsList.get(checkPosition).pros));
        intentCpj.putExtra("couponId", orderInfoData.allGoodsList.get(checkPosition).pcouponIds);
        // amt is the sum of the item's mrebateCount and prebateCount, sent as a string.
        intentCpj.putExtra("amt", (orderInfoData.allGoodsList.get(checkPosition).mrebateCount + orderInfoData.allGoodsList.get(checkPosition).prebateCount) + "");

        UiUtils.startActivity(getActivity(), intentCpj);
    }

    // 获取选中的可乐商品
    private void getColaGoodsId() {
        // Resetting first stops repeated calls from appending ids twice; a null list leaves "".
        colaGoodsId = "";
        if (colaGoodsList != null) {
            for (int i = 0; i < colaGoodsList.size(); i++) {
                colaGoodsId += colaGoodsList.get(i).getGoodsId() + ",";
            }

        }

    }

    // 获取选中的平台商品
    private void getPlatGoodsId() {
        // Also rebuilt from showData after each settlement; because platGoodsList comes from the
        // intent only, the result is the same each time.
        platGoodsId = "";
        if (platGoodsList != null) {
            for (int i = 0; i < platGoodsList.size(); i++) {
                platGoodsId += platGoodsList.get(i).getGoodsId() + ",";
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so a closed screen no longer
        // receives coupon or address events.
        EventBus.getDefault().unregister(this);
    }


}
