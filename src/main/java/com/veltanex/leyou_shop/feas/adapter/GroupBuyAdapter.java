/*
 * Binds each group-buy entry to a list row. The row shows the first SKU's name, prices,
 * participant counts, stock and image, plus a status badge chosen from activityStatus. Entries
 * with status "JXZ" get a per-second countdown built from differTime seconds; every other status
 * shows the start–end time range instead. Timers are stored in countDownMap under the hash of the
 * row's time TextView, so rebinding a recycled row first cancels the timer still attached to that
 * view. Each item needs at least one skuList entry, since only index 0 is read.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.GroupBuyListEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

/**
 * 团购适配器
 */
public class GroupBuyAdapter extends BaseQuickAdapter<GroupBuyListEntity.GroupBuyList, BaseViewHolder> {

    public GroupBuyAdapter() {
        super(R.layout.items_group_buy_list_layout);
    }

    /**
     * Scratch reference reused by every convert call: it holds whichever timer was last looked up
     * or created, not the timer of any particular row.
     */
    private CountDownTimer countDownTimer;
    //查看通过key值列表中是否含有该Item的countDownTime
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    /**
     * Fills all views of one row from item and the first SKU, in the order counts, prices, status
     * badge, time text, stock label, image.
     */
    @Override
    protected void convert(final BaseViewHolder helper, GroupBuyListEntity.GroupBuyList item) {
        ImageView goodsImg = helper.getView(R.id.goods_image);
        TextView tvGroupBuyStatus = helper.getView(R.id.tv_group_buy_status);
        TextView tvGroupBuyNum = helper.getView(R.id.goods_group_buy_num);
        TextView tvTimeDesc = helper.getView(R.id.tv_time_desc);
        final TextView tvTime = helper.getView(R.id.tv_group_buy_time);
        TextView tvOdpPrice = helper.getView(R.id.goods_price);
        LinearLayout mLayoutStatus = helper.getView(R.id.ll_group_buy_status);

        helper.setText(R.id.list_item_goods_name, item.skuList.get(0).skuName);
        helper.setText(R.id.goods_group_buy_price, "¥" + item.skuList.get(0).price);
        String tempOdnum = mContext.getString(R.string.min_group_buy_pay_people);
        // An empty orderPayNum is shown as "0" in the formatted participant text rather than
        // leaving the placeholder blank.
        String group_buy_num = String.format(tempOdnum, TextUtils.isEmpty(item.orderPayNum) ? "0" : item.orderPayNum);
        helper.setText(R.id.tv_group_buy_people_num, group_buy_num);
        tempOdnum = mContext.getString(R.string.min_group_buy_people);
        String odpNum = String.format(tempOdnum, TextUtils.isEmpty(item.skuList.get(0).peopleNum) ? "0" : item.skuList.get(0).peopleNum);
        tvGroupBuyNum.setText(odpNum);

        // The struck-through original price is left empty when odpPrice is empty, so no lone "¥"
        // appears.
        String proctyCurprc = TextUtils.isEmpty(item.skuList.get(0).odpPrice) ? "" : "¥" + item.skuList.get(0).odpPrice;
        tvOdpPrice.setText(proctyCurprc);
        // TextView添加中间的那条线
        tvOdpPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // "JXZ" gets the "去抢购" label on the red background, "YJS" and "YSK" get their labels on
        // the gray one, and any other value, null included, falls through to "即将开始".
        if (TextUtils.equals(item.activityStatus, "JXZ")) {
            tvGroupBuyStatus.setText("去抢购");
            mLayoutStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_screen_select_bg_red));
        } else if (TextUtils.equals(item.activityStatus, "YJS")) {
            tvGroupBuyStatus.setText("已结束");
            mLayoutStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
        } else if (TextUtils.equals(item.activityStatus, "YSK")) {
            tvGroupBuyStatus.setText("已售空");
            mLayoutStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
        } else {
            tvGroupBuyStatus.setText("即将开始");
            mLayoutStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_bg));
        }

        if (TextUtils.equals(item.activityStatus, "JXZ")) {
            tvTimeDesc.setText("倒计时：");
            // The view may still carry a timer from the item it showed before recycling;
            // cancelling it stops that timer from writing another item's time into this row.
            countDownTimer = countDownMap.get(tvTime.hashCode());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // differTime is read as whole seconds; a non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(item.differTime) && Long.parseLong(item.differTime) > 0) {
                // Runs for differTime × 1000 ms and ticks every 1000 ms, e.g. differTime "90"
                // gives a 90 000 ms countdown.
                countDownTimer = new CountDownTimer(Long.parseLong(item.differTime) * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //计算倒计时时间拼接字符串
                        long unitDay = 24 * 60 * 60 * 1000;
                        // Splits the remaining milliseconds into days, hours, minutes and seconds.
                        // For example, 90 061 000 ms gives 1 day with 3 661 000 left, which is 1
                        // hour with 61 000 left, which is 1 minute and 1 second, so the text is
                        // "01天01时01分01秒".
                        long day = millisUntilFinished / unitDay;
                        long unitHours = 60 * 60 * 1000;
                        long residueHours = millisUntilFinished % unitDay;
                        long hours = residueHours / unitHours;
                        long unitMin = 60 * 1000;
                        long residueMin = residueHours % unitHours;
                        long min = residueMin / unitMin;
                        long second = (residueMin % unitMin) / 1000;

                        // Values below 10 are padded to two digits; a day count of 100 or more
                        // prints all its digits.
                        String d = day < 10 ? "0" + day : String.valueOf(day);
                        String h = hours < 10 ? "0" + hours : String.valueOf(hours);
                        String m = min < 10 ? "0" + min : String.valueOf(min);
                        String s = second < 10 ? "0" + second : String.valueOf(second);

                        //赋值给正确的TextView
                        tvTime.setText(d + "天" + h + "时" + m + "分" + s + "秒");
                    }

                    @Override
                    public void onFinish() {
                        // Only logs the row positions; the time text keeps its last tick value.
                        Log.i("position", "----" + helper.getLayoutPosition() + "------" + helper.getAdapterPosition());
                    }
                };
                countDownTimer.start();
                //countDownTime计时器的存入
                countDownMap.put(tvTime.hashCode(), countDownTimer);
            }
        } else {
            tvTimeDesc.setText("团购时间：");
            // Cancelling here keeps a leftover countdown from overwriting the time-range text set
            // below.
            CountDownTimer oldTimer = countDownMap.get(tvTime.hashCode());
            if (oldTimer != null) {
                oldTimer.cancel();
            }
            tvTime.setText(item.startTime + "--" + item.endTime);
        }

        // setGone(id, true) shows the stock label and false hides it. An empty inventory hides it,
        // and a positive one shows it; a non-numeric one makes Integer.parseInt throw.
        if (TextUtils.isEmpty(item.skuList.get(0).inventory)) {
            helper.setGone(R.id.tv_group_buy_inventory, false);
        } else {
            helper.setGone(R.id.tv_group_buy_inventory, Integer.parseInt(item.skuList.get(0).inventory) > 0);
        }

        // The label text comes from currentInventory, not from the inventory value that decided
        // visibility above.
        helper.setText(R.id.tv_group_buy_inventory, "(剩余" + item.skuList.get(0).currentInventory + "件" + ")");
        Log.i("fuckthisshit", "(剩余" + item.skuList.get(0).currentInventory + "件" + ")");
        PicassoUtils.loadImg(item.skuList.get(0).picture, goodsImg);
    }
}
