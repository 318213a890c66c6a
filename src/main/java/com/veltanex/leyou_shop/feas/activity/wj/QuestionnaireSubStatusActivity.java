/*
 * Result screen with an optional reward line and two exits. One exit opens the rebate coupon
 * screen and closes the questionnaire list through EventBus. The other only closes this screen.
 * The reward text comes from the `REWARD` intent extra and is shown after a "获得" prefix.
 */
package com.veltanex.leyou_shop.feas.activity.wj;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

import org.greenrobot.eventbus.EventBus;

public class QuestionnaireSubStatusActivity extends BaseHttpActivity{
    private TextView wjRewardParticipation;
    private TextView btnSeeReward;
    private TextView wjContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_sub_status);
        setActionBarTitle("客户调查");
        initView();
    }

    private void initView() {
        wjRewardParticipation = findViewById(R.id.wj_reward_participation);
        btnSeeReward = findViewById(R.id.btn_see_reward);
        wjContinue = findViewById(R.id.wj_continue);

        // A missing or empty `REWARD` extra hides the reward line completely.
        if(TextUtils.isEmpty(getIntent().getStringExtra(REWARD))){
            wjRewardParticipation.setVisibility(View.GONE);
        }else{
            wjRewardParticipation.setVisibility(View.VISIBLE);
            wjRewardParticipation.setText("获得"+getIntent().getStringExtra(REWARD));
        }

        btnSeeReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RebateCouponActivity.class);
                // The coupon screen is started before the bus posts and `finish()`, so it stays on
                // top once this screen and the list close.
                startActivity(intent);
                // Posts the plain string "shopping" on the default bus.
                // `QuestionnaireActivity.onEvent` ignores it because it only acts on `Q_FINISH`.
                EventBus.getDefault().post("shopping");
                //通知其他同级页面关闭
                EventBus.getDefault().post(QuestionnaireActivity.Q_FINISH);
                //关闭自身
                finish();
            }
        });

        wjContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Intent extra key for the reward text. A caller sets it when starting this screen.
     */
    public static final String REWARD = "reward";

}
