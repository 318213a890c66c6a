/*
 * Builds the chips of a coupon tab pop-up inside a FlowLayout, one chip per string in tabStr, each
 * inflated from the layout id passed in. The chip at chosenPos gets red text on a light red
 * rounded background, and every other chip gets grey text on a light grey one.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayout;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayoutAdapter;

public class CouponTabPopFlowLayoutAdapter extends FlowLayoutAdapter {

    private String[] tabStr;
    private int lauoutId;
    private Context mContext;
    //被选中的
    private int chosenPos;

    public CouponTabPopFlowLayoutAdapter(Context context, String[] tabStr, int lauoutId, int chosenPos) {
        this.tabStr = tabStr;
        this.lauoutId = lauoutId;
        this.mContext = context;
        // chosenPos is set only here and nothing in this class changes it, so a new selection
        // needs a new adapter.
        this.chosenPos = chosenPos;
    }

    @Override
    protected View createView(Context context, FlowLayout parent, int position) {
        // The inflated layout must contain a TextView with id tv_content, because the text and the
        // colours are applied to that view.
        View child_view = View.inflate(context, lauoutId, null);
        TextView textView = (TextView) child_view.findViewById(R.id.tv_content);
        textView.setText(tabStr[position]);
        if (position == chosenPos) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
            textView.setBackgroundResource(R.drawable.shape_full_round_14dp_bg_light_red);
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
            textView.setBackgroundResource(R.drawable.shape_full_round_14dp_bg_gray_light);
        }
        return child_view;
    }

    @Override
    public Object getItem(int position) {
        return tabStr[position];
    }

    @Override
    public int getItemCount() {
        // A null tabStr yields zero chips, so createView and getItem are never called with a
        // position.
        return tabStr == null ? 0 : tabStr.length;
    }

}
