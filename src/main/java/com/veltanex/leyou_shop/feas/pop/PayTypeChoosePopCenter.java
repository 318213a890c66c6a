/*
 * Shows a full-screen popup with the total fee, one list of online pay types and, when seconds is
 * given, a payment countdown. A Timer posts a message once a second, and the handler decrements
 * minute and second on its own thread, then redraws the mm:ss text. When the count reaches 0:0, it
 * reports through PopCloseClickListener and dismisses the popup. The close button reports the same
 * way. A pay type tap reports only through PayTypeChooseListener. Every path out ends in dismiss,
 * which stops the countdown through stopCountdown.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;
import com.veltanex.leyou_shop.feas.util.PriceTool;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PayTypeChoosePopCenter extends PopupWindow {
    private View mMenuView;
    private final TextView tvOnlinePayBigClass;
    private final RelativeLayout rlDivOnline;
    private final ListViewNoScroll lvPayTypesOnline;

    private final TextView tvTimeCountdown;
    PayTypeChooseListener listener;
    public PayTypesListAdapter adapterOnline;
    PopCloseClickListener closeListener;
    /**
     * The remaining time, shared by the constructor, the handler and stopCountdown. The defaults
     * 30 and 0 are never counted down, because no timer starts when seconds is empty, and the
     * constructor overwrites them whenever it does start one.
     */
    private long minute = 30;
    private long second = 0;
    private TimerTask timerTask;
    private Timer timer;

    /**
     * seconds may be null or empty, which means no countdown. Otherwise it must be a decimal
     * number of seconds.
     */
    public PayTypeChoosePopCenter(
            Context context,
            String totalFee,
            List<FillOrderEntity.PayType> onlineList,
            String seconds,
            PayTypeChooseListener listener,
            PopCloseClickListener closeListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_paytype_choose_pop_center, null);
        this.listener = listener;
        this.closeListener = closeListener;
        // Stops the countdown before reporting the close, so no further tick can reach the expiry
        // branch. The dismiss call then runs stopCountdown again, which only resets the values
        // once more.
        mMenuView.findViewById(R.id.ib_pop_close).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                stopCountdown();
                if(closeListener!=null){
                    closeListener.onPopCloseClicked();
                }
                dismiss();
            }
        });
        tvOnlinePayBigClass = mMenuView.findViewById(R.id.tv_online_pay_big_class);
        rlDivOnline = mMenuView.findViewById(R.id.rl_devider_pop_type_pop_up);
        lvPayTypesOnline = mMenuView.findViewById(R.id.nlv_pay_types_online);

        adapterOnline = new PayTypesListAdapter(context, "online", onlineList);
        lvPayTypesOnline.setAdapter(adapterOnline);

        TextView tvPayAmount = mMenuView.findViewById(R.id.tv_online_pay_amount);
        PriceTool.scaleFormat(totalFee,tvPayAmount);
        tvTimeCountdown = mMenuView.findViewById(R.id.tv_remain_pay_time);
        // Hides the divider row for a null or empty list; the adapter shows no rows for null,
        // because getCount returns 0.
        if (onlineList == null || onlineList.size() == 0) {

            rlDivOnline.setVisibility(View.GONE);
        } else {
            rlDivOnline.setVisibility(View.VISIBLE);

        }
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获得焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        if (!TextUtils.isEmpty(seconds)) {
            // Long.parseLong throws NumberFormatException on text that is not a number. For "905",
            // minute is 15 and second is 5, shown unpadded as "15:5" until the first tick, which
            // fires at once and shows "15:04". A value of "0" gives 0:0, so the first tick ends
            // the countdown and closes the popup.
            long longSeconds = Long.parseLong(seconds);
            minute = longSeconds / 60;
            second = longSeconds % 60;
            tvTimeCountdown.setVisibility(View.VISIBLE);
            tvTimeCountdown.setText(minute + ":" + second);
            tvTimeCountdown.setTextColor(context.getResources().getColor(R.color.comment_text_color_red));

            // run executes on the Timer's background thread, so it only posts a message; all view
            // changes happen in the handler. The handler field is initialised before the
            // constructor body runs, so it is never null here.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            };

            timer = new Timer();
            // First tick at once, then every 1000 ms. The Timer thread runs until cancel(), which
            // only a dismissal (the close button, a pay type tap, the back key or a touch outside)
            // or reaching 0:0 calls.
            timer.schedule(timerTask, 0, 1000);
        } else {
            // INVISIBLE, unlike GONE, keeps the countdown's space in the layout.
            tvTimeCountdown.setVisibility(View.INVISIBLE);
        }


    }


    public interface PayTypeChooseListener {
        public void onPayTypeChoose(int position, String type, PayTypeChoosePopCenter popwindow);
    }


    /**
     * A non-static inner class, so its click handlers can reach listener, stopCountdown and the
     * popup itself.
     */
    public class PayTypesListAdapter extends BaseAdapter {
        private List<FillOrderEntity.PayType> payTypeList;
        private Context context;
        private final LayoutInflater mInflater;
        private String type;

        public PayTypesListAdapter(Context context, String type, List<FillOrderEntity.PayType> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return payTypeList==null? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the PayType, so callers must index onlineList
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The first bind inflates the row and keeps its views in the tag; recycled rows reuse
            // them.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pay_type_list_layout, parent, false);
                holder = new ViewHolder();
                holder.rlPayTypeClick = convertView.findViewById(R.id.rl_pay_type_item_click);
                holder.tvPayType = convertView.findViewById(R.id.tv_pay_type);
                holder.cbPayTypeChosen = convertView.findViewById(R.id.cb_pay_type_chosen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvPayType.setText(payTypeList.get(position).value);


            // Set again on every bind because a recycled row may now show another position; the
            // captured final position keeps the handler on the row's current entry.
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the tapped item and replaces type with its key. The listener therefore
                    // receives the PayType key, not "online", and each later tap overwrites type
                    // again. The popup is dismissed only after the listener returns, and its
                    // countdown stops as on the close button, so expiry calls no closeListener.
                    payTypeList.get(position).isCheck = true;
                    type = payTypeList.get(position).key;
                    notifyDataSetChanged();
                    listener.onPayTypeChoose(position, type, PayTypeChoosePopCenter.this);
                    stopCountdown();
                    dismiss();
                }
            });
            // Set both ways on every bind so a recycled row does not keep another entry's check
            // mark.
            if (payTypeList.get(position).isCheck) {
                holder.cbPayTypeChosen.setChecked(true);
            } else {
                holder.cbPayTypeChosen.setChecked(false);
            }

            return convertView;
        }

        private class ViewHolder {
            RelativeLayout rlPayTypeClick;
            CheckBox cbPayTypeChosen;
            TextView tvPayType;
        }
    }

    /**
     * Called on the close button and on expiry only; a pay type tap, the back key and a touch
     * outside all close the popup without it.
     */
    public interface PopCloseClickListener{
        void onPopCloseClicked();
    }

    /** Stops the countdown, as the close button, a pay type tap and any dismissal do. */
    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;

        }
        if (timerTask != null) {
            timerTask = null;

        }
        minute = -1;
        second = -1;
    }

    /** The back key and a touch outside dismiss the popup too: its countdown stops with it. */
    @Override
    public void dismiss() {
        stopCountdown();
        super.dismiss();
    }

    //每秒刷新剩余支付时间，倒计时结束时关闭弹窗
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (minute == 0) {
                // End of the count: shows the end text, stops the timer, reports through
                // closeListener and dismisses. dismiss then calls stopCountdown, which finds the
                // timer already null.
                if (second == 0) {
                    tvTimeCountdown.setText("结束");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;

                    }
                    if (timerTask != null) {
                        timerTask = null;

                    }
                    if(closeListener!=null){
                        closeListener.onPopCloseClicked();
                    }
                    dismiss();
                } else {

                    // minute is 0 here, so the text always starts "00". For example, 0:10 becomes
                    // 0:09, shown as "00:09".
                    second -= 1;
                    if (second >= 10) {
                        tvTimeCountdown.setText("0" + minute + ":" + second);
                    } else {
                        tvTimeCountdown.setText("0" + minute + ":" + "0" + second);
                    }
                }
            } else {
                // Borrows a minute: 10:00 becomes 9:59, shown as "09:59". Since 59 needs no
                // padding, only the minute is checked.
                if (second == 0) {
                    second = 59;
                    minute -= 1;
                    if (minute >= 10) {
                        tvTimeCountdown.setText(minute + ":" + second);
                    } else {
                        tvTimeCountdown.setText("0" + minute + ":" + second);
                    }
                } else {
                    // Pads each part below 10 on its own. For example, 12:05 becomes "12:04", and
                    // 5:30 becomes "05:29".
                    second -= 1;
                    if (second >= 10) {


                        if (minute >= 10) {
                            tvTimeCountdown.setText(minute + ":" + second);
                        } else {
                            tvTimeCountdown.setText("0" + minute + ":" + second);
                        }
                    } else {
                        if (minute >= 10) {
                            tvTimeCountdown.setText(minute + ":" + "0" + second);
                        } else {
                            tvTimeCountdown.setText("0" + minute + ":" + "0" + second);
                        }

                    }
                }

            }


        }
    };
}
