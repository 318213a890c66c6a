/*
 * Shows the signed-in user's profile and lets them edit it. onCreate wires the rows, the camera
 * switch and the gender options, then calls requestUserData, which loads the profile from the
 * server into the text views. Gender and birthday are chosen in pickers here and sent straight to
 * requestEdit. The user number and phone are edited on other screens, which post
 * UserInfoSetStringPassEvent back over EventBus; the subscription is registered in onCreate and
 * removed in onDestroy. Returning from the delivery-address screen triggers one profile reload
 * through the isResumeFromAddrSet flag.
 */
package com.veltanex.leyou_shop.feas.activity.user_info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.account.BindColaAccountActivity;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.bean.UserInfoSetStringPassEvent;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.UserProfileRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SoftKeyboardUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class UserInfoSettingActivity extends BaseHttpActivity implements View.OnClickListener{

	private TextView tvUserNo;
	private TextView tvUserPhone;
	private TextView tvUserGender;
	private TextView tvUserBirthday;
	private TextView tvShopName;
	private TextView tvUserRegAddr;
	private TextView tvUserDeliveryAddr;
	private TextView tvUserKeziNo;
	private SwitchButton viewSwitchUseCustumCam;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_setting);
		// The guard prevents a second registration, which EventBus rejects with an exception if
		// this instance is already subscribed.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		setActionBarTitle("个人信息");
		// Tapping the title shows a dialog naming the delivery mode. It defaults to "DSS"; when
		// the new-DSD flag is set, it shows one of two DTC labels chosen by the instead-deliver
		// flag. Confirming the dialog does nothing.
		findViewById(R.id.action_bar_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dssName="DSS";
				if (AppContext.getInstance().getIsNewDsd()) {
					if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
						dssName = "DTC_代配";
					}
					else {
						dssName = "DTC_直配";
					}
				}
				UiUtils.showDialogSingleCallBack(getActivity(), dssName, "确定", new UiUtils.UiUtilsSingleBtnCallback() {
					@Override
					public void confirmClickListener() {
					}
				});
			}
		});

		tvUserNo=(TextView) findViewById(R.id.tv_user_no);
		tvUserKeziNo=(TextView) findViewById(R.id.tv_user_kezi_no);
		tvUserPhone=(TextView) findViewById(R.id.tv_user_phone_num);
		tvUserGender=(TextView) findViewById(R.id.tv_user_gender);
		tvUserBirthday=(TextView) findViewById(R.id.tv_user_birthday);
		tvShopName=(TextView) findViewById(R.id.tv_shop_name);
		tvUserRegAddr=(TextView) findViewById(R.id.tv_user_register_addr);
		tvUserDeliveryAddr=(TextView) findViewById(R.id.tv_user_delivery_addr);
		viewSwitchUseCustumCam = (SwitchButton) findViewById(R.id.view_switch_bt_is_use_custom_cam);
		findViewById(R.id.rl_user_no).setOnClickListener(this);
		findViewById(R.id.rl_user_phone_num).setOnClickListener(this);
		findViewById(R.id.rl_user_gender).setOnClickListener(this);
		findViewById(R.id.rl_user_birthday).setOnClickListener(this);
		findViewById(R.id.rl_user_bank_card).setOnClickListener(this);
		findViewById(R.id.rl_shop_name).setOnClickListener(this);
		findViewById(R.id.rl_user_register_addr).setOnClickListener(this);
		// The switch is set from the saved preference (default false) before its listener is
		// attached.
		boolean isCustomCamera = PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_USE_CUSTUM_CAM, false);
		if(isCustomCamera){
			viewSwitchUseCustumCam.writeSwitchButtonState(true);
		}else{
			viewSwitchUseCustumCam.writeSwitchButtonState(false);
		}
		viewSwitchUseCustumCam.setOnCheckListener(new SwitchButton.OnCheckListener() {
			@Override
			public void onCheck(boolean isChecked) {
				// Each toggle writes the new value to PreferenceSettings and shows a success
				// message.
				Log.i("onCheck", isChecked+"");
				if(isChecked){
					PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_USE_CUSTUM_CAM, true);
				}else{
					PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_USE_CUSTUM_CAM, false);
				}
				UiUtils.showCrouton(getActivity(), "设置成功");
			}
		});

		// Order matters: picker index 0 is "男" and index 1 is "女". requestEdit later maps "男" to
		// "1" and anything else to "0".
		genderOptions.add("男");
		genderOptions.add("女");

		findViewById(R.id.tv_bind_cola_kz).setOnClickListener(this);
		findViewById(R.id.rl_user_delivery_addr).setOnClickListener(this);
		// Cola accounts see the customer-number row. The bind button is hidden for both Cola and
		// clerk accounts.
		if(AppContext.getInstance().getIsCola()){
			findViewById(R.id.rl_cola_customer_no).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rl_cola_customer_no).setVisibility(View.GONE);
		}
		if(AppContext.getInstance().getIsCola() || AppContext.getInstance().getIsClerk()){
			findViewById(R.id.tv_bind_cola_kz).setVisibility(View.GONE);
		}else{
			findViewById(R.id.tv_bind_cola_kz).setVisibility(View.VISIBLE);
		}
		requestUserData();
		findViewById(R.id.rl_user_bank_card).setVisibility(View.GONE);
	}

	
	/**
	 * Set just before the address screen opens and consumed by the next onResume. The profile is
	 * therefore reloaded once after returning, not on every resume.
	 */
	private boolean isResumeFromAddrSet = false;
	@Override
    protected void onResume() {
        super.onResume();
        if(isResumeFromAddrSet){
			requestUserData();
			isResumeFromAddrSet = false;
        }
	}

	/**
	 * Shows the chosen delivery address at once. The fuller profile reload happens later, in
	 * onResume.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetMessage(AddressSelectEvent event) {
		//接受到AdderssSelectEvent相关事件,会回到主线程执行此方法
		tvUserDeliveryAddr.setText(event.addr.address);
	}

	/**
	 * Applies edits made on other screens, ignoring events with a null or empty tag. Both handled
	 * cases update the text view right after queuing the request, without waiting for the server's
	 * reply. Unknown tags are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetMessage(UserInfoSetStringPassEvent event) {
		if(TextUtils.isEmpty(event.tag)){
			return;
		}
		switch (event.tag) {
			case "phone":
				// Only the phone and its verification code are non-empty, so the request carries
				// just those two fields.
				requestEdit("",event.passContent,event.code,"","");
				tvUserPhone.setText(event.passContent);
				break;
			case "userNum":
				requestEdit(event.passContent,"","","","");
				tvUserNo.setText(event.passContent);
				// After a change, the row's listener is replaced so that further taps only show
				// the "already modified" message instead of opening the edit screen.
				findViewById(R.id.rl_user_no).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UiUtils.showCrouton(mContext, "用户编号您已修改过，已无法修改");
					}
				});
				break;
			default:
				break;
		}
	}
	
	/**
	 * Requests the profile with an empty parameter map. The progress indicator stays up until
	 * either callback runs, and both callbacks hide it.
	 */
	private void requestUserData(){
		setProgressShown(true);
		Map<String,String> params = new HashMap<String,String>();
		API.ApiUserProfile userProfileApi = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserProfile.class);
		userProfileApi.getCall(params).enqueue(new MyRetrfitCallback<UserProfileRespEntity>(this) {
			@Override
			public void onApiSuccess(UserProfileRespEntity object) {
				UserInfoSettingActivity.this.setProgressShown(false);
				// With no data, an error message is shown and the fields keep their previous text.
				if(object.data == null) {
					UiUtils.showCrouton(UserInfoSettingActivity.this.mContext, "数据异常");
					return;
				}
				UserInfoSettingActivity.this.tvUserNo.setText(object.data.userNum);
				tvUserKeziNo.setText(object.data.colaNum);
				tvUserPhone.setText(object.data.phone);
				// Only a gender of "1" shows "男"; any other value, including null, shows "女".
				tvUserGender.setText(TextUtils.equals("1", object.data.gender)?"男":"女");
				tvUserBirthday.setText(object.data.birthday);
				tvShopName.setText(object.data.storeName);
				tvUserRegAddr.setText(object.data.registerAddress);
				tvUserDeliveryAddr.setText(object.data.receiveAddress);
				// When isFirstNum is "1", the user-number row is locked the same way as after an
				// edit in the event handler.
				if("1".equals(object.data.isFirstNum)) {
					findViewById(R.id.rl_user_no).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UiUtils.showCrouton(UserInfoSettingActivity.this.mContext, "用户编号您已修改过，已无法修改");
						}
					});
				}

			}
			@Override
			public void onApiOrHttpFailure(String errTip) {
				UserInfoSettingActivity.this.setProgressShown(false);
				UiUtils.showCrouton(UserInfoSettingActivity.this.mContext, errTip);
			}
		});
	}

	/**
	 * genderOptions backs the gender picker. option1 is the last picked index, with -1 meaning
	 * none picked yet. mBirthData is the last picked birthday; both are used to preselect the
	 * pickers when they reopen.
	 */
	private  List<String> genderOptions=new ArrayList<>();
	private int option1 = -1;
	private Date mBirthData;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_bind_cola_kz:
				Intent intentCola = new Intent(this, BindColaAccountActivity.class);
				startActivity(intentCola);
				break;
			case R.id.rl_user_no:
				rl_userNo();
				break;
			case R.id.rl_user_phone_num:
				rl_user_phone_num();
				break;
			case R.id.rl_user_gender:
				rl_user_gender();
				break;
			case R.id.rl_user_birthday:
				rl_user_birthday();
				break;
			case R.id.rl_user_bank_card:
				rl_user_bank_card();
				break;
			case R.id.rl_user_delivery_addr:
				rl_user_delivery_addr();
				break;
			default:
				break;
		}
	}

	/**
	 * Passes the currently shown number so the edit screen can reject an unchanged value.
	 */
	private void rl_userNo() {
		Intent intent = new Intent(this, UserPlatformNoModifyActivity.class);
		intent.putExtra("num",tvUserNo.getText().toString());
		this.startActivity(intent);
	}
	private void rl_user_phone_num() {
		Intent intent = new Intent(this, PhoneNumModifyActivity.class);
		intent.putExtra("phone",tvUserPhone.getText().toString());
		this.startActivity(intent);
	}
	private void rl_user_gender() {

		// The picker uses only its first level. The selected index both sets the label and is sent
		// to requestEdit as the option string.
		OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				option1=options1;
				tvUserGender.setText(genderOptions.get(options1));
				requestEdit("","","",genderOptions.get(options1),"");
			}
		})
				.setTitleSize(12)//标题文字大小
				.setCyclic(false, false, false)//循环与否
				.setTextColorCenter(Color.BLACK)
				.setTitleColor(Color.BLACK)
				.setSubmitColor(ActivityCompat.getColor(this, R.color.main_color_submit_red))
				.setCancelColor(Color.GRAY)
				.build();

		// The first time the picker opens, "男" is preselected regardless of the gender currently
		// displayed.
		if(option1==-1){
			option1=0;
		}
		pvOptions.setSelectOptions(option1);

		pvOptions.setPicker(genderOptions);
		pvOptions.show();
	}
	/**
	 * The range runs from 100 years ago to today, and only year, month and day wheels are enabled.
	 */
	private void rl_user_birthday() {
		//时间选择器
		Calendar startDate = Calendar.getInstance();
		startDate.add(Calendar.YEAR, -100);
		Calendar endDate = Calendar.getInstance();
 		TimePickerView pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener(){
			@Override
			public void onTimeSelect(Date date, View v) {
				// A pick such as 5 March 1990 becomes "1990-03-05", which is both displayed and
				// sent as the birthday field.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				mBirthData = date;
				String dateString = formatter.format(date);
				tvUserBirthday.setText(dateString);
				requestEdit("","","","",dateString);
			}})
				.setType(new boolean[]{true, true, true, false, false, false})
				.setCancelText("取消")//取消按钮文字
				.setSubmitText("确定")//确认按钮文字
				.setContentTextSize(20)//滚轮文字大小
				.setTitleSize(16)//标题文字大小
				.setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(false)//是否循环滚动
				.setTextColorCenter(Color.BLACK)
				.setTitleColor(Color.BLACK)
				.setSubmitColor(ActivityCompat.getColor(this, R.color.main_color_submit_red))
				.setCancelColor(Color.GRAY)
				.setRangDate(startDate, endDate)
				.isCenterLabel(false)
				.build();
		Calendar selectDate=Calendar.getInstance();
		// Reopening preselects the last chosen date. Otherwise the picker starts 30 years before
		// today, since the fetched birthday string is not parsed back into mBirthData.
		if(mBirthData!=null){
			selectDate.setTime(mBirthData);
			pvCustomTime.setDate(selectDate);
		}else{
			selectDate.add(Calendar.YEAR, -30);
			pvCustomTime.setDate(selectDate);
		}
		pvCustomTime.show();
		SoftKeyboardUtils.hideSoftKeyboard(this);
	}
	private void rl_user_bank_card() {
		Intent intent = new Intent(this,CommonWebActivity.class);
		intent.putExtra("title_name", "我的银行卡");
		intent.putExtra("webview_url", "https://www.baidu.com");
		startActivity(intent);
	}
	//Delivery address
	private void rl_user_delivery_addr() {
		// Must be set before startActivity so that onResume sees it when this screen returns.
		isResumeFromAddrSet = true;
		Intent intent = new Intent(this, DeliveryAddrActivity.class);
		intent.putExtra("type", "DeliveryAddrActivity_MODE_MANAGE");
		startActivity(intent);
	}

	
	
	
	/**
	 * Builds a partial update from whichever arguments are non-empty, so each caller changes only
	 * its own field. The code is sent only together with the phone. For example, the gender picker
	 * passing "女" sends {"gender":"0"}. On success, the server's message is shown, or a default
	 * text if it is empty.
	 */
	private void requestEdit(final String userNum, final String phone, String code, final String sex, final String birthday) {
		java.util.Map<String, String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(userNum)){
			params.put("userNum",userNum);
		}
		if(!TextUtils.isEmpty(phone)){
			params.put("phone",phone);
			params.put("code",code);
		}
		if(!TextUtils.isEmpty(sex)){
			params.put("gender",TextUtils.equals(sex,"男")?"1":"0");
		}
		if(!TextUtils.isEmpty(birthday)){
			params.put("birthday",birthday);
		}
		Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserProfileEdit.class).getCall(params);
		call.enqueue(new MyRetrfitCallback<BaseEntity>(this) {
			@Override
			public void onApiSuccess(BaseEntity result) {
				UiUtils.showCrouton(UserInfoSettingActivity.this.mContext, TextUtils.isEmpty(result.message)?"操作成功":result.message);
			}
			@Override
			public void onApiOrHttpFailure(String errTip) {
				UiUtils.showCrouton(UserInfoSettingActivity.this.mContext, errTip);
			}
		});

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters to match the registration in onCreate, so no events reach this screen once
		// it is destroyed.
		EventBus.getDefault().unregister(this);
	}
	
	
}
