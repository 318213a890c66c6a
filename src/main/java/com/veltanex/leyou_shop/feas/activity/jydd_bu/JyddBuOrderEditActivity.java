/*
 * Lets the user review and change the goods of one suggested order, then sends them on to
 * checkout. onCreate reads the order from the intent, builds the list, and calls requestDetail,
 * which fills the shared list that the adapter, the price total and every request read. The
 * IS_PRICE setting and the user role pick one of three submit paths. DTC goes through
 * stockPreCheck to a settle screen. DSS runs goodsConfirm, then requestNonce,
 * requestOrderInialData and doNewPayLogic, while DSD starts that chain at requestNonce. Each step
 * stores its result in a field (dssConfirmGoodsResult, nonce, data) that a later step reads, and
 * EventBus events replace the list or close the screen.
 */
package com.veltanex.leyou_shop.feas.activity.jydd_bu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dsd_new.OrderSubmitNewDsdActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderSubmitDtcActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSDActivity1;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSDActivity11;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity1;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity11;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.CustumQuantityView;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.event.JyddSuggestOrderCreateGoodsEvent;
import com.veltanex.leyou_shop.feas.network.bean.NewDsdOrderInitialSubBean;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DssDsdOrderListSuggestListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.JyddDssGoodsConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderGoodsDetailSuggestRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class JyddBuOrderEditActivity extends BaseHttpActivity {
    /**
     * Intent extra key under which the caller must put a serializable DataBean; onCreate reads
     * recommendCode and recommendDate from it straight away, so the extra has to be present.
     */
    public static final String ITEM_PASS_KEY = "JyddBuOrderEditActivity_PASS_KEY";
    /**
     * Posting this exact string on the default EventBus makes onEvent(String) finish this
     * activity; any other string is ignored.
     */
    public static final String FINISH_TAG = "JyddBuOrderEditActivity_FINISH_TAG";

    /**
     * The suggested order being edited; its recommendCode, recommendDate, salesman and
     * salesmanPhone are sent to the server and passed to the next screens.
     */
    private DssDsdOrderListSuggestListRespEntity.DataBean item;
    private TextView tvTitle, tvTime;
    private RecyclerView recvGoods;
    private TextView tvSumHeji, tvSumMoney;
    /**
     * Order-initialisation result parsed in requestOrderInialData and handed to the payment screen
     * as "cart_goods"; it is null until that request succeeds.
     */
    private OrderInfoEntity.OrderInfoData data;
    /**
     * Set by requestNonce before the init request, then forwarded to the payment screen, so both
     * screens use the same value.
     */
    private String nonce;

    /**
     * Single backing list for the whole screen: the adapter is built on this same instance.
     * requestDetail, row delete, quantity edits and the chooser event all change it, and the
     * submit paths read it.
     */
    private List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> list = new ArrayList<>();
    private ProsListAdapter adapter;

    /**
     * Filled only on the DSS path by goodsConfirm and read by requestOrderInialData and
     * doNewPayLogic; it stays null on the DSD and DTC paths.
     */
    private List<JyddDssGoodsConfirmRespEntity.DataBean> dssConfirmGoodsResult;
    /**
     * Nothing in this class reassigns it, so doNewPayLogic always takes the merged branch here.
     */
    private boolean mergeSettle = true; //是否合加计

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jydd_bu_order_edit_dock_bu);
        setActionBarTitle("调整建议订单内容");


        // IS_PRICE equal to "0" means DSD or DSS, chosen by role; any other value, including the
        // "" default when unset, is treated as DTC. The same three-way test recurs in the click
        // handlers, the adapter and requestOrderInialData.
        if (TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.IS_PRICE, ""), "0")) {
            if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())) {
                UiUtils.showCrouton(getActivity(), "DSD");
            } else {
                UiUtils.showCrouton(getActivity(), "DSS");
            }
        } else {
            UiUtils.showCrouton(getActivity(), "DTC");
        }
        // Registered here and unregistered in onDestroy; this is how chooser results and the
        // finish signal reach the screen.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // No null check follows, so a missing extra fails at the title line below.
        item = (DssDsdOrderListSuggestListRespEntity.DataBean) intent.getSerializableExtra(ITEM_PASS_KEY);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        recvGoods = (RecyclerView) findViewById(R.id.order_pro_recycle);
        recvGoods.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        recvGoods.setNestedScrollingEnabled(false);
        tvSumHeji = (TextView) findViewById(R.id.tv_sum_heji);
        tvSumMoney = (TextView) findViewById(R.id.tv_sum_money);

        // Every branch hides both totals; refreshPrice still writes the sum into tvSumMoney while
        // it is hidden.
        if (TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.IS_PRICE, ""), "0")) {
            if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())) {
                tvSumHeji.setVisibility(View.INVISIBLE);
                tvSumMoney.setVisibility(View.INVISIBLE);
            } else {
                tvSumHeji.setVisibility(View.INVISIBLE);
                tvSumMoney.setVisibility(View.INVISIBLE);
            }
        } else {
            tvSumHeji.setVisibility(View.INVISIBLE);
            tvSumMoney.setVisibility(View.INVISIBLE);
        }


        tvTitle.setText("建议订单编号：" + item.recommendCode);
        tvTime.setText(item.recommendDate);


        // Passing list itself, not a copy, is what lets the later replaceData(list) calls show
        // changes made directly to the list.
        adapter = new ProsListAdapter(R.layout.item_order_suggest_list_pro_layout_dock_bu_sys, list);
        recvGoods.setAdapter(adapter);


        // Opens the goods chooser for the current branch and passes the current lines as
        // "details"; a JyddSuggestOrderCreateGoodsEvent replaces the list when it arrives.
        findViewById(R.id.ll_good_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.IS_PRICE, ""), "0")) {

                    if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())) {
                        //DSD 添加商品
                        Intent intent = new Intent(getActivity(), DSD_OrderSuggestGoodsChooseActivity.class);
                        // The cast works because list is an ArrayList, and its elements must be
                        // serializable too for the extra to be written.
                        intent.putExtra("details", (Serializable) list);
                        startActivity(intent);
                    } else {
                        //DSS
                        Intent intent = new Intent(getActivity(), DSS_OrderSuggestGoodsChooseActivity.class);
                        intent.putExtra("details", (Serializable) list);
                        startActivity(intent);
                    }
                } else {
                    //DTC 添加商品
                    Intent intent = new Intent(getActivity(), DTC_OrderSuggestGoodsChooseActivity.class);
                    intent.putExtra("details", (Serializable) list);
                    startActivity(intent);
                }
            }
        });


        findViewById(R.id.tv_push_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty list blocks every submit path, so later steps can assume at least one
                // line.
                if (list.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请添加商品");
                    return;
                }
                // Routing: DSS first prices the goods through goodsConfirm, DSD goes straight to
                // the nonce, and DTC checks stock first.
                if (TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.IS_PRICE, ""), "0")) {

                    //DSD/DSS参考 DSD 购物车
                    if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.toString())) {
                        //DSS 需要询价处理
                        goodsConfirm();
                    } else
                        requestNonce();
                } else {
                    //DTC 直接结算
                    stockPreCheck();
                }
            }
        });


        // Runs after the adapter exists because its callback calls adapter.replaceData; the result
        // arrives asynchronously.
        requestDetail();
    }

    /**
     * Sends the current lines to the settle endpoint as a stock and threshold check. Only code 0
     * opens a submit screen; -2, 333 and other codes show messages and leave the user here.
     */
    private void stockPreCheck() {

        Map<String, Object> map = new HashMap<>();
        List<NewDsdOrderInitialSubBean> skuList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            NewDsdOrderInitialSubBean newResp;
            for (int i = 0; i < list.size(); i++) {
                // The id is groupId when it is set, else skuId. For example, groupId "" with skuId
                // "A" sends "A", while groupId "G" sends "G"; the quantity is sent as a string.
                newResp = new NewDsdOrderInitialSubBean(
                        TextUtils.isEmpty(list.get(i).groupId) ? list.get(i).skuId : list.get(i).groupId,
                        String.valueOf(list.get(i).quantity),
                        list.get(i).invoicePrice,
                        list.get(i).invoiceTotalPrice,
                        list.get(i).isSpecialPrice,
                        "");
                skuList.add(newResp);
            }
        }


        // Shown before the call and hidden in both callbacks, so every outcome clears it.
        setProgressShown(true);
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("whetherUseCoupon", "use");
        map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        map.put("skuList", skuList);

        Call<DtcOrderSettleRespEntity> call = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderSettle.class).getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<DtcOrderSettleRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(DtcOrderSettleRespEntity entity) {
                setProgressShown(false);
                if (entity.code == 0) {
                    List<DsdCartListRespEntity.DataBean> goods;
                    goods = new ArrayList<DsdCartListRespEntity.DataBean>();
                    // The cart beans are rebuilt from list when the response arrives, not from
                    // skuList, using the same groupId-or-skuId rule for skuId.
                    for (int index = 0; index < list.size(); index++) {
                        DsdCartListRespEntity.DataBean sub = new DsdCartListRespEntity.DataBean();
                        sub.actualPrice = list.get(index).actualPrice;
                        sub.invoicePrice = list.get(index).invoicePrice;
                        sub.skuId = TextUtils.isEmpty(list.get(index).groupId) ? list.get(index).skuId : list.get(index).groupId;
                        sub.skuName = list.get(index).skuName;
                        sub.skuImage = list.get(index).skuImage;
                        sub.amount = String.valueOf(list.get(index).quantity);
                        sub.isSpecialPrice = list.get(index).isSpecialPrice;
                        goods.add(sub);
                    }
                    // This flag picks between the DTC submit screen and the new DSD submit screen;
                    // both get the goods and the suggestion code.
                    if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
                        //跳转到 DTC 结算
                        Intent intent = new Intent(getActivity(), OrderSubmitDtcActivity.class);
                        // Both branches use the key "OrderSubmitNewDsdActivity_SHOPCART_GOODS" for
                        // the goods and "OrderSubmitDtcActivity_SUGGEST_ORDER_CODE" for the code;
                        // only the settle-flag key differs.
                        intent.putExtra("OrderSubmitNewDsdActivity_SHOPCART_GOODS", (Serializable) goods);
                        intent.putExtra("OrderSubmitDtcActivity_IS_SUGGEST_ORDER_SETTLE", true);
                        intent.putExtra("OrderSubmitDtcActivity_SUGGEST_ORDER_CODE", item.recommendCode);
                        startActivity(intent);
                    } else {
                        //跳转到 DSD DSQ 结算
                        Intent intent = new Intent(getActivity(), OrderSubmitNewDsdActivity.class);
                        intent.putExtra("OrderSubmitNewDsdActivity_SHOPCART_GOODS", (Serializable) goods);
                        intent.putExtra("OrderSubmitNewDsdActivity_IS_SUGGEST_ORDER_SETTLE", true);
                        intent.putExtra("OrderSubmitDtcActivity_SUGGEST_ORDER_CODE", item.recommendCode);
                        startActivity(intent);
                    }
                } else if (entity.code == -2) {
                    UiUtils.showCrouton(getActivity(), "库存不足");
                } else if (entity.code == 333) {

                    // Code 333 shows the server message in a one-button dialog whose callback does
                    // nothing here, so the user stays on this screen.
                    UiUtils.showDialogSingleCallBackNewUi(getActivity(), "未满足起送要求", entity.message, "继续加购", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {

                        }
                    });
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * DSS pricing step. Lines whose invalid is "1" or empty are sent; lines marked "0", or any
     * other value, are left out, which matches the greyed rows in the adapter.
     */
    private void goodsConfirm() {
        List<JyddDssGoodsConfirmRespEntity.DataBean> goods = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            if (TextUtils.equals("1", list.get(index).invalid) ||
                    TextUtils.isEmpty(list.get(index).invalid)) {
                JyddDssGoodsConfirmRespEntity.DataBean sub = new JyddDssGoodsConfirmRespEntity.DataBean();
                sub.amt = String.valueOf(list.get(index).quantity);
                // Falls back to the line's id when groupId is empty, unlike stockPreCheck, which
                // falls back to skuId.
                sub.groupId = TextUtils.isEmpty(list.get(index).groupId) ? list.get(index).id : list.get(index).groupId;
                sub.skuId = list.get(index).skuId;
                goods.add(sub);
            }
        }


        Map<String, Object> map = new HashMap<>();
        map.put("productGroupList", goods);

        Call<JyddDssGoodsConfirmRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiJyddDssGoodsConfirm.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<JyddDssGoodsConfirmRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(JyddDssGoodsConfirmRespEntity entity) {
                setProgressShown(false);

                //询价出来了
                //需要单独一个变量重新赋值
                //字段也需要转换
                dssConfirmGoodsResult = entity.data;
                // Copies amt into num and productId into id on each returned item, so the result
                // carries the num and id fields under which it is later serialised as the DSS
                // detail and passed to the payment screen.
                for (int index = 0; index < dssConfirmGoodsResult.size(); index++) {
                    dssConfirmGoodsResult.get(index).num = dssConfirmGoodsResult.get(index).amt;
                    dssConfirmGoodsResult.get(index).id = dssConfirmGoodsResult.get(index).productId;

                }

                // Continues the chain only on success; a failure shows the message and stops here.
                requestNonce();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });


    }

    /**
     * Stores the nonce in the field first, because doNewPayLogic later forwards that field, and
     * then starts order initialisation with the same value.
     */
    private void requestNonce() {
        BizUtil.getNonce((Activity) mContext, new BizCallback() {
            @Override
            public void onSuccess(String n) {
                nonce = n;
                requestOrderInialData(n);
            }

            @Override
            public void onFail(String msg) {
                // On failure the chain stops here, and data is not updated.
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    /**
     * Builds the order-init request. colaGoods is built from every line, with id set to groupId,
     * which can be empty. It is sent as the detail only in the non-"0" branch but is always passed
     * on to doNewPayLogic. The parameter shadows the nonce field; from requestNonce both hold the
     * same value.
     */
    private void requestOrderInialData(String nonce) {
        List<ShoppingCartProEvent> colaGoods = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            ShoppingCartProEvent sub = new ShoppingCartProEvent();
            sub.setAmount(String.valueOf(list.get(index).quantity));
            sub.setAmt(String.valueOf(list.get(index).quantity));
            sub.setId(list.get(index).groupId);
            sub.setSkuId(list.get(index).skuId);
            colaGoods.add(sub);
        }


        // Fixed request fields: online payment, no address, coupon or date chosen, and noCartFlag
        // "1". lgort comes from the DSD delivery number.
        setProgressShown(true);
        Map<String, Object> map = new HashMap<>();
        map.put("userRole", AppContext.getInstance().getUserRole());
        map.put("nonce", nonce);
        map.put("rebateGsbIds", "");
        map.put("platCouponId", "");
        map.put("addressNum", "");
        map.put("colaPayTypeValue", "ONLINE");
        map.put("ddate", "");
        map.put("lgort", AppContext.getInstance().getDSDDeliveryNo());
        map.put("noCartFlag", "1");

        if (TextUtils.equals(PreferenceSettings.getSettingString(mContext,
                PreferenceSettings.SettingsField.IS_PRICE, ""), "0")) {
            // DSS sends the confirmed, renamed goods from goodsConfirm, so it relies on that step
            // having succeeded first.
            if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.toString())) {
                //DSS
                map.put("detail", new Gson().toJson(dssConfirmGoodsResult));
            } else {
                // Other roles in the "0" branch send num, id, price and picture taken straight
                // from each line.
                List<JyddSubmitBean> goods = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    JyddSubmitBean sub = new JyddSubmitBean();
                    sub.num = String.valueOf(list.get(index).quantity);
                    sub.id = String.valueOf(list.get(index).id);
                    sub.price = list.get(index).actualPrice;
                    sub.picture = list.get(index).skuImage;
                    goods.add(sub);
                }
                //DSD/DSQ
                map.put("detail", new Gson().toJson(goods));
            }

        } else {
            map.put("detail", new Gson().toJson(colaGoods));
        }


        Call<FanXingEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiSettleBrand.class).getCall(map);
        call.enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {

            @Override
            public void onApiSuccess(FanXingEntity entity) {
                setProgressShown(false);
                // entity.data is serialised back to JSON and parsed with a TypeToken, which turns
                // the loosely typed payload into an OrderInfoData.
                String json = new Gson().toJson(entity.data);
                Gson gson = new Gson();
                data = gson.fromJson(json, new TypeToken<OrderInfoEntity.OrderInfoData>() {
                }.getType());
                // The same colaGoods built above are forwarded, whichever detail format was sent.
                doNewPayLogic(colaGoods);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }

            @Override
            protected void onApiErrorCode(String message, int code) {
                // The base handler runs first; this one then clears progress and shows the
                // message.
                super.onApiErrorCode(message, code);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, entity.message);
            }
        });

    }

    /**
     * Picks the payment screen by mergeSettle and role. For DSD and DSS, a clerk without the
     * "ORDER" right is stopped with a message. Any other role shows an error and returns before
     * the shared extras, so intent is never used while null.
     */
    private void doNewPayLogic(List<ShoppingCartProEvent> colaGoods) {
        Intent intent = null;
        if (mergeSettle) {
            //合加计逻辑
            if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {
                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                    UiUtils.showCrouton(mContext, "暂无购买权限");
                    return;
                }
                //DSD
                //去往合加计分单
                intent = new Intent(getActivity(), FillOrderPayThirdToDSDActivity11.class);
                // The DSD merged screen receives its extras under the same
                // FillOrderPayThirdToDSS_PTActivity11-prefixed keys as the DSS branch, plus the
                // salesman name and phone from item.
                intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_TYPE_KEY", "FillOrderPayThirdToDSS_PTActivity11_TYPE_FROM_YD_SUGGEST");
                intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_SUGGEST_ORDER_ID_KEY", item.recommendCode);
                intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_YD_NAME", item.salesman);
                intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_YD_PHONE", item.salesmanPhone);

            } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name())) {
                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                    UiUtils.showCrouton(mContext, "暂无购买权限");
                    return;
                }
                //DSS
                //去往合加计分单
                intent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity11.class);
                intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_TYPE_KEY", "FillOrderPayThirdToDSS_PTActivity11_TYPE_FROM_YD_SUGGEST");
                // Only the DSS merged screen also gets the confirmed goods list from goodsConfirm.
                intent.putExtra("OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS", (Serializable) dssConfirmGoodsResult);
                intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_SUGGEST_ORDER_ID_KEY", item.recommendCode);
                intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_YD_NAME", item.salesman);
                intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_YD_PHONE", item.salesmanPhone);
            } else {
                UiUtils.showCrouton(getActivity(), "doNewPayLogic method error");
                return;
            }

        } else {
            if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {
                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                    UiUtils.showCrouton(mContext, "暂无购买权限");
                    return;
                }
                //DSD
                //去往非合加计分单
                intent = new Intent(getActivity(), FillOrderPayThirdToDSDActivity1.class);
            } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name())) {
                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                    UiUtils.showCrouton(mContext, "暂无购买权限");
                    return;
                }
                //DSS
                //去往非合加计分单
                intent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity1.class);
            } else {
                UiUtils.showCrouton(getActivity(), "doNewPayLogic method error");
                return;
            }
        }
        // Shared extras for every branch: the parsed init data, the goods list (added only when
        // non-empty) and the nonce field.
        intent.putExtra("cart_goods", data);//订单初始化后的值
        if (colaGoods != null && colaGoods.size() > 0) {
            intent.putExtra("cola_goods", (Serializable) colaGoods);
        }
        intent.putExtra("nonce", nonce);
        startActivity(intent);
    }

    /**
     * Loads the suggested order's lines by recommendCode, recommendDate and source "KHJY".
     */
    private void requestDetail() {

        setProgressShown(true);
        Map<String, Object> map = new HashMap<>();
        map.put("recommendCode", item.recommendCode);
        map.put("orderSource", "KHJY");
        map.put("recommendDate", item.recommendDate);


        Call<OrderGoodsDetailSuggestRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderGoodsDetailSuggest.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<OrderGoodsDetailSuggestRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderGoodsDetailSuggestRespEntity entity) {
                setProgressShown(false);
                if (entity.data != null
                        && entity.data.size() > 0
                        && entity.data.get(0).recommendOrderSkuVoList != null) {
                    // Only the first element's recommendOrderSkuVoList is used, and it is
                    // appended, not swapped in. If data is null or empty, or that list is null,
                    // nothing is added, but the adapter and total are still refreshed.
                    list.addAll(entity.data.get(0).recommendOrderSkuVoList);
                }
                adapter.replaceData(list);
                refreshPrice();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }


        });
    }


    /**
     * Binds one row per list entry, with a delete button and a quantity editor that write straight
     * back into the outer list.
     */
    private class ProsListAdapter extends BaseQuickAdapter<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO, BaseViewHolder> {
        public ProsListAdapter(int layoutResId, List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO item) {

            // Defaults are reset on every bind because row views are recycled; otherwise a row
            // once shown as invalid would keep its tag and hidden quantity.
            helper.setGone(R.id.tv_invalid_tag, false);
            helper.setGone(R.id.view_quantity, true);

            if (TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.IS_PRICE, ""), "0")) {
                if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.toString())) {
                    // Only DSS in the "0" branch marks lines: invalid "0" greys the row, shows the
                    // tag and hides the quantity editor, and these lines are the ones goodsConfirm
                    // leaves out.
                    if (TextUtils.equals("0", item.invalid)) {
                        helper.itemView.setBackgroundResource(R.color.gray_e5);
                        helper.setGone(R.id.tv_invalid_tag, true);
                        helper.setGone(R.id.view_quantity, false);
                    } else {
                        helper.itemView.setBackgroundResource(R.color.white);
                    }
                }
            }


            ImageView del = helper.getView(R.id.iv_del);
            helper.setVisible(R.id.iv_del, true);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认删除吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void rightClickListener() {
                            // Reads the position when the user confirms, not at bind time, so it
                            // matches the row's current place after earlier removals; the adapter
                            // and total are then refreshed.
                            list.remove(helper.getLayoutPosition());
                            ProsListAdapter.this.replaceData(list);
                            refreshPrice();
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
                }
            });


            CustumQuantityView quantityView = helper.getView(R.id.view_quantity);
            // The quantity stays between 1 and 9999, so deleting is the only way to drop a line.
            quantityView.setMaxQuantity(9999);
            quantityView.setMinQuantity(1);
            quantityView.setQuantity(item.quantity);
            Log.i("setOnNumChangeListener", "setNum " + item.quantity);
            quantityView.setOnQuantityChangeListener(new CustumQuantityView.OnQuantityChangeListener() {
                @Override
                public void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically) {
                    //对应位置赋值
                    list.get(helper.getLayoutPosition()).quantity = newQuantity;
                    //刷新价格
                    refreshPrice();
                }

                @Override
                public void onLimitReached() {

                }
            });
            quantityView.setLabelDialogTitle("数量");
            quantityView.setLabelNegativeButton("取消");
            quantityView.setLabelPositiveButton("确定");


            ImageView iv_pic = helper.getView(R.id.iv_prod_pic);
            PicassoUtils.loadImgMaxWidth(item.skuImage, iv_pic);
            helper.setText(R.id.tv_prod_name, item.skuName);
            TextView tv_price = helper.getView(R.id.tv_prod_price);
            // The price is formatted into the view, but every branch below hides it.
            PriceTool.scaleFormat(item.actualPrice, tv_price);


            if (TextUtils.equals(PreferenceSettings.getSettingString(mContext,
                    PreferenceSettings.SettingsField.IS_PRICE, ""), "0")) {
                if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())) {
                    tv_price.setVisibility(View.INVISIBLE);
                } else {
                    tv_price.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_price.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Sums actualPrice times quantity over all lines, counting a blank price as 0. For example,
     * price "2.5" with quantity 4 plus price "" with quantity 3 gives 10.0 + 0 = 10.0.
     */
    private void refreshPrice() {
        double totalAmount = 0;
        for (int index = 0; index < list.size(); index++) {
            totalAmount += CalcUtils.multiply(Double.parseDouble(StringUtil.returnZeroIfBlank(list.get(index).actualPrice)), Double.valueOf(list.get(index).quantity));
        }
        PriceTool.scaleFormat(String.valueOf(totalAmount), tvSumMoney);
    }

    /**
     * Replaces the whole list with the chooser's details, not merging them in, then refreshes the
     * rows and total. EventBus's default mode delivers it on the posting thread.
     */
    @Subscribe
    public void onEvent(JyddSuggestOrderCreateGoodsEvent event) {
        list.clear();
        list.addAll(event.details);
        adapter.replaceData(list);
        //刷新价格
        refreshPrice();
    }

    /**
     * Receives every String posted on the default bus; only FINISH_TAG acts.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, JyddBuOrderEditActivity.FINISH_TAG)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
