/*
 * Runs the payment step for one order: it loads the order's pay types from an intent extra or from
 * the network, lists them, and counts down the remaining pay time. A row click in the inner
 * adapter writes the chosen key into the activity's `payType`. The confirm button routes by
 * `mPaySource`, `payType` and the balance flags into `requestPayAction`. That method asks the
 * server for pay info, then opens a WeChat mini program, an Alipay scheme URL, a QR screen,
 * Pingpp, or an SMS-code popup. The activity polls the status through `requestPayStatus` when it
 * is resumed with `isNeedCheckResult` set, or after an SMS card payment.
 */
package com.veltanex.leyou_shop.feas.activity.dtc;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PlatQrPayActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.fast_pay.FastPayOpenActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.CommonUtils;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.ApiGetPayStatusDtcRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderPayInfoEntityL3;
import com.veltanex.leyou_shop.feas.network.response.OrderPayTypeListEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianForGroundCapcthaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianYunstMemberInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付类型选择页面
 */
public class DtcPlatL3PayTypeSelectActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * 线上支付订单ID
     */
    public static final String ORDER_ID = "ord_id";

    public static final String ORDER_TYPE = "order_type";

    /**
     * Intent extra whose value is sent as `paySource` in both the pay-info and the pay-status
     * requests; the value "2" also makes `requestPayAction` use the delivering endpoint instead of
     * the normal one.
     */
    public static final String IS_DELIVERING_PAY = "DtcPayTypeSelectActivity_IS_DELIVERING_PAY";

    /**
     * 订单支付成功
     */
    public static final String PAY_FINISH = "pay_finish";

    /**
     * 重新生成list跳转时接收
     */
    public static final String PAY_TYPE_REFRESH = "pay_refresh";

    /**
     * 混合支付 支付key
     */
    public static final String MERGE_PAY_KEY = "PayTypeSelectActivity_MERGE_PAY";
    /**
     * Intent extra holding a serialized `OrderPayTypeBean`; when present, `requestPayType` wraps
     * it in a new entity and builds the list from it without any network call.
     */
    public static final String PAY_TYPE_LIST_BEAN = "DtcPayTypeSelectActivity_PAY_TYPE_LIST_BEAN";

    /**
     * Shows whichever list `adapterOnline` exposes, the full one or the folded one.
     */
    private ListViewNoScroll lvPayTypesOnline;

    private TextView btPayTypeSure, tvTimeCountdown, tvPaySeverPhone, tvPayAmount, tvMoreType;

    /**
     * 倒计时
     */
    CountDownTimer countDownTimer;
    private final long minute = 30;// 30分钟
    private final long second = 0;// 0秒
    /**
     * Last successful pay-info response; `onActivityResult` reads its `orderId` and `orderType`
     * after a Pingpp payment, so it must be set before Pingpp is started.
     */
    private DtcOrderPayInfoEntityL3 payResult;

    /**
     * Kept as a field so the popup's second click listener can dismiss the same instance before
     * starting the member-status request.
     */
    private TongLianBankCardChoosePopwindowPayType popWindowBankcardChoose; // 通联银行卡选择弹窗

    /**
     * Card list from the latest pay-type response; `showBankCardChangePop` rewrites each item's
     * `isChosen` flag in place before handing the list to the popup.
     */
    private List<OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean> bankCardList;

    /**
     * Latest pay-type response; later code reads `remainingTime`, `balance` and `total` from it,
     * including the amount shown in the SMS popup.
     */
    private OrderPayTypeListEntity mOrderPayTypeListEntity;

    private BroadcastReceiver receiver;

    /**
     * 是否使用了余额
     */
    private String useBalance;

    /**
     * Written by the adapter's row click, possibly rewritten to `GROUP_PAY_WEIXIN` or
     * `GROUP_PAY_ALIPAY`; "CARDPAY" is kept here but sent to the server as "QUICKPAY_VSP".
     */
    private String payType; // 支付方式

    /**
     * Refreshed on every countdown tick; forwarded as a string to the QR screen so that screen can
     * continue the same countdown.
     */
    private long remainingTime;// 剩余支付时长单位毫秒

    /**
     * When true, the YUNST confirm path sends `useBalance` "Y" and combines with `isBalanceEnough`
     * to choose between balance-only, combined, or blocked payment.
     */
    private boolean balanceIsCheck = false;

    /**
     * 余额支付
     */
    private boolean balancePay = false;

    /**
     * 是否检查结果
     */
    private boolean isNeedCheckResult = false;

    /**
     * Number of status re-polls already scheduled after a status "2" reply; `onResume` resets it
     * to 0 and `requestPayStatus` stops re-polling once it reaches 10.
     */
    private int mCount = 0;

    private FastPayVarifyCodePopwindowTongLian fastPayPop;

    /**
     * Set in `initYunstBalanceData`: true when the balance is at least the order total, so an
     * equal balance counts as enough.
     */
    private boolean isBalanceEnough = false; // 余额是否够用

    private String orderId; // 订单id

    /**
     * Card used for quick pay: the first card of the response by default, replaced when the popup
     * confirms another card. Its `agreementNo` goes into the CARDPAY pay request and into every
     * status poll while it is non-null.
     */
    private OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean mFastPayCardBean; // 快捷支付卡的信息

    /**
     * Set when the balance is positive but below the total; the adapter then shows the tip on the
     * row whose label is exactly "支付宝".
     */
    private boolean isShowCombineTip = false; // 显示组合支付的文字提示

    /**
     * The same list object the adapter receives, so `isCheck` flags set by the adapter and labels
     * changed by the card popup are seen on both sides.
     */
    List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList; // 支付方式列表

    private String mPaySource; // 支付来源

    /**
     * Passed on to the bank-card popup as it stands.
     */
    private String mPayMemberType; // 支付会员类型

    /**
     * Rebuilt on every `initPayTypes` call, so a refresh event discards the fold state and any
     * previous selection display.
     */
    public PayTypesListAdapter adapterOnline;

    /**
     * Registers for EventBus events before building the UI, so refresh or finish events posted
     * while the list loads are already received; `initView` then triggers the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in `onDestroy`; without it neither `onEvent` overload is ever
        // called.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_pay_type_select_plat_l3);
        setActionBarTitle("订单支付");
        setActionBarRightText("取消支付");
        // The back arrow is hidden and the right action-bar text acts as the cancel control
        // handled in `actionBarGoPressed`.
        hideBackActionBar();

        initView();
    }


    /**
     * Binds the views and click listeners, then reads the order id before `requestPayType`,
     * because the network request puts `orderId` into its body.
     */
    private void initView() {
        tvTimeCountdown = (TextView) findViewById(R.id.finish_time);
        lvPayTypesOnline = (ListViewNoScroll) findViewById(R.id.nlv_pay_types_online);
        btPayTypeSure = (TextView) findViewById(R.id.bt_pay_type_sure);
        tvPaySeverPhone = (TextView) findViewById(R.id.bt_pay_phone);
        tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        tvMoreType = (TextView) findViewById(R.id.tv_more_type);

        btPayTypeSure.setOnClickListener(this);
        tvPaySeverPhone.setOnClickListener(this);
        tvMoreType.setOnClickListener(this);

        orderId = getIntent().getStringExtra(ORDER_ID);

        requestPayType();
    }

    /**
     * Asks for confirmation before leaving; only the right-button callback closes the page, and
     * the left one does nothing, so the dialog alone can dismiss the cancel.
     */
    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        UiUtils.showDialogTwoBtnCallBack(
                mContext,
                "确认是否取消支付？", "取消支付后，您可以到我的订单中选择待付款订单进行再次支付",
                "是", "否", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void leftClickListener() {
                    }

                    @Override
                    public void rightClickListener() {
                        finish();
                    }
                }
        );
    }

    /**
     * Takes the pay-type data from the `PAY_TYPE_LIST_BEAN` extra when present, otherwise requests
     * it by order code and customer id; both paths end in `initPayTypes`. It is also rerun when a
     * `PAY_TYPE_REFRESH` event arrives.
     */
    private void requestPayType() {

        if (getIntent().getSerializableExtra(PAY_TYPE_LIST_BEAN) != null) {
            // 来自线上支付时，里面带有payList
            OrderPayTypeListEntity.OrderPayTypeBean bean = (OrderPayTypeListEntity.OrderPayTypeBean) getIntent().getSerializableExtra(PAY_TYPE_LIST_BEAN);

            OrderPayTypeListEntity payTypeListEntity = new OrderPayTypeListEntity();
            payTypeListEntity.data = bean;
            initPayTypes(payTypeListEntity);

        } else {

            // Hidden again in both callbacks, on success and on failure.
            setProgressShown(true);

            final MyCleanRetrfitCallback callback = new MyCleanRetrfitCallback<OrderPayTypeListEntity>(getActivity()) {
                @Override
                public void onApiSuccess(OrderPayTypeListEntity orderDetailEntity) {
                    setProgressShown(false);
                    // Only code 0 builds the list; any other code shows the server message and
                    // leaves the current list, timer and amount as they were.
                    if (orderDetailEntity.code == 0) {
                        initPayTypes(orderDetailEntity);
                    } else {
                        UiUtils.showCrouton(mContext, orderDetailEntity.message);
                    }
                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, message);
                }
            };

            Map<String, String> map = new HashMap<>();
            map.put("orderCode", orderId);
            map.put("customerId", AppContext.getInstance().getColaNum());

            RetrfitUtilConverterCleanTest
                    .getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayTypeListDtcL3.class)
                    .getCall(map)
                    .enqueue(callback);

        }


    }

    /**
     * 加载线上支付方式列表
     *
     * @param orderDetailEntity
     */
    private void initPayTypes(OrderPayTypeListEntity orderDetailEntity) {
        // The source is fixed to "YUNST" on every load, so after a list arrives the confirm button
        // takes the YUNST branch. Before the first load `mPaySource` is null, which matches no
        // branch, and confirm shows "数据错误，稍后重试".
        mPaySource = "YUNST";
        payTypeList = orderDetailEntity.data.payTypeList;
        mPayMemberType = orderDetailEntity.data.payMemberType;

        // An empty or null list returns here, before the amount label, the adapter and the
        // countdown are set up.
        if (payTypeList == null || payTypeList.size() == 0) {
            return;
        }

        // The "more" link appears only when the list has an HDFK or WEIXIN row, matching the
        // adapter, which folds those rows away. For example, [ALIPAY, HDFK] shows only ALIPAY plus
        // the link.
        tvMoreType.setVisibility(View.GONE);
        for (int i = 0; i < payTypeList.size(); i++) {
            if (TextUtils.equals(payTypeList.get(i).key, "HDFK") || TextUtils.equals(payTypeList.get(i).key, "WEIXIN")) {
                tvMoreType.setVisibility(View.VISIBLE);
                break;
            }
        }

        mOrderPayTypeListEntity = orderDetailEntity;

        // Runs the balance calculation, then prepends a CARDPAY row when the response has at least
        // one card. The row is added before the adapter is built, so it lands in both the full and
        // the folded lists.
        if (TextUtils.equals(mPaySource, "YUNST")) { // 有快捷支付银行卡时，在列表首位加入银行卡支付项
            initYunstBalanceData(orderDetailEntity);
            bankCardList = orderDetailEntity.data.bankCardList;

            if (orderDetailEntity.data.bankCardList != null && orderDetailEntity.data.bankCardList.size() > 0) {
                // The label is the first card's `bankName` followed by its tail number from
                // `StringUtil.getCardTailNum` in parentheses; it starts unchecked, and that first
                // card becomes the quick-pay card.
                payTypeList.add(0, new OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType(
                        "CARDPAY", orderDetailEntity.data.bankCardList.get(0).bankName + "(" + StringUtil.getCardTailNum(orderDetailEntity.data.bankCardList.get(0).bankCardNo) + ")", false));
                mFastPayCardBean = orderDetailEntity.data.bankCardList.get(0); // 默认第一个为快捷支付卡
            }

        }
        // The action listener only reacts to "CHANGEBANK", the one action the adapter forwards.
        adapterOnline = new PayTypesListAdapter(mContext, "online", payTypeList);
        lvPayTypesOnline.setAdapter(adapterOnline);
        adapterOnline.setOnActionListener(new OnClickActionListener() {
            @Override
            public void onAction(String action) {
                if (TextUtils.equals(action, "CHANGEBANK")) {
                    showBankCardChangePop();
                }
            }
        });


        // An empty `remainingTime` hides the countdown block. Otherwise it is parsed as
        // milliseconds, and any previous timer is cancelled first so a reload does not leave two
        // timers ticking into the same view.
        if (TextUtils.isEmpty(mOrderPayTypeListEntity.data.remainingTime)) {
            findViewById(R.id.ll_count_down).setVisibility(View.GONE);
        } else {

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Ticks every 1000 ms; `millisUntilFinished` is in milliseconds.
            countDownTimer = new CountDownTimer(Long.parseLong(mOrderPayTypeListEntity.data.remainingTime), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvTimeCountdown.setVisibility(View.VISIBLE);
                    tvTimeCountdown.setEnabled(true);
                    remainingTime = millisUntilFinished;
                    // Splits the remaining milliseconds into days, hours, minutes and seconds. For
                    // example, 3,725,000 gives 0 days, 1 hour, 2 minutes, 5 seconds and shows
                    // "剩余时间01:02:05". 125,000 gives 0 hours and shows "剩余时间02:05". Days are only
                    // subtracted, never shown, so time beyond 24 hours shows the hours within the
                    // current day.
                    long days = millisUntilFinished / (1000 * 60 * 60 * 24);

                    long hours = (millisUntilFinished - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    long minute = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                            / (1000 * 60);

                    long second = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minute
                            * (1000 * 60)) / 1000;

                    String mHours = hours < 10 ? "0" + hours : hours + "";
                    String mMinute = minute < 10 ? "0" + minute : minute + "";
                    String mSecond = second < 10 ? "0" + second : second + "";
                    if (hours > 0) {
                        tvTimeCountdown.setText("剩余时间" + mHours + ":" + mMinute + ":" + mSecond);
                    } else {
                        tvTimeCountdown.setText("剩余时间" + mMinute + ":" + mSecond);
                    }
                }

                @Override
                public void onFinish() {
                    UiUtils.showCrouton(getActivity(), "支付已超时");
                    finish();
                }
            }.start();
        }

        if (payTypeList != null && payTypeList.size() <= 0) {

        }

    }

    /**
     * Shows the total and sets `isBalanceEnough` and `isShowCombineTip`. An empty total counts as
     * 0, while `balance` is parsed directly and must be numeric. For example, balance 30 and total
     * 50 is not enough and turns the tip on; balance 0 and total 50 is not enough with no tip;
     * balance 50 and total 50 is enough.
     */
    private void initYunstBalanceData(OrderPayTypeListEntity orderDetailEntity) {

        mOrderPayTypeListEntity = orderDetailEntity;

        tvPayAmount.setText("支付金额：¥" + orderDetailEntity.data.total);

        if (Double.parseDouble(mOrderPayTypeListEntity.data.balance) < Double.parseDouble(TextUtils.isEmpty(mOrderPayTypeListEntity.data.total) ? "0" : mOrderPayTypeListEntity.data.total)) {
            isBalanceEnough = false;
        } else {
            isBalanceEnough = true;
        }

        if (isBalanceEnough == false) {
            if (Double.parseDouble(mOrderPayTypeListEntity.data.balance) > 0) {
                isShowCombineTip = true;
            }
        }
    }


    private void goToAliAppH5() {
        if (SystemUtil.isAliPayInstalled(getActivity())) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String content_url = "alipays://platformapi/startapp?saId=10000007&qrcode=" +
                        URLEncoder.encode("http://test.allinpay.com/op/gateway?charset=utf-8&method=allinpay.yunst.orderService.payBySMS&appAuthToken=&appId=YOUR_APP_ID&bizContent=%7B%22bizOrderNo%22%3A%22ds20230705150832251928026%22%2C%22bizUserId%22%3A%22YOUR_BIZ_USER_ID%22%2C%22consumerIp%22%3A%22https%3A%2F%2Fshop.example%22%2C%22verificationCode%22%3A%2211111%22%7D&format=JSON&sign=YOUR_SIGN&notifyUrl=&signType=SHA256WithRSA&version=1.0&timestamp=2023-07-05+15%3A10%3A42", "UTF-8");
                Uri content_uri = Uri.parse(content_url);
                Log.i("intentAli", "content_url==> " + content_uri.toString());
                intent.setData(content_uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                UiUtils.showCrouton(getActivity(), "跳转异常，您似乎未安装支付宝App~");
                e.printStackTrace();
            }
        } else {
            UiUtils.showCrouton(getActivity(), "请安装支付宝");
        }
    }

    /**
     * Marks the card whose number equals the current quick-pay card as chosen and the others as
     * not, so the popup opens on the current selection. It needs both `bankCardList` and
     * `mFastPayCardBean`, which are set only when the response had cards.
     */
    private void showBankCardChangePop() {
        for (int i = 0; i < bankCardList.size(); i++) {
            if (TextUtils.equals(mFastPayCardBean.bankCardNo, bankCardList.get(i).bankCardNo)) {
                bankCardList.get(i).isChosen = true;
            } else {
                bankCardList.get(i).isChosen = false;
            }
        }

        // The confirm listener swaps the quick-pay card. The extra click listener closes the popup
        // and starts the member-status check for adding another card.
        popWindowBankcardChoose = new TongLianBankCardChoosePopwindowPayType(
                getActivity(),
                bankCardList,
                mPayMemberType,
                new TongLianBankCardChoosePopwindowPayType.OnConfirmListener() {
                    @Override
                    public void onConfirm(OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean bean) {
                        // The CARDPAY row's label is changed to the new card's, keeping its
                        // checked state, and that card becomes the one used for payment.
                        for (int i = 0; i < payTypeList.size(); i++) {
                            if (TextUtils.equals(payTypeList.get(i).key, "CARDPAY")) {
                                payTypeList.get(i).value = bean.bankName + "(" + StringUtil.getCardTailNum(bean.bankCardNo) + ")";
                                mFastPayCardBean = bean;
                            }
                        }
                        // Needed so the CARDPAY row shows the new card's label right away.
                        adapterOnline.notifyDataSetChanged();

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindowBankcardChoose.dismiss();

                        // 更换银行卡
                        requestYunstPayMemberStatus();
                    }
                }
        );

        // Shown at offset 0,0 over the root layout `rl_parent`.
        popWindowBankcardChoose.showAtLocation((View) findViewById(R.id.rl_parent), Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * Sends an empty request. On code 0 it stores the returned `bizUserId` in preferences before
     * opening `FastPayOpenActivity`. On 2000 it offers account opening. Any other code only hides
     * the progress.
     */
    private void requestYunstPayMemberStatus() { // 获取会员资格状态（是否开户/签约）
        setProgressShown(true);

        MyRetrfitCallbackToCode callback = new MyRetrfitCallbackToCode<TongLianYunstMemberInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianYunstMemberInfoRespEntity loginRespEntity) {
                setProgressShown(false);
                if (loginRespEntity.code == 0) {
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, loginRespEntity.data.bizUserId);
                    Intent intent = new Intent(getActivity(), FastPayOpenActivity.class);
                    startActivity(intent);
                } else if (loginRespEntity.code == 2000) { // code==2000时证明资格未完成
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "请先完成开户或选择其他支付方式", "去开户", "修改支付方式", new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void rightClickListener() {
                            // Cleared so that returning from account opening does not trigger a
                            // pay-status poll in `onResume`.
                            isNeedCheckResult = false;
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
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        };

        Map<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianYunstMemberInfo.class).getCall(map).enqueue(callback);

    }


    /**
     * Handles plain string events. Only `PAY_FINISH` and `PAY_TYPE_REFRESH` act; strings such as
     * "FINISH", "REFRESH" or "refresh_order_list", which this page itself posts, reach this method
     * but match neither value.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, PAY_FINISH)) {
            finish(); // 退出当前页面
        } else if (TextUtils.equals(event, PAY_TYPE_REFRESH)) {
            requestPayType(); // 重新加载支付方式
        }
    }

    /**
     * Runs a pay-status check when an external payment was started. `mCount` is reset so each
     * check gets a fresh 10 retries. The flag stays set, so every later resume checks again until
     * some path clears it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isNeedCheckResult) {
            mCount = 0;
            requestPayStatus();
        }
    }

    /**
     * The two error codes with their own messages clear the check flag; any other code, success
     * included, sets it so the next `onResume` polls the status.
     */
    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult result) {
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

    /**
     * Dispatches by view id: confirm pay, call the service line, or unfold the hidden pay types.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_pay_type_sure) { // 确认支付
            // 根据支付来源处理
            if (TextUtils.equals(mPaySource, "PINGPAY")) {
                if (balanceIsCheck) {
                    useBalance = "Y";
                } else {
                    useBalance = "N";
                }

                if (balancePay || !TextUtils.isEmpty(payType)) {
                    requestPayAction();
                } else {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                }

            } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }

                // 微信支付走小程序，支付宝走支付宝
                if (TextUtils.equals("WEIXIN", payType)) {
                    WXLaunchMiniUtil mWXLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                    mWXLaunchMiniUtil.appId = "YOUR_WX_APP_ID";
                    mWXLaunchMiniUtil.userName = "YOUR_MINI_PROGRAM_ID";
                    // The mini-program path carries the pay source, the order id and the
                    // parameters from `BizUtil.generateParams`.
                    mWXLaunchMiniUtil.path = "pages/colaPay/pay/pay?paySource=CHINAUNIONPAY&orderId=" + orderId + "&" + BizUtil.generateParams(this);

                    // Debug APKs ask for mini-program type "2" and all others for "0".
                    if (UiUtils.isApkInDebug(this)) {
                        mWXLaunchMiniUtil.miniprogramType = "2";
                    } else {
                        mWXLaunchMiniUtil.miniprogramType = "0";
                    }

                    mWXLaunchMiniUtil.sendReq();

                    // The order id and an order type are cached in preferences: "YORDER" when the
                    // intent has a non-empty "from" extra, otherwise "购物".
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "YORDER");
                    } else {
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "购物");
                    }

                    // Set so the page polls the status when it returns to the foreground after the
                    // mini program.
                    isNeedCheckResult = true;

                } else if (TextUtils.equals("ALIPAY", payType)) {
                    requestPayAction();
                } else if (TextUtils.equals("HDFK", payType)) {
                    requestPayAction();
                }

            } else if (TextUtils.equals(mPaySource, "YUNST")) {

                // The order id is cached before any validation, so it is written even when the
                // selection is then rejected.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);

                if (balanceIsCheck) {
                    useBalance = "Y";
                } else {
                    useBalance = "N";
                }

                // Trace: with no balance and type ALIPAY, the `!balanceIsCheck` test passes and
                // pay info is requested. With the balance checked but too small, GROUP_PAY_ALIPAY
                // passes, GROUP_PAY_WEIXIN passes but is stopped by the WeChat message, and
                // CARDPAY is refused with "余额不足，请组合支付". With nothing selected, "请选择支付方式" is shown.
                if (balanceIsCheck || !TextUtils.isEmpty(payType)) {

                    if (!balanceIsCheck || isBalanceEnough || TextUtils.equals(payType, "GROUP_PAY_WEIXIN") || TextUtils.equals(payType, "GROUP_PAY_ALIPAY")) {
                        // 微信提示不支持组合支付
                        if (TextUtils.equals(payType, "GROUP_PAY_WEIXIN")) {
                            UiUtils.showCrouton(getActivity(), "微信暂不支持组合支付");
                            return;
                        }
                        requestPayAction();
                    } else {

                        UiUtils.showCrouton(getActivity(), "余额不足，请组合支付");

                    }

                } else {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                }
            } else if (TextUtils.equals(mPaySource, "")) { // 无支付来源参数时走的原来的
                requestPayAction();
            } else {
                UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
            }

        } else if (v.getId() == R.id.bt_pay_phone) {
            UiUtils.call1(mContext, "4000000000");
        } else if (v.getId() == R.id.tv_more_type){
            // Hides the link for good and switches the adapter to the full list, which makes the
            // HDFK and WEIXIN rows visible.
            tvMoreType.setVisibility(View.GONE);
            if (adapterOnline != null){
                adapterOnline.setHdfkShowIfExist(true);
            }
        }
    }

    /**
     * Builds the callback first, then the request map, and sends it to the delivering or the
     * normal pay-info endpoint. On code 0 the reply is routed by `mPaySource` and then by
     * `payType`. Any other code shows the message; code 1814000 also posts "refresh_order_list"
     * and closes the page.
     */
    private void requestPayAction() {
        Map<String, String> map = new HashMap<>();
        final MyCleanRetrfitCallback callback = new MyCleanRetrfitCallback<DtcOrderPayInfoEntityL3>(getActivity()) {
            @Override
            public void onApiSuccess(final DtcOrderPayInfoEntityL3 payInfo) {
                setProgressShown(false);
                if (payInfo.code == 0) {

                    if (TextUtils.equals(mPaySource, "PINGPAY")) {
                        // 跳转到支付 ping++
                        DtcPlatL3PayTypeSelectActivity.this.payResult = payInfo;
                        // 货到付款不同
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent = new Intent(DtcPlatL3PayTypeSelectActivity.this,
                                    OrderSubSuccessActivityDSD.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            intent.putExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", true);
                            startActivity(intent);
                            finish();
                            return;
                        }

                        // The Pingpp charge is the JSON of `pingPayInfo`; its outcome comes back
                        // through `onActivityResult` with `Pingpp.REQUEST_CODE_PAYMENT`.
                        Pingpp.createPayment(DtcPlatL3PayTypeSelectActivity.this, new Gson().toJson(payResult.data.pingPayInfo));

                    } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {

                        // 银联
                        isNeedCheckResult = true;

                        DtcPlatL3PayTypeSelectActivity.this.payResult = payInfo;
                        if (TextUtils.equals(payType, "HDFK")) { // 货到付款的不同
                            Intent intent = new Intent(DtcPlatL3PayTypeSelectActivity.this,
                                    OrderSubSuccessActivityDSD.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            intent.putExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", true);
                            startActivity(intent);
                            finish();
                            return;
                        }

                        // Hands the union-pay info as JSON to `QmfPayUtil`, then caches the order
                        // id and type "购物" for later use.
                        QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(payInfo.data.chinaUnionPayInfo));

                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "购物");

                    } else if (TextUtils.equals(mPaySource, "YUNST")) {

                        // The progress view is already hidden here, so stopping on null data only
                        // needs the message.
                        if (payInfo.data == null) {
                            UiUtils.showCrouton(getActivity(), "数据异常");
                            return;
                        }

                        // 通联支付
                        DtcPlatL3PayTypeSelectActivity.this.payResult = payInfo;

                        // HDFK needs no payment step; the order goes straight to
                        // `OrderSubSuccessActivity`, not to the DSD success screen used by the
                        // other sources.
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent = new Intent(DtcPlatL3PayTypeSelectActivity.this,
                                    OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                            return;
                        }

                        // Set before the type branches so that resuming after the external app
                        // polls the status; the QR branch below resets it.
                        isNeedCheckResult = true;

                        // Balance-only payment confirms through the SMS popup for the full total.
                        if (balanceIsCheck && isBalanceEnough) { // 余额支付

                            DtcPlatL3PayTypeSelectActivity.this.payResult = payInfo;
                            showCaptchaPopFastPay(payInfo.data.yunstPayInfo, false);

                        } else if (TextUtils.equals("WECHATPAY_MINIPROGRAM_CASHIER_VSP_ORG", payType)) { // 微信支付

                            // The mini-pay JSON is parsed into a map and turned into a query
                            // string by `CommonUtils.createLinkString`, which is appended to the
                            // mini-program page path.
                            Map wxMap = new Gson().fromJson(payInfo.data.miniPayInfo, Map.class);
                            String wxPath = CommonUtils.createLinkString(wxMap);
                            Log.i("tonglian", "wxPath=   " + wxPath);

                            WXLaunchMiniUtil mWXLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                            mWXLaunchMiniUtil.appId = "YOUR_WX_APP_ID";
                            mWXLaunchMiniUtil.userName = "YOUR_TONGLIAN_MINI_PROGRAM_ID";
                            mWXLaunchMiniUtil.path = "pages/orderDetail/orderDetail?" + wxPath;

                            mWXLaunchMiniUtil.miniprogramType = "0";

                            mWXLaunchMiniUtil.sendReq();

                            isNeedCheckResult = true;

                        } else if (TextUtils.equals("ALIPAY_MINIPROGRAM_CASHIER_VSP_ORG", payType)) { // 支付宝支付
                            try {
                                Map ali_str = new Gson().fromJson(payInfo.data.miniPayInfo, Map.class);

                                String ali_strCombine = new Gson().toJson(ali_str);// json="{\"key1\":\"value1\",\"key2\":\"value2\",\"key3\":\"value3\"}"
                                // 需要urlencode一次
                                Log.i("tonglian", "ali_strCombine=   " + ali_strCombine);

                                // The JSON is encoded once, prefixed with "payinfo=", and the
                                // whole query is encoded again because it travels as the value of
                                // the outer `query` parameter. For example, {"k":"v"} becomes
                                // %7B%22k%22%3A%22v%22%7D, and the second pass gives
                                // payinfo%3D%257B%2522k%2522%253A%2522v%2522%257D.
                                ali_strCombine = URLEncoder.encode(ali_strCombine, "UTF-8");
                                // 将整个payinfo的值urlencode
                                String query_str = "payinfo=" + ali_strCombine;
                                query_str = URLEncoder.encode(query_str, "UTF-8");

                                Log.i("tonglian", "aliquery=   " + query_str);
                                String aliContent_url = "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/orderDetail/orderDetail" +
                                        "&thirdPartSchema=" + URLEncoder.encode("colaAlipayTongLian://", "UTF-8") + "&query=" + query_str;
                                Uri aliContent_uri = Uri.parse(aliContent_url);
                                Intent aliIntent = new Intent(Intent.ACTION_VIEW, aliContent_uri);
                                startActivity(aliIntent);

                                isNeedCheckResult = true;

                            } catch (UnsupportedEncodingException e) {
                                UiUtils.showCrouton(getActivity(), "跳转异常，您似乎未安装支付宝App~");
                                e.printStackTrace();
                            } catch (Exception e) {
                                UiUtils.showCrouton(getActivity(), "跳转异常，您似乎未安装支付宝App~");
                                e.printStackTrace();
                            }


                        } else if (TextUtils.equals(payType, "WXQR") || TextUtils.equals(payType, "ALQR")) { // 微信或者支付宝二维码
                            // Cleared because the QR screen takes over the payment; returning here
                            // does not poll.
                            isNeedCheckResult = false;


                            DtcPlatL3PayTypeSelectActivity.this.payResult = payInfo;

                            // Both QR types pass the same `qrLink`. The QR screen also gets the
                            // link id, the shopping-cart extra passed through, the order id, and
                            // the remaining milliseconds as a string under the `PAY_FINISH` key.
                            if (payInfo.data.yunstPayInfo != null && !TextUtils.isEmpty(payInfo.data.yunstPayInfo.qrLink)) {
                                Intent intent = new Intent(getActivity(), PlatQrPayActivity.class);
                                intent.putExtra("type", "YUNST");
                                if (TextUtils.equals(payType, "WXQR")) {
                                    intent.putExtra("qr_code", payInfo.data.yunstPayInfo.qrLink);
                                } else {
                                    intent.putExtra("qr_code", payInfo.data.yunstPayInfo.qrLink);
                                }
                                intent.putExtra("QR_LINK_ID", payInfo.data.yunstPayInfo.qrLinkId);
                                intent.putExtra("PlatQrPayActivity_IS_FROM_SHOPCART", getIntent().getStringExtra("PlatQrPayActivity_IS_FROM_SHOPCART"));
                                intent.putExtra(ORDER_ID, orderId);
                                intent.putExtra(PAY_FINISH, String.valueOf(remainingTime));

                                startActivity(intent);

                            } else {
                                UiUtils.showCrouton(getActivity(), "yunstPayInfo数据错误");
                            }


                        } else if (TextUtils.equals(payType, "CARDPAY")) { // 银行卡快捷支付

                            // Card quick pay confirms through the SMS popup in non-combined mode,
                            // so the popup shows the order total.
                            DtcPlatL3PayTypeSelectActivity.this.payResult = payInfo;
                            if (payInfo.data != null) {
                                showCaptchaPopFastPay(payInfo.data.yunstPayInfo, false);
                            }

                        } else if (TextUtils.equals(payType, "GROUP_PAY_WEIXIN")) { // 微信组合支付

                            // Combined modes open the SMS popup with `isCombinePay` true, which
                            // shows the balance part and submits to the combined-pay endpoint.
                            showCaptchaPopFastPay(payInfo.data.yunstPayInfo, true);

                        } else if (TextUtils.equals(payType, "GROUP_PAY_ALIPAY")) { // 支付宝组合支付

                            showCaptchaPopFastPay(payInfo.data.yunstPayInfo, true);
                        }

                        if (TextUtils.equals(payType, "HDFK")) { // 货到付款的不同
                            Intent intent = new Intent(DtcPlatL3PayTypeSelectActivity.this,
                                    OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                            return;
                        }
                    } else {
                        UiUtils.showCrouton(getActivity(), "支付方式错误");
                    }
                } else if (payInfo.code == 1814000) {
                    // Besides the message, this code tells order lists to refresh and closes the
                    // page.
                    UiUtils.showCrouton(getActivity(), payInfo.message);
                    // 列表页刷新
                    EventBus.getDefault().post("refresh_order_list");
                    finish();
                } else {
                    UiUtils.showCrouton(mContext, payInfo.message);
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        };


        // The order code is read again from the intent here, not from the `orderId` field, and
        // `paySource` is whatever the `IS_DELIVERING_PAY` extra holds.
        setProgressShown(true);
        // 支付订单接口
        map.put("orderCode", getIntent().getStringExtra(ORDER_ID));

        // CARDPAY goes to the server as "QUICKPAY_VSP" with the quick-pay card's `agreementNo`,
        // while the field keeps "CARDPAY" so the reply can still be matched on it.
        if (TextUtils.equals(payType, "CARDPAY")) { // 快捷支付
            map.put("payType", "QUICKPAY_VSP");
        } else {
            map.put("payType", payType);
        }
        map.put("paySource", getIntent().getStringExtra(IS_DELIVERING_PAY));

        if (TextUtils.equals(payType, "CARDPAY")) { // 快捷支付
            map.put("agreementNo", mFastPayCardBean.agreementNo);
        }

        map.put("customerId", AppContext.getInstance().getColaNum());

        // "2" selects the delivering pay-info endpoint; any other value, null included, uses the
        // normal one.
        if (TextUtils.equals("2", getIntent().getStringExtra(IS_DELIVERING_PAY))) { // 送货上门
            RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayInfoDtcL3Delivering.class)
                    .getCall(map)
                    .enqueue(callback);
        } else {
            RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayInfoDtcL3.class)
                    .getCall(map)
                    .enqueue(callback);
        }

    }

    /**
     * Opens the SMS-code popup for the YUNST order from the reply and stops with a message when
     * that info is null. After the code is entered it submits the reply's `bizUserId` and
     * `bizOrderNo` to the combined or the card endpoint.
     */
    private void showCaptchaPopFastPay(DtcOrderPayInfoEntityL3.OrderPayInfoBean.YunstPayInfoBean bean, final boolean isCombinePay) {

        if (bean == null) {
            UiUtils.showCrouton(getActivity(), "yunstPayInfoBean is null");
            return;
        }

        // A local cast of the activity context; it hides the inherited field inside this method.
        Activity mContext = (Activity) this.mContext;

        // Shows only the tail of the member phone, via `getCardTailNum`.
        String cardStr = StringUtil.getCardTailNum(bean.memberPhone);

        // For example, with balance 30 and total 50 a combined payment shows 30, the part the code
        // confirms, and any other mode shows 50.
        String totalAmount = isCombinePay ? // 组合支付
                mOrderPayTypeListEntity.data.balance :
                mOrderPayTypeListEntity.data.total;

        FastPayVarifyCodePopwindowTongLian.InputCompleteListenr listenr = new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String varifyCodeStr) {

                if (UiUtils.isApkInDebug(DtcPlatL3PayTypeSelectActivity.this) && TextUtils.equals(varifyCodeStr, "111111")) {
                    varifyCodeStr = "11111";
                }
                // 输入完成后提交验证码完成支付
                String bizUserId = bean.bizUserId;
                String bizOrderNo = bean.bizOrderNo;
                if (isCombinePay) {
                    requestSmCombinePay(bizUserId, bizOrderNo, varifyCodeStr);
                } else {
                    requestSmsCardPay(bizUserId, bizOrderNo, varifyCodeStr);

                }

            }
        };

        fastPayPop = new FastPayVarifyCodePopwindowTongLian(
                mContext,
                cardStr, totalAmount, listenr);

        fastPayPop.showAtLocation((View) findViewById(R.id.rl_parent), Gravity.NO_GRAVITY, 0, 0);
    }

    private void requestSmCombinePay(String bizUserId, String bizOrderNo, String verificationCode) { // 提交短信验证码-组合支付
        // After the code is accepted, GROUP_PAY_ALIPAY opens Alipay's scan entry with the response
        // `data` URL-encoded as the `qrcode` value; GROUP_PAY_WEIXIN takes no further step here.
        setProgressShown(true);
        MyRetrfitCallback callback = new MyRetrfitCallback<TongLianForGroundCapcthaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianForGroundCapcthaRespEntity loginRespEntity) {
                setProgressShown(false);
                // 跳转到扫码支付去
                if (TextUtils.equals(payType, "GROUP_PAY_WEIXIN")) {

                } else if (TextUtils.equals(payType, "GROUP_PAY_ALIPAY")) {
                    // 调用支付宝扫码
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String content_url = "alipays://platformapi/startapp?saId=10000007&qrcode=" +
                                URLEncoder.encode(loginRespEntity.data, "UTF-8");
                        Uri content_uri = Uri.parse(content_url);
                        Log.i("intentAli", "content_url==> " + content_uri.toString());
                        intent.setData(content_uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        UiUtils.showCrouton(getActivity(), "跳转异常，您似乎未安装支付宝App~");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        };

        // The same three fields as the card-pay request; only the endpoint differs.
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", bizUserId);
        map.put("bizOrderNo", bizOrderNo);
        map.put("verificationCode", verificationCode);

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianForGroundCapctha.class).getCall(map).enqueue(callback);
    }

    private void requestSmsCardPay(String bizUserId, String bizOrderNo, String verificationCode) { // 通联快捷支付
        //去支付
        setProgressShown(true);

        MyRetrfitCallback callback = new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianCashoutCaptchaRespEntity cashoutRespEntity) {
                setProgressShown(false);

                // "success" and "pending" both lead to `requestPayStatus`, which keeps re-polling
                // while the order status is "2". "unpay" and "fail" show the server's failure text
                // in a single-button dialog; any other status shows a generic error.
                if (TextUtils.equals(cashoutRespEntity.data.payStatus, "success") || TextUtils.equals(cashoutRespEntity.data.payStatus, "pending")) {
                    // 轮询支付状态
                    requestPayStatus();

                } else if (TextUtils.equals(cashoutRespEntity.data.payStatus, "unpay") || TextUtils.equals(cashoutRespEntity.data.payStatus, "fail")) { // 支付失败
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示", cashoutRespEntity.data.payFailMessage, "好的", new UiUtils.UiUtilsSingleBtnCallback() {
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
        };

        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", bizUserId);
        map.put("bizOrderNo", bizOrderNo);
        map.put("verificationCode", verificationCode);

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCashoutCapctha.class).getCall(map).enqueue(callback);
    }


    /**
     * Unregisters from EventBus, removes any queued status poll and cancels the countdown, so no
     * poll or timer callback runs against this page after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        Log.i("PayTypeList", "PayTypeList 执行 onDes");
    }

    /**
     * Handles only Pingpp results with `RESULT_OK`, and expects `data` and its extras to be
     * present. "success" opens the success page with the order id and type from `payResult`; the
     * other known results show their own messages, and the error and extra messages are logged in
     * every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {

            if (resultCode == Activity.RESULT_OK) {

                String result = data.getExtras().getString("pay_result");

                if (TextUtils.equals(result, "success")) {
                    setProgressShown(true);

                    Intent intent = new Intent(this, OrderSubSuccessActivity.class);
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

                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");

                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);
            }

        }
    }


    /**
     * Bound to the main looper the activity is created on; `requestPayStatus` posts `runnable`
     * with a 2000 ms delay to re-poll, and the queued run is removed on success and in
     * `onDestroy`.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };

    /**
     * Asks for the order's pay status. "3" opens the success page, "2" re-polls after 2 s, and
     * anything else shows the message. For example, with "2" every time, calls with `mCount` 0 to
     * 9 each schedule one more, so the 11th reply gives up after 11 requests and about 20 s of
     * delays. The progress view stays shown while re-polls are pending.
     */
    private void requestPayStatus() {
        setProgressShown(true);
        MyCleanRetrfitCallback callback = new MyCleanRetrfitCallback<ApiGetPayStatusDtcRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ApiGetPayStatusDtcRespEntity apiOrderPayStatusRespEntity) {
                if (apiOrderPayStatusRespEntity.code != 0) {
                    setProgressShown(false);
                    UiUtils.showCrouton(getActivity(), apiOrderPayStatusRespEntity.message);
                    return;
                }
                // Before opening the success page, "FINISH" and "REFRESH" are posted for other
                // listeners, and queued polls are removed.
                if (TextUtils.equals(apiOrderPayStatusRespEntity.data.status, "3")) {
                    setProgressShown(false);
                    handler.removeCallbacks(runnable);
                    // 跳转到支付成功
                    EventBus.getDefault().post("FINISH");
                    EventBus.getDefault().post("REFRESH");
                    Intent intent = new Intent(DtcPlatL3PayTypeSelectActivity.this, OrderSubSuccessActivityDSD.class);
                    intent.putExtra("next_msg", "");
                    intent.putExtra("success_msg", "恭喜您,成功提交订单");
                    intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", getIntent().getStringExtra(ORDER_ID));
                    intent.putExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", true);
                    startActivity(intent);
                    finish();
                } else if (TextUtils.equals(apiOrderPayStatusRespEntity.data.status, "2")) {
                    if (mCount < 10) {
                        mCount++;
                        handler.postDelayed(runnable, 2000);
                    } else {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                        finish();
                    }
                } else {
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, apiOrderPayStatusRespEntity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        };

        // Mirrors the pay-info request, and adds `agreementNo` whenever a quick-pay card is known,
        // even when another pay type was chosen.
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", getIntent().getStringExtra(ORDER_ID));
        map.put("paySource", getIntent().getStringExtra(IS_DELIVERING_PAY));

        if (mFastPayCardBean != null) {
            map.put("agreementNo", mFastPayCardBean.agreementNo);
        }

        if (TextUtils.equals(payType, "CARDPAY")) { // 快捷支付
            map.put("payType", "QUICKPAY_VSP");
        } else {
            map.put("payType", payType);
        }

        map.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtilConverterCleanTest
                .getRetrfitInstance(getActivity())
                .create(API.ApiGetPayStatusDtcL3.class)
                .getCall(map).enqueue(callback);

    }

    /**
     * Replaces the default back behaviour with the same confirmation dialog as the action bar;
     * `super.onBackPressed` is not called, so back alone never closes the page.
     */
    @Override
    public void onBackPressed() {
        UiUtils.showDialogTwoBtnCallBack(
                mContext,
                "确认是否取消支付？", "取消支付后，您可以到我的订单中选择待付款订单进行再次支付",
                "是", "否", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void leftClickListener() {
                    }

                    @Override
                    public void rightClickListener() {
                        finish();
                    }
                }
        );
    }

    /**
     * An inner class, so it reads and writes the activity's `payType`, `balancePay`,
     * `balanceIsCheck`, `isBalanceEnough` and `isShowCombineTip`. It keeps a full list and a
     * folded list without HDFK and WEIXIN rows, and `isShow` picks which one rows come from.
     */
    public class PayTypesListAdapter extends BaseAdapter {
        private OnClickActionListener listener;
        private final LayoutInflater mInflater;
        private final String type;
        private final Context context;

        /**
         * The constructor replaces this with the activity's own list object, so the click
         * handler's uncheck loop covers every row, even those hidden when folded.
         */
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList = new ArrayList<>();


        public void setOnActionListener(OnClickActionListener listener){
            this.listener = listener;
        }

        public PayTypesListAdapter(Context context, String type, List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            mInflater = LayoutInflater.from(context);

            // Folds the list when it contains an HDFK or WEIXIN row. For example, [CARDPAY,
            // ALIPAY, HDFK] sets `isShow` to false and gives a folded list of [CARDPAY, ALIPAY].
            for (int i = 0;i < payTypeList.size();i ++){
                if (TextUtils.equals(payTypeList.get(i).key, "HDFK") || TextUtils.equals(payTypeList.get(i).key, "WEIXIN")){
                    isShow = false;
                    break;
                }
            }

            // Both lists hold the same bean objects, so an `isCheck` or label change on a bean
            // shows in either view; rows added to the source list later appear in neither.
            payTypeListAllShow.addAll(payTypeList);
            for (int i = 0;i < payTypeList.size();i ++){
                if (!TextUtils.equals(payTypeList.get(i).key, "HDFK") && !TextUtils.equals(payTypeList.get(i).key, "WEIXIN")){
                    payTypeListFoldShow.add(payTypeList.get(i));
                }
            }

        }

        /**
         * Field initializers run before the constructor body, whatever their position in the
         * class, so these lists already exist and `isShow` is already true when the constructor
         * fills them in.
         */
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeListAllShow = new ArrayList<>();
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeListFoldShow = new ArrayList<>();
        private boolean isShow = true;
        public void setHdfkShowIfExist(boolean isShow){ // 是否需要在折叠时显示货到付款选项
            this.isShow = isShow;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (isShow){
                return payTypeListAllShow != null ? payTypeListAllShow.size() : 0;
            } else {
                return payTypeListFoldShow != null ? payTypeListFoldShow.size() : 0;
            }
        }

        /**
         * Returns the position itself, like `getItemId`; `getView` reads beans from the lists
         * directly.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses rows through a `ViewHolder` stored as the view's tag, and binds icon, label, tip,
         * check state and the click handler on every call.
         */
        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder holder;
            if (contentView == null) {
                contentView = mInflater.inflate(R.layout.item_pay_type_select_layout, parent, false);

                holder = new ViewHolder();
                holder.payTypeImg = (ImageView) contentView.findViewById(R.id.pay_type_img_icon);
                holder.rlPayTypeClick = (RelativeLayout) contentView.findViewById(R.id.rl_pay_type_item_click);
                holder.tvPayType = (TextView) contentView.findViewById(R.id.tv_pay_type);
                holder.cbPayTypeChosen = (CheckBox) contentView.findViewById(R.id.cb_pay_type_chosen);
                holder.ivRightArrow = (ImageView) contentView.findViewById(R.id.iv_right_arrow);
                holder.tvTips = (TextView) contentView.findViewById(R.id.tv_tips);

                contentView.setTag(holder);

            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            // Resets visibilities to their defaults, because a reused row may still carry the
            // hidden icon or the arrow of a CARDPAY or CHANGEBANK row.
            holder.payTypeImg.setVisibility(View.VISIBLE);
            holder.cbPayTypeChosen.setVisibility(View.VISIBLE);
            holder.ivRightArrow.setVisibility(View.GONE);

            OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType bean = null;
            if (isShow){
                bean = payTypeListAllShow.get(position);
            } else {
                bean = payTypeListFoldShow.get(position);
            }

            // The key must not be null, since a Java switch on a null String throws
            // `NullPointerException`; unknown keys get the bank-card icon.
            switch (bean.key) {
                case "WEIXIN": // 微信支付
                case "WXQR":
                case "WECHATPAY_MINIPROGRAM_CASHIER_VSP_ORG": // 微信小程序支付
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));
                    break;
                case "ALIPAY": // 支付宝支付
                case "ALQR":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));
                    break;
                case "CARDPAY": // 银行卡快捷支付
                    holder.payTypeImg.setVisibility(View.GONE);

                    break;
                // A CHANGEBANK row shows only an arrow; a click on it leaves the selection alone
                // and just forwards the action.
                case "CHANGEBANK":
                    holder.payTypeImg.setVisibility(View.GONE);
                    holder.cbPayTypeChosen.setVisibility(View.GONE);
                    holder.ivRightArrow.setVisibility(View.VISIBLE);
                    break;
                case "HDFK": // 货到付款
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));
                    break;
                default:
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));
                    break;
            }

            // `INVISIBLE` rather than `GONE` keeps the tip's space, so rows keep the same height
            // whether or not the tip shows.
            if (TextUtils.equals(bean.value, "支付宝") && isShowCombineTip) {
                holder.tvTips.setVisibility(View.VISIBLE);
            } else {
                holder.tvTips.setVisibility(View.INVISIBLE);
            }


            holder.tvPayType.setText(bean.value);

            final OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType finalBean = bean;
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While balance-only payment is set, no row can be chosen.
                    if (balancePay) {
                        UiUtils.showCrouton(getActivity(), "请使用余额支付");
                        return;
                    };

                    // Keeps single choice by clearing `isCheck` on every bean in the activity's
                    // list before checking the clicked one.
                    if (!TextUtils.equals(finalBean.key, "CHANGEBANK")) {
                        for (int i = 0; i < payTypeList.size(); i++) {
                            // 此处要设计成单选框
                            payTypeList.get(i).isCheck = false;
                        }
                        finalBean.isCheck = true;
                        notifyDataSetChanged();
                        payType = finalBean.key;

                        // Trace: with the balance checked but too small, a click on ALIPAY first
                        // sets `payType` to "ALIPAY" and then "GROUP_PAY_ALIPAY", which confirm
                        // sends as is. WXQR and ALQR always keep their own key, and other keys
                        // stay unchanged.
                        if (TextUtils.equals(finalBean.key, "WXQR") || TextUtils.equals(finalBean.key, "ALQR")) {
                            payType = finalBean.key;
                        } else if (isBalanceEnough || !balanceIsCheck) {// 余额足够或未选余额时，直接使用点击的支付类型
                            payType = finalBean.key;
                        } else if (balanceIsCheck) { // 准备组合支付
                            if (TextUtils.equals(payType, "WEIXIN")) {
                                payType = "GROUP_PAY_WEIXIN";
                            } else if (TextUtils.equals(payType, "ALIPAY")) {
                                payType = "GROUP_PAY_ALIPAY";
                            }
                        }
                    }


                    // Relies on the listener set in `initPayTypes`; without it a CHANGEBANK click
                    // would throw.
                    if (TextUtils.equals(finalBean.key, "CHANGEBANK")) {
                       listener.onAction(finalBean.key);
                    }

                }
            });

            // Set on every bind so a reused row never keeps the previous bean's check mark.
            holder.cbPayTypeChosen.setChecked(bean.isCheck);

            return contentView;
        }

        private class ViewHolder {
            TextView tvPayType;
            TextView tvTips;
            RelativeLayout rlPayTypeClick;
            CheckBox cbPayTypeChosen;
            ImageView payTypeImg;
            ImageView ivRightArrow;
        }
    }

    /**
     * Single callback from adapter rows back to the activity; the adapter only passes
     * "CHANGEBANK".
     */
    public interface OnClickActionListener { // 条件点击事件
        void onAction(String action);
    }

    private void goToWxAppH5() {
    }
}
