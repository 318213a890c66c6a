/*
 * Shows one consumer order fetched from the server and offers the actions its current status
 * allows. The screen requests the detail once on create and again on pull-to-refresh; the response
 * is stored in mOrderEntity and passed to initData, which fills the views, binds the status
 * buttons and starts a countdown. Each action posts the order code and the user's id from
 * AppContext, and on success broadcasts "refresh_order_list" on EventBus and closes the screen.
 * Action handlers and the countdown read mOrderEntity, so they only work once a detail response
 * has arrived. The delivery-log popup and the map launcher are separate requests started from
 * clicks.
 */
package com.veltanex.leyou_shop.feas.activity.order.consumerOrder;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.network.ConsumerOrderDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.KlhDeliveryOrderWlIngoLogsRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.pop.KlhOrderRejectReasonPopwindow;
import com.veltanex.leyou_shop.feas.pop.OrderDeliveryLogPopwindow;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Expects the launching Intent to carry the order code under CODE and may carry the order id under
 * ID and a status string under STATUS; each request reads these extras again from getIntent()
 * rather than caching them.
 */
public class ConsumerOrderDetailActivity extends BaseHttpFragmentActivity {

    /**
     * Intent extra key for the order code that both the detail and the delivery-log requests send
     * as "orderCode".
     */
    public static final String CODE = "CODE";
    public static final String ID = "id";
    /**
     * Intent extra key whose value, when equal to "DQD", makes the delivery-log request also send
     * the customer id.
     */
    public static final String STATUS = "ConsumerOrderDetailActivity_STATUS";

    private TextView orderStatus, orderStatusMsg;
    private TextView orderNo;
    private TextView userName;
    private TextView userPhone;
    private TextView userAddress;
    private RecyclerView orderProRecycle;
    private TextView orderPrice;
    private TextView orderRemark;
    private TextView orderPayPrice;
    private LinearLayout orderStatusButtonLayout;
    private Button orderStatusButton;
    private TextView orderDeliveryCost1;
    private TextView orderChangeDelivery;
    private TextView orderGiveUp;
    private TextView orderReject;
    private TextView orderCancel;
    private ConsumerOrderDetailListAdapter consumerOrderDetailListAdapter;
    private SmartRefreshLayout refreshLayout;

    private String orderId = "";
    /**
     * Last order detail from the server. It is null until the first successful detail response,
     * and it is replaced on every refresh.
     */
    private ConsumerOrderDetailEntity.ConsumerOrderDetail mOrderEntity;
    private TextView tvSpareTime, tvDpsYtk;
    private TextView tvRefoundOk, tvRefoundReason;
    /**
     * At most one timer is live: initData cancels and clears the old one before it may start a new
     * one, and onDestroy cancels the current one.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_order_detail);
        setActionBarTitle("订单详情");
        initView();
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        orderStatus = (TextView) this.findViewById(R.id.order_detail_status);
        orderStatusMsg = (TextView) this.findViewById(R.id.order_detail_status_message);
        orderNo = (TextView) this.findViewById(R.id.order_no);
        userName = (TextView) this.findViewById(R.id.user_name);
        userPhone = (TextView) this.findViewById(R.id.user_phone);
        userAddress = (TextView) this.findViewById(R.id.user_address);
        orderProRecycle = (RecyclerView) this.findViewById(R.id.order_pro_recycle);
        orderPrice = (TextView) this.findViewById(R.id.order_price);
        orderRemark = (TextView) this.findViewById(R.id.order_remark);
        orderPayPrice = (TextView) this.findViewById(R.id.order_pay_price);
        orderDeliveryCost1 = (TextView) this.findViewById(R.id.order_delivery_cost1);
        orderStatusButtonLayout = (LinearLayout) this.findViewById(R.id.order_detail_psf_layout);
        orderStatusButton = (Button) this.findViewById(R.id.order_status_btn);
        orderChangeDelivery = (TextView) this.findViewById(R.id.order_change_delivery);
        orderGiveUp = (TextView) this.findViewById(R.id.order_give_up_order);
        orderReject = (TextView) this.findViewById(R.id.order_reject_order);
        orderCancel = (TextView) this.findViewById(R.id.order_cancel_order);
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        tvSpareTime = (TextView) this.findViewById(R.id.order_detail_spare_time);
        tvDpsYtk = (TextView) this.findViewById(R.id.tv_dps_ytk);
        tvRefoundOk = (TextView) this.findViewById(R.id.tv_refound_ok);
        tvRefoundReason = (TextView) this.findViewById(R.id.tv_refound_reason);

        // Turns off the list's own vertical scrolling, so a drag on the product rows goes to the
        // surrounding views instead of scrolling the list.
        orderProRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        consumerOrderDetailListAdapter = new ConsumerOrderDetailListAdapter();

        orderProRecycle.setAdapter(consumerOrderDetailListAdapter);
        // The first fetch starts here, before the refresh listener is attached. A pull later runs
        // the same request again.
        requestOrderDetail();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation 500 ms later whatever happens to the request. The
                // progress indicator from setProgressShown, not the pull header, shows when the
                // reload finishes.
                refreshlayout.finishRefresh(500);
                requestOrderDetail();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        findViewById(R.id.order_detail_wl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 查询物流信息接口
                requestOrderWlList();
            }
        });
        userAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the address opens navigation to the order's coordinates, if the detail
                // has loaded.
                toMap();
            }
        });

    }

    // 调用导航
    private void toMap() {
        // Returns without action until the first detail response has set mOrderEntity, so a tap
        // during the first load does nothing.
        if (mOrderEntity == null) {
            return;
        }
        Log.i("onClickToMap", mOrderEntity.lat + "|" + mOrderEntity.lng);
        // Both coordinates must be non-empty strings, or the user only sees a notice. They are
        // passed on as strings without parsing.
        if (TextUtils.isEmpty(mOrderEntity.lat) || TextUtils.isEmpty(mOrderEntity.lng)) {
            UiUtils.showCrouton(getActivity(), "导航功能经纬度数据暂缺 稍后重试");
            return;
        }
        // The result of openMaps picks the branch. 0 offers a choice between two map entries, 1
        // and 2 launch invokingBD or invokingGD directly, and any other value shows an install
        // prompt.
        int mi = UiUtils.openMaps(getActivity(), mOrderEntity.lat, mOrderEntity.lng);
        switch (mi) {
            case 0:
                List<String> mapLists = new ArrayList<>();
                mapLists.add("百度");
                mapLists.add("高德");
                // The popup's positions follow the order of mapLists: position 0 runs invokingBD
                // with the coordinates, and position 1 runs invokingGD, which also takes the
                // delivery address.
                CommonChoicePopwindow commonPop = new CommonChoicePopwindow(getActivity(), "", mapLists, new CommonChoicePopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                UiUtils.invokingBD(mContext, mOrderEntity.lat, mOrderEntity.lng);
                                break;
                            case 1:
                                UiUtils.invokingGD(mContext, mOrderEntity.lat, mOrderEntity.lng, mOrderEntity.postAddress);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The popup is anchored on the fr_container view with no gravity and no offset,
                // the same anchor the other popups on this screen use.
                commonPop.showAtLocation((View) this.getActivity().findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                break;
            case 1:
                UiUtils.invokingBD(mContext, mOrderEntity.lat, mOrderEntity.lng);
                break;
            case 2:
                UiUtils.invokingGD(mContext, mOrderEntity.lat, mOrderEntity.lng, mOrderEntity.postAddress);
                break;
            default:
                UiUtils.showCrouton(getActivity(), "请安装高德地图或百度地图");
                break;
        }

    }

    /**
     * Loads the delivery log for the order in the CODE extra and shows it in a popup. A failure
     * only shows the error text, so the screen stays as it was.
     */
    private void requestOrderWlList() {
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("orderCode", getActivity().getIntent().getStringExtra(CODE));
        // The customer id is added only when the STATUS extra is exactly "DQD". For any other
        // status, or a missing one, the request carries just the order code.
        if (TextUtils.equals(getIntent().getStringExtra(STATUS), "DQD")) {
            maps.put("customerId", AppContext.getInstance().getColaNum());
        }
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhDeliveryWlInfo.class)
                .getCall(maps)
                .enqueue(new MyRetrfitCallback<KlhDeliveryOrderWlIngoLogsRespEntity>(this) {
                    @Override
                    public void onApiSuccess(KlhDeliveryOrderWlIngoLogsRespEntity result) {
                        setProgressShown(false);
                        // result.data is passed to the popup as received. This callback does not
                        // check it for null or empty.
                        OrderDeliveryLogPopwindow deliveryLogPopwindow = new OrderDeliveryLogPopwindow(getActivity(), result.data);
                        deliveryLogPopwindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                    }

                    @Override
                    public void onApiOrHttpFailure(String ent) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, "error------>" + ent);
                    }
                });

    }

    /**
     * Binds one detail response to the views. The caller must assign mOrderEntity from the same
     * response first, because several branches read flags from mOrderEntity and not from
     * entity.data.
     */
    private void initData(final ConsumerOrderDetailEntity entity) {
        // orderId comes from the ID extra on every call, whatever the response holds.
        orderId = getIntent().getStringExtra(ID);

        // A switch on a String throws NullPointerException when orderStatus is null. A status not
        // listed here matches no case, so the button row and action links keep whatever visibility
        // they had before.
        switch (entity.data.orderStatus) {
            case "DQD": {
                orderStatus.setText(entity.data.orderStatusText);
                orderStatusMsg.setText(entity.data.instructions);
                // Each status branch sets the visibility of the row, the main button and every
                // secondary link. A refresh that changes the status therefore leaves no link from
                // the previous status showing.
                orderStatusButtonLayout.setVisibility(View.VISIBLE);
                orderStatusButton.setVisibility(View.VISIBLE);
                orderChangeDelivery.setVisibility(View.GONE);

                orderGiveUp.setVisibility(View.VISIBLE);
                orderReject.setVisibility(View.GONE);
                orderCancel.setVisibility(View.GONE);

                orderStatusButton.setText("确认抢单");
                // setOnClickListener replaces the earlier listener, so binding again on refresh
                // does not stack click handlers.
                orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestConfirmGrab();
                    }
                });
                orderGiveUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The right button ("确定") confirms and runs the give-up request. The left
                        // button ("取消") only closes the dialog.
                        UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确定放弃此单抢单吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void rightClickListener() {
                                requestGiveUpGrab();
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
                    }
                });
            }
            break;
            case "DPS": {
                orderStatus.setText(entity.data.orderStatusText);
                orderStatusMsg.setText(entity.data.instructions);
                orderStatusButtonLayout.setVisibility(View.VISIBLE);
                orderStatusButton.setVisibility(View.VISIBLE);
                orderChangeDelivery.setVisibility(View.GONE);
                orderGiveUp.setVisibility(View.GONE);
                orderReject.setVisibility(View.GONE);
                orderCancel.setVisibility(View.VISIBLE);
                orderStatusButton.setText("开始配送");
                orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestDeliveryStart();
                    }
                });
                orderCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认要取消接单吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void rightClickListener() {
                                requestOrderCancel();
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
                    }
                });
                // When intercept is "1", the whole action row is hidden, so neither the start
                // button nor the cancel link can be used for this order.
                if (TextUtils.equals("1", mOrderEntity.intercept)) {
                    orderStatusMsg.setText(entity.data.instructions);
                    orderStatusButtonLayout.setVisibility(View.GONE);
                }
            }
            break;
            case "PSZ": {
                orderStatus.setText(entity.data.orderStatusText);
                orderStatusMsg.setText(entity.data.instructions);
                orderStatusButtonLayout.setVisibility(View.VISIBLE);
                orderStatusButton.setVisibility(View.VISIBLE);
                orderChangeDelivery.setVisibility(View.GONE);
                orderGiveUp.setVisibility(View.GONE);
                orderReject.setVisibility(View.VISIBLE);
                orderCancel.setVisibility(View.GONE);
                orderStatusButton.setText("确认送达");
                orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestDeliveryReceived();
                    }
                });
                // Rejection has two steps: this dialog confirms the intent, and then
                // showRejectReasonPop collects the reason, remark, image and location before any
                // request is sent.
                orderReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确定此单被拒收吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void rightClickListener() {
                                showRejectReasonPop();
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });

                    }
                });
                //拒收标记
                if (TextUtils.equals("1", mOrderEntity.orderRejection)) {
                    orderStatusButtonLayout.setVisibility(View.GONE);
                }
            }
            break;
            case "YWC":
            case "YQX":
            // These three statuses have no action, so only the status text is set and the action
            // row is hidden.
            case "YJS": {
                orderStatus.setText(entity.data.orderStatusText);
                orderStatusMsg.setText(entity.data.instructions);
                orderStatusButtonLayout.setVisibility(View.GONE);
            }
            break;
        }
        // The refund label appears only when isRefund is exactly "1". The reason line is also
        // shown only when refundReason is non-empty. Neither view is hidden again here, so once
        // shown they stay visible for the rest of the screen's life.
        if (TextUtils.equals("1", mOrderEntity.isRefund)) {
            tvRefoundOk.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.data.refundReason)) {
                tvRefoundReason.setVisibility(View.VISIBLE);
                tvRefoundReason.setText("退款原因：" + entity.data.refundReason);
            }
        }
        // Any non-empty capacityCompensation is placed between the fixed text as received. It is
        // not formatted like the prices below.
        if (!TextUtils.isEmpty(mOrderEntity.capacityCompensation)) {
            orderDeliveryCost1.setVisibility(View.VISIBLE);
            orderDeliveryCost1.setText("该单可获得运力补偿费" + mOrderEntity.capacityCompensation + "元。");
        }

        // Sets the message again after the switch, so the instructions are shown even for a status
        // no case handles.
        orderStatusMsg.setText(entity.data.instructions);
        orderNo.setText(entity.data.orderCode);
        userName.setText("联系人：" + entity.data.postName);
        userPhone.setText("手机号：" + entity.data.postPhone);
        userAddress.setText("收货地址：" + entity.data.postAddress);

        // The item price and the paid price both show orderEarnings, formatted by PriceTool after
        // the currency symbol from resources.
        orderPrice.setText(getString(R.string.symbols_price) + PriceTool.format(entity.data.orderEarnings));
        orderRemark.setText(entity.data.remarks);
        orderPayPrice.setText(getString(R.string.symbols_price) + PriceTool.format(entity.data.orderEarnings));

        // The adapter gets the order's SKU list in place of the previous rows, so a refresh does
        // not add duplicate rows.
        consumerOrderDetailListAdapter.replaceData(entity.data.orderskuDtoList);

        userPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> lists = new ArrayList<>();
                lists.add("呼叫：" + entity.data.postPhone);
                // A single-entry chooser. Position 0 dials postPhone through UiUtils.call1, and
                // any other position does nothing.
                CommonChoicePopwindow commonPop = new CommonChoicePopwindow(getActivity(), "", lists, new CommonChoicePopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                UiUtils.call1(mContext, entity.data.postPhone);
                                break;
                            default:
                                break;
                        }
                    }
                });
                commonPop.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        //计算时间
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        String countdownTime = calcTime(entity.data.countdownTime);
        // countdownTime is the remaining time in milliseconds as a string. "0" or a negative
        // value, such as an already passed deadline, hides the label and starts no timer.
        if (!TextUtils.isEmpty(countdownTime) && Long.parseLong(countdownTime) > 0) {
            // Ticks once per second. When the time runs out, onFinish closes this screen. Each
            // call to initData, including one after a pull-to-refresh, replaces the previous timer.
            countDownTimer = new CountDownTimer(Long.parseLong(countdownTime), 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    tvSpareTime.setVisibility(View.VISIBLE);
                    // Whole days are removed first, so hour falls in 0–23. For example, 3,725,000
                    // ms gives day 0, hour 1, minute 2, second 5, shown as "01:02:05". Any whole
                    // days are not shown.
                    long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                    millisUntilFinished = millisUntilFinished - day * (1000 * 60 * 60 * 24);
                    long hour = (millisUntilFinished) / (1000 * 60 * 60);
                    long minute = (millisUntilFinished - hour * (1000 * 60 * 60)) / (1000 * 60);
                    long second = (millisUntilFinished - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
                    String hourStr = String.valueOf(hour);
                    String minStr = String.valueOf(minute);
                    String secStr = String.valueOf(second);
                    if (hour < 10)
                        hourStr = "0" + hour;
                    if (minute < 10)
                        minStr = "0" + minute;
                    if (second < 10)
                        secStr = "0" + second;
                    // The hour field appears only when at least one full hour remains. 125,000 ms
                    // shows "02:05".
                    if (hour > 0) {
                        tvSpareTime.setText("剩余时间" + hourStr + ":" + minStr + ":" + secStr);
                    } else {
                        tvSpareTime.setText("剩余时间" + minStr + ":" + secStr);
                    }
                }

                @Override
                public void onFinish() {
                    tvSpareTime.setVisibility(View.GONE);
                    // Closing the screen when the countdown ends means an expired order cannot be
                    // acted on from this page.
                    getActivity().finish();
                }
            }.start();
        } else {
            tvSpareTime.setVisibility(View.GONE);
        }

        // tvDpsYtk is shown only when ident is exactly "1" and hidden for anything else, including
        // null.
        if (TextUtils.equals("1", entity.data.ident)) {
            tvDpsYtk.setVisibility(View.VISIBLE);
        } else {
            tvDpsYtk.setVisibility(View.GONE);
        }
    }

    /**
     * Kept as a field so the submit callback, which is created before the popup is assigned, can
     * dismiss the same popup.
     */
    private KlhOrderRejectReasonPopwindow popupWindow_manage_offline;

    private void showRejectReasonPop() {
        popupWindow_manage_offline = new KlhOrderRejectReasonPopwindow(ConsumerOrderDetailActivity.this, new KlhOrderRejectReasonPopwindow.ActionListener() {
            @Override
            public void onSubmit(String reason, String remark, String imgUrl, double latitude, double longitude) {
                // The popup is dismissed before the request starts, so a failed submit leaves the
                // user on the detail screen without the form.
                popupWindow_manage_offline.dismiss();
                // The coordinates are joined into one "lat,lng" string. For example, latitude 31.2
                // and longitude 121.5 are sent as "31.2,121.5".
                requestDeliveryReject(reason, remark, imgUrl, latitude + "," + longitude);
            }
        });

        popupWindow_manage_offline.showAtLocation((View) getActivity().findViewById(R.id.fr_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Treats the server value as an absolute deadline in epoch milliseconds and returns the
     * milliseconds still left. For example, a deadline of 1,000,060,000 with a current time of
     * 1,000,000,000 gives "60000". An empty or null value returns "0", and a non-numeric value
     * makes parseLong throw NumberFormatException.
     */
    private String calcTime(String countdownTime) {
        if (TextUtils.isEmpty(countdownTime)) {
            return "0";
        } else {
            return String.valueOf(Long.parseLong(countdownTime) - System.currentTimeMillis());
        }
    }

    /**
     * Cancelling is sent as a status change to "YQX" through the same endpoint as the delivery
     * steps.
     */
    private void requestOrderCancel() {
        requestOrderStatusChange("YQX");
    }

    /**
     * Sends the rejection to its own endpoint, together with the order code from mOrderEntity and
     * the caller's customer id. The four arguments are sent as received, without checks.
     */
    private void requestDeliveryReject(final String rejectionReason, String rejectionRemark, String images, String rejectionOrientation) {
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("customerId", AppContext.getInstance().getColaNum());
        maps.put("orderCode", mOrderEntity.orderCode);
        maps.put("rejectionReason", rejectionReason);
        maps.put("rejectionRemark", rejectionRemark);
        maps.put("rejectionImg", images);
        maps.put("rejectionOrientation", rejectionOrientation);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhOrderReject.class)
                .getCall(maps)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        // Other screens are told to reload their order lists before this one
                        // closes. The notice and finish() follow.
                        EventBus.getDefault().post("refresh_order_list");
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        finish();

                    }

                    @Override
                    public void onApiOrHttpFailure(String ent) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), ent);
                    }
                });
    }

    /**
     * Marking the order delivered is a status change to "YWC".
     */
    private void requestDeliveryReceived() {
        requestOrderStatusChange("YWC");
    }

    /**
     * Starting delivery is a status change to "PSZ".
     */
    private void requestDeliveryStart() {
        requestOrderStatusChange("PSZ");
    }

    /**
     * Shared path for the status changes: it sends customer id, order code and the target status.
     * On success it broadcasts a list refresh and closes the screen. On failure it only shows the
     * error and keeps the screen open, so the user can retry.
     */
    private void requestOrderStatusChange(String type) {
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("customerId", AppContext.getInstance().getColaNum());
        maps.put("orderCode", mOrderEntity.orderCode);
        maps.put("orderStatus", type);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhOrderStatusChange.class)
                .getCall(maps)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        EventBus.getDefault().post("refresh_order_list");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String ent) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), ent);
                    }
                });
    }

    /**
     * Gives up a pending grab for the current order. It sends the same customer id and order code
     * fields as the grab confirmation, to a different endpoint.
     */
    private void requestGiveUpGrab() {
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("customerId", AppContext.getInstance().getColaNum());
        maps.put("orderCode", mOrderEntity.orderCode);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhOrderGiveUpGrab.class)
                .getCall(maps)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        EventBus.getDefault().post("refresh_order_list");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String ent) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), ent);
                    }
                });
    }

    /**
     * Confirms the grab for the current order. It needs mOrderEntity to be loaded, because its
     * order code comes from there and not from the Intent.
     */
    private void requestConfirmGrab() {
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("customerId", AppContext.getInstance().getColaNum());
        maps.put("orderCode", mOrderEntity.orderCode);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhOrderGrab.class)
                .getCall(maps)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        EventBus.getDefault().post("refresh_order_list");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String ent) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), ent);
                    }
                });
    }

    /**
     * Fetches the order named by the CODE extra for the current customer. On success it stores the
     * response before calling initData, which is the order initData relies on.
     */
    private void requestOrderDetail() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", getActivity().getIntent().getStringExtra(CODE));
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiConsumerOrderDetail.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<ConsumerOrderDetailEntity>(this) {

                    @Override
                    public void onApiSuccess(ConsumerOrderDetailEntity result) {
                        setProgressShown(false);
                        // Assigned before initData because initData reads the flags intercept,
                        // orderRejection, isRefund and capacityCompensation through this field.
                        mOrderEntity = result.data;
                        initData(result);
                    }

                    @Override
                    public void onApiOrHttpFailure(String ent) {
                        setProgressShown(false);
                        // On failure mOrderEntity keeps its previous value, so after a failed
                        // refresh the screen still shows and acts on the last loaded detail.
                        UiUtils.showCrouton(mContext, "error------>" + ent);
                    }
                });
    }

    /**
     * Changes status by order id and status fields, through an endpoint separate from
     * requestOrderStatusChange. On success it closes the screen without posting the list-refresh
     * event.
     */
    private void requestReceiveOrder(String orderId, String type) {
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId);
        maps.put("status", type);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiConsumerChangeOrderStatus.class)
                .getCall(maps)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String ent) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), ent);
                    }
                });
    }

}
