/*
 * Fetches payment details for one order and lets the user pay before a time limit runs out. The
 * intent supplies the order id under "ord_id", the pay type under PLANTD_TYPE, a label under
 * PLANTD_TYPE_VALUE and the remaining time in milliseconds, as a string, under FINISH_TIME. The
 * call order is onCreate, initView, then requestPayInfo. Only after the server replies does
 * initData build the online and cash-on-delivery groups, show the total, start the countdown and
 * attach the pay button's listener, which reads the stored response. Card payment opens a web
 * page, and other types hand the charge to the Pingpp SDK, whose outcome arrives in
 * onActivityResult. The countdown closes the screen when it runs out and is cancelled in
 * onDestroy.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.adapter.order.OrderPayDetailAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayDetailBean;
import com.veltanex.leyou_shop.feas.network.response.OrderPayInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayDetailActivity extends BaseHttpActivity {
    private TextView tvOrderAmount;
    private TextView tvTimeRemaining;
    private TextView tvGoPay;
    private ExpandableListView orderProList;
    private OrderPayDetailAdapter orderPayDetailAdapter;
    private List<OrderPayDetailBean> orderPayDetailBeans;
    /**
     * Created in initData only after a successful reply, so it stays null if the request fails;
     * onDestroy checks for that.
     */
    CountDownTimer countDownTimer;
    /**
     * Last payInfo response; the pay button reads cardPayUrl or pingPayInfo from it.
     */
    private OrderPayInfoEntity result;
    private String payValue;
    /**
     * Intent extra keys; callers put the pay type, its label and the remaining time under these
     * names.
     */
    public static final String PLANTD_TYPE = "plantDPayType";
    public static final String PLANTD_TYPE_VALUE = "plantDPayTypeValue";
    public static final String FINISH_TIME = "remainingTime";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        this.setActionBarTitle("订单支付");
        initView();
    }

    private void initView() {
        tvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);
        tvTimeRemaining = (TextView) findViewById(R.id.tv_time_remaining);
        tvGoPay = (TextView) findViewById(R.id.tv_go_pay);
        orderProList = (ExpandableListView) findViewById(R.id.order_pro_list);
        // Label text for the pay method, read here so initData can use it once the response
        // arrives.
        payValue = getIntent().getStringExtra(PayDetailActivity.PLANTD_TYPE_VALUE);
        requestPayInfo();
    }

    private void requestPayInfo() {
        setProgressShown(true);
        Map<String, String> parmas = new HashMap<>();
        // Both request values come straight from the intent extras.
        parmas.put("orderId", getIntent().getStringExtra("ord_id"));
        parmas.put("payType", getIntent().getStringExtra(PayDetailActivity.PLANTD_TYPE));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfo.class).getCall(parmas).enqueue(new MyRetrfitCallback<OrderPayInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayInfoEntity entity) {
                setProgressShown(false);
                // Stored before initData runs, because initData reads every field it shows from
                // result.
                result = entity;
                initData();
            }

            @Override
            public void onApiOrHttpFailure(String errString) {
                setProgressShown(false);
                // On failure initData never runs: no list, no countdown and no pay listener are
                // set up.
                UiUtils.showCrouton(mContext, errString);
            }
        });
    }

    private void initData() {
        orderPayDetailBeans = new ArrayList<>();
        // Each non-empty product list becomes one expandable group, online first and then cash on
        // delivery; a null or empty list adds no group.
        if (result.data.onlineList != null && result.data.onlineList.size() > 0) {
            OrderPayDetailBean orderPayDetailBean = new OrderPayDetailBean();
            orderPayDetailBean.setType_name(payValue + "￥" + result.data.onLinePrice);
            // The group label depends on the pay type: WEIXIN and ALIPAY get their own wording,
            // and any other type gets the bank-card wording.
            switch (getIntent().getStringExtra(PayDetailActivity.PLANTD_TYPE)) {
                case "WEIXIN":
                    orderPayDetailBean.setType_name("微信支付金额：￥" + result.data.onLinePrice);
                    break;
                case "ALIPAY":
                    orderPayDetailBean.setType_name("支付宝支付金额：￥" + result.data.onLinePrice);
                    break;
                default:
                    orderPayDetailBean.setType_name("银行卡支付金额：￥" + result.data.onLinePrice);
                    break;
            }
            // The pay button shows only the online amount, while the header below shows the sum of
            // both.
            tvGoPay.setText("去支付：￥" + result.data.onLinePrice);
            List<ProductListEntity.ProductList> productListList = new ArrayList<>();
            // Products are copied into a new list before being attached to the group.
            productListList.addAll(result.data.onlineList);
            orderPayDetailBean.setItems(productListList);
            orderPayDetailBeans.add(orderPayDetailBean);
        }
        if (result.data.offlineList != null && result.data.offlineList.size() > 0) {
            OrderPayDetailBean orderPayDetailBean = new OrderPayDetailBean();
            orderPayDetailBean.setType_name("货到付款金额￥：" + result.data.offPrice);
            List<ProductListEntity.ProductList> productListList = new ArrayList<>();
            productListList.addAll(result.data.offlineList);
            orderPayDetailBean.setItems(productListList);
            orderPayDetailBeans.add(orderPayDetailBean);
        }
        // Empty amounts count as zero. For offPrice "20" and an empty onLinePrice the sum is 20.0
        // + 0 and the label reads "￥20.0", because the total is a double printed with Java's
        // default double text rather than two fixed decimals.
        double offPrice = Double.parseDouble(TextUtils.isEmpty(result.data.offPrice) ? "0" : result.data.offPrice);
        double onLinePrice = Double.parseDouble(TextUtils.isEmpty(result.data.onLinePrice) ? "0" : result.data.onLinePrice);
        tvOrderAmount.setText("￥" + (offPrice + onLinePrice));
        orderPayDetailAdapter = new OrderPayDetailAdapter(mContext, orderPayDetailBeans);
        orderProList.setAdapter(orderPayDetailAdapter);
        // The adapter's close action collapses the group at the given position.
        OrderPayDetailAdapter.OnCloseClick onCloseClick = groupPosition -> {
            orderProList.collapseGroup(groupPosition);
        };
        orderPayDetailAdapter.setOnCloseClick(onCloseClick);
        // FINISH_TIME must be a whole number of milliseconds in string form, since Long.parseLong
        // throws on anything else; ticks come once a second.
        countDownTimer = new CountDownTimer(Long.parseLong(getIntent().getStringExtra(PayDetailActivity.FINISH_TIME)), 1000) {
            @Override
            public void onTick(long l) {
                // Shown and enabled on every tick, so the label appears only after the first tick.
                tvTimeRemaining.setVisibility(View.VISIBLE);
                tvTimeRemaining.setEnabled(true);
                // take off whole days, then split the rest into hours, minutes and seconds
                long days = l / (1000 * 60 * 60 * 24);
                l = l - days * 24 * 3600000;
                // Worked example: l = 90061000 ms (1 d 1 h 1 min 1 s). Taking off the day leaves
                // 3661000, giving hours 1, minutes 1, seconds 1 and the text "1天1:1:1", since the
                // fields are not zero-padded.
                long hours = l / (1000 * 60 * 60);
                l = l - hours * (1000 * 60 * 60);
                long minutes = l / (1000 * 60);
                long seconds = (l - minutes * 1000 * 60) / 1000;
                // Leading fields drop out when they are zero: with l = 125000 ms, days and hours
                // are 0 and minutes and seconds are 2 and 5, so the text is "剩余支付时间2:5".
                if (days > 0) {
                    tvTimeRemaining.setText("剩余支付时间" + days + "天" + hours + ":" + minutes + ":" + seconds);
                } else if (hours > 0) {
                    tvTimeRemaining.setText("剩余支付时间" + hours + ":" + minutes + ":" + seconds);
                } else {
                    tvTimeRemaining.setText("剩余支付时间" + minutes + ":" + seconds);
                }
            }

            @Override
            public void onFinish() {
                // When time runs out the screen closes without any prompt.
                finish();
            }
        }.start();
        tvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CARDPAY opens the card payment page from cardPayUrl and closes this screen.
                // Every other type serializes pingPayInfo with Gson and passes it to
                // Pingpp.createPayment, which reports back through onActivityResult.
                if (TextUtils.equals("CARDPAY", getIntent().getStringExtra(PLANTD_TYPE))) {
                    Intent payIntent = new Intent(getActivity(), CommonWebActivity.class);
                    payIntent.putExtra("title_name", "银行卡支付");
                    payIntent.putExtra("webview_url", result.data.cardPayUrl);
                    payIntent.putExtra("is_boolean", "xxxxx");
                    UiUtils.startActivity(getActivity(), payIntent);
                    finish();
                } else {
                    Pingpp.createPayment(PayDetailActivity.this, new Gson().toJson(result.data.pingPayInfo));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry Pingpp's payment request code together with RESULT_OK are
        // handled; all others are ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // pay_result decides the outcome. "success" opens OrderSubSuccessActivity, posts
                // the String event "pay_finish" on the default bus and closes. The named failure
                // codes and "cancel" show a matching message, and any other value shows a generic
                // failure.
                String result = data.getExtras().getString("pay_result");
                if (TextUtils.equals(result, "success")) {
                    Intent intent = new Intent(this, OrderSubSuccessActivity.class);
                    intent.putExtra("next_msg", "");
                    intent.putExtra("success_msg", "恭喜您,成功提交订单");
                    startActivity(intent);
                    EventBus.getDefault().post("pay_finish");
                    finish();
                } else if (TextUtils.equals(result, "wx_app_not_installed")) {
                    UiUtils.showCrouton(mContext, "支付失败，请安装微信客户端");
                } else if (TextUtils.equals(result, "channel_returns_fail")) {
                    UiUtils.showCrouton(mContext, "支付失败，请安装支付宝");
                } else if (TextUtils.equals(result, "cancel")) {
                    UiUtils.showCrouton(mContext, "支付已取消");
                } else {
                    UiUtils.showCrouton(mContext, "支付失败，请稍后尝试");
                }
                // The error and extra messages are only written to the debug log.
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once: the left button closes the
        // screen, and the right button keeps the user here to continue paying.
        UiUtils.showDialogTwoBtnCallBack(mContext, "", "订单已生成，确定放弃付款吗", "继续支付", "暂时放弃", new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void rightClickListener() {
            }

            @Override
            public void leftClickListener() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and keeps onFinish from calling finish after the activity
        // is gone; the timer is null when the payInfo request never succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
