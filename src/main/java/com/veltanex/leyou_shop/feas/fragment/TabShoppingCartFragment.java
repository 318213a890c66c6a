/*
 * Shows the user's shopping cart as an expandable list and drives checkout from it.
 * requestCartList fetches the cart, and showData splits it into a cola group and a platform group,
 * ticks every item and rebuilds the adapter. Each quantity change, tick or delete from the adapter
 * calls back into this fragment, which updates the server and recomputes the totals, the
 * minimum-order hint and whether the checkout button is enabled. Checkout first builds
 * colaGoodsList and platGoodsList from the ticked items. The non-catering edition then runs a
 * stock check, then fetches the pay mode, then opens a fill-order screen chosen by user role and
 * pay mode. Out-of-stock results are kept in the StockChangeHelp singleton and stamped onto cart
 * items by doStockInfo, and EventBus strings trigger reloads from elsewhere in the app.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.veltanex.leyou_shop.feas.activity.order.FillOrderToDSDActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderToDSSActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderToPtActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSDActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity;
import com.veltanex.leyou_shop.feas.adapter.shopping_cart.ShoppingCartAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.enumm.PayMode;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.listener.OnClickAddCloseListenter;
import com.veltanex.leyou_shop.feas.listener.OnItemDeleteClickListener;
import com.veltanex.leyou_shop.feas.listener.OnItemMoneyClickListener;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.reponse.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.reponse.BaseEntity;
import com.veltanex.leyou_shop.feas.network.reponse.CartDataBean;
import com.veltanex.leyou_shop.feas.network.reponse.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.reponse.FillOrderEntity;
import com.veltanex.leyou_shop.feas.network.reponse.GetCartListEntity;
import com.veltanex.leyou_shop.feas.network.reponse.OrderPayModeRespEntity;
import com.veltanex.leyou_shop.feas.network.reponse.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.reponse.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.reponse.StockEntity;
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

import retrofit2.Call;

/**
 * Implements the adapter's listener interfaces so that quantity buttons, check toggles and delete
 * actions in each row come back to this fragment.
 */
public class TabShoppingCartFragment extends BaseHttpFragment implements OnClickAddCloseListenter, OnItemDeleteClickListener, OnItemMoneyClickListener {
    /**
     * 刷新购物车
     */
    public static final String PRO_COUNT_REFRESH = "refresh_cart";

    /**
     * 刷新列表
     */
    public static final String EVENT_REFRESH_CORT_LIST = "refresh_cart_list";

    /**
     * 刷新商品库存
     */
    public static final String EVENT_REFRESH_CORT_STOCK = "refresh_cart_stock";

    /**
     * 可乐商品
     */
    public static final String COLA_GOODS = "cola_goods";

    /**
     * 平台商品
     */
    public static final String PLAT_GOODS = "plat_goods";

    private View view;
    private ExpandableListView expandShoppingCart;
    private TextView cartMoney;
    private ImageView arrowIcon;
    private LinearLayout llDetailLayout;
    private Button cartShoppingSub;
    private LinearLayout cokePriceLayout, platformPriceLayout;

    private TextView tvGoodsDetail, tvPlatformPrice, tvCokePrice;
    private RefreshLayout refreshLayout;
    private LinearLayout empty_layout;
    // 平台订单的起送价处理部分
    private LinearLayout shoppingCartBottomLayout, platProQsjLayout;
    private TextView qdMoneyText;
    private TextView goShopping;
    //可乐商品列表，平台商品列表
    private List<ShoppingCartProEvent> colaGoodsList;
    private List<ShoppingCartProEvent> platGoodsList;
    /**
     * Total price and total quantity of all ticked items across both groups;
     * showCommodityCalculation resets them to zero and recomputes them on each pass.
     */
    private double price;
    private int num;
    /**
     * Per-group subtotals of ticked items, recomputed by detailMoney; both are zero when nothing
     * is ticked, which suppresses the detail pop-up.
     */
    private double platformPrice = 0;
    private double cokePrice = 0;
    /**
     * Minimum platform amount needed before checkout is enabled; stays 500 until a cart response
     * supplies a non-empty startDeliveryPrice, which is parsed as an integer.
     */
    private int startDeliveryPrice = 500;
    //购物车分组列表
    List<CartDataBean> cartProList;
    /**
     * Rebuilt from scratch on each showData call, so the listener wiring in showData must run
     * again after each reload.
     */
    ShoppingCartAdapter shoppingCartAdapter;
    //返回的购物车列表数据
    GetCartListEntity getCartListEntity;
    /**
     * Stock rows from the latest under-stock response; doStockInfo reads the singleton's results
     * rather than this field.
     */
    private List<AddNumToCodeEntity.Stock> stocks;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only once and then reuses the same view, so the view's state survives when the
        // fragment's view is recreated.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_shopping_cart, null);
        }
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // repeated onCreateView calls; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(R.string.title_shopping_cart);
        // An argument "shopping" with the value "shopping" means the fragment is opened as a
        // standalone page and loads at once; with no arguments it is the main tab, so the back
        // button is hidden and loading waits for onFragmentSelected.
        Bundle b = getArguments();
        if (null != b) {
            String str = b.getString("shopping");
            if (TextUtils.equals(str, "shopping")) {
                // 购物车接口
                requestCartList(true);
            }
        } else {
            hideBackActionBar();
        }

        // 初始化布局
        initView();

    }


    /**
     * Receives plain String events; strings other than the two constants are ignored.
     */
    @Subscribe
    public void onEvent(String str) {
        if (str.equals(EVENT_REFRESH_CORT_LIST)) {
            requestCartList(false);
        } else if (str.equals(EVENT_REFRESH_CORT_STOCK)) {
            doStockInfo();
        }

    }


    /**
     * Handles the action-bar icon that showData sets to the delete image whenever the cart has
     * groups.
     */
    @Override
    public void actionBarImgGoPressed() {
        // 删除订单
        if (cartProList.size() > 0) {
            // Besides returning the joined ids of all ticked items, getIsChoose fills colaProdId
            // and platProdId, which the confirm callback below sends to the delete request.
            String s = getIsChoose();
            if (!TextUtils.isEmpty(s)) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), getString(R.string.delete_order_del_message), getString(R.string.btn_sure), getString(R.string.btn_cancel), new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        requestDeleteCart(true, colaProdId, platProdId);
                    }

                    @Override
                    public void leftClickListener() {
                    }
                });
            } else {
                // 提示选择需要结算的商品
                UiUtils.showCrouton(getActivity(), getActivity().getString(R.string.cat_submit_order_nochoose));

            }
        }

    }

    /**
     * Comma-separated ids of the ticked items, split by isCola; they are written by getIsChoose
     * and consumed by requestDeleteCart.
     */
    private String colaProdId = "";
    private String platProdId = "";


    private void initView() {
        expandShoppingCart = (ExpandableListView) view.findViewById(R.id.expand_shopping_cart);
        cartMoney = (TextView) view.findViewById(R.id.cart_money);
        arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
        llDetailLayout = (LinearLayout) view.findViewById(R.id.ll_detail_layout);
        cartShoppingSub = (Button) view.findViewById(R.id.cart_shopp_sub);
        tvGoodsDetail = (TextView) view.findViewById(R.id.tv_detail);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        platformPriceLayout = (LinearLayout) view.findViewById(R.id.platform_price_layout);
        cokePriceLayout = (LinearLayout) view.findViewById(R.id.coke_price_layout);
        tvPlatformPrice = (TextView) view.findViewById(R.id.tv_platform_price);
        tvCokePrice = (TextView) view.findViewById(R.id.tv_coke_price);
        empty_layout = (LinearLayout) view.findViewById(R.id.empty_layout);
        goShopping = (TextView) view.findViewById(R.id.go_shopping);
        shoppingCartBottomLayout = (LinearLayout) view.findViewById(R.id.shopping_cart_bottom_layout);
        qdMoneyText = (TextView) view.findViewById(R.id.qd_money_text);
        platProQsjLayout = (LinearLayout) view.findViewById(R.id.plat_pro_qsj_layout);

        // All four clickable views share one handler class that switches on the view id.
        cartShoppingSub.setOnClickListener(new OnClickListener());
        goShopping.setOnClickListener(new OnClickListener());

        //下拉头部
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setEnableLoadMore(false);

        tvGoodsDetail.setOnClickListener(new OnClickListener());
        llDetailLayout.setOnClickListener(new OnClickListener());

        // Asks other subscribers to refresh the cart count as soon as the view is ready.
        EventBus.getDefault().post((Object) "event_refresh_count");
        // A pull-to-refresh reloads the whole cart with the progress indicator, and the success
        // and failure paths both call finishRefresh to stop the header.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCartList(true);

            }
        });

    }

    /**
     * Reloads the cart each time the tab becomes the selected one, so quantities changed on other
     * screens are shown.
     */
    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        requestCartList(true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 购物车列表
     */

    private void requestCartList(boolean isProgress) {
        // Sends the user role and the stored catering flag; the flag defaults to an empty string
        // when it has never been saved.
        setProgressShown(isProgress);
        Map<String, String> args = new HashMap<>();
        args.put("userRole", AppContext.getInstance().getUserRole());
        args.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));
        final Call<GetCartListEntity> cartListCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetCartList.class).getCall(args);
        cartListCall.enqueue(new MyRetrfitCallback<GetCartListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GetCartListEntity getCartListEntity) {
                setProgressShown(false);
                // An empty startDeliveryPrice falls back to "500"; a value such as "300" becomes
                // 300, which detailMoney later compares with the platform subtotal.
                startDeliveryPrice = Integer.valueOf(TextUtils.isEmpty(getCartListEntity.data.startDeliveryPrice) ? "500" : getCartListEntity.data.startDeliveryPrice);
                refreshLayout.finishRefresh();
                // The response is kept so that detailMoney can tell which of colaList and platList
                // are non-empty, and therefore how the groups are ordered.
                TabShoppingCartFragment.this.getCartListEntity = getCartListEntity;
                showData(getCartListEntity);
                EventBus.getDefault().post((Object) "event_refresh_count");
                // Runs after showData so that the new items receive any out-of-stock marks already
                // held in the singleton.
                doStockInfo();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    /**
     * 加减商品
     *
     * @param isProgress
     * @param proId
     * @param num
     */
    private void requestAddCart(boolean isProgress, String proId, String num, String isCola, ProductListEntity.ProductList p, String oldNum) {

        // A blank quantity sends no request and shows no progress.
        if (TextUtils.isEmpty(num))
            return;

        setProgressShown(isProgress);
        // BizUtil.changeCart sends the new quantity together with oldNum and the product's
        // details, and reports the result through one of the three callbacks below.
        BizUtil.changeCart(getActivity(), p.goodsSource, p.goodsName, p.price, p.picture, proId, num, p.spec, isCola, oldNum, new BizCallbackAddCar() {
            @Override
            public void onSuccess(String msg) {
                setProgressShown(false);
                // The local item is updated only after the server accepts the change, so the list
                // never shows a quantity the server rejected.
                p.num = num;
                // The catering edition (flag "1") skips all stock marking.
                if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                    if (TextUtils.equals(p.isCola, "1")) {//可乐商品
                        // For a cola item the old shortage record is dropped and the flag cleared;
                        // doStockInfo then re-marks it only if another stored result still names
                        // this product.
                        StockChangeHelp.getInstance().removeResult(p.proId);
                        p.isInventory = "0";
                        doStockInfo();
                    } else {//平台商品
                        // For a platform item the flag comes from local figures, for example
                        // inventory "5" with quantity "8" gives 5 < 8, so the item is marked "1";
                        // blank values count as 0.
                        int inventory = Integer.parseInt(TextUtils.isEmpty(p.inventory) ? "0" : p.inventory);
                        int s = Integer.parseInt(TextUtils.isEmpty(p.num) ? "0" : p.num);
                        if (inventory < s) {
                            p.isInventory = "1";//1表示缺货
                        } else {
                            p.isInventory = "0";//0 表示不缺货
                        }
                    }
                }
                // Refreshes the rows, notifies other screens, then recomputes the totals and the
                // checkout button state.
                shoppingCartAdapter.notifyDataSetChanged();
                EventBus.getDefault().post((Object) "event_refresh_count");
                EventBus.getDefault().post((Object) PRO_COUNT_REFRESH);
                showCommodityCalculation();
            }

            @Override
            public void onFail(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }

            // The server refused the quantity for lack of stock; its stock rows are kept and the
            // existing stored results are re-stamped onto the list.
            @Override
            public void onUnderStock(AddNumToCodeEntity entity) {
                // 缺货
                setProgressShown(false);
                stocks = entity.data;
                UiUtils.showCrouton(mContext, entity.message);
                doStockInfo();

            }
        });
    }

    /**
     * 删除购物车商品(可以传一个，也可以传多个以逗号分割)
     */

    private void requestDeleteCart(boolean isProgress, String colaProdId, String platProdId) {
        // Either id string may be empty; each can hold one id or several joined with commas.
        setProgressShown(isProgress);
        Map<String, String> args = new HashMap<>();
        args.put("colaProdId", colaProdId);
        args.put("platProdId", platProdId);
        final Call<BaseEntity> cartListCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiDeleteCartPro.class).getCall(args);
        cartListCall.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                setProgressShown(false);
                // After a successful delete the cart is reloaded in full, not edited in place, so
                // the groups and totals are rebuilt.
                UiUtils.showCrouton(getActivity(), baseEntity.message);
                // 刷新列表
                requestCartList(true);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    /**
     * 添加或减少数量接口
     *
     * @param groupPosition
     * @param childPosition
     * @param proId
     * @param num
     */
    @Override
    public void onItemClick(int groupPosition, int childPosition, String proId, String num, String isCola, ProductListEntity.ProductList p, String oldNum) {
        // 添加或减少商品数量
        requestAddCart(true, proId, num, isCola, p, oldNum);
    }

    //Child check选择或取消
    @Override
    public void onItemClick(int position) {
        //合计商品
        showCommodityCalculation();
    }

    /**
     * isCoke picks which of the two request parameters carries the id; the other is sent empty.
     */
    @Override
    public void onItemDeleteClick(boolean isCoke, String proId) {
        // 删除销售商品可乐商品(可以传一个，也可以传多个，多个商品以,分割)
        if (isCoke)
            requestDeleteCart(true, proId, "");
        else
            requestDeleteCart(true, "", proId);
    }

    /**
     * Inner click handler that dispatches on the id of the view that was clicked.
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_detail:// 商品详情
                    detailMoney();//商品详情合计
                    // detailMoney runs first so that both subtotals are current; when both are
                    // zero the pop-up stays closed.
                    if (cokePrice == 0 && platformPrice == 0) {
                        return;
                    }
                    showPop();
                    break;
                case R.id.cart_shopp_sub://结算
                    // Both lists must be rebuilt from the current ticks before any checkout path,
                    // because the stock check and doNewPayLogic read them.
                    getCheckColaList();
                    getCheckPlatList();
                    // The catering edition goes straight to the pay-mode request; the other
                    // editions must pass the server stock check first.
                    if (TextUtils.equals("1", AppContext.getInstance().getIsCater())) {//餐饮版不校验库存
                        requestPayMode();
                    } else {
                        requestOrderInialData(true);
                    }
                    break;
                // Tapping the opened detail panel closes it, but the arrow icon's rotation is not
                // reset here.
                case R.id.ll_detail_layout:
                    llDetailLayout.setVisibility(View.GONE);
                    break;
                // Opens MainActivity with the extra "shopping"="1" to send the user back to
                // browsing.
                case R.id.go_shopping://去逛逛
                    Intent it = new Intent(getActivity(), MainActivity.class);
                    it.putExtra("shopping", "1");
                    startActivity(it);
                    break;
            }
        }
    }

    /**
     * 旧支付流程
     */
    private void doOldPayLogic() {
        // Builds the ticked-item lists, then chooses the fill-order screen from the user role
        // alone, with no pay-mode branch.
        getCheckColaList();
        getCheckPlatList();
        Intent it;

        // Within each role branch, a clerk without the "ORDER" right is stopped with a message
        // before any screen opens.
        if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {    //配送商品
            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                //判断是否有采购权限
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }

            it = new Intent(getActivity(), FillOrderToDSDActivity.class);
        } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name())) {  // 经销商商品
            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                //判断是否有采购权限
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }
            it = new Intent(getActivity(), FillOrderToDSSActivity.class);
        } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.PLAT.name())) {//平台商品
            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                //判断是否有采购权限
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }
            it = new Intent(getActivity(), FillOrderToPtActivity.class);
        } else {
            // A role other than DSD, DSS or PLAT leaves silently without a message.
            return;
        }
        // Each list is attached only when it is non-empty, so the receiving screen finds an extra
        // for a kind only if the user ticked items of that kind.
        if (colaGoodsList.size() > 0) {
            it.putExtra(COLA_GOODS, (Serializable) colaGoodsList);
        }
        if (platGoodsList.size() > 0) {
            it.putExtra(PLAT_GOODS, (Serializable) platGoodsList);
        }

        // At least one ticked item is required; otherwise a prompt asks the user to choose goods.
        if (colaGoodsList.size() > 0 || platGoodsList.size() > 0) {
            hidePop();
            startActivity(it);
        } else {
            UiUtils.showCrouton(mContext, "请选择购买商品");
        }
    }

    /**
     * 获取订单支付方式
     */
    private void requestPayMode() {
        // Sends an empty parameter map; the response decides which payment flow checkout will use.
        setProgressShown(true);
        HashMap<String, String> args = new HashMap<>();
        //noinspection unchecked
        Call<OrderPayModeRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayMode.class).getCall(args);
        call.enqueue(new MyRetrfitCallback<OrderPayModeRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayModeRespEntity entity) {
                // 设置支付方式
                setProgressShown(false);
                // The returned payModel is saved before doNewPayLogic runs, and that method
                // branches on AppContext's pay mode.
                PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.DXM_PAY_MODE, entity.data.payModel);
                doNewPayLogic();
            }
            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }





    /**
     * 结算点击：校验库存，缺货时将库存进行回显
     *
     * @param isProgress
     */
    private void requestOrderInialData(boolean isProgress) {
        // Posts the ticked lists as JSON strings together with the role and the DSD delivery
        // number, and the server answers with success, an error code or an under-stock response.
        setProgressShown(isProgress);
        Map<String, Object> args = new HashMap<>();
        args.put("userRole", AppContext.getInstance().getUserRole());
        args.put("nonce", "");
        args.put("lgort", AppContext.getInstance().getDSDDeliveryNo());
        // 可乐商品
        if (null != colaGoodsList && colaGoodsList.size() > 0) {
            args.put("colaGoodsList", new Gson().toJson(colaGoodsList));
        }
        // 平台商品
        if (null != platGoodsList && platGoodsList.size() > 0) {
            args.put("platGoodsList", new Gson().toJson(platGoodsList));
        }
        Call<FanXingEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSettleStock.class).getCall(args);
        // This callback type splits error codes and under-stock replies into their own hooks, in
        // addition to plain success and failure.
        call.enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity entity) {
                refreshLayout.finishRefresh();
                setProgressShown(false);
                // Passing the stock check leads straight to the pay-mode request, and from there
                // to the fill-order screen.
                requestPayMode();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }

            @Override
            protected void onApiErrorCode(String msg, int code) {
                super.onApiErrorCode(msg, code);
                setProgressShown(false);
                // Code -1 reloads the cart quietly so that the list matches the server before the
                // message is shown.
                if (code == -1) {
                    requestCartList(false);
                }
                UiUtils.showCrouton(mContext, msg);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                // 缺货
                setProgressShown(false);
                // Serialises the generic entity and parses it again as a StockEntity to obtain its
                // typed list of stock rows.
                String result = new Gson().toJson(entity);
                StockEntity e = new Gson().fromJson(result, new TypeToken<StockEntity>() {
                }.getType());
                stocks = e.data;
                UiUtils.showCrouton(mContext, entity.message);
                // 对商品库存赋值
                StockChangeHelp.getInstance().setStockResult(stocks);
                doStockInfo();

            }
        });

    }

    /**
     * 商品缺货--
     */
    private void doStockInfo() {
        // With no stored results nothing is touched and the adapter is not notified.
        if (StockChangeHelp.getInstance().getResult().size() == 0) {
            return;
        }
        // 进行判断，提示缺陷状态
        // 当前购物车种的商品集合，与缺货商品进行匹配处理，
        for (int i = 0; i < cartProList.size(); i++) {
            for (int j = 0; j < cartProList.get(i).getItems().size(); j++) {
                for (int l = 0; l < StockChangeHelp.getInstance().getResult().size(); l++) {
                    String proId = cartProList.get(i).getItems().get(j).getProId();
                    String productId = StockChangeHelp.getInstance().getResult().get(l).productId;
                    // Matches the item's proId against the result's productId; items without a
                    // match keep their current flag.
                    if (TextUtils.equals(proId, productId)) {
                        // 当前购物车商品有缺货---显示缺货状态
                        // 控件数据库存处显示库存
                        cartProList.get(i).getItems().get(j).inventory = StockChangeHelp.getInstance().getResult().get(l).inventory;
                        // 是否显示缺货状态
                        cartProList.get(i).getItems().get(j).isInventory = "1";
                    }

                }
            }
        }
        shoppingCartAdapter.notifyDataSetChanged();
    }


    /**
     * 新支付流程
     */
    private void doNewPayLogic() {
        // Same role and clerk-permission checks as the older flow, but here the pay mode also
        // picks the target screen.
        Intent it;

        if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {    //配送商
            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                //判断是否有采购权限
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }
            // PLANTC and PLANTD both open the third-party-payment fill-order screen, and any other
            // pay mode value opens the role's original fill-order screen.
            if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
                it = new Intent(getActivity(), FillOrderPayThirdToDSDActivity.class);
                Log.i("payMode", "payMode===>支付第二版" + AppContext.getInstance().getPayMode());
            } else if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTD.toString())) {
                it = new Intent(getActivity(), FillOrderPayThirdToDSDActivity.class);
                Log.i("payMode", "payMode===>支付第三版" + AppContext.getInstance().getPayMode());
            } else {
                it = new Intent(getActivity(), FillOrderToDSDActivity.class);
                Log.i("payMode", "payMode===>支付第一版" + AppContext.getInstance().getPayMode());
            }
        } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name())) {  // 经销商商品
            // DSS and PLAT share FillOrderPayThirdToDSS_PTActivity for both new pay modes.
            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                //判断是否有采购权限
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }
            if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
                it = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
                Log.i("payMode", "payMode===>支付第二版" + AppContext.getInstance().getPayMode());
            } else if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTD.toString())) {
                it = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
                Log.i("payMode", "payMode===>支付第二版" + AppContext.getInstance().getPayMode());
            } else {
                it = new Intent(getActivity(), FillOrderToDSSActivity.class);
                Log.i("payMode", "payMode===>支付第一版" + AppContext.getInstance().getPayMode());
            }
        } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.PLAT.name())) {//平台商品
            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                //判断是否有采购权限
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }
            if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
                it = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
                Log.i("payMode", "payMode===>支付第二版" + AppContext.getInstance().getPayMode());
            } else if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTD.toString())) {
                it = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
                Log.i("payMode", "payMode===>支付第二版" + AppContext.getInstance().getPayMode());
            } else {
                it = new Intent(getActivity(), FillOrderToPtActivity.class);
                Log.i("payMode", "payMode===>支付第一版" + AppContext.getInstance().getPayMode());
            }
        } else {
            // An unknown role leaves without a message, and the ticked-goods check below is not
            // reached.
            return;
        }
        // Reads lists built by the checkout click, so the click handler must have called
        // getCheckColaList and getCheckPlatList first.
        if (colaGoodsList.size() > 0) {
            it.putExtra(COLA_GOODS, (Serializable) colaGoodsList);
        }
        if (platGoodsList.size() > 0) {
            it.putExtra(PLAT_GOODS, (Serializable) platGoodsList);
        }

        if (colaGoodsList.size() > 0 || platGoodsList.size() > 0) {
            hidePop();
            startActivity(it);
        } else {
            UiUtils.showCrouton(mContext, "请选择购买商品");
        }
    }



    /**
     * @param isprogress
     * @param nonceStr
     */
    private void requestOrderInfo(boolean isprogress, String nonceStr) {
        // Posts both lists as JSON whenever they are non-null, even when empty, along with the
        // given nonce.
        setProgressShown(isprogress);

        Map<String, Object> args = new HashMap<>();
        args.put("userRole", AppContext.getInstance().getUserRole());
        args.put("nonce", nonceStr);

        // 可乐商品
        if (null != colaGoodsList) {
            args.put("colaGoodsList", new Gson().toJson(colaGoodsList));
        }
        // 平台商品
        if (null != platGoodsList) {
            args.put("platGoodsList", new Gson().toJson(platGoodsList));
        }
        Call<FillOrderEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSettle.class).getCall(args);
        call.enqueue(new MyRetrfitCallback<FillOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FillOrderEntity entity) {
                setProgressShown(false);
                // 默认取一个地址
                Intent it = new Intent(getActivity(), FillOrderToDSDActivity.class);
                // Opens the DSD fill-order screen with the first address's streetNum and the first
                // delivery time, so both lists in the response must hold at least one entry.
                it.putExtra("address_num", entity.data.dsdUserInfo.addressList.get(0).streetNum);
                it.putExtra("date", entity.data.dsdUserInfo.deliveryTimeList.get(0));
                startActivity(it);

            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }
        });


    }

    /**
     * pop消失
     */
    public void hidePop() {
        // Resets the arrow image and rotation along with hiding the panel, which is the state that
        // showPop checks before it toggles.
        arrowIcon.setImageResource(R.drawable.down_arrow);
        llDetailLayout.setVisibility(View.GONE);
        arrowIcon.setRotation(0);
    }

    /**
     * pop显示
     */
    private void showPop() {
        // Toggles the detail panel, turning the arrow 180 degrees when open and 0 when closed.
        if (llDetailLayout.getVisibility() == View.VISIBLE) {
            llDetailLayout.setVisibility(View.GONE);
            arrowIcon.setRotation(0);
        } else {
            llDetailLayout.setVisibility(View.VISIBLE);
            arrowIcon.setRotation(180);
        }
        // Writes both subtotals, then hides the row of any subtotal that is zero or less, so only
        // kinds with ticked goods appear.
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
     * Sums quantity times unit price over every ticked item that has a price, for example items (3
     * × 12.5) and (1 × 4) give a price of 41.5, a count of 4 and a button text of "结算(4)".
     */
    private void showCommodityCalculation() {
        price = 0.0D;
        num = 0;
        for (int i = 0; i < cartProList.size(); i++) {
            for (int j = 0; j < cartProList.get(i).getItems().size(); j++) {
                // Items with an empty price are left out of both the amount and the count.
                if (cartProList.get(i).getItems().get(j).isCheck() && !TextUtils.isEmpty(cartProList.get(i).getItems().get(j).getPrice())) {
                    price += Integer.valueOf(cartProList.get(i).getItems().get(j).getNum())
                            * Double.valueOf(cartProList.get(i).getItems().get(j).getPrice());
                    num += Integer.valueOf(cartProList.get(i).getItems().get(j).getNum());
                }
            }
        }
        // Setting the text and formatting the price are wrapped so that a formatting error only
        // logs a stack trace instead of breaking the recalculation.
        try {
            cartShoppingSub.setText("结算" + "(" + num + ")");
            PriceTool.scaleFormat(String.valueOf(price), cartMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The per-group subtotals and the checkout button state are refreshed on every
        // recalculation.
        detailMoney();
    }

    /**
     * 显示详情合计
     */
    private void detailMoney() {
        // Recomputes the cola and platform subtotals from cartProList, then sets the minimum-order
        // hint and whether the checkout button is enabled.
        cokePrice = 0;
        platformPrice = 0;
        // Nothing is computed before a cart response is stored, so both subtotals stay zero.
        if (null != getCartListEntity && null != getCartListEntity.data) {
            // Depends on the order used by showData: when both lists are non-empty, group 0 holds
            // cola goods and group 1 holds platform goods.
            if (null != getCartListEntity.data.platList && getCartListEntity.data.platList.size() > 0
                    && null != getCartListEntity.data.colaList && getCartListEntity.data.colaList.size() > 0) {
                for (int i = 0; i < cartProList.get(0).getItems().size(); i++) {//可乐商品
                    if (cartProList.get(0).getItems().get(i).isCheck() && !TextUtils.isEmpty(cartProList.get(0).getItems().get(i).getPrice())) {
                        cokePrice += Integer.valueOf(cartProList.get(0).getItems().get(i).getNum())
                                * Double.valueOf(cartProList.get(0).getItems().get(i).getPrice());
                    }
                }
                for (int i = 0; i < cartProList.get(1).getItems().size(); i++) {//平台商品
                    if (cartProList.get(1).getItems().get(i).isCheck() && !TextUtils.isEmpty(cartProList.get(1).getItems().get(i).getPrice())) {
                        platformPrice += Integer.valueOf(cartProList.get(1).getItems().get(i).getNum())
                                * Double.valueOf(cartProList.get(1).getItems().get(i).getPrice());
                    }
                }
            } else if (null != getCartListEntity.data.platList && getCartListEntity.data.platList.size() > 0) {
                for (int i = 0; i < cartProList.get(0).getItems().size(); i++) {//平台商品
                    if (cartProList.get(0).getItems().get(i).isCheck() && !TextUtils.isEmpty(cartProList.get(0).getItems().get(i).getPrice())) {
                        platformPrice += Integer.valueOf(cartProList.get(0).getItems().get(i).getNum())
                                * Double.valueOf(cartProList.get(0).getItems().get(i).getPrice());
                    }
                }
            } else if (null != getCartListEntity.data.colaList && getCartListEntity.data.colaList.size() > 0) {
                for (int i = 0; i < cartProList.get(0).getItems().size(); i++) {//可乐商品
                    if (cartProList.get(0).getItems().get(i).isCheck() && !TextUtils.isEmpty(cartProList.get(0).getItems().get(i).getPrice())) {
                        cokePrice += Integer.valueOf(cartProList.get(0).getItems().get(i).getNum())
                                * Double.valueOf(cartProList.get(0).getItems().get(i).getPrice());
                    }
                }
            }
            // 判断平台列表是否有值
            if (null != getCartListEntity.data.platList && getCartListEntity.data.platList.size() > 0 && platformPrice > 0) {
                boolean flag = true;
                // 判断是否超出起送价
                if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                    // Below the minimum the shortfall is shown, for example a minimum of 500 and a
                    // subtotal of 320.0 gives "180.00元" and disables checkout; the catering
                    // edition skips this rule.
                    if (platformPrice < startDeliveryPrice) {//平台金额不为零，小于起送金额
                        platProQsjLayout.setVisibility(View.VISIBLE);
                        qdMoneyText.setText(new DecimalFormat("#0.00").format(startDeliveryPrice - platformPrice) + "元");
                        flag = false;
                    } else {
                        platProQsjLayout.setVisibility(View.GONE);
                        flag = true;
                    }
                } else {
                    flag = true;
                }

                // 缺货判断：已选中的平台商品有缺货则不可结算
                boolean isHas = false;
                // Scans the response's platList; showData's addAll copies references, so these are
                // the same objects whose isInventory doStockInfo and requestAddCart set.
                for (int i = 0; i < getCartListEntity.data.platList.size(); i++) {
                    if (TextUtils.equals(getCartListEntity.data.platList.get(i).isInventory, "1") && getCartListEntity.data.platList.get(i).check) {
                        isHas = true;
                        break;
                    }
                }
                // 显示按钮背景色
                if (isHas || !flag) {
                    cartShoppingSub.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                    cartShoppingSub.setBackgroundResource(R.drawable.shape_search_outer_gray);

                    cartShoppingSub.setEnabled(false);
                } else {
                    cartShoppingSub.setBackgroundResource(R.drawable.common_btn_round_red);
                    cartShoppingSub.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                    cartShoppingSub.setEnabled(true);
                }
            } else {//平台无商品
                platProQsjLayout.setVisibility(View.GONE);
                cartShoppingSub.setBackgroundResource(R.drawable.common_btn_round_red);
                cartShoppingSub.setEnabled(true);
                cartShoppingSub.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
            }
        }
    }

    /**
     * Resets and rebuilds colaProdId and platProdId from the ticked items, each id followed by a
     * comma, and returns all ticked ids joined with commas.
     */
    private String getIsChoose() {
        colaProdId = "";
        platProdId = "";
        String s2 = "";
        for (int i = 0; i < cartProList.size(); i++) {
            for (int j = 0; j < cartProList.get(i).getItems().size(); j++) {
                if (cartProList.get(i).getItems().get(j).isCheck()) {
                    // For ticked ids "11" and "12" the string grows to "11,12,", and the trailing
                    // comma is cut before returning "11,12".
                    s2 += cartProList.get(i).getItems().get(j).getId() + ",";
                    if (TextUtils.equals(cartProList.get(i).getItems().get(j).isCola, "1")) {
                        colaProdId += cartProList.get(i).getItems().get(j).getId() + ",";
                    } else {
                        platProdId += cartProList.get(i).getItems().get(j).getId() + ",";
                    }
                }
            }
        }
        // With nothing ticked the empty string is returned; the caller then asks the user to
        // choose items.
        if (TextUtils.isEmpty(s2)) {
            return s2;
        }
        D.loge("com.veltanex", "被选中的商品有：" + s2.substring(0, s2.length() - 1));
        return s2.substring(0, s2.length() - 1);
    }

    /**
     * Replaces cartProList with new groups built from the response, so any earlier ticks and local
     * flags on the old groups are discarded.
     */
    private void showData(GetCartListEntity getCartListEntity) {
        cartProList = new ArrayList<>();
        // Both kinds present gives two groups, cola first and platform second; one kind gives a
        // single group; neither gives an empty list and the empty view.
        if (null != getCartListEntity.data.colaList && getCartListEntity.data.colaList.size() > 0
                && null != getCartListEntity.data.platList && getCartListEntity.data.platList.size() > 0) {
            CartDataBean bean = new CartDataBean();
            bean.setShop_name("可乐商品");
            List<ProductListEntity.ProductList> list = new ArrayList<>();
            list.addAll(getCartListEntity.data.colaList);
            bean.setItems(list);
            cartProList.add(bean);
            CartDataBean bean1 = new CartDataBean();
            bean1.setShop_name("平台严选");
            List<ProductListEntity.ProductList> list1 = new ArrayList<>();
            list1.addAll(getCartListEntity.data.platList);
            bean1.setItems(list1);
            cartProList.add(bean1);
        } else if (null != getCartListEntity.data.colaList && getCartListEntity.data.colaList.size() > 0) {
            CartDataBean bean = new CartDataBean();
            bean.setShop_name("可乐商品");
            List<ProductListEntity.ProductList> list = new ArrayList<>();
            list.addAll(getCartListEntity.data.colaList);
            bean.setItems(list);
            cartProList.add(bean);
        } else if (null != getCartListEntity.data.platList && getCartListEntity.data.platList.size() > 0) {
            CartDataBean bean = new CartDataBean();
            bean.setShop_name("平台严选");
            List<ProductListEntity.ProductList> list = new ArrayList<>();
            list.addAll(getCartListEntity.data.platList);
            bean.setItems(list);
            cartProList.add(bean);
        }

        // Every item starts ticked after a reload, so the totals cover the whole cart until the
        // user unticks items.
        for (int i = 0; i < cartProList.size(); i++) {
            for (int j = 0; j < cartProList.get(i).getItems().size(); j++) {
                cartProList.get(i).getItems().get(j).setCheck(true);
            }
        }
        //显示底部结算行，商品行
        if (null != cartProList && cartProList.size() != 0) {
            shoppingCartBottomLayout.setVisibility(View.VISIBLE);
        } else {
            shoppingCartBottomLayout.setVisibility(View.GONE);
        }
        if (cartProList.size() > 0) {
            setActionBarRightImg(R.drawable.shanchu);
        } else {
            setActionBarRightImgHide();
        }
        // The minimum delivery amount is passed as a string so that the adapter can use it.
        shoppingCartAdapter = new ShoppingCartAdapter(getActivity(), cartProList, String.valueOf(startDeliveryPrice));

        expandShoppingCart.setAdapter(shoppingCartAdapter);
        //空布局
        expandShoppingCart.setEmptyView(empty_layout);
        //设置item组的打开
        for (int i = 0; i < cartProList.size(); i++) {
            // Every group is expanded, and the group click listener below consumes clicks so the
            // groups cannot be collapsed.
            expandShoppingCart.expandGroup(i);
        }
        //设置item里面的点击事件
        expandShoppingCart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//true 表示拦截点击
            }
        });
        shoppingCartAdapter.setOnClickAddCloseListener(this);
        // Wires the adapter's callbacks back to this fragment, and must follow the adapter's
        // creation above because each reload makes a new adapter.
        shoppingCartAdapter.setOnItemDeleteClickListener(this::onItemDeleteClick);
        shoppingCartAdapter.setOnItemMoneyClickListener(this);
        // Runs once after wiring so that the totals, subtotals and button state match the freshly
        // ticked list.
        showCommodityCalculation();
        // Tapping a row's quantity opens an input dialog, and the confirmed value goes through the
        // same requestAddCart path as the plus and minus buttons.
        ShoppingCartAdapter.OnNumClick onNumClick = new ShoppingCartAdapter.OnNumClick() {
            @Override
            public void onClick(int position, String num, ProductListEntity.ProductList p) {
                //点击输入框弹窗
                UiUtils.showChangeProductNumDialog(getActivity(), num, new ChangeNumListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick(String inputNum, int changeNumber) {
                        // An empty entry or a value below 1 is rejected with the "at least 1"
                        // message.
                        if (!TextUtils.isEmpty(inputNum)) {
                            if (Integer.valueOf(inputNum) >= 1) {

                                //判断是否是餐饮版
                                if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                                    //输入数量不能小于最小购买数量
                                    int minNum = 1;
                                    // Outside the catering edition the item's minNum applies,
                                    // defaulting to 1 when blank; for example minNum "6" with an
                                    // input of 4 is rejected.
                                    if (!TextUtils.isEmpty(p.minNum)) {
                                        minNum = Integer.parseInt(p.minNum);
                                    }
                                    if (Integer.parseInt(inputNum) < minNum) {
                                        UiUtils.showCrouton(getActivity(), "最少购买" + p.minNum + "件哦");
                                        return;
                                    }
                                }
                            } else {
                                UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                                return;
                            }
                        } else {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }
                        // Passes the quantity shown before the dialog as oldNum, together with the
                        // new input.
                        requestAddCart(true, p.proId, inputNum, p.isCola, p, num);
                    }
                });
            }
        };
        // Registered after the adapter is set, and replaced along with the adapter on each reload.
        shoppingCartAdapter.setOnNumClick(onNumClick);

    }

    /**
     * Every ticked item whose goodsSource is not the PLAT role name goes into the cola list, with
     * amount, goods id and skuId.
     */
    private void getCheckColaList() {
        colaGoodsList = new ArrayList<>();
        //可乐商品
        for (int i = 0; i < cartProList.size(); i++) {
            for (int j = 0; j < cartProList.get(i).getItems().size(); j++) {
                if (cartProList.get(i).getItems().get(j).isCheck()) {
                    if (!TextUtils.equals(cartProList.get(i).getItems().get(j).goodsSource, UserRole.PLAT.name())) {
                        ShoppingCartProEvent sp = new ShoppingCartProEvent();
                        sp.setAmount(cartProList.get(i).getItems().get(j).num);
                        sp.setGoodsId(cartProList.get(i).getItems().get(j).id);
                        sp.setSkuId(cartProList.get(i).getItems().get(j).skuId);
                        colaGoodsList.add(sp);
                    }
                }
            }
        }
    }

    /**
     * Only ticked items whose goodsSource equals the PLAT role name are collected here; unlike the
     * cola list, no skuId is set.
     */
    private void getCheckPlatList() {
        platGoodsList = new ArrayList<>();
        //平台商品
        for (int i = 0; i < cartProList.size(); i++) {
            for (int j = 0; j < cartProList.get(i).getItems().size(); j++) {
                if (cartProList.get(i).getItems().get(j).isCheck()) {
                    if (TextUtils.equals(cartProList.get(i).getItems().get(j).goodsSource, UserRole.PLAT.name())) {
                        ShoppingCartProEvent sp = new ShoppingCartProEvent();
                        sp.setAmount(cartProList.get(i).getItems().get(j).num);
                        sp.setGoodsId(cartProList.get(i).getItems().get(j).id);
                        platGoodsList.add(sp);
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView; it runs only when the fragment is
        // destroyed, so events still arrive while only its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
