/*
 * Lets the user score an order from one to five stars and submit that score. The submit action is
 * the action-bar right text. The RatingBar listener mirrors the whole-star value into a TextView,
 * and submission reads the score back from that text. On success it posts a list-refresh event and
 * closes; pressing back asks for confirmation first.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailPjActivity extends BaseHttpActivity {

    public static final String ID = "id";

    private RatingBar ratingBar;

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_pj);
        setActionBarTitle(getString(R.string.order_detail_status_pj_title));
        setActionBarRightText(getResources().getString(R.string.order_detail_status_pj_submit));

        textView = (TextView) findViewById(R.id.activity_order_detail_tv);
        ratingBar = (RatingBar) findViewById(R.id.activity_order_detail_rb);

        // Five stars with step 1 keep the rating whole; starting at 0 means nothing is submittable
        // until a star is picked.
        ratingBar.setNumStars(5);
        ratingBar.setRating(0);
        ratingBar.setStepSize(1);
        //选择分值监听
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates the float, e.g. 3.0 becomes 3 and the TextView shows "3".
                int value = (int) ratingBar.getRating();
                textView.setText("" + value);
            }
        });
    }

    @Override
    public void onBackPressed() {
        UiUtils.showDialogTwoBtnCallBack(getActivity(), "", getString(R.string.comment_back), getString(R.string.comment_back_btn_right), getString(R.string.comment_back_btn_left), new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void leftClickListener() {
                finish();
            }

            @Override
            public void rightClickListener() {
            }
        });
    }

    @Override
    public void actionBarGoPressed() {
        super.actionBarGoPressed();
        String scoreStr = textView.getText().toString();
        // An empty text or "0" blocks submission; any positive value such as "3" is sent.
        if(TextUtils.isEmpty(scoreStr) || Integer.valueOf(scoreStr) <= 0){
            UiUtils.showCrouton(getActivity(), "请输入评价内容");
            return;
        }
        requestNetwork(scoreStr);
    }

    private void requestNetwork(String score) {
        Map<String, String> params = new HashMap<>();
        // The order id comes from the ID extra and is null if the launcher did not set it.
        params.put("orderId", getActivity().getIntent().getStringExtra(ID));
        params.put("score", score);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPjStatus.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "评价成功");
                // Other screens subscribed to this string event can reload their order lists.
                EventBus.getDefault().post("refresh_order_list");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                UiUtils.showCrouton(getActivity(), errorMsg);

            }
        });

    }
}
