/*
 * Lets the user pick how to pay for one order, then runs the payment and checks its result.
 * initView reads the order code and loads the pay-type list from an intent extra or the server;
 * initPayTypes then chooses a branch by the returned paySource (PINGPAY, CHINAUNIONPAY, YUNST or
 * empty) and sets up the balance row, the countdown and the list adapter. The adapter and the
 * balance checkbox both write the shared payType, balanceIsCheck and isBalanceEnough state, which
 * onClick and requestPayAction read to choose the pay call and what happens after it. Results come
 * back through onActivityResult for Pingpp, through EventBus events and onResume, or through a
 * status poll that retries every two seconds.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PlatQrPayActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.fast_pay.FastPayOpenActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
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

import retrofit2.Call;

/**
 * Acts as the click listener for the confirm button, the balance row, the service phone button and
 * the "more types" link, all registered in initView.
 */
public class DtcPayTypeSelectActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Posted on EventBus to close this screen; also used as the intent key that passes the
     * remaining countdown time to PlatQrPayActivity.
     */
    public static final String PAY_FINISH = "pay_finish";
    /**
     * Posted on EventBus to reload the pay-type list through requestPayType.
     */
    public static final String PAY_TYPE_REFRESH = "pay_refresh";
    public static final String MERGE_PAY_KEY = "PayTypeSelectActivity_MERGE_PAY";
    /**
     * Intent key for a prefilled OrderPayTypeBean; when present, requestPayType uses it and makes
     * no network request.
     */
    public static final String PAY_TYPE_LIST_BEAN = "DtcPayTypeSelectActivity_PAY_TYPE_LIST_BEAN";
    /**
     * Intent key for the order code, sent as orderCode in the pay-type, pay-info and pay-status
     * requests.
     */
    public static final String ORDER_ID = "ord_id";
    public static final String ORDER_TYPE = "order_type";
    /**
     * Intent key whose value is sent as the paySource request parameter, which is separate from
     * the mPaySource that the server returns.
     */
    public static final String IS_DELIVERING_PAY = "DtcPayTypeSelectActivity_IS_DELIVERING_PAY";
    private ListViewNoScroll lvPayTypesOnline;
    private TextView btPayTypeSure;
    public PayTypesListAdapter adapterOnline;
    private TextView tvPayAmount;
    private TextView tvTimeCountdown;
    private TextView tvBalanceDes;
    private TextView tvBalance;
    private TextView tvPaySeverPhone;
    private TextView tvMoreType;

    private String orderId;
    private RelativeLayout rlAccountAmount;
    private CheckBox accountAmountChoose;
    /**
     * Key of the chosen pay method, for example ALIPAY, WXQR, CARDPAY, BALANCE or
     * GROUP_PAY_ALIPAY; an empty value means nothing is chosen, and CARDPAY is sent to the server
     * as QUICKPAY_VSP.
     */
    private String payType;
    private OrderPayTypeListEntity mOrderPayTypeListEntity;
    /**
     * paySource from the pay-type response; it selects the branch in initPayTypes, onClick and
     * requestPayAction.
     */
    private String mPaySource;
    /**
     * Same list object the adapter holds as its own payTypeList, so isCheck flags cleared here are
     * also cleared in the adapter.
     */
    List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList;
    private String useBalance;
    private final long minute = 30;
    private final long second = 0;
    /**
     * Follows the balance checkbox through its change listeners and is read when the pay request
     * is built and when a list item is clicked.
     */
    private boolean balanceIsCheck = false;
    /**
     * PINGPAY only: true when the balance is strictly greater than the total; while true, list
     * items refuse to be picked.
     */
    private boolean balancePay = false;
    /**
     * Milliseconds left, stored on each countdown tick and forwarded to the QR pay screen.
     */
    private long remainingTime;
    /**
     * When true, onResume starts a pay-status poll; it is set after handing off to an external app
     * and cleared on cancel or for the QR flow.
     */
    private boolean isNeedCheckResult = false;
    /**
     * Pay info from the last successful requestPayAction; onActivityResult reads orderId and
     * orderType from it.
     */
    private DtcOrderPayInfoEntity payResult;
    private TongLianBankCardChoosePopwindowPayType popWindowBankcardChoose;
    private FastPayVarifyCodePopwindowTongLian fastPayPop;
    /**
     * Bank card used for CARDPAY; its agreementNo is sent with the pay and status requests.
     */
    private OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean mFastPayCardBean;
    private List<OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean> bankCardList;
    private String mPayMemberType;
    /**
     * YUNST only: true when the balance is at least the total; with this set, choosing balance or
     * a list item never produces a GROUP_PAY type.
     */
    private boolean isBalanceEnough = false;
    /**
     * YUNST only: set when the balance is above zero but below the total; the adapter reads it to
     * show the combine-pay tip under the Alipay row.
     */
    private boolean isShowCombineTip = false;
    private BroadcastReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before the layout is built; onDestroy unregisters it, and both
        // onEvent overloads depend on this registration.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay_type_select);
        setActionBarTitle("订单支付");
        setActionBarRightText("取消支付");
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
        tvMoreType = (TextView) findViewById(R.id.tv_more_type);

        btPayTypeSure.setOnClickListener(this);
        rlAccountAmount.setOnClickListener(this);
        tvPaySeverPhone.setOnClickListener(this);
        tvMoreType.setOnClickListener(this);
        // The order code must be read before requestPayType, because the server request uses it.
        orderId = getIntent().getStringExtra(ORDER_ID);
        requestPayType();
    }

    /**
     * 重写返回键事件，增加提示
     */
    @Override
    protected void actionBarGoPressed() {
        // super runs first and the confirm dialog is shown after it; only rightClickListener
        // closes the screen, and leftClickListener leaves it open.
        super.actionBarGoPressed();
        UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？",
                "取消支付后，您可以到我的订单中选择待付款订单进行再次支付", "是", "否", new UiUtils.UiUtilsTwoBtnCallback() {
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
     * Builds the pay-type list from the prefilled extra when there is one, otherwise fetches it by
     * orderCode; both paths end in initPayTypes, and a nonzero code shows the server message only.
     */
    private void requestPayType() {
        if (getIntent().getSerializableExtra(PAY_TYPE_LIST_BEAN) != null) {
            OrderPayTypeListEntity.OrderPayTypeBean orderPayTypeBean = (OrderPayTypeListEntity.OrderPayTypeBean) getIntent().getSerializableExtra(PAY_TYPE_LIST_BEAN);
            // Wraps the bean in a new entity so initPayTypes gets the same shape it gets from the
            // server response.
            OrderPayTypeListEntity orderPayTypeListEntity = new OrderPayTypeListEntity();
            orderPayTypeListEntity.data = orderPayTypeBean;
            initPayTypes(orderPayTypeListEntity);
        } else {
            setProgressShown(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderCode", orderId);
            Call<OrderPayTypeListEntity> call = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiGetPayTypeListDtc.class).getCall(params);
            call.enqueue(new MyCleanRetrfitCallback<OrderPayTypeListEntity>(getActivity()) {
                @Override
                public void onApiSuccess(OrderPayTypeListEntity entity) {
                    setProgressShown(false);
                    if (entity.code == 0) {
                        initPayTypes(entity);
                    } else {
                        UiUtils.showCrouton(mContext, entity.message);
                    }
                }

                @Override
                public void onApiOrHttpFailure(String des) {
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, des);
                }
            });
        }
    }

    /**
     * 初始化支付列表
     */
    private void initPayTypes(OrderPayTypeListEntity entity) {
        // Fills the screen from a pay-type response; an empty or null list returns before the
        // adapter or timer is set up, so the page keeps whatever it showed before.
        mPaySource = entity.data.paySource;
        payTypeList = entity.data.payTypeList;
        mPayMemberType = entity.data.payMemberType;
        if (payTypeList == null || payTypeList.size() == 0) {
            return;
        }
        tvMoreType.setVisibility(View.GONE);
        // Shows the "more types" link only when HDFK or WEIXIN is in the list, because the adapter
        // starts folded, with those two hidden, in exactly that case.
        for (int i = 0; i < payTypeList.size(); i++) {
            if (TextUtils.equals(payTypeList.get(i).key, "HDFK") || TextUtils.equals(payTypeList.get(i).key, "WEIXIN")) {
                tvMoreType.setVisibility(View.VISIBLE);
                break;
            }
        }
        mOrderPayTypeListEntity = entity;
        if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
            //隐藏账户余额支付
            rlAccountAmount.setVisibility(View.GONE);
        } else if (TextUtils.equals(mPaySource, "PINGPAY")) {
            rlAccountAmount.setVisibility(View.VISIBLE);
            //余额支付初始化
            initBalanceData(entity);
        } else if (TextUtils.equals(mPaySource, "YUNST")) {
            // For YUNST a memberSource of "0" hides the balance row, but the balance values are
            // still set up below.
            if (TextUtils.equals("0", entity.data.memberSource)) {
                rlAccountAmount.setVisibility(View.GONE);
            } else {
                rlAccountAmount.setVisibility(View.VISIBLE);
            }
            //余额支付初始化
            initYunstBalanceData(entity);
            // Kept for the card-change popup, which marks the card in use from this list.
            bankCardList = entity.data.bankCardList;
            if (entity.data.bankCardList != null && entity.data.bankCardList.size() > 0) {
                //默认显示一张银行卡
                payTypeList.add(0, new OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType(
                        "CARDPAY", entity.data.bankCardList.get(0).bankName + "("
                        + StringUtil.getCardTailNum(entity.data.bankCardList.get(0).bankCardNo) + ")", false));
                mFastPayCardBean = entity.data.bankCardList.get(0);
            }
        } else {
            rlAccountAmount.setVisibility(View.GONE);
        }
        adapterOnline = new PayTypesListAdapter(mContext, "online",
                payTypeList);
        lvPayTypesOnline.setAdapter(adapterOnline);
        // The only action forwarded from the adapter is CHANGEBANK, which opens the card chooser.
        adapterOnline.setOnActionListener(new OnClickActionListener() {
            @Override
            public void onAction(String key) {
                if (TextUtils.equals(key, "CHANGEBANK")) {
                    showBankCardChangePop();
                }
            }
        });

        // remainingTime is parsed as a millisecond count; an empty value hides the countdown row
        // and starts no timer.
        if (TextUtils.isEmpty(mOrderPayTypeListEntity.data.remainingTime)) {
            findViewById(R.id.ll_count_down).setVisibility(View.GONE);
        } else {
            // A refresh through PAY_TYPE_REFRESH calls this method again, so the old timer is
            // cancelled to keep only one running.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(Long.parseLong(mOrderPayTypeListEntity.data.remainingTime),
                    1000) {
                @Override
                public void onTick(long time) {
                    tvTimeCountdown.setVisibility(View.VISIBLE);
                    tvTimeCountdown.setEnabled(true);
                    remainingTime = time;
                    // Whole days are dropped, then hours, minutes and seconds are split out; for
                    // example 3,725,000 ms gives hour 1, minute 2, second 5, shown as 01:02:05,
                    // and 125,000 ms gives 02:05 with no hour part.
                    time = time - (time / 86400000) * 86400000;
                    long hour = time / 3600000;
                    time = time - hour * 3600000;
                    long minute = time / 60000;
                    time = time - minute * 60000;
                    long second = time / 1000;
                    //支付剩余时间显示
                    String hourStr = hour < 10 ? "0" + hour : hour + "";
                    String minuteStr = minute < 10 ? "0" + minute : minute + "";
                    String secondStr = second < 10 ? "0" + second : second + "";
                    if (hour > 0) {
                        tvTimeCountdown.setText("剩余时间" + hourStr + ":" + minuteStr + ":" + secondStr);
                    } else {
                        tvTimeCountdown.setText("剩余时间" + minuteStr + ":" + secondStr);
                    }
                }

                @Override
                public void onFinish() {
                    // When the time runs out the screen closes without any further request.
                    finish();
                }
            };
            countDownTimer.start();
        }

        if (payTypeList != null && payTypeList.size() <= 0) {
            return;
        }
    }

    /**
     * 使用云商通账户余额支付最新初始化方式
     *
     * @param entity
     */
    private void initYunstBalanceData(OrderPayTypeListEntity entity) {
        // Sets up the YUNST balance row; balance and total are parsed as doubles, so a non-numeric
        // balance throws, while an empty total counts as 0.
        mOrderPayTypeListEntity = entity;
        tvBalanceDes.setText("可用账户金额：");
        tvBalance.setText("¥" + (entity.data.balance));
        tvPayAmount.setText("支付金额：¥" + entity.data.total);
        // A zero balance disables the checkbox so it cannot be ticked.
        if (Double.parseDouble(entity.data.balance) == 0) {
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setClickable(false);
        } else {
            accountAmountChoose.setEnabled(true);
            accountAmountChoose.setClickable(true);
        }
        // Example: balance 30 and total 50 make isBalanceEnough false and, because 30 is above 0,
        // isShowCombineTip true; balance 50 and total 50 count as enough.
        if (Double.parseDouble(mOrderPayTypeListEntity.data.balance) < Double.parseDouble(TextUtils.isEmpty(mOrderPayTypeListEntity.data.total) ? "0" : mOrderPayTypeListEntity.data.total)) {
            isBalanceEnough = false;
        } else {
            isBalanceEnough = true;
        }
        if (!isBalanceEnough && Double.parseDouble(mOrderPayTypeListEntity.data.balance) > 0) {
            isShowCombineTip = true;
        }
        // Ticking the balance box turns a chosen WEIXIN or ALIPAY into its GROUP_PAY form when the
        // balance is short; unticking clears payType, so the list selection must be picked again.
        accountAmountChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                balanceIsCheck = isChecked;
                if (isChecked) {
                    // A QR type or a sufficient balance cannot be combined with the balance, so
                    // the balance becomes the whole payment and every list tick is cleared.
                    if (TextUtils.equals(payType, "WXQR") || TextUtils.equals(payType, "ALQR") || isBalanceEnough) {
                        payType = "BALANCE";
                        for (int i = 0; i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                        }
                        adapterOnline.notifyDataSetChanged();
                    } else {
                        if (TextUtils.equals(payType, "WEIXIN")) {
                            payType = "GROUP_PAY_WEIXIN";
                        } else if (TextUtils.equals(payType, "ALIPAY")) {
                            payType = "GROUP_PAY_ALIPAY";
                        }
                    }
                } else {
                    payType = "";
                }

            }
        });
    }

    private void goToAliAppH5() {
        // Opens the Alipay app through an alipays scheme URI with a URL-encoded qrcode parameter,
        // then closes this screen; any exception while starting it shows a prompt.
        if (SystemUtil.isAliPayInstalled(getActivity())) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + URLEncoder.encode("http://test.allinpay.com/op/gateway?charset=utf-8&method=allinpay.yunst.orderService.payBySMS&appAuthToken=&appId=ALLINPAY_APP_ID_PLACEHOLDER&bizContent=%7B%22bizOrderNo%22%3A%22ds20230705150832251928026%22%2C%22bizUserId%22%3A%22BIZ_USER_ID_PLACEHOLDER%22%2C%22consumerIp%22%3A%22https%3A%2F%2Fdev-shop.example%22%2C%22verificationCode%22%3A%2211111%22%7D&format=JSON&sign=SIGN_PLACEHOLDER&notifyUrl=&signType=SHA256WithRSA&version=1.0&timestamp=2023-07-05+15%3A10%3A42", "UTF-8"));
                Log.i("intentAli", "content_url==> " + content_url.toString());
                intent.setData(content_url);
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

    private void goToWxAppH5() {
    }

    /**
     * 初始化余额
     *
     * @param payTypeBean
     */
    private void initBalanceData(OrderPayTypeListEntity payTypeBean) {
        // An empty "from" extra enables the balance; any other value hides the balance row and
        // turns balance paying off.
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            tvBalance.setText("¥" + (payTypeBean.data.balance));
            // Strictly less than: total 50 and balance 50 leave balancePay false, so a list method
            // must still be chosen.
            balancePay = Double.parseDouble(payTypeBean.data.total) < Double.parseDouble(payTypeBean.data.balance);
        } else {
            balancePay = false;
            rlAccountAmount.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            // The checkbox starts ticked when there is a positive balance; it is ticked before the
            // listener below is attached, so only later user changes go through that listener.
            if (!TextUtils.isEmpty(payTypeBean.data.balance) && Double.parseDouble(payTypeBean.data.balance) > 0) {
                accountAmountChoose.setChecked(true);
                accountAmountChoose.setEnabled(true);
                balanceIsCheck = true;
            } else {
                accountAmountChoose.setEnabled(false);
                accountAmountChoose.setChecked(false);
                balanceIsCheck = false;
            }
            accountAmountChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    balanceIsCheck = isChecked;
                }
            });
        } else {
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setChecked(false);
            balanceIsCheck = false;
        }
        // Shows what remains after the balance; for example total 80 and balance 30 with the box
        // ticked show 50.0, and total 20 with balance 30 show 0.00.
        if (balanceIsCheck) {
            if (Double.parseDouble(payTypeBean.data.total) < Double.parseDouble(payTypeBean.data.balance)) {
                tvPayAmount.setText("支付金额：¥" + "0.00");
            } else {
                double x = Double.parseDouble(payTypeBean.data.total) - Double.parseDouble(payTypeBean.data.balance);
                tvPayAmount.setText("支付金额：¥" + (x));
            }
        } else {
            tvPayAmount.setText("支付金额：¥" + (payTypeBean.data.total));
        }
    }

    /**
     * Marks the card whose number matches the active card as chosen, so the popup opens with it
     * selected; mFastPayCardBean and bankCardList are only set in the YUNST branch with at least
     * one card.
     */
    private void showBankCardChangePop() {
        for (int i = 0; i < bankCardList.size(); i++) {
            if (TextUtils.equals(mFastPayCardBean.bankCardNo, bankCardList.get(i).bankCardNo)) {
                bankCardList.get(i).isChosen = true;
            } else {
                bankCardList.get(i).isChosen = false;
            }
        }
        popWindowBankcardChoose = new TongLianBankCardChoosePopwindowPayType(getActivity(), bankCardList, mPayMemberType,
                //点击确定
                new TongLianBankCardChoosePopwindowPayType.OnConfirmListener() {
                    @Override
                    public void onConfirm(OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean bankCardListBean) {
                        // Replaces the CARDPAY entry with a new one for the chosen card, keeps its
                        // isCheck flag and makes that card the active one for the agreementNo.
                        for (int i = 0; i < payTypeList.size(); i++) {
                            if (TextUtils.equals(payTypeList.get(i).key, "CARDPAY")) {
                                payTypeList.set(i, new OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType(
                                        "CARDPAY", bankCardListBean.bankName + "(" + StringUtil.getCardTailNum(bankCardListBean.bankCardNo) + ")", payTypeList.get(i).isCheck));
                                mFastPayCardBean = bankCardListBean;
                            }
                        }
                        adapterOnline.notifyDataSetChanged();
                    }
                },
                //点击开通
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before the membership check, which may open
                        // another screen.
                        popWindowBankcardChoose.dismiss();
                        requestYunstPayMemberStatus();
                    }
                });
        popWindowBankcardChoose.showAtLocation((View) findViewById(R.id.rl_parent), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 查询用户是否已开户,并把用户信息存入本地
     */
    private void requestYunstPayMemberStatus() {
        // Queries the member status: code 0 saves bizUserId to preferences and opens
        // FastPayOpenActivity, code 2000 offers account opening, and any other code shows nothing.
        setProgressShown(true);
        HashMap<String, String> param = new HashMap<>();
        Call<TongLianYunstMemberInfoRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianYunstMemberInfo.class).getCall(param);
        call.enqueue(new MyRetrfitCallbackToCode<TongLianYunstMemberInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianYunstMemberInfoRespEntity entity) {
                setProgressShown(false);
                if (entity.code == 0) {
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, entity.data.bizUserId);
                    Intent intent = new Intent(getActivity(), FastPayOpenActivity.class);
                    startActivity(intent);
                } else if (entity.code == 2000) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "请先完成开户或选择其他支付方式",
                            "去开户", "修改支付方式", new UiUtils.UiUtilsTwoBtnCallback() {
                                @Override
                                public void rightClickListener() {
                                    // Turns off the resume poll, because coming back from account
                                    // opening is not a payment return.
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
            public void onApiOrHttpFailure(String des) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), des);
            }
        });
    }


    @Subscribe
    public void onEvent(String type) {
        // String events from elsewhere: PAY_FINISH closes the screen and PAY_TYPE_REFRESH reloads
        // the pay types; other strings are ignored.
        if (TextUtils.equals(type, PAY_FINISH)) {
            finish();
        } else if (TextUtils.equals(type, PAY_TYPE_REFRESH)) {
            requestPayType();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mCount is reset here so each return to the screen gets a new set of up to ten retries;
        // isNeedCheckResult is not cleared, so every later resume polls again.
        if (isNeedCheckResult) {
            mCount = 0;
            requestPayStatus();
        }
    }

    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult resp) {
        if (TextUtils.equals("1003", resp.errCode)) {
            //支付宝客户端未安装
            UiUtils.showCrouton(getActivity(), "支付宝客户端未安装");
            isNeedCheckResult = false;
        } else if (TextUtils.equals("1000", resp.errCode)) {
            //用户取消支付
            UiUtils.showCrouton(getActivity(), "支付取消");
            isNeedCheckResult = false;
        } else {
            // Any other result code means the outcome is unknown, so the next onResume asks the
            // server.
            isNeedCheckResult = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button checks the choice according to mPaySource before any pay request; a
        // null mPaySource, before the list has loaded, falls through to the data-error prompt.
        if (v.getId() == R.id.bt_pay_type_sure) {
            if (TextUtils.equals(mPaySource, "PINGPAY")) {
                if (balanceIsCheck) {
                    // useBalance records the checkbox state; the request below only needs a chosen
                    // type when balancePay is false.
                    useBalance = "Y";
                } else {
                    useBalance = "N";
                }
                if (!balancePay && TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }
                requestPayAction();
            } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }
                // CHINAUNIONPAY WeChat payment makes no pay-info request; it opens the mini
                // program directly with the order id and BizUtil parameters, and debug builds send
                // miniprogramType "2".
                if (TextUtils.equals("WEIXIN", payType)) {
                    WXLaunchMiniUtil wx = new WXLaunchMiniUtil(((Activity) mContext));
                    wx.appId = "wx_app_id_placeholder";
                    wx.userName = "gh_mini_program_placeholder";
                    wx.path = "pages/colaPay/pay/pay?paySource=CHINAUNIONPAY&orderId=" + orderId + "&" + BizUtil.generateParams(this);
                    if (UiUtils.isApkInDebug(this)) {
                        wx.miniprogramType = "2";
                    } else {
                        wx.miniprogramType = "0";
                    }
                    wx.sendReq();
                    // Caches the order id and an order type ("YORDER" when a "from" extra exists)
                    // in preferences for the payment flow that comes back later, then turns on the
                    // resume poll.
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "YORDER");
                    } else {
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "购物");
                    }
                    isNeedCheckResult = true;
                } else if (TextUtils.equals("ALIPAY", payType)) {
                    requestPayAction();
                } else if (TextUtils.equals("HDFK", payType)) {
                    requestPayAction();
                }
            } else if (TextUtils.equals(mPaySource, "YUNST")) {
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                if (balanceIsCheck) {
                    useBalance = "Y";
                } else {
                    useBalance = "N";
                }
                // For YUNST, a ticked balance alone counts as a choice; a short balance must be
                // combined with WEIXIN or ALIPAY, and combined WeChat is turned away before any
                // request.
                if (!balanceIsCheck && TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }
                if (balanceIsCheck && !isBalanceEnough && !TextUtils.equals(payType, "GROUP_PAY_WEIXIN") && !TextUtils.equals(payType, "GROUP_PAY_ALIPAY")) {
                    UiUtils.showCrouton(getActivity(), "余额不足，请组合支付");
                    return;
                }
                if (TextUtils.equals(payType, "GROUP_PAY_WEIXIN")) {
                    UiUtils.showCrouton(getActivity(), "微信暂不支持组合支付");
                    return;
                }
                requestPayAction();
            } else if (TextUtils.equals(mPaySource, "")) {
                requestPayAction();
            } else {
                UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
            }
        } else if (v.getId() == R.id.bt_pay_phone) {
            // Passes a fixed service number to UiUtils.call1.
            UiUtils.call1(mContext, "4000000000");
        } else if (v.getId() == R.id.tv_more_type) {
            tvMoreType.setVisibility(View.GONE);
            // Unfolds the adapter so HDFK and WEIXIN rows appear; the link hides itself after the
            // click.
            if (adapterOnline != null) adapterOnline.setHdfkShowIfExist(true);
        }
    }

    private void requestPayAction() {
        Map<String, String> params = new HashMap<String, String>();
        // Handles the pay-info response: code 0 branches on mPaySource and payType, code 1814000
        // shows the message, posts refresh_order_list and closes, and any other code shows the
        // message only.
        MyCleanRetrfitCallback<DtcOrderPayInfoEntity> callback = new MyCleanRetrfitCallback<DtcOrderPayInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderPayInfoEntity payInfo) {
                setProgressShown(false);
                if (payInfo.code == 0) {
                    // For PINGPAY, HDFK goes straight to the success page; every other type hands
                    // the pingPayInfo JSON to Pingpp, whose result arrives in onActivityResult.
                    if (TextUtils.equals(mPaySource, "PINGPAY")) {
                        payResult = payInfo;
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent = new Intent(DtcPayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                        } else {
                            Pingpp.createPayment(DtcPayTypeSelectActivity.this, new Gson().toJson(payResult.data.pingPayInfo));
                        }
                    } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                        // The poll is turned on before the Alipay mini program starts, so
                        // returning to the screen checks the order; the order id and type are
                        // cached for that return.
                        isNeedCheckResult = true;
                        payResult = payInfo;
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent = new Intent(DtcPayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                        } else {
                            QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(payInfo.data.chinaUnionPayInfo));
                            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "购物");
                        }
                    } else if (TextUtils.equals(mPaySource, "YUNST")) {
                        // yunstPayInfo comes as a JSON string and is parsed into yunstPayInfoBean
                        // here, before any branch below reads it.
                        String infoBean = payInfo.data.yunstPayInfo;
                        payInfo.data.yunstPayInfoBean = JsonUtil.fromJson(infoBean, DtcOrderPayInfoEntity.OrderPayInfoBean.YunstPayInfoBean.class);
                        payResult = payInfo;
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent = new Intent(DtcPayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                            return;
                        } else {
                            isNeedCheckResult = true;
                            // A balance-only payment is confirmed by SMS code; passing false shows
                            // the full total in the popup and sends the code to the card-pay
                            // endpoint.
                            if (balanceIsCheck && isBalanceEnough) {
                                payResult = payInfo;
                                showCaptchaPopFastPay(payInfo.data.yunstPayInfoBean, false);
                            } else {
                                if (TextUtils.equals("WEIXIN", payType)) {
                                    // miniPayInfo JSON is turned into URL query parameters and
                                    // appended to the order-detail page path of the WeChat mini
                                    // program.
                                    Map jmap = new Gson().fromJson(payInfo.data.miniPayInfo, Map.class);
                                    String wxPath = JsonUtil.convertJsonToUrlParams(payInfo.data.miniPayInfo);
                                    Log.i("tonglian", "wxPath=   " + wxPath);
                                    WXLaunchMiniUtil wx = new WXLaunchMiniUtil(((Activity) mContext));
                                    wx.appId = "wx_app_id_placeholder";
                                    wx.userName = "gh_tong_lian_mini_program_placeholder";
                                    wx.path = "pages/orderDetail/orderDetail?" + wxPath;
                                    wx.miniprogramType = "0";
                                    wx.sendReq();
                                    isNeedCheckResult = true;
                                } else if (TextUtils.equals("ALIPAY", payType)) {
                                    try {
                                        // The miniPayInfo JSON is reserialized, URL-encoded into
                                        // "payinfo=…", and encoded a second time as the query
                                        // value, so the mini program receives payinfo as one
                                        // parameter.
                                        Map jmap = new Gson().fromJson(payInfo.data.miniPayInfo, Map.class);
                                        String aliPath = new Gson().toJson(jmap);
                                        String aliquery = URLEncoder.encode("payinfo=" + URLEncoder.encode(aliPath, "UTF-8"), "UTF-8");
                                        Log.i("tonglian", "aliPath=   " + aliPath);
                                        Log.i("tonglian", "aliquery=   " + aliquery);
                                        String url = "alipays://platformapi/startapp?appId=ALIPAY_APP_ID_PLACEHOLDER&page=pages/orderDetail/orderDetail&thirdPartSchema=" + URLEncoder.encode("colaAlipayTongLian://", "UTF-8") + "&query=" + aliquery;
                                        Log.i("tonglian", "url=   " + url);
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                        isNeedCheckResult = true;
                                    } catch (UnsupportedEncodingException e) {
                                        UiUtils.showCrouton(getActivity(), "跳转异常，您似乎未安装支付宝App~");
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        UiUtils.showCrouton(getActivity(), "跳转异常，您似乎未安装支付宝App~");
                                        e.printStackTrace();
                                    }
                                } else if (TextUtils.equals(payType, "WXQR") || TextUtils.equals(payType, "ALQR")) {
                                    // QR payment goes to PlatQrPayActivity, so this screen's
                                    // resume poll is turned off; the remaining countdown is passed
                                    // under the PAY_FINISH key.
                                    isNeedCheckResult = false;
                                    payResult = payInfo;
                                    if (payInfo.data.yunstPayInfoBean != null && !TextUtils.isEmpty(payInfo.data.yunstPayInfoBean.qrLink)) {
                                        Intent intent = new Intent(getActivity(), PlatQrPayActivity.class);
                                        intent.putExtra("type", "YUNST");
                                        if (TextUtils.equals(payType, "WXQR")) {
                                            intent.putExtra("qr_code", payInfo.data.yunstPayInfoBean.qrLink);
                                        } else {
                                            intent.putExtra("qr_code", payInfo.data.yunstPayInfoBean.qrLink);
                                        }
                                        intent.putExtra("QR_LINK_ID", payInfo.data.yunstPayInfoBean.qrLinkId);
                                        intent.putExtra("PlatQrPayActivity_IS_FROM_SHOPCART", getIntent().getStringExtra("PlatQrPayActivity_IS_FROM_SHOPCART"));
                                        intent.putExtra(ORDER_ID, orderId);
                                        intent.putExtra(PAY_FINISH, String.valueOf(remainingTime));
                                        startActivity(intent);
                                    } else {
                                        UiUtils.showCrouton(getActivity(), "yunstPayInfo数据错误");
                                    }
                                } else if (TextUtils.equals(payType, "CARDPAY")) {
                                    payResult = payInfo;
                                    if (payInfo.data != null) {
                                        showCaptchaPopFastPay(payInfo.data.yunstPayInfoBean, false);
                                    }
                                } else if (TextUtils.equals(payType, "GROUP_PAY_WEIXIN")) {
                                    // Both combined types open the popup with true, which shows
                                    // the balance amount and sends the code to the combined-pay
                                    // endpoint.
                                    showCaptchaPopFastPay(payInfo.data.yunstPayInfoBean, true);
                                } else if (TextUtils.equals(payType, "GROUP_PAY_ALIPAY")) {
                                    showCaptchaPopFastPay(payInfo.data.yunstPayInfoBean, true);
                                }
                            }
                        }
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent = new Intent(DtcPayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        UiUtils.showCrouton(getActivity(), "支付方式错误");
                    }
                } else if (payInfo.code == 1814000) {
                    UiUtils.showCrouton(getActivity(), payInfo.message);
                    EventBus.getDefault().post("refresh_order_list");
                    finish();
                } else {
                    UiUtils.showCrouton(mContext, payInfo.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String des) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, des);
            }
        };
        // Parameters are set after the callback is built; CARDPAY is sent as QUICKPAY_VSP, and
        // only CARDPAY adds the agreementNo of the active card.
        setProgressShown(true);
        params.put("orderCode", getIntent().getStringExtra(ORDER_ID));
        if (TextUtils.equals(payType, "CARDPAY")) {
            params.put("payType", "QUICKPAY_VSP");
        } else {
            params.put("payType", payType);
        }
        params.put("paySource", getIntent().getStringExtra(IS_DELIVERING_PAY));
        if (TextUtils.equals(payType, "CARDPAY")) {
            params.put("agreementNo", mFastPayCardBean.agreementNo);
        }
        Call<DtcOrderPayInfoEntity> call = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfoDtc.class).getCall(params);
        call.enqueue(callback);
    }

    /**
     * 显示验证码弹窗(快捷支付)
     */
    private void showCaptchaPopFastPay(DtcOrderPayInfoEntity.OrderPayInfoBean.YunstPayInfoBean yunstPayInfoBean, boolean isCombinePay) {
        // A missing bean stops here with a prompt, so the SMS flow never runs without bizUserId
        // and bizOrderNo.
        if (yunstPayInfoBean == null) {
            UiUtils.showCrouton(getActivity(), "yunstPayInfoBean is null");
            return;
        }
        Activity mContext = (Activity) this.mContext;
        // The popup gets the tail of memberPhone through getCardTailNum.
        String cardNo = StringUtil.getCardTailNum(yunstPayInfoBean.memberPhone);
        String fastPayPrice = isCombinePay ? (mOrderPayTypeListEntity.data.balance) : (mOrderPayTypeListEntity.data.total);
        FastPayVarifyCodePopwindowTongLian.InputCompleteListenr callback = new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String code) {
                //调支付接口
                if (UiUtils.isApkInDebug(DtcPayTypeSelectActivity.this) && TextUtils.equals(code, "111111")) {
                    code = "11111";
                }
                String bizUserId = yunstPayInfoBean.bizUserId;
                String bizOrderNo = yunstPayInfoBean.bizOrderNo;
                if (isCombinePay) {
                    requestSmCombinePay(bizUserId, bizOrderNo, code);
                } else {
                    requestSmsCardPay(bizUserId, bizOrderNo, code);
                }
            }
        };
        fastPayPop = new FastPayVarifyCodePopwindowTongLian(mContext, cardNo, fastPayPrice, callback);
        fastPayPop.showAtLocation((View) findViewById(R.id.rl_parent), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Sends the SMS code for a combined payment; on success with GROUP_PAY_ALIPAY, the returned
     * data string is URL-encoded into an alipays scheme URI to finish the rest of the payment in
     * Alipay.
     */
    private void requestSmCombinePay(String bizUserId, String bizOrderNo, String code) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizUserId", bizUserId);
        params.put("bizOrderNo", bizOrderNo);
        params.put("verificationCode", code);
        Call<TongLianForGroundCapcthaRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianForGroundCapctha.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<TongLianForGroundCapcthaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianForGroundCapcthaRespEntity entity) {
                setProgressShown(false);
                // onClick returns before any request when payType is GROUP_PAY_WEIXIN, so this
                // branch does nothing.
                if (TextUtils.equals(payType, "GROUP_PAY_WEIXIN")) {
                    //微信暂不支持组合支付
                } else if (TextUtils.equals(payType, "GROUP_PAY_ALIPAY")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + URLEncoder.encode(entity.data, "UTF-8"));
                        Log.i("intentAli", "content_url==> " + content_url.toString());
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        UiUtils.showCrouton(getActivity(), "跳转异常，您似乎未安装支付宝App~");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String des) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), des);
            }
        });
    }

    /**
     * Sends the SMS code for card or balance payment; success or pending starts the status poll,
     * unpay or fail shows payFailMessage, and any other status shows an error prompt.
     */
    private void requestSmsCardPay(String bizUserId, String bizOrderNo, String code) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizUserId", bizUserId);
        params.put("bizOrderNo", bizOrderNo);
        params.put("verificationCode", code);
        Call<TongLianCashoutCaptchaRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCashoutCapctha.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianCashoutCaptchaRespEntity entity) {
                setProgressShown(false);
                // The poll started here keeps the current mCount, since only onResume resets it.
                if (TextUtils.equals(entity.data.payStatus, "success") || TextUtils.equals(entity.data.payStatus, "pending")) {
                    //查询支付结果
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
            public void onApiOrHttpFailure(String des) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), des);
            }
        });
    }

    CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the registration in onCreate, then cancels the countdown and any queued poll so
        // neither runs after the screen is gone.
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
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            if (TextUtils.equals(result, "success")) {
                setProgressShown(true);
                Intent intent = new Intent(this, OrderSubSuccessActivity.class);
                intent.putExtra("orderId", payResult.data.orderId);
                intent.putExtra("orderType", payResult.data.orderType);
                startActivity(intent);
                finish();
            } else if (TextUtils.equals(result, "wx_app_not_installed")) {
                // 微信客户端未安装
                UiUtils.showCrouton(mContext, "支付失败，请安装微信客户端");
            } else if (TextUtils.equals(result, "channel_returns_fail")) {
                // 支付渠道调起第三方支付失败
                UiUtils.showCrouton(mContext, "支付失败，请安装支付宝");
            } else if (TextUtils.equals(result, "cancel")) {
                // 用户主动取消支付
                UiUtils.showCrouton(mContext, "支付已取消");
            } else {
                UiUtils.showCrouton(mContext, "支付失败，请稍后尝试");
            }
            // error_msg and extra_msg are logged for every Pingpp result, not just failures.
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
            Log.d("errorMsg", errorMsg);
            Log.d("extraMsg", extraMsg);
        }
    }

    /**
     * Counts delayed retries in the status poll; it is reset to zero only in onResume.
     */
    private int mCount = 0;

    /**
     * 轮询支付状态
     */
    Handler handler = new Handler();
    /**
     * Runs on the Handler built with this activity, so each delayed retry calls requestPayStatus
     * on the thread that created the activity.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };

    /**
     * Asks for the order's pay status with the same payType mapping and paySource as the pay
     * request, plus agreementNo whenever a card is set.
     */
    private void requestPayStatus() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderCode", getIntent().getStringExtra(ORDER_ID));
        params.put("paySource", getIntent().getStringExtra(IS_DELIVERING_PAY));
        if (mFastPayCardBean != null) {
            params.put("agreementNo", mFastPayCardBean.agreementNo);
        }
        if (TextUtils.equals(payType, "CARDPAY")) {
            params.put("payType", "QUICKPAY_VSP");
        } else {
            params.put("payType", payType);
        }
        Call<ApiGetPayStatusDtcRespEntity> call = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiGetPayStatusDtc.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<ApiGetPayStatusDtcRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ApiGetPayStatusDtcRespEntity entity) {
                if (entity.code != 0) {
                    setProgressShown(false);
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                // Status "3" stops polling, posts FINISH and REFRESH, and opens the DSD success
                // page with the order code.
                if (TextUtils.equals(entity.data.status, "3")) {
                    setProgressShown(false);
                    handler.removeCallbacks(runnable);
                    EventBus.getDefault().post("FINISH");
                    EventBus.getDefault().post("REFRESH");
                    Intent intent = new Intent(DtcPayTypeSelectActivity.this, OrderSubSuccessActivityDSD.class);
                    intent.putExtra("next_msg", "");
                    intent.putExtra("success_msg", "恭喜您,成功提交订单");
                    intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", getIntent().getStringExtra(ORDER_ID));
                    startActivity(intent);
                    finish();
                } else if (TextUtils.equals(entity.data.status, "2")) {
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
                    UiUtils.showCrouton(mContext, entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String des) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, des);
            }
        });
    }

    /**
     * 重写物理返回键事件，增加提示
     */
    @Override
    public void onBackPressed() {

        // The system back key opens the same confirm dialog as the action bar; nothing calls
        // super, so back alone never closes the screen.
        UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？",
                "取消支付后，您可以到我的订单中选择待付款订单进行再次支付", "是", "否", new UiUtils.UiUtilsTwoBtnCallback() {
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
     * Shows pay types with a folded and an unfolded view; clicking a row writes payType and the
     * balance state of the outer activity, so it only works as an inner class of it.
     */
    public class PayTypesListAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater mInflater;
        /**
         * Same list object as the activity's payTypeList; it is used only to clear isCheck flags
         * on click.
         */
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList;
        private final String type;
        private OnClickActionListener listener;
        /**
         * Both display lists copy element references at construction, so entries added to or
         * replaced in payTypeList later are not in them.
         */
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeListAllShow = new ArrayList<>();
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeListFoldShow = new ArrayList<>();
        /**
         * True shows every type; it starts false when HDFK or WEIXIN is present, which shows the
         * folded list without those two.
         */
        private boolean isShow = true;

        public PayTypesListAdapter(Context context, String type, List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            mInflater = LayoutInflater.from(context);
            for (int i = 0; i < payTypeList.size(); i++) {
                if (TextUtils.equals(payTypeList.get(i).key, "HDFK") || TextUtils.equals(payTypeList.get(i).key, "WEIXIN")) {
                    isShow = false;
                    break;
                }
            }
            payTypeListAllShow.addAll(payTypeList);
            for (int i = 0; i < payTypeList.size(); i++) {
                if (!TextUtils.equals(payTypeList.get(i).key, "HDFK") && !TextUtils.equals(payTypeList.get(i).key, "WEIXIN")) {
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
        public Object getItem(int position) {
            // Returns the position, not the pay type; rows are read straight from the display
            // lists in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_pay_type_select_layout,
                        parent, false);

                holder = new ViewHolder();

                holder.payTypeImg = (ImageView) convertView.findViewById(R.id.pay_type_img_icon);
                holder.rlPayTypeClick = (RelativeLayout) convertView.findViewById(R.id.rl_pay_type_item_click);
                holder.tvPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
                holder.cbPayTypeChosen = (CheckBox) convertView.findViewById(R.id.cb_pay_type_chosen);
                holder.ivRightArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
                holder.tvTips = (TextView) convertView.findViewById(R.id.tv_tips);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Visibility is reset on every bind because a recycled row may still have the
            // CHANGEBANK layout, with its icon and checkbox hidden.
            holder.payTypeImg.setVisibility(View.VISIBLE);
            holder.cbPayTypeChosen.setVisibility(View.VISIBLE);
            holder.ivRightArrow.setVisibility(View.GONE);
            OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType entity;
            // The position indexes whichever list matches the current fold state, the same list
            // getCount measured.
            if (isShow) {
                entity = payTypeListAllShow.get(position);
            } else {
                entity = payTypeListFoldShow.get(position);
            }
            switch (entity.key) {
                case "ALIPAY":
                case "ALQR":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));
                    break;
                case "HDFK":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));
                    break;
                case "WEIXIN":
                case "WXQR":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));
                    break;
                case "CARDPAY":
                    holder.payTypeImg.setVisibility(View.GONE);
                    break;
                case "CHANGEBANK":
                    holder.payTypeImg.setVisibility(View.GONE);
                    holder.cbPayTypeChosen.setVisibility(View.GONE);
                    holder.ivRightArrow.setVisibility(View.VISIBLE);
                    break;
                // Any key not listed, such as BALANCE, gets the bank-card icon.
                default:
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));
                    break;
            }

            //余额不足时，展示组合支付提示语
            if (TextUtils.equals(entity.value, "支付宝") && isShowCombineTip) {
                holder.tvTips.setVisibility(View.VISIBLE);
            } else {
                holder.tvTips.setVisibility(View.INVISIBLE);
            }
            holder.tvPayType.setText(entity.value);
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While balancePay is true (PINGPAY with enough balance), no row can be
                    // picked.
                    if (balancePay) {
                        UiUtils.showCrouton(getActivity(), "请使用余额支付");
                        return;
                    }
                    if (!TextUtils.equals(entity.key, "CHANGEBANK")) {
                        // Single choice: every flag in the shared list is cleared, then this row
                        // is marked and the list redrawn.
                        for (int i = 0; i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                        }
                        entity.isCheck = true;
                        PayTypesListAdapter.this.notifyDataSetChanged();
                        payType = entity.key;
                        if (TextUtils.equals(entity.key, "WXQR") || TextUtils.equals(entity.key, "ALQR") || isBalanceEnough) {
                            // Unticking the balance box runs the activity's YUNST change listener,
                            // which clears payType, so payType is written again after it.
                            accountAmountChoose.setChecked(false);
                            payType = entity.key;
                        } else {
                            // With the balance ticked and short, WEIXIN or ALIPAY become their
                            // GROUP_PAY forms; any other key, such as CARDPAY, stays unchanged.
                            if (balanceIsCheck) {
                                if (TextUtils.equals(payType, "WEIXIN")) {
                                    payType = "GROUP_PAY_WEIXIN";
                                } else if (TextUtils.equals(payType, "ALIPAY")) {
                                    payType = "GROUP_PAY_ALIPAY";
                                }
                            }
                        }
                    }
                    if (TextUtils.equals(entity.key, "CHANGEBANK")) {
                        // CHANGEBANK changes no selection; it is only passed to the listener,
                        // which initPayTypes sets before the list is shown.
                        listener.onAction(entity.key);
                    }
                }
            });

            // Set after the click listener on every bind, so the checkbox matches isCheck even
            // when a recycled row showed another type.
            holder.cbPayTypeChosen.setChecked(entity.isCheck);

            return convertView;
        }

        /**
         * Switches between the folded and full lists and redraws; the activity calls it with true
         * from the "more types" link.
         */
        public void setHdfkShowIfExist(boolean isShow) {
            this.isShow = isShow;
            this.notifyDataSetChanged();
        }

        /**
         * Caches each row's views in its tag so a recycled row needs no findViewById calls.
         */
        private class ViewHolder {
            RelativeLayout rlPayTypeClick;
            ImageView payTypeImg;
            TextView tvPayType;

            CheckBox cbPayTypeChosen;
            ImageView ivRightArrow;
            TextView tvTips;

        }

    }

    /**
     * Lets the adapter pass non-selection row actions, currently CHANGEBANK, back to the activity.
     */
    public interface OnClickActionListener {
        void onAction(String key);
    }

}
