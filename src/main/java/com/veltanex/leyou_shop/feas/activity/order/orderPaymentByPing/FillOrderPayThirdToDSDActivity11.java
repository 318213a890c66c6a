/*
 * Runs an order-confirmation screen that splits settled goods into delivery ("COLADSD") groups and
 * other goods, shows prices, coupons, gifts and address, and submits the order. onCreate reads the
 * settlement and two optional goods lists from the intent; initViews wires the views, and initData
 * splits the goods, fills the lists and labels, and seeds the address, date and coupon state.
 * Coupon events update platCouponIdsList or mPlatCouponIds and call requestOrderInialData, which
 * settles again and reruns initData on a fresh OrderInfoData. Picking an address or date reruns
 * the delivery price trial. Submit builds the delivery list and id strings, then calls
 * requestSubOrder, and a code 0 reply starts requestOrderCreateStatus polling.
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderFlActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderPlatUseCouponActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderToPlatListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.OrderInfoByDSDAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.OrderInfoPayDetailAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.PlatFreesGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.event.FirstEvent;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.bean.PlatCouponIdBean;
import com.veltanex.leyou_shop.feas.network.bean.PlatOrderRemarkBean;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.CreditQueryRespEntity;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderCreateStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderLoopRequestEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderSubSuccessEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatFreePro;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.response.TestOrderEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both click interfaces. onClick serves the view ids wired in initViews, and
 * onItemChildClick serves the trial and balance buttons inside rows of the order list adapter.
 */
public class FillOrderPayThirdToDSDActivity11 extends BaseHttpActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    
    /**
     * The three extras are read before initViews because initViews picks section visibility from
     * platGoodsList and initData dereferences orderInfoData. A null colaGoodsList or platGoodsList
     * means that kind of goods is absent from this order. The EventBus registration here is paired
     * with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_dsd_layout_pay_third11);
        EventBus.getDefault().register(this);
        setActionBarTitle("提交订单");
        orderInfoData = (OrderInfoEntity.OrderInfoData) getIntent().getSerializableExtra("cart_goods");
        colaGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("cola_goods");
        platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Runs on the main thread because it writes views. It fills the contact, phone and address
     * labels from the chosen address and stores the id, name, phone and address that
     * requestSubOrder sends as addressId, postName, postPhone and dsdAddress. It does not reload
     * the settlement, so prices stay as they were. Once selectAddressId is non-empty, later
     * initData passes without delivery goods keep these values instead of the settlement's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AddressSelectEvent event) {
        /* 这里是收到的消息 event就是订阅的消息 */
        consigneeAddress.setText(event.addr.address);
        linkPhone.setText(event.addr.phone);
        linkMan.setText(event.addr.name);
        consigneeAddress.setText(event.addr.address);
        selectAddressId = event.addr.id;
        linkManString = event.addr.name;
        mobile = event.addr.phone;
        selectAddress = event.addr.address;
    }
    
    /**
     * Declared without a thread mode, so EventBus delivers it on the posting thread. For a "G_M"
     * event that is not a cola target, it writes the chosen coupon id into platCouponIdsList for
     * the brand recorded in checkBrandId. A "G_P" event changes no state.
     */
    @Subscribe
    public void onEvent(FirstEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            if (TextUtils.equals("G_M", event.getKey())) {
                if (!event.getIsColaTarget()) {
                    for (int i = 0; i < platCouponIdsList.size(); i++) {
                        // Every entry whose brandCompanyId equals checkBrandId gets the same
                        // coupon id, and entries for other brands keep theirs. checkBrandId is set
                        // when a coupon row is tapped in the order list.
                        if (platCouponIdsList.get(i).brandCompanyId.equals(checkBrandId)) {
                            platCouponIdsList.get(i).brandCouponId = event.getId();
                        }
                    }
                }
            } else if (TextUtils.equals("G_P", event.getKey())) {
                //平台优惠券 暂无处理
                event.getIsColaTarget();
            }
        }
        // Sits outside the message and key checks, so any FirstEvent, even one with an empty
        // message or an unknown key, triggers a fresh settlement request.
        requestOrderInialData();
    }
    
    private TextView customName;
    private TextView linkPhone;
    private TextView linkMan;
    private TextView consigneeAddress;
    private TextView distributionTime;
    
    private TextView tvOrderMoney;
    private TextView tvOnlinePayMoney;
    private LinearLayout orderPayDetailLayout;
    private RelativeLayout rlMoneyDetail;
    private RelativeLayout llDetailLayout;
    private ImageView ivArrow;
    private TextView tvCheckMoneyDetail;
    private ImageView ivClosePayDetail;
    private TextView tvOrderAmount;
    private TextView tvOrderColaMoney;
    private LinearLayout llColaOrderAmount, llDingdanzonge;
    private LinearLayout llOnlinePayLayout;
    private RecyclerView recPlatProductListOnline, recPlatZengPin;
    private FillOrderToPlatListAdapter platListAdapterOnlinePay;
    private TextView tvAmountDjqPlat, tvProductCouponPlat, tvAmountCpqPlat, tvDjqColaStatusPlat;
    private EditText etRemarkPlat;
    private TextView tvPlatTotal, tvPlatZengpin;
    private LinearLayout llPlatLayout;
    private TextView tvOrderAmountTotal;
    //地址选择配置
    private List<String> addressString;
    /**
     * Index into dsdUserInfo.addressList of the chosen delivery address. It starts at 0 and
     * survives reloads, so initData and the reopened picker use the same entry.
     */
    private int optionAddress = 0;
    /**
     * Index into dsdUserInfo.deliveryTimeList of the chosen date. Like optionAddress, it starts at
     * 0 and survives reloads.
     */
    private int optionTime = 0;
    private TestOrderEntity testData;
    private List<TestOrderEntity.ProItem> itemData;
    /**
     * Per-brand coupon choices handed back by the order list adapter's coupon callback. onEvent
     * edits them, and goToDjq sends them to the coupon screen as JSON, or "" while still null.
     */
    private List<PlatCouponIdBean> platCouponIdsList;
    private List<PlatOrderRemarkBean> platOrderRemarkBeans;//获取平台备注
    private String colaRemark;
    /**
     * Current settlement. Each successful requestOrderInialData replaces it with a newly parsed
     * object, while initData, the price trial and the balance query change its contents in place.
     */
    private OrderInfoEntity.OrderInfoData orderInfoData;
    private OrderInfoByDSDAdapter orderInfoByDSDAdapter;
    private OrderInfoPayDetailAdapter orderInfoPayDetailAdapter;
    
    
    /**
     * Key of a boolean intent extra. When true and no suggested-goods list is present,
     * requestSubOrder tags the order with orderSource "KHJY" and a recommendCode.
     */
    public static final String IS_FROM_SHOPCART_ORDER_SUGGEST = "FillOrderPayThirdToDSDActivity11_IS_FROM_SHOPCART_ORDER_SUGGEST";
    /**
     * Filled by getColaGoodsId as ids each followed by a comma. requestSubOrder strips the final
     * comma before sending.
     */
    private String colaGoodsId = "";//可乐商品id
    private String platGoodsId = "";//平台商品id
    private List<ShoppingCartProEvent> colaGoodsList;
    /**
     * Rebuilt by getDSDList on each submit. requestSubOrder sends it as dsdDetail JSON and its
     * size as dsdProsAmt.
     */
    private List<ShoppingCartProEvent> colaSubList;//可乐配送商品
    private List<ShoppingCartProEvent> platGoodsList;
    private List<ShoppingCartProEvent> platGoodsYrd;
    /**
     * Delivery-goods price from the latest successful trial. It stays "0.00" until
     * requestOrderTest succeeds, survives settlement reloads, and is added into the bottom total
     * by initBottomMoney.
     */
    private String orderColaTotalPrice = "0.00";
    
    private String linkManString;
    private String mobile;
    private String selectAddressId;
    /**
     * streetNum of the chosen delivery address. It is sent as addressNum by both the settlement
     * and the trial requests.
     */
    private String addressNum;
    /**
     * Chosen delivery date text, sent as ddate to settlement and trial and as dsdDeliveryTime on
     * submit.
     */
    private String psDate;
    /**
     * Sent as platCouponId by settlement and submit. initCoupons seeds it from the settlement's
     * platCouponIds after every initData pass, and onColaCouponEvent replaces it before a reload.
     */
    private String mPlatCouponIds;
    /**
     * Set to true by the first successful trial, and no shown code sets it back. Once true,
     * getDSDList keeps only trial items with positive quantity and price.
     */
    private boolean isTestCalcOK = false;
    private String selectAddress;
    /**
     * Brand of the last order row whose coupon entry was tapped. onEvent uses it to pick which
     * platCouponIdsList entries receive a coupon id.
     */
    private String checkBrandId;
    private PlatFreesGoodsListAdapter platZengPinAdapter;
    private List<PlatFreePro> platFreePros;
    
    /**
     * Every view lookup and adapter must exist before initData runs at the end, because initData
     * fills these adapters and labels directly.
     */
    private void initViews() {
        customName = findViewById(R.id.custom_name);
        linkPhone = findViewById(R.id.link_phone);
        linkMan = findViewById(R.id.link_man);
        consigneeAddress = findViewById(R.id.consignee_address);
        distributionTime = findViewById(R.id.distribution_time);
        tvOrderMoney = findViewById(R.id.tv_order_money);
        tvOnlinePayMoney = findViewById(R.id.tv_online_pay_money);
        orderPayDetailLayout = findViewById(R.id.ll_order_pay_detail_layout);
        rlMoneyDetail = findViewById(R.id.rl_money_detail);
        ivClosePayDetail = findViewById(R.id.iv_close_pay_detail);
        tvOrderAmount = findViewById(R.id.tv_order_amount);
        llColaOrderAmount = findViewById(R.id.ll_cola_dingdanzonge);
        llDingdanzonge = findViewById(R.id.ll_dingdanzonge);
        llOnlinePayLayout = findViewById(R.id.ll_online_pay_layout);
        tvOrderColaMoney = findViewById(R.id.tv_order_cola_money);
        llPlatLayout = findViewById(R.id.plat_layout);
        recPlatProductListOnline = findViewById(R.id.order_pt_recycle_online_pay);
        tvPlatZengpin = findViewById(R.id.tv_plat_zengpin);
        recPlatZengPin = findViewById(R.id.order_pt_recycle_zeng_pin);
        // The overridden layout manager refuses vertical scrolling, so the gift list does not
        // scroll on its own. The product list below uses the same setup.
        recPlatZengPin.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tvDjqColaStatusPlat = findViewById(R.id.tv_djq_plat_status);
        tvProductCouponPlat = findViewById(R.id.product_coupon_plat);
        tvAmountDjqPlat = findViewById(R.id.tv_djq_money_plat);
        tvAmountCpqPlat = findViewById(R.id.tv_cpj_money_plat);
        etRemarkPlat = findViewById(R.id.et_remark_plat);
        tvPlatTotal = findViewById(R.id.tv_plat_total);
        recPlatProductListOnline.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        platListAdapterOnlinePay = new FillOrderToPlatListAdapter(FillOrderPayThirdToDSDActivity11.this);
        recPlatProductListOnline.setAdapter(platListAdapterOnlinePay);
        tvDjqColaStatusPlat.setOnClickListener(this);
        // The cpj_layout_plat row is hidden on every pass and nothing in this class shows it
        // again.
        findViewById(R.id.cpj_layout_plat).setVisibility(View.GONE);
        tvOrderAmountTotal = findViewById(R.id.tv_order_total_amount);
        findViewById(R.id.btn_order_sub).setOnClickListener(this);
        ivClosePayDetail.setOnClickListener(this);
        orderPayDetailLayout.setOnClickListener(this);
        distributionTime.setOnClickListener(this);
        consigneeAddress.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.order_info_recycle);
        RecyclerView detailRecycle = findViewById(R.id.rv_order_pay_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailRecycle.setLayoutManager(new LinearLayoutManager(this));
        
        // A null platGoodsList means only delivery goods are being ordered. Only the delivery
        // total is shown, and the combined total, the online-pay row and the pay-detail toggle are
        // hidden.
        if (platGoodsList == null) {
            //显示总额
            llColaOrderAmount.setVisibility(View.VISIBLE);
            llDingdanzonge.setVisibility(View.GONE);
            llOnlinePayLayout.setVisibility(View.GONE);
            orderPayDetailLayout.setVisibility(View.GONE);
        } else {
            llColaOrderAmount.setVisibility(View.GONE);
            llDingdanzonge.setVisibility(View.VISIBLE);
            llOnlinePayLayout.setVisibility(View.VISIBLE);
        }
        
        orderInfoByDSDAdapter = new OrderInfoByDSDAdapter(mContext);
        recyclerView.setAdapter(orderInfoByDSDAdapter);
        
        orderInfoPayDetailAdapter = new OrderInfoPayDetailAdapter(mContext);
        detailRecycle.setAdapter(orderInfoPayDetailAdapter);
        
        initData();
    }
    
    /**
     * Moves every goods group whose type is not "COLADSD" from allGoodsList into allGoodsListPlat,
     * leaving only delivery groups in allGoodsList for the order list adapter. The rest fills
     * labels, the address and date state, coupon listeners, the gift list and the coupon status
     * from the current orderInfoData. It runs after initViews and again after each settlement
     * reload.
     */
    private void initData() {
        //整合差异goods列表
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (!TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "COLADSD")) {
                //配送之外的
                orderInfoData.allGoodsListPlat.add(orderInfoData.allGoodsList.get(i));
                // The decrement re-checks the index that the next element slid into after removal.
                // For types [PLAT, PLAT, COLADSD], i=0 moves the first, the second shifts to 0,
                // and i-- makes the loop revisit 0, so both PLAT groups move and COLADSD stays.
                orderInfoData.allGoodsList.remove(i);
                i--;
            }
        }
        orderInfoByDSDAdapter.replaceData(orderInfoData.allGoodsList);
        orderInfoPayDetailAdapter.replaceData(orderInfoData.payDetails);
        orderInfoByDSDAdapter.clearList();
        orderInfoByDSDAdapter.setOnItemChildClickListener(this);
        tvOrderAmount.setText(orderInfoData.orderTotalPrice);
        // Uses orderColaTotalPrice as last set by a trial, so after a reload the bottom total
        // still includes the earlier delivery price.
        initBottomMoney();
        //订单详情
        if (colaGoodsList != null) {
            //存在可乐
            findViewById(R.id.distribution_layout).setVisibility(View.VISIBLE);
            // With delivery goods but no dsdUserInfo, it shows an error and returns. This skips
            // the address and date setup, coupon listeners, the platform list, gifts and coupon
            // label for this pass, and leaves mPlatCouponIds unchanged.
            if (orderInfoData.dsdUserInfo == null) {
                UiUtils.showCrouton(mContext, "dsdUserInfo异常");
                return;
            }
            // Null or empty fields are shown as an empty string rather than the text "null".
            customName.setText(TextUtils.isEmpty(orderInfoData.dsdUserInfo.userName) ? "" : orderInfoData.dsdUserInfo.userName);
            linkPhone.setText(TextUtils.isEmpty(orderInfoData.dsdUserInfo.phone) ? "" : orderInfoData.dsdUserInfo.phone);
            linkMan.setText(TextUtils.isEmpty(orderInfoData.linkMan) ? "" : orderInfoData.linkMan);
            addressString = new ArrayList<>();
            // addressString keeps addressList order, so a picker index options1 maps directly to
            // addressList.get(options1).
            for (int i = 0; i < orderInfoData.dsdUserInfo.addressList.size(); i++) {
                addressString.add(orderInfoData.dsdUserInfo.addressList.get(i).street);
            }
            // An empty selectAddress means no address has been chosen or loaded yet. In that case
            // the first address's street becomes the value sent at submit, while the label prefers
            // dsdUserInfo.address when it is non-empty.
            if (TextUtils.isEmpty(selectAddress)) {
                selectAddress = orderInfoData.dsdUserInfo.addressList.get(0).street;
                consigneeAddress.setText(TextUtils.isEmpty(orderInfoData.dsdUserInfo.address) ? orderInfoData.dsdUserInfo.addressList.get(0).street : orderInfoData.dsdUserInfo.address);
            } else {
                consigneeAddress.setText(selectAddress);
            }
            // Like the displayed address, the picked address and date (the first entries until a
            // pick) are kept across reloads, as are the shown contact and phone sent at submit.
            addressNum = orderInfoData.dsdUserInfo.addressList.get(optionAddress).streetNum;
            selectAddressId = addressNum;
            psDate = orderInfoData.dsdUserInfo.deliveryTimeList.get(optionTime);
            distributionTime.setText(psDate);
            linkManString = orderInfoData.linkMan;
            mobile = orderInfoData.dsdUserInfo.phone;
        } else {
            //不存在可乐
            findViewById(R.id.distribution_layout).setVisibility(View.GONE);
            customName.setText(TextUtils.isEmpty(orderInfoData.userName) ? "" : orderInfoData.userName);
            // An address picked from the address list (selectAddressId) is kept across reloads,
            // with its contact and phone; only until then does the settlement's own one show.
            if (TextUtils.isEmpty(selectAddressId)) {
                linkPhone.setText(TextUtils.isEmpty(orderInfoData.mobile) ? "" : orderInfoData.mobile);
                linkMan.setText(TextUtils.isEmpty(orderInfoData.linkMan) ? "" : orderInfoData.linkMan);
                consigneeAddress.setText(TextUtils.isEmpty(orderInfoData.address) ? "请选择地址" : orderInfoData.address);
                selectAddress = orderInfoData.address;
                linkManString = orderInfoData.linkMan;
                mobile = orderInfoData.mobile;
            }
        }
        // The adapter hands back the whole per-brand coupon list, which is stored as-is for
        // onEvent and goToDjq.
        OrderInfoByDSDAdapter.OnCouponBackListener backListener = new OrderInfoByDSDAdapter.OnCouponBackListener() {
            
            @Override
            public void onPlatCouponClick(List<PlatCouponIdBean> list, int pos) {
                // Replaces the reference rather than copying, so later edits in onEvent act on the
                // same list the adapter passed.
                platCouponIdsList = list;
            }
            
            @Override
            public void onColaCouponClick(String id, String message,int pos) {
            
            }
        };
        orderInfoByDSDAdapter.setOnCouponBackListener(backListener);
        
        // pos indexes allGoodsList, which after the split holds only delivery groups, in the same
        // order the adapter was given.
        OrderInfoByDSDAdapter.OnCouponCheckListener checkListener = new OrderInfoByDSDAdapter.OnCouponCheckListener() {
            
            @Override
            public void onPlatClick(String type, int pos) {
                // The brand is recorded before the type check, so checkBrandId changes even when
                // the tapped entry is not "DJ".
                checkBrandId = orderInfoData.allGoodsList.get(pos).brandCompanyId;
                if (TextUtils.equals(type, "DJ")) {
                    goToDjq("PLAT", orderInfoData.allGoodsList.get(pos).totlePrice, pos);
                }
            }
            
            @Override
            public void onColaClick(String type,int pos) {
            }
        };
        orderInfoByDSDAdapter.setOnCouponCheckListener(checkListener);
        //平台订单内容
        tvPlatTotal.setText(orderInfoData.orderTotalPrice);
        tvOrderAmount.setText(orderInfoData.orderTotalPrice);
        // allGoodsListPlat holds the non-delivery groups moved out at the top of this method.
        platListAdapterOnlinePay.replaceData(orderInfoData.allGoodsListPlat);
        orderInfoPayDetailAdapter.replaceData(orderInfoData.payDetails);
        // Hides the gift title and list when there are no gifts. Otherwise it flattens the gift
        // entries into PlatFreePro rows for the gift adapter.
        if (orderInfoData.platFreePros == null || orderInfoData.platFreePros.size() == 0) {
            tvPlatZengpin.setVisibility(View.GONE);
            recPlatZengPin.setVisibility(View.GONE);
        } else {
            platFreePros = new ArrayList<>();
            for (int i = 0; i < orderInfoData.platFreePros.size(); i++) {
                // Type "G" entries expand into one row per gsbProsListDto item, with the entry
                // title as activity name and giftType 1. Any other type becomes a single row with
                // its own name, count and picture and giftType 0. For example, one "G" entry with
                // three items plus one other entry gives four rows.
                if (TextUtils.equals(orderInfoData.platFreePros.get(i).type, "G")) {
                    for (int j = 0; j < orderInfoData.platFreePros.get(i).gsbProsListDto.size(); j++) {
                        PlatFreePro platFreePro = new PlatFreePro();
                        platFreePro.activityName = orderInfoData.platFreePros.get(i).title;
                        platFreePro.couponsName = orderInfoData.platFreePros.get(i).gsbProsListDto.get(j).title;
                        platFreePro.unit = orderInfoData.platFreePros.get(i).unitName;
                        platFreePro.num = orderInfoData.platFreePros.get(i).gsbProsListDto.get(j).amt;
                        platFreePro.giftType = 1;
                        platFreePros.add(platFreePro);
                    }
                } else {
                    PlatFreePro platFreePro = new PlatFreePro();
                    platFreePro.activityName = orderInfoData.platFreePros.get(i).title;
                    platFreePro.name = orderInfoData.platFreePros.get(i).name;
                    platFreePro.num = orderInfoData.platFreePros.get(i).num;
                    platFreePro.unit = orderInfoData.platFreePros.get(i).unitName;
                    platFreePro.picture = orderInfoData.platFreePros.get(i).picture;
                    platFreePro.giftType = 0;
                    platFreePros.add(platFreePro);
                }
            }
            platZengPinAdapter = new PlatFreesGoodsListAdapter(platFreePros);
            recPlatZengPin.setAdapter(platZengPinAdapter);
        }
        // A chosen count takes precedence over an available count. With platCouponCount 0 and
        // platCouponxCount 2 the label reads "可选2张" in red, and with both at 0 it reads "暂无可用" in
        // grey.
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
        // initCoupons runs last, so after every reload mPlatCouponIds is replaced by the
        // settlement's own platCouponIds, even if an event had just set it.
        getPlatGoodsId();
        initCoupons();
    }
    
    /**
     * Copies the server's coupon id string as-is, null included.
     */
    private void initCoupons() {
        mPlatCouponIds = orderInfoData.platCouponIds;
    }
    
    /**
     * The bottom total adds the settlement total and the trial delivery price as doubles and
     * prints them with String.valueOf, so decimals are not fixed. For example, "12.50" plus "0.00"
     * shows "12.5". Both strings must parse as numbers, or Double.parseDouble throws
     * NumberFormatException.
     */
    private void initBottomMoney() {
        tvOrderColaMoney.setText("¥" + orderColaTotalPrice);
        tvOrderMoney.setText(String.valueOf(Double.parseDouble(orderInfoData.orderTotalPrice) + Double.parseDouble(orderColaTotalPrice)));
        tvOnlinePayMoney.setText(orderInfoData.orderOnlineTotalPrice);
    }
    
    /**
     * 初始化备注
     */
    private void initRemark() {
        // Builds a fresh list on each call. Each "PLAT" group adds its brand and remark, with a
        // missing remark sent as "". Any other group type overwrites colaRemark, so with several
        // such groups the last one wins.
        platOrderRemarkBeans = new ArrayList<>();
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "PLAT")) {
                PlatOrderRemarkBean orderRemarkBean = new PlatOrderRemarkBean();
                orderRemarkBean.brandCompanyId = orderInfoData.allGoodsList.get(i).brandCompanyId;
                orderRemarkBean.remark = TextUtils.isEmpty(orderInfoData.allGoodsList.get(i).platRemark) ? "" : orderInfoData.allGoodsList.get(i).platRemark;
                platOrderRemarkBeans.add(orderRemarkBean);
            } else {
                colaRemark = orderInfoData.allGoodsList.get(i).platRemark;
            }
        }
    }
    
    /**
     * The customerId comes from the saved COLA_NUM preference, defaulting to "". On success with
     * data, the balance is stored on orderInfoData and the adapter redraws with it. On success
     * with null data, the server message is shown instead.
     */
    private void requestSpareMoney() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLoanSpareMoneyQuery.class).getCall(params).enqueue(new MyRetrfitCallback<CreditQueryRespEntity>(getActivity()) {
            
            @Override
            public void onApiSuccess(CreditQueryRespEntity entity) {
                setProgressShown(false);
                if (entity.data == null) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                } else {
                    orderInfoData.data = entity.data;
                    orderInfoByDSDAdapter.refreshBalance(true, entity.data);
                    orderInfoByDSDAdapter.notifyDataSetChanged();
                }
            }
            
            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }
    
    /**
     * An empty coupon id is replaced with the marker "x" so the settlement request carries a
     * non-empty platCouponId. The reload then runs initData, and its initCoupons call resets
     * mPlatCouponIds from the reply.
     */
    @Subscribe
    public void onColaCouponEvent(SelectCouponColaEvent event) {
        mPlatCouponIds = event.getId();
        if (TextUtils.isEmpty(mPlatCouponIds)){
            mPlatCouponIds = "x";
        }
        requestOrderInialData();
    }
    
    /**
     * initRemark runs first so colaRemark and platRemark reflect the current groups before they go
     * into params. The progress overlay stays up until one of the callbacks below hides it.
     */
    private void requestOrderInialData() {
        initRemark();
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        // The nonce is taken from the intent extra. Only when that extra is empty is
        // BizUtil.getNonce called.
        if (TextUtils.isEmpty(getIntent().getStringExtra("nonce"))) {
            BizUtil.getNonce(this, new BizCallback() {
                @Override
                public void onSuccess(String data) {
                    params.put("nonce", getIntent().getStringExtra("nonce"));
                }
                
                @Override
                public void onFail(String errMsg) {
                    UiUtils.showCrouton(mContext, errMsg);
                }
            });
        } else {
            params.put("nonce", getIntent().getStringExtra("nonce"));
        }
        
        params.put("addressNum", addressNum);
        params.put("ddate", psDate);
        params.put("lgort", AppContext.getInstance().getDSDDeliveryNo());
        params.put("colaRemark", colaRemark);
        // Null lists are sent as "" instead of the JSON text "null". The same applies to the two
        // goods lists below.
        params.put("platRemark", platOrderRemarkBeans == null ? "" : new Gson().toJson(platOrderRemarkBeans));
        params.put("platCouponId", mPlatCouponIds);
        params.put("colaGoodsList", colaGoodsList == null ? "" : new Gson().toJson(colaGoodsList));
        params.put("platGoodsList", platGoodsList == null ? "" : new Gson().toJson(platGoodsList));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiSettleBrand.class).getCall(params).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            
            @Override
            public void onApiSuccess(FanXingEntity entity) {
                setProgressShown(false);
                // Re-serializes entity.data and parses it as OrderInfoData, replacing the previous
                // settlement object entirely. initData then splits and displays the new one.
                final String json = new Gson().toJson(entity.data);
                orderInfoData = new Gson().fromJson(json, new TypeToken<OrderInfoEntity.OrderInfoData>() {
                }.getType());
                initData();
            }
            
            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                // Any network or API failure closes the screen instead of leaving stale prices on
                // display.
                finish();
                UiUtils.showCrouton(mContext, errorMsg);
            }
            
            @Override
            protected void onApiErrorCode(String errorMsg, int code) {
                super.onApiErrorCode(errorMsg, code);
                setProgressShown(false);
                // Only -1 gets handling here beyond the superclass: the cart is told to refresh
                // and the screen closes. Other codes only hide the progress overlay.
                if (code == -1) {
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext, errorMsg);
                    finish();
                }
            }
            
            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                // On a stock shortage the reply entity is posted on EventBus for other screens and
                // this screen closes.
                super.onApiUnderStockCode(entity);
                UiUtils.showCrouton(mContext, "库存不足");
                EventBus.getDefault().post(entity);
                finish();
            }
        });
    }
    
    
    /**
     * Reruns the delivery price trial for the current addressNum and psDate and writes the results
     * into the delivery group. It is triggered by the address and date pickers and by the trial
     * button in the order list.
     */
    private void requestOrderTest() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(getIntent().getStringExtra("nonce"))) {
            BizUtil.getNonce(this, new BizCallback() {
                @Override
                public void onSuccess(String data) {
                    params.put("nonce", getIntent().getStringExtra("nonce"));
                }
                
                @Override
                public void onFail(String errMsg) {
                    UiUtils.showCrouton(mContext, errMsg);
                }
            });
        } else {
            params.put("nonce", getIntent().getStringExtra("nonce"));
        }
        
        // A serialized value equal to "null" (a null list) is sent as an empty string, matching
        // the Gson branch in requestOrderInialData.
        params.put("colaGoodsList", TextUtils.equals(JsonUtil.toJson(colaGoodsList), "null") ? "" : JsonUtil.toJson(colaGoodsList));
        params.put("platGoodsList", TextUtils.equals(JsonUtil.toJson(platGoodsList), "null") ? "" : JsonUtil.toJson(platGoodsList));
        params.put("addressNum", addressNum);
        params.put("ddate", psDate);
        params.put("lgort", AppContext.getInstance().getDSDDeliveryNo());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaPriceCalcTest.class).getCall(params).enqueue(new MyRetrfitCallback<TestOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TestOrderEntity entity) {
                setProgressShown(false);
                // Setting isTestCalcOK here makes getDSDList filter items on the next submit.
                isTestCalcOK = true;
                orderInfoByDSDAdapter.refreshTextType(true);
                testData = entity;
                itemData = entity.data.items;
                // Copies the trial figures only into the first "COLADSD" group, because of the
                // break. orderColaTotalPrice becomes ordprice, so with ordprice "30.00" and
                // orderTotalPrice "100" the bottom total then shows "130.0".
                for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
                    if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "COLADSD")) {
                        //存在可乐
                        orderInfoData.allGoodsList.get(i).items = entity.data.items;
                        orderInfoData.allGoodsList.get(i).tpPrds = entity.data.tpPrds;
                        orderInfoData.allGoodsList.get(i).kpprice = entity.data.kpprice;
                        orderInfoData.allGoodsList.get(i).jszkprice = entity.data.jszkprice;
                        orderInfoData.allGoodsList.get(i).hbprice = entity.data.hbprice;
                        orderInfoData.allGoodsList.get(i).pxyjprice = entity.data.pxyjprice;
                        orderInfoData.allGoodsList.get(i).ordprice = entity.data.ordprice;
                        orderInfoData.allGoodsList.get(i).tonnage = entity.data.tonnage;
                        orderInfoData.allGoodsList.get(i).message = entity.data.message;
                        orderColaTotalPrice = entity.data.ordprice;
                        break;
                    }
                }
                // Refreshes the bottom totals after orderColaTotalPrice changes, then redraws the
                // order list with the copied figures.
                initBottomMoney();
                orderInfoByDSDAdapter.notifyDataSetChanged();
            }
            
            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }
    
    /**
     * 整理可乐配送商品列表
     */
    private void getDSDList() {
        // Starts from an empty list, so with no groups it stays empty rather than null.
        // requestSubOrder then sends dsdDetail "[]" and dsdProsAmt "0".
        colaSubList = new ArrayList<>();
        if (orderInfoData.allGoodsList == null || orderInfoData.allGoodsList.size() <= 0) {
            return;
        }
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (orderInfoData.allGoodsList.get(i).type.equals("COLADSD")) {
                if (orderInfoData.allGoodsList.get(i).items != null && orderInfoData.allGoodsList.get(i).items.size() > 0) {
                    for (int j = 0; j < orderInfoData.allGoodsList.get(i).items.size(); j++) {
                        // After a successful trial, an item is kept only if cumCfQty and netPrice
                        // are non-null and both parse above 0. For example, qty "2" at "5.0" is
                        // kept and qty "0" is dropped. Before any trial every item is copied
                        // as-is. Both strings must parse as doubles, or parseDouble throws.
                        if (isTestCalcOK) {
                            if (orderInfoData.allGoodsList.get(i).items.get(j).cumCfQty != null && orderInfoData.allGoodsList.get(i).items.get(j).netPrice != null && Double.parseDouble(orderInfoData.allGoodsList.get(i).items.get(j).netPrice) > 0 && Double.parseDouble(orderInfoData.allGoodsList.get(i).items.get(j).cumCfQty) > 0) {
                                ShoppingCartProEvent shoppingCartProEvent = new ShoppingCartProEvent();
                                shoppingCartProEvent.setAmt(orderInfoData.allGoodsList.get(i).items.get(j).cumCfQty);
                                shoppingCartProEvent.setId(orderInfoData.allGoodsList.get(i).items.get(j).id);
                                shoppingCartProEvent.setPrice(orderInfoData.allGoodsList.get(i).items.get(j).netPrice);
                                colaSubList.add(shoppingCartProEvent);
                            }
                        } else {
                            ShoppingCartProEvent shoppingCartProEvent = new ShoppingCartProEvent();
                            shoppingCartProEvent.setAmt(orderInfoData.allGoodsList.get(i).items.get(j).cumCfQty);
                            shoppingCartProEvent.setId(orderInfoData.allGoodsList.get(i).items.get(j).id);
                            shoppingCartProEvent.setPrice(orderInfoData.allGoodsList.get(i).items.get(j).netPrice);
                            colaSubList.add(shoppingCartProEvent);
                        }
                        
                    }
                } else {
                    // Groups without trial items fall back to their pros list, copying num, id and
                    // price.
                    for (int j = 0; j < orderInfoData.allGoodsList.get(i).pros.size(); j++) {
                        ShoppingCartProEvent shoppingCartProEvent = new ShoppingCartProEvent();
                        shoppingCartProEvent.setAmt(orderInfoData.allGoodsList.get(i).pros.get(j).num);
                        shoppingCartProEvent.setId(orderInfoData.allGoodsList.get(i).pros.get(j).id);
                        shoppingCartProEvent.setPrice(orderInfoData.allGoodsList.get(i).pros.get(j).price);
                        colaSubList.add(shoppingCartProEvent);
                    }
                }
            }
        }
    }
    
    /**
     * 获取可乐商品id
     */
    private void getColaGoodsId() {
        // Resets the string first so repeated submits do not accumulate ids. For example, goods 11
        // and 12 give "11,12,", which requestSubOrder trims to "11,12".
        colaGoodsId = "";
        if (colaGoodsList != null) {
            for (int i = 0; i < colaGoodsList.size(); i++) {
                colaGoodsId += colaGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }
    
    /**
     * Same pattern as getColaGoodsId for the platform list. It is also called from initData, but
     * submit rebuilds it just before sending.
     */
    private void getPlatGoodsId() {
        platGoodsId = "";
        if (platGoodsList != null) {
            for (int i = 0; i < platGoodsList.size(); i++) {
                platGoodsId += platGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }
    
    /**
     * Each branch is a separate if, so a view id matches at most one of them. Pickers and coupon
     * screens change state that later requests read.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_order_pay_detail_layout) {
            if (rlMoneyDetail.getVisibility() == View.VISIBLE) {
                rlMoneyDetail.setVisibility(View.GONE);
            } else {
                rlMoneyDetail.setVisibility(View.VISIBLE);
            }
        }
        if (v.getId() == R.id.consignee_address) {
            //地址选择器
            if (colaGoodsList == null){
                //不包含可乐
                Intent intent = new Intent(this, DeliveryAddrActivity.class);
                // Without delivery goods, the address list screen opens in select mode instead of
                // the street picker.
                intent.putExtra("type","DeliveryAddrActivity_MODE_SELECT");
                startActivity(intent);
                return;
            }
            // options1 indexes both addressString and dsdUserInfo.addressList, which initData
            // built in the same order.
            OptionsPickerView addressPicker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    addressNum = orderInfoData.dsdUserInfo.addressList.get(options1).streetNum;
                    selectAddress = addressString.get(options1).trim();
                    consigneeAddress.setText(orderInfoData.dsdUserInfo.addressList.get(options1).street);
                    // The trial reads addressNum, which is set above before the call.
                    // optionAddress and selectAddressId are not read by the trial, so they can be
                    // updated afterwards.
                    requestOrderTest();
                    optionAddress = options1;
                    selectAddressId = orderInfoData.dsdUserInfo.addressList.get(optionAddress).streetNum;
                }
            }).setCyclic(false, false, false).setTitleSize(10).build();
            // Reopens the picker on the previously chosen entry.
            addressPicker.setSelectOptions(optionAddress);
            addressPicker.setPicker(addressString);
            addressPicker.show();
        }
        // The chosen index is kept in optionTime, so initData reselects the same date after a
        // reload and the picker reopens on it.
        if (v.getId() == R.id.distribution_time) {
            //配送时间选择器
            OptionsPickerView timePicker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    distributionTime.setText(orderInfoData.dsdUserInfo.deliveryTimeList.get(options1));
                    // psDate is set before the trial call because the trial sends it as ddate.
                    psDate = orderInfoData.dsdUserInfo.deliveryTimeList.get(options1);
                    requestOrderTest();
                    optionTime = options1;
                }
            }).setTitleSize(12).setCyclic(false, false, false).build();
            timePicker.setSelectOptions(optionTime);
            timePicker.setPicker(orderInfoData.dsdUserInfo.deliveryTimeList);
            timePicker.show();
        }
        if (v.getId() == R.id.iv_close_pay_detail) {
            rlMoneyDetail.setVisibility(View.GONE);
        }
        // The coupon status label opens the coupon screen for the remaining goods.
        if (v.getId() == R.id.tv_djq_plat_status) {
            goToDjq();
        }
        if (v.getId() == R.id.btn_order_sub) {
            // The id strings and colaSubList are rebuilt here because requestSubOrder only reads
            // the fields and does not rebuild them.
            getColaGoodsId();
            getDSDList();
            getPlatGoodsId();
            // Disabled to block a second submit while one is in flight. It is re-enabled on
            // network failure, when the submit answers with any code but 0, and when polling
            // fails or reports cnQuery 0.
            findViewById(R.id.btn_order_sub).setEnabled(false);
            requestSubOrder();
        }
    }
    
    /**
     * Sends remainGoodsList as JSON, orderRemainPrice as totalPrice, and the settlement's
     * platCouponIds as couponId, rather than mPlatCouponIds.
     */
    private void goToDjq() {
        Intent intent = new Intent(getActivity(), FillOrderPlatUseCouponActivity.class);
        intent.putExtra("pros", new Gson().toJson(orderInfoData.remainGoodsList));
        intent.putExtra("totalPrice", orderInfoData.orderRemainPrice);
        intent.putExtra("couponId", orderInfoData.platCouponIds);
        intent.putExtra("gsb_type", "M");//返利优惠券
        UiUtils.startActivity(getActivity(), intent);
    }
    
    /**
     * @param type COLA为可乐 PLAT为平台
     */
    private void goToDjq(String type, String price, int pos) {
        // For "PLAT", useRuleValue is price minus platCuPrice, so 100 and 20 give "80.0". For any
        // other type, totlePrice is price minus prebatePrice, and useRuleValue subtracts
        // colaMrPrice as well, so 100, 10 and 5 give "85.0". Every price string must parse as a
        // double.
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "M");//返利优惠券
        intent.putExtra("GOODS_TYPE", type);
        intent.putExtra("pros", new Gson().toJson(orderInfoData.allGoodsList.get(pos).pros));
        if (TextUtils.equals(type, "PLAT")) {
            intent.putExtra("plat_price", price);
            intent.putExtra("totlePrice", price);
            intent.putExtra("couponId", orderInfoData.allGoodsList.get(pos).platCouponIds);
            intent.putExtra("platCouponList", platCouponIdsList == null ? "" : new Gson().toJson(platCouponIdsList));
            intent.putExtra("brandCompanyId", orderInfoData.allGoodsList.get(pos).brandCompanyId);
            intent.putExtra("useRuleValue", (CalcUtils.sub(Double.parseDouble(price), Double.parseDouble(orderInfoData.allGoodsList.get(pos).platCuPrice)).doubleValue()) + "");
        } else {
            // The CalcUtils result is appended directly rather than through doubleValue, so the
            // text comes from that result's own string form.
            intent.putExtra("totlePrice", (CalcUtils.sub(Double.parseDouble(price), Double.parseDouble(orderInfoData.allGoodsList.get(pos).prebatePrice))) + "");
            intent.putExtra("couponId", orderInfoData.allGoodsList.get(pos).mcouponIds);
            intent.putExtra("useRuleValue", (CalcUtils.sub(CalcUtils.sub(Double.parseDouble(price), Double.parseDouble(orderInfoData.allGoodsList.get(pos).prebatePrice)), Double.parseDouble(orderInfoData.allGoodsList.get(pos).colaMrPrice)).doubleValue()) + "");
        }
        intent.putExtra("PRD_COUPON_IDS", orderInfoData.allGoodsList.get(pos).pcouponIds);
        if (TextUtils.equals(type, "COLA")) {
            // The rebate count is the sum of the group's mrebateCount and prebateCount, and it is
            // sent only for "COLA".
            intent.putExtra("amt", (orderInfoData.allGoodsList.get(pos).mrebateCount + orderInfoData.allGoodsList.get(pos).prebateCount) + "");
        }
        UiUtils.startActivity(getActivity(), intent);
    }
    
    
    /**
     * 请求提交订单接口
     */
    private void requestSubOrder() {
        // Every field is read as last set by the click handler, the pickers, the address event or
        // initData. Nothing here rebuilds colaSubList or the id strings.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        if (TextUtils.isEmpty(getIntent().getStringExtra("nonce"))) {
            BizUtil.getNonce(this, new BizCallback() {
                @Override
                public void onSuccess(String data) {
                    params.put("nonce", getIntent().getStringExtra("nonce"));
                }
                
                @Override
                public void onFail(String errMsg) {
                    UiUtils.showCrouton(mContext, errMsg);
                }
            });
        } else {
            params.put("nonce", getIntent().getStringExtra("nonce"));
        }
        params.put("dsdDetail", new Gson().toJson(colaSubList));
        // dsdProsAmt is left out only while colaSubList is null. Because the submit click calls
        // getDSDList first, it is normally present.
        if (colaSubList != null) {
            params.put("dsdProsAmt", colaSubList.size() + "");
        }
        // Contact, phone and address come from initData, or from the address event or picker when
        // one was used.
        params.put("postName", linkManString);
        params.put("postPhone", mobile);
        params.put("dsdAddress", selectAddress);
        params.put("couponId", "");
        params.put("payType", "HDFK");
        params.put("dsdDeliveryTime", psDate);
        params.put("addressId", selectAddressId);
        params.put("colaRemark", colaRemark);
        params.put("platRemark", platOrderRemarkBeans == null ? "" : new Gson().toJson(platOrderRemarkBeans));
        params.put("rebateGsbIds", "");
        
        // Drops the trailing comma added by the id builders, and an empty string is sent
        // unchanged.
        params.put("colaGoodsId", this.colaGoodsId.length() > 0 ? this.colaGoodsId.substring(0, colaGoodsId.length() - 1) : this.colaGoodsId);
        params.put("platGoodsId", this.platGoodsId.length() > 0 ? this.platGoodsId.substring(0, platGoodsId.length() - 1) : this.platGoodsId);
        
        params.put("platCouponId", mPlatCouponIds);
        params.put("colaPayType", "HDFK");
        params.put("platPayType", "");
        params.put("payModel", "PLANTD");
        
        //处理购物车智能推单
        if (getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS") != null) {
            //智能购物车 推单
            params.put("noCartFlag", "1");//非购物车下单标识
            // The suggested-goods extra takes precedence over the IS_FROM_SHOPCART_ORDER_SUGGEST
            // flag. Only this branch also sets noCartFlag and sends the goods as the detail JSON.
            List goodsList = (List) getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS");
            String details = new Gson().toJson(goodsList);
            params.put("detail", details);
            params.put("orderSource", "KHJY");//  客户建议
            params.put("recommendCode", getIntent().getStringExtra("FillOrderPayThirdToDSS_PTActivity11_SUGGEST_ORDER_ID_KEY"));
            
        } else if (getIntent().getBooleanExtra(IS_FROM_SHOPCART_ORDER_SUGGEST, false)) {
            //购物车建议订单
            UiUtils.showCrouton(getActivity(), "购物车建议订单");
            params.put("orderSource", "KHJY");//  客户建议
            params.put("recommendCode", getIntent().getStringExtra("FillOrderPayThirdToDSS_PTActivity11_SUGGEST_ORDER_ID_KEY"));
        }
        // A non-empty "suggest" extra adds location "SO" regardless of which branch above ran.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("suggest"))){
            params.put("location","SO");
        }
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiOrderSubmit.class).getCall(params).enqueue(new MyCleanRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final OrderSubSuccessEntity entity) {
                setProgressShown(false);
                // The button is re-enabled before the code check, so only the code 0 branch leaves
                // it disabled.
                findViewById(R.id.btn_order_sub).setEnabled(true);
                // Code 0 means the order was accepted for creation. The overlay stays up and the
                // button disabled while requestOrderCreateStatus polls with the nonce from this
                // response.
                if (entity.code == 0) {
                    findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");
                    findViewById(R.id.btn_order_sub).setEnabled(false);
                    requestOrderCreateStatus(entity);
                } else if (entity.code == 2000) {
                    //库存不足
                    if (entity.data == null || entity.data.stockOutGoods == null || entity.data.stockOutGoods.size() <= 0) {
                        // Without a list of out-of-stock goods, only the server message is shown.
                        UiUtils.showCrouton(getActivity(), entity.message);
                        return;
                    }
                    // Joins the names with "、". For example, ["A", "B"] gives "A、B" followed by
                    // the fixed notice, shown in a single-button dialog.
                    StringBuilder buffer = new StringBuilder();
                    for (int i = 0; i < entity.data.stockOutGoods.size(); i++) {
                        buffer.append(entity.data.stockOutGoods.get(i));
                        if (i != entity.data.stockOutGoods.size() - 1) {
                            buffer.append("、");
                        }
                    }
                    buffer.append(" 库存不足，请先选择其他商品下单。");
                    UiUtils.showDialogSingleCallBackMaxHeight(getActivity(), buffer.toString(), "确定", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {
                        }
                    });
                } else if (entity.code == -1) {
                    // Code -1 tells the cart to refresh and closes the screen, the same as in the
                    // settlement callback.
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext, entity.message);
                    finish();
                } else {
                    UiUtils.showCrouton(mContext, entity.message);
                }
            }
            
            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // The button comes back on any transport or API failure, so the user can submit
                // again.
                findViewById(R.id.btn_order_sub).setEnabled(true);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }
    
    
    /**
     * Polls creation status with the nonce from the submit reply, and entityLoc is passed
     * unchanged to every retry. On success it leaves for the success screen or for the pay-type
     * screen, and in both cases this screen closes.
     */
    private void requestOrderCreateStatus(final OrderSubSuccessEntity entityLoc) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("nonce", entityLoc.data.nonce);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderCreateStatusNew.class).getCall(map).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final FanXingEntity entity) {
                setProgressShown(false);
                // The same reply is re-read as OrderCreateStatusRespEntity through a JSON round
                // trip to reach popup and orderId.
                final String json = new Gson().toJson(entity);
                final OrderCreateStatusRespEntity createStatusRespEntity = new Gson().fromJson(json, new TypeToken<OrderCreateStatusRespEntity>() {
                }.getType());
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                // The overlay is hidden before this check. Null data re-enables submit, and
                // otherwise the cart and the edit screen are told to refresh or finish.
                if (entity.data == null) {
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    UiUtils.showCrouton(mContext, "数据异常");
                } else {
                    EventBus.getDefault().post("refresh_cart_list");
                    EventBus.getDefault().post("JyddBuOrderEditActivity_FINISH_TAG");
                    if (entity.data == null) {
                        UiUtils.showCrouton(mContext, "数据异常");
                        return;
                    }
                    
                    // A popup value of "0" goes to the success screen with the submit reply's
                    // messages. Any other value, null included, opens the pay-type screen with the
                    // created orderId.
                    if (TextUtils.equals(createStatusRespEntity.data.popup, "0")) {
                        Intent intent = new Intent(FillOrderPayThirdToDSDActivity11.this, OrderSubSuccessActivity.class);
                        intent.putExtra("next_msg", entityLoc.data.nextMsg);
                        intent.putExtra("success_msg", entityLoc.data.successMsg);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(FillOrderPayThirdToDSDActivity11.this, PayTypeSelectActivity.class);
                        intent.putExtra("ord_id", createStatusRespEntity.data.orderId);
                        intent.putExtra("next_msg", entityLoc.data.nextMsg);
                        intent.putExtra("success_msg", entityLoc.data.successMsg);
                        startActivity(intent);
                        finish();
                    }
                }
            }
            
            @Override
            protected void onApiUnderOrderQueryCode(FanXingEntity entity) {
                super.onApiUnderOrderQueryCode(entity);
                final String json = new Gson().toJson(entity);
                final OrderLoopRequestEntity loopRequestEntity = new Gson().fromJson(json, new TypeToken<OrderLoopRequestEntity>() {
                }.getType());
                if (loopRequestEntity.data.cnQuery == 0) {
                    setProgressShown(false);
                    findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                } else if (loopRequestEntity.data.cnQuery == 1) {
                    // Each retry is a fresh request 3000 ms later. Polling continues until a reply
                    // other than this pending code with cnQuery 1 arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestOrderCreateStatus(entityLoc);
                        }
                    }, 3000);
                }
            }
            
            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // Any failure while polling hides the overlay and re-enables submit so the user
                // can retry.
                UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                setProgressShown(false);
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                findViewById(R.id.btn_order_sub).setEnabled(true);
            }
            
            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                super.onApiUnderStockCode(entity);
                setProgressShown(false);
                final String json = new Gson().toJson(entity);
                StockEntity stockEntity = new Gson().fromJson(json, new TypeToken<StockEntity>() {
                }.getType());
                // The stock data is stored in the shared StockChangeHelp instance, and listeners
                // are told to refresh cart stock before this screen closes.
                StockChangeHelp.getInstance().setStockResult(stockEntity.data);
                UiUtils.showCrouton(mContext, stockEntity.message);
                EventBus.getDefault().post("refresh_cart_stock");
                finish();
            }
        });
    }
    
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Each row's trial button reruns the delivery price trial, and the balance button queries
        // the spare amount, both with the current state.
        if (view.getId() == R.id.tv_shi_suan) {
            requestOrderTest();
        }
        if (view.getId() == R.id.tv_spare_amount_query) {
            requestSpareMoney();
        }
    }
}
