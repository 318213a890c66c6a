/*
 * Shows a full-screen popup over a translucent background, with a message and two buttons that
 * share one click listener. The layout must contain txt_pop, btn_yes and btn_no, or the
 * constructor throws on the null view, and pop_layout is looked up on every touch. Releasing a
 * touch above pop_layout dismisses the popup.
 */
package com.veltanex.leyou_shop.feas.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

public class SelectPicPopupWindow extends PopupWindow {

    private TextView btn_cancel;
    private TextView btn_yes;

    private TextView txt_pop;
    private View mMenuView;

    public SelectPicPopupWindow(Activity context, String txtMsg,
                                View.OnClickListener itemsOnClick, int layout_id) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent ignores the root's own size attributes; the popup size is
        // set to match the parent below.
        mMenuView = inflater.inflate(layout_id, null);
        txt_pop = (TextView) mMenuView.findViewById(R.id.txt_pop);
        btn_yes = (TextView) mMenuView.findViewById(R.id.btn_yes);
        // Both buttons get itemsOnClick, so that listener has to tell them apart by the view
        // passed to it.
        btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_no);
        // 设置文字
        txt_pop.setText(txtMsg);
        // 取消按钮
        btn_cancel.setOnClickListener(itemsOnClick);
        // 设置按钮监听
        btn_yes.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 软键盘弹出时调整窗口大小
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured from pop_layout's parent, so it matches the touch y only when
                // pop_layout sits directly in the inflated root.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only a release above that top dismisses. Returning true consumes the touches
                // that reach this listener, so down and move events and touches below the top do
                // nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

}
