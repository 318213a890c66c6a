/*
 * Drives a category tab: a category menu from the server fills an expandable list on the left, and
 * the selected group and child decide what fills the right side, which is a product list, a filter
 * strip of brands, a list of combos or a list of recommendations. The selection is held in shared
 * fields (lastGroupPosition, lastChildPosition, lastGroupClickId, lastClickProsId, goodsType,
 * brandId, page, orderByStr), and Icepick saves these across recreation. requestBrandList loads
 * proMenuList and calls initBrandAdapter, which restores the selection and sends requestSpList or
 * requestCartRecommend. Group taps, child taps, strip taps, the sort button and bus events change
 * these fields and request the list again. Quantity buttons and the count dialog change the cart
 * through BizUtil and write the new count back into productList.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.UserMenuPermissionUtil;
import com.veltanex.leyou_shop.feas.dtc_platform.ProductSingleDetailDtcPlatL3Activity;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.event.NumberProductEvent;
import com.veltanex.leyou_shop.feas.event.TabCateSwitchToACTEvent;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.listener.OnClickAddCloseListenter;
import com.veltanex.leyou_shop.feas.listener.onFinishListener;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.AdviceListEntity;
import com.veltanex.leyou_shop.feas.network.response.BrandListEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.tools.AnimBizUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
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

public class TabCategoryFragment extends LazyLoadFragment {

    public static final String SWITCH_TO_ACT = "TabCategoryFragment_SWITCH_TO_ACT";

    /**
     * A three-column grid and a horizontal linear manager are both kept, so ViewClick can switch
     * the filter strip between the two forms without building new managers.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True while the filter strip is horizontal. The style button and tv_bg change it, and Icepick
     * saves it, although initScreenList always reattaches the horizontal manager.
     */
    boolean isCrosswise = true;

    /**
     * Left menu: groups come from proMenuList and children from each group's categoryList, and the
     * listeners for both are installed in initBrandAdapter.
     */
    private ExpandableListView ppListView;
    /**
     * Right-hand product list. It is hidden while screenRv shows the combo list or the
     * recommendation list instead.
     */
    private RecyclerView spListView;
    /**
     * Holds the brand filter strip, or in its place the combo list or the recommendation list,
     * depending on which init method ran last.
     */
    private RecyclerView screenRv;
    private ImageButton change_rv_style_btn;
    /**
     * Overlay shown only while the strip is in grid form. Tapping it returns the strip to the
     * horizontal form.
     */
    private TextView tv_bg;

    private BrandListAdapter ppAdapter;
    private ProductAdapter spAdapter;
    private ColaProGroupAdapter colaProGroupAdapter;

    private ColaProRecommendAdapter colaProRecommendAdapter;
    /**
     * Category menu from requestBrandList. It is cleared and refilled in place. While it is empty,
     * requestSpList sends nothing and onFragmentSelected loads the menu again.
     */
    private List<BrandListEntity.BrandList> proMenuList = new ArrayList<>();

    private TextView tvNoData;
    private SmartRefreshLayout smrtRef;
    private LinearLayout llSearch;

    //下单调用
    private List<ProductListEntity.ProductList> productList;

    /**
     * Target quantity and row of the cart change started last. requestAddCart's success callback
     * writes into the row held here at the moment the request was sent.
     */
    private int plNum;
    private int plPosition;
    private boolean isAdd;

    // 对应1级分类
    String lastGroupClickId = "";
    /**
     * Type of the selected group. initProductAdapter passes it to the product adapter as setPpId.
     */
    String brandType = "ACT";
    // 对应2级分类
    String lastClickProsId = "";
    /**
     * Decides which id the reloads pass (the group id for ACT, NEW, PACT and PLAT_ACTIVITY, the
     * second-level id otherwise) and which detail screen a product tap opens.
     */
    String goodsType = "ACT"; // 商品类型
    /**
     * Copied from the selected group on every requestSpList call. The value "1" switches list
     * loading, cart changes and product taps to the paged and changeCartDSDL3 paths.
     */
    String categoryType = "";

    /**
     * Set from the first brand of the selected entry or from a strip tap, or set to the group id
     * itself for KELEGOADVICE. It is sent as brandId, or as thirdCategoryId on the paged request.
     */
    String brandId; // 三级分类ID

    /**
     * Indexes into proMenuList and into the group's categoryList. Icepick restores them, so
     * initBrandAdapter checks lastGroupPosition against the size of the current menu before
     * relying on it.
     */
    int lastChildPosition, lastGroupPosition;
    /**
     * The sort button switches it. Only the request that is not paged sends it, as orderBy.
     */
    String orderByStr = "ASC"; //排序, ASC  DESC

    private ImageView ivOrderby;
    /**
     * Page number for the paged categoryType "1" request. A value of 1 also makes the success
     * callback clear productList instead of appending to it.
     */
    int page = 1;


    /**
     * String posted on the bus to reload the product list with the current selection.
     */
    public static final String REFRESH_PRO_LIST = "refresh_pro_list";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fields saved by onSaveInstanceState are put back after the base view is built. A null
        // bundle leaves them at their initial values.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the Icepick fields into the same outState that the framework then fills with its
        // own state.
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment registers only inside requestBrandList's success callback, so it may never
        // have registered. The check avoids unregistering in that case.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_category;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void getDataFromServer() {

    }

    /**
     * Binds the views, builds the adapters and listeners, and then loads the menu only when a
     * restored group id exists and the menu is still empty. A fresh fragment leaves that first
     * load to onFragmentSelected.
     */
    @Override
    protected void init() {
        setActionBarTitle(R.string.title_category);
        hideBackActionBar();
        smrtRef = (SmartRefreshLayout) rootView.findViewById(R.id.smrt_refresh);
        ivOrderby = (ImageView) rootView.findViewById(R.id.iv_orderby);
        ppListView = (ExpandableListView) rootView.findViewById(R.id.expand_list);
        spListView = (RecyclerView) rootView.findViewById(R.id.product_list_view);
        tv_bg = rootView.findViewById(R.id.tv_bg);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data1);
        change_rv_style_btn = (ImageButton) rootView.findViewById(R.id.change_rv_style_btn);
        // The grid manager uses three columns, which matches the rule that the style button
        // appears only for strips with three or more entries.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        screenRv = (RecyclerView) rootView.findViewById(R.id.screen_list_view);
        llSearch = (LinearLayout) rootView.findViewById(R.id.ll_click_to_search);

        // The product list always scrolls vertically. Only screenRv switches between managers.
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        spAdapter = new ProductAdapter(getActivity());

        spListView.setAdapter(spAdapter);
        colaProGroupAdapter = new ColaProGroupAdapter(getActivity());
        colaProRecommendAdapter = new ColaProRecommendAdapter(getActivity());

        screenMenuAdapter = new ScreenMenuAdapter(getActivity());
        // The style button, the grid overlay and the search bar share one ViewClick type, which
        // branches on the view id.
        change_rv_style_btn.setOnClickListener(new ViewClick());
        tv_bg.setOnClickListener(new ViewClick());
        llSearch.setOnClickListener(new ViewClick());
        // The sort button switches orderByStr between ASC and DESC, updates its icon and reloads,
        // passing the same kind of id that onEvent would pass for the current goodsType.
        ivOrderby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(goodsType, "KELEGOADVICE")) return; //这个不能排序
                if (TextUtils.equals(orderByStr, "ASC")) {

                    orderByStr = "DESC";
                    ivOrderby.setImageResource(R.drawable.icon_orderby_desc);
                } else {
                    orderByStr = "ASC";
                    ivOrderby.setImageResource(R.drawable.icon_orderby_asc);

                }
                // ACT, NEW, PACT and PLAT_ACTIVITY lists are requested with the group id.
                if ("ACT".equals(goodsType) || "NEW".equals(goodsType) || "PACT".equals(goodsType) || "PLAT_ACTIVITY".equals(goodsType)) {
                    requestSpList(lastGroupClickId);
                } else {
                    requestSpList(lastClickProsId);
                }
            }
        });



        // Pull-to-refresh and load-more stay off until requestSpList turns them on for a
        // categoryType "1" group.
        smrtRef.setEnableRefresh(false);
        smrtRef.setEnableLoadMore(false);
        smrtRef.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The loader is closed after 500 ms whatever happens to the request. page is
                // advanced before the call, so the first load-more asks for page 2.
                smrtRef.finishLoadMore(500);


                page++;
                // The id argument is not read by the categoryType "1" branch of requestSpList, and
                // that branch is the only one that turns load-more and refresh on.
                requestSpList(lastClickProsId);

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smrtRef.finishRefresh(500);
                // Going back to page 1 makes the success callback replace the list instead of
                // appending to it.
                page = 1;
                requestSpList(lastClickProsId);
            }
        });


        // Shows the search bar only when the permissions under the "分类" key include "搜索".
        controlUserPermission();
        // After a restore that carried a group id the menu is reloaded here. Otherwise the first
        // load waits for the tab to be selected.
        if (!TextUtils.isEmpty(lastGroupClickId)&&proMenuList.size() == 0) {
            requestBrandList();
        }
    }


    /**
     * The first selection loads the menu. Later selections reload only the product list, and only
     * when a brand is chosen and the type is not GROUP.
     */
    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        if (proMenuList.size() == 0) {
            requestBrandList();
        } else {

            if (!TextUtils.equals(goodsType, "GROUP") && !TextUtils.isEmpty(brandId)) {
                onEvent(REFRESH_PRO_LIST);
            }
        }
    }


    /**
     * Receives every String posted on the bus once the fragment is registered, including the
     * "event_refresh_count" it posts itself. Anything other than REFRESH_PRO_LIST is ignored.
     */
    @Subscribe
    public void onEvent(String string) {
        if (string.equals(REFRESH_PRO_LIST)) {
            // ACT, NEW, PACT and PLAT_ACTIVITY lists are requested with the group id and others
            // with the second-level id, so the refresh reuses the same kind of id.
            if ("ACT".equals(goodsType) || "NEW".equals(goodsType) || "PACT".equals(goodsType) || "PLAT_ACTIVITY".equals(goodsType)) {
                requestSpList(lastGroupClickId);
            } else {
                requestSpList(lastClickProsId);
            }
        }
    }

    /**
     * Writes the returned count into the row last opened from the list and redraws that row. A
     * null or empty list skips the update and only logs.
     */
    @Subscribe
    public void onEvent(NumberProductEvent event) {
        if (productList == null || productList.size() == 0) {
            Log.i("onEvent", "event NumberProductEvent escape");
            return;
        }
        productList.get(clickPosition).num = String.valueOf(event.getNumber());
        spAdapter.notifyItemChanged(clickPosition);
    }

    /**
     * Index of the product row tapped last. initProductAdapter's tap listener sets it, and
     * onEvent(NumberProductEvent) writes the returned count there.
     */
    private int clickPosition;

    /**
     * 新品、活动、大家都买、分类
     */
    private void requestBrandList() {
        // The progress view stays up until one of the two callbacks hides it. The request sends an
        // empty parameter map.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();

        Call<BrandListEntity> call;
        // When the "IS_CATER" setting is "1", the Cater menu endpoint is used, otherwise the
        // general one.
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductNameCater.class).getCall(params);
        } else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductName.class).getCall(params);

        }
        call.enqueue(new MyRetrfitCallback<BrandListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BrandListEntity entity) {
                setProgressShown(false);
                tvNoData.setVisibility(View.GONE);

                // The menu is replaced, not merged. A null data field leaves it empty.
                if (proMenuList.size() > 0)
                    proMenuList.clear();
                if (entity.data != null) {

                    proMenuList.addAll(entity.data);
                }
                // With no menu, the screen depends on permissions: if "分类" grants nothing besides
                // "搜索", the white cover hides everything, otherwise only the no-data text shows.
                // The sort button is hidden in both cases.
                if (proMenuList.size() == 0) {
                    List<String> strings = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("分类");
                    strings.remove("搜索");
                    if (strings.size() == 0) {
                        //只有分类下只有搜索，或者没有分类
                        rootView.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.VISIBLE);
                        ivOrderby.setVisibility(View.INVISIBLE);
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        ivOrderby.setVisibility(View.INVISIBLE);
                    }
                } else {
                    rootView.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.GONE);
                    // Only a non-empty menu is bound, so initBrandAdapter may read
                    // proMenuList.get(0) without a size check.
                    initBrandAdapter();
                }
                // Bus events arrive only after a menu has loaded. A pending sticky
                // TabCateSwitchToACTEvent is delivered when the fragment registers and can then
                // find its group.
                if (!EventBus.getDefault().isRegistered(TabCategoryFragment.this)) {
                    EventBus.getDefault().register(TabCategoryFragment.this);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // On failure the old menu stays as it is, and the message is shown with the
                // "error==>" prefix.
                UiUtils.showCrouton(TabCategoryFragment.this.mContext, "error==>" + msg);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the search bar's space in the layout, so the header does
     * not shift when permission is missing.
     */
    private void controlUserPermission() {
        List<String> strings = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("分类");

        if (strings.contains("搜索")) {
            llSearch.setVisibility(View.VISIBLE);

        } else {
            llSearch.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 单品
     */
    private void requestSpList(String categoryId) {
        // Without a menu there is no group to read lastGroupPosition from, so nothing is requested
        // and the progress view stays hidden.
        if (proMenuList.size() == 0) return;
        setProgressShown(true);
        // categoryType is refreshed from the selected group on every request, so cart changes and
        // product taps follow the group that was loaded last.
        categoryType =  proMenuList.get(lastGroupPosition).categoryType;

        Map<String, String> params = new HashMap<>();
        Call<ProductListEntity> call = null;
        // categoryType "1" uses the paged goods endpoint. The second-level id comes from the
        // selected child, not from categoryId, brandId goes out as thirdCategoryId, and each page
        // holds 20 items.
        if(TextUtils.equals("1",  proMenuList.get(lastGroupPosition).categoryType)) {
            smrtRef.setEnableRefresh(true);
            smrtRef.setEnableLoadMore(true);
            params.put("categoryType", categoryType);
            params.put("customerId", AppContext.getInstance().getColaNum());
            params.put("pageNum", String.valueOf(page));
            params.put("pageSize", "20");
            params.put("secondCategoryId", proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).id);
            params.put("thirdCategoryId",brandId);
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiNewDsdGoodsListDSS.class).getCall(params);
        }else {
            // Other types load the whole list in one call, so refresh and load-more are switched
            // off.
            smrtRef.setEnableRefresh(false);
            smrtRef.setEnableLoadMore(false);

            if (proMenuList.size() == 0) return;
            if (TextUtils.equals(proMenuList.get(lastGroupPosition).type, "RECOM")) {
                //推荐的话, 用大的id
                categoryId = proMenuList.get(lastGroupPosition).id;
            }
            // Example: a selected "NEW" group with categoryId "g1" sends type=NEW, categoryId=g1,
            // the current brandId, orderBy=ASC or DESC and the customer number.
            params.put("type", proMenuList.get(lastGroupPosition).type);
            params.put("categoryId", categoryId);
            params.put("brandId", brandId);
            params.put("orderBy", orderByStr);
            params.put("customerId", AppContext.getInstance().getColaNum());
            Log.i("categoryId", categoryId);
            // The same "IS_CATER" setting that picked the menu endpoint picks the Cater or general
            // list endpoint here.
            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
                // 餐饮客户接口
                call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListCater.class).getCall(params);
            } else {
                // 通用接口
                call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProList.class).getCall(params);
            }
        }


        // Both branches produce a Call of ProductListEntity, so one callback handles replies from
        // either endpoint.
        call.enqueue(new MyRetrfitCallback<ProductListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ProductListEntity entity) {
                setProgressShown(false);
                tvNoData.setVisibility(View.GONE);
                // Page 1 replaces the list and later pages append to it. For example, page 2 with
                // 20 rows after a full page 1 leaves 40 rows.
                if (productList == null) {
                    productList = new ArrayList<>();
                }
                if (page == 1) {
                    productList.clear();
                }
                productList.addAll(entity.data);


                // An empty result clears the adapter and shows the no-data text, and users at
                // registration step "0" also get the platform prompt. initProductAdapter is not
                // called in this case.
                if (productList.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    spAdapter.replaceData(productList);
                    if (TextUtils.equals("0", BizUtil.jugdeNewUserRegistStep(getActivity()))) {
                        UiUtils.showDialogSingleCallBack(getActivity(), getActivity().getString(R.string.plat_tip), "确定", null);
                    }
                    return;
                }
                // Every non-empty load rebinds the list and installs its tap and quantity
                // listeners again.
                initProductAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    /**
     * 可乐推荐
     */
    private void requestCartRecommend() {
        // Loads recommended combos for brandId, which leftGroupClick and initBrandAdapter set to
        // the group id for KELEGOADVICE. modelType is always "0".
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        params.put("modelType", "0");
        Call<AdviceListEntity> call;
        call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRequestAdviceList.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<AdviceListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(AdviceListEntity entity) {
                setProgressShown(false);

                // A null data list leaves the right side as it was, with only the progress view
                // hidden.
                if (entity.data != null) {
                    initProductRecommendList(entity.data);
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
     * 初始化品牌list
     */
    private void initBrandAdapter() {

        // The adapter is built once, with proMenuList, when the list view has none. Later menu
        // loads only notify it.
        if (ppListView.getAdapter() == null) {
            ppAdapter = new BrandListAdapter(getActivity(), proMenuList);

            ppListView.setAdapter(ppAdapter);
        } else {
            ppAdapter.notifyDataSetChanged();
        }
        // The saved selection is marked before any expansion, and the size check stops a restored
        // group index that is too large from being expanded.
        ppAdapter.setSelectedGroupPosition(lastGroupPosition);
        ppAdapter.setSelectedChildPosition(lastChildPosition);
        if (lastGroupPosition < proMenuList.size()) {
        ppListView.expandGroup(lastGroupPosition);

        }
        // Returning false lets the list view expand or collapse the tapped group as usual after
        // leftGroupClick has updated the state.
        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                Log.i("sooorrrtttt", "sooorrrtttt"+ proMenuList.get(i).isSort);

                leftGroupClick(i);

                return false;
            }
        });
        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                //包括 活动、大家都买、新品、分类
                 goodsType = proMenuList.get(groupPosition).type;
                if (lastChildPosition == childPosition) {
                    return false;
                }
                if (UiUtils.isFastDoubleClick()) {
                    return false;
                }
                // A new child resets to page 1 and records its id as the second-level id for later
                // reloads and strip taps.
                lastChildPosition = childPosition;
                page = 1;
                lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;


                ppAdapter.setSelectedChildPosition(childPosition);
                ppAdapter.notifyDataSetChanged();
                // Clears the selection on every brand and then selects the first one and takes its
                // id. A child with no brands keeps the previous brandId.
                for (int m = 0; m < proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.size(); m++) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(m).isSelect = false;
                }
                if(proMenuList.get(groupPosition).categoryList.size() > 0
                        && proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.size() > 0){
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(0).isSelect = true;
                    brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(0).id;
                }
                // A GROUP child shows its brands as a combo list and sends no product request.
                // Other children show their brands as a filter strip and load products by the
                // child id.
                if (TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType, "GROUP")) {
                    initProductGroupList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList);
                } else {
                    initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList);

                    requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id);
                }


                // Returning true marks the child click as handled by this listener.
                return true;
            }
        });

        // Count dialog path: plPosition is set when the dialog opens, and the number entered
        // replaces the row's count instead of being added to it.
        ProductAdapter.OnNumClick onNumClick = new ProductAdapter.OnNumClick() {
            @Override
            public void onClick(int position, String num, ProductListEntity.ProductList productList) {
                plPosition = position;
                UiUtils.showChangeProductNumDialog(getActivity(), num, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String newNum, int changeAmount) {
                        // Rejects empty input or input below 1. For users who are not Cater it
                        // also rejects input below minNum, which counts as 1 when empty. Example:
                        // minNum "6" and input "4" shows the minimum notice and sends nothing.
                        if (TextUtils.isEmpty(newNum) || Integer.valueOf(newNum) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }
                        if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                            int minNum = TextUtils.isEmpty(productList.minNum) ? 1 : Integer.parseInt(productList.minNum);
                            if (Integer.parseInt(newNum) < minNum) {
                                UiUtils.showCrouton(getActivity(), "最少购买" + productList.minNum + "件哦");
                                return;
                            }
                        }
                        // categoryType "1" goods change through changeCartDSDL3 and store the
                        // count in amount. Other goods go through requestAddCart and store it in
                        // num.
                        if (TextUtils.equals("1", categoryType)) {
                            NewDsdGoodsListRespEntity.DataBean productDetail = new NewDsdGoodsListRespEntity.DataBean();
                            productDetail.skuId = productList.id;
                            productDetail.skuName = productList.skuName;
                            productDetail.skuImage = productList.skuImage;

                            // On success the row is updated at the position captured when the
                            // dialog opened, and other views are told to refresh the cart count.
                            BizUtil.changeCartDSDL3(getActivity(), productDetail, newNum, new BizUtil.DsdShopcartAddCallback() {
                                @Override
                                public void onAddSuccess() {
                                    setProgressShown(false);
                                    TabCategoryFragment.this.productList.get(position).amount = newNum;
                                    spAdapter.notifyDataSetChanged();
                                    EventBus.getDefault().post("event_refresh_count");
                                }

                                @Override
                                public void onAddFail() {
                                    setProgressShown(false);
                                }
                            });
                        } else {
                            // The old count and the dialog's changeAmount go along, so the cart
                            // call gets both the new total and the change.
                            requestAddCart(true, productList.id, newNum, productList.isCola, productList, num, changeAmount, productList.groupId, null);
                        }
                    }


                    @Override
                    public void onLeftClick() {

                    }
                });
            }
        };
        spAdapter.setOnNumClick(onNumClick);



        // The sort button is shown only for a group whose isSort is "1".
        if(lastGroupPosition < proMenuList.size() && TextUtils.equals(proMenuList.get(lastGroupPosition).isSort, "1")){
            ivOrderby.setVisibility(View.VISIBLE);
        }else {
            ivOrderby.setVisibility(View.INVISIBLE);
        }
        // Expanding one group collapses every other group, so at most one group is open at a time.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //        关闭其他分组
                int groupCount = ppListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        ppListView.collapseGroup(i);
                    }
                }
            }
        });



        // Redraws the strip or combo list for the saved selection before any request is sent.
        restorePreviousState();




        // With no group chosen yet, the first group becomes the default. lastGroupPosition starts
        // at 0, so it already points at that group.
        if (TextUtils.isEmpty(lastGroupClickId)) {
            lastGroupClickId = proMenuList.get(0).id;
            brandType = proMenuList.get(0).type;
            goodsType = proMenuList.get(0).type;
        }
        // A saved group index past the end of a smaller menu, for example index 5 with four
        // groups, resets the whole selection to its defaults and loads the menu again. The return
        // stops the rest of the method from indexing out of range.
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
        // The type of the selected group decides what loads. ACT, NEW, PACT and PLAT_ACTIVITY
        // select their first brand and load by the group id. KELEGOADVICE loads recommendations
        // with the group id as brandId. Any other type loads by the second-level id.
        if ("ACT".equals(proMenuList.get(lastGroupPosition).type)) {
            goodsType = "ACT";
            brandType = "ACT";
            proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;
            brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
            ppAdapter.setSelectedGroupPosition(lastGroupPosition);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
            requestSpList(lastGroupClickId);
        } else if ("KELEGOADVICE".equals(proMenuList.get(lastGroupPosition).type)) {
            goodsType = "KELEGOADVICE";
            brandId = proMenuList.get(lastGroupPosition).id;
            ppAdapter.setSelectedGroupPosition(lastGroupPosition);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
            requestCartRecommend();
        } else {
            if ("NEW".equals(proMenuList.get(lastGroupPosition).type)) {
                goodsType = "NEW";
                brandType = "NEW";
                proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;

                brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
                ppAdapter.setSelectedGroupPosition(lastGroupPosition);
                ppAdapter.setSelectedChildPosition(lastChildPosition);
            } else if ("PACT".equals(proMenuList.get(lastGroupPosition).type)) {
                goodsType = "PACT";
                brandType = "PACT";
                proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;

                brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId); //没有二三级分类
                ppAdapter.setSelectedGroupPosition(lastGroupPosition);
                ppAdapter.setSelectedChildPosition(lastChildPosition);
            } else if ("PLAT_ACTIVITY".equals(proMenuList.get(lastGroupPosition).type)) {
                goodsType = "PLAT_ACTIVITY";
                brandType = "PLAT_ACTIVITY";
                proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;

                brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId); //没有二三级分类
                ppAdapter.setSelectedGroupPosition(lastGroupPosition);
                ppAdapter.setSelectedChildPosition(lastChildPosition);
            } else {
                // A null child list is replaced by an empty one so the size checks below can run.
                if (proMenuList.get(lastGroupPosition).categoryList == null) {
                    proMenuList.get(lastGroupPosition).categoryList = new ArrayList<>();
                }
                // Without a saved second-level id, the first child's id is taken and goodsType
                // follows the group.
                if (TextUtils.isEmpty(lastClickProsId) && proMenuList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.size() > 0) {
                    lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
                    goodsType = proMenuList.get(lastGroupPosition).type;
                }
                //因为分类有时没数据
                if (proMenuList.get(lastGroupPosition).categoryList.size() > lastChildPosition) {

                    // A GROUP child shows group 0's brands as combos. Otherwise brandId comes from
                    // the child's first brand, and group 0's brands fill the strip before products
                    // load. The block further down then redraws the right side for the saved
                    // child.
                    if (TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType, "GROUP")) {
                        initProductGroupList(proMenuList.get(0).brandDtoList);
                    } else {
                        if(proMenuList.get(lastGroupPosition).categoryList.size() > 0
                                && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0){

                            brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).id;
                        }
                        initScreenList(proMenuList.get(0).brandDtoList);
                        requestSpList(lastClickProsId);//单品列表
                    }
                }
                ppAdapter.setSelectedGroupPosition(lastGroupPosition);
                ppAdapter.setSelectedChildPosition(lastChildPosition);
            }
            // Expanding the saved group also fires the collapse-others listener.
            ppListView.expandGroup(lastGroupPosition);
        }

        // The sort button and the right side are set again for the final selection, overriding
        // what restorePreviousState showed.
        if(TextUtils.equals(proMenuList.get(lastGroupPosition).isSort, "1")){
            ivOrderby.setVisibility(View.VISIBLE);
        }else {
            ivOrderby.setVisibility(View.INVISIBLE);
        }
        // ACT-like groups mark their first brand and show their own brand list. Other groups show
        // the saved child's brands, or its combos when that child's productType is GROUP.
        if (TextUtils.equals(proMenuList.get(lastGroupPosition).type, "ACT") ||
                 TextUtils.equals(proMenuList.get(lastGroupPosition).type, "NEW") ||
                TextUtils.equals(proMenuList.get(lastGroupPosition).type, "PACT") ||
                TextUtils.equals(proMenuList.get(lastGroupPosition).type, "PLAT_ACTIVITY")) {
            proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;
            initScreenList(proMenuList.get(lastGroupPosition).brandDtoList);

        } else {
            if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > lastChildPosition) {

                if (TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType, "GROUP")) {
                    initProductGroupList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);
                } else {

                    for (int m = 0; m < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size(); m++) {
                        proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(m).isSelect = false;
                    }
                    if(proMenuList.get(lastGroupPosition).categoryList.size() > 0
                            && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0) {
                        proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).isSelect = true;
                    }
                    initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);
                }
            } else {
                // A group without children, or without the saved child, clears both the filter
                // strip and the combo list.
                initScreenList(new ArrayList<BrandListEntity.BrandListProductName>());
                initProductGroupList(new ArrayList<BrandListEntity.BrandListProductName>());
            }

        }
        // The one-open-group listener is installed again after the restored group has been
        // expanded.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //        关闭其他分组
                int groupCount = ppListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        ppListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * Redraws the sort button and the strip or combo list for the saved group and child without
     * sending any request. A group index outside the menu returns at once, and an ACT-like group
     * with an empty brand list is left as it was.
     */
    private void restorePreviousState() {
        if(proMenuList.size() <= lastGroupPosition){
            return;
        }
        if(TextUtils.equals(proMenuList.get(lastGroupPosition).isSort, "1")){
            ivOrderby.setVisibility(View.VISIBLE);
        }else {
            ivOrderby.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.equals(proMenuList.get(lastGroupPosition).type, "ACT") ||
                TextUtils.equals(proMenuList.get(lastGroupPosition).type, "NEW") ||
                TextUtils.equals(proMenuList.get(lastGroupPosition).type, "PACT") ||
                TextUtils.equals(proMenuList.get(lastGroupPosition).type, "PLAT_ACTIVITY")) {
            if (proMenuList.get(lastGroupPosition).brandDtoList.size() >0) {
                proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;
                initScreenList(proMenuList.get(lastGroupPosition).brandDtoList);
            }

        } else {
            if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > lastChildPosition) {

                if (TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType, "GROUP")) {
                    initProductGroupList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);
                } else {

                    // Only the first brand of the saved child ends up selected, which matches the
                    // brandId that the callers take from index 0.
                    for (int m = 0; m < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size(); m++) {
                        proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(m).isSelect = false;
                    }
                    if(proMenuList.get(lastGroupPosition).categoryList.size() > 0
                            && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0) {
                        proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).isSelect = true;
                    }
                    initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);
                }
            } else {
                initScreenList(new ArrayList<BrandListEntity.BrandListProductName>());
                initProductGroupList(new ArrayList<BrandListEntity.BrandListProductName>());
            }

        }
    }

    /**
     * Handles group taps and TabCateSwitchToACTEvent. A repeat tap on the selected group only
     * refreshes the adapter's marks and keeps the child and page. A new group resets the child to
     * 0 and the page to 1, picks brandId and goodsType by type, sends the matching request and
     * redraws the right side.
     */
    private void leftGroupClick(int i) {

        if(TextUtils.equals(proMenuList.get(i).isSort, "1")){
            ivOrderby.setVisibility(View.VISIBLE);
        }else {
            ivOrderby.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.equals(lastGroupClickId, proMenuList.get(i).id)) {
            //若再次点击，按原来的选中子节点
            lastGroupClickId = proMenuList.get(i).id;
            brandType = proMenuList.get(i).type;
             lastGroupPosition = i;
            ppAdapter.setSelectedGroupPosition(i);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
            ppAdapter.notifyDataSetChanged();
            return;
        } else {

            lastGroupPosition = i;
            page = 1;

            lastChildPosition = 0;
            lastGroupClickId = proMenuList.get(i).id;
            brandType = proMenuList.get(i).type;
            ppAdapter.setSelectedGroupPosition(i);
            ppAdapter.setSelectedChildPosition(0);
            ppAdapter.notifyDataSetChanged();
            // ACT, NEW, PACT and PLAT_ACTIVITY load by the group id with the first brand as
            // brandId. KELEGOADVICE uses the group id itself as brandId and requests
            // recommendations instead.
            if (TextUtils.equals(proMenuList.get(i).type, "ACT")) {
                //商品类型
                goodsType = "ACT";

                brandId = proMenuList.get(i).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
            } else if (TextUtils.equals(proMenuList.get(i).type, "NEW")) {
                //商品类型
                goodsType = "NEW";

                brandId = proMenuList.get(i).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
            } else if (TextUtils.equals(proMenuList.get(i).type, "KELEGOADVICE")) {
                //商品类型
                goodsType = "KELEGOADVICE";
                brandId = proMenuList.get(i).id;
                requestCartRecommend();
            } else if (TextUtils.equals(proMenuList.get(i).type, "PACT")) {
                //商品类型
                goodsType = "PACT";

                brandId = proMenuList.get(i).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
            } else if (TextUtils.equals(proMenuList.get(i).type, "PLAT_ACTIVITY")) {
                //商品类型
                goodsType = "PLAT_ACTIVITY";

                brandId = proMenuList.get(i).brandDtoList.get(0).id;
                requestSpList(lastGroupClickId);
            } else {
                // Other groups start at their first child. A group with no children clears the
                // second-level id, brandId and goodsType and sends nothing.
                if (proMenuList.get(i).categoryList != null
                        && proMenuList.get(i).categoryList.size() > 0) {
                    lastClickProsId = proMenuList.get(i).categoryList.get(0).id;
                    goodsType = proMenuList.get(i).type;
                    if(proMenuList.get(i).categoryList.size() > 0
                            && proMenuList.get(i).categoryList.get(0).brandDtoList.size() > 0){

                        brandId = proMenuList.get(i).categoryList.get(0).brandDtoList.get(0).id;
                    }
                    // lastGroupPosition is i and lastChildPosition is 0 at this point, so this
                    // checks the first child: products are requested only when it is not GROUP.
                    if (!TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType, "GROUP")) {

                        requestSpList(lastClickProsId);
                    }
                } else {
                    lastClickProsId = "";
                    brandId = "";
                    goodsType = "";
                }
            }


            // For ACT-like groups, the first brand is marked and the group's brands fill the
            // strip.
            if (TextUtils.equals(proMenuList.get(i).type, "ACT") ||
                     TextUtils.equals(proMenuList.get(i).type, "NEW") || TextUtils.equals(proMenuList.get(i).type, "PACT") ||
                    TextUtils.equals(proMenuList.get(lastGroupPosition).type, "PLAT_ACTIVITY")) {
                proMenuList.get(i).brandDtoList.get(0).isSelect = true;
                initScreenList(proMenuList.get(i).brandDtoList);
            } else {
                if (proMenuList.get(i).categoryList != null
                        && proMenuList.get(i).categoryList.size() > 0) {

                    // A GROUP first child gets a combo list. Any other first child gets a strip of
                    // its brands with only the first one marked.
                    if (TextUtils.equals(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).productType, "GROUP")) {
                        initProductGroupList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);
                    } else {

                        for (int m = 0; m < proMenuList.get(i).categoryList.get(0).brandDtoList.size(); m++) {
                            proMenuList.get(i).categoryList.get(0).brandDtoList.get(m).isSelect = false;
                        }
                        if(proMenuList.get(i).categoryList.size() > 0
                                && proMenuList.get(i).categoryList.get(0).brandDtoList.size() > 0) {
                            proMenuList.get(i).categoryList.get(0).brandDtoList.get(0).isSelect = true;
                        }
                        initScreenList(proMenuList.get(i).categoryList.get(0).brandDtoList);
                    }
                } else {
                    // A group with no children clears both the strip and the combo list.
                    initScreenList(new ArrayList<BrandListEntity.BrandListProductName>());
                    initProductGroupList(new ArrayList<BrandListEntity.BrandListProductName>());
                }

            }
        }
    }


    // 初始化Adapter

    private void initProductAdapter() {
        // Gives the adapter brandType and categoryType, then replaces its rows with productList
        // and switches the no-data text on or off.
        spAdapter.setPpId(brandType);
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
                // Records the tapped row for NumberProductEvent. The detail screen is then chosen
                // by categoryType first and by goodsType second.
                clickPosition = position;
                ProductListEntity.ProductList productDetail = (ProductListEntity.ProductList) adapter.getData().get(position);
                // categoryType "1" rows open ProductSingleDetailDtcPlatL3Activity with a DataBean
                // that carries only the id, the image and the name.
                if (TextUtils.equals("1", categoryType)) {
                    NewDsdGoodsListRespEntity.DataBean entity = new NewDsdGoodsListRespEntity.DataBean();
                    entity.id = productDetail.id;
                    entity.skuImage = productDetail.skuImage;
                    entity.skuName = productDetail.skuName;
                    Intent intent = new Intent(getActivity(), ProductSingleDetailDtcPlatL3Activity.class);
                    intent.putExtra("ProductSingleDetailDtcPlatActivity_product_detail", entity);
                    UiUtils.startActivity(getActivity(), intent);
                    return;
                }
                if (TextUtils.equals("ACT", goodsType)) {
                    Intent intent = new Intent(getActivity(), ProductDetailHDActivity.class);
                    intent.putExtra("id", productDetail.id);
                    intent.putExtra("is_cola", productDetail.isCola);
                    intent.putExtra("PRODUCT_INFO", productDetail);
                    UiUtils.startActivity(getActivity(), intent);
                } else if (TextUtils.equals("PACT", goodsType)) {
                    Intent intent = new Intent(getActivity(), ProductDetailPlatTcActivity.class);
                    intent.putExtra("ProductDetailPlatHDActivity_KEY_ID", productDetail.id);
                    UiUtils.startActivity(getActivity(), intent);
                } else if (TextUtils.equals("PLAT_ACTIVITY", goodsType)) {
                    Intent intent = new Intent(getActivity(), ProductDetailPlatHdActivity.class);
                    intent.putExtra("id", productDetail.id);
                    UiUtils.startActivity(getActivity(), intent);
                } else {
                    // Every other type, including NEW and category children, opens
                    // ProductDetailActivity. The whole row goes along only for users with the DSD
                    // role.
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("id", productDetail.id);
                    intent.putExtra("is_cola", productDetail.isCola);
                    if (AppContext.getInstance().getUserRole().equals(UserRole.DSD.toString())) {
                        intent.putExtra("product_detail", productDetail);
                    }
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        });

        //点击数量设置，数量控制按钮
        spAdapter.setOnClickAddCloseListenter(new OnClickAddCloseListenter() {
            // type 1 means minus and any other value means plus. plPosition and plNum are set
            // before the cart call so the reply can be written back to the row.
            @Override
            public void onItemClick(int type, final int position, String productId, final String oldNum,
                                    final String is_co1a, final ProductListEntity.ProductList productList, final String minNUm, final ImageView spJia, final int positionInFruit, final String groupId) {
                int minNum = TextUtils.isEmpty(productList.minNum) ? 1 : Integer.parseInt(productList.minNum);
                int changeAmount;
                if (type == 1) { //-
                    if (TextUtils.isEmpty(oldNum)) {
                        return;
                    }
                    plPosition = position;
                    // Minus on an empty count does nothing. For users who are not Cater the step
                    // is refused when it would go below minNum: a count of 6 with minNum 6 gives
                    // plNum 5, and 6 - 1 >= 5 blocks it, while a count of 7 is allowed.
                    plNum = Integer.parseInt(TextUtils.isEmpty(oldNum) ? "0" : oldNum) - 1;
                    isAdd = false;
                    if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                        if (minNum - 1 >= plNum) {
                            UiUtils.showCrouton(getActivity(), "请最少购买" + minNum + "件");
                            return;
                        }
                    }
                    changeAmount = -1;
                } else { //+
                    // 9999 is the cap, so plus on a count of exactly 9999 is refused.
                    if (Integer.parseInt(TextUtils.isEmpty(oldNum) ? "0" : oldNum) == 9999) {
                        UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                        return;
                    }
                    plPosition = position;
                    plNum = Integer.parseInt(TextUtils.isEmpty(oldNum) ? "0" : oldNum) + 1;
                    isAdd = true;

                    // Below the minimum, plus for users who are not Cater jumps straight to
                    // minNum. For example, a count of 0 with minNum 6 sends 6 with changeAmount 6.
                    // Otherwise plus adds 1.
                    if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())
                            && Integer.parseInt(TextUtils.isEmpty(oldNum) ? "0" : oldNum) < minNum) {
                        changeAmount = minNum - Integer.parseInt(TextUtils.isEmpty(oldNum) ? "0" : oldNum);
                        plNum = minNum;
                    } else {
                        changeAmount = 1;
                    }
                }
                // Same split as the dialog: categoryType "1" stores plNum in amount through
                // changeCartDSDL3, and other goods go through requestAddCart with the button view
                // for the animation.
                if (TextUtils.equals("1", categoryType)) {
                    NewDsdGoodsListRespEntity.DataBean productDetail = new NewDsdGoodsListRespEntity.DataBean();
                    productDetail.skuId = productList.id;
                    productDetail.skuName = productList.skuName;
                    productDetail.skuImage = productList.skuImage;

                    BizUtil.changeCartDSDL3(getActivity(), productDetail, String.valueOf(plNum), new BizUtil.DsdShopcartAddCallback() {
                        @Override
                        public void onAddSuccess() {
                            setProgressShown(false);
                            TabCategoryFragment.this.productList.get(position).amount = String.valueOf(plNum);
                            spAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post("event_refresh_count");
                        }

                        @Override
                        public void onAddFail() {
                            setProgressShown(false);
                        }
                    });
                } else {
                    requestAddCart(true, productId, String.valueOf(plNum), is_co1a, productList, oldNum, changeAmount, groupId, spJia);

                }
            }
        });
    }

    /**
     * Blocks users whose registration step is "0" and ignores an empty count. showProgress toggles the
     * progress view. On success it writes newNum into the row at plPosition and plays the
     * fly-to-cart animation only when a button view is given; the dialog passes null. It also
     * drops the StockChangeHelp result for proId and posts "event_refresh_count".
     */
    private void requestAddCart(boolean showProgress, String productId, String newNum, String is_co1a, final ProductListEntity.ProductList productList, String oldNum, int changeAmount, String groupId, final ImageView spJia) {
        if (TextUtils.equals("0", BizUtil.jugdeNewUserRegistStep(getActivity()))) {
            {
                UiUtils.showDialogSingleCallBack(getActivity(), getActivity().getString(R.string.plat_tip), "确定", null);
                return;
            }
        }

        if (TextUtils.isEmpty(newNum)) {
            return;
        }
        setProgressShown(showProgress);
        final int rowPosition = plPosition;
        // Sends the row's source, name, price, picture and spec together with the new total, the
        // old count and the change. Success, failure and under-stock each hide the progress view.
        BizUtil.changeCart(getActivity(), productList.goodsSource, productList.name, productList.price, productList.picture, productId, newNum, productList.spec, is_co1a, oldNum, changeAmount, groupId, null, null, new BizCallbackAddCar() {
            @Override
            public void onSuccess(String msg) {
                if (spJia != null) {

                    AnimBizUtil.playAddShopcartAnim(getActivity(), productList.picture, spJia, new onFinishListener() {
                        @Override
                        public void onFinish() {

                        }
                    });
                }
                setProgressShown(false);
                // 成功后，列表里的数字改变
                TabCategoryFragment.this.productList.get(rowPosition).num = newNum + "";
                spAdapter.notifyItemChanged(rowPosition);
                StockChangeHelp.getInstance().removeResult(productList.proId);
                EventBus.getDefault().post("event_refresh_count");
                UiUtils.showCrouton(getActivity(), msg);
            }

            @Override
            public void onFail(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);
            }

            @Override
            public void onUnderStock(AddNumToCodeEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), data.message);
            }
        });

    }

    /**
     * Sticky and delivered on the main thread, so a switch posted before the menu loaded arrives
     * when requestBrandList registers. With no group named "活动套餐", nothing happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TabCateSwitchToACTEvent event) {
        if (proMenuList == null || proMenuList.size() <= 0) {
            return;
        }
        int actPosition = -1;
        // The loop does not stop at a match, so when several groups match, the last one is used.
        for (int i = 0; i < proMenuList.size(); i++) {
                if(TextUtils.equals("活动套餐", proMenuList.get(i).categoryName)){
                    actPosition = i;
                }
        }
        if(actPosition != -1){
            ppListView.expandGroup(actPosition);
            leftGroupClick(actPosition);
        }
    }

    /**
     * A single strip adapter is reused, and initScreenList attaches it to screenRv again each
     * time.
     */
    private ScreenMenuAdapter screenMenuAdapter;

    /**
     * 填充可乐二级、三级分类页
     */
    private void initScreenList(List<BrandListEntity.BrandListProductName> screenMenu) {
        // screenList is final and shared by the strip, the combo list and ViewClick, so it is
        // cleared and refilled in place instead of being replaced.
        if (screenList != null && screenList.size() > 0) {
            screenList.clear();
        }
        screenList.addAll(screenMenu);
        // The grid toggle appears only for three or more entries, matching ViewClick's own size
        // check.
        if (screenList.size() < 3) {
            change_rv_style_btn.setVisibility(View.GONE);
        } else {
            change_rv_style_btn.setVisibility(View.VISIBLE);
        }
        spListView.setVisibility(View.VISIBLE);

        // Attaching the horizontal manager and the strip adapter replaces any combo list or
        // recommendation list in screenRv and shows the product list again.
        screenRv.setLayoutManager(linearLayoutManager);
        screenRv.setAdapter(screenMenuAdapter);

        initScreenAdapter();
    }

    // 组合商品界面
    private void initProductGroupList(List<BrandListEntity.BrandListProductName> productGroupList) {
        // Fills the shared screenList with combos, shows them as a vertical list in screenRv, and
        // hides the product list and the grid toggle.
        if (screenList != null && screenList.size() > 0) {
            screenList.clear();
        }
        screenList.addAll(productGroupList);

        if (screenList != null && screenList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
        change_rv_style_btn.setVisibility(View.GONE);
        screenRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        screenRv.setAdapter(colaProGroupAdapter);
        spListView.setVisibility(View.GONE);

        initProductGroupAdapter();
    }

    // 可乐推荐界面
    private void initProductRecommendList(List<AdviceListEntity.AdviceList> productRecommendList) {

        // initProductRecommendAdapter sets the data again afterwards, so the adapter ends up
        // holding the given list whether it is empty or not.
        if (productRecommendList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            colaProRecommendAdapter.replaceData(productRecommendList);
        } else {

            tvNoData.setVisibility(View.VISIBLE);
        }
        change_rv_style_btn.setVisibility(View.GONE);
        screenRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        screenRv.setAdapter(colaProRecommendAdapter);
        spListView.setVisibility(View.GONE);

        initProductRecommendAdapter(productRecommendList);
    }

    /**
     * Rebinds the filter strip. A tap selects the entry, sets brandId, resets to page 1 and
     * reloads: ACT, NEW, PACT and PLAT_ACTIVITY groups with the group id, others with
     * lastClickProsId. After binding, the strip scrolls to the first selected entry.
     */
    private void initScreenAdapter() {
        screenMenuAdapter.replaceData(screenList);
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                // Entries that share the tapped id keep their flag and all others are cleared. The
                // tapped entry is then set, and its id becomes brandId.
                for (int i = 0; i < screenList.size(); i++) {
                    if (!TextUtils.equals(screenList.get(i).id, screenList.get(position).id)) {
                        screenList.get(i).isSelect = false;
                    }
                }
                screenList.get(position).isSelect = true;
                //点击之后的ID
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
        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect) {
                screenRv.scrollToPosition(i);
                return;
            }
        }
    }

    //组合商品adapter
    private void initProductGroupAdapter() {
        // An empty combo list is bound as a new empty list, so combos from an earlier selection
        // disappear.
        if (screenList != null && screenList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            colaProGroupAdapter.replaceData(screenList);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            colaProGroupAdapter.replaceData(new ArrayList<BrandListEntity.BrandListProductName>());
        }

        colaProGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                // Opens the combo detail screen with the entry's id and name.
                BrandListEntity.BrandListProductName productName = (BrandListEntity.BrandListProductName) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ProductGroupDetailActivity.class);
                intent.putExtra("brand_id", productName.id);
                intent.putExtra("brand_nam", productName.name);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }

    //可乐推荐adapter
    private void initProductRecommendAdapter(List<AdviceListEntity.AdviceList> productRecommendList) {
        colaProRecommendAdapter.replaceData(productRecommendList);
        colaProRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                // Recommendations open the same combo detail screen and also pass the combo's own
                // id as group_id.
                AdviceListEntity.AdviceList productRecommend = (AdviceListEntity.AdviceList) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ProductGroupDetailActivity.class);
                intent.putExtra("brand_id", productRecommend.groupBrandId);
                intent.putExtra("brand_nam", productRecommend.groupName);
                intent.putExtra("group_id", productRecommend.id);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }

    /**
     * Switches screenRv between the horizontal strip and the three-column grid. tv_bg is visible
     * only in grid form, and tapping it closes the grid.
     */
    private class ViewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.change_rv_style_btn:
                    // The size check follows initScreenList's rule for showing the button.
                    // initScreenAdapter runs again so the strip scrolls back to the selected entry
                    // in its new form.
                    if (screenList != null && screenList.size() >= 3) {
                        if (isCrosswise) {
                            screenRv.setLayoutManager(gridLayoutManager);
                            isCrosswise = false;
                            tv_bg.setVisibility(View.VISIBLE);
                        } else {
                            // The orientation is set again before the shared linear manager is
                            // reused.
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            screenRv.setLayoutManager(linearLayoutManager);
                            isCrosswise = true;
                            tv_bg.setVisibility(View.GONE);
                        }
                        initScreenAdapter();
                    }
                    break;
                case R.id.ll_click_to_search:
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                    break;
                // The overlay returns the strip to the horizontal form without binding the adapter
                // again.
                case R.id.tv_bg:
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    screenRv.setLayoutManager(linearLayoutManager);
                    isCrosswise = true;
                    tv_bg.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Backing list for both the filter strip and the combo list. Every fill clears and refills it,
     * and strip taps read and mark its entries by position.
     */
    private final List<BrandListEntity.BrandListProductName> screenList = new ArrayList<>();
}
