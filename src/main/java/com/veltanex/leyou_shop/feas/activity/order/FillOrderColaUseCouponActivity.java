/*
 * Coupon picker with a usable and an unusable tab, each a UseColaCouponFragment built from a type
 * flag and the voucher strings the launching intent carries. initView turns the intent's counts
 * into the tab titles, builds the pager, then selects tab 0 through changeListener so the first
 * fragment refreshes at once. Separately, onCreate fetches an agreement web address, which the
 * action bar image opens in CommonWebActivity.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.adapter.order.MyViewPagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.UseColaCouponFragment;
import com.veltanex.leyou_shop.feas.network.response.GSBFLURLEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FillOrderColaUseCouponActivity extends BaseHttpFragmentActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Allocated with two slots and filled in initView; its length of 2 is already used for the
     * offscreen limit before the titles are set.
     */
    private final String[] mTitles = new String[2];
    private String useNum,unUseNum;
    private String canUseVoucher,noCanUseVoucher,selectVoucher;
    private String webUrl = "";
    private List<Fragment> mFragments;
    /**
     * The flag for the fragment at the same index: "1" for the first, usable tab and "0" for the
     * second.
     */
    private final String[] mTitleType = { "1", "0"};
    /**
     * Intent extra keys that callers must use to pass counts and voucher strings in.
     */
    public static final String USE_NUM = "use";
    public static final String UN_USE_NUM = "un_use";
    public static final String USE_VOUCHER="canUseVoucher";
    public static final String UN_USE_VOUCHER="noCanUseVoucher";
    public static final String SELECT_VOUCHER="selectVoucher";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_cola_yhq);
        setActionBarTitle("优惠券");
        setActionBarRightImg(R.drawable.xysm);
        initView();
        requestWebUrlNetwork();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(mTitles.length);
        // A missing or empty count extra becomes "0"; for example, with a usable count of "3" and
        // no unusable count, the titles end in (3) and (0).
        if (TextUtils.isEmpty(getIntent().getStringExtra(USE_NUM))) {
            useNum="0";
        } else {
            useNum=getIntent().getStringExtra(USE_NUM);
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra(UN_USE_NUM))) {
            unUseNum="0";
        } else {
            unUseNum=getIntent().getStringExtra(UN_USE_NUM);
        }
        mTitles[0]="可用（"+useNum+")";
        mTitles[1]="不可用（"+unUseNum+")";
        // The voucher extras are read as they are, possibly null, and handed on unchanged to both
        // fragments.
        canUseVoucher=getIntent().getStringExtra(USE_VOUCHER);
        noCanUseVoucher=getIntent().getStringExtra(UN_USE_VOUCHER);
        selectVoucher=getIntent().getStringExtra(SELECT_VOUCHER);
        // Must run after the voucher fields are read, because each fragment is created with them.
        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);
        // Selects page 0 and refreshes its fragment straight away, without waiting for a swipe.
        changeListener.onPageSelected(0);
        tabLayout.onPageSelected(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();
        for (String s : mTitleType) {
            // Each fragment gets the same three voucher strings and differs only by its type flag.
            UseColaCouponFragment fm = UseColaCouponFragment.newInstance(s,canUseVoucher,noCanUseVoucher,selectVoucher);
            mFragments.add(fm);
        }

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Jumps without animation, then casts back to the fragment stored at that position so
            // it can reload its list.
            viewPager.setCurrentItem(position, false);
            UseColaCouponFragment f = (UseColaCouponFragment) mFragments.get(position);
            f.refreshList();
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Opens the agreement page with the current webUrl, which stays empty until the address
     * request has succeeded.
     */
    @Override
    public void actionBarImgGoPressed() {
        super.actionBarGoPressed();
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("title_name", "GSB返利协议");
        intent.putExtra("webview_url", webUrl);
        startActivity(intent);
    }

    /**
     * Posts an empty form; on success the address in data.data replaces webUrl, and progress is
     * hidden on both outcomes.
     */
    private void requestWebUrlNetwork() {
        Map<String, String> dataForm = new HashMap<>();
        Call<GSBFLURLEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetGsbUrl.class).getCall(dataForm);
        call.enqueue(new MyRetrfitCallback<GSBFLURLEntity>(this) {
            @Override
            public void onApiSuccess(GSBFLURLEntity data) {
                setProgressShown(false);
                webUrl = data.data;
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
