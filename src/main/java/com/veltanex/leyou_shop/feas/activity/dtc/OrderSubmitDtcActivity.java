/*
 * Builds and submits an order from the cart items passed in through the intent. First it settles
 * the order over the network, then shows the server's lines, totals, coupon summaries, pay types
 * and account state. onCreate binds the views and runs requestOrderSubInitial, whose callback
 * stores mInitialData, initialList and userCouponId and fills the adapters. Choosing a coupon,
 * posting ACC_OPEN_FINISH on EventBus, or tapping a different pay type each run that settle again.
 * The submit button calls requestOrderCreate, which reuses the last settle result, the selected
 * pay type and the coupon ids, then posts refresh events and opens a payment or success screen. In
 * near-expiry mode both requests use separate endpoints and the coupon area is hidden.
 */
package com.veltanex.leyou_shop.feas.activity.dtc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.veltanex.leyou_shop.feas.activity.dsd_new.DsdCouponSelectActivity;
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
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.tools.CopyLinkTextHelper;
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

public class OrderSubmitDtcActivity extends BaseHttpActivity {
    private TextView tvCustomerName;//客户名称
    private TextView tvCustomerPhone;//客户电话
    private TextView tvContactPerson;//联系人
    private TextView tvAddr;//收货地址
    private TextView tvYdName;//业代信息
    private RecyclerView recvGoodsList;
    private RecyclerView recvFreeGoodsList;
    private RecyclerView recvFreeCouponList;
    private EditText etRemarkPlat;
    private TextView tvOrderTotalAmt;//订单总金额
    private ListView lvActListOrderTake;
    private TextView tvChooseCoupon;//选择优惠券
    private ListView lvDetail;//优惠券详情
    private TextView tvMoneyCouponUseSts;//代金券使用情况
    private TextView tvProdCouponUseSts;//产品券使用情况
    private TextView tvDiscountCouponUserSts;//折扣券使用情况
    private TextView tvFreeCouponAmt;//赠品券数量
    private TextView tvFanliMoneyAmt;//返利代金金额
    private TextView tvFanliProdAmt;//返利箱数
    private TextView tvOrderProdAmt;//订单商品件数
    private TextView tvFreesProdAmt;//赠品箱数
    private TextView tvJyddBh;//交易订单编号
    private TextView tvJyddBhCopy;//交易订单复制
    /**
     * Its buttons are rebuilt from payTypeList after each settle that returns at least one pay
     * type; each button id equals its index in that list.
     */
    private RadioGroup rgPayType;//选择支付方式
    private TextView tvGoto_acc_open;//走到开户
    private TextView tvAcc_open_Tip;//开户操作提示

    private TextView tvOrderSub;//订单提交
    private TextView tvHejiAmt;//合计金额
    private TextView tvDiscountAmt;//折扣金额
    private TextView tvOrderTehuiPrice;//特惠价
    private TextView tvGrossWeight;//毛重
    /**
     * Empty until the first successful settle sets it to the first pay type's value. After that it
     * is sent with every settle and with order creation.
     */
    private String mPayType;//支付方式

    /**
     * After each settle this is the same list as the server's showOrderItemList.
     * requestOrderCreate rebuilds skuList from its type "Z" lines.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> initialList = new ArrayList<DtcOrderSettleRespEntity.DataBean.OrderItemListBean>();

    //type==A B C 显示参加的活动，我的特惠
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> actList = new ArrayList<>();

    //type==D  商品赠品   E代金券赠品  F产品券赠品  G折扣券赠品
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeGoodsList = new ArrayList<>();
    /**
     * Holds the E, F and G lines; their amount values are added up into the gift coupon count
     * shown in tvFreeCouponAmt.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeCouponsList = new ArrayList<>();

    //特惠活动
    private DtcOrderSubActListAdapter actListAdapter;

    /**
     * "default" means no choice has been made yet, so no userCouponId key is sent. An empty string
     * means the user chose none and gives "noUse". Any other value is split on commas into the id
     * list. Each settle overwrites it with the server's applied coupons.
     */
    private String userCouponId = "default";
    //H I J    优惠券详情
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail = new ArrayList<>();

    /**
     * Null until the first settle succeeds. The coupon and submit click handlers return early
     * while it is null, and requestOrderCreate reads its orderItemList and actualPrice.
     */
    private DtcOrderSettleRespEntity.DataBean mInitialData;
    /**
     * A settle call replaces this with a new list built from passList; requestOrderCreate clears
     * it and refills it from initialList.
     */
    private List<NewDsdOrderInitialSubBean> skuList;//计算的skuList

    /**
     * Read from the SHOPCART_GOODS extra; when the extra is missing it is null, and the settle
     * request then carries an empty skuList.
     */
    private List<DsdCartListRespEntity.DataBean> passList;//从购物车传过来的商品
    private DtcOrderSubGoodsListAdapter goodsListAdapter;
    private DtcOrderSubFreeGoodsListAdapter goodsFreeListAdapter;
    private DtcOrderSubFreeCouponListAdapter goodsFreeCouponListAdapter;

    /**
     * Keys are pay type values already sent in a settle request. Tapping a pay type other than
     * the current one re-settles, so the totals on screen belong to the selected pay type.
     */
    private HashMap<String, Boolean> requestList=new HashMap<>();//是否已经请求过网络

    /**
     * Intent extra keys read by this screen; callers must put values under exactly these strings.
     */
    public final static String SHOPCART_GOODS = "OrderSubmitNewDsdActivity_SHOPCART_GOODS";
    public final static String SETTLE_TYPE = "OrderSubmitDtcActivity_SETTLE_TYPE";
    public static final String RESUBMIT_ORDER_CODE = "OrderSubmitDtcActivity_RESUBMIT_ORDER_CODE";
    /**
     * Not an intent extra: it is a plain String posted on EventBus, and onEvent re-settles when it
     * arrives.
     */
    public static final String ACC_OPEN_FINISH = "OrderSubmitDtcActivity_ACC_OPEN_FINISH";
    public static final String IS_SUGGEST_ORDER_SETTLE = "OrderSubmitDtcActivity_IS_SUGGEST_ORDER_SETTLE";//是否是提交建议订单接口
    public static final String SUGGEST_ORDER_CODE = "OrderSubmitDtcActivity_SUGGEST_ORDER_CODE";
    /**
     * Only a value equal to PAGE_MODE_LIN_QI switches to near-expiry behaviour; any other value,
     * or no extra, leaves the common mode.
     */
    public static final String PAGE_MODE_KEY = "OrderSubmitDtcActivity_PAGE_MODE_KEY";//页面模式 是普通订单  还是保质期模式
    public static final String PAGE_MODE_COMMON = "OrderSubmitDtcActivity_PAGE_MODE_COMMON";//普通模式
    public static final String PAGE_MODE_LIN_QI = "OrderSubmitDtcActivity_PAGE_MODE_LIN_QI";//是临期促销模式


    /**
     * Read once from the SETTLE_TYPE extra and null when absent. It affects only the settle
     * request, not order creation.
     */
    private String mSettleType;//为2的时候参数需要带上orderCode

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // obtainView must run before setClickListeners and requestOrderSubInitial, because both
        // use the views and adapters it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit_dtc);
        setActionBarTitle("提交订单");
        findViewById(R.id.action_bar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.showCrouton(getActivity(), "DTC代配");
            }
        });
        // Registered before the first request so coupon and account-open events posted from
        // screens opened here reach this instance.
        EventBus.getDefault().register(this);
        // An unchecked cast of the serialized cart list; it stays null when the caller did not
        // pass SHOPCART_GOODS.
        passList = (List<DsdCartListRespEntity.DataBean>) getIntent().getSerializableExtra(SHOPCART_GOODS);
        mSettleType = getIntent().getStringExtra(SETTLE_TYPE);

        obtainView();
        // The literal equals PAGE_MODE_LIN_QI; the same comparison picks the endpoints in both
        // request methods.
        if (TextUtils.equals("OrderSubmitDtcActivity_PAGE_MODE_LIN_QI", getIntent().getStringExtra(PAGE_MODE_KEY))) {//临期促销不显示优惠券
            findViewById(R.id.ll_coupon_erea).setVisibility(View.GONE);
        }
        setClickListeners();
        // The first settle goes out with userCouponId "default" and an empty mPayType, so it sends
        // "use" with no coupon ids and no payType.
        requestOrderSubInitial();
    }

    private void obtainView() {
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvCustomerPhone = (TextView) findViewById(R.id.tv_customer_phone);
        tvContactPerson = (TextView) findViewById(R.id.tv_contact_person);
        tvAddr = (TextView) findViewById(R.id.tv_address_recieve);
        tvYdName = (TextView) findViewById(R.id.tv_yd_name);
        recvGoodsList = (RecyclerView) findViewById(R.id.recv_goods_list);
        recvFreeGoodsList = (RecyclerView) findViewById(R.id.recv_free_goods_list);
        recvFreeCouponList = (RecyclerView) findViewById(R.id.recv_free_coupon_list);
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
        tvJyddBh = (TextView) findViewById(R.id.tv_jydd_bh);
        tvJyddBhCopy = (TextView) findViewById(R.id.tv_jydd_bh_copy);
        rgPayType = (RadioGroup) findViewById(R.id.rg_pay_type);
        tvGoto_acc_open = (TextView) findViewById(R.id.tv_go_to_acc_open);
        tvAcc_open_Tip = (TextView) findViewById(R.id.tv_acc_open_yellow_tip);


        tvOrderSub = (TextView) findViewById(R.id.tv_order_submit);
        tvHejiAmt = (TextView) findViewById(R.id.tv_heji_amount);
        tvDiscountAmt = (TextView) findViewById(R.id.tv_discount_amount);
        tvOrderTehuiPrice = (TextView) findViewById(R.id.tv_order_tehui_price);

        tvGrossWeight = (TextView) findViewById(R.id.tv_gross_weight);

        // Vertical scrolling is turned off for all three lists, so they do not scroll on their own
        // inside the page.
        recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeGoodsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeCouponList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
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

        // The settle callback refills actList in place and never reassigns it, then calls
        // notifyDataSetChanged on this adapter.
        actListAdapter = new DtcOrderSubActListAdapter(getActivity(), actList);
        lvActListOrderTake.setAdapter(actListAdapter);
    }

    /**
     * Changes the background and the enabled state together, so a grey button cannot be tapped and
     * a red one can. The settle callback calls it according to isOpenAccount.
     */
    private void setBtnClick(boolean isClick) {
        if (isClick) {
            tvOrderSub.setBackgroundResource(R.drawable.shape_round_20dp_bg_red_bt);
            tvOrderSub.setEnabled(true);
        } else {
            tvOrderSub.setBackgroundResource(R.drawable.shape_round_20dp_bg_gray_bt);
            tvOrderSub.setEnabled(false);
        }
    }

    /**
     * 点击事件的集合
     */
    private void setClickListeners() {
        tvChooseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first settle there are no coupon id lists to pass, so the tap is
                // ignored.
                if (mInitialData == null) {
                    return;
                }
                // The picker gets the applied and available coupon id lists. Its choice is not
                // read back as an activity result; onColaCouponEvent receives it.
                Intent it = new Intent(getActivity(), DsdCouponSelectActivity.class);
                it.putExtra("DsdCouponSelectActivity_SELECTED_IDS", (Serializable) mInitialData.orderActualCouponIdList);
                it.putExtra("DsdCouponSelectActivity_PARAMS_IDS", (Serializable) mInitialData.orderCouponIdList);
                startActivity(it);
            }
        });

        tvJyddBhCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever text tvJyddBh currently shows.
                CopyLinkTextHelper.getInstance(getActivity()).CopyText(tvJyddBh.getText().toString());
                UiUtils.showCrouton(getActivity(), "复制成功");
            }
        });

        tvOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInitialData == null) {
                    return;
                }
                // States 1 and 3 also disable the button through setBtnClick; this check shows the
                // tip instead of creating the order.
                if (mInitialData.isOpenAccount == 1 || mInitialData.isOpenAccount == 3) {
                    UiUtils.showCrouton(getActivity(), "尚未开户，需要请先开通通联账户");
                } else {
                    requestOrderCreate();
                }
            }
        });
    }

    /**
     * 初始结算
     */
    private void requestOrderSubInitial() {
        Map<String, Object> map = new HashMap<>();
        // A new list on each call, built only from the cart items, with amount, invoice prices,
        // special-price flag and actual price taken from each cart entry.
        skuList = new ArrayList<>();
        if (null != passList && passList.size() > 0) {
            for (int i = 0; i < passList.size(); i++) {
                skuList.add(new NewDsdOrderInitialSubBean(passList.get(i).skuId, passList.get(i).amount
                        , passList.get(i).invoicePrice, passList.get(i).invoiceTotalPrice
                        , passList.get(i).isSpecialPrice, passList.get(i).actualPrice));
            }
        }

        setProgressShown(true);
        map.put("customerId", AppContext.getInstance().getColaNum());

        //是否使用优惠券
        if (TextUtils.isEmpty(userCouponId)) {//直接取消的就是不使用
            map.put("whetherUseCoupon", "noUse");
        } else {
            map.put("whetherUseCoupon", "use");
        }

        //userCouponId
        if (!TextUtils.equals(userCouponId, "default")) {
            List<String> idList = new ArrayList<>();
            if (!TextUtils.isEmpty(userCouponId)) {
                if (!userCouponId.contains(",")) {
                    idList.add(userCouponId);
                } else {
                    idList.addAll(Arrays.asList(userCouponId.split(",")));
                }
            }
            map.put("userCouponId", idList);
        }
        map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        map.put("skuList", skuList);

        //从 我的订单过来的 再次购买
        if (TextUtils.equals(mSettleType, "2")) {
            map.put("settleType", mSettleType);
            map.put("orderCode", getIntent().getSerializableExtra(RESUBMIT_ORDER_CODE));
        }
        // Omitted on the first settle; after that the current pay type is sent and recorded in
        // requestList.
        if (!TextUtils.isEmpty(mPayType)) {
            map.put("payType", mPayType);
            requestList.put(mPayType,true);
        }
        MyCleanRetrfitCallback<DtcOrderSettleRespEntity> callback = new MyCleanRetrfitCallback<DtcOrderSettleRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final DtcOrderSettleRespEntity entity) {
                setProgressShown(false);
                // Any nonzero code shows the server message and leaves the screen as it was; code
                // 500 also closes the activity.
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    if (entity.code == 500) {
                        OrderSubmitDtcActivity.this.finish();
                    }
                    return;
                }
                if (entity.data == null) {
                    UiUtils.showCrouton(getActivity(), "entity.data null");
                    return;
                }

                // entity.data is serialized to JSON, logged, and parsed back as DataBean;
                // mInitialData is that parsed object.
                String jsonString = new Gson().toJson(entity.data);
                Log.i("jsonString", "jsonString==>" + jsonString);
                final DtcOrderSettleRespEntity.DataBean dataBean = new Gson().fromJson(jsonString, new TypeToken<DtcOrderSettleRespEntity.DataBean>() {
                }.getType());
                mInitialData = dataBean;
                // Cleared before regrouping so repeated settles replace the lines rather than
                // adding to them.
                freeGoodsList.clear();
                freeCouponsList.clear();
                actList.clear();
                couponDetail.clear();
                List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsList = new ArrayList<>();
                // Each line goes into at most one display list by its type. Lines with other types
                // are not displayed but stay in initialList, which holds the whole server list.
                for (int i = 0; i < mInitialData.showOrderItemList.size(); i++) {
                    //分类 赠品 活动
                    if (TextUtils.equals(dataBean.showOrderItemList.get(i).type, "Z")) {
                        mainGoodsList.add(dataBean.showOrderItemList.get(i));
                    } else if (TextUtils.equals(dataBean.showOrderItemList.get(i).type, "D")) {
                        freeGoodsList.add(dataBean.showOrderItemList.get(i));
                    } else if (TextUtils.equals(dataBean.showOrderItemList.get(i).type, "E")
                            || TextUtils.equals(dataBean.showOrderItemList.get(i).type, "F")
                            || TextUtils.equals(dataBean.showOrderItemList.get(i).type, "G")) {//D  商品赠品   E代金券赠品  F产品券赠品  G折扣券赠品
                        freeCouponsList.add(dataBean.showOrderItemList.get(i));
                    } else if (TextUtils.equals(dataBean.showOrderItemList.get(i).type, "A")
                            || TextUtils.equals(dataBean.showOrderItemList.get(i).type, "B")
                            || TextUtils.equals(dataBean.showOrderItemList.get(i).type, "C")) {//type==A B C 显示参加的活动，我的特惠
                        actList.add(dataBean.showOrderItemList.get(i));
                    } else if (TextUtils.equals(dataBean.showOrderItemList.get(i).type, "H")
                            || TextUtils.equals(dataBean.showOrderItemList.get(i).type, "I")
                            || TextUtils.equals(dataBean.showOrderItemList.get(i).type, "J")) {//H I J    优惠券详情
                        couponDetail.add(dataBean.showOrderItemList.get(i));
                    }
                }

                // Main goods are the type "Z" lines; mainGoodsList is local, so the adapter
                // receives a fresh list on each settle.
                goodsListAdapter.replaceData(mainGoodsList);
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
                // The outer gift block is hidden only when both the gift goods header and the gift
                // coupon header are hidden.
                if (findViewById(R.id.tv_text_zengquan).getVisibility() == View.GONE && findViewById(R.id.tv_text_zengpin).getVisibility() == View.GONE) {
                    findViewById(R.id.ll_gift).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_gift).setVisibility(View.VISIBLE);
                }
                goodsFreeCouponListAdapter.replaceData(freeCouponsList);
                if (couponDetail == null || couponDetail.size() == 0) {//优惠券 详情数据没有
                    findViewById(R.id.ll_daijinquan).setVisibility(View.GONE);
                    findViewById(R.id.ll_chanpinquan).setVisibility(View.GONE);
                    findViewById(R.id.ll_zhekouquan).setVisibility(View.GONE);
                } else {
                    double moneyCouup = 0;
                    double prodCouup = 0;
                    double discountCouup = 0;
                    // Sums discountPrice by kind: H into the cash coupon total, J into the product
                    // coupon total, and every other line, that is I, into the discount coupon
                    // total. An empty value is first written back as "0". Example: H "5.5", H
                    // "4.5", J "10" gives 10 cash, 10 product and 0 discount, so the discount row
                    // is hidden.
                    for (int i = 0; i < couponDetail.size(); i++) {
                        if (TextUtils.isEmpty(couponDetail.get(i).discountPrice)) {
                            couponDetail.get(i).discountPrice = "0";
                        }
                        if (TextUtils.equals("H", couponDetail.get(i).type)) {
                            moneyCouup = CalcUtils.add(moneyCouup, Double.parseDouble(couponDetail.get(i).discountPrice));
                        } else if (TextUtils.equals("J", couponDetail.get(i).type)) {
                            prodCouup = CalcUtils.add(prodCouup, Double.parseDouble(couponDetail.get(i).discountPrice));
                        } else {
                            discountCouup = CalcUtils.add(discountCouup, Double.parseDouble(couponDetail.get(i).discountPrice));
                        }
                    }
                    // Each summary row shows only when its sum is nonzero, and then as a minus
                    // sign, the currency symbol and the formatted sum.
                    if (moneyCouup == 0) {
                        findViewById(R.id.ll_daijinquan).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_daijinquan).setVisibility(View.VISIBLE);
                        tvMoneyCouponUseSts.setText("-" + getString(R.string.symbols_price) + PriceTool.format(moneyCouup));
                    }
                    if (prodCouup == 0) {
                        findViewById(R.id.ll_chanpinquan).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_chanpinquan).setVisibility(View.VISIBLE);
                        tvProdCouponUseSts.setText("-" + getString(R.string.symbols_price) + PriceTool.format(prodCouup));
                    }
                    if (discountCouup == 0) {
                        findViewById(R.id.ll_zhekouquan).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_zhekouquan).setVisibility(View.VISIBLE);
                        tvDiscountCouponUserSts.setText("-" + getString(R.string.symbols_price) + PriceTool.format(discountCouup));
                    }
                }

                actListAdapter.notifyDataSetChanged();//这里需要判断  商品支持的活动 应该显示多少
                // The two rebate rows are hidden on every successful settle.
                findViewById(R.id.ll_fanli).setVisibility(View.GONE);
                findViewById(R.id.ll_fanchanpin).setVisibility(View.GONE);
                initialList = dataBean.showOrderItemList;

                // Order total, payable total and discount come straight from the settle result.
                tvOrderTotalAmt.setText(getString(R.string.symbols_price) + PriceTool.format(dataBean.totalPrice));
                tvHejiAmt.setText(getString(R.string.symbols_price) + PriceTool.format(dataBean.actualPrice));
                tvDiscountAmt.setText(getString(R.string.symbols_price) + PriceTool.format(dataBean.discountPrice));

                // A nonzero preferencePrice is shown with a leading minus. An empty or zero value
                // is shown without one, and an empty value is not parsed.
                if (TextUtils.isEmpty(dataBean.preferencePrice)) {
                    tvOrderTehuiPrice.setText(getString(R.string.symbols_price) + PriceTool.format(dataBean.preferencePrice));
                } else if (Double.parseDouble(dataBean.preferencePrice) != 0) {
                    tvOrderTehuiPrice.setText("-" + getString(R.string.symbols_price) + PriceTool.format(dataBean.preferencePrice));
                } else {
                    tvOrderTehuiPrice.setText(getString(R.string.symbols_price) + PriceTool.format(dataBean.preferencePrice));
                }
                // productNum is parsed as a double and cut to an int: "12.0" shows "12箱", and
                // "2.7" shows "2箱".
                tvOrderProdAmt.setText((int) Double.parseDouble(dataBean.productNum) + "箱");
                // Adds up the amount of every gift coupon line; an empty amount is written back as
                // "0". Example: amounts "1" and "2" give 3, shown as "3张".
                double amt = 0;
                /**
                 * 订单详情给出的是 具体多少张优惠券  所以数量是累加
                 */
                if (null != freeCouponsList && freeCouponsList.size() > 0) {
                    for (int i = 0; i < freeCouponsList.size(); i++) {//D  商品赠品   E代金券赠品  F产品券赠品  G折扣券赠品
                        if (TextUtils.isEmpty(freeCouponsList.get(i).amount)) {
                            freeCouponsList.get(i).amount = "0";
                        }
                        amt = CalcUtils.add(amt, Double.parseDouble(freeCouponsList.get(i).amount));
                    }
                }
                if (amt == 0) {//赠券数量
                    findViewById(R.id.ll_zeng_pin).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_zeng_pin).setVisibility(View.VISIBLE);
                    tvFreeCouponAmt.setText((int) amt + "张");
                }
                findViewById(R.id.ll_zeng_pin).setVisibility(View.VISIBLE);
                // giftNum is cut to an int the same way as productNum.
                tvFreesProdAmt.setText((int) Double.parseDouble(dataBean.giftNum) + "箱");
                // Replaced with the coupons the server applied, converted by
                // BizUtil.commaSplitconvertLong. The next settle or order creation therefore
                // parses this value, not the last picker choice, as comma-separated ids.
                userCouponId = BizUtil.commaSplitconvertLong(dataBean.orderActualCouponIdList);
                tvCustomerName.setText(dataBean.customerName);
                tvCustomerPhone.setText(dataBean.customerPhone);
                tvContactPerson.setText(dataBean.linkMan);
                tvAddr.setText(dataBean.customerAddress);
                tvYdName.setText(dataBean.salesman);
                // Set again on each settle so the call uses the salesman phone from the latest
                // result.
                findViewById(R.id.iv_phone_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(dataBean.salesmanPhone)) {
                            UiUtils.showCrouton(getActivity(), "暂无联系方式");
                        } else {
                            UiUtils.call1(getActivity(), dataBean.salesmanPhone);
                        }
                    }
                });

                findViewById(R.id.ll_suggest_order_no).setVisibility(View.GONE);

                // Shown here first, because the branch for unknown account states further down may
                // hide it again.
                rgPayType.setVisibility(View.VISIBLE);
                // With an empty payTypeList the group keeps the buttons from the previous settle.
                if (dataBean.payTypeList.size() > 0) {
                    // Removes the old buttons and any thumb-up views added after "在线支付" before
                    // adding the new ones.
                    rgPayType.removeAllViews();
                    for (int i = 0; i < dataBean.payTypeList.size(); i++) {
                        final RadioButton rb = new RadioButton(getActivity());
                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
                        rb.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
                        rb.setButtonDrawable(getResources().getDrawable(R.drawable.order_sub_pay_type_select));
                        rb.setPadding(DensityUtil.dp2px(6), DensityUtil.dp2px(6), DensityUtil.dp2px(6), DensityUtil.dp2px(6));
                        rb.setTextSize(14);
                        rb.setId(i);
                        // First settle: at i == 0 mPayType is set to the first value and that
                        // button is checked; later indexes take the else branch. Example: values 1
                        // and 4 give mPayType "1", with only button 0 checked.
                        if (TextUtils.isEmpty(mPayType)) {
                            mPayType = String.valueOf(dataBean.payTypeList.get(0).value);
                            rb.setChecked(i == 0 ? true : false);
                        } else {
                            // Later settles check the button whose value matches the pay type the
                            // user selected before.
                            if (TextUtils.equals(mPayType, String.valueOf(dataBean.payTypeList.get(i).value))) {
                                rb.setChecked(true);
                            }
                        }
                        rb.setText(dataBean.payTypeList.get(i).key);
                        // The index is copied into a final local so the listener reads this
                        // button's entry from payTypeList.
                        final  int finalI = i;
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String payType = String.valueOf(dataBean.payTypeList.get(finalI).value);
                                // A settle runs whenever the chosen pay type differs from the
                                // current one, including a switch back to an earlier pay type.
                                if(!TextUtils.equals(mPayType, payType)){
                                    mPayType = payType;
                                    requestOrderSubInitial();
                                }
                            }
                        });
                        rgPayType.addView(rb, layoutParams);
                        // An extra inflated view is added into the group right after the button
                        // labelled "在线支付".
                        if (TextUtils.equals(dataBean.payTypeList.get(i).key, "在线支付")) {
                            View v = LayoutInflater.from(getActivity()).inflate(R.layout.pay_type_thumb_up_layout, rgPayType, false);
                            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.topMargin = DensityUtil.dp2px(10);
                            v.setLayoutParams(lp);
                            rgPayType.addView(v);
                        }
                    }
                }

                if (dataBean.isOpenAccount == 1 || dataBean.isOpenAccount == 3) {// 去开户按钮  1未开户  2开户成功
                    findViewById(R.id.tv_go_to_acc_open).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_acc_open_yellow_tip).setVisibility(View.VISIBLE);
                    setBtnClick(false);
                    // State 3 keeps the same layout and changes only the button text.
                    if (dataBean.isOpenAccount == 3) {
                        tvGoto_acc_open.setText("去绑卡");
                    }
                    // The listener reads the state from this settle's dataBean, so a later settle
                    // replaces it together with the state it checks.
                    findViewById(R.id.tv_go_to_acc_open).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dataBean.isOpenAccount == 3) {//开户状态:1.未开户，2.已开户  3  有开户无绑卡 需要跳转绑卡页面
                                Intent intent = new Intent(OrderSubmitDtcActivity.this, BrankCardSelectActivity.class);
                                startActivity(intent);
                            } else { //去开户操作
                                Intent intent = new Intent(getActivity(), ChooseAccOpenTypeActivity.class);
                                // The flag tells the account-opening screen that it was opened
                                // from here; onEvent re-settles once ACC_OPEN_FINISH is posted.
                                intent.putExtra("ChooseAccOpenTypeActivity_BOOL_FROM_DTC_PAGE", true);
                                startActivity(intent);
                            }
                        }
                    });
                } else if (dataBean.isOpenAccount == 2) {//开户成功
                    findViewById(R.id.tv_go_to_acc_open).setVisibility(View.GONE);
                    findViewById(R.id.tv_acc_open_yellow_tip).setVisibility(View.GONE);
                    setBtnClick(true);
                } else {//隐藏支付方式  弹窗提示
                    // Any state other than 1, 2 or 3 hides the pay types, disables submit and
                    // shows the server's tip in a dialog whose confirm does nothing.
                    findViewById(R.id.tv_go_to_acc_open).setVisibility(View.GONE);
                    findViewById(R.id.tv_acc_open_yellow_tip).setVisibility(View.VISIBLE);
                    setBtnClick(false);
                    rgPayType.setVisibility(View.GONE);
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示", dataBean.tip, "确认", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {

                        }
                    });
                }

                // An empty grossWeight shows nothing; otherwise the value is shown with "(KG)"
                // after it.
                tvGrossWeight.setText(TextUtils.isEmpty(dataBean.grossWeight) ? "" : dataBean.grossWeight + "(KG)");
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Transport and API failures only clear the progress and show the message; earlier
                // data stays on screen.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        };
        // Near-expiry mode posts the same map with the same callback to its own settle endpoint.
        if (TextUtils.equals("OrderSubmitDtcActivity_PAGE_MODE_LIN_QI", getIntent().getStringExtra(PAGE_MODE_KEY))) {//临期促销单独的接口
            RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiNearExpiredGoodsSettle.class).getCall(map).enqueue(callback);
        } else {
            RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderSetttle.class).getCall(map).enqueue(callback);
        }
    }

    /**
     * 代金券选择事件
     */
    @Subscribe
    public void onColaCouponEvent(SelectCouponColaEvent event) {
        // Whatever id string the picker posts becomes the new selection; an empty id makes the
        // next settle send "noUse".
        userCouponId = event.getId();
        requestOrderSubInitial();
    }

    /**
     * 开户结果
     */
    @Subscribe
    public void onEvent(String text) {
        // Every String posted on EventBus reaches this method, including the refresh strings
        // requestOrderCreate posts; only ACC_OPEN_FINISH triggers a settle.
        if (TextUtils.equals(text, ACC_OPEN_FINISH)) {
            requestOrderSubInitial();
        }
    }

    /**
     * Reached only from the submit button after mInitialData is set and the account state is
     * neither 1 nor 3.
     */
    private void requestOrderCreate() {
        setProgressShown(true);
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        //第二次请求的订单参数
        map.put("orderItemList", mInitialData.orderItemList);
        map.put("orderRemark", etRemarkPlat.getText().toString().trim());

        // Rebuilt from the type "Z" lines of the last settle. Amount and invoice prices come from
        // the server line, and the special-price flag and actual price come from the cart entry
        // with the same skuId.
        skuList.clear();
        for (int i = 0; i < initialList.size(); i++) {
            if (TextUtils.equals(initialList.get(i).type, "Z")) {//商品列表
                // findCartItem returns an empty bean when no cart entry matches, so the last two
                // fields then take that bean's field values.
                DsdCartListRespEntity.DataBean cartItem = findCartItem(String.valueOf(initialList.get(i).skuId));
                skuList.add(new NewDsdOrderInitialSubBean(initialList.get(i).skuId
                        , initialList.get(i).amount
                        , initialList.get(i).invoicePrice
                        , initialList.get(i).invoiceTotalPrice
                        , cartItem.isSpecialPrice, cartItem.actualPrice));
            }
        }
        map.put("skuList", skuList);

        //支付方式
        map.put("payType", mPayType);

        //userCouponId
        if (!TextUtils.equals(userCouponId, "default")) {
            List<String> idList = new ArrayList<>();
            if (!TextUtils.isEmpty(userCouponId)) {
                if (!userCouponId.contains(",")) {
                    idList.add(userCouponId);
                } else {
                    idList.addAll(Arrays.asList(userCouponId.split(",")));
                }
            }
            map.put("userCouponId", idList);
        }

        //是否使用优惠券
        if (TextUtils.isEmpty(userCouponId)) {//直接取消的就是不使用
            map.put("whetherUseCoupon", "noUse");
        } else {
            map.put("whetherUseCoupon", "use");
        }
        // Suggested orders add the recommendation code and the fixed orderType "KHJY".
        if (getIntent().getBooleanExtra(IS_SUGGEST_ORDER_SETTLE, false)) {//建议订单提交多了带的两个参数
            map.put("recommendCode", getIntent().getStringExtra(SUGGEST_ORDER_CODE));
            map.put("orderType", "KHJY");
        }

        MyCleanRetrfitCallback<DtcOrderCreateRespEntity> callback = new MyCleanRetrfitCallback<DtcOrderCreateRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderCreateRespEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    // For a stock shortage the data is a list of sku stock entries. Each one that
                    // matches a main goods line by skuId sets or clears that line's stock tip.
                    // Example: stockNum "3" and amount "5" set "当前剩余3.0箱", while stockNum "5" and
                    // amount "5" clear the tip.
                    if (entity.code == -2) {//库存不足
                        String jsonString = new Gson().toJson(entity.data);
                        List<DtcOrderCreateRespEntity.DataBeanInSkuList> dataBeanInSkuList = new Gson().fromJson(jsonString, new TypeToken<List<DtcOrderCreateRespEntity.DataBeanInSkuList>>() {
                        }.getType());
                        List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> data = goodsListAdapter.getData();
                        for (int i = 0; i < dataBeanInSkuList.size(); i++) {
                            for (int j = 0; j < data.size(); j++) {
                                if (TextUtils.equals(dataBeanInSkuList.get(i).skuId, data.get(j).skuId)) {
                                    if(TextUtils.isEmpty(dataBeanInSkuList.get(i).stockNum)){
                                        dataBeanInSkuList.get(i).stockNum="0";
                                    }
                                    if(TextUtils.isEmpty(data.get(j).amount)){
                                        data.get(j).amount="0";
                                    }
                                    double stockCase =   Double.parseDouble(dataBeanInSkuList.get(i).stockNum);//余多少箱
                                    if( stockCase <  Double.parseDouble(data.get(j).amount)){//当前购物车当中购买的商品数量 大于库存  设置提示
                                        data.get(j).stockNgTip = "当前剩余"+ stockCase+"箱" ;//产品  库存
                                    }else{
                                        data.get(j).stockNgTip = null ;//产品  库存
                                    }
                                }
                            }
                        }
                        // Pushes the changed tips back into the main goods list so they show next
                        // to the products.
                        goodsListAdapter.replaceData(data);
                    }
                    // Shown for every nonzero code, including the stock-shortage case.
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示", entity.message, "确认", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {
                        }
                    });
                } else {
                    String jsonString = new Gson().toJson(entity.data);
                    final DtcOrderCreateRespEntity.DataBean dataBean = new Gson().fromJson(jsonString, new TypeToken<DtcOrderCreateRespEntity.DataBean>() {
                    }.getType());
                    // Posts refresh and finish strings so other screens registered on EventBus can
                    // update after the order exists.
                    EventBus.getDefault().post("refresh_pro_list");//刷新商品列表界面
                    EventBus.getDefault().post("refresh_cart_list");//刷新购物车界面
                    EventBus.getDefault().post("JyddBuOrderEditActivity_FINISH_TAG");
                    EventBus.getDefault().post("NearExpiryPromotionActivity_REFRESH_ACTION");
                    EventBus.getDefault().post("NearExpiredPromotionShopcartActivity_REFRESH_TAG");//刷新购物车列表
                    // For pay type "4" the isOpenICBC preference chooses between the two payment
                    // selection screens. Both receive the new order code and the settle's
                    // actualPrice.
                    if (TextUtils.equals(mPayType, "4")) {//等于4 是 配送单支付 跳转
                        Intent intent ;
                        if(PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC,false)) {
                            intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
                        }else{
                            intent= new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                        }
                        intent.putExtra("ord_id", dataBean.orderCode);
                        intent.putExtra("order_info", mInitialData.actualPrice);
                        intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");
                        startActivity(intent);
                        // This screen closes after handing off, so returning from the payment or
                        // success screen does not land back here.
                        finish();
                    } else {
                        Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                        intent.putExtra("next_msg", "");
                        intent.putExtra("success_msg", "恭喜您,成功提交订单");
                        intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE",dataBean.orderCode);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        };
        // Near-expiry mode creates the order through its own endpoint with the same map and
        // callback.
        if (TextUtils.equals("OrderSubmitDtcActivity_PAGE_MODE_LIN_QI", getIntent().getStringExtra(PAGE_MODE_KEY))) {//临期促销单独的接口
            RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiNearExpiredOrderCreate.class).getCall(map).enqueue(callback);
        } else {
            RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderCreate.class).getCall(map).enqueue(callback);
        }
    }

    /**
     * Finds the first cart entry whose skuId matches when both are compared as strings. With a
     * null passList or no match it returns a new empty bean, so callers never get null.
     */
    private DsdCartListRespEntity.DataBean findCartItem(String skuId) {
        if (passList != null) {
            for (DsdCartListRespEntity.DataBean item : passList) {
                if (TextUtils.equals(String.valueOf(item.skuId), skuId)) {
                    return item;
                }
            }
        }
        return new DsdCartListRespEntity.DataBean();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events posted after the screen is destroyed no
        // longer reach it.
        EventBus.getDefault().unregister(this);
    }
}
