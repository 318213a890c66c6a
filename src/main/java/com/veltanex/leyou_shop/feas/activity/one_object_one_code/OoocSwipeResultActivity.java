/*
 * Shows the result of one scan, read from a DataBean passed under ENTITY_PASS_KEY. onCreate puts
 * the entity name in the headline, picks a cash or coupon description, and wires the rules pop-up
 * and three navigation buttons. It then hides the red-packet and coupon buttons unless the
 * new-user registration step allows them. The red-packet button asks WalletTypeChecker for the pay
 * channel, and channel "3" triggers requestTlWalletInfo, which saves two user IDs and routes by
 * wallet type. Each screen this activity opens is started together with finish().
 */
package com.veltanex.leyou_shop.feas.activity.one_object_one_code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.WalletTypeChecker;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.BoxInQrcodeScanRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletPayTypeRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.OoocRulesTextPop;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.MyWalletActivity;
import com.veltanex.leyou_shop.feas.wallet.MyWallet_TL_PAYActivity;
import com.veltanex.leyou_shop.feas.wallet.upgrade.WalletServiceActivity;

import java.util.HashMap;
import java.util.Map;

public class OoocSwipeResultActivity extends BaseHttpActivity
{
    /**
     * Intent extra key that callers must use; onCreate dereferences the extra without a null
     * check, so it is required.
     */
    public static final String ENTITY_PASS_KEY = "OoocSwipeResultActivity_ENTITY_PASS_KEY";
    private BoxInQrcodeScanRespEntity.DataBean entity;
    /**
     * Replaced by a new pop-up on every rules click; the dismiss listener reads this field, so it
     * closes the most recently created one.
     */
    private OoocRulesTextPop mPop;
    private TextView tvResultText;
    private TextView tvDesc;
    private ImageButton ibCheckReward;
    private ImageButton ibCheckRedPocket;
    private ImageButton ibCheckCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oooc_swipe_result);

        entity = (BoxInQrcodeScanRespEntity.DataBean) getIntent().getSerializableExtra(ENTITY_PASS_KEY);

        //初始化视图
        tvResultText = (TextView) findViewById(R.id.tv_result_text);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        ibCheckReward = (ImageButton) findViewById(R.id.ib_check_reward);
        ibCheckRedPocket = (ImageButton) findViewById(R.id.ib_check_red_pocket);
        ibCheckCoupon = (ImageButton) findViewById(R.id.ib_check_coupon);

        findViewById(R.id.tv_rules).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPop = new OoocRulesTextPop(getActivity(), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mPop.dismiss();
                    }
                });
                // Anchored to rl_parent at offset 0,0 with no gravity.
                mPop.showAtLocation((View) getActivity().findViewById(R.id.rl_parent), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        // Only couponType "0" counts as cash; any other value, null included, takes the coupon
        // branch.
        tvResultText.setText(entity.name);
        if(TextUtils.equals(entity.couponType,"0"))     //现金
        {
            // Cash hides the coupon button and coupon hides the red-packet button, so at most one
            // of the two stays visible from here on.
            ibCheckCoupon.setVisibility(View.GONE);
            tvDesc.setText("现金发放情况请到\"我的-钱包\"中查看");
        }
        else     //优惠券
        {
            ibCheckRedPocket.setVisibility(View.GONE);
            tvDesc.setText("优惠券发放情况请到\"我的-优惠券\"中查看");
        }

        ibCheckReward.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), MyOoocRewardActivity.class);
                startActivity(intent);
                // Closing this page means back returns past the result screen.
                finish();
            }
        });

        ibCheckRedPocket.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setProgressShown(true);

                WalletTypeChecker checker = new WalletTypeChecker();
                // Inside this callback the parameter entity shadows the field, so entity.data is
                // the pay-type reply.
                checker.check(getActivity(), new WalletTypeChecker.OnWalletTypeResultCallback()
                {
                    @Override
                    public void onSuccess(WalletPayTypeRespEntity entity)
                    {
                        // Hidden before branching; requestTlWalletInfo turns it on again for its
                        // own call.
                        setProgressShown(false);
                        if(TextUtils.equals("3", entity.data.payChannel))     //跳转到通联支付
                        {
                            requestTlWalletInfo();
                        }
                        else if(TextUtils.equals("2", entity.data.payChannel))     //跳转到钱包
                        {
                            Intent intent = new Intent(mContext, MyWalletActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            // Channels other than "2" and "3" leave the user here and only show
                            // the raw value.
                            UiUtils.showCrouton(getActivity(), "payChanne==>" + entity.data.payChannel);
                        }
                    }

                    @Override
                    public void onFail(String msg)
                    {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                    }
                });
            }
        });

        ibCheckCoupon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), RebateCouponActivity.class);
                startActivity(intent);
                finish();
            }
        });



        //注册步骤不是2或-1时，隐藏红包和优惠券入口
        if(!TextUtils.equals("2",BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1",BizUtil.jugdeNewUserRegistStep(mContext)) )
        {
            // This check runs last and can only hide buttons, so it overrides the couponType
            // choice above. Example: couponType "0" with step "1" hides both, leaving only the
            // reward button; step "2" or "-1" keeps the red-packet button from the cash branch.
            ibCheckRedPocket.setVisibility(View.GONE);
            ibCheckCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * 请求钱包信息
     */
    private void requestTlWalletInfo()
    {
        // Fetches wallet info for the customer ID from AppContext; on success the progress is
        // hidden first, and a null data field ends with only an error crouton.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiWalletInfo.class).getCall(params).enqueue(new MyRetrfitCallback<WalletInfoRespEntity>(getActivity())
        {
            @Override
            public void onApiSuccess(WalletInfoRespEntity model)
            {
                setProgressShown(false);
                if (model.data == null)
                {
                    UiUtils.showCrouton(getActivity(), "数据错误");
                    return;
                }
                // IDs are stored before the type check, so they persist even when the type matches
                // no branch.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, model.data.bizUserId);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, model.data.cxtUserId);

                // Types "0" to "2" go to the upgrade page and "3" to the TL wallet page, both
                // closing this activity; other values leave it open with nothing more shown.
                if (TextUtils.equals("0", model.data.type)
                        || TextUtils.equals("1", model.data.type)
                        || TextUtils.equals("2", model.data.type))
                {
                    goToWalletServicePage(model.data);       //进入钱包升级
                }
                else if (TextUtils.equals("3", model.data.type))
                {
                    //进入通联钱包
                    Intent intent = new Intent(mContext, MyWallet_TL_PAYActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg)
            {
                // Failure also clears the progress before showing the message.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    /**
     * 跳转到通联支付升级页面
     */
    private void goToWalletServicePage(WalletInfoRespEntity.DataBean data)
    {
        // The DataBean goes under the "info" extra, and finish() follows so back skips this result
        // page.
        Intent intent = new Intent(mContext, WalletServiceActivity.class);
        intent.putExtra("info", data);
        startActivity(intent);
        finish();
    }
}
