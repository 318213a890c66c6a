/*
 * Shows a form where the user types an amount and a code, then submits them with the bank id and
 * merchant id from the launching Intent and a member code read from preferences. The submit button
 * calls requestFillVerCode, which enqueues one call to the check-amount API. On success it opens
 * BankCardBindResultActivity with the server message, may post a refresh event, and closes this
 * screen; on failure it only shows the error. The inner MoneyTextWatcher rewrites the amount field
 * as it is typed, so the value sent stays in a plain money format.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 小额认证
 */
public class MicroAmountAuthActivity extends BaseHttpActivity {
    /**
     * Intent extra keys read by this screen: BANK_ID and MERCHANT_ID go into the request body,
     * PHONE fills the display label, and CARD_NO is stored in takeCashAcctNo.
     */
    public static final String BANK_ID = "bank_id";
    public static final String CARD_NO = "card_no";
    public static final String MERCHANT_ID = "merchantId";
    public static final String PHONE = "phone";

    private TextView tvBankCardNoPassed;
    private EditText etMoney;
    private TextView tvCheckCode;
    public String takeCashAcctNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_amount_auth);
        setActionBarTitle("小额鉴权");

        tvBankCardNoPassed = (TextView) findViewById(R.id.tv_micro_amount_auth_bankcardno_passed);
        etMoney = (EditText) findViewById(R.id.et_micro_amount_auth_money);
        tvCheckCode = (TextView)findViewById(R.id.et_union_pay_capthca);

        // The label is filled from the PHONE extra; if the launcher omits it, getStringExtra
        // returns null and the TextView shows empty text.
        tvBankCardNoPassed.setText(getIntent().getStringExtra(MicroAmountAuthActivity.PHONE));

        findViewById(R.id.tv_micro_amount_auth_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFillVerCode();
            }
        });

        takeCashAcctNo = getIntent().getStringExtra(MicroAmountAuthActivity.CARD_NO);

        // The watcher limits the amount field before it reaches authAmt: at most two decimals, a
        // lone '.' becomes '0.', and no further digits after a leading zero.
        etMoney.addTextChangedListener(new MoneyTextWatcher(etMoney));
    }

    /**
     * Builds the form body from the Intent extras, the trimmed amount, the code field and the
     * stored member code, then submits it asynchronously; the progress indicator shown here is
     * hidden again in both callbacks.
     */
    private void requestFillVerCode() {
        setProgressShown(true);
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("id", getIntent().getStringExtra(MicroAmountAuthActivity.BANK_ID));
        paramMap.put("merchantId", getIntent().getStringExtra(MicroAmountAuthActivity.MERCHANT_ID));
        // The amount is sent as typed text, already constrained by MoneyTextWatcher, so it can
        // still be empty or end with a dot such as '3.'.
        paramMap.put("authAmt", etMoney.getText().toString().trim());
        paramMap.put("orderNo", tvCheckCode.getText().toString());
        // A missing preference yields an empty string rather than null.
        paramMap.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));

        Call call = RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiCheckAmount.class).getCall(paramMap);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                BankCardBindResultActivity.startSelf((Activity) mContext,
                        BankCardBindResultActivity.RESULT_SUCCESS, data.message);
                // Only a launch carrying a non-empty INTENT_PAGE extra broadcasts the event, which
                // is a plain String posted on the default EventBus.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PAGE"))) {  // 从其他页面进入时通知刷新银行信息
                    EventBus.getDefault().post("REFRESH_BANK_INFO");
                }
                // Finishing after starting the result screen takes this form off the back stack,
                // so going back does not return to it.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String desc) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), desc);
            }
        });
    }

    /**
     * Non-static inner watcher bound to one EditText. It corrects text by calling setText inside
     * onTextChanged, which runs the watcher again with the corrected text; that text no longer
     * matches any rule, so the second pass changes nothing.
     */
    public class MoneyTextWatcher implements TextWatcher {
        private int digits = 2; // 小数点后的位数
        private EditText editText;

        public MoneyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * Returns this for chaining; the only instance is created in onCreate without calling it,
         * so the default of 2 decimals applies there.
         */
        public MoneyTextWatcher setDigits(int digits) {
            this.digits = digits;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            CharSequence charSequence = s;
            if (s.toString().contains(".")) {
                // Counts the characters after the first dot. For example, '12.345' has length 6
                // and the dot at index 2, so 6-1-2 = 3 > 2, and it is cut to subSequence(0, 5) =
                // '12.34' with the cursor moved to the end.
                if (s.length() - 1 - s.toString().indexOf(".") > digits) { // 当前输入小数点后位数
                    charSequence = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                    editText.setText(charSequence);
                    editText.setSelection(charSequence.length());
                }
            }
            // substring(0) returns the whole trimmed string, so this matches only when the field
            // is exactly '.'; it becomes '0.' with the cursor placed after the dot.
            if (charSequence.toString().trim().substring(0).equals(".")) { // 第一位输入小数点
                charSequence = "0" + charSequence;
                editText.setText(charSequence);
                editText.setSelection(2);
            }

            // Uses charSequence, so it sees text already corrected above. A leading '0' followed
            // by anything but '.' collapses back to '0': '05' becomes '0', while '0.5' is kept.
            if (charSequence.toString().startsWith("0")
                    && charSequence.toString().trim().length() > 1 && !charSequence.toString().substring(1, 2).equals(".")) {
                editText.setText(charSequence.subSequence(0, 1)); // 除首位为0外,输入更多位数
                editText.setSelection(1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
