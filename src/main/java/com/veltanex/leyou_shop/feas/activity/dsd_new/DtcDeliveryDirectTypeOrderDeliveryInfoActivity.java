/*
 * Lists the delivery records passed in through the intent as a serialized list, and shows a
 * no-data view when that list is empty.
 */
package com.veltanex.leyou_shop.feas.activity.dsd_new;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.DeliveryInfoListOrderToSinglePageAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailRespEntity;

import java.util.ArrayList;
import java.util.List;

public class DtcDeliveryDirectTypeOrderDeliveryInfoActivity extends BaseHttpActivity {

    private ListView lvDeliveryInfo;
    public static final String DELIVERY_INFO_PASS_KEY="DtcDeliveryDirectTypeOrderDeliveryInfoActivity_DELIVERY_INFO_PASS_KEY";
    private DeliveryInfoListOrderToSinglePageAdapter adapterDeliveryInfo;
    /**
     * Starts empty and is filled once in onCreate. The adapter is given this same list instance.
     */
    private List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> distributionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_delivery_direct_type_order_delivery_info);
        setActionBarTitle("物流详情");
        lvDeliveryInfo = (ListView) findViewById(R.id.lv_delivery_direct_order_delivery_info_list);
        // If the extra is absent, the list stays empty and tv_no_data is shown. The unchecked cast
        // assumes the sender stored a List of DistributionListBean.
        if(getIntent().getSerializableExtra(DELIVERY_INFO_PASS_KEY)!=null){
            distributionList.addAll((List<DtcOrderDetailRespEntity.DataBean.DistributionListBean>) getIntent().getSerializableExtra(DELIVERY_INFO_PASS_KEY));
        }
        adapterDeliveryInfo = new DeliveryInfoListOrderToSinglePageAdapter(getActivity(),distributionList, true) ;
        lvDeliveryInfo.setAdapter(adapterDeliveryInfo);
        // Checked after the adapter is attached, so an empty list still shows an empty ListView
        // with the no-data view made visible.
        if(distributionList.size()==0){
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        }
    }
}
