/*
 * Shows a paged list of orders placed on someone's behalf, 20 per page, loaded from page 1 on
 * every resume and on pull-to-refresh, and appended on load-more. The isdo flag, set before each
 * request, tells the callbacks and initAdapter whether a response replaces the rows or appends to
 * them, and how to roll back on failure. After each successful page, the pay mode is fetched and
 * stored in preferences. Rows can open a detail screen, go to payment by their pay channel, or be
 * cancelled after a dialog, which removes the row locally. doNewPayLogic turns goods into cart
 * items and picks a fill-order screen by user role and pay mode.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSDActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.adapter.order.InsteadOrderListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.enumm.PayMode;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.InsteadOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayModeRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代下单
 */

public class InsteadOrderActivity extends BaseHttpActivity {


    /**
     * YRD_ID is the extra name under which doNewPayLogic passes the order id to the fill-order
     * screen.
     */
    public static final String YRD_ID = "yrd_id";
    public static final String YRD_GOODS = "yrd_goods";
    private InsteadOrderListAdapter insteadOrderListAdapter;
    /**
     * Holds the page most recently returned by the server, or after a cancel, the adapter's
     * current data.
     */
    List<InsteadOrderEntity.InsteadOrder.InsteadOrderList> listData;
    private RecyclerView orderRv;
    private RefreshLayout refreshLayout;
    private TextView tvNoData;
    /**
     * Either "refresh" or "loadMore". It must be set before requestOrderList, because the response
     * handlers read it to choose between replacing and appending.
     */
    private String isdo = "refresh";
    /**
     * Pages are 1-based, and page 1 always replaces the list.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instead);
        setActionBarTitle("代下单");
        initView();

    }

    private void initView() {
        refreshLayout = ((RefreshLayout) findViewById(R.id.refreshLayout));
        orderRv = (RecyclerView) findViewById(R.id.instead_order_list_view);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));     //设置 Header
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));       //设置 Footer
        orderRv.setLayoutManager(new LinearLayoutManager(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo = "refresh";
                requestOrderList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. The failure handler moves it back, so
                // if page 2 fails, the next load-more asks for page 2 again.
                currentPage++;
                isdo = "loadMore";
                requestOrderList(true);
            }
        });
        insteadOrderListAdapter = new InsteadOrderListAdapter(getActivity());
        orderRv.setAdapter(insteadOrderListAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1 and replaces the shown list.
        currentPage = 1;
        isdo = "refresh";
        requestOrderList(true);
    }

    private void requestOrderList(boolean showPg) {
        // Both callbacks hide this progress indicator again.
        setProgressShown(showPg);
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(currentPage));
        map.put("size", String.valueOf(pageSize));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetYDOrderList.class).getCall(map).enqueue(new MyRetrfitCallback<InsteadOrderEntity>(getActivity()) {

            @Override
            public void onApiSuccess(InsteadOrderEntity result) {
                setProgressShown(false);
                // If data or its list is missing, only the spinners stop; the shown rows and the
                // no-data view stay as they were.
                if (result.data != null && result.data.list != null) {
                    listData = result.data.list;
                    initAdapter();
                    // The pay mode is requested after every successful page, including load-more
                    // pages.
                    requestPayMode();
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
                // A failed refresh also sets no-more-data, which disables load-more until a later
                // successful refresh clears the flag in initAdapter.
                if (!TextUtils.isEmpty(isdo)) {
                    if (isdo.equals("refresh")) {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(true);
                    } else if (isdo.equals("loadMore")) {
                        currentPage--;
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    // 取消订单
    private void requestOrderCancel(boolean showPg, final String yid, final int position) {

        // Sends the order's yid. On success, it removes the row at the given adapter position from
        // the adapter's own data.
        setProgressShown(showPg);
        Map<String, String> map = new HashMap<>();
        map.put("yid", yid);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetYDOrderCancel.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity result) {
                setProgressShown(false);

                // 局部刷新
                listData = insteadOrderListAdapter.getData();
                // The position is the index captured when the cancel button was clicked, and the
                // row removed is whichever one sits at that index when the response arrives.
                // notifyItemRemoved animates the removal before setNewData rebinds the list.
                listData.remove(listData.get(position));
                insteadOrderListAdapter.notifyItemRemoved(position);
                insteadOrderListAdapter.setNewData(listData);
                // Removing the last row shows the empty view, which is hidden again only when a
                // refresh returns rows.
                if (listData.size() <= 0){
                    tvNoData.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);

            }
        });
    }

    /**
     * Sends no parameters and saves the returned payModel under the DXM_PAY_MODE preference.
     */
    private void requestPayMode() {
        setProgressShown(false);
        HashMap<String, String> hashMap = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayMode.class).getCall(hashMap).enqueue(new MyRetrfitCallback<OrderPayModeRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(OrderPayModeRespEntity result) {
                setProgressShown(false);
                PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.DXM_PAY_MODE, result.data.payModel);

            }


            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }


    private void initAdapter() {

        // A refresh replaces every row, or clears them and shows the empty view when the page is
        // empty. It also clears no-more-data so load-more works again after an earlier failure.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (listData != null && listData.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                insteadOrderListAdapter.replaceData(listData);
            } else {
                insteadOrderListAdapter.replaceData(new ArrayList<InsteadOrderEntity.InsteadOrder.InsteadOrderList>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            // On load-more the new page is appended after the rows already shown.
            if (listData == null) {
                listData = new ArrayList<>();
                insteadOrderListAdapter.addData(listData);
            } else {
                insteadOrderListAdapter.addData(listData);
            }
        }

        // A page shorter than pageSize is treated as the last one. With 20 per page, 13 rows end
        // paging; exactly 20 rows leave load-more enabled, and a following empty page (0 < 20)
        // then ends it.
        if (listData == null || listData.size() < pageSize) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        // These listeners are registered again after every successful page.
        insteadOrderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The order is read from the adapter's data at click time, so the index matches
                // the rows on screen.
                InsteadOrderEntity.InsteadOrder.InsteadOrderList order = (InsteadOrderEntity.InsteadOrder.InsteadOrderList) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), InsteadOrderDetailActivity.class);
                intent.putExtra("order_info", order);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
        InsteadOrderListAdapter.ItemClickListener itemClickListener = new InsteadOrderListAdapter.ItemClickListener() {


            @Override
            public void onOrderSureClick(InsteadOrderEntity.InsteadOrder.InsteadOrderList order,List<InsteadOrderEntity.InsteadOrder.InsteadOrderList.Goods> goods) {
                Intent intent = new Intent(getActivity(), PayTypeSelectActivity.class);
                // PINGPAY orders pass yid and a from marker, YUNST orders pass colaOrderId, and
                // any other channel shows an error and opens nothing.
                if (TextUtils.equals(order.payChannel, "PINGPAY")) {
                    intent.putExtra("ord_id", order.yid);
                    intent.putExtra("from", "insteadOrder");
                } else if (TextUtils.equals(order.payChannel, "YUNST")){
                    intent.putExtra("ord_id", order.colaOrderId);
                } else {
                    UiUtils.showCrouton(getActivity(), "payChannel error");
                    return;
                }
                startActivity(intent);

            }

            @Override
            public void onOrderCanCelClick(final String id, final int pos) {
                // The order is cancelled only from the right-hand button; the left one just closes
                // the dialog.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "", "是否取消订单", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        requestOrderCancel(true, id, pos);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });

            }
        };
        insteadOrderListAdapter.setItemClickListener(itemClickListener);
    }

    /**
     * Each goods item becomes a cart item whose goods id and id are both the goods id, with
     * totalPriceDouble used as the single test price. Null or empty goods give an empty list.
     */
    private void doNewPayLogic(String yrdid, List<InsteadOrderEntity.InsteadOrder.InsteadOrderList.Goods> pros) {
        List<ShoppingCartProEvent> plat_goods = new ArrayList<>();
        if (pros != null && pros.size() > 0) {
            for (int i = 0; i < pros.size(); i++) {
                ShoppingCartProEvent shoppingCartProEvent = new ShoppingCartProEvent();
                shoppingCartProEvent.setPriceTestSinglePrice(pros.get(i).totalPriceDouble);
                shoppingCartProEvent.setPrice(pros.get(i).price);
                shoppingCartProEvent.setAmount(pros.get(i).amount);
                shoppingCartProEvent.setGoodsId(pros.get(i).id);
                shoppingCartProEvent.setId(pros.get(i).id);
                plat_goods.add(shoppingCartProEvent);
            }
        }

        Intent intent = null;
        // Routing: the DSD role always goes to the DSD third-party screen. DSS and PLAT go to the
        // shared DSS_PT screen when the pay mode is PLANTC, and otherwise to their own fill-order
        // screen. In every role, a clerk without the ORDER right is stopped with a message.
        if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {


            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }

            if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
                intent = new Intent(getActivity(), FillOrderPayThirdToDSDActivity.class);
                Log.i("payMode", "payMode===>" + "支付第二版" + AppContext.getInstance().getPayMode());
            } else {
                intent = new Intent(getActivity(), FillOrderPayThirdToDSDActivity.class);
                Log.i("payMode", "payMode===>" + "支付第三版" + AppContext.getInstance().getPayMode());
            }


        } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name())) {
            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }

            if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
                intent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
                Log.i("payMode", "payMode===>" + "支付第二版" + AppContext.getInstance().getPayMode());
            } else {
                intent = new Intent(getActivity(), FillOrderToDSSActivity.class);
                Log.i("payMode", "payMode===>" + "支付第一版" + AppContext.getInstance().getPayMode());
            }

        } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.PLAT.name())) {
            if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ORDER")) {
                UiUtils.showCrouton(mContext, "暂无购买权限");
                return;
            }

            if (TextUtils.equals(AppContext.getInstance().getPayMode(), PayMode.PLANTC.toString())) {
                intent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity.class);
                Log.i("payMode", "payMode===>" + "支付第二版" + AppContext.getInstance().getPayMode());
            } else {
                intent = new Intent(getActivity(), FillOrderToPtActivity.class);
                Log.i("payMode", "payMode===>" + "支付第一版" + AppContext.getInstance().getPayMode());
            }

        }
        // Any other role leaves the intent null, so nothing is started.
        if (intent == null) {
            return;
        }
        intent.putExtra(YRD_ID, yrdid);
        // The goods list is sent even when it is empty.
        intent.putExtra("plat_goods", (Serializable) plat_goods);
        startActivity(intent);


    }
}
