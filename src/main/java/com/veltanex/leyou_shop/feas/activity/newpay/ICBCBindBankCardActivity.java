/*
 * Collects card, holder and ID details to bind a bank card through two server calls: one request
 * sends an SMS verification code, and a confirm-sign request then carries that code. The launching
 * intent supplies the chosen bank and an optional order. The bank's logo and name fill the header,
 * and a linked map turns ID-type labels into the numeric codes that both requests send. The
 * confirm request carries whatever verifyCodeNo the last successful send stored in a field. After
 * a successful bind the screen opens payment confirmation when an order is present, otherwise it
 * shows a dialog; four EventBus string events close it.
 */
package com.veltanex.leyou_shop.feas.activity.newpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankBinResultEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankCardInfo;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankItem;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankListEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.SmsSendResultEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.ui.CustomDialog;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButtonRedOutLine;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 工商银行绑定银行卡界面
 */
public class ICBCBindBankCardActivity extends BaseHttpActivity {

    /**
     * Intent extra key for the serialized bank entry; initData reads it without a null check, so
     * callers must supply it. The same key carries the BankCardInfo passed on to
     * PaymentConfirmActivity.
     */
    public static final String Bank_INfo = "BANK_INFO";
    /**
     * Intent extra key for the order ID; whether it is empty decides, after a successful bind,
     * between opening payment confirmation and showing the success dialog.
     */
    public static final String Order_Info = "Order_INFO";

    // UI references
    private ImageView mBankLogo;
    private TextView mBankName;
    private RadioGroup mCardTypeGroup;
    private RadioButton mDebitCard;
    private RadioButton mCreditCard;
    private EditText mHolderNameEt;
    private TextView mIdTypeTv;
    private TextView mIdStartDateTv;
    private TextView mIdEndDateTv;
    private TextView mExpiryDateTv;
    private EditText mIdNumberEt;
    private EditText mCardNumberEt;
    private EditText mPhoneNumberEt;
    private EditText mVerificationCodeEt;
    private CountDownButtonRedOutLine mResendButton;
    private Button mSubmitButton;
    private LinearLayout llCardCVV2;
    private EditText edCardCVV2;
    private Date mData;
    /**
     * Last date text produced by either picker; both pickers overwrite it, and the requests read
     * the text views rather than this field.
     */
    private String time;

    /**
     * Assigned by initCountDownTimer and cancelled in onDestroy only when non-null.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * 60000 ms with the 1000 ms tick interval set in initCountDownTimer gives a one-minute
     * countdown shown in whole seconds.
     */
    private static final long COUNT_DOWN_MILLIS = 60000; // 60 seconds

    // Data
    private BankListEntity.BankInfo bankInfo; // 银行卡信息实体
    /**
     * Maps each ID-type label shown to the user to the numeric code sent as idType and certType;
     * insertion order is kept so choicesList mirrors it.
     */
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    /**
     * Labels in map order; popup positions index into this list, so position 0 is 身份证, which looks
     * up code "0".
     */
    List<String> choicesList = new ArrayList<>();
    private BankCardInfo bankCardInfo;
    /**
     * Starts as "DC" and is changed by the radio listener; "CC" adds expiry and CVV2 to both
     * requests and makes CVV2 required in validateForm.
     */
    private String cardType = "DC"; // 卡类型：储蓄卡 信用卡
    private String orderID; // 订单ID
    /**
     * Set when an SMS send returns code 200, then sent with the confirm request; stays null if no
     * send has succeeded.
     */
    private String verifyCodeNo;
    private TextView mCardDateTvR;

    /**
     * Passed through unchanged under the "order_info" extra key, read in initData and written
     * again when opening payment confirmation.
     */
    private String actualPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus so onEvent can close the screen; onDestroy unregisters.
        // initViews must run before initData and setListeners because both use the view fields it
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newpay_bank_add);
        setActionBarTitle("银行卡");
        EventBus.getDefault().register(this);
        initViews();
        initData();
        setListeners();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(String event) {
        // Finishes on any of four refresh or account-open events; this screen posts the same
        // strings itself, so a successful bind also closes it.
        if (TextUtils.equals(event, "Card_refresh") || TextUtils.equals(event, "pay_refresh")
                || TextUtils.equals(event, "OrderSubmitNewDsdActivity_ACC_OPEN_FINISH")
                || TextUtils.equals(event, "OrderSubmitDtcActivity_ACC_OPEN_FINISH")) {
            finish();
        }
    }

    private void initViews() {
        mBankLogo = (ImageView) findViewById(R.id.iv_bank_logo);
        mBankName = (TextView) findViewById(R.id.tv_bank_name);
        mCardTypeGroup = (RadioGroup) findViewById(R.id.rg_card_type);
        mDebitCard = (RadioButton) findViewById(R.id.rb_debit_card);
        mCreditCard = (RadioButton) findViewById(R.id.rb_credit_card);
        mHolderNameEt = (EditText) findViewById(R.id.et_cardholder_name);
        mIdStartDateTv = (TextView) findViewById(R.id.tv_id_Start);
        mIdTypeTv = (TextView) findViewById(R.id.tv_id_type);
        mIdNumberEt = (EditText) findViewById(R.id.et_id_number);
        mIdEndDateTv = (TextView) findViewById(R.id.tv_id_endDate);
        mExpiryDateTv = (TextView) findViewById(R.id.tv_Card_expiry);
        mCardNumberEt = (EditText) findViewById(R.id.et_card_number);
        mPhoneNumberEt = (EditText) findViewById(R.id.et_phone);
        mVerificationCodeEt = (EditText) findViewById(R.id.et_verification_code);
        mResendButton = (CountDownButtonRedOutLine) findViewById(R.id.bt_captcha);
        mSubmitButton = (Button) findViewById(R.id.btn_next);
        llCardCVV2 = (LinearLayout) findViewById(R.id.ll_Card_CVV2);
        edCardCVV2 = (EditText) findViewById(R.id.tv_Card_CVV2);
        mCardDateTvR = (TextView) findViewById(R.id.tv_Card_expiry_must);
    }

    private void setListeners() {
        // Switching type updates cardType and toggles the CVV2 row, its divider and the
        // expiry-required marker; debit hides the marker with INVISIBLE so it keeps its layout
        // space.
        mCardTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_debit_card) {
                cardType = "DC"; // 储蓄卡
                findViewById(R.id.view_Card_CVV2).setVisibility(View.GONE);
                llCardCVV2.setVisibility(View.GONE);
                mCardDateTvR.setVisibility(View.INVISIBLE);
            } else if (checkedId == R.id.rb_credit_card) {
                cardType = "CC"; // 信用卡
                findViewById(R.id.view_Card_CVV2).setVisibility(View.VISIBLE);
                llCardCVV2.setVisibility(View.VISIBLE);
                mCardDateTvR.setVisibility(View.VISIBLE);
            }
        });
        // 证件类型选择
        mIdTypeTv.setOnClickListener(v -> showIdTypeDialog());
        // 证照有效期
        mIdStartDateTv.setOnClickListener(v -> showDatePickerDialog(mIdStartDateTv));
        // Start and end of ID validity share the day picker, which writes its result back into
        // whichever view was tapped.
        mIdEndDateTv.setOnClickListener(v -> showDatePickerDialog(mIdEndDateTv));
        // 卡有效期
        mExpiryDateTv.setOnClickListener(v -> showDatePickerDialog());
        // 发送验证码
        mResendButton.setOnClickListener(v -> sendVerificationCode());

        // 提交表单
        mSubmitButton.setOnClickListener(v -> submitForm());
    }

    // 提示对话框
    private void showDailg(boolean isSuccess, String msg) {
        // One-button dialog; on success the confirm button posts four events, including
        // "Card_refresh", which this activity's onEvent also handles, so confirming closes this
        // screen and notifies listeners elsewhere. On failure the button posts nothing and msg
        // becomes the description.
        CustomDialog customDialog = new CustomDialog(this);
        if (isSuccess) {
            customDialog.showMultLayout(false).setButton1Text("确认").setButton1ClickListener(clickedView -> {
                        EventBus.getDefault().post("Card_refresh");
                        EventBus.getDefault().post("pay_refresh");
                        EventBus.getDefault().post("OrderSubmitNewDsdActivity_ACC_OPEN_FINISH");
                        EventBus.getDefault().post("OrderSubmitDtcActivity_ACC_OPEN_FINISH");
                    }
            ).showCloseButton(false);
            customDialog.setImage(R.drawable.icon_success).setDialogTitle("绑定成功").hideDescription().show();
        } else {
            customDialog.showMultLayout(false).setButton1Text("确认").setButton1ClickListener(clickedView -> {
                    }
            ).showCloseButton(false);
            customDialog.setImage(R.drawable.icon_failure).setDialogTitle("绑定失败").setDescription(msg);
        }
        customDialog.show();
    }

    private void initCountDownTimer() {
        // Ticks each second; each tick disables the button and shows the whole seconds left, e.g.
        // 59400 ms remaining shows 59. onFinish re-enables it with the resend text and the red
        // colour.
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                mResendButton.setText(getString(R.string.resend_code_countdown, seconds));
                mResendButton.setEnabled(false);
                mResendButton.setTextColor(getResources().getColor(R.color.color_text_hint));
            }

            @Override
            public void onFinish() {
                mResendButton.setText(R.string.resend_code);
                mResendButton.setEnabled(true);
                mResendButton.setTextColor(getResources().getColor(R.color.red_ed2d32));
            }
        };
    }

    private void initData() {
        // Both extras come from the launching screen; "order_info" carries the price and is a
        // different key from Order_Info.
        bankInfo = (BankListEntity.BankInfo) getIntent().getSerializableExtra(Bank_INfo);
        orderID = getIntent().getStringExtra(Order_Info);
        actualPrice = getIntent().getStringExtra("order_info");

        // map初始化，传参
        map.clear();
        // Clearing first keeps labels from doubling if initData runs again.
        choicesList.clear();
        map.put("身份证", "0");
        map.put("护照", "1");
        map.put("军官证", "2");
        map.put("士兵证", "3");
        map.put("港澳台居民往来通行证", "4");
        map.put("临时身份证", "5");
        map.put("户口本", "6");
        map.put("其他", "7");
        map.put("警官证", "9");
        map.put("外国人永久居留证", "12");
        map.put("边民出入境通行证", "21");

        // Copies labels in insertion order, so choicesList index i matches the i-th map entry.
        Iterator map_it = map.keySet().iterator();//线性显示 map 集合
        while (map_it.hasNext()) {
            choicesList.add(map_it.next().toString());
        }

        // 显示银行信息
        PicassoUtils.loadImg(bankInfo.icon, mBankLogo, R.drawable.icon_icbc);
        mBankName.setText(bankInfo.name);
    }

    /**
     * ################################## 证件类型选择
     */
    private void showIdTypeDialog() {
        // The popup lists choicesList; the clicked label is written into mIdTypeTv, and that text
        // is later the key looked up in map when the requests are built.
        CommonChoicePopwindow popwindow = new CommonChoicePopwindow(ICBCBindBankCardActivity.this, "", choicesList,
                new CommonChoicePopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        mIdTypeTv.setText(choicesList.get(position));
                        // Switches the text from the hint colour so the choice reads as entered.
                        mIdTypeTv.setTextColor(getResources().getColor(R.color.color_text_primary));
                    }
                });
        popwindow.showAtLocation((View) findViewById(R.id.tv_id_type), Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * ################################## 选择时间
     */
    private void showDatePickerDialog(TextView view) {
        // Selectable range runs from the first day of the current month 80 years back to 100 years
        // ahead; the picker opens on today.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.DAY_OF_MONTH, 1);
        startDate.add(Calendar.YEAR, -80);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, +100);

        // 弹出时间选择器
        TimePickerView pickerView = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            // 这里回调过来的v,就是show()方法里面所添加的 View 参数，如果show的时候没有添加参数，v则为null
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // "yyyy-MM-dd" gives a four-digit year, month and day joined by dashes; submitForm
            // sends this text as certStartDate or certEndDate.
            time = format.format(date);
            view.setText(time);
        }).setType(new boolean[]{true, true, true, false, false, false})// 显示年月日
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(20)
                .setTitleSize(16)
                .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)// 是否循环滚动
                .setTextColorCenter(Color.BLACK) // 设置选中项的颜色
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ActivityCompat.getColor(this, R.color.main_color_submit_red)) // 确定按钮文字颜色
                .setCancelColor(Color.GRAY) // 取消按钮文字颜色
                .setRangDate(startDate, endDate) // 起始终止年月日设定
                .isCenterLabel(false) // 是否只显示中间的label
                .build();
        pickerView.setDate(Calendar.getInstance());// 注意：根据设置Type，可以实现年月日时分秒的任意搭配
        pickerView.show();
    }

    private void showDatePickerDialog() {
        // Same range as the ID-date picker, but the card expiry is formatted as "yyyyMM", six
        // digits of year then month, so the day chosen on the wheel is dropped.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.DAY_OF_MONTH, 1);
        startDate.add(Calendar.YEAR, -80);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, +100);

        // 弹出时间选择器
        TimePickerView pickerView = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            // 这里回调过来的v,就是show()方法里面所添加的 View 参数，如果show的时候没有添加参数，v则为null
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
            time = format.format(date);
            // This text is sent as cardExpiredDate only for credit cards.
            mExpiryDateTv.setText(time);
        }).setType(new boolean[]{true, true, true, false, false, false})// 显示年月日
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(20)
                .setTitleSize(16)
                .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)// 是否循环滚动
                .setTextColorCenter(Color.BLACK) // 设置选中项的颜色
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ActivityCompat.getColor(this, R.color.main_color_submit_red)) // 确定按钮文字颜色
                .setCancelColor(Color.GRAY) // 取消按钮文字颜色
                .setRangDate(startDate, endDate) // 起始终止年月日设定
                .isCenterLabel(false) // 是否只显示中间的label
                .build();
        pickerView.setDate(Calendar.getInstance());// 注意：根据设置Type，可以实现年月日时分秒的任意搭配
        pickerView.show();
    }

    /**
     * ################################### 发送验证码
     */
    private void sendVerificationCode() {
        // 卡类性
        if (mCardTypeGroup.getCheckedRadioButtonId() == -1) {
            // No checked button gives -1; this and each check below toasts and returns at the
            // first failure, so one problem is reported per tap.
            Toast.makeText(this, "请选择银行卡类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // 姓名检测
        String verName = mHolderNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(verName)) {
            Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // 证件类型检验
        String idType = mIdTypeTv.getText().toString().trim();
        // The label must be a real choice because it is the key looked up in map; the placeholder
        // resource text counts as unselected.
        if (TextUtils.isEmpty(idType) || getString(R.string.please_select).equals(idType)) {
            Toast.makeText(this, "请选择证件类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // 证件号检验
        String verNo = mIdNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(verNo)) {
            Toast.makeText(this, "请输入证件号", Toast.LENGTH_SHORT).show();
            return;
        }
        // 银行卡号
        String cardNum = mCardNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(cardNum)) {
            Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
            return;
        }
        // 预留手机号
        String mobile = mPhoneNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length only: an 11-character entry passes and a 10-character one is rejected; the
        // characters themselves are not checked.
        if (mobile.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        //CVV2
        String cvv2 = edCardCVV2.getText().toString().trim();
        //有效期检测
        String endDate = mExpiryDateTv.getText().toString().trim();
        // An unpicked expiry still shows "请选择", which is replaced by an empty string so the
        // placeholder is never sent.
        if (endDate != null && TextUtils.equals(endDate, "请选择")) {
            endDate = "";
        }
        //  发送验证码
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("cardNo", cardNum);
        params.put("mobileNo", mobile);
        params.put("holderName", verName);
        // Looks up the numeric code for the chosen label, e.g. 护照 sends "1" and 警官证 sends "9".
        params.put("idType", map.get(idType)); // 数字
        params.put("idNo", verNo);
        if (cardType.equals("CC")) {
            params.put("cardExpiredDate", endDate);
            params.put("cardCvv2", cvv2);
        }
        // type "1" marks this request as the SMS send.
        params.put("type", "1");// 发送验证码type为1

        API.ApiICBCCARDSMSCaptcha apiSMSCode = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiICBCCARDSMSCaptcha.class);
        apiSMSCode.getCall(params).enqueue(new MyRetrfitCallback<SmsSendResultEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SmsSendResultEntity result) {
                setProgressShown(false);
                // A 200 starts the countdown only when isFinish() reports true, so a repeat send
                // mid-countdown does not restart it, and stores verifyCodeNo for submitForm.
                if (result.code == 200) {
                    // 开始倒计时
                    if (mResendButton.isFinish()) {
                        mResendButton.start();
                    }
                    verifyCodeNo = result.data.verifyCodeNo;
                    Toast.makeText(ICBCBindBankCardActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    // Other codes show the server message in a crouton; verifyCodeNo keeps its
                    // previous value.
                    UiUtils.showCrouton(getActivity(), result.msg);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // 显示错误Crouton
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    private void submitForm() {
        // Validation runs before the button is disabled, so a failed check leaves it clickable.
        // Once the button is disabled, both callbacks re-enable it, which blocks a second
        // submission while the request is in flight.
        if (!validateForm()) {
            return;
        }
        mSubmitButton.setEnabled(false);
        // 获取表单数据
        String verName = mHolderNameEt.getText().toString().trim(); // 持卡人姓名
        String idType = mIdTypeTv.getText().toString().trim(); // 证件类性
        String verNo = mIdNumberEt.getText().toString().trim(); // 证件号
        // 证照有效期
        String verInvaDate = mIdStartDateTv.getText().toString().trim();
        String verEndDate = mIdEndDateTv.getText().toString().trim();
        //卡有效期
        String endDate = mExpiryDateTv.getText().toString().trim();

        String cardNum = mCardNumberEt.getText().toString().trim(); // 银行卡号
        String mobile = mPhoneNumberEt.getText().toString().trim(); // 手机号码
        String verifyCode = mVerificationCodeEt.getText().toString().trim(); // 验证码
        //CVV2
        String cvv2 = edCardCVV2.getText().toString().trim();

        // Built before the request and kept in a field so the success callback can add the new
        // card id and pass the object to PaymentConfirmActivity.
        bankCardInfo = new BankCardInfo();
        bankCardInfo.setBankId(Long.valueOf(bankInfo.id));
        bankCardInfo.setCardNoEncrypt(cardNum);
        bankCardInfo.setCertNoEncrypt(verNo);
        bankCardInfo.setMobile(mobile);
        bankCardInfo.setHolerName(verName);
        bankCardInfo.setCustomerId(AppContext.getInstance().getColaNum());
        bankCardInfo.setCardType(cardType);
        BankItem bankItem = new BankItem();
        bankItem.name = bankInfo.name;
        bankItem.code = bankInfo.code;
        bankItem.id = bankInfo.id;
        bankCardInfo.bank = bankItem;

        // Spaces are removed from the card number sent here, e.g. "6222 0200" becomes "62220200".
        String bankCardNo = cardNum.replace(" ", "");
        // Each date view still showing the placeholder "请选择" is sent as an empty string.
        if (verInvaDate != null && TextUtils.equals(verInvaDate, "请选择")) {
            verInvaDate = "";
        }
        if (verEndDate != null && TextUtils.equals(verEndDate, "请选择")) {
            verEndDate = "";
        }
        if (endDate != null && TextUtils.equals(endDate, "请选择")) {
            endDate = "";
        }

        // 发送数据到服务器
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("customerName", AppContext.getInstance().getUserName());
        params.put("cardNo", bankCardNo);
        params.put("mobile", mobile);
        params.put("holderName", verName);
        params.put("certType", map.get(idType));
        params.put("certNo", verNo);
        params.put("cardType", cardType);
        params.put("bankId", bankInfo.id);
        params.put("icon", bankInfo.icon);
        params.put("verifyCode", verifyCode);
        params.put("verifyCodeNo", verifyCodeNo);
        params.put("factoryCode", AppContext.getInstance().getZZSALESORG()); // 当前工厂代码
        params.put("certStartDate", verInvaDate);
        params.put("certEndDate", verEndDate);
        // Expiry and CVV2 go out only for credit cards, matching the fields shown by the radio
        // listener.
        if (cardType.equals("CC")) {
            params.put("cardExpiredDate", endDate);
            params.put("cardCvv2", cvv2);
        }

        API.ApiICBCCardConfirmSign apiICBCCardConfirmSign = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiICBCCardConfirmSign.class);
        apiICBCCardConfirmSign.getCall(params).enqueue(new MyRetrfitCallback<BankBinResultEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BankBinResultEntity result) {
                setProgressShown(false);
                mSubmitButton.setEnabled(true);
                if (result.code == 200) {
                    // With an order ID, the response data is parsed as the new card id and payment
                    // confirmation opens; the "Card_refresh" post then also finishes this activity
                    // through onEvent. Without an order ID, the success dialog is shown.
                    if (!TextUtils.isEmpty(orderID)) {
                        bankCardInfo.id = Long.valueOf(result.data);
                        Intent intent = new Intent(ICBCBindBankCardActivity.this, PaymentConfirmActivity.class);
                        intent.putExtra(Bank_INfo, bankCardInfo);
                        intent.putExtra(Order_Info, orderID);
                        intent.putExtra("order_info", actualPrice);
                        intent.putExtra("IS_NEW", true);
                        startActivity(intent);
                        EventBus.getDefault().post("Card_refresh");
                        EventBus.getDefault().post("pay_refresh");
                    } else {
                        showDailg(true, result.message);
                    }
                } else {
                    // A non-200 code shows the failure dialog with the server message.
                    showDailg(false, result.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                mSubmitButton.setEnabled(true);
                // 显示绑定失败时的错误信息
                showDailg(false, msg);
                // Transport or API failures show both the failure dialog and a crouton with the
                // same message.
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    /**
     * Repeats the send checks and adds CVV2, required for credit cards, and a verification code of
     * exactly six characters; the card expiry and ID dates are not required here.
     */
    private boolean validateForm() {
        // 校验卡类性
        if (mCardTypeGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, "请选择银行卡类型", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 校验姓名
        String verName = mHolderNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(verName)) {
            Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 校验证件类型
        String idType = mIdTypeTv.getText().toString().trim();
        if (TextUtils.isEmpty(idType) || getString(R.string.please_select).equals(idType)) {
            Toast.makeText(this, "请选择证件类型", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 校验证件号码
        String verNo = mIdNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(verNo)) {
            Toast.makeText(this, "请输入证件号", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 校验卡号
        String bankCardNum = mCardNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNum)) {
            Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
            return false;
        }
        //校验CVV2
        if (TextUtils.isEmpty(edCardCVV2.getText().toString().trim()) && TextUtils.equals(cardType, "CC")) {
            // An empty CVV2 fails only when cardType is "CC"; for debit cards the hidden field is
            // ignored.
            Toast.makeText(this, "请输入CVV2", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 校验手机号码
        String phone = mPhoneNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 校验验证码
        String verificationCode = mVerificationCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Length only, e.g. a five-character code is rejected even though it is not empty.
        if (verificationCode.length() != 6) {
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer if one was created, stops the resend button's countdown if it is still
        // running, then unregisters to balance the register call in onCreate.
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (!mResendButton.isFinish()) {
            mResendButton.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
