/*
 * Shows one brand's product groups for a suggested order, lets the user pick a group and a
 * quantity, and passes the choice back over EventBus. onCreate registers for events and reads the
 * intent. initView wires the views and starts requestGroupDetail, which fills the group grid and
 * the packing filter and selects a default group. Every selection, whether from the first load, a
 * card tap or a packing filter, sets groupId and calls requestGroupStock. The stock reply fills in
 * the price, the stock count and the quantity taken from the passed-in details list. The add
 * button posts a YdSuggestOrderCreateDetailAddEvent with the chosen group, count and price, then
 * closes the screen.
 */
package com.veltanex.leyou_shop.feas.activity.yd_order_suggest;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.veltanex.leyou_shop.feas.buried_point_tracking.ActivityDurationTracker;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventTrackingReporter;
import com.veltanex.leyou_shop.feas.event.YdSuggestOrderCreateDetailAddEvent;
import com.veltanex.leyou_shop.feas.network.response.OrderGoodsDetailSuggestRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductGroupDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductGroupStockEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.SpinnerPopWindow;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with EventBus from onCreate until onDestroy so onEvent can receive string signals.
 * Every clickable view is routed to onClick on this instance.
 */
public class YdSuggestOrderProductGroupDetailActivity extends BaseHttpActivity implements View.OnClickListener {
    private ImageView imgProductDetail;
    private TextView tvProductName, tvKc, tvDpDetail;
    private TextView tvSkuSpec, tvPrice;
    private Button addCartSub;
    private RecyclerView gridView;
    private ImageView imgJian, imgJia;
    private TextView etNum;
    private boolean isAdd;
    private String mPrice;//记录商品规格价
    private ProductGroupNameAdapter productGroupNameAdapter;
    /**
     * Index into selectProDetails of the highlighted group. The duration report and the add button
     * read the group at this index, so it is reset whenever that list is rebuilt.
     */
    private int selectPosition;
    /**
     * Id of the group whose stock was last requested. requestGroupStock drops replies for any
     * other id, so a slow reply for an earlier pick cannot overwrite the current one.
     */
    private String groupId;
    private String brandName;
    /**
     * Intent extra keys. A non-empty PRODUCT_SELECT_ID names the group to preselect and switches
     * the title to the bare brand name.
     */
    public static final String PRODUCT_BRAND_NAME = "brand_nam";
    public static final String PRODUCT_BRAND_ID = "brand_id";
    public static final String PRODUCT_GROUP_ID = "group_id";
    public static final String PRODUCT_IS_COLA = "is_cola";
    public static final String PRODUCT_SELECT_ID = "select_id";
    /**
     * Stock count as text from the last stock reply. The plus button treats empty or "0" as
     * nothing left and caps the count at its parsed value.
     */
    private String inventory;
    /**
     * Packing filter options: "全部包装" first, then each distinct packing value in the order the
     * groups arrive.
     */
    private final List<String> specList = new ArrayList<>();
    private String selectSpec= "全部包装";//tvSkuSpec
    /**
     * Groups currently shown in the grid. It holds the same objects as productGroupDetails, so
     * isSelect flags set here are seen in both lists.
     */
    private List<ProductGroupDetailEntity.ProductGroupDetail> selectProDetails=new ArrayList<>();
    /**
     * Full group list from the last detail reply. It stays null until that reply arrives, which
     * the add button checks.
     */
    private List<ProductGroupDetailEntity.ProductGroupDetail> productGroupDetails;
    /**
     * Set to "1" just before the screen closes after an add, and sent as the isAdd field of the
     * search duration report.
     */
    private String isAddClick="0";
    private List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> details;//返回的商品


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_group_detail_yd_suggest_order);
        EventBus.getDefault().register(this);

        // Only screens opened from search report their viewing time. The callback reads the
        // selection, name, price and add flag when it fires, not when it is registered.
        if(TextUtils.equals("search", getIntent().getStringExtra("source"))){
            ActivityDurationTracker activityDurationTracker = ActivityDurationTracker.getInstance();
            activityDurationTracker.setOnDurationCallback(new ActivityDurationTracker.DurationTimeCallback() {
                @Override
                public void onDurationTimeCallback(long standingTime) {
                    EventTrackingReporter.getInstance(getActivity()).report( getActivity(),new EventTrackingReporter.Builder()
                            .setType("3")
                            .setDataType("2")
                            .setGoodsCode(selectProDetails.get(selectPosition).id)
                            .setGoodsName(tvProductName.getText().toString())
                            .setGoodsPrice(tvPrice.getText().toString())
                            .setIsAdd(isAddClick)
                            .setKeyWord(getIntent().getStringExtra("keyword"))
                            .setStandingTime(String.valueOf(standingTime))
                            .build());
                }
            });
        }

        // initView has to run first: it looks up addCartSub, which is null until then.
        initView();
        setActionBarTitle("商品详情");
        addCartSub.setText("添加商品");
        // details is read after the detail request has already started. initDetailDate iterates it
        // only from a stock reply, which is delivered after this method returns.
        details= (List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO>) getIntent().getSerializableExtra("details");
        Log.i("TBTBTBTB", JsonUtil.toJson(details));

    }

    /**
     * Looks up the views, routes each clickable one to onClick, lays out the group cards two per
     * row and starts the detail request. brandName is read after the request starts, but the reply
     * is handled later, so it is set by then.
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
            public void proSelect(int pos, String groupName) {
                if(TextUtils.isEmpty(getIntent().getStringExtra(PRODUCT_SELECT_ID))){
                    tvProductName.setText(brandName + " " + selectProDetails.get(pos).groupName);
                }else {
                    tvProductName.setText(brandName);
                }

                selectPosition = pos;
                PicassoUtils.loadImg(selectProDetails.get(pos).picture, imgProductDetail);
                // The stock request goes out before groupId is updated. The reply is compared with
                // groupId only when it arrives, and by then the new id is in place.
                requestGroupStock(selectProDetails.get(pos).id);
                groupId = selectProDetails.get(pos).id;
                // Deselection compares ids rather than indices, so entries that share the chosen
                // id keep their current flag.
                for (int i = 0; i < selectProDetails.size(); i++) {
                    if (!TextUtils.equals(selectProDetails.get(i).id, selectProDetails.get(pos).id)) {
                        selectProDetails.get(i).isSelect = false;
                    }
                }
                changeAmount=0;
                selectProDetails.get(pos).isSelect = true;
                productGroupNameAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches every group for the brand and group passed in the intent, showing progress until
     * either callback runs. A null or empty data list leaves the screen unchanged.
     */
    private void requestGroupDetail() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("brandId", getIntent().getStringExtra(PRODUCT_BRAND_ID));
        map.put("groupId", getIntent().getStringExtra(PRODUCT_GROUP_ID));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProGroupDetail.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<ProductGroupDetailEntity>(this) {
                    @Override
                    public void onApiSuccess(ProductGroupDetailEntity respEntity) {
                        setProgressShown(false);
                        if (respEntity.data != null && respEntity.data.size() > 0) {
                            // Without a preselect id, the first group is chosen and titled brand
                            // plus group name. With one, the matching entry is chosen and only the
                            // brand is shown. If nothing matches, no stock request is made and
                            // selectPosition and groupId keep their earlier values.
                            if(TextUtils.isEmpty(getIntent().getStringExtra(PRODUCT_SELECT_ID))){
                                selectPosition = 0;
                                requestGroupStock(respEntity.data.get(0).id);
                                groupId = respEntity.data.get(0).id;
                                respEntity.data.get(0).isSelect = true;
                                PicassoUtils.loadImg(respEntity.data.get(0).picture, imgProductDetail);
                                tvProductName.setText(brandName + " " + respEntity.data.get(0).groupName);
                            }else {
                                for (int i = 0; i < respEntity.data.size(); i++) {
                                    if (TextUtils.equals(respEntity.data.get(i).id, getIntent().getStringExtra(PRODUCT_SELECT_ID))) {
                                        selectPosition = i;
                                        requestGroupStock(respEntity.data.get(i).id);
                                        groupId = respEntity.data.get(i).id;
                                        respEntity.data.get(i).isSelect = true;
                                        PicassoUtils.loadImg(respEntity.data.get(i).picture, imgProductDetail);
                                        tvProductName.setText(brandName);
                                    }
                                }
                            }

                            // The options are rebuilt from scratch so repeated replies do not pile
                            // up, and contains() keeps each packing once. For example, packings A,
                            // B, A give 全部包装, A, B.
                            if(specList.size()>0){
                                specList.clear();
                            }
                            specList.add("全部包装");
                            for (int i = 0; i < respEntity.data.size(); i++) {
                                if(!specList.contains(respEntity.data.get(i).packing)){
                                    specList.add(respEntity.data.get(i).packing);
                                }
                            }
                            // Both lists start with the full data. selectProDetails holds its own
                            // list of the same references, so filtering can clear it without
                            // emptying productGroupDetails.
                            productGroupDetails=respEntity.data;

                            if(selectProDetails.size()>0){
                                selectProDetails.clear();
                            }
                            selectProDetails.addAll(productGroupDetails);

                            productGroupNameAdapter.replaceData(selectProDetails);

                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errMsg);
                    }
                });
    }

    /**
     * Fetches price and stock for one group. The groupId parameter shadows the field, and the
     * reply is applied only if the two still match. When the user picks groups quickly, only the
     * latest pick updates the screen.
     */
    private void requestGroupStock(String groupId) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProGroupStock.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<ProductGroupStockEntity>(this) {
                    @Override
                    public void onApiSuccess(ProductGroupStockEntity respEntity) {
                        setProgressShown(false);
                        if (!TextUtils.equals(groupId, YdSuggestOrderProductGroupDetailActivity.this.groupId)) {
                            return;
                        }
                        initDetailDate(respEntity, groupId);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errMsg);
                    }
                });
    }

    /**
     * 刷新界面数据
     *
     * @param respEntity 商品详情价格信息
     * @param groupId    被操作列表的id
     */
    private void initDetailDate(ProductGroupStockEntity respEntity, String groupId) {
        // The quantity comes from the caller's details list: entries with a groupId are matched on
        // it, and entries without one are matched on their own id. The loop never stops early, so
        // the last match wins, and with no match the count shows 0. For example, details [{id g1,
        // quantity 3}] with groupId g1 shows 3.
        boolean hasPro=false;
        // The raw price is shown first, then replaced below by the formatted value or cleared.
        tvPrice.setText(respEntity.data.price);
        for (int i = 0; i < details.size(); i++) {
            if(TextUtils.isEmpty(details.get(i).groupId)){
                if (TextUtils.equals(groupId, details.get(i).id)) {
                    etNum.setText(String.valueOf(details.get(i).quantity));
                    hasPro=true;
                    continue;
                }
            }else {
                if (TextUtils.equals(groupId, details.get(i).groupId)) {
                    etNum.setText(String.valueOf(details.get(i).quantity));
                    hasPro=true;
                    continue;
                }
            }



        }
        if(!hasPro){
            etNum.setText("0");
        }

        // An empty price becomes "0" in mPrice, which the add event carries, while the label is
        // left blank.
        if (TextUtils.isEmpty(respEntity.data.price)) {
            mPrice = "0";
            tvPrice.setText("");
        } else {
            mPrice = respEntity.data.price;
            PriceTool.scaleFormat(respEntity.data.price, tvPrice);
        }
        // inventory keeps the raw text for the plus button's limit check.
        inventory = respEntity.data.inventory;
        tvKc.setText("仅剩" + respEntity.data.inventory + "件");
    }

    /**
     * Hold the last count text read by the plus and minus branches of onClick.
     */
    String numJia, numJian;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_product_detail_num_jia:
                numJia = etNum.getText().toString().trim();
                // No stock, or no stock reply yet, blocks any increase.
                if (TextUtils.isEmpty(inventory) || TextUtils.equals(inventory, "0")) {
                    UiUtils.showCrouton(getActivity(), "超出购买数量限制");
                    return;
                }
                // The 9999 cap is checked on the text before adding one, and stock is checked
                // after. For example, with inventory "5" and a count of 5, the new value 6 is
                // refused and the count stays 5.
                if (TextUtils.equals("9999", numJia)) {
                    UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                    return;
                }
                int i = Integer.parseInt(numJia) + 1;
                numJia = i + "";
                if (Integer.parseInt(numJia) > Integer.parseInt(inventory)) {
                    UiUtils.showCrouton(getActivity(), "超出购买数量限制");
                    return;
                }
                etNum.setText(numJia);
                // changeAmount is the net number of plus and minus taps since the last card pick,
                // which resets it to 0.
                changeAmount++;

                break;
            case R.id.activity_product_detail_num_jian:
                numJian = etNum.getText().toString().trim();
                // The count never drops below 0: an empty or "0" count returns unchanged. For
                // example, 1 becomes 0, and a further tap does nothing.
                if (TextUtils.isEmpty(numJian) || TextUtils.equals("0", numJian)) {
                    return;
                }
                int num = Integer.parseInt(numJian);
                num--;
                etNum.setText(String.valueOf(num));
                isAdd = false;
                changeAmount--;
                break;
            case R.id.activity_product_detail_num:
                isAdd = false;
                break;
            case R.id.tv_sku_spec:
                // Builds the popup entries with the current filter marked. Picking one stores it,
                // shows it on the label and refilters the grid through specScreen.
                if (specList.size() > 0) {
                    final List<SpinnerPopWindow.SpinnerPopWindowBean> data = new ArrayList<>();
                    for (int i1 = 0; i1 < specList.size(); i1++) {
                        if (TextUtils.equals(specList.get(i1), selectSpec)) {
                            data.add(new SpinnerPopWindow.SpinnerPopWindowBean(specList.get(i1), true));
                        } else {
                            data.add(new SpinnerPopWindow.SpinnerPopWindowBean(specList.get(i1), false));
                        }

                    }
                    SpinnerPopWindow pw = new SpinnerPopWindow(getActivity(), data);
                    pw.setOnItemClick(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            pw.dismiss();
                            selectSpec = specList.get(position);
                            tvSkuSpec.setText(selectSpec);
                            specScreen();
                        }
                    });
                    pw.showPopupWindow(findViewById(R.id.tv_sku_spec));
                }
                break;

            case R.id.add_cart_sub:

                // An empty count is read as 0 and rejected. A missing group list, from a failed or
                // still pending detail request, is rejected too.
                String numText = etNum.getText().toString();
                if (TextUtils.isEmpty(numText)) {
                    numText = "0";
                }
                if (Integer.parseInt(numText) == 0) {
                    UiUtils.showCrouton(mContext, "请添加商品数量");
                    break;
                }
                if(productGroupDetails==null||productGroupDetails.size()==0){
                    UiUtils.showCrouton(getActivity(), "无产品组数据");
                    break;
                }

                // The event carries the selected group's name, id, spec and picture, plus the
                // entered count and mPrice, which is the price from the last accepted stock reply
                // or "0" if that price was empty.
                EventBus.getDefault().post(new YdSuggestOrderCreateDetailAddEvent(selectProDetails.get(selectPosition).groupName,
                        selectProDetails.get(selectPosition).id,Integer.parseInt(numText)
                        ,selectProDetails.get(selectPosition).spec,mPrice,
                        selectProDetails.get(selectPosition).picture));
                // Set before finish, so any duration report built after this point sends "1".
                isAddClick = "1";
                finish();
                break;
        }
    }

    /**
     * 包装规格筛选
     */
    private void specScreen() {
        // Keeps the groups whose packing equals selectSpec, or all groups for 全部包装. Every other
        // option was taken from the groups' own packing values, so the filtered list has at least
        // one entry, which get(0) below relies on.
        selectProDetails.clear();
        if (TextUtils.equals(selectSpec, "全部包装")) {
            selectProDetails.clear();
            selectProDetails.addAll(productGroupDetails);
        } else {
            for (ProductGroupDetailEntity.ProductGroupDetail proGroup : productGroupDetails) {
                if (TextUtils.equals(proGroup.packing, selectSpec)) {
                    selectProDetails.add(proGroup);
                }
            }
        }
        // Flags are reset only on the visible entries. The first entry then becomes selected and
        // its stock is requested, as on the first load. The title here always uses brand plus
        // group name, even when a preselect id was given.
        for (int i = 0; i < selectProDetails.size(); i++) {
            selectProDetails.get(i).isSelect = false;
        }
        selectPosition = 0;
        requestGroupStock(selectProDetails.get(0).id);
        groupId = selectProDetails.get(0).id;
        selectProDetails.get(0).isSelect = true;
        PicassoUtils.loadImg(selectProDetails.get(0).picture, imgProductDetail);
        tvProductName.setText(brandName + " " + selectProDetails.get(0).groupName);
        productGroupNameAdapter.replaceData(selectProDetails);
    }

    int changeAmount=0;
    @Subscribe
    public void onEvent(String event) {
        if (event.equals("pro_detail_finish")) {
            finish();
        }
        if (event.equals("refresh_cart")) {
            showProductDetailShopCart(Integer.parseInt(TextUtils.isEmpty(AppContext.getInstance()
                    .getNumberShoppingCart()) ? "0" : AppContext.getInstance().getNumberShoppingCart()) + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracker is told of each resume, stop and destroy so it can measure the standing time
        // passed to the callback set in onCreate.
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
        // Unregistering pairs with the register in onCreate, so the closed screen no longer
        // receives string events.
        EventBus.getDefault().unregister(this);
    }

}
