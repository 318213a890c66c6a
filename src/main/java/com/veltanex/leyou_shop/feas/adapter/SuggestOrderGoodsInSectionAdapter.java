/*
 * Lists the products of one suggested-order section in a nested ListView, built by the outer
 * suggested-order adapter with that section's index. Each row shows picture and name; a buyable
 * product (flag false) also shows its price, gets a red-outlined background when selectTag is set,
 * and reports taps as section index plus row position to OnGoodSelectListener. A product with flag
 * true shows its reason on a grey background and has its tap listener removed. Row views are
 * reused through convertView with a holder stored as the view's tag.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.bean.OrderSuggestRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;

import java.util.List;

public class SuggestOrderGoodsInSectionAdapter extends BaseAdapter {

    private final List<OrderSuggestRespEntity.DataBean.ProductDtosBeanX.ProductDtosBean> list;
    private final Activity activity;
    private final LayoutInflater layoutInflater;
    /**
     * Index of this section in the outer list, passed back unchanged as topLevelPos.
     */
    private final int outerPos;
    private OnGoodSelectListener listener;

    public SuggestOrderGoodsInSectionAdapter(Activity activity, List<OrderSuggestRespEntity.DataBean.ProductDtosBeanX.ProductDtosBean> list, int outerPos) {
        this.activity = activity;
        this.list = list;
        this.outerPos = outerPos;
        this.layoutInflater = LayoutInflater.from(activity);
    }


    public void setOnGoodSelectListener(OnGoodSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the product bean; callers read the bean from the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a new row: inflate it and keep its views in a holder stored as
        // the tag; otherwise reuse that holder. A reused row still carries the last product's
        // state, so both branches below reset background, reason and price visibility.
        if (convertView == null) {
            convertView =  layoutInflater.inflate(R.layout.item_goods_list_in_section_layout, parent, false);
            holder = new ViewHolder();
            holder.ivGoodPic = (ImageView) convertView.findViewById(R.id.iv_good_pic);
            holder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_good_name);
            holder.tvGoodPrice = (TextView) convertView.findViewById(R.id.tv_good_price);
            holder.llCannotBuy = (LinearLayout) convertView.findViewById(R.id.ll_cannot_buy);
            holder.tvCannotBuyReason = (TextView) convertView.findViewById(R.id.tv_cannot_buy_reason);
            holder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // flag true means the product cannot be bought. The row gets a grey background, shows the
        // reason and hides the price, and the click listener is cleared in that branch.
        OrderSuggestRespEntity.DataBean.ProductDtosBeanX.ProductDtosBean bean = list.get(position);
        PicassoUtils.loadImg(bean.picture, holder.ivGoodPic);
        holder.tvGoodName.setText(bean.name);
        // 能够选中 正常显示
        if (!bean.flag) {
            // 背景为白底
            holder.rlBg.setBackgroundResource(R.drawable.shape_white_round_corner_10dp);
            // 不能购买布局隐藏
            holder.llCannotBuy.setVisibility(View.GONE);
            // 价格显示并设置文本
            holder.tvGoodPrice.setVisibility(View.VISIBLE);
            // An empty price hides the view just made visible; a non-empty one is shown as the
            // symbols_price string followed by PriceTool.format of the price.
            if (TextUtils.isEmpty(bean.price)) {
                holder.tvGoodPrice.setVisibility(View.GONE);
            } else {
                holder.tvGoodPrice.setText(activity.getString(R.string.symbols_price) + PriceTool.format(bean.price));
            }
            // 显示选中状态
            if (bean.selectTag) {
                // This replaces the white background set at the top of the branch, so selectTag
                // alone decides the final background.
                holder.rlBg.setBackgroundResource(R.drawable.shape_white_round_corner_10dp_red_line);
            } else {
                holder.rlBg.setBackgroundResource(R.drawable.shape_white_round_corner_10dp);
            }

            // A new listener is attached on each bind, capturing this row's position.
            holder.rlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGoodSelect(outerPos, position);
                    }
                }
            });
        } else {
            // 背景更换为灰色
            holder.rlBg.setBackgroundResource(R.drawable.shape_white_round_corner_10dp_gray);
            // 控制不能购买的布局显示
            holder.llCannotBuy.setVisibility(View.VISIBLE);
            // 提示不能购买的原因
            holder.tvCannotBuyReason.setText(bean.reason);
            // 停止显示价格
            holder.tvGoodPrice.setVisibility(View.GONE);
            // Without this a reused row would keep the listener of the buyable product it showed
            // before and still report taps.
            holder.rlBg.setOnClickListener(null);
        }
        return convertView;
    }

    public class ViewHolder {

        ImageView ivGoodPic;
        TextView tvGoodName;
        TextView tvGoodPrice;
        LinearLayout llCannotBuy;
        TextView tvCannotBuyReason;
        RelativeLayout rlBg;
    }

    // top level position && inner posi
    public interface OnGoodSelectListener{
        void onGoodSelect(int topLevelPos, int innerLevelPos);
    }
}
