/*
 * Shows the payment-method screen for one order and starts the payment the user picks, with or
 * without account balance. On create it asks for one bank record and the method list, or takes the
 * list from the intent; initPayTypes then merges bank cards into the list through convertPaytype,
 * builds PayTypesListAdapter, and sets up the balance row and countdown for the server's
 * paySource. The confirm button routes by mPaySource (PINGPAY, CHINAUNIONPAY, YUNST or empty) to a
 * mini program, an Alipay URL, a card screen or requestPayAction, whose response picks the next
 * step from payType. The adapters, the balance checkbox and the response handlers all read and
 * rewrite the shared payType, balanceIsCheck, isBalanceEnough and mFastPayCardBean fields. Setting
 * isNeedCheckResult makes onResume start requestPayStatus, which retries every 2 s through
 * handler.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.BrankCardSelectActivity;
import com.veltanex.leyou_shop.feas.activity.newpay.PaymentConfirmActivity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankCardInfo;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankListEntity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PlatQrPayActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.fast_pay.FastPayOpenActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.CommonUtils;
import com.veltanex.leyou_shop.feas.network.response.ApiGetPayStatusDtcRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderPayInfoEntity;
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
import com.veltanex.leyou_shop.feas.util.BankCardUtils;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.MiitHelper;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings.SettingsField;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.SystemInfo;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.AlipayMiniPrgrmPayResult;
import com.veltanex.leyou_shop.feas.wallet.view.FastPayVarifyCodePopwindowTongLian;
import com.pingplusplus.android.Pingpp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks itself for four views wired in initView: the confirm button, the balance row, the
 * service-phone link and the "more types" link.
 */
public class DtcPayTypeSelectActivityNew extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Intent extra with the order code; it is sent as "orderCode" in every request here and passed
     * on to the QR page.
     */
    public static final String ORDER_ID = "ord_id";
    /**
     * Intent extra whose value is sent as the "paySource" request parameter in the pay, status and
     * signed-link calls; it is not the same as mPaySource, which comes from the server.
     */
    public static final String IS_DELIVERING_PAY = "DtcPayTypeSelectActivity_IS_DELIVERING_PAY";

    public static final String ORDER_TYPE = "order_type";
    /**
     * Extra key under which actualPrice is handed to the card screens.
     */
    public static final String ORDER_INFO = "order_info";
    /**
     * EventBus message that closes this screen; it is also reused as the extra key that carries
     * remainingTime to the QR page.
     */
    public static final String PAY_FINISH = "pay_finish";
    /**
     * EventBus message that clears the merged method list and reloads it from the network.
     */
    public static final String PAY_TYPE_REFRESH = "pay_refresh";
    public static final String MERGE_PAY_KEY = "PayTypeSelectActivity_MERGE_PAY";
    /**
     * Extra holding a serialized OrderPayTypeBean; when present, the first load builds the list
     * from it with no request.
     */
    public static final String PAY_TYPE_LIST_BEAN = "DtcPayTypeSelectActivity_PAY_TYPE_LIST_BEAN";
    private RelativeLayout rlAccountAmount;
    private CheckBox accountAmountChoose;
    /**
     * Last successful pay response; onActivityResult reads its order id and type after a Ping++
     * success.
     */
    private DtcOrderPayInfoEntity payResult;
    /**
     * 返回页面时是否需要重新查询支付结果
     */
    private boolean isNeedCheckResult;


    /**
     * Starts as the server's list and is refilled by convertPaytype; the adapter keeps the same
     * list object, so isCheck changes made through either side are seen by both.
     */
    List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList;
    private ListView lvPayTypesOnline;
    private TextView tvPaySeverPhone, tvMoreType,btPayTypeSure;
    private BroadcastReceiver receiver;
    private TextView tvBalance;
    private TextView tvBalanceDes;   //账户余额
    private String useBalance;      //是否使用余额
    /**
     * Key sent to the server as "payType". Besides list keys it can hold "BALANCE",
     * "GROUP_PAY_WEIXIN", "GROUP_PAY_ALIPAY", "CARDPAY" (sent as "QUICKPAY_VSP") or "" after the
     * balance box is unchecked.
     */
    private String payType;       // 支付方式类型
    /**
     * Set only on the PINGPAY path, true when the balance is strictly larger than the total; it
     * blocks row clicks and lets confirm go ahead with no method chosen.
     */
    private boolean balancePay; //是否使用余额全额支付
    private TextView tvPayAmount;

    private OrderPayTypeListEntity mOrderPayTypeListEntity;
    private FastPayVarifyCodePopwindowTongLian fastPayPop;
    public PayTypesListAdapter adapterOnline;
    private TextView tvTimeCountdown;

    /**
     * Milliseconds left, refreshed on each countdown tick and passed to the QR page so its own
     * timer continues from here.
     */
    private long remainingTime;
    /**
     * Passed unchanged to the card-choosing popup.
     */
    private String mPayMemberType;
    private List<OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean> allCardList;
    /**
     * Card whose agreementNo is sent for "CARDPAY" and in status polls whenever it is non-null. It
     * is set to the first keyless card in convertPaytype, to the popup's choice, or to the
     * selected card at confirm.
     */
    private OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean mFastPayCardBean;
    /**
     * First bank record from requestBankInfo, null until that reply arrives; it supplies card name
     * and logo and is passed to BrankCardSelectActivity.
     */
    private BankListEntity.BankInfo info;
    /**
     * Set from data.total only in initYunstBalanceData, so it stays null on the other sources.
     */
    private String actualPrice;

    private TextView tvGoto_acc_open;
    private TongLianBankCardChoosePopwindowPayType popWindowBankcardChoose;
    private String orderId;

    CountDownTimer countDownTimer;
    private TextView tvPayActiveDesc;
    /**
     * Every keyless card gathered by convertPaytype; it feeds the change-card popup and is cleared
     * on a refresh event so a reload does not append twice.
     */
    private List<OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean> bankCardList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the String and
        // AlipayMiniPrgrmPayResult events below reach this screen for its whole life.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay_type_select_new);
        setActionBarTitle("订单支付");
        setActionBarRightText("取消支付");
        // With the back arrow hidden, leaving goes through actionBarGoPressed or onBackPressed,
        // and both ask for confirmation first.
        hideBackActionBar();
        initView();
    }

    private void initView() {
        tvTimeCountdown = (TextView) findViewById(R.id.finish_time);

        lvPayTypesOnline = (ListView) findViewById(R.id.nlv_pay_types_online);
        btPayTypeSure =  findViewById(R.id.bt_pay_type_sure);
        rlAccountAmount = (RelativeLayout) findViewById(R.id.rl_account_amount);
        accountAmountChoose = findViewById(R.id.balance_type);
        tvPaySeverPhone = (TextView) findViewById(R.id.bt_pay_phone);
        tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        tvBalance = (TextView) findViewById(R.id.tv_account_amount);
        tvBalanceDes = (TextView) findViewById(R.id.tv_describe);
        tvMoreType = (TextView) findViewById(R.id.tv_more_type);

        btPayTypeSure.setOnClickListener(this);
        rlAccountAmount.setOnClickListener(this);
        tvPaySeverPhone.setOnClickListener(this);
        tvMoreType.setOnClickListener(this);
        tvPayActiveDesc = (TextView) findViewById(R.id.tv_pay_active_desc);


        // Read before the requests below because requestPayType sends it as "orderCode".
        orderId = getIntent().getStringExtra(ORDER_ID);

        tvGoto_acc_open = findViewById(R.id.tv_go_to_acc_open);

        // Both calls run at once and may complete in either order: convertPaytype uses info only
        // if it has already arrived, and requestBankInfo redraws the adapter only if it already
        // exists.
        requestBankInfo();
        requestPayType();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // Only the right-hand "是" button closes the screen; the left one leaves the dialog's
        // dismissal to UiUtils and keeps the user here.
        UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？", "取消支付后，您可以到我的订单中选择待付款订单进行再次支付", "是", "否", new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void rightClickListener() {
                DtcPayTypeSelectActivityNew.this.finish();
            }

            @Override
            public void leftClickListener() {

            }
        });

    }
    /**
     * 请求支付方式
     */
    private void requestPayType() {

        // Goes to the network when no list was passed in, or always once a refresh event has set
        // isPayRefresh, which is never reset.
        if (getIntent().getSerializableExtra(PAY_TYPE_LIST_BEAN) == null || isPayRefresh) {
            setProgressShown(true);
            Map<String, String> param = new HashMap<>();

            param.put("orderCode", orderId);

            RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayTypeListDtcNew.class)
                    .getCall(param)
                    .enqueue(new MyCleanRetrfitCallback<OrderPayTypeListEntity>(getActivity()) {
                        @Override
                        public void onApiSuccess(OrderPayTypeListEntity entity) {
                            setProgressShown(false);
                            // Only code 0 builds the list; any other code just shows the server
                            // message and leaves the screen without an adapter.
                            if (entity.code == 0) {
                                initPayTypes(entity);
                            } else {
                                UiUtils.showCrouton(mContext, entity.message);
                            }
                        }

                        @Override
                        public void onApiOrHttpFailure(String errorMsg) {
                            setProgressShown(false);
                            UiUtils.showCrouton(mContext, errorMsg);
                        }
                    });

        }else {
            // Wraps the passed bean in a fresh entity because initPayTypes reads everything
            // through resultEntity.data; the wrapper's code and message are never read on this
            // path.
            OrderPayTypeListEntity.OrderPayTypeBean serializableExtra = (OrderPayTypeListEntity.OrderPayTypeBean) getIntent().getSerializableExtra(PAY_TYPE_LIST_BEAN);
            OrderPayTypeListEntity orderPayTypeListEntity = new OrderPayTypeListEntity();
            orderPayTypeListEntity.data = serializableExtra;
            initPayTypes(orderPayTypeListEntity);
        }
    }

    /**
     * Builds the signed query string handed to the ICBC_WEIXIN and ICBC_ALIPAY mini programs:
     * fixed values, device and user fields, a timestamp, then a sign. Optional fields are added
     * only when non-empty, so they enter the signature only then.
     */
    private String getCommParam(String goodsDesc) {
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", getIntent().getStringExtra(ORDER_ID));
        params.put("payType", payType);
        params.put("paySource", getIntent().getStringExtra(IS_DELIVERING_PAY));
        params.put("useBalance", "N");
        params.put("agreementNo", "");
        params.put("mergePay", "false");
        params.put("payBalance", "0");
        params.put("goodsDesc", goodsDesc);
        params.put("accessType", "5");
        params.put("client_type", "android");
        params.put("system", "android");
        params.put("client_version", SystemInfo.currentVersion(this));
        params.put("zzpzcode", PreferenceSettings.getSettingString(this, SettingsField.ZKT_ZCODE, ""));


        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(this, SettingsField.USER_ID, ""))) {
            params.put("userId", PreferenceSettings.getSettingString(this, SettingsField.USER_ID, ""));
        }

        if (!TextUtils.isEmpty(AppContext.getInstance().getUserRole())) {
            params.put("userRole", AppContext.getInstance().getUserRole());
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())) {
            params.put("serverCode", AppContext.getInstance().getServerCodeString());
        }

        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("clientType", "Android");
        params.put("appType", "NORMAL");
        params.put("appVerion", SystemInfo.currentVersion(this));
        params.put("uuid", MiitHelper.getUUID(this));
        params.put("apiVerion", "V1.0");
        params.put("imei", PreferenceSettings.getSettingStringIMEI(this, ""));
        params.put("dfactoryCode", PreferenceSettings.getSettingString(this, SettingsField.ZZPZ_CODE, ""));
        params.put("factoryCode", PreferenceSettings.getSettingString(this, SettingsField.ZZSALESORG, ""));

        if (!TextUtils.isEmpty(AppContext.getInstance().getIsCater())) {
            params.put("isCater", AppContext.getInstance().getIsCater());
        }

        //计算签名
        String sign = CommonUtils.sign(CommonUtils.createLinkString(params), AppContext.getInstance().getToken(), "utf-8").toUpperCase();
        params.put("sign", sign);
        params.put("backScheme", "colaAlipay://");
        return CommonUtils.createLinkString(params);
    }

    /**
     * 转化新支付方式
     */
    private void convertPaytype() {
        // Merges bank cards into the method map: cards with no key are grouped under one
        // "ICBC_QUICKPAY" entry, and keyed cards become entries of their own. For example, cards
        // [keyless A with isDefault 1, key "WEIXIN", keyless B] give ICBC_QUICKPAY (cards A and B,
        // checked) then WEIXIN, in insertion order.
        allCardList = mOrderPayTypeListEntity.data.bankCardList;

        if (allCardList != null && allCardList.size() > 0) {
            for (OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean item : allCardList) {
                if (item.key == null) {
                    // A keyless card with no number gets a default name, is overwritten by info's
                    // name and icon when info is loaded, and gets payType "1"; at confirm such a
                    // card opens BrankCardSelectActivity instead of paying.
                    if (TextUtils.isEmpty(item.bankCardNo)) {
                        item.bankName = "工商银行";
                        if (info != null) {
                            item.bankName = info.name;
                            item.logo = info.icon;
                        }
                        item.payType = "1";
                    }

                    if (newPayTypeList.containsKey("ICBC_QUICKPAY")) {
                        boolean isCheck = false;
                        // A later default card can still turn on the check of an entry created
                        // unchecked by an earlier card.
                        if (item.isDefault == 1) {
                            isCheck = true;

                            newPayTypeList.get("ICBC_QUICKPAY").isCheck = isCheck;
                        }

                        newPayTypeList.get("ICBC_QUICKPAY").getCards().add(item);
                    } else {
                        boolean isCheck = false;
                        if (item.isDefault == 1) {
                            isCheck = true;
                        }
                        OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType type = new OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType("ICBC_QUICKPAY", "银行卡快捷支付", isCheck);
                        List<OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean> bankCardList = new ArrayList<>();
                        bankCardList.add(item);
                        type.setCards(bankCardList);
                        newPayTypeList.put("ICBC_QUICKPAY", type);
                        // Only the card that creates the entry becomes mFastPayCardBean; later
                        // cards are just added to its list.
                        mFastPayCardBean = item;
                    }
                    bankCardList.add(item);
                } else {
                    // Entries are keyed by item.key, so a later card with the same key replaces
                    // the earlier entry.
                    newPayTypeList.put(item.key, new OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType(item.key, item.value, item.isDefault == 1, item.activityName, item.activityDesc));
                }
            }
        }
        // The server's own payTypeList is replaced only when at least one card produced an entry;
        // with no cards it is shown as received.
        if (newPayTypeList.size() > 0) {
            payTypeList.clear();
            for (OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType item : newPayTypeList.values()) {
                payTypeList.add(item);
            }
        }
    }

    /**
     * Server-chosen payment source that decides the balance row, the confirm branch and the
     * response handling.
     */
    private String mPaySource;
    /**
     * LinkedHashMap keeps cards in server order; it is only emptied by the refresh event, so each
     * convertPaytype call adds to what is already there.
     */
    HashMap<String, OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> newPayTypeList = new LinkedHashMap<>();
    private boolean isPayRefresh = false;

    /**
     * 付款方式
     */
    private void initPayTypes(OrderPayTypeListEntity resultEntity) {
        // Fields are stored before the account check so that the confirm button can repeat that
        // check even if the method below is left early.
        mPaySource = resultEntity.data.paySource;
        payTypeList = resultEntity.data.payTypeList;
        mPayMemberType = resultEntity.data.payMemberType;
        mOrderPayTypeListEntity = resultEntity;
        // Stores the server's icbcPayNotSmsAmount in preferences; this class never reads it back.
        PreferenceSettings.setSettingString(this, SettingsField.icbcPayNotSmsAmount, resultEntity.data.icbcPayNotSmsAmount);


        // With isOpenAccount 1 nothing else is built (no list, balance row or countdown). Choosing
        // to open an account sets isNeedCheckResult, so returning to this screen polls the pay
        // status.
        if (resultEntity.data.isOpenAccount == 1) {  //未开户
            UiUtils.showDialogTwoBtnCallBack(mContext, "提示", "尚未开户，需要请先开通通联账户", "去开户", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                @Override
                public void rightClickListener() {
                    isNeedCheckResult = true;
                    Intent intent = new Intent(getActivity(), ChooseAccOpenTypeActivity.class);
                    intent.putExtra("ChooseAccOpenTypeActivity_BOOL_FROM_DTC_PAGE", false);
                    startActivity(intent);
                }

                @Override
                public void leftClickListener() {

                }
            });
            return;
        }

        // An empty list also returns before an adapter exists, leaving adapterOnline null.
        if (payTypeList == null || payTypeList.size() == 0) {
            return;
        }
        int index = 0;
        // The adapter starts with isShow true and lists every entry, so the "more" link that would
        // expand a folded list is hidden.
        tvMoreType.setVisibility(View.GONE);
        for (int i = 0; i < payTypeList.size(); i++) {
            if (TextUtils.equals(payTypeList.get(i).key, "HDFK") || TextUtils.equals(payTypeList.get(i).key, "WEIXIN")) {
                index = i;
                break;
            }
        }
        allCardList = resultEntity.data.bankCardList;

        convertPaytype();



        // The adapter copies the converted list into its own display lists at construction, so
        // entries added to payTypeList later are not shown until a new adapter is built.
        adapterOnline = new PayTypesListAdapter(mContext, "online", payTypeList);
        lvPayTypesOnline.setAdapter(adapterOnline);
        // "CHANGEBANK" rows open the card popup; the "more banks" link opens the card screen with
        // orderId and actualPrice under the "Order_INFO" and "order_info" extras.
        adapterOnline.setOnActionListener(new OnClickActionListener() {
            @Override
            public void onAction(String action) {
                if (TextUtils.equals(action, "CHANGEBANK")) {
                    showBankCardChangePop();
                }
            }

            @Override
            public void OnMore() {
                Intent intent = new Intent(DtcPayTypeSelectActivityNew.this, BrankCardSelectActivity.class);
                intent.putExtra("Order_INFO", orderId);
                intent.putExtra("order_info", actualPrice);
                startActivity(intent);
            }
        });

        // Balance row by source: hidden for CHINAUNIONPAY and unknown sources; shown with
        // initBalanceData for PINGPAY; shown for YUNST unless memberSource is "0", and
        // initYunstBalanceData runs either way.
        if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
            rlAccountAmount.setVisibility(View.GONE);
        } else if (TextUtils.equals(mPaySource, "PINGPAY")) {//ping++
            rlAccountAmount.setVisibility(View.VISIBLE);
            initBalanceData(resultEntity);
        }
        else if (TextUtils.equals(mPaySource, "YUNST")) {
            if (TextUtils.equals("0", resultEntity.data.memberSource)) {
                rlAccountAmount.setVisibility(View.GONE);
            } else {
                rlAccountAmount.setVisibility(View.VISIBLE);
            }
            initYunstBalanceData(resultEntity);
        } else {
            rlAccountAmount.setVisibility(View.GONE);
        }


        // The server sends remainingTime as milliseconds in a string; when empty the countdown
        // block is hidden, otherwise it is parsed with Long.parseLong, which throws on non-digits.
        if (TextUtils.isEmpty(mOrderPayTypeListEntity.data.remainingTime)) {
            findViewById(R.id.ll_count_down).setVisibility(View.GONE);
        } else {
            upTimeCountdown(mOrderPayTypeListEntity.data.remainingTime);
        }
    }


    /**
     * Cancels any running timer first so that a refresh does not leave two timers writing the
     * label and closing the screen.
     */
    private void upTimeCountdown(String remainingTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once per second from the given total; when it reaches zero onFinish closes the
        // screen.
        countDownTimer = new CountDownTimer(Long.parseLong(remainingTime), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String stMinute, stSecond;
                long day, hour, minute, second;
                tvTimeCountdown.setVisibility(View.VISIBLE);
                tvTimeCountdown.setEnabled(true);

                // Saved before the local value is reduced below, so the field keeps the full
                // remaining time that is passed to the QR page.
                DtcPayTypeSelectActivityNew.this.remainingTime = millisUntilFinished;
                // Whole days are taken off and shown first. For example, 3,725,000 ms shows as
                // "剩余时间01:02:05", 125,000 ms as "剩余时间02:05", and 90,000,000 ms (25 h) as
                // "1天01:00:00".
                day = millisUntilFinished / (24 * 60 * 60 * 1000);
                millisUntilFinished = millisUntilFinished - day * 24 * 60 * 60 * 1000;
                hour = millisUntilFinished / (60 * 60 * 1000);
                millisUntilFinished = millisUntilFinished - hour * 60 * 60 * 1000;
                minute = millisUntilFinished / (60 * 1000);
                millisUntilFinished = millisUntilFinished - minute * 60 * 1000;
                second = millisUntilFinished / 1000;


                // Pads to two digits, so 5 s shows as "05".
                stMinute = minute < 10 ? "0" + minute : minute + "";
                stSecond = second < 10 ? "0" + second : second + "";

                String h = hour < 10 ? "0" + hour : hour + "";

                if (day > 0) {
                    tvTimeCountdown.setText("剩余时间" + day + "天" + h + ":" + stMinute + ":" + stSecond);
                } else if (hour > 0) {
                    tvTimeCountdown.setText("剩余时间" + h + ":" + stMinute + ":" + stSecond);
                } else {
                    tvTimeCountdown.setText("剩余时间" + stMinute + ":" + stSecond);
                }
            }

            @Override
            public void onFinish() {
                // Time is up, so the screen closes and the order is not paid here.
                finish();
            }

        };
        countDownTimer.start();
    }


    private final long minute = 30;
    private final long second = 0;

    /**
     * 初始化余额信息
     */
    private void initYunstBalanceData(OrderPayTypeListEntity resultEntity) {

        // Also re-stores the entity, so onClick and showCaptchaPopFastPay read the same data this
        // method shows.
        mOrderPayTypeListEntity = resultEntity;
        tvBalanceDes.setText("可用账户金额：");

        tvBalance.setText("¥" + resultEntity.data.balance);

        tvPayAmount.setText("支付金额：¥" + resultEntity.data.total);
        // Total is kept in actualPrice for the card-payment screens.
        actualPrice = resultEntity.data.total;

        // An empty balance is treated as "0" so the parseDouble calls below do not throw; the
        // label above was already set from the raw value.
        if (TextUtils.isEmpty(resultEntity.data.balance)) {
            resultEntity.data.balance = "0";
        }

        // A zero balance disables the checkbox so balance payment cannot be chosen.
        if (Double.parseDouble(resultEntity.data.balance) == 0.0) {
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setClickable(false);
        } else {
            accountAmountChoose.setEnabled(true);
            accountAmountChoose.setClickable(true);
        }

        // Enough means balance ≥ total, with an empty total counted as 0. Example: balance 50 and
        // total 80 give false, and since 50 > 0 the combined-pay tip below is switched on; balance
        // 100 and total 80 give true.
        if (Double.parseDouble(mOrderPayTypeListEntity.data.balance)< Double.parseDouble(!TextUtils.isEmpty(mOrderPayTypeListEntity.data.total) ? mOrderPayTypeListEntity.data.total : "0")  ) {
            isBalanceEnough = false;
        } else {
            isBalanceEnough = true;
        }

        //余额不足，但不为0
        if (!isBalanceEnough && Double.parseDouble(mOrderPayTypeListEntity.data.balance) > 0) {
            isShowCombineTip = true;
        }

        // Installed after the flags above are set, so each toggle reads the current
        // isBalanceEnough.
        accountAmountChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                balanceIsCheck = b;

                if (b) {
                    // Balance alone is used when the current method is a QR key, contains "ICBC",
                    // or the balance covers the total; every row is then unchecked and the card
                    // selection cleared.
                    if (TextUtils.equals(payType, "WXQR") || TextUtils.equals(payType, "ALQR") || isBalanceEnough || (payType != null && payType.contains("ICBC"))) {
                        payType = "BALANCE";
                        for (int i = 0; i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                        }
                        adapterOnline.notifyDataSetChanged();

                        if (adapterOnline.childAdapter != null) {
                            adapterOnline.childAdapter.setSelectedPosition(-1);
                        }
                    }

                    else {
                        if (TextUtils.equals(payType, "WEIXIN")) {
                            payType = "GROUP_PAY_WEIXIN";
                        } else if (TextUtils.equals(payType, "ALIPAY")) {
                            payType = "GROUP_PAY_ALIPAY";
                        }
                    }
                } else {
                    // Unchecking blanks payType, but the row stays checked, and getView writes
                    // that row's key back into payType on its next redraw.
                    payType = "";
                }


            }
        });
    }

    /**
     * 微信支付
     */
    private void goToWxPay() {
        // Launches the WeChat mini program for the CHINAUNIONPAY source with the order id and
        // BizUtil parameters in its path.
        WXLaunchMiniUtil launchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
        launchMiniUtil.appId = "YOUR_WECHAT_APP_ID";
        launchMiniUtil.userName = "YOUR_WECHAT_MINI_PROGRAM_ID";
        String wxPath = "pages/colaPay/pay/pay?paySource=CHINAUNIONPAY&orderId=" + orderId + "&" + BizUtil.generateParams(this);
        launchMiniUtil.path = wxPath;
        // Debug builds pass miniprogramType "2" and release builds "0" to WXLaunchMiniUtil.
        if (UiUtils.isApkInDebug(this)) {
            launchMiniUtil.miniprogramType = "2";
        } else {
            launchMiniUtil.miniprogramType = "0";
        }
        launchMiniUtil.sendReq();
        // Caches the order id and an order type ("YORDER" when a "from" extra exists) in
        // preferences before leaving the app, then sets isNeedCheckResult so onResume polls on
        // return.
        PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_ID_CACHE, orderId);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_TYPE, "YORDER");
        } else {
            PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_TYPE, "购物");
        }

        isNeedCheckResult = true;
    }

    /**
     * 工商微信支付
     */
    private void goToWxPayICBC() {
        try {
            // The mini program path carries the signed link string from getCommParam unencoded.
            String commParam = getCommParam("可乐G0下订单_微信");
            String query = "payinfo=" + URLEncoder.encode(commParam, "UTF-8");
            query = URLEncoder.encode(query, "UTF-8");
            WXLaunchMiniUtil launchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
            launchMiniUtil.appId = "YOUR_WECHAT_APP_ID";
            launchMiniUtil.userName = "YOUR_WECHAT_MINI_PROGRAM_ID";
            launchMiniUtil.path = "pages/index/index?" + commParam;
            if (UiUtils.isApkInDebug(this)) {
                launchMiniUtil.miniprogramType = "2";
            } else {
                launchMiniUtil.miniprogramType = "0";
            }
            launchMiniUtil.sendReq();
            PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_ID_CACHE, orderId);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_TYPE, "YORDER");
            } else {
                PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_TYPE, "购物");
            }

            isNeedCheckResult = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工商支付宝支付
     */
    private void goToAlipayICBC() {
        String aliPath = getCommParam("可乐G0下订单_支付宝");
        try {
            String query = URLEncoder.encode(aliPath, "UTF-8");
            Log.i("ICBC", "aliPath=   " + aliPath);
            Log.i("ICBC", "aliquery=   " + query);
            String url = "alipays://platformapi/startapp?appId=YOUR_ICBC_ALIPAY_APP_ID&page=pages/index/index" + "&query=" + query;
            Log.i("ICBC", "url=   " + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no installed app handles the link, startActivity throws
            // ActivityNotFoundException, the catch below absorbs it, and isNeedCheckResult is not
            // set.
            startActivity(intent);
            isNeedCheckResult = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账户余额
     */
    private void initBalanceData(OrderPayTypeListEntity resultEntity) {
        // Without a "from" extra the balance is shown, and balancePay means the balance strictly
        // exceeds the total; equal amounts, for example 30 and 30, leave it false. With the extra,
        // balance is hidden and unused.
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            tvBalance.setText("¥" + resultEntity.data.balance);
            balancePay = Double.parseDouble(resultEntity.data.total) < Double.parseDouble(resultEntity.data.balance);
        } else {
            balancePay = false;
            rlAccountAmount.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            // A positive balance pre-checks the box; the box is checked before the listener is
            // installed, so balanceIsCheck is also set directly.
            if (!TextUtils.isEmpty(resultEntity.data.balance) && Double.parseDouble(resultEntity.data.balance) > 0) {
                accountAmountChoose.setChecked(true);
                accountAmountChoose.setEnabled(true);
                balanceIsCheck = true;
            } else {
                accountAmountChoose.setEnabled(false);
                accountAmountChoose.setChecked(false);
                balanceIsCheck = false;
            }

            // On this source the listener only mirrors the box; it never changes payType as the
            // YUNST listener does.
            accountAmountChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    balanceIsCheck = b;
                }
            });
        } else {
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setChecked(false);
            balanceIsCheck = false;
        }

        // The amount left to pay is the total minus the balance, printed with Double's default
        // formatting, so total 80 and balance 50 shows "¥30.0"; a balance above the total shows
        // "¥0.00".
        if (balanceIsCheck) {
            if (Double.parseDouble(resultEntity.data.total) < Double.parseDouble(resultEntity.data.balance)) {
                tvPayAmount.setText("支付金额：¥0.00");
            } else {
                double rePay = (Double.parseDouble(resultEntity.data.total)) - (Double.parseDouble(resultEntity.data.balance));
                tvPayAmount.setText("支付金额：¥" + rePay);
            }
        } else {
            tvPayAmount.setText("支付金额：¥" + resultEntity.data.total);
        }
    }

    /**
     * 选择银行 付款方式
     */
    private void showBankCardChangePop() {
        // Marks the current card as chosen in the popup's list by matching card numbers, so
        // mFastPayCardBean must be set before this runs.
        for (int i = 0; i < bankCardList.size(); i++) {
            if (TextUtils.equals(mFastPayCardBean.bankCardNo, bankCardList.get(i).bankCardNo)) {
                bankCardList.get(i).isChosen = true;
            } else {
                bankCardList.get(i).isChosen = false;
            }
        }

        popWindowBankcardChoose = new TongLianBankCardChoosePopwindowPayType(getActivity(), bankCardList, mPayMemberType, new TongLianBankCardChoosePopwindowPayType.OnConfirmListener() {
            @Override
            public void onConfirm(OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean bankCard) {

                // On confirm, the matching card inside the ICBC_QUICKPAY entry is flagged as
                // chosen, the picked card becomes mFastPayCardBean, and the list is redrawn.
                for (int i = 0; i < payTypeList.size(); i++) {
                    if (TextUtils.equals(payTypeList.get(i).key,"ICBC_QUICKPAY")) {
                        if (payTypeList.get(i).getCards().size() > 0) {
                            for (int j = 0; j < payTypeList.get(i).getCards().size(); j++) {
                                if (bankCard.bankCardNo.equals(payTypeList.get(i).getCards().get(j).bankCardNo)) {
                                    payTypeList.get(i).getCards().get(j).isChosen = true;
                                }
                            }
                        }
                        mFastPayCardBean = bankCard;
                    }
                }
                adapterOnline.notifyDataSetChanged();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup's second action closes it and checks the member account before the
                // card-opening screen.
                popWindowBankcardChoose.dismiss();
                requestYunstPayMemberStatus();
            }

        });

        popWindowBankcardChoose.showAtLocation((View) findViewById(R.id.rl_parent), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 判断会员是否开户
     */
    private void requestYunstPayMemberStatus() {
        // Sends an empty parameter map; code 0 saves bizUserId to preferences and opens
        // FastPayOpenActivity, code 2000 offers to open an account, and any other code does
        // nothing here.
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();

        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianYunstMemberInfo.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallbackToCode<TongLianYunstMemberInfoRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianYunstMemberInfoRespEntity entity) {
                        setProgressShown(false);
                        if (entity.code == 0) {
                            PreferenceSettings.setSettingString(getActivity(), SettingsField.TONG_LIAN_BIZ_USER_ID, entity.data.bizUserId);
                            Intent intent = new Intent(getActivity(), FastPayOpenActivity.class);
                            startActivity(intent);

                        } else if (entity.code == 2000) {
                            UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "请先完成开户或选择其他支付方式", "去开户", "修改支付方式", new UiUtils.UiUtilsTwoBtnCallback() {
                                @Override
                                public void rightClickListener() {
                                    // This path clears isNeedCheckResult, so returning from
                                    // account opening does not poll the pay status.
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
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume with the flag set restarts polling with a fresh retry count; the flag is not
        // cleared here, so every later resume polls again.
        if (isNeedCheckResult) {
            mCount = 0;
            requestPayStatus();
        }
    }

    @Subscribe
    public void onEvent(String message) {
        // PAY_FINISH closes the screen; a refresh clears the merged map and card list first so
        // convertPaytype rebuilds them instead of appending.
        if (TextUtils.equals(message, PAY_FINISH)) {
            finish();
        } else if (TextUtils.equals(message, PAY_TYPE_REFRESH)) {
            newPayTypeList.clear();
            bankCardList.clear();
            isPayRefresh = true;
            requestPayType();
        }

    }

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


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_pay_type_sure) {
            // 判断是否开户
            if (mOrderPayTypeListEntity.data.isOpenAccount == 1) {
                UiUtils.showDialogTwoBtnCallBack(mContext, "提示", "尚未开户，需要请先开通通联账户", "去开户", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        isNeedCheckResult = true;
                        Intent intent = new Intent(getActivity(), ChooseAccOpenTypeActivity.class);
                        intent.putExtra("ChooseAccOpenTypeActivity_BOOL_FROM_DTC_PAGE", false);
                        startActivity(intent);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
                return;
            }
            if (TextUtils.equals(mPaySource, "PINGPAY")) {
                if (balanceIsCheck) {
                    useBalance = "Y";
                } else {
                    useBalance = "N";
                }
                // On PINGPAY a method is required only when the balance does not cover the order.
                if (!balancePay) {
                    if (TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    }
                }
                requestPayAction();
            }
            else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }
                // CHINAUNIONPAY acts only on WEIXIN, ALIPAY and HDFK; any other key does nothing
                // on confirm.
                if (TextUtils.equals("WEIXIN", payType)) {
                    goToWxPay();
                } else if (TextUtils.equals("ALIPAY", payType)) {
                    requestPayAction();
                } else if (TextUtils.equals("HDFK", payType)) {
                    requestPayAction();
                }

            }  else if (TextUtils.equals(mPaySource, "YUNST")) {
                // The order id is cached before any YUNST branch so that screens reached from here
                // can find it.
                PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_ID_CACHE, orderId);
                if (balanceIsCheck) {
                    useBalance = "Y";
                } else {
                    useBalance = "N";
                }
                // Without balance a method must be chosen; with balance an empty payType is
                // stopped by the shortfall check below when the balance falls short.
                if (!balanceIsCheck) {
                    if (TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    }
                }
                // Balance checked but short and not combined stops here: with balance 50 and total
                // 80 and payType "BALANCE", the user must pick an app to combine with.
                if (balanceIsCheck && !isBalanceEnough && !TextUtils.equals(payType, "GROUP_PAY_WEIXIN") && !TextUtils.equals(payType, "GROUP_PAY_ALIPAY")) {
                    //使用钱包支付，但余额不足，未使用组合支付
                    UiUtils.showCrouton(getActivity(), "余额不足，请组合支付");
                    return;
                }
                // Combined pay through WeChat is refused, so only "GROUP_PAY_ALIPAY" reaches the
                // combined flow.
                if (TextUtils.equals(payType, "GROUP_PAY_WEIXIN")) {//组合支付，微信客户端
                    UiUtils.showCrouton(getActivity(), "微信暂不支持组合支付");
                    return;
                }

                if (payType.equals("ICBC_QUICKPAY")) {
                    // Reads the card picked in the nested card list; null means no card is
                    // selected.
                    OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean item = adapterOnline.getSelectedBankAdapterItem();
                    if (item == null) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    }
                    // Cards with payType "1" are handled by separate screens: no card number opens
                    // BrankCardSelectActivity, a stored card is copied into BankCardInfo for
                    // PaymentConfirmActivity; neither sets isNeedCheckResult.
                    if (item.payType.equals("1")) {
                        payType = "ICBC_QUICKPAY";
                        if (TextUtils.isEmpty(item.bankCardNo)) {
                            Intent intent = new Intent(this, BrankCardSelectActivity.class);
                            intent.putExtra("BANK_INFO", info);
                            intent.putExtra(ORDER_INFO, actualPrice);
                            intent.putExtra("Order_INFO", getIntent().getStringExtra("ord_id"));
                            startActivity(intent);
                        }
                        else {

                            BankCardInfo infobankCard = new BankCardInfo();
                            infobankCard.bank = item.bank;
                            infobankCard.mobile = item.phone;
                            infobankCard.cardNoEncrypt = item.bankCardNo;
                            infobankCard.certType = item.certType;

                            infobankCard.holerName = item.name;
                            // Long.valueOf throws NumberFormatException if the card's userCardsId
                            // is not a number.
                            infobankCard.id = Long.valueOf(item.userCardsId);

                            infobankCard.certNoEncrypt = item.idCard;

                            infobankCard.customerId = AppContext.getInstance().getColaNum();

                            Intent intent = new Intent(this, PaymentConfirmActivity.class);
                            intent.putExtra("BANK_INFO", infobankCard);
                            intent.putExtra(ORDER_INFO, actualPrice);
                            intent.putExtra("Order_INFO", getIntent().getStringExtra("ord_id"));
                            startActivity(intent);
                        }
                    } else {
                        // Other cards pay through this screen as "CARDPAY", whose request carries
                        // the card's agreementNo.
                        payType = "CARDPAY";
                        mFastPayCardBean = item;
                        requestPayAction();
                    }
                } else if (TextUtils.equals("ICBC_WEIXIN", payType)) {
                    goToWxPayICBC();
                } else if (TextUtils.equals("ICBC_ALIPAY", payType)) {
                    goToAlipayICBC();
                } else {
                    requestPayAction();
                }
            } else if (TextUtils.equals(mPaySource, "")) {
                requestPayAction();
            } else {
                UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
            }

        }

        else if (v.getId() == R.id.bt_pay_phone) {
            UiUtils.call1(mContext, "4000000000");
        } else if (v.getId() == R.id.tv_more_type) {
            // Hides the link and switches the adapter to the full list that includes HDFK and
            // WEIXIN.
            tvMoreType.setVisibility(View.GONE);
            if (adapterOnline != null) {
                adapterOnline.setHdfkShowIfExist(true);
            }
        }


    }

    /**
     * 支付
     */
    private void requestPayAction() {
        // Sends the pay request; "CARDPAY" is sent as "QUICKPAY_VSP" with mFastPayCardBean's
        // agreementNo, other keys as they are. The reply is handled by source, then by payType.
        Map<String, String> param = new HashMap<>();
        MyCleanRetrfitCallback myCleanRetrfitCallback = new MyCleanRetrfitCallback<DtcOrderPayInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderPayInfoEntity resultEntity) {
                setProgressShown(false);
                if (resultEntity.code == 0) {
                    // On PINGPAY, HDFK goes straight to the success screen; other keys hand
                    // pingPayInfo as JSON to Pingpp.createPayment, whose outcome returns through
                    // onActivityResult.
                    if (TextUtils.equals(mPaySource, "PINGPAY")) {
                        payResult = resultEntity;
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent = new Intent(DtcPayTypeSelectActivityNew.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                        } else {
                            Pingpp.createPayment(DtcPayTypeSelectActivityNew.this, new Gson().toJson(payResult.data.pingPayInfo));
                        }
                    } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                        isNeedCheckResult = true;
                        payResult = resultEntity;
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent = new Intent(DtcPayTypeSelectActivityNew.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                        } else {
                            QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(resultEntity.data.chinaUnionPayInfo));
                            PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_ID_CACHE, orderId);
                            PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_TYPE, "购物");
                        }
                    } else if (TextUtils.equals(mPaySource, "YUNST")) {

                        // yunstPayInfo arrives as a JSON string and is parsed into
                        // yunstPayInfoBean before the branches, because the balance, QR, card and
                        // combined paths read it.
                        String yunstPayInfoJson = resultEntity.data.yunstPayInfo;
                        resultEntity.data.yunstPayInfoBean = JsonUtil.fromJson(yunstPayInfoJson, DtcOrderPayInfoEntity.OrderPayInfoBean.YunstPayInfoBean.class);
                        payResult = resultEntity;
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent = new Intent(DtcPayTypeSelectActivityNew.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                        } else {
                            isNeedCheckResult = true;
                            // This check uses the flags rather than payType: when the balance
                            // covers the order, the SMS popup pays the whole total.
                            if (balanceIsCheck && isBalanceEnough) {//余额支付
                                payResult = resultEntity;
                                showCaptchaPopFastPay(resultEntity.data.yunstPayInfoBean, false);
                            } else if (TextUtils.equals("WEIXIN", payType)) {
                                Map jmap = new Gson().fromJson(resultEntity.data.miniPayInfo, Map.class);
                                // The mini-program JSON is turned into URL parameters and appended
                                // to the mini program page path.
                                String wxPath = JsonUtil.convertJsonToUrlParams(resultEntity.data.miniPayInfo);
                                Log.i("tonglian", "wxPath=   " + wxPath);
                                WXLaunchMiniUtil launchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                                launchMiniUtil.appId = "YOUR_WECHAT_APP_ID";
                                launchMiniUtil.userName = "YOUR_TONGLIAN_MINI_PROGRAM_ID";
                                launchMiniUtil.path = "pages/orderDetail/orderDetail?" + wxPath;
                                launchMiniUtil.miniprogramType = "0";
                                launchMiniUtil.sendReq();
                                isNeedCheckResult = true;
                            } else if (TextUtils.equals("ALIPAY", payType))  /*支付宝*/ {
                                try {

                                    // The JSON is parsed and written back, placed after "payinfo="
                                    // with one encoding, then encoded again as the query value.
                                    // Example: {"a":"b"} gives payinfo=%7B%22a%22%3A%22b%22%7D,
                                    // then payinfo%3D%257B%2522a%2522%253A%2522b%2522%257D.
                                    Map jmap = new Gson().fromJson(resultEntity.data.miniPayInfo, Map.class);
                                    String aliPath = new Gson().toJson(jmap);

                                    String query = "payinfo=" + URLEncoder.encode(aliPath, "UTF-8");
                                    query = URLEncoder.encode(query, "UTF-8");
                                    Log.i("tonglian", "aliPath=   " + aliPath);
                                    Log.i("tonglian", "aliquery=   " + query);

                                    String url = "alipays://platformapi/startapp?appId=YOUR_TONGLIAN_ALIPAY_APP_ID&page=pages/orderDetail/orderDetail&thirdPartSchema=" + URLEncoder.encode("colaAlipayTongLian://", "UTF-8") + "&query=" + query;
                                    Log.i("tonglian", "url=   " + url);
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    isNeedCheckResult = true;
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (TextUtils.equals(payType, "WXQR") || TextUtils.equals(payType, "ALQR")) {
                                // Polling is switched off here because PlatQrPayActivity receives
                                // the QR link, its id, the order id and the remaining time and
                                // carries on from there.
                                isNeedCheckResult = false;
                                payResult = resultEntity;
                                if (resultEntity.data.yunstPayInfoBean != null && !TextUtils.isEmpty(resultEntity.data.yunstPayInfoBean.qrLink)) {
                                    Intent intent = new Intent(getActivity(), PlatQrPayActivity.class);
                                    intent.putExtra("type", "YUNST");
                                    if (TextUtils.equals(payType, "WXQR")) {
                                        intent.putExtra("qr_code", resultEntity.data.yunstPayInfoBean.qrLink);
                                    } else {
                                        intent.putExtra("qr_code", resultEntity.data.yunstPayInfoBean.qrLink);
                                    }
                                    intent.putExtra("QR_LINK_ID", resultEntity.data.yunstPayInfoBean.qrLinkId);
                                    intent.putExtra("PlatQrPayActivity_IS_FROM_SHOPCART", getIntent().getStringExtra("PlatQrPayActivity_IS_FROM_SHOPCART"));
                                    intent.putExtra(ORDER_ID, orderId);
                                    intent.putExtra(PAY_FINISH, String.valueOf(remainingTime));
                                    startActivity(intent);
                                } else {
                                    UiUtils.showCrouton(getActivity(), "yunstPayInfo数据错误");
                                }
                            } else if (TextUtils.equals(payType, "CARDPAY")) {//快捷支付银行卡
                                payResult = resultEntity;
                                if (resultEntity.data != null) {
                                    showCaptchaPopFastPay(resultEntity.data.yunstPayInfoBean, false);
                                }
                            } else if (TextUtils.equals(payType, "GROUP_PAY_WEIXIN")) {
                                showCaptchaPopFastPay(resultEntity.data.yunstPayInfoBean, true);

                            } else if (TextUtils.equals(payType, "GROUP_PAY_ALIPAY")) {  //组合支付，支付宝
                                showCaptchaPopFastPay(resultEntity.data.yunstPayInfoBean, true);

                            }
                        }
                    } else {
                        // Any source other than the three named, including the empty one onClick
                        // lets through, only gets an error message here.
                        UiUtils.showCrouton(getActivity(), "支付方式错误");
                    }
                } else if (resultEntity.code == 1814000) {
                    UiUtils.showCrouton(getActivity(), resultEntity.message);
                    EventBus.getDefault().post("refresh_order_list");
                    finish();
                } else {
                    UiUtils.showCrouton(mContext, resultEntity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        };


        setProgressShown(true);

        param.put("orderCode", getIntent().getStringExtra(ORDER_ID));
        if (TextUtils.equals(payType, "CARDPAY")) {
            param.put("payType", "QUICKPAY_VSP");
        } else {
            param.put("payType", payType);
        }
        param.put("paySource", getIntent().getStringExtra(IS_DELIVERING_PAY));
        if (TextUtils.equals(payType, "CARDPAY")) {
            param.put("agreementNo", mFastPayCardBean.agreementNo);
        }
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayInfoDtc.class)
                .getCall(param)
                .enqueue(myCleanRetrfitCallback);
    }

    /**
     * Shows the SMS-code popup for a YUNST payment; a null bean only shows a message.
     */
    private void showCaptchaPopFastPay(DtcOrderPayInfoEntity.OrderPayInfoBean.YunstPayInfoBean bean, boolean isCombinePay) {
        if (bean == null) {
            UiUtils.showCrouton(getActivity(), "yunstPayInfoBean is " + "null");
            return;
        }

        String amount;

        OrderPayTypeListEntity.OrderPayTypeBean data = mOrderPayTypeListEntity.data;
        Activity context = (Activity) mContext;
        // The popup shows the tail of the member phone from the bean.
        String cardNoend = StringUtil.getCardTailNum(bean.memberPhone);

        // Combined pay shows the balance part, plain pay the total: with balance 50 and total 80
        // the popup shows 50 or 80.
        if (isCombinePay) {
            amount = data.balance;
        } else {
            amount = data.total;
        }

        FastPayVarifyCodePopwindowTongLian.InputCompleteListenr inputCompleteListenr = new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String captcha) {

                if (UiUtils.isApkInDebug(DtcPayTypeSelectActivityNew.this) && TextUtils.equals(captcha, "111111")) {
                    captcha = "11111";
                }
                // The bean's user and order numbers go with the code to the combined or plain
                // confirmation request.
                String bizUserId = bean.bizUserId;
                String bizOrderNo = bean.bizOrderNo;
                if (isCombinePay) {
                    requestSmCombinePay(bizUserId, bizOrderNo, captcha);
                } else {
                    requestSmsCardPay(bizUserId, bizOrderNo, captcha);
                }
            }
        };

        fastPayPop = new FastPayVarifyCodePopwindowTongLian(context, cardNoend, amount, inputCompleteListenr);
        fastPayPop.showAtLocation((View) findViewById(R.id.rl_parent), Gravity.NO_GRAVITY, 0, 0);
    }


    private void requestSmCombinePay(String bizUserId, String bizOrderNo, String captcha) {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();

        param.put("bizUserId", bizUserId);
        param.put("bizOrderNo", bizOrderNo);
        param.put("verificationCode", captcha);

        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianForGroundCapctha.class)
                .getCall(param)
                .enqueue(new MyRetrfitCallback<TongLianForGroundCapcthaRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianForGroundCapcthaRespEntity entity) {
                        setProgressShown(false);

                        if (TextUtils.equals(payType, "GROUP_PAY_WEIXIN")) {

                        } else if (TextUtils.equals(payType, "GROUP_PAY_ALIPAY")) {  //组合支付中的支付宝
                            try {
                                Intent qrIntent = new Intent();
                                qrIntent.setAction(Intent.ACTION_VIEW);
                                Uri contentUrl = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode="
                                        + URLEncoder.encode(entity.data, "UTF-8"));
                                Log.i("intentAli", "content_url==> " + contentUrl.toString());
                                qrIntent.setData(contentUrl);
                                startActivity(qrIntent);
                            } catch (Exception e) {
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
     * Confirms a card or balance payment with the SMS code; "success" and "pending" start polling
     * at once without resetting mCount, and "unpay" or "fail" show the server's failure text.
     */
    private void requestSmsCardPay(String bizUserId, String bizOrderNo, String captcha) {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();

        param.put("bizUserId", bizUserId);
        param.put("bizOrderNo", bizOrderNo);
        param.put("verificationCode", captcha);

        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianCashoutCapctha.class)
                .getCall(param)
                .enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianCashoutCaptchaRespEntity entity) {
                        setProgressShown(false);
                        if (TextUtils.equals( entity.data.payStatus,"success") || TextUtils.equals( entity.data.payStatus,"pending")) {

                            requestPayStatus();

                        } else if (TextUtils.equals( entity.data.payStatus,"unpay") ||TextUtils.equals( entity.data.payStatus,"fail")) {
                            UiUtils.showDialogSingleCallBackWithTitle(getActivity(),"提示",entity.data.payFailMessage,"好的",new UiUtils.UiUtilsSingleBtnCallback(){
                                @Override
                                public void confirmClickListener() {

                                }
                            });
                        } else {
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

    /**
     * 动态设置listview的高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        View listItem = null;
        int def = 0;
        for (int i = 0; i < listAdapter.getCount(); ++i) {
            // 获取listview的每一个item
            listItem = listAdapter.getView(i, listItem, listView);
            // 获取item的高度和
            if (listItem.getLayoutParams() == null) {
                listItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            def = listItem.getMeasuredHeight();
            totalHeight += def;
        }
        if (listAdapter instanceof PayTypesListAdapter) {
            PayTypesListAdapter adapter = (PayTypesListAdapter) listAdapter;
            if (adapter.childAdapter != null && adapter.childAdapter.getCount() > 1) {
                totalHeight += (def * adapter.childAdapter.getCount());
            }
        }
        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there is one fewer divider than rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // 设置高度
        listView.setLayoutParams(params);
        // 刷新
        listView.requestLayout();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters, stops the countdown and removes any queued poll so nothing runs against
        // this screen after it is destroyed.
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
                // Success opens the success screen with the order id and type from payResult,
                // which requestPayAction stored before starting Ping++.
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
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);

            }
        }


    }

    /**
     * Number of status retries; set to 0 in onResume and raised once per 2-second retry.
     */
    private int mCount = 0;

    /****************************************************************
     * 查询支付结果
     ****************************************************************/
    private void requestPayStatus() {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();

        param.put("orderCode", getIntent().getStringExtra(ORDER_ID));

        param.put("paySource", getIntent().getStringExtra(IS_DELIVERING_PAY));

        if (mFastPayCardBean != null) {
            param.put("agreementNo", mFastPayCardBean.agreementNo);
        }
        if (TextUtils.equals(payType, "CARDPAY")) {
            param.put("payType", "QUICKPAY_VSP");
        } else {
            param.put("payType", payType);
        }

        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayStatusDtc.class)
                .getCall(param)
                .enqueue(new MyCleanRetrfitCallback<ApiGetPayStatusDtcRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ApiGetPayStatusDtcRespEntity resultEntity) {
                        if (resultEntity.code == 0) {
                            // Status "3" stops retries, posts "FINISH" and "REFRESH" to other
                            // screens and opens the success screen with the order code.
                            if (TextUtils.equals(resultEntity.data.status, "3")) {
                                setProgressShown(false);
                                handler.removeCallbacks(runnable);
                                EventBus.getDefault().post("FINISH");
                                EventBus.getDefault().post("REFRESH");
                                Intent intent = new Intent(DtcPayTypeSelectActivityNew.this, OrderSubSuccessActivityDSD.class);
                                intent.putExtra("next_msg", "");
                                intent.putExtra("success_msg", "恭喜您,成功提交订单");
                                intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", getIntent().getStringExtra(ORDER_ID));
                                startActivity(intent);
                                finish();
                            } else if (TextUtils.equals(resultEntity.data.status, "2")) {
                                // 支付处理中，每2秒重新查询，最多10次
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
                                UiUtils.showCrouton(mContext, resultEntity.message);
                            }
                        } else {
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), resultEntity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errorMsg);
                    }
                });
    }

    /**
     * Mirrors the balance checkbox and is read by confirm, row clicks, getView and the pay
     * response.
     */
    private boolean balanceIsCheck = false;

    /**
     * 支付方式选择Adapter
     */
    public class PayTypesListAdapter extends BaseAdapter {
        private final String type;
        private final LayoutInflater mInflater;
        private final Context context;
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList;
        /**
         * Copy of the list at construction; the entry objects are shared, so isCheck changes are
         * seen in both.
         */
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeListAllShow = new ArrayList<>();
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeListFoldShow = new ArrayList<>();
        private OnClickActionListener listener;
        /**
         * Rebuilt every time the ICBC_QUICKPAY row is bound, so it always refers to the latest
         * bound card list.
         */
        private BankListAdapter childAdapter;
        /**
         * Index of the checked entry in payTypeList, -1 when none; set on construction, row click
         * and setSelectedPosition.
         */
        private int mSelectedPosition = -1;
        private boolean isShow = true;


        public PayTypesListAdapter(Context context, String type, List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            mInflater = LayoutInflater.from(context);

            // Starts with the first entry the server marked as checked.
            for (int i = 0; i < payTypeList.size(); i++) {
                if (payTypeList.get(i).isCheck) {
                    mSelectedPosition = i;
                    break;
                }
            }
            payTypeListAllShow.addAll(payTypeList);

            for (int i = 0; i < payTypeList.size(); i++) {
                // Folded view leaves out HDFK and WEIXIN and keeps every other entry.
                if (TextUtils.equals(payTypeList.get(i).key, "HDFK") || TextUtils.equals(payTypeList.get(i).key, "WEIXIN")) {
                } else {
                    payTypeListFoldShow.add(payTypeList.get(i));
                }
            }
        }

        public void setOnActionListener(OnClickActionListener listener) {
            this.listener = listener;
        }


        @Override
        public int getCount() {
            if (isShow) {
                return payTypeListAllShow != null ? payTypeListAllShow.size() : 0;
            } else {
                return payTypeListFoldShow != null ? payTypeListFoldShow.size() : 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            final PayTypesListAdapter adapter = this;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_pay_type_select_layout_new, viewGroup, false);
                holder = new ViewHolder();
                holder.payTypeImg = (ImageView) view.findViewById(R.id.pay_type_img_icon);
                holder.rlPayTypeClick = (RelativeLayout) view.findViewById(R.id.rl_pay_type_item_click);
                holder.tvPayType = (TextView) view.findViewById(R.id.tv_pay_type);
                holder.cbPayTypeChosen = (CheckBox) view.findViewById(R.id.cb_pay_type_chosen);
                holder.ivRightArrow = (ImageView) view.findViewById(R.id.iv_right_arrow);
                holder.tvTips = (TextView) view.findViewById(R.id.tv_tips);
                holder.tvMorebank = (TextView) view.findViewById(R.id.add_more_banks);
                holder.ll_cards_layout = (LinearLayout) view.findViewById(R.id.ll_ICBC_Cards);
                holder.ll_banks = (ListView) view.findViewById(R.id.lv_newpay_cards);
                holder.tvActiveTips = view.findViewById(R.id.tv_pay_active);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Views are recycled, so icon, checkbox, arrow and card panel visibility are reset on
            // every bind before the key decides them.
            holder.payTypeImg.setVisibility(View.VISIBLE);
            holder.cbPayTypeChosen.setVisibility(View.VISIBLE);
            holder.ivRightArrow.setVisibility(View.GONE);
            holder.ll_cards_layout.setVisibility(View.GONE);
            final OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType entity;
            if (isShow) {
                entity = payTypeListAllShow.get(i);
            } else {
                entity = payTypeListFoldShow.get(i);

            }
            if (!TextUtils.isEmpty(entity.activityName)) {
                holder.tvActiveTips.setVisibility(View.VISIBLE);
                holder.tvActiveTips.setText(entity.activityName);
            } else {
                holder.tvActiveTips.setVisibility(View.GONE);
            }

            switch (entity.key) {
                // Card rows show the nested list instead of a checkbox; its height is fixed after
                // a post, once the list has been measured, and only when there are several cards.
                case "ICBC_QUICKPAY":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.yihangka));
                    holder.cbPayTypeChosen.setVisibility(View.GONE);
                    holder.ivRightArrow.setVisibility(View.GONE);
                    holder.ll_cards_layout.setVisibility(View.VISIBLE);
                    childAdapter = new BankListAdapter(mContext, entity.getCards(), i);
                    holder.ll_banks.setAdapter(childAdapter);

                    if (entity.getCards().size() > 1) {
                        holder.ll_banks.post(new Runnable() {
                            @Override
                            public void run() {
                                setListViewHeightBasedOnChildren(holder.ll_banks);
                            }
                        });

                    }
                    break;
                // A "CHANGEBANK" row has no icon or checkbox, only an arrow, and its click goes to
                // the listener.
                case "CHANGEBANK":
                    holder.payTypeImg.setVisibility(View.GONE);
                    holder.cbPayTypeChosen.setVisibility(View.GONE);
                    holder.ivRightArrow.setVisibility(View.VISIBLE);
                    break;
                case "WEIXIN":
                case "WXQR":
                case "ICBC_WEIXIN":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));
                    break;
                case "ALIPAY":
                case "ALQR":
                case "ICBC_ALIPAY":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));
                    break;
                case "HDFK":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));
                    break;
                default:
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));
                    break;
            }

            // The tip shows only on the row whose label is the literal "支付宝" while the
            // combined-pay hint is on; INVISIBLE keeps its space in the layout.
            if (TextUtils.equals(entity.value, "支付宝") && isShowCombineTip) {
                holder.tvTips.setVisibility(View.VISIBLE);
            } else {
                holder.tvTips.setVisibility(View.INVISIBLE);
            }
            holder.tvPayType.setText(entity.value);

            holder.tvMorebank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnMore();
                    }
                }
            });

            final ViewHolder finalHolder = holder;
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the balance covers a PINGPAY order every method row is locked with a
                    // message.
                    if (balancePay) {
                        UiUtils.showCrouton(getActivity(), "请使用余额支付");
                        return;
                    }
                    if (!TextUtils.equals(entity.key, "CHANGEBANK")) {
                        // Unchecks every entry, checks this one and makes its key the payType.
                        for (int i = 0; i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                        }
                        entity.isCheck = true;
                        mSelectedPosition = i;
                        payType = entity.key;
                        if (entity.key.equals("ICBC_QUICKPAY")) {
                            // Card rows only toggle their card panel with no redraw; the next bind
                            // shows the panel again.
                            if (finalHolder.ll_cards_layout.getVisibility() == View.VISIBLE) {
                                finalHolder.ll_cards_layout.setVisibility(View.GONE);
                            } else {
                                finalHolder.ll_cards_layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            adapter.notifyDataSetChanged();
                            // Unchecking the balance box fires the YUNST listener, which blanks
                            // payType, so the key is written back right after.
                            if (TextUtils.equals(entity.key, "WXQR") || TextUtils.equals(entity.key, "ALQR") || isBalanceEnough || entity.key.contains("ICBC")) {
                                accountAmountChoose.setChecked(false);
                                payType = entity.key;
                            }
                            else {
                                // With balance checked and short, WEIXIN and ALIPAY turn into
                                // their combined keys.
                                if (balanceIsCheck) {
                                    if (TextUtils.equals(payType, "WEIXIN")) {
                                        payType = "GROUP_PAY_WEIXIN";

                                    } else if (TextUtils.equals(payType, "ALIPAY")) {
                                        payType = "GROUP_PAY_ALIPAY";
                                    }
                                }
                            }

                            // A non-card method clears any card selection in the nested list.
                            if (adapter.childAdapter != null) {
                                adapter.childAdapter.setSelectedPosition(-1);
                            }
                        }
                    }

                    if (TextUtils.equals(entity.key, "CHANGEBANK")) {
                        listener.onAction(entity.key);
                    }
                }
            });
            // Every bind re-derives payType from the checked entry, including the combined
            // mapping, which restores a key blanked by the balance listener; non-card entries also
            // show or hide their activity text.
            if (entity.isCheck) {
                payType = entity.key;
                if (balanceIsCheck) {
                    if (TextUtils.equals(payType, "WEIXIN")) {
                        payType = "GROUP_PAY_WEIXIN";

                    } else if (TextUtils.equals(payType, "ALIPAY")) {
                        payType = "GROUP_PAY_ALIPAY";
                    }
                }
                if (!entity.key.equals("ICBC_QUICKPAY")) {
                    if (!TextUtils.isEmpty(entity.activityDesc)){
                        tvPayActiveDesc.setVisibility(View.VISIBLE);
                        tvPayActiveDesc.setText(entity.activityDesc);
                        setNewHeigth();
                    }
                    else{
                        tvPayActiveDesc.setVisibility(View.GONE);
                   }
                }
            }

            holder.cbPayTypeChosen.setChecked(entity.isCheck);

            return view;
        }

        /**
         * Reads from the child adapter made by the most recent bind of the ICBC_QUICKPAY row.
         */
        public OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean getSelectedBankAdapterItem() {
            return childAdapter.getSelectedBankItem();
        }

        /**
         * Sizes the nested card list to show every card at once: rows are measured at the list's
         * exact width. Three 120 px cards with a 1 px divider give 362.
         */
        public void setListViewHeightBasedOnChildren(ListView listView) {
            // 获取listview的adapter
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return;
            }
            int totalHeight = 0;
            View listItem = null;
            int def = 0;
            for (int i = 0; i < listAdapter.getCount(); ++i) {
                // 获取listview的每一个item
                listItem = listAdapter.getView(i, listItem, listView);
                // 获取item的高度和
                if (listItem.getLayoutParams() == null) {
                    listItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                def = listItem.getMeasuredHeight();
                totalHeight += def;
            }
            // 获取listview的布局参数
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // 设置高度
            listView.setLayoutParams(params);
            // 刷新
            listView.requestLayout();
        }


        /**
         * 获取当前应该默认选中第几个
         */
        public int getSelectedPosition() {
            return mSelectedPosition;
        }

        /**
         * @param p 默认应该选中第几个
         */
        public void setSelectedPosition(int p) {
            if (p >= 0 && p < payTypeList.size()) {
                if (mSelectedPosition >= 0 && mSelectedPosition < payTypeList.size()) {
                    payTypeList.get(mSelectedPosition).isCheck = false;
                }
                mSelectedPosition = p;
                payTypeList.get(mSelectedPosition).isCheck = true;
                payType = payTypeList.get(p).key;
                notifyDataSetChanged();
            } else {
                for (int i = 0; i < payTypeList.size(); i++) {
                    payTypeList.get(i).isCheck = false;
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Switches between the full and folded lists and redraws.
         */
        public void setHdfkShowIfExist(boolean isShow) {
            this.isShow = isShow;
            notifyDataSetChanged();
        }

        /**
         * Lists the cards of one ICBC_QUICKPAY entry; groupPostion is that entry's row, selected
         * in the parent whenever a card is clicked.
         */
        public class BankListAdapter extends BaseAdapter {
            private Context mContext;
            private List<OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean> mPaymentItems;
            private int mSelectedPosition = -1;
            private int groupPostion;


            public BankListAdapter(Context context, List<OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean> paymentItems, int positon) {
                super();
                mContext = context;
                mPaymentItems = paymentItems;
                groupPostion = positon;
                // Starts on the first card flagged as chosen, -1 if none.
                for (int i = 0; i < mPaymentItems.size(); i++) {
                    if (mPaymentItems.get(i).isChosen()) {
                        mSelectedPosition = i;
                        break;
                    }
                }
            }

            @Override
            public int getCount() {
                return mPaymentItems.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                BankViewHolder holder;
                final BankListAdapter adapter = this;

                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.newpay_item_payment, parent, false);
                    holder = new BankViewHolder();
                    holder.icon = (ImageView) convertView.findViewById(R.id.payment_icon);
                    holder.name = (TextView) convertView.findViewById(R.id.payment_name);
                    holder.detail = (TextView) convertView.findViewById(R.id.payment_detail);
                    holder.radioButton = (RadioButton) convertView.findViewById(R.id.payment_radio);
                    holder.active = convertView.findViewById(R.id.tv_pay_card_active);
                    convertView.setTag(holder);
                } else {
                    holder = (BankViewHolder) convertView.getTag();
                }

                final OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean bankCardBean = mPaymentItems.get(position);

                // Cards with payType "1" pass icon_icbc as the fallback drawable to PicassoUtils,
                // other cards the generic card drawable.
                if (bankCardBean.payType.equals("1")) {
                    PicassoUtils.loadImg(bankCardBean.getLogo(), holder.icon, R.drawable.icon_icbc);
                }
                else {
                    PicassoUtils.loadImg(bankCardBean.getLogo(), holder.icon, R.drawable.yihangka);
                }
                if (!TextUtils.isEmpty(bankCardBean.activityName)) {
                    holder.active.setVisibility(View.VISIBLE);
                    holder.active.setText(bankCardBean.activityName);
                } else {
                    holder.active.setVisibility(View.GONE);
                }
                holder.name.setText(bankCardBean.getBankName());
                holder.detail.setText(BankCardUtils.maskBankCard1(bankCardBean.bankCardNo));
                holder.radioButton.setChecked(bankCardBean.isChosen());
                convertView.setOnClickListener(v -> {
                    // A click makes this the only chosen card; a payType "1" card also unchecks
                    // the balance box.
                    for (int i = 0; i < mPaymentItems.size(); i++) {
                        mPaymentItems.get(i).setChosen(false);
                    }
                    mSelectedPosition = position;
                    bankCardBean.setChosen(true);
                    if(bankCardBean.payType.equals("1")){
                        accountAmountChoose.setChecked(false);
                    }
                    adapter.notifyDataSetChanged();

                    // Selecting the parent row sets payType to "ICBC_QUICKPAY" and redraws the
                    // parent, which rebuilds this adapter from the same cards with their chosen
                    // flags kept.
                    PayTypesListAdapter.this.setSelectedPosition(groupPostion);
                });

                // The chosen card's activity text replaces the shared description line.
                if(bankCardBean.isChosen()){
                    if (!TextUtils.isEmpty(bankCardBean.activityDesc)){
                        tvPayActiveDesc.setText(bankCardBean.activityDesc);
                        tvPayActiveDesc.setVisibility(View.VISIBLE);
                        setNewHeigth();
                    }else{
                        tvPayActiveDesc.setVisibility(View.GONE);
                    }
                }

                return convertView;
            }

            /**
             * Returns null when no card is selected or the stored index is out of range.
             */
            public OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean getSelectedBankItem() {
                if (mSelectedPosition >= 0 && mSelectedPosition < mPaymentItems.size()) {
                    return mPaymentItems.get(mSelectedPosition);
                } else {
                    return null;
                }
            }

            public int getSelectedPosition() {
                return mSelectedPosition;
            }

            /**
             * @param p 默认应该选中第几个
             */
            public void setSelectedPosition(int p) {
                // Same rules as the parent's setSelectedPosition: a valid index moves the chosen
                // flag, anything else clears every card.
                if (p >= 0 && p < mPaymentItems.size()) {
                    if (mSelectedPosition >= 0 && mSelectedPosition < mPaymentItems.size()) {
                        mPaymentItems.get(mSelectedPosition).setChosen(false);
                    }
                    mSelectedPosition = p;
                    mPaymentItems.get(mSelectedPosition).setChosen(true);
                    notifyDataSetChanged();
                } else {
                    for (int i = 0; i < mPaymentItems.size(); i++) {
                        mPaymentItems.get(i).setChosen(false);
                    }
                    notifyDataSetChanged();
                }
            }

            private class BankViewHolder {
                ImageView icon;
                TextView name;
                TextView detail;
                RadioButton radioButton;
                TextView active;

            }
        }

        private class ViewHolder {
            ImageView payTypeImg;
            RelativeLayout rlPayTypeClick;
            TextView tvPayType;
            TextView tvTips;
            CheckBox cbPayTypeChosen;
            ImageView ivRightArrow;
            LinearLayout ll_cards_layout;
            TextView tvMorebank;
            ListView ll_banks;
            TextView tvActiveTips;
        }
    }

    /**
     * Callbacks from rows to the screen: onAction receives a row key, OnMore the "more banks"
     * link.
     */
    public interface OnClickActionListener {
        void onAction(String type);

        void OnMore();
    }

    /**
     * Set only by initYunstBalanceData and false otherwise, so on other sources balance never
     * counts as covering the order.
     */
    private boolean isBalanceEnough;
    private boolean isShowCombineTip;

    /**
     * Created with the activity, so retries posted here run on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Each run issues one status request; requestPayStatus decides whether to post it again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };

    private void setNewHeigth(){
    }
    @Override
    public void onBackPressed() {
        // Back press does not call super; only the "是" button closes the screen.
        UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？", "取消支付后，您可以到我的订单中选择待付款订单进行再次支付", "是", "否", new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void rightClickListener() {
                DtcPayTypeSelectActivityNew.this.finish();
            }

            @Override
            public void leftClickListener() {

            }
        });

    }

    /**
     * Fetches the first bank record matching a fixed bank name and keeps it in info; if the list
     * was already built and no keyless cards were gathered, the list is redrawn once it arrives.
     */
    private void requestBankInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("pageSize", "10");
        map.put("code", "");
        map.put("name", "工商银行");
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiBankInfoList.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BankListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BankListEntity entity) {
                        if (entity.rows != null && entity.rows.size() > 0) {

                            info = entity.rows.get(0);

                            if (adapterOnline != null) {
                                if (bankCardList == null || bankCardList.size() == 0) {
                                    for (OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType item : payTypeList) {
                                        if (item.equals("ICBC_QUICKPAY")) {
                                            item.getCards().get(0).setLogo(info.icon);
                                            item.getCards().get(0).bankName = info.name;
                                        }
                                    }
                                    adapterOnline.notifyDataSetChanged();
                                }

                            }

                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        UiUtils.showCrouton(mContext, errorMsg);
                    }
                });

    }


}
