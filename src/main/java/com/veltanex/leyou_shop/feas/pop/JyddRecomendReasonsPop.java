/*
 * Shows the recommended goods of a suggested order in a full-screen bottom popup. The constructor
 * keeps the list it is given and sets up a ListView whose inner adapter reads that list and the
 * shared inflater on every call. Rows are recycled through a view holder. The special-price branch
 * shows or hides a struck-through list price. Two views dismiss the popup.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.JyddRecmdReasonsRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

/**
 * 推荐理由: the recommended goods of a suggested order, each with its picture, name, quantity,
 * price and the reason it was recommended.
 */
public class JyddRecomendReasonsPop extends PopupWindow {

    private final LayoutInflater inflater;
    /**
     * This may be null, in which case getCount returns 0 and the list draws no rows.
     */
    private final List<JyddRecmdReasonsRespEntity.DataBean> list;

    public JyddRecomendReasonsPop(Activity context, List<JyddRecmdReasonsRespEntity.DataBean> list) {
        super(context);
        this.list = list;
        inflater = LayoutInflater.from(context);
        View mMenuView = inflater.inflate(R.layout.layout_jydd_recomend_reasons_pop, null);

        ListView lvReasons = (ListView) mMenuView.findViewById(R.id.lv_recomend_reasons);
        // The adapter reads the outer list and inflater directly, so it has to be created after
        // both are assigned.
        lvReasons.setAdapter(new ReasonsAdapter());

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Both views close the popup the same way.
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(close);
        mMenuView.findViewById(R.id.iv_close).setOnClickListener(close);

        setContentView(mMenuView);
        // MATCH_PARENT in both directions makes the popup cover the whole window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation_bottom);
        setBackgroundDrawable(new ColorDrawable(0x4D000000));
    }

    private class ReasonsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids don't follow an item if the list order
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle. A recycled row brings
            // its holder back through the tag, and every field is set again below.
            if (convertView == null) {
                // Passing the parent, without attaching, gives the row the layout params a
                // ListView expects.
                convertView = inflater.inflate(R.layout.item_jydd_recomend_reason, parent, false);
                holder = new ViewHolder();
                holder.ivSku = (ImageView) convertView.findViewById(R.id.iv_sku_image);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_sku_name);
                holder.tvQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_invoice_price);
                holder.tvOldPrice = (TextView) convertView.findViewById(R.id.tv_delineation_price);
                holder.tvReason = (TextView) convertView.findViewById(R.id.tv_recommend_reason);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JyddRecmdReasonsRespEntity.DataBean bean = list.get(position);
            PicassoUtils.loadImg(bean.skuImage, holder.ivSku);
            holder.tvName.setText(bean.skuName);
            // Concatenation prints a null field as the word null, so a missing value would show as
            // "xnull"; the same applies to the prices below.
            holder.tvQuantity.setText("x" + bean.quantity);
            holder.tvPrice.setText("¥" + bean.invoicePrice);
            // The crossed-out list price is shown only for a special price.
            if (bean.isSpecialPrice && !TextUtils.isEmpty(bean.delineationPrice)) {
                holder.tvOldPrice.setVisibility(View.VISIBLE);
                holder.tvOldPrice.setText("¥" + bean.delineationPrice);
                // setFlags replaces all of the paint's flags, and nothing clears them on a
                // recycled row. Because the else branch only hides the view, a row must stay
                // hidden whenever its price is not struck through.
                holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // Hiding the view is what keeps the strike-through set on a recycled row from
                // showing on a row that isn't a special price.
                holder.tvOldPrice.setVisibility(View.GONE);
            }
            holder.tvReason.setText(bean.recommendReason);
            return convertView;
        }

        /**
         * The holder keeps the six views of a row, so findViewById runs only once, when the row is
         * first inflated.
         */
        private class ViewHolder {
            ImageView ivSku;
            TextView tvName;
            TextView tvQuantity;
            TextView tvPrice;
            TextView tvOldPrice;
            TextView tvReason;
        }
    }
}
