/*
 * Generic host activity that shows one fragment chosen at runtime. It reads the fragment class
 * name and a title from the intent extras, builds that fragment with the full extras bundle as its
 * arguments, and puts it in content_fragment. It then sets the action-bar title, and the
 * right-hand text when one was passed. Leaving by the back button plays a slide-out animation.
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

public class GeneralContainerActivity extends BaseFragmentActivity {

    public static final String KEY_CLASS_NAME = "key_class";
    public static final String KEY_ACTIVITY_TITLE = "key_title";
    /**
     * Optional extra holding the right-hand action-bar text; it is applied only when present.
     */
    public static final String KEY_ACTIVITY_TIGTH = "rigthtitle";
    public static final int REQ_LOGIN = 102;

    private String mTitle;
    private String mRightTitle;
    private String mClassName;
    private Fragment fragment;
    private int guideIndex = 1;
    private View guideView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general);

        mTitle = getIntent().getStringExtra(KEY_ACTIVITY_TITLE);
        mClassName = getIntent().getStringExtra(KEY_CLASS_NAME);
        Bundle bundle = getIntent().getExtras();
        // All extras go to the fragment, including the class name and title keys.
        changeFragment(bundle,mClassName);
        setActionBarTitle(mTitle);
        if (getIntent().getStringExtra(KEY_ACTIVITY_TIGTH) != null){
            mRightTitle = getIntent().getStringExtra(KEY_ACTIVITY_TIGTH);
            setActionBarRightText(mRightTitle);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed has finished the activity, so the custom animation
        // applies to this exit.
        overridePendingTransition(R.anim.back_from_left,R.anim.back_to_right);
    }

    private void changeFragment(Bundle data,String fragmentName) {

        // With no extras or an empty class name, no fragment is added and the content area stays
        // empty.
        if(data != null && !TextUtils.isEmpty(fragmentName)){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Fragment.instantiate creates the class reflectively by name, so it needs a public
            // no-argument constructor; a newly created instance is never added yet, so the branch
            // below is taken.
            fragment = Fragment.instantiate(GeneralContainerActivity.this, fragmentName,
                    data);
            if(!fragment.isAdded()){
                fragmentTransaction.replace(R.id.content_fragment, fragment);
                // Commits even if the activity state has already been saved, instead of throwing;
                // the change can then be lost when the state is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

}
