/*
 * Shows a full-screen popup with the details of one red pocket entry: its campaign name, creation
 * time, valid date range and a coloured status label. The constructor does all the work at once.
 * It inflates the layout, fills the text views from the given DataBean and makes the close icon
 * dismiss the popup, so callers only have to show it.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.YeyunRedPocketListRespEntity;

public class RedPocketDetailShowPopwindow extends PopupWindow {

    private final ImageView iv_close;

    private final View mMenuView;
    private final Context mContext;
    private final TextView tvRedPocketTitle;
    private final TextView tvReleaseTime;
    private final TextView tvAvailableTime;
    private final TextView tvStatus;

    /**
     * The Activity serves as the Context for inflation and colour lookups. dataBean must not be
     * null, since its fields are read straight away.
     */
    public RedPocketDetailShowPopwindow(Activity context, YeyunRedPocketListRespEntity.DataBean dataBean) {
        super();
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_red_pocket_detail_show_window_pop, null);

        iv_close = mMenuView.findViewById(R.id.iv_close);
        tvRedPocketTitle = mMenuView.findViewById(R.id.tv_red_pocket_detail);
        tvReleaseTime = mMenuView.findViewById(R.id.tv_release_time);
        tvAvailableTime = mMenuView.findViewById(R.id.tv_available_time);
        tvStatus = mMenuView.findViewById(R.id.tv_red_pocket_detail_status);

        tvRedPocketTitle.setText(dataBean.campaignName);
        tvReleaseTime.setText(dataBean.campaignCreateTime);
        // Start and end dates go on two lines, and the end date is prefixed with a "to" marker.
        tvAvailableTime.setText(dataBean.startDate + "\n至" + dataBean.endDate);

        // Only status codes 0 (unclaimed), 1 (claimed) and 4 (expired) change the label. An empty,
        // null or other status leaves tvStatus as the layout defines it.
        if (!TextUtils.isEmpty(dataBean.status)) {
            switch (dataBean.status) {
                case "0":  //待领取
                    tvStatus.setText("待领取");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.coupon_view_font_color));
                    break;
                case "1":  //已领取
                    tvStatus.setText("已领取");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                    break;
                case "4":  //已过期
                    tvStatus.setText("已过期");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.comment_text_color_gray94));
                    break;
            }
        }

        //取消按钮
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events, so Back can close it as well as the close
        // icon.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // The translucent black background dims the screen behind the popup; the high byte 0x4D
        // gives about 30% alpha.
        this.setBackgroundDrawable(new ColorDrawable(0x4D000000));
    }
}
