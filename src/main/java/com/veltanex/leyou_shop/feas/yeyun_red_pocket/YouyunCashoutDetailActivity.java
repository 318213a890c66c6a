/*
 * Shows one withdrawal record passed in through the "data" extra: the amount, the account name,
 * the bank with the card's last four digits, and a three-step progress display chosen by
 * orderStatus. Status "0" is shown as success, "1" as in progress and "2" as failed; any other
 * value closes the screen. Only a failed record shows the bank-card entry. Tapping it runs
 * checkSignStatus, which asks the server for the user's signing state. A signed user is sent
 * straight to the add-bank-card screen; otherwise judgeConditions picks a popup or a signing,
 * result or customer-list screen from the combination of returned fields.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.UserSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WithDrawLogRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.SignXieyiPopCenter;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.YouYunContractSignParamCacheBean;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.MultiCusChooseActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.MultiCusWhiteListApplyResultActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.YouyunSignStepFourActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.YouyunSignStepOneActivity;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 *
 * Description: 用户提现的流水详情
 *
 */
public class YouyunCashoutDetailActivity extends BaseHttpActivity {

    private TextView tvTime;
    private TextView tvDesc2;
    private ImageView ivFinalStatus;
    private TextView tvFinalStauts;
    private TextView tvFinalDesc;
    private TextView tvAmount;
    private TextView tvName;
    private TextView tvBankName;
    /**
     * Required: onCreate reads its fields without a null check, so the "data" extra must always
     * carry a record.
     */
    private WithDrawLogRespEntity.DataBean.RecordsBean bean;
    private TextView tvAddBankCardInTX; //走银行卡提现的话的银行卡添加入口


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youyun_cashout_detail);
        setActionBarTitle("提现详情");
        // A missing extra yields null here, and the first field read below would then throw a
        // NullPointerException.
        bean = (WithDrawLogRespEntity.DataBean.RecordsBean) getIntent().getSerializableExtra("data");
        tvTime = findViewById(R.id.tv_desc_1);
        tvDesc2 = findViewById(R.id.tv_desc_2);
        ivFinalStatus = findViewById(R.id.iv_3);
        tvFinalStauts = findViewById(R.id.tv_status_3);
        tvFinalDesc = findViewById(R.id.tv_desc_3);

        tvAmount = findViewById(R.id.tv_cashout_amount);
        tvName = findViewById(R.id.tv_name);
        tvBankName = findViewById(R.id.tv_bank_name);
        tvAddBankCardInTX = (TextView) findViewById(R.id.tv_add_bank_card_in_tx);

        // An empty or null expense is shown as "0.00" rather than left blank.
        if (TextUtils.isEmpty(bean.expense)) {
            PriceTool.scaleFormatSign("0.00", tvAmount);
        } else {
            PriceTool.scaleFormatSign(bean.expense, tvAmount);
        }

        tvName.setText(bean.name);
        String bankAndCode = "";
        // Only the last four digits are kept: for example, "6222021234567890" gives "7890",
        // displayed as the bank name followed by " 尾号7890". A number shorter than four characters,
        // or an empty one, is appended whole in the else branch.
        if (!TextUtils.isEmpty(bean.bankCardNum) && bean.bankCardNum.length() >= 4) {
            bankAndCode = bean.bankName + " 尾号"+ bean.bankCardNum.substring(bean.bankCardNum.length() - 4, bean.bankCardNum.length());
        } else {
            bankAndCode = bean.bankName+ " 尾号"+bean.bankCardNum;
        }
        tvBankName.setText(bankAndCode);

        // TextUtils.equals accepts null, so a null orderStatus matches none of these branches and
        // reaches finish().
        if (TextUtils.equals(bean.orderStatus, "0")){
            // 结束
            tvTime.setText(TextUtils.isEmpty(bean.requestTime) ? "" : bean.requestTime);
            tvDesc2.setText("银行处理完成");
            tvFinalStauts.setText("提现结果");
            tvFinalDesc.setText("提现成功"+bean.backTime);
            findViewById(R.id.tv_text_tip).setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(bean.orderStatus, "1")){
            // 进行中
            tvTime.setText(TextUtils.isEmpty(bean.requestTime) ? "" : bean.requestTime);
            tvDesc2.setText("等待银行处理");
            // In progress: the third step's dot becomes gray and is resized to 16dp square with a
            // 25dp left margin. The new LayoutParams replace whatever positioning the layout file
            // gave this view.
            ivFinalStatus.setImageResource(R.drawable.dot_gray_bg);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(16), DensityUtil.dp2px(16));
            params.leftMargin = DensityUtil.dp2px(25);
            ivFinalStatus.setLayoutParams(params);
            tvFinalStauts.setText("提现结果");
            tvFinalStauts.setTextColor(getResources().getColor(R.color.gray_666666));
            tvFinalDesc.setText("");
            findViewById(R.id.tv_text_tip).setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(bean.orderStatus, "2")){
            // 结束
            tvTime.setText(TextUtils.isEmpty(bean.requestTime) ? "" : bean.requestTime);
            tvDesc2.setText("银行处理完成");
            tvFinalStauts.setText("提现失败");
            ivFinalStatus.setImageResource(R.drawable.icon_cashout_step_fail);
            // backTime goes on the first line and the error remark, or nothing, on the second; the
            // red colour marks the failure.
            tvFinalDesc.setText(bean.backTime+"\n"+(TextUtils.isEmpty(bean.errorRemark) ? "" : bean.errorRemark));
            tvFinalDesc.setTextColor(getResources().getColor(R.color.btn_red));

            // 提现失败时显示关联银行卡入口
            tvAddBankCardInTX.setVisibility(View.VISIBLE);
            // The card entry is wired up only for failed withdrawals. The first tap queries
            // the signing status, and the reply decides which screen opens.
            tvAddBankCardInTX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkSignStatus();
                }
            });

        }else {
            // Every status other than "0", "1" or "2", including null, closes the screen at once.
            finish(); // 其他情况暂不进行处理
        }

    }


    /**
     * 账号签约状态
     */
    private void checkSignStatus() {
        // The spinner stays up until one of the three callbacks below hides it.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // The query is keyed by the logged-in user's id from AppContext, not by anything in the
        // withdrawal record.
        map.put("userId", AppContext.getInstance().getUserId());
        API.ApiBeforeSignGetSignStatus apiBeforeSignGetSignStatus = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBeforeSignGetSignStatus.class);
        Call<UserSignStatusRespEntity> call = apiBeforeSignGetSignStatus.getCall(map);
        call.enqueue(new MyRetrfitCallback<UserSignStatusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final UserSignStatusRespEntity entity) {
                setProgressShown(false);
                // 已签约时，入口改为添加银行卡；未签约时按签约状态分别处理
                if (TextUtils.equals(entity.data.signed, "1")) {
                    // Kept as finals so the replacement listener can still pass them on later
                    // taps, after this response is gone.
                    final String name = entity.data.name;
                    final String idCard = entity.data.idCard;
                    // Replaces the listener set in onCreate, so later taps open the add-card
                    // screen directly without querying again.
                    tvAddBankCardInTX.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"),
                                    "1")) {
                                Intent intent = new Intent(getActivity(), YeyunAddBankCardActivity.class);
                                intent.putExtra("YeyunAddBankCardActivity_KEY_EXTRA_PWD_STATUS", "YeyunAddBankCardActivity_PWD_STATUS_SET");
                                intent.putExtra("YeyunAddBankCardActivity_SIGN_OK_NAME_PASS_KEY", name);
                                intent.putExtra("YeyunAddBankCardActivity_SIGN_OK_ID_NO_PASS_KEY", idCard);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), YeyunAddBankCardActivity.class);
                                intent.putExtra("YeyunAddBankCardActivity_KEY_EXTRA_PWD_STATUS", "YeyunAddBankCardActivity_PWD_STATUS_SET");
                                intent.putExtra("YeyunAddBankCardActivity_SIGN_OK_NAME_PASS_KEY",  name);
                                intent.putExtra("YeyunAddBankCardActivity_SIGN_OK_ID_NO_PASS_KEY", idCard);
                                startActivity(intent);
                            }

                        }
                    });
                    // Runs the new listener at once, so the tap that started the query also
                    // reaches the add-card screen.
                    tvAddBankCardInTX.performClick();

                } else {
                    judgeConditions(entity);
                }
            }

            @Override
            public void onApiOrHttpFailure(String info) {
                setProgressShown(false);
                // The failure text is shown as a crouton; the entry stays available for another
                // tap.
                UiUtils.showCrouton(getActivity(), info);
            }

            @Override
            protected void onApiErrorCode(String info, int code) {
                // Error codes are left to the base callback's handling; this override only hides
                // the spinner.
                super.onApiErrorCode(info, code);
                setProgressShown(false);
            }
        });
    }


    /**
     * Shared by the three popup branches below. Each branch assigns the field before showing the
     * popup, so the popup's click handler can read it and dismiss itself.
     */
    SignXieyiPopCenter SignTipPop;
    /**
     * 根据签约状态判断进入哪个入口
     *
     * @param entity
     */

    private void judgeConditions(final UserSignStatusRespEntity entity) {
        //1、之前都未签过约，是空白页面
        if (// 注册未签约（签约状态为“未签约”且所有返回字段都为null，代表从来没开始签约）
                TextUtils.equals(entity.data.signed, "0")
                        && entity.data.name == null && entity.data.idCard == null
                        && entity.data.flowId == null && entity.data.apprStatus == null
                        && entity.data.apprRemark == null && entity.data.signedUserList == null) {
            // Case 1: signed "0" with every returned field null. The popup's button starts signing
            // at step one with no prefilled data.
            SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                    startActivity(intent);
                    SignTipPop.dismiss();
                }

            });
            // Needs a view with id main_container_login in this activity's layout to anchor the
            // popup at 0,0.
            SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);

        }
        //2、未签过约，不允许签约，提示语，不可点击按钮；
        else if (TextUtils.equals(entity.data.signed, "3")
                && entity.data.name == null && entity.data.idCard == null
                && entity.data.flowId == null && entity.data.apprStatus == null
                && entity.data.apprRemark == null && entity.data.signedUserList == null
                ) {
            // signed "3" with every field null only shows a message; nothing is opened.
            UiUtils.showCrouton(getActivity(), "不允许签约");

        }// 3、仅回显姓名身份证第一步，下一步前往认证完善信息（核对姓名身份证）
        else if (
                TextUtils.equals(entity.data.signed, "0")
                        && (!TextUtils.isEmpty(entity.data.name) || !TextUtils.isEmpty(entity.data.idCard))
                        && entity.data.flowId == null && entity.data.apprStatus == null
                        && entity.data.apprRemark == null && entity.data.signedUserList == null) {

            // Case 3: at least one of name or idCard is non-empty, so either extra may still be
            // null or empty when step one opens.
            SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                    intent.putExtra("YouyunSignStepOneActivity_NAME_PASS_KEY", entity.data.name);
                    intent.putExtra("YouyunSignStepOneActivity_ID_NO_PASS_KEY", entity.data.idCard);
                    startActivity(intent);
                    SignTipPop.dismiss();
                }
            });
            SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
        }
        // 4、自动调起到步骤四，下一步触发调用电子协议获取接口
        else if (TextUtils.equals(entity.data.signed, "2") && !TextUtils.isEmpty(entity.data.name) && !TextUtils.isEmpty(entity.data.idCard)
                && !TextUtils.isEmpty(entity.data.flowId) && entity.data.apprStatus == null
                && entity.data.apprRemark == null && entity.data.signedUserList == null) {
            // signed "2" with name, idCard and flowId present and no approval data skips the popup
            // and opens step four directly.
            Intent intent = new Intent(getActivity(), YouyunSignStepFourActivity.class);

            YouYunContractSignParamCacheBean paramBean = new YouYunContractSignParamCacheBean();
            paramBean.name = entity.data.name;
            paramBean.idCardNo = entity.data.idCard;
            // name and idCard are passed through the YOU_YUN_CACHE preference as JSON rather than
            // as intent extras. The value is written before startActivity.
            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, JsonUtil.toJson(paramBean));

            startActivity(intent);
        }
        //5、核对姓名错误，签约流程撤销，弹窗与lv1一致，仅提示文案不同
        //6、其他核对状态，前往核对结果页面
        else if (TextUtils.equals(entity.data.signed, "0") && !TextUtils.isEmpty(entity.data.name) && !TextUtils.isEmpty(entity.data.idCard)
                && !TextUtils.isEmpty(entity.data.apprStatus)) {

            // apprStatus "1" gets the same prefilled step-one popup as case 3.
            if (TextUtils.equals(entity.data.apprStatus, "1")) {
                SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                    @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                    intent.putExtra("YouyunSignStepOneActivity_NAME_PASS_KEY", entity.data.name);
                    intent.putExtra("YouyunSignStepOneActivity_ID_NO_PASS_KEY", entity.data.idCard);
                                startActivity(intent);
                    SignTipPop.dismiss();
                            }
            });

                SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);

            } else {
                // 到核对结果页面
                Intent intent = new Intent(getActivity(), MultiCusWhiteListApplyResultActivity.class);
                // Every other non-empty apprStatus opens the result screen with name, idCard and
                // aliasId.
                intent.putExtra("name", entity.data.name);
                intent.putExtra("idCard", entity.data.idCard);
                intent.putExtra("aliasId", entity.data.aliasId);
                // "0" maps to the in-progress status and "2" to the failed one, with apprRemark as
                // the reason. Any other value sends no status extra.
                if (TextUtils.equals(entity.data.apprStatus, "0")) {
                    intent.putExtra("MultiCusWhiteListApplyResultActivity_STATUS_PASS_KEY", "MultiCusWhiteListApplyResultActivity_STATUS_ING");
                } else if (TextUtils.equals(entity.data.apprStatus, "2")) {
                    intent.putExtra("MultiCusWhiteListApplyResultActivity_STATUS_PASS_KEY", "MultiCusWhiteListApplyResultActivity_STATUS_FAIL");
                    intent.putExtra("reason", entity.data.apprRemark);
                }
                startActivity(intent);
            }
        }

        // 7、返回已签约客资列表,调至已签约客资列表页
        else if (TextUtils.equals(entity.data.signed, "0") && entity.data.signedUserList != null && entity.data.signedUserList.size() > 0) {
            // Reached only when signed is "0" and no earlier branch matched. A response that also
            // has name, idCard and a non-empty apprStatus was already taken by the branch above,
            // so branch order decides which screen opens.
            Intent intent = new Intent(getActivity(), MultiCusChooseActivity.class);
            // The cast works only if the list's runtime type is Serializable, such as an
            // ArrayList; otherwise it throws ClassCastException.
            intent.putExtra("data", (Serializable) entity.data.signedUserList);
            startActivity(intent);
        //其余状态均不处理
        } else {
            // Any combination not matched above is only logged, with no feedback on screen.
            Log.i("judgeSixConditions", "6种情况之外    " + entity.data.toString());

        }


    }


}
