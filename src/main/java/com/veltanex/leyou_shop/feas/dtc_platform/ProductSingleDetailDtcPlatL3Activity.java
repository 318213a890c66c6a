/*
 * Shows one product's detail screen, where the user picks a SKU, adjusts its quantity and adds it
 * to the cart. onCreate reads the product passed in the intent, and initView shows that product's
 * image and name until the SKU list arrives. requestProdDetail then fills skuList and selects the
 * first entry. The selected index (mPos), its skuId, skuName and skuImage, and the quantity shown
 * in etNum are shared by the click handlers, the adapter callback and the cart request. When
 * opened from search, time spent on the screen is reported along with the current SKU and whether
 * a cart add succeeded.
 */
package com.veltanex.leyou_shop.feas.dtc_platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.product.ProductDetailSkuNamesListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.buried_point_tracking.ActivityDurationTracker;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventTrackingReporter;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsDetailSkusL3RespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductSingleDetailDtcPlatL3Activity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Intent extra key for the serializable DataBean. onCreate reads it, and initView,
     * requestProdDetail and the quantity dialog all dereference it, so callers must supply it.
     */
    public static final String PRODUCT_DETAIL = "ProductSingleDetailDtcPlatActivity_product_detail";


    private ImageView imgProductDetail;
    private TextView tvProductName;
    private TextView tvKc;
    private TextView tvPrice;
    private ImageView imgJia;
    private ImageView imgJian;
    private TextView etNum;
    private TextView tvDpDetail;
    private TextView tvXzsp;
    private LinearLayout numLayout;
    private RecyclerView recvSku;

    /**
     * Filled by requestProdDetail and handed to the adapter through replaceData; mPos indexes into
     * it, and each entry's isSelect and buyCount carry the selection and quantity state.
     */
    private List<NewDsdGoodsDetailSkusL3RespEntity.L3GoodSkuBean> skuList = new ArrayList<>();
    /**
     * Stays empty until a SKU is selected; the plus, minus, quantity and add-to-cart handlers
     * treat an empty value as "nothing selected" and show a prompt instead of touching skuList.
     */
    private String skuId = "";
    private String skuName = "";
    private String skuImage = "";
    /**
     * Starts at 0 to match the first SKU, which requestProdDetail auto-selects.
     */
    private int mPos = 0;

    private NewDsdGoodsListRespEntity.DataBean passEntity;
    private ProductDetailSkuNamesListAdapter adapter;

    /**
     * Becomes "1" only in the cart add success callback and is read when the stay duration is
     * reported.
     */
    private String isAddClick = "0"; //购物车添加按钮是否被点击 0-未点击  1-点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_single_detail_dtc_plat);
        setActionBarTitle("商品详情");
        // Paired with the unregister call in onDestroy; registration needs the @Subscribe method
        // below to exist.
        EventBus.getDefault().register(this);
        // The callback reads skuId, skuName, the price text and isAddClick when the tracker fires,
        // so it reports the last selected SKU rather than the one shown at launch.
        if(TextUtils.equals("search",getIntent().getStringExtra("source"))){
            ActivityDurationTracker.getInstance().setOnDurationCallback(new ActivityDurationTracker.DurationTimeCallback() {
                @Override
                public void onDurationTimeCallback(long durationMillis) {
                    EventTrackingReporter.getInstance(getActivity()).report(getActivity(),
                            new EventTrackingReporter.Builder()
                                    .setType("3")
                                    .setDataType("2")
                                    .setGoodsCode(skuId)
                                    .setGoodsName(skuName)
                                    .setGoodsPrice(tvPrice.getText().toString()+"")
                                    .setIsAdd(isAddClick+"")
                                    .setKeyWord(getIntent().getStringExtra("keyword"))
                                    .setStandingTime(String.valueOf(durationMillis))
                                    .build());
                }
            });
        }

        passEntity = (NewDsdGoodsListRespEntity.DataBean) getIntent().getSerializableExtra(PRODUCT_DETAIL);

        // Must run before requestProdDetail, because the response callback writes to views and to
        // the adapter created in initView.
        initView();

        requestProdDetail(); //这其中会初始化sku相关


    }


    /**
     * Requests the SKUs of passEntity.id for the current customer. On code 0 it selects the first
     * SKU; on any other code it shows the message and closes the screen; on failure it only hides
     * progress and shows the message, leaving the placeholder content.
     */
    private void requestProdDetail() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("goodsId", passEntity.id);
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdGoodsDetailSkusL3.class).getCall(map)
                .enqueue(new MyCleanRetrfitCallback<NewDsdGoodsDetailSkusL3RespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdGoodsDetailSkusL3RespEntity data) {
                setProgressShown(false);
                switch (data.code) {
                    case 0://成功
                        // If the response has no data, skuList keeps its earlier contents, which
                        // are empty on the first call.
                        if (data.data != null) {
                            skuList.clear();
                            skuList.addAll(data.data);
                        }

                        // With an empty list nothing is selected, so skuId stays empty and every
                        // quantity or cart action only shows a prompt.
                        if (skuList.size() > 0) {
                            skuList.get(0).isSelect = true;
                            skuId = skuList.get(0).id;
                            skuName = skuList.get(0).spuName;
                            skuImage = skuList.get(0).image;

                            tvProductName.setText(skuName);
                            PicassoUtils.loadImgMaxWidth(skuList.get(0).image, imgProductDetail);
                            // The first sku's price goes through PriceTool.scaleFormat, like later
                            // selections.
                            PriceTool.scaleFormat(skuList.get(0).nowPrice, tvPrice);/*价格转化*/
                            //	购物车数量 初始化
                            if (!TextUtils.isEmpty(skuList.get(0).buyCount)) {
                                etNum.setText(skuList.get(0).buyCount);
                            } else {
                                skuList.get(0).buyCount = "0";
                                etNum.setText("0");
                            }

                            // Lets the adapter redraw with the first entry's isSelect flag set.
                            adapter.replaceData(skuList);
                        }


                        break;
                    default:
                        UiUtils.showCrouton(getActivity(), data.message);
                        finish();
                        break;
                }
            }

            @Override
            public void onApiOrHttpFailure(final String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }


    /**
     * Binds views and click listeners, sets up the SKU list, and shows the passed product's image
     * and name until requestProdDetail replaces them.
     */
    private void initView() {
        imgProductDetail = (ImageView) findViewById(R.id.activity_product_detail_img);
        tvProductName = (TextView) findViewById(R.id.activity_product_detail_product_name);
        tvKc = (TextView) findViewById(R.id.activity_product_detail_kc);
        tvPrice = (TextView) findViewById(R.id.activity_product_detail_product_price);
        tvDpDetail = (TextView) findViewById(R.id.activity_product_detail_dp_detail);
        tvXzsp = (TextView) findViewById(R.id.activity_product_detail_xzsp);
        numLayout = (LinearLayout) findViewById(R.id.activity_product_detail_num_layout);
        recvSku = (RecyclerView) findViewById(R.id.activity_product_detail_gridview);

        imgJian = (ImageView) findViewById(R.id.activity_product_detail_num_jian);
        imgJian.setOnClickListener(this);
        etNum = (TextView) findViewById(R.id.activity_product_detail_num);
        etNum.setOnClickListener(this);
        imgJia = (ImageView) findViewById(R.id.activity_product_detail_num_jia);
        imgJia.setOnClickListener(this);
        findViewById(R.id.tv_add_shopcart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(skuId)) {
                    UiUtils.showCrouton(getActivity(), "请先选中一个sku");
                    return;
                }
                // Sends the selected SKU's buyCount, which the plus, minus and dialog handlers
                // keep equal to etNum's text; it can be "0" after minus.
                requestShopcartAdd(skuList.get(mPos).buyCount);
            }
        });

        //skuList
        recvSku.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        PicassoUtils.loadImgMaxWidth(passEntity.skuImage, imgProductDetail);
        tvProductName.setText(passEntity.skuName);

        adapter = new ProductDetailSkuNamesListAdapter(this);
        recvSku.setAdapter(adapter);
        // Fires when a row is picked. It ignores its skuName argument and reads the name from
        // skuList. It clears every isSelect before setting the picked one, so exactly one SKU is
        // selected.
        adapter.setCallBack(new ProductDetailSkuNamesListAdapter.CallBack() {
            @Override
            public void proSelect(int pos, String skuName) {
                skuId = skuList.get(pos).id;
                ProductSingleDetailDtcPlatL3Activity.this.skuName = skuList.get(pos).spuName;
                ProductSingleDetailDtcPlatL3Activity.this.skuImage = skuList.get(pos).image;

                for (int i = 0; i < skuList.size(); i++) {
                    skuList.get(i).isSelect = false;
                }
                skuList.get(pos).isSelect = true;

                mPos = pos;
                tvProductName.setText(skuList.get(pos).spuName);
                PriceTool.scaleFormat(skuList.get(pos).nowPrice, tvPrice);/*价格转化*/
                PicassoUtils.loadImgMaxWidth(skuList.get(pos).image, imgProductDetail);
                //	切换sku 购物车数量刷新
                if (!TextUtils.isEmpty(skuList.get(pos).buyCount)) {
                    etNum.setText(skuList.get(pos).buyCount);
                } else {
                    skuList.get(pos).buyCount = "0";
                    etNum.setText("0");
                }
                adapter.replaceData(skuList);
            }
        });

    }


    /**
     * 加入购物车 根据接口请求回调进行修改 购物车消息数
     *
     * @param buyNum
     */
    private void requestShopcartAdd(String buyNum) {
        // A fresh DataBean carrying only the selected SKU's id, name and image is what the cart
        // helper receives, together with the quantity.
        NewDsdGoodsListRespEntity.DataBean dataBean = new NewDsdGoodsListRespEntity.DataBean();
        dataBean.skuId = skuId;
        dataBean.skuName = skuName;
        dataBean.skuImage = skuImage;

        BizUtil.changeCartDSDL3(getActivity(), dataBean, buyNum, new BizUtil.DsdShopcartAddCallback() {
            @Override
            public void onAddSuccess() {
                // Asks subscribers to refresh the cart count; this screen's own onEvent also
                // receives the string but does nothing with it.
                EventBus.getDefault().post("event_refresh_count");
                isAddClick = "1";
            }

            @Override
            public void onAddFail() {
                // Progress is hidden only on failure here.
                setProgressShown(false);
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        //	开始计时
        ActivityDurationTracker.getInstance().onActivityResumed(this);
    }
    /**
     * Stopping the tracker here, after resume started it, is what lets it produce the duration
     * passed to the search-report callback.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //	结束计时
        ActivityDurationTracker.getInstance().onActivityStopped(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //	释放计时器
        ActivityDurationTracker.getInstance().onActivityDestroyed(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty handler, present so that registering this activity with EventBus finds a subscriber
     * method.
     */
    @Subscribe
    public void onEvent(String event) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_product_detail_num_jia://商品数量+1
                if (TextUtils.isEmpty(skuId)) {
                    UiUtils.showCrouton(getActivity(), "请选中一个sku");
                    return;
                }
                // Parses the displayed count and adds one, for example "2" becomes "3". It updates
                // the SKU's buyCount first and then the text, so both stay equal.
                skuList.get(mPos).buyCount = String.valueOf(Integer.parseInt(etNum.getText().toString()) + 1);
                etNum.setText(skuList.get(mPos).buyCount);
                break;
            case R.id.activity_product_detail_num_jian://商品数量-1
                if (TextUtils.isEmpty(skuId)) {
                    UiUtils.showCrouton(getActivity(), "请选中一个sku");
                    return;
                }
                int i = Integer.parseInt(etNum.getText().toString());
                // Floors the count at 0: with "0" shown, minus returns without changes, while "3"
                // becomes "2".
                if ((i - 1) < 0) {
                    return;
                }
                i = i - 1;
                etNum.setText(String.valueOf(i));
                skuList.get(mPos).buyCount = String.valueOf(i);
                break;
            case R.id.activity_product_detail_num://商品detai 点击 进入商品数量修改
                if (TextUtils.isEmpty(skuId)) {
                    UiUtils.showCrouton(getActivity(), "请选中一个sku");
                    return;
                }
                // Opens the quantity dialog starting from the current displayed count.
                etNumSubmit(passEntity.id, etNum.getText().toString().trim());
                break;
            default:
                break;
        }
    }
    /**
     * 弹窗修改当前sku的商品数量
     */
    private void etNumSubmit(final String proId, String originCount) {
        UiUtils.showChangeProductNumDialog(getActivity(), originCount,
                new ChangeNumListener() {

                    @Override
                    public void onRightClick(String num, int pos) {
                        // Rejects an empty entry or one below 1, so "0" only shows the
                        // minimum-purchase message, while "5" is accepted. The minus button, by
                        // contrast, can reach 0.
                        if (TextUtils.isEmpty(num) || Integer.valueOf(num) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }
                        etNum.setText(num);
                        skuList.get(mPos).buyCount = num;
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
    }


}
