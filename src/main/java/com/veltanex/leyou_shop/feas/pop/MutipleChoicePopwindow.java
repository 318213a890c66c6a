/*
 * Shows a full-screen, dimmed popup with an optional title and a list of checkbox rows built from
 * ClerkRightRespEntity.DataBean entries. The adapter draws each row from the entry's permitName
 * and isChosen. Row taps only report the position to PopChoiceClickListener, and the popup never
 * changes isChosen itself. The caller updates the shared list and then calls notifyDataRefresh to
 * redraw the ticks. The save button passes its click to the caller's listener and then dismisses.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.ClerkRightRespEntity;

import java.util.List;

public class MutipleChoicePopwindow extends PopupWindow {

    private View mMenuView;
    private ListView lvChoices;
    private TextView tvTitleTip;
    private PopwindowMultiChoicesListAdapter adapter;
    /**
     * This is the same list object the adapter reads, so changes the caller makes to its entries
     * appear after notifyDataRefresh.
     */
    private List<ClerkRightRespEntity.DataBean> mChoicesList;

    public MutipleChoicePopwindow(Context context, String titleTip, List<ClerkRightRespEntity.DataBean> choicesList, final PopChoiceClickListener listener, View.OnClickListener onClickListener) {
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_multi_choice_popwindow, null);
        // 选项列表数据
        mChoicesList = choicesList;
        // listview实例
        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        // 文字内容
        tvTitleTip = (TextView) mMenuView.findViewById(R.id.tv_title_tip);
        // An empty or null title hides both the title and the divider under it, so the list starts
        // at the top of the panel.
        if (TextUtils.isEmpty(titleTip)) {
            tvTitleTip.setVisibility(View.GONE);//不显示
            mMenuView.findViewById(R.id.rl_devider).setVisibility(View.GONE);//不显示分割线
        } else {
            tvTitleTip.setVisibility(View.VISIBLE);// 显示
            tvTitleTip.setText(titleTip);
            mMenuView.findViewById(R.id.rl_devider).setVisibility(View.VISIBLE);//显示分割线
        }
        adapter = new PopwindowMultiChoicesListAdapter(context, mChoicesList);
        // 代入信息
        lvChoices.setAdapter(adapter);
        // 保存按钮
        mMenuView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller's handler runs while the popup is still showing, and the popup is
                // dismissed after it returns. onClickListener must be non-null by the time save is
                // tapped.
                onClickListener.onClick(v);
                dismiss();
            }
        });

        // item点击事件
        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row index is passed on. To tick a row, the caller flips isChosen on
                // that entry and calls notifyDataRefresh.
                listener.onItemClick(position);
            }
        });


        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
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
     * popwindow的监听
     *
     */
    public interface PopChoiceClickListener {
        /**
         * Receives the zero-based row position of the tapped choice.
         */
        public void onItemClick(int postioin);
    }

    /**
     * popwindow界面显示的选项信息
     */
    public static class ChoiceEntity {
        /**
         * Pairs a display label with its ticked state.
         */
        public ChoiceEntity(String name, boolean isCheck) {
            this.choiceStr = name;
            this.isChosen = isCheck;
        }

        public String choiceStr;
        public boolean isChosen;
    }

    /**
     * 多选列表的适配器
     *
     */
    public class PopwindowMultiChoicesListAdapter extends BaseAdapter {
        private Context mContext;
        private List<ClerkRightRespEntity.DataBean> choicesList;

        public PopwindowMultiChoicesListAdapter(Context context, List<ClerkRightRespEntity.DataBean> choicesList) {
            this.mContext = context;
            this.choicesList = choicesList;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the ListView shows no rows instead of failing.
            return choicesList == null ? 0 : choicesList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the entry, so callers that want data index
            // the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // A row is inflated only when ListView offers no recycled view. A recycled view
            // carries its ViewHolder in the tag, which skips the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_multi_choices_list, parent, false);
                mHolder = new ViewHolder();
                mHolder.text = (TextView) convertView.findViewById(R.id.tv_choice_item);
                mHolder.icon = (ImageView) convertView.findViewById(R.id.iv_choose_tag);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.text.setText(choicesList.get(position).permitName);
            // Both branches set the icon, so a recycled row never keeps the previous row's tick.
            // For example, an entry with isChosen true shows the checked box and false shows the
            // unchecked one.
            if (choicesList.get(position).isChosen) {
                mHolder.icon.setImageResource(R.drawable.iv_checkbox_checked);
            } else {
                mHolder.icon.setImageResource(R.drawable.iv_checkbox_unchecked);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView text;
            public ImageView icon;
        }

    }

    /**
     * 刷新数据
     *
     * @param rangesList
     */
    public void notifyDataRefresh(List<ClerkRightRespEntity.DataBean> rangesList) {
        // Redraws rows from the list handed to the constructor, which the adapter keeps. Entries
        // must be changed in that same list before this call.
        adapter.notifyDataSetChanged();
    }
}
