/*
 * Shows the details of one activity-wallet bill. onCreate reads the list-row bean passed in the
 * intent, uses its bak field as the title, binds the six text views and then calls requestDetail.
 * requestDetail sends every field of that bean to the detail endpoint and fills the views when the
 * answer arrives. Completion time and flow number come from the passed bean, while amount, status
 * and the two order numbers come from the response.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ActBillsDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ActBillsListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class ActWalletBillDetailActivity extends BaseHttpActivity {

    /**
     * Intent extra key for the serializable bill-list bean; ActWalletBillsActivity puts the tapped
     * row under this key.
     */
    public static final String ENTITY = "ActWalletBillDetailActivity_ENTITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_wallet_bill_detail);
        // The extra must be present: mEntity is dereferenced on the next line and again in
        // requestDetail and its callback.
        mEntity = (ActBillsListRespEntity.DataBean) getIntent().getSerializableExtra(ENTITY);
        setActionBarTitle(mEntity.bak);
        tvMoneyAmount = (TextView) findViewById(R.id.tv_money_amount);
        tvBillStatus = (TextView) findViewById(R.id.tv_bill_status);
        tvCompleteTime = (TextView) findViewById(R.id.tv_complete_time);
        tvFlowNo = (TextView) findViewById(R.id.tv_flow_no);
        tvBizOrderNo = (TextView) findViewById(R.id.tv_biz_order_no);
        tvKlgOrderNo = (TextView) findViewById(R.id.tv_klg_order_no);
        // The views are bound before this call because the response callback writes straight into
        // them.
        requestDetail();
    }

    /**
     * Echoes all five fields of the list bean back to the detail endpoint; the progress indicator
     * stays shown until one of the two callbacks hides it.
     */
    private void requestDetail(){
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("id", mEntity.id);
        map.put("type", mEntity.type);
        map.put("money", mEntity.money);
        map.put("time", mEntity.time);
        map.put("bak", mEntity.bak);
        RetrfitUtilConverterClean.getRetrfitInstance(mContext).create(API.ApiActBillsDetail.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<ActBillsDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ActBillsDetailRespEntity entity) {
                setProgressShown(false);
                // A nonzero code is a business error: its message is shown and every view keeps
                // its layout default.
                if(entity.code != 0){
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                // The amount is shown after the price-symbol string resource, so a money value of
                // "12.50" appears as that symbol followed by 12.50.
                tvMoneyAmount.setText(getString(R.string.symbols_price)+entity.data.money);
                tvBillStatus.setText(entity.data.statusMsg);
                tvCompleteTime.setText(mEntity.time);
                tvFlowNo.setText(mEntity.id);
                if(TextUtils.isEmpty(entity.data.cxtOrderNo)){
                    // INVISIBLE, unlike GONE, still reserves the view's space in the layout.
                    tvBizOrderNo.setVisibility(View.INVISIBLE);
                } else {
                    tvBizOrderNo.setText(entity.data.cxtOrderNo);
                }
                if(TextUtils.isEmpty(entity.data.orderNo)){
                    tvKlgOrderNo.setVisibility(View.INVISIBLE);
                } else {
                    tvKlgOrderNo.setText(entity.data.orderNo);
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private ActBillsListRespEntity.DataBean mEntity;

    private TextView tvMoneyAmount;
    private TextView tvBillStatus;
    private TextView tvCompleteTime;
    private TextView tvFlowNo;
    private TextView tvBizOrderNo;
    private TextView tvKlgOrderNo;

}
