/*
 * Runs the repayment screen, where the user enters an amount and a 6-digit code. onCreate binds
 * the views, wires both buttons, builds a 60-second countdown and shows the card text passed in
 * the Intent. The resend button shows a toast and starts the countdown, which keeps the button
 * disabled until it finishes. The confirm button checks the inputs in a fixed order, stopping at
 * the first failure with a toast, and on success closes the screen one second after a success
 * toast. onDestroy cancels the shared timer.
 */
package com.veltanex.leyou_shop.feas.activity.newpay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

/**
 * 还款详情页面
 * 功能：输入还款金额、显示银行卡信息、处理验证码和确认还款
 */
public class RepaymentDetailActivity extends BaseHttpActivity {



    /**
     * Intent extra key whose string value loadRepaymentData shows in the bank card field.
     */
    public static final String EXTRA_PAYMENT_DETAIL = "extra_payment_detail";
    public static final String EXTRA_PAYMENT_NAME = "extra_payment_name";

    // 验证码倒计时时间 60秒
    private static final long COUNT_DOWN_MILLIS = 60000;
    // UI 组件
    private EditText mVerificationCodeEdit;
    private EditText mRepaymentAmountEdit;
    private Button mResendButton;
    private Button mConfirmRepaymentButton;
    private TextView mCreditBalance;
    private TextView mBankCardNumber;
    private TextView mPhoneNumber;
    // 倒计时计时器
    private CountDownTimer mCountDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews fills the fields that the later steps dereference, and the
        // timer must exist before any resend tap, because sendVerificationCode calls start on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpay_repayment_detail_layout);

        initViews();
        setListeners();
        initCountDownTimer();
        loadRepaymentData();
    }
    /**
     * 初始化UI组件
     */
    private void initViews() {
        mRepaymentAmountEdit = findViewById(R.id.repayment_amount_edit);
        mCreditBalance = findViewById(R.id.credit_balance);
        mBankCardNumber = findViewById(R.id.bank_card_number);
        mPhoneNumber = findViewById(R.id.phone_number);
        mVerificationCodeEdit = findViewById(R.id.verification_code_edit);
        mResendButton = findViewById(R.id.bt_captcha);
        mConfirmRepaymentButton = findViewById(R.id.confirm_repayment_button);
    }
    /**
     * 设置监听器
     */
    private void setListeners() {
        // 重新发送验证码按钮点击事件
        mResendButton.setOnClickListener(v -> sendVerificationCode());
        // 确认还款按钮点击事件
        mConfirmRepaymentButton.setOnClickListener(v -> confirmRepayment());
    }
    /**
     * 初始化倒计时计数器
     * 用于验证码发送后的倒计时显示
     */
    private void initCountDownTimer() {
        // Counts down 60000 ms in 1000 ms steps, so onTick runs about once a second with the time
        // left.
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 45300 ms left shows as 45.
                long secondsLeft = millisUntilFinished / 1000;
                mResendButton.setText(getString(R.string.resend_code_countdown, secondsLeft));
                // Disabling on every tick keeps the user from restarting the countdown while it
                // runs.
                mResendButton.setEnabled(false);
                mResendButton.setTextColor(getResources().getColor(R.color.color_text_hint));
            }
            @Override
            public void onFinish() {
                // On finish, the button gets back its resend text, red color and enabled state, so
                // another code can be requested.
                mResendButton.setText(R.string.resend_code);
                mResendButton.setEnabled(true);
                mResendButton.setTextColor(getResources().getColor(R.color.comment_text_color_red));
            }
        };
    }

    /**
     * 加载还款相关数据
     * 从Intent获取传过来的数据并显示
     */
    private void loadRepaymentData() {
        getIntent().getStringExtra( EXTRA_PAYMENT_NAME);
        // 获取银行卡号
        String bankCardNumber = getIntent().getStringExtra( EXTRA_PAYMENT_DETAIL);
        // A missing or empty extra leaves the field with the layout's own text.
        if (!TextUtils.isEmpty(bankCardNumber)) {
            mBankCardNumber.setText(bankCardNumber);
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // 模拟发送验证码成功
        Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
        // 开始倒计时
        mCountDownTimer.start();
    }

    /**
     * 确认还款
     * 验证输入的数据
     */
    private void confirmRepayment() {
        // 获取输入的数据
        String repaymentAmount = mRepaymentAmountEdit.getText().toString().trim();
        // Trimming means spaces around the code do not count toward its length.
        String verificationCode = mVerificationCodeEdit.getText().toString().trim();
        // 验证数据
        if (TextUtils.isEmpty(repaymentAmount)) {
            Toast.makeText(this, "请输入还款金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both fields are checked for emptiness before any format check, so an empty amount is
        // reported first even when the code is empty too.
        if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // This counts characters, not digits, so any 6-character entry passes.
        if (verificationCode.length() != 6) {
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 验证金额格式
        try {
            // parseDouble also takes forms such as "1e3", which parses to 1000 and passes.
            double amount = Double.parseDouble(repaymentAmount);
            // Rejects zero and negative amounts, for example "0.00" or "-5".
            if (amount <= 0) {
                Toast.makeText(this, "还款金额必须大于0", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            // Text that is not a number, for example "12,5" or "abc", lands here.
            Toast.makeText(this, "请输入有效的还款金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // 模拟还款成功
        Toast.makeText(this, "还款成功", Toast.LENGTH_SHORT).show();
        // 延迟关闭页面
        new Handler().postDelayed(() -> {
            // The one-second delay lets the success toast show before the screen closes.
            finish();
        }, 1000);
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the screen is gone.
        // The null check covers a destroy before the timer was built.
        super.onDestroy();
        // 页面销毁时取消计时器
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
