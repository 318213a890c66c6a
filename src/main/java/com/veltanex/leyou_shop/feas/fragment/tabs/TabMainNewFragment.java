/*
 * Runs the home tab of the shop app: a top carousel, a bottom ad banner, a grid of feature menus,
 * a recommended-goods grid with add-to-cart, and flash-sale and group-buy strips. init binds the
 * views, chooses one of two goods adapters by the getIsNewDsd flag, and stores the menu permission
 * names in result. lazyLoad, onFragmentSelected and requestMainData read result afterwards, so
 * init must run first. requestMainData loads the page payload, rebuilds menuList locally, hands it
 * to setMenuData and fills the shared lists that the adapters display. Several menu taps start a
 * chain of requests (contract notice, then task notice, then a page switch) before any screen
 * opens.
 */
package com.veltanex.leyou_shop.feas.fragment.tabs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.veltanex.leyou_shop.feas.activity.DtcCouponListWithFilterPopActivity;
import com.veltanex.leyou_shop.feas.activity.MessageNotificationActivity;
import com.veltanex.leyou_shop.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_shop.feas.activity.SignTakeCouponActivity;
import com.veltanex.leyou_shop.feas.activity.cashier.CashierCheckBarcodeSwipeActivity;
import com.veltanex.leyou_shop.feas.activity.dsd_new.SearchActivityDSD;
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
import com.veltanex.leyou_shop.feas.adapter.MenusRecAAdapter;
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
import com.veltanex.leyou_shop.feas.near_expriy.NearExpiryPromotionActivity;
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
 * The LazyLoadFragment hooks used here are init to bind views, setContentView to pick the layout,
 * lazyLoad for the first data load and getDataFromServer, which is left empty. This class is also
 * the click listener for the header buttons and the feature blocks, and all of them go through
 * onClick.
 */
public class TabMainNewFragment extends LazyLoadFragment implements View.OnClickListener {

    private LinearLayout llClickToSearch;
    private ImageButton ibCodeScan;
    private ImageButton mainMsg;
    /**
     * Top carousel, shown only when result contains the carousel permission. Its pages come from
     * mBannerUpList and are rebuilt by refreshPromotion each time the banner request succeeds.
     */
    private BannerViewPager<MainPageDataRespEntity.DataBean.CarouselListBean, NetViewHolder> mBannerViewPagerUp;
    private RecyclerView mRecyclerView;
    /**
     * Bottom ad banner, fed from mBannerBottomList (the payload's lotteryList) and rebuilt by
     * refreshAdData after each main-data response.
     */
    private BannerViewPager<MainPageDataRespEntity.DataBean.LotteryListBean, AddViewHolder> mBannnerViewPagerDown;
    /**
     * Recommended-goods grid. init gives it a two-column staggered layout for DSD accounts and a
     * plain two-column grid otherwise, and attaches the matching adapter.
     */
    private RecyclerView nsgvRecmGoods;
    //推荐商品适配器----老
    private MainFrgmtRecGoodsGridAdapter gridAdapter;
    //推荐商品适配器----DSD
    private MainFrgmtRecGoodsGridAdapterDSD gridAdapterDsd;

    private AppBarLayout appBarLayout;
    private SmartRefreshLayout smtRefresh;
    private ImageButton ibScrollToTop;

    /**
     * Carousel entries. requestBanner clears and refills this list, refreshPromotion reads it, and
     * the page-click handler indexes it by page position, so its order must match the pages.
     */
    private List<MainPageDataRespEntity.DataBean.CarouselListBean> mBannerUpList = new ArrayList<>();
    /**
     * Bottom ad entries, replaced on every main-data response. refreshAdData hides the whole ad
     * frame while this list is empty.
     */
    private List<MainPageDataRespEntity.DataBean.LotteryListBean> mBannerBottomList = new ArrayList<>();
    //DSD
    private List<NewDsdGoodsListRespEntity.DataBean> listLike = new ArrayList<>();
    //老
    private List<ProductListEntity.ProductList> rvList = new ArrayList<>();

    /**
     * Feature menu entries. requestMainData builds them locally rather than taking them from the
     * server. The click listener in setMenuData reads entries by adapter position, so the list
     * must not change between building the adapter and a tap.
     */
    private List<MainPageDataRespEntity.DataBean.MenuListBean> menuList = new ArrayList<>();
    /**
     * Request code handed to PermissionActivity when the scan button finds a permission missing.
     */
    private static final int REQUEST_CODE = 0x1000;
    /**
     * All five permissions are checked together before the QR scanner opens. If any one of them is
     * missing on API 23 or later, the permission screen is shown instead of the scanner.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Auto-scroll interval in milliseconds for both banners. The server's showTime, given in
     * seconds, overrides it, so "5" becomes 5000.
     */
    private int lunboGap = 4000;//轮播间隔
    private MenusRecAAdapter adapter;
    private ContractSpuChangeTipPopwindow pop;
    /**
     * Tells the contract popup's dismiss listener whether a close was intended.
     * requestContractAction sets it to true just before dismissing; otherwise the listener shows
     * the popup again.
     */
    private boolean isManualClose = false;
    private TextView tvAINoData;
    private TextView tvTopBannerPlaceHolder;
    /**
     * Passed unchanged to MenusRecAAdapter through requestQuestionnaireData and setMenuData.
     */
    private boolean haveQuestion = false;
    /**
     * Second-level permission names under the home key, filled by controlPermission during init.
     * It is null until then, and lazyLoad, onFragmentSelected and requestMainData call contains on
     * it.
     */
    private List<String> result;
    //秒杀
    private LinearLayout flashSaleLayout;
    //拼团
    private LinearLayout groupBuyLayout;
    private HomePageFlashSaleAdapter homePageFlashSaleAdapter;
    private HomePageGroupBuyTimeAdapter homePageGroupBuyAdapter;
    private HomePageGroupBuyGoodsAdapter homePageGroupBuyGoodsAdapter;
    /**
     * Kept as a field because initGroupBuyData installs a touch listener on it after each data
     * load.
     */
    private NoTouchRecycleView groupBuyProdList;
    //秒杀倒计时
    private CountDownTimer countDownTimer;
    /**
     * Date label of the flash-sale block, set from the session start time. tvActivityTime below
     * shows the running countdown.
     */
    private TextView tvActivityDate;
    private TextView tvActivityTime;
    //当前秒杀时段
    private String flashSaleDate;

    //外部链接传入的页面参数
    private String pageGu;

    /**
     * Binds every view from rootView, sets up the layout managers and adapters, and wires the
     * listeners. It ends by loading the menu permissions and reading the app-link argument. The
     * adapter chosen here (gridAdapterDsd or gridAdapter) is the one that requestMainData later
     * fills, so the same getIsNewDsd flag must hold for the fragment's lifetime.
     */
    @Override
    protected void init() {
        llClickToSearch = rootView.findViewById(R.id.ll_click_to_search);
        ibCodeScan = rootView.findViewById(R.id.ib_code_scan);
        mainMsg = rootView.findViewById(R.id.main_msg);
        mBannerViewPagerUp = rootView.findViewById(R.id.bannervp_upper);
        mRecyclerView = rootView.findViewById(R.id.rec_menus);
        mBannnerViewPagerDown = rootView.findViewById(R.id.pager_ad);
        nsgvRecmGoods = rootView.findViewById(R.id.nsgv_recomend_goods);

        smtRefresh = rootView.findViewById(R.id.smt_refresh_container);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        ibScrollToTop = rootView.findViewById(R.id.ib_scroll_to_top);
        tvAINoData = rootView.findViewById(R.id.tv_no_data);
        tvTopBannerPlaceHolder = rootView.findViewById(R.id.tv_top_banner_placeholder);

        //group buy
        flashSaleLayout = rootView.findViewById(R.id.flash_sale_layout);
        groupBuyLayout = rootView.findViewById(R.id.group_buy_layout);
        tvActivityDate = rootView.findViewById(R.id.tv_activity_date);
        tvActivityTime = rootView.findViewById(R.id.tv_activity_time);
        // These four entry blocks have no fields of their own. Their taps are dispatched by view
        // id in onClick.
        rootView.findViewById(R.id.fragment_main_ppth).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_ms).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_zb).setOnClickListener(this);
        rootView.findViewById(R.id.freeview_main_page).setOnClickListener(this);

        // The time strip is only needed here to attach its layout manager and adapter, so it stays
        // a local variable.
        NoTouchRecycleView groupBuyTimeList = rootView.findViewById(R.id.group_buy_time_list);
        groupBuyProdList = rootView.findViewById(R.id.group_buy_prod_list);
        NoTouchRecycleView flashSaleProdList = rootView.findViewById(R.id.flash_sale_prod_list);

        // Each of the three strips gets its own horizontal LinearLayoutManager, because a
        // RecyclerView cannot share a layout manager with another list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        flashSaleProdList.setLayoutManager(linearLayoutManager);
        flashSaleLayout.setOnClickListener(this);

        LinearLayoutManager groupBuyTimeLayoutManager = new LinearLayoutManager(mContext);
        groupBuyTimeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupBuyTimeList.setLayoutManager(groupBuyTimeLayoutManager);

        LinearLayoutManager groupBuyProdLayoutManager = new LinearLayoutManager(mContext);
        groupBuyProdLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupBuyProdList.setLayoutManager(groupBuyProdLayoutManager);
        groupBuyLayout.setOnClickListener(this);

        // Every adapter starts empty. initFlashSaleGoods and initGroupBuyData call replaceData
        // when the page payload arrives.
        homePageFlashSaleAdapter = new HomePageFlashSaleAdapter();
        flashSaleProdList.setAdapter(homePageFlashSaleAdapter);
        homePageGroupBuyAdapter = new HomePageGroupBuyTimeAdapter();
        groupBuyTimeList.setAdapter(homePageGroupBuyAdapter);
        homePageGroupBuyGoodsAdapter = new HomePageGroupBuyGoodsAdapter();
        groupBuyProdList.setAdapter(homePageGroupBuyGoodsAdapter);

        // 商品展示适配器 --- DSD
        if (AppContext.getInstance().getIsNewDsd()) {
            // A staggered two-column layout lets DSD goods cards of different heights pack
            // tightly, while the older adapter uses a fixed-row grid.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            nsgvRecmGoods.setLayoutManager(gridLayoutManager);
        } else {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            nsgvRecmGoods.setLayoutManager(manager);
        }

        // Adds the 16-unit spacing decoration only when none is attached yet, so a second run of
        // init on the same RecyclerView does not stack the gaps.
        if (nsgvRecmGoods.getItemDecorationCount() == 0) {
            nsgvRecmGoods.addItemDecoration(new SpacesItemDecoration(16));
        }

        // Search, scan, message and scroll-to-top buttons are all routed to onClick.
        llClickToSearch.setOnClickListener(this);
        ibCodeScan.setOnClickListener(this);
        mainMsg.setOnClickListener(this);
        rootView.findViewById(R.id.ib_scroll_to_top).setOnClickListener(this);

        // DSD
        if (AppContext.getInstance().getIsNewDsd()) {
            // DSD path: the adapter is seeded with listLike, which stays empty until the
            // goods-like request in requestMainData fills it.
            gridAdapterDsd = new MainFrgmtRecGoodsGridAdapterDSD(getActivity());
            nsgvRecmGoods.setAdapter(gridAdapterDsd);
            gridAdapterDsd.replaceData(listLike);

            // Adding to the cart first checks permissionSale, then plays the fly-to-cart
            // animation, and sends the cart request only when the animation ends.
            gridAdapterDsd.setOnAddShopcartActionListener(new MainFrgmtRecGoodsGridAdapterDSD.AddShopCartActionListener() {
                @Override
                public void onAdd(final NewDsdGoodsListRespEntity.DataBean item, final int pos, final ImageView itemView) {

                    // An item that cannot be sold shows a message and returns before any animation
                    // or request.
                    if (!item.permissionSale) {
                        UiUtils.showCrouton(getActivity(), "价格错误暂时无法下单");
                        return;
                    }

                    AnimBizUtil.playAddShopcartAnim(getActivity(), item.skuImage, itemView, new onFinishListener() {
                        @Override
                        public void onFinish() {
                            setProgressShown(true);
                            // The new cart amount is the current amount plus one, and a null
                            // amount counts as "0". For example, null gives "1" and "3" gives "4".
                            // A non-numeric amount would make parseInt throw.
                            final String target = String.valueOf(Integer.parseInt(item.amount == null ? "0" : item.amount)+1);

                            //加入购物车
                            BizUtil.changeCartDSD(getActivity(), item, target,
                                    new BizUtil.DsdShopcartAddCallback() {
                                        @Override
                                        public void onAddSuccess() {
                                            setProgressShown(false);
                                            // The new amount is written back into listLike at the
                                            // tapped position before the grid is refreshed. The
                                            // string event lets other EventBus subscribers refresh
                                            // the cart count.
                                            listLike.get(pos).amount = target;
                                            gridAdapterDsd.replaceData(listLike);
                                            EventBus.getDefault().post("event_refresh_count");
                                        }

                                        @Override
                                        public void onAddFail() {
                                            // On failure only the progress indicator is cleared,
                                            // and the item's amount stays as it was.
                                            setProgressShown(false);
                                        }
                                    });
                        }
                    });
                }
            });
        } else {
            // 老
            gridAdapter = new MainFrgmtRecGoodsGridAdapter(getActivity());
            nsgvRecmGoods.setAdapter(gridAdapter);
            gridAdapter.replaceData(rvList);

            // Non-DSD path: the progress indicator is shown before the animation, and the quantity
            // is worked out before the cart request is made.
            gridAdapter.setOnAddShopcartActionListener(new MainFrgmtRecGoodsGridAdapter.AddShopCartActionListener() {
                @Override
                public void onAdd(final ProductListEntity.ProductList item, final int pos, final ImageView itemView) {
                    setProgressShown(true);

                    // targetNum is the quantity after the tap and changeNumber is how much it
                    // changes by. item.num must parse as an integer.
                    int targetNum = Integer.parseInt(item.num) + 1;
                    int changeNumber = 1;

                    // Accounts where getIsCater is not "1" are raised to the item's minimum
                    // quantity. With num 0 and minNum 6, targetNum 1 becomes 6 and changeNumber
                    // becomes 6. With num 2, the result is 6 and 4. With num 7, targetNum 8 stays
                    // and changeNumber stays 1. An empty minNum counts as 0, so nothing is raised.
                    if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                        //如果不是餐饮客户，累加到满足起售量
                        int isColaMinimum = TextUtils.isEmpty(item.minNum) ? 0 : Integer.parseInt(item.minNum);

                        if (targetNum < isColaMinimum) {
                            targetNum = isColaMinimum;
                            changeNumber = isColaMinimum - Integer.parseInt(item.num);
                        }
                    }

                    // Final copies are made so the anonymous callbacks below can capture the
                    // worked-out quantities.
                    final int finalAmount = targetNum;
                    final int finalChangeNumber = changeNumber;

                    AnimBizUtil.playAddShopcartAnim(getActivity(), item.picture, itemView, new onFinishListener() {
                        @Override
                        public void onFinish() {

                            //加入购物车
                            BizUtil.changeCart(getActivity(), item.goodsSource, item.name, item.price,
                                    item.picture, item.id, String.valueOf(finalAmount), item.spec,
                                    item.isCola, item.num, finalChangeNumber, null,"GYL",null,
                                    new BizCallbackAddCar() {
                                        @Override
                                        public void onSuccess(String msg) {
                                            UiUtils.showCrouton(mContext, msg);
                                            setProgressShown(false);
                                            // On success the cached stock result for this product
                                            // is dropped, and then the local quantity is updated,
                                            // so the grid shows the new count without reloading.
                                            StockChangeHelp.getInstance().removeResult(item.proId);
                                            rvList.get(pos).num = String.valueOf(finalAmount);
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
        }

        // Pull-to-refresh reloads only the page payload through requestMainData. Load-more is
        // turned off because the grid has no paging here.
        smtRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestMainData();
            }
        });

        // The scroll-to-top button appears only while the app bar is fully collapsed. It is hidden
        // both when expanded and in any in-between state.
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

        // This must run before lazyLoad, because lazyLoad calls result.contains right away.
        controlPermission();

        // The app-link value is kept in pageGu. setMenuData uses it once to open a matching menu
        // page.
        Bundle argument = getArguments();
        if (null != argument) {
          pageGu = argument.getString("APP_LINK_KEY");
        }
    }

    /**
     * Reads the home-screen permission names into result and sets the search bar to VISIBLE or
     * INVISIBLE. INVISIBLE keeps its space in the title row.
     */
    private void controlPermission() {
        result = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("首页");
        if (result.contains("搜索")) {
            llClickToSearch.setVisibility(View.VISIBLE);
        } else {
            llClickToSearch.setVisibility(View.INVISIBLE);
        }
        // The whole title row is removed only when both the search bar and the scan button are
        // INVISIBLE. The scan button's visibility is never changed in this class, so it comes from
        // the layout.
        if (ibCodeScan.getVisibility() == View.INVISIBLE && llClickToSearch.getVisibility() == View.INVISIBLE) {
            rootView.findViewById(R.id.rl_title_container).setVisibility(View.GONE);
        }
    }

    /**
     * Loading happens in lazyLoad and onFragmentSelected instead.
     */
    @Override
    protected void getDataFromServer() {
        //不实现本方法
    }

    /**
     * First data load. The carousel request and the main-data request are both started here, and
     * because they run independently they can finish in either order.
     */
    @Override
    protected void lazyLoad() {
        // Without the carousel permission, the pager and head_frame are hidden. A hidden
        // head_frame is one of the conditions setMenuData checks before it hides the whole
        // collapsing header.
        if (result.contains("轮播")) {
            requestBanner();
        } else {
            mBannerViewPagerUp.setVisibility(View.GONE);
            rootView.findViewById(R.id.head_frame).setVisibility(View.GONE);
        }
        requestMainData();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_main_a;
    }

    /**
     * Builds the menu grid from the current menuList. It is called only after requestMainData has
     * finished adding menu entries.
     */
    private void requestQuestionnaireData() {
        setMenuData(haveQuestion);
    }

    /**
     * Fetches the page payload with no parameters. It then rebuilds the bottom ads, the menus, the
     * recommended goods and, for non-DSD accounts, the flash-sale and group-buy strips, in that
     * order.
     */
    private void requestMainData() {

        setProgressShown(true);
        Map<String, String> map = new HashMap<>();

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMainPageData.class).getCall(map).enqueue(
                new MyRetrfitCallback<MainPageDataRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(final MainPageDataRespEntity entity) {
                        // The refresh indicator is stopped on both success and failure, so a
                        // pull-to-refresh never stays spinning.
                        smtRefresh.finishRefresh(true);
                        setProgressShown(false);

                        // A response without data leaves every list and view as it was and only
                        // shows a message.
                        if (entity.data == null) {
                            UiUtils.showCrouton(mContext, "数据异常");
                            return;
                        }

                        // payModel is saved to preferences for other screens to read. This
                        // fragment does not read it.
                        PreferenceSettings.setSettingString(mContext,
                                PreferenceSettings.SettingsField.DXM_PAY_MODE, entity.data.payModel);

                        // An empty showTime keeps the previous interval. A non-numeric value would
                        // make parseInt throw.
                        if (!TextUtils.isEmpty(entity.data.showTime)) {
                            lunboGap = Integer.parseInt(entity.data.showTime) * 1000;
                        }

                        //lotteryList 广告图
                        mBannerBottomList.clear();
                        // Replaces the bottom ad list. refreshAdData later uses it together with
                        // the possibly updated lunboGap.
                        mBannerBottomList.addAll(entity.data.lotteryList);

                        //还原
                        menuList.clear();

                        //消费者订单
                        MainPageDataRespEntity.DataBean.MenuListBean menuBeanXfzdd = new
                                MainPageDataRespEntity.DataBean.MenuListBean();
                        // The consumer-order entry is built once and then placed fifth in both
                        // menu variants.
                        menuBeanXfzdd.menuName = "消费者订单";
                        menuBeanXfzdd.type = "SDD";
                        menuBeanXfzdd.permission = "Y";
                        menuBeanXfzdd.res = R.drawable.icon_consumer_order;

                        // The DSD menu adds STNDRD_AG, M, YDYM, SUR, SDD and SY_JYDD, plus CU when
                        // getIsInsteadDeliverDtc is set, giving 6 or 7 entries. Each entry is
                        // built with permission "Y", so the click check in setMenuData lets it
                        // through.
                        if (AppContext.getInstance().getIsNewDsd()) {
                            MainPageDataRespEntity.DataBean.MenuListBean menuBean = new MainPageDataRespEntity.DataBean.MenuListBean();
                            menuBean.menuName = "年度协议";
                            menuBean.type = "STNDRD_AG";
                            menuBean.permission = "Y";
                            menuBean.res = R.drawable.icon_ndxy;

                            MainPageDataRespEntity.DataBean.MenuListBean menuBeanClzq = new MainPageDataRespEntity.DataBean.MenuListBean();
                            menuBeanClzq.menuName = "陈列赚钱";
                            menuBeanClzq.type = "M";
                            menuBeanClzq.permission = "Y";
                            menuBeanClzq.res = R.drawable.icon_chen_lie;

                            MainPageDataRespEntity.DataBean.MenuListBean menuBeanMssqd = new MainPageDataRespEntity.DataBean.MenuListBean();
                            menuBeanMssqd.menuName = "码上有钱";
                            menuBeanMssqd.type = "YDYM";
                            menuBeanMssqd.permission = "Y";
                            menuBeanMssqd.res = R.drawable.icon_ydym;

                            MainPageDataRespEntity.DataBean.MenuListBean menuBeanKhdc = new MainPageDataRespEntity.DataBean.MenuListBean();
                            menuBeanKhdc.menuName = "客户调查";
                            menuBeanKhdc.type = "SUR";
                            menuBeanKhdc.permission = "Y";
                            menuBeanKhdc.res = R.drawable.icon_kehudiaocha;

                            MainPageDataRespEntity.DataBean.MenuListBean menuBeanLqdc = new MainPageDataRespEntity.DataBean.MenuListBean();
                            menuBeanLqdc.menuName = "临期大促";
                            menuBeanLqdc.type = "CU";
                            menuBeanLqdc.permission = "Y";
                            menuBeanLqdc.res = R.drawable.icon_lqdc;

                            MainPageDataRespEntity.DataBean.MenuListBean menuBeanSuggestOrder = new MainPageDataRespEntity.DataBean.MenuListBean();
                            menuBeanSuggestOrder.menuName = "建议订单";
                            menuBeanSuggestOrder.type = "SY_JYDD";
                            menuBeanSuggestOrder.permission = "Y";
                            menuBeanSuggestOrder.res = R.drawable.icon_jydd;

                            menuList.add(menuBean);
                            menuList.add(menuBeanClzq);
                            menuList.add(menuBeanMssqd);
                            menuList.add(menuBeanKhdc);
                            menuList.add(menuBeanXfzdd);
                            menuList.add(menuBeanSuggestOrder);

                            // The clearance-sale entry is added only for DSD accounts that have
                            // getIsInsteadDeliverDtc set, and it goes last.
                            if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
                                menuList.add(menuBeanLqdc);
                            }
                        } else {
                            //一键下单
                            MainPageDataRespEntity.DataBean.MenuListBean menuBean0 = new MainPageDataRespEntity.DataBean.MenuListBean();
                            // The non-DSD menu is JYDD, M, YDYM, SUR, SDD, ACT and SY_JYDD, always
                            // 7 entries, so setMenuData picks 4 columns.
                            menuBean0.menuName = "一键下单";
                            menuBean0.type = "JYDD";
                            menuBean0.permission = "Y";
                            menuBean0.res = R.drawable.icon_xieyi;

                            MainPageDataRespEntity.DataBean.MenuListBean menuBeanClzq = new MainPageDataRespEntity.DataBean.MenuListBean();
                            menuBeanClzq.menuName = "陈列赚钱";
                            menuBeanClzq.type = "M";
                            menuBeanClzq.permission = "Y";
                            menuBeanClzq.res = R.drawable.icon_chen_lie;

                            MainPageDataRespEntity.DataBean.MenuListBean menuBeanMssqd = new MainPageDataRespEntity.DataBean.MenuListBean();
                            menuBeanMssqd.menuName = "码上有钱";
                            menuBeanMssqd.type = "YDYM";
                            menuBeanMssqd.permission = "Y";
                            menuBeanMssqd.res = R.drawable.icon_ydym;

                            MainPageDataRespEntity.DataBean.MenuListBean menuBeanKhdc = new MainPageDataRespEntity.DataBean.MenuListBean();
                            menuBeanKhdc.menuName = "客户调查";
                            menuBeanKhdc.type = "SUR";
                            menuBeanKhdc.permission = "Y";
                            menuBeanKhdc.res = R.drawable.icon_kehudiaocha;

                            MainPageDataRespEntity.DataBean.MenuListBean menuBeanHdtc = new MainPageDataRespEntity.DataBean.MenuListBean();
                            menuBeanHdtc.menuName = "活动套餐";
                            menuBeanHdtc.type = "ACT";
                            menuBeanHdtc.permission = "Y";
                            menuBeanHdtc.res = R.drawable.icon_main_menu_hdtc;

                            MainPageDataRespEntity.DataBean.MenuListBean menuBeanSuggestOrder = new MainPageDataRespEntity.DataBean.MenuListBean();
                            menuBeanSuggestOrder.menuName = "建议订单";
                            menuBeanSuggestOrder.type = "SY_JYDD";
                            menuBeanSuggestOrder.permission = "Y";
                            menuBeanSuggestOrder.res = R.drawable.icon_jydd;

                            menuList.add(menuBean0);
                            menuList.add(menuBeanClzq);
                            menuList.add(menuBeanMssqd);
                            menuList.add(menuBeanKhdc);
                            menuList.add(menuBeanXfzdd);
                            menuList.add(menuBeanHdtc);
                            menuList.add(menuBeanSuggestOrder);
                        }

                        // Must run after menuList is complete, because setMenuData builds the
                        // adapter and the span count from the list as it stands at this moment.
                        requestQuestionnaireData();

                        // rvList is emptied before the branch below, so both branches start from
                        // an empty list.
                        rvList.clear();
                        // The default is "" when the preference is unset, and that counts as "not
                        // 0", which takes the DSD request branch for DSD accounts.
                        String isPrice = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_PRICE, "");

                        //DSD，猜你喜欢走另一套接口
                        if (!TextUtils.equals(isPrice, "0") && AppContext.getInstance().getIsNewDsd()) {
                            // DSD accounts with isPrice other than "0" load their recommended
                            // goods from a separate endpoint, keyed by customer number and sales
                            // org. The else branch handles every other case and fills rvList from
                            // entity.data.ai.
                            Map<String, String> map = new HashMap<>();
                            map.put("customerId", AppContext.getInstance().getColaNum());
                            map.put("factoryCode", AppContext.getInstance().getZzsaleorg());

                            RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdMainPageGoodsLike.class).getCall(map).enqueue(
                                    new MyCleanRetrfitCallback<NewDsdGoodsLikeRespEntity>(getActivity()) {
                                        @Override
                                        public void onApiSuccess(NewDsdGoodsLikeRespEntity entity) {
                                            setProgressShown(false);
                                            // code 0 means success. listLike is cleared first, so
                                            // an empty or null data list shows the no-data text.
                                            // Because this response arrives after the outer
                                            // handler has returned, its visibility choice for
                                            // tvAINoData is the last one applied on the DSD path.
                                            if (entity.code == 0) {
                                                listLike.clear();
                                                if (entity.data != null && entity.data.size() > 0) {
                                                    listLike.addAll(entity.data);
                                                }
                                                gridAdapterDsd.replaceData(listLike);
                                                if (listLike.size() == 0){
                                                    tvAINoData.setVisibility(View.VISIBLE);
                                                } else{
                                                    tvAINoData.setVisibility(View.GONE);
                                                }
                                            } else {
                                                // A non-zero code keeps the previous listLike and
                                                // only shows the server message.
                                                UiUtils.showCrouton(getActivity(), "猜你喜欢 error" + entity.message);
                                            }
                                        }

                                        @Override
                                        public void onApiOrHttpFailure(String message) {
                                            setProgressShown(false);
                                            UiUtils.showCrouton(getActivity(), message);
                                        }
                                    });
                        }

                        //猜你喜欢----老
                        else {
                            if (entity.data.ai != null) {
                                rvList.addAll(entity.data.ai);
                            }
                        }

                        // Rebuilds the bottom banner now that mBannerBottomList and lunboGap hold
                        // the new values.
                        refreshAdData();
                        //推荐商品是否开启
                        boolean isOpenRec = PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_OPEN_REC, true);
                        Log.i("IS_OPEN_REC", "" + isOpenRec);
                        // When recommendations are turned off (the preference defaults to true),
                        // the goods grid and its heading are hidden and the no-data text shows an
                        // explanation instead.
                        if (!isOpenRec) {
                            rvList.clear();
                            nsgvRecmGoods.setVisibility(View.GONE);
                            rootView.findViewById(R.id.iv_guess_you_like).setVisibility(View.GONE);
                            tvAINoData.setText("个性化推荐未开启");
                            tvAINoData.setVisibility(View.VISIBLE);
                        }

                        //如果这个模块没有权限，并且菜单也是空的，推荐区域不用显示了。
                        if (!result.contains("猜你喜欢") && menuList.size() == 0) {
                            // Without the recommendation permission and with no menu entries, the
                            // whole recommendation area is replaced by the tv_no_data_all message.
                            rvList.clear();
                            nsgvRecmGoods.setVisibility(View.GONE);
                            rootView.findViewById(R.id.iv_guess_you_like).setVisibility(View.GONE);
                            tvAINoData.setVisibility(View.GONE);
                            rootView.findViewById(R.id.tv_no_data_all).setVisibility(View.VISIBLE);
                        }

                        //非DSD
                        if (!AppContext.getInstance().getIsNewDsd()) {
                            // Non-DSD only: the no-data text follows the size of rvList, and the
                            // grid is refreshed from it. The flash-sale and group-buy strips are
                            // filled from this same payload.
                            if (rvList.size() == 0){
                                tvAINoData.setVisibility(View.VISIBLE);
                            } else{
                                tvAINoData.setVisibility(View.GONE);
                            }
                            gridAdapter.replaceData(rvList);

                            //秒杀
                            initFlashSaleGoods(entity.data);

                            //拼团
                            initGroupBuyData(entity.data);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        smtRefresh.finishRefresh(true);
                        UiUtils.showCrouton(mContext, message);
                        setProgressShown(false);
                    }
                });
    }

    /**
     * Fills the group-buy strips from data.aBulk and hides the block when that list is null or
     * empty. The time strip gets one row per bucket, and the goods strip gets the skuList of every
     * bucket flattened in order. For example, buckets with 3 and 2 SKUs give 5 goods.
     */
    private void initGroupBuyData(MainPageDataRespEntity.DataBean data) {
        if (data.aBulk == null|| data.aBulk.size() == 0) {
            groupBuyLayout.setVisibility(View.GONE);
       } else {
            groupBuyLayout.setVisibility(View.VISIBLE);

            // A raw List holds the flattened SKUs, because the goods adapter takes them all in one
            // replaceData call.
            List skuList = new ArrayList<>();

            homePageGroupBuyAdapter.replaceData(data.aBulk);
            for (int i = 0; i < data.aBulk.size(); i++) {
                skuList.addAll(data.aBulk.get(i).skuList);
            }
            homePageGroupBuyGoodsAdapter.replaceData(skuList);

            // Touches on the product strip are passed on to the whole group-buy block when the
            // finger lifts. Returning false lets the list still receive the event. This listener
            // is installed only when the group-buy section has items.
            groupBuyProdList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //手指抬起时，触发整块拼团区域的点击
                        groupBuyLayout.performClick();
                    }
                    return false;
                }
            });
        }
    }

    private void initFlashSaleGoods(MainPageDataRespEntity.DataBean data) {
        // The flash-sale block is hidden unless secKill exists and has at least one SKU. In that
        // case the timer and date are left untouched.
        if (data.secKill == null || data.secKill.skuList == null || data.secKill.skuList.size() == 0) {
            flashSaleLayout.setVisibility(View.GONE);
        } else {
            // Any earlier timer is stopped before a new one is made, so only one countdown updates
            // tvActivityTime. Its onFinish is empty, so calling it has no visible effect.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
                countDownTimer = null;
            }
            // differTime is a number of seconds, turned into milliseconds, and the timer ticks
            // once a second. A non-numeric value would make parseLong throw.
            countDownTimer = new CountDownTimer(Long.parseLong(data.secKill.differTime) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into zero-padded hours, minutes and seconds. For
                    // example, 3,725,000 ms gives 1 h, then 125,000 ms left gives 2 min, then
                    // 5,000 ms gives 5 s, shown as "01:02:05". Hours of 100 or more show all their
                    // digits.
                    long hours = millisUntilFinished / (60 * 60 * 1000);
                    long minutes = (millisUntilFinished - (hours * 60 * 60 * 1000)) / (60 * 1000);
                    long seconds = (millisUntilFinished - (hours * 60 * 60 * 1000) - (minutes * 60 * 1000)) / (1000);
                    String hour;
                    if (hours < 10) {
                        hour = "0" + hours;
                    } else {
                        hour = String.valueOf(hours);
                    }
                    String minute;
                    if (minutes < 10) {
                        minute = "0" + minutes;
                    } else {
                        minute = String.valueOf(minutes);
                    }

                    String secondS;
                    if (seconds < 10) {
                        secondS = "0" + seconds;
                    } else {
                        secondS = String.valueOf(seconds);
                    }

                    //倒计时显示
                    tvActivityTime.setText(hour + ":" + minute + ":" + secondS);
                }

                // Nothing happens when the countdown ends, so the label keeps whatever the last
                // tick wrote.
                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
            // startTime is parsed and reformatted by DateUtils for the date label.
            String startTimeStr = DateUtils.formatDateToDateTime(DateUtils.getStringToDateTime(data.secKill.startTime));
            tvActivityDate.setText(startTimeStr);

            flashSaleLayout.setVisibility(View.VISIBLE);

            // Saved so that both a strip item click and a click on the whole block open
            // FlashSaleActivity for the same session date.
            flashSaleDate = data.secKill.date;

            homePageFlashSaleAdapter.replaceData(data.secKill.skuList);
            // A tap on any flash-sale item opens the same session list, whatever its position.
            homePageFlashSaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), FlashSaleActivity.class);
                    intent.putExtra("date", flashSaleDate);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Loads the carousel entries with no parameters and hands them to refreshPromotion. It clears
     * the progress indicator instead of showing it, so a parallel main-data request keeps control
     * of the spinner.
     */
    private void requestBanner() {
        setProgressShown(false);
        //轮播
        Map<String, String> map = new HashMap<>();

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMainPageBanner.class).getCall(map).enqueue(
                new MyRetrfitCallback<MainPageDataRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(MainPageDataRespEntity entity) {
                        // Also stops pull-to-refresh, in case the banner reply arrives after the
                        // main data.
                        smtRefresh.finishRefresh(true);
                        setProgressShown(false);

                        if (entity.data == null) {
                            UiUtils.showCrouton(mContext, "数据异常");
                            return;
                        }

                        //carouselList 首页轮播图
                        mBannerUpList.clear();
                        // Replaces the carousel list completely before the pager is rebuilt.
                        mBannerUpList.addAll(entity.data.carouselList);

                        refreshPromotion();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        smtRefresh.finishRefresh(true);
                        UiUtils.showCrouton(mContext, message);
                        setProgressShown(false);
                    }
                });
    }


    /**
     * Runs each time this tab is selected. It reloads the carousel (when permitted) and the page
     * payload. Unlike lazyLoad, it does not hide head_frame.
     */
    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        if (result.contains("轮播")) {
            requestBanner();
        } else {
            mBannerViewPagerUp.setVisibility(View.GONE);
        }

        requestMainData();
        // This is cleared right after the request is enqueued, while the reply arrives later. So
        // the setMenuData pass started from here sees an empty pageGu and opens no app-link page.
        pageGu = "";
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Rebinds the main views from getView() and returns early when the view does not exist
        // yet. This setup always uses the non-DSD grid and adapter and adds the spacing decoration
        // without the count check that init uses.
        View view = getView();
        if (view == null) {
            return;
        }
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

        // 商品展示适配器 ---老
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        nsgvRecmGoods.setLayoutManager(manager);
        // There is no decoration count check here, so each run adds another spacing decoration to
        // the grid.
        nsgvRecmGoods.addItemDecoration(new SpacesItemDecoration(16));

        llClickToSearch.setOnClickListener(this);
        ibCodeScan.setOnClickListener(this);
        view.findViewById(R.id.ib_scroll_to_top).setOnClickListener(this);

        gridAdapter = new MainFrgmtRecGoodsGridAdapter(getActivity());
        nsgvRecmGoods.setAdapter(gridAdapter);
        gridAdapter.replaceData(rvList);

        gridAdapter.setOnAddShopcartActionListener(new MainFrgmtRecGoodsGridAdapter.AddShopCartActionListener() {
            @Override
            public void onAdd(final ProductListEntity.ProductList item, final int pos, final ImageView itemView) {
                setProgressShown(true);

                // The same quantity rule as in init: one more than now, raised to minNum for
                // accounts whose getIsCater is not "1".
                int targetNum = Integer.parseInt(item.num) + 1;
                int changeNumber = 1;

                if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                    //如果不是餐饮客户，累加到满足起售量
                    int isColaMinimum = TextUtils.isEmpty(item.minNum) ? 0 : Integer.parseInt(item.minNum);

                    if (targetNum < isColaMinimum) {
                        targetNum = isColaMinimum;
                        changeNumber = isColaMinimum - Integer.parseInt(item.num);
                    }
                }

                final int finalAmount = targetNum;
                final int finalChangeNumber = changeNumber;

                AnimBizUtil.playAddShopcartAnim(getActivity(), item.picture, itemView, new onFinishListener() {
                    @Override
                    public void onFinish() {

                        //加入购物车
                        BizUtil.changeCart(getActivity(), item.goodsSource, item.name, item.price,
                                item.picture, item.id, String.valueOf(finalAmount), item.spec,
                                item.isCola, item.num, finalChangeNumber, null,"GYL",null,
                                new BizCallbackAddCar() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        UiUtils.showCrouton(mContext, msg);
                                        setProgressShown(false);
                                        StockChangeHelp.getInstance().removeResult(item.proId);
                                        // The local row at pos gets the confirmed total before the
                                        // grid is refreshed.
                                        rvList.get(pos).num = String.valueOf(finalAmount);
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

        // The same pull-to-refresh and app-bar wiring as in init. Each run adds another offset
        // listener to appBarLayout.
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

    /**
     * Nothing extra is done on resume. Data reloads come from onFragmentSelected and
     * pull-to-refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 刷新底部广告位
     */
    private void refreshAdData() {
        // Rebuilds the bottom ad banner from mBannerBottomList. With no ads the frame is hidden
        // and the pager is left as it was.
        if (mBannerBottomList == null || mBannerBottomList.size() == 0) {
            rootView.findViewById(R.id.advertise_frame).setVisibility(View.GONE);
            return;
        } else {
            rootView.findViewById(R.id.advertise_frame).setVisibility(View.VISIBLE);
        }

        //清空重置
        mBannnerViewPagerDown.stopLoop();
        // The running loop is stopped and looping and autoplay are switched off before the pager
        // is rebuilt, so the old timer cannot drive the new pages.
        mBannnerViewPagerDown
                .setCanLoop(false)
                .setAutoPlay(false)
                .setInterval(0);

        // Autoplay is turned on only when there is more than one ad, so a single ad stays still.
        mBannnerViewPagerDown
                .showIndicator(false)
                .setInterval(lunboGap)
                .setAutoPlay(mBannerBottomList.size() != 1)
                .setRoundCorner(DensityUtil.dp2px(10.0F))
                .setHolderCreator(AddViewHolder::new)
                .setOnPageClickListener(position -> {
                    // The tapped ad is looked up by page position in mBannerBottomList, so the
                    // list must be the one create was called with.
                    MainPageDataRespEntity.DataBean.LotteryListBean entity = mBannerBottomList.get(position);
                    // A missing type is switched on as "". Unknown types are ignored.
                    switch (entity.type == null ? "" : entity.type) {
                        // "H" opens the built-in web page with the ad's title and url.
                        case "H":
                            Intent intent = new Intent(mContext, CommonWebActivity.class);
                            intent.putExtra("title_name", entity.title);
                            intent.putExtra("webview_url", entity.url);
                            UiUtils.startActivity((Activity) mContext, intent);
                            break;
                        // "M" opens the task list without the account checks that the top carousel
                        // uses for the same type.
                        case "M":
                            Intent intentTask = new Intent(getActivity(), TaskListActivity.class);
                            UiUtils.startActivity(getActivity(), intentTask);
                            break;
                        case "AG":
                            Intent intentContract = new Intent(getActivity(), MyContractActivity.class);
                            UiUtils.startActivity(getActivity(), intentContract);
                            break;
                        // "WX" launches a mini-program with fixed app and program ids, and uses
                        // the ad's url as the page path.
                        case "WX":
                            WXLaunchMiniUtil util = new WXLaunchMiniUtil((Activity) mContext);
                            util.appId = "YOUR_WX_APP_ID";
                            util.userName = "YOUR_WX_MINI_PROGRAM_ID";
                            util.path = entity.url;
                            util.miniprogramType = "0";
                            util.sendReq();
                            break;
                        default:
                            break;
                    }
                }).create(mBannerBottomList);

        // The interval is set again after create, and then looping starts with the current
        // lunboGap.
        mBannnerViewPagerDown.setInterval(lunboGap);
        mBannnerViewPagerDown.startLoop();
    }

    /**
     * 刷新顶部轮播
     */
    private void refreshPromotion() {
        //页面未附加时不处理
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // With no carousel entries, the pager is hidden and a placeholder text takes its place.
        if (mBannerUpList == null || mBannerUpList.size() == 0) {
            mBannerViewPagerUp.setVisibility(View.GONE);
            tvTopBannerPlaceHolder.setVisibility(View.VISIBLE);
            return;
        } else {
            mBannerViewPagerUp.setVisibility(View.VISIBLE);
            tvTopBannerPlaceHolder.setVisibility(View.GONE);
        }

        //清空重置
        mBannerViewPagerUp.stopLoop();
        // The same reset as the bottom banner: the loop is stopped and turned off before the pages
        // are rebuilt.
        mBannerViewPagerUp.setCanLoop(false)
                .setAutoPlay(false)
                .setInterval(0);

        // Of the two setAutoPlay calls, the later one decides, so only a carousel with more than
        // one entry scrolls by itself. The indicator uses white for the normal dots and a red
        // accent for the selected one, and page changes animate over 1000 ms.
        mBannerViewPagerUp.showIndicator(true)
                .setInterval(lunboGap)
                .setCanLoop(false)
                .setAutoPlay(true)
                .setAutoPlay(mBannerUpList.size() != 1)
                .setRoundCorner(DensityUtil.dp2px(10.0F))
                .setIndicatorColor(Color.parseColor("#ffffff"),Color.parseColor("#FF4C39"))
                .setIndicatorGravity(0)
                .setIndicatorStyle(4)
                .setScrollDuration(1000)
                .setHolderCreator(NetViewHolder::new)
                .setOnPageClickListener(position -> {
                    MainPageDataRespEntity.DataBean.CarouselListBean entity = mBannerUpList.get(position);
                    Log.i("promType", "" + entity.type);
                    // A null type is switched on as "". Unknown types do nothing.
                    switch (entity.type == null ? "" : entity.type) {
                        // "ACT" and "P" both pass proId and isCola, but open different product
                        // detail screens.
                        case "ACT":
                            Intent intent0 = new Intent(getActivity(), ProductDetailHDActivity.class);
                            intent0.putExtra("id", entity.proId);
                            intent0.putExtra("is_cola", entity.isCola);
                            UiUtils.startActivity(getActivity(), intent0);
                            break;
                        case "H":
                            Intent intent = new Intent(mContext, CommonWebActivity.class);
                            intent.putExtra("title_name", entity.title);
                            intent.putExtra("webview_url", entity.url);
                            UiUtils.startActivity((Activity) mContext, intent);
                            break;
                        case "M":
                            // For type "M", accounts where getIsCola is false are stopped. Clerks
                            // get a short message and everyone else gets the binding dialog. Only
                            // after that is a clerk checked for the ACTIVITY right before the task
                            // list opens.
                            if (!AppContext.getInstance().getIsCola()) {
                                if (AppContext.getInstance().getIsClerk()) {
                                    UiUtils.showCrouton(mContext,"您的账户暂未开启该权限");
                                } else {
                                    UiUtils.showColaCusResBindDialog(mContext, rootView,"该账号不是可乐客资，无法参与可乐领券活动。\n如您是可乐客资，可绑定您的可乐客资账户；\n如您还不是可乐客资，可申请成为可乐客资");
                                }
                                return;
                            }

                            if (AppContext.getInstance().getIsClerk()
                                    && !BizUtil.judgeRight(mContext, "ACTIVITY")) {
                                UiUtils.showCrouton(mContext,"您的账户暂未开启该权限");
                                return;
                            }

                            Intent intentTask = new Intent(getActivity(), TaskListActivity.class);
                            UiUtils.startActivity(getActivity(), intentTask);
                            break;
                        case "AG":
                            Intent intentContract = new Intent(getActivity(), MyContractActivity.class);
                            UiUtils.startActivity(getActivity(), intentContract);
                            break;
                        case "P":
                            Intent intentProduct = new Intent(getActivity(), ProductDetailActivity.class);
                            intentProduct.putExtra("id", entity.proId);
                            intentProduct.putExtra("is_cola", entity.isCola);
                            UiUtils.startActivity(getActivity(), intentProduct);
                            break;
                        // Unlike the bottom banner, the program id and path come from the carousel
                        // entry (miniProgramId and homePages).
                        case "WX":
                            WXLaunchMiniUtil util = new WXLaunchMiniUtil((Activity) mContext);
                            util.appId = "YOUR_WX_APP_ID";
                            util.userName = entity.miniProgramId;
                            util.path = entity.homePages;
                            util.miniprogramType = "0";
                            util.sendReq();
                            break;
                        case "AL":
                            //跳转支付宝H5
                            if (SystemUtil.isAliPayInstalled(getActivity())) {
                                // The URL request is made only when the payment app is installed.
                                // Otherwise only a message is shown.
                                getAlipayH5Url();
                            } else {
                                UiUtils.showCrouton(getActivity(), "请安装支付宝");
                            }
                            break;
                        default:
                            break;
                    }
                }).create(mBannerUpList);

        mBannerViewPagerUp.setInterval(lunboGap);
        mBannerViewPagerUp.startLoop();
    }

    /**
     * 获取支付宝H5链接
     */
    private void getAlipayH5Url() {
        // Asks the server for a payment H5 link for this customer number. A reply without data or
        // with an empty url stops with a message, and otherwise the whole reply entity is passed
        // to AlipayFreeNouceActivity.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userName", AppContext.getInstance().getColaNum());

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiPromClickAlipayH5Url.class).getCall(map).enqueue(
                new MyRetrfitCallback<PromAlipayH5UrlRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(PromAlipayH5UrlRespEntity entity) {
                        setProgressShown(false);

                        if (entity.data == null || TextUtils.isEmpty(entity.data.url)) {
                            UiUtils.showCrouton(getActivity(), "后台数据异常 稍后重试");
                            return;
                        }
                        Intent intent = new Intent(getActivity(), AlipayFreeNouceActivity.class);
                        intent.putExtra("entity", entity);
                        startActivity(intent);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        UiUtils.showCrouton(mContext, message);
                        setProgressShown(false);
                    }
                });
    }

    /**
     * Builds the menu grid from menuList. The column count is 4 for up to 8 entries, otherwise
     * half the count rounded up, which keeps larger menus to two rows. For example, 7 gives 4, 10
     * gives 5 and 11 gives 6.
     */
    private void setMenuData(boolean haveQuestion) {
        int size = menuList.size();
        int spanCount;
        
        if (size <= 8){
            spanCount = 4;
        } else if (size % 2 == 0){
            spanCount = size / 2 ;
        } else{
            spanCount = 1 + size / 2;
        }
        
        // The onMeasure override only calls the parent, so measuring works exactly as in a normal
        // GridLayoutManager.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        };
        mRecyclerView.setLayoutManager(manager);
        //菜单
        adapter = new MenusRecAAdapter(R.layout.menus_list_item_layout, menuList, haveQuestion);
        // A new adapter is made on every call, so the click listener below always belongs to the
        // current menuList.
        mRecyclerView.setAdapter(adapter);

        //带有外部链接参数时，走这里的逻辑
        if (!TextUtils.isEmpty(pageGu)) {
            // pageGu is cleared before the scan, so the app-link jump happens at most once. Only
            // the first menu entry named "赚大钱" triggers it, and it opens a fixed web page.
            pageGu = "";
            for (int i = 0; i < menuList.size(); i++) {
                if (TextUtils.equals(menuList.get(i).menuName, "赚大钱")){
                    Intent intent = new Intent(mContext, CommonWebActivity.class);
                    intent.putExtra("title_name", "联通活动返利领取");
                    intent.putExtra("webview_url", "http://203.0.113.10:7174/api/cola/app/user/h5/unicom/coupons");
                    UiUtils.startActivity((Activity) mContext, intent);
                    break;
                }
            }
        }

        // A tap checks the entry's permission flag, reports a tracking event, and then routes on
        // the entry's type.
        adapter.setOnMenuClickListener(new MenusRecAAdapter.OnMenuItemClick() {
            @Override
            public void onItemClick(int pos) {

                MainPageDataRespEntity.DataBean.MenuListBean menuListBean = menuList.get(pos);
                // Only an exact "Y" lets the tap through. Any other value, including null, shows
                // the no-permission message.
                if (!TextUtils.equals(menuListBean.permission, "Y")) {
                    UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                    return;
                }

                // The tracking ids are built from the menu type. For example, type "M" gives the
                // element id "zkt_o_M".
                EventReport report = new EventReport(
                        "zkt_ap_btn", "zkt_o_" + menuListBean.type,
                        "Home", "首页", "" + menuListBean.type, menuListBean.menuName);

                EventTrackingReporterNew.getInstance(getActivity()).report(getActivity(), report);

                // The entries built in requestMainData use only a few of these types. The other
                // cases are handled in case menuList holds them.
                switch (menuListBean.type) {
                    //活动套餐
                    case "ACT":
                        UiUtils.startActivity(getActivity(), new Intent(getActivity(), ActivityPackageActivity.class));
                        break;
                    //年度协议
                    case "AG":
                        Intent agIntent = new Intent(getActivity(), MyContractActivity.class);
                        UiUtils.startActivity(getActivity(), agIntent);
                        break;
                    //标准化年度协议
                    case "STNDRD_AG":
                        // Both the standard agreement and "M" go through the contract-notice,
                        // task-notice and page-switch chain. The final page depends on the type
                        // passed along.
                        requestContractChangeNotice("STNDRD_AG");
                        break;
                    //陈列赚钱
                    case "M":
                        requestContractChangeNotice("M");
                        break;
                    //任务推送
                    case "PT":
                        Intent taskListIntent = new Intent(getActivity(), TaskListActivity.class);
                        taskListIntent.putExtra("TaskListActivity_IS_TASK_COLA", TaskListActivity.TASK_TYPE_PLAT);
                        UiUtils.startActivity(getActivity(), taskListIntent);
                        break;
                    //消息
                    case "NEW":
                        Intent msgIntent = new Intent(getActivity(), OrderMessageActivity.class);
                        startActivity(msgIntent);
                        break;
                    //H5界面
                    case "H":
                        Intent h5Intent = new Intent(mContext, CommonWebActivity.class);
                        h5Intent.putExtra("title_name", menuListBean.menuName);
                        h5Intent.putExtra("webview_url", menuListBean.url);
                        UiUtils.startActivity((Activity) mContext, h5Intent);
                        break;
                    case "YRD":
                        Intent intentYrd = new Intent(mContext, ShopTaskActivity.class);
                        startActivity(intentYrd);
                        break;
                    case "HJD":
                        Intent intentHjd = new Intent(mContext, ConsumerOrderTabActivity.class);
                        startActivity(intentHjd);
                        break;
                    //消费者订单
                    case "SDD":
                        //判断是否已经开通
                        boolean signFlag = PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.KLH_SIGN_OK_FLAG, false);
                        // A saved flag skips the sign-status request. requestSignStatusCheck sets
                        // it once the server reports status "1".
                        if (signFlag) {
                            Intent consumerOrderIntent = new Intent(mContext, ConsumerOrderActivity.class);
                            startActivity(consumerOrderIntent);
                        } else {
                            requestSignStatusCheck();
                        }
                        break;
                    //客户调查
                    case "SUR":
                        Intent surveyIntent = new Intent(mContext, QuestionnaireActivity.class);
                        surveyIntent.putExtra("tipNum", "1");
                        startActivity(surveyIntent);
                        break;
                    case "SY_JYDD":
                        Intent jyddIntent = new Intent(mContext, JyddOrderListDockingBuActivity.class);
                        startActivity(jyddIntent);
                        break;
                    case "YD":
                        Intent intentYd = new Intent(mContext, YeyunRedPocketOrderActivity.class);
                        startActivity(intentYd);
                        break;
                    //直播
                    case "ZB":
                        Intent liveIntent = new Intent(mContext, LiveListActivity.class);
                        startActivity(liveIntent);
                        break;
                    //收银台
                    case "SYT":
                        // The cashier checks its sign-up status on the server before opening
                        // either the scanner or the sign-up page.
                        request_C_Swipe_B_SignStatus();
                        break;
                    //码上有钱
                    case "YDYM":
                        // The store QR-code status decides between the activity page and the
                        // binding prompt.
                        request_YDYM_status();
                        break;
                    //签到有礼
                    case "SIGN":
                        Intent signIntent = new Intent(getActivity(), SignTakeCouponActivity.class);
                        startActivity(signIntent);
                        break;
                    case "JFHD":
                        Intent intent5 = new Intent(mContext, RewardPointsListActivity.class);
                        startActivity(intent5);
                        break;
                    case "JYDD":
                        Intent ydOrderSuggestIntent = new Intent(mContext, YdOrderSuggestListActivity.class);
                        startActivity(ydOrderSuggestIntent);
                        break;
                    case "CU":
                        // 临期大促
                        Intent expiryIntent = new Intent(mContext, NearExpiryPromotionActivity.class);
                        startActivity(expiryIntent);
                        break;
                    default:
                        break;

                }
            }
        });

        // An empty menu hides the menu frame, which is one of the five conditions checked next.
        if (menuList == null || menuList.size() == 0) {
            rootView.findViewById(R.id.fr_menus).setVisibility(View.GONE);
        }

        //关闭大布局
        if (rootView.findViewById(R.id.head_frame).getVisibility() == View.GONE
                && rootView.findViewById(R.id.fr_menus).getVisibility() == View.GONE
                && rootView.findViewById(R.id.advertise_frame).getVisibility() == View.GONE
                && rootView.findViewById(R.id.flash_sale_layout).getVisibility() == View.GONE
                && rootView.findViewById(R.id.group_buy_layout).getVisibility() == View.GONE) {
            // The whole collapsing header is hidden only when all five sections are GONE. When
            // called from requestMainData this runs before refreshAdData and the flash-sale and
            // group-buy setup, so it reads those sections' visibility from before that pass.
            rootView.findViewById(R.id.collapsing_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Asks whether contract terms need reading. If they do, a popup that cannot be closed by
     * tapping outside blocks the page until the user agrees or declines. With no terms, or on
     * failure, it moves straight to the task-notice check for the same type.
     */
    private void requestContractChangeNotice(final String type) {
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiContractNotice.class).getCall(map).enqueue(
                new MyRetrfitCallback<ContractNoticeRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(final ContractNoticeRespEntity entity) {
                        setProgressShown(false);
                        //如果有条款需要阅读
                        if (entity.data != null) {

                            // The popup offers three actions. Declining asks for confirmation
                            // first, agreeing sends "C", and the H5 link shows the product list
                            // from entity.data.url.
                            pop = new ContractSpuChangeTipPopwindow(getActivity(),
                                    entity.data.content, new ContractSpuChangeTipPopwindow.ActionListener() {
                                @Override
                                public void onAgreeNo() {
                                    UiUtils.showDialogTwoBtnCallBack(getActivity(),
                                            "提示", "确认不同意并终止协议吗？", "取消",
                                            "确定", new UiUtils.UiUtilsTwoBtnCallback() {
                                                @Override
                                                public void leftClickListener() {
                                                    // Only leftClickListener sends the decline status
                                                    // "D". rightClickListener does nothing, so the popup
                                                    // stays up.
                                                    requestContractAction("D", pop, type);
                                                }

                                                @Override
                                                public void rightClickListener() {

                                                }
                                            });
                                }

                                @Override
                                public void onAgreeOk() {
                                    requestContractAction("C", pop, type);
                                }

                                @Override
                                public void onClickH5() {
                                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                                    intent.putExtra("title_name", "必备产品列表");
                                    intent.putExtra("webview_url", entity.data.url);
                                    startActivity(intent);
                                }
                            });

                            // Shown over the activity's container view at offset 0,0 with no
                            // gravity.
                            pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);

                            //未经手动操作关闭时，重新弹出
                            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                    // Any dismiss not caused by requestContractAction shows the
                                    // popup again. When the flag is set, it is reset so the next
                                    // popup starts fresh.
                                    if (isManualClose) {
                                        pop.dismiss();
                                        isManualClose = false;
                                    } else {
                                        pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
                                    }
                                }
                            });

                        } else {
                            taskNoticeCheck(type);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        taskNoticeCheck(type);
                    }
                });
    }

    /**
     * Sends the agree or decline status. Both outcomes set isManualClose before dismissing, so the
     * dismiss listener lets the popup close. Only success goes on to the task-notice check, while
     * failure stops with a message.
     */
    private void requestContractAction(String status, final PopupWindow pop, final String type) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("status", status);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiContractNoticeAction.class).getCall(map).enqueue(
                new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        isManualClose = true;
                        pop.dismiss();
                        taskNoticeCheck(type);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        isManualClose = true;
                        pop.dismiss();
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * A thin wrapper: all the work happens in checkTaskNotice with the same type.
     */
    private void taskNoticeCheck(final String type) {
        checkTaskNotice(type);

    }

    /**
     * Checks for a new task or contract reminder. If there is one, it is shown first and the page
     * switch waits until that popup is dismissed. With no data, or on failure, the page switch
     * happens right away, so on these paths every outcome ends in taskOrContractPageSwitch.
     */
    private void checkTaskNotice(final String type) {
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTaskNotice.class).getCall(map).enqueue(
                new MyRetrfitCallback<TaskNoticeRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TaskNoticeRespEntity entity) {
                        setProgressShown(false);
                        //有数据，表明收到了新消息
                        if (entity.data != null) {
                            //弹框提醒
                            ContractRemindPopwindow pop = new ContractRemindPopwindow(getActivity(), entity);
                            pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
                            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    taskOrContractPageSwitch(type);
                                }
                            });

                        } else {
                            //没有提醒直接进入任务或者年度协议页
                            taskOrContractPageSwitch(type);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        taskOrContractPageSwitch(type);
                    }
                });

    }

    private void taskOrContractPageSwitch(final String type) {
        // The standard agreement needs one more request to pick its screen. Every other type,
        // including "M", opens the task list.
        if (TextUtils.equals(type, "STNDRD_AG")) {
            //年度协议跳转请求获取类型接口
            requestXieyiUserType();
        } else {
            Intent taskListIntent = new Intent(getActivity(), TaskListActivity.class);
            UiUtils.startActivity(getActivity(), taskListIntent);
        }
    }

    /**
     * Picks the agreement screen from the user type in entity.data. "B" opens the standardization
     * screen, "C" opens the annual screen, and any other value only hides the progress indicator.
     */
    private void requestXieyiUserType() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiContractUserType.class).getCall(map).enqueue(
                new MyRetrfitCallback<ContractUserTypeRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ContractUserTypeRespEntity entity) {
                        setProgressShown(false);

                        if (TextUtils.equals(entity.data, "B")) {
                            Intent agIntent = new Intent(getActivity(), MyContractStandardizationActivity.class);
                            startActivity(agIntent);
                        } else if (TextUtils.equals(entity.data, "C")) {
                            Intent agIntent = new Intent(getActivity(), AnnualContractActivity.class);
                            startActivity(agIntent);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * Asks whether the consumer-order service is signed for this customer. Status "1" saves the
     * signed flag, so later taps skip this request, and then opens the order screen. Any other
     * status offers the signing page.
     */
    private void requestSignStatusCheck() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiKlhDeliverySignStatus.class).getCall(map).enqueue(
                new MyRetrfitCallback<KlhSignStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(final KlhSignStatusRespEntity entity) {
                        setProgressShown(false);
                        //签订且有效
                        if (TextUtils.equals(entity.data.status, "1")) {
                            //保存开通状态
                            PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField.KLH_SIGN_OK_FLAG, true);
                            Intent consumerOrderIntent = new Intent(mContext, ConsumerOrderActivity.class);
                            startActivity(consumerOrderIntent);
                        } else {
                            UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示",
                                    "抢单之前需要开启快乐会乐送到家，快来开启吧~", "确定", "取消",
                                    new UiUtils.UiUtilsTwoBtnCallback() {
                                        @Override
                                        public void leftClickListener() {
                                        }

                                        @Override
                                        public void rightClickListener() {
                                            Intent i = new Intent(mContext, CommonWebActivity.class);
                                            i.putExtra("title_name", "协议签署");
                                            // The signing page gets the customer number as a query
                                            // parameter. For example, base url "…/sign" with
                                            // customer 123 becomes "…/sign?customerId=123".
                                            i.putExtra("webview_url", entity.data.H5url + "?customerId=" + AppContext.getInstance().getColaNum());
                                            UiUtils.startActivity((Activity) mContext, i);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);

                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * The store QR-code status is fetched from a full URL instead of a parameter map. The path is
     * turned into a full address by Protocol.generateUrl and the customer number is added as the
     * last path segment.
     */
    private void request_YDYM_status() {
        setProgressShown(true);

        String methodUrl = "/api/cola/app/koplus/gt/store/qrcode/cola/status";
        String url = Protocol.generateUrl(methodUrl);

        url = url + "/" + AppContext.getInstance().getColaNum();

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiOsocSignStatus.class).getCall(url).enqueue(
                new MyRetrfitCallback<OsocSignStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(final OsocSignStatusRespEntity entity) {
                        setProgressShown(false);
                        // Status "1" opens the activity page. Otherwise a dialog offers to open
                        // the store-code binding screen through rightClickListener.
                        if (TextUtils.equals(entity.data.status, "1")) {
                            Intent intent = new Intent(getActivity(), OneStoreOneCodeHuoDongActivity.class);
                            startActivity(intent);
                        } else {
                            //没有绑定
                            UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示",
                                    "请先完成一店一码绑定", "立即绑定", "返回",
                                    new UiUtils.UiUtilsTwoBtnCallback() {

                                        @Override
                                        public void leftClickListener() {

                                        }

                                        @Override
                                        public void rightClickListener() {
                                            Intent i = new Intent(getActivity(), MyStoreCodeActivity.class);
                                            startActivity(i);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    /**
     * 收银台签约状态查询
     */
    private void request_C_Swipe_B_SignStatus() {
        // Checks whether the cashier is open for this customer. Status "4" means open and leads to
        // the barcode scanner, and any other status sends the user to the sign-up page from
        // signUpUrl.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCashierChinaUnionSign.class).getCall(map).enqueue(
                new MyRetrfitCallback<CashierSignStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(final CashierSignStatusRespEntity entity) {
                        setProgressShown(false);

                        //已开通
                        if (TextUtils.equals(entity.data.status, "4")) {
                            // From API 23 the camera permission is requested at runtime with
                            // request code 100 through the activity. Earlier versions grant it at
                            // install, so the scanner opens directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    // 相机权限没有授予，进行请求。
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                                } else {
                                    // 相机权限已经被授予，开启扫码界面。
                                    goToSwipeBarcode();
                                }
                            } else {
                                // API < 23, 只需开启扫码界面。
                                goToSwipeBarcode();
                            }
                        }

                        //其他情况，去H5中开通收银台
                        else {
                            // A missing sign-up URL stops with a message instead of opening an
                            // empty page.
                            if (TextUtils.isEmpty(entity.data.signUpUrl)) {
                                UiUtils.showCrouton(getActivity(), "数据错误");
                                return;
                            }

                            Intent intent = new Intent(getActivity(), H5ActivityMediaSurpport.class);
                            intent.putExtra("url", entity.data.signUpUrl);
                            intent.putExtra("H5Activity_TITLE_KEY", "开通收银台");
                            UiUtils.startActivity(getActivity(), intent);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });

    }

    /**
     * Opens the cashier scanner in barcode mode.
     */
    private void goToSwipeBarcode() {
        CashierCheckBarcodeSwipeActivity.start(getActivity(), "SalesMoneyCollectSwipeActivity_CODE_TYPE_BARCODE");
    }

    /**
     * Dispatches every click registered with this fragment by view id. Two ids show the same
     * placeholder dialog, and the coupon entry picks its screen by the DSD flag.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_click_to_search:
                // 跳转到搜索页面
                intent = new Intent(getActivity(), SearchActivityDSD.class);
                startActivity(intent);
                break;
            case R.id.ib_code_scan:
                requestPermissions();
                break;
            case R.id.main_msg:
                startActivity(new Intent(getActivity(), MessageNotificationActivity.class));
                break;
            case R.id.ib_scroll_to_top:
                //回到顶部
                appBarLayout.setExpanded(true, true);
                nsgvRecmGoods.scrollToPosition(0);
                break;
            case R.id.fragment_main_ppth:
                showDialog();
                break;
            case R.id.fragment_main_ms:
                showDialog();
                break;
            case R.id.fragment_main_zb:
                Intent liveIntent = new Intent(mContext, LiveListActivity.class);
                startActivity(liveIntent);
                break;
            case R.id.group_buy_layout:
                Intent intentGroupBuy = new Intent(getActivity(), GroupBuyActivity.class);
                startActivity(intentGroupBuy);
                break;
            case R.id.freeview_main_page:
                if (AppContext.getInstance().getIsNewDsd()) {
                    intent = new Intent(getActivity(), DtcCouponListWithFilterPopActivity.class);
                } else {
                    intent = new Intent(getActivity(), RebateCouponActivity.class);
                }
                startActivity(intent);
                break;
            // Uses flashSaleDate from the last flash-sale load. It is null if no session has been
            // loaded yet.
            case R.id.flash_sale_layout:
                intent = new Intent(getActivity(), FlashSaleActivity.class);
                intent.putExtra("date", flashSaleDate);
                startActivity(intent);
        }
    }

    /**
     * Opens the QR scanner only when all permissions in PERMISSIONS are granted. On API 23 or
     * later, a missing permission starts the permission screen with REQUEST_CODE instead.
     */
    private void requestPermissions() {
        PermissionsChecker checker = new PermissionsChecker(getActivity());

        // 缺少权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checker.lacksPermissions(PERMISSIONS)) {

            PermissionActivity.startActivityForResult(getActivity(), REQUEST_CODE, PERMISSIONS);
        } else {
            // 权限已经获取
            Intent intent = new Intent(getActivity(), QRscanActivity.class);

            UiUtils.startActivity(getActivity(), intent);

        }
    }

    /**
     * The countdown is cancelled so that no more ticks write to the time label after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void showDialog() {
        // The dialog uses a transparent theme, and its layout is set on the window after show().
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_Transparent)).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.fragment_main_dialog);

        // The button can only be found after setContentView has put the dialog layout in place.
        // Tapping it just closes the dialog.
        TextView btn_sure = (TextView) dialog.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }
}
