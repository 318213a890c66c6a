/*
 * Shows the detail of one delivery order. The list entry passed in the launching intent supplies
 * the ids for a detail request, and the response fills the store block, goods list, payment fields
 * and actual price. onCreate binds the views and adapter before sending the request, since
 * setPageData later writes into them. A pay-goods action appears only for delivered
 * cash-on-delivery orders and, after confirmation, opens the pay-type selection screen.
 */
package com.veltanex.leyou_shop.feas.dtc_platform;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPlatL3PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.adapter.DtcPlatL3OrderDetailGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailL3PlatRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailNewDsdL3Activity extends BaseHttpActivity {

    private TextView tvGoodsMoney;//货款
    private TextView tvPayType;//支付方式
    private TextView tvRemarkContent;//备注
    private TextView tvOrderStatus;//订单状态
    private TextView tvOrderStatusDesc;
    private TextView tvPayStatus;//支付状态
    private TextView tvActualPrice;
    private TextView tvStoreName;
    private TextView tvStoreOwnerAndPhone,tvPayMoneyAction;
    private TextView tvStoreAddr;
    private ListView lvDetail;
    private RecyclerView recvGoodsList;
    private DtcPlatL3OrderDetailGoodsListAdapter goodsListAdapter;

    private DtcOrderListRespEntity.DataBean orderEntity;
    private DtcOrderDetailL3PlatRespEntity mEntity;
    /**
     * Intent extra key under which callers put the serializable order list entry.
     */
    public static final String ORDER_ENTITY = "OrderDetailNewDsdL3Activity_ORDER_ENTITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_new_dsd_l3);
        setActionBarTitle("订单详情");
        // The entry is read before any request. Both requestOrderDetail and setPageData read its
        // fields, so callers must supply this extra.
        orderEntity = (DtcOrderListRespEntity.DataBean) getIntent().getSerializableExtra(ORDER_ENTITY);

        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreOwnerAndPhone = (TextView) findViewById(R.id.tv_store_owner_and_phone);
        tvStoreAddr = (TextView) findViewById(R.id.tv_store_addr);
        recvGoodsList = (RecyclerView) findViewById(R.id.recv_goods_list);
        //订单详情部分
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);//订单状态
        // Despite its name, this view holds the order number text set in setPageData.
        tvOrderStatusDesc = (TextView) findViewById(R.id.tv_order_code);//订单编号
        tvRemarkContent = (TextView) findViewById(R.id.tv_remark_content);
        lvDetail = (ListView) findViewById(R.id.lv_coupon_detail);
        tvActualPrice = (TextView) findViewById(R.id.tv_order_actual_price);
        tvPayStatus = (TextView) findViewById(R.id.tv_pay_status);
        tvGoodsMoney = (TextView) findViewById(R.id.tv_goods_money);
        //已送达且货到付款时可以支付货款
        tvPayMoneyAction = (TextView) findViewById(R.id.tv_zih_fu_huo_kuan);

        // Vertical scrolling is turned off so the goods list does not scroll on its own within the
        // page.
        recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return false;
            }
        });
        goodsListAdapter = new DtcPlatL3OrderDetailGoodsListAdapter(getActivity());
        recvGoodsList.setAdapter(goodsListAdapter);
        // The request is sent only after the views and adapter above exist, since its callback
        // writes into them.
        requestOrderDetail();
    }

    /**
     * 网络请求部分
     */
    private void requestOrderDetail() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The customer id comes from the app-wide instance. The other ids, the type and the status
        // are copied from the list entry.
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("orderId", orderEntity.orderId);
        params.put("distributionId", orderEntity.distributionId);//配送单号ID
        params.put("orderType", orderEntity.orderType);//订单类型
        params.put("status", orderEntity.orderStatus);//订单状态
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderDetailL3.class).getCall(params).enqueue(new MyCleanRetrfitCallback<DtcOrderDetailL3PlatRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderDetailL3PlatRespEntity entity) {
                // The progress indicator is hidden on both success and failure before anything
                // else is shown.
                setProgressShown(false);
                // A code of 0 means success. Any other code shows the server message and leaves
                // the page unfilled.
                if (entity.code == 0) {
                    // The full response is kept in the field. Inside setPageData, the parameter
                    // with the same name shadows it.
                    mEntity = entity;
                    setPageData(entity);
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 数据装配部分
     */
    private void setPageData(final DtcOrderDetailL3PlatRespEntity mEntity) {
        tvOrderStatus.setText(mEntity.data.statusName);//订单状态
        // The order number falls back from the distribution order code to the order code, then to
        // the order id, and the first non-empty one is used.
        if (!TextUtils.isEmpty(orderEntity.distributionOrderCode)) {
            tvOrderStatusDesc.setText("订单编号：" + orderEntity.distributionOrderCode);
        } else if (!TextUtils.isEmpty(orderEntity.orderCode)) {
            tvOrderStatusDesc.setText("订单编号：" + orderEntity.orderCode);
        }else {
            tvOrderStatusDesc.setText("订单编号：" + orderEntity.orderId);
        }
        tvStoreName.setText(mEntity.data.cusName);
        tvStoreOwnerAndPhone.setText(mEntity.data.linkMan + " " + mEntity.data.mobile);
        tvStoreAddr.setText(mEntity.data.address);
        // The detail list goes straight to the goods adapter, which the non-scrolling list
        // renders.
        goodsListAdapter.replaceData(mEntity.data.detailList);
        tvPayType.setText(mEntity.data.payTypeName);//支付方式
        tvPayStatus.setText(mEntity.data.psyStatusName);//支付状态
        tvGoodsMoney.setText(mEntity.data.totlePrice);//货款
        tvRemarkContent.setText(mEntity.data.remark);

        PriceTool.scaleFormatSign(mEntity.data.payPrice, tvActualPrice);//实付款

        // Both names must match exactly, e.g. a delivered order paid online hides the action.
        if (TextUtils.equals(mEntity.data.statusName,"已送达")&&TextUtils.equals(mEntity.data.payTypeName,"货到付款")){
            tvPayMoneyAction.setVisibility(View.VISIBLE);
        }else {
            tvPayMoneyAction.setVisibility(View.GONE);
        }

        // The listener is attached whether or not the action is visible; a hidden view receives no
        // taps.
        tvPayMoneyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation text quotes the button's own current label.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认支付", "是否确认"+tvPayMoneyAction.getText().toString()+"？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        // Only the right, confirm button opens the pay-type screen; the left one
                        // does nothing here.
                        Intent intent = new Intent(getActivity(), DtcPlatL3PayTypeSelectActivity.class);
                        // The pay screen gets the distribution order code as its order id, plus a
                        // flag of "2" under the delivering-pay key.
                        intent.putExtra("ord_id", orderEntity.distributionOrderCode);
                        intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");
                        startActivity(intent);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
            }
        });
    }
}
