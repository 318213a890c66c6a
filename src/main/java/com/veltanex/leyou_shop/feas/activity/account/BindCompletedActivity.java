/*
 * Shows the screen after a cola account is bound, with a button that resets the session. The
 * button wipes saved preferences and the ACache store, stops JPush and removes its alias, calls
 * the application's clearAllAct, and then opens SplashActivity.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.SplashActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.ACache;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class BindCompletedActivity extends BaseHttpActivity {

    private TextView tvCusResCustomerNo;
    private TextView tvCusResShopName;
    private TextView tvCusResContactName;
    private TextView tvCusResPhoneNo;
    private TextView tvCusResRecieveLoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_completed);
        setActionBarTitle("绑定可乐账号");
        tvCusResCustomerNo = (TextView) findViewById(R.id.tv_cus_res_customer_no);
        tvCusResShopName = (TextView) findViewById(R.id.tv_cus_res_shop_name);
        tvCusResContactName = (TextView) findViewById(R.id.tv_cus_res_contact_name);
        tvCusResPhoneNo = (TextView) findViewById(R.id.tv_cus_res_phone_no);
        tvCusResRecieveLoc = (TextView) findViewById(R.id.tv_cus_res_recieve_loc);
        findViewById(R.id.tv_login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除数据
                PreferenceSettings.clearAllData(mContext);
                // Both local stores are cleared before the splash screen is launched, so
                // SplashActivity starts with no saved preferences or cached entries.
                ACache.get(mContext).clear();
                //停止推送服务
                JPushInterface.stopPush(mContext);
                //清除Jpush的别名
                JPushInterface.deleteAlias(mContext, 0);
                //关闭所有Activity
                ((KeLeGOApplication) getActivity().getApplication()).clearAllAct();
                Intent intent = new Intent(mContext, SplashActivity.class);
                UiUtils.startActivity(getActivity(), intent);

            }
        });
    }
}
