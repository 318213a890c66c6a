/*
 * Shows a payment QR code built from an intent extra, then polls the server for the order's
 * payment status until it is paid, rejected, or polling gives up. requestPayStatus sends the link
 * id, order id and a shopping-cart flag to one of two endpoints chosen by the "type" extra. On a
 * pending result it reposts the shared runnable on the handler five seconds later, so each poll
 * schedules the next. Success opens OrderSubSuccessActivity and posts PAY_FINISH over EventBus,
 * which onEvent also listens for to close this screen. An optional countdown closes the page when
 * it expires, and onDestroy stops the handler, the timer and the EventBus registration.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayStatusEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.QRCodeUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlatQrPayActivity extends BaseHttpActivity {
    public static final String QR_CODE = "qr_code";
    /**
     * Used twice: as the intent extra key holding the remaining pay time in milliseconds, and as
     * the EventBus message that closes pay pages.
     */
    public static final String PAY_FINISH = "pay_finish";
    public static final String QR_LINK_ID = "QR_LINK_ID";
    private ImageView imgQrCode;
    /**
     * Sent with every poll; replaced when the YUNST endpoint answers status 3 with a new QR code.
     */
    private String mQrLinkId;
    private Map<String,String> reqParams;
    private long minute = 30;
    private long second = 0;
    CountDownTimer countDownTimer;
    private TextView tvTimeCountdown;
    /**
     * Counts consecutive pending (status 2) polls against a cap of 3000 on the YUNST path and 300
     * otherwise; reset to zero when a new QR code arrives.
     */
    private int mCount;
    /**
     * Created while the activity is constructed on the main thread, so the runnable and its UI
     * updates run there.
     */
    Handler handler = new Handler();
    /**
     * The same runnable is reposted for each poll, so removing it from the handler cancels the
     * next scheduled poll.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            requestPayStatus();
        }
    };
    
    /**
     * 此页面是否在购物车支付
     */
    public static final String IS_FROM_SHOPCART = "PlatQrPayActivity_IS_FROM_SHOPCART";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the page receives PAY_FINISH only while it
        // exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_plat_qr_pay);
        setActionBarTitle("订单支付");
        reqParams = (Map<String, String>) getIntent().getSerializableExtra("reqMap");
        mQrLinkId = getIntent().getStringExtra(QR_LINK_ID);
        initView();
    }

    private void initView() {
        tvTimeCountdown = (TextView) findViewById(R.id.finish_time);
        imgQrCode = (ImageView) findViewById(R.id.img_qr_code);
        String qrCode = getIntent().getStringExtra(QR_CODE);
        // The QR image is rendered to a 240dp square converted to pixels, and the returned value
        // is used as a file path to decode the bitmap.
        String url =  QRCodeUtil.createQRImage(qrCode,DensityUtil.dp2px(240), DensityUtil.dp2px(240), null);
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        imgQrCode.setImageBitmap(bitmap);
        // The countdown starts before the first status request, which is sent at once rather than
        // after the five-second delay.
        initData();
        //轮询订单支付状态
        requestPayStatus();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // Only the right-button callback closes the page; the left one does nothing, leaving the
        // user on the payment screen.
        UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？", "取消支付后，您可以到我的订单中选择待付款订单进行再次支付", "是", "否",
            new UiUtils.UiUtilsTwoBtnCallback() {

                @Override
                public void rightClickListener() {
                    finish();
                }

                @Override
                public void leftClickListener() {

                }
            });
    }

    private void initData() {
        // Without the extra the timer is never created, so countDownTimer stays null, which
        // onDestroy checks for.
        if (TextUtils.isEmpty(getIntent().getStringExtra(PAY_FINISH))) {
            tvTimeCountdown.setVisibility(View.INVISIBLE);
        } else {
                    // The extra is parsed as milliseconds remaining and ticks once a second; a
                    // non-numeric value makes parseLong throw.
                    countDownTimer = new CountDownTimer(Long.parseLong(getIntent().getStringExtra(PAY_FINISH)),1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvTimeCountdown.setVisibility(View.VISIBLE);
                            tvTimeCountdown.setEnabled(true);
                            // 计算差多少天
                            long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                            // Worked example: 90061000 ms gives day 1 with 3661000 left, then hour
                            // 1 with 61000 left, min 1 and s 1, shown as 剩余时间1天01:01:01.
                            long millisUntilFinished2 = millisUntilFinished - day * (24 * 60 * 60 * 1000);
                            // 计算差多少小时
                            long hour = millisUntilFinished2 / (60 * 60 * 1000);
                            // 计算差多少分钟
                            long millisUntilFinished3 = millisUntilFinished2 - hour * (60 * 60 * 1000);
                            long min = millisUntilFinished3 / (60 * 1000);
                            // 计算差多少秒//输出结果
                            long millisUntilFinished4 = millisUntilFinished3 - min * (60 * 1000);
                            long s = millisUntilFinished4 / 1000;

                            // Pads each unit to two digits, so 5 becomes "05".
                            String hourS = hour < 10 ? "0" + hour : "" + hour;
                            String minS = min < 10 ? "0" + min : "" + min;
                            String sS = s < 10 ? "0" + s : "" + s;
                            // Leading units are dropped when zero: 125000 ms has no day or hour,
                            // so only 剩余时间02:05 is shown.
                            if (day > 0)
                                tvTimeCountdown.setText("剩余时间" + day + "天" + hourS + ":" + minS + ":" + sS);
                            else if (hour > 0)
                                tvTimeCountdown.setText("剩余时间" + hourS + ":" + minS + ":" + sS);
                            else
                                tvTimeCountdown.setText("剩余时间" + minS + ":" + sS);
                        }

                        @Override
                        public void onFinish() {
                            // Expiry closes the page without a final status check.
                            finish();
                        }
                    } .start();
            
            
        }
    }

    @Subscribe
    public void onEvent(String content) {
        // Any String posted on the bus reaches this method; only PAY_FINISH closes the page.
        if (TextUtils.equals(content, PAY_FINISH)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending poll so the runnable does not fire again after the page is
        // destroyed.
        handler.removeCallbacks(runnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private void requestPayStatus() {
        setProgressShown(false);
        Map<String, String> map = new HashMap<>();
        map.put("qrLinkId", mQrLinkId);
        // The order id comes from the "ord_id" extra, not from reqParams.
        map.put("orderId", getIntent().getStringExtra("ord_id"));
        //是否在购物车中支付，未传时默认为true
        if (TextUtils.isEmpty(getIntent().getStringExtra(IS_FROM_SHOPCART))) {
            // An absent or empty flag is sent as "true"; otherwise the extra's text is forwarded
            // unchanged.
            map.put("shoppingCartPay", "true");
        } else {
            map.put("shoppingCartPay", getIntent().getStringExtra(IS_FROM_SHOPCART));
        }
        // Type "YUNST" selects ApiGetPayStatusNew, which adds the status 3 branch and the higher
        // poll cap; any other type, or none, uses ApiGetPayStatus.
        if (TextUtils.equals(getIntent().getStringExtra("type"), "YUNST")) {
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayStatusNew.class).getCall(map)
                .enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayStatusEntity data) {
                        // Status "1" leads to the success screen, "0" stops polling with a failure
                        // message, "2" repolls and "3" swaps the QR code; any other value matches
                        // no branch, so no further poll is scheduled.
                        if (TextUtils.equals(data.data.STATUS, "1")) {
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);
                            Intent intent = new Intent(PlatQrPayActivity.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                            // Posted after finish so other subscribed pay pages close as well.
                            EventBus.getDefault().post(PAY_FINISH);
                        } else if (TextUtils.equals(data.data.STATUS, "0")) {
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);
                            UiUtils.showCrouton(mContext, "订单提交失败");
                        } else if (TextUtils.equals(data.data.STATUS, "2")) {
                            //未获取到支付结果时，轮询5s刷新一次
                            if (mCount < 3000) {
                                // With the 3000 cap and a five-second delay, polling runs for up
                                // to about 15000 seconds, roughly four hours.
                                mCount++;
                                handler.postDelayed(runnable, 5000);
                            } else {
                                // Past the cap no poll is scheduled; the page stays open and the
                                // user is told to check the order list.
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(),"请去订单列表确认支付状态");
                            }
                        }else if(TextUtils.equals(data.data.STATUS, "3")){
                            //显示下个付款的二维码并继续轮询
                            mCount = 0;
                            // The next poll queries the new link, and resetting mCount gives the
                            // new code a full set of polls.
                            mQrLinkId = data.data.qrLinkId;
                            Bitmap bitmap = null;
                            String url =  QRCodeUtil.createQRImage(data.data.qrLink,DensityUtil.dp2px(240), DensityUtil.dp2px(240), null);
                            bitmap =  BitmapFactory.decodeFile(url);
                            imgQrCode.setImageBitmap(bitmap);
                            // Polling continues on the new link after the usual five-second delay.
                            handler.postDelayed(runnable, 5000);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        // A network or API failure ends the page instead of retrying, so one
                        // failed poll stops the whole flow.
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                        finish();
                    }

                    @Override
                    protected void onApiErrorCode(String msg, int code) {
                        // The base class handles the error code first; this page then shows the
                        // message and closes.
                        super.onApiErrorCode(msg, code);
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                        finish();
                    }

                });
        } else {
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayStatus.class).getCall(map)
                .enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayStatusEntity data) {
                        // Same handling as the YUNST branch, without the status 3 case.
                        if (TextUtils.equals(data.data.STATUS, "1")) {
                            setProgressShown(false);
                                handler.removeCallbacks(runnable);
                                Intent intent = new Intent(PlatQrPayActivity.this, OrderSubSuccessActivity.class);
                                intent.putExtra("next_msg", "");
                                intent.putExtra("success_msg", "恭喜您,成功提交订单");
                                startActivity(intent);
                                finish();
                                EventBus.getDefault().post(PAY_FINISH);
                            
                        } else if (TextUtils.equals(data.data.STATUS, "0")) {
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);
                            UiUtils.showCrouton(mContext, "订单提交失败");
                        } else if (TextUtils.equals(data.data.STATUS, "2")) {
                            //未获取到支付结果时，轮询5s刷新一次
                            if (mCount < 300) {
                                // With the 300 cap and a five-second delay, polling lasts at most
                                // 1500 seconds, that is 25 minutes.
                                mCount++;
                                handler.postDelayed(runnable, 5000);
                            } else {
                                setProgressShown(false);
                                // After the cap the page stays open without further polls,
                                // pointing the user to the order list.
                                UiUtils.showCrouton(getActivity(),"请去订单列表确认支付状态");
                            }
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                        // As on the other path, any transport or API failure closes the page.
                        finish();
                    }
                    @Override
                    protected void onApiErrorCode(String msg, int code) {
                        // Calls the base handling before showing the message and closing.
                        super.onApiErrorCode(msg, code);
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                        finish();
                    }

                });
        } 
    }
}
