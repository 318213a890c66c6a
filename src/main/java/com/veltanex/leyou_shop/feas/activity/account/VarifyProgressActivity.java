/*
 * Shows the review-progress screen for an account, picking one of two panels from the "type"
 * extra. PROGRESS_VARIFYING shows the in-review panel. Any other value, including a missing extra,
 * shows the failed panel with the "reason" extra. From there the user can return to login or
 * re-submit verification.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

/**
 * 审核进度
 *
 */
public class VarifyProgressActivity extends BaseHttpActivity {

    /**
     * Only PROGRESS_VARIFYING is actually compared in onCreate, so PROGRESS_VARIFYFAIL just names
     * the default branch.
     */
    public static final String PROGRESS_VARIFYING = "PROGRESS_VARIFYING";    //审核中
    public static final String PROGRESS_VARIFYFAIL = "PROGRESS_VARIFYFAIL";  //审核未通过

    private LinearLayout llVarifyIng;
    private LinearLayout llVarifyFail;
    private TextView tvReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varify_progress);
        setActionBarTitle("审核进度");
        String type = getIntent().getStringExtra("type");
        llVarifyIng = (LinearLayout) findViewById(R.id.ll_varify_ing);
        llVarifyFail = (LinearLayout) findViewById(R.id.ll_varify_fail);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        // The finish button first clears every activity the application tracks, then opens
        // LoginActivity on top of the emptied stack.
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KeLeGOApplication) getApplication()).clearAllAct();
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_goto_varify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RoleVarifyActivity.class);
                // phone and pwd are copied from this screen's own launch intent, so
                // RoleVarifyActivity gets whatever this screen was started with; a missing extra
                // is passed on as null.
                intent.putExtra("phone", getIntent().getStringExtra("phone"));
                intent.putExtra("pwd", getIntent().getStringExtra("pwd"));
                startActivity(intent);
            }
        });
        // equals is called on the constant, so a null type is safe and falls into the failure
        // branch.
        if (PROGRESS_VARIFYING.equals(type)) {
            llVarifyIng.setVisibility(View.VISIBLE);
            llVarifyFail.setVisibility(View.GONE);
        } else {
            llVarifyIng.setVisibility(View.GONE);
            llVarifyFail.setVisibility(View.VISIBLE);
            tvReason.setText("审核未通过原因：" + getIntent().getStringExtra("reason"));
        }
    }
}
