/*
 * Shows the collection screen for one order. It displays the amount, asks the server for a payment
 * QR code, draws that code on a background thread, and polls the order's payment status until a
 * final state opens the result screen. A CountDownTimer drives this: its first tick fetches the QR
 * code, and later ticks every ten seconds query the status once qrCodeId is set. A separate
 * Handler chain refreshes the code every five minutes, and showing the code for the first time
 * adds one extra status query twenty seconds later. Leaving asks for confirmation and cancels the
 * server-side code first when one exists, and as the scanner delegate the screen sends a scanned
 * payment code to the server for this order.
 */
package com.veltanex.leyou_shop.feas.activity.cashier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.CashierB_Swipe_CReqBean;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierC_Swipe_BRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierQrcodePayStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.Cashier_B_Swipe_CRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收款页面
 */
public class CashierCheckQrcodeSwipeActivity extends BaseHttpActivity implements QRCodeView.Delegate {

    /**
     * Intent extra key under which start() stores the code type; the two constants below are the
     * values callers pass for it.
     */
    public static final String CODE_TYPE_INIT = "SalesMoneyCollectSwipeActivity_CODE_TYPE";
    public static final String CODE_TYPE_BARCODE = "SalesMoneyCollectSwipeActivity_CODE_TYPE_BARCODE";
    public static final String CODE_TYPE_QRCODE = "SalesMoneyCollectSwipeActivity_CODE_TYPE_QRCODE";
    private long pollTime = 9000L;
    private List<CashierB_Swipe_CReqBean.GoodBean> mGoodsList;
    /**
     * EventBus string that makes this screen finish; see onEvent.
     */
    public static final String CLOSE = "CashierCheckQrcodeSwipeActivity_FINISH";
    /**
     * Id of the current server QR code; it stays empty until the first request succeeds, and its
     * presence both gates status polling and decides whether back must cancel on the server first.
     */
    private String qrCodeId;
    private String mOrderNo;
    private CountDownTimer countDownTimer;
    private int  times;
    // UI
    private TextView tvCartPrice;
    private TextView tvError;
    private TextView tvCashTypeChange;  //切换收款类型Tv
    private ImageView ivQrcode;      //qrcode容器
    /**
     * Last encoded QR image, written by the encoder thread and reapplied whenever the toggle shows
     * the code again.
     */
    private Bitmap bitmap;
    /**
     * Ensures the toggle schedules its extra delayed status query only once, however often the
     * code is shown and hidden.
     */
    private boolean isPollingStarted = false;
    /**
     * Makes the first timer tick request the QR code instead of polling the status.
     */
    private boolean isFirstTimeStart = true;


    /**
     * 启动Activity
     *
     * @param ctx 上下文
     */
    public static void start(Context ctx, String codeType, String price, List<CashierB_Swipe_CReqBean.GoodBean> goodBeans, String orderNo) {
        Intent intent = new Intent(ctx, CashierCheckQrcodeSwipeActivity.class);
        intent.putExtra(CODE_TYPE_INIT, codeType);
        // The price is a display string; it appears after the currency symbol and again inside the
        // HTML result messages.
        intent.putExtra("price", price);
        // The goods list must be a Serializable List implementation such as ArrayList, or this
        // cast throws ClassCastException.
        intent.putExtra("list", (Serializable) goodBeans);
        intent.putExtra("orderNo", orderNo);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_check_qrcode_swipe);

        setActionBarTitle("收银");
        setActionBarRightTextLarger("收银记录", R.color.pay_settings_color_textcolor_blue);

        // Registered here and unregistered in onDestroy so that onEvent can receive CLOSE while
        // the screen exists.
        EventBus.getDefault().register(this);

        mOrderNo = getIntent().getStringExtra("orderNo");
        mGoodsList = (List<CashierB_Swipe_CReqBean.GoodBean>) getIntent().getSerializableExtra("list");
        tvError = findViewById(R.id.tv_error_info);
        ivQrcode = findViewById(R.id.iv_qrcode);
        tvCartPrice = findViewById(R.id.tv_cart_price);
        tvCashTypeChange = findViewById(R.id.tv_cash_type_change);
        tvCartPrice.setText(getString(R.string.symbols_price)+getIntent().getStringExtra("price"));

        // 切换支付/扫码Click事件
        findViewById(R.id.rl_cash_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the code reapplies the cached bitmap, which is still null if the first
                // request has not finished yet; hiding only removes the view and leaves polling
                // untouched.
                if (ivQrcode.getVisibility() == View.GONE) {
                    tvCashTypeChange.setText("去扫码收款");
                    ivQrcode.setVisibility(View.VISIBLE);
                    ivQrcode.setImageBitmap(bitmap);

                    // One extra status query runs 20 * 1000 = 20 000 ms after the code is first
                    // shown, independent of the timer ticks.
                    if (!isPollingStarted) {
                        isPollingStarted = true;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startQueryPayStatus();
                            }
                        }, 20 * 1000);
                    }
                } else {
                    tvCashTypeChange.setText("收款码收款");
                    ivQrcode.setVisibility(View.GONE);
                }
            }
        });

        //界面加载时首次请求二维码，之后每10秒查询一次支付结果
       startTimer();

        //返回键
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void startTimer() {
        // A Long.MAX_VALUE duration means the timer never reaches its end in practice, so it acts
        // as a repeating 10 000 ms tick; CountDownTimer calls onTick right after start(), which is
        // why the QR request happens immediately.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE,  10*1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("CountDownTimer","do it!!!!");

                if (isFirstTimeStart) {
                    //首次请求
                    isFirstTimeStart = false;
                    requestQrcode();
                } else {
                    //查询支付结果
                    if (!TextUtils.isEmpty(qrCodeId)) {
                        startQueryPayStatus();
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        UiUtils.showDialogTwoBtnCallBack(getActivity(),
                "支付关闭",
                "您放弃本次收款吗？返回后需要重新提交",
                "确认",
                "取消",
                new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        // Without a qrCodeId there is nothing on the server to cancel, so the
                        // screen closes directly; otherwise requestQrcodeCancel(true) closes it
                        // once the cancel call returns, whether it succeeds or fails.
                        if (TextUtils.isEmpty(qrCodeId)) {
                            CashierCheckQrcodeSwipeActivity.super.onBackPressed();
                        } else {
                            requestQrcodeCancel(true);
                        }
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
    }


    /**
     * 1> 轮询生成二维码
     */
    private void requestQrcode() {
        // Activity已被销毁
        if (isDestroyed()) {
            // This guard ends the self-rescheduling five-minute refresh chain and any late timer
            // tick once the screen is gone.
            return;
        }
        // Each request shows progress before enqueueing, and both of its callbacks hide it again.
        setProgressShown(true);
        CashierB_Swipe_CReqBean reqBean = new CashierB_Swipe_CReqBean();
        reqBean.customerId = AppContext.getInstance().getColaNum();
        reqBean.orderNo = mOrderNo;

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCashierC_Swipe_B.class)
                .getCall(reqBean)
                .enqueue(new MyRetrfitCallback<CashierC_Swipe_BRespEntity>(this) {
                    @Override
                    public void onApiSuccess(final CashierC_Swipe_BRespEntity entity) {
                        setProgressShown(false);
                        // Each refresh replaces qrCodeId, so status polling and cancelling always
                        // target the latest code.
                        qrCodeId = entity.data.qrCodeId;

                        //load qrcode
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The image side is 240 dp converted to pixels, for example 720 px
                                // at a density of 3.
                                bitmap = QRCodeEncoder.syncEncodeQRCode(entity.data.qrCode, DensityUtil.dp2px(240));
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivQrcode.setImageBitmap(bitmap);

                                        // Each success schedules the next refresh 5 * 60 * 1000 =
                                        // 300 000 ms later; a failed request schedules nothing,
                                        // which ends the chain.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                requestQrcode();
                                            }
                                        }, 5 * 60 * 1000);
                                    }
                                });
                            }
                        }).start();

                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }


    /**
     * 2> 轮询查询支付结果
     */
    private void startQueryPayStatus() {
        // Activity已被销毁
        if (isDestroyed()) {
            return;
        }
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("orderNo", mOrderNo);

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCashierQrcodePayStatus.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<CashierQrcodePayStatusRespEntity>(this) {
                    @Override
                    public void onApiSuccess(final CashierQrcodePayStatusRespEntity entity) {
                        setProgressShown(false);
                        // An empty status leaves the screen unchanged, and the next tick polls
                        // again.
                        if (TextUtils.isEmpty(entity.data.status)){
                            return;
                        }
                            // "0" means no result yet, so polling continues. "1", "2" and "3" are
                            // final (completed, cancelled or refunded, going by the messages).
                            // Each of them clears the cart via EventBus, opens the result screen
                            // with the amount in red, and finishes, and the finish leads to
                            // onDestroy cancelling the timer.
                            switch (entity.data.status) {
                                case "0":
                                    break;
                                case "1":
                                    countDownTimer.onFinish();
                                    EventBus.getDefault().post("CashierCheckBarcodeSwipeActivity_CLEAR_SHOPCART");
                                    CashierOrderResultActivity.start(getActivity(), mOrderNo, "收款已完成，收款金额：<font color=#ff0000>" + getIntent().getStringExtra("price")+"元</font>", R.drawable.cashier_order_success);
                                    finish();
                                    break;
                                case "2":
                                    countDownTimer.onFinish();
                                    EventBus.getDefault().post("CashierCheckBarcodeSwipeActivity_CLEAR_SHOPCART");
                                    CashierOrderResultActivity.start(getActivity(), mOrderNo, "收款已取消，收款金额：<font color=#ff0000>" + getIntent().getStringExtra("price")+"元</font>", R.drawable.icon_bank_card_bind_result_fail);
                                    finish();
                                    break;
                                case "3":
                                    countDownTimer.onFinish();
                                    EventBus.getDefault().post("CashierCheckBarcodeSwipeActivity_CLEAR_SHOPCART");
                                    CashierOrderResultActivity.start(getActivity(), mOrderNo, "已退款，退款金额：<font color=#ff0000>" + getIntent().getStringExtra("price")+"元</font>", R.drawable.icon_bank_card_bind_result_fail);
                                    finish();
                                    break;
                            }

                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // The right action bar text opens the collection log after the base class handling.
        startActivity(new Intent(getActivity(), CashierLogActivity.class));
    }

    /**
     * EventBus消息接收
     *
     * @param event type == 'CashierCheckQrcodeSwipeActivity_FINISH'
     */
    @Subscribe
    public void onEvent(String event) {
        // TextUtils.equals tolerates null, and any other string posted on the bus is ignored.
        if (TextUtils.equals(event, CLOSE)) {
            finish();
        }
    }

    /**
     * 取消收款二维码
     *
     * @param isPageFinish true: 关闭当前页面；false: 隐藏二维码并弹窗提示
     */
    private void requestQrcodeCancel(final boolean isPageFinish) {
        // Sends the current qrCodeId together with the customer id and order number; within this
        // class it is only called from the back confirmation with true.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("qrCodeId", qrCodeId);
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("orderNo", mOrderNo);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCashierQrcodeCancel.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(final BaseEntity entity) {
                        setProgressShown(false);
                        // The false path keeps the screen open, hides the code and shows the
                        // server's message in a dialog.
                        if (isPageFinish) {
                            CashierCheckQrcodeSwipeActivity.super.onBackPressed();
                        } else {
                            ivQrcode.setVisibility(View.GONE);
                            UiUtils.showDialogSingleCallBack(getActivity(),
                                    entity.message,
                                    "确定",
                                    new UiUtils.UiUtilsSingleBtnCallback() {
                                        @Override
                                        public void confirmClickListener() {
                                        }
                                    });
                        }

                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                        // A failed cancel still closes the screen after showing the error.
                        CashierCheckQrcodeSwipeActivity.super.onBackPressed();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (ivQrcode.getVisibility() == View.GONE) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            List<BarcodeFormat> formats = new ArrayList<>();
            formats.add(BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            Log.i("qrcode", "start scan...");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancelling stops further ticks; delayed Handler posts stay queued, but requestQrcode and
        // startQueryPayStatus return early once the activity is destroyed.
        countDownTimer.cancel();
        countDownTimer.onFinish();
        countDownTimer = null;
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Null and empty results get different messages, and both resume scanning.
        if (result == null) {
            UiUtils.showCrouton(getActivity(), "二维码识别错误");
            Log.i("qrcode", "识别错误");
            continueScan();
            return;
        }
        if (TextUtils.isEmpty(result)) {
            UiUtils.showCrouton(getActivity(), "扫描失败");
            Log.i("qrcode", "扫描失败");
            continueScan();
        } else {
            // A 200 ms vibration confirms the read before the code is sent to the server.
            vibrate();

            // 请求后台
            requestB_Swipe_C(result);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        UiUtils.showCrouton(getActivity(), "请确认相机权限");
    }

    private void requestB_Swipe_C(String barcode) {
        setProgressShown(true);
        CashierB_Swipe_CReqBean reqBean = new CashierB_Swipe_CReqBean();
        reqBean.customerId = AppContext.getInstance().getColaNum();
        reqBean.orderNo = mOrderNo;
        // The payCode field carries the scanned code; the other fields match the QR code request.
        reqBean.payCode = barcode;

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCashierB_Swipe_C.class)
                .getCall(reqBean)
                .enqueue(new MyRetrfitCallback<Cashier_B_Swipe_CRespEntity>(this) {
                    @Override
                    public void onApiSuccess(Cashier_B_Swipe_CRespEntity entity) {
                        setProgressShown(false);
                        // Success closes this screen without opening the result page.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {

                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                        // After a failure, scanning resumes 3000 ms later, so the error shows
                        // first.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                continueScan();
                            }
                        }, 3000);
                    }
                });
    }


    //震动
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    private void continueScan() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }
}
