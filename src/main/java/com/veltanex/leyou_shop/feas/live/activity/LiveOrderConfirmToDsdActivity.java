/*
 * Runs an order confirmation screen: it loads confirmation data from the server using the intent
 * extras (product id, prices, amount, main info id), then fills in the contact, product, SKU list,
 * delivery address and money views. A nonce is fetched in parallel at startup and later sent with
 * the order. The user can pick an address from a picker, open a coupon screen whose choice comes
 * back as an EventBus event, and toggle a payment detail panel. On submit, the payment account
 * state is checked first; only when it is open is the order bean built and the create request
 * sent. A successful create opens the next activity and closes this one. The shared state all
 * these steps read is liveOrderConfirm, the coupon fields and the selected address.
 */
package com.veltanex.leyou_shop.feas.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.PayAccountOpenPhoneBindActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.ContainsEmojiEditText;
import com.veltanex.leyou_shop.feas.live.adapter.LiveDsdOrderProAdapter;
import com.veltanex.leyou_shop.feas.live.event.LiveCouponSelectEvent;
import com.veltanex.leyou_shop.feas.network.bean.LiveOrderSubBean;
import com.veltanex.leyou_shop.feas.network.response.LiveCreateOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveOrderConfirmEntity;
import com.veltanex.leyou_shop.feas.network.response.NonceRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCheckIfYunstRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单确认界面   代收点确认订单
 */
public class LiveOrderConfirmToDsdActivity extends BaseHttpActivity implements View.OnClickListener {


    private ImageView proImage;
    private TextView tvOrderProName;
    private TextView tvOrderProPrice;
    private TextView tvOrderProTotalPrice;
    private TextView tvOrderProCount;
    private TextView tvDjqColaStatus;

    private TextView tvOrderMoney;
    private TextView tvOnlinePayMoney;
    private TextView consigneeAddress;
    /**
     * Street names in the same order as liveOrderConfirm.addressInfo, so a picker index selects
     * both the text and the matching streetNum.
     */
    private List<String> addressString;
    /**
     * Index of the last picked address, reused as the picker's initial selection; 0 matches the
     * first address that initData preselects.
     */
    private int optionAddress=0;
    /**
     * Sent as "street" and "streetNum" on create; both stay null when the server returns no
     * addresses.
     */
    private String selectAddress;
    private String selectAddressId;

    private LinearLayout distributionTime;
    private ContainsEmojiEditText remarkEditText;
    private LinearLayout detailLayout;
    private TextView tvProAmount;


    private RelativeLayout orderPayDetailLayout;
    private ImageView ivClosePayDetail;
    private TextView tvOrderAmountDetail;
    private TextView tvOrderOnlineAmount;
    private TextView tvOrderCouponAmount;
    private TextView tvOrderNeedPayAmount;
    private RecyclerView orderInfoRecyclerView;
    private LiveDsdOrderProAdapter liveOrderProAdapter;
    private TextView tvKlTotal;

    /**
     * Discount amount as text, parsed with Double.parseDouble in initOrderMoney; empty or not
     * above zero means no coupon is applied.
     */
    private String couponMoney;

    private String winPrizeId;

    private String couponName;//优惠券名称

    /**
     * Amount to pay as given by the server (confirm payAmount or the coupon event's payAmount); it
     * is displayed, never computed here.
     */
    private String onlinePayMoney;



    /**
     * Null until the confirm request succeeds; initData, getGoods and the coupon branch of onClick
     * all read it, so they need that response first.
     */
    private LiveOrderConfirmEntity.LiveOrderConfirm liveOrderConfirm;


    /**
     * Filled asynchronously by getNonce; the create request sends whatever value it holds at
     * submit time.
     */
    public String nonce;


    private TextView customName;
    private TextView linkPhone;
    private TextView linkMan;
    /**
     * Rebuilt by getGoods on each successful account check; this single bean is what gets
     * serialized into the "pros" parameter.
     */
    LiveOrderSubBean liveOrderSubBean;
    List<LiveOrderSubBean> liveOrderSubBeanList;
    /**
     * Intent extra keys that callers of this screen supply; each is read with getStringExtra, so
     * the values must be put as strings.
     */
    public static final String MAIN_INFO_ID =  "mainInfoId";


    public static final String CURRENT_PRICE =  "currentPrice";
    public static final String TOTAL_PRICE =  "totalPrice";

    public static final String AMT =  "amt";
    public static final String CORRELATION_ID =  "correlationId";
    public static final String PRO_ID =  "pro_id";
    /**
     * Usable coupon count as text; initOrderMoney compares it to "0" as a string, not as a number.
     */
    private String usableNum;
    private String couponId;


    /**
     * The EventBus registration is done before any request, so a coupon event can be received.
     * initViews starts the confirm request and getNonce starts a second one, so both are in flight
     * together.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_live_order_confirm_dsd_layout);
        EventBus.getDefault().register(this);
        setActionBarTitle("填写订单");
        initViews();
        getNonce();

    }

    /**
     * Pairs with the registration in onCreate so the destroyed activity stops receiving coupon
     * events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates views. It replaces the discount, pay amount and
     * coupon ids with the values of the chosen coupon, then redraws the totals; usableNum is left
     * as the confirm response set it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLiveSelectCoupon(LiveCouponSelectEvent liveCouponSelectEvent) {
        couponMoney=liveCouponSelectEvent.getLiveCouponsSelect().needSubtract;
        onlinePayMoney=liveCouponSelectEvent.getLiveCouponsSelect().payAmount;
        couponId=liveCouponSelectEvent.getLiveCouponsSelect().coupponId;
        winPrizeId=liveCouponSelectEvent.getLiveCouponsSelect().winPrizeId;
        couponName=liveCouponSelectEvent.getLiveCouponsSelect().couponName;
        initOrderMoney();
    }


    /**
     * Binds every view and routes all clicks to onClick. The confirm request is started last so
     * that all views exist before its callback calls initData.
     */
    private void initViews() {
        customName=findViewById(R.id.custom_name);
        linkPhone=findViewById(R.id.link_phone);
        linkMan = findViewById(R.id.link_man);

        proImage = findViewById(R.id.iv_order_pro_icon);
        tvOrderProName = findViewById(R.id.tv_order_pro_name);
        tvOrderProPrice = findViewById(R.id.tv_order_pro_price);
        tvKlTotal =  findViewById(R.id.tv_kl_total);
        tvOrderProTotalPrice = findViewById(R.id.tv_order_pro_total_price);
        tvOrderProCount = findViewById(R.id.tv_order_pro_count);
        tvDjqColaStatus = findViewById(R.id.tv_djq_cola_status);
        consigneeAddress = findViewById(R.id.consignee_address);
        distributionTime = findViewById(R.id.distribution_layout);
        orderPayDetailLayout = (RelativeLayout) findViewById(R.id.rl_money_detail);
        ivClosePayDetail = findViewById(R.id.iv_close_pay_detail);
        remarkEditText = findViewById(R.id.et_remark_cola);
        tvProAmount = findViewById(R.id.tv_pro_amount);
        distributionTime.setVisibility(View.GONE);


        tvOrderAmountDetail = findViewById(R.id.tv_order_amount);
        tvOrderOnlineAmount = findViewById(R.id.tv_order_online_amount);
        tvOrderCouponAmount = findViewById(R.id.tv_order_coupon_amount);
        tvOrderNeedPayAmount = findViewById(R.id.tv_order_need_pay_amount);


        tvOrderMoney = findViewById(R.id.tv_order_money);
        tvOnlinePayMoney = findViewById(R.id.tv_online_pay_money);
        detailLayout = findViewById(R.id.ll_order_pay_detail_layout);

        findViewById(R.id.btn_order_sub).setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        consigneeAddress.setOnClickListener(this);
        tvDjqColaStatus.setOnClickListener(this);
        ivClosePayDetail.setOnClickListener(this);

        orderInfoRecyclerView = findViewById(R.id.order_info_recycle);
        liveOrderProAdapter = new LiveDsdOrderProAdapter();
        orderInfoRecyclerView.setAdapter(liveOrderProAdapter);
        orderInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        requestOrderConfirmData();



    }
    /**
     * Called only from the confirm success callback, once liveOrderConfirm is set.
     */
    private void initData() {
        customName.setText(liveOrderConfirm.customerName);
        linkPhone.setText(liveOrderConfirm.phone);
        linkMan.setText(liveOrderConfirm.linkMan);
        PicassoUtils.loadImg(liveOrderConfirm.productInfo.picture, proImage);
        tvOrderProName.setText(liveOrderConfirm.productInfo.productName);
        // Example: currentPrice "9.90" and amt "2" show "¥9.90x2=", with the total shown in the
        // next view.
        tvOrderProPrice.setText("¥" + liveOrderConfirm.productInfo.currentPrice + "x" + liveOrderConfirm.productInfo.amt + "=");
        tvOrderProTotalPrice.setText("¥" + liveOrderConfirm.productInfo.totalPrice);
        tvOrderProCount.setText(liveOrderConfirm.productInfo.amt);
        tvProAmount.setText(liveOrderConfirm.productInfo.mainProductAmt);

        // With no addresses the address view is disabled so the picker cannot open on an empty
        // list, and selectAddress stays null.
        if (liveOrderConfirm.addressInfo == null || liveOrderConfirm.addressInfo.size() <= 0) {
            consigneeAddress.setEnabled(false);
        } else {
            addressString = new ArrayList<>();
            for (int i = 0; i < liveOrderConfirm.addressInfo.size(); i++) {
                addressString.add(liveOrderConfirm.addressInfo.get(i).street);
            }
            // Preselects the first address, matching optionAddress = 0.
            selectAddressId = liveOrderConfirm.addressInfo.get(0).streetNum;
            selectAddress = liveOrderConfirm.addressInfo.get(0).street;
        }
        consigneeAddress.setText(selectAddress);

        // An empty or missing SKU list hides the list instead of showing an empty one.
        if (liveOrderConfirm.productInfo.skuInfo == null || liveOrderConfirm.productInfo.skuInfo.size() <= 0) {
            orderInfoRecyclerView.setVisibility(View.GONE);
        } else {
            orderInfoRecyclerView.setVisibility(View.VISIBLE);
            liveOrderProAdapter.replaceData(liveOrderConfirm.productInfo.skuInfo);
        }

        tvOrderMoney.setText("¥" + liveOrderConfirm.productInfo.totalPrice);
        tvOrderAmountDetail.setText("¥" + liveOrderConfirm.productInfo.totalPrice);
        tvOrderOnlineAmount.setText("¥" + liveOrderConfirm.productInfo.totalPrice);
        // Without coupon info the screen shows no discount and zero usable coupons; couponId and
        // winPrizeId keep their previous values.
        if (liveOrderConfirm.couponInfo != null) {
            couponMoney = liveOrderConfirm.couponInfo.needSubtract;
            usableNum=liveOrderConfirm.couponInfo.usableNum;
            winPrizeId=liveOrderConfirm.couponInfo.winPrizeId;
            couponId=liveOrderConfirm.couponInfo.coupponId;
        } else {
            couponMoney = "0";
            usableNum="0";
        }
        // The pay amount is the server's figure and already reflects any default coupon.
        onlinePayMoney = liveOrderConfirm.payAmount;
        initOrderMoney();
    }

    /**
     * Draws the coupon status and the totals from the fields. Example: couponMoney "5" shows "-5"
     * in red and "¥5" in the detail. couponMoney "0" with usableNum "3" shows "可用3张" in red, and
     * with usableNum "0" shows "暂无可用" in gray. A non-numeric couponMoney makes parseDouble throw
     * NumberFormatException.
     */
    private void initOrderMoney() {
        if (TextUtils.isEmpty(couponMoney) || Double.parseDouble(couponMoney) <= 0) {
            tvOrderCouponAmount.setText("¥0.00");
            if (TextUtils.equals(usableNum, "0")) {
                tvDjqColaStatus.setTextColor(ContextCompat.getColor(this, R.color.comment_text_color_gray94));
                tvDjqColaStatus.setText("暂无可用");
            }else {
                tvDjqColaStatus.setTextColor(ContextCompat.getColor(this, R.color.common_red));
                tvDjqColaStatus.setText("可用"+usableNum+"张");
            }

        }else {
            tvDjqColaStatus.setText("-"+couponMoney);
            tvDjqColaStatus.setTextColor(ContextCompat.getColor(this, R.color.common_red));
            tvOrderCouponAmount.setText("¥" + couponMoney);
        }

        // The same pay amount fills the bottom bar, the detail panel and the total line.
        tvOnlinePayMoney.setText("¥" + onlinePayMoney);
        tvOrderNeedPayAmount.setText("¥" + onlinePayMoney);
        tvKlTotal.setText("¥" + onlinePayMoney);


    }


    /**
     * Requests a one-off nonce with no parameters. On failure only a message is shown and nonce
     * keeps its previous value.
     */
    public void getNonce() {
        Map<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(this).create(API.ApigetNonce.class).getCall(map).enqueue(new MyRetrfitCallback<NonceRespEntity>(this) {
            @Override
            public void onApiSuccess(NonceRespEntity nonceRespEntity) {
                nonce=nonceRespEntity.data.nonce;
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(mContext, message);

            }
        });
    }

    /**
     * The product id, main info id and correlation id come from the intent; the amount and the
     * total price (not the unit price) come from the confirm data.
     */
    private void getGoods() {
        liveOrderSubBeanList = new ArrayList<>();
        liveOrderSubBean = new LiveOrderSubBean();
        liveOrderSubBean.id=getIntent().getStringExtra(PRO_ID);
        liveOrderSubBean.amt=liveOrderConfirm.productInfo.amt;
        liveOrderSubBean.price=liveOrderConfirm.productInfo.totalPrice;
        liveOrderSubBean.mainInfoInd=getIntent().getStringExtra(MAIN_INFO_ID);
        liveOrderSubBean.correlationId=getIntent().getStringExtra(CORRELATION_ID);
        liveOrderSubBeanList.add(liveOrderSubBean);

    }


    /**
     * Sends the nonce, the product bean as JSON, the remark, the selected address and the coupon
     * ids. The progress indicator is cleared on both outcomes. On success, the returned order
     * data, pay source and order id go to the next screen, and this activity finishes so Back does
     * not return to a submitted form.
     */
    private void requestLiveOrderCreate() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("nonce", nonce);
        map.put("pros", new Gson().toJson(liveOrderSubBean));

        map.put("remark", remarkEditText.getText().toString());
        map.put("street", selectAddress);
        map.put("streetNum", selectAddressId);
        map.put("winPrizeId", winPrizeId);
        map.put("couponId", couponId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveOrderCreate.class).getCall(map).enqueue(new MyRetrfitCallback<LiveCreateOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LiveCreateOrderEntity response) {
                setProgressShown(false);

                Intent intent = new Intent(getActivity(), LiveDsdOrderCreateActivity.class);
                intent.putExtra(LiveDsdOrderCreateActivity.ORDER_DATA, response.data);
                intent.putExtra(LiveDsdOrderCreateActivity.PAY_SOURCE, response.data.paySource);//支付来源
                intent.putExtra("ord_id",response.data.orderId);
                startActivity(intent);
                LiveOrderConfirmToDsdActivity.this.finish();

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }



    /**
     * Forwards the caller's intent extras to the confirm endpoint. MyRetrfitCallbackToCode adds
     * separate hooks for error codes and for an under-stock response.
     */
    private void requestOrderConfirmData() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("productId", getIntent().getStringExtra(PRO_ID));
        map.put("currentPrice", getIntent().getStringExtra(CURRENT_PRICE));
        map.put("amt", getIntent().getStringExtra(AMT));
        map.put("totalPrice", getIntent().getStringExtra(TOTAL_PRICE));
        map.put("mainInfoId", getIntent().getStringExtra(MAIN_INFO_ID));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveOrderConfirm.class).getCall(map).enqueue(new MyRetrfitCallbackToCode<LiveOrderConfirmEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LiveOrderConfirmEntity response) {
                setProgressShown(false);
                liveOrderConfirm = response.data;
                initData();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // The screen closes on failure because it cannot be shown without confirm data.
                finish();
                UiUtils.showCrouton(mContext, message);
            }

            @Override
            protected void onApiErrorCode(String message, int errorCode) {
                super.onApiErrorCode(message, errorCode);
                setProgressShown(false);
                // Only error code -1 posts the "refresh_cart_list" event and closes the screen;
                // other codes just hide the progress indicator and leave the screen open.
                if (errorCode==-1){
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext, message);
                    finish();
                }


            }

            @Override
            protected void onApiUnderStockCode(LiveOrderConfirmEntity response) {
                super.onApiUnderStockCode(response);
                UiUtils.showCrouton(mContext, "库存不足");
                EventBus.getDefault().post(response);
                finish();
            }
        });
    }



    @Override
    public void onClick(View v) {
        // options1 indexes addressString and addressInfo together, which keeps the street text and
        // streetNum in step; the text is trimmed before it is shown and sent.
        if (v.getId()==R.id.consignee_address){
            OptionsPickerView build = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    selectAddress = addressString.get(options1).trim();
                    consigneeAddress.setText(selectAddress);
                    selectAddressId = liveOrderConfirm.addressInfo.get(options1).streetNum;
                    optionAddress = options1;
                }
            }).setTitleSize(10).setCyclic(false, false, false).build();
            build.setSelectOptions(optionAddress);
            build.setPicker(addressString);
            build.show();
        }

        // Submitting never creates the order directly; it first runs the payment account check.
        if (v.getId()==R.id.btn_order_sub) {
            requestCheckIfYunst();
        }
        if (v.getId()==R.id.iv_close_pay_detail) {
            orderPayDetailLayout.setVisibility(View.GONE);
        }

        // The summary row toggles the detail panel, while the close icon only hides it.
        if (v.getId()==R.id.ll_order_pay_detail_layout) {
            if (orderPayDetailLayout.getVisibility() == View.VISIBLE) {
                orderPayDetailLayout.setVisibility(View.GONE);
            } else {
                orderPayDetailLayout.setVisibility(View.VISIBLE);
            }
        }
//        使用优惠
        if (v.getId()==R.id.tv_djq_cola_status) {
            Intent couponIntent = new Intent(this, LiveOrderToDsdCouponActivity.class);
            couponIntent.putExtra("product_id",getIntent().getStringExtra(PRO_ID));
            couponIntent.putExtra("amount_price", liveOrderConfirm.productInfo.totalPrice);
            couponIntent.putExtra(MAIN_INFO_ID, getIntent().getStringExtra(MAIN_INFO_ID));

            // Without server coupon info, empty ids are sent so the coupon screen starts with
            // nothing selected; null ids are also turned into empty strings.
            if (liveOrderConfirm.couponInfo==null) {
                couponIntent.putExtra("coupon_id", "");
                couponIntent.putExtra("winPrizeId", "");
            } else {
                couponIntent.putExtra("coupon_id", TextUtils.isEmpty(couponId)?"":couponId);
                couponIntent.putExtra("winPrizeId", TextUtils.isEmpty(winPrizeId)?"":winPrizeId);
            }

            startActivity(couponIntent);
        }
    }




    /**
     * 检查支付账户开通状态：code=0 时创建订单，code=4000 时跳转绑定手机页面
     */
    private void requestCheckIfYunst() {
        // Any code other than 0 or 4000 only hides the progress indicator, with no message.
        setProgressShown(true);
        HashMap<String, String> params = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianCheckIfYunst.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallbackToCode<TongLianCheckIfYunstRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianCheckIfYunstRespEntity tongLianCheckIfYunstRespEntity) {
                        setProgressShown(false);
                        if (tongLianCheckIfYunstRespEntity.code == 0) {
                            // getGoods must run before the create request because that request
                            // serializes the bean it builds.
                            getGoods();
                            requestLiveOrderCreate();
                        } else if (tongLianCheckIfYunstRespEntity.code == 4000) {
                            // Code 4000 needs a bizUserId to open the phone binding screen;
                            // without one only an error message is shown.
                            if (TextUtils.isEmpty(tongLianCheckIfYunstRespEntity.data.bizUserId)) {
                                UiUtils.showCrouton(getActivity(), "bizUserId错误");
                            } else {
                                Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
                                intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL");
                                intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", tongLianCheckIfYunstRespEntity.data.bizUserId);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }

                });
    }

    private void initRemark() {
    }

}
