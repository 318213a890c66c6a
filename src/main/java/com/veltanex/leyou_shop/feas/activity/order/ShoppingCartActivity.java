/*
 * Shows the user's cart as an expandable list with up to two groups, cola goods and platform
 * goods, and handles quantity changes, deletion and checkout. Each load (create, resume,
 * pull-to-refresh or a refresh event) goes through requestCartList, then showData, which rebuilds
 * cartProList and a new adapter, then doStockInfo; totals and the submit button state come from
 * showCommodityCalculation and detailMoney. Quantity edits go through requestAddCart, and stock
 * shortfalls are kept in StockChangeHelp so they can be applied again after reloads. Checkout runs
 * in order: collect the checked goods, check stock on the server, fetch the pay mode, then choose
 * the order screen by user role and pay mode.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderCreateNew.NewFillOrderToDSDActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSDActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity;
import com.veltanex.leyou_shop.feas.adapter.shopping_cart.ShoppingCartAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.enumm.PayMode;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.listener.OnClickAddCloseListenter;
import com.veltanex.leyou_shop.feas.listener.OnItemDeleteClickListener;
import com.veltanex.leyou_shop.feas.listener.OnItemMoneyClickListener;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.reponse.CartDataBean;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.GetCartListEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayModeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShoppingCartActivity extends BaseHttpActivity implements OnClickAddCloseListenter, OnItemDeleteClickListener, OnItemMoneyClickListener {

    /**
     * Groups rebuilt from each cart response. When both lists have items, index 0 is the cola
     * group and index 1 the platform group; when only one list has items, that group sits at index
     * 0. detailMoney depends on this ordering. It is null until the first response arrives.
     */
    List<CartDataBean> cartProList;

    // 展示价格类
    ShoppingCartAdapter shoppingCartAdapter;
    /**
     * Total quantity of checked items, recomputed from zero by showCommodityCalculation and shown
     * on the submit button.
     */
    private int num;
    /**
     * Total amount of checked items across both groups, recomputed from zero by
     * showCommodityCalculation.
     */
    private double price;
    private RefreshLayout refreshLayout;
    /**
     * Checked non-platform items, rebuilt on each submit tap. They are sent as JSON to the stock
     * check and passed to the order screen under COLA_GOODS.
     */
    private List<ShoppingCartProEvent> colaGoodsList;
    /**
     * Checked platform items, rebuilt on each submit tap. They are sent as JSON to the stock check
     * and passed to the order screen under PLAT_GOODS.
     */
    private List<ShoppingCartProEvent> platGoodsList;
    /**
     * Intent extra keys used when handing the selected goods to the order screen.
     */
    public static final String COLA_GOODS = "cola_goods";
    public static final String PLAT_GOODS = "plat_goods";
    /**
     * Posted on the EventBus after a quantity change or a deletion.
     */
    public static final String PRO_COUNT_REFRESH = "refresh_cart";
    /**
     * When this string arrives through onEvent, the cart reloads without a progress indicator.
     */
    public static final String EVENT_REFRESH_CORT_LIST = "refresh_cart_list";
    /**
     * Per-section subtotals of checked items, reset and recomputed by detailMoney. showPop uses
     * them to fill and hide the breakdown rows.
     */
    private double platformPrice = 0;
    private double cokePrice = 0;
    /**
     * Minimum platform subtotal needed before checkout is allowed. It starts at 500 and is
     * replaced by each response's value, or 500 when that value is empty. It is also passed to the
     * adapter as a string.
     */
    private int startDeliveryPrice = 500;
    private ExpandableListView expandShoppingCart;
    private TextView cartMoney;
    private Button cartShoppingSub;
    private TextView tvGoodsDetail;
    private ImageView iv_arrow;
    private LinearLayout llDetailLayout;
    private LinearLayout shoppingCartBottomLayout;
    private LinearLayout cokePriceLayout;
    private LinearLayout platformPriceLayout;
    private LinearLayout platProQsjLayout;
    private LinearLayout empty_layout;
    private TextView goShopping;
    private TextView tvPlatformPrice;
    private TextView tvCokePrice;
    private TextView qdMoneyText;
    /**
     * Most recent cart response. detailMoney reads its lists to learn which groups exist and to
     * check platform stock flags.
     */
    private GetCartListEntity getCartListEntity;
    /**
     * Last shortage list reported by the server. The same list is stored in StockChangeHelp.
     */
    private List<AddNumToCodeEntity.Stock> stocks;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy, so onEvent only receives
        // events while the activity exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        EventBus.getDefault().register(this);
        setActionBarTitle("购物车");
        initView();
    }

    @Subscribe
    public void onEvent(String event) {
        // Other String events posted on the bus, including the ones this class posts itself, are
        // ignored here.
        if (event.equals(EVENT_REFRESH_CORT_LIST)) {
            requestCartList(false);
        }
    }

    @Override
    public void actionBarGoPressed() {
        // Triggered by the action bar's right icon, which showData sets to the delete image
        // whenever the cart has groups.
        if (cartProList.size() > 0) {
            // getIsChoose must run first. As a side effect it fills colaProdId and platProdId, and
            // the confirm callback reads those fields when the user taps it.
            if (!TextUtils.isEmpty(getIsChoose())) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), getString(R.string.delete_order_del_message),
                        getString(R.string.btn_sure), getString(R.string.btn_cancel), new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void rightClickListener() {
                                // Deletes every checked item in one request: cola ids go in one
                                // parameter and platform ids in the other.
                                requestDeleteCart(true, colaProdId, platProdId);
                            }

                            @Override
                            public void leftClickListener() {
                            }
                        });
            } else {
                UiUtils.showCrouton(getActivity(), getActivity().getString(R.string.cat_submit_order_nochoose));
            }
        }
    }

    private void initView() {
        // All four clickable views share the same OnClickListener class and are routed by view id.
        expandShoppingCart = (ExpandableListView) findViewById(R.id.expand_shopping_cart);
        cartMoney = (TextView) findViewById(R.id.cart_money);
        llDetailLayout = (LinearLayout) findViewById(R.id.ll_detail_layout);
        cartShoppingSub = (Button) findViewById(R.id.cart_shopp_sub);
        tvGoodsDetail = (TextView) findViewById(R.id.tv_detail);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        platformPriceLayout = (LinearLayout) findViewById(R.id.platform_price_layout);
        cokePriceLayout = (LinearLayout) findViewById(R.id.coke_price_layout);
        tvPlatformPrice = (TextView) findViewById(R.id.tv_platform_price);
        tvCokePrice = (TextView) findViewById(R.id.tv_coke_price);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        goShopping = (TextView) findViewById(R.id.go_shopping);
        shoppingCartBottomLayout = (LinearLayout) findViewById(R.id.shopping_cart_bottom_layout);
        qdMoneyText = (TextView) findViewById(R.id.qd_money_text);
        platProQsjLayout = (LinearLayout) findViewById(R.id.plat_pro_qsj_layout);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        cartShoppingSub.setOnClickListener(new OnClickListener());
        goShopping.setOnClickListener(new OnClickListener());
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Only pull-to-refresh is used, so load-more is disabled.
        refreshLayout.setEnableLoadMore(false);
        tvGoodsDetail.setOnClickListener(new ShoppingCartActivity.OnClickListener());
        llDetailLayout.setOnClickListener(new ShoppingCartActivity.OnClickListener());
        // Asks other screens to update the cart badge count before the list has even loaded.
        EventBus.getDefault().post("event_refresh_count");

        // onResume also calls requestCartList(true), so on first launch two cart requests are
        // issued, one from here and one from onResume.
        requestCartList(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCartList(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so edits made elsewhere show up. Each reload also
        // resets all items to checked in showData.
        requestCartList(true);
    }

    private void requestCartList(boolean isShow) {
        // isShow only controls the progress indicator. Refresh events pass false so the reload
        // happens silently.
        setProgressShown(isShow);
        Map<String, String> cartMap = new HashMap<>();
        cartMap.put("userRole", AppContext.getInstance().getUserRole());
        // isCater comes from saved settings and defaults to an empty string. Later, "1" is the
        // value that lifts the minimum-amount and minimum-quantity rules.
        cartMap.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetCartList.class).getCall(cartMap).enqueue(new MyRetrfitCallback<GetCartListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final GetCartListEntity baseEntity) {
                setProgressShown(false);
                getCartListEntity = baseEntity;
                refreshLayout.finishRefresh();
                // The minimum amount is parsed as an integer; for example "300" becomes 300, and
                // an empty value falls back to "500".
                startDeliveryPrice = Integer.valueOf(TextUtils.isEmpty(baseEntity.data.startDeliveryPrice) ? "500" : baseEntity.data.startDeliveryPrice);
                // showData must run before doStockInfo, because it rebuilds cartProList from the
                // fresh response and creates the adapter that doStockInfo refreshes.
                showData(baseEntity);
                //通知主页面刷新购物车数量
                EventBus.getDefault().post("event_refresh_count");
                // Applies stored shortage records again to the newly built items, because fresh
                // items from the server would otherwise lose their shortage flags.
                doStockInfo();
            }

            @Override
            public void onApiOrHttpFailure(String strErrMsg) {
                setProgressShown(false);
                // Ends the pull-to-refresh animation on failure too, so the header never stays
                // stuck in its refreshing state.
                refreshLayout.finishRefresh();
                UiUtils.showCrouton(mContext, strErrMsg);
            }
        });
    }

    /**
     * proId and num are the product and its new quantity. num1 is the previous quantity, taken
     * from the adapter or the number dialog, and is passed through to BizUtil.changeCart.
     */
    private void requestAddCart(boolean isShow, final String proId, final String num, final String isCola, final ProductListEntity.ProductList productList, final String num1) {
        // An empty quantity sends no request and leaves the item unchanged.
        if (TextUtils.isEmpty(num)) {
            return;
        }
        setProgressShown(isShow);
        BizUtil.changeCart(getActivity(), productList.goodsSource, productList.goodsName, productList.price,
                productList.picture, proId, num, productList.spec, isCola, num1, new BizCallbackAddCar() {
                    @Override
                    public void onSuccess(final String strMsg) {
                        setProgressShown(false);
                        // The new count is written to the shared item object only after the server
                        // accepts it, so totals never count a rejected quantity.
                        productList.num = num;
                        // For a cola item, its own shortage record is dropped and its flag
                        // cleared. doStockInfo then flags again any items still listed as short.
                        if (TextUtils.equals(productList.isCola, "1")) {
                            StockChangeHelp.getInstance().removeResult(productList.proId);
                            productList.isInventory = "0";
                            doStockInfo();
                        }else {
                            //库存不够修改isInventory
                            if (Integer.parseInt(productList.inventory) < Integer.parseInt(productList.num)) {
                                productList.isInventory = "1";
                            } else {
                                productList.isInventory = "0";
                            }
                        }

                        shoppingCartAdapter.notifyDataSetChanged();
                        //发布事件，刷新主页数量
                        EventBus.getDefault().post("event_refresh_count");
                        //刷新购物车列表
                        EventBus.getDefault().post(PRO_COUNT_REFRESH);
                        // Recomputes totals and button state, since the count or the stock flag
                        // may have changed.
                        showCommodityCalculation();
                    }

                    @Override
                    public void onFail(String strErrMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, strErrMsg);
                    }

                    @Override
                    public void onUnderStock(AddNumToCodeEntity bean) {
                        setProgressShown(false);
                        // The server reported a shortfall. The list is saved in StockChangeHelp so
                        // it survives reloads, and matching items are flagged right away.
                        stocks = bean.data;
                        StockChangeHelp.getInstance().setStockResult(stocks);
                        UiUtils.showCrouton(mContext, bean.message);
                        doStockInfo();
                    }
                });
    }

    //请求删除购物车
    private void requestDeleteCart(boolean isShow, String colaProdId, String platProdId) {
        setProgressShown(isShow);
        Map<String, String> deleteMap = new HashMap<>();
        deleteMap.put("colaProdId", colaProdId);
        deleteMap.put("platProdId", platProdId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiDeleteCartPro.class).getCall(deleteMap).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), baseEntity.message);
                //刷新购物车列表
                requestCartList(true);
                //刷新购物车列表
                EventBus.getDefault().post(PRO_COUNT_REFRESH);
                // Also asks the product list screens to refresh, since quantities shown there may
                // include the deleted items.
                EventBus.getDefault().post("refresh_pro_list");
            }

            @Override
            public void onApiOrHttpFailure(String strErrMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, strErrMsg);
            }
        });
    }

    /**
     * 配销对接库存接口
     * 购物车点击提交订单，实现二次确认先校验库存状态后再进入订单信息页
     */
    private void requestOrderInialData(final boolean isShow) {
        // Precondition: getCheckColaList and getCheckPlatList have just run, as the submit click
        // does, so both goods lists reflect the current selection.
        setProgressShown(isShow);
        Map<String, Object> orderInfoMap = new HashMap<>();
        orderInfoMap.put("userRole", AppContext.getInstance().getUserRole());
        orderInfoMap.put("nonce", "");
        // lgort carries the user's delivery number from AppContext, and nonce is always sent
        // empty.
        orderInfoMap.put("lgort", AppContext.getInstance().getDSDDeliveryNo());

        // A goods list is sent as a JSON string only when it has items, so a section with nothing
        // checked leaves its key out.
        if (colaGoodsList != null && colaGoodsList.size() > 0) {
            orderInfoMap.put("colaGoodsList", new Gson().toJson(colaGoodsList));
        }
        if (platGoodsList != null && platGoodsList.size() > 0) {
            orderInfoMap.put("platGoodsList", new Gson().toJson(platGoodsList));
        }
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSettleStock.class).getCall(orderInfoMap).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final FanXingEntity baseEntity) {
                refreshLayout.finishRefresh();
                setProgressShown(false);
                // A passed stock check goes on to fetch the pay mode. Only then is the order
                // screen chosen.
                requestPayMode();
            }

            @Override
            public void onApiOrHttpFailure(String strErrMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, strErrMsg);
            }

            @Override
            protected void onApiErrorCode(String strErrMsg, int code) {
                super.onApiErrorCode(strErrMsg, code);
                setProgressShown(false);
                // Error code -1 reloads the cart silently so its contents match the server before
                // the message is shown.
                if (code == -1) {
                    requestCartList(false);
                }
                UiUtils.showCrouton(mContext, strErrMsg);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity fanXingEntity) {
                setProgressShown(false);
                // The under-stock payload is converted by writing it to JSON and reading it back
                // as StockEntity, which exposes the shortage list as typed data.
                String json = new Gson().toJson(fanXingEntity);
                StockEntity stockEntity = new Gson().fromJson(json, new TypeToken<StockEntity>() {
                }.getType());
                stocks = stockEntity.data;
                StockChangeHelp.getInstance().setStockResult(stocks);
                UiUtils.showCrouton(mContext, fanXingEntity.message);
                doStockInfo();
            }

        });
    }

    /**
     * 查询库存，修改库存，
     */
    private void doStockInfo() {
        // Nothing to apply when no shortage has been recorded, so the adapter is not refreshed
        // either.
        if (StockChangeHelp.getInstance().getResult().size() == 0) {
            return;
        }
        // Every cart item is compared with every shortage record by product id. A match takes the
        // server's inventory and is flagged "1". Items without a match keep whatever flag they
        // already had.
        for (int i = 0; i < cartProList.size(); i++) {
            for (int j = 0; j < cartProList.get(i).getItems().size(); j++) {
                for (int k = 0; k < StockChangeHelp.getInstance().getResult().size(); k++) {
                    if (TextUtils.equals(cartProList.get(i).getItems().get(j).getProId(), StockChangeHelp.getInstance().getResult().get(k).productId)){
                        cartProList.get(i).getItems().get(j).inventory = StockChangeHelp.getInstance().getResult().get(k).inventory;
                        cartProList.get(i).getItems().get(j).isInventory = "1";
                    }
                }
            }
        }
        // Requires the adapter, so this may only run after showData has created it.
        shoppingCartAdapter.notifyDataSetChanged();
    }

    /**
     * 加减数量回调
     */
    @Override
    public void onItemClick(int i, int i1, String s, String s1, String isCola, ProductListEntity.ProductList productList, String num1) {
        // Adapter plus/minus callback: s is passed on as the product id, s1 as the new quantity,
        // and num1 as the previous one.
        requestAddCart(true, s, s1, isCola, productList, num1);
    }


    /**
     * 删除商品回调
     */
    @Override
    public void onItemDeleteClick(boolean isCola, String proId) {
        // Routes a single id into the cola or platform slot, leaving the other slot empty.
        if (isCola) {
            requestDeleteCart(true, proId, "");
        } else {
            requestDeleteCart(true, "", proId);
        }
    }

    @Override
    public void onItemClick(int size) {
        // Called when the adapter changes a selection. size is not used, and totals are always
        // recomputed from every item.
        showCommodityCalculation();
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.cart_shopp_sub:
                    // Both lists are rebuilt from the current check states before the stock
                    // request reads them.
                    getCheckColaList();
                    getCheckPlatList();
                    requestOrderInialData(true);
                    break;
                case R.id.tv_detail:
                    // Section totals are refreshed first. When both are zero, the breakdown panel
                    // is not toggled at all.
                    detailMoney();
                    if (cokePrice == 0 && platformPrice == 0) return;
                    showPop();
                    break;
                case R.id.ll_detail_layout:
                    // Tapping the panel area itself closes it.
                    llDetailLayout.setVisibility(View.GONE);
                    break;
                case R.id.go_shopping:
                    Intent loginIntent = new Intent(getActivity(), MainActivity.class);
                    // The "shopping" extra set to "1" is passed to MainActivity when opening it
                    // from the empty-cart link.
                    loginIntent.putExtra("shopping", "1");
                    startActivity(loginIntent);
            }
        }
    }

    private void requestPayMode() {
        setProgressShown(true);
        // Sent with no parameters.
        HashMap<String, String> req = new HashMap<>();
        API.ApiGetPayMode apiGetPayMode = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayMode.class);
        apiGetPayMode.getCall(req).enqueue(new MyRetrfitCallback<OrderPayModeRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(final OrderPayModeRespEntity baseEntity) {
                setProgressShown(false);
                // Stores the returned pay model in settings before the order screen is chosen.
                PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.DXM_PAY_MODE, baseEntity.data.payModel);
                doNewPayLogic();

            }

            @Override
            public void onApiOrHttpFailure(String strErrMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, strErrMsg);
            }

        });
    }

    //支付逻辑
    private void doNewPayLogic() {
        Intent mIntent;
        // Only the DSD, DSS and PLAT roles reach an order screen. Any other role returns without a
        // message.
        if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {
            // A clerk without the "ORDER" right is stopped with a message before any screen is
            // chosen.
            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {//如果是业代，订单权限验证
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }
            // For DSD, each pay mode has its own screen: PLANTC, PLANTD, and a default for any
            // other value.
            if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
                mIntent = new Intent(getActivity(), NewFillOrderToDSDActivity.class);
                Log.i("payMode", "payMode===>支付第二版" + AppContext.getInstance().getPayMode());
            } else if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTD.toString())) {
                mIntent = new Intent(getActivity(), FillOrderPayThirdToDSDActivity.class);
                Log.i("payMode", "payMode===>支付第三版" + AppContext.getInstance().getPayMode());
            } else {
                mIntent = new Intent(getActivity(), FillOrderToDSDActivity.class);
                Log.i("payMode", "payMode===>支付第一版" + AppContext.getInstance().getPayMode());
            }

        } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name())) {
            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {//如果是业代，订单权限验证
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }
            // For DSS, PLANTC and PLANTD both open the same screen, and any other value opens the
            // DSS default.
            if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
                mIntent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
                Log.i("payMode", "payMode===>支付第二版" + AppContext.getInstance().getPayMode());
            } else if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTD.toString())) {
                mIntent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
                Log.i("payMode", "payMode===>支付第二版" + AppContext.getInstance().getPayMode());
            } else {
                mIntent = new Intent(getActivity(), FillOrderToDSSActivity.class);
                Log.i("payMode", "payMode===>支付第一版" + AppContext.getInstance().getPayMode());
            }

        } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.PLAT.name())) {
            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {//如果是业代，订单权限验证
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }
            // For PLAT, PLANTC and PLANTD both open the same screen as for DSS, and any other
            // value opens the PLAT default.
            if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
                mIntent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
                Log.i("payMode", "payMode===>支付第二版" + AppContext.getInstance().getPayMode());
            } else if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTD.toString())) {
                mIntent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
                Log.i("payMode", "payMode===>支付第二版" + AppContext.getInstance().getPayMode());
            } else {
                mIntent = new Intent(getActivity(), FillOrderToPtActivity.class);
                Log.i("payMode", "payMode===>支付第一版" + AppContext.getInstance().getPayMode());
            }

        } else {
            return;
        }

        // Only non-empty lists are attached, so the order screen may receive just one of the two
        // extras.
        if (colaGoodsList.size() > 0) {
            mIntent.putExtra(COLA_GOODS, (Serializable) colaGoodsList);
        }
        if (platGoodsList.size() > 0) {
            mIntent.putExtra(PLAT_GOODS, (Serializable) platGoodsList);
        }
        // With nothing checked in either section, the user is told to choose goods and no screen
        // opens.
        if (colaGoodsList.size() <= 0 && platGoodsList.size() <= 0) {
            UiUtils.showCrouton(mContext, "请选择购买商品");
            return;
        }
        // Closes the breakdown panel so it is not left open when the user comes back.
        hidePop();
        startActivity(mIntent);
    }

    public void hidePop() {
        llDetailLayout.setVisibility(View.GONE);
        // Rotation 0 is the collapsed arrow and 180 the expanded one, matching showPop.
        iv_arrow.setRotation(0);
    }

    private void showPop() {
        // Toggles the panel. Its contents are refreshed on every call, whether it opens or closes.
        if (llDetailLayout.getVisibility() == View.VISIBLE) {
            llDetailLayout.setVisibility(View.GONE);
            iv_arrow.setRotation(0);
        } else {
            llDetailLayout.setVisibility(View.VISIBLE);
            iv_arrow.setRotation(180);
        }

        PriceTool.scaleFormat(String.valueOf(cokePrice), tvCokePrice);
        PriceTool.scaleFormat(String.valueOf(platformPrice), tvPlatformPrice);
        // A section with a zero total hides its row; for example, cokePrice 0 and platformPrice
        // 120 leave only the platform row visible.
        if (cokePrice <= 0) {
            cokePriceLayout.setVisibility(View.GONE);
        } else {
            cokePriceLayout.setVisibility(View.VISIBLE);
        }
        if (platformPrice <= 0) {
            platformPriceLayout.setVisibility(View.GONE);
        } else {
            platformPriceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showCommodityCalculation() {
        //盛放总价
        price = 0;
        //遍历每个转的checkbox.状态
        num = 0;

        // Sums every checked item that has a price across all groups. For example, 3 items at
        // "2.50" plus 2 at "10" give price 27.5 and num 5, so the button reads "结算(5)".
        for (int x = 0; x < cartProList.size(); x++) {
            for (int y = 0; y < cartProList.get(x).getItems().size(); y++) {
                if (cartProList.get(x).getItems().get(y).isCheck() && !TextUtils.isEmpty(cartProList.get(x).getItems().get(y).getPrice())) {
                    price = price + Double.valueOf(Integer.valueOf(cartProList.get(x).getItems().get(y).getNum()) * Double.valueOf(cartProList.get(x).getItems().get(y).getPrice()));
                    num = num + Integer.valueOf(cartProList.get(x).getItems().get(y).getNum());
                }
            }
        }
        try {
            cartShoppingSub.setText("结算(" + num + ")");
            PriceTool.scaleFormat(String.valueOf(price), cartMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always ends by refreshing the per-section totals and the submit button state.
        detailMoney();
    }


    /**
     * Computes the cola and platform subtotals of checked items and decides whether submit is
     * enabled. It assumes the group layout that showData built from the same response.
     */
    private void detailMoney() {
        //盛放总价
        cokePrice = 0;
        platformPrice = 0;
        // With no response yet, both totals stay at zero and the button is left as it is.
        if (getCartListEntity == null || getCartListEntity.data == null) {
            return;
        }
        // Both lists present means group 0 holds cola and group 1 holds platform, following
        // showData's order.
        if (getCartListEntity.data.platList != null && getCartListEntity.data.platList.size() > 0 && getCartListEntity.data.colaList != null && getCartListEntity.data.colaList.size() > 0) {
            //遍历每个转的checkbox.状态
            //可乐商品
            for (int y = 0; y < cartProList.get(0).getItems().size(); y++) {
                if (cartProList.get(0).getItems().get(y).isCheck() && !TextUtils.isEmpty(cartProList.get(0).getItems().get(y).getPrice())) {
                    cokePrice = cokePrice + Double.valueOf(Integer.valueOf(cartProList.get(0).getItems().get(y).getNum()) * Double.valueOf(cartProList.get(0).getItems().get(y).getPrice()));
                }
            }
            //平台商品
            for (int y = 0; y < cartProList.get(1).getItems().size(); y++) {
                if (cartProList.get(1).getItems().get(y).isCheck() && !TextUtils.isEmpty(cartProList.get(1).getItems().get(y).getPrice())) {
                    platformPrice = platformPrice + Double.valueOf(Integer.valueOf(cartProList.get(1).getItems().get(y).getNum()) * Double.valueOf(cartProList.get(1).getItems().get(y).getPrice()));
                }
            }

        } else if (getCartListEntity.data.platList != null && getCartListEntity.data.platList.size() > 0) {
            //遍历每个转的checkbox.状态
            for (int y = 0; y < cartProList.get(0).getItems().size(); y++) {
                if (cartProList.get(0).getItems().get(y).isCheck() && !TextUtils.isEmpty(cartProList.get(0).getItems().get(y).getPrice())) {
                    platformPrice = platformPrice + Double.valueOf(Integer.valueOf(cartProList.get(0).getItems().get(y).getNum()) * Double.valueOf(cartProList.get(0).getItems().get(y).getPrice()));
                }
            }
        } else if (getCartListEntity.data.colaList != null && getCartListEntity.data.colaList.size() > 0) {
            //遍历每个转的checkbox.状态
            for (int y = 0; y < cartProList.get(0).getItems().size(); y++) {
                if (cartProList.get(0).getItems().get(y).isCheck() && !TextUtils.isEmpty(cartProList.get(0).getItems().get(y).getPrice())) {
                    cokePrice = cokePrice + Double.valueOf(Integer.valueOf(cartProList.get(0).getItems().get(y).getNum()) * Double.valueOf(cartProList.get(0).getItems().get(y).getPrice()));
                }
            }
        }
        // The button rules apply only when checked platform items have a positive total. Otherwise
        // the else branch enables submit.
        if (getCartListEntity.data.platList != null && getCartListEntity.data.platList.size() > 0 && platformPrice > 0) {

            boolean isSubmit = true;
            //不足起送价
            if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                if (platformPrice < startDeliveryPrice) {
                    platProQsjLayout.setVisibility(View.VISIBLE);
                    // Shows the shortfall with two decimals; for example, 500 - 320.5 shows
                    // "179.50元".
                    qdMoneyText.setText(new DecimalFormat("#0.00").format(startDeliveryPrice - platformPrice) + "元");
                    isSubmit = false;
                } else {
                    platProQsjLayout.setVisibility(View.GONE);
                }
            }

            //库存不足商品
            for (int i = 0; i < getCartListEntity.data.platList.size(); i++) {
                if (TextUtils.equals(getCartListEntity.data.platList.get(i).isInventory, "1") && getCartListEntity.data.platList.get(i).check) {
                    isSubmit = false;
                    break;
                }
            }
            // Only platform items affect the button here. Flagged cola items do not disable
            // submit.
            if (isSubmit) {
                //设置购物车可点击
                cartShoppingSub.setBackgroundResource(R.drawable.common_btn_round_red);
                cartShoppingSub.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                cartShoppingSub.setEnabled(true);
            } else {
                //设置购物车不可点击
                cartShoppingSub.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                cartShoppingSub.setBackgroundResource(R.drawable.shape_search_outer_gray);
                cartShoppingSub.setEnabled(false);
            }


        } else {
            platProQsjLayout.setVisibility(View.GONE);
            //设置购物车可点击
            cartShoppingSub.setBackgroundResource(R.drawable.common_btn_round_red);
            cartShoppingSub.setEnabled(true);
            cartShoppingSub.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
        }
    }

    /**
     * Comma-joined ids of checked items, each with a trailing comma, split by isCola. They are
     * filled by getIsChoose and read by the delete confirmation.
     */
    private String colaProdId = "";
    private String platProdId = "";

    /**
     * Returns all checked ids joined by commas without the trailing comma, or an empty string when
     * nothing is checked. For example, cola ids 11 and 12 plus platform id 30 return "11,12,30"
     * and leave colaProdId "11,12," and platProdId "30,".
     */
    private String getIsChoose() {
        colaProdId = "";
        platProdId = "";
        String str = "";
        for (int x = 0; x < cartProList.size(); x++) {
            for (int y = 0; y < cartProList.get(x).getItems().size(); y++) {
                //判断是否被选中
                if (cartProList.get(x).getItems().get(y).isCheck() == true) {
                    str = str + cartProList.get(x).getItems().get(y).getId() + ",";
                    // Sorts items by the isCola flag, while getCheckColaList sorts by goodsSource
                    // instead.
                    if (TextUtils.equals(cartProList.get(x).getItems().get(y).isCola, "1")){
                        colaProdId = colaProdId + cartProList.get(x).getItems().get(y).getId() + ",";
                    }else {
                        platProdId = platProdId + cartProList.get(x).getItems().get(y).getId() + ",";
                    }
                }
            }
        }
        if (TextUtils.isEmpty(str)) {
            return str;
        } else {
            D.loge("com.veltanex", "被选中的商品有：" + str.substring(0, str.length() - 1));
            return str.substring(0, str.length() - 1);
        }
    }

    private void showData(GetCartListEntity entity) {
        // A new list is built on every response, so earlier group objects and the selection state
        // they held are discarded.
        cartProList = new ArrayList<>();
        // The cola group is always added before the platform group, which fixes the indexes that
        // detailMoney relies on.
        if (entity.data.colaList != null && entity.data.colaList.size() > 0 && entity.data.platList != null && entity.data.platList.size() > 0) {
            CartDataBean cartDataBean = new CartDataBean();
            cartDataBean.setShop_name("可乐商品");
            List<ProductListEntity.ProductList> appResults = new ArrayList<>();
            appResults.addAll(entity.data.colaList);
            cartDataBean.setItems(appResults);
            cartProList.add(cartDataBean);

            CartDataBean cartDataBean1 = new CartDataBean();
            cartDataBean1.setShop_name("平台严选");
            List<ProductListEntity.ProductList> appResults1 = new ArrayList<>();
            appResults1.addAll(entity.data.platList);
            cartDataBean1.setItems(appResults1);
            cartProList.add(cartDataBean1);
        } else if (entity.data.colaList != null && entity.data.colaList.size() > 0) {
            CartDataBean cartDataBean = new CartDataBean();
            cartDataBean.setShop_name("可乐商品");
            List<ProductListEntity.ProductList> appResults = new ArrayList<>();
            appResults.addAll(entity.data.colaList);
            cartDataBean.setItems(appResults);
            cartProList.add(cartDataBean);
        } else if (entity.data.platList != null && entity.data.platList.size() > 0) {
            CartDataBean cartDataBean1 = new CartDataBean();
            cartDataBean1.setShop_name("平台严选");
            List<ProductListEntity.ProductList> appResults1 = new ArrayList<>();
            appResults1.addAll(entity.data.platList);
            cartDataBean1.setItems(appResults1);
            cartProList.add(cartDataBean1);
        }
        // Every item starts checked after each load, including loads triggered by resume and
        // refresh events.
        for (int x = 0; x < cartProList.size(); x++) {
            for (int y = 0; y < cartProList.get(x).getItems().size(); y++) {
                //默认全部选中
                cartProList.get(x).getItems().get(y).setCheck(true);
            }
        }

        if (cartProList == null || cartProList.size() == 0) {
            shoppingCartBottomLayout.setVisibility(View.GONE);
        } else {
            shoppingCartBottomLayout.setVisibility(View.VISIBLE);
        }

        // The delete icon appears only when there is something to delete, which is what makes
        // actionBarGoPressed reachable.
        if (cartProList.size() > 0) {
            setActionBarRightImg(R.drawable.shanchu);
        } else {
            setActionBarRightImgHide();
        }

        // A new adapter is created on each load, so all listeners below must be registered again
        // every time.
        shoppingCartAdapter = new ShoppingCartAdapter(this, cartProList, String.valueOf(startDeliveryPrice));
        //setting adapter.
        expandShoppingCart.setAdapter(shoppingCartAdapter);
        // The empty view is shown when the adapter has no groups.
        expandShoppingCart.setEmptyView(empty_layout);

        //expand all Group
        for (int i = 0; i < cartProList.size(); i++) {
            // All groups are expanded, and the group click handler below returns true so taps
            // never collapse them.
            expandShoppingCart.expandGroup(i);
        }

        //parent click.
        expandShoppingCart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//never collapse group
            }
        });
        shoppingCartAdapter.setOnClickAddCloseListener(this);
        shoppingCartAdapter.setOnItemDeleteClickListener(this);
        shoppingCartAdapter.setOnItemMoneyClickListener(this);
        // Totals are computed as soon as the new list is displayed, with every item checked.
        showCommodityCalculation();
        ShoppingCartAdapter.OnNumClick onNumClick = new ShoppingCartAdapter.OnNumClick() {
            @Override
            public void onClick(int i, String s, final ProductListEntity.ProductList productList) {
                UiUtils.showChangeProductNumDialog(getActivity(), s, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String num, int changeNumber) {
                        // Quantities below 1, or an empty entry, are rejected before any request
                        // is made.
                        if (TextUtils.isEmpty(num) || Integer.parseInt(num) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }
                        if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                            int minNum = 1;
                            // Non-cater users must meet the product's minNum, which defaults to 1
                            // when empty; for example, minNum "6" with an entry of "4" is
                            // rejected.
                            if (!TextUtils.isEmpty(productList.minNum)) {
                                minNum = Integer.parseInt(productList.minNum);
                            }
                            if (Integer.parseInt(num) < minNum) {
                                UiUtils.showCrouton(getActivity(), "最少购买" + productList.minNum + "件哦");
                                return;
                            }
                        }
                        // s, the quantity before editing, is passed as the previous count.
                        requestAddCart(true, productList.proId, num, productList.isCola, productList, s);
                    }

                    @Override
                    public void onLeftClick() {
                    }
                });

            }
        };
        shoppingCartAdapter.setOnNumClick(onNumClick);
    }

    //收集选中的可乐商品
    private void getCheckColaList() {
        // Collects every checked item whose goodsSource is not PLAT, including its skuId, for the
        // stock check and the order screen.
        colaGoodsList = new ArrayList<>();
        for (int x = 0; x < cartProList.size(); x++) {
            for (int y = 0; y < cartProList.get(x).getItems().size(); y++) {
                if (cartProList.get(x).getItems().get(y).isCheck() && (!TextUtils.equals(cartProList.get(x).getItems().get(y).goodsSource,
                        UserRole.PLAT.name()))) {
                    ShoppingCartProEvent shoppingCartProEvent = new ShoppingCartProEvent();
                    shoppingCartProEvent.setAmount(cartProList.get(x).getItems().get(y).num);
                    shoppingCartProEvent.setGoodsId(cartProList.get(x).getItems().get(y).id);
                    shoppingCartProEvent.setSkuId(cartProList.get(x).getItems().get(y).skuId);
                    colaGoodsList.add(shoppingCartProEvent);
                }
            }
        }
    }

    //收集选中的平台商品
    private void getCheckPlatList() {
        // Collects checked items whose goodsSource is PLAT. Unlike the cola list, no skuId is set.
        platGoodsList = new ArrayList<>();
        for (int x = 0; x < cartProList.size(); x++) {
            for (int y = 0; y < cartProList.get(x).getItems().size(); y++) {
                if (cartProList.get(x).getItems().get(y).isCheck() && (TextUtils.equals(cartProList.get(x).getItems().get(y).goodsSource, UserRole.PLAT.name()))) {

                    ShoppingCartProEvent shoppingCartProEvent = new ShoppingCartProEvent();
                    shoppingCartProEvent.setAmount(cartProList.get(x).getItems().get(y).num);
                    shoppingCartProEvent.setGoodsId(cartProList.get(x).getItems().get(y).id);
                    platGoodsList.add(shoppingCartProEvent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
