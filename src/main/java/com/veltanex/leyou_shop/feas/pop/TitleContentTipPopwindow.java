/*
 * Full-screen tip popup over a translucent dark backdrop that shows a caller-supplied title and
 * content; the close icon is its only wired control and simply dismisses it.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

public class TitleContentTipPopwindow extends PopupWindow {
    private View mMenuView;

    public TitleContentTipPopwindow(Context context, String title, String content) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_title_content_layout, null);

        TextView tvTitle = mMenuView.findViewById(R.id.tv_title);
        TextView tvContent = mMenuView.findViewById(R.id.tv_content);
        ImageView ivClose = mMenuView.findViewById(R.id.iv_close);
        tvTitle.setText(title);
        tvContent.setText(content);


        // dismiss here resolves to the enclosing popup, because the anonymous listener has no
        // dismiss method of its own.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take input while it shows; the PopupAnimation style sets
        // its enter and exit animation.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);
    }
}
