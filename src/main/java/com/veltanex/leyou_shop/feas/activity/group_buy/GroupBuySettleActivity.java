/*
 * Runs the settlement step for a group-buy order. It reads the order from intent extras, shows the
 * consignee, products, total and account balance, and lets the user pick either one online pay
 * type or the balance. On submit it asks the server for pay info and starts the payment flow that
 * matches the pay source: PINGPAY, CHINAUNIONPAY, YUNST or an empty string. The fields payType,
 * balanceIsCheck and useBalance are written by the balance checkbox and the adapter rows, then
 * read by the submit handler and requestPayInfo. Each flow reaches GroupBuySuccessActivity in one
 * of four ways: onActivityResult, an EventBus event, the SMS code popup, or the isNeedCheckResult
 * flag checked in onResume.
 */
package com.veltanex.leyou_shop.feas.activity.group_buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.veltanex.leyou_shop.feas.activity.seckill.FlashSaleSuccessActivity;
import com.veltanex.leyou_shop.feas.adapter.GroupBuySettleAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.CommonUtils;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.GroupBuyCreateOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayInfoEntity;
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

public class GroupBuySettleActivity extends BaseHttpActivity {

    /**
     * Taken from the PAY_SOURCE extra. It picks both the branch in the submit handler and the
     * branch in requestPayInfo's success callback.
     */
    private String mPaySource; //支付来源
    private Button btnOrderSub;
    /**
     * Intent extra keys. ORDER_PRO carries a serializable OrderData and PAY_SOURCE carries the pay
     * source string.
     */
    public static String ORDER_PRO = "order_pro";
    public static String PAY_SOURCE = "pay_source";
    public static String ORDER_COUNT = "order_count";

    /**
     * The value under this key is stored in orderId. That id goes to the result screens and the
     * preference cache, while the server request uses data.orderId instead.
     */
    public static final String ORDER_ID = "ord_id";

    private PayTypesListAdapter adapterOnline;//线上支付适配器

    /**
     * Holds the same list object as data.payTypeList and the adapter's list, so isCheck flags
     * cleared by the balance listener show up in the rows.
     */
    private List<GroupBuyCreateOrderEntity.OrderData.PayTypesList> payTypeList; // 线上支付
    private String orderId;
    /**
     * Set to true as soon as an external payment flow starts. On the next onResume the screen then
     * opens GroupBuySuccessActivity, which checks the payment status. A payment app that is missing,
     * cancelled or has answered through onActivityResult sets it back to false, and the SMS path
     * never sets it.
     */
    private boolean isNeedCheckResult = false;
    /**
     * Holds the selected pay type key, or "YEZF" when the balance is checked. It is null until the
     * first choice and empty after the balance is unchecked, and either of those blocks submit.
     */
    private String payType;
    private GroupBuyCreateOrderEntity.OrderData data;

    /**
     * The last pay info response. onActivityResult reads its orderId and orderType after a
     * successful PINGPAY payment.
     */
    private OrderPayInfoEntity payResult;

    private CheckBox accountAmountChoose;
    private TextView tvBalance;
    /**
     * Mirrors the balance checkbox. Tapping an online pay type row sets it back to false.
     */
    private boolean balanceIsCheck;
    /**
     * Only the YUNST branch sets this to "Y" or "N". Other sources send whatever it already holds,
     * which is null until a YUNST submit.
     */
    private String useBalance;
    private FastPayVarifyCodePopwindowTongLian fastPayPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale_settle_actiity);
        // Registers for AlipayMiniPrgrmPayResult events, which onEvent handles. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setActionBarTitle("立即结算");
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag was set before leaving for the payment app and is cleared when the payment app
        // is missing or reports a result, so the first resume afterwards moves on to the result
        // page only while the outcome is unknown.
        if (isNeedCheckResult) {
            Intent intent = new Intent(this, GroupBuySuccessActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Binds the order to the views, prepares the balance checkbox and the pay type list, and wires
     * the submit button.
     */
    private void initView() {

        ListViewNoScroll nlvPayTypesOnline = (ListViewNoScroll) findViewById(R.id.nlv_pay_types_online);
        TextView tvConsigneeName = (TextView) findViewById(R.id.tv_consignee_name);
        TextView tvConsigneePhone = (TextView) findViewById(R.id.tv_consignee_phone);
        TextView tvConsigneeAddress = (TextView) findViewById(R.id.tv_consignee_address);
        //商品详情recycleview
        RecyclerView proRecycle = (RecyclerView) findViewById(R.id.order_pro_recycle);
        TextView tvPracticalMoney = (TextView) findViewById(R.id.tv_practical_money);
        TextView tvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);
        btnOrderSub = (Button) findViewById(R.id.btn_order_sub);
        accountAmountChoose = (CheckBox) findViewById(R.id.balance_type);
        tvBalance = (TextView) findViewById(R.id.tv_account_amount);

        proRecycle.setLayoutManager(new LinearLayoutManager(mContext));

        this.data = (GroupBuyCreateOrderEntity.OrderData) getIntent().getSerializableExtra(ORDER_PRO);
        // When the order extra is missing, nothing below runs and no click listeners are attached,
        // so the submit button does nothing.
        if (data == null) {
            D.loge("FlashSaleSettleActivity", "订单数据为空");
            return;
        }
        // Drops entries keyed WEIXIN from the order's pay type list before the adapter is built on
        // that list.
        for (int i = 0; i < data.payTypeList.size(); i++) {
            if (TextUtils.equals(data.payTypeList.get(i).key, "WEIXIN")) {
                data.payTypeList.remove(i);
            }
        }
        orderId = getIntent().getStringExtra(ORDER_ID);
        mPaySource = getIntent().getStringExtra(PAY_SOURCE);
        // The total, payBalance and amt fields are strings from the response and are shown
        // unformatted.
        tvPracticalMoney.setText("¥" + data.total);
        tvConsigneeName.setText(data.linkMan);
        tvConsigneePhone.setText(data.mobile);
        tvConsigneeAddress.setText(data.address);
        tvOrderAmount.setText(data.amt);

        GroupBuySettleAdapter proAdapter = new GroupBuySettleAdapter();
        proRecycle.setAdapter(proAdapter);
        proAdapter.replaceData(data.proList);
        payTypeList = data.payTypeList;
        //判断使用余额支付
        tvBalance.setText("¥"+data.payBalance);
        // The balance can be chosen only when it covers the total. For example, a balance of 50.00
        // against a total of 59.90 disables the checkbox, and 80.00 against 59.90 enables it and
        // attaches the listener.
        if (Double.parseDouble(data.payBalance) < Double.parseDouble(data.total)) {
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setClickable(false);
        } else {
            accountAmountChoose.setEnabled(true);
            accountAmountChoose.setClickable(true);
            // Checking the box selects "YEZF" and clears every online row flag. Unchecking it
            // empties payType, so submit asks for a choice again. adapterOnline is assigned
            // further down, before any user can tap the box.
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
        }

        adapterOnline = new PayTypesListAdapter(mContext, "online", data.payTypeList);
        nlvPayTypesOnline.setAdapter(adapterOnline);
        // Validates the choice, locks the button and dispatches on the pay source.
        btnOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }
                //提交订单后，禁止重复提交
                btnOrderSub.setEnabled(false);

                // PINGPAY sends every pay type to the server first, and the Pingpp SDK then takes
                // over in the success callback.
                if (TextUtils.equals(mPaySource, "PINGPAY")) {
                    requestPayInfo();                //请求支付页面的接口
                } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {

                    if (TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    }
                    // Under CHINAUNIONPAY the WEIXIN key launches a mini program directly, with no
                    // server call. The path carries the pay source, orderId and BizUtil's
                    // parameters. The order id and type are cached in preferences, and the flag
                    // makes the next resume open the result page.
                    if (TextUtils.equals("WEIXIN", payType)) {
                        WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                        wxLaunchMiniUtil.appId = "YOUR_WECHAT_APP_ID";
                        wxLaunchMiniUtil.userName = "YOUR_PAY_MINI_PROGRAM_ID";
                        wxLaunchMiniUtil.path = "pages/colaPay/pay/pay?paySource=CHINAUNIONPAY&" + "orderId=" + orderId + "&" + BizUtil.generateParams(GroupBuySettleActivity.this);
                        // The mini program type is "2" for debug builds and "0" otherwise.
                        if (UiUtils.isApkInDebug(GroupBuySettleActivity.this)) {
                            wxLaunchMiniUtil.miniprogramType = "2";
                        } else {
                            wxLaunchMiniUtil.miniprogramType = "0";
                        }
                        wxLaunchMiniUtil.sendReq();
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "团购");
                        isNeedCheckResult = true;
                    } else if (TextUtils.equals("ALIPAY", payType)) {
                        // ALIPAY and HDFK both go through the server. The success callback then
                        // opens the ALIPAY mini program or, for HDFK, the order-submitted screen.
                        requestPayInfo();
                    } else if (TextUtils.equals("HDFK", payType)) {
                        requestPayInfo();
                    } else {
                        btnOrderSub.setEnabled(true);
                        UiUtils.showCrouton(mContext, "支付方式错误");
                    }
                } else if (TextUtils.equals(mPaySource, "YUNST")) {
                    // Caches the order id before the request, for the YUNST pay paths.
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);

                    if (balanceIsCheck) {
                        useBalance = "Y";
                    } else {
                        useBalance = "N";
                    }
                    // The balance alone is enough to continue. Otherwise an online type must be
                    // chosen.
                    if (balanceIsCheck == false && TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    }
                    requestPayInfo();                //请求支付页面的接口
                } else if (TextUtils.equals(mPaySource, "")) {
                    // An empty source still requests pay info. In the success callback only HDFK
                    // leads anywhere, and any other type falls through to the wrong-pay-type
                    // message.
                    requestPayInfo();                //请求支付页面的接口
                } else {
                    // Any other source unlocks the button and reports a data error.
                    btnOrderSub.setEnabled(true);
                    UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
                }
            }
        });

    }

    /**
     * Delivered through EventBus. errCode 1003 and 1000 show a message and clear the flag, so the
     * screen stays open for another try. Every other code moves straight to the result page with
     * orderId.
     */
    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult event) {
        if (TextUtils.equals("1003", event.errCode)) {
            UiUtils.showCrouton(getActivity(), "支付宝客户端未安装");
            isNeedCheckResult = false;
        } else if (TextUtils.equals("1000", event.errCode)) {
            UiUtils.showCrouton(getActivity(), "支付取消");
            isNeedCheckResult = false;
        } else {
            Intent intent = new Intent(this, GroupBuySuccessActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 获取支付信息
     */
    private void requestPayInfo() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", data.orderId);                  //orderId	string	是	订单Id
        map.put("payType", payType);
        map.put("paySource", mPaySource);
        map.put("useBalance", useBalance);                 //是否使用余额
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfo.class).getCall(map).enqueue(new MyRetrfitCallback<OrderPayInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayInfoEntity response) {
                setProgressShown(false);
                btnOrderSub.setEnabled(true);
                // HDFK needs no payment app. The screen goes to FlashSaleSuccessActivity with a
                // fixed success message and closes.
                if (TextUtils.equals(payType, "HDFK")) {    //selectedHdfk
                    Intent intent = new Intent(GroupBuySettleActivity.this, FlashSaleSuccessActivity.class);
                    intent.putExtra("next_msg", "");
                    intent.putExtra("success_msg", "恭喜您,成功提交订单");
                    startActivity(intent);
                    finish();
                    return;
                }

                if (TextUtils.equals(mPaySource, "PINGPAY")) {
                    payResult = response;
                    // pingPayInfo is serialized back to JSON for Pingpp.createPayment. The outcome
                    // comes back to onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                    Pingpp.createPayment(GroupBuySettleActivity.this, new Gson().toJson(payResult.data.pingPayInfo));
                    isNeedCheckResult = true;
                } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                    payResult = response;
                    // Starts the mini program through QmfPayUtil with the chinaUnionPayInfo JSON.
                    // The outcome arrives either as an AlipayMiniPrgrmPayResult event or through
                    // the flag on the next resume.
                    QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(response.data.chinaUnionPayInfo));
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "团购");
                    isNeedCheckResult = true;
                } else if (TextUtils.equals(mPaySource, "YUNST")) {
                    payResult = response;
                    // Set before the balance branch so that the wallet paths count as started when
                    // the screen resumes. The SMS path stays in the app and shows its own outcome.
                    isNeedCheckResult = !balanceIsCheck;
                    // The balance path asks for an SMS code in a popup and returns, leaving the
                    // flag false.
                    if (balanceIsCheck) {
                        payResult = response;
                        showCaptchaPopFastPay(response.data.yunstPayInfo);
                        return;
                    }

                    // miniPayInfo is a JSON string. It is parsed into a map, joined into a query
                    // string by CommonUtils.createLinkString and appended to the orderDetail page
                    // path.
                    if (TextUtils.equals("WEIXIN", payType)) {
                        String jsonInfo = response.data.miniPayInfo;
                        Map<String, String> miniPayInfo = new Gson().fromJson(jsonInfo, Map.class);
                        String strCombine = CommonUtils.createLinkString(miniPayInfo);
                        Log.i("tonglian", "wxPath=   " + strCombine);
                        WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                        wxLaunchMiniUtil.appId = "YOUR_WECHAT_APP_ID";
                        wxLaunchMiniUtil.userName = "YOUR_ORDER_MINI_PROGRAM_ID";
                        wxLaunchMiniUtil.path = "pages/orderDetail/orderDetail?" + strCombine;
                        wxLaunchMiniUtil.miniprogramType = "0";
                        wxLaunchMiniUtil.sendReq();
                        isNeedCheckResult = true;
                    } else if (TextUtils.equals("ALIPAY", payType)) {
                        try {
                            Map<String, String> miniPayInfo = new Gson().fromJson(response.data.miniPayInfo, Map.class);
                            String strCombine = new Gson().toJson(miniPayInfo);
                            Log.i("tonglian", "ali_strCombine=   " + strCombine);

                            // The JSON is encoded twice: once as the payinfo value, then the whole
                            // "payinfo=..." query. This lets it travel as a single query parameter
                            // of the scheme URI. For example, '=' becomes %3D in aliquery, and a
                            // quote first encoded as %22 becomes %2522.
                            String query = "payinfo=" + URLEncoder.encode(strCombine, "UTF-8");
                            String aliquery = URLEncoder.encode(query, "UTF-8");
                            Log.i("tonglian", "aliquery=   " + aliquery);

                            String scheme = "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/orderDetail/orderDetail" +
                                    "&thirdPartSchema=" +
                                    URLEncoder.encode("colaAlipayTongLian://", "UTF-8") + "&query=" + aliquery;
                            Uri uri = Uri.parse(scheme);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // If no app handles the scheme, Android throws
                            // ActivityNotFoundException. The general catch below handles it by
                            // clearing the flag, so the next resume does not leave the screen.
                            startActivity(intent);
                            isNeedCheckResult = true;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            UiUtils.showCrouton(getActivity(), "支付失败，请稍后尝试");
                        } catch (Exception e) {
                            e.printStackTrace();
                            isNeedCheckResult = false;
                            UiUtils.showCrouton(getActivity(), "支付失败，请稍后尝试");
                        }
                    }
                } else {
                    // Reached for the empty pay source. The flag is left as it was.
                    UiUtils.showCrouton(getActivity(), "支付方式错误");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errStr) {
                // Unlocks the button so the user can submit again after a network or API error.
                btnOrderSub.setEnabled(true);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errStr);
            }
        });
    }

    /**
     * The popup shows the tail of memberPhone from StringUtil.getCardTailNum along with the order
     * total. When the code is entered, the bizUserId and bizOrderNo from yunstPayInfo go to
     * requestSmsCardPay with it. The popup is anchored at rl_container. The submit button was
     * already unlocked in requestPayInfo's success callback.
     */
    private void showCaptchaPopFastPay(final OrderPayInfoEntity.OrderPayInfoBean.YunstPayInfoBean response) {
        fastPayPop = new FastPayVarifyCodePopwindowTongLian((Activity) mContext, StringUtil.getCardTailNum(response.memberPhone), data.total, new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String content) {
                if (UiUtils.isApkInDebug(GroupBuySettleActivity.this) && TextUtils.equals(content,"111111")){
                    content = "11111";
                }
                String bizUserId = response.bizUserId;
                String bizOrderNo = response.bizOrderNo;
                String verificationCode = content;
                requestSmsCardPay(bizUserId, bizOrderNo, verificationCode);
            }
        });
        fastPayPop.showAtLocation((View) findViewById(R.id.rl_container), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 快捷短信支付
     *
     * @param bizUserId        会员用户ID
     * @param bizOrderNo       商户订单号
     * @param verificationCode 验证码
     */
    private void requestSmsCardPay(String bizUserId, String bizOrderNo, String verificationCode) {
        setProgressShown(true);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("bizUserId", bizUserId);
        paramsMap.put("bizOrderNo", bizOrderNo);
        paramsMap.put("verificationCode", verificationCode);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCashoutCapctha.class).getCall(paramsMap).enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianCashoutCaptchaRespEntity response) {
                setProgressShown(false);
                if (TextUtils.equals(response.data.payStatus, "success") || TextUtils.equals(response.data.payStatus, "pending")) {
                    Intent intent = new Intent(GroupBuySettleActivity.this, GroupBuySuccessActivity.class);
                    intent.putExtra("orderId", orderId);
                    GroupBuySettleActivity.this.startActivity(intent);
                    GroupBuySettleActivity.this.finish();
                } else if (TextUtils.equals(response.data.payStatus, "unpay") || TextUtils.equals(response.data.payStatus, "fail")) {
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示", response.data.payFailMessage, "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {

                        }
                    });
                } else {
                    UiUtils.showCrouton(getActivity(), "支付状态错误");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errStr) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errStr);
            }
        });
    }

    /**
     * 支付页面返回后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            isNeedCheckResult = false;
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // 处理返回值
                if (TextUtils.equals(result, "success")) {
                    setProgressShown(true);
                    Intent intent = new Intent(this, GroupBuySuccessActivity.class);
                    // Uses orderId and orderType from the stored pay info response, not the
                    // ORDER_ID extra.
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
                // Runs after every RESULT_OK outcome, including success after finish has been
                // called, and logs the Pingpp error and extra messages.
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. Only the left button's callback finishes it,
        // and the right button leaves the screen open.
        UiUtils.showDialogTwoBtnCallBack(mContext, "", "已为您保留当前订单，您可在支付时间内继续支付", "继续支付", "暂时放弃", new UiUtils.UiUtilsTwoBtnCallback() {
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
     * An inner class so row clicks can write the activity's payType and balanceIsCheck and uncheck
     * the balance box. It shares its list with the activity, so selection flags are common to
     * both.
     */
    public class PayTypesListAdapter extends BaseAdapter {
        private Context context;
        private List<GroupBuyCreateOrderEntity.OrderData.PayTypesList> payTypeList;

        private String type;

        public PayTypesListAdapter(Context context, String type, List<GroupBuyCreateOrderEntity.OrderData.PayTypesList> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return payTypeList == null ? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the pay type entry.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Declared after the constructor but assigned in it, before any getView call.
         */
        private final LayoutInflater mInflater;

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_pay_type_select_layout, viewGroup, false);
                holder = new ViewHolder();
                holder.payTypeImg = view.findViewById(R.id.pay_type_img_icon);
                holder.rlPayTypeClick = view.findViewById(R.id.rl_pay_type_item_click);
                holder.tvPayType = view.findViewById(R.id.tv_pay_type);
                holder.cbPayTypeChosen = view.findViewById(R.id.cb_pay_type_chosen);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String key = payTypeList.get(position).key;
            // Picks the icon by key. Keys other than HDFK, WEIXIN and ALIPAY get the default icon.
            switch (key) {
                case "HDFK":        //货到付款
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));
                    break;
                case "WEIXIN":      //微信支付
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));
                    break;
                case "ALIPAY":      //支付宝
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));
                    break;
                default:
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));
                    break;
            }
            holder.tvPayType.setText(payTypeList.get(position).value);

            // Gives single selection: every flag is cleared, then the tapped one is set.
            // Unchecking the balance box fires its listener, when the box was checked and the
            // listener is attached, and that listener empties payType. payType is therefore
            // assigned only after setChecked. For example, with the balance checked, tapping
            // ALIPAY leaves payType "ALIPAY", but in the reverse order it would end up empty.
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < payTypeList.size(); i++) {
                        payTypeList.get(i).isCheck = false;
                    }
                    payTypeList.get(position).isCheck = true;
                    balanceIsCheck = false;
                    accountAmountChoose.setChecked(false);
                    payType = payTypeList.get(position).key;
                    notifyDataSetChanged();
                }
            });

            // The check state is reapplied on every bind because recycled rows keep the state of
            // the position they showed before.
            if(payTypeList.get(position).isCheck){
                holder.cbPayTypeChosen.setChecked(true);
            }else{
                holder.cbPayTypeChosen.setChecked(false);
            }

            return view;
        }

        /**
         * Caches the row's child views so that findViewById runs only when a row is first
         * inflated.
         */
        private class ViewHolder {
            ImageView payTypeImg;
            RelativeLayout rlPayTypeClick;
            TextView tvPayType;
            CheckBox cbPayTypeChosen;
        }
    }
}
