/*
 * Shows one order status's orders as a paged list fetched by customer number, and runs the per-row
 * actions: pay, cancel, confirm receipt, reorder, gift list, discount and delivery popups, and
 * detail pages. newInstance stores the status in the arguments, and init reads it. init also
 * builds the adapter and wires pull-to-refresh and load-more to requestOrderList. Responses reach
 * initAdapter, which replaces or appends rows according to the shared fields currentPage and isdo.
 * Rows branch on orderSource: an empty source or "KLGO" follows the DTC flow, and other sources
 * use the platform (L3) requests and pages. Successful cancels, confirmations and signature
 * uploads reload page 1, and so does the EventBus string ORDER_REFRESH.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcOrderCompleteRewardsListActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivityNew;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPlatL3PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderDetailDtcActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderSubmitDtcActivity;
import com.veltanex.leyou_shop.feas.activity.order.QmCheckActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.order.OrderListAdapterDTC;
import com.veltanex.leyou_shop.feas.dtc_platform.OrderDetailNewDsdL3Activity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderListRespEntity.DataBean;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderDelivConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.pop.DeliveryInfoDetailPopwindow;
import com.veltanex.leyou_shop.feas.pop.DiscountBackPopwindow;
import com.veltanex.leyou_shop.feas.pop.DsdOrderCancelPopwindow;
import com.veltanex.leyou_shop.feas.util.DateUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 订单列表 Fragment
 */
public class OrderListFragmentDTC extends LazyLoadFragment {

    /**
     * Argument key that newInstance writes the order status under and init reads it back from.
     */
    private static final String KEY = "order_status";
    /**
     * onEvent compares each posted String against this value. Posting it to the default EventBus
     * reloads page 1 in every registered instance whose status came from the arguments.
     */
    public static final String ORDER_REFRESH = "refresh_order_list";
    /**
     * Used only when the fragment has no arguments. Whatever value it holds is sent unchanged as
     * the orderStatus request parameter.
     */
    public String orderStatus = "DJD";
    private RecyclerView orderRv;
    private TextView tvNoData;
    private RefreshLayout refreshLayout;
    /**
     * One-based page number. It is set to 1 on refresh, raised by one before a load-more request,
     * and stepped back when that load-more fails.
     */
    protected int currentPage = 1;
    /**
     * Sent as the pageSize parameter. initAdapter also uses it as the threshold: a page with fewer
     * rows than this ends paging.
     */
    protected int pageSize = 20;
    /**
     * Kept in a field so that the onSub callback can dismiss it. Each onCancel replaces it with a
     * new popup.
     */
    private DsdOrderCancelPopwindow popwindow;
    /**
     * 当前请求类型：refresh 或 loadMore
     */
    private String isdo = "refresh";
    private String time = "";
    OrderListAdapterDTC orderListAdapter;
    /**
     * Set only when init finds arguments. While it is false, refreshList returns at once, so the
     * delayed reloads and ORDER_REFRESH do nothing for an instance not made through newInstance.
     */
    private boolean isOrderStatusInitialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // EventBus throws if the same subscriber is registered twice, and onCreateView can run
        // again for one fragment instance, so registration is guarded. The single unregister
        // happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_order_list_layout_dtc;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The status stored here is the only route to setting isOrderStatusInitialized. A fragment
     * built any other way keeps "DJD" and never reloads through refreshList.
     */
    public static OrderListFragmentDTC newInstance(String orderStatus) {
        OrderListFragmentDTC fragment = new OrderListFragmentDTC();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void init() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        orderRv = rootView.findViewById(R.id.order_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setEnableRefresh(true);// 启用刷新
        refreshLayout.setEnableAutoLoadMore(true);// 启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableLoadMore(true);// 启用加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down always restarts from page 1. Setting isdo to "refresh" tells
                // initAdapter to replace the rows instead of appending them.
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request goes out. For example, page 2
                // becomes 3 here, and a failed request sets it back to 2, so the next load-more
                // asks for page 3 again.
                currentPage++;
                isdo = "loadMore";
                requestOrderList();
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getString(KEY);
            isOrderStatusInitialized = true; // 标记已初始化 orderStatus 成功
        }
        // Built after the arguments are read, so the adapter gets the argument's status rather
        // than the default.
        orderListAdapter = new OrderListAdapterDTC(getActivity(), orderStatus);
        orderRv.setAdapter(orderListAdapter);

        // Each callback receives an adapter position and looks up the row with
        // getData().get(position) at click time, so the position must still be valid in the
        // current data.
        orderListAdapter.setOnItemCancelListener(new OrderListAdapterDTC.OnItemActionListener() {

            @Override
            public void onConfirmGoodReceive(int position) {
                // This callback does not confirm receipt here; it only opens the DTC detail page
                // for the row's orderCode.
                DataBean dataBean = orderListAdapter.getData().get(position);
                goToDetailPage(dataBean);
            }

            @Override
            public void onPayDfk(int position) {
                // A non-empty source other than "KLGO" goes to the platform pay page, with
                // orderCode and mode "1". An empty source or "KLGO" picks one of two pay pages by
                // the isOpenICBC preference (false when unset), and that path also passes
                // actualPrice as order_info.
                if (!TextUtils.isEmpty(orderListAdapter.getData().get(position).orderSource) && !TextUtils.equals("KLGO", orderListAdapter.getData().get(position).orderSource)) {
                    Intent intent = new Intent(getActivity(), DtcPlatL3PayTypeSelectActivity.class);
                    intent.putExtra("ord_id", orderListAdapter.getData().get(position).orderCode);
                    intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");
                    startActivity(intent);
                } else {
                    Intent intent;
                    if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
                        intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
                    } else {
                        intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                    }
                    intent.putExtra("ord_id", orderListAdapter.getData().get(position).orderCode);
                    intent.putExtra("order_info", orderListAdapter.getData().get(position).actualPrice);
                    intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");
                    startActivity(intent);
                }
            }

            @Override
            public void onGift(int position) {
                Intent intent = new Intent(getActivity(), DtcOrderCompleteRewardsListActivity.class);
                // The cast needs the list's runtime class to implement Serializable; if it does
                // not, a ClassCastException is thrown before the activity starts.
                intent.putExtra("list", (Serializable) orderListAdapter.getData().get(position).dtcVoucherVoList);
                startActivity(intent);
            }

            @Override
            public void onDiscountBack(int position) {
                // A row without dtcBackFavorableVo shows a message instead of the popup.
                if (orderListAdapter.getData().get(position).dtcBackFavorableVo == null) {
                    UiUtils.showCrouton(getActivity(), "暂无返还优惠");
                    return;
                }
                // This popup, like the cancel and delivery popups, is anchored on
                // rl_order_list_container looked up in the host activity, so the host layout must
                // contain that id.
                new DiscountBackPopwindow(getActivity(), orderListAdapter.getData().get(position).dtcBackFavorableVo).showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), Gravity.NO_GRAVITY, 0, 0);
            }

            @Override
            public void onBugAgain(int position) {
                Intent intent = new Intent(getActivity(), OrderSubmitDtcActivity.class);
                // Opens the submit page in settle type "2" and passes the row's orderCode as the
                // order to resubmit.
                intent.putExtra("OrderSubmitDtcActivity_SETTLE_TYPE", "2");
                intent.putExtra("OrderSubmitDtcActivity_RESUBMIT_ORDER_CODE", orderListAdapter.getData().get(position).orderCode);
                startActivity(intent);
            }

            @Override
            public void onPay(int position) {
            }

            @Override
            public void onCancel(final int pos) {
                // pos is captured when the popup opens, and the row is read again only when the
                // user submits. By then the list may have reloaded.
                popwindow = new DsdOrderCancelPopwindow(getActivity(), new DsdOrderCancelPopwindow.PopSubListener() {

                    @Override
                    public void onSub(String reason) {
                        popwindow.dismiss();
                        // This is the exact complement of the test in onPayDfk. An empty source or
                        // "KLGO" uses the DTC cancel by orderCode, and any other source uses the
                        // platform cancel.
                        if (TextUtils.isEmpty(orderListAdapter.getData().get(pos).orderSource) || TextUtils.equals("KLGO", orderListAdapter.getData().get(pos).orderSource)) {
                            requestCancel(pos, reason);
                        } else {
                            requestCancelL3(pos, reason);
                        }
                    }
                });
                popwindow.showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), Gravity.NO_GRAVITY, 0, 0);
            }

            @Override
            public void onDeliveryInfoDetail(int position) {
                // The popup opens only when distributionList is non-null and non-empty; otherwise
                // the tap does nothing.
                if (orderListAdapter.getData().get(position).distributionList != null) {
                    if (orderListAdapter.getData().get(position).distributionList.size() > 0) {
                        new DeliveryInfoDetailPopwindow(getActivity(), orderListAdapter.getData().get(position).distributionList).showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), Gravity.NO_GRAVITY, 0, 0);
                    }
                }
            }

            @Override
            public void onConfirmGoodReceivePlatP3(final int pos, String btnText) {
                // The button's text chooses the action. "确认签收" confirms right away. "确认收货并付款"
                // first asks for confirmation, then opens the platform pay page with
                // distributionOrderCode and mode "2". Any other text does nothing.
                if (TextUtils.equals(btnText, "确认签收")) {
                    requestOrderConfirmL3(orderListAdapter.getData().get(pos));
                }
                if (TextUtils.equals(btnText, "确认收货并付款")) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认支付", "是否确认" + btnText + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {

                        @Override
                        public void rightClickListener() {
                            Intent intent = new Intent(getActivity(), DtcPlatL3PayTypeSelectActivity.class);
                            intent.putExtra("ord_id", orderListAdapter.getData().get(pos).distributionOrderCode);
                            intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");
                            startActivity(intent);
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
                }

            }
        });

    }

    /**
     * 平台订单签收
     *
     * @param bean
     */
    private void requestOrderConfirmL3(DataBean bean) {
        // The progress indicator shown here is hidden in both callbacks. Only a response code of 0
        // triggers a reload through refreshList, and the server message is shown in either case.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();

        // orderType "1" sends the row's orderId, and any other type, including null, sends
        // distributionId. requestCancelL3 uses the same rule.
        if (TextUtils.equals("1", bean.orderType)) {
            map.put("orderId", bean.orderId);
        } else {
            map.put("orderId", bean.distributionId);
        }
        map.put("finishType", "1");
        map.put("customerId", AppContext.getInstance().getColaNum());//客户号
        Call<NewDsdOrderDelivConfirmRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderDelivConfirmL3.class).getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<NewDsdOrderDelivConfirmRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(NewDsdOrderDelivConfirmRespEntity entity) {
                setProgressShown(false);
                if (entity.code == 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    refreshList();
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * 平台订单取消
     *
     * @param position 订单下标
     * @param reason   取消原因
     */
    private void requestCancelL3(int position, String reason) {
        // An empty reason stops the method before the progress indicator is shown or any request
        // is sent.
        if (TextUtils.isEmpty(reason)) {
            UiUtils.showCrouton(getActivity(), "请选择取消原因");
            return;
        }
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        // orderType is forwarded unchanged and also picks which id goes into orderId below.
        map.put("orderType", orderListAdapter.getData().get(position).orderType);//订单类型
        if (TextUtils.equals("1", orderListAdapter.getData().get(position).orderType)) {
            map.put("orderId", orderListAdapter.getData().get(position).orderId);
        } else {
            map.put("orderId", orderListAdapter.getData().get(position).distributionId);
        }
        map.put("cancelRemark", reason);//取消备注
        map.put("cancelType", "1");
        map.put("customerId", AppContext.getInstance().getColaNum());//客户号
        Call<BaseEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderCancelL3.class).getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                // The reload goes through refreshList, so it runs after 500 ms and only when the
                // status came from the arguments.
                UiUtils.showCrouton(getActivity(), "取消成功");
                refreshList();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * 取消 DTC订单
     *
     * @param position 当前订单
     * @param reason   取消原因
     */
    private void requestCancel(int position, String reason) {
        setProgressShown(true);
        Map<String, Object> map = new HashMap<>();
        map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        // The DTC cancel identifies the order by orderCode, not by the orderId/distributionId pair
        // used by the platform requests.
        map.put("orderCode", orderListAdapter.getData().get(position).orderCode);
        map.put("cancelRemark", reason);
        map.put("cancelType", "1");
        map.put("customerId", AppContext.getInstance().getColaNum());//客户号
        Call<BaseEntity> call = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderCancel.class).getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                UiUtils.showCrouton(getActivity(), "取消成功");
                // autoRefresh plays the header animation and fires the OnRefreshListener set in
                // init. That listener resets to page 1 and isdo "refresh" without waiting on the
                // isOrderStatusInitialized gate.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    public void refreshList() {
        if (!isOrderStatusInitialized) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so refreshList must be called from a
        // thread that has one. onEvent uses EventBus's default posting thread, so ORDER_REFRESH
        // has to be posted from such a thread. The 500 ms delay runs the reload after the current
        // callback returns. isdo is set to "refresh" here, so initAdapter replaces the rows.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();
            }
        }, 500);
    }

    @Subscribe
    public void onEvent(String s) {
        // Every String posted to the default EventBus arrives here, and only ORDER_REFRESH acts.
        // The page reset is repeated inside refreshList's delayed task, so it holds even if the
        // reload is skipped.
        if (s.equals(ORDER_REFRESH)) {
            currentPage = 1;
            refreshList();
        }
    }

    @Override
    protected void getDataFromServer() {
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

        }
    };

    /**
     * Entry point for a signature image file supplied from outside. The file is uploaded first,
     * and the URL returned then feeds requestOrderSign.
     */
    public void onActivityRecievedSignFile(File file) {
        requestNetworkUpPic(file);
    }

    private void requestNetworkUpPic(File file) {
        setProgressShown(true);
        Map<String, RequestBody> paramMap = new HashMap<>();
        // The file is read when the request body is written, so it must still exist when the
        // enqueued upload runs.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // Retrofit uses a PartMap key as the part name, so embedding the quote and filename
        // produces a Content-Disposition carrying the file name. For a file named sign.jpg the key
        // becomes file"; filename="sign.jpg.
        paramMap.put("file" + "\"; filename=\"" + file.getName(), fileRequestBody);
        Map<String, RequestBody> requestMap = new HashMap<>();
        // The user id comes from preferences, with "" when unset, and is wrapped as a request body
        // for the multipart form.
        requestMap.put("userId", TaskDetailActivity.convertToRequestBody(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ID, "")));
        Call<UploadEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUploadCola.class).myUpload(requestMap, paramMap);
        call.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity entity) {
                setProgressShown(false);
                Log.i("fileUrl", "fileUrl====>" + entity.data.fullUrl);
                // The progress indicator is hidden and then shown again by the chained sign
                // request. The sign request sends the full URL returned by the upload.
                requestOrderSign(entity.data.fullUrl);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + message + "图片上传中断");
            }
        });
    }

    /**
     * Sent as ordId in the sign request, together with the uploaded image URL.
     */
    private String mIdNeedSign;

    private void requestOrderSign(final String fileUrl) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("ordId", mIdNeedSign);
        params.put("signature", fileUrl);
        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSign.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "签名保存成功");
                // The reload is started directly rather than through refreshList, so it has no
                // delay and no initialization gate. The check page then opens with the signed
                // image URL.
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();
                Intent intent = new Intent(getActivity(), QmCheckActivity.class);
                intent.putExtra("QmCheckActivity_SIGN_PIC_URL", fileUrl);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    // DTC的订单信息，分页，每页 20 条
    private void requestOrderList() {
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("orderStatus", orderStatus);
        params.put("customerId", AppContext.getInstance().getColaNum());
        // The page number and size go out as strings; for example, the third page sends pageNum
        // "3" and pageSize "20".
        params.put("pageNum", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        Log.i("orderStatus", "orderStatus==>" + orderStatus);
        Call<DtcOrderListRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderList.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<DtcOrderListRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(DtcOrderListRespEntity entity) {
                setProgressShown(false);
                // A non-zero code shows the server message and returns before initAdapter, so the
                // rows stay as they were.
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                initAdapter(entity);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
                // refreshLayout is checked for null before the indicators are finished.
                if (refreshLayout == null) {
                    return;
                }
                // A failed refresh also marks the list as having no more data, so load-more stays
                // off until a successful refresh clears it. A failed load-more ends the footer
                // animation and steps the page number back.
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

    private String currentDate() {
        long time = System.currentTimeMillis();
        return DateUtils.getDateTime2(time);
    }

    private void initAdapter(final DtcOrderListRespEntity obj) {

        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            // A successful refresh clears any no-more-data flag left by an earlier failed refresh
            // or last page, which re-enables load-more.
            refreshLayout.setNoMoreData(false);
            // 刷新时，空数据也要提示，防止界面空白
            if (obj.data != null && obj.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                orderListAdapter.replaceData(obj.data);
            } else {
                // An empty or null result still replaces the rows with an empty list, so stale
                // orders from a previous status or page are removed and the no-data text shows
                // instead.
                orderListAdapter.replaceData(new ArrayList<DataBean>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            // A null page during load-more is treated as an empty page, so addData gets a list and
            // the size check below ends paging.
            if (obj.data == null) {
                obj.data = new ArrayList<DataBean>();
            }
            orderListAdapter.addData(obj.data);
        }

        // A full page of pageSize (20) rows counts as "maybe more". With
        // 45 orders, pages return 20, 20 and 5, and the third page ends loading. With exactly 40,
        // a third request returns 0 rows and only then ends.
        if (obj.data != null && obj.data.size() >= pageSize) { // 可能还有更多
            refreshLayout.finishLoadMore();
        } else { // 最后一页了，已经没有更多数据了
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The listener is set again on every successful response, with the same behavior each
        // time. Rows are read from the adapter passed to the callback.
        orderListAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DataBean dataBean = (DataBean) adapter.getData().get(position);
                // A non-empty source other than "KLGO" opens the L3 detail only for "PLAT", and
                // any other platform source does nothing. An empty source or "KLGO" opens the DTC
                // detail by orderCode.
                if (!TextUtils.isEmpty(dataBean.orderSource) && !TextUtils.equals("KLGO", dataBean.orderSource)) {
                    if (TextUtils.equals("PLAT", dataBean.orderSource)) {
                        goToDetailPageL3(dataBean);
                    }
                } else {
                    goToDetailPage(dataBean);
                }
            }
        });
    }

    private void goToDetailPageL3(DataBean dataBean) {
        Intent intent;
        intent = new Intent(getActivity(), OrderDetailNewDsdL3Activity.class);
        // The whole row is passed as an extra. That compiles only because DataBean is Serializable
        // or Parcelable, since putExtra has no plain Object overload.
        intent.putExtra("OrderDetailNewDsdL3Activity_ORDER_ENTITY", dataBean);
        UiUtils.startActivity(getActivity(), intent);
    }

    private void goToDetailPage(DataBean dataBean) {
        Intent intent;
        intent = new Intent(getActivity(), OrderDetailDtcActivity.class);
        intent.putExtra("OrderDetailDtcActivity_ORDER_CODE", dataBean.orderCode);
        UiUtils.startActivity(getActivity(), intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's timers are stopped together with the view, not in onDestroy.
        orderListAdapter.cancelAllTimers();
    }

}
