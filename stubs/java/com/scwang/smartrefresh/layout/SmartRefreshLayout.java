// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
// registry here serves. A ViewGroup that holds its content view (the first child that is not a
// header/footer), shows a ClassicsHeader above it when pulled down or refreshing and a ClassicsFooter
// below it when pulled up or loading, calls the refresh/load-more listeners (on a pull past the
// header/footer, on autoRefresh(), and when the content is scrolled to its end with auto load-more
// on), and keeps the refreshing / loading / no-more-data state until the finish calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Keeps one state value and one spinner offset that touch handling, the public calls and the
 * header and footer text all share. A pull past the header or footer height starts a refresh or
 * load-more, and the finish calls later return the offset to zero and the state to none.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    public static final int STATE_NONE = 0;
    public static final int STATE_PULL_DOWN = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_REFRESH_FINISHED = 4;
    public static final int STATE_REFRESH_FAILED = 5;
    public static final int STATE_PULL_UP = 6;
    public static final int STATE_RELEASE_TO_LOAD = 7;
    public static final int STATE_LOADING = 8;
    public static final int STATE_LOAD_FINISHED = 9;

    private static final float DRAG_RATE = 0.5f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;

    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private View mContent;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData = false;

    private int mState = STATE_NONE;
    /** Offset of the content: > 0 shows the header, < 0 shows the footer. */
    private int mSpinner = 0;

    private float mTouchDownY;
    private float mLastTouchY;
    private boolean mDragging;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::onContentScrolled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
        setClipChildren(true);
    }

    // ---------------------------------------------------------------- children and layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader && mHeader == null) {
                mHeader = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter && mFooter == null) {
                mFooter = (ClassicsFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && !(child instanceof ClassicsHeader) && !(child instanceof ClassicsFooter)) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        } else if (child == mHeader) {
            mHeader = null;
        } else if (child == mFooter) {
            mFooter = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            contentWidth = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(contentWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mContent && child.getVisibility() != GONE) {
                child.measure(innerWidth, unbounded);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            // the content follows the spinner by translation (as the library moves it), not by a new layout
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
            contentBottom = top + lp.topMargin + mContent.getMeasuredHeight() + lp.bottomMargin;
        }
        if (mHeader != null && mHeader.getVisibility() != GONE) {
            int bottom = top + Math.max(0, mSpinner);
            mHeader.layout(left, bottom - mHeader.getMeasuredHeight(),
                    left + mHeader.getMeasuredWidth(), bottom);
        }
        if (mFooter != null && mFooter.getVisibility() != GONE) {
            int footerTop = Math.min(contentBottom, getHeight() - getPaddingBottom()) + Math.min(0, mSpinner);
            mFooter.layout(left, footerTop, left + mFooter.getMeasuredWidth(),
                    footerTop + mFooter.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private ClassicsHeader header() {
        if (mHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        return mHeader;
    }

    private ClassicsFooter footer() {
        if (mFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        return mFooter;
    }

    private int headerHeight() {
        ClassicsHeader header = header();
        if (header.getMeasuredHeight() == 0) {
            header.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getWidth()), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return header.getMeasuredHeight();
    }

    private int footerHeight() {
        ClassicsFooter footer = footer();
        if (footer.getMeasuredHeight() == 0) {
            footer.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getWidth()), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return footer.getMeasuredHeight();
    }

    /**
     * The content jumps straight to the new offset through a translation and a new layout, whereas
     * the library animates each move of the spinner.
     */
    private void moveSpinner(int spinner) {
        if (mSpinner != spinner) {
            mSpinner = spinner;
            if (mContent != null) {
                mContent.setTranslationY(spinner);
            }
            requestLayout();
            invalidate();
        }
    }

    private void setState(int state) {
        mState = state;
        if (state <= STATE_REFRESH_FAILED) {
            if (mHeader != null || state != STATE_NONE) {
                header().onStateChanged(state);
            }
        }
        if (mFooter != null || state >= STATE_PULL_UP) {
            footer().onStateChanged(state, mNoMoreData);
        }
    }

    // ---------------------------------------------------------------- touch: pull to refresh / load

    /** The view inside the content that scrolls (the content itself, or the first scrolling descendant). */
    private View scrollTarget() {
        if (mContent == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mContent);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getVisibility() == VISIBLE && (view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof ScrollingView || view instanceof WebView)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return mContent;
    }

    private boolean canContentScrollUp() {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(1);
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mState == STATE_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownY = mLastTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchDownY;
                if (mState == STATE_NONE && !mDragging) {
                    if (dy > mTouchSlop && mEnableRefresh && !canContentScrollUp()) {
                        mDragging = true;
                    } else if (dy < -mTouchSlop && canLoadMore() && !canContentScrollDown()) {
                        mDragging = true;
                    }
                    mLastTouchY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownY = mLastTouchY = ev.getY();
                return mContent != null && mState == STATE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    return onInterceptTouchEvent(ev);
                }
                int spinner = (int) ((ev.getY() - mTouchDownY) * DRAG_RATE);
                if (spinner > 0 && mEnableRefresh) {
                    moveSpinner(spinner);
                    setState(spinner >= headerHeight() ? STATE_RELEASE_TO_REFRESH : STATE_PULL_DOWN);
                } else if (spinner < 0 && canLoadMoreWhileDragging()) {
                    moveSpinner(spinner);
                    setState(-spinner >= footerHeight() ? STATE_RELEASE_TO_LOAD : STATE_PULL_UP);
                } else {
                    moveSpinner(0);
                    setState(STATE_NONE);
                }
                mLastTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == STATE_RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else if (mState == STATE_RELEASE_TO_LOAD && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore();
                    } else {
                        moveSpinner(0);
                        setState(STATE_NONE);
                    }
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }

    private boolean canLoadMoreWhileDragging() {
        return mEnableLoadMore && !mNoMoreData
                && (mState == STATE_NONE || mState == STATE_PULL_UP || mState == STATE_RELEASE_TO_LOAD);
    }

    /** Auto load-more: the content was scrolled to its end. */
    private void onContentScrolled() {
        if (mEnableAutoLoadMore && canLoadMore() && mContent != null && isShown()) {
            View target = scrollTarget();
            if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    }

    private void startRefresh() {
        moveSpinner(headerHeight());
        setState(STATE_REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        moveSpinner(-footerHeight());
        setState(STATE_LOADING);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        if (header != null) {
            addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            header.onStateChanged(mState <= STATE_REFRESH_FAILED ? mState : STATE_NONE);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        if (footer != null) {
            addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.onStateChanged(mState >= STATE_PULL_UP ? mState : STATE_NONE, mNoMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.onStateChanged(mState >= STATE_PULL_UP ? mState : STATE_NONE, noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != STATE_NONE || !mEnableRefresh) {
            return false;
        }
        mHandler.postDelayed(() -> {
            if (mState == STATE_NONE && mEnableRefresh) {
                startRefresh();
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    /**
     * The finished or failed text is replaced by the idle text at once when the state drops back
     * to none. The library's classic header instead keeps its finish text on screen for a short
     * time before retracting.
     */
    private SmartRefreshLayout finishRefresh(int delayed, boolean success) {
        mHandler.postDelayed(() -> {
            if (mState == STATE_REFRESHING) {
                setState(success ? STATE_REFRESH_FINISHED : STATE_REFRESH_FAILED);
                moveSpinner(0);
                setState(STATE_NONE);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, false);
    }

    /** The footer has no failed state here, so a failed load ends as a finished one. */
    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true);
    }

    private SmartRefreshLayout finishLoadMore(int delayed, boolean noMoreData) {
        mHandler.postDelayed(() -> {
            if (mState == STATE_LOADING) {
                setState(STATE_LOAD_FINISHED);
                moveSpinner(0);
                setState(STATE_NONE);
            }
            if (noMoreData) {
                setNoMoreData(true);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return mState == STATE_LOADING;
    }
}
