/*
 * Binds one questionnaire entry to a row: a picture, a title, a "start-end" time range and an
 * optional reward label. The reward line is hidden when `rewardType` is null or empty. Otherwise
 * its wording depends on that value, with `deduction` put in front of the unit.
 */
package com.veltanex.leyou_shop.feas.activity.wj;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.QuestionListEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

/**
 * 问卷的适配器
 */
public class QuestionnaireAdapter extends BaseQuickAdapter<QuestionListEntity.QuestionList, BaseViewHolder> {

    public QuestionnaireAdapter(){
        super(R.layout.item_questionnaire);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionListEntity.QuestionList item) {

        ImageView imageView = helper.getView(R.id.iv_wj_icon);
        // Loads the picture through the app's Picasso wrapper. The view may be recycled, so every
        // bind sets the image again.
        PicassoUtils.loadImg(item.picture, imageView);

        helper.setText(R.id.tv_wj_title, item.title);
        helper.setText(R.id.tv_wj_time, item.startTime + "-" + item.endTime);

        if(!TextUtils.isEmpty(item.rewardType)){
            helper.setVisible(R.id.tv_wj_reward, true);
            // "1" gives a cash voucher label and "2" a targeted voucher label. Any other non-empty
            // value falls to the case-product label. For example, type "2" with deduction 5 shows
            // "参与奖励：5元定向代金券".
            if(TextUtils.equals(item.rewardType, "1")){
                //n元代金券
                helper.setText(R.id.tv_wj_reward, "参与奖励："+item.deduction+"元代金券");
            }else if(TextUtils.equals(item.rewardType, "2")){
                //n元定向代金券
                helper.setText(R.id.tv_wj_reward, "参与奖励："+item.deduction+"元定向代金券");
            }else{
                //箱产品券
                helper.setText(R.id.tv_wj_reward, "参与奖励："+item.deduction+"箱产品券");
            }
        }else{
            helper.setVisible(R.id.tv_wj_reward, false);
        }
    }

}
