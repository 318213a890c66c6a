/*
 * Shows a full-screen, dimmed popup that lists delivery log entries as a vertical sequence. Each
 * row shows an entry's createTime and message. getView picks the dot image, the text colour and
 * which of the two views around the dot are visible from the row's position and the list size. The
 * first entry is red, and the first and last rows each hide one of those views. Tapping the close
 * area dismisses the popup; no result is reported back to the caller.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.KlhDeliveryOrderWlIngoLogsRespEntity;

import java.util.List;

public class OrderDeliveryLogPopwindow extends PopupWindow {


    private final OrderStatusInBottomPopAdapter adapter;
    private View mMenuView;
    private ListView lvChoices;

    public OrderDeliveryLogPopwindow(Context context, List<KlhDeliveryOrderWlIngoLogsRespEntity.DataBean> orderStatuses) {
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_order_delivery_log_popwindow, null);
        // listview实例
        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);

        // The adapter keeps the list as given, and a null list yields zero rows.
        adapter = new OrderStatusInBottomPopAdapter(context, orderStatuses);

        // 代入信息
        lvChoices.setAdapter(adapter);

        // 点击关闭
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }


    /**
     * 配送日志列表的适配器
     *
     */
    public class OrderStatusInBottomPopAdapter extends BaseAdapter {
        private Context mContext;

        private List<KlhDeliveryOrderWlIngoLogsRespEntity.DataBean> orderStatuses;

        public OrderStatusInBottomPopAdapter(Context context,
                                             List<KlhDeliveryOrderWlIngoLogsRespEntity.DataBean> orderStatuses) {
            this.mContext = context;
            this.orderStatuses = orderStatuses;
        }

        @Override
        public int getCount() {

            return orderStatuses != null ? orderStatuses.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                // ListView inflates a row only when it offers no recycled view. The ViewHolder
                // stored in the tag lets recycled rows skip the findViewById calls.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history, null, false);
                mHolder = new ViewHolder();
                mHolder.img = (ImageView) convertView.findViewById(R.id.image);
                mHolder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
                mHolder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
                mHolder.top_view = (TextView) convertView.findViewById(R.id.top_view);
                mHolder.down_view = (TextView) convertView.findViewById(R.id.down_view);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // position is always below getCount, so this get stays in range.
            KlhDeliveryOrderWlIngoLogsRespEntity.DataBean orderStatus = orderStatuses.get(position);

            mHolder.tvOrderTime.setText(orderStatus.createTime);
            mHolder.tvOrderState.setText(orderStatus.message);



            // A single entry is both first and last: both views around the dot are hidden, the
            // text is red and the single-dot image is used.
            if (orderStatuses.size() == 1) {
                //改为不显示即可
                mHolder.top_view.setVisibility(View.INVISIBLE);
                mHolder.down_view.setVisibility(View.INVISIBLE);
                mHolder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
                mHolder.img.setBackgroundResource(R.drawable.iv_yuan_single);
            }

            // With two entries, the first row shows only the view below its dot and the second
            // only the view above it.
            if (orderStatuses.size() == 2) {
                if (position == 0) {
                    mHolder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
                    mHolder.top_view.setVisibility(View.INVISIBLE);
                    mHolder.down_view.setVisibility(View.VISIBLE);
                    mHolder.img.setBackgroundResource(R.drawable.iv_yuan_single);
                } else {
                    mHolder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
                    mHolder.top_view.setVisibility(View.VISIBLE);
                    mHolder.down_view.setVisibility(View.INVISIBLE);
                    mHolder.img.setBackgroundResource(R.drawable.iv_yuan_two);
                }
            }

            // For three or more entries, take a list of 4. Row 0 is red with the top view hidden,
            // rows 1 and 2 are grey with both views shown, and row 3 is grey with the bottom view
            // hidden. Every branch here sets all four attributes, so a recycled row never keeps
            // another row's styling.
            if (orderStatuses.size() > 2) {
                if (position == 0) {
                    mHolder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
                    mHolder.top_view.setVisibility(View.INVISIBLE);
                    mHolder.down_view.setVisibility(View.VISIBLE);
                    mHolder.img.setBackgroundResource(R.drawable.iv_yuan_single);
                } else if (position == orderStatuses.size() - 1) {
                    mHolder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
                    mHolder.top_view.setVisibility(View.VISIBLE);
                    mHolder.down_view.setVisibility(View.INVISIBLE);
                    mHolder.img.setBackgroundResource(R.drawable.iv_yuan_two);
                } else {
                    mHolder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
                    mHolder.top_view.setVisibility(View.VISIBLE);
                    mHolder.down_view.setVisibility(View.VISIBLE);
                    mHolder.img.setBackgroundResource(R.drawable.iv_yuan_two);
                }
            }
            return convertView;
        }

        /**
         * Caches the row's child views. top_view and down_view are shown or hidden by getView
         * depending on whether the row is first or last.
         */
        class ViewHolder {
            ImageView img;
            TextView top_view;
            TextView tvOrderTime;
            TextView tvOrderState;
            TextView down_view;
        }

    }

}
