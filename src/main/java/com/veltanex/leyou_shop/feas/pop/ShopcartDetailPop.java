/*
 * Shows a full-screen popup on a transparent background that lists strings in a ListView. Tapping
 * any row, or either close view, dismisses it. Each row also holds a nested ListView whose adapter
 * always supplies three rows from item_houbu_list without setting their texts. Row views are
 * recycled through a ViewHolder stored in each view's tag.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

import java.util.List;

/**
 * 描述   购物车活动浮动明细弹窗
 */
public class ShopcartDetailPop extends PopupWindow {
    private View mMenuView;
    private ListView lvChoices;


    /**
     * A null choicesList is allowed and shows an empty list, because the adapter reports a count
     * of 0.
     */
    public ShopcartDetailPop(Context context, List<String> choicesList) {
        //初始化弹窗
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_pop_shopcart_detail, null);
        lvChoices = mMenuView.findViewById(R.id.lv_choices);
        PopwindowChoicesListAdapter entityList = new PopwindowChoicesListAdapter(context, choicesList);
        lvChoices.setAdapter(entityList);

        //取消
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        //取消
        mMenuView.findViewById(R.id.view_click_close_1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // A row tap only closes the popup; the position is not passed anywhere.
        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
            }
        });


        //设置弹窗的View
        this.setContentView(mMenuView);
        //设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗可点击
        this.setFocusable(true);
        //设置弹窗的动画
        this.setAnimationStyle(R.style.PopupAnimation);
        //设置弹窗的背景颜色
        ColorDrawable dw = new ColorDrawable(0x0);
        // 0x0 is fully transparent, so unlike the other popups this one does not dim the screen.
        this.setBackgroundDrawable(dw);


    }

    /**
     * Shows one row per string, with the string as the row's name.
     */
    private class PopwindowChoicesListAdapter extends BaseAdapter {

        private List<String> choicesList;
        private Context mContext;


        public PopwindowChoicesListAdapter(Context context, List<String> choices) {
            mContext = context;
            choicesList = choices;

        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getView is never called for it.
            return choicesList == null ? 0 : choicesList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed as an Integer; getView reads the row text
            // straight from choicesList.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View converView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates the row and caches its views in a holder in the tag only the first time;
            // recycled rows reuse that holder.
            if (converView == null) {
                converView = LayoutInflater.from(mContext).inflate(R.layout.item_shopcart_act_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvActName = converView.findViewById(R.id.tv_act_name);
                viewHolder.tvActValue = converView.findViewById(R.id.tv_act_value);
                viewHolder.lvHoubuList = converView.findViewById(R.id.lv_houbu_list);
                converView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) converView.getTag();
            }
            viewHolder.tvActName.setText(choicesList.get(i));

            // A new nested adapter is set on every bind, so a recycled row always starts over with
            // the same three rows.
            viewHolder.lvHoubuList.setAdapter(new BaseAdapter() {
                @Override
                public View getView(int i, View convertView, ViewGroup parent) {

                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_houbu_list, parent, false);
                        ViewHolder viewHolder = new ViewHolder();
                        viewHolder.tvHoubuName = convertView.findViewById(R.id.tv_houbu_name);
                        viewHolder.tvHoubuValue = convertView.findViewById(R.id.tv_houbu_value);
                        convertView.setTag(viewHolder);
                    } else {
                        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                    }

                    return convertView;
                }

                @Override
                public int getCount() {
                    // Fixed at three, whatever the outer row's data.
                    return 3;
                }

                @Override
                public Object getItem(int i) {
                    return null;
                }

                @Override
                public long getItemId(int i) {
                    return 0;
                }

                class ViewHolder {
                    TextView tvHoubuName;
                    TextView tvHoubuValue;
                }
            });

            return converView;
        }

        private class ViewHolder {
            public TextView tvActName;
            public TextView tvActValue;
            public ListView lvHoubuList;
        }

    }

    /**
     * 点击选项接口回调函数
     */
    public interface PopChoiceClickListener {
        /**
         * Receives the position of the tapped choice.
         */
        void onItemClick(int position);
    }

    /**
     * 点击关闭接口回调函数
     */
    public interface PopCloseListener {
        /**
         * Takes no arguments and is called with no data about the close.
         */
        void onClose();
    }
}
