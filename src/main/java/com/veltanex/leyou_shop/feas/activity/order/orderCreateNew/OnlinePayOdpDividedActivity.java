/*
 * Shows unpaid orders passed in through the intent and lets the user open, pay or cancel each one.
 * onCreate reads the serialized list under "orderList" and closes at once when it is null or
 * empty. Otherwise it fills an OrderListAdapterOld in "DFK" mode and wires two listeners: row taps
 * open a detail screen, and the adapter's button callbacks start either a pay-URL request or a
 * cancel request. Both requests are Retrofit calls that toggle the progress indicator and, on
 * success, open a web payment page or drop the row. The activity stays registered on the default
 * EventBus from onCreate to onDestroy, so EventRemoveDFKOrderByPos events can remove rows, and
 * when the last row goes it jumps to the order tabs.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderCreateNew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailDsdActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.adapter.order.OrderListAdapterOld;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.event.EventRemoveDFKOrderByPos;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderListEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderOnlinePayUrlEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlinePayOdpDividedActivity extends BaseHttpActivity {

    private RecyclerView recOrdersList;
    /**
     * Deserialized from the intent and handed to the adapter; after that, rows are removed through
     * the adapter, not through this field.
     */
    private List<OrderListEntity.OrderList> orderListData;
    private OrderListAdapterOld adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pay_odp_divided);
        setActionBarTitle("待支付订单列表");
        // Registration happens before the empty-data check, so the early-finish path also relies
        // on onDestroy to unregister.
        EventBus.getDefault().register(this);
        // Unchecked cast: the extra must be a serializable List of OrderListEntity.OrderList; a
        // missing extra yields null and takes the branch below.
        orderListData = (List<OrderListEntity.OrderList>) getIntent().getSerializableExtra("orderList");
        // The return stops setup after finish(), so the list, adapter and listeners are never
        // built for empty input.
        if (orderListData == null || orderListData.size() == 0) {
            UiUtils.showCrouton(mContext, "数据异常");
            finish();
            return;
        }
        recOrdersList = (RecyclerView) findViewById(R.id.recw_order_list);
        recOrdersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderListAdapterOld(this, "DFK");
        recOrdersList.setAdapter(adapter);
        adapter.replaceData(orderListData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's current data, so the position already reflects
                // any rows removed earlier.
                OrderListEntity.OrderList list = (OrderListEntity.OrderList) adapter.getData().get(position);

                // Orders whose source text equals UserRole.DSD's string open the DSD detail screen
                // with its own prefixed extra keys; every other source opens the general detail
                // screen with id, orderSource and orderStatus.
                if (list.orderSource.equals(UserRole.DSD.toString()) && !TextUtils.equals(list.orderSource, "PLAT")) {
                    Intent dsdIntent = new Intent(getActivity(), OrderDetailDsdActivity.class);
                    dsdIntent.putExtra("OrderDetailDsdActivity_ORDER_ID", list.id);
                    dsdIntent.putExtra("OrderDetailDsdActivity_ORDER_STATUS", list.status);
                    dsdIntent.putExtra("OrderDetailDsdActivity_ORDER_SOURCE", list.orderSource);
                    UiUtils.startActivity(getActivity(), dsdIntent);
                } else {
                    Intent normalGo = new Intent(getActivity(), OrderDetailActivity.class);
                    normalGo.putExtra("id", list.id);
                    normalGo.putExtra("orderSource", list.orderSource);
                    normalGo.putExtra("orderStatus", list.status);
                    UiUtils.startActivity(getActivity(), normalGo);
                }
            }
        });
        OrderListAdapterOld.ItemClickListener itemClickListener = new OrderListAdapterOld.ItemClickListener() {
            @Override
            public void onOrderSureClick(final String orderId, String buyerPhone, final int pos, String source) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "", "是否取消订单", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        requestUpOrderNetwork(true, orderId, pos);
                    }

                    @Override
                    public void leftClickListener() {
                    }
                });
            }

            // This and the other empty callbacks below leave those adapter buttons without effect
            // on this screen.
            @Override
            public void onOrderCancel(String orderId, String buyerPhone, int pos, String source) {

            }

            @Override
            public void onOrderPayClick(String orderId, int pos, String productName, String shiPrice, String wareOuterCode, String payType) {
                // Only orderId and pos are used; the product name, price, outer code and payType
                // arguments are not read here.
                requestOrderPay(orderId, pos);
            }

            @Override
            public void onCheckSign(String orderId) {

            }

            @Override
            public void onOrderTimeFinish(String orderId, int pos) {

            }

            @Override
            public void onGotoSign(String orderId, String reason) {

            }

            @Override
            public void onOrderCjClick(String orderId, int pos) {

            }
        };

        adapter.setItemClickListener(itemClickListener);

        // Posts a plain String event on the default bus, which reaches any subscriber that takes a
        // String.
        EventBus.getDefault().post("refresh_cart_list");

    }

    /**
     * Asks the server for a payment URL for one order and opens it in CommonWebActivity; the row
     * index the pay button came from travels along as TARGET_POS.
     */
    private void requestOrderPay(String orderId, int targetPos) {
        setProgressShown(true);
        Map<String, String> parmas = new HashMap<>();
        parmas.put("orderId", orderId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderPayInOrderlist.class).getCall(parmas).enqueue(new MyRetrfitCallback<OrderOnlinePayUrlEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderOnlinePayUrlEntity orderListEntity) {
                setProgressShown(false);
                Intent payIntent = new Intent(getActivity(), CommonWebActivity.class);
                payIntent.putExtra("title_name", "银行卡支付");
                payIntent.putExtra("webview_url", orderListEntity.data.payUrl);
                payIntent.putExtra("is_boolean", "xxxxx");
                payIntent.putExtra("IS_FROM_CHILD_ORDER_PAY", "xxxx");
                payIntent.putExtra("TARGET_POS", targetPos);
                UiUtils.startActivity(getActivity(), payIntent);
            }

            @Override
            public void onApiOrHttpFailure(String errString) {
                setProgressShown(false);
                // The raw error text is shown with an "error------>" prefix.
                UiUtils.showCrouton(mContext, "error------>" + errString);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRemoveDFKOrderByPos eventRemoveDFKOrderByPos) {
        adapter.remove(eventRemoveDFKOrderByPos.intPos);
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            Intent intent = new Intent(getActivity(), OrderTabActivity.class);
            intent.putExtra("select_tab", "DJD");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sends the cancel request for orderId. On success it removes row pos, the index captured when
     * the button was tapped, and shows the server's message; on failure it shows the error text
     * and keeps the row.
     */
    private void requestUpOrderNetwork(boolean isProgressShow, String orderId, int pos) {
        setProgressShown(isProgressShow);
        Map<String, String> parmas = new HashMap<>();
        parmas.put("orderId", orderId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderCancel.class).getCall(parmas).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                setProgressShown(false);
                adapter.remove(pos);
                UiUtils.showCrouton(mContext, baseEntity.message);
            }

            @Override
            public void onApiOrHttpFailure(String errString) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errString);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
