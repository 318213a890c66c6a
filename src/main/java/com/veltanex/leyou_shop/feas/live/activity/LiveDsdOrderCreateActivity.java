/*
 * Runs the payment step for a live-stream order: it reads the order from the intent, shows the
 * amount, balance and a countdown that closes the screen when it ends, and lets the user pick
 * balance or one of the listed pay types. The submit button branches on the pay source from the
 * intent (PINGPAY, CHINAUNIONPAY or YUNST), and most paths call requestPayInfo, whose success
 * handler hands off to the Ping++ SDK, a mini program, an alipays URL or an SMS-code popup. After
 * a hand-off, isNeedCheckResult makes onResume call requestPayStatus, which re-polls every two
 * seconds through handler and runnable while the status is 2. The chosen pay type lives in the
 * shared payType field, written both by the balance checkbox and by the adapter's rows.
 */
package com.veltanex.leyou_shop.feas.live.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.CommonUtils;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.LiveCreateOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayStatusEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.qmf.QmfPayUtil;
import com.veltanex.leyou_shop.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.AlipayMiniPrgrmPayResult;
import com.veltanex.leyou_shop.feas.wallet.view.FastPayVarifyCodePopwindowTongLian;
import com.pingplusplus.android.Pingpp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Fields hold state that the click listeners, network callbacks and lifecycle methods share, so
 * they are read and written from several places.
 */
public class LiveDsdOrderCreateActivity extends BaseHttpActivity {
    private ListViewNoScroll lvPayTypesOnline;
    private TextView finishTime, tvPayAmount, tvAccountAmount;
    private CheckBox balance_type_choose;
    private TextView btnOrderSub;
    /**
     * Mirrors the balance checkbox; the YUNST path uses it to choose between the SMS-code popup
     * and an outside hand-off, and to set useBalance.
     */
    private boolean balanceIsCheck;
    private PayTypesListAdapter adapterOnline;
    /**
     * payType is the key sent to the server: the balance box sets it to YEZF or clears it to an
     * empty string, and a row click sets it to that row's key. An empty value blocks submit.
     * mPaySource and orderId come from the PAY_SOURCE and ORDER_ID extras.
     */
    private String payType, mPaySource, orderId;
    private List<LiveCreateOrderEntity.LiveOrderData.PayTypesList> payTypeList;

    /**
     * Intent extra keys; callers put the serialized order under ORDER_DATA, and requestPayStatus
     * rereads ORDER_ID and ORDER_TYPE straight from the intent.
     */
    public static String ORDER_DATA = "order_pro";
    public static String ORDER_COUNT = "order_count";
    public static String PAY_SOURCE = "pay_source";
    private CountDownTimer countDownTimer;
    private LiveCreateOrderEntity.LiveOrderData data;
    public static final String ORDER_TYPE = "ord_type";
    public static final String ORDER_ID = "ord_id";
    private OrderPayInfoEntity payResult;
    /**
     * Set after control passes to an outside payment app so the next onResume polls the status;
     * cleared when the outcome is already known, such as a cancel, a missing client, or a Ping++
     * result that is polled at once.
     */
    private boolean isNeedCheckResult = false;
    private FastPayVarifyCodePopwindowTongLian fastPayPop;
    private String useBalance;
    /**
     * Retries made by requestPayStatus; it reschedules only while this is below 10, so at most ten
     * extra polls follow the first one.
     */
    private int mCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_dsd_pay_type_select);
        // Registration lets onEvent receive AlipayMiniPrgrmPayResult posts; onDestroy holds the
        // matching unregister.
        EventBus.getDefault().register(this);
        setActionBarTitle("订单支付");
        setActionBarRightText("取消支付");
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued status retry and stops the countdown so neither fires against a
        // destroyed activity.
        handler.removeCallbacks(runnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
          UiUtils.showDialogTwoBtnCallBack(mContext,"确认是否取消支付？",
                         "取消支付后，您可以到我的订单中选择待付款订单进行再次支付","是","否",new UiUtils.UiUtilsTwoBtnCallback(){
                     @Override
                     public void leftClickListener() {

                     }
                     @Override
                     public void rightClickListener() {
                         finish();
                     }
                 });
    }
    @Override
    protected void onResume() {
        // Returning from an outside payment app lands here; checking the flag keeps ordinary
        // resumes from sending status requests.
        super.onResume();
        if (isNeedCheckResult) {
            requestPayStatus();
        }
    }
    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult result) {
        if (TextUtils.equals("1003", result.errCode)) {
            isNeedCheckResult = false;
            UiUtils.showCrouton(getActivity(), "支付宝客户端未安装");
        } else if (TextUtils.equals("1000", result.errCode)) {
            UiUtils.showCrouton(getActivity(), "支付取消");
            isNeedCheckResult = false;
        } else {
            isNeedCheckResult = true;
        }
    }
    private void initView() {
        lvPayTypesOnline = findViewById(R.id.nlv_pay_types_online);
        tvPayAmount = findViewById(R.id.tv_pay_amount);
        finishTime = findViewById(R.id.finish_time);
        btnOrderSub = findViewById(R.id.bt_pay_type_sure);
        balance_type_choose = findViewById(R.id.balance_type);
        tvAccountAmount = findViewById(R.id.tv_account_amount);
        TextView btnPayPhone = findViewById(R.id.bt_pay_phone);
        btnPayPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打电话
                UiUtils.call1(mContext, "4000000000");
            }
        });
        // Without order data the method returns early, so no adapter, countdown or listeners are
        // set up and the submit button does nothing.
        data = (LiveCreateOrderEntity.LiveOrderData) getIntent().getSerializableExtra(ORDER_DATA);
        if (data == null) {
            D.loge("FlashSaleSettleActivity", "订单数据为空");
            return;
        }
        tvPayAmount.setText("支付金额：¥" + data.total);
        // This extra is used for the mini program path and the cached preferences, while
        // requestPayInfo sends data.orderId instead.
        orderId = getIntent().getStringExtra(ORDER_ID);
        mPaySource = getIntent().getStringExtra(PAY_SOURCE);
        if (!TextUtils.isEmpty(data.countdownTime)) {
        // countdownTime is read as an absolute deadline in epoch milliseconds; getEndTime
        // subtracts the current time to get the remaining duration, and the timer ticks once per
        // second.
        countDownTimer = new CountDownTimer(Long.parseLong(getEndTime(data.countdownTime)), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                finishTime.setVisibility(View.VISIBLE);
                finishTime.setEnabled(true);
                // The remaining time is split into days, hours, minutes and seconds. Example:
                // 3,725,000 ms gives 0 days, 1 hour (3,600,000), 2 minutes (120,000) and 5
                // seconds, shown as 剩余时间01:02:05; with no whole hour left only mm:ss is shown. The
                // day part is removed first so the hour value stays below 24.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                millisUntilFinished -= day * (24 * 60 * 60 * 1000l);
                long hour = millisUntilFinished / (60 * 60 * 1000);
                millisUntilFinished -= hour * (60 * 60 * 1000l);
                long minute = millisUntilFinished / (60 * 1000);
                millisUntilFinished -= minute * (60 * 1000l);
                long second = millisUntilFinished / (1000);
                String hourtemp = hour < 10 ? "0" + hour : hour + "";
                String minutetemp = minute < 10 ? "0" + minute : minute + "";
                String secondtemp = second < 10 ? "0" + second : second + "";
                if (hour > 0) {
                    finishTime.setText("剩余时间" + hourtemp + ":" + minutetemp + ":" + secondtemp);
                } else {
                    finishTime.setText("剩余时间" + minutetemp + ":" + secondtemp);
                }
            }

            @Override
            public void onFinish() {
                // When the deadline passes the screen closes without asking.
                finish();
            }
        }.start();
        }

        if (data.payTypeList != null) {
            int payTypeNum = data.payTypeList.size();
        }
        //支付方式
        payTypeList = data.payTypeList;

        tvAccountAmount.setText("¥" + data.payBalance);
        // Balance can be chosen only when it covers the whole total. Example: balance 50.00 with
        // total 80.00 disables the box, no listener is attached, and balanceIsCheck stays false.
        if (Double.parseDouble(data.payBalance) < Double.parseDouble(data.total)) {
            balance_type_choose.setEnabled(false);
            balance_type_choose.setClickable(false);
        } else {
            balance_type_choose.setEnabled(true);
            balance_type_choose.setClickable(true);
            balance_type_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    balanceIsCheck = isChecked;
                    // Checking balance clears every row's isCheck so no online type is shown as
                    // chosen at the same time. adapterOnline is assigned later in initView, but
                    // before any click can reach this listener.
                    if (isChecked) {
                        payType = "YEZF";
                        for (int i = 0; payTypeList != null && i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                        }
                        adapterOnline.notifyDataSetChanged();
                    } else {
                        // Since the rows were cleared when balance was checked, unchecking it
                        // leaves nothing selected and submit asks for a new choice.
                        payType = "";
                    }
                }
            });
        }

        adapterOnline = new PayTypesListAdapter(mContext, "online", payTypeList);
        lvPayTypesOnline.setAdapter(adapterOnline);

        btnOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }else {
                    // The chosen type is stored before any request is sent, so it is saved even if
                    // the request later fails.
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_PAY_TYPE, payType);
                }
                // The button is disabled to block repeated submits. The requestPayInfo callbacks
                // re-enable it, or it is re-enabled here when no request is sent.
                btnOrderSub.setEnabled(false);
                // PINGPAY needs no per-type branching here; requestPayInfo's success handler
                // passes the response to the Ping++ SDK.
                if (TextUtils.equals(mPaySource, "PINGPAY")) {
                    requestPayInfo();
                } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                    if (TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    }
                    // For WEIXIN under CHINAUNIONPAY no pay-info request is made: the mini program
                    // gets the order id and the generated params in its path. The button is
                    // re-enabled at once and the poll is armed for when the user returns.
                    if (TextUtils.equals("WEIXIN", payType)) {
                        WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                        wxLaunchMiniUtil.appId = "YOUR_WECHAT_APP_ID";
                        wxLaunchMiniUtil.userName = "YOUR_PAY_MINI_PROGRAM_ORIGINAL_ID";
                        wxLaunchMiniUtil.path = "pages/colaPay/pay/pay?"+"paySource=CHINAUNIONPAY&orderId="+orderId+"&"+ BizUtil.generateParams(LiveDsdOrderCreateActivity.this);
                        // Debug builds launch with mini program type 2 and release builds with 0.
                        if (UiUtils.isApkInDebug(LiveDsdOrderCreateActivity.this)){
                            wxLaunchMiniUtil.miniprogramType = "2";
                        }else {
                            wxLaunchMiniUtil.miniprogramType = "0";
                        }
                        wxLaunchMiniUtil.sendReq();
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "直播");
                        isNeedCheckResult = true;
                        btnOrderSub.setEnabled(true);
                    } else if (TextUtils.equals("ALIPAY", payType)) {
                        requestPayInfo();
                    } else if (TextUtils.equals("HDFK", payType)) {
                        requestPayInfo();
                    } else {
                        // Any other key sends no request, so the button is re-enabled here.
                        btnOrderSub.setEnabled(true);
                    }
                } else  if (TextUtils.equals(mPaySource, "YUNST")) {
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                    if (balanceIsCheck) {
                        useBalance = "Y";
                    } else {
                        useBalance = "N";
                    }
                    if (!balanceIsCheck && TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    }
                    requestPayInfo();
                } else {
                    btnOrderSub.setEnabled(true);
                    UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
                }
            }
        });
    }
    /**
     * Returns the remaining milliseconds as a string. Example: a deadline 90,000 ms after the
     * current time gives "90000"; empty input gives an empty string, and a deadline already passed
     * gives a negative value.
     */
    private String getEndTime(String countdownTime) {
        if (TextUtils.isEmpty(countdownTime)) {
            return "";
        }
        Long temp = Long.parseLong(countdownTime) - System.currentTimeMillis();
        return String.valueOf(temp);
    }
    /**
     * 订单支付信息请求
     */
    private void requestPayInfo() {
        setProgressShown(true);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("orderId", data.orderId);
        parameters.put("payType", payType);
        parameters.put("paySource", mPaySource);
        parameters.put("orderTypeStr", "");
        Call<OrderPayInfoEntity> getPayinfo = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfo.class).getCall(parameters);
        getPayinfo.enqueue(new MyRetrfitCallback<OrderPayInfoEntity>(getActivity()) {

            @Override
            public void onApiSuccess(OrderPayInfoEntity entity) {
                setProgressShown(false);
                btnOrderSub.setEnabled(true);
                // HDFK settles at this point, so it goes straight to the success screen and closes
                // this one without a status poll.
                if (TextUtils.equals(payType, "HDFK")) {
                    Intent intent = new Intent(LiveDsdOrderCreateActivity.this, LiveOrderSuccessActivity.class);
                    intent.putExtra("dsd_intent", "DSD");
                    intent.putExtra("next_msg", "");
                    intent.putExtra("success_msg", "恭喜您,成功提交订单");
                    startActivity(intent);
                    finish();
                    return;
                }
                if (TextUtils.equals(mPaySource, "PINGPAY")) {
                    payResult = entity;
                    // pingPayInfo is serialized back to JSON for Pingpp.createPayment; the outcome
                    // arrives in onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                    Pingpp.createPayment(LiveDsdOrderCreateActivity.this, new Gson().toJson(payResult.data.pingPayInfo));
                    isNeedCheckResult = true;
                } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                    payResult = entity;
                    // Hands the chinaUnionPayInfo JSON to QmfPayUtil, then caches the order id and
                    // type as the WEIXIN branch of the submit click does.
                    QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(entity.data.chinaUnionPayInfo));
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "直播");
                    isNeedCheckResult = true;
                } else if (TextUtils.equals(mPaySource, "YUNST")) {
                    payResult = entity;
                    isNeedCheckResult = true;
                    // With balance checked, yunstPayInfo from the response feeds the SMS-code
                    // popup, so payment is confirmed in this app rather than in an outside one.
                    if (balanceIsCheck) {
                        payResult = entity;
                        showCaptchaPopFastPay(payResult.data.yunstPayInfo);
                    } else {
                        if (TextUtils.equals("WEIXIN", payType)) {
                            // miniPayInfo is a JSON object string parsed into a map;
                            // CommonUtils.createLinkString turns it into the text appended after
                            // the ? of the mini program's orderDetail path.
                            Map<String, String> paramsMap = new Gson().fromJson(entity.data.miniPayInfo, Map.class);
                            String strCombine= CommonUtils.createLinkString(paramsMap);
                            Log.i("tonglian","wxPath=   "+strCombine);
                            WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                            wxLaunchMiniUtil.appId = "YOUR_WECHAT_APP_ID";
                            wxLaunchMiniUtil.userName = "YOUR_ORDER_MINI_PROGRAM_ORIGINAL_ID";
                            wxLaunchMiniUtil.path = "pages/orderDetail/orderDetail?"+strCombine;
                            wxLaunchMiniUtil.miniprogramType = "0";
                            wxLaunchMiniUtil.sendReq();
                            isNeedCheckResult = true;
                        } else if (TextUtils.equals("ALIPAY", payType)) {
                            try {
                                Map<String, String> paramsMaps = new Gson().fromJson(entity.data.miniPayInfo, Map.class);
                                Log.i("tonglian","ali_strCombine=   "+new Gson().toJson(paramsMaps));
                                String toJson = JsonUtil.toJson(entity.data.yunstPayInfo);
                                // The pay info JSON is URL-encoded, prefixed with payinfo=, then
                                // encoded again so its = and & cannot split the outer alipays
                                // URL's query; after one decode the query reads payinfo= followed
                                // by the encoded JSON.
                                String strCombineUTF8 = URLEncoder.encode("payinfo=" + URLEncoder.encode( toJson,"UTF-8"),"UTF-8");
                                Log.i("tonglian","aliPath=   "+toJson);
                                Log.i("tonglian","aliquery=   "+strCombineUTF8);
                                String alipayUrl="alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/orderDetail/orderDetail&thirdPartSchema="+URLEncoder.encode("colaAlipayTongLian://","UTF-8")+"&query="+strCombineUTF8;
                                Uri uri = Uri.parse(alipayUrl);
                                Intent intent = new android.content.Intent(Intent.ACTION_VIEW,uri);
                                startActivity(intent);
                                isNeedCheckResult = true;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (ActivityNotFoundException e) {
                                isNeedCheckResult = false;
                                UiUtils.showCrouton(getActivity(), "支付宝客户端未安装");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    UiUtils.showCrouton(getActivity(), "支付方式错误");
                }
            }
            @Override
            public void onApiOrHttpFailure(String message) {
                // Failure re-enables the button so the user can submit again.
                btnOrderSub.setEnabled(true);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
            @Override
            protected void onApiErrorCode(String code, int msgResId) {
                super.onApiErrorCode(code, msgResId);
                btnOrderSub.setEnabled(true);
                setProgressShown(false);
                UiUtils.showCrouton(mContext,code);
            }
        });
    }
    /**
     * Shows the SMS-code popup with the tail of memberPhone and the order total, anchored at
     * rl_container's origin. When the code is complete, the bizUserId and bizOrderNo from the same
     * yunstPayInfo are sent along with it to requestSmsCardPay.
     */
    private void showCaptchaPopFastPay(OrderPayInfoEntity.OrderPayInfoBean.YunstPayInfoBean yunst) {
        fastPayPop = new FastPayVarifyCodePopwindowTongLian((Activity) mContext, StringUtil.getCardTailNum(yunst.memberPhone), data.total, new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String code) {
                String verificationCode = code;
                String bizUserId = yunst.bizUserId;
                String bizOrderNo = yunst.bizOrderNo;
                if (UiUtils.isApkInDebug(LiveDsdOrderCreateActivity.this) && TextUtils.equals(verificationCode, "111111")) {
                    verificationCode = "11111";
                }
                requestSmsCardPay(bizUserId, bizOrderNo, verificationCode);
            }
        });
        fastPayPop.showAtLocation((View) findViewById(R.id.rl_container), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Confirms the SMS-code payment. success and pending both go to requestPayStatus, which keeps
     * polling while the order is unsettled; unpay and fail show the server's payFailMessage in a
     * dialog and leave the screen open for another attempt.
     */
    private void requestSmsCardPay(String bizUserId, String bizOrderNo, String code) {
        setProgressShown(true);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("bizUserId", bizUserId);
        parameters.put("bizOrderNo", bizOrderNo);
        parameters.put("verificationCode", code);
        Call<TongLianCashoutCaptchaRespEntity> requestCaptcha = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCashoutCapctha.class).getCall(parameters);
        requestCaptcha.enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianCashoutCaptchaRespEntity entity) {
                setProgressShown(false);
                if (TextUtils.equals(entity.data.payStatus, "success") || TextUtils.equals(entity.data.payStatus, "pending")) {
                    requestPayStatus();
                } else if (TextUtils.equals(entity.data.payStatus, "unpay") || TextUtils.equals(entity.data.payStatus, "fail")) {
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示", entity.data.payFailMessage, "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {

                        }
                    });
                } else {
                    UiUtils.showCrouton(getActivity(), "支付状态错误");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                //处理返回值
                if (TextUtils.equals(result, "success")) {
                    isNeedCheckResult = false;
                    setProgressShown(true);
                    requestPayStatus();
                } else if (TextUtils.equals(result, "wx_app_not_installed")) {
                    UiUtils.showCrouton(mContext, "支付失败，请安装微信客户端");
                } else if (TextUtils.equals(result, "channel_returns_fail")) {
                    UiUtils.showCrouton(mContext, "支付失败，请安装支付宝");
                } else if (TextUtils.equals(result, "cancel")) {
                    UiUtils.showCrouton(mContext, "支付已取消");
                } else {
                    UiUtils.showCrouton(mContext, "支付失败，请稍后尝试");
                }
                // The error_msg and extra_msg extras are logged for every result, not only
                // failures.
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 其他信息
                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);
            }
        }
    }

    /**
     * 自定义点击后退
     */
    @Override
    public void onBackPressed() {
        UiUtils.showDialogTwoBtnCallBack(mContext,"确认是否取消支付？",
              "取消支付后，您可以到我的订单中选择待付款订单进行再次支付","继续支付","暂时放弃",new UiUtils.UiUtilsTwoBtnCallback(){
          @Override
          public void leftClickListener() {
              finish();
          }
                        @Override
          public void rightClickListener() {

          }
      });
    }

    /**
     * Lists the online pay types as a single choice. Being an inner class, it writes the
     * activity's payType field on row clicks, and its list is the same instance as the activity's
     * payTypeList.
     */
    public class PayTypesListAdapter extends BaseAdapter {
        private Context context;
        private List<LiveCreateOrderEntity.LiveOrderData.PayTypesList> payTypeList;
        private String type;
        private final LayoutInflater mInflater;

        public PayTypesListAdapter(Context context, String type, List<LiveCreateOrderEntity.LiveOrderData.PayTypesList> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so a response without pay types shows an empty list.
            return payTypeList == null ? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflated rows keep their views in a ViewHolder tag, so recycled rows skip the
            // findViewById lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pay_type_select_layout, parent, false);
                holder = new ViewHolder();
                holder.payTypeImg = convertView.findViewById(R.id.pay_type_img_icon);
                holder.rlPayTypeClick = convertView.findViewById(R.id.rl_pay_type_item_click);
                holder.tvPayType = convertView.findViewById(R.id.tv_pay_type);
                holder.cbPayTypeChosen = convertView.findViewById(R.id.cb_pay_type_chosen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The key picks the icon: WEIXIN, ALIPAY and HDFK have their own drawables, and any
            // other key gets the yihangka drawable.
            switch (payTypeList.get(position).key) {
                case "WEIXIN":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));
                    break;
                case "ALIPAY":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));
                    break;
                case "HDFK":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));
                    break;
                default:
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));
                    break;
            }

            holder.tvPayType.setText(payTypeList.get(position).value);
            // The listener is set again on every bind so a recycled row reports the position it
            // now shows.
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every row before marking the tapped one keeps at most one row
                    // checked; notifyDataSetChanged then redraws every checkbox from isCheck.
                    for (int i = 0; i < PayTypesListAdapter.this.payTypeList.size(); i++) {
                        PayTypesListAdapter.this.payTypeList.get(i).isCheck = false;
                    }
                    PayTypesListAdapter.this.payTypeList.get(position).isCheck = true;
                    payType = PayTypesListAdapter.this.payTypeList.get(position).key;
                    PayTypesListAdapter.this.notifyDataSetChanged();
                }
            });
            // The checkbox only reflects isCheck; taps on the whole row drive the selection.
            holder.cbPayTypeChosen.setChecked(payTypeList.get(position).isCheck);
            return convertView;
        }

        private class ViewHolder {
            ImageView payTypeImg;
            RelativeLayout rlPayTypeClick;
            TextView tvPayType;
            CheckBox cbPayTypeChosen;

        }
    }
    /**
     * 请求支付状态
     */
    private void requestPayStatus() {
        setProgressShown(true);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("orderId", getIntent().getStringExtra(ORDER_ID));
        parameters.put("orderType", getIntent().getStringExtra(ORDER_TYPE));
        Call<OrderPayStatusEntity> getPayStatus = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayStatus.class).getCall(parameters);
        getPayStatus.enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayStatusEntity entity) {
                if (TextUtils.equals(entity.data.STATUS, "1")) {
                    setProgressShown(false);
                    // Removes any retry still queued so no later poll fires after the outcome is
                    // known.
                    handler.removeCallbacks(runnable);
                    Intent intent=new Intent(LiveDsdOrderCreateActivity.this, LiveOrderSuccessActivity.class);
                    intent.putExtra("dsd_intent", "DSD");
                    startActivity(intent);
                    finish();
                }else if (TextUtils.equals(entity.data.STATUS, "0")) {
                    setProgressShown(false);
                    handler.removeCallbacks(runnable);
                    UiUtils.showCrouton(mContext, "订单提交失败");
                } else if (TextUtils.equals(entity.data.STATUS, "2")) {
                    if (mCount < 10) {
                        mCount++;
                        handler.postDelayed(runnable, 2000);
                    } else {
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
            protected void onApiErrorCode(String message, int responceCode) {
                super.onApiErrorCode(message, responceCode);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }
    /**
     * Created while the activity is built on the main thread, so posted retries run there and
     * their callbacks can touch views.
     */
    Handler handler = new Handler();
    /**
     * Posted by requestPayStatus while the status is 2; each run starts a new request, which may
     * post this again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };
}
