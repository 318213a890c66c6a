/*
 * Displays rules text from the "content" intent extra under a fixed action-bar title, along with
 * an optional heading from the "title" extra.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class OsocActRulesActivity extends BaseHttpActivity {

    private TextView tvText;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osoc_act_rules);
        setActionBarTitle("活动规则");
        tvText = (TextView) findViewById(R.id.tv_text);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // A missing or empty "title" extra hides the heading view completely instead of leaving a
        // blank line above the text.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            tvTitle.setVisibility(View.GONE);
        }else {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }
        tvText.setText(getIntent().getStringExtra("content"));
    }
}
