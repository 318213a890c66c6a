/*
 * Shows each bonus entry of one group as a single "title：content" line, with the content in red
 * when the entry's color flag is set.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;

import java.util.List;

public class TaskBonusListInnerAdapter extends BaseAdapter {

    private final List<TaskDetailEntity.MultiBonusBean.BonusesBean> list;
    private final LayoutInflater mInflater;

    public TaskBonusListInnerAdapter(Activity activity, List<TaskDetailEntity.MultiBonusBean.BonusesBean> list) {
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null bonus list yields zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_task_bonus_inner_list, parent, false);
            holder = new ViewHolder();
            holder.tvKeyValue = convertView.findViewById(R.id.tv_bonus_list_item_key_value);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaskDetailEntity.MultiBonusBean.BonusesBean item = list.get(position);

        // When color is true the text is built as HTML so only the content part turns red; for
        // example, title "A" and content "5" become A：5 with 5 in #ff0000. Otherwise the same text
        // is set plainly, which also clears any styling a recycled view held.
        if (item.color) {
            String htmlContent = item.title + "：<font color='#ff0000'>" + item.content + "</font>";
            holder.tvKeyValue.setText(Html.fromHtml(htmlContent));
        }else {
            holder.tvKeyValue.setText(item.title+"："+item.content);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvKeyValue;

    }
}
