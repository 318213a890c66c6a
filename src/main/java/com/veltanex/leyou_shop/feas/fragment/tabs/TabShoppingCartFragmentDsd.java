/*
 * Drives the shopping-cart tab: it loads the customer's cart, lists it in a grouped expandable
 * list, totals the selected rows, and leads the user into checkout. requestCartList is the hub. It
 * fetches the cart, rebuilds cartProList through showShopcartData, recalculates totals through
 * calcPriceTotal, and sets which panels are visible. Quantity, selection and delete actions from
 * the adapter call the server, then call requestCartList again, so the screen always shows the
 * server's state. Checkout first calls stockPreCheck, which either opens an order-submit screen or
 * marks short-stock rows and greys out the button for six seconds. A second, grouped cart list
 * with its own totals and settle call is kept in cartProListL3.
 */
package com.veltanex.leyou_shop.feas.fragment.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dsd_new.OrderSubmitNewDsdActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderSubmitDtcActivity;
import com.veltanex.leyou_shop.feas.adapter.shopping_cart.ShoppingCartAdapterNewDsd;
import com.veltanex.leyou_shop.feas.adapter.shopping_cart.ShoppingCartAdapterNewDsdL3;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.UserMenuPermissionUtil;
import com.veltanex.leyou_shop.feas.dtc_platform.OrderSettlePlatL3Activity;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.network.bean.NewDsdCartBean;
import com.veltanex.leyou_shop.feas.network.bean.NewDsdOrderInitialSubBean;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListL3RespEntity;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.network.response.JyddRecmdReasonsRespEntity;
import com.veltanex.leyou_shop.feas.network.response.L3PlatGoodsOrderSettleReqBean;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderSettleL3RespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdShopcartGoodsOrderSettleRuleTextRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.pop.JyddRecomendReasonsPop;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.NoScrollExpanableListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/***
 * 购物车
 */
public class TabShoppingCartFragmentDsd extends LazyLoadFragment {

    public static final String NONCE = "nonce";
    public static final String PRO_COUNT_REFRESH = "refresh_cart";
    /**
     * onEvent compares against this string and EVENT_REFRESH_CORT_STOCK by equals, so any poster
     * must send exactly these values to trigger a reload.
     */
    public static final String EVENT_REFRESH_CORT_LIST = "refresh_cart_list";
    public static final String EVENT_REFRESH_CORT_STOCK = "refresh_cart_stock";
    public static final String CART_GOODS = "cart_goods";
    public static final String COLA_GOODS = "cola_goods";


    public static final String PLAT_GOODS = "plat_goods";
    private NoScrollExpanableListView expandShoppingCart;
    private NoScrollExpanableListView expandShoppingCartL3Plat;
    /**
     * Holds at most one group: showShopcartData clears the list and adds a single group wrapping
     * the whole server result. Every handler therefore reads rows through get(0).cartList, and row
     * positions from the adapter index into that one list.
     */
    private List<NewDsdCartBean.CartList> cartProList = new ArrayList<>();
    /**
     * One entry per group built in showShopcartDataL3, each carrying that group's rows. Its
     * isSelect is a boolean, while the single-group list uses the strings "1" and "0".
     */
    private List<NewDsdCartBean.CartListL3> cartProListL3 = new ArrayList<>();
    private ShoppingCartAdapterNewDsd shoppingCartAdapter;
    private ShoppingCartAdapterNewDsdL3 shoppingCartAdapterL3Plat;
    private TextView  tvStockLackTip;
    private RefreshLayout refreshLayout;
    private TextView cartMoneySumAll, cartMoneySumAllL3Plat;
    private Button cartShoppingSubSumAll, cartShoppingSubSumAllL3Plat;
    /**
     * Captured in onCreateView before init or any request runs. requestCartList,
     * reqestOrderPlaceRuleText and onFragmentSelected all test it for the "购物车" entry, and they
     * call contains on it without a null check.
     */
    private List<String> permissionResult;
    private View view;
    private String l3PlatServicePhone;//l3平台服务电话

    private ImageView ivDetailDirect;
    /**
     * Created anew each time stockPreCheck gets the short-stock reply. It only drives the checkout
     * button's countdown label and is not cancelled anywhere in this class.
     */
    private CountDownTimer countDownTimer;
    /**
     * Reset to "" on every successful cart load, then set to the first row's non-empty
     * recommendCode. stockPreCheck forwards it to the submit screen only when it is non-empty.
     */
    private String recCode;//激约单录单code（系统推荐才显示）
    private TextView tvOrderPlaceRules;

    /**
     * Supplies the layout that LazyLoadFragment inflates; init then looks up its views through
     * rootView.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_shopping_cart_dsd;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered guard stops a second register when the view is created again for the
        // same instance; EventBus raises an error on a double registration. onDestroy removes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read before super.onCreateView, so permissionResult is set before init runs and before
        // any request checks it.
        permissionResult = UserMenuPermissionUtil.getFirstClassStrList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void init() {
        setActionBarTitle(R.string.title_shopping_cart);
        Bundle bundle = getArguments();
        // An argument "shopping" with the value "shopping" starts a load with the spinner right
        // away. With no arguments the back button is hidden; a bundle without that value neither
        // loads nor hides the back button.
        if (bundle != null) {
            String quickBoard = bundle.getString("shopping");
            if (TextUtils.equals(quickBoard, "shopping")) {
                // This request is asynchronous, and the views assigned below are only read in its
                // response callback, so calling it before they are found works here.
                requestCartList(true);
            }
        } else {
            hideBackActionBar();
        }

        tvStockLackTip = rootView.findViewById(R.id.tv_stock_lack_tip);
        // Html.fromHtml renders the second half of the text inside a font tag with the given
        // colour; the first half keeps the TextView's own colour.
        String str = String.format("部分商品库存预估不足<font color=\"#111111\">%s", ",商品无法提交");
        tvStockLackTip.setText(Html.fromHtml(str));

        cartMoneySumAll = rootView.findViewById(R.id.cart_money_sum_all);
        cartShoppingSubSumAll = rootView.findViewById(R.id.cart_shopp_sub_sum_all);
        ivDetailDirect = rootView.findViewById(R.id.iv_arrow);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        expandShoppingCart = rootView.findViewById(R.id.expand_shopping_cart);
        tvOrderPlaceRules= rootView.findViewById(R.id.tv_order_place_rules);

        // Both checkout buttons share one listener class, which tells them apart by view id in
        // onClick.
        cartShoppingSubSumAll.setOnClickListener(new OnClickListener());

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads with the spinner; each response or failure path of
        // requestCartList calls finishRefresh to end the pull animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCartList(true);
            }
        });

        expandShoppingCartL3Plat = rootView.findViewById(R.id.expand_shopping_cart_l3_plat);
        cartMoneySumAllL3Plat = rootView.findViewById(R.id.cart_money_sum_all_l3_plat);
        cartShoppingSubSumAllL3Plat = rootView.findViewById(R.id.cart_shopp_sub_sum_all_l3_plat);
        cartShoppingSubSumAllL3Plat.setOnClickListener(new OnClickListener());

    }

    /**
     * 页面操作监听
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each case checks a non-empty selection before any network call. The single-group
            // case also blocks checkout when any row lacks sale permission.
            switch (v.getId()) {
                case R.id.cart_shopp_sub_sum_all:
                    List<DsdCartListRespEntity.DataBean> sukSelect = new ArrayList<>();
                    // Gathers rows whose isSelect is the string "1". For example, rows marked "1",
                    // "0", "1" give a two-item selection that is later sent on to the submit
                    // screen.
                    for (int j = 0; j < cartProList.get(0).cartList.size(); j++) {
                        if (TextUtils.equals("1", cartProList.get(0).cartList.get(j).isSelect)) {
                            sukSelect.add(cartProList.get(0).cartList.get(j));//选中商品
                        }
                    }
                    if (sukSelect.size() == 0) {
                        UiUtils.showCrouton(getActivity(), "未有选中的商品");
                        return;
                    }

                    int permit = 1;//1价格正常可以结算,0价格不正常不能结算
                    // This loop scans every row in the cart, not only the selected ones. A single
                    // row with permissionSale false sets permit to 0 and stops checkout.
                    for (int j = 0; j < cartProList.get(0).cartList.size(); j++) {
                        if (!cartProList.get(0).cartList.get(j).permissionSale) {
                            permit = 0;
                        }
                    }
                    // Only after the selection and permission checks both pass does the handler
                    // call stockPreCheck, which contacts the server and decides where to go next.
                    if (permit == 0) {
                        UiUtils.showCrouton(getActivity(), "价格错误暂时无法下单");
                        return;
                    }

                    //加车结算前做一次校验库存
                   stockPreCheck(sukSelect);
                    break;

                case R.id.cart_shopp_sub_sum_all_l3_plat:
                    List<L3PlatGoodsOrderSettleReqBean> sukSelectL3 = new ArrayList<>();
                    // Turns each selected row of every group into a request bean holding its
                    // shoppingCartId and buyCount, then passes the list to requestOrderSettleL3.
                    for (int j = 0; j < cartProListL3.size(); j++) {
                        for (int k = 0; k < cartProListL3.get(j).cartList.size(); k++) {
                            if (cartProListL3.get(j).cartList.get(k).isSelect) {
                                L3PlatGoodsOrderSettleReqBean info = new L3PlatGoodsOrderSettleReqBean(cartProListL3.get(j).cartList.get(k).shoppingCartId
                                        , cartProListL3.get(j).cartList.get(k).buyCount);
                                sukSelectL3.add(info);//选中商品
                            }
                        }
                    }
                    if (sukSelectL3.size() == 0) {
                        UiUtils.showCrouton(getActivity(), "未有选中的商品");
                        return;
                    }

                    requestOrderSettleL3(sukSelectL3);

                    break;
            }
        }


    }

    /**
     * 购物车商品列表的展示
     *
     * @param result
     */
    private void showShopcartData(List<DsdCartListRespEntity.DataBean> result) {
        // Rebuilds the list from scratch: it wraps the whole result as one group titled "可乐商品",
        // creates a new adapter, and sets the listener again. Old adapter state does not survive a
        // reload.
        cartProList.clear();
        cartProList.add(new NewDsdCartBean.CartList(result, "可乐商品"));
        shoppingCartAdapter = new ShoppingCartAdapterNewDsd(getActivity(), cartProList);
        expandShoppingCart.setAdapter(shoppingCartAdapter);
        //展开所有分组
        for (int i = 0; i < cartProList.size(); i++) {
            expandShoppingCart.expandGroup(i);
        }
        // Returning true consumes group clicks, so the groups expanded above cannot be collapsed
        // by a tap.
        expandShoppingCart.setOnGroupClickListener((parent, v, groupPosition, id) -> true);// 拦截item点击

        shoppingCartAdapter.notifyDataSetChanged();

        // The adapter reports row actions by child position in the single group. Each handler
        // reads the row through cartProList.get(0).cartList.get(pos).
        shoppingCartAdapter.setOnItemActionListener(new ShoppingCartAdapterNewDsd.onItemAction() {
            @Override
            public void onItemCheck(int pos) {
                setProgressShown(true);
                Map<String, String> map = new HashMap<>();
                map.put("customerId", AppContext.getInstance().getColaNum());
                map.put("skuId", cartProList.get(0).cartList.get(pos).skuId);
                // Sends the opposite of the current selection state to the server, for example "1"
                // becomes "0". The local flag is changed only in the success callback, so a failed
                // call leaves the checkbox as it was.
                if (TextUtils.equals(cartProList.get(0).cartList.get(pos).isSelect, "1")) {
                    map.put("isSelect", "0");
                } else {
                    map.put("isSelect", "1");
                }
                RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdShopcartGoodsList.class).getCall(map).enqueue(new MyCleanRetrfitCallback<DsdCartListRespEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(DsdCartListRespEntity data) {
                        setProgressShown(false);
                        if (data.code != 0) {
                            UiUtils.showCrouton(getActivity(), data.message);
                            return;
                        }
                        //切换选中状态
                        if (TextUtils.equals(cartProList.get(0).cartList.get(pos).isSelect, "1")) {
                            cartProList.get(0).cartList.get(pos).isSelect = "0";
                        } else {
                            cartProList.get(0).cartList.get(pos).isSelect = "1";
                        }

                        shoppingCartAdapter.notifyDataSetChanged();
                        calcPriceTotal();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // finishRefresh is called here as well as hiding the spinner, in case this
                        // failure arrives while a pull-to-refresh is still showing.
                        refreshLayout.finishRefresh();
                        UiUtils.showCrouton(mContext, message);
                    }
                });
            }

            @Override
            public void onItemCountAdd(int position) {
                setProgressShown(true);
                // Parses the string amount and sends amount plus one, for example "3" becomes "4".
                // A non-numeric amount would make parseInt throw.
                String buy = String.valueOf(Integer.parseInt(cartProList.get(0).cartList.get(position).amount) + 1);
                NewDsdGoodsListRespEntity.DataBean info = new NewDsdGoodsListRespEntity.DataBean();
                info.skuId = cartProList.get(0).cartList.get(position).skuId;
                info.skuName = cartProList.get(0).cartList.get(position).skuName;
                info.skuImage = cartProList.get(0).cartList.get(position).skuImage;
                BizUtil.changeCartDSD(getActivity(), info, buy, new BizUtil.DsdShopcartAddCallback() {
                    @Override
                    public void onAddSuccess() {
                        //购物车数量刷新
                        requestCartList(false);
                        // requestCartList(false) hides the spinner shown above and refetches the
                        // cart. The posted "event_refresh_count" string goes to any EventBus
                        // subscriber of String events, this class included, where onEvent ignores
                        // it.
                        EventBus.getDefault().post("event_refresh_count");
                    }

                    @Override
                    public void onAddFail() {
                        setProgressShown(false);
                    }
                });

            }

            @Override
            public void onItemCountMinus(int position) {
                // An amount of "1" would become "0", which is rejected with a message and no
                // request. Unlike the add path, no spinner is shown before the change call.
                String buy = String.valueOf(Integer.parseInt(cartProList.get(0).cartList.get(position).amount) - 1);
                if (TextUtils.equals(buy, "0")) {
                    UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                    return;
                }
                NewDsdGoodsListRespEntity.DataBean info = new NewDsdGoodsListRespEntity.DataBean();
                info.skuId = cartProList.get(0).cartList.get(position).skuId;
                info.skuName = cartProList.get(0).cartList.get(position).skuName;
                info.skuImage = cartProList.get(0).cartList.get(position).skuImage;
                BizUtil.changeCartDSD(getActivity(), info, buy, new BizUtil.DsdShopcartAddCallback() {
                    @Override
                    public void onAddSuccess() {
                        //购物车数量刷新
                        requestCartList(false);
                        EventBus.getDefault().post("event_refresh_count");
                    }

                    @Override
                    public void onAddFail() {
                        setProgressShown(false);
                    }
                });

            }

            @Override
            public void onItemCountEdit(int pos) {
                UiUtils.showChangeProductNumDialog(getActivity(), cartProList.get(0).cartList.get(pos).amount, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String amount, int position) {
                        // Rejects an empty entry or a value below 1 before calling the server.
                        // Integer.valueOf throws on text that is not a whole number.
                        if (TextUtils.isEmpty(amount) || Integer.valueOf(amount) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }

                        NewDsdGoodsListRespEntity.DataBean info = new NewDsdGoodsListRespEntity.DataBean();
                        info.skuId = cartProList.get(0).cartList.get(pos).skuId;
                        info.skuName = cartProList.get(0).cartList.get(pos).skuName;
                        info.skuImage = cartProList.get(0).cartList.get(pos).skuImage;
                        BizUtil.changeCartDSD(getActivity(), info, amount, new BizUtil.DsdShopcartAddCallback() {
                            @Override
                            public void onAddSuccess() {
                                //购物车数量刷新
                                requestCartList(false);
                                EventBus.getDefault().post("event_refresh_count");
                            }

                            @Override
                            public void onAddFail() {
                                setProgressShown(false);
                            }
                        });
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });

            }

            @Override
            public void onItemDel(int pos) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认", "确认删除吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        // A single delete sends the row's skuId as skuIds and an empty cart-id
                        // string, which requestDelDtcAndL3 leaves out of the request map.
                        String skuId = cartProList.get(0).cartList.get(pos).skuId;
                        requestDelDtcAndL3("" + skuId, "");
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
            }

            @Override
            public void recmendDescPop(String recommendCode) {
               // The adapter passes the row's recommendCode, and requestRecomReason fetches and
               // shows the reasons for it.
               requestRecomReason(recommendCode);
            }
        });
    }

    /**
     * Fetches recommendation reasons for one code. It shows a message when the list is null or
     * empty, and otherwise opens JyddRecomendReasonsPop anchored to the activity's container view.
     */
    private void requestRecomReason(String recommendCode) {
        setProgressShown(true);
        Map<String, Object> map = new HashMap<>();
        map.put("recommendCode", recommendCode);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiYjddRecmdReason.class).getCall(map).enqueue(new MyCleanRetrfitCallback<JyddRecmdReasonsRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(JyddRecmdReasonsRespEntity data) {
                setProgressShown(false);
                if (data.code != 0) {
                    UiUtils.showCrouton(getActivity(), data.message);
                    return;
                }
                if (data.data == null || data.data.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "暂无数据");
                    return;
                }
                //弹出显示推荐理由
                JyddRecomendReasonsPop pop = new JyddRecomendReasonsPop(getActivity(), data.data);
                // Looks up R.id.container in the hosting activity rather than in rootView, so the
                // host layout must contain a view with that id.
                pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * 计算商品列表的总金额
     */
    private void calcPriceTotal() {
        // Loops over every row, but only rows whose isSelect is "1" add to the sums. The sum
        // displayed in cartMoneySumAll is the actual-price total.
        double invoicePrice = 0.0;
        double actualPrice = 0.0;
        double discountPrice = 0.0;
        int buyCount = 0;

        for (int i = 0; i < cartProList.get(0).cartList.size(); i++) {
            // Empty price strings are written back into the model as "0" so that
            // Double.parseDouble below does not throw. This changes the cached rows, not just
            // local values.
            if (TextUtils.isEmpty(cartProList.get(0).cartList.get(i).invoicePrice)) {
                cartProList.get(0).cartList.get(i).invoicePrice = "0";
            }
            if (TextUtils.isEmpty(cartProList.get(0).cartList.get(i).actualPrice)) {
                cartProList.get(0).cartList.get(i).actualPrice = "0";
            }
            if (TextUtils.equals(cartProList.get(0).cartList.get(i).isSelect, "1")) {
                // Each row adds price × amount through CalcUtils. For example, two selected rows,
                // actualPrice "2.5" × amount "4" and "3" × "2", give actualPrice 10 + 6 = 16 and
                // buyCount 6.
                invoicePrice = CalcUtils.add(CalcUtils.multiply(Double.parseDouble(cartProList.get(0).cartList.get(i).invoicePrice), Double.parseDouble(cartProList.get(0).cartList.get(i).amount)), invoicePrice);
                actualPrice = CalcUtils.add(CalcUtils.multiply(Double.parseDouble(cartProList.get(0).cartList.get(i).actualPrice), Double.parseDouble(cartProList.get(0).cartList.get(i).amount)), actualPrice);
                discountPrice = CalcUtils.add(CalcUtils.multiply(Double.parseDouble(cartProList.get(0).cartList.get(i).discountPrice), Double.parseDouble(cartProList.get(0).cartList.get(i).amount)), discountPrice);

                buyCount += Integer.parseInt(cartProList.get(0).cartList.get(i).amount);
            }
        }

        // PriceTool formats the double's string form and writes it into the TextView, for example
        // 16.0 shown as the cart total.
        PriceTool.scaleFormatSign(String.valueOf(actualPrice), cartMoneySumAll);
        // With nothing selected the checkout button turns grey and is disabled. Otherwise it turns
        // red and is enabled, so the button's enabled state always follows the current selection.
        if (buyCount == 0) {
            cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
            cartShoppingSubSumAll.setBackgroundResource(R.drawable.shape_search_outer_gray);
            cartShoppingSubSumAll.setEnabled(false);
        } else {
            cartShoppingSubSumAll.setBackgroundResource(R.drawable.common_btn_round_red);
            cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
            cartShoppingSubSumAll.setEnabled(true);
        }

        // The label shows the item count, not the number of rows. Continuing the example, the
        // label reads "结算(6)".
        cartShoppingSubSumAll.setText("结算" + "(" + buyCount+ ")");

    }

    /**
     * 使用EventBus监听事件
     *
     * @param event
     */
    @Subscribe
    public void onEvent(String event) {
        // Only EVENT_REFRESH_CORT_LIST causes a reload, done without the spinner. The stock event
        // and any other string, such as the "event_refresh_count" posted in this class, do nothing
        // here.
        if (event.equals(EVENT_REFRESH_CORT_LIST)) {
            requestCartList(false);
        } else if (event.equals(EVENT_REFRESH_CORT_STOCK)) {
            //库存刷新事件暂不处理
        }
    }


    @Override
    public void actionBarTextGoPressed() {

        // The action-bar text is set to "删除" by requestCartList when the cart has rows. Pressing
        // it asks for confirmation, then deletes the selected rows of both lists in one request.
        UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认", "确认删除吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void rightClickListener() {
                // Collects skuIds from the single-group list (isSelect "1") and shoppingCartIds
                // from the grouped list (isSelect true), keeping list order.
                List<String> selectListCola = new ArrayList<>();
                for (int j = 0; j < cartProList.get(0).cartList.size(); j++) {
                    if (TextUtils.equals("1", cartProList.get(0).cartList.get(j).isSelect)) {
                        selectListCola.add(cartProList.get(0).cartList.get(j).skuId);//选中商品
                    }
                }
                List<String> selectShopId = new ArrayList<>();
                for (int j = 0; j < cartProListL3.size(); j++) {
                    for (int k = 0; k < cartProListL3.get(j).cartList.size(); k++) {
                        if (cartProListL3.get(j).cartList.get(k).isSelect) {
                            selectShopId.add(cartProListL3.get(j).cartList.get(k).shoppingCartId);//选中商品
                        }
                    }
                }

                // Joins the ids with commas and no trailing comma. For example, ["A","B","C"]
                // gives "A,B,C", and an empty list gives "".
                StringBuilder cartIdSbCola = new StringBuilder();
                if (selectListCola.size() != 0) {
                    for (int j = 0; j < selectListCola.size(); j++) {
                        cartIdSbCola.append(selectListCola.get(j));
                        if (j != (selectListCola.size() - 1)) {
                            cartIdSbCola.append(",");
                        }
                    }
                }

                StringBuilder cartIdSbL3 = new StringBuilder();
                if (selectShopId.size() != 0) {
                    for (int j = 0; j < selectShopId.size(); j++) {
                        cartIdSbL3.append(selectShopId.get(j));
                        if (j != (selectShopId.size() - 1)) {
                            cartIdSbL3.append(",");
                        }
                    }
                }

                // The request is skipped only when both selections are empty; one empty side is
                // sent as "" and left out of the request map.
                if ((selectShopId.size() == 0) && (selectListCola.size() == 0)) {
                    UiUtils.showCrouton(getActivity(), "未有选中商品");
                    return;
                }
                requestDelDtcAndL3(cartIdSbCola.toString(), cartIdSbL3.toString());
            }

            @Override
            public void leftClickListener() {

            }
        });
    }

    /**
     * Deletes by comma-joined skuIds, comma-joined shoppingCartIds, or both. An empty string
     * leaves its key out of the map entirely, so the server sees only the kinds of id being
     * deleted.
     */
    private void requestDelDtcAndL3(String skuIds, String shoppingCartIds) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());

        if (!TextUtils.isEmpty(skuIds)) {
            map.put("skuIds", skuIds);
        }

        if (!TextUtils.isEmpty(shoppingCartIds)) {
            map.put("shoppingCartId", shoppingCartIds);
        }

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdCartDelL3.class).getCall(map).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                // On a non-zero code the message is shown and the cart is not reloaded. On success
                // the cart reloads with the spinner, which also recomputes totals and the
                // action-bar text.
                if (data.code != 0) {
                    UiUtils.showCrouton(getActivity(), data.message);
                    return;
                }

                //重新请求所有列表
                requestCartList(true);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });

    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Runs on every tab switch before the permission check below. Both requests check
        // permissionResult themselves, so without the "购物车" entry only the cover view changes.
        requestCartList(true);//每次切换到此页都刷新
        reqestOrderPlaceRuleText();
        // Without cart permission a cover view is shown over the content, and it is hidden again
        // when permission is present.
        if (!permissionResult.contains("购物车")) {
            rootView.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.VISIBLE);
            return;
        } else {
            rootView.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.GONE);
        }

    }


    /**
     * Fills the platform tip text with l3PlatServicePhone, or with nothing when it is empty. It
     * wires the close icon to hide the tip panel and shows the phone icon only when a number
     * exists.
     */
    private void setServicePhone() {
        //设置服务电话的内容
        TextView tvServicePhoneTipS = rootView.findViewById(R.id.tv_service_phone_tip);
        StringBuilder sb = new StringBuilder();
        sb.append("温馨提示：").append("\n").append("您订的平台商品可能出现缺货或价格变动等异常，从而导致本订单不能执行或延迟发货，出现类似情况请通过")
                .append(TextUtils.isEmpty(l3PlatServicePhone) ? "" : l3PlatServicePhone)
                .append("联系客服，我们会在第一时间协助处理。您继续提交订单，表明您已经知晓本并同意本提示内容。如果给您带来不便敬请谅解！谢谢！");
        tvServicePhoneTipS.setText(sb.toString());

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.findViewById(R.id.rl_plat_good_order_tip_sum_all_dtc).setVisibility(View.GONE);
            }
        });

        if (TextUtils.isEmpty(l3PlatServicePhone)) {
            rootView.findViewById(R.id.iv_phone_shop_cart_tip_sum_all_dtc).setVisibility(View.INVISIBLE);
        } else {
            rootView.findViewById(R.id.iv_phone_shop_cart_tip_sum_all_dtc).setVisibility(View.VISIBLE);
        }

        // The click handler checks the number again at tap time, since the field may be empty; it
        // calls UiUtils.call1 only with a non-empty number.
        rootView.findViewById(R.id.iv_phone_shop_cart_tip_sum_all_dtc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(l3PlatServicePhone)) {
                    return;
                }
                UiUtils.call1(getActivity(), l3PlatServicePhone);
            }
        });
    }

    /**
     * 获取下单规则说明文字
     */
    private void reqestOrderPlaceRuleText() {

        // The rules text is fetched only with cart permission, matching requestCartList, so the
        // label keeps its previous text when permission is missing.
        if (!permissionResult.contains("购物车")) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdShopcartGoodsOrderSettleRuleText.class).getCall(map).enqueue(new MyCleanRetrfitCallback<NewDsdShopcartGoodsOrderSettleRuleTextRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdShopcartGoodsOrderSettleRuleTextRespEntity data) {
                setProgressShown(false);

                // Shows the server's text, or "暂无" when it is null or empty, so a previous rule
                // text is always replaced on success.
                if (!TextUtils.isEmpty(data.data)){
                    tvOrderPlaceRules.setText(data.data);
                }else {
                    tvOrderPlaceRules .setText("暂无");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // finishRefresh and the message are called on failure as in the cart load, since
                // this request is started together with requestCartList on tab selection.
                refreshLayout.finishRefresh();
                UiUtils.showCrouton(mContext, message);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取购物车数据
     */
    private void requestCartList(boolean isLoading) {
        // Without the "购物车" entry nothing is requested and the spinner is not shown, so the screen
        // keeps whatever it showed before.
        if (!permissionResult.contains("购物车")) {
            return;
        }

        // isLoading false hides any spinner that is showing, which is how the quantity handlers
        // clear the progress they showed before calling this.
        setProgressShown(isLoading);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());//编码

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdShopcartGoodsListL3Replace.class).getCall(map).enqueue(new MyCleanRetrfitCallback<DsdCartListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DsdCartListRespEntity data) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                // The short-stock tip is hidden on every successful response, before the code
                // check, so a plain reload clears the warning that stockPreCheck showed.
                tvStockLackTip.setVisibility(View.GONE);
                if (data.code != 0) {
                    UiUtils.showCrouton(getActivity(), data.message);
                    return;
                }

                //大区购物车数量为0，右侧操作不显示
                if (data.data == null || data.data.size() == 0) {
                    // An empty or null cart hides the action-bar delete text; any rows show "删除",
                    // which actionBarTextGoPressed handles.
                    setRightActionTextHide();
                } else {
                    setRightActionText("删除");
                }

                // The count refresh is posted before the list is rebuilt, on every successful load
                // including ones started by quantity changes.
                EventBus.getDefault().post("event_refresh_count");
                // showShopcartData must run before calcPriceTotal, because the totals read the new
                // rows from cartProList.get(0).
                showShopcartData(data.data);

                calcPriceTotal();//计算金额

                //是否展示
                if (data.data != null && data.data.size() > 0) {
                    rootView.findViewById(R.id.shopping_cart_bottom_layout_sum_all).setVisibility(View.VISIBLE);
                    expandShoppingCart.setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.shopping_cart_bottom_layout_sum_all).setVisibility(View.GONE);
                    expandShoppingCart.setVisibility(View.GONE);
                }

                //L3常温平台
                rootView.findViewById(R.id.shopping_cart_bottom_layout_sum_all_l3_plat).setVisibility(View.GONE);
                // The grouped list's bottom bar is hidden on every load above. The no-data label
                // follows only this single-group result, so an empty cart shows it and any row
                // hides it.
                if (data.data == null || data.data.size() == 0) {
                    rootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }

                //激约单推荐使用的code
                recCode = "";
                // Scans rows in order and keeps the first non-empty recommendCode. For example,
                // codes "", "R1", "R2" give recCode "R1"; a cart with no codes leaves it "".
                if (data.data != null && data.data.size() > 0) {
                    for (int i = 0; i < data.data.size(); i++) {
                        if (!TextUtils.isEmpty(data.data.get(i).recommendCode)) {
                            recCode = data.data.get(i).recommendCode;
                            break;
                        }
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                UiUtils.showCrouton(mContext, message);

                // On failure both bottom bars are hidden, the no-data label is shown and the
                // delete action is removed, so nothing can be acted on until a later load
                // succeeds.
                rootView.findViewById(R.id.shopping_cart_bottom_layout_sum_all).setVisibility(View.GONE);
                rootView.findViewById(R.id.shopping_cart_bottom_layout_sum_all_l3_plat).setVisibility(View.GONE);
                rootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                setRightActionTextHide();
            }
        });
    }

    /**
     * 计算l3平台的总金额
     */
    private void calcPriceTotalL3() {
        // Same pattern as calcPriceTotal for the grouped list: nowPrice × buyCount summed over
        // selected rows of every group. For example, "12.5" × "2" plus "5" × "1" gives 30 and a
        // count of 3.
        double currentPriceSum = 0;
        int buyCount = 0;

        for (int i = 0; i < cartProListL3.size(); i++) {
            for (int k = 0; k < cartProListL3.get(i).cartList.size(); k++) {
                if (cartProListL3.get(i).cartList.get(k).isSelect) {
                    currentPriceSum = CalcUtils.add(CalcUtils.multiply(Double.parseDouble(cartProListL3.get(i).cartList.get(k).nowPrice), Double.parseDouble(cartProListL3.get(i).cartList.get(k).buyCount)), currentPriceSum);

                    buyCount += Integer.parseInt(cartProListL3.get(i).cartList.get(k).buyCount);//选中商品数量
                }
            }
        }

        // The sum goes to the grouped list's own total view, and the button below is styled and
        // enabled from buyCount alone, just as in calcPriceTotal.
        PriceTool.scaleFormatSign(String.valueOf(currentPriceSum), cartMoneySumAllL3Plat);

        if (buyCount == 0) {
            cartShoppingSubSumAllL3Plat.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
            cartShoppingSubSumAllL3Plat.setBackgroundResource(R.drawable.shape_search_outer_gray);
            cartShoppingSubSumAllL3Plat.setEnabled(false);
        } else {
            cartShoppingSubSumAllL3Plat.setBackgroundResource(R.drawable.common_btn_round_red);
            cartShoppingSubSumAllL3Plat.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
            cartShoppingSubSumAllL3Plat.setEnabled(true);
        }

        cartShoppingSubSumAllL3Plat.setText("结算" + "(" + buyCount + ")");

    }

    /**
     * L3平台购物车商品列表展示
     *
     * @param result
     */
    private void showShopcartDataL3(List<DsdCartListL3RespEntity.DataBeanContainsDtcAndL3Plat.CblDataBean> result) {
        // Clears and rebuilds the grouped list. An empty or null result hides the list and shows
        // the no-data label, then still installs an empty adapter.
        cartProListL3.clear();

        if (result == null || result.size() == 0) {
            expandShoppingCartL3Plat.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        } else {
            expandShoppingCartL3Plat.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
            for (int j = 0; j < result.size(); j++) {
                // Each server group becomes one CartListL3 holding its goodsItemList and titled by
                // goodsName, so group positions match the server's order.
                cartProListL3.add(new NewDsdCartBean.CartListL3(result.get(j).goodsItemList, result.get(j).goodsName));
            }
        }

        // A new adapter is created on each call, so the listener set below is installed again
        // every time this runs.
        shoppingCartAdapterL3Plat = new ShoppingCartAdapterNewDsdL3(getActivity(), cartProListL3);
        expandShoppingCartL3Plat.setAdapter(shoppingCartAdapterL3Plat);
        //展开所有分组
        for (int i = 0; i < cartProListL3.size(); i++) {
            expandShoppingCartL3Plat.expandGroup(i);
        }
        expandShoppingCartL3Plat.setOnGroupClickListener((parent, v, groupPosition, id) -> true);// 拦截item点击

        shoppingCartAdapterL3Plat.notifyDataSetChanged();

        shoppingCartAdapterL3Plat.setOnItemActionListener(new ShoppingCartAdapterNewDsdL3.onItemAction() {
            @Override
            public void onItemCheck(int groupPos, int pos) {
                //切换选中状态
                if (cartProListL3.get(groupPos).cartList.get(pos).isSelect) {
                    // Selection here changes only the local boolean, with no server call, unlike
                    // the single-group list, then the grouped totals are recomputed.
                    cartProListL3.get(groupPos).cartList.get(pos).isSelect = false;
                } else {
                    cartProListL3.get(groupPos).cartList.get(pos).isSelect = true;
                }

                // Refreshing the adapter before recalculating keeps the checkbox and the total in
                // step.
                shoppingCartAdapterL3Plat.notifyDataSetChanged();
                calcPriceTotalL3();//商品价格总计
            }

            @Override
            public void onItemCountAdd(int groupPos, int childPos) {
                setProgressShown(true);
                // Sends buyCount plus one through BizUtil.changeCartDSDL3. The change request uses
                // the row's goodsId, spuName and image in the skuId, skuName and skuImage fields.
                String buy = String.valueOf(Integer.parseInt(cartProListL3.get(groupPos).cartList.get(childPos).buyCount) + 1);
                NewDsdGoodsListRespEntity.DataBean info = new NewDsdGoodsListRespEntity.DataBean();
                info.skuId = cartProListL3.get(groupPos).cartList.get(childPos).goodsId;
                info.skuName = cartProListL3.get(groupPos).cartList.get(childPos).spuName;
                info.skuImage = cartProListL3.get(groupPos).cartList.get(childPos).image;
                BizUtil.changeCartDSDL3(getActivity(), info, buy, new BizUtil.DsdShopcartAddCallback() {
                    @Override
                    public void onAddSuccess() {
                        //购物车数量刷新
                        requestCartList(false);
                        EventBus.getDefault().post("event_refresh_count");
                    }

                    @Override
                    public void onAddFail() {
                        setProgressShown(false);
                    }
                });

            }

            @Override
            public void onItemCountMinus(int groupPos, int childPos) {
                // As in the single-group list, a result of "0" is rejected locally with a message,
                // so the count cannot drop below 1 through the minus button.
                String buy = String.valueOf(Integer.parseInt(cartProListL3.get(groupPos).cartList.get(childPos).buyCount) - 1);
                if (TextUtils.equals(buy, "0")) {
                    UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                    return;
                }
                NewDsdGoodsListRespEntity.DataBean info = new NewDsdGoodsListRespEntity.DataBean();
                info.skuId = cartProListL3.get(groupPos).cartList.get(childPos).goodsId;
                info.skuName = cartProListL3.get(groupPos).cartList.get(childPos).spuName;
                info.skuImage = cartProListL3.get(groupPos).cartList.get(childPos).image;
                BizUtil.changeCartDSDL3(getActivity(), info, buy, new BizUtil.DsdShopcartAddCallback() {
                    @Override
                    public void onAddSuccess() {
                        //购物车数量刷新
                        requestCartList(false);
                        EventBus.getDefault().post("event_refresh_count");
                    }

                    @Override
                    public void onAddFail() {
                        setProgressShown(false);
                    }
                });

            }

            @Override
            public void onItemCountEdit(int pos, int posChild) {
                UiUtils.showChangeProductNumDialog(getActivity(), cartProListL3.get(pos).cartList.get(posChild).buyCount, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String amount, int position) {
                        // The same lower bound of 1 is checked for a typed count before the server
                        // is asked to set it.
                        if (TextUtils.isEmpty(amount) || Integer.valueOf(amount) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }

                        NewDsdGoodsListRespEntity.DataBean info = new NewDsdGoodsListRespEntity.DataBean();
                        info.skuId = cartProListL3.get(pos).cartList.get(posChild).goodsId;
                        info.skuName = cartProListL3.get(pos).cartList.get(posChild).spuName;
                        info.skuImage = cartProListL3.get(pos).cartList.get(posChild).image;
                        BizUtil.changeCartDSDL3(getActivity(), info, amount, new BizUtil.DsdShopcartAddCallback() {
                            @Override
                            public void onAddSuccess() {
                                //购物车数量刷新
                                requestCartList(false);
                                EventBus.getDefault().post("event_refresh_count");
                            }

                            @Override
                            public void onAddFail() {
                                setProgressShown(false);
                            }
                        });

                    }

                    @Override
                    public void onLeftClick() {

                    }
                });

            }

            @Override
            public void onItemDel(int pos, int posChild) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认", "确认删除吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        // Grouped rows are deleted by shoppingCartId alone, with skuIds passed as
                        // "" so that key is left out of the request.
                        String shoppingCartId = cartProListL3.get(pos).cartList.get(posChild).shoppingCartId;
                        requestDelDtcAndL3("", "" + shoppingCartId);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
            }

        });
    }

    /**
     * 立即购买订单预结算
     */
    private void requestOrderSettleL3(List<L3PlatGoodsOrderSettleReqBean> l3SkuId) {
        // Sends the selected shoppingCartId and buyCount beans as skuList. Gson (or whatever
        // converter the Retrofit instance uses) serialises the list into the request body.
        setProgressShown(true);
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());//编码
        map.put("skuList", l3SkuId);

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderSettleL3.class).getCall(map).enqueue(new MyCleanRetrfitCallback<NewDsdOrderSettleL3RespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdOrderSettleL3RespEntity data) {
                setProgressShown(false);
                if (data.code != 0) {
                    UiUtils.showCrouton(getActivity(), data.message);
                    return;
                }

                // On a zero code the settle result is passed whole to OrderSettlePlatL3Activity
                // under the key it reads; any other code only shows the message.
                Intent intent = new Intent(getActivity(), OrderSettlePlatL3Activity.class);
                intent.putExtra("OrderSettlePlatL3Activity_SETTLE_DATA_KEY", data.data);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 结算前需要进行库存预占，这里是底部形式的展示
     *
     * 加工/可乐平台
     */
    private void stockPreCheck(List<DsdCartListRespEntity.DataBean> sukSelect) {
        // Builds one NewDsdOrderInitialSubBean per selected row from its skuId, amount, prices and
        // isSpecialPrice. Unlike the other calls it goes through RetrfitUtilConverterCleanTest,
        // and the reply's amounts are not read.
        Map<String, Object> map = new HashMap<>();

        List<NewDsdOrderInitialSubBean> orderSkuList = new ArrayList<>();
        if (sukSelect != null && sukSelect.size() > 0) {
            for (int i = 0; i < sukSelect.size(); i++) {
                //数据
                NewDsdOrderInitialSubBean productInfo = new NewDsdOrderInitialSubBean(
                        sukSelect.get(i).skuId,
                        sukSelect.get(i).amount,
                        sukSelect.get(i).invoicePrice,
                        sukSelect.get(i).invoiceTotalPrice,
                        sukSelect.get(i).isSpecialPrice,
                        sukSelect.get(i).actualPrice
                );
                orderSkuList.add(productInfo);
            }
        }
        // The spinner is shown only after the sku list is built; every branch of the callback
        // hides it.
        setProgressShown(true);

        map.put("customerId", AppContext.getInstance().getColaNum());
        // whetherUseCoupon is fixed to "noUse" and factoryCode comes from AppContext, so this
        // check never sends coupon data.
        map.put("whetherUseCoupon", "noUse");

        map.put("factoryCode", AppContext.getInstance().getZzsaleorg()); //公司编码

        //入参：加工/可乐平台商品列表
        map.put("skuList", orderSkuList);

        //【加车结算前做一次校验库存】 返回的钱不再使用
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderSettle.class).getCall(map).enqueue(new MyCleanRetrfitCallback<DtcOrderSettleRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderSettleRespEntity data) {
                setProgressShown(false);

                // The reply code selects the outcome: 0 opens a submit screen, -2 marks short
                // stock, 333 shows a dialog, and anything else shows the server message.
                if (data.code == 0) {
                    //代配送走大区录单
                    if (AppContext.getInstance().getIsInsteadDeliverDtc()){
                        Intent intent = new Intent(getActivity(), OrderSubmitDtcActivity.class);
                        //加车没有取消,预结算多传递递一份商品信息数据
                        intent.putExtra("OrderSubmitNewDsdActivity_SHOPCART_GOODS", (Serializable) sukSelect);

                        //激约单
                        if(!TextUtils.isEmpty(recCode)){
                            // Only a non-empty recCode adds the suggest flag and the code, so a
                            // cart without recommended rows opens a plain submit screen.
                            intent.putExtra("OrderSubmitDtcActivity_IS_SUGGEST_ORDER_SETTLE", true);
                            intent.putExtra("OrderSubmitDtcActivity_SUGGEST_ORDER_CODE", recCode);
                        }
                        startActivity(intent);

                    }else {
                        //大区填写缺货确认单
                        Intent intent = new Intent(getActivity(), OrderSubmitNewDsdActivity.class);
                        //加车没有取消,预结算多传递递一份商品信息数据
                        intent.putExtra("OrderSubmitNewDsdActivity_SHOPCART_GOODS", (Serializable) sukSelect);

                        //激约单
                        if(!TextUtils.isEmpty(recCode)){
                            // This branch uses its own flag key but the same code key as the other
                            // branch, "OrderSubmitDtcActivity_SUGGEST_ORDER_CODE".
                            intent.putExtra("OrderSubmitNewDsdActivity_IS_SUGGEST_ORDER_SETTLE", true);
                            intent.putExtra("OrderSubmitDtcActivity_SUGGEST_ORDER_CODE", recCode);
                        }
                        startActivity(intent);
                    }

                } else if (data.code == -2) {//库存不足
                    // Shows the short-stock tip; the next successful requestCartList hides it
                    // again.
                    tvStockLackTip.setVisibility(View.VISIBLE);

                    // data.data comes back with a general type, so it is written to JSON and read
                    // back as a typed list of DataBeanInSkuList to reach skuId and stockNum.
                    String json = new Gson().toJson(data.data);
                    List<DtcOrderCreateRespEntity.DataBeanInSkuList> inSkuList = new Gson().fromJson(json, new TypeToken<List<DtcOrderCreateRespEntity.DataBeanInSkuList>>() {
                    }.getType());

                    // Matches each returned sku to cart rows by skuId, treating empty stock or
                    // amount as "0". For example, stockNum "3" against amount "5" sets the row's
                    // flag to "*当前库存不足", while "5" against "5" clears it.
                    for (int i = 0; i < inSkuList.size(); i++) {
                        for (int j = 0; j < cartProList.get(0).cartList.size(); j++) {
                            if (TextUtils.equals(inSkuList.get(i).skuId, cartProList.get(0).cartList.get(j).skuId)) {
                                if (TextUtils.isEmpty(inSkuList.get(i).stockNum)) {
                                    inSkuList.get(i).stockNum = "0";
                                }

                                if (TextUtils.isEmpty(cartProList.get(0).cartList.get(j).amount)) {
                                    cartProList.get(0).cartList.get(j).amount = "0";
                                }

                                if (Double.parseDouble(inSkuList.get(i).stockNum) < Double.parseDouble(cartProList.get(0).cartList.get(j).amount)) {

                                    cartProList.get(0).cartList.get(j).stockFlagFromSettleApi = "*" + "当前库存不足";
                                } else {

                                    cartProList.get(0).cartList.get(j).stockFlagFromSettleApi = "";
                                }
                            }
                        }
                    }
                    // The adapter is refreshed so the row flags appear. The rows and their
                    // selection are not reloaded, so the user can change quantities and try again.
                    shoppingCartAdapter.notifyDataSetChanged();

                    //结算按钮置灰倒计时6秒，结束后恢复可点击
                    countDownTimer = new CountDownTimer(6000, 1000) {
                        // Each tick greys and disables the checkout button and shows the whole
                        // seconds left. For example, 4980 ms gives 4980 / 1000 = 4 and the label
                        // "结算(4S)". A tick under one second restores the button early.
                        public void onTick(long millisUntilFinished) {

                            // The getActivity null check skips work once the fragment is detached,
                            // since ContextCompat.getColor needs a context.
                            if (getActivity() != null) {
                                long secondsLeft = millisUntilFinished / 1000;
                                if (secondsLeft > 0) {
                                    // 灰色
                                    cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                                    cartShoppingSubSumAll.setBackgroundResource(R.drawable.shape_search_outer_gray);
                                    cartShoppingSubSumAll.setEnabled(false);
                                    cartShoppingSubSumAll.setText("结算" + "(" + secondsLeft + "S" + ")");

                                } else {
                                    cartShoppingSubSumAll.setBackgroundResource(R.drawable.common_btn_round_red);
                                    cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                                    cartShoppingSubSumAll.setEnabled(true);
                                    calcPriceTotal();//计算金额
                                }
                            }


                        }

                        // Restores the red, enabled button, and calcPriceTotal puts back the
                        // normal "结算(n)" label and the enabled state that matches the current
                        // selection.
                        public void onFinish() {
                            if (getActivity() != null) {
                                cartShoppingSubSumAll.setBackgroundResource(R.drawable.common_btn_round_red);
                                cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                                cartShoppingSubSumAll.setEnabled(true);

                                calcPriceTotal();//计算金额
                            }
                        }

                    };
                    countDownTimer.start();
                } else if (data.code == 333) {
                    // Code 333 shows a single-button dialog carrying the server message; its
                    // confirm callback does nothing, so the user stays on the cart.
                    UiUtils.showDialogSingleCallBackNewUi(getActivity(), "未满足起送要求", data.message, "继续加购", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {

                        }
                    });

                } else {
                    UiUtils.showCrouton(getActivity(), data.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView. After destruction, cart refresh events are no
        // longer delivered to this instance.
        EventBus.getDefault().unregister(TabShoppingCartFragmentDsd.this);
    }

}
