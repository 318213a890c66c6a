/*
 * Runs the shop's home tab: it asks the server for one home-page payload, copies its parts into
 * four lists, and rebuilds the top carousel, the bottom lottery banner, the menu grid and the
 * two-column recommended-goods grid from them. The request runs when the view is created, each
 * time the tab is selected and on pull-to-refresh, and every reply replaces the lists' contents.
 * Banner pages and menu items switch on a type code to open a web page, a WeChat mini program, the
 * task list, contracts or product pages. The carousel interval lunboGap is shared state, so it is
 * updated before either banner is configured. Adding a goods item to the cart goes through BizUtil
 * and, on success, rewrites that item's quantity in place.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.activity.SearchActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.MyContractActivity;
import com.veltanex.leyou_shop.feas.activity.product.ActivityPackageActivity;
import com.veltanex.leyou_shop.feas.activity.product.NewProductActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailHDActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskListActivity;
import com.veltanex.leyou_shop.feas.adapter.MainFrgmtRecGoodsGridAdapter;
import com.veltanex.leyou_shop.feas.adapter.MenusRecAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.AddViewHolder;
import com.veltanex.leyou_shop.feas.custom_view.AppBarStateChangeListener;
import com.veltanex.leyou_shop.feas.custom_view.NetViewHolder;
import com.veltanex.leyou_shop.feas.network.reponse.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.reponse.MainPageDataRespEntity;
import com.veltanex.leyou_shop.feas.network.reponse.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.reponse.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.tools.SpacesItemDecoration;
import com.veltanex.leyou_shop.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the home tab. It is its own click listener for the search bar, the scan button and
 * the scroll-to-top button.
 */
public class TabMainFragment extends BaseHttpFragment implements View.OnClickListener {

    private LinearLayout llClickToSearch;
    private ImageButton ibCodeScan;
    /**
     * Top carousel. It is filled from mBannerUpList by refreshPromotion, and each page is drawn by
     * NetViewHolder.
     */
    private BannerViewPager<MainPageDataRespEntity.DataBean.CarouselListBean, NetViewHolder> mBannerViewPagerUp;
    private RecyclerView mRecyclerView;
    /**
     * Bottom lottery banner. It is filled from mBannerBottomList by refreshAdData, and each page
     * is drawn by AddViewHolder.
     */
    private BannerViewPager<MainPageDataRespEntity.DataBean.LotteryListBean, AddViewHolder> mBannnerViewPagerDown;
    private RecyclerView nsgvRecmGoods;
    private SmartRefreshLayout smtRefresh;
    private MainFrgmtRecGoodsGridAdapter gridAdapter;
    private AppBarLayout appBarLayout;
    private ImageButton ibScrollToTop;
    private TextView tvAINoData;
    private TextView tvTopBannerPlaceHolder;
    /**
     * These four lists keep the same object for the fragment's life. Each reply clears them and
     * refills them, so adapters and click lambdas that hold them always read the latest data.
     */
    private List<MainPageDataRespEntity.DataBean.CarouselListBean> mBannerUpList = new ArrayList<>();
    private List<MainPageDataRespEntity.DataBean.LotteryListBean> mBannerBottomList = new ArrayList<>();
    /**
     * Recommended goods. gridAdapter receives this list on every replaceData call, and cart
     * updates write into it by position.
     */
    private List<ProductListEntity.ProductList> rvList = new ArrayList<>();
    private List<MainPageDataRespEntity.DataBean.MenuListBean> menuList = new ArrayList<>();
    /**
     * Inflated once and reused, so a recreated view keeps its earlier widgets and list content.
     */
    private View mRootView;
    private MenusRecAdapter adapter;
    /**
     * 轮播间隔
     */
    private int lunboGap = 4000;

    /**
     * Left empty. Loading is driven by requestMainData from onViewCreated, onFragmentSelected and
     * the refresh listener.
     */
    @Override
    protected void getDataFromServer() {

    }

    /**
     * Returning the cached root means onViewCreated, and so initView, can run again on an
     * already-built view. Later steps guard against that, for example the item-decoration check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //防止重复加载
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return mRootView;
    }

    /**
     * initView must come first, because the request callback uses smtRefresh, gridAdapter and the
     * banner fields that it assigns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        requestMainData();
    }

    /**
     * Sends an empty parameter map to the home-page endpoint and handles the reply asynchronously.
     * The progress indicator is shown here and hidden on every outcome.
     */
    private void requestMainData() {
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMainPageData.class).getCall(map)
                .enqueue(new MyRetrfitCallback<MainPageDataRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(MainPageDataRespEntity entity) {

                        // Ends the pull-to-refresh header after a 500 ms delay. It is called even
                        // when the request did not come from a pull.
                        smtRefresh.finishRefresh(500);
                        setProgressShown(false);
                        // With no data, the lists and widgets keep whatever they showed before.
                        // Only a notice is shown.
                        if (entity.data == null) {
                            UiUtils.showCrouton(mContext, "数据异常");
                            return;
                        }

                        //支付模式
                        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.DXM_PAY_MODE,
                                entity.data.payModel);

                        // showTime is in seconds and is turned into milliseconds, so "5" gives
                        // 5000. An empty value keeps the previous gap, which starts at 4000. A
                        // non-numeric value makes parseInt throw. This must run before
                        // refreshPromotion and refreshAdData, which read lunboGap.
                        if (!TextUtils.isEmpty(entity.data.showTime)) {
                            lunboGap = Integer.parseInt(entity.data.showTime) * 1000;
                        }
                        // Clearing and then adding, rather than reassigning, keeps the list
                        // objects that adapters and lambdas already reference.
                        mBannerUpList.clear();
                        mBannerUpList.addAll(entity.data.carouselList);
                        mBannerBottomList.clear();
                        mBannerBottomList.addAll(entity.data.lotteryList);
                        menuList.clear();
                        menuList.addAll(entity.data.menuList);
                        rvList.clear();
                        rvList.addAll(entity.data.ai);

                        // The top banner, the menus and the bottom banner are rebuilt in this
                        // order. Then the goods grid is rebound below.
                        refreshPromotion();
                        setMenuData();
                        refreshAdData();

                        // The "no data" label shows only when the recommended list came back
                        // empty.
                        if (rvList.size() == 0) {
                            tvAINoData.setVisibility(View.VISIBLE);
                        } else {
                            tvAINoData.setVisibility(View.GONE);
                        }
                        gridAdapter.replaceData(rvList);

                    }

                    // On failure nothing is cleared, so the screen keeps the last successful
                    // content.
                    @Override
                    public void onApiOrHttpFailure(String message) {
                        smtRefresh.finishRefresh(500);
                        UiUtils.showCrouton(mContext, message);
                        setProgressShown(false);
                    }
                });
    }

    /**
     * Every switch to this tab triggers a fresh request, in addition to the one made when the view
     * was created.
     */
    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        requestMainData();
    }

    /**
     * Binds widgets and listeners on the current view. It does nothing if getView() is null.
     */
    private void initView() {

        View view = getView();
        if (view != null) {
            llClickToSearch = (LinearLayout) view.findViewById(R.id.ll_click_to_search);
            ibCodeScan = (ImageButton) view.findViewById(R.id.ib_code_scan);
            mBannerViewPagerUp = (BannerViewPager<MainPageDataRespEntity.DataBean.CarouselListBean, NetViewHolder>)
                    view.findViewById(R.id.bannervp_upper);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.rec_menus);
            mBannnerViewPagerDown = (BannerViewPager<MainPageDataRespEntity.DataBean.LotteryListBean, AddViewHolder>)
                    view.findViewById(R.id.pager_ad);
            nsgvRecmGoods = (RecyclerView) view.findViewById(R.id.nsgv_recomend_goods);
            smtRefresh = (SmartRefreshLayout) view.findViewById(R.id.smt_refresh_container);
            appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
            ibScrollToTop = (ImageButton) view.findViewById(R.id.ib_scroll_to_top);
            tvAINoData = (TextView) view.findViewById(R.id.tv_no_data);
            tvTopBannerPlaceHolder = (TextView) view.findViewById(R.id.tv_top_banner_placeholder);
            // The recommended goods are laid out as two columns.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            nsgvRecmGoods.setLayoutManager(manager);
            // initView can run again on the cached view. This check stops a second 16-unit spacing
            // decoration from stacking on the first.
            if (nsgvRecmGoods.getItemDecorationCount() == 0) {
                nsgvRecmGoods.addItemDecoration(new SpacesItemDecoration(16));
            }
            llClickToSearch.setOnClickListener(this);
            ibCodeScan.setOnClickListener(this);
            view.findViewById(R.id.ib_scroll_to_top).setOnClickListener(this);
            gridAdapter = new MainFrgmtRecGoodsGridAdapter(getActivity());
            nsgvRecmGoods.setAdapter(gridAdapter);
            // Shows any goods already loaded, so a rebuilt view is not blank while the new request
            // runs.
            gridAdapter.replaceData(rvList);
            // The add button raises the item's cart quantity by one, subject to a minimum, and
            // saves the result locally only after the server call succeeds.
            gridAdapter.setOnAddShopcartActionListener(new MainFrgmtRecGoodsGridAdapter.AddShopCartActionListener() {
                @Override
                public void onAdd(ProductListEntity.ProductList item, int pos) {
                    setProgressShown(true);

                    // item.num is the quantity currently in the cart, parsed as an integer, so a
                    // non-numeric value throws. If num is "2", the request asks for 3.
                    int backUpNum = Integer.valueOf(item.num) + 1;
                    int amount = backUpNum;

                    // When getIsCater() is not "1", the new amount is raised to the item's minNum.
                    // For example, num "0" and minNum "6" give 1, which is then raised to 6. An
                    // empty minNum means a minimum of 0. When getIsCater() is "1", no minimum
                    // applies.
                    if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {

                        int minCount;
                        if (TextUtils.isEmpty(item.minNum)) {
                            minCount = 0;
                        } else {
                            minCount = Integer.parseInt(item.minNum);
                        }
                        if (amount < minCount) {
                            amount = minCount;
                        }
                    }

                    // A copy that is never reassigned, so the anonymous callback below can capture
                    // it.
                    int finalAmount = amount;
                    // Passes the item's source, name, price, picture, id, spec and isCola, the new
                    // amount as text, and the old num.
                    BizUtil.changeCart(getActivity(), item.goodsSource,
                            item.name, item.price, item.picture, item.id, String.valueOf(amount),
                            item.spec, item.isCola, item.num, new BizCallbackAddCar() {
                                @Override
                                public void onSuccess(String message) {
                                    UiUtils.showCrouton(mContext, message);
                                    setProgressShown(false);

                                    // Drops the entry StockChangeHelp keeps under this product's
                                    // proId before the new quantity is shown.
                                    StockChangeHelp.getInstance().removeResult(item.proId);

                                    // Writes by adapter position. This assumes rvList has not been
                                    // refilled by a newer reply since the tap. The whole list is
                                    // then rebound.
                                    rvList.get(pos).num = String.valueOf(finalAmount);
                                    gridAdapter.replaceData(rvList);


                                }

                                // Failure and under-stock only show the message. The item's num
                                // stays as it was.
                                @Override
                                public void onFail(String message) {
                                    UiUtils.showCrouton(mContext, message);
                                    setProgressShown(false);

                                }

                                @Override
                                public void onUnderStock(AddNumToCodeEntity entity) {
                                    UiUtils.showCrouton(mContext, entity.message);
                                    setProgressShown(false);

                                }
                            });
                }
            });

            // Pull-down refresh only. Loading more is turned off, because the whole page comes
            // back in one reply.
            smtRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));
            smtRefresh.setEnableLoadMore(false);
            smtRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    requestMainData();
                }
            });


            // The scroll-to-top button is visible only while the app bar is fully collapsed. It is
            // hidden when the bar is expanded or part-way.
            appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    if (state == State.EXPANDED) {
                        //展开状态
                        ibScrollToTop.setVisibility(View.GONE);
                    } else if (state == State.COLLAPSED) {
                        //折叠状态
                        ibScrollToTop.setVisibility(View.VISIBLE);
                    } else {
                        //中间状态
                        ibScrollToTop.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the bottom banner from mBannerBottomList, or hides its whole frame when the list is
     * empty.
     */
    private void refreshAdData() {
        if (mBannerBottomList == null || mBannerBottomList.size() == 0) {
            mRootView.findViewById(R.id.advertise_frame).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.advertise_frame).setVisibility(View.VISIBLE);
            // Stops the loop and resets looping, auto-play and the interval first, so settings
            // from an earlier reply do not carry over into this one.
            mBannnerViewPagerDown.stopLoop();
            mBannnerViewPagerDown
                    .setCanLoop(false)
                    .setAutoPlay(false)
                    .setInterval(0);

            mBannnerViewPagerDown.showIndicator(false).setInterval(lunboGap)
                    .setAutoPlay(mBannerBottomList.size() != 1)
                    .setRoundCorner(DensityUtil.dp2px(10))
                    .setHolderCreator(AddViewHolder::new)
                    .setOnPageClickListener(i -> {
                        MainPageDataRespEntity.DataBean.LotteryListBean bean = mBannerBottomList.get(i);

                        // Bottom-banner types. "H" opens the url in a web page titled with the
                        // bean's title. "WX" launches a mini program with the url as its path. "M"
                        // opens the task list after the checks below. "AG" opens contracts. "ACT",
                        // "P", "IMG" and any other code do nothing.
                        switch (bean.type) {
                            case "H":
                                Intent intent = new Intent(mContext, CommonWebActivity.class);
                                intent.putExtra("title_name", bean.title);
                                intent.putExtra("webview_url", bean.url);
                                UiUtils.startActivity((Activity) mContext, intent);
                                break;
                            case "WX":
                                WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                                wxLaunchMiniUtil.appId = "WX_APP_ID_PLACEHOLDER";
                                wxLaunchMiniUtil.userName = "WX_MINI_PROGRAM_ID_PLACEHOLDER";
                                wxLaunchMiniUtil.path = bean.url;//拉起的小程序的路径
                                wxLaunchMiniUtil.miniprogramType = "0";// 拉起小程序的版本
                                wxLaunchMiniUtil.sendReq();
                                break;
                            case "ACT":
                                break;
                            case "M":
                                // The "M" gate has three outcomes. A non-Cola clerk sees a
                                // permission notice, and other non-Cola accounts get the bind
                                // dialog. A Cola clerk needs the "ACTIVITY" right. Everyone else
                                // reaches the task list. The return only leaves the click lambda.
                                if (!AppContext.getInstance().getIsCola()) {
                                    if (AppContext.getInstance().getIsClerk()) {
                                        UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                                    } else {
                                        UiUtils.showColaCusResBindDialog(mContext, mRootView, "该账号不是可乐客资，无法参与可乐领券活动。\n如您是可乐客资，可绑定您的可乐客资账户；\n如您还不是可乐客资，可申请成为可乐客资");
                                    }
                                    return;
                                } else if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ACTIVITY")) {
                                    UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                                    return;
                                }

                                Intent intentUp = new Intent(getActivity(), TaskListActivity.class);
                                UiUtils.startActivity(getActivity(), intentUp);
                                break;
                            case "P":
                                break;
                            case "AG":
                                Intent intent2 = new Intent(getActivity(), MyContractActivity.class);
                                UiUtils.startActivity(getActivity(), intent2);
                                break;
                            case "IMG":

                                break;
                            default:
                                break;
                        }
                    }).create(mBannerBottomList);

            // The interval is set once more, then the loop is started with the settings just
            // applied.
            mBannnerViewPagerDown.setInterval(lunboGap);
            mBannnerViewPagerDown.startLoop();
        }
    }


    /**
     * Picks the menu grid's column count. Up to 10 items use 5 columns. Beyond that it uses half
     * the count rounded up, so the items fit in two rows: 12 items give 6 columns and 13 give 7.
     */
    private void setMenuData() {

        int spanCount;
        if (menuList.size() <= 10) {
            spanCount = 5;
        } else {
            if (menuList.size() % 2 == 0) {
                spanCount = menuList.size() / 2;
            } else {
                spanCount = (menuList.size() + 1) / 2;
            }
        }
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                                  int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        };

        mRecyclerView.setLayoutManager(manager);

        // A new adapter is made on each reply, built over the shared menuList.
        adapter = new MenusRecAdapter(R.layout.menus_list_item_layout, menuList);

        mRecyclerView.setAdapter(adapter);

        adapter.setOnMenuClickListener(new MenusRecAdapter.OnMenuItemClick() {

            @Override
            public void onItemClick(int position) {
                // A menu item works only when its permission is exactly "Y". Any other value,
                // including null, shows the permission notice and stops. TextUtils.equals treats
                // null safely.
                MainPageDataRespEntity.DataBean.MenuListBean bean = menuList.get(position);
                if (!TextUtils.equals(bean.permission, "Y")) {
                    UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                    return;
                }
                // Menu types differ from the banners. "ACT" opens the activity package page and
                // "NEW" opens new products. "H", "M" and "AG" behave as in the bottom banner.
                switch (bean.type) {
                    case "H":
                        Intent intent = new Intent(mContext, CommonWebActivity.class);
                        intent.putExtra("title_name", bean.menuName);
                        intent.putExtra("webview_url", bean.url);
                        UiUtils.startActivity((Activity) mContext, intent);
                        break;
                    case "ACT":
                        // intent is declared in the "H" case. All cases of a switch share one
                        // scope, so "ACT" and "NEW" assign it again.
                        intent = new Intent(getActivity(), ActivityPackageActivity.class);
                        UiUtils.startActivity(getActivity(), intent);
                        break;
                    case "M":
                        if (!AppContext.getInstance().getIsCola()) {
                            if (AppContext.getInstance().getIsClerk()) {
                                UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                            } else {
                                UiUtils.showColaCusResBindDialog(mContext, mRootView, "该账号不是可乐客资，无法参与可乐领券活动。\n如您是可乐客资，可绑定您的可乐客资账户；\n如您还不是可乐客资，可申请成为可乐客资");
                            }
                            return;
                        } else if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ACTIVITY")) {
                            UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                            return;
                        }
                        Intent intent0 = new Intent(getActivity(), TaskListActivity.class);
                        UiUtils.startActivity(getActivity(), intent0);
                        break;
                    case "AG":
                        Intent intent4 = new Intent(getActivity(), MyContractActivity.class);
                        UiUtils.startActivity(getActivity(), intent4);
                        break;
                    case "NEW":
                        intent = new Intent(getActivity(), NewProductActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * The reply can arrive after the fragment is detached. The check skips the carousel update
     * when it is not added or has no activity.
     */
    private void refreshPromotion() {

        if (!isAdded() || getActivity() == null) {
            return;
        }

        // With no carousel entries, a placeholder text takes the carousel's place.
        if (mBannerUpList == null || mBannerUpList.size() == 0) {
            mBannerViewPagerUp.setVisibility(View.GONE);
            tvTopBannerPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            mBannerViewPagerUp.setVisibility(View.VISIBLE);
            tvTopBannerPlaceHolder.setVisibility(View.GONE);


            mBannerViewPagerUp.stopLoop();
            mBannerViewPagerUp
                    .setCanLoop(false)
                    .setAutoPlay(false)
                    .setInterval(0);
            // Shows the indicator with white and red dots and uses a 1000 ms page scroll. Of the
            // two setAutoPlay calls, the later one decides: auto-play runs only when there is more
            // than one entry.
            mBannerViewPagerUp.showIndicator(true).setInterval(lunboGap)
                    .setCanLoop(false)
                    .setAutoPlay(true)
                    .setAutoPlay(mBannerUpList.size() != 1)
                    .setRoundCorner(DensityUtil.dp2px(10))
                    .setIndicatorColor(Color.parseColor("#ffffff"), Color.parseColor("#FF4C39"))
                    .setIndicatorGravity(4)
                    .setScrollDuration(1000)
                    .setHolderCreator(NetViewHolder::new)
                    .setOnPageClickListener(i -> {
                        MainPageDataRespEntity.DataBean.CarouselListBean bean = mBannerUpList
                                .get(i);
                        // Logs each tapped page's type under the "promType" tag.
                        Log.i("promType", bean.type);

                        // Carousel types. "H" opens a web page. "WX" opens a mini program. "ACT"
                        // opens the activity product detail page and "P" the normal product detail
                        // page, both with proId and isCola. "M" is gated like the bottom banner,
                        // "AG" opens contracts, and "IMG" or any other code does nothing.
                        switch (bean.type) {
                            case "H":
                                Intent intent = new Intent(mContext, CommonWebActivity.class);
                                intent.putExtra("title_name", bean.title);
                                intent.putExtra("webview_url", bean.url);
                                UiUtils.startActivity((Activity) mContext, intent);
                                break;
                            case "WX":
                                WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                                wxLaunchMiniUtil.appId = "WX_APP_ID_PLACEHOLDER";
                                wxLaunchMiniUtil.userName = "WX_MINI_PROGRAM_ID_PLACEHOLDER";
                                wxLaunchMiniUtil.path = bean.url;//拉起的小程序的路径
                                wxLaunchMiniUtil.miniprogramType = "0";// 拉起小程序的版本
                                wxLaunchMiniUtil.sendReq();
                                break;
                            case "ACT":
                                Intent intentHD = new Intent(getActivity(), ProductDetailHDActivity.class);
                                intentHD.putExtra("id", bean.proId);
                                intentHD.putExtra("is_cola", bean.isCola);
                                UiUtils.startActivity(getActivity(), intentHD);
                                break;
                            case "M":
                                if (!AppContext.getInstance().getIsCola()) {
                                    if (AppContext.getInstance().getIsClerk()) {
                                        UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                                    } else {
                                        UiUtils.showColaCusResBindDialog(mContext, mRootView, "该账号不是可乐客资，无法参与可乐领券活动。\n如您是可乐客资，可绑定您的可乐客资账户；\n如您还不是可乐客资，可申请成为可乐客资");
                                    }
                                    return;
                                } else if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ACTIVITY")) {
                                    UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                                    return;
                                }
                                Intent intentUp = new Intent(getActivity(), TaskListActivity.class);
                                UiUtils.startActivity(getActivity(), intentUp);
                                break;
                            // In Java a case label's position does not affect matching. "P", "AG"
                            // and "IMG" after default are still reached by their own values.
                            default:
                                break;
                            case "P":
                                Intent intent3 = new Intent(getActivity(), ProductDetailActivity.class);
                                intent3.putExtra("id", bean.proId);
                                intent3.putExtra("is_cola", bean.isCola);

                                UiUtils.startActivity(getActivity(), intent3);
                                break;
                            case "AG":
                                Intent intent2 = new Intent(getActivity(), MyContractActivity.class);
                                UiUtils.startActivity(getActivity(), intent2);
                                break;
                            case "IMG":
                                break;
                        }
                    }).create(mBannerUpList);

            mBannerViewPagerUp.setInterval(lunboGap);
            mBannerViewPagerUp.startLoop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the three buttons bound in initView by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_click_to_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.ib_code_scan:

                // From Android 6.0 (API 23) the camera permission is checked at runtime. Older
                // versions open the scanner directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int REQUEST_CODE_CONTACT = 100;
                    String[] permissions = {Manifest.permission.CAMERA};


                    // The array holds only CAMERA. If it is not granted, the request is made with
                    // code 100 and the method returns. The result goes to the host activity's
                    // onRequestPermissionsResult, so the next tap finds the permission granted and
                    // opens the scanner.
                    for (String str : permissions) {
                        if (ContextCompat.checkSelfPermission(getActivity(), str) != PackageManager.PERMISSION_GRANTED) {
                            //校验是否已具有模块权限
                            // 申请权限
                            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_CONTACT);
                            return;
                        } else {
                            Intent intent = new Intent(getActivity(), QRscanActivity.class);
                            UiUtils.startActivity(getActivity(), intent);
                        }
                    }
                } else {
                    Intent intent = new Intent(getActivity(), QRscanActivity.class);
                    UiUtils.startActivity(getActivity(), intent);
                }

                break;

            case R.id.ib_scroll_to_top:

                // The app bar is expanded and the goods grid scrolled to its first item. The grid
                // sits under the collapsing bar, so both are needed to show the true top.
                appBarLayout.setExpanded(true, true);
                nsgvRecmGoods.scrollToPosition(0);

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
