/*
 * Shows a full-screen popup with a title over a list of plain strings and reports which one is
 * tapped. Tapping a row dismisses the popup and then passes the row's position to
 * PopChoiceClickListener. Tapping the close view only dismisses it. The adapter maps each string
 * to one text row.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;

import java.util.List;

public class ProveChoicePopwindow extends PopupWindow {
    private View mMenuView;
    private ListView lvChoices;
    private TextView tvTitleTip;

    public ProveChoicePopwindow(Context context,
                                String titleTip,
                                List<String> choicesList,
                                final PopChoiceClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_prove_choice_popwindow, null);

        lvChoices = mMenuView.findViewById(R.id.lv_choices);
        tvTitleTip = mMenuView.findViewById(R.id.tv_title_tip);
        tvTitleTip.setText(titleTip);
        // A null choicesList gives an empty list, because getCount returns 0.
        lvChoices.setAdapter(new PopwindowChoicesListAdapter(context, choicesList));
        // Closes without calling the listener, so the caller learns of no choice.
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is already dismissed when the listener runs; position indexes the
                // choicesList given to the constructor.
                dismiss();
                listener.onItemClick(position);
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获得焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Called once per tap with the index of the tapped string in choicesList.
     */
    public interface PopChoiceClickListener {
        public void onItemClick(int position);
    }

    private class PopwindowChoicesListAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> choicesList;

        public PopwindowChoicesListAdapter(Context context, List<String> choicesList) {
            this.mContext = context;
            this.choicesList = choicesList;
        }

        @Override
        public int getCount() {
            return choicesList==null? 0 : choicesList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the string; callers must index choicesList
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The first bind inflates the row and keeps its text view in the tag; recycled rows
            // reuse it and only get new text.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_choices_list, parent, false);
                holder = new ViewHolder();
                holder.text = convertView.findViewById(R.id.tv_choice_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(choicesList.get(position));


            return convertView;
        }

        private class ViewHolder {
            public TextView text;
        }
    }
}
