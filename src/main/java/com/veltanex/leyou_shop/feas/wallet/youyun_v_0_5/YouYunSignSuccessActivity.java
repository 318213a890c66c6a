/*
 * Shows the signing-success text from the "message" extra. Its single button posts the finish tags
 * for both signing-step screens on the EventBus and then closes this screen.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

import org.greenrobot.eventbus.EventBus;

public class YouYunSignSuccessActivity extends BaseHttpActivity {


    private TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_yun_sign_success);
        setActionBarTitle("灵活用工协议签约");
        tvMessage = (TextView) findViewById(R.id.tv_success_message);

        tvMessage.setText(getIntent().getStringExtra("message"));

        findViewById(R.id.tv_go_to_check_bonus_money_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //签约成功后，关闭签约流程的两个页面
                EventBus.getDefault().post("YouyunSignStepOneActivity_FINISH_TAG");
                EventBus.getDefault().post("YouyunSignStepTwoActivity_FINISH_TAG");
                // This screen closes itself only after both tags have been posted.
                getActivity().finish();
            }
        });

    }


}
