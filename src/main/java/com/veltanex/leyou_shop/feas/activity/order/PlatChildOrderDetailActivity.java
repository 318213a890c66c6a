/*
 * Shows the details of one platform order. It reads the order id, status, source and sign from the
 * launching intent and sends them to the order-detail API, then renders the response into the
 * status, number, contact, address, product, gift, payment and price views. initView binds the
 * views and adapters, then starts the first requestOrderDetail. Pull-to-refresh, order cancel and
 * receipt confirmation all end by calling requestOrderDetail again. The latest response is kept in
 * mOrderDetailEntity, and the cancel and confirm dialogs send its id, so those actions rely on a
 * detail response having arrived. After a cancel or confirm succeeds, the string
 * "refresh_order_list" is posted on the default EventBus.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderKlListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderZpListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderDetailEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 平台订单详情
 */
public class PlatChildOrderDetailActivity extends BaseHttpActivity implements View.OnClickListener {

    //平台订单详情
    public static final String ORDER_SIGN = "orderSign";
    /**
     * Intent extra keys. requestOrderDetail reads each of these extras and sends it under a
     * parameter name; the ID extra goes out as "orderId".
     */
    public static final String ORDER_SOURCE = "orderSource";
    public static final String ORDER_STATUS = "orderStatus";
    /**
     * The ID extra is read again when the logistics row is tapped and forwarded to
     * OrderStatusActivity under the same key.
     */
    public static final String ID = "id";

    private LinearLayout llOrderDetailWl;//物流信息
    private TextView groupOrderNo, childOrderNo, orderDetailPayStatus;//订单编号 待付款状态
    private TextView klTitleTv, zpTitleTv;
    private LinearLayout linkManLayout, tonnageLayout;
    private TextView tvOrderStatus, tvOrderMessage, orderDetailPayType,
            tvLinkMan, tvPhone, tvAddress, tvCusName;//订单状态提示文字

    private TextView tvDiscountCouponAlert;//提示信息
    private RecyclerView orderKlRecycle, orderZpRecycle;
    FillOrderKlListAdapter fillOrderKlListAdapter;
    FillOrderZpListAdapter fillOrderZpListAdapter;

    private TextView orderPrice, orderCouponMoney, orderRemark, orderPayMoney;
    private LinearLayout orderCouponLayout;

    /**
     * Both start empty. initData fills orderNum from each response, and the logistics click
     * forwards it as "num", so a tap before any response sends empty strings.
     */
    private String sendName = "", orderNum = "";
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Holds the most recent successful detail response and is null until the first one arrives.
     * The cancel and confirm actions read data.id from it.
     */
    private OrderDetailEntity mOrderDetailEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks up views
        // in this content.
        setContentView(R.layout.activity_plat_child_order_detail);
        setActionBarTitle("订单详情");
        initView();
    }

    private void initView() {
        llOrderDetailWl = (LinearLayout) findViewById(R.id.order_detail_wl_layout);
        linkManLayout = (LinearLayout) findViewById(R.id.link_man_layout);
        tonnageLayout = (LinearLayout) findViewById(R.id.tonnage_layout);

        tvDiscountCouponAlert = (TextView) findViewById(R.id.tv_discount_coupon_alert);
        // The coupon alert starts hidden, and nothing later in this class makes it visible.
        tvDiscountCouponAlert.setVisibility(View.GONE);

        // The logistics row opens OrderStatusActivity with the order id from this screen's intent
        // plus the order number and delivery name held in fields.
        llOrderDetailWl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderStatusActivity.class);
                intent.putExtra(ID, getActivity().getIntent().getStringExtra(ID));
                intent.putExtra("num", orderNum);
                intent.putExtra("order_psf", sendName);
                startActivity(intent);
            }
        });
        tvOrderStatus = (TextView) findViewById(R.id.order_detail_status);
        tvOrderMessage = findViewById(R.id.order_detail_status_message);
        groupOrderNo = (TextView) findViewById(R.id.group_order_no);
        childOrderNo = (TextView) findViewById(R.id.child_order_no);
        orderDetailPayStatus = (TextView) findViewById(R.id.order_detail_pay_status);

        tvLinkMan = (TextView) findViewById(R.id.order_detail_listview_head_name);
        tvPhone = (TextView) findViewById(R.id.order_detail_listview_head_phone);
        tvAddress = (TextView) findViewById(R.id.order_detail_listview_head_address);
        tvCusName = (TextView) findViewById(R.id.order_detail_listview_head_cusname);


        klTitleTv = (TextView) findViewById(R.id.kl_title_tv);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);


        tvDiscountCouponAlert = (TextView) findViewById(R.id.tv_discount_coupon_alert);

        orderDetailPayType = (TextView) findViewById(R.id.order_detail_pay_type);
        orderDetailPayStatus = (TextView) findViewById(R.id.order_detail_pay_status);

        orderPrice = (TextView) findViewById(R.id.order_price);
        orderCouponMoney = (TextView) findViewById(R.id.order_coupon_money);
        orderCouponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        orderRemark = (TextView) findViewById(R.id.order_remark);
        orderPayMoney = (TextView) findViewById(R.id.order_pay_money);

        klTitleTv.setText("购买详情");

        // Only pull-down refresh is used, because the screen shows a single order. Each pull
        // re-requests the detail with the progress indicator, and the callbacks end the refresh
        // animation.
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestOrderDetail(true);
            }
        });

        orderKlRecycle = (RecyclerView) findViewById(R.id.order_kl_recycle);
        orderZpRecycle = (RecyclerView) findViewById(R.id.order_zp_recycle);

        zpTitleTv = (TextView) findViewById(R.id.zp_title_tv);

        orderKlRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                //关闭滚动，不然RecycleView是可以滚动的
                return false;
            }
        });

        orderZpRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                //关闭滚动，不然RecycleView是可以滚动的
                return false;
            }
        });

        // The product adapter is built with the fixed mode string "order_detail". The gift adapter
        // receives the order source extra, which is null if the launcher did not supply it.
        fillOrderKlListAdapter = new FillOrderKlListAdapter(this, "order_detail");
        orderKlRecycle.setAdapter(fillOrderKlListAdapter);
        fillOrderZpListAdapter = new FillOrderZpListAdapter(this, getIntent().getStringExtra(ORDER_SOURCE));
        orderZpRecycle.setAdapter(fillOrderZpListAdapter);

        // The first load runs only after both adapters are attached, because initData calls
        // replaceData on them.
        requestOrderDetail(true);
    }

    @Override
    public void onClick(View v) {
        // In both dialogs the right button ("确认") performs the action, and the left button ("取消")
        // just dismisses with no request.
        switch (v.getId()) {
            case R.id.order_action_confirm_recieved:
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "", "是否确认收货", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        // The id comes from the loaded response, not from the intent extra.
                        requestOrderFinish(mOrderDetailEntity.data.id);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
                break;
            case R.id.order_action_cancel:
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "", "是否取消订单", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        requestUpOrderNetwork(true, mOrderDetailEntity.data.id);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
                break;
        }
    }


    private void initData(final OrderDetailEntity entity) {
        // Maps the server status code to a label. Most codes use string resources, but YFK uses a
        // literal. An unrecognised code is shown unchanged; for example "ABC" appears as "ABC".
        if (TextUtils.equals(entity.data.status, "DQR")) {
            tvOrderStatus.setText(R.string.order_list_dqr);
        } else if (TextUtils.equals(entity.data.status, "DJD")) {
            tvOrderStatus.setText(R.string.order_list_djd);
        } else if (TextUtils.equals(entity.data.status, "DFH")) {
            tvOrderStatus.setText(R.string.order_list_dfh);
        } else if (TextUtils.equals(entity.data.status, "PSZ")) {
            tvOrderStatus.setText(R.string.order_list_psz);
        } else if (TextUtils.equals(entity.data.status, "YWC")) {
            tvOrderStatus.setText(R.string.order_list_ywc);
        } else if (TextUtils.equals(entity.data.status, "YSC")) {
            tvOrderStatus.setText(R.string.order_list_ysc);
        } else if (TextUtils.equals(entity.data.status, "YQX")) {
            tvOrderStatus.setText(R.string.order_list_yqx);
        } else if (TextUtils.equals(entity.data.status, "DFK")) {
            tvOrderStatus.setText(R.string.order_list_dfk);
        } else if (TextUtils.equals(entity.data.status, "YFK")) {
            tvOrderStatus.setText("已付款");
        } else {
            tvOrderStatus.setText(entity.data.status);
        }

        // The message line is hidden when the message is null or empty, and shown with its text
        // otherwise.
        if (TextUtils.isEmpty(entity.data.message)) {
            tvOrderMessage.setVisibility(View.GONE);
        } else {
            tvOrderMessage.setVisibility(View.VISIBLE);
            tvOrderMessage.setText(entity.data.message);
        }

        // With a main order number, two lines appear. For example, mainOrderNum "M1" and orderNum
        // "C1" give "主订单号：M1" and "子订单号：C1". Without one, only the group line is written, with the
        // order number, and childOrderNo is left untouched.
        if (TextUtils.isEmpty(entity.data.mainOrderNum)) {
            groupOrderNo.setText("订单编号：" + entity.data.orderNum);
        } else {
            groupOrderNo.setText("主订单号：" + entity.data.mainOrderNum);
            childOrderNo.setText("子订单号：" + entity.data.orderNum);
        }

        // Kept so that the logistics click can pass the current order number.
        orderNum = entity.data.orderNum;

        //联系人
        if (TextUtils.isEmpty(entity.data.linkMan) && TextUtils.isEmpty(entity.data.mobile)) {
            linkManLayout.setVisibility(View.GONE);
        } else {
            linkManLayout.setVisibility(View.VISIBLE);
            tvLinkMan.setText(entity.data.linkMan);
            tvPhone.setText(entity.data.mobile);
        }

        //地址
        tvAddress.setText("收货地址："+entity.data.address);

        // The customer name line is hidden when cusName is null or empty.
        if (TextUtils.isEmpty(entity.data.cusName)) {
            tvCusName.setVisibility(View.GONE);
        } else {
            tvCusName.setVisibility(View.VISIBLE);
            tvCusName.setText(entity.data.cusName);
        }

        // Product rows are replaced only when the list is non-null, so a null list leaves the rows
        // from the previous load in place.
        if (entity.data.detailList != null) {
            fillOrderKlListAdapter.replaceData(entity.data.detailList);
        }

        // The gift title and list show only when there is at least one gift. A null or empty list
        // hides both.
        if (entity.data.freeProsList != null && entity.data.freeProsList.size() > 0) {
            zpTitleTv.setVisibility(View.VISIBLE);
            orderZpRecycle.setVisibility(View.VISIBLE);
            fillOrderZpListAdapter.replaceData(entity.data.freeProsList);
        } else {
            zpTitleTv.setVisibility(View.GONE);
            orderZpRecycle.setVisibility(View.GONE);
        }

        // typeName starts empty, so an order without a payType clears the label. CARDPAY, HDFK,
        // ALIPAY and WEIXIN map to fixed Chinese labels, and any other code falls back to the
        // server-supplied payName.
        String typeName = "";
        if (!TextUtils.isEmpty(entity.data.payType)) {
            findViewById(R.id.ll_pay_type_order_dtl).setVisibility(View.VISIBLE);
            switch (entity.data.payType) {

                case "CARDPAY":
                    typeName = "银行卡支付";
                    break;
                case "HDFK":
                    typeName = "货到付款";
                    break;
                case "ALIPAY":
                    typeName = "支付宝付款";
                    break;
                case "WEIXIN":
                    typeName = "微信付款";
                    break;
                default:
                    typeName = entity.data.payName;
                    break;
            }
        } else {
            // An empty payType hides the whole pay-type row. A later response with a payType
            // shows it again.
            findViewById(R.id.ll_pay_type_order_dtl).setVisibility(View.GONE);
        }
        orderDetailPayType.setText(typeName);
        // Known payment states DFK, YFK, TKZ and YTK get labels. An unknown or empty payStatus
        // makes the view INVISIBLE rather than GONE, so it keeps its layout space.
        if (!TextUtils.isEmpty(entity.data.payStatus)) {
            orderDetailPayStatus.setVisibility(View.VISIBLE);
            switch (entity.data.payStatus) {
                case "DFK":
                    orderDetailPayStatus.setText("待付款");
                    break;
                case "YFK":
                    orderDetailPayStatus.setText("已付款");
                    break;
                case "TKZ":
                    orderDetailPayStatus.setText("退款中");
                    break;
                case "YTK":
                    orderDetailPayStatus.setText("已退款");
                    break;
                default:
                    orderDetailPayStatus.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            orderDetailPayStatus.setVisibility(View.INVISIBLE);
        }

        // The total is prefixed with "¥", while payPrice below is shown exactly as the server
        // sends it.
        orderPrice.setText("¥" + entity.data.totlePrice);

        orderRemark.setText(entity.data.remark);
        // The coupon row appears only when couponMoney is non-empty, and shows it as a deduction;
        // for example "5" becomes "-5".
        if (TextUtils.isEmpty(entity.data.couponMoney)) {
            orderCouponLayout.setVisibility(View.GONE);
        } else {
            orderCouponLayout.setVisibility(View.VISIBLE);
            orderCouponMoney.setText("-" + entity.data.couponMoney);
        }

        orderPayMoney.setText(entity.data.payPrice);
    }

    /**
     * isShow controls the progress indicator. All four intent extras are copied into the query
     * map, so an extra the launcher did not set goes in as a null value.
     */
    private void requestOrderDetail(boolean isShow) {
        setProgressShown(isShow);
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("orderId", getActivity().getIntent().getStringExtra(ID));
        parames.put("orderStatus", getActivity().getIntent().getStringExtra(ORDER_STATUS));
        parames.put("orderSource", getActivity().getIntent().getStringExtra(ORDER_SOURCE));
        parames.put("orderSign", getActivity().getIntent().getStringExtra(ORDER_SIGN));

        // The API service is created on each call. On success, the callback stops the refresh
        // animation, hides progress, stores the entity and renders it. On failure, it stops both
        // and shows the message prefixed with "error------>".
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderDetail.class)
                .getCall(parames).enqueue(new MyRetrfitCallback<OrderDetailEntity>(this) {
            @Override
            public void onApiSuccess(OrderDetailEntity entity) {
                smartRefreshLayout.finishRefresh();
                setProgressShown(false);
                mOrderDetailEntity = entity;
                initData(entity);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                smartRefreshLayout.finishRefresh();
                UiUtils.showCrouton(mContext, "error------>" + message);
            }
        });


    }


    /**
     * 取消订单
     */
    private void requestUpOrderNetwork(boolean flag, String orderID) {
        // flag controls the progress indicator. The cancel request sends only the order id.
        setProgressShown(flag);
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("orderId", orderID);


        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderCancel.class)
                .getCall(
                        parames
                ).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, entity.message);
                // The event notifies other screens that listen for "refresh_order_list" that order
                // data changed. The detail is then reloaded so this screen shows the new status.
                EventBus.getDefault().post("refresh_order_list");

                requestOrderDetail(true);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // On failure only the message is shown. The detail is not reloaded, so the screen
                // keeps the old status.
                UiUtils.showCrouton(mContext, message);
            }
        });

    }


    /**
     * 确认收货
     */
    private void requestOrderFinish(String orderId) {
        // Confirming receipt always shows progress and sends only the order id.
        setProgressShown(true);
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("orderId", orderId);


        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderFinish.class)
                .getCall(
                        parames
                ).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, entity.message);
                // Mirrors the cancel flow: it notifies order-list listeners, then reloads this
                // detail to show the post-confirmation status.
                EventBus.getDefault().post("refresh_order_list");
                requestOrderDetail(true);

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });


    }
}
