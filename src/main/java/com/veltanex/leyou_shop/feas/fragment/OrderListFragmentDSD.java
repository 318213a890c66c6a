/*
 * Shows one status-filtered page of delivery orders in a pull-to-refresh list, adds later pages on
 * load-more, and lets each row cancel, pay, confirm receipt, show delivery details or open a
 * detail screen. The status comes in through the newInstance arguments. init wires the refresh
 * layout, the adapter and the row callbacks. requestOrderList feeds initAdapter, which merges rows
 * according to the isdo flag. Rows whose orderSource is non-empty and not KLGO go through the L3
 * endpoints and screens, the rest through the standard ones. Successful cancels and confirms, and
 * the ORDER_REFRESH EventBus string, reload page one through refreshList, and a signature image
 * from the activity is uploaded, recorded against mIdNeedSign, then the list reloads.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dsd_new.OrderDetailNewDsdActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivityNew;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPlatL3PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.activity.order.QmCheckActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.order.OrderListAdapterDSD;
import com.veltanex.leyou_shop.feas.dtc_platform.OrderDetailNewDsdL3Activity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderDelivConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterLongTime;
import com.veltanex.leyou_shop.feas.pop.DeliveryInfoDetailPopwindow;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 订单列表
 */
public class OrderListFragmentDSD extends LazyLoadFragment {
    private TextView tvNoData;
    /**
     * Created in init with the status, so it exists only after init ran; every row callback looks
     * up its row in this adapter's data by position at tap time.
     */
    OrderListAdapterDSD orderListAdapter;
    /**
     * 指定下订单列表的订单状态
     */
    private static final String KEY = "order_status";

    /**
     * Kept only when the fragment has no arguments; in that case isOrderStatusInitialized stays
     * false, so refreshList never reloads this list.
     */
    public String orderStatus = "DJD";

    private RecyclerView orderRv;

    /**
     * 当前页
     */
    protected int currentPage = 1;

    /**
     * 每页数量
     */
    protected int pageSize = 20;
    /**
     * Tells the list callbacks how to merge the next response: "refresh" replaces the rows and
     * "loadMore" appends them. It is read when a response arrives, not when its request was sent,
     * so it always reflects the request started last.
     */
    private String isdo = "refresh";
    private String time = "";
    /**
     * The draw overlay of this tab's own view, assigned in init.
     */
    private LinearLayout orderCjLayout;
    public ImageView orderCjImg1;
    public ImageView orderCjImg2;

    /**
     * EventBus payload that onEvent matches to call refreshList; other strings posted on the bus
     * are ignored here.
     */
    public static final String ORDER_REFRESH = "refresh_order_list";
    /**
     * Order id sent as ordId together with the uploaded signature URL in requestOrderSign.
     */
    private String mIdNeedSign;
    // 是否已从参数中取得订单状态
    private boolean isOrderStatusInitialized = false;
    /**
     * Held in a field so that the submit listener, built in the same statement as the window, can
     * dismiss the window that owns it.
     */
    private DsdOrderCancelPopwindow popwindow;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
        }
    };

    private RefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment when its view is rebuilt, and EventBus
        // throws on a second register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts from the first onCreateView until onDestroy, across any view rebuilds
        // in between.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_order_list_layout_dsd;
    }

    /**
     * Stores the status under KEY; init reads it back and sets isOrderStatusInitialized, which
     * refreshList needs before it will reload.
     */
    public static OrderListFragmentDSD newInstance(String orderStatus) {
        OrderListFragmentDSD instance = new OrderListFragmentDSD();
        Bundle args = new Bundle();
        args.putString(KEY, orderStatus);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void init() {
        // All lookups go through rootView, so init has to run after the base class has inflated
        // the layout from setContentView.
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        orderRv = (RecyclerView) rootView.findViewById(R.id.order_list_view);
        orderCjLayout = (LinearLayout) rootView.findViewById(R.id.order_list_cj_layout);
        orderCjImg1 = (ImageView) rootView.findViewById(R.id.order_list_cj1);
        orderCjImg2 = (ImageView) rootView.findViewById(R.id.order_list_cj2);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setEnableRefresh(true);
        // With auto load-more on, scrolling to the end of the list fires onLoadMore without the
        // user pulling.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        //设置下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh always restarts at page one in replace mode, whatever page
                // load-more had reached.
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();

            }
        });
        // 设置上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; the failure path in requestOrderList
                // steps it back, so a failed load-more retries the same page.
                currentPage += 1;
                isdo = "loadMore";
                requestOrderList();
            }
        });

        // 从参数中读取订单状态
        Bundle args = getArguments();
        // Without arguments the default status and the false flag stay. With arguments but no KEY,
        // getString returns null and that null is sent as orderStatus.
        if (args != null) {
            orderStatus = args.getString(KEY);
            isOrderStatusInitialized = true;
        }
        // The adapter takes the status when it is built, so the arguments have to be read first.
        orderListAdapter = new OrderListAdapterDSD(getActivity(), orderStatus);


        orderRv.setAdapter(orderListAdapter);

        orderListAdapter.setOnItemActionListener(new OrderListAdapterDSD.OnItemActionListener() {
            @Override
            public void onCancel(int pos) {
                popwindow = new DsdOrderCancelPopwindow(getActivity(), new DsdOrderCancelPopwindow.PopSubListener() {
                    @Override
                    public void onSub(String reason) {
                        popwindow.dismiss();
                        // Rows with a non-empty source other than KLGO cancel through the L3
                        // endpoint, while an empty source or KLGO uses the standard one. pos is
                        // the position captured when the cancel window opened.
                        if (!TextUtils.isEmpty(orderListAdapter.getData().get(pos).orderSource) && !TextUtils.equals(orderListAdapter.getData().get(pos).orderSource, "KLGO")) {
                            requestCancelL3(pos, reason);
                        } else {
                            requestCancel(pos, reason);
                        }
                    }
                });
                // The window is anchored to a view looked up in the hosting activity, so the
                // activity layout has to contain order_fragment.
                popwindow.showAtLocation((View) getActivity().findViewById(R.id.order_fragment), Gravity.NO_GRAVITY, 0, 0);
            }

            @Override
            public void onPayDfk(int pos) {
                // Same source split as cancel. L3 rows open the L3 pay screen with only the order
                // code. The others pick the pay screen by the isOpenICBC setting, false when
                // unset, and also pass actualPrice. Both send "1" as the delivering-pay flag,
                // while the confirm flows send "2".
                if (!TextUtils.isEmpty(orderListAdapter.getData().get(pos).orderSource) && !TextUtils.equals(orderListAdapter.getData().get(pos).orderSource, "KLGO")) {
                    Intent intent = new Intent(getActivity(), DtcPlatL3PayTypeSelectActivity.class);
                    intent.putExtra("ord_id", orderListAdapter.getData().get(pos).orderCode);
                    intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");
                    startActivity(intent);
                } else {
                    Intent intent;
                    if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
                        intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
                    } else {
                        intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                    }
                    intent.putExtra("ord_id", orderListAdapter.getData().get(pos).orderCode);
                    intent.putExtra("order_info", orderListAdapter.getData().get(pos).actualPrice);
                    intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");
                    startActivity(intent);
                }

            }

            @Override
            public void onDeliveryDetail(int pos) {
                // A null or empty distributionList shows a no-data notice instead of opening an
                // empty popup.
                if (orderListAdapter.getData().get(pos).distributionList == null || orderListAdapter.getData().get(pos).distributionList.size() <= 0) {
                    UiUtils.showCrouton(getActivity(), "暂无数据");
                } else {
                    DeliveryInfoDetailPopwindow popwindow = new DeliveryInfoDetailPopwindow(getActivity(), orderListAdapter.getData().get(pos).distributionList);
                    popwindow.showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), Gravity.NO_GRAVITY, 0, 0);
                }
            }

            @Override
            public void onOrderConfirm(int pos, String btnName) {
                // The row object is taken now, so the dialog's confirm button acts on this item
                // even if the list is replaced before the tap.
                DtcOrderListRespEntity.DataBean item = orderListAdapter.getData().get(pos);
                // The three recognised labels differ only in dialog text, and each sends
                // requestOrderConfirm on the right-hand button; any other label does nothing.
                if (TextUtils.equals(btnName, "确认签收")) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认收货", "是否" + btnName + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {

                        @Override
                        public void rightClickListener() {
                            requestOrderConfirm(item);
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
                } else if (TextUtils.equals(btnName, "确认拒收")) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认拒收", "是否" + btnName + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {

                        @Override
                        public void rightClickListener() {
                            requestOrderConfirm(item);
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
                } else if (TextUtils.equals(btnName, "支付货款")) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认支付", "是否确认" + btnName + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {

                        @Override
                        public void rightClickListener() {
                            requestOrderConfirm(item);
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
                }

            }

            @Override
            public void onOrderConfirmPlatL3(int pos, String btnName) {
                DtcOrderListRespEntity.DataBean entity = orderListAdapter.getData().get(pos);
                // For L3 rows the sign-for label confirms through requestOrderConfirmL3. The
                // receive-and-pay label makes no server call and opens the L3 pay screen with
                // distributionOrderCode and flag "2". Other labels do nothing.
                if (TextUtils.equals(btnName, "确认签收")) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认收货", "是否" + btnName + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {

                        @Override
                        public void rightClickListener() {
                            requestOrderConfirmL3(entity);
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
                } else if (TextUtils.equals(btnName, "确认收货并付款")) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认支付", "是否确认" + btnName + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {

                        @Override
                        public void rightClickListener() {
                            Intent intent = new Intent(getActivity(), DtcPlatL3PayTypeSelectActivity.class);
                            intent.putExtra("ord_id", entity.distributionOrderCode);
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
     * Cancels an L3 row. orderType picks which id is sent: orderType "1" sends orderId, and any
     * other value, such as "2", sends distributionId. Factory and customer come from AppContext
     * and cancelType is fixed at "1". Code 0 shows success and schedules a reload, and any other
     * code shows the server message.
     */
    private void requestCancelL3(int pos, String reason) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        params.put("orderType", orderListAdapter.getData().get(pos).orderType);
        if (TextUtils.equals("1", orderListAdapter.getData().get(pos).orderType)) {
            params.put("orderId", orderListAdapter.getData().get(pos).orderId);
        } else {
            params.put("orderId", orderListAdapter.getData().get(pos).distributionId);
        }
        params.put("cancelRemark", reason);
        params.put("cancelType", "1");
        params.put("customerId", AppContext.getInstance().getColaNum());
        Call<BaseEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderCancelL3.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                // The spinner is hidden on every outcome: success, non-zero code or transport
                // failure.
                setProgressShown(false);
                if (baseEntity.code == 0) {
                    UiUtils.showCrouton(getActivity(), "取消成功");
                    refreshList();
                } else {
                    UiUtils.showCrouton(getActivity(), baseEntity.message);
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
     * Confirms receipt of an L3 row with finishType "1", choosing orderId or distributionId by
     * orderType in the same way as requestCancelL3. Code 0 shows the server's own message and
     * schedules a reload through refreshList.
     */
    private void requestOrderConfirmL3(DtcOrderListRespEntity.DataBean item) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        if (TextUtils.equals("1", item.orderType)) {
            params.put("orderId", item.orderId);
        } else {
            params.put("orderId", item.distributionId);
        }
        params.put("finishType", "1");
        params.put("customerId", AppContext.getInstance().getColaNum());
        Call<NewDsdOrderDelivConfirmRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderDelivConfirmL3.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<NewDsdOrderDelivConfirmRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdOrderDelivConfirmRespEntity confirmRespEntity) {
                setProgressShown(false);
                if (confirmRespEntity.code == 0) {
                    UiUtils.showCrouton(getActivity(), confirmRespEntity.message);
                    OrderListFragmentDSD.this.refreshList();
                } else {
                    UiUtils.showCrouton(getActivity(), confirmRespEntity.message);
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
     * Confirms a standard row by orderCode and backOrderType, using a different Retrofit builder
     * from the other requests here. Code 0 shows the message and reloads. Code 1000 opens a pay
     * selection screen with flag "2" and the response data as the pay type list. Any other code
     * only shows the message.
     */
    private void requestOrderConfirm(DtcOrderListRespEntity.DataBean item) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", item.orderCode);
        params.put("backOrderType", item.backOrderType);
        Call<NewDsdOrderDelivConfirmRespEntity> call = RetrfitUtilConverterLongTime.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderDelivConfirm.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<NewDsdOrderDelivConfirmRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdOrderDelivConfirmRespEntity confirmRespEntity) {
                setProgressShown(false);
                if (confirmRespEntity.code == 0) {
                    UiUtils.showCrouton(getActivity(), confirmRespEntity.message);
                    OrderListFragmentDSD.this.refreshList();
                } else if (confirmRespEntity.code == 1000) {
                    Intent intent;
                    // The isOpenICBC setting chooses between the same two pay screens as onPayDfk.
                    if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.isOpenICBC, false)) {
                        intent = new Intent(getActivity(), DtcPayTypeSelectActivityNew.class);
                    } else {
                        intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                    }
                    intent.putExtra("ord_id", item.orderCode);
                    intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");
                    intent.putExtra("DtcPayTypeSelectActivity_PAY_TYPE_LIST_BEAN", confirmRespEntity.data);
                    startActivity(intent);
                } else {
                    UiUtils.showCrouton(getActivity(), confirmRespEntity.message);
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
     * Standard rows open their detail screen with only the order code, while goToDetailPageL3
     * passes the whole row entity.
     */
    private void goToDetailPage(DtcOrderListRespEntity.DataBean dataBean) {
        Intent intent = new Intent(getActivity(), OrderDetailNewDsdActivity.class);
        intent.putExtra("OrderDetailNewDsdActivity_ORDER_CODE", dataBean.orderCode);
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * The standard cancel sends orderCode instead of the L3 id choice, with the same fixed
     * cancelType and AppContext fields.
     */
    private void requestCancel(int pos, String reason) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        params.put("orderCode", orderListAdapter.getData().get(pos).orderCode);
        params.put("cancelRemark", reason);
        params.put("cancelType", "1");
        params.put("customerId", AppContext.getInstance().getColaNum());
        Call<BaseEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderCancel.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                setProgressShown(false);
                if (baseEntity.code == 0) {
                    UiUtils.showCrouton(getActivity(), "取消成功");
                    refreshList();
                } else {
                    UiUtils.showCrouton(getActivity(), baseEntity.message);
                }
            }

            @Override

            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    public void refreshList() {
        // The list reloads only when orderStatus came from the arguments. After the 500 ms delay
        // it reloads the first page in refresh mode.
        if (isOrderStatusInitialized) {
            // new Handler() binds to the calling thread's Looper, so the reload runs on that
            // thread. Page and mode are reset only when it fires 500 ms later, not at the time of
            // the call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentPage = 1;
                    isdo = "refresh";
                    requestOrderList();
                }
            }, 500);
        }
    }

    /**
     * 监听刷新订单列表事件，刷新数据
     */
    @Subscribe
    public void onEvent(String s) {
        // The subscriber takes String, so any String posted on the default bus arrives here; only
        // ORDER_REFRESH causes a reload.
        if (s.equals(ORDER_REFRESH)) {
            refreshList();
        }
    }

    @Override
    protected void getDataFromServer() {

    }


    /**
     * Uploads the signature image as multipart and, on success, passes the returned fullUrl to
     * requestOrderSign. The part key carries the filename into the Content-Disposition header: for
     * sign.jpg the header reads form-data; name="file"; filename="sign.jpg". userId is read from
     * preferences and is empty if unset.
     */
    private void requestNetworkUpPic(File file) {
        setProgressShown(true);
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        params.put("file\"; filename=\"" + file.getName(), body);

        Map<String, RequestBody> paramString = new HashMap<String, RequestBody>();
        paramString.put("userId", TaskDetailActivity.convertToRequestBody
                (PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ID, "")));

        Call<UploadEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUploadCola.class).myUpload(paramString, params);
        call.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity uploadEntity) {
                setProgressShown(false);
                Log.i("fileUrl", "fileUrl" + "====>" + uploadEntity.data.fullUrl);
                // 把fileUrl提交给后台
                requestOrderSign(uploadEntity.data.fullUrl);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + message + "图片上传中断");
            }
        });
    }

    /**
     * Records the uploaded URL against mIdNeedSign. On success it reloads page one at once, with
     * neither the refreshList delay nor its status-flag check, then opens the check screen with
     * the image URL.
     */
    private void requestOrderSign(String fullUrl) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("ordId", mIdNeedSign);
        params.put("signature", fullUrl);
        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSign.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity obj) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "签名保存成功");
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();
                Intent intent = new Intent(getActivity(), QmCheckActivity.class);
                intent.putExtra("QmCheckActivity_SIGN_PIC_URL", fullUrl);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Fetches page currentPage for orderStatus and the AppContext customer, with both numbers sent
     * as strings; page 2 sends pageNum "2" and pageSize "20". Code 0 hands the response to
     * initAdapter. A non-zero code shows the message and stops both spinners without touching the
     * rows or currentPage.
     */
    private void requestOrderList() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderStatus", orderStatus);
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("pageNum", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        Call<DtcOrderListRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderList.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<DtcOrderListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderListRespEntity respEntity) {
                setProgressShown(false);
                if (respEntity.code == 0) {
                    initAdapter(respEntity);
                } else {
                    UiUtils.showCrouton(getActivity(), respEntity.message);
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);

                UiUtils.showCrouton(mContext, message);
                // refreshLayout is assigned in init, so before that there is no spinner to stop.
                if (refreshLayout == null) {
                    return;
                }
                if (!TextUtils.isEmpty(isdo)) {
                    if (isdo.equals("refresh")) {

                        // A failed refresh keeps the old rows and closes load-more, until the next
                        // successful refresh clears the no-more-data state in initAdapter.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(true);

                    } else if (isdo.equals("loadMore")) {
                        // Undoes the increment from onLoadMore: if loading page 3 fails,
                        // currentPage goes back to 2 and the next load-more asks for page 3 again.
                        currentPage -= 1;
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    private String currentDate() {
        return DateUtils.getDateTime2(System.currentTimeMillis());
    }

    /**
     * Merges a successful response. Refresh replaces the rows and toggles the empty-state text,
     * and load-more appends. Refresh first clears the no-more-data state, so a list that had
     * reached its end can page again.
     */
    private void initAdapter(DtcOrderListRespEntity respEntity) {
        if (isdo.equals("refresh")) {

            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            //刷新数据
            if (respEntity.data != null && respEntity.data.size() >0) {
                tvNoData.setVisibility(View.GONE);
                orderListAdapter.replaceData(respEntity.data);
            } else {
                orderListAdapter.replaceData(new ArrayList<DtcOrderListRespEntity.DataBean>());
                tvNoData.setVisibility(View.VISIBLE);
            }

        } else if (isdo.equals("loadMore")) {
            //加载数据---默认是pageSize=20
            if (null == respEntity.data) {
                // A null page becomes an empty list so that addData and the size check below have
                // a list; an empty page then ends paging.
                respEntity.data = new ArrayList<>();
            }
            orderListAdapter.addData(respEntity.data);
        }

        // A page with at least pageSize (20) rows keeps load-more
        // open, and anything shorter ends paging. For example, 20 rows allows another request,
        // while 13 rows marks no more data. If the last page holds exactly 20 rows, one further
        // request returns an empty page before paging stops.
        if (respEntity.data != null && respEntity.data.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout
                    .finishLoadMoreWithNoMoreData();
        }
        // The click listener is set again after every response, replacing the previous one. An
        // empty or KLGO source opens the standard detail, PLAT opens the L3 detail, and any other
        // source ignores the click, unlike cancel and pay, which treat every non-KLGO source as
        // L3.
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DtcOrderListRespEntity.DataBean item = (DtcOrderListRespEntity.DataBean) adapter.getData().get(position);

                if (TextUtils.isEmpty(item.orderSource) || TextUtils.equals("KLGO", item.orderSource)) {
                    goToDetailPage(item);
                } else if (TextUtils.equals("PLAT", item.orderSource)) {
                    goToDetailPageL3(item);
                }
            }
        });

    }

    private void goToDetailPageL3(DtcOrderListRespEntity.DataBean dataBean) {
        Intent intent = new Intent(getActivity(), OrderDetailNewDsdL3Activity.class);
        intent.putExtra("OrderDetailNewDsdL3Activity_ORDER_ENTITY", dataBean);
        UiUtils.startActivity(getActivity(), intent);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's timers when the view is torn down; orderListAdapter was created in
        // init for this view.
        orderListAdapter.cancelAllTimers();
    }


    /**
     * Takes the signature image file from the hosting activity and starts the chain of upload,
     * then sign record, then list reload.
     */
    public void onActivityRecievedSignFile(File imgFile) {
        requestNetworkUpPic(imgFile);
    }

}
