/*
 * Uses ViewDragHelper to drag only the content child, clamp its left edge between minus the menu
 * width and 0, and on release settle it open or closed. setStatus does the same from code, either
 * sliding or jumping. status persists across layouts: onLayout places the content at the offset
 * status implies, so a relayout does not snap an open row shut. The children are taken in
 * onFinishInflate, so with fewer than two inflated children touches fall through to FrameLayout.
 */
package com.veltanex.leyou_shop.feas.adapter.shopping_cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A list row that slides sideways to uncover a menu (e.g. a delete button). The first child is
 * the menu, lying behind at the right edge; the second child is the row content in front of it.
 * Dragging the content left opens the row, dragging it right closes it.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    private int hiddenViewWidth;
    /**
     * Rows start closed.
     */
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Opens or closes the row, sliding when smooth is true, else at once.
     */
    public void setStatus(Status status, boolean smooth) {
        // Before inflation supplies the children, only the wanted status is recorded; onLayout
        // applies it later.
        if (itemView == null) {
            this.status = status;
            return;
        }
        // Open shifts the content left by the menu width; with a 160 px menu the target left is
        // -160.
        int left = status == Status.Open ? -hiddenViewWidth : 0;
        if (listener != null) {
            if (status == Status.Open) {
                // The start callbacks fire on every call, even when the row is already in the
                // requested state.
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        // smoothSlideViewTo returns true while movement is needed; computeScroll then drives the
        // frames. Otherwise the content is moved by the difference at once.
        if (smooth && dragHelper.smoothSlideViewTo(itemView, left, itemView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            itemView.offsetLeftAndRight(left - itemView.getLeft());
            invalidate();
        }
        // The status changes right away, before any slide has finished.
        changeStatus(status);
    }

    private void changeStatus(Status newStatus) {
        // onStatusChanged fires only on a real change, so repeated opens report once.
        if (status != newStatus) {
            status = newStatus;
            if (listener != null) {
                listener.onStatusChanged(newStatus);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children both fields stay null, and layout and touch handling fall
        // back to FrameLayout behaviour.
        if (getChildCount() >= 2) {
            hiddenView = getChildAt(0);
            itemView = getChildAt(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hiddenView == null || itemView == null) {
            return;
        }
        // Measured afterwards on each layout, so a menu whose width changes moves the open offset
        // with it.
        hiddenViewWidth = hiddenView.getMeasuredWidth();
        // The menu sits at the right edge behind the content.
        int width = getWidth();
        // Pins the menu to the right edge: width 1080 and menu 160 place it from 920 to 1080.
        hiddenView.layout(width - hiddenViewWidth, hiddenView.getTop(), width, hiddenView.getBottom());
        int offset = status == Status.Open ? -hiddenViewWidth : 0;
        // Keeps the row's state through relayouts: open content is laid out at -160 for a 160 px
        // menu.
        itemView.layout(offset, itemView.getTop(), offset + itemView.getMeasuredWidth(), itemView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only once the helper recognises a drag, so plain taps still reach the
        // children.
        return itemView != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call advances the slide one step; frames keep being posted until the settle ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content moves; the menu stays in place behind it.
            return child == itemView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range above zero lets the helper start horizontal drags that begin on clickable
            // children.
            return hiddenViewWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Example with a 160 px menu: a left of -200 becomes -160 and 30 becomes 0.
            return Math.max(-hiddenViewWidth, Math.min(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A leftward fling opens and a rightward one closes; with no speed, more than half
            // uncovered opens. Example with 160 px: left -90 is below -80 and opens, -70 closes.
            boolean open = xvel < 0 || (xvel == 0 && itemView.getLeft() < -hiddenViewWidth / 2);
            setStatus(open ? Status.Open : Status.Close, true);
        }
    }
}
