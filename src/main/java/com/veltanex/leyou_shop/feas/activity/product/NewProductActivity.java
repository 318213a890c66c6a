/*
 * Shows products of type "NEW" for brand "1" in a two-column grid, along with a cart-count badge
 * and a button that opens the shopping cart. requestProduct clears and refills the shared rvList
 * in place and hands it to the adapter. onResume fetches the cart count from the server into
 * mCount. Tapping an item's add button sends quantity num+1 through BizUtil.changeCart and raises
 * the badge locally at once, without waiting for the result. As in the package list, the stored
 * IS_CATER setting picks the endpoint.
 */
package com.veltanex.leyou_shop.feas.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.MainFrgmtRecGoodsGridAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.base.GeneralContainerShopActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.RedLabelTextView;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabShoppingCartFragment;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.CartNumEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新品界面
 */

public class NewProductActivity extends BaseHttpActivity{

    private MainFrgmtRecGoodsGridAdapter gridAdapter;
    private SmartRefreshLayout smrtRefresh;
    private RedLabelTextView rltvShopcartCount;

    /**
     * This one list object is reused for the whole screen: responses clear and refill it, and each
     * update passes it to the adapter again.
     */
    private List<ProductListEntity.ProductList> rvList = new ArrayList<>();
    private RecyclerView gvNew; // 网格布局
    /**
     * Cart count kept as a string. It is set from the server in requestCartNum and raised by one
     * on each add tap; a null or empty value counts as "0".
     */
    private String mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product);
        setActionBarTitle("新品");
        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smt_refresh);
        smrtRefresh.setEnableLoadMore(false);
        smrtRefresh.setRefreshHeader(new ClassicsHeader(this));
        //网格布局
        gvNew = (RecyclerView) findViewById(R.id.nsgv_new_products);
        gvNew.setLayoutManager(new GridLayoutManager(this,2));
        gridAdapter = new MainFrgmtRecGoodsGridAdapter(getActivity());
        gvNew.setAdapter(gridAdapter);
        rltvShopcartCount = (RedLabelTextView) findViewById(R.id.red_shopcart_num);

        // The adapter starts out with the empty list, so the grid stays blank until the first
        // response.
        gridAdapter.replaceData(rvList);

        gridAdapter.setOnAddShopcartActionListener(new MainFrgmtRecGoodsGridAdapter.AddShopCartActionListener() {
            @Override
            public void onAdd(final ProductListEntity.ProductList item, final int pos, ImageView cart) {


                setProgressShown(true);
                // item.num must be a numeric string, because parseInt throws otherwise; for
                // example "2" gives a target quantity of 3.
                int mAddNum = Integer.parseInt(item.num) + 1;

                // Sends the target quantity as a string along with the item's current num.
                BizUtil.changeCart(getActivity(),item.goodsSource,item.name, item.price, item.picture, item.id, String.valueOf(mAddNum), item.spec, item.isCola, item.num, 1
                        , null, "", null, new BizCallbackAddCar() {
                            @Override
                            public void onSuccess(String msg) {
                                smrtRefresh.finishRefresh(300);
                                UiUtils.showCrouton(mContext, msg);
                                setProgressShown(false);
                                //移除库存改变
                                StockChangeHelp.getInstance().removeResult(item.proId);

                                // The clicked item is updated directly, since rvList may have
                                // been reloaded in between.
                                item.num = String.valueOf(mAddNum);
                                // The item was updated in place above, so passing the list again
                                // makes the grid show the new quantity.
                                gridAdapter.replaceData(rvList);
                            }

                            @Override
                            public void onFail(String msg) {
                                smrtRefresh.finishRefresh(300);
                                UiUtils.showCrouton(mContext, msg);
                                setProgressShown(false);
                            }

                            // On low stock only the returned message is shown; item.num and the
                            // refresh state are left as they are.
                            @Override
                            public void onUnderStock(AddNumToCodeEntity entity) {
                                UiUtils.showCrouton(mContext, entity.message);
                                setProgressShown(false);
                            }
                        });

                // This runs right after the request is queued, before any callback, so the badge
                // goes up even if the add later fails; for example "4" becomes "5". The next
                // onResume replaces it with the server's count.
                if (TextUtils.isEmpty(mCount)) {
                    mCount = "0";
                }
                int count = Integer.parseInt(mCount);
                count += 1;
                mCount = String.valueOf(count);
                rltvShopcartCount.setVisibility(View.VISIBLE);
                rltvShopcartCount.setNum(mCount);


            }
        });

        //下啦刷新
        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //请求网络获取商品数据
                requestProduct();

            }
        });
        smrtRefresh.setEnableLoadMore(false);

        //点击购物车
        findViewById(R.id.bt_shop_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the general container screen with a title and the class name of the
                // fragment it should host.
                Intent intent = new Intent(getActivity(), GeneralContainerShopActivity.class);
                intent.putExtra("key_title", "购物车");
                intent.putExtra("key_class", TabShoppingCartFragment.class.getName());
                UiUtils.startActivity(getActivity(), intent);
            }
        });

        requestProduct();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again each time the screen returns, such as coming back
        // from the cart, so the badge is resynced; passing false keeps the progress indicator
        // hidden.
        requestCartNum(false);

    }

    /**
     * 获取购物车数量
     */
    private void requestCartNum(boolean state) {

        // The state flag only decides whether progress is shown while the count loads.
        setProgressShown(state);
        Map<String,String> params = new HashMap<>();
        retrofit2.Call<CartNumEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetCartNum.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<CartNumEntity>(this) {
            @Override
            public void onApiSuccess(CartNumEntity cartNumEntity) {
                setProgressShown(false);
                // The server's count replaces any local increments. A count of "0" makes the badge
                // INVISIBLE, which keeps its layout space, and any other value shows that number.
                mCount = cartNumEntity.data.count; // 获取购物车数量
                if (TextUtils.equals(mCount,"0")){
                    rltvShopcartCount.setVisibility(View.INVISIBLE);
                }else {
                    rltvShopcartCount.setVisibility(View.VISIBLE);
                    rltvShopcartCount.setNum(mCount);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext,msg);
            }
        });
    }

    /**
     * 请求商品数据
     */
    private void requestProduct(){

        setProgressShown(true);
        // 获取参数
        Map<String,String> params = new HashMap<>();
        // Both parameters are fixed: new products of brand "1".
        params.put("type","NEW");
        params.put("brandId","1");
        // 获取网络请求
        retrofit2.Call<ProductListEntity> call = null;
        if (TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER,""))){
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListCater.class).getCall(params);
        }else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProList.class).getCall(params);
        }
        call.enqueue(new MyRetrfitCallback<ProductListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ProductListEntity o) {
                // Closes the pull-to-refresh header after a 500 ms delay.
                smrtRefresh.finishRefresh(500);
                setProgressShown(false);
                // The list is cleared before refilling, so products from the previous load are
                // dropped; o.data must not be null, or addAll throws a NullPointerException.
                rvList.clear();
                rvList.addAll(o.data);
                if (rvList.size() == 0){
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }
                // The same list object goes back to the adapter after it has been refilled.
                gridAdapter.replaceData(rvList);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext,msg);
            }
        });
    }
}
