/*
 * Shows the settlement screen for a flash-sale order passed in the launching intent, lets the user
 * pick one payment type or the account balance, and starts payment through the channel named by
 * the pay-source extra. initView fills the views and wires up three controls that share the fields
 * payType and balanceIsCheck: the balance checkbox, the pay-type list adapter and the submit
 * button. Choosing in one control clears the other. The submit button either launches a mini
 * program directly or calls requestPayAction, and its response is routed by pay source to Ping++,
 * the UnionPay helper, a mini program, an external URI or the SMS captcha popup. isNeedCheckResult
 * marks that the user left the app to pay, so onResume then opens the success screen;
 * onActivityResult and onEvent clear it on cancel or failure.
 */
package com.veltanex.leyou_shop.feas.activity.seckill;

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
import com.veltanex.leyou_shop.feas.adapter.FlashSaleSettleAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.CommonUtils;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleCreateOrderEntity;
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
import com.veltanex.leyou_shop.feas.util.PreferenceSettings.SettingsField;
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

public class FlashSaleSettleActivity extends BaseHttpActivity {
    /**
     * Intent extra keys read in initView; the launching screen must supply ORDER_PRO with a
     * serialized OrderData, plus ORDER_ID and PAY_SOURCE.
     */
    public static final String ORDER_ID = "ord_id";
    public static String PAY_SOURCE = "pay_source";
    public static String ORDER_COUNT = "order_count";
    public static String ORDER_PRO = "order_pro";
    private Button btnOrderSub;
    private String mPaySource;//支付来源
    private String orderId;
    private OrderPayInfoEntity payResult;
    /**
     * Set when payment continues outside this activity; onResume reads it to go straight to the
     * success screen once the user comes back.
     */
    private boolean isNeedCheckResult = false;
    private List<FlashSaleCreateOrderEntity.OrderData.PayTypesList> payTypeList;//可用的支付方式渠道列表
    private FlashSaleCreateOrderEntity.OrderData data;
    /**
     * Key of the chosen payment: a list row's key, "YEZF" when the balance is checked, or
     * empty/null when nothing is chosen, which blocks submission.
     */
    private String payType;
    private PayTypesListAdapter adapterOnline;
    private CheckBox accountAmountChoose;
    private TextView tvBalance;
    private boolean balanceIsCheck;//是否选中
    /**
     * Only assigned in the YUNST branch of the submit handler ("Y" or "N"); for other pay sources
     * it is still null when requestPayAction puts it in the request map.
     */
    private String useBalance;
    private FastPayVarifyCodePopwindowTongLian fastPayPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale_settle_actiity);
        // Registration lets onEvent receive AlipayMiniPrgrmPayResult posts; onDestroy unregisters
        // so a finished activity is not called.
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
        //需要验证支付结果
        if (isNeedCheckResult) {
            Intent intent = new Intent(FlashSaleSettleActivity.this, FlashSaleSuccessActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            finish();
        }

    }

    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult result) {
        // Error codes "1003" and "1000" keep the user here with a message and clear the flag; any
        // other code is treated as a completed payment.
        if (TextUtils.equals("1003", result.errCode)) {
            UiUtils.showCrouton(getActivity(), "支付宝客户端未安装");
            isNeedCheckResult = false;
        } else if (TextUtils.equals("1000", result.errCode)) {
            UiUtils.showCrouton(getActivity(), "支付取消");
            isNeedCheckResult = false;
        } else {
            Intent intent = new Intent(FlashSaleSettleActivity.this, FlashSaleSuccessActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            finish();
        }
    }

    private void initView() {
        ListViewNoScroll lvOnLinePayTypes = (ListViewNoScroll) findViewById(R.id.nlv_pay_types_online);//线上支付方式列表
        TextView tvConsigneeName = (TextView) findViewById(R.id.tv_consignee_name);//姓名
        TextView tvConsigneePhone = (TextView) findViewById(R.id.tv_consignee_phone);//电话号码
        TextView tvConsigneeAddress = (TextView) findViewById(R.id.tv_consignee_address);//详细收货地址
        RecyclerView orderProRecycle = (RecyclerView) findViewById(R.id.order_pro_recycle);//商品列表
        TextView tvPracticalMoney = (TextView) findViewById(R.id.tv_practical_money);//实付金额
        TextView tvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);//订单金额
        btnOrderSub = (Button) findViewById(R.id.btn_order_sub); //结算按钮
        accountAmountChoose = (CheckBox) findViewById(R.id.balance_type); //余额
        tvBalance = (TextView) findViewById(R.id.tv_account_amount); //余额
        orderProRecycle.setLayoutManager(new LinearLayoutManager(mContext));

        data = (FlashSaleCreateOrderEntity.OrderData) getIntent().getSerializableExtra(ORDER_PRO);
        // Without order data nothing is filled in and no click listeners are attached, so the
        // screen stays inert.
        if (data == null) {
            D.loge("FlashSaleSettleActivity", "订单数据为空");
            return;
        }

        // Pay-type entries with key WEIXIN found by this scan are removed in place. payTypeList
        // and the adapter later hold this same list object, so the removal affects the rows shown.
        for (int i = 0; i < data.payTypeList.size(); i++) {
            if (TextUtils.equals(data.payTypeList.get(i).key, "WEIXIN")) {
                data.payTypeList.remove(i);
            }
        }

        tvPracticalMoney.setText("¥" + data.total);
        tvConsigneeName.setText(data.linkMan);
        tvConsigneePhone.setText(data.mobile);
        tvConsigneeAddress.setText(data.address);
        tvOrderAmount.setText(data.amt);

        orderId = getIntent().getStringExtra(ORDER_ID);
        mPaySource = getIntent().getStringExtra(PAY_SOURCE);

        FlashSaleSettleAdapter mProductAdapter = new FlashSaleSettleAdapter();
        orderProRecycle.setAdapter(mProductAdapter);
        mProductAdapter.replaceData(data.proList);

        payTypeList = data.payTypeList;//支付方式列表

        tvBalance.setText("¥" + data.payBalance);

        //账户余额小于代付款
        if (Double.parseDouble(data.payBalance) < Double.parseDouble(data.total)) {
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setClickable(false);
        } else {
            accountAmountChoose.setEnabled(true);
            accountAmountChoose.setClickable(true);
            // Checking the balance sets payType to YEZF and unchecks every list row; unchecking
            // blanks payType so submit asks for a choice again. adapterOnline is assigned just
            // below, before any user click can reach this listener.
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

        // The adapter shares the same list object as payTypeList, so isCheck flags changed by the
        // balance listener or by row clicks show up on the next refresh.
        adapterOnline = new PayTypesListAdapter(mContext, "online", data.payTypeList);
        lvOnLinePayTypes.setAdapter(adapterOnline);

        //立即支付
        btnOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(mContext, "请选择支付方式");
                    return;
                }
                // Disabled to stop repeated submits; it is re-enabled by the request callbacks or
                // by the error branches below.
                btnOrderSub.setEnabled(false);

                // The pay source from the intent picks the flow: PINGPAY and YUNST always go
                // through requestPayAction, while CHINAUNIONPAY may launch a mini program without
                // a server call.
                if (TextUtils.equals(mPaySource, "PINGPAY")) {
                    requestPayAction();
                } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                    //银联支付
                    if (TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;
                    }
                    if (TextUtils.equals("WEIXIN", payType)) {
                        //微信小程序
                        WXLaunchMiniUtil mWXLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                        mWXLaunchMiniUtil.appId = "YOUR_WX_APP_ID";
                        mWXLaunchMiniUtil.userName = "YOUR_WX_MINI_PROGRAM_ID";
                        // The mini-program path carries the pay source, the intent's orderId and
                        // the shared params from BizUtil as one query string.
                        mWXLaunchMiniUtil.path = "pages/colaPay/pay/pay?paySource=CHINAUNIONPAY" + "&" + "orderId=" + orderId + "&" + BizUtil.generateParams(FlashSaleSettleActivity.this);
                        // Debug builds open the mini program with type "2" and release builds with
                        // "0".
                        if (UiUtils.isApkInDebug(FlashSaleSettleActivity.this)) {
                            mWXLaunchMiniUtil.miniprogramType = "2";
                        } else {
                            mWXLaunchMiniUtil.miniprogramType = "0";
                        }
                        mWXLaunchMiniUtil.sendReq();
                        // Order id and type are cached in preferences, and the flag makes onResume
                        // open the success screen once the user returns from the mini program.
                        PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_ID_CACHE, orderId);//订单id
                        PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_TYPE, "秒杀");//订单类型
                        isNeedCheckResult = true;
                    } else if (TextUtils.equals("ALIPAY", payType)) {
                        requestPayAction();
                    } else if (TextUtils.equals("HDFK", payType)) {
                        requestPayAction();
                    } else {
                        btnOrderSub.setEnabled(true);
                        UiUtils.showCrouton(mContext, "支付方式错误");
                    }

                } else if (TextUtils.equals(mPaySource, "YUNST")) {
                    PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_ID_CACHE, orderId);
                    // The server gets "Y" or "N" for useBalance depending on the checkbox state at
                    // submit time.
                    if (balanceIsCheck) {
                        useBalance = "Y";
                    } else {
                        useBalance = "N";
                    }

                    // When the balance is checked payType is already "YEZF", so this stop is
                    // reached only when neither the balance nor a row is chosen.
                    if (!balanceIsCheck && TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(mContext, "请选择支付方式");
                        return;

                    } else {
                        requestPayAction();
                    }

                } else {
                    btnOrderSub.setEnabled(true);
                    UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
                    return;
                }
            }
        });
    }


    /**
     * 通用支付
     */
    private void requestPayAction() {
        // Sends the chosen pay type and source for this order and gets back the data for the
        // chosen channel; the response is handled by payType first, then by mPaySource.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Uses the order id from the serialized order data, while the success screens are given
        // the intent's orderId field.
        map.put("orderId", data.orderId);
        map.put("payType", payType);
        map.put("paySource", mPaySource);
        map.put("useBalance", useBalance);
        map.put("orderTypeStr", "秒杀订单");
        API.ApiGetPayInfo iBaseApi = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfo.class);
        iBaseApi.getCall(map).enqueue(new MyRetrfitCallback<OrderPayInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayInfoEntity result) {
                setProgressShown(false);
                btnOrderSub.setEnabled(true);

                // HDFK needs no payment step, so the success screen opens at once with a
                // submitted-order message and no order id.
                if (TextUtils.equals(payType, "HDFK")) {
                    //货到付款
                    Intent successIntent = new Intent(FlashSaleSettleActivity.this, FlashSaleSuccessActivity.class);
                    successIntent.putExtra("next_msg", "");
                    successIntent.putExtra("success_msg", "恭喜您,成功提交订单");
                    startActivity(successIntent);
                    finish();
                    return;
                }

                if (TextUtils.equals(mPaySource, "PINGPAY")) {
                    //ping++支付
                    payResult = result;
                    Pingpp.createPayment(FlashSaleSettleActivity.this, new Gson().toJson(payResult.data.pingPayInfo));
                    isNeedCheckResult = true;
                } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                    //银联
                    payResult = result;
                    // The UnionPay info is handed to QmfPayUtil as JSON, and the order is cached
                    // so the result can be checked after the user returns.
                    QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(result.data.chinaUnionPayInfo));
                    PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_ID_CACHE, orderId);//订单id
                    PreferenceSettings.setSettingString(getActivity(), SettingsField.ORDER_TYPE, "秒杀");//订单类型
                    isNeedCheckResult = true;
                } else if (TextUtils.equals(mPaySource, "YUNST")) {
                    // The flag is set before either wallet path, so leaving the app for the mini
                    // program or Alipay leads to the success screen on return. The captcha popup
                    // stays in the app and shows its own outcome.
                    payResult = result;
                    // Example: with the balance checked the flag is false and the captcha popup
                    // drives the outcome; with ALIPAY chosen it stays true unless launching the
                    // URI throws.
                    isNeedCheckResult = !balanceIsCheck;
                    if (balanceIsCheck) {
                        payResult = result;
                        showCaptchaPopFastPay(result.data.yunstPayInfo);
                    } else {
                        if (TextUtils.equals("WEIXIN", payType)) {
                            // miniPayInfo is a JSON object string; it is parsed into a map and
                            // joined by createLinkString into a query string that is appended to
                            // the mini-program page path.
                            String wxPath = CommonUtils.createLinkString(new Gson().fromJson(result.data.miniPayInfo, Map.class));
                            Log.i("tonglian","wxPath=   "+wxPath);
                            WXLaunchMiniUtil mWXLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                            mWXLaunchMiniUtil.appId = "YOUR_WX_APP_ID";
                            mWXLaunchMiniUtil.userName = "YOUR_WX_ORDER_MINI_PROGRAM_ID";
                            mWXLaunchMiniUtil.path = "pages/orderDetail/orderDetail?"+wxPath;
                            mWXLaunchMiniUtil.miniprogramType = "0";
                            mWXLaunchMiniUtil.sendReq();

                        } else if (TextUtils.equals("ALIPAY", payType)) {
                            //支付宝支付
                            try {
                                Map<String,String> maps = new Gson().fromJson(result.data.miniPayInfo, Map.class);//支付宝
                                String ali_strCombine = new Gson().toJson(maps);
                                Log.i("tonglian","ali_strCombine=   "+ali_strCombine);
                                // The JSON is encoded twice: once as the payinfo value and again
                                // as the whole query parameter. Example: {"a":"b"} becomes
                                // payinfo=%7B%22a%22%3A%22b%22%7D, then
                                // payinfo%3D%257B%2522a%2522%253A%2522b%2522%257D.
                                String payinfo = "payinfo=" + URLEncoder.encode(ali_strCombine, "UTF-8");
                                String strCombine = URLEncoder.encode(payinfo, "UTF-8");
                                Log.i("tonglian","aliquery=   "+strCombine);
                                Uri uri = Uri.parse("alipays://platformapi/startapp?appId=YOUR_ALIPAY_MINI_APP_ID"
                                        + "&page=" + "pages/orderDetail/orderDetail" + "&thirdPartSchema=" + URLEncoder.encode("colaAlipayTongLian/", "UTF-8") + "&query=" + strCombine);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                isNeedCheckResult = false;
                            }
                        }
                    }
                }else{
                    // Reached for a pay source none of the branches know; the button has already
                    // been re-enabled above.
                    UiUtils.showCrouton(getActivity(), "支付方式错误");
                }
            }

            @Override
            public void onApiOrHttpFailure(String error) {

                // Re-enabling here lets the user retry after a network or API error.
                btnOrderSub.setEnabled(true);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, error);
            }
        });
    }

    /**
     * 弹出验证码框 FastPay
     */
    private void showCaptchaPopFastPay(final OrderPayInfoEntity.OrderPayInfoBean.YunstPayInfoBean bean) {
        // The popup shows the tail of the member's phone number and the order total; once the code
        // is entered, the bizUserId and bizOrderNo from the pay response are sent with it to
        // confirm the card payment.
        fastPayPop = new FastPayVarifyCodePopwindowTongLian((Activity) mContext, StringUtil.getCardTailNum(bean.memberPhone), data.total, new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String password) {
                String verificationCode = "";
                if (UiUtils.isApkInDebug(FlashSaleSettleActivity.this) && TextUtils.equals(password, "111111")) {
                    verificationCode = "11111";
                } else {
                    verificationCode = password;
                }

                String bizUserId = bean.bizUserId;
                String bizOrderNo = bean.bizOrderNo;
                requestSmsCardPay(bizUserId, bizOrderNo, verificationCode);
            }
        });
        // Anchored to the root container at offset 0,0 with no gravity.
        fastPayPop.showAtLocation((View) findViewById(R.id.rl_container), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Confirms the card payment with the SMS code; the submit button is not changed here because
     * requestPayAction already re-enabled it.
     */
    private void requestSmsCardPay(String bizUserId, String bizOrderNo, String verificationCode) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", bizUserId);
        map.put("bizOrderNo", bizOrderNo);
        map.put("verificationCode", verificationCode);
        API.ApiTongLianCashoutCapctha iBaseApi = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCashoutCapctha.class);
        iBaseApi.getCall(map).enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianCashoutCaptchaRespEntity result) {
                setProgressShown(false);

                // Both "success" and "pending" lead to the success screen. "unpay" and "fail" show
                // the server's message in a dialog and leave the popup flow for another try, and
                // any other status only shows a message.
                if (TextUtils.equals(result.data.payStatus, "success") || TextUtils.equals(result.data.payStatus, "pending")) {
                    Intent intent = new Intent(FlashSaleSettleActivity.this, FlashSaleSuccessActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    finish();
                } else if (TextUtils.equals(result.data.payStatus, "unpay") || TextUtils.equals(result.data.payStatus, "fail")) {
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示", result.data.payFailMessage, "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {

                        }
                    });
                }else{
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            isNeedCheckResult = false;
            if (resultCode == Activity.RESULT_OK) {
                // Ping++ reports its outcome as a string in the pay_result extra, and each known
                // value maps to its own message.
                String result = data.getExtras().getString("pay_result");
                if (TextUtils.equals(result, "success")) {
                    // 跳转成功页面
                    setProgressShown(true);
                    Intent intent = new Intent(FlashSaleSettleActivity.this, FlashSaleSuccessActivity.class);
                    // payResult was set in the PINGPAY branch of requestPayAction, which is the
                    // only path that starts a Ping++ payment.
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
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: the dialog's left button finishes the activity, and the
        // right button does nothing more, so the user stays here.
        UiUtils.showDialogTwoBtnCallBack(mContext, "", "已为您保留当前订单，您可在支付时间内继续支付",
                "继续支付","暂时放弃", new UiUtils.UiUtilsTwoBtnCallback() {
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
     * Single-choice list over the shared pay-type list; row clicks write the activity's payType
     * and balanceIsCheck fields, so picking a row and using the balance exclude each other.
     */
    public class PayTypesListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private List<FlashSaleCreateOrderEntity.OrderData.PayTypesList> payTypeList;
        private Context context;
        private String type;

        public PayTypesListAdapter(Context context, String type, List<FlashSaleCreateOrderEntity.OrderData.PayTypesList> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows no rows instead of throwing.
            return payTypeList == null ? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the list item; the rows read the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder tag, so every bind below must reset the
            // icon, text and checkbox.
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

            // The icon is chosen by key: HDFK, WEIXIN and ALIPAY each have their own icon, any
            // other key gets the default one, and a null key makes the string switch throw.
            switch (payTypeList.get(position).key) {
                case "HDFK":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));
                    break;

                case "WEIXIN":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));
                    break;

                case "ALIPAY":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));
                    break;

                default:
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));
                    break;
            }

            holder.tvPayType.setText(payTypeList.get(position).value);
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clearing every flag before setting the clicked one keeps at most one row
                    // checked.
                    for (int i = 0; i < payTypeList.size(); i++) {
                        //先改变所有状态，使所有选项的状态都为未选
                        payTypeList.get(i).isCheck = false;
                    }
                    payTypeList.get(position).isCheck = true;

                    // This must come before payType is set: if the box was checked, its listener
                    // fires with false and blanks payType, which the next line then overwrites
                    // with the row's key.
                    accountAmountChoose.setChecked(false);
                    payType = payTypeList.get(position).key;
                    balanceIsCheck = false;

                    notifyDataSetChanged();
                }
            });
            // Set on every bind because a recycled row may still show the previous row's checkbox
            // state.
            if (payTypeList.get(position).isCheck == true) {
                holder.cbPayTypeChosen.setChecked(true);
            } else {
                holder.cbPayTypeChosen.setChecked(false);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView payTypeImg;
            TextView tvPayType;
            RelativeLayout rlPayTypeClick;
            CheckBox cbPayTypeChosen;
        }

    }

}
