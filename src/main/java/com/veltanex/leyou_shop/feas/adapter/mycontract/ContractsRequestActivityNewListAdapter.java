/*
 * Lists AggrementNewEntity.AggrementNewList agreements in the same row layout as the group
 * adapter, showing the contract type name and the contract name. Tapping the button checks the
 * registration step through BizUtil. When allowed, it opens ContractsRequestActivity for that
 * agreement with FROM_NEW set; otherwise it shows a one-button prompt.
 */
package com.veltanex.leyou_shop.feas.adapter.mycontract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.ContractsRequestActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.AggrementNewEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class ContractsRequestActivityNewListAdapter extends RecyclerView.Adapter {
    /**
     * Put as the String "true" rather than a boolean, so the receiving side must read it with
     * getStringExtra.
     */
    public static final String FROM_NEW = "from_new";
    private Context mContext;
    private List list;
    /**
     * Taken from the constructor's typeStr and passed on unchanged as the title, with a null or
     * empty value falling back to "首次签署".
     */
    private String title;

    public ContractsRequestActivityNewListAdapter(Context context, List list, String typeStr) {
        this.mContext = context;
        this.list = list;
        this.title = typeStr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contacts_new_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder Vholder = (ViewHolder) holder;
        final AggrementNewEntity.AggrementNewList item = (AggrementNewEntity.AggrementNewList) list.get(position);
        // Both texts are set on every bind, and neither view's visibility is changed here.
        Vholder.tvContactType.setText(item.conTypeName);
        Vholder.tvContactName.setText(item.contractName);

        Vholder.btContactGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only for register step "2" or "-1", the same rule as the first-signing
                // path in ContractsRequestActivityAdapter.
                if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext))
                        || TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
                    Intent intent = new Intent(mContext, ContractsRequestActivity.class);
                    if (TextUtils.isEmpty(title)){
                        intent.putExtra("titlename", "首次签署");
                    }else {
                        intent.putExtra("titlename", title);
                    }
                    // The agreement's id goes under "type" and its applyType under the literal
                    // "signAgreementListType", the same string as APPLY_TYPE in the other
                    // adapters.
                    intent.putExtra("type", item.id);
                    intent.putExtra("signAgreementListType", item.applyType);
                    intent.putExtra(FROM_NEW, "true");
                    // mContext must be an Activity, since it is cast here on click.
                    UiUtils.startActivity((Activity) mContext, intent);
                } else {
                    UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) return list.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContactName;
        TextView tvContactType;
        TextView btContactGo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContactType = (TextView) itemView.findViewById(R.id.tv_contact_type);
            tvContactName = (TextView) itemView.findViewById(R.id.tv_contact_name);
            btContactGo = (TextView) itemView.findViewById(R.id.bt_contacts_go);
        }
    }
}
