/*
 * Shows a full-screen bottom-sheet tip with a message and three actions (refuse, agree, and open
 * an H5 page), each forwarded to an optional ActionListener. The popup never dismisses itself on
 * any of these, and outside touches do not close it, so the caller must dismiss it from its
 * callbacks.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

/**
 * 变更时弹出商品变更提醒
 */
public class ContractSpuChangeTipPopwindow extends PopupWindow {

    private final Context mContext;
    private final View mMenuView;
    private final TextView tvTitle;
    private final TextView tvContent;

    public interface ActionListener {

        void onAgreeNo();

        void onAgreeOk();

        void onClickH5();
    }

    public ContractSpuChangeTipPopwindow(Activity context, String contentMsg, final ActionListener listener) {
        super();
        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.contract_spu_change_tip_window_pop, null);

        // Focusable lets the popup receive key events, such as the back key handled below.
        this.setFocusable(true);
        this.setOutsideTouchable(false);// 为true时点击空白区域pop消失
        this.setBackgroundDrawable(new ColorDrawable(0x4D000000));

        // 拦截返回键的抬起事件
        mMenuView.setOnKeyListener((view, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);

        tvTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
        tvContent = (TextView) mMenuView.findViewById(R.id.tv_content);

        // A null or empty message clears the content text instead of leaving the layout's default.
        if (!TextUtils.isEmpty(contentMsg)) {
            tvContent.setText(contentMsg);
        } else {
            tvContent.setText("");
        }

        mMenuView.findViewById(R.id.tv_aggree_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action is skipped silently when no listener was given.
                if (listener != null) {
                    listener.onAgreeNo();
                }
            }
        });

        mMenuView.findViewById(R.id.tv_aggree_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgreeOk();
                }
            }
        });

        mMenuView.findViewById(R.id.tv_to_h5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickH5();
                }
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
