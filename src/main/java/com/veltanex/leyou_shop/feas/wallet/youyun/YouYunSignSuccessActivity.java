/*
 * Shows the signing-complete screen titled "签约完成", whose single button simply finishes the
 * activity and returns to the screen that started it.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun;

import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class YouYunSignSuccessActivity extends BaseHttpActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_yun_sign_success);
        setActionBarTitle("签约完成");
        // The button sends no request; finishing is its only action.
        findViewById(R.id.tv_go_to_check_bonus_money_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }
}
