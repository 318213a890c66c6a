/*
 * Shows the variants of one product group: loads them, lets the user pick one from a two-column
 * grid, filter by packing, step a quantity and add it to the cart. requestGroupDetail fills
 * productGroupDetails and the filtered list selectProDetails that the adapter displays. Each
 * selection then calls requestGroupStock, whose result initDetailDate writes into the price, stock
 * and quantity fields. selectPosition indexes selectProDetails and groupId holds the chosen
 * variant's id, and changeAmount counts +/- taps since the last selection, all reset when the
 * selection or filter changes. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and reports dwell time only when opened with source "search".
 */
package com.veltanex.leyou_shop.feas.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.product.ProductGroupNameAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.base.GeneralContainerShopActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.buried_point_tracking.ActivityDurationTracker;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventTrackingReporter;
import com.veltanex.leyou_shop.feas.event.NumberProductEvent;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabShoppingCartFragment;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductGroupDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductGroupStockEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.SpinnerPopWindow;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductGroupDetailActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Intent extra keys read by this screen. When PRODUCT_SELECT_ID is present it picks the
     * preselected variant and makes the title show the brand name alone.
     */
    public static final String PRODUCT_BRAND_ID = "brand_id";
    public static final String PRODUCT_GROUP_ID = "group_id";
    public static final String PRODUCT_IS_COLA = "is_cola";
    public static final String PRODUCT_BRAND_NAME = "brand_nam";
    public static final String PRODUCT_SELECT_ID = "select_id";
    private ImageView imgProductDetail;
    private TextView tvProductName;
    private TextView tvKc;
    private TextView tvPrice;
    private TextView tvDpDetail;
    private TextView tvSkuSpec;  //规格
    private Button addCartSub;
    private RecyclerView gridView;
    private ImageView imgJia;
    private ImageView imgJian;
    private TextView etNum;
    private ProductGroupNameAdapter productGroupNameAdapter;
    private List<ProductGroupDetailEntity.ProductGroupDetail> productGroupDetails;
    /**
     * Index into selectProDetails, not productGroupDetails, of the variant in use. It is relative
     * to the current packing filter, so it must be reset whenever selectProDetails is refilled.
     */
    private int selectPosition;
    /**
     * Distinct packing values, rebuilt on each detail load with "全部包装" always first. Its order
     * matches the popup rows, so a popup position indexes it directly.
     */
    private final List<String> specList = new ArrayList<>();
    /**
     * Current packing filter. specScreen treats the value "全部包装" as no filtering and copies every
     * variant.
     */
    private String selectSpec = "全部包装";
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter and this activity keep sharing one list instance.
     */
    private List<ProductGroupDetailEntity.ProductGroupDetail> selectProDetails = new ArrayList<>();
    private String isAddClick = "0";  //是否已加购（业务埋点）：0 = 未加购，1 = 已加购

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_group_detail);
        // Paired with unregister in onDestroy, so onEvent stops receiving strings once the screen
        // is gone.
        EventBus.getDefault().register(this);

        /**业务埋点**/
        String source = getIntent().getStringExtra("source");
        if(TextUtils.equals("search", source)){  //判断是 查询 进入
            // The callback reads groupId, the title and the price text only when the tracker
            // fires, so it reports whichever variant is on screen at that moment.
            ActivityDurationTracker.getInstance().setOnDurationCallback(new ActivityDurationTracker.DurationTimeCallback() {
                @Override
                public void onDurationTimeCallback(long seconds) {
                    EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter.Builder()
                            .setType("3")  //商品
                            .setDataType("2")   //查询
                            .setGoodsCode(groupId)  //商品编号
                            .setGoodsName(tvProductName.getText().toString())  //商品名称
                            .setGoodsPrice(tvPrice.getText().toString())  //商品价格
                            .setIsAdd(isAddClick)  //0=未添加 1=添加
                            .setKeyWord(getIntent().getStringExtra("keyword"))  //获取上一界面传递过来的值
                            .setStandingTime(String.valueOf(seconds))  //停留时长
                            .build());
                }
            });
        }

        initView();
        setActionBarTitle("商品详情");
    }


    /**
     * Binds views and click listeners, sets up the two-column grid, starts the detail request and
     * installs the grid's selection callback.
     */
    private void initView() {
        imgProductDetail = findViewById(R.id.activity_product_detail_img);
        tvProductName = findViewById(R.id.activity_product_detail_product_name);
        tvKc = findViewById(R.id.activity_product_detail_kc);
        tvPrice = findViewById(R.id.activity_product_detail_product_price);
        tvDpDetail = findViewById(R.id.activity_product_detail_dp_detail);
        tvSkuSpec = findViewById(R.id.tv_sku_spec);
        tvSkuSpec.setOnClickListener(this);
        addCartSub = findViewById(R.id.add_cart_sub);
        addCartSub.setOnClickListener(this);
        gridView = findViewById(R.id.activity_product_detail_grid);
        imgJian = findViewById(R.id.activity_product_detail_num_jian);
        imgJian.setOnClickListener(this);
        etNum = findViewById(R.id.activity_product_detail_num);
        etNum.setOnClickListener(this);
        imgJia = findViewById(R.id.activity_product_detail_num_jia);
        imgJia.setOnClickListener(this);

        gridView.setLayoutManager(new GridLayoutManager(this, 2));
        productGroupNameAdapter = new ProductGroupNameAdapter(this);
        gridView.setAdapter(productGroupNameAdapter);
        requestGroupDetail();

        brandName = getIntent().getStringExtra(PRODUCT_BRAND_NAME);
        productGroupNameAdapter.setCallBack(new ProductGroupNameAdapter.CallBack() {
            @Override
            public void proSelect(int position, String isCola) {
                // The position comes from the grid, which shows selectProDetails. An empty list or
                // an out-of-range index shows an error instead of throwing.
                if (selectProDetails == null || selectProDetails.isEmpty() || position < 0 || position >= selectProDetails.size()) {
                    UiUtils.showCrouton(mContext, "商品数据异常，请重新选择");
                    return;
                }
                String proSelect = getIntent().getStringExtra(PRODUCT_SELECT_ID);
                if (TextUtils.isEmpty(proSelect)) {
                    tvProductName.setText(brandName + " " + selectProDetails.get(position).groupName);
                } else {
                    tvProductName.setText(brandName);
                }
                // Shows the last loaded cartNum for now; initDetailDate overwrites it once the new
                // variant's stock response arrives.
                etNum.setText(cartNum);
                selectPosition = position;
                PicassoUtils.loadImg(selectProDetails.get(position).picture, imgProductDetail);
                // Asynchronous: price, stock and cart quantity refresh only when the response
                // returns, while groupId below changes at once.
                requestGroupStock(selectProDetails.get(position).id);
                groupId = selectProDetails.get(position).id;
                // Clears isSelect on every item whose id differs from the tapped one, so only that
                // item, plus any sharing its id, stays highlighted.
                for (int i = 0; i < selectProDetails.size(); i++) {
                    if (!TextUtils.equals(selectProDetails.get(i).id, selectProDetails.get(position).id)) {
                        selectProDetails.get(i).isSelect = false;
                    }
                }
                // Any pending +/- count belongs to the previous variant, so it is discarded before
                // the new one is shown.
                changeAmount = 0;
                selectProDetails.get(position).isSelect = true;
                productGroupNameAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Requests the variants for the brand and group ids taken from the intent. On success it picks
     * the initial variant, rebuilds specList and resets selectProDetails to the full list.
     */
    private void requestGroupDetail() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("brandId", getIntent().getStringExtra(PRODUCT_BRAND_ID));
        map.put("groupId", getIntent().getStringExtra(PRODUCT_GROUP_ID));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProGroupDetail.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<ProductGroupDetailEntity>(ProductGroupDetailActivity.this) {
                    @Override
                    public void onApiSuccess(ProductGroupDetailEntity result) {
                        setProgressShown(false);
                        // A missing or empty result leaves an empty grid. productGroupDetails
                        // keeps its previous value, which is null on the first load.
                        if (result.data == null || result.data.size() <= 0) {
                            selectProDetails.clear();
                            productGroupNameAdapter.replaceData(selectProDetails);
                            return;
                        }
                        // Without a preselect id the first variant is chosen. For example, data
                        // [A, B, C] gives selectPosition 0, with stock requested for A and A
                        // highlighted.
                        if (TextUtils.isEmpty(getIntent().getStringExtra(PRODUCT_SELECT_ID))) {
                            selectPosition = 0;
                            requestGroupStock(result.data.get(0).id);
                            groupId = result.data.get(0).id;
                            result.data.get(0).isSelect = true;
                            String url = result.data.get(0).picture;
                            PicassoUtils.loadImg(url, imgProductDetail);
                            tvProductName.setText(brandName + " " + result.data.get(0).groupName);
                        } else {
                            // Every item whose id equals the preselect id is selected. If several
                            // match, the last one sets selectPosition and groupId; if none match,
                            // nothing is selected and no stock is requested.
                            for (int i = 0; i < result.data.size(); i++) {
                                if (TextUtils.equals(result.data.get(i).id, getIntent().getStringExtra(PRODUCT_SELECT_ID))) {
                                    selectPosition = i;
                                    requestGroupStock(result.data.get(i).id);
                                    groupId = result.data.get(i).id;
                                    result.data.get(i).isSelect = true;
                                    String url = result.data.get(i).picture;
                                    PicassoUtils.loadImg(url, imgProductDetail);
                                    tvProductName.setText(brandName);
                                }
                            }
                        }

                        // Rebuilt from scratch on each load so a reload does not duplicate
                        // entries. For example, packings [box, bag, box] give ["全部包装", box, bag].
                        if (specList.size() > 0) {
                            specList.clear();
                        }
                        specList.add("全部包装");
                        for (int i = 0; i < result.data.size(); i++) {
                            if (!specList.contains(result.data.get(i).packing)) {
                                specList.add(result.data.get(i).packing);
                            }
                        }

                        // selectPosition was computed against result.data. It stays valid because
                        // selectProDetails is refilled with that same full list here.
                        productGroupDetails = result.data;
                        if (selectProDetails.size() > 0) {
                            selectProDetails.clear();
                        }
                        selectProDetails.addAll(productGroupDetails);
                        productGroupNameAdapter.replaceData(selectProDetails);
                    }

                    @Override
                    public void onApiOrHttpFailure(String failureMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, failureMsg);
                    }
                });
    }

    /**
     * Loads the price, stock and cart quantity of one variant id and passes the result to
     * initDetailDate. Each selection change issues its own request.
     */
    private void requestGroupStock(String groupId) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProGroupStock.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<ProductGroupStockEntity>(ProductGroupDetailActivity.this) {
                    @Override
                    public void onApiSuccess(ProductGroupStockEntity result) {
                        setProgressShown(false);
                        initDetailDate(result);
                    }

                    @Override
                    public void onApiOrHttpFailure(String failureMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, failureMsg);
                    }
                });
    }


    /**
     * Redraws the cart badge from the stored cart count, with an empty value treated as 0, then
     * fills the price, quantity field and stock label from the response.
     */
    private void initDetailDate(ProductGroupStockEntity contents) {
        showProductDetailShopCart(Integer.parseInt(TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart()) + "");

        tvPrice.setText(contents.data.price);
        // A missing cartNum becomes "0", so the +/- handlers and the add button always find a
        // number in the field.
        cartNum = TextUtils.isEmpty(contents.data.cartNum) ? "0" : contents.data.cartNum;
        etNum.setText(cartNum);
        // The raw price set above is replaced here: it is cleared when empty, otherwise formatted
        // by PriceTool.
        if (TextUtils.isEmpty(contents.data.price)) {
            tvPrice.setText("");
        } else {
            PriceTool.scaleFormat(contents.data.price, tvPrice);
        }
        // The same stock value feeds inventory, which caps the + button, and currentNum, which is
        // passed to changeCart.
        inventory = contents.data.inventory;
        tvKc.setText("仅剩" + contents.data.inventory + "件");
        currentNum = contents.data.inventory;
    }

    /**
     * Checks the selection, stops users whose registration step is "0" with a dialog, then sends
     * the field's quantity, the variant's source and name, the current stock and changeAmount to
     * BizUtil.changeCart.
     */
    private void requestAddCart(String groupId) {
        // selectPosition is checked against selectProDetails because that is the list indexed
        // below.
        if (selectProDetails == null || selectProDetails.isEmpty() || selectPosition < 0 || selectPosition >= selectProDetails.size()) {
            UiUtils.showCrouton(mContext, "商品数据异常，请重新选择");
            return;
        }

        //判断新用户注册情况
        String registerStep = BizUtil.jugdeNewUserRegistStep(getActivity());// 用户注册步骤
        // A registration step of "0" shows the plat_tip dialog and sends nothing to the cart.
        if(TextUtils.equals("0", registerStep)){
            UiUtils.showDialogSingleCallBack(getActivity(),
                    getActivity().getString(R.string.plat_tip), "确定", null);
            return;
        }

        // Every callback below hides this progress indicator again, whether the call succeeds,
        // fails or hits low stock.
        setProgressShown(true);
        BizUtil.changeCart(getActivity(),
                selectProDetails.get(selectPosition).goodsSource,//货源
                selectProDetails.get(selectPosition).groupName,//商品名称
                "",
                "",
                "",
                etNum.getText().toString(),  //输入数值
                "",
                "",
                currentNum,
                changeAmount,
                groupId,
                "MENU",  //加购类型
                null,
                new BizCallbackAddCar() {

                    @Override
                    public void onSuccess(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                        // Broadcasts the quantity now in the field as a NumberProductEvent for
                        // other subscribers.
                        EventBus.getDefault().post(new NumberProductEvent(Integer.parseInt(etNum.getText().toString())));
                        StockChangeHelp.getInstance().removeResult(selectProDetails.get(selectPosition).id);
                        // The badge shows the stored count plus this screen's pending change. For
                        // example, a stored count of 5 and two + taps show 7. changeAmount is then
                        // cleared so a second submit does not add it again.
                        showProductDetailShopCart(Integer.parseInt(TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart())+ changeAmount+ "");
                        changeAmount = 0;
                        isAddClick = "1";  //1 = 添加购车
                    }

                    @Override
                    public void onFail(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }

                    @Override
                    public void onUnderStock(AddNumToCodeEntity result) {
                        UiUtils.showCrouton(mContext, result.message);
                        setProgressShown(false);
                    }

                });
    }

    /**
     * Scratch strings holding the quantity text read by the + and - handlers.
     */
    String numJia;
    String numJian;
    private boolean isAdd;
    /**
     * Stock string from the latest stock response. When it is empty or "0", the + button refuses
     * to increase the quantity.
     */
    private String inventory;
    private String groupId;
    private String brandName;
    /**
     * Cart quantity the server reported for the shown variant, or "0" when it reported none.
     * proSelect shows it in the quantity field.
     */
    String cartNum;
    private String currentNum;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sku_spec:

                // specList is empty until the first detail load succeeds, so tapping the spec
                // label before then does nothing.
                if (specList.size() > 0) {

                    List<SpinnerPopWindow.SpinnerPopWindowBean> mSpinnerPopWindowBeans = new ArrayList<>();

                    for (int i = 0; i < specList.size(); i++) {
                        SpinnerPopWindow.SpinnerPopWindowBean bean;
                        // Marks the current filter as the checked row in the popup.
                        if (TextUtils.equals(specList.get(i), selectSpec)) {
                            bean = new SpinnerPopWindow.SpinnerPopWindowBean(specList.get(i), true);
                        } else {
                            bean = new SpinnerPopWindow.SpinnerPopWindowBean(specList.get(i), false);
                        }
                        mSpinnerPopWindowBeans.add(bean);
                    }

                    SpinnerPopWindow pw = new SpinnerPopWindow(getActivity(), mSpinnerPopWindowBeans);
                    pw.setOnItemClick(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            pw.dismiss();
                            // The popup rows were built in specList order, so the clicked position
                            // maps straight back to a packing value.
                            selectSpec = specList.get(position);
                            tvSkuSpec.setText(selectSpec);
                            specScreen();
                        }
                    });
                    pw.showPopupWindow(findViewById(R.id.tv_sku_spec));
                }
                break;
            case R.id.activity_product_detail_num_jia:
                numJia = etNum.getText().toString().trim();
                if (TextUtils.isEmpty(inventory) || TextUtils.equals(inventory, "0")) {
                    UiUtils.showCrouton(getActivity(), "超出购买数量限制");
                    return;
                }
                // The 9999 limit is checked against the exact text before parsing, so it only
                // stops a further increase from 9999.
                if (TextUtils.equals("9999", numJia)) {
                    UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                    return;
                }
                int numAdd = Integer.parseInt(numJia);
                numAdd++;
                numJia = numAdd + "";
                // For example, with inventory "3", a field of "3" becomes 4 and is rejected, while
                // a field of "2" becomes "3" and changeAmount rises by one.
                if (Integer.parseInt(numJia) > Integer.parseInt(inventory)) {
                    UiUtils.showCrouton(getActivity(), "超出购买数量限制");
                    return;
                }
                etNum.setText(numJia);
                changeAmount++;
                break;
            case R.id.activity_product_detail_num_jian:
                numJian = etNum.getText().toString().trim();
                // The quantity stops at zero, and an empty field is also ignored.
                if (TextUtils.isEmpty(numJian) || TextUtils.equals("0", numJian)) {
                    return;
                }
                etNum.setText(Integer.parseInt(numJian) - 1 + "");
                isAdd = false;
                // changeAmount can go below zero. It is passed as is to changeCart and added to
                // the badge count on success.
                changeAmount--;
                break;
            case R.id.activity_product_detail_num:
                isAdd = false;
                break;
            case R.id.add_cart_sub:
                String num = etNum.getText().toString();
                // An empty field counts as 0, so a zero quantity never reaches requestAddCart.
                if (Integer.parseInt(TextUtils.isEmpty(num) ? "0" : num) == 0) {
                    UiUtils.showCrouton(mContext, "请添加商品数量");
                    return;
                }
                requestAddCart(groupId);
                break;
        }

    }

    /**
     * Refills selectProDetails from productGroupDetails using the packing filter, then selects the
     * first match, reloads its stock and hands the filtered list to the adapter.
     */
    private void specScreen() {
        selectProDetails.clear();
        if (TextUtils.equals(selectSpec, "全部包装")) {
            selectProDetails.clear();
            selectProDetails.addAll(productGroupDetails);
        } else {
            for (ProductGroupDetailEntity.ProductGroupDetail myBean : productGroupDetails) {
                if (TextUtils.equals(myBean.packing, selectSpec)) {
                    selectProDetails.add(myBean);
                }
            }
        }

        // When nothing matches, it returns before changing the selection, groupId or the adapter.
        if (selectProDetails.isEmpty()) {
            UiUtils.showCrouton(mContext, "没有找到相关包装规格的商品");
            return;
        }

        // Only the filtered items lose their highlight; items hidden by the filter keep whatever
        // isSelect they had.
        for (int i = 0; i < selectProDetails.size(); i++) {
            selectProDetails.get(i).isSelect = false;
        }
        // The new index is 0 within the filtered list, and the pending quantity change is dropped
        // along with the old selection.
        selectPosition = 0;
        changeAmount = 0;
        requestGroupStock(selectProDetails.get(0).id);
        groupId = selectProDetails.get(0).id;
        selectProDetails.get(0).isSelect = true;
        String url = selectProDetails.get(0).picture;
        PicassoUtils.loadImg(url, imgProductDetail);
        tvProductName.setText(brandName + " " + selectProDetails.get(0).groupName);
        productGroupNameAdapter.replaceData(selectProDetails);

    }

    /**
     * Opens the shopping cart as TabShoppingCartFragment inside GeneralContainerShopActivity,
     * passing the title and fragment class name as extras.
     */
    @Override
    public void actionBarGoShoppingCartPressed() {
        Intent myIntent = new Intent(getActivity(), GeneralContainerShopActivity.class);
        myIntent.putExtra("key_title", "购物车");
        myIntent.putExtra("key_class", TabShoppingCartFragment.class.getName());
        UiUtils.startActivity(getActivity(), myIntent);
    }

    /**
     * Net +/- taps since the last selection change or successful cart update. It is reset in
     * proSelect, specScreen and onSuccess.
     */
    int changeAmount = 0;

    /**
     * Receives string actions posted on EventBus: "pro_detail_finish" closes the screen, and
     * "refresh_cart" redraws the badge from the stored cart count.
     */
    @Subscribe
    public void onEvent(String action) {
        if (action.equals("pro_detail_finish")) {
            finish();
        }
        if (action.equals("refresh_cart")) {
            showProductDetailShopCart(Integer.parseInt(TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart()) + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume, stop and destroy hooks feed the shared duration tracker, which drives the
        // dwell-time callback set in onCreate.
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
        EventBus.getDefault().unregister(this);
    }

}
