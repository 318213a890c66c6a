/*
 * Shows a full-screen, dimmed popup with a close icon and a check-it-out button. The button opens
 * YdOrderSuggestListActivity and then dismisses, while the close icon only dismisses. The title
 * and content views are looked up but given no text here, so they show whatever the layout holds.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.yd_order_suggest.YdOrderSuggestListActivity;

public class OrderSuggestTipPopwindow extends PopupWindow {

    private final Context mContext;
    private final View mMenuView;

    private final ImageView iv_close;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvCheck;

    public OrderSuggestTipPopwindow(Activity context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.order_suggest_tip_show_window_pop, null);

        // These lookups rely on the inflated layout containing each id; a missing id gives null
        // and the listener calls below would fail.
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close_pop);
        tvTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
        tvContent = (TextView) mMenuView.findViewById(R.id.tv_content);
        tvCheck = (TextView) mMenuView.findViewById(R.id.tv_check_it_out);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext holds the Activity from the constructor, so startActivity needs no
                // new-task flag.
                Intent intent = new Intent(mContext, YdOrderSuggestListActivity.class);
                mContext.startActivity(intent);
                // Dismissing after starting the list means the popup is gone when the user comes
                // back to this screen.
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);
    }

}
