/*
 * Lists a consumer's orders for one status, with pull-to-refresh and paged load-more, and lets the
 * user accept an order, start its delivery or finish it from each row. The base class calls
 * setContentView for the layout and init to bind views, read the status from the arguments and
 * install the refresh listeners. Every load goes through requestOrderList, whose reply reaches
 * initAdapter. The shared fields currentPage and isdo decide which page is requested and whether
 * the reply replaces or extends the list. Order actions, the public refreshList and a string event
 * on EventBus all reset to page 1 and reload.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.ConsumerOrderListAdapter;
import com.veltanex.leyou_shop.feas.event.MessageEvent;
import com.veltanex.leyou_shop.feas.listener.DeliveryInfoListener;
import com.veltanex.leyou_shop.feas.network.response.CustomerOrderListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConsumer;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消费者订单列表
 */

public class ConsumerOrderListFragment extends LazyLoadFragment {
    /**
     * Argument key under which newInstance stores the order status and init reads it back.
     */
    private static final String KEY = "order_status";
    private RefreshLayout refreshLayout;//下拉刷新或上拉加载
    private ConsumerOrderListAdapter orderListAdapter;
    /**
     * One of "DJD", "DFH", "PSZ" or "YWC"; requestOrderList maps each to server filter fields. The
     * default is replaced in init whenever arguments exist.
     */
    public String orderStatus = "DJD";//"待接单"，"待发货"，"配送中"，"已完成"

    /**
     * Pages start at 1.
     */
    protected int currentPage = 1;
    /**
     * Sent as the page size, and also used by initAdapter as the full-page threshold for deciding
     * whether more data may follow.
     */
    protected int pageSize = 20;
    /**
     * Either "refresh" or "loadMore". It is set before each request and read when the reply
     * arrives, to choose between replacing and appending rows.
     */
    private String isdo = "refresh";        //是否是加载更多或是刷新

    /**
     * Holds the latest successful list response; it is written only in the success callback.
     */
    CustomerOrderListEntity orderListData;

    private TextView tvNoData;

    /**
     * When this string is posted on the default EventBus, onEvent reloads the first page.
     */
    public static final String ORDER_REFRESH = "refresh_order_list";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check avoids registering twice when the view is recreated. Unregistering waits for
        // onDestroy, so events still arrive between onDestroyView and onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static ConsumerOrderListFragment newInstance(String orderStatus) {
        ConsumerOrderListFragment fragment = new ConsumerOrderListFragment();
        Bundle args = new Bundle();
        args.putString(KEY, orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_consumer_order_list_layout;
    }

    @Override
    protected void init() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        RecyclerView rvOrderList = (RecyclerView) rootView.findViewById(R.id.order_list_view);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvOrderList.setLayoutManager(layoutManager);

        // Pull-to-refresh restarts from page 1, and the reply will replace the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo = "refresh";
                requestOrderList(true);
            }
        });

        // Load-more asks for the next page. If that request fails, the failure callback steps
        // currentPage back.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                isdo = "loadMore";
                requestOrderList(true);
            }
        });

        // Read after the listeners are set but before any request runs. Bundle.getString gives
        // null for a missing key, and then no status branch in requestOrderList matches.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getString(KEY);
        }

        orderListAdapter = new ConsumerOrderListAdapter(mContext);
        rvOrderList.setAdapter(orderListAdapter);

    }

    /**
     * Reloads the first page.
     */
    public void refreshList() {
        // Same reset as the pull-to-refresh listener, for callers outside the fragment.
        currentPage = 1;
        isdo = "refresh";
        requestOrderList(true);
    }

    /** 列表刷新事件 */
    @Subscribe
    public void onEvent(String message) {
        // Any other string posted on the bus is ignored.
        if (message.equals(ORDER_REFRESH)) {
            currentPage = 1;
            isdo = "refresh";
            requestOrderList(true);
        }
    }

    /** 获取订单列表 */
    private void requestOrderList(boolean isOpenProgress) {
        setProgressShown(isOpenProgress);
        Map<String, String> hashMap = new HashMap<>();
        // Filters shared by every status: isUse "0", plus the server code and cola number stored
        // in preferences, which default to empty strings.
        hashMap.put("isUse", "0");
        hashMap.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SERVER_CODE, ""));
        hashMap.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));

        // Each status adds its own filter values; for example, "PSZ" sends receivingStatus 1,
        // orderStatus 2 and distributionStatus 1. The four checks are exclusive because
        // orderStatus holds one value.
        if (TextUtils.equals(orderStatus, "DJD")) {
            hashMap.put("receivingStatus", "0");
        }

        if (TextUtils.equals(orderStatus, "DFH")) {
            hashMap.put("receivingStatus", "1");
            hashMap.put("orderStatus", "1");
            hashMap.put("distributionStatus", "0");
        }

        if (TextUtils.equals(orderStatus, "PSZ")) {
            hashMap.put("receivingStatus", "1");
            hashMap.put("orderStatus", "2");
            hashMap.put("distributionStatus", "1");
        }

        if (TextUtils.equals(orderStatus, "YWC")) {
            hashMap.put("receivingStatus", "1");
            hashMap.put("orderStatus", "3");
            hashMap.put("distributionStatus", "2");
        }

        // Page numbers start at 1, so the third load-more after a refresh sends page 4.
        hashMap.put("page", String.valueOf(currentPage));
        hashMap.put("pageSize", String.valueOf(pageSize));
        RetrfitUtilConsumer.getRetrfitInstance(getActivity()).create(API.ApiConsumerOrderList.class).getCall(hashMap).enqueue(new MyRetrfitCallback<CustomerOrderListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CustomerOrderListEntity customerOrderListEntity) {
                setProgressShown(false);
                orderListData = customerOrderListEntity;
                initAdapter(customerOrderListEntity);
                // Announces on EventBus that this status's list was reloaded, carrying the status
                // code.
                EventBus.getDefault().post(new MessageEvent(orderStatus));
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Undoes the increment from onLoadMore so the next attempt asks for the same page:
                // a failed request for page 3 leaves currentPage at 2.
                if (isdo.equals("loadMore") && currentPage > 1) {
                    currentPage--;
                }
                // Stopping both ends whichever indicator is running, since this path serves
                // refreshes and load-more alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                UiUtils.showCrouton(getActivity(), message);
            }
        });

    }

    /**
     * 加载列表
     *
     * @param data 列表内容
     */
    private void initAdapter(final CustomerOrderListEntity data) {
        // A refresh ends the header animation, clears any earlier no-more-data state and replaces
        // all rows. An empty or null result clears the list and shows the empty-state text.
        if (isdo.equals("refresh")) {//刷新
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (data.result != null && data.result.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                orderListAdapter.replaceData(data.result);
            } else {
                orderListAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {//加载更多
            // A null page is turned into an empty list, so addData gets a list and the size check
            // below ends paging.
            if (data.result == null) {
                data.result = new ArrayList<>();
            }
            orderListAdapter.addData(data.result);
        }

        // A full page of pageSize (20) means more may follow. A shorter page, e.g. 7 items, or a null result
        // marks the end of the list.
        if (data.result != null && data.result.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // A new listener is built and installed after every successful load. Each of its callbacks
        // starts one server request.
        ConsumerOrderListAdapter.ItemClickListener itemClickListener = new ConsumerOrderListAdapter.ItemClickListener() {
            @Override
            public void onOrderSureClick(int position, String outOrderId) {
                //接单
                requestReceiveOrder(outOrderId);
            }

            @Override
            public void onDistributionClick(int position, final String id, final String outOrderId, final String distributionPerson) {
                //送货中
                UiUtils.showDeliveryManDialog(getActivity(), new DeliveryInfoListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick(String deliveryName, String deliveryPhone) {//配送中输入配送人信息
                        // The dialog's name and phone go to requestBeginOrder together with the
                        // row's id. The left button does nothing.
                        requestBeginOrder(id, deliveryPhone, deliveryName);
                    }
                });
            }

            @Override
            public void onDeliveryFinishClick(int position, String outOrderId) {
                //配送完成
                requestFinishOrder(outOrderId);
            }
        };

        orderListAdapter.setItemClickListener(itemClickListener);
    }

    /** 接单 */
    private void requestReceiveOrder(String outOrderId) {
        // Accepting an order sends the cola number, the server code and the row's outOrderId as
        // outOrderNo.
        setProgressShown(true);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        hashMap.put("outOrderNo", outOrderId);
        hashMap.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SERVER_CODE, ""));

        RetrfitUtilConsumer.getRetrfitInstance(getActivity()).create(API.ApiConsumerOrderConfirm.class).getCall(hashMap).enqueue(
                new MyRetrfitCallback<CustomerOrderListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CustomerOrderListEntity customerOrderListEntity) {
                        setProgressShown(false);
                        isdo = "refresh";
                        currentPage = 1;
                        // After success, the list reloads from page 1 without its own spinner,
                        // then the server's message is shown.
                        requestOrderList(false);
                        UiUtils.showCrouton(getActivity(), customerOrderListEntity.message);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                }
        );
    }

    /** 配送中 */
    private void requestBeginOrder(String id, String deliveryPhone, String deliveryName) {
        setProgressShown(true);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        // The id parameter, not the outer order id, is sent as outOrderNo, together with the
        // delivery person's name and phone.
        hashMap.put("outOrderNo", id);
        hashMap.put("distributionPhone", deliveryPhone);
        hashMap.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SERVER_CODE, ""));
        hashMap.put("distributionPerson", deliveryName);
        RetrfitUtilConsumer.getRetrfitInstance(getActivity()).create(API.ApiConsumerOrderBeginPs.class).getCall(hashMap).enqueue(
                new MyRetrfitCallback<CustomerOrderListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CustomerOrderListEntity customerOrderListEntity) {
                        setProgressShown(false);
                        isdo = "refresh";
                        currentPage = 1;
                        // Same page-1 reload as after accepting an order.
                        requestOrderList(false);
                        UiUtils.showCrouton(getActivity(), customerOrderListEntity.message);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                }
        );
    }

    /** 配送完成 */
    private void requestFinishOrder(String outOrderId) {
        setProgressShown(true);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        // Finishing sends the same three fields as accepting, to the finish-order endpoint.
        hashMap.put("outOrderNo", outOrderId);
        hashMap.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SERVER_CODE, ""));
        RetrfitUtilConsumer.getRetrfitInstance(getActivity()).create(API.ApiFinishConsumerOrder.class).getCall(hashMap).enqueue(
                new MyRetrfitCallback<CustomerOrderListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CustomerOrderListEntity customerOrderListEntity) {
                        setProgressShown(false);
                        isdo = "refresh";
                        currentPage = 1;
                        // Resets paging and reloads, as the other two actions do.
                        requestOrderList(false);
                        UiUtils.showCrouton(getActivity(), customerOrderListEntity.message);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
