/*
 * Lists bonus groups, and each row shows a group title above a nested list of that group's bonus
 * entries. For every bound row, getView builds a new TaskBonusListInnerAdapter over item.bonuses
 * and sets it on the row's inner list, so the nested entries always match the current position.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;

import java.util.List;

public class TaskBonusListAdapter extends BaseAdapter {

    private final List<TaskDetailEntity.MultiBonusBean> list;
    private final LayoutInflater mInflater;
    private final Activity activity;

    public TaskBonusListAdapter(Activity activity, List<TaskDetailEntity.MultiBonusBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean; callers that need the data must read the
        // list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row, and the holder is kept in the
        // view's tag so a recycled row reuses it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_task_bonus_list, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_bonus_list_item_title);  // 红利标题
            holder.lvItems = convertView.findViewById(R.id.lv_items);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskDetailEntity.MultiBonusBean item = list.get(position);
        holder.tvTitle.setText(item.title);

        // A new inner adapter on each bind replaces whatever a recycled row held; a null bonuses
        // list shows an empty inner list, because the inner adapter counts null as zero.
        TaskBonusListInnerAdapter bonusListInnerAdapter = new TaskBonusListInnerAdapter(activity, item.bonuses);
        holder.lvItems.setAdapter(bonusListInnerAdapter);

        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle;
        ListViewNoScroll lvItems;
    }


}
