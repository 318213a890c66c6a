/*
 * Drives an order-filling screen for goods handed over by the caller. It loads settlement data
 * from the server and shows the contact, delivery, goods, coupon and price sections. The user can
 * change the address, the delivery time and the platform coupon, and can then submit the order.
 * Without a yrd_id extra, a fresh nonce and the cart lists from the intent are sent to the settle
 * request; with one, confirm data for that id is requested instead. Each successful load replaces
 * the shared data field, fills the views in showData and recomputes the online/offline payment
 * split in calcOrderPracical. After submission a Handler polls the creation status every 3 seconds
 * until the result is a success screen, a payment-type popup, a stock error or a failure that
 * re-enables the submit button.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderCreateNew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderFlActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderKlListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderKlSSListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderPlatTcListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderZpListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderZpStockListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.event.FirstEvent;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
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
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 填写订单 - 代store下单 - 首页&发现，推荐过来的商品
 */
public class NewFillOrderToDSDActivity extends BaseHttpActivity implements View.OnClickListener {


    /**
     * Pull-to-refresh container. initViews turns refresh and load-more off, so the settle
     * callbacks only ever call finishRefresh on it.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Header fields filled by showData. consigneeAddress and distributionTime also act as buttons
     * that open the address and delivery-time choosers in onClick.
     */
    private TextView customName, linkPhone, linkMan, consigneeAddress, distributionTime;

    /**
     * Lists for cola goods, free goods and free-goods stock. The first one may have its adapter
     * swapped for FillOrderKlSSListAdapter when the server returns no cola list.
     */
    private RecyclerView recColaProdList, recColaZpProdList, recColaZpStockList;

    private TextView tvQdMoney, tvHbflMoney;

    private ListViewNoScroll lvHbflList;

    private TextView tvPxYj, tvDunWei;

    /**
     * Its trimmed text is sent as colaRemark when the order is submitted.
     */
    private EditText etColaRemark;

    //该可乐费用需要支付的方式
    private TextView tvPayTypeCola;

    //可乐所有商品的总价
    private TextView tvColaTotal;


    /**
     * Platform goods split by how they are paid. showData fills each list from platOnLineGoodsList
     * or platOffLineGoodsList and sums price times quantity for the displayed platform total.
     */
    private RecyclerView recPlatProdsListPayOnline, recPlatProdsListPayOffline;

    /**
     * Wrappers around the two platform lists. showData hides the matching layout, looked up by the
     * same id, when its list is empty.
     */
    private RelativeLayout rlPayTypePlatOnlineDsd, rlPayTypePlatOfflineDsd;

    //该平台支付费用需要支付的方式
    private TextView tvPayTypePlat;

    //代金券相关组件
    //平台代金券已选信息
    private TextView tvDjdPlatUserStatus;
    //平台产品券已选信息
    private TextView tvCpjPlatUseStatus;
    //平台代金券信息
    private View djqMoneyLayout;
    //平台产品券信息
    private View cpjLayout;
    //平台代金券实际使用金额
    private TextView tvDjqPlatMoney;
    //平台产品券实际使用金额
    private TextView tvCpjPlatMoney;


    //平台商品合计费用
    private TextView tvPlatTotal;

    //平台商品备注
    private TextView etPlatRemark;


    //合计的字段，不要忘了加起来
    private TextView tvHejiAmount;


    //实付
    private TextView tvPracticalMoney;


    //需要银行卡支付的费用
    private TextView tvBankcardPay;

    //需要线下支付的费用
    private TextView tvOfflinePay;

    //可乐的适配器
    private FillOrderKlListAdapter fillOrderKlListAdapter;

    //试饮的适配器
    private FillOrderKlSSListAdapter fillOrderKlSSListAdapter;

    //可乐赠品的适配器
    private FillOrderZpListAdapter fillOrderZpListAdapter;

    //可乐赠品库存的适配器
    private FillOrderZpStockListAdapter fillOrderZpStockListAdapter;

    //平台的适配器 - 线上支付
    private FillOrderPlatTcListAdapter fillOrderPtListPayOnlineAdapter;

    //平台的适配器 - 线下支付
    private FillOrderPlatTcListAdapter fillOrderPtListPayOfflineAdapter;


    /**
     * Street strings copied from dsdUserInfo.addressList in the same order, so an index picked
     * from this list is also a valid index into addressList.
     */
    private List<String> addressString;

    private float rebateUseRatio;
    /**
     * Last picked indices of the address and delivery-time pickers, both starting at the first
     * entry. optionAddress selects the street shown after each reload, and optionTime selects the
     * dsdDeliveryTime sent on submit.
     */
    private int optionAddress = 0, optionTime = 0;
    /**
     * streetNum of the picked address, sent as addressNum on the next settle request. It stays
     * null until the user picks from the address picker.
     */
    private String addressNum;
    /**
     * Sent as addressId on submit. It is set either from an AddressSelectEvent id or from the
     * picked entry's streetNum.
     */
    private String selectAddressId;
    /**
     * Contact name, phone and address. Submit requires all three to be non-empty. They come from
     * the loaded data, from an address event or from the address picker.
     */
    private String linkManString;
    private String mobile;
    private String selectAddress;
    /**
     * Picked delivery time, sent as ddate on each reload. While it is empty, showData displays the
     * first entry of deliveryTimeList.
     */
    private String psDate;
    /**
     * Combined coupon id string built in showData from the response's mcouponIds and pcouponIds.
     */
    private String mcouponIds = "";

    /**
     * Platform amounts from the server: the goods total and the applied coupon amount. The coupon
     * amount is replaced when onEvent receives a coupon choice. calcOrderPracical, calcOnlinePrice
     * and goToDjq derive their values from these.
     */
    private double platProdTotalPrice = 0, cpjPlatAmount = 0, djjPlatAmount = 0;
    /**
     * Coupon counts copied from each response: platCouponCount into djjPlatCount and
     * platCouponxCount into djjPlatCountTotal.
     */
    private int djjPlatCountTotal = 0, cpjPlatCount = 0, djjPlatCount = 0;
    /**
     * Comma-terminated id lists such as "a,b,". requestSubOrder drops the last character before
     * sending them.
     */
    private String colaGoodsId = "", platGoodsId = "";
    //两个List利用订单状态对象ProsToFl统一下
    private String prosFl = "";

    //在没有保存在服务器之前，签名串
    private String mTip;

    /**
     * Added to the platform amounts in calcOrderPracical to form the overall total.
     */
    private double colaRealPrice = 0;
    /**
     * Amount payable online. It is first copied from platOnLinePrice, then overwritten by
     * calcOnlinePrice, and its text is passed to the payment popup.
     */
    private double onlinePayPrice = 0;
    private boolean ssSuccess;
    /**
     * Cola lines rebuilt by getDSDList. They are sent as dsdDetail JSON, with their count sent as
     * dsdProsAmt.
     */
    private List<ShoppingCartProEvent> colaSubList;
    private String nonce;

    /**
     * Latest settle or confirm response. The pickers, the coupon layout, submit and the payment
     * popup all read it, so a load must have succeeded before any of them is used.
     */
    FillOrderEntity.FillOrder data;
    /**
     * Comma-separated platform coupon ids, taken first from platCouponIds and then from the coupon
     * event. They are sent as platCouponId and passed back to the coupon screen as couponId.
     */
    private String djjIdsPlat;
    /**
     * Online and offline parts of the platform price from the server. Only the online part feeds
     * calcOnlinePrice.
     */
    private double platOnlinePrice;
    private double platOfflinePrice;

    /**
     * Counts status polls. It is incremented on each poll and reset to 0 when a submission is
     * accepted, when a poll request fails and when the pay-URL request returns.
     */
    private int orderCreateResultCircleQueryTimes = 0;
    private PayTypeChoosePopCenter popCenter;
    /**
     * Created with the activity on the main thread, so the delayed status polls run there.
     * onDestroy removes all of its callbacks so that no poll fires after the screen is gone.
     */
    private final Handler orderStatusHandler = new Handler();

    //本地从购物车点击去订单页面传递过来的商品
    private List<ShoppingCartProEvent> colaGoodsList;

    /**
     * Platform goods from the "plat_goods" extra. It may be null when the extra is missing;
     * requestOrderInialData only sends it when it is present.
     */
    private List<ShoppingCartProEvent> platGoodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_dsd_layout_new);
        // Registration lets onGetMessage and onEvent receive posted events. onDestroy unregisters
        // it again.
        EventBus.getDefault().register(this);
        setActionBarTitle("填写订单");

        //这里面是本地已经准备好的商品
        //可乐的商品
        colaGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("cola_goods");

        //平台的商品
        platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");

        // Views must be bound before any request starts, because every response callback writes
        // into them.
        initViews();

        String isFromYRDFrom = getIntent().getStringExtra("yrd_id");
        // A yrd_id extra selects the confirm request for that id. Without it a nonce is fetched
        // first and handed to the settle request.
        if (TextUtils.isEmpty(isFromYRDFrom)) {
            BizUtil.getNonce(this, new BizCallback() {
                @Override
                public void onSuccess(String nonce) {
                    requestOrderInialData(true, nonce);
                }

                @Override
                public void onFail(String errorMessage) {
                    // If the nonce cannot be fetched, only a message is shown and the screen stays
                    // without data.
                    UiUtils.showCrouton(mContext, errorMessage);
                }
            });
        } else {
            //判断是来自经销商订货单处
            requestOrderConfirm(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending status polls so none runs against a destroyed activity.
        orderStatusHandler.removeCallbacksAndMessages(null);
        // popCenter exists only after a status response asked for the payment popup.
        if (popCenter != null)
            popCenter.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AddressSelectEvent bean) {
        // Runs on the main thread because it writes views. It copies the address chosen in
        // DeliveryAddrActivity into the header and into the fields that submit sends.
        consigneeAddress.setText(bean.addr.address);
        linkPhone.setText(bean.addr.phone);
        linkMan.setText(bean.addr.name);


        consigneeAddress.setText(bean.addr.address);


        // The id goes to addressId, and name, phone and address satisfy the non-empty check that
        // onClick makes before submitting.
        selectAddressId = bean.addr.id;
        linkManString = bean.addr.name;
        mobile = bean.addr.phone;
        selectAddress = bean.addr.address;
    }

    /**
     * 优惠券选择好了之后
     *
     * @param event
     */
    @Subscribe
    public void onEvent(FirstEvent event) {
        // Handles a coupon choice. With the default thread mode it runs on the thread that posted
        // the event. Events with an empty message, or with key "G_P", are ignored.
        if (!TextUtils.isEmpty(event.getMsg())) {
            if (!TextUtils.equals("G_P", event.getKey())) {
                //平台的代金券选完成功
                //代金券通用的
                djjIdsPlat = event.getId();
                // The parsed coupon amount replaces the server's amount, so calcOrderPracical then
                // subtracts the newly chosen amount.
                djjPlatAmount = PriceTool.strToPriceDouble(event.getPlatPrice());
                PriceTool.scaleFormatMinus(String.valueOf(djjPlatAmount), tvDjqPlatMoney);

                //string convert to string array
                if (!djjIdsPlat.contains(",")) {
                    tvDjdPlatUserStatus.setText("已选1张");
                } else {
                    // The coupon count comes from the id list: "a,b,c" splits into 3 parts, and a
                    // string without a comma counts as one coupon.
                    String[] s = djjIdsPlat.split(",");
                    tvDjdPlatUserStatus.setText("已选" + s.length + "张");
                }
                if (!TextUtils.isEmpty(event.getPlatPrice())) {
                    // When platPrice is present, the raw string is formatted again into the money
                    // view, replacing the text written from the parsed amount just above.
                    PriceTool.scaleFormatMinus(event.getPlatPrice(), tvDjqPlatMoney);
                }
                // Recomputes the totals and the online/offline split with the new coupon amount.
                calcOrderPracical();
            }
        }
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        customName = findViewById(R.id.custom_name);
        linkPhone = findViewById(R.id.link_phone);
        linkMan = findViewById(R.id.link_man);
        consigneeAddress = findViewById(R.id.consignee_address);
        distributionTime = findViewById(R.id.distribution_time);
        consigneeAddress.setOnClickListener(this);
        distributionTime.setOnClickListener(this);

        //可乐展示的列表
        //可乐的商品列表
        recColaProdList = findViewById(R.id.order_kl_recycle);
        //可乐的赠品列表
        recColaZpProdList = findViewById(R.id.order_zp_recycle);
        //可乐的库存赠品列表
        recColaZpStockList = findViewById(R.id.order_zp_stock_recycle);

        //可乐商品总结
        tvQdMoney = findViewById(R.id.tv_qd_money);
        //红包返利
        tvHbflMoney = findViewById(R.id.tv_hbfl_money);
        lvHbflList = findViewById(R.id.lv_hbfl);

        //吨位
        tvPxYj = findViewById(R.id.fragment_submit_order_footer_pxyjprice);
        tvDunWei = findViewById(R.id.fragment_submit_order_footer_tonnage);

        //商品备注
        etColaRemark = findViewById(R.id.et_remark);
        tvPayTypeCola = findViewById(R.id.tv_pay_type_cola);
        tvColaTotal = findViewById(R.id.tv_kl_total);


        // Refresh and load-more are disabled. The listener below does nothing, and the layout only
        // receives finishRefresh calls.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        //平台商品栏 - 线上
        recPlatProdsListPayOnline = findViewById(R.id.order_pt_recycle_online_pay);
        //平台商品栏 - 线下
        recPlatProdsListPayOffline = findViewById(R.id.order_pt_recycle_offline_pay);


        //平台商品栏总体layout hide & show 控制
        rlPayTypePlatOnlineDsd = findViewById(R.id.rl_pay_type_plat_online_dsd);
        rlPayTypePlatOfflineDsd = findViewById(R.id.rl_pay_type_plat_offline_dsd);


        tvPayTypePlat = findViewById(R.id.tv_pay_type_plat);

        //代金券相关组件
        //平台代金券已选信息
        tvDjdPlatUserStatus = findViewById(R.id.tv_djq_plat_status);
        //平台产品券已选信息
        tvCpjPlatUseStatus = findViewById(R.id.product_coupon_plat);
        //平台代金券信息
        djqMoneyLayout = findViewById(R.id.djq_money_layout_plat);
        //平台产品券信息
        cpjLayout = findViewById(R.id.cpj_layout_plat);
        //平台代金券实际使用金额
        tvDjqPlatMoney = findViewById(R.id.tv_djq_money_plat);
        //平台产品券实际使用金额
        tvCpjPlatMoney = findViewById(R.id.tv_cpj_money_plat);

        //平台商品备注
        etPlatRemark = findViewById(R.id.et_remark_plat);


        //平台商品合计费用
        tvPlatTotal = findViewById(R.id.tv_plat_total);


        //合计的字段，不要忘了加起来
        tvHejiAmount = findViewById(R.id.tv_order_total_amount);

        //实付款
        tvPracticalMoney = findViewById(R.id.tv_practical_money);

        //需要在线上支付的钱 - 银行卡支付
        tvBankcardPay = findViewById(R.id.tv_bank_card_pay_amount);
        tvOfflinePay = findViewById(R.id.tv_offline_pay_amount_dsd);

        //提交按钮
        findViewById(R.id.btn_order_sub).setOnClickListener(this);
        tvDjdPlatUserStatus.setOnClickListener(this);
        tvCpjPlatUseStatus.setOnClickListener(this);

        //可乐的商品
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            // Each of these managers reports that it cannot scroll vertically, so the lists do not
            // scroll on their own.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //可乐的赠品
        LinearLayoutManager linearLayoutManagerZp = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //平台的商品 - 线上
        LinearLayoutManager linearLayoutManagerPlatOnline = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        //平台的商品 - 线下
        LinearLayoutManager linearLayoutManagerPlatOffline = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        //平台的商品 - 线下
        LinearLayoutManager linearLayoutManagerPlatOffline1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        recColaProdList.setLayoutManager(linearLayoutManager);
        recColaZpProdList.setLayoutManager(linearLayoutManagerZp);
        recPlatProdsListPayOnline.setLayoutManager(linearLayoutManagerPlatOnline);
        recPlatProdsListPayOffline.setLayoutManager(linearLayoutManagerPlatOffline);
        recPlatProdsListPayOffline.setLayoutManager(linearLayoutManagerPlatOffline1);


        //适配器
        fillOrderKlListAdapter = new FillOrderKlListAdapter(this, "");
        // Adapters start empty. showData fills them through replaceData after each load.
        recColaProdList.setAdapter(fillOrderKlListAdapter);
        fillOrderZpListAdapter = new FillOrderZpListAdapter(this, "");
        recColaZpProdList.setAdapter(fillOrderZpListAdapter);
        fillOrderZpStockListAdapter = new FillOrderZpStockListAdapter(this, "");
        recColaZpStockList.setAdapter(fillOrderZpStockListAdapter);

        //平台商品线下支付
        fillOrderPtListPayOfflineAdapter = new FillOrderPlatTcListAdapter(this);
        recPlatProdsListPayOffline.setAdapter(fillOrderPtListPayOfflineAdapter);

        //平台商品线上支付
        fillOrderPtListPayOnlineAdapter = new FillOrderPlatTcListAdapter(this);
        recPlatProdsListPayOnline.setAdapter(fillOrderPtListPayOnlineAdapter);

    }

    /**
     * 从经销商的订货单item跳转过来的
     */
    private void requestOrderConfirm(boolean showProgress) {
        // Loads confirm data for the yrd_id order. Unlike the settle request, it sends no nonce
        // and no goods lists.
        setProgressShown(showProgress);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("yid", getIntent().getStringExtra("yrd_id"));
        // isCater comes from saved preferences and defaults to an empty string.
        String isCater = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.IS_CATER, "");
        paramsMap.put("isCater", isCater);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetYDOrderConfirm.class).getCall(paramsMap)
                .enqueue(new MyRetrfitCallback<FillOrderEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(FillOrderEntity fillOrderEntity) {
                        setProgressShown(false);
                        data = fillOrderEntity.data;
                        // Without data, the screen stays unfilled and only a message is shown.
                        if (data == null) {
                            UiUtils.showCrouton(mContext, "下单失败稍后重试");
                            return;
                        }
                        // Copies the server's platform prices and coupon counts into the fields
                        // that calcOrderPracical and goToDjq read.
                        platProdTotalPrice = PriceTool.strToPriceDouble(fillOrderEntity.data.platTotalPrice);
                        platOnlinePrice = fillOrderEntity.data.platOnLinePrice;
                        platOfflinePrice = fillOrderEntity.data.platOffLinePrice;
                        djjPlatAmount = PriceTool.strToPriceDouble(fillOrderEntity.data.platCuPrice);
                        djjPlatCount = data.platCouponCount;
                        djjPlatCountTotal = data.platCouponxCount;
                        onlinePayPrice = data.platOnLinePrice;
                        // When local cola goods were passed but the response has no cola list, the
                        // cola list switches to FillOrderKlSSListAdapter and showData takes the
                        // dsdOderDto path.
                        if (colaGoodsList != null && fillOrderEntity.data.colaGoodsList == null) {
                            fillOrderKlSSListAdapter = new FillOrderKlSSListAdapter(mContext);
                            recColaProdList.setAdapter(fillOrderKlSSListAdapter);
                            showData(fillOrderEntity.data, true);
                            ssSuccess = true;
                        } else {
                            showData(fillOrderEntity.data, false);
                            ssSuccess = false;
                        }
                        // Saves rebateUseRatio in preferences, storing "0" when the server sends
                        // an empty value.
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO, TextUtils.isEmpty(fillOrderEntity.data.rebateUseRatio) ? "0" : fillOrderEntity.data.rebateUseRatio);
                    }

                    @Override
                    protected void onApiErrorCode(String errorMessage, int errorCode) {
                        super.onApiErrorCode(errorMessage, errorCode);
                        setProgressShown(false);
                        // Only errorCode -1 shows the message and closes the screen. Other codes
                        // go through the base handler and leave the screen open.
                        if (errorCode == -1) {
                            UiUtils.showCrouton(mContext, errorMessage);
                            finish();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errorMessage);
                    }

                });
    }

    /**
     * 这里进来的时候一定要带上可乐和兄弟的购物车的Event
     */
    private void requestOrderInialData(boolean showProgress, String nonce) {
        // Called on start and again after each address or time pick, each time with a fresh nonce.
        // It rebuilds the whole screen from the response.
        setProgressShown(showProgress);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userRole", AppContext.getInstance().getUserRole());
        paramsMap.put("nonce", nonce);
        // addressNum and psDate are null on the first call and carry the user's picks on reloads.
        paramsMap.put("addressNum", addressNum);
        paramsMap.put("ddate", psDate);
        paramsMap.put("lgort", AppContext.getInstance().getDSDDeliveryNo());
        if (colaGoodsList != null) {
            // Goods lists are sent as JSON strings inside the parameter map.
            paramsMap.put("colaGoodsList", new Gson().toJson(colaGoodsList));
        }

        if (platGoodsList != null) {
            paramsMap.put("platGoodsList", new Gson().toJson(platGoodsList));
        }

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSettle.class).getCall(paramsMap)
                .enqueue(new MyRetrfitCallback<FillOrderEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(FillOrderEntity fillOrderEntity) {
                        refreshLayout.finishRefresh();
                        setProgressShown(false);
                        data = fillOrderEntity.data;
                        if (data == null) {
                            UiUtils.showCrouton(mContext, "下单失败稍后重试");
                            return;
                        }
                        // Stores checkDirectionalMoneyCoupon in preferences before the prices are
                        // copied.
                        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.IS_NEED_CALC_DIRECT_COUPON_RATIO, data.checkDirectionalMoneyCoupon);
                        platProdTotalPrice = PriceTool.strToPriceDouble(fillOrderEntity.data.platTotalPrice);
                        platOnlinePrice = fillOrderEntity.data.platOnLinePrice;
                        platOfflinePrice = fillOrderEntity.data.platOffLinePrice;
                        djjPlatAmount = PriceTool.strToPriceDouble(fillOrderEntity.data.platCuPrice);
                        djjPlatCount = data.platCouponCount;
                        djjPlatCountTotal = data.platCouponxCount;
                        onlinePayPrice = data.platOnLinePrice;
                        if (colaGoodsList != null && fillOrderEntity.data.colaGoodsList == null) {
                            fillOrderKlSSListAdapter = new FillOrderKlSSListAdapter(mContext);
                            recColaProdList.setAdapter(fillOrderKlSSListAdapter);
                            showData(fillOrderEntity.data, true);
                            ssSuccess = true;
                        } else {
                            showData(fillOrderEntity.data, false);
                            ssSuccess = false;
                        }
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO, TextUtils.isEmpty(fillOrderEntity.data.rebateUseRatio) ? "0" : fillOrderEntity.data.rebateUseRatio);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        // Any failure of the settle request hides progress, stops the refresh and
                        // closes the screen.
                        setProgressShown(false);
                        refreshLayout.finishRefresh();
                        finish();
                        UiUtils.showCrouton(mContext, errorMessage);
                    }

                    @Override
                    protected void onApiErrorCode(String errorMessage, int errorCode) {
                        super.onApiErrorCode(errorMessage, errorCode);
                        setProgressShown(false);
                        if (errorCode == -1) {
                            // Posts the plain string refresh_cart_list so cart subscribers reload
                            // before this screen closes.
                            EventBus.getDefault().post("refresh_cart_list");
                            UiUtils.showCrouton(mContext, errorMessage);
                            finish();
                        }
                    }

                });
    }

    /**
     * 界面展示数据模块
     *
     * @param data
     */
    private void showData(FillOrderEntity.FillOrder data, boolean dsdFlay) {

        //对复杂组件的初始化
        //平台的代金券 - 样式调整
        djqMoneyLayout.setVisibility(View.GONE);
        // Coupon rows are hidden at the start of every load. initCouponLayout shows the money row
        // again only when a positive coupon amount applies.
        cpjLayout.setVisibility(View.GONE);


        //平台商品item的总价格
        double platPayOnlineTotal = 0;
        // Subtotals of the online and offline platform lists. They feed only the displayed
        // platform total, not the payable amounts.
        double platPayOfflineTotal = 0;

        //平台的总价格 = 线上 + 线下
        double platTotal = 0;

        // With a cola list, address and delivery time come from choices over dsdUserInfo, and the
        // first entry of each list serves as the default.
        if (data.colaGoodsList != null) {
            customName.setText(TextUtils.isEmpty(data.dsdUserInfo.userName) ? "" : data.dsdUserInfo.userName);
            linkPhone.setText(TextUtils.isEmpty(data.dsdUserInfo.phone) ? "" : data.dsdUserInfo.phone);
            linkMan.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
            if (TextUtils.isEmpty(psDate)) {
                // When nothing has been picked yet, deliveryTimeList must have at least one entry.
                distributionTime.setText(data.dsdUserInfo.deliveryTimeList.get(0));
            } else {
                distributionTime.setText(psDate);
            }
            // Each reload takes the address text from the entry at the picked index of the
            // returned address list. The fallbacks below apply only when that street is empty.
            selectAddress = data.dsdUserInfo.addressList.get(optionAddress).street;
            if (TextUtils.isEmpty(selectAddress)) {
                consigneeAddress.setText(TextUtils.isEmpty(data.dsdUserInfo.address) ? data.dsdUserInfo.addressList.get(0).street : data.dsdUserInfo.address);
            } else {
                consigneeAddress.setText(selectAddress);
            }
            // Rebuilt on each load so that the picker matches the latest address list.
            addressString = new ArrayList<>();
            for (int i = 0; i < data.dsdUserInfo.addressList.size(); i++) {
                addressString.add(data.dsdUserInfo.addressList.get(i).street);
            }

            linkManString = data.dsdUserInfo.userName;
            mobile = data.dsdUserInfo.phone;

            getDSDList();
        } else {
            // Without a cola list the delivery-time row is hidden and the single data.address is
            // used, with a placeholder text when it is empty.
            findViewById(R.id.distribution_layout).setVisibility(View.GONE);

            customName.setText(TextUtils.isEmpty(data.dsdUserInfo.userName) ? "" : data.dsdUserInfo.userName);
            linkPhone.setText(TextUtils.isEmpty(data.dsdUserInfo.phone) ? "" : data.dsdUserInfo.phone);
            linkMan.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
            consigneeAddress.setText(TextUtils.isEmpty(data.address) ? "请选择地址" : data.address);

            linkManString = TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan;
            mobile = TextUtils.isEmpty(data.dsdUserInfo.phone) ? "" : data.dsdUserInfo.phone;
            // An empty address leaves selectAddress empty, so submit is refused until an address
            // arrives through onGetMessage.
            selectAddress = TextUtils.isEmpty(data.address) ? "" : data.address;
        }

        //整体优惠券的值
        if (TextUtils.isEmpty(data.mcouponIds) || TextUtils.isEmpty(data.pcouponIds)) {
            // Joins the two coupon id strings: "1" and "2" give "1,2". If only one is present,
            // that one is used; if both are empty, the previous value is kept.
            if (!TextUtils.isEmpty(data.mcouponIds)) {
                mcouponIds = data.mcouponIds;
            } else if (!TextUtils.isEmpty(data.pcouponIds)) {
                mcouponIds = data.pcouponIds;
            }
        } else {
            mcouponIds = data.mcouponIds + "," + data.pcouponIds;
        }

        if (data.colaGoodsList == null || data.colaGoodsList.size() <= 0) {
            // The cola section is hidden whenever the response has no cola goods, whichever branch
            // runs below.
            findViewById(R.id.coke_layout).setVisibility(View.GONE);
        }

        //!直接到达的 - 可乐
        if (dsdFlay) {
            //可乐模块
            //更换adapter
            if (data.dsdOderDto.items != null && data.dsdOderDto.items.size() > 0) {
                fillOrderKlSSListAdapter = new FillOrderKlSSListAdapter(this);
                recColaProdList.setAdapter(fillOrderKlSSListAdapter);
                fillOrderKlSSListAdapter.replaceData(data.dsdOderDto.items);
                // Each cumCfQty must be an integer string, or Integer.valueOf throws. For example,
                // amounts "2" and "3" show "5箱".
                int kls = 0;
                for (int i = 0; i < data.dsdOderDto.items.size(); i++) {
                    kls += Integer.valueOf(data.dsdOderDto.items.get(i).cumCfQty);
                }
                tvColaTotal.setText(kls + "箱");
            } else {
                findViewById(R.id.coke_layout).setVisibility(View.GONE);
            }
        } else {
            //可乐的商品
            if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
                // Shows the server's cola list and sums each num as an integer into the case
                // total, e.g. nums "1" and "4" give 5箱. Each num must be an integer string.
                fillOrderKlListAdapter.replaceData(data.colaGoodsList);
                int kls = 0;
                for (int i = 0; i < data.colaGoodsList.size(); i++) {
                    kls += Integer.valueOf(data.colaGoodsList.get(i).num);
                }
                tvColaTotal.setText(kls + "箱");
            } else {
                findViewById(R.id.coke_layout).setVisibility(View.GONE);
            }
        }


        //线上和线下支付的商品(这里分别进行适配的相关展示,会考虑已经下线的商品消息)
        if ((data.platOnLineGoodsList != null && data.platOnLineGoodsList.size() != 0) || (data.platOffLineGoodsList != null && data.platOffLineGoodsList.size() != 0)) {
            //线上商品 - 有/无权限
            if (data.platOnLineGoodsList == null || data.platOnLineGoodsList.size() <= 0) {
                findViewById(R.id.rl_pay_type_plat_online_dsd).setVisibility(View.GONE);
            } else {
                //在这里取到了数据
                fillOrderPtListPayOnlineAdapter.replaceData(data.platOnLineGoodsList);

                for (int i = 0; i < data.platOnLineGoodsList.size(); i++) {
                    //在这里算出来商品的总价
                    double platPrice = Double.valueOf(data.platOnLineGoodsList.get(i).price);
                    //数量
                    double amt = Double.valueOf(TextUtils.isEmpty(data.platOnLineGoodsList.get(i).num) ? "0" : data.platOnLineGoodsList.get(i).num);
                    platPayOnlineTotal += platPrice * amt;
                }

            }
            //线下商品 - 有/无权限
            if (data.platOffLineGoodsList == null || data.platOffLineGoodsList.size() <= 0) {
                findViewById(R.id.rl_pay_type_plat_offline_dsd).setVisibility(View.GONE);
            } else {
                //在这里取到了数据
                fillOrderPtListPayOfflineAdapter.replaceData(data.platOffLineGoodsList);

                for (int i = 0; i < data.platOffLineGoodsList.size(); i++) {
                    //在这里算出来商品的总价
                    double platPrice = Double.valueOf(data.platOffLineGoodsList.get(i).price);
                    //数量
                    double amt = Double.valueOf(TextUtils.isEmpty(data.platOffLineGoodsList.get(i).num) ? "0" : data.platOffLineGoodsList.get(i).num);
                    platPayOfflineTotal += platPrice * amt;
                }
            }

            //平台的总价 - 线上 + 线下
            platTotal = CalcUtils.add(platPayOfflineTotal, platPayOnlineTotal);
            PriceTool.scaleFormat(String.valueOf(platTotal), tvPlatTotal);
        } else {
            findViewById(R.id.ll_plat_area).setVisibility(View.GONE);
        }

        //赠品的商品列表
        if (data.freeGoodsList == null || data.freeGoodsList.size() <= 0) {
            // The free-goods title and list are shown together or hidden together.
            findViewById(R.id.zp_title_tv).setVisibility(View.GONE);
            recColaZpProdList.setVisibility(View.GONE);
        } else {
            findViewById(R.id.zp_title_tv).setVisibility(View.VISIBLE);
            recColaZpProdList.setVisibility(View.VISIBLE);
            fillOrderZpListAdapter.replaceData(data.freeGoodsList);
        }

        //可乐赠品的库存数量
        if (data.freeGoodsStockDetail == null || data.freeGoodsStockDetail.size() <= 0) {
            recColaZpStockList.setVisibility(View.GONE);
        } else {
            fillOrderZpStockListAdapter.replaceData(data.freeGoodsStockDetail);
        }

        // Id strings are rebuilt only for the lists present in the response. Otherwise the strings
        // from an earlier load are kept.
        if (data.colaGoodsList != null) {
            getColaGoodsId();
        }


        if (data.platGoodsList != null) {
            getPlatGoodsId();
        }

        //初始化代金券组件
        initCouponLayout();

        //solve the proFL
        /*{"id": "xxxx","num": 11,"price": 23.23}*/
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            //可乐的
            List<FillOrderEntity.ProsToFl> prosToFl = new ArrayList<>();
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl pf = new FillOrderEntity.ProsToFl();
                pf.id = data.colaGoodsList.get(i).id;
                pf.num = data.colaGoodsList.get(i).num;
                pf.price = data.colaGoodsList.get(i).price;
                prosToFl.add(pf);
            }
            prosFl = new Gson().toJson(prosToFl);
        } else {
            //平台的
            List<FillOrderEntity.ProsToFl> prosToFl = new ArrayList<>();
            if (data.platGoodsList == null) {
                // With neither list, showData ends here and skips the total calculation, so totals
                // from any earlier load remain on screen.
                return;
            }
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl pf = new FillOrderEntity.ProsToFl();
                pf.id = data.platGoodsList.get(i).id;
                pf.num = data.platGoodsList.get(i).num;
                pf.price = data.platGoodsList.get(i).price;
                prosToFl.add(pf);
            }
            prosFl = new Gson().toJson(prosToFl);
        }
        //计算实付的代码
        calcOrderPracical();

        //刷新底部栏的状态
        refreshBottomBankCardPayAmount();

    }

    /**
     * 计算实付的代码
     */
    private void calcOrderPracical() {
        // The payable platform amount is the server total minus the coupon amount. With total 100,
        // coupon 20 and colaRealPrice 0, realTotal is 80, and both the paid view and the total
        // view show it.
        double platReal = CalcUtils.sub(platProdTotalPrice, djjPlatAmount);
        double posTotal = CalcUtils.add(platProdTotalPrice, colaRealPrice).doubleValue();
        double realTotal = CalcUtils.add(platReal, colaRealPrice).doubleValue();

        //实际支付
        PriceTool.scaleFormat(String.valueOf(realTotal), tvPracticalMoney);
        //合计付款
        PriceTool.scaleFormat(String.valueOf(realTotal), tvHejiAmount);

        //新的计算线上支付的颗粒
        onlinePayPrice = calcOnlinePrice();

        //需要线上支付的金额 - 银行卡支付
        if (onlinePayPrice == 0) {
            findViewById(R.id.ll_yinhangkazhifu).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_yinhangkazhifu).setVisibility(View.VISIBLE);
            PriceTool.scaleFormatWithoutStyle(String.valueOf(onlinePayPrice), tvBankcardPay);
        }

        //需要线下支付的金额
        double offlinePay = CalcUtils.sub(realTotal, onlinePayPrice).doubleValue();
        PriceTool.scaleFormatWithoutStyle(String.valueOf(offlinePay), tvOfflinePay);
    }


    /**
     * 新的算法
     */
    private double calcOnlinePrice() {
        double finalNeedPay;
        // Spreads the coupon over the online part in proportion to that part's share of the total.
        // For example, online 60, coupon 20 and total 100 give 60 − 60×20/100 = 48. A zero total
        // returns 0 instead of dividing by zero.
        if (platProdTotalPrice == 0) {
            finalNeedPay = 0;
        } else {
            finalNeedPay = platOnlinePrice - CalcUtils.divide(CalcUtils.multiply(platOnlinePrice, djjPlatAmount), platProdTotalPrice);
        }
        return finalNeedPay;
    }

    /**
     * 产品券默认应该是隐藏的
     */
    private void initCouponLayout() {
        String type = data.couponType;
        // Only coupon type "G" sets up the platform coupon row. Other types leave the rows hidden,
        // as showData set them.
        if (TextUtils.equals("G", type)) {
            // Resets the chosen ids to the server's selection on each load, replacing any earlier
            // choice made through onEvent.
            djjIdsPlat = data.platCouponIds;
            //平台代金券通用的展示
            if (data.platCouponCount <= 0 && data.platCouponxCount <= 0) {
                tvDjdPlatUserStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                tvDjdPlatUserStatus.setText("暂无可用");
            } else {
                tvDjdPlatUserStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                // When both counts are positive, the selected-count text written second replaces
                // the available-count text.
                if (data.platCouponxCount > 0) {
                    tvDjdPlatUserStatus.setText("可选" + data.platCouponxCount + "张");
                }
                if (data.platCouponCount > 0) {
                    tvDjdPlatUserStatus.setText("已选" + data.platCouponCount + "张");
                }
            }
            if (!TextUtils.isEmpty(data.platCuPrice)) {
                // The money row is shown only when platCuPrice parses to a positive number.
                if (Double.parseDouble(data.platCuPrice) > 0) {
                    djqMoneyLayout.setVisibility(View.VISIBLE);
                    PriceTool.scaleFormatMinus(data.platCuPrice, tvDjqPlatMoney);
                } else {
                    djqMoneyLayout.setVisibility(View.GONE);
                }
            } else {
                djqMoneyLayout.setVisibility(View.GONE);
            }
            cpjLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 可乐的商品id
     */
    private void getColaGoodsId() {
        // Cleared before appending so that reloads do not repeat ids.
        colaGoodsId = "";
        String isFromYRDFrom = getIntent().getStringExtra("yrd_id");
        // For a yrd order the ids come from the response list. Otherwise they come from the
        // goodsId of each locally passed item, so colaGoodsList must be present on that path.
        if (!TextUtils.isEmpty(isFromYRDFrom)) {
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                colaGoodsId += data.colaGoodsList.get(i).id + ",";
            }
        } else {
            for (int i = 0; i < colaGoodsList.size(); i++) {
                colaGoodsId += colaGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }

    /**
     * 平台的商品id
     */
    private void getPlatGoodsId() {
        // Same rule as getColaGoodsId: the string is cleared, then filled from the response for a
        // yrd order or from the local platGoodsList otherwise.
        platGoodsId = "";
        String isFromYRDFrom = getIntent().getStringExtra("yrd_id");
        if (!TextUtils.isEmpty(isFromYRDFrom)) {
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                platGoodsId += data.platGoodsList.get(i).id + ",";
            }
        } else {
            for (int i = 0; i < platGoodsList.size(); i++) {
                platGoodsId += platGoodsList.get(i).getGoodsId() + ",";
            }

        }
    }


    /**
     * 组装代store的List
     */
    private void getDSDList() {
        // Rebuilt on each load. Server cola goods supply num, id and price. The fallback uses
        // dsdOderDto items, taking cumCfQty as the amount and material as the goods id.
        colaSubList = new ArrayList<>();
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                ShoppingCartProEvent pro = new ShoppingCartProEvent();
                pro.setAmt(data.colaGoodsList.get(i).num);
                pro.setId(data.colaGoodsList.get(i).id);
                pro.setPrice(data.colaGoodsList.get(i).price);
                colaSubList.add(pro);
            }
        } else {
            for (int i = 0; i < data.dsdOderDto.items.size(); i++) {
                ShoppingCartProEvent pro = new ShoppingCartProEvent();
                pro.setAmt(data.dsdOderDto.items.get(i).cumCfQty);
                pro.setGoodsId(data.dsdOderDto.items.get(i).material);
                colaSubList.add(pro);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_sub:
                // All three contact fields must be filled. The button is disabled so a second tap
                // cannot submit again. It is re-enabled on nonce failure, on a submit request
                // failure, or when polling reports a failed or unreachable result.
                if (!TextUtils.isEmpty(linkManString) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(selectAddress)) {
                    findViewById(R.id.btn_order_sub).setEnabled(false);
                    // A nonce from an earlier attempt is reused until polling clears it.
                    if (TextUtils.isEmpty(mTip)) {
                        // get nonce first
                        BizUtil.getNonce(NewFillOrderToDSDActivity.this, new BizCallback() {
                            @Override
                            public void onSuccess(String nonce) {
                                mTip = nonce;
                                requestSubOrder(true, nonce);
                            }

                            @Override
                            public void onFail(String errorMessage) {
                                UiUtils.showCrouton(mContext, errorMessage);
                                findViewById(R.id.btn_order_sub).setEnabled(true);
                            }
                        });
                    } else {
                        // submit
                        requestSubOrder(true, mTip);
                    }
                } else {
                    UiUtils.showCrouton(mContext, "请选择地址");
                }
                break;
            case R.id.consignee_address:
                // Without local cola goods, the address comes from DeliveryAddrActivity in select
                // mode and arrives through onGetMessage. Otherwise a picker lists addressString.
                if (colaGoodsList == null) {
                    Intent intentSelectAddress = new Intent(NewFillOrderToDSDActivity.this, DeliveryAddrActivity.class);
                    intentSelectAddress.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                    startActivity(intentSelectAddress);
                } else {
                    //选择地址 - PickView
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            addressNum = data.dsdUserInfo.addressList.get(options1).streetNum;
                            selectAddress = addressString.get(options1).trim();
                            BizUtil.getNonce(NewFillOrderToDSDActivity.this, new BizCallback() {
                                @Override
                                public void onSuccess(String nonce) {
                                    requestOrderInialData(true, nonce);
                                }

                                @Override
                                public void onFail(String errorMessage) {
                                    UiUtils.showCrouton(mContext, errorMessage);
                                }
                            });
                            // The picked index is kept so that the next showData and the next
                            // opening of the picker both use it.
                            optionAddress = options1;
                            // In this flow addressId becomes the picked entry's streetNum.
                            selectAddressId = data.dsdUserInfo.addressList.get(optionAddress).streetNum;
                        }
                    })
                            .setTitleSize(10)
                            .setCyclic(false, false, false)
                            .build();
                    // Preselects the last pick, and setPicker supplies the address strings built
                    // in showData.
                    pvOptions.setSelectOptions(optionAddress);
                    pvOptions.setPicker(addressString);
                    pvOptions.show();
                }
                break;
            case R.id.distribution_time:
                //选择时间 - PickView
                OptionsPickerView pvOptionsTime = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        psDate = data.dsdUserInfo.deliveryTimeList.get(options1);
                        BizUtil.getNonce(NewFillOrderToDSDActivity.this, new BizCallback() {
                            @Override
                            public void onSuccess(String nonce) {
                                requestOrderInialData(true, nonce);
                            }

                            @Override
                            public void onFail(String errorMessage) {
                                UiUtils.showCrouton(mContext, errorMessage);
                            }
                        });
                        optionTime = options1;
                    }
                })
                        .setTitleSize(12)
                        .setCyclic(false, false, false)
                        .build();
                pvOptionsTime.setSelectOptions(optionTime);
                // Reads data, so the time picker works only after a load has succeeded.
                pvOptionsTime.setPicker(data.dsdUserInfo.deliveryTimeList);
                pvOptionsTime.show();
                break;
            case R.id.tv_djq_plat_status:
                //平台代金券
                goToDjq();
                break;
        }

    }

    /**
     * 选择平台代金券
     * 这里想用选择代金券来反向来推算价格。
     * <p>
     * 必须要知道当前选中券 id
     */
    private void goToDjq() {
        // Opens the coupon screen with the platform total, the current ids and prosFl.
        // useRuleValue is the total minus the applied coupon, e.g. 100 − 20 gives 80.
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "M");
        intent.putExtra("GOODS_TYPE", "PLAT");
        intent.putExtra("plat_price", "" + platProdTotalPrice);
        intent.putExtra("pros", prosFl);
        intent.putExtra("totlePrice", "" + platProdTotalPrice);
        intent.putExtra("couponId", djjIdsPlat);
        intent.putExtra("useRuleValue", "" + CalcUtils.sub(platProdTotalPrice, djjPlatAmount).doubleValue());
        intent.putExtra("PRD_COUPON_IDS", "");
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * 实际提交订单
     */
    private void requestSubOrder(boolean showProgress, String nonce) {
        // Sends the filled order. The yrd_id extra decides which endpoint is used.
        setProgressShown(showProgress);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userRole", AppContext.getInstance().getUserRole());
        paramsMap.put("nonce", nonce);
        // Gson writes the literal null when colaSubList was never built, and in that case
        // dsdProsAmt is left out.
        paramsMap.put("dsdDetail", new Gson().toJson(colaSubList));
        if (colaSubList != null) {
            paramsMap.put("dsdProsAmt", colaSubList.size() + "");
        }

        paramsMap.put("postName", linkManString);
        paramsMap.put("postPhone", mobile);
        paramsMap.put("dsdAddress", selectAddress);
        paramsMap.put("couponId", "");
        // The delivery time is the entry at the last picked index, which is the first entry by
        // default.
        if (data.dsdUserInfo.deliveryTimeList != null) {
            paramsMap.put("dsdDeliveryTime", data.dsdUserInfo.deliveryTimeList.get(optionTime));
        }
        paramsMap.put("addressId", selectAddressId);
        paramsMap.put("colaRemark", etColaRemark.getText().toString().trim());
        paramsMap.put("platRemark", etPlatRemark.getText().toString().trim());
        paramsMap.put("rebateGsbIds", "");
        String cola = "";
        // Drops the trailing comma, so "a,b," becomes "a,b". An empty string passes through
        // unchanged.
        if (colaGoodsId.length() > 0) {
            cola = colaGoodsId.substring(0, colaGoodsId.length() - 1);
        } else {
            cola = colaGoodsId;
        }
        paramsMap.put("colaGoodsId", cola);
        String plat = "";
        if (platGoodsId.length() > 0) {
            plat = platGoodsId.substring(0, platGoodsId.length() - 1);
        } else {
            plat = platGoodsId;
        }
        paramsMap.put("platGoodsId", plat);
        paramsMap.put("platCouponId", djjIdsPlat);

        paramsMap.put("colaOdp", data.colaOdp);
        paramsMap.put("platOdp", data.platOdp);
        // The cola pay type is fixed to "HDFK" and the platform pay type is sent empty. A platform
        // pay key is chosen later, in the payment popup.
        paramsMap.put("colaPayType", ("HDFK"));
        paramsMap.put("platPayType", "");

        //判断是否来自经销商订货单处的下单
        String isFromYRDFrom = getIntent().getStringExtra("yrd_id");
        // yrdOrderId is added only for orders started from a yrd_id.
        if (!TextUtils.isEmpty(isFromYRDFrom)) {
            paramsMap.put("yrdOrderId", getIntent().getStringExtra("yrd_id"));
        }

        paramsMap.put("payModel", AppContext.getInstance().getPayMode());

        if (!TextUtils.isEmpty(isFromYRDFrom)) {
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderYRDSub.class).getCall(paramsMap)
                    .enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {

                        @Override
                        public void onApiSuccess(OrderSubSuccessEntity orderSubSuccessEntity) {
                            setProgressShown(false);
                            // On acceptance an in-progress overlay is shown and the button stays
                            // disabled. The poll counter restarts, and the first status poll runs
                            // 3 seconds later with the returned entity.
                            findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");
                            findViewById(R.id.btn_order_sub).setEnabled(false);

                            orderCreateResultCircleQueryTimes = 0;
                            // 订单生成是个异步操作，有几个状态需要查询
                            orderStatusHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestOrderCreateStatus(orderSubSuccessEntity);
                                }
                            }, 3000L);
                        }

                        @Override
                        public void onApiErrorCode(String errorMessage, int errorCode) {
                            // In this flow any API error code shows the message and closes the
                            // screen.
                            UiUtils.showCrouton(mContext, errorMessage);
                            finish();
                        }

                        @Override
                        public void onApiOrHttpFailure(String errorMessage) {
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                            setProgressShown(false);
                            UiUtils.showCrouton(mContext, errorMessage);
                        }
                    });
        } else {
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSub.class).getCall(paramsMap)
                    .enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {

                        @Override
                        public void onApiSuccess(OrderSubSuccessEntity orderSubSuccessEntity) {
                            setProgressShown(false);
                            // Same acceptance handling as the yrd flow: overlay, disabled button,
                            // counter reset and a first poll after 3 seconds.
                            findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");
                            findViewById(R.id.btn_order_sub).setEnabled(false);

                            orderCreateResultCircleQueryTimes = 0;
                            // 订单生成是个异步操作，有几个状态需要查询
                            orderStatusHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestOrderCreateStatus(orderSubSuccessEntity);
                                }
                            }, 3000L);
                        }

                        @Override
                        public void onApiOrHttpFailure(String errorMessage) {
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                            setProgressShown(false);
                            UiUtils.showCrouton(mContext, errorMessage);
                        }

                        @Override
                        protected void onApiErrorCode(String errorMessage, int errorCode) {
                            super.onApiErrorCode(errorMessage, errorCode);
                            setProgressShown(false);
                            // Only errorCode -1 refreshes the cart and closes the screen here.
                            if (errorCode == -1) {
                                EventBus.getDefault().post("refresh_cart_list");
                                UiUtils.showCrouton(mContext, errorMessage);
                                finish();
                            }
                        }

                    });
        }
    }

    /**
     * 查询创单或者支付的结果 - 结果里面依然有CN/PAY的状态
     */
    private void requestOrderCreateStatus(final OrderSubSuccessEntity entityLoc) {
        // Polls the creation status using the nonce returned by the submission. The callback's
        // handlers below cover success, still-pending query, stock and failure responses.
        orderCreateResultCircleQueryTimes++;
        setProgressShown(true);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("nonce", entityLoc.data.nonce);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderCreateStatus.class).getCall(paramsMap)
                .enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(FanXingEntity entity) {
                        setProgressShown(false);
                        /*将JsonResult 转成 Gson */
                        String json = new Gson().toJson(entity);
                        Type OrderCreateStatusNew = new TypeToken<OrderCreateStatusRespEntity>() {
                        }.getType();
                        final OrderCreateStatusRespEntity entity1 = new Gson().fromJson(json, OrderCreateStatusNew);
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                        // The null check is on the generic entity's data. The typed copy is read
                        // only after that check passes.
                        if (entity.data == null) {
                            UiUtils.showCrouton(mContext, "数据异常");
                        } else {
                            //刷新购物车
                            EventBus.getDefault().post("refresh_cart_list");
                            EventBus.getDefault().post("refresh_pro_list");
                            EventBus.getDefault().post("refresh_cart");
                            //是否需要返回到当前订单提示页
                            //是否弹出popWindow
                            if (TextUtils.equals(entity1.data.popup, "0")) {
                                //不用返回到当前界面
                                Intent intent = new Intent(NewFillOrderToDSDActivity.this, OrderSubSuccessActivity.class);
                                // Success messages from the submit response are forwarded to
                                // OrderSubSuccessActivity.
                                intent.putExtra("next_msg", entityLoc.data.nextMsg);
                                intent.putExtra("success_msg", entityLoc.data.successMsg);
                                startActivity(intent);
                                finish();
                            } else {
                                //需要弹出来
                                popCenter = new PayTypeChoosePopCenter(NewFillOrderToDSDActivity.this, String.valueOf(onlinePayPrice), data.platPayType.online, entity1.data.countdown,
                                        new PayTypeChoosePopCenter.PayTypeChooseListener() {
                                            @Override
                                            public void onPayTypeChoose(int options, String payTag, PayTypeChoosePopCenter popWindow) {
                                                // The chosen option index selects a key from
                                                // data.platPayType.online, and that key is passed on
                                                // as the pay type.
                                                requestPayUrlPassPayType(entityLoc, data.platPayType.online.get(options).key);
                                            }
                                        }, new PayTypeChoosePopCenter.PopCloseClickListener() {
                                    @Override
                                    public void onPopCloseClicked() {
                                        // Closing the popup opens the order tabs on the "DFK" tab
                                        // and ends this screen.
                                        Intent intent = new Intent(getActivity(), OrderTabActivity.class);
                                        intent.putExtra("select_tab", "DFK");
                                        startActivity(intent);
                                        finish();
                                    }

                                });

                                // Showing the popup is posted to the container view, so it runs
                                // from the UI thread's queue after the current callback returns.
                                findViewById(R.id.rl_container).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        popCenter.showAtLocation((View) findViewById(R.id.rl_container), Gravity.NO_GRAVITY, 0, 0);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    protected void onApiUnderOrderQueryCode(FanXingEntity entity) {
                        super.onApiUnderOrderQueryCode(entity);

                        String data = new Gson().toJson(entity);
                        Type OrderLoopRequest = new TypeToken<OrderLoopRequestEntity>() {
                        }.getType();
                        OrderLoopRequestEntity entity1 = new Gson().fromJson(data, OrderLoopRequest);
                        // cnQuery 0 ends polling as failed and resets the state for a fresh
                        // submit. cnQuery 1 schedules another poll in 3 seconds. Any other value
                        // schedules nothing.
                        if (entity1.data.cnQuery == 0) {
                            mTip = "";
                            setProgressShown(false);
                            findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                            UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                        } else if (entity1.data.cnQuery == 1) {
                            // 订单生成是个异步操作，有几个状态需要查询
                            orderStatusHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestOrderCreateStatus(entityLoc);
                                }
                            }, 3000L);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        // A failed poll request clears the nonce, resets the counter, re-enables
                        // submission and hides the overlay.
                        mTip = "";
                        orderCreateResultCircleQueryTimes = 0;
                        findViewById(R.id.btn_order_sub).setEnabled(true);
                        UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                        setProgressShown(false);
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    }

                    @Override
                    protected void onApiUnderStockCode(FanXingEntity entity) {
                        super.onApiUnderStockCode(entity);
                        mTip = "";
                        setProgressShown(false);
                        String data = new Gson().toJson(entity);
                        Type OrderStockRequest = new TypeToken<StockEntity>() {
                        }.getType();
                        StockEntity entity1 = new Gson().fromJson(data, OrderStockRequest);
                        // Stock details are handed to StockChangeHelp, and a refresh_cart_stock
                        // event is posted before the screen closes.
                        StockChangeHelp.getInstance().setStockResult(entity1.data);
                        UiUtils.showCrouton(mContext, entity1.message);
                        EventBus.getDefault().post("refresh_cart_stock");
                        finish();
                    }

                });
    }


    /**
     * 根据用户选中的支付方式，重新获取支付连接
     *
     * @param payType 用户选中的支付方式
     */
    private void requestPayUrlPassPayType(final OrderSubSuccessEntity entityLoc, String payType) {
        // Requests a payment link for the chosen pay type, using the same submission nonce that
        // the polls used.
        setProgressShown(true);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("nonce", entityLoc.data.nonce);
        paramsMap.put("platPayType", payType);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayUrl.class).getCall(paramsMap)
                .enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(FanXingEntity entity) {

                        /*将JsonResult 转成 Gson */
                        String data = new Gson().toJson(entity);
                        Type payTypeTag = new TypeToken<OrderOnlinePayUrlEntity>() {
                        }.getType();
                        OrderOnlinePayUrlEntity entity1 = new Gson().fromJson(data, payTypeTag);
                        orderCreateResultCircleQueryTimes = 0;
                        setProgressShown(false);
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                        //需要跳转到webView
                        if (TextUtils.equals(entity1.data.isUrl, "0")) {
                            //获取H5/二维码成功，马上展示给用户
                            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                            intent.putExtra("title_name", "银行卡支付");
                            intent.putExtra("webview_url", entity1.data.payUrl);
                            intent.putExtra("is_boolean", "xxxxx");
                            UiUtils.startActivity(getActivity(), intent);
                            finish();
                        } else {
                            Intent intent = new Intent(NewFillOrderToDSDActivity.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", entityLoc.data.nextMsg);
                            intent.putExtra("success_msg", entityLoc.data.successMsg);
                            EventBus.getDefault().post("refresh_cart_list");
                            EventBus.getDefault().post("refresh_cart");
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        // On failure a message is shown, the counter is reset and progress is
                        // hidden; this screen stays open.
                        UiUtils.showCrouton(mContext, errorMessage);
                        orderCreateResultCircleQueryTimes = 0;
                        setProgressShown(false);
                    }

                });
    }

    private void refreshBottomBankCardPayAmount() {
    }

}
