/*
 * Loads a platform activity's detail from API.ApiPlatProHdDetail, using the "id" intent extra, and
 * fills the image, the title, the description and a three-column product grid. Once the response
 * arrives, it installs an add callback on the grid. The callback lifts a product to its minimum
 * combo quantity if the row is below it, or otherwise adds one. It moves the cart badge ahead by
 * the same amount and sends the change through BizUtil.changeCart. Failure or short stock puts the
 * row and the badge back. EventBus registration in onCreate is paired with unregistration in
 * onDestroy, so onEvent only runs while the activity exists.
 */
package com.veltanex.leyou_shop.feas.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.product.ProductDetailGridViewAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.base.GeneralContainerShopActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabShoppingCartFragment;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatHdProductDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductDetailPlatHdActivity extends BaseHttpActivity implements View.OnClickListener {

    private ImageView imgProductDetail;
    private TextView tvProductName;
    private TextView tvXzsp;
    private TextView tvHdDetail;
    private TextView tvPrice;
    private TextView tvKc;
    private TextView gridViewTv;
    private LinearLayout numLayout;
    private ImageView imgJian;
    private TextView etNum;
    private ImageView imgJia;
    private TextView tvZp;
    private TextView tvZpDetail;
    private TextView tvDpDetail;
    private RecyclerView gridView;
    /**
     * Set to true after each accepted grid add and to false on the quantity-view click. No code
     * here reads it.
     */
    private boolean isAdd;
    /**
     * Unset until a product is tapped, then holds the tapped product's id. onClick passes its
     * current value on.
     */
    private String spId;
    /**
     * Grid position of the last product that passed the permission and registration checks.
     */
    private int hdPosition;

    // 总计数量
    private TextView shopCartTv;
    private int mShoppingCartWidth;
    private ViewGroup mViewGroup;
    private ImageView addCartImg;
    /**
     * The response's goodsList, shared with the adapter and indexed by the position the callback
     * reports. Rows' num strings are edited in place.
     */
    private List<ProductListEntity.ProductList> productList;
    private ProductDetailGridViewAdapter productDetailGridViewAdapter;


    // 平台
    public static final String ACTIVITY_ID = "id";

    /**
     * Intent extra keys. ACTIVITY_ID and ID are the same string, and requestDp reads ID.
     */
    public static final String ID = "id";
    public static final String PPID = "ppId";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_plat_hd);
        EventBus.getDefault().register(this);
        initView();
        //设置actionbar标题
        setActionBarTitle("活动详情");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        shopCartTv = (TextView) findViewById(R.id.tabbar_product_detail_shopcart_num);
        mShoppingCartWidth = shopCartTv.getMeasuredWidth();
        mViewGroup = (ViewGroup) getWindow().getDecorView();
        imgProductDetail = (ImageView) findViewById(R.id.activity_product_detail_hd_img);
        tvProductName = (TextView) findViewById(R.id.activity_product_detail_hd_product_name);
        tvHdDetail = (TextView) findViewById(R.id.activity_product_detail_hd_detail);
        tvZp = (TextView) findViewById(R.id.activity_product_detail_hd_zp);
        tvZpDetail = (TextView) findViewById(R.id.activity_product_detail_hd_zp_detail);
        gridView = (RecyclerView) findViewById(R.id.activity_product_detail_hd_gridview);
        // Lays the products out three per row.
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts empty. Rows and the add callback come from initDetailDate after the
        // request returns.
        productDetailGridViewAdapter = new ProductDetailGridViewAdapter(this);
        gridView.setAdapter(productDetailGridViewAdapter);

        requestDp();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 得到详细信息
     */
    private void requestDp() {
        // Progress is always shown for this load. onApiSuccess and onApiOrHttpFailure hide it.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Only the id extra is sent. A missing extra is stored in the map as null.
        map.put("id",getIntent().getStringExtra(ID));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiPlatProHdDetail.class).getCall(map).enqueue(new MyRetrfitCallback<PlatHdProductDetailEntity>(this) {

            @Override
            public void onApiSuccess(PlatHdProductDetailEntity data) {
                setProgressShown(false);
                initDetailDate(data);

            }

            @Override
            public void onApiOrHttpFailure(String description) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, description);
            }

        });
    }

    /**
     * Returns early when data.data is null, leaving the views unchanged and no add callback
     * installed.
     */
    private void initDetailDate(PlatHdProductDetailEntity data) {
        if (data.data == null) {
            return;
        }

        PicassoUtils.loadImg(data.data.imgUrl, imgProductDetail);
        // An empty stored cart count is shown as 0. Any other value must be a decimal integer
        // string, or Integer.parseInt throws.
        String numberShoppingCart = AppContext.getInstance().getNumberShoppingCart();
        if (TextUtils.isEmpty(numberShoppingCart)) {
            numberShoppingCart = "0";
        }
        showProductDetailShopCart(Integer.parseInt(numberShoppingCart) + "");
        tvProductName.setText(data.data.campaignTitle);
        tvHdDetail.setText(data.data.activityDescription);
        productList = data.data.goodsList;
        if (null != productList && productList.size() > 0) {
            productDetailGridViewAdapter.replaceData(productList);
            // A fresh callback is built on each load and reads productList through the field.
            ProductDetailGridViewAdapter.CallBack callBack = new ProductDetailGridViewAdapter.CallBack() {
                @Override
                public void addCart(int position, ImageView imageView, ProductListEntity.ProductList product) {
                    //导购不在此模块权限范围内不可加入购物车
                    if (AppContext.getInstance().getIsClerk())//
                    {
                        boolean isHave = BizUtil.judgeRight(mContext, "ORDER");
                        if (!isHave) {
                            UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                            return;
                        }
                    }
                    //是否注册 若是新用户则弹窗提示
                    if (TextUtils.equals("0", BizUtil.jugdeNewUserRegistStep(mContext))) {
                        UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
                        return;
                    }

                    hdPosition = position;
                    spId = productList.get(position).id;
                    //判断当前商品数量是否少于组合商品中该商品的最小数量
                    String goodsNum = productList.get(position).num;

                    // An empty minNum counts as 1, and so does an empty current quantity. Both
                    // must otherwise be decimal integer strings.
                    int oneMinNum = TextUtils.isEmpty(productList.get(position).minNum) ?
                            1 : Integer.parseInt(productList.get(position).minNum);
                    int goodsNumInt = TextUtils.isEmpty(goodsNum) ? 1 : Integer.parseInt(goodsNum);
                    String finalCartNum = "1";
                    int finalValue = 1;
                    // Below the minimum, the row jumps to minNum and the change is the gap. With
                    // minNum "3" and num "1", finalValue is 2 and the row becomes "3". With num
                    // empty it is also treated as 1, giving the same result.
                    if (goodsNumInt < oneMinNum) {
                        //当前商品需要改变的值
                        int val = oneMinNum - goodsNumInt;
                        //如果少于最小数量，则当前商品需要补充此差值
                        finalValue = val;
                        //并更改主列表中的值
                        finalCartNum = oneMinNum + "";
                    } else {
                        // At or above the minimum the change stays 1. With num "5" and minNum "3",
                        // the row becomes "6". An empty num with minNum 1 becomes "1".
                        finalCartNum = TextUtils.isEmpty(goodsNum) ? "1" : Integer.parseInt(goodsNum) + 1 + "";
                    }

                    String numberShoppingCart = AppContext.getInstance().getNumberShoppingCart();
                    if (TextUtils.isEmpty(numberShoppingCart)) {
                        numberShoppingCart = "0";
                    }

                    // Logs the change amount and the stored cart count before the badge is moved.
                    Log.i("changeAmount", finalValue + "   " + Integer.parseInt(numberShoppingCart));

                    // This check runs before the row is written. At exactly "9999" the row change,
                    // the badge update and the request are all skipped.
                    if (TextUtils.equals("9999", goodsNum)) {
                        UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");

                        return;
                    }
                    productList.get(position).num = finalCartNum;
                    productDetailGridViewAdapter.notifyDataSetChanged();

                    addCartImg = imageView;

                    // The badge moves ahead by the change amount. A stored count of 7 with
                    // finalValue 2 shows 9 while the request is in flight.
                    showProductDetailShopCart((Integer.parseInt(numberShoppingCart) + finalValue) + "");
                    isAdd = true;

                    //加入购物车
                    requestAddCart(spId, productList.get(position).num, product, productList.get(position).num, finalValue);
                }
            };
            productDetailGridViewAdapter.setCallBack(callBack);
        }

    }

    /**
     * 添加到购物车
     */
    private void requestAddCart(String spid, String num, ProductListEntity.ProductList product, String newProductNum, int changeNum) {
        // An empty num returns before the progress indicator is shown or any request is made.
        if (TextUtils.isEmpty(num)) {
            return;
        }
        setProgressShown(true);
        BizUtil.changeCart(getActivity(), product.goodsSource, product.name, product.price, product.picture, spid, num, product.spec, product.isCola, newProductNum, changeNum, null, null, null, new BizCallbackAddCar() {
            @Override
            public void onSuccess(String showMsg) {
                setProgressShown(false);
                // On success the row keeps its new quantity, the badge stays advanced, and the
                // product's proId entry is removed from StockChangeHelp.
                StockChangeHelp.getInstance().removeResult(product.proId);
            }

            @Override
            public void onFail(String showMsg) {
                setProgressShown(false);
                // The row goes back to its quantity before this add, as the cart has not changed.
                product.num = Integer.parseInt(newProductNum) - changeNum + "";
                // The badge is reset to the stored cart count rather than decremented, so it
                // matches whatever AppContext now holds.
                showProductDetailShopCart(Integer.parseInt(TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart()) + "");
                UiUtils.showCrouton(mContext, showMsg);
            }

            @Override
            public void onUnderStock(AddNumToCodeEntity response) {
                // Short stock uses the same rollback arithmetic as onFail, but the message comes
                // from the response.
                UiUtils.showCrouton(mContext, response.message);
                product.num = Integer.parseInt(newProductNum) - changeNum + "";
                showProductDetailShopCart(Integer.parseInt(TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart()) + "");
                setProgressShown(false);
            }
        });

    }

    // 点击购物车
    @Override
    public void actionBarGoShoppingCartPressed() {
        // Opens the cart inside the generic container, passing the cart fragment's class name
        // under "key_class" and its title under "key_title".
        Intent intent = new Intent(getActivity(), GeneralContainerShopActivity.class);
        intent.putExtra("key_title", "购物车");
        intent.putExtra("key_class", TabShoppingCartFragment.class.getName());
        UiUtils.startActivity(getActivity(), intent);
    }

    @Subscribe
    public void onEvent(String event) {
        // Before this screen closes, it posts a second string event for other subscribers.
        if (event.equals("pro_detail_finish")) {
            EventBus.getDefault().post("MainActivity_TAO_CAN_FINISH");
            finish();
        }
        // Re-reads the stored cart count, so a count changed elsewhere is shown here too.
        if (event.equals("refresh_cart")) {//刷新购物车数量
            String numberShoppingCart = AppContext.getInstance().getNumberShoppingCart();
            if (TextUtils.isEmpty(numberShoppingCart)) {
                numberShoppingCart = "0";
            }
            showProductDetailShopCart(Integer.parseInt(numberShoppingCart) + "");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_product_detail_num:
                isAdd = false;
                // Sends the trimmed quantity text together with the current spId, which is null
                // until a product has been tapped.
                etNumSubmit(spId, etNum.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * 购物车增减商品
     *
     * @param id  商品ID
     * @param num 数量
     */
    private void etNumSubmit(String id, String num) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the register call in onCreate, or the bus keeps delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);

    }
}
