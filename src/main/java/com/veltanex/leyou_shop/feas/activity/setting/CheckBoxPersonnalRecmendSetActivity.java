/*
 * Lets the user turn personalized push recommendations on or off. The switch starts from the
 * stored IS_OPEN_REC setting, and each toggle writes the new value back and confirms with a short
 * notice.
 */
package com.veltanex.leyou_shop.feas.activity.setting;

import android.os.Bundle;
import android.util.Log;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.SwitchButton;

public class CheckBoxPersonnalRecmendSetActivity extends BaseHttpActivity {

	private SwitchButton viewSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_box_personnal_recmend_set);
		setActionBarTitle("个性化推送设置");
		viewSwitch = (SwitchButton) findViewById(R.id.view_switch_bt);

		//从本地取缓存 根据开关的状态修改 checkBox的状态
		if(PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_OPEN_REC, true)) {
			// The setting defaults to true, so a user who has never changed it sees the switch
			// turned on.
			viewSwitch.writeSwitchButtonState(true);
		}else {
			viewSwitch.writeSwitchButtonState(false);
		}

		viewSwitch.setOnCheckListener(new SwitchButton.OnCheckListener() {
			@Override
			public void onCheck(boolean isChecked) {
				Log.i("onCheck", isChecked+"");
				// The stored value always matches the switch's new state. The confirmation appears
				// on every toggle, whether it turns the setting on or off.
				if(isChecked) {
					PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_OPEN_REC, true);
				}else {
					PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_OPEN_REC, false);
				}
				UiUtils.showCrouton(getActivity(), "设置成功");
			}
		});
	}
	
	

}
