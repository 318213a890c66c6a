/*
 * Builds a full-screen reminder popup from a TaskNoticeRespEntity. Four text fields are filled
 * straight from data.data, and a list shows one row per entry of its taskCountList. Both close
 * targets simply dismiss. The response must carry non-null data when the constructor runs.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.TaskNoticeRespEntity;

import java.util.List;

/**
 * 签约提醒
 */
public class ContractRemindPopwindow extends PopupWindow {

    private View mMenuView;
    private final TaskRemindFailList adapter;
    private final TextView tvByjnmbAmount;
    private final TextView tvSjjhmbAmount;
    private final TextView tvHcAmount;
    private final ListView lvBhgTask;
    private final TextView tvTimeMonth;

    public ContractRemindPopwindow(Context context, TaskNoticeRespEntity data) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_contract_remind_popwindow, null);

        tvByjnmbAmount = (TextView) mMenuView.findViewById(R.id.tv_byjhmb_amount);
        tvSjjhmbAmount = (TextView) mMenuView.findViewById(R.id.tv_sjjhmb_amount);
        tvHcAmount = (TextView) mMenuView.findViewById(R.id.tv_hc_amount);
        lvBhgTask = (ListView) mMenuView.findViewById(R.id.lv_bu_he_ge_task);
        tvTimeMonth = (TextView) mMenuView.findViewById(R.id.tv_time_month);
        // The adapter keeps the response's own list without copying it. A null list yields zero
        // rows instead of failing.
        adapter = new TaskRemindFailList(context, data.data.taskCountList);
        lvBhgTask.setAdapter(adapter);
        // Values are shown as delivered, with no formatting or null fallback here.
        tvByjnmbAmount.setText(data.data.salesAmt);
        tvSjjhmbAmount.setText(data.data.income);
        tvHcAmount.setText(data.data.diff);
        tvTimeMonth.setText(data.data.month);
        //按钮点击事件
        //关闭
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Read-only adapter over the task count entries, with one row per entry showing its content
     * and count.
     */
    private class TaskRemindFailList extends BaseAdapter {
        private final List<TaskNoticeRespEntity.DataBean.TaskCountListBean> taskCountList;
        private final LayoutInflater mInflater;

        public TaskRemindFailList(Context context, List<TaskNoticeRespEntity.DataBean.TaskCountListBean> taskCountList) {
            this.mInflater = LayoutInflater.from(context);
            this.taskCountList = taskCountList;
        }

        @Override
        public int getCount() {
            return taskCountList == null ? 0 : taskCountList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView tvTaskName;
            TextView tvCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its two text views cached in a ViewHolder only when no
            // recycled view is offered; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_contract_remind_bhg_list, parent, false);
                holder = new ViewHolder();
                holder.tvTaskName = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both texts are set on every call, so a recycled row never keeps an earlier entry's
            // values.
            holder.tvTaskName.setText(taskCountList.get(position).content);
            holder.tvCount.setText(taskCountList.get(position).count);
            return convertView;
        }
    }

}
