/*
 * Shows one points-exchange order. onCreate reads the order id from the launching intent under
 * ID_KEY, binds the layout's views into fields, and then calls requestExchangeDetail. That method
 * fetches the order asynchronously and fills those fields in its success callback. The order's
 * status string sets the headline texts and decides whether the shipping rows stay visible, while
 * the presence of a logistics number decides what the copy button does. A non-zero response code,
 * or a failure at the API or HTTP level, only shows a crouton with the message, and the views keep
 * their layout defaults.
 */
package com.veltanex.leyou_shop.feas.activity.reward_points;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.response.RewardExchangeOrdersLogsDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.tools.CopyLinkTextHelper;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class PointsExchangeDetailActivity extends BaseHttpActivity {

    /**
     * Intent extra key under which callers put the order id as a String; mId is read from it once
     * in onCreate and becomes the last segment of the request path.
     */
    public static final String ID_KEY = "PointsExchangeDetailActivity_ID_KEY";
    private String mId;
    private TextView tvStatus;
    private TextView tvStatusDesc;
    private ImageView ivIcon;
    private TextView noAddrAlert;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddr;
    private ImageView ivGoodPic;
    private TextView tvGoodNum;
    private TextView tvGoodName;
    private TextView tvGoodPointsPrice;
    private TextView tvPointsPriceTotal;
    private TextView tvOrderNo;
    private TextView tvOrderTime;
    private TextView tvOrderPayType;
    private TextView tvDeliveryNo;
    private TextView tvDeliveryStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_exchange_detail);
        setActionBarTitle("兑换详情");
        mId = getIntent().getStringExtra(ID_KEY);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvStatusDesc = (TextView) findViewById(R.id.tv_status_desc);
        ivIcon = (ImageView) findViewById(R.id.address_icon);
        noAddrAlert = (TextView) findViewById(R.id.no_address_alert);
        tvName = (TextView) findViewById(R.id.tv_consignee_name);
        tvPhone = (TextView) findViewById(R.id.tv_consignee_phone);
        findViewById(R.id.arrow_right);
        tvAddr = (TextView) findViewById(R.id.tv_consignee_address);
        ivGoodPic = (ImageView) findViewById(R.id.iv_good_pic);
        tvGoodNum = (TextView) findViewById(R.id.tv_good_num);
        tvGoodName = (TextView) findViewById(R.id.tv_good_name);
        tvGoodPointsPrice = (TextView) findViewById(R.id.tv_good_points_price);
        tvPointsPriceTotal = (TextView) findViewById(R.id.tv_points_price_total);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvOrderPayType = (TextView) findViewById(R.id.tv_order_pay_type);
        tvDeliveryNo = (TextView) findViewById(R.id.tv_delivery_no);
        tvDeliveryStartTime = (TextView) findViewById(R.id.tv_delivery_start_time);

        // The request is sent only after every field is bound, because the success callback writes
        // straight into those fields.
        requestExchangeDetail();
    }

    /**
     * 查询积分兑换订单详情
     */
    private void requestExchangeDetail() {
        setProgressShown(true);
        // The id is appended after the path's trailing slash, e.g. id 123 gives a URL ending in
        // "/integral/order/123".
        String url = Protocol.generateUrl("/api/cola/app/koplus/integral/order/") + mId;
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiExchangeOrderLogsDetail.class)
                .getCall(url)
                .enqueue(new MyCleanRetrfitCallback<RewardExchangeOrdersLogsDetailRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(RewardExchangeOrdersLogsDetailRespEntity entity) {
                        // Progress is hidden first in both callbacks, so the spinner clears
                        // however the request ends.
                        setProgressShown(false);
                        // 成功
                        if (entity.code == 0) {
                            // Only status "0" (awaiting shipment) and "1" (awaiting receipt) set
                            // the status texts; any other value leaves the layout's text in place.
                            if (TextUtils.equals(entity.data.status, "0")) {
                                tvStatus.setText("待发货");
                                tvStatusDesc.setText("您的订单正在处理中，请耐心等待");
                            } else if (TextUtils.equals(entity.data.status, "1")) {
                                tvStatus.setText("待收货");
                                tvStatusDesc.setText("您的订单正在配送中，请耐心等待");
                            }

                            tvName.setText(entity.data.postName);
                            tvPhone.setText(entity.data.postPhone);
                            tvAddr.setText(entity.data.postAddress); // 地址

                            PicassoUtils.loadImg(entity.data.commodityPic, ivGoodPic); // 商品图片
                            // Quantity gets an x prefix, e.g. 2 becomes "x2"; the two points lines
                            // append the unit 积分 to the raw values.
                            tvGoodNum.setText("x" + entity.data.quantity);
                            tvGoodName.setText(entity.data.commodityName);
                            tvGoodPointsPrice.setText(entity.data.commodityIntegral + "积分");
                            tvPointsPriceTotal.setText(entity.data.integralUse + "积分");

                            tvOrderNo.setText("订单编号：" + entity.data.orderNo);
                            tvOrderTime.setText("下单时间：" + entity.data.createTime);
                            tvOrderPayType.setText("支付方式：积分兑换");
                            // An empty or null logistics number prints only the label, where plain
                            // concatenation of null would print the text "null".
                            tvDeliveryNo.setText("物流单号：" + (TextUtils.isEmpty(entity.data.logisticsNo) ? "" : entity.data.logisticsNo));
                            tvDeliveryStartTime.setText("发货时间：" + entity.data.deliveryTime);

                            // The copy button's listener is chosen by the same emptiness test, so
                            // a tap either warns that there is no number or copies the number and
                            // confirms.
                            if (TextUtils.isEmpty(entity.data.logisticsNo)) {
                                // 无物流单号可复制
                                findViewById(R.id.tv_delivery_no_copy).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UiUtils.showCrouton(getActivity(), "暂无物流单号");
                                    }
                                });
                            } else {
                                // 复制物流单号
                                findViewById(R.id.tv_delivery_no_copy).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The response entity is captured by the listener, so the
                                        // copied value is the number from this response.
                                        CopyLinkTextHelper.getInstance(getActivity()).CopyText(entity.data.logisticsNo);
                                        UiUtils.showCrouton(getActivity(), "复制成功");
                                    }
                                });
                            }

                            // 未发货
                            if (TextUtils.equals(entity.data.status, "0")) //0待发货, 1待收货
                            {
                                // For unshipped orders the logistics number, its copy button and
                                // the ship time are hidden after being filled, so those texts stay
                                // invisible; status "1" leaves them shown.
                                findViewById(R.id.tv_delivery_no).setVisibility(View.GONE);
                                findViewById(R.id.tv_delivery_no_copy).setVisibility(View.GONE);
                                findViewById(R.id.tv_delivery_start_time).setVisibility(View.GONE);
                            }
                        } else {
                            // A non-zero code shows the server's message and leaves every view
                            // unchanged.
                            UiUtils.showCrouton(mContext, entity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errMsg);
                    }
                });
    }
}
