/*
 * Form for adding or editing one delivery address, with the mode taken from the
 * DELIVERY_ADDR_TYPE_KEY extra that startSelf sets. Add mode starts blank. Edit mode fills the
 * fields from a serialized DataBean, and onStart maps its comma-separated "province,city,district"
 * area back to picker indices. Province, city and district lists are parsed from the city_data raw
 * resource into parallel string and bean lists. The strings feed the picker and build the area
 * label; the beans supply the areaCode sent on submit. Submit validates the fields and posts to
 * ApiAddressAddEdit, while delete posts the id to ApiAddressDelete. Both post AddrListRefreshEvent
 * so the address list reloads.
 */
package com.veltanex.leyou_shop.feas.activity.addr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.bean.AddrListRefreshEvent;
import com.veltanex.leyou_shop.feas.network.bean.LocationSelectBean;
import com.veltanex.leyou_shop.feas.network.response.AddrListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.EditStatusListener;
import com.veltanex.leyou_shop.feas.util.SoftKeyboardUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/** 收货地址编辑/添加 */
public class DeliveryAddrAddOrEditActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent keys and the two mode values. Only DELIVERY_ADDR_ADD is tested, so any other type,
     * including null, runs as edit mode.
     */
    public static final String DELIVERY_ADDR_TYPE_KEY = "DELIVERY_ADDR_TYPE_KEY";
    public static final String DELIVERY_ADDR_ENTITY_KEY = "DELIVERY_ADDR_ENTITY_KEY";
    public static final String DELIVERY_ADDR_ADD = "DELIVERY_ADDR_ADD";
    public static final String DELIVERY_ADDR_EDIT = "DELIVERY_ADDR_EDIT";

    private EditText etRecieverName;
    private EditText etRecieverPhone;
    private TextView tvRecieverLocArea;
    private EditText etRecieverLocDetail;
    private ImageView ivIsDefault;
    private TextView tvSubmit;
    /**
     * Toggled by the switch icon and sent as "1" or "0"; edit mode seeds it from
     * address.isDefault.
     */
    private boolean isDefault = false;
    /**
     * Indices into the three picker levels; -1 means not chosen, and submit is refused while any
     * one is -1.
     */
    private int option1 = -1, option2 = -1, option3 = -1;
    /**
     * Set only in edit mode; it stays null in add mode, which is how requestSubmit knows to leave
     * out the id.
     */
    private AddrListRespEntity.DataBean address;
    /**
     * Last flag reported by the text watcher. The picker callback reads it to enable submit once
     * an area is chosen.
     */
    private boolean mIsEditTextAllHaveContent = false;

    /**
     * The entity is read back with getSerializableExtra; add mode passes null.
     */
    public static void startSelf(Context context, String addrType, AddrListRespEntity.DataBean entity) {
        Intent intent = new Intent(context, DeliveryAddrAddOrEditActivity.class);
        intent.putExtra(DELIVERY_ADDR_TYPE_KEY, addrType);
        intent.putExtra(DELIVERY_ADDR_ENTITY_KEY, entity);
        context.startActivity(intent);
    }

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_addr_add);
        type = getIntent().getStringExtra(DELIVERY_ADDR_TYPE_KEY);
        etRecieverName = (EditText) findViewById(R.id.et_delivery_reciever_name);
        etRecieverPhone = (EditText) findViewById(R.id.et_delivery_reciever_phone);
        tvRecieverLocArea = (TextView) findViewById(R.id.tv_delivery_reciever_location_area);
        etRecieverLocDetail = (EditText) findViewById(R.id.et_delivery_reciever_location_detail);
        ivIsDefault = (ImageView) findViewById(R.id.iv_is_default);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        tvRecieverLocArea.setOnClickListener(this);
        ivIsDefault.setOnClickListener(this);
        // The three text fields are watched. The callback stores the flag and enables submit only
        // when it is true and the area label no longer shows the placeholder "请选择所在区域". If either
        // condition fails, submit is disabled.
        new EditStatusListener.textChangeListener(tvSubmit).addAllEditText(etRecieverName, etRecieverPhone, etRecieverLocDetail);
        EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean allFilled) {
                mIsEditTextAllHaveContent = allFilled;
                if (allFilled && !TextUtils.equals(tvRecieverLocArea.getText().toString(), "请选择所在区域")) {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvSubmit.setEnabled(true);
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                    tvSubmit.setEnabled(false);
                }
            }
        });

        if (TextUtils.equals(type, DELIVERY_ADDR_ADD)) {
            setActionBarTitle("添加收货地址");
            etRecieverName.setText("");
        } else {
            setActionBarTitle("编辑收货地址");
            setActionBarRightText("删除");
            address = (AddrListRespEntity.DataBean) getIntent().getSerializableExtra(DELIVERY_ADDR_ENTITY_KEY);
            // Edit mode cannot work without an entity, so it shows an error and finishes; the
            // return skips filling the fields.
            if (address == null) {
                UiUtils.showCrouton(mContext, "数据错误");
                finish();
                return;
            } else {
                // An area without commas cannot be split into three levels. It is replaced by a
                // fixed area with its matching code, and the user is asked to confirm the area
                // again.
                if (TextUtils.isEmpty(address.area) || !address.area.contains(",")) {
                    address.area = "北京市,市辖区,东城区";
                    address.areaCode = "110101";
                    UiUtils.showCrouton(mContext, "请重新确认所在区域");
                }
            }
            etRecieverName.setText(address.name);
            etRecieverPhone.setText(address.phone);
            tvRecieverLocArea.setText(address.area);
            etRecieverLocDetail.setText(address.address);
            // isDefault arrives as a string; only "1" counts as on.
            if (TextUtils.equals("1", address.isDefault)) {
                isDefault = true;
                ivIsDefault.setImageResource(R.drawable.icon_switch_on);
            } else {
                isDefault = false;
                ivIsDefault.setImageResource(R.drawable.icon_switch_off);
            }
        }

    }

    /**
     * Parallel lists filled by readAndParsePcdDataFromRaw. Index i is a province, [i][j] a city
     * within it, and [i][j][k] a district. The String lists feed the picker and label, and the
     * bean lists supply the district's value as areaCode.
     */
    List<LocationSelectBean> firstClassLoc = new ArrayList<>();
    List<List<LocationSelectBean>> secondClassLoc = new ArrayList<>();
    List<List<List<LocationSelectBean>>> thirdClassLoc = new ArrayList<>();
    List<String> firstClassLocStr = new ArrayList<>();
    List<List<String>> secondClassLocStr = new ArrayList<>();
    List<List<List<String>>> thirdClassLocStr = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        // Both modes parse the data; only edit mode also looks up the stored area.
        if (TextUtils.equals(type, DELIVERY_ADDR_ADD)) {
            BizUtil.readAndParsePcdDataFromRaw(this, R.raw.city_data, firstClassLoc, secondClassLoc, thirdClassLoc,firstClassLocStr, secondClassLocStr, thirdClassLocStr);
        } else {
            BizUtil.readAndParsePcdDataFromRaw(this, R.raw.city_data, firstClassLoc, secondClassLoc, thirdClassLoc,firstClassLocStr, secondClassLocStr, thirdClassLocStr);
            // preselect the picker indices matching the stored "province,city,district" area
            String[] pcdArray = address.area.split(",");
            // Example: area "北京市,市辖区,东城区" sets option1 to the matching province index, option2 to
            // the city index within it, and option3 to the district index. Any level with no match
            // stays -1, so submit later asks the user to pick the area again.
            for (int i = 0; i < firstClassLocStr.size(); i++) {
                if (TextUtils.equals(firstClassLocStr.get(i), pcdArray[0])) {
                    option1 = i;
                    for (int j = 0; j < secondClassLocStr.get(i).size(); j++) {
                        if (TextUtils.equals(secondClassLocStr.get(i).get(j), pcdArray[1])) {
                            option2 = j;
                            for (int k = 0; k < thirdClassLocStr.get(i).get(j).size(); k++) {
                                // The length check lets a two-part area match province and city
                                // while option3 stays -1.
                                if (pcdArray.length > 2 && TextUtils.equals(thirdClassLocStr.get(i).get(j).get(k), pcdArray[2])) {
                                    option3 = k;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void actionBarGoPressed() {
        super.actionBarGoPressed();
        // Deletion runs only from the right-hand "确定" button; the left button just closes the
        // dialog.
        UiUtils.showDialogTwoBtnCallBack(this,"","确定删除该地址吗？",
                "确定","取消",new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        requestDelete();
                    }

                    @Override
                    public void leftClickListener() {
                    }
                });
    }

    private void requestDelete() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("id", address.id);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiAddressDelete.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        UiUtils.showCrouton(mContext, TextUtils.isEmpty(entity.message) ? "操作成功" : entity.message);
                        EventBus.getDefault().post(new AddrListRefreshEvent());
                        // The list is told to reload before the screen closes, once the message
                        // has been shown.
                        finishAfterCrouton();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        UiUtils.showCrouton(mContext, errorMsg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_is_default:
                if (isDefault) {
                    isDefault = false;
                    ivIsDefault.setImageResource(R.drawable.icon_switch_off);
                } else {
                    isDefault = true;
                    ivIsDefault.setImageResource(R.drawable.icon_switch_on);
                }
                break;
            case R.id.tv_delivery_reciever_location_area:
                // If any level list is empty, the raw data gave nothing to pick from, so a message
                // is shown instead of the picker.
                if (firstClassLoc.size() == 0 || secondClassLoc.size() == 0 || thirdClassLoc.size() == 0) {
                    UiUtils.showCrouton(mContext, "省市区数据暂缺");
                } else {
                    showPCDPop();
                    // The keyboard opened by the text fields is hidden so the picker is not
                    // covered.
                    SoftKeyboardUtils.hideSoftKeyboard(this);
                }
                break;
            case R.id.tv_submit:
                // Checks run in order and the first failure shows its message and stops, so the
                // user fixes one field at a time.
                if (TextUtils.isEmpty(etRecieverName.getText().toString())) {
                    UiUtils.showCrouton(this, "请填写收货人姓名");
                    return;
                }
                if (TextUtils.isEmpty(etRecieverPhone.getText().toString())) {
                    UiUtils.showCrouton(this, "请填写手机号码");
                    return;
                }
                if (!UiUtils.isPhone(etRecieverPhone.getText().toString())) {
                    UiUtils.showCrouton(this, "请正确填写手机号码");
                    return;
                }
                if (TextUtils.equals(tvRecieverLocArea.getText().toString(), "请选择所在区域")) {
                    UiUtils.showCrouton(this, "请选择所在区域");
                    return;
                }
                if (TextUtils.isEmpty(etRecieverLocDetail.getText().toString())) {
                    UiUtils.showCrouton(this, "请填写详细地址");
                    return;
                }
                // Also catches an edit-mode area that onStart could not match in the parsed data,
                // even though the label looks filled.
                if (option1 == -1 || option2 == -1 || option3 == -1) {
                    UiUtils.showCrouton(this, "请选择所在区域");
                    return;
                }
                requestSubmit();
                break;
        }

    }

    private void requestSubmit() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The id is present only in edit mode; add mode sends the same fields without it.
        if (address != null) {
            params.put("id", address.id);
        }
        params.put("name", etRecieverName.getText().toString());
        params.put("phone", etRecieverPhone.getText().toString());
        params.put("area", tvRecieverLocArea.getText().toString());
        // areaCode comes from the district bean at the chosen indices, not from the stored
        // address.areaCode.
        params.put("areaCode", thirdClassLoc.get(option1).get(option2).get(option3).value);
        // The detail text is sent under the key "adress".
        params.put("adress", etRecieverLocDetail.getText().toString());
        params.put("isDefault", isDefault ? "1" : "0");
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiAddressAddEdit.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, TextUtils.isEmpty(entity.message) ? "操作成功" : entity.message);
                        EventBus.getDefault().post(new AddrListRefreshEvent());
                        // Unlike delete, the screen closes at once after posting the refresh
                        // event.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errorMsg);
                    }
                });
    }

    private void showPCDPop() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1Index, int options2Index, int options3Index, View v) {
                // The chosen indices are stored so submit can check them and look up the
                // district's areaCode.
                option1 = options1Index;
                option2 = options2Index;
                option3 = options3Index;

                // The label is built in the same comma-joined form that onStart splits, so a saved
                // area can be matched again on the next edit.
                tvRecieverLocArea.setText(firstClassLocStr.get(options1Index) + ","
                        + secondClassLocStr.get(options1Index).get(options2Index) + ","
                        + thirdClassLocStr.get(options1Index).get(options2Index).get(options3Index));
                // Choosing an area clears only the placeholder condition; submit is enabled only
                // if the text fields were already all filled.
                if (mIsEditTextAllHaveContent) {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvSubmit.setEnabled(true);
                }
            }
        }).setTitleSize(12)
                .setCyclic(false, false, false).build();
        // The picker cannot take -1, so unset levels start at the first entry. These zeros are
        // kept in local copies, so option1 to option3 stay -1 until an area is picked.
        int select1 = option1, select2 = option2, select3 = option3;
        if (select1 == -1) {
            select1 = 0;
        }
        if (select2 == -1) {
            select2 = 0;
        }
        if (select3 == -1) {
            select3 = 0;
        }
        pvNoLinkOptions.setSelectOptions(select1, select2, select3);
        pvNoLinkOptions.setPicker(firstClassLocStr, secondClassLocStr, thirdClassLocStr);
        pvNoLinkOptions.show();
    }
}
