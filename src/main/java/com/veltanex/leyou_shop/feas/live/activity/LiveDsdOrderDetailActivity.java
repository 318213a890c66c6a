/*
 * Shows one live-stream order, fetched by the id passed in the launching intent, and lets the user
 * cancel it or pay for it. onCreate inflates the layout and initView binds the views, wires the
 * clicks and sets up the product list adapter, then starts the detail request. The request's
 * success callback hands the order to initData, which fills the texts and picks which buttons are
 * visible. The cancel request and the pay screen reuse the same intent id, so the activity depends
 * on that extra for its whole life. A successful cancel posts a refresh string over EventBus and
 * closes the screen.
 */
package com.veltanex.leyou_shop.feas.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.live.adapter.LiveDsdOrderDetailProAdapter;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveDsdOrderDetailEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveDsdOrderDetailActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Intent extra key holding the order id. It is read again on every request and click rather
     * than kept in a field.
     */
    public static final String ID="id";

    private TextView tvOrderStatus,tvOrderNum,tvOrderAddress,tvLinkMan,tvLinkPhone,tvOrderProName,
            tvOrderProCount,tvOrderProPrice,tvOrderProTotalPrice,tvOrderPayType,tvOrderPayStatus,tvOrderMoney,tvOrderRemark,
            tvOrderPayMoney,tvOrderCancel,tvOrderPay,tvSetMeal;
    private RecyclerView orderProRecycle;
    private ImageView ivArrowDown;
    private LinearLayout orderDetailPayButtonLayout;

    /**
     * Lists the products of a set-meal order. It starts empty and is filled only by initData when
     * proType is "C".
     */
    private LiveDsdOrderDetailProAdapter liveOrderProAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_dsd_order_detail);
        setActionBarTitle("订单详情");
        initView();
    }
    private void initView(){
        tvOrderStatus=findViewById(R.id.tv_order_status);
        tvOrderNum=findViewById(R.id.tv_order_num);
        tvOrderAddress=findViewById(R.id.tv_order_address);
        tvLinkMan=findViewById(R.id.tv_link_man);
        tvLinkPhone=findViewById(R.id.tv_link_phone);
        tvOrderProName=findViewById(R.id.tv_order_pro_name);
        tvOrderProCount=findViewById(R.id.tv_order_pro_count);
        ivArrowDown=findViewById(R.id.iv_arrow_down);
        tvOrderProPrice=findViewById(R.id.tv_order_pro_price);
        tvOrderProTotalPrice=findViewById(R.id.tv_order_pro_total_price);
        orderProRecycle=findViewById(R.id.order_pro_recycle);
        tvOrderPayType=findViewById(R.id.tv_order_pay_type);
        tvOrderPayStatus=findViewById(R.id.tv_order_pay_status);
        tvOrderMoney=findViewById(R.id.tv_order_money);
        tvOrderRemark=findViewById(R.id.tv_order_remark);
        tvOrderPayMoney=findViewById(R.id.tv_order_pay_money);
        tvOrderCancel=findViewById(R.id.order_action_cancel);
        tvOrderPay=findViewById(R.id.order_pay);
        tvSetMeal=findViewById(R.id.tv_set_meal);

        orderDetailPayButtonLayout=findViewById(R.id.order_detail_pay_button_layout);

        // The arrow, cancel and pay views share this activity as their listener, and onClick tells
        // them apart by view id.
        ivArrowDown.setOnClickListener(this);
        tvOrderCancel.setOnClickListener(this);
        tvOrderPay.setOnClickListener(this);

        // The layout manager and adapter are set before the request fires, because initData fills
        // this adapter as soon as the response arrives.
        orderProRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        liveOrderProAdapter=new LiveDsdOrderDetailProAdapter();

        orderProRecycle.setAdapter(liveOrderProAdapter);
        // Loading starts here, so the order is fetched once per onCreate; nothing else in this
        // class fetches it again.
        requestOrderDetail();
    }
    //请求直播订单详情
    private void requestOrderDetail() {
        // Both callbacks turn the spinner off, so any outcome of the call clears it.
        setProgressShown(true);
        Map<String,String> params=new HashMap<>();
        // The server expects the key orderId. The value comes straight from the ID extra and is
        // null if that extra was not supplied.
        params.put("orderId",getActivity().getIntent().getStringExtra(ID));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveOrderDetail.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<LiveDsdOrderDetailEntity>(LiveDsdOrderDetailActivity.this) {
                    @Override
                    public void onApiSuccess(LiveDsdOrderDetailEntity data) {
                        setProgressShown(false);
                        // Only the inner data object of the response is passed on for display.
                        initData(data.data);
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext,error);
                    }
                });
    }
    //加载数据
    private void initData(LiveDsdOrderDetailEntity.LiveDsdOrderDetail liveDsdOrderDetail) {
        // Order status codes map to a label and a set of buttons: DFK shows both cancel and pay,
        // ZBZ shows only cancel, and YWC and YQX hide the whole button bar. Any other code leaves
        // the label and buttons as they were.
        if (TextUtils.equals(liveDsdOrderDetail.status, "DFK")) {
            tvOrderStatus.setText("待付款");
            tvOrderCancel.setVisibility(View.VISIBLE);
            tvOrderPay.setVisibility(View.VISIBLE);
            orderDetailPayButtonLayout.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals(liveDsdOrderDetail.status, "ZBZ"))
        {
            tvOrderStatus.setText("准备中");
            tvOrderCancel.setVisibility(View.VISIBLE);
            tvOrderPay.setVisibility(View.GONE);
            orderDetailPayButtonLayout.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals(liveDsdOrderDetail.status, "YWC"))
        {
            tvOrderStatus.setText("已完成");
            orderDetailPayButtonLayout.setVisibility(View.GONE);
        }else if(TextUtils.equals(liveDsdOrderDetail.status, "YQX"))
        {
            tvOrderStatus.setText("已取消");
            orderDetailPayButtonLayout.setVisibility(View.GONE);
        }
        // Pay status falls back to the cancelled label for any code not listed, including null,
        // because TextUtils.equals treats null as unequal to each literal.
        if(TextUtils.equals(liveDsdOrderDetail.payStatus,"DFK")){
            tvOrderPayStatus.setText("待付款");
        }else if(TextUtils.equals(liveDsdOrderDetail.payStatus,"YFK")){
            tvOrderPayStatus.setText("已付款");
        }else if(TextUtils.equals(liveDsdOrderDetail.payStatus,"TKZ")){
            tvOrderPayStatus.setText("退款中");
        }else if(TextUtils.equals(liveDsdOrderDetail.payStatus,"YTK")){
            tvOrderPayStatus.setText("已退款");
        }else{
            tvOrderPayStatus.setText("已取消");
        }
        // Unknown or absent pay types clear the label instead of leaving the layout's text in
        // place.
        if(TextUtils.equals(liveDsdOrderDetail.payType,"WEIXIN")){
            tvOrderPayType.setText("微信支付");
        }else if(TextUtils.equals(liveDsdOrderDetail.payType,"ALIPAY")){
            tvOrderPayType.setText("支付宝支付");
        }else{
            tvOrderPayType.setText("");
        }
        // Product type C is a set meal: the title, the toggle arrow and the product list are shown
        // expanded, and the list gets the package contents. For any other type all three are
        // hidden, so the arrow cannot be tapped.
        if(TextUtils.equals(liveDsdOrderDetail.proType, "C")){
            tvSetMeal.setVisibility(View.VISIBLE);
            ivArrowDown.setVisibility(View.VISIBLE);

            orderProRecycle.setVisibility(View.VISIBLE);
            liveOrderProAdapter.replaceData(liveDsdOrderDetail.livePro.productList);
        }
        else{
            tvSetMeal.setVisibility(View.GONE);
            ivArrowDown.setVisibility(View.GONE);
            orderProRecycle.setVisibility(View.GONE);
        }
        tvOrderNum.setText(liveDsdOrderDetail.id);
        tvOrderAddress.setText(liveDsdOrderDetail.address);
        tvLinkMan.setText(liveDsdOrderDetail.linkMan);
        tvLinkPhone.setText(liveDsdOrderDetail.mobile);
        tvOrderProName.setText(liveDsdOrderDetail.livePro.name);
        tvOrderProCount.setText(liveDsdOrderDetail.livePro.amt);
        // The unit price line is built as ¥, price, x, amount. For a price of 9.9 and an amount of
        // 2 it reads ¥9.9x2.
        tvOrderProPrice.setText("¥"+liveDsdOrderDetail.livePro.price+"x"+liveDsdOrderDetail.livePro.amt);
        tvOrderProTotalPrice.setText("¥"+liveDsdOrderDetail.totalPrice);
        tvOrderMoney.setText("¥"+liveDsdOrderDetail.totalPrice);
        tvOrderPayMoney.setText("¥"+liveDsdOrderDetail.payPrice);
        tvOrderRemark.setText(liveDsdOrderDetail.remark);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.iv_arrow_down) {
            //套餐展开收起
            if(orderProRecycle.getVisibility()==View.VISIBLE){
                orderProRecycle.setVisibility(View.GONE);
            }else{
                orderProRecycle.setVisibility(View.VISIBLE);
            }
        }
        // Cancelling uses the id from the intent, not the id returned in the response.
        if (id == R.id.order_action_cancel) {//取消订单
            requestUpOrderNetwork(getIntent().getStringExtra(ID));
        }
        if (id == R.id.order_pay) {//支付
            Intent intent=new Intent(mContext, PayTypeSelectActivity.class);
            // The payment screen receives the same id under the key ord_id, not ID.
            intent.putExtra("ord_id", getIntent().getStringExtra(ID));
            startActivity(intent);
        }
    }
    /**
     * Posts a cancel request for the given order id. On success it shows the server's message,
     * posts the string refresh_order_list to EventBus subscribers and finishes the activity. On
     * failure it shows the error and the screen stays open.
     */
    private void requestUpOrderNetwork(final String id) {
        setProgressShown(true);
        Map<String,String> params=new HashMap<>();
        params.put("orderId",id);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiOrderCancel.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, data.message);
                        EventBus.getDefault().post("refresh_order_list");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, error);
                    }
                });
    }
}
