/*
 * Shows the reward summary after a new customer's first login in the scan activity, built from the
 * reward list passed in the intent. onCreate reads that list, adds one line per rewarded entry to
 * a scrollable tips text, and sets three flags that decide which entry points are visible. The
 * red-packet button asks WalletTypeChecker for the pay channel, then either opens MyWalletActivity
 * or calls requestTlWalletInfo. That request stores two user IDs in preferences and then opens
 * either the upgrade page or the wallet page. The reward and coupon buttons open their screens
 * without closing this one.
 */
package com.veltanex.leyou_shop.feas.activity.one_object_one_code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.WalletTypeChecker;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.OoocNewCusFirstLoginPopRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletPayTypeRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.MyWalletActivity;
import com.veltanex.leyou_shop.feas.wallet.MyWallet_TL_PAYActivity;
import com.veltanex.leyou_shop.feas.wallet.upgrade.WalletServiceActivity;

import java.util.HashMap;
import java.util.Map;

public class OoocNewCusActivity extends BaseHttpActivity
{
    /**
     * Read from the "entity" intent extra; onCreate dereferences it and its data list without a
     * null check, so callers must supply both.
     */
    private OoocNewCusFirstLoginPopRespEntity entity;
    private TextView tvTips;

    /**
     * Only a voucher entry (couponType 1) with a positive count sets this, and it controls whether
     * the reward button is shown.
     */
    private boolean isChakanJiangpin = false;
    /**
     * Set by a cash entry (couponType 0) with count > 0; controls tv_check_red_pocket.
     */
    private boolean isChakanHongbao  = false;
    /**
     * Set by a positive count on couponType 1 or on any type other than 0 and 1; controls
     * tv_check_coupon.
     */
    private boolean isChakanYouhuiquan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oooc_new_cus);

        entity = (OoocNewCusFirstLoginPopRespEntity) getIntent().getSerializableExtra("entity");

        tvTips = (TextView) findViewById(R.id.tips);
        // Lets the tips text scroll when several reward lines exceed its height.
        tvTips.setMovementMethod(ScrollingMovementMethod.getInstance());

        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        //查看奖品
        findViewById(R.id.ib_check_reward).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), MyOoocRewardActivity.class);
                startActivity(intent);
            }
        });

        //查看红包
        findViewById(R.id.ib_check_red_pocket).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setProgressShown(true);

                WalletTypeChecker checker = new WalletTypeChecker();
                // Inside this callback the parameter entity shadows the field of the same name, so
                // entity.data here is the pay-type reply, not the reward list.
                checker.check(getActivity(), new WalletTypeChecker.OnWalletTypeResultCallback()
                {
                    @Override
                    public void onSuccess(WalletPayTypeRespEntity entity)
                    {
                        // Hidden before branching; requestTlWalletInfo shows it again for its own
                        // request.
                        setProgressShown(false);
                        // Only channels "3" and "2" navigate; any other value, null included, just
                        // shows the raw channel in a crouton.
                        if(TextUtils.equals("3", entity.data.payChannel))     //跳转到通联支付
                        {
                            requestTlWalletInfo();
                        }
                        else if(TextUtils.equals("2", entity.data.payChannel))     //跳转到钱包
                        {
                            Intent intent = new Intent(mContext, MyWalletActivity.class);
                            startActivity(intent);
                            // Only this branch closes the activity; the TL wallet path leaves it
                            // on the back stack.
                            finish();
                        }
                        else
                        {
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

        //查看优惠卷
        findViewById(R.id.ib_check_coupon).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), RebateCouponActivity.class);
                startActivity(intent);
            }
        });

        //处理显示内容
        StringBuilder sb = new StringBuilder();
        // The header is always added, so when no entry has a positive count the tips show just
        // this sentence.
        sb.append("您参与扫码活动，");
        // Each entry adds at most one line, and only when count > 0. couponType 0 and 1 are
        // matched explicitly, and every other value falls into the last branch. Example: entries
        // (type 0, count 2) and (type 1, count 0) give one line about 2 cash red packets and set
        // only isChakanHongbao.
        for (int i = 0; i < entity.data.size(); i++)
        {
            OoocNewCusFirstLoginPopRespEntity.DataBean b = entity.data.get(i);
            if (b.couponType == 0)      //现金
            {
                if (b.count > 0)
                {
                    sb.append("获得的" + b.count + "个现金红包已发放，请到\"我的-红包\"中查看\n");
                    isChakanHongbao = true;
                }
            } else if (b.couponType == 1)       //代金券
            {
                if (b.count > 0)
                {
                    sb.append("获得的" + b.count + "张代金券已发放，请到\"我的-优惠券\"中查看\n");
                    isChakanJiangpin = true;
                    isChakanYouhuiquan = true;
                }
            } else       //产品券
            {
                if (b.count > 0)
                {
                    sb.append("获得的" + b.count + "张产品券已发放，请到\"我的-优惠券\"中查看\n");
                    isChakanYouhuiquan = true;
                }
            }
        }
        tvTips.setText(sb.toString());

        // Only the reward button itself is toggled; for red packets and coupons the tv_ views are
        // shown or hidden while the ib_ buttons keep their layout visibility. Example: a single
        // cash entry with count 3 shows tv_check_red_pocket and hides the reward button and
        // tv_check_coupon.
        if(isChakanJiangpin)
        {
            findViewById(R.id.ib_check_reward).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.ib_check_reward).setVisibility(View.GONE);
        }

        if(isChakanHongbao)
        {
            findViewById(R.id.tv_check_red_pocket).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.tv_check_red_pocket).setVisibility(View.GONE);
        }

        if(isChakanYouhuiquan)
        {
            findViewById(R.id.tv_check_coupon).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.tv_check_coupon).setVisibility(View.GONE);
        }
    }

    /**
     * 请求钱包信息
     */
    private void requestTlWalletInfo()
    {
        // Requests wallet info for the current customer ID from AppContext; on success the
        // progress is hidden first, and a null data field ends with only an error crouton.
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
                // Both IDs are saved before the type is checked, so they are stored even when the
                // type matches neither branch below.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, model.data.bizUserId);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, model.data.cxtUserId);

                // Types "0" to "2" open the upgrade page with the data attached, "3" opens the TL
                // wallet page, and any other value does nothing more after the preferences are
                // written.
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
        // The whole DataBean travels under the "info" extra; this activity stays open underneath.
        Intent intent = new Intent(mContext, WalletServiceActivity.class);
        intent.putExtra("info", data);
        startActivity(intent);
    }
}
