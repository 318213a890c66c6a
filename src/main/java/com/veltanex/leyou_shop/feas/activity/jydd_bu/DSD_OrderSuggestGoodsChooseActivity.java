/*
 * Lets the user choose goods for a suggested order. The left ExpandableListView shows groups and
 * subcategories from requestBrandList. Picking one sets the shared selection fields
 * (lastGroupPosition, lastChildPosition, lastGroupClickId, lastClickProsId, goodsType, brandId,
 * page) and then loads one of three lists: a product list through requestSpList, a recommend list
 * through requestCartRecommend, or a combo list. Product lists have a brand filter row above them.
 * Quantities entered on product rows are merged into details, which the bottom cart shows and the
 * confirm button posts in a JyddSuggestOrderCreateGoodsEvent before finishing. onCreate reads
 * details from the intent and restores the Icepick fields before init, and EventBus registration
 * waits for the first successful brand response.
 */
package com.veltanex.leyou_shop.feas.activity.jydd_bu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.SearchActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailHDActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailPlatHdActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailPlatTcActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductGroupDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.product.BrandListAdapter;
import com.veltanex.leyou_shop.feas.adapter.product.ColaProGroupAdapter;
import com.veltanex.leyou_shop.feas.adapter.product.ColaProRecommendAdapter;
import com.veltanex.leyou_shop.feas.adapter.product.ProductAdapter;
import com.veltanex.leyou_shop.feas.adapter.product.ScreenMenuAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.UserMenuPermissionUtil;
import com.veltanex.leyou_shop.feas.dtc_platform.ProductSingleDetailDtcPlatL3Activity;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.event.JyddSuggestOrderCreateGoodsEvent;
import com.veltanex.leyou_shop.feas.event.NumberProductEvent;
import com.veltanex.leyou_shop.feas.event.TabCateSwitchToACTEvent;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.listener.OnClickAddCloseListenter;
import com.veltanex.leyou_shop.feas.listener.onFinishListener;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.AdviceListEntity;
import com.veltanex.leyou_shop.feas.network.response.BrandListEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderGoodsDetailSuggestRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.tools.AnimBizUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class DSD_OrderSuggestGoodsChooseActivity extends BaseHttpActivity {
    public static final String SWITCH_TO_ACT = "TabCategoryFragment_SWITCH_TO_ACT";
    /**
     * The only String message onEvent(String) acts on. Receiving it reloads the product list for
     * the current group or subcategory.
     */
    public static final String REFRESH_PRO_LIST = "refresh_pro_list";

    private SmartRefreshLayout smrtRef;
    private ImageView ivOrderby;
    private ExpandableListView ppListView;  //一級菜單列表
    private RecyclerView spListView;        //二級菜單 產品 列表
    private TextView tv_bg;
    private TextView tvNoData;
    private ListView lvShopcartGoods; //购物车
    private LinearLayout llShopcartContainer; //购物车布局
    private TextView tvSum; //购物车汇总


    /**
     * Also the backing list of ShopCartListAdapter and the payload of the confirm event.
     * addLocalShopcart therefore edits it in place and never replaces it. It starts from the
     * intent's details extra, or empty.
     */
    private List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> details; //商品列表-购物车列表数据源
    private ShopCartListAdapter shopcartListAdapter; //购物车适配器

    private ProductAdapter spAdapter; //产品适配器
    private BrandListAdapter ppAdapter; //品牌适配器

    private ColaProRecommendAdapter colaProRecommendAdapter;          // 定制供货的产品推荐  适配器
    private ColaProGroupAdapter colaProGroupAdapter;                  // 定制供货的组合产品  适配器

    private RecyclerView screenRv; //筛选列表
    private GridLayoutManager gridLayoutManager;//竖排布局:  一行三个
    private LinearLayoutManager linearLayoutManager;//横排布局
    private ImageButton change_rv_style_btn;//修改列表样式

    private ScreenMenuAdapter screenMenuAdapter; //筛选适配器

    private int clickPosition; // 二级菜单（产品列表）-点击事件索引
    /**
     * Row index of the product whose quantity was last changed. requestAddCart's success writes
     * the new count back into productList at this index.
     */
    private int plPosition; // 二级菜单（产品列表）-点击事件索引
    private int plNum; // 二级菜单（产品列表）-选择的数量

    private LinearLayout llSearch;
    /**
     * Every proMenuList.get(lastGroupPosition) call in requestSpList, initBrandAdapter and the
     * sort logic depends on this staying below proMenuList.size(). initBrandAdapter enforces that
     * by resetting it to 0 and reloading when a restored value is too large.
     */
    int lastGroupPosition; // 左侧一级菜单列表-点击事件索引 - 由 Icepick 保存恢复
    /**
     * Index into the selected group's categoryList. A change of group resets it to 0, and the DSS
     * request reads it to pick secondCategoryId.
     */
    int lastChildPosition; //上一次二级分类索引 - 由 Icepick 保存恢复

    /**
     * When true, the filter row uses the horizontal linearLayoutManager. When false, it uses the
     * three-column gridLayoutManager with the tv_bg overlay shown. Only ViewClick flips this flag.
     */
    boolean isCrosswise = true; //是否横向布局

    String lastGroupClickId = ""; //一级菜单点击事件ID - 由 Icepick 保存恢复
    /**
     * Handed to spAdapter.setPpId in initProductAdapter. initBrandAdapter's reset path puts it
     * back to "ACT".
     */
    String brandType = "ACT"; //品牌分类类型  ACT：活动  KELEGOADVICE：定制供货推荐订货 PACT：活动套餐

    String lastClickProsId = ""; //二级菜单点击事件ID - 由 Icepick 保存恢复
    String goodsType = "ACT"; // 点击 商品类型  ACT: 活动 ，KELEGOADVICE：定制供货推荐订货  PACT：活动套餐
    /**
     * Copied from the selected group on every requestSpList call. The value "1" picks the paged
     * DSS endpoint, and it also makes item taps open ProductSingleDetailDtcPlatL3Activity.
     */
    String categoryType = ""; //点击二级菜单传入的分类类型   1 DSS货品
    String orderByStr = "ASC";//排序规则
    /**
     * Sent as pageNum only on the DSS path. Any new group, subcategory or brand selection, and
     * pull-to-refresh, set it to 1, which makes the response replace productList. Load-more
     * increments it so the response is appended instead.
     */
    int page = 1; //商品列表分页

    /**
     * Sent as brandId, or as thirdCategoryId on the DSS path. For KELEGOADVICE groups it holds the
     * group id instead, which requestCartRecommend sends.
     */
    String brandId; // 品牌ID - 由 Icepick 保存恢复

    /**
     * Created on the first product response and kept afterwards. Page 1 responses clear it and
     * later pages append to it. The quantity handlers index into it by adapter position.
     */
    private List<ProductListEntity.ProductList> productList;
    private boolean isAdd; //是否为增加商品数量
    /**
     * Filled only by requestBrandList, which clears and refills this same instance.
     * BrandListAdapter is built once on it, so it keeps seeing current data.
     */
    private List<BrandListEntity.BrandList> proMenuList = new ArrayList<>();

    /**
     * One list shared by the brand filter and the combo list. initScreenList and
     * initProductGroupList each clear and refill it, so whichever ran last decides what screenRv
     * shows.
     */
    private final List<BrandListEntity.BrandListProductName> screenList = new ArrayList<>();

    /**
     * details must be set before init, because init hands it to the cart adapter and sums it.
     * Icepick state must also be restored before init, since init and the later initBrandAdapter
     * read lastGroupClickId and the saved positions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jydd_goods_choose_dsd);
        setActionBarTitle("选择商品");
        // The cast is unchecked. When the extra is absent, getSerializableExtra returns null and
        // an empty list is used instead, so the cart adapter and refreshTotalCount always get a
        // list.
        details = (List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO>) getIntent().getSerializableExtra("details");
        if (details == null) {
            details = new ArrayList<>();
        }
        Icepick.restoreInstanceState(this, savedInstanceState); // 恢复 Icepick 保存的状态
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration only happens after a successful brand request, so the activity may never
        // have registered. The check avoids unregistering in that case.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void init() {
        hideBackActionBar();
        smrtRef = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        ivOrderby = (ImageView) findViewById(R.id.iv_orderby);
        ppListView = (ExpandableListView) findViewById(R.id.expand_list);
        spListView = (RecyclerView) findViewById(R.id.product_list_view);
        tv_bg = (TextView) findViewById(R.id.tv_bg);
        tvNoData = (TextView) findViewById(R.id.tv_no_data1);
        lvShopcartGoods = findViewById(R.id.lv_shopcart_goods); //购物车
        llShopcartContainer = findViewById(R.id.ll_shopcart); //购物车布局
        tvSum = findViewById(R.id.tv_sum); //购物车汇总

        // The adapter holds the details reference itself, so later changes to details appear once
        // notifyDataSetChanged is called.
        shopcartListAdapter = new ShopCartListAdapter(getActivity(), details); //购物车-商品列表适配器
        lvShopcartGoods.setAdapter(shopcartListAdapter); //与真实数据绑定


        //切换列表样式
        change_rv_style_btn = (ImageButton) findViewById(R.id.change_rv_style_btn);


        //竖向布局   三个一排
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        //横向布局
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The filter row starts horizontal. ViewClick swaps screenRv between this manager and the
        // grid, and initScreenList always puts this one back.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        //筛选列表
        screenRv = (RecyclerView) findViewById(R.id.screen_list_view);
        llSearch = (LinearLayout) findViewById(R.id.ll_click_to_search);


        // Products scroll vertically, one per row, independently of the filter row's layout.
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        spAdapter = new ProductAdapter(getActivity());
        spListView.setAdapter(spAdapter);

        //定制供货的组合产品  适配器
        colaProGroupAdapter = new ColaProGroupAdapter(getActivity());
        //定制供货的产品推荐  适配器
        colaProRecommendAdapter = new ColaProRecommendAdapter(getActivity());

        //筛选适配器
        screenMenuAdapter = new ScreenMenuAdapter(getActivity());


        // Each view gets its own ViewClick, which dispatches on the view id. One class thus
        // handles the layout toggle, the grid overlay and the search entry.
        change_rv_style_btn.setOnClickListener(new ViewClick());
        tv_bg.setOnClickListener(new ViewClick());
        llSearch.setOnClickListener(new ViewClick());

        //排序事件
        ivOrderby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // KELEGOADVICE groups load through requestCartRecommend, which sends no orderBy,
                // so sorting is ignored there. Otherwise each tap flips between ASC and DESC and
                // reloads the current list: ACT, NEW, PACT and PLAT_ACTIVITY groups by the group
                // id, the other groups by the selected subcategory id.
                if (TextUtils.equals(goodsType, "KELEGOADVICE")) {
                    return;
                }
                if (TextUtils.equals(orderByStr, "ASC")) {
                    orderByStr = "DESC";
                    ivOrderby.setImageResource(R.drawable.icon_orderby_desc);
                } else {
                    orderByStr = "ASC";
                    ivOrderby.setImageResource(R.drawable.icon_orderby_asc);
                }
                if ("ACT".equals(goodsType) || "NEW".equals(goodsType) || "PACT".equals(goodsType) || "PLAT_ACTIVITY".equals(goodsType)) {
                    requestSpList(lastGroupClickId);
                } else {
                    requestSpList(lastClickProsId);
                }
            }
        });
        // Pull-to-refresh and load-more stay off until requestSpList takes the categoryType "1"
        // path, which enables both. Every other path disables them again.
        smrtRef.setEnableRefresh(false);
        smrtRef.setEnableLoadMore(false);
        smrtRef.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer closes after 500 ms whatever the response. page then goes up, e.g.
                // from 1 to 2, so the next result is appended rather than replacing the list. The
                // DSS path builds its ids from the saved positions and brandId, not from the id
                // passed here.
                smrtRef.finishLoadMore(500);
                page++;
                requestSpList(lastClickProsId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page to 1 makes the response replace productList instead of appending
                // to it.
                smrtRef.finishRefresh(500);
                page = 1;
                requestSpList(lastClickProsId);
            }
        });

        //显示或隐藏购物车列表
        findViewById(R.id.iv_shop_cart).setOnClickListener((v) -> {
            // Only shows or hides the cart panel. Its contents are kept current by
            // addLocalShopcart whether or not the panel is visible.
            if (llShopcartContainer.getVisibility() == View.VISIBLE) {
                llShopcartContainer.setVisibility(View.GONE);
            } else {
                llShopcartContainer.setVisibility(View.VISIBLE);
            }
        });

        //确认商品
        findViewById(R.id.tv_confirm_goods).setOnClickListener((v) -> {
            // The event carries the details list itself, including quantities set on this screen.
            // finish follows right after posting.
            EventBus.getDefault().post(new JyddSuggestOrderCreateGoodsEvent(details)); //发送选中商品的事件
            finish();
        });

        // Shows the total of any items passed in through the intent before the first network
        // response arrives.
        refreshTotalCount();
        requestBrandList();
        // requestBrandList is asynchronous, so proMenuList is still empty at this point. When
        // Icepick has restored a group id, a second brand request is therefore always sent.
        if (!TextUtils.isEmpty(lastGroupClickId)) {
            //如果商品分类集合为空,则再请求一次
            if (proMenuList.size() == 0) {
                requestBrandList();
            }
        }

    }

    /**
     * Sums quantity over every cart entry. For example, entries of 3 and 5 boxes show 共：8箱, and an
     * empty list shows 0.
     */
    private void refreshTotalCount() {
        int totalCount = 0;
        for (int i = 0; i < details.size(); i++) {
            totalCount += details.get(i).quantity;
        }
        tvSum.setText("共：" + totalCount + "箱");
    }

    /**
     * 刷新数据
     *
     * @param msg
     */
    @Subscribe
    public void onEvent(String msg) {
        // Only REFRESH_PRO_LIST is handled. The "event_refresh_count" string posted by this class
        // also arrives here and is ignored. ACT, NEW, PACT and PLAT_ACTIVITY groups query by the
        // group id; the other groups query by the selected subcategory id.
        if (msg.equals(REFRESH_PRO_LIST)) {
            //刷新数据
            if ("ACT".equals(goodsType) || "NEW".equals(goodsType) || "PACT".equals(goodsType) || "PLAT_ACTIVITY".equals(goodsType)) {
                requestSpList(lastGroupClickId);
            } else {  //二级菜单列表
                requestSpList(lastClickProsId);
            }
        }
    }

    /**
     * Writes the event's number into the product at clickPosition and redraws that row. If no
     * products are loaded yet, the event is logged and dropped.
     */
    @Subscribe
    public void onEvent(NumberProductEvent ev) {
        if (productList == null || productList.size() == 0) {
            Log.i("onEvent", "event NumberProductEvent escape");
            return;
        }

        //更新商品的购买数量
        productList.get(clickPosition).num = String.valueOf(ev.getNumber());
        spAdapter.notifyItemChanged(clickPosition);
    }

    /**
     * Sticky, so an event posted before this activity registered is delivered as soon as
     * requestBrandList's success registers it. The loop keeps the last group whose categoryName
     * matches; e.g. matches at 2 and 5 give 5. That group is expanded and handled as a group tap.
     * Without a match, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(TabCateSwitchToACTEvent ev) {
        if (proMenuList != null && proMenuList.size() > 0) {
            int actPosition = -1;
            for (int i = 0; i < proMenuList.size(); i++) {
                if (TextUtils.equals("活动套餐", proMenuList.get(i).categoryName)) {
                    actPosition = i;
                }
            }
            if (actPosition != -1) {
                ppListView.expandGroup(actPosition);
                leftGroupClick(actPosition);
            }
        }
    }


    /**
     * 请求获取品牌列表
     */
    private void requestBrandList() {
        // Loads the left-hand groups with an empty parameter map. The catering setting "1" chooses
        // API.ApiProductNameCater, and any other value chooses API.ApiProductName. The success
        // handler builds the menus and registers for EventBus.
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();
        Call call;

        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {//is_cater 1 团购
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductNameCater.class).getCall(map);
        } else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductName.class).getCall(map);
        }

        call.enqueue(new MyRetrfitCallback<BrandListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BrandListEntity brandListEntity) {
                setProgressShown(false);
                tvNoData.setVisibility(View.GONE);
                // Clearing and refilling this same list, rather than assigning a new one, keeps
                // the adapter that already holds proMenuList in sync.
                if (proMenuList.size() > 0) { //清空上次记录的数据
                    proMenuList.clear();
                }
                if (brandListEntity.data != null) {
                    proMenuList.addAll(brandListEntity.data);
                }

                if (proMenuList.size() == 0) {
                    // With no groups, the second-level entries available under 分类, minus 搜索,
                    // decide the empty state. If none are left, the white cover shows; otherwise
                    // the plain no-data text shows. The sort button is hidden in both cases.
                    List<String> activityPermission = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("分类");
                    activityPermission.remove("搜索");
                    if (activityPermission.size() == 0) {
                        findViewById(R.id.tv_no_data_white_cover).setVisibility(View.VISIBLE);
                        ivOrderby.setVisibility(View.INVISIBLE);
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        ivOrderby.setVisibility(View.INVISIBLE);
                    }

                } else {
                    findViewById(R.id.tv_no_data_white_cover).setVisibility(View.GONE);
                    // initBrandAdapter reads proMenuList.get(0), so it is called only when at
                    // least one group came back.
                    initBrandAdapter();
                }
                //注册事件通知刷新数据
                if (!EventBus.getDefault().isRegistered(DSD_OrderSuggestGoodsChooseActivity.this)) {
                    EventBus.getDefault().register(DSD_OrderSuggestGoodsChooseActivity.this);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(DSD_OrderSuggestGoodsChooseActivity.this.mContext, "error==>" + errMsg);
            }
        });
    }



    /**
     * 请求获取某品牌下的商品列表
     */
    private void requestSpList(String productCategoryId) {
        // Loads products for the group at lastGroupPosition. proMenuList must already hold that
        // index, because it is read here before any size check. The group's categoryType decides
        // between the paged DSS request and the unpaged product request, and both deliver into the
        // same callback below.
        setProgressShown(true);

        Call call;
        // Kept in the field because initProductAdapter and the item-click handler read it later.
        categoryType = proMenuList.get(lastGroupPosition).categoryType;

        //1 DSS货品
        if (TextUtils.equals("1", proMenuList.get(lastGroupPosition).categoryType)) {


            // On the DSS path, requests are paged at 20 items. secondCategoryId comes from the
            // subcategory at lastChildPosition, and brandId is sent as thirdCategoryId. Neither
            // the productCategoryId argument nor orderByStr is part of this request.
            smrtRef.setEnableRefresh(true);
            smrtRef.setEnableLoadMore(true);

            Map<String, String> params = new HashMap<>();
            params.put("categoryType", categoryType);
            params.put("customerId", AppContext.getInstance().getColaNum());
            params.put("pageNum", String.valueOf(page));
            params.put("pageSize", "20");
            params.put("secondCategoryId", proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).id);
            params.put("thirdCategoryId", brandId);
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiNewDsdGoodsListDSS.class).getCall(params);
        } else {
            // The non-DSS path has no paging, so refresh and load-more are switched off.
            smrtRef.setEnableRefresh(false);
            smrtRef.setEnableLoadMore(false);

            if (proMenuList.size() == 0) {
                return;
            }
            if (TextUtils.equals(proMenuList.get(lastGroupPosition).type, "RECOM")) {
                // For RECOM groups, the group's own id replaces whatever id the caller passed.
                productCategoryId = proMenuList.get(lastGroupPosition).id;
            }
            Map<String, String> params = new HashMap<>();
            params.put("type", proMenuList.get(lastGroupPosition).type);
            params.put("categoryId", productCategoryId);

            params.put("brandId", brandId);
            // Only this request carries the sort order that the sort button toggles.
            params.put("orderBy", orderByStr);

            params.put("customerId", AppContext.getInstance().getColaNum());
            Log.i("categoryId", productCategoryId);
            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {//is_cater 1 团购
                call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListCater.class).getCall(params);

            } else {
                call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProList.class).getCall(params);
            }
        }

        call.enqueue(new MyRetrfitCallback<ProductListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ProductListEntity productListEntity) {
                setProgressShown(false);
                tvNoData.setVisibility(View.GONE);
                if (productList == null) {
                    productList = new ArrayList<>();
                }
                // Page 1 starts a fresh list and later pages add on; e.g. page 2 with 20 items
                // after 20 gives 40 rows.
                if (page == 1) { //第一页时清空旧数据
                    productList.clear();
                }

                for (int i = 0; i < productListEntity.data.size(); i++) {
                    // Every incoming item starts with num "0", even when the same product already
                    // sits in details with a quantity.
                    productListEntity.data.get(i).num = "0"; // 默认数量为0
                }

                productList.addAll(productListEntity.data);
                // An empty result still calls replaceData so old rows disappear, and a user whose
                // registration step returns "0" gets a notice. Otherwise initProductAdapter shows
                // the list and attaches the row handlers.
                if (productList.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    spAdapter.replaceData(productList);

                    //新用户注册步骤未完成时提示
                    if (TextUtils.equals("0", BizUtil.jugdeNewUserRegistStep(getActivity()))) {
                        UiUtils.showDialogSingleCallBack(getActivity(), getActivity().getString(R.string.plat_tip), "确定", null);
                    }

                } else {
                    initProductAdapter();
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(DSD_OrderSuggestGoodsChooseActivity.this.mContext, errMsg);
            }
        });

    }



    /**
     * 请求推荐组合产品列表数据
     */
    private void requestCartRecommend() {

        // Loads recommended combos for a KELEGOADVICE group, whose id the callers put into
        // brandId. It sends no sort order or page, and a null data field leaves the current list
        // as it is.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        params.put("modelType", "0");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRequestAdviceList.class)
                .getCall(params).enqueue(new MyRetrfitCallback<AdviceListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(AdviceListEntity adviceListEntity) {
                setProgressShown(false);
                if (adviceListEntity.data != null) {
                    initProductRecommendList(adviceListEntity.data);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(DSD_OrderSuggestGoodsChooseActivity.this.mContext, errMsg);
            }
        });
    }


    /**
     * 通过品牌数据完成一级和二级菜单的适配
     */
    private void initBrandAdapter() {
        // Builds the left menu once and afterwards only notifies it, because proMenuList stays the
        // same instance. It then attaches the group, child, quantity and expand handlers, restores
        // the saved selection, and issues the first request for the selected group according to
        // its type.
        if (ppListView.getAdapter() == null) { //一级菜单加载
            ppAdapter = new BrandListAdapter(getActivity(), proMenuList);
            ppListView.setAdapter(ppAdapter);
        } else {
            ppAdapter.notifyDataSetChanged();
        }
        ppAdapter.setSelectedGroupPosition(lastGroupPosition); //分组 - 上一次点击的位置
        ppAdapter.setSelectedChildPosition(lastChildPosition); // 分组下子项 - 上一次点击的位置


        if (lastGroupPosition < proMenuList.size()) { // 恢复展开状态
            // Only a valid index is expanded. An out-of-range restored position is dealt with
            // further down.
            ppListView.expandGroup(lastGroupPosition);
        }
        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                Log.i("sooorrrtttt", "sooorrrtttt" + proMenuList.get(groupPosition).isSort);

                leftGroupClick(groupPosition);

                // Returning false lets ExpandableListView still expand or collapse the group after
                // leftGroupClick has run.
                return false;
            }
        });

        //二级菜单（产品列表） 点击事件
        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // goodsType is updated even when the tap is then ignored below.
                goodsType = proMenuList.get(groupPosition).type;
                // Only the child index is compared. After leftGroupClick has reset
                // lastChildPosition to 0, a tap on the first child returns here without a reload,
                // since the group tap already loaded that subcategory.
                if (lastChildPosition == childPosition) { // 如果点击位置没有改变 则直接跳过
                    return false;
                }
                if (UiUtils.isFastDoubleClick()) {
                    return false;
                }
                lastChildPosition = childPosition;
                lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;
                page = 1;
                ppAdapter.setSelectedChildPosition(childPosition);
                ppAdapter.notifyDataSetChanged();

                //将所有的品牌选中状态置反 然后更改成第一个品牌
                for (int j = 0; j < proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.size(); j++) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(j).isSelect = false;
                }
                if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.size() > 0) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(0).isSelect = true;
                    brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(0).id;
                }

                // lastChildPosition now equals childPosition. With lastGroupPosition pointing at
                // this child's group, this tests the tapped subcategory's productType. GROUP shows
                // the combo list from its brands; anything else shows the brand filter and loads
                // its products.
                if (!TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType, "GROUP")) {
                    initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList); //筛选列表
                    requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id); //二级菜单商品列表
                } else {
                    initProductGroupList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList); //组合产品列表
                }
                // Returning true marks the click as handled.
                return true;
            }
        });


        // Quantity dialog for one product row. Non-catering users must enter at least
        // product.minNum, where a blank minNum means 1. With minNum "6", entering 4 shows a notice
        // and keeps nothing; entering 6 stores "6" in amount and num, redraws the list and merges
        // the product into details. An empty entry or 0 shows the minimum-1 notice.
        spAdapter.setOnNumClick(new ProductAdapter.OnNumClick() {
            @Override
            public void onClick(int position, String codeId, ProductListEntity.ProductList product) {
                plPosition = position;
                UiUtils.showChangeProductNumDialog(getActivity(), codeId, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String number, int type) { //键盘确认按钮回调事件
                        if (!TextUtils.isEmpty(number) && Integer.valueOf(number) >= 1) {
                            if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {//is_cater 1 团购
                                int minNum = 1;
                                if (!TextUtils.isEmpty(product.minNum)) {
                                    minNum = Integer.parseInt(product.minNum);
                                }
                                if (Integer.parseInt(number) < minNum) {
                                    UiUtils.showCrouton(getActivity(), "最少购买" + product.minNum + "件哦");
                                    return;
                                }
                            }
                            product.amount = number;

                            productList.get(position).num = number;
                            spAdapter.replaceData(productList);

                            //DSD订货
                            addLocalShopcart(product);
                        } else {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                        }
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
            }
        });


        //排序按钮的显示
        if (lastGroupPosition < proMenuList.size() && TextUtils.equals(proMenuList.get(lastGroupPosition).isSort, "1")) {
            ivOrderby.setVisibility(View.VISIBLE);
        } else {
            ivOrderby.setVisibility(View.INVISIBLE);
        }

        // Keeps at most one group expanded: expanding one group collapses every other index.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) { //当一级分类被展开时，保证其他分类被关闭
                int count = ppListView.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < count; j++) {
                    if (groupPosition != j) {
                        ppListView.collapseGroup(j);
                    }
                }
            }
        });
        // Applies the saved group's filter or combo list before the request logic below runs.
        restorePreviousState();

        // On first entry the first group is selected. proMenuList is non-empty here, because this
        // method is only called after a response with groups.
        if (TextUtils.isEmpty(lastGroupClickId)) { //初次进入:默认选中第一个分类
            lastGroupClickId = proMenuList.get(0).id;
            brandType = proMenuList.get(0).type;
            goodsType = proMenuList.get(0).type;
        }

        //记录的一级分组位置超出数据范围时重置状态并重新请求
        if (lastGroupPosition >= proMenuList.size()) {
            lastGroupClickId = "";
            brandType = "ACT";
            lastClickProsId = "";
            goodsType = "ACT";
            brandId = "";
            lastGroupPosition = 0;
            lastChildPosition = 0;
            requestBrandList();
            return;
        }
        //按记录的分类类型请求数据
        if ("ACT".equals(proMenuList.get(lastGroupPosition).type)) { //活动:先显示品牌列表,再显示商品列表
            goodsType = "ACT"; //二级菜单点击选中的类型
            brandType = "ACT"; //二级菜单选中的品牌筛选类型
            proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true; //默认品牌选中第一个
            brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
            ppAdapter.setSelectedGroupPosition(lastGroupPosition);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
            requestSpList(lastGroupClickId);
        } else if ("KELEGOADVICE".equals(proMenuList.get(lastGroupPosition).type)) { //定制订货:不需要显示品牌列表,直接显示推荐列表
            goodsType = "KELEGOADVICE"; //二级菜单点击选中的类型
            // This type has no brand list, so the group id itself is what requestCartRecommend
            // sends as brandId.
            brandId = proMenuList.get(lastGroupPosition).id;
            ppAdapter.setSelectedGroupPosition(lastGroupPosition);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
            requestCartRecommend();
        } else {
            if ("NEW".equals(proMenuList.get(lastGroupPosition).type)) { //新品:先显示品牌列表,再显示商品列表
                goodsType = "NEW"; //二级菜单点击选中的类型
                brandType = "NEW";
                proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true; //默认品牌选中第一个
                brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
                ppAdapter.setSelectedGroupPosition(lastGroupPosition);
                ppAdapter.setSelectedChildPosition(lastChildPosition);
            } else if ("PACT".equals(proMenuList.get(lastGroupPosition).type)) { //活动套餐:先显示品牌列表,再显示商品列表
                goodsType = "PACT"; //二级菜单点击选中的类型
                brandType = "PACT";
                proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true; //默认品牌选中第一个
                brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
                ppAdapter.setSelectedGroupPosition(lastGroupPosition);
                ppAdapter.setSelectedChildPosition(lastChildPosition);
            } else if ("PLAT_ACTIVITY".equals(proMenuList.get(lastGroupPosition).type)) {
                goodsType = "PLAT_ACTIVITY"; //二级菜单点击选中的类型
                brandType = "PLAT_ACTIVITY";
                proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true; //默认品牌选中第一个
                brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
                ppAdapter.setSelectedGroupPosition(lastGroupPosition);
                ppAdapter.setSelectedChildPosition(lastChildPosition);
            } else { //带二级分类的分组
                // A group without subcategories gets an empty list so the size checks below can
                // run.
                if (proMenuList.get(lastGroupPosition).categoryList == null) {
                    proMenuList.get(lastGroupPosition).categoryList = new ArrayList<>();
                }

                if (TextUtils.isEmpty(lastClickProsId) && proMenuList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.size() > 0) {  //lastClickProsId 为空时默认取第一个二级分类
                    lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
                    goodsType = proMenuList.get(lastGroupPosition).type;
                }


                // The request is made only when the saved child index exists in this group.
                if (proMenuList.get(lastGroupPosition).categoryList.size() > lastChildPosition) {
                    //如果为套餐则不请求商品列表
                    if (!TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType,"GROUP")) {
                        if (proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0) {
                            brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).id;//请求时的品牌id 默认取第一个品牌
                        }
                        // This fills the filter row from the first group's brands. The block after
                        // the sort check below then replaces it with the saved subcategory's
                        // brands or combos.
                        initScreenList(proMenuList.get(0).brandDtoList);//品牌筛选item展示
                        requestSpList(lastClickProsId);
                    } else {
                        initProductGroupList(proMenuList.get(0).brandDtoList);
                    }
                }
                ppAdapter.setSelectedGroupPosition(lastGroupPosition);
                ppAdapter.setSelectedChildPosition(lastChildPosition);
            }
            // Expanding triggers the expand listener, which collapses the other groups.
            ppListView.expandGroup(lastGroupPosition); //自动展开被点击的列表
        }

        //排序按钮的显示
        if (TextUtils.equals(proMenuList.get(lastGroupPosition).isSort, "1")) {
            ivOrderby.setVisibility(View.VISIBLE);
        } else {
            ivOrderby.setVisibility(View.INVISIBLE);
        }
        //活动、新品、套餐、平台活动 直接使用分组的品牌列表
        if (TextUtils.equals(proMenuList.get(lastGroupPosition).type, "ACT") || TextUtils.equals(proMenuList.get(lastGroupPosition).type, "NEW") || TextUtils.equals(proMenuList.get(lastGroupPosition).type, "PACT") || TextUtils.equals(proMenuList.get(lastGroupPosition).type, "PLAT_ACTIVITY")) {
            proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true; //初始状态第一个筛选对象应该为选中状态
            initScreenList(proMenuList.get(lastGroupPosition).brandDtoList);//初始化筛选集合
        } else {
            //分类品牌列表
            if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > lastChildPosition) {
                //如果为套餐则显示组合列表
                if (TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType, "GROUP")) {
                    initProductGroupList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);
                } else {
                    //将所有的品牌选中状态置反 然后更改成第一个品牌
                    for (int j = 0; j < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size(); j++) {
                        proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(j).isSelect = false;
                    }
                    if (proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0) {
                        proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).isSelect = true;
                    }
                    initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);//初始化筛选集合
                }

            }else{
                //当前菜单暂无数据,或记录的二级分类已超出范围
                initScreenList(new ArrayList<>());
                // initProductGroupList runs last, so screenRv ends up showing the empty combo list
                // with the no-data text.
                initProductGroupList(new ArrayList<>());
            }
        }
        // Sets the same one-group-expanded listener again, replacing the one attached earlier.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) { //当一级分类被展开时，保证其他分类被关闭
                int count = ppListView.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < count; j++) {
                    if (groupPosition != j) {
                        ppListView.collapseGroup(j);
                    }
                }
            }
        });
    }

    /**
     * 更新集合,刷新购物车
     *
     * @param productListList
     */
    private void addLocalShopcart(ProductListEntity.ProductList productListList) {

        // Merges one product into details by id. A matching entry has its quantity replaced, not
        // added to; e.g. amount "3" on an entry of 5 leaves 3, and a blank amount becomes 0.
        // Without a match, a new entry is appended with the product's sku id, id, name, price and
        // image. The cart list and total are then refreshed.
        boolean isDuplicate = false;
        for (int i = 0; i < details.size(); i++) {
            // Every matching entry is updated; the loop does not stop at the first.
            if (TextUtils.equals(details.get(i).id, productListList.id)) {
                details.get(i).quantity = Integer.parseInt(StringUtil.returnZeroIfBlank(productListList.amount));
                isDuplicate = true;
            }
        }

        if (!isDuplicate) {
            OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO dto = new OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO(
                    Integer.parseInt(StringUtil.returnZeroIfBlank(productListList.amount)),
                    productListList.skuId,
                    productListList.id,
                    productListList.name,
                    productListList.price,
                    productListList.skuImage,
                    false
            );
            details.add(dto);
        }
        shopcartListAdapter.notifyDataSetChanged();
        refreshTotalCount();
    }


    private void restorePreviousState() {
        // Does nothing when the saved group index is out of range; initBrandAdapter handles that
        // case itself.
        if (proMenuList.size() <= lastGroupPosition) {
            return;
        }

        //排序按钮的显示
        if (TextUtils.equals(proMenuList.get(lastGroupPosition).isSort, "1")) {
            ivOrderby.setVisibility(View.VISIBLE);
        } else {
            ivOrderby.setVisibility(View.INVISIBLE);
        }
        //活动、新品、套餐、平台活动 直接使用分组的品牌列表
        if (TextUtils.equals(proMenuList.get(lastGroupPosition).type, "ACT") || TextUtils.equals(proMenuList.get(lastGroupPosition).type, "NEW") || TextUtils.equals(proMenuList.get(lastGroupPosition).type, "PACT") || TextUtils.equals(proMenuList.get(lastGroupPosition).type, "PLAT_ACTIVITY")) {
            // A group of these types with no brands leaves the filter row untouched here.
            if (proMenuList.get(lastGroupPosition).brandDtoList.size() > 0) {
                proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true; //初始状态第一个筛选对象应该为选中状态
                initScreenList(proMenuList.get(lastGroupPosition).brandDtoList);//初始化筛选集合
            }
        } else {
            //分类品牌列表
            if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > lastChildPosition) {
                //如果为套餐则显示组合列表
                if (TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType, "GROUP")) {
                    initProductGroupList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);
                } else {
                    //将所有的品牌选中状态置反 然后更改成第一个品牌
                    for (int j = 0; j < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size(); j++) {
                        proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(j).isSelect = false;
                    }
                    if (proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0) {
                        proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).isSelect = true;
                    }
                    initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);//初始化筛选集合
                }
            } else {
                initScreenList(new ArrayList<>());
                initProductGroupList(new ArrayList<>());
            }
        }
    }

    //一级菜单点击事件
    private void leftGroupClick(int i) {
        //排序按钮的显示
        if (TextUtils.equals(proMenuList.get(i).isSort, "1")) {
            ivOrderby.setVisibility(View.VISIBLE);
        } else {
            ivOrderby.setVisibility(View.INVISIBLE);
        }
        // Tapping the already selected group only refreshes the highlight and keeps the child
        // selection; no request is sent. A different group resets the child to 0 and page to 1,
        // then sets brandId and loads by type. ACT, NEW, PACT and PLAT_ACTIVITY use the group's
        // first brand, KELEGOADVICE uses the group id, and the rest use the first subcategory's
        // first brand.
        if (TextUtils.equals(lastGroupClickId, proMenuList.get(i).id)) {
            lastGroupClickId = proMenuList.get(i).id;
            brandType = proMenuList.get(i).type;
            lastGroupPosition = i;
            ppAdapter.setSelectedGroupPosition(i);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
            ppAdapter.notifyDataSetChanged();

        } else {
            lastGroupPosition = i;
            lastChildPosition = 0;
            page = 1;
            lastGroupClickId = proMenuList.get(i).id;
            brandType = proMenuList.get(i).type;
            ppAdapter.setSelectedGroupPosition(i);
            ppAdapter.setSelectedChildPosition(0);
            ppAdapter.notifyDataSetChanged();

            if (TextUtils.equals(proMenuList.get(i).type, "ACT")) {
                goodsType = "ACT";
                brandId = proMenuList.get(i).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
            } else if (TextUtils.equals(proMenuList.get(i).type, "NEW")) {
                goodsType = "NEW";
                brandId = proMenuList.get(i).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
            } else if (TextUtils.equals(proMenuList.get(i).type, "KELEGOADVICE")) {
                goodsType = "KELEGOADVICE";
                brandId = proMenuList.get(i).id;
                requestCartRecommend();
            } else if (TextUtils.equals(proMenuList.get(i).type, "PACT")) {
                goodsType = "PACT";
                brandId = proMenuList.get(i).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
            } else if (TextUtils.equals(proMenuList.get(i).type, "PLAT_ACTIVITY")) {
                goodsType = "PLAT_ACTIVITY";
                brandId = proMenuList.get(i).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
            } else {
                // A group with no subcategories clears the ids and goodsType, so no request is
                // made.
                if (proMenuList.get(i).categoryList != null && proMenuList.get(i).categoryList.size() > 0) {
                    lastClickProsId = proMenuList.get(i).categoryList.get(0).id;
                    goodsType = proMenuList.get(i).type;
                    if (proMenuList.get(i).categoryList.size() > 0 && proMenuList.get(i).categoryList.get(0).brandDtoList.size() > 0) {
                        brandId = proMenuList.get(i).categoryList.get(0).brandDtoList.get(0).id;
                    }
                    //套餐不刷新列表
                    if (!TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType, "GROUP")) {
                        requestSpList(lastClickProsId);
                    }
                } else {
                    lastClickProsId = "";
                    brandId = "";
                    goodsType = "";
                }


            }

            // The last test reads lastGroupPosition, which equals i here. Groups other than the
            // four brand-list types show their first subcategory's brands or combos. The four
            // types show the group's own brands, with the first one selected.
            if (!TextUtils.equals(proMenuList.get(i).type, "ACT") && !TextUtils.equals(proMenuList.get(i).type, "NEW") && !TextUtils.equals(proMenuList.get(i).type, "PACT") && !TextUtils.equals(proMenuList.get(lastGroupPosition).type, "PLAT_ACTIVITY")) {
                //分类品牌列表
                if (proMenuList.get(i).categoryList != null && proMenuList.get(i).categoryList.size() > 0) {
                    //如果为套餐则显示组合列表
                    if (TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType, "GROUP")) {
                        initProductGroupList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);
                    } else {
                        //将所有的品牌选中状态置反 然后更改成第一个品牌
                        for (int j = 0; j < proMenuList.get(i).categoryList.get(0).brandDtoList.size(); j++) {
                            proMenuList.get(i).categoryList.get(0).brandDtoList.get(j).isSelect = false;
                        }
                        if (proMenuList.get(i).categoryList.size() > 0 && proMenuList.get(i).categoryList.get(0).brandDtoList.size() > 0) {
                            proMenuList.get(i).categoryList.get(0).brandDtoList.get(0).isSelect = true;
                        }
                        initScreenList(proMenuList.get(i).categoryList.get(0).brandDtoList);//初始化筛选集合
                    }
                } else {
                    //当前菜单暂无数据
                    initScreenList(new ArrayList<>());
                    initProductGroupList(new ArrayList<>());
                }
            } else {
                proMenuList.get(i).brandDtoList.get(0).isSelect = true; //初始状态第一个筛选对象应该为选中状态
                initScreenList(proMenuList.get(i).brandDtoList);//初始化筛选集合
            }
        }
    }


    /**
     * 产品列表设置适配器
     */
    private void initProductAdapter() {
        // Runs on every non-empty product response. It sets the adapter's type fields, shows the
        // rows and re-attaches the tap and plus/minus handlers. Both handlers read goodsType and
        // categoryType at tap time, not when they are attached.
        spAdapter.setPpId(brandType);//保存点击的二级菜单标签
        spAdapter.setCategoryType(categoryType);
        if (productList != null && productList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
        spAdapter.replaceData(productList);
        spAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转至详情
                ProductListEntity.ProductList product = (ProductListEntity.ProductList) adapter.getData().get(position);
                // categoryType "1" opens ProductSingleDetailDtcPlatL3Activity with a DataBean
                // carrying only id, image and name. Other items open a detail screen chosen by
                // goodsType.
                if (TextUtils.equals("1", categoryType)) {
                    NewDsdGoodsListRespEntity.DataBean productListE = new NewDsdGoodsListRespEntity.DataBean();
                    productListE.id = product.id;
                    productListE.skuImage = product.skuImage;
                    productListE.skuName = product.skuName;
                    Intent productDetail = new Intent(getActivity(), ProductSingleDetailDtcPlatL3Activity.class);
                    productDetail.putExtra("ProductSingleDetailDtcPlatActivity_product_detail", productListE);
                    UiUtils.startActivity(getActivity(), productDetail);
                } else {
                    if (TextUtils.equals("ACT", goodsType)) { //活动详情
                        Intent intent = new Intent(getActivity(), ProductDetailHDActivity.class);
                        intent.putExtra("id", product.id);
                        intent.putExtra("is_cola", product.isCola);
                        intent.putExtra("PRODUCT_INFO", product);
                        UiUtils.startActivity(getActivity(), intent);

                    } else if (TextUtils.equals("PACT", goodsType)) { //套餐详情
                        Intent intent = new Intent(getActivity(), ProductDetailPlatTcActivity.class);
                        intent.putExtra("ProductDetailPlatHDActivity_KEY_ID", product.id);
                        UiUtils.startActivity(getActivity(), intent);

                    } else if (TextUtils.equals("PLAT_ACTIVITY", goodsType)) {
                        Intent intent = new Intent(getActivity(), ProductDetailPlatHdActivity.class);
                        intent.putExtra("id", product.id);
                        UiUtils.startActivity(getActivity(), intent);

                    } else { //商品详情
                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                        intent.putExtra("id", product.id);
                        intent.putExtra("is_cola", product.isCola);
                        // Only the DSD role also gets the full product object.
                        if (AppContext.getInstance().getUserRole().equals(UserRole.DSD.toString())) {
                            intent.putExtra("product_detail", product);
                        }
                        UiUtils.startActivity(getActivity(), intent);
                    }
                }
            }
        });
        spAdapter.setOnClickAddCloseListenter(new OnClickAddCloseListenter() {
            @Override
            public void onItemClick(int type, int position, String telNum, String etTel, String shopCode, ProductListEntity.ProductList product, String shopName, ImageView shopImg, int num, String trim) {
                // Plus/minus handler, where type 1 means minus and a blank minNum counts as 1.
                // Minus ignores an empty count; count 7 with minNum 6 gives 6, but count 6 gives 5
                // and is refused with a notice. Plus refuses 9999; otherwise it adds 1, raising
                // the result to minNum when the old count was below it, e.g. 2 with minNum 6
                // becomes 6. Catering users skip the minNum rules.
                int minNum = 1;
                if (TextUtils.isEmpty(product.minNum)) {
                    minNum = 1;
                } else {
                    minNum = Integer.parseInt(product.minNum);
                }
                if (type == 1) {//减少
                    if (TextUtils.isEmpty(etTel)) {
                        return;
                    }
                    plPosition = position;
                    plNum = Integer.parseInt(TextUtils.isEmpty(etTel) ? "0" : etTel) - 1;
                    isAdd = false;
                    if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                        if ((minNum - 1) >= plNum) {
                            UiUtils.showCrouton(getActivity(), "请最少购买" + minNum + "件");
                            return;
                        }
                    }
                } else { // 增加
                    if ((Integer.parseInt(TextUtils.isEmpty(etTel) ? "0" : etTel)) == 9999) {
                        UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                        return;
                    }
                    plPosition = position;
                    plNum = Integer.parseInt(TextUtils.isEmpty(etTel) ? "0" : etTel) + 1;
                    isAdd = true;
                    if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                        if (Integer.parseInt(TextUtils.isEmpty(etTel) ? "0" : etTel) < minNum) {
                            Integer.parseInt(TextUtils.isEmpty(etTel) ? "0" : etTel);
                            plNum = minNum;
                        }
                    }
                }
                // The final count goes into amount and num, and addLocalShopcart then reads amount
                // to set the cart quantity.
                product.amount = String.valueOf(plNum); // 记录选择的数量


                //存储选择的数量
                productList.get(position).num = String.valueOf(plNum);
                spAdapter.replaceData(productList);

                //DSD订货
                addLocalShopcart(product);
            }
        });
    }


    //添加购物车
    private void requestAddCart(boolean showProgress, String code, String number, String tag, ProductListEntity.ProductList pro, String specification, int action, String goodSource, ImageView imgShop) {
        // Sends a quantity change through BizUtil.changeCart. A user whose registration step
        // returns "0" gets a notice instead, and an empty number returns at once. On success it
        // plays the add-to-cart animation when an image view is given, writes number into the row
        // at plPosition, drops that product's cached stock result and posts "event_refresh_count".
        // Failures and under-stock replies only show a message.
        if (TextUtils.equals("0", BizUtil.jugdeNewUserRegistStep(getActivity()))) {
            UiUtils.showDialogSingleCallBack(getActivity(), getActivity().getString(R.string.plat_tip), "确定", null);
            return;
        }

        if (TextUtils.isEmpty(number)) {
            return;
        }
        setProgressShown(showProgress);
        BizUtil.changeCart(getActivity(), pro.goodsSource, pro.name, pro.price, pro.picture, code, number, pro.spec, tag, specification, action,
                goodSource, null, null, new BizCallbackAddCar() {
                    @Override
                    public void onSuccess(String msg) {
                        if (imgShop != null) {
                            AnimBizUtil.playAddShopcartAnim(getActivity(), pro.picture, imgShop, new onFinishListener() {
                                @Override
                                public void onFinish() {

                                }
                            });
                        }

                        setProgressShown(false);
                        productList.get(plPosition).num = "" + number;
                        spAdapter.notifyItemChanged(plPosition);
                        //购物车数量变化后移除该商品的库存缓存
                        StockChangeHelp.getInstance().removeResult(pro.proId);
                        EventBus.getDefault().post("event_refresh_count");
                        UiUtils.showCrouton(getActivity(), msg);
                    }

                    @Override
                    public void onFail(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), error);
                    }

                    @Override
                    public void onUnderStock(AddNumToCodeEntity addNumToCodeEntity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), addNumToCodeEntity.message);
                    }
                });
    }


    /**
     * 筛选二级菜单动作
     */
    private class ViewClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // The layout toggle works only with at least three brands, matching the button's
            // visibility rule in initScreenList. Grid mode shows tv_bg, and tapping it returns to
            // the horizontal row. The adapter is re-bound after each swap so the selected brand is
            // scrolled into view again.
            if (viewId == R.id.change_rv_style_btn) {
                if (screenList != null && screenList.size() >= 3) {
                    if (isCrosswise) {
                        screenRv.setLayoutManager(gridLayoutManager);
                        isCrosswise = false;
                        tv_bg.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        screenRv.setLayoutManager(linearLayoutManager);
                        isCrosswise = true;
                        tv_bg.setVisibility(View.GONE);
                    }
                    initScreenAdapter();
                }

            } else if (viewId == R.id.tv_bg) {
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                screenRv.setLayoutManager(linearLayoutManager);
                isCrosswise = true;
                tv_bg.setVisibility(View.GONE);
            } else if (viewId == R.id.ll_click_to_search) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化筛选列表
     */
    private void initScreenList(List<BrandListEntity.BrandListProductName> brandDtoList) {
        // Replaces the filter brands with brandDtoList and shows the layout toggle only for three
        // or more; e.g. 2 brands hide it. It always returns the row to the horizontal manager and
        // shows the product list again, which the combo and recommend views hide.
        if (screenList.size() > 0) {
            screenList.clear();
        }
        screenList.addAll(brandDtoList);
        if (screenList.size() < 3) {
            change_rv_style_btn.setVisibility(View.GONE);
        } else {
            change_rv_style_btn.setVisibility(View.VISIBLE);
        }
        spListView.setVisibility(View.VISIBLE);

        screenRv.setLayoutManager(linearLayoutManager);
        screenRv.setAdapter(screenMenuAdapter);
        //初始化筛选适配器
        initScreenAdapter();
    }

    /**
     * 初始化商品组合列表
     */
    private void initProductGroupList(List<BrandListEntity.BrandListProductName> brandDtoList) {
        // Switches screenRv to the combo list. The brands become rows of a vertical list, the
        // layout toggle and product list are hidden, and the no-data text depends on whether any
        // brands exist.
        if (screenList.size() > 0) {
            screenList.clear();
        }
        screenList.addAll(brandDtoList);
        if (screenList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
        change_rv_style_btn.setVisibility(View.GONE);

        //组合产品  列表竖向布局
        screenRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        screenRv.setAdapter(colaProGroupAdapter);

        spListView.setVisibility(View.GONE);

        //初始化商品组合列表-数据适配器
        initProductGroupAdapter();
    }

    /**
     * 初始化推荐订货列表
     */
    private void initProductRecommendList(List<AdviceListEntity.AdviceList> adviceList) {
        // Shows the recommended combos in screenRv with a fresh vertical manager and hides the
        // product list. For an empty list the no-data text shows, and initProductRecommendAdapter
        // still binds the empty list so old rows go away.
        if (adviceList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            colaProRecommendAdapter.replaceData(adviceList);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }

        change_rv_style_btn.setVisibility(View.GONE);

        //推荐订货  列表竖向布局
        screenRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        screenRv.setAdapter(colaProRecommendAdapter);

        spListView.setVisibility(View.GONE);

        //初始化推荐订货-数据适配器
        initProductRecommendAdapter(adviceList);
    }


    /**
     * 初始化筛选适配器
     */
    private void initScreenAdapter() {
        // Binds screenList to the filter adapter and attaches the brand tap handler. It then
        // scrolls to the first selected brand, if any, so a restored selection is visible.
        screenMenuAdapter.replaceData(screenList);
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                // Single selection by id: only the tapped brand stays selected. It becomes
                // brandId, page returns to 1 and the list reloads: ACT, NEW, PACT and
                // PLAT_ACTIVITY groups by the group id, as their group tap does; the other groups
                // by the selected subcategory id.
                for (int i = 0; i < screenList.size(); i++) {
                    if (!TextUtils.equals(screenList.get(i).id, screenList.get(position).id)) {
                        screenList.get(i).isSelect = false;
                    }
                }
                screenList.get(position).isSelect = true;
                brandId = screenList.get(position).id;
                screenMenuAdapter.notifyDataSetChanged();
                page = 1;
                if ("ACT".equals(goodsType) || "NEW".equals(goodsType) || "PACT".equals(goodsType) || "PLAT_ACTIVITY".equals(goodsType)) {
                    requestSpList(lastGroupClickId);
                } else {
                    requestSpList(lastClickProsId);
                }
            }
        });

        // -1 means no brand is selected, and no scroll happens.
        int surePosition = -1;
        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect) {
                surePosition = i;
                break;
            }
        }
        if (surePosition != -1) {
            screenRv.scrollToPosition(surePosition);
        }
    }

    /**
     * 初始化定制供货-商品组合列表-数据适配器
     */
    private void initProductGroupAdapter() {
        // Binds screenList as combo rows, or an empty list when there are none. A tap opens the
        // combo detail with that brand's id and name.
        if (screenList != null && screenList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            colaProGroupAdapter.replaceData(screenList);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            colaProGroupAdapter.replaceData(new ArrayList<>());
        }

        colaProGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                BrandListEntity.BrandListProductName adviceList = (BrandListEntity.BrandListProductName) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ProductGroupDetailActivity.class);
                intent.putExtra("brand_id", adviceList.id);
                intent.putExtra("brand_nam", adviceList.name);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }

    /**
     * 初始化推荐订货-数据适配器
     *
     * @param adviceList
     */
    private void initProductRecommendAdapter(List<AdviceListEntity.AdviceList> adviceList) {
        // Binds the recommend list. A tap opens the same combo detail screen with the entry's
        // group brand id, group name and group id.
        colaProRecommendAdapter.replaceData(adviceList);
        colaProRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                AdviceListEntity.AdviceList adviceList = (AdviceListEntity.AdviceList) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ProductGroupDetailActivity.class);
                intent.putExtra("brand_id", adviceList.groupBrandId);
                intent.putExtra("brand_nam", adviceList.groupName);
                intent.putExtra("group_id", adviceList.id);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }

    /**
     * Cart list adapter reading the activity's details list through the reference passed in, with
     * no copy of its own, so the owner calls notifyDataSetChanged after each change. Each row
     * shows the item's skuName and its quantity followed by 箱.
     */
    private class ShopCartListAdapter extends BaseAdapter {
        private Activity activity;
        private List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> shopcartGoodsList; //购物车商品列表
        private final LayoutInflater mInflater;


        public ShopCartListAdapter(Activity activity, List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> details) {
            this.activity = activity;
            this.shopcartGoodsList = details;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return shopcartGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView tvName;
            TextView tvCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is given; a recycled view brings its
            // ViewHolder in its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_order_suggest_shopcart_list_layout, parent, false);
                holder = new ViewHolder();
                holder.tvName = convertView.findViewById(R.id.tv_good_name);
                holder.tvCount = convertView.findViewById(R.id.tv_good_count);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();

            holder.tvName.setText(shopcartGoodsList.get(position).skuName);
            holder.tvCount.setText(shopcartGoodsList.get(position).quantity + "箱");


            return convertView;
        }
    }
}
