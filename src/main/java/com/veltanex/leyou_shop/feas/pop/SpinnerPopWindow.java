/*
 * Drop-down menu popup that lists SpinnerPopWindowBean entries in a ListView and styles each row
 * as selected or unselected from the bean's flag. The constructor builds the adapter from the
 * caller's list and sizes the window from the screen width. Callers attach a row handler with
 * setOnItemClick and open or close the menu with showPopupWindow. The adapter keeps the caller's
 * list object rather than a copy, so bean changes appear when rows are next drawn.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;

import java.util.List;

public class SpinnerPopWindow extends PopupWindow {
    private final Activity mContext;
    private ListView lvContent;
    private View conentView;


    public SpinnerPopWindow(final Activity context,
                            List<SpinnerPopWindowBean> list) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        conentView = inflater.inflate(R.layout.spinner_popup_window, null);
        //找到Id并且赋值
        lvContent = conentView.findViewById(R.id.lv_toptitle_menu);
        MyAdapter adapter = new MyAdapter(context, list);
        lvContent.setAdapter(adapter);
        @SuppressWarnings("deprecation")
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        @SuppressWarnings("deprecation")
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(conentView);
        // 宽度为屏幕宽度的三分之一减30
        this.setWidth(w / 3 - 30);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the background drawable set below, focusable and outside-touchable let a
        // tap outside the menu close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

    }

    /**
     * Row adapter over the bean list; a null list gives zero rows, and rows are recycled through a
     * Holder kept in each view's tag.
     */
    class MyAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<SpinnerPopWindowBean> list;
        private Context mContext;

        public MyAdapter(Context mContext, List<SpinnerPopWindowBean> list) {
            inflater = LayoutInflater.from(mContext);
            this.list = list;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the bean itself, so an item-click listener can cast
            // parent.getItemAtPosition(position) to SpinnerPopWindowBean.
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder = null;
            // Views are looked up only when a row is first inflated; a recycled row takes its
            // cached Holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_popup_window_item, null);
                holder = new Holder();
                holder.tvItem = convertView.findViewById(R.id.tv_menu_item);
                holder.ivItem = convertView.findViewById(R.id.spinner_img);
                holder.tvLayout = convertView.findViewById(R.id.spinner_text_layout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            //设置数据
            holder.tvItem.setText(list.get(position).getText());

            // Both branches set the text colour, row background and icon, so a recycled row never
            // keeps the styling of the bean it showed before.
            if(list.get(position).isBoolColorChange()){
                holder.tvItem.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                holder.tvLayout.setBackgroundResource(R.drawable.select_shape_pink_10dp);
                holder.ivItem.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.spinner_select_icon));
            }else{
                holder.tvItem.setTextColor(mContext.getResources().getColor(R.color.comment_text_color));
                holder.tvLayout.setBackgroundResource(R.color.pink_FDF9F9);
                holder.ivItem.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.spinner_unselect_icon));
            }
            return convertView;
        }

        class Holder{
            TextView tvItem;

            ImageView ivItem;
            LinearLayout tvLayout;
        }
    }

    public void setOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        lvContent.setOnItemClickListener(onItemClickListener);
    }
    /**
     * Acts as a toggle: shows the menu below the anchor when it is hidden and closes it when it is
     * already showing.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }
    /**
     * Row model made of display text plus a flag that picks the highlighted style; the
     * one-argument constructor leaves the flag false.
     */
    public static class SpinnerPopWindowBean{
        private String text;
        private boolean boolColorChange=false;


        public SpinnerPopWindowBean(String text) {
            this.text = text;
        }

        public SpinnerPopWindowBean(String text, boolean boolColorChange) {
            this.text = text;
            this.boolColorChange = boolColorChange;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isBoolColorChange() {
            return boolColorChange;
        }

        public void setBoolColorChange(boolean boolColorChange) {
            this.boolColorChange = boolColorChange;
        }
    }
}
