/*
 * Shows one product's detail page in one of two modes chosen by an intent extra. The regular mode
 * renders the product passed in the intent at once and then fetches its marketing tags. The
 * near-expiry mode fetches the product from the server and renders it when the reply arrives. Both
 * modes share the same views, a plus/minus counter kept in initial and targetNum, and an
 * add-to-cart button whose handler is bound during rendering. The cart count comes from the stored
 * count, a summed near-expiry cart list or ShopcartNum events, and a string event can close the
 * page.
 */
package com.veltanex.leyou_shop.feas.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.dsd_new.OrderMergeForDicountActivity;
import com.veltanex.leyou_shop.feas.adapter.MainFlowLayoutAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.base.GeneralContainerShopActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.buried_point_tracking.ActivityDurationTracker;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventTrackingReporter;
import com.veltanex.leyou_shop.feas.custom_view.DtcProdDetailPicsPagerHolder;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayout;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayoutAdapter;
import com.veltanex.leyou_shop.feas.fragment.tabs.TabShoppingCartFragmentDsd;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.near_expriy.NearExpiredPromotionShopcartActivity;
import com.veltanex.leyou_shop.feas.network.bean.ShopcartNum;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.NearExpiredGoodDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NearExpiredGoodListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NearExpiredShopcartListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdProdDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.pop.GoodDetailActivityPopwindow;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.zhpan.bannerview.BannerViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductDetailActivityDSD extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Marketing tags from the regular detail response; the tag click handler and the discount
     * popup both read this list, so it is refilled in place rather than replaced.
     */
    private List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> flagVoList = new ArrayList<>();
    /**
     * Store-protection-price tags, kept the same way as flagVoList and also handed to the discount
     * popup; both lists stay empty in near-expiry mode.
     */
    private List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> hbFlagVoList = new ArrayList<>();
    private ImageView imgProductDetail; //  商品图片
    private TextView tvProductName;
    private TextView tvKc;
    private TextView tvPrice;               //价格
    private TextView tvPriceGrayMiddleLine;   //价格的灰色中划线
    private TextView tvPriceRule;         //价格规则
    private TextView tvYouhui;            //优惠
    private FlowLayout flowLayout;
    private FlowLayout flowLayoutDbh;
    private TextView tvDpDetail;          //促销详情
    private LinearLayout numLayout;
    private ImageView imgJian;          //减
    private TextView etNum;
    private ImageView imgJia;
    private TextView tv_no_data;
    private TextView shopCartTv;        //购物车数量
    private int mShoppingCartWidth;
    private ViewGroup mViewGroup;
    private TextView tvPageIndicator;
    private TextView tvExpiredDate;
    private LinearLayout contentLayout;
    private TextView tvAddShopcart;
    /**
     * Intent extra key whose value is a NewDsdGoodsListRespEntity.DataBean in regular mode or a
     * NearExpiredGoodListRespEntity.DataBean in near-expiry mode.
     */
    public static final String PRODUCT_DETAIL = "product_detail";



    /**
     * Counter behind the plus and minus buttons, seeded from the product's amount during rendering
     * and never allowed below 0 by the minus button.
     */
    private int initial;
    private int initialMinus;
    private boolean isAdd;
    public static final String PRODUCT_ID = "id";
    public static final String PRODUCT_TYPE = "pro_type";
    /**
     * Only PAGE_MODE_LIN_QI is checked for; any other value, or no extra at all, gives the regular
     * mode.
     */
    public static final String PAGE_MODE_KEY = "ProductDetailActivityDSD_PAGE_MODE_KEY";
    public static final String PAGE_MODE_COMMON = "ProductDetailActivityDSD_PAGE_MODE_COMMON";
    public static final String PAGE_MODE_LIN_QI = "ProductDetailActivityDSD_PAGE_MODE_LIN_QI";
    /**
     * Set only in regular mode; it is null in near-expiry mode.
     */
    private NewDsdGoodsListRespEntity.DataBean passEntity;
    private String spId;
    public static final String PRODUCT_INFO = "PRODUCT_INFO";
    /**
     * Boolean extra; when true, the regular detail reply gets an extra tag added before the tags
     * are shown.
     */
    public static final String IS_USE_PRICE_UP_BOOL = "ProductDetailActivityDSD_IS_USE_PRICE_UP";
    private BannerViewPager<String, DtcProdDetailPicsPagerHolder> mBannerViewPagerUp;
    /**
     * Set only in near-expiry mode, where it supplies just the spuCode for the detail request.
     */
    private NearExpiredGoodListRespEntity.DataBean passEntityLq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_dsd);
        setActionBarTitle("商品详情");
        // Paired with the unregister in onDestroy so the two onEvent subscribers receive posts
        // only while the page exists.
        EventBus.getDefault().register(this);
        // The stay-time callback is installed only when the caller marks the source as search. It
        // reads passEntity, the product name view and isAddClick when the duration is delivered,
        // so it reports the state at that moment, not at creation.
        if(TextUtils.equals("search", getIntent().getStringExtra("source"))){
            ActivityDurationTracker.getInstance().setOnDurationCallback(new ActivityDurationTracker.DurationTimeCallback() {
                @Override
                public void onDurationTimeCallback(long standingTime) {
                    EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter.Builder()
                            .setType("3")
                            .setDataType("2")
                            .setGoodsCode(passEntity.id)
                            .setGoodsName(tvProductName.getText().toString())
                            .setGoodsPrice(passEntity.actualPrice)
                            .setIsAdd(isAddClick)
                            .setKeyWord(getIntent().getStringExtra("keyword"))
                            .setStandingTime(String.valueOf(standingTime))
                            .build());
                }
            });
        }

        //临期 与 常规
        if(TextUtils.equals(getIntent().getStringExtra(PAGE_MODE_KEY), PAGE_MODE_LIN_QI)){
            //临期produce
            passEntityLq = (NearExpiredGoodListRespEntity.DataBean) getIntent().getSerializableExtra(PRODUCT_DETAIL);
            // initView must run before the request and the rendering, since both the callbacks and
            // the render methods use the view fields it assigns.
            initView();
            // In this mode nothing is drawn from the intent; name, price, images and the add
            // handler appear only after the detail reply reaches initDetailDataLq.
            requestGoodDetail();
            findViewById(R.id.ll_hd).setVisibility(View.GONE);    //活动相关
            findViewById(R.id.ll_dbh).setVisibility(View.GONE);  //店保护价
            findViewById(R.id.ll_expired_date).setVisibility(View.VISIBLE);  //有效期相关
            tvYouhui.setVisibility(View.INVISIBLE);
        }else{  //常规
            passEntity = (NewDsdGoodsListRespEntity.DataBean) getIntent().getSerializableExtra(PRODUCT_DETAIL);
            initView();
            // Renders from the intent object first so the page is usable at once; requestDetail
            // then only fills in the two tag sections.
            initDetailData();
            requestDetail();
            findViewById(R.id.ll_expired_date).setVisibility(View.GONE);    //有效期相关
        }
    }

    //临期
    private void requestGoodDetail() {
        // Each callback below turns the progress indicator off again, on success and on failure
        // alike.
        setProgressShown(true);
        Map<String,Object> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("spuCode", passEntityLq.spuCode);

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNearExpiredGoodDetail.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<NearExpiredGoodDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NearExpiredGoodDetailRespEntity entity) {
                setProgressShown(false);
                // A non-zero code counts as a business error: its message is shown and the page
                // keeps the empty state left by initView.
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                initDetailDataLq(entity.data);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, "error==>" + msg);
            }
        });
    }


    //常规
    private void requestDetail() {
        setProgressShown(true);
        // The detail is looked up by sales org, customer and the skuId of the product passed in.
        Map<String,String> map = new HashMap<>();
        map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("skuId", passEntity.skuId);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdPrdDetail.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<NewDsdProdDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdProdDetailRespEntity entity) {
                setProgressShown(false);
                // Hidden first and shown again only when at least one of the two tag lists is
                // non-empty.
                tvYouhui.setVisibility(View.INVISIBLE);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                // A null data object becomes an empty bean, so the list checks below find null
                // lists and hide both sections.
                if(entity.data == null){
                    entity.data = new NewDsdProdDetailRespEntity.DataBean();
                }

                //活动促销价：补充一个营销标签
                if(getIntent().getBooleanExtra(IS_USE_PRICE_UP_BOOL, false)){
                    if(entity.data.flagVoList == null){   //营销活动信息
                        entity.data.flagVoList = new ArrayList<>();
                    }
                    entity.data.flagVoList.add(new NewDsdProdDetailRespEntity.DataBean.FlagVoListBean("特惠价", "","", false, "","",""));
                }

                if(entity.data.flagVoList != null && entity.data.flagVoList.size() > 0) {  //营销活动信息
                    tvYouhui.setVisibility(View.VISIBLE);

                    List<String> list = new ArrayList<>();
                    // Clearing before adding lets a repeated reply replace the tags instead of
                    // appending duplicates.
                    flagVoList.clear();
                    flagVoList.addAll(entity.data.flagVoList);

                    for (int j = 0;j<entity.data.flagVoList.size();j++){
                        list.add(entity.data.flagVoList.get(j).flagName);
                    }


                    // The adapter receives both the display names and the full beans, in the same
                    // order, so that parentPos in the click handler indexes flagVoList directly.
                    MainFlowLayoutAdapter adapter = new MainFlowLayoutAdapter(mContext,list,flagVoList,R.layout.item_flow_layout_good_detail);
                    flowLayout.setAdapter(adapter);
                    //在滚动时不要超出边界
                    flowLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(FlowLayout parent, FlowLayoutAdapter adapter, int pos, int parentPos) {
                            // Only tags with a non-empty type lead to the rule page.
                            if(!TextUtils.isEmpty(flagVoList.get(parentPos).type)){
                                goToRuleInfoPage(flagVoList.get(parentPos).id, flagVoList.get(parentPos).type, flagVoList.get(parentPos).url);
                            }
                        }
                    });
                }else{
                    // With no marketing tags the whole activity section is removed from the
                    // layout.
                    findViewById(R.id.ll_hd).setVisibility(View.GONE);    //活动相关
                }


                if(entity.data.hbFlagVoList != null && entity.data.hbFlagVoList.size() > 0) {   //店保护价
                    tvYouhui.setVisibility(View.VISIBLE);

                    List<String> list = new ArrayList<>();
                    hbFlagVoList.clear();
                    hbFlagVoList.addAll(entity.data.hbFlagVoList);

                    for (int j = 0;j<entity.data.hbFlagVoList.size();j++){
                        list.add(entity.data.hbFlagVoList.get(j).flagName);
                    }


                    // Same flow as the marketing tags but with the yellow item layout and the
                    // separate hbFlagVoList.
                    MainFlowLayoutAdapter adapter = new MainFlowLayoutAdapter(mContext,list,hbFlagVoList,R.layout.item_flow_layout_good_detail_yellow);
                    flowLayoutDbh.setAdapter(adapter);
                    //在滚动时不要超出边界
                    flowLayoutDbh.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    flowLayoutDbh.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(FlowLayout parent, FlowLayoutAdapter adapter, int pos, int parentPos) {
                            if(!TextUtils.isEmpty(hbFlagVoList.get(parentPos).type)){
                                goToRuleInfoPage(hbFlagVoList.get(parentPos).id, hbFlagVoList.get(parentPos).type, hbFlagVoList.get(parentPos).url);
                            }
                        }
                    });
                }else{
                    // With no store-protection tags that section is removed too.
                    findViewById(R.id.ll_dbh).setVisibility(View.GONE);    //店保护价
                }


            }


            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // Unlike the other failure handlers, this one shows the message without the
                // "error==>" prefix.
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }


    /**
     * Builds the rule page address by appending with "&", so url is expected to carry a query
     * already. For example, url "U?a=1", type "2" and ruleId "7" give "U?a=1&type=2&discountId=7".
     */
    private void goToRuleInfoPage(String ruleId, String type, String url) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("title_name", "活动规则");
            String pickServiceUrl = url + "&type=" + type + "&discountId=" + ruleId;
            intent.putExtra("webview_url", pickServiceUrl);
            intent.putExtra("is_boolean", "true");
            startActivity(intent);
    }


    private void initView() {
        shopCartTv = (TextView) findViewById(R.id.tabbar_product_detail_shopcart_num);
        mShoppingCartWidth = shopCartTv.getMeasuredWidth();
        mViewGroup = (ViewGroup) getWindow().getDecorView();
        imgProductDetail = (ImageView) findViewById(R.id.activity_product_detail_img);
        //上面轮播图
        mBannerViewPagerUp = findViewById(R.id.bannervp_upper);
        tvPageIndicator = findViewById(R.id.tv_page_indicator);
        tvProductName = (TextView) findViewById(R.id.activity_product_detail_product_name);
        tvKc = (TextView) findViewById(R.id.activity_product_detail_kc);
        tvPrice = (TextView) findViewById(R.id.activity_product_detail_product_price);
        tvPriceGrayMiddleLine = (TextView) findViewById(R.id.activity_product_detail_product_price_gray_middle_line);
        tvPriceRule = (TextView) findViewById(R.id.tv_amount_under_this_price);
        tvYouhui = (TextView) findViewById(R.id.tv_youhui);

        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        flowLayoutDbh = (FlowLayout) findViewById(R.id.flow_layout_dbh);

        tvAddShopcart = (TextView) findViewById(R.id.tv_add_shopcart);
        tvDpDetail = (TextView) findViewById(R.id.activity_product_detail_dp_detail);
        numLayout = (LinearLayout) findViewById(R.id.activity_product_detail_num_layout);
        imgJian = (ImageView) findViewById(R.id.activity_product_detail_num_jian);

        //这是个减法
        imgJian.setOnClickListener(this);
        etNum = (TextView) findViewById(R.id.activity_product_detail_num);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        tvExpiredDate = (TextView) findViewById(R.id.tv_expired_date);

        // Tapping the count opens the number dialog through etNumSubmit instead of editing in
        // place.
        etNum.setOnClickListener(this);
        imgJia = (ImageView) findViewById(R.id.activity_product_detail_num_jia);
        imgJia.setOnClickListener(this);    //点加号

        // The discount label opens the popup that lists both tag lists.
        tvYouhui.setOnClickListener(this);

        // Shows the content and hides the no-data text before any data is loaded.
        contentLayout.setVisibility(View.VISIBLE);
        tv_no_data.setVisibility(View.GONE);
    }

    private void initDetailData() {
        // spId is handed to etNumSubmit when the count is tapped.
        spId = passEntity.id;

        if (!TextUtils.isEmpty(passEntity.stockFlag)) {
            tvKc.setVisibility(View.VISIBLE);
            tvKc.setText(passEntity.stockFlag);
        }else {
            tvKc.setVisibility(View.GONE);
        }


        // An empty stored cart count is shown as 0. Parsing and turning it back into text also
        // drops leading zeros, so "05" shows as "5".
        showProductDetailShopCart(Integer.parseInt(TextUtils.isEmpty(AppContext.getInstance().getNumberShoppingCartDsd())?"0":AppContext.getInstance().getNumberShoppingCartDsd()) + "");

        List<String> mBannerUpList = new ArrayList<>();
        // With an image list, the banner is used and the single placeholder image is hidden;
        // without one, the banner and page indicator are hidden and a fixed placeholder drawable
        // is shown.
        if(passEntity.spuSkuImageList != null){
            imgProductDetail.setVisibility(View.GONE);
            mBannerUpList.addAll(passEntity.spuSkuImageList);
            tvPageIndicator.setText("1/" + mBannerUpList.size());
        }else{
            tvPageIndicator.setVisibility(View.INVISIBLE);
            mBannerViewPagerUp.setVisibility(View.GONE);
            imgProductDetail.setVisibility(View.VISIBLE);
            imgProductDetail.setImageResource(R.drawable.no_img1);
        }

        //图片轮播
        mBannerViewPagerUp.showIndicator(false).setInterval(0).setCanLoop(false).setAutoPlay(false).setIndicatorVisibility(View.GONE)
                .setHolderCreator(() -> new DtcProdDetailPicsPagerHolder())
                .setOnPageClickListener((position) -> {

                }).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position starts at 0, so the third of five pictures shows "3/5".
                tvPageIndicator.setText(String.valueOf(position + 1) + "/" + mBannerUpList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }).create(mBannerUpList);

        tvDpDetail.setVisibility(View.GONE);
        //商品名称 ＋ 促销图标
        if(passEntity.isShowRush){
            // The leading "x" only holds a place: the ImageSpan over characters 0 to 1 draws the
            // promotion icon there, in front of the name.
            SpannableString spannableString=new SpannableString("x" + passEntity.skuName + "混合外包装发货");
            ImageSpan imageSpan=new ImageSpan(mContext, R.drawable.icon_cu_xiao, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan,0, 1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvProductName.setText(spannableString);
        }else{
            tvProductName.setText(passEntity.skuName + "混合外包装发货");
        }

        // INVISIBLE rather than GONE keeps the row's space when there is no price condition.
        if (TextUtils.isEmpty(passEntity.priceCondition)) {
            findViewById(R.id.ll_amount_under_this_price).setVisibility(View.INVISIBLE);
        }else{
            findViewById(R.id.ll_amount_under_this_price).setVisibility(View.VISIBLE);
            tvPriceRule.setText(passEntity.priceCondition);
        }

        PriceTool.scaleFormat(passEntity.actualPrice, tvPrice);
        //priceType 为 2 时显示划线价
        if (TextUtils.equals("1", passEntity.priceType)) {
            tvPriceGrayMiddleLine.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", passEntity.priceType)) {
            tvPriceGrayMiddleLine.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(passEntity.invoicePrice, tvPriceGrayMiddleLine);
            UiUtils.setTextViewMiddleLine(tvPriceGrayMiddleLine);
        }

        // Writes the default back into passEntity, so the parse below and the count text both see
        // "0" instead of an empty string.
        if(TextUtils.isEmpty(passEntity.amount)){  //默认 0
            passEntity.amount = "0";
        }
        //赋值
        initial = Integer.parseInt(TextUtils.isEmpty(passEntity.amount)? "0" : passEntity.amount);
        etNum.setText(String.valueOf(passEntity.amount));

        tvAddShopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // targetNum stays null until plus, minus or the dialog sets it, so tapping add
                // with no change only shows the prompt to confirm the quantity.
                if(TextUtils.isEmpty(targetNum) || TextUtils.equals(targetNum, "0")){
                    UiUtils.showCrouton(getActivity(), "请确认数量");
                    return;
                }
                requestAddCart(true, passEntity, targetNum);
            }
        });

        //调整下广告图高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBannerViewPagerUp.getLayoutParams();
        // Setting the height to the screen width makes the banner square.
        layoutParams.height = UiUtils.getScreenWidth(this);
        mBannerViewPagerUp.setLayoutParams(layoutParams);
    }

    /**
     * Renders a near-expiry product from the detail reply. It differs from the regular path in
     * using one image, always showing the struck-through price, showing an expiry text and taking
     * the cart count from the network.
     */
    private void initDetailDataLq(NearExpiredGoodListRespEntity.DataBean entity) {
        spId = entity.id;

        tvKc.setVisibility(View.GONE);
        //临期购物车的数量
        requestShopcatCountLq();


        List<String> mBannerUpList = new ArrayList<>();
        // Near-expiry products carry a single image, so the indicator reads "1/1" whenever it is
        // shown.
        if(entity.spuImage != null){
            imgProductDetail.setVisibility(View.GONE);
            mBannerUpList.add(entity.spuImage);
            tvPageIndicator.setText("1/" + mBannerUpList.size());
        }else{
            tvPageIndicator.setVisibility(View.INVISIBLE);
            mBannerViewPagerUp.setVisibility(View.GONE);
            imgProductDetail.setVisibility(View.VISIBLE);
            imgProductDetail.setImageResource(R.drawable.no_img1);
        }

        //图片轮播
        mBannerViewPagerUp.showIndicator(false).setInterval(0).setCanLoop(false).setAutoPlay(false).setIndicatorVisibility(View.GONE)
                .setHolderCreator(() -> new DtcProdDetailPicsPagerHolder())
                .setOnPageClickListener((position) -> {

                }).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvPageIndicator.setText(String.valueOf(position + 1) + "/" + mBannerUpList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }).create(mBannerUpList);

        tvDpDetail.setVisibility(View.GONE);
        //商品名称
        tvProductName.setText(entity.spuName + "混合外包装发货");

        if (TextUtils.isEmpty(entity.priceCondition)) {
            findViewById(R.id.ll_amount_under_this_price).setVisibility(View.INVISIBLE);
        }else{
            findViewById(R.id.ll_amount_under_this_price).setVisibility(View.VISIBLE);
            tvPriceRule.setText(entity.priceCondition);
        }

        PriceTool.scaleFormat(entity.actualPrice, tvPrice);
        //临期
        tvPriceGrayMiddleLine.setVisibility(View.VISIBLE);
        PriceTool.scaleFormat(entity.invoicePrice, tvPriceGrayMiddleLine);
        UiUtils.setTextViewMiddleLine(tvPriceGrayMiddleLine);
        tvExpiredDate.setText(entity.dateStr);


        // Same write-back default as the regular path, applied to the reply object.
        if(TextUtils.isEmpty(entity.amount)){  //默认 0
            entity.amount = "0";
        }
        //赋值
        initial = Integer.parseInt(TextUtils.isEmpty(entity.amount)? "0" : entity.amount);
        etNum.setText(String.valueOf(entity.amount));

        tvAddShopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(targetNum) || TextUtils.equals(targetNum, "0")){
                    UiUtils.showCrouton(getActivity(), "请确认数量");
                    return;
                }
                // The handler captures this reply object, so a later reply rebinds the button with
                // new data.
                requestAddCartLq(true, entity, targetNum);
            }
        });

        //调整下广告图高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBannerViewPagerUp.getLayoutParams();
        layoutParams.height = UiUtils.getScreenWidth(this);
        mBannerViewPagerUp.setLayoutParams(layoutParams);
    }

    //临期 - 购物车数量
    private void requestShopcatCountLq() {
        // Only the customer id is sent; the reply is the whole near-expiry cart.
        Map<String,Object> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNearExpiredShopcartList.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<NearExpiredShopcartListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NearExpiredShopcartListRespEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                if(entity.data == null){
                    entity.data = new ArrayList<>();
                }
                // Empty amounts count as 0, so items with amounts "2", "" and "5" give a count of
                // 7.
                int totalNum = 0;
                for(int i=0; i<entity.data.size(); i++){
                    totalNum += Integer.parseInt(TextUtils.isEmpty(entity.data.get(i).amount)? "0" : entity.data.get(i).amount);
                }
                showProductDetailShopCart(totalNum + "");

            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, "error==>" + msg);
            }
        });
    }

    //临期
    private void requestAddCartLq(boolean showLoading, NearExpiredGoodListRespEntity.DataBean dataBean, String targetNum) {
        // showLoading decides whether the spinner appears; both callbacks turn it off.
        setProgressShown(showLoading);
        Map<String,Object> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("num", targetNum);
        map.put("spuCode", dataBean.spuCode);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNearExpiredShopcartListAdd.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                // After a successful add, the count view shows the sent number, the near-expiry
                // list page is told to refresh by a string event, and the cart count is fetched
                // again.
                UiUtils.showCrouton(getActivity(), "操作成功");
                etNum.setText(targetNum);
                EventBus.getDefault().post("NearExpiryPromotionActivity_REFRESH_ACTION");
                //临期购物车的数量
                requestShopcatCountLq();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, "error==>" + msg);
            }
        });
    }

    /**
     * The regular add delegates the cart change to BizUtil.changeCartDSD and handles only the
     * result here.
     */
    private void requestAddCart(boolean showLoading, NewDsdGoodsListRespEntity.DataBean dataBean, String targetNum) {
        setProgressShown(showLoading);
        BizUtil.changeCartDSD(getActivity(), dataBean, targetNum, new BizUtil.DsdShopcartAddCallback() {
            @Override
            public void onAddSuccess() {
                setProgressShown(false);
                etNum.setText(targetNum);
                // Both string posts are for other subscribers; this page's own string subscriber
                // reacts only to "pro_detail_finish".
                EventBus.getDefault().post("event_refresh_count");
                EventBus.getDefault().post("refresh_pro_list");

                // Marks a successful add for the search stay-time report.
                isAddClick = "1";
            }

            @Override
            public void onAddFail() {
                setProgressShown(false);
            }
        });
    }


    /**
     * Quantity to send on add; set by the plus and minus buttons and by the number dialog, and
     * null until one of them runs.
     */
    private String targetNum;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_product_detail_num_jia:
                isAdd = true;
                //加
                initial++;
                targetNum = String.valueOf(initial);
                etNum.setText(targetNum);
                break;
            case R.id.activity_product_detail_num_jian:
                isAdd = false;
                //减
                if (initial - 1 >= 0) {
                    initial --;
                    targetNum = String.valueOf(initial);
                    etNum.setText(targetNum);
                }
                break;
            case R.id.activity_product_detail_num:
                isAdd = false;
                etNumSubmit(spId, etNum.getText().toString().trim());
                break;

            case R.id.tv_youhui:
                // The popup receives both tag lists as filled by the last detail reply.
                GoodDetailActivityPopwindow popWindow = new GoodDetailActivityPopwindow(getActivity(), flagVoList, hbFlagVoList,
                        new GoodDetailActivityPopwindow.PopChoiceClickListener() {
                            @Override
                            public void onItemClick(int pos) {
                                Intent intent = new Intent(getActivity(), OrderMergeForDicountActivity.class);
                                // The whole flagVoList is passed as one Serializable extra; pos is
                                // not read.
                                intent.putExtra("OrderMergeForDicountActivity_TAB_KEY", (Serializable) flagVoList);
                                startActivity(intent);
                            }
                        },
                        new GoodDetailActivityPopwindow.OnTagClickListener() {
                    @Override
                    public void onTagClick(NewDsdProdDetailRespEntity.DataBean.FlagVoListBean item) {
                        if(!TextUtils.isEmpty(item.type)){
                            // Tags with an empty type, such as the added price tag, do not open
                            // the rule page.
                            goToRuleInfoPage(item.id, item.type, item.url);
                        }
                    }
                });

                // The popup is placed at 0,0 over the fr_container view.
                popWindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                break;
        }
    }


    @Override
    public void actionBarGoShoppingCartPressed() {
        //临期
        if(TextUtils.equals(PAGE_MODE_LIN_QI, getIntent().getStringExtra(PAGE_MODE_KEY))){
            Intent intent = new Intent(getActivity(), NearExpiredPromotionShopcartActivity.class);
            UiUtils.startActivity(getActivity(), intent);
        }else { //常规
            // The regular cart is a fragment hosted in a generic container activity, named by its
            // class.
            Intent intent = new Intent(getActivity(), GeneralContainerShopActivity.class);
            intent.putExtra("key_title", "购物车");
            intent.putExtra("key_class", TabShoppingCartFragmentDsd.class.getName());
            UiUtils.startActivity(getActivity(), intent);
        }
    }


    private void etNumSubmit(String id, String etnum) {
        UiUtils.showChangeProductNumDialog(getActivity(), etnum, new ChangeNumListener() {
            @Override
            public void onRightClick(String changeNum, int pos) {
                // Empty input or any value below 1 is refused with a message, so the dialog can
                // never set 0.
                if (TextUtils.isEmpty(changeNum) || Integer.valueOf(changeNum) < 1) {
                    UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                    return;
                }

                // Only targetNum and the shown text change; initial keeps its old value, so a
                // later plus or minus counts from that value, not from the dialog's number.
                targetNum = changeNum;
                etNum.setText(targetNum);
            }

            @Override
            public void onLeftClick() {
            }
        });

    }

    //如果希望接受事件，那么此方法必须写，否则报异常
    @Subscribe
    public void onEvent(String event) {
        // Any other string event, including the refresh events this page posts itself, is ignored.
        if (event.equals("pro_detail_finish")) {
            this.finish();
        }
    }

    @Subscribe
    public void onEvent(ShopcartNum num) {
        // Shows the cart count carried by a ShopcartNum event.
        showProductDetailShopCart(num.num);
    }

    //埋点 - 是否点击加入购物车
    private String isAddClick = "0";
    @Override
    protected void onResume() {
        super.onResume();  // Always call the superclass method first
        // The resume, stop and destroy calls let the duration tracker measure the stay time passed
        // to the search callback.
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
        // Unregistering here matches the register in onCreate, so the subscribers stop receiving
        // events once the page is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
