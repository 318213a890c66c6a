/*
 * Shows one live-activity product, lets the user choose a purchase quantity, and starts an order
 * for it. Setup fires two asynchronous requests: the product detail, looked up by the "sku_id"
 * intent extra, and a nonce. The content and bottom bar stay hidden until the detail arrives and
 * initDetailDate fills them and seeds the quantity. The plus and minus buttons and MyTextWatcher
 * keep the quantity within the minimum order, the stock and the per-purchase limit, and mirror it
 * in proAmount. Buying either opens a confirm screen directly for DSD-role or new-DSD users, or
 * runs an account check whose code 0 builds the order item in getGoods and then creates the order
 * with the stored nonce.
 */
package com.veltanex.leyou_shop.feas.live.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.PayAccountOpenPhoneBindActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.live.adapter.LiveProDetailAdapter;
import com.veltanex.leyou_shop.feas.network.bean.LiveOrderSubBean;
import com.veltanex.leyou_shop.feas.network.response.LiveCreateOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveProDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.NonceRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCheckIfYunstRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Handles its own clicks through onClick, dispatched by view id for the plus, minus and buy
 * controls; etNum is also registered but has no branch there.
 */
public class LiveProDetailActivity extends BaseHttpActivity implements View.OnClickListener {
    private ImageView imgProductDetail;     //商品图片
    private TextView tvProductName;         //商品名称
    private TextView tvGoodsPromotionPrice; //商品促销价
    private TextView tvGoodsPrice;          //商品原价
    private TextView brandSide;             //品牌卖点
    private TextView proCount;              //库存
    private RecyclerView proDetailList;     //直播活动商品列表
    private ImageView imgJian;
    private ImageView imgJia;
    private EditText etNum;
    private Button btnBuy;
    private TextView tvSetMeal;
    private LinearLayout contentLayout;
    private LinearLayout bottomLayout;
    private LiveProDetailAdapter liveProDetailAdapter;
    private boolean isLoading;
    private TextView tv_no_data;
    private MyTextWatcher myTextWatcher;
    /**
     * Built by getGoods and sent to the server as JSON in the "pros" form field of
     * requestLiveOrderCreate.
     */
    LiveOrderSubBean liveOrderSubBean;

    public boolean isEmpty;

    /**
     * Null until the detail request succeeds; onClick and MyTextWatcher dereference it without a
     * null check.
     */
    LiveProDetailEntity.LiveProDetailData liveProDetailData;

    /**
     * getGoods fills it with the one bean it builds, but order creation sends that bean rather
     * than this list.
     */
    List<LiveOrderSubBean> liveOrderSubBeanList;

    /**
     * Written asynchronously by the getNonce callback and sent as the "nonce" field when the order
     * is created.
     */
    public String nonce;

    /**
     * Last quantity computed by initDetailDate, the buttons or the watcher; the plus and minus
     * branches compare it with the minimum order to choose their step size.
     */
    int proAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_pro_detail);

        initView();
        setActionBarTitle("商品详情");
    }

    private void initView() {
        imgProductDetail = findViewById(R.id.activity_product_detail_img);
        tvProductName = findViewById(R.id.activity_product_name);
        tvGoodsPromotionPrice = findViewById(R.id.tv_goods_promotion_price);
        contentLayout = findViewById(R.id.content_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        tvSetMeal = findViewById(R.id.tv_set_meal);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        brandSide = findViewById(R.id.brand_side);
        proCount = findViewById(R.id.pro_count);
        proDetailList = findViewById(R.id.rv_pro_detail);
        btnBuy = findViewById(R.id.btn_buy);
        imgJian = findViewById(R.id.activity_product_detail_num_jian);
        imgJian.setOnClickListener(this);
        etNum = findViewById(R.id.activity_product_detail_num);
        tv_no_data = findViewById(R.id.tv_no_data);
        etNum.setOnClickListener(this);
        imgJia = findViewById(R.id.activity_product_detail_num_jia);
        imgJia.setOnClickListener(this);
        btnBuy.setOnClickListener(this);

        proDetailList.setLayoutManager(new LinearLayoutManager(getActivity()));
        liveProDetailAdapter = new LiveProDetailAdapter(this);
        proDetailList.setAdapter(liveProDetailAdapter);

        // Only a successful detail response with non-null data makes these visible again; on
        // failure they stay hidden.
        contentLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        // Both requests are enqueued independently, so their callbacks may arrive in either order.
        requestLiveProDetail();
        getNonce();

        myTextWatcher = new MyTextWatcher();
        // The watcher is not attached yet; it is added only once etNum gains focus, and
        // removeFocus detaches it so text set by the buttons is not re-clamped by the watcher.
        removeFocus();
        etNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etNum.addTextChangedListener(myTextWatcher);
                    D.loge("LiveProDetailActivity", "etNum获取到焦点了");
                } else {
                    D.loge("LiveProDetailActivity", "etNum失去焦点了");
                }
            }
        });
    }

    public void getNonce() {
        Map<String, String> formParams = new HashMap<>();
        // The form map is empty; the request carries no parameters from this screen.
        Call<NonceRespEntity> getNonce = RetrfitUtil.getRetrfitInstance(this).create(API.ApigetNonce.class).getCall(formParams);
        getNonce.enqueue(new MyRetrfitCallback<NonceRespEntity>(this) {
            @Override
            public void onApiSuccess(NonceRespEntity entity) {
                //返回随机数
                nonce = entity.data.nonce;
            }

            @Override
            public void onApiOrHttpFailure(String messg) {
                UiUtils.showCrouton(mContext, messg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestLiveProDetail() {
        setProgressShown(true);
        Map<String, String> formParams = new HashMap<>();
        // The detail is keyed by the sku id passed in by the launching screen.
        formParams.put("id", getIntent().getStringExtra("sku_id"));
        Call<LiveProDetailEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiRequestLiveProDetail.class)
                .getCall(formParams);
        call.enqueue(new MyRetrfitCallback<LiveProDetailEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LiveProDetailEntity entity) {
                setProgressShown(false);
                // Hides the spinner first so a null payload does not leave it showing.
                if (entity.data == null) return;
                contentLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                liveProDetailData = entity.data;
                initDetailDate(entity.data);
            }

            @Override
            public void onApiOrHttpFailure(String messg) {
                setProgressShown(false);

                UiUtils.showCrouton(mContext, messg);
            }
        });
    }

    /**
     * Depends on getGoods having built liveOrderSubBean just before, and on getNonce having
     * already stored the nonce.
     */
    private void requestLiveOrderCreate() {
        setProgressShown(true);
        Map<String, String> formParams = new HashMap<>();
        formParams.put("nonce", nonce);
        formParams.put("pros", new Gson().toJson(liveOrderSubBean));

        Call<LiveCreateOrderEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiLiveOrderCreate.class)
                .getCall(formParams);
        call.enqueue(new MyRetrfitCallback<LiveCreateOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LiveCreateOrderEntity entity) {
                setProgressShown(false);

                Intent intent = new Intent(getActivity(), LiveOrderCreateActivity.class);
                intent.putExtra(LiveOrderCreateActivity.ORDER_PRO, entity.data);
                intent.putExtra(LiveOrderCreateActivity.PAY_SOURCE, entity.data.paySource);
                intent.putExtra("ord_id", entity.data.orderId);
                startActivity(intent);

                // Finishing removes this page, so going back from the order screen skips it.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String messg) {
                setProgressShown(false);

                isLoading = false;
                UiUtils.showCrouton(mContext, messg);
            }
        });
    }

    /**
     * Stock and minimum order arrive as strings and are parsed as ints, so a non-numeric stock
     * throws here. Seeding examples: min "5" with stock "3" gives "0"; min "0" or empty gives "1";
     * any stock of 0 or less disables buying and forces "0" regardless of the minimum.
     */
    private void initDetailDate(LiveProDetailEntity.LiveProDetailData dataObj) {
        PicassoUtils.loadImg(dataObj.picture, imgProductDetail);
        // Only type "0" hides the set-meal label; any other value, including null, shows it.
        if (TextUtils.equals(dataObj.type, "0")) {
            tvSetMeal.setVisibility(View.GONE);
        } else {
            tvSetMeal.setVisibility(View.VISIBLE);
        }
        tvProductName.setText(dataObj.name);
        tvGoodsPromotionPrice.setText("¥" + dataObj.currentPrice);
        tvGoodsPrice.setText("¥" + dataObj.originalPrice);
        brandSide.setText("示例品牌荣誉出品");
        // setFlags replaces every paint flag, clearing anti-aliasing, which is why the next line
        // turns it back on.
        tvGoodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
        tvGoodsPrice.getPaint().setAntiAlias(true);
        // Above 1000 the "remaining" wording is used, otherwise the "only N left" wording.
        if (Integer.parseInt(dataObj.stock) > 1000) {
            proCount.setText("剩余" + dataObj.stock + "件");
        } else
            proCount.setText("仅剩" + dataObj.stock + "件");

        if (TextUtils.isEmpty(dataObj.minOrderQuantity)) {
            etNum.setText("1");
        } else {
            if (Integer.parseInt(dataObj.minOrderQuantity) > Integer.parseInt(dataObj.stock)) {
                etNum.setText("0");
            } else {
                etNum.setText(!TextUtils.equals(dataObj.minOrderQuantity, "0") ? dataObj.minOrderQuantity : "1");
            }
        }
        if (Integer.parseInt(dataObj.stock) <= 0) {
            btnBuy.setEnabled(false);
            etNum.setEnabled(false);
            etNum.setText("0");
        }
        liveProDetailAdapter.replaceData(dataObj.skus);
        // Seeds proAmount from the field so the first plus or minus press starts from the shown
        // quantity.
        proAmount = Integer.parseInt(etNum.getText().toString().trim());
    }

    /**
     * Clearing focus and removing the watcher before a button edits the field keeps
     * afterTextChanged from also reacting to that programmatic change.
     */
    private void removeFocus() {
        etNum.clearFocus();
        etNum.removeTextChangedListener(myTextWatcher);
    }

    @Override
    public void onClick(View v) {
        // Plus button. An empty field is set to the effective minimum, where an empty or "0"
        // minimum counts as 1. Otherwise the step is checked against the caps and stock first,
        // then computed and clamped to stock and to a positive per-purchase limit.
        if (v.getId() == R.id.activity_product_detail_num_jia) {
            removeFocus();
            if (TextUtils.isEmpty(etNum.getText().toString().trim())) {
                etNum.setText(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity)
                        && !TextUtils.equals(liveProDetailData.minOrderQuantity, "0") ? liveProDetailData.minOrderQuantity : "1");
                proAmount = Integer.parseInt(etNum.getText().toString().trim());
            } else {
                // The 9999 cap applies only when no per-purchase limit is set, and only when the
                // field reads exactly "9999".
                if (TextUtils.isEmpty(liveProDetailData.singlePurchase) && TextUtils.equals("9999", etNum.getText().toString().trim())) {
                    UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                    return;
                }
                if (Integer.parseInt(liveProDetailData.stock) <= 0) {
                    UiUtils.showCrouton(getActivity(), "库存不足");
                    return;
                }
                if (Integer.parseInt(TextUtils.isEmpty(liveProDetailData.minOrderQuantity) ? "1" : liveProDetailData.minOrderQuantity)
                        > Integer.parseInt(liveProDetailData.stock)) {
                    UiUtils.showCrouton(getActivity(), "库存不足未到最小起订量");
                    return;
                }
                // Below the minimum the step jumps by the whole minimum, otherwise by one. With
                // min 5: after minus leaves 0, proAmount 0 gives 0+5=5; at 5 it gives 6.
                if (proAmount >= Integer.parseInt(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity)
                        && !TextUtils.equals(liveProDetailData.minOrderQuantity, "0") ? liveProDetailData.minOrderQuantity : "1")) {
                    proAmount = Integer.parseInt(etNum.getText().toString().trim()) + 1;
                } else {
                    proAmount = Integer.parseInt(etNum.getText().toString().trim())
                            + Integer.parseInt(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity)
                            && !TextUtils.equals(liveProDetailData.minOrderQuantity, "0") ? liveProDetailData.minOrderQuantity : "1");
                }
                // An empty stock counts as 0 here, so the quantity would be clamped to 0.
                if (proAmount > Integer.parseInt(TextUtils.isEmpty(liveProDetailData.stock) ? "0" : liveProDetailData.stock)) {
                    proAmount = Integer.parseInt(TextUtils.isEmpty(liveProDetailData.stock) ? "0" : liveProDetailData.stock);
                }
                // The limit is enforced only when it is set and positive, e.g. limit 3 with the
                // field at 3 gives 4, which is pulled back to 3 with a message.
                if (!TextUtils.isEmpty(liveProDetailData.singlePurchase)
                        && Integer.parseInt(liveProDetailData.singlePurchase) > 0
                        && proAmount > Integer.parseInt(liveProDetailData.singlePurchase)) {
                    proAmount = Integer.parseInt(liveProDetailData.singlePurchase);
                    UiUtils.showCrouton(getActivity(), "已达到最大购买数量");
                }
                etNum.setText(String.valueOf(proAmount));
            }
        }
        // Minus button. Above the minimum it steps down by one; at or below it, it subtracts the
        // whole minimum, so with min 5 a quantity of 5 drops straight to 0. Here an empty minimum
        // counts as 1, while a "0" minimum counts as 0.
        if (v.getId() == R.id.activity_product_detail_num_jian) {
            removeFocus();
            if (TextUtils.isEmpty(etNum.getText().toString().trim())) {
                etNum.setText("0");
            } else {
                // A zero quantity stays zero and proAmount is not touched.
                if (Integer.parseInt(etNum.getText().toString().trim()) == 0) return;
                if (proAmount > Integer.parseInt(TextUtils.isEmpty(liveProDetailData.minOrderQuantity) ? "1" : liveProDetailData.minOrderQuantity)) {
                    proAmount = Integer.parseInt(etNum.getText().toString().trim()) - 1;
                } else {
                    proAmount = Integer.parseInt(etNum.getText().toString().trim())
                            - Integer.parseInt(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity) ? liveProDetailData.minOrderQuantity : "1");
                }
                // Guards against the minimum being larger than the current value, e.g. 3 minus 5.
                if (proAmount < 0) proAmount = 0;
                etNum.setText(String.valueOf(proAmount));

            }
        }
        // Buy button: rejects an empty or zero quantity, then picks a path by user role.
        if (v.getId() == R.id.btn_buy) {
            if (TextUtils.isEmpty(etNum.getText().toString()) || Integer.parseInt(etNum.getText().toString()) == 0) {
                UiUtils.showCrouton(getActivity(), "最少购买一件");
                return;
            }
            // 查询
            if (!TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name()) && !AppContext.getInstance().getIsNewDsd()) {
                requestCheckIfYunst();
            } else {
                Intent intent = new Intent(this, LiveOrderConfirmToDsdActivity.class);
                intent.putExtra("pro_id", liveProDetailData.id);
                intent.putExtra("mainInfoId", liveProDetailData.mainInfoId);
                intent.putExtra("currentPrice", liveProDetailData.currentPrice);
                intent.putExtra("correlationId", liveProDetailData.correlationId);
                intent.putExtra("amt", etNum.getText().toString());
                // The total is unit price times quantity to two decimals, e.g. "12.5" × 3 gives
                // "37.50".
                intent.putExtra("totalPrice", String.format("%.2f", Double.parseDouble(liveProDetailData.currentPrice) * Integer.parseInt(etNum.getText().toString())));
                startActivity(intent);
            }
        }

    }

    /**
     * 判断是否是云管会员
     * 判断是否开通了云商通钱包
     */
    private void requestCheckIfYunst() {
        setProgressShown(true);
        Map<String, String> formParams = new HashMap<>();

        Call<TongLianCheckIfYunstRespEntity> tongLianCheckIfYunstRespData = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiTongLianCheckIfYunst.class)
                .getCall(formParams);
        tongLianCheckIfYunstRespData.enqueue(new MyRetrfitCallbackToCode<TongLianCheckIfYunstRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianCheckIfYunstRespEntity entity) {
                setProgressShown(false);

                // getGoods must run before requestLiveOrderCreate, since the order request
                // serializes the bean that getGoods builds.
                if (entity.code == 0) {
                    getGoods();
                    requestLiveOrderCreate();
                } else if (entity.code == 4000) {
                    if (TextUtils.isEmpty(entity.data.bizUserId)) {
                        UiUtils.showCrouton(getActivity(), "bizUserId错误");
                    } else {
                        Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL");
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", entity.data.bizUserId);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String messg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, messg);
            }
        });
    }

    /**
     * 获取商品list
     */
    private void getGoods() {
        // Each call replaces both the list and the bean, so they always reflect the quantity at
        // the moment of buying.
        liveOrderSubBeanList = new ArrayList<>();
        liveOrderSubBean = new LiveOrderSubBean();
        liveOrderSubBean.id = liveProDetailData.id;
        liveOrderSubBean.amt = etNum.getText().toString();
        // The price sent is the line total, unit price times quantity, not the unit price.
        liveOrderSubBean.price = String.format("%.2f",
                Double.parseDouble(liveProDetailData.currentPrice) * Integer.parseInt(etNum.getText().toString()));
        liveOrderSubBean.mainInfoInd = liveProDetailData.mainInfoId;
        liveOrderSubBean.correlationId = liveProDetailData.correlationId;
        liveOrderSubBeanList.add(liveOrderSubBean);
    }

    /**
     * Validates typed quantities after each edit against the minimum order, stock and per-purchase
     * limit. Because each check reads the field after the previous one may have rewritten it, the
     * corrections chain.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field is left alone so the user can clear it and retype.
            if (TextUtils.isEmpty(etNum.getText().toString())) return;
            D.loge("LiveProDetailActivity", "afterTextChanged");
            // Every correction detaches the watcher around setText; otherwise setText would call
            // afterTextChanged again from inside itself.
            if (Integer.parseInt(TextUtils.isEmpty(liveProDetailData.minOrderQuantity) ? "1" : liveProDetailData.minOrderQuantity)
                    > Integer.parseInt(TextUtils.isEmpty(liveProDetailData.stock) ? "0" : liveProDetailData.stock)) {
                etNum.removeTextChangedListener(myTextWatcher);
                etNum.setText("0");
                UiUtils.showCrouton(getActivity(), "库存不足未到最小起订量");
                etNum.addTextChangedListener(myTextWatcher);
            }
            // Chained example with min 5, stock 100 and limit 20: typing "150" is cut to "100"
            // here and to "20" by the next check, and typing "2" is raised to "5" by the last one.
            if (Integer.parseInt(etNum.getText().toString()) > Integer.parseInt(TextUtils.isEmpty(liveProDetailData.stock) ? "0" : liveProDetailData.stock)) {
                etNum.removeTextChangedListener(myTextWatcher);
                etNum.setText(TextUtils.isEmpty(liveProDetailData.stock) ? "0" : liveProDetailData.stock);
                UiUtils.showCrouton(getActivity(), "库存不足");
                etNum.addTextChangedListener(myTextWatcher);
            }
            if (!TextUtils.isEmpty(liveProDetailData.singlePurchase)
                    && Integer.parseInt(liveProDetailData.singlePurchase) > 0
                    && Integer.parseInt(etNum.getText().toString()) > Integer.parseInt(liveProDetailData.singlePurchase)) {
                etNum.removeTextChangedListener(myTextWatcher);
                etNum.setText(TextUtils.isEmpty(liveProDetailData.singlePurchase) ? "0" : liveProDetailData.singlePurchase);
                UiUtils.showCrouton(getActivity(), "已达到最大购买数量");
                etNum.addTextChangedListener(myTextWatcher);
            }
            // A quantity below the effective minimum (an empty minimum or "0" counts as 1) is
            // raised to that minimum, unless the minimum exceeds stock.
            if (Integer.parseInt(TextUtils.isEmpty(liveProDetailData.minOrderQuantity) ? "1" : liveProDetailData.minOrderQuantity)
                    <= Integer.parseInt(TextUtils.isEmpty(liveProDetailData.stock) ? "0" : liveProDetailData.stock)
                    && Integer.parseInt(etNum.getText().toString()) < Integer.parseInt(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity)
                    && !TextUtils.equals(liveProDetailData.minOrderQuantity, "0") ? liveProDetailData.minOrderQuantity : "1")) {
                etNum.removeTextChangedListener(myTextWatcher);
                etNum.setText(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity)
                        && !TextUtils.equals(liveProDetailData.minOrderQuantity, "0") ? liveProDetailData.minOrderQuantity : "1");
                etNum.addTextChangedListener(myTextWatcher);
            }
            // proAmount takes the final corrected value so the buttons continue from it.
            proAmount = Integer.parseInt(etNum.getText().toString().trim());
            // setText puts the cursor at the start, so this moves it back to the end of the
            // corrected number.
            etNum.setSelection(etNum.getText().toString().trim().length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
