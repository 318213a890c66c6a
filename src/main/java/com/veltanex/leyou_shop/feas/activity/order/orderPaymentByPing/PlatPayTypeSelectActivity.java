/*
 * Lets the user pay for one order. It loads the order's payment options by the id in the launching
 * Intent, then routes on the pay source the server returns: "YUNST" is handed to
 * PayTypeSelectActivity, while "PINGPAY" and "CHINAUNIONPAY" are paid here. The list adapter, the
 * balance checkbox and the mode buttons all write shared selection state (payType, balanceIsCheck,
 * balancePay, qrClick, onlineClick), which onClick and requestPayInfo read to request payment data
 * and launch Ping++, a QR page or a mini program. Outcomes return through onActivityResult,
 * EventBus events or the isNeedCheckResult flag, and can lead to requestPayStatus polling. A
 * countdown from the server's remainingTime closes the page when it ends.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.OrderPayInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayStatusEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayTypeListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.qmf.QmfPayUtil;
import com.veltanex.leyou_shop.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.AlipayMiniPrgrmPayResult;
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
* 选择支付方式
*/
public class PlatPayTypeSelectActivity extends BaseHttpActivity implements View.OnClickListener {

    private LinearLayout buttonLayout;
    private ListViewNoScroll lvPayTypesOnline; // list
    private Button btnOnlinePay, btnQrPay;
    private TextView btPayTypeSure; // 确定选择
    private TextView tvTimeCountdown; // 指定支付剩余时间
    private RelativeLayout rlAccountAmount;
    private CheckBox accountAmountChoose;
    private TextView tvPaySeverPhone;
    private TextView tvPayAmount; // 支付金额
    private TextView tvBalance; // 用户余额
    private BroadcastReceiver receiver;
    /**
     * The same list object is passed to the adapter, so isCheck flags changed here show in the
     * list after notifyDataSetChanged.
     */
    List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList; // 线上支付List
    /**
     * Used as the Intent key that carries remainingTime to PlatQrPayActivity; its value also
     * matches the string onEvent(String) closes on.
     */
    public static final String PAY_FINISH = "pay_finish";
    /**
     * requestPayInfo and requestPayStatus read the same "ord_id" key by its literal value, so both
     * must stay equal.
     */
    public static final String ORDER_ID = "ord_id";
    /**
     * Holds the chosen item's key, "YEZF" while the balance box is ticked by the user, "" after
     * unticking, and null until anything is chosen.
     */
    private String payType;
    private String remainingTime;
    private String orderId;
    private long minute = 30;
    private long second = 0;
    private String useBalance;
    /**
     * qrClick and onlineClick are kept mutually exclusive; they decide isQrCode in the request and
     * whether a PINGPAY result opens the QR page.
     */
    private boolean qrClick;
    private boolean onlineClick;
    /**
     * Last pay-info response; requestPayStatus adds its orderType only when this is set.
     */
    private OrderPayInfoEntity payResult; // 支付信息
    private boolean balanceIsCheck = false; // 用户是否使用余额支付  相反则选择在线支付,  false 默认在线支付
    private boolean balancePay = false; // 是否使用余额支付
    private boolean isNeedCheckResult = false; // 判断支付完成后是否需要通过onResume，主动查询状态
    /**
     * Null until requestPayType succeeds, so a confirm tap before then falls into the data-error
     * branch of onClick.
     */
    private String mPaySource;    // 支付来源
    /**
     * Counts delayed status re-queries; it is never reset inside this activity, so the limit of 10
     * covers every poll this page makes.
     */
    private int mCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view work; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_plat_pay_type_select);
        setActionBarTitle("订单支付");
        setActionBarRightText("取消支付");
        hideBackActionBar();
        initView();
    }

    /**
     * Created only in initData, so it stays null when no pay types arrive; onDestroy checks for
     * that.
     */
    CountDownTimer countDownTimer;

    /**
     * Binds the views, routes their clicks to onClick, reads the order id and starts loading pay
     * types; nothing else is filled until that response arrives.
     */
    private void initView() {
        tvTimeCountdown = (TextView) findViewById(R.id.finish_time);
        lvPayTypesOnline = (ListViewNoScroll) findViewById(R.id.nlv_pay_types_online);
        btPayTypeSure = (TextView) findViewById(R.id.bt_pay_type_sure);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        rlAccountAmount = (RelativeLayout) findViewById(R.id.rl_account_amount);
        accountAmountChoose = (CheckBox) findViewById(R.id.balance_type);
        tvPaySeverPhone = (TextView) findViewById(R.id.bt_pay_phone);
        tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        tvBalance = (TextView) findViewById(R.id.tv_account_amount);
        btnOnlinePay = ((Button) findViewById(R.id.btn_online_pay));
        btnQrPay = ((Button) findViewById(R.id.btn_qr_pay));

        btPayTypeSure.setOnClickListener(this);
        rlAccountAmount.setOnClickListener(this);
        btnOnlinePay.setOnClickListener(this);
        btnQrPay.setOnClickListener(this);
        tvPaySeverPhone.setOnClickListener(this);

        orderId = getIntent().getStringExtra(ORDER_ID);
        // Online mode is the default; initData's call to initPayButton applies its styling.
        onlineClick = true;
        requestPayType(); // 请求支付信息

    }

    @Override
    protected void actionBarGoPressed() {
        // Only the right-hand choice finishes the activity; the other closes the dialog and keeps
        // the user on this page.
        super.actionBarGoPressed();
        // 取消支付
        UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？", "取消支付后，您可以到我的订单中选择待付款订单进行再次支付",
                "是", "否", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        finish();
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
    }

    /**
     * On code 0 it routes by pay source and fills the page; on code 1814000 it shows the message,
     * asks the order list to refresh and closes; any other code only hides the progress indicator.
     */
    private void requestPayType() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiGetPayTypeList.class).getCall(map)
                .enqueue(new MyCleanRetrfitCallback<OrderPayTypeListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayTypeListEntity entity) {
                        setProgressShown(false);// 数据请求完毕
                        if (entity.code == 0) {
                            mPaySource = entity.data.paySource;
                            // PayTypeSelectActivity takes over "YUNST" orders, so the id is
                            // forwarded under "ord_id" and this page closes before any setup.
                            if (TextUtils.equals(mPaySource, "YUNST")) {
                                Intent intent = new Intent(getActivity(), PayTypeSelectActivity.class);
                                intent.putExtra("ord_id", orderId);
                                startActivity(intent);
                                finish();
                                return;
                            } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY") || TextUtils.equals(mPaySource, "YUNST")) { // 不显示余额部分、确认按钮
                                rlAccountAmount.setVisibility(View.GONE);
                                buttonLayout.setVisibility(View.GONE);
                            } else {
                                rlAccountAmount.setVisibility(View.VISIBLE);
                                buttonLayout.setVisibility(View.VISIBLE);
                            }
                            // 赋值
                            payTypeList = entity.data.payTypeList;
                            // With a null or empty list, no adapter, balance, amount or countdown
                            // is set up.
                            if (payTypeList != null && payTypeList.size() > 0) {
                                initData(entity);
                            }
                        }else if (entity.code == 1814000) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            EventBus.getDefault().post("refresh_order_list");
                            finish();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * Styles whichever mode flag is set with the red border and clears the other flag. Online is
     * checked first, so if both flags were true online wins and qrClick becomes false.
     */
    private void initPayButton() {
        if (onlineClick) {
            qrClick = false;
            btnOnlinePay.setBackground(ContextCompat.getDrawable(this, R.drawable.common_btn_red_border));
            btnQrPay.setBackground(ContextCompat.getDrawable(this, R.drawable.common_btn_black_border));
            btnOnlinePay.setTextColor(ContextCompat.getColor(this, R.color.common_red));
            btnQrPay.setTextColor(ContextCompat.getColor(this, R.color.comment_text_color));
        }
        if (qrClick) {
            onlineClick = false;
            btnQrPay.setBackground(ContextCompat.getDrawable(this, R.drawable.common_btn_red_border));
            btnOnlinePay.setBackground(ContextCompat.getDrawable(this, R.drawable.common_btn_black_border));
            btnQrPay.setTextColor(ContextCompat.getColor(this, R.color.common_red));
            btnOnlinePay.setTextColor(ContextCompat.getColor(this, R.color.comment_text_color));
        }
    }

    /**
     * Builds the list, works out balance use, shows the amount due and starts the countdown, in
     * that order, all from one pay-type response.
     */
    private void initData(final OrderPayTypeListEntity entity) {
        adapterOnline = new PayTypesListAdapter(mContext, "online", payTypeList);
        lvPayTypesOnline.setAdapter(adapterOnline);
        // 是否使用余额支付
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) { // 普通支付
            tvBalance.setText("¥" + entity.data.balance); // 用户余额
            // Strictly less than: total 50.00 with balance 80.00 gives true, but total 80.00 with
            // balance 80.00 gives false. When true, item taps are refused and confirm skips the
            // payType check.
            if (Double.parseDouble(entity.data.total) < Double.parseDouble(entity.data.balance)) { // 支付金额 < 余额 ，余额全支付
                balancePay = true;
            } else {
                balancePay = false;
            }
        } else { // 代下单支付
            // A non-empty "from" extra marks the 代下单 flow, where the balance is never offered.
            balancePay = false;
            rlAccountAmount.setVisibility(View.GONE);
        }
        // 支付方式按钮展示
        initPayButton();
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) { // 普通支付
            // 使用余额支付
            if (!TextUtils.isEmpty(entity.data.balance) && Double.parseDouble(entity.data.balance) > 0) { // 余额大于0可用余额支付,
                accountAmountChoose.setChecked(true);
                accountAmountChoose.setEnabled(true);
                balanceIsCheck = true;
            } else {
                accountAmountChoose.setEnabled(false);
                accountAmountChoose.setChecked(false);
                balanceIsCheck = false;
            }
            // Ticking picks "YEZF" and clears every item's check; unticking only empties payType,
            // so the user must pick an item again.
            accountAmountChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    balanceIsCheck = isChecked;
                    if (isChecked) {
                        payType = "YEZF";
                        for (int i = 0; i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                        }
                        adapterOnline.notifyDataSetChanged();
                    } else {
                        payType = "";
                    }
                }
            });
        } else {
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setChecked(false);
            balanceIsCheck = false;
        }

        // 支付金额显示
        if (balanceIsCheck) {
            if (Double.parseDouble(entity.data.total) < Double.parseDouble(entity.data.balance)) { // 金额小于余额全支付
                tvPayAmount.setText("支付金额：¥0.00");
            } else {
                double payAmount = Double.parseDouble(entity.data.total) - Double.parseDouble(entity.data.balance);
                tvPayAmount.setText("支付金额：¥" + String.format(Locale.US, "%.2f", payAmount));
            }
        } else {
            // Without balance the server's total string is shown as received.
            tvPayAmount.setText("支付金额：¥" + entity.data.total);
        }

        // 倒计时
        remainingTime = entity.data.remainingTime;
        // The server value is taken as milliseconds and ticks once a second; a non-numeric value
        // throws NumberFormatException here.
        countDownTimer = new CountDownTimer(Long.parseLong(entity.data.remainingTime), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimeCountdown.setVisibility(View.VISIBLE);
                tvTimeCountdown.setEnabled(true);
                // Worked case: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as
                // 01:02:05; 125,000 ms has no hours and shows 02:05.
                long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hours = (millisUntilFinished - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                        / (1000 * 60);
                long seconds = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes
                        * (1000 * 60)) / 1000;
                String hour = hours < 10 ? "0" + hours : "" + hours;
                String min = minutes < 10 ? "0" + minutes : "" + minutes;
                String sec = seconds < 10 ? "0" + seconds : "" + seconds;
                if (hours > 0) {
                    tvTimeCountdown.setText("剩余时间" + hour + ":" + min + ":" + sec);
                } else {
                    tvTimeCountdown.setText("剩余时间" + min + ":" + sec);
                }
            }

            @Override
            public void onFinish() {
                // The payment window has run out, so the page closes.
                finish();
            }
        };
        countDownTimer.start();

    }

    /**
     * 接收微信支付等结果通知
     */
    @Subscribe
    public void onEvent(String str) {
        if (TextUtils.equals(str, "pay_finish")) { // 支付结果通知 关闭本activity
            finish();
        }
    }

    /**
     * The flag is cleared before querying, so a later return to the page does not repeat the
     * query.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 微信方回调并没有成功与否，需要进行查询
        if (isNeedCheckResult) {
            isNeedCheckResult = false;
            requestPayStatus();
        }
    }

    /**
     * 接收支付宝支付等结果通知
     */
    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult result) {
        // "1003" and "1000" end the attempt without a query; any other code marks the outcome as
        // unknown so onResume checks the status.
        if (TextUtils.equals("1003", result.errCode)) {
            UiUtils.showCrouton(getActivity(), "支付宝客户端未安装");
            isNeedCheckResult = false;
        } else if (TextUtils.equals("1000", result.errCode)) {
            UiUtils.showCrouton(getActivity(), "支付取消");
            isNeedCheckResult = false;
        } else {
            isNeedCheckResult = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button is handled per pay source; the other branches below are separate
        // checks on the same view.
        if (v.getId() == R.id.bt_pay_type_sure) {
            if (TextUtils.equals(mPaySource, "PINGPAY")) {
                // useBalance is set only here, so the CHINAUNIONPAY branch sends whatever value it
                // already holds.
                if (balanceIsCheck) {
                    useBalance = "Y";
                } else {
                    useBalance = "N";
                }

                // A full balance payment goes ahead even when payType is still null.
                if (balancePay) { // 余额支付
                    requestPayInfo();
                } else {
                    if (TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    } else {
                        requestPayInfo();
                    }
                }
            } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) { // 银联支付
                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }
                // WEIXIN skips the pay-info request and opens a mini program directly; it caches
                // the order id and the "购物" type in preferences, and setting isNeedCheckResult
                // makes onResume query the status on return.
                if (TextUtils.equals("WEIXIN", payType)) { // 微信支付
                    WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                    wxLaunchMiniUtil.appId = "YOUR_WX_APP_ID";
                    wxLaunchMiniUtil.userName = "YOUR_MINI_PROGRAM_ID";
                    // The path carries paySource, orderId and the parameters built by
                    // BizUtil.generateParams.
                    wxLaunchMiniUtil.path = "pages/colaPay/pay/pay?paySource=CHINAUNIONPAY&orderId=" + orderId + "&" + BizUtil.generateParams(this);
                    // Debug builds send miniprogramType "2" and other builds "0".
                    if (UiUtils.isApkInDebug(this)) {
                        wxLaunchMiniUtil.miniprogramType = "2";
                    } else {
                        wxLaunchMiniUtil.miniprogramType = "0";
                    }
                    wxLaunchMiniUtil.sendReq();
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
                            .ORDER_ID_CACHE, orderId);
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
                            .ORDER_TYPE, "购物");
                    isNeedCheckResult = true;
                } else if (TextUtils.equals("ALIPAY", payType)) { // 阿里支付宝
                    requestPayInfo();
                } else if (TextUtils.equals("HDFK", payType)) { // 货到付款
                    requestPayInfo();
                }
            } else {
                // Reached for an unknown source or before the pay types have loaded.
                UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
            }
        }
        if (v.getId() == R.id.bt_pay_phone) {
            UiUtils.call1(mContext, "4000000000");
        }
        // Sets the flags before restyling so initPayButton keeps the tapped mode.
        if (v.getId() == R.id.btn_online_pay) {
            onlineClick = true;
            qrClick = false;
            initPayButton();
        }
        if (v.getId() == R.id.btn_qr_pay) {
            qrClick = true;
            onlineClick = false;
            initPayButton();
        }
    }

    /**
     * 请求支付信息并调起支付
     */
    private void requestPayInfo() {
        // The callback is built first and the request afterwards. Success is handled by
        // mPaySource: HDFK goes straight to the success page, and other types launch a payment
        // client or QR page.
        MyRetrfitCallback callback = new MyRetrfitCallback<OrderPayInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayInfoEntity entity) {
                setProgressShown(false); // 数据请求完毕
                if (TextUtils.equals(mPaySource, "PINGPAY")) { // ping++支付
                    payResult = entity;
                    if (TextUtils.equals(payType, "HDFK")) { // 货到付款
                        Intent intent1 = new Intent(PlatPayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                        intent1.putExtra("next_msg", "");
                        intent1.putExtra("success_msg", "恭喜您,成功提交订单");
                        startActivity(intent1);
                        finish();
                    } else if (qrClick) {
                        Intent intent = new Intent(PlatPayTypeSelectActivity.this, PlatQrPayActivity.class);
                        if (TextUtils.equals(payType, "WEIXIN")) {
                            intent.putExtra("qr_code", payResult.data.pingPayInfo.credential.wx_pub_qr);  // 微信支付二维码
                        } else {
                            intent.putExtra("qr_code", payResult.data.pingPayInfo.credential.alipay_qr);  // 支付宝支付二维码
                        }
                        intent.putExtra("ord_id", orderId);
                        intent.putExtra(PAY_FINISH, remainingTime);
                        startActivity(intent);
                    } else {
                        // The serialized pingPayInfo goes to Pingpp.createPayment; the outcome
                        // arrives in onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                        String payInfo = new Gson().toJson(payResult.data.pingPayInfo);
                        Pingpp.createPayment(PlatPayTypeSelectActivity.this, payInfo);
                    }
                } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) { // 银联支付
                    payResult = entity;
                    if (TextUtils.equals(payType, "HDFK")) { // 货到付款
                        Intent intent1 = new Intent(PlatPayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                        intent1.putExtra("next_msg", "");
                        intent1.putExtra("success_msg", "恭喜您,成功提交订单");
                        startActivity(intent1);
                        finish();
                    } else { // 支付宝
                        // Non-HDFK CHINAUNIONPAY types open the Alipay mini program through
                        // QmfPayUtil; the outcome comes as an AlipayMiniPrgrmPayResult event and
                        // is then checked in onResume.
                        QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(entity.data.chinaUnionPayInfo));
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
                                .ORDER_ID_CACHE, orderId);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
                                .ORDER_TYPE, "购物");
                        isNeedCheckResult = true;
                    }
                } else {
                    UiUtils.showCrouton(getActivity(), "支付方式错误");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        };

        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", getIntent().getStringExtra("ord_id"));
        map.put("payType", payType); // 支付方式
        map.put("useBalance", useBalance); // Y N
        // With the flags kept exclusive, exactly one of "1" or "0" is sent; if both were true, "0"
        // would overwrite "1".
        if (qrClick) { // 二维码支付
            map.put("isQrCode", "1");
        }
        if (onlineClick) { // 普通支付
            map.put("isQrCode", "0");
        }

        // 普通订单/代下单
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) { // 普通支付
            // The "from" extra picks the endpoint: the normal pay-info API here, the 代下单 API
            // below, both with the same callback.
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfo.class).getCall(map).enqueue(callback);
        } else { // 代下单支付
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfoInsteadOrder.class).getCall(map).enqueue(callback);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onFinish from running after destruction, and removing the
        // runnable stops a queued status poll.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(runnable);
        Log.i("PayTypeList", "PayTypeList 执行 onDes");
    }

    /**
     * 支付返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only a Ping++ success triggers a status query; every other result only shows a
            // message.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if (TextUtils.equals(result, "success")) {
                    setProgressShown(true);
                    requestPayStatus();  // 检测支付状态
                } else if (TextUtils.equals(result, "wx_app_not_installed")) {
                    UiUtils.showCrouton(mContext, "支付失败，请安装微信客户端");
                } else if (TextUtils.equals(result, "channel_returns_fail")) {
                    UiUtils.showCrouton(mContext, "支付失败，请安装支付宝");
                } else if (TextUtils.equals(result, "cancel")) {
                    UiUtils.showCrouton(mContext, "支付已取消");
                } else {
                    UiUtils.showCrouton(mContext, "支付失败，请稍后尝试");
                }
                // The error extras are logged for every RESULT_OK return, after the message is
                // shown.
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
                Log.d("errorMsg", errorMsg); // 错误信息
                Log.d("extraMsg", extraMsg); // 错误信息
            }
        }

    }

    /**
     * 查询是否支付成功
     */
    private void requestPayStatus() {
        // The progress indicator stays on across "2" retries; orderType is sent only after a
        // pay-info request has succeeded.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", getIntent().getStringExtra("ord_id"));
        if (payResult != null) {
            map.put("orderType", payResult.data.orderType);
        }
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayStatus.class).getCall(map).enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayStatusEntity entity) {
                // Status "1" opens the success page and "0" reports failure; both remove any
                // pending poll first.
                if (TextUtils.equals(entity.data.STATUS, "1")) { // "0"提交失败 ;"1"提交成功 ;"2" 订单未回推
                    setProgressShown(false);
                    handler.removeCallbacks(runnable); // 删除回调
                    Intent intent = new Intent(PlatPayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                    intent.putExtra("next_msg", "");
                    intent.putExtra("success_msg", "恭喜您,成功提交订单");
                    startActivity(intent);
                    finish();
                } else if (TextUtils.equals(entity.data.STATUS, "0")) {
                    setProgressShown(false);
                    handler.removeCallbacks(runnable); // 删除回调
                    UiUtils.showCrouton(mContext, "订单提交失败");
                } else if (TextUtils.equals(entity.data.STATUS, "2")) { // 如果是2，设置延时检查
                    // Worked case: the first "2" makes mCount 1, and the tenth makes it 10 and
                    // schedules one more query; the eleventh "2" stops, so at most 10 re-queries
                    // about 2 seconds apart.
                    if (mCount < 10) {
                        mCount++;
                        handler.postDelayed(runnable, 2000);
                    } else {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }

            // Runs the base handling first, then hides the progress and shows the server message.
            @Override
            protected void onApiErrorCode(String errMsg, int errCode) {
                super.onApiErrorCode(errMsg, errCode);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errMsg);
            }
        });
    }

    /**
     * 2秒检查一次支付结果
     */
    Handler handler = new Handler();

    /**
     * Each run issues a new status request, which may schedule this runnable again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };

    /**
     * super is not called, so Back closes the page only through the dialog's right-hand choice.
     */
    @Override
    public void onBackPressed() {
        // 取消支付
        UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？", "取消支付后，您可以到我的订单中选择待付款订单进行再次支付",
                "是", "否", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        finish();
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
    }

    /**
     * Created in initData; the balance checkbox listener also refreshes it.
     */
    public PayTypesListAdapter adapterOnline;

    /**
     * Renders the pay types and writes the tapped key into the activity's payType, keeping exactly
     * one item checked.
     */
    public class PayTypesListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList; // item
        private Context context;
        private String type;

        public PayTypesListAdapter(Context context, String type,
                                   List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields an empty view.
            return payTypeList == null ? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the pay-type item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder from its tag; only new rows are inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pay_type_select_layout, parent, false);
                holder = new ViewHolder();
                holder.payTypeImg = (ImageView) convertView.findViewById(R.id.pay_type_img_icon);
                holder.rlPayTypeClick = (RelativeLayout) convertView.findViewById(R.id.rl_pay_type_item_click);
                holder.tvPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
                holder.cbPayTypeChosen = (CheckBox) convertView.findViewById(R.id.cb_pay_type_chosen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Chooses the icon by key; any key other than the three listed gets the default
            // drawable.
            switch (payTypeList.get(position).key) {
                case "HDFK": // 货到付款
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));
                    break;
                case "WEIXIN": // 微信支付
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));
                    break;
                case "ALIPAY": // 支付宝
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));
                    break;
                default:
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));
                    break;
            }
            holder.tvPayType.setText(payTypeList.get(position).value);
            // Attached again on each bind so a recycled row acts on its current position.
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A full balance payment blocks item selection.
                    if (balancePay) {
                        UiUtils.showCrouton(getActivity(), "请使用余额支付");
                    } else {
                        // Clears every flag before setting one, which keeps the selection single.
                        for (int i = 0; i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                        }
                        payTypeList.get(position).isCheck = true;
                        payType = payTypeList.get(position).key;
                        notifyDataSetChanged();
                    }
                }
            });
            // Set on every bind because recycled rows keep the previous row's checkbox state.
            if (payTypeList.get(position).isCheck) {
                holder.cbPayTypeChosen.setChecked(true);
            } else {
                holder.cbPayTypeChosen.setChecked(false);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView payTypeImg;
            RelativeLayout rlPayTypeClick;
            TextView tvPayType;
            CheckBox cbPayTypeChosen;
        }
    }

}
