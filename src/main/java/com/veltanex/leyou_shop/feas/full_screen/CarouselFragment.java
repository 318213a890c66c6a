/*
 * Shows a paged strip of small adverts from a serialized list, with a skip button that asks the
 * host to dismiss the fragment. The list must be set through setArguments before the view is
 * built, since the banner is created from it and page clicks index into it by position. Unlike the
 * other full-screen fragments there is no countdown, so only the skip button dismisses it, and
 * only while it is resumed.
 */
package com.veltanex.leyou_shop.feas.full_screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.custom_view.NetViewHolderSmallAd;
import com.veltanex.leyou_shop.feas.network.response.BaPingEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.indicator.CircleIndicatorView;

import java.util.List;
import java.util.Objects;

public class CarouselFragment extends BaseHttpFragment {

    private ImageButton btSkip;
    private DisplayImageOptions optionsThumbNail;
    private CallBack callback;
    /**
     * Tracks resumed state through onPause and onResume. It gates only the skip button.
     */
    private boolean isVisable = true;
    /**
     * Unchecked cast from the "entity" argument. The same list is passed to create, so a page
     * position is a valid index into it.
     */
    private List<BaPingEntity.DataBean.SmallAd> adList;
    private CircleIndicatorView indicator;
    BannerViewPager<BaPingEntity.DataBean.SmallAd, NetViewHolderSmallAd> mBannerViewPager;

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            adList = (List<BaPingEntity.DataBean.SmallAd>) args.getSerializable("entity");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_carousel, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btSkip = view.findViewById(R.id.bt_skip_ad);
        mBannerViewPager = view.findViewById(R.id.bannervp_upper);
        indicator = view.findViewById(R.id.indicator_view);
        mBannerViewPager.stopLoop();
        mBannerViewPager.setCanLoop(false).setAutoPlay(false).setInterval(0);
        // Page width is the screen width less a 12 dp margin on each side. If dp2px(12) gives 36
        // px on a 1080 px screen, the width is 1080 - 72 = 1008. The fragment must be attached, or
        // requireNonNull throws NullPointerException.
        int width = Objects.requireNonNull(getActivity()).getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(12) * 2;
        int height = DensityUtil.dp2px(120);
        mBannerViewPager
                .showIndicator(true)
                .setIndicatorView(indicator)
                .setInterval(4000)
                .setCanLoop(false)
                .setAutoPlay(false)
                .setPageStyle(0)
                .setRoundCorner(DensityUtil.dp2px(10))
                .setIndicatorColor(Color.parseColor("#ffffff"), Color.parseColor("#FF4C39"))
                .setIndicatorGravity(4)
                .setScrollDuration(1000)
                .setHolderCreator(new HolderCreator<NetViewHolderSmallAd>() {
                    @Override
                    public NetViewHolderSmallAd createViewHolder() {
                        // Every page holder gets the same pixel size, computed once when the view
                        // is created.
                        return new NetViewHolderSmallAd(width, height);
                    }
                })
                .setOnPageClickListener((position) -> {
                    // Only "H" adverts with a non-empty URL open a web page, titled from the
                    // advert. Other types and empty URLs ignore the tap, and the fragment is never
                    // dismissed from here.
                    BaPingEntity.DataBean.SmallAd smallAd = adList.get(position);
                    if (TextUtils.equals(smallAd.type,"H")) {//H5
                        if(!TextUtils.isEmpty(smallAd.url)){
                            Intent intent = new Intent(mContext, CommonWebActivity.class);
                            intent.putExtra("title_name", smallAd.title);
                            intent.putExtra("webview_url", smallAd.url);
                            UiUtils.startActivity((Activity) mContext, intent);
                        }

                    }
                })
                .create(adList);


        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果当前界面可见
                if (isVisable) {
                    if (callback != null) {
                        callback.hindFragment();
                    }
                }

            }
        });

    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onPause() {
        super.onPause();
        isVisable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisable = true;

    }


    public interface CallBack {
        void hindFragment();
    }
}
