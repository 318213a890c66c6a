/*
 * Shows one reward item, passed in as a serialized DataBean under the extra "entity", lets the
 * user pick a quantity in a pop-up panel, and hands the item on to RewardExchangeConfirmActivity.
 * The fields mCount, result and pointsCanUse are shared state. Every quantity change recomputes
 * result as unit points times mCount, writes count and totalPointsPrice back into mEntity, and
 * calls refreshBottomBt, which enables the panel's confirm button only while result does not
 * exceed pointsCanUse. pointsCanUse starts at 0 and is filled by requestIntergral's asynchronous
 * response, which calls refreshBottomBt again, so the button stays disabled until the points
 * arrive unless the total is zero.
 */
package com.veltanex.leyou_shop.feas.activity.reward_points;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.reponse.GetUserPointsRespEntity;
import com.veltanex.leyou_shop.feas.network.reponse.RewardListInActRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class RewardDetailActivity extends BaseHttpActivity {
    private ImageView ivRewardPic;
    private TextView tvGoodName;
    private TextView tvPointsPrice;
    private TextView tvStockNum;
    private TextView tvExchangeLimit;
    private TextView tvGoodDesc;
    private RelativeLayout rlPop;
    private ImageView ivGoodsPop;
    private TextView tvGoodNamePop;
    private TextView tvGoodPriceTotalPop;
    private EditText etCountEdit;
    private ImageView ivRewardMinus;
    private ImageView ivRewardPlus;
    /**
     * Item being exchanged; its count and totalPointsPrice strings are overwritten on this screen
     * and travel with it to the confirm screen.
     */
    private RewardListInActRespEntity.DataBean mEntity;
    /**
     * Chosen quantity, kept between 1 and countMax by the minus and plus handlers.
     */
    private int mCount = 1;
    /**
     * Total points for mCount items as returned by CalcUtils.multiply; it is truncated to int
     * wherever it is shown or stored.
     */
    private double result;
    private int countMax;
    private TextView tvPointsCanUserPop;
    /**
     * Points the user can spend in this activity; stays 0 until requestIntergral succeeds with a
     * non-empty value.
     */
    private int pointsCanUse = 0;
    private TextView tvNotEnough;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_detail);
        setActionBarTitle("商品详情");

        mEntity = (RewardListInActRespEntity.DataBean) getIntent().getSerializableExtra("entity");
        // Without an entity, onCreate stops after setting the layout, so no view is bound, no
        // listener is set and no request is made.
        if(mEntity == null)
            return;

        // An empty or null tradeLimit means no cap (Integer.MAX_VALUE); otherwise, e.g., "3" caps
        // the quantity at 3.
        countMax = TextUtils.isEmpty(mEntity.tradeLimit) ? Integer.MAX_VALUE : Integer.parseInt(mEntity.tradeLimit);
        // Sets the entity's count to match the default mCount of 1.
        mEntity.count = "1";

        ivRewardPic = (ImageView) findViewById(R.id.iv_reward_pic);
        tvGoodName = (TextView) findViewById(R.id.tv_good_name);
        tvPointsPrice = (TextView) findViewById(R.id.tv_points_price);
        tvStockNum = (TextView) findViewById(R.id.tv_stock_num);
        tvExchangeLimit = (TextView) findViewById(R.id.tv_exchange_limit);
        tvGoodDesc = (TextView) findViewById(R.id.tv_good_desc);

        rlPop = (RelativeLayout) findViewById(R.id.fr_pop_container);
        ivGoodsPop = (ImageView) findViewById(R.id.iv_goods_pop);
        tvGoodNamePop = (TextView) findViewById(R.id.tv_good_name_pop);
        tvGoodPriceTotalPop = (TextView) findViewById(R.id.tv_good_price_total_pop);
        etCountEdit = (EditText) findViewById(R.id.et_count_edit);
        ivRewardMinus = (ImageView) findViewById(R.id.iv_reward_minus);
        ivRewardPlus = (ImageView) findViewById(R.id.iv_reward_plus);
        tvPointsCanUserPop = (TextView) findViewById(R.id.tv_points_can_use_pop);
        tvNotEnough = (TextView) findViewById(R.id.tv_not_enough);

        //数量不可手动输入，只能通过加减按钮修改
        etCountEdit.setFocusableInTouchMode(false);
        etCountEdit.setKeyListener(null);
        etCountEdit.setClickable(false);
        etCountEdit.setFocusable(false);

        findViewById(R.id.tv_exchange_confirm_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity carries the count and totalPointsPrice from the last recalculation,
                // and finish closes this screen so it is not left beneath the confirm screen.
                Intent intent = new Intent(getActivity(), RewardExchangeConfirmActivity.class);
                intent.putExtra("RewardExchangeConfirmActivity_ENTITY_KEY", mEntity);
                startActivity(intent);
                // 关闭此页面
                finish();
            }
        });

        findViewById(R.id.tv_exchange_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button toggles the panel; each opening resets the quantity to 1,
                // dropping any earlier choice, and recomputes the totals from scratch.
                if (rlPop.getVisibility() == View.VISIBLE) {
                    rlPop.setVisibility(View.GONE);
                } else {
                    rlPop.setVisibility(View.VISIBLE);
                    PicassoUtils.loadImg(mEntity.picture, ivGoodsPop);
                    tvGoodNamePop.setText(mEntity.name);
                    mCount = 1;
                    etCountEdit.setText("1");
                    mEntity.count = String.valueOf(mCount);

                    // E.g. integralQuantity "50" with mCount 1 gives 50.0, which is stored as "50"
                    // and shown as "50积分" on both the page and the panel.
                    result = CalcUtils.multiply(Double.valueOf(Integer.parseInt(mEntity.integralQuantity)), Double.valueOf(mCount));
                    mEntity.totalPointsPrice = "" + ((int) result);
                    tvPointsPrice.setText((int) result + "积分");
                    tvGoodPriceTotalPop.setText((int) result + "积分");

                    refreshBottomBt();
                }
            }
        });

        //隐藏
        findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPop.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.iv_reward_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at 1: at mCount 1 the subtraction would reach 0, so the tap is
                // ignored.
                if (mCount - 1 == 0) {
                    return;
                }
                mCount -= 1;
                etCountEdit.setText(String.valueOf(mCount));
                mEntity.count = String.valueOf(mCount);
                result = CalcUtils.multiply(Double.valueOf(Integer.parseInt(mEntity.integralQuantity)), Double.valueOf(mCount));
                mEntity.totalPointsPrice = "" + ((int) result);
                tvPointsPrice.setText((int) result + "积分");
                tvGoodPriceTotalPop.setText((int) result + "积分");

                refreshBottomBt();
            }
        });

        findViewById(R.id.iv_reward_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //达到最大
                if (mCount + 1 > countMax) {
                    // E.g. with countMax 2 and mCount 2, 3 > 2, so the warning "最多兑换2个" shows and
                    // the count stays at 2.
                    UiUtils.showCrouton(getActivity(), "最多兑换" + countMax + "个");
                    return;
                }

                mCount += 1;
                etCountEdit.setText(String.valueOf(mCount));
                mEntity.count = String.valueOf(mCount);
                // Same recalculation as the minus handler, e.g. 50 points per item at count 3
                // gives 150.
                result = CalcUtils.multiply(Double.valueOf(Integer.parseInt(mEntity.integralQuantity)), Double.valueOf(mCount));
                mEntity.totalPointsPrice = "" + ((int) result);
                tvPointsPrice.setText((int) result + "积分");
                tvGoodPriceTotalPop.setText((int) result + "积分");

                refreshBottomBt();
            }
        });

        PicassoUtils.loadImg(mEntity.picture, ivRewardPic);
        tvGoodName.setText(mEntity.name);
        // Initial price for the default quantity of 1, so the page first shows the unit price.
        result = CalcUtils.multiply(Double.valueOf(Integer.parseInt(mEntity.integralQuantity)), Double.valueOf(mCount));
        mEntity.totalPointsPrice = "" + ((int) result);
        tvPointsPrice.setText((int) result + "积分");//默认显示1的积分
        tvStockNum.setText("剩余" + mEntity.stock);//剩余库存
        tvExchangeLimit.setText("活动期间限兑" + mEntity.tradeLimit + "次");
        tvGoodDesc.setText(mEntity.description);

        // The panel starts hidden; the bottom confirm button opens it.
        rlPop.setVisibility(View.GONE);

        // 请求积分
        requestIntergral();

        // 根据积分是否足够刷新兑换按钮
        refreshBottomBt();
    }

    /**
     * 根据积分是否足够刷新兑换按钮
     */
    private void refreshBottomBt() {
        // Equality counts as enough: e.g. 150 needed with 200 available enables the button, while
        // 150 with 100 available greys it and shows 积分不足.
        if (result <= pointsCanUse) {
            tvNotEnough.setText("");
            findViewById(R.id.tv_exchange_confirm_pop).setBackgroundResource(R.drawable.shape_round_20dp_bg_red_bt);
            findViewById(R.id.tv_exchange_confirm_pop).setEnabled(true);
        } else {
            tvNotEnough.setText("积分不足");
            findViewById(R.id.tv_exchange_confirm_pop).setBackgroundResource(R.drawable.shape_round_20dp_bg_gray_bt);
            findViewById(R.id.tv_exchange_confirm_pop).setEnabled(false);
        }
    }

    /**
     * 查询用户在该活动中的可用积分
     */
    private void requestIntergral() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // The user is identified by the value stored in AppContext, and the activity by the item's
        // integralId.
        params.put("userName", AppContext.getInstance().getColaNum());
        params.put("integralId", mEntity.integralId);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiGetUserPointsInAct.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<GetUserPointsRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(GetUserPointsRespEntity entity) {
                        setProgressShown(false);
                        // 成功
                        if (entity.code == 0) {
                            if (entity.data != null) {
                                // An empty quantity keeps the previous pointsCanUse (0 on first
                                // load), while the raw string is still shown.
                                if (!TextUtils.isEmpty(entity.data.integralQuantity)) {
                                    pointsCanUse = Integer.parseInt(entity.data.integralQuantity);
                                }
                                tvPointsCanUserPop.setText(entity.data.integralQuantity);
                                // Re-checks the button now that the real points are known, since
                                // the first check in onCreate ran with 0.
                                refreshBottomBt();
                            } else {
                                // A success code that comes without data is reported as a data
                                // error.
                                UiUtils.showCrouton(getActivity(), "数据错误");
                            }
                        } else {
                            UiUtils.showCrouton(mContext, entity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        // On failure pointsCanUse keeps its last value, so the confirm button
                        // stays as last set.
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errMsg);
                    }
                });
    }
}
