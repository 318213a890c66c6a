/*
 * Screen for turning JPush notifications on or off. On creation the switch is set to match the
 * SDK's current stopped state, so it shows the last choice made. Each later toggle calls
 * resumePush or stopPush and then shows a success notice.
 */
package com.veltanex.leyou_shop.feas.activity.setting;

import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.SwitchButton;

public class MessagePushSettingsActivity extends BaseHttpActivity{

    /**
     * Kept as a field so the initial state setup and the listener share one view.
     */
    private SwitchButton viewSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_message_push_settings);

        setActionBarTitle("消息推送设置");

        viewSwitch = (SwitchButton) findViewById(R.id.view_switch_bt_msg_push);

        // This runs before setOnCheckListener, so the initial state is written while no listener
        // is registered yet.
        if (!JPushInterface.isPushStopped(getActivity())) {
            viewSwitch.writeSwitchButtonState(true);
        } else {
            viewSwitch.writeSwitchButtonState(false);
        }

        viewSwitch.setOnCheckListener(new SwitchButton.OnCheckListener() {
            @Override
            public void onCheck(boolean isOn) {

                Log.i("onCheck",""+isOn);

                //true 开启，false，关闭
                if(isOn){
                    JPushInterface.resumePush(getActivity());
                }else {
                    JPushInterface.stopPush(getActivity());
                }

                // Shown on every toggle, whichever way it was switched.
                UiUtils.showCrouton(getActivity(), "设置成功");

            }
        });

    }
}
