/*
 * Lets the signed-in user change their password by entering the old password, a new one and a
 * confirmation. onCreateView binds the views and click handlers. onClick then either toggles
 * visibility on one of the two new-password fields or collects the trimmed inputs and passes them
 * to requestNetwork. requestNetwork checks the inputs in a fixed order, stops at the first failure
 * with a message, and only then sends MD5 hashes of all three values. A successful change closes
 * the host activity.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码界面
 */
public class ChangePwdFragment extends BaseHttpFragment implements View.OnClickListener {

    /**
     * Old password, new password and confirmation inputs; only the last two have a show/hide
     * toggle.
     */
    private EditText editorOld, editor, editor1;

    private TextView hintPwd, hintPwd1;

    private TextView btnChange;

    /**
     * Both start false, so the first tap on each toggle reveals the text.
     */
    private boolean isShowPwd, isShowPwd1;

    private InputMethodManager imm;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_pwd, null);
        // Views are bound only while attached to an activity, because bindClickEvent fetches the
        // input method service from getActivity().
        if(!isAdded() || getActivity() == null) return view;

        bindClickEvent(view);
        return view;
    }

    @Override
    protected void getDataFromServer() {
    }

    private void bindClickEvent(View view) {
        imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.editorOld = (EditText) view.findViewById(R.id.old_pwd_et);
        this.editor = (EditText) view.findViewById(R.id.new_pwd_et);
        this.hintPwd = (TextView) view.findViewById(R.id.change_pwd_hint_pwd);
        this.hintPwd.setOnClickListener(this);
        this.editor1 = (EditText) view.findViewById(R.id.confirm_pwd_et);
        this.hintPwd1 = (TextView) view.findViewById(R.id.change_pwd_hint_pwd1);
        this.hintPwd1.setOnClickListener(this);
        this.btnChange = (TextView) view.findViewById(R.id.btn_change_pwd);
        this.btnChange.setOnClickListener(this);
        UiUtils.enableToast(editorOld);
        UiUtils.enableToast(editor);
        UiUtils.enableToast(editor1);

    }

    /**
     * Holds the trimmed new password from the latest submit.
     */
    private String newPwd;

    /**
     * Checks run in this order: old password present, new present, confirmation present, new
     * length 6 to 12, confirmation length 6 to 12, then the two new values equal. For example, a
     * five-character new password such as "abc12" gets error1, and a thirteen-character one gets
     * error2.
     */
    private void requestNetwork(String oldPwd, String pwd, String pwd1) {
        if(!isAdded() || getActivity() == null) return;

        if (TextUtils.isEmpty(oldPwd)) {
            UiUtils.showCrouton(getActivity(), R.string.old_pwd_empty_hint);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            UiUtils.showCrouton(getActivity(), R.string.new_pwd_empty_hint);
            return;
        }

        // An empty confirmation shows the same message as an empty new password.
        if (TextUtils.isEmpty(pwd1)) {
            UiUtils.showCrouton(getActivity(), R.string.new_pwd_empty_hint);
            return;
        }
        if (pwd.length() < 6){
            UiUtils.showCrouton(getActivity(), fragmentGetString(R.string.user_findpwd_pwd_error1));
            return;
        }
        if (pwd.length() > 12){
            UiUtils.showCrouton(getActivity(), fragmentGetString(R.string.user_findpwd_pwd_error2));
            return;
        }
        if (pwd1.length() < 6){
            UiUtils.showCrouton(getActivity(), fragmentGetString(R.string.user_findpwd_pwd_error1));
            return;
        }
        if (pwd1.length() > 12){
            UiUtils.showCrouton(getActivity(), fragmentGetString(R.string.user_findpwd_pwd_error2));
            return;
        }
        if (!TextUtils.equals(pwd1, pwd)) {
            UiUtils.showCrouton(getActivity(), R.string.new_pwd_unequal_hint);
            return;
        }
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Only MD5 hashes from BizUtil.md5 are sent; both new values go to the server even though
        // they were just checked to be equal.
        map.put("newPassword", BizUtil.md5(pwd));
        map.put("newPassword1", BizUtil.md5(pwd1));
        map.put("password", BizUtil.md5(oldPwd));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiChangePwd.class)
                .getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity response) {
                //关闭Activity
                UiUtils.showCrouton(getActivity(), response.message);
                // Finishing the activity ends the screen, so the progress indicator is not hidden
                // on this path.
                getActivity().finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_change_pwd:
                if(!isAdded() || getActivity() == null) return;
                // Inputs are trimmed before validation, so "  abc123  " is counted as the
                // six-character "abc123".
                String oldPwd = this.editorOld.getText().toString().trim();
                newPwd = this.editor.getText().toString().trim();
                String pwd1 = this.editor1.getText().toString().trim();

                // Hides the soft keyboard through the decor view's window token before validation
                // messages can appear.
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                requestNetwork(oldPwd, newPwd, pwd1);
                break;

            case R.id.change_pwd_hint_pwd:
                // Switches between masked and plain text, swaps the eye icon to match, and puts
                // the cursor back at the end of the text.
                if(this.isShowPwd) {
                    this.isShowPwd = false;
                    this.hintPwd.setBackgroundResource(R.mipmap.hint_pwd);
                    this.editor.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.editor.setSelection(this.editor.getText().toString().length());

                }else {
                    this.isShowPwd = true;
                    this.hintPwd.setBackgroundResource(R.mipmap.hint_no_pwd);
                    this.editor.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.editor.setSelection(this.editor.getText().toString().length());
                }
                break;
            // Works the same way as the toggle above, but for the confirmation field and its own
            // flag.
            case R.id.change_pwd_hint_pwd1:
                if(this.isShowPwd1) {
                    this.isShowPwd1 = false;
                    this.hintPwd1.setBackgroundResource(R.mipmap.hint_pwd);
                    this.editor1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.editor1.setSelection(this.editor1.getText().toString().length());
                }else {
                    this.isShowPwd1 = true;
                    this.hintPwd1.setBackgroundResource(R.mipmap.hint_no_pwd);
                    this.editor1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.editor1.setSelection(this.editor1.getText().toString().length());
                }
                break;

        }
    }

}
