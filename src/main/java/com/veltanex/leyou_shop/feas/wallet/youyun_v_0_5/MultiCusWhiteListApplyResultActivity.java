/*
 * Displays the result of a white-list application, with the name, idCard and reason read from
 * intent extras. The value under STATUS_PASS_KEY chooses between an in-review view and a rejected
 * view. Only the rejected view shows the resubmit button, which reopens the application screen.
 * The cancel button asks for confirmation in a two-button dialog. requestWhiteListApplyCancel then
 * sends the apprStatus and aliasId extras with the user id, and on success it broadcasts a wallet
 * refresh tag and closes the screen.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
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

import retrofit2.Call;
import retrofit2.Retrofit;

public class MultiCusWhiteListApplyResultActivity extends BaseHttpActivity {
    private TextView tvName;
    private TextView tvIdNo;
    /**
     * This is the value a caller puts under STATUS_PASS_KEY to get the in-review layout; a string
     * comparison selects it.
     */
    public static final String STATUS_ING = "MultiCusWhiteListApplyResultActivity_STATUS_ING";
    public static final String STATUS_FAIL = "MultiCusWhiteListApplyResultActivity_STATUS_FAIL";
    public static final String STATUS_PASS_KEY = "MultiCusWhiteListApplyResultActivity_STATUS_PASS_KEY";
    private ImageView ivStatus;
    private TextView tvStatus;
    private TextView tvStatusDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_cus_white_list_apply_result);
        setActionBarTitle("审核结果");
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvStatus = (TextView) findViewById(R.id.tv_text_status);
        tvStatusDesc = (TextView) findViewById(R.id.tv_text_status_desc);


        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdNo = (TextView) findViewById(R.id.tv_id_card_no);
        tvName.setText(getIntent().getStringExtra("name"));
        tvIdNo.setText(getIntent().getStringExtra("idCard"));

        //审核状态，
        if (TextUtils.equals(STATUS_ING, getIntent().getStringExtra(STATUS_PASS_KEY))) {
            //审核中
            ivStatus.setImageResource(R.drawable.icon_verifying);
            tvStatus.setText("审核中");
            tvStatusDesc.setText("您提交的亲属身份信息正在进行审核，请等待审核结果，审核通过后可使用亲属身份信息进行签约");
            // The resubmit button is hidden while review is pending, and the rejected branch sets
            // it visible explicitly.
            findViewById(R.id.tv_submit).setVisibility(View.GONE);
        } else {
            // Any other value, including a missing extra, lands here and shows the rejection, with
            // the reason extra placed between the fixed lines.
            ivStatus.setImageResource(R.drawable.icon_bank_card_bind_result_fail);
            tvStatus.setText("审核不通过");
            tvStatusDesc.setText("您提交的亲属身份信息审核不通过\n原因：" + getIntent().getStringExtra("reason") + "\n请重新提交申请");
            findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);
        }

        //重新申请
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MultiCusWhiteListApplyActivity.class);
                startActivity(intent);
                // Finishing here replaces this result screen with the application form instead of
                // stacking the two.
                finish();

            }
        });
        //取消申请
        findViewById(R.id.tv_submit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "系统提示", "取消申请后需要您重新提交申请，确认要取消申请吗？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        // Only the right-button callback sends the cancel request; the left one
                        // returns without action.
                        requestWhiteListApplyCancel();
                    }

                    @Override
                    public void leftClickListener() {
                        return;
                    }
                });

            }
        });
    }


    private void requestWhiteListApplyCancel() {
        setProgressShown(true);
        Map<String, String> hashMap = new HashMap<>();
        // apprStatus and aliasId are passed through unchanged from the extras that opened this
        // screen, and userId comes from AppContext.
        hashMap.put("apprStatus", getIntent().getStringExtra("apprStatus"));
        hashMap.put("aliasId", getIntent().getStringExtra("aliasId"));
        hashMap.put("userId", AppContext.getInstance().getUserId());
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        Call<BaseEntity> call = retrofit.create(API.ApiYoudaWhiteListApplyCancel.class).getCall(hashMap);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity respEntity) {
                setProgressShown(false);
                EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");
                // The message shown is the server's message field rather than a fixed string.
                UiUtils.showCrouton(getActivity(), respEntity.message);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });


    }
}
