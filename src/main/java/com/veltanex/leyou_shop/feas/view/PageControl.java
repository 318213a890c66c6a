/*
 * A three-part pager built in code: the two clickable texts step currentPage by one through
 * goToPage, which bounds the page, refreshes the labels through initPageComposite and tells the
 * listener. setTotalPage only stores the count, so callers must call initPageComposite afterwards
 * for the label and buttons to reflect it.
 */
package com.veltanex.leyou_shop.feas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Paging of a table: "上一页", "page/total", "下一页". The listener hears the page chosen; the
 * current page is kept when the control is built again for a new response.
 */
public class PageControl extends LinearLayout {

    private final TextView tvPrevious;
    private final TextView tvPageInfo;
    private final TextView tvNext;
    /**
     * Stays 0 until setTotalPage. With 0, initPageComposite shows 1/1 and disables both buttons.
     */
    private int totalPage;
    private int currentPage = 1;
    private OnPageChangeListener pageChangeListener;

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 10 dp in pixels for the side padding; half of it is used above and below.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tvPrevious = text(context, "上一页", padding);
        tvPageInfo = text(context, "", padding);
        tvNext = text(context, "下一页", padding);
        addView(tvPrevious);
        addView(tvPageInfo);
        addView(tvNext);
        tvPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPage(currentPage - 1);
            }
        });
        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPage(currentPage + 1);
            }
        });
        initPageComposite();
    }

    private TextView text(Context context, String text, int padding) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        return tv;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /** Shows the current page of the total; the current page is brought within 1..total. */
    public void initPageComposite() {
        // Only an overflow is corrected: with total 3 and current 5, the current page becomes 3.
        if (currentPage > totalPage) {
            currentPage = Math.max(totalPage, 1);
        }
        tvPageInfo.setText(currentPage + "/" + Math.max(totalPage, 1));
        tvPrevious.setEnabled(currentPage > 1);
        tvNext.setEnabled(currentPage < totalPage);
    }

    private void goToPage(int page) {
        // Rejects pages outside 1..totalPage and the page already shown, so the listener hears
        // only real changes.
        if (page < 1 || page > totalPage || page == currentPage) {
            return;
        }
        currentPage = page;
        initPageComposite();
        if (pageChangeListener != null) {
            pageChangeListener.pageChanged(this, page);
        }
    }

    public interface OnPageChangeListener {
        void pageChanged(PageControl pageControl, int newPage);
    }
}
