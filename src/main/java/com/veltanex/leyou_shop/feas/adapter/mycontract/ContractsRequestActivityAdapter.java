/*
 * Lists AggrementEntity.ConList agreements in R.layout.item_contacts rows and routes taps to one
 * of two screens. The button opens TimeCountPdfActivity with ONLY_PREVIEW false, and a tap on the
 * row opens ContractsRequestActivity with ONLY_PREVIEW true. isChangeAgreement, fixed at
 * construction, selects the button text and the title passed on. The change path derives the title
 * from typeStr, while the other path uses "首次签署" and first checks the registration step through
 * BizUtil. mContext must be an Activity, because every click casts it before calling
 * UiUtils.startActivity.
 */
package com.veltanex.leyou_shop.feas.adapter.mycontract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.ContractsRequestActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.TimeCountPdfActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.AggrementEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class ContractsRequestActivityAdapter extends RecyclerView.Adapter {
    /**
     * Intent extra keys put by the click handlers below: APPLY_TYPE carries the item's applyType,
     * and ONLY_PREVIEW is false for the sign button and true for a row tap.
     */
    public static final String APPLY_TYPE = "signAgreementListType";
    public static final String CON_TYPE = "signAgreementConType";
    public static final String ONLY_PREVIEW = "singAgreementOnlyPreview";
    private Context mContext;
    /**
     * Raw list, and onBindViewHolder casts each element to AggrementEntity.ConList, so an element
     * of any other type fails with ClassCastException at bind time.
     */
    private List list;
    private String pdfPath;
    private boolean isChangeAgreement;
    private String typeStr;

    public ContractsRequestActivityAdapter(Context context, List list, String pdfPath, boolean isChangeAgreement, String typeStr) {
        this.mContext = context;
        this.list = list;
        this.pdfPath = pdfPath;
        this.isChangeAgreement = isChangeAgreement; //是否是变更
        this.typeStr = typeStr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every optional view is hidden first because holders are recycled and would otherwise
        // keep the visibility set for an earlier item; only label and type are shown again below.
        ViewHolder Vholder = (ViewHolder) holder;
        final AggrementEntity.ConList item = (AggrementEntity.ConList) list.get(position);
        Vholder.tvContactStatus.setVisibility(View.GONE);
        Vholder.tvContactName.setVisibility(View.GONE);
        Vholder.llContactValue1.setVisibility(View.GONE);
        Vholder.llContactValue2.setVisibility(View.GONE);
        Vholder.tvContactType.setVisibility(View.GONE);
        Vholder.tvSecondContactName.setVisibility(View.GONE);
        Vholder.tvContactStatus.setVisibility(View.GONE);
        Vholder.tvContactPassTime.setVisibility(View.GONE);
        Vholder.imgOld.setVisibility(View.GONE);
        Vholder.imgNew.setVisibility(View.GONE);
        Vholder.partitionLine.setVisibility(View.GONE);
        //针对不同的情况进行处理
        if (!TextUtils.isEmpty(item.label)) {
            Vholder.llContactValue1.setVisibility(View.VISIBLE);
            Vholder.tvContactName.setVisibility(View.VISIBLE);
            Vholder.tvContactName.setText(item.label);
        }
        if (!TextUtils.isEmpty(item.type)) {
            Vholder.tvContactType.setVisibility(View.VISIBLE);
            Vholder.tvContactType.setText(item.type);
        }
        //根据传过来的变量来显示。
        if (isChangeAgreement) {   //如果是变更协议的
            // Both listeners are replaced on every bind, so a recycled holder does not keep a
            // listener bound to an earlier item's final copy.
            Vholder.btContactGo.setText(" 去签署 ");
            Vholder.btContactGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TimeCountPdfActivity.class);
                    // Title choice: a null or empty typeStr gives "原协议-续签", "变更协议" is passed
                    // through unchanged and "变更续签" becomes "变更原协议-续签". Any other non-empty value
                    // adds no titlename extra at all. The row listener below repeats the same
                    // mapping.
                    if (!TextUtils.isEmpty(typeStr)) {
                        if (TextUtils.equals(typeStr, "变更协议")) {
                            intent.putExtra("titlename", "变更协议");
                        } else if (TextUtils.equals(typeStr, "变更续签")) {
                            intent.putExtra("titlename", "变更原协议-续签");
                        }
                    } else {
                        intent.putExtra("titlename", "原协议-续签");
                    }
                    intent.putExtra(APPLY_TYPE, item.applyType);
                    intent.putExtra("filepath", item.conPdf);
                    intent.putExtra(ONLY_PREVIEW, false);
                    // The sign screen receives the id under "contract_id", while the preview
                    // screen gets the same contractId under "type".
                    intent.putExtra("contract_id", item.contractId);
                    UiUtils.startActivity((Activity) mContext, intent);
                }
            });
            Vholder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ContractsRequestActivity.class);
                    intent.putExtra(APPLY_TYPE, item.applyType);
                    intent.putExtra(ONLY_PREVIEW, true);
                    intent.putExtra("filepath", item.conPdf);
                    if (!TextUtils.isEmpty(typeStr)) {
                        if (TextUtils.equals(typeStr, "变更协议")) {
                            intent.putExtra("titlename", "变更协议");
                        } else if (TextUtils.equals(typeStr, "变更续签")) {
                            intent.putExtra("titlename", "变更原协议-续签");
                        }
                    } else {
                        intent.putExtra("titlename", "原协议-续签");
                    }
                    intent.putExtra("type", item.contractId);
                    UiUtils.startActivity((Activity) mContext, intent);
                }
            });
        } else {
            Vholder.btContactGo.setText("申请");
            Vholder.btContactGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applying goes ahead only when the step reported by BizUtil is "2" or "-1",
                    // and the helper is called a second time when the first result is not "2". Any
                    // other result shows a one-button dialog with R.string.plat_tip and a null
                    // callback.
                    if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext))
                            || TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
                        Intent intent = new Intent(mContext, TimeCountPdfActivity.class);
                        intent.putExtra("titlename", "首次签署");
                        intent.putExtra(APPLY_TYPE, item.applyType);
                        intent.putExtra("filepath", item.conPdf);
                        intent.putExtra(ONLY_PREVIEW, false);
                        intent.putExtra("contract_id", item.contractId);
                        UiUtils.startActivity((Activity) mContext, intent);
                    } else {
                        UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
                    }
                }
            });
            Vholder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ContractsRequestActivity.class);
                    intent.putExtra(APPLY_TYPE, item.applyType);
                    intent.putExtra(ONLY_PREVIEW, true);
                    intent.putExtra("filepath", item.conPdf);
                    // Outside the change path the preview title is fixed to "首次签署", whatever
                    // typeStr holds.
                    intent.putExtra("titlename", "首次签署");
                    intent.putExtra("type", item.contractId);
                    UiUtils.startActivity((Activity) mContext, intent);
                }
            });
        }

    }



    @Override
    public int getItemCount() {
        // A null list yields 0 items instead of throwing NullPointerException.
        if (list != null && list.size() > 0) return list.size();
        return 0;
    }

    /**
     * Holds the views of R.layout.item_contacts, and this adapter only ever hides the status, pass
     * time, second name, both images, the second value container and the partition line.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContactName;
        TextView tvContactStatus;
        TextView tvContactPassTime;
        //按钮
        Button btContactGo;
        TextView tvSecondContactName;
        ImageView imgNew;
        ImageView imgOld;
        View llContactValue1;
        View llContactValue2;
        //协议类型
        TextView tvContactType;
        //点击详情
        View layout;
        //分割线
        View partitionLine;

        public ViewHolder(View itemView) {
            super(itemView);
            // layout is the row root cl_item_contacts, which receives the preview click.
            layout = itemView.findViewById(R.id.cl_item_contacts);
            tvContactName = (TextView) itemView.findViewById(R.id.tv_contact_name);
            llContactValue1 = itemView.findViewById(R.id.ll_contact_value1);
            llContactValue2 = itemView.findViewById(R.id.ll_contact_value2);
            tvContactType = (TextView) itemView.findViewById(R.id.tv_contact_type);
            tvSecondContactName = (TextView) itemView.findViewById(R.id.tv_contact_name_second);
            imgNew = (ImageView) itemView.findViewById(R.id.img_contact_new);
            imgOld = (ImageView) itemView.findViewById(R.id.img_contact_old);
            tvContactStatus = (TextView) itemView.findViewById(R.id.tv_contact_status);
            // btContactGo is cast to Button, so bt_contacts_go in the layout must be a Button or a
            // subclass of it.
            btContactGo = (Button) itemView.findViewById(R.id.bt_contacts_go);
            tvContactPassTime = (TextView) itemView.findViewById(R.id.tv_contact_pass_time);
            partitionLine = itemView.findViewById(R.id.partition_line);
        }
    }
}
