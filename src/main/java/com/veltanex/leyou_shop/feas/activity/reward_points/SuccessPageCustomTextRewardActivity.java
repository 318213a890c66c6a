/*
 * Shows a success result screen whose action-bar title and message come from Intent extras set by
 * startSelf. One button closes the screen; the other opens PointsExchangeDetailActivity with the
 * id passed as startSelf's third argument.
 */
package com.veltanex.leyou_shop.feas.activity.reward_points;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

/**
 * 可自定义文案的成功结果页面
 */

public class SuccessPageCustomTextRewardActivity extends BaseHttpActivity {
    /**
     * 成功提示文案
     */
    public static final String MESSAGE = "SuccessPageCustomTextActivity";
    /**
     * Extra key carrying the id given to startSelf; onCreate reads it only when the details button
     * is clicked and forwards it under PointsExchangeDetailActivity_ID_KEY.
     */
    public static final String MESSAGE2 = "SuccessPageCustomTextActivity2";
    /**
     * 标题文案
     */
    public static final String TITLE = "SuccessPageCustomTextActivity_TITLE";

    /**
     * Packs the three strings under TITLE, MESSAGE and MESSAGE2 so onCreate can read them back
     * with the same keys; starting from the given activity leaves that activity beneath this
     * screen.
     */
    public static void startSelf(Activity activity, String title, String sucDes, String id) {
        Intent intent = new Intent(activity, SuccessPageCustomTextRewardActivity.class);

        intent.putExtra(TITLE, title);
        intent.putExtra(MESSAGE, sucDes);
        intent.putExtra(MESSAGE2, id);

        activity.startActivity(intent);
    }

    private TextView tvMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_success_page_custom_text_reward);

        // 标题
        final String title = getIntent().getStringExtra(TITLE);
        setActionBarTitle(title);

        // 成功提示文案
        tvMessage = (TextView) findViewById(R.id.tv_ok_text);
        tvMessage.setText(getIntent().getStringExtra(MESSAGE));
        // 返回
        findViewById(R.id.tv_back_to_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whatever screen launched this one.
                finish();
            }
        });
        // 查看详情
        findViewById(R.id.tv_check_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PointsExchangeDetailActivity.class);
                intent.putExtra("PointsExchangeDetailActivity_ID_KEY", getIntent().getStringExtra(MESSAGE2));
                startActivity(intent);
            }
        });
    }
}
