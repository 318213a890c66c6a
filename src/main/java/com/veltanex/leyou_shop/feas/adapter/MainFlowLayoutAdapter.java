/*
 * Supplies tag views to a FlowLayout. For each position it inflates the given layout, shows the
 * string from dataList and adds an info icon when the matching flagVoList entry has a type. Both
 * lists are read with the same index, so flagVoList must be at least as long as dataList. The tag
 * count comes from dataList alone.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayout;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayoutAdapter;
import com.veltanex.leyou_shop.feas.network.response.NewDsdProdDetailRespEntity;

import java.util.List;

/**
 * 适配器
 */
public class MainFlowLayoutAdapter extends FlowLayoutAdapter {

    private int lauoutId;
    private List<String> dataList;
    private Context mContext;
    private final List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> flagVoList;

    public MainFlowLayoutAdapter(Context context, List<String> dataList,
                                 List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> flagVoList, int layoutId) {
        this.dataList = dataList;
        this.flagVoList = flagVoList;
        this.lauoutId = layoutId;
        this.mContext = context;
    }

    @Override
    protected View createView(final Context context, FlowLayout flowLayout, final int position) {
        View inflate = View.inflate(context, lauoutId, null);
        TextView text = (TextView) inflate.findViewById(R.id.tv_content);
        text.setText(dataList.get(position));


        // Loaded for every tag view and passed as the left compound drawable.
        Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.icon_info_red);

        if (TextUtils.isEmpty(flagVoList.get(position).type)) {
            // Clearing all four drawables leaves tags whose flag has no type without an icon.
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            text.setCompoundDrawablesWithIntrinsicBounds(drawableRight, null, null, null);
        }


        return inflate;
    }

    @Override
    public int getItemCount() {
        // A null dataList counts as zero tags, so the FlowLayout shows nothing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel; at density 1.5, 3 dp gives (int)(4.5
     * + 0.5) = 5.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
