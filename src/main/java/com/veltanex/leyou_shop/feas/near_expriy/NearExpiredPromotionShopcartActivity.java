/*
 * Shows the current customer's near-expiry promotion cart, lets the user check items, change
 * quantities or delete them, and sends the checked items to order submission. requestShopcartList
 * fetches the cart by customerId, and showShopcartData wraps the items in a single group inside
 * cartProList. The adapter renders that same list, and calcPriceTotal recomputes the checkout
 * button and money total from it. Checking an item only flips a local isSelect flag, while
 * quantity changes and deletes go to the server, and on success the whole cart is reloaded and a
 * refresh string is posted on EventBus. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.veltanex.leyou_shop.feas.near_expriy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderSubmitDtcActivity;
import com.veltanex.leyou_shop.feas.adapter.shopping_cart.ShoppingCartAdapterNewDsdNearExpired;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.network.bean.NewDsdCartBeanNearExpired;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NearExpiredGoodListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NearExpiredShopcartListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.NoScrollExpanableListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class NearExpiredPromotionShopcartActivity extends BaseHttpFragmentActivity {
    private NoScrollExpanableListView expandShoppingCart;

    //普通购物车数据
    private List<NewDsdCartBeanNearExpired.CartList> cartProList = new ArrayList<>();
    /**
     * The adapter is built around the cartProList instance itself, so the list is refilled in
     * place and notifyDataSetChanged is called rather than a new list being handed to the adapter.
     */
    private ShoppingCartAdapterNewDsdNearExpired shoppingCartAdapter;
    /**
     * Delivered as a plain String EventBus event; onEvent matches it by content, so any poster
     * only needs the same text.
     */
    public static final String REFRESH_TAG = "NearExpiredPromotionShopcartActivity_REFRESH_TAG";

    /**
     * Receives the formatted sum of actualPrice times amount over checked items, set in
     * calcPriceTotal.
     */
    private TextView cartMoneySumAllLq;
    /**
     * Doubles as the checkout button; calcPriceTotal sets its label to the checked piece count and
     * disables it when that count is zero.
     */
    private TextView cartSubAllLq;
    private RefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_expired_promotion_shopcart);
        setActionBarTitle("临期商品购物车");
        setActionBarRightText("删除");

        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);

        refreshLayout = (RefreshLayout) findViewById(R.id.smrt_refresh);
        // Only pull-down refresh is used, because the cart arrives in a single response with no
        // paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator is closed after a fixed 500 ms delay, independent of when the
                // reload below actually finishes.
                refreshLayout.finishRefresh(500);
                requestShopcartList();
            }
        });

        expandShoppingCart = (NoScrollExpanableListView) findViewById(R.id.expand_shopping_cart);
        cartMoneySumAllLq = findViewById(R.id.cart_money_sum_all_lq);
        cartSubAllLq = findViewById(R.id.cart_shopp_sub_sum_all_lq);
        //适配器
        shoppingCartAdapter = new ShoppingCartAdapterNewDsdNearExpired(getActivity(), cartProList);
        expandShoppingCart.setAdapter(shoppingCartAdapter);

        // Clicks only reach doSubmitAll while calcPriceTotal has left the button enabled, meaning
        // at least one piece is checked.
        cartSubAllLq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSubmitAll();
            }
        });

        // Initial load. cartProList stays empty until this response arrives, and showShopcartData
        // then fills it.
        requestShopcartList();
    }

    /**
     * Every String posted on the default bus reaches this method, and only REFRESH_TAG is acted
     * on. autoRefresh fires the OnRefreshListener set in onCreate, which reloads the cart.
     */
    @Subscribe
    public void onEvent(String event){
        if(TextUtils.equals(event, REFRESH_TAG)){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Copies each item of group 0 whose isSelect is "1" into a DsdCartListRespEntity.DataBean. For
     * example, flags "1","0","1" produce two beans, in list order.
     */
    private void doSubmitAll() {
        List<DsdCartListRespEntity.DataBean> proList = new ArrayList<>();
        for (int i = 0; i < cartProList.get(0).cartList.size(); i++) {
            if (TextUtils.equals("1", cartProList.get(0).cartList.get(i).isSelect)) {
                DsdCartListRespEntity.DataBean dataBean = new DsdCartListRespEntity.DataBean();
                dataBean.activityNum = cartProList.get(0).cartList.get(i).activityNum;
                dataBean.actualPrice = cartProList.get(0).cartList.get(i).actualPrice;
                // skuId is filled from spuCode, so both fields of the bean carry the same code.
                dataBean.skuId = cartProList.get(0).cartList.get(i).spuCode;
                dataBean.invoicePrice = cartProList.get(0).cartList.get(i).invoicePrice;
                dataBean.priceCondition = cartProList.get(0).cartList.get(i).priceCondition;
                dataBean.productCode = cartProList.get(0).cartList.get(i).productCode;
                dataBean.spuCode = cartProList.get(0).cartList.get(i).spuCode;
                dataBean.spuImage = cartProList.get(0).cartList.get(i).spuImage;
                dataBean.spuName = cartProList.get(0).cartList.get(i).spuName;
                dataBean.amount = cartProList.get(0).cartList.get(i).amount;
                proList.add(dataBean);
            }
        }
        // With nothing checked it shows a notice and stays on this screen instead of opening the
        // order page.
        if (proList.size() == 0) {
            UiUtils.showCrouton(getActivity(), "未有选中的商品");
            return;
        }

        Intent intent = new Intent(getActivity(), OrderSubmitDtcActivity.class);
        // The page-mode extra tells OrderSubmitDtcActivity which flow it is serving; the goods
        // list follows under its own key.
        intent.putExtra("OrderSubmitDtcActivity_PAGE_MODE_KEY", "OrderSubmitDtcActivity_PAGE_MODE_LIN_QI");
        // The cast selects the putExtra(String, Serializable) overload; ArrayList implements
        // Serializable.
        intent.putExtra("OrderSubmitNewDsdActivity_SHOPCART_GOODS", (Serializable) proList);
        startActivity(intent);
    }

    private void requestShopcartList() {
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        API.ApiNearExpiredShopcartList apiRequest = RetrfitUtilConverterClean
                .getRetrfitInstance(getActivity()).create(API.ApiNearExpiredShopcartList.class);
        Call<NearExpiredShopcartListRespEntity> call = apiRequest.getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<NearExpiredShopcartListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NearExpiredShopcartListRespEntity data) {
                // Also clears the progress indicator left on by requestAddCart or requestDel,
                // whose success paths call this method.
                setProgressShown(false);
                // A non-zero code is a server-side failure. Its message is shown and the cart on
                // screen is left as it was.
                if (data.code != 0) {
                    UiUtils.showCrouton(getActivity(), data.message);
                } else {
                    // A null payload is turned into an empty list so the size checks and
                    // showShopcartData can run. An empty result still yields one group with no
                    // items.
                    if (data.data == null) {
                        data.data = new ArrayList<>();
                    }
                    // The delete action text is cleared when there is nothing to delete and
                    // restored otherwise.
                    if(data.data.size() == 0){
                        setActionBarRightText("");
                    }else{
                        setActionBarRightText("删除");
                    }
                    // Order matters here. calcPriceTotal reads cartProList.get(0), which
                    // showShopcartData has just rebuilt from this response.
                    showShopcartData(data.data);
                    calcPriceTotal();

                    // Shows either the list with its bottom total bar, or only the no-data view.
                    if (data.data.size() > 0) {
                        findViewById(R.id.shopping_cart_bottom_layout_sum_all).setVisibility(View.VISIBLE);
                        expandShoppingCart.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.shopping_cart_bottom_layout_sum_all).setVisibility(View.GONE);
                        expandShoppingCart.setVisibility(View.GONE);
                        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsgForUser) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, "error==>" + errorMsgForUser);
            }
        });
    }

    /**
     * Asks for confirmation, then sends the ids of every checked item of group 0 in a single
     * delete request.
     */
    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认", "确认删除吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void leftClickListener() {
            }

            @Override
            public void rightClickListener() {
                // the cart list is only filled once the first load has returned
                if (cartProList.isEmpty()) {
                    return;
                }
                // Ids are parsed from strings with Integer.valueOf. If nothing is checked, the
                // request is still sent, with an empty list.
                List<Integer> listSelect = new ArrayList<>();
                for (int i = 0; i < cartProList.get(0).cartList.size(); i++) {
                    if (TextUtils.equals("1", cartProList.get(0).cartList.get(i).isSelect)) {
                        listSelect.add(Integer.valueOf(cartProList.get(0).cartList.get(i).id));
                    }
                }
                requestDel(listSelect);
            }
        });


    }

    /**
     * Deletes the given cart ids for this customer. On success it reloads the cart and posts a
     * refresh string that other EventBus subscribers can match.
     */
    private void requestDel(List<Integer> cartIds) {
        setProgressShown(true);
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("cartIds", cartIds);
        API.ApiNearExpiredShopcartListDel apiRequest = RetrfitUtilConverterClean
                .getRetrfitInstance(getActivity()).create(API.ApiNearExpiredShopcartListDel.class);
        Call<BaseEntity> call = apiRequest.getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                if (data.code != 0) {
                    UiUtils.showCrouton(getActivity(), data.message);
                } else {
                    // The cart is reloaded instead of removing rows locally, so items, totals and
                    // isSelect flags all come from the fresh response.
                    requestShopcartList();
                    EventBus.getDefault().post("NearExpiryPromotionActivity_REFRESH_ACTION");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsgForUser) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, "error==>" + errorMsgForUser);
            }
        });
    }

    /**
     * Replaces the cart with one group built from proList under a fixed label, then binds the
     * group and item listeners again; this happens on every load.
     */
    private void showShopcartData(List<NearExpiredGoodListRespEntity.DataBean> proList) {
        // Clearing and adding, rather than assigning a new list, keeps the object the adapter was
        // built with.
        cartProList.clear();
        cartProList.add(new NewDsdCartBeanNearExpired.CartList(proList, "可乐商品"));
        //实现数据的展示
        expandShoppingCart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Returning true consumes the group click, so the group stays expanded.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //不需要折叠和展开
                return true;
            }
        });

        //这里定义的是二级条目的点击事件
        shoppingCartAdapter.notifyDataSetChanged();
        // Each callback position is a child index within group 0, the only group that exists.
        shoppingCartAdapter.setOnItemActionListener(new ShoppingCartAdapterNewDsdNearExpired.onItemAction() {
            @Override
            public void onItemCheck(int position) {
                // Any value other than "1", including null, becomes "1", so an item with no flag
                // is checked on first tap.
                if (TextUtils.equals(cartProList.get(0).cartList.get(position).isSelect, "1")) {
                    cartProList.get(0).cartList.get(position).isSelect = "0";
                } else {
                    cartProList.get(0).cartList.get(position).isSelect = "1";
                }
                // The adapter refresh and the total update are both local, and no request is sent
                // for a check toggle.
                shoppingCartAdapter.notifyDataSetChanged();
                calcPriceTotal();
            }

            @Override
            public void onItemCountAdd(int position) {
                setProgressShown(true);
                // The new absolute quantity is sent, not a delta. For example, amount "3" sends
                // num "4".
                String temp = String.valueOf((Integer.parseInt(cartProList.get(0).cartList.get(position).amount) + 1));
                requestAddCart(true, cartProList.get(0).cartList.get(position), temp, position);
            }

            @Override
            public void onItemCountMinus(int position) {
                // From amount "1" this gives "0", which is refused locally with a notice, so the
                // server is not called.
                String temp = String.valueOf((Integer.parseInt(cartProList.get(0).cartList.get(position).amount) - 1));
                if (TextUtils.equals(temp, "0")) {
                    UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                } else {
                    requestAddCart(true, cartProList.get(0).cartList.get(position), temp, position);
                }
            }

            @Override
            public void onItemCountEdit(int pos) {
                UiUtils.showChangeProductNumDialog(getActivity(), cartProList.get(0).cartList.get(pos).amount, new ChangeNumListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick(String num, int dialogPos) {
                        // An empty entry or a value below 1 is refused. Otherwise the typed number
                        // is sent as the item's new quantity.
                        if (TextUtils.isEmpty(num) || Integer.valueOf(num) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                        } else {
                            requestAddCart(true, cartProList.get(0).cartList.get(pos), num, pos);
                        }
                    }
                });
            }


            @Override
            public void onItemDel(int pos) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认", "确认删除吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void leftClickListener() {
                    }

                    @Override
                    public void rightClickListener() {
                        List<Integer> listDel = new ArrayList<>();
                        // Single-item delete reuses requestDel with a one-element id list.
                        listDel.add(Integer.valueOf(cartProList.get(0).cartList.get(pos).id));
                        requestDel(listDel);
                    }
                });
            }

        });

        //默认展开组条目
        for (int i = 0; i < cartProList.size(); i++) {
            // With the one group built above, this expands group 0.
            expandShoppingCart.expandGroup(i);
        }
    }

    /**
     * Sets the item's cart quantity on the server by spuCode. On success it reloads the cart and
     * posts the same refresh string as requestDel.
     */
    private void requestAddCart(boolean isShowPrg, NearExpiredGoodListRespEntity.DataBean shopItemInfo, String numTemp, int pos) {
        setProgressShown(isShowPrg);
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        // num is the target quantity as a string, computed by the caller.
        map.put("num", numTemp);
        map.put("spuCode", shopItemInfo.spuCode);
        API.ApiNearExpiredShopcartListAdd apiRequest = RetrfitUtilConverterClean
                .getRetrfitInstance(getActivity()).create(API.ApiNearExpiredShopcartListAdd.class);
        Call<BaseEntity> call = apiRequest.getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                if (data.code != 0) {
                    UiUtils.showCrouton(getActivity(), data.message);
                } else {
                    requestShopcartList();
                    EventBus.getDefault().post("NearExpiryPromotionActivity_REFRESH_ACTION");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsgForUser) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, "error==>" + errorMsgForUser);
            }
        });

    }

    /**
     * Walks group 0 and adds price times amount and piece counts only for checked items. For
     * example, a checked item with actualPrice "2", invoicePrice "2.5" and amount "3" adds 6, 7.5
     * and 3.
     */
    private void calcPriceTotal() {
        int sumAll = 0;
        double invoicePriceTotal = 0;
        double actualPriceTotal = 0;
        for (int i = 0; i < cartProList.get(0).cartList.size(); i++) {
            // Empty prices are written back as "0" on the item itself. This lets parseDouble
            // succeed, and a later checkout copies "0".
            if (TextUtils.isEmpty(cartProList.get(0).cartList.get(i).invoicePrice)) {
                cartProList.get(0).cartList.get(i).invoicePrice = "0";
            }
            if (TextUtils.isEmpty(cartProList.get(0).cartList.get(i).actualPrice)) {
                cartProList.get(0).cartList.get(i).actualPrice = "0";
            }
            if (TextUtils.equals(cartProList.get(0).cartList.get(i).isSelect, "1")) {
                invoicePriceTotal = CalcUtils.add(CalcUtils.multiply(Double.parseDouble(cartProList.get(0).cartList.get(i).invoicePrice), Double.parseDouble(cartProList.get(0).cartList.get(i).amount)), invoicePriceTotal);
                actualPriceTotal = CalcUtils.add(CalcUtils.multiply(Double.parseDouble(cartProList.get(0).cartList.get(i).actualPrice), Double.parseDouble(cartProList.get(0).cartList.get(i).amount)), actualPriceTotal);
                sumAll += Integer.parseInt(cartProList.get(0).cartList.get(i).amount);
            }
        }
        // Only the actual-price total is formatted into the money view.
        PriceTool.scaleFormatSign(String.valueOf(actualPriceTotal), cartMoneySumAllLq);

        // Zero checked pieces greys out and disables the button; otherwise it turns red and
        // becomes clickable.
        if (sumAll == 0) {
            cartSubAllLq.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
            cartSubAllLq.setBackgroundResource(R.drawable.shape_search_outer_gray);
            cartSubAllLq.setEnabled(false);
        } else {
            cartSubAllLq.setBackgroundResource(R.drawable.common_btn_round_red);
            cartSubAllLq.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
            cartSubAllLq.setEnabled(true);
        }
        // The label counts pieces, not lines. Checked amounts 3 and 2 give 结算(5).
        cartSubAllLq.setText("结算(" + sumAll + ")");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery for this instance, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
