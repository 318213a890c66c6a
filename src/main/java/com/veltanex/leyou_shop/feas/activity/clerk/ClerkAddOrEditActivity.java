/*
 * Lets a shop owner add a clerk or edit an existing one, chosen by the "type" intent extra: "add"
 * means a new clerk, and any other value is treated as an edit of the "entity" extra. onCreate
 * fills the form and starts requestRightOptions, which loads the permission list into
 * rightOptions. The permission popup flips the isChosen flags in that shared list. Submit then
 * validates the fields and builds permitList from the same flags. In edit mode, submit waits until
 * rightOptions has loaded, because the chosen permissions only exist as flags on those loaded
 * items.
 */
package com.veltanex.leyou_shop.feas.activity.clerk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.ClerkListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ClerkRightRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.MutipleChoicePopwindow;
import com.veltanex.leyou_shop.feas.util.EditStatusListener;
import com.veltanex.leyou_shop.feas.util.SoftKeyboardUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ClerkAddOrEditActivity extends BaseHttpActivity implements View.OnClickListener {
    private EditText etClerkName, etClerkPhone, etClerkPassword;
    private TextView tvClerkRight, tvSubmit;
    private int option1 = -1;
    /**
     * Clerk being edited, taken from the "entity" extra; it stays null in add mode.
     */
    private ClerkListRespEntity.DataBean editData;
    /**
     * Kept in a field so the popup's own item listener can call notifyDataRefresh on it.
     */
    private MutipleChoicePopwindow popupWindow_right_choose;
    /**
     * Shared by the options request, the popup and submit; each option's isChosen flag is the only
     * record of which permissions are selected.
     */
    private List<ClerkRightRespEntity.DataBean> rightOptions = new ArrayList<>();
    /**
     * Permission names already held by the edited clerk; it stays empty in add mode, so no option
     * gets pre-marked.
     */
    private List<String> listChosen = new ArrayList<>();
    /**
     * Set only after a successful options response; the edit-mode submit check depends on it.
     */
    private boolean rightOptionsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerk_add);
        rightOptions = new ArrayList<>();
        etClerkName = (EditText) findViewById(R.id.et_clerk_name);
        etClerkPhone = (EditText) findViewById(R.id.et_clerk_phone);
        etClerkPassword = (EditText) findViewById(R.id.et_clerk_login_pwd);
        tvClerkRight = (TextView) findViewById(R.id.tv_clerk_right_choose);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        // The listener enables tvSubmit only when every EditText registered on it is filled; the
        // branches below decide which fields count.
        EditStatusListener.textChangeListener listener = new EditStatusListener.textChangeListener(tvSubmit);

        String type = getIntent().getStringExtra("type");
        if ("add".equals(type)) {
            setActionBarTitle("添加员工");
            // Adding needs name, phone and password before submit can be pressed.
            listener.addAllEditText(etClerkName,etClerkPhone,etClerkPassword);
            EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
                @Override
                public void textChange(boolean allFilled) {
                    if (allFilled) {
                        tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                        tvSubmit.setEnabled(true);
                    } else {
                        tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                        tvSubmit.setEnabled(false);
                    }
                }
            });
            etClerkName.setText("");

        } else {
            setActionBarTitle("编辑员工");
            // Editing leaves the password out, since the password row is hidden below and no
            // password is sent.
            listener.addAllEditText(etClerkName,etClerkPhone);
            EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
                @Override
                public void textChange(boolean allFilled) {
                    if (allFilled) {
                        tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                        tvSubmit.setEnabled(true);
                    } else {
                        tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                        tvSubmit.setEnabled(false);
                    }
                }
            });
            findViewById(R.id.ll_edit_hide).setVisibility(View.GONE);
            findViewById(R.id.view_edit_hide).setVisibility(View.GONE);
            editData = (ClerkListRespEntity.DataBean) getIntent().getSerializableExtra("entity");
            // requireNonNull throws if the "entity" extra is missing, so any edit launch must pass
            // the clerk, as MyClerkActivity's edit button does.
            etClerkName.setText(Objects.requireNonNull(editData).name);
            etClerkPhone.setText(editData.phone);
            if (TextUtils.isEmpty(editData.permissionName)) {
                tvClerkRight.setText("无权限");
            } else {
                // Splits on commas only; matching later trims each piece, so "A, B" gives ["A", "
                // B"] and " B" still matches an option named "B".
                listChosen = Arrays.asList(editData.permissionName.split(","));
                tvClerkRight.setText(editData.permissionName);
            }
        }

        tvClerkRight.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Runs in both modes; add mode also needs the options for the popup and for permitList.
        requestRightOptions();
    }

    private void requestRightOptions() {
        HashMap<String, String> params = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClerkRightOptions.class)
                .getCall(params).enqueue(new MyRetrfitCallback<ClerkRightRespEntity>(this) {
                    @Override
                    public void onApiSuccess(ClerkRightRespEntity entity) {
                        List<ClerkRightRespEntity.DataBean> listResult = entity.data;
                        String type = getIntent().getStringExtra("type");
                        // Marks each loaded option whose permitName equals one of the clerk's
                        // current permission names, so the popup opens with them checked.
                        if (!"add".equals(type)) {
                            for (int i = 0; i < listResult.size(); i++) {
                                for (int j = 0; j < listChosen.size(); j++) {
                                    if (TextUtils.equals(listChosen.get(j).trim(), listResult.get(i).permitName)) {
                                        listResult.get(i).isChosen = true;
                                    }
                                }
                            }
                        }
                        // Clears and refills the existing list instead of replacing it, so any
                        // popup already holding this list sees the new items.
                        rightOptions.clear();
                        rightOptions.addAll(listResult);
                        rightOptionsLoaded = true;
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clerk_right_choose:
                // A new popup is built on every click over the same rightOptions list, so toggled
                // choices carry over between openings and into submit.
                popupWindow_right_choose = new MutipleChoicePopwindow(ClerkAddOrEditActivity.this,
                        "", rightOptions, new MutipleChoicePopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (rightOptions.get(position).isChosen) {
                            rightOptions.get(position).isChosen = false;
                        } else {
                            rightOptions.get(position).isChosen = true;
                        }
                        popupWindow_right_choose.notifyDataRefresh(rightOptions);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm, the label is rebuilt from the chosen names, e.g. A and C
                        // chosen gives "A,C"; nothing chosen shows the no-permission label.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < rightOptions.size(); i++) {
                            if (rightOptions.get(i).isChosen) {
                                if (sb.length() != 0) {
                                    sb.append(",");
                                }
                                sb.append(rightOptions.get(i).permitName);
                            }
                        }
                        if (TextUtils.isEmpty(sb.toString())) {
                            tvClerkRight.setText("无权限");
                        } else {
                            tvClerkRight.setText(sb.toString());
                        }
                    }
                });
                // Posted to the container view, so the popup is shown from a later pass of the
                // main thread's message queue rather than inside this click.
                findViewById(R.id.main_container_login).post(new Runnable() {
                    public void run() {
                        popupWindow_right_choose.showAtLocation((View) findViewById(R.id.main_container_login),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                SoftKeyboardUtils.hideSoftKeyboard(this);
                break;
            case R.id.tv_submit:
                //提交校验
                if (TextUtils.isEmpty(etClerkName.getText().toString())) {
                    UiUtils.showCrouton(mContext, "请填写员工姓名");
                    return;
                }
                // Counts characters of the raw text, so a one-character name is rejected here even
                // though it passed the empty check.
                if (etClerkName.getText().toString().length() < 2) {
                    UiUtils.showCrouton(mContext, "请设置员工姓名字符长度为两个或以上");
                    return;
                }
                if (TextUtils.isEmpty(etClerkPhone.getText().toString())) {
                    UiUtils.showCrouton(mContext, "请填写员工手机号");
                    return;
                }
                String type = getIntent().getStringExtra("type");
                if ("add".equals(type)) {
                    int pwdLength = etClerkPassword.getText().toString().length();
                    // Allows 6 to 20 characters inclusive; this check and the isPassword check
                    // below apply only when adding.
                    if (pwdLength < 6 || pwdLength > 20) {
                        UiUtils.showCrouton(this, "请设置密码长度在6-20位");
                        return;
                    } else if (!UiUtils.isPassword(etClerkPassword.getText().toString())) {
                        UiUtils.showCrouton(this, "请将密码设置为英文和数字的组合");
                        return;
                    }
                }
                // While editing, rightOptions is empty until loaded, so submitting then would send
                // an empty permitList and clear the clerk's permissions; the request is retried
                // instead.
                if (!"add".equals(type) && !rightOptionsLoaded) {
                    UiUtils.showCrouton(mContext, "权限信息加载中，请稍后再试");
                    requestRightOptions();
                    return;
                }
                setProgressShown(true);
                Map<String, String> params = new HashMap<>();
                // Sends the edited clerk's id only when type is exactly "edit"; otherwise clerkId
                // is an empty string.
                if ("edit".equals(getIntent().getStringExtra("type"))) {
                    params.put("clerkId", editData.id);
                } else {
                    params.put("clerkId", "");
                }
                params.put("name", etClerkName.getText().toString());
                params.put("phone", etClerkPhone.getText().toString());
                if ("add".equals(getIntent().getStringExtra("type"))) {
                    // The password is sent as its BizUtil.md5 digest, and only for a new clerk.
                    params.put("password", BizUtil.md5(etClerkPassword.getText().toString()));
                }
                // The server receives permission codes (permitCode), while the label shows names
                // (permitName); e.g. chosen codes x and y give "x,y", and none gives "".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < rightOptions.size(); i++) {
                    if (rightOptions.get(i).isChosen) {
                        if (sb.length() != 0) {
                            sb.append(",");
                        }
                        sb.append(rightOptions.get(i).permitCode);
                    }
                }
                params.put("permitList", sb.toString());
                RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClerkAddEdit.class).
                        getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, entity.message);
                        // After success the screen closes; MyClerkActivity reloads its list in
                        // onResume, so the change shows when the user returns.
                        finishAfterCrouton();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
                break;
        }
    }

}
