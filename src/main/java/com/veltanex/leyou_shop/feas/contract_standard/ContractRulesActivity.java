/*
 * Shows the requirements of one contract and lets the user confirm pushing it. On creation it
 * binds the header text views and two list views, then requests the contract detail using the
 * contractId and pushType intent extras. The response fills the header and a two-level list: the
 * left list picks a group and the right list shows that group's entries. The submit button does
 * nothing until that response has set mData; after that it shows a confirmation dialog chosen by
 * the type extra. Confirming sends the same two extras to the push endpoint and closes the screen
 * on success.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协议规则界面
 */
public class ContractRulesActivity extends BaseHttpActivity {

    /**
     * Items shown in the right list. The adapter holds this same list object, so it is refilled in
     * place with clear and addAll rather than replaced.
     */
    private List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean> rightList = new ArrayList<>();
    /**
     * Groups shown in the left list, also shared with its adapter. After loading or a tap, at most
     * one group has isSelected set.
     */
    private List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean> leftList = new ArrayList<>();
    private SelectAgreementLeftAdapter adapterLeft;
    private SelectAgreementRightAdapter adapterRight;
    private ListView leftLv;
    private ListView rightLv;
    private TextView tvContractName;
    private TextView tvYdbxse;
    private TextView tvWjYdbxse;
    private TextView tvWjMonth;
    private TextView tvDjYdbxse;
    private TextView tvDjMonth;
    private int mLeftPos;
    /**
     * Type extra from the launching intent. It picks which confirmation dialog the submit button
     * shows; any value other than A, B, C or S shows an error message instead.
     */
    private String mType;
    /**
     * Stays null until the detail request succeeds. This keeps submit from doing anything before
     * the load finishes or after a failed load.
     */
    private ContractStandardDetailRespEntity.DataBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_rules);
        setActionBarTitle("协议要求");
        mType = getIntent().getStringExtra("type");

        tvContractName = (TextView) findViewById(R.id.tv_contract_name);
        tvYdbxse = (TextView) findViewById(R.id.tv_ydbxse);
        tvWjYdbxse = (TextView) findViewById(R.id.tv_wj_ydbxse);
        tvWjMonth = (TextView) findViewById(R.id.tv_wj_month);
        tvDjYdbxse = (TextView) findViewById(R.id.tv_dj_ydbxse);
        tvDjMonth = (TextView) findViewById(R.id.tv_dj_month);

        leftLv = (ListView) findViewById(R.id.activity_select_agreement_lv_left);
        rightLv = (ListView) findViewById(R.id.activity_select_agreement_lv_right);
        adapterLeft = new SelectAgreementLeftAdapter(getActivity(), leftList);
        leftLv.setAdapter(adapterLeft);
        adapterRight = new SelectAgreementRightAdapter(getActivity(), rightList, true);
        rightLv.setAdapter(adapterRight);

        // Tapping a group replaces the right list with that group's entries and moves the
        // highlight. For example, with three groups and a tap at position 2, every flag is
        // cleared, group 2 is flagged and both adapters redraw.
        leftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rightList.clear();
                rightList.addAll(leftList.get(position).list);
                adapterRight.notifyDataSetChanged();

                for (int j = 0; j < leftList.size(); j++)
                    leftList.get(j).isSelected = false;
                mLeftPos = position;
                leftList.get(position).isSelected = true;
                adapterLeft.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap before the contract detail has loaded, since every dialog
                // below reads the contract name from mData.
                if (mData == null)
                    return;
                if (TextUtils.equals("A", mType)) {
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "签约协议确认", "确认要签约《" + mData.contractName + "》协议吗？\n确认后，协议会推送业代进行设置！", "确认", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {
                            requestPush();
                        }
                    });
                } else if (TextUtils.equals("B", mType)) {
                    // Unlike the other types, this message adds that the current contract keeps
                    // running this month and the new one applies from next month.
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "变更协议确认", "确认要变更签约《" + mData.contractName + "》协议吗？\n确认后，协议会推送业代进行设置，本月可继续执行当前协议，新协议次月生效！", "确认", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {
                            requestPush();
                        }
                    });
                } else if (TextUtils.equals("C", mType)) {
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "签约协议确认", "确认要签约《" + mData.contractName + "》协议吗？\n确认后，协议会推送业代进行设置！", "确认", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {
                            requestPush();
                        }
                    });
                } else if (TextUtils.equals("S", mType)) {
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "变更续签协议确认", "确认要签约《" + mData.contractName + "》协议吗？\n确认后，协议会推送业代进行设置！", "确认", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {
                            requestPush();
                        }
                    });
                } else {
                    UiUtils.showCrouton(getActivity(), "类型错误，请关闭页面重试");
                }
            }
        });
        // Runs last so the text views and adapters that the success callback writes to are already
        // bound.
        requestContractRules();
    }

    /**
     * 推送协议设置到业代
     */
    private void requestPush() {
        // The progress indicator is hidden again in both callbacks, so it does not stay visible
        // after the request ends.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Both requests send the same two intent extras, so the push targets the same contract
        // whose rules were displayed.
        map.put("contractId", getIntent().getStringExtra("contractId"));
        map.put("pushType", getIntent().getStringExtra("pushType"));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiContractPushAction.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),response.message);
                // The screen closes only on success. On failure it stays open with the error
                // shown, so the user can press submit and confirm again.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),errorMsg);
            }
        });
    }

    /**
     * 加载协议规则，填充左右两侧列表
     */
    private void requestContractRules() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("contractId", getIntent().getStringExtra("contractId"));
        map.put("pushType", getIntent().getStringExtra("pushType"));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiContractStandardDetail.class).getCall(map)
                .enqueue(new MyRetrfitCallback<ContractStandardDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ContractStandardDetailRespEntity response) {
                setProgressShown(false);
                mData = response.data;
                tvContractName.setText(response.data.contractName);
                tvYdbxse.setText(getString(R.string.symbols_price) + response.data.saleAmt);

                // Each season row is hidden when its amount is empty, while the month labels below
                // are filled either way.
                if (TextUtils.isEmpty(response.data.highSeasonSaleAmt)) {
                    findViewById(R.id.ll_wj).setVisibility(View.GONE);
                } else {
                    tvWjYdbxse.setText(getString(R.string.symbols_price) + response.data.highSeasonSaleAmt);
                }
                if (TextUtils.isEmpty(response.data.lowSeasonSaleAmt)) {
                    findViewById(R.id.ll_dj).setVisibility(View.GONE);
                } else {
                    tvDjYdbxse.setText(getString(R.string.symbols_price) + response.data.lowSeasonSaleAmt);
                }
                tvWjMonth.setText("旺季：" + response.data.highSeasonMonth);
                tvDjMonth.setText("淡季：" + response.data.lowSeasonMonth);

                adapterRight.setIsDwj(response.data.isHighSeason);//是否旺季
                // Lists are filled only while empty, so a repeated load would not duplicate
                // groups. The first group is then selected and its entries are shown on the right.
                // An empty itemResults leaves both lists empty.
                if (leftList.isEmpty()) {
                    leftList.addAll(response.data.itemResults);
                    for (int i = 0; i < leftList.size(); i++)
                        leftList.get(i).isSelected = false;
                    if (leftList.size() > 0) {
                        leftList.get(0).isSelected = true;
                        adapterLeft.notifyDataSetChanged();
                        if (rightList.isEmpty())
                            rightList.addAll(response.data.itemResults.get(0).list);
                        adapterRight.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // On failure mData stays null and both lists stay empty, so the submit button
                // keeps doing nothing.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),errorMsg);
            }
        });
    }
}
