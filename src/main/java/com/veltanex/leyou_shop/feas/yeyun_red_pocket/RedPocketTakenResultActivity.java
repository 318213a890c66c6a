/*
 * Shows whether claiming a cash red pocket succeeded, based on a boolean passed in by startItSelf.
 * onCreate reads that flag once and switches the icon, the message, and whether the "check red
 * pocket" link and the tips are shown. On success, the link opens MyRedPocketActivity. The action
 * bar back button finishes the screen.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class RedPocketTakenResultActivity extends BaseHttpActivity{
    //跳转红包领取结果页
    public static void startItSelf(Activity activity,boolean isSuccess){
        Intent intent = new Intent(activity,RedPocketTakenResultActivity.class);
        // The key "isSuccess" must match the key read in onCreate, or every launch shows the
        // failure state.
        intent.putExtra("isSuccess",isSuccess);
        activity.startActivity(intent);
    }

    private ImageView ivFace;
    private TextView tvDesc;
    private TextView tvCheckRedPocket;
    private TextView tvTips;
    private boolean isSuccess;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_pocket_taken_result);
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivFace = findViewById(R.id.iv_face);
        tvDesc = findViewById(R.id.tv_desc);
        tvCheckRedPocket = findViewById(R.id.tv_check_red_pocket);
        tvTips = findViewById(R.id.tv_tips);
        // If the extra is missing, the default false applies, so the screen falls back to the
        // failure layout.
        isSuccess = getIntent().getBooleanExtra("isSuccess",false);
        if(isSuccess) {
            ivFace.setImageResource(R.drawable.order_sub_success_icon);
            tvDesc.setText("恭喜您获得现金红包");
            // The click listener is attached only on success. On failure the link is GONE and has
            // no handler.
            tvCheckRedPocket.setVisibility(View.VISIBLE);
            tvCheckRedPocket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),MyRedPocketActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            tvTips.setVisibility(View.VISIBLE);
        }else {
            ivFace.setImageResource(R.drawable.icon_bank_card_bind_result_fail);
            tvDesc.setText("很遗憾，现金红包获取失败");
            tvCheckRedPocket.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
        }
    }

}
