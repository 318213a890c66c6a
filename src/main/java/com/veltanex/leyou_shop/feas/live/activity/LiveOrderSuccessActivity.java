/*
 * Shows the payment-complete screen for a live-channel order and confirms the payment with the
 * server. When the intent carries an order id, it asks the pay-status endpoint and, while the
 * status is "2", posts a Runnable on a Handler every two seconds to ask again. Status "1" closes
 * the screen, "0" shows a failure message, and running out of retries shows a hint and closes the
 * screen. onDestroy removes any pending poll so no request fires after the activity is gone.
 */
package com.veltanex.leyou_shop.feas.live.activity;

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

public class LiveOrderSuccessActivity extends BaseHttpActivity implements View.OnClickListener {
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_TYPE = "orderType";
    public static final String DSD_INTENT = "dsd_intent";
    public static final String SUCCESS_MSG = "success_msg";
    public static final String NEXT_MSG = "next_msg";


    private TextView submitOrderGoShopping;
    private TextView submitOrderToMyOrder;
    private TextView submitOrderMsg,submitOrderNextMsg;
    /**
     * Counts the reposted polls. After it reaches 10, the next "2" response stops polling, so at
     * most eleven requests go out: the first one plus ten reposts.
     */
    private int mCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_order_success_layout);
        setActionBarTitle("支付完成");
        initView();
    }

    private void initView(){
        submitOrderGoShopping = (TextView) findViewById(R.id.submit_order_goshopping);
        submitOrderToMyOrder = (TextView) findViewById(R.id.submit_order_to_my_order);
        submitOrderMsg = (TextView) findViewById(R.id.submit_order_msg);
        submitOrderNextMsg = (TextView) findViewById(R.id.submit_order_next_msg);


        submitOrderGoShopping.setOnClickListener(this);
        submitOrderToMyOrder.setOnClickListener(this);

    submitOrderMsg.setText("恭喜您，成功提交订单");
    // The literal key is the same string as ORDER_ID. Without an order id there is nothing to
    // poll, so only the fixed message is shown.
    if (!TextUtils.isEmpty(getIntent().getStringExtra("orderId"))){
       requestPayStatus();
    }else {
        submitOrderMsg.setText("恭喜您，成功提交订单");
    }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_order_goshopping:
                finish();
                break;
            // The order list opened depends on whether a DSD_INTENT extra is present. Either way
            // the list starts on the "ALL" tab, and this screen is finished so Back does not
            // return to it.
            case R.id.submit_order_to_my_order:
                Intent intent;
                if (TextUtils.isEmpty(getIntent().getStringExtra(DSD_INTENT))) {
                    intent = new Intent(this, OrderTabActivity.class);
                    intent.putExtra("select_tab", "ALL");
                } else {
                    intent = new Intent(this, LiveOrderTabActivity.class);
                    intent.putExtra(LiveOrderTabActivity.SELECT_TAB, "ALL");
                }
                startActivity(intent);
                finish();
                break;
        }
    }


    /**
     * Created with the activity on the main thread, so the reposted runnable also runs there and
     * can touch the views.
     */
    Handler handler=new Handler();
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };


   private void requestPayStatus() {//定时器轮询每过2s请求一次，共请求10次
       setProgressShown(true);
       Map<String, String> map = new HashMap<>();
       map.put(LiveOrderSuccessActivity.ORDER_ID, getIntent().getStringExtra(LiveOrderSuccessActivity.ORDER_ID));
       map.put(LiveOrderSuccessActivity.ORDER_TYPE, getIntent().getStringExtra(LiveOrderSuccessActivity.ORDER_TYPE));
       RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayStatus.class).getCall(map)
               .enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
                   @Override
                   public void onApiSuccess(OrderPayStatusEntity response) {
// Status "1" and status "0" both clear any pending poll before acting. Any other status value
// matches none of these branches, so nothing more is scheduled.
if (TextUtils.equals(response.data.STATUS,"1")){
    setProgressShown(false);
    handler.removeCallbacks(runnable);
    submitOrderMsg.setText("恭喜您，成功提交订单");
   finish();
}else if (TextUtils.equals(response.data.STATUS,"0")){
    setProgressShown(false);
    handler.removeCallbacks(runnable);
    UiUtils.showCrouton(mContext, "订单提交失败");
}else if (TextUtils.equals(response.data.STATUS,"2")){
    // Example: the first "2" response finds mCount at 0, raises it to 1 and posts a poll. The
    // response that finds mCount at 10 takes the else branch instead.
    if(mCount<10){
        mCount++;
        handler.postDelayed(runnable,1000*2);
    }else {
        setProgressShown(false);
        UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
        finish();
    }
}

                   }

                   @Override
                   public void onApiOrHttpFailure(String message) {
                       setProgressShown(false);
                       UiUtils.showCrouton(mContext, message);
                   }

                   @Override
                   protected void onApiErrorCode(String message, int code) {
                       super.onApiErrorCode(message, code);
                       setProgressShown(false);
                       UiUtils.showCrouton(mContext, message);
                   }
               });

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


}
