/*
 * Shows a store's one-store-one-code activity dashboard: income and charge-off statistics fetched
 * from a statistics endpoint, plus two tabbed pages of activity lists. onCreate binds the views
 * and builds two OsocActListFragment pages keyed "1" and "0". It attaches them to a
 * SlidingTabLayout through the inner pager adapter, then calls requestData. A successful response
 * fills the text views and stores the QR image URL in mQrcode, which the QR icon's click handler
 * needs. Until then, or if the URL is empty, tapping the icon only shows a message. Both question
 * views open the same single-button notice dialog.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.response.OsocActivityDataRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

public class OneStoreOneCodeHuoDongActivity extends BaseHttpFragmentActivity implements View.OnClickListener {
    private TextView tvOsocIncomeAmount;
    private TextView tvTodayCheck;
    private TextView tvHistoryCheck;
    private TextView tvHistoryIncome;

    private SlidingTabLayout slideTab;
    private ViewPager vp;
    /**
     * Must stay the same length and order as mTitles, because the adapter reads both by the same
     * position.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = {"进行中活动", "全部活动"};
    private MyViewPagerAdapter adapter;
    /**
     * Null until a statistics response with data arrives, then holds whatever qrCodeImgUrl
     * contained, possibly empty.
     */
    private String mQrcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_store_one_code_huo_dong);
        setActionBarTitle("示例饮品一店一码活动");
        tvOsocIncomeAmount = findViewById(R.id.tv_osoc_income_amount);
        tvTodayCheck = findViewById(R.id.tv_today_check);
        tvHistoryCheck = findViewById(R.id.tv_history_check);
        tvHistoryIncome = findViewById(R.id.tv_history_income);

        slideTab = findViewById(R.id.s_tab_layout);
        vp = findViewById(R.id.viewPager);
        findViewById(R.id.iv_question_click).setOnClickListener(this);
        findViewById(R.id.iv_qrcode).setOnClickListener(this);
        findViewById(R.id.tv_question_history_income).setOnClickListener(this);

        // Order matters: the "1" page pairs with the first title and the "0" page with the second.
        mFragments.add(OsocActListFragment.newInstance("1"));
        mFragments.add(OsocActListFragment.newInstance("0"));
        adapter = new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
        vp.setAdapter(adapter);
        // The tab layout reads page count and titles from the pager's adapter, so the adapter is
        // set first.
        slideTab.setViewPager(vp);
        requestData();
    }

    private void requestData() {
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();
        // The customer number is appended as an extra path segment. The map stays empty, so no
        // further parameters are sent.
        String url = Protocol.generateUrl("api/cola/app/koplus/business-code/activity/statistic") + "/" + AppContext.getInstance().getColaNum();
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiOsocActivityData api = retrofit.create(API.ApiOsocActivityData.class);
        Call<OsocActivityDataRespEntity> call = api.getCall(url, map);
        call.enqueue(new MyRetrfitCallback<OsocActivityDataRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OsocActivityDataRespEntity entity) {
                setProgressShown(false);
                // With no data, the views keep their layout defaults and mQrcode stays unset. The
                // progress indicator has already been hidden.
                if (entity.data == null) {
                    return;
                }
                // An empty income is replaced with "0" before formatting, so PriceTool always
                // receives a value; e.g. "" becomes "0".
                if (TextUtils.isEmpty(entity.data.todayIncome)) {
                    entity.data.todayIncome = "0";
                }
                tvOsocIncomeAmount.setText(PriceTool.format(entity.data.todayIncome));
                // Charge-off counts are shown as the server sent them, with no default applied.
                tvTodayCheck.setText(entity.data.todayChargeOffCount);
                tvHistoryCheck.setText(entity.data.totalChargeOffCount);
                if (TextUtils.isEmpty(entity.data.totalIncome)) {
                    entity.data.totalIncome = "0";
                }
                tvHistoryIncome.setText(PriceTool.format(entity.data.totalIncome));

                // Read later by onClick to decide whether the QR screen can open.
                mQrcode = entity.data.qrCodeImgUrl;
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                // A failure leaves mQrcode as it was, so the QR icon keeps showing the
                // missing-link message.
                UiUtils.showCrouton(getActivity(), msg);
                setProgressShown(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The confirm callback is empty, so the dialog has no further effect.
        if (id == R.id.iv_question_click || id == R.id.tv_question_history_income) {
            UiUtils.showDialogSingleCallBack(this, "当前收益统计仅支持\"支付宝活动链路\"", "我知道了", new UiUtils.UiUtilsSingleBtnCallback() {
                @Override
                public void confirmClickListener() {

                }
            });
        } else if (id == R.id.iv_qrcode) {
            // Covers both cases: the statistics have not loaded yet, or they returned no URL.
            if (TextUtils.isEmpty(mQrcode)) {
                UiUtils.showCrouton(getActivity(), "二维码链接缺失，请重新打开页面");
                return;
            }
            Intent intent = new Intent(getActivity(), OsocQrcodeSaveActivity.class);
            intent.putExtra("mQrcode", mQrcode);
            startActivity(intent);
        }
    }

    /**
     * Keeps a reference to the activity's own fragment list rather than a copy, so getCount
     * follows mFragments. Titles are copied into a new list.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;
        private List<String> titleList;
        private Context mContext;

        public MyViewPagerAdapter(Context context, FragmentManager fm, List<Fragment> mFragments, String[] mTitles) {
            super(fm);
            this.fragmentList = mFragments;
            titleList = new ArrayList<>(Arrays.asList(mTitles));
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if position exceeds the title count. The count comes from the fragment list,
            // which is why the two must match.
            return titleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
