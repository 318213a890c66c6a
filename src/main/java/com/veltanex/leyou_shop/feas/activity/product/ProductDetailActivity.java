/*
 * Shows one product's details, fetched again on every resume, and lets the user raise or lower
 * that product's quantity in the cart. onResume calls requestDp, which stores the response in
 * productList and fills the views through initDetailDate. Plus and minus clicks in onClick work
 * out the new quantity and the change to the cart count, redraw the cart badge at once, then call
 * requestAddCart, whose success callback writes the quantity back to etNum using numJia or numJian
 * as chosen by isAdd. String events on EventBus close the screen or redraw the badge, and a screen
 * opened from search reports the visit to EventTrackingReporter when the duration tracker calls
 * back.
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

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.base.GeneralContainerShopActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.buried_point_tracking.ActivityDurationTracker;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventTrackingReporter;
import com.veltanex.leyou_shop.feas.event.NumberProductEvent;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabShoppingCartFragment;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.DpProductDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 商品详情界面
 */
public class ProductDetailActivity extends BaseHttpActivity implements View.OnClickListener {

    private TextView tvProductName;
    private TextView shopCartTv, tvPrice, etNum, gridViewTv, tvXzsp, tvDpDetail, tvKc;
    private ImageView imgProductDetail, imgJian, imgJia;
    private LinearLayout numLayout, contentLayout;
    /**
     * Stays "0" until a cart change succeeds, then becomes "1"; it is sent as the isAdd field of
     * the search visit report.
     */
    private String isAddClick = "0";
    /**
     * Change to the cart count for the current click: reset to 0 on each plus or minus click, then
     * used both to redraw the badge and as the amount passed to BizUtil.changeCart.
     */
    int changeAmount = 0;

    /**
     * 商品Id
     */
    public static final String PRODUCT_ID = "id";
    public static final String PRODUCT_INFO = "PRODUCT_INFO";

    /**
     * Intent extra key whose value requestDp sends as the isCola request parameter.
     */
    public static final String PRODUCT_IS_COLA = "is_cola";

    public static final String PRODUCT_TYPE = "pro_type";

    public static final String PRODUCT_DETAIL = "product_detail";

    private int mShoppingCartWidth;
    private ViewGroup mViewGroup;
    /**
     * Product from the latest detail response, or null before it arrives or when the server
     * returned none; the click handlers and requestAddCart read its fields.
     */
    private ProductListEntity.ProductList productList;
    private TextView tv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Registered here and unregistered in onDestroy so that onEvent receives posted String
        // events only while the activity exists.
        EventBus.getDefault().register(this);

        String source = getIntent().getStringExtra("source");
        // The duration callback is set only when the launching intent's source extra is "search".
        if (TextUtils.equals("search", source)) {
            ActivityDurationTracker.getInstance().setOnDurationCallback(new ActivityDurationTracker.DurationTimeCallback() {
                @Override
                public void onDurationTimeCallback(long timeMillis) {
                    // No report is sent if no detail has been loaded, for example when the request
                    // failed or returned no product.
                    if (productList == null) {
                        return;
                    }
                    // The report uses the name and formatted price text as shown on screen, the
                    // search keyword extra and the stay time in milliseconds.
                    EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter.Builder()
                            .setType("3")
                            .setDataType("2")
                            .setGoodsCode(productList.id)
                            .setGoodsName(tvProductName.getText().toString())
                            .setGoodsPrice(tvPrice.getText().toString())
                            .setIsAdd(isAddClick)
                            .setKeyWord(getIntent().getStringExtra("keyword"))
                            .setStandingTime(String.valueOf(timeMillis))
                            .build());
                }
            });

        }


        initView();
        setActionBarTitle("商品详情");
    }

    private void initView() {
        shopCartTv = (TextView) findViewById(R.id.tabbar_product_detail_shopcart_num);
        mShoppingCartWidth = shopCartTv.getMeasuredWidth();
        mViewGroup = (ViewGroup) getWindow().getDecorView();
        imgProductDetail = (ImageView) findViewById(R.id.activity_product_detail_img);
        tvProductName = (TextView) findViewById(R.id.activity_product_detail_product_name);
        tvKc = (TextView) findViewById(R.id.activity_product_detail_kc);
        tvPrice = (TextView) findViewById(R.id.activity_product_detail_product_price);
        tvDpDetail = (TextView) findViewById(R.id.activity_product_detail_dp_detail);
        tvXzsp = (TextView) findViewById(R.id.activity_product_detail_xzsp);
        gridViewTv = (TextView) findViewById(R.id.activity_product_detail_gridview_tv);
        numLayout = (LinearLayout) findViewById(R.id.activity_product_detail_num_layout);
        imgJian = (ImageView) findViewById(R.id.activity_product_detail_num_jian);
        imgJian.setOnClickListener(this);
        etNum = (TextView) findViewById(R.id.activity_product_detail_num);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        etNum.setOnClickListener(this);
        imgJia = (ImageView) findViewById(R.id.activity_product_detail_num_jia);
        imgJia.setOnClickListener(this);
    }

    /**
     * Sends the id and isCola intent extras as the request map; on success it toggles between the
     * content and the empty view, and on failure it only shows the message, leaving whatever was
     * shown before.
     */
    private void requestDp(final boolean isShowDialog) {
        setProgressShown(isShowDialog);
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra(PRODUCT_ID));
        map.put("isCola", getIntent().getStringExtra(PRODUCT_IS_COLA));
        Call<DpProductDetailEntity> call;
        // An isCater value of "1" picks the catering endpoint; both endpoints take the same map
        // and return DpProductDetailEntity.
        if (TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
            // 餐饮版 接口
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProDetailCater.class).getCall(map);
        } else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProDetail.class).getCall(map);
        }
        call.enqueue(new MyRetrfitCallback<DpProductDetailEntity>(this) {
            @Override
            public void onApiSuccess(DpProductDetailEntity data) {
                setProgressShown(false);
                // Assigned before the null check, so an empty response also replaces a product
                // loaded earlier.
                productList = data.data;
                if (data.data == null) {
                    contentLayout.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                    UiUtils.showCrouton(mContext, "商品不存在或已下架");
                    return;
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);
                }
                initDetailDate(data.data);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    /**
     * Id of the loaded product, passed as the cart item id on every plus or minus request.
     */
    private String spId;

    /**
     * Fills every view from the product; a product with an empty id shows a message and closes the
     * activity instead.
     */
    private void initDetailDate(ProductListEntity.ProductList productList) {
        if (productList == null) {
            return;
        }

        if (!TextUtils.isEmpty(productList.id)) {
            spId = productList.id;
        } else {
            UiUtils.showCrouton(getActivity(), "商品不存在");
            finish();
            return;
        }
        tvKc.setText(TextUtils.isEmpty(productList.brandCompanyName) ? "" : productList.brandCompanyName);
        // The cart count from AppContext is parsed and turned back into text, with empty counted
        // as zero, so "007" is shown as "7".
        showProductDetailShopCart(Integer.parseInt(TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart()) + "");
        if (!TextUtils.isEmpty(productList.picture)) {
            Picasso.get().load(productList.picture).placeholder(R.drawable.no_img1).into(imgProductDetail);
        } else {
            imgProductDetail.setImageResource(R.drawable.no_img1);
        }
        tvProductName.setText(productList.name);
        if (TextUtils.isEmpty(productList.content)) {
            tvDpDetail.setVisibility(View.GONE);
        } else {
            tvDpDetail.setText(productList.content);
            tvDpDetail.setVisibility(View.VISIBLE);
        }
        tvDpDetail.setText(productList.content);
        if (!TextUtils.isEmpty(productList.price)) {
            // PriceTool writes the formatted price straight into tvPrice.
            PriceTool.scaleFormat(productList.price, tvPrice);
        } else {
            tvPrice.setText("");
        }
        // etNum holds the quantity already in the cart, "0" when empty; the plus and minus
        // handlers read their starting value from this text.
        etNum.setText(!TextUtils.isEmpty(productList.num) ? productList.num : "0");
        gridViewTv.setText(!TextUtils.isEmpty(productList.name) ? productList.name : "");
    }

    /**
     * Quantity text captured by the last plus or minus click; the success callback of
     * requestAddCart reads it later, so it reflects the click that started the request.
     */
    String numJia, numJian;

    /**
     * Chooses whether the success callback shows numJia or numJian minus one.
     */
    private boolean isAdd;


    /**
     * 添加购物车
     */
    private void requestAddCart(final boolean isShowDialog, final String id, final String num, String currentNum, int amount) {
        if (TextUtils.isEmpty(num)) {
            return;
        }
        setProgressShown(isShowDialog);
        BizUtil.changeCart(getActivity(), productList.goodsSource, productList.name, productList.price, productList.picture,
                id,
                num, productList.spec, productList.isCola, currentNum, amount, null, null, null,
                new BizCallbackAddCar() {

                    @Override
                    public void onSuccess(String msg) {
                        setProgressShown(false);
                        // The event carries the new target quantity, not the change amount.
                        EventBus.getDefault().post(new NumberProductEvent(Integer.parseInt(num)));
                        StockChangeHelp.getInstance().removeResult(productList.proId);
                        // On plus, numJia already holds the new quantity; on minus the shown value
                        // is numJian minus one, e.g. "4" becomes "3".
                        if (isAdd) {
                            etNum.setText(numJia);
                            Integer.parseInt(numJia);

                        } else {
                            etNum.setText(String.valueOf(Integer.parseInt(numJian) - 1));
                            Integer.parseInt(numJian);
                        }

                        // Marks the visit as having changed the cart for the search report.
                        isAddClick = "1";

                    }

                    @Override
                    public void onFail(String msg) {
                        setProgressShown(false);
                        // Redraws the badge from the count held by AppContext, replacing the value
                        // shown in onClick; etNum is left as it was.
                        showProductDetailShopCart(Integer.parseInt(TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart()) + "");
                        UiUtils.showCrouton(mContext, msg);
                    }

                    @Override
                    public void onUnderStock(AddNumToCodeEntity entity) {
                        // Under-stock is handled like a failure but shows the message from the
                        // returned entity.
                        UiUtils.showCrouton(mContext, entity.message);
                        showProductDetailShopCart(Integer.parseInt(TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart()) + "");
                        setProgressShown(false);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Plus: catering mode or isCola "1" adds one; otherwise a quantity below minNum jumps
            // to minNum. Example: minNum "5" and etNum "0" give numJia "5" and changeAmount 5,
            // while etNum "5" gives "6" and 1.
            case R.id.activity_product_detail_num_jia:
                numJia = etNum.getText().toString().trim();
                changeAmount = 0;// 默认 0 商品
                // A string comparison, so only text exactly equal to "9999" stops the click.
                if (TextUtils.equals("9999", numJia)) {
                    UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                    return;
                }
                // 是否是餐饮maanger，若是直接增加，不考虑 分销商品
                if (TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                    numJia = (Integer.parseInt(numJia) + 1) + "";
                    changeAmount = 1;
                } else {
                    if (TextUtils.equals(productList.isCola, "1")) {
                        //不考虑分销商品
                        numJia = (Integer.parseInt(numJia) + 1) + "";
                        changeAmount = 1;
                    } else {
                        // 判断商品最小购买量
                        int minNum = TextUtils.isEmpty(productList.minNum) ? 1 : Integer.parseInt(productList.minNum);
                        // Empty text counts as 1 here, but the addition in the other branch still
                        // parses numJia.
                        int currentNum = TextUtils.isEmpty(numJia) ? 1 : Integer.parseInt(numJia);
                        if (currentNum < minNum) {
                            // 添加平差额
                            changeAmount = minNum - currentNum;
                            numJia = productList.minNum;
                        } else {
                            numJia = (Integer.parseInt(numJia) + 1) + "";
                            changeAmount = 1;
                        }
                    }
                }
                //更新数量
                String quantity = TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart();
                // The badge shows the stored count plus the change before the request returns,
                // e.g. stored "3" with changeAmount 5 shows "8".
                showProductDetailShopCart((Integer.parseInt(quantity) + changeAmount) + "");

                isAdd = true;
                // etNum still holds the old quantity here because it is only updated in the
                // success callback.
                requestAddCart(true, spId, numJia, etNum.getText().toString().trim(), changeAmount);
                break;
            // Minus: nothing happens at empty or "0". Outside catering mode a quantity equal to
            // minNum (1 when empty) is blocked with a notice, so with minNum 3 and etNum "3" no
            // request is sent; catering mode can go down to 0.
            case R.id.activity_product_detail_num_jian:
                numJian = etNum.getText().toString().trim();
                changeAmount = 0;// 默认 0 商品
                if (TextUtils.isEmpty(numJian) || TextUtils.equals("0", numJian)) {
                    return;
                }
                // 是否是餐饮maanger，若是直接减少，不考虑 分销商品
                if (!TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                    // 判断商品最小购买量
                    int minNum = TextUtils.isEmpty(productList.minNum) ? 1 : Integer.parseInt(productList.minNum);
                    if (minNum >= 1 && Integer.parseInt(numJian) == minNum) {
                        UiUtils.showCrouton(getActivity(), "最少购买" + minNum + "件");
                        return;
                    }
                }
                changeAmount = -1;
                isAdd = false;
                String tempNumber = TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart();
                showProductDetailShopCart((Integer.parseInt(tempNumber) + changeAmount) + "");
                // Target is the current quantity minus one, with change amount -1.
                requestAddCart(true, spId, (Integer.parseInt(numJian) - 1) + "", etNum.getText().toString().trim(), changeAmount);
                break;
            // Tapping the quantity only clears isAdd and calls etNumSubmit, whose body is empty.
            case R.id.activity_product_detail_num:
                isAdd = false;
                etNumSubmit(spId, etNum.getText().toString().trim());
                break;
        }
    }

    @Override
    public void actionBarGoShoppingCartPressed() {
        // Opens the cart as TabShoppingCartFragment hosted in GeneralContainerShopActivity, named
        // through the key_title and key_class extras.
        Intent intent = new Intent(getActivity(), GeneralContainerShopActivity.class);
        intent.putExtra("key_title", "购物车");
        intent.putExtra("key_class", TabShoppingCartFragment.class.getName());
        UiUtils.startActivity(getActivity(), intent);
    }

    @Subscribe
    public void onEvent(String event) {
        // "pro_detail_finish" closes this screen; "refresh_cart" redraws the badge from the count
        // in AppContext.
        if (event.equals("pro_detail_finish")) {
            this.finish();
        }
        if (event.equals("refresh_cart")) {
            showProductDetailShopCart(Integer.parseInt(TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart()) + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is requested on every resume, so returning from the cart reloads the quantity
        // and price shown here.
        requestDp(true);
        // The tracker is told of resume, stop and destroy in turn; the callback set in onCreate
        // receives the stay time from it.
        ActivityDurationTracker.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityDurationTracker.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityDurationTracker.getInstance().onActivityDestroyed(this);
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    // 点击数量时提交，目前不做处理
    private void etNumSubmit(String spId, String currentNum) {
    }
}
