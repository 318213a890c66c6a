/*
 * Shows one group-buy SKU, lets the user step a quantity that is checked against stock on every
 * step, and places an order that opens the settlement screen. initView binds the views, then
 * starts two independent requests. The detail request's result is kept in data and drives
 * initDetailDate; the nonce request's value is kept in nonce. The buy button reaches getGoods,
 * directly for the DSD role or after an account check for other roles, and getGoods builds a
 * one-item order that requestFlashSaleOrderCreate sends with the nonce. isLoading and isEmpty gate
 * the quantity controls, and proAmount carries the chosen quantity from the tap into the
 * stock-check callback.
 */
package com.veltanex.leyou_shop.feas.activity.group_buy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.PayAccountOpenPhoneBindActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.bean.GroupBuyBean;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.GroupBuyCreateOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.GroupBuyDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCheckIfYunstRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购商品详情
 */

public class GroupBuyDetailActivity extends BaseHttpActivity implements View.OnClickListener {

    private ImageView imgProductDetail;
    private TextView tvProductName;
    private TextView tvGoodsFlashSalePrice;
    private TextView tvGoodsPrice;
    private TextView tvMinGroupNum;
    private TextView tvPartakeNum;
    private TextView tvGoodsGroupNum;
    private TextView tvBuyNum;
    private TextView tvLimitNum;
    private Button btnFlashSaleStatus;
    private ImageView imgJian;
    private TextView etNum;
    private ImageView imgJia;
    /**
     * Items sent as the pros JSON when an order is created; getGoods rebuilds it with exactly one
     * entry.
     */
    private List<GroupBuyBean> orderData;
    /**
     * Filled asynchronously by requestNonce; it stays null until that call succeeds and is sent as
     * it stands with the order.
     */
    public String nonce;
    /**
     * Detail from the last successful detail request; while it is null, getGoods does nothing.
     */
    private GroupBuyDetailEntity.GroupBuyDetail data;
    /**
     * True when the activity is not in its open state; it blocks the plus control but not the
     * minus control.
     */
    public boolean isEmpty;
    private TextView tv_no_data;
    /**
     * Intent key for the original price passed in by the list screen, shown struck through.
     */
    public final static String SECKILL_ODP_PRICE ="FlashSaleDetailActivity_SECKILL_ODP_PRICE";
    /**
     * True while a stock check is in flight; plus and minus taps are ignored until its callback
     * clears it.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_detail);
        initView();
        setActionBarTitle("团购商品详情");
    }


    private void initView() {
        imgProductDetail = (ImageView)findViewById(R.id.activity_product_detail_img);
        tvProductName = (TextView)findViewById(R.id.activity_product_name);
        tvGoodsFlashSalePrice = (TextView)findViewById(R.id.tv_goods_flash_sale_price);
        tvGoodsPrice = (TextView)findViewById(R.id.tv_goods_price);
        tvMinGroupNum = (TextView)findViewById(R.id.tv_min_group_num);
        tvPartakeNum = (TextView)findViewById(R.id.tv_partake_num);
        tvGoodsGroupNum = (TextView)findViewById(R.id.tv_goods_group_num);
        tvBuyNum = (TextView)findViewById(R.id.tv_buy_num);
        tvLimitNum = (TextView)findViewById(R.id.tv_limit_num);
        btnFlashSaleStatus = (Button)findViewById(R.id.btn_flash_sale_status);
        imgJian = (ImageView)findViewById(R.id.activity_product_detail_num_jian);
        imgJian.setOnClickListener(this);
        etNum = (TextView)findViewById(R.id.activity_product_detail_num);
        tv_no_data = (TextView)findViewById(R.id.tv_no_data);
        etNum.setOnClickListener(this);
        imgJia = (ImageView)findViewById(R.id.activity_product_detail_num_jia);
        imgJia.setOnClickListener(this);
        btnFlashSaleStatus.setOnClickListener(this);
        // Both requests start together and may finish in either order; ordering needs data to be
        // set, and nonce is read only at the moment the order is created.
        requestFlashSaleDetail();
        requestNonce();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestFlashSaleDetail() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // skuId comes from the sku_id extra put by the list screen.
        map.put("skuId", getIntent().getStringExtra("sku_id"));
        API.ApiGroupBuyDetail api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGroupBuyDetail.class);
        api.getCall(map).enqueue(new MyRetrfitCallback<GroupBuyDetailEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GroupBuyDetailEntity data) {
                setProgressShown(false);
                // With no detail body the screen keeps its layout defaults and data stays null.
                if (data.data== null) {
                    return;
                }
                GroupBuyDetailActivity.this.data = data.data;
                initDetailDate(data.data);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

    /**
     * Asks the server whether proAmount units are available; the shown quantity changes only when
     * the check succeeds.
     */
    private void requestGroupBuyCheckStock(int proAmount) {
        isLoading = true;
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("skuId", getIntent().getStringExtra("sku_id"));
        map.put("num", String.valueOf(proAmount));
        map.put("customerId",  PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        API.ApiGroupBuyCheckStock api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGroupBuyCheckStock.class);
        api.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                isLoading = false;
                // Uses the field proAmount, which onClick set before this request; because taps
                // are ignored while isLoading is true, it still equals the number sent. Example:
                // the text shows 3, plus is tapped, 4 is sent, and on success the text becomes 4;
                // on failure it stays 3.
                etNum.setText(String.valueOf(GroupBuyDetailActivity.this.proAmount));
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                isLoading = false;
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }


    /**
     * Fetches a nonce through BizUtil for this activity; on failure only a message is shown and
     * nonce keeps its earlier value.
     */
    private void requestNonce() {
        BizUtil.getNonce((Activity) mContext, new BizCallback() {
            @Override
            public void onSuccess(String _nonce) {
                nonce = _nonce;
            }

            @Override
            public void onFail(String msg) {
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }


    /**
     * 创建订单
     */
    private void requestFlashSaleOrderCreate() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // nonce is whatever requestNonce has stored by this point.
        map.put("nonce", nonce);
        // Gson serialises the one-item list built by getGoods into the pros field.
        map.put("pros", new Gson().toJson(orderData));
        API.ApiGroupBuyCreateOrder api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGroupBuyCreateOrder.class);
        api.getCall(map).enqueue(new MyRetrfitCallback<GroupBuyCreateOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GroupBuyCreateOrderEntity data) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), GroupBuySettleActivity.class);
                // The whole created-order body is passed on, along with its pay source and order
                // id as separate extras; this screen then finishes, so going back skips it.
                intent.putExtra(GroupBuySettleActivity.ORDER_PRO, data.data);
                intent.putExtra(GroupBuySettleActivity.PAY_SOURCE, data.data.paySource);
                intent.putExtra("ord_id", data.data.orderId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                isLoading = false;
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

    private void initDetailDate(GroupBuyDetailEntity.GroupBuyDetail data) {
        PicassoUtils.loadImg(data.picture, imgProductDetail);
        tvProductName.setText(data.skuName);
        // The price text is blank when the server sends no price; otherwise it is prefixed with
        // the yuan sign.
        tvGoodsFlashSalePrice.setText(TextUtils.isEmpty(data.price) ? "" :"¥" + data.price);
        tvMinGroupNum.setText("成团最低人数：" + data.peopleNum + "人");
        // The participant count is filled in but kept hidden.
        tvPartakeNum.setVisibility(View.GONE);
        tvPartakeNum.setText("已参与人数：" + data.orderPayNum + "人");
        tvBuyNum.setText("购买数量：每单" + data.singleNum + "件");
        // The purchase-limit line shows only for a positive numeric limitation, but its text is
        // set either way.
        if(!TextUtils.isEmpty(data.limitation) && Integer.parseInt(data.limitation)> 0){
            tvLimitNum.setVisibility(View.VISIBLE);
        }else {
            tvLimitNum.setVisibility(View.GONE);
        }
        tvLimitNum.setText("限购" + data.limitation + "单");
        tvGoodsGroupNum.setText("已团"+data.orderPayNum+"（剩余"+data.currentInventory+")");
        String odpPrice =  getIntent().getStringExtra(SECKILL_ODP_PRICE);
        tvGoodsPrice.setText(TextUtils.isEmpty(odpPrice) ? "" : "¥" + odpPrice);
        tvGoodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        // activityStatus picks one of four button states. Only the first enables the buy button,
        // uses the active plus and minus icons and sets isEmpty to false. The other two named
        // statuses and any unknown status disable and grey the button, swap in the inactive icons
        // and set isEmpty to true.
        if(TextUtils.equals(data.activityStatus, "JXZ")){
            isEmpty = false;
            btnFlashSaleStatus.setEnabled(true);
            btnFlashSaleStatus.setText("参与团购");
            imgJian.setImageDrawable( ContextCompat.getDrawable(mContext, R.mipmap.jian));
            imgJia.setImageDrawable( ContextCompat.getDrawable(mContext, R.mipmap.jia));
            btnFlashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.color.common_red));
        }else if(TextUtils.equals(data.activityStatus, "YJS")){
            isEmpty = true;
            btnFlashSaleStatus.setText("已结束");
            btnFlashSaleStatus.setEnabled(false);
            imgJian.setImageDrawable( ContextCompat.getDrawable(mContext, R.drawable.unclick_jian_icon));
            imgJia.setImageDrawable( ContextCompat.getDrawable(mContext, R.drawable.unclick_jia_icon));
            btnFlashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.color.color_C1C1C1));
        }else if(TextUtils.equals(data.activityStatus, "YSK")){
            btnFlashSaleStatus.setText("已售空");
            btnFlashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.color.color_C1C1C1));
            isEmpty = true;
            btnFlashSaleStatus.setEnabled(false);
            imgJian.setImageDrawable( ContextCompat.getDrawable(mContext, R.drawable.unclick_jian_icon));
            imgJia.setImageDrawable( ContextCompat.getDrawable(mContext, R.drawable.unclick_jia_icon));
        }else{
            isEmpty = true;
            btnFlashSaleStatus.setText("即将开始");
            btnFlashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.color.color_C1C1C1));
            btnFlashSaleStatus.setEnabled(false);
            imgJian.setImageDrawable( ContextCompat.getDrawable(mContext, R.drawable.unclick_jian_icon));
            imgJia.setImageDrawable( ContextCompat.getDrawable(mContext, R.drawable.unclick_jia_icon));
        }
    }

    /**
     * Quantity chosen by the last plus or minus tap; the stock-check callback reads it to update
     * etNum.
     */
    int proAmount = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_flash_sale_status:
                // The buy button needs a shown quantity above zero; the DSD role skips the account
                // check and goes straight to ordering.
                if (Integer.parseInt(etNum.getText().toString()) == 0) {
                    UiUtils.showCrouton(getActivity(), "最少购买一件");
                } else {
                    if (TextUtils.equals(AppContext.getInstance().getUserRole(), "DSD")) {
                        getGoods();
                    } else {
                        requestCheckIfYunst();
                    }
                }
                break;
            case R.id.activity_product_detail_num_jia:
                if(isLoading ||isEmpty){
                    return;
                }
                // The cap is checked by comparing the text with 9999, so at 9999 a further plus is
                // refused before any request is made.
                if (TextUtils.equals("9999", etNum.getText().toString().trim())) {
                    UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                    return;
                }
                // Example: a text of 5 gives a proAmount of 6, which is sent to the stock check.
                proAmount = Integer.parseInt(etNum.getText().toString().trim()) + 1;
                requestGroupBuyCheckStock(proAmount);
                break;
            case R.id.activity_product_detail_num_jian:
                if(isLoading){
                    return;
                }
                // At zero, minus does nothing, so the quantity never goes below 0.
                if (Integer.parseInt(etNum.getText().toString().trim()) == 0 ) {
                    return;
                }
                proAmount = Integer.parseInt(etNum.getText().toString().trim()) - 1;
                requestGroupBuyCheckStock(proAmount);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the state of the user's payment account, sending an empty parameter map.
     */
    private void requestCheckIfYunst() {
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();
        API.ApiTongLianCheckIfYunst api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianCheckIfYunst.class);
        api.getCall(map).enqueue(new MyRetrfitCallbackToCode<TongLianCheckIfYunstRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianCheckIfYunstRespEntity data) {
                setProgressShown(false);
                // Code 0 continues to ordering; code 4000 needs a bizUserId and opens the personal
                // phone-binding screen with it; any other code only hides the progress.
                if (data.code == 0) {
                    getGoods();
                } else if (data.code == 4000) {
                    if (TextUtils.isEmpty(data.data.bizUserId)) {
                        UiUtils.showCrouton(getActivity(), "bizUserId错误");
                    } else {
                        Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL");
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", data.data.bizUserId);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

    /**
     * 组装下单商品并创建订单
     */
    private void getGoods() {
        // Without loaded detail there is no activityId or skuId, so no order is made.
        if (data == null) {
            return;
        }
        orderData = new ArrayList<>();
        GroupBuyBean groupBuyBean = new GroupBuyBean();
        groupBuyBean.activityId = data.activityId;
        groupBuyBean.skuId = data.skuId;
        // amt is the shown quantity text, which onClick has already checked is not zero.
        groupBuyBean.amt = etNum.getText().toString();
        orderData.add(groupBuyBean);
        requestFlashSaleOrderCreate();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
