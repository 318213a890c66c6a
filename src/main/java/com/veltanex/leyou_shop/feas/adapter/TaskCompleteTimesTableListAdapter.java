/*
 * Shows task summary entries in a ListView as two-column rows, successAmt on the left and item on
 * the right, reusing row views through convertView with a holder stored as the view's tag.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.TaskListXyEntity;

import java.util.List;

public class TaskCompleteTimesTableListAdapter extends BaseAdapter {

    private List<TaskListXyEntity.TaskListXy.TaskSummaryListBean> taskCompleteList;
    private Activity activity;
    private final LayoutInflater mInflater;

    public TaskCompleteTimesTableListAdapter(Activity activity, List<TaskListXyEntity.TaskListXy.TaskSummaryListBean> list) {
        this.activity = activity;
        this.taskCompleteList = list;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so the constructor must get a non-null list.
        return taskCompleteList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the summary bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: inflate it and cache both text views in the tag;
        // otherwise reuse the cached holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_task_complete_times_list_layout, parent, false);
            holder = new ViewHolder();
            holder.tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
            holder.tvRight = (TextView) convertView.findViewById(R.id.tv_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskListXyEntity.TaskListXy.TaskSummaryListBean bean = taskCompleteList.get(position);
        // Both values are shown as given, with no formatting.
        holder.tvLeft.setText(bean.successAmt);
        holder.tvRight.setText(bean.item);
        return convertView;
    }

    private class ViewHolder {
        TextView tvLeft;
        TextView tvRight;
    }
}
