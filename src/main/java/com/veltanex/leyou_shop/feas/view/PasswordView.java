/*
 * A self-contained six-digit entry pad: its own grid of keys feeds typeDigit and deleteDigit,
 * which edit the password buffer and redraw all six boxes through showPassword. Further keys are
 * ignored once six digits are typed, until a delete or clearInput. setCaptchaVisable switches both
 * the countdown button and whether the boxes show the digits or a mask, so one pad serves a masked
 * password and a visible SMS code.
 */
package com.veltanex.leyou_shop.feas.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.listener.OnPasswordInputFinish;

/**
 * A 6-digit password pad: six boxes showing a dot per digit typed, and its own number keys
 * (1-9, 0, delete). When the sixth digit is typed the OnPasswordInputFinish hears inputFinish.
 * It can also show a "get code" countdown button (then it takes an SMS code and shows the
 * digits) and a "完成" text.
 */
public class PasswordView extends LinearLayout {

    private static final int MAX = 6;

    /**
     * One box per position: box i shows the i-th typed character, or nothing past the typed
     * length.
     */
    private final TextView[] boxes = new TextView[MAX];
    private final CountDownButton btCaptcha;
    private final TextView tvComplete;
    /**
     * The typed digits, never longer than MAX; the only store of the input, read by
     * getStrPassword.
     */
    private final StringBuilder password = new StringBuilder();
    private OnPasswordInputFinish onPasswordInputFinish;
    private boolean showDigits;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout boxesRow = new LinearLayout(context);
        boxesRow.setGravity(Gravity.CENTER);
        // 44 dp square boxes, e.g. 132 px at density 3.0.
        int boxSize = (int) (44 * density);
        for (int i = 0; i < MAX; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            // A 1 dp gray outline. (int) truncates, so at density 1.5 the stroke is 1 px.
            border.setStroke((int) density, Color.parseColor("#CCCCCC"));
            box.setBackground(border);
            boxesRow.addView(box, new LayoutParams(boxSize, boxSize));
            boxes[i] = box;
        }
        addView(boxesRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout actionRow = new LinearLayout(context);
        actionRow.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Created in code with no attributes and hidden until setCaptchaVisable(true).
        btCaptcha = new CountDownButton(context, null);
        btCaptcha.setText("获取验证码");
        btCaptcha.setVisibility(GONE);
        actionRow.addView(btCaptcha);
        tvComplete = new TextView(context);
        tvComplete.setText("完成");
        int padding = (int) (12 * density);
        tvComplete.setPadding(padding, padding, padding, padding);
        tvComplete.setVisibility(GONE);
        actionRow.addView(tvComplete);
        addView(actionRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        // Twelve labels fill a three-column grid in four rows. The empty label is an unclickable
        // blank cell, so 0 sits under 8.
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (final String label : labels) {
            TextView key = new TextView(context);
            key.setText(label);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setPadding(0, padding, 0, padding);
            // Weight 1 with width 0 makes the three key columns share the width equally.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            key.setLayoutParams(lp);
            if (!label.isEmpty()) {
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every other non-empty label is a single digit, so its first char is the
                        // digit typed.
                        if ("删除".equals(label)) {
                            deleteDigit();
                        } else {
                            typeDigit(label.charAt(0));
                        }
                    }
                });
            }
            keys.addView(key);
        }
        addView(keys, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void typeDigit(char digit) {
        // A full pad ignores further digits, so inputFinish cannot fire again without a delete
        // first.
        if (password.length() >= MAX) {
            return;
        }
        password.append(digit);
        showPassword();
        // Runs after showPassword, so the sixth box is already filled when the listener reads the
        // input.
        if (password.length() == MAX && onPasswordInputFinish != null) {
            onPasswordInputFinish.inputFinish();
        }
    }

    private void deleteDigit() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            showPassword();
        }
    }

    private void showPassword() {
        for (int i = 0; i < MAX; i++) {
            String shown = "";
            if (i < password.length()) {
                // Masked mode shows the same mark for every typed position; showDigits shows the
                // real character.
                shown = showDigits ? String.valueOf(password.charAt(i)) : "\u25CF";
            }
            boxes[i].setText(shown);
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    /** The digits typed so far. */
    public String getStrPassword() {
        return password.toString();
    }

    public void clearInput() {
        password.setLength(0);
        showPassword();
    }

    public void setCompleteButtonVisable(boolean visible) {
        tvComplete.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the "get code" button; the pad then takes a code and shows its digits. */
    public void setCaptchaVisable(boolean visible) {
        btCaptcha.setVisibility(visible ? VISIBLE : GONE);
        // Redraws at once, so digits already typed switch between masked and shown without waiting
        // for the next key.
        showDigits = visible;
        showPassword();
    }

    public CountDownButton getBtCaptcha() {
        return btCaptcha;
    }

    public TextView getTvComplete() {
        return tvComplete;
    }
}
