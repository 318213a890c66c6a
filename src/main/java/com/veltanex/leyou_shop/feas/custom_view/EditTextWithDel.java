/*
 * An edit field that shows a clear icon as its right compound drawable, but only while clearing is
 * allowed and the field is enabled, focused and holds text. updateDelIcon rechecks this after each
 * text change, each focus change and each call to setIsDoDeleteAction. A tap released over the
 * icon empties the field, and that in turn runs the text watcher.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end while it has focus and text: tapping the icon
 * empties it. Every change of the text is reported to the OnEditContentListener.
 */
public class EditTextWithDel extends EditText {

    private final Drawable delDrawable;
    /**
     * True by default, so the icon appears as soon as the field is focused and not empty.
     */
    private boolean isDoDeleteAction = true;
    private OnEditContentListener onEditContentListener;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        delDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        // setCompoundDrawables draws with the drawable's own bounds, so a 20 dp square is set here
        // once; at density 2 that is 40 pixels.
        delDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is updated before the listener is told. Clearing by the icon also
                // passes through here and reaches the listener as an empty string.
                updateDelIcon();
                if (onEditContentListener != null) {
                    onEditContentListener.onEditContent(s.toString());
                }
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelIcon();
    }

    /** false: the clear icon is neither shown nor acts (e.g. for a field filled in and locked). */
    public void setIsDoDeleteAction(boolean isDoDeleteAction) {
        this.isDoDeleteAction = isDoDeleteAction;
        updateDelIcon();
    }

    public void setOnEditContentListener(OnEditContentListener listener) {
        this.onEditContentListener = listener;
    }

    private boolean showsDelIcon() {
        return isDoDeleteAction && isEnabled() && hasFocus() && length() > 0;
    }

    private void updateDelIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(drawables[0], drawables[1], showsDelIcon() ? delDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && showsDelIcon()) {
            // A hit runs from the icon's left edge to the view's right edge: a width of 300, right
            // padding of 10 and an icon of 40 give x from 250 to 300.
            int iconLeft = getWidth() - getPaddingRight() - delDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                setText("");
                // Returning true consumes the release, so the normal touch handling does not also
                // run.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnEditContentListener {
        void onEditContent(String content);
    }
}
