/*
 * Shows one page-by-page, pull-to-refresh list of consumer orders for a single status code and
 * lets the user act on each order: grab it, give it up, start delivery, reject it with a reason,
 * or mark it received. requestOrderList fetches a page over Retrofit and hands the result to
 * initAdapter. The shared fields isdo and currentPage tell initAdapter whether to replace or
 * append the data, and let the failure path roll back the page number. Each successful order
 * action calls reloadFirstPage. The fragment also listens on the default EventBus for a refresh
 * string and posts a MessageEvent after each successful load.
 */
package com.veltanex.leyou_shop.feas.activity.order.consumerOrder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.event.MessageEvent;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CustomerOrderListKlhNewEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.KlhOrderRejectReasonPopwindow;
import com.veltanex.leyou_shop.feas.tools.ClipboardUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConsumerOrderListKlhNewFragment extends LazyLoadFragment {
    /**
     * Argument key under which newInstance stores the status code that init later reads back.
     */
    private static final String KEY = "order_status";
    private RefreshLayout refreshLayout;
    private ConsumerOrderListKlhNewAdapter orderListAdapter;
    /**
     * Sent as the "orderStatus" request parameter; stays "" if the fragment has no arguments.
     */
    public String orderStatus = "";
    /**
     * Reset to 1 by every refresh path, raised by load-more, and lowered again if that load-more
     * request fails.
     */
    protected int currentPage = 1;//加载多页需要下一页的页号标识
    /**
     * initAdapter compares the page size against a literal 20, so change both together.
     */
    protected int pageSize = 20;
    private TextView tvNoData;
    /**
     * Either "refresh" or "loadMore", set before each request; the async callbacks read it to pick
     * between replacing and appending.
     */
    private String isdo = "refresh";
    /**
     * Post this exact string on the default EventBus to make every registered instance reload page
     * one.
     */
    public static final String ORDER_REFRESH = "refresh_order_list";
    /**
     * Holds the most recent successful list response.
     */
    CustomerOrderListKlhNewEntity orderListData;
    List<String> showingDialogOrderNumList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is recreated, and
        // unregistering only happens in onDestroy; EventBus throws if a subscriber registers
        // twice.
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

    /**
     * Putting the status in the arguments Bundle lets it survive fragment recreation, which
     * constructor fields would not.
     */
    public static ConsumerOrderListKlhNewFragment newInstance(String orderStatus) {
        ConsumerOrderListKlhNewFragment fragment = new ConsumerOrderListKlhNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Nothing loads here; data comes from refreshList, the refresh and load-more gestures, or the
     * ORDER_REFRESH event.
     */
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

    /**
     * Binds views from rootView and installs the refresh and load-more listeners before the
     * adapter exists; the listeners only fire on later gestures, by which point the adapter is
     * set.
     */
    @Override
    protected void init() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.order_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only when the host activity was started with the "fromDialog" extra and this tab's
        // status is "DQD" is the empty-state text replaced.
        if (getActivity().getIntent().getBooleanExtra("fromDialog", false) && TextUtils.equals(getArguments().getString(KEY), "DQD")) {
            tvNoData.setText("抱歉订单已被抢走，下次请尽快处理");
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                isdo = "refresh";
                requestOrderList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request. If the page is 2, it becomes 3 here; a
                // failure sets it back to 2, so the next attempt asks for 3 again.
                currentPage++;
                isdo = "loadMore";
                requestOrderList(true);
            }
        });
        // A null Bundle leaves orderStatus as "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getString(KEY);
        }
        orderListAdapter = new ConsumerOrderListKlhNewAdapter(mContext);
        recyclerView.setAdapter(orderListAdapter);
    }

    //刷新订单列表
    public void refreshList() {
        currentPage = 1;
        isdo = "refresh";
        requestOrderList(true);
    }

    /**
     * Same reset as refreshList but without the progress indicator; used after order actions and
     * when an item's timer ends.
     */
    private void reloadFirstPage() {
        currentPage = 1;
        isdo = "refresh";
        requestOrderList(false);
    }


    /**
     * Receives every String posted on the default bus, and reacts only to ORDER_REFRESH.
     */
    @Subscribe
    public void onEvent(String str) {
        if (str.equals(ORDER_REFRESH)) {
            currentPage = 1;
            isdo = "refresh";
            requestOrderList(true);
        }
    }

    /**
     * Builds the query from the stored customer number (default ""), the status, an empty
     * distrPerCode, and the current page and size.
     */
    private void requestOrderList(boolean showLoading) {
        setProgressShown(showLoading);
        Map<String, String> params = new HashMap<>();
        // Unlike the order-action requests, which take customerId from AppContext, this one reads
        // it from preferences.
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        params.put("orderStatus", orderStatus);
        params.put("distrPerCode", "");
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        API.ApiKlhConsumerOrderList api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhConsumerOrderList.class);
        api.getCall(params).enqueue(new MyRetrfitCallback<CustomerOrderListKlhNewEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CustomerOrderListKlhNewEntity entity) {
                setProgressShown(false);
                orderListData = entity;
                initAdapter(entity);
                // Posted after the adapter has the new data, carrying this tab's status code.
                EventBus.getDefault().post(new MessageEvent(orderStatus));
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Only a failed load-more rolls the page back; a failed refresh keeps currentPage
                // at 1.
                if (isdo.equals("loadMore")) {
                    currentPage--;
                }
                // Both indicators are finished because the failure callback does not check which
                // gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * In refresh mode it clears the refresh spinner, resets the no-more-data flag, and either
     * replaces the list or shows the empty text. In loadMore mode it appends. It then decides from
     * the returned count whether more pages exist, and reinstalls the item and button listeners on
     * every successful load, each replacing the previous one.
     */
    private void initAdapter(CustomerOrderListKlhNewEntity orderResultsEntity) {
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            // A null or empty result still replaces the list with an empty one, so stale rows from
            // an earlier load are cleared.
            if (orderResultsEntity.data != null && orderResultsEntity.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                orderListAdapter.replaceData(orderResultsEntity.data);
            } else {
                orderListAdapter.replaceData(new ArrayList<CustomerOrderListKlhNewEntity.CustomerOrderListKlh>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            // Substituting an empty list gives addData something to append, and the size check
            // below then sees 0 items and marks the list finished.
            if (orderResultsEntity.data == null) {
                orderResultsEntity.data = new ArrayList<>();
            }
            orderListAdapter.addData(orderResultsEntity.data);
        }

        // A full page means more may follow. For example, 20 items finishes the load normally,
        // while 12, 0 or null items switch the footer to no-more-data.
        if (orderResultsEntity.data != null && orderResultsEntity.data.size() >= 20) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The row is read from the adapter's current data at click time, so it reflects
                // any appended pages.
                CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity = (CustomerOrderListKlhNewEntity.CustomerOrderListKlh) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ConsumerOrderDetailActivity.class);

                intent.putExtra("id", entity.id);
                intent.putExtra("CODE", entity.orderCode);
                intent.putExtra("ConsumerOrderDetailActivity_STATUS", entity.orderStatus);
                UiUtils.startActivity(getActivity(), intent);
            }
        });

        // Grab, delivery start and received go straight to requests; give-up and reject ask for
        // confirmation first.
        ConsumerOrderListKlhNewAdapter.ItemButtonClickListener itemButtonListener = new ConsumerOrderListKlhNewAdapter.ItemButtonClickListener() {
            @Override
            public void onOrderConfirmGrab(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
                requestConfirmGrab(entity);
            }

            @Override
            public void onOrderGiveUpGrab(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
                // The right button confirms the give-up; the left button closes the dialog without
                // doing anything.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认要放弃抢单吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        requestGiveUpGrab(entity);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });

            }

            @Override
            public void onOrderDeliveryStart(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
                requestDeliveryStart(entity);
            }

            @Override
            public void onOrderDeliveryReject(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
                // Confirming only opens the reason popup; the rejection request is sent from that
                // popup's submit callback.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "请确认顾客是否要拒收？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        showRejectReasonPop(entity);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });

            }

            @Override
            public void onOrderDeliveryReceived(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
                requestDeliveryReceived(entity);
            }

            // Called by the adapter when an item's countdown ends. The list is reloaded, and an
            // item whose status is "PSZ" also gets the overdue-delivery dialog.
            @Override
            public void onTimeFinish(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
                reloadFirstPage();
                if (TextUtils.equals(entity.orderStatus, "PSZ")) {
                    showPszTimeFinDialog(entity);
                }
            }

            @Override
            public void onClickToMap(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
            }
        };

        orderListAdapter.setItemBtnClickListener(itemButtonListener);
    }

    /**
     * Kept as a field so the submit callback can dismiss the same popup instance it belongs to.
     */
    private KlhOrderRejectReasonPopwindow popupWindow_manage_offline;

    private void showRejectReasonPop(final CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
        popupWindow_manage_offline = new KlhOrderRejectReasonPopwindow(getActivity(), new KlhOrderRejectReasonPopwindow.ActionListener() {
            @Override
            public void onSubmit(String reason, String remark, String img, double lat, double lng) {
                popupWindow_manage_offline.dismiss();
                // Coordinates are joined as "lat,lng"; for example, 31.2 and 121.5 become
                // "31.2,121.5".
                requestDeliveryReject(entity, reason, remark, img, lat + "," + lng);
            }
        });
        // The anchor is looked up in the activity, not in rootView, so the host activity's layout
        // must contain rl_order_list_container.
        popupWindow_manage_offline.showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showPszTimeFinDialog(CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
        // The dialog is shown before setContentView on its window, because AlertDialog installs
        // its own layout when first shown, which would replace a custom view set earlier. The
        // findViewById calls only work after the custom layout is in place.
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_Transparent)).create();
        alertDialog.show();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.getWindow().setContentView(R.layout.alert_order_hasten_dialog);
        Button btn_sure = alertDialog.findViewById(R.id.btn_sure);
        TextView tv_content = alertDialog.findViewById(R.id.tv_content);
        final TextView tv_order_no = alertDialog.findViewById(R.id.tv_order_no);
        TextView tv_receiverName = alertDialog.findViewById(R.id.tv_reciever_name);
        TextView tv_receiverAddr = alertDialog.findViewById(R.id.tv_reciever_addr);
        tv_content.setText("您有消费者订单已超过配送时效，请尽快完成配送！");
        tv_order_no.setText(entity.orderNum);
        tv_receiverName.setText("收件人：" + entity.postName);
        tv_receiverAddr.setText("收货地址：" + entity.postAddress);
        // Tapping the order number copies it to the clipboard.
        tv_order_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copy(getActivity(), tv_order_no.getText().toString());
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Marks the order with status "YWC" through the shared status-change request.
     */
    private void requestDeliveryReceived(CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
        requestOrderStatusChange(entity, "YWC");
    }

    /**
     * Sends the reason, remark, image value and "lat,lng" string; on success page one reloads
     * quietly and a confirmation toast appears.
     */
    private void requestDeliveryReject(CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity, String reason, String remark, String img, String oriention) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("orderCode", entity.orderCode);
        params.put("rejectionReason", reason);
        params.put("rejectionRemark", remark);
        params.put("rejectionImg", img);
        params.put("rejectionOrientation", oriention);
        API.ApiKlhOrderReject api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhOrderReject.class);
        api.getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                reloadFirstPage();
                UiUtils.showCrouton(getActivity(), "操作成功");
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Moves the order to "PSZ", the status whose timer expiry triggers showPszTimeFinDialog.
     */
    private void requestDeliveryStart(CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
        requestOrderStatusChange(entity, "PSZ");
    }

    /**
     * Shared by delivery start and delivery received: it posts customer, order code and target
     * status, then reloads page one on success or shows the server message on failure.
     */
    private void requestOrderStatusChange(CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity, String status) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("orderCode", entity.orderCode);
        params.put("orderStatus", status);
        API.ApiKlhOrderStatusChange api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhOrderStatusChange.class);
        api.getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                reloadFirstPage();
                UiUtils.showCrouton(getActivity(), "操作成功");
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Releases a grabbed order; only orderCode and customerId are sent.
     */
    private void requestGiveUpGrab(CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("orderCode", entity.orderCode);
        API.ApiKlhOrderGiveUpGrab api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhOrderGiveUpGrab.class);
        api.getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                reloadFirstPage();
                UiUtils.showCrouton(getActivity(), "操作成功");
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Claims the order for this customer; on success the list reloads so the order's new state
     * shows.
     */
    private void requestConfirmGrab(CustomerOrderListKlhNewEntity.CustomerOrderListKlh entity) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("orderCode", entity.orderCode);
        API.ApiKlhOrderGrab api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhOrderGrab.class);
        api.getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                reloadFirstPage();
                UiUtils.showCrouton(getActivity(), "操作成功");
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
