/*
 * Shows the outcome of a bank card binding: a success or failure icon and the message text passed
 * in through startSelf. Leaving the page by its finish button or by Back closes it and posts
 * BindBankCardActivity.FINISH_PAGE on the default EventBus. BindBankCardActivity is subscribed to
 * that event and closes itself, so both pages go away together.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定银行卡结果界面（成功、失败）
 */
public class BankCardBindResultActivity extends BaseHttpActivity
{

    /**
     * These are the only two result codes onCreate maps to an icon. A caller passing any other int
     * gets the message text with no icon set by this class.
     */
    public static final int RESULT_SUCCESS = 0x1001;
    public static final int RESULT_FAIL = 0x1002;

    private ImageView ivRsult;
    private TextView tvResult;
    private int result;
    private String message;

    /**
     * 启动当前页面
     * @param result 结果
     * @param message 返回文案
     */
    public static void startSelf(Activity activity, int result, String message)
    {
        // The extra keys "result" and "message" must match the ones read back in onCreate.
        Intent intent = new Intent(activity, BankCardBindResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("message", message);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_bind_result);
        setActionBarTitle("我的银行卡");

        ivRsult = (ImageView) findViewById(R.id.iv_bank_card_bind_result);
        tvResult = (TextView) findViewById(R.id.tv_result_text);
        findViewById(R.id.tv_finish_page).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This activity finishes first, then the event is posted. The event makes the
                // binding form close too, so the user does not return to a form that has already
                // been submitted.
                finish();
                //通知上个界面关闭
                EventBus.getDefault().post(BindBankCardActivity.FINISH_PAGE);
            }
        });

        // If the extra is missing, the result defaults to success. A missing message gives null
        // text.
        result = getIntent().getIntExtra("result", RESULT_SUCCESS);
        message = getIntent().getStringExtra("message");
        tvResult.setText(message);
        switch (result)
        {
            case RESULT_SUCCESS:
                ivRsult.setImageResource(R.drawable.icon_bank_card_bind_success);
                break;

            case RESULT_FAIL:
                ivRsult.setImageResource(R.drawable.icon_bank_card_bind_result_fail);
                break;
        }

    }

    @Override
    public void onBackPressed()
    {
        // Back does the same as the finish button, so the binding form is closed however this page
        // is left.
        super.onBackPressed();
        finish();
        //通知上个界面关闭
        EventBus.getDefault().post(BindBankCardActivity.FINISH_PAGE);
    }
}
