/*
 * Runs the payment screen for one order. It loads the allowed pay types and the account balance
 * from the server, lets the user pick a type (optionally combined with balance), and starts
 * payment through the channel named by the server's paySource. requestPayType fills payTypeList,
 * the adapter and a countdown. The adapter's row clicks and the balance checkbox both write the
 * shared payType string, which onClick checks and requestPayAction sends. Results come back
 * through Ping++'s onActivityResult, EventBus events, SMS-captcha calls followed by polling in
 * requestPayStatus, or the isNeedCheckResult flag that onResume turns into a jump to
 * OrderSubSuccessActivity.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import android.app.Activity;
import android.content.BroadcastReceiver;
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
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.PayAccountOpenPhoneBindActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.fast_pay.FastPayOpenActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.CommonUtils;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.OrderPayInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayStatusEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayTypeListEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianForGroundCapcthaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianYunstMemberInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.pop.TongLianBankCardChoosePopwindowPayType;
import com.veltanex.leyou_shop.feas.qmf.QmfPayUtil;
import com.veltanex.leyou_shop.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.SystemUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.AlipayMiniPrgrmPayResult;
import com.veltanex.leyou_shop.feas.wallet.view.FastPayVarifyCodePopwindowTongLian;
import com.pingplusplus.android.Pingpp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener for the confirm button, the balance row, the service phone and
 * the "more types" link registered in initView; the balance checkbox and list rows get separate
 * listeners.
 */
public class PayTypeSelectActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent extra key for the order id. requestPayAction and requestPayStatus read the same
     * "ord_id" key as a literal, so changing this constant alone would make them read a different
     * extra than initView.
     */
    public static final String ORDER_ID = "ord_id";
    public static final String ORDER_TYPE = "order_type";
    /**
     * Serves two roles: it is the EventBus string that closes this screen in onEvent, and it is
     * the extra key under which the remaining countdown milliseconds are handed to
     * PlatQrPayActivity.
     */
    public static final String PAY_FINISH = "pay_finish";
    /**
     * EventBus string that makes onEvent call requestPayType again, which rebuilds the adapter and
     * restarts the countdown.
     */
    public static final String PAY_TYPE_REFRESH = "pay_refresh";
    /**
     * Boolean extra sent to the server as "mergePay"; when the caller does not set it, both
     * requestPayType and requestPayAction send "true".
     */
    public static final String MERGE_PAY_KEY = "PayTypeSelectActivity_MERGE_PAY";
    /**
     * 支付
     */
    private String payType;
    /**
     * 订单id
     */
    private String orderId;

    /**
     * Stays as laid out until the first countdown tick makes it visible; its text is rebuilt every
     * second from millisUntilFinished.
     */
    private TextView tvTimeCountdown;//倒计时
    private ListViewNoScroll lvPayTypesOnline;
    private TextView btPayTypeSure;//确定
    //余额
    private RelativeLayout rlAccountAmount;
    /**
     * The balance checkbox. Its change listener is installed either by initBalanceData (Ping++) or
     * by initYunstBalanceData (YUNST), and both keep balanceIsCheck in step with it.
     */
    private CheckBox accountAmountChoose;
    private TextView tvPaySeverPhone;
    private TextView tvPayAmount;
    private TextView tvBalance;
    private TextView tvBalanceDes;
    private TextView tvMoreType;

    /**
     * Recreated on each successful requestPayType; it holds the same list object as payTypeList
     * rather than a copy.
     */
    public PayTypesListAdapter adapterOnline;
    private final long minute = 30;//剩余分钟
    private final long second = 0;//剩余秒
    /**
     * Null until the first successful list load, so onClick shows the "数据错误" crouton for a null or
     * unknown value, while an empty string goes straight to requestPayAction.
     */
    private String mPaySource;//支付通道：PINGPAY、CHINAUNIONPAY、YUNST
    /**
     * Read only to pass on to the bank-card chooser popup in showBankCardChangePop.
     */
    private String mPayMemberType;
    /**
     * Mirrors the balance checkbox; onClick turns it into useBalance "Y" or "N" before sending the
     * pay request.
     */
    private boolean balanceIsCheck = false;
    /**
     * Only the Ping++ path sets it. When true, onClick skips the "请选择支付方式" check and the adapter
     * refuses row clicks with "请使用零钱支付".
     */
    private boolean balancePay = false;///等于true表示使用余额支付,false表示非余额支付

    /**
     * Last successful list response. requestPayAction reads data.balance from it and
     * showCaptchaPopFastPay reads balance or total, so both need requestPayType to have succeeded
     * first.
     */
    private OrderPayTypeListEntity mOrderPayTypeListEntity;
    // 余额支付
    private String useBalance; //使用余额标记Y，N
    //是否需要检查支付结果
    private boolean isNeedCheckResult = false;
    /**
     * Last pay-info response from requestPayAction; onResume, onActivityResult and
     * requestPayStatus read its orderId and orderType.
     */
    private OrderPayInfoEntity payResult;
    /**
     * Poll counter for requestPayStatus. It is only ever incremented, so the cap of ten retries
     * covers every poll made during this activity's life.
     */
    private int mCount = 0;

    private TongLianBankCardChoosePopwindowPayType popWindowBankcardChoose;
    /**
     * Card used for CARDPAY; its agreementNo goes into the pay request. It starts as the first
     * card of the YUNST list and is replaced when the user confirms another card in the popup.
     */
    private OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean mFastPayCardBean;
    /**
     * Card list from the YUNST response; showBankCardChangePop flags the current card on its
     * entries before showing the chooser.
     */
    private List<OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean> bankCardList;
    /**
     * Set only in initYunstBalanceData: true when balance is not below total, e.g. balance 100 and
     * total 100 gives true, balance 50 and total 80 gives false.
     */
    private boolean isBalanceEnough = false;
    /**
     * Read by every adapter row to show the tip beside the "支付宝支付" entry; it turns true once the
     * balance is positive but below the total.
     */
    private boolean isShowCombineTip = false;

    private FastPayVarifyCodePopwindowTongLian fastPayPop;

    /**
     * Latest millisUntilFinished seen by the countdown, forwarded to the QR payment screen so its
     * timer continues from here.
     */
    private long remainingTime;
    /**
     * Cancelled before a new one is made and in onDestroy, so an older timer cannot call finish
     * after a reload or after the screen is gone.
     */
    CountDownTimer countDownTimer;

    /**
     * Same object the adapter renders, so inserting the CARDPAY row here and calling
     * notifyDataSetChanged changes the visible rows.
     */
    List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList;
    /**
     * Created when the activity object is built, so it posts to that thread's looper, which for an
     * activity is the main thread.
     */
    Handler handler = new Handler();
    /**
     * Posted again by requestPayStatus every 2 seconds while the status is "2"; it is removed on a
     * final status and in onDestroy.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //每隔2秒重复执行的方法
            requestPayStatus();
        }
    };
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request starts so PAY_FINISH, PAY_TYPE_REFRESH and Alipay
        // mini-program results can reach this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay_type_select);
        setActionBarTitle("订单支付");
        setActionBarRightText("取消支付");
        // With the back arrow hidden, the screen is left through the "取消支付" action-bar text, the
        // back-key dialog, a finished payment or the countdown ending.
        hideBackActionBar();
        initView();
    }

    private void initView() {
        tvTimeCountdown = (TextView) findViewById(R.id.finish_time);
        lvPayTypesOnline = (ListViewNoScroll) findViewById(R.id.nlv_pay_types_online);
        btPayTypeSure = (TextView) findViewById(R.id.bt_pay_type_sure);
        rlAccountAmount = (RelativeLayout) findViewById(R.id.rl_account_amount);
        accountAmountChoose = (CheckBox) findViewById(R.id.balance_type);
        tvPaySeverPhone = (TextView) findViewById(R.id.bt_pay_phone);
        tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        tvBalance = (TextView) findViewById(R.id.tv_account_amount);
        tvBalanceDes = (TextView) findViewById(R.id.tv_describe);
        tvMoreType = findViewById(R.id.tv_more_type);

        btPayTypeSure.setOnClickListener(this);
        rlAccountAmount.setOnClickListener(this);
        tvPaySeverPhone.setOnClickListener(this);
        tvMoreType.setOnClickListener(this);

        // orderId has to be read before requestPayType, which sends it as the "orderId" parameter.
        orderId = getIntent().getStringExtra(ORDER_ID);
        requestPayType();
    }

    /**
     * actionbar右侧按钮点击监听
     */
    @Override
    protected void actionBarGoPressed() {
        // The superclass handler runs first; only the dialog's rightClickListener closes the
        // screen, the left one leaves it open.
        super.actionBarGoPressed();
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

    private void requestPayType() {
        // One callback object serves both endpoints chosen below, so the response is handled
        // identically for direct and "from" orders.
        MyCleanRetrfitCallback<OrderPayTypeListEntity> callback = new MyCleanRetrfitCallback<OrderPayTypeListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayTypeListEntity mData) {
                setProgressShown(false);
                // Code 0 carries the list; 4000 and 1814000 are handled by the branches below, and
                // any other code just shows the server message.
                if (mData.code == 0) {
                    mPaySource = mData.data.paySource;
                    payTypeList = mData.data.payTypeList;
                    mPayMemberType = mData.data.payMemberType;

                    // An empty or missing list returns before the adapter, balance row and
                    // countdown are set up, so mOrderPayTypeListEntity keeps its previous value.
                    if (payTypeList == null || payTypeList.size() == 0) return;

                    // The "more types" link is hidden by default and shown only when the list
                    // contains an HDFK or WEIXIN entry; tapping it hides it again.
                    tvMoreType.setVisibility(View.GONE);

                    for (int i = 0; i < payTypeList.size(); i++) {
                        if(TextUtils.equals(payTypeList.get(i).key,"HDFK") || TextUtils.equals(payTypeList.get(i).key, "WEIXIN")){
                            tvMoreType.setVisibility(View.VISIBLE);
                            break;
                        }
                    }


                    mOrderPayTypeListEntity = mData;
                    adapterOnline = new PayTypesListAdapter(mContext, "online", payTypeList);
                    lvPayTypesOnline.setAdapter(adapterOnline);
                    // Only the CHANGEBANK row reaches this listener; every other row is handled
                    // inside the adapter's own click code.
                    adapterOnline.setOnActionListener(new OnClickActionListener() {
                        @Override
                        public void onAction(String payType) {
                            if(TextUtils.equals(payType, "CHANGEBANK")){
                                showBankCardChangePop();
                            }
                        }
                    });

                    // The balance row is hidden for CHINAUNIONPAY and unknown channels, shown for
                    // Ping++, and for YUNST shown unless memberSource is "0".
                    if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                        //银联聚合支付，不显示余额
                        rlAccountAmount.setVisibility(View.GONE);
                    } else if (TextUtils.equals(mPaySource, "PINGPAY")) {
                        //ping++支付
                        rlAccountAmount.setVisibility(View.VISIBLE);
                        initBalanceData(mData);
                    } else if (TextUtils.equals(mPaySource, "YUNST")) {
                        //YUNST支付通道
                        if(TextUtils.equals("0", mData.data.memberSource)){
                            rlAccountAmount.setVisibility(View.GONE);
                        }else{
                            rlAccountAmount.setVisibility(View.VISIBLE);
                        }

                        // Runs even when memberSource is "0" hides the row, so isBalanceEnough and
                        // the combine-tip flag are still computed.
                        initYunstBalanceData(mData);

                        bankCardList = mData.data.bankCardList;
                        // The first card becomes a CARDPAY row inserted at position 0, unchecked,
                        // labelled with the bank name followed by the card tail in parentheses.
                        if (mData.data.bankCardList != null && mData.data.bankCardList.size()  > 0) {
                            payTypeList.add(0, new OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType("CARDPAY", mData.data.bankCardList.get(0).bankName + "(" + StringUtil.getCardTailNum(mData.data.bankCardList.get(0).bankCardNo) +")", false));
                            mFastPayCardBean = mData.data.bankCardList.get(0);
                            adapterOnline.notifyDataSetChanged();

                        }
                    } else {
                        rlAccountAmount.setVisibility(View.GONE);
                    }

                    // A refresh through PAY_TYPE_REFRESH comes back here, so the running timer is
                    // stopped before a new one replaces it.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // remainingTime is parsed as milliseconds; Long.parseLong throws on a null or
                    // non-numeric string. The timer ticks every 1000 ms.
                    countDownTimer = new CountDownTimer(Long.parseLong(mOrderPayTypeListEntity.data.remainingTime), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvTimeCountdown.setVisibility(View.VISIBLE);
                            tvTimeCountdown.setEnabled(true);
                            remainingTime = millisUntilFinished;
                            //转换成天时分秒
                            long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                            //毫秒值减去天的毫秒值，就是除开天数剩下的毫秒值
                            long milliseconds = millisUntilFinished - days * (1000 * 60 * 60 * 24);
                            //时，1 小时毫秒值是3600000毫秒
                            long hours = milliseconds / (1000 * 60 * 60);
                            //分，1 分钟是60000毫秒，用分的毫秒值除以60000即可得到分
                            long intMinute = (milliseconds - hours * (1000 * 60 * 60)) / (60 * 1000);
                            //秒，1 秒是1000毫秒，用秒的毫秒值除以1000即可得到秒
                            long intSecond = (milliseconds - hours * (1000 * 60 * 60) - intMinute * (1000 * 60)) / 1000;
                            //显示拼接出的时间
                            String hourStr = "";
                            // Each part is padded to two digits, e.g. 5 seconds becomes "05".
                            if (hours < 10) {
                                hourStr = "0" + hours;
                            } else {
                                hourStr = hours + "";
                            }

                            String minuteStr = "";
                            if (intMinute < 10) {
                                minuteStr = "0" + intMinute;
                            } else {
                                minuteStr = intMinute + "";
                            }

                            String secondStr = "";
                            if (intSecond < 10) {
                                secondStr = "0" + intSecond;
                            } else {
                                secondStr = intSecond + "";
                            }

                            // Below one hour only minutes and seconds appear, e.g. 125,000 ms
                            // shows "剩余时间02:05".
                            if(hours > 0){
                                tvTimeCountdown.setText("剩余时间" + hourStr +":" + minuteStr +":"+ secondStr);
                            }else{
                                tvTimeCountdown.setText("剩余时间" + minuteStr + ":" + secondStr);
                            }

                        }

                        @Override
                        public void onFinish() {
                            // When the payment window runs out the screen closes without any
                            // further request.
                            finish();
                        }
                    }.start();

                    if (payTypeList != null && payTypeList.size() > 0) {
                    }


                } else if (mData.code == 4000) {
                    if (mData.data == null) {
                        UiUtils.showCrouton(getActivity(), "data错误");
                    } else if (TextUtils.isEmpty(mData.data.bizUserId)) {
                        UiUtils.showCrouton(getActivity(), "bizUserId错误");
                    } else {
                        Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL");
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", mData.data.bizUserId);
                        startActivity(intent);
                    }
                } else if (mData.code == 1814000) {
                    UiUtils.showCrouton(getActivity(), mData.message);
                    EventBus.getDefault().post("refresh_order_list");
                    finish();
                } else {
                    UiUtils.showCrouton(mContext, mData.message);
                }

            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        };
        setProgressShown(true);
        // An empty "from" extra selects ApiGetPayTypeList with mergePay; otherwise
        // ApiGetPayTypeListInsteadOrder is called with only the order id.
        String from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("mergePay", String.valueOf(getIntent().getBooleanExtra(MERGE_PAY_KEY, true)));
            RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayTypeList.class)
                    .getCall(params)
                    .enqueue(callback);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayTypeListInsteadOrder.class)
                    .getCall(params)
                    .enqueue(callback);
        }
    }

    /**
     * 余额组合支付金额显示控制。
     * @param mData
     */
    private void initYunstBalanceData(OrderPayTypeListEntity mData) {
        // Sets the entity again so the balance and total reads below and in later clicks use this
        // response.
        mOrderPayTypeListEntity = mData;
        tvBalanceDes.setText("可用账户金额：");
        tvBalance.setText("¥" + mData.data.balance);
        tvPayAmount.setText("支付金额：¥" + mData.data.total);

        // balance must be a numeric string, since Double.parseDouble throws otherwise. A zero
        // balance disables the checkbox but does not change its checked state.
        if(Double.parseDouble(mData.data.balance) == 0){
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setClickable(false);
        }else{
            accountAmountChoose.setEnabled(true);
            accountAmountChoose.setClickable(true);
        }

        // Example: balance "50" and total "80" leave isBalanceEnough false and, since 50 is
        // positive, turn on the combine tip.
        if(Double.parseDouble(mOrderPayTypeListEntity.data.balance) < Double.parseDouble(mOrderPayTypeListEntity.data.total)){
            isBalanceEnough = false;
        }else{
            isBalanceEnough = true;
        }

        if(!isBalanceEnough && Double.parseDouble(mOrderPayTypeListEntity.data.balance) > 0){
            isShowCombineTip = true;
        }

        // Replaces any listener set earlier, and fires only on real state changes, including those
        // made by setChecked from the adapter.
        accountAmountChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                balanceIsCheck = isChecked;
                if(isChecked){
                    // For QR types or an enough balance, checking the box switches to balance-only
                    // "YEZF" and clears every row's check so no other type stays marked.
                    if(TextUtils.equals(payType, "WXQR") || TextUtils.equals(payType, "ALQR") || isBalanceEnough){
                        //扫码支付或余额充足， 直接按照余额支付
                        payType = "YEZF";
                        //清空其他支付方式选中状态
                        for (int i = 0; i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                        }
                        adapterOnline.notifyDataSetChanged();
                    }else{
                        // Otherwise a chosen WEIXIN or ALIPAY becomes its combined form; any other
                        // payType, or none, is left as it was.
                        if (TextUtils.equals(payType, "WEIXIN")) {
                            payType = "GROUP_PAY_WEIXIN";
                        } else if (TextUtils.equals(payType, "ALIPAY")) {
                            payType = "GROUP_PAY_ALIPAY";
                        }
                    }
                }else{
                    // Unchecking clears payType even if a row stays checked; the adapter's click
                    // handler sets payType again after its own setChecked(false) for this reason.
                    payType = "";
                }
            }
        });
    }

    private void goToAliAppH5() {
        if(SystemUtil.isAliPayInstalled(getActivity())){
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");

                String testQR = "http://test.allinpay.com/op/gateway?charset=utf-8&method=allinpay.yunst.orderService.payBySMS&appAuthToken=&appId=APP_ID_PLACEHOLDER&bizContent=%7B%22bizOrderNo%22%3A%22ds20230705150832251928026%22%2C%22bizUserId%22%3A%22BIZ_USER_ID_PLACEHOLDER%22%2C%22consumerIp%22%3A%22https%3A%2F%2Fdev.example%22%2C%22verificationCode%22%3A%2211111%22%7D&format=JSON&sign=SIGN_PLACEHOLDER&notifyUrl=&signType=SHA256WithRSA&version=1.0&timestamp=2023-07-05+15%3A10%3A42";
                String URL = URLEncoder.encode(testQR, "UTF-8");

                Uri content_url = Uri.parse("alipays://platformapi/startapp?saId=10000007&" +
                        "qrcode=" + URL);
                Log.i("intentAli", "content_url==> " + content_url.toString());
                intent.setData(content_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                UiUtils.showCrouton(getActivity(),"跳转异常，您似乎未安装支付宝App~");
                e.printStackTrace();
            }
        }else{
            UiUtils.showCrouton(getActivity(), "请安装支付宝");
        }
    }

    private void initBalanceData(OrderPayTypeListEntity mData) {
        // With a "from" extra the balance cannot be used: balancePay is false, the row is hidden
        // and the checkbox is disabled and unchecked.
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            tvBalance.setText("¥" + mData.data.balance);
            // Strictly less than: total 100 and balance 100 give balancePay false, so a pay type
            // is still required.
            balancePay = Double.parseDouble(mData.data.total) < Double.parseDouble(mData.data.balance);
        } else {
            balancePay = false;
            rlAccountAmount.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            //余额大于0时默认选中
            if (!TextUtils.isEmpty(mData.data.balance) && Double.parseDouble(mData.data.balance) > 0) {
                accountAmountChoose.setChecked(true);
                accountAmountChoose.setEnabled(true);
                balanceIsCheck = true;
            }else{
                accountAmountChoose.setEnabled(false);
                accountAmountChoose.setChecked(false);
                balanceIsCheck = false;
            }

            // Registered after the default setChecked above, so that initial change does not run
            // it; afterwards each toggle recomputes balancePay with the same strict comparison.
            accountAmountChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    balanceIsCheck = isChecked;
                    balancePay = isChecked && Double.parseDouble(mData.data.total) < Double.parseDouble(mData.data.balance);
                }
            });

        } else {
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setChecked(false);
            balanceIsCheck = false;
        }
        
        // The amount is computed once, here. Toggling the box later only updates balanceIsCheck
        // and never this label. Example: total 120 and balance 100 show "20.00"; total 80 and
        // balance 100 show "0.00".
        if (balanceIsCheck) {
            if (Double.parseDouble(mData.data.total) < Double.parseDouble(mData.data.balance)) {
                tvPayAmount.setText("支付金额：¥" + "0.00");
            } else {
                double v = Double.parseDouble(mData.data.total) - Double.parseDouble(mData.data.balance);
                tvPayAmount.setText("支付金额：¥" + String.format(Locale.US, "%.2f", v));
            }
        } else {
            tvPayAmount.setText("支付金额：¥" + mData.data.total);
        }
    }

    /**
     * Needs bankCardList and mFastPayCardBean, which are set only by the YUNST branch of
     * requestPayType when at least one card is returned.
     */
    private void showBankCardChangePop() {
        // Exactly the entries whose bankCardNo matches the current card get isChosen true, so the
        // popup opens with the card in use marked.
        for (int i = 0; i < bankCardList.size(); i++) {
            if(TextUtils.equals(mFastPayCardBean.bankCardNo,  bankCardList.get(i).bankCardNo)){
                bankCardList.get(i).isChosen = true;
            }else{
                bankCardList.get(i).isChosen = false;
            }
        }
        popWindowBankcardChoose = new TongLianBankCardChoosePopwindowPayType(getActivity(), bankCardList, mPayMemberType, new TongLianBankCardChoosePopwindowPayType.OnConfirmListener() {
            @Override
            public void onConfirm(OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean bankCardBean) {
                // The CARDPAY row is rebuilt with the new card's label but keeps its isCheck
                // value, so a selected card row stays selected.
                for (int i = 0; i < payTypeList.size(); i++) {
                    if(TextUtils.equals(payTypeList.get(i).key, "CARDPAY")){
                        payTypeList.set(i, new OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType("CARDPAY", bankCardBean.bankName + "(" + StringUtil.getCardTailNum(bankCardBean.bankCardNo) +")", payTypeList.get(i).isCheck));
                        mFastPayCardBean = bankCardBean;
                    }
                }
                adapterOnline.notifyDataSetChanged();
            }
        }, new View.OnClickListener() {
            // The popup's second action closes it and checks member status, which can lead to the
            // fast-pay opening screen.
            @Override
            public void onClick(View v) {
                popWindowBankcardChoose.dismiss();
                requestYunstPayMemberStatus();
            }
        });
        popWindowBankcardChoose.showAtLocation((View) findViewById(R.id.rl_parent), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Sends an empty parameter map; the result decides between opening fast pay and prompting the
     * user to open an account.
     */
    private void requestYunstPayMemberStatus() {
        //查询是否是成功会员
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianYunstMemberInfo.class)
                .getCall(map).enqueue(new MyRetrfitCallbackToCode<TongLianYunstMemberInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianYunstMemberInfoRespEntity baseEntity) {
                setProgressShown(false);
                if (baseEntity.code == 0) {
                    //正常存管流程
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, baseEntity.data.bizUserId);

                    //快捷支付这里需要启动一个快捷支付开通界面
                    Intent intent = new Intent(getActivity(), FastPayOpenActivity.class);
                    startActivity(intent);
                } else if (baseEntity.code == 2000) {
                    //需要修改支付方式
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "请先完成开户或选择其他支付方式", "去开户", "修改支付方式", new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void rightClickListener() {
                            // Cleared so that coming back from the account-opening screen does not
                            // make onResume jump to the success page.
                            isNeedCheckResult = false;
                            //去开户
                            Intent intent = new Intent(getActivity(), ChooseAccOpenTypeActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    @Subscribe
    public void onEvent(String eventType) {
        // PAY_FINISH closes this screen; PAY_TYPE_REFRESH reloads the list, the adapter and the
        // countdown.
        if (TextUtils.equals(eventType, PAY_FINISH)) {
            finish();
        }else if(TextUtils.equals(eventType, PAY_TYPE_REFRESH)){
            requestPayType();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is raised by flows that leave the app to pay (mini programs, Alipay scheme,
        // China UnionPay), so returning here is treated as done and the success page is shown;
        // captcha, QR and failed launches lower it.
        if (isNeedCheckResult) {
            Intent intent = new Intent(this, OrderSubSuccessActivity.class);
            intent.putExtra("orderId", orderId);
            // orderType is taken from the last pay response when there is one, else sent as null.
            intent.putExtra("orderType", payResult != null ? payResult.data.orderType : null);
            startActivity(intent);
            finish();
        }
    }


    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult result) {

        // Codes "1003" and "1000" keep the user here with a message; any other code raises
        // isNeedCheckResult so the next onResume opens the success page.
        if (TextUtils.equals("1003", result.errCode)) {
            //用户未安装支付宝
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
        int id = v.getId();
        // Validation depends on the channel, and each path ends in requestPayAction except China
        // UnionPay WEIXIN, which launches the mini program itself.
        if (id == R.id.bt_pay_type_sure) {
            if (TextUtils.equals(mPaySource, "PINGPAY")) {
                // useBalance is set before the request because requestPayAction copies it into the
                // parameters.
                if (balanceIsCheck) {//是否使用余额支付
                    useBalance = "Y";
                } else {
                    useBalance = "N";
                }
                // The empty branch lets the request go out with an empty payType when the balance
                // alone covers the total.
                if (balancePay) {//余额足够支付时，不需要选择支付方式
                } else {
                    if (TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    }
                }
                requestPayAction();
            } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                //聚合支付通道


                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }


                // WEIXIN opens the mini program directly with the order id and BizUtil parameters
                // in its path, without calling requestPayAction.
                if (TextUtils.equals("WEIXIN", payType)) {
                    // 微信

                    WXLaunchMiniUtil launchMiniUtil = new WXLaunchMiniUtil(((Activity) mContext));
                    launchMiniUtil.appId = "WX_APP_ID_PLACEHOLDER";
                    launchMiniUtil.userName = "WX_MINI_PROGRAM_ID_PLACEHOLDER_1";
                    launchMiniUtil.path = "pages/colaPay/pay/pay?paySource=CHINAUNIONPAY&orderId="+ orderId + "&" + BizUtil.generateParams(this);
                    // Per the comments here, a debug build targets the trial mini-program type "2"
                    // and a release build the official type "0".
                    if(UiUtils.isApkInDebug(this)) {
                        //小程序版本-体验版
                        launchMiniUtil.miniprogramType = "2";
                    }else{
                        //小程序版本-正式版
                        launchMiniUtil.miniprogramType = "0";
                    }

                    launchMiniUtil.sendReq();

                    // The order id and an order type ("YORDER" for "from" orders, otherwise "购物")
                    // are cached in preferences before leaving the app.
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                    String from = getIntent().getStringExtra("from");
                    if(!TextUtils.isEmpty(from)){
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "YORDER");
                    }else{
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "购物");
                    }
                    // Raised after launching so that returning to this screen moves on to the
                    // success page in onResume.
                    isNeedCheckResult = true;

                } else if (TextUtils.equals("ALIPAY", payType)) {

                // ALIPAY and HDFK go to the server first; the response decides whether to open
                // Alipay or show success.
                requestPayAction();

                } else if (TextUtils.equals("HDFK", payType)) {
                    //货到付款

                    requestPayAction();


                }
            }
            else if (TextUtils.equals(mPaySource, "YUNST")) {
                //YUNST支付通道

                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);

                if (balanceIsCheck) {//是否使用余额支付
                    useBalance = "Y";
                } else {
                    useBalance = "N";
                }

                // Checks run in order: no balance and no type, then balance short without a
                // combined type, then combined WeChat.
                if (!balanceIsCheck && TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }

                // Example: balance 50, total 80, box checked before any row; payType stays unset,
                // passes the first check and stops here with "余额不足，请组合支付".
                if (balanceIsCheck && !isBalanceEnough && !TextUtils.equals(payType, "GROUP_PAY_WEIXIN") && !TextUtils.equals(payType, "GROUP_PAY_ALIPAY")) {
                    UiUtils.showCrouton(getActivity(), "余额不足，请组合支付");
                    return;
                }

                // Combined WeChat is always refused here, so only GROUP_PAY_ALIPAY reaches the
                // server as a combined payment.
                if(TextUtils.equals(payType, "GROUP_PAY_WEIXIN")){
                    UiUtils.showCrouton(getActivity(), "微信暂不支持组合支付");
                    return;
                }

                requestPayAction();

            }else if(TextUtils.equals(mPaySource, "")){
                requestPayAction();
            }else{
                UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
            }
        } else if (id == R.id.bt_pay_phone) {
            //付款遇到问题拨打电话
            UiUtils.call1(mContext, "4000000000");
        }else if(id == R.id.tv_more_type){
            tvMoreType.setVisibility(View.GONE);
            adapterOnline.setHdfkShowIfExist(true);
        }
    }

    /**
     * Builds the pay request from the shared state (payType, useBalance, mFastPayCardBean,
     * mOrderPayTypeListEntity) and then launches the step the response asks for.
     */
    private void requestPayAction() {
        Map<String, String> params = new HashMap<>();
        MyCleanRetrfitCallback<OrderPayInfoEntity> callback = new MyCleanRetrfitCallback<OrderPayInfoEntity>(getActivity()) {

            @Override
            public void onApiSuccess(OrderPayInfoEntity mData) {
                setProgressShown(false);
                if (mData.code == 0) {
                    // Ping++: HDFK shows the success page at once; other types hand the
                    // pingPayInfo JSON to Pingpp.createPayment, whose outcome arrives in
                    // onActivityResult.
                    if (TextUtils.equals(mPaySource, "PINGPAY")) {
                        payResult = mData;
                        //调用 Ping++ 支付控件
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent2 = new Intent(PayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                            intent2.putExtra("next_msg", "");
                            intent2.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent2);
                            finish();
                        } else {
                            //调用Ping++开始支付
                            Pingpp.createPayment(PayTypeSelectActivity.this, new Gson().toJson(payResult.data.pingPayInfo));
                        }
                    } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                        // The flag is raised before the Alipay mini program opens, so returning
                        // shows success unless an AlipayMiniPrgrmPayResult event lowers it first.
                        isNeedCheckResult = true;
                        payResult = mData;
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent2 = new Intent(PayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                            intent2.putExtra("next_msg", "");
                            intent2.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent2);
                            finish();
                        } else {
                            QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(mData.data.chinaUnionPayInfo));
                            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                            // The cached order type here is always "购物", unlike the WEIXIN path in
                            // onClick, which uses "YORDER" for "from" orders.
                            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "购物");
                        }
                    } else if(TextUtils.equals(mPaySource, "YUNST")) {
                        payResult = mData;
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent2 = new Intent(PayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                            intent2.putExtra("next_msg", "");
                            intent2.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent2);
                            finish();
                            return;
                        }else{
                            isNeedCheckResult = true;

                            // Balance-only payment confirms with an SMS captcha for the full total
                            // instead of leaving the app.
                            if (balanceIsCheck && isBalanceEnough) {
                                payResult = mData;
                                showCaptchaPopFastPay(mData.data.yunstPayInfo, false);
                            } else {
                                if (TextUtils.equals("WEIXIN", payType)) {//微信小程序支付

                                    // miniPayInfo is parsed into a Map and joined by
                                    // CommonUtils.createLinkString into the query appended to the
                                    // mini-program page path.
                                    String strCombine = CommonUtils.createLinkString(new Gson().fromJson(mData.data.miniPayInfo, Map.class));
                                    Log.i("tonglian", "wxPath=   " + strCombine);
                                    WXLaunchMiniUtil launchMiniUtil = new WXLaunchMiniUtil(((Activity) mContext));
                                    launchMiniUtil.appId = "WX_APP_ID_PLACEHOLDER";
                                    launchMiniUtil.userName = "WX_MINI_PROGRAM_ID_PLACEHOLDER_2";
                                    launchMiniUtil.path = "pages/orderDetail/orderDetail?" + strCombine;
                                    launchMiniUtil.miniprogramType = "0";//小程序版本-正式版
                                    launchMiniUtil.sendReq();
                                    isNeedCheckResult = true;
                                } else if (TextUtils.equals("ALIPAY", payType)) {
                                    try {
                                        //支付宝小程序支付
                                        Map map = new Gson().fromJson(mData.data.miniPayInfo, Map.class);
                                        String strCombine = new Gson().toJson(map);
                                        Log.i("tonglian", "ali_strCombine=   " + strCombine);
                                        String query = "payinfo=" + URLEncoder.encode(strCombine, "UTF-8");
                                        query =URLEncoder.encode(query, "UTF-8");

                                        Log.i("tonglian", "aliquery=   " + query);
                                        Uri content_url = Uri.parse("alipays://platformapi/startapp?appId=ALIPAY_APP_ID_PLACEHOLDER&page=pages/orderDetail/orderDetail&thirdPartSchema="+URLEncoder.encode("colaAlipayTongLian://","UTF-8")+"&query="+query);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                                        startActivity(intent);
                                        isNeedCheckResult = true;
                                    } catch (UnsupportedEncodingException e) {
                                        isNeedCheckResult = false;
                                        UiUtils.showCrouton(getActivity(), "跳转异常，您似乎未安装支付宝App~");
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        isNeedCheckResult = false;
                                        UiUtils.showCrouton(getActivity(), "跳转异常，您似乎未安装支付宝App~");
                                        e.printStackTrace();
                                    }

                                } else if (TextUtils.equals(payType, "WXQR") || TextUtils.equals(payType, "ALQR")) {
                                    // QR payments lower the flag because PlatQrPayActivity takes
                                    // over; a missing yunstPayInfo or empty qrLink stops with a
                                    // crouton.
                                    isNeedCheckResult = false;
                                    payResult = mData;
                                    if (mData.data.yunstPayInfo == null || TextUtils.isEmpty(mData.data.yunstPayInfo.qrLink)) {
                                        UiUtils.showCrouton(getActivity(), "yunstPayInfo数据错误");
                                    } else {
                                        Intent intent;
                                        intent = new Intent(getActivity(), PlatQrPayActivity.class);
                                        intent.putExtra("type", "YUNST");
                                        if(TextUtils.equals(payType, "WXQR")){
                                            intent.putExtra("qr_code", mData.data.yunstPayInfo.qrLink);
                                        }else{
                                            intent.putExtra("qr_code", mData.data.yunstPayInfo.qrLink);
                                        }
                                        intent.putExtra("QR_LINK_ID", mData.data.yunstPayInfo.qrLinkId);
                                        intent.putExtra("PlatQrPayActivity_IS_FROM_SHOPCART", getIntent().getStringExtra("PlatQrPayActivity_IS_FROM_SHOPCART"));
                                        intent.putExtra("ord_id", orderId);
                                        // The remaining countdown milliseconds travel as a string
                                        // under the PAY_FINISH key.
                                        intent.putExtra(PAY_FINISH, String.valueOf(remainingTime));
                                        startActivity(intent);
                                    }
                                } else if(TextUtils.equals(payType, "CARDPAY")){
                                    payResult = mData;
                                    if(mData.data != null) {
                                        // Card payment confirms with an SMS captcha for the full
                                        // total; it is skipped when the response has no data.
                                        showCaptchaPopFastPay(mData.data.yunstPayInfo, false);
                                    }
                                }else if(TextUtils.equals(payType, "GROUP_PAY_WEIXIN")){
                                    // Combined payments show the captcha for the balance part and
                                    // finish through requestSmCombinePay.
                                    showCaptchaPopFastPay(mData.data.yunstPayInfo, true);

                                }else if (TextUtils.equals(payType, "GROUP_PAY_ALIPAY")){
                                    showCaptchaPopFastPay(mData.data.yunstPayInfo, true);
                                }
                            }
                        }

                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent2 = new Intent(PayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                            intent2.putExtra("next_msg", "");
                            intent2.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent2);
                            finish();
                        }
                    } else {
                        UiUtils.showCrouton(getActivity(), "支付方式错误");
                    }
                } else if (mData.code == 1814000) {
                    UiUtils.showCrouton(getActivity(), mData.message);
                    EventBus.getDefault().post("refresh_order_list");
                    finish();
                }else {
                    UiUtils.showCrouton(mContext, mData.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        };
        setProgressShown(true);
        // Reads the intent's "ord_id" extra again rather than the orderId field; both come from
        // the same key.
        params.put("orderId", getIntent().getStringExtra("ord_id"));
        params.put("payType", payType);
        params.put("paySource", mPaySource);

        params.put("useBalance", useBalance);

        if(TextUtils.equals(payType, "CARDPAY")){
            // CARDPAY needs mFastPayCardBean, which exists only after a YUNST list with at least
            // one card.
            params.put("agreementNo", mFastPayCardBean.agreementNo);
        }

        params.put("mergePay", String.valueOf(getIntent().getBooleanExtra(MERGE_PAY_KEY, true)));
        // Sends the balance from the last list response, so that response must have been stored.
        params.put("payBalance", mOrderPayTypeListEntity.data.balance);
        String from = getIntent().getStringExtra("from");
        // The endpoint is chosen by the "from" extra, matching the choice made in requestPayType.
        if (TextUtils.isEmpty(from)) {
            RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayInfo.class)
                    .getCall(params)
                    .enqueue(callback);
        } else {
            RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayInfoInsteadOrder.class)
                    .getCall(params)
                    .enqueue(callback);
        }
    }

    /**
     * 弹出快捷支付验证码输入框
     */
    private void showCaptchaPopFastPay(OrderPayInfoEntity.OrderPayInfoBean.YunstPayInfoBean yunstPayInfo, boolean isCombinePay) {
        // Lowered because this flow finishes through the captcha request and status polling, not
        // through onResume.
        isNeedCheckResult = false;
        Activity mAct = (Activity) mContext;
        // The popup receives the tail of yunstPayInfo.memberPhone through
        // StringUtil.getCardTailNum.
        String cardNoTail = StringUtil.getCardTailNum(yunstPayInfo.memberPhone);
        // Example: balance 30 and total 80 show 30 for a combined payment and 80 otherwise.
        String money = isCombinePay ? mOrderPayTypeListEntity.data.balance : mOrderPayTypeListEntity.data.total;
        FastPayVarifyCodePopwindowTongLian.InputCompleteListenr listenr = new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String captcha) {
                if (UiUtils.isApkInDebug(PayTypeSelectActivity.this) && TextUtils.equals(captcha, "111111")) {
                    captcha = "11111";
                }
                String mBizUserId = yunstPayInfo.bizUserId;
                String mBizOrderNo = yunstPayInfo.bizOrderNo;
                // The captcha goes to the combined endpoint or the card endpoint depending on how
                // the popup was opened.
                if(isCombinePay){
                    requestSmCombinePay(mBizUserId, mBizOrderNo, captcha);
                }else{
                    requestSmsCardPay(mBizUserId, mBizOrderNo, captcha);
                }
            }
        };
        fastPayPop = new FastPayVarifyCodePopwindowTongLian(mAct, cardNoTail, money, listenr);
        fastPayPop.showAtLocation((View) findViewById(R.id.rl_parent), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 快捷支付-组合支付
     */
    private void requestSmCombinePay(String mBizUserId, String mBizOrderNo, String captcha) {
        // Sends the captcha with the order number and bizUserId from the pay response.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", mBizUserId);
        map.put("bizOrderNo", mBizOrderNo);
        map.put("verificationCode", captcha);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianForGroundCapctha.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<TongLianForGroundCapcthaRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianForGroundCapcthaRespEntity baseEntity) {
                        setProgressShown(false);

                        // Only GROUP_PAY_ALIPAY continues: the returned data is URL-encoded as the
                        // qrcode parameter of an alipays link; for other types the call only hides
                        // the progress view.
                        if(!TextUtils.equals(payType, "GROUP_PAY_WEIXIN") && TextUtils.equals(payType, "GROUP_PAY_ALIPAY")){
                            //跳转支付宝小程序
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");

                                String URL = URLEncoder.encode(baseEntity.data, "UTF-8");

                                Uri content_url = Uri.parse("alipays://platformapi/startapp?saId=10000007&" +
                                        "qrcode=" + URL);
                                Log.i("intentAli", "content_url==> " + content_url.toString());
                                intent.setData(content_url);
                                startActivity(intent);
                            } catch (Exception e) {
                                UiUtils.showCrouton(getActivity(), "跳转支付宝失败，请去订单列表确认支付状态");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * 快捷支付-验证码确认支付
     *
     * @param mBizUserId
     * @param mBizOrderNo
     */
    private void requestSmsCardPay(String mBizUserId, String mBizOrderNo, String captcha) {
        // Sends the captcha for a card or balance payment; the returned payStatus decides between
        // polling and showing the failure reason.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", mBizUserId);
        map.put("bizOrderNo", mBizOrderNo);
        map.put("verificationCode", captcha);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCashoutCapctha.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianCashoutCaptchaRespEntity baseEntity) {
                        setProgressShown(false);
                        //success、pending：查询支付结果；unpay、fail：提示失败原因
                        if (TextUtils.equals(baseEntity.data.payStatus, "success") ||
                                TextUtils.equals(baseEntity.data.payStatus, "pending")) {
                            requestPayStatus();

                        } else if (TextUtils.equals(baseEntity.data.payStatus, "unpay") ||
                                TextUtils.equals(baseEntity.data.payStatus, "fail")) {
                            UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示", baseEntity.data.payFailMessage, "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                                @Override
                                public void confirmClickListener() {
                                }
                            });
                        } else {
                            // Any other payStatus value only shows "支付状态错误", and nothing further
                            // happens.
                            UiUtils.showCrouton(getActivity(), "支付状态错误");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus unregistration matches the registration in onCreate; the timer and pending poll
        // are also stopped so neither runs after destroy.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(runnable);
        Log.i("PayTypeList", "PayTypeList 执行 onDes");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // 除了返回处理结果外，更严谨的支付确认是需要服务器端请求查询服务端订单状态去确认的
                if (TextUtils.equals(result, "success")) {
                    setProgressShown(true);
                    Intent intent = new Intent(PayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                    intent.putExtra("orderId", payResult.data.orderId);
                    intent.putExtra("orderType", payResult.data.orderType);
                    startActivity(intent);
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
                // error_msg and extra_msg are logged for every OK result, after the user message
                // has been chosen.
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);
            }
        }
    }


    /**
     * Polls the order status; sends orderType only when a pay response exists, and reads the order
     * id from the intent's "ord_id" extra.
     */
    private void requestPayStatus() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", getIntent().getStringExtra("ord_id"));
        if (payResult != null) {
            map.put("orderType", payResult.data.orderType);
        }
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayStatus.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayStatusEntity baseEntity) {
                        // "1" is success: polling stops, "FINISH" and "REFRESH" are posted for
                        // other subscribers, and the success page opens.
                        if (TextUtils.equals(baseEntity.data.STATUS, "1")) {
                            setProgressShown(false);
                            //移除callback
                            handler.removeCallbacks(runnable);
                            EventBus.getDefault().post("FINISH");
                            EventBus.getDefault().post("REFRESH");
                            Intent intent = new Intent(PayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(baseEntity.data.STATUS, "0")) {
                            setProgressShown(false);
                            //移除callback
                            handler.removeCallbacks(runnable);
                            UiUtils.showCrouton(mContext, "订单提交失败");
                        } else if (TextUtils.equals(baseEntity.data.STATUS, "2")) {
                            // "2" retries after 2 s while mCount is below 10: counts 0 to 9 each
                            // trigger a retry, so at most 11 queries run before giving up with a
                            // close.
                            if (mCount < 10) {
                                mCount++;
                                //每隔2秒重复执行runnable内部的方法
                                handler.postDelayed(runnable, 2000);
                            } else {
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                                finish();
                            }
                        } else {
                            // Any other STATUS value ends polling with a crouton, since nothing
                            // re-posts the runnable.
                            setProgressShown(false);
                            UiUtils.showCrouton(mContext, "服务器内部错误~");
                        }
                    }


                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errorMsg);
                    }

                    @Override
                    protected void onApiErrorCode(String errorMsg, int code) {
                        super.onApiErrorCode(errorMsg, code);
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errorMsg);
                    }
                });


    }


    /**
     * Does not call super, so the back key never closes the screen by itself; only the dialog's
     * rightClickListener does.
     */
    @Override
    public void onBackPressed() {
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

    private void goToWxAppH5() {
    }

    /**
     * Renders payTypeList rows with an icon and checkbox. A row click writes the outer activity's
     * payType and may change the balance checkbox, so list and balance choices stay consistent.
     */
    public class PayTypesListAdapter extends BaseAdapter {
        /**
         * Holds the same list instance as the activity field of the same name, and hides that
         * field inside this class.
         */
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList;
        private final Context context;
        private final LayoutInflater mInflater;
        private final String type;
        private OnClickActionListener listener;
        private boolean isShow = true;

        public PayTypesListAdapter(Context context, String type, List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            mInflater = LayoutInflater.from(context);
        }

        public void setOnActionListener(OnClickActionListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return payTypeList.size();
        }

        /**
         * Returns the position, not the entry, so callers wanting the pay type must index the list
         * themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled through the ViewHolder stored as the view's tag, so each bind must
            // reset every view it may change.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pay_type_select_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.payTypeImg = (ImageView) convertView.findViewById(R.id.pay_type_img_icon);
                viewHolder.rlPayTypeClick = (RelativeLayout) convertView.findViewById(R.id.rl_pay_type_item_click);
                viewHolder.tvPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
                viewHolder.cbPayTypeChosen = (CheckBox) convertView.findViewById(R.id.cb_pay_type_chosen);
                viewHolder.ivRightArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
                viewHolder.tvTips = (TextView) convertView.findViewById(R.id.tv_tips);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Visibilities are reset first because a recycled row may have been a CARDPAY or
            // CHANGEBANK row with hidden icon or checkbox.
            viewHolder.payTypeImg.setVisibility(View.VISIBLE);
            viewHolder.cbPayTypeChosen.setVisibility(View.VISIBLE);
            viewHolder.ivRightArrow.setVisibility(View.GONE);
            final OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType entity = payTypeList.get(position);
            // Switching on a String throws NullPointerException when key is null, so every entry
            // needs a key.
            switch (entity.key) {
                case "WEIXIN":
                case "WXQR":
                    viewHolder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));
                    break;
                case "ALIPAY":
                case "ALQR":
                    viewHolder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));
                    break;
                case "HDFK":
                    viewHolder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));
                    break;
                case "CARDPAY":
                    viewHolder.payTypeImg.setVisibility(View.GONE);
                    break;
                case "CHANGEBANK":
                    viewHolder.payTypeImg.setVisibility(View.GONE);
                    viewHolder.cbPayTypeChosen.setVisibility(View.GONE);
                    viewHolder.ivRightArrow.setVisibility(View.VISIBLE);
                    break;
                // Any key not listed, including YEZF, gets the bank-card icon.
                default:
                    viewHolder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));
                    break;
            }

            // INVISIBLE rather than GONE keeps each row's height the same whether or not the tip
            // shows.
            if(TextUtils.equals(entity.value, "支付宝支付") && isShowCombineTip){
                viewHolder.tvTips.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvTips.setVisibility(View.INVISIBLE);
            }

            viewHolder.tvPayType.setText(entity.value);
            viewHolder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the balance alone covers the Ping++ total, rows cannot be chosen.
                    if (balancePay) {
                        UiUtils.showCrouton(getActivity(), "请使用零钱支付");
                        return;
                    }
                    // Selection is exclusive: every entry is unchecked and only the tapped one
                    // marked, then the list is redrawn.
                    if (!TextUtils.equals(entity.key, "CHANGEBANK")) {
                        for (int i = 0; i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                        }
                        entity.isCheck = true;

                        notifyDataSetChanged();
                        payType = entity.key;
                        // For QR types or an enough balance the balance box is unchecked. Its
                        // YUNST listener then clears payType, so payType is set again on the next
                        // line.
                        if (TextUtils.equals(payType, "WXQR") || TextUtils.equals(payType, "ALQR")
                                || isBalanceEnough) {
                            accountAmountChoose.setChecked(false);
                            payType = entity.key;
                        } else {
                            // With the balance box checked and the balance short, WEIXIN and
                            // ALIPAY become their combined forms, the same mapping the checkbox
                            // listener applies.
                            if(balanceIsCheck) {
                                if (TextUtils.equals(payType, "WEIXIN")) {
                                    payType = "GROUP_PAY_WEIXIN";
                                } else if (TextUtils.equals(payType, "ALIPAY")) {
                                    payType = "GROUP_PAY_ALIPAY";
                                }
                            }
                        }
                    }

                    // CHANGEBANK selects nothing itself; it asks the listener set in
                    // requestPayType to open the card chooser.
                    if (TextUtils.equals(entity.key, "CHANGEBANK")) {
                        listener.onAction(entity.key);
                    }

                }
            });
            // The checkbox is set on every bind from isCheck, since a recycled row may show
            // another entry's state.
            viewHolder.cbPayTypeChosen.setChecked(entity.isCheck);
            return convertView;
        }


        public void setHdfkShowIfExist(boolean isShow) {
            this.isShow = isShow;
            notifyDataSetChanged();
        }

        public void setWxShowIfExist(boolean isShow) {
            this.isShow = isShow;
            notifyDataSetChanged();
        }
        private class ViewHolder {
            ImageView payTypeImg;
            RelativeLayout rlPayTypeClick;
            TextView tvPayType;
            CheckBox cbPayTypeChosen;
            ImageView ivRightArrow;
            TextView tvTips;
        }
    }
    /**
     * Callback from the adapter to the activity for row actions that are not a pay-type choice;
     * requestPayType installs it for CHANGEBANK.
     */
    public interface OnClickActionListener {
        void onAction(String payType);
    }
}
