/*
 * Shows a full-screen, dimmed popup where the user picks a coupon type, a scene, a use status and
 * a time range from four flow layouts, and hands the picks to a listener only when confirm is
 * tapped. The picks live in fields seeded from the constructor arguments. Each tap on a flow
 * layout stores the tapped index and rebuilds that layout's adapter with it as the selected
 * position. The time range has two exclusive modes, taken time and expire time, each with its own
 * label array; controlTimeTagUI switches the array, restyles the two mode tags and resets the
 * chosen label. Cancel and the close area dismiss without calling the listener.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.CouponTabPopFlowLayoutAdapter;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayout;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayoutAdapter;

public class CouponFilterPopwindow extends PopupWindow {

    private View mMenuView;
    /**
     * Fixed labels for the type flow; resultCouponTypePos indexes into this array, so reordering
     * it changes what an index means to the listener.
     */
    private String[] couponType = {"代金券", "产品券", "折扣券"};

    private String[] couponUseType = {"未使用", "使用记录", "已过期", "已废弃"};

    /**
     * Label set used while the taken-time mode is active; index 0 is chosen when switching into
     * this mode or when the incoming label has no match.
     */
    private String[] couponTakenTimeType = {"全部", "近7天", "近一个月", "近三个月"};
    /**
     * Label set used in expire-time mode, with the same fallback to index 0 as the taken-time set.
     */
    private String[] couponExpireTimeType = {"近3天", "近7天", "近15天", "近30天"};


    /**
     * Current picks, starting from the constructor arguments and updated on each tap. The time
     * pick is kept as label text, not an index, and once controlTimeTagUI has run it always comes
     * from the array of the active mode.
     */
    private int resultCouponTypePos = 0;
    private int resultCouponScenePos = 0;
    private int resultCouponUsePos = 0;
    private String resultCouponTimeStr = "";


    //状态标签
    private TextView tvTakenTimeTag;
    private TextView tvExpireTimeTag;

    //已领取、即将过期标签状态
    private boolean mIsTakenTimeTag;

    private FlowLayout flowCouponType;
    private FlowLayout flowSceneType;
    private FlowLayout flowUseType;
    private FlowLayout flowTimeType;


    /**
     * Receives the final picks on confirm; the boolean is true for taken-time mode and false for
     * expire-time mode, and tells which label array the time string came from.
     */
    public interface OnCouponFilterListener {
        void onFilter(int resultCouponTypePos, int resultCouponScenePos, int resultCouponUsePos, boolean timeTagPos, String resultCouponTimeStr);
    }


    /**
     * The three position arguments go straight to the adapters as the selected positions and are
     * reported back unchanged if the user taps nothing. resultCouponTimeStr is matched against the
     * label array of the mode chosen by isTakenTimeTag, and falls back to that array's first
     * label.
     */
    public CouponFilterPopwindow(Context context,
                                 String[] couponSceneType,
                                 int resultCouponTypePos,
                                 int resultCouponScenePos,
                                 int resultCouponUsePos,
                                 boolean isTakenTimeTag,
                                 String resultCouponTimeStr,
                                 OnCouponFilterListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //设置ContentView
        mMenuView = inflater.inflate(R.layout.layout_coupon_filter_popwindow, null);

        this.resultCouponTypePos = resultCouponTypePos;
        this.resultCouponScenePos = resultCouponScenePos;
        this.resultCouponUsePos = resultCouponUsePos;

        mIsTakenTimeTag = isTakenTimeTag;

        tvTakenTimeTag = mMenuView.findViewById(R.id.tv_taken_time_tag);
        tvExpireTimeTag = mMenuView.findViewById(R.id.tv_expire_time_tag);

        flowCouponType = mMenuView.findViewById(R.id.flow_layout_coupon_type);
        flowSceneType = mMenuView.findViewById(R.id.flow_layout_scene_type);
        flowUseType = mMenuView.findViewById(R.id.flow_layout_use_type);
        flowTimeType = mMenuView.findViewById(R.id.flow_layout_time_type);


        // Each flow layout gets an adapter built with the current selected position; a new
        // selection is shown by replacing the adapter rather than updating it.
        flowCouponType.setAdapter(new CouponTabPopFlowLayoutAdapter(context, couponType,
                R.layout.item_flow_layout_coupon_tab_pop, resultCouponTypePos));

        flowCouponType.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowLayout flowLayout, FlowLayoutAdapter flowLayoutAdapter, int lastPosition, int currentPosition) {
                // The constructor parameter of the same name shadows the field, so the field must
                // be qualified with the outer instance for the tap to be kept.
                CouponFilterPopwindow.this.resultCouponTypePos = currentPosition;
                flowCouponType.setAdapter(new CouponTabPopFlowLayoutAdapter(context, couponType,
                        R.layout.item_flow_layout_coupon_tab_pop, CouponFilterPopwindow.this.resultCouponTypePos));

            }
        });


        // Unlike the other flows, the scene labels come from the caller, so the reported scene
        // index refers to the couponSceneType array passed in.
        flowSceneType.setAdapter(new CouponTabPopFlowLayoutAdapter(context, couponSceneType,
                R.layout.item_flow_layout_coupon_tab_pop, resultCouponScenePos));

        flowSceneType.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowLayout flowLayout, FlowLayoutAdapter flowLayoutAdapter, int lastPosition, int currentPosition) {
                CouponFilterPopwindow.this.resultCouponScenePos = currentPosition;
                flowSceneType.setAdapter(new CouponTabPopFlowLayoutAdapter(context, couponSceneType,
                        R.layout.item_flow_layout_coupon_tab_pop, CouponFilterPopwindow.this.resultCouponScenePos));

            }
        });


        flowUseType.setAdapter(new CouponTabPopFlowLayoutAdapter(context, couponUseType,
                R.layout.item_flow_layout_coupon_tab_pop, resultCouponUsePos));

        flowUseType.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowLayout flowLayout, FlowLayoutAdapter flowLayoutAdapter, int lastPosition, int currentPosition) {
                CouponFilterPopwindow.this.resultCouponUsePos = currentPosition;
                flowUseType.setAdapter(new CouponTabPopFlowLayoutAdapter(context, couponUseType,
                        R.layout.item_flow_layout_coupon_tab_pop, CouponFilterPopwindow.this.resultCouponUsePos));

            }
        });


        // Runs once, before the tag listeners exist, to style the tags for the starting mode and
        // set resultCouponTimeStr; this is the only place the initial time argument is used.
        controlTimeTagUI(context, mIsTakenTimeTag, resultCouponTimeStr);


        tvTakenTimeTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tag of the mode already shown is ignored, so the current time pick
                // is not reset to the first label.
                if (mIsTakenTimeTag) {
                    return;
                }

                // Switching mode always restarts at the first taken-time label, because the
                // previous pick belongs to the other array.
                controlTimeTagUI(context, true, couponTakenTimeType[0]);
                mIsTakenTimeTag = true;
            }
        });


        tvExpireTimeTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mIsTakenTimeTag) {
                    return;
                }

                // As with the taken-time tag, switching to expire-time mode resets the pick to
                // that set's first label.
                controlTimeTagUI(context, false, couponExpireTimeType[0]);
                mIsTakenTimeTag = false;
            }
        });


        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the picks read from the fields at this moment, so
                // every tap made since construction is included; cancel reports nothing.
                dismiss();
                listener.onFilter(CouponFilterPopwindow.this.resultCouponTypePos, CouponFilterPopwindow.this.resultCouponScenePos,
                        CouponFilterPopwindow.this.resultCouponUsePos, mIsTakenTimeTag, CouponFilterPopwindow.this.resultCouponTimeStr);
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }


    /**
     * 更新时间标签UI
     *
     * @param tagStatus true 已领取 false 即将过期
     */
    private void controlTimeTagUI(Context context, boolean tagStatus, String resultCouponTimeStr) {

        // Stored first, but it is overwritten below with the matched label of the chosen array.
        // Example: tagStatus false with an empty string matches nothing, clickedPos stays 0, and
        // the field becomes couponExpireTimeType[0].
        this.resultCouponTimeStr = resultCouponTimeStr;

        int clickedPos = 0;
        if (tagStatus) {
            // The active tag is drawn larger (14 vs 12) and in the highlight color; the else
            // branch mirrors this.
            tvTakenTimeTag.setTextSize(14);
            tvExpireTimeTag.setTextSize(12);

            tvTakenTimeTag.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));
            tvExpireTimeTag.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));

            for (int i = 0; i < couponTakenTimeType.length; i++) {
                if (TextUtils.equals(couponTakenTimeType[i], resultCouponTimeStr)) {
                    clickedPos = i;
                    break;
                }
            }

            flowTimeType.setAdapter(new CouponTabPopFlowLayoutAdapter(context, couponTakenTimeType,
                    R.layout.item_flow_layout_coupon_tab_pop, clickedPos));

            this.resultCouponTimeStr = couponTakenTimeType[clickedPos];

            // The item listener is replaced on every mode switch so that taps index into the array
            // now shown; a listener left over from the other mode would read labels from the wrong
            // array.
            flowTimeType.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(FlowLayout flowLayout, FlowLayoutAdapter flowLayoutAdapter, int lastPosition, int currentPosition) {
                    // The tapped position is turned into its label at once; the index itself is
                    // not kept.
                    CouponFilterPopwindow.this.resultCouponTimeStr = couponTakenTimeType[currentPosition];
                    flowTimeType.setAdapter(new CouponTabPopFlowLayoutAdapter(context, couponTakenTimeType,
                            R.layout.item_flow_layout_coupon_tab_pop, currentPosition));

                }
            });

        } else {

            tvTakenTimeTag.setTextSize(12);
            tvExpireTimeTag.setTextSize(14);

            tvTakenTimeTag.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
            tvExpireTimeTag.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));


            for (int i = 0; i < couponExpireTimeType.length; i++) {
                if (TextUtils.equals(couponExpireTimeType[i], resultCouponTimeStr)) {
                    clickedPos = i;
                    break;
                }
            }

            flowTimeType.setAdapter(new CouponTabPopFlowLayoutAdapter(context, couponExpireTimeType,
                    R.layout.item_flow_layout_coupon_tab_pop, clickedPos));

            this.resultCouponTimeStr = couponExpireTimeType[clickedPos];

            flowTimeType.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(FlowLayout flowLayout, FlowLayoutAdapter flowLayoutAdapter, int lastPosition, int currentPosition) {
                    CouponFilterPopwindow.this.resultCouponTimeStr = couponExpireTimeType[currentPosition];
                    flowTimeType.setAdapter(new CouponTabPopFlowLayoutAdapter(context, couponExpireTimeType,
                            R.layout.item_flow_layout_coupon_tab_pop, currentPosition));

                }
            });
        }

    }


}
