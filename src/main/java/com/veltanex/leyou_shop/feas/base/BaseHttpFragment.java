/*
 * Base fragment for screens that load data from the network. It gives subclasses action-bar
 * helpers, a progress overlay that can fade in and out, Gson parsing, and a timed finish of the
 * host activity. Loading is lazy: the first fetch is gated on three flags (visible to the user,
 * view initiated, data already requested) and goes through the subclass's getDataFromServer. Page
 * start and end are reported to analytics as visibility changes. The handler exists from onCreate,
 * while the action-bar helpers search the root view stored in onViewCreated, so those helpers can
 * only be called after that callback.
 */
package com.veltanex.leyou_shop.feas.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 需要和网络交互的baseFragment
 * <p>
 * 带动画的切换ui。
 */
public abstract class BaseHttpFragment extends BaseFragment {

    private static final String TAG = "BaseHttpFragment";

    public static final int REQ_CODE = 100;

    /**
     * Set to the host activity in onViewCreated, so it is null before that callback and in code
     * that runs earlier.
     */
    protected Context mContext;
    /**
     * 全屏的加载进度容器
     */
    protected View mProgressContainer;

    /**
     * 是否需要动画
     */
    protected boolean animate = true;

    /**
     * Paging state for subclasses: pages are counted from 1, with 20 items per page by default.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;

    /**
     * Root view received in onViewCreated; every action-bar helper calls findViewById on it, so
     * calling one earlier dereferences null.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is created here so that finishAfterCrouton can post to it from any later
        // point in the lifecycle.
        bindHandler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        this.view = view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    Handler mHandler;

    private static final int MSG_FINISH_FRAGMENT = 1;

    /**
     * After 2000 ms the handler sets RESULT_OK on the host activity and finishes it; if the
     * fragment has been detached by then, getActivity returns null and nothing happens.
     */
    public void finishAfterCrouton() {
        mHandler.sendEmptyMessageDelayed(MSG_FINISH_FRAGMENT, 2000);
    }

    /**
     * Shows the right-hand text item and sends its clicks to the actionBarTextGoPressed hook; if
     * the layout has no such view, the call does nothing.
     */
    public void setRightActionText(String text) {
        TextView tvAction = (TextView) view.findViewById(R.id.action_bar_rigth_text);
        if (null != tvAction) {
            tvAction.setVisibility(View.VISIBLE);
            tvAction.setText(text);
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionBarTextGoPressed();
                }
            });
        }
    }

    public void setRightActionTextHide() {
        TextView tvAction = (TextView) view.findViewById(R.id.action_bar_rigth_text);
        if (null != tvAction) {
            tvAction.setVisibility(View.GONE);
        }
    }

    private LinearLayout rightOrderLayout;


    private TextView actionBarText;
    private ImageView rightGoImage;
    private LinearLayout rightBarLayout;//右标题布局

    protected void setActionBarTitle(int resId) {

        TextView tvAction = (TextView) view.findViewById(R.id.action_bar_title);
        if (null != tvAction) {
            tvAction.setText(resId);
        }
    }

    protected void setActionBarTitle(String title) {
        TextView tvAction = (TextView) view.findViewById(R.id.action_bar_title);
        if (null != tvAction) {
            tvAction.setText(title);
        }
    }

    private ImageView leftGoImg;
    private ImageView leftBackImage;


    /**
     * Empty hooks that subclasses override to react to the right-hand text or image in the action
     * bar.
     */
    public void actionBarTextGoPressed() {
    }

    public void actionBarImgGoPressed() {
    }

    /**
     * Shows the right-hand icon with the given drawable resource and sends its clicks to
     * actionBarImgGoPressed.
     */
    protected void setActionBarRightImg(int res) {
        rightGoImage = (ImageView) view.findViewById(R.id.iv_icon_more);
        rightGoImage.setVisibility(View.VISIBLE);
        if (null != rightGoImage) {
            rightGoImage.setImageResource(res);
        }
        rightGoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarImgGoPressed();
            }
        });
    }

    protected void setActionBarRightImgHide() {
        rightGoImage = (ImageView) view.findViewById(R.id.iv_icon_more);
        rightGoImage.setVisibility(View.GONE);
    }

    protected void hideBackActionBar() {
        View backView = view.findViewById(R.id.action_bar_back);
        if (null != backView) {
            backView.setVisibility(View.GONE);
        }
    }

    private void bindHandler() {
        // The no-argument Handler binds to the looper of the creating thread, which here is the
        // main thread because onCreate runs there.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FINISH_FRAGMENT:
                        // Checked because the delayed message can arrive after the fragment has
                        // been detached.
                        Activity activity = getActivity();
                        if (null != activity) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Dropping the cached overlay makes ensureContent look it up again in the next view
        // hierarchy, instead of keeping a view from the destroyed one.
        mProgressContainer = null;
        super.onDestroyView();
    }

    /**
     * Finds the overlay once and caches it. It stays null when there is no root view yet or when
     * the layout lacks progress_container, and both setProgressShown overloads then return without
     * doing anything.
     */
    private void ensureContent() {
        if (mProgressContainer != null) {
            return;
        }

        View root = getView();
        if (root == null) {
            return;
        }

        mProgressContainer = root.findViewById(R.id.progress_container);
        if (mProgressContainer == null) {

        }

    }

    /**
     * Prepare the request, the subclass can override this to add additional
     * things.
     */
    protected void onHttpStart() {

    }

    /**
     * From get data from server.
     */
    protected abstract void getDataFromServer();

    /**
     * Builds a new Gson for each call and returns the parsed object, which the caller must cast.
     * On any parse exception it prints the stack trace and returns null.
     */
    protected Object parseObjFromJson(String result, Class<?> clz) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void setProgressShown(boolean show, int delay) {

        ensureContent();

        if (mProgressContainer == null) {
            return;
        }

        if (show) {
            // When animation is on, the fade starts and the visibility is then set. When it is
            // off, clearAnimation cancels any fade still running, so the change shows at once.
            if (animate) {

                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {

            if (animate) {

                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Shows or hides the overlay using the same fade rules as the overload above.
     */
    protected void setProgressShown(boolean show) {

        ensureContent();

        if (mProgressContainer == null) {
            return;
        }

        if (show) {
            if (animate) {

                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {

            if (animate) {

                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else {
                mProgressContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {

            // The page name is the package of the runtime class, so every fragment in one package
            // reports the same name; a subclass in com.a.b reports "com.a.b".
            MobclickAgent.onPageEnd(this.getClass().getPackage().getName());
        } else {

            MobclickAgent.onPageStart(this.getClass().getPackage().getName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        /**
         * 已经和用户交互的页面执行对应的方法
         */
        if (getUserVisibleHint()) {
            // This branch runs only when the hint is true, so the field is only ever set to true
            // here; prepareGetData clears it after a fetch.
            this.isVisibleToUser = isVisibleToUser;
            prepareGetData();
        }

        if (getUserVisibleHint()) {
            MobclickAgent.onPageStart(this.getClass().getPackage().getName());
        } else {

            MobclickAgent.onPageEnd(this.getClass().getPackage().getName());
        }

    }

    /**
     * Never forces a fetch; the call is dispatched to any subclass override of
     * prepareGetData(boolean).
     */
    private boolean prepareGetData() {
        return prepareGetData(false);
    }

    /**
     * 面向用户的可见的Fragment 。才进行网络请求
     */
    protected boolean isVisibleToUser;
    /**
     * Nothing in this class sets isViewInitiated to true, so a subclass must set it once its views
     * exist, or the gate never opens.
     */
    protected boolean isDataRequested;
    protected boolean isViewInitiated;


    /**
     * Fetches only when the page is visible, the view is ready, and either nothing has been
     * requested yet or forceUpdate is true. It then clears the visible and view flags. Example:
     * with visible=true, initiated=true, requested=false, it fetches and returns true; an
     * immediate second call returns false because visible is now false.
     */
    protected boolean prepareGetData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated
                && (!isDataRequested || forceUpdate)) {
            getDataFromServer();
            isDataRequested = true;
            isVisibleToUser = false;
            isViewInitiated = false;
            return true;
        }

        return false;
    }

    /**
     * Returns an empty string while the fragment is not attached, so callers need not check the
     * activity themselves.
     */
    protected String fragmentGetString(int id) {
        if (getActivity() != null && isAdded())
            return getActivity().getString(id);
        return "";
    }

    /**
     * Returns 0, a fully transparent colour, while the fragment is not attached.
     */
    @SuppressWarnings("deprecation")
    protected int fragmentGetColor(int id) {
        if (getActivity() != null && isAdded())
            return ContextCompat.getColor(getActivity(),id);
        return 0;
    }


}
