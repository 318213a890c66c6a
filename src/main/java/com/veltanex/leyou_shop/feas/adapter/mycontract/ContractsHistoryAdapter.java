/*
 * Binds MyAgreementEntity.MyAgreement entries into R.layout.list_item_myagreement rows through
 * BaseQuickAdapter, which calls convert for each item it shows. Each bind sets the optional title,
 * the name and the status text. It picks the status styling from the item's color flag and sets a
 * row click that opens GeneralContainerActivity hosting AgreementDetailFragment. The status view's
 * layout background is cached in a view tag on first bind, so a recycled row that was styled
 * orange can return to it.
 */
package com.veltanex.leyou_shop.feas.adapter.mycontract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.fragment.AgreementDetailFragment;
import com.veltanex.leyou_shop.feas.network.response.MyAgreementEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class ContractsHistoryAdapter<T> extends BaseQuickAdapter<MyAgreementEntity.MyAgreement, BaseViewHolder> {


    /**
     * Used for resources, strings and as the Intent's source context, while the detail screen
     * itself is started through activity.
     */
    private Context mContext;
    private List<T> result;
    private Activity activity;
    /**
     * When false the title view is GONE for every row, so rows show only name and status.
     */
    private boolean isShow;

    public ContractsHistoryAdapter(Context context, List<T> results, Activity activity, boolean isShow) {
        super(R.layout.list_item_myagreement);
        this.result = results;
        mContext = context;
        this.activity = activity;
        this.isShow = isShow;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyAgreementEntity.MyAgreement bean) {
        // The wrapper only runs findViewById on the bound itemView, and it is built anew on every
        // convert call instead of being kept by the adapter.
        ViewHolder holder = new ViewHolder(baseViewHolder.itemView);
        if (isShow) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(bean.title);
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }
        holder.tvName.setText(bean.contractName);
        holder.tvStatus.setText(bean.contractStatus);
        // Remember the status view's own background once, so non-orange rows can get it back.
        if (holder.tvStatus.getTag(R.id.list_item_myagreement_status) == null) {
            Drawable defaultBg = holder.tvStatus.getBackground();
            // Boolean.FALSE marks a view whose background was null or had no ConstantState, so the
            // tag is still non-null, this lookup is not repeated, and later non-orange binds set a
            // null background. Because this runs before the orange branch, the first bind of a
            // view caches its layout background and never the orange one.
            holder.tvStatus.setTag(R.id.list_item_myagreement_status,
                    defaultBg != null && defaultBg.getConstantState() != null ? defaultBg.getConstantState() : Boolean.FALSE);
        }

        // Only a color value of exactly "1" gets the orange background and text color; null or any
        // other value takes the green path.
        if (TextUtils.equals(bean.color, "1")) {
            holder.tvStatus.setBackgroundResource(R.drawable.list_item_agreement_btn_orange_bg);
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.btn_orange));
        } else {
            Object defaultBg = holder.tvStatus.getTag(R.id.list_item_myagreement_status);
            // newDrawable gives this row its own drawable instance built from the cached state, so
            // rows do not reuse one object.
            holder.tvStatus.setBackground(defaultBg instanceof Drawable.ConstantState
                    ? ((Drawable.ConstantState) defaultBg).newDrawable(mContext.getResources()) : null);
            holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_myagreement_tv_green));
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is captured per bind, so a recycled row's listener is replaced and opens
                // the entry it currently shows; key_class carries the fragment class name for the
                // container to host.
                Intent intent = new Intent(mContext, GeneralContainerActivity.class);
                intent.putExtra("key_title", mContext.getString(R.string.tab_user_my_xy));
                intent.putExtra("key_class", AgreementDetailFragment.class.getName());
                intent.putExtra("contractId", bean.contractId);
                intent.putExtra("custContractId", bean.custContractId);
                intent.putExtra("status", bean.contractStatus);
                UiUtils.startActivity(activity, intent);
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView tvTitle;
        public TextView tvName;
        public TextView tvStatus;


        public ViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.list_item_myagreement_layout);
            tvTitle = (TextView) view.findViewById(R.id.list_item_myagreement_title);
            tvName = (TextView) view.findViewById(R.id.list_item_myagreement_name);
            tvStatus = (TextView) view.findViewById(R.id.list_item_myagreement_status);
        }
    }
}
