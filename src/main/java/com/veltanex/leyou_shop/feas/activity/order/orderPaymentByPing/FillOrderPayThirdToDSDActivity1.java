/*
 * Runs the order confirmation screen for an order that may mix cola delivery goods (rows typed
 * COLADSD, each line priced by a separate pricing call) with platform goods (rows typed PLAT, with
 * per-brand remarks and coupons). A settlement object read from the intent fills the goods list,
 * the totals and the contact, address and delivery-date fields. Returning events either fill in
 * the picked address, or set a picked brand coupon and request a fresh settlement that replaces
 * the object and refills the screen. Address and date pickers rerun the cola pricing, which writes
 * its result into the COLADSD row and the bottom totals. Submitting disables the button, posts the
 * order, then polls its creation status every three seconds until the server reports success,
 * failure or a stock problem.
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
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.adapter.order.OrderInfoByDSDAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.OrderInfoPayDetailAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.event.FirstEvent;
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
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.response.TestOrderEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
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
 * Serves as click listener for its own views and for item-child clicks raised by the goods
 * adapter. Most of its state sits in fields written by initData, the pickers and the event
 * handlers, and read later when the request parameters are built.
 */
public class FillOrderPayThirdToDSDActivity1 extends BaseHttpActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {


    private TextView customName;
    private TextView linkPhone;
    private TextView linkMan;
    private TextView consigneeAddress;
    private TextView distributionTime;
    private OrderInfoByDSDAdapter orderInfoByDSDAdapter;
    private TextView tvOrderMoney,tvOnlinePayMoney;
    private LinearLayout orderPayDetailLayout;
    private RelativeLayout rlMoneyDetail;
    private OrderInfoPayDetailAdapter orderInfoPayDetailAdapter;
    private ImageView ivClosePayDetail;
    /**
     * Intent extra "cola_goods". Null means there are no cola goods: the delivery section is
     * hidden, and tapping the address opens the address list activity instead of a picker.
     */
    private List<ShoppingCartProEvent> colaGoodsList;
    /**
     * Intent extra "plat_goods". Null switches the bottom bar to the cola-only total and hides the
     * overall total, online-pay and pay-detail views.
     */
    private List<ShoppingCartProEvent> platGoodsList;
    /**
     * Built by getDSDList just before submit and sent as dsdDetail. Its size is sent as
     * dsdProsAmt.
     */
    private List<ShoppingCartProEvent> colaSubList;
    private TextView tvOrderAmount,tvOrderColaMoney;
    /**
     * Settlement from the "cart_goods" extra. Each successful settlement reload replaces it whole.
     * The pricing call writes its fields into the COLADSD row of this object.
     */
    private OrderInfoEntity.OrderInfoData orderInfoData;
    private String colaRemark;//可乐订单备注
    /**
     * Contact name and phone sent as postName and postPhone. They come from the settlement, or
     * from an address picked in the address list.
     */
    private String linkManString,mobile;
    private String selectAddress;
    /**
     * Sent as addressId. In cola mode it holds the streetNum of the picked address; in
     * platform-only mode it holds the id from AddressSelectEvent.
     */
    private String selectAddressId;
    /**
     * The picked address's streetNum, sent as addressNum to the settlement and pricing calls.
     */
    private String addressNum;
    private String psDate;//送货日期
    /**
     * Street names in the same order as dsdUserInfo.addressList, so a picker index selects the
     * same entry in both.
     */
    private List<String> addressString;
    private int optionAddress = 0;//选择地址position
    private int optionTime = 0;//选择送货时间position
    private TestOrderEntity testData;
    private List<TestOrderEntity.ProItem> itemData;
    /**
     * Goods ids joined with a trailing comma, for example "11,12,". requestSubOrder strips the
     * last character before sending.
     */
    private String colaGoodsId = "";
    private String  platGoodsId = "";
    /**
     * Set by the adapter's coupon callback. The FirstEvent handler updates its entries. It is
     * serialized into the settlement request, the coupon picker intent and the submit request.
     */
    private List<PlatCouponIdBean> platCouponIdsList;//平台优惠券
    /**
     * Brand of the row whose coupon picker was opened last. The FirstEvent handler uses it to
     * choose which coupon entry receives the returned id.
     */
    private String checkBrandId;
    private LinearLayout llColaOrderAmount,llDingdanzonge,llOnlinePayLayout;
    /**
     * Starts as "0.00" so initBottomMoney can parse it before any pricing result arrives. After a
     * successful pricing call it holds that result's ordprice.
     */
    private String orderColaTotalPrice = "0.00";//可乐订单实付总金额
    private List<PlatOrderRemarkBean> platOrderRemarkBeans;//平台备注列表
    private List<ShoppingCartProEvent> platGoodsYrd;
    /**
     * Becomes true after the first successful pricing call and is never set back. From then on
     * getDSDList drops lines without a positive quantity and price.
     */
    private boolean isTestCalcOK = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_dsd_layout_pay_third1);
        // Registered before the views are built, and unregistered in onDestroy. Address and coupon
        // events therefore reach this screen while the picker activities are in front of it.
        EventBus.getDefault().register(this);
        setActionBarTitle("提交订单");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs only after an address is chosen in the address list activity, which this screen opens
     * in platform-only mode. It stores the id, name, phone and address that requestSubOrder sends.
     * initData keeps them across reloads because selectAddressId is then non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AddressSelectEvent event) {
        consigneeAddress.setText(event.addr.address);
        linkPhone.setText(event.addr.phone);
        linkMan.setText(event.addr.name);
        consigneeAddress.setText(event.addr.address);
        selectAddressId = event.addr.id;
        linkManString =event.addr.name;
        mobile = event.addr.phone;
        selectAddress = event.addr.address;
    }

    /**
     * Has no thread mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(FirstEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            // When key "G_M" arrives for a non-cola target, the returned coupon id is written into
            // every entry whose brandCompanyId equals the brand of the last opened coupon picker.
            if (TextUtils.equals("G_M", event.getKey())){
                if (!event.getIsColaTarget()){
                    for (int i = 0; i < platCouponIdsList.size(); i++) {
                        if (platCouponIdsList.get(i).brandCompanyId.equals(checkBrandId)) {
                            platCouponIdsList.get(i).brandCouponId = event.getId();//平台返优惠类
                        }
                    }
                }
            }else if (TextUtils.equals("G_P", event.getKey())){
                event.getIsColaTarget();
            }
        }
        // Runs for every FirstEvent, even one with an empty message, so each one reprices the
        // whole settlement with the current remarks, coupons, address and date.
        requestOrderInialData();
    }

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
        llColaOrderAmount =findViewById(R.id.ll_cola_dingdanzonge);
        llDingdanzonge = findViewById(R.id.ll_dingdanzonge);
        llOnlinePayLayout = findViewById(R.id.ll_online_pay_layout);
        tvOrderColaMoney = findViewById(R.id.tv_order_cola_money);
        findViewById(R.id.btn_order_sub).setOnClickListener(this);
        ivClosePayDetail.setOnClickListener(this);
        orderPayDetailLayout.setOnClickListener(this);
        distributionTime.setOnClickListener(this);
        consigneeAddress.setOnClickListener(this);

        RecyclerView orderInfoRecyclerView = findViewById(R.id.order_info_recycle);
        RecyclerView orderPayDetailRecycler = findViewById(R.id.rv_order_pay_detail);
        orderInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderPayDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Precondition: the "cart_goods" extra must be present, because initData reads its fields
        // straight away.
        orderInfoData = (OrderInfoEntity.OrderInfoData) getIntent().getSerializableExtra("cart_goods");
        colaGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("cola_goods");
        platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");
        // Only the presence of the platform list chooses the bottom layout. Cola-only orders show
        // just the cola total.
        if (platGoodsList == null){
            llColaOrderAmount.setVisibility(View.VISIBLE);
            llDingdanzonge.setVisibility(View.GONE);
            llOnlinePayLayout.setVisibility(View.GONE);
            orderPayDetailLayout.setVisibility(View.GONE);
        }else{
            llColaOrderAmount.setVisibility(View.GONE);
            llDingdanzonge.setVisibility(View.VISIBLE);
            llOnlinePayLayout.setVisibility(View.VISIBLE);
        }
        orderInfoByDSDAdapter = new OrderInfoByDSDAdapter(mContext);
        orderInfoRecyclerView.setAdapter(orderInfoByDSDAdapter);

        orderInfoPayDetailAdapter = new OrderInfoPayDetailAdapter(mContext);
        orderPayDetailRecycler.setAdapter(orderInfoPayDetailAdapter);
        initData();
    }


    /**
     * Runs once from initViews and again after each successful settlement reload. It refills both
     * adapters, the totals and the contact fields from the current orderInfoData, and installs the
     * coupon listeners.
     */
    private void initData() {
        orderInfoByDSDAdapter.replaceData(orderInfoData.allGoodsList);
        orderInfoPayDetailAdapter.replaceData(orderInfoData.payDetails);
        orderInfoByDSDAdapter.clearList();
        orderInfoByDSDAdapter.setOnItemChildClickListener(this);
        tvOrderAmount.setText(orderInfoData.orderTotalPrice);
        initBottomMoney();
        // Cola mode. The delivery section is shown, and address and date come from dsdUserInfo
        // lists rather than from the address list activity.
        if (colaGoodsList != null){
            findViewById(R.id.distribution_layout).setVisibility(View.VISIBLE);
            if (orderInfoData.dsdUserInfo == null) {
                UiUtils.showCrouton(mContext, "dsdUserInfo异常");
                // This early return skips the address, date and coupon listener setup, so those
                // fields keep whatever they showed before.
                return;
            }
            customName.setText(TextUtils.isEmpty(orderInfoData.dsdUserInfo.userName) ? "" : orderInfoData.dsdUserInfo.userName);
            linkPhone.setText(TextUtils.isEmpty(orderInfoData.dsdUserInfo.phone) ? "" : orderInfoData.dsdUserInfo.phone);
            linkMan.setText(TextUtils.isEmpty(orderInfoData.linkMan) ? "" : orderInfoData.linkMan);
            addressString = new ArrayList<>();
            // Rebuilt on each call so the picker labels match the address list of the latest
            // settlement.
            for (int i = 0; i < orderInfoData.dsdUserInfo.addressList.size(); i++) {
                addressString.add(orderInfoData.dsdUserInfo.addressList.get(i).street);
            }
            // selectAddress is empty only on the first fill. Later reloads show the street picked
            // before. The first fill prefers dsdUserInfo.address and falls back to the first
            // street.
            if (TextUtils.isEmpty(selectAddress)){
                selectAddress = orderInfoData.dsdUserInfo.addressList.get(0).street;
                consigneeAddress.setText(TextUtils.isEmpty(orderInfoData.dsdUserInfo.address) ? orderInfoData.dsdUserInfo.addressList.get(0).street : orderInfoData.dsdUserInfo.address);
            }else{
                consigneeAddress.setText(selectAddress);
            }
            // The picked address and date (the first entries until a pick) are kept too, as are
            // the shown contact and phone that requestSubOrder sends. Precondition: addressList and
            // deliveryTimeList each hold the picked entry, or get throws.
            addressNum = orderInfoData.dsdUserInfo.addressList.get(optionAddress).streetNum;
            selectAddressId = addressNum;
            psDate = orderInfoData.dsdUserInfo.deliveryTimeList.get(optionTime);
            distributionTime.setText(psDate);
            linkManString = orderInfoData.linkMan;
            mobile = orderInfoData.dsdUserInfo.phone;
        }else{
            // Platform-only mode. The delivery-date section is hidden, and only the customer name
            // always comes from the settlement.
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
        // The adapter reports the platform coupon list, and this screen stores that list's
        // reference. Only the platform callback stores anything.
        OrderInfoByDSDAdapter.OnCouponBackListener couponBackListener = new OrderInfoByDSDAdapter.OnCouponBackListener() {
            @Override
            public void onPlatCouponClick(List<PlatCouponIdBean> list, int position) {
                platCouponIdsList = list;
            }

            @Override
            public void onColaCouponClick(String str, String brandCompanyId, int type) {
            }

        };

        orderInfoByDSDAdapter.setOnCouponBackListener(couponBackListener);

        OrderInfoByDSDAdapter.OnCouponCheckListener onCouponCheckListener = new OrderInfoByDSDAdapter.OnCouponCheckListener() {
            @Override
            public void onPlatClick(String type, int position) {//tag为DJ优惠券
                checkBrandId = orderInfoData.allGoodsList.get(position).brandCompanyId;//获取当前品牌id
                if (TextUtils.equals(type, "DJ")) {
                    goToDjq("PLAT", orderInfoData.allGoodsList.get(position).totlePrice, position);//平台类平台返优惠券
                }
            }

            @Override
            public void onColaClick(String type, int position) {
            }
        };

        orderInfoByDSDAdapter.setOnCouponCheckListener(onCouponCheckListener);
    }

    //底部数据显示
    private void initBottomMoney() {
        tvOrderColaMoney.setText("¥"+orderColaTotalPrice);
        // The sum goes through String.valueOf on a double, so it carries no fixed decimals. For
        // example, "120.50" and "35.00" give "155.5". Either value being null or not a number
        // makes parseDouble throw.
        tvOrderMoney.setText(String.valueOf(Double.parseDouble(orderInfoData.orderTotalPrice) + Double.parseDouble(orderColaTotalPrice)));
        tvOnlinePayMoney.setText(orderInfoData.orderOnlineTotalPrice);
    }


    /**
     * Rebuilds the remark parameters from the current rows. Each PLAT row adds one brand and
     * remark pair, with a missing remark sent as "". Any other row sets colaRemark, and the last
     * such row wins.
     */
    private void initRemark() {
        platOrderRemarkBeans = new ArrayList<>();
        for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
            if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "PLAT")) {
                PlatOrderRemarkBean remarkBean = new PlatOrderRemarkBean();
                remarkBean.brandCompanyId = orderInfoData.allGoodsList.get(i).brandCompanyId;
                remarkBean.remark = TextUtils.isEmpty(orderInfoData.allGoodsList.get(i).platRemark) ? "" : orderInfoData.allGoodsList.get(i).platRemark;
                platOrderRemarkBeans.add(remarkBean);
            } else {
                colaRemark = orderInfoData.allGoodsList.get(i).platRemark;
            }
        }
    }


    /**
     * 获取闲置金额
     */
    private void requestSpareMoney() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        //获取客户号
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLoanSpareMoneyQuery.class).getCall(params).enqueue(new MyRetrfitCallback<CreditQueryRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CreditQueryRespEntity data) {
                setProgressShown(false);
                if (data.data == null) {
                    UiUtils.showCrouton(getActivity(), data.message);
                    return;
                }
                orderInfoData.data = data.data;
                orderInfoByDSDAdapter.refreshBalance(true, data.data);
                orderInfoByDSDAdapter.notifyDataSetChanged();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Asks the server for a new settlement with the current remarks, coupons, goods, address and
     * delivery date, then replaces orderInfoData and refills the screen. initRemark runs first so
     * the remarks sent match the current rows.
     */
    private void requestOrderInialData() {
        initRemark();
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        // The nonce sent is the intent's "nonce" extra. When that extra is empty, BizUtil.getNonce
        // is called, and a failure there is shown as a crouton.
        if (TextUtils.isEmpty(getIntent().getStringExtra("nonce"))){
            BizUtil.getNonce(this, new BizCallback() {
                @Override
                public void onSuccess(String message) {
                    params.put("nonce", getIntent().getStringExtra("nonce"));
                }

                @Override
                public void onFail(String message) {
                    UiUtils.showCrouton(mContext,message);
                }
            });
        }else{
            params.put("nonce", getIntent().getStringExtra("nonce"));
        }
        params.put("addressNum", addressNum);
        params.put("ddate", psDate);
        params.put("lgort", AppContext.getInstance().getDSDDeliveryNo());
        params.put("colaRemark", colaRemark);
        // Missing lists are sent as an empty string rather than as JSON, so the server gets a
        // value for each key.
        params.put("platRemark", platOrderRemarkBeans == null ? "" : new Gson().toJson(platOrderRemarkBeans));//平台订单备注
        params.put("platCouponId", platCouponIdsList == null ? "" : new Gson().toJson(platCouponIdsList));//平台优惠券id
        //可乐
        params.put("colaGoodsList", colaGoodsList == null ? "" : new Gson().toJson(colaGoodsList));
        params.put("platGoodsList", platGoodsList == null ? "" : new Gson().toJson(platGoodsList));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiSettleBrand.class).getCall(params).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity entity) {
                setProgressShown(false);
                Gson gson = new Gson();
                // Converts the response's generic data into a typed OrderInfoData by writing it to
                // JSON and reading it back.
                String obj1 = gson.toJson(entity.data);
                OrderInfoEntity.OrderInfoData beans = new Gson().fromJson(obj1, new TypeToken<OrderInfoEntity.OrderInfoData>() {
                }.getType());
                orderInfoData = beans;
                initData();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // A settlement failure closes the screen, because the shown totals could no longer
                // be relied on.
                finish();
                UiUtils.showCrouton(mContext,message);
            }

            @Override
            protected void onApiErrorCode(String message, int code) {
                super.onApiErrorCode(message, code);
                setProgressShown(false);
                // Code -1 asks the cart list to refresh through a plain string event, then closes
                // the screen.
                if(code==-1)
                {
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext,message);
                    finish();
                }
            }
            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                super.onApiUnderStockCode(entity);
                UiUtils.showCrouton(mContext, "库存不足");
                EventBus.getDefault().post(entity);//notify stock shortage
                finish();
            }
        });
    }

    //可乐算价
    private void requestOrderTest() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();

        if (TextUtils.isEmpty(getIntent().getStringExtra("nonce"))){
            BizUtil.getNonce(this, new BizCallback() {
                @Override
                public void onSuccess(String message) {
                    params.put("nonce", getIntent().getStringExtra("nonce"));
                }

                @Override
                public void onFail(String message) {
                    UiUtils.showCrouton(mContext,message);
                }
            });
        }else{
            params.put("nonce", getIntent().getStringExtra("nonce"));
        }
        params.put("colaGoodsList", JsonUtil.toJson(colaGoodsList));//可乐订单商品参数
        params.put("platGoodsList", JsonUtil.toJson(platGoodsList));//平台订单商品参数
        params.put("addressNum", addressNum);
        params.put("ddate", psDate);
        params.put("lgort", AppContext.getInstance().getDSDDeliveryNo());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaPriceCalcTest.class).getCall(params).enqueue(new MyRetrfitCallback<TestOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TestOrderEntity data) {
                setProgressShown(false);
                // Set before the rows are updated, so any later submit uses the filtered line rule
                // in getDSDList.
                isTestCalcOK = true;
                orderInfoByDSDAdapter.refreshTextType(true);
                testData = data;
                itemData = data.data.items;
                // Only the first COLADSD row receives the pricing result, because of the break.
                // With no such row, orderColaTotalPrice and the cola total stay as they were.
                for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
                    if (TextUtils.equals(orderInfoData.allGoodsList.get(i).type, "COLADSD")) {
                        orderInfoData.allGoodsList.get(i).items = data.data.items;
                        orderInfoData.allGoodsList.get(i).tpPrds = data.data.tpPrds;
                        orderInfoData.allGoodsList.get(i).kpprice = data.data.kpprice;
                        orderInfoData.allGoodsList.get(i).jszkprice = data.data.jszkprice;
                        orderInfoData.allGoodsList.get(i).hbprice = data.data.hbprice;
                        orderInfoData.allGoodsList.get(i).pxyjprice = data.data.pxyjprice;
                        orderInfoData.allGoodsList.get(i).ordprice = data.data.ordprice;
                        orderInfoData.allGoodsList.get(i).tonnage = data.data.tonnage;
                        orderInfoData.allGoodsList.get(i).message = data.data.message;
                        // The cola total becomes the pricing's ordprice. For example, "35.00"
                        // makes the bottom total the settlement total plus 35.
                        orderColaTotalPrice = data.data.ordprice;
                        break;
                    }
                }
                initBottomMoney();//可乐算价返回参数渲染
                orderInfoByDSDAdapter.notifyDataSetChanged();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }


    //获取可乐订单数据组合
    private void getDSDList() {
        colaSubList = new ArrayList<>();
        if (orderInfoData.allGoodsList != null && orderInfoData.allGoodsList.size() > 0) {
            for (int i = 0; i < orderInfoData.allGoodsList.size(); i++) {
                if (orderInfoData.allGoodsList.get(i).type.equals("COLADSD")) {
                    if (orderInfoData.allGoodsList.get(i).items != null && orderInfoData.allGoodsList.get(i).items.size() > 0) {
                        for (int j = 0; j < orderInfoData.allGoodsList.get(i).items.size(); j++) {
                            // After a successful pricing call, an item is kept only when both
                            // quantity and net price are present and above zero. For example,
                            // netPrice "0" with cumCfQty "2" is dropped. Before any pricing, every
                            // item is kept as it is.
                            if (isTestCalcOK){
                                if (orderInfoData.allGoodsList.get(i).items.get(j).cumCfQty != null && orderInfoData.allGoodsList.get(i).items.get(j).netPrice != null && Double.parseDouble(orderInfoData.allGoodsList.get(i).items.get(j).netPrice) > 0 && Double.parseDouble(orderInfoData.allGoodsList.get(i).items.get(j).cumCfQty) > 0) {
                                    ShoppingCartProEvent xx = new ShoppingCartProEvent();
                                    xx.setAmt(orderInfoData.allGoodsList.get(i).items.get(j).cumCfQty);
                                    xx.setId(orderInfoData.allGoodsList.get(i).items.get(j).id);
                                    xx.setPrice(orderInfoData.allGoodsList.get(i).items.get(j).netPrice);
                                    colaSubList.add(xx);
                                }
                            }else{
                                ShoppingCartProEvent xx = new ShoppingCartProEvent();
                                xx.setAmt(orderInfoData.allGoodsList.get(i).items.get(j).cumCfQty);
                                xx.setId(orderInfoData.allGoodsList.get(i).items.get(j).id);
                                xx.setPrice(orderInfoData.allGoodsList.get(i).items.get(j).netPrice);
                                colaSubList.add(xx);
                            }
                        }
                    } else {
                        for (int j = 0; j < orderInfoData.allGoodsList.get(i).pros.size(); j++) {
                            ShoppingCartProEvent xx = new ShoppingCartProEvent();
                            xx.setAmt(orderInfoData.allGoodsList.get(i).pros.get(j).num);
                            xx.setId(orderInfoData.allGoodsList.get(i).pros.get(j).id);
                            xx.setPrice(orderInfoData.allGoodsList.get(i).pros.get(j).price);
                            colaSubList.add(xx);
                        }
                    }
                }
            }
        }
    }

    //可乐
    private void getColaGoodsId() {
        colaGoodsId = "";
        if (colaGoodsList != null) {
            for (int i = 0; i < colaGoodsList.size(); i++) {
                colaGoodsId += colaGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }

    //平台
    private void getPlatGoodsId() {
        // Same joining as getColaGoodsId, but for the platform goods list.
        platGoodsId = "";
        if (platGoodsList != null) {
            for (int i = 0; i < platGoodsList.size(); i++) {
                platGoodsId += platGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_order_pay_detail_layout) {
            // Toggles the amount-detail panel. The close icon below only hides it.
            if (rlMoneyDetail.getVisibility() == View.VISIBLE)
                rlMoneyDetail.setVisibility(View.GONE);
            else
                rlMoneyDetail.setVisibility(View.VISIBLE);
        }
        if (v.getId() == R.id.consignee_address) {//收货地址
            // Platform-only mode opens the address list in select mode. The choice comes back
            // through AddressSelectEvent, not through a result.
            if (colaGoodsList == null){
                Intent addrEditIntent = new Intent(this, DeliveryAddrActivity.class);
                addrEditIntent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                startActivity(addrEditIntent);
            }else {
                OptionsPickerView pickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // addressNum and selectAddress are set before requestOrderTest, because
                        // that request reads them when it builds its parameters.
                        addressNum = orderInfoData.dsdUserInfo.addressList.get(options1).streetNum;
                        selectAddress = addressString.get(options1).trim();
                        consigneeAddress.setText(orderInfoData.dsdUserInfo.addressList.get(options1).street);
                        requestOrderTest();
                        optionAddress = options1;
                        // Submit sends the picked address's streetNum as addressId in cola mode.
                        selectAddressId = orderInfoData.dsdUserInfo.addressList.get(optionAddress).streetNum;
                    }
                }).setCyclic(false, false, false).setTitleSize(10).build();
                // Opens with the last picked address preselected.
                pickerView.setSelectOptions(optionAddress);
                pickerView.setPicker(addressString);
                pickerView.show();
            }
        }
        if (v.getId() == R.id.distribution_time) {//配送时间
            OptionsPickerView pickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    distributionTime.setText(orderInfoData.dsdUserInfo.deliveryTimeList.get(options1));
                    // psDate must change before the reprice, because requestOrderTest sends it as
                    // ddate. The stored index preselects this date the next time the picker opens.
                    psDate = orderInfoData.dsdUserInfo.deliveryTimeList.get(options1);
                    requestOrderTest();//获取到送货日期再去算价
                    optionTime = options1;
                }
            }).setTitleSize(12).setCyclic(false, false, false).build();
            pickerView.setSelectOptions(optionTime);
            pickerView.setPicker(orderInfoData.dsdUserInfo.deliveryTimeList);
            pickerView.show();
        }
        if (v.getId() == R.id.iv_close_pay_detail) {//关闭订单金额明细
            rlMoneyDetail.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.btn_order_sub) {//去结算
            getColaGoodsId();
            getDSDList();
            getPlatGoodsId();
            // Disabled to stop a second submit while one is in flight and while the order's
            // creation is polled. The submit and polling callbacks enable it again on failure.
            findViewById(R.id.btn_order_sub).setEnabled(false);
            requestSubOrder();
        }
    }

    /**
     * Opens the coupon picker for one goods row. It passes the row's pros as JSON, its coupon ids,
     * the current platform coupon list and the brand, all of which the picker needs to show and
     * match the choice.
     */
    private void goToDjq(String type, String cartGoodsTotalMoney, int position) {
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "M");
        intent.putExtra("GOODS_TYPE", type);
        intent.putExtra("pros",new Gson().toJson(orderInfoData.allGoodsList.get(position).pros));
        if (TextUtils.equals(type, "PLAT")) {
            intent.putExtra("plat_price", cartGoodsTotalMoney);
            intent.putExtra("totlePrice", cartGoodsTotalMoney);
            intent.putExtra("couponId", orderInfoData.allGoodsList.get(position).platCouponIds);
            intent.putExtra("platCouponList",platCouponIdsList == null ? "" : new Gson().toJson(platCouponIdsList));//平台优惠券id
            intent.putExtra("brandCompanyId",orderInfoData.allGoodsList.get(position).brandCompanyId);
            // The rule threshold is the row total minus its platform discount. For example,
            // "100.00" minus platCuPrice "15.00" sends "85.0".
            intent.putExtra("useRuleValue",""+CalcUtils.sub(Double.valueOf(Double.parseDouble(cartGoodsTotalMoney)),Double.valueOf(Double.parseDouble(orderInfoData.allGoodsList.get(position).platCuPrice))).doubleValue());//买折后满额发 使用规则满额值
        } else {
            intent.putExtra("totlePrice",""+CalcUtils.sub(Double.valueOf(Double.parseDouble(cartGoodsTotalMoney)),Double.valueOf(Double.parseDouble(orderInfoData.allGoodsList.get(position).prebatePrice))));
            intent.putExtra("couponId",orderInfoData.allGoodsList.get(position).mcouponIds);
            intent.putExtra("useRuleValue",""+CalcUtils.sub(CalcUtils.sub(Double.valueOf(Double.parseDouble(cartGoodsTotalMoney)),Double.valueOf(Double.parseDouble(orderInfoData.allGoodsList.get(position).prebatePrice))),Double.valueOf(Double.parseDouble(orderInfoData.allGoodsList.get(position).colaMrPrice))).doubleValue());//可可返 买可可返后满额发 使用规则满额值
        }
        intent.putExtra("PRD_COUPON_IDS", orderInfoData.allGoodsList.get(position).pcouponIds);
        if (TextUtils.equals(type, "COLA")) {
            intent.putExtra("amt",""+(orderInfoData.allGoodsList.get(position).mrebateCount + orderInfoData.allGoodsList.get(position).prebateCount));
        }
        UiUtils.startActivity(getActivity(), intent);
    }


    /**
     * Submits the order with the contact, address, delivery date, remarks, coupons, goods ids and
     * the cola lines from getDSDList. It then moves into status polling. Fields filled only by the
     * pickers or by initData's cola branch may still be null here.
     */
    private void requestSubOrder() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole()); // 当前角色
        if (TextUtils.isEmpty(getIntent().getStringExtra("nonce"))){
            BizUtil.getNonce(this, new BizCallback() {
                @Override
                public void onSuccess(String message) {
                    params.put("nonce", getIntent().getStringExtra("nonce"));
                }

                @Override
                public void onFail(String message) {
                    UiUtils.showCrouton(mContext,message);
                }
            });
        }else{
            params.put("nonce", getIntent().getStringExtra("nonce"));
        }
        // The cola lines go as JSON, and their count goes as a string. For example, three lines
        // send dsdProsAmt "3".
        params.put("dsdDetail", new Gson().toJson(colaSubList));
        if (colaSubList != null) {
            params.put("dsdProsAmt", colaSubList.size() + "");//商品数量
        }
        params.put("postName",linkManString);//收货人姓名
        params.put("postPhone",mobile);//收货人电话
        params.put("dsdAddress", selectAddress);
        params.put("couponId", "");
        params.put("payType", "HDFK");//可乐订单支付方式 货到付款
        params.put("dsdDeliveryTime", psDate);//获取送货时间
        params.put("addressId", selectAddressId);
        params.put("colaRemark", colaRemark);
        params.put("platRemark", platOrderRemarkBeans == null ? "" : new Gson().toJson(platOrderRemarkBeans));//平台订单备注

        params.put("rebateGsbIds", "");
        // Strips the trailing comma from the joined ids, for example "11,12," becomes "11,12". An
        // empty string is sent unchanged.
        String subColaGoodsId = colaGoodsId.length() > 0 ? colaGoodsId.substring(0, colaGoodsId.length() - 1) : colaGoodsId;
        params.put("colaGoodsId", subColaGoodsId);
        String subPlatGoodsId = platGoodsId.length() > 0 ? platGoodsId.substring(0, platGoodsId.length() - 1) : platGoodsId;
        params.put("platGoodsId", subPlatGoodsId);//平台商品ids
        params.put("platCouponId", platCouponIdsList == null ? "" : new Gson().toJson(platCouponIdsList));//平台优惠券id
        params.put("colaPayType", "HDFK");
        params.put("platPayType","");
        params.put("payModel", AppContext.getInstance().getPayMode());
        //如果是开单进入支付，则参数需要加上 noCartFlag，detail.
        if (getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS") != null) {
            params.put("noCartFlag", "1");
            List list = (List) getIntent().getSerializableExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS");
            String detail = new Gson().toJson(list);
            params.put("detail", detail);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("suggest"))) {
            params.put("location", "SO");
        }
        // On success, the creation message is shown and polling starts with the response, whose
        // nonce and messages the poll needs. An HTTP or API failure enables the button again.
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSubmit.class).getCall(params).enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderSubSuccessEntity data) {
                setProgressShown(false);
                findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                TextView messageInfo = findViewById(R.id.message_info);
                messageInfo.setText("订单正在创建中");
                // The button stays disabled while status polling runs.
                findViewById(R.id.btn_order_sub).setEnabled(false);
                requestOrderCreateStatus(data);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                findViewById(R.id.btn_order_sub).setEnabled(true);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }

            @Override
            protected void onApiErrorCode(String message, int code) {
                super.onApiErrorCode(message, code);
                setProgressShown(false);
                // Code -1 refreshes the cart list and closes the screen without enabling the
                // button again.
                if(code == -1)
                {
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext,message);
                    finish();
                }
            }
        });
    }

    /**
     * 订单状态轮询回调
     */
    private void requestOrderCreateStatus(OrderSubSuccessEntity entityLoc) {
        setProgressShown(true);
        // 填充参数
        Map<String, String> params = new HashMap<>();
        params.put("nonce", entityLoc.data.nonce);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderCreateStatusNew.class).getCall(params).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity data) {
                setProgressShown(false);
                Gson gson = new Gson();
                String obj1 = gson.toJson(data);
                // The same response is also read as OrderCreateStatusRespEntity, to reach the
                // popup flag and the order id.
                OrderCreateStatusRespEntity entity = new Gson().fromJson(obj1, new TypeToken<OrderCreateStatusRespEntity>() {
                }.getType());
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);

                if (data.data == null) {
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    UiUtils.showCrouton(mContext, "数据异常");
                    return;
                }
                // The cart list is refreshed once the order exists, before choosing the next
                // screen.
                EventBus.getDefault().post("refresh_cart_list");
                if (data.data == null) {
                    UiUtils.showCrouton(mContext, "数据异常");
                    return;
                }
                // Popup "0" goes straight to the success screen. Any other value opens
                // payment-type selection with the new order id. Both routes pass the submit
                // response's messages and close this screen.
                if (TextUtils.equals(entity.data.popup, "0")) {//不弹框 成功
                    Intent intent = new Intent(FillOrderPayThirdToDSDActivity1.this, OrderSubSuccessActivity.class);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(FillOrderPayThirdToDSDActivity1.this, PayTypeSelectActivity.class);
                    intent.putExtra("ord_id", entity.data.orderId);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            protected void onApiUnderOrderQueryCode(FanXingEntity resp) {
                super.onApiUnderOrderQueryCode(resp);
                String obj1 = new Gson().toJson(resp);
                OrderLoopRequestEntity entity = new Gson().fromJson(obj1, new TypeToken<OrderLoopRequestEntity>() {
                }.getType());
                // cnQuery 0 ends polling as a failure and lets the user submit again. cnQuery 1
                // polls again after 3000 ms with the same submit response.
                if (entity.data.cnQuery == 0) {
                    setProgressShown(false);
                    findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                } else if (entity.data.cnQuery == 1) {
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
                UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                setProgressShown(false);
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                findViewById(R.id.btn_order_sub).setEnabled(true);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity resp) {
                super.onApiUnderStockCode(resp);
                setProgressShown(false);
                String obj1 = new Gson().toJson(resp);
                StockEntity bean  = new Gson().fromJson(obj1, new TypeToken<StockEntity>(){}.getType());
                StockChangeHelp.getInstance().setStockResult(bean.data);
                UiUtils.showCrouton(mContext, bean.message);
                EventBus.getDefault().post("refresh_cart_stock");
                finish();
            }
        });
    }

    /**
     * ---------------------- 订单项点击事件处理 ----------------------
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_shi_suan) {//点击试算
            requestOrderTest();
        }
        if (view.getId() == R.id.tv_spare_amount_query) {//点击闲置金额查询
            requestSpareMoney();
        }
    }
}
