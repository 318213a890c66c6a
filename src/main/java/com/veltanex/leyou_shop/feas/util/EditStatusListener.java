/*
 * Enables a button only while every registered EditText holds text, and reports the same state to
 * one static listener. A textChangeListener wraps the button, and addAllEditText attaches a
 * watcher to each field. On every text change the watcher rechecks all fields, sets the button's
 * enabled state and calls the listener.
 */
package com.veltanex.leyou_shop.feas.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 判断edittext是否都有值，据此切换按钮的可点击状态
 */
public class EditStatusListener {

    /**
     * Shared by all textChangeListener instances, so the last setChangeListener call wins. It must
     * be set before any watched field changes, because onTextChanged calls it without a null
     * check.
     */
    static IEditTextChangeListener mChangeListener;

    public static void setChangeListener(IEditTextChangeListener listener) {
        mChangeListener = listener;
    }

    /**
     * EditText 修改监听接口
     */
    public interface IEditTextChangeListener {
        void textChange(boolean allFilled);
    }

    public static class textChangeListener {
        private EditText[] editTexts;
        private TextView button;

        public textChangeListener(TextView button) {
            this.button = button;
        }

        public textChangeListener addAllEditText(EditText... editTexts) {
            this.editTexts = editTexts;
            // Each call attaches new watchers without removing old ones, so a field added twice
            // gets two.
            initEditListener();
            return textChangeListener.this;
        }

        private void initEditListener() {
            Log.i("TAG", "调用了遍历editext的方法");
            for (EditText editText : editTexts) {
                editText.addTextChangedListener(new textChange());
            }
        }

        // 检查所有的edit是否已经输入了值
        private boolean checkAllEdit() {
            for (EditText editText : editTexts) {
                String inputValue = "" + editText.getText();
                if (TextUtils.isEmpty(inputValue)) {
                    return false;
                }
            }
            return true;
        }

        private class textChange implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs after the change is applied, so it sees the new text. The
                // button's state is not set until the first edit.
                if (checkAllEdit()) {
                    Log.i("TAG", "所有edittext有值了");
                    mChangeListener.textChange(true);
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                    Log.i("TAG", "有edittext没值了");
                    mChangeListener.textChange(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        }

    }

}
