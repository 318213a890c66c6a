/*
 * Binds a user's live-room draw records to rows of items_live_win_record_layout. Each row shows
 * the join time and prize name, a quantity line unless couponType is "0", and one of two status
 * images chosen by isGivePrize.
 */
package com.veltanex.leyou_shop.feas.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.LiveWinRecordEntity;

public class LiveWinRecordListAdapter extends BaseQuickAdapter<LiveWinRecordEntity.LiveWinRecordList,BaseViewHolder> {

    private Context mContext;
    public LiveWinRecordListAdapter(Context context){
        super(R.layout.items_live_win_record_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveWinRecordEntity.LiveWinRecordList item) {
        ImageView win_status = (ImageView) helper.getView(R.id.iv_win_status);

        helper.setText(R.id.list_live_win_time,"抽奖时间："+item.joinTime);
        helper.setText(R.id.list_live_win_content,"奖项："+item.prizeName);

        // Both branches set visibility so that a reused row never keeps the quantity state of an
        // earlier record. A null couponType is not equal to "0", so it shows the quantity.
        if (TextUtils.equals("0",item.couponType)){
            helper.setVisible(R.id.list_live_win_num,false);
        }else {
            helper.setVisible(R.id.list_live_win_num,true);
            helper.setText(R.id.list_live_win_num,"数量："+item.num);
        }

        // Only the exact string "1" picks yiduijiang; null or any other value falls through to
        // weiduijiang.
        if (TextUtils.equals(item.isGivePrize,"1")){
            win_status.setImageResource(R.drawable.yiduijiang);
        }else {
            win_status.setImageResource(R.drawable.weiduijiang);
        }
    }
}
