/*
 * Hosts the app's four-tab home screen: a bottom navigation bar with Lottie icons drives a
 * ViewPager whose fragments are picked by the IS_PRICE setting and the new-DSD flag, and each tab
 * switch or pause reports how long the tab was on screen. On a normal launch it chains server
 * requests into a fixed sequence of full-screen overlays and popups, each step starting the next
 * from its hide, dismiss or failure callback. The cart badge is kept in cartNumber and a cached
 * preference, updated by network counts and EventBus events. Intent extras route app links, push
 * clicks and post-payment returns to other activities.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.group_buy.GroupBuySettleActivity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankBinResultEntity;
import com.veltanex.leyou_shop.feas.activity.one_object_one_code.OoocNewCusActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ConsumerOrderActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.seckill.FlashSaleSuccessActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventReport;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventTrackingReporter;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventTrackingReporterNew;
import com.veltanex.leyou_shop.feas.enumm.LottieAnimation;
import com.veltanex.leyou_shop.feas.event.NumberShoppingCartAmountEvent;
import com.veltanex.leyou_shop.feas.event.NumberShoppingCartChangeAmountEvent;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabCategoryFragment;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabCategoryFragmentDsd;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabMainFragment;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabMainNewFragment;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabMineFragment;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabMineNewFragment;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabShoppingCartFragment;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabShoppingCartFragmentDsd;
import com.veltanex.leyou_shop.feas.full_screen.AdFragment;
import com.veltanex.leyou_shop.feas.full_screen.CarouselFragment;
import com.veltanex.leyou_shop.feas.full_screen.ContractAdFragment;
import com.veltanex.leyou_shop.feas.full_screen.CouponViewFragment;
import com.veltanex.leyou_shop.feas.full_screen.FullCutCouponViewFragment;
import com.veltanex.leyou_shop.feas.full_screen.WebViewFragment;
import com.veltanex.leyou_shop.feas.jpush.JpushExtraBean;
import com.veltanex.leyou_shop.feas.jpush.JpushNotificationClickOpenedActivity;
import com.veltanex.leyou_shop.feas.live.activity.LiveOrderSuccessActivity;
import com.veltanex.leyou_shop.feas.network.bean.KlhOrderTip;
import com.veltanex.leyou_shop.feas.network.bean.ShopcartNum;
import com.veltanex.leyou_shop.feas.network.bean.ToPlatGoodsCateBeanFirstStep;
import com.veltanex.leyou_shop.feas.network.bean.ToPlatGoodsCateBeanSecondStep;
import com.veltanex.leyou_shop.feas.network.response.BaPingEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CartListEntity;
import com.veltanex.leyou_shop.feas.network.response.CartNumEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractNoticeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CouponOverTimeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.GetGoodsIdEntity;
import com.veltanex.leyou_shop.feas.network.response.KlhDeliveryOrderIsGrabingRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OoocNewCusFirstLoginPopRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderOverTimeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskNoticeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YdOrderSuggestTipRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeYunRedPocketWindowRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.pop.ContractRemindPopwindow;
import com.veltanex.leyou_shop.feas.pop.ContractSpuChangeTipPopwindow;
import com.veltanex.leyou_shop.feas.pop.CouponOverTimeTipPopwindow;
import com.veltanex.leyou_shop.feas.pop.OrderOverTimeTipPopwindow;
import com.veltanex.leyou_shop.feas.pop.OrderSuggestTipPopwindow;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.DateUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.StatusBarUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.MyRedPocketActivity;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.RedPocketInfoPopwindow;
import com.rc.RcHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseHttpFragmentActivity {

    /**
     * SHOPPING has two roles: as an intent extra whose value "1" opens the category tab in
     * onCreate, and as an EventBus string that selects the same tab in onEvent(String).
     */
    public static final String SHOPPING = "shopping";
    public static final String SHOPPING_AND_TO_CATE = "MainActivity_shopping";
    /**
     * String payloads posted on EventBus and matched with equals in onEvent(String);
     * EVENT_REFRESH_CORT_COUNT asks for a new cart count with a loading indicator.
     */
    public static final String EVENT_EXIT = "event_exit";
    public static final String SHOPPING_CART = "shopping_cart";
    public static final String EVENT_REFRESH_CORT_COUNT = "event_refresh_count";
    public static final String PRO_COUNT_REFRESH = "refresh_cart";
    public static final String EVENT_KLH_NEW_ORDER = "MainActivity_EVENT_KLH_NEW_ORDER";
    public static final String TAB_SWITCH_2 = "MainActivity_TAB_SWITCH_2";
    public static final String APP_LINK_TYPE = "APP_LINK_TYPE";//app外链类型
    public static final String APP_LINK_GOODS_ID = "APP_LINK_GOODS_ID";//商品详情页面外链唯一编码
    /**
     * IS_JPUSH_NOTIFICATION_CLICK marks a launch from a push click and JPUSH_MESSAGE_EXTRA carries
     * the message, which is forwarded unchanged; the flag also ends the startup popup chain at the
     * consumer-order step.
     */
    public static final String IS_JPUSH_NOTIFICATION_CLICK = "IS_MainActivity_JPUSH_NOTIFICATION_CLICK";
    public static final String JPUSH_MESSAGE_EXTRA = "MainActivity_JPUSH_MESSAGE_EXTRA";
    public static final String KEY ="APP_LINK_KEY";
    /**
     * AFTER_PAYMENT set to true makes onCreate open a result screen; AFTER_PAYMENT_RESULT equal to
     * "fail" sends the user to the unpaid orders tab instead of a success page.
     */
    public static final String AFTER_PAYMENT = "MainActivity_AFTER_PAYMENT";//支付后返回
    public static final String AFTER_PAYMENT_RESULT = "MainActivity_AFTER_PAYMENT_RESULT";
    public static final String APP_PACKAGE = "MainActivity_APP_PACKAGE";
    public static final String TAO_CAN_FINISH = "MainActivity_TAO_CAN_FINISH";
    public static final String CHANGE_CORT_AMOUNT = "CHANGE_CORT_AMOUNT";
    static final String[] PERMISSIONS = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    /**
     * Static flag, true between onResume and onPause, so other code can read it without a
     * reference to this activity.
     */
    public static boolean isForeground = false;
    private static final int REQUEST_CODE = 0;
    /**
     * Cart item view of the bottom bar; it holds the inflated badge layout and is the target the
     * QBadgeView draws on.
     */
    BottomNavigationItemView itemView;
    private ViewPager mViewPager;
    private TabCategoryFragment tab2Fragment;
    private TabCategoryFragmentDsd tab2FragmentDsd;
    private TabMainFragment tab1Fragment;
    private TabMainNewFragment tab1FragmentA;
    private TabShoppingCartFragment tab3Fragment;
    private TabShoppingCartFragmentDsd tab3FragmentDsd;
    private TabMineFragment tab4FragmentA;
    private TabMineNewFragment tab4Fragment;
    private QBadgeView qBadgeView;
    /**
     * Wall-clock time of the last back press that showed the exit hint; it starts at 0, so the
     * first press always shows the hint.
     */
    private long firstTime = 0;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private ContractSpuChangeTipPopwindow pop;

    /**
     * Index (0 to 3) of the tab on screen. The selected listener updates it only at its end, so
     * while that listener measures stay time mPos still names the tab being left; onPause also
     * uses it to pick the reported openType.
     */
    private int mPos;
    private FrameLayout frBapingContainer;
    private String activityId;

    /**
     * Startup overlay data: each list is cleared and refilled from the full-screen response, then
     * shown as stages in this order: otherList ads, agreementList ads, gift coupons, the sign
     * page, full-cut coupons, carousel ads.
     */
    boolean isShowRegCoupon = true;            //是否需要弹出优惠券弹框
    List<BaPingEntity.DataBean.AdEntity> otherList = new ArrayList<>();
    List<BaPingEntity.DataBean.Other> agreementList = new ArrayList<>();
    List<BaPingEntity.DataBean.Gift> giftList = new ArrayList<>();
    List<BaPingEntity.DataBean.Coupon> mjCouponList = new ArrayList<>();
    List<BaPingEntity.DataBean.SmallAd> ggList = new ArrayList<>();
    /**
     * Cursor into otherList and agreementList for the ad being shown; -1 until the full-screen
     * response arrives and sets both to 0.
     */
    int otherListCurrentPos = -1;           //当前显示广告编号,
    int agrmtListCurrentPos = -1;
    /**
     * True only when the last full-screen response carried a non-empty signUrl.
     */
    boolean isShowSignPage = true;         //是否显示签到页面
    private String signUrl;
    private RedPocketInfoPopwindow popwindow;//红包弹框

    //底部菜单数据
    private List<LottieAnimation> mNavigationAnimationList = new ArrayList<>();
    private List<String> mNavigationTitleList = new ArrayList<>();
    /**
     * Item id of the last tapped navigation item, which equals its index; starts at 0, the Home
     * item.
     */
    private int mPreClickPosition;
    private BottomNavigationView navView;
    /**
     * Once-only guard for requestRedPocket, which several overlay paths can reach; once set, later
     * calls return at once.
     */
    private boolean isShowedRedpocket = false;
    private boolean isShowedOrderRedpocket = false;
    private String appLinkType;
    private String appLinkOnlyKey="";
    /**
     * Cart count shown on the badge; initRoundBg keeps it equal to the NUMBER_SHOPPING_CART
     * preference whenever it draws the badge.
     */
    private int cartNumber=0;
    private CouponOverTimeTipPopwindow couponOverTimePop;
    private OrderOverTimeTipPopwindow orderTipPop;
    /**
     * Once-only guard for orderOverTimePopwindow, reached from several red-pocket outcomes.
     */
    private boolean isShowedOrverOverTimeTip = false;
    private View badge;
    private boolean tipKlhOrderIsShowing = false;//跟单接单弹框正在显示（避免重复弹出）
    private long startTime;                             //记录当前页面开始显示的时间
    private long endTime;                               //记录当前页面结束显示的时间
    /**
     * Maps a tab index to the elapsedRealtime at which it was last entered. The selected listener
     * unboxes the entry for mPos, so an entry must exist for every value mPos can hold when a tab
     * is tapped.
     */
    private Map<Integer, Long> pageStartTimeMap = new HashMap<>();
    /**
     * Set by requestContractAction just before it dismisses the contract popup; the popup's
     * dismiss listener reads it to tell that close from any other dismissal, which re-shows the
     * popup.
     */
    private boolean isManualClose = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStausBar();
        // Registered right after the layout so cart and string events posted during the rest of
        // setup already reach this activity.
        EventBus.getDefault().register(this);

        D.logd("MainActivity","onCreate");

        //初始化底部菜单
        mNavigationAnimationList.add(LottieAnimation.HOME);
        mNavigationAnimationList.add(LottieAnimation.PRO);
        mNavigationAnimationList.add(LottieAnimation.CART);
        mNavigationAnimationList.add(LottieAnimation.MINE);

        mNavigationTitleList.add("首页");
        mNavigationTitleList.add("分类");
        mNavigationTitleList.add("购物车");
        mNavigationTitleList.add("我的");

        //初始化底部菜单点击事件
        BottomNavigationView.OnNavigationItemSelectedListener selectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Plays the tapped icon and resets the previous one before any stay-time
                // bookkeeping.
                handleNavigationItem(item);
                // 统计每个页面停留的时间
                long endTime = SystemClock.elapsedRealtime(); // 获取当前时间
                long newStayedTime = endTime - pageStartTimeMap.get(mPos); // 计算在最新页面停留的时间

                Log.i("TabTime", "Page " + mPos + " stayed for " + newStayedTime + " ms");

                // openType "1" to "4" stands for tab index 0 to 3; any index other than 0, 1 or 2
                // is reported as "4".
                if (mPos == 0) {
                    EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter.Builder().setType("2").setOpenType("1").setStandingTime(String.valueOf(newStayedTime)).build());
                } else if (mPos == 1) {
                    EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter.Builder().setType("2").setOpenType("2").setStandingTime(String.valueOf(newStayedTime)).build());
                } else if (mPos == 2) {
                    EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter.Builder().setType("2").setOpenType("3").setStandingTime(String.valueOf(newStayedTime)).build());
                } else {
                    EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter.Builder().setType("2").setOpenType("4").setStandingTime(String.valueOf(newStayedTime)).build());
                }
                // A second tracking event, keyed by the index of the tab being left and carrying
                // the tapped item's title.
                EventReport stayreport = new EventReport("zkt_ap_btn",
                        "zkt_b_" + mPos, "Home", "首页", "Tab "+mPos,
                        item.toString());
                EventTrackingReporterNew.getInstance(getActivity()).report(getActivity(), stayreport);
                // Matches on the item title, so these labels must stay equal to the strings in
                // mNavigationTitleList; an unknown title returns false, which tells the navigation
                // view not to select the item.
                switch (item.toString()){
                    case "首页":
                        // smoothScroll false jumps straight to the page without animating through
                        // the pages between.
                        mViewPager.setCurrentItem(0, false);
                        // IS_PRICE equal to "0" means the adapter built the older fragment set;
                        // each branch here mirrors MainFragmentAdapter.getItem so
                        // onFragmentSelected reaches the instance the pager shows, and it is
                        // skipped when the tab was already current.
                        if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.IS_PRICE,""), "0")) {
                            if (tab1Fragment != null && mPos != 0) {
                                tab1Fragment.onFragmentSelected();
                            }
                        } else {
                            if (tab1FragmentA != null && mPos != 0) {
                                tab1FragmentA.onFragmentSelected();
                            }
                        }
                        mPos = 0;
                        // Marks when the new tab was entered, so the next switch can measure its
                        // stay.
                        pageStartTimeMap.put(mPos, SystemClock.elapsedRealtime()); // 记录进入新页面的时间
                        return true;
                    case "分类":
                        mViewPager.setCurrentItem(1, false);
                        if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.IS_PRICE,""), "0")) {
                            // The category fragment is looked up by its pager tag instead of the
                            // field: FragmentPagerAdapter reuses an existing fragment with that
                            // tag without calling getItem, in which case the field stays null
                            // while the tag lookup still finds the page.
                            if (getTab2Fragment() != null && mPos != 1) {
                                getTab2Fragment().onFragmentSelected();
                            }
                        } else {
                            // With IS_PRICE other than "0", the new-DSD flag picks the DSD
                            // variant, the same choice the adapter makes for position 1; the cart
                            // tab below does the same for position 2.
                            if(AppContext.getInstance().getIsNewDsd()){
                                if (getTab2FragmentDsd() != null && mPos != 1) {
                                    getTab2FragmentDsd().onFragmentSelected();
                                }
                            }else{
                                if (getTab2Fragment() != null && mPos != 1) {
                                    getTab2Fragment().onFragmentSelected();
                                }
                            }
                        }
                        mPos = 1;
                        pageStartTimeMap.put(mPos, SystemClock.elapsedRealtime()); // 记录进入新页面的时间
                        return true;
                    case "购物车":
                        mViewPager.setCurrentItem(2, false);
                        if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.IS_PRICE,""), "0")) {
                            if (tab3Fragment != null && mPos != 2) {
                                tab3Fragment.onFragmentSelected();
                            }
                        } else {
                            if(AppContext.getInstance().getIsNewDsd()){
                                if (tab3FragmentDsd != null && mPos != 2) {
                                    tab3FragmentDsd.onFragmentSelected();
                                }
                            }else{
                                if (tab3Fragment != null && mPos != 2) {
                                    tab3Fragment.onFragmentSelected();
                                }
                            }
                        }
                        mPos = 2;
                        pageStartTimeMap.put(mPos, SystemClock.elapsedRealtime()); // 记录进入新页面的时间
                        return true;
                    case "我的":
                        mViewPager.setCurrentItem(3, false);
                        if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.IS_PRICE,""),"0")) {
                            if (tab4FragmentA != null && mPos != 3) {
                                tab4FragmentA.onFragmentSelected();
                            }
                        } else {
                            if (tab4Fragment != null && mPos != 3) {
                                tab4Fragment.onFragmentSelected();
                            }
                        }
                        mPos = 3;
                        pageStartTimeMap.put(mPos, SystemClock.elapsedRealtime()); // 记录进入新页面的时间
                        return true;
                    default:
                        return false;
                }
            }
        };

        // Tapping the current tab only replays its icon animation; there is no page change,
        // stay-time report or onFragmentSelected call.
        BottomNavigationView.OnNavigationItemReselectedListener reselectedListener = new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                handleNavigationItem(item);
            }
        };
        //设置底部菜单点击重复事件
        navView =  findViewById(R.id.nav_view);
        // A null tint list keeps the Lottie drawables' own colours instead of tinting them.
        navView.setItemIconTintList(null);
        navView.setOnNavigationItemReselectedListener(reselectedListener);
        // Initialize the pageStartTimeMap with the current elapsed time
        pageStartTimeMap.put(0, SystemClock.elapsedRealtime());
        navView.setOnNavigationItemSelectedListener(selectedListener);
        // Menu items are added only after both listeners are set; item 0 is then selected and its
        // animation played once.
        initBottomNavigationView();
        navView.setSelectedItemId(0);
        // The cast holds because initBottomNavigationView gave every menu item a LottieDrawable
        // icon.
        LottieDrawable homeDrawable = (LottieDrawable) navView.getMenu().getItem(0).getIcon();
        homeDrawable.playAnimation();


        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit of 3 with 4 pages keeps every tab fragment alive once created, so switching tabs
        // doesn't tear pages down.
        mViewPager.setOffscreenPageLimit(3);
        // A SHOPPING extra of "1" opens the category tab and skips the full-screen request, so no
        // part of the startup overlay and popup chain runs on that launch; otherwise Home shows
        // and the chain starts.
        if(TextUtils.equals(getIntent().getStringExtra(MainActivity.SHOPPING),"1")){
            mViewPager.setCurrentItem(1);
            navView.setSelectedItemId(navView.getMenu().getItem(1).getItemId());
        }else{
            mViewPager.setCurrentItem(0);
            //请求全屏广告
            requestFullScreenPage();
        }
        frBapingContainer = (FrameLayout) findViewById(R.id.fr_baping_layout);
        //获取购物车数量
        requestCartNum(false);

        // Both app-link extras are read here for the delayed runnable below and for
        // requestUserGoods; either may be null when the extra is absent.
        appLinkOnlyKey = getIntent().getStringExtra(MainActivity.APP_LINK_GOODS_ID);
        appLinkType = getIntent().getStringExtra(MainActivity.APP_LINK_TYPE);
        D.logd("MainActivity--appLinkGoodsId",appLinkOnlyKey);
        requestIsOpenICBC(false);

        // A non-empty link type is wrapped in a JpushExtraBean, serialized with Gson and handed to
        // the push-click activity 500 ms later, so app links and push clicks share one handler;
        // CLEAR_TOP closes any activities above an existing instance of it.
        if (!TextUtils.isEmpty(appLinkType)) {
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    JpushExtraBean jpushExtra = new JpushExtraBean();
                    jpushExtra.type = appLinkType;
                    jpushExtra.data = appLinkOnlyKey;

                    Intent intent = new Intent(getActivity(),JpushNotificationClickOpenedActivity.class);
                    intent.putExtra("onNotifyMessageOpenedMessage", new Gson().toJson(jpushExtra));

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
            }, 500);
        }
        hideBackActionBar();

        Log.i("MainActivity", "rid==>" + JPushInterface.getRegistrationID(getApplicationContext()));

        // Child 0 of the BottomNavigationView is its menu view, and child 2 of that is the third
        // item, the cart, so the badge follows the cart tab only while the cart stays third.
        BottomNavigationMenuView mbottomNavigationMenuView = (BottomNavigationMenuView) navView.getChildAt(0);

        itemView = (BottomNavigationItemView) mbottomNavigationMenuView.getChildAt(2);

        //利用loadinflate的方法创建好底部导航栏中购物车的子视图。
        if (badge == null) {
            // Inflated with attachToRoot false so it takes layout params from the menu view
            // without being added to it; it is added to the cart item view instead.
            badge = LayoutInflater.from(this).inflate(R.layout.menu_bg_layout, mbottomNavigationMenuView, false);
        }

        //把自定义的底部导航栏中的购物车的子视图动态添加到其中去。
        itemView.addView(badge);

        //将设置好的底部导航栏添加Badge View。
        qBadgeView = new QBadgeView(this);
        qBadgeView.bindTarget(itemView);
        qBadgeView.setExactMode(true);
        qBadgeView.setBadgePadding(2, true);
        //整个购物车在底部导航栏中适当位置显示
        qBadgeView.setGravityOffset(14, 5, true);

        //开启推送服务
        JPushInterface.resumePush(this);
        //设置别名
        String alias = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SERVER_CODE, "") + "_android_zddh_" + PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, "") + (UiUtils.isApkInDebug(getActivity()) ? "_test" : "");
        JPushInterface.setAlias(this, 100, alias);
        D.loge("JIGUANG", "alias===" + alias + "   rid===>" + JPushInterface.getRegistrationID(this));

        // Runs 500 ms after creation; on a launch from a push click the stored message extra is
        // forwarded unchanged to the push-click activity.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getIntent().getBooleanExtra(IS_JPUSH_NOTIFICATION_CLICK, false)) {
                    Intent intent = new Intent(getActivity(),JpushNotificationClickOpenedActivity.class);
                    intent.putExtra("onNotifyMessageOpenedMessage", getIntent().getStringExtra(JPUSH_MESSAGE_EXTRA));
                    startActivity(intent);
                }
            }
        }, 500);

        //支付后返回
        if(getIntent().getBooleanExtra(AFTER_PAYMENT,false)){
            if (TextUtils.equals("fail", getIntent().getStringExtra(AFTER_PAYMENT_RESULT))) {
                Intent intent = new Intent(getActivity(), OrderTabActivity.class);
                intent.putExtra("select_tab", "DFK");
                startActivity(intent);
            }else{
                if(TextUtils.equals(PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.ORDER_TYPE,""),"秒杀")){
                    Intent intent = new Intent(getActivity(), FlashSaleSuccessActivity.class);
                    intent.putExtra("orderId",PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.ORDER_ID_CACHE,""));
                    startActivity(intent);
                }else if(TextUtils.equals(PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.ORDER_TYPE,""),"团购")){
                    Intent intent = new Intent(getActivity(), GroupBuySettleActivity.class);
                    intent.putExtra("ord_id",PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.ORDER_ID_CACHE,""));
                    startActivity(intent);
                }else if(TextUtils.equals(PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.ORDER_TYPE,""),"直播")){
                    Intent intent = new Intent(getActivity(), LiveOrderSuccessActivity.class);
                    intent.putExtra("orderId",PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.ORDER_ID_CACHE,""));
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), OrderSubSuccessActivity.class);
                    intent.putExtra("orderId",PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.ORDER_ID_CACHE,""));
                    intent.putExtra("orderType",PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.ORDER_TYPE,""));
                    startActivity(intent);
                }
            }
        }
    }

    //app检测
    private void mockCheck(){
        if(Boolean.valueOf(RcHelper.checkMock())){
            UiUtils.showDialogSingleCallBack(getActivity(), "警告：使用虚拟定位！程序即将关闭", "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                @Override
                public void confirmClickListener() {
                    ((KeLeGOApplication)getActivity().getApplication()).clearAllAct();
                }
            });
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    ((KeLeGOApplication)getActivity().getApplication()).clearAllAct();
                }
            }, 3000);
        }else if(Boolean.valueOf(RcHelper.checkDangerApp())){
            UiUtils.showDialogSingleCallBack(getActivity(), "警告：使用危险软件！程序即将关闭", "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                @Override
                public void confirmClickListener() {
                    ((KeLeGOApplication)getActivity().getApplication()).clearAllAct();
                }
            });
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    ((KeLeGOApplication)getActivity().getApplication()).clearAllAct();
                }
            }, 3000);
        }
    }

    /**
     * Adds one menu item per title with item id equal to its index and gives it a new
     * LottieDrawable from the matching animation; the id-equals-index rule lets
     * handlePlayLottieAnimation use an item id as a list index.
     */
    private void initBottomNavigationView() {
        for (int i = 0; i < mNavigationTitleList.size(); i++) {
            navView.getMenu().add(Menu.NONE, i, Menu.NONE, mNavigationTitleList.get(i));
            navView.getMenu().getItem(i).setIcon(getLottieDrawable(getLottieAnimationList().get(i), navView));
        }
    }

    /**
     * Plays the animation first and then records this item as the previous one, so the next tap on
     * another item resets this icon.
     */
    private void handleNavigationItem(@NonNull MenuItem item) {
        handlePlayLottieAnimation(item);
        mPreClickPosition = item.getItemId();
    }

    /**
     * Giving the previous item a newly built drawable resets its icon to the first frame rather
     * than leaving it on its last. mPreClickPosition starts at 0, so the first switch away from
     * Home resets the Home icon; reselecting an item only replays it.
     */
    private void handlePlayLottieAnimation(@NonNull MenuItem item) {
        LottieDrawable drawable = (LottieDrawable) item.getIcon();
        drawable.playAnimation();
        if (item.getItemId() != mPreClickPosition) {
            navView.getMenu().findItem(mPreClickPosition).setIcon(getLottieDrawable(getLottieAnimationList().get(mPreClickPosition), navView));
        }
    }

    /**
     * 请求广告界面
     */
    private void requestFullScreenPage() {
        // Sends an empty parameter map. On success every overlay list is refilled and the first
        // non-empty stage is shown; on failure the overlays are skipped and the chain goes
        // straight to the red-pocket step.
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiBaPing.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaPingEntity>(this) {
                    @Override
                    public void onApiSuccess(BaPingEntity entity) {
                        BaPingEntity.DataBean data = entity.data;
                        activityId = entity.data.activityId;
                        giftList.clear();
                        if(entity.data.gitList!=null) {
                            giftList.addAll(entity.data.gitList);
                        }
                        // A null or empty gift list turns the gift-coupon stage off.
                        if(entity.data.gitList==null||entity.data.gitList.size()==0){
                            isShowRegCoupon=false;
                        }else{
                            isShowRegCoupon=true;
                        }

                        otherList.clear();
                        if(data.otherList!=null) {
                            otherList.addAll(data.otherList);
                        }
                        agreementList.clear();
                        if(data.agreementList!=null) {
                            agreementList.addAll(data.agreementList);
                        }
                        mjCouponList.clear();
                        if(data.couponList!=null) {
                            mjCouponList.addAll(data.couponList);
                        }
                        ggList.clear();
                        if(data.advList!=null) {
                            ggList.addAll(data.advList);
                        }
                        signUrl = data.signUrl;
                        if(TextUtils.isEmpty(data.signUrl)){
                            isShowSignPage=false;
                        }else{
                            isShowSignPage=true;
                        }

                        // Both cursors restart at 0 on each response, so ads are always shown from
                        // the first one.
                        otherListCurrentPos = 0;
                        agrmtListCurrentPos=0;
                        // Stage priority: otherList ads, agreement ads, gift coupons, sign page,
                        // full-cut coupons, carousel; each stage's hide callback resumes from the
                        // stage after it. Example: only signUrl and advList set shows the sign
                        // page, then the carousel, then the red-pocket request.
                        if(otherList.size()!=0){
                            showListAdInTurn();
                        }else if(agreementList.size()!=0){
                            showAgrmtListAdInTurn();
                        }else if(isShowRegCoupon){
                            // Copied into an ArrayList because registCoupon passes it through
                            // putParcelableArrayList, which takes that type.
                            ArrayList<BaPingEntity.DataBean.Gift> array = new ArrayList<>(entity.data.gitList);
                            registCoupon(array);
                        }else if(isShowSignPage){
                            showSignPage();
                        }else if(mjCouponList!=null&&mjCouponList.size()!=0){
                            showPlatCoupon(mjCouponList);
                        }else if(ggList!=null&&ggList.size()!=0){
                            showSmallAds(ggList);
                        }else{
                            frBapingContainer.setVisibility(View.GONE);
                            requestRedPocket();
                        }
                    }
                    @Override
                    public void onApiOrHttpFailure(String message) {
                        //请求失败判断
                        UiUtils.showCrouton(mContext, message);
                        requestRedPocket();
                    }
                });
    }

    /**
     * 广告轮播
     */
    private void showSmallAds(List<BaPingEntity.DataBean.SmallAd> ggList) {
        frBapingContainer.setVisibility(View.VISIBLE);
        CarouselFragment targetFrg = new CarouselFragment();
        Bundle bundle = new Bundle();
        // The list goes in as Serializable by cast, which needs the runtime list to be
        // serializable; the field lists are ArrayLists.
        bundle.putSerializable("entity", (Serializable) ggList);
        targetFrg.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fr_baping_layout, targetFrg);
        // commitAllowingStateLoss lets the transaction run even if the activity state was already
        // saved, as can happen when a network callback arrives late; such a change is then not
        // kept on restore.
        transaction.commitAllowingStateLoss();
        targetFrg.setCallBack(new CarouselFragment.CallBack() {
            @Override
            public void hindFragment() {
                if (targetFrg.isAdded()) {
                    // The container stops taking clicks and focus once its overlay is gone, so
                    // touches reach the page below.
                    frBapingContainer.setClickable(false);
                    frBapingContainer.setFocusable(false);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(targetFrg);
                    transaction.commitAllowingStateLoss();
                }
                frBapingContainer.setVisibility(View.GONE);
                //判断是否显示红包弹框
                requestRedPocket();
            }
        });
    }

    /**
     * 请求红包弹框
     */
    private void requestRedPocket() {
        // Entry to the popup chain that follows the overlays. The flag is set before the request,
        // so the step runs once per activity even if it fails.
        if(isShowedRedpocket){
            return;
        }
        setProgressShown(true);
        isShowedRedpocket = true;
        // 获取红包弹框数据url
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(MainActivity.this).create(API.ApiYeyunGetRedPocketWindow.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<YeYunRedPocketWindowRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(YeYunRedPocketWindowRespEntity entity) {
                        setProgressShown(false);
                        // A positive data value shows the red-pocket popup and the chain continues
                        // only when it is dismissed; zero or less continues at once. Dismissing an
                        // older popup first fires its own listener, and the guard in
                        // orderOverTimePopwindow keeps that to one request.
                        if(entity.data>0){
                            if(popwindow!=null){
                                popwindow.dismiss();
                            }
                            popwindow = new RedPocketInfoPopwindow(getActivity(), new RedPocketInfoPopwindow.RedPocketClickListener() {
                                @Override
                                public void onClickPop() {
                                    // This dismissal also fires the listener set below, so the
                                    // chain moves on while MyRedPocketActivity opens.
                                    popwindow.dismiss();

                                    Intent intent = new Intent(getActivity(), MyRedPocketActivity.class);
                                    startActivity(intent);
                                }
                            });
                            // Popups in this chain are anchored to R.id.container with no gravity
                            // at offset 0,0.
                            popwindow.showAtLocation((View) MainActivity.this.findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
                            popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    orderOverTimePopwindow();
                                }
                            });
                        }else{
                            orderOverTimePopwindow();
                        }
                    }
                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        //请求失败判断
                        UiUtils.showCrouton(getActivity(), message);
                        orderOverTimePopwindow();
                    }
                });
    }

    /**
     * Second chain step, run once per activity. Only the first overdue order is shown, with its
     * number and hours; a dismissed popup, an empty list or a failure all move on to the coupon
     * expiry step.
     */
    private void orderOverTimePopwindow() {
        if(isShowedOrverOverTimeTip){
            return;
        }else{
            isShowedOrverOverTimeTip = true;
        }
        setProgressShown(true);
        // 获取订单超时提醒数据
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(MainActivity.this).create(API.ApiOrderTips.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<OrderOverTimeRespEntity>(MainActivity.this) {
                    @Override
                    public void onApiSuccess(OrderOverTimeRespEntity entity) {
                        setProgressShown(false);
                        if(entity.data != null && entity.data.size()>0){
                            orderTipPop = new OrderOverTimeTipPopwindow(getActivity(), entity.data.get(0).orderNum, entity.data.get(0).overTimeHour);
                            orderTipPop.showAtLocation((View) MainActivity.this.getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
                            orderTipPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    requestCouponOverTimePopwindow();
                                }
                            });
                        }else{
                            requestCouponOverTimePopwindow();
                        }

                    }
                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        //请求失败判断
                        UiUtils.showCrouton(getActivity(), message);
                        requestCouponOverTimePopwindow();
                    }

                 });
    }

    /**
     * Third step; unlike the two before it, it has no once-only flag. When data.isShow is "1" the
     * expiring-coupon popup shows data.num, and every outcome moves on to ooocRewardPop.
     */
    private void requestCouponOverTimePopwindow() {
        setProgressShown(true);
        // 获取优惠券过期提醒数据
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(MainActivity.this).create(API.ApiCouponTips.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<CouponOverTimeRespEntity>(MainActivity.this) {
                    @Override
                    public void onApiSuccess(CouponOverTimeRespEntity entity) {
                        setProgressShown(false);
                        if(TextUtils.equals("1",entity.data.isShow)){
                            couponOverTimePop = new CouponOverTimeTipPopwindow(getActivity(), entity.data.num);
                            couponOverTimePop.showAtLocation((View) MainActivity.this.getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
                            couponOverTimePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    //用户转码显示
                                    ooocRewardPop();
                                }
                            });
                        }else{
                            ooocRewardPop();
                        }

                    }
                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        ooocRewardPop();
                        //请求失败判断
                        UiUtils.showCrouton(getActivity(), message);
                    }
                 });
    }


    //用户转码首次登录奖励
    private void ooocRewardPop() {
        // 根据代表编号获取用户转码首次登录奖励
        setProgressShown(true);
        // Fourth step: asks, by the user's colaNum, whether a first-login reward is due. A
        // non-empty data list opens OoocNewCusActivity with the whole response as an extra, and in
        // that branch this activity requests none of the later steps; an empty result or a failure
        // moves on.
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(MainActivity.this).create(API.ApiOoocNewCusFirstLoginPop.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<OoocNewCusFirstLoginPopRespEntity>(MainActivity.this) {
                    @Override
                    public void onApiSuccess(OoocNewCusFirstLoginPopRespEntity entity) {
                        setProgressShown(false);
                        if(entity.data != null && entity.data.size() > 0){
                            Intent intent = new Intent(MainActivity.this.getActivity(), OoocNewCusActivity.class);
                            intent.putExtra("entity",entity);
                            MainActivity.this.startActivity(intent);
                        }else{
                            requestKlhOrderIsGrabing();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        //请求失败判断
                        UiUtils.showCrouton(getActivity(), message);
                        requestKlhOrderIsGrabing();
                    }
                });
    }

    //添加跟单用户轮询接口，若有新的消费者订单需要接单在首页添加一个弹框提醒，点击即可跳转至消费者订单列表页。
    private void requestKlhOrderIsGrabing() {
        //推送跳转过来的不弹框
        if(getIntent().getBooleanExtra(IS_JPUSH_NOTIFICATION_CLICK, false)){
            return;
        }

        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(MainActivity.this).create(API.ApiKlhDeliveryIsGrabing.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<KlhDeliveryOrderIsGrabingRespEntity>(MainActivity.this) {
                    @Override
                    public void onApiSuccess(KlhDeliveryOrderIsGrabingRespEntity entity) {
                        setProgressShown(false);
                        if(entity.data){
                            // The dialog shows when data is true, today's date string differs from
                            // the stored CURRENT_DATE and no such dialog is up. Example: the
                            // stored date is yesterday's, so it shows; after leftClickListener
                            // stores today's date, later checks today take the else branch.
                            if(!TextUtils.equals(DateUtils.getDateTime2(System.currentTimeMillis()), PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.CURRENT_DATE,""))
                            && !tipKlhOrderIsShowing){
                                tipKlhOrderIsShowing = true;
                                UiUtils.showDialogTwoBtnCallBackWithDismissCallback(getActivity(), "提醒", "您有新的消费者订单，快来抢单吧！", "去抢单", "暂不提醒", new UiUtils.UiUtilsTwoBtnCallbackWithDismiss() {
                                    @Override
                                    public void leftClickListener() {
                                        //今天不再提示
                                        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE, DateUtils.getDateTime2(System.currentTimeMillis()));
                                    }

                                    @Override
                                    public void rightClickListener() {
                                        Intent intent = new Intent(MainActivity.this.getActivity(), ConsumerOrderActivity.class);
                                        intent.putExtra("fromDialog",true);
                                        MainActivity.this.startActivity(intent);
                                    }

                                    @Override
                                    public void onDismiss() {
                                        // Whichever way the dialog closes, the showing flag is
                                        // cleared first and the chain continues only now.
                                        tipKlhOrderIsShowing = false;
                                        requestYdOrderSuggestTip();
                                    }
                                });
                            }else{
                                requestYdOrderSuggestTip();
                            }
                        }else{
                            requestYdOrderSuggestTip();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        //请求失败判断
                        requestYdOrderSuggestTip();
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    //建议订单提醒
    private void requestYdOrderSuggestTip() {
        // Sixth step: when data.showSuggestOrder is "1" the suggestion popup is shown and the
        // contract step starts when it closes; otherwise, or on failure, it starts at once.
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(MainActivity.this).create(API.ApiYdOrderSuggestTip.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<YdOrderSuggestTipRespEntity>(MainActivity.this) {
                    @Override
                    public void onApiSuccess(YdOrderSuggestTipRespEntity entity) {
                        setProgressShown(false);
                        if(TextUtils.equals("1",entity.data.showSuggestOrder)){
                            OrderSuggestTipPopwindow popwindow = new OrderSuggestTipPopwindow(getActivity());
                            popwindow.showAtLocation((View) MainActivity.this.getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
                            popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    requestContractChangeNotice();
                                }
                            });
                        }else{
                            requestContractChangeNotice();
                        }
                    }
                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        //请求失败判断
                        UiUtils.showCrouton(getActivity(), message);
                        requestContractChangeNotice();
                    }
                 });
    }

    /**
     * 契约spu变更
     */
    private void requestContractChangeNotice() {
        // Seventh step: a non-null data shows the contract change popup with data.content and the
        // user must agree or disagree; data.url opens in CommonWebActivity from the popup. No data
        // or a failure goes straight to the task reminder.
        setProgressShown(true);
        // 契约spu变更信息
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(MainActivity.this).create(API.ApiContractNotice.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<ContractNoticeRespEntity>(this) {
                    @Override
                    public void onApiSuccess(ContractNoticeRespEntity entity) {
                        setProgressShown(false);
                        if(entity.data!=null) {
                            // Agreeing sends status "C" at once; disagreeing asks for confirmation
                            // first and only its leftClickListener sends "D", while the other
                            // button leaves the popup up.
                            pop = new ContractSpuChangeTipPopwindow(getActivity(), entity.data.content, new ContractSpuChangeTipPopwindow.ActionListener() {
                                @Override
                                public void onAgreeNo() {
                                    //不同意并终止
                                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认不同意并终止协议吗？", "取消", "确定", new UiUtils.UiUtilsTwoBtnCallback() {
                                        @Override
                                        public void leftClickListener() {
                                            //确定
                                            requestContractAction("D", pop);
                                        }

                                        @Override
                                        public void rightClickListener() {
                                            //取消
                                        }
                                    });

                                }

                                @Override
                                public void onAgreeOk() {
                                    requestContractAction("C", pop);
                                }

                                @Override
                                public void onClickH5() {
                                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                                    intent.putExtra("title_name", "必备产品列表");
                                    intent.putExtra("webview_url", entity.data.url);
                                    startActivity(intent);
                                }
                            });
                            pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
                            // Any dismissal not caused by requestContractAction shows the popup
                            // again at once, so it stays until a status has been sent; after a
                            // sent status the flag is cleared and the chain moves to the task
                            // reminder.
                            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    if(isManualClose){
                                        pop.dismiss();
                                        isManualClose = false;
                                        showContractExecuteTipPop();
                                    }
                                    else{
                                        pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
                                    }
                                }
                            });
                        }else{
                            showContractExecuteTipPop();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        showContractExecuteTipPop();
                    }
                });
    }

    /*
    * 契约任务提醒
    * */
    private void showContractExecuteTipPop() {
        // Last step of the chain: a non-null data shows the task reminder popup with the whole
        // response. Its dismiss listener does nothing, and a failure only hides the progress
        // indicator.
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(MainActivity.this).create(API.ApiTaskNotice.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<TaskNoticeRespEntity>(this) {
                    @Override
                    public void onApiSuccess(TaskNoticeRespEntity entity) {
                        setProgressShown(false);
                        if(entity.data!=null) {
                            ContractRemindPopwindow popwindow = new ContractRemindPopwindow(getActivity(),entity);
                            popwindow.showAtLocation((View) findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
                            popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }

                            });
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                    }
                });
    }

    /**
     * 契约预警/变更处理
     */
    private void requestContractAction(String status, PopupWindow pop) {
        // Sends the chosen status ("C" or "D") and closes the given popup whether the request
        // succeeds or fails, setting isManualClose before the dismiss so the listener lets it
        // close instead of re-showing it.
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("status", status);
        RetrfitUtil.getRetrfitInstance(MainActivity.this).create(API.ApiContractNoticeAction.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        isManualClose = true;
                        pop.dismiss();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        isManualClose = true;
                        pop.dismiss();
                        //请求失败判断
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    private void showAgrmtListAdInTurn() {
        // Shows the agreement ad at agrmtListCurrentPos and, on hide, either the next one or the
        // next stage; it reads get(agrmtListCurrentPos) first, so the list must not be empty when
        // called.
        frBapingContainer.setVisibility(View.VISIBLE);
        ContractAdFragment targetFrg = new ContractAdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", agreementList.get(agrmtListCurrentPos));
        targetFrg.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fr_baping_layout, targetFrg);
        transaction.commitAllowingStateLoss();
        targetFrg.setCallBack(new ContractAdFragment.CallBack() {
            @Override
            public void hindFragment() {
                if (targetFrg.isAdded()) {
                    frBapingContainer.setClickable(false);
                    frBapingContainer.setFocusable(false);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(targetFrg);
                    transaction.commitAllowingStateLoss();
                    // Size minus index of at most 1 means the ad just hidden was the last.
                    // Example: 2 ads; at index 0, 2 - 0 = 2, so ad 1 follows; at index 1, 2 - 1 =
                    // 1, so the gift coupon stage or a later one comes next.
                    if(agreementList.size()-agrmtListCurrentPos<=1){
                        if(isShowRegCoupon){
                            // The gifts come from the giftList field, the copy filled by the
                            // response.
                            ArrayList<BaPingEntity.DataBean.Gift> array = new ArrayList<>(giftList);
                            registCoupon(array);
                        }else if(isShowSignPage){
                            showSignPage();
                        }else if(mjCouponList!=null&&mjCouponList.size()!=0){
                            showPlatCoupon(mjCouponList);
                        }else if(ggList!=null&&ggList.size()!=0){
                            showSmallAds(ggList);
                        }else{
                            frBapingContainer.setVisibility(View.GONE);
                            requestRedPocket();
                        }
                    }else{
                        agrmtListCurrentPos++;
                        showAgrmtListAdInTurn();
                    }
                }
            }
        });
    }

    private void registCoupon(ArrayList<BaPingEntity.DataBean.Gift> url) {
        // Gift coupon stage: passes the gifts as a parcelable list under "coupon_url"; on hide the
        // sign page, full-cut coupons, carousel or red-pocket request follow, in that order of
        // preference.
        frBapingContainer.setVisibility(View.VISIBLE);
        CouponViewFragment couponF = new CouponViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("coupon_url", url);
        couponF.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fr_baping_layout, couponF);
        transaction.commitAllowingStateLoss();
        couponF.setCallBack(new CouponViewFragment.CallBack() {
            @Override
            public void hindFragment() {
                if (couponF.isAdded()) {
                    frBapingContainer.setClickable(false);
                    frBapingContainer.setFocusable(false);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(couponF);
                    transaction.commitAllowingStateLoss();
                    if(isShowSignPage){
                        showSignPage();
                    }else if(mjCouponList!=null&&mjCouponList.size()!=0){
                        showPlatCoupon(mjCouponList);
                    }else if(ggList!=null&&ggList.size()!=0){
                        showSmallAds(ggList);
                    }else{
                        frBapingContainer.setVisibility(View.GONE);
                        requestRedPocket();
                    }
                }
            }
        });
    }

    private void showPlatCoupon(List<BaPingEntity.DataBean.Coupon> mjCouponList) {
        // Full-cut coupon stage; besides the list it passes activityId from the full-screen
        // response. On hide only the carousel or the red-pocket request remain.
        frBapingContainer.setVisibility(View.VISIBLE);
        FullCutCouponViewFragment couponF = new FullCutCouponViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("coupon_url", (Serializable) mjCouponList);
        bundle.putString("activity_id", activityId);
        couponF.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fr_baping_layout, couponF);
        transaction.commitAllowingStateLoss();
        couponF.setCallBack(new FullCutCouponViewFragment.CallBack() {
            @Override
            public void hindFragment() {
                if (couponF.isAdded()) {
                    frBapingContainer.setClickable(false);
                    frBapingContainer.setFocusable(false);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(couponF);
                    transaction.commitAllowingStateLoss();
                    if(ggList!=null&&ggList.size()!=0){
                        showSmallAds(ggList);
                    }else{
                        frBapingContainer.setVisibility(View.GONE);
                        requestRedPocket();
                    }
                }
            }
        });
    }

    private void showListAdInTurn() {
        // First overlay stage: shows otherList ads one at a time, reading get(otherListCurrentPos)
        // first, so the list must not be empty when called.
        frBapingContainer.setVisibility(View.VISIBLE);
        AdFragment targetFrg = new AdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", otherList.get(otherListCurrentPos));
        targetFrg.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fr_baping_layout, targetFrg);
        transaction.commitAllowingStateLoss();
        targetFrg.setCallBack(new AdFragment.CallBack() {
            @Override
            public void hindFragment() {
                if (targetFrg.isAdded()) {
                    frBapingContainer.setClickable(false);
                    frBapingContainer.setFocusable(false);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(targetFrg);
                    transaction.commitAllowingStateLoss();
                    // Same last-item test as the agreement ads: with 3 ads, indexes 0 and 1
                    // advance, and at index 2, 3 - 2 = 1 passes. After the last ad the agreement
                    // ads follow if there are any, otherwise the later stages.
                    if(otherList.size()-otherListCurrentPos <= 1){
                        if(agreementList.size()!=0){
                            showAgrmtListAdInTurn();
                        }else if(isShowRegCoupon){
                            ArrayList<BaPingEntity.DataBean.Gift> array = new ArrayList<>(giftList);
                            registCoupon(array);
                        }else if(isShowSignPage){
                            showSignPage();
                        }else if(mjCouponList!=null&&mjCouponList.size()!=0){
                            showPlatCoupon(mjCouponList);
                        }else if(ggList!=null&&ggList.size()!=0){
                            showSmallAds(ggList);
                        }else{
                            frBapingContainer.setVisibility(View.GONE);
                            requestRedPocket();
                        }
                    }else{
                        otherListCurrentPos++;
                        showListAdInTurn();
                    }
                }
            }
        });
    }

    private void showSignPage() {
        // Sign page stage loads signUrl in a WebViewFragment. It uses replace rather than add, so
        // any fragment still in the overlay container is removed with it; on hide full-cut
        // coupons, the carousel or the red-pocket request follow.
        frBapingContainer.setVisibility(View.VISIBLE);
        WebViewFragment webF = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("WebViewFragment_WEB_URL", signUrl);
        webF.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fr_baping_layout, webF);
        transaction.commitAllowingStateLoss();
        webF.setCallBack(new WebViewFragment.CallBack() {
            @Override
            public void hindFragment() {
                if (webF.isAdded()) {
                    frBapingContainer.setClickable(false);
                    frBapingContainer.setFocusable(false);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(webF);
                    transaction.commitAllowingStateLoss();
                    if(mjCouponList!=null&&mjCouponList.size()!=0){
                        showPlatCoupon(mjCouponList);
                    }else if(ggList!=null&&ggList.size()!=0){
                        showSmallAds(ggList);
                    }else{
                        frBapingContainer.setVisibility(View.GONE);
                        requestRedPocket();
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEvent(NumberShoppingCartChangeAmountEvent event) {
        // Applies a change to the count; a result at or below zero is shown as 0, and initRoundBg
        // then stores 0 in cartNumber. Example: count 3 and change -5 give -2, so badge and
        // cartNumber become 0.
        cartNumber=cartNumber+event.getNumber();
        if(cartNumber>0){
            initRoundBg(String.valueOf(cartNumber));
        }else{
            initRoundBg("0");
        }
    }

    @Subscribe
    public void onEvent(NumberShoppingCartAmountEvent event) {
        // Sets an absolute count instead of a change; zero or negative values show 0.
        if(event.getNumber()>0){
            //购物车内含有商品
            initRoundBg(String.valueOf(event.getNumber()));
        }else{
            initRoundBg("0");
        }
    }

    @Subscribe
    public void onEvent(ToPlatGoodsCateBeanFirstStep stepOne) {
        // Selects the category tab, then 2 seconds later posts the second step carrying the same
        // sort value for its subscribers.
        navView.setSelectedItemId(navView.getMenu().getItem(1).getItemId());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new ToPlatGoodsCateBeanSecondStep(stepOne.sort));
            }
        }, 2000);
    }

    @Subscribe
    public void onEvent(KlhOrderTip klORder) {
    }

    @Subscribe
    public void onEvent(String str) {

        // Each known string is checked on its own; tab changes go through setSelectedItemId, so
        // the selected listener does the page switch, the stay-time report and the
        // onFragmentSelected call. TAO_CAN_FINISH selects Home, and SHOPPING_CART and TAB_SWITCH_2
        // both select index 2.
        if (str.equals(EVENT_EXIT)) {
            finish();
        }
        if (str.equals(EVENT_REFRESH_CORT_COUNT)) {
            requestCartNum(true);
        }
        if (str.equals(SHOPPING)) {
            navView.setSelectedItemId(navView.getMenu().getItem(1).getItemId());
        }
        if (str.equals(SHOPPING_CART)) {
            navView.setSelectedItemId(navView.getMenu().getItem(2).getItemId());
        }
        if (str.equals(TAO_CAN_FINISH)) {
            navView.setSelectedItemId(navView.getMenu().getItem(0).getItemId());
        }
        if(str.equals(TAB_SWITCH_2)) {
            navView.setSelectedItemId(navView.getMenu().getItem(2).getItemId());
        }
    }

    private void requestCartNum(boolean isShowLoading) {
        // Three sources for the cart count: the DSS cart list, the new-DSD cart list when IS_PRICE
        // is "1", or a plain count endpoint otherwise. Only the last branch shows a loading
        // indicator from isShowLoading; the list branches also post ShopcartNum with the total.
        if (AppContext.getInstance().getIsDss()) {
            //dss请求购物车数量
            Map<String, String> map = new HashMap<>();
            map.put("customerId", AppContext.getInstance().getColaNum());
            RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiQueryCartList.class)
                    .getCall(map).enqueue(new MyCleanRetrfitCallback<CartListEntity>(getActivity()) {
                @Override
                public void onApiSuccess(CartListEntity entity) {
                    setProgressShown(false);
                    if (entity.code == 0) {
                        // Sums num over every item in every cart group, counting an empty num as
                        // 0; each num must parse as an int. Example: nums "2", "" and "3" give 5.
                        int num = 0;
                        if (entity.data.colaCartList != null) {
                            for (int i = 0; i < entity.data.colaCartList.size(); i++) {
                                for (int i1 = 0; i1 < entity.data.colaCartList.get(i).cartList.size(); i1++) {
                                    String n = "0";
                                    if (!TextUtils.isEmpty(entity.data.colaCartList.get(i).cartList.get(i1).num)) {
                                        n = entity.data.colaCartList.get(i).cartList.get(i1).num;
                                    }
                                    num = num + Integer.parseInt(n);
                                }
                            }
                        }
                        EventBus.getDefault().post(new ShopcartNum(num + ""));
                        cartNumber = num;
                        initRoundBg(String.valueOf(cartNumber));
                    } else {
                        UiUtils.showCrouton(getActivity(), entity.message);
                    }
                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                }
            });
        } else if (AppContext.getInstance().getIsNewDsd()
                    && TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.IS_PRICE,""), "1")) {
            //大商队请求购物车数量
            Map<String, String> map = new HashMap<>();
            map.put("customerId", AppContext.getInstance().getColaNum());
            RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdShopcartGoodsList.class)
                    .getCall(map).enqueue(new MyCleanRetrfitCallback<DsdCartListRespEntity>(getActivity()) {
                @Override
                public void onApiSuccess(DsdCartListRespEntity entity) {
                    setProgressShown(false);
                    if (entity.code == 0) {
                        int num = 0;
                        if (entity.data != null) {
                            for (int i = 0; i < entity.data.size(); i++) {
                                // Adds each entry's amount; null data gives 0. The total is also
                                // cached under the DSD cart key, while initRoundBg writes the
                                // general cart key.
                                num += Integer.parseInt(entity.data.get(i).amount);
                            }
                        }
                        //存入缓存
                        PreferenceSettings.setSettingString(MainActivity.this, PreferenceSettings.SettingsField.NUMBER_SHOPPING_CART_DSD, num + "");

                        EventBus.getDefault().post(new ShopcartNum(num + ""));
                        cartNumber = num;
                        initRoundBg(String.valueOf(cartNumber));
                    } else {
                        UiUtils.showCrouton(getActivity(), entity.message);
                    }
                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    //请求失败判断
                    UiUtils.showCrouton(mContext, message);
                }
            });
        } else {
            setProgressShown(isShowLoading);
            Map<String, String> map = new HashMap<String, String>();
            map.put("isCater", PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.IS_CATER,""));
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetCartNum.class)
                    .getCall(map)
                    .enqueue(new MyRetrfitCallback<CartNumEntity>(this) {
                        @Override
                        public void onApiSuccess(CartNumEntity entity) {
                            setProgressShown(false);
                            //缓存购物车数量
                            PreferenceSettings.setSettingString(MainActivity.this, PreferenceSettings.SettingsField.NUMBER_SHOPPING_CART, entity.data.count);
                            if (!TextUtils.isEmpty(entity.data.count)) {
                                cartNumber = Integer.parseInt(entity.data.count);
                            }
                            initRoundBg(entity.data.count);
                        }

                        @Override
                        public void onApiOrHttpFailure(String message) {
                            setProgressShown(false);
                            UiUtils.showCrouton(mContext, message);
                        }
                    });
        }
    }

    private void requestIsOpenICBC(boolean isShowLoading) {
        // Stores true in the isOpenICBC preference only when the call succeeds and data is "1";
        // any other successful value stores false, and a failure leaves the stored value as it
        // was.
        setProgressShown(isShowLoading);
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetIsOpenICBC.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<BankBinResultEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BankBinResultEntity entity) {
                        setProgressShown(false);
                        if(entity.isSuccess()) {
                            if(TextUtils.equals(entity.data,"1")){
                                PreferenceSettings.setSettingBoolean(MainActivity.this, PreferenceSettings.SettingsField.isOpenICBC,true);
                            }else{
                                PreferenceSettings.setSettingBoolean(MainActivity.this, PreferenceSettings.SettingsField.isOpenICBC,false);
                            }
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        //请求失败判断
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    private void requestUserGoods(boolean isShowLoading) {
        // Looks up a product by the app-link code; on success the code is cleared and, when data
        // is present, ProductDetailActivity opens with its goodsId and is_cola "0".
        setProgressShown(isShowLoading);
        Map<String, String> map = new HashMap<String, String>();
        map.put("onlyCoding", appLinkOnlyKey);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetUserGoods.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<GetGoodsIdEntity>(this) {
                    @Override
                    public void onApiSuccess(GetGoodsIdEntity entity) {
                        setProgressShown(false);
                        appLinkOnlyKey = "";
                        if (entity.data != null) {
                            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                            intent.putExtra("id",entity.data.goodsId);
                            intent.putExtra("is_cola","0");
                            UiUtils.startActivity(getActivity(),intent);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        //请求失败判断
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    private void setStausBar() {
        //当FitsSystemWindows设置 true 时，会在屏幕最上方预留出状态栏高度的 padding
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    public void initRoundBg(String status) {
        // Draws the badge from a count string: it caches the string, then sets cartNumber and the
        // badge number from it. An empty string changes nothing; any other value must parse as an
        // int.
        if (TextUtils.isEmpty(status)) {
            return;
        }
        //缓存购物车数量
        PreferenceSettings.setSettingString(MainActivity.this, PreferenceSettings.SettingsField.NUMBER_SHOPPING_CART, status);
        cartNumber = Integer.parseInt(status);
        qBadgeView.setBadgeNumber(Integer.parseInt(status));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Any new intent selects the category tab; without setIntent, getIntent() keeps returning
        // the launching intent, so the new intent's extras are not read here.
        super.onNewIntent(intent);
        navView.setSelectedItemId(navView.getMenu().getItem(1).getItemId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.PERMISSIONS,"-1");
        // startTime is wall-clock time taken on every resume, so onPause reports only the latest
        // foreground span.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
        D.logd("MainActivity","onStart");
        if(!TextUtils.isEmpty(getIntent().getStringExtra("isNeedToSwitch"))){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1000);
        }
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        endTime = System.currentTimeMillis();
        // Reports the time since the last onResume under the current tab's openType, using the
        // same codes as the tab listener. Example: resumed at 1000000 ms on the cart tab and
        // paused at 1030000 ms gives 30000 ms with openType "3".
        long newStayedTime = endTime - startTime;

        if (mPos == 0) {
            EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter.Builder()
                    .setType("2")
                    .setOpenType("1").setStandingTime(String.valueOf(newStayedTime)).build());
        } else if (mPos == 1) {
            EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter.Builder().setType("2").setOpenType("2").setStandingTime(String.valueOf(newStayedTime)).build());
        } else if (mPos == 2) {
            EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter.Builder().setType("2").setOpenType("3").setStandingTime(String.valueOf(newStayedTime)).build());
        } else {
            EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter.Builder().setType("2").setOpenType("4").setStandingTime(String.valueOf(newStayedTime)).build());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private TabCategoryFragment getTab2Fragment() {
        // Finds the page-1 fragment by the tag FragmentPagerAdapter gives it,
        // android:switcher:<viewPagerId>:<position>; returns null if that page doesn't exist yet
        // or is the DSD variant.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + 1);
        if (fragment instanceof TabCategoryFragment) {
            return (TabCategoryFragment) fragment;
        }
        return null;
    }


    private TabCategoryFragmentDsd getTab2FragmentDsd() {
        // Same tag lookup for page 1, returning it only when it is the DSD variant.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + 1);
        if (fragment instanceof TabCategoryFragmentDsd) {
            return (TabCategoryFragmentDsd) fragment;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        onDoubleBackFinish();
    }

    private void onDoubleBackFinish() {
        // Two back presses within 2 seconds finish the activity; otherwise the hint shows and the
        // window restarts. Example: a press at t shows the hint, a press at t + 1500 ms finishes,
        // but one at t + 2500 ms shows the hint again.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            UiUtils.showCrouton(mContext, "再按一次退出程序");
            firstTime = secondTime;
        } else {//完全退出
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, pairing with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取底部Item动画
     */
    public LottieDrawable getLottieDrawable(LottieAnimation lottieAnimation, BottomNavigationView navView) {
        // Builds a new drawable on each call, loading the composition synchronously from the asset
        // path in lottieAnimation.value on the calling thread; the navigation view is the
        // callback, so each frame invalidates it and the icon redraws while playing.
        LottieDrawable drawable = new LottieDrawable();
        LottieResult<LottieComposition> lottieCompositionLottieResult = LottieCompositionFactory.fromAssetSync(this, lottieAnimation.value);
        drawable.setCallback(navView);
        drawable.setComposition(lottieCompositionLottieResult.getValue());
        return drawable;
    }

    public List<LottieAnimation> getLottieAnimationList() {
        return mNavigationAnimationList;
    }

    private boolean isShifting(int labelVisibilityMode, int menuSize) {
        // Returns whether labels shift: in AUTO mode only menus with more than 3 items shift, as
        // the 4 tabs here would; in any other mode only LABEL_VISIBILITY_SELECTED counts.
        if (labelVisibilityMode == NavigationBarView.LABEL_VISIBILITY_AUTO) {
            return menuSize > 3;
        }
        return labelVisibilityMode == NavigationBarView.LABEL_VISIBILITY_SELECTED;
    }

    /**
     * Builds the four tab pages; each position creates its fragment once and keeps it in a field,
     * with IS_PRICE and, for positions 1 and 2, the new-DSD flag choosing the class.
     */
    class MainFragmentAdapter extends FragmentPagerAdapter {
        public MainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment with the position's tag
            // exists yet, so the class chosen here is fixed once a page has been created.
            if (position == 0) {
                if(TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.IS_PRICE,""), "0")){
                    if (tab1Fragment == null) {
                        tab1Fragment = new TabMainFragment();
                    }
                    return tab1Fragment;
                }else{
                    if (tab1FragmentA == null) {
                        tab1FragmentA = new TabMainNewFragment();
                    }
                    return tab1FragmentA;
                }
            } else if (position == 1) {
                if(TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.IS_PRICE,""), "0")){
                    if (tab2Fragment == null) {
                        tab2Fragment = new TabCategoryFragment();
                    }
                    return tab2Fragment;
                }else{
                    if (AppContext.getInstance().getIsNewDsd()) {
                        if (tab2FragmentDsd == null) {
                            tab2FragmentDsd = new TabCategoryFragmentDsd();
                        }
                        return tab2FragmentDsd;
                    } else {
                        if (tab2Fragment == null) {
                            tab2Fragment = new TabCategoryFragment();
                        }
                        return tab2Fragment;
                    }
                }
            } else if (position == 2) {
                if(TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.IS_PRICE,""), "0")){
                    if (tab3Fragment == null) {
                        tab3Fragment = new TabShoppingCartFragment();
                    }
                    return tab3Fragment;
                }else{
                    if (AppContext.getInstance().getIsNewDsd()) {
                        if (tab3FragmentDsd == null) {
                            tab3FragmentDsd = new TabShoppingCartFragmentDsd();
                        }
                        return tab3FragmentDsd;
                    } else {
                        if (tab3Fragment == null) {
                            tab3Fragment = new TabShoppingCartFragment();
                        }
                        return tab3Fragment;
                    }
                }
            } else {
                if(TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.IS_PRICE,""), "0")){
                    if (tab4FragmentA == null) {
                        tab4FragmentA = new TabMineFragment();
                    }
                    return tab4FragmentA;
                }else{
                    if (tab4Fragment == null) {
                        tab4Fragment = new TabMineNewFragment();
                    }
                    return tab4Fragment;
                }
            }
        }
        @Override
        public int getCount() {
            // Four pages, matching the four menu items; position 3 and any higher position fall to
            // the Mine branch in getItem.
            return 4;
        }
    }
}
