/*
 * Displays the details of a live-room coupon in a full-screen popup over a dimmed backdrop: the
 * title, rule, room name, expiry line, a promotion note and the goods the coupon applies to. The
 * constructor fills each text view once from the response's data object and hands the goods to a
 * LiveCouponProductAdapter through initData. refreshList later swaps the data object and repeats
 * only the list step, so the texts keep their first values.
 */
package com.veltanex.leyou_shop.feas.live.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.live.adapter.LiveCouponProductAdapter;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponDetailEntity;

public class LiveCouponUseDetailPopWindow extends PopupWindow {

    private Context mContext;
    private LiveCouponDetailEntity.LiveCouponDetailData result;
    private LiveCouponProductAdapter liveCouponProductAdapter;

    /**
     * result and result.data must be non-null, because fields of data are read at once; liveName
     * may be null or empty.
     */
    public LiveCouponUseDetailPopWindow(Context mContext, LiveCouponDetailEntity result, String liveName) {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_live_coupon_use_detail_popwindow, null);
        this.mContext = mContext;
        this.result = result.data;

        TextView tvTitleCouponName = (TextView) view.findViewById(R.id.tv_title_coupon_name);
        TextView tvLiveName = (TextView) view.findViewById(R.id.tv_live_name);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        RecyclerView rvProduct = (RecyclerView) view.findViewById(R.id.rv_product);
        TextView tvLiveCouponTime = (TextView) view.findViewById(R.id.tv_live_coupon_time);
        TextView tvUseWithProm = (TextView) view.findViewById(R.id.tv_use_with_prom);
        TextView tvLiveCouponRule = (TextView) view.findViewById(R.id.tv_live_coupon_rule);

        // The product list itself never scrolls vertically.
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTitleCouponName.setText(TextUtils.isEmpty(this.result.title) ? "" : this.result.title);
        tvLiveCouponRule.setText(this.result.rule);
        // A null or empty room name gives an empty line rather than the label with no name after
        // it.
        tvLiveName.setText(!TextUtils.isEmpty(liveName) ? "指定直播间:" + liveName : "");
        // The expiry rule is always written. The promotion note is set only when isUseWithProm is
        // the string "1"; otherwise that view keeps the text from the layout.
        tvLiveCouponTime.setText("1、有效期：" + this.result.deadTime + "；");
        if (TextUtils.equals("1", this.result.isUseWithProm)) {
            tvUseWithProm.setText("2、不能与其他优惠活动同时使用；");
        }

        liveCouponProductAdapter = new LiveCouponProductAdapter();
        rvProduct.setAdapter(liveCouponProductAdapter);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // 0x4D000000 is black with alpha 0x4D, about 30% opaque, which dims whatever lies behind
        // the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x4D000000));

        initData();
    }


    /**
     * Only the goods list is filled again from the new data; title, rule, room name and dates stay
     * as set at construction. result must be non-null.
     */
    public void refreshList(LiveCouponDetailEntity.LiveCouponDetailData result) {
        this.result = result;
        initData();
    }


    /**
     * When goods is null, the adapter keeps the list it already had.
     */
    private void initData() {
        if (this.result.goods != null)
            liveCouponProductAdapter.replaceData(this.result.goods);
    }


}
