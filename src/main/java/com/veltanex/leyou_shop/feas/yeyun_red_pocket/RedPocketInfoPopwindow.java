/*
 * Shows a full-screen red pocket popup with a close icon and a clickable area. A tap on the area
 * goes to the RedPocketClickListener given to the constructor, or is ignored if that listener is
 * null. The tap does not dismiss the popup, so closing it is left to the listener or the close
 * icon.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.veltanex.leyou_shop.feas.R;

public class RedPocketInfoPopwindow extends PopupWindow {

    private final ImageView iv_close;

    private final View mMenuView;
    private final Context mContext;

    public RedPocketInfoPopwindow(Activity context, RedPocketClickListener listener) {
        super();
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_red_pocket_window_pop, null);

        iv_close = mMenuView.findViewById(R.id.iv_close);
        //取消按钮
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // view_click must exist in the inflated layout, or setting its listener fails.
        mMenuView.findViewById(R.id.view_click).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickPop();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        this.setBackgroundDrawable(new ColorDrawable(0x4D000000));
    }

    /**
     * Callback for taps on the popup's clickable area.
     */
    public interface RedPocketClickListener {
        void onClickPop();
    }
}
