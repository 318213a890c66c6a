/*
 * Shows AggrementNewEntity.AggrementNew groups as rows of R.layout.list_item_contacts_new_list,
 * each with a name and an "申请" button. Tapping the button turns the group's nested list into JSON
 * with Gson. It then opens AggrementNewListActivity with that JSON under "data" and a title
 * derived from typeStr. The row itself gets no click listener, so only the button reacts.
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

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.AggrementNewListActivity;
import com.veltanex.leyou_shop.feas.network.response.AggrementNewEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class ContractsRequestActivityNewAdapter extends RecyclerView.Adapter {
    public static final String APPLY_TYPE = "signAgreementListType";
    public static final String CON_TYPE = "signAgreementConType";
    public static final String ONLY_PREVIEW = "singAgreementOnlyPreview";
    private Context mContext;
    private List list;
    private String pdfPath;
    private boolean isChangeAgreement;
    private String typeStr;

    public ContractsRequestActivityNewAdapter(Context context, List list, String pdfPath, boolean isChangeAgreement, String typeStr) {
        this.mContext = context;
        this.list = list;
        this.pdfPath = pdfPath;
        this.isChangeAgreement = isChangeAgreement; //是否是变更
        this.typeStr = typeStr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contacts_new_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder Vholder = (ViewHolder) holder;
        // The raw list must hold AggrementNew elements; any other element type fails the cast with
        // ClassCastException.
        final AggrementNewEntity.AggrementNew item = (AggrementNewEntity.AggrementNew) list.get(position);
        // The type view is hidden on every bind because a group row shows only its name.
        Vholder.tvContactType.setVisibility(View.GONE);
        Vholder.tvContactName.setVisibility(View.VISIBLE);
        Vholder.tvContactName.setText(item.name);

        Vholder.btContactGo.setText("申请");
        Vholder.btContactGo.setOnClickListener(view -> {
                // A group whose list is null or empty does nothing on tap, so the next screen is
                // never opened with an empty "data" payload.
                if (item.list != null && item.list.size() > 0) {
                    Intent intent = new Intent(mContext, AggrementNewListActivity.class);
                    intent.putExtra("data",new Gson().toJson(item.list));
                    // A null or empty typeStr gives the title "协议申请", "变更协议" and "变更续签" map as in
                    // ContractsRequestActivityAdapter, and any other value leaves titlename unset.
                    if (!TextUtils.isEmpty(typeStr)) {
                        if (TextUtils.equals(typeStr, "变更协议")) {
                            intent.putExtra("titlename", "变更协议");
                        } else if (TextUtils.equals(typeStr, "变更续签")) {
                            intent.putExtra("titlename", "变更原协议-续签");
                        }
                    } else {
                        intent.putExtra("titlename", "协议申请");
                    }
                    // mContext is cast to Activity here, so the adapter must be built with an
                    // Activity context.
                    UiUtils.startActivity((Activity) mContext, intent);
                }
        });

    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (list != null && list.size() > 0) return list.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContactName;
        TextView tvContactType;
        /**
         * Bound as a TextView rather than a Button, so any TextView subclass in the layout works.
         */
        TextView btContactGo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContactType = (TextView) itemView.findViewById(R.id.tv_contact_type);
            tvContactName = (TextView) itemView.findViewById(R.id.tv_contact_name);
            btContactGo = (TextView) itemView.findViewById(R.id.bt_contacts_go);
        }
    }
}
