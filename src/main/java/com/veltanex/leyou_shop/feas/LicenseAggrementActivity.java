/*
 * Shows the user agreement and privacy notice, keeping the agree button disabled for a nine-second
 * countdown before it can be pressed. The two bracketed titles in the notice are clickable red
 * links that open PDFDatabaseActivity. Agreeing saves a preference flag and moves on to
 * SplashActivity, while declining asks for confirmation through a dialog and then closes this
 * screen.
 */
package com.veltanex.leyou_shop.feas;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.base.BaseActivity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

/**
 * 用户协议与隐私政策确认页
 */
public class LicenseAggrementActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The span offsets used in initAgreementView index into this text: characters 15 to 24 are the
     * first bracketed title and 26 to 35 the second, so editing the wording means recomputing
     * them.
     */
    private final String TEXT_AGREEMENT = "关于您个人信息的相关问题请详见《可乐Go用户协议》和《可乐Go隐私政策》全文，请您认真阅读并充分理解。我们会不断完善技术和安全管理，保护您的个人信息。";
    private Button btAgree;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_aggrement);

        setActionBarTitle("");
        TextView tvAggrement = (TextView) findViewById(R.id.tv_aggrement);
        btAgree = (Button) findViewById(R.id.bt_agree);
        btAgree.setOnClickListener(this);


        tvAggrement.setText(initAgreementView());
        tvAggrement.setMovementMethod(LinkMovementMethod.getInstance());
        // 总时间, 每次减少的时间
        countDownTimer = new CountDownTimer(9000, 1000) {
            // 执行（每次减一秒）
            @Override
            public void onTick(long millis) {
                // Integer division floors the remaining time, so a tick at 8999 ms shows "(8S)",
                // and any tick below 1000 ms gives 0 and takes the enabled branch.
                long seconds = millis / 1000;
                if (seconds > 0) {
                    btAgree.setEnabled(false);
                    btAgree.setBackgroundResource(R.drawable.bg_round_gray);
                    btAgree.setText("我已阅读并同意用户隐私政策(" + seconds + "S)");
                } else {
                    btAgree.setEnabled(true);
                    btAgree.setBackgroundResource(R.drawable.bg_round_red);
                    btAgree.setText("我已阅读并同意用户隐私政策");
                }
            }

            // Re-enables the button in case the last tick did not reach the zero branch.
            @Override
            public void onFinish() {
                btAgree.setEnabled(true);
                btAgree.setBackgroundResource(R.drawable.bg_round_red);
                btAgree.setText("我已阅读并同意用户隐私政策");
            }
        };

        // Declining does not save anything; it only finishes this activity once the dialog is
        // confirmed.
        findViewById(R.id.bt_agree_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UiUtils.showDialogSingleCallBack(getActivity(), "即将退出应用", "确认", new UiUtils.UiUtilsSingleBtnCallback() {

                    @Override
                    public void confirmClickListener() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started in onStart rather than onCreate, so each return to the foreground runs the full
        // countdown again and disables the button until it ends.
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls onFinish directly to put the button in its enabled state before the timer is
        // cancelled and released.
        countDownTimer.onFinish();
        countDownTimer.cancel();
        countDownTimer = null;
    }

    /**
     * Builds the notice text with a click span and a red foreground span over each title, using
     * matching offsets for both.
     */
    private SpannableStringBuilder initAgreementView() {
        SpannableStringBuilder s = new SpannableStringBuilder(TEXT_AGREEMENT);
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The link opens only while UiUtils.isClickEnable is set, and
                // UiUtils.continuousClicks is called before the launch.
                if (UiUtils.isClickEnable) {
                    UiUtils.continuousClicks();
                    Intent intent = new Intent(LicenseAggrementActivity.this, PDFDatabaseActivity.class);
                    // The agreement is loaded from a bundled asset, named by these three extras.
                    intent.putExtra("pdf_filepath", "asset_file");
                    intent.putExtra("PDFDatabaseActivityTitle", "用户协议");
                    intent.putExtra("asset_file_path", "kele_user_agreement.pdf");
                    UiUtils.startActivity(LicenseAggrementActivity.this, intent);
                }
            }
        }, 15, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (UiUtils.isClickEnable) {
                    UiUtils.continuousClicks();
                    Intent intent = new Intent(LicenseAggrementActivity.this.getActivity(), PDFDatabaseActivity.class);
                    // The privacy policy is passed as a remote file path under a different extra
                    // key from the asset case.
                    intent.putExtra("filepath", "https://files.example/2020-04-25/privacy.pdf");
                    UiUtils.startActivity(LicenseAggrementActivity.this.getActivity(), intent);
                }
            }
        }, 26, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int color = Color.RED;
        s.setSpan(new ForegroundColorSpan(color), 15, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(color), 26, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public void onClick(View viewRoot) {
        if(viewRoot.getId() == R.id.bt_agree){
            // The agreement flag is saved before SplashActivity starts.
            PreferenceSettings.setSettingBoolShowAggrmt(this, true);
            UiUtils.startActivity(this, new Intent(this, SplashActivity.class));
            finish();
        }
    }
}
