/*
 * Shows coupon details in bottom-anchored, full-width dialogs built on a transparent theme. Both
 * public methods use the same window setup, then fill a title, a body and a validity line. The
 * validity line is passed to UiUtils.textSpanColor with the submit-red colour and the index just
 * after its full-width colon. The rebate variant lays out its promotion entries in rows of two
 * using createProsView.
 */
package com.veltanex.leyou_shop.feas.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class CouponDetailShowUtil {
    public static void yhqDetail(Context context, CouponsFlEntity.Fl fl) {
        //创建dialog
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_yhq_detail);
        window.setGravity(Gravity.BOTTOM);
        // Clearing these flags lets the dialog's window take input focus and show the soft
        // keyboard.
        dialog.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams layoutParams = window.getAttributes(); // 获取对话框当前的参数值
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(layoutParams);

        TextView mTitle = (TextView) dialog.findViewById(R.id.dialog_yhq_title);
        TextView mContent = (TextView) dialog.findViewById(R.id.dialog_yhq_content);
        TextView mTime = (TextView) dialog.findViewById(R.id.dialog_yhq_time);

        mTitle.setText(fl.name);
        mContent.setText(fl.skuName);
        mTime.setText(context.getString(R.string.activity_yhq_time) + fl.timeStr);
        // The span start is one past the first full-width colon; if the string resource holds no
        // such colon, indexOf returns -1 and 0 is passed.
        int findIndex = mTime.getText().toString().trim().indexOf("：");
        UiUtils.textSpanColor(mTime,mTime.getText().toString().trim(), ContextCompat.getColor(context, R.color.main_color_submit_red),findIndex+1);
    }

    public static void flDetail(Context context, CouponsFlEntity.Fl fl) {
        //创建dialog
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_fl_detail);
        window.setGravity(Gravity.BOTTOM);
        dialog.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams layoutParams = window.getAttributes(); // 获取对话框当前的参数值
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(layoutParams);

        TextView mTitle = (TextView) dialog.findViewById(R.id.dialog_fl_title);
        LinearLayout mContent = (LinearLayout) dialog.findViewById(R.id.dialog_fl_content_layout);
        TextView mTime = (TextView) dialog.findViewById(R.id.dialog_fl_time);

        mTitle.setText(fl.name);

        // A null or empty list adds no rows.
        if(fl.gsbProsListDto!=null && fl.gsbProsListDto.size()>0){
            for (int i = 0; i < fl.gsbProsListDto.size(); i++) {
                CouponsFlEntity.GsbProsListDto item = fl.gsbProsListDto.get(i);
                // The extra increment makes the loop step by two and pair up entries; after it, i
                // points at the partner, which is null when i reaches the size. Three entries give
                // rows (0,1) and (2,null), and one entry gives (0,null).
                i++;
                mContent.addView(createProsView(item,i==fl.gsbProsListDto.size()?null:fl.gsbProsListDto.get(i),context,fl.gsbProsListDto.size()>1));
            }

        }
        mTime.setText("有效期：" + fl.timeStr);
        // With the literal prefix "有效期：" the colon is at index 3, so 4 is passed as the start.
        int findIndex = mTime.getText().toString().trim().indexOf("：");
        UiUtils.textSpanColor(mTime,mTime.getText().toString().trim(), ContextCompat.getColor(context, R.color.main_color_submit_red),findIndex+1);
    }

    /**
     * Builds one row: the left column shows item's title and the right column shows item2's title.
     * The right column is hidden when the whole list has a single entry.
     */
    private static View createProsView(CouponsFlEntity.GsbProsListDto item, CouponsFlEntity.GsbProsListDto item2, Context context,boolean isTwo) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_fl_detail, null);
        TextView left = (TextView) view.findViewById(R.id.list_item_fl_detail_tv1);
        TextView right = (TextView) view.findViewById(R.id.list_item_fl_detail_tv2);


        if(item!=null) {
            // Empty or null titles are set as they are; otherwise each % becomes a line break.
            left.setText(TextUtils.isEmpty(item.title)?item.title:item.title.contains("%") ? item.title.replace("%", "\n") : item.title);
        }

        if(item2!=null) {
            right.setText(item2.title);
        }

        // For an odd count above one, the last row keeps its right column visible with no text set
        // here.
        if (!isTwo){
            right.setVisibility(View.GONE);
        }
        return view;
    }
}
