/*
 * Lets the user end a flexible-employment signing. The screen's layout depends on an int status
 * passed under STS_PASS_KEY, and it shows customer and signer names from the "cusName" and
 * "signName" extras. The submit button opens a two-button confirmation, and only its right button
 * sends the delete request for the current colaNum. On success the screen shows a message and
 * closes; on failure it stays open. STATUS_NO hides the name section and disables the button, so
 * no request can start from that state.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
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

import retrofit2.Call;

/**
 * Description:  解除灵活用工签约
 */
public class YouyunSignDelActivity extends BaseHttpActivity implements View.OnClickListener {


    /**
     * Status codes that callers put under STS_PASS_KEY. They are compared with ==, so the values
     * only need to be distinct.
     */
    public static final int STATUS_NO = 0x10001; // 未签约，不可解除
    public static final int STATUS_SAME = 0x10002; // 签约人相同可解除
    public static final int STATUS_UNSAME = 0x10003; // 不同可解除

    public static final String STS_PASS_KEY = "YouyunSignDelActivity_STS_PASS_KEY";

    private TextView tvCusName;
    private TextView tvSignName;


    private TextView tvCusNameValue;
    private TextView tvSignNameValue;
    private TextView tvTips1;
    private TextView tvTips2;
    private TextView tvSignDelSub;


    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youyun_sign_del);
        setActionBarTitle("解除灵活用工签约");

        tvCusName = (TextView) findViewById(R.id.tv_cus_name);
        tvCusNameValue = (TextView) findViewById(R.id.tv_cus_name_value);
        tvSignName = (TextView) findViewById(R.id.tv_sign_name);
        tvSignNameValue = (TextView) findViewById(R.id.tv_sign_name_value);
        tvTips1 = (TextView) findViewById(R.id.tv_tips_1);
        tvTips2 = (TextView) findViewById(R.id.tv_tips_2);
        tvSignDelSub = (TextView) findViewById(R.id.tv_sign_del_sub);
        tvSignDelSub.setOnClickListener(this);
        // Html.fromHtml renders the font-color spans, so the marked phrases appear in red.
        tvTips1.setText(Html.fromHtml("<font color=#ff0000>解除签约</font>将会清除原有签约信息及绑定的银行卡"));
        tvTips2.setText(Html.fromHtml("为确保您的利益，请确认是否需要<font color=#ff0000>解除签约</font>\n如<font color=#ff0000>不解除签约</font>，提现时账户余额将会<font color=#ff0000>提现到原有绑定银行卡</font>"));


        // A missing extra defaults to STATUS_NO. An int that is none of the three codes matches no
        // branch, which leaves the layout as inflated and the button enabled.
        status = getIntent().getIntExtra(STS_PASS_KEY, STATUS_NO);

        if (status == STATUS_NO) {
            // 未签约，按钮不可点击

            findViewById(R.id.ll_on_data_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_data_show).setVisibility(View.GONE);
            // The gray background is only visual; setEnabled(false) is what stops taps from
            // reaching onClick.
            tvSignDelSub.setBackgroundResource(R.drawable.shape_round_20dp_bg_gray_bt);
            tvSignDelSub.setEnabled(false);

        } else if (status == STATUS_SAME) {
            // 如果是签约人是同一个

            findViewById(R.id.ll_on_data_layout).setVisibility(View.GONE);
            findViewById(R.id.ll_data_show).setVisibility(View.VISIBLE);
            // Same signer: only the first tip is shown.
            tvTips1.setVisibility(View.VISIBLE);
            tvTips2.setVisibility(View.GONE);

            tvCusName.setText("客资姓名：");
            tvSignName.setText("签约人：");


            // A missing extra gives null, which TextView shows as empty text.
            tvCusNameValue.setText(getIntent().getStringExtra("cusName"));
            tvSignNameValue.setText(getIntent().getStringExtra("signName"));


        } else if (status == STATUS_UNSAME) {
            // 如果是签约人不一样

            findViewById(R.id.ll_on_data_layout).setVisibility(View.GONE);
            findViewById(R.id.ll_data_show).setVisibility(View.VISIBLE);
            // Different signer: only the second tip is shown, and the labels switch to the
            // "original" wording.
            tvTips1.setVisibility(View.GONE);
            tvTips2.setVisibility(View.VISIBLE);

            tvCusName.setText("原有客资姓名：");
            tvSignName.setText("原有签约人：");

            tvCusNameValue.setText(getIntent().getStringExtra("cusName"));
            tvSignNameValue.setText(getIntent().getStringExtra("signName"));

        }

    }


    @Override
    public void onClick(View view) {
        // The listener is registered on this one view only, but the id check keeps other views
        // from triggering the request.
        if (view.getId() == R.id.tv_sign_del_sub) {
	        // The request is sent only from the right-hand "确认" button; "再想想" just closes the
	        // dialog.
	        UiUtils.showDialogTwoBtnCallBack(this, "提示", "确认解除签约", "确认", "再想想", new UiUtils.UiUtilsTwoBtnCallback() {
                @Override
                public void rightClickListener() {
                    requestDeleteSign();
                }

                @Override
                public void leftClickListener() {
                }
	        });
        }

    }


    /**
     * @Description: 请求解除签约
     */
    private void requestDeleteSign() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // The delete is keyed by the colaNum held in AppContext, not by the names passed to this
        // screen.
        map.put("colaNum", AppContext.getInstance().getColaNum());
        API.YouyunContractDelete call = RetrfitUtil.getRetrfitInstance(mContext).create(API.YouyunContractDelete.class);
        Call<BaseEntity> call2 = call.getCall(map);
        call2.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "解约成功");
                // The screen closes only on success.
                finish();

            }

            @Override
            public void onApiOrHttpFailure(String info) {
                setProgressShown(false);
                // The screen stays open on failure, so the user can confirm again.
                UiUtils.showCrouton(getActivity(), info);
            }
        });
    }
}
