/*
 * Shows one entry of the small-change wallet bill list in detail. The entry arrives serialized in
 * the intent and supplies the action bar title. Its order number, amounts, change time, title and
 * types are sent back to the server to fetch the detail. The response then fills the views, with
 * the currency symbol placed before the three amounts. The completion time comes from the list
 * entry, not from the response.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.os.Bundle;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.SmallChangeBillsDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SmallChangeBillsRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 小金库流水
 */
public class SmallChangeWalletBillDetailActivity extends BaseHttpActivity {

    /**
     * Intent extra key for a serialized InExpDetailListBean. onCreate uses it without a null
     * check, so every launch must supply it.
     */
    public static final String ENTITY = "SmallChangeWalletBillDetailActivity_ENTITY";
    private TextView tvTitle, tvMoneyAmount, tvBillStatus, tvBeforeMoney, tvAfterMoney, tvCompleteTime, tvBizOrderNo, tvKlgOrderNo;
    private SmallChangeBillsRespEntity.DataBean.InExpDetailListBean mEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_change_wallet_bill_detail);
        mEntity = (SmallChangeBillsRespEntity.DataBean.InExpDetailListBean) getIntent().getSerializableExtra(ENTITY);
        // The title comes from the list entry, so it is set before the detail request returns.
        setActionBarTitle(mEntity.title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMoneyAmount = (TextView) findViewById(R.id.tv_money_amount);
        tvBillStatus = (TextView) findViewById(R.id.tv_bill_status);
        tvBeforeMoney = (TextView) findViewById(R.id.tv_before_money);
        tvAfterMoney = (TextView) findViewById(R.id.tv_after_money);
        tvCompleteTime = (TextView) findViewById(R.id.tv_complete_time);
        tvBizOrderNo = (TextView) findViewById(R.id.tv_biz_order_no);
        tvKlgOrderNo = (TextView) findViewById(R.id.tv_klg_order_no);

        requestDetail();

    }

    private void requestDetail() {
        setProgressShown(true);
        // Each shown field of the entry is echoed as a request parameter. For example, an entry
        // with chgAmount 5.00 sends chgAmount=5.00 along with its order number, other amounts,
        // time, title and types.
        Map<String, String> params = new HashMap<>();
        params.put("bizOrderNo", mEntity.bizOrderNo);
        params.put("curAmount", mEntity.curAmount);
        params.put("oriAmount", mEntity.oriAmount);
        params.put("chgAmount", mEntity.chgAmount);
        params.put("changeTime", mEntity.changeTime);
        params.put("title", mEntity.title);
        params.put("tradeType", mEntity.tradeType);
        params.put("type", mEntity.type);

        RetrfitUtilConverterClean.getRetrfitInstance(mContext).create(API.ApiSmallChangeBillsDetail.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<SmallChangeBillsDetailRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(SmallChangeBillsDetailRespEntity baseRespEntity) {
                        setProgressShown(false);
                        // A non-zero code shows the server message and leaves the views as laid
                        // out.
                        if (baseRespEntity.code != 0) {
                            UiUtils.showCrouton(getActivity(), baseRespEntity.message);
                            return;
                        }

                        tvTitle.setText(baseRespEntity.data.title);
                        // Each amount is the symbol string followed by the raw server text. For
                        // example, a chgAmount of 12.50 becomes the symbol followed by 12.50, with
                        // no formatting or sign added here.
                        tvMoneyAmount.setText(getString(R.string.symbols_price) + baseRespEntity.data.chgAmount);
                        tvBillStatus.setText(baseRespEntity.data.status);
                        tvBeforeMoney.setText(getString(R.string.symbols_price) + baseRespEntity.data.oriAmount);
                        tvAfterMoney.setText(getString(R.string.symbols_price) + baseRespEntity.data.curAmount);
                        // The completion time uses the list entry's changeTime rather than any
                        // field of the response.
                        tvCompleteTime.setText(mEntity.changeTime);
                        tvBizOrderNo.setText(baseRespEntity.data.bizOrderNo);
                        tvKlgOrderNo.setText(baseRespEntity.data.colaOrderNo);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        // On failure the progress indicator is cleared, the error is shown, and
                        // the views keep their layout defaults.
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }
                });
    }
}
