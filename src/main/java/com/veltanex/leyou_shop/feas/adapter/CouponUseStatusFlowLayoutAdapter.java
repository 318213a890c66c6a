/*
 * Builds the coupon use-status chips (unused, used and expired, as the class comment names them)
 * in a FlowLayout, one chip per entry of tabStr. Every chip gets the same white rounded
 * background, and only the text colour marks the selection: black for the chip at chosenPos and
 * grey for the others.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayout;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayoutAdapter;

/**
 * 优惠券适配器-未使用、已使用、已过期
 */
public class CouponUseStatusFlowLayoutAdapter extends FlowLayoutAdapter {

    private String[] tabStr;
    private int lauoutId;
    private Context mContext;
    //被选中的
    private int chosenPos;

    public CouponUseStatusFlowLayoutAdapter(Context context, String[] tabStr, int lauoutId, int chosenPos) {
        this.tabStr = tabStr;
        this.lauoutId = lauoutId;
        this.mContext = context;
        this.chosenPos = chosenPos;
    }

    @Override
    protected View createView(Context context, FlowLayout parent, int position) {

        View child_view = View.inflate(context, lauoutId, null);
        TextView textView = (TextView) child_view.findViewById(R.id.tv_content);
        textView.setText(tabStr[position]);
        // The background is set before the branch because it does not depend on the selection,
        // unlike the tab pop-up adapter, which swaps backgrounds.
        textView.setBackgroundResource(R.drawable.shape_full_round_14dp_bg_white);
        if (position == chosenPos) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
        }

        return child_view;
    }

    @Override
    public Object getItem(int position) {
        return tabStr[position];
    }

    @Override
    public int getItemCount() {
        // A null tabStr yields zero chips, so createView and getItem are never asked for a
        // position.
        return tabStr == null ? 0 : tabStr.length;
    }

}
