/*
 * Binds each task row to its title, time range and a status badge, and sends a tapped row to one
 * of three task screens. The base adapter calls createViewHolder once per inflated row view and
 * bindView for each position. bindView reads the item from the list given to the constructor, so
 * that list and the one passed to the base class are the same object. The status code in checkDesc
 * sets both the badge style and the screen a tap opens.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.IntegralTaskDetailActivity;
import com.veltanex.leyou_shop.feas.activity.task.IntegralTaskResultActivity;
import com.veltanex.leyou_shop.feas.activity.task.IntegralTaskResultOutTimeActivityNew;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.IntegralTaskListEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class IntegralTaskListAdapter<T> extends BaseCommonAdapter<T> {
    public static final String IS_COLA = "is_cola";
    /**
     * Same list handed to the base adapter; bindView reads it by position, so its elements must be
     * IntegralTaskListEntity.IntegralTaskList whatever T is.
     */
    private List<T> result;
    /**
     * Used for colors and intents; the click handler casts it to Activity, so the adapter must be
     * built with an Activity context or a tap throws ClassCastException.
     */
    private Context mContext;

    public IntegralTaskListAdapter(Context context, int layoutRes, List<T> result,boolean isCola) {
        super(context, layoutRes, result);
        this.result = result;
        this.mContext = context;
    }

    @Override
    protected Object createViewHolder(View view, Object holder) {
        // Looks up the row's views once so bindView can reuse them without calling findViewById
        // again.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemsLayout = (LinearLayout) view.findViewById(R.id.list_item_tasklist_layout);
        viewHolder.taskTitle = (TextView) view.findViewById(R.id.list_item_tasklist_title);
        viewHolder.taskTime = (TextView) view.findViewById(R.id.list_item_tasklist_time);
        viewHolder.taskBtn = (TextView) view.findViewById(R.id.list_item_tasklist_btn);
        viewHolder.tvXiaoliang = (TextView) view.findViewById(R.id.tv_xiaoliang);
        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, final int position, View view) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast through List<?> lets an element of type T be read as a task entity; any other
        // element type fails here with ClassCastException.
        final IntegralTaskListEntity.IntegralTaskList entity = (IntegralTaskListEntity.IntegralTaskList) ((List<?>) this.result).get(position);
        viewHolder.taskTitle.setText(entity.title);
        viewHolder.taskTime.setText(entity.startAndEndTime);

        // A null or empty checkDesc hides the badge entirely; any other value shows it.
        if (!TextUtils.isEmpty(entity.checkDesc)) {
            viewHolder.taskBtn.setVisibility(View.VISIBLE);
            // Each known code sets text, text color and background together, because a recycled
            // row keeps whatever the last bind set; for example checkDesc "HG" gives the green 合格
            // badge.
            if (TextUtils.equals("BHG", entity.checkDesc)) {
                viewHolder.taskBtn.setText("不合格");
                viewHolder.taskBtn.setTextColor(ContextCompat.getColor(mContext, R.color.task_list_btn_red));
                viewHolder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_red_bg);
            } else if (TextUtils.equals("HG", entity.checkDesc)) {
                viewHolder.taskBtn.setText("合格");
                viewHolder.taskBtn.setTextColor(ContextCompat.getColor(mContext, R.color.task_list_btn_green));
                viewHolder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_green_bg);
            } else if (TextUtils.equals("YGQ", entity.checkDesc)) {
                viewHolder.taskBtn.setText("已过期");
                viewHolder.taskBtn.setTextColor(ContextCompat.getColor(mContext, R.color.task_list_btn_grey));
                viewHolder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_grey_bg);
            } else if (TextUtils.equals("DSH", entity.checkDesc)) {
                viewHolder.taskBtn.setText("待审核");
                viewHolder.taskBtn.setTextColor(ContextCompat.getColor(mContext, R.color.task_list_btn_yellow));
                viewHolder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_yellow_bg);
            } else if (TextUtils.equals("YWC", entity.checkDesc)) {
                viewHolder.taskBtn.setText("已完成");
                viewHolder.taskBtn.setTextColor(ContextCompat.getColor(mContext, R.color.task_list_btn_green));
                viewHolder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_green_bg);
            } else {
                // Any non-empty code not matched above, such as "QWC", falls through to the yellow
                // 去完成 badge.
                viewHolder.taskBtn.setText("去完成");
                viewHolder.taskBtn.setTextColor(ContextCompat.getColor(mContext, R.color.task_list_btn_yellow));
                viewHolder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_yellow_bg);
            }
        } else {
            viewHolder.taskBtn.setVisibility(View.GONE);
        }

         // A new listener is attached on every bind so it captures this position's entity rather
         // than the entity a recycled view last showed.
         viewHolder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Only clerk accounts are checked for the "ACTIVITY" right; a clerk without it
                // gets a message and no screen opens, while non-clerk accounts skip the check.
                if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(IntegralTaskListAdapter.this.mContext, "ACTIVITY")) {
                    UiUtils.showCrouton(IntegralTaskListAdapter.this.mContext, "您的账户暂未开启该权限");
                    return;
                }

                Intent intent;
                // Exactly "QWC" opens the detail screen, "YGQ" the out-of-time result screen, and
                // every other value, including null or empty, the general result screen.
                if (TextUtils.equals("QWC", entity.checkDesc)) {
                    intent = new Intent(IntegralTaskListAdapter.this.mContext, IntegralTaskDetailActivity.class);
                    intent.putExtra("task_id", entity.taskId);
                    // task_photo_id is never null: a null or empty taskSubmitId is sent as an
                    // empty string.
                    intent.putExtra("task_photo_id", !TextUtils.isEmpty(entity.taskSubmitId) ? entity.taskSubmitId : "");
                    UiUtils.startActivity((Activity) IntegralTaskListAdapter.this.mContext, intent);
                } else {
                    if (TextUtils.equals("YGQ", entity.checkDesc)) {
                        intent = new Intent(IntegralTaskListAdapter.this.mContext, IntegralTaskResultOutTimeActivityNew.class);

                        intent.putExtra("task_id", entity.taskId);
                        intent.putExtra("task_photo_id", !TextUtils.isEmpty(entity.taskSubmitId) ? entity.taskSubmitId : "");
                        UiUtils.startActivity((Activity) IntegralTaskListAdapter.this.mContext, intent);
                    } else {
                        intent = new Intent(IntegralTaskListAdapter.this.mContext, IntegralTaskResultActivity.class);

                        intent.putExtra("task_id", entity.taskId);

                        // Only the general result screen receives the status code, as task_status.
                        intent.putExtra("task_status", entity.checkDesc);
                        intent.putExtra("task_photo_id", !TextUtils.isEmpty(entity.taskSubmitId) ? entity.taskSubmitId : "");
                        UiUtils.startActivity((Activity) IntegralTaskListAdapter.this.mContext, intent);
                    }
                }
            }
        });
    }

    /**
     * Holds the row views found in createViewHolder; the base adapter passes it back to bindView.
     */
    private class ViewHolder {
        public LinearLayout itemsLayout;
        public TextView taskBtn;
        public TextView taskTime;
        public TextView taskTitle;
        public TextView tvXiaoliang;

        private ViewHolder() {
        }
    }
}
