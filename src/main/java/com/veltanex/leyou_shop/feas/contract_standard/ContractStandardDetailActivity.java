/*
 * Shows the details of one signed contract-standard record. Its log id arrives as an intent extra
 * under CONTRACT_ID. onCreate binds the views, wires the re-sign and view-PDF buttons, and then
 * calls requestDetail. requestDetail sends the id as "logId". On success it stores the response in
 * mEntity, fills the labels and hides rows whose values are empty. Two adapters render lists from
 * the same response: one for the per-point bonuses and ItemsListAdapter for the per-item
 * standards. The PDF button reads mEntity, so it opens the file only after a successful response
 * that carries a link.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardLogDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签约标准 详情
 *
 * */
public class ContractStandardDetailActivity extends BaseHttpActivity {

    /**
     * Extra key under which callers pass the record id. The same value is sent as the request's
     * logId and forwarded to the signing screen.
     */
    public static final String CONTRACT_ID = "ContractStandardDetailActivity_CONTRACT_ID";

    private TextView tvContractName;
    private TextView tvSignType;
    private TextView tvQudaoType;
    private TextView tvDate;
    private TextView tvYxsemb;
    private TextView tvWjYdbxse;
    private TextView tvDjYdbxse;
    private TextView tvNdjlje;
    private TextView tvYdjlje;
    private TextView tvZengxiangFeiyong;
    private TextView tvContractWjyjlje;
    private TextView tvContractDjyjlje;
    private TextView tvStatusStr;
    private TextView tvRejectReason;

    private ListView lvXzdw;
    private LinearLayout llXzdw;
    private ListView lvItems;

    /**
     * Null until the request succeeds. Both the PDF button and the status check read it
     * afterwards.
     */
    private ContractStandardLogDetailRespEntity mEntity;
    /**
     * Assigned in the success callback. The point-list adapter there is a local declared inside
     * its own else branch, so the later assignment targets this field.
     */
    private ItemsListAdapter adapter;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_standard_detail);

        setActionBarTitle("协议详情");


        tvContractName = (TextView) findViewById(R.id.tv_contract_name);
        tvSignType = (TextView) findViewById(R.id.tv_contract_sign_type);
        tvQudaoType = (TextView) findViewById(R.id.tv_contract_ludao_type);
        tvDate = (TextView) findViewById(R.id.tv_contract_date);
        tvYxsemb = (TextView) findViewById(R.id.tv_contract_yxsemb);
        tvWjYdbxse = (TextView) findViewById(R.id.tv_contract_wjydbxse);
        tvDjYdbxse = (TextView) findViewById(R.id.tv_contract_djydbxse);
        tvNdjlje = (TextView) findViewById(R.id.tv_contract_ndjlje);
        tvYdjlje = (TextView) findViewById(R.id.tv_contract_ydjlje);
        tvZengxiangFeiyong = (TextView) findViewById(R.id.tv_zengxiang_feiyong);
        llXzdw = (LinearLayout) findViewById(R.id.activity_select_agreement_upload_pic_xzdw_layout);
        lvXzdw = (ListView) findViewById(R.id.activity_select_agreement_upload_pic_xzdw_lv);

        tvContractWjyjlje =  (TextView) findViewById(R.id.tv_contract_wjyjlje);
        tvContractDjyjlje = (TextView) findViewById(R.id.tv_contract_djyjlje);

        lvItems = (ListView) findViewById(R.id.lv_xieyi_items);
        tvStatusStr = (TextView) findViewById(R.id.tv_contract_status_str);
        tvRejectReason = (TextView) findViewById(R.id.tv_contract_reject_reason);

        //重新签名
        findViewById(R.id.tv_resign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is forwarded under the signing screen's own extra key. finish() then
                // removes this screen, so pressing back from the signing screen does not return
                // here.
                Intent intent = new Intent(getActivity(), ContractStandardSignActivity.class);
                intent.putExtra("ContractStandardSignActivity_ID", getIntent().getStringExtra(CONTRACT_ID) );
                startActivity(intent);
                finish();
            }
        });
        //查看协议
        findViewById(R.id.tv_check_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看协议
                if(mEntity == null || mEntity.data == null || TextUtils.isEmpty(mEntity.data.conPdf)){
                    UiUtils.showCrouton(getActivity(), "PDF文件链接缺失，请稍后重试");
                }else{
                    Intent intent =  new Intent(getActivity(), PDFDatabaseActivity.class);
                    intent.putExtra("PDFDatabaseActivityTitle", "协议详情");
                    intent.putExtra("filepath", mEntity.data.conPdf);
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        });
        // Called last because the callback writes into the views bound above.
        requestDetail();


    }

    private void requestDetail() {
        // Both callback branches turn the progress indicator off again.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("logId", getIntent().getStringExtra(CONTRACT_ID));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiContractStandardLogDetail.class).getCall(map).enqueue(new MyRetrfitCallback<ContractStandardLogDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ContractStandardLogDetailRespEntity entity) {
                setProgressShown(false);

                mEntity = entity;

                tvContractName.setText(entity.data.contractName);
                tvSignType.setText(entity.data.conTypeName);
                tvQudaoType.setText(entity.data.bapchaCode);
                tvDate.setText(entity.data.contractRange);

                tvYxsemb.setText(entity.data.salesAmt);
                // Season rows are hidden outright when their amount is empty. The request runs
                // once per activity, so no branch needs to make these rows visible again.
                if(TextUtils.isEmpty(entity.data.highSeasonSaleAmt)){
                    findViewById(R.id.ll_wjy).setVisibility(View.GONE);
                }else{
                    tvWjYdbxse.setText(entity.data.highSeasonSaleAmt);
                }
                if(TextUtils.isEmpty(entity.data.lowSeasonSaleAmt)){
                    findViewById(R.id.ll_djy).setVisibility(View.GONE);
                }else{
                    tvDjYdbxse.setText(entity.data.lowSeasonSaleAmt);
                }
                tvNdjlje.setText(entity.data.yearSumBonus);
                tvYdjlje.setText(entity.data.monthSumBonus);
                // Unlike the season rows, an empty extra bonus keeps its row and shows "无" instead
                // of hiding.
                if(TextUtils.isEmpty(entity.data.addBonus)){
                    tvZengxiangFeiyong.setText("无");
                }else{
                    tvZengxiangFeiyong.setText(entity.data.addBonus);
                }



                // A null list and an empty list both hide the whole point section. The list view
                // is only populated when there is at least one entry.
                if(entity.data.dotBonusList == null || entity.data.dotBonusList.size() <= 0){
                    llXzdw.setVisibility(View.GONE);
                }else{
                    llXzdw.setVisibility(View.VISIBLE);
                    SelectAgreementUploadPicXzdwListAdapter adapter = new SelectAgreementUploadPicXzdwListAdapter(getActivity(), entity.data.dotBonusList);
                    lvXzdw.setAdapter(adapter);
                }


                // 条目列表eg 尚优悦乳液MF:9000*0.02=
                adapter = new ItemsListAdapter(getActivity(), entity.data.itemResults);
                lvItems.setAdapter(adapter);


                // Only the exact status "D" shows the re-sign button. Any other value, including
                // null, hides it, because TextUtils.equals accepts null.
                if(TextUtils.equals("D", mEntity.data.status)){
                    findViewById(R.id.tv_resign).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.tv_resign).setVisibility(View.GONE);
                }
                tvStatusStr.setText(entity.data.statusDesc);

                // memo is shown as the rejection reason, and its row is visible only when memo is
                // non-empty.
                if(TextUtils.isEmpty(entity.data.memo)){
                    findViewById(R.id.ll_fail_reason).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.ll_fail_reason).setVisibility(View.VISIBLE);
                    tvRejectReason.setText(entity.data.memo);
                }

                // The two seasonal monthly bonuses get a "元" suffix here, while the other amounts
                // above are shown exactly as received.
                if(!TextUtils.isEmpty(entity.data.highSeasonMonthBonus)){
                    tvContractWjyjlje.setText(entity.data.highSeasonMonthBonus+"元");
                }else{
                    findViewById(R.id.ll_wjyjl).setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(entity.data.lowSeasonMonthBonus)){
                    tvContractDjyjlje.setText(entity.data.lowSeasonMonthBonus+"元");
                }else{
                    findViewById(R.id.ll_djyjl).setVisibility(View.GONE);
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(getActivity(), message);
                setProgressShown(false);
            }
        });
    }

    //条目列表
    private class  ItemsListAdapter extends BaseAdapter {

        private List<ContractStandardLogDetailRespEntity.DataBean.ItemResultsBean> itemResults;
        private final LayoutInflater mInflater;
        private final Activity activity;

        public ItemsListAdapter(Activity context, List<ContractStandardLogDetailRespEntity.DataBean.ItemResultsBean> itemResults) {
            mInflater = LayoutInflater.from(context);
            this.activity = context;
            this.itemResults = itemResults;
        }

        @Override
        public int getCount() {
            // Reads the list size directly, so the row count matches the list the adapter was
            // built with.
            return itemResults.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the element; getView indexes itemResults itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and their child views cached in a ViewHolder stored as
            // the tag. Recycled rows reuse that holder. Every field is set again below, so nothing
            // from a previous item stays visible.
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_xieyi_items_layout, parent, false);
                holder = new ViewHolder();

                holder.tvKey = (TextView) convertView.findViewById(R.id.tv_key_name);
                holder.tvValue = (TextView) convertView.findViewById(R.id.tv_value_name);
                holder.tvKeyJiangli = (TextView) convertView.findViewById(R.id.tv_key_jiangli);
                holder.tvValueJiangli = (TextView) convertView.findViewById(R.id.tv_value_jiangli);
                holder.tvAddBonus = (TextView) convertView.findViewById(R.id.tv_add_bonus);

                holder.rlAddBonus = (RelativeLayout) convertView.findViewById(R.id.rl_add_bonus);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }


            // The key starts as name:type. The multiplier is appended only when standardAmt is
            // non-zero. For example, name "A", type "MF" and standardAmt 0.02 give "A:MF*0.02",
            // while a standardAmt of 0 leaves "A:MF".
            holder.tvKey.setText(itemResults.get(position).name + ":" +itemResults.get(position).type);
            if(itemResults.get(position).standardAmt != 0){
                holder.tvKey.setText(itemResults.get(position).name + ":" + itemResults.get(position).type + "*" + itemResults.get(position).standardAmt);
            }
            // The prefix and the standard are joined with no separator. For example, prefix "≥"
            // and standard "9000" display as "≥9000".
            holder.tvValue.setText(itemResults.get(position).standardAmtPrefix + itemResults.get(position).standard);
            holder.tvKeyJiangli.setText("奖励");
            holder.tvValueJiangli.setText(itemResults.get(position).bonus);


            // The extra-bonus row is toggled both ways because the row view may be recycled from
            // an item that had one. A non-empty value is shown with a "元" suffix.
            if(TextUtils.isEmpty(itemResults.get(position).addBonus)) {
                holder.rlAddBonus.setVisibility(View.GONE);
            }else{
                holder.rlAddBonus.setVisibility(View.VISIBLE);
                holder.tvAddBonus.setText(itemResults.get(position).addBonus+"元");
            }

            return convertView;
        }

        /**
         * Caches the six child views of one row so getView avoids repeated findViewById calls.
         */
        private class ViewHolder {
            public TextView tvKey ;
            public TextView tvValue;
            public TextView tvKeyJiangli;
            public TextView tvValueJiangli;
            public TextView tvAddBonus;

            public RelativeLayout rlAddBonus;

        }
    }
}
