/*
 * Shows the confirmation result screen; its bottom button just closes it, and the action bar's
 * right text changes with the user role. Tapping the right text always opens
 * ExChangeRecordActivity, whichever label is showing.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class QPlusCheckResultActivity extends BaseHttpActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_plus_check_result);
        setActionBarTitle("验证结果");
        // TextUtils.equals accepts null, so only the role DSD gets the record label and any other
        // or missing role gets the other label.
        if (TextUtils.equals("DSD", AppContext.getInstance().getUserRole())) {
            setActionBarRightText("兑换记录");

        } else {
            setActionBarRightText("返补申请");
        }

        findViewById(R.id.tv_bottom_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void actionBarGoPressed() {
        startActivity(new Intent(getActivity(), ExChangeRecordActivity.class));

    }
}
