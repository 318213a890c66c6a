/*
 * Shows the result screen after a flash-sale payment. If the launching intent has no order id, the
 * screen shows the success and follow-up texts passed in as extras. If it has an order id, it
 * shows a waiting message and a progress indicator, then polls the pay-status API. Each "in
 * progress" reply reschedules the same request through the shared handler and runnable, and any
 * other outcome stops the indicator. The two buttons either close the screen or open the order
 * list, and onDestroy drops any pending poll.
 */
package com.veltanex.leyou_shop.feas.activity.seckill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayStatusEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class FlashSaleSuccessActivity extends BaseHttpActivity implements View.OnClickListener {
    private TextView submitOrderGoShopping;
    private TextView submitOrderToMyOrder;
    private TextView submitOrderMsg;
    private TextView submitOrderNextMsg;
    /**
     * These are intent extra keys. ORDER_ID and ORDER_TYPE are also the parameter names sent to
     * the pay-status API.
     */
    public static final String NEXT_MSG = "next_msg";
    public static final String SUCCESS_MSG = "success_msg";
    public static final String ORDER_TYPE = "orderType"; //订单类型
    public static final String ORDER_ID = "orderId"; //订单Id
    /**
     * Counts how many times an "in progress" reply has rescheduled the poll. It is never reset, so
     * the limit of 10 covers the whole life of this screen.
     */
    private int mCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flash_sale_success_layout);
        setActionBarTitle("支付完成");

        initView();
    }

    private void initView() {
        submitOrderGoShopping = (TextView) findViewById(R.id.submit_order_goshopping);
        submitOrderToMyOrder = (TextView) findViewById(R.id.submit_order_to_my_order);

        submitOrderMsg = (TextView) findViewById(R.id.submit_order_msg);
        submitOrderNextMsg = (TextView) findViewById(R.id.submit_order_next_msg);

        submitOrderGoShopping.setOnClickListener(this);
        submitOrderToMyOrder.setOnClickListener(this);

        // An empty or absent order id means there is nothing to poll, so the texts from the caller
        // are shown as they are.
        if (TextUtils.isEmpty(getIntent().getStringExtra(ORDER_ID))) {
            submitOrderNextMsg.setText(getIntent().getStringExtra(NEXT_MSG));
            submitOrderMsg.setText(getIntent().getStringExtra(SUCCESS_MSG));
        } else {
            submitOrderMsg.setText("请稍后，订单提交中");
            // Starts the first poll at once. Later polls come only from the status-2 branch below.
            requestPayStatus();
            setProgressShown(true);
        }
    }

    /**
     * Every poll shares this one handler and runnable, so each result branch and onDestroy can
     * cancel the same pending callback. The handler is created with the activity on the main
     * thread, so delayed polls run there too.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };

    /**
     * Sends the order id and order type from the launching intent to the pay-status endpoint, then
     * branches on the STATUS string in the reply.
     */
    private void requestPayStatus() {
        Map<String, String> flashPayParams = new HashMap<>();
        flashPayParams.put(ORDER_ID, getIntent().getStringExtra(ORDER_ID));
        flashPayParams.put(ORDER_TYPE, getIntent().getStringExtra(ORDER_TYPE));

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayStatus.class)
                .getCall(flashPayParams)
                .enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayStatusEntity bean) {
                        //如果是1代表支付成功
                        if (TextUtils.equals(bean.data.STATUS, "1")) {
                            setProgressShown(false);
                            // Removes any poll still queued so that a later reply cannot replace
                            // this final message.
                            handler.removeCallbacks(runnable);
                            submitOrderMsg.setText("恭喜您，成功提交订单");

                        } else if (TextUtils.equals(bean.data.STATUS, "0")) {//如果0代表支付失败
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);
                            UiUtils.showCrouton(mContext, "订单提交失败");
                            submitOrderMsg.setText("订单提交失败，请重新下单");
                            submitOrderNextMsg.setText("订单已自动取消，资金将原路退回");

                        } else if (TextUtils.equals(bean.data.STATUS, "2")) {//支付中
                            // Worked example: each status-2 reply raises mCount by one, from 0 up
                            // to 10, and waits 2000 ms before the next poll. The 11th such reply,
                            // about 20 seconds after the first, closes the screen instead of
                            // polling again.
                            if (mCount < 10) {
                                mCount++;
                                handler.postDelayed(runnable, 2000);
                            } else {//超过20秒之后赶到订单列表界面去操作
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                                finish();
                            }
                        } else {//未知状态
                            // A STATUS other than 0, 1 or 2 ends the wait without scheduling
                            // another poll.
                            setProgressShown(false);
                            UiUtils.showCrouton(mContext, "服务器内部错误~");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        // A transport or API failure hides the indicator and shows the error, and
                        // no further poll is scheduled.
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, error);

                    }

                    @Override
                    protected void onApiErrorCode(String errorMessage, int errorCode) {
                        // Runs the base handling first, then hides the indicator and shows the
                        // server's message. Polling stops here as well.
                        super.onApiErrorCode(errorMessage, errorCode);
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errorMessage);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_order_goshopping:
                finish();
                break;
            case R.id.submit_order_to_my_order:
                // Opens the order list on its ALL tab, then closes this screen so that Back does
                // not return to it.
                Intent intent = new Intent(this, OrderTabActivity.class);
                intent.putExtra("select_tab", "ALL");
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a queued poll so the runnable does not call requestPayStatus after the screen is
        // gone.
        handler.removeCallbacks(runnable);
    }
}
