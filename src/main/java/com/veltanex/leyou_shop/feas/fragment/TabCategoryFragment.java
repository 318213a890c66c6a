/*
 * Shows the category tab: a left expandable menu of groups and their child categories, fetched
 * from the server each time the tab is selected, beside a brand filter strip and a product list on
 * the right. Clicks on groups, children and filter brands update shared selection fields
 * (lastGroupPosition, lastChildPosition, lastGroupClickId, lastClickProsId, brandId, goodsType).
 * requestSpList reads those fields to build its product query. The flow runs requestBrandList,
 * then initBrandAdapter, which restores the previous selection, then requestSpList, then
 * initProductAdapter. Quantity changes go through requestAddCart, which writes plNum into row
 * plPosition on success and posts a cart refresh event.
 */
package com.veltanex.leyou_shop.feas.fragment;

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
import com.veltanex.leyou_shop.feas.activity.SearchActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailHDActivity;
import com.veltanex.leyou_shop.feas.adapter.product.BrandListAdapter;
import com.veltanex.leyou_shop.feas.adapter.product.ProductAdapter;
import com.veltanex.leyou_shop.feas.adapter.product.ScreenMenuAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.listener.OnClickAddCloseListenter;
import com.veltanex.leyou_shop.feas.network.reponse.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.reponse.BrandListEntity;
import com.veltanex.leyou_shop.feas.network.reponse.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.reponse.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 分类
 */
public class TabCategoryFragment extends BaseHttpFragment {
    /**
     * EventBus message string; when it is posted, onEvent reloads the products for the current
     * selection.
     */
    public static final String REFRESH_PRO_LIST = "refresh_pro_list";

    /**
     * Cached root view, so later onCreateView calls return the same view and its widgets.
     */
    private View mRootView;
    private ExpandableListView ppListView;
    private RecyclerView spListView;
    /**
     * Overlay shown only while the filter strip is in grid mode; tapping it switches the strip
     * back to horizontal.
     */
    private TextView tv_bg;
    /**
     * Shown by initProductAdapter when the product list is empty.
     */
    private TextView tvNoData;
    private BrandListAdapter ppAdapter;
    private ProductAdapter spAdapter;
    /**
     * Switches the filter strip between a horizontal row and a 3-column grid; it is hidden when
     * there are fewer than 3 brands.
     */
    private ImageButton change_rv_style_btn;
    private RecyclerView screenRv;
    private LinearLayout llSearch;






    /**
     * Menu groups from the last successful brand list response. Its contents are replaced in
     * place, and lastGroupPosition indexes into it.
     */
    private List<BrandListEntity.BrandList> proMenuList = new ArrayList<>();
    /**
     * Adapter row of the product whose quantity is being changed; the requestAddCart success
     * callback reads it.
     */
    private int plPosition;

    /**
     * New quantity to write into row plPosition once the cart change succeeds.
     */
    private int plNum;

    /**
     * Sent as the brandId query parameter. It is set from the first brand of the selected group or
     * category, or from a tapped filter item.
     */
    private String brandId;
    /**
     * Rows from the last product response; requestAddCart's success callback edits entries of this
     * list.
     */
    private List<ProductListEntity.ProductList> productList;
    private boolean isAdd;
    /**
     * Type of the selected group, handed to the product adapter via setPpId.
     */
    private String brandType = "ACT";
    /**
     * Id of the selected child category, used as categoryId for groups other than ACT/NEW; empty
     * when the group has no categories.
     */
    private String lastClickProsId = "";
    /**
     * Id of the selected group, used as categoryId for ACT/NEW groups; null until initBrandAdapter
     * first sets it.
     */
    private String lastGroupClickId;
    /**
     * Index of the selected group in proMenuList; kept across brand list reloads so the selection
     * can be restored.
     */
    private int lastGroupPosition = 0;
    /**
     * Index of the selected child within the selected group; it is reset to 0 whenever a different
     * group is chosen.
     */
    private int lastChildPosition;
    /**
     * Brand filter entries shown in screenRv. initScreenList refills this same instance, and the
     * filter click listener reads it.
     */
    private List<BrandListEntity.BrandListProductName> screenList = new ArrayList<>();


    /**
     * Two layout managers are kept so the filter strip can switch back and forth without building
     * new ones.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private ScreenMenuAdapter screenMenuAdapter;
    /**
     * True while the filter strip uses the horizontal linear layout.
     */
    private boolean isCrosswise = true;
    /**
     * Type of the selected group. It decides whether products are requested by group id or by
     * category id, and which detail screen opens.
     */
    private String goodsType = "ACT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView == null) {
            // Inflated only once; a recreated view hierarchy reuses this view.
            mRootView = inflater.inflate(R.layout.fragment_category, null);
        }
        // Guarded because onCreateView can run again on the same instance, and EventBus throws
        // when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps the subscription alive while the view is gone but the
        // fragment still exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setActionBarTitle(R.string.title_category);
        hideBackActionBar();

        initView(view);
    }

    /**
     * 当前页被选中时
     */
    @Override
    public void onFragmentSelected() {
        // Every selection of the tab refetches the whole menu, which rebuilds the adapter and
        // reloads the products for the stored selection.
        super.onFragmentSelected();
        //获取品牌列表数据
        requestBrandList();
    }


    /**
     * Left empty; loading is started from onFragmentSelected instead.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Subscribe
    public void onEvent(String msg) {
        // Other strings on the bus are ignored. ACT/NEW groups reload by group id, and all other
        // groups reload by the selected category id.
        if (msg.equals(REFRESH_PRO_LIST)) {
            if (goodsType.equals("ACT") || goodsType.equals("NEW")) {
                requestSpList(lastGroupClickId);
            } else {
                requestSpList(lastClickProsId);
            }
        }
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        ppListView = (ExpandableListView) view.findViewById(R.id.expand_list);

        spListView = (RecyclerView) view.findViewById(R.id.product_list_view);

        tv_bg = (TextView) view.findViewById(R.id.tv_bg);

        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        change_rv_style_btn = (ImageButton) view.findViewById(R.id.change_rv_style_btn);

        // The 3-column grid is used when the filter strip is expanded.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal single row is the strip's default mode, matching isCrosswise = true.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        screenRv = (RecyclerView) view.findViewById(R.id.screen_list_view);
        screenRv.setLayoutManager(linearLayoutManager);

        llSearch = (LinearLayout) view.findViewById(R.id.ll_click_to_search);

        // Products are listed vertically; only the filter strip changes layout.
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        spAdapter = new ProductAdapter(getActivity());
        spListView.setAdapter(spAdapter);

        screenMenuAdapter = new ScreenMenuAdapter(getActivity());
        screenRv.setAdapter(screenMenuAdapter);

        // One listener class dispatches all three clicks by view id.
        change_rv_style_btn.setOnClickListener(new ViewClick());
        tv_bg.setOnClickListener(new ViewClick());

        llSearch.setOnClickListener(new ViewClick());
    }


    /**
     * Handles the layout toggle, the grid overlay and the search entry, choosing by view id.
     */
    private class ViewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.change_rv_style_btn:
                    // Ignored with fewer than 3 filter entries, the same threshold at which
                    // initScreenList hides the button.
                    if (null == screenList || screenList.size() < 3) {
                        return;
                    }
                    // Grid mode shows the tv_bg overlay; going back to horizontal hides it.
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

                    // Rebinds the data and scrolls to the selected brand after the layout manager
                    // change.
                    initScreenAdapter();
                    break;
                // Returns to horizontal mode without rebinding, unlike the toggle button.
                case R.id.tv_bg:
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    screenRv.setLayoutManager(linearLayoutManager);
                    isCrosswise = true;
                    tv_bg.setVisibility(View.GONE);
                    break;
                case R.id.ll_click_to_search:
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }


    /**
     * 请求品牌列表数据
     */
    private void requestBrandList() {
        // The progress indicator is hidden again in both callbacks.
        setProgressShown(true);
        // 初始化参数
        HashMap<String, String> params = new HashMap<>();
        Call<BrandListEntity> call;
        // A stored IS_CATER value of "1" selects the Cater endpoint; both calls send the same
        // empty parameter map.
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))){

            API.ApiProductNameCater apiProductName = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductNameCater.class);
             call = apiProductName.getCall(params);
        }else{

            API.ApiProductName apiProductName = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductName.class);
             call = apiProductName.getCall(params);
        }

        // 初始化call
       call.enqueue(new MyRetrfitCallback<BrandListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BrandListEntity response) {
                setProgressShown(false);

                // The "no data" view is hidden first and shown again only if the new list is
                // empty.
                mRootView.findViewById(R.id.tv_no_data).setVisibility(View.GONE);

                // The list is cleared and refilled rather than reassigned, so the same instance
                // stays in use.
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }
                proMenuList.addAll(response.data);

                // When the response is empty, the method returns before initBrandAdapter, so no
                // product request is made.
                if (proMenuList.size() == 0) {
                    mRootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    return;
                }
                // Rebuilds the menu adapter and restores the selection, which also starts the
                // product request.
                initBrandAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // The failure text is shown with an "error==>" prefix.
                UiUtils.showCrouton(mContext, "error==>" + message);
            }
        });
    }



    /**
     * 请求商品列表数据
     * 根据1-1级分类id来请求二级目录下的商品。
     *
     * @param id
     */
    private void requestSpList(String id) {
        // Without groups there is no type to send, and lastGroupPosition could not be indexed.
        if (proMenuList.size() == 0){
            return;
        }
        // For RECOM groups the group's own id always replaces the id passed in.
        if(TextUtils.equals(proMenuList.get(lastGroupPosition).type,"RECOM")){
            id = proMenuList.get(lastGroupPosition).id;
        }

        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // The type comes from the selected group itself, not from goodsType.
        params.put("type", proMenuList.get(lastGroupPosition).type);
        params.put("categoryId", id);
        params.put("brandId", brandId);
        Log.i("categoryId",id);
        Call<ProductListEntity> call ;
        // Uses the same IS_CATER switch as requestBrandList to pick the Cater endpoint.
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))){

            API.ApiProListCater apiProList = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListCater.class);
             call = apiProList.getCall(params);
        }else{

            API.ApiProList apiProList = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProList.class);
             call = apiProList.getCall(params);
        }


        // 初始化call
        call.enqueue(new MyRetrfitCallback<ProductListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ProductListEntity response) {
                setProgressShown(false);
                mRootView.findViewById(R.id.tv_no_data1).setVisibility(View.GONE);
                // Replaces the shared rows; later cart updates index into this new list.
                productList = response.data;
                // An empty response clears the rows directly and skips initProductAdapter, so its
                // listeners are not set again.
                if (productList.size() == 0) {
                    mRootView.findViewById(R.id.tv_no_data1).setVisibility(View.VISIBLE);
                    spAdapter.replaceData(productList);
                    return;
                }
                initProductAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Builds a new menu adapter for each brand list load and installs the group, child, quantity
     * and expand listeners. It then restores the stored selection, or defaults to group 0, and
     * requests products and the filter strip for it.
     */
    private void initBrandAdapter() {
        ppAdapter = new BrandListAdapter(getActivity(), proMenuList);
        ppListView.setAdapter(ppAdapter);
        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Clicking the group that is already selected only refreshes the highlight and
                // keeps the child selection; no product request is sent.
                if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    brandType = proMenuList.get(groupPosition).type;

                    lastGroupPosition = groupPosition;
                    ppAdapter.setSelectedGroupPosition(groupPosition);
                    ppAdapter.setSelectedChildPosition(lastChildPosition);
                    ppAdapter.notifyDataSetChanged();

                } else {
                    // A different group resets the child selection to its first entry.
                    lastGroupPosition = groupPosition;
                    lastChildPosition = 0;
                    //保存id
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    brandType = proMenuList.get(groupPosition).type;

                    ppAdapter.setSelectedGroupPosition(groupPosition);
                    ppAdapter.setSelectedChildPosition(0);
                    ppAdapter.notifyDataSetChanged();
                    //品牌ID
                    //请求商品列表
                    //刷新右边列表
                    if (proMenuList.get(groupPosition).type.equals("ACT")){
                        goodsType = "ACT";
                        brandId = proMenuList.get(groupPosition).brandDtoList.get(0).id;
                        requestSpList(lastGroupClickId);
                    }else if(proMenuList.get(groupPosition).type.equals("NEW")){
                        goodsType ="NEW";
                        brandId = proMenuList.get(groupPosition).brandDtoList.get(0).id;
                        requestSpList(lastGroupClickId);
                    }else{
                        if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0) {
                            lastClickProsId = proMenuList.get(groupPosition).categoryList.get(0).id;
                            goodsType=proMenuList.get(groupPosition).type;
                            if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.size() > 0) {
                                brandId = proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.get(0).id;
                            }
                        } else {
                            lastClickProsId = "";
                            brandId = "";
                            goodsType="";
                        }
                        requestSpList(lastClickProsId);
                    }
                    //刷新右边上部品牌筛选
                    if (TextUtils.equals(proMenuList.get(groupPosition).type, "ACT")
                            || TextUtils.equals(proMenuList.get(groupPosition).type, "NEW")
                    ) {
                        proMenuList.get(groupPosition).brandDtoList.get(0).isSelect = true;
                        initScreenList(proMenuList.get(groupPosition).brandDtoList);
                    } else {
                        if (proMenuList.get(groupPosition).categoryList!= null && proMenuList.get(groupPosition).categoryList.size() > 0) {
                            // Clears every flag so only the first brand shows as selected.
                            for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.size(); i++) {
                                proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.get(i).isSelect = false;
                            }
                            if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.size() > 0) {
                                proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.get(0).isSelect = true;
                            }
                            initScreenList(proMenuList.get(groupPosition).categoryList.get(0).brandDtoList);
                        } else {
                            initScreenList(new ArrayList<BrandListEntity.BrandListProductName>());
                        }
                    }
                }
                // Returning false lets ExpandableListView expand or collapse the group; the expand
                // listener then collapses the others.
                return false;
            }
        });


        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // goodsType is updated before the early returns, so it changes even when the click
                // is otherwise ignored.
                goodsType= proMenuList.get(groupPosition).type;
                // Position only, not group, is compared. After a group click resets
                // lastChildPosition to 0, tapping that group's first child does nothing, because
                // the group click already loaded it.
                if (lastChildPosition == childPosition) {
                    return false;
                }
                //添加快速双击调度
                if (UiUtils.isFastDoubleClick()) {
                    return false;
                }
                lastChildPosition = childPosition;
                // Stored so that filter taps and REFRESH_PRO_LIST reloads use this category.
                lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;
                ppAdapter.setSelectedChildPosition(childPosition);
                ppAdapter.notifyDataSetChanged();
                //刷新右侧品牌筛选
                for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.size(); i++) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(i).isSelect = false;
                }
                // The first brand of the child is marked and becomes brandId; a child with no
                // brands keeps the previous brandId.
                if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.size() > 0) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(0).isSelect = true;
                    brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(0).id;
                }
                initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList);

                //刷新右侧商品列表
                requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id);
                // Returning true consumes the click.
                return true;
            }
        });

        // Handles a quantity typed into the dialog for a product row.
        ProductAdapter.OnNumClick onNumClick = new ProductAdapter.OnNumClick() {
            @Override
            public void onClick(int position, String id, final ProductListEntity.ProductList productList) {
                // Stored before the dialog opens; the cart success callback updates this row.
                plPosition = position;
                UiUtils.showChangeProductNumDialog(getActivity(), id, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String newNum, int changeNumber) {
                        // Empty input or a value below 1 is rejected before any minimum check.
                        if (TextUtils.isEmpty(newNum) || Integer.valueOf(newNum) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }
                        if(!TextUtils.equals("1", AppContext.getInstance().getIsCater())){
                            // 如果是酒店用户，不进行最少购买数量限制
                            int minNum = 1;
                            // minNum stays 1 when the product has none. With minNum "6", an entry
                            // of 4 is rejected with a message naming 6.
                            if (!TextUtils.isEmpty(productList.minNum)) {
                                minNum = Integer.parseInt(productList.minNum);
                            }
                            if (Integer.parseInt(newNum) < minNum){
                                UiUtils.showCrouton(getActivity(), "最少购买" + productList.minNum + "件哦");
                                return;
                            }
                        }

                        // The value is kept for the success callback; the id from the click is
                        // passed as requestAddCart's last argument.
                        plNum = Integer.parseInt(newNum);
                        requestAddCart(true, productList.id, newNum, productList.isCola, productList, id);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
            }
        };


        spAdapter.setOnNumClick(onNumClick);

        // On the first load nothing is stored yet, so group 0 becomes the selection;
        // requestBrandList only calls this with a non-empty list.
        if (TextUtils.isEmpty(lastGroupClickId)) {

            lastGroupClickId = proMenuList.get(0).id;
            brandType = proMenuList.get(0).type;
            goodsType= proMenuList.get(0).type;

        }

        // A stored group index beyond a shorter new list (for example index 4 with 3 groups)
        // resets all selection state and fetches the menu again, which then starts at group 0.
        if (lastGroupPosition >= proMenuList.size()) {
            lastGroupClickId = "";
            brandType = "ACT";
            lastClickProsId = "";
            goodsType="ACT";
            brandId = "";
            lastGroupPosition = 0;
            lastChildPosition = 0;
            requestBrandList();
            return;
        }

        // Restores an ACT group, querying by group id with its first brand marked.
        if (proMenuList.get(lastGroupPosition).type.equals("ACT")){
            goodsType ="ACT";
            brandType ="ACT";
            proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;
            brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
            requestSpList(lastGroupClickId);
            ppAdapter.setSelectedGroupPosition(lastGroupPosition);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
        }else  if (proMenuList.get(lastGroupPosition).type.equals("NEW")){
            goodsType ="NEW";
            brandType ="NEW";
            proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;
            brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
            requestSpList(lastGroupClickId);
            ppAdapter.setSelectedGroupPosition(lastGroupPosition);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
        } else {
            // A child index that no longer fits, or a group without categories, falls back to the
            // first child with no stored category.
            if (proMenuList.get(lastGroupPosition).categoryList == null || lastChildPosition >= proMenuList.get(lastGroupPosition).categoryList.size()) {
                lastChildPosition = 0;
                lastClickProsId = "";
            }
            // With no stored category, the first category of the group is used.
            if (TextUtils.isEmpty(lastClickProsId)) {
                if (proMenuList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0) {
                    lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
                    goodsType=proMenuList.get(lastGroupPosition).type;
                }

            }
            // brandId comes from the first brand of the restored child, if it has any.
            if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0) {
                brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).id;
            }

            // Fills the strip with group 0's brands; the block below replaces this with the
            // restored group's or child's brands.
            initScreenList(proMenuList.get(0).brandDtoList);
            ppAdapter.setSelectedGroupPosition(lastGroupPosition);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
            // The expand listener is installed later in this method, so this call does not
            // collapse other groups.
            ppListView.expandGroup(lastGroupPosition);
            requestSpList(lastClickProsId);
        }

        // Rebuilds the filter strip for the restored selection. For ACT/NEW only the first flag is
        // set; for categories, all flags are cleared first.
        if (TextUtils.equals(proMenuList.get(lastGroupPosition).type, "ACT")
                || TextUtils.equals(proMenuList.get(lastGroupPosition).type, "NEW")){
            proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;
            initScreenList(proMenuList.get(lastGroupPosition).brandDtoList);
        }else{
            if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() >0) {
                for (int i = 0; i < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size(); i++) {
                    proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(i).isSelect = false;
                }
                if (proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0) {
                    proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).isSelect = true;
                }
                initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);
            } else {
                initScreenList(new ArrayList<BrandListEntity.BrandListProductName>());
            }

        }


        // Accordion behaviour: expanding one group collapses every other group.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = ppListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        ppListView.collapseGroup(i);
                    }
                }
            }
        });

    }

    /**
     * Sets the adapter type from brandType, fills the rows and installs the row click and
     * plus/minus listeners again on every call.
     */
    private void initProductAdapter() {
        spAdapter.setPpId(brandType);

        // Both branches replace the rows; only the empty case shows tvNoData.
        if (productList != null && productList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            spAdapter.replaceData(productList);
        } else {
            spAdapter.replaceData(productList);
            tvNoData.setVisibility(View.VISIBLE);
        }

        spAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data, not from the productList field.
                ProductListEntity.ProductList productEntity = (ProductListEntity.ProductList) adapter.getData().get(position);
                // ACT products open ProductDetailHDActivity. All others open
                // ProductDetailActivity, and DSD users also receive the whole product as an extra.
                if(TextUtils.equals("ACT",goodsType)){
                    Intent intent = new Intent(getActivity(), ProductDetailHDActivity.class);
                    intent.putExtra("id", productEntity.id);
                    intent.putExtra("is_cola", productEntity.isCola);
                    UiUtils.startActivity(getActivity(), intent);
                }else{
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("id", productEntity.id);
                    intent.putExtra("is_cola", productEntity.isCola);
                    if(AppContext.getInstance().getUserRole().equals(UserRole.DSD.toString())){
                        intent.putExtra("product_detail", productEntity);
                    }
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        });

        // Plus/minus buttons on a row: mode 1 decrements by one, any other mode increments.
        spAdapter.setOnClickAddCloseListenter(new OnClickAddCloseListenter() {
            @Override
            public void onItemClick(int mode, int position, String id, String currentNum, final String isCola, final ProductListEntity.ProductList productList, final String oldNum) {
                // A product without minNum behaves as minimum 1.
                int minNum = 1;
                if(TextUtils.isEmpty(productList.minNum)){
                    minNum = 1;
                }else{
                    minNum = Integer.parseInt(productList.minNum);
                }

                if (mode == 1) {
                    //减
                    String mNum = "0";
                    // A decrement with no current count does nothing.
                    if (TextUtils.isEmpty(currentNum)) {
                        return;
                    } else {
                        mNum = currentNum;
                    }

                    plPosition = position;
                    // Example: a current count of "3" gives plNum 2.
                    plNum = Integer.valueOf(TextUtils.isEmpty(mNum) ? "0" : mNum) - 1;
                    isAdd = false;

                        if(!TextUtils.equals("1", AppContext.getInstance().getIsCater())){
                            // 如果是酒店用户，不进行最少购买数量限制
                            if (minNum - 1 >= plNum) {
                                UiUtils.showCrouton(getActivity(), "请最少购买" + minNum + "件");
                                return;
                            }
                        }

                } else {
                    String mNum = "0";
                    if (!TextUtils.isEmpty(currentNum)) {
                        mNum = currentNum;
                    }
                    // Increment is refused at exactly 9999, which caps the count there.
                    if (Integer.valueOf(TextUtils.isEmpty(mNum) ? "0" : mNum) == 9999) {
                        UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                        return;
                    }

                    plPosition = position;
                    // Example: a current count of "2" gives plNum 3.
                    plNum = Integer.valueOf(TextUtils.isEmpty(mNum) ? "0" : mNum) + 1;
                    isAdd = true;

                    if(!TextUtils.equals("1", AppContext.getInstance().getIsCater())){
                        // 如果是酒店用户，不进行最少购买数量限制
                        if (Integer.valueOf(TextUtils.isEmpty(currentNum) ? "0" : currentNum) < minNum) {
                            plNum = minNum;
                        }
                    }


                }
                // The previous count is passed along so the cart change knows the starting
                // quantity.
                requestAddCart(true, id, String.valueOf(plNum), isCola, productList, currentNum);
            }
        });
    }


    /**
     * Does nothing for an empty num. Otherwise it sends the product's fields to
     * BizUtil.changeCart, and on success writes the plPosition/plNum fields, not this method's
     * arguments, into the shown row.
     */
    private void requestAddCart(boolean show, String id, String num, String isCola, final ProductListEntity.ProductList product, final String currentNum) {
        if (TextUtils.isEmpty(num)) {
            return;
        }
        setProgressShown(show);
        BizUtil.changeCart(
                getActivity(),
                product.goodsSource,
                product.name,
                product.price,
                product.picture,
                id,
                num,
                product.spec,
                isCola,
                currentNum,
                new BizCallbackAddCar() {
                    @Override
                    public void onSuccess(String resutl) {
                        setProgressShown(false);
                        // Uses the fields set by the caller just before this request, then
                        // refreshes only that row.
                        productList.get(plPosition).num = plNum + "";
                        spAdapter.notifyItemChanged(plPosition);
                        // The product's entry in the StockChangeHelp singleton is removed once the
                        // change succeeds.
                        StockChangeHelp.getInstance().removeResult(product.proId);

                        //刷新购物车
                        EventBus.getDefault().post("event_refresh_count");
                    }

                    @Override
                    public void onFail(String result) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), result);
                    }

                    @Override
                    public void onUnderStock(AddNumToCodeEntity addNumToCodeEntity) {
                        setProgressShown(false);
                        // On under-stock the server message is shown and the row keeps its old
                        // count.
                        UiUtils.showCrouton(getActivity(), addNumToCodeEntity.message);
                    }
                });
    }


    /**
     * Copies the given brands into the shared screenList instance, sets the toggle's visibility,
     * and rebinds the strip.
     */
    private void initScreenList(List<BrandListEntity.BrandListProductName> screenList) {
        if (this.screenList.size() > 0) {
            this.screenList.clear();
        }
        this.screenList.addAll(screenList);

        // Example: 2 brands hide the toggle, 3 show it.
        if (this.screenList.size() < 3) {
            change_rv_style_btn.setVisibility(View.GONE);
        } else {
            change_rv_style_btn.setVisibility(View.VISIBLE);
        }

        initScreenAdapter();
    }

    /**
     * 初始化筛选adapter
     */
    private void initScreenAdapter() {
        // The field starts as an empty list and is only refilled in place.
        if (null != screenList){
            screenMenuAdapter.replaceData(screenList);
        }

        // The click listener is set again on each call. A tap re-requests products for the
        // current group (ACT/NEW) or lastClickProsId with the tapped brand.
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeated taps are dropped.
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                // Every entry whose id differs from the tapped one is cleared, so entries sharing
                // that id stay selected.
                for (int i = 0; i < screenList.size(); i++) {
                    if (!TextUtils.equals(screenList.get(i).id, screenList.get(position).id)) {
                        screenList.get(i).isSelect = false;
                    }

                }
                screenList.get(position).isSelect = true;
                // The new brandId is read by requestSpList below.
                brandId = screenList.get(position).id;
                screenMenuAdapter.notifyDataSetChanged();
                //刷新列表
                if (goodsType.equals("ACT") || goodsType.equals("NEW")) {
                    requestSpList(lastGroupClickId);
                } else {
                    requestSpList(lastClickProsId);
                }
            }
        });


        // Scrolls to the first selected brand so the active filter is on screen.
        for (int i = 0; i < screenList.size(); i ++){
            if (screenList.get(i).isSelect){
                screenRv.scrollToPosition(i);
                break;
            }
        }
    }


}
