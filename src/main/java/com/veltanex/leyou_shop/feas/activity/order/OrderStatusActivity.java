/*
 * Shows an order's tracking log. It reloads from the server each time the screen resumes, so the
 * list updates when the user returns to it. Header text comes from Intent extras, while the log
 * entries come from the response.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.OrderStatusAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.OrderStatusEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderStatusActivity extends BaseHttpActivity {

    public static final String ID = "id";
    public static final String NUMBER = "num";
    public static final String ORDER_PSF = "order_psf";

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        setActionBarTitle("订单跟踪");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume rather than onCreate repeats the fetch after every return to this
        // screen.
        requestOrderDetail(true);
    }

    private void requestOrderDetail(boolean showLoading) {
        Map<String, String> params = new HashMap<>();
        // Only the order id is sent; NUMBER and ORDER_PSF are used only for display.
        params.put("orderId", getActivity().getIntent().getStringExtra(ID));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderLog.class).getCall(params).enqueue(new MyRetrfitCallback<OrderStatusEntity>(this) {
            @Override
            public void onApiSuccess(OrderStatusEntity entity) {
                setProgressShown(false);
                initView(entity.data);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                UiUtils.showCrouton(mContext, "error------>" + errorMsg);
            }
        });
    }

    /**
     * Fills the header and list from the response. A null or empty list hides the ListView and
     * shows the no_info view, and a non-empty one does the reverse, so a repeated load that
     * changes between the two states swaps them correctly.
     */
    private void initView(List<OrderStatusEntity.OrderStatus> dataList) {
        TextView idTV = (TextView) findViewById(R.id.status_id);
        // The header shows the NUMBER extra, not the id sent in the request.
        idTV.setText("订单编号：" + getActivity().getIntent().getStringExtra(NUMBER));
        TextView psf = (TextView) findViewById(R.id.order_status_psf);
        psf.setText(getIntent().getStringExtra(ORDER_PSF));
        listView = (ListView) findViewById(R.id.list_status);
        if (dataList != null && dataList.size() > 0) {
            OrderStatusAdapter adapter = new OrderStatusAdapter(getActivity(), dataList);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.no_info).setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            TextView noInfo = (TextView) findViewById(R.id.no_info);
            noInfo.setVisibility(View.VISIBLE);
        }
    }

}
