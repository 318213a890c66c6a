/*
 * Shows an error message given by the caller and closes when the close button is pressed. The text
 * comes from the "error" string extra; if that extra is absent, getStringExtra returns null and
 * the TextView shows empty text.
 */
package com.veltanex.leyou_shop.feas.activity.one_object_one_code;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class OoocSwipeFailResultActivity extends BaseHttpActivity
{
    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oooc_swipe_fail_result);

        tvError = (TextView) findViewById(R.id.tv_error_info);

        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        String error = getIntent().getStringExtra("error");
        tvError.setText(error);
    }
}
