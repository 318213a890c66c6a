/*
 * Drives an order-settlement and submission screen: the cart items passed in the launching intent
 * become a settlement request, and the returned line items are grouped by type code into goods,
 * gifts, gift coupons, promotions and applied coupons. The screen then shows totals, pay types and
 * account-opening state. A coupon pick arriving over EventBus, a tap on a pay-type radio button,
 * or the account-opening finish event can each rerun the settlement, which rebuilds mInitialData,
 * userCouponId and mPayType. Submitting sends a create request built from the latest settlement
 * plus the chosen delivery address, then routes by pay type. The EventBus registration made in
 * onCreate is removed in onDestroy.
 */
package com.veltanex.leyou_shop.feas.activity.dsd_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivityNew;
import com.veltanex.leyou_shop.feas.activity.newpay.BrankCardSelectActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderSubActListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderSubFreeCouponListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderSubFreeGoodsListAdapter;
import com.veltanex.leyou_shop.feas.adapter.DtcOrderSubGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.network.bean.NewDsdOrderInitialSubBean;
import com.veltanex.leyou_shop.feas.network.response.CreditQueryRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcDeliveryAddrsRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderSettleDeliveryInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.pop.DirectDiliveryDtcAddrSelectPopwindow;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Screen state lives in fields that each settlement response overwrites, so the create request
 * always reflects the last successful settlement rather than the cart as first passed in.
 */
public class OrderSubmitNewDsdActivity extends BaseHttpActivity {
    private TextView tvCustomerName;
    private TextView tvCustomerPhone;
    private TextView tvContactPerson;
    private TextView tvAddr;
    private RecyclerView recvGoodsList;
    private RecyclerView recvFreeGoodsList;
    private RecyclerView recvFreeCouponList;
    private TextView tvSpareMoney;
    private ImageView ivArrowMore;
    private TextView tvSqureAmountQuery;
    private TextView tvXinYongEDu;
    private TextView tvYuShouKuan;
    private TextView tvXiaoShuoZhi;
    private TextView tvYingShou;
    private View creditQueryContainer;
    private RadioGroup rgPayType;
    private TextView tvGoto_acc_open;
    private TextView tvAcc_open_Tip;
    private TextView tvPayType;
    private EditText etRemarkPlat;
    private TextView tvOrderTotalAmt;
    private ListView lvActListOrderTake;
    private ListView lvDetail;
    private TextView tvChooseCoupon;
    private TextView tvMoneyCouponUseSts;
    private TextView tvDiscountCouponUserSts;
    private TextView tvProdCouponUseSts;
    private TextView tvFreeCouponAmt;
    private TextView tvFanliMoneyAmt;
    private TextView tvFanliProdAmt;
    private TextView tvOrderProdAmt;
    private TextView tvFreesProdAmt;
    private TextView tvOrderSub;
    private TextView tvOrderTehuiPrice;
    private TextView tvHejiAmt;
    private TextView tvDiscountAmt;
    private TextView tvDeliveryTime;
    private TextView tvYdName;
    private TextView tvGrossWeight;

    private DtcOrderSubGoodsListAdapter goodsListAdapter;
    private DtcOrderSubFreeGoodsListAdapter goodsFreeListAdapter;
    private DtcOrderSubFreeCouponListAdapter goodsFreeCouponListAdapter;
    private DtcOrderSubActListAdapter actListAdapter;
    /**
     * Intent extra key under which the launching screen passes the cart items as a Serializable
     * list; it is read once in onCreate.
     */
    public static final String SHOPCART_GOODS = "OrderSubmitNewDsdActivity_SHOPCART_GOODS";
    /**
     * Boolean intent extra; when true, requestOrderCreate adds recommendCode and orderType to the
     * create request.
     */
    public static final String IS_SUGGEST_ORDER_SETTLE = "OrderSubmitNewDsdActivity_IS_SUGGEST_ORDER_SETTLE";
    /**
     * Intent extra holding the recommend code that is sent only when IS_SUGGEST_ORDER_SETTLE is
     * true.
     */
    public static final String SUGGEST_ORDER_CODE = "OrderSubmitDtcActivity_SUGGEST_ORDER_CODE";
    /**
     * Items of type "Z" from the latest settlement. They feed the goods list, and order creation
     * marks them with stock tips.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> initialList = new ArrayList<>();
    /**
     * Items of types "A", "B" or "C". This same list object was handed to actListAdapter in
     * onCreate, so it is refilled in place rather than replaced.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> actList = new ArrayList<>();
    /**
     * Items of type "D"; their amounts are summed for the gift count.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeGoodsList = new ArrayList<>();
    /**
     * Items of types "E", "F" or "G"; their amounts are summed for the gift coupon count.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeCouponsList = new ArrayList<>();
    /**
     * Coupon selection sent with each request. The literal "default" means the userCouponId key is
     * omitted and whetherUseCoupon is "use". An empty string sends "noUse" with an empty id list.
     * Any other value is split on commas into an id list.
     */
    private String userCouponId = "default";
    /**
     * Items of types "H", "I" or "J". They are summed per type into the coupon discount rows.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail = new ArrayList<>();
    /**
     * Per-SKU request body built from passList. It is replaced by a new list at the start of every
     * settlement and is reused as skuList by order creation.
     */
    private List<NewDsdOrderInitialSubBean> list = new ArrayList<>();
    /**
     * Set just before the account-opening screen is launched. onResume then runs one fresh
     * settlement when the user comes back.
     */
    private boolean isNeedRefresh = false;
    /**
     * Cart items from the intent. This may be null, in which case skuList is sent empty.
     */
    private List<DsdCartListRespEntity.DataBean> passList;
    /**
     * String event that tells this screen to settle again, for example after an account has been
     * opened elsewhere.
     */
    public static final String ACC_OPEN_FINISH = "OrderSubmitNewDsdActivity_ACC_OPEN_FINISH";

    /**
     * Pay type value as a string. It is empty until a settlement response supplies pay types, so
     * the first settlement request carries no payType.
     */
    private String mPayType;

    /**
     * Binds views, wires adapters and listeners, then starts the first settlement. Registration
     * with EventBus comes before the request, so coupon and account events can trigger a resettle
     * at any point after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit_new_dsd);
        setActionBarTitle("\u63d0\u4ea4\u8ba2\u5355");
        // Tapping the action bar title only shows a fixed crouton message; it has no effect on the
        // order.
        findViewById(R.id.action_bar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.showCrouton(getActivity(), "DTC\u76f4\u914d");
            }
        });
        EventBus.getDefault().register(this);
        // Unchecked cast of the Serializable extra. A missing extra leaves passList null, and
        // requestOrderSubInitial then builds an empty skuList.
        passList = (List<DsdCartListRespEntity.DataBean>) getIntent().getSerializableExtra(SHOPCART_GOODS);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvCustomerPhone = (TextView) findViewById(R.id.tv_customer_phone);
        tvContactPerson = (TextView) findViewById(R.id.tv_contact_person);
        tvAddr = (TextView) findViewById(R.id.tv_address_recieve);
        tvDeliveryTime = (TextView) findViewById(R.id.tv_delivery_time);
        tvYdName = (TextView) findViewById(R.id.tv_yd_name);
        recvGoodsList = (RecyclerView) findViewById(R.id.recv_goods_list);
        recvFreeGoodsList = (RecyclerView) findViewById(R.id.recv_free_goods_list);
        recvFreeCouponList = (RecyclerView) findViewById(R.id.recv_free_coupon_list);
        tvSpareMoney = (TextView) findViewById(R.id.tv_spare_money);
        ivArrowMore = (ImageView) findViewById(R.id.iv_arrow_more);
        tvSqureAmountQuery = (TextView) findViewById(R.id.tv_spare_amount_query);
        tvXinYongEDu = (TextView) findViewById(R.id.tv_xinyongedu_value);
        tvYuShouKuan = (TextView) findViewById(R.id.tv_yushoukuan_value);
        tvXiaoShuoZhi = (TextView) findViewById(R.id.tv_xiaoshouzhi_value);
        tvYingShou = (TextView) findViewById(R.id.tv_yingshou_value);
        creditQueryContainer = findViewById(R.id.ll_credit_query_result_container);
        rgPayType = (RadioGroup) findViewById(R.id.rg_pay_type);
        tvGoto_acc_open = (TextView) findViewById(R.id.tv_go_to_acc_open);
        tvAcc_open_Tip = (TextView) findViewById(R.id.tv_acc_open_yellow_tip);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        etRemarkPlat = (EditText) findViewById(R.id.et_remark_plat);
        tvOrderTotalAmt = (TextView) findViewById(R.id.tv_order_total_amt);
        lvActListOrderTake = (ListView) findViewById(R.id.lv_act_list_order_take);
        tvChooseCoupon = (TextView) findViewById(R.id.tv_choose_coupon);
        lvDetail = (ListView) findViewById(R.id.lv_coupon_detail);
        tvMoneyCouponUseSts = (TextView) findViewById(R.id.tv_money_coupon_use_sts);
        tvDiscountCouponUserSts = (TextView) findViewById(R.id.tv_discount_coupon_use_sts);
        tvProdCouponUseSts = (TextView) findViewById(R.id.tv_product_coupon_use_sts);
        tvFreeCouponAmt = (TextView) findViewById(R.id.tv_free_coupon_amt);
        tvFanliMoneyAmt = (TextView) findViewById(R.id.tv_fanli_amt);
        tvFanliProdAmt = (TextView) findViewById(R.id.tv_fanchanpin_amt);
        tvOrderProdAmt = (TextView) findViewById(R.id.tv_chanpin_amt);
        tvFreesProdAmt = (TextView) findViewById(R.id.tv_zengpin_amt);
        tvOrderSub = (TextView) findViewById(R.id.tv_order_submit);
        tvOrderTehuiPrice = (TextView) findViewById(R.id.tv_order_tehui_price);
        tvHejiAmt = (TextView) findViewById(R.id.tv_heji_amount);
        tvDiscountAmt = (TextView) findViewById(R.id.tv_discount_amount);
        tvGrossWeight = (TextView) findViewById(R.id.tv_gross_weight_amt);

        // canScrollVertically returns false for each of the three lists, so they lay out all rows
        // and never scroll on their own.
        recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeCouponList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        goodsListAdapter = new DtcOrderSubGoodsListAdapter(getActivity());
        recvGoodsList.setAdapter(goodsListAdapter);
        goodsFreeListAdapter = new DtcOrderSubFreeGoodsListAdapter(getActivity());
        recvFreeGoodsList.setAdapter(goodsFreeListAdapter);
        goodsFreeCouponListAdapter = new DtcOrderSubFreeCouponListAdapter(getActivity());
        recvFreeCouponList.setAdapter(goodsFreeCouponListAdapter);
        // This adapter is given actList itself and is refreshed with notifyDataSetChanged. The
        // other three adapters get their data through replaceData after each settlement.
        actListAdapter = new DtcOrderSubActListAdapter(getActivity(), actList);
        lvActListOrderTake.setAdapter(actListAdapter);

        // Listeners are installed before the first response arrives. Their handlers therefore
        // check mInitialData for null instead of assuming a settlement exists.
        setClickListeners();
        requestOrderSubInitial();
    }

    /**
     * Turns the submit button on or off and swaps its background, so its look matches whether a
     * click will reach the submit handler.
     */
    private void setBtnClick(boolean flag) {
        if (flag) {
            tvOrderSub.setBackgroundResource(R.drawable.shape_round_20dp_bg_red_bt);
            tvOrderSub.setEnabled(true);
        } else {
            tvOrderSub.setBackgroundResource(R.drawable.shape_round_20dp_bg_gray_bt);
            tvOrderSub.setEnabled(false);
        }
    }

    /**
     * deliveryAddress is set either from the settlement's customerAddress or from the popup.
     * deliveryCode and warehouseCode come only from the popup, so they are sent as null until an
     * address is picked.
     */
    private String deliveryAddress;
    private String deliveryCode;
    private String deliveryTime;
    private String warehouseCode;
    private List<DtcDeliveryAddrsRespEntity.DataBean> mAddrList = new ArrayList<>();

    /**
     * Fetches the customer's delivery addresses, then opens a popup anchored to fr_container that
     * receives the current deliveryCode. A pick copies that entry's code, address and warehouse
     * into the fields used by order creation.
     */
    private void requestDeliveryAddrs() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        Call call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiDtcDeliveryAddrs.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<DtcDeliveryAddrsRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcDeliveryAddrsRespEntity bean) {
                setProgressShown(false);
                // The list is cleared before it is refilled, so opening the popup again does not
                // duplicate addresses. The popup gets this same list, which keeps its positions
                // aligned with mAddrList.
                mAddrList.clear();
                if (bean.data != null) {
                    mAddrList.addAll(bean.data);
                }
                DirectDiliveryDtcAddrSelectPopwindow popwindow = new DirectDiliveryDtcAddrSelectPopwindow(getActivity(), mAddrList, deliveryCode);
                popwindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                popwindow.setOnChoiceListener(new DirectDiliveryDtcAddrSelectPopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes mAddrList directly. This holds only because the popup
                        // was built from this exact list instance.
                        deliveryCode = mAddrList.get(position).deliveryCode;
                        deliveryAddress = mAddrList.get(position).deliveryAddress;
                        warehouseCode = mAddrList.get(position).warehouseCode;
                        tvAddr.setText(deliveryAddress);
                    }
                });
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * The flag is reset before the request is started, so returning to this screen again does not
     * trigger a second resettle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            isNeedRefresh = false;
            requestOrderSubInitial();
        }
    }

    /**
     * Wires coupon selection, submit, credit query, the credit detail toggle and address
     * selection. The coupon and submit handlers do nothing until a settlement has filled
     * mInitialData.
     */
    private void setClickListeners() {
        tvChooseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInitialData == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), DsdCouponSelectActivity.class);
                // The coupon picker receives both the applied coupon ids and the eligible ids from
                // the latest settlement. Its result comes back through onColaCouponEvent, not
                // through an activity result.
                intent.putExtra("DsdCouponSelectActivity_SELECTED_IDS", (Serializable) mInitialData.orderActualCouponIdList);
                intent.putExtra("DsdCouponSelectActivity_PARAMS_IDS", (Serializable) mInitialData.orderCouponIdList);
                startActivity(intent);
            }
        });
        tvOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInitialData == null) {
                    return;
                }
                // An isOpenAccount value of 1 or 3 blocks submission with a message. Every other
                // value goes on to create the order.
                if (mInitialData.isOpenAccount == 1 || mInitialData.isOpenAccount == 3) {
                    UiUtils.showCrouton(getActivity(), "\u5c1a\u672a\u5f00\u6237\uff0c\u9700\u8981\u8bf7\u5148\u5f00\u901a\u901a\u8054\u8d26\u6237");
                } else {
                    requestOrderCreate();
                }
            }
        });
        tvSqureAmountQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSpareMoney();
            }
        });
        ivArrowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the arrow toggles the credit details container and flips the arrow icon
                // to match its new state.
                if (creditQueryContainer.getVisibility() == View.VISIBLE) {
                    ivArrowMore.setImageResource(R.drawable.arrow_down);
                    creditQueryContainer.setVisibility(View.GONE);
                } else {
                    ivArrowMore.setImageResource(R.drawable.arrow_up);
                    creditQueryContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        tvAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDeliveryAddrs();
            }
        });
    }

    /**
     * Queries the customer's credit figures. The customer id is read from preferences with an
     * empty default, while the other requests take it from AppContext.
     */
    private void requestSpareMoney() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        Call call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLoanSpareMoneyQuery.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<CreditQueryRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CreditQueryRespEntity bean) {
                setProgressShown(false);
                // When data is null, the server message is shown; if that message is empty, a
                // fixed fallback text is shown instead.
                if (bean.data == null) {
                    UiUtils.showCrouton(getActivity(), TextUtils.isEmpty(bean.message) ? "\u6570\u636e\u9519\u8bef" : bean.message);
                    return;
                }
                // The detail arrow becomes visible only after a successful query, so the toggle
                // cannot open an empty container before that. Each figure is shown prefixed with
                // the currency symbol resource.
                ivArrowMore.setVisibility(View.VISIBLE);
                tvSpareMoney.setText(getString(R.string.symbols_price) + bean.data.zlimk);
                tvXinYongEDu.setText(getString(R.string.symbols_price) + bean.data.klimk);
                tvYuShouKuan.setText(getString(R.string.symbols_price) + bean.data.ssobl);
                tvXiaoShuoZhi.setText(getString(R.string.symbols_price) + bean.data.okwer);
                tvYingShou.setText(getString(R.string.symbols_price) + bean.data.skfor);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Builds the settlement request from passList, the coupon state and mPayType. On success it
     * redistributes every field of the response across the screen. It runs on first load, after
     * coupon events, on new pay-type taps, on ACC_OPEN_FINISH and on resume after account opening.
     */
    private void requestOrderSubInitial() {
        // A fresh list is created instead of clearing the old one, so a params map from an earlier
        // request keeps its own skuList.
        list=new ArrayList<>();
        if (passList != null && passList.size() > 0) {
            for (int i = 0; i < passList.size(); i++) {
                // Each cart item is copied field by field: sku, amount, invoice price, invoice
                // total, special-price flag and actual price.
                list.add(new NewDsdOrderInitialSubBean(passList.get(i).skuId,
                        passList.get(i).amount, passList.get(i).invoicePrice,
                        passList.get(i).invoiceTotalPrice, passList.get(i).isSpecialPrice,
                        passList.get(i).actualPrice));
            }
        }

        setProgressShown(true);
        final Map<String, Object> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        // Worked cases: "default" sends "use" with no id key, "12,34" sends "use" with
        // ["12","34"], "7" sends "use" with ["7"], and "" sends "noUse" with an empty list.
        if (TextUtils.isEmpty(userCouponId)) {
            params.put("whetherUseCoupon", "noUse");
        } else {
            params.put("whetherUseCoupon", "use");
        }
        if (!TextUtils.equals(userCouponId, "default")) {
            List<String> userCouponIdList = new ArrayList<>();
            if (!TextUtils.isEmpty(userCouponId)) {
                if (!userCouponId.contains(",")) {
                    userCouponIdList.add(userCouponId);
                } else {
                    String[] couponidList = userCouponId.split(",");
                    userCouponIdList.addAll(Arrays.asList(couponidList));
                }
            }
            params.put("userCouponId", userCouponIdList);
        }
        params.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        params.put("skuList", list);
        if (!TextUtils.isEmpty(mPayType)) {
            params.put("payType", mPayType);
            // Only the pay type of the latest settlement request is recorded here, so tapping its
            // radio button again will not trigger a new settlement, while switching back to an
            // earlier pay type settles again. The entry is removed if the request fails.
            requestList.clear();
            requestList.put(mPayType, true);
        }
        // Uses the clean-converter Retrofit instance and callback, which pass the response code
        // through to onApiSuccess as bean.code.
        Call call = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderSettle.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<DtcOrderSettleRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderSettleRespEntity bean) {
                setProgressShown(false);
                // Any non-zero code shows the message and closes the screen, because the rest of
                // the screen has no usable data without a settlement.
                if (bean.code != 0) {
                    UiUtils.showCrouton(getActivity(), bean.message);
                    finish();
                } else {
                    // bean.data is serialized back to JSON and parsed as DataBean, which gives a
                    // typed object that becomes mInitialData.
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(bean.data);
                    Log.i("jsonString", "jsonString==>" + jsonString);
                    Gson gson2 = new Gson();
                    DtcOrderSettleRespEntity.DataBean bean1 = gson2.fromJson(jsonString, new TypeToken<DtcOrderSettleRespEntity.DataBean>() {
                    }.getType());
                    mInitialData = bean1;
                    // All five groupings are emptied before regrouping, so they hold only items
                    // from this response.
                    initialList.clear();
                    freeGoodsList.clear();
                    freeCouponsList.clear();
                    actList.clear();
                    couponDetail.clear();
                    // Each item is routed by its type code. An item whose type matches none of the
                    // listed codes is left out of every list.
                    for (int i = 0; i < bean1.showOrderItemList.size(); i++) {
                        //商品详情
                        if (TextUtils.equals(bean1.showOrderItemList.get(i).type, "Z")) {
                            initialList.add(bean1.showOrderItemList.get(i));
                            //赠品详情
                        } else if (TextUtils.equals(bean1.showOrderItemList.get(i).type, "D")) {
                            freeGoodsList.add(bean1.showOrderItemList.get(i));
                            //赠券详情
                        } else if (TextUtils.equals(bean1.showOrderItemList.get(i).type, "E") || TextUtils.equals(bean1.showOrderItemList.get(i).type, "F") || TextUtils.equals(bean1.showOrderItemList.get(i).type, "G")) {
                            freeCouponsList.add(bean1.showOrderItemList.get(i));
                            //促销活动
                        } else if (TextUtils.equals(bean1.showOrderItemList.get(i).type, "A") || TextUtils.equals(bean1.showOrderItemList.get(i).type, "B") || TextUtils.equals(bean1.showOrderItemList.get(i).type, "C")) {
                            actList.add(bean1.showOrderItemList.get(i));
                            //代金券|折扣券|产品券
                        } else if (TextUtils.equals(bean1.showOrderItemList.get(i).type, "H") || TextUtils.equals(bean1.showOrderItemList.get(i).type, "I") || TextUtils.equals(bean1.showOrderItemList.get(i).type, "J")) {
                            couponDetail.add(bean1.showOrderItemList.get(i));
                        }
                    }
                    Log.i("couponDetail", couponDetail.size() + "");
                    goodsListAdapter.replaceData(initialList);

                    // Each gift header is hidden when its list is empty. The block below then
                    // hides the whole gift area when both headers are gone.
                    if (freeGoodsList.size() == 0) {
                        findViewById(R.id.tv_text_zengpin).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.tv_text_zengpin).setVisibility(View.VISIBLE);
                    }
                    goodsFreeListAdapter.replaceData(freeGoodsList);

                    if (freeCouponsList.size() == 0) {
                        findViewById(R.id.tv_text_zengquan).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.tv_text_zengquan).setVisibility(View.VISIBLE);
                    }
                    //如果赠券和赠品为0，则隐藏整个赠品赠券列表区域
                    if (findViewById(R.id.tv_text_zengquan).getVisibility() == View.GONE && findViewById(R.id.tv_text_zengpin).getVisibility() == View.GONE) {
                        findViewById(R.id.ll_gift).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_gift).setVisibility(View.VISIBLE);
                    }
                    goodsFreeCouponListAdapter.replaceData(freeCouponsList);

                    // Coupon items are summed per type. "H" and "J" each have their own total, and
                    // every other item here (type "I") goes into the discount total.
                    if (couponDetail == null || couponDetail.size() == 0) {
                        findViewById(R.id.ll_daijinquan).setVisibility(View.GONE);
                        findViewById(R.id.ll_chanpinquan).setVisibility(View.GONE);
                        findViewById(R.id.ll_zhekouquan).setVisibility(View.GONE);

                    } else {
                        double daijinquanTotalPrice = 0.0;
                        double cpquanTotalPrice = 0.0;
                        double zkquanTotalPrice = 0.0;
                        for (int i = 0; i < couponDetail.size(); i++) {
                            // An empty discountPrice is replaced with "0" on the item itself, so
                            // Double.parseDouble does not throw. Example: two "H" items at "5" and
                            // "3.5" give a total of 8.5 in the first row.
                            if (TextUtils.isEmpty(couponDetail.get(i).discountPrice)) {
                                couponDetail.get(i).discountPrice = "0";
                            }
                            if (TextUtils.equals("H", couponDetail.get(i).type)) {
                                daijinquanTotalPrice = CalcUtils.add(daijinquanTotalPrice, Double.parseDouble(couponDetail.get(i).discountPrice));
                            } else if (TextUtils.equals("J", couponDetail.get(i).type)) {
                                cpquanTotalPrice = CalcUtils.add(cpquanTotalPrice, Double.parseDouble(couponDetail.get(i).discountPrice));
                            } else {
                                zkquanTotalPrice = CalcUtils.add(zkquanTotalPrice, Double.parseDouble(couponDetail.get(i).discountPrice));
                            }
                        }
                        // A total of exactly 0 hides its row. Coupons of that type whose discounts
                        // are all zero are therefore not shown.
                        if (daijinquanTotalPrice == 0) {
                            findViewById(R.id.ll_daijinquan).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.ll_daijinquan).setVisibility(View.VISIBLE);
                            tvMoneyCouponUseSts.setText("-" + getString(R.string.symbols_price) + PriceTool.format(daijinquanTotalPrice));
                        }
                        if (cpquanTotalPrice == 0) {
                            findViewById(R.id.ll_chanpinquan).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.ll_chanpinquan).setVisibility(View.VISIBLE);
                            tvProdCouponUseSts.setText("-" + getString(R.string.symbols_price) + PriceTool.format(cpquanTotalPrice));
                        }
                        if (zkquanTotalPrice == 0) {
                            findViewById(R.id.ll_zhekouquan).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.ll_zhekouquan).setVisibility(View.VISIBLE);
                            tvDiscountCouponUserSts.setText("-" + getString(R.string.symbols_price) + PriceTool.format(zkquanTotalPrice));
                        }
                    }
                    tvFanliMoneyAmt.setText("\u9884\u8ba1\uff1axxxx");
                    tvFanliProdAmt.setText("\u9884\u8ba1\uff1axxxx");

                    // actList was refilled in place above, so notifying the adapter is all that is
                    // needed to show the new promotions.
                    actListAdapter.notifyDataSetChanged();

                    // The credit area is hidden first. Only the single-pay-type branch can show it
                    // again.
                    findViewById(R.id.ll_cola_credit_erea).setVisibility(View.GONE);
                    if (bean1.payTypeList != null && bean1.payTypeList.size() > 0) {
                        // With one pay type, its key is shown as text, its value becomes mPayType
                        // and no radio buttons are built. This branch leaves the submit button and
                        // account-opening views as they were.
                        if (bean1.payTypeList.size() == 1) {
                            findViewById(R.id.ll_pay_type_multi).setVisibility(View.GONE);
                            findViewById(R.id.ll_pay_type_single).setVisibility(View.VISIBLE);
                            tvPayType.setText(bean1.payTypeList.get(0).key);
                            mPayType = String.valueOf(bean1.payTypeList.get(0).value);
                            //只有预付款类型和信用类型显示额度区域
                            if (!TextUtils.isEmpty(bean1.payTypeList.get(0).key) && bean1.payTypeList.get(0).key.contains("\u9884\u4ed8") || !TextUtils.isEmpty(bean1.payTypeList.get(0).key) && bean1.payTypeList.get(0).key.contains("\u4fe1\u7528")) {
                                findViewById(R.id.ll_cola_credit_erea).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.ll_cola_credit_erea).setVisibility(View.GONE);
                            }
                        } else {
                            // With several pay types, the radio group is emptied and rebuilt on
                            // every settlement, so buttons never pile up across resettles.
                            findViewById(R.id.ll_pay_type_multi).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_pay_type_single).setVisibility(View.GONE);
                            rgPayType.removeAllViews();
                            rgPayType.setVisibility(View.VISIBLE);
                            for (int i = 0; i < bean1.payTypeList.size(); i++) {
                                RadioButton rdoButton = new RadioButton(getActivity());
                                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
                                rdoButton.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
                                rdoButton.setButtonDrawable(getResources().getDrawable(R.drawable.order_sub_pay_type_select));
                                rdoButton.setPadding(DensityUtil.dp2px(6), DensityUtil.dp2px(6), DensityUtil.dp2px(6), DensityUtil.dp2px(6));
                                rdoButton.setTextSize(14);
                                // Button ids are the list indexes 0 to n-1, so they are only
                                // unique within one rebuild of the group.
                                rdoButton.setId(i);
                                // With no pay type yet, iteration 0 sets mPayType to the first
                                // value and checks that button. Later iterations take the else
                                // branch and match on value. If a kept mPayType matches no value,
                                // nothing is checked and mPayType stays unchanged.
                                if (TextUtils.isEmpty(mPayType)) {
                                    mPayType = String.valueOf(bean1.payTypeList.get(0).value);
                                    rdoButton.setChecked(i == 0 ? true : false);
                                } else {
                                    if (TextUtils.equals(mPayType, String.valueOf(bean1.payTypeList.get(i).value))) {
                                        rdoButton.setChecked(true);
                                    }
                                }
                                rdoButton.setText(bean1.payTypeList.get(i).key);
                                final int index = i;
                                rdoButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The tap updates mPayType first. A new settlement runs
                                        // only when that pay type has no entry in requestList, so
                                        // tapping the type that was just settled sends nothing.
                                        mPayType = String.valueOf(bean1.payTypeList.get(index).value);
                                        if (!requestList.containsKey(mPayType)) {
                                            requestOrderSubInitial();
                                        }
                                    }
                                });
                                rgPayType.addView(rdoButton, params);
                                // When a pay type's key equals the literal in this check, an extra
                                // tip view is added to the radio group directly after its button,
                                // with its own top margin.
                                if (TextUtils.equals(bean1.payTypeList.get(i).key, "\u5728\u7ebf\u652f\u4ed8")) {
                                    View thumbup_tip = LayoutInflater.from(getActivity()).inflate(R.layout.pay_type_thumb_up_layout, rgPayType, false);
                                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.topMargin = DensityUtil.dp2px(10);
                                    thumbup_tip.setLayoutParams(layoutParams);
                                    rgPayType.addView(thumbup_tip);
                                }
                            }
                            // Values 1 and 3 show the account-opening link and tip and disable
                            // submit. Value 3 relabels the link and opens card selection. Value 1
                            // queries wallet info before going to account opening.
                            if (bean1.isOpenAccount == 1 || bean1.isOpenAccount == 3) {
                                findViewById(R.id.tv_go_to_acc_open).setVisibility(View.VISIBLE);
                                findViewById(R.id.tv_acc_open_yellow_tip).setVisibility(View.VISIBLE);
                                setBtnClick(false);
                                if (bean1.isOpenAccount == 3) {
                                    tvGoto_acc_open.setText("\u53bb\u7ed1\u5361");
                                }
                                findViewById(R.id.tv_go_to_acc_open).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (bean1.isOpenAccount == 3) {
                                            Intent intent = new Intent(OrderSubmitNewDsdActivity.this, BrankCardSelectActivity.class);
                                            startActivity(intent);
                                        } else {
                                            requestTlWalletInfo();
                                        }
                                    }
                                });

                            } else if (bean1.isOpenAccount == 2) {
                                findViewById(R.id.tv_go_to_acc_open).setVisibility(View.GONE);
                                findViewById(R.id.tv_acc_open_yellow_tip).setVisibility(View.GONE);
                                setBtnClick(true);
                            } else {
                                findViewById(R.id.tv_go_to_acc_open).setVisibility(View.GONE);
                                findViewById(R.id.tv_acc_open_yellow_tip).setVisibility(View.VISIBLE);
                                setBtnClick(false);
                                rgPayType.setVisibility(View.GONE);
                                UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "\u63d0\u793a", bean1.tip, "\u786e\u8ba4", new UiUtils.UiUtilsSingleBtnCallback() {
                                    @Override
                                    public void confirmClickListener() {
                                    }
                                });
                            }
                        }

                    } else {
                        // An empty or missing pay type list shows a message and closes the screen.
                        UiUtils.showCrouton(getActivity(), "\u65e0\u6cd5\u83b7\u53d6\u652f\u4ed8\u65b9\u5f0f\uff0c\u7a0d\u540e\u91cd\u8bd5");
                        finish();
                    }


                    // Amounts are formatted by PriceTool and prefixed with the currency symbol
                    // resource.
                    tvOrderTotalAmt.setText(getString(R.string.symbols_price) + PriceTool.format(bean1.totalPrice));
                    // A preference price that is empty or parses to 0 is shown without a minus
                    // sign. Any other value gets a leading "-" before the symbol.
                    if (TextUtils.isEmpty(bean1.preferencePrice) || Double.parseDouble(bean1.preferencePrice) == 0) {
                        tvOrderTehuiPrice.setText(getString(R.string.symbols_price) + PriceTool.format(bean1.preferencePrice));
                    } else {
                        tvOrderTehuiPrice.setText("-" + getString(R.string.symbols_price) + PriceTool.format(bean1.preferencePrice));
                    }
                    tvHejiAmt.setText(getString(R.string.symbols_price) + PriceTool.format(bean1.actualPrice));
                    tvDiscountAmt.setText(getString(R.string.symbols_price) + PriceTool.format(bean1.discountPrice));
                    tvDeliveryTime.setText(bean1.deliveryTime);
                    tvYdName.setText(bean1.salesman);
                    // The call listener is replaced on each settlement, so it always uses the
                    // latest salesman phone. With no phone, it shows a message instead of dialing.
                    findViewById(R.id.iv_phone_call).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(bean1.salesmanPhone)) {
                                UiUtils.showCrouton(getActivity(), "\u6682\u65e0\u8054\u7cfb\u65b9\u5f0f");
                            } else {
                                UiUtils.call1(getActivity(), bean1.salesmanPhone);
                            }
                        }
                    });
                    // productNum is parsed as a double and truncated to an int. For example,
                    // "12.0" is shown as 12 followed by the unit suffix.
                    tvOrderProdAmt.setText((int) Double.parseDouble(bean1.productNum) + "\u7bb1");
                    double amount = 0;
                    // Gift amounts are summed after empty values are replaced with "0". Amounts
                    // "2" and "3.0" give 5.
                    if (freeGoodsList != null && freeGoodsList.size() > 0) {
                        for (int i = 0; i < freeGoodsList.size(); i++) {
                            if (TextUtils.isEmpty(freeGoodsList.get(i).amount)) {
                                freeGoodsList.get(i).amount = "0";
                            }
                            amount = CalcUtils.add(amount, Double.parseDouble(freeGoodsList.get(i).amount));
                        }
                    }
                    tvFreesProdAmt.setText((int) amount + "\u7bb1");

                    // Gift coupon amounts are summed in the same way, and the total is truncated
                    // to an int before the count suffix is added.
                    double amount2 = 0;
                    if (freeCouponsList != null && freeCouponsList.size() > 0) {
                        for (int i = 0; i < freeCouponsList.size(); i++) {
                            if (TextUtils.isEmpty(freeCouponsList.get(i).amount)) {
                                freeCouponsList.get(i).amount = "0";
                            }
                            amount2 = CalcUtils.add(amount2, Double.parseDouble(freeCouponsList.get(i).amount));
                        }
                    }
                    tvFreeCouponAmt.setText((int) amount2 + "\u5f20");
                    // userCouponId is replaced with the value BizUtil derives from the applied
                    // coupon id list. The next settlement and order creation then send what the
                    // server applied, not the earlier selection.
                    userCouponId = BizUtil.commaSplitconvertLong(bean1.orderActualCouponIdList);
                    tvCustomerName.setText(bean1.customerName);
                    tvCustomerPhone.setText(bean1.customerPhone);
                    tvContactPerson.setText(bean1.linkMan);
                    // Until an address is picked in the popup, each settlement shows the customer
                    // address. deliveryCode and warehouseCode are set only by the address popup,
                    // so they stay null until one is picked.
                    if (TextUtils.isEmpty(deliveryCode)) {
                        tvAddr.setText(bean1.customerAddress);
                        deliveryAddress = bean1.customerAddress;
                    }
                    // An empty gross weight is shown as blank. Otherwise the value is shown with a
                    // KG suffix.
                    tvGrossWeight.setText(TextUtils.isEmpty(bean1.grossWeight) ? "" : bean1.grossWeight + "(KG)");
                }
            }

            // The pay type is read from this request's own params, not from mPayType, which may
            // have changed since. If no payType was sent, the key is null and HashMap.remove does
            // nothing.
            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                requestList.remove(params.get("payType"));
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * 通联钱包信息查询
     */
    private void requestTlWalletInfo() {
        // Fetches wallet identifiers before account opening can start. On failure it only shows
        // the message and does not set isNeedRefresh.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        Call call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiWalletInfo.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<WalletInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletInfoRespEntity bean) {
                setProgressShown(false);
                // Without data, a fixed error text is shown and no preferences are written.
                if (bean.data == null) {
                    UiUtils.showCrouton(getActivity(), "\u6570\u636e\u9519\u8bef");
                    return;
                }
                // The three wallet identifiers are persisted in preferences, so they remain
                // available after this request and this screen are gone.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, bean.data.bizUserId);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, bean.data.cxtUserId);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_OEPN_WAY, bean.data.openWay);
                // Set before the next screen is started. onResume will then settle again once the
                // user returns from account opening.
                isNeedRefresh = true;
                Intent intent = new Intent(getActivity(), ChooseAccOpenTypeActivity.class);
                // Marks the account-opening screen as launched from this order flow.
                intent.putExtra("ChooseAccOpenTypeActivity_BOOL_FROM_DTC_PAGE", true);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Receives the coupon picker's result. The new id string replaces userCouponId, using the same
     * "default", empty and comma-list rules, and the order is settled again.
     */
    @Subscribe
    public void onColaCouponEvent(SelectCouponColaEvent event) {
        userCouponId = event.getId();
        requestOrderSubInitial();
    }

    /**
     * Every String posted on EventBus reaches this method. Only ACC_OPEN_FINISH resettles, so the
     * refresh strings this screen posts after creating an order are ignored here.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, ACC_OPEN_FINISH)) {
            requestOrderSubInitial();
        }
    }

    /**
     * Null until the first successful settlement. The coupon and submit handlers return early
     * while it is null, and order creation reads orderItemList, deliveryTime and actualPrice from
     * it.
     */
    private DtcOrderSettleRespEntity.DataBean mInitialData;
    private NewDsdOrderSettleDeliveryInfoRespEntity.DataBean mDiliveryInfo;

    /**
     * Creates the order from the latest settlement's item list, the trimmed remark, skuList,
     * mPayType, the coupon state and the delivery fields. The only caller is the submit handler,
     * which has already checked that mInitialData is set.
     */
    private void requestOrderCreate() {
        setProgressShown(true);
        final Map<String, Object> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        params.put("orderItemList", mInitialData.orderItemList);
        params.put("orderRemark", etRemarkPlat.getText().toString().trim());
        params.put("skuList", list);
        params.put("payType", mPayType);
        // The coupon ids and whetherUseCoupon are encoded exactly as in the settlement request.
        // Only the order of the two steps differs, and that has no effect on a map.
        if (!TextUtils.equals(userCouponId, "default")) {
            List<String> userCouponIdList = new ArrayList<>();
            if (!TextUtils.isEmpty(userCouponId)) {
                if (!userCouponId.contains(",")) {
                    userCouponIdList.add(userCouponId);
                } else {
                    String[] couponidList = userCouponId.split(",");
                    userCouponIdList.addAll(Arrays.asList(couponidList));
                }
            }
            params.put("userCouponId", userCouponIdList);
        }
        if (TextUtils.isEmpty(userCouponId)) {
            params.put("whetherUseCoupon", "noUse");
        } else {
            params.put("whetherUseCoupon", "use");
        }
        // The delivery time comes from the settlement, while the address fields come from the
        // popup or the customer's default.
        params.put("deliveryTime", mInitialData.deliveryTime);
        params.put("deliveryCode", deliveryCode);
        params.put("deliveryAddress", deliveryAddress);
        params.put("warehouseCode", warehouseCode);
        // The recommend code and the fixed order type are added only for orders launched with the
        // suggest flag.
        if (getIntent().getBooleanExtra(IS_SUGGEST_ORDER_SETTLE, false)) {
            params.put("recommendCode", getIntent().getStringExtra(SUGGEST_ORDER_CODE));
            params.put("orderType", "KHJY");
        }
        Call call = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderCreate.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<DtcOrderCreateRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderCreateRespEntity bean) {
                setProgressShown(false);
                // Code -2 carries a per-SKU stock list in data. The matching goods lines are then
                // marked before the dialog shows the server message.
                if (bean.code != 0) {
                    if(bean.code==-2){
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(bean.data);
                        Gson gson2 = new Gson();
                        List<DtcOrderCreateRespEntity.DataBeanInSkuList> stockListgson = gson2.fromJson(jsonString, new TypeToken<List<DtcOrderCreateRespEntity.DataBeanInSkuList>>() {
                        }.getType());
                        //遍历赋值
                        for(int i=0;i<stockListgson.size();i++){
                            // Every stock entry is compared against every goods line by skuId.
                            // Lines with no matching entry keep whatever tip they already had.
                            for(int j=0;j<initialList.size();j++){
                                if (TextUtils.equals(stockListgson.get(i).skuId,initialList.get(j).skuId)){
                                    if (TextUtils.isEmpty(stockListgson.get(i).stockNum)){
                                        stockListgson.get(i).stockNum="0";
                                    }
                                    if (TextUtils.isEmpty(initialList.get(j).amount)){
                                        initialList.get(j).amount="0";
                                    }
                                    double stockSum = Double.parseDouble(stockListgson.get(i).stockNum);
                                    double  amountSum = Double.parseDouble(initialList.get(j).amount);
                                    // A line gets a tip only when stock is below the ordered
                                    // amount. stockSum is a double, so a stock of 3 appears as 3.0
                                    // in the tip text.
                                    if (stockSum<amountSum){
                                        initialList.get(j).stockNgTip="\u5f53\u524d\u5269\u4f59"+stockSum+"\u7bb1";
                                    }else{
                                        // The tip is cleared when stock is enough, so a warning
                                        // from an earlier failed submit does not stay on screen.
                                        initialList.get(j).stockNgTip="";
                                    }
                                }
                            }
                        }
                        goodsListAdapter.replaceData(initialList);
                    }
                    // This dialog is shown for every non-zero code, including -2 after the stock
                    // tips have been applied.
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "\u63d0\u793a", bean.message, "\u786e\u8ba4", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {

                        }
                    });
                } else {
                    // The response data is turned into a typed DataBean in the same way as in
                    // settlement, giving access to orderCode and hintMessage.
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(bean.data);
                    Gson gson2 = new Gson();
                    DtcOrderCreateRespEntity.DataBean bean1 = gson2.fromJson(jsonString, new TypeToken<DtcOrderCreateRespEntity.DataBean>() {
                    }.getType());
                    // These three string events are posted so that other screens can refresh or
                    // close before this one routes away.
                    EventBus.getDefault().post("refresh_pro_list");
                    EventBus.getDefault().post("refresh_cart_list");
                    EventBus.getDefault().post("JyddBuOrderEditActivity_FINISH_TAG");
                    // Pay types "1", "2", "3" and "5" open the success screen with the order code,
                    // and only "2" also passes the hint message. Type "4" opens a payment
                    // selection screen. Any other value shows a crouton and keeps this screen
                    // open.
                    if (TextUtils.equals("1", mPayType)) {
                        Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                        intent.putExtra("next_msg", "");
                        intent.putExtra("success_msg", "\u606d\u559c\u60a8,\u6210\u529f\u63d0\u4ea4\u8ba2\u5355");
                        intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", bean1.orderCode);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals("2", mPayType)) {
                        Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                        intent.putExtra("next_msg", "");
                        intent.putExtra("success_msg", "\u606d\u559c\u60a8,\u6210\u529f\u63d0\u4ea4\u8ba2\u5355");
                        intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", bean1.orderCode);
                        intent.putExtra("OrderSubSuccessActivityDSD_RED_TIPS_CONTENT", bean1.hintMessage);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals("3", mPayType)) {
                        Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                        intent.putExtra("next_msg", "");
                        intent.putExtra("success_msg", "\u606d\u559c\u60a8,\u6210\u529f\u63d0\u4ea4\u8ba2\u5355");
                        intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", bean1.orderCode);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals("4", mPayType)) {//跳转选择支付方式页面
                        Intent intent;
                        // The isOpenICBC preference decides which of the two payment selection
                        // screens is opened.
                        if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
                            intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
                        } else {
                            intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                        }
                        intent.putExtra("ord_id", bean1.orderCode);
                        //标记是否是送货付款
                        intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");
                        // The payment screen receives the settlement's actual price, not a value
                        // recomputed here.
                        intent.putExtra("order_info", mInitialData.actualPrice);
                        intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", bean1.orderCode);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals("5", mPayType)) {
                        Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                        intent.putExtra("next_msg", "");
                        intent.putExtra("success_msg", "\u606d\u559c\u60a8,\u6210\u529f\u63d0\u4ea4\u8ba2\u5355");
                        intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", bean1.orderCode);
                        startActivity(intent);
                        finish();
                    } else {
                        UiUtils.showCrouton(getActivity(), "\u8bf7\u68c0\u67e5\u652f\u4ed8\u65b9\u5f0f");
                    }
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
     * Unregisters from EventBus so that no coupon or string events reach this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds at most one key, the pay type of the latest settlement, because it is cleared before
     * each put. Only its keys are read. As a field initializer, it exists before onCreate runs,
     * even though it is declared last.
     */
    private HashMap<String, Boolean> requestList = new HashMap<>();

}
