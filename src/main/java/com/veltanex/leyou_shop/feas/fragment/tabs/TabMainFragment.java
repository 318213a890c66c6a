/*
 * Builds the home tab: a search bar, an upper carousel, a menu grid, a lower ad carousel,
 * flash-sale and group-buy strips, and a two-column recommended goods grid whose adapter and data
 * source depend on AppContext.getIsNewDsd(). init binds the views and loads the home-page
 * permission names into result, which lazyLoad and onFragmentSelected read, so init must run
 * first. Those two methods fetch the carousel and the main data. requestMainData refills the
 * shared lists, then rebuilds the menus, the ad carousel and the sale strips. Menu and carousel
 * clicks open activities, either directly or after server status checks, and contract actions
 * chain through notice, task-notice and page-switch steps.
 */
package com.veltanex.leyou_shop.feas.fragment.tabs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.SearchActivity;
import com.veltanex.leyou_shop.feas.activity.SignTakeCouponActivity;
import com.veltanex.leyou_shop.feas.activity.cashier.CashierCheckBarcodeSwipeActivity;
import com.veltanex.leyou_shop.feas.activity.group_buy.GroupBuyActivity;
import com.veltanex.leyou_shop.feas.activity.h5_surpport.H5ActivityMediaSurpport;
import com.veltanex.leyou_shop.feas.activity.jydd_bu.JyddOrderListDockingBuActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.MyContractActivity;
import com.veltanex.leyou_shop.feas.activity.one_store_one_code.AlipayFreeNouceActivity;
import com.veltanex.leyou_shop.feas.activity.one_store_one_code.MyStoreCodeActivity;
import com.veltanex.leyou_shop.feas.activity.one_store_one_code.OneStoreOneCodeHuoDongActivity;
import com.veltanex.leyou_shop.feas.activity.order.ConsumerOrderTabActivity;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ConsumerOrderActivity;
import com.veltanex.leyou_shop.feas.activity.product.ActivityPackageActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailHDActivity;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.activity.reward_points.RewardPointsListActivity;
import com.veltanex.leyou_shop.feas.activity.seckill.FlashSaleActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskListActivity;
import com.veltanex.leyou_shop.feas.activity.wj.QuestionnaireActivity;
import com.veltanex.leyou_shop.feas.activity.yd_order_suggest.YdOrderSuggestListActivity;
import com.veltanex.leyou_shop.feas.adapter.HomePageFlashSaleAdapter;
import com.veltanex.leyou_shop.feas.adapter.HomePageGroupBuyGoodsAdapter;
import com.veltanex.leyou_shop.feas.adapter.HomePageGroupBuyTimeAdapter;
import com.veltanex.leyou_shop.feas.adapter.MainFrgmtRecGoodsGridAdapter;
import com.veltanex.leyou_shop.feas.adapter.MainFrgmtRecGoodsGridAdapterDSD;
import com.veltanex.leyou_shop.feas.adapter.MenusRecAdapter;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.UserMenuPermissionUtil;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventReport;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventTrackingReporterNew;
import com.veltanex.leyou_shop.feas.contract_standard.AnnualContractActivity;
import com.veltanex.leyou_shop.feas.contract_standard.MyContractStandardizationActivity;
import com.veltanex.leyou_shop.feas.custom_view.AddViewHolder;
import com.veltanex.leyou_shop.feas.custom_view.AppBarStateChangeListener;
import com.veltanex.leyou_shop.feas.custom_view.NetViewHolder;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.listener.onFinishListener;
import com.veltanex.leyou_shop.feas.live.activity.LiveListActivity;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractNoticeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractUserTypeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.KlhSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.MainPageDataRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsLikeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OsocSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.response.PromAlipayH5UrlRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.TaskNoticeRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.pop.ContractRemindPopwindow;
import com.veltanex.leyou_shop.feas.pop.ContractSpuChangeTipPopwindow;
import com.veltanex.leyou_shop.feas.tools.AnimBizUtil;
import com.veltanex.leyou_shop.feas.tools.SpacesItemDecoration;
import com.veltanex.leyou_shop.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_shop.feas.util.DateUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SystemUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.NoTouchRecycleView;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.redpocket_order.YeyunRedPocketOrderActivity;
import com.veltanex.leyou_shop.feas.yrd.ShopTaskActivity;
import com.veltanex.leyou_shop.feas.yrt.OrderMessageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 底部第一个tab 首页
 */
public class TabMainFragment extends LazyLoadFragment implements View.OnClickListener {
    /**
     * Request code handed to PermissionActivity when requestPermissions finds any entry of
     * PERMISSIONS missing. It is separate from code 100, which the cashier flow uses for its own
     * camera-only request.
     */
    private static final int REQUEST_CODE = 0x1000;

    /**
     * On API 23 and above, all five must be granted, as judged by
     * PermissionsChecker.lacksPermissions, before the scan button opens QRscanActivity directly.
     * If even one is missing, the whole array is sent to PermissionActivity.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private LinearLayout llClickToSearch;
    private BannerViewPager<MainPageDataRespEntity.DataBean.CarouselListBean, NetViewHolder> mBannerViewPagerUp;
    private RecyclerView mRecyclerView;
    private RecyclerView nsgvRecmGoods;
    private NoTouchRecycleView groupBuyProdList;
    /**
     * Upper carousel items. requestBanner replaces the whole list, and the carousel click handler
     * reads items by position, so the list must stay in step with the pages created from it.
     */
    private List<MainPageDataRespEntity.DataBean.CarouselListBean> mBannerUpList = new ArrayList<>();
    /**
     * Lower ad carousel items, taken from the main-data response's lotteryList. refreshAdData
     * hides the advertise frame when this list is empty.
     */
    private List<MainPageDataRespEntity.DataBean.LotteryListBean> mBannerBottomList = new ArrayList<>();
    private BannerViewPager<MainPageDataRespEntity.DataBean.LotteryListBean, AddViewHolder> mBannnerViewPagerDown;
    private SmartRefreshLayout smtRefresh;
    private MainFrgmtRecGoodsGridAdapter gridAdapter;
    private MainFrgmtRecGoodsGridAdapterDSD gridAdapterDsd;
    /**
     * Recommended goods for the non-DSD grid. The list is filled from the response's ai list and
     * cleared when recommendations are switched off or not permitted. After a successful cart
     * change, the entry at the tapped position is updated in place.
     */
    private List<ProductListEntity.ProductList> rvList = new ArrayList<>();
    private MenusRecAdapter adapter;
    private AppBarLayout appBarLayout;
    private ImageButton ibScrollToTop;
    private ImageButton ibCodeScan;
    /**
     * Menu entries from the latest main-data response. setMenuData sizes the grid from their
     * count, and the click handler indexes this list by adapter position.
     */
    private List<MainPageDataRespEntity.DataBean.MenuListBean> menuList = new ArrayList<>();
    /**
     * Carousel interval in milliseconds, 4000 until a response carries showTime in seconds; for
     * example, showTime "6" becomes 6000. Both carousels read it when rebuilt, so the upper one
     * uses whatever value is held when its own response arrives.
     */
    private int lunboGap = 4 * 1000;
    private TextView tvAINoData;
    private TextView tvTopBannerPlaceHolder;
    /**
     * Permission names under the home-page key, set by controlPermission during init. lazyLoad,
     * onFragmentSelected and requestMainData test membership in this list, so they depend on init
     * having run.
     */
    private List<String> result;
    /**
     * Recommended goods for the DSD grid. The list is filled by the second request inside
     * requestMainData and patched at the tapped position after a cart add succeeds.
     */
    private List<NewDsdGoodsListRespEntity.DataBean> listLike = new ArrayList<>();
    private LinearLayout flashSaleLayout;
    private LinearLayout groupBuyLayout;
    private TextView tvActivityDate;
    private TextView tvActivityTime;
    private HomePageFlashSaleAdapter homePageFlashSaleAdapter;
    private HomePageGroupBuyTimeAdapter homePageGroupBuyAdapter;
    private HomePageGroupBuyGoodsAdapter homePageGroupBuyGoodsAdapter;
    /**
     * Countdown for the flash-sale section. It is held in a field so that a new response can
     * cancel the previous timer and onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Date of the current flash sale, passed as the "date" extra from both the section click and
     * an item click. It stays null until flash-sale data has been shown once.
     */
    private String flashSaleDate;
    /**
     * Link key read from the fragment arguments. setMenuData consumes it once, clearing it before
     * acting on it, and onFragmentSelected clears it as well.
     */
    private String pageGu;
    /**
     * Contract-notice popup, kept in a field because its dismiss listener and the agree and
     * disagree callbacks all refer back to it.
     */
    private ContractSpuChangeTipPopwindow pop;
    /**
     * Set just before requestContractAction dismisses the popup, so that the dismiss listener lets
     * it close. Any other dismissal makes the listener show the popup again. The listener resets
     * the flag to false after a permitted close.
     */
    private boolean isManualClose = false;
    /**
     * Forwarded by requestQuestionnaireData to setMenuData, and from there to MenusRecAdapter.
     */
    private boolean haveQuestion = false;

    @Override
    protected void init() {
        // Binds views, picks the recommended-goods layout and adapter by DSD mode, and wires the
        // refresh, app-bar and click listeners. It finishes by loading the menu permissions and
        // the link key from the arguments.
        llClickToSearch = rootView.findViewById(R.id.ll_click_to_search);
        ibCodeScan = rootView.findViewById(R.id.ib_code_scan);
        mBannerViewPagerUp = rootView.findViewById(R.id.bannervp_upper);
        mRecyclerView = rootView.findViewById(R.id.rec_menus);
        mBannnerViewPagerDown = rootView.findViewById(R.id.pager_ad);
        nsgvRecmGoods = rootView.findViewById(R.id.nsgv_recomend_goods);
        smtRefresh = rootView.findViewById(R.id.smt_refresh_container);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        ibScrollToTop = rootView.findViewById(R.id.ib_scroll_to_top);
        tvAINoData = rootView.findViewById(R.id.tv_no_data);
        tvTopBannerPlaceHolder = rootView.findViewById(R.id.tv_top_banner_placeholder);
        flashSaleLayout = rootView.findViewById(R.id.flash_sale_layout);
        groupBuyLayout = rootView.findViewById(R.id.group_buy_layout);
        tvActivityDate = rootView.findViewById(R.id.tv_activity_date);
        tvActivityTime = rootView.findViewById(R.id.tv_activity_time);
        // The group-buy time strip and the flash-sale list are only needed here, so they stay
        // locals. The group-buy goods list is a field because initGroupBuyData later attaches a
        // touch listener to it.
        NoTouchRecycleView groupBuyTime = rootView.findViewById(R.id.group_buy_time_list);
        groupBuyProdList = rootView.findViewById(R.id.group_buy_prod_list);
        NoTouchRecycleView flashSaleProdList = rootView.findViewById(R.id.flash_sale_prod_list);


        //秒杀条目
        LinearLayoutManager flashRecyclerManager = new LinearLayoutManager(mContext);
        // The flash-sale list and both group-buy lists scroll sideways. Each gets its own
        // LinearLayoutManager because a layout manager can be attached to only one RecyclerView.
        flashRecyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        flashSaleProdList.setLayoutManager(flashRecyclerManager);
        flashSaleLayout.setOnClickListener(this);

        //团购列表
        LinearLayoutManager groupBuyTimeRecyclerManager = new LinearLayoutManager(mContext);
        groupBuyTimeRecyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupBuyTime.setLayoutManager(groupBuyTimeRecyclerManager);

        LinearLayoutManager groupBuyGoodsRecyclerManager = new LinearLayoutManager(mContext);
        groupBuyGoodsRecyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupBuyProdList.setLayoutManager(groupBuyGoodsRecyclerManager);
        groupBuyLayout.setOnClickListener(this);

        homePageFlashSaleAdapter = new HomePageFlashSaleAdapter();
        flashSaleProdList.setAdapter(homePageFlashSaleAdapter);

        homePageGroupBuyAdapter = new HomePageGroupBuyTimeAdapter();
        groupBuyTime.setAdapter(homePageGroupBuyAdapter);

        homePageGroupBuyGoodsAdapter = new HomePageGroupBuyGoodsAdapter();
        groupBuyProdList.setAdapter(homePageGroupBuyGoodsAdapter);


        // DSD mode uses a two-column staggered grid, so cards of different heights pack without
        // gaps. The other mode uses a regular two-column GridLayoutManager.
        if (AppContext.getInstance().getIsNewDsd()) {
            //设置瀑布流数据显示
            StaggeredGridLayoutManager mStaggeredGridLayout = new StaggeredGridLayoutManager(
                    2,
                    StaggeredGridLayoutManager.VERTICAL);
            nsgvRecmGoods.setLayoutManager(mStaggeredGridLayout);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            nsgvRecmGoods.setLayoutManager(gridLayoutManager);
        }

        // The spacing decoration is added only when none is present, so rerunning init on the same
        // RecyclerView does not stack the spacing twice.
        if (nsgvRecmGoods.getItemDecorationCount() == 0) {
            nsgvRecmGoods.addItemDecoration(new SpacesItemDecoration(16));
        }


        llClickToSearch.setOnClickListener(this);
        ibCodeScan.setOnClickListener(this);


        rootView.findViewById(R.id.ib_scroll_to_top).setOnClickListener(this);

        // Each branch keeps its own adapter and list: gridAdapterDsd with listLike, or gridAdapter
        // with rvList. Later code picks the adapter by the same mode check, so the mode must not
        // change while this view lives.
        if (AppContext.getInstance().getIsNewDsd()) {
            gridAdapterDsd = new MainFrgmtRecGoodsGridAdapterDSD(getActivity());
            nsgvRecmGoods.setAdapter(gridAdapterDsd);
            gridAdapterDsd.replaceData(listLike);
            gridAdapterDsd.setOnAddShopcartActionListener(new MainFrgmtRecGoodsGridAdapterDSD.AddShopCartActionListener() {

                @Override
                public void onAdd(final NewDsdGoodsListRespEntity.DataBean item, final int pos, final ImageView imageView) {
                    // Only items with permissionSale may be added. Any other item just shows a
                    // notice, and no cart request is made.
                    if (item.permissionSale) {
                        AnimBizUtil.playAddShopcartAnim(getActivity(), item.skuImage, imageView, new onFinishListener() {
                            @Override
                            public void onFinish() {
                                setProgressShown(true);
                                // The new cart amount is the current amount plus one, with a null
                                // amount treated as "0"; for example, amount "3" gives target "4".
                                // The request sends this absolute amount, not a delta.
                                final String target = String.valueOf(Integer.parseInt(item.amount == null ? "0" : item.amount) + 1);
                                BizUtil.changeCartDSD(getActivity(), item, target, new BizUtil.DsdShopcartAddCallback() {
                                    @Override
                                    public void onAddSuccess() {
                                        setProgressShown(false);
                                        // On success, the stored amount at pos is replaced with
                                        // target and the grid is rebound. "event_refresh_count" is
                                        // then posted on the default EventBus so subscribers can
                                        // update a cart count.
                                        listLike.get(pos).amount = target;
                                        gridAdapterDsd.replaceData(listLike);
                                        EventBus.getDefault().post("event_refresh_count");
                                    }

                                    @Override
                                    public void onAddFail() {
                                        setProgressShown(false);
                                    }
                                });
                            }
                        });

                    } else {
                        // Shown instead of the animation and request when the item cannot be sold.
                        UiUtils.showCrouton(getActivity(), "价格错误暂时无法下单");
                    }

                }
            });
        } else {
            gridAdapter = new MainFrgmtRecGoodsGridAdapter(getActivity());
            nsgvRecmGoods.setAdapter(gridAdapter);
            gridAdapter.replaceData(rvList);
            gridAdapter.setOnAddShopcartActionListener(new MainFrgmtRecGoodsGridAdapter.AddShopCartActionListener() {
                @Override
                public void onAdd(final ProductListEntity.ProductList item, final int pos, final ImageView imageView) {
                    // Computes both the new total (finalNum) and the step (finalNumInt) before
                    // calling BizUtil.changeCart, which takes both values.
                    setProgressShown(true);
                    //奶站点击一次的话 就是最小起订量
                    int num = Integer.parseInt(item.num);
                    int num2 = num + 1;
                    int numInt;


                    // Outside cater mode (cater is the value "1"), an add that would stay below
                    // the minimum order quantity jumps straight to it. Example: num "0" and minNum
                    // "6" give num2 = 1, which is below 6, so num2 becomes 6 and numInt 6. With
                    // num "6", the next add gives num2 = 7 and numInt 1. An empty minNum counts as
                    // 0. In cater mode the step is 1 regardless of minNum.
                    if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                        int startInt = 0;
                        if (TextUtils.isEmpty(item.minNum)) {
                            startInt = 0;
                        } else {
                            startInt = Integer.parseInt(item.minNum);
                        }

                        if (num2 < startInt) {//数量小于起订量时，需要传修改值
                            num2 = startInt;
                            numInt = startInt - Integer.parseInt(item.num);
                        } else {
                            numInt = 1;
                        }
                    } else {
                        numInt = 1;
                    }

                    final int finalNum = num2;
                    final int finalNumInt = numInt;
                    // The cart request goes out only after the add-to-cart animation finishes. The
                    // progress indicator is already showing during the animation.
                    AnimBizUtil.playAddShopcartAnim(getActivity(), item.picture, imageView, new onFinishListener() {
                        @Override
                        public void onFinish() {
                            BizUtil.changeCart(getActivity(), item.goodsSource, item.name, item.price, item.picture, item.id, String.valueOf(finalNum), item.spec, item.isCola, item.num, finalNumInt, null, "GYL", null, new BizCallbackAddCar() {
                                @Override
                                public void onSuccess(String msg) {
                                    UiUtils.showCrouton(mContext, msg);
                                    setProgressShown(false);

                                    // After a successful change, the cached stock result for this
                                    // product is dropped. The new total is then written into
                                    // rvList at pos, so the tile shows it without a reload.
                                    StockChangeHelp.getInstance().removeResult(item.proId);
                                    rvList.get(pos).num = String.valueOf(finalNum);
                                    gridAdapter.replaceData(rvList);


                                }

                                @Override
                                public void onFail(String msg) {
                                    UiUtils.showCrouton(mContext, msg);
                                    setProgressShown(false);
                                }

                                // An under-stock response only shows the server message; the
                                // item's num is left unchanged.
                                @Override
                                public void onUnderStock(AddNumToCodeEntity entity) {
                                    UiUtils.showCrouton(mContext, entity.message);
                                    setProgressShown(false);

                                }
                            });
                        }
                    });

                }
            });
        }


        smtRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Pull-to-refresh only: load-more is disabled. A pull reruns requestMainData but not
        // requestBanner, so the upper carousel is not refetched by it.
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refetches the whole home-page data set; the refresh header is finished inside
                // that request's callbacks.
                requestMainData();

            }
        });


        // The scroll-to-top button shows only while the app bar is fully collapsed. The expanded
        // and in-between states both hide it.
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

        // Must run before lazyLoad, which reads result without checking it for null.
        controlPermission();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stored now and acted on later, when setMenuData sees a non-empty value after the
            // menus arrive.
            pageGu = arguments.getString("APP_LINK_KEY");
        }


    }

    private void controlPermission() {
        //首页 功能权限控制
        result = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("首页");
        if (result.contains("搜索")) {
            llClickToSearch.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the search box's space in the title bar while the
            // user lacks the permission.
            llClickToSearch.setVisibility(View.INVISIBLE);
        }
        // The title container is removed only when both the search box and the scan button are
        // INVISIBLE. This method never changes the scan button, so its state comes from the
        // layout.
        if (ibCodeScan.getVisibility() == View.INVISIBLE && llClickToSearch.getVisibility() == View.INVISIBLE) {

            rootView.findViewById(R.id.rl_title_container).setVisibility(View.GONE);
        }

    }

    @Override
    protected void getDataFromServer() {
    }

    @Override
    protected void lazyLoad() {
        // Without the "轮播" permission, the carousel and its head frame are hidden and no banner
        // request is made. The main data is requested either way.
        if (result.contains("轮播")) {
            requestBanner();
        } else {
            mBannerViewPagerUp.setVisibility(View.GONE);
            rootView.findViewById(R.id.head_frame).setVisibility(View.GONE);
        }

        requestMainData();

    }

    private void requestQuestionnaireData() {
        // Passes the flag to setMenuData. It is called from the main-data response after menuList
        // has been refilled, so the menu grid is rebuilt on every successful response.
        if (haveQuestion) {
            setMenuData(true);
        } else {
            setMenuData(false);
        }
    }

    private void requestMainData() {
        // Fetches the home-page data and fans it out: pay-mode preference, carousel interval,
        // lower ads, menus, recommended goods, flash sale and group buy. It runs on first load, on
        // tab selection and on pull-to-refresh.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiMainPageData.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<MainPageDataRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(MainPageDataRespEntity entity) {
                        // The refresh header is finished on both success and failure, so a pull
                        // never stays spinning.
                        smtRefresh.finishRefresh(true);
                        setProgressShown(false);
                        // With no data, the method stops here and every list keeps the content of
                        // the last successful response.
                        if (entity.data == null) {
                            UiUtils.showCrouton(mContext, "数据异常");
                            return;
                        }

                        //付款方式
                        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.DXM_PAY_MODE, entity.data.payModel);


                        if (!TextUtils.isEmpty(entity.data.showTime)) {
                            // showTime is in seconds; an empty value keeps the previous interval.
                            lunboGap = Integer.parseInt(entity.data.showTime) * 1000;
                        }

                        // The lower ad list and the menu list are replaced rather than appended
                        // to. rvList is cleared up front so the mode-specific code below starts
                        // from empty.
                        mBannerBottomList.clear();
                        mBannerBottomList.addAll(entity.data.lotteryList);

                        menuList.clear();
                        menuList.addAll(entity.data.menuList);
                        rvList.clear();

                        //新调查问卷功能
                        requestQuestionnaireData();

                        //猜你喜欢
                        if (AppContext.getInstance().getIsNewDsd()) {
                            Map<String, String> map = new HashMap<>();
                            map.put("customerId", AppContext.getInstance().getColaNum());
                            map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
                            RetrfitUtilConverterClean
                                    .getRetrfitInstance(getActivity())
                                    .create(API.ApiNewDsdMainPageGoodsLike.class)
                                    .getCall(map)
                                    .enqueue(new MyCleanRetrfitCallback<NewDsdGoodsLikeRespEntity>(getActivity()) {
                                        @Override
                                        public void onApiSuccess(NewDsdGoodsLikeRespEntity entity) {
                                            setProgressShown(false);
                                            // Any code other than 0 leaves listLike unchanged and
                                            // shows the server message after the "猜你喜欢 error"
                                            // prefix.
                                            if (entity.code != 0) {
                                                UiUtils.showCrouton(getActivity(), "猜你喜欢 error" + entity.message);
                                                return;
                                            }
                                            // The list is cleared before the refill, so a null or
                                            // empty data field yields an empty grid and the
                                            // no-data hint.
                                            listLike.clear();
                                            if (entity.data != null && entity.data.size() > 0) {
                                                listLike.addAll(entity.data);
                                            }
                                            gridAdapterDsd.replaceData(listLike);
                                            if (listLike.size() == 0) {
                                                tvAINoData.setVisibility(View.VISIBLE);
                                            } else {
                                                tvAINoData.setVisibility(View.GONE);
                                            }
                                        }


                                        @Override
                                        public void onApiOrHttpFailure(String msg) {
                                            setProgressShown(false);
                                            UiUtils.showCrouton(getActivity(), msg);
                                        }
                                    });
                        } else {
                            // In non-DSD mode, the ai list from this same response feeds the grid.
                            // A null ai leaves rvList empty.
                            if (entity.data.ai != null) {
                                rvList.addAll(entity.data.ai);
                            }
                        }

                        // Rebuilt after mBannerBottomList and lunboGap were updated above, so the
                        // lower carousel picks up the new items and interval.
                        refreshAdData();

                        //个性化推荐开关：采用本地sp缓存,默认开启
                        Log.i("IS_OPEN_REC", PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_OPEN_REC, true) + "");
                        // The recommendation switch is a local preference that defaults to on.
                        // When it is off, the grid and its heading are hidden and the hint text
                        // explains why. rvList is cleared so the later replaceData binds an empty
                        // list.
                        if (!PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_OPEN_REC, true)) {
                            rvList.clear();
                            nsgvRecmGoods.setVisibility(View.GONE);
                            rootView.findViewById(R.id.iv_guess_you_like).setVisibility(View.GONE);
                            tvAINoData.setText("个性化推荐未开启");
                            tvAINoData.setVisibility(View.VISIBLE);
                        }
                        //猜你喜欢和菜单都没有权限时 就展示暂无权限
                        if ((!result.contains("猜你喜欢")) && (menuList.size() == 0)) {
                            rvList.clear();
                            nsgvRecmGoods.setVisibility(View.GONE);
                            rootView.findViewById(R.id.iv_guess_you_like).setVisibility(View.GONE);
                            tvAINoData.setVisibility(View.GONE);
                            rootView.findViewById(R.id.tv_no_data_all).setVisibility(View.VISIBLE);

                        }
                        // Flash sale and group buy are set up only in non-DSD mode; in DSD mode
                        // those sections keep whatever visibility they already had.
                        if (!AppContext.getInstance().getIsNewDsd()) {
                            if (rvList.size() == 0) {
                                tvAINoData.setVisibility(View.VISIBLE);

                            } else {
                                tvAINoData.setVisibility(View.GONE);
                            }
                            gridAdapter.replaceData(rvList);

                            initFlashSaleGoods(entity.data);
                            initGroupBuyData(entity.data);

                        }


                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        smtRefresh.finishRefresh(true);
                        UiUtils.showCrouton(mContext, msg);
                        setProgressShown(false);
                    }
                });
    }

    private void initGroupBuyData(MainPageDataRespEntity.DataBean dataBean) {

        // The group-buy section is shown only when aBulk has entries. The time strip gets the
        // aBulk entries themselves. The goods strip gets all their skuList entries joined in
        // order; for example, two entries with 3 and 2 SKUs give 5 goods.
        if (dataBean.aBulk == null || dataBean.aBulk.size() == 0) {
            groupBuyLayout.setVisibility(View.GONE);
            return;
        }

        groupBuyLayout.setVisibility(View.VISIBLE);
        List skuList = new ArrayList<>();
        homePageGroupBuyAdapter.replaceData(dataBean.aBulk);

        for (int i = 0; i < dataBean.aBulk.size(); i++) {
            skuList.addAll(dataBean.aBulk.get(i).skuList);
        }
        homePageGroupBuyGoodsAdapter.replaceData(skuList);

        // Turns a finger-up on the group-buy goods strip into a click on the whole section, which
        // opens GroupBuyActivity. Returning false leaves the event to the list itself. This
        // listener is attached when group-buy data is present.
        groupBuyProdList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    groupBuyLayout.performClick();
                }
                return false;
            }
        });
    }

    private void initFlashSaleGoods(MainPageDataRespEntity.DataBean dataBean) {
        // The section needs secKill with a non-empty skuList, or it is hidden. differTime is read
        // as the seconds left and drives the countdown in the time label. startTime is reformatted
        // into the date label.
        if (dataBean.secKill == null || dataBean.secKill.skuList == null || dataBean.secKill.skuList.size() == 0) {
            flashSaleLayout.setVisibility(View.GONE);
            return;
        }
        //先取消之前的倒计时再重新开始
        if (countDownTimer != null) {
            // A refresh cancels the running countdown before starting a new one, so two timers
            // never write to the same label. The onFinish call adds nothing, because onFinish is
            // empty.
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
        // differTime seconds become milliseconds, and the timer ticks once a second.
        countDownTimer = new CountDownTimer(Long.parseLong(dataBean.secKill.differTime) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into whole hours, minutes and seconds, each
                // padded to two digits. Example: 3725000 ms gives hour 1, minute (3725000 −
                // 3600000) / 60000 = 2 and second (125000 − 120000) / 1000 = 5, shown as
                // "01:02:05". Hours are not capped, so 100 hours or more print with three digits.
                long hour, minute, second;
                // 计算差多少小时
                hour = millisUntilFinished / 3600000;
                // 计算差多少分钟
                minute = (millisUntilFinished - 3600000 * hour) / 60000;
                // 计算差多少秒

                second = (millisUntilFinished - 3600000 * hour - minute * 60000) / 1000;
                String hourText = hour < 10 ? "0" + hour : String.valueOf(hour);
                String minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
                String secondText = second < 10 ? "0" + second : String.valueOf(second);
                tvActivityTime.setText(hourText + ":" + minuteText + ":" + secondText);
            }

            // Nothing happens at zero; the label keeps the last text written by onTick.
            @Override
            public void onFinish() {

            }

        };
        countDownTimer.start();

        // startTime is parsed into a date by DateUtils and formatted back for display.
        String formatDateToDateTime = DateUtils.formatDateToDateTime(DateUtils.getStringToDateTime(dataBean.secKill.startTime));
        tvActivityDate.setText(formatDateToDateTime);

        flashSaleLayout.setVisibility(View.VISIBLE);
        // Stored in a field so that the section click in onClick and the item click below open
        // FlashSaleActivity with the same date.
        flashSaleDate = dataBean.secKill.date;
        homePageFlashSaleAdapter.replaceData(dataBean.secKill.skuList);
        homePageFlashSaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(getActivity(), FlashSaleActivity.class);
                i.putExtra("date", flashSaleDate);
                startActivity(i);
            }
        });

    }

    private void requestBanner() {
        // Fetches only the carousel list. The response reuses MainPageDataRespEntity, but only its
        // carouselList is read. Progress is hidden at the start, so this call shows no indicator
        // of its own.
        setProgressShown(false);

        Map<String, String> map = new HashMap<>();
        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiMainPageBanner.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<MainPageDataRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(MainPageDataRespEntity entity) {
                        smtRefresh.finishRefresh(true);
                        setProgressShown(false);
                        if (entity.data == null) {
                            UiUtils.showCrouton(mContext, "数据异常");
                            return;
                        }

                        // The list is replaced before refreshPromotion rebuilds the pager, because
                        // the page click handler reads items by position from this list.
                        mBannerUpList.clear();
                        mBannerUpList.addAll(entity.data.carouselList);
                        //上边轮播广告区
                        refreshPromotion();

                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        smtRefresh.finishRefresh(true);
                        UiUtils.showCrouton(mContext, msg);
                        setProgressShown(false);
                    }
                });
    }

    @Override
    public void onFragmentSelected() {
        // Refetches the carousel, or hides it without the permission, and then the main data, each
        // time the tab is selected. Unlike lazyLoad, it leaves head_frame as it is.
        super.onFragmentSelected();
        if (result.contains("轮播")) {
            requestBanner();
        } else {
            mBannerViewPagerUp.setVisibility(View.GONE);
        }


        //点击首页获取最新数据
        requestMainData();

        // Cleared after the refresh is started, so later menu rebuilds do not repeat the link
        // jump.
        pageGu = "";


    }

    private void initView() {
        View view = getView();
        if (view != null) {
            llClickToSearch = view.findViewById(R.id.ll_click_to_search);
            ibCodeScan = view.findViewById(R.id.ib_code_scan);
            mBannerViewPagerUp = view.findViewById(R.id.bannervp_upper);
            mRecyclerView = view.findViewById(R.id.rec_menus);
            mBannnerViewPagerDown = view.findViewById(R.id.pager_ad);
            nsgvRecmGoods = view.findViewById(R.id.nsgv_recomend_goods);
            smtRefresh = view.findViewById(R.id.smt_refresh_container);
            appBarLayout = view.findViewById(R.id.app_bar_layout);
            ibScrollToTop = view.findViewById(R.id.ib_scroll_to_top);
            tvAINoData = view.findViewById(R.id.tv_no_data);
            tvTopBannerPlaceHolder = view.findViewById(R.id.tv_top_banner_placeholder);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            nsgvRecmGoods.setLayoutManager(gridLayoutManager);
            nsgvRecmGoods.addItemDecoration(new SpacesItemDecoration(16));


            llClickToSearch.setOnClickListener(this);
            ibCodeScan.setOnClickListener(this);


            view.findViewById(R.id.ib_scroll_to_top).setOnClickListener(this);

            gridAdapter = new MainFrgmtRecGoodsGridAdapter(getActivity());
            nsgvRecmGoods.setAdapter(gridAdapter);
            gridAdapter.replaceData(rvList);

            gridAdapter.setOnAddShopcartActionListener(new MainFrgmtRecGoodsGridAdapter.AddShopCartActionListener() {
                @Override
                public void onAdd(final ProductListEntity.ProductList item, final int pos, final ImageView imageView) {
                    setProgressShown(true);
                    //奶站点击一次的话 就是最小起订量
                    int num = Integer.parseInt(item.num);
                    int num2 = num + 1;
                    int numInt;


                    if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                        int startInt = 0;
                        if (TextUtils.isEmpty(item.minNum)) {
                            startInt = 0;
                        } else {
                            startInt = Integer.parseInt(item.minNum);
                        }

                        if (num2 < startInt) {//数量小于起订量时，需要传修改值
                            num2 = startInt;
                            numInt = startInt - Integer.parseInt(item.num);
                        } else {
                            numInt = 1;
                        }
                    } else {
                        numInt = 1;
                    }

                    final int finalNum = num2;
                    final int finalNumInt = numInt;
                    AnimBizUtil.playAddShopcartAnim(getActivity(), item.picture, imageView, new onFinishListener() {
                        @Override
                        public void onFinish() {
                            BizUtil.changeCart(getActivity(), item.goodsSource, item.name, item.price, item.picture, item.id, String.valueOf(finalNum), item.spec, item.isCola, item.num, finalNumInt, null, "GYL", null, new BizCallbackAddCar() {
                                @Override
                                public void onSuccess(String msg) {
                                    UiUtils.showCrouton(mContext, msg);
                                    setProgressShown(false);

                                    StockChangeHelp.getInstance().removeResult(item.proId);
                                    rvList.get(pos).num = String.valueOf(finalNum);
                                    gridAdapter.replaceData(rvList);


                                }

                                @Override
                                public void onFail(String msg) {
                                    UiUtils.showCrouton(mContext, msg);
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

                }
            });


            smtRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));
            smtRefresh.setEnableLoadMore(false);
            smtRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    requestMainData();

                }
            });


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

    private void refreshAdData() {
        // Rebuilds the lower ad carousel from mBannerBottomList, or hides its frame when the list
        // is empty.
        if (mBannerBottomList == null || mBannerBottomList.size() == 0) {
            rootView.findViewById(R.id.advertise_frame).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.advertise_frame).setVisibility(View.VISIBLE);
            // The loop is stopped and looping, autoplay and interval are reset before the new
            // settings are applied, so the pager does not keep cycling with old settings while it
            // is recreated.
            mBannnerViewPagerDown
                    .stopLoop();
            mBannnerViewPagerDown
                    .setCanLoop(false)
                    .setAutoPlay(false)//设置是否自动播放
                    .setInterval(0);//设置轮播间隔时间
            // Autoplay is on only when there is more than one ad. No indicator is shown, corners
            // are rounded by 10 dp and the interval comes from lunboGap.
            mBannnerViewPagerDown
                    .showIndicator(false)
                    .setInterval(lunboGap)
                    .setAutoPlay(mBannerBottomList.size() != 1 ? true : false)//设置是否自动播放
                    .setRoundCorner(DensityUtil.dp2px(10))
                    .setHolderCreator(() -> new AddViewHolder())
                    .setOnPageClickListener(position -> {
                        // Ads are routed by type. A null type becomes "" and, like "ACT", "P" and
                        // "IMG", leads to no action. "H" opens a web page with the ad's title and
                        // url, "WX" launches a mini program with the ad url as its path, "AG"
                        // opens the contract page and "M" opens the task list.
                        MainPageDataRespEntity.DataBean.LotteryListBean bean = mBannerBottomList.get(position);

                        switch (bean.type == null ? "" : bean.type) {
                            case "H": //h5
                                Intent intent3 = new Intent(mContext, CommonWebActivity.class);
                                intent3.putExtra("title_name", bean.title);
                                intent3.putExtra("webview_url", bean.url);
                                UiUtils.startActivity((Activity) mContext, intent3);
                                break;

                            case "WX": //小程序

                                WXLaunchMiniUtil wxHandler2 = new WXLaunchMiniUtil((Activity) mContext);
                                wxHandler2.appId = "YOUR_WX_APP_ID";
                                wxHandler2.userName = "YOUR_WX_MINI_PROGRAM_ID";
                                wxHandler2.path = bean.url;
                                wxHandler2.miniprogramType = "0";
                                wxHandler2.sendReq();
                                break;

                            case "ACT": //活动
                                break;


                            case "AG": //协议
                                Intent intentAG = new Intent(getActivity(), MyContractActivity.class);
                                UiUtils.startActivity(getActivity(), intentAG);
                                break;

                            case "M": //M

                                Intent intent6 = new Intent(getActivity(), TaskListActivity.class);
                                UiUtils.startActivity(getActivity(), intent6);
                                break;

                            case "P": //产品

                                break;

                            case "IMG": //图片

                                break;

                        }

                    })
                    .create(mBannerBottomList);

            // The interval is set again and the loop started only after create has bound the list.
            mBannnerViewPagerDown.setInterval(lunboGap);
            mBannnerViewPagerDown.startLoop();
        }
    }

    private void goToSwipeBarcode() {
        // Opens the cashier barcode screen in barcode mode. It is reached only after the cashier
        // sign status is "4" and the camera permission is present.
        CashierCheckBarcodeSwipeActivity.start(getActivity(), "SalesMoneyCollectSwipeActivity_CODE_TYPE_BARCODE");
    }

    private void setMenuData(boolean haveQuestion) {
        //菜单超过10个时分两行显示
        int spanCount;
        // Lays out the menus in a grid of at most two rows, builds a new adapter, handles a
        // pending link, routes item clicks by menu type and hides empty header sections.
        int size = menuList.size();

        // Up to ten menus use five columns, which fills at most two rows. Beyond ten, the column
        // count is half the size rounded up: 12 menus give 6 columns, and 11 give (11 + 1) / 2 =
        // 6, so the second row holds 5.
        if (size <= 10) {
            spanCount = 5;
        } else {
            if (size % 2 == 0) {
                spanCount = size / 2;
            } else {
                int i = size + 1;
                spanCount = i / 2;
            }
        }

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);

            }
        };

        mRecyclerView.setLayoutManager(layoutManager);


        // A new adapter is created on every call, so the click listener below is attached again
        // each time.
        adapter = new MenusRecAdapter(R.layout.menus_list_item_layout, menuList, haveQuestion);

        mRecyclerView.setAdapter(adapter);


        //外部链接跳转


        if (!TextUtils.isEmpty(pageGu)) {
            pageGu = "";
            for (int i = 0; i < menuList.size(); i++) {
                String menuName = menuList.get(i).menuName;
                if (TextUtils.equals(menuName, "赚大钱")) {
                    Intent i2 = new Intent(mContext, CommonWebActivity.class);
                    i2.putExtra("title_name", "联通活动返利领取");
                    i2.putExtra("webview_url", "http://203.0.113.10:7174/api/cola/app/user/h5/unicom/coupons");
                    UiUtils.startActivity((Activity) mContext, i2);
                    break;
                }
            }
        }

        adapter.setOnMenuClickListener(new MenusRecAdapter.OnMenuItemClick() {
            @Override
            public void onItemClick(int position) {

                MainPageDataRespEntity.DataBean.MenuListBean menuListBean = menuList.get(position);
                // Only menus whose permission is "Y" do anything. Each permitted click is reported
                // for tracking before its type is handled; any other menu shows the no-permission
                // notice.
                if (TextUtils.equals(menuListBean.permission, "Y")) {
                    //埋点 事件报告
                    generateCheckDetailEvent(menuListBean);

                    switch (menuListBean.type) {
                        case "HJD": {
                            Intent intent = new Intent(mContext, ConsumerOrderTabActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case "PT": {
                            Intent intent = new Intent(getActivity(), TaskListActivity.class);
                            intent.putExtra("TaskListActivity_IS_TASK_COLA", TaskListActivity.TASK_TYPE_PLAT);
                            UiUtils.startActivity(getActivity(), intent);
                            break;
                        }
                        case "NEW": {
                            Intent intent = new Intent(getActivity(), OrderMessageActivity.class);
                            startActivity(intent);
                            break;
                        }
                        // "SDD" skips the server check once KLH_SIGN_OK_FLAG is cached as true.
                        // requestSignStatusCheck sets that flag when the server reports status
                        // "1", and nothing in this class clears it.
                        case "SDD": {
                            //快乐会
                            boolean isKlhOk = PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.KLH_SIGN_OK_FLAG, false);

                            if (isKlhOk) {
                                Intent intent2 = new Intent(mContext, ConsumerOrderActivity.class);
                                startActivity(intent2);
                            } else {
                                requestSignStatusCheck();
                            }
                            break;
                        }
                        case "H": {
                            Intent intent3 = new Intent(mContext, CommonWebActivity.class);
                            intent3.putExtra("title_name", menuListBean.menuName);
                            intent3.putExtra("webview_url", menuListBean.url);
                            UiUtils.startActivity((Activity) mContext, intent3);
                            break;
                        }
                        case "SUR": {
                            Intent intent7 = new Intent(mContext, QuestionnaireActivity.class);
                            intent7.putExtra("tipNum", "1");
                            startActivity(intent7);
                            break;
                        }
                        case "YD": {
                            Intent intent2 = new Intent(mContext, YeyunRedPocketOrderActivity.class);
                            startActivity(intent2);
                            break;
                        }
                        case "ZB": {
                            Intent intent2 = new Intent(mContext, LiveListActivity.class);
                            startActivity(intent2);
                            break;
                        }
                        case "YRD": {
                            Intent intent2 = new Intent(mContext, ShopTaskActivity.class);
                            startActivity(intent2);
                            break;
                        }
                        // "SYT" goes through request_C_Swipe_B_SignStatus, which opens the scanner
                        // only when the cashier is signed and the camera permission is held.
                        case "SYT": {

                            //首页可乐掌柜 收银台刷条形码 需要签协议
                            request_C_Swipe_B_SignStatus();
                            break;
                        }
                        case "ACT": {

                            Intent intent = new Intent(getActivity(), ActivityPackageActivity.class);
                            UiUtils.startActivity(getActivity(), intent);


                            break;
                        }


                        // "M" and "STNDRD_AG" both start the contract notice chain. The type is
                        // carried through every step and decides the final page in
                        // taskOrContractPageSwitch.
                        case "M": {
                            requestContractChangeNotice("M");

                            break;
                        }
                        case "AG": {
                            Intent intentAG = new Intent(getActivity(), MyContractActivity.class);

                            UiUtils.startActivity(getActivity(), intentAG);
                            break;
                        }
                        case "STNDRD_AG": {
                            requestContractChangeNotice("STNDRD_AG");
                            break;
                        }
                        case "YDYM": {
                            // "YDYM" checks the store-code binding before opening its activity
                            // page.
                            request_YDYM_status();

                            break;
                        }
                        case "SIGN": {
                            Intent intent = new Intent(getActivity(), SignTakeCouponActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case "JFHD": {//积分活动
                            startActivity(new Intent(mContext, RewardPointsListActivity.class));
                            break;
                        }
                        case "JYDD": {
                            startActivity(new Intent(mContext, YdOrderSuggestListActivity.class));
                            break;
                        }
                        case "SY_JYDD": {
                            startActivity(new Intent(mContext, JyddOrderListDockingBuActivity.class));
                            break;
                        }
                        // Unknown types do nothing beyond the tracking report already sent.
                        default:
                            break;
                    }
                } else {
                    UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                }
            }
        });

        // The menu frame is hidden when no menus arrived.
        if (menuList == null || menuList.size() == 0) {
            rootView.findViewById(R.id.fr_menus).setVisibility(View.GONE);
        }

        // When the carousel head, menus, ads, flash sale and group buy are all GONE, the
        // collapsing layout itself is hidden so no blank header remains. The states are read as
        // they stand when this runs.
        if (rootView.findViewById(R.id.head_frame).getVisibility() == View.GONE
                && rootView.findViewById(R.id.fr_menus).getVisibility() == View.GONE
                && rootView.findViewById(R.id.advertise_frame).getVisibility() == View.GONE
                && rootView.findViewById(R.id.flash_sale_layout).getVisibility() == View.GONE
                && rootView.findViewById(R.id.group_buy_layout).getVisibility() == View.GONE
        ) {
            rootView.findViewById(R.id.collapsing_layout).setVisibility(View.GONE);

        }

    }

    //请求合同变更公告(简单合同)
    private void requestContractChangeNotice(String status) {
        // First step of the chain for menu types "M" and "STNDRD_AG". With notice data, it shows a
        // popup that only an agree or disagree action can close. Without data, or on failure, it
        // moves straight on to taskNoticeCheck with the same type.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiContractNotice.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<ContractNoticeRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ContractNoticeRespEntity entity) {
                        setProgressShown(false);

                        if (entity.data != null) {
                            // The popup shows the notice content; its three callbacks send the
                            // decision or open the linked product list.
                            pop = new ContractSpuChangeTipPopwindow(getActivity(), entity.data.content, new ContractSpuChangeTipPopwindow.ActionListener() {
                                @Override
                                public void onAgreeNo() {
                                    // Disagreeing asks for confirmation first. Only the left
                                    // callback sends "D"; the right one does nothing, and the
                                    // popup stays open.
                                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认不同意并终止协议吗？", "取消", "确定", new UiUtils.UiUtilsTwoBtnCallback() {
                                        @Override
                                        public void leftClickListener() {
                                            requestContractAction("D", pop, status);
                                        }

                                        @Override
                                        public void rightClickListener() {

                                        }
                                    });

                                }

                                @Override
                                public void onAgreeOk() {
                                    // Agreeing sends "C" at once, with no confirmation.
                                    requestContractAction("C", pop, status);

                                }

                                @Override
                                public void onClickH5() {
                                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                                    intent.putExtra("title_name", "必备产品列表");
                                    // The link opens the url from the same notice response.
                                    intent.putExtra("webview_url", entity.data.url);
                                    startActivity(intent);
                                }
                            });

                            // Anchored to the activity's container view at offset 0,0 with no
                            // gravity.
                            pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);

                            // Any dismissal not flagged by isManualClose, such as a back press or
                            // an outside touch, shows the popup again in the same place. This
                            // keeps it on screen until the user chooses.
                            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    //只能手动关闭
                                    if (isManualClose) {
                                        pop.dismiss();
                                        isManualClose = false;
                                    } else {
                                        pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
                                    }
                                }
                            });

                        } else {
                            // No notice to show, so the chain goes on to the task notice.
                            taskNoticeCheck(status);
                        }
                    }


                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);

                        taskNoticeCheck(status);

                    }
                });
    }


    //简单合同状态变更（同意 不同意）
    private void requestContractAction(String status, PopupWindow pop, String seckillChangeType) {
        // Sends the contract decision ("C" or "D") and closes the popup whether or not the call
        // succeeds. seckillChangeType carries the menu type, and the chain continues to
        // taskNoticeCheck with it only on success.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiContractNoticeAction.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "操作成功");


                        // The flag is set before dismiss, so the dismiss listener accepts the
                        // close instead of reopening the popup.
                        isManualClose = true;
                        pop.dismiss();
                        taskNoticeCheck(seckillChangeType);

                    }


                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        // Failure also closes the popup, but the chain stops here with the error
                        // message.
                        isManualClose = true;
                        pop.dismiss();
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    private void taskNoticeCheck(String status) {
        // Forwards the same menu type to checkTaskNotice.
        checkTaskNotice(status);
    }

    private void checkTaskNotice(String status) {
        // Second step. With notice data, a reminder popup is shown and the page switch waits until
        // it is dismissed. Without data, or on failure, the switch happens straight away.
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();

        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiTaskNotice.class)
                .getCall(param)
                .enqueue(new MyRetrfitCallback<TaskNoticeRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TaskNoticeRespEntity entity) {
                        setProgressShown(false);

                        if (entity.data != null) {
                            // This local popup has no reopen logic, so any dismissal continues the
                            // chain.
                            ContractRemindPopwindow pop = new ContractRemindPopwindow(getActivity(), entity);
                            pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);

                            //pop关闭后的监听
                            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    taskOrContractPageSwitch(status);
                                }
                            });

                        } else {
                            taskOrContractPageSwitch(status);
                        }


                    }


                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);

                        taskOrContractPageSwitch(status);
                    }
                });

    }

    private void taskOrContractPageSwitch(String status) {

        // Final step: "STNDRD_AG" goes on to the contract user-type query, and any other type,
        // which from the menu is "M", opens the task list.
        if (TextUtils.equals(status, "STNDRD_AG")) {
            //跳合同
            requestXieyiUserType();

        } else {
            //跳任务
            Intent intent = new Intent(getActivity(), TaskListActivity.class);
            UiUtils.startActivity(getActivity(), intent);
        }
    }


    private void requestXieyiUserType() {
        // Opens the contract page matching the server's user type. "B" opens the standardized
        // contract screen and "C" the annual contract screen; any other value only hides the
        // progress indicator.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil
                .getRetrfitInstance(mContext)
                .create(API.ApiContractUserType.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<ContractUserTypeRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ContractUserTypeRespEntity entity) {
                        setProgressShown(false);
                        if (TextUtils.equals(entity.data, "B")) {
                            //B端 简单合同
                            Intent intent = new Intent(getActivity(), MyContractStandardizationActivity.class);
                            startActivity(intent);
                        } else if (TextUtils.equals(entity.data, "C")) {
                            //C端 年度合同

                            Intent intent = new Intent(getActivity(), AnnualContractActivity.class);
                            startActivity(intent);

                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);

                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    private void requestSignStatusCheck() {
        // Checks the delivery sign status for this customer. Status "1" caches KLH_SIGN_OK_FLAG
        // and opens the consumer order page; any other status shows a dialog that offers the
        // sign-up page.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil
                .getRetrfitInstance(mContext)
                .create(API.ApiKlhDeliverySignStatus.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<KlhSignStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(KlhSignStatusRespEntity entity) {

                        setProgressShown(false);

                        if (TextUtils.equals(entity.data.status, "1")) {

                            // Caching the flag lets later "SDD" clicks skip this request entirely.
                            PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField.KLH_SIGN_OK_FLAG, true);

                            //已签收 、跳转 快乐送到家
                            Intent intent = new Intent(mContext, ConsumerOrderActivity.class);
                            startActivity(intent);
                        } else {

                            UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "抢单之前需要开启快乐会乐送到家，快来开启吧~", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                                @Override
                                public void rightClickListener() {
                                    Intent intent = new Intent(mContext, CommonWebActivity.class);
                                    intent.putExtra("title_name", "协议签署");
                                    // The sign-up url is the server's H5url with the customer
                                    // number appended as a query; for example, H5url ".../sign"
                                    // and number "123" give ".../sign?customerId=123".
                                    intent.putExtra("webview_url", entity.data.H5url + "?customerId=" + AppContext.getInstance().getColaNum());
                                    UiUtils.startActivity((Activity) mContext, intent);
                                }

                                @Override
                                public void leftClickListener() {

                                }
                            });

                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);

                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    //请求 OSOC 签署状态
    private void request_YDYM_status() {

        setProgressShown(true);
        // The status endpoint takes the customer number as its last path segment, so the full url
        // is built here and passed to getCall instead of a parameter map.
        String url = Protocol.generateUrl("/api/cola/app/koplus/gt/store/qrcode/cola/status");
        String urlPath = url + "/" + AppContext.getInstance().getColaNum();

        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiOsocSignStatus.class)
                .getCall(urlPath)
                .enqueue(new MyRetrfitCallback<OsocSignStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OsocSignStatusRespEntity entity) {


                        setProgressShown(false);

                        // Status "1" means the store code is bound and opens its activity page.
                        // Any other status offers a dialog whose right button opens
                        // MyStoreCodeActivity to bind it.
                        if (TextUtils.equals(entity.data.status, "1")) {

                            //已绑定 跳转 一店一码活动
                            Intent intent = new Intent(getActivity(), OneStoreOneCodeHuoDongActivity.class);
                            startActivity(intent);
                        } else {

                            UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "请先完成一店一码绑定", "立即绑定", "返回", new UiUtils.UiUtilsTwoBtnCallback() {
                                @Override
                                public void rightClickListener() {

                                    Intent intent = new Intent(getActivity(), MyStoreCodeActivity.class);

                                    startActivity(intent);

                                }

                                @Override
                                public void leftClickListener() {

                                }
                            });

                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);

                        UiUtils.showCrouton(mContext, msg);
                    }
                });

    }


    /**
     * 首页菜单点击埋点事件
     */
    private void generateCheckDetailEvent(MainPageDataRespEntity.DataBean.MenuListBean type) {
        // Builds a tracking event for a menu click. The event code is "zkt_o_" plus the menu type
        // (type "PT" gives "zkt_o_PT"), the page is fixed to the home page, and the menu type and
        // name fill the last two fields. A null type becomes the text "null" through string
        // concatenation.
        String contentStr = type.menuName;
        String icoStr = "" + type.type;

        String codeStr = "zkt_o_" + type.type;
        EventReport menu = new EventReport(
                "zkt_ap_btn",
                codeStr,
                "Home",
                "首页",
                icoStr,
                contentStr

        );
        // Reported through the shared tracking reporter for the host activity.
        EventTrackingReporterNew.getInstance(getActivity()).report(getActivity(), menu);
    }

    //请求 可乐掌柜 【收银台】 签署状态
    private void request_C_Swipe_B_SignStatus() {
        // Requests the cashier sign status. Status "4" counts as signed and leads to the barcode
        // scanner, after a camera check on API 23 and above. Any other status opens the sign-up
        // page from signUpUrl, or shows an error when that url is empty.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiCashierChinaUnionSign.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<CashierSignStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CashierSignStatusRespEntity entity) {
                        setProgressShown(false);

                        if (TextUtils.equals(entity.data.status, "4")) {
                            //已签署
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Only the camera is checked here, not the full PERMISSIONS array.
                                // A missing grant is requested on the activity with code 100, and
                                // the scanner is not opened in this call.
                                int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.CAMERA);
                                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                                    //没有权限，申请权限。
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                                            100);
                                } else {
                                    //有权限，直接扫码
                                    goToSwipeBarcode();
                                }
                            } else {
                                //有权限，直接扫码
                                goToSwipeBarcode();
                            }

                        } else {
                            //申请签署
                            if (TextUtils.isEmpty(entity.data.signUpUrl)) {
                                UiUtils.showCrouton(getActivity(), "数据错误");
                                return;
                            }
                            // The sign-up page opens in the media-capable web activity, with the
                            // url and a fixed title as extras.
                            Intent intent = new Intent(getActivity(), H5ActivityMediaSurpport.class);
                            intent.putExtra("url", entity.data.signUpUrl);
                            intent.putExtra("H5Activity_TITLE_KEY", "开通收银台");
                            UiUtils.startActivity(getActivity(), intent);
                        }


                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                    }
                });
    }

    /**
     * 从网络刷新上方轮播图，并更新
     */
    private void refreshPromotion() {

        // The callback can arrive after the fragment has been detached; returning here avoids
        // touching views or starting activities without a host.
        if (!isAdded() || getActivity() == null) {
            return;
        }


        // An empty list swaps the carousel for the placeholder text.
        if (mBannerUpList == null || mBannerUpList.size() == 0) {
            mBannerViewPagerUp.setVisibility(View.GONE);
            tvTopBannerPlaceHolder.setVisibility(View.VISIBLE);

        } else {
            mBannerViewPagerUp.setVisibility(View.VISIBLE);
            tvTopBannerPlaceHolder.setVisibility(View.GONE);

            // Same reset as in refreshAdData: stop the loop, disable looping and autoplay and zero
            // the interval, then apply the new settings.
            mBannerViewPagerUp
                    .stopLoop();

            mBannerViewPagerUp
                    .setCanLoop(false)
                    .setAutoPlay(false)//设置是否自动播放
                    .setInterval(0);//设置轮播间隔时间


            // The first setAutoPlay(true) is replaced by the next call, which enables autoplay
            // only for more than one page. Indicator colors, indicator gravity and a 1000 ms page
            // scroll are set here; the interval comes from lunboGap.
            mBannerViewPagerUp
                    .showIndicator(true)
                    .setInterval(lunboGap)
                    .setCanLoop(false)
                    .setAutoPlay(true)//设置是否自动播放
                    .setAutoPlay(mBannerUpList.size() != 1 ? true : false)//设置是否自动播放
                    .setRoundCorner(DensityUtil.dp2px(10))
                    .setIndicatorColor(Color.parseColor("#ffffff"), Color.parseColor("#FF4C39"))
                    .setIndicatorGravity(4)
                    .setScrollDuration(1000)
                    .setHolderCreator(() -> new NetViewHolder())
                    .setOnPageClickListener(position -> {
                        // Each page is routed by type. A null type becomes "" and matches no case,
                        // and "IMG" does nothing.
                        MainPageDataRespEntity.DataBean.CarouselListBean bean = mBannerUpList.get(position);
                        Log.i("promType", "" + bean.type);
                        switch (bean.type == null ? "" : bean.type) {
                            case "P": //产品

                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                intent.putExtra("id", bean.proId);
                                intent.putExtra("is_cola", bean.isCola);
                                UiUtils.startActivity(getActivity(), intent);
                                break;
                            case "IMG": //图片
                                break;

                            case "H": //h5
                                Intent intent3 = new Intent(mContext, CommonWebActivity.class);
                                intent3.putExtra("title_name", bean.title);
                                intent3.putExtra("webview_url", bean.url);
                                UiUtils.startActivity((Activity) mContext, intent3);

                                break;

                            case "WX": //小程序

                                // The mini program id and start path come from the banner's
                                // miniProgramId and homePages. The lower carousel instead uses a
                                // fixed id with the ad url as the path.
                                WXLaunchMiniUtil wxHandler2 = new WXLaunchMiniUtil((Activity) mContext);
                                wxHandler2.appId = "YOUR_WX_APP_ID";
                                wxHandler2.userName = bean.miniProgramId;
                                wxHandler2.path = bean.homePages;
                                wxHandler2.miniprogramType = "0";
                                wxHandler2.sendReq();
                                break;

                            case "ACT": //活动商品

                                Intent intentHD = new Intent(getActivity(), ProductDetailHDActivity.class);
                                intentHD.putExtra("id", bean.proId);
                                intentHD.putExtra("is_cola", bean.isCola);
                                UiUtils.startActivity(getActivity(), intentHD);
                                break;

                            case "M": //任务

                                // "M" gates the task list by account type. On a cola account, a
                                // clerk needs the "ACTIVITY" right. On any other account, a clerk
                                // is refused and a non-clerk gets the bind dialog instead.
                                if (AppContext.getInstance().getIsCola()) {
                                    if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ACTIVITY")) {
                                        UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                                    } else {
                                        Intent intent6 = new Intent(getActivity(), TaskListActivity.class);
                                        UiUtils.startActivity(getActivity(), intent6);
                                    }
                                } else {
                                    if (AppContext.getInstance().getIsClerk()) {
                                        UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                                    } else {
                                        UiUtils.showColaCusResBindDialog(mContext, rootView, "该账号不是可乐客资，无法参与可乐领券活动。\n如您是可乐客资，可绑定您的可乐客资账户；\n如您还不是可乐客资，可申请成为可乐客资");
                                    }
                                }


                                break;


                            case "AG": //协议

                                Intent intentAG = new Intent(getActivity(), MyContractActivity.class);

                                UiUtils.startActivity(getActivity(), intentAG);

                                break;


                            case "AL": //支付宝
                                // "AL" fetches the payment page url only when
                                // SystemUtil.isAliPayInstalled reports the app present.
                                if (SystemUtil.isAliPayInstalled(getActivity())) {
                                    getAlipayH5Url();

                                } else {
                                    UiUtils.showCrouton(getActivity(), "请安装支付宝");
                                }
                                break;

                        }


                    })
                    .create(mBannerUpList);

            // After create has bound the list, the interval is set again and the loop started.
            mBannerViewPagerUp.setInterval(lunboGap);
            mBannerViewPagerUp.startLoop();
        }
    }

    //获取支付宝H5请求地址
    private void getAlipayH5Url() {
        // Requests the page url keyed by the customer number. The whole response entity goes to
        // AlipayFreeNouceActivity under "entity", which Intent.putExtra accepts only for
        // Serializable or Parcelable types. Only a non-empty url opens it; otherwise a retry
        // notice is shown.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userName", AppContext.getInstance().getColaNum());
        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiPromClickAlipayH5Url.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<PromAlipayH5UrlRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(PromAlipayH5UrlRespEntity entity) {
                        setProgressShown(false);

                        if (entity.data != null && !TextUtils.isEmpty(entity.data.url)) {
                            Intent intent = new Intent(getActivity(), AlipayFreeNouceActivity.class);
                            intent.putExtra("entity", entity);
                            startActivity(intent);
                        } else {
                            UiUtils.showCrouton(getActivity(), "后台数据异常 稍后重试");
                        }

                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        UiUtils.showCrouton(mContext, msg);
                        setProgressShown(false);

                    }
                });
    }


    @Override
    public void onResume() {

        super.onResume();


    }


    @Override
    public void onClick(View v) {
        // One handler serves the five views that init registers with this fragment as listener.
        switch (v.getId()) {
            case R.id.ib_scroll_to_top:
                // Expanding the app bar alone would leave the grid mid-list, and scrolling the
                // grid alone would leave the header collapsed, so both are done.
                appBarLayout.setExpanded(true, true);
                nsgvRecmGoods.scrollToPosition(0);
                break;
            case R.id.ib_code_scan:
                //扫码界面
                requestPermissions();
                break;
            case R.id.ll_click_to_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.flash_sale_layout:
                // flashSaleDate holds whatever the last flash-sale response set, and is null
                // before any flash sale has been shown.
                Intent i = new Intent(getActivity(), FlashSaleActivity.class);
                i.putExtra("date", flashSaleDate);
                startActivity(i);
                break;
            case R.id.group_buy_layout:
                startActivity(new Intent(getActivity(), GroupBuyActivity.class));
                break;
        }
    }

    private void requestPermissions() {

        //1.版本号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //2.运行时权限处理
            PermissionsChecker mPermissionsChecker = new PermissionsChecker(getActivity());
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                //3.申请权限
                PermissionActivity.startActivityForResult(getActivity(), REQUEST_CODE, PERMISSIONS);
            } else {
                //拥有全部权限 开始扫码
                Intent intent = new Intent(getActivity(), QRscanActivity.class);
                UiUtils.startActivity(getActivity(), intent);
            }
        } else {
            //直接开始扫码
            Intent intent = new Intent(getActivity(), QRscanActivity.class);
            UiUtils.startActivity(getActivity(), intent);

        }


    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_main;
    }


    @Override
    public void onDestroy() {
        // The countdown is cancelled before super.onDestroy so it stops ticking and writing to
        // tvActivityTime once the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
