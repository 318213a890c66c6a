/*
 * Holds an integer quantity, shown between minus and plus labels, with a dialog for typing it in.
 * The buttons, the dialog and setQuantity all go through change. change either refuses a value
 * outside minQuantity..maxQuantity by calling onLimitReached, or stores the value, shows it and
 * reports the old and new values. Only setQuantity passes programmatically as true.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity with minus and plus buttons; tapping the number opens a dialog to type it. The
 * number stays within the minimum and maximum; the listener hears every change, and a change
 * past a limit is refused with onLimitReached.
 */
public class CustumQuantityView extends LinearLayout {

    private final TextView tvMinus;
    private final TextView tvQuantity;
    private final TextView tvPlus;

    /**
     * Starts at 0, with the label showing "0". Nothing forces it inside the limits until the next
     * change.
     */
    private int quantity;
    private int minQuantity = 0;
    private int maxQuantity = Integer.MAX_VALUE;
    private String labelDialogTitle = "";
    private String labelPositiveButton = "OK";
    private String labelNegativeButton = "Cancel";
    private OnQuantityChangeListener onQuantityChangeListener;

    public CustumQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvMinus = button(context, "-");
        tvQuantity = button(context, "0");
        tvPlus = button(context, "+");
        addView(tvMinus);
        addView(tvQuantity);
        addView(tvPlus);

        tvMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With minQuantity 1 and quantity 1, this asks for 0, which change refuses with
                // onLimitReached.
                change(quantity - 1, false);
            }
        });
        tvPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At quantity Integer.MAX_VALUE the sum wraps to Integer.MIN_VALUE. That falls
                // below the default minimum of 0, so it is refused.
                change(quantity + 1, false);
            }
        });
        tvQuantity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuantityDialog();
            }
        });
    }

    private TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        // Sets 8 dp of padding at the sides and half that above and below; at density 2 that is 16
        // and 8 pixels.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    public void setQuantity(int newQuantity) {
        change(newQuantity, true);
    }

    public void setMinQuantity(int minQuantity) {
        // The current quantity is left as it is; a new limit applies only to later changes.
        this.minQuantity = minQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.onQuantityChangeListener = listener;
    }

    public void setLabelDialogTitle(String labelDialogTitle) {
        this.labelDialogTitle = labelDialogTitle;
    }

    public void setLabelPositiveButton(String labelPositiveButton) {
        this.labelPositiveButton = labelPositiveButton;
    }

    public void setLabelNegativeButton(String labelNegativeButton) {
        this.labelNegativeButton = labelNegativeButton;
    }

    private void change(int newQuantity, boolean programmatically) {
        // Both limits are inclusive: with a maximum of 10, 10 is accepted and 11 is refused, and a
        // refusal leaves both the quantity and the label untouched.
        if (newQuantity > maxQuantity || newQuantity < minQuantity) {
            if (onQuantityChangeListener != null) {
                onQuantityChangeListener.onLimitReached();
            }
            return;
        }
        int oldQuantity = quantity;
        // The listener is called even when the new value equals the old one.
        quantity = newQuantity;
        tvQuantity.setText(String.valueOf(newQuantity));
        if (onQuantityChangeListener != null) {
            onQuantityChangeListener.onQuantityChanged(oldQuantity, newQuantity, programmatically);
        }
    }

    private void showQuantityDialog() {
        final EditText et = new EditText(getContext());
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setText(String.valueOf(quantity));
        // Puts the cursor after the current digits so that typing adds to them.
        et.setSelection(et.getText().length());
        new AlertDialog.Builder(getContext())
                .setTitle(labelDialogTitle)
                .setView(et)
                .setPositiveButton(labelPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = et.getText().toString().trim();
                        // An empty or blank entry just closes the dialog, with no change and no
                        // limit call.
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        try {
                            change(Integer.parseInt(text), false);
                        } catch (NumberFormatException e) {
                            // more digits than an int holds: past any maximum
                            if (onQuantityChangeListener != null) {
                                onQuantityChangeListener.onLimitReached();
                            }
                        }
                    }
                })
                .setNegativeButton(labelNegativeButton, null)
                .show();
    }

    /**
     * onQuantityChanged gets the values before and after each accepted change. onLimitReached is
     * called for each refused value, including a typed number too long to parse as an int.
     */
    public interface OnQuantityChangeListener {
        void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically);

        void onLimitReached();
    }
}
