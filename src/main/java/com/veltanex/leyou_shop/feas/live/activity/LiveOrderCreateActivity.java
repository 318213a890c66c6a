package com.veltanex.leyou_shop.feas.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.CommonUtils;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.live.adapter.LiveOrderProAdapter;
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
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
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
 * 直播订单创建
 */
public class LiveOrderCreateActivity extends BaseHttpActivity {

    /**
     * Set to true once the user has been sent to an outside payment app. onResume checks it to
     * decide whether to poll the server. It is cleared when the mini program reports cancel or not
     * installed, when the Alipay URI cannot be opened, or when Ping++ reports success, which polls
     * by itself.
     */
    private boolean isNeedCheckResult = false;
    /**
     * Payment channel read from the PAY_SOURCE extra. Both the submit handler and the pay-info
     * response branch on PINGPAY, CHINAUNIONPAY or YUNST.
     */
    private String mPaySource;

    /**
     * 支付宝小程序支付结果
     */
    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult event) {
        // Receives the mini program result through EventBus. Codes 1003 and 1000 show a message
        // and clear the flag. Any other code, including success, leaves the flag true so the next
        // resume confirms the payment with the server.
        if (TextUtils.equals("1003", event.errCode)) {
            isNeedCheckResult = false;
            UiUtils.showCrouton(getActivity(),"支付宝客户端未安装");
        } else if (TextUtils.equals("1000", event.errCode)) {
            UiUtils.showCrouton(getActivity(),"支付取消");
            isNeedCheckResult = false;
        } else {
            isNeedCheckResult = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_order_create_actiity);
        // Needed for onEvent to receive AlipayMiniPrgrmPayResult. It is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        setActionBarTitle("立即结算");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending status re-poll so the runnable cannot fire requestPayStatus after the
        // screen is gone.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning from WeChat or Alipay triggers a status poll here. The flag is not reset, so
        // every later resume polls again until a branch clears it.
        if (isNeedCheckResult) {
            requestPayStatus();
        }
    }

    /**
     * Shares payTypeList with the activity, so flags cleared by the balance checkbox appear after
     * notifyDataSetChanged.
     */
    private PayTypesListAdapter adapterOnline;
    private CheckBox accountAmountChoose;
    private TextView tvBalance;
    private Button btnOrderSub;
    /**
     * Order summary passed as a Serializable extra under ORDER_PRO. It also supplies the orderId
     * that requestPayInfo sends and the total shown in the captcha popup.
     */
    private LiveCreateOrderEntity.LiveOrderData data;
    /**
     * Same list instance the adapter holds; the isCheck flag on each entry is the selection state.
     */
    private List<LiveCreateOrderEntity.LiveOrderData.PayTypesList> payTypeList;

    private void initView() {
        ListViewNoScroll scrolPayTypes = (ListViewNoScroll) findViewById(R.id.nlv_pay_types_online);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.order_pro_recycle);
        TextView tvPracticalMoney = (TextView) findViewById(R.id.tv_practical_money);
        TextView tvOrderProName = (TextView) findViewById(R.id.tv_order_pro_name);
        TextView tvOrderProCount = (TextView) findViewById(R.id.tv_order_pro_count);
        TextView tvOrderProPrice = (TextView) findViewById(R.id.tv_order_pro_price);
        TextView tvOrderProTotalPrice = (TextView) findViewById(R.id.tv_order_pro_total_price);
        ImageView ivOrderProIcon = findViewById(R.id.iv_order_pro_icon);
        btnOrderSub = findViewById(R.id.btn_order_sub);
        accountAmountChoose = findViewById(R.id.balance_type);
        tvBalance = findViewById(R.id.tv_account_amount);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // With no order extra the method logs and returns before anything is bound, so the submit
        // button never gets a click listener.
        data = (LiveCreateOrderEntity.LiveOrderData) getIntent().getSerializableExtra(ORDER_PRO);
        if (data == null) {
            D.loge("FlashSaleSettleActivity", "订单数据为空");
            return;
        }
        tvPracticalMoney.setText("¥" + data.total);
        tvOrderProName.setText(data.pro.name);
        tvOrderProCount.setText(data.pro.amt);
        // Shows unit price times quantity, e.g. price 12.5 and amt 2 render as "¥12.5x2".
        tvOrderProPrice.setText("¥" + data.pro.price + "x" + data.pro.amt);
        tvOrderProTotalPrice.setText("¥" + data.pro.totalPrice);
        PicassoUtils.loadImg(data.pro.picture, ivOrderProIcon);

        // The intent order id is used for the mini program path and the cached preference, while
        // requestPayInfo sends data.orderId instead.
        orderId = getIntent().getStringExtra(ORDER_ID);
        mPaySource = getIntent().getStringExtra(PAY_SOURCE);


        LiveOrderProAdapter priceAdapter = new LiveOrderProAdapter();
        recyclerView.setAdapter(priceAdapter);
        priceAdapter.replaceData(data.pro.skus);

        // Kept as a field so the checkbox listener and the adapter clear the same entries.
        payTypeList = data.payTypeList;

        tvBalance.setText("¥" + data.payBalance);
        // Both strings are parsed as decimals. For example, balance "50.00" against total "88.00"
        // gives 50.0 < 88.0, which disables the checkbox and never attaches its listener, so
        // balance cannot be chosen.
        if (Double.parseDouble(data.payBalance) < Double.parseDouble(data.total)) {
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setClickable(false);
        } else {
            accountAmountChoose.setEnabled(true);
            accountAmountChoose.setClickable(true);
            accountAmountChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    balanceIsCheck = isChecked;
                    if (isChecked) {
                        // "YEZF" is the pay type sent for balance payment. Checking clears every
                        // list selection so only one method looks chosen. Unchecking empties
                        // payType, so submit asks the user to pick again.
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
        }


        // Built after the checkbox listener is attached but before any click can reach it, so
        // adapterOnline is set by the time that listener calls notifyDataSetChanged.
        adapterOnline = new PayTypesListAdapter(mContext, "online", payTypeList);
        scrolPayTypes.setAdapter(adapterOnline);

        btnOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With balance checked, payType is "YEZF", so this guard passes.
                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }
                // Stores the chosen pay type in preferences before any channel is started.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_PAY_TYPE, payType);

                // Disabled against double submission. The requestPayInfo callbacks, or branches
                // that do not call it, turn it back on.
                btnOrderSub.setEnabled(false);
                if (TextUtils.equals(mPaySource,"PINGPAY"))
                {
                    requestPayInfo();

                }else if (TextUtils.equals(mPaySource,"CHINAUNIONPAY"))
                {
                    if (TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    }
                    // The WeChat path under CHINAUNIONPAY skips the server call. It opens the mini
                    // program with the order id and BizUtil parameters in the page path, and
                    // re-enables the button at once because no callback follows.
                    if (TextUtils.equals("WEIXIN", payType)) {
                        WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                        wxLaunchMiniUtil.appId = "YOUR_WECHAT_APP_ID";
                        wxLaunchMiniUtil.userName = "YOUR_WECHAT_MINI_PROGRAM_ID";
                        String path = "pages/colaPay/pay/pay?"
                                + "paySource=" + "CHINAUNIONPAY"
                                + "&orderId=" + orderId + "&" + BizUtil.generateParams(LiveOrderCreateActivity.this);
                        wxLaunchMiniUtil.path = path;
                        // Debug builds open mini program type "2"; all other builds use "0".
                        if (UiUtils.isApkInDebug(LiveOrderCreateActivity.this)) {
                            wxLaunchMiniUtil.miniprogramType = "2";
                        } else {
                            wxLaunchMiniUtil.miniprogramType = "0";
                        }
                        wxLaunchMiniUtil.sendReq();
                        btnOrderSub.setEnabled(true);

                        // Caches the order id and the "直播" order type in preferences before the
                        // app leaves for WeChat.
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "直播");
                        // Makes the next onResume poll the pay status when the user comes back
                        // from WeChat.
                        isNeedCheckResult = true;

                    } else if (TextUtils.equals("ALIPAY", payType)) {
                        // ALIPAY and HDFK go through the server; the response handler decides what
                        // to open.
                        requestPayInfo();

                    } else if (TextUtils.equals("HDFK", payType)) {
                        requestPayInfo();
                    } else {
                        btnOrderSub.setEnabled(true);
                    }
                }
                else if (TextUtils.equals(mPaySource,"YUNST"))
                {
                    // useBalance is set only in this branch, as "Y" or "N" from the checkbox.
                    // Other channels send whatever value it already holds.
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                    if (balanceIsCheck)
                    {
                        useBalance = "Y";
                    }
                    else
                    {
                        useBalance = "N";
                    }
                    // A balance-only submit passes because payType is "YEZF" while the box is
                    // checked.
                    if (!balanceIsCheck && TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    }

                    requestPayInfo();

                }else
                {
                    // Any other or missing pay source re-enables the button and reports a data
                    // error.
                    btnOrderSub.setEnabled(true);
                    UiUtils.showCrouton(getActivity(),"数据错误，稍后重试");
                }

            }
        });

    }

    /**
     * Shows the progress indicator and posts the order id from data, the pay type, the source, an
     * empty orderTypeStr and useBalance. HashMap accepts a null useBalance. Both callbacks hide
     * the progress and re-enable the button.
     */
    private void requestPayInfo() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", data.orderId);
        params.put("payType", payType);
        params.put("paySource", mPaySource);
        params.put("orderTypeStr", "");
        params.put("useBalance", useBalance);
        Call<OrderPayInfoEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfo.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<OrderPayInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayInfoEntity orderPayInfoEntity) {
                setProgressShown(false);
                btnOrderSub.setEnabled(true);
                // For cash on delivery there is nothing to pay online, so the success screen opens
                // with a fixed message and this screen closes.
                if (TextUtils.equals(payType, "HDFK")) {
                    Intent intent = new Intent(LiveOrderCreateActivity.this, LiveOrderSuccessActivity.class);
                    intent.putExtra("next_msg","");
                    intent.putExtra("success_msg", "恭喜您,成功提交订单");
                    startActivity(intent);
                    finish();
                    return;
                }

                if (TextUtils.equals(mPaySource,"PINGPAY"))
                {
                    // The Ping++ charge object is serialized back to JSON for createPayment. Its
                    // outcome comes back through onActivityResult with
                    // Pingpp.REQUEST_CODE_PAYMENT.
                    payResult = orderPayInfoEntity;
                    Pingpp.createPayment(LiveOrderCreateActivity.this, new Gson().toJson(payResult.data.pingPayInfo));
                    isNeedCheckResult = true;
                }else if (TextUtils.equals(mPaySource,"CHINAUNIONPAY"))
                {
                    payResult = orderPayInfoEntity;
                    // chinaUnionPayInfo is turned into JSON for QmfPayUtil. The order id and type
                    // are cached, and the flag makes the next resume check the status.
                    QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(orderPayInfoEntity.data.chinaUnionPayInfo));
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "直播");
                    isNeedCheckResult = true;
                }
                 else if (TextUtils.equals(mPaySource,"YUNST"))
                {
                    // The flag is set before branching, so the resume check also applies when the
                    // captcha popup is what follows.
                    payResult = orderPayInfoEntity;
                    isNeedCheckResult = true;
                    // Balance payment needs an SMS captcha, so the popup opens with yunstPayInfo.
                    // The return prevents any mini program launch.
                    if (balanceIsCheck) {
                        payResult = orderPayInfoEntity;

                        showCaptchaPopFastPay(orderPayInfoEntity.data.yunstPayInfo);
                        return;
                    }
                    if (TextUtils.equals("WEIXIN", payType)) {

                        // miniPayInfo is a JSON string parsed into a map.
                        // CommonUtils.createLinkString's result is appended after "?" on the
                        // orderDetail page path.
                        Map<String, String> wxMap = new Gson().fromJson(orderPayInfoEntity.data.miniPayInfo, Map.class);
                        String wxPath = CommonUtils.createLinkString(wxMap);
                        Log.i("tonglian", "wxPath=   " + wxPath);
                        WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                        wxLaunchMiniUtil.appId = "YOUR_WECHAT_APP_ID";
                        wxLaunchMiniUtil.userName = "YOUR_TONGLIAN_MINI_PROGRAM_ID";
                        String path = "pages/orderDetail/orderDetail" + "?" + wxPath;
                        wxLaunchMiniUtil.path = path;
                        wxLaunchMiniUtil.miniprogramType = "0";
                        wxLaunchMiniUtil.sendReq();
                        isNeedCheckResult = true;
                    } else if (TextUtils.equals("ALIPAY", payType)) {
                        try {
                            // The pay info is URL-encoded twice so it travels as one query value
                            // inside the alipays URI. For example, map {"a":"b"} becomes
                            // payinfo=%7B%22a%22%3A%22b%22%7D, and then
                            // payinfo%3D%257B%2522a%2522%253A%2522b%2522%257D.
                            Map<String, String> aliMap = new Gson().fromJson(orderPayInfoEntity.data.miniPayInfo, Map.class);
                            String strCombine = new Gson().toJson(aliMap);
                            Log.i("tonglian", "ali_strCombine=   " + strCombine);
                            String payinfo = "payinfo=" + URLEncoder.encode(strCombine, "UTF-8");
                            String aliQuery = URLEncoder.encode(payinfo, "UTF-8");
                            Log.i("tonglian", "aliquery=   " + aliQuery);

                            //跳转支付宝小程序的url
                            String taoBaoh5String = "alipays://platformapi/startapp?appId="+"YOUR_ALIPAY_APP_ID"
                                    +"&page="+"pages/orderDetail/orderDetail"
                                    +"&thirdPartSchema="+URLEncoder.encode("colaAlipayTongLian://","UTF-8")
                                    +"&query="+aliQuery;

                            Uri alipayUri = Uri.parse(taoBaoh5String);
                            Intent intent = new Intent(Intent.ACTION_VIEW, alipayUri);
                            // If no app handles the alipays scheme this throws. The generic catch
                            // below reports it.
                            startActivity(intent);
                            isNeedCheckResult = true;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Opening the URI failed, so the flag is cleared and resume will not
                            // poll for a payment that never started.
                            isNeedCheckResult = false;
                            UiUtils.showCrouton(getActivity(),"支付宝客户端未安装");
                        }
                    }
                }else
                {
                    // An unknown pay source starts nothing and only shows a message.
                    UiUtils.showCrouton(getActivity(),"支付方式错误");
                }

            }

            @Override
            public void onApiOrHttpFailure(String failureMessage) {
                // Re-enabling the button lets the user resubmit after a network or API failure.
                btnOrderSub.setEnabled(true);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, failureMessage);
            }

        });
    }

    /**
     * Shows a captcha popup with the value StringUtil.getCardTailNum returns for memberPhone and
     * the order total. When the code is complete, it sends the code with the bizUserId and
     * bizOrderNo from the same yunstPayInfo.
     */
    private void showCaptchaPopFastPay(final OrderPayInfoEntity.OrderPayInfoBean.YunstPayInfoBean yunstPayInfo) {
        fastPayPop = new FastPayVarifyCodePopwindowTongLian((Activity) mContext, StringUtil.getCardTailNum(yunstPayInfo.memberPhone), data.total, new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String code) {
                String COMPLETE_CAPTCHA = "111111";
                // Only in debug builds, an entered "111111" is sent as "11111". Every other code,
                // and every code in release builds, is sent unchanged.
                if (UiUtils.isApkInDebug(LiveOrderCreateActivity.this) && TextUtils.equals(code, COMPLETE_CAPTCHA)) {
                    code = "11111";
                }
                String bizUserId = yunstPayInfo.bizUserId;
                String bizOrderNo = yunstPayInfo.bizOrderNo;

                requestSmsCardPay(bizUserId, bizOrderNo, code);
            }
        });
        // Anchored to the root container with no gravity at offset 0,0.
        fastPayPop.showAtLocation((View) findViewById(R.id.rl_container), Gravity.NO_GRAVITY, 0, 0);

    }

    /**
     * Submits the captcha. Both "success" and "pending" go on to requestPayStatus, because a
     * pending result still has to be confirmed. "unpay" and "fail" show the server's
     * payFailMessage in a dialog whose button only closes it, and any other status shows an error.
     * The submit button is not touched here.
     */
    private void requestSmsCardPay(String bizUserId, String bizOrderNo, String code) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("bizUserId", bizUserId);
        params.put("bizOrderNo", bizOrderNo);
        params.put("verificationCode", code);
        Call<TongLianCashoutCaptchaRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCashoutCapctha.class).getCall(params);

        call.enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianCashoutCaptchaRespEntity result) {
                setProgressShown(false);
                if (TextUtils.equals(result.data.payStatus, "success") || TextUtils.equals(result.data.payStatus, "pending")) {
                    requestPayStatus();
                } else if (TextUtils.equals(result.data.payStatus, "unpay") || TextUtils.equals(result.data.payStatus, "fail")) {
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示", result.data.payFailMessage, "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {

                        }
                    });
                } else {
                    UiUtils.showCrouton(getActivity(), "支付状态错误");
                }

            }

            @Override
            public void onApiOrHttpFailure(String failureMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), failureMessage);

            }
        });
    }

    /**
     * Holds the captcha popup created by showCaptchaPopFastPay.
     */
    private FastPayVarifyCodePopwindowTongLian fastPayPop;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Ping++ results with RESULT_OK are handled. On "success" the flag is cleared before
        // polling, because onActivityResult runs before onResume and a second poll would start
        // otherwise. For any other result the flag stays true, so the following resume still
        // polls.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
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
                // The error and extra messages are read and logged for every Ping++ result, not
                // only failures.
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);


            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back press never closes the screen directly: the left button finishes it and the right
        // button keeps the user on the page.
        UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？", "取消支付后，您可以到我的订单中选择待付款订单进行再次支付",
                "继续支付", "暂时放弃", new UiUtils.UiUtilsTwoBtnCallback() {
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
     * Counts status re-polls. Each "2" (pending) response increments it until it reaches 10, so
     * waiting lasts about 10 × 2000 ms = 20 s plus request time before giving up.
     */
    private int mCount = 0;

    /**
     * Reads ORDER_ID and ORDER_TYPE from the intent on every call. "1" opens the success screen,
     * "0" reports failure, and "2" schedules another poll through the runnable.
     */
    private void requestPayStatus() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra(ORDER_ID));
        params.put("orderType", getIntent().getStringExtra(ORDER_TYPE));

        Call<OrderPayStatusEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayStatus.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayStatusEntity orderPayStatusEntity) {
                if (TextUtils.equals(orderPayStatusEntity.data.STATUS, "1")) {
                    setProgressShown(false);
                    // Removes any queued re-poll so no further requests follow a final status.
                    handler.removeCallbacks(runnable);

                    Intent intent = new Intent(LiveOrderCreateActivity.this, LiveOrderSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else if (TextUtils.equals(orderPayStatusEntity.data.STATUS, "0")) {
                    setProgressShown(false);
                    handler.removeCallbacks(runnable);
                    UiUtils.showCrouton(mContext, "订单提交失败");
                } else if (TextUtils.equals(orderPayStatusEntity.data.STATUS, "2")) {
                    if (mCount < 10) {
                        mCount++;
                        // Reposts the runnable, which calls this method again. The progress
                        // indicator stays shown between polls.
                        handler.postDelayed(runnable, 2000);
                    } else {
                        // After 10 pending responses the screen gives up, tells the user to check
                        // the order list, and closes.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                        finish();
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String failureMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, failureMessage);
            }

            // API error codes are handled apart from HTTP failures. The base behavior runs first,
            // then the progress is hidden and the message is shown.
            @Override
            protected void onApiErrorCode(String msg, int status_code) {
                super.onApiErrorCode(msg, status_code);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    /**
     * Created while the activity is constructed, so the runnable runs on that thread's looper.
     * onDestroy removes pending posts.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };
    private String orderId;
    private String payType;
    private OrderPayInfoEntity payResult;
    /**
     * Intent extra keys that callers use to start this screen. ORDER_PRO carries a Serializable
     * LiveOrderData and PAY_SOURCE the channel name.
     */
    public static final String ORDER_ID = "ord_id";
    public static final String ORDER_TYPE = "ord_type";
    /**
     * Mirrors the balance checkbox. List clicks reset it to false, and the YUNST branch reads it
     * to choose useBalance and the captcha path.
     */
    private boolean balanceIsCheck;
    private String useBalance;
    public static String ORDER_PRO = "order_pro";
    public static String ORDER_COUNT = "order_count";
    public static String PAY_SOURCE = "pay_source";

    /**
     * Single-choice list of online pay methods. The selection lives in each entry's isCheck flag,
     * and a row click also writes the activity's payType and balance state.
     */
    public class PayTypesListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private Context context;
        private List<LiveCreateOrderEntity.LiveOrderData.PayTypesList> payTypeList;
        private String type;

        public PayTypesListAdapter(Context context, String type, List<LiveCreateOrderEntity.LiveOrderData.PayTypesList> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            mInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // A null list renders zero rows.
            return payTypeList == null ? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the entry.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View mConvertView, ViewGroup mParent) {
            ViewHolder holder;
            // Inflates and caches child views only for new rows; recycled rows reuse the holder
            // from the tag.
            if (mConvertView == null) {
                mConvertView = mInflater.inflate(R.layout.item_pay_type_select_layout, mParent, false);
                holder = new ViewHolder();
                holder.payTypeImg = (ImageView) mConvertView.findViewById(R.id.pay_type_img_icon);
                holder.rlPayTypeClick = (RelativeLayout) mConvertView.findViewById(R.id.rl_pay_type_item_click);
                holder.tvPayType = (TextView) mConvertView.findViewById(R.id.tv_pay_type);
                holder.cbPayTypeChosen = (CheckBox) mConvertView.findViewById(R.id.cb_pay_type_chosen);
                mConvertView.setTag(holder);
            } else {
                holder = (ViewHolder) mConvertView.getTag();
            }
            // The icon is chosen by the entry key. Any key other than WEIXIN, ALIPAY or HDFK gets
            // the generic card icon.
            switch (payTypeList.get(position).key) {
                case "WEIXIN":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));//微信支付
                    break;
                case "ALIPAY":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));//支付宝
                    break;
                case "HDFK":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));//货到付款
                    break;
                default:
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));//其他支付方式
                    break;
            }

            holder.tvPayType.setText(payTypeList.get(position).value);
            // The listener is set again on every bind so the captured position matches the row now
            // shown.
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < payTypeList.size(); i++) {
                        payTypeList.get(i).isCheck = false;
                    }
                    payTypeList.get(position).isCheck = true;
                    balanceIsCheck = false;
                    // Unchecking a checked box fires its listener, which sets payType to "". The
                    // assignment on the next line must therefore come after this call, or the
                    // chosen key would be wiped.
                    accountAmountChoose.setChecked(false);
                    payType = payTypeList.get(position).key;
                    PayTypesListAdapter.this.notifyDataSetChanged();
                }
            });
            // The checkbox only reflects the model flag; selection happens through the row's click
            // area.
            holder.cbPayTypeChosen.setChecked(payTypeList.get(position).isCheck);


            return mConvertView;
        }


        /**
         * Caches the row's child views so getView avoids repeated findViewById calls.
         */
        private class ViewHolder {
            RelativeLayout rlPayTypeClick;
            ImageView payTypeImg;
            TextView tvPayType;
            CheckBox cbPayTypeChosen;


        }
    }
}
