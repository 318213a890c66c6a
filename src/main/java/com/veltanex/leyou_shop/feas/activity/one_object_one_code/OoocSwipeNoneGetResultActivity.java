/*
 * Displays the no-prize text from the "info" intent extra and closes on the close button.
 */
package com.veltanex.leyou_shop.feas.activity.one_object_one_code;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

/**
 * 显示未获得奖品的结果
 */
public class OoocSwipeNoneGetResultActivity extends BaseHttpActivity
{
    private TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oooc_swipe_none_get_result);

        tvInfo = (TextView) findViewById(R.id.tv_info_none);

        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // A missing "info" extra gives null, which the TextView shows as empty text.
        tvInfo.setText(getIntent().getStringExtra("info"));
    }
}
