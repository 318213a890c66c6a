/*
 * Shows a paged list of live-stream orders for one status, reloaded from page 1 by pull-down, by
 * `refreshList`, by a String event equal to `ORDER_REFRESH` and one second after a successful
 * cancel, and extended by pull-up. Every list load goes through `requestOrderList`, which sends
 * status, page and pageSize. Its success path posts the per-status counts as a `LiveOrderNumEvent`
 * and hands the rows to `initAdapter`, which either replaces or appends them and decides whether
 * more pages remain. Callers must set `currentPage` and `isdo` before each request, because both
 * callbacks read those shared fields when the response arrives. Row taps open the order detail
 * screen, and the adapter's cancel and pay callbacks lead to a confirm dialog plus cancel request,
 * or to the pay-type screen.
 */
package com.veltanex.leyou_shop.feas.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.live.activity.LiveDsdOrderDetailActivity;
import com.veltanex.leyou_shop.feas.live.adapter.LiveOrderListAdapter;
import com.veltanex.leyou_shop.feas.live.event.LiveOrderNumEvent;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveOrderListEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderOnlinePayUrlEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayTypeEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.PayTypeChoosePopCenter;
import com.veltanex.leyou_shop.feas.util.DateUtils;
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

import retrofit2.Call;
import retrofit2.Retrofit;

public class LiveOrderListFragment extends LazyLoadFragment {
    /**
     * Argument key under which `newInstance` stores the status string and `init` reads it back.
     */
    private static final String KEY = "order_status";
    /**
     * Any String event equal to this value makes every registered instance reload its first page.
     */
    public static final String ORDER_REFRESH = "refresh_order_list";
    private RefreshLayout refreshLayout;
    private RecyclerView orderRv;
    LiveOrderListAdapter orderListAdapter;
    /**
     * Default used when no arguments are set. It is overwritten by the argument in `init`, which
     * yields null if the bundle lacks the key.
     */
    public String orderStatus = "All";
    private LiveOrderListEntity orderListData;
    private TextView tvNoData;
    private String mIdNeedSign;
    /**
     * One-based page sent with each request. Pull-up raises it before the call, and a failed
     * load-more lowers it again.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    /**
     * Mode of the pending load, either "refresh" or "loadMore". It is one shared field, so it
     * holds the value set by the most recent request when any response is handled.
     */
    private String isdo = "refresh";
    private String time = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a recreated view from registering the same instance twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters once for the whole fragment lifetime, pairing with the guarded registration
        // above.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The status travels in the arguments bundle so that `init` can read it when the view is
     * built.
     */
    public static LiveOrderListFragment newInstance(String statuKey) {
        LiveOrderListFragment orderListFragment = new LiveOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, statuKey);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_order_list_layout;
    }

    @Override
    protected void init() {
        // `rootView` and `mContext` come from `LazyLoadFragment` and must already be set when
        // `init` runs.
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        orderRv = rootView.findViewById(R.id.order_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down always restarts at page 1 in refresh mode, so the response replaces
                // the whole list.
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so that it asks for the next page. The
                // failure handler rolls it back.
                currentPage++;
                isdo = "loadMore";
                requestOrderList();
            }
        });

        // The status is read before the adapter is built, because the adapter receives it in its
        // constructor.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getString(KEY);
        }
        orderListAdapter = new LiveOrderListAdapter(getActivity(), orderStatus);
        orderRv.setAdapter(orderListAdapter);
    }

    @Override
    protected void getDataFromServer() {

    }

    /**
     * Reloads the list from its first page.
     */
    public void refreshList() {
        currentPage = 1;
        isdo = "refresh";
        requestOrderList();
    }

    @Override
    protected void lazyLoad() {
        // The first load runs with the field defaults, page 1 and "refresh", so its rows replace
        // the empty list.
        requestOrderList();
    }

    @Subscribe
    public void onEvent(String event) {
        // Other String events are ignored. Only the exact `ORDER_REFRESH` text triggers a reload.
        if (event.equals(ORDER_REFRESH)) {
            currentPage = 1;
            isdo = "refresh";
            requestOrderList();
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
        }
    };


    private void requestOrderList() {
        // Both callbacks below hide the progress indicator again.
        setProgressShown(true);
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("status", orderStatus);
        requestMap.put("page", String.valueOf(currentPage));
        requestMap.put("pageSize", String.valueOf(pageSize));
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        Call<LiveOrderListEntity> call = retrofit.create(API.ApiLiveOrderList.class).getCall(requestMap);
        call.enqueue(new MyRetrfitCallback<LiveOrderListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LiveOrderListEntity liveOrderListEntity) {
                setProgressShown(false);
                orderListData = liveOrderListEntity;
                // Counts are posted before the rows are rendered. Listeners receive the server's
                // `orderStatusAndNum` unchanged.
                EventBus.getDefault().post(new LiveOrderNumEvent(liveOrderListEntity.data.orderStatusAndNum));
                initAdapter(liveOrderListEntity.data.list);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
                // The layout can be gone if the response arrives after the view was torn down.
                if (refreshLayout == null) return;
                if (!TextUtils.isEmpty(isdo)) {
                    if (isdo.equals("refresh")) {
                        refreshLayout.finishRefresh();
                        // A failed refresh turns off pull-up until a later successful refresh
                        // re-enables it in `initAdapter`.
                        refreshLayout.setNoMoreData(true);
                    } else if (isdo.equals("loadMore")) {
                        // Rolling back means the next pull-up asks for the same page. For example,
                        // a failed request for page 3 leaves `currentPage` at 2, and the next
                        // pull-up requests 3 again.
                        currentPage--;
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Sends the order id to the cancel API. On success the message is shown, and the list reloads
     * one second later.
     */
    private void requestUpOrderNetwork(String orderId) {
        setProgressShown(true);
        Map<String, String> mapcancel = new HashMap<>();
        mapcancel.put("orderId", orderId);
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        retrofit.create(API.ApiOrderCancel.class).getCall(mapcancel).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                changeOrderStatus();
                UiUtils.showCrouton(mContext, data.message);

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });

    }

    /**
     * Delays the page-1 reload by 1000 ms using a `Handler` bound to the calling thread's looper.
     */
    private void changeOrderStatus() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setProgressShown(false);
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();
            }
        }, 1000);
    }

    private String currentDate() {
        // Formats the current wall-clock milliseconds through `DateUtils.getDateTime2`.
        String currentDate = DateUtils.getDateTime2(System.currentTimeMillis());
        return currentDate;
    }

    private void initAdapter(List<LiveOrderListEntity.LiveOrderList.LiveOrderListData> list) {


        // Refresh ends the header animation and re-enables load-more before judging the rows. A
        // null or empty result clears the list and shows the no-data text.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (list != null && list.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                orderListAdapter.replaceData(list);
            } else {
                orderListAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            // On load-more a null page is treated as empty, so `addData` always receives a list.
            if (list == null) {
                list = new ArrayList<>();
            }
            orderListAdapter.addData(list);
        }
        // A page counts as full at 20 or more rows, matching the default `pageSize`. For example,
        // 20 rows keeps pull-up active, while 7 rows, or a null list on refresh, ends with no more
        // data.
        if (list != null && list.size() >= 20) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        /***
         *
         * 条目点击
         */

        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data at tap time, so positions also
                // cover rows appended by load-more. Every call to `initAdapter` sets this listener
                // and the one below again, replacing the previous ones.
                LiveOrderListEntity.LiveOrderList.LiveOrderListData orderListData = (LiveOrderListEntity.LiveOrderList.LiveOrderListData) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), LiveDsdOrderDetailActivity.class);
                intent.putExtra("id", orderListData.id);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
        /**
         *
         * 添加监听事件 ： 取消订单
         *
         * 　支付
         */
        LiveOrderListAdapter.ItemClickListener listener = new LiveOrderListAdapter.ItemClickListener() {
            @Override
            public void onOrderCancel(String orderID) {
                /**
                 * 确认是否要取消订单
                 */

                UiUtils.showDialogTwoBtnCallBack(
                        getActivity(),
                        "",
                        "是否取消订单",
                        "确认",
                        "取消",
                        new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void rightClickListener() {
                                // The cancel request runs only for the right-hand confirm button.
                                // The left button does nothing.
                                requestUpOrderNetwork(orderID);
                            }

                            @Override
                            public void leftClickListener() {
                                // 取消的话不做其他操作
                            }
                        }
                );


            }

            @Override
            public void onOrderPayClick(String orderDataPayUrl) {
                Intent intent = new Intent(mContext, PayTypeSelectActivity.class);
                // The string the adapter passes for payment is forwarded unchanged as the "ord_id"
                // extra.
                intent.putExtra("ord_id", orderDataPayUrl);
                LiveOrderListFragment.this.startActivity(intent);
            }
        };


        orderListAdapter.setItemClickListener(listener);

    }

    /**
     * 获取支付方式
     *
     * @param paySec
     * @param payPrice
     */
    private void requestPayType(final String id, String paySec, String payPrice) {
        // The pay-type request carries an empty parameter map.
        setProgressShown(true);
        final HashMap<String, String> map = new HashMap<String, String>();
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        Call<OrderPayTypeEntity> Call = retrofit.create(API.ApiGetPayType.class).getCall(map);
        Call.enqueue(new MyRetrfitCallback<OrderPayTypeEntity>(getActivity()) {

            @Override
            public void onApiSuccess(OrderPayTypeEntity entity) {
                setProgressShown(false);
                // This local shadows the `time` field. It stays empty when `paySec` is empty.
                String time = "";
                if (TextUtils.isEmpty(paySec)) {
                    time = "";
                } else {
                    // `paySec` is parsed as milliseconds and cut to whole seconds, so "90500"
                    // becomes "90". Non-numeric text throws `NumberFormatException`.
                    time = String.valueOf(Long.parseLong(paySec) / 1000);

                }
                final PayTypeChoosePopCenter popCenter = new PayTypeChoosePopCenter(getActivity(), payPrice, entity.data.online, time, new PayTypeChoosePopCenter.PayTypeChooseListener() {
                    @Override
                    public void onPayTypeChoose(int position, String payType, PayTypeChoosePopCenter popupWindow) {
                        requestOrderPay(id, payType);
                    }
                }, null);

                // The host activity's layout must contain a view with id `order_fragment`. The
                // popup is shown through that view's message queue, anchored at offset 0,0.
                LiveOrderListFragment.this.getActivity().findViewById(R.id.order_fragment).post(new Runnable() {
                    @Override
                    public void run() {
                        popCenter.showAtLocation((View) LiveOrderListFragment.this.getActivity().findViewById(R.id.order_fragment), Gravity.NO_GRAVITY, 0, 0);
                    }
                });
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Sends the order id and the chosen pay type. On success it opens `CommonWebActivity` on the
     * returned `payUrl`.
     */
    private void requestOrderPay(String id, String platPayType) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", id);
        map.put("platPayType", platPayType);
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        Call<OrderOnlinePayUrlEntity> call = retrofit.create(API.ApiGetOrderPayInOrderlist.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<OrderOnlinePayUrlEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderOnlinePayUrlEntity orderOnlinePayUrlEntity) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("title_name", "银行卡支付");
                intent.putExtra("webview_url", orderOnlinePayUrlEntity.data.payUrl);
                intent.putExtra("is_boolean", "xxxxx");
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // The failure message is shown with a fixed prefix in front of it.
                UiUtils.showCrouton(mContext, "error------>" + message);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's timers whenever the view is destroyed, so none keep running without
        // a view.
        orderListAdapter.cancelAllTimers();
    }


}
