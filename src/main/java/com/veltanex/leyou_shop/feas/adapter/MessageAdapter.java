package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.MessageDetailsActivity;
import com.veltanex.leyou_shop.feas.activity.MessageDetailsQdActivity;
import com.veltanex.leyou_shop.feas.network.response.MessageEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

/**
 * List adapter for message categories. Every element of the list is cast to
 * MessageEntity.MessageData, whatever T is declared as.
 */
public class MessageAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private Context mContext;

    public MessageAdapter(Context context, List<T> list) {
        super(context, R.layout.message_items, list);
        this.result = list;
        mContext = context;
    }

    @Override
    protected Object createViewHolder(View view, Object currentItem) {
        ViewHolder holder = new ViewHolder();
        holder.messageTitle = (TextView) view.findViewById(R.id.message_title);
        holder.dateText = (TextView) view.findViewById(R.id.date_text);
        holder.orderType = (TextView) view.findViewById(R.id.order_type);
        holder.messageIcon = (ImageView) view.findViewById(R.id.message_icon);
        holder.itemsLayout = (LinearLayout) view.findViewById(R.id.items_layout);
        holder.tvRedDot = (TextView) view.findViewById(R.id.tv_msg_item_reddot);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View view) {
        ViewHolder holder = (ViewHolder) viewHolder;

        // Throws ClassCastException if the list holds anything other than MessageData.
        final MessageEntity.MessageData messageData = (MessageEntity.MessageData) result.get(position);
        holder.messageTitle.setText(messageData.title);
        holder.orderType.setText(messageData.content);
        holder.dateText.setText(messageData.date);

        // type must be non-null for the first five checks, since they call equals on it. The later
        // branches use the null-tolerant TextUtils.equals.
        if (messageData.type.equals("WL")) {
            holder.messageIcon.setImageResource(R.drawable.wuliu);
        } else if (messageData.type.equals("YH")) {
            holder.messageIcon.setImageResource(R.drawable.cuxiao);
        } else if (messageData.type.equals("XP")) {
            holder.messageIcon.setImageResource(R.drawable.xinpin);
        } else if (messageData.type.equals("HD")) {
            holder.messageIcon.setImageResource(R.drawable.youhuixinxi);
        } else if (messageData.type.equals("XT")) {
            holder.messageIcon.setImageResource(R.drawable.xitongxiaoxi);

            // Only "XT" rows show a count. zkMsgAmt must be a plain decimal integer, or parseInt
            // throws NumberFormatException.
            String msgAmt = ((MessageEntity.MessageData) result.get(position)).zkMsgAmt;

            // An empty or null zkMsgAmt leaves tvRedDot as the recycled row had it.
            if (!TextUtils.isEmpty(msgAmt)) {
                int amt = Integer.parseInt(msgAmt);
                if (amt > 0) {
                    holder.tvRedDot.setVisibility(View.VISIBLE);
                    // The count is concatenated into a String first, because setText(int) would
                    // treat the number as a string resource id.
                    holder.tvRedDot.setText(amt + "");
                } else {
                    holder.tvRedDot.setVisibility(View.INVISIBLE);
                }
            }
        } else if (TextUtils.equals(messageData.type, "TS")) { //极光推送消息
            holder.messageIcon.setImageResource(R.drawable.icon_jpush_message);
        } else if (TextUtils.equals(messageData.type, "ACT") || TextUtils.equals(messageData.type, "ACT_CREF")) {
            holder.messageIcon.setImageResource(R.drawable.icon_msg_act);
        } else if (TextUtils.equals(messageData.type, "QD")) {
            holder.messageIcon.setImageResource(R.drawable.icon_msg_act);
        } else if (TextUtils.equals(messageData.type, "SO")) {
            holder.messageIcon.setImageResource(R.drawable.icon_msg_act);
        } else if (TextUtils.equals(messageData.type, "COUPON_ADVENT")) {
            holder.messageIcon.setImageResource(R.drawable.icon_msg_act);
        } else {
            holder.messageIcon.setImageResource(R.drawable.icon_msg_act);
        }
        //设置事件监听,跳转到消息详情页
        holder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "QD" opens its own detail screen with a fixed title. Every other type passes its
                // type as both "title" and "message_type".
                if (TextUtils.equals(messageData.type, "QD")) {
                    Intent intent = new Intent(mContext, MessageDetailsQdActivity.class);
                    intent.putExtra("message_title", "抢单消息");
                    // mContext must be an Activity, because it is cast here.
                    UiUtils.startActivity((Activity) mContext, intent);
                } else {
                    Intent intent = new Intent(mContext, MessageDetailsActivity.class);
                    intent.putExtra("title", messageData.type);
                    intent.putExtra("message_title", messageData.title);
                    intent.putExtra("message_type", messageData.type);
                    // Hiding the dot only changes the view. Nothing in this adapter clears
                    // zkMsgAmt, so rebinding the same data shows the dot again.
                    holder.tvRedDot.setVisibility(View.INVISIBLE);
                    UiUtils.startActivity((Activity) mContext, intent);
                }
            }
        });
    }

    /**
     * Holds the row's child views so bindView needs no lookups.
     */
    private class ViewHolder {
        public TextView messageTitle;
        public TextView dateText;
        public TextView orderType;
        public ImageView messageIcon;
        public LinearLayout itemsLayout;
        public TextView tvRedDot;
    }
}
