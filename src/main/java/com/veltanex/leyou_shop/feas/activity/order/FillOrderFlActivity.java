/*
 * Coupon chooser whose action bar title depends on whether GSB_TYPE is "M". onCreate reads a
 * rebate ratio from preferences, then posts the order details from the launching intent to the
 * coupon list endpoint. On success, coupons whose ids appear in the COUPONID extra are pre-marked
 * as chosen, the usable and unusable lists go as arguments to UseFlFragment and UnUseFlFragment,
 * and only then are the tabs built. The agreement address request is chained after that success,
 * and the action bar image opens that address in CommonWebActivity.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.adapter.BasePagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.UnUseFlFragment;
import com.veltanex.leyou_shop.feas.fragment.UseFlFragment;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.network.response.GSBFLURLEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FillOrderFlActivity extends BaseHttpFragmentActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private List<String> mTitles;
    /**
     * Filled in the success callback and given to the fragments as arguments: useBundle carries
     * the list plus the order context, noUseBundle only the list.
     */
    private Bundle useBundle = new Bundle();
    private Bundle noUseBundle = new Bundle();
    private List<CouponsFlEntity.Fl> useList;
    /**
     * Unusable coupons from the response, replaced with an empty list when the response has none.
     */
    public List<CouponsFlEntity.Fl> noUseList;
    /**
     * Keys shared by intent extras, request fields and fragment bundles; KEY holds the coupon list
     * in both bundles, and PLAT_COUPON_LIST is also sent as a form field name.
     */
    public static final String TOTLE_PRICE = "totlePrice";
    public static final String USERULEVALUE = "useRuleValue";
    public static final String AMT = "amt";
    public static final String BRAND_COMPANY_ID = "brandCompanyId";
    public static final String PLAT_PRICE = "plat_price";
    public static final String PRD_COUPON_IDS = "PRD_COUPON_IDS";
    public static final String PLAT_COUPON_LIST = "platCouponList";
    public static final String KEY = "key";
    public static final String GOODS_TYPE = "GOODS_TYPE";
    public static final String GSB_TYPE = "GSB_TYPE";
    public static final String PROS = "pros";
    public static final String COUPONID = "couponId";
    private String webUrl = "";
    /**
     * A percentage read as a string defaulting to "0", so a missing setting scales the sent total
     * to 0.
     */
    private float rebateUseRatio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_yhq);
        setActionBarRightImg(R.drawable.xysm);
        initView();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragmentList = new ArrayList<>();
        // Only an exact "M" selects the first title; any other value, including a missing extra,
        // selects the second.
        if (TextUtils.equals("M", getIntent().getStringExtra(GSB_TYPE))) {
            setActionBarTitle("代金券");
        } else {
            setActionBarTitle("产品券");
        }
        String pros = getIntent().getStringExtra(PROS);
        // Must be read before requestNetwork, because the totalPrice field is scaled by it.
        rebateUseRatio = Float.parseFloat(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO, "0"));
        D.loge("", pros);
        requestNetwork();
    }

    @Override
    public void actionBarImgGoPressed() {
        super.actionBarGoPressed();
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("title_name", "GSB返利协议");
        intent.putExtra("webview_url", webUrl);
        startActivity(intent);
    }

    private void requestNetwork() {
        setProgressShown(true);
        Map<String, String> dataForm = new HashMap<>();
        dataForm.put("sourceType", getIntent().getStringExtra(GOODS_TYPE));
        dataForm.put("gsbType", getIntent().getStringExtra(GSB_TYPE));
        // The total is scaled by the ratio: a total of "200" with a ratio of 50 gives 200 × 0.5 =
        // 100.0, sent as "100.0"; an empty or missing total sends "".
        dataForm.put("totalPrice", TextUtils.isEmpty(getIntent().getStringExtra(TOTLE_PRICE)) ? "" : String.valueOf(Double.parseDouble(getIntent().getStringExtra(TOTLE_PRICE)) * (rebateUseRatio / 100f)));
        dataForm.put("pros", getIntent().getStringExtra(PROS));
        dataForm.put("platTotalPrice", getIntent().getStringExtra(PLAT_PRICE));
        dataForm.put("type", "1");
        dataForm.put("brandCompanyId", getIntent().getStringExtra(BRAND_COMPANY_ID));
        dataForm.put(PLAT_COUPON_LIST, getIntent().getStringExtra(PLAT_COUPON_LIST));
        dataForm.put("pcouponIds", getIntent().getStringExtra(PRD_COUPON_IDS));
        Call<CouponsFlEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsCouponList.class).getCall(dataForm);
        call.enqueue(new MyRetrfitCallback<CouponsFlEntity>(this) {
            @Override
            public void onApiSuccess(CouponsFlEntity data) {
                setProgressShown(false);
                // A null payload or list becomes an empty list, so the size checks and bundles
                // below never see null.
                if (data.data != null && data.data.useList != null) {
                    useList = data.data.useList;
                } else {
                    useList = new ArrayList<>();
                }
                // COUPONID holds comma-separated ids; with "12,15", usable entries whose id is 12
                // or 15 get isChoose set, unmatched ids have no effect, and the unusable list is
                // never marked.
                String id = getIntent().getStringExtra(COUPONID);
                if (useList != null && useList.size() > 0 && !TextUtils.isEmpty(id)) {
                    List<String> list = Arrays.asList(id.split(","));

                    for (int i = 0; i < useList.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (TextUtils.equals(useList.get(i).id, list.get(j).toString())) {
                                useList.get(i).isChoose = true;
                            }
                        }
                    }
                }
                // The cast succeeds only if the list is an ArrayList at runtime, because
                // putSerializable needs a Serializable.
                useBundle.putSerializable(KEY, (ArrayList) useList);
                // The raw total is passed on unscaled, unlike the value sent in the request.
                useBundle.putString(TOTLE_PRICE, getIntent().getStringExtra(TOTLE_PRICE));
                useBundle.putString(USERULEVALUE, getIntent().getStringExtra(USERULEVALUE));
                useBundle.putString(PROS, getIntent().getStringExtra(PROS));
                useBundle.putString(GSB_TYPE, getIntent().getStringExtra(GSB_TYPE));
                useBundle.putString(AMT, getIntent().getStringExtra(AMT));
                useBundle.putString(GOODS_TYPE, getIntent().getStringExtra(GOODS_TYPE));

                if (data.data != null && data.data.noUseList != null) {
                    noUseList = data.data.noUseList;
                } else {
                    noUseList = new ArrayList<>();
                }

                mTitles = new ArrayList<>();
                // Tab titles carry the counts: 3 usable and 1 unusable coupons give (3) and (1).
                mTitles.add("可用(" + (useList == null ? 0 : useList.size()) + ")");
                mTitles.add("不可用(" + (noUseList == null ? 0 : noUseList.size()) + ")");

                noUseBundle.putSerializable(KEY, (ArrayList) noUseList);
                //用户可用优惠券界面
                UseFlFragment useFlFragment = new UseFlFragment();
                useFlFragment.setArguments(useBundle);
                //用户不可用优惠券界面
                UnUseFlFragment unUseFlFragment = new UnUseFlFragment();
                unUseFlFragment.setArguments(noUseBundle);

                // Appended to the list created in initView; the adapter is built over it, so index
                // 0 is the usable tab.
                fragmentList.add(useFlFragment);
                fragmentList.add(unUseFlFragment);
                BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
                viewPager.setAdapter(basePagerAdapter);
                // Both pages stay alive, so switching tabs does not recreate either fragment.
                viewPager.setOffscreenPageLimit(2);
                tabLayout.setupWithViewPager(viewPager);
                // Starts only after the coupon request has succeeded; if that request fails,
                // webUrl stays "" and the agreement button opens an empty address.
                requestWebUrlNetwork();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
            }
        });
    }

    /**
     * Posts an empty form and stores the returned address in webUrl, hiding progress on both
     * outcomes.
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
