/*
 * Shows a server-suggested order in which each row groups several product variants; the user picks
 * one variant per row and sets its quantity, then settles the chosen items. requestOrderInfo loads
 * the rows and preselects a variant in each, and the adapter callbacks keep each row's count equal
 * to its selected variant's num and refresh the total. On settle, makeResultList merges the
 * selections by product id, a nonce is fetched, and the settlement call either opens a
 * role-specific payment screen or writes returned stock levels back into the rows. goodsList is
 * shared with the adapter, so every change to it is followed by notifyDataSetChanged.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSDActivity1;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity1;
import com.veltanex.leyou_shop.feas.adapter.SuggestOrderGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.network.bean.OrderSuggestRespEntity;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSuggestShopcartActivity extends BaseHttpActivity {
    /**
     * Intent extra key under which the merged settlement list is handed to the payment screen.
     */
    public static final String SUGGEST_ORDER_GOODS = "OrderSuggestShopcartActivity_SUGGEST_ORDER_GOODS";
    /**
     * Intent extra key whose value "SO" tells the payment screen the order came from a suggestion.
     */
    public static final String INTENT_SUGGEST = "suggest";
    private SmartRefreshLayout smrtRefr;
    private TextView tvDesc;
    private ListView lvItems;
    private TextView tvTotalPrice;

    private SuggestOrderGoodsListAdapter adapter;
    /**
     * The same list instance is given to the adapter, so it is only ever cleared and refilled,
     * never replaced.
     */
    private List<OrderSuggestRespEntity.DataBean.ProductDtosBeanX> goodsList = new ArrayList<>();
    /**
     * Rebuilt by makeResultList on each settle click; one entry per distinct product id with the
     * summed quantity.
     */
    private List<OrderSuggestRespEntity.DataBean.ProductDtosBeanX.ProductDtosBean> resultGoodsList = new ArrayList<>();

    /**
     * Settlement data from the last successful submit, forwarded as the "cart_goods" extra.
     */
    private OrderInfoEntity.OrderInfoData data;
    /**
     * Kept from requestOrderSubmit so doNewPayLogic can forward it as the "nonce" extra.
     */
    private String nonce;
    //用于标示当前是否需要检验库存
    //当userRole是DSD时，此属性无效
    //当userRole是DSS或者PLAT时，checkInven，true检查库存，false不检查库存
    private boolean checkInven;

    /**
     * Stock list from the last under-stock reply, also stored in the StockChangeHelp singleton.
     */
    private List<AddNumToCodeEntity.Stock> stocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_suggest_shopcart);
        setActionBarTitle("建议订单");

        smrtRefr = (SmartRefreshLayout) findViewById(R.id.srmt_refresh);
        tvDesc = (TextView) findViewById(R.id.tv_order_describe);
        lvItems = (ListView) findViewById(R.id.lv_items);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        //listView
        adapter = new SuggestOrderGoodsListAdapter(OrderSuggestShopcartActivity.this, goodsList);
        // Each row holds its own count; the callbacks below must keep it equal to the num of the
        // row's selected variant.
        lvItems.setAdapter(adapter);

        adapter.setOnCountActionListener(new SuggestOrderGoodsListAdapter.OnCountActionListener() {
            @Override
            public void onCountPlus(int pos) {
                // isAdd and currInven both default to allowing the change; only a failed stock
                // check sets them to block it.
                boolean isAdd = true;
                int currInven = -1;//默认-1，1相当于true，0相当于false

                // Takes the first selected variant in the row.
                int selectPos = -1;
                for (int i = 0; i < goodsList.get(pos).productDtos.size(); i++) {
                    if (goodsList.get(pos).productDtos.get(i).selectTag) {
                        selectPos = i;
                        break;
                    }
                }

                int currentInven = 0;
                if (selectPos == -1) {//未选择商品时不修改数量
                    return;
                } else {
                    // Inventory is a string; an empty value counts as zero stock, and a
                    // non-numeric value makes parseInt throw.
                    currentInven = TextUtils.isEmpty(goodsList.get(pos).productDtos.get(selectPos).inventory) ? 0
                            : Integer.parseInt(goodsList.get(pos).productDtos.get(selectPos).inventory);
                    // The check uses the row count plus one, e.g. inventory "5" and count 5 give 6
                    // > 5, so "库存不足" is shown and nothing changes.
                    int currNum = goodsList.get(pos).count + 1;
                    // DSD users skip the stock check; other roles check only when the server sent
                    // checkInven as true.
                    boolean isDSD = TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name());
                    if (!isDSD) {
                        if (checkInven) {
                            if (currNum > currentInven) {
                                UiUtils.showCrouton(getActivity(), "库存不足");
                                isAdd = false;
                                currInven = 0;
                            } else {
                                isAdd = true;
                                currInven = 1;
                            }
                        } else {
                            isAdd = true;
                            currInven = 1;
                        }
                    } else {
                        isAdd = true;
                        currInven = 1;
                    }
                }

                // On success the variant's num is raised and copied back into the row count, so
                // the two stay equal.
                if (isAdd) {
                    if (currInven != 0) {
                        goodsList.get(pos).productDtos.get(selectPos).num++;
                        goodsList.get(pos).count = goodsList.get(pos).productDtos.get(selectPos).num;
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs after every accepted or refused change, but not on the early return when no
                // variant is selected.
                calcTotalPrice();
            }

            @Override
            public void onCountMinus(int pos) {
                // There is no break, so this takes the last selected variant, while the plus and
                // input handlers take the first.
                int selectPos = -1;
                for (int i = 0; i < goodsList.get(pos).productDtos.size(); i++) {
                    if (goodsList.get(pos).productDtos.get(i).selectTag) {
                        selectPos = i;
                    }
                }

                if (selectPos == -1) {
                    return;
                } else {
                    // Quantity never drops below zero: a variant at 0 stays at 0 and only the
                    // total is recomputed.
                    if ((goodsList.get(pos).productDtos.get(selectPos).num - 1) >= 0) {
                        goodsList.get(pos).productDtos.get(selectPos).num--;
                        goodsList.get(pos).count = goodsList.get(pos).productDtos.get(selectPos).num;
                        adapter.notifyDataSetChanged();
                    }
                }
                calcTotalPrice();
            }

            @Override
            public void onGoodSelect(int pos, int className) {
                // Clears every flag first so that only one variant per row is selected.
                for (int i = 0; i < goodsList.get(pos).productDtos.size(); i++) {
                    goodsList.get(pos).productDtos.get(i).selectTag = false;
                }
                goodsList.get(pos).productDtos.get(className).selectTag = true;
                // Each variant keeps its own num, so switching back restores the quantity entered
                // for it earlier.
                goodsList.get(pos).count = goodsList.get(pos).productDtos.get(className).num;
                adapter.notifyDataSetChanged();
                calcTotalPrice();
            }

            @Override
            public void onCountInput(int pos, int className, int num) {

                boolean isAdd = true;
                int currInven = -1;//默认-1，1相当于true，0相当于false

                int selectPos = -1;
                for (int i = 0; i < goodsList.get(pos).productDtos.size(); i++) {
                    if (goodsList.get(pos).productDtos.get(i).selectTag) {
                        selectPos = i;
                        break;
                    }
                }

                int currentInven = 0;
                if (selectPos == -1) {//未选择商品时不修改数量
                    return;
                } else {
                    // Same stock rule as onCountPlus, but compared against the typed value instead
                    // of count plus one.
                    currentInven = !TextUtils.isEmpty(goodsList.get(pos).productDtos.get(selectPos).inventory) ?
                            Integer.parseInt(goodsList.get(pos).productDtos.get(selectPos).inventory) : 0;
                    int currNum = num;
                    boolean isDSD = TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name());
                    if (!isDSD) {
                        if (checkInven) {
                            if (currNum > currentInven) {
                                UiUtils.showCrouton(getActivity(), "库存不足");
                                isAdd = false;
                                currInven = 0;
                            } else {
                                isAdd = true;
                                currInven = 1;
                            }
                        } else {
                            isAdd = true;
                            currInven = 1;
                        }
                    } else {
                        isAdd = true;
                        currInven = 1;
                    }
                }

                if (isAdd) {
                    if (currInven != 0) {
                        // The typed value is stored as is, zero included; makeResultList later
                        // leaves out variants whose num is 0.
                        goodsList.get(pos).productDtos.get(selectPos).num = num;
                        goodsList.get(pos).count = goodsList.get(pos).productDtos.get(selectPos).num;
                    }
                }
                calcTotalPrice();
            }

        });

        findViewById(R.id.tv_order_settle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Must run first so the empty check and the submit both see the current selection.
                makeResultList();

                // An empty list means every selected variant has quantity 0 or no variant is
                // selected at all.
                if (resultGoodsList == null || resultGoodsList.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "未选择商品或商品数量为0");
                    return;
                }

                requestOrderSubmit();
            }
        });

        // Pull-to-refresh reloads the suggestion, which replaces the list and resets every
        // selection.
        smrtRefr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestOrderInfo();
            }
        });

        //请求初始数据
        requestOrderInfo();
    }


    /**
     * Flattens the selected variants with num above 0 and merges entries that share an id. For
     * example, one row selecting id X with num 2 and another selecting X with num 3 give one entry
     * X with num 5.
     */
    private void makeResultList() {

        // Cleared before rebuilding so repeated settle clicks do not add to an earlier result.
        resultGoodsList.clear();
        for (int i = 0; i < goodsList.size(); i++) {
            for (int j = 0; j < goodsList.get(i).productDtos.size(); j++) {
                if (goodsList.get(i).productDtos.get(j).selectTag) {
                    if (goodsList.get(i).productDtos.get(j) != null &&
                            goodsList.get(i).productDtos.get(j).num > 0) {
                        // The first entry for an id is added by reference to the goodsList object.
                        if (resultGoodsList.size() > 0) {
                            boolean add = true;
                            for (int k = 0; k < resultGoodsList.size(); k++) {
                                if (TextUtils.equals(resultGoodsList.get(k).id,
                                        goodsList.get(i).productDtos.get(j).id)) {
                                    int count = goodsList.get(i).productDtos.get(j).num;//目标，第i个container的第j个商品
                                    int resultCount = resultGoodsList.get(k).num;//结果，第k个商品的数量
                                    // The merged entry is a Gson round-trip copy, so setting its
                                    // num does not change the goodsList object the first entry
                                    // referred to or the quantity shown on screen.
                                    OrderSuggestRespEntity.DataBean.ProductDtosBeanX.ProductDtosBean merged = new Gson().fromJson(
                                            new Gson().toJson(resultGoodsList.get(k)),
                                            OrderSuggestRespEntity.DataBean.ProductDtosBeanX.ProductDtosBean.class);
                                    merged.num = resultCount + count;
                                    resultGoodsList.set(k, merged);
                                    add = false;
                                    break;//只要找到了，就可以直接跳出。
                                }
                            }
                            // No entry shared the id, so this variant is added by reference.
                            if (add) {
                                resultGoodsList.add(goodsList.get(i).productDtos.get(j));
                            }
                        } else {
                            resultGoodsList.add(goodsList.get(i).productDtos.get(j));
                        }
                    }
                }
            }
        }
    }

    /**
     * A nonce must be obtained before the settlement request; on failure only its message is
     * shown.
     */
    private void requestOrderSubmit() {

        BizUtil.getNonce((Activity) mContext, new BizCallback() {
            @Override
            public void onSuccess(String nonce) {
                // Stored on the activity because doNewPayLogic runs later in another callback and
                // needs it.
                OrderSuggestShopcartActivity.this.nonce = nonce;

                requestOrderInialData(nonce);
            }

            @Override
            public void onFail(String msg) {
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    /**
     * Sends the merged selection to the settlement endpoint and sends each reply type down its own
     * path.
     */
    private void requestOrderInialData(String nonce) {
        setProgressShown(true);

        Map<String, Object> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        params.put("nonce", nonce);
        // Rebate, coupon, address and date are sent empty; payment type is fixed to "ONLINE".
        params.put("rebateGsbIds", "");
        params.put("platCouponId", "");
        params.put("addressNum", "");
        params.put("colaPayTypeValue", "ONLINE");
        params.put("ddate", "");

        // Warehouse number comes from the app context.
        params.put("lgort", AppContext.getInstance().getDSDDeliveryNo());//仓库编号
        params.put("noCartFlag", "1");
        // The merged list is sent as a JSON string in the "detail" field.
        params.put("detail", new Gson().toJson(resultGoodsList));

        API.ApiSettleBrand apiSettleBrand = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiSettleBrand.class);
        // Success opens payment, a -1 error code reloads the suggestion, and an under-stock reply
        // updates the inventory on screen.
        apiSettleBrand.getCall(params).enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity fanXingEntity) {
                setProgressShown(false);

                // The data payload goes to JSON and back to turn it into the typed OrderInfoData.
                String dataJson = new Gson().toJson(fanXingEntity.data);
                data = new Gson().fromJson(dataJson, new TypeToken<OrderInfoEntity.OrderInfoData>() {
                }.getType());

                doNewPayLogic();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);

                UiUtils.showCrouton(mContext, msg);
            }

            @Override
            protected void onApiErrorCode(String msg, int noCartFlag) {
                // The base handler runs first; a code of -1 then reloads the suggestion before the
                // message is shown.
                super.onApiErrorCode(msg, noCartFlag);
                setProgressShown(false);

                //错误码为-1时刷新界面数据
                if (noCartFlag == -1) {
                    requestOrderInfo();
                }
                UiUtils.showCrouton(mContext, msg);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity fanXingEntity) {
                setProgressShown(false);

                // The whole reply, not just its data field, is parsed as a StockEntity, and its
                // data becomes the stock list.
                String dataJson = new Gson().toJson(fanXingEntity);
                StockEntity stockEntity = new Gson().fromJson(dataJson,
                        new TypeToken<StockEntity>() {
                        }.getType());
                // Stored both here and in the singleton; doStockInfo reads only the singleton.
                stocks = stockEntity.data;

                UiUtils.showCrouton(mContext, fanXingEntity.message);

                //保存当前库存集合到单例中
                StockChangeHelp.getInstance().setStockResult(stocks);
                doStockInfo();

            }
        });
    }

    /**
     * Writes the singleton's stock levels into matching variants so the plus and input checks use
     * the newest inventory.
     */
    private void doStockInfo() {
        // With no stock entries there is nothing to write and the list is not redrawn.
        if (StockChangeHelp.getInstance().getResult().size() == 0) {
            return;
        }

        //设置当前界面的库存
        for (int i = 0; i < goodsList.size(); i++) {
            for (int j = 0; j < goodsList.get(i).productDtos.size(); j++) {
                for (int k = 0; k < StockChangeHelp.getInstance().getResult().size(); k++) {
                    // A variant matches when its id equals the stock entry's groupId; if several
                    // entries match, the last one wins.
                    if (TextUtils.equals(goodsList.get(i).productDtos.get(j).id, StockChangeHelp
                            .getInstance().getResult().get(k).groupId)) {
                        goodsList.get(i).productDtos.get(j).inventory =
                                StockChangeHelp.getInstance().getResult().get(k).inventory;
                    }
                }
            }
        }
        // Redraws the rows; quantities are left unchanged even when they now exceed the stock.
        adapter.notifyDataSetChanged();
    }

    /**
     * Chooses the payment screen by role and fills its extras; it opens only when the merged list
     * is not empty.
     */
    private void doNewPayLogic() {

        //跳转逻辑，包含了DSD角色判断
        Intent intent;
        // DSD users go to the DSD payment screen; clerks without the "ORDER" right are blocked.
        if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {

            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }
            intent = new Intent(getActivity(), FillOrderPayThirdToDSDActivity1.class);
        } else {


            // DSS and PLAT share one payment screen, each with the same clerk right check.
            if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name())) {

                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                    UiUtils.showCrouton(mContext, "暂无购买权限");
                    return;
                }
                intent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity1.class);
                intent.putExtra("cart_goods", data);

            } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.PLAT.name())) {

                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                    UiUtils.showCrouton(mContext, "暂无购买权限");
                    return;
                }
                intent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity1.class);

            } else {
                // Any other role leaves the method without a message or navigation.
                return;
            }

        }

        // Set for every role that gets this far; for DSS it overwrites the same value set above.
        intent.putExtra("cart_goods", data);
        //建议订单的额外参数
        intent.putExtra(INTENT_SUGGEST, "SO");
        // The list is passed as a Serializable extra, so its elements must be serializable.
        intent.putExtra(SUGGEST_ORDER_GOODS, (Serializable) resultGoodsList);
        //有结算商品时，携带可乐支付的商品列表和nonce跳转
        if (resultGoodsList.size() > 0) {

            //可乐支付商品列表
            List<ShoppingCartProEvent> shoppingCartProEventList = new ArrayList<>();
            // Each merged entry becomes one ShoppingCartProEvent carrying its quantity as a
            // string, its id and its skuId.
            for (int i = 0; i < resultGoodsList.size(); i++) {

                ShoppingCartProEvent shoppingCartProEvent = new ShoppingCartProEvent();
                shoppingCartProEvent.setAmount(String.valueOf(resultGoodsList.get(i).num));
                shoppingCartProEvent.setGoodsId(resultGoodsList.get(i).id);
                shoppingCartProEvent.setSkuId(resultGoodsList.get(i).skuId);
                shoppingCartProEventList.add(shoppingCartProEvent);
            }

            intent.putExtra("cola_goods", (Serializable) shoppingCartProEventList);
            intent.putExtra("nonce", nonce);

            // Navigation happens only here; an empty list shows a message instead.
            startActivity(intent);
        } else {
            UiUtils.showCrouton(getActivity(), "resultGoodsList is Empty");
        }
    }

    /**
     * Loads the suggestion and rebuilds the rows. It runs on create, on pull-to-refresh and after
     * a -1 submit error.
     */
    private void requestOrderInfo() {
        setProgressShown(true);

        // The request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();

        //1.获取接口
        API.ApiOrderSuggestRelativeWithTask apiOrderSuggestRelativeWithTask = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSuggestRelativeWithTask.class);
        //2.将参数转换成call对象并发起请求
        apiOrderSuggestRelativeWithTask.getCall(map).enqueue(new MyRetrfitCallback<OrderSuggestRespEntity>(this) {
            // Ends the refresh animation after 500 ms on both success and failure.
            @Override
            public void onApiSuccess(OrderSuggestRespEntity orderSuggestRespEntity) {
                setProgressShown(false);
                smrtRefr.finishRefresh(500);

                //设置描述文字
                if (orderSuggestRespEntity.data == null) {
                    // With no data the method stops here, so the list on screen and checkInven
                    // keep their earlier values.
                    UiUtils.showCrouton(getActivity(), "数据错误");
                    return;
                } else {
                    // Stored for the adapter callbacks; it has no effect for the DSD role.
                    checkInven = orderSuggestRespEntity.data.checkInven;
                    //是否隐藏页面
                    if (orderSuggestRespEntity.data.productDtos == null ||
                            orderSuggestRespEntity.data.productDtos.size() == 0) {
                        // An empty suggestion shows the no-data view and hides the list, bottom
                        // bar and description.
                        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                        findViewById(R.id.srmt_refresh).setVisibility(View.GONE);
                        findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                        findViewById(R.id.srmt_refresh).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
                        // showType "1" builds the display-agreement text from the contract name,
                        // product count and days without restocking; any other value shows the
                        // hot-sales text.
                        if (TextUtils.equals(orderSuggestRespEntity.data.showType, "1")) {
                            //showType为1，表示陈列协议的建议提醒
                            tvDesc.setText("您好，您与示例饮品公司签署的 " + orderSuggestRespEntity.data.contractName +
                                    " 协议中存在 " + orderSuggestRespEntity.data.groupNum + " 个商品的陈列条款，其中以下产品您已经 " + orderSuggestRespEntity.data.dayTime + " 天没有进货了，为避免您缺少产品无法达成陈列任务，可乐Go建议您购买以下商品并进行陈列");
                        } else {
                            //其他showType，表示热销商品推荐
                            tvDesc.setText("尊敬的可乐Go客户：\n您附近以下商品正在热销，推荐您购买");
                        }
                    }
                }

                // Cleared in place because the adapter holds this same list.
                goodsList.clear();
                if (orderSuggestRespEntity.data.productDtos != null) {
                    goodsList.addAll(orderSuggestRespEntity.data.productDtos);
                    for (int j = 0; j < goodsList.size(); j++) {

                        //初始化默认值，选中第j个container中第一个flag为false的商品
                        boolean selected = false;
                        // Preselects the first variant whose flag is false; if all are flagged,
                        // none is selected.
                        for (int k = 0; k < goodsList.get(j).productDtos.size(); k++) {

                            if (!goodsList.get(j).productDtos.get(k).flag) {
                                goodsList.get(j).productDtos.get(k).selectTag = true;
                                selected = true;
                                break;
                            }
                        }
                        // A row with a selected variant starts at count 1, otherwise at 0; the
                        // variant's own num keeps the server value.
                        if (selected) {
                            goodsList.get(j).count = 1;
                        } else {
                            goodsList.get(j).count = 0;
                        }
                    }
                }
                // Redraws the rows and recomputes the total for the new data.
                adapter.notifyDataSetChanged();
                calcTotalPrice();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                smrtRefr.finishRefresh(500);
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    /**
     * Adds up each row's selected price times its count and shows the result with the price
     * symbol.
     */
    private void calcTotalPrice() {
        double totalFee = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            // A row with no selected variant contributes 0.
            double price = 0;
            for (int j = 0; j < goodsList.get(i).productDtos.size(); j++) {
                // Only the first selected variant's price is used; an empty price counts as 0.0
                // and goes through CalcUtils.add with zero.
                if (goodsList.get(i).productDtos.get(j).selectTag) {
                    price = CalcUtils.add(TextUtils.isEmpty(goodsList.get(i).productDtos.get(j).price) ? 0.0 : Double.parseDouble(goodsList.get(i).productDtos.get(j).price), 0.0);
                    break;
                }
            }
            // Multiplies by the row count, not the variant num; e.g. price "3.5" with count 4 adds
            // 14.0.
            totalFee = totalFee + CalcUtils.multiply(price,
                    (double) goodsList.get(i).count);
        }
        // PriceTool formats the sum before it is shown.
        tvTotalPrice.setText(getString(R.string.symbols_price) + PriceTool.format(totalFee));
    }
}
