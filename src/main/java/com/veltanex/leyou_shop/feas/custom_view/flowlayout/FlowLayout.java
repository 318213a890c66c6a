/*
 * Lays out adapter-made item views in wrapping rows and reports taps with the previously tapped
 * position and the current one. setAdapter stores the adapter, hands this layout to it through
 * attach and calls populate. populate clears all children and builds one clickable view per item;
 * the adapter's notifyChange runs populate again. onMeasure and onLayout walk the children with
 * the same wrapping test and skip GONE ones, so a child that onMeasure puts on a new row is also
 * placed on a new row. Child layout params must be MarginLayoutParams, which the generate and
 * check overrides ensure.
 */
package com.veltanex.leyou_shop.feas.custom_view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its items out left to right, starting a new row when a row is full. The items come from
 * a FlowLayoutAdapter; a tap on an item is reported with the previously tapped position and the
 * tapped one.
 */
public class FlowLayout extends ViewGroup {

    private FlowLayoutAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Position of the last tapped item, -1 until the first tap. It is passed as the previous
     * position on the next tap and is reset when a new adapter is set.
     */
    private int lastPosition = -1;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the tap memory because positions from the old adapter mean nothing for the new one.
     * attach lets the adapter's notifyChange call back into populate. The adapter must not be
     * null, since attach is called on it.
     */
    public void setAdapter(FlowLayoutAdapter adapter) {
        this.adapter = adapter;
        lastPosition = -1;
        adapter.attach(this);
        populate();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds every child from scratch: old views are removed first, and with no adapter the
     * layout stays empty. lastPosition is not reset here, so after notifyChange the earlier tap is
     * still reported as the previous position.
     */
    void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Copied into a final local so each click listener keeps its own position.
            final int position = i;
            View child = adapter.createView(getContext(), this, position);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the old position before overwriting it, so the listener gets
                    // (previous, current). For example, taps on 2 and then 5 report (-1, 2) and
                    // then (2, 5).
                    int last = lastPosition;
                    lastPosition = position;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(FlowLayout.this, adapter, last, position);
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit from the parent, every child fits on one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds something, so a child wider than the whole row
            // still gets a row of its own. With a 300 px row and children 120, 120 and 120 wide,
            // the third would make 360, so it starts row two. The total height is the tallest
            // child of each row added up.
            if (rowWidth > 0 && rowWidth + childWidth > maxRowWidth) {
                usedWidth = Math.max(usedWidth, rowWidth);
                totalHeight += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        // The loop closes a row only when the next child wraps, so the last row is added here.
        usedWidth = Math.max(usedWidth, rowWidth);
        totalHeight += rowHeight;
        // An exact width from the parent wins. Otherwise the widest row plus padding is requested,
        // and resolveSize caps it under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same test as in onMeasure: wrap only when the row is not empty and the child would
            // pass the right padding edge.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // Margins count toward the slot width, but the view itself is placed inside them.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Needed because onMeasure and onLayout cast every child's params to MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    public interface OnItemClickListener {
        void onItemClick(FlowLayout flowLayout, FlowLayoutAdapter adapter, int lastPosition, int currentPosition);
    }
}
