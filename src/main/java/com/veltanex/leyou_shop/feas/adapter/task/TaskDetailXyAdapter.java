/*
 * Fills list rows for a task's progress items: each row shows the item's name joined to its
 * standard, and at most one of five layout blocks, picked by using the item's reward amount as an
 * index. createViewHolder gathers the row's views into a ViewHolder, which bindView casts back and
 * fills from the item at the given position. The goodTimes string given to the constructor decides
 * which of two alternative blocks takes the second slot.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.TaskListXyEntity;

import java.util.List;

public class TaskDetailXyAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;
    /**
     * Kept as a string; bindView reads empty or null as 2, and only the value 1 selects the
     * alternative second block.
     */
    private String goodTimes;

    /**
     * 构造方法
     *
     * @param mContext     上下文
     * @param layoutId     布局文件ID
     * @param result       数据集合
     */
    public TaskDetailXyAdapter(Context mContext, int layoutId, List<T> result, String goodTimes) {
        super(mContext, layoutId, result);
        this.result = result;
        this.mContext = mContext;
        this.goodTimes = goodTimes;
    }

    @Override
    protected Object createViewHolder(View view, Object item) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.taskTitle = (TextView) view.findViewById(R.id.list_item_taskdetail_xy_title);
        viewHolder.ll0 = view.findViewById(R.id.list_item_taskdetail_xy_0);
        viewHolder.ll30 = view.findViewById(R.id.list_item_taskdetail_xy_30);
        viewHolder.ll30True = view.findViewById(R.id.list_item_taskdetail_xy_30_true);
        viewHolder.ll60 = view.findViewById(R.id.list_item_taskdetail_xy_60);
        viewHolder.ll80 = view.findViewById(R.id.list_item_taskdetail_xy_80);
        viewHolder.ll100 = view.findViewById(R.id.list_item_taskdetail_xy_100);

        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The list must hold TaskListXyEntity.ProgressData items, or this cast throws
        // ClassCastException.
        TaskListXyEntity.ProgressData data = (TaskListXyEntity.ProgressData) result.get(position);
        // The title reads as name, then 满足 (meets), then the standard.
        viewHolder.taskTitle.setText(data.name + "满足" + data.standard);
        // Empty or null becomes 0; a non-numeric value throws NumberFormatException.
        int percent = Integer.parseInt(TextUtils.isEmpty(data.rewardAmt) ? "0" : data.rewardAmt);
        int goodTimes = Integer.parseInt(TextUtils.isEmpty(this.goodTimes) ? "2" : this.goodTimes);
        LinearLayout[] layouts;
        if (goodTimes == 1) {
            layouts = new LinearLayout[]{viewHolder.ll0, viewHolder.ll30True, viewHolder.ll60, viewHolder.ll80, viewHolder.ll100};
        } else {
            layouts = new LinearLayout[]{viewHolder.ll0, viewHolder.ll30, viewHolder.ll60, viewHolder.ll80, viewHolder.ll100};
        }
        // Only the block whose index equals percent stays visible, e.g. rewardAmt "2" shows ll60
        // and hides the other four; a value below 0 or above 4 hides all five.
        for (int i = 0; i < layouts.length; i++) {
            layouts[i].setVisibility(percent == i ? View.VISIBLE : View.GONE);
        }
    }

    private class ViewHolder {
        public TextView taskTitle;
        public LinearLayout ll0;
        public LinearLayout ll30;
        public LinearLayout ll30True;
        public LinearLayout ll60;
        public LinearLayout ll80;
        public LinearLayout ll100;
    }

}
