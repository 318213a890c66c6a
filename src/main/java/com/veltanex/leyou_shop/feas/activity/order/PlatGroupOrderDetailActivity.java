/*
 * Shows the details of one group order. It reads the order id, status, source and sign extras from
 * the launching Intent, sends them as a parameter map through a Retrofit call, and fills the
 * header text views and a goods list from the response. initView binds the views and fires the
 * first request, and pull-to-refresh repeats the same request. Both callbacks stop the refresh
 * animation and hide the progress indicator, so a failed reload does not leave a spinner running.
 * Response fields reach the screen only through initData.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.PlatGroupOrderDetailListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.GroupOrderDetailEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class PlatGroupOrderDetailActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent extra keys. Callers must store String values under them, because requestOrderDetail
     * reads each one with getStringExtra and forwards it unchanged as a request parameter.
     */
    public static final String ID = "id";
    public static final String ORDER_STATUS = "orderStatus";
    public static final String ORDER_SOURCE = "orderSource";
    public static final String ORDER_SIGN = "orderSign";

    private SmartRefreshLayout smartRefreshLayout;

    private TextView orderStatus;//订单状态
    private TextView orderStatusMessage;
    private TextView groupOrderNo;
    private TextView orderCusName;
    private TextView orderCusNum;
    private TextView orderCusPhone;
    private TextView orderCusAddress;
    private RecyclerView orderPlatGoodsRecycle;
    private TextView orderDetailPayType;
    private TextView orderDetailPayStatus;
    private TextView orderPrice;
    private TextView orderRemark;
    private TextView orderCouponMoney;
    private TextView orderPayMoney;
    /**
     * The adapter's list is replaced as a whole on each successful response, so a refresh never
     * appends duplicate goods rows.
     */
    private PlatGroupOrderDetailListAdapter platGroupOrderDetailListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_dfk_order_detail);
        setActionBarTitle("订单详情");
        initView();
    }

    /**
     * Must run after setContentView, since every findViewById searches the inflated layout and
     * would otherwise return null.
     */
    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        orderStatus = (TextView) findViewById(R.id.order_status);
        orderStatusMessage = (TextView) findViewById(R.id.order_detail_status_message);
        groupOrderNo = (TextView) findViewById(R.id.group_order_no);
        orderCusName = (TextView) findViewById(R.id.order_cus_name);
        orderCusNum = (TextView) findViewById(R.id.order_cus_num);
        orderCusPhone = (TextView) findViewById(R.id.order_cus_phone);
        orderCusAddress = (TextView) findViewById(R.id.order_cus_address);

        orderPlatGoodsRecycle = (RecyclerView) findViewById(R.id.order_plat_goods_recycle);

        orderDetailPayType = (TextView) findViewById(R.id.order_detail_pay_type);
        orderDetailPayStatus = (TextView) findViewById(R.id.order_detail_pay_status);
        orderPrice = (TextView) findViewById(R.id.order_price);
        orderCouponMoney = (TextView) findViewById(R.id.order_coupon_money);
        orderRemark = (TextView) findViewById(R.id.order_remark);

        orderPayMoney = (TextView) findViewById(R.id.order_pay_money);

        // Load-more is off because one response carries the whole order. Pull-down refresh simply
        // re-sends the same detail request.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestOrderDetail();
            }
        });

        orderPlatGoodsRecycle.setLayoutManager(new LinearLayoutManager(this));
        requestOrderDetail();
        platGroupOrderDetailListAdapter = new PlatGroupOrderDetailListAdapter();
        orderPlatGoodsRecycle.setAdapter(platGroupOrderDetailListAdapter);
    }

    /**
     * The parameter map is rebuilt from the Intent on every call, so each refresh asks for the
     * same order. An extra that was never supplied puts a null value under its key.
     */
    private void requestOrderDetail() {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        param.put("orderId", getActivity().getIntent().getStringExtra(ID));
        param.put("orderStatus", getActivity().getIntent().getStringExtra(ORDER_STATUS));
        param.put("orderSource", getActivity().getIntent().getStringExtra(ORDER_SOURCE));
        param.put("orderSign", getActivity().getIntent().getStringExtra(ORDER_SIGN));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetGroupOrderDetail.class).getCall(param).enqueue(new MyRetrfitCallback<GroupOrderDetailEntity>(this) {
            @Override
            public void onApiSuccess(GroupOrderDetailEntity groupOrderDetailEntity) {
                // The refresh animation stops and the progress indicator hides before rendering,
                // so the loading UI is cleared even if the screen is then redrawn.
                smartRefreshLayout.finishRefresh();
                setProgressShown(false);
                initData(groupOrderDetailEntity);
            }

            @Override
            public void onApiOrHttpFailure(String ret) {
                // On failure the views keep whatever the last successful load showed, and only a
                // crouton with the prefixed error text is added.
                setProgressShown(false);
                smartRefreshLayout.finishRefresh();
                UiUtils.showCrouton(PlatGroupOrderDetailActivity.this.mContext, "error------>" + ret);
            }
        });
    }

    /**
     * Every line below dereferences groupOrderDetailEntity.data, so a success response must carry
     * a non-null data object.
     */
    private void initData(GroupOrderDetailEntity groupOrderDetailEntity) {
        //设置商品的信息
        platGroupOrderDetailListAdapter.replaceData(groupOrderDetailEntity.data.goodsOrderList);
        // Each recognised status code selects its own string resource. An unrecognised code, or a
        // null one (TextUtils.equals handles null), leaves orderStatus with its previous text,
        // either from the layout or from an earlier load.
        if (TextUtils.equals(groupOrderDetailEntity.data.status, "DQR")) {
            orderStatus.setText(R.string.order_list_dqr);
        } else if (TextUtils.equals(groupOrderDetailEntity.data.status, "DJD")) {
            orderStatus.setText(R.string.order_list_djd);
        } else if (TextUtils.equals(groupOrderDetailEntity.data.status, "DFH")) {
            orderStatus.setText(R.string.order_list_dfh);
        } else if (TextUtils.equals(groupOrderDetailEntity.data.status, "PSZ")) {
            orderStatus.setText(R.string.order_list_psz);
        } else if (TextUtils.equals(groupOrderDetailEntity.data.status, "YQX")) {
            orderStatus.setText(R.string.order_list_yqx);
        }

        // "DFK" differs from every code in the chain above, so at most one of these branches sets
        // the status text.
        if (TextUtils.equals(groupOrderDetailEntity.data.status, "DFK")) {
            orderStatus.setText(R.string.order_list_dfk);
        }
        // A null or empty message removes the row with GONE, so no blank line takes space in the
        // header.
        if (TextUtils.isEmpty(groupOrderDetailEntity.data.message)) {
            orderStatusMessage.setVisibility(View.GONE);
        } else {
            orderStatusMessage.setVisibility(View.VISIBLE);
            orderStatusMessage.setText(groupOrderDetailEntity.data.message);
        }
        groupOrderNo.setText("主订单编号：" + groupOrderDetailEntity.data.orderNum);
        orderCusAddress.setText("收货地址：" + groupOrderDetailEntity.data.address);

        orderCusName.setText(groupOrderDetailEntity.data.linkMan);
        orderCusNum.setText(groupOrderDetailEntity.data.cusName);
        orderCusPhone.setText(groupOrderDetailEntity.data.mobile);

        // payName stays empty when payType is null or empty. A known code maps to a fixed label,
        // and any other code falls back to the server's own payName. For example, payType
        // "CARDPAY" shows the bank-card label, and an unlisted code shows data.payName.
        String payName = "";
        if (!TextUtils.isEmpty(groupOrderDetailEntity.data.payType)) {
            // The isEmpty guard above is required here because a switch on a null String throws
            // NullPointerException.
            switch (groupOrderDetailEntity.data.payType) {
                case "HDFK":
                    payName = "货到付款";
                    break;
                case "WEIXIN":
                    payName = "微信付款";
                    break;
                case "ALIPAY":
                    payName = "支付宝付款";
                    break;
                case "CARDPAY":
                    payName = "银行卡支付";
                    break;
                default:
                    payName = groupOrderDetailEntity.data.payName;
                    break;
            }
        }
        orderDetailPayType.setText(payName);

        // Missing or unknown pay statuses use INVISIBLE rather than GONE, so the view keeps its
        // place in the layout and neighbouring views do not shift.
        if (!TextUtils.isEmpty(groupOrderDetailEntity.data.payStatus)) {
            orderDetailPayStatus.setVisibility(View.VISIBLE);
            switch (groupOrderDetailEntity.data.payStatus) {
                case "DFK":
                    orderDetailPayStatus.setText("待付款");
                    break;
                case "YFK":
                    orderDetailPayStatus.setText("已付款");
                    break;
                case "TKZ":
                    orderDetailPayStatus.setText("退款中");
                    break;
                case "YTK":
                    orderDetailPayStatus.setText("已退款");
                    break;
                default:
                    orderDetailPayStatus.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            orderDetailPayStatus.setVisibility(View.INVISIBLE);
        }
        // The total is printed as the server sent it, with only a currency sign added and no
        // rounding or formatting.
        orderPrice.setText("¥" + groupOrderDetailEntity.data.totlePrice);
        orderRemark.setText(groupOrderDetailEntity.data.remark);
        // An empty or null coupon amount is shown as zero. For example, null gives "-¥0", and "5"
        // gives "-¥5".
        String couponMoney = TextUtils.isEmpty(groupOrderDetailEntity.data.couponMoney) ? "0" : groupOrderDetailEntity.data.couponMoney;
        orderCouponMoney.setText("-¥" + couponMoney);
        orderPayMoney.setText(groupOrderDetailEntity.data.payPrice);
    }

    @Override
    public void onClick(View view) {
    }
}
