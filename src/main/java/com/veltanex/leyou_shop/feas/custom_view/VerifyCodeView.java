/*
 * A row of six bordered boxes with a transparent EditText laid over them, and the EditText takes
 * the keyboard input. On every text change the digits are copied into the boxes, one per box. The
 * length before the edit is then compared with the length after it, to tell the listener when the
 * code becomes full or stops being full.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for a 6-digit code (SMS code or pay password). The digits are typed into an
 * invisible field over the boxes; when the sixth is typed the listener hears inputComplete,
 * when a digit is taken back from a full code it hears invalidContent.
 */
public class VerifyCodeView extends FrameLayout {

    /**
     * The number of boxes, and also the most digits the field accepts.
     */
    private static final int MAX = 6;

    private final LinearLayout boxesLayout;
    private final TextView[] boxes = new TextView[MAX];
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The boxes are 40 dp square with 4 dp on each side; at density 2 that gives 80-pixel
        // boxes 16 pixels apart.
        int boxSize = (int) (40 * density);
        int boxMargin = (int) (4 * density);

        boxesLayout = new LinearLayout(context);
        boxesLayout.setOrientation(LinearLayout.HORIZONTAL);
        boxesLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < MAX; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, Color.parseColor("#CCCCCC"));
            border.setCornerRadius(2 * density);
            box.setBackground(border);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(boxSize, boxSize);
            lp.setMargins(boxMargin, 0, boxMargin, 0);
            boxesLayout.addView(box, lp);
            boxes[i] = box;
        }
        addView(boxesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The field is added after the boxes, so it sits on top of them and gets the taps that
        // bring up the keyboard.
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at six characters, so extra typing is dropped and never reaches the boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text, no cursor and no long click leave only the boxes visible and keep the
        // long-press menu from opening.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText.addTextChangedListener(new TextWatcher() {
            private int lengthBefore;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The length before this edit; afterTextChanged reads it to tell which way the
                // length crossed six.
                lengthBefore = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are refreshed even when no listener is set.
                showDigits(s.toString());
                if (inputCompleteListener == null) {
                    return;
                }
                // A change from fewer than six digits to six, such as 5 to 6, calls inputComplete.
                // A change from six down, such as 6 to 5, calls invalidContent. A change from 4 to
                // 5 calls neither.
                if (s.length() == MAX && lengthBefore < MAX) {
                    inputCompleteListener.inputComplete();
                } else if (s.length() < MAX && lengthBefore == MAX) {
                    inputCompleteListener.invalidContent();
                }
            }
        });
    }

    private void showDigits(String code) {
        for (int i = 0; i < MAX; i++) {
            // Boxes past the typed length are cleared, so a deleted digit disappears from its box.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /** The digits typed so far. */
    public String getEditContent() {
        return editText.getText().toString();
    }

    /** Puts the boxes at the left instead of the centre. */
    public void setLayoutAlignLeft() {
        // Only the row's gravity changes; the boxes keep their size and spacing.
        boxesLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}
