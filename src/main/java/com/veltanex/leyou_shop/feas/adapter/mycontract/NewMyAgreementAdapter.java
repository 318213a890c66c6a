/*
 * Fills each row of the agreement list from a MyAgreementEntity.Con item. convert first hides
 * every optional view and clears both click listeners, because rows are recycled. It then shows
 * each part only when its field is non-null. Two local flags decide whether the row gets click
 * handlers at all. A row tap opens the agreement detail screen. The action button is wired only
 * for the one-click renewal label: it compares the stored channel code with the item's code and
 * either asks the owning fragment to abort the contract or opens the PDF renewal screen.
 */
package com.veltanex.leyou_shop.feas.adapter.mycontract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.TimeCountPdfActivity;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.fragment.AgreementDetailFragment;
import com.veltanex.leyou_shop.feas.fragment.MyAgreementListFragment;
import com.veltanex.leyou_shop.feas.network.response.MyAgreementEntity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

/**
 * @Description: 我的协议Adapter
 */

public class NewMyAgreementAdapter<T> extends BaseQuickAdapter<MyAgreementEntity.Con,BaseViewHolder> {
    private List<T> result;
    private Context mContext;
    private MyAgreementListFragment fragment;
    private String title;

    /**
     * The list title passed here decides two things: whether per-item titles are shown, and what
     * is forwarded to the detail screen. The context must be an Activity, because both click
     * handlers cast it to Activity.
     */
    public NewMyAgreementAdapter(Context context, List<T> data, MyAgreementListFragment fragment, String title) {
        super(R.layout.item_contacts);
        this.result = data;
        mContext = context;
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAgreementEntity.Con item) {
        // A new holder is built around helper.itemView on every bind, so all the findViewById
        // lookups run again for each row bound.
        ViewHolder ViewHolder = new ViewHolder(helper.itemView);
        // A recycled row still carries the previous item's visibility and listeners. Everything
        // optional is therefore hidden and unhooked first; without this, a row could show stale
        // views or open another item's details.
        ViewHolder.tvContactStatus.setVisibility(View.GONE);
        ViewHolder.tvContactName.setVisibility(View.GONE);
        ViewHolder.llContactValue1.setVisibility(View.GONE);
        ViewHolder.llContactValue2.setVisibility(View.GONE);
        ViewHolder.tvContactType.setVisibility(View.GONE);
        ViewHolder.tvSecondContactName.setVisibility(View.GONE);
        ViewHolder.tvContactStatus.setVisibility(View.GONE);
        ViewHolder.btContactGo.setVisibility(View.GONE);
        ViewHolder.tvContactPassTime.setVisibility(View.GONE);
        ViewHolder.imgOld.setVisibility(View.GONE);
        ViewHolder.imgNew.setVisibility(View.GONE);
        ViewHolder.layout.setOnClickListener(null);
        ViewHolder.btContactGo.setOnClickListener(null);
        // Per-item titles appear only when the whole list is titled "年度协议". Every other list hides
        // them.
        if (TextUtils.equals("年度协议",title)){
            ViewHolder.tvTitle.setText(item.title);
            ViewHolder.tvTitle.setVisibility(View.VISIBLE);
        }else {
            ViewHolder.tvTitle.setVisibility(View.GONE);
        }
        // The three assessment values are shown exactly as the strings the item supplies.
        if(item.isContractSales){
            ViewHolder.llAssessment.setVisibility(View.VISIBLE);
            ViewHolder.tvAssessmentAmount.setText(item.goalSales);
            ViewHolder.tvAssessmentReach.setText(item.countOrderAmt);
            ViewHolder.tvAssessmentNoReach.setText(item.pending);
        }else {
            ViewHolder.llAssessment.setVisibility(View.GONE);
        }
        //按钮的展示与隐藏
        if (item.btnName != null) {
            ViewHolder.btContactGo.setVisibility(View.VISIBLE);
            ViewHolder.btContactGo.setText("  "+item.btnName+"  ");   //设置按钮的点击范围
        }
        boolean flagType = false; // flagType和flagContract是用来判断跳转详情页的条件，任一为true时不跳转
        boolean flagContract = false;
        // A null type hides the type label, shows the first value block, paints it and the row
        // with the main background colour, hides the divider, and sets flagType. That leaves this
        // row without click handlers.
        if (item.type != null) {
            ViewHolder.tvContactType.setVisibility(View.VISIBLE);
            ViewHolder.tvContactType.setText(item.type);    //设置合同类型
        } else {
            flagType = true;
            ViewHolder.llContactValue1.setVisibility(View.VISIBLE);
            ViewHolder.llContactValue1.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg_color));
            ViewHolder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg_color));
            ViewHolder.partitionLine.setVisibility(View.GONE);
        }
        //设置合同名称
        if (item.contractName != null) {
            // A contract name takes the place of the type label, so the type is hidden even when
            // it is present.
            ViewHolder.tvContactType.setVisibility(View.GONE);
            ViewHolder.llContactValue1.setVisibility(View.VISIBLE);
            ViewHolder.tvContactName.setVisibility(View.VISIBLE);
            ViewHolder.tvContactName.setText(item.contractName);
        } else {
            if(!flagType) { // 合同类型不为空而合同名称为空时，合同类型的字体要放大
                flagContract = true;
                ViewHolder.tvContactType.setVisibility(View.VISIBLE);
                // This is the only place the type text size is set, fixed at 17 dip.
                ViewHolder.tvContactType.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float)17);
            }
        }
        if (item.contractStatus != null) {
            ViewHolder.tvContactPassTime.setVisibility(View.VISIBLE);
            ViewHolder.tvContactPassTime.setText(item.contractStatus);
            // Only color "1" gives the orange status text. Any other value, including null, gives
            // black.
            if (TextUtils.equals(item.color,"1")){
                ViewHolder.tvContactPassTime.setTextColor(mContext.getResources().getColor(R.color.btn_orange));
            }else {
                ViewHolder.tvContactPassTime.setTextColor(mContext.getResources().getColor(R.color.common_black));
            }
        }
        if (item.secondContractName != null) {
            // A second contract name brings in the second value block and both the new and old
            // icons together.
            ViewHolder.llContactValue2.setVisibility(View.VISIBLE);
            ViewHolder.tvSecondContactName.setText(item.secondContractName);
            ViewHolder.imgNew.setVisibility(View.VISIBLE);
            ViewHolder.imgOld.setVisibility(View.VISIBLE);
        }

        //点击事件
        if(flagType == false && flagContract == false) {
            ViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //前往协议详情
                    Intent intent = new Intent(mContext, GeneralContainerActivity.class);
                    // key_title and key_class tell the container activity which fragment to host
                    // and what heading to show. The remaining extras are the values the detail
                    // request needs.
                    intent.putExtra("key_title", "协议详情");
                    intent.putExtra("key_class", AgreementDetailFragment.class.getName());
                    //协议详情接口需要传的参数
                    intent.putExtra("contractId", item.contractId);
                    intent.putExtra("custContractId", item.custContractId);
                    intent.putExtra("status", item.contractStatus);
                    intent.putExtra("bapChaCode", item.bapchaCode);
                    intent.putExtra("filepath", item.conPdf);
                    intent.putExtra("title", title);

                    //跳转
                    UiUtils.startActivity((Activity) mContext, intent);
                }
            });
            // The button gets a listener only when its label is exactly "一键续签". For any other
            // label the button is shown, but it stays without a handler because the listener was
            // cleared above.
            if (TextUtils.equals(item.btnName,"一键续签")){
                ViewHolder.btContactGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When no channel code is stored, the empty default is compared, so any
                        // item with a non-empty bapchaCode goes to the abort prompt.
                        String bapChaCode = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.BAP_CHA_CODE, "");
                        if(!TextUtils.equals(item.bapchaCode, bapChaCode)) {
                            // 变更渠道后续签提示
                            UiUtils.showDialogTwoBtnCallBack(mContext, "", "您已变更所属渠道，原协议与现有渠道类型不匹配，是否终止原协议？", "终止", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                                // This callback does nothing, so that choice just dismisses the
                                // prompt.
                                @Override
                                public void leftClickListener() {
                                }

                                @Override
                                public void rightClickListener() {
                                    //终止协议
                                    try {
                                        // Any exception from the abort request is caught and
                                        // printed, so the click handler does not throw.
                                        fragment.requestAbortContract(item.custContractId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else {
                            //前往查看协议详情
                            Intent intent = new Intent(mContext, TimeCountPdfActivity.class);
                            // A matching channel code opens the PDF screen with list type "C", the
                            // item's contract type, its PDF path and a fixed renewal title.
                            intent.putExtra("contract_id", item.contractId);
                            intent.putExtra("signAgreementListType", "C");
                            intent.putExtra("signAgreementConType", item.conType);
                            intent.putExtra("filepath", item.conPdf);
                            intent.putExtra("titlename", "原协议-续签");
                            UiUtils.startActivity((Activity) mContext, intent);
                        }
                    }
                });
            }
        }

    }

    /**
     * Inner holder of view references from item_contacts. The title field is looked up by the id
     * ll_contact_title.
     */
    class ViewHolder extends BaseViewHolder {
        View layout;
        TextView tvTitle;
        TextView tvContactName;
        View llContactValue1;
        View llContactValue2;
        TextView tvContactType;
        TextView tvAssessmentAmount;
        TextView tvAssessmentReach;
        TextView tvAssessmentNoReach;
        TextView tvSecondContactName;
        ImageView imgNew;
        ImageView imgOld;
        LinearLayout llAssessment;
        TextView tvContactStatus;
        Button btContactGo;
        TextView tvContactPassTime;
        View partitionLine;

        public ViewHolder(View view) {
            super(view);
            // This root container is the view that receives the row-tap listener in convert.
            layout = view.findViewById(R.id.cl_item_contacts);
            //合同的简介信息
            tvTitle = view.findViewById(R.id.ll_contact_title);
            tvContactName = view.findViewById(R.id.tv_contact_name);
            llContactValue1 = view.findViewById(R.id.ll_contact_value1);
            llContactValue2 = view.findViewById(R.id.ll_contact_value2);
            // 合同类型
            tvContactType = view.findViewById(R.id.tv_contact_type);
            //考核详情
            tvAssessmentAmount = view.findViewById(R.id.tv_assessment_amount);
            tvAssessmentReach = view.findViewById(R.id.tv_assessment_reach);
            tvAssessmentNoReach = view.findViewById(R.id.tv_assessment_no_reach);
            //第二个填充状态
            tvSecondContactName = view.findViewById(R.id.tv_contact_name_second);
            //新老合同 的图标
            imgNew = view.findViewById(R.id.img_contact_new);
            imgOld = view.findViewById(R.id.img_contact_old);
            //考核
            llAssessment = view.findViewById(R.id.ll_assessment);
            //协议状态
            tvContactStatus = view.findViewById(R.id.tv_contact_status);
            //按钮
            btContactGo = view.findViewById(R.id.bt_contacts_go);
            //合同的有效期
            tvContactPassTime = view.findViewById(R.id.tv_contact_pass_time);
            partitionLine = view.findViewById(R.id.partition_line);
        }
    }
}
