/*
 * Builds a modal message dialog with an optional image, title, description, up to two action
 * buttons and a close icon. It is configured through chained setters that each return the dialog.
 * It starts non-cancelable by back press or outside touch, and every button dismisses it by
 * default. The layout has two button rows; showMultLayout picks which row is visible and points
 * the button fields at that row, so it must be called before the button text and listener setters
 * it should affect.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;

public class CustomDialog extends Dialog {
    private ImageView mDialogImage;
    private TextView mDialogTitle;
    private TextView mDialogDescription;
    private Button mDialogButton1;
    private Button mDialogButton2;
    private ImageView mDialogCloseButton;
    /**
     * Hold the most recently assigned handlers; the views themselves get wrapping lambdas.
     */
    private View.OnClickListener mButton1ClickListener, mButton2ClickListener, mCloseButtonClickListener;
    private LinearLayout mDialogLayout, mDialogLayoutMult;

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.custom_dialog_layout);
        initViews();
        // The dialog stays open on back press and outside taps until setDialogCancelable or
        // setDialogCanceledOnTouchOutside changes this.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initDefaultListeners();
    }

    private void initViews() {
        mDialogImage = findViewById(R.id.dialog_image);
        mDialogTitle = findViewById(R.id.dialog_title);
        mDialogDescription = findViewById(R.id.dialog_description);
        mDialogButton1 = findViewById(R.id.dialog_button1);
        mDialogButton2 = findViewById(R.id.dialog_button2);
        mDialogLayout = findViewById(R.id.dialog_buttons_container);
        mDialogLayoutMult = findViewById(R.id.dialog_buttons_container2);
        mDialogCloseButton = findViewById(R.id.dialog_close_button);
    }

    /**
     * Makes every control dismiss the dialog, so a dialog shown without custom listeners can still
     * be closed.
     */
    private void initDefaultListeners() {
        mCloseButtonClickListener = v -> dismiss();
        mDialogCloseButton.setOnClickListener(mCloseButtonClickListener);

        mButton1ClickListener = v -> dismiss();
        mDialogButton1.setOnClickListener(mButton1ClickListener);

        mButton2ClickListener = v -> dismiss();
        mDialogButton2.setOnClickListener(mButton2ClickListener);
    }

    /**
     * Each set call also makes its view visible, so a part hidden by a hide call comes back when
     * it is set again.
     */
    public CustomDialog setImage(int imageResId) {
        mDialogImage.setImageResource(imageResId);
        mDialogImage.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setImage(Drawable drawable) {
        mDialogImage.setImageDrawable(drawable);
        mDialogImage.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog hideImage() {
        mDialogImage.setVisibility(View.GONE);
        return this;
    }

    public CustomDialog setDialogTitle(String title) {
        mDialogTitle.setText(title);
        mDialogTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setDialogTitle(int titleResId) {
        mDialogTitle.setText(titleResId);
        mDialogTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog hideDialogTitle() {
        mDialogTitle.setVisibility(View.GONE);
        return this;
    }

    public CustomDialog setDescription(String description) {
        mDialogDescription.setText(description);
        mDialogDescription.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setDescription(int descriptionResId) {
        mDialogDescription.setText(descriptionResId);
        mDialogDescription.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog hideDescription() {
        mDialogDescription.setVisibility(View.GONE);
        return this;
    }

    public CustomDialog setButton1Text(String text) {
        mDialogButton1.setText(text);
        mDialogButton1.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setButton1Text(int textResId) {
        mDialogButton1.setText(textResId);
        mDialogButton1.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The wrapper dismisses first and then calls listener, so the listener runs while the dialog
     * is already closing. listener is called without a null check, so it must be non-null.
     */
    public CustomDialog setButton1ClickListener(View.OnClickListener listener) {
        mButton1ClickListener = listener;
        mDialogButton1.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
        return this;
    }

    public CustomDialog setButton2Text(String text) {
        mDialogButton2.setText(text);
        mDialogButton2.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setButton2Text(int textResId) {
        mDialogButton2.setText(textResId);
        mDialogButton2.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setButton2ClickListener(View.OnClickListener listener) {
        mButton2ClickListener = listener;
        mDialogButton2.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
        return this;
    }

    public CustomDialog hideButton2() {
        mDialogButton2.setVisibility(View.GONE);
        return this;
    }

    /**
     * Points mDialogButton1 and mDialogButton2 at dialog_button3 and dialog_button4, or back
     * again. Text and listeners set earlier stay on the previous buttons, and the default dismiss
     * listeners were attached only to dialog_button1 and dialog_button2.
     */
    public CustomDialog showMultLayout(boolean show) {
        if (show) {
            mDialogLayoutMult.setVisibility(View.VISIBLE);
            mDialogLayout.setVisibility(View.GONE);
            mDialogButton1 = findViewById(R.id.dialog_button3);
            mDialogButton2 = findViewById(R.id.dialog_button4);
        } else {
            mDialogLayoutMult.setVisibility(View.GONE);
            mDialogLayout.setVisibility(View.VISIBLE);
            mDialogButton1 = findViewById(R.id.dialog_button1);
            mDialogButton2 = findViewById(R.id.dialog_button2);
        }
        return this;
    }

    public CustomDialog showCloseButton(boolean show) {
        mDialogCloseButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Unlike the button setters, this replaces the default dismiss, so the close icon closes the
     * dialog only if listener calls dismiss itself.
     */
    public CustomDialog setCloseButtonClickListener(View.OnClickListener listener) {
        mCloseButtonClickListener = listener;
        mDialogCloseButton.setOnClickListener(v -> listener.onClick(v));
        return this;
    }

    /**
     * Returns this so the cancel flags can be set inside a setter chain, which the void
     * setCancelable cannot do.
     */
    public CustomDialog setDialogCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public CustomDialog setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }
}
