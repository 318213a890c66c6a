/*
 * Shows a two-pane product catalogue: a left expandable menu of groups and their entries, a strip
 * of brands for the selected entry, and a paged product list with add-to-cart controls.
 * requestBrandList fetches the menu into proMenuList. initBrandAdapter then restores the last
 * group and child, initScreenList fills the brand strip and sets brandId, and requestSpList loads
 * products for brandId and cateType into productList. Later taps, pull-to-refresh, load-more and
 * EventBus events all work through the same shared fields (selection positions and ids, brandId,
 * cateType, page) and requestSpList. The fragment registers with EventBus only after a successful
 * menu load and unregisters in onDestroy.
 */
package com.veltanex.leyou_shop.feas.fragment.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dsd_new.SearchActivityDSD;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivityDSD;
import com.veltanex.leyou_shop.feas.adapter.product.BrandListAdapterDSD;
import com.veltanex.leyou_shop.feas.adapter.product.ProductAdapterDSD;
import com.veltanex.leyou_shop.feas.adapter.product.ScreenMenuAdapterDSD;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.UserMenuPermissionUtil;
import com.veltanex.leyou_shop.feas.dtc_platform.ProductSingleDetailDtcPlatL3Activity;
import com.veltanex.leyou_shop.feas.event.NumberProductEvent;
import com.veltanex.leyou_shop.feas.event.TabCateSwitchToACTEvent;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.network.bean.ToPlatGoodsCateBeanSecondStep;
import com.veltanex.leyou_shop.feas.network.response.LeftCateListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * lazyLoad and getDataFromServer are empty, so onFragmentSelected starts all loading, and init
 * only binds views and listeners.
 */
public class TabCategoryFragmentDsd extends LazyLoadFragment {

    /**
     * A String event with this value makes onEvent(String) auto-refresh the product list.
     * autoRefresh runs onRefresh, which resets page to 1. The event is only received after the
     * menu has loaded, because registration happens there.
     */
    public static final String REFRESH_PRO_LIST = "refresh_pro_list";
    private ExpandableListView ppListView;
    private RecyclerView spListView;
    private ProductAdapterDSD spAdapter;
    private BrandListAdapterDSD ppAdapter;
    private SmartRefreshLayout smrtRefressh;
    /**
     * The left menu tree: groups, their second-level entries (details), and each entry's brand
     * list (details.details, with isSelect flags). requestBrandList fills it with at most one
     * group, since the response carries a single DataBean. Whether it is empty gates requestSpList
     * and onFragmentSelected.
     */
    private List<LeftCateListRespEntity.DataBean> proMenuList = new ArrayList<>();
    /**
     * Product rows gathered across pages: cleared when a page-1 response arrives, appended to
     * otherwise. The plus and minus handlers index it by adapter position, so it must stay the
     * list last passed to spAdapter.replaceData.
     */
    private List<NewDsdGoodsListRespEntity.DataBean> productList = new ArrayList<>();
    /**
     * The row position captured when the quantity dialog opens. requestAddCart receives it when
     * the dialog is confirmed.
     */
    private int plPosition;
    private int plNum;
    /**
     * The selected child index within lastGroupPosition. It is reset to 0 on a group switch, and
     * initBrandAdapter reads it to restore the selection after a menu reload.
     */
    private int lastChildPosition;
    /**
     * The id of the last selected group. leftGroupClick compares against it to tell a re-tap of
     * the same group (keep the child) from a switch (reset to the first entry).
     */
    private String lastGroupClickId;
    private String lastClickProsId = "";
    private TextView tvNoData;
    /**
     * The index of the selected group in proMenuList. initBrandAdapter checks it against the
     * reloaded list size before restoring.
     */
    private int lastGroupPosition = 0;
    private String brandId;//品牌Id
    /**
     * The id of the selected second-level entry. Only the request for categoryType "1" sends it,
     * as secondCategoryId.
     */
    private String categoryIdSecond;
    /**
     * The categoryType of the selected second-level entry. It picks which goods endpoint
     * requestSpList calls, and refresh, paging and brand taps reuse it.
     */
    private String cateType;
    private int clickPosition;
    private boolean isAdd;
    private RecyclerView screenRv;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The brands shown in the strip. addAll copies references, so this list holds the same
     * DetailsBean objects as proMenuList, and isSelect changes made here also appear in the menu
     * model.
     */
    private List<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean> screenList = new ArrayList<>();
    private ScreenMenuAdapterDSD screenMenuAdapter;
    private ImageButton change_rv_style_btn;
    private GridLayoutManager gridLayoutManager;
    private boolean isCrosswise = true;//是否横向layout Manager
    private TextView tv_bg;
    /**
     * The 1-based page for the goods request. Load-more raises it, a failed request above page 1
     * rolls it back, and every new selection resets it to 1.
     */
    private int page = 1;
    private LinearLayout llSearch;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        return contentView;
    }

    /**
     * Registration only happens after a successful menu load, so it is checked before
     * unregistering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_category_dsd;
    }

    /**
     * No request is sent here. The product list gets a vertical LinearLayoutManager, while the
     * brand strip switches between linearLayoutManager (horizontal) and gridLayoutManager (3
     * columns).
     */
    @Override
    protected void init() {
        setActionBarTitle(R.string.title_category);
        hideBackActionBar();
        ppListView = (ExpandableListView) rootView.findViewById(R.id.expand_list);
        smrtRefressh = (SmartRefreshLayout) rootView.findViewById(R.id.smrt_refresh);

        smrtRefressh.setEnableAutoLoadMore(true);//是否启用自动加载更多
        smrtRefressh.setEnableRefresh(true);
        // Both callbacks close the indicator after a fixed 500 ms instead of waiting for the
        // response. Both reload with the current brandId and cateType: refresh from page 1,
        // load-more from the next page.
        smrtRefressh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                smrtRefressh.finishLoadMore(500);
                page++;
                requestSpList(brandId, cateType);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smrtRefressh.finishRefresh(500);
                page = 1;
                requestSpList(brandId, cateType);
            }
        });
        spListView = (RecyclerView) rootView.findViewById(R.id.product_list_view);
        tv_bg = rootView.findViewById(R.id.tv_bg);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data1);
        change_rv_style_btn = rootView.findViewById(R.id.change_rv_style_btn);

        gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        screenRv = rootView.findViewById(R.id.screen_list_view);
        llSearch = rootView.findViewById(R.id.ll_click_to_search);
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        spAdapter = new ProductAdapterDSD(getActivity());
        spListView.setAdapter(spAdapter);
        screenMenuAdapter = new ScreenMenuAdapterDSD(getActivity());
        // Each view gets its own ViewClick instance; it keeps no state and dispatches on the view
        // id.
        change_rv_style_btn.setOnClickListener(new ViewClick());
        tv_bg.setOnClickListener(new ViewClick());
        llSearch.setOnClickListener(new ViewClick());


        // Runs after llSearch is bound, since it sets that view's visibility.
        controlUserPermission();

    }

    /**
     * 权限控制
     */
    private void controlUserPermission() {
        // The search bar shows only if the permission list under the category key contains the
        // search entry. INVISIBLE keeps its layout space when it is hidden.
        List<String> secondClassList = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("分类");//侧边栏二级菜单，即所有二级菜单
        if (secondClassList.contains("搜索")) {
            llSearch.setVisibility(View.VISIBLE);
        } else {
            llSearch.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        // While the menu is empty, any selection loads it, and the menu load then loads products.
        // Once the menu exists, a selection reloads products for the current brand and type, and
        // nothing is sent while brandId is empty.
        if (proMenuList.size() == 0) {
            requestBrandList();
        } else {
            if (!TextUtils.isEmpty(brandId)) {
                requestSpList(brandId, cateType);
            }

        }

    }

    @Subscribe
    public void onEvent(ToPlatGoodsCateBeanSecondStep bean) {
        // Events arrive only after registration in requestBrandList, by which time ppAdapter
        // exists. Each group whose sort matches is expanded, which makes the expand listener
        // collapse the others. leftGroupClick then loads that group's first entry.
        if (null != proMenuList) {
            for (int i = 0; i < proMenuList.size(); i++) {
                if (TextUtils.equals(bean.sort, proMenuList.get(i).sort)) {
                    ppListView.expandGroup(i);
                    leftGroupClick(i);
                    ppAdapter.setSelectedGroupPosition(i);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(String code) {
        // Other String events fall through, including the count-refresh event posted by
        // requestAddCart.
        if (code.equals(REFRESH_PRO_LIST)) {
            smrtRefressh.autoRefresh(300);
        }
    }

    @Subscribe
    public void onEvent(NumberProductEvent event){
        //商品数量更新
        if (productList == null || productList.size() == 0) {
            Log.i("onEvent", "event NumberProductEvent escape");
            return;

        }
    }

    /**
     * Because the event is sticky, one posted before registration is delivered when
     * requestBrandList registers the fragment, and proMenuList is already filled by then. MAIN
     * keeps the list view calls on the UI thread.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(TabCateSwitchToACTEvent event){
        if (proMenuList != null && proMenuList.size() > 0) {
            //切换到活动套餐
            int activityCategoryIndex = -1;
            // The loop does not break, so if several groups carry that name the last one is used.
            // A result of -1 means none was found and nothing changes.
            for (int i = 0; i < proMenuList.size(); i++) {
                if (TextUtils.equals("活动套餐", proMenuList.get(i).categoryName)) {
                    activityCategoryIndex = i;
                }
            }
            if (activityCategoryIndex != -1) {
                ppListView.expandGroup(activityCategoryIndex);
                leftGroupClick(activityCategoryIndex);
            }
        }

    }

    /**
     * 品牌列表
     */
    private void requestBrandList() {
        // Progress stays visible until either callback runs. The only parameter sent is the
        // customer number from AppContext.
        setProgressShown(true);


        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdLeftCateL3.class).getCall(paramMap)
                .enqueue(new MyCleanRetrfitCallback<LeftCateListRespEntity>(getActivity()) {


                    @Override
                    public void onApiSuccess(LeftCateListRespEntity response) {
                        setProgressShown(false);

                        // Code 0 is the success case. Any other code only shows the server message
                        // and leaves proMenuList and registration unchanged.
                        if (response.code == 0) {
                            tvNoData.setVisibility(View.GONE);
                            if (proMenuList.size() > 0) {
                                proMenuList.clear();
                            }
                            // The response holds one DataBean, so proMenuList ends with zero or
                            // one group.
                            if (null != response.data) {
                                proMenuList.add(response.data);
                            }
                            if (proMenuList.size() == 0) {
                                // With no menu, the search entry is removed from the permission
                                // list. If nothing else remains, the white cover hides the screen;
                                // otherwise the no-data text shows.
                                List<String> secondClassList = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("分类");//侧边栏二级菜单，即所有二级菜单
                                secondClassList.remove("搜索");
                                if (secondClassList.size() == 0) {
                                    rootView.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.VISIBLE);
                                } else {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }

                            } else {
                                rootView.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.GONE);
                                // Sets the listeners, restores the selection and sends the first
                                // product request.
                                initBrandAdapter();
                            }
                            // Registering here means no event is handled before the menu exists.
                            // The check matters because a later successful load reaches this line
                            // again, and EventBus rejects registering the same subscriber twice.
                            if (!EventBus.getDefault().isRegistered(TabCategoryFragmentDsd.this)) {
                                EventBus.getDefault().register(TabCategoryFragmentDsd.this);
                            }

                        } else {
                            UiUtils.showCrouton(getActivity(), response.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, "error==>" + msg);
                    }
                });
    }

    /**
     * 产品列表请求
     *
     * @param categoryId   三级分类id,
     * @param categoryType 端口类型 0:经销 1：直营
     */
    private void requestSpList(String categoryId, String categoryType) {
        // Nothing is sent before the menu has loaded. An empty or "0" categoryType uses the goods
        // list keyed by categoryId and sales org. "1" uses the L3 list with second- and
        // third-level ids. Any other value sends nothing.
        if (proMenuList.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(categoryType) || TextUtils.equals(categoryType, "0")) {
            setProgressShown(true);


            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("categoryId", categoryId);
            paramMap.put("factoryCode", AppContext.getInstance().getZzsaleorg());
            paramMap.put("customerId", AppContext.getInstance().getColaNum());
            paramMap.put("pageNum", String.valueOf(page));
            paramMap.put("pageSize", "20");

            Log.i("categoryId", "categoryId==》" + categoryId);

            RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdGoodsList.class).getCall(paramMap)
                    .enqueue(new MyCleanRetrfitCallback<NewDsdGoodsListRespEntity>(getActivity()) {


                        @Override
                        public void onApiSuccess(NewDsdGoodsListRespEntity response) {
                            setProgressShown(false);
                            tvNoData.setVisibility(View.GONE);

                            if (response.code == 0) {
                                // Page 1 replaces the rows and later pages append: page 2 with 20
                                // rows grows a 20-row list to 40.
                                if (page == 1) {
                                    productList.clear();
                                }

                                productList.addAll(response.data);
                                // An empty result after a page-1 clear shows the no-data text. The
                                // dialog appears only when BizUtil reports registration step "0".
                                if (productList.size() == 0) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                    spAdapter.replaceData(productList);

                                    if (TextUtils.equals("0", BizUtil.jugdeNewUserRegistStep(getActivity()))) {
                                        UiUtils.showDialogSingleCallBack(getActivity(), getActivity().getString(R.string.plat_tip), "确定", null);
                                    }
                                } else {
                                    initProductAdapter();
                                }


                            } else {
                                UiUtils.showCrouton(getActivity(), response.message);

                            }
                        }

                        @Override
                        public void onApiOrHttpFailure(String msg) {
                            setProgressShown(false);
                            // Rolling back lets the next load-more ask for the same page again;
                            // page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                            UiUtils.showCrouton(mContext, msg);
                        }
                    });
        } else if (TextUtils.equals(categoryType, "1")) {
            setProgressShown(true);

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("categoryType", categoryType);
            paramMap.put("customerId", AppContext.getInstance().getColaNum());
            paramMap.put("pageNum", String.valueOf(page));
            paramMap.put("pageSize", "20");
            paramMap.put("secondCategoryId", categoryIdSecond);
            paramMap.put("thirdCategoryId", categoryId);

            Log.i("categoryId", "categoryId==》" + categoryIdSecond + "|" + categoryId);

            RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdGoodsListL3.class).getCall(paramMap)
                    .enqueue(new MyCleanRetrfitCallback<NewDsdGoodsListRespEntity>(getActivity()) {


                        @Override
                        public void onApiSuccess(NewDsdGoodsListRespEntity response) {
                            setProgressShown(false);
                            tvNoData.setVisibility(View.GONE);

                            if (response.code == 0) {
                                if (page == 1) {
                                    productList.clear();
                                }

                                productList.addAll(response.data);
                                if (productList.size() == 0) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                    spAdapter.replaceData(productList);

                                } else {
                                    initProductAdapter();
                                }


                            } else {
                                UiUtils.showCrouton(getActivity(), response.message);

                            }
                        }

                        @Override
                        public void onApiOrHttpFailure(String msg) {
                            setProgressShown(false);
                            if (page > 1) {
                                page--;
                            }
                            UiUtils.showCrouton(mContext, msg);
                        }
                    });
        }

    }

    /**
     * 初始化品牌适配器
     */
    private void initBrandAdapter() {
        // The adapter is built on the first call; later menu loads only notify it. The listeners
        // below are set again on each call and replace the earlier ones.
        if (ppListView.getAdapter() == null) {
            ppAdapter = new BrandListAdapterDSD(getActivity(), proMenuList);
            ppListView.setAdapter(ppAdapter);
        } else {
            ppAdapter.notifyDataSetChanged();
        }

        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Returning false lets ExpandableListView still expand or collapse the group after
                // leftGroupClick updates the selection.
                leftGroupClick(groupPosition);
                return false;
            }
        });

        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

                // Tapping the child index that is already selected sends no request and leaves
                // default handling to the list. The group is not part of this comparison.
                if (lastChildPosition == childPosition) {
                    return false;
                }

                // Rapid repeat taps are dropped before any state changes.
                if (UiUtils.isFastDoubleClick()) {
                    return false;
                }

                lastChildPosition = childPosition;

                //默认点左侧二级分类，请求第一个品牌商品

                lastClickProsId = proMenuList.get(groupPosition).details.get(childPosition).id;
                ppAdapter.setSelectedChildPosition(childPosition);
                ppAdapter.notifyDataSetChanged();

                // Clears the brand flags of the tapped entry, then flags its first brand so the
                // strip opens on it. brandId, categoryIdSecond and cateType change only when the
                // entry has brands.
                for (int i = 0; proMenuList.get(groupPosition).details.get(childPosition).details != null && i < proMenuList.get(groupPosition).details.get(childPosition).details.size(); i++) {
                    proMenuList.get(groupPosition).details.get(childPosition).details.get(i).isSelect = false;
                }
                if (proMenuList.get(groupPosition).details.size() > 0 && proMenuList.get(groupPosition).details.get(childPosition).details != null && proMenuList.get(groupPosition).details.get(childPosition).details.size() > 0) {
                    proMenuList.get(groupPosition).details.get(childPosition).details.get(0).isSelect = true;

                    brandId = proMenuList.get(groupPosition).details.get(childPosition).details.get(0).id;
                    categoryIdSecond = proMenuList.get(groupPosition).details.get(childPosition).id;
                    cateType = proMenuList.get(groupPosition).details.get(childPosition).categoryType;
                }
                // A null brand list becomes an empty list so initScreenList always gets a list to
                // copy from.
                initScreenList(proMenuList.get(groupPosition).details.get(childPosition).details != null ? proMenuList.get(groupPosition).details.get(childPosition).details : new ArrayList<>());

                // With no brands there is nothing to request, so the product rows are emptied and
                // the click is consumed.
                if (null == proMenuList.get(groupPosition).details.get(childPosition).details || proMenuList.get(groupPosition).details.get(childPosition).details.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "无商品");
                    tvNoData.setVisibility(View.VISIBLE);
                    productList.clear();
                    spAdapter.replaceData(productList);
                    return true;
                }
                // Starts the new entry from page 1 using its first brand. Returning true consumes
                // the child click.
                page = 1;
                requestSpList(proMenuList.get(groupPosition).details.get(childPosition).details.get(0).id, proMenuList.get(groupPosition).details.get(childPosition).categoryType);


                return true;
            }
        });

        //修改商品数量添加购物车
        ProductAdapterDSD.OnNumClick onClick = new ProductAdapterDSD.OnNumClick() {
            @Override
            public void onClick(final int position, final String val, NewDsdGoodsListRespEntity.DataBean productListEntity) {
                // The dialog's confirm path sends the typed value as the row's new quantity; the
                // cancel path does nothing.
                plPosition = position;

                UiUtils.showChangeProductNumDialog(getActivity(), val, new ChangeNumListener() {
                    @Override
                    public void onLeftClick() {


                    }

                    @Override
                    public void onRightClick(String number, int numberPosition) {
                        // Empty text or a value below 1 is rejected before any cart call; for
                        // example "0" shows the minimum-one message.
                        if (TextUtils.isEmpty(number) || Integer.valueOf(number) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }
                        //添加购物车操作
                        requestAddCart(true, productListEntity, number, plPosition);
                    }
                });
            }
        };
        spAdapter.setOnNumClick(onClick);

        if (TextUtils.isEmpty(lastGroupClickId)) {
            //初始进入，无最后点击的二级栏目id
            lastGroupClickId = proMenuList.get(0).id;
        }
        // lastGroupPosition can be out of range when a reload returns fewer groups. All selection
        // state is then reset and the menu is requested again. With lastGroupPosition back at 0,
        // the next pass over a non-empty list does not come back here.
        if (lastGroupPosition >= proMenuList.size()) {
            lastGroupClickId = "";
            lastClickProsId = "";
            brandId = "";
            categoryIdSecond = "";
            lastGroupPosition = 0;
            lastChildPosition = 0;
            requestBrandList();
            return;
        }


        // Restores the highlight and opens the remembered group. On the first call the expand
        // listener below is not yet set, so this expansion collapses nothing.
        ppAdapter.setSelectedGroupPosition(lastGroupPosition);
        ppAdapter.setSelectedChildPosition(lastChildPosition);
        ppListView.expandGroup(lastGroupPosition);


        // Assumes lastChildPosition is a valid index into the restored group's entries. The first
        // brand is flagged and the strip filled, which also sets brandId through
        // initScreenAdapter.
        if (proMenuList.get(lastGroupPosition).details != null && proMenuList.get(lastGroupPosition).details.size() > 0) {
            for (int i = 0; proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details != null && i < proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details.size(); i++) {
                proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details.get(i).isSelect = false;
            }
            if (proMenuList.get(lastGroupPosition).details.size() > 0 && proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details != null && proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details.size() > 0) {
                proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details.get(0).isSelect = true;

            }
            initScreenList(proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details != null ? proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details : new ArrayList<>());

        }else {
            initScreenList(new ArrayList<>());
        }


        // Keeps at most one group open by collapsing every other group whenever one expands.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //展开某个父项时关闭其他已开父项
                int len = ppListView.getExpandableListAdapter().getGroupCount();

                for (int i = 0; i < len; i++) {
                    if (groupPosition != i) {
                        ppListView.collapseGroup(i);// 关闭其他分组
                    }
                }

            }
        });

        // The initial product load uses brandId, which initScreenList has just set to the first
        // brand of the restored child, and records that child's id and type, which refresh and
        // paging reuse.
        if (proMenuList.size() > 0 && proMenuList.get(0).details != null && proMenuList.get(0).details.size() > 0) {

            page = 1;
            categoryIdSecond = proMenuList.get(lastGroupPosition).details.get(lastChildPosition).id;
            cateType = proMenuList.get(lastGroupPosition).details.get(lastChildPosition).categoryType;
            requestSpList(brandId, cateType);
        }

    }

    /**
     * Called from group taps and from the two menu events. Re-selecting the same group id only
     * repaints the highlight with the current child and sends no request. A different group resets
     * to its first entry and that entry's first brand, then reloads products from page 1.
     */
    private void leftGroupClick(int groupPosition) {
        if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {
            lastGroupClickId = proMenuList.get(groupPosition).id;
            lastGroupPosition = groupPosition;

            ppAdapter.setSelectedGroupPosition(groupPosition);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
            ppAdapter.notifyDataSetChanged();

        } else {
            lastGroupPosition = groupPosition;
            lastChildPosition = 0;
            lastGroupClickId = proMenuList.get(groupPosition).id;

            ppAdapter.setSelectedGroupPosition(groupPosition);
            ppAdapter.setSelectedChildPosition(0);
            ppAdapter.notifyDataSetChanged();


            // If the first entry has no brands, brandId is emptied, but a request is still sent
            // with the entry's categoryType.
            if (proMenuList.get(groupPosition).details != null && proMenuList.get(groupPosition).details.size() > 0) {
                lastClickProsId = proMenuList.get(groupPosition).details.get(0).id;

                if (proMenuList.get(groupPosition).details != null && proMenuList.get(groupPosition).details.size() > 0 &&
                        proMenuList.get(groupPosition).details.get(0).details != null && proMenuList.get(groupPosition).details.get(0).details.size() > 0) {

                    brandId = proMenuList.get(groupPosition).details.get(0).details.get(0).id;
                    categoryIdSecond = proMenuList.get(groupPosition).details.get(0).id;
                    cateType = proMenuList.get(groupPosition).details.get(0).categoryType;

                } else {
                    lastClickProsId = "";
                    brandId = "";
                    categoryIdSecond = "";
                }
                page = 1;
                requestSpList(brandId, proMenuList.get(groupPosition).details.get(0).categoryType);
            } else {
                lastClickProsId = "";
                brandId = "";
                categoryIdSecond = "";
            }


            // Flags the first brand of the group's first entry and fills the strip with that
            // entry's brands.
            if (proMenuList.get(groupPosition).details != null && proMenuList.get(groupPosition).details.size() > 0) {
                if (proMenuList.get(groupPosition).details.get(0).details != null) {
                    for (int i = 0; i < proMenuList.get(groupPosition).details.get(0).details.size(); i++) {
                        proMenuList.get(groupPosition).details.get(0).details.get(i).isSelect = false;
                    }
                    // details was checked for null above, so only the sizes are tested here.
                    if (proMenuList.get(groupPosition).details.size() > 0 && proMenuList.get(groupPosition).details.get(0).details.size() > 0) {
                        proMenuList.get(groupPosition).details.get(0).details.get(0).isSelect = true;
                    }
                    initScreenList(proMenuList.get(groupPosition).details.get(0).details);
                }else {
                    initScreenList(new ArrayList<>());
                }


            }else {
                initScreenList(new ArrayList<>());
            }
        }
    }

    /**
     * 初始化商品列表适配器
     */
    private void initProductAdapter() {
        // 判断是否有数据
        if (productList != null && productList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }

        spAdapter.replaceData(productList);


        spAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // goodsSource "1" opens the platform detail screen with only the bean. Any other
                // value opens the detail screen with the price-up flag, the id and the bean.
                NewDsdGoodsListRespEntity.DataBean bean = (NewDsdGoodsListRespEntity.DataBean) adapter.getData().get(position);

                if (TextUtils.equals("1", bean.goodsSource)) {
                    //平台商品，需跳转单独详情
                    Intent intent = new Intent(getActivity(), ProductSingleDetailDtcPlatL3Activity.class);
                    intent.putExtra("ProductSingleDetailDtcPlatActivity_product_detail", bean);
                    UiUtils.startActivity(getActivity(), intent);
                } else {
                    //经销商品
                    Intent intent = new Intent(getActivity(), ProductDetailActivityDSD.class);
                    intent.putExtra("ProductDetailActivityDSD_IS_USE_PRICE_UP", bean.isUsePriceUp);
                    intent.putExtra("id", bean.id);
                    intent.putExtra("product_detail", bean);
                    UiUtils.startActivity(getActivity(), intent);
                }

            }
        });

        //修改商品数量添加购物车
        spAdapter.setOnGoodActionListenter(new ProductAdapterDSD.OnGoodActionListener() {
            @Override
            public void onGoodPlus(int position) {
                // An empty amount counts as 0, so "" becomes "1" and "4" becomes "5". The value
                // sent is the new total, not a step.
                String plusN = String.valueOf(Integer.parseInt(TextUtils.isEmpty(productList.get(position).amount) ? "0" : productList.get(position).amount) + 1);
                //添加购物车操作
                requestAddCart(true, productList.get(position), plusN, position);
            }

            @Override
            public void onGoodMinus(int position) {
                // Only amounts above 1 go down, for example "3" to "2". An amount of "1" or empty
                // shows the minimum-one message and sends nothing.
                if (!TextUtils.isEmpty(productList.get(position).amount) && Integer.valueOf(productList.get(position).amount) > 1) {
                    String plusN = String.valueOf(Integer.parseInt(TextUtils.isEmpty(productList.get(position).amount) ? "0" : productList.get(position).amount) - 1);

                    //添加购物车操作
                    requestAddCart(true, productList.get(position), plusN, position);

                } else {
                    UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                }
            }
        });

    }

    /**
     * 请求添加商品到购物车
     *
     * @param isAdd
     * @param productListEntity
     */
    private void requestAddCart(boolean isAdd, NewDsdGoodsListRespEntity.DataBean productListEntity, String plusN, final int position) {
        // isAdd only decides whether progress shows, and every caller in this class passes true.
        // plusN is the new quantity for the row at position; it replaces that row's amount only
        // after the cart call succeeds.
        setProgressShown(isAdd);


        // For goodsSource "1", a new bean is sent carrying the product id as skuId plus its name
        // and image. Other goods send the list bean itself.
        if (TextUtils.equals("1", productListEntity.goodsSource)) {
            //平台商品加入购物车
            NewDsdGoodsListRespEntity.DataBean proBean = new NewDsdGoodsListRespEntity.DataBean();
            proBean.skuId = productListEntity.id;
            proBean.skuName = productListEntity.skuName;
            proBean.skuImage = productListEntity.skuImage;

            BizUtil.changeCartDSDL3(getActivity(), proBean, plusN, new BizUtil.DsdShopcartAddCallback() {
                @Override
                public void onAddSuccess() {

                    setProgressShown(false);
                    // After success the row shows plusN and the "event_refresh_count" String event
                    // is posted. This fragment's own String handler ignores that event.
                    productList.get(position).amount = plusN;
                    spAdapter.notifyDataSetChanged();
                    //更新购物车数量
                    EventBus.getDefault().post("event_refresh_count");
                }

                @Override
                public void onAddFail() {
                    // On failure only the progress closes, and the row keeps its old amount.
                    setProgressShown(false);
                }
            });


        } else {
            //经销商品加入购物车
            BizUtil.changeCartDSD(getActivity(), productListEntity, plusN, new BizUtil.DsdShopcartAddCallback() {
                @Override
                public void onAddSuccess() {

                    setProgressShown(false);
                    productList.get(position).amount = plusN;
                    spAdapter.notifyDataSetChanged();
                    //更新购物车数量
                    EventBus.getDefault().post("event_refresh_count");
                }

                @Override
                public void onAddFail() {
                    setProgressShown(false);
                }
            });

        }

    }

    /**
     * Replaces the strip contents with the given brands and puts the strip back on the horizontal
     * manager.
     */
    private void initScreenList(List<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean> details) {
        if (screenList.size() > 0) {
            screenList.clear();
        }

        this.screenList.addAll(details);

        // The layout toggle appears only for 3 or more brands; with 2 brands it is hidden.
        // ViewClick uses the same threshold.
        if (this.screenList.size() < 3){
            change_rv_style_btn.setVisibility(View.GONE);
        }else {
            change_rv_style_btn.setVisibility(View.VISIBLE);
        }

        spListView.setVisibility(View.VISIBLE);
        screenRv.setLayoutManager(linearLayoutManager);
        screenRv.setAdapter(screenMenuAdapter);

        initScreenAdapter();
    }

    /**
     * Rebinds screenList and the tap listener. ViewClick also calls it after a layout switch,
     * where the selected brand has to be kept.
     */
    private void initScreenAdapter() {
        screenMenuAdapter.replaceData(screenList);
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (UiUtils.isFastDoubleClick()) {
                    return;
                }

                // Clears the flag on every brand whose id differs from the tapped one, flags the
                // tapped brand, and reloads products from page 1 under the current cateType.
                for (int i = 0; i < screenList.size(); i++) {
                    if (!TextUtils.equals(screenList.get(i).id, screenList.get(position).id)) {
                        screenList.get(i).isSelect = false;
                    }
                }

                screenList.get(position).isSelect = true;
                brandId = screenList.get(position).id;
                screenMenuAdapter.notifyDataSetChanged();

                page = 1;
                requestSpList(brandId, cateType);
            }
        });

        // brandId becomes the first brand, then the first brand flagged as selected, so a layout
        // toggle keeps the brand the user tapped.
        if (screenList.size() > 0) {
            brandId = screenList.get(0).id;
        }
        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect) {
                brandId = screenList.get(i).id;
                // Scrolls so the flagged brand is in view; break keeps the first flagged brand.
                screenRv.scrollToPosition(i);
                break;
            }
        }

    }

    /**
     * Left empty; loading starts from onFragmentSelected.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Left empty for the same reason as lazyLoad.
     */
    @Override
    protected void getDataFromServer() {

    }

    private class ViewClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.change_rv_style_btn:
                    // Uses the same threshold that hides the toggle button in initScreenList.
                    if (screenList == null || screenList.size() < 3) {
                        return;
                    }
                    // Switching to the 3-column grid shows tv_bg, and tapping it switches back to
                    // the horizontal strip.
                    if (isCrosswise) {
                        screenRv.setLayoutManager(gridLayoutManager);
                        isCrosswise = false;
                        tv_bg.setVisibility(View.VISIBLE);


                    } else {
                        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                        screenRv.setLayoutManager(linearLayoutManager);
                        isCrosswise = true;
                        tv_bg.setVisibility(View.GONE);


                    }
                    // Rebinding after the switch keeps brandId on the flagged brand and scrolls to
                    // it.
                    initScreenAdapter();
                    break;
                // Returns to the horizontal strip without rebinding the adapter.
                case R.id.tv_bg:
                    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    screenRv.setLayoutManager(linearLayoutManager);
                    isCrosswise = true;
                    tv_bg.setVisibility(View.GONE);
                    break;
                // Opens the search screen; the bar is only visible when controlUserPermission
                // allowed it.
                case R.id.ll_click_to_search:
                    //点击搜索跳转到搜索界面
                    Intent mIntent = new Intent(getActivity(), SearchActivityDSD.class);
                    startActivity(mIntent);

                    break;
            }


        }


    }

}
