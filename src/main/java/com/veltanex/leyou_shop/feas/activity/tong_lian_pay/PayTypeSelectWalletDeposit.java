/*
 * Runs the wallet top-up payment screen: it lists saved bank cards, a new-card entry, WeChat (when
 * the server allows it) and Alipay, plus a separate activity-wallet balance checkbox. It then
 * places a recharge order and completes it with an SMS code for a saved card, a WeChat
 * mini-program, or an Alipay scheme link. Loading is chained: the WeChat check finishes before the
 * card list is built, and the wallet balance loads alongside. After an order exists, the order
 * status is polled until success, failure or a retry limit. EventBus events and onResume trigger
 * further polling or closing the screen.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.fast_pay.FastPayOpenActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BankListNewRespEntity;
import com.veltanex.leyou_shop.feas.network.response.RechargeActWalletInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletRechargeOrderStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletRechargePayActionRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WeixinIsSupportRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.pop.TongLianBankCardChoosePopwindowPayTypeWalletDeposit;
import com.veltanex.leyou_shop.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.AlipayMiniPrgrmPayResult;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.TongLianBizHelper;
import com.veltanex.leyou_shop.feas.wallet.view.FastPayVarifyCodePopwindowTongLian;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充值页面-选择支付方式
 */
public class PayTypeSelectWalletDeposit extends BaseHttpActivity {
    /**
     * Intent extra holding the recharge amount in yuan as a double; onCreate falls back to 1 when
     * it is absent.
     */
    public final static String AMOUNT_KEY = "PayTypeSelectWalletDeposit_AMOUNT_KEY";
    /**
     * EventBus string that makes onEvent(String) finish this screen.
     */
    public final static String PAY_FINISH = "PayTypeSelectWalletDeposit_pay_finish";

    //模拟列表item数据
    private class PayTypeFake {
        /**
         * One of the key constants declared below (BANKCARD, BANKCARD_NEW, WEIXIN, ALIPAY); it
         * decides the row layout in the adapter and the payMode sent with the order.
         */
        public String key;
        public String value;
        public boolean isChosen;

        public PayTypeFake(String key, String value, boolean isChosen) {
            this.key = key;
            this.value = value;
            this.isChosen = isChosen;
        }
    }

    /**
     * Backing list shared with the adapter; requestBackcardList clears and refills it in place, so
     * the adapter keeps the same reference.
     */
    private List<PayTypeFake> list = new ArrayList<>();
    private DepositPayTypeListAdapter adapter;
    private LinearLayout llActWalletPay;
    private TextView tvActWalletAmount;
    private CheckBox cbActWalletSelect;
    private ListView lvPayTypeList;
    private TextView tvPayConfirm;
    /**
     * Row found by the confirm button; stays null when only the wallet checkbox was used and no
     * row was ever chosen.
     */
    private PayTypeFake mBean;
    private TextView tvRechargeAmount;
    /**
     * Recharge amount in yuan; requestPayAction sends it in cents.
     */
    private double amount;
    /**
     * Order number from the pay-action response, later read by requestPayStatus.
     */
    private String bizOrderNo;
    public final static String WEIXIN = "WEIXIN";//小程序支付
    public final static String ALIPAY = "ALIPAY";//小程序支付
    public final static String BANKCARD = "BANKCARD";//快捷支付
    public final static String BANKCARD_NEW = "BANKCARD_NEW";//新快捷支付
    /**
     * Matched only by the adapter, which shows it with an arrow like BANKCARD_NEW; no row with
     * this key is built here.
     */
    public final static String BANKCARD_CHANGE = "BANKCARD_CHANGE";
    private FastPayVarifyCodePopwindowTongLian fastPayPop;
    private String mMemberType;//当前会员类型
    Handler handler = new Handler();
    /**
     * Runs requestPayStatus again when posted with a delay while the order is still processing.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            requestPayStatus();
        }
    };
    /**
     * Number of delayed re-queries so far; it is never reset, so all polls within one screen
     * instance share the limit of ten.
     */
    private int mCount = 0;
    /**
     * Set once an order exists and read in onResume, so that coming back from WeChat, Alipay or
     * another screen triggers a status check.
     */
    private boolean isNeedCheckResult = false;//是否需要轮询支付结果
    private BankListNewRespEntity.DataBean mFastPayCardBean;//用户选中去支付的银行卡
    /**
     * Set when the user opens the new-card screen, so onResume reloads the card list once after
     * the user returns.
     */
    private boolean isNeedRefreshPayTypes = false;//是否需要重新加载支付方式
    private List<BankListNewRespEntity.DataBean> bankcardsList = new ArrayList<>();
    private TongLianBankCardChoosePopwindowPayTypeWalletDeposit popWindowBankcardChoose;
    private boolean mIsWxCanUse;
    /**
     * Activity-wallet balance in yuan, 0 until requestActWallet answers.
     */
    private double actWalletAmount = 0;
    /**
     * The source of truth for the wallet checkbox; the click listener keeps the checkbox state in
     * line with it.
     */
    private boolean isActWalletPaySelected = false;
    /**
     * Index into bankcardsList, not into the displayed list, of the card chosen for quick pay.
     */
    private int cardPosInCardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type_select_wallet_deposit);
        setActionBarTitle("余额充值");

        // Read here but not used by any code shown below.
        mMemberType = PreferenceSettings.getSettingString(this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE, "");



        // Must be balanced by the unregister call in onDestroy; it enables both onEvent handlers.
        EventBus.getDefault().register(this);

        // If the extra is missing, the screen charges 1 yuan.
        amount = getIntent().getDoubleExtra(AMOUNT_KEY, 1);

        llActWalletPay = (LinearLayout) findViewById(R.id.ll_act_wallet_pay);
        tvActWalletAmount = (TextView) findViewById(R.id.tv_act_wallet_amount);
        cbActWalletSelect = (CheckBox) findViewById(R.id.cb_select_act_wallet);
        lvPayTypeList = (ListView) findViewById(R.id.lv_pay_type_list);
        tvPayConfirm = (TextView) findViewById(R.id.tv_pay_confirm);
        tvRechargeAmount = (TextView) findViewById(R.id.tv_recharge_amount);

        PriceTool.scaleFormatSign(String.valueOf(amount), tvRechargeAmount);
        tvActWalletAmount.setText("（可用账户余额￥" + actWalletAmount + "）");

        /*********************支付方式列表***********************/
        adapter = new DepositPayTypeListAdapter(this.getActivity(), list);
        lvPayTypeList.setAdapter(adapter);

        //列表点击事件
        lvPayTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once the wallet is ticked and its balance is strictly above the amount, no other
                // method may be picked. For example, with amount 100 a balance of 150 blocks the
                // click, while a balance of exactly 100 still allows a combined payment.
                if (isActWalletPaySelected && actWalletAmount > amount) {
                    UiUtils.showCrouton(getActivity(), "余额已足够，不需要组合支付");
                    return;
                }
                // Single-choice behaviour: clear every row before marking the clicked one.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isChosen = false;
                }
                list.get(position).isChosen = true;
                adapter.notifyDataSetChanged();
                if (TextUtils.equals(list.get(position).key, BANKCARD)) {
                    // 银行卡是倒序插入列表的，换算回银行卡列表中的位置
                    int cardIndex = bankcardsList.size() - 1 - position;
                    // Cards are inserted at index 0, so the display order is reversed. With three
                    // cards the list starts with c2, c1, c0; clicking position 0 gives 3 - 1 - 0 =
                    // 2, which is c2.
                    mFastPayCardBean = bankcardsList.get(cardIndex);
                    cardPosInCardList = cardIndex;//快捷支付标记银行卡的位置
                } else if (TextUtils.equals(list.get(position).key, BANKCARD_NEW)) {
                    // The new-card row also stays marked as chosen, but the confirm button rejects
                    // it unless the wallet is ticked.
                    isNeedRefreshPayTypes = true;
                    Intent intent = new Intent(getActivity(), FastPayOpenActivity.class);
                    startActivity(intent);
                }

            }
        });
        //去支付————按钮
        tvPayConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first chosen row counts; the item click handler keeps at most one row
                // chosen.
                boolean hasChoosePayType = false;
                //判断是否选择支付方式 （余额支付是单独一块的checkbox）
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChosen) {
                        hasChoosePayType = true;
                        mBean = list.get(i);
                        break;
                    }
                }
                if (!hasChoosePayType && !isActWalletPaySelected) {
                    UiUtils.showCrouton(getActivity(), "请选择支付方式");
                    return;
                }
                // Safe to read mBean here because, with the wallet unticked, the earlier check
                // guarantees that a row was found and assigned.
                if (!isActWalletPaySelected && TextUtils.equals(mBean.key, BANKCARD_NEW)) {
                    UiUtils.showCrouton(getActivity(), "请选择支付方式");
                    return;
                }
                if (isActWalletPaySelected) {//勾选了余额
                    // A stored value of "0" sends the user to the binding screen instead of
                    // placing the order; any other value, including empty, lets the payment
                    // continue.
                    String ystBindStatus = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_YST_BIND, "");

                    if (TextUtils.equals(ystBindStatus, "0")) {
                        Intent intent = new Intent(getActivity(), CxtBindYstActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                requestPayAction();
            }
        });
        cbActWalletSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //余额checkbox被点击
                if(isActWalletPaySelected){
                    isActWalletPaySelected = false;
                    cbActWalletSelect.setChecked(false);
                }else{
                    isActWalletPaySelected = true;
                    cbActWalletSelect.setChecked(true);
                }
            }
        });

        //请求是否支持微信
        requestWxIsSupport();
        //请求活动余额
        requestActWallet();
    }

    private void requestWxIsSupport() {
        // The progress indicator is shared, so this call and the one in requestActWallet may turn
        // it off in either order.
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("bizUserId", PreferenceSettings.getSettingString(this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiWeiXinIsSupport.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<WeixinIsSupportRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(WeixinIsSupportRespEntity resultBean) {
                        setProgressShown(false);
                        // The card list is requested on every outcome, which keeps the WeChat flag
                        // settled before the list decides whether to add a WeChat row. On error
                        // the flag keeps its default of false.
                        if (resultBean.code != 0) {
                            UiUtils.showCrouton(getActivity(), resultBean.message);
                            requestBackcardList();
                            return;
                        }
                        //1为支持
                        if (TextUtils.equals("1", resultBean.data)) {
                            //微信可用
                            mIsWxCanUse = true;
                        } else {
                            mIsWxCanUse = false;
                        }
                        requestBackcardList();
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), error);
                        requestBackcardList();
                    }
                });
    }

    private void requestActWallet() {
        // Runs in parallel with requestWxIsSupport; it only affects the wallet row and the balance
        // used by the item click guard.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiRechargeActWalletInfo.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<RechargeActWalletInfoRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(RechargeActWalletInfoRespEntity resultBean) {
                        setProgressShown(false);
                        if (resultBean.code != 0) {
                            UiUtils.showCrouton(getActivity(), resultBean.message);
                            return;
                        }
                        // openCxt "0" hides the whole wallet row. The selection flag can then only
                        // be set if the user ticked it before the response arrived.
                        if (TextUtils.equals("0", resultBean.data.openCxt)) {
                            //活动钱包 不支持
                            llActWalletPay.setVisibility(View.GONE);
                        } else {
                            // An empty amount is treated as 0 before parsing, so the balance shows
                            // as 0.0.
                            if (TextUtils.isEmpty(resultBean.data.amount)) {
                                resultBean.data.amount = "0";
                            }
                            actWalletAmount = Double.parseDouble(resultBean.data.amount);
                            tvActWalletAmount.setText("（可用账户余额￥" + actWalletAmount + "）");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), error);
                    }
                });
    }

    private void requestBackcardList() {
        setProgressShown(true);
        // The "2" argument is passed through to the helper unchanged; its meaning is defined
        // there.
        TongLianBizHelper.getBankListNew(this, "2", new TongLianBizHelper.GetBankListNewCallback() {
            @Override
            public void onSuccess(List<BankListNewRespEntity.DataBean> bankcards) {
                //给银行卡列表赋值
                bankcardsList.clear();
                // A null result is treated as an empty card list, so only the fixed rows are
                // shown.
                if (bankcards != null) {
                    bankcardsList.addAll(bankcards);
                }

                // A full rebuild drops any previous choice, because every new row starts unchosen.
                list.clear();
                //有银行卡
                if (bankcardsList.size() > 0) {
                    //为item赋值
                    for (int i = 0; i < bankcardsList.size(); i++) {
                        // Each card is inserted at the front, reversing the order (see the index
                        // conversion in the item click). The label is the bank name plus the tail
                        // of the card number.
                        list.add(0, new PayTypeFake(BANKCARD, bankcardsList.get(i).bankName + "(" + StringUtil.getCardTailNum(bankcardsList.get(i).cardNo) + ")", false));
                    }
                }

                // Fixed rows come after the cards in this order: new card, WeChat only if
                // supported, then Alipay.
                list.add(new PayTypeFake(BANKCARD_NEW, "使用新卡支付", false));
                if (mIsWxCanUse) {
                    list.add(new PayTypeFake(WEIXIN, "微信支付", false));
                }
                list.add(new PayTypeFake(ALIPAY, "支付宝", false));

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // On failure the previous list and choice are left unchanged.
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling is skipped while the SMS-code popup is still open, because submitting the code
        // starts its own status check.
        if (isNeedCheckResult) {
            //验证码弹窗未显示时才轮询支付结果
            if (fastPayPop == null || !fastPayPop.isShowing()) {
                requestPayStatus();
            }
        }
        //需要时重新加载支付方式
        if (isNeedRefreshPayTypes) {
            // Cleared before the reload, so a later resume does not reload again.
            isNeedRefreshPayTypes = false;
            requestBackcardList();
        }
    }

    /**
     * 请求支付
     */
    private void requestPayAction() {
        // Places the recharge order; what happens next depends on the chosen row, as handled in
        // the callback below.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();

        params.put("source", "1");
        params.put("accType", "2");
        params.put("platSource", "cola");
        params.put("bizUserId", PreferenceSettings.getSettingString(this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        // Converts yuan to integer cents, for example 12.34 * 100 = 1234. The int cast drops any
        // fraction left in the product.
        params.put("amount", String.valueOf((int) CalcUtils.multiply(amount, 100d).doubleValue()));
        // The wallet payMode wins over any chosen row, yet the response handler still launches the
        // row's flow if one was chosen.
        if (isActWalletPaySelected) {
            params.put("payMode", "TEAPAY_H5_VSP_ORG");
        } else if (TextUtils.equals(mBean.key, WEIXIN)) {
            params.put("payMode", "WEIXIN");
        } else if (TextUtils.equals(mBean.key, ALIPAY)) {
            params.put("payMode", "ALIPAY");
        } else if (TextUtils.equals(mBean.key, BANKCARD)) {
            params.put("payMode", "QUICKPAY_VSP");
            // Uses cardPosInCardList set in the item click, so the card list must not have been
            // rebuilt since the user picked a card.
            params.put("agreementNo", bankcardsList.get(cardPosInCardList).agreementNo);
        }

        params.put("vkorg", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
        params.put("vkorgLong", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZSALESORG, ""));

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiTongLianWalletRechargePayAction.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<TongLianWalletRechargePayActionRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianWalletRechargePayActionRespEntity resultBean) {
                        setProgressShown(false);
                        // Stored before anything else, so a later onResume or requestSmsCardPay
                        // can poll this order.
                        bizOrderNo = resultBean.data.bizOrderNo;
                        // From here on, onResume will check the order status, even for wallet-only
                        // payments that launch nothing else.
                        isNeedCheckResult = true;
                        //只勾选了余额时没有选中的支付方式
                        if (mBean == null) {
                            // Wallet-only payment: no external app or SMS step follows; the status
                            // check happens on the next onResume.
                            return;
                        }
                        if (TextUtils.equals(mBean.key, WEIXIN)) {
                            //微信
                            if (TextUtils.isEmpty(resultBean.data.miniPayInfo)) {
                                // Without mini-program pay info nothing is launched, though
                                // polling stays enabled.
                                UiUtils.showCrouton(getActivity(), "check payInfo");
                                return;
                            }
                            Gson gson = new Gson();
                            Map<String, String> payInfoParams = gson.fromJson(resultBean.data.miniPayInfo, Map.class);

                            // The pay-info JSON becomes the query string appended to the
                            // mini-program page path below.
                            String wxPath = JsonUtil.convertJsonToUrlParams(resultBean.data.miniPayInfo);
                            Log.i("tonglian", "wxPath=   " + wxPath);

                            // Casts mContext to Activity, so this screen's context must be an
                            // Activity.
                            WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                            wxLaunchMiniUtil.appId = "YOUR_WX_MINI_APP_ID";//小程序的appid
                            wxLaunchMiniUtil.userName = "YOUR_WX_MINI_ORIGINAL_ID";
                            wxLaunchMiniUtil.path = "pages/orderDetail/orderDetail?" + wxPath;
                            wxLaunchMiniUtil.miniprogramType = "0";//0正式版 1测试版 2体验版
                            wxLaunchMiniUtil.sendReq();


                        } else if (TextUtils.equals(mBean.key, ALIPAY)) {
                            //支付宝
                            try {
                                // Launches the Alipay app through the alipays scheme, passing the
                                // order data as a query parameter.
                                Gson gson = new Gson();
                                Map<String, String> payInfoParams = gson.fromJson(resultBean.data.miniPayInfo, Map.class);
                                // The parsed pay info is serialized back to JSON and URL-encoded
                                // after "payinfo=", then the whole string is encoded again on the
                                // next line. This gives the double encoding the inline note calls
                                // for.
                                String aliPath = "payinfo=" + URLEncoder.encode(new Gson().toJson(payInfoParams), "UTF-8"); // path 需要使用双重转码后拼
                                aliPath = URLEncoder.encode(aliPath, "UTF-8");
                                Log.i("tonglian", "aliquery=   " + aliPath);
                                // startActivity throws if no app handles the scheme; the generic
                                // catch below reports that as a launch failure.
                                Uri uri = Uri.parse("alipays://platformapi/startapp?appId=YOUR_ALIPAY_MINI_APP_ID" + "&page=pages/orderDetail/orderDetail" + "&thirdPartSchema=" + URLEncoder.encode("colaAlipayTongLian" + "/", "UTF-8") + "&query=" + aliPath);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                UiUtils.showCrouton(getActivity(), "支付宝启动失败");
                            }
                        } else if (TextUtils.equals(mBean.key, BANKCARD)) {
                            //快捷支付
                            showCaptchaPopFastPay(resultBean.data);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, error);
                    }
                });
    }

    /**
     * 弹出验证码输入框 （快捷支付）
     *
     * @param payInfo 支付下单返回的数据
     */
    private void showCaptchaPopFastPay(TongLianWalletRechargePayActionRespEntity.DataBean payInfo) {
        // Shows only the tail of the bound phone number in the popup.
        final String phone = StringUtil.getCardTailNum(PreferenceSettings.getSettingString(
                getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""));
        // The popup is kept in a field so that onResume can tell whether it is still open.
        fastPayPop = new FastPayVarifyCodePopwindowTongLian((Activity) mContext, phone, String.valueOf(amount), new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String code) {
                // Only in a debug build, an entry of 111111 is replaced by 11111 before it is
                // sent.
                if (UiUtils.isApkInDebug(PayTypeSelectWalletDeposit.this) && TextUtils.equals(code, "111111")) {
                    code = "11111";
                }
                String bizUserId = PreferenceSettings.getSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "");
                // Takes the order number from this response rather than the field, though both
                // come from the same pay-action result.
                String bizOrderNo = payInfo.bizOrderNo;
                requestSmsCardPay(bizUserId, bizOrderNo, code);
            }
        });
        // Anchors the popup to a view looked up by id in this screen's layout.
        fastPayPop.showAtLocation((View) findViewById(R.id.main_container_login), 0, 0, 0);
    }

    private void requestSmsCardPay(String bizUserId, String bizOrderNo, String verificationCode) {
        // Confirms the quick-pay order with the SMS code; only a success or pending result leads
        // to status polling.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("bizUserId", bizUserId);
        params.put("bizOrderNo", bizOrderNo);
        params.put("verificationCode", verificationCode);

        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianCashoutCapctha.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianCashoutCaptchaRespEntity resultBean) {
                        setProgressShown(false);
                        // Success and pending both go to the status check, which makes the final
                        // decision.
                        if (TextUtils.equals(resultBean.data.payStatus, "success")
                                || TextUtils.equals(resultBean.data.payStatus, "pending")) {
                            requestPayStatus();
                        } else if (TextUtils.equals(resultBean.data.payStatus, "unpay")
                                || TextUtils.equals(resultBean.data.payStatus, "fail")) {
                            // Unpay and fail show the server's failure message; the dialog button
                            // does nothing, so the user can choose again.
                            UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示", resultBean.data.payFailMessage, "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                                @Override
                                public void confirmClickListener() {

                                }
                            });
                        } else {
                            // Any other payStatus value only shows a generic error.
                            UiUtils.showCrouton(getActivity(), "支付状态错误");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), error);
                    }
                });
    }

    /**
     * 轮询确认请求支付结果
     */
    private void requestPayStatus() {
        // Queries the order status once; the "99" case below reschedules itself through the
        // handler.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // Relies on bizOrderNo set by requestPayAction; the poll is only reached after an order
        // was placed.
        params.put("bizOrderNo", bizOrderNo);
        //需要轮询服务器
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiTongLianWalletRechargePayOrderStatus.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<TongLianWalletRechargeOrderStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianWalletRechargeOrderStatusRespEntity resultBean) {
                        setProgressShown(false);
                        // Cleared on any answer, so a resume does not start a second poll
                        // alongside the handler-driven one.
                        isNeedCheckResult = false;
                        // Status "4" is success: stop pending re-queries, ask listeners to refresh
                        // the balance, open the success page and close this screen.
                        if (TextUtils.equals(resultBean.data.orderStatus, "4")) {
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);

                            //需要刷新余额
                            EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");

                            // Shows the amount formatted in yuan on the success page.
                            SuccessPageCustomTextActivity.startSelf(getActivity(), "余额充值", "已充值", "¥" + PriceTool.format(amount));

                            finish();
                        } else if (TextUtils.equals(resultBean.data.orderStatus, "99")) {
                            //支付过程中,需要轮询
                            if (mCount < 10) {
                                // Up to ten re-queries four seconds apart, about 40 s in all;
                                // after that the user is sent to check the bills and the screen
                                // closes.
                                mCount++;
                                handler.postDelayed(runnable, 4000);//4秒后再次查询
                            } else {
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), "请去订单账单确认支付结果");

                                finish();
                            }
                        } else {
                            setProgressShown(false);
                            // Any other status counts as failure; the screen stays open so the
                            // user can retry with another method.
                            UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "支付失败", "请重试或尝试其他支付方式", "确认", new UiUtils.UiUtilsSingleBtnCallback() {
                                @Override
                                public void confirmClickListener() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        // A network or API error ends the polling chain without scheduling another
                        // query.
                        UiUtils.showCroutonLong(mContext, error);
                    }
                });
    }

    @Subscribe
    public void onEvent(String str) {
        // Any other string event is ignored here.
        if (TextUtils.equals(str, PAY_FINISH)) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult result) {
        // 1003 (Alipay not installed) and 1000 (cancelled) stop the check on resume; any other
        // code keeps it enabled so the outcome is polled.
        if (TextUtils.equals("1003", result.errCode)) {
            isNeedCheckResult = false;
            UiUtils.showCrouton(this.getActivity(), "支付宝客户端未安装");
        } else if (TextUtils.equals("1000", result.errCode)) {
            UiUtils.showCrouton(this.getActivity(), "支付取消");
            isNeedCheckResult = false;
        } else {
            isNeedCheckResult = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed query so it cannot run after the screen is gone.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws the rows of the shared list: the icon depends on the key, new-card rows show an arrow
     * instead of a checkbox, and the checkbox mirrors isChosen.
     */
    private class DepositPayTypeListAdapter extends BaseAdapter {
        private Activity activity;
        private List<PayTypeFake> list;
        private final LayoutInflater mInflater;

        public DepositPayTypeListAdapter(Activity activity, List<PayTypeFake> list) {
            this.activity = activity;
            this.list = list;
            this.mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // Treats a null list as empty.
            return this.list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row object; callers read the outer list
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard view holder recycling: a fresh row stores its views in the tag, and a
            // recycled row reads them back.
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.item_pay_list_wallet_recharge, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
                viewHolder.cbCheck = (CheckBox) convertView.findViewById(R.id.cb_pay_type_chosen);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.pay_type_img_icon);
                viewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvPayType.setText(list.get(position).value); //支付类型
            // Visibility is reset on every bind because recycled rows may still carry the arrow
            // layout or hidden icon of another key.
            viewHolder.cbCheck.setVisibility(View.VISIBLE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.ivArrow.setVisibility(View.GONE);

            //处理不同类型的逻辑
            if (TextUtils.equals(list.get(position).key, WEIXIN)) {
                //微信
                viewHolder.icon.setImageResource(R.drawable.weixin);
            } else if (TextUtils.equals(list.get(position).key, ALIPAY)) {
                //支付宝
                viewHolder.icon.setImageResource(R.drawable.zhifubao);
            } else if (TextUtils.equals(list.get(position).key, BANKCARD)) {
                //银行卡
                viewHolder.icon.setVisibility(View.GONE);
            } else if (TextUtils.equals(list.get(position).key, BANKCARD_CHANGE)
                    || TextUtils.equals(list.get(position).key, BANKCARD_NEW)) {
                // Navigation rows have no icon or checkbox, only an arrow.
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.cbCheck.setVisibility(View.GONE);
                viewHolder.ivArrow.setVisibility(View.VISIBLE);
            }

            //是否选中
            if (list.get(position).isChosen) {
                // Set in both branches, because a recycled checkbox keeps its old state otherwise.
                viewHolder.cbCheck.setChecked(true);
            } else {
                viewHolder.cbCheck.setChecked(false);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tvPayType;
            CheckBox cbCheck;
            ImageView icon;
            ImageView ivArrow;
        }
    }
}
