/*
 * Renders each red pocket entry as a list row and sends its two buttons to a listener set by the
 * caller. The base adapter gets the row layout and the list. createViewHolder caches the row's
 * views. bindView then reads the entry at that position from the same list, sets the icon, texts
 * and a status-styled claim button, and attaches click handlers. Although the class is generic,
 * bindView casts every item to YeyunRedPocketListRespEntity.DataBean, so the list must hold only
 * those.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.YeyunRedPocketListRespEntity;

import java.util.List;

public class RedPocketTakeListAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * This is the list passed to the constructor, not a copy; bindView reads entries from it by
     * position.
     */
    private List<T> result;

    public RedPocketTakeListAdapter(Context context, List<T> result) {
        super(context, R.layout.list_item_red_pocket_take_list, result);
        this.result = result;
    }

    /**
     * Null until setOnActionAndDetailListener is called. Click handlers read it at tap time, so a
     * listener set after rows are bound still takes effect.
     */
    private ActionAndDetailListener listener;

    public void setOnActionAndDetailListener(ActionAndDetailListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object createViewHolder(View view, Object data) {
        ViewHolder holder = new ViewHolder();
        holder.ivRedPocket = view.findViewById(R.id.iv_red_pocket);
        holder.tvRedPocketTitle = view.findViewById(R.id.tv_red_pocket_title);
        holder.tvRedPocketDescrip = view.findViewById(R.id.tv_red_pocket_descrip);
        holder.tvTimeGap = view.findViewById(R.id.tv_time_gap);
        holder.tvTakeAction = view.findViewById(R.id.tv_red_pocket_action_top);
        holder.tvDetailAction = view.findViewById(R.id.tv_red_pocket_action_detail);
        return holder;
    }

    private class ViewHolder {
        ImageView ivRedPocket;  //可用状态不一样，设置为不同的图片
        TextView tvRedPocketTitle;
        TextView tvRedPocketDescrip;
        TextView tvTimeGap;
        TextView tvTakeAction;
        TextView tvDetailAction;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View view) {

        ViewHolder holder = (ViewHolder) viewHolder;
        // Throws ClassCastException if the list holds any other type.
        YeyunRedPocketListRespEntity.DataBean entity = (YeyunRedPocketListRespEntity.DataBean) result.get(position);

        //已经过期了
        if (TextUtils.equals("4", entity.status)) {
            holder.ivRedPocket.setImageResource(R.drawable.red_pocket_gray);
        } else {
            holder.ivRedPocket.setImageResource(R.drawable.red_pocket_red);
        }
        // The bonus value is put in front of a "yuan cash red pocket" suffix; for example, bonus 5
        // gives "5" followed by that suffix.
        holder.tvRedPocketTitle.setText(entity.bonus + "元现金红包");
        holder.tvRedPocketDescrip.setText(entity.campaignName);
        holder.tvTimeGap.setText("有效期：" + entity.startDate + "~" + entity.endDate);

        // Codes 0 and 2 both read "claim", in red for 0 and gray for 2. Codes 1 and 3 both read
        // "claimed", and 4 reads "expired". An empty or unknown status leaves the button's text
        // and colours as they already are.
        if (!TextUtils.isEmpty(entity.status)) {
            switch (entity.status) {
                case "0":  //待领取
                    holder.tvTakeAction.setText("领取");
                    holder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_white));
                    holder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_red);
                    break;
                case "1":  //已领取
                    holder.tvTakeAction.setText("已领取");
                    holder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                    holder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_red_border);
                    break;
                case "2":
                    holder.tvTakeAction.setText("领取");
                    holder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    holder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_gray);
                    break;
                case "3":
                    holder.tvTakeAction.setText("已领取");
                    holder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                    holder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_red_border);
                    break;
                case "4": //已过期
                    holder.tvTakeAction.setText("已过期");
                    holder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    holder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_gray);
                    break;
            }
        }

        // The handler is replaced on each bind so it refers to the current entity. Only statuses 0
        // and 2 call onItemAction, so taps on claimed or expired rows do nothing.
        holder.tvTakeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && (TextUtils.equals("0", entity.status) || TextUtils.equals("2", entity.status))) {
                    listener.onItemAction(entity);
                }
            }
        });

        // The details button works for every status.
        holder.tvDetailAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDetail(entity);
                }
            }
        });
    }

    /**
     * onItemAction is called when the user asks to claim an entry, and onItemDetail when the user
     * asks to see its details.
     */
    public interface ActionAndDetailListener {

        void onItemAction(YeyunRedPocketListRespEntity.DataBean entity);

        void onItemDetail(YeyunRedPocketListRespEntity.DataBean entity);
    }
}
