/*
 * Binds the current-task list: each row shows a task's title, time, a status badge coloured by
 * status and a sales label, and tasks that have a type also get a coloured lamp and a bottom block
 * of amounts and counts. createViewHolder collects the row's views into a ViewHolder, which
 * bindView casts back and fills from the TaskListEntityNew.ResultBean at the given position.
 * Tapping a row first checks the ACTIVITY right, for clerk accounts only, then opens one of six
 * task screens chosen from the task's type and status, passing its id and flags as intent extras.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.DoTaskXyxActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailXyActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskResultActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskResultOutTimeActivityNew;
import com.veltanex.leyou_shop.feas.activity.task.TaskXyxDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.TaskListEntityNew;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

/**
 * T is nominal: bindView treats every item as TaskListEntityNew.ResultBean.
 */
public class TaskListAdapterCuurentTask<T> extends BaseCommonAdapter<T> {

    /**
     * Extra key under which every intent started from a row carries the task's isCola value.
     */
    public static final String IS_COLA = "is_cola";

    private List<T> result;
    private Context mContext;
    private boolean isHistory;

    /**
     * 构造方法
     *
     * @param mContext     上下文
     * @param layoutId     布局文件ID
     * @param result       数据集合
     */
    public TaskListAdapterCuurentTask(Context mContext, int layoutId, List<T> result, boolean isHistory) {
        super(mContext, layoutId, result);
        // The same list handed to the base adapter; bindView reads rows from it by position.
        this.result = result;
        this.mContext = mContext;
        this.isHistory = isHistory;
    }

    @Override
    protected Object createViewHolder(View view, Object item) {
        // Looks up every view of the row once; bindView calls methods on each of them, so all
        // these ids must exist in the row layout.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemsLayout = (LinearLayout) view.findViewById(R.id.list_item_tasklist_layout);
        viewHolder.viewLamp = view.findViewById(R.id.view_lamp);
        viewHolder.taskTitle = (TextView) view.findViewById(R.id.list_item_tasklist_title);
        viewHolder.taskTime = (TextView) view.findViewById(R.id.list_item_tasklist_time);
        viewHolder.taskBtn = (TextView) view.findViewById(R.id.list_item_tasklist_btn);
        viewHolder.taskType = (ImageView) view.findViewById(R.id.list_item_tasklist_type);
        viewHolder.tvXiaoliang = (TextView) view.findViewById(R.id.tv_xiaoliang);

        // 当前任务
        viewHolder.llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        viewHolder.tvThisMonthTarget = (TextView) view.findViewById(R.id.tv_this_month_target);
        viewHolder.tvThisMonth = (TextView) view.findViewById(R.id.tv_this_month_actual);
        viewHolder.tvDivide = (TextView) view.findViewById(R.id.tv_divide);
        viewHolder.tvThisMonthTaskDoTime = (TextView) view.findViewById(R.id.tv_this_month_task_do_time);
        viewHolder.tvThisMonthWaitTodoCount = (TextView) view.findViewById(R.id.tv_this_month_wait_to_do);

        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The list must hold TaskListEntityNew.ResultBean items, or this cast throws
        // ClassCastException.
        TaskListEntityNew.ResultBean entity = (TaskListEntityNew.ResultBean) result.get(position);
        viewHolder.taskTitle.setText(entity.title);
        viewHolder.taskTime.setText(entity.timeStr);
        // The text is set even when empty, since the badge is then hidden below.
        viewHolder.taskBtn.setText(entity.status);
        // Badge colours: failed (不合格) red, passed (合格) green, expired (已过期) grey, and any other
        // non-empty status, such as 去完成, yellow.
        if (!TextUtils.isEmpty(entity.status)) {
            viewHolder.taskBtn.setVisibility(View.VISIBLE);
            if (TextUtils.equals("不合格", entity.status)) {
                viewHolder.taskBtn.setTextColor(ContextCompat.getColor(mContext, R.color.task_list_btn_red));
                viewHolder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_red_bg);
            } else if (TextUtils.equals("合格", entity.status)) {
                viewHolder.taskBtn.setTextColor(ContextCompat.getColor(mContext, R.color.task_list_btn_green));
                viewHolder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_green_bg);
            } else if (TextUtils.equals("已过期", entity.status)) {
                viewHolder.taskBtn.setTextColor(ContextCompat.getColor(mContext, R.color.task_list_btn_grey));
                viewHolder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_grey_bg);
            } else {
                viewHolder.taskBtn.setTextColor(ContextCompat.getColor(mContext, R.color.task_list_btn_yellow));
                viewHolder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_yellow_bg);
            }
        } else {
            viewHolder.taskBtn.setVisibility(View.GONE);
        }
        // Only the exact value "1" shows the sales label; null or any other value hides it.
        if (TextUtils.equals(entity.isSales, "1")) {
            viewHolder.tvXiaoliang.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvXiaoliang.setVisibility(View.GONE);
        }

        // A task with no type hides the lamp and the bottom summary; any non-empty type shows
        // both.
        if (TextUtils.isEmpty(entity.type)) {//营销通知
            viewHolder.taskType.setImageResource(R.drawable.task_list_yx);
            viewHolder.llBottom.setVisibility(View.GONE);
            viewHolder.viewLamp.setVisibility(View.GONE);
        } else {//营销进度
            viewHolder.taskType.setImageResource(R.drawable.task_list_xy);
            viewHolder.llBottom.setVisibility(View.VISIBLE);
            viewHolder.viewLamp.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so a recycled row always opens the entity of its
        // current position, which the listener captures.
        viewHolder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clerk accounts are checked for the ACTIVITY right; other accounts go
                // straight to routing.
                if (AppContext.getInstance().getIsClerk()) {
                    if (!BizUtil.judgeRight(mContext, "ACTIVITY")) {
                        UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                        return;
                    }
                }
                // Tasks without a type pass snake_case extra keys (task_id, task_name,
                // task_photo_id) plus TASK_IS_SALES, while typed tasks pass camelCase keys
                // (taskId, taskPhotoId) and no sales flag.
                if (TextUtils.isEmpty(entity.type)) {
                    if (TextUtils.equals("去完成", entity.status)) {//未完成，进入任务详情
                        Intent intent = new Intent(mContext, TaskDetailActivity.class);
                        // Only this branch sends message_title, filled from the
                        // tab_user_rwlb_task_title string.
                        intent.putExtra("message_title", mContext.getString(R.string.tab_user_rwlb_task_title));
                        intent.putExtra("task_name", entity.title);
                        intent.putExtra("task_id", entity.taskId);
                        intent.putExtra(IS_COLA, entity.isCola);
                        // A null or empty photo id is sent as an empty string rather than null.
                        intent.putExtra("task_photo_id", !TextUtils.isEmpty(entity.taskPhotoId) ? entity.taskPhotoId : "");
                        intent.putExtra("TASK_IS_SALES", entity.isSales);
                        // The adapter's context must be an Activity, or this cast throws
                        // ClassCastException.
                        UiUtils.startActivity((Activity) mContext, intent);
                    } else if (TextUtils.equals("已过期", entity.status)) {//已过期
                        Intent intent = new Intent(mContext, TaskResultOutTimeActivityNew.class);
                        intent.putExtra("task_id", entity.taskId);
                        intent.putExtra("task_photo_id", !TextUtils.isEmpty(entity.taskPhotoId) ? entity.taskPhotoId : "");
                        intent.putExtra(IS_COLA, entity.isCola);
                        intent.putExtra("task_name", entity.title);//任务标题
                        intent.putExtra("TASK_IS_SALES", entity.isSales);
                        UiUtils.startActivity((Activity) mContext, intent);
                    } else {//已完成
                        // Any other status, such as 合格 or 不合格, lands here, and the status itself
                        // is passed as task_status.
                        Intent intent = new Intent(mContext, TaskResultActivity.class);
                        intent.putExtra("task_status", entity.status);
                        intent.putExtra("task_name", entity.title);
                        intent.putExtra(IS_COLA, entity.isCola);
                        intent.putExtra("task_photo_id", !TextUtils.isEmpty(entity.taskPhotoId) ? entity.taskPhotoId : "");
                        intent.putExtra("task_id", entity.taskId);
                        intent.putExtra("TASK_IS_SALES", entity.isSales);
                        UiUtils.startActivity((Activity) mContext, intent);
                    }
                } else {
                    // For type XYRWX, status 去完成 opens DoTaskXyxActivity and any other status
                    // opens TaskXyxDetailActivity, both with the same three extras.
                    if (TextUtils.equals("XYRWX", entity.type)) {//消耗类任务 详情
                        if (TextUtils.equals("去完成", entity.status)) {
                            Intent intent = new Intent(mContext, DoTaskXyxActivity.class);//任务详情页
                            intent.putExtra("taskId", entity.taskId);
                            intent.putExtra(IS_COLA, entity.isCola);
                            intent.putExtra("taskPhotoId", !TextUtils.isEmpty(entity.taskPhotoId) ? entity.taskPhotoId : "");
                            UiUtils.startActivity((Activity) mContext, intent);
                        } else {
                            Intent intent = new Intent(mContext, TaskXyxDetailActivity.class);//任务详情页
                            intent.putExtra("taskId", entity.taskId);
                            intent.putExtra(IS_COLA, entity.isCola);
                            intent.putExtra("taskPhotoId", !TextUtils.isEmpty(entity.taskPhotoId) ? entity.taskPhotoId : "");
                            UiUtils.startActivity((Activity) mContext, intent);
                        }
                    } else {//营销进度 详情
                        // Any other non-empty type opens TaskDetailXyActivity with only is_cola
                        // and taskId.
                        Intent intent = new Intent(mContext, TaskDetailXyActivity.class);
                        intent.putExtra(IS_COLA, entity.isCola);
                        intent.putExtra("taskId", entity.taskId);
                        UiUtils.startActivity((Activity) mContext, intent);
                    }
                }
            }
        });
        // Lamp colour: red and yellow match exactly; null or any other value falls back to green.
        // The background is set even when the lamp was hidden above.
        if (TextUtils.equals(entity.light, "red")) {
            viewHolder.viewLamp.setBackgroundResource(R.drawable.shape_lamp_red);
        } else if (TextUtils.equals(entity.light, "yellow")) {
            viewHolder.viewLamp.setBackgroundResource(R.drawable.shape_lamp_yellow);
        } else {
            viewHolder.viewLamp.setBackgroundResource(R.drawable.shape_lamp_green);
        }
        // Each amount passes through StringUtil.returnZeroIfBlank and is prefixed with the
        // symbols_price string.
        viewHolder.tvThisMonthTarget.setText(mContext.getString(R.string.symbols_price) + StringUtil.returnZeroIfBlank(entity.salesAmt));
        viewHolder.tvThisMonth.setText(mContext.getString(R.string.symbols_price) + StringUtil.returnZeroIfBlank(entity.income));
        viewHolder.tvDivide.setText(mContext.getString(R.string.symbols_price) + StringUtil.returnZeroIfBlank(entity.diff));
        // Shown as the total count, then 次 (times), then the passed count in brackets after 合格.
        viewHolder.tvThisMonthTaskDoTime.setText(StringUtil.returnZeroIfBlank(entity.taskCount) + "次（合格" + StringUtil.returnZeroIfBlank(entity.successCount) + "次）");
        // Count of tasks still waiting to be done, followed by 次.
        viewHolder.tvThisMonthWaitTodoCount.setText(StringUtil.returnZeroIfBlank(entity.toBeFinishTaskCount) + "次");
    }

    private class ViewHolder {
        public LinearLayout itemsLayout;
        public View viewLamp;
        public TextView taskTitle;
        public TextView taskTime;
        public TextView taskBtn;
        public ImageView taskType;
        public TextView tvXiaoliang;
        public LinearLayout llBottom;
        public TextView tvThisMonthTarget;
        public TextView tvThisMonth;
        public TextView tvDivide;
        public TextView tvThisMonthTaskDoTime;
        public TextView tvThisMonthWaitTodoCount;
    }

}
