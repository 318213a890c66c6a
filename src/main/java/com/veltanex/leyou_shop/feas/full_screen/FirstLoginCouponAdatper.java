/*
 * Renders gift coupons into list_item_fl_newuser rows through BaseCommonAdapter hooks: createView
 * inflates a row, createViewHolder caches its views, and bindView fills them from the element at
 * that position. Despite the type parameter, bindView casts every element to Gift, so the list
 * must hold only Gift objects. Taps on a row or on its detail area pass that row's gift to an
 * optional CallBack.
 */
package com.veltanex.leyou_shop.feas.full_screen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.BaPingEntity;

import java.util.List;

public class FirstLoginCouponAdatper<T> extends BaseCommonAdapter<T> {

    private CallBack mCallBack;
    private String string;
    /**
     * Same list reference given to the superclass; bindView reads rows from it by position.
     */
    private List<T> list;
    private Context mContext;

    public interface CallBack {
        void layoutOnclick(BaPingEntity.DataBean.Gift gift);

        void detailLayoutOnclick(BaPingEntity.DataBean.Gift gift);
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public FirstLoginCouponAdatper(Context context, List<T> list) {
        super(context, R.layout.list_item_fl_newuser, list);
        this.mContext = context;
        this.list = list;
        this.string = string;
    }

    @Override
    protected View createView(int position) {
        return mInflater.inflate(mLayoutId, null);
    }

    @Override
    protected Object createViewHolder(View view, Object o) {
        ViewHolder holder = new ViewHolder();
        holder.layout = view.findViewById(R.id.list_item_fl_layout);
        holder.detailLayout = view.findViewById(R.id.list_item_fl_detail_layout);
        holder.tvTitle = view.findViewById(R.id.list_item_fl_title);
        holder.tvContent = view.findViewById(R.id.list_item_fl_content);
        holder.tvTime = view.findViewById(R.id.list_item_fl_time);
        return holder;
    }

    @Override
    protected void bindView(Object o, int position, View view) {
        ViewHolder holder = (ViewHolder) o;
        final BaPingEntity.DataBean.Gift yhq = (BaPingEntity.DataBean.Gift) list.get(position);
        holder.tvTitle.setText(yhq.name);
        // The cast makes the concatenation append a single character before timeStr, not the
        // digits of the number.
        holder.tvTime.setText("有效期" + (char) 65306 + yhq.timeStr);
        // Only type "P" gets the fl_cp background; any other value, null included, gets fl_dj. The
        // text is built the same way in both branches.
        boolean equals = TextUtils.equals("P", yhq.type);
        if (equals) {
            // TextUtils.isEmpty treats null as empty, so with amt "10" and no skuName the text is
            // just "10"; with a skuName it adds the purchase-restriction note naming it.
            holder.tvContent.setText(yhq.amt + (TextUtils.isEmpty(yhq.skuName) ? "" : "  仅限购买" + yhq.skuName + "使用"));
            holder.layout.setBackgroundResource(R.drawable.fl_cp);
        } else {
            holder.tvContent.setText(yhq.amt + (TextUtils.isEmpty(yhq.skuName) ? "" : "  仅限购买" + yhq.skuName + "使用"));
            holder.layout.setBackgroundResource(R.drawable.fl_dj);
        }
        // Listeners are set on every bind because a reused row may now show a different gift;
        // mCallBack is read at click time, so setCallBack can come after binding.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mCallBack != null) {
                    mCallBack.layoutOnclick(yhq);
                }
            }
        });
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mCallBack != null) {
                    mCallBack.detailLayoutOnclick(yhq);
                }
            }
        });
    }

    class ViewHolder {
        LinearLayout layout;
        LinearLayout detailLayout;
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
    }
}
