/*
 * Shows the details of one reward. The id passed in the Intent under ID_PASS_KEY is sent to the
 * gift-detail API once in onCreate, and the response fills the text views. Source and
 * release-status codes are turned into the same labels the reward list uses, and the status tip is
 * shown for a pending reward and hidden for a released one. A failed request shows the error
 * message and leaves the views as laid out.
 */
package com.veltanex.leyou_shop.feas.activity.one_object_one_code;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.OoocMyGiftListDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:我的-一物一码-我的奖品-奖品详情
 */
public class MyOoocRewardDetailActivity extends BaseHttpActivity {
    //奖品ID
    public static final String ID_PASS_KEY = "MyOoocRewardDetailActivity_ID_PASS_KEY";

    private TextView tvRewardName;
    private TextView tvRewardFrom;
    private TextView tvRewardTime;
    private TextView tvRewardStatus;
    private TextView tvRewardRemark;
    /**
     * Shown only for a pending reward.
     */
    private TextView tvStatusTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_oooc_reward_detail);

        //标题栏
        setActionBarTitle("奖品详情");

        tvRewardName = (TextView) this.findViewById(R.id.tv_reward_name);
        tvRewardFrom = (TextView) this.findViewById(R.id.tv_reward_from);
        tvRewardRemark = (TextView) this.findViewById(R.id.tv_reward_remark);
        tvRewardTime = (TextView) this.findViewById(R.id.tv_reward_get_time);
        tvRewardStatus = (TextView) this.findViewById(R.id.tv_reward_status);
        tvStatusTip = (TextView) this.findViewById(R.id.tv_status_tip);

        // Called after all views are bound, since the success callback writes to them.
        requestDetail();
    }

    private void requestDetail() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // The reward list puts the row's id under this key; if the extra is missing, the value put
        // here is null.
        params.put("id", getIntent().getStringExtra(ID_PASS_KEY));

        API.ApiOoocMyGiftDetail apiService = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOoocMyGiftDetail.class);
        apiService.getCall(params).enqueue(new MyRetrfitCallback<OoocMyGiftListDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OoocMyGiftListDetailRespEntity respEntity) {

                setProgressShown(false);
                tvRewardName.setText(respEntity.data.name);
                // source "0" means rebate and "1" scan reward; any other value leaves the field
                // unchanged.
                if (TextUtils.equals("0", respEntity.data.source)) {
                    tvRewardFrom.setText("返利");
                } else if (TextUtils.equals("1", respEntity.data.source)) {
                    tvRewardFrom.setText("扫码奖励");
                }
                tvRewardRemark.setText(respEntity.data.remark);
                // The scan time string is shown as received.
                tvRewardTime.setText(respEntity.data.customerScanTime);
                // Pending shows red text and the tip; released shows grey text and hides the tip.
                if (TextUtils.equals(respEntity.data.releaseStatus, "0")) {
                    tvRewardStatus.setText("待发放");
                    tvRewardStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
                    tvStatusTip.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(respEntity.data.releaseStatus, "1")) {
                    tvRewardStatus.setText("已发放");
                    tvRewardStatus.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvStatusTip.setVisibility(View.GONE);
                } else {
                    // An unknown status only blanks the label; the tip's visibility is left as it
                    // was.
                    tvRewardStatus.setText("");
                }

            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {

                // The progress indicator is hidden on both outcomes, success and failure alike.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);

            }
        });

    }
}
