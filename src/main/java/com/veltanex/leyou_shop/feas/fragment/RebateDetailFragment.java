/*
 * Shows one rebate's details from a JSON snapshot passed in the arguments, with no server request.
 * setArguments decodes that JSON into entity, and onCreateView fills the views only when entity is
 * set. The arguments must therefore be supplied before the view is created, or the inflated layout
 * stays blank. initView binds the widgets, then initData copies entity fields into them and adds
 * the product list only for product-type rebates.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.rebate.RebateCpzAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.RebateListEntity;

public class RebateDetailFragment extends BaseHttpFragment {

    private View view;
    private RebateListEntity.RebateList entity;

    private TextView tvId, tvName, tvType, tvTime, tvPrice, tvUsed, tvYe;
    private LinearLayout layout;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound and filled only here, once per view creation; nothing refreshes them if
        // entity changes later.
        view = inflater.inflate(R.layout.fragment_rebate_detail, null);
        if (isAdded() && getActivity() != null && entity != null) {
            initView();
            initData();
        }
        return view;
    }

    private void initView() {
        tvId = view.findViewById(R.id.fragment_rebate_detail_id);
        tvName = view.findViewById(R.id.fragment_rebate_detail_name);
        tvType = view.findViewById(R.id.fragment_rebate_detail_type);
        tvTime = view.findViewById(R.id.fragment_rebate_detail_time);
        tvPrice = view.findViewById(R.id.fragment_rebate_detail_price);
        tvUsed = view.findViewById(R.id.fragment_rebate_detail_used);
        tvYe = view.findViewById(R.id.fragment_rebate_detail_ye);
        layout = view.findViewById(R.id.fragment_rebate_detail_layout);
        listView = view.findViewById(R.id.fragment_rebate_detail_listview);
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // An absent or empty string leaves entity as it was, so the detail view will not be
            // filled.
            String data = args.getString("RebateDetailActivityData");
            if (!TextUtils.isEmpty(data)) {
                entity = new Gson().fromJson(data, new TypeToken<RebateListEntity.RebateList>() {
                }.getType());
            }
        }
    }

    private void initData() {
        tvId.setText(entity.tplvn);
        tvName.setText(entity.tplvd);
        // Type "P" marks a product rebate: the product section is shown, and its list gets an
        // adapter only when pros has at least one entry. Any other value, including null, is
        // treated as an amount rebate, and that section is hidden.
        if (TextUtils.equals("P", entity.tpType)) {
            tvType.setText("产品");
            layout.setVisibility(View.VISIBLE);
            if (entity.pros != null && entity.pros.size() > 0) {
                RebateCpzAdapter adapter = new RebateCpzAdapter(getActivity(), R.layout.list_item_rebatelist_cpz, entity.pros);
                listView.setAdapter(adapter);
            }
        } else {
            tvType.setText("金额");
            layout.setVisibility(View.GONE);
        }
        tvTime.setText(entity.expireDate);
        // Each quantity is joined to the rebate's own unit by string concatenation, so number and
        // unit appear with no space between them.
        tvPrice.setText(entity.totalAmt + entity.unit);
        tvUsed.setText(entity.usedAmt + entity.unit);
        tvYe.setText(entity.unUsedAmt + entity.unit);
    }
}
