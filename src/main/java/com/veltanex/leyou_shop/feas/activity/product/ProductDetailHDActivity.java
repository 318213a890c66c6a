/*
 * Loads one activity's detail from API.ApiProHdDetail, using the "id" and "is_cola" intent extras,
 * and fills the header, the description, a free-gift list and a three-column product grid. The
 * grid's add callback is only installed once the response arrives. Each tap raises that product's
 * row quantity by one and moves the cart badge ahead by one before BizUtil.changeCart reports
 * back. If that call fails or stock is short, the row and the badge are put back. productList and
 * spId are shared between the load and the callback. EventBus registration in onCreate is paired
 * with unregistration in onDestroy, so onEvent only runs while the activity exists.
 */
package com.veltanex.leyou_shop.feas.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.veltanex.leyou_shop.feas.network.response.HdProductDetailEntity;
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

/**
 * 活动详情
 */
public class ProductDetailHDActivity extends BaseHttpActivity implements View.OnClickListener {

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
     * Starts as the activity's own id from the response. It is replaced by the first product's id
     * when the list is non-empty, and then by each tapped product's id. onClick passes whatever
     * value it holds at that moment.
     */
    private String spId;
    /**
     * Grid position of the last product that passed every check in addCart.
     */
    private int hdPosition;

    // 总计数量
    private TextView shopCartTv;
    private int mShoppingCartWidth;
    private ViewGroup mViewGroup;
    private ImageView addCartImg;
    /**
     * The response's product list, shared with the adapter and indexed by the position the
     * callback reports. Each row's num string is edited in place.
     */
    private List<ProductListEntity.ProductList> productList;
    private ProductDetailGridViewAdapter productDetailGridViewAdapter;
    /**
     * Intent extra keys. PRODUCT_ID and ID are the same string, so either one reads the same
     * extra. requestDp reads ID and PRODUCT_IS_COLA.
     */
    public static final String PRODUCT_ID = "id";
    public static final String ID = "id";
    public static final String PRODUCT_IS_COLA = "is_cola";
    public static final String PPID = "ppId";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_hd);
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
        // The adapter starts empty. initDetailDate supplies its rows and its add callback only
        // after the request returns.
        productDetailGridViewAdapter = new ProductDetailGridViewAdapter(this);
        gridView.setAdapter(productDetailGridViewAdapter);


        // The first load shows the progress indicator. onApiSuccess or onApiOrHttpFailure hides it
        // again.
        requestDp(true);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 得到详细信息
     */
    private void requestDp(boolean shown) {
        setProgressShown(shown);
        Map<String, String> map = new HashMap<>();
        // Both request parameters come straight from the launching intent. A missing extra is
        // stored in the map as null.
        map.put("id", getIntent().getStringExtra(ID));
        map.put("isCola", getIntent().getStringExtra(PRODUCT_IS_COLA));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProHdDetail.class).getCall(map).enqueue(new MyRetrfitCallback<HdProductDetailEntity>(this) {

            @Override
            public void onApiSuccess(HdProductDetailEntity data) {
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
     * Returns early when data.data is null, leaving every view unchanged and no add callback
     * installed.
     */
    private void initDetailDate(HdProductDetailEntity data) {
        if (data.data == null) {
            return;
        }

        PicassoUtils.loadImg(data.data.picture, imgProductDetail);
        spId = data.data.id;
        // An empty stored cart count is shown as 0. Any other stored value must be a decimal
        // integer string, or Integer.parseInt throws.
        String numberShoppingCart = AppContext.getInstance().getNumberShoppingCart();
        if (TextUtils.isEmpty(numberShoppingCart)) {
            numberShoppingCart = "0";
        }
        showProductDetailShopCart(Integer.parseInt(numberShoppingCart) + "");
        tvProductName.setText(data.data.title);
        tvHdDetail.setText(data.data.content);
        productList = data.data.productList;
        if (null != productList && productList.size() > 0) {
            // With a non-empty list, the first product becomes the default spId until a tap
            // replaces it.
            spId = productList.get(0).id;
            productDetailGridViewAdapter.replaceData(productList);
            // A fresh callback is built on each load. It captures this load's productList through
            // the field.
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
                    String oldProductNum = productList.get(position).num;
                    // This check runs before the increment. At exactly "9999" the row change, the
                    // badge update and the request are all skipped.
                    if (TextUtils.equals("9999", oldProductNum)) {
                        UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");

                        return;
                    }
                    // An empty quantity becomes "1", and anything else goes up by one. For example
                    // "3" becomes "4".
                    String newProductNum = TextUtils.isEmpty(oldProductNum) ? "1" : Integer.parseInt(oldProductNum) + 1 + "";
                    productList.get(position).num = newProductNum;
                    productDetailGridViewAdapter.notifyDataSetChanged();

                    addCartImg = imageView;
                    // The badge moves ahead of the server. A stored count of 7 shows 8 while the
                    // request is in flight, and the failure handlers restore the stored value.
                    String numberShoppingCart = AppContext.getInstance().getNumberShoppingCart();
                    if (TextUtils.isEmpty(numberShoppingCart)) {
                        numberShoppingCart = "0";
                    }
                    showProductDetailShopCart(Integer.parseInt(numberShoppingCart) + 1 + "");
                    isAdd = true;

                    //加入购物车
                    requestAddCart(true, spId, TextUtils.isEmpty(oldProductNum) ? "1" : Integer.parseInt(oldProductNum) + 1 + "", product, productList.get(position).num, 1);
                }
            };
            productDetailGridViewAdapter.setCallBack(callBack);
        }


        // Free gifts are listed by name, one per line. With no gifts, the label and the text are
        // both hidden.
        if (null != data.data.freeProsList && data.data.freeProsList.size() > 0) {
            tvZp.setVisibility(View.VISIBLE);
            tvZpDetail.setVisibility(View.VISIBLE);
            String str = "";
            for (int i = 0; i < data.data.freeProsList.size(); i++) {
                str += data.data.freeProsList.get(i).name + "\n";
            }
            // Removes the trailing newline. For names A and B, "A\nB\n" becomes "A\nB". The list
            // is non-empty here, so str always ends in "\n".
            str = str.substring(0, str.length() - 1);
            tvZpDetail.setText(str);
        } else {
            tvZp.setVisibility(View.GONE);
            tvZpDetail.setVisibility(View.GONE);
        }
    }

    /**
     * 添加到购物车
     */
    private void requestAddCart(boolean shown, String spid, String num, ProductListEntity.ProductList product, String newProductNum, int changeNum) {
        // An empty num returns before the progress indicator is shown or any request is made.
        if (TextUtils.isEmpty(num)) {
            return;
        }
        setProgressShown(shown);
        // num and newProductNum carry the same new quantity, and changeNum is 1. For example old
        // "3" gives "4", "4", 1.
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
                // Short stock is rolled back the same way as onFail, but the message shown comes
                // from the response. From "4" with changeNum 1, num returns to "3". An empty
                // original returns as "0".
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
                // Sends the trimmed quantity text together with the current spId.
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
