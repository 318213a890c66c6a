/*
 * Shows a list of annual contract menu entries loaded from the server and sends each tap either to
 * a screen of the user's own contracts or to a lookup of pending contracts. onCreate binds the
 * adapter to the shared menuList and then calls requestMenues, whose success callback refills that
 * list and notifies the adapter. Tapping an entry whose value is "M" opens
 * MyContractStandardizationActivity; any other value is sent as pushType to requestContracts,
 * which shows the returned contracts in a ContractChoosePop. Choosing one there opens
 * ContractRulesActivity with the contract id, the push type and the contract's apply type.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ContractPushTypeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractWaitListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.ContractChoosePop;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 年度协议
 */
public class AnnualContractActivity extends BaseHttpActivity {

    /**
     * Menu rows from the server. The adapter holds this same list object, so requestMenues changes
     * it in place instead of replacing it, which keeps the adapter's reference valid.
     */
    private List<AnnalContractMenuBean> menuList = new ArrayList<>();

    private ListView lvMenus;
    private ContractAnualMenuAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annual_contract);
        setActionBarTitle("年度协议");

        lvMenus = findViewById(R.id.lv_contract_standard_menus);
        // The adapter gets menuList itself, which stays empty until requestMenues succeeds.
        adapter = new ContractAnualMenuAdapter(getActivity(),menuList);
        lvMenus.setAdapter(adapter);
        lvMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 我的协议
                if(!TextUtils.equals(menuList.get(position).value,"M")){
                    // Any value other than "M" is passed on as pushType, including null, since
                    // TextUtils.equals treats null as unequal to "M". For example, tapping the "B"
                    // entry requests the contracts listed under change.
                    requestContracts(menuList.get(position).value);
                }else {
                    // Only the "M" entry opens the user's own contract list directly, without a
                    // request.
                    Intent intent = new Intent(getActivity(),MyContractStandardizationActivity.class);
                    startActivity(intent);
                }

            }
        });

        // The menu load starts after the adapter and click listener are set, so the success
        // callback notifies an adapter that already exists.
        requestMenues();
    }

    /**
     * pushType值：
     A:新建签约意向
     B:变更
     C:续签
     S:变更&续签
     M: 我的协议
     */
    private void requestContracts (final String type){
        // The progress indicator is cleared in both callbacks, so it stays up only while the
        // request is in flight.
        setProgressShown(true);

        Map<String, String> param = new HashMap<>();
        // type is final because the popup's OK callback later forwards it to ContractRulesActivity
        // along with the chosen contract.
        param.put("pushType",type);

        API.ApiContractWaitList listService = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiContractWaitList.class);
        listService.getCall(param)
                .enqueue(new MyRetrfitCallback<ContractWaitListRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ContractWaitListRespEntity data) {
                        setProgressShown(false);
                        // The popup lists data.data and reports the chosen ContractInfoBean back
                        // through onClickOk. It is anchored to the main_container_login view at
                        // offset 0,0 with no gravity.
                        new ContractChoosePop(getActivity(), data.data, new ContractChoosePop.ContractActionListener() {
                            @Override
                            public void onClickOk(ContractInfoBean bean) {
                                Intent intent = new Intent(getActivity(),ContractRulesActivity.class);
                                intent.putExtra("contractId",bean.id);
                                // pushType and type are separate values. For example, tapping the
                                // "C" entry and choosing a contract sends pushType "C" plus that
                                // contract's own applyType.
                                intent.putExtra("pushType",type);
                                intent.putExtra("type",bean.applyType);
                                startActivity(intent);
                            }
                        }).showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // A failure only shows a crouton message; no popup appears and the menu
                        // stays unchanged.
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }


    /**
     * 请求协议设置
     */
    private void requestMenues() {
        // Menus are requested per customer, using the number from AppContext as customerId.
        setProgressShown(true);

        Map<String, String> param = new HashMap<>();
        param.put("customerId", AppContext.getInstance().getColaNum());

        API.ApiContractPushType listService = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiContractPushType.class);
        listService.getCall(param)
                .enqueue(new MyRetrfitCallback<ContractPushTypeRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ContractPushTypeRespEntity data) {
                        setProgressShown(false);
                        // A null data list leaves the current menu as it is, while an empty list
                        // clears it.
                        if(data.data!=null){
                            menuList.clear();
                            menuList.addAll(data.data);
                            adapter.notifyDataSetChanged();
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
     * Adapter over the activity's menuList, with rows recycled through ViewHolder tags. getItem
     * and getItemId both return the position.
     */
    private class ContractAnualMenuAdapter extends BaseAdapter{

        private List<AnnalContractMenuBean> menuList ;
        private Activity activity;
        private final LayoutInflater mInflater;
        public ContractAnualMenuAdapter(Activity activity, List<AnnalContractMenuBean> list) {
            this.activity = activity;
            this.menuList = list;
            this.mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is given. Its child views are
            // looked up once and kept in the tag for reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_contract_standard_menu_list_layout, parent, false);

                holder = new ViewHolder();
                holder.ivIcon = convertView.findViewById(R.id.iv_icon);
                holder.tvTitle = convertView.findViewById(R.id.tv_title);
                holder.tvDesc = convertView.findViewById(R.id.tv_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AnnalContractMenuBean menu = menuList.get(position);
            holder.tvTitle.setText(menu.label);
            holder.tvDesc.setText(menu.descr);

            // The icon is chosen by menu value. For a value outside A, B, C, S and M no image is
            // set, so a recycled row keeps whatever icon it showed before.
            if(TextUtils.equals(menu.value,"A")){
                holder.ivIcon.setImageResource(R.drawable.icon_contract_standard_new_sign);
            }else if (TextUtils.equals(menu.value,"B")){
                holder.ivIcon.setImageResource(R.drawable.icon_contract_standard_change);
            }else if (TextUtils.equals(menu.value,"C")){
                holder.ivIcon.setImageResource(R.drawable.icon_contract_standard_continue);
            }else if (TextUtils.equals(menu.value,"S")){
                holder.ivIcon.setImageResource(R.drawable.icon_contract_standard_change_and_continue);
            }else if (TextUtils.equals(menu.value,"M")){
                holder.ivIcon.setImageResource(R.drawable.icon_contract_standard_my_contract);
            }
            return convertView;
        }

        /**
         * Caches the three child views of one menu row.
         */
        public  class ViewHolder {
            ImageView ivIcon;
            TextView tvTitle;
            TextView tvDesc;
        }
    }

}
