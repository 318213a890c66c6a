/*
 * Loads and lists the usage records of one rebate, identified by the tplvn and tpType strings
 * passed in the arguments. setArguments stores those two values, and onViewCreated binds the
 * widgets and starts the request. The callback then either fills the list and a summed total or
 * shows the no-data layout. The total and every row use the same unit suffix, chosen by whether
 * the rebate type is "P".
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.rebate.RebateDetailUsedAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.RebateDetailUsedEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilRebate;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class RebateDetailUsedFragment extends BaseHttpFragment {


    private View view;

    private LinearLayout layout, nodataLayout;
    private TextView tvTotalPrice;
    private ListView listView;

    private String tptype;
    private String tplvn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rebate_detail_used, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The request starts only after the view exists because both callbacks change the layouts
        // bound by initView.
        super.onViewCreated(view, savedInstanceState);
        if (isAdded() && getActivity() != null ) {
            initView();
            requestNetwork(true);
        }
    }

    private void initView() {
        layout = view.findViewById(R.id.fragment_rebate_detail_used_layout);
        nodataLayout = view.findViewById(R.id.no_data_layout);
        tvTotalPrice = view.findViewById(R.id.fragment_rebate_detail_used_totalprice);
        listView = view.findViewById(R.id.fragment_rebate_detail_used_listview);
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Either value stays null if its key is missing and is then put into the request map
            // unchanged.
            tplvn = args.getString("RebateDetailActivityTplvn");
            tptype = args.getString("RebateDetailActivityTptype");
        }
    }

    private void requestNetwork(boolean isShowProgress) {
        HashMap<String, String> map = new HashMap<>();
        // The customer id comes from saved preferences and falls back to an empty string when none
        // is stored.
        map.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        map.put("tpType", tptype);
        map.put("tplvn", tplvn);
        // The progress indicator is cleared again at the start of both the success and the failure
        // callback.
        setProgressShown(isShowProgress);
        RetrfitUtilRebate.getRetrfitInstance(getActivity(), 60L)
                .create(API.ApiRebateDetailUsed.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<RebateDetailUsedEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(RebateDetailUsedEntity entity) {
                        setProgressShown(false);
                        // A null or empty data list is handled like a failure: the list area is
                        // hidden and the no-data layout is shown.
                        if (entity.data != null && entity.data.size() > 0) {
                            layout.setVisibility(View.VISIBLE);
                            nodataLayout.setVisibility(View.GONE);

                            // Usage amounts arrive as strings; empty ones are skipped and the rest
                            // are summed as float, e.g. "1.5" and "2.25" give 3.75.
                            float totalPrice = 0;
                            for (RebateDetailUsedEntity.RebateDetailUsed data : entity.data) {
                                if (!TextUtils.isEmpty(data.useAmt)) {
                                    totalPrice += Float.parseFloat(data.useAmt);
                                }
                            }

                            RebateDetailUsedAdapter adapter = null;
                            if (TextUtils.equals("P", tptype)) {
                                // new BigDecimal(float) takes the float's exact binary value, so
                                // rounding half-up to three places trims float noise: 0.1f shows
                                // as 0.100 and 3.75 as 3.750. The adapter gets the same suffix so
                                // the rows match the total.
                                BigDecimal bigDecimal = new BigDecimal(totalPrice);
                                tvTotalPrice.setText(bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP) + "箱");
                                adapter = new RebateDetailUsedAdapter(getActivity(), R.layout.list_item_rebatelist_syjl, entity.data, "箱");
                            } else {
                                BigDecimal bigDecimal = new BigDecimal(totalPrice);
                                tvTotalPrice.setText(bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP) + "元");
                                adapter = new RebateDetailUsedAdapter(getActivity(), R.layout.list_item_rebatelist_syjl, entity.data, "元");
                            }
                            listView.setAdapter(adapter);
                        } else {
                            layout.setVisibility(View.GONE);
                            nodataLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                        layout.setVisibility(View.GONE);
                        nodataLayout.setVisibility(View.VISIBLE);
                    }
                });
    }
}
