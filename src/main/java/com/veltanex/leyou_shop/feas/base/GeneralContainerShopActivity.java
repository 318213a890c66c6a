/*
 * Host activity for shopping screens that shows one fragment chosen at runtime. It sets a
 * translucent status bar with dark icons and reads the fragment class name from the intent. It
 * adds a "shopping" marker to the extras and places the fragment, with those extras as arguments,
 * in content_fragment. While alive it listens on the default EventBus and finishes when the
 * "pro_detail_finish" string is posted. Registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.veltanex.leyou_shop.feas.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GeneralContainerShopActivity extends BaseFragmentActivity {

    public static final String KEY_CLASS_NAME = "key_class";
    public static final String KEY_ACTIVITY_TITLE = "key_title";
    public static final String KEY_ACTIVITY_TIGTH = "rigthtitle";
    public static final String KEY_ACTIVITY_DETAIL = "detail";
    public static final int REQ_LOGIN = 102;

    private String mTitle;
    private String mRightTitle;
    private String mClassName;
    private Fragment fragment;
    private int guideIndex = 1;
    private View guideView;
    /**
     * Used as both the key and the value of the marker added to the fragment's arguments.
     */
    public static final String SHOPPING = "shopping" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general_shopping);
        setStausBar();

        mClassName = getIntent().getStringExtra(KEY_CLASS_NAME);

        // Registered here and unregistered in onDestroy, so events are only delivered while the
        // activity exists.
        EventBus.getDefault().register(this);


        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this activity must be started
        // with at least one extra.
        bundle.putString(SHOPPING,SHOPPING);
        //跳转的Fragment
        changeFragment(bundle,mClassName);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * EventBus delivers every posted String to this method; only "pro_detail_finish" finishes the
     * activity.
     */
    @Subscribe
    public void onEvent(String str) {
        if(str.equals("pro_detail_finish")){
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.back_from_left,R.anim.back_to_right);
    }

    //设置状态栏并设置颜色
    private void setStausBar() {
        // The root view stops fitting system windows before the status bar turns translucent, so
        // content can draw behind it.
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏使用深色文字图标风格
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //不支持深色风格时，状态栏改为半透明黑色
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    private void changeFragment(Bundle data,String fragmentName) {

        if(data != null && !TextUtils.isEmpty(fragmentName)){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragment = Fragment.instantiate(GeneralContainerShopActivity.this, fragmentName,
                    data);
            if(!fragment.isAdded()){
                fragment.setArguments(data);
                fragmentTransaction.replace(R.id.content_fragment, fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy; it must happen before the activity is gone, or the
        // bus keeps a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
