/*
 * Shows a modal dialog with a title, a single-choice list built from strings, and cancel and
 * confirm buttons. The setters only store configuration in fields and return the dialog. show()
 * calls updateUI to rebuild the title, radio buttons and button texts from those fields, so
 * changes made while the dialog is showing appear only on the next show(). Confirm reports the
 * checked option's index and text to both the confirm and option listeners and then dismisses;
 * cancel dismisses and then notifies its own listener.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;

import java.util.ArrayList;
import java.util.List;

public class CustomRadioDialog extends Dialog {

    private TextView mDialogTitle;
    private RadioGroup mRadioGroup;
    private Button mCancelBtn;
    private Button mConfirmBtn;

    // 配置参数
    private String mTitle = "选择选项";
    private List<String> mOptions = new ArrayList<>();
    /**
     * The index into mOptions that is checked when the list is built; a value outside 0..size-1
     * leaves no option checked.
     */
    private int mDefaultSelectedIndex = 0;
    private String mCancelBtnText = "取消";
    private String mConfirmBtnText = "确定";
    private OnOptionSelectedListener mOnOptionSelectedListener;
    private OnCancelClickListener mOnCancelClickListener;
    private OnConfirmClickListener mOnConfirmClickListener;

    public CustomRadioDialog(Context context) {
        super(context, R.style.CustomDialogStyle);

        // 初始化视图和默认事件
        initViews();
        setDefaultListeners();

        // 设置对话框属性
        setCancelable(false);
    }

    /**
     * Chainable form of setCancelable; the dialog starts non-cancelable.
     */
    public CustomRadioDialog setMCancelable(boolean enable){
        setCancelable(enable);
        return this;
    }

    private void initViews() {
        // 设置包含RadioGroup的根布局
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.radiobutton_type_dialog_layout, null));

        // 初始化视图
        mDialogTitle = findViewById(R.id.dialog_title);
        mRadioGroup = findViewById(R.id.radio_group);
        mCancelBtn = findViewById(R.id.cancel_btn);
        mConfirmBtn = findViewById(R.id.confirm_btn);
    }

    /**
     * 设置默认事件处理
     */
    private void setDefaultListeners() {
        // 取消按钮点击事件
        mCancelBtn.setOnClickListener(v -> {
            // Dismisses before calling back, so the listener runs after the dialog has been told
            // to close.
            dismiss();
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onCancelClick();
            }
        });

        // 确定按钮点击事件
        mConfirmBtn.setOnClickListener(v -> {
            // These stay -1 and an empty string when nothing is checked, for example with an empty
            // option list or an out-of-range default index.
            int selectedIndex = -1;
            String selectedValue = "";

            // 获取选中的选项
            int checkedRadioButtonId = mRadioGroup.getCheckedRadioButtonId();
            // Matches by scanning the children because the generated buttons carry ids assigned by
            // the RadioGroup, not their positions. Since updateUI empties the group and adds the
            // options in order, the loop index equals the option's position in mOptions.
            for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(i);
                if (radioButton.getId() == checkedRadioButtonId) {
                    selectedIndex = i;
                    selectedValue = radioButton.getText().toString();
                    break;
                }
            }

            // 回调点击事件
            if (mOnConfirmClickListener != null) {
                // The confirm listener runs before the option listener, and both receive the same
                // index and value.
                mOnConfirmClickListener.onConfirmClick(selectedIndex, selectedValue);
            }

            // 回调选项选择事件
            if (mOnOptionSelectedListener != null) {
                mOnOptionSelectedListener.onOptionSelected(selectedIndex, selectedValue);
            }

            // Dismisses only after both callbacks return.
            dismiss();
        });
    }

    public CustomRadioDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public CustomRadioDialog setOptions(List<String> options) {
        // Stores the caller's list itself, not a copy. A later varargs setOptions call clears and
        // refills that same list, and getOptions returns it.
        this.mOptions = options;
        return this;
    }

    public CustomRadioDialog setOptions(String... options) {
        this.mOptions.clear();
        for (String option : options) {
            this.mOptions.add(option);
        }
        return this;
    }

    public CustomRadioDialog setDefaultSelectedIndex(int index) {
        this.mDefaultSelectedIndex = index;
        return this;
    }

    public CustomRadioDialog setCancelBtnText(String text) {
        this.mCancelBtnText = text;
        return this;
    }

    public CustomRadioDialog setConfirmBtnText(String text) {
        this.mConfirmBtnText = text;
        return this;
    }

    public CustomRadioDialog setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.mOnOptionSelectedListener = listener;
        return this;
    }
    public CustomRadioDialog setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.mOnConfirmClickListener = listener;
        return this;
    }

    public CustomRadioDialog setOnCancelClickListener(OnCancelClickListener listener) {
        this.mOnCancelClickListener = listener;
        return this;
    }

    @Override
    public void show() {
        // Rebuilds the views from the stored fields on each show, so one instance can be
        // reconfigured and shown again.
        updateUI();
        super.show();
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        mDialogTitle.setText(mTitle);

        // 清空现有选项
        mRadioGroup.removeAllViews();

        // 添加新选项
        for (int i = 0; i < mOptions.size(); i++) {
            RadioButton radioButton = createRadioButton(mOptions.get(i));
            mRadioGroup.addView(radioButton);

            // 设置默认选中
            if (i == mDefaultSelectedIndex) {
                radioButton.setChecked(true);
            }

            // 添加间隔
            if (i > 0) {
                // The button has already been added, so getLayoutParams returns the group's
                // LinearLayout params, which extend MarginLayoutParams; before addView it would be
                // null. The first option gets no top margin, so with three options the gap appears
                // only above the second and third.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) radioButton.getLayoutParams();
                params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.radio_option_margin_top);
                radioButton.setLayoutParams(params);
            }
        }

        // 更新按钮文本
        mCancelBtn.setText(mCancelBtnText);
        mConfirmBtn.setText(mConfirmBtnText);
    }

    /**
     * 创建RadioButton
     */
    private RadioButton createRadioButton(String text) {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setText(text);
        radioButton.setTextColor(getContext().getResources().getColor(R.color.color_text_primary));
        // setTextSize(float) takes scaled pixels, so 16 follows the user's font scale.
        radioButton.setTextSize(16);

        // Removes the standard radio circle and draws the selector as a left compound drawable
        // instead, which follows the button's checked state.
        radioButton.setButtonDrawable(null);
        Drawable originalDrawable = getContext().getResources().getDrawable(R.drawable.radio_button_selector);

        radioButton.setCompoundDrawablesWithIntrinsicBounds(originalDrawable, null, null, null);
        radioButton.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.radio_option_drawable_padding));

        return radioButton;
    }

    // getter方法
    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the live list, so changes the caller makes to it affect what the next show() builds.
     */
    public List<String> getOptions() {
        return mOptions;
    }

    public int getDefaultSelectedIndex() {
        return mDefaultSelectedIndex;
    }

    public String getCancelBtnText() {
        return mCancelBtnText;
    }

    public String getConfirmBtnText() {
        return mConfirmBtnText;
    }

    // 回调接口
    public interface OnOptionSelectedListener {
        /**
         * index is -1 and value is empty when no option was checked.
         */
        void onOptionSelected(int index, String value);
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(int index, String value);
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}
