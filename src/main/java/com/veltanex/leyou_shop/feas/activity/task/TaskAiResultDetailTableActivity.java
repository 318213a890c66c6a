/*
 * Reads the AI review result details from the "entity" extra and builds the table at runtime. Each
 * bean becomes one TableRow of three centred text cells, title, result and value. The rows are
 * added to the layout's TableLayout in list order.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseActivity;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;

import java.util.List;

/**
 * AI审核结果详情: the "entity" extra (a list of AiResultDetailBean) shown as a table, one row per
 * item with its title, result and value.
 */
public class TaskAiResultDetailTableActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_ai_result_detail_table);
        setActionBarTitle("AI审核结果详情");

        TableLayout table = (TableLayout) findViewById(R.id.tl_ai_result);
        // The cast checks only that the extra is a List. An element of another type fails later,
        // in the loop below.
        @SuppressWarnings("unchecked")
        List<TaskDetailEntity.ResultBean.AiResultDetailBean> details =
                (List<TaskDetailEntity.ResultBean.AiResultDetailBean>) getIntent().getSerializableExtra("entity");
        // Without the extra, the table keeps only what the layout defines.
        if (details == null) {
            return;
        }
        for (TaskDetailEntity.ResultBean.AiResultDetailBean bean : details) {
            TableRow row = new TableRow(this);
            row.addView(cell(bean.title));
            row.addView(cell(bean.result));
            row.addView(cell(bean.value));
            table.addView(row);
        }
    }

    private TextView cell(String text) {
        TextView tv = new TextView(this);
        // A null field becomes an empty cell, so every row keeps its three columns.
        tv.setText(text == null ? "" : text);
        tv.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp, so the spacing varies with screen density.
        tv.setPadding(8, 16, 8, 16);
        tv.setTextColor(0xFF333333);
        return tv;
    }
}
