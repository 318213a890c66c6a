/*
 * Shows the user's shopping cart in a fragment with a cola section, a plat section and an L3
 * section, each with checkboxes, quantity editing, deletion, recommended goods and checkout. Each
 * load starts at requestCartList, which stores the response lists in fields, rebuilds the adapters
 * through showData, re-applies stock flags through doStockInfo and then fetches recommendations.
 * Most row actions therefore end by calling requestCartList again rather than patching rows
 * locally. Totals and button states come from showCommodityCalculation and detailMoney, which
 * rescan the shared lists into the price and count fields. Checkout runs orderConfirm,
 * requestNonce, requestOrderInialData and doNewPayLogic in order, and each step starts the next
 * only on success.
 */
package com.veltanex.leyou_shop.feas.fragment.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSDActivity11;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity11;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToPlatActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductGroupDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.ShoppingRecGoodsGridAdapter;
import com.veltanex.leyou_shop.feas.adapter.shopping_cart.ShoppingCartAdapter;
import com.veltanex.leyou_shop.feas.adapter.shopping_cart.ShoppingCartAdapterNewDsdL3;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.UserMenuPermissionUtil;
import com.veltanex.leyou_shop.feas.dtc_platform.OrderSettlePlatL3Activity;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.event.NumberShoppingCartChangeAmountEvent;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.listener.OnClickAddCloseListenter;
import com.veltanex.leyou_shop.feas.listener.OnItemDeleteClickListener;
import com.veltanex.leyou_shop.feas.listener.OnItemMoneyClickListener;
import com.veltanex.leyou_shop.feas.listener.onFinishListener;
import com.veltanex.leyou_shop.feas.network.bean.NewDsdCartBean;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.AdviceListCartEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CartListEntity;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListL3RespEntity;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.JyddRecmdReasonsRespEntity;
import com.veltanex.leyou_shop.feas.network.response.L3PlatGoodsOrderSettleReqBean;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderSettleL3RespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.pop.JyddRecomendReasonsPop;
import com.veltanex.leyou_shop.feas.tools.AnimBizUtil;
import com.veltanex.leyou_shop.feas.tools.SpacesItemDecoration;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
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

public class TabShoppingCartFragment extends LazyLoadFragment implements OnClickAddCloseListenter, OnItemDeleteClickListener, OnItemMoneyClickListener {
    /**
     * String events compared in onEvent(String): the first constant reloads the cart list without
     * the progress overlay, and the second only re-applies the stored stock flags to the current
     * rows.
     */
    public static final String EVENT_REFRESH_CORT_LIST = "refresh_cart_list";
    public static final String EVENT_REFRESH_CORT_STOCK = "refresh_cart_stock";
    public static final String PRO_COUNT_REFRESH = "refresh_cart";
    /**
     * Intent extra keys that doNewPayLogic uses when it starts the order activity: CART_GOODS
     * carries the parsed settle data, COLA_GOODS and PLAT_GOODS carry the checked line lists, and
     * NONCE carries the nonce from requestNonce.
     */
    public static final String CART_GOODS = "cart_goods";
    public static final String COLA_GOODS = "cola_goods";
    public static final String PLAT_GOODS = "plat_goods";
    public static final String NONCE = "nonce";

    /**
     * Bottom bars: under separate settlement one bar per section, under merged settlement only the
     * SumAll bar. showData and controlBtL3 decide which are visible from mergeSettle and from the
     * list sizes.
     */
    private LinearLayout shoppingCartBottomLayoutCola, shoppingCartBottomLayoutPlat, shoppingCartBottomLayoutSumAll;
    private TextView cartMoneyPlat, cartMoneyCola, cartMoneySumAll;
    private TextView tvPlatformPrice, tvCokePrice;
    private Button cartShoppingSubCola, cartShoppingSubPlat, cartShoppingSubSumAll;
    /**
     * Expandable lists, one per section. Every group is expanded after each adapter swap and group
     * clicks are swallowed, so the sections cannot be collapsed by the user.
     */
    private NoScrollExpanableListView expandShoppingCartCola;
    private NoScrollExpanableListView expandShoppingCartPlat;
    private NoScrollExpanableListView expandShoppingCartSumAll;
    private RecyclerView expandShoppingCartRecommend;
    private TextView tvDetail;
    private ImageView ivDetailDirect, ivSelectAllCola, ivSelectAllPlat;
    private LinearLayout llDetailLayout, llSelectAllCola, llSelectAllPlat, platformPriceLayout, cokePriceLayout, platProQsjLayout;
    private LinearLayout empty_layout;
    private TextView goShopping, qdMoneyText;
    /**
     * Adapters are replaced on each load. The select-all handlers edit the row lists in place and
     * then call notifyDataSetChanged on these fields, so the fields must point at the adapters
     * that wrap the current lists.
     */
    private ShoppingCartAdapter shoppingCartAdapterCola, shoppingCartAdapterPlat;
    private ShoppingCartAdapterNewDsdL3 shoppingCartAdapterL3Plat;
    /**
     * Checked item counts and money per section. showCommodityCalculation resets them and
     * recomputes them from the rows on each call, so they hold valid values only right after that
     * call.
     */
    private int numCola, numPlat, numAll;
    private TextView titleText;
    private RefreshLayout refreshLayout;
    /**
     * Settle data parsed from the requestOrderInialData response. doNewPayLogic passes it under
     * CART_GOODS, so it must be set before that method runs.
     */
    private OrderInfoEntity.OrderInfoData data;
    /**
     * Set by requestNonce on success. The same value is sent in the settle request and again,
     * under NONCE, to the order activity.
     */
    private String nonce;
    private String isContain;

    private double priceCola, pricePlat, priceAll;

    private ShoppingRecGoodsGridAdapter shoppingRecGoodsGridAdapter;
    /**
     * Checkout payloads built by getCheckColaList and getCheckPlatList. They stay null until
     * orderConfirm first runs, which is why requestOrderInialData and doNewPayLogic test them for
     * null.
     */
    private List<ShoppingCartProEvent> colaGoodsList, platGoodsList;
    CartListEntity cartListEntity;
    /**
     * Each load replaces cartProListCola with the response list and resets cartProListPlat to a
     * new empty list. showShopcartDataL3 clears and refills cartProListL3 in place. Every total,
     * select-all and delete path rescans these lists, so the adapters and these fields must share
     * the same list objects.
     */
    List<CartListEntity.CartList> cartProListCola = new ArrayList<>();
    List<CartListEntity.CartList> cartProListPlat = new ArrayList<>();
    List<NewDsdCartBean.CartListL3> cartProListL3 = new ArrayList<>();
    /**
     * Latest under-stock entries from a server response. They are also handed to the
     * StockChangeHelp singleton, and doStockInfo reads them from there.
     */
    private List<AddNumToCodeEntity.Stock> stocks;
    /**
     * Checked-line money written by detailMoney and shown by showPop in the breakdown panel. The
     * detail tap opens the panel only when at least one of them is non-zero.
     */
    private double platformPrice = 0.00;
    private double cokePrice = 0.00;

    /**
     * Mirror the two select-all checkboxes. requestCartList resets both to true because showData
     * checks every row on each load.
     */
    private boolean isColaSelectAll = true;
    private boolean isPlatSelectAll = true;

    /**
     * Id lists built by getIsChoose or getIsChooseAfterL3 and read by requestDeleteCart. Each id
     * is followed by a comma, so checked ids 5 and 7 give "5,7,".
     */
    private String colaProdId = "";
    private String platProdId = "";
    private String groupProdId = "";

    private TextView tvRecmendDesc, tvRecmendDescMergeAll;
    /**
     * First non-empty recommendCode found in the cola rows during a load. requestRecomReason sends
     * it, and doNewPayLogic forwards it to the order activity. A later load that finds no code
     * leaves the earlier value in place.
     */
    private String recommendCode;

    /**
     * Taken from each cart response. True means one combined bottom bar and ALL calculations;
     * false means separate cola and plat bars. Nearly every UI path branches on it.
     */
    private boolean mergeSettle;

    /**
     * First-level menu entries for the user. requestCartList and onFragmentSelected look for the
     * cart entry in it and stop or cover the screen when that entry is missing.
     */
    private List<String> permissionResult;


    @Override
    protected int setContentView() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered guard matters because onCreateView can run again for the same fragment
        // instance when its view is recreated, and EventBus throws when a subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loaded before super.onCreateView, so any code that the superclass triggers already finds
        // a non-null list when it checks permissions.
        permissionResult = UserMenuPermissionUtil.getFirstClassStrList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Loading happens through onFragmentSelected and pull-to-refresh, so the lazy hook has nothing
     * to do.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void init() {
        setActionBarTitle(R.string.title_shopping_cart);

        // Arguments with "shopping" under key "shopping" start a load at once. With no arguments
        // the back button is hidden. With arguments that lack that value nothing is loaded here,
        // and the load waits for onFragmentSelected.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String isContain = bundle.getString("shopping");
            if (TextUtils.equals(isContain, "shopping")) {
                // The request is asynchronous, so its callback runs only after the findViewById
                // calls below have bound the fields that it writes to.
                requestCartList(true);
            }
        } else {
            hideBackActionBar();
        }

        // View binding for the cola section, followed by the plat, combined and detail-panel
        // views. Network callbacks write to these fields without null checks, so the binding must
        // finish before any response arrives.
        expandShoppingCartCola = rootView.findViewById(R.id.expand_shopping_cart_cola);
        cartMoneyCola = rootView.findViewById(R.id.cart_money_cola);
        titleText = rootView.findViewById(R.id.tv_title);
        cartShoppingSubCola = rootView.findViewById(R.id.cart_shopp_sub_cola);
        llSelectAllCola = rootView.findViewById(R.id.ll_select_all_cola);
        ivSelectAllCola = rootView.findViewById(R.id.cat_checkbox_cola);
        shoppingCartBottomLayoutCola = rootView.findViewById(R.id.shopping_cart_bottom_layout_cola);

        expandShoppingCartPlat = rootView.findViewById(R.id.expand_shopping_cart_plat);
        cartMoneyPlat = rootView.findViewById(R.id.cart_money_plat);
        cartShoppingSubPlat = rootView.findViewById(R.id.cart_shopp_sub_plat);
        llSelectAllPlat = rootView.findViewById(R.id.ll_select_all_plat);
        ivSelectAllPlat = rootView.findViewById(R.id.cat_checkbox_plat);
        shoppingCartBottomLayoutPlat = rootView.findViewById(R.id.shopping_cart_bottom_layout_plat);

        cartMoneySumAll = rootView.findViewById(R.id.cart_money_sum_all);
        cartShoppingSubSumAll = rootView.findViewById(R.id.cart_shopp_sub_sum_all);
        tvDetail = rootView.findViewById(R.id.tv_detail);
        ivDetailDirect = rootView.findViewById(R.id.iv_arrow);
        llDetailLayout = rootView.findViewById(R.id.ll_detail_layout);
        shoppingCartBottomLayoutSumAll = rootView.findViewById(R.id.shopping_cart_bottom_layout_sum_all);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        platformPriceLayout = rootView.findViewById(R.id.platform_price_layout);
        cokePriceLayout = rootView.findViewById(R.id.coke_price_layout);
        tvPlatformPrice = rootView.findViewById(R.id.tv_platform_price);
        tvCokePrice = rootView.findViewById(R.id.tv_coke_price);
        empty_layout = rootView.findViewById(R.id.empty_layout);
        goShopping = rootView.findViewById(R.id.go_shopping);
        qdMoneyText = rootView.findViewById(R.id.qd_money_text);
        platProQsjLayout = rootView.findViewById(R.id.plat_pro_qsj_layout);

        //推荐商品
        expandShoppingCartRecommend = rootView.findViewById(R.id.expand_shopping_cart_recommend);

        //描述
        tvRecmendDesc = rootView.findViewById(R.id.tv_recomend_desc);
        tvRecmendDescMergeAll = rootView.findViewById(R.id.tv_recomend_desc_merge_all);


        // Recommendations show in a two-column grid. The decoration count check stops a second
        // 16-unit spacing from stacking up when init runs again on the same RecyclerView.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        expandShoppingCartRecommend.setLayoutManager(linearLayoutManager);
        if (expandShoppingCartRecommend.getItemDecorationCount() == 0) {
            expandShoppingCartRecommend.addItemDecoration(new SpacesItemDecoration(16));
        }
        shoppingRecGoodsGridAdapter = new ShoppingRecGoodsGridAdapter();
        expandShoppingCartRecommend.setAdapter(shoppingRecGoodsGridAdapter);

        // Both section bars start hidden. showData or controlBtL3 reveals them once the list sizes
        // and mergeSettle are known.
        shoppingCartBottomLayoutCola.setVisibility(View.GONE);
        shoppingCartBottomLayoutPlat.setVisibility(View.GONE);
        // Each view gets a fresh instance of the inner OnClickListener, and all of them dispatch
        // on the view id.
        cartShoppingSubCola.setOnClickListener(new OnClickListener());
        cartShoppingSubPlat.setOnClickListener(new OnClickListener());
        llSelectAllCola.setOnClickListener(new OnClickListener());
        llSelectAllPlat.setOnClickListener(new OnClickListener());
        cartShoppingSubSumAll.setOnClickListener(new OnClickListener());
        tvDetail.setOnClickListener(new OnClickListener());
        goShopping.setOnClickListener(new OnClickListener());
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setEnableLoadMore(false);
        llDetailLayout.setOnClickListener(new OnClickListener());

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner is told to close after 500 ms, whatever the network result. The
                // reload then runs with the progress overlay shown.
                refreshlayout.finishRefresh(500);
                requestCartList(true);
            }
        });
    }

    /**
     * String events from the default bus. Other strings are ignored. The list event reloads
     * without the overlay; the stock event only re-applies the flags already held in
     * StockChangeHelp.
     */
    @Subscribe
    public void onEvent(String data) {
        if (data.equals(EVENT_REFRESH_CORT_LIST)) {
            requestCartList(false);
        } else if (data.equals(EVENT_REFRESH_CORT_STOCK)) {
            doStockInfo();
        }
    }

    /**
     * Settle responses that carry stock data. The entity is turned into JSON and read back as a
     * StockEntity to get the typed list. The list is then stored both in the field and in
     * StockChangeHelp, the message is shown, and doStockInfo flags the matching cola rows.
     */
    @Subscribe
    public void onEvent(FanXingEntity entity) {
        String entity1 = new Gson().toJson(entity);
        StockEntity stockEntity = new Gson().fromJson(entity1, new TypeToken<StockEntity>() {
        }.getType());
        stocks = stockEntity.data;
        UiUtils.showCrouton(mContext, entity.message);
        StockChangeHelp.getInstance().setStockResult(stocks);
        doStockInfo();
    }

    /**
     * Handles the action-bar delete icon. controlBtL3 and showData show that icon only while the
     * cart has groups. DSS users get a confirm dialog that deletes the checked cola and L3 rows
     * together. Other users must first have at least one checked row, as reported by getIsChoose.
     */
    @Override
    public void actionBarImgGoPressed() {
        if (AppContext.getInstance().getIsDss()) {//如果是dss
            UiUtils.showDialogTwoBtnCallBack(getActivity(), "", getString(R.string.delete_order_del_message), getString(R.string.btn_sure), getString(R.string.btn_cancel), new UiUtils.UiUtilsTwoBtnCallback() {
                @Override
                public void rightClickListener() {
                    // Collect the checked cola rows. A GROUP row is identified by its groupId and
                    // any other row by its id.
                    List<String> shoppingCartIdsCola = new ArrayList<>();
                    for (int j = 0; j < cartProListCola.size(); j++) {
                        for (int k = 0; k < cartProListCola.get(j).cartList.size(); k++) {
                            if (cartProListCola.get(j).cartList.get(k).isCheck()) {
                                if (!TextUtils.equals(cartProListCola.get(j).cartList.get(k).productType, "GROUP")) {
                                    //商品
                                    shoppingCartIdsCola.add(cartProListCola.get(j).cartList.get(k).id);
                                } else {
                                    //组合购
                                    shoppingCartIdsCola.add(cartProListCola.get(j).cartList.get(k).groupId);
                                }

                            }
                        }
                    }
                    // L3 rows are judged by isSelect rather than isCheck and are identified by
                    // shoppingCartId.
                    List<String> shoppingCartIdsL3 = new ArrayList<>();
                    for (int j = 0; j < cartProListL3.size(); j++) {
                        for (int k = 0; k < cartProListL3.get(j).cartList.size(); k++) {
                            if (cartProListL3.get(j).cartList.get(k).isSelect) {
                                shoppingCartIdsL3.add(cartProListL3.get(j).cartList.get(k).shoppingCartId);
                            }
                        }
                    }
                    // Ids are joined with commas and no trailing comma, so 12 and 34 give "12,34".
                    // An empty list gives an empty string, and requestDelDtcAndL3 leaves that
                    // parameter out of the request.
                    StringBuilder shoppingCartIdsColaString = new StringBuilder();
                    if (shoppingCartIdsCola.size() != 0) {
                        for (int i = 0; i < shoppingCartIdsCola.size(); i++) {
                            shoppingCartIdsColaString.append(shoppingCartIdsCola.get(i));
                            if (i != shoppingCartIdsCola.size() - 1) {
                                shoppingCartIdsColaString.append(",");
                            }
                        }
                    }
                    StringBuilder shoppingCartIdsL3String = new StringBuilder();
                    if (shoppingCartIdsL3.size() != 0) {
                        for (int i = 0; i < shoppingCartIdsL3.size(); i++) {
                            shoppingCartIdsL3String.append(shoppingCartIdsL3.get(i));
                            if (i != shoppingCartIdsL3.size() - 1) {
                                shoppingCartIdsL3String.append(",");
                            }
                        }
                    }
                    // Nothing checked in either list: a notice is shown and no request is sent.
                    if (shoppingCartIdsL3.size() == 0 && shoppingCartIdsCola.size() == 0) {
                        UiUtils.showCrouton(getActivity(), "未有选中商品");
                        return;
                    }
                    // requestDelDtcAndL3 sends first. getIsChooseAfterL3 then refills colaProdId
                    // and groupProdId from the same checked rows, and requestDeleteCart reads them
                    // at the moment it is called, so this call order decides which ids the second
                    // request carries. Both requests reload the cart on success.
                    requestDelDtcAndL3(shoppingCartIdsColaString.toString(), shoppingCartIdsL3String.toString());


                    getIsChooseAfterL3();

                    requestDeleteCart("", colaProdId, groupProdId);
                }

                @Override
                public void leftClickListener() {

                }
            });
        } else if (cartProListCola.size() > 0 || cartProListPlat.size() > 0) {
            // getIsChoose also fills colaProdId, platProdId and groupProdId. The confirm callback
            // reads those fields later, so it deletes whatever ids they hold at the moment the
            // user confirms.
            if (!TextUtils.isEmpty(getIsChoose())) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "", getString(R.string.delete_order_del_message), getString(R.string.btn_sure), getString(R.string.btn_cancel), new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        requestDeleteCart(colaProdId, platProdId, groupProdId);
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

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Nothing is done until the view exists. autoRefresh fires the OnRefreshListener set in
        // init, which reloads the cart, and the white cover hides the content when the cart
        // permission entry is missing.
        if (rootView == null) return;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        if (!permissionResult.contains("购物车")) {
            rootView.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume, setUserVisibleHint and onViewStateRestored all lead here. Each one needs the
        // view to exist and the fragment to be visible to the user and resumed, so a hidden page
        // in a pager does not reload.
        if (getUserVisibleHint()) {
            if (rootView == null) return;
            onFragmentSelected();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a page becoming visible while the fragment is already resumed, where onResume
        // does not fire again.
        if (isVisibleToUser && isResumed()) {
            if (rootView == null) return;
            onFragmentSelected();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Covers a view rebuilt from saved state while already on screen, so the restored page
        // still reloads its data.
        if (isVisible() && isResumed() && getUserVisibleHint()) {
            onFragmentSelected();
        }
    }

    /**
     * 请求购物车列表
     */
    private void requestCartList(final boolean isShow) {
        // Without the cart permission entry nothing is requested, and the lists and views keep
        // their previous contents.
        if(!permissionResult.contains("购物车")){
            return;
        }
        // isShow only controls the progress overlay. Callers that refresh in the background pass
        // false to reload without it.
        setProgressShown(isShow);

        // The user role and the stored catering flag, which defaults to an empty string, go to the
        // server with the cart request.
        Map<String, String> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        params.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiQueryCartList.class).getCall(params).enqueue(new MyRetrfitCallback<CartListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CartListEntity cartListEntity) {
                setProgressShown(false);

                // The cola list comes straight from the response and the plat list is reset to
                // empty, so plat rows from an earlier load disappear. mergeSettle is refreshed
                // before showData because showData branches on it.
                TabShoppingCartFragment.this.cartListEntity = cartListEntity;

                cartProListPlat = new ArrayList();
                cartProListCola = cartListEntity.data.colaCartList;
                mergeSettle = cartListEntity.data.mergeSettle;


                // showData rebuilds the adapters and checks every row. doStockInfo then re-applies
                // the stored stock flags to the new rows, which it could not do before showData
                // had built them.
                showData();
                doStockInfo();

                // The select-all states are set to match the all-checked rows that showData has
                // just produced.
                isColaSelectAll = true;
                isPlatSelectAll = true;
                ivSelectAllCola.setImageResource(R.drawable.iv_checkbox_checked);
                ivSelectAllPlat.setImageResource(R.drawable.iv_checkbox_checked);

                // Recommendations load after the cart lists are set, because their callback
                // decides from those lists whether the empty-cart layout shows.
                requestCartRecommend();


                //是否有采购建议
                boolean jyddShow = false;
                // Find the first cola row with a recommendCode, scanning groups and then rows. The
                // labeled break leaves both loops at the first hit, so if rows 2 and 5 both carry
                // codes, only the code of row 2 is kept.
                if (cartProListCola != null && cartProListCola.size() > 0) {
                    lp1:
                    for (int j = 0; j < cartProListCola.size(); j++) {
                        for (int k = 0; k < cartProListCola.get(j).cartList.size(); k++) {
                            if (!TextUtils.isEmpty(cartProListCola.get(j).cartList.get(k).recommendCode)) {
                                recommendCode = cartProListCola.get(j).cartList.get(k).recommendCode;
                                jyddShow = true;
                                break lp1;
                            }
                        }
                    }
                }
                // The reason link appears on the combined-bar label under merged settlement and on
                // the section label otherwise. Only the label for the current mode is changed, so
                // the other one keeps its last visibility.
                if (mergeSettle) {//合并结算
                    if (jyddShow) {
                        tvRecmendDescMergeAll.setVisibility(View.VISIBLE);
                        tvRecmendDescMergeAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestRecomReason();
                            }
                        });

                    } else {
                        tvRecmendDescMergeAll.setVisibility(View.GONE);
                    }
                } else {
                    if (jyddShow) {
                        tvRecmendDesc.setVisibility(View.VISIBLE);
                        tvRecmendDesc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestRecomReason();
                            }
                        });

                    } else {
                        tvRecmendDesc.setVisibility(View.GONE);
                    }
                }


            }

            @Override
            public void onApiOrHttpFailure(String error) {
                // On failure the previous lists, adapters and totals stay as they were, and only
                // the error is shown.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, error);
            }
        });
    }

    /**
     * 请求采购建议的原因
     */
    private void requestRecomReason() {
        // Asks for the reasons behind recommendCode and shows them in a popup at the activity's
        // container view, with no offset. A non-zero code shows the server message, and an empty
        // or null list shows a no-data notice instead of an empty popup.
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("recommendCode", recommendCode);

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiYjddRecmdReason.class).getCall(params).enqueue(new MyCleanRetrfitCallback<JyddRecmdReasonsRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(JyddRecmdReasonsRespEntity jyddRecmdReasonsRespEntity) {
                setProgressShown(false);
                if (jyddRecmdReasonsRespEntity.code != 0) {
                    UiUtils.showCrouton(getActivity(), jyddRecmdReasonsRespEntity.message);
                    return;
                }
                if (jyddRecmdReasonsRespEntity.data == null || jyddRecmdReasonsRespEntity.data.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "暂无数据");
                    return;
                }

                JyddRecomendReasonsPop pop = new JyddRecomendReasonsPop(getActivity(), jyddRecmdReasonsRespEntity.data);
                pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, error);
            }
        });
    }

    /**
     * Bottom-bar and delete-icon logic for the L3 layout. The choices are the same as in showData,
     * but cartProListL3 is counted instead of cartProListPlat. The first visibility calls in each
     * branch are defaults that the size checks then overwrite. The method ends by recomputing the
     * L3 total and the plat button.
     */
    private void controlBtL3() {
        if (mergeSettle) {
            shoppingCartBottomLayoutSumAll.setVisibility(View.VISIBLE);
            shoppingCartBottomLayoutCola.setVisibility(View.GONE);
            shoppingCartBottomLayoutPlat.setVisibility(View.GONE);

            //只要有一件商品就显示
            if ((cartProListL3.size() + cartProListCola.size()) > 0) {
                shoppingCartBottomLayoutSumAll.setVisibility(View.VISIBLE);
            } else {
                shoppingCartBottomLayoutSumAll.setVisibility(View.GONE);
            }
        } else {
            shoppingCartBottomLayoutSumAll.setVisibility(View.GONE);
            shoppingCartBottomLayoutCola.setVisibility(View.VISIBLE);
            shoppingCartBottomLayoutPlat.setVisibility(View.VISIBLE);

            if (cartProListCola.size() == 0) {
                shoppingCartBottomLayoutCola.setVisibility(View.GONE);
            } else {
                shoppingCartBottomLayoutCola.setVisibility(View.VISIBLE);
            }

            if (cartProListL3.size() == 0) {
                shoppingCartBottomLayoutPlat.setVisibility(View.GONE);
            } else {
                shoppingCartBottomLayoutPlat.setVisibility(View.VISIBLE);
            }
        }

        // The delete icon shows only while some group exists, because actionBarImgGoPressed works
        // on the checked rows inside those groups.
        if ((cartProListL3.size() + cartProListCola.size()) > 0) {
            setActionBarRightImg(R.drawable.shanchu);
        } else {
            setActionBarRightImgHide();
        }

        calcPriceTotalL3();
    }

    /**
     * Rebuilds only the cola adapter. It checks every cola row and wires the same row listeners
     * and quantity dialog as showData, but it leaves the plat adapter and the bottom-bar
     * visibility as they were.
     */
    private void showColaData() {
        for (int j = 0; j < cartProListCola.size(); j++) {
            for (int k = 0; k < cartProListCola.get(j).cartList.size(); k++) {
                int num = Integer.parseInt(cartProListCola.get(j).cartList.get(k).num);
            }
        }

        // Every cola row starts checked, which matches the select-all flag that requestCartList
        // sets to true.
        for (int j = 0; j < cartProListCola.size(); j++) {
            for (int k = 0; k < cartProListCola.get(j).cartList.size(); k++) {
                cartProListCola.get(j).cartList.get(k).setCheck(true);
            }
        }

        shoppingCartAdapterCola = new ShoppingCartAdapter(getActivity(), cartProListCola, "COLA");
        expandShoppingCartCola.setAdapter(shoppingCartAdapterCola);

        // Expand every group, and swallow group clicks by returning true so that the groups stay
        // open.
        for (int i = 0; i < cartProListCola.size(); i++) {
            expandShoppingCartCola.expandGroup(i);
        }
        expandShoppingCartCola.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // The fragment handles this adapter's quantity buttons, row deletes and checkbox taps
        // through the three interfaces it implements.
        shoppingCartAdapterCola.setOnClickAddCloseListener(this);
        shoppingCartAdapterCola.setOnItemDeleteClickListener(this);
        shoppingCartAdapterCola.setOnItemMoneyClickListener(this);

        if (mergeSettle) {
            showCommodityCalculation("ALL");
        } else {
            showCommodityCalculation("COLA");
            showCommodityCalculation("PLAT");
        }

//编辑商品数量
        ShoppingCartAdapter.OnNumClick onNumClick = new ShoppingCartAdapter.OnNumClick() {

            @Override
            public void onClick(int changePosition, String changeNum, final ProductListEntity.ProductList productList) {
                UiUtils.showChangeProductNumDialog(getActivity(), changeNum, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String content, int changePosition) {
                        // The confirmed text must be at least 1. Integer.valueOf throws on text
                        // that is not a whole number, so the dialog must supply digits only.
                        if (TextUtils.isEmpty(content) || Integer.valueOf(content) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }

                        // Catering users, with IsCater "1", skip the minimum. Everyone else needs
                        // at least minNum, which is taken as 1 when empty; with minNum "6",
                        // entering 4 shows a notice and sends nothing.
                        if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                            int minNum = TextUtils.isEmpty(productList.minNum) ? 1 : Integer.parseInt(productList.minNum);
                            if (Integer.parseInt(content) < minNum) {
                                UiUtils.showCrouton(getActivity(), "最少购买" + productList.minNum + "件哦");
                                return;
                            }
                        }
                        // The new absolute quantity goes to requestAddCart together with the old
                        // quantity and the position. No image is passed, so no add animation plays
                        // for a typed quantity.
                        requestAddCart(productList.proId, content, productList.isCola, productList, changeNum, changePosition, productList.groupId, null);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
            }
        };
        shoppingCartAdapterCola.setOnNumClick(onNumClick);

        // The checked set may have changed, so the plat order tip is re-evaluated.
        controlPlatOrderTip();
    }

    /**
     * 展示商品
     *
     * @param list
     */
    private void showShopcartDataL3(List<DsdCartListL3RespEntity.DataBeanContainsDtcAndL3Plat.CblDataBean> list) {
        // The list is cleared instead of replaced, so the adapter and every scan keep sharing one
        // list object. Each server entry becomes one group built from its goods list and name. A
        // null or empty input hides the L3 section but still installs an empty adapter.
        cartProListL3.clear();
        if (list != null && list.size() != 0) {
            expandShoppingCartPlat.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                NewDsdCartBean.CartListL3 bean = new NewDsdCartBean.CartListL3(list.get(i).goodsItemList, list.get(i).goodsName);
                cartProListL3.add(bean);
            }
        } else {
            expandShoppingCartPlat.setVisibility(View.GONE);
        }
        // A new adapter is made on each call. Once shoppingCartAdapterL3Plat is non-null, the plat
        // select-all button also toggles the L3 rows.
        shoppingCartAdapterL3Plat = new ShoppingCartAdapterNewDsdL3(getActivity(), cartProListL3);
        expandShoppingCartPlat.setAdapter(shoppingCartAdapterL3Plat);

        for (int i = 0; i < cartProListL3.size(); i++) {
            expandShoppingCartPlat.expandGroup(i);
        }
        expandShoppingCartPlat.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });


        shoppingCartAdapterL3Plat.notifyDataSetChanged();
        // Row actions for L3 items. A checkbox tap changes only local state. A count change goes
        // to the server, and on success the whole cart reloads and event_refresh_count is posted
        // so that listeners elsewhere can update the cart count.
        shoppingCartAdapterL3Plat.setOnItemActionListener(new ShoppingCartAdapterNewDsdL3.onItemAction() {
            @Override
            public void onItemCheck(int posGroup, int posChild) {

                // Flip isSelect locally with no server call, then recompute the L3 total and the
                // plat select-all icon from the new state.
                if (cartProListL3.get(posGroup).cartList.get(posChild).isSelect) {
                    cartProListL3.get(posGroup).cartList.get(posChild).isSelect = false;
                } else {
                    cartProListL3.get(posGroup).cartList.get(posChild).isSelect = true;
                }
                shoppingCartAdapterL3Plat.notifyDataSetChanged();

                calcPriceTotalL3();

                controlIconSelectAll("PLAT");
            }

            @Override
            public void onItemCountAdd(int pos, int posChild) {
                setProgressShown(true);
                // The computed total, not the step, is sent: a buyCount of "3" is sent as "4". The
                // overlay shown here is hidden either by onAddFail or by the reload's own
                // callback.
                String buyCount = String.valueOf(Integer.parseInt(cartProListL3.get(pos).cartList.get(posChild).buyCount) + 1);
                NewDsdGoodsListRespEntity.DataBean dataBean = new NewDsdGoodsListRespEntity.DataBean();
                dataBean.skuId = cartProListL3.get(pos).cartList.get(posChild).goodsId;
                dataBean.skuName = cartProListL3.get(pos).cartList.get(posChild).spuName;
                dataBean.skuImage = cartProListL3.get(pos).cartList.get(posChild).image;
                BizUtil.changeCartDSDL3(getActivity(), dataBean, buyCount, new BizUtil.DsdShopcartAddCallback() {
                    @Override
                    public void onAddSuccess() {
                        requestCartList(false);
                        //通知主页更新购物车中商品数量
                        EventBus.getDefault().post("event_refresh_count");
                    }

                    @Override
                    public void onAddFail() {
                        setProgressShown(false);
                    }
                });
            }

            @Override
            public void onItemCountMinus(int pos, int posChild) {
                // Subtract first and refuse a result of "0", so a count of 1 cannot drop to
                // nothing; removing a row goes through onItemDel instead.
                String buyCount = String.valueOf(Integer.parseInt(cartProListL3.get(pos).cartList.get(posChild).buyCount) - 1);
                if (TextUtils.equals(buyCount, "0")) {
                    UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                    return;
                }
                NewDsdGoodsListRespEntity.DataBean dataBean = new NewDsdGoodsListRespEntity.DataBean();
                dataBean.skuId = cartProListL3.get(pos).cartList.get(posChild).goodsId;
                dataBean.skuName = cartProListL3.get(pos).cartList.get(posChild).spuName;
                dataBean.skuImage = cartProListL3.get(pos).cartList.get(posChild).image;
                BizUtil.changeCartDSDL3(getActivity(), dataBean, buyCount, new BizUtil.DsdShopcartAddCallback() {
                    @Override
                    public void onAddSuccess() {
                        requestCartList(false);
                        //通知主页更新购物车中商品数量
                        EventBus.getDefault().post("event_refresh_count");
                    }

                    @Override
                    public void onAddFail() {
                        setProgressShown(false);
                    }
                });
            }

            @Override
            public void onItemCountEdit(final int pos, final int posChild) {
                // The dialog starts at the current buyCount. Any confirmed value of 1 or more is
                // sent as the new count, and no minNum rule applies here.
                UiUtils.showChangeProductNumDialog(getActivity(), cartProListL3.get(pos).cartList.get(posChild).buyCount, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String content, int changePosition) {
                        if (TextUtils.isEmpty(content) || Integer.valueOf(content) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }

                        NewDsdGoodsListRespEntity.DataBean dataBean = new NewDsdGoodsListRespEntity.DataBean();
                        dataBean.skuId = cartProListL3.get(pos).cartList.get(posChild).goodsId;
                        dataBean.skuName = cartProListL3.get(pos).cartList.get(posChild).spuName;
                        dataBean.skuImage = cartProListL3.get(pos).cartList.get(posChild).image;
                        BizUtil.changeCartDSDL3(getActivity(), dataBean, content, new BizUtil.DsdShopcartAddCallback() {
                            @Override
                            public void onAddSuccess() {
                                requestCartList(false);
                                //通知主页更新购物车中商品数量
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
            public void onItemDel(final int pos, final int posChild) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认", "确认删除吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        // The row is looked up when the user confirms, so pos and posChild must
                        // still point at the same row at that moment. Only the L3 id is sent; the
                        // DTC ids stay empty.
                        String shoppingCartId = cartProListL3.get(pos).cartList.get(posChild).shoppingCartId;
                        requestDelDtcAndL3("", shoppingCartId + "");
                    }

                    @Override
                    public void leftClickListener() {
                    }
                });
            }
        });
    }

    /**
     * 请求删除DTC购物车和L3订单商品
     *
     * @param skuIds            DTC
     * @param shoppingCartIds   L3
     */
    private void requestDelDtcAndL3(String skuIds, String shoppingCartIds) {
        // One delete call carries both kinds of ids, leaves out any empty parameter and always
        // includes the customer number. A non-zero code shows the server message without
        // reloading.
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        if (!TextUtils.isEmpty(skuIds)) {
            params.put("skuIds", skuIds);
        }
        if (!TextUtils.isEmpty(shoppingCartIds)) {
            params.put("shoppingCartId", shoppingCartIds);
        }

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdCartDelL3.class).getCall(params).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                setProgressShown(false);
                if (baseEntity.code != 0) {
                    UiUtils.showCrouton(getActivity(), baseEntity.message);
                    return;
                }
                requestCartList(true);  //删除成功后，刷新购物车列表
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), error);
            }
        });
    }

    /**
     * 计算并显示L3合计金额
     */
    private void calcPriceTotalL3() {
        double totalPrice = 0;
        int totalQty = 0;  //商品总件数
        // Sums nowPrice times buyCount over the selected L3 rows using CalcUtils, and adds
        // buyCount alone into totalQty. Rows at 2.50 x 4 and 10 x 1 give a total of 20.0 and a
        // count of 5. A price or count that does not parse throws NumberFormatException.
        for (int i = 0; i < cartProListL3.size(); i++) {
            for (int j = 0; j < cartProListL3.get(i).cartList.size(); j++) {
                if (cartProListL3.get(i).cartList.get(j).isSelect) {

                    double ss = CalcUtils.multiply(Double.parseDouble(cartProListL3.get(i).cartList.get(j).nowPrice), Double.parseDouble(cartProListL3.get(i).cartList.get(j).buyCount));
                    totalPrice = CalcUtils.add(ss, totalPrice);

                    totalQty +=  Integer.parseInt(cartProListL3.get(i).cartList.get(j).buyCount);
                }
            }
        }

        // cartMoneyPlat is shared with the non-L3 plat calculation in showCommodityCalculation, so
        // whichever of the two runs last decides what is shown.
        PriceTool.scaleFormatSign(String.valueOf(totalPrice), cartMoneyPlat);

        //按钮置灰
        if (totalQty == 0) {
            // With no selected pieces the plat checkout button is greyed and disabled. Otherwise
            // it is red and enabled. Its label always carries the piece count, for example 5.
            cartShoppingSubPlat.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
            cartShoppingSubPlat.setBackgroundResource(R.drawable.shape_search_outer_gray);
            cartShoppingSubPlat.setEnabled(false);
        } else {
            cartShoppingSubPlat.setBackgroundResource(R.drawable.common_btn_round_red);
            cartShoppingSubPlat.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
            cartShoppingSubPlat.setEnabled(true);
        }
        cartShoppingSubPlat.setText("结算(" + totalQty + ")");
    }

    /**
     * 请求采购建议商品
     */
    private void requestCartRecommend() {
        // Asks for recommendations with modelType "1". The grid is updated only when the list is
        // non-empty, so an earlier grid stays on screen otherwise.
        setProgressShown(false);
        Map<String, String> params = new HashMap<>();
        params.put("modelType", "1");

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRequestAdviceCart.class).getCall(params).enqueue(new MyRetrfitCallback<AdviceListCartEntity>(getActivity()) {
            @Override
            public void onApiSuccess(AdviceListCartEntity adviceListCartEntity) {
                setProgressShown(false);

                if (adviceListCartEntity.data != null && adviceListCartEntity.data.list != null && adviceListCartEntity.data.list.size() > 0) {
                    showRecommendData(adviceListCartEntity);
                }

                //如果购物车里都没有商品的话
                if (AppContext.getInstance().getIsDss()) {
                    // DSS users are judged on the cola and L3 lists, other users on the cola and
                    // plat lists. The empty-cart layout shows only when both lists that are
                    // counted are null or empty.
                    if ((cartProListL3 != null && cartProListL3.size() != 0) || (cartProListCola != null && cartProListCola.size() != 0)) {
                        empty_layout.setVisibility(View.GONE);
                    } else {
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if ((cartProListPlat != null && cartProListPlat.size() != 0) || (cartProListCola != null && cartProListCola.size() != 0)) {
                        empty_layout.setVisibility(View.GONE);
                    } else {
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                // A failure applies the same empty-layout rule before showing the error, so a
                // failed recommendation call still reveals an empty cart.
                if (AppContext.getInstance().getIsDss()) {
                    if ((cartProListL3 != null && cartProListL3.size() != 0) || (cartProListCola != null && cartProListCola.size() != 0)) {
                        empty_layout.setVisibility(View.GONE);
                    } else {
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if ((cartProListPlat != null && cartProListPlat.size() != 0) || (cartProListCola != null && cartProListCola.size() != 0)) {
                        empty_layout.setVisibility(View.GONE);
                    } else {
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                }
                setProgressShown(false);
                UiUtils.showCrouton(mContext, error);
            }
        });
    }

    private void showRecommendData(AdviceListCartEntity adviceListCartEntity) {
        // Shows the recommendation title and replaces the grid data. Both listeners are set again
        // on each call and replace the earlier ones.
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(adviceListCartEntity.data.name);

        shoppingRecGoodsGridAdapter.replaceData(adviceListCartEntity.data.list);
        shoppingRecGoodsGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A fast double tap is dropped so the detail screen opens once. It receives the
                // brand id, group id and group name of the tapped entry.
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                AdviceListCartEntity.AdviceCartData.AdviceListCart adviceListCart = (AdviceListCartEntity.AdviceCartData.AdviceListCart) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ProductGroupDetailActivity.class);
                intent.putExtra("brand_id", adviceListCart.groupBrandId);
                intent.putExtra("group_id", adviceListCart.id);
                intent.putExtra("brand_nam", adviceListCart.groupName);
                UiUtils.startActivity(getActivity(), intent);
            }
        });

        shoppingRecGoodsGridAdapter.setOnAddShopcartActionListener(new ShoppingRecGoodsGridAdapter.AddShopCartActionListener() {
            @Override
            public void onAdd(final AdviceListCartEntity.AdviceCartData.AdviceListCart adviceListCart, int position, ImageView ivProductImage) {
                // Users whose registration step is "0" get the platform notice instead of an add
                // request.
                if (TextUtils.equals("0", BizUtil.jugdeNewUserRegistStep(getActivity()))) {
                    UiUtils.showDialogSingleCallBack(getActivity(), getActivity().getString(R.string.plat_tip), "确定", null);
                    return;
                }
                setProgressShown(true);
                //加入购物车
                BizUtil.changeCart(getActivity(), adviceListCart.goodsSource, adviceListCart.groupName, "", "", "", (Integer.parseInt(adviceListCart.cartNum) + 1) + "", "", "", adviceListCart.cartNum, 1, adviceListCart.id, "CART", null, new BizCallbackAddCar() {
                    @Override
                    public void onSuccess(String result) {
                        setProgressShown(false);
                        requestCartList(true);
                        if (mergeSettle) {
                            showCommodityCalculation("ALL");
                        } else {
                            showCommodityCalculation("COLA");
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, result);
                    }

                    @Override
                    public void onUnderStock(AddNumToCodeEntity entity) {
                        // A stock shortfall is saved in StockChangeHelp and applied to the
                        // matching cola rows by doStockInfo.
                        UiUtils.showCrouton(mContext, entity.message);
                        setProgressShown(false);
                        stocks = entity.data;
                        StockChangeHelp.getInstance().setStockResult(stocks);
                        UiUtils.showCrouton(mContext, entity.message);
                        doStockInfo();
                    }
                });
            }
        });

    }

    /**
     * 请求添加加入购物车
     *
     * @param proId
     * @param num
     * @param isCola
     * @param productList
     * @param changeAmount
     * @param groupId
     */
    private void requestAddCart(final String proId, final String num, final String isCola, final ProductListEntity.ProductList productList, final String changeNumber, final int changeAmount, final String groupId, ImageView ivProductImage) {
        // An empty quantity returns before any overlay or request. When an image view is given,
        // the add animation starts alongside the request and does not wait for it.
        if (TextUtils.isEmpty(num)) {
            return;
        }
        setProgressShown(true);
        if (ivProductImage != null) {
            AnimBizUtil.playAddShopcartAnim(getActivity(), productList.picture, ivProductImage, new onFinishListener() {
                @Override
                public void onFinish() {
                }
            });
        }
        // num is the new absolute quantity, changeNumber the old one and changeAmount the step.
        // All three go to BizUtil.changeCart together with the product's details.
        BizUtil.changeCart(getActivity(), productList.goodsSource, productList.goodsName, productList.price, productList.picture, proId, num, productList.spec, isCola, changeNumber, changeAmount, groupId, null, productList.recommendCode, new BizCallbackAddCar() {
            @Override
            public void onSuccess(String result) {
                setProgressShown(false);
                productList.num = num;
                // Catering users skip the stock bookkeeping. For cola or plat products the stored
                // shortfall is dropped and the row marked in stock. For other products the row is
                // flagged when inventory is below the new quantity, for example 5 against 8;
                // otherwise a NumberShoppingCartChangeAmountEvent carrying changeAmount is posted.
                // An empty inventory or quantity counts as 0.
                if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                    if (TextUtils.equals(productList.isCola, "1") || TextUtils.equals(productList.isPlat, "1")) {
                        StockChangeHelp.getInstance().removeResult(productList.proId);
                        productList.isInventory = "0";
                        doStockInfo();
                    } else {
                        int inventory = Integer.parseInt(TextUtils.isEmpty(productList.inventory) ? "0" : productList.inventory);
                        int cartNum = Integer.parseInt(TextUtils.isEmpty(productList.num) ? "0" : productList.num);
                        if (inventory < cartNum) {
                            productList.isInventory = "1";
                        } else {
                            productList.isInventory = "0";
                            EventBus.getDefault().post(new NumberShoppingCartChangeAmountEvent(changeAmount));
                        }
                    }
                }
                // The reload is asynchronous, so the tip and totals below are computed from the
                // current lists, and the reload replaces them when it returns.
                requestCartList(true);
                controlPlatOrderTip();
                if (mergeSettle) {//合并结算
                    showCommodityCalculation("ALL");
                } else {//分开结算
                    // Under separate settlement only the product's own section is recalculated:
                    // isCola "1" means cola, and anything else means plat.
                    if (TextUtils.equals(productList.isCola, "1")) {
                        showCommodityCalculation("COLA");
                    } else {
                        showCommodityCalculation("PLAT");
                    }
                }
            }

            @Override
            public void onFail(String result) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, result);
            }

            @Override
            public void onUnderStock(AddNumToCodeEntity entity) {
                // Shortfall entries replace the stored stock result, and the matching cola rows
                // are then flagged through doStockInfo.
                setProgressShown(false);
                stocks = entity.data;
                StockChangeHelp.getInstance().setStockResult(stocks);
                UiUtils.showCrouton(mContext, entity.message);
                doStockInfo();
            }
        });
    }

    /**
     * 请求删除购物车
     *
     * @param dsdProdId
     * @param prodId
     * @param groupId
     */
    private void requestDeleteCart(String dsdProdId, String prodId, String groupId) {
        // DSD users send only dsdProdId. Other users send colaGroupId when groupId is non-empty,
        // with its last character dropped whenever it contains a comma, so "11,12," becomes
        // "11,12". colaProdId is added only when prodId is non-empty.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {
            params.put("dsdProdId", dsdProdId);
        } else {
            if (!TextUtils.isEmpty(groupId)) {
                if (groupId.contains(",")) {
                    params.put("colaGroupId", groupId.substring(0, groupId.length() - 1));
                } else {
                    params.put("colaGroupId", groupId);
                }
            }
            if (!TextUtils.isEmpty(prodId)) {
                params.put("colaProdId", prodId);
            }
        }

        // platProdId is added with prodId for every role, even when prodId is empty.
        params.put("platProdId", prodId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiDeleteCartPro.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity okentity) {
                // Success shows the server message, reloads with the overlay and posts
                // event_refresh_count so listeners elsewhere can update the cart count.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), okentity.message);
                requestCartList(true);
                //通知去刷新购物车数字
                EventBus.getDefault().post("event_refresh_count");
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, error);
            }
        });
    }

    /**
     * ALL sums the checked cola and plat rows, COLA only cola, PLAT_L3 the selected L3 rows, and
     * any other type the plat rows. A row adds num to the count even with an empty price but adds
     * num x price only when a price exists: num 3 at 2.5 plus num 1 with no price gives 4 pieces
     * and 7.5. The same type then goes to detailMoney.
     */
    private void showCommodityCalculation(String type) {
        if (TextUtils.equals(type, "ALL")) {
            priceCola = 0;
            numCola = 0;
            for (int k = 0; k < cartProListCola.size(); k++) {
                for (int i = 0; i < cartProListCola.get(k).cartList.size(); i++) {
                    if (cartProListCola.get(k).cartList.get(i).isCheck()) {
                        if (!TextUtils.isEmpty(cartProListCola.get(k).cartList.get(i).getPrice())) {
                            priceCola = priceCola + (Integer.parseInt(cartProListCola.get(k).cartList.get(i).getNum()) * Double.parseDouble(cartProListCola.get(k).cartList.get(i).getPrice()));
                        }

                        numCola = numCola + Integer.parseInt(cartProListCola.get(k).cartList.get(i).getNum());
                    }
                }
            }

            pricePlat = 0;
            numPlat = 0;
            for (int k = 0; k < cartProListPlat.size(); k++) {
                for (int i = 0; i < cartProListPlat.get(k).cartList.size(); i++) {
                    if (cartProListPlat.get(k).cartList.get(i).isCheck()) {
                        if (!TextUtils.isEmpty(cartProListPlat.get(k).cartList.get(i).getPrice())) {
                            pricePlat = pricePlat + (Integer.parseInt(cartProListPlat.get(k).cartList.get(i).getNum()) * Double.parseDouble(cartProListPlat.get(k).cartList.get(i).getPrice()));
                        }

                        numPlat = numPlat + Integer.parseInt(cartProListPlat.get(k).cartList.get(i).getNum());
                    }
                }
            }

            // Combined totals: counts are added directly, and money goes through CalcUtils.add.
            numAll = numPlat + numCola;
            priceAll = CalcUtils.add(priceCola, pricePlat);
            cartShoppingSubSumAll.setText("结算(" + numAll + ")");
            PriceTool.scaleFormat(String.valueOf(priceAll), cartMoneySumAll);
        } else if (TextUtils.equals(type, "COLA")) {
            priceCola = 0;
            numCola = 0;
            for (int k = 0; k < cartProListCola.size(); k++) {
                for (int i = 0; i < cartProListCola.get(k).cartList.size(); i++) {
                    if (cartProListCola.get(k).cartList.get(i).isCheck()) {
                        if (!TextUtils.isEmpty(cartProListCola.get(k).cartList.get(i).getPrice())) {
                            priceCola = priceCola + (Integer.parseInt(cartProListCola.get(k).cartList.get(i).getNum()) * Double.parseDouble(cartProListCola.get(k).cartList.get(i).getPrice()));
                        }

                        numCola = numCola + Integer.parseInt(cartProListCola.get(k).cartList.get(i).getNum());
                    }
                }
            }
            // The text updates are wrapped so that a failure while formatting only logs the stack
            // trace. The totals are already stored in the fields by then.
            try {
                cartShoppingSubCola.setText("结算(" + numCola + ")");
                PriceTool.scaleFormat(String.valueOf(priceCola), cartMoneyCola);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(type, "PLAT_L3")) {
            pricePlat = 0;
            numPlat = 0;
            for (int k = 0; k < cartProListL3.size(); k++) {
                for (int i = 0; i < cartProListL3.get(k).cartList.size(); i++) {
                    // This branch reads getPrice and getNum from the L3 rows, whereas
                    // calcPriceTotalL3 reads nowPrice and buyCount. Both write their result into
                    // the same plat money view.
                    if (cartProListL3.get(k).cartList.get(i).isSelect) {
                        if (!TextUtils.isEmpty(cartProListL3.get(k).cartList.get(i).getPrice())) {
                            pricePlat = pricePlat + (Integer.parseInt(cartProListL3.get(k).cartList.get(i).getNum()) * Double.parseDouble(cartProListL3.get(k).cartList.get(i).getPrice()));
                        }

                        numPlat = numPlat + Integer.parseInt(cartProListL3.get(k).cartList.get(i).getNum());
                    }
                }
            }
            try {
                cartShoppingSubPlat.setText("结算(" + numPlat + ")");
                PriceTool.scaleFormat(String.valueOf(pricePlat), cartMoneyPlat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pricePlat = 0;
            numPlat = 0;
            for (int k = 0; k < cartProListPlat.size(); k++) {
                for (int i = 0; i < cartProListPlat.get(k).cartList.size(); i++) {
                    if (cartProListPlat.get(k).cartList.get(i).isCheck()) {
                        if (!TextUtils.isEmpty(cartProListPlat.get(k).cartList.get(i).getPrice())) {
                            pricePlat = pricePlat + (Integer.parseInt(cartProListPlat.get(k).cartList.get(i).getNum()) * Double.parseDouble(cartProListPlat.get(k).cartList.get(i).getPrice()));
                        }

                        numPlat = numPlat + Integer.parseInt(cartProListPlat.get(k).cartList.get(i).getNum());
                    }
                }
            }
            try {
                cartShoppingSubPlat.setText("结算(" + numPlat + ")");
                PriceTool.scaleFormat(String.valueOf(pricePlat), cartMoneyPlat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // detailMoney receives the same type, so the button states follow the section whose totals
        // were just computed.
        detailMoney(type);
    }

    /**
     * Recomputes cokePrice and platformPrice from the checked rows and sets the look and enabled
     * state of the matching checkout button. Each branch resets its own total to 0 before a null
     * list can return early, so an early return keeps the previous button state.
     */
    private void detailMoney(String type) {
        if (TextUtils.equals("ALL", type)) {
            cokePrice = 0;
            if (cartProListCola==null){
                return;
            }
            if (cartProListCola.size() > 0) {
                for (int i = 0; i < cartProListCola.size(); i++) {
                    for (int j = 0; j < cartProListCola.get(i).cartList.size(); j++) {
                        if (cartProListCola.get(i).cartList.get(j).isCheck() && !TextUtils.isEmpty(cartProListCola.get(i).cartList.get(j).getPrice())) {
                            cokePrice = cokePrice + Integer.parseInt(cartProListCola.get(i).cartList.get(j).getNum()) * Double.parseDouble(cartProListCola.get(i).cartList.get(j).getPrice());
                        }
                    }
                }
            }
            Log.i("TabShoppingCartFeagment", cokePrice + "");

            platformPrice = 0;
            if (cartProListPlat == null) {
                return;
            }
            if (cartProListPlat.size() > 0) {
                for (int i = 0; i < cartProListPlat.size(); i++) {
                    for (int j = 0; j < cartProListPlat.get(i).cartList.size(); j++) {
                        if (cartProListPlat.get(i).cartList.get(j).isCheck() && !TextUtils.isEmpty(cartProListPlat.get(i).cartList.get(j).getPrice())) {
                            platformPrice = platformPrice + Integer.parseInt(cartProListPlat.get(i).cartList.get(j).getNum()) * Double.parseDouble(cartProListPlat.get(i).cartList.get(j).getPrice());
                        }
                    }
                }
            }
            // brandMoney runs here so that each plat group's minimum-order flag is current before
            // orderConfirm reads it.
            brandMoney();
            // Any checked plat row with isInventory "1" disables the combined button. Money does
            // not matter in this branch, so it stays enabled when nothing is checked.
            boolean shoppingCartIsInventory = false;
            for (int i = 0; i < cartProListPlat.size(); i++) {
                for (int j = 0; j < cartProListPlat.get(i).cartList.size(); j++) {
                    if (cartProListPlat.get(i).cartList.get(j).isCheck() && TextUtils.equals(cartProListPlat.get(i).cartList.get(j).isInventory, "1")) {
                        shoppingCartIsInventory = true;
                    }
                }
            }

            // priceAll is overwritten here with the plain sum of both parts.
            priceAll = platformPrice + cokePrice;
            Log.i("TabShoppingCartFeagment", priceAll + "");

            if (shoppingCartIsInventory) {
                cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                cartShoppingSubSumAll.setBackgroundResource(R.drawable.shape_search_outer_gray);
                cartShoppingSubSumAll.setEnabled(false);
            } else {
                cartShoppingSubSumAll.setBackgroundResource(R.drawable.common_btn_round_red);
                cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                cartShoppingSubSumAll.setEnabled(true);
            }

        } else if (TextUtils.equals("COLA", type)) {
            cokePrice = 0;
            if (cartProListCola==null){
                return;
            }
            if (cartProListCola.size() > 0) {
                for (int i = 0; i < cartProListCola.size(); i++) {
                    for (int j = 0; j < cartProListCola.get(i).cartList.size(); j++) {
                        if (cartProListCola.get(i).cartList.get(j).isCheck() && !TextUtils.isEmpty(cartProListCola.get(i).cartList.get(j).getPrice())) {
                            cokePrice = cokePrice + Integer.parseInt(cartProListCola.get(i).cartList.get(j).getNum()) * Double.parseDouble(cartProListCola.get(i).cartList.get(j).getPrice());
                        }
                    }
                }
            }
            Log.i("TabShoppingCartFeagment", cokePrice + "");

            // Cola checkout stays enabled even with nothing checked. orderConfirm then refuses an
            // empty selection when the button is tapped.
            tvPlatformPrice.setVisibility(View.VISIBLE);
            cartShoppingSubCola.setBackgroundResource(R.drawable.common_btn_round_red);
            cartShoppingSubCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
            cartShoppingSubCola.setEnabled(true);

        } else if (TextUtils.equals("PLAT_L3", type)) {
            platformPrice = 0;
            if (cartProListL3 == null) {
                return;
            }
            if (cartProListL3.size() > 0) {
                for (int i = 0; i < cartProListL3.size(); i++) {
                    for (int j = 0; j < cartProListL3.get(i).cartList.size(); j++) {
                        if (cartProListL3.get(i).cartList.get(j).isSelect && !TextUtils.isEmpty(cartProListL3.get(i).cartList.get(j).getPrice())) {
                            platformPrice = platformPrice + Integer.parseInt(cartProListL3.get(i).cartList.get(j).getNum()) * Double.parseDouble(cartProListL3.get(i).cartList.get(j).getPrice());
                        }
                    }
                }
            }
            Log.i("TabShoppingCartFeagment", platformPrice + "");

            // Zero means no selected L3 row carries a price, so the plat button is greyed and
            // disabled.
            if (platformPrice == 0) {
                tvCokePrice.setVisibility(View.INVISIBLE);
                cartShoppingSubPlat.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                cartShoppingSubPlat.setBackgroundResource(R.drawable.shape_search_outer_gray);
                cartShoppingSubPlat.setEnabled(false);
            } else {
                tvCokePrice.setVisibility(View.VISIBLE);
                cartShoppingSubPlat.setBackgroundResource(R.drawable.common_btn_round_red);
                cartShoppingSubPlat.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                cartShoppingSubPlat.setEnabled(true);
            }

        } else {//plat
            platformPrice = 0;
            if (cartProListPlat == null) {
                return;
            }

            if (cartProListPlat.size() > 0) {
                for (int i = 0; i < cartProListPlat.size(); i++) {
                    for (int j = 0; j < cartProListPlat.get(i).cartList.size(); j++) {
                        if (cartProListPlat.get(i).cartList.get(j).isCheck() && !TextUtils.isEmpty(cartProListPlat.get(i).cartList.get(j).getPrice())) {
                            platformPrice = platformPrice + Integer.parseInt(cartProListPlat.get(i).cartList.get(j).getNum()) * Double.parseDouble(cartProListPlat.get(i).cartList.get(j).getPrice());
                        }
                    }
                }
            }
            brandMoney();
            boolean shoppingCartIsInventory = false;
            for (int i = 0; i < cartProListPlat.size(); i++) {
                for (int j = 0; j < cartProListPlat.get(i).cartList.size(); j++) {
                    if (cartProListPlat.get(i).cartList.get(j).isCheck() && TextUtils.equals(cartProListPlat.get(i).cartList.get(j).isInventory, "1")) {
                        shoppingCartIsInventory = true;
                    }
                }
            }
            Log.i("TabShoppingCartFeagment", platformPrice + "");
            // The plat button is disabled when a checked row is out of stock or when the checked
            // money comes to zero.
            if (shoppingCartIsInventory || platformPrice == 0) {
                tvCokePrice.setVisibility(View.INVISIBLE);
                cartShoppingSubPlat.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                cartShoppingSubPlat.setBackgroundResource(R.drawable.shape_search_outer_gray);
                cartShoppingSubPlat.setEnabled(false);
            } else {
                tvCokePrice.setVisibility(View.VISIBLE);
                cartShoppingSubPlat.setBackgroundResource(R.drawable.common_btn_round_red);
                cartShoppingSubPlat.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                cartShoppingSubPlat.setEnabled(true);
            }
        }
    }

    /**
     * Sets each plat group's isStartDeliveryPrice to true first, then after each checked row with
     * a price compares the running group total with startDeliveryPrice. With a start price of 100
     * and checked rows of 60 and 50, the flag is false after 60 and true after 110. A group with
     * no such rows keeps true. A startDeliveryPrice that does not parse throws at the first
     * checked row.
     */
    private void brandMoney() {
        for (int i = 0; i < cartProListPlat.size(); i++) {
            cartProListPlat.get(i).isStartDeliveryPrice = true;
            double toalPrice = 0;
            for (int j = 0; j < cartProListPlat.get(i).cartList.size(); j++) {
                if (cartProListPlat.get(i).cartList.get(j).isCheck() && !TextUtils.isEmpty(cartProListPlat.get(i).cartList.get(j).getPrice())) {
                    toalPrice = toalPrice + Integer.parseInt(cartProListPlat.get(i).cartList.get(j).getNum()) * Double.parseDouble(cartProListPlat.get(i).cartList.get(j).getPrice());
                    cartProListPlat.get(i).isStartDeliveryPrice = !(toalPrice < Double.parseDouble(cartProListPlat.get(i).startDeliveryPrice));
                }
            }
        }
    }

    /**
     * Updates a section's select-all icon and flag from its rows. allselect starts true and one
     * unchecked row sets it false, which the inner break cannot undo, so empty lists count as all
     * selected. DSS users are judged on the L3 isSelect flags and other users on the plat check
     * flags. The ALL branch changes only the plat order tip.
     */
    public void controlIconSelectAll(String type) {

        //all
        if (TextUtils.equals("ALL", type)) {
            for (int i = 0; i < cartProListCola.size(); i++) {
                for (int j = 0; j < cartProListCola.get(i).cartList.size(); j++) {
                    if (!cartProListCola.get(i).cartList.get(j).check) {
                        break;
                    }
                }
            }
            controlPlatOrderTip();
            for (int i = 0; i < cartProListPlat.size(); i++) {
                for (int j = 0; j < cartProListPlat.get(i).cartList.size(); j++) {
                    if (!cartProListPlat.get(i).cartList.get(j).check) {
                        break;
                    }
                }
            }
        } else if (TextUtils.equals("COLA", type)) { //cola
            boolean allselect = true;
            for (int i = 0; i < cartProListCola.size(); i++) {
                for (int j = 0; j < cartProListCola.get(i).cartList.size(); j++) {
                    if (!cartProListCola.get(i).cartList.get(j).check) {
                        allselect = false;
                        break;
                    }
                }
            }
            if (allselect) {
                ivSelectAllCola.setImageResource(R.drawable.iv_checkbox_checked);
                isColaSelectAll = true;
            } else {
                ivSelectAllCola.setImageResource(R.drawable.iv_checkbox_unchecked);
                isColaSelectAll = false;
            }
        } else { //plat
            //dss时按L3商品控制全选按钮
            if (AppContext.getInstance().getIsDss()) {
                controlPlatOrderTip();
                boolean allselect = true;
                for (int i = 0; i < cartProListL3.size(); i++) {
                    for (int j = 0; j < cartProListL3.get(i).cartList.size(); j++) {
                        if (!cartProListL3.get(i).cartList.get(j).isSelect) {
                            allselect = false;
                            break;
                        }
                    }
                }
                if (allselect) {
                    ivSelectAllPlat.setImageResource(R.drawable.iv_checkbox_checked);
                    isPlatSelectAll = true;
                } else {
                    ivSelectAllPlat.setImageResource(R.drawable.iv_checkbox_unchecked);
                    isPlatSelectAll = false;
                }
            } else {
                controlPlatOrderTip();
                boolean allselect = true;
                for (int i = 0; i < cartProListPlat.size(); i++) {
                    for (int j = 0; j < cartProListPlat.get(i).cartList.size(); j++) {
                        if (!cartProListPlat.get(i).cartList.get(j).check) {
                            allselect = false;
                            break;
                        }
                    }
                }
                if (allselect) {
                    ivSelectAllPlat.setImageResource(R.drawable.iv_checkbox_checked);
                    isPlatSelectAll = true;
                } else {
                    ivSelectAllPlat.setImageResource(R.drawable.iv_checkbox_unchecked);
                    isPlatSelectAll = false;
                }
            }
        }
    }


    /**
     * L3订单计算价格
     *
     * @param l3PlatGoodsOrderSettleReqBeans
     */
    private void requestOrderSettleL3(List<L3PlatGoodsOrderSettleReqBean> l3PlatGoodsOrderSettleReqBeans) {
        // Sends the customer number and the selected L3 rows as skuList. On code 0 the returned
        // data opens OrderSettlePlatL3Activity under its key; otherwise the server message is
        // shown. This path asks for no nonce.
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("skuList", l3PlatGoodsOrderSettleReqBeans);

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderSettleL3.class).getCall(params).enqueue(new MyCleanRetrfitCallback<NewDsdOrderSettleL3RespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdOrderSettleL3RespEntity newDsdOrderSettleL3RespEntity) {
                setProgressShown(false);
                if (newDsdOrderSettleL3RespEntity.code != 0) {
                    UiUtils.showCrouton(getActivity(), newDsdOrderSettleL3RespEntity.message);
                    return;
                }

                Intent intent = new Intent(getActivity(), OrderSettlePlatL3Activity.class);
                intent.putExtra("OrderSettlePlatL3Activity_SETTLE_DATA_KEY", newDsdOrderSettleL3RespEntity.data);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), error);
            }
        });
    }


    /**
     * 结算
     *
     * @param type
     */
    private void orderConfirm(String type) {
        // The checks run in order: clerks need the ORDER right, users at registration step "0" get
        // the platform notice, and then the checked lines are collected for the chosen type.
        if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
            UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
            return;
        }

        if (TextUtils.equals("0", BizUtil.jugdeNewUserRegistStep(mContext))) {
            UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
            return;
        }
        if (TextUtils.equals(type, "ALL")) {
            getCheckColaList();
            getCheckPlatList();
            // ALL and PLAT both require every plat group to meet its minimum order, as brandMoney
            // last computed it. The notice names the first group that fails.
            for (int i = 0; i < cartProListPlat.size(); i++) {
                if (!cartProListPlat.get(i).isStartDeliveryPrice) {
                    UiUtils.showCrouton(mContext, cartProListPlat.get(i).title + "未满足起送量");
                    return;
                }
            }

            // ALL goes ahead as long as either section has a checked line.
            if (colaGoodsList.size() <= 0 && platGoodsList.size() <= 0) {
                UiUtils.showCrouton(mContext, "请选择购买商品");
                return;
            }
        } else {
            if (TextUtils.equals(type, "COLA")) {
                getCheckColaList();
            } else {
                getCheckPlatList();
                for (int i = 0; i < cartProListPlat.size(); i++) {
                    if (!cartProListPlat.get(i).isStartDeliveryPrice) {
                        UiUtils.showCrouton(mContext, cartProListPlat.get(i).title + "未满足起送量");
                        return;
                    }
                }
            }
            if (TextUtils.equals(type, "COLA")) {
                if (colaGoodsList.size() <= 0) {
                    UiUtils.showCrouton(mContext, "请选择购买商品");
                    return;
                }
            } else {
                if (platGoodsList.size() <= 0) {
                    UiUtils.showCrouton(mContext, "请选择购买商品");
                    return;
                }
            }
        }
        // The breakdown panel is closed before the nonce request, which leads on to the settle
        // call and the order screen.
        hidePop();
        requestNonce(type);
    }

    /**
     * 获取nonce
     *
     * @param type
     */
    private void requestNonce(final String type) {
        // The nonce is also stored in the field, because doNewPayLogic later reads the field
        // rather than a parameter. A failure only shows the error, since no overlay has been shown
        // yet.
        BizUtil.getNonce(((Activity) mContext), new BizCallback() {
            @Override
            public void onSuccess(String nonce11) {
                nonce = nonce11;
                requestOrderInialData(nonce11, type);
            }

            @Override
            public void onFail(String error) {
                UiUtils.showCrouton(mContext, error);
            }
        });
    }

    private void requestOrderInialData(String nonce, final String type) {
        // COLA sends only colaGoodsList, PLAT only platGoodsList with payModel PLANTD, and ALL
        // both lists with PLANTD. Each list goes as its Gson JSON text, or as an empty string when
        // it was never built.
        setProgressShown(true);
        Map<String, Object> params = new HashMap();
        params.put("userRole", AppContext.getInstance().getUserRole());
        params.put("nonce", nonce);
        params.put("rebateGsbIds", "");
        params.put("platCouponId", "");
        if (TextUtils.equals(type, "COLA")) {
            params.put("colaGoodsList", colaGoodsList == null ? "" : new Gson().toJson(colaGoodsList));
        } else if (TextUtils.equals(type, "PLAT")) {
            params.put("platGoodsList", platGoodsList == null ? "" : new Gson().toJson(platGoodsList));
            params.put("payModel", "PLANTD");
        } else {
            params.put("colaGoodsList", colaGoodsList == null ? "" : new Gson().toJson(colaGoodsList));
            params.put("platGoodsList", platGoodsList == null ? "" : new Gson().toJson(platGoodsList));
            params.put("payModel", "PLANTD");
        }
        // The address and date go out empty, and the cola pay type is fixed to ONLINE for this
        // request.
        params.put("addressNum", "");
        params.put("colaPayTypeValue", "ONLINE");
        params.put("ddate", "");

        // lgort carries the DSD delivery number from AppContext.
        params.put("lgort", AppContext.getInstance().getDSDDeliveryNo());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiSettleBrand.class).getCall(params).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity innerentity) {
                refreshLayout.finishRefresh();
                setProgressShown(false);

                // The data node is turned into JSON and read back as an OrderInfoData. It is
                // stored in data, which doNewPayLogic attaches to the intent.
                String entity1 = new Gson().toJson(innerentity.data);
                data = new Gson().fromJson(entity1, new TypeToken<OrderInfoEntity.OrderInfoData>() {
                }.getType());
                doNewPayLogic(type);
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, error);
            }

            @Override
            protected void onApiErrorCode(String status, int code) {
                super.onApiErrorCode(status, code);
                setProgressShown(false);
                // Error code -1 also reloads the cart without the overlay, then the status message
                // is shown.
                if (code == -1) {
                    requestCartList(false);
                }
                UiUtils.showCrouton(mContext, status);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity innerentity) {
                // The shortfall entries are handled the same way as in onEvent(FanXingEntity):
                // stored, announced and applied to the cola rows.
                setProgressShown(false);

                String entity1 = new Gson().toJson(innerentity);
                StockEntity stockEntity = new Gson().fromJson(entity1, new TypeToken<StockEntity>() {
                }.getType());
                stocks = stockEntity.data;
                UiUtils.showCrouton(mContext, innerentity.message);
                StockChangeHelp.getInstance().setStockResult(stocks);
                doStockInfo();
            }
        });
    }

    /**
     * Rewrites stock flags on cola items from the shared StockChangeHelp result. It returns at
     * once when that result is empty. Otherwise it calls
     * shoppingCartAdapterCola.notifyDataSetChanged once showData or
     * showColaData has built that adapter.
     */
    private void doStockInfo() {
        if (StockChangeHelp.getInstance().getResult().size() == 0) {
            return;
        }
        for (int i = 0; i < cartProListCola.size(); i++) {
            for (int j = 0; j < cartProListCola.get(i).cartList.size(); j++) {
                for (int m = 0; m < StockChangeHelp.getInstance().getResult().size(); m++) {
                    // Rows match stock entries by groupId. A match copies the entry's inventory
                    // and sets isInventory to "1". TextUtils.equals treats two nulls as equal, so
                    // a row and an entry that both lack a groupId also match.
                    if (TextUtils.equals(cartProListCola.get(i).cartList.get(j).groupId, StockChangeHelp.getInstance().getResult().get(m).groupId)) {
                        cartProListCola.get(i).cartList.get(j).inventory = StockChangeHelp.getInstance().getResult().get(m).inventory;
                        cartProListCola.get(i).cartList.get(j).isInventory = "1";
                    }
                }
            }
        }
        if (shoppingCartAdapterCola != null) {
            shoppingCartAdapterCola.notifyDataSetChanged();
        }
        controlPlatOrderTip();
    }

    /**
     * Picks the order activity. Under merged settlement the choice goes by role, DSD or DSS. Under
     * separate settlement PLAT always uses the plat activity and other types go by role. Each
     * branch checks the clerk ORDER right again, and an unknown role shows an error and returns
     * before intent is used. The recommendation code is forwarded only to the DSD and DSS
     * activities, and only when set.
     */
    private void doNewPayLogic(String type) {
        Intent intent = null;

        if (mergeSettle) {//合并结算

            if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {
                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                    UiUtils.showCrouton(mContext, "暂无购买权限");
                    return;
                }
                intent = new Intent(getActivity(), FillOrderPayThirdToDSDActivity11.class);
                if (!TextUtils.isEmpty(recommendCode)) {
                    intent.putExtra("FillOrderPayThirdToDSDActivity11_IS_FROM_SHOPCART_ORDER_SUGGEST", true);
                    intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_SUGGEST_ORDER_ID_KEY", recommendCode);
                }
            } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name())) {
                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                    UiUtils.showCrouton(mContext, "暂无购买权限");
                    return;
                }

                intent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity11.class);

                if (!TextUtils.isEmpty(recommendCode)) {
                    intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_IS_FROM_SHOPCART_ORDER_SUGGEST", true);
                    intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_SUGGEST_ORDER_ID_KEY", recommendCode);
                }

            } else {
                UiUtils.showCrouton(getActivity(), "doNewPayLogic method error");
                return;
            }

        } else {//不是合并结算
            if (TextUtils.equals(type, "PLAT")) {//选择相应跳转
                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                    UiUtils.showCrouton(mContext, "暂无购买权限");
                    return;
                }
                intent = new Intent(getActivity(), FillOrderPayThirdToPlatActivity.class);

            } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {
                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                    UiUtils.showCrouton(mContext, "暂无购买权限");
                    return;
                }
                intent = new Intent(getActivity(), FillOrderPayThirdToDSDActivity11.class);
                if (!TextUtils.isEmpty(recommendCode)) {
                    intent.putExtra("FillOrderPayThirdToDSDActivity11_IS_FROM_SHOPCART_ORDER_SUGGEST", true);
                    intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_SUGGEST_ORDER_ID_KEY", recommendCode);
                }

            } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name())) {
                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                    UiUtils.showCrouton(mContext, "暂无购买权限");
                    return;
                }

                intent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity11.class);

                if (!TextUtils.isEmpty(recommendCode)) {
                    intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_IS_FROM_SHOPCART_ORDER_SUGGEST", true);
                    intent.putExtra("FillOrderPayThirdToDSS_PTActivity11_SUGGEST_ORDER_ID_KEY", recommendCode);
                }
            } else {
                UiUtils.showCrouton(getActivity(), "doNewPayLogic method error");
                return;
            }
        }

        // The goods lists are attached by type and only when non-empty, matching what the settle
        // request sent. The parsed settle data and the nonce always go along.
        intent.putExtra(CART_GOODS, data);
        if (TextUtils.equals(type, "PLAT")) {
            if (platGoodsList != null && platGoodsList.size() > 0) {
                intent.putExtra(PLAT_GOODS, (Serializable) platGoodsList);
            }
        } else if (TextUtils.equals(type, "COLA")) {
            if (colaGoodsList != null && colaGoodsList.size() > 0) {
                intent.putExtra(COLA_GOODS, (Serializable) colaGoodsList);
            }
        } else {
            if (colaGoodsList != null && colaGoodsList.size() > 0) {
                intent.putExtra(COLA_GOODS, (Serializable) colaGoodsList);
            }
            if (platGoodsList != null && platGoodsList.size() > 0) {
                intent.putExtra(PLAT_GOODS, (Serializable) platGoodsList);
            }

        }
        intent.putExtra(NONCE, nonce);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int cur, int childPosition, String prodId, String quantity, String isCola,
                            ProductListEntity.ProductList product, String changeNumber, ImageView ivProductImage, int changeAmount, String groupId) {
        // Called by the adapters for plus, minus or a typed quantity. requestAddCart plays the
        // animation only when ivProductImage is non-null.
        requestAddCart(prodId, quantity, isCola, product, changeNumber, changeAmount, groupId, ivProductImage);
    }

    /**
     * For DSS users, a cola item goes to the classic delete with prodId as its second argument.
     * Other items go to the DTC delete using the groupId for GROUP products, or else the id.
     */
    @Override
    public void onItemDeleteClick(boolean isColaItem, String prodId, String groupId, ProductListEntity.ProductList productList) {

        if (AppContext.getInstance().getIsDss()) {
            if (isColaItem) {
                requestDeleteCart("", prodId, groupId);
            } else {
                StringBuilder skuIds = new StringBuilder();
                if (TextUtils.equals(productList.productType, "GROUP")) {
                    skuIds.append(productList.groupId);
                } else {
                    skuIds.append(productList.id);
                }

                requestDelDtcAndL3(skuIds.toString(), "");
            }

        } else {

            // For other users, a cola row is passed to requestDeleteCart as its first argument
            // when the user is not catering, and every other row as its second argument.
            if (isColaItem && !TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                requestDeleteCart(prodId, "", groupId);
            } else {
                requestDeleteCart("", prodId, groupId);
            }
        }
    }

    @Override
    public void onItemClick(int position, String type) {
        // Checkbox callback from an adapter. Under merged settlement ALL is always recalculated;
        // otherwise only the section named by type, and the select-all icons follow the same
        // choice.
        if (mergeSettle) {
            showCommodityCalculation("ALL");
            controlIconSelectAll("ALL");
        } else {
            showCommodityCalculation(type);
            controlIconSelectAll(type);
        }
    }

    /**
     * 获取选中的商品list
     */
    private void getCheckColaList() {
        // Rebuilds colaGoodsList from the checked cola rows in groups whose type is not PLAT. A
        // normal row gives one entry. A GROUP row gives one entry per id in its idList, each with
        // the row's num and skuId, so three ids with num 2 give three entries of amount 2.
        colaGoodsList = new ArrayList<>();
        for (int i = 0; i < cartProListCola.size(); i++) {
            for (int k = 0; k < cartProListCola.get(i).cartList.size(); k++) {
                if (cartProListCola.get(i).cartList.get(k).isCheck() && !TextUtils.equals((cartProListCola.get(i).type), UserRole.PLAT.name())) {
                    if (!TextUtils.equals(cartProListCola.get(i).cartList.get(k).productType, "GROUP")) {
                        ShoppingCartProEvent event = new ShoppingCartProEvent();
                        event.setAmount(cartProListCola.get(i).cartList.get(k).num);
                        event.setGoodsId(cartProListCola.get(i).cartList.get(k).id);
                        event.setSkuId(cartProListCola.get(i).cartList.get(k).skuId);
                        colaGoodsList.add(event);
                    } else {
                        for (int m = 0; m < cartProListCola.get(i).cartList.get(k).idList.size(); m++) {
                            ShoppingCartProEvent event = new ShoppingCartProEvent();
                            event.setAmount(cartProListCola.get(i).cartList.get(k).num);
                            event.setGoodsId(cartProListCola.get(i).cartList.get(k).idList.get(m));
                            event.setSkuId(cartProListCola.get(i).cartList.get(k).skuId);
                            colaGoodsList.add(event);
                        }
                    }

                }
            }
        }
    }

    private void getCheckPlatList() {
        // Rebuilds platGoodsList from the checked rows in groups whose type is PLAT, recording
        // amount, id and isCola. An empty result stops PLAT checkout in orderConfirm.
        platGoodsList = new ArrayList<>();
        for (int i = 0; i < cartProListPlat.size(); i++) {
            for (int k = 0; k < cartProListPlat.get(i).cartList.size(); k++) {
                if (cartProListPlat.get(i).cartList.get(k).isCheck() && (TextUtils.equals(cartProListPlat.get(i).type, UserRole.PLAT.name()))) {
                    ShoppingCartProEvent event = new ShoppingCartProEvent();
                    event.setAmount(cartProListPlat.get(i).cartList.get(k).num);
                    event.setGoodsId(cartProListPlat.get(i).cartList.get(k).id);
                    event.setIsCola(cartProListPlat.get(i).cartList.get(k).isCola);
                    platGoodsList.add(event);
                }
            }
        }
    }

    public void hidePop() {
        // Closes the price breakdown and resets the arrow icon and rotation to their closed state.
        ivDetailDirect.setImageResource(R.drawable.down_arrow);
        llDetailLayout.setVisibility(View.GONE);
        ivDetailDirect.setRotation(0);
    }

    private void showPop() {
        // Toggles the breakdown panel and fills both price lines from cokePrice and platformPrice,
        // which the detail tap has just recomputed through detailMoney("ALL"). A line whose money
        // is zero or less is hidden.
        if (llDetailLayout.getVisibility() == View.VISIBLE) {
            llDetailLayout.setVisibility(View.GONE);
            ivDetailDirect.setRotation(0);
        } else {
            llDetailLayout.setVisibility(View.VISIBLE);
            ivDetailDirect.setRotation(180);
        }
        PriceTool.scaleFormat(String.valueOf(cokePrice), tvCokePrice);
        PriceTool.scaleFormat(String.valueOf(platformPrice), tvPlatformPrice);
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

    /**
     * Rebuilds the cola and plat sections from the current lists. Every row is checked, the bottom
     * bars follow mergeSettle and the list sizes, new adapters replace the old ones, all groups
     * are expanded and locked open, and the totals are recalculated. Row callbacks from both
     * adapters come back to this fragment.
     */
    private void showData() {
        for (int j = 0; j < cartProListCola.size(); j++) {
            for (int k = 0; k < cartProListCola.get(j).cartList.size(); k++) {
                int num = Integer.parseInt(cartProListCola.get(j).cartList.get(k).num);
            }
        }
        for (int j = 0; j < cartProListPlat.size(); j++) {
            for (int k = 0; k < cartProListPlat.get(j).cartList.size(); k++) {
                int num = Integer.parseInt(cartProListPlat.get(j).cartList.get(k).num);
            }
        }

        for (int j = 0; j < cartProListCola.size(); j++) {
            for (int k = 0; k < cartProListCola.get(j).cartList.size(); k++) {
                cartProListCola.get(j).cartList.get(k).setCheck(true);
            }
        }

        for (int j = 0; j < cartProListPlat.size(); j++) {
            for (int k = 0; k < cartProListPlat.get(j).cartList.size(); k++) {
                cartProListPlat.get(j).cartList.get(k).setCheck(true);
            }
        }

        if (mergeSettle) {

            shoppingCartBottomLayoutSumAll.setVisibility(View.VISIBLE);
            shoppingCartBottomLayoutCola.setVisibility(View.GONE);
            shoppingCartBottomLayoutPlat.setVisibility(View.GONE);

            //只要有一件商品就显示
            if ((cartProListPlat.size() + cartProListCola.size()) > 0) {
                shoppingCartBottomLayoutSumAll.setVisibility(View.VISIBLE);
            } else {
                shoppingCartBottomLayoutSumAll.setVisibility(View.GONE);
            }

        } else {
            shoppingCartBottomLayoutSumAll.setVisibility(View.GONE);
            shoppingCartBottomLayoutCola.setVisibility(View.VISIBLE);
            shoppingCartBottomLayoutPlat.setVisibility(View.VISIBLE);

            if (cartProListCola.size() == 0) {
                shoppingCartBottomLayoutCola.setVisibility(View.GONE);
            } else {
                shoppingCartBottomLayoutCola.setVisibility(View.VISIBLE);
            }

            if (cartProListPlat.size() == 0) {
                shoppingCartBottomLayoutPlat.setVisibility(View.GONE);
            } else {
                shoppingCartBottomLayoutPlat.setVisibility(View.VISIBLE);
            }
        }
        if ((cartProListPlat.size() + cartProListCola.size()) > 0) {
            setActionBarRightImg(R.drawable.shanchu);
        } else {
            setActionBarRightImgHide();
        }

        // The select-all handlers call notifyDataSetChanged on these fields, so a cart must have
        // loaded before those handlers can run.
        shoppingCartAdapterCola = new ShoppingCartAdapter(getActivity(), cartProListCola, "COLA");
        shoppingCartAdapterPlat = new ShoppingCartAdapter(getActivity(), cartProListPlat, "PLAT");
        expandShoppingCartCola.setAdapter(shoppingCartAdapterCola);
        expandShoppingCartPlat.setAdapter(shoppingCartAdapterPlat);

        for (int i = 0; i < cartProListCola.size(); i++) {
            expandShoppingCartCola.expandGroup(i);
        }

        for (int i = 0; i < cartProListPlat.size(); i++) {
            expandShoppingCartPlat.expandGroup(i);
        }
        expandShoppingCartCola.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        expandShoppingCartPlat.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        shoppingCartAdapterCola.setOnClickAddCloseListener(this);
        shoppingCartAdapterCola.setOnItemDeleteClickListener(this);
        shoppingCartAdapterCola.setOnItemMoneyClickListener(this);

        shoppingCartAdapterPlat.setOnClickAddCloseListener(this);
        shoppingCartAdapterPlat.setOnItemDeleteClickListener(this);
        shoppingCartAdapterPlat.setOnItemMoneyClickListener(this);

        if (mergeSettle) {
            showCommodityCalculation("ALL");
        } else {
            showCommodityCalculation("COLA");
            showCommodityCalculation("PLAT");
        }

        //编辑商品数量
        ShoppingCartAdapter.OnNumClick onNumClick = new ShoppingCartAdapter.OnNumClick() {

            @Override
            public void onClick(int changePosition, String changeNum, final ProductListEntity.ProductList productList) {

                // The same quantity rules apply as in showColaData: at least 1 and, for users who
                // are not catering, at least minNum. One listener instance serves both adapters.
                UiUtils.showChangeProductNumDialog(getActivity(), changeNum, new ChangeNumListener() {

                    public void onRightClick(String content, int changePosition) {
                        if (TextUtils.isEmpty(content) || Integer.valueOf(content) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }

                        if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                            int minNum = TextUtils.isEmpty(productList.minNum) ? 1 : Integer.parseInt(productList.minNum);
                            if (Integer.parseInt(content) < minNum) {
                                UiUtils.showCrouton(getActivity(), "最少购买" + productList.minNum + "件哦");
                                return;
                            }
                        }
                        requestAddCart(productList.proId, content, productList.isCola, productList, changeNum, changePosition, productList.groupId, null);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
            }
        };
        shoppingCartAdapterCola.setOnNumClick(onNumClick);
        shoppingCartAdapterPlat.setOnNumClick(onNumClick);
        controlPlatOrderTip();
    }

    /**
     * Shows the plat order tip when any plat row is checked and hides it otherwise, but only under
     * separate settlement; under merged settlement its visibility stays as it was. The close and
     * phone listeners are set again on each call, replacing the earlier ones.
     */
    private void controlPlatOrderTip() {
        boolean isGouWuCheHasItemInSelect = false;
        //查看购物车集团是否有被选中的
        if (cartProListPlat != null && cartProListPlat.size() > 0) {
            // The labeled break leaves both loops at the first checked row, since one is enough to
            // show the tip.
            lp1:
            for (int j = 0; j < cartProListPlat.size(); j++) {
                for (int k = 0; k < cartProListPlat.get(j).cartList.size(); k++) {
                    if (cartProListPlat.get(j).cartList.get(k).isCheck()) {
                        isGouWuCheHasItemInSelect = true;
                        break lp1;
                    }
                }
            }
        }
        //如果有选中的商品就显示
        if (isGouWuCheHasItemInSelect) {
            if (!mergeSettle) {
                rootView.findViewById(R.id.rl_plat_good_order_tip).setVisibility(View.VISIBLE);
            }
        } else {
            if (!mergeSettle) {
                rootView.findViewById(R.id.rl_plat_good_order_tip).setVisibility(View.GONE);
            }
        }

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The phone icon on the tip starts a call through UiUtils.call1.
        rootView.findViewById(R.id.iv_phone_shop_cart_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.call1(getActivity(), "10000000000");
            }
        });
    }

    /**
     * @return 用逗号分隔
     */
    private String getIsChooseAfterL3() {
        // Resets colaProdId and groupProdId and refills them from the checked cola rows, GROUP
        // rows into groupProdId and the rest into colaProdId, each id followed by a comma. It
        // returns all checked ids with the trailing comma cut off, so 4 and 9 give "4,9", or an
        // empty string when nothing is checked. platProdId is left as it was.
        colaProdId = "";
        groupProdId = "";
        String isChoose = "";
        for (int i = 0; i < cartProListCola.size(); i++) {
            for (int k = 0; k < cartProListCola.get(i).cartList.size(); k++) {
                if (cartProListCola.get(i).cartList.get(k).isCheck()) {
                    isChoose += cartProListCola.get(i).cartList.get(k).getId() + ",";
                    if (TextUtils.equals(cartProListCola.get(i).cartList.get(k).productType, "GROUP")) {
                        groupProdId += cartProListCola.get(i).cartList.get(k).getId() + ",";

                    } else {
                        colaProdId += cartProListCola.get(i).cartList.get(k).getId() + ",";

                    }
                }
            }
        }
        if (TextUtils.isEmpty(isChoose)) {
            return isChoose;
        }
        D.loge("com.example.shop", "被选中的商品有：" + isChoose.substring(0, isChoose.length() - 1));

        return isChoose.substring(0, isChoose.length() - 1);
    }

    /**
     * @return 用逗号分隔
     */
    private String getIsChoose() {
        // Covers both the cola and plat rows and also resets platProdId. A checked row goes to
        // groupProdId or colaProdId only when its isCola is "1" and the user is not catering;
        // every other checked row goes to platProdId. The result is non-empty exactly when some
        // row is checked.
        colaProdId = "";
        platProdId = "";
        groupProdId = "";
        String isChoose = "";
        for (int i = 0; i < cartProListCola.size(); i++) {
            for (int k = 0; k < cartProListCola.get(i).cartList.size(); k++) {
                if (cartProListCola.get(i).cartList.get(k).isCheck()) {
                    isChoose += cartProListCola.get(i).cartList.get(k).getId() + ",";

                    if (TextUtils.equals(cartProListCola.get(i).cartList.get(k).isCola, "1") &&
                            !TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                        if (TextUtils.equals(cartProListCola.get(i).cartList.get(k).productType, "GROUP")) {
                            groupProdId += cartProListCola.get(i).cartList.get(k).getId() + ",";
                        } else {
                            colaProdId += cartProListCola.get(i).cartList.get(k).getId() + ",";
                        }
                    } else {
                        platProdId += cartProListCola.get(i).cartList.get(k).getId() + ",";
                    }
                }
            }
        }

        for (int i = 0; i < cartProListPlat.size(); i++) {
            for (int k = 0; k < cartProListPlat.get(i).cartList.size(); k++) {
                if (cartProListPlat.get(i).cartList.get(k).isCheck()) {
                    isChoose += cartProListPlat.get(i).cartList.get(k).getId() + ",";
                    if (TextUtils.equals(cartProListPlat.get(i).cartList.get(k).isCola, "1") &&
                            !TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                        if (TextUtils.equals(cartProListPlat.get(i).cartList.get(k).productType, "GROUP")) {
                            groupProdId += cartProListPlat.get(i).cartList.get(k).getId() + ",";
                        } else {
                            colaProdId += cartProListPlat.get(i).cartList.get(k).getId() + ",";
                        }
                    } else {
                        platProdId += cartProListPlat.get(i).cartList.get(k).getId() + ",";
                    }
                }
            }
        }

        if (TextUtils.isEmpty(isChoose)) {
            return isChoose;
        }
        D.loge("com.example.shop", "被选中的商品有：" + isChoose.substring(0, isChoose.length() - 1));

        return isChoose.substring(0, isChoose.length() - 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so no bus events reach the fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void getDataFromServer() {
    }

    /**
     * Shared click handler for the checkout buttons, select-all rows, price detail, detail panel
     * and empty-cart button. It dispatches on the view id.
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cart_shopp_sub_cola:
                    orderConfirm("COLA");
                    break;
                case R.id.cart_shopp_sub_plat:
                    // DSS users settle the selected L3 rows directly, sending each row's
                    // shoppingCartId and buyCount. Other users go through orderConfirm with PLAT.
                    if (AppContext.getInstance().getIsDss()) {
                        List<L3PlatGoodsOrderSettleReqBean> l3PlatGoodsOrderSettleReqBeans = new ArrayList<>();
                        for (int i = 0; i < cartProListL3.size(); i++) {
                            for (int j = 0; j < cartProListL3.get(i).cartList.size(); j++) {
                                if (cartProListL3.get(i).cartList.get(j).isSelect) {
                                    l3PlatGoodsOrderSettleReqBeans.add(new L3PlatGoodsOrderSettleReqBean(cartProListL3.get(i).cartList.get(j).shoppingCartId, cartProListL3.get(i).cartList.get(j).buyCount));
                                }
                            }
                        }
                        if (l3PlatGoodsOrderSettleReqBeans.size() == 0) {
                            UiUtils.showCrouton(getActivity(), "未有选中的商品");
                            return;
                        }
                        requestOrderSettleL3(l3PlatGoodsOrderSettleReqBeans);

                    } else {
                        orderConfirm("PLAT");
                    }
                    break;
                case R.id.cart_shopp_sub_sum_all:
                    orderConfirm("ALL");
                    break;
                case R.id.tv_detail:
                    // detailMoney("ALL") recomputes both prices and the combined button state. The
                    // panel opens only when a checked line has money; otherwise the tap ends here.
                    detailMoney("ALL");
                    if (cokePrice != 0 || platformPrice != 0) {
                        showPop();
                    } else {
                        return;
                    }
                    break;
                case R.id.ll_detail_layout:
                    hidePop();
                    break;

                case R.id.ll_select_all_cola:
                    // Flip the cola select-all flag and copy it onto every cola row, then
                    // recalculate. This expects showData to have built shoppingCartAdapterCola.
                    if (isColaSelectAll) {
                        isColaSelectAll = false;
                        ivSelectAllCola.setImageResource(R.drawable.iv_checkbox_unchecked);
                    } else {
                        isColaSelectAll = true;
                        ivSelectAllCola.setImageResource(R.drawable.iv_checkbox_checked);
                    }
                    for (int i = 0; i < cartProListCola.size(); i++) {
                        for (int k = 0; k < cartProListCola.get(i).cartList.size(); k++) {
                            cartProListCola.get(i).cartList.get(k).check = isColaSelectAll;
                        }
                    }
                    shoppingCartAdapterCola.notifyDataSetChanged();

                    if (mergeSettle) {
                        showCommodityCalculation("ALL");
                    } else {
                        showCommodityCalculation("COLA");
                    }
                    break;
                case R.id.ll_select_all_plat:
                    // The plat branch and the L3 branch each run when their adapter exists. Each
                    // one flips isPlatSelectAll before copying it onto its own rows, and the plat
                    // branch runs first.
                    if (shoppingCartAdapterPlat != null) {  //普通交易
                        if (isPlatSelectAll) {
                            isPlatSelectAll = false;
                            ivSelectAllPlat.setImageResource(R.drawable.iv_checkbox_unchecked);
                        } else {
                            isPlatSelectAll = true;
                            ivSelectAllPlat.setImageResource(R.drawable.iv_checkbox_checked);
                        }
                        for (int i = 0; i < cartProListPlat.size(); i++) {
                            for (int k = 0; k < cartProListPlat.get(i).cartList.size(); k++) {
                                cartProListPlat.get(i).cartList.get(k).check = isPlatSelectAll;
                            }
                        }
                        shoppingCartAdapterPlat.notifyDataSetChanged();

                        if (mergeSettle) {
                            showCommodityCalculation("ALL");
                        } else {
                            showCommodityCalculation("PLAT");
                        }
                    }
                    if (shoppingCartAdapterL3Plat != null) { //L3
                        if (isPlatSelectAll) {
                            isPlatSelectAll = false;
                            ivSelectAllPlat.setImageResource(R.drawable.iv_checkbox_unchecked);
                        } else {
                            isPlatSelectAll = true;
                            ivSelectAllPlat.setImageResource(R.drawable.iv_checkbox_checked);
                        }
                        for (int i = 0; i < cartProListL3.size(); i++) {
                            for (int k = 0; k < cartProListL3.get(i).cartList.size(); k++) {
                                cartProListL3.get(i).cartList.get(k).isSelect = isPlatSelectAll;
                            }
                        }
                        shoppingCartAdapterL3Plat.notifyDataSetChanged();


                        if (mergeSettle) {
                            showCommodityCalculation("ALL");
                        } else {
                            // Separate settlement recalculates through PLAT_L3, so the L3 rows
                            // drive the plat total and button.
                            showCommodityCalculation("PLAT_L3");
                        }

                    }

                    break;
                case R.id.go_shopping:
                    // The empty-cart button posts "shopping" and "pro_detail_finish" on the bus,
                    // and the components handling those events do the navigation.
                    EventBus.getDefault().post("shopping");
                    EventBus.getDefault().post("pro_detail_finish");
                    break;
            }
        }

    }
}
