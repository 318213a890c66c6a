/*
 * Screen for requesting account deregistration. It shows the current account number from the
 * app-wide AppContext. Tapping the agree view shows progress, waits 1.5 seconds, then shows a
 * submission notice and closes the screen.
 */
package com.veltanex.leyou_shop.feas.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class AccountUnRegistActivity extends BaseHttpActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_un_regist);
        setActionBarTitle("账号注销");

        ((TextView)findViewById(R.id.tv_cus_no_unreg)).setText("当前账号：" + AppContext.getInstance().getColaNum());

        findViewById(R.id.tv_aggree_unreg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressShown(true);

                // The Handler is created on the main thread, where clicks arrive, so the delayed
                // task also runs there and can update views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "已提交申请，请耐心等待审核");
                        // This runs only after the notice is shown.
                        finish();
                    }
                }, 1500);

            }
        });


    }
}
