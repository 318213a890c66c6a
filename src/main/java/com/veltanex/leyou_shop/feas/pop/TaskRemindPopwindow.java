/*
 * Full-screen summary popup filled once from a task-reminder data bean: a message, three amounts,
 * a second message and a list of task entries drawn by an inner adapter. The constructor copies
 * the text fields into their views at build time, and the list adapter keeps the bean's own task
 * list. Two controls, a close area and a confirm button, both just dismiss the popup without
 * reporting anything to the caller.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.TaskListRemindPopRespEntity;
import com.veltanex.leyou_shop.feas.util.PriceTool;

import java.util.List;

public class TaskRemindPopwindow extends PopupWindow {
    private View mMenuView;
    private final TextView tvByjnmbAmount;
    private final TextView tvSjjhmbAmount;
    private final TextView tvHcAmount;
    private final ListView lvBhgTask;
    private final TextView tvRedText;
    private final TextView tvCeaMsg;
    private final TaskRemindFailList adapter;


    /**
     * dataBean must be non-null because its fields are read without a check; its taskRemains list
     * may be null, which leaves the task list empty.
     */
    public TaskRemindPopwindow(Context context, TaskListRemindPopRespEntity.DataBean dataBean) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.layout_task_remind_popwindow, null);


        tvByjnmbAmount = mMenuView.findViewById(R.id.tv_byjhmb_amount);
        tvSjjhmbAmount = mMenuView.findViewById(R.id.tv_sjjhmb_amount);
        tvHcAmount = mMenuView.findViewById(R.id.tv_hc_amount);
        lvBhgTask = mMenuView.findViewById(R.id.lv_bu_he_ge_task);
        tvRedText = mMenuView.findViewById(R.id.tv_red_text);
        tvCeaMsg = mMenuView.findViewById(R.id.tv_cea_msg);

        // The adapter holds the bean's list itself rather than a copy, so rows reflect that list
        // whenever the ListView redraws them.
        adapter = new TaskRemindFailList(context,dataBean.taskRemains);
        lvBhgTask.setAdapter(adapter);

        tvRedText.setText(dataBean.msg);

        // Each amount is passed to PriceTool.scaleFormatYuanBehind together with its target
        // TextView, so the shown format comes from that helper, not from this class.
        PriceTool.scaleFormatYuanBehind(dataBean.salesAmt,tvByjnmbAmount);
        PriceTool.scaleFormatYuanBehind(dataBean.income,tvSjjhmbAmount);
        PriceTool.scaleFormatYuanBehind(dataBean.diff,tvHcAmount);
        tvCeaMsg.setText(dataBean.ceaMsg);


        // The close area and the confirm button below behave the same; either one only dismisses
        // the popup.
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskRemindPopwindow.this.dismiss();
            }
        });

        mMenuView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskRemindPopwindow.this.dismiss();
            }
        });

        setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);


    }
    /**
     * Adapter for the task rows; each row shows the name, month and week of one TaskRemainsDTO,
     * and a null list gives zero rows.
     */
    private class TaskRemindFailList extends BaseAdapter{
        private final LayoutInflater mInflater;
        private final List<TaskListRemindPopRespEntity.DataBean.TaskRemainsDTO> list;

        public TaskRemindFailList(Context context,List<TaskListRemindPopRespEntity.DataBean.TaskRemainsDTO> list) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {

                // Inflating against the parent with attachToRoot false applies the row layout's
                // own layout params without attaching the row, which the ListView does itself.
                convertView = mInflater.inflate(R.layout.item_task_remind_bhg_list, parent,
                        false);
                holder = new ViewHolder();
                holder.tvTaskName = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
                holder.tvWeek = (TextView) convertView.findViewById(R.id.tv_week);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is rebound on each call, so a recycled row shows only the current task's
            // values.
            holder.tvTaskName.setText(list.get(position).name);
            holder.tvMonth.setText(list.get(position).month);
            holder.tvWeek.setText(list.get(position).week);

            return convertView;
        }

        class ViewHolder{
            TextView tvTaskName;
            TextView tvMonth;
            TextView tvWeek;

        }

    }
}
