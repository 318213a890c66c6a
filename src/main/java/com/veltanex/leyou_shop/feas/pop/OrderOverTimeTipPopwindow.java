/*
 * Shows a full-screen, dimmed popup telling the user how many orders have gone unchanged for a
 * number of hours, with both numbers coloured red. The look-order button opens OrderTabActivity
 * with a tab extra and then dismisses. The close area only dismisses.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;

public class OrderOverTimeTipPopwindow extends PopupWindow {
    private final Context mContext;
    private final View mMenuView;

    private final TextView tvTipContent;

    public OrderOverTimeTipPopwindow(Activity context, String orderNum, String overTime) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_order_over_time_window_pop, null);


        mMenuView.findViewById(R.id.tv_look_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the Activity passed in, so no new-task flag is needed.
                Intent intent = new Intent(context, OrderTabActivity.class);
                intent.putExtra("select_tab", "PSZ");
                context.startActivity(intent);
                dismiss();
            }
        });

        tvTipContent = mMenuView.findViewById(R.id.tv_tip_content);

        // orderNum and overTime must be non-null: concatenation would accept null, but the span
        // offsets below call length() on both.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("您有" + orderNum + "个订单超过" + overTime + "小时未变更，请及时处理");
        // The text before orderNum is two characters long, so the first red span covers from 2 up
        // to 2 plus orderNum's length. For example, orderNum "12" colours indices 2 and 3.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 2, orderNum.length() + 1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span starts after the two-character prefix, orderNum and the five-character middle
        // text, at orderNum's length plus 7, and runs for overTime's length. With orderNum "12"
        // and overTime "24" it colours indices 9 and 10. Editing either fixed text shifts these
        // offsets.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), orderNum.length() + 2 + 5, orderNum.length() + 1 + 5 + overTime.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTipContent.setText(spannableStringBuilder);

        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // Alpha 0x4d is about 30% opacity, so the screen behind shows through dimmed.
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);
    }


    /**
     * 关闭点击的事件
     */
    public interface RedPocketClickListener {
        void onClickPop();
    }
}
