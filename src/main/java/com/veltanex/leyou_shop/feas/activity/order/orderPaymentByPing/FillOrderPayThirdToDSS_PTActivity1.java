/*
 * An order-filling checkout screen. It takes a settlement (OrderInfoData) and two optional goods
 * lists from the launching intent and shows the goods, totals, consignee and pay details. Address,
 * coupon and pay-type choices come back through adapter callbacks and EventBus events. Each choice
 * updates shared fields and re-requests the settlement, and each response redraws the screen
 * through initData. Submitting sends the current choices, then polls the order-creation status
 * with the returned nonce every three seconds. Depending on the reply it opens the success screen
 * or the pay-type selection screen, or closes the screen on stock or error replies.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderColaUseCouponActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderFlActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.adapter.order.OrderInfoAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.OrderInfoPayDetailAdapter;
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
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Holds every current checkout choice in fields, not in views, so that the reload path
 * (requestOrderInialData then initData) and the submit path both read the same address, coupon,
 * remark and pay-type state.
 */
public class FillOrderPayThirdToDSS_PTActivity1 extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Replaced with the settlement's total on every initData run and shown in tvOrderAmount; the
     * initial "0.00" is only visible before the first run.
     */
    private String orderTotalPrice = "0.00";
    private String orderOnlineTotalPrice = "0.00";
    private TextView tvConsigneeName;
    private TextView tvConsigneePhone;
    private TextView tvConsigneeAddress;
    private TextView noAddressAlert;
    private ImageView arrowRight;
    private RelativeLayout rlMoneyDetail;
    private LinearLayout orderPayDetailLayout;
    private TextView tvOrderMoney;
    private TextView tvOnlinePayMoney;
    private TextView tvOnLinePayKey;
    private TextView tvOrderAmount;
    private ImageView ivClosePayDetail;
    private String linkMan;
    private String mobile;
    private String address;
    /**
     * Stays null until an AddressSelectEvent arrives; while it is empty, initData keeps copying
     * contact, phone and address from each new settlement, and after that the picked address wins.
     */
    private String addressId;
    private RelativeLayout address_rl;
    private OrderInfoAdapter orderInfoAdapter;
    private OrderInfoPayDetailAdapter orderInfoPayDetailAdapter;
    /**
     * Comma-terminated goods id list built once from the intent's cola list, e.g. "11,22,";
     * requestOrderSubmit strips the trailing comma before sending.
     */
    private String colaGoodsId = "";
    private String platGoodsId = "";
    /**
     * Rebuilt from scratch by initRemark before every settlement or submit request, so it always
     * reflects the remarks currently stored on the PLAT rows.
     */
    private List<PlatOrderRemarkBean> platOrderRemarkBeans;
    /**
     * Per-brand coupon choices handed over by the adapter's onPlatCouponClick; onEvent rewrites
     * brandCouponId on the entries whose brandCompanyId matches checkBrandId, and both requests
     * send the list as JSON, or "" while it is null.
     */
    private List<PlatCouponIdBean> platCouponIdsList;
    /**
     * The two cola coupon id parts that onEvent joins into mColaCouponIds; each is kept separately
     * so a later event for one part does not lose the other.
     */
    private String cpjIdsCola;
    private String djjIdsCola;
    private String djjIdsPlat;
    /**
     * Sent as rebateGsbIds. "x" is the value stored when no cola coupon is chosen; the settlement
     * request sends it as is, while requestOrderSubmit replaces it with an empty string.
     */
    private String mColaCouponIds;
    /**
     * Taken from the COLADSS rows of each settlement; stays at its previous value, null at first,
     * when a settlement has no such row.
     */
    private String deductionSku;
    /**
     * Brand of the PLAT row whose coupon picker was opened last; onEvent uses it to decide which
     * entries of platCouponIdsList receive the returned coupon id.
     */
    private String checkBrandId;
    private int checkPosition;
    /**
     * Either "ONLINE" or "OFFLINE". The radio listener sets it, and initData and both requests
     * read it to choose the payable amount and label.
     */
    private String colaPayTypeValue = "ONLINE";
    private OrderInfoEntity.OrderInfoData orderInfoData;
    /**
     * A non-null list locks the address row in initViews and onClick, so the consignee can then
     * only come from the settlement.
     */
    private List<ShoppingCartProEvent> colaGoodsList;
    private List<ShoppingCartProEvent> platGoodsList;
    private String colaRemark;
    /**
     * Passed to the adapter's changeCouponStatus on every initData run; onColaCouponEvent sets it
     * to false when the returned cola coupon id is empty and to true otherwise.
     */
    private boolean isSelect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_dss_layout_pay_third1);
        // Registered before initViews runs and unregistered in onDestroy. Every @Subscribe method
        // below (FirstEvent, SelectCouponColaEvent, AddressSelectEvent) depends on this
        // registration.
        EventBus.getDefault().register(this);
        setActionBarTitle("填写订单");
        initViews();
    }

    private void initViews() {
        tvConsigneeName = (TextView) findViewById(R.id.tv_consignee_name);
        tvConsigneePhone = (TextView) findViewById(R.id.tv_consignee_phone);
        tvConsigneeAddress = (TextView) findViewById(R.id.tv_consignee_address);
        noAddressAlert = (TextView) findViewById(R.id.no_address_alert);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);
        address_rl = findViewById(R.id.address_rl);
        orderPayDetailLayout = findViewById(R.id.ll_order_pay_detail_layout);
        tvOrderMoney = findViewById(R.id.tv_order_money);
        tvOnlinePayMoney = findViewById(R.id.tv_online_pay_money);
        tvOnLinePayKey = findViewById(R.id.tv_online_pay_key);
        rlMoneyDetail = findViewById(R.id.rl_money_detail);
        tvOrderAmount = findViewById(R.id.tv_order_amount);
        ivClosePayDetail = findViewById(R.id.iv_close_pay_detail);
        RecyclerView order_info_recycle = (RecyclerView) this.findViewById(R.id.order_info_recycle);
        RecyclerView rvPayDetail = (RecyclerView) this.findViewById(R.id.rv_order_pay_detail);
        this.findViewById(R.id.btn_order_sub).setOnClickListener(this);
        address_rl.setOnClickListener(this);
        ivClosePayDetail.setOnClickListener(this);
        tvOrderAmount.setOnClickListener(this);
        orderPayDetailLayout.setOnClickListener(this);
        order_info_recycle.setLayoutManager(new LinearLayoutManager(this));
        rvPayDetail.setLayoutManager(new LinearLayoutManager(this));
        // The settlement must be present, because initData dereferences orderInfoData without a
        // null check; either goods list may be null, and each use of them below handles null
        // separately.
        orderInfoData = (OrderInfoEntity.OrderInfoData) getIntent().getSerializableExtra("cart_goods");
        colaGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("cola_goods");
        platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");
        orderInfoAdapter = new OrderInfoAdapter(mContext);
        order_info_recycle.setAdapter(orderInfoAdapter);
        orderInfoPayDetailAdapter = new OrderInfoPayDetailAdapter(mContext);
        rvPayDetail.setAdapter(orderInfoPayDetailAdapter);
        // With no cola goods list the consignee row shows its arrow and opens the address picker;
        // otherwise it is greyed out and onClick also ignores it.
        if (colaGoodsList == null) {
            arrowRight.setVisibility(View.VISIBLE);
            address_rl.setEnabled(true);
        } else {
            arrowRight.setVisibility(View.GONE);
            address_rl.setEnabled(false);
        }
        // The id strings are built once from the intent lists; later settlement reloads replace
        // orderInfoData but never rebuild these strings.
        getColaGoodsId();
        getPlatGoodsId();
        initData();
    }

    private void initData() {
        // When several rows are COLADSS, the last one's deductionSku overwrites the earlier ones.
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "COLADSS")) {
                deductionSku = orderInfoData.allGoodsList.get(i).deductionSku;
            }
        }
        //修改可否使用总部金券真实使用项
        orderInfoAdapter.changeCouponStatus(isSelect);

        // Copies the order-level bonus amount onto each COLADSS row before the list reaches the
        // adapter, so the row can show it.
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "COLADSS")) {
                orderInfoData.allGoodsList.get(i).bonusAmount = orderInfoData.orderBonusAmount;
            }
        }

        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "COLADSS")) {
                deductionSku = orderInfoData.allGoodsList.get(i).deductionSku;
            }
        }
        //修改可否使用总部金券真实使用项
        orderInfoAdapter.changeCouponStatus(isSelect);

        // The adapter receives the freshly parsed rows and pay details on every run, so after a
        // reload every row is drawn from the new settlement.
        orderInfoAdapter.replaceData(orderInfoData.allGoodsList);
        orderInfoPayDetailAdapter.replaceData(orderInfoData.payDetails);

        orderInfoAdapter.clearList();
        // The adapter is given the current pay type after clearList, so a reload keeps the radio
        // choice made before it.
        orderInfoAdapter.changeColaPayTypeValue(colaPayTypeValue);
        orderTotalPrice = orderInfoData.orderTotalPrice;
        // An address picked from the address list (addressId) is kept across reloads, with its
        // contact and phone; only until then does the settlement's own one show and get sent.
        if (TextUtils.isEmpty(addressId)) {
            tvConsigneeName.setText(orderInfoData.linkMan);
            tvConsigneePhone.setText(orderInfoData.mobile);
            tvConsigneeAddress.setText(orderInfoData.address);
        }
        tvOrderMoney.setText(orderInfoData.orderTotalPrice);
        // OFFLINE shows the offline total, or "0" when the settlement has none; any other value
        // shows the online total unchanged.
        if (TextUtils.equals(colaPayTypeValue, "OFFLINE")) {
            tvOnlinePayMoney.setText(TextUtils.isEmpty(orderInfoData.orderOfflineTotalPrice) ? "0" : orderInfoData.orderOfflineTotalPrice);
            tvOnLinePayKey.setText("货到应付");
        } else {
            tvOnlinePayMoney.setText(orderInfoData.orderOnlineTotalPrice);
            tvOnLinePayKey.setText("在线应付");
        }
        tvOrderAmount.setText(orderTotalPrice);
        if (TextUtils.isEmpty(addressId)) {
            linkMan = orderInfoData.linkMan;
            mobile = orderInfoData.mobile;
            address = orderInfoData.address;
        }

        // Records the adapter's current coupon choices. For cola only djjIds is copied into
        // mColaCouponIds here, with "x" when it is empty; cpjIds is only stored in cpjIdsCola
        // until onEvent joins the two.
        orderInfoAdapter.setOnCouponBackListener(new OrderInfoAdapter.OnCouponBackListener() {
            @Override
            public void onColaCouponClick(String djjIds, String cpjIds, int position) {
                djjIdsCola = djjIds;
                cpjIdsCola = cpjIds;
                if (!TextUtils.isEmpty(djjIds)) {
                    mColaCouponIds = djjIds;
                } else {
                    mColaCouponIds = "x";
                }
            }

            @Override
            public void onPlatCouponClick(List<PlatCouponIdBean> platCouponIdBeanList, int position) {
                platCouponIdsList = platCouponIdBeanList;
                // checkPosition is only written here; the picker helpers take the position from
                // the click callback instead.
                checkPosition = position;
            }
        });
        // Opens the matching coupon picker for a row. A cola row goes to goToDSSDjq; a PLAT row
        // first records its brandCompanyId in checkBrandId, then "DJ" opens goToDjq and any other
        // id opens goToCpj, both with the row's totlePrice.
        orderInfoAdapter.setOnCouponCheckListener(new OrderInfoAdapter.OnCouponCheckListener() {

            @Override
            public void onColaClick(String id, int position) {
                goToDSSDjq(position);
            }

            @Override
            public void onPlatClick(String id, int position) {
                checkBrandId = orderInfoData.allGoodsList.get(position).brandCompanyId;
                if (TextUtils.equals(id, "DJ")) {
                    goToDjq("PLAT", orderInfoData.allGoodsList.get(position).totlePrice, position);
                } else {
                    goToCpj("PLAT", orderInfoData.allGoodsList.get(position).totlePrice, position);
                }
            }

        });

        orderInfoAdapter.setOnRadioCheckListener(new OrderInfoAdapter.OnRadioCheckListener() {
            @Override
            public void onRadioCheck(String id, boolean isChecked) {
                // The radio id "货到付款" selects OFFLINE and the offline total; every other id falls
                // back to ONLINE and the online total.
                if (TextUtils.equals(id, "货到付款")) {
                    colaPayTypeValue = "OFFLINE";
                    tvOnLinePayKey.setText("货到应付：");
                    tvOnlinePayMoney.setText(TextUtils.isEmpty(orderInfoData.orderOfflineTotalPrice) ? "0" : orderInfoData.orderOfflineTotalPrice);
                } else {
                    colaPayTypeValue = "ONLINE";
                    tvOnLinePayKey.setText("线上应付：");
                    tvOnlinePayMoney.setText(orderInfoData.orderOnlineTotalPrice);
                }
                // Only a checked event triggers a recalculation. The label, its amount and
                // colaPayTypeValue change on both checked and unchecked events.
                if (isChecked) {
                    requestOrderInialData();
                }
            }
        });
    }

    /**
     * Splits row remarks by type. Each PLAT row adds one brandCompanyId/remark entry with a null
     * remark turned into "", and every other row overwrites colaRemark, so the last non-PLAT row
     * wins and a null remark stays null.
     */
    private void initRemark() {
        platOrderRemarkBeans = new ArrayList<>();

        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "PLAT")) {
                PlatOrderRemarkBean platOrderRemarkBean = new PlatOrderRemarkBean();
                platOrderRemarkBean.brandCompanyId = orderInfoData.allGoodsList.get(i).brandCompanyId;
                platOrderRemarkBean.remark = TextUtils.isEmpty(orderInfoData.allGoodsList.get(i).platRemark) ? "" : orderInfoData.allGoodsList.get(i).platRemark;
                platOrderRemarkBeans.add(platOrderRemarkBean);
            } else {
                colaRemark = orderInfoData.allGoodsList.get(i).platRemark;
            }
        }
    }

    /**
     * Result from a coupon picker. An empty msg clears the cola choice to "x". Key "G_M" sets the
     * cola djj part, or for PLAT the brand's coupon id ("x" when the id is empty). Key "G_P" sets
     * only the cola cpj part. Any event, whatever its key, triggers a settlement reload.
     */
    @Subscribe
    public void onEvent(FirstEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            if (TextUtils.equals("G_M", event.getKey())) {
                if (event.getIsColaTarget()) {
                    djjIdsCola = event.getId();
                } else {
                    if (TextUtils.isEmpty(event.getId())) {
                        // For the PLAT branch, platCouponIdsList must already have been set by
                        // onPlatCouponClick, and each entry's brandCompanyId is compared with
                        // equals.
                        for (int i = 0; i < platCouponIdsList.size(); i++) {
                            if (platCouponIdsList.get(i).brandCompanyId.equals(checkBrandId)) {
                                platCouponIdsList.get(i).brandCouponId = "x";
                            }
                        }
                    } else {
                        for (int i = 0; i < platCouponIdsList.size(); i++) {
                            if (platCouponIdsList.get(i).brandCompanyId.equals(checkBrandId)) {
                                platCouponIdsList.get(i).brandCouponId = event.getId();
                            }
                        }
                    }
                }
            } else {
                if (TextUtils.equals("G_P", event.getKey())) {
                    if (event.getIsColaTarget()) {
                        cpjIdsCola = event.getId();
                    }
                }
            }
            // Joins the two cola parts. djj "12" with cpj "34" gives "12,34"; djj empty with cpj
            // "34" gives "34"; djj "12" with cpj empty gives "12"; both empty leave an empty or
            // null value, which the check below turns into "x".
            if (!TextUtils.isEmpty(djjIdsCola) && !TextUtils.isEmpty(cpjIdsCola)) {
                mColaCouponIds = djjIdsCola + "," + cpjIdsCola;
            } else if (TextUtils.isEmpty(djjIdsCola)) {
                mColaCouponIds = cpjIdsCola;
            } else if (TextUtils.isEmpty(cpjIdsCola)) {
                mColaCouponIds = djjIdsCola;
            } else {
                mColaCouponIds = "x";
            }
            if (TextUtils.isEmpty(mColaCouponIds)) {
                mColaCouponIds = "x";
            }
        } else {
            mColaCouponIds = "x";
        }

        requestOrderInialData();
    }

    /**
     * Result from the cola voucher screen. An empty id means no voucher, stored as "x" with
     * isSelect false, and any other id is used directly; either way the settlement is
     * recalculated.
     */
    @Subscribe
    public void onColaCouponEvent(SelectCouponColaEvent event) {
        mColaCouponIds = event.getId();
        if (TextUtils.isEmpty(mColaCouponIds)) {
            isSelect = false;
            mColaCouponIds = "x";
        } else {
            isSelect = true;
        }
        requestOrderInialData();
    }

    /**
     * Re-settles the order with the current choices. Remarks are rebuilt first so they match the
     * rows, and then every selection field is sent. On success the reply replaces orderInfoData
     * and initData redraws everything and re-attaches the listeners; on any failure the screen
     * closes.
     */
    private void requestOrderInialData() {
        initRemark();
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        // The nonce comes from the launching intent on every request, so all reloads and the
        // submit carry the same one.
        params.put("nonce", getIntent().getStringExtra("nonce"));
        params.put("rebateGsbIds", mColaCouponIds);
        params.put("colaPayTypeValue", colaPayTypeValue);
        params.put("colaRemark", colaRemark);
        // A null list is sent as an empty string rather than as JSON, so the server sees "" and
        // not "null".
        params.put("platRemark", platOrderRemarkBeans == null ? "" : new Gson().toJson(platOrderRemarkBeans));
        params.put("platCouponId", platCouponIdsList == null ? "" : new Gson().toJson(platCouponIdsList));
        params.put("colaGoodsList", colaGoodsList == null ? "" : new Gson().toJson(colaGoodsList));
        params.put("platGoodsList", platGoodsList == null ? "" : new Gson().toJson(platGoodsList));
        params.put("payModel", AppContext.getInstance().getPayMode());
        // When the screen was opened with suggested-order goods, the request carries those goods
        // as JSON in "detail" together with noCartFlag "1".
        if (getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS")!=null){
            params.put("noCartFlag", "1");//无需从购物车加载处理
            List shopcartPros = (List) getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS");
            params.put("detail", new Gson().toJson(shopcartPros));
        }
        Call<FanXingEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiSettleBrand.class).getCall(params);
        call.enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity entity) {
                setProgressShown(false);
                Gson gson = new Gson();
                // entity.data has no concrete type here, so it is written back to JSON and parsed
                // again with a TypeToken into OrderInfoData.
                String strCom = gson.toJson(entity.data);
                orderInfoData =
                        new Gson().fromJson(strCom, new TypeToken<OrderInfoEntity.OrderInfoData>() {
                        }.getType());


                // Because addressId is already set after a pick, this redraw keeps the chosen
                // consignee and replaces only the totals, rows and pay details.
                initData();
            }

            @Override
            public void onApiOrHttpFailure(String reason) {
                setProgressShown(false);
                FillOrderPayThirdToDSS_PTActivity1.this.finish();
                UiUtils.showCrouton(mContext, reason);
            }

            @Override
            protected void onApiErrorCode(String message, int errcode) {
                super.onApiErrorCode(message, errcode);
                setProgressShown(false);
                // Only errcode -1 asks the cart to refresh and closes the screen; other codes just
                // hide the progress after the base handling.
                if (errcode == -1) {
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext, message);
                    FillOrderPayThirdToDSS_PTActivity1.this.finish();
                }
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity fanXingEntity) {
                super.onApiUnderStockCode(fanXingEntity);
                UiUtils.showCrouton(mContext, "库存不足");
                EventBus.getDefault().post(fanXingEntity);
                FillOrderPayThirdToDSS_PTActivity1.this.finish();
            }
        });
    }

    /**
     * Builds the order from the same shared fields used by the settlement reload. The address,
     * contact and phone come from the settlement until an address is picked. A successful reply
     * does not finish the screen but starts status polling with the reply's nonce.
     */
    private void requestOrderSubmit() {
        initRemark();
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        params.put("nonce", getIntent().getStringExtra("nonce"));
        params.put("dsdDetail", "");
        params.put("dsdProsAmt", "");
        params.put("dsdAddress", address);
        params.put("couponId", "");
        params.put("addressId", addressId);
        params.put("postName", linkMan);
        params.put("postPhone", mobile);
        params.put("deductionSku", deductionSku);
        params.put("colaRemark", colaRemark);
        params.put("platRemark", platOrderRemarkBeans == null ? "" : new Gson().toJson(platOrderRemarkBeans));
        // "x" is the no-coupon value stored locally, so it is sent as an empty string here.
        params.put("rebateGsbIds", TextUtils.equals(mColaCouponIds, "x") ? "" : mColaCouponIds);
        // Strips the trailing comma that getColaGoodsId leaves, e.g. "11,22," becomes "11,22"; an
        // empty list string is sent unchanged.
        if (colaGoodsId.length() > 0) {
            params.put("colaGoodsId", colaGoodsId.substring(0, colaGoodsId.length() - 1));
        } else {
            params.put("colaGoodsId", colaGoodsId);
        }
        if (platGoodsId.length() > 0) {
            params.put("platGoodsId", platGoodsId.substring(0, platGoodsId.length() - 1));
        } else {
            params.put("platGoodsId", platGoodsId);
        }
        params.put("platCouponId", platCouponIdsList == null ? "" : new Gson().toJson(platCouponIdsList));
        // colaPayType is always the constant "HDFK"; the user's actual choice travels in
        // colaPayTypeValue.
        params.put("colaPayType", "HDFK");
        params.put("colaPayTypeValue", colaPayTypeValue);
        params.put("platPayType", "");
        params.put("payModel", AppContext.getInstance().getPayMode());
        if (getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS")!=null){
            params.put("noCartFlag", "1");//无需从购物车加载处理
            List shopcartPros = (List) getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS");
            params.put("detail", new Gson().toJson(shopcartPros));
        }
        // Any non-empty "suggest" extra adds location "SO" to the submit.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("suggest"))) {
            params.put("location", "SO");
        }

        Call<OrderSubSuccessEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSubmit.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderSubSuccessEntity entity) {
                setProgressShown(false);
                //下单中
                findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                // The submit button stays disabled and the pending notice visible while the
                // status is polled.
                findViewById(R.id.btn_order_sub).setEnabled(false);
                ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");
                requestOrderCreateStatus(entity);
            }

            @Override
            public void onApiOrHttpFailure(String reason) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, reason);
                findViewById(R.id.btn_order_sub).setEnabled(true);
            }

            @Override
            protected void onApiErrorCode(String message, int errcode) {
                super.onApiErrorCode(message, errcode);
                // errcode -1 refreshes the cart and closes the screen; for other codes the screen
                // stays open.
                if (errcode == -1) {
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext, message);
                    FillOrderPayThirdToDSS_PTActivity1.this.finish();
                }
            }
        });
    }

    /**
     * Polls the creation status by the nonce returned from the submit. entityLoc is captured by
     * each retry so that its nextMsg and successMsg can still be forwarded to the next screen
     * however many polls it takes.
     */
    private void requestOrderCreateStatus(final OrderSubSuccessEntity entityLoc) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("nonce", entityLoc.data.nonce);
        Call<FanXingEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderCreateStatusNew.class).getCall(map);
        call.enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity entity) {
                setProgressShown(false);
                Gson gson = new Gson();
                // The whole reply, not just data, is round-tripped through JSON so that its data
                // can be read as OrderCreateStatusRespEntity fields such as popup and orderId.
                String strCom = gson.toJson(entity);
                final OrderCreateStatusRespEntity orderCreateStatusRespEntity =
                        new Gson().fromJson(strCom, new TypeToken<OrderCreateStatusRespEntity>() {
                        }.getType());
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                // A success with no data only hides the pending notice and enables the submit
                // button again. It neither leaves the screen nor posts the refresh events.
                if (entity.data == null) {
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    return;
                }

                // Three refresh events are posted before leaving, so other screens update as soon
                // as the order exists.
                EventBus.getDefault().post("refresh_cart_list");
                EventBus.getDefault().post("pro_detail_finish");
                EventBus.getDefault().post("event_refresh_count");

                // popup 为 "0" 跳下单成功页，否则跳支付方式选择页
                if (TextUtils.equals(orderCreateStatusRespEntity.data.popup, "0")) {
                    Intent intent = new Intent(FillOrderPayThirdToDSS_PTActivity1.this, OrderSubSuccessActivity.class);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    startActivity(intent);
                    FillOrderPayThirdToDSS_PTActivity1.this.finish();
                }else {
                    Intent intent = new Intent(FillOrderPayThirdToDSS_PTActivity1.this, PayTypeSelectActivity.class);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    // Only the pay-type screen gets the new order id; the success screen receives
                    // just the two messages.
                    intent.putExtra("ord_id", orderCreateStatusRespEntity.data.orderId);
                    startActivity(intent);
                    FillOrderPayThirdToDSS_PTActivity1.this.finish();
                }
            }

            @Override
            protected void onApiUnderOrderQueryCode(FanXingEntity entity) {
                super.onApiUnderOrderQueryCode(entity);
                Gson gson = new Gson();
                String strCom = gson.toJson(entity);
                final OrderLoopRequestEntity orderLoopRequestEntity =
                        new Gson().fromJson(strCom, new TypeToken<OrderLoopRequestEntity>() {
                        }.getType());
                if (orderLoopRequestEntity.data.cnQuery == 0) {
                    setProgressShown(false);
                    findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                } else if (orderLoopRequestEntity.data.cnQuery == 1) {
                    // The new Handler is tied to the looper of the thread running this callback,
                    // and polling repeats for as long as the server keeps replying with cnQuery 1,
                    // since there is no client-side retry limit.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestOrderCreateStatus(entityLoc);
                        }
                    }, 3000);
                }
            }

            @Override
            public void onApiOrHttpFailure(String reason) {
                UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                setProgressShown(false);
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                findViewById(R.id.btn_order_sub).setEnabled(true);
            }

            @Override
            protected void onApiErrorCode(String message, int errcode) {
                super.onApiErrorCode(message, errcode);
                UiUtils.showCrouton(mContext, message);
                setProgressShown(false);
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                findViewById(R.id.btn_order_sub).setEnabled(true);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity fanXingEntity) {
                super.onApiUnderStockCode(fanXingEntity);
                setProgressShown(false);

                Gson gson = new Gson();
                String strCom = gson.toJson(fanXingEntity);
                final StockEntity entity =
                        new Gson().fromJson(strCom, new TypeToken<StockEntity>() {
                        }.getType());
                EventBus.getDefault().post("refresh_cart_stock");
                StockChangeHelp.getInstance().setStockResult(entity.data);
                UiUtils.showCrouton(mContext, entity.message);

                FillOrderPayThirdToDSS_PTActivity1.this.finish();
            }
        });
    }

    /**
     * Runs on the main thread because it writes views. Setting addressId here is what stops later
     * initData runs from overwriting the picked consignee with the settlement's one.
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
    public void onClick(View view) {
        if (view.getId() == R.id.address_rl) {
            if (colaGoodsList == null) {
                Intent intent = new Intent(FillOrderPayThirdToDSS_PTActivity1.this, DeliveryAddrActivity.class);
                intent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                startActivity(intent);
            }
        }
        if (view.getId() == R.id.ll_order_pay_detail_layout) {
            // The detail row toggles the breakdown panel, while the close icon below only hides
            // it.
            if (rlMoneyDetail.getVisibility() == View.VISIBLE) {
                rlMoneyDetail.setVisibility(View.GONE);
            } else {
                rlMoneyDetail.setVisibility(View.VISIBLE);
            }
        }
        if (view.getId() == R.id.iv_close_pay_detail) {
            rlMoneyDetail.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.btn_order_sub) {
            requestOrderSubmit();
        }

    }

    /**
     * Opens the coupon picker for one row. For "PLAT", useRuleValue is totalPrice less the row's
     * platCuPrice, which must parse as a number. For other types, totlePrice is totalPrice less
     * prebatePrice, and useRuleValue also subtracts colaMrPrice, with empty values read as "0.00".
     */
    private void goToDjq(String type, String totalPrice, int position) {
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "M");
        intent.putExtra("GOODS_TYPE", type);
        intent.putExtra("pros", new Gson().toJson(orderInfoData.allGoodsList.get(position).pros));
        if (TextUtils.equals(type, "PLAT")) {
            intent.putExtra("plat_price", totalPrice);
            intent.putExtra("totlePrice", totalPrice);
            intent.putExtra("couponId", orderInfoData.allGoodsList.get(position).platCouponIds);
            intent.putExtra("platCouponList", platCouponIdsList == null ? "" : new Gson().toJson(platCouponIdsList));
            intent.putExtra("brandCompanyId", orderInfoData.allGoodsList.get(position).brandCompanyId);

            double price = Double.parseDouble(totalPrice);
            double sub = CalcUtils.sub(price,
                    Double.parseDouble(orderInfoData.allGoodsList.get(position).platCuPrice)
            );
            // Appending to "" gives Java's double form, so a result of 80 is sent as "80.0".
            intent.putExtra("useRuleValue", sub + "");

        } else {
            double v1 = CalcUtils.sub(Double.parseDouble(totalPrice),
                    Double.parseDouble(TextUtils.isEmpty(orderInfoData.allGoodsList.get(position).prebatePrice) ? "0.00" : orderInfoData.allGoodsList.get(position).prebatePrice));

            intent.putExtra("totlePrice", v1 + "");

            intent.putExtra("couponId", orderInfoData.allGoodsList.get(position).mcouponIds);

            double v = CalcUtils.sub(CalcUtils.sub(Double.parseDouble(totalPrice),
                    Double.parseDouble(TextUtils.isEmpty(orderInfoData.allGoodsList.get(position).prebatePrice) ? "0.00" : orderInfoData.allGoodsList.get(position).prebatePrice)),
                    Double.parseDouble(!TextUtils.isEmpty(orderInfoData.allGoodsList.get(position).colaMrPrice) ? orderInfoData.allGoodsList.get(position).colaMrPrice : "0.00")
            );

            intent.putExtra("useRuleValue", v + "");

        }
        // Every call sends the row's product coupon ids, whatever the type; amt below is added
        // only for "COLA".
        intent.putExtra("PRD_COUPON_IDS", orderInfoData.allGoodsList.get(position).pcouponIds);
        if (TextUtils.equals(type, "COLA")) {
            intent.putExtra("amt", (orderInfoData.allGoodsList.get(position).mrebateCount + orderInfoData.allGoodsList.get(position).prebateCount) + "");
        }
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * Hands the voucher lists, the current selection and the usable and unusable counts of the
     * clicked cola row to the voucher screen; the counts are sent as strings.
     */
    private void goToDSSDjq(int position) {
        Intent intent = new Intent(getActivity(), FillOrderColaUseCouponActivity.class);
        intent.putExtra("canUseVoucher", orderInfoData.allGoodsList.get(position).canUseVoucher);
        intent.putExtra("noCanUseVoucher", orderInfoData.allGoodsList.get(position).noCanUseVoucher);
        intent.putExtra("selectVoucher", orderInfoData.allGoodsList.get(position).selectVoucher);
        intent.putExtra("use", orderInfoData.allGoodsList.get(position).canUseNum + "");
        intent.putExtra("un_use", orderInfoData.allGoodsList.get(position).noCanUseNum + "");
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * Opens the "P" coupon picker. totlePrice is totalPrice less colaMrPrice, and useRuleValue
     * further subtracts prebatePrice; empty prices count as "0.00", and the result goes out in
     * double form, e.g. "80.0".
     */
    private void goToCpj(String type, String totalPrice, int position) {
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "P");
        intent.putExtra("GOODS_TYPE", type);
        //减去打底价得到门店的总价
        double v = CalcUtils.sub(Double.parseDouble(totalPrice), Double.parseDouble(TextUtils.isEmpty(orderInfoData.allGoodsList.get(position).colaMrPrice) ? "0.00" : orderInfoData.allGoodsList.get(position).colaMrPrice));

        intent.putExtra("totlePrice", v + "");

        double v1 = CalcUtils.sub(CalcUtils.sub(Double.parseDouble(totalPrice),
                Double.parseDouble(TextUtils.isEmpty(orderInfoData.allGoodsList.get(position).colaMrPrice) ? "0.00" : orderInfoData.allGoodsList.get(position).colaMrPrice)),
                Double.parseDouble(!TextUtils.isEmpty(orderInfoData.allGoodsList.get(position).prebatePrice) ? orderInfoData.allGoodsList.get(position).prebatePrice : "0.00")
        );

        intent.putExtra("useRuleValue", v1 + "");
        intent.putExtra("pros", new Gson().toJson(orderInfoData.allGoodsList.get(position).pros));
        intent.putExtra("couponId", orderInfoData.allGoodsList.get(position).pcouponIds);
        intent.putExtra("amt", (orderInfoData.allGoodsList.get(position).mrebateCount + orderInfoData.allGoodsList.get(position).prebateCount) + "");
        UiUtils.startActivity(getActivity(), intent);
    }


    /**
     * Joins the cola goods ids with a comma after each one, e.g. ids 11 and 22 give "11,22,"; a
     * null or empty list leaves "".
     */
    private void getColaGoodsId() {
        colaGoodsId = "";
        if (colaGoodsList != null) {
            for (int i = 0; i < colaGoodsList.size(); i++) {
                colaGoodsId = colaGoodsId + colaGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }

    private void getPlatGoodsId() {
        platGoodsId = "";
        if (platGoodsList != null) {
            for (int i = 0; i < platGoodsList.size(); i++) {
                platGoodsId = platGoodsId + platGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }

    /**
     * Pairs with the registration in onCreate, so that no event reaches this screen after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
