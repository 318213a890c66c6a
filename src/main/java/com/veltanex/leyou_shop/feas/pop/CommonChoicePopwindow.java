/*
 * Shows a full-screen popup that lists plain strings under an optional title. Tapping a row
 * dismisses the popup first and then reports the tapped position. The cancel button and the
 * backdrop area both call the optional close listener and then dismiss. Row taps never call the
 * close listener, so onClose means only that the user backed out. The close listener can be set
 * after construction, because the click handlers read the field when the click happens.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

import java.util.List;

/**
 * Popupwindow,通用选项选择
 *
 */
public class CommonChoicePopwindow extends PopupWindow {

    private ListView lvChoices;
    private View mMenuView;
    private TextView tvTitleTip;

    public CommonChoicePopwindow(Context context, String title, List<String> choicesList, final PopChoiceClickListener listener) {
        super();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_common_choice_popwindow, null);

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        tvTitleTip = (TextView) mMenuView.findViewById(R.id.tv_title_tip);

        // A null or empty title hides both the title and the divider below it, so the list starts
        // at the top of the panel.
        if(TextUtils.isEmpty(title)){
            tvTitleTip.setVisibility(View.GONE);
            mMenuView.findViewById(R.id.rl_devider).setVisibility(View.GONE);
        }else{
            tvTitleTip.setVisibility(View.VISIBLE);
            tvTitleTip.setText(title);
            mMenuView.findViewById(R.id.rl_devider).setVisibility(View.VISIBLE);
        }

        //初始化adapter
        PopwindowChoicesListAdapter adapter = new PopwindowChoicesListAdapter(context, choicesList);

        // The adapter is held only in a local variable, so this class offers no way to redraw
        // after the caller changes the list.
        lvChoices.setAdapter(adapter);

        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close listener is optional, so it is checked for null before use. Without a
                // listener the popup still dismisses.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                CommonChoicePopwindow.this.dismiss();
            }
        });

        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                CommonChoicePopwindow.this.dismiss();
            }
        });

        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dismissing before notifying means the popup is already closing when the listener
                // runs. Only the position is passed, and the caller maps it back to its own list.
                CommonChoicePopwindow.this.dismiss();
                listener.onItemClick(i);
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }


    /**
     * Declared after the constructor, but the click handlers read it when a click happens, so a
     * listener set later through setOnCloseListener still takes effect.
     */
    private CommonChoicePopwindow.PopCloseListener closeListener;

    public void setOnCloseListener(CommonChoicePopwindow.PopCloseListener listener)
    {
        this.closeListener = listener;
    }

    public interface PopCloseListener
    {
        /**
         *  点击取消或空白处关闭弹出层时触发的回调
         */
        public void onClose();
    }

    private class PopwindowChoicesListAdapter extends BaseAdapter {

        private Context mContext;
        private List<String>  choicesList;


        public PopwindowChoicesListAdapter(Context mContext, List<String> choicesList) {
            this.mContext = mContext;
            this.choicesList = choicesList;
        }


        @Override
        public int getCount() {

            // A null list gives an empty list view instead of throwing.
            return choicesList == null ? 0 : choicesList.size();

        }

        @Override
        public Object getItem(int i) {

            // Returns the position, not the string, so callers must index choicesList themselves.
            return i;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_choices_list, parent, false);
                holder = new ViewHolder();
                holder.text = ((TextView) convertView.findViewById(R.id.tv_choice_item));
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

          // Each string is shown as given. A recycled row's text is always overwritten, so no
          // stale label remains.
          holder.text.setText(choicesList.get(position));

            return convertView;
        }


        private class ViewHolder {
            public TextView text;
        }

        @Override
        public long getItemId(int i) {

            return i;
        }


    }


    public interface PopChoiceClickListener {
        void onItemClick(int position);
    }


}
